// Stand-in for the plant operations application server's API (host stand-in): data object DEmailMessage.

package com.allevia.plantops.common.dataobjects;

public class DEmailMessage extends DDataObject {
	private DEmailAttachment[] attachments;
	private String bccAddresses;
	private String ccAddresses;
	private String fromAddress;
	private String message;
	private String mimeType;
	private String subject;
	private String toAddresses;

	public DEmailAttachment[] getAttachments() { return attachments; }
	public void setAttachments(DEmailAttachment[] attachments) { this.attachments = attachments; }
	public String getBccAddresses() { return bccAddresses; }
	public void setBccAddresses(String bccAddresses) { this.bccAddresses = bccAddresses; }
	public String getCcAddresses() { return ccAddresses; }
	public void setCcAddresses(String ccAddresses) { this.ccAddresses = ccAddresses; }
	public String getFromAddress() { return fromAddress; }
	public void setFromAddress(String fromAddress) { this.fromAddress = fromAddress; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getMimeType() { return mimeType; }
	public void setMimeType(String mimeType) { this.mimeType = mimeType; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getToAddresses() { return toAddresses; }
	public void setToAddresses(String toAddresses) { this.toAddresses = toAddresses; }
}
