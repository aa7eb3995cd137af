package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
FWBuilder Property Mapping
Bean Property Name : InnerObject Property Name
jumpPage       : dTaskGroup.isJumpPage()
jumpPageImageKey    : dTaskGroup.getJumpPageImageKey()
largeImage    : dTaskGroup.getLargeImageKey()
messagePack    : dTaskGroup.getMessagePackKey()
shortDescription : dTaskGroup.getShortDescription()
shortDescriptionMsgId : dTaskGroup.getShortDescriptionMsgId()
smallImage    : dTaskGroup.getSmallImageKey()
startTask     : dTaskGroup.getStartTaskKey()
toolTip       : dTaskGroup.getToolTip()
toolTipMsgId    : dTaskGroup.getToolTipMsgId()
*/
public class TaskGroup extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled
{

	/**
	 * Wrapped data object that every property accessor reads and writes; it is null only between
	 * setInnerData(null) and the next non-null setInnerData.
	 */
	private DTaskGroup dTaskGroup;
	protected TaskGroupTaskRefListSupport taskGroupTaskRefListSupport;

	private UDAInstance udaSupport;

	/**
	 * Creates a TaskGroup on a fresh, empty data object and marks it new, overriding the unchanged
	 * state set by the delegated constructor.
	 */
	protected TaskGroup(Server server)
	{
		this(new DTaskGroup(), server);
		markNew();
	}

	protected TaskGroup(DTaskGroup dTaskGroup, Server server)
	{
		super(dTaskGroup, server);
		this.dTaskGroup = dTaskGroup;
		initialize();
		markUnchanged();
	}

	public String getClassType()
	{
		return "TaskGroup";
	}

	/**
	 * Builds the UDA wrapper each time, but keeps an existing relationship list support and only
	 * refreshes it, so the same list object survives a setInnerData.
	 */
	private void initialize()
	{
		udaSupport = new UDAInstance(this, dTaskGroup.getUserDefinedAttributes());
		if (taskGroupTaskRefListSupport == null) 
		{
			taskGroupTaskRefListSupport = new TaskGroupTaskRefListSupport(this, dTaskGroup.getTaskGroupTaskRelationships());
		}
		else
		{
			taskGroupTaskRefListSupport.refresh(dTaskGroup.getTaskGroupTaskRelationships());
		}
	}

	/**
	 * Pushes the client-side relationship list and UDA values back into the data object before
	 * returning it, so callers that save get current children.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		dTaskGroup.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[])taskGroupTaskRefListSupport.getInnerData());
		dTaskGroup.setUserDefinedAttributes(udaSupport.getInnerData());

		return dTaskGroup;
	}

	/** For internal use only */
	protected void setInnerData(DTaskGroup dTaskGroup)
	{
		super.setInnerData(dTaskGroup);
		// Only the UDA wrapper is released here; the relationship support is kept and refreshed by
		// initialize().
		if (this.dTaskGroup != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}
		this.dTaskGroup = dTaskGroup;
		// With null data nothing is rebuilt and no refresh event fires; accessors would then fail
		// on the null data object.
		if (this.dTaskGroup!=null)
		{
			initialize();
			fireRefreshed();
		}
	}

	//==================================================
	// Property Accessor methods
	//==================================================
	
    /**
     * Returns the jumpPage property.
     */
    public boolean isJumpPage()
    {
        return dTaskGroup.isJumpPage();
    }

    /**
     * Returns the jumpPageImageKey property.
     */
    public long getJumpPageImageKey()
    {
        return dTaskGroup.getJumpPageImageKey();
    }

	/**
	 * Returns the largeImage property.
	 */
	public DsImage getLargeImage()
	{
		DsImage ret = null;
		long key = dTaskGroup.getLargeImageKey();
		// Keys of zero or below mean no image is set, and the setters store -1 for null, so no
		// server lookup happens.
		if(key > 0)
		{
			try
			{
				ret = (DsImage)(getServerImpl().getImageManager().getObject(key));
			}
			catch (Exception ex)
			{
				// Lookup failures are logged and the getter returns null rather than throwing.
				EventLog.dispatchException(ex, this, "getLargeImage("+key+")");
			}
		}
		return ret;
	}

