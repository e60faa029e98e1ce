/*
 * Fetches a DWML forecast for a point and turns it into one WeatherDay per calendar date plus the
 * current conditions. GetForecast runs the steps in order: download, DOM parse, LoadNDFDTimeSeries
 * to map each time-layout key to its start times and create the days, then NormalizeForecastData
 * to fill those days by matching each parameter's values to its layout's periods by position. Days
 * are keyed by "yyyy-MM-dd" strings in a TreeMap, so key order is also date order.
 */
package com.cyvoria.ndfd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NDFDForecast {
	
	public static class WeatherData {
		public CurrentConditions current;
		public WeatherDay[] days;
	}

	/**
	 * Takes longitude before latitude, the reverse of the query string built later.
	 */
	public static WeatherData GetForecast(String longitude, String latitude) throws IOException,
			ParserConfigurationException, SAXException, ParseException {
		String soap = RequestNDFDSoapEnvelope(longitude, latitude, "", "");
		Document d = ParseNDFDXMLResponse(soap);
		TreeMap<String, WeatherDay> days = new TreeMap<String, WeatherDay>();
		// Must run before NormalizeForecastData: it creates every WeatherDay, and the fill steps
		// look days up by date and expect them to exist.
		HashMap<String, ArrayList<TimePeriod>> timePeriods = LoadNDFDTimeSeries(d, days);
		TreeMap<String, WeatherDay> weather = NormalizeForecastData(d, timePeriods, days);
		CurrentConditions cc = new CurrentConditions();
		cc.parseCurrentConditions(d.getElementsByTagName("data").item(0));
		WeatherData wd = new WeatherData();
		wd.current = cc;
		wd.days = weather.values().toArray(new WeatherDay[0]);
		// When the first day has no daytime summary, e.g. the forecast starts in the evening, its
		// late summary is used instead.
		if (wd.days[0].weather == null)
			wd.days[0].weather = wd.days[0].weatherLate;
		return wd;
	}

	/**
	 * Walks the children of the first parameters element only, skipping text nodes. A missing
	 * time-layout or type attribute leaves that value empty instead of failing.
	 */
	protected static TreeMap<String, WeatherDay> NormalizeForecastData(Document d,
			HashMap<String, ArrayList<TimePeriod>> data, TreeMap<String, WeatherDay> days) {
		Node c = d.getElementsByTagName("parameters").item(0).getFirstChild();

		while (c != null) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				String name = c.getNodeName();
				String timeLayout = "";
				String type = "";
				
				try {timeLayout = c.getAttributes().getNamedItem("time-layout")
						.getTextContent();} catch (NullPointerException e) {}
				try {type = c.getAttributes()
						.getNamedItem("type").getTextContent();} catch (NullPointerException e) {}
				if (name.equals("temperature")) {
					parseTemperature(c, timeLayout, type, data.get(timeLayout), days);
				} else if (name.equals("probability-of-precipitation")) {
					parseProbability(c, timeLayout, type, data.get(timeLayout), days);
				} else if (name.equals("weather")) {
					parseWeather(c, timeLayout, type, data.get(timeLayout), days);
				} else if (name.equals("conditions-icon")) {
					parseIcons(c, timeLayout, type, data.get(timeLayout), days);
				}
			}

			c = c.getNextSibling();
		}

		return days;
	}

	private static void parseIcons(Node c, String timeLayout, String type,
			ArrayList<TimePeriod> timePeriods, TreeMap<String, WeatherDay> days) {
		Node n = c.getFirstChild();
		int i = 0;
		while (n != null) {
			if (n.getNodeName().equals("icon-link")) {
				// The i-th icon-link belongs to the i-th start time of the layout; when several
				// periods share a date, the later icon overwrites the earlier one.
				days.get(datePart(timePeriods.get(i).startTime)).icon = n.getTextContent();
				i++;
			}
			n = n.getNextSibling();
		}
	}

	private static void parseWeather(Node c, String timeLayoutKey, String type,
			ArrayList<TimePeriod> timePeriods, TreeMap<String, WeatherDay> days) {
		Node n = c.getFirstChild();
		int i = 0;
		while (n != null) {
			if (n.getNodeName().equals("weather-conditions")) {
				try {
					// Periods starting at 13:00 or later in the default time zone fill
					// weatherLate: 18:00 goes there, 06:00 or 12:00 to weather. A missing summary
					// is swallowed, but i still advances so later values stay aligned.
					if (timePeriods.get(i).startTime.getHours() > 12) {
						days.get(datePart(timePeriods.get(i).startTime)).weatherLate =
								n.getAttributes().getNamedItem("weather-summary")
										.getTextContent();
					} else
						days.get(datePart(timePeriods.get(i).startTime)).weather =
								n.getAttributes().getNamedItem("weather-summary")
										.getTextContent();
				} catch (Exception e) {
				}
				i++;
			}
			n = n.getNextSibling();
		}
	}

	private static void parseProbability(Node c, String timeLayout, String type,
			ArrayList<TimePeriod> timePeriods, TreeMap<String, WeatherDay> days) {
		Node n = c.getFirstChild();
		int i = 0;
		while (n != null) {
			if (n.getNodeName().equals("value")) {
				WeatherDay d = days.get(datePart(timePeriods.get(i).startTime));
				// Early or late is chosen by position, not time: indexes 0, 2, 4 are early and 1,
				// 3, 5 late, so each pair is expected to fall on one date.
				if (i % 2 == 0)
					d.precipitationProbabilityEarly = parseInt(n.getTextContent());
				else {
					d.precipitationProbabilityLate = parseInt(n.getTextContent());
					if (d.precipitationProbabilityEarly != null
							&& d.precipitationProbabilityLate != null)
						d.precipitationProbability =
								(int) (d.precipitationProbabilityEarly * .5f + d.precipitationProbabilityLate * .5f);
				}
				i++;
			}
			n = n.getNextSibling();
		}
	}

	/**
	 * Returns null rather than throwing when the text is not an integer.
	 */
	private static Integer parseInt(String s) {
		Integer i = null;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}

	private static void parseTemperature(Node c, String timeLayout, String type,
			ArrayList<TimePeriod> timePeriods, TreeMap<String, WeatherDay> days) {
		Node n = c.getFirstChild();
		int i = 0;
		while (n != null) {
			if (n.getNodeName().equals("value")) {
				try {
					// A type of "maximum" fills hi; every other type, including an empty one,
					// fills low.
					if (type.equals("maximum"))
						days.get(datePart(timePeriods.get(i).startTime)).hi =
								Integer.parseInt(n.getTextContent());
					else
						days.get(datePart(timePeriods.get(i).startTime)).low =
								Integer.parseInt(n.getTextContent());
				} catch (Exception e) {
				}
				i++;
			}
			n = n.getNextSibling();
		}
	}

	protected static Date fromNDFDDate(String date) throws ParseException {
		String s;
		// Moves the offset after a literal GMT so SimpleDateFormat can read it:
		// "yyyy-MM-ddT06:00:00-04:00" becomes "... 06:00:00 GMT-04:00"; a 30-character form
		// carrying ".0000" seconds takes its offset from index 24. Strings of 19 characters or
		// fewer fall back to a fixed date at offset zero.
		if (date.length() > 29)
			s = date.substring(0, 19) + " GMT" + date.substring(24, 30);
		else if (date.length() > 19)
			s = date.substring(0, 19) + " GMT" + date.substring(19, 25);
		else
			s = "2000-01-01T00:00:00 GMT-0000";

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ZZZZZ");
		return df.parse(s);
	}

	protected static String toNDFDDate(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.0000ZZZZZ");
		String s = df.format(date);
		// Formats in the default time zone, e.g. "...T06:00:00.0000-0400", then puts a colon
		// before the last two offset digits to give "-04:00", the 30-character form fromNDFDDate
		// accepts.
		return s.substring(0, 27) + ":" + s.substring(27, 29);
	}

	protected static String datePart(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String s = df.format(date);
		return s;
	}

	protected static String datePart(String date) {
		return date.substring(0, 10);
	}

	/**
	 * Keeps one WeatherDay per date key; the first start time seen on a date becomes its date and
	 * later ones are ignored.
	 */
	protected static void addDay(Date d, TreeMap<String, WeatherDay> days) {
		String dp = datePart(d);
		if (days.get(dp) == null) {
			WeatherDay w = new WeatherDay();
			w.date = d;
			days.put(dp, w);
		}
	}

	protected static HashMap<String, ArrayList<TimePeriod>> LoadNDFDTimeSeries(Document d,
			TreeMap<String, WeatherDay> days) throws ParseException {
		HashMap<String, ArrayList<TimePeriod>> m = new HashMap<String, ArrayList<TimePeriod>>();
		NodeList l = d.getElementsByTagName("time-layout");
		for (int i = 0; i < l.getLength(); i++) {
			Node c = l.item(i).getFirstChild();
			// Skips to the layout-key element, whose text is the key that parameter elements name
			// in their time-layout attribute.
			while (c.getNodeName().compareTo("layout-key") != 0)
				c = c.getNextSibling();
			String key = c.getFirstChild().getNodeValue();
			ArrayList<TimePeriod> times = new ArrayList<TimePeriod>();
			c = c.getNextSibling();
			while (c != null) {
				// Collects each start-valid-time in document order, skipping end-valid-time and
				// other siblings, with end times left null. Positions in this list are what the
				// fill helpers index by.
				while (c.getNodeName().compareTo("start-valid-time") != 0)
					c = c.getNextSibling();
				Date start = fromNDFDDate(c.getFirstChild().getNodeValue());
				times.add(new TimePeriod(start, null));
				addDay(start, days);
				c = c.getNextSibling();
				while (c != null && c.getNodeName().compareTo("start-valid-time") != 0)
					c = c.getNextSibling();
			}
			m.put(key, times);
		}
		return m;
	}

	protected static Document ParseNDFDXMLResponse(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		Document d =
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		return d;
	}

	protected static String RequestNDFDSoapEnvelope(String longitude, String latitude,
			String startTime, String endTime) throws IOException {
		// The forecast is requested as a plain HTTP GET with FcstType=dwml.
		String s = "http://forecast.weather.gov/MapClick.php?lat=" + latitude + "&lon=" + longitude 
				+ "&unit=0&lg=english&FcstType=dwml";
		URL url = new URL(s);
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

		StringBuilder buffer = new StringBuilder();
		String inputLine;
		try {
			// Lines are rejoined with newlines, and the reader is closed in finally even if
			// reading fails.
			while ((inputLine = in.readLine()) != null) { 
				buffer.append(inputLine);
				buffer.append("\n");
			}
		} finally {
			in.close();
		}

			return buffer.toString();
		}
}
