/*
 * Carries one tag reading: either a value with its timestamp and quality, or an error. Each getter
 * for the reading rethrows the stored error when one is set, so a caller gets the data or the
 * failure, never both.
 */
package com.talvaria.livedata;

import java.io.Serializable;
import java.util.Date;

public class TagData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	// attributes
	Object value;
	Date timestamp;
	short quality;
	FTException error;

	// constructors
	TagData()
	{
	}
	public TagData(Object value, Date timestamp, short quality)
	{
		this.value = value;
		this.timestamp = timestamp;
		this.quality = quality;
		this.error = null;
	}
	/**
	 * Value, timestamp and quality stay at their defaults (null, null, 0), which equals still
	 * compares.
	 */
	public TagData(FTException error)
	{
		this.error = error;
	}

	// public methods
	public boolean hasError()
	{
		return (error != null);
	}

	// getters
	public Object getValue() throws FTException
	{
		if (error != null) throw error;
		return value;
	}
	public Date getTimestamp() throws FTException
	{
		if (error != null) throw error;
		return timestamp;
	}
	public short getQuality() throws FTException
	{
		if (error != null) throw error;
		return quality;
	}
	public FTException getError()
	{
		return error;
	}

	// overrides
	public boolean equals(Object o)
	{
		if (o instanceof TagData)
		{
			TagData data = (TagData)o;
			if (!equals(error, data.error)) return false;
			if (!equals(value, data.value)) return false;
			if (!equals(timestamp, data.timestamp)) return false;
			return (data.quality == quality);
		}
		else
		{
			return super.equals(o);
		}
	}

	// internals
	private boolean equals(Object a, Object b)
	{
		// Null-safe comparison: two nulls are equal, and a null never equals a non-null.
		if (a == null)
		{
			return (b == null);
		}
		else
		{
			return a.equals(b);
		}
	}
}
