/*
 * Loads stored forecast days for gauges from the gaugeweather table and attaches them to each
 * Gauge. Every gauge opens and closes its own database connection, and rows come back ordered by
 * date.
 */
package com.cyvoria.ndfd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorrirex.kayakwaterdata.Gauge;
import com.lorrirex.kayakwaterdata.GaugeDatabase;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public class WeatherDB {
	/**
	 * A null list is ignored; each gauge's weatherDays is replaced, and is empty when no rows
	 * match.
	 */
	public static void loadWeather(Context context, List<Gauge> gauges) {
		if (gauges != null)
			for (int i = 0; i < gauges.size(); i++) {
				Gauge g = gauges.get(i);
				g.weatherDays = loadWeather(context, g.gaugeNumber);				
			}
	}
	
	public static List<WeatherDay> loadWeather(Context context, String gauge_id) {
		GaugeDatabase gdb = new GaugeDatabase(context);
		SQLiteDatabase db = gdb.getReadableDatabase();

		String sql = "select * from gaugeweather where gauge_id=? order by date;";
		// gauge_id is bound as a query parameter, not joined into the SQL text.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(gauge_id) });
		List<WeatherDay> weatherDays = new LinkedList<WeatherDay>();

		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				WeatherDay d = getWeatherDay(context, c);
				weatherDays.add(d);
				c.moveToNext();
			}
		}
		c.close();

		db.close();
		return weatherDays;
	}

	public static WeatherDay getWeatherDay(Context context, Cursor c) {
		WeatherDay d = new WeatherDay();
		d.date = null;
		// Fields are read in order inside one try, so a bad date string logs the error and returns
		// a day whose date and every later field stay unset.
		try {
			d.date =
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.getString(c
							.getColumnIndex("date")));
			d.hi = c.getInt(c.getColumnIndex("hi"));
			d.low = c.getInt(c.getColumnIndex("low"));
			d.weather = c.getString(c.getColumnIndex("weather"));
			d.precipitationProbability =
					c.getInt(c.getColumnIndex("precipitationProbability"));
			d.precipitationProbabilityEarly =
					c.getInt(c.getColumnIndex("precipitationProbabilityEarly"));
			d.precipitationProbabilityLate =
					c.getInt(c.getColumnIndex("precipitationProbabilityLate"));
			d.iconResource = IconMap.getIcon(d.weather);
		} catch (Exception e) {
			Log.e("Weather Format Error: ", e.toString());
		}

		return d;
	}
}
