package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DBoxExtended;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Class that represents Box TrackedObject
 */
public class Box extends Keyed 
	implements IBoundObject, INamedUDA   
{
	// UDA and UDT column counts
	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

	// Constants for accounts
	private static final int BILL_ACCOUNT = 0;
	private static final int BUILD_ACCOUNT = 1;
	private static final int SHIP_ACCOUNT = 2;
	/**
	 * Three account slots (bill 0, build 1, ship 2), so this is 3. The key array built in
	 * initialize must keep this same order.
	 */
	private static final int ACCOUNT_SIZE = ( SHIP_ACCOUNT + 1 ); // always highest

	private static final int USER_ACCOUNT_SIZE = 1;

	// Box-specific constants
	public final static int BOX_TYPE_NORMAL = 0;
	public final static int BOX_TYPE_GROUP = 1;
	public final static int BOX_TYPE_REUSABLE = 2;
	public static final int BOX_TYPE_TRACKEDREUSABLE = 3;

	private transient Route m_route = null;
	private transient WorkCenter m_workcenter = null;
	private transient ProductionLine m_productionline = null;
	private transient Keyed m_container = null;
	private transient Vector m_boxHistoryVector = null;
	
	public final static String[] BOX_TYPE = new String[]
	{
		"Normal",
		"Group",
		"Reusable",
		"TrackedReusable"
	};
	
	private DBox dbox;
	private AccountSupport accountSupport;
	private UDAInstance udaSupport;
	private KeyedSupport boxSupport;
	private KeyedSupport lotSupport;
	private KeyedSupport unitSupport;
	
	protected Box(Server server) {
		this(new DBox(), server);
		markNew();
	}

	protected Box(DBox innerObject,
	             	Server server) {
	    super(innerObject, server);
		this.dbox = innerObject;
	    
	    initialize();
	}
	

    public String getClassType()
    {
        return "Box"; 
    }

    /**
     * Get the object's category.
     *
     * @return 		category text
     */
    public final String getCategory() { return dbox.getExtendedAttributes().getCategory(); }
    
    /**
     * Get the object's description as defined by the user.
     *
     * @return 		description text
     */
    public final String getDescription() { return dbox.getExtendedAttributes().getDescription(); }

    /** @see com.allevia.compatibility.client.Keyed# */
    protected Object getInnerData()
    {
        super.getInnerData();
        
        // Copies the UDA values and the account keys held by the support objects back into dbox.
        // Callers then receive the current edits rather than the values loaded at construction.
        dbox.setUserDefinedAttributes( udaSupport.getInnerData() );
        // initialize always creates the extended attributes, so this is false only if they were
        // cleared afterwards.
        if( dbox.getExtendedAttributes() != null )
        {
        	long[] accounts = accountSupport.getAccountKeys();
            DBoxExtended extended = dbox.getExtendedAttributes();
        	extended.setBillAccountKey( accounts[BILL_ACCOUNT] );
        	extended.setBuildAccountKey( accounts[BUILD_ACCOUNT] );
        	extended.setShipAccountKey( accounts[SHIP_ACCOUNT] );
        	
        	// There is one user account slot (USER_ACCOUNT_SIZE is 1), so only index 0 is written
        	// back.
        	extended.setUserAccountKey( accountSupport.getUserAccountKeys()[0]);
        }
        
        return dbox;
    }

	/**
	 * Sets the inner data object
	 */
	protected void setInnerData(DBox innerObject)
	{
		super.setInnerData( innerObject );

		// The old UDA support is cleaned up before being replaced so it does not outlive the data
		// object it wrapped.
		if( this.dbox != null )
		{
			udaSupport.cleanup();
			udaSupport = null;
			accountSupport = null;
		}
		
		// Passing null leaves the box with no data and no rebuilt supports, and fires no refresh.
		this.dbox = innerObject;
        
		if ( dbox != null )
		{
			// The supports must be rebuilt before listeners are notified, so that handlers reading
			// UDAs or accounts see the new data.
			initialize();
			fireRefreshed();
		}

	}
	
	private void initialize() {
		// The UDA support is built before the extended attributes are checked because it reads
		// only the user-defined attributes.
		udaSupport = new UDAInstance(this, dbox.getUserDefinedAttributes());
		// The extended attributes are created here when missing, so the getters that call
		// getExtendedAttributes() directly do not fail on a fresh or sparse record.
		if( dbox.getExtendedAttributes() == null)
		{
			dbox.setExtendedAttributes(new DBoxExtended());
		}
		DBoxExtended extended = dbox.getExtendedAttributes();
		
		// The key order here must match the BILL_ACCOUNT, BUILD_ACCOUNT and SHIP_ACCOUNT indices.
		accountSupport = new AccountSupport(this, ACCOUNT_SIZE, USER_ACCOUNT_SIZE, 
		                                    new long[] { extended.getBillAccountKey(), 
		                                    extended.getBuildAccountKey(),  extended.getShipAccountKey()}, 
		                                    new long[] { extended.getUserAccountKey() } );
		    		
		// The content supports are built last because their filters depend on the name and key of
		// the data just installed.
		initBoxSupport();
		initLotSupport();
		initUnitSupport();
	}

	UDAInstance getUDA()
	{
	    return this.udaSupport;
	}
	
    /** @see com.allevia.compatibility.client.INamedUDA#getUDA(String) */
    public Object getUDA(String strKeyName) throws AlleviaException
    {
        return this.udaSupport.getUDA(strKeyName);
    }
    	
    /** @see com.allevia.compatibility.client.INamedUDA#setUDA(Object, String) */
    public void setUDA(Object value, String strKeyName) throws AlleviaException
    {
        this.udaSupport.setUDA( value, strKeyName );
    }
    
	/**
	 * Returns the User-Defined Attribute with the given index
	 * @param entityId The index of the UD Attribute
	 */
	public String getUDA(int entityId) 
	{
		return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, entityId));
	}

	/**
	 * Sets the User-Defined Attribute with the given index
	 * @param attributeValue The value of the UD Attribute
	 * @param entityId The index of the UD Attribute
	 */
	public void setUDA(String attributeValue, int entityId)
	{
		this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, entityId), attributeValue);
	}

	/**
	 * Returns the User-Defined Time with the given index
	 * @param entityId The index of the UD Time
	 */
	public Time getUDT(int entityId)
	{
		return this.udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, entityId));
	}

	/**
	 * Sets the User-Defined Time with the given index
	 * @param attributeValue The value of the UD Time
	 * @param entityId The index of the UD Time
	 */
	public void setUDT(Time attributeValue, int entityId)
	{
		this.udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, entityId), attributeValue);
	}

	/**
	 * Returns the total number of UDAs defined for <code>Box</code> 
	 */
	public int getUDACount() { return TOTAL_UDA_COLUMN; }
	
	/**
	 * Returns the number of UDTs defined for <code>Box</code> 
	 */
	public int getUDTCount() { return TOTAL_UDT_COLUMN; }

	/**
	 * set the Route of this Box
	 * @param route <code>Route</code>
	 */
	public void setRoute( Route route ) 
	{
		dbox.setRouteKey(route.getRouteKey());
		dbox.setRouteName( route.getName() );
	}

	protected void fetchRoute()
	{
		try {
		    // A historical box never looks up its route and keeps whatever route fields it already
		    // has.
		    if ( !isHistorical() ) 
		    {
		        // A positive key is preferred. The name is used only when no valid key is stored.
		        if ( dbox.getRouteKey() > 0 )
				    m_route = (Route) getServerImpl().getRouteManager().getObject( dbox.getRouteKey() );
		        else if ( getRouteName() != null ) 
		            m_route = (Route) getServerImpl().getRouteManager().getObject( getRouteName() );

		        if ( m_route != null )
		        {
		            // The resolved route's key and name are written back so that later calls to
		            // getRouteKey skip the lookup.
		            dbox.setRouteKey(m_route.getKey());
		            dbox.setRouteName(m_route.getName());
		        }
		    }
		}
		catch ( Exception e ) {
            // Lookup failures are logged, not thrown, and m_route stays null.
            EventLog.logException(e, this, "fetchRoute(" + getRouteName() + ")");
		}
	}

	protected void fetchContainer()
	{
		try
		{
	        // Container type 2 is resolved through the box manager and type 1 through the carrier
	        // manager. Any other value leaves m_container null.
	        if (dbox.getContainerType() == 2 )
	        	m_container = getServerImpl().getBoxManager().getObject( getContainerName() );
	        else if (dbox.getContainerType() == 1 )
	        	m_container = getServerImpl().getCarrierManager().getObject( getContainerName() );
		}
		catch ( Exception e )
		{
	        EventLog.logException(e, this, "fetchContainer()");
		}
	}

    protected void fetchProductionLine()
    {
        
        // A historical box, or one with no production line name, leaves m_productionline null, so
        // getProductionLineKey returns -1.
        if ( getProductionLineName() != null && !isHistorical() ) 
        {
            try
            {
                m_productionline = (ProductionLine) getServerImpl().getProductionLineManager().getObject( getProductionLineName() );
            }
            catch ( Exception e )
            {
                EventLog.logException(e, this, "fetchProductionLine(" + getProductionLineName() + ")");  
            }
        }
        
    }

    protected void fetchWorkCenter()
    {
        
        // The same rule applies to the work center: with no name or a historical box,
        // getWorkCenterKey returns -1.
        if ( getWorkCenterName() != null && !isHistorical() ) 
        {
            try
            {
                m_workcenter = (WorkCenter) getServerImpl().getWorkCenterManager().getObject( getWorkCenterName() );
            }
            catch ( Exception e )
            {
                EventLog.logException(e, this, "fetchWorkCenter(" + getWorkCenterName() + ")");  
            }
        }
        
    }
    

	public String getName() 
	{
		return dbox.getName();
	}

	/**
	 * Add a box to this box
	 * @param nestedBox
	 * @return <code>Response</code> - what happened
	 */
	public Response addBox( Box nestedBox )
	{
		return addBox( nestedBox, null );
	}
	public Response addBox( Box nestedBox, AccessPrivilege priv )
	{
		return addBox( (Time) null, nestedBox, (String) null, priv );
	}

	/**
	 * Add a box to this box at a specific time with a comment
	 * @param nestedBox
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response addBox( Time cicsConvertedTime, Box nestedBox, String strComment )
	{
	    return addBox(cicsConvertedTime, nestedBox, strComment, null );
	}
	/**
	 * All public transaction wrappers share this pattern. A fresh Response means success, and a
	 * AlleviaException is turned into its Response rather than thrown.
	 */
	public Response addBox( Time cicsConvertedTime, Box nestedBox, String strComment, AccessPrivilege priv )
	{
		Response transResp = new Response();
	
		try 
		{
		    addBox_(cicsConvertedTime, nestedBox, strComment, priv );
		}
		catch ( AlleviaException e)
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	
	}

    private void addBox_(Time cicsConvertedTime, Box nestedBox, String strComment, AccessPrivilege priv ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        // The server call comes first, so the local cache is updated only when the server accepted
        // the add.
        getServerImpl().getBoxManager().addBoxToBox( cicsConvertedTime, user, this, nestedBox, strComment, priv);
        
        // The nested box is added to the cached contents so callers see it without a reload.
        boxSupport.addObject( nestedBox );
    }

	/**
	 * Add a lot to this box
	 * @param nestedLot
	 * @return <code>Response</code> - what happened
	 */
	public Response addLot( Lot nestedLot )
	{
		return addLot( nestedLot, null );
	}
	public Response addLot( Lot nestedLot, AccessPrivilege priv   
	)
	{
		return addLot( (Time) null, nestedLot, (String) null, priv  );
	}
	
	/**
	 * Add a Lot to this Box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param nestedLot
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response addLot( Time cicsConvertedTime, Lot nestedLot, String strComment )
	{
	    return addLot( cicsConvertedTime, nestedLot, strComment, null );
	}
	public Response addLot( Time cicsConvertedTime, Lot nestedLot, String strComment, AccessPrivilege priv   
	)
	{
		Response transResp = new Response();
	
		try 
		{
		    addLot_( cicsConvertedTime, nestedLot, strComment, priv );
		}
		catch (AlleviaException e)
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void addLot_( Time cicsConvertedTime, Lot nestedLot, String strComment, AccessPrivilege priv  ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().addLotToBox( cicsConvertedTime, user, this, nestedLot, strComment, priv  );
        
        // This runs only after addLotToBox returned without an exception.
        lotSupport.addObject( nestedLot ); 
    }

    /**
     * Add the given quantity of this Lot to this Box.
     * 
     * @param cicsConvertedTime Transaction time (can be null)
     * @param nestedLot The lot whose quantity is added
     * @param quantity The amount of quantity to add
     * @param strComment Some descriptive comment about the addition
     * @return
     */
    public Response addLotQuantity( Time cicsConvertedTime, Lot nestedLot, BigDecimal quantity,
                                    String strComment )
    {
        return addLotQuantity(cicsConvertedTime, nestedLot, quantity, strComment, null);
    }
    public Response addLotQuantity( Time cicsConvertedTime, Lot nestedLot, BigDecimal quantity,
                                String strComment, AccessPrivilege priv    
)
    {
        Response transResp = new Response();
    
        try 
        {
            User user = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getBoxManager().addLotQuantityToBox( cicsConvertedTime, user, this, nestedLot, 
                                                                 quantity, strComment, priv );
            // Adding part of a lot's quantity still records the lot as loaded content of this box.
            lotSupport.addObject(nestedLot);  
            
        }
        catch (AlleviaException e)
        {
            transResp = e.getResponse();
        }
        
        return transResp;
    }
	
	/**
	 * Add a Unit to this box
	 * @param nestedUnit
	 * @return <code>Response</code> - what happened
	 */
	
	public Response addUnit( Unit nestedUnit )
	{
		return addUnit( nestedUnit, null );
	}
	public Response addUnit( Unit nestedUnit, AccessPrivilege priv     
	)
	{
		return addUnit( (Time) null, nestedUnit, (String) null, priv    );
	}
	
	/**
	 * Add a Unit to this Box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param nestedUnit
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response addUnit( Time cicsConvertedTime, Unit nestedUnit, String strComment )
	{
	    return addUnit( cicsConvertedTime, nestedUnit, strComment, null );
	}
	public Response addUnit( Time cicsConvertedTime, Unit nestedUnit, String strComment, AccessPrivilege priv     
	)
	{
		Response transResp = new Response();
	
		try 
		{
			addUnit_( cicsConvertedTime, nestedUnit, strComment, priv );
		}
		catch(AlleviaException e)
		{
			transResp = e.getResponse();
		}

		return transResp;
	}

    private void addUnit_( Time cicsConvertedTime, Unit nestedUnit, String strComment, AccessPrivilege priv   ) 
    	throws AlleviaException
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().addUnitToBox( cicsConvertedTime, user, this, nestedUnit, strComment,priv  );
        
        // The unit is cached only after the server accepted it.
        unitSupport.addObject(nestedUnit);    
    }


	/**
	 * Adds the <code>Box</code> to a specified <code>Queue</code>
	 * @param newQueue
	 * @return <code>Response</code>
	 */
	public Response addToQueue( Queue newQueue )
	{
		return addToQueue( newQueue, null );
	}
	public Response addToQueue( Queue newQueue, AccessPrivilege priv     
	)
	{
		return addToQueue( (Time) null, newQueue, (String) null, priv    );
	}

	/**
	 * Adds the <code>Box</code> to a new <code>Queue</code> at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param newQueue
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response addToQueue( Time cicsConvertedTime, Queue newQueue, String strComment )
	{
	    return addToQueue( cicsConvertedTime, newQueue, strComment, null );
	}
	public Response addToQueue( Time cicsConvertedTime, Queue newQueue,
	                            String strComment, AccessPrivilege priv     
	)
	{
		Response transResp = new Response();
	
		try 
		{
		    addToQueue_( cicsConvertedTime, newQueue, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void addToQueue_( Time cicsConvertedTime, Queue newQueue, String strComment, 
           AccessPrivilege priv   ) throws AlleviaException 
    {
    	// Historical boxes are rejected before any server call. Not every transaction here makes
    	// this check.
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().addToQueue( cicsConvertedTime, user, this, newQueue, strComment, priv );
    }


	/**
	 * transfer this box from one ProductionLine to another
	 * @param prodLine <code>String</code> - the name of the ProductionLine
	 * @return <code>Response</code> - what happened
	 */
	public Response changeProductionLine( String prodLine )
	{
		return changeProductionLine( prodLine, null );
	}
	public Response changeProductionLine( String prodLine , AccessPrivilege priv     
	)
	{
		return changeProductionLine( (Time) null, prodLine, (String) null, priv    );
	}


	/**
	 * transfer this box from one ProductionLine to another at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param prodLine <code>String</code> - the name of the production line
	 * @param strComment <code>String</code> - comment
	 * @return <code>Response</code> - what happened
	 */
	public Response changeProductionLine( Time cicsConvertedTime, String prodLine, String strComment )
	{
		return changeProductionLine( cicsConvertedTime, prodLine, strComment, null );
	}
	public Response changeProductionLine( Time cicsConvertedTime, String prodLine,
	                                      String strComment , AccessPrivilege priv  )
	{
		Response transResp = new Response();
	
		try 
		{
		    changeProductionLine_( cicsConvertedTime, prodLine, strComment, priv );
		}
		catch(AlleviaException e)
		{
			transResp = e.getResponse();
		}
	
		return transResp;
	}

    private void changeProductionLine_( Time cicsConvertedTime, String prodLine, 
            String strComment, AccessPrivilege priv ) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().changeProductionLine( cicsConvertedTime, user, this, prodLine, strComment, priv );
    }

	/**
	 * Assign new Route to this <code>Box</code>
	 * @param newRoute
	 * @return <code>Response</code>
	 */
	public Response changeRoute( String newRoute )
	{
		return changeRoute( newRoute, null );
	}
	public Response changeRoute( String newRoute, AccessPrivilege priv )
	{
		// Routes are changed without force by default (false).
		return changeRoute( (Time) null, newRoute, (String) null, false, priv );
	}


	/**
	 * Assign new Route to this <code>Box</code>, with the force option.
	 * 
	 * @param newRoute
	 * @param force
	 * @return <code>Response</code>
	 */
	public Response changeRoute( String newRoute, boolean force )
	{
		return changeRoute( newRoute, force , null );
	}
	public Response changeRoute( String newRoute, boolean force, AccessPrivilege priv  )
	{
		return changeRoute( (Time) null, newRoute, (String) null, force, priv );
	}

	/**
	 * Assign new Route to this <code>Box</code> at a specific time
	 * 
	 * @param cicsConvertedTime transaction time of route change
	 * @param newRoute <code>String</code> of route name
	 * @param strComment <code>String</code> comment
	 * @return <code>Response</code>
	 */
	public Response changeRoute( Time cicsConvertedTime, String newRoute, String strComment,
	                             boolean force )
	{
		return changeRoute( cicsConvertedTime, newRoute, strComment, force, null );
	}
	public Response changeRoute( Time cicsConvertedTime, String newRoute,
				String strComment, boolean force, AccessPrivilege priv  )
	{
		Response transResp = new Response();
	
		try 
		{
		    changeRoute_( cicsConvertedTime, newRoute, strComment, force, priv );
		}
		catch ( AlleviaException e)
		{
			transResp = e.getResponse();
		}
	
		return transResp;
	}

	/**
	 * Assign new <code>Route</code> to this <code>Box</code> at a specific time 
	 * @param cicsConvertedTime <code>Time</code> of the route change
	 * @param route <code>Route</code>
	 * @param strComment <code>String</code> comment
	 * @return <code>Response</code> - what happened
	 */
	public Response changeRoute( Time cicsConvertedTime, Route route,
	                             String strComment, boolean force, AccessPrivilege priv  )
	{
		Response transResp = new Response();
	
		try 
		{
		    changeRoute_( cicsConvertedTime, route, strComment, force, priv );
		}
		catch (AlleviaException e)
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void changeRoute_( Time 	cicsConvertedTime, String route,
	                        String 	strComment, boolean force, AccessPrivilege priv   ) throws AlleviaException 	                         
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().changeRoute( cicsConvertedTime, user, this, route, strComment, force, priv );
    }


    /**
     * This overload passes the Route object itself to the manager instead of a route name.
     */
    private void changeRoute_( Time cicsConvertedTime, Route route, 
	                           String strComment, boolean force, AccessPrivilege priv  ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().changeRoute( cicsConvertedTime, user, this, route, strComment, force, priv );
    }

    /**
     * Clear the internal Box history Vector, so that if getBoxHistory is called again
     * it will be refetched.
     */
    public void clearBoxHistory()
    {
        // Clearing the cache forces the next getBoxHistory to refetch it.
        m_boxHistoryVector = null;
    }

    /**
	 * Close this <code>Box</code>.
	 * @param system the system that put the box in this state
	 * @return <code>Response</code> - what happened
	 */
	public Response close( String system )
	{
		return close( system, null );
	}
	public Response close( String system, AccessPrivilege priv   
	)
	{
		return close( (Time) null, system, (String) null, priv   );
	}

	/**
	 * Close this <code>Box</code>.
	 * @param system the system that put the box in this state
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
	public Response close( String system, boolean force )
	{
		return close( system, force, null );
	}
	public Response close( String sys, boolean force, AccessPrivilege priv    )
	{
		return close( (Time) null, sys, (String) null, force, priv );
	}

	/**
	 * Close this <code>Box</code> at a specific time and with a given comment
	 * @param cicsConvertedTime <code>Time</code> - transaction time of close
	 * @param strSystem <code>String</code> - the system that was controlling this box 
	 * @param strComment <code>String</code> - the comment
	 * @return <code>Response</code> - what happened
	 */
	public Response close( Time cicsConvertedTime, String strSystem, String strComment )
	{
	    return close( cicsConvertedTime, strSystem, strComment, null );
	}
	public Response close( Time cicsConvertedTime, String strSystem,
	                       String strComment, AccessPrivilege priv   
	)
	{
		Response transResp = new Response();
	
		try 
		{
		    // The overloads without a force argument close with force set to true.
		    close_( cicsConvertedTime, strSystem, strComment, true, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}



	/**
	 * Close this <code>Box</code> at a specific time and with a given comment
	 * @param cicsConvertedTime <code>Time</code> - transaction time of close
	 * @param strSystem <code>String</code> - the system that was controlling this box 
	 * @param strComment <code>String</code> - the comment
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
	public Response close( Time cicsConvertedTime, String strSystem, 
	                       String strComment, boolean force )
	{
	    return close( cicsConvertedTime, strSystem, strComment, force, null );
	}
	public Response close( Time cicsConvertedTime, String strSystem,
	                       String strComment, boolean force, AccessPrivilege priv    )
	{
		Response transResp = new Response();
	
		try 
		{
		    close_( cicsConvertedTime, strSystem, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void close_( Time cicsConvertedTime, String strSystem, 
	                  String strComment, boolean force, AccessPrivilege priv  ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().close( cicsConvertedTime, user, this, strSystem, strComment, force, priv );
    }


	/**
	 * Must be called from an operation to move this <code>Box</code> out of this
	 * operation in its route
	 * 
	 * @param thisOperation name of <code>Operation</code> that you belong in
	 * @param strComment comment
	 * @return
	 */
	public Response completeAtOperation( String thisOperation, String strComment )
	{
		return completeAtOperation( thisOperation, strComment, null );
	}
	public Response completeAtOperation( String thisOperation, String strComment, AccessPrivilege priv    
	)
	{
		// This call ends at the overload that has a toOperation argument, which passes force as
		// true.
		return completeAtOperation( (Time) null, thisOperation, strComment,  (String) null,  priv );
	}
	public Response completeAtOperation( String thisOperation, String strComment, boolean force)
	{
		return completeAtOperation( thisOperation, strComment, force,  null );
	}
	public Response completeAtOperation( String thisOperation, String strComment, boolean force,
	                                     AccessPrivilege priv    )
	{
		return completeAtOperation( (Time) null, thisOperation, strComment, null, force, priv );
	}

	/**
	 * Must be called from an operation to move this <code>Box</code> out of this
	 * operation in its route
	 * 
	 * @param cicsConvertedTime <code>Time</code> when the complete is happening
	 * @param thisOperation name of <code>Operation</code> that you belong in
	 * @param strComment comment
	 * @param toOperation name of operation to send the Box to (if possible)
	 * @return
	 */
	public Response completeAtOperation( Time cicsConvertedTime, String thisOperation,
	                                     String strComment, String toOperation )
	{
		return completeAtOperation( cicsConvertedTime, thisOperation, strComment, 
		                           toOperation, null );
	}
	public Response completeAtOperation( Time cicsConvertedTime, String thisOperation,
	                                     String strComment, String toOperation,
	                                     AccessPrivilege priv    )
	{
		// With no force argument given, force defaults to true.
		return completeAtOperation( cicsConvertedTime, thisOperation, strComment, toOperation, true, priv );
	}
	public Response completeAtOperation( Time cicsConvertedTime, String thisOperation,
	                                     String strComment, String toOperation, boolean force )
	{
		return completeAtOperation( cicsConvertedTime, thisOperation, strComment, toOperation, force, null );
	}
	public Response completeAtOperation( Time cicsConvertedTime, String thisOperation,
	                                     String strComment, String toOperation, boolean force,
	                                     AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{
		    completeAtOperation_( cicsConvertedTime, thisOperation, strComment, toOperation, force, priv );	
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void completeAtOperation_( Time cicsConvertedTime, String thisOperation,
            String strComment, String toOperation, boolean force, AccessPrivilege priv     ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().completeAtOperation( cicsConvertedTime, user, this, thisOperation, strComment, toOperation, force, priv );
    }



	/**
	 * call completeAtRouteStep
	 * @param strComment
	 * @return
	 */
	public Response completeAtRouteStep( String strComment, String routeStepName )
	{
	    return completeAtRouteStep( strComment, routeStepName, null );
	}
	public Response completeAtRouteStep( String strComment, String routeStepName,
	                                     AccessPrivilege priv    )
	{
	    return completeAtRouteStep( (Time) null, strComment, routeStepName, null, priv );
	}
	public Response completeAtRouteStep( String strComment, String routeStepName, boolean force)
	{
	    return completeAtRouteStep( (Time) null, strComment, routeStepName, null, force, null );
	}
	public Response completeAtRouteStep( String strComment, String routeStepName, boolean force,
	                                    AccessPrivilege priv    )
	{
	    return completeAtRouteStep( (Time) null, strComment, routeStepName, null, force, priv );
	}

	/**
	 * Move this <code>Box</code> to another routeStep after completing at last routeStep
	 * @param cicsConvertedTime time
	 * @param strComment comment 
	 * @return <code>Response</code> - what happened
	 */
	public Response completeAtRouteStep( Time cicsConvertedTime, String strComment, 
	                                     String last, String next )
	{
	    return completeAtRouteStep( cicsConvertedTime, strComment, last, next, null );
	}
	public Response completeAtRouteStep( Time cicsConvertedTime, String strComment, 
	                                     String last, String next, AccessPrivilege priv   )
	{
        // The default here is also force set to true.
        return completeAtRouteStep( cicsConvertedTime, strComment, last, next, true, priv );
	}
	public Response completeAtRouteStep( Time cicsConvertedTime, String strComment, 
	                                     String last, String next, boolean force )
	{
	    return completeAtRouteStep( cicsConvertedTime, strComment, last, next, force, null );
	}
	public Response completeAtRouteStep( Time cicsConvertedTime, String strComment, 
	                                     String last, String next, boolean force,
	                                     AccessPrivilege priv    )
	{
		Response transResp = new Response();
	
		try 
		{
		    completeAtRouteStep_( cicsConvertedTime, strComment, last, next, force, priv);
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void completeAtRouteStep_( Time cicsConvertedTime, String strComment, 
            String last, String next, boolean force, AccessPrivilege priv   ) 
                                    throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().completeAtRouteStep( cicsConvertedTime, user, this, strComment, last, next, force, priv );
    }


	/**
	 * calls completeAtStepAtWorkCenter
	 * @param lastRouteStep
	 * @param comment
	 * @param nextRouteStepAtWorkCenter
	 * @return
	 */
    public Response completeAtStepAtWorkCenter(
            String lastRouteStep, String comment,
            String nextRouteStepAtWorkCenter) 
    {
        return completeAtStepAtWorkCenter( lastRouteStep, comment, nextRouteStepAtWorkCenter, null );
    }
	public Response completeAtStepAtWorkCenter(
	        String lastRouteStep, String comment,
	        String nextRouteStepAtWorkCenter, AccessPrivilege priv    )
	{
		return completeAtStepAtWorkCenter( (Time) null, lastRouteStep, comment,
		                                  nextRouteStepAtWorkCenter, (String) null, priv );
	}
	public Response completeAtStepAtWorkCenter(
	        String lastRouteStep, String comment,
	        String nextRouteStepAtWorkCenter, boolean force )
	{
		return completeAtStepAtWorkCenter( lastRouteStep, comment,
		                                  nextRouteStepAtWorkCenter, force, null );
	}
	public Response completeAtStepAtWorkCenter(
	        String lastRouteStep, String comment,
	        String nextRouteStepAtWorkCenter, boolean force, AccessPrivilege priv    )
	{
		return completeAtStepAtWorkCenter( (Time) null, lastRouteStep, comment, 
		                                  nextRouteStepAtWorkCenter, (String) null, force, priv );
	}

	
	/**
	 * calls completeAtStepAtWorkCenter
	 * @param lastRouteStep
	 * @param comment
	 * @param contentsToMove
	 * @param nextRouteStepAtWorkCenter
	 * @return
	 */
    public Response completeAtStepAtWorkCenter( String lastRouteStep, String comment,
                                                Vector contentsToMove, String nextRouteStepAtWorkCenter,
                                                boolean force )
    {
        return completeAtStepAtWorkCenter( lastRouteStep, comment, contentsToMove, 
                                          nextRouteStepAtWorkCenter, force, null );
    }
    public Response completeAtStepAtWorkCenter( String lastRouteStep, String comment,
                                                Vector contentsToMove, String nextRouteStepAtWorkCenter,
                                                boolean force, AccessPrivilege priv   
)
    {
        return completeAtStepAtWorkCenter( (Time) null, lastRouteStep, comment, 
                                          contentsToMove, nextRouteStepAtWorkCenter, (String) null, force, priv );
    }

	/**
	 * Complete at routeStepAtWorkCenter at a specific time
	 * 
	 * @param cicsConvertedTime time
	 * @param lastRouteStep last step in route
	 * @param comment comment 
	 * @param nextRouteStepAtWorkCenter next step in route at wc
	 * @param nextOperation next operation
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
    public Response completeAtStepAtWorkCenter(
            Time cicsConvertedTime, String lastRouteStep, String comment,
            String nextRouteStepAtWorkCenter, String nextOperation)
    {
        return completeAtStepAtWorkCenter( cicsConvertedTime, lastRouteStep,
                                          comment, nextRouteStepAtWorkCenter, 
                                          nextOperation, null );
    }
	public Response completeAtStepAtWorkCenter(
	        Time cicsConvertedTime, String lastRouteStep, String comment,
	        String nextRouteStepAtWorkCenter, String nextOperation, AccessPrivilege priv    )
	{
	    return completeAtStepAtWorkCenter( cicsConvertedTime, lastRouteStep,
	                                      comment, nextRouteStepAtWorkCenter, 
	                                      nextOperation, true, priv );
	}
    public Response completeAtStepAtWorkCenter(
            Time cicsConvertedTime, String lastRouteStep, String comment,
            String nextRouteStepAtWorkCenter, String nextOperation, boolean force)
    {
        return completeAtStepAtWorkCenter( cicsConvertedTime, lastRouteStep,
                                          comment, nextRouteStepAtWorkCenter, 
                                          nextOperation, force, null );
    }
    public Response completeAtStepAtWorkCenter(
            Time cicsConvertedTime, String lastRouteStep, String comment,
            String nextRouteStepAtWorkCenter, String nextOperation, boolean force, AccessPrivilege priv     )
    {
        Response transResp = new Response();
    
        try 
        {
            // The overloads without contents pass null for both contentsToMove and the work center
            // name.
            completeAtStepAtWorkCenter_( cicsConvertedTime, lastRouteStep, comment, null, 
                                         null, nextRouteStepAtWorkCenter, nextOperation, force, priv );
        }
        catch ( AlleviaException e )
        {
            transResp = e.getResponse();
        }
        
        return transResp;
    }

	/**
	 * Complete at routeStepAtWorkCenter at a specific time
	 * 
	 * @param cicsConvertedTime time
	 * @param lastRouteStep last step in route
	 * @param comment comment 
	 * @param contentsToMove contents to move
	 * @param nextRouteStepAtWorkCenter next step in route at wc
	 * @param nextOperation next operation
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
	public Response completeAtStepAtWorkCenter( Time cicsConvertedTime, String lastRouteStep, String comment, Vector contentsToMove,
	                                            String nextRouteStepAtWorkCenter, String nextOperation, boolean force )
	{
	    return completeAtStepAtWorkCenter( cicsConvertedTime, lastRouteStep, comment, contentsToMove,
	                                      nextRouteStepAtWorkCenter, nextOperation, force, null );	    
	}
	public Response completeAtStepAtWorkCenter( Time cicsConvertedTime, String lastRouteStep,
	                                            String comment, Vector contentsToMove, String nextRouteStepAtWorkCenter,
	                                            String nextOperation, boolean force, AccessPrivilege priv   )
	{
		Response transResp = new Response();
	
		try 
		{
		    completeAtStepAtWorkCenter_( cicsConvertedTime, lastRouteStep, comment, contentsToMove, 
		                                null, nextRouteStepAtWorkCenter, nextOperation, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

	/**
	 * Complete at routeStepAtWorkCenter at a specific time
	 * 
	 * @param cicsConvertedTime time
	 * @param lastRouteStep last step in route
	 * @param comment comment 
	 * @param contentsToMove contents to move
	 * @param workCenterName workCenter
	 * @param nextRouteStepAtWorkCenter next step in route at wc
	 * @param nextOperation next operation
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
	public Response completeAtStepAtWorkCenter( Time cicsConvertedTime, String lastRouteStep, String comment, Vector contentsToMove, 
	                                            String workCenterName, String nextRouteStepAtWorkCenter, String nextOperation, boolean force
	 )
	{
	    return completeAtStepAtWorkCenter(cicsConvertedTime, lastRouteStep, comment, contentsToMove,
	                                      workCenterName, nextRouteStepAtWorkCenter, nextOperation, force,  null );
	}
	public Response completeAtStepAtWorkCenter( Time cicsConvertedTime, String lastRouteStep,
	        String comment, Vector contentsToMove, String workCenterName,
	        String nextRouteStepAtWorkCenter, String nextOperation, boolean force,
	        AccessPrivilege priv )
	{
	    Response transResp = new Response();
	    
	    try 
	    {
	        completeAtStepAtWorkCenter_( cicsConvertedTime, lastRouteStep, comment, contentsToMove, 
                                         workCenterName, nextRouteStepAtWorkCenter, nextOperation, 
                                         force, priv );
	    }
	    catch ( AlleviaException e )
	    {
	        transResp = e.getResponse();
	    }
	    
	    return transResp;
	}

    private void completeAtStepAtWorkCenter_( Time cicsConvertedTime, String lastRouteStep, String strComment,
            Vector contentsToMove, String strWC, String nextStep, String nextOperation, 
            boolean force, AccessPrivilege priv ) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        
        getServerImpl().getBoxManager().completeAtStepAtWorkCenter( cicsConvertedTime, user, this, 
                lastRouteStep, strComment, 
                contentsToMove, strWC, 
                nextStep, nextOperation, 
                force, priv );
    }

	/**
	 * Complete this Route for this <code>Box</code>
	 * 
	 * @param system system
	 * @return
	 */
	public Response completeRoute( String system )
	{
		return completeRoute( system, null );
	}
	public Response completeRoute( String system, AccessPrivilege priv     
	)
	{
		// completeRoute without a force argument uses force set to true.
		return completeRoute( (Time) null, system, (String) null, true, priv    );
	}

	/**
	 * Complete the Route
	 * @param cicsTime time
	 * @param system system
	 * @param strComment comment 
	 * @param force 
	 * @return <code>Response</code> - what happened
	 */
	public Response completeRoute( Time cicsTime, String system, String strComment, boolean force )
	{
	    return completeRoute( cicsTime, system, strComment, force, null );
	}
	public Response completeRoute( Time cicsTime, String system, String strComment, boolean force, 
	                               AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{	
		    completeRoute_( cicsTime, system, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void completeRoute_( Time cicsTime, String system, String strComment, boolean force, AccessPrivilege priv    ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().completeRoute(cicsTime, user, this, system, strComment, force, priv);
    }


	/**
	 * delete the <code>Box</code> from the system
	 * 
	 * @return <code>Response</code> - what happened
	 */
	public Response delete( )
	{
		return delete( null );
	}
	public Response delete( AccessPrivilege priv      
	)
	{
		Response transResp = new Response();
	
		// everything is fine until we know otherwise
		try 	
		{
            // The current user is fetched before the delete, but the result is not passed to
            // delete.
            getServerImpl().getUserManager().getCurrentUser();
            // Null time and comment are passed, matching delete_ with no timestamp.
            getServerImpl().getBoxManager().delete(this, null, null, priv);
            fireDeleted();
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
        catch ( Exception e )
        {
            EventLog.logException(e, this, "delete()");  
            transResp = ErrorHandling.createAlleviaException(this, e).getResponse();
        }
		
		return transResp;
	}

	/**
	 * delete the <code>Box</code> from the system
	 * 
	 * @param cicsConvertedTime time
	 * @param strComment comment
	 * @return <code>Response</code> - what happened
	 */
	public Response delete( Time cicsConvertedTime, String strComment )
	{
	    return delete( cicsConvertedTime, strComment, null );
	}
	public Response delete( Time cicsConvertedTime, String strComment, AccessPrivilege priv      
	)
	{
		Response transResp = new Response();
		
		// everything is fine until we know otherwise
		try 	
		{
            delete_( cicsConvertedTime, strComment, priv );
            fireDeleted();
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		// In this overload only a AlleviaException is caught, and delete_ wraps every other
		// exception into one.
		
		return transResp;
	}

    protected void delete_( Time cicsConvertedTime, String strComment,
                            AccessPrivilege priv     ) throws AlleviaException
    {
        try
        {
            getServerImpl().getBoxManager().delete(this, cicsConvertedTime, strComment, priv);
        }
        catch (Exception e)
        {
            // Any exception from the manager is rethrown as a AlleviaException so that the
            // public delete can turn it into a Response.
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }
    
    /**
     * Returns true if the given <code>Box</code> has the
     * same key as this <code>Box</code>.  If this<code>Box</code>
     * does not have a key, then both objects are compared to see
     * if they point to the same memory location.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        boolean result = false;
        
        if( other instanceof Box )
        {
            // A key of 0 or less means the box is not yet saved, so identity comparison is used.
            // For example, two new boxes are equal only if they are the same instance.
            if( this.getKey() <= 0 )
            {
                result = this == (Box)other;
            }
            else
            {
                result = this.getKey() == ((Box)other).getKey();
            }
        }
        
        return result;
    }
    /**
     * Refetches the history for this box and stores
     * it in m_boxHistoryVector.
     */
    private void fetchBoxHistory() {
        BoxHistoryFilter filter = new BoxHistoryFilter( getServer() );
        filter.forBoxKeyEqualTo( getKey() );
        try
        {
            // Historical history must be read with the historical flag and the site number.
            // Otherwise only the box key is filtered.
            if( this.isHistorical() )
            {
                filter.setHistorical( true );
                filter.forSiteNumberEqualTo( getSiteNumber() );
            }
            
            m_boxHistoryVector = getServerImpl().getBoxManager().retrieveFilteredStepHistory( filter );
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "fetchBoxHistory()");
            // A failed fetch leaves the history null here, and the check below replaces it.
            m_boxHistoryVector = null;
            
        }
        
        // The history is never left null, so getBoxHistory always returns a Vector and an empty
        // history is not refetched.
        if( m_boxHistoryVector == null )
        {
            m_boxHistoryVector = new Vector();
        }
    }
    
    
    /**
	 * Finish this <code>Box</code>
	 * 
	 * @param system system 
	 * @return
	 */
	public Response finish( String system )
	{
		return finish( system, null );
	}
	public Response finish( String system, AccessPrivilege priv   
	)
	{
		return finish( (Time) null, system, (String) null, priv );
	}
	public Response finish( String system, boolean force )
	{
		return finish( system, force, null );
	}
	public Response finish( String system, boolean force, AccessPrivilege priv   
	)
	{
		return finish( (Time) null, system, (String) null, force, priv );
	}

	/**
	 * Finish this <code>Box</code> at a specific time
	 * 
	 * @param cicsConvertedTime time
	 * @param system system 
	 * @param strComment comment 
	 * @return <code>Response</code> - what happened
	 */
	public Response finish( Time cicsConvertedTime, String system, String strComment )
	{
	    return finish( cicsConvertedTime, system, strComment, null );
	}
	public Response finish( Time cicsConvertedTime, String system, String strComment,
	                        AccessPrivilege priv   
	)
	{
		Response transResp = new Response();
	
		try 
		{			
		    finish_( cicsConvertedTime, system, strComment, true, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}
	public Response finish( Time cicsConvertedTime, String system, String strComment, boolean force )
	{
	    return finish( cicsConvertedTime, system, strComment, force, null );
	}
	public Response finish( Time cicsConvertedTime, String system, String strComment, boolean force, 
	                        AccessPrivilege priv   
	)
	{
		Response transResp = new Response();
	
		try 
		{			
		    finish_( cicsConvertedTime, system, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void finish_( Time cicsConvertedTime, String system, String strComment, boolean force, 
                          AccessPrivilege priv   ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().finish( cicsConvertedTime, user, this, system, strComment, force, priv );
    }

	/**
	 * getAllBoxes() returns all of the boxes inside of the current box. If the current box
	 * is of type normal, getAllBoxes() calls itself recursively on all of the contained
	 * boxes and builds a list of all of the boxes contained inside the box, the boxes
	 * inside of those boxes and so on. Otherwise the contents are retrieved from the server.<br>
	 * 
	 * @return Vector containing all of the Boxes in the box
	 */
	public Vector getAllBoxes()
	{
		try
		{
	    	Vector returnVector = new Vector();
	    	Vector ret = null;
	    	if( this.isTypeNormal() )
	    	{
	    		// Only normal boxes are expanded on the client. Other types ask the server using a
	    		// content type code.
	    		ret = getContainedBoxes();
	
	    		// only recurse into the directly contained boxes
	    		int directCount = ret.size();
	    		for( int i = 0; i < directCount; i++ )
	    		{
	    			Vector boxVector = ((Box)ret.get(i)).getAllBoxes();
	    			for( int j = 0; j < boxVector.size(); j++ )
	    			{
	    				ret.add( boxVector.get( j ) );
	    			}
	    		}
	    	}
	    	else
	    	{
	    		ret = getServerImpl().getBoxManager().getContentsByType( this, (short)4 );
	    	}
	    	return ret;
		}
		catch ( AlleviaException e )
		{
			EventLog.logException(e, this, "getAllBoxes()");
			return new Vector();
		}
	}
	
	/**
	 * getAllLots() returns all of the lots inside of the current box. If the current box
	 * is of type normal, getAllLots() calls itself recursively on all of the boxes and 
	 * builds a list of all of the Lots contained inside the boxes. Otherwise the contents
	 * are retrieved from the server.<br>
	 * 
	 * @return Vector containing all of the Lots in the box
	 */
	public Vector getAllLots()  
	{
	    try
	    {
	        Vector returnVector = new Vector();
	        Vector ret = null;
	        if( isTypeNormal() )
	        {
	            // Lots from each nested box are appended, so the result includes every level
	            // beneath this box.
	            ret = getContainedLots();
	            Vector boxes = getContainedBoxes();
	            for( int i = 0; i < boxes.size(); i++ )
	            {
	                Vector lotVector = ((Box)boxes.elementAt(i)).getAllLots();
	                for( int j = 0; j < lotVector.size(); j++ )
	                {
	                    ret.addElement( lotVector.elementAt( j ) );
	                }
	            }
	        }
	        else
	        {
	            ret = getServerImpl().getBoxManager().getContentsByType( this, (short)19 ); 
	        }
	        
	        return ret;
	    }
	    catch ( AlleviaException e )
	    {
	        EventLog.logException(e, this, "getAllLots()");
	        return new Vector();
	    }
	}

	/**
	 * getAllUnits() returns all of the units inside of the current box. If the current box
	 * is of type normal, getAllUnits() calls itself recursively on all of the boxes and 
	 * builds a list of all of the Units contained inside the boxes. Otherwise the contents
	 * are retrieved from the server.<br>
	 * 
	 * @return Vector containing all of the Units in the box
	 */
	public Vector getAllUnits()  
	{
		try
		{
	    	Vector returnVector = new Vector();
	    	Vector ret = null;
	    	if( isTypeNormal() )
	    	{
	    		// The units are gathered the same way: direct units first, then the units of each
	    		// contained box, recursively.
	    		ret = getContainedUnits();
	    		Vector boxes = getContainedBoxes();
	    		for( int i = 0; i < boxes.size(); i++ )
	    		{
	    			Vector unitVector = ((Box)boxes.get(i)).getAllUnits();
	    			for( int j = 0; j < unitVector.size(); j++ )
	    			{
	    				ret.add( unitVector.get( j ) );
	    			}
	    		}
	    	}
	    	else
	    	{
	    		ret = getServerImpl().getBoxManager().getContentsByType( this, (short)47 );
	    	}
	    	return ret;
		}
		catch ( AlleviaException e )
		{
			EventLog.logException(e, this, "getAllUnits()");
			return new Vector();
		}
	}

	/**
	 * Returns all of the Lots that have been loaded as part of this Box's contents,
	 * and the loaded contents of all of its loaded contained boxes.
	 * 
	 * @return
	 */
	public Vector getAllLoadedLots ()
	{
	    // Only objects already in the client cache are used, and the server is never queried.
	    Vector vLots = getContainedLotsIfLoaded ();
	    
	    Vector vBoxes = getContainedBoxesIfLoaded ();
	    for ( int i = 0; i < vBoxes.size(); i++ )
	    {
	        Vector vSubLots = ((Box)vBoxes.get(i)).getAllLoadedLots();
	        
	        for ( int j = 0; j < vSubLots.size(); j++ )
	        {
	            Object sub = vSubLots.get(j);
	            
	            // A duplicate check keeps a lot reached through more than one box from being
	            // listed twice.
	            if ( !vLots.contains(sub) )
	                vLots.add(sub);
	        }	        
	    }
	    
	    return vLots;
	}

	/**
	 * Returns all of the Units that have been loaded as part of this Box's contents,
	 * and the loaded contents of all of its loaded contained boxes.
	 * 
	 * @return
	 */
	public Vector getAllLoadedUnits ()
	{
	    Vector vUnits = getContainedUnitsIfLoaded ();
	    
	    Vector vBoxes = getContainedBoxesIfLoaded ();
	    for ( int i = 0; i < vBoxes.size(); i++ )
	    {
	        Vector vSubUnits = ((Box)vBoxes.get(i)).getAllLoadedUnits();
	        
	        for ( int j = 0; j < vSubUnits.size(); j++ )
	        {
	            Object sub = vSubUnits.get(j);
	            
	            // The same duplicate check applies to units.
	            if ( !vUnits.contains(sub) )
	                vUnits.add(sub);
	        }	        
	    }
	    
	    return vUnits;
	}

	/**
	 * Get this box's billAccount
	 * @return <code>Account</code>
	 */
	public Account getBillAccount() 
	{
		return this.accountSupport.getAccount( BILL_ACCOUNT );
	}
	
    public long getBillAccountKey()
    {
        return this.accountSupport.getAccountKeys()[BILL_ACCOUNT];
    }
    
    /**
     * getBoxHistory() gets the step history of this box, fetching it
     * if it has not been loaded yet.
     * 
     * @return Vector containing the step history records for this box
     */
    public Vector getBoxHistory() 
    {
       	// The history is fetched once and cached until clearBoxHistory is called.
       	if( m_boxHistoryVector == null )
       	{
       		fetchBoxHistory();
   	    }
        
        return m_boxHistoryVector;
    }
    


	/**
	 * Returns the queue history of this box.
	 */

	public Vector getBoxQueueHistory ()
	{
		
		try
		{
			BoxQueueHistoryFilter filter = new BoxQueueHistoryFilter( getServer() );
			
			filter.forBoxKeyEqualTo( getKey() );
			// A historical box must be filtered by site number as well as by key.
			if ( isHistorical() ) 
			{
			    filter.setHistorical(true);
			    filter.forSiteNumberEqualTo(getSiteNumber());
			}

			return getServerImpl().getBoxManager().retrieveFilteredQueueHistory(filter);
			
		}
		catch ( Exception e )
		{
			// Any failure gives an empty Vector, never null.
			EventLog.logException(e, this, "getBoxQueueHistory()");
			return new Vector();
		}
	}
	
	/**
	 * getBoxKey() gets the key of the box.
	 *
	 * @return long 
	 */
	public long getBoxKey() 
	{
		return dbox.getKey();
	}
	
  
	/**
	 * getBoxName() gets the name of the box, same as <code>getName</code>
	 */
    public String getBoxName() 
    { 
        return getName(); 
    }
    
	/**
	 * Get this box's buildAccount
	 * @return <code>Account</code>
	 */
	public Account getBuildAccount() 
	{
		return this.accountSupport.getAccount( BUILD_ACCOUNT );
	}
	
    public long getBuildAccountKey()
    {
        return this.accountSupport.getAccountKeys()[BUILD_ACCOUNT];
    }
    
    /**
     * getCapacity() returns the box's capacity.
	 *
	 * @return int 
	 */
    public int getCapacity() { return dbox.getCapacity(); }
    
    /**
     * getComment() gets the comment on the box.
     * 
     * @return String
     */
    public String getComment() { return dbox.getExtendedAttributes().getComment(); }
    
    /**
     * getContainedBoxes() returns the boxes that are directly inside of
     * the current box, reloading them if the box holds any.
     * 
     * @see Box#getAllBoxes
     * @return Vector
     */
	public Vector getContainedBoxes()
	{
		// The support is reset before reading so the contents are reloaded whenever the box count
		// is positive. A count of 0 returns an empty Vector without any server call.
		if ( dbox.getBoxCount() > 0 ) 
		{		    
		    this.boxSupport.reset();
		    
			return this.boxSupport.getAllObjects();
		}
		else 
		{
			return new Vector();
		}
	}
	
    protected Vector getContainedBoxesIfLoaded()
    {
        return this.boxSupport.getCachedObjects();
    }
	
	
	/**
	 * getContainedLots() returns the Lots that are directly inside of the box
	 * 
	 * @return Vector
	 * 
	 */
	public Vector getContainedLots()
	{
		// If you have Lots in the box, get the thing that has them:
		if( dbox.getLotCount() > 0 || dbox.getPartialLotCount() > 0 )
		{
		    this.lotSupport.reset();
		    
			return this.lotSupport.getAllObjects();
		}
		else
		{
			return new Vector();
		}
	}

    private Vector getContainedLotsIfLoaded()
    {
        return this.lotSupport.getCachedObjects();
    }
	
	
	/**
	 * getContainedUnits() returns the Units that are directly inside of the box
	 * 
	 * @return Vector
	 * @see Box#getAllUnits
	 */
	public Vector getContainedUnits()
	{
		// If you have Units in the box, get the thing that has them:
		if( dbox.getUnitCount() > 0 )
		{	
            this.unitSupport.reset();
            
			return this.unitSupport.getAllObjects();
		}
		else
		{
			return new Vector();
		}
	}

	protected Vector getContainedUnitsIfLoaded()
	{
        return this.unitSupport.getCachedObjects();
	}
	
    /**
	 * getContainerBoxes() returns the container boxes of this <code>Box</code>,
	 * or an empty vector for a historical box.
	 * 
	 * @return Vector of Box objects
	 */
	public Vector getContainerBoxes() 
	{
		try 
		{
		    // Historical boxes, and lookup failures, both yield an empty Vector.
		    if ( !isHistorical() ) return getServerImpl().getBoxManager().getContainerBoxes( getKey(), "Box" );
		}
		catch ( Exception e ) 
		{
            EventLog.logException(e, this, "getContainerBoxes()");
		}
		
		return new Vector();
	}
	
	/**
	 * getContainerBoxHistory() returns the container box history of this <code>Box</code>,
	 * or an empty vector for a historical box.
	 * 
	 * @return Vector of container box history records
	 */
	public Vector getContainerBoxHistory() 
	{
		try 
		{
		    if ( !isHistorical() ) return getServerImpl().getBoxManager().getContainerBoxHistory( getKey(), "Box" );
		}
		catch ( Exception e ) 
		{
            EventLog.logException(e, this, "getContainerBoxHistory()");
		}
		
		return new Vector();
	}
	
	/**
	 * getTotalHistory() returns the totals history of this <code>Box</code>,
	 * or an empty vector for a historical box.
	 * 
	 * @return Vector of totals history records
	 */
	public Vector getTotalHistory() 
	{
		try 
		{
		    if ( !isHistorical() ) return getServerImpl().getUtilityManager().getTotalHistory( getKey(), "Box" );
		}
		catch ( Exception e ) 
		{
            EventLog.logException(e, this, "getTotalHistory()");
		}
		
		return new Vector();
	}
	
    /**
     * getContainerKey() gets the key of the box or carrier that this box is in
     * @return <code>long</code>
     */
    public long getContainerKey() 
    {
	    // The container is resolved lazily. -1 means it could not be resolved.
	    if ( m_container == null ) fetchContainer();
	    return ( m_container != null ? m_container.getKey() : -1 );
    }
  
    /**
     * getContainerName() gets the name of the Container.
     * 
     * @return <code>String</code>
     */
    public String getContainerName() { return dbox.getContainerName(); }
    
    /**
     * getContainerType() gets the type of container (Carrier/Box)
     * that this box is in.
     * 
     * @return <code>String</code>
     */
    public String getContainerType() { return TrackedObjectUtility.getContainerTypeString(dbox.getContainerType()); }
    
    /**
	 * getCurrentOperationName() gets the current operation name of the
     *      current box.
     *      
	 * @return <code>String</code>
     */
	public String getCurrentOperationName() { return dbox.getOperationName(); }
	
    /**
     * getCurrentStatus() returns the status of the box as a string.
     *
     * @return String 
     */
    public String getCurrentStatus()
	{
		return TrackedObjectUtility.getStatusString( dbox.getStatus() );
	}
	
    public String getLocalizedCurrentStatus()
    {
        String retVal = null;
        try
        {
            // The message is localized through the server. Any failure falls back to the
            // untranslated status string.
            retVal = getServerImpl().getMessagesManager().getLocalizedTrxMessage( TrackedObjectUtility.getLocalizedStatusString( dbox.getStatus() ) );
        }
        catch( Exception e )
        {
            retVal = getCurrentStatus(); //get English version
        }
        
        return retVal;
    }
	/**
	 * getFinishedTime()
	 *
	 * @return <code>Time</code>
	 */
    public Time getFinishedTime() { return toTime( dbox.getExtendedAttributes().getFinishedTime() ); }
    

	
	/**
	 * getLastModifiedTime() gets the time this box was last modified.
	 *
	 * @return <code>Time</code>
	 */
    public Time getLastModifiedTime() { return toTime( dbox.getExtendedAttributes().getLastModifiedTime() ); }
    
    /**
     * getLocation() gets the physical location of this <code>Box</code>
     *
     * @return <code>String</code>
     */
	public String getLocation()
	{
        String location = null;

        try {
            location = dbox.getLocationName();
            
            // A stored location takes priority. Otherwise the location is inherited in this order:
            // container carrier or box, then production queue, work center and production line.
            if ( location == null )
            {
            	
                if ( "Carrier".equals(getContainerType()) )
                {
                    Carrier carrier = (Carrier)getServerImpl().getCarrierManager().getObject(getContainerName());
                    location = carrier != null ? carrier.getLocation() : null;
                }
                else if ( "Box".equals(getContainerType()) ) 
                {
                    // The location is read from the containing box, which may in turn inherit its
                    // own, recursively up the container chain.
                    Box container = (Box)getServerImpl().getBoxManager().getObject(getContainerName());
                    location = container != null ? container.getLocation() : null;
                }
                else if ( getProductionQueueName() != null ) 
                {
                    ProductionQueue queue = (ProductionQueue) getServerImpl().getProductionQueueManager().getObject( getProductionQueueName() );
                    Location loc = queue != null ? queue.getLocation() : null;
                    location = loc != null ? loc.toString() : null;
                }
                else if ( getWorkCenterName() != null ) 
                {
                    WorkCenter wc = (WorkCenter) getServerImpl().getWorkCenterManager().getObject( getWorkCenterName() );
                    Location loc = wc != null ? wc.getLocation() : null;
                    location = loc != null ? loc.toString() : null;
                }
                else if ( getProductionLineName() != null ) 
                {
                    ProductionLine prodLine = (ProductionLine) getServerImpl().getProductionLineManager().getObject( getProductionLineName() );
                    Location loc = prodLine != null ? prodLine.getLocation() : null;
                    location = loc != null ? loc.toString() : null;
                }
            }
        }
        catch ( Exception e) {
			EventLog.logException(e, this, "getLocation()");
		}
	
        return location;
	}

	/**
	 * getPresentOperationName() returns the operation name while the box
	 * is not in a queue, otherwise null.
     * 
	 * @return <code>String</code>
	 */
	public String getPresentOperationName() { return ( getQueueName() != null ? null : dbox.getOperationName() ); }
	
    /**
     * getPresentRouteStep()
     *
     * @return <code>Step</code>
     * @throws AlleviaException
     */
	public Step getPresentRouteStep() throws AlleviaException
	{
		// A non-null queue name means the box has left its step, so there is no present step.
		if ( getQueueName() != null ) return null;
		
		Step step = null;
		String stepname = getRouteStepName();
		Route route = getRoute();
		
        if ( stepname != null && route != null )
            step = route.getStep( stepname );

        return step;
	}
	
    /**
     * getPresentRouteStepAndOperationName returns "step (operation)" while the
     * box is not in a queue, otherwise null.
     *
     * @return <code>String</code>
     */
	public String getPresentRouteStepAndOperationName()
	{
		if ( getQueueName() != null ) return null;
		
	    String oper = null;
	    String stepname = getRouteStepName();
	    
	    oper = getCurrentOperationName();

	    // An empty string, not null, is returned when either the step or the operation is missing.
	    String stepandoper = "";
	    if ( stepname != null && oper != null)
	    {
	    	stepandoper = stepname+" ("+oper+")";
	    }
	    
	    return stepandoper;
	}
	
    /**
     * getPresentRouteStepName()
     *      
     * @return <code>String</code>
     */
	public String getPresentRouteStepName() { return ( getQueueName() != null ? null : getRouteStepName() ); }
	
    /**
     * getPreviousNodeName() gets the name of the previous node of the <code>Box</code>
     * @return <code>String</code>
     */
    public String getPreviousNodeName() { return dbox.getExtendedAttributes().getPreviousNodeName(); }
    
    /**
     * getPreviousNodeType() gets the previous node type for the <code>Box</code>
     * 
     * @return <code>String</code>
     */
    public String getPreviousNodeType() { return dbox.getExtendedAttributes().getPreviousNodeType(); }
    
    /**
	 * getPreviousOperationName() returns the operation name while the box
	 * is in a queue, otherwise null.
     * 
	 * @return <code>String</code>
	 */
	public String getPreviousOperationName() { return ( getQueueName() == null ? null : dbox.getOperationName() ); }
	
    /**
     * getPreviousRouteStep()
     *
     * @return <code>Step</code>
     * @throws AlleviaException
     */
	public Step getPreviousRouteStep() throws AlleviaException
	{
		// This is the reverse of getPresentRouteStep: the previous step exists only while the box
		// is queued.
		if ( getQueueName() == null ) return null;
		
		Step step = null;
		String stepname = getRouteStepName();
		Route route = getRoute();
		
        if ( stepname != null && route != null )
            step = route.getStep( stepname );

        return step; 
	}
	
    /**
     * getPreviousRouteStepAndOperationName returns "step (operation)" while the
     * box is in a queue, otherwise null.
     *
     * @return <code>String</code>
     */
	public String getPreviousRouteStepAndOperationName()
	{
		// The queued case mirrors the present case: null when not queued, and an empty string when
		// either part is missing.
		if ( getQueueName() == null ) return null;
		
	    String oper = null;
	    String stepname = getRouteStepName();
	    
	    oper = getCurrentOperationName();

	    String stepandoper = "";
	    if ( stepname != null && oper != null)
	    {
	    	stepandoper = stepname+" ("+oper+")";
	    }
	    
	    return stepandoper;
	}
	
    /**
     * getPreviousRouteStepName()
     *      
     * @return <code>String</code>
     */
	public String getPreviousRouteStepName() { return ( getQueueName() == null ? null : getRouteStepName() ); }
	
    public long getProductionLineKey() 
    {
	    if ( m_productionline == null ) fetchProductionLine();
	    return ( m_productionline != null ? m_productionline.getKey() : -1 );
    }
    
    /**
     * getProductionLineName() gets the name of the production line of this box
     * 
     * @return <code>String</code>
     */
    public String getProductionLineName()
    {
        return dbox.getProductionLineName();
    }
    
    /**
     * getProductionQueueKey() returns the key of the <code>Box</code>'s Production Queue, or <code>-1</code> if no 
     * value can be deduced.
     * 
     * @return <code>long</code> <code>-1</code> if no value can be found
     */
    public long getProductionQueueKey()
    {
    	if ( m_productionline == null ) fetchProductionLine();
    	
    	if ( m_productionline != null )
    	{
    		// The queue is matched by name within the production line. If none matches, or there
    		// is no line, the result is -1.
    		Iterator queues = m_productionline.getProductionQueues().iterator();
    		Keyed pq = null;
    		
    		while( queues.hasNext() )
    		{
	    		pq = (Keyed) queues.next();
	    		
	    	    if ( pq.getName().equals( getProductionQueueName() )  )
	    	    	return pq.getKey();
	    	}
    	}
    	return -1;
    }

    /**
     * getProductionQueueName() gets the production queue name of this box
     * 
     * @return <code>String</code>
     */
    public String getProductionQueueName()
    {
        return dbox.getProductionQueueName();
    }

    /**
     * getQuantity() returns the quantity of the box.
     *
     * @return int
     */
    public int getQuantity() { return dbox.getQuantity(); }

	/**
	 * getQueue() gets the queue the box is in
	 * 
	 * note that queues are defined within the route so we first need
	 * to get the route.
	 * 
	 * @return <code>Queue</code>
	 */
	public Queue getQueue()
	{
		Queue queue = null;
		Route route = getRoute();
		
        // Queues are looked up through the route, so with no route there is no queue.
        if ( route != null )
            queue = route.getQueue( getQueueName() );
        
        return queue;
	}
	
    /**
     * getQueueKey() gets the key of the queue this box resides in
     * 
     * @return
     */
    public long getQueueKey() 
    {
	    Queue queue = getQueue();
	    return ( queue != null ? queue.getKey() : -1 );
    }
    
    /**
     * getQueueName() gets the name of the queue this box resides in
     * 
     * @return <code>String</code>
     */
    public String getQueueName()
    {
        return dbox.getQueueName();
    }

	/**
	 * getReason() gets the reason a particular action was taken on 
     * 			   the box
     *         
     * @return <code>String</code>
	 */
	public String getReason() { return dbox.getReason(); }
   
	/**
	 * getRoute() gets <code>Route</code> for this <code>Box</code>
	 * 
	 * @return <code>Route</code>
	 */
	public Route getRoute()
	{
	    if ( m_route == null ) fetchRoute();
		return m_route;
	}
	
	public long getRouteKey()
	{
	    // A stored key other than -1 is returned directly. A key of -1 means unknown, and the
	    // route is then resolved by lookup.
	    if ( dbox.getRouteKey()!= -1 ) return dbox.getRouteKey();
		
	    if ( m_route == null ) fetchRoute();
		return ( m_route != null ? m_route.getKey() : -1 );
	}

    /**
     * getRouteName() gets the name of the route that the box is in. 
     * 
     * @return <code>String</code>
     */
    public String getRouteName() { return dbox.getRouteName(); }


	/**
	 * getRouteStep() get the current <code>RouteStep</code> of this <code>Box</code>
	 *
	 * @return <code>Step</code>
	 */
	public Step getRouteStep()
	{
    	Step step = null;
    	Route route = getRoute();
    	
        if ( route != null )
            step = route.getStep( getRouteStepName() );
            
        return step;
	}
	
	
    /**
     * getRouteStepAndOperationName returns "step (operation)" for the
     * current route position.
     *
     * @return <code>String</code>
     */
	public String getRouteStepAndOperationName()
	{
	    String stepname = getRouteStepName();
	    String oper = getCurrentOperationName();

	    String stepandoper = "";
	    if ( stepname != null && oper != null)
	    {
	    	stepandoper = stepname+" ("+oper+")";
	    }
	    
	    return stepandoper;
	}

	/**
	 * getRouteStepKey() get the key of the current <code>RouteStep</code> that this <code>Box</code>
	 * is sitting in.
	 * 
	 * @return <code>long</code>
	 */
	public long getRouteStepKey() 
	{
	    Step step = getRouteStep();
	    return ( step != null ? step.getKey() : -1 );
	}
	
	/**
	 * getRouteStepName() return the name of the current <code>RouteStep</code> that this <code>Box</code>
	 * is sitting in.
	 * 
	 * @return <code>String</code>
	 */
    public String getRouteStepName() { return dbox.getRouteStepName(); }
    
	/**
	 * getRouteStepStartTime() returns the entry time while the box is not in a queue
	 *
	 * @return <code>Time</code>
	 */
	public Time getRouteStepStartTime() { return ( getQueueName() == null ? toTime( dbox.getEntryTime() ) : null ); }
	
	/**
	 * getRouteStepCompletedTime() returns the entry time while the box is in a queue
	 *
	 * @return <code>Time</code>
	 */
	public Time getRouteStepCompletedTime() { return ( getQueueName() != null ? toTime( dbox.getEntryTime() ) : null ); }
	
	/**
	 * Get the shipAccount for this <code>Box</code>
	 * @return
	 */
	public Account getShipAccount() 
	{
		return this.accountSupport.getAccount( SHIP_ACCOUNT );
	}
	
    /**
     * Returns the key of the ship account.
     * @return <code>long</code>
     */
    public long getShipAccountKey() 
    {
        return this.accountSupport.getAccountKeys()[SHIP_ACCOUNT];
    }
    
    /**
     * getShippedTime() gets the shipped time
     *
     * @return <code>Time</code>
     */
    public Time getShippedTime()  
    { 
        return toTime( dbox.getExtendedAttributes().getShippedTime() ); 
    }
    
    /**
     * getTrxState() returns the state of the <code>Box</code> as a string.
     *
     * @return <code>String</code>
     */
    public String getTrxState()
	{
		return TrackedObjectUtility.getStateString( dbox.getState() );
	}

    public String getLocalizedTrxState()
    {
        String retVal = null;
        try
        {
            retVal = getServerImpl().getMessagesManager().getLocalizedTrxMessage( TrackedObjectUtility.getLocalizedStateString( dbox.getState() ) );
        }
        catch( Exception e )
        {
            retVal = getTrxState(); //get English version
        }
        return retVal;
    }    

    public short getType()
    {
        return dbox.getType();
    }
    
    /**
     * getBoxTypeString() returns the type of box as a
     * string.
     *
     * @return <code>String</code>
     */
    public String getBoxTypeString()
    {
        return TrackedObjectUtility.getBoxTypeString( getType() );
    }

    public String getLocalizedBoxTypeString()
    {
        // Unknown type values give a null message key, which falls to the message manager. Any
        // exception falls back to the plain type string.
        String boxType = getType() == BOX_TYPE_NORMAL ? "BOX_TYPE_NORMAL" :
            getType() == BOX_TYPE_GROUP ? "BOX_TYPE_GROUP" :
            getType() == BOX_TYPE_REUSABLE ? "BOX_TYPE_REUSABLE" :
            getType() == BOX_TYPE_TRACKEDREUSABLE ? "BOX_TYPE_TRACKED_REUSABLE" :
            null;
        
        String retVal = null;
        
        try
        {
            retVal = getServerImpl().getMessagesManager().getLocalizedTrxMessage( boxType );
        }
        catch(Exception e)
        {
            retVal = getBoxTypeString();
        }
        
        return retVal;
    }
    
    
    
    /**
     * Get this box's userAccount
     * @param index
     * @return <code>Account</code>
     */
    public Account getUserAccount( int index ) 
    {
        return this.accountSupport.getUserAccount( index );
    }
    
    /**
     * Get the key to this box's userAccount.
     * 
     * @param index
     * @return
     */
    public long getUserAccountKey( int index ) 
    {
         // Only index 0 is valid, since USER_ACCOUNT_SIZE is 1. Any other index gives -1 instead
         // of an array error.
         if ( index < 0 || index >=  USER_ACCOUNT_SIZE ) return -1;
        
        return this.accountSupport.getUserAccountKeys()[index];
    }
    
	public long getWorkCenterKey() 
	{
		if ( m_workcenter == null ) fetchWorkCenter();
		return ( m_workcenter != null ? m_workcenter.getKey() : -1 );
	}
	
	public String getWorkCenterName() 
	{
		return dbox.getWorkCenterName();
	}

	/**
	 * Put this <code>Box</code> on hold.
	 * 
	 * @param system
	 * @return Response
	 */
	public Response hold ( String system )
	{
		return hold( system, null );
	}
	public Response hold ( String system, AccessPrivilege priv        )
	{
		return hold( (Time) null, system, (String) null, priv );
	}

	/**
	 * Put this <code>Box</code> on hold at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return Response
	 */
	public Response hold ( Time cicsConvertedTime, String system, String strComment )
	{
	    return hold( cicsConvertedTime, system, strComment, null );
	}
	public Response hold ( Time cicsConvertedTime, String system,
	                       String strComment, AccessPrivilege priv          )
	{
		Response transResp = new com.allevia.compatibility.client.Response();
	
		try 
		{
		    hold_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void hold_ ( Time cicsConvertedTime, String system, String strComment, 
            AccessPrivilege priv     ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().hold( cicsConvertedTime, user, this, system, strComment, priv );
    }



	/**
	 * Instantiate boxSupport  
	 */
	private void initBoxSupport()
	{
		BoxFilter boxFilter = new BoxFilter( getServer() );
		
		// A box with no name gets an unfiltered filter. Otherwise the filter is limited to objects
		// whose container box key is this key.
		if ( this.getName() != null )
		    boxFilter.forContainerBoxKeyEqualTo( this.getKey() );
		    
		// An existing support keeps its cache and only swaps the filter, which is how setInnerData
		// reuses it.
		if ( this.boxSupport == null ) {
		    this.boxSupport = new KeyedSupport( Box.class, this, boxFilter );
		}
		else {
		    this.boxSupport.setFilter( boxFilter);
		}
	}
	
	/**
	 * Instantiate lotSupport  
	 */
	private void initLotSupport()
	{
		LotFilter lotFilter = new LotFilter( getServer() );
		
		if ( this.getName() != null )
		    lotFilter.forContainerBoxKeyEqualTo( this.getKey() );
		    
		if ( this.lotSupport == null ) {
		    this.lotSupport = new KeyedSupport( Lot.class, this, lotFilter );
		}
		else {
		    this.lotSupport.setFilter( lotFilter);
		}
	}
	
	/**
	 * Instantiate unitSupport  
	 */
	private void initUnitSupport()
	{
		UnitFilter unitFilter = new UnitFilter( getServer() );
		
		if ( this.getName() != null )
		    unitFilter.forContainerBoxKeyEqualTo( this.getKey() );
		    
		if ( this.unitSupport == null ) {
		    this.unitSupport = new KeyedSupport( Unit.class, this, unitFilter );
		}
		else {
		    this.unitSupport.setFilter( unitFilter);
		}
	}

    public boolean isInInitializedState()
    {
        // A box counts as initialized only when all of these hold: zero quantity, no valid route
        // key, status "Created" and state "Normal".
        if ( getQuantity() == 0 &&
             getRouteKey() <= 0 &&
             "Created".equals( getCurrentStatus() ) &&
             "Normal".equals( getTrxState() ) )
        {
            return true;
        }

        return false;
            
    }

	/**
	 * Check to see if container box history is present for this box
	 * @return boolean
	 */
	public boolean isContainerBoxHistoryPresent() 
	{
	    try {
	        return getServerImpl().getBoxManager().isContainerBoxHistoryPresent( getKey() );

	    } catch ( AlleviaException e ) {
	        // A server error is reported as "no history", not thrown.
	        return false;
	    }
	}

    public boolean isTypeGroup()
    {
        return getType() == BOX_TYPE_GROUP;
    }

    public boolean isTypeNormal()
    {
        return getType() == BOX_TYPE_NORMAL;
    }

    public boolean isTypeReusable()
    {
        return getType() == BOX_TYPE_REUSABLE;
    }

    public boolean isTypeTrackedReusable()
    {
        return getType() == BOX_TYPE_TRACKEDREUSABLE;
    }
    
	public Response open( String system )
	{
		return open( system, null );
	}
	
	public Response open( String system, AccessPrivilege priv        )
	{
		return open( (Time) null, system, (String) null, priv );
	}

	public Response open( Time cicsConvertedTime, String system, String strComment )
	{
	    return open(cicsConvertedTime, system, strComment, null );
	}
	
	public Response open( Time cicsConvertedTime, String system, 
	                      String strComment, AccessPrivilege priv         )
	{
		Response transResp = new Response();
	
		try 
		{
		    open_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}
	
    private void open_( Time cicsConvertedTime, String system, 
                      String strComment, AccessPrivilege priv  ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().open( cicsConvertedTime, user, this, system, strComment, priv );
    }

	/**
	 * Pause this <code>Box</code>.
	 * 
	 * @param system
	 * @return
	 */
	public Response pause( String system )
	{
		return pause( system, null );
	}
	public Response pause( String system, AccessPrivilege priv    )
	{
		return pause( (Time) null, system, (String) null, priv );
	}

	/**
	 * Pause this <code>Box</code> at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return
	 */
	public Response pause( Time cicsConvertedTime, String system, String strComment )
	{
	    return pause( cicsConvertedTime, system, strComment, null );
	}
	public Response pause( Time cicsConvertedTime, String system, String strComment, AccessPrivilege priv  )
	{
		Response transResp = new Response();
	
		try 
		{
		    pause_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void pause_( Time cicsConvertedTime, String system, String strComment, AccessPrivilege priv  ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().pause( cicsConvertedTime, user, this, system, strComment, priv );
    }


	/**
	 * Put this <code>Box</code> into quarantine.
	 * 
	 * @param system
	 * @return Response
	 */
	public Response quarantine ( String system )
	{
		return quarantine( system, null );
	}
	public Response quarantine ( String system, AccessPrivilege priv        )
	{
		return quarantine( (Time) null, system, (String) null, priv );
	}

	/**
	 * Put this <code>Box</code> into quarantine at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return Response
	 */
	public Response quarantine ( Time cicsConvertedTime, String system, String strComment )
	{
	    return quarantine( cicsConvertedTime, system, strComment, null );
	}
	public Response quarantine ( Time cicsConvertedTime, String system,
	                             String strComment, AccessPrivilege priv   )
	{
		Response transResp = new com.allevia.compatibility.client.Response();
	
		try 
		{
		    quarantine_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void quarantine_ ( Time cicsConvertedTime, String system, String strComment, 
            AccessPrivilege priv    ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().quarantine( cicsConvertedTime, user, this, system, strComment, priv );
    }

    /**
     * Request the latest representation of this object from the server.
     *
     * @throws AlleviaException
     */
    public void refresh() throws AlleviaException
    {
    	// Historical boxes are never refreshed from the server.
    	if ( isHistorical() ) return;
    	
        getServerImpl().getBoxManager().refresh( this );
        
        refreshContents();
    }

    /**
     * Request a refresh for the loaded contents of this object
     * (Boxes, Lots, and Units).
     * 
     * @throws AlleviaException 
     */
    public void refreshContents() throws AlleviaException
    {
    	if ( isHistorical() ) return;
    	
        // first refresh all of the boxes in this box
        Vector boxes = this.getContainedBoxesIfLoaded();
        
        if ( boxes != null && boxes.size() > 0 )
        {
            // The keys of the loaded objects form the search values. The fetched objects are not
            // kept here.
            Vector keys = Converter.longArrayToLongVector( Converter.keyedVectorToLongArray( boxes ) );
            
            BoxFilter filter = new BoxFilter( getServer() );
            filter.addSearchBy( (short) 2, (short) 2, keys );
            
            getServerImpl().getBoxManager().getObjects( filter );
        }
        
        // now handle the lots
        Vector lots = this.getAllLoadedLots();
        
        if ( lots != null && lots.size() > 0 )
        {
            Vector keys = Converter.longArrayToLongVector( Converter.keyedVectorToLongArray( lots ) );
            
            LotFilter filter = new LotFilter( getServer() );
            filter.addSearchBy( (short) 2, (short) 2, keys );
            
            getServerImpl().getLotManager().getObjects( filter );
        }
        
        // finally the units
        Vector units = this.getAllLoadedUnits();
        
        if ( units != null && units.size() > 0 )
        {
            Vector keys = Converter.longArrayToLongVector( Converter.keyedVectorToLongArray( units ) );
            
            UnitFilter filter = new UnitFilter( getServer() );
            filter.addSearchBy( (short) 2, (short) 2, keys );
            
            getServerImpl().getUnitManager().getObjects( filter );
        }

    }
    
	/**
	 * Release from hold, pause or quarantine.
	 * 
	 * @param system system requiring the box not be on hold
	 * @return
	 */
	public Response release (String system )
	{
		return release( system, null );
	}
	public Response release (String system, AccessPrivilege priv )
	{
		return release( (Time) null, system, (String) null, priv );
	}

	/**
	 * Release from hold, pause or quarantine at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return
	 */
	public Response release (Time cicsConvertedTime, String system, String strComment )
	{
	    return release( cicsConvertedTime, system, strComment, null );
	}
	public Response release (Time cicsConvertedTime, String system,
	                         String strComment, AccessPrivilege priv )
	{
		Response transResp = new Response();
	
		try 
		{
		    release_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

	
    private void release_ (Time cicsConvertedTime, String system, String strComment, 
            AccessPrivilege priv   ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().release( cicsConvertedTime, user, this, system, strComment, priv );
    }



	/**
	 * removeAll() removes all of the contents of this box.
	 * 
	 * @return
	 */
	public Response removeAll()
	{
		return removeAll( null );
	}
	public Response removeAll( AccessPrivilege priv )
	{
		return removeAll( (Time) null, (String) null, priv );
	}

	/**
	 * removeAll() removes all of the contents of this box at a specific time
	 * with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param strComment
	 * @return
	 */
	public Response removeAll( Time cicsConvertedTime, String strComment )
	{
	    return removeAll( cicsConvertedTime, strComment, null );
	}
	public Response removeAll( Time cicsConvertedTime, String strComment, AccessPrivilege priv   
	)
	{
		Response transResp = new Response();
		
		try 
		{
		    removeAll_( cicsConvertedTime, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void removeAll_( Time cicsConvertedTime, String strComment, AccessPrivilege priv     ) throws AlleviaException 
    {
        
        // group and reusable boxes pass their loaded lots along
        Vector lots = null;
        
        // Only group, reusable and tracked-reusable boxes pass their loaded lots to the server.
        // Normal boxes pass null.
        if ( this.isTypeGroup() || this.isTypeReusable() || this.isTypeTrackedReusable() )
            lots = this.getContainedLotsIfLoaded();
        
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().removeAll( cicsConvertedTime, user, this, strComment, 
                                                   lots, priv   );
        
       // reset any local vectors
       this.boxSupport.reset();
       this.lotSupport.reset();
       this.unitSupport.reset();
    }
    
	/**
	 * Remove a box from this box
	 * @param nestedBox
	 * @return <code>Response</code> - what happened
	 */
	public Response removeBox( Box nestedBox )
	{
		return removeBox( nestedBox, null );
	}
	public Response removeBox( Box nestedBox, AccessPrivilege priv       )
	{
		return removeBox( (Time) null, nestedBox, (String) null, priv );
	}

	/**
	 * Remove a box from this box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param nestedBox
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response removeBox( Time cicsConvertedTime, Box nestedBox, String strComment )
	{
	    return removeBox( cicsConvertedTime, nestedBox, strComment, null );
	}
	public Response removeBox( Time cicsConvertedTime, Box nestedBox, 
	                           String strComment, AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{
		    removeBox_( cicsConvertedTime, nestedBox, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void removeBox_( Time cicsConvertedTime, Box nestedBox, String strComment, 
            AccessPrivilege priv   ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().removeBoxFromBox( cicsConvertedTime, user, this, nestedBox, strComment, priv  );
        
        // The nested box leaves the cache only after the server removed it.
        this.boxSupport.removeObject( nestedBox );
    }



	/**
	 * Remove a lot from this box
	 * @param nestedLot
	 * @return <code>Response</code> - what happened
	 */
	public Response removeLot( Lot nestedLot )
	{
		return removeLot( nestedLot, null );
	}
	public Response removeLot( Lot nestedLot , AccessPrivilege priv    )
	{
		return removeLot( (Time) null, nestedLot, (String) null, priv );
	}

	/**
	 * Remove a Lot from this Box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param nestedLot
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response removeLot( Time cicsConvertedTime, Lot nestedLot, String strComment )
	{
	    return removeLot( cicsConvertedTime, nestedLot, strComment, null );
	}
	public Response removeLot( Time cicsConvertedTime, Lot nestedLot, 
	                           String strComment, AccessPrivilege priv    )
	{
		Response transResp = new Response();
	
		try 
		{
		    removeLot_( cicsConvertedTime, nestedLot, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void removeLot_( Time cicsConvertedTime, Lot nestedLot, String strComment, 
            AccessPrivilege priv    ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().removeLotFromBox( cicsConvertedTime, user, this, nestedLot, strComment, priv   );
        
        this.lotSupport.removeObject( nestedLot );
    }
    
    
    /**
     * Remove the given quantity of a Lot from this Box.
     * 
     * @param cicsConvertedTime Transaction time (can be null)
     * @param fromLot The lot from which you want to remove the quantity 
     * @param quantity The amount of quantity to remove
     * @param strComment Some descriptive comment about the removal
     * @return
     */
    public Response removeLotQuantity( Time cicsConvertedTime, Lot fromLot, BigDecimal quantity,
            						   String strComment )
    {
        return removeLotQuantity( cicsConvertedTime, fromLot, quantity, strComment, null );
    }
    public Response removeLotQuantity( Time cicsConvertedTime, Lot fromLot, BigDecimal quantity,
				                       String strComment, AccessPrivilege priv    )
    {
        Response transResp = new Response();

        try 
        {
            User user = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getBoxManager().removeLotQuantityFromBox( cicsConvertedTime, user, this, fromLot, 
                                                                      quantity, strComment, priv   );
            
            // The lot is kept in, or added to, the cache because only part of its quantity was
            // removed.
            this.lotSupport.addObject( fromLot );
        }
        catch ( AlleviaException e )
        {
            transResp = e.getResponse();
        }
        
        return transResp;
    }


	/**
	 * Remove a Unit from this box
	 * @param nestedUnit
	 * @return <code>Response</code> - what happened
	 */
	public Response removeUnit( Unit nestedUnit )
	{
		return removeUnit( nestedUnit, null );
	}
	public Response removeUnit( Unit nestedUnit, AccessPrivilege priv    )
	{
		return removeUnit( (Time) null, nestedUnit, (String) null, priv );
	}

	/**
	 * Remove a Unit from this Box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param nestedUnit
	 * @param strComment
	 * @return <code>Response</code> - what happened
	 */
	public Response removeUnit( Time cicsConvertedTime, Unit nestedUnit, String strComment )
	{
	    return removeUnit( cicsConvertedTime, nestedUnit, strComment, null );
	}
	public Response removeUnit( Time cicsConvertedTime, Unit nestedUnit, 
	                            String strComment, AccessPrivilege priv   )
	{
		Response transResp = new Response();
	
		try 
		{
		    removeUnit_( cicsConvertedTime, nestedUnit, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void removeUnit_( Time cicsConvertedTime, Unit nestedUnit, String strComment, 
            AccessPrivilege priv   ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().removeUnitFromBox( cicsConvertedTime, user, this, nestedUnit, strComment, priv  );
        
        this.unitSupport.removeObject( nestedUnit );
    }



    public Response restart()
    {
        return restart(null);
    }

    public Response restart(AccessPrivilege priv    )
    {
        return restart((Time)null, (String)null, priv);
    }

    public Response restart(Time cicsConvertedTime, String strComment)
    {
        return restart(cicsConvertedTime, strComment, null);
    }

    public Response restart(Time cicsConvertedTime, String strComment, AccessPrivilege priv)
    {
        Response transResp = new Response();
        
        try
        {
            restart_(cicsConvertedTime, strComment, priv);
        } 
        catch (AlleviaException e) 
        {
            transResp = e.getResponse();
        }
        
        return transResp;
    }

    private void restart_(Time cicsConvertedTime, String strComment, AccessPrivilege priv) throws AlleviaException
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().restart(cicsConvertedTime, user, this, strComment, priv);
    }


	/**
	 * Save any changes to this object on the server.
	 * 
	 * @return <code>Response</code>
	 */
	public Response save()
	{
		return save ( (Time) null, null );
	}
	
	/**
	 * Save any changes to this object on the server.
	 * 
	 * @param timeStamp
	 * @param strComment
	 * @return <code>Response</code>
	 */
	public Response save( Time timeStamp, String strComment )
	{
	    return save( timeStamp, strComment, null );
	}
	public Response save( Time timeStamp, String strComment, AccessPrivilege priv   )
	{
		Response transResp = new Response();
	
		try 
		{
			save_(timeStamp, strComment, priv );
			// The box is marked unchanged and saved listeners are notified only when save_ did not
			// throw.
			markUnchanged();
			fireSaved();
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
        catch ( Exception e )
        {
            EventLog.logException(e, this, "save(...)");
        }
		
		return transResp;
	}

    private void save_ (Time ts, String strComment, AccessPrivilege priv) throws AlleviaException
    {
        disallowTransactionIfHistorical();
        
        getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().save( this, ts, strComment, priv );
    }


	/**
	 * set the bill account for this box
	 * 
	 * @param account
	 */
	public void setBillAccount( Account account )
	{
	    this.accountSupport.setAccount( BILL_ACCOUNT, account );
	}

	/**
	 * Set the boxName for this box
	 * 
	 * @param boxName
	 */
    public void setBoxName( String boxName ) 
    { 
        String oldValue = getBoxName();
        
        this.dbox.setName( boxName );
        
        // The event carries the value read back from dbox, not the argument.
        firePropertyChange( "boxName", oldValue, getBoxName() );
    }


    public void setBuildAccount( Account account )
    {
        this.accountSupport.setAccount( BUILD_ACCOUNT, account );
    }
    
    public void setCapacity( int value )
    {
        int oldValue = getCapacity();
        
        dbox.setCapacity( value );
        
        firePropertyChange( "capacity", oldValue, getCapacity() );
    }

    public final void setCategory(String category)
    {
        String oldValue = getCategory();
        
        this.dbox.getExtendedAttributes().setCategory( category );
        
        firePropertyChange( "category", oldValue, getCategory() );
    }
    
    public final void setDescription(String description)
    {
        String oldValue = getDescription();
        
        this.dbox.getExtendedAttributes().setDescription( description );
        
        firePropertyChange( "description", oldValue, getDescription() );
    }
    public void setComment( String comment )
    {
        String oldValue = getComment();
        
        this.dbox.getExtendedAttributes().setComment( comment );
        
        firePropertyChange( "comment", oldValue, getComment() );
    }
    
    /**
     * Sets the name of the route for this box
     * 
     * This method will automatically set the key to <code>-1</code>
     * 
     * @param strRouteName the name of the route
     */
    public void setRouteName( String strRouteName )
    {
        String oldValue = getRouteName();
        
        dbox.setRouteName( strRouteName );
        // Setting a name resets the key to -1 and clears the cached route, so the next lookup
        // resolves it by name.
        dbox.setRouteKey( -1 );
        
        firePropertyChange( "routeName", oldValue, getRouteName() );
        
        this.m_route = null;
    }
    

    public void setShipAccount( Account account )
    {
        this.accountSupport.setAccount( SHIP_ACCOUNT, account );
    }

    /**
     * Private, so the type can be set only through the four named setters and only to the four
     * BOX_TYPE values.
     */
    private void setType( short type )
    {
        short oldValue = getType();
        
        this.dbox.setType( type );
        
        firePropertyChange( "type", oldValue, getType() );
    }
    
    public void setTypeGroup()
    {
        setType( (short)BOX_TYPE_GROUP );
    }

    public void setTypeNormal()
    {
        setType( (short)BOX_TYPE_NORMAL );
    }

    public void setTypeReusable()
    {
        setType( (short)BOX_TYPE_REUSABLE );
    }

    public void setTypeTrackedReusable()
    {
        setType( (short)BOX_TYPE_TRACKEDREUSABLE );
    }

    
    /**
     * setupDCInstance 
     *
     * @see com.allevia.compatibility.client.Keyed 
     */
    protected void setupDCInstance( DCInstance dcinstance )
    {
        super.setupDCInstance( dcinstance );
        
        dcinstance.setRouteName( getRouteName() );
        dcinstance.setRouteKey( getRouteKey() );
        dcinstance.setRouteStepName( getRouteStepName() );
        dcinstance.setOperationName( getCurrentOperationName() );
        // getLocation may query the server for an inherited location.
        dcinstance.setLocation( getLocation() );
    }


    public void setUserAccount( int index, Account userAccount ) 
    {
        this.accountSupport.setUserAccount( index, userAccount );
    }
    
    /**
     * Scrap this box
     * 
     * @return Response
     */
    public Response scrap( String system )
    {
    	return scrap( system, null );
    }
	public Response scrap( String system, AccessPrivilege priv      )
	{
		return scrap( (Time) null, system, (String) null, priv  );
	}

    /**
     * Scrap this box at a specific time with a comment
     * 
     * @return Response
     */
    public Response scrap( Time cicsConvertedTime, String system, String strComment )
    {
        return scrap(cicsConvertedTime, system, strComment, null);
    }
	public Response scrap( Time cicsConvertedTime, String system, String strComment,
	                       AccessPrivilege priv      )
	{
		Response transResp = new Response();
	
		try 
		{		    
		    scrap_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}
	
	private void scrap_( Time cicsConvertedTime, String system, String strComment, AccessPrivilege priv     ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().scrap( cicsConvertedTime, user, this, system, strComment, priv );
    }

    
    /**
     * Ship this box
     * 
     * @return Response
     */
    public Response ship( String system )
    {
    	return ship( system, null );
    }
	public Response ship( String system, AccessPrivilege priv    )
	{
		return ship( (Time) null, system, (String) null, priv );
	}
    public Response ship( String system, boolean force )
    {
    	return ship( system, force, null );
    }
	public Response ship( String system, boolean force, AccessPrivilege priv    )
	{
		return ship( (Time) null, system, (String) null, force, priv );
	}

	/**
	 * Ship this box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return <code>Response</code>
	 */
	public Response ship( Time cicsConvertedTime, String system, String strComment )
	{
	    return ship( cicsConvertedTime, system, strComment, null );
	}
	public Response ship( Time cicsConvertedTime, String system, String strComment,
	                      AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{
		    // ship without a force argument uses force set to true.
		    ship_( cicsConvertedTime, system, strComment, true, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}
	
	
	/**
	 * Ship this box at a specific time with a comment
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @param force 
	 * @return <code>Response</code>
	 */
	public Response ship( Time cicsConvertedTime, String system, String strComment, boolean force )
	{
	    return ship( cicsConvertedTime, system, strComment, force, null );
	}
	public Response ship( Time cicsConvertedTime, String system, String strComment,
	                      boolean force, AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{
		    ship_( cicsConvertedTime, system, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void ship_( Time cicsConvertedTime, String system, String strComment, boolean force, 
                        AccessPrivilege priv   ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().ship( cicsConvertedTime, user, this, system, strComment, force, priv );
    }

    public Response startAtOperation( String strOperationName )
    {
        return startAtOperation( strOperationName, null );
    }
    public Response startAtOperation( String strOperationName, AccessPrivilege priv    )
    {
        return startAtOperation( (Time) null, strOperationName, (String) null, priv );
    }
    public Response startAtOperation( String strOperationName, boolean force)
    {
        return startAtOperation( (Time) null, strOperationName, (String) null,force, null  );
    }
    public Response startAtOperation( String strOperationName, boolean force,
                                      AccessPrivilege priv    )
    {
        return startAtOperation( (Time) null, strOperationName, (String) null, force, priv );
    }
    public Response startAtOperation( Time cicsConvertedTime, String strOperationName, String strComment  )
    {
        return startAtOperation( cicsConvertedTime, strOperationName, strComment, null );
    }
	public Response startAtOperation( Time cicsConvertedTime,
	                                  String strOperationName, String strComment,
	                                  AccessPrivilege priv                  )
	{
		// startAtOperation without a force argument uses force set to true.
		return startAtOperation(cicsConvertedTime, strOperationName, strComment, true, priv );
	}
	
    public Response startAtOperation( Time cicsConvertedTime, String strOperationName, String strComment, boolean force )
    {
        return startAtOperation(cicsConvertedTime, strOperationName, strComment, force, null);
    }
	public Response startAtOperation( Time   cicsConvertedTime, String strOperationName, String strComment, 
	                                  boolean force, AccessPrivilege priv )
	{
		Response transResp = new Response();
	
		try 
		{
		    startAtOperation_( cicsConvertedTime, strOperationName, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void startAtOperation_( Time   cicsConvertedTime, String strOperationName, String strComment, 
            boolean force, AccessPrivilege priv ) throws AlleviaException
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().startAtOperation( cicsConvertedTime, user, this, strOperationName, strComment, 
                                                          force, priv );
    }

	public Response startAtRouteStep(String strOperationName)
	{
		return startAtRouteStep(strOperationName, null);
	}
	public Response startAtRouteStep(String strOperationName, AccessPrivilege priv)
	{
		return startAtRouteStep((Time)null, strOperationName, (String) null, priv);
	}
	public Response startAtRouteStep(String strOperationName, boolean force)
	{
		return startAtRouteStep((Time)null, strOperationName, (String) null, force, null);
	}
	public Response startAtRouteStep(String strOperationName, boolean force, AccessPrivilege priv)
	{
		return startAtRouteStep((Time)null, strOperationName, (String) null, force, priv);
	}
	public Response startAtRouteStep(
			Time cicsConvertedTime, String startAtStepName, String strComment)
	{
	    return startAtRouteStep(cicsConvertedTime, startAtStepName, strComment, null);
	}
	public Response startAtRouteStep(
			Time cicsConvertedTime, String startAtStepName, String strComment, AccessPrivilege priv)
	{
		return startAtRouteStep(cicsConvertedTime, startAtStepName, strComment, true, priv);
	}
	public Response startAtRouteStep(
			Time cicsConvertedTime, String startAtStepName, String strComment, boolean force)
	{
	    return startAtRouteStep( cicsConvertedTime, startAtStepName, strComment, force, null );

	}
	public Response startAtRouteStep(
			Time cicsConvertedTime, String startAtStepName, String strComment, 
			boolean force, AccessPrivilege priv)
	{
		com.allevia.compatibility.client.Response
			transResp =
				new com.allevia.compatibility.client.Response();
		try
		{
		    startAtRouteStep_( cicsConvertedTime, startAtStepName, strComment, force, priv );
		}
		catch(AlleviaException e)
		{
			transResp = e.getResponse();
		}
	
		return transResp;
	}

    private void startAtRouteStep_( Time   cicsConvertedTime, String startAtStepName, String strComment, 
            boolean force, AccessPrivilege priv ) throws AlleviaException 
    {
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().startAtRouteStep( cicsConvertedTime, user, this, startAtStepName, strComment, 
                                                          force, priv );
    }

    public Response startAtStepAtWorkCenter(String strRouteStepName, String comment)
    {
        return startAtStepAtWorkCenter( strRouteStepName, comment, null );
    }
    public Response startAtStepAtWorkCenter(String strRouteStepName, String comment, 
    AccessPrivilege priv)
    {
        return startAtStepAtWorkCenter((Time)null, strRouteStepName, comment, (String)null, priv);
    }
    public Response startAtStepAtWorkCenter(String strRouteStepName, String comment, 
                                            boolean force     )
    {
        return startAtStepAtWorkCenter( strRouteStepName, comment, force, null  );
    }
    public Response startAtStepAtWorkCenter(String strRouteStepName, String strComment, 
    boolean force, AccessPrivilege priv)
    {
        return startAtStepAtWorkCenter((Time)null, strRouteStepName, strComment, (String)null, force, priv);
    }
    public Response startAtStepAtWorkCenter( Time cicsConvertedTime, String strRouteStepName, 
                                             String strComment, String workCenter )
    {
        return startAtStepAtWorkCenter( cicsConvertedTime, strRouteStepName, strComment, workCenter, null );
    }
    public Response startAtStepAtWorkCenter( Time cicsConvertedTime, String strRouteStepName, 
    String strComment, String workCenter, AccessPrivilege priv)
    {
        return startAtStepAtWorkCenter(cicsConvertedTime, strRouteStepName, strComment, workCenter, true, priv);
    }
	public Response startAtStepAtWorkCenter(
	        Time cicsConvertedTime, String strRouteStepName, String strComment, 
	        String workCenter, boolean force )
	{
		return startAtStepAtWorkCenter(cicsConvertedTime, strRouteStepName, strComment, workCenter, force, null);
	}
	public Response startAtStepAtWorkCenter(
	        Time cicsConvertedTime, String strRouteStepName, String strComment, 
	        String workCenter, boolean force, AccessPrivilege priv   )
	{
		Response transResp = new Response();
	
		try 
		{
		    startAtStepAtWorkCenter_(cicsConvertedTime, strRouteStepName, strComment, 
		                                workCenter, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void startAtStepAtWorkCenter_( Time cicsConvertedTime, String strRouteStepName,
            String strComment, String strWorkCenter, boolean force, AccessPrivilege priv    ) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().startAtStepAtWorkCenter( cicsConvertedTime, user, this, strRouteStepName,
                                                                 strComment, strWorkCenter, force, priv );
    }

	/**
	 * startRoute() will start the route for a box
     * 
     * @return Response - what happened
	 */
	public Response startRoute ( Route route )
	{
		return startRoute( route, null );
	}
	public Response startRoute ( Route route, AccessPrivilege priv     
	)
	{
		// startRoute without a force argument uses force set to true.
		return startRoute( (Time) null, route, (String) null, true, priv    );
	}

	/**
	 * startRoute() will start the route for a box
	 * @param cicsConvertedTime
	 * @param strComment
     * @return Response - what happened
	 */
	public Response startRoute ( Time cicsConvertedTime, Route route, String strComment, boolean force )
	{
	    return startRoute( cicsConvertedTime, route, strComment, force, null );
	}
	public Response startRoute ( Time cicsConvertedTime, Route route, String strComment, 
	                             boolean force, AccessPrivilege priv    )
	{
		Response transResp = new Response();
	
		try 
		{
		    startRoute_( cicsConvertedTime, route, strComment, force, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void startRoute_( Time cicsConvertedTime, Route route, 
	                       String strComment, boolean force, AccessPrivilege priv   ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().startRoute( cicsConvertedTime, user, this, route, strComment, force, priv );
    }
    
    public String toString()
    {
        return getBoxName();
    }
    
    
    /**
     * Undo the close of this box.
     */
	public Response undoClose (String system)
	{
		return undoClose( system, null );
	}
	public Response undoClose (String system, AccessPrivilege priv)
	{
		return undoClose( (Time) null, system, (String) null, priv );
	}

	/**
     * Undo the close of this box at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return
	 */
	public Response undoClose (Time cicsConvertedTime, String system, String strComment )
	{
	    return undoClose( cicsConvertedTime, system, strComment, null );
	}
	public Response undoClose (Time cicsConvertedTime, String system, 
	                           String strComment, AccessPrivilege priv )
	{
		Response transResp = new Response();
	
		try 
		{
		    // This overload passes true as useProductionLineLogic.
		    undoClose_( cicsConvertedTime, system, strComment, true, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}


    /**
     * Undo the close of this box.
     */
	public Response undoClose (String system, boolean useProductionLineLogic)
	{
		return undoClose( system, useProductionLineLogic, null );
	}
	public Response undoClose (String system, boolean useProductionLineLogic,
	                           AccessPrivilege priv)
	{
		return undoClose( (Time) null, system, (String) null, useProductionLineLogic, priv );
	}

	/**
     * Undo the close of this box at a specific time with a comment.
	 * 
	 * @param cicsConvertedTime
	 * @param system
	 * @param strComment
	 * @return
	 */
	public Response undoClose (Time cicsConvertedTime, String system, 
	                           String strComment, boolean useProductionLineLogic ) 
	{
		return undoClose(cicsConvertedTime, system, strComment, useProductionLineLogic, null );
	}
	public Response undoClose (Time cicsConvertedTime, String system, String strComment, 
		                       boolean useProductionLineLogic, AccessPrivilege priv   )
	{
		Response transResp = new Response();
	
		try 
		{
		    undoClose_( cicsConvertedTime, system, strComment, useProductionLineLogic, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}
	

    private void undoClose_ (Time cicsConvertedTime, String system, 
	                          String strComment, boolean useProductionLineLogic, 
		                      AccessPrivilege priv    ) throws AlleviaException 
	{
	    disallowTransactionIfHistorical();
	    
	    User user = getServerImpl().getUserManager().getCurrentUser();
	    getServerImpl().getBoxManager().undoClose( cicsConvertedTime, user, this, system, strComment, 
	                                               useProductionLineLogic, priv );
	}
	
	
	/**
     * Undo the finish of this box.
	 */
	public Response undoFinish ( String invokingSystem )
	{
		return undoFinish( invokingSystem, null );
	}
	public Response undoFinish ( String invokingSystem, AccessPrivilege priv  )
	{
		return undoFinish( (Time) null, invokingSystem, (String) null, priv );
	}
	
	/**
     * Undo the finish of this box at a specific time with a comment.
	 */
	public Response undoFinish
	(
        Time cicsConvertedTime, 
        String invokingSystem, 
	    String strComment
    )
	{
	    return undoFinish( cicsConvertedTime, invokingSystem, strComment, null );
	}
	public Response undoFinish
    (
        Time cicsConvertedTime, 
        String invokingSystem, 
	    String strComment, AccessPrivilege priv        
    )
	{
		Response transResp = new Response();
	
		try 
		{
		    undoFinish_( cicsConvertedTime, invokingSystem, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void undoFinish_
    (
        Time cicsConvertedTime, 
        String invokingSystem, 
        String strComment, AccessPrivilege priv
    ) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().undoFinish( cicsConvertedTime, user, this, invokingSystem, strComment, 
                                                    priv );
    }

    /**
     * Undo the scrap of this box.
     * 
     * @return Response - what happened in your call
	 */
	public Response undoScrap ( String invokingSystem )
	{
		return undoScrap( invokingSystem, null );
	}
	public Response undoScrap ( String invokingSystem, AccessPrivilege priv     
	)
	{
		return undoScrap( (Time) null, invokingSystem, (String) null, priv    );
	}
	
    /**
     * Undo the scrap of this box at a specific time with a comment.
     * 
	 * @param cicsConvertedTime
	 * @param invokingSystem
	 * @param strComment
	 * @return Response - what happened in your call
	 */
	public Response undoScrap
	(
        Time cicsConvertedTime, 
        String invokingSystem, 
	    String strComment
    )
	{
	    return undoScrap( cicsConvertedTime, invokingSystem, strComment, null );
	}
	public Response undoScrap
    (
        Time cicsConvertedTime, 
        String invokingSystem, 
	    String strComment, AccessPrivilege priv        
    )
	{
		Response transResp = new Response();
	
		try 
		{
		    undoScrap_( cicsConvertedTime, invokingSystem, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void undoScrap_
    (
        Time cicsConvertedTime, 
        String invokingSystem, 
        String strComment, AccessPrivilege priv     
    ) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().undoScrap( cicsConvertedTime, user, this, invokingSystem, strComment, priv );
    }
    
    
    /**
     * Undo the shipping of this box
     * 
     * @return
     */
    public Response undoShip( String system )
    {
    	return undoShip( system, null );
    }
	public Response undoShip( String system, AccessPrivilege priv    )
	{
		return undoShip( (Time) null, system, (String) null, priv );
	}
	
    /**
     * Undo the shipping of this box at a specific time with a comment
     * 
     * @param cicsConvertedTime
     * @param system
     * @param strComment
     * @return
     */
    public Response undoShip( Time cicsConvertedTime, String system, String strComment )
    {
    	return undoShip( cicsConvertedTime, system, strComment, null );
    }
	public Response undoShip( Time cicsConvertedTime, String system, String strComment, AccessPrivilege priv     )
	{
		Response transResp = new Response();
	
		try 
		{
		    undoShip_( cicsConvertedTime, system, strComment, priv );
		}
		catch ( AlleviaException e )
		{
			transResp = e.getResponse();
		}
		
		return transResp;
	}

    private void undoShip_( Time cicsConvertedTime, String system, String strComment, AccessPrivilege priv ) throws AlleviaException 
    {
    	disallowTransactionIfHistorical();
    	
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getBoxManager().undoShip( cicsConvertedTime, user, this, system, strComment, priv  );
    }



    /**
     * Unloads this box from the client; if <code>objects</code> is true the
     * loaded contained boxes, lots and units are unloaded as well.
     */
    public boolean unload ( boolean objects )
    {
	    boolean unloaded = true;

	    if ( objects )
	    {
	        ListIterator iter = this.getContainedBoxesIfLoaded().listIterator();
	
	        while (iter.hasNext())
	            unloaded &= ((Box) iter.next()).unload( true );

	        // The cache is reset after its objects are unloaded, whatever the result.
	        this.boxSupport.reset();
	
	        iter = this.getContainedLotsIfLoaded().listIterator();
	
	        while (iter.hasNext())
	            unloaded &= ((Lot) iter.next()).unload( true );

	        this.lotSupport.reset();
	
	        iter = this.getContainedUnitsIfLoaded().listIterator();
	
	        while (iter.hasNext())
	            unloaded &= ((Unit) iter.next()).unload();

	        this.unitSupport.reset();
	    }

	    // The non-short-circuit & makes sure this box is always unloaded, even when a child
	    // failed.
	    return unloaded & getServerImpl().getBoxManager().unloadObject( this, null );
    }

}
