package com.talvaria.operationalreporting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data a script gives a report: values of global variables (report parameters) and records
 * of dynamic variables (one map of field values per record).
 */
public class ReportDataSet
{
	/**
	 * Insertion order is kept, so getGlobalVariableNames lists names in the order they were first
	 * set.
	 */
	private Map globals = new LinkedHashMap();
	private List rows = new ArrayList();

	public void setGlobalVariable(String name, Object value)
	{
		globals.put(name, value);
	}

	public Object getGlobalVariable(String name)
	{
		return globals.get(name);
	}

	public HashMap getGlobalVariableValues()
	{
		// This is a copy, so changes to the returned map do not reach this data set.
		return new HashMap(globals);
	}

	public Object[] getGlobalVariableNames()
	{
		return globals.keySet().toArray(new String[globals.size()]);
	}

	/** Starts a new record; setValue(name, value) fills it. Returns its index. */
	public int addRow()
	{
		rows.add(new LinkedHashMap());
		return rows.size() - 1;
	}

	/** Sets a field of the last record (a first record is started if there is none). */
	public void setValue(String name, Object value)
	{
		if (rows.isEmpty())
			addRow();
		((Map) rows.get(rows.size() - 1)).put(name, value);
	}

	/**
	 * The row must run from 0 to getRowCount() - 1. Any other index throws
	 * IndexOutOfBoundsException.
	 */
	public void setValue(int row, String name, Object value)
	{
		((Map) rows.get(row)).put(name, value);
	}

	public Object getValue(int row, String name)
	{
		return ((Map) rows.get(row)).get(name);
	}

	public boolean hasValue(int row, String name)
	{
		return ((Map) rows.get(row)).containsKey(name);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public void clear()
	{
		globals.clear();
		rows.clear();
	}

	/** The names of all fields set in any record. */
	public Object[] getDynamicVariableNames()
	{
		// The linked set drops names repeated across records and keeps first-seen order. For
		// example, records {a, b} and {b, c} give a, b, c.
		Set names = new LinkedHashSet();
		for (Iterator it = rows.iterator(); it.hasNext();)
			names.addAll(((Map) it.next()).keySet());
		return names.toArray(new String[names.size()]);
	}
}
