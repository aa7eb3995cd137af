/*
 * Browses the item IDs of an FTLDServer through native calls and keeps the list of sub-key names
 * that leads from the root to this browser. The item and child ID lists are fetched from native
 * code on the first iterator request, then cached in fields and reused by later iterators. The
 * iterators are wrapped so callers cannot remove anything from the cached lists.
 */
package com.talvaria.livedata;

import java.util.Iterator;
import java.util.LinkedList;

public class FTLDBrowser
{
	FTLDServer server;
	LinkedList items, children, path;
	native LinkedList nativeBrowseItemIDs(int browseType, String dataType) throws FTException;
	native String nativeGetFullName(String itemID) throws FTException;

	FTLDBrowser(FTLDServer server)
	{
		this.server = server;
		this.items = null;
		this.children = null;
		this.path = new LinkedList();
	}
	/**
	 * Copies the parent's path before appending, so siblings never share one list: a parent at [a]
	 * calling getChild("b") gets [a, b], and the parent stays at [a].
	 */
	FTLDBrowser(FTLDBrowser browser, String subKeyName) 
	{
		this.server = browser.server;
		this.items = null;
		this.children = null;
		this.path = new LinkedList(browser.path);
		this.path.add(subKeyName);
	}

	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	public FTLDBrowser getChild(String name)
	{
		return new FTLDBrowser(this, name);
	}
	public Iterator getItemIterator() throws FTException
	{
		// Fetched once with browse type 2 and never refreshed for this browser.
		if (this.items == null)
			this.items = getItemIDs(2, null);
		return new OPCItemsIterator(items.iterator());
	}
	public Iterator getChildrenIterator() throws FTException
	{
		if (this.children == null)
			this.children = getItemIDs(1, null);
		return new OPCItemsIterator(children.iterator());
	}
	public LinkedList getItemIDs(int type, String name) throws FTException
	{
		// An empty name becomes null, so the native call sees only one value that means no name.
		if (name == null || name.length()<=0)
			name = null;
		return nativeBrowseItemIDs(type, name);
	}
	public String getFullName(String name) throws FTException
	{
		return nativeGetFullName(name);
	}

	public String getName()
	{
		if (!path.isEmpty())
			return (String)path.getLast(); 
		else
			return "";
	}

	class OPCItemsIterator implements Iterator
	{
		Iterator iterator;
		OPCItemsIterator(Iterator iterator)
		{
			this.iterator = iterator;
		}
		public boolean hasNext() { return iterator.hasNext(); }
		public Object next() { return iterator.next(); }
		public void remove() { throw new UnsupportedOperationException(); }
	}

	public String toString()
	{
		try 
		{
			return getFullName("");
		} 
		catch(Throwable t)
		{
			return getName();
		}
	}
}
