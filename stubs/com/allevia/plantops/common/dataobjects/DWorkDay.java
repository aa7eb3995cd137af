// Stand-in for the plant operations application server's API (host stand-in): data object DWorkDay.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkDay extends DKeyed implements Serializable {
	private DWorkEvent[] workEvents;
	private int dayIndex;

	public DWorkEvent[] getWorkEvents() {
		return workEvents;
	}
	public void setWorkEvents(DWorkEvent[] workEvents) {
		this.workEvents = workEvents;
	}
	public int getDayIndex() {
		return dayIndex;
	}
	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}
}
