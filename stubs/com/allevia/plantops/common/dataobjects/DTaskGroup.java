// Stand-in for the plant operations application server's API (host stand-in): data object DTaskGroup.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTaskGroup extends DCategorical implements Serializable, IExtendable {
	private boolean jumpPage;
	private long messagePackKey;
	private long largeImageKey;
	private long smallImageKey;
	private DTaskGroupTaskRelationship[] taskGroupTaskRelationships;
	private DUDAInstance userDefinedAttributes;
	private String shortDescription;
	private String shortDescriptionMsgId;
	private long startTaskKey;
	private String toolTip;
	private String toolTipMsgId;
	private boolean taskGroupTaskRelationshipsChanged;
	private long jumpPageImageKey;

	public boolean isJumpPage() {
		return jumpPage;
	}
	public void setJumpPage(boolean jumpPage) {
		this.jumpPage = jumpPage;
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
	public DTaskGroupTaskRelationship[] getTaskGroupTaskRelationships() {
		return taskGroupTaskRelationships;
	}
	public void setTaskGroupTaskRelationships(DTaskGroupTaskRelationship[] taskGroupTaskRelationships) {
		this.taskGroupTaskRelationships = taskGroupTaskRelationships;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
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
	public long getStartTaskKey() {
		return startTaskKey;
	}
	public void setStartTaskKey(long startTaskKey) {
		this.startTaskKey = startTaskKey;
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
	public boolean getTaskGroupTaskRelationshipsChanged() {
		return taskGroupTaskRelationshipsChanged;
	}
	public void setTaskGroupTaskRelationshipsChanged(boolean taskGroupTaskRelationshipsChanged) {
		this.taskGroupTaskRelationshipsChanged = taskGroupTaskRelationshipsChanged;
	}
	public long getJumpPageImageKey() {
		return jumpPageImageKey;
	}
	public void setJumpPageImageKey(long jumpPageImageKey) {
		this.jumpPageImageKey = jumpPageImageKey;
	}
}
