// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetTransition.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetTransition extends DKeyed implements IExtendable {
	private String condition;
	private int gridX;
	private int gridY;
	private String guid;
	private DUDAInstance userDefinedAttributes;

	public String getCondition() { return condition; }
	public void setCondition(String condition) { this.condition = condition; }
	public int getGridX() { return gridX; }
	public void setGridX(int gridX) { this.gridX = gridX; }
	public int getGridY() { return gridY; }
	public void setGridY(int gridY) { this.gridY = gridY; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
