/*
 * Fetches a forecast from the UsgsNwsStandIn servers with their clock pinned to a chosen hour,
 * then checks the day list and current conditions that NDFDForecast.GetForecast builds. A morning
 * fetch yields seven full days. An evening fetch yields eight, and the first of these holds only
 * tonight.
 */
package com.cyvoria.ndfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrirex.kayakwaterdata.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NDFDForecastTest {

	private static NDFDForecast.WeatherData forecastAt(int hour) throws Exception {
		App.standIn(hour);
		// Longitude comes first and latitude second, as the lat and lon checked in the current
		// conditions show.
		return NDFDForecast.GetForecast("-84.8044", "38.2837");
	}

	private static LocalDate day(Date d) {
		// Uses the system zone, the same one App.standIn fixes the clock in, so these days line up
		// with LocalDate.now().
		return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	@Test
	public void aMorningForecastHasSevenFullDaysAndTheCurrentConditions() throws Exception {
		NDFDForecast.WeatherData wd = forecastAt(8);
		assertEquals(7, wd.days.length);
		for (int i = 0; i < 7; i++) {
			WeatherDay d = wd.days[i];
			assertEquals(LocalDate.now().plusDays(i), day(d.date));
			assertTrue(d.hi > d.low);
			assertNotNull(d.weather);
			assertNotNull(d.weatherLate);
			assertTrue(d.icon.startsWith("http://forecast.weather.gov/newimages/medium/n"));
			// The overall probability is the two halves averaged, then truncated: 30 and 45 give
			// 37.5, stored as 37.
			assertEquals((int) (d.precipitationProbabilityEarly * .5f + d.precipitationProbabilityLate * .5f),
					(int) d.precipitationProbability);
		}
		CurrentConditions cc = wd.current;
		assertEquals("38.2837|-84.8044|ELKHORN CREEK NEAR FRANKFORT, KY", cc.lat + "|" + cc.lon + "|" + cc.name);
		assertEquals(wd.days[0].weather, cc.weather);
		assertEquals((int) wd.days[0].hi, cc.temperature);
		assertTrue(cc.visibility > 0 && cc.humidity >= 40 && cc.windspeed >= 4 && cc.barometer > 29);
		assertTrue(cc.weatherURLMoreInfo.startsWith("http://forecast.weather.gov/MapClick.php?lat=38.2837"));
	}

	@Test
	public void anEveningForecastTakesTheFirstDaysWeatherFromItsNight() throws Exception {
		NDFDForecast.WeatherData wd = forecastAt(20);
		assertEquals(8, wd.days.length);
		WeatherDay tonight = wd.days[0];
		assertEquals(LocalDate.now(), day(tonight.date));
		// No daytime high remains in the evening, so hi is null and the day's weather is the
		// night's.
		assertNull(tonight.hi);
		assertNotNull(tonight.low);
		assertNotNull(tonight.weatherLate);
		assertEquals(tonight.weatherLate, tonight.weather);
	}
}
