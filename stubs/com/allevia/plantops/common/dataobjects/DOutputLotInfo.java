// Stand-in for the plant operations application server's API (host stand-in): data object DOutputLotInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DOutputLotInfo extends DKeyed implements Serializable {
	private long bomItemKey;
	private String carrierName;
	private String lotName;
	private String partNumber;
	private String partRevision;
	private BigDecimal quantity;
	private long routeStepKey;

	public long getBomItemKey() {
		return bomItemKey;
	}
	public void setBomItemKey(long bomItemKey) {
		this.bomItemKey = bomItemKey;
	}
	public String getCarrierName() {
		return carrierName;
	}
	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}
	public String getLotName() {
		return lotName;
	}
	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public String getPartRevision() {
		return partRevision;
	}
	public void setPartRevision(String partRevision) {
		this.partRevision = partRevision;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public long getRouteStepKey() {
		return routeStepKey;
	}
	public void setRouteStepKey(long routeStepKey) {
		this.routeStepKey = routeStepKey;
	}
}
