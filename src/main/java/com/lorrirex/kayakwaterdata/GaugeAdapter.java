/*
 * Binds a list of Gauge objects to list rows. Each row shows the name, a formatted value, a status
 * background, a needle drawn over a dial and up to seven weather-day icons. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, and each holder owns a 50x50 bitmap
 * that drawNeedle clears and redraws for whichever gauge the row now shows. The gauge's status
 * picks both the background drawable and the angle band of the needle, and showWeather resets
 * every icon before filling them from weatherDays.
 */
package com.lorrirex.kayakwaterdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GaugeAdapter extends ArrayAdapter<Gauge> {

	Context context;
	/**
	 * Layout inflated for new rows; it must contain every view id looked up below.
	 */
	int myLayout = R.layout.listgauge; 
	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	static class ViewHolder {
		public ImageView gaugeImage;
		public ImageView gaugeNeedle;
		public TextView stream;
		public TextView value;
		public TextView updated;
		public TextView high;
		public TextView low;
		/**
		 * One bitmap per row, reused on every bind.
		 */
		public Bitmap needleBitmap;
	}
	
	List<Gauge> gauges;
	public GaugeAdapter(Context context, List<Gauge> gauges) {
		super(context, R.layout.listgauge, gauges);
		this.context = context;
		this.gauges = gauges;
		// One paint shared by all rows: white, 2 px wide, antialiased.
		needlePaint = new Paint();
		needlePaint.setColor(Color.WHITE);
		needlePaint.setStrokeWidth(2);
		needlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = convertView;
	    if (rowView == null) {
	    	// attachToRoot is false because the list adds the row itself.
	    	rowView = inflater.inflate(myLayout, parent, false);
	    	ViewHolder vh = new ViewHolder();
	    	vh.needleBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
	    	vh.gaugeImage = (ImageView)rowView.findViewById(R.id.statusGauge);
	    	vh.gaugeNeedle = (ImageView)rowView.findViewById(R.id.gaugeNeedle);
	    	vh.stream = (TextView)rowView.findViewById(R.id.streamName);
	    	vh.value = (TextView)rowView.findViewById(R.id.currentValue);
	    	rowView.setTag(vh);
	    }
	    // A recycled row may have shown another gauge, so every view below is reset for g.
	    Gauge g = gauges.get(position);
	    ViewHolder vh = (ViewHolder)rowView.getTag();
	    vh.stream.setText(g.name); 
	    vh.value.setText(formatValue(g.value));
		
	    vh.gaugeNeedle.setImageBitmap(drawNeedle(vh.needleBitmap, g));
		
		// There is no default branch because getStatus only returns -1, 0 or 1.
		switch(g.getStatus()) {
		case -1:
			vh.gaugeImage.setImageResource(R.drawable.bg_toolow);
			break;
		case 0:
			vh.gaugeImage.setImageResource(R.drawable.bg_runable);
			break;
		case 1:
			vh.gaugeImage.setImageResource(R.drawable.bg_toohigh);
			break;
		}
	    showWeather(rowView, g);
	    return rowView;
	  }
	  
	  Paint needlePaint;
	  // Draws the needle: too low in 135-180 degrees, runnable in 180-360, too high in 0-45.
	  private Bitmap drawNeedle(Bitmap needleBitmap, Gauge g) {
		  // Clears the previous gauge's needle, since the bitmap is reused across binds.
		  needleBitmap.eraseColor(Color.TRANSPARENT);
			Canvas c = new Canvas(needleBitmap);
			float val = parseFloat(g.value);

			float a = 0f;
			// Example: high 3000 and value 4500 give (1500/3000)*45 = 22.5 degrees, and a value of
			// 6000 or more reaches the 45 cap. A high of zero leaves the angle at 0.
			if (val > g.high) {
				if (g.high != 0)
					a = ((val - g.high) / g.high) * 45f;
				if (a > 45) {
					a = 45;
				}
			} else if (val < g.low) {
				// Example: low 300 and value 150 give 0.5*45 + 135 = 157.5. With a low of 1 or
				// less the angle stays 0.
				if (g.low > 1) {
					a = ((val / g.low) * 45f) + 135f;
				}
			} else {
				// Example: low 300, high 3000 and value 1650 give 180 + (1350/2700)*180 = 270.
				// Equal thresholds leave the angle at 0.
				if (g.high != g.low)
					a = 180f + ((val - g.low) / (g.high - g.low) * 180f);
			}
			// The needle is 20 px long, drawn from the centre (25,25) of the 50x50 bitmap. Canvas
			// y grows downward, so angles turn clockwise: 0 points right, 90 down, 180 left and
			// 270 up.
			float x = (float) (20f * Math.cos(Math.toRadians(a)));
			float y = (float) (20f * Math.sin(Math.toRadians(a)));
			c.drawLine(25f, 25f, 25f + x, 25f + y, needlePaint);
			return needleBitmap;
	  }
	  /**
	   * Parses the same way as Gauge: commas are removed, and null or unparsable text gives 0.
	   */
	  private float parseFloat(String s) {
		  float l;
			try {
				l = Float.parseFloat(s.replace(",", ""));
			} catch (Exception e) {
				l = 0;
			}
			return l;
	  }
	  /**
	   * Seven day slots; any days beyond the seventh are not shown.
	   */
	  static int[] weatherResources = new int[] {R.id.weatherDay1, R.id.weatherDay2,
		  												R.id.weatherDay3, R.id.weatherDay4, 
		  												R.id.weatherDay5, R.id.weatherDay6,
		  												R.id.weatherDay7};
	  private void showWeather(View rowView, Gauge g) {
		  // Blanks every slot first, since a recycled row may still hold the previous gauge's
		  // icons and this gauge may have fewer days.
		  for(int i = 0; i < weatherResources.length; i++) {
			  ImageView iv = (ImageView)rowView.findViewById(weatherResources[i]);
			  iv.setImageResource(android.R.color.transparent);
		  }
		  if ( g.weatherDays != null) {
			  // A failing slot is logged and skipped, and the remaining days still load.
			  for (int i = 0; i <  g.weatherDays.size() && i < weatherResources.length; i++) {
				  ImageView iv = null;
				 try {
					 iv = (ImageView)rowView.findViewById(weatherResources[i]);
				 } catch (Exception e) {
						Log.e("Error", e.toString());
				 }
				 try {
					 iv.setImageResource( g.weatherDays.get(i).iconResource);

					 
				} catch (Exception e) {
					Log.e("Error", e.toString());
				}
			  }
		  }
	  }
	  /**
	   * Values over 100 are truncated to whole numbers and smaller ones get two decimals, both
	   * padded to width 5: "1234.6" gives " 1234" and "4.5" gives " 4.50". Commas are not removed
	   * here, so "1,234" fails to parse and is returned unchanged, as "..." is.
	   */
	  private String formatValue(String value) {
		  try {
			  float val = Float.parseFloat(value);
			  if(val > 100) {
				  value = String.format("%5d", (int)val);
			  } else {
				  value = String.format("%5.2f", val);
			  }
		  } catch(Exception e) {
			  
		  }
		  return value;
	  }
	  private String formatDate(String date, TextView tv) {
			String s = "?";
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.util.Date d = f.parse(date);
				long numSecs = (new Date().getTime() - d.getTime())/1000;
				if(numSecs < 60) {
					s =  String.format("(%d Sec ago)", numSecs);
					tv.setTextColor(Color.rgb(0, 0, 0));	
				} else if (numSecs < 60*60) {
					numSecs /= 60;
					s =  String.format("(%d Min ago)", numSecs);
					tv.setTextColor(Color.rgb(0, 0, 0));		
				} else if (numSecs < 24*60*60) {
					numSecs /= 60*60;
					s =  String.format("(%d Hr ago)", numSecs);
					tv.setTextColor(Color.rgb(0, 0, 0));
				} else {
					numSecs /= 24*60*60;
					s =  String.format("(%d Dys ago)", numSecs);
					tv.setTextColor(Color.rgb(255, 0, 0));
				}
			} catch (Exception e) {

			}
			return s;
		}
}
