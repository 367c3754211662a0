package com.obvoza.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.obvoza.android.model.Bulletin;
import com.obvoza.android.model.Categorie;
import com.obvoza.android.model.Diplome;
import com.obvoza.android.model.Matiere;
import com.obvoza.android.model.Question;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Database Manager of the application
 *
 */
public class ObvoZaDatabaseManager {
	
	// Instance du DatabaseManager
	private static volatile ObvoZaDatabaseManager instance = null;
	
	
	private CustomSQLiteOpenHelper helper;	// SQLite Open Helper pour la gestion de la database
	private SQLiteDatabase db;				// link vers la database
	
	private final int DB_VERSION = 1;
	private final String LOG_DB_ERROR = "DB_ERROR";
	
	// Database
	private final String OBVOZA_DATABASE = "obvozaDB";
	
	// Table différentes colonnes
	// Categorie
	private final String CATEGORIE_TABLE = "categorie_TABLE";
	private final String CATEGORIE_ROW_ID = "categorie_row_id";
	private final String CATEGORIE_ROW_NOM = "categorie_row_nom";
	
	// Bulletin
	private final String BULLETIN_TABLE = "bulletin_TABLE";
	private final String BULLETIN_ROW_ID = "bulletin_row_id";
	private final String BULLETIN_ROW_ID_CATEGORIE = "bulletin_row_id_categorie";
	private final String BULLETIN_ROW_NOM = "bulletin_row_nom";
	
	//Matiere
	private final String MATIERE_TABLE = "matiere_TABLE";
	private final String MATIERE_ROW_ID = "matiere_row_id";
	private final String MATIERE_ROW_ID_BULLETIN = "matiere_row_id_bulletin";
	private final String MATIERE_ROW_NOM = "matiere_row_nom";
	private final String MATIERE_ROW_COEFF = "matiere_row_coeff"; 
	private final String MATIERE_ROW_TEMPS = "matiere_row_temps";
	private final String MATIERE_ROW_DUREE_QUESTION = "matiere_row_duree_question";
	private final String MATIERE_ROW_MOYENNE = "matiere_row_moyenne";
	private final String MATIERE_ROW_FINISHED = "matiere_row_finished";
	
	//Question
	private final String QUESTION_TABLE = "question_TABLE";
	private final String QUESTION_ROW_ID = "question_row_id";
	private final String QUESTION_ROW_ID_MATIERE = "question_row_id_matiere";
	private final String QUESTION_ROW_QUESTION = "question_row_question";
	private final String QUESTION_ROW_AUTEUR = "question_row_auteur";
	private final String QUESTION_ROW_REPONSE_1 = "question_row_reponse_1";
	private final String QUESTION_ROW_REPONSE_2 = "question_row_reponse_2";
	private final String QUESTION_ROW_REPONSE_3 = "question_row_reponse_3";
	private final String QUESTION_ROW_REPONSE_4 = "question_row_reponse_4";
	
	//Diplome
	private final String DIPLOME_TABLE = "diplome_TABLE";
	private final String DIPLOME_ROW_ID = "diplome_row_id";
	private final String DIPLOME_ROW_ID_CATEGORIE = "diplome_row_id_categorie";
	private final String DIPLOME_ROW_ID_BULLETIN = "diplome_row_id_bulletin";
	private final String DIPLOME_ROW_MOYENNE = "diplome_row_moyenne";
	private final String DIPLOME_ROW_TEMPS = "diplome_row_temps";
	
	Context context;
	
	/**
	 * Constructeur du DatabaseManager.</br>
	 * Crée la database à partir du fichier situé dans assets/ si
	 * la db n'est pas encore créée
	 * @param ctx Context de l'application
	 */
	public ObvoZaDatabaseManager(Context ctx){
		context = ctx;
		
		helper = new CustomSQLiteOpenHelper(ctx);
		
		// Creation si la database ne l'est pas encore
        try {
        	helper.createDataBase();
        } catch (IOException e) {
            // A failed copy is rethrown as an Error, so construction never completes with a partly
            // created database.
            throw new Error("Unable to create database");
        }

        try {        	
            // This opens the copied file read-write by its path. It does not go through
            // the helper, so the helper's own connection is never used for queries.
            db = helper.openDataBase();
        } catch(SQLException sqle){
            Log.e("DEBUG", "SQLException opening DataBase");
            throw sqle;
        }
	}
	
