/*
 * Formats log records as rows of an HTML table. A handler writes getHead once, which holds the
 * table open tag and a Time/Message header row. It then writes one format result per record and
 * finally getTail, which closes the table. format wraps each LogRecord in a LogMessage, and
 * formatMessage turns its fields into two cells through addTableCell, HTML-escaping every text
 * line.
 */
package com.allevia.common.logging;

import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class HtmlFormatter extends Formatter {
	private String applicationName = "PlantOperations";

	private static final String NEW_LINE = "\r\n";
	private static final String TAB = "\t";
	private static final String TAB2 = TAB + "  ";
	
	private static final int CELL_WIDTH_1 = 180;
	private static final int CELL_WIDTH_2 = 0;
	
	public HtmlFormatter() {
        super();
	}

	public HtmlFormatter(String applicationName) {
		super();
		this.applicationName = applicationName;
	}

	public String format(LogRecord record) {
		LogMessage message = new LogMessage(record);
		return formatMessage(message);
	}
	
	/**
	 * The left cell always holds the time and level, followed by user and site only when present:
	 * a null user name and a site number of 0 or below count as absent. For example, user null and
	 * site 3 give the time, "Level: INFO" and "Site: 3". When both are absent, an empty third line
	 * adds a blank break. Missing values in the right-cell lines print as null. Any exception,
	 * such as a null message reaching escapeHtml, is returned as an error string instead of a row.
	 */
	public String formatMessage(LogMessage logMessage) {
		
		try {
			StringBuffer logEntry = new StringBuffer();
			String[] ms = null;
			if(logMessage.getUserName() == null && logMessage.getSiteNumber() <= 0) {
				ms = new String[] {
					formatTimeString(logMessage.getLogTime()),
					"Level: " + logMessage.getLogLevel(),
					""
				};				
			} else if(logMessage.getUserName() != null && logMessage.getSiteNumber() <= 0) {
				ms = new String[] {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"User: " + logMessage.getUserName()
					};				
			} else if(logMessage.getUserName() == null && logMessage.getSiteNumber() > 0) {
				ms = new String[] {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"Site: " + logMessage.getSiteNumber()
					};				
			} else {
				ms = new String[] {
					formatTimeString(logMessage.getLogTime()),
					"Level: " + logMessage.getLogLevel(),
					"User: " + logMessage.getUserName(),
					"Site: " + logMessage.getSiteNumber()
				};				
			}
			
			addTableCell(						
					logEntry,
					ms,
					new String[] {
							"Transaction ID = " + logMessage.getTransactionId(), 
							logMessage.getSourceClassName() + "." + logMessage.getSourceMethodName() + "(...)",
							logMessage.getMessage()
					},
					logMessage.getStackTrace()
			);
			
			return logEntry.toString();
		}		
		catch(Throwable e) {
			return "Error calling HtmlFormatter.format: " + e.getMessage(); 
		}
	}
	
	/**
	 * The handler calls this before the first record; it pairs with getTail, which closes the
	 * table.
	 */
	public String getHead(Handler h) {
		StringBuffer sb = new StringBuffer();
		addTableTag(sb);
		addTableCellHeader(sb);
		return sb.toString();
	}

	public String getTail(Handler h) {
		return ("</TABLE>" + NEW_LINE);
	}
	
	public static void addTableTag(StringBuffer table) {
		if(table == null)
			table = new StringBuffer();
		
		table.append("<TABLE BORDER BORDERCOLOR=\"blue\">").append(NEW_LINE);
	}

	public static void addTableTagEnd(StringBuffer table) {
		if(table == null)
			table = new StringBuffer();
		
		table.append("</TABLE>").append(NEW_LINE);
	}
	
	public static void addTableCellHeader(StringBuffer table) {
		if(table == null)
			table = new StringBuffer();

		table.append(TAB).append("<TR>").append(NEW_LINE);
		table.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append("><B>Time</B></TD>").append(NEW_LINE);
		table.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append("><B>Message</B></TD>").append(NEW_LINE);
		table.append(TAB).append("</TR>").append(NEW_LINE);
	}
	
	/**
	 * Builds one table row: the dataField1 lines go in the left cell, the dataField2 lines in the
	 * right cell, and dataField3 is added as a "StackTrace" block when it has at least one line.
	 * Null arrays and null entries in the first two arrays are skipped, and each line is escaped
	 * and ends with <br>.
	 */
	public static void addTableCell(StringBuffer table, String[] dataField1, String[] dataField2, String[] dataField3) {
		if(table == null)
			table = new StringBuffer();
		
		table.append(TAB).append("<TR>").append(NEW_LINE);
		table.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append(">").append(NEW_LINE);
		for(int i = 0; dataField1 != null && i < dataField1.length; i++)
			if(dataField1[i] != null)
				table.append(TAB).append(escapeHtml(dataField1[i])).append("<br>").append(NEW_LINE);

		table.append(TAB).append("</TD>").append(NEW_LINE);
		table.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append(">").append(NEW_LINE);
		
		for(int i = 0; dataField2 != null && i < dataField2.length; i++)
			if(dataField2[i] != null)
				table.append(TAB).append(escapeHtml(dataField2[i])).append("<br>").append(NEW_LINE);
		
		if(dataField3 != null && dataField3.length > 0)
			table.append(TAB).append("<p><B>").append("StackTrace").append("</B><br>").append(NEW_LINE);
		
		// Escaping leaves tabs unchanged, so the replacement still sees a leading tab. A line that
		// begins with a tab, as printed stack frames do, gets that tab replaced by six
		// non-breaking spaces so the frames stay indented.
		for(int i = 0; dataField3 != null && i < dataField3.length; i++) 
			table.append(TAB2).append(escapeHtml(dataField3[i]).replaceAll("^" + TAB, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")).append("<br>").append(NEW_LINE);

		table.append(TAB).append("</p>").append(NEW_LINE);
		
		table.append(TAB).append("</TD>").append(NEW_LINE);
		table.append(TAB).append("</TR>").append(NEW_LINE);
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A null string throws NullPointerException.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The month is printed as Calendar.MONTH plus 1 because that field counts from 0. Hour, minute
	 * and second are padded to two digits, while month, day, year and milliseconds are not, so 9h
	 * 7m 3s 45ms prints as 09:07:03.45.
	 */
	public static String formatTimeString(Calendar cal)
	{
		StringBuffer timeString = new StringBuffer();
		timeString
    		.append(cal.get(Calendar.MONTH)+1)
    		.append("/")
    		.append(cal.get(Calendar.DAY_OF_MONTH))
    		.append("/")
    		.append(cal.get(Calendar.YEAR))
    		.append(" ")
    		.append((cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + cal.get(Calendar.HOUR_OF_DAY))
    		.append(":")
    		.append((cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE))
    		.append(":")
    		.append((cal.get(Calendar.SECOND) < 10 ? "0" : "") + cal.get(Calendar.SECOND))
    		.append(".")
    		.append(cal.get(Calendar.MILLISECOND));		
		return timeString.toString();
	}

}
