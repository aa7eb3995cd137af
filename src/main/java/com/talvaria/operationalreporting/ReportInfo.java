package com.talvaria.operationalreporting;

/**
 * A filled report: its description, its printout as XML (what is stored, gzipped, with the
 * report), the number of pages, and the report tool's printout object once loaded.
 */
public class ReportInfo
{
	private String description;
	private String reportAsXml;
	/**
	 * This stays 0 until setNoOfPages is called.
	 */
	private int noOfPages;
	/**
	 * Being transient, the loaded printout is not serialized and is null after deserialization, so
	 * it has to be loaded again.
	 */
	private transient Object internalRepresentation;

	public ReportInfo(String description, String reportAsXml)
	{
		this.description = description;
		this.reportAsXml = reportAsXml;
	}

	public ReportInfo(String description, byte[] saveable)
	{
		this(description, ByteArrayUtility.byteArray2String(saveable));
	}

	public String getDescription()
	{
		return description;
	}

	public String getReportAsXml()
	{
		return reportAsXml;
	}

	public void setReportAsXml(String reportAsXml)
	{
		this.reportAsXml = reportAsXml;
	}

	public Object getInternalRepresentation()
	{
		return internalRepresentation;
	}

	public void setInternalRepresentation(Object internalRepresentation)
	{
		this.internalRepresentation = internalRepresentation;
	}

	public int getNoOfPages()
	{
		return noOfPages;
	}

	public void setNoOfPages(int noOfPages)
	{
		this.noOfPages = noOfPages;
	}

	/** The printout as gzipped bytes, as stored with the report. */
	public byte[] getSaveable()
	{
		// With no printout this returns null instead of converting.
		return reportAsXml == null ? null : ByteArrayUtility.string2ByteArray(reportAsXml);
	}
}
