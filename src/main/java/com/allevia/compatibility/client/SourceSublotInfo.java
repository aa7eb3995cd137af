/*
 * Wraps a DSourceSublotInfo record holding a quantity, an order-step-input key and a sublot key.
 * Getters turn the stored keys back into objects through the server's managers. A lookup that
 * throws AlleviaException is logged, and null is returned instead.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSourceSublotInfo;

public class SourceSublotInfo extends AbstractClient {
	
	private DSourceSublotInfo innerData = null;

	protected SourceSublotInfo(Server server) {
		// The no-data constructor starts from an empty record and flags it as new.
		this(new DSourceSublotInfo(), server);
		markNew();
	}
	
	protected SourceSublotInfo(DSourceSublotInfo innerData, Server server) {
		super(innerData, server);
		this.innerData = innerData;
	}
	
	protected Object getInnerData() {
		
		return innerData;
	}
	
	protected void setInnerData(DSourceSublotInfo innerData) {
		this.innerData = innerData;
	}

	public MeasuredValue getQuantity() {
		return toMeasuredValue(innerData.getQuantity());
	}
	
	public void setQuantity(MeasuredValue value) {
		innerData.setQuantity(toMeasuredValue(value));
	}
 
	public void setOrderStepInput(OrderStepInput inputKey) 
	{  
		// A null input is stored as key -1, not left unchanged.
		innerData.setOrderStepInputKey( (inputKey != null) ? inputKey.getKey() : (long)-1); 
	}
	
	public OrderStepInput getOrderStepInput() 
	{   
		OrderStepInput orderStepInput = null;	 
	
		try {
			// A missing input or a lookup failure both give null, so a caller can't tell them
			// apart.
			Object otmp = getServerImpl().getOrderStepManager().getOrderStepInput(innerData.getOrderStepInputKey());
			if (null != otmp)	           
				orderStepInput = (OrderStepInput)otmp;
		} catch (AlleviaException other) {
			EventLog.logException(other, this, "getOrderStepInput()");
		}
	 
		return orderStepInput;
	}
	public Sublot getSublot() {
		Sublot result = null;
		
		
		try {
			Keyed holder = getServerImpl().getSublotManager()
					.getObject(innerData.getSublotKey());
			if (null != holder) {
				result = (Sublot) holder;
			}
		}  catch (AlleviaException e) {
			EventLog.logException(e, this, "getSublot()");
		}
		
		return result;
	}

	public void setSublot(Sublot subLot) {
		// A null sublot leaves the stored key as it was, unlike setOrderStepInput, which writes -1
		// for null.
		if (null != subLot) { 
			innerData.setSublotKey(subLot.getKey());
		}
	}

	/**
	 * Class type and name are both returned as null, and the object reports itself as neither
	 * audited nor historical.
	 */
	@Override
	public String getClassType() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public boolean isAudit() {
		return false;
	}

	@Override
	public boolean isHistorical() {
		return false;
	}
}
