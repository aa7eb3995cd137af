package com.talvaria.livedata;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * A group is a collection of items.  Once an item is added to a group, it may be manipulated directly.
 */
public class FTLDGroup
{
  /**
   * This is the name of the group.
   */
  String  name;

  /**
   * This value is a reference to the FTLDServer object associated with this group.
   */
  FTLDServer  server;

  /**
   * This data represents the zero or more FTLDGroupItems associated with the group.
   */
  FTLDItems   items;
  
  /**
   * References the group's event listeners.
   */
  EventListenerList listeners;

  /**
   * Native handles and cookie are set and read only from native code.
   */
  long nativeObject;
  int  nativeCallbackCookie;
  long nativeServerHandle;
  long nativeClientHandle;

  //
  // Native methods
  native boolean          nativeIsPublic();
  native FTLDGroupState   nativeGetState()                                                               throws FTException;
  native void             nativeSetState( FTLDGroupState state )                                           throws FTException;
  native FTLDItem         nativeAddItem( String itemID, String dataType )                                  throws FTException;
  native void             nativeRemoveItem( FTLDItem item )                                                throws FTException;
  native TagData[]        nativeSyncRead( int cacheOrDevice, FTLDItem[] items )                            throws FTException;
  native FTException[]    nativeSyncWrite( FTLDItem[] items, Object[] values )                             throws FTException;
  native void             nativeAsyncRead( FTLDItem[] items, FTLDTransaction ftldTx )                      throws FTException;
  native void             nativeAsyncWrite( FTLDItem[] items, Object[] values, FTLDTransaction ftldTx )    throws FTException;
  native void             nativeAsyncRefresh( int cacheOrDevice, FTLDTransaction ftldTx )                  throws FTException;
  native void             nativeAsyncCancel( FTLDTransaction ftldTx )                                      throws FTException;
  native void             nativeStartListening()                                                          throws FTException;
  native void             nativeStopListening()                                                           throws FTException;
  native void             nativeSetItemActive( FTLDItem item, boolean active )                              throws FTException;
  native void             nativeRequestType( FTLDItem item, String callerObject )                           throws FTException;

  /**
   * Private constructor: instances are created only from native code.
   */
  private FTLDGroup()
  {
    this.items = new FTLDItems(this);
    this.listeners = new EventListenerList();
  }

