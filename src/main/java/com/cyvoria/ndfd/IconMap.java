/*
 * Picks a drawable for a forecast summary by lowercasing it in the US locale and scanning phrases
 * in order. The first phrase found anywhere in the text returns the icon at the same index, and
 * null or unmatched text returns weatherna.
 */
package com.cyvoria.ndfd;

import com.lorrirex.kayakwaterdata.R;

import java.util.Locale;

/**
 * Maps an NWS weather summary, such as "Chance Rain Showers", to one of the weather icons. The
 * first phrase that the summary contains wins, so the more particular phrases come first.
 */
public class IconMap {

	/**
	 * Order settles overlaps: "Chance Rain Showers" holds both "showers" (index 8) and "rain"
	 * (index 9), so it gets the showers icon.
	 */
	static String[] phrases = { "thunder", "rain and snow", "freezing", "sleet", "blowing snow",
			"heavy snow", "snow", "drizzle", "showers", "rain", "fog", "haze", "smoke", "dust",
			"wind", "breezy", "hot", "cold", "mostly cloudy", "partly", "cloudy", "mostly sunny",
			"sunny", "clear", "fair" };

	/**
	 * Runs parallel to phrases, one entry per index, so both arrays must stay the same length when
	 * a phrase is added or moved.
	 */
	static int[] icons = { R.drawable.weather04, R.drawable.weather05, R.drawable.weather10,
			R.drawable.weather18, R.drawable.weather15, R.drawable.weather41, R.drawable.weather16,
			R.drawable.weather09, R.drawable.weather11, R.drawable.weather12, R.drawable.weather20,
			R.drawable.weather21, R.drawable.weather22, R.drawable.weather19, R.drawable.weather24,
			R.drawable.weather24, R.drawable.weather36, R.drawable.weather25, R.drawable.weather28,
			R.drawable.weather30, R.drawable.weather26, R.drawable.weather34, R.drawable.weather32,
			R.drawable.weather32, R.drawable.weather34 };

	public static int getIcon(String weather) {
		if (weather != null) {
			String w = weather.toLowerCase(Locale.US);
			for (int i = 0; i < phrases.length; i++) {
				if (w.contains(phrases[i]))
					return icons[i];
			}
		}
		return R.drawable.weatherna;
	}
}
