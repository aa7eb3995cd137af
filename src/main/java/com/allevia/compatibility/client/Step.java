/*
 * Represents one step of a route graph, backed by a DRouteStep data object whose plain fields
 * (border, description, cycle duration, location, reasons) are read and written directly, with a
 * property-change event fired after each edit. References to other objects (UDAs, checklist, form,
 * operation, work centers, work instructions, data collection sets) are held by helper objects
 * built together in initialize and written back into the DRouteStep by getInnerData. Graph
 * navigation relies on the parent being a Route: incoming and outgoing arcs come from it, and
 * queues between arcs link this step to its neighbours. Lots, units, boxes and test instances are
 * fetched from server managers through filters keyed on the route name and step name, and most
 * failures are logged. Default work centers per production line are kept in WorkCenterListSupport
 * and recomputed whenever the work center list changes.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IRouteStepCycleDurationTypes;
import com.allevia.plantops.common.dataobjects.DRouteStep;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A route step in the graph owned by a Route; nearly every method casts getParent() to Route, so
 * the parent must be a Route for graph, work center and data-collection calls to work.
 */
public class Step extends Dependent implements IBoundObject, IDataCollection, ILinkObject, INamedUDA, IRouteStepCycleDurationTypes, IWorkInstruction
{
    /**
     * Delimiter that getDependentSteps splits the dependencies string on; for example "Cut|Weld"
     * gives ["Cut", "Weld"], and StringTokenizer drops empty tokens, so "Cut||Weld" also gives two
     * entries.
     */
    public static final String DEPENDENTSEPERATOR = "|";
  
    /**
     * Values returned by getAllowFinish; the code in this class returns only FINISH_NOT_ALLOWED or
     * FINISH_ALLOWED_COMPLETE_TRX.
     */
    public static final int FINISH_NOT_ALLOWED = 0;
    public static final int FINISH_ALLOWED_START_TRX = 1;
    public static final int FINISH_ALLOWED_COMPLETE_TRX = 2;
  
    /**
     * Display labels indexed by the FINISH_ constants, so position 0, 1 and 2 must stay in the
     * same order as those values.
     */
    protected static final String ALLOW_FINISH[] = {"Not Allowed", "Allowed Start Trx", "Allowed Complete Trx"};
    /**
     * Number of index-addressed UDA slots; it is returned by getUDACount and passed to
     * UDADefinition.getUDAKeyFromIndex to turn an index into a UDA key.
     */
    protected static final int TOTAL_UDA_COLUMN = 5;
        
    /**
     * Same object handed to the superclass; the helpers below are rebuilt from it in initialize,
     * and getInnerData copies their state back into it.
     */
    protected DRouteStep dRouteStep;
    
	/**
	 * Reference helpers created together in initialize and set to null together in setInnerData;
	 * any method that uses them needs non-null inner data.
	 */
	private UDAInstance udaSupport;
	private ChecklistSupport checklistSupport;
	private FormSupport formSupport;
	private DCSDefinitionListSupport dcsSupport;
	private OperationSupport operationSupport;
	private WorkCenterListSupport workCenterSupport;
	private WorkInstructionListSupport wiSupport;
	/**
	 * Lazy cache of unit history: null means not fetched yet. fetchUnitHistory fills it,
	 * clearUnitHistory resets it, and being transient it is not serialized.
	 */
	private transient Vector m_unitHistory = null;
    
    /**
     * Creates a brand-new step for the given operation: it starts from an empty DRouteStep, marks
     * itself new, binds the operation, and registers a listener that removes this step from its
     * Route when that operation is deleted.
     */
    protected Step(Categorical parent, Operation operation)
    {
        // Delegating first runs initialize, so operationSupport already exists when setOperation
        // is called below.
        this(new DRouteStep(), parent);

        markNew();

        dRouteStep.setType((short) 1);

        setOperation(operation);
        // Only the deletion callback acts; it casts the parent to Route at the moment the event
        // fires, and the listener keeps a reference to this step for as long as the operation
        // keeps it.
        operation.addKeyedStatusListener(new KeyedStatusListener()
                                         {
                                             public void objectSaved(KeyedStatusEvent e)
                                             {
                                             }

                                             public void objectRefreshed(KeyedStatusEvent e)
                                             {
                                             }

                                             public void objectDeleted(KeyedStatusEvent e)
                                             {
                                                 ((Route)getParent()).remove(Step.this);
                                             }
                                         });
    }

    /**
     * Wraps existing step data; the field must be assigned before initialize because initialize
     * reads every key and key array from it.
     */
    protected Step(DRouteStep dRouteStep, Categorical parent)
    {
        super(dRouteStep, parent);     
                
        this.dRouteStep = dRouteStep;
        initialize(dRouteStep);
    }
  
    public String getClassType()
    {
        return "Step";
    }
    
