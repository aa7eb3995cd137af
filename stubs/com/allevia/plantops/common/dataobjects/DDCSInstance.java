// Stand-in for the plant operations application server's API (host stand-in): data object DDCSInstance.

package com.allevia.plantops.common.dataobjects;

public class DDCSInstance extends DKeyed {
	private String comment;
	private DTimestamp creationTime;
	private DDCSInstanceItem[] dataItems;
	private long dcsDefinitionKey;
	private boolean finished;
	private DTimestamp lastModifiedTime;
	private String location;
	private long objectKey;
	private String objectName;
	private String objectType;
	private String operationName;
	private long routeKey;
	private String routeName;
	private String routeStepName;
	private String userName;

	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public DTimestamp getCreationTime() { return creationTime; }
	public void setCreationTime(DTimestamp creationTime) { this.creationTime = creationTime; }
	public DDCSInstanceItem[] getDataItems() { return dataItems; }
	public void setDataItems(DDCSInstanceItem[] dataItems) { this.dataItems = dataItems; }
	public long getDcsDefinitionKey() { return dcsDefinitionKey; }
	public void setDcsDefinitionKey(long dcsDefinitionKey) { this.dcsDefinitionKey = dcsDefinitionKey; }
	public boolean isFinished() { return finished; }
	public void setFinished(boolean finished) { this.finished = finished; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
	public String getOperationName() { return operationName; }
	public void setOperationName(String operationName) { this.operationName = operationName; }
	public long getRouteKey() { return routeKey; }
	public void setRouteKey(long routeKey) { this.routeKey = routeKey; }
	public String getRouteName() { return routeName; }
	public void setRouteName(String routeName) { this.routeName = routeName; }
	public String getRouteStepName() { return routeStepName; }
	public void setRouteStepName(String routeStepName) { this.routeStepName = routeStepName; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
