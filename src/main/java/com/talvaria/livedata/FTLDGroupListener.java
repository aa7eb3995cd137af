/*
 * Receives the four group notifications; the group calls its listeners in reverse of the order
 * they were added.
 */
package com.talvaria.livedata;

import java.util.EventListener;

/**
 * FTLDGroupListener
 */

public interface FTLDGroupListener extends EventListener {

  public void dataChange( FTLDGroupDataEvent e );

  public void readComplete( FTLDGroupDataEvent e );

  public void writeComplete( FTLDGroupWriteEvent e );

  public void cancelComplete( FTLDGroupCancelEvent e );

}
