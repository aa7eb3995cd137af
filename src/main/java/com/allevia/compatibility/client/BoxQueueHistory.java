/*
 * Wraps a queue history record and looks up the box it refers to on demand, caching the result in
 * mBox. getBox and getName both go through fetchBox. For historical records it searches with a
 * BoxFilter; for other records it asks the box manager directly by key.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;

import java.util.List;

public class BoxQueueHistory extends QueueHistory implements IBoundObject
{
  protected BoxQueueHistory( DTrackedObjectQueueHistory pInnerData, Server pServer )
  {
    super( pInnerData, pServer );
  }

  public Box getBox()
  {
    // A lookup is tried on each call until a box has been cached.
    fetchBox();
    return mBox;
  }
  
  public String getName()
  {
    Box box = getBox();
    // Null whenever no box could be found.
    return box != null ? box.getName() : null;
  }
  
  private void fetchBox()
  {
    try
    {
      // A key of zero or below skips the lookup, leaving the box null.
      if( mBox == null && getTrackedObjectKey() > 0 )
      {
        if( isHistorical() )
        {
          // Historical records are searched by key and site number with the historical flag set,
          // and the first element of a non-null result is used.
          BoxFilter filter = new BoxFilter( getServer() );
          filter.setHistorical( true );
          filter.forBoxKeyEqualTo( getTrackedObjectKey() );
          filter.forSiteNumberEqualTo( getSiteNumber() );
          List boxes = getServerImpl().getBoxManager().getObjects( filter );
          if( boxes != null )
            mBox = (Box)boxes.get( 0 );
        }
        else
          mBox = (Box)getServerImpl().getBoxManager().getObject( getTrackedObjectKey() );
      }
    }
    catch( Exception e )
    {
      // Any lookup failure is logged and leaves the box unresolved, so getBox returns null and a
      // later call tries again.
      EventLog.logException( e, this, "fetchBox(" + getTrackedObjectKey() + ")" );
      mBox = null;
    }
  }
  
  private Box mBox = null;  
}
