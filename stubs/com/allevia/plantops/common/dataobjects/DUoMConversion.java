// Stand-in for the plant operations application server's API (host stand-in): data object DUoMConversion.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DUoMConversion extends DCategorical implements Serializable {
	private DUnitOfMeasure sourceDUnitOfMeasure;
	private DUnitOfMeasure targetDUnitOfMeasure;
	private BigDecimal factor;
	private BigDecimal offset;
	private int scale;

	public DUnitOfMeasure getSourceDUnitOfMeasure() {
		return sourceDUnitOfMeasure;
	}
	public void setSourceDUnitOfMeasure(DUnitOfMeasure sourceDUnitOfMeasure) {
		this.sourceDUnitOfMeasure = sourceDUnitOfMeasure;
	}
	public DUnitOfMeasure getTargetDUnitOfMeasure() {
		return targetDUnitOfMeasure;
	}
	public void setTargetDUnitOfMeasure(DUnitOfMeasure targetDUnitOfMeasure) {
		this.targetDUnitOfMeasure = targetDUnitOfMeasure;
	}
	public BigDecimal getFactor() {
		return factor;
	}
	public void setFactor(BigDecimal factor) {
		this.factor = factor;
	}
	public BigDecimal getOffset() {
		return offset;
	}
	public void setOffset(BigDecimal offset) {
		this.offset = offset;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
}
