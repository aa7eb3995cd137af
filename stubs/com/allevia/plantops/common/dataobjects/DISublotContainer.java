// Stand-in for the plant operations application server's API (host stand-in): data object DISublotContainer.

package com.allevia.plantops.common.dataobjects;

public class DISublotContainer extends DDataObject {
	private DCarrier carrier;
	private DConnection connection;
	private DEquipment equipment;
	private DProductionLine productionLine;
	private DStorageUnit storageUnit;
	private DWorkCenter workCenter;

	public DCarrier getCarrier() { return carrier; }
	public void setCarrier(DCarrier carrier) { this.carrier = carrier; }
	public DConnection getConnection() { return connection; }
	public void setConnection(DConnection connection) { this.connection = connection; }
	public DEquipment getEquipment() { return equipment; }
	public void setEquipment(DEquipment equipment) { this.equipment = equipment; }
	public DProductionLine getProductionLine() { return productionLine; }
	public void setProductionLine(DProductionLine productionLine) { this.productionLine = productionLine; }
	public DStorageUnit getStorageUnit() { return storageUnit; }
	public void setStorageUnit(DStorageUnit storageUnit) { this.storageUnit = storageUnit; }
	public DWorkCenter getWorkCenter() { return workCenter; }
	public void setWorkCenter(DWorkCenter workCenter) { this.workCenter = workCenter; }
}
