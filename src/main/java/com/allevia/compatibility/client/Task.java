/*
 * Wraps a DTask data object as a client-side task: getters read its fields, and setters write them
 * and fire property-change events. Image, message pack and privilege references are stored as keys
 * and resolved through server managers on each get. Task items and display items live in two
 * dependent-list supports built from the data object's arrays, and getInnerData copies their
 * current arrays and changed flags back into the data object so that saving sees list edits. Save,
 * refresh and delete go through the object manager chosen by task type. setInnerData swaps in a
 * new data object, refreshes both lists and fires a refresh event.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
* A Task is made up of TaskItems and DisplayItems.
*
*
* @see com.allevia.compatibility.client.TaskItem
*/
public class Task extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled {

	/**
	 * Labels that match, by name, the three short sourcing codes declared below.
	 */
	public static final String D_ITEM_SRC_NONE = "None";
	public static final String D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT = "Activity Set Data Context";
	public static final String D_ITEM_SRC_GLOBAL_PROPERTY_VALUE = "Global Property Value";

    /**
     * Display Items/Data Context are not sourced.
     */
	public static final short D_ITEM_SRC_NONE_S = 0;
    /**
     * Display Items/Data Context are sourced from an Activity Set.
     */
	public static final short D_ITEM_SRC_ACTIVITY_SET_DATA_CONTEXT_S = 1;
    /**
     * Display Items/Data Context are sourced from a Global Property Value.
     */
	public static final short D_ITEM_SRC_GLOBAL_PROPERTY_VALUE_S = 2;
	
	/**
	 * The data object that every accessor reads and writes; setInnerData replaces it, and the
	 * lists are then reloaded from the new one.
	 */
	private DTask dTask;

	/**
	 * Both supports stay null until initialize or activitySetTaskInitialize creates them, which is
	 * why getInnerData checks for null before using them.
	 */
	protected TaskItemDependentListSupport taskItemDepListSupport;
	protected DisplayItemDependentListSupport displayItemDepListSupport;

	/**
	 * The delegated constructor ends with markUnchanged, so markNew must come after it or the
	 * fresh task would not be flagged as new.
	 */
	protected Task(Server server) {
		this(new DTask(), server);
		markNew();
	}

	/**
	 * markUnchanged runs last so that building the list supports during construction is not
	 * counted as an edit to the task.
	 */
	protected Task(DTask dt, Server server) {
		super(dt, server);
		this.dTask = dt;
		initialize();
		activitySetTaskInitialize(null);
		markUnchanged();
	}

	public String toString() {
		return dTask.getName();
	}

	public String getClassType() {
		return "Task";
	}

	/**
	 * The list supports hold the live item objects, so their arrays and changed flags are copied
	 * into dTask here before it is returned; the privilege setters and getters below also use this
	 * method to reach the current data object.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		if (taskItemDepListSupport != null) {
			dTask.setTaskItems((DTaskItem[]) taskItemDepListSupport.getInnerData());
			dTask.setTaskItemChanged(taskItemDepListSupport.isChanged());
		}
		if (displayItemDepListSupport != null) {
			dTask.setDisplayItems((DDisplayItem[]) displayItemDepListSupport.getInnerData());
			dTask.setDisplayItemsChanged(displayItemDepListSupport.isChanged());
		}
		return dTask;
	}

	/**
	 * Supports are created only on the first call and refreshed on later calls, so the same
	 * support objects survive across setInnerData calls.
	 */
	private void initialize() {
		if (taskItemDepListSupport == null) {
			taskItemDepListSupport = new TaskItemDependentListSupport(this, dTask.getTaskItems());
		}
		else {
			taskItemDepListSupport.refresh(dTask.getTaskItems());
		}
		
		if (displayItemDepListSupport == null) {
			displayItemDepListSupport = new DisplayItemDependentListSupport(this, dTask.getDisplayItems());
		}
		else {
			displayItemDepListSupport.refresh(dTask.getDisplayItems());
		}
	}
	
	/**
	 * Only activity set tasks are affected. A non-null array first replaces the stored display
	 * items, while null, as passed by the constructor, just reloads the display list from the
	 * existing data.
	 */
	protected void activitySetTaskInitialize(DDisplayItem[] dpArray) {
		// 158 is the activity set task type
		if (getTaskType() == 158) {
			if (dpArray != null) {
				dTask.setDisplayItems(dpArray);
			}
			if (displayItemDepListSupport == null) {
				displayItemDepListSupport = new DisplayItemDependentListSupport(this, dTask.getDisplayItems());
			}
			else {
				displayItemDepListSupport.refresh(dTask.getDisplayItems());
			}
		}
	}

