// Stand-in for the plant operations application server's API (host stand-in): data object DSTADefinitionIndexColumn.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTADefinitionIndexColumn extends DKeyed implements Serializable {
	private DSTADefinitionItem column;

	public DSTADefinitionItem getColumn() {
		return column;
	}
	public void setColumn(DSTADefinitionItem column) {
		this.column = column;
	}
}
