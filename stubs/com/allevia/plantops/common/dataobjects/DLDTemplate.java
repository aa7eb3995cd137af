// Stand-in for the plant operations application server's API (host stand-in): data object DLDTemplate.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLDTemplate extends DCategorical implements Serializable {
	private String definition;

	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
