/*
 * Checks what USGSGauge.getGauge scrapes from UsgsNwsStandIn's gauge page: "C" picks the
 * comma-grouped discharge and "F" the gage height, each with a leading space.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class USGSGaugeTest {

	private static final String PAGE = "http://waterdata.usgs.gov/usa/nwis/uv?";

	@Test
	public void theTypePicksTheCfsOrTheFeetValue() throws Exception {
		App.standIn(8);
		assertEquals(" 1,250", USGSGauge.getGauge(PAGE + "03289500", "C"));
		assertEquals(" 4.12", USGSGauge.getGauge(PAGE + "03289500", "F"));
	}

	@Test
	public void aPageWithoutTheValueGivesNA() throws Exception {
		App.standIn(8);
		// This site's table entry has no discharge, so its page lacks the value and gives "N/A". A
		// forecast page gives the same, while a site unknown to the server (a 404) gives an empty
		// string.
		assertEquals("N/A", USGSGauge.getGauge(PAGE + "03292494", "C"));
		assertEquals("N/A", USGSGauge.getGauge("http://forecast.weather.gov/MapClick.php?lat=38.2&lon=-85.7", "F"));
		assertEquals("", USGSGauge.getGauge(PAGE + "09999999", "C"));
	}
}
