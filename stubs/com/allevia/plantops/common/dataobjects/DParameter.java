// Stand-in for the plant operations application server's API (host stand-in): data object DParameter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DParameter extends DCategorical implements Serializable, IExtendable {
	private long ownerKey;
	private short ownerType;
	private short dataType;
	private int decimalScale;
	private DUDAInstance userDefinedAttributes;
	private long[] routeStepKeys;
	private DSpecification specifiction;
	private String dcsName;
	private String group;
	private short objectType;
	private String unitOfMeasure;
	private String value;
	private long definitionKey;

	public long getOwnerKey() {
		return ownerKey;
	}
	public void setOwnerKey(long ownerKey) {
		this.ownerKey = ownerKey;
	}
	public short getOwnerType() {
		return ownerType;
	}
	public void setOwnerType(short ownerType) {
		this.ownerType = ownerType;
	}
	public short getDataType() {
		return dataType;
	}
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	public int getDecimalScale() {
		return decimalScale;
	}
	public void setDecimalScale(int decimalScale) {
		this.decimalScale = decimalScale;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long[] getRouteStepKeys() {
		return routeStepKeys;
	}
	public void setRouteStepKeys(long[] routeStepKeys) {
		this.routeStepKeys = routeStepKeys;
	}
	public DSpecification getSpecifiction() {
		return specifiction;
	}
	public void setSpecifiction(DSpecification specifiction) {
		this.specifiction = specifiction;
	}
	public String getDcsName() {
		return dcsName;
	}
	public void setDcsName(String dcsName) {
		this.dcsName = dcsName;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}
	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public long getDefinitionKey() {
		return definitionKey;
	}
	public void setDefinitionKey(long definitionKey) {
		this.definitionKey = definitionKey;
	}
}
