/*
 * A table model over a Vector of ApplicationLog entries with three columns: log time, log item
 * name and message, with headers from Messages. It also carries the selected log items, a total
 * log count and a log index, which callers set and read. The row count is only the size of the
 * held vector.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.client.ApplicationLogItem;
import com.talvaria.applicationlog.domain.ApplicationLog;

import java.util.Vector;

import nextapp.echo2.app.table.DefaultTableModel;

public class ApplicationLogTable extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	String[] columns = { Messages.getString("ViewApplicationLogScreen.Table.Col1"),
			Messages.getString("ViewApplicationLogScreen.Table.Col2"),
			Messages.getString("ViewApplicationLogScreen.Table.Col3") };
	Vector<ApplicationLog> appLogs = new Vector<ApplicationLog>();
	Vector<ApplicationLogItem> selectedALI = new Vector<ApplicationLogItem>();

	static final int LOGTIME = 0;
	static final int APPLOGITEM_NAME = 1;
	static final int LOGMESSAGE = 2;
	static final int[] TABLECOLUMNS = { LOGTIME, APPLOGITEM_NAME, LOGMESSAGE };
	
	static final int PAGE_SIZE = 10;
	int currentPage = 0;
	int totalLogCount = 0;
	int logIndex = 0;
	
	public ApplicationLogTable() {
	}

	/**
	 * Adopts the caller's vectors rather than copying them, so later changes to them show in the
	 * table.
	 */
	public ApplicationLogTable(Vector<ApplicationLog> appLogs,
			Vector<ApplicationLogItem> selectedALI) {
		this.appLogs.clear();
		this.appLogs = appLogs;
		this.selectedALI = selectedALI;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return columns[col];
	}

	public int getRowCount() {
		return appLogs.size();
	}

	/**
	 * Returns the cell value; "Unknown" for an unknown column, null if the
	 * value cannot be read.
	 * 
	 * @param columnIndex
	 *            the column of the cell
	 * @param rowIndex
	 *            the row of the cell
	 */
	public Object getValueAt(int columnIndex, int rowIndex) {
		// Arguments come column first, then row. A row outside the vector throws
		// ArrayIndexOutOfBoundsException here, before the try, so it is not caught.
		ApplicationLog appLog = appLogs.get(rowIndex);	
		try {
			switch (columnIndex) {
			case LOGTIME: {
				return appLog.getLogTime();
			}
			case APPLOGITEM_NAME: {
				return appLog.getApplicationLogItemName();
			}
			case LOGMESSAGE: {
				String msg = null;
				msg = appLog.getLogMessage();
				return msg;
			}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
		// Any column outside 0 to 2, for example 3, yields "Unknown".
		return "Unknown";
	}
	
	public void setTotalLogCount (int count) {
		this.totalLogCount = count;
	}
	
	public int getTotalLogCount() {
		return totalLogCount;
	}

	public void setLogIndex (int index) {
		this.logIndex = index;
	}
	
	public int getLogIndex() {
		return logIndex;
	}
	
	public Vector<ApplicationLogItem> getSelectedALI() {
		return selectedALI;
	}
}
