// Stand-in for the plant operations application server's API (host stand-in): data object DTransition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransition extends DKeyed implements Serializable {
	private String nameMessageId;

	public String getNameMessageId() {
		return nameMessageId;
	}
	public void setNameMessageId(String nameMessageId) {
		this.nameMessageId = nameMessageId;
	}
}
