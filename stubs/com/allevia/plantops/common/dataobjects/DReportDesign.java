// Stand-in for the plant operations application server's API (host stand-in): data object DReportDesign.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DReportDesign extends DCategorical implements Serializable, IAccessControlled, IExtendable, IUDAccessControlled, IStateful {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean showPreview;
	private boolean logPreview;
	private boolean logPrintout;
	private boolean logExport;
	private boolean reprintPossible;
	private boolean markAsReprint;
	private DAccessControlInfo accessControlInfo;
	private DUDAInstance userDefinedAttributes;
	private long reportDataDefKey;
	private String reportDesignName;
	private String reportDesignRevision;
	private int pageWidth;
	private int pageHeight;
	private String pageFormat;
	private long localeKey;
	private String layoutInfo;
	private DObjectState[] currentStates;

	public boolean isShowPreview() {
		return showPreview;
	}
	public void setShowPreview(boolean showPreview) {
		this.showPreview = showPreview;
	}
	public boolean isLogPreview() {
		return logPreview;
	}
	public void setLogPreview(boolean logPreview) {
		this.logPreview = logPreview;
	}
	public boolean isLogPrintout() {
		return logPrintout;
	}
	public void setLogPrintout(boolean logPrintout) {
		this.logPrintout = logPrintout;
	}
	public boolean isLogExport() {
		return logExport;
	}
	public void setLogExport(boolean logExport) {
		this.logExport = logExport;
	}
	public boolean isReprintPossible() {
		return reprintPossible;
	}
	public void setReprintPossible(boolean reprintPossible) {
		this.reprintPossible = reprintPossible;
	}
	public boolean isMarkAsReprint() {
		return markAsReprint;
	}
	public void setMarkAsReprint(boolean markAsReprint) {
		this.markAsReprint = markAsReprint;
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
	public long getReportDataDefKey() {
		return reportDataDefKey;
	}
	public void setReportDataDefKey(long reportDataDefKey) {
		this.reportDataDefKey = reportDataDefKey;
	}
	public String getReportDesignName() {
		return reportDesignName;
	}
	public void setReportDesignName(String reportDesignName) {
		this.reportDesignName = reportDesignName;
	}
	public String getReportDesignRevision() {
		return reportDesignRevision;
	}
	public void setReportDesignRevision(String reportDesignRevision) {
		this.reportDesignRevision = reportDesignRevision;
	}
	public int getPageWidth() {
		return pageWidth;
	}
	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	public int getPageHeight() {
		return pageHeight;
	}
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}
	public String getPageFormat() {
		return pageFormat;
	}
	public void setPageFormat(String pageFormat) {
		this.pageFormat = pageFormat;
	}
	public long getLocaleKey() {
		return localeKey;
	}
	public void setLocaleKey(long localeKey) {
		this.localeKey = localeKey;
	}
	public String getLayoutInfo() {
		return layoutInfo;
	}
	public void setLayoutInfo(String layoutInfo) {
		this.layoutInfo = layoutInfo;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
