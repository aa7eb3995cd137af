// Stand-in for the plant operations application server's API (host stand-in): data object DHierarchy.

package com.allevia.plantops.common.dataobjects;

public class DHierarchy extends DKeyed implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	private String category;
	private long deletePrivilegeKey;
	private String description;
	private String[] levels;
	private DHierarchyNode[] nodes;
	private int type;
	private long updatePrivilegeKey;

	public DAccessControlInfo getAccessControlInfo() { return accessControlInfo; }
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) { this.accessControlInfo = accessControlInfo; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String[] getLevels() { return levels; }
	public void setLevels(String[] levels) { this.levels = levels; }
	public DHierarchyNode[] getNodes() { return nodes; }
	public void setNodes(DHierarchyNode[] nodes) { this.nodes = nodes; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
}
