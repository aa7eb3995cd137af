package com.allevia.compatibility.buildtime;

import java.util.EventObject;

/**
 * Event passed on when a tree node detects a change within its
 * user object.
 *
 * 
 */
class TreeNodeEvent extends java.util.EventObject {
    /**
     * Change event in the node
     */
    private EventObject m_event;
    
    /**
     * Constructor
     * @param source Object
     * @param event EventObject
     */
    public TreeNodeEvent (Object source, EventObject event) {
        // source is the node that reported the change; event is the original change event, passed
        // on unchanged.
        super (source);
        
        m_event = event;
    }

    /**
     * Get the event object
     * @return EventObject
     */
    public EventObject getEvent () {
        return m_event;
    }
}
