/*
 * Queue history entry for a tracked unit that looks up its unit afresh from the unit manager on
 * every getUnit, getName, getSerialNumber or setSerialNumber call. getName and getSerialNumber
 * return null when no unit is found.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;

public class UnitQueueHistory extends QueueHistory implements IBoundObject
{
    private Unit mUnit = null;
    
    protected UnitQueueHistory(DTrackedObjectQueueHistory qh, Server server_)
    {
        super(qh, server_);
    }

    public String getName()
    {
    	String result = null;
    	Unit unit = getUnit();
    	if(unit != null) result = unit.getName();
    	return result;
    }

    public String getSerialNumber()
    {
    	String result = null;
    	Unit unit = getUnit();
    	if(unit != null) result = unit.getSerialNumber();
    	return result;    	
    }

    public Unit getUnit()
    {
    	fetchUnit();
    	return mUnit;
    }

    public void setSerialNumber(String serialNumber)
    {
    	// mUnit is used without a null check, so the unit must resolve here.
    	fetchUnit();
    	mUnit.changeSerialNumber(serialNumber);
    }

    private void fetchUnit()
    {
        try
        {
            // Keys of zero or less skip the lookup and leave mUnit as it was; historical entries
            // read the unit through getHdbUnit with the site number, others through the live
            // manager.
            if (getTrackedObjectKey() > 0)
            {
                if (isHistorical())
                {
                    mUnit = getServerImpl().getUnitManager().getHdbUnit(getTrackedObjectKey(), getSiteNumber(), null);
                }
                else
                {
                	mUnit = (Unit)getServerImpl().getUnitManager().getObject(getTrackedObjectKey());
                }
            }
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "fetchUnit(" + getTrackedObjectKey() + ")");
            mUnit = null;
        }
        
    }
}
