// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetStep.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetStep extends DKeyed implements IExtendable {
	private DBlobData activityBlob;
	private String activityClassName;
	private long activitySetKey;
	private long addonKey;
	private int gridX;
	private int gridY;
	private String guid;
	private long imageKey;
	private DBlobData inputMappingBlob;
	private DBlobData outputMappingBlob;
	private boolean savePoint;
	private String text;
	private String textID;
	private int type;
	private DUDAInstance userDefinedAttributes;

	public DBlobData getActivityBlob() { return activityBlob; }
	public void setActivityBlob(DBlobData activityBlob) { this.activityBlob = activityBlob; }
	public String getActivityClassName() { return activityClassName; }
	public void setActivityClassName(String activityClassName) { this.activityClassName = activityClassName; }
	public long getActivitySetKey() { return activitySetKey; }
	public void setActivitySetKey(long activitySetKey) { this.activitySetKey = activitySetKey; }
	public long getAddonKey() { return addonKey; }
	public void setAddonKey(long addonKey) { this.addonKey = addonKey; }
	public int getGridX() { return gridX; }
	public void setGridX(int gridX) { this.gridX = gridX; }
	public int getGridY() { return gridY; }
	public void setGridY(int gridY) { this.gridY = gridY; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public long getImageKey() { return imageKey; }
	public void setImageKey(long imageKey) { this.imageKey = imageKey; }
	public DBlobData getInputMappingBlob() { return inputMappingBlob; }
	public void setInputMappingBlob(DBlobData inputMappingBlob) { this.inputMappingBlob = inputMappingBlob; }
	public DBlobData getOutputMappingBlob() { return outputMappingBlob; }
	public void setOutputMappingBlob(DBlobData outputMappingBlob) { this.outputMappingBlob = outputMappingBlob; }
	public boolean isSavePoint() { return savePoint; }
	public void setSavePoint(boolean savePoint) { this.savePoint = savePoint; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTextID() { return textID; }
	public void setTextID(String textID) { this.textID = textID; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
