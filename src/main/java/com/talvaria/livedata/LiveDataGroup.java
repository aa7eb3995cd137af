/*
 * Wraps one named group of the FTLD layer behind bean properties. Each setter stores its value,
 * fires a property change and, when ftldGroup is connected, pushes the value to it. getFTLDGroup
 * finds or creates that group by name in the parent's FTLDGroups on first use and copies the
 * current settings into it. start connects, starts the child items, re-applies the callback
 * function names and registers the LiveData ancestor as event listener, and stop undoes these in
 * reverse. Read and write requests convert LiveDataItem arrays to FTLDItem arrays, and auto
 * acknowledge queues a single-item write on the Swing event thread.
 */
package com.talvaria.livedata;

import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.core.eventlog.EventLog;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LiveDataGroup extends LiveDataBase implements LiveDataSource
{
	private String name;
	/**
	 * Default in milliseconds-style units used until setUpdateRate is called; only that setter
	 * checks the 1 to 60000 range.
	 */
	private int updateRate = 250;
	private boolean active;
	private int timeBias = 300;
	private double deadBand = 0;
	private boolean fullGroupDataChange;
	/**
	 * Callback function names as configured; they are resolved into the FunctionInfo fields below
	 * only while started.
	 */
	private String strDataChange, strReadComplete, strWriteComplete;
	private LiveDataItems items;
	private boolean ackDataChange;
	/**
	 * Item name and value to write back when a data change is acknowledged; the value is kept as a
	 * string.
	 */
	private String ackDataChangeItem, ackDataChangeValue;
	private boolean ackReadComplete;
	private String ackReadCompleteItem, ackReadCompleteValue;
	private boolean ackWriteComplete;
	private String ackWriteCompleteItem, ackWriteCompleteValue;

	/**
	 * Transient fields are null after deserialization; ftldGroup is rebuilt lazily by
	 * getFTLDGroup, which needs parent to be set first.
	 */
	transient LiveDataGroups parent;  // parent groups
	transient FTLDGroup ftldGroup;    // ftld group
	transient FunctionInfo dataChangeInfo, asynchReadInfo, asynchWriteInfo;

	/**
	 * getFTLDGroup runs first so ftldGroup is set before the items start and before the listener
	 * check below; if it yields null, no listener is added.
	 */
	protected void start() throws FTException
	{
		// connect
		getFTLDGroup();

		// start any child items
		if (items != null)
		{
			items.start();
		}

		// set up callback routines
		setDataChangeFunctionName(getDataChangeFunctionName());
		// Setting each name to itself re-runs the lookup into FunctionInfo when started; an
		// unknown name throws IllegalArgumentException out of start.
		setReadCompleteFunctionName(getReadCompleteFunctionName());
		setWriteCompleteFunctionName(getWriteCompleteFunctionName());

		// listener
		if (ftldGroup != null)
		{
			// The cast throws ClassCastException if the LiveData ancestor is not an
			// FTLDGroupListener.
			ftldGroup.addEventListener((FTLDGroupListener)getParent(com.talvaria.livedata.LiveData.class));
		}
	}

	/**
	 * Listener is removed first so no group events arrive while the items and group are torn down.
	 */
	protected void stop() throws FTException
	{
		// listener
		if (ftldGroup != null)
		{
			ftldGroup.removeEventListener((FTLDGroupListener)getParent(com.talvaria.livedata.LiveData.class));
		}

		// stop children
		if (items != null)
		{
			items.stop();
		}

		// delete the ftld group
		if (ftldGroup != null)
		{
			getParent().getFTLDGroups().remove(ftldGroup);
			// Clearing the field makes the next getFTLDGroup look the group up or create it again
			// and re-apply all settings.
			ftldGroup = null;
		}
	}

	// properties
	public LiveDataGroups getParent()
	{
		return parent;
	}
	protected void setParent(LiveDataGroups parent)
	{
		this.parent = parent;
	}

	// child elements
	public LiveDataItems getItems()
	{
		// Created on first access and linked to this group, so callers never get null.
		if (items == null)
		{
			items = new LiveDataItems();
			items.setParent(this);
		}
		return items;
	}

	// attributes
	public boolean isActive()
	{
		return active;
	}
	public double getDeadBand()
	{
		return deadBand;
	}
	public boolean isFullGroupDataChange()
	{
		return fullGroupDataChange;
	}
	public String getName()
	{
		return name;
	}
	public int getTimeBias()
	{
		return timeBias;
	}
	public int getUpdateRate()
	{
		return updateRate;
	}

	// properties
	public void setItems(LiveDataItems items)
	{
		// Passing null clears the items; a later getItems then creates a new empty collection.
		if (items != null) items.setParent(this);
		this.items = items;
	}
	public void setActive(boolean active) throws FTException
	{
		// The field changes and the event fires before the push to ftldGroup, so if that push
		// throws, the local value is already updated.
		boolean oldActive = isActive();
		this.active = active;
		firePropertyChange("active", oldActive, isActive());
		if (ftldGroup != null)
		{
			ftldGroup.setActive(active);
		}
	}
	public void setDeadBand(double deadBand) throws FTException
	{
		double oldDeadBand = getDeadBand();
		this.deadBand = deadBand;
		firePropertyChange("deadBand", oldDeadBand, getDeadBand());
		if (ftldGroup != null)
		{
			ftldGroup.setDeadBand(deadBand);
		}
	}
	public void setFullGroupDataChange(boolean fullGroupDataChange)
	{
		boolean oldFullGroupDataChange = isFullGroupDataChange();
		this.fullGroupDataChange = fullGroupDataChange;
		firePropertyChange("fullGroupDataChange", oldFullGroupDataChange, isFullGroupDataChange());
	}
	public void setName(String newName) throws FTException
	{
		// Null or whitespace-only names are rejected with code 20; others are stored trimmed, so "
		// Tank1 " becomes "Tank1".
		if (newName == null || newName.trim().length() == 0)
		{
			throw new FTException(20);
		}

		String name = getName();
		this.name = newName.trim();
		firePropertyChange("name", name, getName());
	}
	public void setTimeBias(int timeBias) throws FTException
	{
		double oldTimeBias = getTimeBias();
		this.timeBias = timeBias;
		firePropertyChange("timeBias", oldTimeBias, getTimeBias());
		if (ftldGroup != null)
		{
			ftldGroup.setTimeBias(timeBias);
		}
	}
	public void setUpdateRate(int updateRate) throws FTException
	{
		// Inclusive range 1 to 60000: 0 or 60001 throw code 17 before any state changes.
		if (updateRate < 1 || updateRate > 60000)
		{
			throw new FTException(17);
		}
		int oldUpdateRate = getUpdateRate();
		this.updateRate = updateRate;
		firePropertyChange("updateRate", oldUpdateRate, getUpdateRate());
		if (ftldGroup != null)
		{
			ftldGroup.setUpdateRate(updateRate);
		}
	}

	private FTLDItem[] toFTLDItems(LiveDataItem[] items) throws FTException
	{
		// A null array yields an empty result; a null element would throw NullPointerException.
		FTLDItem[] ftldItems = new FTLDItem[items != null ? items.length : 0];
		for (int i=0; i<ftldItems.length; i++)
		{
			ftldItems[i] = items[i].getFTLDItem();
		}
		return ftldItems;
	}
	private ItemData[] toItemDatas(TagData[] datas)
	{
		// Same rule as toFTLDItems: null gives an empty array, and order is kept so results line
		// up with the request.
		ItemData[] itemDatas = new ItemData[datas != null ? datas.length : 0];
		for (int i=0; i<itemDatas.length; i++)
		{
			itemDatas[i] = new ItemData(datas[i]);
		}
		return itemDatas;
	}

	// asynchronous requests
	public void asyncCancel(AsyncTransaction transaction) throws FTException
	{
		// Each request connects on demand through getFTLDGroup, so it may create the group if none
		// exists yet.
		getFTLDGroup().asyncCancel(transaction.getFTLDTransaction());
	}
	public AsyncTransaction asyncRefresh(int refreshType) throws FTException
	{
		return new AsyncTransaction(getFTLDGroup().asyncRefresh(refreshType));
	}
	public AsyncTransaction asyncRead(LiveDataItem[] items) throws FTException
	{
		return new AsyncTransaction(getFTLDGroup().asyncRead(toFTLDItems(items)));
	}
	public AsyncTransaction asyncWrite(LiveDataItem[] items, Object[] values) throws FTException
	{
		return new AsyncTransaction(getFTLDGroup().asyncWrite(toFTLDItems(items), values));
	}

	// synchronous requests
	public ItemData[] syncRead(int source, LiveDataItem[] items) throws FTException
	{
		// The source value is passed through unchanged; results come back in the same order as
		// items.
		return toItemDatas(getFTLDGroup().syncRead(source, toFTLDItems(items)));
	}
	public FTException[] syncWrite(LiveDataItem[] items, Object[] values) throws FTException
	{
		return getFTLDGroup().syncWrite(toFTLDItems(items), values);
	}
	/**
	 * Single-item write used only by AutoAcknowledge.
	 */
	private void syncWrite(LiveDataItem item, Object value) throws FTException
	{
		getFTLDGroup().syncWrite(item.getFTLDItem(), value);
	}

	// ftld
	public FTLDGroup getFTLDGroup() throws FTException
	{
		// Precondition: parent must be set, or this throws NullPointerException. If contains
		// reports the name but no iterated group matches it exactly, ftldGroup stays null and null
		// is returned.
		if (ftldGroup == null)
		{
			FTLDGroups ftldGroups = getParent().getFTLDGroups();
			if (ftldGroups.contains(getName()))
			{
			 	FTLDGroup group;
			 	Iterator iterator = ftldGroups.iterator();
			 	while(iterator.hasNext())
			 	{
			 		group = (FTLDGroup)iterator.next();
			 		if (getName().equals(group.getName()))
					{
						ftldGroup = group;
						break;
					}
			 	}
			}
			else
			{
				ftldGroup = ftldGroups.createGroup(getName());
			}

			// now configure it
			if (ftldGroup != null)
			{
				// All four settings are pushed every time the group is first obtained, so a
				// restart after stop restores the bean's configuration.
				ftldGroup.setActive(isActive());
				ftldGroup.setDeadBand(getDeadBand());
				ftldGroup.setTimeBias(getTimeBias());
				ftldGroup.setUpdateRate(getUpdateRate());
			}
		}
		return ftldGroup;
	}

	// overrides
	public String toString()
	{
		// Returns null until a name has been set.
		return getName();
	}

	// callback functions
	public FunctionInfo getDataChangeFunction()
	{
		return dataChangeInfo;
	}
	public void setDataChangeFunction(FunctionInfo dataChangeInfo)
	{
		this.dataChangeInfo = dataChangeInfo;
	}

	public FunctionInfo getAsynchReadFunction()
	{
		return asynchReadInfo;
	}
	public void setAsynchReadFunction(FunctionInfo asynchReadInfo)
	{
		this.asynchReadInfo = asynchReadInfo;
	}

	public FunctionInfo getAsynchWriteFunction()
	{
		return asynchWriteInfo;
	}
	public void setAsynchWriteFunction(FunctionInfo asynchWriteInfo)
	{
		this.asynchWriteInfo = asynchWriteInfo;
	}

	public String getDataChangeFunctionName()
	{
		return strDataChange;
	}
	/**
	 * The name is stored and the event fired before resolution, so an unknown name throws
	 * IllegalArgumentException after the new name is already kept. Null or empty clears the
	 * function; while not started only the name changes.
	 */
	public void setDataChangeFunctionName(String strDataChange)
	{
		String oldValue = getDataChangeFunctionName();
		this.strDataChange = strDataChange;
		firePropertyChange("dataChangeFunctionName", oldValue, getDataChangeFunctionName());

		// and set the function info
		if (isStarted())
		{
			if (strDataChange == null || strDataChange.length() == 0)
			{
				setDataChangeFunction(null);
			}
			else
			{
				FunctionInfo functionInfo = getFunctionInfo(strDataChange);
				if (functionInfo == null) throw new IllegalArgumentException("DataChange function '" + strDataChange + "' not found");
				setDataChangeFunction(functionInfo);
			}
		}
	}

	public String getReadCompleteFunctionName()
	{
		return strReadComplete;
	}
	/**
	 * Same pattern as setDataChangeFunctionName, filling asynchReadInfo.
	 */
	public void setReadCompleteFunctionName(String strReadComplete)
	{
		String oldValue = getReadCompleteFunctionName();
		this.strReadComplete = strReadComplete;
		firePropertyChange("readCompleteFunctionName", oldValue, getReadCompleteFunctionName());

		// and set the function info
		if (isStarted())
		{
			if (strReadComplete == null || strReadComplete.length() == 0)
			{
				setAsynchReadFunction(null);
			}
			else
			{
				FunctionInfo functionInfo = getFunctionInfo(strReadComplete);
				if (functionInfo == null) throw new IllegalArgumentException("ReadComplete function '" + strReadComplete + "' not found");
				setAsynchReadFunction(functionInfo);
			}
		}
	}

	public String getWriteCompleteFunctionName()
	{
		return strWriteComplete;
	}
	/**
	 * Same pattern as setDataChangeFunctionName, filling asynchWriteInfo.
	 */
	public void setWriteCompleteFunctionName(String strWriteComplete)
	{
		String oldValue = getWriteCompleteFunctionName();
		this.strWriteComplete = strWriteComplete;
		firePropertyChange("writeCompleteFunctionName", oldValue, getWriteCompleteFunctionName());

		// and set the function info
		if (isStarted())
		{
			if (strWriteComplete == null || strWriteComplete.length() == 0)
			{
				setAsynchWriteFunction(null);
			}
			else
			{
				FunctionInfo functionInfo = getFunctionInfo(strWriteComplete);
				if (functionInfo == null) throw new IllegalArgumentException("WriteComplete function '" + strWriteComplete + "' not found");
				setAsynchWriteFunction(functionInfo);
			}
		}
	}
	/**
	 * Any Throwable from the lookup, such as a missing LiveData ancestor, is logged and turned
	 * into null, which the name setters then report as not found.
	 */
	private FunctionInfo getFunctionInfo(String functionName)
	{
		try
		{
			return ((LiveData)this.getParent(com.talvaria.livedata.LiveData.class)).getFunctionInfo(functionName);
		}
		catch (Throwable e)
		{
			EventLog.logException(e, this, "getFunctionInfo(" + functionName + ")");
			return null;
		}
	}

	// auto acknowledge
	public boolean isAutoAcknowledgeDataChange()
	{
		return ackDataChange;
	}
	public void setAutoAcknowledgeDataChange(boolean ackDataChange)
	{
		boolean oldValue = isAutoAcknowledgeDataChange();
		this.ackDataChange = ackDataChange;
		firePropertyChange("autoAcknowledgeDataChange", oldValue, isAutoAcknowledgeDataChange());
	}
	public String getAutoAcknowledgeDataChangeItem()
	{
		return ackDataChangeItem;
	}
	public void setAutoAcknowledgeDataChangeItem(String ackDataChangeItem)
	{
		String oldValue = getAutoAcknowledgeDataChangeItem();
		this.ackDataChangeItem = ackDataChangeItem;
		firePropertyChange("autoAcknowledgeDataChangeItem", oldValue, getAutoAcknowledgeDataChangeItem());
	}
	public String getAutoAcknowledgeDataChangeValue()
	{
		return ackDataChangeValue;
	}
	/**
	 * The value is stored as its string, so Integer 1 becomes "1"; null stays null.
	 */
	public void setAutoAcknowledgeDataChangeValue(Object value)
	{
		String oldValue = getAutoAcknowledgeDataChangeValue();
		this.ackDataChangeValue = (value != null ? value.toString() : null);
		firePropertyChange("autoAcknowledgeDataChangeValue", oldValue, getAutoAcknowledgeDataChangeValue());
	}
	public void sendAutoAcknowledgeDataChange()
	{
		sendAutoAcknowledgeDataChange(getAutoAcknowledgeDataChangeValue());
	}
	public void sendAutoAcknowledgeDataChange(Object value)
	{
		// Does nothing unless auto acknowledge for data change is switched on.
		if (isAutoAcknowledgeDataChange())
		{
			sendAcknowledge(getAutoAcknowledgeDataChangeItem(), value);
		}
	}

	public boolean isAutoAcknowledgeReadComplete()
	{
		return ackReadComplete;
	}
	public void setAutoAcknowledgeReadComplete(boolean ackReadComplete)
	{
		boolean oldValue = isAutoAcknowledgeReadComplete();
		this.ackReadComplete = ackReadComplete;
		firePropertyChange("autoAcknowledgeReadComplete", oldValue, isAutoAcknowledgeReadComplete());
	}
	public String getAutoAcknowledgeReadCompleteItem()
	{
		return ackReadCompleteItem;
	}
	public void setAutoAcknowledgeReadCompleteItem(String ackReadCompleteItem)
	{
		String oldValue = getAutoAcknowledgeReadCompleteItem();
		this.ackReadCompleteItem = ackReadCompleteItem;
		firePropertyChange("autoAcknowledgeReadCompleteItem", oldValue, getAutoAcknowledgeReadCompleteItem());
	}
	public String getAutoAcknowledgeReadCompleteValue()
	{
		return ackReadCompleteValue;
	}
	public void setAutoAcknowledgeReadCompleteValue(Object value)
	{
		String oldValue = getAutoAcknowledgeReadCompleteValue();
		this.ackReadCompleteValue = (value != null ? value.toString() : null);
		firePropertyChange("autoAcknowledgeReadCompleteValue", oldValue, getAutoAcknowledgeReadCompleteValue());
	}
	public void sendAutoAcknowledgeReadComplete()
	{
		sendAutoAcknowledgeReadComplete(getAutoAcknowledgeReadCompleteValue());
	}
	public void sendAutoAcknowledgeReadComplete(Object value)
	{
		if (isAutoAcknowledgeReadComplete())
		{
			sendAcknowledge(getAutoAcknowledgeReadCompleteItem(), value);
		}
	}

	public boolean isAutoAcknowledgeWriteComplete()
	{
		return ackWriteComplete;
	}
	public void setAutoAcknowledgeWriteComplete(boolean ackWriteComplete)
	{
		boolean oldValue = isAutoAcknowledgeWriteComplete();
		this.ackWriteComplete = ackWriteComplete;
		firePropertyChange("autoAcknowledgeWriteComplete", oldValue, isAutoAcknowledgeWriteComplete());
	}
	public String getAutoAcknowledgeWriteCompleteItem()
	{
		return ackWriteCompleteItem;
	}
	public void setAutoAcknowledgeWriteCompleteItem(String ackWriteCompleteItem)
	{
		String oldValue = getAutoAcknowledgeWriteCompleteItem();
		this.ackWriteCompleteItem = ackWriteCompleteItem;
		firePropertyChange("autoAcknowledgeWriteCompleteItem", oldValue, getAutoAcknowledgeWriteCompleteItem());
	}
	public String getAutoAcknowledgeWriteCompleteValue()
	{
		return ackWriteCompleteValue;
	}
	public void setAutoAcknowledgeWriteCompleteValue(Object value)
	{
		String oldValue = getAutoAcknowledgeWriteCompleteValue();
		this.ackWriteCompleteValue = (value != null ? value.toString() : null);
		firePropertyChange("autoAcknowledgeWriteCompleteValue", oldValue, getAutoAcknowledgeWriteCompleteValue());
	}
	public void sendAutoAcknowledgeWriteComplete()
	{
		sendAutoAcknowledgeWriteComplete(getAutoAcknowledgeWriteCompleteValue());
	}
	public void sendAutoAcknowledgeWriteComplete(Object value)
	{
		if (isAutoAcknowledgeWriteComplete())
		{
			sendAcknowledge(getAutoAcknowledgeWriteCompleteItem(), value);
		}
	}

	public void sendAcknowledge(String itemName, Object value)
	{
		// The item is looked up by name among this group's items; an unknown name gives null and
		// nothing is sent.
		sendAcknowledge(getItems().getItem(itemName), value);
	}
	public void sendAcknowledge(LiveDataItem item, Object value)
	{
		// A null item or a null value is ignored silently, so an unset acknowledge value sends
		// nothing. The write is queued with invokeLater, so it runs later on the event thread and
		// failures are only logged.
		if (item != null && value != null)
		{
			SwingUtilities.invokeLater(new AutoAcknowledge(item, value));
		}
	}

	// see if should fetch full group explicitly
	public void performFullGroupDataChange(FTLDGroupDataEvent event) throws FTException
	{
		// Collects the group's items that the event carries no data for, reads them synchronously
		// from the cache and adds them to the event, so the callback sees the whole group.
		// Example: items A, B and C with data only for A leads to B and C being read and added.
		LiveDataItem[] livedataItems = getItems().getItems();
		FTLDItem[] items = toFTLDItems(livedataItems);

		Vector missingVector = new Vector();
		for (int i=0; i<items.length; i++)
		{
			if (!event.hasData(items[i])) missingVector.add(items[i]);
		}

		if (!missingVector.isEmpty())
		{
			// now we know we have some missing items, so read them directly
			FTLDItem[] missingItems = (FTLDItem[])com.allevia.core.utility.Utility.toArray(FTLDItem.class, missingVector);
			// The missing items are read from the cache.
			TagData[] tagDatas = getFTLDGroup().syncRead(FTLDConstants.OPCCache, missingItems);

			// now add the missing data back to the event so they get included in the callback
			if (tagDatas != null && missingItems != null && tagDatas.length == missingItems.length)
			{
				for (int i=0; i<missingItems.length; i++)
				{
					event.addData(missingItems[i], tagDatas[i]);
				}
			}
		}
	}

	/**
	 * Runnable holding one item and value for a deferred acknowledge write.
	 */
	class AutoAcknowledge implements Runnable
	{
		LiveDataItem item;
		Object value;

		AutoAcknowledge(LiveDataItem item, Object value)
		{
			this.item = item;
			this.value = value;
		}

		public void run()
		{
			try
			{
				// Runs on the Swing event thread, so every failure is caught and logged with the
				// item name and value instead of being thrown.
				syncWrite(item, value);
			}
			catch (Throwable e)
			{
				EventLog.logException(e, this, "AutoAcknowledge(" + item.getName() + ", " + value + ")");
			}
		}
	}

}
