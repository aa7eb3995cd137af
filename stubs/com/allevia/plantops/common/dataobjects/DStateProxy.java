// Stand-in for the plant operations application server's API (host stand-in): data object DStateProxy, the
// state holder of an object (its owner) and of the member objects that share the owner's state.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateProxy extends DKeyed implements IStateful, Serializable {
	private long objectKey;
	private short objectType;
	private long[] memberKeys;
	private DObjectState[] currentStates;

	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long[] getMemberKeys() { return memberKeys; }
	public void setMemberKeys(long[] memberKeys) { this.memberKeys = memberKeys; }
	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }

	public boolean hasMember(long key) {
		for (int i = 0; memberKeys != null && i < memberKeys.length; i++) {
			if (memberKeys[i] == key) {
				return true;
			}
		}
		return false;
	}
}
