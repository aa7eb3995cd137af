/*
 * Wraps a DTransition as a Dependent, exposing its name, a localization message id and the message
 * pack of its parent state model. Objects built around a fresh DTransition are marked new.
 * setMessageId fires a property change and marks the object changed. getLocalizedName resolves the
 * display name through the server's messages manager and falls back to the plain name.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DTransition;

public class Transition extends Dependent {
    private DTransition dTransition = null;

    protected Transition(Categorical parent) {

        this(new DTransition(), parent);

        // Only the constructors that create a fresh DTransition mark the object new; the
        // constructors that wrap an existing one do not.
        markNew();
    }

    protected Transition(Server server) {
        this(new DTransition(), server);
        markNew();
    }

    protected Transition(DTransition dTransition, Categorical parent) {
        super(dTransition, parent);
        this.dTransition = dTransition;
    }

    protected Transition(DTransition dTransition, Server server) {
        super(dTransition, server);
        this.dTransition = dTransition;
    }

    protected void setInnerData(DTransition dTransition) {
        super.setInnerData(dTransition);
        this.dTransition = dTransition;

        // Refresh listeners fire only when a non-null transition is set; passing null clears the
        // field without an event.
        if (this.dTransition != null) {
            fireRefreshed();
        }
    }

    protected Object getInnerData() {
        // Calls the base method but returns this class's own DTransition field, which setInnerData
        // keeps in step with the base class.
        super.getInnerData();
        return dTransition;
    }

    public String getClassType() {
        return "Transition";
    }

    public String getMessageId() {
        return dTransition.getNameMessageId();
    }

    public void setMessageId(String id) {
        // Reads the old id before writing, so the event carries both the old and the new value;
        // the object is then marked changed.
        String old = getMessageId();
        dTransition.setNameMessageId(id);
        firePropertyChange("messageId", old, getMessageId());
        markChanged();
    }

    public long getMessagePackKey() {
        // Requires the parent to be a FlexibleStateModel; any other parent type throws
        // ClassCastException here and in getMessagePack.
        return ((FlexibleStateModel)getParent()).getMessagePackKey();
    }

    public String getMessagePack() {
        return ((FlexibleStateModel)getParent()).getMessagePackName();
    }

    public boolean isNameEditable() {
        return true;
    }

    public boolean isEditable() {
        return false;
    }

    public String toString() {
        return dTransition.getName();
    }

    public boolean equals(Transition other) {
        // Takes a Transition, so it overloads rather than overrides Object.equals; names are
        // compared ignoring case, so 'Start' equals 'START'.
        return getName().equalsIgnoreCase( other.getName() );
    }

    public String getLocalizedName() {
        String localizedString = null;

        try {
            // Looks up the message pack by key and reads the entry for this message id; any
            // exception along the way falls back to the plain name.
            localizedString =
                ((DsMessages)getParent().getServerImpl().getMessagesManager().getObject( getMessagePackKey() )).getValue( getMessageId() );
        } catch( Exception E ) {
            localizedString = getName();
        }

        // A pack that returns null for the id also falls back to getName.
        if( localizedString == null ) {
            localizedString = getName();
        }

        return localizedString;
    }
}
