/*
 * Reads the current-observations block of a DWML response into public fields.
 * parseCurrentConditions walks sibling nodes, and for the one typed "current observations" hands
 * its location and parameters children to helper parsers that write the fields directly, so a
 * value found later overwrites an earlier one. Numbers that are missing or fail to parse become 0
 * instead of raising.
 */
package com.cyvoria.ndfd;

import org.w3c.dom.Node;

public class CurrentConditions {
	public String name;
	public String lat;
	public String lon;
	public int elevation;
	public int temperature;
	public int dewpoint;
	public int windGusts;
	public int windDirection;
	public int humidity;
	public int windspeed;
	public String weatherURLMoreInfo;
	public String weather;
	public float barometer;
	public String date;
	public float visibility;

	@Override
	public String toString() {
		return String
				.format("Name:%s\nLat:%s Lon:%s Elev:%d\nTemp:%d\nDew:%d\nWind gust:%d Sus:%d Dir:%d\nURL:%s\nWeather:%s\nVisibility:%f",
						name, lat, lon, elevation, temperature, dewpoint, windGusts, windspeed, windDirection,
						weatherURLMoreInfo, weather, visibility);
	}

	/**
	 * Starts at c and follows its siblings, not its children. A node without attributes or without
	 * a type attribute throws inside the try and keeps type empty, so only elements typed "current
	 * observations" are read.
	 */
	public void parseCurrentConditions(Node c) {
		while (c != null) {
			String type = "";
			try {
				type = c.getAttributes().getNamedItem("type").getTextContent();
			} catch (Exception e) {
			}
			if (type.equals("current observations")) {
				Node obs = c.getFirstChild();
				while (obs != null) {
					String name = obs.getNodeName();
					if (name.equals("location")) {
						parseLocation(obs.getFirstChild());
					}
					if (name.equals("parameters")) {
						parseParameters(obs.getFirstChild());
					}
					if (name.equals("moreWeatherInformation"))
						weatherURLMoreInfo = obs.getTextContent();
					obs = obs.getNextSibling();
				}
			}
			c = c.getNextSibling();
		}
	}

	/**
	 * Fills lat, lon, name and elevation from the location children; an elevation that is not an
	 * integer throws NumberFormatException to the caller.
	 */
	private void parseLocation(Node n) {
		while (n != null) {
			String name = n.getNodeName();
			if (name.equals("point")) {
				lat = n.getAttributes().getNamedItem("latitude").getTextContent();
				lon = n.getAttributes().getNamedItem("longitude").getTextContent();
			}
			if (name.equals("area-description"))
				this.name = n.getTextContent();
			if (name.equals("height"))
				elevation = Integer.parseInt(n.getTextContent());
			n = n.getNextSibling();
		}
	}

	private void parseParameters(Node n) {
		while (n != null) {
			String name = n.getNodeName();
			// The apparent temperature, not any other temperature type, is what fills temperature.
			if (name.equals("temperature") && n.getAttributes().getNamedItem("type").getTextContent().equals("apparent"))
				temperature = getIntValue(n);
			if (name.equals("temperature") && n.getAttributes().getNamedItem("type").getTextContent().equals("dew point"))
				dewpoint = getIntValue(n);
			if (name.equals("humidity"))
				humidity = getIntValue(n);
			if (name.equals("weather"))
				parseWeather(n);
			if (name.equals("direction"))
				windDirection = getIntValue(n);
			if (name.equals("wind-speed") && n.getAttributes().getNamedItem("type").getTextContent().equals("gust"))
				windGusts = getIntValue(n);
			if (name.equals("wind-speed") && n.getAttributes().getNamedItem("type").getTextContent().equals("sustained"))
				windspeed = getIntValue(n);
			// getValue returns "" when there is no value child, and getFloat turns that into 0.
			if (name.equals("pressure"))
				barometer = getFloat(getValue(n));
			n = n.getNextSibling();
		}
	}

	/**
	 * A weather-conditions element with a weather-summary attribute sets weather; one without it
	 * is scanned for value children, each overwriting visibility, so the last one wins.
	 */
	private void parseWeather(Node n) {
		Node x = n.getFirstChild();
		while (x != null) {
			if (x.getNodeName().equals("weather-conditions")) {
				if (x.getAttributes().getNamedItem("weather-summary") != null)
					weather = x.getAttributes().getNamedItem("weather-summary").getTextContent();
				else {
					Node t = x.getFirstChild();
					while (t != null) {
						if (t.getNodeName().equals("value")) {
							// Reads the text of the value element's second child node, not the
							// element's own text.
							visibility = getFloat(t.getFirstChild().getNextSibling().getTextContent());
						}
						t = t.getNextSibling();
					}
				}
			}
			x = x.getNextSibling();
		}
	}

	private String getValue(Node n) {
		Node i = n.getFirstChild();
		while (i != null) {
			if (i.getNodeName().equals("value"))
				return i.getTextContent();
			i = i.getNextSibling();
		}
		return "";
	}

	/**
	 * Returns the first value child as an int, or 0 when there is none or its text does not parse,
	 * e.g. "NA" gives 0.
	 */
	private int getIntValue(Node n) {
		Node i = n.getFirstChild();
		try {
			while (i != null) {
				if (i.getNodeName().equals("value"))
					return Integer.parseInt(i.getTextContent());
				i = i.getNextSibling();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private float getFloat(String n) {
		float f = 0f;
		try {
			f = Float.parseFloat(n);
		} catch (Exception e) {
		}
		return f;
	}
}