    /**
     * Copies helper state back into the DRouteStep before returning it, so any caller that
     * persists the returned object sees the current references rather than the keys loaded at
     * initialization.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
    
        dRouteStep.setUserDefinedAttributes(udaSupport.getInnerData() );
        dRouteStep.setChecklistKey(checklistSupport.getInnerData());
        dRouteStep.setInitialFormKey(formSupport.getInnerData() );
        dRouteStep.setOperationKey(operationSupport.getInnerData() );
        dRouteStep.setWorkCenterKeys(workCenterSupport.getInnerData() );
        // Two parallel rows: index i of row 0 is a production line key, and index i of row 1 is
        // that line's default work center key.
        long[][] defaultKeys = workCenterSupport.getDefaultKeys();
        dRouteStep.setProductionLineKeys(defaultKeys[0] );
        dRouteStep.setDefaultWorkCenterKeysForProductionLines(defaultKeys[1] );
        dRouteStep.setDcsKeys(dcsSupport.getInnerData() );
        // The changed flags travel with the key lists so a receiver can tell whether the
        // data-collection and work-instruction lists were edited.
        dRouteStep.setDcsKeysChanged(dcsSupport.isChanged() );
        dRouteStep.setWorkInstructionKeys(wiSupport.getInnerData());
        dRouteStep.setWorkInstructionKeysChanged(wiSupport.isChanged());
        
        return dRouteStep;
    }
    
    /**
     * Replaces the backing data: helpers from the old data are cleaned up and dropped, then
     * rebuilt from the new data. Passing null leaves all helpers null.
     */
    protected void setInnerData(DRouteStep dInner)
    {
        super.setInnerData(dInner);
        
        // On the very first data there is nothing to release; the check stops cleanup from being
        // called on helpers that do not exist yet.
        if(this.dRouteStep != null)
        {
        	udaSupport.cleanup();
        	dcsSupport.cleanup();
        	workCenterSupport.cleanup();
        	wiSupport.cleanup();
            udaSupport = null;
            checklistSupport = null;
            formSupport = null;
            dcsSupport = null;
            operationSupport = null;
            workCenterSupport = null;
            wiSupport = null;
        }

        this.dRouteStep = dInner;
        if(this.dRouteStep != null)
        {
            initialize(this.dRouteStep);
            // Fired only after the helpers are rebuilt, so listeners that react to the refresh
            // read the new references.
            fireRefreshed();
        }
    }
    
    /**
     * Builds every helper from the step's stored keys, then recomputes default work centers. The
     * WorkCenterListSupport constructor throws IllegalArgumentException when the production line
     * and default work center arrays differ in length.
     */
    private void initialize(DRouteStep step)
    {
		udaSupport = new UDAInstance(this, step.getUserDefinedAttributes() );
        checklistSupport = new ChecklistSupport(this, step.getChecklistKey() );
        formSupport = new FormSupport(this, step.getInitialFormKey() );
		dcsSupport = new DCSDefinitionListSupport(this, step.getDcsKeys());
		operationSupport = new OperationSupport(this, step.getOperationKey());
		workCenterSupport = new WorkCenterListSupport(this, step.getWorkCenterKeys(), step.getProductionLineKeys(), step.getDefaultWorkCenterKeysForProductionLines());
		wiSupport = new WorkInstructionListSupport(this, step.getWorkInstructionKeys());
		
        // Overwrites the defaults just loaded from data with ones checked against the route's
        // production lines; it returns early when there is no parent yet.
        setDefaultWorkCenterKeys();
    }
        
    protected UDAInstance getUDA()
    {
    	return udaSupport;
    }
    
	public Object getUDA(String udaName) throws AlleviaException
	{
		return udaSupport.getUDA(udaName);
	}

	public void setUDA(Object value, String udaName) throws AlleviaException
	{
		udaSupport.setUDA(value, udaName);
	}

