package com.lorrirex.kayakwaterdata;

/**
 * Callback for classes that want to be told when gauge data changes.
 */
public interface GaugeListener {

	/**
	 * Implementation by classes that want to know when Gauges data has been updated.
	 */
	public void onUpdate();
	
}