	/**
	 * super.setInnerData runs first. A null data object is accepted and leaves the lists and
	 * listeners untouched, while a non-null one refreshes both lists and then fires the refresh
	 * event.
	 */
	protected void setInnerData(DTask dt) {
		super.setInnerData(dt);
		if (dTask != null) {
		}
		dTask = dt;
		if (dTask != null) {
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * Type 158 goes to the activity set task manager, 159 to the editor task manager, 160 to the
	 * form task manager and every other value to the general task manager; save, refresh and
	 * delete all route through here, so the task type decides which manager handles them.
	 */
	private ObjectManager getManager() {
		ObjectManager mgr = null;
		switch (getTaskType()) {
			case 158:
				mgr = getServerImpl().getActivitySetTaskManager();
				break;
			case 159:
				mgr = getServerImpl().getEditorTaskManager();
				break;
			case 160:
				mgr = getServerImpl().getFormTaskManager();
				break;
			default:
				mgr = getServerImpl().getTaskManager();
				break;
		}
		return mgr;
	}

	protected void save_(Time expiration, String comment, AccessPrivilege privilege)
				   throws AlleviaException {
		getManager().save(this, expiration, comment, privilege);
	}

	protected void refresh_() throws AlleviaException {
		getManager().refresh(this);
	}

	/**
	* Deletes the object.
	* @param staged Time object that controls staging
	* @param comment String containing a comment describing the operation.
	* @param ap AccessPrivilege to validate the operation.
	*/
	protected void delete_(Time staged, String comment, AccessPrivilege ap) throws AlleviaException {
		getManager().delete(this, staged, comment, ap);
	}
	
	/**
	* Deletes the object and notifies listeners.
	* @param staged Time object that controls staging
	* @param comment String containing a comment describing the operation.
	* @param ap AccessPrivilege to validate the operation.
	*/
	public void Delete(Time staged, String comment, AccessPrivilege ap) throws AlleviaException {
		// If delete_ throws, the exception propagates before fireDeleted, so listeners hear only
		// of deletions that returned without an exception.
		delete_(staged, comment, ap);
		fireDeleted();
	}

	public String getHelpDocument() {
		return dTask.getHelpDocument();
	}

	public boolean isHideMasthead() {
		return dTask.isHideMasthead();
	}

	public boolean isHideNavigator() {
		return dTask.isHideNavigator();
	}

	public boolean isHideTaskPanel() {
		return dTask.isHideTaskPanel();
	}

	/**
	 * A key of zero or below, including the -1 that setLargeImage stores for null, returns null
	 * without a server lookup, and any exception from the lookup is logged and also yields null;
	 * getMessagePack, getSmallImage and getTaskPermittedPrivilege follow the same pattern.
	 */
	public DsImage getLargeImage() {
		DsImage image = null;
		long key = dTask.getLargeImageKey();
		if (key > 0) {
			try {
				image = (DsImage) getServerImpl().getImageManager().getObject(key);
			}
			catch (Exception ex) {
				EventLog.dispatchException(ex, this, "Method getLargeImage exception " + ex.getClass().getName());
			}
		}
		return image;
	}

	public DsMessages getMessagePack() {
		DsMessages messages = null;
		long key = dTask.getMessagePackKey();
		if (key > 0) {
			try {
				messages = (DsMessages) getServerImpl().getMessagesManager().getObject(key);
			}
			catch (Exception ex) {
				EventLog.dispatchException(ex, this, "Method getMessagePack exception " + ex.getClass().getName());
			}
		}
		return messages;
	}

	public boolean isPausable() {
		return dTask.isPausable();
	}

	public String getShortDescription() {
		return dTask.getShortDescription();
	}

	public String getShortDescriptionMsgId() {
		return dTask.getShortDescriptionMsgId();
	}

	public DsImage getSmallImage() {
		DsImage image = null;
		long key = dTask.getSmallImageKey();
		if (key > 0) {
			try {
				image = (DsImage) getServerImpl().getImageManager().getObject(key);
			}
			catch (Exception ex) {
				EventLog.dispatchException(ex, this, "Method getSmallImage exception " + ex.getClass().getName());
			}
		}
		return image;
	}

	public boolean isStoppable() {
		return dTask.isStoppable();
	}

	public AccessPrivilege getTaskPermittedPrivilege() {
		AccessPrivilege priv = null;
		long key = dTask.getTaskPermittedPrivilegeKey();
		if (key > 0) {
			try {
				priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(key);
			}
			catch (Exception ex) {
				EventLog.dispatchException(ex, this, "Method getTaskPermittedPrivilege exception " + ex.getClass().getName());
			}
		}
		return priv;
	}

	public short getTaskType() {
		return dTask.getTaskType();
	}

	public String getToolTip() {
		return dTask.getToolTip();
	}

	public String getToolTipMsgId() {
		return dTask.getToolTipMsgId();
	}

	/**
	 * The support's collection is cast to Vector, so a ClassCastException results if getAllObjects
	 * returns any other collection type.
	 */
	public Vector getTaskItems() {
		return (Vector) taskItemDepListSupport.getAllObjects();
	}
	
	public Vector getDisplayItems() {
		return (Vector) displayItemDepListSupport.getAllObjects();
	}

	public void setHelpDocument(String doc) {
		String old = dTask.getHelpDocument();
		dTask.setHelpDocument(doc);
		firePropertyChange("helpDocument", old, doc);
	}

	public void setHideMasthead(boolean hideMasthead) {
		boolean old = this.isHideMasthead();
		dTask.setHideMasthead(hideMasthead);
		firePropertyChange("hideMasthead", old, isHideMasthead());
	}

	public void setHideNavigator(boolean hideNavigator) {
		boolean old = dTask.isHideNavigator();
		dTask.setHideNavigator(hideNavigator);
		firePropertyChange("hideNavigator", old, hideNavigator);
	}

	public void setHideTaskPanel(boolean hideTaskPanel) {
		boolean old = dTask.isHideTaskPanel();
		dTask.setHideTaskPanel(hideTaskPanel);
		firePropertyChange("hideTaskPanel", old, hideTaskPanel);
	}

	/**
	 * Null is stored as key -1, which getLargeImage treats as no image; the event carries keys
	 * rather than images, so clearing an image with key 42 fires largeImage from 42 to -1.
	 */
	public void setLargeImage(DsImage image) {
		long old = dTask.getLargeImageKey();
		if (image == null) {
			dTask.setLargeImageKey(-1);
		}
		else {
			dTask.setLargeImageKey(image.getKey());
		}
		firePropertyChange("largeImage", old, dTask.getLargeImageKey());
	}

	public void setMessagePack(DsMessages messages) {
		long old = dTask.getMessagePackKey();
		if (messages == null) {
			dTask.setMessagePackKey(-1);
		}
		else {
			dTask.setMessagePackKey(messages.getKey());
		}
		firePropertyChange("messagePack", old, dTask.getMessagePackKey());
	}

	public void setPausable(boolean pausable) {
		boolean old = isPausable();
		dTask.setPausable(pausable);
		firePropertyChange("pausable", old, isPausable());
	}

	public void setShortDescription(String shortDescript) {
		String old = dTask.getShortDescription();
		dTask.setShortDescription(shortDescript);
		firePropertyChange("shortDescription", old, shortDescript);
	}

	public void setShortDescriptionMsgId(String id) {
		String old = dTask.getShortDescriptionMsgId();
		dTask.setShortDescriptionMsgId(id);
		firePropertyChange("shortDescriptionMsgId", old, id);
	}

	public void setSmallImage(DsImage image) {
		long old = dTask.getSmallImageKey();
		if (image == null) {
			dTask.setSmallImageKey(-1);
		}
		else {
			dTask.setSmallImageKey(image.getKey());
		}
		firePropertyChange("smallImage", old, dTask.getSmallImageKey());
	}

	public void setStoppable(boolean stoppable) {
		boolean old = isStoppable();
		dTask.setStoppable(stoppable);
		firePropertyChange("stoppable", old, isStoppable());
	}

	/**
	 * newKey stays -1 when the privilege is null, so the event reports the same -1 that was
	 * stored.
	 */
	public void setTaskPermittedPrivilege(AccessPrivilege permittedPrivilege) {
		long old = dTask.getTaskPermittedPrivilegeKey();
		long newKey = -1;
		if (permittedPrivilege == null) {
			dTask.setTaskPermittedPrivilegeKey(-1);
		}
		else {
			newKey = permittedPrivilege.getKey();
			dTask.setTaskPermittedPrivilegeKey(newKey);
		}
		firePropertyChange("taskPermittedPrivilege", old, newKey);
	}

	/**
	 * No property-change event is fired here; the new type is read by getManager and
	 * activitySetTaskInitialize the next time they run.
	 */
	public void setTaskType(short taskType) {
		dTask.setTaskType(taskType);
	}

	public void setToolTip(String toolTip) {
		String old = dTask.getToolTip();
		dTask.setToolTip(toolTip);
		firePropertyChange("toolTip", old, toolTip);
	}

	public void setToolTipMsgId(String idStr) {
		String old = dTask.getToolTipMsgId();
		dTask.setToolTipMsgId(idStr);
		firePropertyChange("toolTipMsgId", old, idStr);
	}

	/**
	 * Each getter here may contact the server, and the image, message pack and privilege getters
	 * return null when no key is set or the lookup fails.
	 */
	public void getLinkedObject(List list) {
		appendLinks(list, getMessagePack());
		appendLinks(list, getLargeImage());
		appendLinks(list, getSmallImage());
		appendLinks(list, getTaskItems());
		appendLinks(list, getDisplayItems());
		appendLinks(list, getTaskPermittedPrivilege());
	}

	public void setUpdatePrivilege(AccessPrivilege priv) {
		// getInnerData also copies the item lists into the data object as a side effect; a null
		// privilege is stored as -1, and the change is announced through
		// fireAccessPrivilegeChanged rather than firePropertyChange.
		long old = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long key = priv == null ? -1 : priv.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(key);
		fireAccessPrivilegeChanged("updatePrivilegeKey", old, key);
	}

	public void setDeletePrivilege(AccessPrivilege priv) {
		long old = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long key = priv == null ? -1 : priv.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(key);
		fireAccessPrivilegeChanged("deletePrivilegeKey", old, key);
	}

	/**
	 * Unlike the other privilege getter, this looks up any key, including -1. Only a
	 * AlleviaException is caught and logged; null is returned then.
	 */
	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege priv = null;
		try {
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getUpdatePrivilege()");
		}
		return priv;
	}

	/**
	 * Handles the delete key the same way getUpdatePrivilege handles the update key; only
	 * AlleviaException is caught, whereas getTaskPermittedPrivilege catches every Exception.
	 */
	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege priv = null;
		try {
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getDeletePrivilege()");
		}
		return priv;
	}

