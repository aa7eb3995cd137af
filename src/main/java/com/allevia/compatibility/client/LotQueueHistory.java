/*
 * Queue-history record for a lot that resolves its Lot from the tracked-object key it holds, using
 * the lot manager. The lot's name is exposed as this record's name.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;

public class LotQueueHistory extends QueueHistory implements
                                                  IBoundObject
{
    private Lot mLot = null;

    protected LotQueueHistory(DTrackedObjectQueueHistory trackedObjectQueueHistory, Server server)
    {
        super(trackedObjectQueueHistory, server);
    }

    public Lot getLot()
    {
        fetchLot();

        return mLot;
    }

    /**
     * Returns null when no lot could be resolved.
     */
    public String getName()
    {
        Lot lot = getLot();
        return (lot != null)? lot.getName() : null;
    }

    /**
     * The name is written onto the freshly fetched Lot, not onto this history record.
     */
    public void setName(String s)
    {
        fetchLot();
        mLot.setName(s);
    }

    /**
     * Reloads mLot on every call. For historical records it looks up by key and site, and
     * otherwise it takes the live object from the manager. A key of zero or less leaves mLot
     * unchanged, and a failed lookup is logged and sets it to null.
     */
    private void fetchLot()
    {
        if(getTrackedObjectKey() > 0)
        {
            try
            {
                if(isHistorical())
                {
                    mLot = getServerImpl().getLotManager().getHdbLot(getTrackedObjectKey(), getSiteNumber());
                }
                else
                {
                    mLot = (Lot)getServerImpl().getLotManager().getObject(getTrackedObjectKey());
                }
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, "fetchLot(" + getTrackedObjectKey() + ")");
                mLot = null;
            }
        }
    }

}
