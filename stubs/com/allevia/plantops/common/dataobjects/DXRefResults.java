// Stand-in for the plant operations application server's API (host stand-in): data object DXRefResults.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DXRefResults implements Serializable {
	private DXRefResult[] results;
	private int lotCount;
	private int tbomCount;
	private int controlRecipeCount;
	private int sublotCount;
	private int unitCount;
	private int staInstanceCount;
	private int atRowCount;
	private int orderStepCount;
	private int boxCount;

	public DXRefResult[] getResults() {
		return results;
	}
	public void setResults(DXRefResult[] results) {
		this.results = results;
	}
	public int getLotCount() {
		return lotCount;
	}
	public void setLotCount(int lotCount) {
		this.lotCount = lotCount;
	}
	public int getTbomCount() {
		return tbomCount;
	}
	public void setTbomCount(int tbomCount) {
		this.tbomCount = tbomCount;
	}
	public int getControlRecipeCount() {
		return controlRecipeCount;
	}
	public void setControlRecipeCount(int controlRecipeCount) {
		this.controlRecipeCount = controlRecipeCount;
	}
	public int getSublotCount() {
		return sublotCount;
	}
	public void setSublotCount(int sublotCount) {
		this.sublotCount = sublotCount;
	}
	public int getUnitCount() {
		return unitCount;
	}
	public void setUnitCount(int unitCount) {
		this.unitCount = unitCount;
	}
	public int getSTAInstanceCount() {
		return staInstanceCount;
	}
	public void setSTAInstanceCount(int staInstanceCount) {
		this.staInstanceCount = staInstanceCount;
	}
	public int getAtRowCount() {
		return atRowCount;
	}
	public void setAtRowCount(int atRowCount) {
		this.atRowCount = atRowCount;
	}
	public int getOrderStepCount() {
		return orderStepCount;
	}
	public void setOrderStepCount(int orderStepCount) {
		this.orderStepCount = orderStepCount;
	}
	public int getBoxCount() {
		return boxCount;
	}
	public void setBoxCount(int boxCount) {
		this.boxCount = boxCount;
	}
}
