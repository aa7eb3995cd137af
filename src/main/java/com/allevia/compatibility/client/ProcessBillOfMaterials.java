/*
 * Represents a process bill of materials whose persistent state is a DProcessBom. Its items,
 * target quantity, UDAs, produced part and work instructions are held in support objects that
 * initialize builds from that data. getInnerData writes the support objects' current contents back
 * into the DProcessBom before returning it. setInnerData drops the old supports, rebuilds them for
 * the new data and fires a refresh. Saving, refreshing and deleting go through the server's
 * ProcessBomManager, and most state-model and versioning calls delegate to the superclass. The
 * shorter overloads pass a null STA instance, and versioning transitions pass type code 109. The
 * name joins the BOM name and revision, and the marker "NOT_VERSIONED" counts as an empty
 * revision.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ProcessBomManager;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ProcessBillOfMaterials extends Categorical
implements
    IBoundObject,
    IChildren,
    ILinkObject,
    INamedUDA,
    IWorkInstruction,
    IUpdateDeleteAccessControlled,
    IStatefulObject,
    IVPVersionObject
{

    //--------------------------------------------------------------------------
    // constructors
    //--------------------------------------------------------------------------

    protected ProcessBillOfMaterials (Part product, Server server)
    {
        // Chains to the data constructor first so the support objects exist before the produced
        // part and a zero-valued target quantity are set. markNew flags the BOM as unsaved. A
        // failure in either setter is dispatched, not thrown, so the constructor still completes.
        this(new DProcessBom(),server);
        markNew();

        try
        {
          setPartProduced(product);
          setTargetQuantity (toMeasuredValue(BigDecimal.valueOf(0),0, null));
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "ProcessBillOfMaterials()");
        }
    }

    protected ProcessBillOfMaterials (DProcessBom innerData, Server server)
    {
        super (innerData,server);
        // Keeps a typed reference to the same data object passed to the superclass. The BOM name,
        // revision and effectivity getters read it directly.
        mInnerData = innerData;
        
        initialize(mInnerData);
    }

    public Response applyTransition (Time effectiveTime,
            String transitionName, String userName, String comment, AccessPrivilege privilege)
    {
        // This overload and the short changeState, testPreTransitionEventListeners and
        // applyVersioningTransition overloads all forward a null STA instance to their fuller
        // forms.
        return applyTransition(effectiveTime,transitionName,userName,null,comment,privilege);
    }

    public Response applyTransition (Time effectiveTime,
            String transitionName, String userName, STAInstance staInstance, String comment, AccessPrivilege privilege)
    {
        return super.applyTransition(effectiveTime,transitionName,userName,staInstance,comment,privilege);
    }

    public Response changeState (Time effectiveTime,
            String oldStateName, String newStateName, String userName, AccessPrivilege privilege)
    {
        return changeState(effectiveTime,oldStateName,newStateName,null,userName,privilege);
    }

    public Response changeState (Time effectiveTime,
            String oldStateName, String newStateName, STAInstance staInstance, String userName, AccessPrivilege privilege)
    {
        return super.changeState(effectiveTime,oldStateName,newStateName,staInstance,userName,privilege);
    }

    public Response changeFSM (Time effectiveTime,
            String oldModelName, FlexibleStateModel newModel, String userName, AccessPrivilege privilege)
    {
        return super.changeFSM(effectiveTime,oldModelName,newModel,userName,privilege);
    }

    public Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    public ObjectState getCurrentState(String modelName)
    {
        return super.getCurrentState(modelName);
    }

    public void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    public void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    public Response testPreTransitionEventListeners (String modelName, String transName)
    {
        return super.testPreTransitionEventListeners(modelName,transName,null);
    }

    public Response testPreTransitionEventListeners (String modelName, String transName, STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(modelName,transName,staInstance);
    }
    
    public String getClassType() /*IUserDefined*/
    {
        return "ProcessBom";
    }

    protected Object getInnerData()
    {
        // The superclass flush runs first. The support objects then write their contents into
        // mInnerData, including the changed flags for the item list and the work-instruction keys,
        // so a save sees the edits made through them.
        super.getInnerData();
     
        mInnerData.setBomItems((DProcessBomItem[]) itemListSupport.getInnerData());
        mInnerData.setBomItemsChanged(itemListSupport.isChanged());
        mInnerData.setTargetQuantity(targetQuantitySupport.getInnerData());
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setPartProducedKey(partSupport.getInnerData());
        mInnerData.setWorkInstructionKeys(wiSupport.getInnerData());
        mInnerData.setWorkInstructionKeysChanged(wiSupport.isChanged());

        return mInnerData;
    }

    protected void setInnerData(DProcessBom pbom)
    {
        super.setInnerData(pbom);

        // If data was already attached, the UDA and work-instruction supports are cleaned up and
        // four supports are dropped. The item-list support is kept here and refreshed by
        // initialize instead of being rebuilt.
        if (mInnerData != null)
        {
            udaSupport.cleanup();
            wiSupport.cleanup();

            targetQuantitySupport = null;
            udaSupport = null;
            partSupport = null;
            wiSupport = null;
        }

        mInnerData = pbom;

        // A null DProcessBom leaves those four supports null and fires no refresh event.
        if (mInnerData != null)
        {
            initialize(mInnerData);
            fireRefreshed();
        }
    }

    private void initialize(DProcessBom innerData)
    {
        // The item-list support is created only once and refreshed on later calls. The other four
        // supports are replaced on every call.
        if (itemListSupport == null)
        {
            itemListSupport = new ProcessBomItemListSupport(this,innerData.getBomItems());
        }
        else
        {
            itemListSupport.refresh(innerData.getBomItems());
        }
        
        targetQuantitySupport = new MeasuredValueSupport (this,innerData.getTargetQuantity());
        udaSupport = new UDAInstance (this,innerData.getUserDefinedAttributes());
        partSupport = new PartSupport (this,innerData.getPartProducedKey());
        wiSupport = new WorkInstructionListSupport(this,innerData.getWorkInstructionKeys());
    }
    
    protected void refresh_() throws AlleviaException
    {
		ProcessBomManager pbomManager = getServerImpl().getProcessBomManager();

        pbomManager.refresh(this);
    }

    protected void save_(Time effectiveTime, String explanation, AccessPrivilege Privilege) throws AlleviaException
    {
    	// disallowTransactionIfHistorical runs before the manager is reached, so its check comes
    	// ahead of any save.
    	disallowTransactionIfHistorical ();
        ProcessBomManager pbomManager = getServerImpl().getProcessBomManager();

        pbomManager.save(this,effectiveTime,explanation,Privilege);
    }

    UDAInstance getUDA()
    {
        return udaSupport;
    }

    //--------------------------------------------------------------------------
    //                   PUBLIC - Interface - INamedUDA
    //--------------------------------------------------------------------------

    /**
     *  Get a user-defined attribute of the object.
     */
    public Object getUDA(String udaName) throws AlleviaException
    {
        return udaSupport.getUDA(udaName);
    }

    /**
     *  Set a user-defined attribute of the object.
     */
    public void setUDA(Object value, String udaName) throws AlleviaException
    {
        udaSupport.setUDA(value,udaName);
    }

    public String getName()
    {
        // Because the name is derived from the BOM name and revision, changing either one also
        // changes it; the two setters below fire "name" events for that reason.
        return AbstractClient.Utility.concat(getBomName(),getBomRevision());
    }

    //--------------------------------------------------------------------------
    //                   PUBLIC - Interface - IChildren
    //                   PUBLIC - Interface - ILinkObject 
    //--------------------------------------------------------------------------

    public void addWorkInstruction(WorkInstruction wi)
    {
        wiSupport.addObject(wi);
    }

	public void removeWorkInstruction(WorkInstruction wi)
    {
        wiSupport.removeObject(wi);
    }
	
    public final void setWorkInstructions(List wis)
    {
        wiSupport.setObjects(wis);
    }

    public List getChildren()
    {
        List response = new Vector();
        // The whole item Vector is added as a single element. The returned list therefore has size
        // one, and its only element is the list of items.
        response.add(getBomItems());
        return response;
    }

    public void getLinkedObject(List listToAddTo)
    {
        // Collects links in this order: items, produced part, work instructions, then current
        // states.
        appendLinks(listToAddTo,getBomItems());
        appendLinks(listToAddTo,getPartProduced());
        appendLinks(listToAddTo,getWorkInstructions());
        appendLinks(listToAddTo,getCurrentStates());
    }
    
    public boolean equals(Object obj)
    {
        boolean response = false;
        
        if (obj instanceof ProcessBillOfMaterials)
        {
            // An unsaved BOM (key -1) equals only itself. Saved BOMs compare by key. Anything that
            // is not a ProcessBillOfMaterials compares false.
            if (getKey() == -1)
            {
                response = (this == (ProcessBillOfMaterials)obj);
            }
            else
            {            
                response = (getKey() == ((ProcessBillOfMaterials)obj).getKey());
            }
        }
                
        return response;    
    }
    
    //--------------------------------------------------------------------------
    //                   PUBLIC - Methods
    //--------------------------------------------------------------------------

    public String getBomName()
    {
        return mInnerData.getBomName();
    }

    public String getBomRevision()
    {
    	// The "NOT_VERSIONED" marker is shown as an empty revision. Any other value, including
    	// null, is returned as stored.
    	if ("NOT_VERSIONED".equals(mInnerData.getRevision()))
    		return "";
        return mInnerData.getRevision();
    }

    public Part getPartProduced()
    {
        return (Part) partSupport.getObject();
    }

    public MeasuredValue getTargetQuantity()
    {
        return targetQuantitySupport.getObject();
    }

    public ProcessBomItem addBomItem(Part part)
    {
        // A null part produces an item whose part number and revision are both null.
        return addBomItem((part != null ? part.getPartNumber() : null),(part != null ? part.getPartRevision() : null));
    }

    public ProcessBomItem addBomItem(String partNumber, String partRevision)
    {
        ProcessBomItem bomItem = new ProcessBomItem(this);
        bomItem.setName(generateName());
        bomItem.setPartNumber(partNumber);
        bomItem.setPartRevision(partRevision);
        bomItem.setProcessingType((short) 0);
        itemListSupport.addObject(bomItem);
        return bomItem;
    }

    public void addBomItem(ProcessBomItem bomItem)
    {
    	// Nothing is added for a historical BOM. Otherwise the item is given this BOM as its
    	// parent and this BOM's key before it joins the item list.
    	if (!isHistorical ())
	    {
	        bomItem.setParent(this);
	        bomItem.setBomKey(mInnerData.getKey());
	        itemListSupport.addObject(bomItem);
	    }
    }

    private String generateName()
    {
        String response = null;

        // Tries BomItem1, BomItem2 and so on by name lookup and returns the first name that is
        // free. With BomItem1 and BomItem2 present it returns BomItem3; with only BomItem2 present
        // it returns BomItem1.
        int count = 1;

        while (getBomItem(response = ("BomItem" + count)) != null)
            count++;

        return response;
    }

    public ProcessBomItem getBomItem(long key)
    {
    	return ((ProcessBomItem) itemListSupport.getObject(key));
    }

    public ProcessBomItem getBomItem(String key)
    {
    	return ((ProcessBomItem) itemListSupport.getObject(key));
    }

	public Vector getBomItems()
    {
		// Returns a new Vector, so adding or removing entries in it leaves the BOM's item list
		// unchanged. The item objects themselves are shared.
		return new Vector(itemListSupport.getAllObjects());
    }

    public Vector getWorkInstructions()
    {
        return (Vector) wiSupport.getAllObjects();
    }

    public String getRevision()
    {
        return getBomRevision();
    }

    public void removeBomItem(ProcessBomItem bomItem)
    {
        itemListSupport.removeObject(bomItem);
    }

    public Response save()
    {
        return save(null,null);
    }

    public void setBomName(String bomName)
    {
        // The old values are captured before the write so that events fire for both bomName and
        // the derived name.
        String oldBomName = getBomName();
        String oldName = getName();
        mInnerData.setBomName(bomName);
        firePropertyChange("bomName",oldBomName,getBomName());
        firePropertyChange("name",oldName,getName());
    }

    public void setBomRevision(String bomRevision)
    {
        // getRevision maps "NOT_VERSIONED" to "", so the old and new values reported in the events
        // use that mapped form.
        String oldRevision = getRevision();
        String oldName = getName();
        mInnerData.setRevision(bomRevision);
        firePropertyChange("revision",oldRevision,getRevision());
        firePropertyChange("name",oldName,getName());
    }

    public void setPartProduced(Part part) throws Exception
    {
        partSupport.setObject(part);
    }

    public void setTargetQuantity(MeasuredValue targetQuantity) throws Exception
    {
        // The old quantity is read before the support is replaced. The event then reports the
        // argument itself as the new value.
        MeasuredValue oldTargetQuantity = getTargetQuantity();
        targetQuantitySupport.setObject(targetQuantity);
        firePropertyChange("targetQuantity",oldTargetQuantity,targetQuantity);
    }

    public String toString()
    {
        return AbstractClient.Utility.format(getBomName(),getBomRevision());
    }
    
    public void setUpdatePrivilege(AccessPrivilege privilege)
    {
        // Reads the key through getInnerData, which first flushes every support. A null privilege
        // is stored as key -1.
        long oldPriv = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long newPriv = privilege == null ? -1 : privilege.getKey();
        (((IUDAccessControlled)getInnerData())).setUpdatePrivilegeKey(newPriv);
        fireAccessPrivilegeChanged("updatePrivilegeKey",oldPriv,newPriv);
    }
    
    public void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldPriv = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long newPriv = privilege == null ? -1 : privilege.getKey();
        (((IUDAccessControlled)getInnerData())).setDeletePrivilegeKey(newPriv);
        fireAccessPrivilegeChanged("deletePrivilegeKey",oldPriv,newPriv);
    }
    
    public AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege response = null;
        
        try
        {
            // Looks up the privilege by its stored key. An AlleviaException is logged and null is
            // returned, so callers cannot tell a failed lookup from an absent privilege.
            response = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                (((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey()));
        }
        catch (AlleviaException e) 
        {
         	EventLog.logException(e, this, "getUpdatePrivilege()"); 
        }
        
        return response;
    }
    
    public AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege response = null;
        
        try
        {
            response = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                (((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey()));
        }
        catch (AlleviaException e) 
        {
         	EventLog.logException(e, this, "getDeletePrivilege()"); 
        }
        
        return response;
    }
    
    public Response delete(Time effectiveTime, String explanation, AccessPrivilege privilege)
    {
        // A AlleviaException becomes the returned Response; on success an empty Response is
        // returned.
        Response response = new Response ();
        
        try
        {
            // Delete runs the manager delete first and reaches fireDeleted only if that call
            // returns normally. A failure skips the event and becomes the returned Response.
            Delete(effectiveTime,explanation,privilege);
        }
        catch (AlleviaException e)
        {
            response = e.getResponse();
        }
        
        return response;
    }
    
    public void Delete(Time effectiveTime, String explanation, AccessPrivilege privilege) throws AlleviaException
    {
    	delete_(effectiveTime, explanation, privilege);
    	fireDeleted();
    }
    
    protected void delete_(Time effectiveTime, String explanation, AccessPrivilege privilege) throws AlleviaException
    {
    	ProcessBomManager pbomManager = getServerImpl().getProcessBomManager();

        pbomManager.delete(this,effectiveTime,explanation,privilege);
    }
    	
    //--------------------------------------------------------------------------
    //                   Implementation - IStatefulObject
    //--------------------------------------------------------------------------
    
    public void setEffectivityStart(Time effectivityStart)
    {
    	// The old start is captured as a Time before being overwritten. The event is fired under
    	// the name validityStartTime.
    	Time oldVal = toTime(mInnerData.getEffectivityStart());

    	mInnerData.setEffectivityStart(toTimestamp(effectivityStart));

    	firePropertyChange("validityStartTime",oldVal,mInnerData.getEffectivityStart());
    }
    
    public Time getEffectivityStart()
    {
        Time response = toTime(mInnerData.getEffectivityStart());
        // A missing start yields a new default Time rather than null.
        return response != null ? response : new Time();
    }
    
    public void setEffectivityEnd(Time effectivityEnd)
    {
    	Time oldVal = toTime(mInnerData.getEffectivityEnd());

    	mInnerData.setEffectivityEnd(toTimestamp(effectivityEnd));
    	
    	firePropertyChange("validityEndTime",oldVal,mInnerData.getEffectivityEnd());    	
    }

    public Time getEffectivityEnd()
    {
        Time response = toTime(mInnerData.getEffectivityEnd());
        // A missing end yields a fixed far-future Time instead of null, so the BOM reads as
        // open-ended.
        return response != null ? response : new Time(9999,12,31);
    }

    ///////////////////////////////////////////////////////////////////////////
    // extended revision
    ///////////////////////////////////////////////////////////////////////////
    
	public void setRevision(String secondLevel)
	{
		setBomRevision(secondLevel);
	}
	
    public void setExtendedRevision(String extendedRevision)
    {
    	String oldVal = mInnerData.getExtendedRevision();
        
    	mInnerData.setExtendedRevision(extendedRevision);

        firePropertyChange("firstLevel",oldVal,extendedRevision);        
    }
    
    public String getExtendedRevision()
    {
    	String theVer = mInnerData.getExtendedRevision();
    	// "NOT_VERSIONED" becomes "". A null extended revision falls back to the raw stored
    	// revision, which is not mapped through getBomRevision; for example, a null extended
    	// revision with revision "B" returns "B".
    	if ("NOT_VERSIONED".equals(theVer))
    		return "";
    	if (theVer == null)
    		return mInnerData.getRevision();
        return theVer;
    } 
    
    public ObjectState getCurrentVersioningState() 
    {
		// The versioning state is the current state under the reserved versioning relationship
		// name.
		String vfsmName = VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME;
		return getCurrentState(vfsmName);
	}   
    
    public int getVPVersionRank()
    {
    	return 0;
    }
    
    public VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException
    {
    	// 109 is the object type code of a process BOM
    	return getServerImpl().getProcessBomManager().getVPHierarchy(getKey(), (short) 109);
    }
    
    public Response changeVersioningState (Time effectiveTime, String oldStateName, String newStateName, AccessPrivilege privilege)
    {
        return super.changeVersioningState(effectiveTime, oldStateName, newStateName, privilege);
    }
    
    public Response removeFromVersioningFSM (Time effectiveTime, FlexibleStateModel newModel, String userName, AccessPrivilege privilege)
    {
    	return super.removeFromVersioningFSM(effectiveTime, newModel, userName, privilege);
    }

    public Response addToVersioningFSM (String newModelName, String newStateName, Time effectiveTime, Time endTime, Time maxTime, 
    		FlexibleStateModel superModel, String userName, AccessPrivilege privilege)
    {
        return super.addToVersioningFSM(newModelName, newStateName, effectiveTime, endTime, maxTime, 
        		superModel, userName, privilege);
    }
    
    public StateChangeResponse applyVersioningTransition (Time effectiveTime, String transitionName, String userName, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        // Versioning transitions pass the same type code 109 that getVPHierarchyTreeInfo uses for
        // a process BOM.
        return super.applyVersioningTransition(effectiveTime, transitionName, null, userName, comment, privilege, (short) 109);
    }
    
    public StateChangeResponse applyVersioningTransition (Time effectiveTime, String transitionName, STAInstance staInstance, String userName, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        return super.applyVersioningTransition(effectiveTime, transitionName, staInstance, userName, comment, privilege, (short) 109);
    }
    
    public String getUniqueName() {
    	// The unique name is the combined BOM name and revision from getName.
    	return getName();
    }
    
    //--------------------------------------------------------------------------
    //                   PRIVATE - Members
    //--------------------------------------------------------------------------
    
    private DProcessBom mInnerData = null;
    /**
     * The support objects hold the editable state between flushes by getInnerData. setInnerData
     * replaces all of them except itemListSupport.
     */
    private ProcessBomItemListSupport itemListSupport;
    private MeasuredValueSupport targetQuantitySupport;
    private UDAInstance udaSupport;
    private PartSupport partSupport;
    private WorkInstructionListSupport wiSupport;
    
    /**
     * Converts between ProcessBomItem clients and DProcessBomItem data for the item list,
     * declaring DProcessBomItem as the stored type.
     */
    class ProcessBomItemListSupport extends DependentListSupport
    {
    	ProcessBomItemListSupport(AbstractClient parent, DProcessBomItem[] initialValues)
        {
            super(parent,initialValues);
        }

    	protected Class getInnerType()
        {
            return DProcessBomItem.class;
        }

        protected Object toInnerData(Object newValue)
        {
            return ((ProcessBomItem)newValue).getInnerData();
        }

        protected Object fromInnerData(Object newValue)
        {
            // The owner is cast to Categorical. Each conversion creates a new ProcessBomItem
            // wrapper around the given data.
            return new ProcessBomItem((DProcessBomItem) newValue,(Categorical) owner);
        }        
    }
    
    class PartSupport extends ReferenceObjectSupport
    {
        /**
         * Holds the produced part as a key typed by Part.class. getPartProduced casts the resolved
         * object to Part.
         */
        protected PartSupport(AbstractClient parent, long initialValue)
        {
            super(Part.class,parent,initialValue);
        }
    }
}
