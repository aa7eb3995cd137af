// Stand-in for the plant operations application server's API (host stand-in): data object DDataDictionaryClass.

package com.allevia.plantops.common.dataobjects;

public class DDataDictionaryClass extends DCategorical implements IAccessControlled, IExtendable, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private String beanName;
	private String categoryId;
	private String customizerClassName;
	private DDataDictionaryElement[] dataDictionaryElements;
	private long defaultObjectKey;
	private long deletePrivilegeKey;
	private boolean editable;
	private boolean elementsChanged;
	private long messagePackKey;
	private String nameSpace;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public String getBeanName() { return beanName; }
	public void setBeanName(String beanName) { this.beanName = beanName; }
	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getCustomizerClassName() { return customizerClassName; }
	public void setCustomizerClassName(String customizerClassName) { this.customizerClassName = customizerClassName; }
	public DDataDictionaryElement[] getDataDictionaryElements() { return dataDictionaryElements; }
	public void setDataDictionaryElements(DDataDictionaryElement[] dataDictionaryElements) { this.dataDictionaryElements = dataDictionaryElements; }
	public long getDefaultObjectKey() { return defaultObjectKey; }
	public void setDefaultObjectKey(long defaultObjectKey) { this.defaultObjectKey = defaultObjectKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public boolean isElementsChanged() { return elementsChanged; }
	public void setElementsChanged(boolean elementsChanged) { this.elementsChanged = elementsChanged; }
	public long getMessagePackKey() { return messagePackKey; }
	public void setMessagePackKey(long messagePackKey) { this.messagePackKey = messagePackKey; }
	public String getNameSpace() { return nameSpace; }
	public void setNameSpace(String nameSpace) { this.nameSpace = nameSpace; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