	/*
	* Inner Class to convert externally-viewable TaskItems to
	* and from their inner data classes (DTaskItems).
	*/
	class TaskItemDependentListSupport extends DependentListSupport {
		TaskItemDependentListSupport(AbstractClient owner, DTaskItem[] items) {
			super(owner, items);
		}

		protected Class getInnerType() {
			return DTaskItem.class;
		}
		protected Object toInnerData(Object o) {
			return ((TaskItem) o).getInnerData();
		}
		protected Object fromInnerData(Object moc) {
			// Each inner DTaskItem is wrapped in a new TaskItem owned by this task, so the owner
			// passed to the support must be a Categorical.
			return (Object) new TaskItem((DTaskItem) moc, (Categorical) owner);
		}
	}
	
	/*
	* Inner Class to convert externally-viewable DisplayItems to
	* and from their inner data classes (DDisplayItems).
	*/
	class DisplayItemDependentListSupport extends DependentListSupport {
		DisplayItemDependentListSupport(AbstractClient owner, DDisplayItem[] items) {
			super(owner, items);
		}

		protected Class getInnerType() {
			return DDisplayItem.class;
		}
		protected Object toInnerData(Object o) {
			return ((DisplayItem) o).getInnerData();
		}
		protected Object fromInnerData(Object moc) {
			// Each DDisplayItem is wrapped in a new DisplayItem with this task as its Categorical
			// owner.
			return (Object) new DisplayItem((DDisplayItem) moc, (Categorical) owner);
		}
	}

/*===========================================================================================*/
/*====================================== Task Utilities ======================================*/
/*===========================================================================================*/
	
	public boolean removeTaskItem(TaskItem tiObj) {
		// The changed flag is set even when the item is not in the list and removeObject returns
		// false; the next getInnerData replaces this flag with the support's own changed state.
		dTask.setTaskItemChanged(true);
		return taskItemDepListSupport.removeObject(tiObj);
	}

/*===========================================================================================*/
/*===================================== OBJECT OVERRIDES =====================================*/
/*===========================================================================================*/
	/*
	 * Equals is overridden to compare the keys of the two tasks.
	 */
	public boolean equals(Object obj) {
		// Returns false for null or any non-Task, otherwise compares keys only, so two Task
		// objects with the same key are equal regardless of their other fields.
		boolean result = false;
		if (obj instanceof Task) {
			result = getKey() == ((Task) obj).getKey();
		}
		return result;
	}
	
	public Response save() {
		// Delegates to the three-argument save with expiration, comment and privilege all null.
		return save(null, null, null);
	}
}
