/*
 * Shows the stored gauges in a list and keeps the list, a progress bar and the home-screen widget
 * in step with the gauges table. loadGaugeTable reads every row into the shared gauges list, adds
 * weather through WeatherDB, notifies the adapter and redraws widgets. It runs on create, on
 * resume, after a reset and on each UpdateHandler message. Those messages come from the Gauges
 * listener and from UpdateThread, so every refresh runs on the main thread. The Go button starts a
 * GaugesUpdater run together with a new polling thread.
 */
package com.lorrirex.kayakwaterdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyvoria.ndfd.WeatherDB;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends Activity {
	
	public final static String EXTRA_MESSAGE = "com.lorrirex.kayakwaterdata.SHOWDETAIL";
	
	Context context;
	
	ProgressBar progressBar;
	
	List<Gauge> gauges;

	/**
	 * Static so UpdateHandler can reach it without an activity reference; it is assigned only
	 * after the first loadGaugeTable in onCreate.
	 */
	public static GaugeAdapter gaugeAdapter = null;

	ListView listView;
	
	UpdateHandler handler; 
	
	GaugeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this.getApplicationContext();
		
		super.onCreate(savedInstanceState);
		
		gauges = new LinkedList<Gauge>();
		
		setContentView(R.layout.activity_main);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		findViewById( R.id.go ).setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The max starts as the current gauge count; UpdateHandler later replaces it with
				// GaugesUpdater.gaugeCount.
				progressBar.setMax(gauges.size());
				new GaugesUpdater().update(context, progressBar, MainActivity.this);
				
				new UpdateThread().start();
			}
		});
		
		findViewById( R.id.addButton ).setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent( context, GaugeEdit.class );
				i.putExtra(MainActivity.EXTRA_MESSAGE, "" );
				startActivity( i );
			}
		});
		
		handler = new UpdateHandler( this );		
		// Gauges.callListeners may run on a background thread, so the update goes through the
		// handler. onDestroy removes the listener again.
		listener = new GaugeListener(){
			@Override
			public void onUpdate() {
				handler.sendMessage(new Message());
			}
		};
		Gauges.addListener( listener );
		// On a first create the static adapter is still null here, so the load skips
		// notifyDataSetChanged and the adapter below wraps the already filled list.
		loadGaugeTable();
		
		gaugeAdapter = new GaugeAdapter( this, gauges);
		listView = (ListView) findViewById(R.id.main_list);
		listView.setAdapter(gaugeAdapter);
		listView.setDivider(null);
		listView.setDividerHeight(7);
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent i = new Intent( context, GaugeDetailViewActivity.class);
				// A position past the end still opens the detail screen, but without a gauge
				// number extra.
				if ( position < gauges.size() ){
					i.putExtra( MainActivity.EXTRA_MESSAGE, gauges.get(position).gaugeNumber );
				}
				startActivity( i );
			}
			
		});
		listView.invalidate();
		new UpdateThread().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes rows changed while another screen was in front show up.
		loadGaugeTable();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, Gauges would keep posting to this destroyed activity's handler.
		Gauges.listeners.remove( listener );
	}
	
	public void updateWidgets(){
		// updateAppWidget with a ComponentName applies this one RemoteViews to every placed
		// instance of the KayakWaterDataWidget provider.
		RemoteViews rv = new RemoteViews( context.getPackageName(), R.layout.widgetlayout3 );
		ComponentName w = new ComponentName( context, KayakWaterDataWidget.class );

		KayakWaterDataWidget.setFieldValues(context, rv);
		AppWidgetManager am = AppWidgetManager.getInstance( context);
		am.updateAppWidget( w, rv );
	}

	/*
	 * Load the gauges from the gauges table
	 */
	public void loadGaugeTable() {
		// The list object is cleared rather than replaced because the adapter holds this same
		// list.
		gauges.clear();
		
		GaugeDatabase ddb = new GaugeDatabase(this.getApplicationContext());
		SQLiteDatabase db = ddb.getReadableDatabase();

		Cursor c = db.rawQuery("select * from gauges", null);

		// On an empty table moveToFirst returns false and the list stays empty.
		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				Gauge g = new Gauge(c);
				gauges.add(g);
				c.moveToNext();
			}
		}
		c.close();
		db.close();

		// Weather is attached only after all gauges are read, so it sees the full list.
		WeatherDB.loadWeather(this, gauges);

		if (gaugeAdapter != null) {
			gaugeAdapter.notifyDataSetChanged();
		}
		
		updateWidgets();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Reset Database")
		.setMessage("Are you sure you want to reset the database?\n\n" +
				"This will erase all gauges and restore them to the default settings.")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetDatabase();
				Toast msg = Toast.makeText(MainActivity.this, "Database Reset", Toast.LENGTH_LONG);
				msg.show();
			}

		}).setNegativeButton("No", null).show();

		return true;
	}

	private void resetDatabase(){
		GaugeDatabase gd = new GaugeDatabase( this );
		SQLiteDatabase wdb = gd.getWritableDatabase();
		wdb.delete( "gauges", "", null );
		// Default rows are inserted through the same writable connection before it closes, then
		// the list reloads from the table.
		gd.createInitialEntries(wdb);
		wdb.close();
		loadGaugeTable();

	}
	
	private static class UpdateHandler extends Handler {
		
		/**
		 * The weak reference keeps a queued message from holding the activity in memory.
		 */
		WeakReference<MainActivity> activity;		
		
		UpdateHandler(MainActivity activity){
			this.activity = new WeakReference<MainActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message m){
			MainActivity ma = activity.get();
			
			ma.loadGaugeTable();
			
			if ( MainActivity.gaugeAdapter != null ){
				MainActivity.gaugeAdapter.notifyDataSetChanged();
			}
			if ( ma.progressBar != null ){
				// Example: with gaugeCount 8 and currentIndex 3 the bar shows 3 of 8; once
				// currentIndex reaches 8 the bar is hidden.
				if ( GaugesUpdater.gaugeCount <= GaugesUpdater.currentIndex ){
					ma.progressBar.setVisibility( View.INVISIBLE );
				} else {
					ma.progressBar.setVisibility( View.VISIBLE );
					ma.progressBar.setMax( GaugesUpdater.gaugeCount );
					ma.progressBar.setProgress( GaugesUpdater.currentIndex );					
				}
			}
		}
	}
	
	/**
	 * Sends a refresh message every 3 s, 200 times, so about 10 minutes in all (200 × 3000 ms),
	 * and stops once the activity is destroyed.
	 */
	private class UpdateThread extends Thread {
		
		@Override
		public void run(){
			for ( int i = 0; i < 200; i++ ){
				try {
					sleep( 3000 );
				} catch ( Exception e){ }
				// Checked after each sleep, so the thread ends within about 3 s of the activity
				// being destroyed; an interrupted sleep just shortens that wait.
				if ( isDestroyed() )
					return;
				handler.sendMessage(new Message());
			}
		}
	}
}
