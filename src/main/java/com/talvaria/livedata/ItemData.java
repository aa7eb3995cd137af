package com.talvaria.livedata;

import java.util.Date;

/**
 * A value read from a live data item: value, time stamp and quality, or the error of the read.
 * Quality is good when its two top bits (0xC0) are set.
 */
public class ItemData
{
	private TagData data;

	public ItemData(TagData data)
	{
		this.data = data;
	}

	public boolean hasError()
	{
		// A missing TagData counts as an error, so isGoodQuality and toString treat it like a
		// failed read.
		return data == null || data.hasError();
	}

	public FTException getError()
	{
		return data == null ? null : data.getError();
	}

	public Object getValue() throws FTException
	{
		return data == null ? null : data.getValue();
	}

	public Date getTimestamp() throws FTException
	{
		return data == null ? null : data.getTimestamp();
	}

	public short getQuality() throws FTException
	{
		return data == null ? 0 : data.getQuality();
	}

	public boolean isGoodQuality()
	{
		try
		{
			// hasError is checked first, so data is never null when getQuality is called here.
			return !hasError() && (data.getQuality() & FTLDConstants.OPCQualityMask) == FTLDConstants.OPCQualityGood;
		} catch (FTException e)
		{
			// A quality that cannot be read counts as not good.
			return false;
		}
	}

	public TagData getTagData()
	{
		return data;
	}

	public String toString()
	{
		try
		{
			return hasError() ? "error " + getError() : String.valueOf(getValue());
		} catch (FTException e)
		{
			return e.toString();
		}
	}
}
