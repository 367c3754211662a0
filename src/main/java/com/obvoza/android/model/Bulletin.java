package com.obvoza.android.model;

/**
 * One bulletin (report card) of a category; its name may be changed for display.
 */
public class Bulletin {

	private long id;
	private long idCategorie;
	/**
	 * Only the name can change after construction; id and category id stay as given.
	 */
	private String nom;

	public Bulletin(long id, long idCategorie, String nom) {
		this.id = id;
		this.idCategorie = idCategorie;
		this.nom = nom;
	}

	public long getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

}
