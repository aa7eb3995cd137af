/*
 * Presents one queue history record of a tracked object as a client object, reading each value
 * from the wrapped DTrackedObjectQueueHistory. Times pass through toTime, while the key getters
 * look up a production line, production queue, route or queue by name through the server and
 * return -1 when nothing is found or the lookup throws. getQueueKey also writes the found route's
 * key and name into the record, so later route lookups can use the stored key.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;

public class QueueHistory extends Keyed implements IBoundObject
{
  private DTrackedObjectQueueHistory mInnerData;

  /*Constructor & Initialization Methods*/

  protected QueueHistory(DTrackedObjectQueueHistory innerData,Server server)
  {
    super(innerData,server);
    mInnerData = innerData;
    initialize();
  }

  public String getClassType()
  {
    return null;
  }

  public Object getInnerData()
  {
    return mInnerData;
  }

  public void setInnerData(DTrackedObjectQueueHistory innerData)
  {
    // Both the base class and this field take the new record before listeners are told through
    // fireRefreshed, so they reread current values.
    super.setInnerData(innerData);
    mInnerData = innerData;
    initialize();
    fireRefreshed();
  }

  private void initialize()
  {
  }

  public String getName()
  {
    return mInnerData.getName();
  }

  public String getBeginComment()
  {
    return mInnerData.getBeginComment();
  }

  public Time getBeginTime()
  {
    return toTime(mInnerData.getBeginTime());
  }

  public String getBeginUserName()
  {
    return mInnerData.getBeginUserName();
  }

  public int getBoxRevision()
  {
    return mInnerData.getBoxRevision();
  }

  public String getEndComment()
  {
    return mInnerData.getEndComment();
  }

  public Time getEndTime()
  {
    return toTime(mInnerData.getEndTime());
  }

  public String getEndUserName()
  {
    return mInnerData.getEndUserName();
  }

  public int getPauseDuration()
  {
    return mInnerData.getPauseDuration();
  }

  public long getProductionLineKey()
  {
    try {
      Keyed obj = _getProductionLine(getProductionLineName());
      if (obj == null)
        return -1L;
      return obj.getKey();
    }
    catch (Exception ex) {
      return -1L;
    }
  }

  public String getProductionLineName()
  {
    return mInnerData.getProductionLineName();
  }

  public long getProductionQueueKey()
  {
    try {
      Keyed obj = _getProductionQueue(getProductionQueueName());
      if (obj == null)
        return -1L;
      return obj.getKey();
    }
    catch (Exception ex) {
      return -1L;
    }
  }

  public String getProductionQueueName()
  {
    return mInnerData.getProductionQueueName();
  }

  public long getQueueKey()
  {
    try {
      Keyed obj;
      // A route key of 0 or less counts as unset, so the route is found by name instead.
      if (mInnerData.getRouteKey() > 0L)
        // Have Route Key, fetch object directly.
        obj = getServerImpl().getRouteManager().getObject(mInnerData.getRouteKey());
      else
        // No Route Key keep fishing.. But set route key for future use
        obj = _getRoute(getRouteName());

      if (obj == null)
        // Oh well.. I guess we are just going to have to give up..
        return -1L;
      else {
        // Update route data
        mInnerData.setRouteKey(((Route)obj).getKey());
        mInnerData.setRouteName(((Route)obj).getName());
      }

      // The queue is matched by name inside the resolved route only.
      Keyed queue = ((Route)obj).getQueue(getQueueName());
      if (queue == null)
        // Couldn't find a queue by that name..
        return -1L;
      return queue.getKey();
    }
    catch (Exception ex) {
      return -1L;
    }
  }

  public String getQueueName()
  {
    return mInnerData.getQueueName();
  }

  public long getRouteKey()
  {
    try {
      // Unlike getQueueKey, a name lookup here does not store the found key.
      if (mInnerData.getRouteKey() > 0L)
        // Woo hoo.. We have a route key.. Just use it..
        return mInnerData.getRouteKey();
      else {
        // Ok, lets fetch it with the route name
        Keyed obj = _getRoute(getRouteName());
        if (obj == null)
          // Stuffed, just give up
          return -1L;
        else {
          return obj.getKey();
        }
      }
    }
    catch (Exception ex) {
      return -1L;
    }
  }

  public String getRouteName()
  {
    return mInnerData.getRouteName();
  }

  /**
   * Returns the record's own key, not a route or queue key.
   */
  public long getTrackedQueueHistoryKey()
  {
    return mInnerData.getKey();
  }

  public long getTrackedObjectKey()
  {
    return mInnerData.getTrackedObjectKey();
  }

  public String getTrackedObjectType()
  {
    return mInnerData.getTrackedObjectType();
  }

  protected void setupDCInstance(DCInstance dc2)
  {
    super.setupDCInstance(dc2);
    // The stored route key is passed as is, even when it is still unset.
    dc2.setRouteName(getRouteName());
    dc2.setRouteKey(mInnerData.getRouteKey());
  }
}
