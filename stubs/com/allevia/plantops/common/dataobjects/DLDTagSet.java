// Stand-in for the plant operations application server's API (host stand-in): data object DLDTagSet.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLDTagSet extends DKeyed implements Serializable {
	private DLDTag[] ldTags;

	public DLDTag[] getLdTags() {
		return ldTags;
	}
	public void setLdTags(DLDTag[] ldTags) {
		this.ldTags = ldTags;
	}
}