	/**
	 * Returns the messagePack property.
	 */
	public DsMessages getMessagePack()
	{
		DsMessages ret = null;
		long key = dTaskGroup.getMessagePackKey();
		if(key > 0)
		{
			try
			{
				ret = (DsMessages)(getServerImpl().getMessagesManager().getObject(key));
			}
			catch (Exception ex)
			{
				EventLog.dispatchException(ex, this, "getMessagePack("+key+")");
			}
		}
		return ret;
	}

    /**
     * Returns the shortDescription property.
     */
    public String getShortDescription()
    {
        return dTaskGroup.getShortDescription();
    }

    /**
     * Returns the shortDescriptionMsgId property.
     */
    public String getShortDescriptionMsgId()
    {
        return dTaskGroup.getShortDescriptionMsgId();
    }

	/**
	 * Returns the smallImage property.
	 */
	public DsImage getSmallImage()
	{
		DsImage ret = null;
		long key = dTaskGroup.getSmallImageKey();
		if(key > 0)
		{
			try
			{
				ret = (DsImage)(getServerImpl().getImageManager().getObject(key));
			}
			catch (Exception ex)
			{
				EventLog.dispatchException(ex, this, "getSmallImage("+key+")");
			}
		}
		return ret;
	}

	/**
	 * Returns the startTask property.
	 */
	public Task getStartTask()
	{
		Task ret = null;
		long key = dTaskGroup.getStartTaskKey();
		// A non-positive key means no start task, so null is returned.
		if(key > 0)
		{
			try
			{
				// If possible, get the referenced Task from
				// our own list if available.
				Iterator tasks = getTasks().iterator();
				while(tasks.hasNext())
				{
					Task t = (Task)tasks.next();
					if (t.getKey() == key)
					{
						ret = t;
						break;
					}
				}
				// Otherwise need to retrieve it from the Server.
				if (ret == null)
					ret = (Task)(getServerImpl().getTaskManager().getObject(key));
			}
			catch (Exception ex)
			{
				EventLog.dispatchException(ex, this, "getStartTask("+key+")");
			}
		}
		return ret;
	}

    /**
     * Returns the toolTip property.
     */
    public String getToolTip()
    {
        return dTaskGroup.getToolTip();
    }

    /**
     * Returns the toolTipMsgId property.
     */
    public String getToolTipMsgId()
    {
        return dTaskGroup.getToolTipMsgId();
    }


	/**
	 * Sets the jumpPage property.
	 */
	public void setJumpPage(boolean value)
	{
		// Old and new values are read back through the getter so the change event reports what the
		// data object actually holds.
		boolean oldValue = isJumpPage();
		dTaskGroup.setJumpPage(value);
		firePropertyChange("jumpPage", oldValue, isJumpPage());
	}


	/**
	 * Sets the largeImage property.
	 */
	public void setLargeImage(DsImage value)
	{
		// Both old and new images are looked up on the server, so this setter costs two lookups
		// when both keys are set.
		DsImage oldValue = getLargeImage();
		dTaskGroup.setLargeImageKey((value==null)?(-1L):(value.getKey()));
		firePropertyChange("largeImage", oldValue, getLargeImage());
	}

	/**
	 * Sets the messagePack property.
	 */
	public void setMessagePack(DsMessages value)
	{
		DsMessages oldValue = getMessagePack();
		dTaskGroup.setMessagePackKey((value==null)?(-1L):(value.getKey()));
		firePropertyChange("messagePack", oldValue, getMessagePack());
	}

	/**
	 * Sets the shortDescription property.
	 */
	public void setShortDescription(String value)
	{
		String oldValue = getShortDescription();
		dTaskGroup.setShortDescription(value);
		firePropertyChange("shortDescription", oldValue, getShortDescription());
	}

	/**
	 * Sets the shortDescriptionMsgId property.
	 */
	public void setShortDescriptionMsgId(String value)
	{
		String oldValue = getShortDescriptionMsgId();
		dTaskGroup.setShortDescriptionMsgId(value);
		firePropertyChange("shortDescriptionMsgId", oldValue, getShortDescriptionMsgId());
	}


