/*
 * Stand-in for the three servers that the app reads, which can't be reached here:
 *   https://waterservices.usgs.gov/nwis/iv/   WaterML 2.0 readings (GaugesUpdater, WaterMLParser)
 *   http://waterdata.usgs.gov/usa/nwis/uv?ID   a gauge's page (USGSGauge)
 *   http://forecast.weather.gov/MapClick.php   a DWML forecast (NDFDForecast, CurrentConditions)
 * It serves 127.0.0.1:80 and :443 inside the test JVM, which resolves those hosts to this machine
 * (jdk.net.hosts.file) and trusts the keystore that the build makes (javax.net.ssl.trustStore).
 * It keeps a small table of sites and computes forecasts from the point and the date.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UsgsNwsStandIn {

	/** Dates the readings and the forecasts; a test may set it. */
	public static Clock clock = Clock.systemDefaultZone();

	static class Site {
		String id, name;
		double lat, lon;
		Double cfs, feet, tempC;

		Site(String id, String name, double lat, double lon, Double cfs, Double feet, Double tempC) {
			this.id = id;
			this.name = name;
			this.lat = lat;
			this.lon = lon;
			this.cfs = cfs;
			this.feet = feet;
			this.tempC = tempC;
		}
	}

	/** The sites, by USGS site number: discharge (cfs), gage height (feet), water temperature (C). */
	public static final Map<String, Site> sites = new LinkedHashMap<>();

	/** Adds or replaces a site; a test may set one, a null reading being one the site lacks. */
	public static void site(String id, String name, double lat, double lon, Double cfs, Double feet, Double tempC) {
		sites.put(id, new Site(id, name, lat, lon, cfs, feet, tempC));
	}

	static {
		site("03289500", "ELKHORN CREEK NEAR FRANKFORT, KY", 38.2837, -84.8044, 1250.0, 4.12, 7.5);
		site("03303000", "BLUE RIVER NEAR WHITE CLOUD, IN", 38.2371, -86.2286, 640.0, 3.05, null);
		site("03298000", "FLOYDS FORK AT FISHERVILLE, KY", 38.1901, -85.4583, 210.0, 2.8, 6.1);
		site("03292494", "OHIO RIVER AT ZORN AVENUE AT LOUISVILLE, KY", 38.2805, -85.7004, null, 12.4, 8.3);
		site("03293548", "OHIO RIVER AT MCALPINE DAM UPPER GAGE AT LOUISVILLE, KY", 38.28, -85.7986, null, 13.6, null);
		site("03294500", "OHIO RIVER AT LOUISVILLE, KY", 38.2801, -85.7991, 98000.0, 28.4, 8.0);
		site("03292470", "HARRODS CREEK NEAR LA GRANGE, KY", 38.392, -85.49, 95.0, 1.9, null);
		site("03410210", "SOUTH FORK CUMBERLAND RIVER NEAR STEARNS, KY", 36.6306, -84.5313, 1800.0, 5.3, 9.2);
		site("03404000", "CUMBERLAND RIVER AT WILLIAMSBURG, KY", 36.7431, -84.156, 2400.0, 6.0, null);
		site("03406500", "ROCKCASTLE RIVER AT BILLOWS, KY", 37.1706, -84.2958, 900.0, 3.4, null);
		site("03465500", "NOLICHUCKY RIVER AT EMBREEVILLE, TN", 36.1761, -82.4574, 1100.0, 2.7, 8.8);
		site("03538830", "OBED RIVER NEAR LANCING, TN", 36.0812, -84.6721, 600.0, 2.2, null);
		site("03518500", "TELLICO RIVER AT TELLICO PLAINS, TN", 35.3626, -84.2952, 300.0, 1.9, 9.0);
		site("02176930", "CHATTOOGA RIVER AT US 76, NEAR CLAYTON, GA", 34.814, -83.306, 700.0, 1.7, 10.5);
		site("03185400", "NEW RIVER AT THURMOND, WV", 37.9571, -81.079, 5200.0, 3.6, 7.0);
		site("03192000", "GAULEY RIVER ABOVE BELVA, WV", 38.2368, -81.1812, 2100.0, 3.1, null);
	}

	private static boolean started;

	/** Starts both servers once; a server already on the ports (another sandbox's) is kept. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/usa/nwis/uv", e -> answer(e, gaugePage(e.getRequestURI().getRawQuery()), "text/html"));
			http.createContext("/MapClick.php", e -> answer(e, forecast(query(e)), "text/xml"));
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/nwis/iv/", e -> answer(e, waterML(query(e)), "text/xml"));
			https.start();
		} catch (BindException e) {
			// Already serving in this JVM.
		}
	}

	/** The build's keystore, named by the trust store settings, serves the https host. */
	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static Map<String, String> query(HttpExchange e) {
		Map<String, String> q = new HashMap<>();
		String raw = e.getRequestURI().getRawQuery();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int eq = p.indexOf('=');
			if (eq > 0)
				q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** A null body answers 404. */
	private static void answer(HttpExchange e, String body, String type) throws IOException {
		byte[] b = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		e.sendResponseHeaders(body == null ? 404 : 200, b.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(b);
		}
	}

	private static String now() {
		return ZonedDateTime.now(clock).truncatedTo(ChronoUnit.MINUTES).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	/** WaterML 2.0 for the asked sites that are known, each with the asked parameters it has. */
	static String waterML(Map<String, String> q) {
		List<String> codes = Arrays.asList(q.getOrDefault("parameterCd", "00060,00065,00010").split(","));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml2:Collection"
				+ " xmlns:wml2=\"http://www.opengis.net/waterml/2.0\" xmlns:gml=\"http://www.opengis.net/gml/3.2\""
				+ " xmlns:om=\"http://www.opengis.net/om/2.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n");
		for (String id : q.getOrDefault("sites", "").split(",")) {
			Site s = sites.get(id);
			if (s == null)
				continue;
			sb.append("<gml:featureMember>\n<gml:identifier>USGS.").append(id).append("</gml:identifier>\n");
			if (codes.contains("00060"))
				observation(sb, s, "Discharge", s.cfs);
			if (codes.contains("00065"))
				observation(sb, s, "Gage height", s.feet);
			if (codes.contains("00010"))
				observation(sb, s, "Temperature, water", s.tempC);
			sb.append("</gml:featureMember>\n");
		}
		return sb.append("</wml2:Collection>\n").toString();
	}

	private static void observation(StringBuilder sb, Site s, String property, Double value) {
		if (value == null)
			return;
		// Every reading is stamped with the current minute but keeps the table's fixed value.
		// Unlike the live USGS service, values never change between requests unless a test calls
		// site.
		sb.append("<wml2:observationMember>\n")
				.append("<om:phenomenonTime><gml:beginPosition>").append(now()).append("</gml:beginPosition></om:phenomenonTime>\n")
				.append("<om:observedProperty xlink:title=\"").append(property).append("\"/>\n")
				.append("<om:featureOfInterest xlink:title=\"").append(s.name).append("\"><gml:pos>")
				.append(s.lat).append(' ').append(s.lon).append("</gml:pos></om:featureOfInterest>\n")
				.append("<om:result><wml2:value>").append(BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()).append("</wml2:value></om:result>\n")
				.append("</wml2:observationMember>\n");
	}

	/** The site's page with the most recent value of each parameter it has; an unknown site is 404. */
	static String gaugePage(String id) {
		Site s = sites.get(id);
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder("<html><body>\n<h2>USGS ").append(id).append(' ').append(s.name).append("</h2>\n");
		if (s.cfs != null)
			recent(sb, "Discharge, cubic feet per second", String.format(Locale.US, "%,.0f", s.cfs));
		if (s.feet != null)
			recent(sb, "Gage height, feet", String.format(Locale.US, "%.2f", s.feet));
		if (s.tempC != null)
			recent(sb, "Temperature, water, degrees Celsius", String.format(Locale.US, "%.1f", s.tempC));
		return sb.append("</body></html>\n").toString();
	}

	private static void recent(StringBuilder sb, String parameter, String value) {
		sb.append("<p>").append(parameter).append("<br>\nMost recent instantaneous value: ").append(value)
				.append("&nbsp;&nbsp;").append(now()).append("</p>\n");
	}

	/** A 12-hour period's weather, computed from the point and the period's date. */
	static class Period {
		ZonedDateTime start;
		int temperature, precipitation;
		String summary, icon;

		Period(double lat, double lon, ZonedDateTime start) {
			this.start = start;
			boolean night = start.getHour() >= 12;
			LocalDate d = start.toLocalDate();
			// Unlike an NWS forecast, the weather is fixed for a point and day, since it comes
			// only from a hash of the latitude and longitude rounded to tenths and the date.
			// Points that round alike share it.
			int h = Math.abs(Arrays.hashCode(new long[] { Math.round(lat * 10), Math.round(lon * 10), d.toEpochDay() }));
			// Seasonal mean falling with latitude, warmest in mid July, a few degrees of day-to-day change.
			double mean = 95 - 1.1 * lat + 22 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 196) / 365.25) + h % 11 - 5;
			temperature = (int) Math.round(night ? mean - 12 - h % 5 : mean);
			precipitation = (night ? h / 13 : h / 7) % 10 * 10;
			summary = precipitation >= 70 ? (temperature <= 34 ? "Snow" : mean >= 70 ? "Thunderstorms" : "Rain")
					: precipitation >= 30 ? (temperature <= 34 ? "Chance Snow Showers" : "Chance Rain Showers")
					: night && h % 7 == 0 ? "Patchy Fog"
					: (night ? new String[] { "Clear", "Mostly Clear", "Partly Cloudy", "Mostly Cloudy" }
							: new String[] { "Sunny", "Mostly Sunny", "Partly Sunny", "Mostly Cloudy" })[h / 3 % 4];
			String code = summary.contains("Snow") ? "sn" : summary.contains("Thunder") ? "tsra" : summary.contains("Rain") ? "ra"
					: summary.contains("Fog") ? "fg" : summary.startsWith("Mostly C") ? "bkn" : summary.startsWith("Partly") ? "sct"
					: summary.startsWith("Mostly") ? "few" : "skc";
			icon = "http://forecast.weather.gov/newimages/medium/" + (night ? "n" : "") + code
					+ (precipitation > 0 ? precipitation : "") + ".png";
		}
	}

	private static final DateTimeFormatter DWML_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

	/**
	 * A DWML forecast for the point: 14 twelve-hour periods from the current one (today 6 am, or
	 * tonight 6 pm once it is evening), daily maxima and minima, then the current observations.
	 * A point more than 5 degrees from every site is outside the area forecast for: 404.
	 */
	static String forecast(Map<String, String> q) {
		double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
		Site near = nearest(lat, lon);
		if (Math.hypot(near.lat - lat, near.lon - lon) > 5)
			return null;
		ZonedDateTime now = ZonedDateTime.now(clock);
		ZonedDateTime first = now.truncatedTo(ChronoUnit.DAYS).withHour(now.getHour() >= 18 ? 18 : 6);
		Period[] periods = new Period[14];
		for (int i = 0; i < periods.length; i++)
			periods[i] = new Period(lat, lon, first.plusHours(12L * i));
		StringBuilder all = new StringBuilder(), days = new StringBuilder(), nights = new StringBuilder();
		StringBuilder hi = new StringBuilder(), low = new StringBuilder(), pop = new StringBuilder();
		StringBuilder weather = new StringBuilder(), icons = new StringBuilder();
		for (Period p : periods) {
			String t = "<start-valid-time>" + p.start.format(DWML_TIME) + "</start-valid-time>\n";
			all.append(t);
			(p.start.getHour() < 12 ? days : nights).append(t);
			(p.start.getHour() < 12 ? hi : low).append("<value>").append(p.temperature).append("</value>\n");
			pop.append("<value>").append(p.precipitation).append("</value>\n");
			weather.append("<weather-conditions weather-summary=\"").append(p.summary).append("\"/>\n");
			icons.append("<icon-link>").append(p.icon).append("</icon-link>\n");
		}
		// The current observations are derived from the first forecast period rather than
		// measured, and the wind direction depends on the longitude alone, unlike real station
		// observations.
		Period current = periods[0];
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dwml version=\"1.0\">\n<data type=\"forecast\">\n"
				+ "<time-layout>\n<layout-key>k-p12h-n14-1</layout-key>\n" + all + "</time-layout>\n"
				+ "<time-layout>\n<layout-key>k-p24h-n7-1</layout-key>\n" + days + "</time-layout>\n"
				+ "<time-layout>\n<layout-key>k-p24h-n7-2</layout-key>\n" + nights + "</time-layout>\n"
				+ "<parameters>\n"
				+ "<temperature type=\"maximum\" time-layout=\"k-p24h-n7-1\">\n" + hi + "</temperature>\n"
				+ "<temperature type=\"minimum\" time-layout=\"k-p24h-n7-2\">\n" + low + "</temperature>\n"
				+ "<probability-of-precipitation time-layout=\"k-p12h-n14-1\">\n" + pop + "</probability-of-precipitation>\n"
				+ "<weather time-layout=\"k-p12h-n14-1\">\n" + weather + "</weather>\n"
				+ "<conditions-icon time-layout=\"k-p12h-n14-1\">\n" + icons + "</conditions-icon>\n"
				+ "</parameters>\n</data>\n"
				+ "<data type=\"current observations\">\n<location>\n"
				+ "<point latitude=\"" + q.get("lat") + "\" longitude=\"" + q.get("lon") + "\"/>\n"
				+ "<area-description>" + near.name + "</area-description>\n</location>\n"
				+ "<moreWeatherInformation>http://forecast.weather.gov/MapClick.php?lat=" + q.get("lat") + "&amp;lon="
				+ q.get("lon") + "</moreWeatherInformation>\n<parameters>\n"
				+ "<temperature type=\"apparent\"><value>" + current.temperature + "</value></temperature>\n"
				+ "<temperature type=\"dew point\"><value>" + (current.temperature - 10 + current.precipitation / 10) + "</value></temperature>\n"
				+ "<humidity><value>" + (40 + current.precipitation / 2) + "</value></humidity>\n"
				+ "<weather>\n<weather-conditions weather-summary=\"" + current.summary + "\"/>\n"
				+ "<weather-conditions>\n<value>\n<visibility>" + (current.precipitation >= 70 ? "3.00" : "10.00")
				+ "</visibility>\n</value>\n</weather-conditions>\n</weather>\n"
				+ "<direction><value>" + Math.floorMod((int) Math.round(lon * 37), 360) + "</value></direction>\n"
				+ "<wind-speed type=\"gust\"><value>" + (current.precipitation >= 70 ? 25 : 0) + "</value></wind-speed>\n"
				+ "<wind-speed type=\"sustained\"><value>" + (4 + current.precipitation / 10) + "</value></wind-speed>\n"
				+ "<pressure><value>" + String.format(Locale.US, "%.2f", 30.2 - current.precipitation / 200.0) + "</value></pressure>\n"
				+ "</parameters>\n</data>\n</dwml>\n";
	}

	private static Site nearest(double lat, double lon) {
		Site best = null;
		for (Site s : sites.values())
			if (best == null || Math.hypot(s.lat - lat, s.lon - lon) < Math.hypot(best.lat - lat, best.lon - lon))
				best = s;
		return best;
	}
}
