// Stand-in for the plant operations application server's API (host stand-in): data object DFlowLot.

package com.allevia.plantops.common.dataobjects;
import java.math.BigDecimal;

public class DFlowLot extends DTrackable {
	private String containerName;
	private short containerType;
	private DFlowLotExtended extendedAttributes;
	private String orderItem;
	private String orderNumber;
	private long outputLotParentLotKey;
	private long outputLotSourceLotKey;
	private long outputLotTBomItemKey;
	private String partNumber;
	private String partRevision;
	private DPartialLot[] partialLots;
	private BigDecimal quantity;
	private BigDecimal quantityClosed;
	private BigDecimal quantityConsumed;
	private BigDecimal quantityFinished;
	private BigDecimal quantityScrapped;
	private BigDecimal quantityScrappedConsumed;
	private BigDecimal quantitySerialized;
	private BigDecimal quantityShipped;
	private long tBomKey;
	private DUDAInstance userDefinedAttributes;

	public String getContainerName() { return containerName; }
	public void setContainerName(String containerName) { this.containerName = containerName; }
	public short getContainerType() { return containerType; }
	public void setContainerType(short containerType) { this.containerType = containerType; }
	public DFlowLotExtended getExtendedAttributes() { return extendedAttributes; }
	public void setExtendedAttributes(DFlowLotExtended extendedAttributes) { this.extendedAttributes = extendedAttributes; }
	public String getOrderItem() { return orderItem; }
	public void setOrderItem(String orderItem) { this.orderItem = orderItem; }
	public String getOrderNumber() { return orderNumber; }
	public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
	public long getOutputLotParentLotKey() { return outputLotParentLotKey; }
	public void setOutputLotParentLotKey(long outputLotParentLotKey) { this.outputLotParentLotKey = outputLotParentLotKey; }
	public long getOutputLotSourceLotKey() { return outputLotSourceLotKey; }
	public void setOutputLotSourceLotKey(long outputLotSourceLotKey) { this.outputLotSourceLotKey = outputLotSourceLotKey; }
	public long getOutputLotTBomItemKey() { return outputLotTBomItemKey; }
	public void setOutputLotTBomItemKey(long outputLotTBomItemKey) { this.outputLotTBomItemKey = outputLotTBomItemKey; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartRevision() { return partRevision; }
	public void setPartRevision(String partRevision) { this.partRevision = partRevision; }
	public DPartialLot[] getPartialLots() { return partialLots; }
	public void setPartialLots(DPartialLot[] partialLots) { this.partialLots = partialLots; }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
	public BigDecimal getQuantityClosed() { return quantityClosed; }
	public void setQuantityClosed(BigDecimal quantityClosed) { this.quantityClosed = quantityClosed; }
	public BigDecimal getQuantityConsumed() { return quantityConsumed; }
	public void setQuantityConsumed(BigDecimal quantityConsumed) { this.quantityConsumed = quantityConsumed; }
	public BigDecimal getQuantityFinished() { return quantityFinished; }
	public void setQuantityFinished(BigDecimal quantityFinished) { this.quantityFinished = quantityFinished; }
	public BigDecimal getQuantityScrapped() { return quantityScrapped; }
	public void setQuantityScrapped(BigDecimal quantityScrapped) { this.quantityScrapped = quantityScrapped; }
	public BigDecimal getQuantityScrappedConsumed() { return quantityScrappedConsumed; }
	public void setQuantityScrappedConsumed(BigDecimal quantityScrappedConsumed) { this.quantityScrappedConsumed = quantityScrappedConsumed; }
	public BigDecimal getQuantitySerialized() { return quantitySerialized; }
	public void setQuantitySerialized(BigDecimal quantitySerialized) { this.quantitySerialized = quantitySerialized; }
	public BigDecimal getQuantityShipped() { return quantityShipped; }
	public void setQuantityShipped(BigDecimal quantityShipped) { this.quantityShipped = quantityShipped; }
	public long getTBomKey() { return tBomKey; }
	public void setTBomKey(long tBomKey) { this.tBomKey = tBomKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
