// Stand-in for the plant operations application server's API (host stand-in): data object DDataSet.

package com.allevia.plantops.common.dataobjects;

public class DDataSet extends DDataObject {
	private DRow[] dataRows;
	private DAttribute[] metaData;

	public DRow[] getDataRows() { return dataRows; }
	public void setDataRows(DRow[] dataRows) { this.dataRows = dataRows; }
	public DAttribute[] getMetaData() { return metaData; }
	public void setMetaData(DAttribute[] metaData) { this.metaData = metaData; }
}
