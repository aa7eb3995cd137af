// Stand-in for the plant operations application server's API (host stand-in): data object DAccessPrivilege.

package com.allevia.plantops.common.dataobjects;

public class DAccessPrivilege extends DCategorical implements IExtendable, IUDAccessControlled {
	private long deletePrivilegeKey;
	private DTimestamp effectivityEnd;
	private DTimestamp effectivityStart;
	private DPerformerESigDefinition performedBy;
	private long[] performerKeys;
	private boolean performerOrVerifierKeysChanged;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;
	private DVerifierESigDefinition verifiedBy;
	private long[] verifierKeys;

	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DTimestamp getEffectivityEnd() { return effectivityEnd; }
	public void setEffectivityEnd(DTimestamp effectivityEnd) { this.effectivityEnd = effectivityEnd; }
	public DTimestamp getEffectivityStart() { return effectivityStart; }
	public void setEffectivityStart(DTimestamp effectivityStart) { this.effectivityStart = effectivityStart; }
	public DPerformerESigDefinition getPerformedBy() { return performedBy; }
	public void setPerformedBy(DPerformerESigDefinition performedBy) { this.performedBy = performedBy; }
	public long[] getPerformerKeys() { return performerKeys; }
	public void setPerformerKeys(long[] performerKeys) { this.performerKeys = performerKeys; }
	public boolean isPerformerOrVerifierKeysChanged() { return performerOrVerifierKeysChanged; }
	public void setPerformerOrVerifierKeysChanged(boolean performerOrVerifierKeysChanged) { this.performerOrVerifierKeysChanged = performerOrVerifierKeysChanged; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public DVerifierESigDefinition getVerifiedBy() { return verifiedBy; }
	public void setVerifiedBy(DVerifierESigDefinition verifiedBy) { this.verifiedBy = verifiedBy; }
	public long[] getVerifierKeys() { return verifierKeys; }
	public void setVerifierKeys(long[] verifierKeys) { this.verifierKeys = verifierKeys; }
}
