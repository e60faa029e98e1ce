/*
 * Runs a full refresh from the main screen's go button against the UsgsNwsStandIn servers at
 * 08:00. It checks what lands in the gauges and gaugeweather tables, the list rows, the progress
 * bar and the widget. The second test makes one site return no readings and adds a gauge outside
 * the forecast area, to show that each failure stays with its own gauge.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoria.ndfd.IconMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.UsgsNwsStandIn;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	@Test
	public void goStoresEveryReadingAndForecastAndTheListShowsThem() throws Exception {
		App.standIn(8);
		Activity a = App.launch().get();
		// With AsyncTasks run in place, idle then delivers the results they post to the main
		// looper.
		a.findViewById(R.id.go).performClick();
		App.idle();

		assertEquals("1250", App.query("select value from gauges where gauge_id='03289500'"));
		assertEquals("1250|4.12|7.5|38.2837|-84.8044", App.query("select cfs || '|' || gaugeheight || '|' || temperature"
				+ " || '|' || round(latitude, 4) || '|' || round(longitude, 4) from gauges where gauge_id='03289500'"));
		// This gauge stores 12.4 as its value and N/A for flow.
		assertEquals("12.4|N/A", App.query("select value || '|' || cfs from gauges where gauge_id='03292494'"));
		assertEquals("N/A", App.query("select temperature from gauges where gauge_id='03303000'"));
		// Flow and temperature are stored with the same update time.
		assertEquals(App.query("select cfs_updatetime from gauges where gauge_id='03289500'"),
				App.query("select temperature_updatetime from gauges where gauge_id='03289500'"));
		// Fifteen gauges times seven forecast days.
		assertEquals("105", App.query("select count(*) from gaugeweather"));
		assertEquals("7", App.query("select count(distinct date(date)) from gaugeweather where gauge_id='03185400'"));

		ListView list = a.findViewById(R.id.main_list);
		View row = list.getAdapter().getView(0, null, list);
		// The list shows the value with a leading space.
		assertEquals(" 1250", ((TextView) row.findViewById(R.id.currentValue)).getText().toString());
		assertEquals(R.drawable.bg_runable, resourceOf(row, R.id.statusGauge));
		String weather = App.query("select weather from gaugeweather where gauge_id='03289500' order by date");
		// The first day's icon is whatever IconMap gives for the earliest stored forecast row.
		assertEquals(IconMap.getIcon(weather), resourceOf(row, R.id.weatherDay1));
		// Hidden once the refresh completes.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(a));
		int id = widgets.createWidget(KayakWaterDataWidget.class, R.layout.widgetlayout3);
		// A widget created after the refresh shows the stored reading.
		assertEquals("Elkhrn 1250", ((TextView) widgets.getViewFor(id).findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void aSiteWithoutLocationKeepsItsOwnAndAFailedForecastKeepsTheStoredOne() throws Exception {
		App.standIn(8);
		// Re-registers this site with its last three values null. The finally block puts the usual
		// values back, since UsgsNwsStandIn keeps them across tests.
		UsgsNwsStandIn.site("03292470", "HARRODS CREEK NEAR LA GRANGE, KY", 38.392, -85.49, null, null, null);
		try {
			Activity a = App.launch().get();
			App.update("03292470", "latitude", "38.392");
			App.update("03292470", "longitude", "-85.49");
			// A gauge the water services lack, stored at a point outside the forecast area.
			SQLiteDatabase db = new GaugeDatabase(a).getWritableDatabase();
			db.execSQL("insert into gauges (gauge_id, type, latitude, longitude) values ('09999999', 'C', 10, 10)");
			db.execSQL("insert into gaugeweather (gauge_id, date, hi, low, weather) values ('09999999', '2026-12-14 06:00:00', 80, 70, 'Sunny')");
			db.close();
			a.findViewById(R.id.go).performClick();
			App.idle();

			// The value becomes N/A while the stored latitude and longitude stay.
			assertEquals("N/A|38.392|-85.49", App.query("select value || '|' || round(latitude, 3) || '|' || round(longitude, 2)"
					+ " from gauges where gauge_id='03292470'"));
			// The forecast is still fetched for this gauge's location and gives seven days.
			assertEquals("7", App.query("select count(distinct date(date)) from gaugeweather where gauge_id='03292470'"));
			// The forecast for 09999999 fails, and its one stored row is left as it was.
			assertEquals("Sunny", App.query("select group_concat(weather) from gaugeweather where gauge_id='09999999'"));
			// Other gauges still refresh despite these failures.
			assertEquals("1250", App.query("select value from gauges where gauge_id='03289500'"));
		} finally {
			UsgsNwsStandIn.site("03292470", "HARRODS CREEK NEAR LA GRANGE, KY", 38.392, -85.49, 95.0, 1.9, null);
		}
	}

	private static int resourceOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
