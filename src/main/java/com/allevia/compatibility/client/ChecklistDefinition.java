/*
 * Client-side wrapper around a DChecklistDefinition data object that exposes the checklist's
 * column settings as bound bean properties and sends check-in, check-out, access-level,
 * cross-reference, delete, refresh and save to the server's checklist manager. Its items live in
 * an inner ChecklistItemSupport, which keeps them sorted by item order and renumbers that order
 * after every add, remove or move. An AccessControlSupport holds the check-out user, access level
 * and version. getInnerData copies both supports back into the data object, so that data object is
 * only complete after that call; setInnerData swaps in a new data object and rebuilds the supports
 * from it.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class ChecklistDefinition
	extends AbstractChecklist
	implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled
{

	/**
	 * Upper limits quoted in the bean property descriptions for the checkbox and data-item column
	 * counts; the setters in this class do not check values against them.
	 */
	public static final int MAX_CHECKBOXHEADING = 2;
	public static final int MAX_DATAITEMHEADING = 5;

	private DChecklistDefinition dChecklistDefinition;
	/**
	 * Created once in initialize and only refreshed afterwards, so the same list support keeps
	 * serving across setInnerData calls.
	 */
	private ChecklistItemSupport itemSupport;
	/**
	 * Rebuilt from the data object's access-control info each time initialize runs.
	 */
	private AccessControlSupport accessCtrlSupport;

	/**
	 * Builds an empty, unsaved definition; markNew runs only after the data-backed constructor has
	 * set up both supports.
	 */
	protected ChecklistDefinition(Server server)
	{
		this(new DChecklistDefinition(), server);
		markNew();
	}

	protected ChecklistDefinition(DChecklistDefinition dChecklistDefinition, Server server)
	{
		super(dChecklistDefinition, server);

		this.dChecklistDefinition = dChecklistDefinition;
		initialize(this.dChecklistDefinition);
	}

	public String getClassType()
	{
		return "Checklist";
	}

	/**
	 * Writes the current item array, the list's changed flag and the access-control info into the
	 * data object and returns that same object, so every call rewrites those fields before the
	 * caller reads them.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		dChecklistDefinition.setChecklistItems((DChecklistDefinitionItem[]) itemSupport.getInnerData());
		dChecklistDefinition.setChecklistItemsChanged(itemSupport.isChanged());
		dChecklistDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dChecklistDefinition;
	}

	protected void setInnerData(DChecklistDefinition dChecklistDefinition)
	{
		// When null is passed, the access-control support stays cleared and no refresh event
		// fires; otherwise both supports are rebuilt from the new data and listeners get
		// fireRefreshed.
		super.setInnerData(dChecklistDefinition);
		if (this.dChecklistDefinition != null)
			// Drop the existing support; initialize() creates a new one.
			accessCtrlSupport = null;

		this.dChecklistDefinition = dChecklistDefinition;
		if (this.dChecklistDefinition != null)
		{
			initialize(this.dChecklistDefinition);
			fireRefreshed();
		}
	}

	/**
	 * An existing item support is refreshed in place, which also re-sorts the items, while the
	 * access-control support is always replaced.
	 */
	private void initialize(DChecklistDefinition idata)
	{
		if (itemSupport == null)
			itemSupport = new ChecklistItemSupport(this, idata.getChecklistItems());
		else
			itemSupport.refresh(idata.getChecklistItems());

		accessCtrlSupport = new AccessControlSupport(this, idata.getAccessControlInfo());
	}

	/**
	 * Returns a one-element list whose single entry is the whole item list rather than the items
	 * themselves, so with three items the result still has size 1.
	 */
	public List getChildren()
	{
		List list = new Vector();
		list.add(getChecklistItems());
		return list;
	}

	public void getLinkedObject(List list)
	{
		appendLinks(list, getChecklistItems());
	}

	/**
	 * The new item is appended and the list renumbered, so its itemOrder equals the last index,
	 * e.g. 3 when three items already existed.
	 */
	public ChecklistDefinitionItem addChecklistItem()
	{
		ChecklistDefinitionItem childObject = new ChecklistDefinitionItem(this);
		itemSupport.addObject(childObject);
		return childObject;
	}

	/**
	 * Unsaved definitions (key zero or below) equal only themselves; saved ones equal any
	 * ChecklistDefinition with the same key, so two wrappers loaded for key 42 compare equal.
	 */
	public boolean equals(Object other)
		{
		boolean result = false;
		if (other instanceof ChecklistDefinition)
			if (getKey() <= 0)
				result = this == (ChecklistDefinition) other;
			else
				result = getKey() == (((ChecklistDefinition) other).getKey());
		return result;
	}

	public void checkIn(boolean undo) throws Exception
	{
		checkIn(undo, null);
	}

	/**
	 * The server call runs first; the local checked-out user key is cleared and the access event
	 * fired only if that call returns without an exception.
	 */
	public void checkIn(boolean undo, AccessPrivilege override) throws Exception
	{
		getServerImpl().getChecklistManager().checkIn(this, undo, override);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(2, undo);
	}

	public void checkOut(boolean lock) throws Exception
	{
		checkOut(lock, null);
	}

	/**
	 * On success the local record names the logged-in user as the holder, in the same
	 * server-then-local order as check-in.
	 */
	public void checkOut(boolean lock, AccessPrivilege override) throws Exception
	{
		getServerImpl().getChecklistManager().checkOut(this, lock, override);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, lock);
	}

	public short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	public User getCheckedOutBy()
	{
		return accessCtrlSupport.getCheckedOutUser();
	}

	public int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}

	public boolean isCheckedOut()
	{
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception
	{
		setAccessLevel(value, null);
	}

	/**
	 * Server change first, then the local copy, then the event; a failed server call leaves the
	 * local level unchanged.
	 */
	public void setAccessLevel(short value, AccessPrivilege override) throws Exception
	{
		getServerImpl().getChecklistManager().changeAccessLevel(this, value, override);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	/**
	 * Changes only the local version and fires "version"; no server call is made.
	 */
	public void setVersion(int value)
	{
		int oldValue = getVersion();
		accessCtrlSupport.setVersion(value);
		firePropertyChange("version", oldValue, getVersion());
	}

	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}

	/**
	 * Like check-in, clears the local holder only after the server call succeeds.
	 */
	public void undoCheckOut(AccessPrivilege override) throws Exception
	{
		getServerImpl().getChecklistManager().undoCheckOut(this, override);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}

	/**
	 * Turns an AlleviaException into that exception's Response instead of throwing; on success the
	 * Response carries the cross-reference results.
	 */
	public Response xref()
	{
		Response response = new Response();
		try
		{
			response.setResult(xref_());
		}
		catch (AlleviaException exception)
		{
			response = exception.getResponse();
		}
		return response;
	}

	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getChecklistManager().xref(this);
	}

	public Response delete(Time when, String reason)
	{
		return delete(when, reason, null);
	}

	/**
	 * Same error-to-Response wrapping as xref, around Delete.
	 */
	public Response delete(Time when, String reason, AccessPrivilege override)
	{
		Response response = new Response();
		try
		{
			Delete(when, reason, override);
		}
		catch (AlleviaException exception)
		{
			response = exception.getResponse();
		}
		return response;
	}

	public void Delete(Time when, String reason) throws AlleviaException
	{
		Delete(when, reason, null);
	}

	/**
	 * Uses the privilege from getDeletePrivilegeWithCUDSupport as the override.
	 */
	public void DeleteWithCUDSupport(Time when, String reason) throws AlleviaException
	{
		Delete(when, reason, getDeletePrivilegeWithCUDSupport());
	}

	public void Delete(Time when, String reason, AccessPrivilege override) throws AlleviaException
	{
		// fireDeleted runs only when delete_ returns normally, since an exception skips it.
		delete_(when, reason, override);
		fireDeleted();
	}

	protected void delete_(Time when, String reason, AccessPrivilege override) throws AlleviaException
	{
		getServerImpl().getChecklistManager().delete(this, when, reason, override);
	}

	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getChecklistManager().refresh(this);
	}

	protected void save_(Time when, String reason, AccessPrivilege override) throws AlleviaException
	{
		// The historical check runs before the server save, so a disallowed save never reaches the
		// checklist manager.
		disallowTransactionIfHistorical();
		getServerImpl().getChecklistManager().save(this, when, reason, override);
	}


	public int getCheckboxCount()
	{
		return dChecklistDefinition.getCheckboxCount();
	}

	/**
	 * With no stored headings, returns a new array of nulls sized to the checkbox count without
	 * storing it; a count of 2 gives {null, null}.
	 */
	public String[] getCheckboxHeadings()
	{
		String[] result = dChecklistDefinition.getCheckboxHeadings();

		if (result == null)
		{
			result = new String[getCheckboxCount()];
		}

		return result;
	}

	public List getChecklistItems()
	{
			return itemSupport.getAllObjects();
	}

	public String getCommentHeading()
	{
		return dChecklistDefinition.getCommentHeading();
	}

	public int getDataItemCount()
	{
		return dChecklistDefinition.getDataItemCount();
	}

	public String[] getDataItemHeadings()
	{
		String[] result = dChecklistDefinition.getDataItemHeadings();

		if (result == null)
		{
			result = new String[getDataItemCount()];
		}

		return result;
	}

	public String getDescriptionHeading()
	{
		return dChecklistDefinition.getDescriptionHeading();
	}

	public String getItemHeading()
	{
		return dChecklistDefinition.getItemHeading();
	}

	public void removeChecklistItem(ChecklistDefinitionItem value)
	{
			itemSupport.removeObject(value);
	}

	/**
	 * The count event fires before resizing; headings are resized only when stored and of a
	 * different length, keeping leading entries and firing a separate checkboxHeadings event. For
	 * example, {"A","B"} with count 1 becomes {"A"}, and {"A"} with count 2 becomes {"A", null}.
	 */
	public void setCheckboxCount(int value)
	{
		int oldValue = getCheckboxCount();
		dChecklistDefinition.setCheckboxCount(value);
		firePropertyChange("checkboxCount", oldValue, getCheckboxCount());

		// Resize headings array to match count
		String[] headings = dChecklistDefinition.getCheckboxHeadings();
		if( headings != null && headings.length != value )
		{
			String[] newHeadings = new String[getCheckboxCount()];

			for( int i=0;
				 i < newHeadings.length &&
					 i < headings.length;
				 i++ )
			{
				newHeadings[i] = headings[i];
			}

			setCheckboxHeadings(newHeadings);
		}
	}

	/**
	 * The old value comes from getCheckboxHeadings, so when nothing was stored the event reports a
	 * synthesized array of nulls.
	 */
	public void setCheckboxHeadings(String[] values)
	{
		String[] oldValue = getCheckboxHeadings();
		dChecklistDefinition.setCheckboxHeadings(values);
		firePropertyChange("checkboxHeadings", oldValue, getCheckboxHeadings());
	}

	public void setCommentHeading(String value)
	{
		String oldValue = getCommentHeading();
		dChecklistDefinition.setCommentHeading(value);
		firePropertyChange("commentHeading", oldValue, getCommentHeading());
	}

	/**
	 * Same ordering and resize rule as setCheckboxCount, applied to the data-item headings.
	 */
	public void setDataItemCount(int value)
	{
		int oldValue = getDataItemCount();
		dChecklistDefinition.setDataItemCount(value);
		firePropertyChange("dataItemCount", oldValue, getDataItemCount());

		// Resize headings array to match count
		String[] headings = dChecklistDefinition.getDataItemHeadings();
		if( headings != null && headings.length != value )
		{
			String[] newHeadings = new String[getDataItemCount()];

			for( int i=0;
				 i < newHeadings.length &&
					 i < headings.length;
				 i++ )
			{
				newHeadings[i] = headings[i];
			}

			setDataItemHeadings(newHeadings);
		}
	}

	public void setDataItemHeadings(String[] values)
	{
		String[] oldValue = getDataItemHeadings();
		dChecklistDefinition.setDataItemHeadings(values);
		firePropertyChange("dataItemHeadings", oldValue, getDataItemHeadings());
	}

	public void setDescriptionHeading(String value)
	{
		String oldValue = getDescriptionHeading();
		dChecklistDefinition.setDescriptionHeading(value);
		firePropertyChange("descriptionHeading", oldValue, getDescriptionHeading());
	}

	public void setItemHeading(String value)
	{
		String oldValue = getItemHeading();
		dChecklistDefinition.setItemHeading(value);
		firePropertyChange("itemHeading", oldValue, getItemHeading());
	}

	protected void setupDCInstance(DCInstance de)
	{
		// Nothing to add.
	}

	/**
	 * A null privilege is stored as key -1. Each read and write goes through getInnerData, which
	 * also rewrites the items and access info on the data object.
	 */
	public void setUpdatePrivilege(AccessPrivilege updatePrivilege)
	{
		long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long newValue = updatePrivilege == null ? -1L : updatePrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
	}

	public void setDeletePrivilege(AccessPrivilege deletePrivilege)
	{
		long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newValue = deletePrivilege == null ? -1L : deletePrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
	}

	/**
	 * Looks the privilege up by its stored key; a lookup failure is logged and null returned
	 * instead of throwing.
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege result = null;

		try
		{
			result = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch(AlleviaException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return result;
	}

	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege result = null;

		try
		{
			result = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch(AlleviaException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return result;
	}


	/**
	 * Keeps the items sorted by itemOrder and keeps each item's itemOrder equal to its index in
	 * the list.
	 */
	class ChecklistItemSupport extends DependentListSupport
	{
		/**
		 * Set while setOrder renumbers items, so the itemOrder events that renumbering causes are
		 * not handled as moves.
		 */
		boolean ignoreItemOrder = false;

		ChecklistItemSupport(ChecklistDefinition parent, DChecklistDefinitionItem[] inner)
		{
			super(parent, inner);
			sort();
		}

		protected void refresh(Object[] idata)
		{
			super.refresh(idata);
			sort();
		}

		/**
		 * Sorts ascending by itemOrder, and only when the held objects are a List.
		 */
		private void sort()
		{
			if (objects instanceof List)
				Collections.sort(objects, new Comparator()
				{
					public int compare(Object a, Object b)
					{
						return ((ChecklistDefinitionItem) a).getItemOrder()
							- ((ChecklistDefinitionItem) b).getItemOrder();
					}
				});
		}

		/**
		 * An itemOrder change is read as a move from the old index to the new one: with [A,B,C,D]
		 * and B changed from 1 to 3, B is removed and inserted at 3 giving [A,C,D,B], then orders
		 * are renumbered 0 to 3. If either index lies outside the list, nothing moves and the item
		 * keeps the value it was given.
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			super.propertyChange(event);
			if ("itemOrder".equals(event.getPropertyName()) && !ignoreItemOrder)
			{
				ChecklistDefinitionItem cli = (ChecklistDefinitionItem) event.getSource();
				int oldIndex = ((Number) event.getOldValue()).intValue();
				int newIndex = ((Number) event.getNewValue()).intValue();
				if (0 <= oldIndex && oldIndex < objects.size()
					&& 0 <= newIndex && newIndex < objects.size())
				{
					objects.add(newIndex, objects.remove(oldIndex));
					setOrder();
				}
			}
		}

		/**
		 * Element type of the inner data, matching the DChecklistDefinitionItem[] cast in
		 * ChecklistDefinition.getInnerData.
		 */
		protected Class getInnerType()
		{
			return DChecklistDefinitionItem.class;
		}

		protected Object toInnerData(Object wrapper)
		{
			return ((ChecklistDefinitionItem) wrapper).getInnerData();
		}

		/**
		 * Wraps each inner record in a new item whose parent is the owning definition.
		 */
		protected Object fromInnerData(Object inner)
		{
			return new ChecklistDefinitionItem((DChecklistDefinitionItem) inner, (ChecklistDefinition) owner);
		}

		/**
		 * Renumbers after the add, and after any remove below, so orders stay contiguous from 0.
		 */
		protected boolean addObject(Object obj)
		{
			boolean result = super.addObject(obj);
			setOrder();
			return result;
		}

		protected boolean removeObject(Object obj)
		{
			boolean result = super.removeObject(obj);
			setOrder();
			return result;
		}

		/**
		 * Assigns orders 0 to n-1 in list order under the ignoreItemOrder guard; does nothing when
		 * there is no list.
		 */
		private void setOrder()
		{
			if (objects != null)
			{
				ignoreItemOrder = true;
				for (int i = 0; i < objects.size(); i++)
				{
					ChecklistDefinitionItem cli = (ChecklistDefinitionItem) objects.get(i);
					cli.setItemOrder(i);
				}
				ignoreItemOrder = false;
			}
		}
	}
}
