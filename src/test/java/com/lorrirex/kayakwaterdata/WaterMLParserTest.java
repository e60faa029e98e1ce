/*
 * Feeds WaterMLParser hand-built WaterML and checks the per-site fields it fills. Broken or
 * wrongly shaped input must leave parsedOK false.
 */
package com.lorrirex.kayakwaterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedList;

public class WaterMLParserTest {

	/**
	 * Builds one observationMember in the element order UsgsNwsStandIn writes. The prefixes are
	 * never declared, so the parser must accept that.
	 */
	private static String observation(String property, String time, String value) {
		return "<wml2:observationMember><om:phenomenonTime><gml:beginPosition>" + time + "</gml:beginPosition></om:phenomenonTime>"
				+ "<om:observedProperty xlink:title=\"" + property + "\"/>"
				+ "<om:featureOfInterest xlink:title=\"SOME CREEK\"><gml:pos>38.5 -84.25</gml:pos></om:featureOfInterest>"
				+ "<om:result><wml2:value>" + value + "</wml2:value></om:result></wml2:observationMember>";
	}

	@Test
	public void eachSiteGetsItsDischargeHeightAndTemperature() {
		// The first site carries a Turbidity reading that must be ignored, and the second site has
		// only a gage height.
		String doc = "<wml2:Collection><gml:featureMember><gml:identifier>USGS.01</gml:identifier>"
				+ observation("Discharge", "t1", "1250") + observation("Gage height", "t2", "4.12")
				+ observation("Temperature, water", "t3", "7.5") + observation("Turbidity", "t4", "9")
				+ "</gml:featureMember><gml:featureMember><gml:identifier>USGS.02</gml:identifier>"
				+ observation("Gage height", "t5", "12.4") + "</gml:featureMember></wml2:Collection>";
		WaterMLParser p = new WaterMLParser(doc);
		assertTrue(p.parsedOK);
		LinkedList<WaterMLParser.SiteData> sites = p.getSiteData();
		assertEquals(2, sites.size());
		WaterMLParser.SiteData a = sites.get(0);
		// The name and position come from the featureOfInterest title and its gml:pos.
		assertEquals("USGS.01|SOME CREEK|38.5 -84.25", a.id + "|" + a.name + "|" + a.latlon);
		// Each reading keeps its own phenomenon time (t1 to t3), and t4, from the turbidity
		// reading, lands in no field.
		assertEquals("1250 t1 4.12 t2 7.5 t3", a.cfs + " " + a.cfsTime + " " + a.heightFt + " " + a.heightFtTime + " "
				+ a.waterTemp + " " + a.waterTempTime);
		WaterMLParser.SiteData b = sites.get(1);
		assertEquals("12.4", b.heightFt);
		// Readings a site lacks stay null rather than empty strings.
		assertNull(b.cfs);
		assertNull(b.waterTemp);
	}

	@Test
	public void aBrokenDocumentIsNotParsedOK() {
		// An unclosed document fails and also sets lastError.
		WaterMLParser p = new WaterMLParser("<wml2:Collection><gml:featureMember>");
		assertFalse(p.parsedOK);
		assertNotNull(p.lastError);
		// Well-formed XML is not enough: an <a> root holding an empty observationMember still
		// fails.
		WaterMLParser q = new WaterMLParser("<a><gml:featureMember><gml:identifier>USGS.01</gml:identifier>"
				+ "<wml2:observationMember/></gml:featureMember></a>");
		assertFalse(q.parsedOK);
	}
}
