// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetVariable.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetVariable extends DKeyed implements IExtendable {
	private String customPersistenceClass;
	private String dataType;
	private String defaultValue;
	private String description;
	private boolean inputVariable;
	private boolean outputVariable;
	private int persistenceType;
	private boolean setupVariable;
	private long tagDefinitionKey;
	private DUDAInstance userDefinedAttributes;

	public String getCustomPersistenceClass() { return customPersistenceClass; }
	public void setCustomPersistenceClass(String customPersistenceClass) { this.customPersistenceClass = customPersistenceClass; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public boolean isInputVariable() { return inputVariable; }
	public void setInputVariable(boolean inputVariable) { this.inputVariable = inputVariable; }
	public boolean isOutputVariable() { return outputVariable; }
	public void setOutputVariable(boolean outputVariable) { this.outputVariable = outputVariable; }
	public int getPersistenceType() { return persistenceType; }
	public void setPersistenceType(int persistenceType) { this.persistenceType = persistenceType; }
	public boolean isSetupVariable() { return setupVariable; }
	public void setSetupVariable(boolean setupVariable) { this.setupVariable = setupVariable; }
	public long getTagDefinitionKey() { return tagDefinitionKey; }
	public void setTagDefinitionKey(long tagDefinitionKey) { this.tagDefinitionKey = tagDefinitionKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
