// Stand-in for the plant operations application server's API (host stand-in): data object DFSMConfigurationItem.

package com.allevia.plantops.common.dataobjects;

public class DFSMConfigurationItem extends DKeyed {
	private long fSMKey;
	private String fSMRelationshipName;
	private short fSMRelationshipType;

	public long getFSMKey() { return fSMKey; }
	public void setFSMKey(long fSMKey) { this.fSMKey = fSMKey; }
	public String getFSMRelationshipName() { return fSMRelationshipName; }
	public void setFSMRelationshipName(String fSMRelationshipName) { this.fSMRelationshipName = fSMRelationshipName; }
	public short getFSMRelationshipType() { return fSMRelationshipType; }
	public void setFSMRelationshipType(short fSMRelationshipType) { this.fSMRelationshipType = fSMRelationshipType; }
}
