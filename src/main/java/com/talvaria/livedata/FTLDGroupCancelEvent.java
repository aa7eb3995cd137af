/*
 * Event for a cancelled asynchronous group operation; the source is the group, and the transaction
 * may be null.
 */
package com.talvaria.livedata;

import java.util.EventObject;

/**
 * FTLDGroupCancelEvent
 */

public class FTLDGroupCancelEvent extends EventObject {

  FTLDTransaction tx;

  public FTLDGroupCancelEvent(FTLDGroup grp, FTLDTransaction tx)
  {
    super(grp);
    this.tx = tx;
  }

  public FTLDTransaction getTransaction(){ return( tx ); }
}