  /**
   * Throws CloneNotSupportedException
   */
  protected Object clone() throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj)
  {
    // Equal when the server is the same instance and the names match; hashCode is not overridden,
    // so hash-based collections do not use this equality.
    if (obj instanceof FTLDGroup == false) return false;
    FTLDGroup grp = (FTLDGroup)obj;
    if (server != grp.server) return false;
    return name.equals(grp.name);
  }

  /**
   * Called at garbage collection time, this method will stop the listener (when started) and detach itself from the Server object.
   */
  protected void finalize() throws java.lang.Throwable
  {
    // Native listening runs only while listeners exist, so it is stopped only in that case.
    if(listeners.getListenerCount() > 0)
    {
      nativeStopListening();
    }

    if (server != null)
    {
      server.getGroups().remove(this);
    }

    super.finalize();
  }

  /**
   * Return the group name
   */
  public String toString()
  {
    return( name );
  }

  /**
   * Get the name of the LiveDataGroup
   * @return
   */
  public String getName()
  {
    return( this.name );
  }

  /**
   * Get the parent of the group
   * @return
   */
  public FTLDServer getParent()
  {
    return( this.server );
  }

  /**
   * True when the group is public
   * @return
   * @throws FTException
   */
  public boolean getPublic() throws FTException
  {
    return( nativeIsPublic() );
  }

  /**
   * True when somebody is listening for notifications
   * @return
   */
  public boolean getSubscribed()
  {
    return( hasListeners() );
  }

  /**
   * Get the active state of the group
   * @return
   * @throws FTException
   */
  public boolean getActive() throws FTException
  {
    return( nativeGetState().active );
  }

  /**
   * Set the active state of the group
   * @param active
   * @throws FTException
   */
  public void setActive( boolean active ) throws FTException
  {
    // State is read, changed and written back so the other fields keep their current values.
    FTLDGroupState state = nativeGetState();
    state.active = active;
    nativeSetState(state);
  }

  /**
   * Get the active time bias for notifications
   * @return
   * @throws FTException
   */
  public int getTimeBias() throws FTException
  {
    return( nativeGetState().timeBias );
  }

  /**
   * Set the time bias for notifications
   * @param timeBias
   * @throws FTException
   */
  public void setTimeBias( int timeBias ) throws FTException
  {
    FTLDGroupState state = nativeGetState();
    state.timeBias = timeBias;
    nativeSetState(state);
  }

  /**
   * Get the dead band for notifications (% as a double value)
   * @return
   * @throws FTException
   */
  public double getDeadBand() throws FTException
  {
    return( nativeGetState().percentDeadband );
  }

  /**
   * Set the dead band for notifications (% as a double value)
   * @param percentDeadband
   * @throws FTException
   */
  public void setDeadBand( double percentDeadband ) throws FTException
  {
    FTLDGroupState state = nativeGetState();
    state.percentDeadband = percentDeadband;
    nativeSetState(state);
  }

  /**
   * Get the update rate of the group 
   * @return
   * @throws FTException
   */
  public int getUpdateRate() throws FTException
  {
    return( nativeGetState().updateRate );
  }

  /**
   * Set the update rate of the group 
   * @param rate
   * @return Server updateRate is returned when OPCServer cannot support the requested rate.
   * @throws FTException
   */
  public int setUpdateRate( int rate ) throws FTException
  {
    // Native code may change state.updateRate to the rate the server accepts, which is then
    // returned.
    FTLDGroupState state = nativeGetState();
    state.updateRate = rate;
    nativeSetState(state);
    return( state.updateRate );
  }

  /**
   * Returns the FTLDItems for this group
   * @return
   */
  public FTLDItems getItems()
  {
    return( this.items );
  }


  /**
   * Add an item to the group (key as a string)
   * The server's native data type is used
   * @param itemID    fully qualified item ID
   * @return native OPCGroupItem object
   * @throws FTException
   */
  public FTLDItem addItem( String itemID ) throws FTException
  {
    // A null data type keeps the server's native type; no coercion is set for this item.
    FTLDItem item = nativeAddItem( itemID, null );
    items.addItem(item);
    return( item );
  }

  /**
   * Add an item to the group, using a requested data type
   * @param itemID fully qualified item ID
   * @param dataType requested data type to convert the item's value
   * @return native OPCGroupItem object
   * @throws FTException
   */
  public FTLDItem addItem( String itemID, String dataType ) throws FTException
  {
    FTLDItem item = nativeAddItem( itemID, dataType );
    // Stored so coerceTypes converts later reads to this type.
    item.setRequestedType(dataType);
    items.addItem(item);
    return( item );
  }

  /**
   * Removes the given item from the collection of group items
   * @param item
   * @return true if removal successful
   */
  public boolean removeItem( FTLDItem item )
  {
    // Removes only the local entry; nativeRemoveItem is not called here.
    return( items.remove(item) );
  }

  /**
   * Synchronous item data retrieval job.
   * Blocks until request is completed
   * @param cacheOrDevice OPCCache or OPCDevice
   * @param items Array of OPCGroupItems for operation
   * @return An array of TagData objects
   * @throws FTException
   */
  public TagData[] syncRead( int cacheOrDevice, FTLDItem[] items ) throws FTException
  {
    // Empty input is refused before any native call.
    if( items == null || items.length == 0 ) throw new IllegalArgumentException( "Null or empty items is not allowed");
    TagData[] results = nativeSyncRead( cacheOrDevice, items );
    // Converts results in place to each item's requested type.
    coerceTypes( items, results );
    return( results );
  }
  
  /**
   * Coerce the types of the resulting value to the requested type.
   * 
   * Three conversions are attempted in turn: for java.lang types, the value's xxxValue() method;
   * a constructor of the requested type taking the value's class; and a constructor of the requested
   * type taking the value as a String. If all of these fail, the value is set to null with bad quality.
   */
  void coerceTypes( FTLDItem[] items, TagData[] tagData ) throws FTException
  {
    // Results are matched to items by index, so tagData must not be longer than items.
    if (tagData == null) return;
    for (int i = 0; i < tagData.length; i++)
    {
      boolean done = false;
      // Entries with an error or a null value are left untouched.
      if (tagData[i].getError() == null && tagData[i].getValue() != null)
      {
        if (items[i].getRequestedType() != null && !items[i].getRequestedType().equals(tagData[i].getValue().getClass().getName()))
        {
          if (!done)
          {
            try {
              if (items[i].getRequestedType().startsWith("java.lang."))
              {
                // Strips "java.lang." (10 characters), e.g. "java.lang.Double" becomes
                // "doubleValue" and "java.lang.Integer" becomes "intValue".
                String validMethod = items[i].getRequestedType().substring(10).toLowerCase();
                if ("integer".equalsIgnoreCase(validMethod)) validMethod = "int";
                validMethod = validMethod + "Value";
                java.lang.reflect.Method m = tagData[i].getValue().getClass().getMethod(validMethod, new Class[0]);
                Object coercedValue = m.invoke(tagData[i].getValue(), new Object[0]);
                tagData[i].value = coercedValue;
                done = true;
              }
            } catch (Throwable t) {
              // Do nothing - just proceed to the next conversion attempt
            }
          }
          if (!done)
          {
            try {
              // Second attempt: a constructor of the requested type taking the value's exact
              // class.
              Class coerceClass = Class.forName(items[i].getRequestedType());
              java.lang.reflect.Constructor c = coerceClass.getConstructor(new Class[] {tagData[i].getValue().getClass()});
              Object coercedValue = c.newInstance(new Object[] {tagData[i].getValue()});
              tagData[i].value = coercedValue;
              done = true;
            } catch (Throwable t) {
              // Do nothing - just proceed to the next conversion attempt
            }
          }
          if (!done)
          {
            try {
              // Third attempt: a constructor taking the value's toString form, e.g. new
              // Integer("42").
              Class coerceClass = Class.forName(items[i].getRequestedType());
              java.lang.reflect.Constructor c = coerceClass.getConstructor(new Class[] {String.class});
              Object coercedValue = c.newInstance(new Object[] {tagData[i].getValue().toString()});
              tagData[i].value = coercedValue;
              done = true;
            } catch (Throwable t) {
              // Do nothing - handled below
            }
          }
          if (!done)
          {
            // All conversion attempts have failed. Null out the value.
            tagData[i].value = null;
            // Quality 0x00 is OPCQualityBad with no substatus, so getGoodQuality on the event
            // reports false.
            tagData[i].quality = 0x00;
          }
        }
      }
    }
  }

  /**
   * Synchronous item data retrieval job.
   * Blocks until request is completed
   * @param cacheOrDevice OPCCache or OPCDevice
   * @param item FTLDGroupItem object for operation
   * @return An TagData object
   * @throws FTException
   */
  public TagData syncRead( int cacheOrDevice, FTLDItem item ) throws FTException
  {
    TagData[] results = syncRead( cacheOrDevice, new FTLDItem[]{ item } );
    // Null item array from native code gives a null result rather than an exception.
    return( (results != null && results.length > 0 )?results[0]:null );
  }

  /**
   * Retrieve item data associated with this group by passing in a specific set of items to be refreshed.
   * @param items Array of FTLDItems.
   * @param ftldTx FTLDTransaction object for this operation
   * @return FTLDTransaction object for operation
   * @throws FTException
   */
  protected FTLDTransaction asyncRead( FTLDItem[] items, FTLDTransaction ftldTx ) throws FTException
  {
    if( items == null || items.length == 0 ) throw new IllegalArgumentException( "Null or empty items is not allowed");
    // Results come only through listener callbacks, so a call without listeners is refused.
    if( !hasListeners() )                     throw new FTException(FTException.ERR_NO_LISTENER);

    // A transaction is created when the caller gives none and returned to match the completion
    // event.
    if( ftldTx == null ) ftldTx = new FTLDTransaction();
    nativeAsyncRead( items, ftldTx );
    return( ftldTx );
  }

  /**
   * Retrieve item data associated with this group by passing in a specific set of items to be refreshed.
   * @param items Array of FTLDItems.
   * @return FTLDTransaction object for operation
   * @throws FTException
   */
  public FTLDTransaction asyncRead( FTLDItem[] items ) throws FTException
  {
    return( asyncRead( items, null ) );
  }

  /**
   * Retrieve item data associated with this group by passing in an FTLDItem object to be refreshed.
   * @param item An FTLDItem
   * @param ftldTx FTLDTransaction object for this operation
   * @return FTLDTransaction object for operation
   * @throws FTException
   */
   protected FTLDTransaction asyncRead( FTLDItem item, FTLDTransaction ftldTx ) throws FTException
   {
     return( asyncRead(new FTLDItem[]{ item }, ftldTx) );
   }

  /**
   * Retrieve item data associated with this group by passing in an FTLDItem object to be refreshed.
   * @param item An FTLDItem
   * @return FTLDTransaction object for operation
   * @throws FTException
   */
   public FTLDTransaction asyncRead( FTLDItem item) throws FTException
   {
     return( asyncRead(new FTLDItem[]{ item }, null) );
   }

  /**
   * Synchronous item data write operation.
   * @param items An array of FTLDItems
   * @param values A coresponding array of values
   * @return the method does NOT throw an FTException.  Possible errors are returned individually.
   * @throws FTException, IllegalArgumentException
   */
  public FTException[] syncWrite( FTLDItem[] items, Object[] values ) throws FTException, IllegalArgumentException
  {
    if( items == null  || items.length == 0)      throw new IllegalArgumentException( "Null or empty items is not allowed");
    if( values == null || values.length == 0)     throw new IllegalArgumentException( "Null or empty values is not allowed");
    // More values than items is accepted; extra values are passed on to native code as they are.
    if( items.length > values.length )            throw new IllegalArgumentException( "Array size mismatch between items["+items.length+"] and values["+values.length+"]");

    return( nativeSyncWrite( items, values ));
  }

  /**
   * Synchronous item data write operation.
   * @param item An OPCGroupItem
   * @param value A coresponding value
   * @return the method throws an FTException for any error associated with this item
   * @throws FTException
   */
  public void syncWrite( FTLDItem item, Object value ) throws FTException
  {
    FTException[] results = syncWrite( new FTLDItem[]{ item }, new Object[]{ value } );
    // Only the first per-item error is thrown; a null entry means the write succeeded.
    if( results != null && results.length > 0 && results[0] != null ) throw results[0];
  }

  /**
   * Asynchronous item data write operation.
   * @param items An array of FTLDItems
   * @param values A coresponding array of values
   * @param ftldTx FTLDTransaction object for operation,  null if one should be created by the underlying implementation.
   * @return the method does NOT throw an FTException.  Possible errors are returned individually.
   * @throws FTException, IllegalArgumentException
   */
  protected FTLDTransaction asyncWrite( FTLDItem[] items, Object[] values, FTLDTransaction ftldTx ) throws FTException, IllegalArgumentException
  {
    if( items == null  || items.length == 0)   throw new IllegalArgumentException( "Null or empty items is not allowed");
    if( values == null || values.length == 0)  throw new IllegalArgumentException( "Null or empty values is not allowed");
    if( items.length > values.length )         throw new IllegalArgumentException( "Array size mismatch between items["+items.length+"] and values["+values.length+"]");
    if( !hasListeners() )                      throw new FTException(FTException.ERR_NO_LISTENER);

    if( ftldTx == null ) ftldTx = new FTLDTransaction();
    nativeAsyncWrite( items, values, ftldTx );
    return( ftldTx );
  }

  /**
   * Asynchronous item data write operation.
   * @param items An array of OPCGroupItems
   * @param values A coresponding array of values
   * @return the method does NOT throw an FTException.  Possible errors are returned individually.
   * @throws FTException
   */
  public FTLDTransaction asyncWrite( FTLDItem[] items, Object[] values ) throws FTException
  {
    return( asyncWrite( items, values, null ) );
  }

  /**
   * Asynchronous item data write operation.
   * @param item An OPCGroupItems
   * @param value A coresponding value
   * @param ftldTx FTLDTransaction object for this operation
   * @return the method does NOT throw an FTException.  Possible errors are returned individually.
   * @throws FTException
   */
  protected FTLDTransaction asyncWrite( FTLDItem item, Object value, FTLDTransaction ftldTx ) throws FTException
  {
    return asyncWrite( new FTLDItem[]{ item }, new Object[]{ value }, ftldTx );
  }

  /**
   * Asynchronous item data write operation.
   * @param item An OPCGroupItems
   * @param value A coresponding value
   * @return the method does NOT throw an FTException.  Possible errors are returned individually.
   * @throws FTException
   */
   public FTLDTransaction asyncWrite( FTLDItem item, Object value) throws FTException
   {
     return asyncWrite( new FTLDItem[]{ item }, new Object[]{ value }, null );
   }
   

  /**
   * Execute an asynchronous refresh operation for the group
   * @param cacheOrDevice OPCCache or OPCDevice
   * @return FTLDTransaction object for operation
   * @throws FTException
   */
  public FTLDTransaction asyncRefresh( int cacheOrDevice ) throws FTException
  {
    return asyncRefresh( cacheOrDevice, null );
  }

  /**
   * Execute an asynchronous refresh operation for the group
   * @param cacheOrDevice OPCCache or OPCDevice (1 or 2 respectively)
   * @param ftldTx FTLDTransaction object  for this operation
   * @return FTLDTransaction object for operation <br>
   * @throws FTException
   */
  protected FTLDTransaction asyncRefresh( int cacheOrDevice, FTLDTransaction ftldTx ) throws FTException
  {
    if( !hasListeners() ) throw new FTException(FTException.ERR_NO_LISTENER);

    if( ftldTx == null ) ftldTx = new FTLDTransaction();
    nativeAsyncRefresh( cacheOrDevice, ftldTx );
    return( ftldTx );
  }

  /**
   * Cancel an active asynchronous operation
   * @param ftldTx FTLDTransaction object for the operation intended for cancellation
   * @throws FTException
   */
  public void asyncCancel( FTLDTransaction ftldTx )  throws FTException
  {
    // The cancel result comes back through cancelComplete, so a listener is required.
    if( !hasListeners() ) throw new FTException(FTException.ERR_NO_LISTENER);
    nativeAsyncCancel( ftldTx );
  }


  //
  // Event Listener Support

  boolean hasListeners()
  {
    return( listeners.getListenerCount() != 0 );
  }

  /**
   * Adds a new FTLDGroupListener object to the list
   * @param l
   */
  public void addEventListener( FTLDGroupListener l ) throws FTException {
    // Checked before adding so the native listener starts only on the first listener.
    boolean init = !hasListeners();
    listeners.add( FTLDGroupListener.class, l );
    if (init) nativeStartListening();    // Start the internal listener
  }

  /**
   * Remove the FTLDGroupListener object from the list
   * @param l
   */
  public void removeEventListener( FTLDGroupListener l ) throws FTException {
    listeners.remove( FTLDGroupListener.class, l );
    if( !hasListeners() ){
      // Stops native listening when the last listener is gone; async calls then fail with
      // ERR_NO_LISTENER.
      nativeStopListening();                //  Stop the internal listener
    }
  }

  /**
   * Directly notifies all listeners of a data change
   * @param ftldTx Caller's transaction object
   * @param items The set of affected items
   * @param tagData The resulting values for each item
   */
  void notifyDataChange( FTLDTransaction ftldTx, FTLDItem[] items, TagData[] tagData )
  {
    // Mismatched array lengths drop the notification without telling listeners.
    if(items.length != tagData.length) return;
    FTLDGroupDataEvent e = new FTLDGroupDataEvent( this, ftldTx );
    for( int i=0; i<items.length; i++){
      e.addData( items[i], tagData[i] );
    }

    EventListener[] listenerList = listeners.getListeners(FTLDGroupListener.class);
    // Listeners are called in reverse order of registration.
    for (int i = listenerList.length - 1; i>=0; i--) {
      ((FTLDGroupListener)listenerList[i]).dataChange(e);
    }

  }

  /**
   * Directly notifies all listeners of an asynchronous read completion
   * @param ftldTx Caller's transaction object
   * @param items The set of affected items
   * @param tagData The resulting values for each item
   */
  void notifyReadComplete( FTLDTransaction ftldTx, FTLDItem[] items, TagData[] tagData )
  {
    // Cleanup runs even when the notification is dropped for mismatched lengths.
    if(ftldTx != null) ftldTx.cleanup();
    if(items.length != tagData.length) return;
    
    // Coerce the values to the requested types
    try {
      // Async results get the same type coercion as syncRead before listeners see them.
      coerceTypes( items, tagData );
    } catch (FTException fe) {
      // Don't do anything in event of exception
    }

    FTLDGroupDataEvent e = new FTLDGroupDataEvent( this, ftldTx );
    for( int i=0; i<items.length; i++){
      e.addData( items[i], tagData[i] );
    }

    EventListener[] listenerList = listeners.getListeners(FTLDGroupListener.class);
    for (int i = listenerList.length-1; i>=0; i--) {
      ((FTLDGroupListener)listenerList[i]).readComplete(e);
    }

  }

  /**
   * Directly notifies all listeners of an asynchronous write completion
   * @param ftldTx Caller's transaction object
   * @param items The set of affected items
   * @param errors The resulting error for each item
   */
  void notifyWriteComplete( FTLDTransaction ftldTx, FTLDItem[] items, FTException[] errors )
  {
    if(ftldTx != null) ftldTx.cleanup();
    if(items.length != errors.length) return;
    FTLDGroupWriteEvent e = new FTLDGroupWriteEvent( this, ftldTx );
    for( int i=0; i<items.length; i++){
      e.addData(items[i], errors[i]);
    }

    EventListener[] listenerList = listeners.getListeners(FTLDGroupListener.class);
    for (int i = listenerList.length-1; i>=0; i--) {
      ((FTLDGroupListener)listenerList[i]).writeComplete(e);
    }

  }

  /**
   * Directly notifies all listeners of an optional user canceled operation.
   * @param ftldTx Caller's transaction object
   */
  void notifyCancelComplete( FTLDTransaction ftldTx )
  {
    if(ftldTx != null) ftldTx.cleanup();
    FTLDGroupCancelEvent e = new FTLDGroupCancelEvent( this, ftldTx );

    EventListener[] listenerList = listeners.getListeners(FTLDGroupListener.class);
    for (int i = listenerList.length-1; i>=0; i--) {
      ((FTLDGroupListener)listenerList[i]).cancelComplete(e);
    }

  }



}
