package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.core.eventlog.EventLog;

/**
 * The generalized support to keep Keyed of the some type
 */
class ReferenceObjectSupport {

    protected Class type;
    protected AbstractClient owner;
    protected long key;

    transient Keyed object;

    protected ReferenceObjectSupport(Class type, AbstractClient owner, long key) {
        this.type = type;
        this.owner = owner;
        this.key = key;
    }

    Keyed getObject() {
        // A key of 0 or below means no reference, so nothing is fetched; a failed fetch is logged
        // and null is returned.
        if ((object == null) && (key > 0)) {
            try {
                object = (Keyed) owner._getObject(type, key);
            }
            catch (Exception e) {
                EventLog.logException(e, this, "getObject()");
            }
        }
        return object;
    }

    void setObject(Keyed obj) {
        // The old object, loaded or only held by its key, is cleared and a removed event fired
        // before the new one is set and an added event fired; passing null only clears.
        if (obj == object && (obj != null || key == 0)) return;
        if (object != null || key != 0) {
            Keyed curObj = getObject();
            object = null;
            key = 0;
            owner.markChanged();
            // client object removed event
            if (curObj != null) owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, curObj);
        }
        object = obj;
        key = (object != null) ? object.getKey() : 0;
        if (object != null) {
            owner.markChanged();
            // client object added event
            owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, object);
        }
    }

    long getInnerData(){
        // Refreshes the key in case the referenced object's key changed after it was set.
        if (object != null) key = object.getKey();
        return key;
    }

}
