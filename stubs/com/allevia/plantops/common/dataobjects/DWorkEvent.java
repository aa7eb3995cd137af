// Stand-in for the plant operations application server's API (host stand-in): data object DWorkEvent.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkEvent extends DKeyed implements Serializable {
	private long[] semanticPropertyKeys;
	private long[] semanticPropertyKeysForShifts;
	private int hour;
	private int minute;

	public long[] getSemanticPropertyKeys() {
		return semanticPropertyKeys;
	}
	public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
		this.semanticPropertyKeys = semanticPropertyKeys;
	}
	public long[] getSemanticPropertyKeysForShifts() {
		return semanticPropertyKeysForShifts;
	}
	public void setSemanticPropertyKeysForShifts(long[] semanticPropertyKeysForShifts) {
		this.semanticPropertyKeysForShifts = semanticPropertyKeysForShifts;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
}
