package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;

import java.util.List;

/**
 * Represents the history of a Box.
 */

public class BoxHistory extends TrackedObjectHistory implements IBoundObject {
   
    /**
     * The specific <code>Box</code> this BoxHistory represents
     */
    
    private Box         mBox = null;

    /**
     * Construct a <code>BoxHistory</code> specified by the object 
     * @param  history       the step history data object of this Box
     * @param  server        the containing server
     */
    protected BoxHistory(DTrackedObjectStepHistory history, Server server) {
        super(history ,server);
    }

     /**
     * Returns the Box this box history belongs to
     * @return               the <code>Box</code>
     */
    public Box getBox() {
        fetchBox();
        return mBox;
    }

    /**
     * Returns the name of this <code>Box</code>.
     * 
     * @return               the name of the Box
     */
    public String getName() {
        // getName returns null when the fetch failed or was skipped.
        fetchBox();
        return (mBox == null) ? null : mBox.getName();
    }
    
    /**
     * Loads the Box lazily, at most once, while mBox is null. It does nothing for a key of 0 or
     * less or when there is no server. Any exception is logged and leaves mBox null.
     */
    private void fetchBox()
    {
        long key = getTrackedObjectKey();
        
        try {
        
        if (( mBox == null ) && ( key > 0 ) && ( (getServerImpl()) != null ))
        {
            // Historical entries are loaded through a filter keyed by box key and site number;
            // otherwise the box is fetched directly by key.
            if (isHistorical())
            {
                BoxFilter filter = new BoxFilter( getServer() );
                filter.setHistorical(true);
                
                filter.forBoxKeyEqualTo(key);
                filter.forSiteNumberEqualTo(getSiteNumber());
                
                List boxList = getServerImpl().getBoxManager().getObjects(filter);
                
                // Only the null list is checked here. An empty list makes get(0) throw, the catch
                // below logs that and leaves mBox null.
                if (boxList != null)
                    mBox = (Box)(boxList.get(0));
            }
            else     
                mBox = (Box)(getServerImpl().getBoxManager().getObject( key ));
        }
        
        }
        catch (Exception e)
        {
            EventLog.logException( e, this, "fetchBox()" );
            mBox = null;
        }
    }
}
