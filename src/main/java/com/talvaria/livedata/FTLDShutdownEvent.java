package com.talvaria.livedata;

import java.util.EventObject;

/**
 * An event object that describes a shutdown request from the server.
 */
public class FTLDShutdownEvent
        extends EventObject {
    String reason;

    /**
     * Initializes the instance.
     *
     * @param o The source object.
     * @param r The reason string.
     */
    public FTLDShutdownEvent(Object o, String r) {
        super(o);
        // The reason is stored as given and may be null.
        reason = r;
    }

    /**
     * Returns the reason string.
     *
     * @return The reason string.
     */
    public String getReason() {
        return reason;
    }
}
