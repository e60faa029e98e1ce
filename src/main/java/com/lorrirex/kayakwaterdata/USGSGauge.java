/*
 * Fetches a gauge web page and cuts one reading out of its text: discharge by default, or gage
 * height when type is "F". getGauge calls downloadUrl, which makes a GET request and has readIt
 * join the body's lines with no separators. getGauge then finds the parameter label, the next
 * "Most recent instantaneous value:" marker and the next "&". Exceptions become "Error", a
 * download that fails inside downloadUrl comes back as an empty string, and a result longer than
 * 12 characters becomes "N/A".
 */
package com.lorrirex.kayakwaterdata;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class USGSGauge {

	//Query the USGS website for data on the requested gauge.
	public static String getGauge(String url, String type) {
		String result;
		try{
			Log.e("Starting","Starting");
			result = downloadUrl(url);
			Log.e("Result",result);
			Log.e("Result", "Download done");
		} catch (Exception e){
			Log.i("ERROR",e.toString());
			result = "Error";
		}
		try {
			String search = "Discharge, cubic feet per second";
			if (type.equals("F")) search = "Gage height, feet";

			int searchStart = result.indexOf(search);

			// A page without this parameter has no value to cut, not the next parameter's.
			int valueStart = searchStart < 0 ? -1 : result.indexOf("Most recent instantaneous value:", searchStart);
			int valueEnd = result.indexOf("&", valueStart);

			// valueStart + 32 skips the 32-character marker, so the value keeps the space after
			// the colon, and the cut happens only when the "&" lies fewer than 100 characters on;
			// otherwise the whole page is kept and the length check turns it into "N/A". If no "&"
			// follows, valueEnd is -1 and substring throws, giving "Error".
			if(valueStart > 0 && (valueEnd - valueStart) < 100 ) {
				result = result.substring(valueStart+32,valueEnd);
			}
		} catch(Exception e) {
			result = "Error";
		}
		if(result.length() > 12) result = "N/A";
		return result;
	}

	//Query USGS website.
	private static String downloadUrl(String myurl) throws IOException {
		InputStream is = null;

		String contentAsString = "";
		try{
			URL url = new URL(myurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();

			is = conn.getInputStream();

			contentAsString = readIt(is);
		} catch (Exception e){
			Log.e("DebugInfo",e.toString());
		} finally{
			if(is != null) is.close();
		}
		return contentAsString;
	}

	// Read the results from HTTP request in the StringBuilder data structure.
	private static String readIt(InputStream stream) throws IOException, UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		String l;
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
		while((l=reader.readLine()) !=null){
			sb.append(l);
		}
		return sb.toString();
	}
}
