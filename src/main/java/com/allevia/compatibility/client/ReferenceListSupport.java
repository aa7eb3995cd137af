/*
 * Keeps references from an owner client to a list of keyed objects of one type, storing only their
 * keys until the objects are first needed and then loading them in one call through the owner.
 * Adding, removing or replacing entries marks the owner changed, fires child added or removed
 * events on it, and sets a local changed flag that the owner's save event clears. getInnerData
 * turns the loaded objects back into keys, so the key array stays the stored form.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.util.List;
import java.util.Vector;

/**
 * The list of similar items
 */
class ReferenceListSupport implements KeyedStatusListener {

    protected Class type;
    protected AbstractClient owner;
    protected long[] keys;
    protected boolean changed = false;
    transient List objects;

    protected ReferenceListSupport(Class type, AbstractClient owner, long[] keys) {
        this.type = type;
        this.owner = owner;
        this.keys = keys;
        // Registration lasts until cleanup is called.
        if(owner instanceof Keyed) ((Keyed) owner).addKeyedStatusListener(this);
    }

    protected final void cleanup(){
        if(owner instanceof Keyed) ((Keyed) owner).removeKeyedStatusListener(this);
    }

    public final void objectSaved(KeyedStatusEvent ksEvent) {
        setChanged(false);
    }
    public final void objectRefreshed(KeyedStatusEvent ksEvent) {
    }
    public final void objectDeleted(KeyedStatusEvent ksEvent) {
    }

    protected boolean isChanged() {
        return changed;
    }

    protected void setChanged(boolean changed) {
        if (this.changed != changed) {
            this.changed = changed;
        }
    }

    protected void fetchObjects() {
        try {
            // If the fetch throws, objects stays null and the error is rethrown, so the stored keys
            // are kept and a later call fetches again.
            objects = owner._getObjects(type, keys);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "fetchObjects()");
            throw new IllegalStateException("Could not fetch referenced objects: " + e);
        }
        // An empty list marks the references as loaded, so later calls do not fetch again.
        if (objects == null) {
            objects = new Vector();
        }
    }

    public Keyed getObject(long key) {
            if (objects == null) {
                fetchObjects();
            }
            if (objects != null) {
                for(int i = 0; i < objects.size(); i++) {
                    Keyed obj = (Keyed)objects.get(i);
                    // Matches by key and returns the first hit, or null when none matches.
                    if (key == obj.getKey()){
                        return obj;
                    }
                }
            }
            return null;
    }

    public List getAllObjects() {
        if (objects == null) {
            fetchObjects();
        }
        return objects;
    }

    public void addObject(Keyed obj) throws IllegalArgumentException {
        if (obj == null) return;
        // unsaved objects have no key to reference
        if (obj.getKey() <= 0) throw new IllegalArgumentException("Cannot add new " + obj.toString() + " - save first");
        if (objects == null) {
            fetchObjects();
        }
            // contains uses equals, so an object already in the list is skipped with no event and
            // no change mark.
            if (!objects.contains(obj)) {
                objects.add(obj);

                owner.markChanged();
                // client object added event
                owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, obj);
                setChanged(true);
            }
    }

    public void removeObject(Keyed obj) {
        if (obj == null) return;
        if (objects != null) {
            objects.remove(obj);
        }
        else {
            // When nothing is loaded, the key is dropped from the stored array without fetching;
            // with no keys at all the method returns before marking or firing anything.
            if (keys == null) return;
            keys = Utility.remove(keys, obj.getKey());
        }

        owner.markChanged();
        // client object removed event
        owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, obj);
        setChanged(true);
    }

    public void setObjects(List l) {
        if (l == null) {
            l = new Vector();
        }
        else {
            // Adding runs from the end, so new entries are appended in reverse order; an unsaved
            // entry throws and leaves later removals undone.
            for (int i = l.size()-1; i>=0; i--) {
                addObject((Keyed) l.get(i));
            }
        }
        if (objects == null) {
            fetchObjects();
        }
        if (objects != null) {
            // Walking backward keeps unvisited indexes valid while removeObject shrinks the list.
            for (int i = objects.size()-1; i>=0; i--) {
                Keyed obj = (Keyed) objects.get(i);
                if (!l.contains(obj)) {
                    removeObject(obj);
                }
            }
        }
    }

    protected long[] getInnerData(){
        if(objects != null){
            // Rebuilt from the loaded list, so loaded objects with keys 5 and 9 give {5, 9}; if
            // nothing was loaded, the stored keys, possibly null, are returned.
            keys = new long[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                Keyed obj = (Keyed) objects.get(i);
                keys[i] = obj.getKey();
            }
        }
        return keys;
    }
}
