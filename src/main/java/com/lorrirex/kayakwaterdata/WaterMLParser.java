/*
 * Turns a WaterML text document into one SiteData per gml:featureMember element, holding the
 * site's name, position and the last discharge, gage height and water temperature seen, each with
 * its begin time. The constructor runs the whole parse and records success in parsedOK or the
 * exception in lastError, so callers check those fields instead of catching. Any element missing
 * along the expected path throws and ends the parse, and sites added before that point stay in
 * getSiteData.
 */
package com.lorrirex.kayakwaterdata;

import java.io.StringReader;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*******************************************************************************************
 * Parses the XML files returned by the USGS website.
 *
 */

public class WaterMLParser {
	LinkedList<SiteData> siteData;

	public boolean parsedOK = false;
	public Exception lastError = null;

	public WaterMLParser(String document) {
		try{
			siteData = new LinkedList<SiteData>();
			parseFile(document);
			parsedOK = true;
		} catch (Exception e) {
			lastError = e;
		}
	}

	public LinkedList<SiteData> getSiteData() { return siteData; }

	public class SiteData {
		public String id;
		public String name;
		public String latlon;
		public String waterTemp;
		public String waterTempTime;
		public String cfs;
		public String cfsTime;
		public String heightFt;
		public String heightFtTime;

		@Override
		public String toString() {
			return String.format("%s: %s - %s\r\n%s:%s\r\n%s:%s\r\n%s:%s",
					id, name, latlon, waterTempTime, waterTemp,
					cfsTime, cfs, heightFtTime, heightFt);
		}
	}

	// Parse the XML.
	private void parseFile(String document) throws Exception {
		
		InputSource source = new InputSource();
		source.setCharacterStream(new StringReader(document));

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		try {
			// Any DOCTYPE makes parse fail, which also keeps external entities from being
			// expanded; a parser without this feature keeps its own defaults.
			docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Parser does not support this feature; continue with its defaults.
		}
		DocumentBuilder db = docFactory.newDocumentBuilder();
		Document doc = db.parse(source);
		// The factory is not namespace-aware by default, so tags are matched by their written
		// names, prefix included; a document that uses other prefixes yields no sites.
		NodeList nl = doc.getElementsByTagName("gml:featureMember");
		for(int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			siteData.add(parseFeatureMember(n));
		}		
	}

	private SiteData parseFeatureMember(Node n) {
		SiteData d = new SiteData();
		// item(0) returns null when a tag is absent, so a missing identifier throws and ends the
		// parse.
		d.id = ((Element)n).getElementsByTagName("gml:identifier").item(0).getTextContent();
		NodeList observationMembers = ((Element)n).getElementsByTagName("wml2:observationMember");
		for(int i = 0; i < observationMembers.getLength(); i++){
			Element e = (Element) observationMembers.item(i);
			String observationType = e.getElementsByTagName("om:observedProperty").item(0).getAttributes().getNamedItem(
					"xlink:title").getTextContent();

			Element featureOfInterest = (Element) e.getElementsByTagName("om:featureOfInterest").item(0);
			// Every observation rewrites name and position, so the values from the last
			// observation are kept.
			d.name = featureOfInterest.getAttributes().getNamedItem("xlink:title").getTextContent();
			d.latlon = featureOfInterest.getElementsByTagName("gml:pos").item(0).getTextContent();

			String obsTime = ((Element)e.getElementsByTagName("om:phenomenonTime").item(0)).getElementsByTagName(
				"gml:beginPosition").item(0).getTextContent();

			String value = ((Element)e.getElementsByTagName("om:result").item(0)).getElementsByTagName(
					"wml2:value").item(0).getTextContent();
			// Types other than these three are read and then dropped, and a repeated type
			// overwrites the earlier value; fields for absent types stay null and print as "null"
			// in toString.
			if(observationType.equals("Discharge")) {
				d.cfs = value;
				d.cfsTime = obsTime;
			} else if(observationType.equals("Gage height")) {
				d.heightFt = value;
				d.heightFtTime = obsTime;
			} else if (observationType.equals("Temperature, water")) {
				d.waterTemp = value;
				d.waterTempTime = obsTime;
			}
		}
		return d;
	}
}
