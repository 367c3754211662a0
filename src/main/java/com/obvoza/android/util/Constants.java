/*
 * Shared static constants for database location, server address, preference keys, intent-extra
 * keys, quiz size and an error code, kept in an abstract class that is not instantiated directly.
 */
package com.obvoza.android.util;

public abstract class Constants {
	public static final boolean CREATE_DB_MODE = false;
	/**
	 * The path ends with a slash, so a database file name can be appended directly.
	 */
	public static final String DB_PATH = "/data/data/com.obvoza.android.lite/databases/";
	
	// Communication serveur
	public static final String URL_IDPLOME_API = "http://quizapi.example/";
	
	// Preference
	public static final String PREF_NAME = "obvoza";
	/**
	 * Preference keys build on PREF_NAME, so this one becomes "obvoza_account_exist".
	 */
	public static final String PREF_ACCOUNT_EXIST = PREF_NAME + "_account_exist";
	public static final String PREF_USERNAME = PREF_NAME + "_username";
	
	// Extra
	public static final String EXTRA_MATIERE_ID = "extra_matiere_id";
	public static final String EXTRA_MATIERE_NAME = "extra_matiere_name";
	public static final String EXTRA_BULLETIN_ID = "extra_bulletin_id";
	public static final String EXTRA_BULLETIN_NAME = "extra_bulletin_name";
	public static final String EXTRA_BULLETIN_DUREE_QUESTION = "extra_bulletin_duree_question";
	public static final String EXTRA_QUIZ_NOTE = "extra_quiz_note";
	public static final String EXTRA_QUIZ_TEMPS = "extra_quiz_temps";
	
	// Nombre de question pour un quiz
	public static final int NB_QUESTION = 10;
	
	public static final int ERROR_CREATING_ACCOUNT = -1;
}
