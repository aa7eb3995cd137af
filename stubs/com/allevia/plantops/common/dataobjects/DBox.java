// Stand-in for the plant operations application server's API (host stand-in): data object DBox.

package com.allevia.plantops.common.dataobjects;

public class DBox extends DKeyed implements IExtendable {
	private int boxCount;
	private int capacity;
	private String containerName;
	private short containerType;
	private DTimestamp entryTime;
	private DBoxExtended extendedAttributes;
	private String locationName;
	private int lotCount;
	private String operationName;
	private int partialLotCount;
	private String productionLineName;
	private String productionQueueName;
	private int quantity;
	private String queueName;
	private String reason;
	private long routeKey;
	private String routeName;
	private String routeStepName;
	private short state;
	private short status;
	private short type;
	private int unitCount;
	private DUDAInstance userDefinedAttributes;
	private String workCenterName;

	public int getBoxCount() { return boxCount; }
	public void setBoxCount(int boxCount) { this.boxCount = boxCount; }
	public int getCapacity() { return capacity; }
	public void setCapacity(int capacity) { this.capacity = capacity; }
	public String getContainerName() { return containerName; }
	public void setContainerName(String containerName) { this.containerName = containerName; }
	public short getContainerType() { return containerType; }
	public void setContainerType(short containerType) { this.containerType = containerType; }
	public DTimestamp getEntryTime() { return entryTime; }
	public void setEntryTime(DTimestamp entryTime) { this.entryTime = entryTime; }
	public DBoxExtended getExtendedAttributes() { return extendedAttributes; }
	public void setExtendedAttributes(DBoxExtended extendedAttributes) { this.extendedAttributes = extendedAttributes; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String locationName) { this.locationName = locationName; }
	public int getLotCount() { return lotCount; }
	public void setLotCount(int lotCount) { this.lotCount = lotCount; }
	public String getOperationName() { return operationName; }
	public void setOperationName(String operationName) { this.operationName = operationName; }
	public int getPartialLotCount() { return partialLotCount; }
	public void setPartialLotCount(int partialLotCount) { this.partialLotCount = partialLotCount; }
	public String getProductionLineName() { return productionLineName; }
	public void setProductionLineName(String productionLineName) { this.productionLineName = productionLineName; }
	public String getProductionQueueName() { return productionQueueName; }
	public void setProductionQueueName(String productionQueueName) { this.productionQueueName = productionQueueName; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public String getQueueName() { return queueName; }
	public void setQueueName(String queueName) { this.queueName = queueName; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public long getRouteKey() { return routeKey; }
	public void setRouteKey(long routeKey) { this.routeKey = routeKey; }
	public String getRouteName() { return routeName; }
	public void setRouteName(String routeName) { this.routeName = routeName; }
	public String getRouteStepName() { return routeStepName; }
	public void setRouteStepName(String routeStepName) { this.routeStepName = routeStepName; }
	public short getState() { return state; }
	public void setState(short state) { this.state = state; }
	public short getStatus() { return status; }
	public void setStatus(short status) { this.status = status; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public int getUnitCount() { return unitCount; }
	public void setUnitCount(int unitCount) { this.unitCount = unitCount; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
	public String getWorkCenterName() { return workCenterName; }
	public void setWorkCenterName(String workCenterName) { this.workCenterName = workCenterName; }
}
