// Stand-in for the plant operations application server's API (host stand-in): data object DRouteQueue.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRouteQueue extends DKeyed implements Serializable, IExtendable {
	private boolean autoStart;
	private boolean productionQueueAssigned;
	private DUDAInstance userDefinedAttributes;
	private long[] productionQueueKeys;
	private long[] productionLineKeys;
	private long[] defaultProductionQueueKeysForProductionLines;
	private int estDurationToCompletion;
	private int pixelX;
	private int pixelY;
	private int queueCapacity;
	private int queueDuration;
	private short type;

	public boolean isAutoStart() {
		return autoStart;
	}
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}
	public boolean isProductionQueueAssigned() {
		return productionQueueAssigned;
	}
	public void setProductionQueueAssigned(boolean productionQueueAssigned) {
		this.productionQueueAssigned = productionQueueAssigned;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long[] getProductionQueueKeys() {
		return productionQueueKeys;
	}
	public void setProductionQueueKeys(long[] productionQueueKeys) {
		this.productionQueueKeys = productionQueueKeys;
	}
	public long[] getProductionLineKeys() {
		return productionLineKeys;
	}
	public void setProductionLineKeys(long[] productionLineKeys) {
		this.productionLineKeys = productionLineKeys;
	}
	public long[] getDefaultProductionQueueKeysForProductionLines() {
		return defaultProductionQueueKeysForProductionLines;
	}
	public void setDefaultProductionQueueKeysForProductionLines(long[] defaultProductionQueueKeysForProductionLines) {
		this.defaultProductionQueueKeysForProductionLines = defaultProductionQueueKeysForProductionLines;
	}
	public int getEstDurationToCompletion() {
		return estDurationToCompletion;
	}
	public void setEstDurationToCompletion(int estDurationToCompletion) {
		this.estDurationToCompletion = estDurationToCompletion;
	}
	public int getPixelX() {
		return pixelX;
	}
	public void setPixelX(int pixelX) {
		this.pixelX = pixelX;
	}
	public int getPixelY() {
		return pixelY;
	}
	public void setPixelY(int pixelY) {
		this.pixelY = pixelY;
	}
	public int getQueueCapacity() {
		return queueCapacity;
	}
	public void setQueueCapacity(int queueCapacity) {
		this.queueCapacity = queueCapacity;
	}
	public int getQueueDuration() {
		return queueDuration;
	}
	public void setQueueDuration(int queueDuration) {
		this.queueDuration = queueDuration;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
}
