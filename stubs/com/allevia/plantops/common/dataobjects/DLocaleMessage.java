// Stand-in for the plant operations application server's API (host stand-in): data object DLocaleMessage.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLocaleMessage extends DKeyed implements Serializable {
	private String messageId;
	private String message;

	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
