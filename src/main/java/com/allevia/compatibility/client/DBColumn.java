package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;

/**
 * Class used to store a column definition in a query record.
 */
public class DBColumn
{
	/**
	 * m_timeValue is never read or written by the methods here.
	 */
	private String m_name = null;
	private String m_stringValue = null;
	private long m_timeValue = -1;

	private int m_type = TYPE_STRING;

	/**
	 * Transient; holds the value of a datetime column for getValue.
	 */
	private transient Object m_value = null;

	/** Types **/
	private static final int TYPE_STRING = 0;
	private static final int TYPE_DATETIME = 1;

	/**
	 * Default constructor
	 */
	public DBColumn() { }

	/**
	 * Construct column object with specified name
	 */
	public DBColumn(String s)
	{
		m_name = s;
	}

	/**
	 * Constructor with name and type
	 */
	public DBColumn(String s, int i)
	{
		m_name = s;
		m_type = i;
	}

	public String getName()
	{
		return(m_name);
	}

	public String getString()
	{
		Object o = getValue();
		return o == null ? null : o.toString();
	}

	public int getType()
	{
		return(m_type);
	}

	/**
	 * Only string and datetime columns return a value; any other type always gives null.
	 */
	public Object getValue()
	{
		switch(m_type)
		{
          case TYPE_STRING:
            return(m_stringValue);
          case TYPE_DATETIME:
            return(m_value);
		}
		return(null);
	}

	public void setName(String s)
	{
		m_name = s;
	}

	public void setType(int i)
	{
		m_type = i;
	}

	public void setValue(Object o)
	{
		switch(m_type)
		{
		case TYPE_STRING:
			// Throws ClassCastException for a non-String value in a string column.
			m_stringValue = (String) o;
			break;
		// Datetime values are stored as given.
		case TYPE_DATETIME:
			m_value = o;
			break;
		default:
			// Unknown types only log; no exception reaches the caller.
			EventLog.Write("Error setting value. type & value mismatch");
		}
	}

}
