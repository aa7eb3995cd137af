package com.talvaria.livedata;

import java.util.EventListener;

/**
 * A generalized listener interface for events surrounding <CODE>FTLDServer</CODE> objects.
 */
public interface FTLDServerListener
        extends EventListener {
    /**
     * Invoked when the server is about to shutdown.
     *
     * @param evt The shutdown event object.
     */
    public void shutdownRequest(FTLDShutdownEvent evt);
}
