/*
 * Holds the fields of one log entry as a serializable bean that both formatters read. The
 * LogRecord constructor copies the level, time, source and message, plus a thrown exception's
 * printed stack trace split into lines when one is present. The user name, transaction ID and site
 * number come from the record's parameters. The setters and the string form of the time let the
 * object be filled without a LogRecord.
 */
package com.allevia.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.LogRecord;

public class LogMessage implements Serializable {
	private String logLevel;
	private Calendar logTime;
	private String message;
	private int siteNumber;
	private String sourceClassName;
	private String sourceMethodName;
	private String[] stackTrace;
	private String transactionId;
	private String userName;
	
	public LogMessage() {
		
	}

	public LogMessage(LogRecord record) {		
		// logger should use parameters in following order: 
		// 1. userName, 2. transactionId, 3. siteNumber
		Object[] parms = record.getParameters();
		// Missing positions leave these fields at null and 0. A non-String parameter throws
		// ClassCastException, and a site value that is null or not a decimal integer becomes 0.
		if(parms != null) {
			setUserName(parms.length > 0 ? (String) parms[0] : null);
			setTransactionId(parms.length > 1 ? (String) parms[1] : null);
			try {
				setSiteNumber(parms.length > 2 ? Integer.parseInt((String) parms[2]) : 0);
			}
			catch(NumberFormatException e) {
				setSiteNumber(0);
			}
		}
		Date date = new Date(record.getMillis());
		Calendar logTime =  Calendar.getInstance();
		logTime.setTime(date);
		this.setLogTime(logTime);
		this.setLogLevel(record.getLevel().toString());
		this.setSourceClassName(record.getSourceClassName());
		this.setSourceMethodName(record.getSourceMethodName());
		// The raw message is copied; parameters are not substituted into it, since they are read
		// as the fields above instead.
		this.setMessage(record.getMessage());
		Throwable thrown = record.getThrown();
		if (thrown != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thrown.printStackTrace(new PrintStream(baos));					
			// The platform line separator is replaced with \n before splitting, so on a \r\n
			// platform each frame becomes one array element with no trailing \r.
			String[] trace = baos.toString().replaceAll(System.getProperty("line.separator"), "\n").split("\n");
			this.setStackTrace(trace);
		}
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public Calendar getLogTime() {
		return logTime;
	}
	
	/**
	 * Uses this package's ISO8601DateFormat, and returns null when no time is set.
	 */
	public String getLogTimeString() {
		if(logTime == null)
			return null;
		
		String str = new ISO8601DateFormat().format(logTime.getTime());
		return logTime != null ? str : null;
	}

	public void setLogTime(Calendar logTime) {
		this.logTime = logTime;
	}

	/**
	 * A null string, an unparsable string or a parse that yields null clears the time instead of
	 * throwing.
	 */
	public void setLogTimeString(String logTime) {
		try {			
			if (logTime == null) {
				this.logTime = null;				
				return;
			}
			
			Date d = null;
			d = new ISO8601DateFormat().parse(logTime);
			
			if (d == null) {
				this.logTime = null;				
				return;
			}
			
			Calendar cal = new GregorianCalendar();
			cal.setTime(d);
			this.logTime = cal;
		}
		catch (ParseException e) {
			this.logTime = null;
		}		
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getSiteNumber() {
		return siteNumber;
	}

	public void setSiteNumber(int siteNumber) {
		this.siteNumber = siteNumber;
	}

	public String getSourceClassName() {
		return sourceClassName;
	}

	public void setSourceClassName(String sourceClassName) {
		this.sourceClassName = sourceClassName;
	}

	public String getSourceMethodName() {
		return sourceMethodName;
	}

	public void setSourceMethodName(String sourceMethodName) {
		this.sourceMethodName = sourceMethodName;
	}

	public String[] getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String[] stackTrace) {
		this.stackTrace = stackTrace;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
