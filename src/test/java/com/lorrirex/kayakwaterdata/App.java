/*
 * Test helpers that start the app through its launcher intent, pin the UsgsNwsStandIn clock, move
 * between activities as the system would, and read or write the gauges database directly. Each
 * database helper opens its own GaugeDatabase connection and closes it before returning, so a
 * later read sees the write.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import standin.UsgsNwsStandIn;

/** Test helpers: start the app as its launcher does and read what its screens show. */
public class App {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity to resumed; AsyncTasks run in place. */
	static ActivityController<? extends Activity> launch() throws Exception {
		// Runs each AsyncTask's background work on the calling thread. Tests still call idle to
		// run whatever it posts to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Gauges.listeners is static and outlives an activity, so entries left by an earlier test
		// are dropped before a new main screen registers.
		Gauges.listeners.clear();
		Intent i = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The class comes from the manifest's launcher entry, so tests follow whichever activity
		// the manifest names.
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Starts the stand-in servers with their clock at hour o'clock today. */
	public static void standIn(int hour) throws Exception {
		UsgsNwsStandIn.start();
		ZoneId zone = ZoneId.systemDefault();
		// Midnight today plus hour, in the system zone; 8 gives 08:00 local time.
		UsgsNwsStandIn.clock = Clock.fixed(LocalDate.now(zone).atTime(hour, 0).atZone(zone).toInstant(), zone);
	}

	/** Starts the activity that a starts next, as the system would. */
	static <T extends Activity> ActivityController<T> next(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity also removes the intent it returns, so each start is checked and
		// built once.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Taps row position of the main list and starts the detail screen that it opens. */
	static ActivityController<GaugeDetailViewActivity> detail(ListView list, int position) {
		// Passes position as the item id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next((Activity) list.getContext(), GaugeDetailViewActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sets one column of a stored gauge. */
	static void update(String gaugeId, String column, String value) {
		SQLiteDatabase db = new GaugeDatabase(context()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put(column, value);
		db.update("gauges", v, "gauge_id=?", new String[] { gaugeId });
		db.close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of view id in row position of the list. */
	static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String query(String sql, String... args) {
		SQLiteDatabase db = new GaugeDatabase(context()).getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		// Only the first column of the first row, or null when the query returns nothing.
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return s;
	}
}
