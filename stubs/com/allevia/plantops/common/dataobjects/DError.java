// Stand-in for the plant operations application server's API (host stand-in): data object DError.

package com.allevia.plantops.common.dataobjects;

public class DError extends DDataObject {
	private String[] arguments;
	private String formattedMessage;
	private String messageId;
	private String messagePackName;
	private long objectKey;
	private String objectName;
	private String objectType;

	public String[] getArguments() { return arguments; }
	public void setArguments(String[] arguments) { this.arguments = arguments; }
	public String getFormattedMessage() { return formattedMessage; }
	public void setFormattedMessage(String formattedMessage) { this.formattedMessage = formattedMessage; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public String getMessagePackName() { return messagePackName; }
	public void setMessagePackName(String messagePackName) { this.messagePackName = messagePackName; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
}
