/*
 * Keeps a list of Keyed client objects tied to its owner. It listens to each held object and turns
 * child add and remove events into property changes on the owner. Objects removed after they were
 * saved are marked deleted and kept in a separate removed list, so their data is still sent.
 * getInnerData puts removed data ahead of current data, and setInnerData and refresh move deleted
 * objects back into the removed list. refresh rebuilds the list from server data and reuses
 * existing objects matched by key, or by name for new named ones.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/* package */ abstract class AbstractKeyedListSupport extends AbstractClientListSupport implements ClientObjectListener
{
    /**
     * Created on first use by getRemoved. Holds objects removed from the list after being saved,
     * plus deleted objects found by setInnerData or refresh. It is emptied on save, on cleanup and
     * at the start of refresh.
     */
    protected List removed = null;

    protected AbstractKeyedListSupport(AbstractClient owner, Object[] objects)
    {
        super(owner, objects);
        // The list can be null here, so listeners are attached only when it exists; every entry
        // must be a Keyed, or the cast fails.
        if(this.objects != null)
        {
            ListIterator l = this.objects.listIterator();
            while (l.hasNext())
                ((Keyed)l.next()).addClientObjectListener(this);
        }
    }

    private List getRemoved()
    {
        if (removed == null)
            removed = new Vector();
        return removed;
    }

    protected void cleanup()
    {
        if(objects != null)
        {
            ListIterator l = this.objects.listIterator();
            while (l.hasNext())
                ((Keyed) l.next()).removeClientObjectListener(this);
        }
        // Listeners are detached before super.cleanup runs, and the removed list is emptied last.
        super.cleanup();
        getRemoved().clear();
    }

    /* The ID specifies whether the child was added or removed.
    */
    public void dispatch(ClientObjectEvent event)
    {
        // Every event marks the list changed, including IDs handled by the default branch.
        setChanged(true);
        // The property name is the parent's class name and the child's class name, each passed
        // through Utility.stripClassName and joined by a dot.
        String propertyName = Utility.stripClassName(event.getParent().getClass().getName()) + "." + Utility.stripClassName(event.getChild().getClass().getName());
        switch(event.getID())
        {
            // Event CHILD_ADDED is fired by ReferenceNameSupport.setObject when a reference is set, and
            // CHILD_REMOVED when the old one is dropped.
            case ClientObjectEvent.CHILD_ADDED : // child added
                    owner.firePropertyChange(propertyName, null, event.getChild());
                    break;
            case ClientObjectEvent.CHILD_REMOVED : // child removed
                    owner.firePropertyChange(propertyName, event.getChild(), null);
                    break;
            default :
                    // For any other ID the event's text is sent as the new value, with a null old
                    // value.
                    owner.firePropertyChange(propertyName, null, event.toString());                    
        }
    }

    /* Whenever an object is saved, clear the removed list.
    */
    public void objectSaved(KeyedStatusEvent event)
    {
        super.objectSaved(event);
        getRemoved().clear();
    }

    /* Override base implementation to listen to the added object.
    */
    protected boolean addObject(Object object)
    {
        boolean result = super.addObject(object);
        if(result)
            ((Keyed)object).addClientObjectListener(this);
        return result;
    }

    /* Override base implementation to add the object to the removed group if it has
       been saved to the database.
    */
    protected boolean removeObject(Object object)
    {
        boolean result = super.removeObject(object);
        if(result)
        {
            ((Keyed)object).removeClientObjectListener(this);
            // A removed object that is still new is simply dropped. A saved one is marked deleted
            // and kept, so getInnerData still sends it.
            if(!((AbstractClient)object).isNew())
            {
                ((AbstractClient)object).markDeleted();
                getRemoved().add(object);
            }
        }
        return result;
    }

    // Searches the held objects by name.
    protected final Object getObject(String name)
    {
        // Search objects.
        if (objects != null && name != null)
        {
            for (int i = 0; i < objects.size(); i++)
            {
                Keyed object = (Keyed) objects.get(i);
                // The first match wins, and an object with a null name never matches because
                // equals(null) is false.
                if (name.equals(object.getName()))
                    return object;
            }
        }
        // Not found.
        return null;
    }

    // Searches the held objects by key.
    protected final Object getObject(long key)
    {
        // Search objects.
        if (objects != null)
        {
            for (int i = 0; i < objects.size(); i++)
            {
                Keyed object = (Keyed) objects.get(i);
                if (key == object.getKey())
                    return object;
            }
        }
        // Not found.
        return null;
    }

    protected Object[] getInnerData()
    {
        Object[] removedData, validData;
        removedData = getInnerData(getRemoved());
        validData = super.getInnerData();
        // Data for removed objects is combined ahead of the current objects' data through
        // Utility.add.
        return Utility.add(removedData, validData);
    }

    protected void setInnerData(Object[] data)
    {
        super.setInnerData(data);
        // Ensure deleted objects are in removed list.
        if(objects != null)
            for(int i = objects.size() - 1; i >= 0 ; i--)
            {
                // The loop runs from the end, so objects.remove(i) shifts only entries that were
                // already visited.
                Keyed object = (Keyed) objects.get(i);
                if(object.isDeleted())
                {
                    objects.remove(i);
                    getRemoved().add(object);
                }
            }
    }

    protected void refresh(Object[] data)
    {
        // Maps each old object, removed or current, to a lookup value. New objects that have a
        // name are stored under that name, and all others under their key as a Long.
        Hashtable ht = new Hashtable();
        Object range;
        // Put removed into hashtable.
        if(!getRemoved().isEmpty())
        {
            ListIterator i = getRemoved().listIterator();
            while(i.hasNext())
            {
                range = i.next();
                if(((Keyed)range).isNew() && ((Keyed)range).getName() != null)
                    ht.put(((Keyed)range).getName(), range);
                else
                    ht.put(new Long(((Keyed)range).getKey()), range);
            }
            // Emptied here; removed objects come back only if incoming data matches them, and land
            // in the list or the removed list again at the end.
            getRemoved().clear();
        }
        // Put objects into hashtable.
        if(objects != null)
        {
            ListIterator l = objects.listIterator();
            Object data1;
            while (l.hasNext())
            {
                // Listeners are taken off every old object; reused ones get them back at the end,
                // and unmatched ones stay detached and are dropped.
                data1 = l.next();
                ((Keyed)data1).removeClientObjectListener(this);
                ((Keyed)data1).removePropertyChangeListener(this);
                if(((Keyed)data1).isNew() && ((Keyed)data1).getName() != null)
                    ht.put(((Keyed)data1).getName(), data1);
                else
                    ht.put(new Long(((Keyed)data1).getKey()), data1);
            }
        }
        // Remove all objects, we'll re-add the used ones as we go.
        objects = new Vector(data == null ? 0 : data.length);
        // The list is rebuilt straight from server data, so it no longer counts as changed.
        changed = false;
        if (data != null)
        {
            Keyed object;
            for(int i = 0; i < data.length; i ++)
            {
                // Search for key match, if not found, search for name match.
                range = data[i];
                // The key is tried first, then the name. For example, data with key 42 reuses the
                // old object filed under 42; if there is none, data named A reuses a new object
                // filed under A. Entries are removed from the table, so each old object is reused
                // at most once.
                object = (Keyed)ht.remove(new Long(((DKeyed)range).getKey()));
                if(object == null && ((DKeyed)range).getName() != null)
                    object = (Keyed)ht.remove(((DKeyed)range).getName());
                if (object != null)
                {
                    // Update the object.
                    try
                    {
                        // getDeclaredMethod looks only at the object's own class, with the exact
                        // data class as the parameter type. If that lookup or the call throws, the
                        // error is logged and the plain Keyed.setInnerData(DKeyed) is used
                        // instead.
                        object.getClass().getDeclaredMethod("setInnerData", new Class[] { range.getClass() }).invoke(object, new Object[] {range});
                    }
                    catch(Throwable e)
                    {
                        EventLog.logException(e, this, "refresh(" + object.getClass() + ", " + range.getClass() + ")");
                        object.setInnerData((DKeyed)range);
                    }
                }
                else
                {
                    // No previous object, create a new one.
                    object = (Keyed)fromInnerData((DKeyed)range);
                }
                // Deleted objects go to the removed list and get no listeners; only live objects
                // are held and listened to.
                if (object.isDeleted())
                    getRemoved().add(object);
                else
                {
                    objects.add(object);
                    object.addClientObjectListener(this);
                    object.addPropertyChangeListener(this);
                }
            }
        }
    }
}
