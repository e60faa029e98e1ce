/*
 * Edits one row of the local gauges table. The row is the one named by the SHOWDETAIL intent
 * extra, or a new row when that extra is absent or empty. onResume fills the fields from the
 * database through displayDetail. A USGS site search, started with request code 123321, can fill
 * them instead through onActivityResult, and the picked flag keeps the next onResume from
 * overwriting that choice. SaveData writes the fields back and then takes the ID field as the new
 * gaugeId. The update button saves, reloads the Gauge and fetches a fresh reading in the
 * background before refreshing the fields.
 */
package com.lorrirex.kayakwaterdata;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GaugeEdit extends Activity {
	
	/**
	 * Key of the row being edited. When it is null or empty, SaveData inserts a new row and
	 * onResume leaves the fields blank. It is replaced by the ID field after each save.
	 */
	String gaugeId;
    Context context;
    Gauge gauge;
	/**
	 * Created in the task's onPreExecute and dismissed in onPostExecute; it cannot be cancelled,
	 * so the screen stays blocked until the fetch returns.
	 */
	ProgressDialog progressDialog;
	/** Set by a search result, so the next resume keeps the picked site in the fields. */
	boolean picked;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.context = getApplicationContext();
		gaugeId = getIntent().getStringExtra("com.lorrirex.kayakwaterdata.SHOWDETAIL");
		
        setContentView(R.layout.gaugeedit);

        // Show the Up button in the action bar.
        setupActionBar();

    	ImageButton editSave = (ImageButton) findViewById(R.id.editSaveButton);
    	editSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list adapter is notified inside SaveData, before the activity closes.
				SaveData();
				finish();
			}
		});
    	
		
    	Button updateButton = (Button) findViewById(R.id.updateNow);
    	updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(GaugeEdit.this)
			    .setTitle("Confirm Save")
			    .setMessage("Save current data and update?")
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
						// Saving first makes loadGauge read the row with the edited values and the
						// possibly renamed ID; loadGauge returns null when no row matches.
						SaveData();
						gauge = loadGauge(gaugeId);
						updateGauge(gauge);
			        }})
			    .setNegativeButton(android.R.string.no, null).show();
			}
		});
    	
    	
    	ImageView searchIcon = (ImageView) findViewById(R.id.searchIcon);
    	searchIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	  			Intent i = new Intent(GaugeEdit.this, SearchUSGSGaugeList.class);
				i.putExtra("com.lorrirex.kayakwaterdata.SEARCHUSGSLIST", "");
				// This request code must equal the one checked in onActivityResult, or the search
				// result is ignored.
				startActivityForResult(i, 123321);
			}
		});
		

	}
	

	/**
	 * On completion of results
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		  super.onActivityResult(requestCode, resultCode, i);
		  if (requestCode == 123321) {
		      if (resultCode == RESULT_OK) {
		    	  // As used below, element 0 holds the site number and element 1 the site name.
		    	  String[] result = i.getStringArrayExtra("searchresults");
		  		
				((TextView) findViewById(R.id.editGaugeIdField)).setText(result[0].toLowerCase());
				((TextView) findViewById(R.id.editNameField)).setText(result[1].toLowerCase());
				// The short name is the first six characters of the name, cut before lowercasing,
				// so "GAULEY RIVER" gives "gauley".
				if (result[1].length() > 6)
					result[1] = result[1].substring(0, 6);
				((TextView) findViewById(R.id.editShortNameField)).setText(result[1].toLowerCase());
				// onResume runs after this callback, and without the flag it would reload the
				// stored row over the picked values.
				picked = true;
		  	}
		  }
    }
	
	
	private void updateGauge(final Gauge _gauge)
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            	progressDialog = new ProgressDialog(GaugeEdit.this);
            	progressDialog.setTitle("Updating...");
            	progressDialog.setMessage("Please wait.");
            	progressDialog.setCancelable(false);
            	progressDialog.setIndeterminate(true);
            	progressDialog.show();
            }
            @Override
            protected Void doInBackground(Void... params) {
            	// On a good reading this stores value and last_updated and calls the Gauges
            	// listeners, all from this background thread.
            	GaugesUpdater.updateGauge(GaugeEdit.this, _gauge);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                if (progressDialog != null)
                	progressDialog.dismiss();
                // Runs on the UI thread and reloads the fields from the row; if the fetch failed,
                // the row and so the fields keep their old values.
                displayDetail();
            }
        };
        task.execute((Void[])null);
	}
	

	
	/**
	 * Chooses insert or update by whether a row matches the old gaugeId, then writes every field.
	 */
	private void SaveData() {
		GaugeDatabase gdb = new GaugeDatabase(this);
		SQLiteDatabase rdb = gdb.getReadableDatabase();
		
		boolean insert = true;
		if (gaugeId != null && gaugeId.length() > 0) {
			Cursor c = rdb.rawQuery("select * from gauges where gauge_id=?", new String[] { gaugeId });
			if (c != null && c.moveToFirst())
				insert = false;
			c.close();
			rdb.close();
		}
		
		ContentValues v = new ContentValues();
		v.put("gauge_id", ((EditText) findViewById(R.id.editGaugeIdField)).getText().toString());
		v.put("name", ((EditText) findViewById(R.id.editNameField)).getText().toString());
		v.put("short_name", ((EditText) findViewById(R.id.editShortNameField)).getText().toString());
		v.put("high", ((EditText) findViewById(R.id.editHighField)).getText().toString());
		v.put("low", ((EditText) findViewById(R.id.editLowField)).getText().toString());
		Spinner type = (Spinner) findViewById(R.id.editTypeField);
		// Position 0 is stored as "C" and any other position as "F"; displayDetail maps them back
		// the same way.
		if (type.getSelectedItemPosition() == 0)
			v.put("type", "C");
		else
			v.put("type", "F");
		v.put("value", ((EditText) findViewById(R.id.editValueField)).getText().toString());
		SimpleDateFormat mysqlDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		v.put("last_updated", mysqlDateTime.format(new Date()));

		SQLiteDatabase wdb = gdb.getWritableDatabase();

		if (insert)
			wdb.insert("gauges", null, v);
		else {
			String[] values = new String[1];
			values[0] = gaugeId;
			// The where clause uses the previous gaugeId, not the ID field, so editing the ID
			// renames the existing row.
			wdb.update("gauges", v, "gauge_id=?", values);
		}
		wdb.close();
		
		// Later saves then update this row instead of inserting again, and later loads read it.
		gaugeId = (((EditText) findViewById(R.id.editGaugeIdField)).getText().toString());
		if (MainActivity.gaugeAdapter != null)
			MainActivity.gaugeAdapter.notifyDataSetChanged();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gauge_edit, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// For an existing gauge, the fields are refilled from the database on every resume but the
		// one that follows a search result.
		if (!picked && this.gaugeId != null && gaugeId.length() > 0)
			displayDetail();
		picked = false;
	}
	
	
	/**
	 * Builds a Gauge from the first row matching the given ID, or returns null when there is none.
	 */
	private Gauge loadGauge(String gaugeId)
	{
		Gauge gauge = null;
	    GaugeDatabase gdb = new GaugeDatabase(getApplicationContext());
		SQLiteDatabase db = gdb.getReadableDatabase();
		Cursor c = db.rawQuery("select * from gauges where gauge_id=?", new String[] { gaugeId });
		if (c.moveToFirst()) {
			gauge = new Gauge(c);
		}
		c.close();
		db.close();
		return gauge;
	}


	/**
	 * Copies one stored row into the fields; when no row matches, the fields are left as they are.
	 */
	private void displayDetail()
	{
	    GaugeDatabase gdb = new GaugeDatabase(getApplicationContext());

		SQLiteDatabase db = gdb.getReadableDatabase();
		
		Cursor c = db.rawQuery("select * from gauges where gauge_id=?", new String[] { gaugeId });

		if (c.moveToFirst()) {
			((TextView) findViewById(R.id.editGaugeIdField)).setText(c.getString(c.getColumnIndex("gauge_id")));
			((TextView) findViewById(R.id.editNameField)).setText(c.getString(c.getColumnIndex("name")));
			((TextView) findViewById(R.id.editShortNameField)).setText(c.getString(c.getColumnIndex("short_name")));
			((TextView) findViewById(R.id.editValueField)).setText(c.getString(c.getColumnIndex("value")));
			((TextView) findViewById(R.id.editHighField)).setText(c.getString(c.getColumnIndex("high")));
			((TextView) findViewById(R.id.editLowField)).setText(c.getString(c.getColumnIndex("low")));
			Spinner type = (Spinner) findViewById(R.id.editTypeField);
			// "C" selects position 0 and any other stored type selects position 1.
			if (c.getString(c.getColumnIndex("type")).equals("C"))
				type.setSelection(0);
			else
				type.setSelection(1);
		}
		c.close();
		db.close();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    
}