	/**
	 * Index-based access: the index plus TOTAL_UDA_COLUMN are converted to a UDA key, and the
	 * value is read as a string.
	 */
	public String getUDA(int udaIndex)
	{
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaIndex));
	}

	public void setUDA(String value, int udaIndex)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaIndex), value);
	}

	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

    /**
     * Collects every object this step references, in the order checklist, form, operation, work
     * centers, work instructions, data collections, by calling appendLinks on the caller's list.
     */
    public void getLinkedObject(List links)
    {
    	appendLinks(links, getChecklist());
		appendLinks(links, getForm());
        appendLinks(links, getOperation());
    	appendLinks(links, getWorkCenters());
    	appendLinks(links, getWorkInstructions());
    	appendLinks(links, getDataCollections());
    }

    /**
     * Returns null when the test definition cannot be found or its lookup throws (the exception is
     * only logged), and throws IllegalArgumentException when the definition's level is not 1.
     */
    public TestInstance createTestInstance(String testDefName) throws IllegalArgumentException
    {
        //Get the Test definition
        TestDefinition testDef = null;
        try
        {
            testDef = super._getTestDefinition(testDefName);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "createTestInstance()");
        }

        if(testDef == null)
        {
            return null;
        }

        //If the test is not defined at route step level, throw an exception
        if(testDef.getLevel() != 1)
        {
            throw new IllegalArgumentException("Owner type doesn't match collection level");
        }

        return new TestInstance(testDef, this);
    }

    public void addDataCollection(DataCollectionSet obj)
    {
    	dcsSupport.addObject(obj);
    }

    public void removeDataCollection(DataCollectionSet obj)
    {
    	dcsSupport.removeObject(obj);
    }
    
    public Vector getDataCollections()
    {
    	return (Vector)dcsSupport.getAllObjects();
    }	
    
    /**
     * The route's work center list is checked with contains, so a work center not assigned to the
     * route is silently ignored; after a real add the defaults are recomputed so a production line
     * that had no valid work center can now get one.
     */
    public void addWorkCenter(WorkCenter wc)
	{
		Route route = (Route)getParent();
        List routeWCs = route.getValidWorkCenters();

        // Don't add work centers that aren't associated with the route
        if (!routeWCs.contains(wc) )
        {
        	return; //quit silently.
        }
		
		workCenterSupport.addObject(wc);
        setDefaultWorkCenterKeys();
    }
    
    /**
     * Defaults are recomputed after removal; if the removed work center was a line's default, that
     * line moves to its first remaining valid work center, or loses its entry when none is left.
     */
    public void removeWorkCenter(WorkCenter wc)
	{
		workCenterSupport.removeObject(wc);
        setDefaultWorkCenterKeys();
    }
    
	public void addWorkInstruction(WorkInstruction work)
	{
		wiSupport.addObject(work);
	}
	
	public void removeWorkInstruction(WorkInstruction work)
	{
		wiSupport.removeObject(work);
	}
    
    /**
     * Linear scan that compares key.longValue() with each element; a null array gives false, but
     * key itself must not be null.
     */
    private boolean contains(long[] keys, Number key)
    {
        if(keys != null)
        {
          for(int x = 0; x < keys.length; x++)
              if(keys[x] == key.longValue())
                  return true;
        }
        return false;
    } 
    
    public void clearUnitHistory()
    {
        m_unitHistory = null;
    }
    
    /**
     * Queries step history for this route name and step name. On failure it caches an empty
     * Vector, so getUnitHistory does not retry until clearUnitHistory is called.
     */
    protected void fetchUnitHistory()
    {
        UnitHistoryFilter filter = new UnitHistoryFilter(getServer());
        filter.forRouteNameEqualTo(getParent().toString());
        filter.forRouteStepNameEqualTo(getName());
        try
        {
            m_unitHistory = getServerImpl().getUnitManager().retrieveFilteredStepHistory(filter);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "fetchUnitHistory()");
            m_unitHistory = new Vector();
        }
    }
	
   	/**
   	 * Drops a reference according to the object's type; objects of any other type are ignored.
   	 * Work center removal goes through removeWorkCenter so defaults are recomputed.
   	 */
   	protected void removeObject(Keyed obj)
	{
        if(obj instanceof ChecklistDefinition)
            checklistSupport.setObject(null);
        else if(obj instanceof DeAnzaForm)
            formSupport.setObject(null);
        else if(obj instanceof DataCollectionSet)
        	dcsSupport.removeObject(obj);
        else if(obj instanceof WorkInstruction)
        	removeWorkInstruction((WorkInstruction)obj);
        else if(obj instanceof WorkCenter)
        	removeWorkCenter((WorkCenter)obj);
	}
    
    /**
     * True as soon as any incoming arc comes from a queue of type 1; with no incoming queues it is
     * false.
     */
    public boolean getAllowNewStart()
    {
        boolean allowed = false;
        Enumeration e = getIncomingQueues().elements();
        while(e.hasMoreElements())
        {
            Queue queue = (Queue)e.nextElement();
            // queue type 1: initial queue
            if(queue.getType() == 1)
            {
              allowed = true;
              break;
            }
        }
        return allowed;
    }
    
    /**
    *
    * Method that decides if the serial/lot/unit can be
    * completed/shipped out from this step
    *
    */
    public int getAllowFinish()
    {
        // Starts at not allowed and switches to FINISH_ALLOWED_COMPLETE_TRX only when the route's
        // post-process value is nonzero and at least one outgoing arc ends at a type-2 queue;
        // extra matching arcs do not change the result.
        int ret = FINISH_NOT_ALLOWED;
    
        Route route = (Route) getParent();
        
        if(route.getPostProcess() != 0)
        {
            Enumeration arcs = getOutgoingArcs().elements();
            while(arcs.hasMoreElements())
            {
              Arc arc = (Arc) arcs.nextElement();
              Dependent queue = arc.getTo();
              if (queue instanceof Queue)
              {
                // queue type 2: final queue
                if( ((Queue) queue).getType() == 2 )
                  ret = FINISH_ALLOWED_COMPLETE_TRX;
              }
            }
        }
        
        return ret;
    }
    
    /**
     * Valid but failed instances; each of these getters only sets pass and validity criteria and
     * leaves the route, step and site narrowing to getFilteredInstances.
     */
    public Vector getAllFailedTestInstances(String testDefName)
    {
        TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(false);
        return getFilteredInstances(filter);
    }
    
    public Vector getAllPassedTestInstances(String testDefName)
    {
        TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(true);
        return getFilteredInstances(filter);
    }
  
    public Vector getAllTestInstances(String testDefName)
    {
        return getFilteredInstances(new TestInstanceFilter(testDefName, getServer()));
    }
  
    public Vector getAllValidTestInstances(String testDefName)
    {
        TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
        filter.forTestValidEqualTo(true);
        return getFilteredInstances(filter);
    }
  
    /**
     * Adds historical mode, site, route name, step name and operation name to the filter, then
     * queries at the definition's level. Any failure is logged and an empty Vector is returned
     * instead of null.
     */
    protected Vector getFilteredInstances(TestInstanceFilter filter)
    {
        Vector insts = null;
        try
        {
            filter.setHistorical(isHistorical());
            filter.forSiteIdEqualTo(getSiteId());
            filter.forRouteNameEqualTo(getParent().toString());
            filter.forRouteStepNameEqualTo(getName());
            filter.forOperationNameEqualTo(getOperationName());
            TestDefinition testDef = _getTestDefinition(filter.getTestDefinitionName());
            // Level 1 is used when the definition cannot be found, so the query still runs at
            // route step level.
            int level = 1;
            if(testDef != null)
              level = testDef.getLevel();
            insts = getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, level);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "getFilteredInstances()");
            insts = new Vector();
        }
        return insts;
    }

    public boolean getBorder()
    {
        return dRouteStep.isBorder();
    }
    
    /**
     * Combines this step's stored pixel location with the route-wide step size, so every step in a
     * route has the same width and height.
     */
    public Rectangle getBounds()
    {
        return new Rectangle(getLocation(), ((Route)getParent()).getStepSize() );
    }
    
    /**
     * Boxes currently at this step, matched by route name and step name; on failure the exception
     * is logged and an empty Vector is returned.
     */
    public Vector getBoxes()
    {
        try
        {
            BoxFilter filter = new BoxFilter(getServer());
            filter.forRouteNameEqualTo(getParent().toString());
            filter.forRouteStepNameEqualTo(getName());
            return (Vector)getServerImpl().getBoxManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "getBoxes()");
            return new Vector();
        }
    }
    
    public String getCategory()
    {
        return ((Route)getParent()).getCategory();
    }

  	public Vector getCollections()
	{
		return (Vector)dcsSupport.getAllObjects();
	}
	
    /**
     * Looks up the production line by name, then delegates; null is returned when the lookup
     * throws or the line is not found.
     */
    public WorkCenter getDefaultWorkCenter(String productionLineName)
    {
	  	try
		{
	        ProductionLine productionLine = (ProductionLine)_getObject(ProductionLine.class, productionLineName);
	        return getDefaultWorkCenter(productionLine);
        }
        catch(Exception ex)
        {
        	EventLog.logException(ex, this, "getDefaultWorkCenter(" + productionLineName + ")");
        }
        
        return null;
    }
    
	/**
	 * Looks up the default key for the line; getDefaultKey returns 0 when the line has no entry,
	 * and any exception is logged and turned into null.
	 */
	private WorkCenter getDefaultWorkCenter(long productionLineKey)
	{
	  	try
		{
	        long workCenterKey = workCenterSupport.getDefaultKey(productionLineKey);
	        return _getWorkCenter(workCenterKey);
        }
        catch(Exception ex)
        {
        	EventLog.logException(ex, this, "getDefaultWorkCenter(" + productionLineKey + ")");
        }
        
        return null;
	}
	
    public WorkCenter getDefaultWorkCenter(ProductionLine productionLine)
    {
        if(productionLine == null)
          return null;
          
        return getDefaultWorkCenter(productionLine.getKey());
    }

    /**
     * Builds a map from each ProductionLine to its default WorkCenter using the parallel key rows;
     * a pair whose lookup throws or returns null is skipped on its own, and the remaining pairs
     * are still added.
     */
    public Hashtable getDefaultWorkCenters()
    {
        Hashtable table = new Hashtable();
        long[][] keys = workCenterSupport.getDefaultKeys();
        long[] productionLineKeys = keys[0];
        long[] workCenterKeys = keys[1];
        for(int i = 0; i < productionLineKeys.length; i++)
        {
        	try
        	{
	            ProductionLine productionLine = (ProductionLine)_getObject(ProductionLine.class, productionLineKeys[i]);
	            WorkCenter workCenter = (WorkCenter)_getObject(WorkCenter.class, workCenterKeys[i]);
	            if(productionLine != null && workCenter != null)
	              table.put(productionLine, workCenter);
			}
			catch(Exception ex)
			{
				EventLog.logException(ex, this, "getDefaultWorkCenters(" + productionLineKeys[i] + ", " + workCenterKeys[i] + ")");
			}
        }
        return table;
    }

    /**
     * Splits the stored dependencies string into step names; a null or empty string gives an empty
     * Vector.
     */
    public Vector getDependentSteps()
    {
        Vector vDepenSteps = new Vector();

        if (getDependencies() != null && getDependencies().length() > 0)
        {
            StringTokenizer st = new StringTokenizer(getDependencies(), Step.DEPENDENTSEPERATOR);
            while (st.hasMoreTokens())
            {
                String dependStep = (String) st.nextElement();
                vDepenSteps.addElement(dependStep);
            }
        }
        return vDepenSteps;
    }

    public String getDependencies()
    {
    	return dRouteStep.getDependencies();
    }
    
    public String getDescription()
    {
        return dRouteStep.getDescription();
    }

    public int getCycleDuration()
    {
        return dRouteStep.getCycleDuration();
    }
  
    public int getCycleDurationType()
    {
        return dRouteStep.getCycleDurationType();
    }

    public ChecklistDefinition getChecklist()
    {
    	return (ChecklistDefinition)checklistSupport.getObject();
    }
    
    protected long getChecklistKey()
    {
    	return dRouteStep.getChecklistKey();
    }
    
    public int getEnforcement()
    {
        return dRouteStep.getEnforcement();
    }
    
    public Vector getEntryReasons()
    {
        Vector entryReasons = new Vector();
        return entryReasons;
    }

    /**
     * Union of the rule reasons of all outgoing arcs, in arc order with duplicates removed; for
     * example, arcs with reasons [A, B] and [B, C] give [A, B, C].
     */
    public Vector getExitReasons()
    {
        Vector exitReasons = new Vector();
        Enumeration e = getOutgoingArcs().elements();
        while(e.hasMoreElements())
        {
      	  	Arc arc = (Arc)e.nextElement();
      	  	Vector arcReasons = getUniqueArcReasons(arc);
          	for(int i = 0; i < arcReasons.size(); i++)
          	{
          	  	String reason = (String)arcReasons.elementAt(i);
          	  	if(exitReasons.indexOf(reason) < 0)
          	  		exitReasons.addElement(reason);
          	}
        }
        return exitReasons;
    }

    public boolean getFailure()
    {
        return dRouteStep.isFailure();
    }
    
    public DeAnzaForm getForm()
    {
    	return (DeAnzaForm)formSupport.getObject();
    }

    public Vector getIncomingArcs()
    {
        return (Vector)((Route)getParent()).getIncomingArcs(this);
    }
    
    /**
     * Keeps only the incoming arcs whose source is a Queue; arcs from other dependents are
     * skipped.
     */
    public Vector getIncomingQueues()
    {
    	Vector ret = new Vector();
        Enumeration arcs = getIncomingArcs().elements();
        while(arcs.hasMoreElements())
        {
            Arc arc = (Arc)arcs.nextElement();
            Dependent dependent = arc.getFrom();
            if(dependent instanceof Queue)
                ret.addElement(dependent);
        }
        return ret;
    }

    public int getLabelWidth()
    {
      return dRouteStep.getLabelWidth(); 
    }
    
    public Vector getLots()
    {
        try
        {
            LotFilter filter = new LotFilter(getServer());
            filter.forRouteNameEqualTo(getParent().toString());
            filter.forRouteStepNameEqualTo(getName());
         
            return (Vector)getServerImpl().getLotManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "getLots()");
	        return new Vector();
        }
    }
    
    /**
     * Returns lots at this step that are not in a queue, and when onlyWIP is set, also lots
     * waiting in any incoming queue. The result is null, not empty, when the query throws.
     */
    public Vector getLotsInProcess(boolean onlyWIP)
    {
    	Vector lots = null;
    	//filter for lot attached to route and step, but
    	//not in a queue 
        LotFilter filter = new LotFilter(getServer());
        filter.forRouteNameEqualTo(getParent().toString());
  	    filter.forRouteStepNameEqualTo(getName());
  	    filter.forQueueKeyLessThanOrEqualTo(0L);

  	    //filter out any lots that are closed, or scrapped
  	    filter.forStatusNotEqualTo("Closed");
  	    filter.forStateNotEqualTo("Scrap");

  	    //filter for lot types with access 
  	    filter.forLotTypeUnserialized();
  	    filter.forLotTypeBulk();
  	    filter.forLotTypePartial();
  	    
  	    //OR in lots of the incoming queues
  	    if(onlyWIP)
  	    {
    	  	Vector queues = getIncomingQueues();
    		if(queues != null && queues.size() > 0)
    		{
    			// Queue keys are passed as strings; for example, queues with keys 5 and 9 become
    			// {"5", "9"}.
    			String[] keys = new String[queues.size()];
    	  	    for(int i = 0; i < queues.size(); i++)
    	  	    {
    			  	Queue queue = (Queue)queues.get(i);
    			  	keys[i] = String.valueOf(queue.getKey());
    	  	    }

    	  	  	// The OR branch repeats its own status, state and lot-type conditions, so lots in
    	  	  	// the queues are screened the same way as lots at the step.
    	  	  	LotFilter queueFilter = new LotFilter(getServer());
    	  	  	// search by queue key, equal to one of the keys
    	  	  	queueFilter.addSearchBy((short) 22, (short) 2, keys);
    	  	    //filter out any lots that are closed, or scrapped
    	  	    queueFilter.forStatusNotEqualTo("Closed");
    	  	    queueFilter.forStateNotEqualTo("Scrap");
    	  	    //filter for lot types with access 
    	  	    queueFilter.forLotTypeUnserialized();
    	  	    queueFilter.forLotTypeBulk();
    	  	    queueFilter.forLotTypePartial();
    	  	    //to filter by, its either the step, or an incoming queue
    	  	    filter.addOr(queueFilter);
    		}
  	    }
  	    
        try
        {
            List list = getServerImpl().getLotManager().getObjects(filter);
            lots = new Vector(list);
        }
        catch(Exception ex)
        {
        	EventLog.logException(ex, this, "getLotsInProcess(" + onlyWIP + ")");
        }
        return lots;
    }

    /**
     * Returns the first distinct reason on the main-path arc, or null when there is no main arc or
     * that arc has no rules.
     */
    public String getMainExitReason()
    {
    	Arc mainArc = getMainPath();
    	if(mainArc != null)
    	{
    		Vector reasons = getUniqueArcReasons(mainArc);
            if(reasons.size() > 0)
            	return (String)reasons.elementAt(0);
    	}
    	return null;
    }

    /**
     * Returns the first outgoing arc flagged as main path, in the route's arc order, or null if
     * none is flagged.
     */
    public Arc getMainPath()
    {
    	Enumeration e = getOutgoingArcs().elements();
    	while(e.hasMoreElements())
    	{
    		Arc arc = (Arc)e.nextElement();
    		if(arc.isMainPath())
    			return arc;
    	}
    	return null;
    }

    /**
     * Follows each outgoing arc that ends at a queue and collects that queue's steps; arcs that
     * end at anything else add nothing, and a step reached through two queues appears twice.
     */
    public Vector getNextSteps()
    {
        Vector nextSteps = new Vector();

        Enumeration arcEnum = getOutgoingArcs().elements();
        while (arcEnum.hasMoreElements())
        {
            Arc arc = (Arc) arcEnum.nextElement();
            Dependent queue = arc.getTo();
            if (queue instanceof Queue)
            {
                Enumeration stepEnum = ((Queue)queue).getSteps().elements();
                while(stepEnum.hasMoreElements() )
                    nextSteps.addElement(stepEnum.nextElement() );
            }
        }
        return nextSteps;
    }

    public Operation getOperation()
    {
    	return (Operation)operationSupport.getObject();
    }
    
	public String getOperationName()
	{
		Operation op = getOperation();
		return (op != null)? op.getName() : null;
	}
    
    public Vector getOutgoingArcs()
    {
        return (Vector)((Route)getParent()).getOutgoingArcs(this);
    }

    /**
     * Walks backwards through incoming queues to the steps feeding them; this step is skipped when
     * it feeds its own queue, and duplicates are kept.
     */
    public Vector getPreviousSteps()
    {
        Vector previousSteps = new Vector();

        Enumeration queueEnum = getIncomingQueues().elements();
        while (queueEnum.hasMoreElements())
        {
            Dependent dependent = (Dependent) queueEnum.nextElement();
            if (dependent instanceof Queue)
            {
                Enumeration arcEnum = ((Queue)dependent).getIncomingArcs().elements();
                while (arcEnum.hasMoreElements())
                {
                    Arc arc = (Arc) arcEnum.nextElement();
                    Dependent step = arc.getFrom();
                    if (step instanceof Step && step != this)
                        previousSteps.addElement(step);
                }
            }
        }
        return previousSteps;
    }

    /**
     * First incoming queue in arc order, or null when the step has none.
     */
    public Queue getQueue()
    {
        Queue queue = null;
        Vector queues =  getIncomingQueues();
        if(queues.size() > 0)
            queue = (Queue)queues.elementAt(0);
        return queue;
    }
    
    public Vector getReasons()
    {
    	return AbstractClient.Utility.toVector(dRouteStep.getReasons() );
    }
    
    public Point getLocation()
    {
    	return new Point(dRouteStep.getPixelX(), dRouteStep.getPixelY() );
    }
    
    /**
     * For example, a step named Weld with operation Op10 gives "Weld (Op10)", and a step without
     * an operation gives "Weld ()".
     */
    public String getRouteStepAndOperationName()
    {
        String step = getName();
        String operation = (getOperation() != null)? getOperation().getName() : "";
        return step+" ("+operation+")";
    }
  
    /**
     * Reason of the first rule on the first outgoing arc that leads to a type-2 queue; such an arc
     * with no rules is passed over and the search continues, and null is returned if nothing is
     * found.
     */
    protected String getTerminalReasonCode()
    {
        Enumeration arcEnum = getOutgoingArcs().elements();
        while (arcEnum.hasMoreElements())
        {
            Arc arc = (Arc)arcEnum.nextElement();
            Dependent dependent = arc.getTo();
            // queue type 2: final queue
            if (dependent instanceof Queue && ((Queue)dependent).getType() == 2)
            {
                Iterator ite = arc.getRules().iterator();
                if(ite.hasNext())
                    return ((ArcRule) ite.next()).getReason();
            }
        }
        return null;
    }
 
    public int getRouteStepType()
    {
        return dRouteStep.getType();
    }
    
    /**
     * Copies the arc's rules into a Vector and keeps each reason once, in first-seen order;
     * indexOf uses equals, so equal strings from different rules count as the same reason.
     */
    private Vector getUniqueArcReasons(Arc arc)
    {
        Vector usedReasons = new Vector();
        Vector rules = new Vector(arc.getRules()); 
      	for(int i = 0; i < rules.size(); i++)
      	{
      	  	String reason = ((ArcRule)rules.elementAt(i)).getReason();
      	  	if(usedReasons.indexOf(reason) < 0)
      	  		usedReasons.addElement(reason);
      	}
        return usedReasons;    	
    }

    /**
     * Fetches on first use and afterwards returns the cached Vector, including the empty one
     * cached after a failed fetch.
     */
    public Vector getUnitHistory()
    {
        if(m_unitHistory == null)
            fetchUnitHistory();
        return m_unitHistory;
    }
    
    public Vector getUnits()
    {
        UnitFilter filter = new UnitFilter(getServer());
        filter.forRouteNameEqualTo(getParent().toString());
        filter.forRouteStepNameEqualTo(getName());
        try
        {
            return (Vector)getServerImpl().getUnitManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "getUnits()");
            return new Vector();
        }
    }


    /**
     * Same query as getUnits() with an exact status match added; the log entry uses the same
     * method name as the no-argument version.
     */
    public Vector getUnits(String status)
    {
        UnitFilter filter = new UnitFilter(getServer());
        filter.forRouteNameEqualTo(getParent().toString());
        filter.forRouteStepNameEqualTo(getName());
        filter.forStatusEqualTo(status);
        try
        {
            return (Vector)getServerImpl().getUnitManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "getUnits()");
            return new Vector();
        }
    }

    
    
    /**
     * Like getLotsInProcess but without status, state or type conditions: units at this step, plus
     * units in incoming queues when onlyWIP is set. Returns null when the query throws.
     */
    public Vector getUnitsInProcess(boolean onlyWIP)
    {
    	Vector units = null;
    	//filter for units attached to route and step
        UnitFilter filter = new UnitFilter(getServer());
        filter.forRouteNameEqualTo(getParent().toString());
  	    filter.forRouteStepNameEqualTo(getName());

  	    //OR in units of the incoming queues
  	    if(onlyWIP)
  	    {
    	  	Vector queues = getIncomingQueues();
    		if(queues != null && queues.size() > 0)
    		{
    			String[] keys = new String[queues.size()];
    	  	    for(int i = 0; i < queues.size(); i++)
    	  	    {
    			  	Queue queue = (Queue)queues.get(i);
    			  	keys[i] = String.valueOf(queue.getKey());
    	  	    }

    	  	  	UnitFilter queueFilter = new UnitFilter(getServer());
    	  	  	// search by queue key, equal to one of the keys
    	  	  	queueFilter.addSearchBy((short) 22, (short) 2, keys);
    	  	    //to filter by, its either the step, or an incoming queue
    	  	    filter.addOr(queueFilter);
    		}
  	    }
  	    
        try
        {
            List list = getServerImpl().getUnitManager().getObjects(filter);
            units = new Vector(list);
        }
        catch(Exception ex)
        {
        	EventLog.logException(ex, this, "getUnitsInProcess(" + onlyWIP + ")");
        }
        return units;
    }

    /**
     * Intersection of the step's work centers with the line's work centers, in the line's order;
     * for example, line [W1, W2, W3] and step [W3, W1] give [W1, W3].
     */
    protected List getValidWorkCenters(ProductionLine productionLine)
    {
        List validWCs = new Vector();
        List stepWCs = getWorkCenters();
        //Need this loop to get them in the same order as the production line
        ListIterator iter = productionLine.getWorkCenters().listIterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (stepWCs.contains(obj))
                validWCs.add(obj);
        }
        return validWCs;
    }
    
    public boolean getValueAdded()
    {
        return dRouteStep.isValueAdded();
    }

    public Vector getWorkCenters()
    {
        return (Vector)workCenterSupport.getAllObjects();
    }

	
	public Vector getWorkInstructions()
	{
		return (Vector)wiSupport.getAllObjects();
	}
	    
    public boolean getWorkCenterAssigned()
    {
        return dRouteStep.isWorkCenterAssigned();
    }

    public boolean isFinishAllowed()
    {
      return getAllowFinish() != FINISH_NOT_ALLOWED;
    }
    
    public boolean isNewStartAllowed()
    {
      return getAllowNewStart();
    }

    /**
     * Each setter records the old value, writes through to the DRouteStep and fires a change
     * event; most read the new value back through the getter, so listeners see the value as
     * stored.
     */
    public void setBorder(boolean border)
    {
        boolean oldValue = dRouteStep.isBorder();
        dRouteStep.setBorder(border);
        firePropertyChange("border", oldValue, border);
    }
        
    public void setChecklist(ChecklistDefinition checklistDef)
    {
    	checklistSupport.setObject(checklistDef);    	
    }
    
    public void setCycleDuration(int value)
    {
        int oldValue = getCycleDuration();
        dRouteStep.setCycleDuration(value);
        firePropertyChange("cycleDuration", oldValue, getCycleDuration());
    }
    
    public void setCycleDurationType(int value)
    {
        int oldValue = getCycleDurationType();
        dRouteStep.setCycleDurationType(value);
        firePropertyChange("cycleDurationType", oldValue, getCycleDurationType());
    }
    
    public void setDescription(String value)
    {
        String oldValue = getDescription();
        dRouteStep.setDescription(value);
        firePropertyChange("description", oldValue, getDescription());
    }
	
	protected void setDataCollections(List list)
	{
		dcsSupport.setObjects(list);
	}
	
    /**
     * Both arguments must be non-null. The work center is not checked against the step's list
     * here, but the next setDefaultWorkCenterKeys replaces a default that is not valid for the
     * line. The event's property name is the production line's toString.
     */
    public void setDefaultWorkCenter(ProductionLine productionLine, WorkCenter workCenter)
    {
        WorkCenter oldWorkCenter = getDefaultWorkCenter(productionLine);
        workCenterSupport.setDefaultKey(productionLine.getKey(), workCenter.getKey());
        firePropertyChange(productionLine.toString(), oldWorkCenter, getDefaultWorkCenter(productionLine));
    }

    /**
     * Rebuilds the whole default map from the route's production lines: the existing default is
     * kept if it is still a valid work center for the line, otherwise the line's first valid work
     * center is used. For example, valid [W1, W3] with default W2 gives W1. Lines with no valid
     * work center get no entry.
     */
    private void setDefaultWorkCenterKeys()
    {
        Route route = (Route)getParent();
        if(route == null)
          return;
        Hashtable map = new Hashtable();
        ListIterator iter = route.getProductionLines().listIterator();
        while (iter.hasNext())
        {
            ProductionLine productionLine = (ProductionLine) iter.next();
            List validWorkCenters = getValidWorkCenters(productionLine);
            if (validWorkCenters.size() > 0)
            {
                WorkCenter wc = getDefaultWorkCenter(productionLine);
                if (wc != null && !validWorkCenters.contains(wc))
                    wc = null;
                if (wc == null)
                    wc = (WorkCenter) validWorkCenters.get(0);
                // Boxed Long keys and values match what getDefaultKey and getDefaultKeys expect to
                // find in the map.
                map.put(new Long(productionLine.getKey()), new Long(wc.getKey()));
            }
        }
        workCenterSupport.setDefaults(map);
    }
    
    public void setEnforcement(int e)
    {
        int oldValue = getEnforcement();
        dRouteStep.setEnforcement(e);
        firePropertyChange("enforcement", oldValue, getEnforcement());
    }
    
    public void setFailure(boolean f)
    {
        boolean oldValue = getFailure();
        dRouteStep.setFailure(f);
        firePropertyChange("failure", oldValue, getFailure());
    }
    
    public void setForm(DeAnzaForm form)
    {
    	formSupport.setObject(form);
    }
    
    public void setLabelWidth(int width)
    {
        int oldValue = getLabelWidth();
        dRouteStep.setLabelWidth(width);
        firePropertyChange("labelWidth", oldValue, getLabelWidth());
    }

    /**
     * A null point is ignored, and negative coordinates are clamped to 0; for example, (-5, 12) is
     * stored as (0, 12).
     */
    public void setLocation(Point p)
    {
        if(p == null) return;
        Point oldValue = getLocation();
        dRouteStep.setPixelX(Math.max(p.x, 0) );
        dRouteStep.setPixelY(Math.max(p.y, 0) );
        
        firePropertyChange("location", oldValue, getLocation());
    }

    private void setOperation(Operation operation)
    {
    	operationSupport.setObject(operation);
    }
    
    /**
     * Converts the Vector into a String array before storing it, and fires the old and new values
     * as Vectors rebuilt from the stored array.
     */
    public void setReasons(Vector v)
    {
    	Vector oldValue = getReasons();
    	String[] array = (String[])AbstractClient.Utility.toArray(String.class, v);
    	dRouteStep.setReasons(array);
        firePropertyChange("reasons", oldValue, getReasons());
    }
    
    /**
     * Adds route and step identity to a data-collection instance after the superclass setup, and
     * clears its location.
     */
    protected void setupDCInstance(DCInstance inst)
    {
        super.setupDCInstance(inst);

        inst.setRouteName(((Route)getParent()).getName());
        inst.setRouteKey(((Route)getParent()).getKey());
        inst.setRouteStepName(getName());
        inst.setOperationName(getOperationName());
        inst.setLocation(null);
    }

    /**
     * Narrows data-collection lookups to this object type, route name and step name.
     */
    protected void setupDCInstanceFilter(DCInstanceFilter f)
    {
        f.forObjectTypeEqualTo(this);
        f.forRouteNameEqualTo(getParent().toString());
        f.forRouteStepNameEqualTo(getName());
    }
    
    public void setValueAdded(boolean valueAdded)
    {
        boolean oldValue = getValueAdded();
        dRouteStep.setValueAdded(valueAdded);
        firePropertyChange("valueAdded", oldValue, getValueAdded());
    }
    
    /**
     * Unlike the public setters, this writes the flag without firing a property change.
     */
    protected void setWorkCenterAssigned(boolean assigned)
    {
        dRouteStep.setWorkCenterAssigned(assigned);
    }
    
    /**
     * Replacing the list recomputes defaults so every line's default stays within the new list.
     */
    protected void setWorkCenters(List list)
    {
        workCenterSupport.setObjects(list);
        setDefaultWorkCenterKeys();
    }
    
	protected void setWorkInstructions(List list)
	{
		wiSupport.setObjects(list);
	}
	
    /**
     * Makes sure a step with outgoing arcs has a main path: if no arc is flagged, the first arc in
     * route order is flagged and the step is marked changed. It does nothing when there are no
     * arcs or an arc is already flagged.
     */
    protected void updateMainPath()
    {
    	Arc firstArc = null;
    	boolean hasMain = false;
    	Enumeration e = getOutgoingArcs().elements();
    	while(e.hasMoreElements())
    	{
    		Arc arc = (Arc)e.nextElement();
    		if(arc.isMainPath())
    		{
    			hasMain = true;
    			break;
    		}
    		if(firstArc == null)
    			firstArc = arc;
   	    }
    	if(!hasMain && firstArc != null)
    	{
    	  	firstArc.setMainPath(true);
    		markChanged();
    	}
    } 
    
    /**
     * Exact, case-sensitive name match over the step's work centers; the first match wins, and
     * null is returned when nothing matches.
     */
    protected WorkCenter getWorkCenter(String name)
    {
        Vector wcs = getWorkCenters();
        for(int i = 0; i < wcs.size(); i++)
        {
          	WorkCenter workCenter = (WorkCenter)wcs.elementAt(i);
          	if(workCenter.getName().equals(name))
          		return workCenter;
        }
        return null;
    }
    
    
    
    //Inner Classes Support
    class WorkCenterListSupport extends ReferenceListSupport
    {
		/**
		 * Maps a production line key (Long) to its default work center key (Long); setDefaults
		 * swaps in the caller's table rather than copying it.
		 */
		Hashtable mapDefault = new Hashtable();

		WorkCenterListSupport(AbstractClient parent, long[] ids, long[] productLineIds, long[] workcenterIds)
		{
			super(WorkCenter.class, parent, ids);
			setDefaultKeys(productLineIds, workcenterIds);
		}
	    
	    /**
	     * Fills both rows in one pass over the map, so index i always pairs a line with its own
	     * default even though Hashtable order is unspecified. An empty map gives two zero-length
	     * rows.
	     */
	    long[][] getDefaultKeys()
	    {
		  	long[][] keys = new long[2][mapDefault.size()];
			Enumeration e = mapDefault.keys();
	        int i = 0;
	        while(e.hasMoreElements())
		    {
	            Number productionLineKey = (Number)e.nextElement();
	            Number workcenterKey = (Number)mapDefault.get(productionLineKey);
		        keys[0][i] = productionLineKey.longValue();
		        keys[1][i] = workcenterKey.longValue();
		        i++;
		    }
		  	return keys;
	    }
	    
	    /**
	     * Null arrays count as length 0, and mismatched lengths throw, for example "3 vs. 2".
	     * Pairs are added to the existing map without clearing it, and a repeated line key keeps
	     * the last pair.
	     */
	    void setDefaultKeys(long[] productLineIds, long[] workcenterIds)
	    {
	        int productionLineCnt = 0, workCenterCnt = 0;
	        if(productLineIds != null)
	            productionLineCnt = productLineIds.length;
	        if(workcenterIds != null)
	            workCenterCnt = workcenterIds.length;
	        if(productionLineCnt != workCenterCnt)
	            throw new IllegalArgumentException(productionLineCnt + " vs. " + workCenterCnt);
	        for(int i = 0; i < productionLineCnt; i++)
	            setDefaultKey(productLineIds[i], workcenterIds[i]);
	    }
	    
	    /**
	     * Returns 0 when the line has no default entry.
	     */
	    long getDefaultKey(long productLineId)
	    {
	        Long productionLineKey = new Long(productLineId);
	        Long workCenterKey = (Long)mapDefault.get(productionLineKey);
	        return (workCenterKey != null)? workCenterKey.longValue() : 0;
	    }
	    
	    void setDefaultKey(long productLineId, long workCenterId)
	    {
	        Long productionLineKey = new Long(productLineId);
	        Long workCenterKey = new Long(workCenterId);
	        mapDefault.put(productionLineKey, workCenterKey);
	    }
	    
	    void setDefaults(Hashtable newDefaults)
	    {
	        mapDefault = newDefaults;
	    }
	}
	
	
    /**
     * Reference holder for the step's single operation key, resolved as an Operation.
     */
    class OperationSupport extends ReferenceObjectSupport
    {
		OperationSupport(AbstractClient parent, long id)
		{
			super(Operation.class, parent, id);
		}
    }
    
    /**
     * Reference holder for the step's single checklist key, resolved as a ChecklistDefinition.
     */
    class ChecklistSupport extends ReferenceObjectSupport
    {
		ChecklistSupport(AbstractClient parent, long id)
		{
			super(ChecklistDefinition.class, parent, id);
		}
    }
}
