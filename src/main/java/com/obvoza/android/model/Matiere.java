/*
 * Holds one subject (matière) of a bulletin. It stores the subject's coefficient, elapsed time,
 * per-question duration, average mark and whether it is finished. BulletinActivity reads a list of
 * these to build its table and weighted average. The finished flag arrives as text and is turned
 * into a boolean once, in the constructor.
 */
package com.obvoza.android.model;

public class Matiere {
	
	private long id;
	private long idBulletin;
	private String nom;
	private float coeff;
	/**
	 * BulletinActivity shows this value as temps / 1000 followed by "s", and treats 0 as "not yet
	 * played".
	 */
	private long temps;
	/**
	 * Passed on to QuizActivity as the bulletin's question duration when this subject is started.
	 */
	private int dureeQuestion;
	private float moyenne;
	private boolean finished;
	
	public Matiere(long id, long idBulletin, String nom, float coeff,
			long temps, int dureeQuestion, float moyenne, String finished) {
		this.id = id;
		this.idBulletin = idBulletin;
		this.nom = nom;
		this.coeff = coeff;
		this.temps = temps;
		this.dureeQuestion = dureeQuestion;
		this.moyenne = moyenne;
		// Boolean.parseBoolean gives true only for "true", ignoring case; any other text,
		// including null, gives false.
		this.finished = Boolean.parseBoolean(finished);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdBulletin() {
		return idBulletin;
	}

	public void setIdBulletin(long idBulletin) {
		this.idBulletin = idBulletin;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public float getCoeff() {
		return coeff;
	}

	public void setCoeff(float coeff) {
		this.coeff = coeff;
	}

	public long getTemps() {
		return temps;
	}

	public void setTemps(long temps) {
		this.temps = temps;
	}

	public int getDureeQuestion() {
		return dureeQuestion;
	}

	public void setDureeQuestion(int dureeQuestion) {
		this.dureeQuestion = dureeQuestion;
	}

	public float getMoyenne() {
		return moyenne;
	}

	public void setMoyenne(float moyenne) {
		this.moyenne = moyenne;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	@Override
	public String toString() {
		String res = "-------------------- Matiere --------------------\n";
		res = res + "id: " + id + "\n";
		res = res + "idBulletin: " + idBulletin + "\n";
		res = res + "nom: " + nom + "\n";
		res = res + "coeff: " + coeff + "\n";
		res = res + "temps: " + temps + "\n";
		res = res + "dureeQuestion: " + dureeQuestion + "\n";
		res = res + "moyenne: " + moyenne + "\n";
		// Unlike Diplome, the last line has no trailing newline.
		res = res + "finished: " + finished;
		return res;
	}

}
