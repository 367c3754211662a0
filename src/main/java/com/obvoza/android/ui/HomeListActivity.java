/*
 * Shows the app's home menu as a list of three entries and opens the category, diploma or
 * information screen according to the tapped position. The options menu adds an export action that
 * copies the app's database file to external storage. The copy runs in ExportDatabaseFileTask: a
 * progress dialog is shown on the UI thread, the file is copied in the background, and a toast
 * reports the result. The adapter is reset each time the screen is resumed.
 */
package com.obvoza.android.ui;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.obvoza.android.adapter.HomeListAdapter;
import com.obvoza.android.lite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class HomeListActivity extends ListActivity implements
		View.OnClickListener {

	private HomeListAdapter homeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		homeAdapter = new HomeListAdapter(this);
		// The order of these labels must match the case numbers in onListItemClick: index 0 opens
		// categories, 1 opens diplomas and 2 opens information.
		String[] menu = { "Jouez !", "Mes Diplômes", "Information" };
		homeAdapter.setMenu(menu);
		setListAdapter(homeAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter is told about the tap before navigation starts.
		homeAdapter.doItemClick(position);

        // The position picks the target screen; for example, tapping "Mes Diplômes" gives position
        // 1 and starts MesDiplomesActivity, while any other position does nothing.
        switch (position) {
        
        case 0:
			Intent categorieIntent = new Intent(this,
					CategorieListActivity.class);
			startActivity(categorieIntent);
            break;
        case 1:
        	Intent mesDiplomesIntent = new Intent(this,
					MesDiplomesActivity.class);
			startActivity(mesDiplomesIntent);
        	break;
        case 2:
        	Intent infoIntent = new Intent(this,
					InfoActivity.class);
			startActivity(infoIntent);
        	break;
        default:
            break;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item with id 0 is handled in onOptionsItemSelected
		menu.add(0, 0, 0, "Export database");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// A new task is created on each selection because an AsyncTask instance can be
			// executed only once.
			new ExportDatabaseFileTask().execute();
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// reset runs on every return to this screen, including coming back from one of the screens
		// started above.
		if(homeAdapter != null) 
			homeAdapter.reset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
		}
	}

	private class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * The dialog is built with the activity as its context when the task object is
		 * constructed.
		 */
		private final ProgressDialog dialog = new ProgressDialog(HomeListActivity.this);

		@Override
		protected void onPreExecute() {
			
			this.dialog.setMessage("Exporting database...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// The file where ObvoZaDatabaseManager keeps the database
			File dbFile = getDatabasePath("obvozaDB");
			// An empty child name makes exportDir the external storage root itself.
			File exportDir = new File(Environment.getExternalStorageDirectory(), "");
			if(!exportDir.exists()) {
			  exportDir.mkdirs();
			}
			// The copy keeps the database file's own name, "obvozaDB", in the export directory.
			File file = new File(exportDir, dbFile.getName());
			
		   	try {
		   		// createNewFile returns false when the file already exists; opening a
		   		// FileOutputStream on it then truncates it, so an earlier export is overwritten.
		   		file.createNewFile();
		   		copyFile(dbFile, file);
		   		return true;
		   	} catch (IOException e) {
				// Any IOException becomes false, which onPostExecute turns into the "Export
				// failed" toast.
				Log.e("mypck", e.getMessage(), e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog is dismissed only if it is still showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (success) {
				Toast.makeText(HomeListActivity.this, "Export successful!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HomeListActivity.this, "Export failed", Toast.LENGTH_SHORT).show();
			}
		}
	   
		void copyFile(File src, File dst) throws IOException {
		    FileChannel inChannel = new FileInputStream(src).getChannel();
		    FileChannel outChannel = null;
		    try {
		       // Opened inside the try, so inChannel is closed also when dst can't be opened
		       outChannel = new FileOutputStream(dst).getChannel();
		       // The whole source is copied in one channel transfer, starting at offset 0 and
		       // covering its current size.
		       inChannel.transferTo(0, inChannel.size(), outChannel);
		    }
		    finally {
		       if (inChannel != null)
		          inChannel.close();
		       if (outChannel != null)
		          outChannel.close();
		    }
		}
		
	}
}
