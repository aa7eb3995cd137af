// Stand-in for the plant operations application server's API (host stand-in): data object DESignatureDefinition.

package com.allevia.plantops.common.dataobjects;

public class DESignatureDefinition extends DKeyed {
	private int commentFormat;
	private long commentPackKey;
	private boolean commentRequired;
	private String description;
	private String descriptionMessageID;
	private long localMessagePack;
	private String reason;
	private String reasonMessageID;
	private boolean sendEmail;

	public int getCommentFormat() { return commentFormat; }
	public void setCommentFormat(int commentFormat) { this.commentFormat = commentFormat; }
	public long getCommentPackKey() { return commentPackKey; }
	public void setCommentPackKey(long commentPackKey) { this.commentPackKey = commentPackKey; }
	public boolean isCommentRequired() { return commentRequired; }
	public void setCommentRequired(boolean commentRequired) { this.commentRequired = commentRequired; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDescriptionMessageID() { return descriptionMessageID; }
	public void setDescriptionMessageID(String descriptionMessageID) { this.descriptionMessageID = descriptionMessageID; }
	public long getLocalMessagePack() { return localMessagePack; }
	public void setLocalMessagePack(long localMessagePack) { this.localMessagePack = localMessagePack; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public String getReasonMessageID() { return reasonMessageID; }
	public void setReasonMessageID(String reasonMessageID) { this.reasonMessageID = reasonMessageID; }
	public boolean isSendEmail() { return sendEmail; }
	public void setSendEmail(boolean sendEmail) { this.sendEmail = sendEmail; }
}
