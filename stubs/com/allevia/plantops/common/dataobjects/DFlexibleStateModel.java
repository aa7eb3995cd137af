// Stand-in for the plant operations application server's API (host stand-in): data object DFlexibleStateModel.

package com.allevia.plantops.common.dataobjects;

public class DFlexibleStateModel extends DCategorical implements IExtendable, IUDAccessControlled {
	private DState defaultState;
	private long deletePrivilegeKey;
	private boolean failOnNullTransitionInstance;
	private boolean loggingEnabled;
	private long messagePackKey;
	private DSTADefinition sTADefinition;
	private long[] semanticPropertySetKeys;
	private boolean semanticPropertySetKeysChanged;
	private DState[] states;
	private DTransitionInstance[] transitionInstances;
	private DTransition[] transitions;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public DState getDefaultState() { return defaultState; }
	public void setDefaultState(DState defaultState) { this.defaultState = defaultState; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public boolean isFailOnNullTransitionInstance() { return failOnNullTransitionInstance; }
	public void setFailOnNullTransitionInstance(boolean failOnNullTransitionInstance) { this.failOnNullTransitionInstance = failOnNullTransitionInstance; }
	public boolean isLoggingEnabled() { return loggingEnabled; }
	public void setLoggingEnabled(boolean loggingEnabled) { this.loggingEnabled = loggingEnabled; }
	public long getMessagePackKey() { return messagePackKey; }
	public void setMessagePackKey(long messagePackKey) { this.messagePackKey = messagePackKey; }
	public DSTADefinition getSTADefinition() { return sTADefinition; }
	public void setSTADefinition(DSTADefinition sTADefinition) { this.sTADefinition = sTADefinition; }
	public long[] getSemanticPropertySetKeys() { return semanticPropertySetKeys; }
	public void setSemanticPropertySetKeys(long[] semanticPropertySetKeys) { this.semanticPropertySetKeys = semanticPropertySetKeys; }
	public boolean isSemanticPropertySetKeysChanged() { return semanticPropertySetKeysChanged; }
	public void setSemanticPropertySetKeysChanged(boolean semanticPropertySetKeysChanged) { this.semanticPropertySetKeysChanged = semanticPropertySetKeysChanged; }
	public DState[] getStates() { return states; }
	public void setStates(DState[] states) { this.states = states; }
	public DTransitionInstance[] getTransitionInstances() { return transitionInstances; }
	public void setTransitionInstances(DTransitionInstance[] transitionInstances) { this.transitionInstances = transitionInstances; }
	public DTransition[] getTransitions() { return transitions; }
	public void setTransitions(DTransition[] transitions) { this.transitions = transitions; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
