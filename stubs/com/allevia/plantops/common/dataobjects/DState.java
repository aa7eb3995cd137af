// Stand-in for the plant operations application server's API (host stand-in): data object DState.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DState extends DKeyed implements Serializable {
	private long[] semanticPropertyKeys;
	private DSemanticPropertyOverride[] overrideValues;
	private DStateExitExpression stateExitExpression;
	private String nameMessageId;
	private boolean semanticPropertyKeysChanged;
	private long fsmKey;

	public long[] getSemanticPropertyKeys() {
		return semanticPropertyKeys;
	}
	public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
		this.semanticPropertyKeys = semanticPropertyKeys;
	}
	public DSemanticPropertyOverride[] getOverrideValues() {
		return overrideValues;
	}
	public void setOverrideValues(DSemanticPropertyOverride[] overrideValues) {
		this.overrideValues = overrideValues;
	}
	public DStateExitExpression getStateExitExpression() {
		return stateExitExpression;
	}
	public void setStateExitExpression(DStateExitExpression stateExitExpression) {
		this.stateExitExpression = stateExitExpression;
	}
	public String getNameMessageId() {
		return nameMessageId;
	}
	public void setNameMessageId(String nameMessageId) {
		this.nameMessageId = nameMessageId;
	}
	public boolean getSemanticPropertyKeysChanged() {
		return semanticPropertyKeysChanged;
	}
	public void setSemanticPropertyKeysChanged(boolean semanticPropertyKeysChanged) {
		this.semanticPropertyKeysChanged = semanticPropertyKeysChanged;
	}
	public long getFSMKey() {
		return fsmKey;
	}
	public void setFSMKey(long fsmKey) {
		this.fsmKey = fsmKey;
	}
}
