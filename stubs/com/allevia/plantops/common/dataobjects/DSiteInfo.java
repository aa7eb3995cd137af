// Stand-in for the plant operations application server's API (host stand-in): data object DSiteInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSiteInfo extends DKeyed implements Serializable {
	private String siteId;

	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
}
