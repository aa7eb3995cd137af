/*
 * Wraps one node of a server name-space browser and passes each call through to it. Item and
 * branch iterators become arrays of names, and each child node becomes a new wrapper.
 */
package com.talvaria.livedata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Browses the name space of a live data server: the child branches and the items of one branch.
 */
public class LiveDataBrowser
{
	private FTLDBrowser browser;

	public LiveDataBrowser(FTLDBrowser browser)
	{
		this.browser = browser;
	}

	public String getName()
	{
		return browser.getName();
	}

	public LiveDataBrowser getChild(String name)
	{
		FTLDBrowser child = browser.getChild(name);
		// A missing child gives null rather than a wrapper around null.
		return child == null ? null : new LiveDataBrowser(child);
	}

	public String[] getChildren() throws FTException
	{
		return toArray(browser.getChildrenIterator());
	}

	public String[] getItems() throws FTException
	{
		return toArray(browser.getItemIterator());
	}

	public String[] getItems(String wildcardFilter) throws FTException
	{
		return toArray(browser.getItemIterator(wildcardFilter));
	}

	public String getFullName(String itemId) throws FTException
	{
		return browser.getFullName(itemId);
	}

	public FTLDBrowser getFTLDBrowser()
	{
		return browser;
	}

	private static String[] toArray(Iterator it)
	{
		List list = new ArrayList();
		// Each element becomes its String.valueOf text, so a null element becomes "null".
		while (it.hasNext())
			list.add(String.valueOf(it.next()));
		return (String[]) list.toArray(new String[list.size()]);
	}

	public String toString()
	{
		return getName();
	}
}
