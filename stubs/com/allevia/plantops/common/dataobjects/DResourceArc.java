// Stand-in for the plant operations application server's API (host stand-in): data object DResourceArc.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DResourceArc extends DKeyed implements Serializable, IExtendable {
	private boolean mainPath;
	private String fromStepName;
	private String toStepName;
	private DUDAInstance userDefinedAttributes;
	private DResourceArcRule[] entryRules;

	public boolean isMainPath() {
		return mainPath;
	}
	public void setMainPath(boolean mainPath) {
		this.mainPath = mainPath;
	}
	public String getFromStepName() {
		return fromStepName;
	}
	public void setFromStepName(String fromStepName) {
		this.fromStepName = fromStepName;
	}
	public String getToStepName() {
		return toStepName;
	}
	public void setToStepName(String toStepName) {
		this.toStepName = toStepName;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DResourceArcRule[] getEntryRules() {
		return entryRules;
	}
	public void setEntryRules(DResourceArcRule[] entryRules) {
		this.entryRules = entryRules;
	}
}
