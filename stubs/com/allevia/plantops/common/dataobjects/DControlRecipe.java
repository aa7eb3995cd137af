// Stand-in for the plant operations application server's API (host stand-in): data object DControlRecipe.

package com.allevia.plantops.common.dataobjects;

public class DControlRecipe extends DCategorical implements IExtendable, IStateful {
	private DObjectState[] currentStates;
	private String[] initialOrderStepReferences;
	private long masterRecipeKey;
	private short objectType;
	private long processBomKey;
	private long processOrderItemKey;
	private long producedPartKey;
	private DRuntimeMFC[] runtimeMFC;
	private DMeasuredValue targetQuantity;
	private long templateRecipeKey;
	private DUDAInstance userDefinedAttributes;

	public DObjectState[] getCurrentStates() { return currentStates; }
	public void setCurrentStates(DObjectState[] currentStates) { this.currentStates = currentStates; }
	public String[] getInitialOrderStepReferences() { return initialOrderStepReferences; }
	public void setInitialOrderStepReferences(String[] initialOrderStepReferences) { this.initialOrderStepReferences = initialOrderStepReferences; }
	public long getMasterRecipeKey() { return masterRecipeKey; }
	public void setMasterRecipeKey(long masterRecipeKey) { this.masterRecipeKey = masterRecipeKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public long getProcessBomKey() { return processBomKey; }
	public void setProcessBomKey(long processBomKey) { this.processBomKey = processBomKey; }
	public long getProcessOrderItemKey() { return processOrderItemKey; }
	public void setProcessOrderItemKey(long processOrderItemKey) { this.processOrderItemKey = processOrderItemKey; }
	public long getProducedPartKey() { return producedPartKey; }
	public void setProducedPartKey(long producedPartKey) { this.producedPartKey = producedPartKey; }
	public DRuntimeMFC[] getRuntimeMFC() { return runtimeMFC; }
	public void setRuntimeMFC(DRuntimeMFC[] runtimeMFC) { this.runtimeMFC = runtimeMFC; }
	public DMeasuredValue getTargetQuantity() { return targetQuantity; }
	public void setTargetQuantity(DMeasuredValue targetQuantity) { this.targetQuantity = targetQuantity; }
	public long getTemplateRecipeKey() { return templateRecipeKey; }
	public void setTemplateRecipeKey(long templateRecipeKey) { this.templateRecipeKey = templateRecipeKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
