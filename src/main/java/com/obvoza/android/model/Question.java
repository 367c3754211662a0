/*
 * Holds one quiz question: the subject it belongs to, its text, its author and its answer choices.
 * The answers array is stored and returned by reference, so a caller that changes it changes this
 * question.
 */
package com.obvoza.android.model;

public class Question {

	private long id;
	private long idMatiere;
	private String question;
	private String auteur;
	private String[] answers;
	
	public Question(long id, long idMatiere, String question, String auteur, String[] answers) {
		this.id = id;
		this.idMatiere = idMatiere;
		this.question = question;
		this.auteur = auteur;
		this.answers = answers;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdMatiere() {
		return idMatiere;
	}

	public void setIdMatiere(long idMatiere) {
		this.idMatiere = idMatiere;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String[] getAnswers() {
		return answers;
	}
	
	public void setAuteur(String auteur) {
		this.auteur = auteur;
	}
	
	public String getAuteur() {
		return auteur;
	}

	@Override
	public String toString() {
		StringBuilder res = new StringBuilder();
		res.append("-------------------- Question --------------------\n");
		res.append("id: " + id + "\n");
		res.append("idMatiere: " + idMatiere + "\n");
		res.append("question: " + question + "\n");
		res.append("auteur:" + auteur + "\n");
		// answers must not be null here, or the loop throws NullPointerException. Answers print as
		// "answer0:", "answer1:" and so on, numbered from zero.
		for(int i = 0; i < answers.length; i++) {
			res.append("answer" + i + ":" + answers[i] + "\n");
		}
		
		return res.toString();
	}
	
	
}
