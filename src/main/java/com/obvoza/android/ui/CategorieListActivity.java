/*
 * Presents a two-level list: categories in the ListActivity's own list, and a category's bulletins
 * in a second list inside a ViewFlipper. Picking a category loads its bulletins; a category with
 * exactly one bulletin opens it at once, without flipping. isCategorieView records which page is
 * showing, so the back key can flip back. While freeVersion is set, a fixed set of bulletin ids is
 * starred and, when picked, opens a dialog offering the store page instead of the bulletin.
 */
package com.obvoza.android.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.obvoza.android.adapter.BulletinListAdapter;
import com.obvoza.android.adapter.CategorieListAdapter;
import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.lite.R;
import com.obvoza.android.model.Bulletin;
import com.obvoza.android.model.Categorie;
import com.obvoza.android.util.Constants;
import com.obvoza.android.util.Utils;

import java.util.ArrayList;

public class CategorieListActivity extends ListActivity {

	private ViewFlipper flipper;
	private ListView lvBulletin;
	private BulletinListAdapter bulletinAdapter;
	private CategorieListAdapter categorieAdapter;
	/**
	 * True while categories are shown; onKeyDown reads it to decide whether back should flip back.
	 */
	private boolean isCategorieView = true;
	private ObvoZaDatabaseManager db;
	/**
	 * Not reassigned in this class, so the lock checks below always apply.
	 */
	private boolean freeVersion = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorie_list);
		
		flipper = findViewById(R.id.home_list_flipper);
		
		lvBulletin = findViewById(R.id.list_bulletin);
		lvBulletin.setOnItemClickListener(bulletinClickListener);
		
		db = ObvoZaDatabaseManager.getInstance(this);
		
		categorieAdapter = new CategorieListAdapter(this);
		bulletinAdapter = new BulletinListAdapter(this);
		
		initHomeList();
		
	}
	
	private void initHomeList() {
		for(Categorie c : db.getCategories()) {
			categorieAdapter.addItem(c);
		}
		isCategorieView = true;
		setListAdapter(categorieAdapter);
	}
	
	/**
	 * showNext is used for both directions; only the animations differ.
	 */
	private void goToCategorieView() {
		flipper.setInAnimation(Utils
				.inFromLeftAnimation());
		flipper.setOutAnimation(Utils
				.outToRightAnimation());
		flipper.showNext();

		isCategorieView = true;

		setListAdapter(categorieAdapter);
	}
	
	private void goToBulletinView(long idCategorie) {
		
		ArrayList<Bulletin> listBulletin = db.getBulletins(idCategorie);
		// With exactly one bulletin, it opens directly; the flipper does not move and
		// isCategorieView stays true.
		if (listBulletin.size() == 1) {
			goToBulletinActivity(listBulletin.get(0).getId(), listBulletin.get(0).getNom());
		} else {

			flipper.setInAnimation(Utils
					.inFromRightAnimation());
			flipper.setOutAnimation(Utils
					.outToLeftAnimation());
			flipper.showNext();

			// Clears the previous category's bulletins before refilling.
			bulletinAdapter.removeAll();
			for (Bulletin b : listBulletin) {
				// The bulletin with id 12 is never listed.
				if(b.getId() != 12L) {
					if(freeVersion) {
						/*
						 * En version LITE, les diplômes payants sont marqués d'une étoile
						 */
						long id = b.getId();
						if (id == 2L
								|| id == 5L
								|| id == 6L
								|| id == 7L
								|| id == 9L
								|| id == 11L
								|| id == 12L
								|| id == 13L
								|| id == 14L) {
							// The star is added to the Bulletin object's own name, which is what
							// the list then shows.
							b.setNom(b.getNom() + "*");
						}
					}
					bulletinAdapter.addItem(b);
				}
			}

			isCategorieView = false;

			lvBulletin.setAdapter(bulletinAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the bulletin page returns to the categories and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isCategorieView) {
			goToCategorieView();
			return true;
		}
		// Back in the category view and every other key go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// This list always holds categorieAdapter, so the position indexes categories.
		goToBulletinView(categorieAdapter.getItem(position).getId());
	}

	/**
	 * The bulletin ListView needs its own listener, since onListItemClick only covers the
	 * activity's main list.
	 */
	private AdapterView.OnItemClickListener bulletinClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			goToBulletinActivity(bulletinAdapter.getItem(position).getId(), 
					bulletinAdapter.getItem(position).getNom());
		}
	};

	private void goToBulletinActivity(final long id, final String name) {
		// A locked id shows a dialog: "Oui" opens a market search for the paid package, and "Non"
		// only closes it. Any other id starts BulletinActivity with the id and name.
		if(freeVersion && 
				(id == 2L
				|| id == 5L
				|| id == 6L
				|| id == 7L
				|| id == 9L
				|| id == 11L
				|| id == 12L
				|| id == 13L
				|| id == 14L)) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
					.setTitle("obvoZa Lite")
					.setMessage(
							"Désolé, mais ce diplôme n'est disponible"
							+ " que dans la version payante. Voulez-vous la télécharger ?")
					.setCancelable(true)
					.setPositiveButton("Oui",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
	
									final Uri marketUri = Uri
											.parse("market://search?q=pname:"
													+ "com.obvoza.android");
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											marketUri);
									startActivity(intent);
	
								}
							})
					.setNegativeButton("Non",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		} else {
			Intent bulletinIntent = new Intent(this, BulletinActivity.class);
			bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_ID, id);
			bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_NAME, name);
			startActivity(bulletinIntent);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The database manager is fetched again each time the screen returns to the foreground.
		db = ObvoZaDatabaseManager.getInstance(this);
	}
}
