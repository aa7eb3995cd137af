// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetLink.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetLink extends DKeyed implements IExtendable {
	private String fromGuid;
	private String toGuid;
	private DUDAInstance userDefinedAttributes;

	public String getFromGuid() { return fromGuid; }
	public void setFromGuid(String fromGuid) { this.fromGuid = fromGuid; }
	public String getToGuid() { return toGuid; }
	public void setToGuid(String toGuid) { this.toGuid = toGuid; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
