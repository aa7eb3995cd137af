// Stand-in for the plant operations application server's API (host stand-in): data object DVersioningViolation.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVersioningViolation extends DKeyed implements Serializable {
	private DViolationDetail[] violationDetails;
	private DVersionedObject violationingVersionedObject;

	public DViolationDetail[] getViolationDetails() {
		return violationDetails;
	}
	public void setViolationDetails(DViolationDetail[] violationDetails) {
		this.violationDetails = violationDetails;
	}
	public DVersionedObject getViolationingVersionedObject() {
		return violationingVersionedObject;
	}
	public void setViolationingVersionedObject(DVersionedObject violationingVersionedObject) {
		this.violationingVersionedObject = violationingVersionedObject;
	}
}
