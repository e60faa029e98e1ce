/*
 * Drives the add, detail, edit and delete screens over the seeded database of fifteen gauges. It
 * uses App to launch the main screen, follow the intents each button starts, and query the rows
 * the screens write. Readings and forecast rows are written into the database before a screen
 * opens, so each view's text and drawables can be checked against known numbers.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GaugeScreensTest {

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void addInsertsTheFormAsAFeetGaugeThatTheListShows() throws Exception {
		ActivityController<? extends Activity> main = App.launch();
		main.get().findViewById(R.id.addButton).performClick();
		GaugeEdit e = App.next(main.get(), GaugeEdit.class).get();
		set(e, R.id.editGaugeIdField, "03277200");
		set(e, R.id.editNameField, "Red River");
		set(e, R.id.editShortNameField, "Red");
		set(e, R.id.editValueField, "2.5");
		set(e, R.id.editHighField, "6");
		set(e, R.id.editLowField, "1.5");
		((Spinner) e.findViewById(R.id.editTypeField)).setSelection(1);
		e.findViewById(R.id.editSaveButton).performClick();
		// Saving finishes the edit screen and returns to the main screen.
		assertTrue(e.isFinishing());
		assertEquals("Red River|Red|2.5|6|1.5|F", App.query("select name || '|' || short_name || '|' || value || '|' || high"
				+ " || '|' || low || '|' || type from gauges where gauge_id='03277200'"));

		// Pausing and resuming makes the main screen reload its list. The list then holds the
		// fifteen seeded gauges plus this one at the last position, 15.
		main.pause().resume();
		ListView list = main.get().findViewById(R.id.main_list);
		assertEquals(16, list.getAdapter().getCount());
		assertEquals("Red River", App.row(list, 15, R.id.streamName));
	}

	@Test
	public void detailShowsTheGaugeItsReadingsAndItsWeather() throws Exception {
		App.update("03289500", "value", "1250");
		App.update("03289500", "cfs", "1250");
		App.update("03289500", "gaugeheight", "4.12");
		// Temperature is stored in Celsius, so 20 shows as 20 × 9/5 + 32 = 68.0°F.
		App.update("03289500", "temperature", "20");
		SQLiteDatabase db = new GaugeDatabase(App.context()).getWritableDatabase();
		// Two forecast days. The second has a low of 0, to check how a missing low is shown.
		db.execSQL("insert into gaugeweather (gauge_id, date, hi, low, weather, precipitationProbability)"
				+ " values ('03289500', '2026-12-14 06:00:00', 75, 52, 'Sunny', 40),"
				+ " ('03289500', '2026-12-15 06:00:00', 75, 0, 'Rain', 90)");
		db.close();
		// Row 0 of the list is the Elkhorn gauge, 03289500.
		GaugeDetailViewActivity d = App.detail(App.launch().get().findViewById(R.id.main_list), 0).get();

		assertEquals("03289500", App.text(d, R.id.gaugeIdField));
		assertEquals("Elkhorn", App.text(d, R.id.nameField));
		// Shows the value, the unit and the low-high range. 1250 lies between 300 and 3000, so the
		// title gets the runnable background.
		assertEquals("1250 CFS (300-3000)", App.text(d, R.id.valueField));
		assertEquals(R.drawable.bg_runable, shadowOf(d.findViewById(R.id.topTitle).getBackground()).getCreatedFromResId());
		assertEquals("1250cfs", App.text(d, R.id.detailcfs));
		assertEquals("4.12'", App.text(d, R.id.feet));
		assertEquals("68.0°F", App.text(d, R.id.waterTemp).trim());

		GridView grid = d.findViewById(R.id.weatherList);
		assertEquals(2, grid.getAdapter().getCount());
		View day = grid.getAdapter().getView(0, null, grid);
		// The first row's date falls on a Monday, and "Sunny" maps to weather32 through IconMap.
		assertEquals("Mon Sunny 75/52 40%", ((TextView) day.findViewById(R.id.weatherDay)).getText() + " "
				+ ((TextView) day.findViewById(R.id.weatherDescription)).getText() + " "
				+ ((TextView) day.findViewById(R.id.weatherHiLow)).getText() + " "
				+ ((TextView) day.findViewById(R.id.weatherPrecip)).getText());
		assertEquals(R.drawable.weather32, shadowOf(((ImageView) day.findViewById(R.id.weatherIcon)).getDrawable()).getCreatedFromResId());
		View next = grid.getAdapter().getView(1, null, grid);
		// A low of 0 is left out, so only the high is shown.
		assertEquals("Hi 75", ((TextView) next.findViewById(R.id.weatherHiLow)).getText().toString());
	}

	@Test
	public void temperatureShowsInFahrenheitOrNA() throws Exception {
		ListView list = App.launch().get().findViewById(R.id.main_list);
		// Each detail screen is opened fresh after the update so it reads the new value. Both 0
		// and "N/A" show as N/A.
		App.update("03289500", "temperature", "0");
		assertEquals("N/A", App.text(App.detail(list, 0).get(), R.id.waterTemp));
		App.update("03289500", "temperature", "N/A");
		assertEquals("N/A", App.text(App.detail(list, 0).get(), R.id.waterTemp));
		App.update("03289500", "temperature", "-5");
		// -5 × 9/5 + 32 = 23.0.
		assertEquals("23.0°F", App.text(App.detail(list, 0).get(), R.id.waterTemp).trim());
	}

	@Test
	public void deleteRemovesTheGaugeOnlyAfterYes() throws Exception {
		// Row 1 is gauge 03303000.
		GaugeDetailViewActivity d = App.detail(App.launch().get().findViewById(R.id.main_list), 1).get();
		d.findViewById(R.id.detailDeleteButton).performClick();
		// No keeps both the screen and the row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertFalse(d.isFinishing());
		assertEquals("1", App.query("select count(*) from gauges where gauge_id='03303000'"));

		d.findViewById(R.id.detailDeleteButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(d.isFinishing());
		assertEquals("0", App.query("select count(*) from gauges where gauge_id='03303000'"));
		// The fifteen seeded gauges less the one deleted.
		assertEquals("14", App.query("select count(*) from gauges"));
	}

	@Test
	public void editFillsTheFormAndSaveUpdatesOrRenamesTheRow() throws Exception {
		// Row 3 is gauge 03292494, a feet gauge with a range of 0 to 13 and no reading yet.
		ActivityController<GaugeDetailViewActivity> d = App.detail(App.launch().get().findViewById(R.id.main_list), 3);
		d.get().findViewById(R.id.detailEditButton).performClick();
		GaugeEdit e = App.next(d.get(), GaugeEdit.class).get();
		assertEquals("03292494", App.text(e, R.id.editGaugeIdField));
		assertEquals("Ohio River at Zorn|Ohio|...|13|0", App.text(e, R.id.editNameField) + "|" + App.text(e, R.id.editShortNameField)
				+ "|" + App.text(e, R.id.editValueField) + "|" + App.text(e, R.id.editHighField) + "|" + App.text(e, R.id.editLowField));
		assertEquals(1, ((Spinner) e.findViewById(R.id.editTypeField)).getSelectedItemPosition());

		set(e, R.id.editNameField, "Ohio at Zorn Avenue");
		e.findViewById(R.id.editSaveButton).performClick();
		// Resuming the detail screen rereads the row, so the new name shows with the unchanged
		// "..." value.
		d.pause().resume();
		assertEquals("Ohio at Zorn Avenue", App.text(d.get(), R.id.nameField));
		assertEquals("... Feet (0-13)", App.text(d.get(), R.id.valueField));

		d.get().findViewById(R.id.detailEditButton).performClick();
		e = App.next(d.get(), GaugeEdit.class).get();
		set(e, R.id.editGaugeIdField, "03292500");
		set(e, R.id.editNameField, "Ohio Renamed");
		((Spinner) e.findViewById(R.id.editTypeField)).setSelection(0);
		// A changed gauge id replaces the row rather than adding one: the old id is gone and the
		// count stays at 15.
		e.findViewById(R.id.editSaveButton).performClick();
		assertEquals("0", App.query("select count(*) from gauges where gauge_id='03292494'"));
		assertEquals("Ohio Renamed|C", App.query("select name || '|' || type from gauges where gauge_id='03292500'"));
		assertEquals("15", App.query("select count(*) from gauges"));
	}

	@Test
	public void tappingTheIdOrADayOpensTheUsgsOrForecastPage() throws Exception {
		App.update("03289500", "latitude", "38.25");
		App.update("03289500", "longitude", "-84.75");
		SQLiteDatabase db = new GaugeDatabase(App.context()).getWritableDatabase();
		db.execSQL("insert into gaugeweather (gauge_id, date, hi, low, weather) values ('03289500', '2026-12-14 06:00:00', 50, 30, 'Sunny')");
		db.close();
		GaugeDetailViewActivity d = App.detail(App.launch().get().findViewById(R.id.main_list), 0).get();

		d.findViewById(R.id.gaugeIdField).performClick();
		Intent page = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The gauge id is appended to the USGS page as its query string.
		assertEquals("http://waterdata.usgs.gov/usa/nwis/uv?03289500", page.getDataString());

		GridView grid = d.findViewById(R.id.weatherList);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent forecast = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forecast.getAction());
		// Latitude and longitude are written with six decimals, so 38.25 becomes 38.250000.
		assertEquals("http://forecast.weather.gov/MapClick.php?lat=38.250000&lon=-84.750000", forecast.getDataString());
	}
}
