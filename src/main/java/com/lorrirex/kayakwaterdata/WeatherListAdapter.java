/*
 * Shows daily forecasts in a list, inflating one row per WeatherDay with its weekday, description,
 * temperatures, chance of precipitation and icon. The adapter keeps the list it hands to the base
 * class and reads each row from it by position.
 */
package com.lorrirex.kayakwaterdata;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoria.ndfd.WeatherDay;

import java.text.SimpleDateFormat;
import java.util.List;

public class WeatherListAdapter extends ArrayAdapter<WeatherDay> {

	List<WeatherDay> weatherDays;
	Context context;
	
	static int layout = R.layout.weatherlayout;
	
	public WeatherListAdapter(Context context, List<WeatherDay> objects) {
		super(context,layout,objects);
		this.context = context;
		weatherDays = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		// Each call inflates a new row; convertView is never reused.
		v = inflater.inflate(layout, parent,false);
		WeatherDay d = weatherDays.get(position);
		try {
			if(d.date == null) {
				((TextView)v.findViewById(R.id.weatherDay)).setText("");
			} else {
				// "EEE" gives the abbreviated weekday name in the default locale, and any error
				// here is only logged while the rest of the row is still filled in.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE");
				((TextView)v.findViewById(R.id.weatherDay)).setText(sdf.format(d.date));
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
		((TextView)v.findViewById(R.id.weatherDescription)).setText(d.weather);
		// A low of 0 counts as missing: hi 75 with low 0 shows "Hi 75", while hi 75 with low 52
		// shows "75/52".
		String hilow = Integer.toString(d.hi) ;
		if(d.low == 0) {
			hilow = "Hi " + hilow;
		} else {
			hilow += "/" + Integer.toString(d.low);
		}
		((TextView)v.findViewById(R.id.weatherHiLow)).setText(hilow);
		((TextView)v.findViewById(R.id.weatherPrecip)).setText(d.precipitationProbability + "%");
		((ImageView)v.findViewById(R.id.weatherIcon)).setImageResource(d.iconResource);
		return v;
	}
}