	/**
	 * Sets the smallImage property.
	 */
	public void setSmallImage(DsImage value)
	{
		DsImage oldValue = getSmallImage();
		dTaskGroup.setSmallImageKey((value==null)?(-1L):(value.getKey()));
		firePropertyChange("smallImage", oldValue, getSmallImage());
	}

	/**
	 * Sets the startTask property.
	 */
	public void setStartTask(Task value)
	{
		// The new value is passed to the event as given rather than re-read, which avoids a second
		// lookup.
		Task oldValue = getStartTask();
		dTaskGroup.setStartTaskKey((value==null)?(-1L):(value.getKey()));
		firePropertyChange("startTask", oldValue, value);
	}

	/**
	 * Sets the toolTip property.
	 */
	public void setToolTip(String value)
	{
		String oldValue = getToolTip();
		dTaskGroup.setToolTip(value);
		firePropertyChange("toolTip", oldValue, getToolTip());
	}

	/**
	 * Sets the toolTipMsgId property.
	 */
	public void setToolTipMsgId(String value)
	{
		String oldValue = getToolTipMsgId();
		dTaskGroup.setToolTipMsgId(value);
		firePropertyChange("toolTipMsgId", oldValue, getToolTipMsgId());
	}

	/**
	 * Sets the taskGroupTaskRelationshipsChanged property.
	 */
	public void setTaskGroupTaskRelationshipsChanged(boolean value)
	{
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(value);
	}

	//==================================================
	// Access Privilege Methods
	//==================================================
	
	
	public long getDeletePrivilegeKey() {
		return 0L;
	}

	public long getUpdatePrivilegeKey() {
		return 0L;
	}

