package com.lorrirex.kayakwaterdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvoria.ndfd.NDFDForecast;
import com.cyvoria.ndfd.WeatherDay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Refreshes gauge readings from USGS and daily forecasts, writing to the gauges and gaugeweather
 * tables.
 */
public class GaugesUpdater {

	Context context;
    /**
     * These are static, so the bar passed to the most recent update call receives progress from
     * any running task.
     */
    static ProgressBar progressBar;
    MainActivity main;
    /** Current index on which we are updating gauges. */
    public static int currentIndex;
    /** Total number of gauges to be updated. */
    public static int gaugeCount;
    
    
    /**
     * Asynchronous updating
     * @param context Normally would be "this" when calling from an activity
     */
    public void update(Context context, ProgressBar progressBar, MainActivity main)
    {
		this.context = context;
		GaugesUpdater.progressBar = progressBar;
		this.main = main;
		new DownloadWebpageTask().execute();
     }

	/**
	 * Update individual gauge using the single gauge USGS endpoint.
	 * @param g Gauge to update
	 */
	public static void updateGauge(Context context, Gauge g)
	{
		// Scrapes the USGS page for this single gauge.
		g.value = USGSGauge.getGauge("http://waterdata.usgs.gov/usa/nwis/uv?" + g.gaugeNumber, g.type);
		 
		
		// A null, blank or "Error" result counts as a failure. Nothing is stored, lastUpdateOk is
		// false and listeners are not called.
		if (g.value != null && !g.value.equals("Error") && !g.value.trim().equals("")) {
			
			// Put timestamp in gauge table
			SimpleDateFormat mysqlDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			g.lastUpdated = mysqlDateTime.format(new Date());
			
			// Special conversion for the New River gauge.
			if (g.shortName.equals("New")) {
				// The conversion happens before storing, so the database holds the adjusted value.
				g.value = computeNewRiver(g.value);
			}
			
			//Put data in database
			SQLiteDatabase dw = new GaugeDatabase(context).getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("last_updated", g.lastUpdated);
			cv.put("value", g.value);
			
			// Only existing rows change. If no row has this gauge id, nothing is written, yet
			// lastUpdateOk is still set to true.
			dw.update("gauges", cv, "gauge_id=?", new String[] { g.gaugeNumber });
			
			dw.close();
			
			g.lastUpdateOk = true;

			// Notify all the listeners
			Gauges.callListeners();
	   	}
		else
			g.lastUpdateOk = false;	
	}


	/**
	 * Linear adjustment of the New River gauge reading.
	 * @return Adjusted value
	 */
	private static String computeNewRiver(String value) 
	{
		float v = 0;

		try {
			v = Float.parseFloat(value);
		}
		catch (Exception e) {
			return value;
		}
			
		// For example, "10" gives -4.66 + 13.3 = 8.64, returned as " 8.64" with a leading space.
		// Input that does not parse, such as "N/A", is returned as it is.
		v =  -4.66f + 1.33f * v;
		
		return String.format(" %.2f", v);
	}

	
	/**
	 * Async task to update gauges
	 * Run on access database updates including weather.
	 */
    private class DownloadWebpageTask extends AsyncTask<Void, Integer, String> {

