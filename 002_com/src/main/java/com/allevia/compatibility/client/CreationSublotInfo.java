/*
 * Wraps a DCreationSublotInfo data object. It reads and writes the sublot name, quantity and
 * carrier key, and uses the server to turn the stored quantity and carrier key into MeasuredValue
 * and Carrier objects.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;

/**
 * This class holds Creation Sublot information.
 */
public class CreationSublotInfo {

	private DCreationSublotInfo dCreationSublotInfo = null;
	private ServerImpl server;

	protected CreationSublotInfo(Server server) {
		this(new DCreationSublotInfo(), server);
	}
	
	protected CreationSublotInfo(DCreationSublotInfo dcreationSublotInfo, Server server){
		super();
		this.dCreationSublotInfo = dcreationSublotInfo;
		// The server is cast to ServerImpl so that getCarrier can reach the carrier manager; a
		// Server of another class fails here with a ClassCastException.
		this.server = (ServerImpl)server;
	}

	protected Object getInnerData(){
		return this.dCreationSublotInfo;
	}
	
	/**
	 * Gets the sublot name
	 */
	public String getSublotName(){
		return this.dCreationSublotInfo.getSublotName();
	}
	
	/**
	 * Sets the sublot name
	 */
	public void setSublotName(String sublotName){
		this.dCreationSublotInfo.setSublotName(sublotName);
	}
	
	/**
	 * Gets the quantity
	 */
	public MeasuredValue getQuantity(){
		// Builds a new MeasuredValue from the stored quantity on each call. If that throws, the
		// error is logged and null is returned.
		try {
			MeasuredValue measuredValue = new MeasuredValue(this.dCreationSublotInfo.getQuantity(), server);
			return measuredValue;
		} catch (Exception e) {
			EventLog.logException(e, this, "getQuantity()");
		}
		return null;
	}
	
	/**
	 * Sets the quantity
	 */
	public void setQuantity(MeasuredValue quantity){
		// A null quantity, or one whose value is null, stores null. Otherwise the scale, unit
		// symbol and value are copied into a fresh DMeasuredValue.
		DMeasuredValue dMeasuredValue = null;
		if (quantity != null && quantity.getValue() != null){
			dMeasuredValue = new DMeasuredValue();	
			dMeasuredValue.setScale(quantity.getScale());
			dMeasuredValue.setUnitOfMeasure(quantity.getSymbol());
			dMeasuredValue.setValue(quantity.getValue());
		}
		this.dCreationSublotInfo.setQuantity(dMeasuredValue);
	}

	/**
	 * Gets the Carrier.
	 */
	public Carrier getCarrier(){
		try {	
			// A negative carrier key returns null without a lookup, but a key of zero is still
			// looked up. Lookup failures are logged and also give null.
			if (this.dCreationSublotInfo.getCarrierKey() < 0){
				return null;
			}
			Keyed keyed = server.getCarrierManager().getObject(this.dCreationSublotInfo.getCarrierKey());
			
			if (keyed == null){
				return null;	
			}
			else {			
				Carrier carrier = (Carrier)keyed;
				return carrier;
			}
			
		} catch (Exception e) {
			EventLog.logException(e, this, "getCarrier()");
		}
		return null;		
	}
	
	/**
	 * Sets the Carrier.
	 */
	public void setCarrier(Carrier carrier){
		this.dCreationSublotInfo.setCarrierKey(carrier.getCarrierKey());
	}

}
