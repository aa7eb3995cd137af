// Stand-in for the plant operations application server's API (host stand-in): data object DLDTagDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLDTagDefinition extends DKeyed implements Serializable {
	private short dataType;
	private String description;

	public short getDataType() {
		return dataType;
	}
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
