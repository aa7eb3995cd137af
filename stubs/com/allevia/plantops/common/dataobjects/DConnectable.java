// Stand-in for the plant operations application server's API (host stand-in): data object DConnectable (one element on a path: exactly one of the connectable resources is set).

package com.allevia.plantops.common.dataobjects;

public class DConnectable extends DDataObject {
	private DArea area;
	private DCarrier carrier;
	private DEquipment equipment;
	private DProductionLine productionLine;
	private DStorageUnit storageUnit;
	private DStorageZone storageZone;
	private DWorkCenter workCenter;

	public DArea getArea() { return area; }
	public void setArea(DArea area) { this.area = area; }
	public DCarrier getCarrier() { return carrier; }
	public void setCarrier(DCarrier carrier) { this.carrier = carrier; }
	public DEquipment getEquipment() { return equipment; }
	public void setEquipment(DEquipment equipment) { this.equipment = equipment; }
	public DProductionLine getProductionLine() { return productionLine; }
	public void setProductionLine(DProductionLine productionLine) { this.productionLine = productionLine; }
	public DStorageUnit getStorageUnit() { return storageUnit; }
	public void setStorageUnit(DStorageUnit storageUnit) { this.storageUnit = storageUnit; }
	public DStorageZone getStorageZone() { return storageZone; }
	public void setStorageZone(DStorageZone storageZone) { this.storageZone = storageZone; }
	public DWorkCenter getWorkCenter() { return workCenter; }
	public void setWorkCenter(DWorkCenter workCenter) { this.workCenter = workCenter; }
}
