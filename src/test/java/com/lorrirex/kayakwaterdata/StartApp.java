/*
 * Prints the title and, for each main-list row, its name, current value and a level word. It
 * asserts nothing, so it fails only if launching or building a row throws.
 */
package com.lorrirex.kayakwaterdata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.UsgsNwsStandIn;

/**
 * The README's start command: with the stand-in servers up, Robolectric, the app's host here,
 * launches the launcher activity to resumed, and this prints what the main screen then shows, one
 * line per row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		UsgsNwsStandIn.start();
		Activity a = App.launch().get();
		ListView list = a.findViewById(R.id.main_list);
		System.out.println(a.getTitle());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a new row for every entry,
			// including rows the list never laid out.
			View row = list.getAdapter().getView(i, null, list);
			// The level comes from the resource id the gauge image's drawable was created from,
			// and any id other than the two compared prints "too high".
			int status = shadowOf(((ImageView) row.findViewById(R.id.statusGauge)).getDrawable()).getCreatedFromResId();
			System.out.printf("%-20s %8s  %s%n", ((TextView) row.findViewById(R.id.streamName)).getText(),
					((TextView) row.findViewById(R.id.currentValue)).getText(),
					status == R.drawable.bg_toolow ? "too low" : status == R.drawable.bg_runable ? "runnable" : "too high");
		}
	}
}
