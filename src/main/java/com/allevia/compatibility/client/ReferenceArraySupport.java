package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.core.eventlog.EventLog;

/**
 * Fixed-size slots of keyed references, kept as keys and loaded lazily; key 0 means an empty slot.
 */
class ReferenceArraySupport
{
  private int count;
  private Keyed[] objects;
  private long[] keys;
  private Class type;
  private AbstractClient owner;

  protected ReferenceArraySupport(Class type, AbstractClient owner, int count, long[] keys)
  {
    super();
    this.type = type;
    this.count = count;
    this.owner = owner;
    objects = new Keyed[count];
    if (keys == null)
    {
      // A new Java array already holds zeros, so this loop only makes the empty-slot value
      // explicit.
      this.keys = new long[count];
      for (int i=0; i<count;i++)
        this.keys[i] = 0L;
    }
    else
    {
      if (keys.length != count)
        throw new IllegalArgumentException("Count does not match Key length");
      // The array passed in is stored as is, not copied, so the caller and getInnerData share it.
      this.keys = keys;
    }
  }

  public Keyed getObject(int index)
  {
    Keyed obj = null;
    if ((index >= 0) && (count > index))
    {
      // load lazily from the stored key
      if ((objects[index] == null) && (keys[index] > 0L))
      {
        try
        {
          objects[index] = (Keyed)owner._getObject(type,keys[index]);
        }
        catch (Exception ex)
        {
          EventLog.logException(ex,this,"getObject()");
        }
      }
      obj = objects[index];
    }
    return obj;
  }

  public void setObject(int index, Keyed new_object)
  {
    if ((index < 0) || (count <= index))
      throw new ArrayIndexOutOfBoundsException("Invalid index");
    // Only saved objects (key above zero) can be stored, since the slot keeps the key.
    if ((new_object != null) && (new_object.getKey() <= 0L))
      throw new IllegalArgumentException("Must save " + new_object.toString() + " before adding");

    if ((new_object != null) && (new_object == objects[index]))
      return; // no update req'd - already set to the same.

    // Any occupied slot fires a removal event (CHILD_REMOVED) before the new value goes in, so a
    // replacement sends a remove followed by an add.
    if ((objects[index] != null) || (keys[index] != 0L)) // null out the current object prior to adding
    {
      Keyed removed = getObject(index);
      objects[index] = null;
      keys[index] = 0L;
      owner.markChanged();
      if (removed != null)
        owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED,removed);
    }

    objects[index] = new_object; // assign the value
    keys[index] = (new_object != null ? new_object.getKey() : 0L);

    // An add event (CHILD_ADDED) fires only for a non-null object; clearing a slot sends just the
    // removal.
    if (objects[index] != null) // if we are not removing the object, notify
    {
      owner.markChanged();
      owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED,objects[index]);
    }
  }

  public Keyed[] getObjects()
  {
    // Slots whose objects have not been loaded yet hold null here even when a key is stored.
    return objects;
  }

  protected long[] getInnerData()
  {
    return keys;
  }
}
