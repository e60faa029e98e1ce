/*
 * Covers the main screen's life. It checks seeding the fifteen default gauges on a first start,
 * letting go of listeners and polling when destroyed, restoring the defaults from the options
 * menu, and upgrading a version 2 database found on disk.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartSeedsAndListsTheDefaultGauges() throws Exception {
		Activity a = App.launch().get();
		ListView list = a.findViewById(R.id.main_list);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("15", App.query("select count(*) from gauges"));
		assertEquals("Elkhorn", App.row(list, 0, R.id.streamName));
		assertEquals("...", App.row(list, 0, R.id.currentValue));
		assertEquals("Gauley", App.row(list, 14, R.id.streamName));
		App.update("03292470", "value", "500");
		// new Gauge(context, id) reads the row from the database, so the stored 500 is what
		// getStatus sees.
		assertEquals(0, new Gauge(a, "03292470").getStatus());
	}

	@Test
	public void aClosedMainScreenStopsPollingAndListening() throws Exception {
		ActivityController<? extends Activity> main = App.launch();
		MainActivity a = (MainActivity) main.get();
		// Runs the full shutdown path, so onPause, onStop and onDestroy all happen.
		main.pause().stop().destroy();
		assertEquals(0, Gauges.listeners.size());
		// Sleeps four seconds before checking that the handler holds no message whose what is 0.
		Thread.sleep(4000);
		assertFalse(((Handler) a.handler).hasMessages(0));
	}

	@Test
	public void resetRestoresTheDefaultsOnlyAfterYes() throws Exception {
		Activity a = App.launch().get();
		ListView list = a.findViewById(R.id.main_list);
		App.update("03289500", "name", "Edited");
		SQLiteDatabase db = new GaugeDatabase(a).getWritableDatabase();
		db.delete("gauges", "gauge_id=?", new String[] { "03192000" });
		db.close();

		// A PopupMenu supplies an empty Menu for the options to be inflated into.
		Menu menu = new PopupMenu(a, list).getMenu();
		a.onCreateOptionsMenu(menu);
		MenuItem reset = menu.findItem(R.id.repopulateDatabase);
		a.onOptionsItemSelected(reset);
		// No leaves the edited name in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertEquals("Edited", App.query("select name from gauges where gauge_id='03289500'"));

		a.onOptionsItemSelected(reset);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals("Database Reset", ShadowToast.getTextOfLatestToast());
		// Yes restores the original name and re-inserts the deleted gauge. The count is fifteen
		// again, and the open list shows all of them without a relaunch.
		assertEquals("Elkhorn", App.query("select name from gauges where gauge_id='03289500'"));
		assertEquals("15", App.query("select count(*) from gauges"));
		assertEquals(15, list.getAdapter().getCount());
	}

	@Test
	public void aVersion2DatabaseIsUpgradedAndListed() throws Exception {
		// Builds LouisvilleGauges by hand with a gauges table that lacks temperature and with no
		// gaugeweather table.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(App.context().getDatabasePath("LouisvilleGauges"), null);
		old.execSQL("CREATE TABLE `gauges` (`id` INTEGER PRIMARY KEY, `gauge_id` varchar(100), `name` varchar(100),"
				+ " `short_name` varchar(100), `value` varchar(10), `high` decimal(10,2), `low` decimal(10,2),"
				+ " `last_updated` datetime, `type` varchar(10), `state` varchar(50))");
		old.execSQL("insert into gauges (gauge_id, name, short_name, value, high, low, type) values"
				+ " ('03289500', 'Old Elkhorn', 'Elk', '500', 3000, 300, 'C')");
		old.setVersion(2);
		old.close();

		Activity a = App.launch().get();
		ListView list = a.findViewById(R.id.main_list);
		// The one existing row is kept and no defaults are added, since the database already held
		// gauges.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Old Elkhorn", App.row(list, 0, R.id.streamName));
		// The upgrade adds temperature with "0" in existing rows and creates an empty gaugeweather
		// table.
		assertEquals("0", App.query("select temperature from gauges"));
		assertEquals("0", App.query("select count(*) from gaugeweather"));
	}
}
