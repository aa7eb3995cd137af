/*
 * Keeps a list of Keyed members for an owning client and listens to every member, so that each
 * child event becomes a property change on the owner. Persistent members that are removed are
 * marked deleted and parked in a separate 'removed' list, so their deletion still travels with the
 * data. getInnerData puts the removed entries' data before the members' data. setInnerData and
 * refresh move any deleted entries back into 'removed'. refresh rebuilds the list from DKeyed data
 * and reuses existing objects, matched by key or, for new named objects, by name. objectSaved and
 * cleanup empty the removed list.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

// Container of Keyed objects.
abstract class AbstractKeyedListSupport extends AbstractClientListSupport implements ClientObjectListener, Serializable {
  /**
   * Holds persistent members that were removed and marked deleted until a save or cleanup empties
   * it; it stays null until getRemoved first creates it.
   */
  protected List removed = null;

  /**
   * Subscribes to every initial member so their child events reach dispatch; every element of
   * objects must be a Keyed.
   */
  protected AbstractKeyedListSupport(AbstractClient owner, Object[] data) {
    super(owner, data);
    if (objects != null) {
      for (ListIterator it = objects.listIterator(); it.hasNext();) {
        ((Keyed) it.next()).addClientObjectListener(this);
      }
    }
  }

  private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
    in.defaultReadObject();
  }

  /**
   * getInnerData runs before the default write and its returned array is discarded, so any side
   * effect of the inherited data conversion happens before the fields are written.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    getInnerData();
    out.defaultWriteObject();
  }

  private List getRemoved() {
    if (removed == null)
      removed = new Vector();
    return removed;
  }

  /**
   * Listeners are removed first, while objects still lists the members, and only then does the
   * inherited cleanup run.
   */
  protected void cleanup() {
    if (objects != null) {
      for (ListIterator it = objects.listIterator(); it.hasNext();) {
        ((Keyed) it.next()).removeClientObjectListener(this);
      }
    }
    super.cleanup();
    getRemoved().clear();
  }

  /**
   * The property name joins the stripped class names of the event's parent and child with a dot,
   * and every event marks this list as changed.
   */
  public void dispatch(ClientObjectEvent e) {
    setChanged(true);
    String cmd = Utility.stripClassName(e.getParent().getClass().getName()) + "." +
                 Utility.stripClassName(e.getChild().getClass().getName());
    switch (e.getID()) {
      case 11000: // child added
        owner.firePropertyChange(cmd, null, e.getChild());
        break;
      case 11001: // child removed
        owner.firePropertyChange(cmd, e.getChild(), null);
        break;
      // For any other ID the old value is null and the new value is the event's text.
      default:
        owner.firePropertyChange(cmd, null, e.toString());
        break;
    }
  }

  public void objectSaved(KeyedStatusEvent e) {
    super.objectSaved(e);
    // all persistent deleted objects have been updated,
    // clear the list of 'removed'
    getRemoved().clear();
  }

  protected boolean addObject(Object o) {
    boolean ret = super.addObject(o);
    if (ret) ((Keyed)o).addClientObjectListener(this);
    return ret;
  }

  /**
   * Only a removal that succeeded unsubscribes. A new object is simply dropped, while a persistent
   * one is marked deleted and kept in 'removed' so its deletion can be sent later.
   */
  protected boolean removeObject(Object o) {
    boolean ret = super.removeObject(o);
    if (ret) {
      ((Keyed)o).removeClientObjectListener(this);
      if (!((AbstractClient)o).isNew()) {
        // removing persistent object
        ((AbstractClient)o).markDeleted();
        getRemoved().add(o);
      }
    }
    return ret;
  }

  /**
   * Linear scan that returns the first member whose name equals nm; gives null for a null nm, an
   * empty list or no match.
   */
  protected final Object getObject(String nm) {
    if (objects != null && nm != null) {
      for (int i = 0; i < objects.size(); i++) {
        Keyed obj = (Keyed) objects.get(i);
        if (nm.equals(obj.getName()))
          return obj;
      }
    }
    return null;
  }

  /**
   * Linear scan that returns the first member with key k, or null if there is none.
   */
  protected final Object getObject(long k) {
    if (objects != null) {
      for (int i = 0; i < objects.size(); i++) {
        Keyed obj = (Keyed) objects.get(i);
        if (k == obj.getKey())
          return obj;
      }
    }
    return null;
  }

  protected Object[] getInnerData() {
    return Utility.add(getInnerData(getRemoved()), super.getInnerData());
  }

  /**
   * The loop runs backwards, so removing index i only shifts entries that were already visited;
   * with three items where index 1 is deleted, item 2 moves to index 1 after it has been checked.
   */
  protected void setInnerData(Object[] data) {
    super.setInnerData(data);
    // remove deleted elements and move them to 'removed'
    if (objects != null) {
      for (int i = objects.size() - 1; i >= 0; i--) {
        Keyed obj = (Keyed) objects.get(i);
        if (obj.isDeleted()) {
          objects.remove(i);
          getRemoved().add(obj);
        }
      }
    }
  }

  protected void refresh(Object[] data) {
    // Old objects are filed by name if they are new and named, and by key otherwise. A current
    // member overwrites a removed entry filed under the same name or key.
    Hashtable h = new Hashtable(); // old objects
    if (!getRemoved().isEmpty()) {
      for (ListIterator it = getRemoved().listIterator(); it.hasNext();) {
        Keyed item = (Keyed) it.next();
        if (item.isNew() && item.getName() != null)
          h.put(item.getName(), item);
        else
          h.put(new Long(item.getKey()), item);
      }
      getRemoved().clear();
    }
    if (objects != null) {
      // remove itself as listener
      for (ListIterator it = objects.listIterator(); it.hasNext();) {
        Keyed obj = (Keyed) it.next();
        obj.removeClientObjectListener(this);
        obj.removePropertyChangeListener(this);
        if (obj.isNew() && obj.getName() != null)
          h.put(obj.getName(), obj);
        else
          h.put(new Long(obj.getKey()), obj);
      }
    }

    // Old objects left unmatched in h are not carried into the new list.
    objects = new Vector(data != null ? data.length : 0);
    changed = false;

    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        DKeyed d = (DKeyed) data[i];
        // Key lookup comes first. A new object filed under name "A" misses the lookup on key 42,
        // and then data with key 42 and name "A" matches it by name.
        Keyed obj = (Keyed) h.remove(new Long(d.getKey()));
        if (obj == null && d.getName() != null)
          obj = (Keyed) h.remove(d.getName());
        if (obj != null) {
          try {
            // Prefers a setInnerData declared on the object's own class that takes exactly the
            // data's class. Any failure is logged and falls back to setInnerData(DKeyed).
            Method m = obj.getClass().getDeclaredMethod("setInnerData", new Class[]{d.getClass()});
            m.invoke(obj, new Object[]{d});
          } catch(Throwable t) {
            EventLog.logException(t, this, "refresh(" + obj.getClass() + ", " + d.getClass() + ")");
            obj.setInnerData(d);
          }
        }
        else {
          // create new
          obj = (Keyed) fromInnerData(d);
        }

        // Deleted entries go back into 'removed' and get no listeners; only live ones are listed
        // and subscribed.
        if (obj.isDeleted())
          getRemoved().add(obj);
        else {
          objects.add(obj);
          obj.addClientObjectListener(this);
          obj.addPropertyChangeListener(this);
        }
      }
    }
  }

}
