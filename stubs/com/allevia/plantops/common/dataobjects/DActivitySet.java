// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySet.

package com.allevia.plantops.common.dataobjects;

public class DActivitySet extends DCategorical implements IAccessControlled, IExtendable, IStateful, IUDAccessControlled, IVPVersion {
	private DAccessControlInfo accessControlInfo;
	private boolean autoRestart;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private DTimestamp effectivityEnd;
	private DTimestamp effectivityStart;
	private String extendedRevision;
	private String guid;
	private DActivitySetLink[] links;
	private long messagePackKey;
	private int persistenceType;
	private String revision;
	private long rwTagSetDefinitionKey;
	private DActivitySetStep[] steps;
	private long tagSetDefinitionKey;
	private String text;
	private String textID;
	private DActivitySetTransition[] transitions;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;
	private DActivitySetVariable[] variables;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public boolean isAutoRestart() { return autoRestart; }
	public void setAutoRestart(boolean autoRestart) { this.autoRestart = autoRestart; }
	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public DTimestamp getEffectivityEnd() { return effectivityEnd; }
	public void setEffectivityEnd(DTimestamp effectivityEnd) { this.effectivityEnd = effectivityEnd; }
	public DTimestamp getEffectivityStart() { return effectivityStart; }
	public void setEffectivityStart(DTimestamp effectivityStart) { this.effectivityStart = effectivityStart; }
	public String getExtendedRevision() { return extendedRevision; }
	public void setExtendedRevision(String extendedRevision) { this.extendedRevision = extendedRevision; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public DActivitySetLink[] getLinks() { return links; }
	public void setLinks(DActivitySetLink[] links) { this.links = links; }
	public long getMessagePackKey() { return messagePackKey; }
	public void setMessagePackKey(long messagePackKey) { this.messagePackKey = messagePackKey; }
	public int getPersistenceType() { return persistenceType; }
	public void setPersistenceType(int persistenceType) { this.persistenceType = persistenceType; }
	public String getRevision() { return revision; }
	public void setRevision(String revision) { this.revision = revision; }
	public long getRwTagSetDefinitionKey() { return rwTagSetDefinitionKey; }
	public void setRwTagSetDefinitionKey(long rwTagSetDefinitionKey) { this.rwTagSetDefinitionKey = rwTagSetDefinitionKey; }
	public DActivitySetStep[] getSteps() { return steps; }
	public void setSteps(DActivitySetStep[] steps) { this.steps = steps; }
	public long getTagSetDefinitionKey() { return tagSetDefinitionKey; }
	public void setTagSetDefinitionKey(long tagSetDefinitionKey) { this.tagSetDefinitionKey = tagSetDefinitionKey; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTextID() { return textID; }
	public void setTextID(String textID) { this.textID = textID; }
	public DActivitySetTransition[] getTransitions() { return transitions; }
	public void setTransitions(DActivitySetTransition[] transitions) { this.transitions = transitions; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public DActivitySetVariable[] getVariables() { return variables; }
	public void setVariables(DActivitySetVariable[] variables) { this.variables = variables; }
}
