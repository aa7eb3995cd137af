// Stand-in for the plant operations application server's API (host stand-in): data object DLot.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DLot extends DTrackable implements Serializable, IExtendable {
	private short type;
	private DLotExtended extendedAttributes;
	private DUDAInstance userDefinedAttributes;
	private String orderItem;
	private String orderNumber;
	private String partNumber;
	private BigDecimal quantity;
	private String partRevision;
	private long outputLotTBomItemKey;
	private BigDecimal quantityConsumed;
	private BigDecimal quantityFinished;
	private long outputLotParentLotKey;
	private BigDecimal quantityShipped;
	private long outputLotSourceLotKey;
	private BigDecimal quantitySerialized;
	private BigDecimal quantityDestructiveSampled;
	private BigDecimal quantityScrapped;
	private long tBomKey;
	private BigDecimal quantityClosed;
	private String containerName;
	private BigDecimal quantityScrappedConsumed;
	private int containerType;

	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public DLotExtended getExtendedAttributes() {
		return extendedAttributes;
	}
	public void setExtendedAttributes(DLotExtended extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public String getPartRevision() {
		return partRevision;
	}
	public void setPartRevision(String partRevision) {
		this.partRevision = partRevision;
	}
	public long getOutputLotTBomItemKey() {
		return outputLotTBomItemKey;
	}
	public void setOutputLotTBomItemKey(long outputLotTBomItemKey) {
		this.outputLotTBomItemKey = outputLotTBomItemKey;
	}
	public BigDecimal getQuantityConsumed() {
		return quantityConsumed;
	}
	public void setQuantityConsumed(BigDecimal quantityConsumed) {
		this.quantityConsumed = quantityConsumed;
	}
	public BigDecimal getQuantityFinished() {
		return quantityFinished;
	}
	public void setQuantityFinished(BigDecimal quantityFinished) {
		this.quantityFinished = quantityFinished;
	}
	public long getOutputLotParentLotKey() {
		return outputLotParentLotKey;
	}
	public void setOutputLotParentLotKey(long outputLotParentLotKey) {
		this.outputLotParentLotKey = outputLotParentLotKey;
	}
	public BigDecimal getQuantityShipped() {
		return quantityShipped;
	}
	public void setQuantityShipped(BigDecimal quantityShipped) {
		this.quantityShipped = quantityShipped;
	}
	public long getOutputLotSourceLotKey() {
		return outputLotSourceLotKey;
	}
	public void setOutputLotSourceLotKey(long outputLotSourceLotKey) {
		this.outputLotSourceLotKey = outputLotSourceLotKey;
	}
	public BigDecimal getQuantitySerialized() {
		return quantitySerialized;
	}
	public void setQuantitySerialized(BigDecimal quantitySerialized) {
		this.quantitySerialized = quantitySerialized;
	}
	public BigDecimal getQuantityDestructiveSampled() {
		return quantityDestructiveSampled;
	}
	public void setQuantityDestructiveSampled(BigDecimal quantityDestructiveSampled) {
		this.quantityDestructiveSampled = quantityDestructiveSampled;
	}
	public BigDecimal getQuantityScrapped() {
		return quantityScrapped;
	}
	public void setQuantityScrapped(BigDecimal quantityScrapped) {
		this.quantityScrapped = quantityScrapped;
	}
	public long getTBomKey() {
		return tBomKey;
	}
	public void setTBomKey(long tBomKey) {
		this.tBomKey = tBomKey;
	}
	public BigDecimal getQuantityClosed() {
		return quantityClosed;
	}
	public void setQuantityClosed(BigDecimal quantityClosed) {
		this.quantityClosed = quantityClosed;
	}
	public String getContainerName() {
		return containerName;
	}
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
	public BigDecimal getQuantityScrappedConsumed() {
		return quantityScrappedConsumed;
	}
	public void setQuantityScrappedConsumed(BigDecimal quantityScrappedConsumed) {
		this.quantityScrappedConsumed = quantityScrappedConsumed;
	}
	public int getContainerType() {
		return containerType;
	}
	public void setContainerType(int containerType) {
		this.containerType = containerType;
	}
}
