// Stand-in for the plant operations application server's API (host stand-in): data object DTimestamp.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTimestamp implements Serializable {
	private String timezone;
	private String timestamp;

	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
