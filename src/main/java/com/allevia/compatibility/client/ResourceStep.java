/*
 * Client-side model of one step in a resource route, wrapping a DResourceStep data object. Flags
 * and layout values are read from and written to that data object directly, with a property change
 * fired on each write. References to a form, a resource condition, data collection sets and work
 * instructions are held by support objects built in initialize and copied back into the data
 * object by getInnerData. Arcs, neighbouring steps, category and description come from the parent,
 * cast to ResourceRoute, and equipment history is fetched from the server lazily and cached until
 * cleared.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceStep;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////
///
/// Class: ResourceStep
/// 
public class ResourceStep
    extends Dependent
    implements IBoundObject,
               IDataCollection,
               ILinkObject,
               INamedUDA,
               IWorkInstruction
{

    protected static final int TOTAL_UDA_COLUMN = 5;

    ////////////////////////////////////////////////////////////
    private DResourceStep dResourceStep;

    ////////////////////////////////////////////////////////////
    private UDAInstance            udaSupport;
    /**
     * Holds the resource condition reference, built in initialize from the stored key.
     */
    private ResourceConditionSupport resCondSupport;
    private FormSupport            formSupport;
    private DCSDefinitionListSupport dcsSupport;
    private WorkInstructionListSupport wiSupport;

    /** cached copy of previous equipment history for this resource step */
    private transient Vector m_equipmentHistory = null;

    ////////////////////////////////////////////////////////////
    ///
    /// ResourceStep
    ///
    
    protected ResourceStep(Categorical parent, ResourceCondition condition)
    {
        // Delegates to the data constructor first, because setResourceCondition needs the
        // resCondSupport that initialize creates there.
        this(new DResourceStep(), parent);

        markNew();
        setResourceCondition(condition);

        // When the condition is deleted, this step removes itself from its parent route; saves and
        // refreshes are ignored.
        condition.addKeyedStatusListener
            (new KeyedStatusListener()
             {
                 public void objectSaved  (KeyedStatusEvent event) { }
                 public void objectRefreshed(KeyedStatusEvent event) { }
                 public void objectDeleted(KeyedStatusEvent event)
                 {
                    ((ResourceRoute)getParent()).remove(ResourceStep.this);
                 }
             });
    }

    protected ResourceStep(DResourceStep data, Categorical parent)
    {
        super(data, parent);

        dResourceStep = data;
        initialize(data);
    }

    public String getClassType()
    {
        return "ResourceStep";
    }
    
    protected Object getInnerData()
    {
        // The superclass return value is ignored; this method returns dResourceStep after copying
        // each support's current keys into it.
        super.getInnerData();

        dResourceStep.setUserDefinedAttributes(udaSupport.getInnerData());
        dResourceStep.setInitialFormKey(formSupport.getInnerData());
        dResourceStep.setResourceConditionKey(resCondSupport.getInnerData());

        dResourceStep.setDcsKeys(dcsSupport.getInnerData());
        // Each list's changed flag is recorded alongside its keys.
        dResourceStep.setDcsKeysChanged(dcsSupport.isChanged());

        dResourceStep.setWorkInstructionKeys(wiSupport.getInnerData());
        dResourceStep.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dResourceStep;
    }

    protected void setInnerData(DResourceStep data)
    {
        super.setInnerData(data);

        // Old supports are torn down only when data was already held: three get cleanup and all
        // five references are dropped before being rebuilt.
        if (dResourceStep != null)
        {
            udaSupport.cleanup();
            dcsSupport.cleanup();
            wiSupport.cleanup();
            udaSupport = null;
            formSupport = null;
            dcsSupport = null;
            resCondSupport = null;
            wiSupport = null;
        }
        
        this.dResourceStep = data;
        // A null data object leaves the supports null and fires no refresh.
        if (dResourceStep != null)
        {
            initialize(dResourceStep);
            fireRefreshed();
        }
    }

    /**
     * Each support starts from the matching key or key list held in p; the same five are rebuilt
     * whenever setInnerData receives new data.
     */
    private void initialize(DResourceStep p)
    {
        udaSupport   = new UDAInstance(this, p.getUserDefinedAttributes());
        formSupport  = new FormSupport(this, p.getInitialFormKey());
        dcsSupport   = new DCSDefinitionListSupport(this, p.getDcsKeys());
        resCondSupport = new ResourceConditionSupport(this, p.getResourceConditionKey());
        wiSupport    = new WorkInstructionListSupport(this, p.getWorkInstructionKeys());
    }

    
    ////////////////////////////////////////////////////////////
    ///
    /// INamedUDA
    ///

    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Lookup and update of named attributes are both handled by udaSupport.
     */
    public Object getUDA(String s)
        throws AlleviaException
    {
        return udaSupport.getUDA(s);
    }

    public void setUDA(Object s, String s1)
        throws AlleviaException
    {
        udaSupport.setUDA(s, s1);
    }

    ////////////////////////////////////////////////////////////
    ///
    /// Operational aspects
    ///
    
    protected void removeObject(Keyed obj)
    {
        // A deleted reference is detached by type: a form clears the single form slot, while a
        // data collection set or work instruction is removed from its list; other types are
        // ignored.
        if (obj instanceof DeAnzaForm)
        {
            setForm(null);
        }        
        else if (obj instanceof DataCollectionSet)
        {
            dcsSupport.removeObject(obj);
        }
        else if (obj instanceof WorkInstruction)
        {
            wiSupport.removeObject(obj);
        }
    }

    ///////////////////////////////////////////////////////////
    /// Many-to-Many relations
    ///
    
    public void addDataCollection(DataCollectionSet defn)
    {
        dcsSupport.addObject(defn);
    }

    public void removeDataCollection(DataCollectionSet defn)
    {
        dcsSupport.removeObject(defn);
    }

    public Vector getDataCollections()
    {
        // The support's list is cast to Vector; getCollections returns the same list.
        return (Vector)dcsSupport.getAllObjects();
    }

    protected void setDataCollections(List l)
    {
        dcsSupport.setObjects(l);
    }

    public void addWorkInstruction(WorkInstruction wi)
    {
        wiSupport.addObject(wi);
    }

    public void removeWorkInstruction(WorkInstruction wi)
    {
        wiSupport.removeObject(wi);
    }

    protected void setWorkInstructions(List l)
    {
        wiSupport.setObjects(l);
    }

    ////////////////////////////////////////////////////////////
    ///
    /// ILinkObject interface
    ///
    public void getLinkedObject(List list)
    {
        // Passes each reference, single or list, to appendLinks in this order: form, condition,
        // work instructions, data collections.
        appendLinks(list, getForm());
        appendLinks(list, getResourceCondition());
        appendLinks(list, getWorkInstructions());
        appendLinks(list, getDataCollections());
    }

    ////////////////////////////////////////////////////////////
    ///
    /// Inners
    ///
    
    class ResourceConditionSupport
        extends ReferenceObjectSupport
    {
        ResourceConditionSupport(AbstractClient client, long key) 
        {
            super(ResourceCondition.class, client, key);
        }
    }

    ////////////////////////////////////////////////////////////
    ///
    /// Accessors
    ///
    
    ////////////////////////////////////////////////////////////
    /** clear the equipment history */
    public void clearEquipmentHistory()
    {
        // The next getEquipmentHistory call fetches again.
        m_equipmentHistory = null;
    }

    /////////////////////////////////////////////////////////////
    /** fetch the equipment history for this object */
    protected void fetchEquipmentHistory()
    {
        // History is selected by the parent route's toString value and this step's name.
        EquipmentHistoryFilter filter = new EquipmentHistoryFilter(getServer());
        filter.forResourceRouteNameEqualTo(getParent().toString());
        filter.forResourceStepNameEqualTo(getName());
        
        try 
        {
            // go to EquipmentManager to access equipment routing data
            m_equipmentHistory
                = getServerImpl().getEquipmentManager().retrieveFilteredResourceHistory(filter);
        }
        catch (Exception ex) 
        {
            EventLog.logException(ex, this, "fetchEquipmentHistory()");
            // On failure an empty Vector is cached, so later getEquipmentHistory calls return it
            // without retrying until clearEquipmentHistory is called.
            m_equipmentHistory = new Vector();
        }
    }

    public boolean getAllowNewStart()
    {
        return dResourceStep.isAllowNewStart();
    }

    public boolean getAllowFinish()
    {
        return dResourceStep.isAllowFinish();
    }

    public boolean getAllowProcessing()
    {
        return dResourceStep.isAllowProcessing();
    }

    public boolean getBorder()
    {
        return dResourceStep.isBorder();
    }

    /// Location of the step combined with the route's step size.
    public Rectangle getBounds()
    {
        // Example: a step at (40, 60) on a route whose step size is 80 by 30 has bounds x 40, y
        // 60, width 80, height 30.
        return new Rectangle(getLocation(), ((ResourceRoute)getParent()).getStepSize());
    }

    public String getCategory()
    {
        return ((ResourceRoute)getParent()).getCategory();
    }

    public Vector getCollections()
    {
        return (Vector) dcsSupport.getAllObjects();
    }

    public String getDescription()
    {
        return ((ResourceRoute)getParent()).getDescription();
    }

    public int getEnforcement()
    {
        return dResourceStep.getEnforcement();
    }

    public Vector getEquipmentHistory()
    {
        // Fetched once and reused; null only before the first fetch or after
        // clearEquipmentHistory.
        if (m_equipmentHistory == null)
            fetchEquipmentHistory();
        return m_equipmentHistory;
    }

    public Vector getEquipment()
    {
        // build a filter
        EquipmentFilter filter = new EquipmentFilter(getServer());
        filter.forResourceRouteNameEqualTo(getParent().toString());
        filter.forResourceStepNameEqualTo(getName());

        // Returned as-is if the server call throws, so a failed call yields an empty Vector;
        // nothing is cached here, so every call queries the server.
        Vector   equipment = new Vector();
        try 
        {
            equipment =
                (Vector)getServerImpl().getEquipmentManager().getObjects(filter);
        }
        catch(java.lang.Exception ex) 
        {
            EventLog.logException(ex, this, "getEquipment()");
        }
        return equipment;
    }

    public boolean getFailure()
    {
        return dResourceStep.isFailure();
    }

    public DeAnzaForm getForm()
    {
        return (DeAnzaForm)formSupport.getObject();
    }

    public List getIncomingArcs()
    {
        // Arc lists come from the parent route, which is cast to ResourceRoute; a parent of
        // another type fails with ClassCastException.
        return ((ResourceRoute)getParent()).getIncomingArcs(this);
    }

    public int getLabelWidth()
    {
        return dResourceStep.getLabelWidth();
    }

    public Point getLocation()
    {
        return new Point(dResourceStep.getPixelX(),
                         dResourceStep.getPixelY());
    }

    /// The first outgoing arc marked as main path, or null.
    public ResourceArc getMainPath()
    {
        // Returns the first match in outgoing-arc order, so if several arcs are marked only the
        // earliest is reported.
        for (ListIterator i = getOutgoingArcs().listIterator(); i.hasNext(); )
        {
            ResourceArc arc = (ResourceArc)i.next();
            if (arc.isMainPath())
                return arc;
        }
        return null;
    }

    /// Resource steps reachable from outgoing arcs.
    public Vector getNextResourceSteps()
    {
        Vector   nextSteps = new Vector();

        for (ListIterator i = getOutgoingArcs().listIterator(); i.hasNext(); )
        {
            ResourceArc arc = (ResourceArc)i.next();
            // Every outgoing arc contributes its target, so two arcs to one step add that step
            // twice.
            nextSteps.addElement(arc.getToResourceStep());
        }
        return nextSteps;
    }

    public List getOutgoingArcs()
    {
        return ((ResourceRoute)getParent()).getOutgoingArcs(this);
    }

    public ResourceCondition getResourceCondition()
    {
        return (ResourceCondition)resCondSupport.getObject();
    }
    private long getResourceConditionKey()
    {
        return resCondSupport.getInnerData();
    }

    public String getResourceConditionName()
    {
        ResourceCondition condition;
        condition = getResourceCondition();
        // Null when no condition is referenced.
        return ((null != condition) ? condition.getName() : null);
    }

    /// Resource steps reachable from incoming arcs.
    public Vector getPreviousResourceSteps()
    {
        Vector prevSteps = new Vector();

        for (ListIterator i = getIncomingArcs().listIterator(); i.hasNext(); )
        {
            ResourceStep prevStep = ((ResourceArc)i.next()).getFromResourceStep();
            // Arcs with no source, and self-loops back to this step, are skipped.
            if (prevStep != null && prevStep != this)
                prevSteps.addElement(prevStep);
        }
        return prevSteps;
    }

    public Vector getReasons()
    {
        return AbstractClient.Utility.toVector(dResourceStep.getReasons());
    }

    public boolean getRepair()
    {
        return dResourceStep.isRepair();
    }

    public Vector getWorkInstructions()
    {
        return (Vector)wiSupport.getAllObjects();
    }

    ////////////////////////////////////////////////////////////
    ///
    /// Mutators
    ///

    public void setAllowNewStart(boolean flag)
    {
        boolean old = getAllowNewStart();
        dResourceStep.setAllowNewStart(flag);
        // Old and new values are read through the getter, so the event reports what the data
        // object actually holds.
        firePropertyChange("allowNewStart", old, getAllowNewStart());
    }
    public void setAllowFinish(boolean flag)
    {
        boolean old = getAllowFinish();
        dResourceStep.setAllowFinish(flag);
        firePropertyChange("allowFinish", old, getAllowFinish());
    }
    public void setAllowProcessing(boolean flag)
    {
        boolean old = getAllowProcessing();
        dResourceStep.setAllowProcessing(flag);
        firePropertyChange("allowProcessing", old, getAllowProcessing());
    }
    public void setBorder(boolean flag)
    {
        boolean old = dResourceStep.isBorder();
        dResourceStep.setBorder(flag);
        firePropertyChange("border", old, flag);
    }
    public void setEnforcement(int newRule)
    {
        int old = getEnforcement();
        dResourceStep.setEnforcement(newRule);
        firePropertyChange("enforcement", old, getEnforcement());
    }
    public void setFailure(boolean flag)
    {
        boolean old = getFailure();
        dResourceStep.setFailure(flag);
        firePropertyChange("failure", old, getFailure());
    }
    public void setForm(DeAnzaForm defn)
    {
        formSupport.setObject(defn);
    }
    public void setLabelWidth(int width)
    {
        int old = getLabelWidth();
        dResourceStep.setLabelWidth(width);
        firePropertyChange("labelWidth", old, getLabelWidth());
    }
    public void setLocation(Point p)
    {
        // A null point is ignored and fires no event.
        if (p == null)
            return;

        Point old = getLocation();
        // Coordinates are clamped at zero: a drop at (-5, 12) is stored as (0, 12).
        dResourceStep.setPixelX(Math.max(p.x, 0));
        dResourceStep.setPixelY(Math.max(p.y, 0));
        firePropertyChange("location", old, getLocation());
    }
    private void setResourceCondition(ResourceCondition condition)
    {
        resCondSupport.setObject(condition);
    }
    public void setReasons(Vector vec)
    {
        Vector old = getReasons();
        // The Vector is converted to a String array for storage; the old and new values fired are
        // both fresh Vectors built by getReasons.
        String[] reasons 
            = (String[])AbstractClient.Utility.toArray(String.class, vec);
        dResourceStep.setReasons(reasons);
        firePropertyChange("reasons", old, getReasons());
    }
    public void setRepair(boolean flag)
    {
        boolean old = getRepair();
        dResourceStep.setRepair(flag);
        firePropertyChange("repair", old, getRepair());
    }

    protected void setupDCInstance(DCInstance instance)
    {
        super.setupDCInstance(instance);
        // Route and step are identified by name, using the parent's toString value as the route
        // name and the condition name as the operation; location is cleared.
        instance.setRouteName(this.getParent().toString());
        instance.setRouteStepName(this.getName());
        instance.setOperationName(this.getResourceConditionName());
        instance.setLocation(null);        
    }

    protected void setupDCInstanceFilter(DCInstanceFilter filter)
    {
        // Matches instances of this object type recorded against the same route and step names.
        filter.forObjectTypeEqualTo(this);
        filter.forRouteNameEqualTo(this.getParent().toString());
        filter.forRouteStepNameEqualTo(this.getName());
    }
    
    ////////////////////////////////////////////////////////////
    ///
    /// Protecteds
    ///
    
    protected void updateMainPath()
    {
        // Ensures that at least one outgoing arc from this step is marked as main path.
        ResourceArc found = null;
        for (ListIterator i = getOutgoingArcs().listIterator(); i.hasNext(); )
        {
            ResourceArc arc = (ResourceArc)i.next();
            // Arcs whose source is another step are skipped.
            if (arc.getFromResourceStep() != this)
                continue;
            
            // An existing main path leaves everything as is.
            if (arc.isMainPath())
                return;

            if (found == null)
                found = arc;
        }               

        // Example: outgoing arcs A and B, neither marked, so A, the first found, becomes the main
        // path and the step is marked changed.
        if (found != null)
        {
            found.setMainPath(true);
            markChanged();
        }
    }
}
