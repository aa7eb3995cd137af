// Stand-in for the plant operations application server's API (host stand-in): data object DTask.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTask extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean hideMasthead;
	private boolean hideNavigator;
	private boolean hideTaskPanel;
	private boolean pausable;
	private boolean stoppable;
	private boolean confirmOnDelete;
	private long messagePackKey;
	private long largeImageKey;
	private long smallImageKey;
	private long taskPermittedPrivilegeKey;
	private DTaskItem[] taskItems;
	private boolean taskItemChanged;
	private DDisplayItem[] displayItems;
	private boolean displayItemsChanged;
	private String helpDocument;
	private String shortDescription;
	private String shortDescriptionMsgId;
	private short taskType;
	private String toolTip;
	private String toolTipMsgId;

	public boolean isHideMasthead() {
		return hideMasthead;
	}
	public void setHideMasthead(boolean hideMasthead) {
		this.hideMasthead = hideMasthead;
	}
	public boolean isHideNavigator() {
		return hideNavigator;
	}
	public void setHideNavigator(boolean hideNavigator) {
		this.hideNavigator = hideNavigator;
	}
	public boolean isHideTaskPanel() {
		return hideTaskPanel;
	}
	public void setHideTaskPanel(boolean hideTaskPanel) {
		this.hideTaskPanel = hideTaskPanel;
	}
	public boolean isPausable() {
		return pausable;
	}
	public void setPausable(boolean pausable) {
		this.pausable = pausable;
	}
	public boolean isStoppable() {
		return stoppable;
	}
	public void setStoppable(boolean stoppable) {
		this.stoppable = stoppable;
	}
	public boolean isConfirmOnDelete() {
		return confirmOnDelete;
	}
	public void setConfirmOnDelete(boolean confirmOnDelete) {
		this.confirmOnDelete = confirmOnDelete;
	}
	public long getMessagePackKey() {
		return messagePackKey;
	}
	public void setMessagePackKey(long messagePackKey) {
		this.messagePackKey = messagePackKey;
	}
	public long getLargeImageKey() {
		return largeImageKey;
	}
	public void setLargeImageKey(long largeImageKey) {
		this.largeImageKey = largeImageKey;
	}
	public long getSmallImageKey() {
		return smallImageKey;
	}
	public void setSmallImageKey(long smallImageKey) {
		this.smallImageKey = smallImageKey;
	}
	public long getTaskPermittedPrivilegeKey() {
		return taskPermittedPrivilegeKey;
	}
	public void setTaskPermittedPrivilegeKey(long taskPermittedPrivilegeKey) {
		this.taskPermittedPrivilegeKey = taskPermittedPrivilegeKey;
	}
	public DTaskItem[] getTaskItems() {
		return taskItems;
	}
	public void setTaskItems(DTaskItem[] taskItems) {
		this.taskItems = taskItems;
	}
	public boolean getTaskItemChanged() {
		return taskItemChanged;
	}
	public void setTaskItemChanged(boolean taskItemChanged) {
		this.taskItemChanged = taskItemChanged;
	}
	public DDisplayItem[] getDisplayItems() {
		return displayItems;
	}
	public void setDisplayItems(DDisplayItem[] displayItems) {
		this.displayItems = displayItems;
	}
	public boolean getDisplayItemsChanged() {
		return displayItemsChanged;
	}
	public void setDisplayItemsChanged(boolean displayItemsChanged) {
		this.displayItemsChanged = displayItemsChanged;
	}
	public String getHelpDocument() {
		return helpDocument;
	}
	public void setHelpDocument(String helpDocument) {
		this.helpDocument = helpDocument;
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
	public short getTaskType() {
		return taskType;
	}
	public void setTaskType(short taskType) {
		this.taskType = taskType;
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
