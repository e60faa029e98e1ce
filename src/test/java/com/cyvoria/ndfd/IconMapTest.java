/*
 * Checks IconMap.getIcon on real forecast summaries, including ones where an earlier, more
 * particular phrase must win over a later one, and the fallback for null or unmatched text.
 */
package com.cyvoria.ndfd;

import static org.junit.Assert.assertEquals;

import com.lorrirex.kayakwaterdata.R;

import org.junit.Test;

public class IconMapTest {

	@Test
	public void summariesMapToTheirWeatherIcons() {
		assertEquals(R.drawable.weather32, IconMap.getIcon("Sunny"));
		assertEquals(R.drawable.weather34, IconMap.getIcon("Mostly Sunny"));
		assertEquals(R.drawable.weather28, IconMap.getIcon("Mostly Cloudy"));
		assertEquals(R.drawable.weather30, IconMap.getIcon("Partly Cloudy"));
		// Also contains "rain", but "showers" sits earlier in the phrase list.
		assertEquals(R.drawable.weather11, IconMap.getIcon("Chance Rain Showers"));
		assertEquals(R.drawable.weather12, IconMap.getIcon("Rain"));
		assertEquals(R.drawable.weather16, IconMap.getIcon("Snow"));
		assertEquals(R.drawable.weather05, IconMap.getIcon("Rain And Snow"));
		// "thunder" is the first phrase, so it beats "showers".
		assertEquals(R.drawable.weather04, IconMap.getIcon("Chance Showers And Thunderstorms"));
		assertEquals(R.drawable.weather20, IconMap.getIcon("Patchy Fog"));
	}

	@Test
	public void nullOrUnknownSummaryGivesTheNotAvailableIcon() {
		assertEquals(R.drawable.weatherna, IconMap.getIcon(null));
		assertEquals(R.drawable.weatherna, IconMap.getIcon("Volcanic Ash"));
	}
}
