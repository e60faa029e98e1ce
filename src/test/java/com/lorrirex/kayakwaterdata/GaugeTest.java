/*
 * Checks Gauge.getStatus and the colours built on it. Status is 0 when the value lies within low
 * to high inclusive, 1 above high, and -1 below low.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaugeTest {

	private static Gauge gauge(String value, float high, float low) {
		Gauge g = new Gauge("1", "River", "Riv", high, low, "C");
		g.value = value;
		return g;
	}

	@Test
	public void statusIsRunnableAtEitherBoundAndOutsideBeyondThem() {
		assertEquals(0, gauge("3000", 3000, 300).getStatus());
		assertEquals(0, gauge("300", 3000, 300).getStatus());
		// Half a unit past the high already counts as above.
		assertEquals(1, gauge("3000.5", 3000, 300).getStatus());
		assertEquals(-1, gauge("299", 3000, 300).getStatus());
	}

	@Test
	public void statusStripsCommasAndReadsUnparsableTextAsZero() {
		// Commas are dropped before parsing, so "3,001" is 3001, one above the high.
		assertEquals(1, gauge("3,001", 3000, 300).getStatus());
		// "..." reads as 0, which is below a low of 300 but inside -2 to 12.
		assertEquals(-1, gauge("...", 3000, 300).getStatus());
		assertEquals(0, gauge("...", 12, -2).getStatus());
	}

	@Test
	public void coloursFollowTheStatusBands() {
		// Opaque light red when high, light blue when low and light green when runnable. The
		// background colours are the pure ones at alpha 50.
		assertEquals(Color.argb(255, 255, 150, 150), gauge("3,001", 3000, 300).getColor());
		assertEquals(Color.argb(255, 150, 150, 255), gauge("...", 3000, 300).getColor());
		assertEquals(Color.argb(255, 150, 255, 150), gauge("300", 3000, 300).getColor());
		assertEquals(Color.argb(50, 255, 0, 0), gauge("3,001", 3000, 300).getBgColor());
		assertEquals(Color.argb(50, 0, 0, 255), gauge("299", 3000, 300).getBgColor());
		assertEquals(Color.argb(50, 0, 255, 0), gauge("3000", 3000, 300).getBgColor());
	}
}
