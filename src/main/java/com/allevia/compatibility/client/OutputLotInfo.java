package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DOutputLotInfo;

import java.math.BigDecimal;

/**
 * The OutputLotInfo class holds the output lot information: lot, carrier, 
 * part, quantity, BOM item and route step.
 *
 * @product com.allevia.compatibility.client
 */
public class OutputLotInfo
{
	private DOutputLotInfo dOutputLotInfo;
	
	/**
	 * The default constructor wraps empty DOutputLotInfo data.
	 */
	protected OutputLotInfo() 
	{
		this(new DOutputLotInfo());
	}
	
	protected OutputLotInfo(DOutputLotInfo dOutputLotInfo) 
	{
		this.dOutputLotInfo = dOutputLotInfo;
		initialize(dOutputLotInfo);
	}
		
	protected Object getInnerData()
	{
		return dOutputLotInfo;
	}
	
	/**
	 * The wrapped data is replaced without calling initialize; a null here makes every getter and
	 * setter throw.
	 */
	protected void setInnerData(DOutputLotInfo dOutputLotInfo)
	{
		this.dOutputLotInfo = dOutputLotInfo;
	}
	/**
	 * This has no body, so construction only stores the data object.
	 */
	private void initialize(DOutputLotInfo Inputlotinfo)
	{
   
	}
    /**
	 * Gets the key of the BOMItem associated with an OutputLotInfo object. 
	 * @return long The key of the BOMItem.
	 */
	public long getBomItemKey()
	{
		return dOutputLotInfo.getBomItemKey();
	}
	/**
	 * Method getCarrierName gets the name of the output carrier for an OutputLotInfo object.
	 * @return String.
	 */
	public String getCarrierName() 
	{
		return dOutputLotInfo.getCarrierName();
	}
	/**
	 * Method getLotName gets the name of an output lot for an OutputLotInfo object.
	 * @return String.   
	 */
	public String getLotName() 
	{
		return dOutputLotInfo.getLotName();
	}
	/**
	 * Method getPartNumber gets the new part number for an OutputLotInfo object.
	 * @return String.
	 */
	public String getPartNumber() 
	{
		return dOutputLotInfo.getPartNumber();
	}
	/**
	 * Method getPartRevision gets the new part revision for an OutputLotInfo object.
	 * @return String.
	 */
	public String getPartRevision() 
	{
		return dOutputLotInfo.getPartRevision();
	}
	/**
	 * Method getQuantity gets the quantity of an output lot to move into the specified route step.
	 * @return BigDecimal.
	 */
	public BigDecimal getQuantity() 
	{
		// Returns the stored quantity as is; nothing here checks or rounds it.
		return dOutputLotInfo.getQuantity();
	}
	/**
	 * Method getRouteStepKey gets the key of the specified route step.
	 * @return long.
	 */
	public long getRouteStepKey() 
	{
		return dOutputLotInfo.getRouteStepKey();
	}

    /**
	 * Sets the BOMItem key of an OutputLotInfo.
	 * @param bomItemKey The key of the BOMItem.
	 */
	public void setBomItemKey(long bomItemKey)
	{
		dOutputLotInfo.setBomItemKey(bomItemKey);
	}
	/**
	 * Method setCarrierName sets the name of the output carrier.
	 * @param carrierName The name of an output carrier.
	 */
	public void setCarrierName(String carrierName) 
	{
		dOutputLotInfo.setCarrierName(carrierName);
	}
	/**
	 * Method setLotName sets the name of an output lot. 
	 * @param lotName The name of an output lot.
	 */
	public void setLotName(String lotName) 
	{
		dOutputLotInfo.setLotName(lotName);
	}
	/**
	 * Method setPartNumber sets the new part number.
	 * @param partNumber The new part number.
	 */
	public void setPartNumber(String partNumber) 
	{
		dOutputLotInfo.setPartNumber(partNumber);
	}
	/**
	 * Method setPartRevision sets the new part revision.
	 * @param partRevision The new part revision.
	 */
	public void setPartRevision(String partRevision) 
	{
		dOutputLotInfo.setPartRevision(partRevision);
	}
	/**
	 * Method setQuantity sets the quantity of an output lot to move into the specified route step.
	 * @param quantity The quantity of an output lot.
	 */
	public void setQuantity(BigDecimal quantity) 
	{
		dOutputLotInfo.setQuantity(quantity);
	}
	/**
	 * Method setRouteStepKey sets the key of the specified route step.
	 * @param routeStepKey The key of the route step.
	 */
	public void setRouteStepKey(long routeStepKey) 
	{
		dOutputLotInfo.setRouteStepKey(routeStepKey);
	}
}
