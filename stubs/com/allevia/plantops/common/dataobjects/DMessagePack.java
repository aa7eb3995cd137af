// Stand-in for the plant operations application server's API (host stand-in): data object DMessagePack.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DMessagePack extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean systemDefined;
	private DLocalePack[] localePacks;
	private DMessageID[] messageIds;

	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public DLocalePack[] getLocalePacks() {
		return localePacks;
	}
	public void setLocalePacks(DLocalePack[] localePacks) {
		this.localePacks = localePacks;
	}
	public DMessageID[] getMessageIds() {
		return messageIds;
	}
	public void setMessageIds(DMessageID[] messageIds) {
		this.messageIds = messageIds;
	}
}
