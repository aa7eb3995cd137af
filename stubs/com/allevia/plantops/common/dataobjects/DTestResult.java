// Stand-in for the plant operations application server's API (host stand-in): data object DTestResult.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTestResult extends DKeyed implements Serializable, IExtendable {
	private DUDAInstance userDefinedAttributes;
	private String testResultCode;
	private String testResultComment;
	private long testInstanceKey;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getTestResultCode() {
		return testResultCode;
	}
	public void setTestResultCode(String testResultCode) {
		this.testResultCode = testResultCode;
	}
	public String getTestResultComment() {
		return testResultComment;
	}
	public void setTestResultComment(String testResultComment) {
		this.testResultComment = testResultComment;
	}
	public long getTestInstanceKey() {
		return testInstanceKey;
	}
	public void setTestInstanceKey(long testInstanceKey) {
		this.testInstanceKey = testInstanceKey;
	}
}
