// Stand-in for the plant operations application server's API (host stand-in): data object DUserSequence.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUserSequence extends DKeyed implements Serializable {
	private String description;
	private int incrementValue;
	private int initialValue;
	private int maxValue;
	private String tag;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getIncrementValue() {
		return incrementValue;
	}
	public void setIncrementValue(int incrementValue) {
		this.incrementValue = incrementValue;
	}
	public int getInitialValue() {
		return initialValue;
	}
	public void setInitialValue(int initialValue) {
		this.initialValue = initialValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
