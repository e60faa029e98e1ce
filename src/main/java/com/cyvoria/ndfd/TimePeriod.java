/*
 * Holds one forecast period; the parser fills only the start, leaving end null.
 */
package com.cyvoria.ndfd;

import java.util.Date;

public class TimePeriod {
	Date startTime;
	Date endTime;

	public TimePeriod() {
		startTime = null;
		endTime = null;
	}

	public TimePeriod(Date start, Date end) {
		startTime = start;
		endTime = end;
	}
}