	/**
	 * Retourne l'instance du Database Manager
	 * @param ctx Context de l'application
	 * @return Instance du Database Manager
	 */
	public static ObvoZaDatabaseManager getInstance(Context ctx) {
		// Pattern Singleton: retourne l'instance de la classe si deja créée
		// Double-checked locking pour éviter de lock si deja créé: gain de performance
		if(instance == null){
			// The field is volatile, so a second thread that sees a non-null instance also sees a
			// fully built manager. The ctx of the first caller is the one kept for the life of the
			// instance.
			synchronized (ObvoZaDatabaseManager.class) {
				// On double check l'instance en cas de création au moment d'un lock
				if(instance == null)
					instance = new ObvoZaDatabaseManager(ctx);
			}
		}

		return instance;
	}
	
	/**
	 * Détruit l'instance du Database Manager pour forcer la reconstruction
	 */
	public static void closeInstance(){
		// This only drops the reference, and the next getInstance builds a new manager. The old
		// connections stay open unless closeDB was called on that instance.
		instance = null;
	}

	/**
	 * Ferme la variable contenant la database</br>
	 * et ferme la grestion du fichier de la database (SQLHelperOpen)
	 */
	public void closeDB(){
		
		// The helper's close already closes db, so the second close below runs on a connection
		// that is already closed.
		if (helper != null)
			helper.close();
		
		if (db != null)
			db.close();
	}
	
