/*
 * Shows the detail screen for one gauge, chosen by the gauge_id passed in the SHOWDETAIL extra,
 * and offers delete, edit and web links. onCreate wires the buttons, fills the fields through
 * displayDetail and fills a grid with forecast days from WeatherDB. onResume calls displayDetail
 * again so that edits made in GaugeEdit show on return, which also means it runs twice on first
 * start. displayDetail keeps the loaded Gauge in thisGauge, and the grid's click handler uses its
 * coordinates. Deleting asks for confirmation, removes the row and closes the screen.
 */
package com.lorrirex.kayakwaterdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoria.ndfd.WeatherDB;
import com.cyvoria.ndfd.WeatherDay;

import java.util.List;
import java.util.Locale;

public class GaugeDetailViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application context, rather than the activity, is used later to build the GaugeEdit
		// intent.
		context = this.getApplicationContext();
		super.onCreate(savedInstanceState);
        setContentView(R.layout.gaugedetail);
        // Null when the extra is absent; displayDetail then queries for the text "null", and
        // deleteGauge skips its query.
        gaugeId = getIntent().getStringExtra("com.lorrirex.kayakwaterdata.SHOWDETAIL");
        ImageView deleteButton = (ImageView)findViewById(R.id.detailDeleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});
        ImageView editButton = (ImageView)findViewById(R.id.detailEditButton);
        editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, GaugeEdit.class);
				// Uses the same extra key, so GaugeEdit receives the same gauge_id.
				i.putExtra("com.lorrirex.kayakwaterdata.SHOWDETAIL", gaugeId);
				startActivity(i);
			}
		});
        TextView detailSourceButton = (TextView)findViewById(R.id.gaugeIdField);
        detailSourceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gauge id becomes the whole query string of the address.
				String text = "http://waterdata.usgs.gov/usa/nwis/uv?" + gaugeId;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
				startActivity(browserIntent);
			}
		});
        displayDetail();
       // Loaded only in onCreate; onResume refreshes the fields but not this list.
       weatherList = WeatherDB.loadWeather(this, gaugeId);
       weatherAdapter = new WeatherListAdapter(this, weatherList );
       weatherListView = (GridView)findViewById(R.id.weatherList);
       weatherListView.setAdapter(weatherAdapter);
       weatherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Coordinates come from thisGauge as loaded by displayDetail. %f writes six decimal
               // places, with a point whatever the device's locale.
               String text = String.format(Locale.US, "http://forecast.weather.gov/MapClick.php?lat=%f&lon=%f", thisGauge.latitude, thisGauge.longitude );
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
				startActivity(browserIntent);
           }
       });
	}
	
	Context context;
	String gaugeId;
	/**
	 * Only the positive button deletes; the negative button just closes the dialog.
	 */
	private void confirmDelete() {
		new AlertDialog.Builder(this)
	    .setTitle("Confirm Delete")
	    .setMessage("Are you sure you want to delete this gauge?")
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            deleteGauge();
	        }
	    })
	    .setNegativeButton(android.R.string.no, null)
	    .show();
	}
	
	@Override
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		Window window = getWindow();
		// Requests a 32-bit RGBA surface once the window exists.
		window.setFormat(PixelFormat.RGBA_8888);
	}
	/**
	 * Checks that the row exists before opening a writable handle. delete then removes every row
	 * with that gauge_id. finish runs in every case, even with no id or no match, so the screen
	 * always closes.
	 */
	private void deleteGauge() {
		GaugeDatabase gdb = new GaugeDatabase(this);
		SQLiteDatabase rdb = gdb.getReadableDatabase();
		if(gaugeId != null && gaugeId.length() > 0) {
			Cursor c = rdb.rawQuery("select * from gauges where gauge_id=?", new String[] {gaugeId});
			boolean ok = false;
			if(c != null && c.moveToFirst()) {
				ok = true;
			}
			c.close();
			rdb.close();
			if(ok) {
				SQLiteDatabase wdb = gdb.getWritableDatabase();
				String[] values = new String[] {gaugeId};
				wdb.delete("gauges", "gauge_id=?", values);
				wdb.close();
				
			}
			
		}
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		this.displayDetail();
	}
	Gauge thisGauge;
	List<WeatherDay> weatherList;
	ArrayAdapter<WeatherDay> weatherAdapter;
	GridView weatherListView;
	/**
	 * If no row matches, thisGauge and the views keep whatever they held before.
	 */
	private void displayDetail() {
		SQLiteDatabase db = new GaugeDatabase(getApplicationContext()).getReadableDatabase();
		Cursor c = db.rawQuery("select * from gauges where gauge_id=?", new String[] {String.valueOf(gaugeId)});
		if(c.moveToFirst()) {
			thisGauge = new Gauge(c);
			Gauge g = thisGauge;
			String t;
			// Type C is labelled CFS, and any other type Feet.
			if(c.getString(c.getColumnIndex("type")).equals("C")) {
				t = "CFS";
			} else {
				t = "Feet";
			}
			((TextView)findViewById(R.id.gaugeIdField)).setText(Html.fromHtml("<u>" + c.getString(c.getColumnIndex("gauge_id")) + "</u>"));
			((TextView)findViewById(R.id.nameField)).setText(c.getString(c.getColumnIndex("name")));
			// Low and high as their stored text, joined by a dash and shown in parentheses after
			// the value.
			String highlow = c.getString(c.getColumnIndex("low")) + "-" + c.getString(c.getColumnIndex("high"));
			((TextView)findViewById(R.id.valueField)).setText(c.getString(c.getColumnIndex("value")) + " " + t + " (" + highlow + ")");
			// Each getStatus call parses value again; -1 and 0 pick their own drawables, and
			// anything else gets the too-high one.
			if (g.getStatus() == 0) {
				((LinearLayout)findViewById(R.id.topTitle)).setBackgroundResource(R.drawable.bg_runable);
			} else if (g.getStatus() == -1) { 
				((LinearLayout)findViewById(R.id.topTitle)).setBackgroundResource(R.drawable.bg_toolow);
			} else {
				((LinearLayout)findViewById(R.id.topTitle)).setBackgroundResource(R.drawable.bg_toohigh);
			}
			String cfs = c.getString(c.getColumnIndex("cfs"));
			// cfs is a NOT NULL column, so it is never null here. N/A is shown bare, and any other
			// value, including the '0' default, gets a small cfs suffix.
			if (!cfs.equals("N/A")) {
				cfs = cfs + "<small>cfs</small>";
			}
			((TextView)findViewById(R.id.detailcfs)).setText(Html.fromHtml(cfs));
			((TextView)findViewById(R.id.feet)).setText(Html.fromHtml(c.getString(c.getColumnIndex("gaugeheight")) + "'"));
			((TextView)findViewById(R.id.waterTemp)).setText(Html.fromHtml(toF(c.getString(c.getColumnIndex("temperature")))));
		}
		c.close();
		db.close();
	}
	 /**
	  * Converts Celsius text to Fahrenheit HTML: "20" gives 20*1.8 + 32 = 68.0, shown as 68.0 with
	  * a small °F. Null, "0" (the column default) and unparsable text all give N/A, so a reading
	  * of exactly 0 also shows N/A.
	  */
	 private String toF(String c) {
		 String resp = "N/A";
	        if(c == null || "0".equals(c)) {
	            return resp;
	        }
	        try {
	            float f = (Float.parseFloat(c) * 1.8F) + 32F;
	            resp = String.format("%.1f", f) + "<small>\u00b0F</small> ";
	        } catch(Exception ex) { }
	        return resp;
	    }
	@Override
	protected void onPause() {
		super.onPause();
	}

}
