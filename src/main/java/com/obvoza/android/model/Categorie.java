package com.obvoza.android.model;

/**
 * One category of bulletins, as listed on the "Jouez !" screen.
 */
public class Categorie {

	/**
	 * Both fields are fixed at construction; there are no setters.
	 */
	private long id;
	private String nom;

	public Categorie(long id, String nom) {
		this.id = id;
		this.nom = nom;
	}

	public long getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

}
