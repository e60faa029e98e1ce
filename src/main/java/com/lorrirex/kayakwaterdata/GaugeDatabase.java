/*
 * Opens the app's SQLite store, schema version 3. It holds a gauges table of thresholds and latest
 * readings and a gaugeweather table of forecast days. A fresh install runs onCreate, which builds
 * both tables and seeds fifteen gauges. A database at version 2 is brought to the same gauges
 * columns by onUpgrade. Gauge.loadFromCursor reads the gauges columns by name, so both schema
 * paths must stay in step.
 */
package com.lorrirex.kayakwaterdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GaugeDatabase extends SQLiteOpenHelper {
	/**
	 * Readings and their update times are text columns defaulting to '0'. GaugeDetailViewActivity
	 * shows a temperature of '0' as N/A.
	 */
	String createTable = "CREATE TABLE `gauges` ( "
			+ "`id` INTEGER PRIMARY KEY," + "`gauge_id` varchar(100) DEFAULT NULL,"
			+ "`name` varchar(100) DEFAULT NULL,"
			+ "`short_name` varchar(100) DEFAULT NULL,"
			+ "`value` varchar(10) DEFAULT NULL,"
			+ "`high` decimal(10,2) DEFAULT NULL,"
			+ "`low` decimal(10,2) DEFAULT NULL,"
			+ "`last_updated` datetime DEFAULT NULL,"
			+ "`type` varchar(10) DEFAULT NULL," + "`state` varchar(50) DEFAULT NULL"
			+ ",cfs varchar (10) not null default '0'" +
			",gaugeheight varchar (10) not null default '0'" +
			",temperature varchar (10) not null default '0'" +
			",cfs_updatetime varchar (30) not null default '0'" +
			",gaugeheight_updatetime varchar (30) not null default '0'" +
			",temperature_updatetime varchar (30) not null default '0'" +
			",latitude decimal (20, 15)not null default 0" +
			",longitude decimal (20, 15)not null default 0)";

	/**
	 * One row per forecast day for a gauge_id; created fills itself from CURRENT_TIMESTAMP when
	 * omitted.
	 */
	String createWeatherTable = "CREATE TABLE `gaugeweather` "
			+ "(`id` INTEGER PRIMARY KEY,"
			+ "`gauge_id` varchar(100) DEFAULT NULL,"
			+ "`created` datetime DEFAULT CURRENT_TIMESTAMP,"
			+ "`date` datetime default null,"
			+ "`hi` integer DEFAULT NULL,"
			+ "`low` integer DEFAULT NULL,"
			+ "`weather` varchar(100) DEFAULT NULL,"
			+ "`precipitationProbability` integer DEFAULT NULL,"
			+ "`precipitationProbabilityEarly` decimal(10,2) DEFAULT NULL,"
			+ "`precipitationProbabilityLate` decimal(10,2) DEFAULT NULL,"
			+ "`icon` varchar(100) DEFAULT NULL" + ")";

	Context context;

	public GaugeDatabase(Context context) {
		// The name selects the database file. Raising the version number makes existing installs
		// run onUpgrade.
		super(context, "LouisvilleGauges", null, 3);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One failure logs and skips the rest, so if the weather table cannot be created, the
		// gauges are not seeded either.
		try {
			db.execSQL(createTable);
			db.execSQL(createWeatherTable);
			createInitialEntries(db);
		} catch (Exception e) {
			Log.e("Error", "Error creating initial database");
			Log.e("Error", e.toString());
		}
	}

	/**
	 * The detail screen labels type C as CFS and any other type as Feet. high and low bound the
	 * runnable range in those units.
	 */
	public void createInitialEntries(SQLiteDatabase db) {
		addGauge(db, "03289500", "Elkhorn", "Elkhrn", 3000, 300, "C", "KY");
		addGauge(db, "03303000", "Blue River Corydon", "Blue", 2000, 300, "C",
				"IN");
		addGauge(db, "03298000", "Floyds Fork", "Floyds", 1000, 100, "C", "KY");
		addGauge(db, "03292494", "Ohio River at Zorn", "Ohio", 13, 0, "F", "KY");
		addGauge(db, "03294500", "Falls of the Ohio", "Falls", 40, 0, "F", "KY");
		addGauge(db, "03292470", "Harrods Creek", "Hards", 1000, 250, "C", "KY");
		addGauge(db, "03410210", "Big South Fork", "BSF", 10000, 500, "C", "TN");
		addGauge(db, "03404000", "Cumberland BTF", "Cmbln", 16000, 400, "C", "KY");
		addGauge(db, "03406500", "Rockcastle", "Rock", 3000, 200, "C", "KY");
		addGauge(db, "03465500", "Nolichucky", "Nolich", 3000, 500, "C", "KY");
		addGauge(db, "03538830", "Obed", "Obed", 1000, 250, "C", "TN");
		addGauge(db, "03518500", "Tellico", "Tellico", 4, 1.3f, "F","KY");
		addGauge(db, "02176930", "Chattooga", "Chatto", 1200, 350, "C", "KY");
		// A negative low means a value of 0, which is what the "..." placeholder parses to, falls
		// inside the range.
		addGauge(db, "03185400", "New WV", "New", 12, -2, "F", "WV");
		addGauge(db, "03192000", "Gauley", "Gauly", 5000, 500, "C", "WV");
	}

	/**
	 * Only identity, thresholds and state are set, so the readings take their column defaults.
	 * value starts as "..." and last_updated as a fixed past time in yyyy-MM-dd HH:mm:ss form.
	 */
	private void addGauge(SQLiteDatabase db, String gauge, String name,
			String shortname, float high, float low, String type, String state) {
		ContentValues v = new ContentValues();
		v.put("gauge_id", gauge);
		v.put("name", name);
		v.put("short_name", shortname);
		v.put("high", high);
		v.put("low", low);
		v.put("type", type);
		v.put("state", state);
		v.put("value", "...");
		v.put("last_updated", "2000-01-01 00:00:00");
		db.insert("gauges", null, v);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only a version 2 database is altered; from any other old version nothing changes.
			if (oldVersion == 2) {// only upgrade 2-3 adding in tables
				// If this or any later statement throws, the remaining columns are not added; for
				// example, an existing gaugeweather table stops every alter.
				db.execSQL(createWeatherTable);
				// SQLite adds a NOT NULL column only when it has a non-null default, so each
				// column here carries one.
				db.execSQL("alter table gauges add cfs varchar (10) not null default '0'");
				db.execSQL("alter table gauges add gaugeheight varchar (10) not null default '0'");
				db.execSQL("alter table gauges add temperature varchar (10) not null default '0'");
				db.execSQL("alter table gauges add cfs_updatetime varchar (30) not null default '0'");
				db.execSQL("alter table gauges add gaugeheight_updatetime varchar (30) not null default '0'");
				db.execSQL("alter table gauges add temperature_updatetime varchar (30) not null default '0'");
				db.execSQL("alter table gauges add latitude decimal (20, 15)not null default 0");
				db.execSQL("alter table gauges add longitude decimal (20, 15)not null default 0");
			}
		} catch (Exception ex) {
			Log.e("Error", ex.toString());
		}
	}

}
