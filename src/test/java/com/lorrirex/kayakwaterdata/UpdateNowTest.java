/*
 * Presses GaugeEdit's update-now button, confirms its dialog, and then checks the value that
 * reaches the gauges table, the edit field and the already launched main list.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateNowTest {

	/**
	 * Opens GaugeEdit for one gauge id passed under MainActivity.EXTRA_MESSAGE, clicks update-now,
	 * accepts the latest alert with its positive button, and calls App.idle before returning the
	 * activity.
	 */
	private static GaugeEdit updateNow(String gaugeId) {
		Intent i = new Intent(App.context(), GaugeEdit.class).putExtra(MainActivity.EXTRA_MESSAGE, gaugeId);
		GaugeEdit e = Robolectric.buildActivity(GaugeEdit.class, i).setup().get();
		e.findViewById(R.id.updateNow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		return e;
	}

	@Test
	public void updateNowStoresTheNewRiverConversionAndTheListFollows() throws Exception {
		App.standIn(8);
		ListView list = App.launch().get().findViewById(R.id.main_list);
		GaugeEdit e = updateNow("03185400");

		// The stored value is a conversion of the 3.60 ft gage height: -4.66 + 1.33 × 3.60 =
		// 0.128, stored as " 0.13" with a leading space.
		String expected = String.format(" %.2f", -4.66f + 1.33f * 3.60f);
		assertEquals(expected, App.query("select value from gauges where gauge_id='03185400'"));
		assertEquals(expected, App.text(e, R.id.editValueField));
		// Row 13 of the list launched before the update shows the new value, so the list picks up
		// the database change.
		assertEquals("New WV", App.row(list, 13, R.id.streamName));
		assertEquals(" 0.13", App.row(list, 13, R.id.currentValue));
	}

	@Test
	public void updateNowScrapesTheFeetValueAndKeepsAGaugeTheServerLacks() throws Exception {
		App.standIn(8);
		App.launch();
		updateNow("03518500");
		// Tellico's gage height in UsgsNwsStandIn is 1.9, stored with two decimals as " 1.90".
		assertEquals(" 1.90", App.query("select value from gauges where gauge_id='03518500'"));

		// A gauge that UsgsNwsStandIn lacks is written straight into the table, so an update that
		// finds no value must leave "42" in place.
		SQLiteDatabase db = new GaugeDatabase(App.context()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("gauge_id", "09999999");
		v.put("value", "42");
		v.put("type", "C");
		db.insert("gauges", null, v);
		db.close();
		updateNow("09999999");
		assertEquals("42", App.query("select value from gauges where gauge_id='09999999'"));
	}
}
