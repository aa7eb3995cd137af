// Stand-in for the plant operations application server's API (host stand-in): data object DLabelDesign.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLabelDesign extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean persistData;
	private boolean logPreview;
	private boolean logPrint;
	private boolean showPreview;
	private boolean markReprinted;
	private boolean locked;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long localeKey;
	private String labelDesignName;
	private String labelDesignRevision;
	private String printer;
	private int width;
	private int height;
	private int xresolution;
	private int yresolution;
	private byte[] blobData;
	private DObjectState[] currentStates;

	public boolean isPersistData() {
		return persistData;
	}
	public void setPersistData(boolean persistData) {
		this.persistData = persistData;
	}
	public boolean isLogPreview() {
		return logPreview;
	}
	public void setLogPreview(boolean logPreview) {
		this.logPreview = logPreview;
	}
	public boolean isLogPrint() {
		return logPrint;
	}
	public void setLogPrint(boolean logPrint) {
		this.logPrint = logPrint;
	}
	public boolean isShowPreview() {
		return showPreview;
	}
	public void setShowPreview(boolean showPreview) {
		this.showPreview = showPreview;
	}
	public boolean isMarkReprinted() {
		return markReprinted;
	}
	public void setMarkReprinted(boolean markReprinted) {
		this.markReprinted = markReprinted;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getLocaleKey() {
		return localeKey;
	}
	public void setLocaleKey(long localeKey) {
		this.localeKey = localeKey;
	}
	public String getLabelDesignName() {
		return labelDesignName;
	}
	public void setLabelDesignName(String labelDesignName) {
		this.labelDesignName = labelDesignName;
	}
	public String getLabelDesignRevision() {
		return labelDesignRevision;
	}
	public void setLabelDesignRevision(String labelDesignRevision) {
		this.labelDesignRevision = labelDesignRevision;
	}
	public String getPrinter() {
		return printer;
	}
	public void setPrinter(String printer) {
		this.printer = printer;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getXresolution() {
		return xresolution;
	}
	public void setXresolution(int xresolution) {
		this.xresolution = xresolution;
	}
	public int getYresolution() {
		return yresolution;
	}
	public void setYresolution(int yresolution) {
		this.yresolution = yresolution;
	}
	public byte[] getBlobData() {
		return blobData;
	}
	public void setBlobData(byte[] blobData) {
		this.blobData = blobData;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
