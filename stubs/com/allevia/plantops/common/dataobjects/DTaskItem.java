// Stand-in for the plant operations application server's API (host stand-in): data object DTaskItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTaskItem extends DKeyed implements Serializable {
	private long filterKey;
	private long formKey;
	private long activitySetKey;
	private long smallImageKey;
	private long largeImageKey;
	private long accessPrivilege1Key;
	private long accessPrivilege2Key;
	private long accessPrivilege3Key;
	private String backVariable;
	private String className;
	private String filterCategory;
	private int maxRows;
	private String shortDescription;
	private String shortDescriptionMsgId;
	private short taskItemType;
	private long taskKey;
	private String toolTip;
	private String toolTipMsgId;

	public long getFilterKey() {
		return filterKey;
	}
	public void setFilterKey(long filterKey) {
		this.filterKey = filterKey;
	}
	public long getFormKey() {
		return formKey;
	}
	public void setFormKey(long formKey) {
		this.formKey = formKey;
	}
	public long getActivitySetKey() {
		return activitySetKey;
	}
	public void setActivitySetKey(long activitySetKey) {
		this.activitySetKey = activitySetKey;
	}
	public long getSmallImageKey() {
		return smallImageKey;
	}
	public void setSmallImageKey(long smallImageKey) {
		this.smallImageKey = smallImageKey;
	}
	public long getLargeImageKey() {
		return largeImageKey;
	}
	public void setLargeImageKey(long largeImageKey) {
		this.largeImageKey = largeImageKey;
	}
	public long getAccessPrivilege1Key() {
		return accessPrivilege1Key;
	}
	public void setAccessPrivilege1Key(long accessPrivilege1Key) {
		this.accessPrivilege1Key = accessPrivilege1Key;
	}
	public long getAccessPrivilege2Key() {
		return accessPrivilege2Key;
	}
	public void setAccessPrivilege2Key(long accessPrivilege2Key) {
		this.accessPrivilege2Key = accessPrivilege2Key;
	}
	public long getAccessPrivilege3Key() {
		return accessPrivilege3Key;
	}
	public void setAccessPrivilege3Key(long accessPrivilege3Key) {
		this.accessPrivilege3Key = accessPrivilege3Key;
	}
	public String getBackVariable() {
		return backVariable;
	}
	public void setBackVariable(String backVariable) {
		this.backVariable = backVariable;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getFilterCategory() {
		return filterCategory;
	}
	public void setFilterCategory(String filterCategory) {
		this.filterCategory = filterCategory;
	}
	public int getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	public String getShortDescriptionMsgId() {
		return shortDescriptionMsgId;
	}
	public void setShortDescriptionMsgId(String shortDescriptionMsgId) {
		this.shortDescriptionMsgId = shortDescriptionMsgId;
	}
	public short getTaskItemType() {
		return taskItemType;
	}
	public void setTaskItemType(short taskItemType) {
		this.taskItemType = taskItemType;
	}
	public long getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(long taskKey) {
		this.taskKey = taskKey;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
	public String getToolTipMsgId() {
		return toolTipMsgId;
	}
	public void setToolTipMsgId(String toolTipMsgId) {
		this.toolTipMsgId = toolTipMsgId;
	}
}
