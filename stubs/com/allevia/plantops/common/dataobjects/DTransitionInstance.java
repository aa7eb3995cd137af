// Stand-in for the plant operations application server's API (host stand-in): data object DTransitionInstance.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransitionInstance extends DKeyed implements Serializable {
	private DState currentState;
	private DState nextState;
	private DTransition currentTransition;
	private long[] semanticPropertyKeys;
	private DSemanticPropertyOverride[] overrideValues;
	private DPropagationDefinition[] propagationDefinitions;
	private boolean semanticPropertyKeysChanged;

	public DState getCurrentState() {
		return currentState;
	}
	public void setCurrentState(DState currentState) {
		this.currentState = currentState;
	}
	public DState getNextState() {
		return nextState;
	}
	public void setNextState(DState nextState) {
		this.nextState = nextState;
	}
	public DTransition getCurrentTransition() {
		return currentTransition;
	}
	public void setCurrentTransition(DTransition currentTransition) {
		this.currentTransition = currentTransition;
	}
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
	public DPropagationDefinition[] getPropagationDefinitions() {
		return propagationDefinitions;
	}
	public void setPropagationDefinitions(DPropagationDefinition[] propagationDefinitions) {
		this.propagationDefinitions = propagationDefinitions;
	}
	public boolean getSemanticPropertyKeysChanged() {
		return semanticPropertyKeysChanged;
	}
	public void setSemanticPropertyKeysChanged(boolean semanticPropertyKeysChanged) {
		this.semanticPropertyKeysChanged = semanticPropertyKeysChanged;
	}
}
