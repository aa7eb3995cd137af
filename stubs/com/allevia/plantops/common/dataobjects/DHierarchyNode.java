// Stand-in for the plant operations application server's API (host stand-in): data object DHierarchyNode.

package com.allevia.plantops.common.dataobjects;

public class DHierarchyNode extends DDataObject {
	private long key;
	private String levelName;
	private String name;
	private long parentNodeKey;
	private String parentNodeName;

	public long getKey() { return key; }
	public void setKey(long key) { this.key = key; }
	public String getLevelName() { return levelName; }
	public void setLevelName(String levelName) { this.levelName = levelName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public long getParentNodeKey() { return parentNodeKey; }
	public void setParentNodeKey(long parentNodeKey) { this.parentNodeKey = parentNodeKey; }
	public String getParentNodeName() { return parentNodeName; }
	public void setParentNodeName(String parentNodeName) { this.parentNodeName = parentNodeName; }
}
