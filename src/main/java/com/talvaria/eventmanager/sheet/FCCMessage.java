package com.talvaria.eventmanager.sheet;

/** A message of the failover channel: the group it belongs to, its text and the sending host. */
public class FCCMessage implements java.io.Serializable {
	private String groupName;
	private String message;
	private String senderHostname;

	public String getGroupName() { return groupName; }
	public void setGroupName(String s) { groupName = s; }
	public String getMessage() { return message; }
	public void setMessage(String s) { message = s; }
	public String getSenderHostname() { return senderHostname; }
	public void setSenderHostname(String s) { senderHostname = s; }

	public String toString() {
		return groupName + "$$" + message + "$$" + senderHostname;
	}
}
