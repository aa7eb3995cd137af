// Stand-in for the plant operations application server's API (host stand-in): data object DMessageID.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DMessageID extends DKeyed implements Serializable {
	private String messageId;

	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
