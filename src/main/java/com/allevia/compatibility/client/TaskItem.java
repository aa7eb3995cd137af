/*
 * Client-side wrapper around a DTaskItem data object, which holds the task item's plain fields and
 * the keys of its referenced objects. initialize() builds seven reference-support helpers from
 * those keys, and they resolve the access privileges, activity set, two images and named filter
 * when asked. Setters for references change only the helper, not the data object. getInnerData()
 * copies each helper's key back into the data object, so it must run before that object is handed
 * on, and setInnerData() swaps in new data and rebuilds the helpers. Plain property setters write
 * through to the data object and fire a property change with the old and new value.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTaskItem;

import java.util.List;

public class TaskItem extends Dependent implements ILinkObject
	{
	// Sub-objects
	private AccessPrivilegeSupport createPrivilegeSupport;
	private AccessPrivilegeSupport updatePrivilegeSupport;
	private AccessPrivilegeSupport deletePrivilegeSupport;
	private ActivitySetSupport activitySetSupport;
	private ImageSupport largeImageSupport;
	private ImageSupport smallImageSupport;
	private NamedFilterSupport filterSupport;

	/**
	 * The data object that every plain getter reads and every plain setter writes; replaced by
	 * setInnerData and, when non-null, used to rebuild every helper.
	 */
	private DTaskItem dTaskItem;
	// cached name of the referenced form
	private String formName;

	/**
	 * Both data-less constructors start from an empty DTaskItem and call markNew() only after
	 * delegation, so initialize() has already built helpers from the empty object's keys.
	 */
	protected TaskItem(Categorical znParent)
		{
		this(new DTaskItem(), znParent);
		markNew();
		}

	protected TaskItem(Server znParent)
		{
		this(new DTaskItem(), znParent);
		markNew();
		}

	/**
	 * dTaskItem must be assigned before initialize(), which reads every reference key from it; the
	 * superclass receives the same object.
	 */
	protected TaskItem(DTaskItem dTaskItem, Categorical znParent)
		{
		super(dTaskItem, znParent);
		this.dTaskItem = dTaskItem;
		initialize();
		}


	protected TaskItem(DTaskItem dTaskItem, Server znParent)
		{
		super(dTaskItem, znParent);
		this.dTaskItem = dTaskItem;
		initialize();
		}

	/**
	 * One helper per reference key: privilege keys 1, 2 and 3 go to the create, update and delete
	 * helpers in that order, and getInnerData writes them back with the same mapping.
	 */
	private void initialize()
		{
		createPrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege1Key());
		updatePrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege2Key());
		deletePrivilegeSupport = new AccessPrivilegeSupport(this,
				dTaskItem.getAccessPrivilege3Key());
		activitySetSupport = new ActivitySetSupport(this, dTaskItem.getActivitySetKey());
		largeImageSupport = new ImageSupport(this, dTaskItem.getLargeImageKey());
		smallImageSupport = new ImageSupport(this, dTaskItem.getSmallImageKey());
		filterSupport = new NamedFilterSupport(this, dTaskItem.getFilterKey());
		}

	public String getClassType()
		{
		return "TaskItem";
		}

	protected Object getInnerData()
		{
		// The superclass sync runs first; then each helper's current key overwrites the matching
		// key in dTaskItem, so a reference changed through a setter reaches the data object only
		// through this method.
		super.getInnerData();
		dTaskItem.setAccessPrivilege1Key(createPrivilegeSupport.getInnerData());
		dTaskItem.setAccessPrivilege2Key(updatePrivilegeSupport.getInnerData());
		dTaskItem.setAccessPrivilege3Key(deletePrivilegeSupport.getInnerData());

		dTaskItem.setActivitySetKey(activitySetSupport.getInnerData());
		dTaskItem.setLargeImageKey(largeImageSupport.getInnerData());
		dTaskItem.setSmallImageKey(smallImageSupport.getInnerData());
		dTaskItem.setFilterKey(filterSupport.getInnerData());

		return dTaskItem;
		}

	protected void setInnerData(DTaskItem znValue)
		{
		super.setInnerData(znValue);
		// Old helpers are dropped only for non-null data; with null data, dTaskItem becomes null
		// while the previous helpers stay and no refresh event fires.
		if (znValue != null)
			{
			this.createPrivilegeSupport = null;
			this.updatePrivilegeSupport = null;
			this.deletePrivilegeSupport = null;
			this.activitySetSupport = null;
			this.largeImageSupport = null;
			this.smallImageSupport = null;
			this.filterSupport = null;
			}
		this.dTaskItem = znValue;
		if (znValue != null)
			{
			// Rebuilding after the assignment makes the helpers read keys from the new data
			// object; listeners are notified only after that.
			initialize();
			fireRefreshed();
			}
		}

	public String getName()
		{
		return dTaskItem.getName();
		}

	public AccessPrivilege getAccessPrivilege1()
		{
		return (AccessPrivilege) createPrivilegeSupport.getObject();
		}

	public AccessPrivilege getAccessPrivilege2()
		{
		return (AccessPrivilege) updatePrivilegeSupport.getObject();
		}

	public AccessPrivilege getAccessPrivilege3()
		{
		return (AccessPrivilege) deletePrivilegeSupport.getObject();
		}

	public ActivitySet getActivitySet()
		{
		return (ActivitySet) activitySetSupport.getObject();
		}

	public String getBackVariable()
		{
		return dTaskItem.getBackVariable();
		}

	public String getClassName()
		{
		return dTaskItem.getClassName();
		}

	public NamedFilter getFilter()
		{
		return (NamedFilter) filterSupport.getObject();
		}

	public String getFilterCategory()
		{
		return dTaskItem.getFilterCategory();
		}

	public long getFormKey()
		{
		return dTaskItem.getFormKey();
		}

	public String getFormName()
		{
		// The name is looked up once and cached; a null form leaves the cache null, so the next
		// call tries the lookup again. setFormName is the only other writer of the cache.
		if (formName == null)
			{
			DeAnzaForm form = getForm();
			if (form != null)
				formName = form.getName();
			}
		return formName;
		}

	public DeAnzaForm getForm()
		{
		DeAnzaForm form = null;
		try
			{
			// Resolved through the server's form manager on every call, not cached; any exception
			// goes to the event log with the form key and null is returned.
			form = (DeAnzaForm) getServerImpl().getFormManager().getObject(getFormKey());
			}
		catch (Exception e)
			{
			EventLog.dispatchException(e, this, "getForm(" + getFormKey() + ")");
			}
		return form;
		}

	public DsImage getLargeImage()
		{
		return (DsImage) largeImageSupport.getObject();
		}

	public int getMaxRows()
		{
		return dTaskItem.getMaxRows();
		}

	public String getShortDescription()
		{
		return dTaskItem.getShortDescription();
		}

	public String getShortDescriptionMsgId()
		{
		return dTaskItem.getShortDescriptionMsgId();
		}

	public DsImage getSmallImage()
		{
		return (DsImage) smallImageSupport.getObject();
		}

	public short getTaskItemType()
		{
		return dTaskItem.getTaskItemType();
		}

	public long getTaskKey()
		{
		return dTaskItem.getTaskKey();
		}

	public String getToolTip()
		{
		return dTaskItem.getToolTip();
		}

	public String getToolTipMsgId()
		{
		return dTaskItem.getToolTipMsgId();
		}

	public void setAccessPrivilege1(AccessPrivilege znValue)
		{
		createPrivilegeSupport.setObject(znValue);
		}

	public void setAccessPrivilege2(AccessPrivilege znValue)
		{
		updatePrivilegeSupport.setObject(znValue);
		}

	public void setAccessPrivilege3(AccessPrivilege znValue)
		{
		deletePrivilegeSupport.setObject(znValue);
		}

	public void setActivitySet(ActivitySet znValue)
		{
		activitySetSupport.setObject(znValue);
		}

	public void setBackVariable(String znValue)
		{
		// As in the other plain setters, the old value is read before the write so the property
		// change event carries both values.
		String backVariableOld = dTaskItem.getBackVariable();
		dTaskItem.setBackVariable(znValue);
		firePropertyChange("backVariable", backVariableOld, znValue);
		}

	public void setClassName(String znValue)
		{
		String classNameOld = dTaskItem.getClassName();
		dTaskItem.setClassName(znValue);
		firePropertyChange("className", classNameOld, znValue);
		}

	public void setFilter(NamedFilter znValue)
		{
		filterSupport.setObject(znValue);
		}

	public void setFilterCategory(String znFilterCategory)
		{
		String filterCategoryOld = dTaskItem.getFilterCategory();
		dTaskItem.setFilterCategory(znFilterCategory);
		firePropertyChange("filterCategory", filterCategoryOld, znFilterCategory);
		}

	public void setFormKey(long formKey)
		{
		long formKeyOld = dTaskItem.getFormKey();
		dTaskItem.setFormKey(formKey);
		// The cached form name is left as it is here, so getFormName keeps returning the cached
		// name until setFormName replaces it.
		firePropertyChange("formKey", formKeyOld, formKey);
		}

	public void setFormName(String znValue)
		{
		formName = znValue;
		}

	public void setLargeImage(DsImage znValue)
		{
		largeImageSupport.setObject(znValue);
		}

	public void setMaxRows(int znValue)
		{
		long maxRowsOld = dTaskItem.getMaxRows();
		dTaskItem.setMaxRows(znValue);
		firePropertyChange("maxRows", maxRowsOld, znValue);
		}

	public void setShortDescription(String znValue)
		{
		String shortDescriptionOld = dTaskItem.getShortDescription();
		dTaskItem.setShortDescription(znValue);
		firePropertyChange("shortDescription", shortDescriptionOld, znValue);
		}

	public void setShortDescriptionMsgId(String znValue)
		{
		String shortDescriptionMsgIdOld = dTaskItem.getShortDescriptionMsgId();
		dTaskItem.setShortDescriptionMsgId(znValue);
		firePropertyChange("shortDescriptionMsgId", shortDescriptionMsgIdOld, znValue);
		}

	public void setSmallImage(DsImage znValue)
		{
		smallImageSupport.setObject(znValue);
		}

	public void setTaskItemType(short znTaskItemType)
		{
		short taskItemTypeOld = dTaskItem.getTaskItemType();
		dTaskItem.setTaskItemType(znTaskItemType);
		firePropertyChange("taskItemType", taskItemTypeOld, znTaskItemType);
		}

	public void setTaskKey(long taskKey)
		{
		long taskKeyOld = dTaskItem.getTaskKey();
		dTaskItem.setTaskKey(taskKey);
		firePropertyChange("taskKey", taskKeyOld, taskKey);
		}

	public void setToolTip(String znValue)
		{
		String toolTipOld = dTaskItem.getToolTip();
		dTaskItem.setToolTip(znValue);
		firePropertyChange("toolTip", toolTipOld, znValue);
		}

	public void setToolTipMsgId(String znValue)
		{
		String toolTipMsgIdOld = dTaskItem.getToolTipMsgId();
		dTaskItem.setToolTipMsgId(znValue);
		firePropertyChange("toolTipMsgId", toolTipMsgIdOld, znValue);
		}

	// ILinkObject impl

	public void getLinkedObject(List znTarget)
		{
		// Collects the eight referenced objects in a fixed order; the form is looked up fresh here
		// and is null when that lookup fails.
		appendLinks(znTarget, getFilter());
		appendLinks(znTarget, getForm());
		appendLinks(znTarget, getActivitySet());
		appendLinks(znTarget, getLargeImage());
		appendLinks(znTarget, getSmallImage());
		appendLinks(znTarget, getAccessPrivilege1());
		appendLinks(znTarget, getAccessPrivilege2());
		appendLinks(znTarget, getAccessPrivilege3());
		}



	public Task getParentTask()
		{
		// The cast throws ClassCastException whenever getParent() returns something other than a
		// Task.
		return (Task) getParent();
		}

	/**
	 * Each inner helper only fixes which class its ReferenceObjectSupport resolves; this one
	 * serves all three privilege slots, each with its own key.
	 */
	class AccessPrivilegeSupport extends ReferenceObjectSupport
		{
		protected AccessPrivilegeSupport(AbstractClient znParent, long znKey)
			{
			super(AccessPrivilege.class, znParent, znKey);
			}
		} // inner class AccessPrivilegeSupport

	class ActivitySetSupport extends ReferenceObjectSupport
		{
		protected ActivitySetSupport(AbstractClient znParent, long znKey)
			{
			super(ActivitySet.class, znParent, znKey);
			}
		} // inner class ActivitySetSupport

	/**
	 * One ImageSupport type serves both the large and small image slots, each built with its own
	 * key.
	 */
	class ImageSupport extends ReferenceObjectSupport
		{
		protected ImageSupport(AbstractClient znParent, long znKey)
			{
			super(DsImage.class, znParent, znKey);
			}
		} // inner class ImageSupport

	class NamedFilterSupport extends ReferenceObjectSupport
		{
		protected NamedFilterSupport(AbstractClient znParent, long znKey)
			{
			super(NamedFilter.class, znParent, znKey);
			}
		} // inner class NamedFilterSupport
	}
