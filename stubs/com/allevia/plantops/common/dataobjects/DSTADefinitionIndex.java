// Stand-in for the plant operations application server's API (host stand-in): data object DSTADefinitionIndex.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTADefinitionIndex extends DKeyed implements Serializable {
	private DSTADefinitionIndexColumn[] columnInfo;
	private String description;
	private long staDefinitionKey;

	public DSTADefinitionIndexColumn[] getColumnInfo() {
		return columnInfo;
	}
	public void setColumnInfo(DSTADefinitionIndexColumn[] columnInfo) {
		this.columnInfo = columnInfo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getSTADefinitionKey() {
		return staDefinitionKey;
	}
	public void setSTADefinitionKey(long staDefinitionKey) {
		this.staDefinitionKey = staDefinitionKey;
	}
}