	/**
	 * Ajoute une Categorie dans la database
	 * @param nom Nom de la catégorie a ajoute
	 * @return Retourne l'id de la Categorie ajoutée</br> 
	 * 			-1 en cas d'erreur
	 */
	public long addCategorie(String nom) {
		// Row ids come from SQLite. Callers use the returned id to attach bulletins, so -1 must be
		// checked before it is reused as a parent id.
		ContentValues newValues = new ContentValues(1);
		newValues.put(CATEGORIE_ROW_NOM, nom);
		
		long result = -1;
		try{
			result = db.insert(CATEGORIE_TABLE, null, newValues);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "addCategorie:" + e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Supprimer une Categorie de la database
	 * @param idCategorie L'id de la Categorie a supprimer
	 */
	public void deleteCategorie(long idCategorie){
		try{
			// The id is concatenated as a number, not bound. Rows that point to this categorie are
			// not touched here.
			db.delete(CATEGORIE_TABLE, CATEGORIE_ROW_ID + "=" + idCategorie, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "deleteCategorie:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modifier une Categorie dans la database
	 * @param idCategorie L'id de la Categorie a modifier
	 * @param nouveauNom Le nouveau nom de la Categorie
	 */
	public void updateCategorie(long idCategorie, String nouveauNom){
		ContentValues newValues = new ContentValues(1);
		newValues.put(CATEGORIE_ROW_NOM, nouveauNom);
		
		try{
			db.update(CATEGORIE_TABLE, newValues, CATEGORIE_ROW_ID + "=" + idCategorie, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "updateCategorie:" + e.toString());
			e.printStackTrace();
		}


	}

	public ArrayList<Categorie> getCategories(){
		ArrayList<Categorie> listCategories = new ArrayList<Categorie>();
		
		try{
			Cursor c = db.query(CATEGORIE_TABLE, new String[] { CATEGORIE_ROW_ID, CATEGORIE_ROW_NOM },
					null, null, null, null, null, null);
			
			// An empty table leaves the cursor after the last row, so the do/while is skipped and
			// an empty list is returned.
			c.moveToFirst();
			
			if (!c.isAfterLast()) {
				do {
					Categorie categorie = new Categorie(c.getLong(0), c.getString(1));
					listCategories.add(categorie);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getCategories:" + e.toString());
			e.printStackTrace();
		}
		
		return listCategories;
	}
	
	/**
	 * Ajouter un Bulletin dans la database
	 * @param idCategorie Id de la Categorie contenant le Bulletin a ajouter
	 * @param nom Nom du Bulletin a ajouter
	 * @return Retourne l'id du Bulletin ajoute</br>
	 * 			-1 en cas d'erreur
	 */
	public long addBulletin(long idCategorie, String nom){
		ContentValues newValues = new ContentValues(2);
		newValues.put(BULLETIN_ROW_ID_CATEGORIE, idCategorie);
		newValues.put(BULLETIN_ROW_NOM, nom);
		
		long result = -1;
		try{
			result = db.insert(BULLETIN_TABLE, null, newValues);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "addBulletin:" + e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Supprimer un Bulletin de la database
	 * @param idBulletin L'id du Bulletin a supprimer
	 */
	public void deleteBulletin(long idBulletin){
		try{
			db.delete(BULLETIN_TABLE, BULLETIN_ROW_ID + "=" + idBulletin, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "deleteBulletin:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modifier un Bulletin dans la database
	 * @param idBulletin L'id du Bulletin a modifier
	 * @param nouveauCategorie Le nouvel id de la Categorie du Bulletin
	 * @param nouveauNom Le nouveau nom du Bulletin
	 */
	public void updateBulletin(long idBulletin, long nouveauCategorie, String nouveauNom){
		ContentValues newValues = new ContentValues(2);
		newValues.put(BULLETIN_ROW_ID_CATEGORIE, nouveauCategorie);
		newValues.put(BULLETIN_ROW_NOM, nouveauNom);

		try{
			db.update(BULLETIN_TABLE, newValues, BULLETIN_ROW_ID + "=" + idBulletin, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "updateBulletin:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Reset un Bulletin dans la database 
	 * @param idBulletin L'id du bulletin
	 */
	public void resetBulletin(long idBulletin){
		// The column for the bulletin id is rewritten with the same value, so each matiere stays
		// in its bulletin. The nom, coeff and duree question columns are left unchanged.
		ContentValues newValues = new ContentValues(2);

		// reset
		newValues.put(MATIERE_ROW_ID_BULLETIN, idBulletin);
		newValues.put(MATIERE_ROW_TEMPS, 0);
		newValues.put(MATIERE_ROW_MOYENNE, 0);
		// Updates store the flag as the text "true" or "false". getMatieres reads this column with
		// getString.
		newValues.put(MATIERE_ROW_FINISHED, "false");

		// Each matiere is updated in its own statement with no transaction. If one update fails,
		// it is logged and the loop goes on with the others.
		for (Matiere m: getMatieres(idBulletin)) {
			try{
				db.update(MATIERE_TABLE, newValues, MATIERE_ROW_ID + "=" + m.getId(), null);
			}catch(Exception e){
				Log.e(LOG_DB_ERROR, "resetMatiere:" + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Retourne la liste de bulletin contenu dans une Categorie specifiee
	 * @param idCategorie id de la Categorie
	 * @return Liste des Bulletins contenu dans la Categorie
	 */
	public ArrayList<Bulletin> getBulletins(long idCategorie){
		ArrayList<Bulletin> listBulletins = new ArrayList<Bulletin>();
		
		try{
			// Recuperer liste de bulletin de la categorie selectionnee
			Cursor c = db.query(BULLETIN_TABLE, new String[] { BULLETIN_ROW_ID, BULLETIN_ROW_ID_CATEGORIE,
					BULLETIN_ROW_NOM }, BULLETIN_ROW_ID_CATEGORIE + "=" + idCategorie, null, null, null, null, null);
			
			c.moveToFirst();
			
			if (!c.isAfterLast()) {
				do {
					Bulletin bulletin = new Bulletin(c.getLong(0), c.getLong(1), c.getString(2));
					listBulletins.add(bulletin);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getBulletins:" + e.toString());
			e.printStackTrace();
		}
		
		return listBulletins;
	}
	
	
	/**
	 * Ajouter une Matiere dans la database
	 * @param idBulletin Id du Bulletin contenant la Matiere a ajouter
	 * @param nom Nom de la Matiere a ajouter
	 * @param coeff Coefficient de la Matiere a ajouter
	 * @param dureeQuestion Duree par question de la Matiere a ajouter
	 * @return Retourne l'id de la Matiere ajoutée</br> 
	 * 			-1 en cas d'erreur
	 */
	public long addMatiere(long idBulletin, String nom, float coeff, int dureeQuestion){
		ContentValues newValues = new ContentValues(7);
		newValues.put(MATIERE_ROW_ID_BULLETIN, idBulletin);
		newValues.put(MATIERE_ROW_NOM, nom);
		newValues.put(MATIERE_ROW_COEFF, coeff);
		newValues.put(MATIERE_ROW_TEMPS, 0);
		newValues.put(MATIERE_ROW_DUREE_QUESTION, dureeQuestion);
		newValues.put(MATIERE_ROW_MOYENNE, 0);
		// This puts a Java boolean, while both updateMatiere methods and resetBulletin put the
		// text "true" or "false". Code that reads this column should expect the stored form of
		// both.
		newValues.put(MATIERE_ROW_FINISHED, false);
		
		long result = -1;
		try{
			result = db.insert(MATIERE_TABLE, null, newValues);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "addMatiere:" + e.toString());
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Supprimer une Matiere de la database
	 * @param idMatiere L'id de la Matiere a supprimer
	 */
	public void deleteMatiere(long idMatiere){
		try{
			db.delete(MATIERE_TABLE, MATIERE_ROW_ID + "=" + idMatiere, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "deleteMatiere:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modifier une Matiere dans la database
	 * @param idMatiere L'id de la Matiere a modifier
	 * @param nouveauIdBulletin Le nouvel id du Bulletin de la matiere
	 * @param nouveauNom Le nouveau nom de la matiere
	 * @param nouveauCoeff Le nouveau coeff de la matiere
	 * @param nouveauTemps Le nouveau temps de la matiere
	 * @param nouveauDureeQuestion La nouvelle duree par question de la matiere
	 * @param nouveauMoyenne Le nouvelle moyenne de la matiere
	 * @param nouveauFinished Le nouveau flag finished de la matiere
	 */
	public void updateMatiere(long idMatiere, long nouveauIdBulletin, String nouveauNom, float nouveauCoeff, long nouveauTemps, int nouveauDureeQuestion, float nouveauMoyenne, boolean nouveauFinished){
		ContentValues newValues = new ContentValues(7);
		newValues.put(MATIERE_ROW_ID_BULLETIN, nouveauIdBulletin);
		newValues.put(MATIERE_ROW_NOM, nouveauNom);
		newValues.put(MATIERE_ROW_COEFF, nouveauCoeff);
		newValues.put(MATIERE_ROW_TEMPS, nouveauTemps);
		newValues.put(MATIERE_ROW_DUREE_QUESTION, nouveauDureeQuestion);
		newValues.put(MATIERE_ROW_MOYENNE, nouveauMoyenne);
		// String concatenation turns the boolean into "true" or "false", the same text that
		// resetBulletin writes.
		newValues.put(MATIERE_ROW_FINISHED, ""+nouveauFinished);

		try{
			db.update(MATIERE_TABLE, newValues, MATIERE_ROW_ID + "=" + idMatiere, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "updateMatiere:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modifier une Matiere dans la database
	 * @param idMatiere L'id de la Matiere a modifier
	 * @param nouveauIdBulletin Le nouvel id du Bulletin de la matiere
	 * @param nouveauTemps Le nouveau temps de la matiere
	 * @param nouveauMoyenne Le nouvelle moyenne de la matiere
	 * @param nouveauFinished Le nouveau flag finished de la matiere
	 */
	public void updateMatiere(long idMatiere, long nouveauIdBulletin, long nouveauTemps, float nouveauMoyenne, boolean nouveauFinished){
		// Only the bulletin, temps, moyenne and finished columns are written. The nom, coeff and
		// duree question keep their stored values.
		ContentValues newValues = new ContentValues(4);
		newValues.put(MATIERE_ROW_ID_BULLETIN, nouveauIdBulletin);
		newValues.put(MATIERE_ROW_TEMPS, nouveauTemps);
		newValues.put(MATIERE_ROW_MOYENNE, nouveauMoyenne);
		newValues.put(MATIERE_ROW_FINISHED, ""+nouveauFinished);
		
		try{
			db.update(MATIERE_TABLE, newValues, MATIERE_ROW_ID + "=" + idMatiere, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "updateMatiere:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Retourne la liste de Matiere contenu dans un Bulletin
	 * @param idBulletin id du Bulletin
	 * @return liste des Matieres contenu dans le Bulletin
	 */
	public ArrayList<Matiere> getMatieres(long idBulletin){
		ArrayList<Matiere> listMatieres = new ArrayList<Matiere>();
		
		try{
			// Recuperer liste des matieres du bulletin selectionne
			Cursor c = db.query(MATIERE_TABLE, new String[] { MATIERE_ROW_ID, MATIERE_ROW_ID_BULLETIN,
					MATIERE_ROW_NOM, MATIERE_ROW_COEFF, MATIERE_ROW_TEMPS,
					MATIERE_ROW_DUREE_QUESTION, MATIERE_ROW_MOYENNE, MATIERE_ROW_FINISHED }, MATIERE_ROW_ID_BULLETIN + "=" + idBulletin, null, null, null, null, null);
			
			c.moveToFirst();

			// S'il y a au moins une Matiere
			if (!c.isAfterLast()) {
				do {
					// The column positions follow the projection array above, from 0 for the id to
					// 7 for the finished flag. Reordering either one shifts every getter.
					Matiere matiere = new Matiere(c.getLong(0), c.getLong(1), c.getString(2), c.getFloat(3),
							c.getLong(4), c.getInt(5), c.getFloat(6), c.getString(7));
					listMatieres.add(matiere);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getMatieres:" + e.toString());
			e.printStackTrace();
		}
		
		return listMatieres;
	}
	
	/**
	 * Ajouter une Question dans la database
	 * @param idMatiere Id de la Matiere contenant la question a ajouter
	 * @param question Question a ajouter
	 * @param auteur Auteur de la Question a ajouter
	 * @param rep1 Premiere reponse a la Question
	 * @param rep2 Deuxieme reponse a la Question
	 * @param rep3 Troisieme reponse a la Question
	 * @param rep4 Quatrieme reponse a la Question
	 * @return Retourne l'id de la Question ajoutée</br>
	 * 			-1 en cas d'erreur
	 */
	public long addQuestion(long idMatiere, String question,
			String auteur, String rep1, String rep2, String rep3, String rep4){
		ContentValues newValues = new ContentValues(6);
		newValues.put(QUESTION_ROW_ID_MATIERE, idMatiere);
		newValues.put(QUESTION_ROW_QUESTION, question);
		newValues.put(QUESTION_ROW_AUTEUR, auteur);
		newValues.put(QUESTION_ROW_REPONSE_1, rep1);
		newValues.put(QUESTION_ROW_REPONSE_2, rep2);
		newValues.put(QUESTION_ROW_REPONSE_3, rep3);
		newValues.put(QUESTION_ROW_REPONSE_4, rep4);
		
		long result = -1;
		try{
			result = db.insert(QUESTION_TABLE, null, newValues);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "addQuestion:" + e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Supprimer une Question de la database
	 * @param idQuestion L'id de la Question a supprimer
	 */
	public void deleteQuestion(long idQuestion){
		try{
			db.delete(QUESTION_TABLE, QUESTION_ROW_ID + "=" + idQuestion, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "deleteQuestion:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modifier une Question dans la database
	 * @param idQuestion L'id de la Question a modifier
	 * @param nouveauIdMatiere Le nouvel id de la Matiere
	 * @param nouvelleQuestion Le nouvel Intintule de la Question
	 * @param nouvelAuteur Le nouvel Auteur de la Question
	 * @param nouvelleRep1 La nouvelle reponse 1 de la Question
	 * @param nouvelleRep2 La nouvelle reponse 2 de la Question
	 * @param nouvelleRep3 La nouvelle reponse 3 de la Question
	 * @param nouvelleRep4 La nouvelle reponse 4 de la Question
	 */
	public void updateQuestion(long idQuestion, long nouveauIdMatiere, String nouvelleQuestion,
			String nouvelAuteur, String nouvelleRep1, String nouvelleRep2, String nouvelleRep3, String nouvelleRep4){
		ContentValues newValues = new ContentValues(6);
		newValues.put(QUESTION_ROW_ID_MATIERE, nouveauIdMatiere);
		newValues.put(QUESTION_ROW_QUESTION, nouvelleQuestion);
		newValues.put(QUESTION_ROW_AUTEUR, nouvelAuteur);
		newValues.put(QUESTION_ROW_REPONSE_1, nouvelleRep1);
		newValues.put(QUESTION_ROW_REPONSE_2, nouvelleRep2);
		newValues.put(QUESTION_ROW_REPONSE_3, nouvelleRep3);
		newValues.put(QUESTION_ROW_REPONSE_4, nouvelleRep4);
		
		try{
			db.update(QUESTION_TABLE, newValues, QUESTION_ROW_ID + "=" + idQuestion, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "updateQuestion:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Retourne une liste aleatoire de Questions contenues dans une Matiere
	 * @param idMatiere id de la Matiere
	 * @param nbQuestion nombre maximum de Questions retournees
	 * @return liste des Questions contenu dans la Matiere
	 */
	public ArrayList<Question> getQuestions(long idMatiere, int nbQuestion){
		ArrayList<Question> listQuestions = new ArrayList<Question>();
		
		try{
			// Recuperer des questions au hasard de la matiere selectionnee
			Cursor c = db.query(QUESTION_TABLE, new String[] { QUESTION_ROW_ID,
					QUESTION_ROW_ID_MATIERE, QUESTION_ROW_QUESTION,
					QUESTION_ROW_AUTEUR, QUESTION_ROW_REPONSE_1, 
					QUESTION_ROW_REPONSE_2, QUESTION_ROW_REPONSE_3, 
					QUESTION_ROW_REPONSE_4}, QUESTION_ROW_ID_MATIERE + "=" + idMatiere, null, null, null, "RANDOM()", ""+nbQuestion);
			
			c.moveToFirst();
			
			if (!c.isAfterLast()) {
				do {
					// The four answers are kept in stored order, reponse 1 to 4, in the array
					// given to Question.
					Question question = new Question(c.getLong(0),c.getLong(1),c.getString(2),
							c.getString(3),new String[]{c.getString(4),
							c.getString(5),c.getString(6),
							c.getString(7)});
					listQuestions.add(question);
				} while (c.moveToNext());
			}
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getQuestions:" + e.toString());
			e.printStackTrace();
		}
		
		return listQuestions;
	}
	
	
	/**
	 * Permet d'ajouter un diplome après avoir remporté une épreuve
	 * @param nomBulletin le nom du bulletin
	 * @param moyenne Moyenne obtenue
	 * @param temps Temps mis
	 * @return Retourne l'id du Diplome ajouté</br>
	 * 			-1 en cas d'erreur
	 */
	public long addDiplome(String nomBulletin, float moyenne,
			float temps){
		ContentValues newValues = new ContentValues(4);
		// The column named for the bulletin id holds the bulletin name as text.
		// getDiplomeFromBulletin matches on this same text.
		newValues.put(DIPLOME_ROW_ID_BULLETIN, nomBulletin);
		newValues.put(DIPLOME_ROW_MOYENNE, moyenne);
		newValues.put(DIPLOME_ROW_TEMPS, temps);
		
		long result = -1;
		try{
			result = db.insert(DIPLOME_TABLE, null, newValues);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "addDiplome:" + e.toString());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Supprimer un Diplome de la database
	 * @param idDiplome L'id du Diplome à supprimer
	 */
	public void deleteDiplome(long idDiplome){
		try{
			db.delete(DIPLOME_TABLE, DIPLOME_ROW_ID + "=" + idDiplome, null);
		}catch(Exception e){
			Log.e(LOG_DB_ERROR, "deleteDiplome:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Modifier un Diplome dans la database, seulement si le nouveau resultat
	 * est meilleur (moyenne superieure, ou egale avec un temps inferieur)
	 * @param idDiplome L'id du Diplome a modifier
	 * @param nomBulletin le nom du bulletin
 	 * @param nouvelleMoyenne La nouvelle moyenne
	 * @param nouveauTemps Le nouveau temps
	 */
	public void updateDiplome(long idDiplome, String nomBulletin, float nouvelleMoyenne,
			float nouveauTemps){
		// This expects a row with idDiplome to exist. getDiplome reads the first cursor row
		// without checking the count.
		Diplome diplome = getDiplome(idDiplome);
		
		// A new result replaces the stored one only if it is better. A higher moyenne always wins.
		// An equal moyenne wins only with a strictly lower temps. For example, with 14.0 in 120
		// stored, 14.0 in 90 replaces it, but 14.0 in 120 or 13.5 in 60 does not.
		if(nouvelleMoyenne>diplome.getMoyenne() ||
				nouvelleMoyenne==diplome.getMoyenne() && nouveauTemps<diplome.getTemps()){
			ContentValues newValues = new ContentValues(4);
			newValues.put(DIPLOME_ROW_ID_BULLETIN, nomBulletin);
			newValues.put(DIPLOME_ROW_MOYENNE, nouvelleMoyenne);
			newValues.put(DIPLOME_ROW_TEMPS, nouveauTemps);
			
			try{
				db.update(DIPLOME_TABLE, newValues, DIPLOME_ROW_ID + "=" + idDiplome, null);
			}catch(Exception e){
				Log.e(LOG_DB_ERROR, "updateDiplome:" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retourner un diplome specifié par son id
	 * @param idDiplome id du diplome
	 */
	public Diplome getDiplome(long idDiplome){
		Diplome diplome = null;
		
		try{
			Cursor c = db.query(DIPLOME_TABLE, new String[] { DIPLOME_ROW_ID,
					DIPLOME_ROW_ID_CATEGORIE, DIPLOME_ROW_ID_BULLETIN,
					DIPLOME_ROW_MOYENNE, DIPLOME_ROW_TEMPS},  
					DIPLOME_ROW_ID + "=" + idDiplome, null, null, null, null, null);
			
			c.moveToFirst();
			
			// The cursor is read right after moveToFirst with no count check, so the id must match
			// a stored row.
			diplome = new Diplome(c.getLong(0),c.getLong(1),c.getString(2),
					c.getFloat(3), c.getFloat(4));
			
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getDiplomes:" + e.toString());
			e.printStackTrace();
		}
		
		return diplome;
	}
	
	/**
	 * Retourner un diplome specifié par le nom de son bulletin
	 * @param nomBulletin nom du bulletin
	 * @return le diplome, null s'il n'existe pas
	 */
	public Diplome getDiplomeFromBulletin(String nomBulletin){
		Diplome diplome = null;
		
		try{
			Cursor c = db.query(DIPLOME_TABLE, new String[] { DIPLOME_ROW_ID,
					DIPLOME_ROW_ID_CATEGORIE, DIPLOME_ROW_ID_BULLETIN,
					DIPLOME_ROW_MOYENNE, DIPLOME_ROW_TEMPS},  
					DIPLOME_ROW_ID_BULLETIN + "=?", new String[] { String.valueOf(nomBulletin) }, null, null, null, null);
			
			c.moveToFirst();
			
			// An empty cursor leaves the result null, and the caller uses this to decide whether a
			// diplome must be added or updated.
			if(c.getCount()>0)
				diplome = new Diplome(c.getLong(0), c.getLong(1),c.getString(2),
					c.getFloat(3), c.getFloat(4));
			
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getDiplomes:" + e.toString());
			e.printStackTrace();
		}
		
		return diplome;
	}

	/**
	 * Retourne la liste de tous les diplomes
	 * @return liste diplomes
	 */
	public ArrayList<Diplome> getDiplomes(){
		ArrayList<Diplome> listDiplomes = new ArrayList<Diplome>();
		
		try{
			// Recuperer la liste de tous les diplomes
			Cursor c = db.query(DIPLOME_TABLE, new String[] { DIPLOME_ROW_ID,
					DIPLOME_ROW_ID_CATEGORIE, DIPLOME_ROW_ID_BULLETIN,
					DIPLOME_ROW_MOYENNE, DIPLOME_ROW_TEMPS}, null, null, null, null, null, null);
			
			c.moveToFirst();
			
			if (!c.isAfterLast()) {
				do {
					Diplome diplome = new Diplome(c.getLong(0),c.getLong(1),c.getString(2),
							c.getFloat(3), c.getFloat(4));
					listDiplomes.add(diplome);
				} while (c.moveToNext());
			}
			
			c.close();
			
		} catch(SQLException e){
			Log.e(LOG_DB_ERROR, "getDiplomes:" + e.toString());
			e.printStackTrace();
		}
		
		return listDiplomes;
	}
	
	/**
	 * Crée les categories, bulletins, matieres et questions à partir du fichier
	 * CSV assets/all.csv
	 */
	public void createDatabase(){
		Log.d("DEBUG", "Initialisation DB");
		long now = System.currentTimeMillis();
		
		// The asset stream is closed at the end of the import, also when a row fails
		try (InputStream istream = context.getAssets().open("all.csv")) {
			// These ids carry the current parent from one CSV row to the next. Rows must come in
			// order: categorie, then its bulletins, then a matiere, then its questions.
			long idCategorie = 0, idBulletin = 0, idMatiere = 0;
			
			BufferedReader br = new BufferedReader(new InputStreamReader(istream));
			CSVReader reader = new CSVReader(br);
			String[] row;
			int cpt = 0;
			String auteur = "";
			while ((row = reader.readNext()) != null) {
				// The total in this log text is fixed and is not counted from the file.
				Log.i("DEBUG", ""+cpt+" / 7203");
				// The row shape decides the row kind. One field is a categorie. Two fields with
				// the first one empty is a bulletin. Five fields with the first one empty is a
				// matiere. Anything else is a question.
				if(row.length==1){//cat
					idCategorie = addCategorie(row[0]);
					Log.v("DEBUG", "CATEGORIE : "+row[0]);
				}else if(row.length==2 && row[0].length()==0){//bulletin
					idBulletin = addBulletin(idCategorie, row[1]);
					Log.v("DEBUG", "BULLETIN : "+row[1]);
				}else if(row.length==5 && row[0].length()==0){//matiere
					auteur = row[1];
					// Both numbers are parsed as integers. A decimal coeff such as "1.5" throws
					// NumberFormatException, and the outer catch then ends the whole import at
					// that row and rethrows it to the caller.
					idMatiere = addMatiere(idBulletin, row[2],
							Integer.parseInt(row[3]), Integer.parseInt(row[4]));
					Log.v("DEBUG", "MATIERE : "+row[2]);
				}else{//question
					// A short question row fills the missing answers with empty strings. For
					// example, a row of 3 fields gives answers 3 and 4 as "".
					addQuestion(idMatiere, row[0], auteur, row.length>=2?row[1]:"",
							row.length>=3?row[2]:"", row.length>=4?row[3]:"",
							row.length>=5?row[4]:"");
				}
				cpt++;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", "Error: "+e.getMessage());
			// The caller is told that the import stopped at this row
			throw new RuntimeException("Unable to create database from all.csv", e);
		}
		
		// Integer division truncates, so 2,999 ms is logged as 2 seconds.
		Log.d("DEBUG", "Time to create : "+(System.currentTimeMillis()-now)/1000
				+" seconds");
	}
	
	/**
	 * SQLLiteOpenHelper permettant d'ouvrir la base de donnée
	 *
	 */
	private class CustomSQLiteOpenHelper
	extends SQLiteOpenHelper{
		
		private Context mContext;
		
		/**
		 * Constructeur de la classe
		 * @param context Context de l'application
		 */
		public CustomSQLiteOpenHelper(Context context) {
			// The helper is given DB_VERSION only to satisfy SQLiteOpenHelper. The schema comes
			// from the copied asset file.
			super(context, OBVOZA_DATABASE, null, DB_VERSION);
			mContext = context;
		}
		
		/**
		 * Appeler à la création de la database
		 * A ne pas utiliser ici car la database est copiée depuis les assets
		 * @param db Database a créer
		 */
		public void onCreate(SQLiteDatabase db) {
			//Ne pas utiliser
		}
		
		/**
		 * Appeler à la MAJ de la database
		 * @param db Database a MAJ
		 * @param oldVersion Ancienne version de la db
		 * @param newVersion Nouvelle version de la db
		 */
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
			//Ne pas utiliser
		}

		/**
		 * Créer la base de donnée si elle n'éxiste pas déjà
		 * @throws IOException Erreur lors de la création de la db
		 */
		public void createDataBase() throws IOException{
			boolean dbExist = checkDataBase();

			// Vérifie si la database éxiste
			if(!dbExist){
				// on appelle cette methode pour creer la database quand on acceder
				this.getReadableDatabase();

				// Copie de la BD a partir du fichier local
				copyDataBase();
			}
		}

		/**
		 * Vérifie si la database existe
		 * @return true si la database existe, false sinon
		 */
		private boolean checkDataBase(){
			SQLiteDatabase checkDB = null;

			try{
				// The path is the one the context gives for this database. checkDataBase,
				// copyDataBase and openDataBase must all use the same path.
				String myPath = mContext.getDatabasePath(OBVOZA_DATABASE).getPath();
				// Opening read-only is used only as an existence test. A missing file throws
				// SQLiteException, which means "not created yet".
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

			}catch(SQLiteException e){
				// Database doesn't exist yet.
				Log.e("DEBUG", "Database doesn't exist");
			}

			if(checkDB != null)
				checkDB.close();

			return checkDB != null ? true : false;
		}

		/**
		 * Copie la database local dans la database du système pour l'utiliser
		 */
		private void copyDataBase() throws IOException{
			// Chemin de la database dans le systeme
			String outFileName = mContext.getDatabasePath(OBVOZA_DATABASE).getPath();

			// Ouverture de la database du fichier dans le dossier assets; both streams are closed
			// on success and on error
			try(InputStream myInput = mContext.getAssets().open(OBVOZA_DATABASE);
					OutputStream myOutput = new FileOutputStream(outFileName)){

				// transfert bytes du fichier entrant au fichier sortant
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, so the loop stops there. Each write copies
				// only the bytes read in that pass.
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			}catch(IOException e) {
				Log.e("DEBUG", "Error copying:" +e);
				e.printStackTrace();
				// The partial copy is removed, so the next start copies again instead of opening it
				mContext.deleteDatabase(OBVOZA_DATABASE);
				throw e;
			}

		}

		/**
		 * Ouvrir la database
		 * @throws SQLException Erreur lors de l'ouverture de la db
		 * @return Database ouverte
		 */
		public SQLiteDatabase openDataBase() throws SQLException{
			// Ouverture de la db (url)
			String myPath = mContext.getDatabasePath(OBVOZA_DATABASE).getPath();
			// This throws SQLException if the file cannot be opened, and the constructor rethrows
			// it to the caller.
			return SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		
		/**
		 * Fermer la database
		 */
		public synchronized void close(){
			// This closes the outer manager's connection as well as the helper's own, so a closeDB
			// on the manager closes both.
			if(db != null) 
				db.close();
			
			super.close();
		}
	}
	
}
