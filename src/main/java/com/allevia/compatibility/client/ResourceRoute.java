/*
 * Wraps a DResourceRoute data object as a client-side resource route: a graph of resource steps
 * joined by resource arcs, plus access control, user-defined attributes, an initial form and work
 * instructions. Each concern is held by a support helper built from the inner data in initialize.
 * getInnerData writes the helpers' current contents back into the same DResourceRoute before it is
 * handed on. Delete, refresh, save, xref and the check-in and check-out calls go to the server's
 * resource route manager. Local state and listeners are updated only after that manager call
 * returns without throwing. Graph edits go through addResourceStep, addResourceArc and remove,
 * which generate unique names and keep each step's main path.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IResourceRouteEnforcementTypes;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Defines a resource route made up of resource steps connected by resource arcs.
 */
public class ResourceRoute
    extends
        Categorical
    implements
        IAccessControl,
        IBoundObject,
        IChildren,
        ILinkObject,
        INamedUDA,
        IResourceRouteEnforcementTypes,
        IWorkInstruction, 
        IUpdateDeleteAccessControlled
{

    ////////////////////////////////////////////////////////////////////////////
    // Member Variables
    ////////////////////////////////////////////////////////////////////////////

    protected static final int TOTAL_UDA_COLUMN = 5;

    /**
     * The inner data object that every helper reads from and getInnerData writes back into;
     * setInnerData replaces it.
     */
    private DResourceRoute  dResourceRoute;
    /**
     * The step and arc helpers are created once and then refreshed in place by initialize, so they
     * survive setInnerData. The other four helpers are rebuilt on every initialize.
     */
    private ResourceStepSupport stepSupport;
    private ResourceArcSupport  arcSupport;
    private AccessControlSupport       accessCtrlSupport;
    private UDAInstance     udaSupport;
    private FormSupport     formSupport;
    private WorkInstructionListSupport wiSupport;

	
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    protected ResourceRoute(Server server)
    {
        // A route created from a server alone starts from an empty DResourceRoute and is marked
        // new, so the first save creates it rather than updating it.
        this(new DResourceRoute(), server);
        markNew();
    }

    protected ResourceRoute(DResourceRoute inner, Server server)
    {
        super(inner, server);
        dResourceRoute = inner;
        // Runs after super so that inherited state is in place before the support helpers bind to
        // this object.
        initialize(inner);
    }


    @Override
    public String getClassType()
    {
        return "ResourceRoute";
    }


    ////////////////////////////////////////////////////////////////////////////
    // ICompatibilityObject
    ////////////////////////////////////////////////////////////////////////////
    
    @Override
    protected Object getInnerData()
    {
        // Lets the superclass sync its own fields before the route-specific arrays and keys are
        // copied over. The object returned is always dResourceRoute itself, freshly filled.
        super.getInnerData();

        dResourceRoute.setResourceSteps((DResourceStep[])stepSupport.getInnerData());
        dResourceRoute.setResourceArcs((DResourceArc[])arcSupport.getInnerData());
        dResourceRoute.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dResourceRoute.setUserDefinedAttributes(udaSupport.getInnerData());
        dResourceRoute.setInitialFormKey(formSupport.getInnerData());
        dResourceRoute.setWorkInstructionKeys(wiSupport.getInnerData());
        // The changed flag is sent along with the keys, so the receiver can tell an edited
        // work-instruction list from an unchanged one.
        dResourceRoute.setWorkInstructionKeysChanged(wiSupport.isChanged());

        return dResourceRoute;
    }

    protected void setInnerData(DResourceRoute inner)
    {
        super.setInnerData(inner);
        // Skipped on the first call, when there is no old data yet. Later calls release the old
        // UDA and work-instruction helpers before replacing them.
        if(dResourceRoute != null)
        {
            udaSupport.cleanup();
            wiSupport.cleanup();
            
            accessCtrlSupport = null;
            udaSupport = null;
            formSupport = null;
            wiSupport = null;
        }
        dResourceRoute = inner;
        if(dResourceRoute != null)
        {
            // A null inner leaves the route empty and fires no refresh; otherwise listeners are
            // told only once all helpers point at the new data.
            initialize(dResourceRoute);
            fireRefreshed();
        }
    }

    private void initialize(DResourceRoute inner)
    {
        // A null helper means this is the first initialize, so it is constructed. Later calls keep
        // the same helper and refresh it with the new children, so the helper instance already
        // held by the route does not change.
        if(stepSupport == null)
        {
        	stepSupport = new ResourceStepSupport(this, inner.getResourceSteps());
        	
        }
        else
        {
        	stepSupport.refresh(inner.getResourceSteps());
        }
        
        if(arcSupport == null)
        {
        	arcSupport = new ResourceArcSupport(this, inner.getResourceArcs());
        	
        }
        else
        {
        	arcSupport.refresh(inner.getResourceArcs());
        }
        
        accessCtrlSupport = new AccessControlSupport(this, inner.getAccessControlInfo());
        udaSupport = new UDAInstance(this, inner.getUserDefinedAttributes());
        formSupport = new FormSupport(this, inner.getInitialFormKey());
        wiSupport = new WorkInstructionListSupport(this, inner.getWorkInstructionKeys());
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // DeAnzaObject
    ////////////////////////////////////////////////////////////////////////////

    public Response delete(Time timestamp, String reason)
    {
        return delete(timestamp, reason, null);
    }
    
    /**
     * Turns a AlleviaException into its Response instead of throwing it; an empty Response means
     * success.
     */
    public Response delete(Time timestamp, String reason, AccessPrivilege privilege)
    {
        // An empty Response is returned when Delete completes; any AlleviaException is turned into
        // that exception's Response.
        Response response = new Response();
        try
        {
            Delete(timestamp, reason, privilege);
        }
        catch(AlleviaException e)
        {
            response = e.getResponse();
        }
        return response;
    }

    public void Delete(Time time, String reason)
        throws AlleviaException
    {
        Delete(time, reason, null);
    }

    public void DeleteWithCUDSupport(Time time, String reason)
            throws AlleviaException
    {
        // Same as Delete, but it passes the delete privilege from getDeletePrivilegeWithCUDSupport
        // instead of null.
        Delete(time, reason, getDeletePrivilegeWithCUDSupport());
    }
    
    public void Delete(Time time, String reason, AccessPrivilege privilege)
            throws AlleviaException
    {
        delete_(time, reason, privilege);
        // Reached only when delete_ does not throw, so listeners never hear of a delete that the
        // server refused.
        fireDeleted();
    }

    protected void delete_(Time time, String reason, AccessPrivilege privilege)
        throws AlleviaException
    {
        getServerImpl().getResourceRouteManager().delete(this, time, reason, privilege);
    }

    @Override
    protected void refresh_()
        throws AlleviaException
    {
        getServerImpl().getResourceRouteManager().refresh(this);
    }

    @Override
    protected void save_(Time time, String reason, AccessPrivilege privilege)
        throws AlleviaException
    {
        getServerImpl().getResourceRouteManager().save(this, time, reason, privilege);
    }

    public Response xref()
    {
        Response response = new Response();
        try
        {
            // The cross-reference results from the manager are returned as the Response result. On
            // failure the exception's Response is returned instead, without a result.
            response.setResult(xref_());
        }
        catch(AlleviaException e)
        {
            response = e.getResponse();
        }
        return response;
    }

    protected XRefResults xref_()
        throws AlleviaException
    {
        return getServerImpl().getResourceRouteManager().xref(this);
    }


    ////////////////////////////////////////////////////////////////////////////
    // INamedUDA
    ////////////////////////////////////////////////////////////////////////////

    //Protected
    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    //Public
    @Override
    public Object getUDA(String udaKey)
            throws AlleviaException
    {
        return udaSupport.getUDA(udaKey);
    }

    //Public
    @Override
    public void setUDA(Object obj, String udaKey)
            throws AlleviaException
    {
        udaSupport.setUDA(obj, udaKey);
    }

    //Internal
    public String getUDA(int column)
    {
        // The column index is turned into a UDA key through UDADefinition with the fixed count 5,
        // the same value as TOTAL_UDA_COLUMN. setUDA with a column uses the same mapping.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, column));
    }

    //Internal
    public void setUDA(String value, int column)
    {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, column), value);
    }

    //Internal
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }


    ////////////////////////////////////////////////////////////////////////////
    // IChildren
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public List getChildren()
    {
        List children = new Vector();

        // The result holds two elements, the step list and the arc list, each as one element. They
        // are not flattened into single steps and arcs.
        children.add(getResourceSteps());
        children.add(getArcs());

        return children;
    }


    ////////////////////////////////////////////////////////////////////////////
    // ILinkObject
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void getLinkedObject(List links)
    {
        // Arcs are not included; only the form, the work instructions and the steps are offered as
        // linked objects.
        appendLinks(links, getForm());
        appendLinks(links, getWorkInstructions());
        appendLinks(links, getResourceSteps());
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // Object methods
    ////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean equals(Object object)
    {
        boolean result = false;
        if(object instanceof ResourceRoute)
        {
            // A route with no key yet (zero or negative) is equal only to itself. Once it has a
            // key, any ResourceRoute with the same key is equal.
            if(getKey() <= 0)
            {
                result = (this == (ResourceRoute)object);
            }
            else
            {
            	result = (getKey() == ((ResourceRoute)object).getKey());
            }
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////////
    // IWorkInstruction
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void addWorkInstruction(WorkInstruction workInstruction)
    {
        wiSupport.addObject(workInstruction);
    }

    @Override
    public void removeWorkInstruction(WorkInstruction workInstruction)
    {
        wiSupport.removeObject(workInstruction);
    }

    public final void setWorkInstructions(List workInstructions)
    {
        wiSupport.setObjects(workInstructions);
    }
    
    
    ////////////////////////////////////////////////////////////////////////////
    // IAccessControl
    ////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void checkIn(boolean deep)
        throws Exception
    {
        checkIn(deep, null);
    }
    
    @Override
    public void checkIn(boolean deep, AccessPrivilege privilege)
        throws Exception
    {   
        // The manager call comes first; if it throws, the checked-out user and listeners stay as
        // they were. Check-in clears the checked-out user key to 0.
        getServerImpl().getResourceRouteManager().checkIn(this, deep, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, deep);
    }
    
    @Override
    public void checkOut(boolean deep)
        throws Exception
    {
        checkOut(deep, null);
    }
    
    @Override
    public void checkOut(boolean deep, AccessPrivilege privilege)
        throws Exception
    {
        getServerImpl().getResourceRouteManager().checkOut(this, deep, privilege);
        // After a check-out succeeds, the current logged-in user is recorded as the one holding
        // it.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, deep);
    }

    @Override
    public short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    @Override
    public User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }

    @Override
    public int getVersion()
    {
        return accessCtrlSupport.getVersion();
    }

    @Override
    public boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    }

    @Override
    public void setAccessLevel(short accessLevel)
        throws Exception
    {
        setAccessLevel(accessLevel, null);
    }
    
    @Override
    public void setAccessLevel(short accessLevel, AccessPrivilege privilege)
        throws Exception

    {
        // The new level is stored locally and announced only after the server accepts the change.
        getServerImpl().getResourceRouteManager().changeAccessLevel(this, accessLevel, privilege);
        accessCtrlSupport.setAccessLevel(accessLevel);
        fireAccessChanged(accessLevel);
    }

    @Override
    public void setVersion(int iVersion)
    {
        accessCtrlSupport.setVersion(iVersion);
    }

    @Override
    public void undoCheckOut()
        throws Exception
    {
        undoCheckOut(null);
    }

    /**
     * Undo checkout.
     *
     * @param privilege an optional privilege which can grant rights
     * to the user to perform administrative level access changes.
     */
    @Override
    public void undoCheckOut(AccessPrivilege privilege)
        throws Exception
    {
        getServerImpl().getResourceRouteManager().undoCheckOut(this, privilege);
        // Like check-in, this clears the checked-out user key to 0, but it fires its own event
        // code and passes no deep flag.
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }


    ////////////////////////////////////////////////////////////////////////////
    // ResourceRoute
    ////////////////////////////////////////////////////////////////////////////

    private String generateName(Class kind)
    {
        // Step names are multiples of ten, and numbers below 100 get a leading zero. Index 1 gives
        // "010", index 9 gives "090" and index 10 gives "100". The first value that matches no
        // existing element's toString() is used, so with "010" and "020" taken the result is
        // "030".
        Vector vector = getGraph(kind);
        boolean nameExists;
        String newName;
        int index = 1;
        do
        {
            // The check uses index before the increment on the next line, so the zero padding
            // applies to the values 10 through 90.
            newName = (index < 10 ? "0" : "") + Integer.toString(index * 10);
            index++;
            nameExists = false;
            int i = 0;
            while((i < vector.size()) && !nameExists)
            {
                String testName = vector.get(i).toString();
                nameExists = newName.equals(testName);
                i++;
            }
        }
        while(nameExists);
        return newName;
    }

    private String generateName(Class kind, String prefix)
    {
        Vector vector = getGraph(kind);
        boolean nameExists;
        String newName;
        int index = 1;
        do
        {
            // Tries prefix plus a counter from 1 upward. With prefix "A" and "A1" taken, the
            // result is "A2".
            newName = prefix + index;
            index++;
            nameExists = false;
            Enumeration enumeration = vector.elements();
            while(enumeration.hasMoreElements() && !nameExists)
            {
                String testName = enumeration.nextElement().toString();
                nameExists = newName.equals(testName);
            }
        }
        while(nameExists);
        return newName;
    }

    private String generateName(Class kind, String prefix, Object object)
    {
        String newName = null;
        // The object's own text is used as a name only for AbstractClient instances; any other
        // object falls back to the plain prefix sequence.
        boolean isDataObject = object instanceof AbstractClient;
        boolean nameExists = false;
        if(isDataObject)
        {
            newName = prefix + object.toString();
            Enumeration enumeration = getGraph(kind).elements();
            while(enumeration.hasMoreElements())
            {
                String oldName = enumeration.nextElement().toString();
                if(newName.equals(oldName))
                {
                    nameExists = true;
                    break;
                }
            }
        }
        // For a step that shows as "010", the first arc name tried is "A010". If that is taken,
        // the counter sequence runs on "A010.", giving "A010.1", then "A010.2". A non-client
        // object gets "A1", "A2" and so on.
        String result = (isDataObject && !nameExists) ? newName : generateName(kind, isDataObject ? prefix + object.toString() + "." : prefix);
        return result;
    }

    public ResourceArc addResourceArc(ResourceStep from, ResourceStep to, boolean mainPath)
    {
        ListIterator iterator = getArcs().listIterator();
        while(iterator.hasNext())
        {
            ResourceArc arc = (ResourceArc)iterator.next();
            // Steps are compared by reference. When an arc already joins the same from and to
            // steps, that arc is returned unchanged and no duplicate is added, even if mainPath
            // differs.
            if((arc.getTo() == to) && (arc.getFrom() == from))
            {
                return arc;
            }
        }
        ResourceArc arc = new ResourceArc(from, to, mainPath);
        arc.setName(generateName(ResourceArc.class, "A", from));
        arcSupport.addObject(arc);
        return arc;
    }

    public ResourceArc addResourceArc(ResourceStep from, ResourceStep to)
    {
        // The first arc leaving a step that has no main path yet becomes its main path; later arcs
        // from that step do not.
        boolean mainPath = from.getMainPath() == null;
        return addResourceArc(from, to, mainPath);
    }

    public ResourceStep addResourceStep(Point location, ResourceCondition condition)
    {
        ResourceStep newGraphNode = null;
        // Returns null, and adds nothing, when the condition is null or has key 0.
        if((condition != null) && (condition.getKey() != 0))
        {
            newGraphNode = new ResourceStep(this, condition);
            newGraphNode.setName(generateName(ResourceStep.class));
            newGraphNode.setLocation(location);
            newGraphNode.setEnforcement(getEnforcement());
            // With icon size 32 the step is 38 wide, so the label width is 76 minus 9 (38 shifted
            // right by 2), which is 67.
            newGraphNode.setLabelWidth(getStepSize().width * 2 - (getStepSize().width >> 2));
            stepSupport.addObject(newGraphNode);
        }
        return newGraphNode;
    }

    public List getArcs()
    {
        return arcSupport.getAllObjects();
    }

    protected ResourceArc getArc(long key)
    {
        return  (ResourceArc)arcSupport.getObject(key);
    }

    public Rectangle getBounds()
    {
        return getBounds(getResourceSteps());
    }

    /**
     * Builds the union of the bounds of every ResourceStep in the list. Other element types and
     * null bounds are skipped. When nothing contributes, the result is an empty Rectangle at the
     * origin.
     */
    public Rectangle getBounds(List children)
    {
        Rectangle rectangle = null;
        ListIterator iterator = children.listIterator();
        while(iterator.hasNext())
        {
            Object child = iterator.next();
            Rectangle bounds = null;
            if(child instanceof ResourceStep)
            {
                bounds = ((ResourceStep)child).getBounds();
            }
            if(bounds != null)
            {
                if(rectangle == null)
                {
                    // The first step's rectangle becomes the accumulator that the later bounds are
                    // added into.
                    rectangle = bounds;
                }
                else
                {
                    rectangle.add(bounds);
                }
            }
        }
        if(rectangle == null)
        {
            rectangle = new Rectangle();
        }
        return rectangle;
    }

    public int getEnforcement()
    {
        return dResourceRoute.getEnforcement();
    }

    public DeAnzaForm getForm()
    {
        return (DeAnzaForm)formSupport.getObject();
    }

    private Vector getGraph(Class kind)
    {
        Vector vector = null;
        // Only the step and arc kinds map to a list; any other class gives null.
        if(kind == ResourceStep.class)
        {
            vector = getResourceSteps();
        }
        else if(kind == ResourceArc.class)
        {
            vector = (Vector)getArcs();
        }
        return vector;
    }

    public int getIconSize()
    {
        return dResourceRoute.getIconSize();
    }

    protected List getIncomingArcs(AbstractClient vertex)
    {
        Vector vector = new Vector();
        ListIterator arcs = getArcs().listIterator();
        while(arcs.hasNext())
        {
            ResourceArc arc = (ResourceArc)arcs.next();
            // Arcs are matched to the vertex by reference; getOutgoingArcs does the same on the
            // from end.
            if(arc.getTo() == vertex)
            {
                vector.addElement(arc);
            }
        }
        return vector;
    }

    protected List getOutgoingArcs(AbstractClient vertex)
    {
        Vector vector = new Vector();
        ListIterator arcs = getArcs().listIterator();
        while(arcs.hasNext())
        {
            ResourceArc arc = (ResourceArc)arcs.next();
            if(arc.getFrom() == vertex)
            {
                vector.addElement(arc);
            }
        }
        return vector;
    }

    public Vector getReasons()
    {
        return AbstractClient.Utility.toVector(dResourceRoute.getReasons());
    }

    public String[] getResourceConditionNames()
    {
        Vector resourceConditions = getResourceConditions();
        String[] names = new String[resourceConditions.size()];
        for(int index = 0; index < resourceConditions.size(); index++)
        {
            names[index] = ((ResourceCondition)resourceConditions.elementAt(index)).getName();
        }
        return names;
    }

    public Vector getResourceConditions()
    {
        Vector resourceConditions = new Vector();
        Enumeration steps = getResourceSteps().elements();
        while(steps.hasMoreElements())
        {
            ResourceStep resourceStep = (ResourceStep)steps.nextElement();
            ResourceCondition resourceCondition = resourceStep.getResourceCondition();
            // Steps without a condition are skipped. The result can therefore be shorter than the
            // step list, and getResourceConditionNames follows this list rather than the steps.
            if(resourceCondition != null)
            {
                resourceConditions.addElement(resourceCondition);
            }
        }
        return resourceConditions;
    }

    public long getResourceRouteKey()
    {
        return getKey();
    }
    
    public String getResourceRouteName()
    {
        return getName();
    }
    
    public String getResourceRouteState()
    {
        return dResourceRoute.getState();
    }

    public String[] getResourceStepNames()
    {
        Vector resourceSteps = getResourceSteps();
        String[] names = new String[resourceSteps.size()];
        for(int index = 0; index < resourceSteps.size(); index++)
        {
            names[index] = ((ResourceStep)resourceSteps.elementAt(index)).getName();
        }
        return names;
    }

    public ResourceStep getResourceStep(String stepName)
    {
        return (ResourceStep)stepSupport.getObject(stepName);
    }

    public Vector getResourceSteps()
    {
        return (Vector)stepSupport.getAllObjects();
    }

    public Dimension getStepSize()
    {
        // Six is added to each side of the icon size, so icon size 32 gives a 38 by 38 step.
        return new Dimension(getIconSize() + 6, getIconSize() + 6);
    }

    @Override
    public Vector getWorkInstructions()
    {
        return (Vector)wiSupport.getAllObjects();
    }

    private void remove(ResourceArc arc)
    {
        arcSupport.removeObject(arc);
        // The from step may just have lost its main-path arc, so one of its remaining outgoing
        // arcs is promoted if needed.
        updateMainPath(arc.getFrom());
    }

    protected void remove(ResourceStep node)
    {
        // All arcs touching the step are removed first, outgoing then incoming, each through
        // remove(ResourceArc) so main paths are repaired. Only then is the step removed.
        remove(getOutgoingArcs(node));
        remove(getIncomingArcs(node));
        stepSupport.removeObject(node);
    }

    /**
     * Each element is dispatched by type; elements that are neither steps nor arcs are ignored.
     */
    public void remove(List graphObjects)
    {
        for(int index = 0; index < graphObjects.size(); index++)
        {
            Object graphObject = graphObjects.get(index);
            if(graphObject instanceof ResourceStep)
            {
                remove((ResourceStep)graphObject);
            }
            else if(graphObject instanceof ResourceArc)
            {
                remove((ResourceArc)graphObject);
            }
        }
    }

    public void setEnforcement(int enforcement)
    {
        // Only steps whose enforcement equals the route's current value follow the change; a step
        // with its own value keeps it. Steps are updated before the route value changes, because
        // the comparison needs the old route value. With no server impl the steps are left alone.
        if(getServerImpl() != null)
        {
            Enumeration enumeration = getResourceSteps().elements();
            while(enumeration.hasMoreElements())
            {
                ResourceStep step = (ResourceStep)enumeration.nextElement();
                if(step.getEnforcement() == getEnforcement())
                {
                    step.setEnforcement(enforcement);
                }
            }
        }
        int oldValue = getEnforcement();
        dResourceRoute.setEnforcement(enforcement);
        // The new value is read back from the inner data, so the event carries what was actually
        // stored.
        firePropertyChange("enforcement", oldValue, getEnforcement());
    }

    public void setForm(DeAnzaForm form)
    {
        formSupport.setObject(form);
    }

    public void setIconSize(int iconSize)
    {
        int oldValue = dResourceRoute.getIconSize();
        dResourceRoute.setIconSize(iconSize);
        firePropertyChange("iconSize", oldValue, iconSize);
    }

    public void setReasons(Vector reasons)
    {
        Vector oldValue = getReasons();
        // Reasons are stored as a String array, while both the old and new event values are
        // Vectors read through getReasons.
        String[] newValue = (String[])AbstractClient.Utility.toArray(String.class, reasons);
        dResourceRoute.setReasons(newValue);
        firePropertyChange("reasons", oldValue, getReasons());
    }

    public void setResourceRouteState(String state)
    {
        String oldValue = dResourceRoute.getState();
        dResourceRoute.setState(state);
        firePropertyChange("resourceRouteState", oldValue, state);
    }


    @Override
    protected void setupDCInstance(DCInstance inner)
    {
        super.setupDCInstance(inner);

        inner.setRouteName(getResourceRouteName());
        // A DC instance created from a route carries only the route name. Step, operation and
        // location are cleared even if the superclass set them.
        inner.setRouteStepName(null);
        inner.setOperationName(null);
        inner.setLocation(null);
    }


    ////////////////////////////////////////////////////////////////////////////
    // private
    ////////////////////////////////////////////////////////////////////////////

    private void updateMainPath(ResourceStep node)
    {
        // Leaves the step unchanged if any outgoing arc is already the main path, or if there are
        // none. Otherwise the first outgoing arc is made the main path and the route is marked
        // changed so the promotion is saved.
        List outGoingArcs = getOutgoingArcs(node);

        ResourceArc newMain = null;
        ListIterator iterator = outGoingArcs.listIterator();
        while(iterator.hasNext())
        {
        	ResourceArc arc = (ResourceArc)iterator.next();
            if(arc.isMainPath())
            {
                return;
            }
            else if(newMain == null)
            {
                newMain = arc;
            }
        }

        if(newMain != null)
        {
            newMain.setMainPath(true);
            markChanged();
        }
    }

    /////////////////////////////////////////////////////////////////
    // Implements IUpdateDeleteAccessControlled
    /////////////////////////////////////////////////////////////////


    /**
     * Sets the assigned privileges for update access of the object. To clear the
     * privileges, set the privileges to null.
     *
     * @param privilege The privileges required to update this object.
     */
    @Override
    public void setUpdatePrivilege(
        AccessPrivilege privilege)
    {
    	long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    	// A null privilege is stored as key -1, which clears it; setDeletePrivilege uses the same
    	// rule. The listener event carries the old and new keys.
    	long newValue = privilege == null ? -1 : privilege.getKey();
    	
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newValue);
        
        fireAccessPrivilegeChanged( "updatePrivilegeKey", oldValue, newValue );
    }

    /**
     * Sets the assigned privileges for delete access of the object. To clear the
     * privileges, set the privileges to null.
     *
     * @param privilege The privileges required to delete this object.
     */
    @Override
    public void setDeletePrivilege(
        AccessPrivilege privilege)
    {
    	long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    	long newValue = privilege == null ? -1 : privilege.getKey();
    	
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);

        fireAccessPrivilegeChanged( "deletePrivilegeKey", oldValue, newValue );
    }


    /**
     * Retrieves the assigned privileges for update access of the object.
     *
     * @return The privileges required to update this object.
     */
    @Override
    public AccessPrivilege getUpdatePrivilege()
    {
    	AccessPrivilege retval = null;
    	
		try {
			retval = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
						 ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		} 
		catch (AlleviaException e) 
		{
			// A lookup failure is logged and null is returned, so callers cannot tell a failed
			// lookup from an unset privilege; getDeletePrivilege behaves the same way.
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return retval;
    }


    /**
     * Retrieves the assigned privileges for delete access of the object.
     *
     * @return The privileges required to delete this object.
     */
    @Override
    public AccessPrivilege getDeletePrivilege()
    {
    	AccessPrivilege retval = null;
    	
		try {
			retval = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
					 ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		} 
		catch (AlleviaException e) 
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return retval;
    }
 

    /////////////////////////////////////////////////////////////////
    // class ResourceArcSupport
    /////////////////////////////////////////////////////////////////

    class ResourceArcSupport
            extends DependentListSupport
    {
        ResourceArcSupport(ResourceRoute owner, DResourceArc[] children)
        {
            super(owner, children);
        }

        @Override
        protected boolean removeObject(Object child)
        {
            // Once an arc is removed, every remaining arc drops any rule whose path contains that
            // arc and any rule that is no longer valid. The returned value is the plain removal
            // result.
            boolean removed = super.removeObject(child);
            ListIterator iterator = getAllObjects().listIterator();
            while(iterator.hasNext())
            {
            	ResourceArc arc = (ResourceArc)iterator.next();
                List rules = arc.getRules();
                // The rules are walked from the end so that removing one does not shift the
                // indexes still to be visited.
                for(int index = rules.size() - 1; index >= 0; index--)
                {
                	ArcRule rule = (ArcRule)rules.get(index);
                    if(rule.getPath().contains(child))
                    {
                        arc.removeRule(rule);
                    }
                    else if(!rule.isValid())
                    {
                        arc.removeRule(rule);
                    }
                }
            }
            return removed;
        }


        /////////////////////////////////////////////////////////////////
        // inner data access hooks
        /////////////////////////////////////////////////////////////////

        @Override
        protected Class getInnerType()
        {
            return DResourceArc.class;
        }

        @Override
        protected Object toInnerData(Object obj)
        {
            return ((ResourceArc)obj).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object data)
        {
            // Each DResourceArc is wrapped in a ResourceArc owned by this route; steps are rebuilt
            // the same way in ResourceStepSupport.
            ResourceArc arc = new ResourceArc((DResourceArc)data, (ResourceRoute)owner);

            return arc;
        }

    }


    /////////////////////////////////////////////////////////////////
    // class ResourceStepSupport
    /////////////////////////////////////////////////////////////////

    class ResourceStepSupport
            extends DependentListSupport
    {
        ResourceStepSupport(ResourceRoute owner, DResourceStep[] children)
        {
            super(owner, children);
        }

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            super.propertyChange(event);
            // A step's "location" change is passed on as a route "bounds" change carrying the
            // step's old and new location values, so route-level listeners can redraw.
            if("location".equals(event.getPropertyName()))
            {
                ResourceRoute.this.firePropertyChange("bounds", event.getOldValue(), event.getNewValue());
            }
        }

        /////////////////////////////////////////////////////////////////
        // inner data access hooks
        /////////////////////////////////////////////////////////////////

        @Override
        protected Class getInnerType()
        {
            return DResourceStep.class;
        }

        @Override
        protected Object toInnerData(Object obj)
        {
            return ((ResourceStep)obj).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object data)
        {
            DResourceStep dStep = (DResourceStep)data;
            ResourceStep step = new ResourceStep(dStep, (ResourceRoute)owner);

            return step;
        }
    }

}
