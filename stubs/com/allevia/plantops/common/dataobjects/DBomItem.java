// Stand-in for the plant operations application server's API (host stand-in): data object DBomItem.

package com.allevia.plantops.common.dataobjects;

public class DBomItem extends DAbstractBomItem {
	private DAlternateBomItem[] alternateBomItems;
	private DConsumptionPlan[] consumptionPlans;
	private DProductionPlan[] productionPlans;

	public DAlternateBomItem[] getAlternateBomItems() { return alternateBomItems; }
	public void setAlternateBomItems(DAlternateBomItem[] alternateBomItems) { this.alternateBomItems = alternateBomItems; }
	public DConsumptionPlan[] getConsumptionPlans() { return consumptionPlans; }
	public void setConsumptionPlans(DConsumptionPlan[] consumptionPlans) { this.consumptionPlans = consumptionPlans; }
	public DProductionPlan[] getProductionPlans() { return productionPlans; }
	public void setProductionPlans(DProductionPlan[] productionPlans) { this.productionPlans = productionPlans; }
}
