package com.talvaria.livedata;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * An asynchronous write of a live data group completed: per item the error, or none.
 */
public class GroupWriteEvent extends EventObject
{
	private FTLDGroupWriteEvent event;

	public GroupWriteEvent(LiveDataGroup group, FTLDGroupWriteEvent event)
	{
		super(group);
		this.event = event;
	}

	public LiveDataGroup getGroup()
	{
		return (LiveDataGroup) getSource();
	}

	public LiveDataItem[] getItems()
	{
		FTLDItem[] ftldItems = event.getItems();
		List list = new ArrayList();
		for (int i = 0; i < ftldItems.length; i++)
		{
			// Raw items with no match in the group's item list are left out.
			LiveDataItem item = getGroup().getItems().getItem(ftldItems[i]);
			if (item != null)
				list.add(item);
		}
		return (LiveDataItem[]) list.toArray(new LiveDataItem[list.size()]);
	}

	/** The error of writing the item, or null when it was written. */
	public FTException getError(LiveDataItem item)
	{
		// A null item, or one without an underlying item, reports no error, just like a successful
		// write.
		return item == null || item.ftldItem == null ? null : event.getData(item.ftldItem);
	}

	public FTException getError(String itemName)
	{
		return getError(getGroup().getItems().getItem(itemName));
	}

	public boolean getNoErrors()
	{
		return event.getNoErrors();
	}

	public AsyncTransaction getTransaction()
	{
		// A new wrapper on each call; compare with equals.
		return event.getTransaction() == null ? null : new AsyncTransaction(event.getTransaction());
	}
}
