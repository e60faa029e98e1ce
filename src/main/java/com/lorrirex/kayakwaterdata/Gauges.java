/*
 * Holds a fixed static array of Gauge entries and a static listener registry shared across the
 * app. Listeners added with addListener are told through callListeners, which GaugesUpdater calls
 * after storing a single gauge's reading and when its batch task finishes.
 */
package com.lorrirex.kayakwaterdata;

import java.util.ArrayList;
import java.util.List;

public class Gauges {

	public static Gauge[] gauges = {
		new Gauge("03289500", "Elkhorn", "Elkhrn", 3000, 300, "C"),
		new Gauge("03303000", "Blue River Corydon", "Blue", 2000, 300, "C"),
		new Gauge("03298000", "Floyds Fork", "Floyds", 1000, 100, "C"),
		new Gauge("03293548", "Ohio Upper", "Ohio", 13, 0, "F"),
		new Gauge("03294500", "Falls of the Ohio", "Falls", 40, 0, "F"),
		new Gauge("03292470", "Harrods Creek", "Hards", 1000, 250, "C"),
		new Gauge("03185400", "New WV", "New", 12, -2, "F"),
		new Gauge("03192000", "Gauley", "Gauly", 5000, 500, "C"),
		new Gauge("03410210", "Big South Fork", "BSF", 10000, 500, "C"),
		new Gauge("03404000", "Cumberland BTF", "Cmbln", 16000, 400, "C"),
		new Gauge("03406500", "Rockcastle", "Rock", 3000, 200, "C"),
		new Gauge("03465500", "Nolichucky", "Nolich", 3000, 500, "C"),
		new Gauge("03538830", "Obed", "Obed", 1000, 250, "C"),
		new Gauge("03518500", "Tellico", "Tellico", 4, 1.3f, "F"),
		new Gauge("02176930", "Chattooga", "Chatto", 1200, 350, "C"),
	};
	
	
	/**
	 * Registering the same listener twice makes it get two calls per update. callListeners can be
	 * reached from a background thread as well as from the UI thread.
	 */
	public static List<GaugeListener> listeners = new ArrayList<>();

	
	/**
	 * Registers a listener to be notified when gauge data is updated.
	 */
	public static void addListener(GaugeListener l) {
		listeners.add(l);
	}

	
	/**
	 * Notifies all registered listeners of an update.
	 */
	public static void callListeners()
	{
		// The size is read again on each pass, so a listener added during a callback is also
		// called in the same round.
		for (int i=0; i<listeners.size(); i++) {
			listeners.get(i).onUpdate();
		}
	}
	
}
