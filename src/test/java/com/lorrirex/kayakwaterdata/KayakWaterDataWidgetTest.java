/*
 * Creating a widget through the shadow manager runs the provider's update, and the lines are then
 * read back from the rendered view.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class KayakWaterDataWidgetTest {

	@Test
	public void widgetShowsEachStoredGaugesShortNameAndValue() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(App.context()));
		int id = widgets.createWidget(KayakWaterDataWidget.class, R.layout.widgetlayout3);
		// Seeded gauges hold "..." until a refresh stores a reading.
		assertEquals("Elkhrn ...", text(widgets, id, R.id.textView2));
		assertEquals("Gauly ...", text(widgets, id, R.id.textView22));
		// Only fifteen gauges are seeded, so the sixteenth line stays empty.
		assertEquals("", text(widgets, id, R.id.textView23));
	}

	private static String text(ShadowAppWidgetManager widgets, int id, int field) {
		return ((TextView) widgets.getViewFor(id).findViewById(field)).getText().toString();
	}
}
