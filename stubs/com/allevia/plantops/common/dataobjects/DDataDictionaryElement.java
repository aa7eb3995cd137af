// Stand-in for the plant operations application server's API (host stand-in): data object DDataDictionaryElement.

package com.allevia.plantops.common.dataobjects;

public class DDataDictionaryElement extends DKeyed implements IExtendable {
	private String categoryId;
	private String defaultValue;
	private boolean editable;
	private String editorClassName;
	private boolean hidden;
	private int length;
	private boolean mandatory;
	private DUDAInstance userDefinedAttributes;
	private String validationConfiguration;
	private String validatorClassName;

	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public String getEditorClassName() { return editorClassName; }
	public void setEditorClassName(String editorClassName) { this.editorClassName = editorClassName; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
	public boolean isMandatory() { return mandatory; }
	public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public String getValidationConfiguration() { return validationConfiguration; }
	public void setValidationConfiguration(String validationConfiguration) { this.validationConfiguration = validationConfiguration; }
	public String getValidatorClassName() { return validatorClassName; }
	public void setValidatorClassName(String validatorClassName) { this.validatorClassName = validatorClassName; }
}
