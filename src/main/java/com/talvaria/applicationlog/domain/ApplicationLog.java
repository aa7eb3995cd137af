/*
 * A plain data holder for one log message, with a no-argument constructor and a setter and getter
 * pair for every field, so a persistence layer can fill it field by field. The five-argument
 * constructor fills everything except the message's own key, which stays 0 until
 * setApplicationLogKey is called.
 */
package com.talvaria.applicationlog.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One message of the application log: when it was logged, by which application and log item
 * (key and name), and its text. Stored through Hibernate (see HibernateConfigurer).
 */
public class ApplicationLog implements Serializable {
	/**
	 * Defaults to 0 and is never set by either constructor, so a new message carries 0 here until
	 * its key is assigned.
	 */
	private long applicationLogKey;
	private long applicationKey;
	private long applicationLogItemKey;
	private String applicationLogItemName;
	private Date logTime;
	private String logMessage;

	public ApplicationLog() {
	}

	public ApplicationLog(long applicationKey, long applicationLogItemKey, String applicationLogItemName, Date logTime, String logMessage) {
		this.applicationKey = applicationKey;
		this.applicationLogItemKey = applicationLogItemKey;
		this.applicationLogItemName = applicationLogItemName;
		this.logTime = logTime;
		this.logMessage = logMessage;
	}

	public long getApplicationLogKey() { return applicationLogKey; }
	public void setApplicationLogKey(long k) { applicationLogKey = k; }
	public long getApplicationKey() { return applicationKey; }
	public void setApplicationKey(long k) { applicationKey = k; }
	public long getApplicationLogItemKey() { return applicationLogItemKey; }
	public void setApplicationLogItemKey(long k) { applicationLogItemKey = k; }
	public String getApplicationLogItemName() { return applicationLogItemName; }
	public void setApplicationLogItemName(String s) { applicationLogItemName = s; }
	public Date getLogTime() { return logTime; }
	public void setLogTime(Date d) { logTime = d; }
	public String getLogMessage() { return logMessage; }
	public void setLogMessage(String s) { logMessage = s; }
}
