package com.talvaria.livedata;

import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * A representation of a Factory Direct Live Data server.
 */
public class FTLDServer
        implements Serializable {
    FTLDPath ftldPath;
    FTLDGroups groups;
    EventListenerList listeners;
    long nativeObject = 0;
    int nativeCallbackCookie = 0;

    /**
     * Initializes the instance.
     *
     * @param path A Live Data path.  Must have Live Data attached.
     * <BR><B>Precondition:</B> <I>path</I> must not be <CODE>null</CODE>.
     */
    public FTLDServer(FTLDPath path)
            throws FTException {
    	// The path is checked for live data before anything is assigned, so a constructor that
    	// throws leaves no server behind.
    	if (!path.hasLiveData())
    		throw new FTException(2);
    	
        ftldPath = path;
        groups = new FTLDGroups(this);
        listeners = new EventListenerList();
    }

    /**
     * Overrides <CODE>Object.finalize()</CODE> to stop listening for server events if any listeners remain.
     */
    @Override
    protected void finalize()
            throws Throwable {
        // This stops native listening only when listeners remain; once the count drops to zero,
        // removeEventListener has already stopped it.
        if (listeners.getListenerCount() > 0) {
            nativeStopListening();
        }

        super.finalize();
    }

    // ================================
    // Server Properties
    // ================================

    /**
     * Returns a live data path for this server.
     *
     * @return The live data path for this server.
     */
    public FTLDPath getFtldPath() {
        return ftldPath;
    }

    /**
     * Establishes connection to the server.
     * Does nothing if the server is already connected.
     *
     * @throws FTException If connect fails.
     */
    public void connect()
            throws FTException {
        if (isConnected())
            return;

        nativeConnect();
    }

    /**
     * Disables connection to the server.
     * Does nothing if the server is not connected.
     *
     * @see #connect()
     */
    public void disconnect() {
        if (!isConnected())
            return;
       
        nativeDisconnect();
    }

    /**
     * Returns whether this server is connected or disconnected.
     *
     * @return <CODE>true</CODE> if this server is connected successfully or <CODE>false</CODE> if this server is disconnected.
     *
     * @see #connect()
     * @see #disconnect()
     */
    public boolean isConnected() {
        // The connection state is inferred from the native handle being non-zero, so connect and
        // disconnect rely on native code to set and clear it.
        return (nativeObject != 0);
    }

    // ==================================
    // Group Management
    // ==================================

    /**
     * Returns an <CODE>FTLDGroups</CODE> object containing collection of groups.
     *
     * @return An <CODE>FTLDGroups</CODE> object containing the collection of groups.
     */
    public FTLDGroups getGroups() {
        return groups;
    }

    /**
     * Adds groups into this server.
     *
     * @param name The desired name for the group to be added.
     * <BR><B>Precondition:</B> <I>name</I> must not be <CODE>null</CODE>.
     * <BR><B>Precondition:</B> Server must be connected.
     * @return The newly created group, or <CODE>null</CODE> if a group with <I>name</I> already exists.
     */
    public FTLDGroup createGroup(String name)
            throws FTException {
        return groups.createGroup(name);
    }

    /**
     * Removes an existing group from this server.
     *
     * @param group The group to delete. Do not attempt to use group again regardless of the error condition encountered since a
     * group handle may be unusable even if an error occurred.
     * <BR><B>Precondition:</B> Server must be connected.
     */
    public void deleteGroup(FTLDGroup group)
            throws FTException {
        // Native delete errors are swallowed inside remove, so despite the throws clause this
        // never reports a delete failure.
        groups.remove(group);
    }

    // ==================================
    // Server Services
    // ==================================

    /**
     * Returns a new server browser for this server.
     *
     * @return A server browser for this server.
     */
    public FTLDBrowser getBrowser() {
        return new FTLDBrowser(this);
    }

    /**
     * Queries available property data for the specified item.
     *
     * @param itemName The name of the item to query property data on.
     * <BR><B>Precondition:</B> Server must be connected.
     * @return An array of <CODE>ItemProperty</CODE> structures describing the property data,
     * or <CODE>null</CODE> if <I>itemName</I> is <CODE>null</CODE>.
     */
    public ItemProperty[] getItemProperties(String itemName)
            throws FTException {
        return (itemName != null ? nativeGetItemProperties(itemName) : null);
    }

    // ============================
    // Server Notifications
    // ============================

    /**
     * Adds an event listener to this server.
     *
     * @param listener The listener to add.
     * <BR><B>Precondition:</B> <I>listener</I> must not be <CODE>null</CODE>.
     * <BR><B>Precondition:</B> Server must be connected.
     */
    public void addEventListener(FTLDServerListener listener)
            throws FTException {
        // Native listening starts only when the first listener is added; later listeners just join
        // the list.
        boolean start = (listeners.getListenerCount() == 0);

        listeners.add(FTLDServerListener.class, listener);

        if (start)
            nativeStartListening();
    }

    /**
     * Removes an event listener from this server.
     *
     * @param listener The listener to remove.
     * <BR><B>Precondition:</B> <I>listener</I> must not be <CODE>null</CODE>.
     * <BR><B>Precondition:</B> Server must be connected.
     */
    public void removeEventListener(FTLDServerListener listener)
            throws FTException {
        listeners.remove(FTLDServerListener.class, listener);

        // Native listening stops once the last listener is removed; removing a listener that was
        // never added can also trigger this when the list is empty.
        if (listeners.getListenerCount() == 0)
            nativeStopListening();
    }

    // ==============================
    // Callback Handlers
    // ==============================

    void notifyShutdown(String reason) {
        FTLDShutdownEvent sdEvent = new FTLDShutdownEvent(this, reason);
        EventListener[] array = listeners.getListeners(FTLDServerListener.class);
        int i;

        // Listeners are notified from last added to first, as in the usual EventListenerList
        // order.
        for (i = array.length - 1; i >= 0; i -= 1)
           ((FTLDServerListener) array[i]).shutdownRequest(sdEvent);
    }

    native void nativeConnect()
            throws FTException;

    native void nativeStartListening()
            throws FTException;

    native void nativeStopListening()
            throws FTException;

    native void nativeDisconnect();

    native ItemProperty[] nativeGetItemProperties(String itemName)
            throws FTException;

    native FTLDGroup nativeCreateGroup(String name)
            throws FTException;

    native void nativeDeleteGroup(FTLDGroup group)
            throws FTException;
}
