/*
 * Holds one diploma record: its id, category id, bulletin reference, average mark and time. The
 * bulletin reference is kept as a String, not a numeric id. toString prints a banner line, then
 * one "name: value" line per field.
 */
package com.obvoza.android.model;

public class Diplome {

	private long id;
	private long idCategorie;
	private String idBulletin;
	private float moyenne;
	private float temps;
	
	public Diplome(long id, long idCategorie, String idBulletin, float moyenne,
			float temps) {
		this.id = id;
		this.idCategorie = idCategorie;
		this.idBulletin = idBulletin;
		this.moyenne = moyenne;
		this.temps = temps;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdCategorie() {
		return idCategorie;
	}

	public void setIdCategorie(long idCategorie) {
		this.idCategorie = idCategorie;
	}

	public String getIdBulletin() {
		return idBulletin;
	}

	public void setIdBulletin(String idBulletin) {
		this.idBulletin = idBulletin;
	}

	public float getMoyenne() {
		return moyenne;
	}

	public void setMoyenne(float moyenne) {
		this.moyenne = moyenne;
	}

	public float getTemps() {
		return temps;
	}

	public void setTemps(float temps) {
		this.temps = temps;
	}

	@Override
	public String toString() {
		// Each line ends with a newline, so a record printed in a log starts after the banner and
		// takes six lines in all.
		String res = "-------------------- Diplome --------------------\n";
		res = res + "id: " + id + "\n";
		res = res + "idCategorie: " + idCategorie + "\n";
		res = res + "idBulletin: " + idBulletin + "\n";
		res = res + "moyenne: " + moyenne + "\n";
		res = res + "temps: " + temps + "\n";
		return res;
	}
	
}