	public void setUpdatePrivilegeKey(long deletePrivilegeKey) {
	}

	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
	}
	//==================================================
	// 'Action' methods
	//==================================================
	
    /** For internal use only:
     * Deletes the TaskGroup from the Server.
     * For end-user access, use Delete() which adds notification.
     *
     * @param t The Time to timestamp this delete action with.
     * @param tic The Ticket to tie this delete action to.
     * @param privilege privilege to use when checking
	*/
    protected void delete_(Time t, String tic, AccessPrivilege privilege)
		throws AlleviaException
	{
		getServerImpl().getTaskGroupManager().delete(this, t, tic, privilege);
	}

    /**
     * For internal use only:
     * Saves this TaskGroup on the Server.
     *
     * @param t The Time to timestamp this save action with.
     * @param tic The Ticket to tie this save action to.
     */
    protected void save_(Time t, String tic, AccessPrivilege privilege)
		throws AlleviaException
	{
		getServerImpl().getTaskGroupManager().save(this, t, tic, privilege);
	}

	/**
	 * For internal use only:
	 * Refresh this object from the Server only.
	 */
	protected void refresh_()
		throws AlleviaException
	{
		getServerImpl().getTaskGroupManager().refresh(this);
	}

    //==================================================
    // Passthru Methods
    //==================================================

	/**
	 * Deletes the item from the server.  For use by clients.
	 * Invokes delete_() for actual delete processing.
	 *
	 * @param t The Time to timestamp this delete with.
	 * @param tic The Ticket to tie this delete to.
	 */
	public void Delete(Time t, String tic, AccessPrivilege privilege)
		throws AlleviaException
	{
		delete_(t, tic, privilege);
		fireDeleted();
	}

	/**
	 * Orders are 1-based and contiguous: with 3 relationships the new one gets order 4.
	 */
	public TaskGroupTaskRelationship addTaskGroupTaskRelationship(Task task) {
		TaskGroupTaskRelationship newRel = ManagerSupport.createTaskGroupTaskRelationship(null, this);
		// set the task order thing. Uses number of tasks plus 1 as new order
		newRel.setTask(task, 1 + taskGroupTaskRefListSupport.getAllObjects().size());
		taskGroupTaskRefListSupport.addObject(newRel);
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);
		return newRel;
	}

	public Vector<TaskGroupTaskRelationship> getTaskGroupTaskRelationships()
	{
		//Need to use getAllObjects so that we can see new added rels and not just existing objects
		return new Vector<TaskGroupTaskRelationship>(taskGroupTaskRefListSupport.getAllObjects());
	}


	/**
	 * Closes the gap in ordering: removing order 2 of 4 shifts orders 3 and 4 down to 2 and 3.
	 */
	public void removeTaskGroupTaskRelationship(TaskGroupTaskRelationship rel) {
		taskGroupTaskRefListSupport.removeObject(rel);
		for (TaskGroupTaskRelationship tgtr : getTaskGroupTaskRelationships()) {
			if (tgtr.getTaskOrder() > rel.getTaskOrder()) {
				tgtr.setTaskOrder(tgtr.getTaskOrder() - 1);
			}

		}
		dTaskGroup.setTaskGroupTaskRelationshipsChanged(true);
	}

	/**
	 * Matches by task key and removes only the first relationship found for that task.
	 */
	public void removeTaskGroupTaskRelationship(Task task) {
		for (TaskGroupTaskRelationship rel : getTaskGroupTaskRelationships()) {
			if (rel.getTask().getKey() == task.getKey()) {
				removeTaskGroupTaskRelationship(rel);
				break;
			}
		}
	}

	class TaskGroupTaskRefListSupport extends DependentListSupport
	{

		TaskGroupTaskRefListSupport(AbstractClient parentAbstractClient, DTaskGroupTaskRelationship[] data)
		{
			super(parentAbstractClient, data);
		}

		protected Class getInnerType()
		{
			return DTaskGroupTaskRelationship.class;
		}

		protected Object toInnerData(Object client)
		{
			return ((TaskGroupTaskRelationship)client).getInnerData();
		}

		protected Object fromInnerData(Object innerData)
		{
			// Rebuilt relationships get this group as their parent.
			return new TaskGroupTaskRelationship((DTaskGroupTaskRelationship)innerData, (Categorical)owner);
		}

	}

    protected UDAInstance getUDA()
    {
		return udaSupport;
	}

	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

	public void setUDA(Object value, String name) throws AlleviaException
	{
		udaSupport.setUDA(value, name);
	}

	public void getLinkedObject(List al)
	{
		appendLinks(al, getMessagePack());
		appendLinks(al, getLargeImage());
		appendLinks(al, getSmallImage());
		appendLinks(al, getTaskGroupTaskRelationships());
	}

    public void setUpdatePrivilege(AccessPrivilege value)
    {
    	// Here the privilege keys come from the inner data object, and a null privilege is stored
    	// as -1.
    	long oldValue = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    	long newValue= (value==null)?(-1L):(value.getKey());
    	
    	((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newValue);
    	fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);    	
    }

    public void setDeletePrivilege(AccessPrivilege value)
    {
    	long oldValue = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    	long newValue = (value==null)?(-1L):(value.getKey());
    	((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);
    	fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
    }

	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege a = null;
		try{
			long updatePriv = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
			a = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(updatePriv);
			return a;
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this,"getUpdatePrivilege()");
		}
		return null;
	}

	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege a = null;
		try{
			long deletePriv = ((com.allevia.plantops.common.dataobjects.IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
			a = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(deletePriv);
			return a;
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this,"getDeletePrivilege()");
		}
		return null;
		
	}

	/**
	 * Any failure reading the list yields a count of 0.
	 */
	public int getTaskCount() {
		int count = 0 ;
		try {
			count = taskGroupTaskRefListSupport.getAllObjects().size();
		}
		catch (Exception e) {
			
		}
		return count;
	}

	/**
	 * Returns the tasks in list order; on any failure the tasks gathered so far are returned and
	 * the rest are silently dropped.
	 */
	public Vector getTasks() {
		Vector out = new Vector();
		try {
			Vector threeLevelStuff = (Vector)taskGroupTaskRefListSupport.getAllObjects();
			for (int i = 0; i < threeLevelStuff.size(); i++) {
				TaskGroupTaskRelationship tempTgtr = (TaskGroupTaskRelationship)threeLevelStuff.get(i);
				out.add(tempTgtr.getTask());
			}
		}
		catch (Exception e) {
		
		}
		
		return out;
		
		
	}

	public Response save() {
		return save(null,null, null);		
	}
}
