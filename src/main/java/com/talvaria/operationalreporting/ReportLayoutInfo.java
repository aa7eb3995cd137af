package com.talvaria.operationalreporting;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The layout of a report design: the design as XML (what is stored with the design), its page
 * size and format, whether the report tool changed it, where it was last exported or imported,
 * the compiled report once built, and the variables the layout uses that the data definition
 * does not know (dangling variables, each as {name, description, class}).
 */
public class ReportLayoutInfo
{
	/**
	 * Only the first match counts. A design without the attribute gives a size of 0.
	 */
	private static final Pattern WIDTH = Pattern.compile("pageWidth=\"(\\d+)\"");
	private static final Pattern HEIGHT = Pattern.compile("pageHeight=\"(\\d+)\"");

	private String reportDescription;
	private String reportAsXml;
	private int pageWidth;
	private int pageHeight;
	private String pageFormat;
	private boolean changed;
	private String filePath;
	private transient Object internalRepresentation;
	private Vector danglingVariables = new Vector();

	public ReportLayoutInfo(String reportDescription, String saveable)
	{
		this.reportDescription = reportDescription;
		// A null design becomes an empty string, so the matchers below never see null.
		this.reportAsXml = saveable == null ? "" : saveable;
		pageWidth = find(WIDTH);
		pageHeight = find(HEIGHT);
	}

	private int find(Pattern p)
	{
		Matcher m = p.matcher(reportAsXml);
		// parseInt throws NumberFormatException when the digits exceed the int range.
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	public String getReportDescription() { return reportDescription; }
	public void setReportDescription(String d) { reportDescription = d; }

	public String getReportAsXml() { return reportAsXml; }

	/** A new design also drops the compiled report, so it is compiled again. */
	public void setReportAsXml(String xml)
	{
		// Page width and height are not read again from the new XML. They keep their values until
		// setPageFormat changes them.
		reportAsXml = xml == null ? "" : xml;
		internalRepresentation = null;
	}

	public String getSaveable() { return reportAsXml; }

	public void setPageFormat(int width, int height, String format)
	{
		pageWidth = width;
		pageHeight = height;
		pageFormat = format;
	}

	public int getPageWidth() { return pageWidth; }
	public int getPageHeight() { return pageHeight; }
	public String getPageFormat() { return pageFormat; }

	public boolean hasChanged() { return changed; }
	public void setChanged(boolean changed) { this.changed = changed; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }

	public Object getInternalRepresentation() { return internalRepresentation; }
	public void setInternalRepresentation(Object report) { internalRepresentation = report; }

	public void resetDanglingVariables() { danglingVariables.clear(); }

	public void addDanglingVariable(String name, String description, String className)
	{
		// Each entry is a three-element array in the order name, description, class name.
		danglingVariables.add(new String[] { name, description, className });
	}

	/**
	 * This returns the live vector, so changes made by callers alter this layout.
	 */
	public Vector getDanglingVariables() { return danglingVariables; }
}
