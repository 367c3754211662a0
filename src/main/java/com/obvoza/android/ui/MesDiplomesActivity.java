/*
 * Lists the diplomas stored by ObvoZaDatabaseManager as table rows. For each Diplome, one row
 * layout is inflated with its bulletin id and its average, formatted to two decimals, and appended
 * to a LinearLayout. When there are none, a single placeholder row is shown instead. The rows are
 * built only once, in onCreate.
 */
package com.obvoza.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.lite.R;
import com.obvoza.android.model.Diplome;

import java.text.DecimalFormat;

public class MesDiplomesActivity extends Activity {
	
	private ObvoZaDatabaseManager db; 
	private LayoutInflater mInflater; 
	private LinearLayout tableLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mes_diplomes);
		tableLayout = findViewById(R.id.mes_diplomes_table_layout);
		mInflater = LayoutInflater.from(this);
		db = ObvoZaDatabaseManager.getInstance(this);
		
		// The "0.00" pattern always prints two decimals; for example, an average of 14.5 shows as
		// "14.50" and 9 shows as "9.00".
		DecimalFormat df = new DecimalFormat("0.00");
		// getDiplomes is called twice, once for the empty check and once for the loop.
		if (db.getDiplomes().size() == 0) {
			addRowToTable("Aucun diplôme obtenu !", "-");
		} else {
			for (Diplome d : db.getDiplomes()) {
				addRowToTable(d.getIdBulletin(), df.format(d.getMoyenne()));
			}
		}
	}
	
	private void addRowToTable(String nom_diplome, String moyenne) {
        /* Add a row to the table layout */
        View tableView = mInflater.inflate(R.layout.list_item_mes_diplomes_table, null);

        TextView tvDiplome = tableView.findViewById(R.id.table_item_diplome);
        TextView tvMoyenne = tableView.findViewById(R.id.table_item_moy);

        tvDiplome.setText(nom_diplome);
        tvMoyenne.setText(moyenne);
       
        tableLayout.addView(tableView);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the database reference is fetched again here; the table is not rebuilt, so it shows
		// the data read in onCreate.
		db = ObvoZaDatabaseManager.getInstance(this);
	}
}
