// Stand-in for the plant operations application server's API (host stand-in): data object DStateChangeResponse.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateChangeResponse extends DKeyed implements Serializable {
	private DTransitionReturnData[] fsmReturnType;
	private DVersioningViolation[] versionError;

	public DTransitionReturnData[] getFSMReturnType() {
		return fsmReturnType;
	}
	public void setFSMReturnType(DTransitionReturnData[] fsmReturnType) {
		this.fsmReturnType = fsmReturnType;
	}
	public DVersioningViolation[] getVersionError() {
		return versionError;
	}
	public void setVersionError(DVersioningViolation[] versionError) {
		this.versionError = versionError;
	}
}
