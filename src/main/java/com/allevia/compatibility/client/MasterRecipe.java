/*
 * Client-side master recipe that wraps a DMasterRecipe record and keeps helper objects for its MFC
 * relations, step capacities, access control info, user-defined attributes and the references to
 * its process BOM and route. initialize builds the helpers from the record, getInnerData writes
 * their current state back into it, and setInnerData swaps in a new record and rebuilds them.
 * Server operations such as save, delete, refresh, xref, check-in/out and access level changes go
 * through the master recipe manager of the server implementation, then mirror the change locally
 * and fire events. The add*MFC methods create relations with generated names and negative keys,
 * and the process BOM and route can only be changed while no MFC exists.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Client object for a master recipe.
 */

public class MasterRecipe extends Categorical implements
   IAccessControl,
   IBoundObject,
   IChildren,
   ILinkObject,
   INamedUDA,
   IUpdateDeleteAccessControlled,
   IStatefulObject,
   IVPVersionObject
{
   /**
    * Builds a new, unsaved recipe from an empty record and then sets the BOM and route; an
    * exception from either setter is sent to the event log rather than thrown, so construction
    * still completes but the object may lack the BOM or route.
    */
   protected MasterRecipe( ProcessBillOfMaterials bom, Route route, Server server )
   {
      this( new DMasterRecipe(), server );
      markNew();

      try
      {
         setProcessBOM( bom );
         setRoute( route );
      }         
      catch( Exception ex )
      {
         EventLog.dispatchException( ex, this, "MasterRecipe()" );
      }
   }
      
   /**
    * The typed record is kept in mInnerData as well as handed to the superclass; the list helpers
    * are still null here, so initialize creates fresh ones.
    */
   protected MasterRecipe( DMasterRecipe innerData, Server server )
   {
      super( innerData, server );
      
      mInnerData = innerData;
      initialize( mInnerData );
   }

   /**
    * Convenience overload that passes a null container to the full applyTransition.
    */
   public Response applyTransition(
      Time                 comment,
      String               transition,
      String               targetFSMExternalId,
      java.lang.String     comment1,
      AccessPrivilege      containers )
   {
      return applyTransition( comment, transition, targetFSMExternalId, null, comment1, containers );
   }

   /**
    * Forwards unchanged to the superclass so the transition logic lives in one place.
    */
   public Response applyTransition(
      Time                 comment,
      String               transition,
      String               targetFSMExternalId,
      STAInstance          container,
      java.lang.String     comment1,
      AccessPrivilege      containers )
   {
      return super.applyTransition( comment, transition, targetFSMExternalId, container, comment1, containers );
   }

   public Response changeState(
      Time                 comment,
      String               state,
      String               targetFSMExternalId,
      java.lang.String     comment1,
      AccessPrivilege      containers )
   {
      // Same pattern as applyTransition: a null container is supplied and the full overload does
      // the work.
      return changeState( comment, state, targetFSMExternalId, null, comment1, containers );
   }

   public Response changeState(
      Time                 comment,
      String               state,
      String               targetFSMExternalId,
      STAInstance          container,
      java.lang.String     comment1,
      AccessPrivilege      containers )
   {
      return super.changeState( comment, state, targetFSMExternalId, container, comment1, containers );
   }

   public Response changeFSM(
      Time                 comment,
      String               externalIdentifier,
      FlexibleStateModel   targetFSM,
      java.lang.String     comment1,
      AccessPrivilege      containers )
   {
      // Pure delegation; the override exists so the method is declared on this class.
      return super.changeFSM( comment, externalIdentifier, targetFSM, comment1, containers );
   }
   
   public java.util.Vector getCurrentStates()
   {
      return super.getCurrentStates();
   }

   public ObjectState getCurrentState( String externalIdentifier )
   {
      return super.getCurrentState( externalIdentifier );
   }

   public void addTransitionEventListener( ITransitionEventListener listener )
   {
      super.addTransitionEventListener( listener );
   }

   public void removeTransitionEventListener( ITransitionEventListener listener )
   {
      super.removeTransitionEventListener( listener );
   }
   
   public Response testPreTransitionEventListeners( String externalIdentifier, String transition )
   {
      // A null container is passed, matching the other container-less overloads.
      return super.testPreTransitionEventListeners( externalIdentifier, transition, null );
   }

   public Response testPreTransitionEventListeners( String externalIdentifier, String transition, STAInstance container )
   {
      return super.testPreTransitionEventListeners( externalIdentifier, transition, container );
   }
   
   // impl ---------------------------------------------------------------------
   
   protected Object getInnerData()
   {
      // The superclass call runs first, then the current state of every helper is copied back into
      // the record, so the returned record carries client-side edits such as added MFCs, step
      // capacities and changed BOM or route references; every call repeats this write-back.
      super.getInnerData();
      
      // for updates
      mInnerData.setMfc( (DMFC[]) mfcSupport.getInnerData() );
      mInnerData.setStepCapacities( (DStepCapacity[]) stepCapacitySupport.getInnerData() );
      mInnerData.setAccessControlInfo( accessCtrlSupport.getInnerData() );
      mInnerData.setUserDefinedAttributes( udaSupport.getInnerData() );
      mInnerData.setProcessBOMKey( processBOMSupport.getInnerData() );
      mInnerData.setRouteKey( routeSupport.getInnerData() );
            
      return mInnerData;
   }
   
   /**
    * Replaces the backing record: with an old record present, the UDA helper is cleaned up and the
    * access, UDA, BOM and route helpers are dropped, while the MFC and step capacity helpers are
    * kept and only refreshed by initialize, so those list objects survive a refresh. Passing null
    * leaves the record and those four helpers null and fires no refreshed event.
    */
   protected void setInnerData( DMasterRecipe data )
   {
      super.setInnerData( data );
      
      if( mInnerData != null )
      {
         udaSupport.cleanup();

         accessCtrlSupport = null;
         udaSupport = null;
         processBOMSupport = null;
         routeSupport = null;
      }

      mInnerData = data;

      if( mInnerData != null )
      {
         // Helpers must be rebuilt before fireRefreshed so listeners see values from the new
         // record.
         initialize( mInnerData );         
         
         fireRefreshed();
      }
   }
   
   /**
    * The two list helpers are created on first use and refreshed in place afterwards, while the
    * access control, UDA, BOM and route helpers are always created anew from the given record.
    */
   private void initialize( DMasterRecipe masterRecipe )
   {
      if( mfcSupport == null )
      {
         mfcSupport = new MFCListSupport( this, masterRecipe.getMfc() );
      }
      else
      {
         mfcSupport.refresh( masterRecipe.getMfc() );
      }

      if( stepCapacitySupport == null )
      {
         stepCapacitySupport = new StepCapacityListSupport( this, masterRecipe.getStepCapacities() );
      }
      else
      {
         stepCapacitySupport.refresh( masterRecipe.getStepCapacities() );
      }

      accessCtrlSupport = new AccessControlSupport( this, masterRecipe.getAccessControlInfo() );
      udaSupport = new UDAInstance( this, masterRecipe.getUserDefinedAttributes() );
      processBOMSupport = new ProcessBOMSupport( this, masterRecipe.getProcessBOMKey() );
      routeSupport = new RouteSupport( this, masterRecipe.getRouteKey() );
   }
      
   // IClientObject interface -------
   
   public String getClassType() 
   {
      // Fixed type name returned for every instance of this class.
      return "MasterRecipe";
   }
   
   /**
    * Non-throwing wrapper: on success it returns a fresh Response, and on AlleviaException it
    * returns the Response carried by the exception.
    */
   public Response delete( Time deletionDate, String fsmTransitionTypeId, AccessPrivilege containers )
   {
      Response response = new Response();
      
      try
      {
         Delete( deletionDate, fsmTransitionTypeId, containers );
      }
      catch( AlleviaException ex )
      {
         response = ex.getResponse();
      }
      
      return response;
   }
   
   public void Delete( Time deletionDate, String fsmTransitionTypeId, AccessPrivilege containers ) 
      throws AlleviaException
   {
      // fireDeleted runs only when the server delete returns normally; an exception skips the
      // event.
      delete_( deletionDate, fsmTransitionTypeId, containers );
      fireDeleted();
   }
      
   protected void delete_( Time deletionDate, String fsmTransitionTypeId, AccessPrivilege containers ) 
      throws AlleviaException
   {
      // The server manager performs the actual deletion for this object.
      getServerImpl().getMasterRecipeManager().delete( this, deletionDate, fsmTransitionTypeId, containers );
   }
   
   protected void refresh_() throws AlleviaException
   {
      // The manager refreshes this object from the server, which can end up replacing the record
      // through setInnerData.
      getServerImpl().getMasterRecipeManager().refresh( this );  
   }
   
   public Response save()
   {
      // Delegates to the two-argument save with null for both arguments.
      return save( null, null );
   }
   
   protected void save_( Time transitionDate, String externalId, AccessPrivilege containers ) 
      throws AlleviaException
   {
      // Hands this object to the manager, which reads its state through getInnerData.
      getServerImpl().getMasterRecipeManager().save( this, transitionDate, externalId, containers );
   }
         
   /**
    * Wraps the cross-reference results in a Response, or returns the exception's Response when the
    * lookup fails.
    */
   public Response xref()
   {
      Response response = new Response();
      
      try
      {
         response.setResult( xref_() );
      }
      catch( AlleviaException ex )
      {
         response = ex.getResponse();
      }
      
      return response;
   }
   
   protected XRefResults xref_() throws AlleviaException
   {
      return getServerImpl().getMasterRecipeManager().xref(this);
   }
   
   // IUDA interface ----------------

   protected UDAInstance getUDA()
   {
      // Exposes the UDA helper itself to subclasses and package code; it is recreated by each
      // initialize, so a held reference goes stale after a refresh.
      return udaSupport;
   }

   public Object getUDA( String symbolicName ) throws AlleviaException
   {
      return udaSupport.getUDA( symbolicName );
   }

   public void setUDA( Object value, String symbolicName ) throws AlleviaException
   {
      udaSupport.setUDA( value, symbolicName );
   }
      
   // IChildren interface ---

   public List getChildren()
   {
      // The returned list holds one element, the Vector of MFCs itself, not the MFCs one by one.
      List result = new Vector();

      result.add( getMFCs() );

      return result;
   }

   // ILinkObject interface --------

   public void getLinkedObject( List result )
   {
      // Links are appended in a fixed order: MFCs, step capacities, process BOM, route, then
      // current states.
      appendLinks( result, getMFCs() );
      appendLinks( result, getStepCapacities() );
      appendLinks( result, getProcessBOM() );
      appendLinks( result, getRoute() );
      appendLinks( result, getCurrentStates() );
   }

   // Object Overrides ---------------------------------------------------------

      // equality by key, or by identity while the object is unsaved
   public boolean equals( Object object )
   {
      // Keys of zero or below mark an unsaved object, which equals only itself; saved objects are
      // equal when keys match. For example, two instances with key 42 are equal, while two new
      // instances with key 0 are equal only if they are the same object.
      boolean equal = false; 

      if( object instanceof MasterRecipe )
      {
            // if unsaved use identity
         if( this.getKey() <= 0 )
         {
            // The cast has no effect on the reference comparison.
            equal = ( this == ( MasterRecipe ) object );
         }
         else  // use value
         {
            equal = ( this.getKey() == (( MasterRecipe ) object).getKey() );
         }
      }
      
      return equal;
   }

   // IAccessControl interface ---
   public void checkIn( boolean cascade ) throws Exception
   {
      // Uses a null access privilege.
      checkIn( cascade, null );
   }

   public void checkIn( boolean cascade, AccessPrivilege accessPrivilege ) throws Exception
   {
      // The server call comes first, so if it throws, the local checked-out user and the events
      // stay unchanged; afterwards key 0 is stored locally as the checked-out user.
      getServerImpl().getMasterRecipeManager().checkIn( this, cascade, accessPrivilege );

         // mirror the server-side change locally
      accessCtrlSupport.setCheckedOutUserKey( 0 );

         // fire the appropriate event
      fireAccessChanged( 2, cascade );
   }

   public void checkOut( boolean cascade ) throws Exception
   {
      checkOut( cascade, null );
   }

   public void checkOut( boolean cascade, AccessPrivilege accessPrivilege ) throws Exception
   {
      // After the server check-out succeeds, the logged-in user's key is stored locally as the
      // checked-out user, and the access change event is fired with the cascade flag.
      getServerImpl().getMasterRecipeManager().checkOut( this, cascade, accessPrivilege );

         // mirror the server-side change locally
      accessCtrlSupport.setCheckedOutUserKey( getServerImpl().getLoggedUser().getKey() );

         // fire the appropriate event
      fireAccessChanged( 4, cascade );
   }

   public short getAccessLevel()
   {
      // Reads the level cached locally in the access control helper, with no server call.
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

   public void setAccessLevel( short level ) throws Exception
   {
      setAccessLevel( level, null );
   }

   public void setAccessLevel( short level, AccessPrivilege accessPrivilege ) throws Exception
   {
      // Server first, then the local cache and the event; a server failure leaves the local level
      // unchanged.
      getServerImpl().getMasterRecipeManager().changeAccessLevel( this, level, accessPrivilege );

      accessCtrlSupport.setAccessLevel( level );

      fireAccessChanged( level );
   }

   public void setVersion( int version )
   {
      // Changes only the local access control value: no server call and no event.
      accessCtrlSupport.setVersion( version );
   }

   public void undoCheckOut() throws Exception
   {
      undoCheckOut( null );
   }

   public void undoCheckOut( AccessPrivilege accessPrivilege ) throws Exception
   {
      // Like checkIn, it clears the local checked-out user key only after the server call returns
      // normally.
      getServerImpl().getMasterRecipeManager().undoCheckOut( this, accessPrivilege );

         // mirror the server-side change locally
      accessCtrlSupport.setCheckedOutUserKey( 0 );

         // fire the appropriate event
      fireAccessChanged( 8 );
   }

   // MasterRecipe ---------------------------------------------------------------------

   /**
    * Creates an input relation - e.g. linking a ProcessBOMItem with a Step.
    * 
    *
    * @param processBOMItem  <i>Required</I>.  The process BOM item to be consumed
    *                     during the step
    * @param step           <i>Required</I>.  The step that consumes the process BOM item.
    */

   public MFC addInputMFC( ProcessBomItem processBOMItem, Step step )
   {
      // Both arguments are checked before any object is created, so a null argument adds nothing.
      // The new MFC gets type 1, reference type 110, a generated name such as INPUT1 and a
      // negative key, and is added to the list.
      if( processBOMItem == null )
      {
         throw new IllegalArgumentException( "Required Process Bom Item missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 1 );
      mfc.setName( generateMFCItemName( "INPUT" ) );
      mfc.setReferenceType( (short) 110 );
      mfc.setProcessBomItem( processBOMItem );
      mfc.setInStep( step );

      // The key is assigned before the MFC joins the list, so generateMFCKey only sees existing
      // MFCs and picks a key below all of them.
      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates an input relation - e.g. linking a Part with a Step.
    * 
    *
    * @param part     <i>Required</I>.  The part to be consumed
    *                     during the step
    * @param step           <i>Required</I>.  The step that consumes the part.
    *
    * @return A new MFC (Material Flow Control) object.  The MFC relates a Part 
    *                     or process BOM item to steps in the process, and controls
    *                     consumption, materials flow, etc.
    */

   public MFC addInputMFC( Part part, Step step )
   {
      // Same steps as the BOM-item overload, but it stores the part and uses reference type 21.
      if( part == null )
      {
         throw new IllegalArgumentException( "Required Part missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 1 );
      mfc.setName( generateMFCItemName( "INPUT" ) );
      mfc.setReferenceType( (short) 21 );
      mfc.setPart( part );
      mfc.setInStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates a transfer relation - e.g. linking a ProcessBOMItem with a Step.
    *
    */

   public MFC addTransferMFC( ProcessBomItem processBOMItem, Step stepOut, Step stepIn )
   {
      // Transfers need three non-null arguments and set both an out step and an in step, with type
      // 2.
      if( processBOMItem == null )
      {
         throw new IllegalArgumentException( "Required Process Bom Item missing" );
      }
      if( stepOut == null )
      {
         throw new IllegalArgumentException( "Required out Step missing" );
      }
      if( stepIn == null )
      {
         throw new IllegalArgumentException( "Required in Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 2 );
      mfc.setName( generateMFCItemName( "TRANSFER" ) );
      mfc.setReferenceType( (short) 110 );
      mfc.setProcessBomItem( processBOMItem );
      mfc.setOutStep( stepOut );
      mfc.setInStep( stepIn );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates a transfer relation - e.g. linking a Part with a Step.
    *
    */

   public MFC addTransferMFC( Part part, Step stepOut, Step stepIn )
   {
      // Part form of the transfer: reference type 21, with both steps set.
      if( part == null )
      {
         throw new IllegalArgumentException( "Required Part missing" );
      }
      if( stepOut == null )
      {
         throw new IllegalArgumentException( "Required out Step missing" );
      }
      if( stepIn == null )
      {
         throw new IllegalArgumentException( "Required in Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 2 );
      mfc.setName( generateMFCItemName( "TRANSFER" ) );
      mfc.setReferenceType( (short) 21 );
      mfc.setPart( part );
      mfc.setOutStep( stepOut );
      mfc.setInStep( stepIn );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates an output relation - e.g. linking a ProcessBOMItem with a Step.
    *
    * 
    */

   public MFC addOutputMFC( ProcessBomItem processBOMItem, Step step )
   {
      // Outputs set only the out step, with type 3; the in step is left unset.
      if( processBOMItem == null )
      {
         throw new IllegalArgumentException( "Required Process Bom Item missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 3 );
      mfc.setName( generateMFCItemName( "OUTPUT" ) );
      mfc.setReferenceType( (short) 110 );
      mfc.setProcessBomItem( processBOMItem );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates an output relation - e.g. linking a Part with a Step.
    *
    * 
    */

   public MFC addOutputMFC( Part part, Step step )
   {
      // Part form of the output relation, with reference type 21.
      if( part == null )
      {
         throw new IllegalArgumentException( "Required Part missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 3 );
      mfc.setName( generateMFCItemName( "OUTPUT" ) );
      mfc.setReferenceType( (short) 21 );
      mfc.setPart( part );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /** 
    * Creates a co-product relation - e.g. linking a ProcessBOMItem with a Step.
    *
    * 
    */

   public MFC addCoProductMFC( ProcessBomItem processBOMItem, Step step )
   {
      // Same shape as an output relation, with type 4 and name base CO-PRODUCT.
      if( processBOMItem == null )
      {
         throw new IllegalArgumentException( "Required Process Bom Item missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 4 );
      mfc.setName( generateMFCItemName( "CO-PRODUCT" ) );
      mfc.setReferenceType( (short) 110 );
      mfc.setProcessBomItem( processBOMItem );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /** 
    * Creates a co-product relation - e.g. linking a Part with a Step.
    *
    * 
    */

   public MFC addCoProductMFC( Part part, Step step )
   {
      // Part form of the co-product relation.
      if( part == null )
      {
         throw new IllegalArgumentException( "Required Part missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 4 );
      mfc.setName( generateMFCItemName( "CO-PRODUCT" ) );
      mfc.setReferenceType( (short) 21 );
      mfc.setPart( part );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates a by-product relation - e.g. linking a ProcessBOMItem with a Step.
    *
    * 
    */

   public MFC addByProductMFC( ProcessBomItem processBOMItem, Step step )
   {
      // Same shape as an output relation, with type 5 and name base BY-PRODUCT.
      if( processBOMItem == null )
      {
         throw new IllegalArgumentException( "Required Process Bom Item missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 5 );
      mfc.setName( generateMFCItemName( "BY-PRODUCT" )  );
      mfc.setReferenceType( (short) 110 );
      mfc.setProcessBomItem( processBOMItem );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   /**
    * Creates a by-product relation - e.g. linking a Part with a Step.
    *
    * 
    */

   public MFC addByProductMFC( Part part, Step step )
   {
      // Part form of the by-product relation.
      if( part == null )
      {
         throw new IllegalArgumentException( "Required Part missing" );
      }
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      MFC mfc = new MFC( this );

      mfc.setType( (short) 5 );
      mfc.setName( generateMFCItemName( "BY-PRODUCT" ) );
      mfc.setReferenceType( (short) 21 );
      mfc.setPart( part );
      mfc.setOutStep( step );

      ManagerSupport.getData( mfc ).setKey( generateMFCKey() );
      mfcSupport.addObject( mfc );

      return mfc;
   }

   // unsaved MFCs get negative keys, one below the lowest key in use
   private long generateMFCKey()
   {
      // Starting from 0 means positive keys of saved MFCs never raise the result, so the key
      // returned is always negative. Examples: no MFCs gives -1; keys 7 and 12 give -1; keys 7, -1
      // and -3 give -4.
      long result = 0;

      ListIterator mfcs = getMFCs().listIterator();

      while( mfcs.hasNext() )
      {
         Keyed mfc = ( Keyed ) mfcs.next();

         result = Math.min( result, mfc.getKey() );
      }

      return result - 1;
   }

   private String generateMFCItemName( String nameBase )
   {
      // Probes names from 1 upward until one is free and returns the first gap. For example, with
      // INPUT1 and INPUT3 present it returns INPUT2. Each name base keeps its own numbering.
      int nameNumber = 1;

      while( getMFC( nameBase + nameNumber ) != null )
      {
         nameNumber++;
      }

      return nameBase + nameNumber;
   }

   /**
    * Removes a given relation.
    *
    * 
    */

   public void removeMFC( MFC mfc )
   {
      // Before removal, any MFC whose successor is this exact instance (compared by reference) has
      // its successor cleared, so no remaining relation points at the removed one.
      ListIterator mfcIt = mfcSupport.getAllObjects().listIterator();
      while( mfcIt.hasNext() )
      {
         MFC nextMFC = ( MFC ) mfcIt.next();
         if( nextMFC.getSuccessor() == mfc )
         {
            nextMFC.setSuccessor( null );
         }
      }

      mfcSupport.removeObject( mfc );
   }

   /**
    * Returns the MFC with the given name
    *
    * 
    */
   public MFC getMFC( String name )
   {
      // Lookup by name, the same lookup generateMFCItemName uses to detect taken names.
      return ( MFC ) mfcSupport.getObject( name );
   }

   public MFC getMFC( long key )
   {
      // Lookup by key, which includes the negative keys of unsaved MFCs.
      return ( MFC ) mfcSupport.getObject( key );
   }

   /**
    * Returns the <i>Vector</I> of relations that relate Process BOM items to this master recipe.
    *
    */
   public Vector getMFCs()
   {
      // A new Vector is built on each call, so adding to or removing from it does not change the
      // recipe; use the add and remove methods instead.
      return new Vector( mfcSupport.getAllObjects() );
   }

   /**
    * Adds a <i>StepCapacity</I> object for a specified step.< P>
    *
    * @param step <i> Required </I>. The step to add.
    *
    * @return The step capacity that was added.
    *
    * 
    */

   public StepCapacity addStepCapacity( Step step )
   {
      // At most one capacity per step: if the step already has one, that capacity is returned and
      // nothing is added.
      if( step == null )
      {
         throw new IllegalArgumentException( "Required Step missing" );
      }

      StepCapacity stepCapacity = getStepCapacity( step );

      if( stepCapacity == null )
      {
         stepCapacity = new StepCapacity( step, this );

         stepCapacitySupport.addObject( stepCapacity );
      }

      return stepCapacity;
   }

   /**
    * Adds a copy of a step capacity of another recipe: for the step of this recipe's route with
    * the same name (else for the same step), with the same capacity.
    */
   public StepCapacity copyStepCapacity( StepCapacity source )
   {
      // Looks in this recipe's route for a step whose name matches the source step's name,
      // ignoring case, and uses the first match. With no route, no source step or no match, the
      // source's own step is kept. If the target step already has a capacity, addStepCapacity
      // returns it and its capacity is overwritten with the source value.
      Step step = source.getStep();
      Route route = getRoute();
      if( route != null && step != null )
      {
         ListIterator steps = route.getSteps().listIterator();
         while( steps.hasNext() )
         {
            Step candidate = ( Step ) steps.next();
            if( candidate.getName().equalsIgnoreCase( step.getName() ) )
            {
               step = candidate;
               break;
            }
         }
      }
      // A null step here makes addStepCapacity throw IllegalArgumentException.
      StepCapacity copy = addStepCapacity( step );
      copy.setCapacity( source.getCapacity() );
      return copy;
   }

   /**
    * Removes the given StepCapacity from the master recipe.< p>
    *
    * @param stepCapacity <i> Required </I>. The StepCapacity to remove.
    *
    * 
    */

   public void removeStepCapacity( StepCapacity stepCapacity )
   {
      // Removal is left entirely to the list helper.
      stepCapacitySupport.removeObject( stepCapacity );
   }

   /**
    * Returns the StepCapacity for a given <i> Step</I>.
    *
    * @param step <i> Required </I>. The step whose capacity is required.
    *
    * @return The StepCapacity associated with the step, or <i> null</I> if no StepCapacity exists.
    *
    * 
    */

   public StepCapacity getStepCapacity( Step step )
   {
      // Linear scan that returns the first capacity whose step equals the argument, using the
      // step's own equals, or null when none matches.
      ListIterator stepCapacitys = stepCapacitySupport.getAllObjects().listIterator();

      while( stepCapacitys.hasNext() )
      {
         StepCapacity stepCapacity = ( StepCapacity ) stepCapacitys.next();

         if( (( Object ) stepCapacity.getStep()).equals( step ) )
         {
            return stepCapacity;
         }
      }

      return null;
   }

   /**
    * Returns the <i> Vector</I> of <i> StepCapacity</I> objects associated with a
    * master recipe.< p>
    *
    *
    * 
    */

   public Vector getStepCapacities()
   {
      // Returns a copy, like getMFCs.
      return new Vector( stepCapacitySupport.getAllObjects() );
   }

   /**
    * Returns the <i> Part</I> produced by the process bill of material of
    * this master recipe.< P>
    *
    * @return The <i> Part</I> produced, or null without a process bill of material.
    *
    *
    */

   public Part getPart()
   {
      ProcessBillOfMaterials processBOM = getProcessBOM();
      // Returns null when no process BOM is set.
      return ( processBOM != null ) ? processBOM.getPartProduced() : null;
   }

   /**
    * Returns the process bill of material of the master recipe.< p>
    *
    *
    * 
    */

   public ProcessBillOfMaterials getProcessBOM()
   {
      // The BOM is resolved from the stored key by the reference helper.
      return ( ProcessBillOfMaterials ) processBOMSupport.getObject();
   }

   /**
    * Sets the process bill of material.< p>
    *
    * @param processBOM <i> Required </I>.  The process BOM to use.
    *
    * 
    */

   public void setProcessBOM( ProcessBillOfMaterials processBOM ) throws Exception
   {
      // Rejects the change with a plain Exception while any MFC exists, so the BOM can only be
      // replaced after every MFC has been removed.
      if( getMFCs().size() > 0 )
      {
         throw new Exception();
      }

      processBOMSupport.setObject( processBOM );
   }

   /**
    * Returns the <i>Route</I> defining the procedure of the master recipe.< p>
    *
    * @return The route if one has been defined, or <i>null</I> if none has been set.
    *
    *
    */

   public Route getRoute()
   {
      // Resolved from the stored route key, like getProcessBOM.
      return ( Route ) routeSupport.getObject();
   }

   /**
    * Sets the <i>Route</I> to use in the master recipe.
    *
    * @param route <i> Required </I>.  The route to use.
    *
    * 
    */

   public void setRoute( Route route ) throws Exception
   {
      // Same guard as setProcessBOM: the route is fixed once any MFC exists.
      if( getMFCs().size() > 0 )
      {
         throw new Exception();
      }

      routeSupport.setObject( route );
   }

   /**
    * Returns all <i> ProductionLine</I> objects of the route of this master recipe
    *
    * @return A <i> Vector</I> of <i> ProductionLine</I> objects.
    *
    * 
    */

   public Vector getProductionLines()
   {
      // Precondition: a route must be set.
      return getRoute().getProductionLines();
   }

   /**
    * Returns a <i>String</I> representation of the master recipe when viewed in the TLA.< p>
    *
    * @return A <i>String</I> representation of the master recipe when viewed in the TLA.< p>
    *
    */
   public String toString()
   {
      // Formats the name together with the revision from getRevision.
      return AbstractClient.Utility.format( getName(), getRevision() );
   }

   // IUpdateDeleteAccessControlled interface ------------------------------------------------------------------

   public void setUpdatePrivilege( AccessPrivilege privilege )
   {
      // Null clears the privilege by storing -1. The old key is read before the write, so the
      // event carries both the old and the new key; each getInnerData call here also writes the
      // helpers back into the record.
      long old = (( IUDAccessControlled ) getInnerData() ).getUpdatePrivilegeKey();
      long privilegeKey = (( privilege == null ) ? -1 : privilege.getKey() );

      ( ( IUDAccessControlled ) getInnerData() ).setUpdatePrivilegeKey( privilegeKey );

      fireAccessPrivilegeChanged( "updatePrivilegeKey", old, privilegeKey );
   }

   public void setDeletePrivilege( AccessPrivilege privilege )
   {
      // Same handling as setUpdatePrivilege, for the delete privilege key.
      long old = ( ( IUDAccessControlled ) getInnerData() ).getDeletePrivilegeKey();
      long privilegeKey = ( privilege == null ? -1 : privilege.getKey() );

      (( IUDAccessControlled ) getInnerData()).setDeletePrivilegeKey( privilegeKey );

      fireAccessPrivilegeChanged( "deletePrivilegeKey", old, privilegeKey );
   }

   public AccessPrivilege getUpdatePrivilege()
   {
      AccessPrivilege result = null;

      try
      {
         // The privilege is fetched through the access privilege manager by its stored key; a
         // failure is logged and null is returned.
         result = ( AccessPrivilege ) getServerImpl().getAccessPrivilegeManager().getObject( (( IUDAccessControlled ) getInnerData() ).getUpdatePrivilegeKey() );
      }
      catch( AlleviaException ex )
      {
         EventLog.logException( ex, this, "getUpdatePrivilege()" );
      }

      return result;
   }

   public AccessPrivilege getDeletePrivilege()
   {
      AccessPrivilege result = null;

      try
      {
         // Same lookup as getUpdatePrivilege, using the delete key.
         result = ( AccessPrivilege ) getServerImpl().getAccessPrivilegeManager().getObject(( (IUDAccessControlled) getInnerData() ).getDeletePrivilegeKey() );
      }
      catch( AlleviaException ex )
      {
         EventLog.logException( ex, this, "getDeletePrivilege()" );
      }

      return result;
   }

   // IVersionObject interface ---
   
   public void setEffectivityStart( Time validityStartTime )
   {
      // The record stores a timestamp, so values are converted between Time and timestamp in both
      // directions; the event carries the old value as a Time and the new value as the stored
      // record value.
      Time old = toTime( mInnerData.getEffectivityStart() );

      mInnerData.setEffectivityStart( toTimestamp( validityStartTime ) );

      firePropertyChange( "validityStartTime", old, mInnerData.getEffectivityStart() );
   }

   public Time getEffectivityStart()
   {
      // An unset start returns a default-constructed Time rather than null.
      Time result = toTime( mInnerData.getEffectivityStart() );

      if( result != null )
      {
         return result;
      }

      return new Time();
   }

   public void setEffectivityEnd( Time validityEndTime )
   {
      Time old = toTime( mInnerData.getEffectivityEnd() );

      // Stores the converted end time and fires the change under the name validityEndTime.
      mInnerData.setEffectivityEnd( toTimestamp( validityEndTime ) );

      firePropertyChange( "validityEndTime", old, mInnerData.getEffectivityEnd() );
   }

   public Time getEffectivityEnd()
   {
      // An unset end returns a fixed Time built from the constants below rather than null.
      Time result = toTime( mInnerData.getEffectivityEnd() );

      if( result != null )
      {
         return result;
      }

      return new Time( 9999, 12, 31 );
   }

   public String getRevision()
   {
      // The marker value NOT_VERSIONED is shown as an empty string; any other value, including
      // null, is returned as stored.
      String revision = mInnerData.getRevision();

      if( "NOT_VERSIONED".equals( revision ) ) 
      {
         return "";
      } 

      return revision;
   }

   public void setRevision( String revision )
   {
      String old = mInnerData.getRevision();

      // Stored as given, with no marker mapping, and fired under the property name revision.
      mInnerData.setRevision( revision );

      firePropertyChange( "revision", old, revision );
   }

   public void setExtendedRevision( String secondLevel )
   {
      String old = mInnerData.getExtendedRevision();

      mInnerData.setExtendedRevision( secondLevel );

      // The change event uses the property name firstLevel, so listeners must watch that name for
      // extended revision changes.
      firePropertyChange( "firstLevel", old, secondLevel );
   }

   public String getExtendedRevision()
   {
      // The marker maps to an empty string, and a null extended revision falls back to the stored
      // revision as read from the record.
      String extendedRevision = mInnerData.getExtendedRevision();

      if( "NOT_VERSIONED".equals( extendedRevision ) ) 
      {
         return "";
      } 
      
      if( extendedRevision == null )
      {
         return mInnerData.getRevision();
      }
      
      return extendedRevision;
   }

   public ObjectState getCurrentVersioningState()
   {
      // The versioning state is the current state under the reserved versioning relationship name.
      return getCurrentState( VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME );
   }

   public int getVPVersionRank()
   {
      // The rank is the constant 0 for every instance.
      return 0;
   }
   
   public Response changeVersioningState( Time comment, String state, java.lang.String comment1, AccessPrivilege containers )
   {
      // Pure delegation to the superclass versioning logic.
      return super.changeVersioningState( comment, state, comment1, containers );
   } 
      
   public Response removeFromVersioningFSM( Time comment, FlexibleStateModel targetFSM, java.lang.String comment1, AccessPrivilege containers )
   {
      return super.removeFromVersioningFSM( comment, targetFSM, comment1, containers );
   }

   public Response addToVersioningFSM(
      String versioningState, 
      String comment, 
      Time changeEndTimestamp,
      Time changeStartTimestamp, 
      Time attachTimestamp, 
      FlexibleStateModel targetFSM,
      String comment1, 
      AccessPrivilege containers )
   {
      // Passes all arguments through to the superclass in their original order.
      return super.addToVersioningFSM( 
         versioningState, 
         comment, 
         changeEndTimestamp, 
         changeStartTimestamp, 
         attachTimestamp, 
         targetFSM, 
         comment1, 
         containers );
   }
   
   public StateChangeResponse applyVersioningTransition(
      Time comment,
      String externalIdentifier,
      String transition,
      java.lang.String comment1,
      AccessPrivilege accessPrivilege) throws AlleviaException
   {
      // Passes a null container and the fixed short 107 to the superclass.
      return super.applyVersioningTransition(comment, externalIdentifier, null, transition, comment1, accessPrivilege, (short) 107);
   }

   public StateChangeResponse applyVersioningTransition(
      Time comment,
      String externalIdentifier,
      STAInstance container,
      String transition,
      java.lang.String comment1,
      AccessPrivilege accessPrivilege) throws AlleviaException
   {
      // Same constant as the overload without a container; only the container differs.
      return super.applyVersioningTransition(comment, externalIdentifier, container, transition, comment1, accessPrivilege, (short) 107);
   }
   
   public VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException
   {
      // Asks the manager for the hierarchy by this object's key, with the same constant 107.
      return getServerImpl().getMasterRecipeManager().getVPHierarchy(getKey(), (short) 107);
   }

   // Summary: Implementation of IVPVersionObject, IReferencObject interfaces --------------

   public String getUniqueName()
   {
      // Combines the raw stored name with the marker-mapped revision from getRevision.
      return AbstractClient.Utility.concat( mInnerData.getName(), getRevision() );
   }

   // impl ---
   
   class MFCListSupport extends DependentListSupport
   {
      /**
       * Converts between MFC client objects and DMFC records: toInnerData takes each MFC's record,
       * and fromInnerData wraps a record in a new MFC whose owner is cast to Categorical.
       */
      MFCListSupport( AbstractClient owner, DMFC[] data )
      {
         super( owner, data );
      }

      protected Class getInnerType()
      {
         return DMFC.class;
      }

      protected Object toInnerData( Object object )
      {
         return (( MFC ) object).getInnerData();
      }

      protected Object fromInnerData( Object data )
      {
         return new MFC(( DMFC ) data, (Categorical) owner );
      }
   }
   /**
    * Created once by initialize and only refreshed afterwards, so it outlives record swaps.
    */
   private MFCListSupport mfcSupport;

   class StepCapacityListSupport extends DependentListSupport
   {
      /**
       * Same mapping as MFCListSupport, for step capacities and DStepCapacity records.
       */
      StepCapacityListSupport( AbstractClient owner, DStepCapacity[] data )
      {
         super( owner, data );
      }

      protected Class getInnerType()
      {
         return DStepCapacity.class;
      }

      protected Object toInnerData( Object object )
      {
         return (( StepCapacity ) object).getInnerData();
      }

      protected Object fromInnerData( Object data )
      {
         return new StepCapacity(( DStepCapacity ) data, (Categorical) owner );
      }
   }
   /**
    * Like mfcSupport, created once and then refreshed in place.
    */
   private StepCapacityListSupport stepCapacitySupport;

   class ProcessBOMSupport extends ReferenceObjectSupport
   {
      /**
       * Resolves the stored key into a ProcessBillOfMaterials through the generic reference
       * helper.
       */
      protected ProcessBOMSupport( AbstractClient owner, long key )
      {
         super( ProcessBillOfMaterials.class, owner, key );
      }
   }
   /**
    * Recreated by every initialize from the record's process BOM key.
    */
   private ProcessBOMSupport processBOMSupport;

   class RouteSupport extends ReferenceObjectSupport
   {
      protected RouteSupport( AbstractClient owner, long key )
      {
         // Resolves the stored key into a Route.
         super( Route.class, owner, key );
      }
   }
   /**
    * Recreated by every initialize from the record's route key.
    */
   private RouteSupport routeSupport;

   /**
    * The same record the superclass holds; the getters here read it directly, without the
    * write-back in getInnerData.
    */
   private DMasterRecipe mInnerData;

   /**
    * Recreated on each initialize; it caches the access level, version and checked-out user
    * locally.
    */
   private AccessControlSupport accessCtrlSupport;
   /**
    * Recreated on each initialize; setInnerData cleans up the old instance before dropping it.
    */
   private UDAInstance udaSupport;
}
