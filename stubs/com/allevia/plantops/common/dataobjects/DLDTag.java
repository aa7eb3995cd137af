// Stand-in for the plant operations application server's API (host stand-in): data object DLDTag.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLDTag extends DKeyed implements Serializable {
	private DLDTagDefinition tagDefinition;
	private String tagPath;

	public DLDTagDefinition getTagDefinition() {
		return tagDefinition;
	}
	public void setTagDefinition(DLDTagDefinition tagDefinition) {
		this.tagDefinition = tagDefinition;
	}
	public String getTagPath() {
		return tagPath;
	}
	public void setTagPath(String tagPath) {
		this.tagPath = tagPath;
	}
}
