/*
 * Keeps the ordered item list of one group and links each item back to it as parent. It starts and
 * stops the items with the group and reports each add and remove as an "items" property change
 * carrying the old and new arrays. The items create their own server side items, and removeItem
 * also takes those off the server group.
 */
package com.talvaria.livedata;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The items of a live data group.
 */
public class LiveDataItems extends LiveDataBase
{
	private List items = new Vector();

	transient LiveDataGroup parent;

	public LiveDataBase getParent()
	{
		return parent;
	}

	protected void setParent(LiveDataGroup parent)
	{
		this.parent = parent;
	}

	protected void start() throws FTException
	{
		// Works on an array copy, so the loop does not iterate the live list.
		LiveDataItem[] all = getItems();
		for (int i = 0; i < all.length; i++)
			all[i].start();
	}

	protected void stop() throws FTException
	{
		LiveDataItem[] all = getItems();
		for (int i = 0; i < all.length; i++)
			all[i].stop();
	}

	public LiveDataItem[] getItems()
	{
		return (LiveDataItem[]) items.toArray(new LiveDataItem[items.size()]);
	}

	public void setItems(LiveDataItem[] newItems)
	{
		items = new Vector();
		// A null array leaves an empty list, and no property change is fired here.
		for (int i = 0; newItems != null && i < newItems.length; i++)
		{
			newItems[i].setParent(this);
			items.add(newItems[i]);
		}
	}

	public LiveDataItem getItem(String name)
	{
		if (name == null)
			return null;
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			LiveDataItem item = (LiveDataItem) it.next();
			if (name.equals(item.getName()))
				return item;
		}
		return null;
	}

	/** The item whose server side item is the given one, or null. */
	public LiveDataItem getItem(FTLDItem ftldItem)
	{
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			LiveDataItem item = (LiveDataItem) it.next();
			if (item.ftldItem != null && item.ftldItem.equals(ftldItem))
				return item;
		}
		return null;
	}

	/** Adds an item of the name (or returns the one there), started when live data runs. */
	public LiveDataItem addItem(String name) throws FTException
	{
		// A duplicate name returns the existing item unchanged.
		LiveDataItem item = getItem(name);
		if (item == null)
		{
			LiveDataItem[] old = getItems();
			item = new LiveDataItem();
			item.setParent(this);
			item.setName(name);
			items.add(item);
			// The old and new arrays are distinct objects, so this change is never dropped as
			// equal.
			firePropertyChange("items", old, getItems());
			if (isStarted())
				item.start();
		}
		return item;
	}

	public void removeItem(LiveDataItem item) throws FTException
	{
		LiveDataItem[] old = getItems();
		if (items.remove(item))
		{
			// An item never started has no server side item, so it is only taken out of the list.
			if (item.ftldItem != null)
			{
				item.ftldItem.getParent().removeItem(item.ftldItem);
				item.stop();
			}
			firePropertyChange("items", old, getItems());
		}
	}
}
