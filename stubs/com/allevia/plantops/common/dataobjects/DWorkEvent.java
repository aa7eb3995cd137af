// Stand-in for the plant operations application server's API (host stand-in): data object DWorkEvent.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkEvent extends DKeyed implements Serializable {
	private long[] semanticPropertyKeys;
	private long[] semanticPropertyKeysForShifts;

	public long[] getSemanticPropertyKeys() {
		return semanticPropertyKeys;
	}
	public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
		this.semanticPropertyKeys = semanticPropertyKeys;
	}
	public long[] getSemanticPropertyKeysForShifts() {
		return semanticPropertyKeysForShifts;
	}
	public void setSemanticPropertyKeysForShifts(long[] semanticPropertyKeysForShifts) {
		this.semanticPropertyKeysForShifts = semanticPropertyKeysForShifts;
	}
}
