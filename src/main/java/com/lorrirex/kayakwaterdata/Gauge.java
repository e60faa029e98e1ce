/*
 * Holds one river gauge: its identity, alert thresholds and latest readings, filled either from
 * explicit values or from a row of the gauges table. getStatus, getColor and getBgColor each parse
 * value the same way, dropping commas and treating anything unparsable as 0. Each then compares
 * the result strictly against high first and low second, so a value equal to a threshold counts as
 * in range. Callers branch on the -1, 0 or 1 that getStatus returns.
 */
package com.lorrirex.kayakwaterdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.cyvoria.ndfd.WeatherDay;

import java.util.Date;
import java.util.List;

public class Gauge {
	public String gaugeNumber;
	public String name;
	public String shortName;
	/**
	 * Stored as text; a new gauge holds the placeholder "..." until a reading arrives, and the
	 * status methods read that as 0.
	 */
	public String value;
	/**
	 * A value above high is status 1 and a value below low is -1.
	 */
	public float high;
	public float low;
	public String type;
	public int id;
	public String lastUpdated;
	public String waterTemp ;
    public String waterTempTime;
    public String cfs;
    public String cfsTime;
    public String heightFt;
    public String heightFtTime;
	public float latitude;
	public float longitude;
	public boolean lastUpdateOk;
	public String lastAttemptUpdate;

	/**
	 * Stays null unless a caller assigns it.
	 */
	public java.util.List<WeatherDay> weatherDays = null;
	public int getStatus() {
		int s = 0;
				float val;
		try {
			// Example: "3,200" with high 3000 and low 300 gives 3200 > 3000, so status 1; "..."
			// gives 0, which is below a low of 300, so -1.
			val = Float.parseFloat(value.replace(",", ""));
		} catch (Exception e) {
			val = 0;
		}
		if (val > high) {
			s = 1;
		} else if (val < low) {
			s = -1;
		}
		return s;
	}
	public int getColor() {
		float val;
		int c;
		try {
			val = Float.parseFloat(value.replace(",", ""));
		} catch (Exception e) {
			val = 0;
		}
		if (val > high) {
			// Opaque light tint per band: red above high, blue below low, green between, using the
			// same order of tests as getStatus.
			c =  Color.argb(255, 255, 150, 150);
		} else if (val < low) {
			c = Color.argb(255, 150, 150, 255);
		} else {
			 c = Color.argb(255, 150, 255, 150);
		}
		return c;
	}
	public int getBgColor() {
		float val;
		int c;
		try {
			val = Float.parseFloat(value.replace(",", ""));
		} catch (Exception e) {
			val = 0;
		}
		if (val > high) {
			// Same bands at alpha 50 of 255, giving a translucent background.
			c =  Color.argb(50, 255, 0, 0);
		} else if (val < low) {
			c = Color.argb(50, 0, 0, 255);
		} else {
			 c = Color.argb(50, 0, 255, 0);
		}
		return c;
	}
	public Gauge(String gaugeNumber, String name, String shortName, float high, float low, String type) {
		super();
		this.gaugeNumber = gaugeNumber;
		this.name = name;
		this.shortName = shortName;
		this.value = "...";
		this.high = high;
		this.low = low;
		// Both timestamps use Date.toString, not the yyyy-MM-dd HH:mm:ss text that the database
		// seeds.
		this.lastUpdated = new java.util.Date().toString();
		this.type = type;
		this.id = 0;
		lastUpdateOk = true;
		lastAttemptUpdate = new java.util.Date().toString();
	}
	
	/**
	 * Looks the row up by gauge_id; if no row matches, every field keeps its Java default (null, 0
	 * or false).
	 */
	public Gauge(Context context, String gaugeNumber) {
		GaugeDatabase gdb = new GaugeDatabase(context);
		SQLiteDatabase rdb = gdb.getReadableDatabase();
		Cursor c = rdb.rawQuery("select * from gauges where gauge_id=?", new String[] {String.valueOf(gaugeNumber)});
		if(c.moveToFirst()) {
			loadFromCursor(c);			
		}
		c.close();
		rdb.close();
	}
	/**
	 * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
	 */
	public Gauge(Cursor c) {
		loadFromCursor(c);
	}
	
	/**
	 * Expects the full version 3 gauges columns, as returned by select *; lastUpdateOk,
	 * lastAttemptUpdate and weatherDays are not taken from the row.
	 */
	private void loadFromCursor(Cursor c) {
			this.id = c.getInt(c.getColumnIndex("id"));
			this.gaugeNumber = c.getString(c.getColumnIndex("gauge_id"));
			this.shortName = c.getString(c.getColumnIndex("short_name"));
			this.name = c.getString(c.getColumnIndex("name"));
			this.value = c.getString(c.getColumnIndex("value"));
			this.high = c.getFloat(c.getColumnIndex("high"));
			this.low = c.getFloat(c.getColumnIndex("low"));
			this.type = c.getString(c.getColumnIndex("type"));
			this.lastUpdated = c.getString(c.getColumnIndex("last_updated"));
			this.waterTemp = c.getString(c.getColumnIndex("temperature"));
			this.waterTempTime = c.getString(c.getColumnIndex("temperature_updatetime"));
			this.cfs = c.getString(c.getColumnIndex("cfs"));
			this.cfsTime = c.getString(c.getColumnIndex("cfs_updatetime"));
			this.heightFt = c.getString(c.getColumnIndex("gaugeheight"));
			this.heightFtTime = c.getString(c.getColumnIndex("gaugeheight_updatetime"));
			this.latitude = c.getFloat(c.getColumnIndex("latitude"));
			this.longitude = c.getFloat(c.getColumnIndex("longitude"));

	}
	
}
