package com.talvaria.livedata;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Values of a live data group arrived (data change or completed read): the group is the source;
 * per item the read value (ItemData).
 */
public class GroupDataEvent extends EventObject
{
	private FTLDGroupDataEvent event;

	public GroupDataEvent(LiveDataGroup group, FTLDGroupDataEvent event)
	{
		super(group);
		this.event = event;
	}

	public LiveDataGroup getGroup()
	{
		return (LiveDataGroup) getSource();
	}

	/** The group's items that have data in this event. */
	public LiveDataItem[] getItems()
	{
		FTLDItem[] ftldItems = event.getItems();
		List list = new ArrayList();
		for (int i = 0; i < ftldItems.length; i++)
		{
			// Raw items with no match in the group's item list are left out, so the array can be
			// shorter than the event's data.
			LiveDataItem item = getGroup().getItems().getItem(ftldItems[i]);
			if (item != null)
				list.add(item);
		}
		return (LiveDataItem[]) list.toArray(new LiveDataItem[list.size()]);
	}

	public boolean hasData(LiveDataItem item)
	{
		// A null item, or one without an underlying item, counts as having no data, so getData
		// returns null instead of throwing.
		return item != null && item.ftldItem != null && event.hasData(item.ftldItem);
	}

	public ItemData getData(LiveDataItem item)
	{
		// A new ItemData is built on every call.
		return hasData(item) ? new ItemData(event.getData(item.ftldItem)) : null;
	}

	public ItemData getData(String itemName)
	{
		return getData(getGroup().getItems().getItem(itemName));
	}

	/** The value of the named item in this event, or null when it has none or it failed. */
	public Object getValue(String itemName) throws FTException
	{
		ItemData data = getData(itemName);
		return data == null || data.hasError() ? null : data.getValue();
	}

	public boolean getGoodQuality()
	{
		return event.getGoodQuality();
	}

	public boolean getNoErrors()
	{
		return event.getNoErrors();
	}

	public AsyncTransaction getTransaction()
	{
		return event.getTransaction() == null ? null : new AsyncTransaction(event.getTransaction());
	}

	public FTLDGroupDataEvent getFTLDEvent()
	{
		return event;
	}
}
