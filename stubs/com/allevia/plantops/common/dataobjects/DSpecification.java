// Stand-in for the plant operations application server's API (host stand-in): data object DSpecification.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

public class DSpecification extends DKeyed implements Serializable {
	private BigDecimal lowerBoundary;
	private BigDecimal lowerControlLimit;
	private BigDecimal lowerSpecLimit;
	private BigDecimal upperBoundary;
	private BigDecimal upperControlLimit;
	private BigDecimal upperSpecLimit;

	public BigDecimal getLowerBoundary() {
		return lowerBoundary;
	}
	public void setLowerBoundary(BigDecimal lowerBoundary) {
		this.lowerBoundary = lowerBoundary;
	}
	public BigDecimal getLowerControlLimit() {
		return lowerControlLimit;
	}
	public void setLowerControlLimit(BigDecimal lowerControlLimit) {
		this.lowerControlLimit = lowerControlLimit;
	}
	public BigDecimal getLowerSpecLimit() {
		return lowerSpecLimit;
	}
	public void setLowerSpecLimit(BigDecimal lowerSpecLimit) {
		this.lowerSpecLimit = lowerSpecLimit;
	}
	public BigDecimal getUpperBoundary() {
		return upperBoundary;
	}
	public void setUpperBoundary(BigDecimal upperBoundary) {
		this.upperBoundary = upperBoundary;
	}
	public BigDecimal getUpperControlLimit() {
		return upperControlLimit;
	}
	public void setUpperControlLimit(BigDecimal upperControlLimit) {
		this.upperControlLimit = upperControlLimit;
	}
	public BigDecimal getUpperSpecLimit() {
		return upperSpecLimit;
	}
	public void setUpperSpecLimit(BigDecimal upperSpecLimit) {
		this.upperSpecLimit = upperSpecLimit;
	}
}
