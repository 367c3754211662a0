/*
 * Shows the report card for one bulletin, read from the database: one row per subject, a
 * coefficient-weighted average of the finished subjects and their total time. While building the
 * rows, onCreate picks the subject to play next. The start button then either opens QuizActivity
 * for that subject or, once every subject is finished, resets the bulletin and reloads this
 * screen. When all are finished, a dialog shows the final average and saves a diploma if it
 * reaches 10.
 */
package com.obvoza.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.lite.R;
import com.obvoza.android.model.Diplome;
import com.obvoza.android.model.Matiere;
import com.obvoza.android.util.Constants;
import com.obvoza.android.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BulletinActivity extends Activity implements View.OnClickListener {

    /**
     * The dialog id shared by showDialog, onCreateDialog and dismissDialog.
     */
    private static final int CUSTOM_DIALOG = 1;
    private TableLayout tableLayout;
    private ImageView btStart;
    private LayoutInflater mInflater;
    private ObvoZaDatabaseManager db;
    private ArrayList<Matiere> matieres;
    private long mIdBulletin;
    /**
     * -1 means no next subject has been chosen yet. posCurrent is that subject's index in
     * matieres.
     */
    private long idCurrent = -1;
    private int posCurrent = 0;
    /**
     * Starts true and is cleared by any unfinished subject, so an empty subject list leaves it
     * true.
     */
    private boolean allFinished = true;
    private boolean currentBackground = false;
    private String mNameBulletin;
    /**
     * Set in onCreate and read again when the end-of-bulletin dialog is built.
     */
    private float moyenneFinale = 0f;
    private float tempsTotal = 0f;
    // Marks and averages are shown with two decimals: 12.5 shows "12.50"
    private final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_bulletin);

	mIdBulletin = 0;

	mInflater = LayoutInflater.from(this);

	tableLayout = findViewById(R.id.bulletin_table_layout);
	TextView tvBulletinName = findViewById(R.id.tv_bulletin_name);
	// The header and both footers are taken by position before removeAllViews. This lets the
	// subject rows be placed between them when the views are added back.
	View tableHeader = tableLayout.getChildAt(0);
	View tableFooter = tableLayout.getChildAt(1);
	View tpsTotalfooter = tableLayout.getChildAt(2);
	tableLayout.removeAllViews();

	TextView tvMoyGenerale = tableFooter.findViewById(R.id.tv_bulletin_moy_generale);
	TextView tvTpsTotal = tpsTotalfooter.findViewById(R.id.tv_bulletin_tps_total);

	btStart = findViewById(R.id.bt_bulletin_start);
	btStart.setOnClickListener(this);

	db = ObvoZaDatabaseManager.getInstance(this);

	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    mIdBulletin = bundle.getLong(Constants.EXTRA_BULLETIN_ID);
	    mNameBulletin = bundle.getString(Constants.EXTRA_BULLETIN_NAME);

	    tvBulletinName.setText(mNameBulletin);
	    matieres = db.getMatieres(mIdBulletin);

	    tableLayout.addView(tableHeader);

	    float moyenne = 0f;
	    float sumCoeff = 0f;
	    // Each finished subject makes the next one current. With finished, finished, unfinished,
	    // posCurrent ends at 2. Example of the weighting: marks 12 (coeff 2) and 15 (coeff 1) give
	    // 39 / 3 = 13.00.
	    for (int i = 0; i < matieres.size(); i++) {
		addRowToTable(matieres.get(i));
		if (matieres.get(i).isFinished()) {
		    if (i < matieres.size() - 1) {
			idCurrent = matieres.get(i + 1).getId();
			posCurrent = i + 1;
		    }
		    moyenne = moyenne + (matieres.get(i).getMoyenne() * matieres.get(i).getCoeff());
		    sumCoeff += matieres.get(i).getCoeff();
		    tempsTotal += matieres.get(i).getTemps();
		} else {
		    allFinished = false;
		}
	    }

	    // If no finished subject has a mark, or the coefficients sum to 0, the screen shows "0 /
	    // 20" and moyenneFinale stays 0.
	    if (moyenne != 0 && sumCoeff != 0) {
		moyenneFinale = moyenne / sumCoeff;
		tvMoyGenerale.setText(df.format(moyenneFinale) + " / 20");
	    } else {
		tvMoyGenerale.setText("0 / 20");
	    }

	    tvTpsTotal.setText(Utils.formatTime(tempsTotal));

	    tableLayout.addView(tableFooter);
	    tableLayout.addView(tpsTotalfooter);

	    // No finished subject was found, so the first subject becomes current; posCurrent is
	    // already 0 and matches it.
	    if (idCurrent == -1) {
		// The list is read from the database twice here instead of using matieres.
		if (db.getMatieres(mIdBulletin).size() > 0)
		    idCurrent = db.getMatieres(mIdBulletin).get(0).getId();

		btStart.setImageResource(R.drawable.bt_commencer);
	    }
	    // Runs after the block above, so the restart image replaces the start image when every
	    // subject is done.
	    if (allFinished) {
		btStart.setImageResource(R.drawable.bt_recommencer);
		showDialog(CUSTOM_DIALOG);
	    }
	} else {
	    // Without extras, only a toast is shown and the table stays empty.
	    Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
	}
    }

    private void addRowToTable(Matiere m) {
	View tableView = mInflater.inflate(R.layout.list_item_bulletin_table, null);

	TextView tvMatiere = tableView.findViewById(R.id.table_item_matiere);
	TextView tvCoeff = tableView.findViewById(R.id.table_item_coeff);
	TextView tvTemps = tableView.findViewById(R.id.table_item_tps);
	TextView tvMoyenne = tableView.findViewById(R.id.table_item_moyenne);

	/**
	 * Only the first unfinished subject is highlighted
	 */
	if (!currentBackground && !m.isFinished()) {
	    tvMatiere.setBackgroundColor(Color.rgb(116, 134, 244));
	    currentBackground = true;
	}

	tvMatiere.setText(m.getNom());
	tvCoeff.setText("" + m.getCoeff());
	// A time of 0 shows "-"; otherwise integer division drops the fraction, so 12345 shows "12s".
	if (m.getTemps() == 0) {
	    tvTemps.setText("-");
	} else {
	    tvTemps.setText((m.getTemps() / 1000) + "s");
	}
	// An unfinished subject shows "-" only while its mark is 0.
	if (!m.isFinished() && m.getMoyenne() == 0) {
	    tvMoyenne.setText("-");
	} else {
	    // Two decimals, as the average: 12.5 shows "12.50" and 12.25 "12.25".
	    tvMoyenne.setText(df.format(m.getMoyenne()));
	}

	tableLayout.addView(tableView);
    }

    @Override
    public Dialog onCreateDialog(int id) {
	Dialog dialog = null;
	// Only CUSTOM_DIALOG builds a dialog; any other id returns null.
	switch (id) {
	case CUSTOM_DIALOG:
	    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bulletin, null);

	    final TextView tvTitle = dialogView.findViewById(R.id.dialog_title);
	    final TextView tvMoyenne = dialogView.findViewById(R.id.dialog_moyenne);
	    final TextView tvText = dialogView.findViewById(R.id.dialog_text);
	    final ImageView ivTresBien = dialogView.findViewById(R.id.dialog_iv_tres_bien);

	    tvTitle.setText("Diplôme du " + mNameBulletin);
	    // A final average of 10 or more passes. The diploma is then looked up by bulletin name and
	    // added, or updated with the latest average and total time.
	    if (moyenneFinale >= 10) {
		tvText.setText("Félicitation, vous avez validé votre obvoZa avec succès !");
		tvMoyenne.setText("Moyenne : " + df.format(moyenneFinale) + "/20 !");
		ivTresBien.setVisibility(View.VISIBLE);

		/*
		 * On sauve l'avancement
		 */
		Diplome diplome = db.getDiplomeFromBulletin(mNameBulletin);
		if (diplome == null) {
		    Log.i("DEBUG", "Add bulletin");
		    db.addDiplome(mNameBulletin, moyenneFinale, tempsTotal);
		} else {
		    Log.i("DEBUG", "Update bulletin");
		    db.updateDiplome(diplome.getId(), mNameBulletin, moyenneFinale, tempsTotal);
		}
	    } else {
		tvText.setText("Désolé... vous n'avez pas validé cet obvoZa.");
		tvMoyenne.setText("Moyenne : " + df.format(moyenneFinale) + "/20");
		ivTresBien.setVisibility(View.INVISIBLE);
	    }

	    // Tapping anywhere on the dialog's content closes it.
	    dialogView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    dismissDialog(CUSTOM_DIALOG);
		}
	    });

	    dialog = new Dialog(this, R.style.InfoDialogTheme);
	    dialog.setContentView(dialogView);
	    break;
	default:
	    break;
	}

	return dialog;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_bulletin_start:
	    // When all subjects are finished, the bulletin is reset in the database. This screen is
	    // then restarted with the same id and name, so onCreate rebuilds the table from the reset
	    // data.
	    if (allFinished) {
		/**
		 * RESET
		 */
		db.resetBulletin(mIdBulletin);
		Intent bulletinIntent = new Intent(this, BulletinActivity.class);
		bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_ID, mIdBulletin);
		bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_NAME, mNameBulletin);
		startActivity(bulletinIntent);
		finish();
	    } else {
		// Sends the current subject's id, name and question duration, plus the bulletin's id and
		// name. finish removes this screen from the back stack.
		Intent quizIntent = new Intent(this, QuizActivity.class);
		quizIntent.putExtra(Constants.EXTRA_MATIERE_ID, idCurrent);
		quizIntent.putExtra(Constants.EXTRA_MATIERE_NAME, matieres.get(posCurrent).getNom());
		quizIntent.putExtra(Constants.EXTRA_BULLETIN_ID, mIdBulletin);
		quizIntent.putExtra(Constants.EXTRA_BULLETIN_NAME, mNameBulletin);
		quizIntent.putExtra(Constants.EXTRA_BULLETIN_DUREE_QUESTION, matieres.get(posCurrent).getDureeQuestion());
		startActivity(quizIntent);
		finish();
	    }
	    break;
	default:
	    break;
	}

    }

}
