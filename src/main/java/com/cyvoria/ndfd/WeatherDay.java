/*
 * Holds one calendar day's forecast: high and low, early, late and combined precipitation chances,
 * day and late summaries, icon link and resource. Unset Integer fields stay null.
 */
package com.cyvoria.ndfd;

import java.util.Date;

public class WeatherDay {
	public Date date;
	public Integer hi;
	public Integer low;
	public Integer precipitationProbability;
	public Integer precipitationProbabilityEarly;
	public Integer precipitationProbabilityLate;
	public String weather;
	public String weatherLate;
	public String icon;
	public int iconResource;

	@Override
	public String toString() {
		return String.format("%d/%d %d,%d,%d %s %s", hi, low,
				precipitationProbability, precipitationProbabilityEarly,
				precipitationProbabilityLate, weather, icon);
	}
}