    	/**
    	 * Progress values arrive in this order: 2 after the gauge list is read, gaugeCount after
    	 * the readings, then 1..N during the weather pass, which resets gaugeCount.
    	 */
    	@Override
		protected void onProgressUpdate(Integer... values) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax(gaugeCount);
				progressBar.setProgress(values[0]);
			}
		}
    	
    	@Override
        protected String doInBackground(Void... v) {
    		
    		// Readings run first because they store the latitude and longitude that updateWeather
    		// reads.
    		updateGaugeData();
    		publishProgress(gaugeCount);
    		updateWeather();	            
            return "";
        }

	    private void updateWeather()
    	{
    		try
    		{
    			SQLiteDatabase db = new GaugeDatabase(context).getReadableDatabase();
        		Cursor c = db.rawQuery("select gauge_id,latitude,longitude from gauges order by random()", null);
        		gaugeCount = c.getCount();
        		currentIndex = 0;
        		if (c.moveToFirst()) {
        			while (!c.isAfterLast())
        			{
        				String id = c.getString(c.getColumnIndex("gauge_id"));
        				float lat = c.getFloat(c.getColumnIndex("latitude"));
        				float lon = c.getFloat(c.getColumnIndex("longitude"));
        				
        				// Without location data, or when the fetch fails, the weather stays null and
        				// the stored forecast is kept.
        				WeatherDay[] wd = null; 
    					// A latitude within 0.1 of zero, including the 0 produced by a failed
    					// parse, counts as no location.
    					if (lat < -0.1f || lat > 0.1f) {
        					try {
    	    					// GetForecast takes longitude first, then latitude.
    	    					wd = NDFDForecast.GetForecast(Float.toString(lon), Float.toString(lat)).days;
    						}
            				catch (Exception e)
            				{
            					Log.e("Error fetching weather", e.toString());
            				}
        				}
    					saveWeatherData(id, wd);
        				
       				    // The cursor moves before progress is published, so progress counts gauges
       				    // already processed.
       				    c.moveToNext();
        				currentIndex++;
        				
        				publishProgress(currentIndex);
        			}
        		}
        		c.close();
        		db.close();
    		}
    		catch (Exception e)
    		{
    			Log.e("updateWeather() Error", e.toString());
    		}
    		
    	}

    	
    	private void saveWeatherData(String id, WeatherDay[] wd)
    	{
	        if (wd != null) {
	        	SQLiteDatabase db = new GaugeDatabase(context).getReadableDatabase();
				db.execSQL("delete from gaugeweather where gauge_id=?", new Object[] { id });
	        
	        	// Storing stops at the first day that has a null date.
	        	for (int i=0; i<wd.length && wd[i].date != null; i++) {
	        		ContentValues v = new ContentValues();
	        		v.put("gauge_id", id);
	        		SimpleDateFormat mysqlDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	        		v.put("date", mysqlDateTime.format(wd[i].date));
	        		v.put("hi", wd[i].hi);
	        		v.put("low", wd[i].low);
	        		v.put("weather", wd[i].weather);
	        		v.put("precipitationProbability", wd[i].precipitationProbability);
	        		v.put("precipitationProbabilityEarly", wd[i].precipitationProbabilityEarly);
	        		v.put("precipitationProbabilityLate", wd[i].precipitationProbabilityLate);
	        		v.put("icon", wd[i].icon);
	        		
	        		db.insert("gaugeweather", null, v);
	        	}
	        	db.close();
	        }
    	}
    	
	
    	/**
    	 * Downloads current WaterML data for all stored gauges from the
    	 * USGS water services and saves it to the database.
    	 */
    	private void updateGaugeData()
    	{
    		SQLiteDatabase db = new GaugeDatabase(context).getReadableDatabase();
    		Cursor c = db.rawQuery("select * from gauges order by random()", null);
    		gaugeCount = c.getCount();
    		// Builds a comma-separated site list, for example "03289500,03303000".
    		String gaugeList = "";
    		if (c.moveToFirst()) {
    			while (!c.isAfterLast())
    			{
    				if (!gaugeList.equals(""))
    					gaugeList += ",";
    				gaugeList += c.getString(c.getColumnIndex("gauge_id"));
    				c.moveToNext();
    			}
    		}
    		c.close();
    		db.close();
			publishProgress(2);
			
    		String simplefile = "https://waterservices.usgs.gov/nwis/iv/?format=waterml,2.0&sites=" + gaugeList
    				+ "&parameterCd=00060,00065,00010";
			String xml;
			try {
				// downloadUrl returns "" on most failures instead of throwing, so the parser can
				// receive empty text.
				xml = downloadUrl(simplefile);
			} catch (Exception e) {
				Log.i("URL", "Could not download USGS data. " + e.toString());
				return;
			}
			
			// Convert the XML into SiteData Objects suitable to store in the database
			WaterMLParser wmlp = new WaterMLParser(xml);
			LinkedList<WaterMLParser.SiteData> sd = wmlp.getSiteData();	
			
			// Save the new SiteData to the database
			for (int i=0; i<sd.size(); i++)
			{
				WaterMLParser.SiteData d = sd.get(i);
				// Ids arrive as "USGS.03289500" and are stored as "03289500" to match gauge_id.
				d.id = clean(d.id.replace("USGS.", "")); 
				// Missing fields become "N/A" rather than null, and are stored that way.
				d.cfs = clean(d.cfs);
				d.cfsTime = clean(d.cfsTime);
				d.heightFt = clean(d.heightFt);
				d.heightFtTime = clean(d.heightFtTime);
				d.waterTemp   = clean(d.waterTemp);
				d.waterTempTime = clean(d.waterTempTime);
				d.latlon = clean(d.latlon);
				updateGauge(d);
			}
    	}

    	private void updateGauge(WaterMLParser.SiteData d) {
    		Gauge g = new Gauge(context, d.id);
    		
    		SQLiteDatabase db;
    		ContentValues cv = new ContentValues();
    		cv.put("cfs", d.cfs);
    		cv.put("gaugeheight", d.heightFt);
    		cv.put("temperature", d.waterTemp);
    		cv.put("cfs_updatetime", d.cfsTime);
    		cv.put("gaugeheight_updatetime", d.heightFtTime);
			cv.put("temperature_updatetime", d.waterTempTime);
    		SimpleDateFormat mysqlDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    		cv.put("last_updated", mysqlDateTime.format(new Date()));
    		if ("C".equals(g.type))
    			cv.put("value", d.cfs);
    		else
        		cv.put("value", d.heightFt);
    		
    		// Store the site location unless the gauge's latitude is "0" or the site gave none.
    		if (!"0".equals(g.latitude) && d.latlon.contains(" ")) {
				// latlon is expected as latitude and longitude separated by one space. A part that
				// does not parse becomes 0.
				String[] latlon = d.latlon.split(" ");
				float lat = this.parseFloat(latlon[0]);
				float lon = this.parseFloat(latlon[1]);
				cv.put("latitude", lat);
				cv.put("longitude", lon);
    		}
    		
    		db = new GaugeDatabase(context).getReadableDatabase();
    		db.update("gauges", cv, "gauge_id=?", new String[] { d.id });
    		db.close();
		}

    	private float parseFloat(String s)
		{
			float x = 0;
			try {
				x = Float.parseFloat(s);
			}
			catch (Exception e)
			{
			}
			return x;
		}
    	
    	
		/**
		 * Return "N/A" for a missing value, otherwise the trimmed value.
		 */
		private String clean(String s)
		{
			if (s == null)
				return "N/A";
			return s.trim();
		}

		@Override
        protected void onPostExecute(String result) {
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if (main != null) {
				main.loadGaugeTable();
			}
			Gauges.callListeners();
        }
    	
    	
        private String downloadUrl(String myurl) throws IOException {
    		InputStream is = null;
    		String contentAsString = "";
    		            
            try {
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 10 s to read, 15 s to connect.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Starts the query
                conn.connect();
                is = conn.getInputStream();

                // Convert the InputStream into a string
                contentAsString = readIt(is);
                
                // Makes sure that the InputStream is closed after the app is
                // finished using it.
            } catch (Exception e) {
                System.out.println(e.toString());
            } finally {
                if (is != null) {
                    is.close();
                } 
            }
            return contentAsString;
        }

        // Reads an InputStream and converts it to a String.
        private String readIt(InputStream stream) throws IOException, UnsupportedEncodingException {
        	StringBuilder sb = new StringBuilder();
        	BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        	while (true)
        	{
        		String l = reader.readLine();
        		if (l == null)
        			break;
        		// Lines are rejoined with CRLF whatever line endings the response used.
        		sb.append(l + "\r\n");
        	}
            return sb.toString();
        }    	
    }
	
}
