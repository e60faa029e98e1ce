/*
 * Renders the stored gauges onto a home-screen widget. onUpdate builds one RemoteViews, fills its
 * text lines from the gauges table through setFieldValues, and pushes that same view to every
 * widget id.
 */
package com.lorrirex.kayakwaterdata;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

/**
 * Home-screen widget: one line per stored gauge, its short name and value.
 */
public class KayakWaterDataWidget extends AppWidgetProvider {

	/**
	 * Text views in display order. The first 23 gauges the query returns get a line each, and any
	 * beyond that are not shown.
	 */
	static int[] fields = { R.id.textView2, R.id.textView4, R.id.textView6, R.id.textView8,
			R.id.textView10, R.id.textView12, R.id.textView14, R.id.textView15, R.id.textView16,
			R.id.textView17, R.id.textView18, R.id.textView19, R.id.textView20, R.id.textView21,
			R.id.textView22, R.id.textView23, R.id.textView24, R.id.textView25, R.id.textView26,
			R.id.textView27, R.id.textView28, R.id.textView29, R.id.textView30 };

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widgetlayout3);
		setFieldValues(context, rv);
		appWidgetManager.updateAppWidget(appWidgetIds, rv);
	}

	/**
	 * Fills the widget's lines from the gauges table; lines past the last gauge are left blank.
	 */
	public static void setFieldValues(Context context, RemoteViews rv) {
		SQLiteDatabase db = new GaugeDatabase(context).getReadableDatabase();
		Cursor c = db.rawQuery("select short_name, value from gauges", null);
		for (int i = 0; i < fields.length; i++) {
			String line = "";
			// moveToPosition fails once i passes the last row, so with 15 gauges the sixteenth and
			// later lines get "", which clears any older text.
			if (c.moveToPosition(i)) {
				line = c.getString(0) + " " + c.getString(1);
			}
			rv.setTextViewText(fields[i], line);
		}
		// The cursor is closed before its database, which this method opened and owns.
		c.close();
		db.close();
	}
}
