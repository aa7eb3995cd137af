// Stand-in for the plant operations application server's API (host stand-in): data object DVPVersionConfiguration.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DVPVersionConfiguration extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private DVPVersionConfigItem[] vpVersionConfigurationItems;
	private boolean vpVersionConfigurationItemsChanged;
	private short objectType;

	public DVPVersionConfigItem[] getVPVersionConfigurationItems() {
		return vpVersionConfigurationItems;
	}
	public void setVPVersionConfigurationItems(DVPVersionConfigItem[] vpVersionConfigurationItems) {
		this.vpVersionConfigurationItems = vpVersionConfigurationItems;
	}
	public boolean getVPVersionConfigurationItemsChanged() {
		return vpVersionConfigurationItemsChanged;
	}
	public void setVPVersionConfigurationItemsChanged(boolean vpVersionConfigurationItemsChanged) {
		this.vpVersionConfigurationItemsChanged = vpVersionConfigurationItemsChanged;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
}
