/*
 * Client-side template recipe that holds a route reference, a list of template MFC entries and
 * per-step capacities, all mirrored into one DTemplateRecipe data object. Nested support objects
 * own each section: initialize builds them from the data object, and getInnerData writes them
 * back, so getInnerData has to run before the data object is serialized or handed to the server's
 * template recipe manager. Persistence, check-in/out, access levels and state-model calls go to
 * that manager or to the superclass. createMasterRecipe_ builds an unsaved MasterRecipe by
 * matching each template MFC against process BOM items and parts, and injects only the entries
 * with exactly one match. It can also clone the route and remap every step by name.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class TemplateRecipe extends Categorical implements IAccessControl, IBoundObject,
IChildren, ILinkObject, INamedUDA, IUpdateDeleteAccessControlled,
IStatefulObject, Serializable
{
    /**
     * Reference holder that ties this recipe to a Route through a link key. In this class
     * getObject gives the Route, setObject replaces it, and getInnerData gives the key that is
     * written back as the route key.
     */
    class RouteSupport extends ReferenceObjectSupport
    {
        protected RouteSupport(AbstractClient owner, long linkId)
        {
            super(Route.class, owner, linkId);
        }
    }

    class ProcessBOMSupport extends ReferenceObjectSupport
    {
        protected ProcessBOMSupport(AbstractClient owner, long linkId)
        {
            super(ProcessBillOfMaterials.class, owner, linkId);
        }
    }

    /**
     * Adapter between StepCapacity objects and their DStepCapacity rows: fromInnerData wraps each
     * row with this recipe as owner, and toInnerData unwraps it again when getInnerData flushes
     * the list.
     */
    class StepCapacityListSupport extends DependentListSupport
    {
        StepCapacityListSupport(AbstractClient owner, DStepCapacity[] innerData)
        {
            super(owner, innerData);
        }
        protected Class getInnerType(){ return DStepCapacity.class;}
        protected Object toInnerData(Object object){ return ((StepCapacity)object).getInnerData();}
        protected Object fromInnerData(Object data){ return new StepCapacity((DStepCapacity)data,(Categorical)owner);}
    }

    /**
     * Same adapter for TemplateMFC objects and DTemplateMFC rows; each wrapped entry is owned by
     * this recipe.
     */
    class TemplateMFCListSupport extends DependentListSupport
    {
        TemplateMFCListSupport(AbstractClient owner, DTemplateMFC[] innerData)
        {
            super(owner, innerData);
        }
        protected Class getInnerType(){ return DTemplateMFC.class;}
        protected Object toInnerData(Object object){ return ((TemplateMFC)object).getInnerData();}
        protected Object fromInnerData(Object data){ return new TemplateMFC((DTemplateMFC)data,(Categorical)owner);}
    }
    
    /**
     * The only non-transient field declared here, so default serialization carries this data
     * object plus inherited state; every support object below is rebuilt from it in readObject.
     */
    private DTemplateRecipe mInnerData;
    /**
     * The two list supports are created once and then refreshed in place by initialize, so
     * references to them stay valid across setInnerData calls.
     */
    private transient TemplateRecipe.TemplateMFCListSupport mfcSupport;
    private transient TemplateRecipe.StepCapacityListSupport stepCapacitySupport;
    /**
     * Access, UDA and route supports are replaced with new instances on every initialize; they
     * hold the working state that getInnerData folds back into mInnerData.
     */
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private transient RouteSupport routeSupport;
    
    /**
     * Blank recipe on a fresh data object, flagged through markNew after the delegating
     * constructor has built the support objects.
     */
    TemplateRecipe(Server server)
    {
        this(new DTemplateRecipe(), server);
        markNew();
    }
    
    /**
     * Blank new recipe bound to a route. The MFC list is still empty here, so the MFC-count rule
     * in setRoute does not apply; any exception is dispatched to the event log instead of being
     * thrown to the caller.
     */
    protected TemplateRecipe(Route route, Server server)
    {
        this(new DTemplateRecipe(), server);
        markNew();
        try
        {
            setRoute(route);
        }
        catch (Exception ex)
        {
            EventLog.dispatchException(ex, this, "TemplateRecipe()");
        }
    }
    
    /**
     * Wraps existing data. The field is assigned before initialize because the support objects
     * read from that data and take this recipe as their owner.
     */
    protected TemplateRecipe(DTemplateRecipe pinnerData, Server server)
    {
    	super(pinnerData, server);
        mInnerData = pinnerData;		
        
        initialize(mInnerData);
    }
    
    /**
     * defaultReadObject restores only mInnerData and inherited fields, so initialize must rebuild
     * the transient supports before anything uses them. After that the instance is added to the
     * template recipe manager cache of the default server.
     */
    private void readObject(ObjectInputStream is)
    throws ClassNotFoundException, IOException
    {
        is.defaultReadObject();
        initialize(mInnerData);
        
        ServerImpl server = ServerImpl.getDefaultServer();
        server.getTemplateRecipeManager().addObjectToCache(this);
    }
    
    /**
     * getInnerData is called only for its side effect: it copies the current support contents into
     * mInnerData, so the serialized data includes edits not yet saved.
     */
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        getInnerData();
        os.defaultWriteObject();
    }    
    
    public String getClassType(){return "TemplateRecipe";}
    /**
     * The superclass flushes its own part first. Then MFCs, step capacities, access info, UDAs and
     * the route key are copied from their supports into mInnerData, and that same object is
     * returned.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
    	mInnerData.setTemplateMfc((DTemplateMFC[])mfcSupport.getInnerData());
    	mInnerData.setStepCapacities((DStepCapacity[])stepCapacitySupport.getInnerData());
    	mInnerData.setAccessControlInfo(accessCtrlSupport.getInnerData());
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setRouteKey(routeSupport.getInnerData());
        
    	return mInnerData; 
    }
    
    /**
     * Replaces the data object. When old data existed, the UDA support is cleaned up and the
     * access, UDA and route supports are dropped. The MFC and step capacity lists survive and are
     * refreshed by initialize. With null data the three dropped supports stay null.
     */
    protected synchronized void setInnerData(DTemplateRecipe pinnerData)
    {
        super.setInnerData(pinnerData);
        if (mInnerData != null)
        {
            udaSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            routeSupport = null;
        }
        mInnerData = pinnerData;
        if (mInnerData != null)
        {
            initialize(mInnerData);
            // Listeners are told about a refresh only when non-null data has been installed.
            fireRefreshed();
        }
    }
    
    /**
     * The parameter shadows the field, and callers pass the field itself. Route, access and UDA
     * supports are always new objects; the two list supports are built on the first call and
     * refreshed on later ones.
     */
    private void initialize(DTemplateRecipe mInnerData)
    {
        routeSupport = new RouteSupport(this, mInnerData.getRouteKey());
        if (mfcSupport == null)
            mfcSupport = new TemplateMFCListSupport(this, mInnerData.getTemplateMfc());
        else
            mfcSupport.refresh(mInnerData.getTemplateMfc());
        if (stepCapacitySupport == null)
            stepCapacitySupport = new StepCapacityListSupport(this, mInnerData.getStepCapacities());
        else
            stepCapacitySupport.refresh(mInnerData.getStepCapacities());
        accessCtrlSupport = new AccessControlSupport(this, mInnerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, mInnerData.getUserDefinedAttributes());
    }
    
    /**
     * Response-style wrapper. A thrown checked exception is turned into the Response it carries;
     * on success an empty new Response is returned.
     */
    public Response delete(Time time, String comment, AccessPrivilege privilege)
    {
        Response response = new Response();
        try
        {
            Delete(time, comment, privilege);
        }
        catch (AlleviaException e)
        {
            response = e.getResponse();
        }
        return response;
    }
    
    /**
     * The manager delete runs first, so fireDeleted is reached only when it returns without
     * throwing.
     */
    public synchronized void Delete(Time time, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        delete_(time, comment, privilege);
        fireDeleted();
    }
    protected synchronized void delete_(Time time, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        // Removal is done through the server's template recipe manager, which receives this object
        // together with time, comment and privilege.
        getServerImpl().getTemplateRecipeManager().delete(this, time, comment, privilege);
    }
    
    protected synchronized void refresh_() throws AlleviaException
    {
        // The manager refreshes this instance from the server, which can lead into setInnerData.
        getServerImpl().getTemplateRecipeManager().refresh(this);
    }
    
    public Response save()
    {
        // Delegates to the inherited two-argument save with null time and null comment.
        return save(null, null);
    }
    
    protected synchronized void save_(Time time, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        // Storing is delegated to the template recipe manager, which receives the audit time,
        // comment and privilege unchanged.
        getServerImpl().getTemplateRecipeManager().save(this, time, comment, privilege);
    }
    
    /**
     * Same wrapper pattern as delete: the cross-reference result goes into the Response, and a
     * failure replaces it with the exception's own Response.
     */
    public Response xref()
    {
        Response response = new Response();
        try
        {
            response.setResult(xref_());
        }
        catch (AlleviaException e)
        {
            response = e.getResponse();
        }
        return response;
    }
    
    protected synchronized XRefResults xref_() throws AlleviaException
    {
        return getServerImpl().getTemplateRecipeManager().xref(this);
    }
    
    /**
     * Returns the live UDA support; copyUDAToMasterRecipe uses it to list the attribute names.
     */
    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }
    
    public synchronized Object getUDA(String name) throws AlleviaException
    {
        return udaSupport.getUDA(name);
    }
    
    public synchronized void setUDA(Object value, String name) throws AlleviaException
    {
        udaSupport.setUDA(value, name);
    }
    
    /**
     * The returned list has one element: the Vector of template MFCs itself, not the MFCs one by
     * one.
     */
    public synchronized List getChildren()
    {
        // get children of local, non-ref object
        List children = new Vector();
        children.add(getTemplateMFCs());
        return children;
    }
    
    /**
     * Appends, in this order, the MFC list, the step capacity list and the route through the
     * inherited appendLinks.
     */
    public synchronized void getLinkedObject(List links)
    {
        // get links from children
        appendLinks(links, getTemplateMFCs());
        appendLinks(links, getStepCapacities());
        appendLinks(links, getRoute());
    }
    
    /**
     * Objects that are not yet saved (key 0 or below) are equal only to themselves. Saved ones
     * compare by key, so two separately loaded instances with key 42 are equal.
     */
    public synchronized boolean equals(Object obj)
    {
        boolean retValue = false;
        if (obj instanceof TemplateRecipe)
        {
            if (getKey() <= 0)
            {
                retValue = this == (TemplateRecipe)obj;
            }
            else
            {
                retValue = getKey() == ((TemplateRecipe)obj).getKey();
            }
        }
        return retValue;
    }
    
    // IAccessControl
    public void checkIn(boolean cascade) throws Exception
    {
        // Check-in with no explicit privilege.
        checkIn(cascade, null);
    }
    /**
     * The server call comes first. The local checked-out user key is reset to 0, and event code 2
     * is fired, only when that call does not throw.
     */
    public synchronized void checkIn(boolean cascade, AccessPrivilege privilege) throws Exception
    {
        getServerImpl().getTemplateRecipeManager().checkIn(this, cascade, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, cascade);
    }
    
    public void checkOut(boolean cascade) throws Exception
    {
        checkOut(cascade, null);
    }
    
    /**
     * On success the logged-in user's key is recorded as the checked-out user, and event code 4 is
     * fired with the cascade flag.
     */
    public synchronized void checkOut(boolean cascade, AccessPrivilege privilege) throws Exception
    {
        getServerImpl().getTemplateRecipeManager().checkOut(this, cascade, privilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, cascade);
    }
    
    /**
     * Read from the local access support cache, with no server round trip.
     */
    public synchronized short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    public synchronized boolean isCheckedOut()
    {
        // Answered from the local access support; it reflects the last checkIn, checkOut or
        // undoCheckOut made through this object.
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short level)
    throws Exception
    {
        setAccessLevel(level, null);
    }
    /**
     * The server changes the level first; the local cache is updated and the event fired with the
     * new level only after that succeeds.
     */
    public synchronized void setAccessLevel(short level, AccessPrivilege privilege)
    throws Exception
    {
        getServerImpl().getTemplateRecipeManager().changeAccessLevel(this, level, privilege);
        accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }

    /**
     * Local only: the version is set on the access support without any manager call.
     */
    public synchronized void setVersion(int version)
    {
        accessCtrlSupport.setVersion(version);
    }
    
    public void undoCheckOut() throws Exception
    {
        undoCheckOut(null);
    }
    
    /**
     * Same order as checkIn: server call, then the local checked-out key is reset to 0, then event
     * code 8.
     */
    public synchronized void undoCheckOut(AccessPrivilege privilege) throws Exception
    {
        getServerImpl().getTemplateRecipeManager().undoCheckOut(this, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    // TemplateMFC
    public synchronized TemplateMFC addInputMFC(String matchPattern, String matchValue, String matchTarget, 
            String referenceType, Step step, PartClass partClass) throws Exception
    {
        // Type code 1 uses only an in-step. The name is the first unused INPUT1, INPUT2 and so on,
        // and the key is a negative temporary key. The key is set on the data before adding so
        // that lookup by key works at once.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");
        
        TemplateMFC mfc = new TemplateMFC(this);
        mfc.setType((short) 1);
        mfc.setName(generateMFCItemName("INPUT"));
        mfc.setReferenceType(referenceType);
        mfc.setMatchPattern(matchPattern);
        mfc.setMatchValue(matchValue);
        mfc.setMatchTarget(matchTarget);
        mfc.setInStep(step);
        mfc.setPartClass(partClass);

        // Both name and key are computed before the entry joins the list, so the scans in
        // generateMFCItemName and generateMFCKey see only the existing entries.
        ManagerSupport.getData(mfc).setKey(generateMFCKey());
        mfcSupport.addObject(mfc);
        return mfc;
    }

    public synchronized TemplateMFC addTransferMFC(String matchPattern, String matchValue, String matchTarget, 
            String referenceType, Step fromStep, Step toStep, PartClass partClass) throws Exception
    {
        // Type code 2 needs both steps: fromStep becomes the out-step and toStep the in-step.
        // Either one missing throws before anything is created.
        if (fromStep == null)
            throw new IllegalArgumentException("Required out Step missing");
        if (toStep == null)
            throw new IllegalArgumentException("Required in Step missing");
        
        TemplateMFC mfc = new TemplateMFC(this);
        mfc.setType((short) 2);
        mfc.setName(generateMFCItemName("TRANSFER"));
        mfc.setReferenceType(referenceType);
        mfc.setMatchPattern(matchPattern);
        mfc.setMatchValue(matchValue);
        mfc.setMatchTarget(matchTarget);
        mfc.setOutStep(fromStep);
        mfc.setInStep(toStep);
        mfc.setPartClass(partClass);

        ManagerSupport.getData(mfc).setKey(generateMFCKey());
        mfcSupport.addObject(mfc);
        return mfc;
    }
    
    public synchronized TemplateMFC addOutputMFC(String matchPattern, String matchValue, String matchTarget, 
            String referenceType, Step step, PartClass partClass, boolean isFinalProduct) throws Exception
    {
        // Type code 3 sets only an out-step. It is the only add method that stores the
        // final-product flag, which getFinalProductTemplateMFC later searches for.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");
        
        TemplateMFC mfc = new TemplateMFC(this);
        mfc.setType((short) 3);
        mfc.setName(generateMFCItemName("OUTPUT"));
        mfc.setReferenceType(referenceType);
        mfc.setMatchPattern(matchPattern);
        mfc.setMatchValue(matchValue);
        mfc.setMatchTarget(matchTarget);
        mfc.setFinalProduct(isFinalProduct);
        mfc.setOutStep(step);
        mfc.setPartClass(partClass);
        
        ManagerSupport.getData(mfc).setKey(generateMFCKey());
        mfcSupport.addObject(mfc);
        return mfc;
    }

    public synchronized TemplateMFC addCoProductMFC(String matchPattern, String matchValue, String matchTarget, 
            String referenceType, Step step, PartClass partClass) throws Exception
    {
        // Type code 4, out-step only, names CO-PRODUCT1, CO-PRODUCT2 and so on.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");
        
        TemplateMFC mfc = new TemplateMFC(this);
        mfc.setType((short) 4);
        mfc.setName(generateMFCItemName("CO-PRODUCT"));
        mfc.setReferenceType(referenceType);
        mfc.setMatchPattern(matchPattern);
        mfc.setMatchValue(matchValue);
        mfc.setMatchTarget(matchTarget);
        mfc.setOutStep(step);
        mfc.setPartClass(partClass);

        ManagerSupport.getData(mfc).setKey(generateMFCKey());
        mfcSupport.addObject(mfc);
        return mfc;
    }

    public synchronized TemplateMFC addByProductMFC(String matchPattern, String matchValue, String matchTarget, 
            String referenceType, Step step, PartClass partClass) throws Exception
    {
        // Type code 5, out-step only, names BY-PRODUCT1, BY-PRODUCT2 and so on.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");
        
        TemplateMFC mfc = new TemplateMFC(this);
        mfc.setType((short) 5);
        mfc.setName(generateMFCItemName("BY-PRODUCT"));
        mfc.setReferenceType(referenceType);
        mfc.setMatchPattern(matchPattern);
        mfc.setMatchValue(matchValue);
        mfc.setMatchTarget(matchTarget);
        mfc.setOutStep(step);
        mfc.setPartClass(partClass);
        
        ManagerSupport.getData(mfc).setKey(generateMFCKey());
        mfcSupport.addObject(mfc);
        return mfc;
    }
    
    /**
     * Returns one less than the smallest key in the list, with 0 as the starting ceiling. Keys {5,
     * -1, -3} give a minimum of -3 and a result of -4; an empty list gives -1. New entries
     * therefore get negative keys, distinct from every key present.
     */
    private long generateMFCKey()
    {
        long nextKey = 0;
        Iterator it = getTemplateMFCs().listIterator();
        while (it.hasNext())
        {
            Keyed mfc = (Keyed)it.next();
            long mfcKey = mfc.getKey();
            nextKey = Math.min(nextKey, mfcKey);
        }

        nextKey -= 1;
        return nextKey;
    }

    /**
     * Linear probe from 1. If OUTPUT1 and OUTPUT2 exist, the result is OUTPUT3; if only OUTPUT2
     * exists, the gap is reused and OUTPUT1 is returned.
     */
    private String generateMFCItemName(String prefix)
    {
        int numberSuffix = 1;
        while (getTemplateMFC(prefix + numberSuffix) != null)
        {
            numberSuffix++;
        }
        String mfcItemName = prefix + numberSuffix;
        return mfcItemName;
    }

    /**
     * Any entry whose successor is the item being removed, compared by identity, has its successor
     * cleared before the removal, so no remaining MFC points at it.
     */
    public synchronized void removeTemplateMFC(TemplateMFC mfcItem)
    {
        Iterator it = mfcSupport.getAllObjects().listIterator();
        TemplateMFC item;

        while (it.hasNext())
        {
            item = (TemplateMFC)it.next();
            if (item.getSuccessor() == mfcItem)
                item.setSuccessor(null);
        }
        mfcSupport.removeObject(mfcItem);
    }

    /**
     * Lookup by generated or stored name such as INPUT1; generateMFCItemName relies on it
     * returning null when the name is unused.
     */
    public synchronized TemplateMFC getTemplateMFC(String name)
    {
        return ((TemplateMFC) mfcSupport.getObject(name));
    }
    public synchronized TemplateMFC getTemplateMFC(long key)
    {
        return ((TemplateMFC) mfcSupport.getObject(key));
    }
    /**
     * A new Vector holding the same MFC objects, so adding to or removing from it does not change
     * the recipe's list.
     */
    public synchronized Vector getTemplateMFCs()
    {
        Vector mfcs = new Vector(mfcSupport.getAllObjects());
        return mfcs;
    }

    // StepCapacity
    public synchronized StepCapacity addStepCapacity(Step step)
    {
        // At most one capacity per step: if an entry with an equal step exists, that entry is
        // returned and nothing is added.
        if (step == null)
            throw new IllegalArgumentException("Required Step missing");

        StepCapacity stepCap = getStepCapacity(step);
        if (stepCap == null)
        {
            stepCap = new StepCapacity(step, this);
            stepCapacitySupport.addObject(stepCap);
        }
        return stepCap;
    }

    public synchronized void removeStepCapacity(StepCapacity capacity)
    {
        stepCapacitySupport.removeObject(capacity);
    }

    /**
     * stepCap is reset to null after every mismatch, so null is returned when no entry matches,
     * when the list is empty or when step is null.
     */
    public synchronized StepCapacity getStepCapacity(Step step)
    {
        StepCapacity stepCap = null;
        
        if (step != null)
        {
            ListIterator it = stepCapacitySupport.getAllObjects().listIterator();
            while (it.hasNext())
            {
                stepCap = (StepCapacity)it.next();
                if (step.equals(stepCap.getStep()))
                    break;
                stepCap = null;
            }
        }
        return stepCap;
    }

    public synchronized Vector getStepCapacities()
    {
        // A new Vector of the current capacity objects; changing it does not change the recipe.
        Vector stepcaps = new Vector(stepCapacitySupport.getAllObjects());
        return stepcaps;
    }

    // Route & ProcessBOM
    public synchronized Route getRoute()
    {
        // The route is resolved through the route support from the stored link key.
        return (Route)routeSupport.getObject();
    }

    /**
     * The route may be replaced only while the recipe has no MFC. With one or more MFCs, a plain
     * Exception without a message is thrown and the route is left unchanged.
     */
    public synchronized void setRoute(Route route)
    throws Exception
    {
        int nbrOfMFCs = getTemplateMFCs().size();
        if (nbrOfMFCs > 0)
            throw new Exception();

        routeSupport.setObject(route);
    }
    /**
     * Skips the MFC-count check that setRoute makes.
     */
    protected synchronized void _setRoute(Route route)
    {
        routeSupport.setObject(route);
    }
    
    // RelatedObject
    public Vector getProductionLines()
    {
        // Delegates to the current route, so a route must be set.
        return getRoute().getProductionLines();
    }    
    
    public synchronized String toString()
    {
        // The display text is the recipe name.
        return getName();
    }

    /**
     * A null privilege is stored as key -1. The old and new keys both go into the change event.
     * Each getInnerData call here flushes every support into the data object first.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long updatePrivilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(updatePrivilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, updatePrivilegeKey);
    }
    /**
     * Same rule as setUpdatePrivilege for the delete privilege key: null becomes -1, and the event
     * carries the old and new keys.
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long deletePrivilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(deletePrivilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, deletePrivilegeKey);
    }

    /**
     * Resolves the stored key through the access privilege manager. A lookup failure is logged and
     * null is returned, not thrown.
     */
    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)getServerImpl().
            getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch (AlleviaException e)
        {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Same lookup for the delete privilege key, with the same null-on-failure behaviour.
     */
    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)getServerImpl().
            getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch (AlleviaException e)
        {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }
    
    /**
     * Reads the name directly from mInnerData, without the flush that getInnerData performs.
     */
    public String getUniqueName()
    {
        return mInnerData.getName();
    }
    
    // For IStatefulObject
    public Response applyTransition(Time time, String transition, String symbolicStateName, String comment, AccessPrivilege privilege)
    {
        // Convenience overload that passes a null STAInstance to the full form.
        return applyTransition(time, transition, symbolicStateName, (STAInstance)null, comment, privilege);
    }

    /**
     * This method and the state-model methods below forward unchanged to the superclass; the
     * synchronized ones add only a lock on this recipe around the call.
     */
    public synchronized Response applyTransition(Time eventTime, String transitionName, String eventType, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(eventTime, transitionName, eventType, staInstance, comment, accessPrivilege);
    }

    public Response changeState(Time time, String transition, String newState, String comment, AccessPrivilege privilege)
    {
        return changeState(time, transition, newState, (STAInstance)null, comment, privilege);
    }

    public synchronized Response changeState(Time eventTime, String transitionName, String currentSymbolicStateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeState(eventTime, transitionName, currentSymbolicStateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time eventTime, String fsmName, FlexibleStateModel newFSM, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(eventTime, fsmName, newFSM, comment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String fsmName)
    {
        return super.getCurrentState(fsmName);
    }

    public synchronized String getCurrentStateName(String fsmName)
    {
        return super.getCurrentStateName(fsmName);
    }

    public synchronized String getCurrentLocalizedStateName(String fsmName)
    {
        return super.getCurrentLocalizedStateName(fsmName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener transitionEventListener)
    {
        super.addTransitionEventListener(transitionEventListener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener transitionEventListener)
    {
        super.removeTransitionEventListener(transitionEventListener);
    }

    /**
     * The two testPreTransitionEventListeners forms are not synchronized; the short form passes a
     * null STAInstance.
     */
    public Response testPreTransitionEventListeners(String transition, String symbolicStateName)
    {
        return super.testPreTransitionEventListeners(transition, symbolicStateName, (STAInstance)null);
    }

    public Response testPreTransitionEventListeners(String transition, String symbolicStateName, STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(transition, symbolicStateName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String fsmName)
    {
        return super.getFlexibleStateModel(fsmName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmName,
            SemanticProperty semanticProperty)
    {
        return super.isSemanticPropertyDefinedForCurrentState(fsmName, semanticProperty);
    }

    /**
     * Returns the first MFC in list order whose final-product flag is set, or null if none is set.
     */
    public TemplateMFC getFinalProductTemplateMFC()
    {
        TemplateMFC templateFinalProduct = null;
        Vector mfcs = getTemplateMFCs();
        for (int i = 0; i < mfcs.size(); i++)
        {
            TemplateMFC mfc = (TemplateMFC)mfcs.get(i);
            if (mfc.isFinalProduct())
            {
                templateFinalProduct = mfc;
                break;
            }
        }
        return templateFinalProduct;
    }    
      
    /*
     * The inject methods map/convert a TemplateMFC into a MasterRecipe MFC.
     */

    private void injectMFCintoMasterRecipe(MasterRecipe mr, ProcessBomItem pbi, TemplateMFC tMFC, boolean cloneParameters) throws Exception
    {
        // The type code chooses the MasterRecipe add method, matching codes 1 to 5 of the add*MFC
        // methods above. Transfer passes both steps, input only the in-step, the others only the
        // out-step. Any other code leaves mfc null, so nothing is added or copied.
        MFC mfc = null;
        
        switch (tMFC.getType())
        {
            case 1 :
                mfc = mr.addInputMFC(pbi, tMFC.getInStep());
                break;
                
            case 2 :
                mfc = mr.addTransferMFC(pbi, tMFC.getOutStep(), tMFC.getInStep());
                break;
                
            case 3 :
                mfc = mr.addOutputMFC(pbi, tMFC.getOutStep());
                break;
                
            case 4 :
                mfc = mr.addCoProductMFC(pbi, tMFC.getOutStep());
                break;
                
            case 5 :
                mfc = mr.addByProductMFC(pbi, tMFC.getOutStep());
                break;
        }
        
        // Name, category and description are always copied. The carrier class is copied only when
        // the new MFC accepts one, UDAs always, and parameters only when cloneParameters is true.
        if (mfc != null)
        {
            mfc.setName(tMFC.getName());
            mfc.setCategory(tMFC.getCategory());
            mfc.setDescription(tMFC.getDescription());

            if (mfc.canSetCarrierClass())
                mfc.setCarrierClass(tMFC.getCarrierClass());

            copyUDAToMFC(tMFC, mfc);
            if (cloneParameters)
            {
                copyParameterToMFC(tMFC, mfc);            
            }
        }
    }
    
    /**
     * Same type-code mapping and copying as the ProcessBomItem overload, but the MasterRecipe
     * entry is created from a Part.
     */
    private void injectMFCintoMasterRecipe(MasterRecipe mr, Part part, TemplateMFC tMFC, boolean cloneParameters) throws Exception
    {
        MFC mfc = null;
        switch (tMFC.getType())
        {
            case 1 :
                mfc = mr.addInputMFC(part, tMFC.getInStep());
                break;
            case 2 :
                mfc = mr.addTransferMFC(part, tMFC.getOutStep(), tMFC.getInStep());
                break;
            case 3 :
                mfc = mr.addOutputMFC(part, tMFC.getOutStep());
                break;
            case 4 :
                mfc = mr.addCoProductMFC(part, tMFC.getOutStep());
                break;
            case 5 :
                mfc = mr.addByProductMFC(part, tMFC.getOutStep());
                break;
        }

        if (mfc != null)
        {
            mfc.setName(tMFC.getName());
            mfc.setCategory(tMFC.getCategory());
            mfc.setDescription(tMFC.getDescription());

            if (mfc.canSetCarrierClass())
                mfc.setCarrierClass(tMFC.getCarrierClass());

            // Copy the UDA
            copyUDAToMFC(tMFC, mfc);
            if (cloneParameters)
                copyParameterToMFC(tMFC, mfc);
        }
    }
    
    /*
     * Look up, in the cloned routes, a step with the same name (case-insensitive) as the original step
     */
   
    private Step findStepInClonedRoute(HashMap<String,Route> clonedRouteList, Step origStep)
    {
        // Compares step names across every route in the cloned map, ignoring case, and returns
        // null when no name matches. The map keys themselves are not used in the comparison.
        Step newStep = null;
        for (String name : clonedRouteList.keySet())
        {
            Route route = clonedRouteList.get(name);
            Vector steps = route.getSteps(); 
            for (int i = 0; i < steps.size(); i++)
            {
                Step sourceStep = (Step)steps.get(i);
                if (sourceStep.getName().equalsIgnoreCase(origStep.getName()))
                {
                    newStep = sourceStep;
                    break;
                }
            }
        }
        return newStep;
    }
    
    /**
     * Builds a CRLF-separated dump listing this recipe's route, its steps and each MFC's in/out
     * step as name/key pairs, then the same for the MasterRecipe. This lets keys be compared after
     * route cloning. Both recipes must have a route.
     */
    public String printDebugInfo(MasterRecipe mr)
    {
        StringBuffer result = new StringBuffer();
        
        result.append("TemplateRecipe "+getName()+"/"+getKey()+"\r\n");
        Route route = this.getRoute();
        result.append("TR Route "+route.getName()+"/"+route.getKey()+"\r\n");
        Vector steps = route.getSteps();
        for (int i = 0;i<steps.size(); i++)
        {
            Step step = (Step)steps.get(i);
            result.append("TR Step "+step.getName()+"/"+step.getKey()+"\r\n");            
        }
        
        Vector mfcs = this.getTemplateMFCs();
        for (int i = 0;i<mfcs.size(); i++)
        {
            TemplateMFC tMFC = (TemplateMFC)mfcs.get(i);
            Step inStep = tMFC.getInStep();
            if (inStep != null)
                result.append("TR "+tMFC.getName()+" INSTEP "+inStep.getName()+"/"+inStep.getKey()+"\r\n");            
            Step outStep = tMFC.getOutStep();
            if (outStep != null)
                result.append("TR "+tMFC.getName()+" OUTSTEP "+outStep.getName()+"/"+outStep.getKey()+"\r\n");
        }
        
        route = mr.getRoute();
        result.append("MR Route "+route.getKey()+" name "+route.getName()+"\r\n");
        steps = route.getSteps();
        for (int i = 0;i<steps.size(); i++)
        {
            Step step = (Step)steps.get(i);
            result.append("MR Step "+step.getName()+"/"+step.getKey()+"\r\n");            
        }
        
        mfcs = mr.getMFCs();
        for (int i = 0;i<mfcs.size(); i++)
        {
            MFC tMFC = (MFC)mfcs.get(i);
            Step inStep = tMFC.getInStep();
            if (inStep != null)
                result.append("MR "+tMFC.getName()+" INSTEP "+inStep.getName()+"/"+inStep.getKey()+"\r\n");            
            Step outStep = tMFC.getOutStep();
            if (outStep != null)
                result.append("MR "+tMFC.getName()+" OUTSTEP "+outStep.getName()+"/"+outStep.getKey()+"\r\n");
        }
        
        return result.toString();
    }
    
    /**
     * Rebinds each MasterRecipe MFC's in-step and out-step to the step of the same name in the
     * cloned routes. A step with no counterpart throws an Exception naming the MFC and the step.
     * In parameter step scopes, unmatched steps are dropped instead: a scope of [Mix, Pack]
     * becomes [Mix] when only Mix was cloned.
     */
    private void updateMRWithClonedRoute(MasterRecipe mr, HashMap<String,Route> clonedRouteList) throws Exception
    {
        Vector mfcs = mr.getMFCs();
        for (int i = 0;i<mfcs.size(); i++)
        {
            MFC tMFC = (MFC)mfcs.get(i);
            Step inStep = tMFC.getInStep();
            if (inStep != null)
            {
                Step newStep = findStepInClonedRoute(clonedRouteList, inStep);                
                if (newStep != null)
                    tMFC.setInStep(newStep);
                else
                    throw new Exception("MFC "+tMFC.getName()+" Step cloning error ("+inStep.getName()+"/"+inStep.getKey()+")");               
            }

            Step outStep = tMFC.getOutStep();
            if (outStep != null)
            {
                Step newStep = findStepInClonedRoute(clonedRouteList, outStep);
                if (newStep != null)
                    tMFC.setOutStep(newStep);
                else
                    throw new Exception("MFC "+tMFC.getName()+" Step cloning error ("+outStep.getName()+"/"+outStep.getKey()+")");               
            }

            // Step scope of the MFC parameters must point into the cloned routes too
            Parameter[] mfcClonedParams = tMFC.getParameters();
            if (mfcClonedParams != null)
            {
                for (int j = 0; j < mfcClonedParams.length; j++)
                {
                    Vector clonedSteps = new Vector();
                    Vector originalSteps = mfcClonedParams[j].getSteps();
                    for (int k = 0; k < originalSteps.size(); k++)
                    {
                        Step clonedStep = findStepInClonedRoute(clonedRouteList, (Step)originalSteps.get(k));
                        if (clonedStep != null)
                            clonedSteps.add(clonedStep);
                    }
                    mfcClonedParams[j].setSteps(clonedSteps);
                }
            }
        }
    }
    
    /**
     * Builds the MasterRecipe header: the route (cloned or shared), name, category, description,
     * UDAs, optional recipe-level parameters and all step capacities. Nothing is saved.
     * clonedRouteList is filled by Route.makeCopy and reused later by updateMRWithClonedRoute.
     */
    private MasterRecipe createUnsavedMasterRecipe(String recipeName, ProcessBillOfMaterials pbom, boolean copyParameter, boolean cloneRoute, HashMap<String,Route> clonedRouteList) throws Exception
    {        
        MasterRecipe mr = null;
        Route clonedRoute = null;

        if (cloneRoute)
        {
            // Spaces in the recipe name become underscores, so the name Mix A gives the cloned
            // route name Mix_A_Route.
            String clonedName = recipeName.replaceAll(" ", "_")+"_Route";
            // We clone the route
            clonedRoute = Route.makeCopy(this.getRoute(), clonedName, clonedRouteList);            
            // A null copy stops the whole creation with an Exception before any MasterRecipe
            // exists.
            if (clonedRoute == null)
                throw new Exception("Cannot clone the Route");            

            mr = new MasterRecipe(pbom, clonedRoute, this.getServer());
            
        }
        else
        {
            mr = new MasterRecipe(pbom, this.getRoute(), this.getServer());
        }

        mr.setName(recipeName);
        mr.setCategory(this.getCategory());
        mr.setDescription(this.getDescription());
        
        // Copy the UDA
        copyUDAToMasterRecipe(mr);

        // Parameters are deep-copied through a byte-array round trip, so the new recipe does not
        // share DParameter objects with this template. A failure on one parameter is dispatched
        // and the loop goes on with the next; a failure reading the list is logged and the copy is
        // skipped.
        if (copyParameter)
        {
            try
            {
	            Parameter[] parameters = getParameters();
	            if (parameters != null && parameters.length > 0)
	            {
	                EventLog.Write(" Copying "+parameters.length+" parameters from "+getName()+" to new MasterRecipe "+recipeName);
	                int size = parameters.length;
	                for (int i = 0; i < size; i++)
	                {
	                    // Need to clone the Parameter
	                    DParameter parameter = (DParameter)parameters[i].getInnerData();
	                    try
	                    {
	                        byte[] byteMap = Utility.toByteArray(parameter);
	                        DParameter clonedParameter = (DParameter)Utility.fromByteArray(byteMap);
	                        // The owner key is set to this template's key, and the owner type is
	                        // derived from the MasterRecipe. The modification flag is reset to 0,
	                        // and the copy becomes the inner data of a parameter added under the
	                        // same name.
	                        clonedParameter.setOwnerKey(this.getKey());
	                        clonedParameter.setOwnerType(ClassUtility.toObjectType(mr));
	                        clonedParameter.setModificationFlag((short)0);
	                        Parameter param = mr.addParameter(clonedParameter.getName());
	                        param.setInnerData(clonedParameter);
	                    }
	                    catch (Exception e)
	                    {
	                        EventLog.dispatchException(e, this, "createUnsavedMasterRecipe");
	                    }
	                }
	            }
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "createUnsavedMasterRecipe - copy Parameters");
            }
            
            // Steps associated with the cloned Parameter must be changed
            if (cloneRoute)
            {
                // Recipe-level parameter step scopes are remapped by name into the cloned route.
                // Steps without a counterpart are left out of the new scope instead of causing an
                // error.
                Parameter[] clonedMRParams = mr.getParameters();
                if (clonedMRParams != null)
                {
                    for (int i = 0;i<clonedMRParams.length; i++)
                    {
                        Vector clonedSteps = new Vector();
                        Parameter clonedParam = clonedMRParams[i];
                        Vector originalSteps = clonedParam.getSteps();
                        for (int j = 0;j<originalSteps.size(); j++)
                        {
                            Step originalStep = (Step)originalSteps.get(j);
                            Step clonedStep = findStepInClonedRoute(clonedRouteList, originalStep);
                            if (clonedStep != null)      
                                clonedSteps.add(clonedStep);
                        }            
                        clonedParam.setSteps(clonedSteps);
                    }                    
                }
                
                // Now update the MFC parameter lists
                Vector mfcs = mr.getMFCs();
                // Same remapping for the parameters of the MFCs the MasterRecipe holds at this
                // point; updateMRWithClonedRoute repeats it once the template MFCs have been
                // injected.
                for (int i = 0;i<mfcs.size(); i++)
                {
                    MFC tMFC = (MFC)mfcs.get(i);
                    Parameter[] mfcClonedParams = tMFC.getParameters();

                    if (mfcClonedParams != null && mfcClonedParams.length > 0)
                    {
                        // Step scope of the Parameter must be updated
                        for (int j = 0; j < mfcClonedParams.length; j++)
                        {
                            Vector clonedSteps = new Vector();
                    
                            Parameter clonedParam = mfcClonedParams[j];
                            Vector originalSteps = clonedParam.getSteps();
                            for (int k = 0;k<originalSteps.size(); k++)
                            {
                                Step originalStep = (Step)originalSteps.get(k);
                                Step clonedStep = findStepInClonedRoute(clonedRouteList, originalStep);
                                if (clonedStep != null)      
                                    clonedSteps.add(clonedStep);
                            }            
                            clonedParam.setSteps(clonedSteps);
                        }                
                    }                    
                }
            }
        }
        
        // Copy the StepCapacity
        try
        {
            // Step capacities are copied whether or not parameters are. An exception logs and
            // abandons the remaining capacities, but the recipe is still returned.
            Vector stepCapacities = getStepCapacities();
            EventLog.Write(" Copying "+stepCapacities.size()+" Step Capacity from "+getName()+" to new MasterRecipe "+recipeName);
            for (int i = 0; i < stepCapacities.size(); i++)
            {
                StepCapacity sc = (StepCapacity)stepCapacities.get(i);
                mr.copyStepCapacity(sc);
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "createUnsavedMasterRecipe - copy StepCapacity");
        }
        
        return mr;
    }
    
    /**
     * One entry per BOM item, in BOM order, so a part used by two items appears twice.
     */
    private Vector<Part> getPartsInPBOM(Vector<ProcessBomItem> bomitems)
    {
        Vector<Part> partsInPBOM = new Vector<Part>();
        for (int i = 0;i<bomitems.size(); i++)
        {
            ProcessBomItem bomItem = bomitems.get(i);
            partsInPBOM.add(bomItem.getPart());
        }
        return partsInPBOM;
    }
    
    /**
     * Matches on part key. The output is ordered by part and then by item, and an item repeats if
     * its part occurs more than once in parts: parts [P1, P1] with one P1 item give that item
     * twice.
     */
    private ArrayList<ProcessBomItem> getBomItemsContainingParts(ArrayList<Part> parts, Vector<ProcessBomItem> bomitems)
    {
        ArrayList<ProcessBomItem> result = new ArrayList<ProcessBomItem>();
        for (Part part : parts)
        {
            for (int i = 0;i<bomitems.size(); i++)
            {
                ProcessBomItem bomItem = bomitems.get(i);
                if (part.getKey() == bomItem.getPart().getKey())
                    result.add(bomItem);
            }            
        }
        return result;
    }
    
    private ArrayList<ProcessBomItem> matchTemplateMFCPartClassToProcessBomItems(Vector<ProcessBomItem> pbomItems, TemplateMFC tMFC)
    {
        ArrayList<ProcessBomItem> selectedBomItems = new ArrayList();
        for (int i = 0;i<pbomItems.size(); i++)
        {
            ProcessBomItem pbomItem = pbomItems.get(i);
            Part part = pbomItem.getPart();
            if (tMFC.isPartInPartClass(part))
            {
                // For now we will match the part category to the PartClass
                String partCategory = part.getCategory();
                String partClass = tMFC.getPartClass().getCategory(); 
                if (partCategory != null && partClass != null && partCategory.equalsIgnoreCase(partClass))
                     selectedBomItems.add(pbomItem);
            }
        }        
        return selectedBomItems;
    }
    
    /**
     * Selects BOM items whose name matches the MFC's value under STARTS_WITH, ENDS_WITH, EQUALS or
     * CONTAINS. The pattern name is compared ignoring case, but the value is compared with case.
     * Value RM- with STARTS_WITH selects RM-100 but not rm-100; a null value or an unknown pattern
     * selects nothing.
     */
    private ArrayList<ProcessBomItem> matchTemplateMFCToProcessBomItems(Vector<ProcessBomItem> pbomItems, TemplateMFC tMFC)
    {
        ArrayList<ProcessBomItem> selectedBomItems = new ArrayList();
        for (int i = 0;i<pbomItems.size(); i++)
        {
            ProcessBomItem pbomItem = pbomItems.get(i);
            String bomItemName = pbomItem.getBomItemName();
            String pattern = tMFC.getMatchPattern();
            String value = tMFC.getMatchValue();

            if (bomItemName == null)
                EventLog.writeError("Illegal ProcessBomItem (getBomItemName returned NULL) "+pbomItem.getKey());

            if (value != null && (("STARTS_WITH".equalsIgnoreCase(pattern) && bomItemName.startsWith(value)) ||
                                  ("ENDS_WITH".equalsIgnoreCase(pattern)   && bomItemName.endsWith(value)) ||
                                  ("EQUALS".equalsIgnoreCase(pattern)      && bomItemName.equals(value)) ||
                                  ("CONTAINS".equalsIgnoreCase(pattern)    && (bomItemName.indexOf(value) >= 0 ))))
            {
                selectedBomItems.add(pbomItem);
            }
        }        
        return selectedBomItems;
    }
    
    /**
     * A part qualifies only when the MFC's part class contains it and the part's category equals
     * the part class category ignoring case; a null category on either side excludes it.
     */
    private ArrayList<Part> matchTemplateMFCPartClassToParts(Vector<Part> parts, TemplateMFC tMFC)
    {
        ArrayList<Part> selectedParts = new ArrayList();
        for (int i = 0; i < parts.size(); i++)
        {
            Part part = parts.get(i);
            if (tMFC.isPartInPartClass(part))
            {
                // For now we will match the part category to the PartClass
                String partCategory = part.getCategory();
                String partClass = tMFC.getPartClass().getCategory(); 
                if (partCategory != null && partClass != null && partCategory.equalsIgnoreCase(partClass))
                     selectedParts.add(part);
            }
        }        
        return selectedParts;
    }

    /**
     * Same four patterns as the BOM item matcher, applied to part numbers, with the same case
     * rules and the same empty result for a null value or an unknown pattern.
     */
    private ArrayList<Part> matchTemplateMFCToParts(Vector<Part> parts, TemplateMFC tMFC)
    {
        ArrayList<Part> selectedParts = new ArrayList();
        for (int i = 0; i < parts.size(); i++)
        {
            Part part= parts.get(i);
            String partNumber = part.getPartNumber();
            String pattern = tMFC.getMatchPattern();
            String value = tMFC.getMatchValue();
            if (value != null && (("STARTS_WITH".equalsIgnoreCase(pattern) && partNumber.startsWith(value)) ||
                                       ("ENDS_WITH".equalsIgnoreCase(pattern) && partNumber.endsWith(value)) ||
                                       ("EQUALS".equalsIgnoreCase(pattern) && partNumber.equals(value)) ||
                                       ("CONTAINS".equalsIgnoreCase(pattern) && (partNumber.indexOf(value) >= 0 ))))
            {
                selectedParts.add(part);
            }
        }        
        return selectedParts;
    }
    
    /**
     * Only MFCs with reference type code 110 are considered. PBOM matches item names; PART matches
     * numbers of parts used in the BOM and maps them back to items; PARTCLASS queries part classes
     * by name and gathers items whose parts belong to any of them. Other targets, or PART on an
     * empty BOM, get no map entry.
     */
    public HashMap<TemplateMFC,ArrayList<ProcessBomItem>> mapTemplateMFCsToProcessBom(ProcessBillOfMaterials pbom)
    {
        HashMap<TemplateMFC,ArrayList<ProcessBomItem>> map = new HashMap<TemplateMFC,ArrayList<ProcessBomItem>>();
                
        // Needed for PARTCLASS
        Vector<ProcessBomItem> processBomItems = pbom.getBomItems();
        Vector<Part> partInPBOM = getPartsInPBOM(processBomItems);
        
        // First get the template MFC
        Vector mfcs = getTemplateMFCs();
        for (int i = 0; i < mfcs.size(); i++)
        {
            TemplateMFC tMFC = (TemplateMFC)mfcs.get(i);
            
            short refType = tMFC.getReferenceTypeCode();
            String matchTarget = tMFC.getMatchTarget();
            if (110 == refType)
            {
                if ("PBOM".equalsIgnoreCase(matchTarget))
                {
                    // the pattern matching is done on the item name
                    ArrayList<ProcessBomItem> selectedBomItemList = matchTemplateMFCToProcessBomItems(processBomItems, tMFC);
                    map.put(tMFC, selectedBomItemList);                                      
                }
                else if ("PART".equalsIgnoreCase(matchTarget))
                {
                    // we must filter the one used only in the PBOM
                    if (partInPBOM.size() > 0)
                    {
                        ArrayList<Part> selectedParts = matchTemplateMFCToParts(partInPBOM,tMFC);
                        ArrayList<ProcessBomItem> bomItems = getBomItemsContainingParts(selectedParts, processBomItems);
                        map.put(tMFC, bomItems);
                    }
                }
                else if ("PARTCLASS".equalsIgnoreCase(matchTarget))
                {
                    // the pattern matching is done on the PartClass name
                    String partClassName = tMFC.getMatchValue();
                    String pattern = tMFC.getMatchPattern();
                    try
                    {
                        ServerImpl server = getServerImpl();
                        PartClassFilter filter = new PartClassFilter(server);
                        // Any pattern other than the three named ones, including null, becomes a
                        // contains filter here, unlike the item and part matchers, which select
                        // nothing for an unknown pattern.
                        if ("STARTS_WITH".equalsIgnoreCase(pattern))
                            filter.forNameStartingWith(partClassName);
                        else if ("EQUALS".equalsIgnoreCase(pattern))
                            filter.forNameEqualTo(partClassName);                        
                        else if ("ENDS_WITH".equalsIgnoreCase(pattern))
                            filter.forNameEndingWith(partClassName);
                        else
                            filter.forNameContaining(partClassName);

                        // A database failure on this query is logged, and the MFC keeps whatever
                        // items earlier classes had already added, or no entry at all.
                        Vector<PartClass> partClasses = (Vector<PartClass>)server.getPartClassManager().getObjectsFromDB(filter);
                        for (PartClass clazz : partClasses)
                        {
                            Vector<Part> parts = clazz.getParts();
                            ArrayList<Part> partList = new ArrayList<Part>();
                            partList.addAll(parts);
                            ArrayList<ProcessBomItem> bomItems = getBomItemsContainingParts(partList,processBomItems);
                            // The BOM items of every class found are gathered under this MFC, in the
                            // order the database returned the classes, each item listed once.
                            ArrayList<ProcessBomItem> mapped = map.get(tMFC);
                            if (mapped == null)
                                map.put(tMFC, bomItems);
                            else
                                for (ProcessBomItem item : bomItems)
                                    if (!mapped.contains(item))
                                        mapped.add(item);
                        }
                    }
                    catch (AlleviaException e)
                    {
                        e.printStackTrace();
                        EventLog.logException(e, this, "Error when loading the material");
                    }
                }
            }
        }        
        return map;
    }

    /**
     * Only reference type code 21 is considered: PART matches part numbers, PARTCLASS uses
     * part-class membership plus category, and other targets get no entry.
     */
    public HashMap<TemplateMFC,ArrayList<Part>> mapTemplateMFCsToPartList(Vector<Part> parts)
    {
        HashMap<TemplateMFC,ArrayList<Part>> map = new HashMap<TemplateMFC,ArrayList<Part>>();
                
        // First get the template MFC
        Vector mfcs = getTemplateMFCs();
        for (int i = 0; i < mfcs.size(); i++)
        {
            TemplateMFC tMFC = (TemplateMFC)mfcs.get(i);
            
            short refType = tMFC.getReferenceTypeCode();
            if (21 == refType)
            {
                String matchTarget = tMFC.getMatchTarget();
                if ("PART".equalsIgnoreCase(matchTarget))
                {
		            ArrayList<Part> selectedPartList = matchTemplateMFCToParts(parts, tMFC);
		            map.put(tMFC, selectedPartList);                                      
                }
		        else if ("PARTCLASS".equalsIgnoreCase(matchTarget))
		        {
		            ArrayList<Part> selectedPartList = matchTemplateMFCPartClassToParts(parts, tMFC);
		            map.put(tMFC, selectedPartList);                                      
		        }
            }
        }        
        return map;
    }

    public MasterRecipe createMasterRecipe_(String name, 
                                            ProcessBillOfMaterials pbom,
                                            boolean cloneParameter,
                                            boolean cloneRoute)
    throws Exception
    {
        Vector parts = new Vector();
        // The part list holds only the part the PBOM produces.
        parts.add(pbom.getPartProduced());
        return createMasterRecipe_(name, pbom, parts, cloneParameter, cloneRoute);
    }

    public MasterRecipe createMasterRecipe_(String name, 
                                            ProcessBillOfMaterials pbom,
                                            Vector<Part> parts,
                                            boolean cloneParameter,
                                            boolean cloneRoute)
    throws Exception
    {
        // The new MasterRecipe produced part must always be present
        if (!parts.contains(pbom.getPartProduced()))
            parts.add(pbom.getPartProduced());

        HashMap<String, Route> clonedRouteList = new HashMap();
        
        // The header is built first, and the cloned routes it records are needed by the final step
        // remapping.
        MasterRecipe mr = createUnsavedMasterRecipe(name, pbom, cloneParameter, cloneRoute, clonedRouteList);

        // Now for each MFC, determine associated PBI
        try
        {
            // MFCs are injected in HashMap iteration order, not in the template's list order.
            HashMap<TemplateMFC,ArrayList<ProcessBomItem>> map1 = mapTemplateMFCsToProcessBom(pbom);        
            Iterator it = map1.keySet().iterator();
            while (it.hasNext())
            {
                TemplateMFC tMFC = (TemplateMFC)it.next();
                ArrayList associatedPBI = (ArrayList)map1.get(tMFC);
                // Only an unambiguous match injects an MFC. Zero or several matches are only
                // logged: a STARTS_WITH RM rule that hits RM-1 and RM-2 adds nothing.
                if (associatedPBI.size() == 1)
                {
                    injectMFCintoMasterRecipe(mr, (ProcessBomItem)associatedPBI.get(0), tMFC, cloneParameter);
                }
                else
                {
                    EventLog.Write("TemplateMFC "+tMFC.getName()+" ["+tMFC.getMatchPattern()+
                                   ","+tMFC.getMatchValue()+"] "+" mapped to "+associatedPBI.size()+
                                   " ProcessBomItem.");
                }
            }
        }
        catch (Exception e)
        {
            // The exception is rethrown unchanged; the recipe built so far is not returned.
            throw e;
        }            

        // Now for each MFC, determine associated Part
        try
        {
            HashMap<TemplateMFC,ArrayList<Part>> map2 = mapTemplateMFCsToPartList(parts);        
            Iterator it = map2.keySet().iterator();
            while (it.hasNext())
            {
                TemplateMFC tMFC = (TemplateMFC)it.next();
                ArrayList associatedParts = (ArrayList)map2.get(tMFC);
                // Same single-match rule for the part-based mapping, which considers only
                // reference type code 21.
                if (associatedParts.size() == 1)
                {
                    injectMFCintoMasterRecipe(mr, (Part)associatedParts.get(0), tMFC, cloneParameter);
                }
                else
                {
                    EventLog.Write("TemplateMFC "+tMFC.getName()+" ["+tMFC.getMatchPattern()+
                                   ","+tMFC.getMatchValue()+"] "+" mapped to "+associatedParts.size()+
                                   " Parts.");
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }            

        // Runs last so that MFCs from both injection passes are rebound to cloned steps; with a
        // shared route it is skipped.
        if (cloneRoute)
            // fix up the MFC steps to point into the cloned route
            updateMRWithClonedRoute(mr, clonedRouteList);
    
        return mr;
    }

    public Response createMasterRecipe(String name, ProcessBillOfMaterials pbom, boolean cloneParameter, boolean cloneRoute)
    {
        Response response = new Response();
        try
        {
            // Any exception becomes an error Response through ErrorHandling. This overload also
            // prints the stack trace; the parts overload does not.
            response.setResult(createMasterRecipe_(name, pbom, cloneParameter, cloneRoute));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response = ErrorHandling.createResponse(this, e);
        }
        return response;
    }

    public Response createMasterRecipe(String name, ProcessBillOfMaterials pbom, Vector<Part> parts, boolean cloneParameter, boolean cloneRoute)
    {
        Response response = new Response();
        try
        {
            // Same conversion of the result or exception into a Response; the caller's parts
            // Vector may gain the produced part.
            response.setResult(createMasterRecipe_(name, pbom, parts, cloneParameter, cloneRoute));
        }
        catch (Exception e)
        {
            response = ErrorHandling.createResponse(this, e);
        }
        return response;
    }

    /**
     * Copies each UDA by name, taking each item's toString as the name. A name that fails to read
     * or write is logged, and the rest are still copied.
     */
    private void copyUDAToMasterRecipe(MasterRecipe mr)
    {
        // Get the UDA
        UDAInstance instance = getUDA();
        if (instance != null)
        {
            Vector names = (Vector) instance.getItems();
            Iterator it = names.iterator();
            while (it.hasNext())
            {
                Object nameObj = it.next();
                String name = nameObj.toString();
                try
                {
                    Object value = instance.getUDA(name);
                    mr.setUDA(value, name);
                }
                catch (Exception e)
                {
                    EventLog.writeError("copyUDAToMasterRecipe "+name+": "+e.getMessage());
                }
            }
        }
    }
    
    /**
     * Same name-by-name UDA copy from a template MFC to the new MFC; a template MFC without a UDA
     * support copies nothing.
     */
    private void copyUDAToMFC(TemplateMFC sourceMFC, MFC destMFC)
    {
        UDAInstance instance = sourceMFC.getUDA();
        if (instance != null)
        {
            Vector names = (Vector) instance.getItems();
            Iterator it = names.iterator();
            while (it.hasNext())
            {
                Object nameObj = it.next();
                String name = nameObj.toString();
                try
                {
                    Object value = instance.getUDA(name);
                    destMFC.setUDA(value, name);
                }
                catch (Exception e)
                {
                    EventLog.writeError("copyUDAToMFC "+name+": "+e.getMessage());
                }
            }
        }
    }
    
    /**
     * Same byte-array deep copy as the recipe-level parameters. The owner key is this template's
     * key, the owner type comes from the destination MFC, and a failing parameter is dispatched
     * while the others continue.
     */
    private void copyParameterToMFC(TemplateMFC sourceMFC, MFC destMFC)
    {
        try
        {
            Parameter[] parameters = sourceMFC.getParameters();
            if (parameters != null && parameters.length > 0)
            {
                int size = parameters.length;
                for (int i = 0; i < size; i++)
                {
                    // Need to clone the Parameter
                    DParameter parameter = (DParameter)parameters[i].getInnerData();
                    try
                    {
                        byte[] byteMap = Utility.toByteArray(parameter);
                        DParameter clonedParameter = (DParameter)Utility.fromByteArray(byteMap);
                        clonedParameter.setOwnerKey(this.getKey());
                        clonedParameter.setOwnerType(ClassUtility.toObjectType(destMFC));
                        clonedParameter.setModificationFlag((short)0);
                        Parameter param = destMFC.addParameter(clonedParameter.getName());
                        param.setInnerData(clonedParameter);
                    }
                    catch (Exception e)
                    {
                        EventLog.dispatchException(e, this, "createUnsavedMasterRecipe");
                    }
                }
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "createUnsavedMasterRecipe - copy Parameters");
        }
    }    
}
