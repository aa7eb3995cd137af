package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.ECODelta;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DECODelta;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;
import com.allevia.plantops.common.dataobjects.DUnit;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UnitManager extends TrackableManager
{
    public UnitManager( ServerImpl server )
    {
        // The unit cache from the site cache is handed to the base manager, so all caching in this
        // class goes through it.
        super( server, server.getSiteCache().getUnitCache() );
    }

    /*--------------------------------------------------------------------------------------------
        Open methods
    --------------------------------------------------------------------------------------------*/
    @Override
    protected Keyed createObject( Object object )
    {
        // The data object type decides which client object is built: a unit, a step history or a
        // queue history. Null maps to null, and any other type is rejected, with the class name as
        // the message.
        if( object instanceof DUnit )
        {
            return ManagerSupport.createUnit( (DUnit)object, getServer() );
        }
        else if( object instanceof DTrackedObjectStepHistory )
        {
            return ManagerSupport.createUnitHistory( (DTrackedObjectStepHistory)object, getServer() );
        }
        else if( object instanceof DTrackedObjectQueueHistory )
        {
            return ManagerSupport.createUnitQueueHistory( (DTrackedObjectQueueHistory)object, getServer() );
        }
        else if( object == null )
        {
            return null;
        }
        else
        {
            throw new IllegalArgumentException( object.getClass().getName() );
        }

    }

    @Override
    protected void updateObject( Keyed cachedKeyed, Keyed getKeyed )
    {
        // The cached copy is updated in place from the freshly read one, so references already
        // held by callers see the new data. Non-unit pairs are ignored.
        if( cachedKeyed instanceof Unit && getKeyed instanceof Unit )
        {
            DUnit getUnit = ManagerSupport.getData( (Unit)getKeyed );
            ManagerSupport.setData( (Unit)cachedKeyed, getUnit );
        }
    }


    /*--------------------------------------------------------------------------------------------
        Retrieving database methods
    --------------------------------------------------------------------------------------------*/
    @Override
    protected Keyed retrieveObjectFromDB( long key ) throws AlleviaException
    {
        // Invoke RPC method to retrieve database
        try
        {
            return createObject( getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getUnitByKey( key, (short)2, null ) );
        }
        catch( Exception e )
        {
            // The key is logged with the exception, then rethrown as a AlleviaException so
            // callers see a single exception type.
            EventLog.logException( e, this, "retrieveObjectFromDB(" + key + ")" );
            throw toAlleviaException( e );
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB( String name ) throws AlleviaException
    {
        // Invoke RPC method to retrieve database
        try
        {
            // The name is expected to split into exactly two parts, serial number then part
            // number. Any other count yields null without a database call.
            String names[] = ManagerSupport.splitName( name );
            if( names.length != 2 ) return null;
            UnitFilter filter = new UnitFilter( getServer() );
            filter.forSerialNumberEqualTo( names[0] );
            filter.forPartNumberEqualTo( names[1] );

            // Simulated getByName, so the filter must be restricted to return 1 unit.
            filter.setMaxRows( 1 );
            List objects = getObjects( filter );
            // Anything other than exactly one row, including none, is reported as not found.
            if( objects != null && objects.size() == 1 )
                return (Keyed)objects.get( 0 );
            return null;
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "retrieveObjectFromDB(" + name + ")" );
            throw toAlleviaException( e );
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB( List keys ) throws AlleviaException
    {
        // An empty or null key list returns an empty vector without a server round trip.
        if( keys == null || keys.isEmpty() ) return new Vector();

        // Set up filter to search by the given keys
        Filter filter = new UnitFilter( getServer() );
        // The filter searches by the given list of keys; the numeric arguments are used as they
        // stand.
        filter.addSearchBy( (short)2, (short)2, keys );

        return retrieveObjectsFromDB( filter );
    }

    /**
     * @see com.allevia.compatibility.manager.AbstractManager#saveToDB(Keyed,Calendar,String)
     */
    protected long saveToDB( Keyed keyed, Calendar timestamp, String comment ) throws AlleviaException
    {
        return saveToDB( keyed, timestamp, comment, null );
    }

    /**
     * @see com.allevia.compatibility.manager.AbstractManager#saveToDB(Keyed,Calendar,String,AccessPrivilege)
     */
    @Override
    protected long saveToDB( Keyed keyed, Calendar timestamp, String comment, AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The unit's data object goes to the server, and only the key of the saved result is
            // returned. The cached unit itself is not updated from the reply.
            DUnit dunit = ManagerSupport.getData( (Unit)keyed );
            return getServer().getProxyFactory().getUnitHandlingProxy().save(
                    dunit,
                    toTimestamp( timestamp ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ).getKey();
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "saveToDB(" + keyed.toString() + ")" );
            // The keyed object is attached to the converted exception, so the failing unit can be
            // identified.
            throw toAlleviaException( e, keyed );
        }
    }

    /**
     * @see com.allevia.compatibility.manager.AbstractManager#deleteFromDB(Keyed,Calendar,String)
     */
    protected void deleteFromDB( Keyed keyed, Calendar timestamp, String comment ) throws AlleviaException
    {
        deleteFromDB( keyed, timestamp, comment, null );
    }

    /**
     * @see com.allevia.compatibility.manager.AbstractManager#deleteFromDB(Keyed,Calendar,String,AccessPrivilege)
     */
    @Override
    protected void deleteFromDB( Keyed keyed, Calendar timestamp, String comment, AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        //not to support
        throw new UnsupportedOperationException( "unit object once created cannot be deleted" );
    }

    /*--------------------------------------------------------------------------------------------
        Querying & Retrieving database methods
    --------------------------------------------------------------------------------------------*/
    // default behaviour for Querying method
    @Override
    protected Vector retrieveObjectsFromDB( Filter filter ) throws AlleviaException
    {
        // Invoke RPC method to retrieve database
        try
        {
            // A null filter is allowed through and handed to FilterSupport. Only a non-null filter
            // of another object type is rejected.
            if( filter != null && filter.getObjectType() != 47 )
            {
                throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
            }

            return createObjects( getServer().getProxyFactory().getObjectRetrievalProxy().getUnits(
                    FilterSupport.getData( filter ),
                    (short)2,
                    null ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "retrieveObjectsFromDB(...)" );
            throw toAlleviaException( e, filter );
        }
    }

    /*--------------------------------------------------------------------------------------------
        Class specific methods
    --------------------------------------------------------------------------------------------*/

    /**
     * Add the unit to the Queue.  This is valid only if the unit's current route
     * step has no operations that are active.
     *
     * If this method is invoked on a multi-unit, the request will fail.
     *
     * The user can override permissions, creating a deviation with a message in
     * the unit notebook, but this is valid only when DEVIATION permission is on.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to add
     * @param   queue
     *          The Queue object to add the unit to
     * @param   comment
     *          A String comment describing the reason for the move
     *
     * @throws  AlleviaException
     */
    public void addToQueue( Time time, Unit unit, Queue queue, String comment )
            throws AlleviaException
    {
        addToQueue( time, unit, queue, comment, null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#addToQueue(Time,Unit,Queue,String)
     */
    public void addToQueue( Time time, Unit unit, Queue queue, String comment, AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().addToQueue(
                    unit.getKey(),
                    queue.getName(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            // The caller's unit is updated in place from the server reply, so existing references
            // see the new queue state.
            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "addToQueue(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Applies all recent effectivity records defined for this unit
     * using the sequence number associated with the part number. This
     * may result in parts being added or removed from the unit's
     * structure
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param   ecoNumber
     *          A String with the engineering change order number of this change
     * @param   ecoRevision
     *          A String with the engineering change order revision of this change
     * @param   comment
     *          A String comment describing the reason for the change
     * @param   sequenceNumber
     *          A int with sequence number of the effectivity to use
     *
     * @return  A Response containing a Vector of ECODelta objects.
     *
     */
    public Response applyECOFromBom(
            Time time,
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            String comment,
            short sequenceNumber )
    {
        return applyECOFromBom(
                time,
                unit,
                ecoNumber,
                ecoRevision,
                comment,
                sequenceNumber,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyECOFromBom(Time,Unit,String,String,String,short)
     */
    public Response applyECOFromBom(
            Time time,
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            String comment,
            short sequenceNumber,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            Vector ecoDeltas = new Vector();

            DECODelta decoDelta[] = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBom(
                    unit.getKey(),
                    ecoNumber,
                    ecoRevision,
                    sequenceNumber,
                    toTimestamp( time ),
                    comment,
                    getCurrentTrxInfo( accessPrivilege ) );

            for( int i = 0; i < decoDelta.length; i++ )
            {
                ecoDeltas.add( ManagerSupport.createEcoDelta( decoDelta[i], getServer() ) );
            }

            // The result is set before the refresh. If the refresh throws, the catch replaces the
            // whole response, so no partial result escapes.
            response.setResult( ecoDeltas );

            // Refresh the unit to get the modified in-memory copy
            refresh( unit );

            // Also refresh the TBomItems assigned to the Unit
            getServer().getTBomManager().removeObjectFromCache( unit.getTBomKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyECOFromBom(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Applies the ECO detail where the ECO number, revision and BOM
     * detail match the current BOM if not then no operation. If the ECO
     * has a BOM detail for the specified partNumber of similar type
     * detail then applies delta to BOM pertaining to the
     * effectivity rules. This may result in parts being added or removed from the BOM.
     *
     * @param    time
     *           A Time with the date/time of the event
     * @param unit
     *           The unit specified
     * @param   ecoKey
     *          The ECO key containing the new BOM item
     * @param    oldBomItem
     *           The ECO's old BOM item to be compared against the ECO
     *           for Added & Removed ECO BomItems from deltas for the
     *           oldBomItem are likely to be null if this BOM item is part of
     *           a substitute relationship otherwise can be the instance of a
     *           DBomItem.
     * @param    newBomItem
     *           The new BOM item to apply to the BOM. This must
     *           match an ECO delta (over-ride situations without a delta
     *           detail are not supported calling this)
     * @param    bomItemViewMode
     *          the flag specify how the old BomItem will be qualified
     *          whether BOMITEM_MODE_SEQ_QUALIFIED or not .
     * @param    itemQuantityMode
     *           the flag specify how the old BomItem will be qualified
     *           whether ITEM_QTY_QUALIFIED or not .
     * @param   comment
     *          A String comment describing the reason for the change
     *
     * @return   A Response the contains the modified unit object. This must be
     *           obtained via response.getResult() as the underlying unit object
     *           has been modified by the applyECO
     */
    public Response applyECOFromBomItem(
            Time time,
            Unit unit,
            long ecoKey,
            BomItem oldBomItem,
            BomItem newBomItem,
            boolean bomItemViewMode,
            boolean itemQuantityMode,
            String comment )
    {
        return applyECOFromBomItem(
                time,
                unit,
                ecoKey,
                oldBomItem,
                newBomItem,
                bomItemViewMode,
                itemQuantityMode,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyECOFromBomItem(Time,Unit,long,BomItem,BomItem,boolean,boolean,String)
     */
    public Response applyECOFromBomItem(
            Time time,
            Unit unit,
            long ecoKey,
            BomItem oldBomItem,
            BomItem newBomItem,
            boolean bomItemViewMode,
            boolean itemQuantityMode,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DBomItem newDBomItem = null;
            // A null new BOM item is passed to the server as null rather than being rejected here.
            if( newBomItem != null )
            {
                newDBomItem = (DBomItem)ManagerSupport.getData( newBomItem );
            }

            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBomItem(
                    unit.getKey(),
                    ecoKey,
                    ( oldBomItem == null ? -1L : oldBomItem.getKey() ),
                    newDBomItem,
                    bomItemViewMode,
                    itemQuantityMode,
                    toTimestamp( time ),
                    comment,
                    getCurrentTrxInfo( accessPrivilege ) );

            // Refresh the unit to get the modified in-memory copy
            refresh( unit );

            // Also refresh the TBomItems assigned to the Unit
            getServer().getTBomManager().removeObjectFromCache( unit.getTBomKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyECOFromBomItem(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Applies the vector of ECO detail where the ECO number, revision and DECODetail match the
     * ECO details specified. This may result in parts being added or removed from the BOM.
     *
     * @param    time
     *           A Time with the date/time of the event
     * @param    unit
     *           The unit specified
     * @param    ecoDeltas
     *           The vector containing the ECO delta objects to apply (It has to be sub-set of
     *           deltas generated from an ECO detail)
     * @param    ecoNumber
     *           The Engineering Change order number string
     * @param    ecoRevision
     *           The Engineering Change order revision string
     * @param bomEffectivitySeq
     *           The BOM effectivity sequence number String used to avoid theoretical hole in
     *           midleware
     * @param isFinal
     *           The boolean , When false, an ECO change FROM and ECO change TO BOMTransaction
     *           are created. When true, a single ECO change FROM and ECO change TO BOM transaction
     *           will be created
     * @param    comment
     *           A String comment describing the reason for the change
     *
     * @return    A Response the contains the ecoDeltas Vector copies with updated status (initialized
     *            statuses are overwritten with the status returned by the server ).
     *            The modified unit object. This must be obtained via response.getResult() as the
     *            underlying unit object has been modified by the applyECO
     */
    public Response applyECOFromECODelta(
            Time time,
            Unit unit,
            Vector ecoDeltas,
            String ecoNumber,
            String ecoRevision,
            short bomEffectivitySeq,
            boolean isFinal,
            String comment )
    {
        return applyECOFromECODelta(
                time,
                unit,
                ecoDeltas,
                ecoNumber,
                ecoRevision,
                bomEffectivitySeq,
                isFinal,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyECOFromECODelta(Time,Unit,Vector,String,String,short,boolean,String)
     */
    public Response applyECOFromECODelta(
            Time time,
            Unit unit,
            Vector ecoDeltas,
            String ecoNumber,
            String ecoRevision,
            short bomEffectivitySeq,
            boolean isFinal,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DECODelta ecoDeltasD[] = null;

            // A null or empty delta vector is sent as a null array, not a zero-length one.
            if( ecoDeltas != null && !ecoDeltas.isEmpty() )
            {
                ecoDeltasD = new DECODelta[ecoDeltas.size()];
                for( int i = 0; i < ecoDeltas.size(); i++ )
                {
                    // Each element must be an ECODelta. Any other type raises ClassCastException,
                    // which the catch turns into an error response.
                    ecoDeltasD[i] = ManagerSupport.getData( (ECODelta)ecoDeltas.elementAt( i ) );
                }
            }

            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromECODelta(
                    unit.getKey(),
                    ecoDeltasD,
                    ecoNumber,
                    ecoRevision,
                    bomEffectivitySeq,
                    isFinal,
                    toTimestamp( time ),
                    comment,
                    getCurrentTrxInfo( accessPrivilege ) );

            // Refresh the unit to get the modified in-memory copy
            refresh( unit );

            // Also refresh the TBomItems assigned to the Unit
            getServer().getTBomManager().removeObjectFromCache( unit.getTBomKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyECOFromECODelta(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Applies all recent effectivity records defined for this part
     * using the sequence number associated with the part number. This
     * may result in parts being added or removed from this unit's
     * structure
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param   ecoNumber
     *          A String with the engineering change order number of this change
     * @param   ecoRevision
     *          A String with the engineering change order revision of this change
     * @param   comment
     *          A String comment describing the reason for the change
     * @param   sequenceNumber
     *          A int with sequence number of the effectivity to use
     *
     * @return  A Response containing a Vector of ECODelta objects.
     *
     */
    public Response applyECOFromPart(
            Time time,
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            String comment,
            short sequenceNumber )
    {
        return applyECOFromPart(
                time,
                unit,
                ecoNumber,
                ecoRevision,
                comment,
                sequenceNumber,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyECOFromPart(Time,Unit,String,String,String,short)
     */
    public Response applyECOFromPart(
            Time time,
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            String comment,
            short sequenceNumber,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            Vector ecoDeltas = new Vector();

            DECODelta decoDelta[] = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromPart(
                    unit.getKey(),
                    ecoNumber,
                    ecoRevision,
                    sequenceNumber,
                    toTimestamp( time ),
                    comment,
                    getCurrentTrxInfo( accessPrivilege ) );

            for( int i = 0; i < decoDelta.length; i++ )
            {
                ecoDeltas.add( ManagerSupport.createEcoDelta( decoDelta[i], getServer() ) );
            }

            response.setResult( ecoDeltas );

            // Refresh the unit to get the modified in-memory copy
            refresh( unit );

            // Also refresh the TBomItems assigned to the Unit
            getServer().getTBomManager().removeObjectFromCache( unit.getTBomKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyECOFromPart(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Applies a list of changes from a Template BillOfMaterials to the Unit.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param billOfMaterials
     *          The BillOfMaterials from which the listOfDeltas will be applied to the unit.
     *          This is for information only. This determines the view mode of the TBomItem
     *          i.e. flat or indented.
     * @param listOfDeltas
     *          The list of BomItems that are to be applied to the unit. This is
     *          a Vector of Object[]. Object[0] = New BomItem, Object[1] = (Old) BomItem.
     * @param isFinal
     *         The boolean, When false, an ECO change FROM and ECO change TO BOMTransaction
     *         are created. When true, a single ECO change FROM and ECO change TO BOM transaction
     *         will be created.
     * @param   comment
     *          A String comment describing the reason for the change
     *
     * @return   A Response the contains the modified unit object. This must be
     *           obtained via response.getResult() as the underlying unit object
     *           has been modified by the applyECO
     */
    public Response applyECOFromTemplateBom(
            Time time,
            User user,
            Unit unit,
            BillOfMaterials billOfMaterials,
            Vector listOfDeltas,
            boolean isFinal,
            boolean isRationalized,
            String comment )
    {
        return applyECOFromTemplateBom(
                time,
                user,
                unit,
                billOfMaterials,
                listOfDeltas,
                isFinal,
                isRationalized,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyECOFromTemplateBom(Time,User,Unit,BillOfMaterials,Vector,boolean,boolean,String)
     */
    public Response applyECOFromTemplateBom(
            Time time,
            User user,
            Unit unit,
            BillOfMaterials billOfMaterials,
            Vector listOfDeltas,
            boolean isFinal,
            boolean isRationalized,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            // Extract the new and old BomItems from the list of deltas
            Iterator iter = listOfDeltas.iterator();
            // Both key arrays are sized to the delta count, so index i of the new-key array pairs
            // with index i of the old-key array.
            long newBomItemKeys[] = new long[listOfDeltas.size()];
            long oldBomItemKeys[] = new long[listOfDeltas.size()];

            int index = 0;
            Object deltaObject[] = null;
            while( iter.hasNext() )
            {
                // Each element must be an Object[] holding the new BomItem at index 0 and the old
                // one at index 1. A null in either slot or a wrong type fails here and becomes an
                // error response.
                deltaObject = (Object[])iter.next();
                newBomItemKeys[index] = ((BomItem)deltaObject[0]).getKey();
                oldBomItemKeys[index++] = ((BomItem)deltaObject[1]).getKey();
            }

            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromTemplateBom(
                    unit.getKey(),
                    billOfMaterials.getTemplateHandleKey(),
                    newBomItemKeys,
                    oldBomItemKeys,
                    isFinal,
                    isRationalized,
                    toTimestamp( time ),
                    comment,
                    getCurrentTrxInfo( accessPrivilege ) );

            // Refresh the unit and the TBom to get the modified in-memory copies
            refresh( unit );
            getServer().getTBomManager().removeObjectFromCache( unit.getTBomKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyECOFromTemplateBom(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Creates new TBomItems for a unit and assigns the unit the effectivity specified.
     * This is the "runtime" version of Bom.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param   partNumberFrom
     *          The part number from which the BOM will be pulled -- this is the base part or
     *          part of the original billOfMaterials assigned to the unit (with the same part #)
     * @param   partRevisionFrom
     *          The part revision number from which the BOM will be pulled -- this is the base
     *          part or part of the original billOfMaterials assigned to the unit (with the same part rev #)
     * @param   billOfMaterials
     *          The BillOfMaterials from which the listOfDeltas will be applied to the unit.
     *          This is for information only. This is used to determine if the BOM hierarchy
     *          being created is flat or indented TBomItems. If the BOM is a flat BOM, then
     *          all items from the original BOM are mapped to the base part number and their rev
     *          number stored in the partRevision field of BomItem -- this field cannot be used
     *          to determine what level the assembly item originates from. If the indented BOM
     *          the data is used, and the fields are in effect when they were in the original
     *          BOM. The template BOM is constructed when the unit's lot complete is performed,
     *          or if this service is being used by the unit itself after the lot-complete.
     * @param   comment
     *          A String comment describing the reason for the change
     *
     * @return   A Response the contains the modified unit object. This must be
     *           obtained via response.getResult() as the underlying unit object
     *           has been modified by the service.
     */
    public Response applyRuntimeBom(
            Time time,
            User user,
            Unit unit,
            String partNumberFrom,
            String partRevisionFrom,
            BillOfMaterials billOfMaterials,
            String comment )
    {
        return applyRuntimeBom(
                time,
                user,
                unit,
                partNumberFrom,
                partRevisionFrom,
                billOfMaterials,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#applyRuntimeBom(Time,User,Unit,String,String,BillOfMaterials,String)
     */
    public Response applyRuntimeBom(
            Time time,
            User user,
            Unit unit,
            String partNumberFrom,
            String partRevisionFrom,
            BillOfMaterials billOfMaterials,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            // The runtime BOM is applied through the changeBomFromPart proxy call, using the
            // caller's BOM data object. The updated unit is stored in place and also returned as
            // the result.
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeBomFromPart(
                    unit.getKey(),
                    partNumberFrom,
                    partRevisionFrom,
                    (DBom)ManagerSupport.getData( billOfMaterials ),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "applyRuntimeBom(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Cancels all HoldReservations on the Unit that are of status RESERVED
     * for the current route.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to remove the hold reservations from
     * @param   comment
     *          A String comment describing the reason for the assignment
     *
     * @return   A Response object containing a modified unit object
     */
    public Response cancelAllHoldReservations(
            Time time,
            User user,
            Unit unit,
            String comment )
    {
        return cancelAllHoldReservations( time, user, unit, comment, null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelAllHoldReservations(Time,User,Unit,String)
     */
    public Response cancelAllHoldReservations(
            Time time,
            User user,
            Unit unit,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservations(
                    unit.getKey(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "cancelAllHoldReservations(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Cancels all HoldReservations on the Unit that are of status SATISFATION_PENDING
     * for the specified Route and target Queue.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to cancel the hold reservations from
     * @param   routeName
     *          The route where need to do cancel HoldReservations
     * @param   targetQueueName
     *          The name of the target Queue for the operation
     * @param   comment
     *          A String comment describing the reason for the cancellation
     *
     * @return   A Response object containing a modified unit object
     */
    public Response cancelAllHoldReservationsAtQueueByName(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String targetQueueName,
            String comment )
    {
        return cancelAllHoldReservationsAtQueueByName(
                time,
                user,
                unit,
                routeName,
                targetQueueName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelAllHoldReservationsAtQueueByName(Time,User,Unit,String,String,String)
     */
    public Response cancelAllHoldReservationsAtQueueByName(
            Time time,
            User user,
            Unit unit,
            long routeKey,
            String targetQueueName,
            String comment )
    {
        return cancelAllHoldReservationsAtQueueByName(
                time,
                user,
                unit,
                routeKey,
                targetQueueName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelAllHoldReservationsAtQueueByName(Time,User,Unit,String,String,String,AccessPrivilege)
     */
    public Response cancelAllHoldReservationsAtQueueByName(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String targetQueueName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueue(
                    unit.getKey(),
                    routeName,
                    targetQueueName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelAllHoldReservationsAtQueueByName(Time,User,Unit,long,String,String)
     */
    public Response cancelAllHoldReservationsAtQueueByName(
            Time time,
            User user,
            Unit unit,
            long routeKey,
            String targetQueueName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueueWithRouteKey(
                    unit.getKey(),
                    routeKey,
                    targetQueueName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Cancels the specified HoldReservation on all of the Units in the Vector
     * whose status is SATISFATION_PENDING for the specified Route and target Queue.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   units
     *          A Vector of Unit object to cancel the hold reservations from
     * @param   routeName
     *          The name of the route in which the Units belong to
     * @param   targetQueueName
     *          The name of the Queue where the units are in HoldReservations
     * @param   stepName
     *          The name of the step within target Queue, if it is null then will
     *          cancel reservations regardless of step.
     * @param   comment
     *          A String comment describing the reason for the cancellation
     *
     * @return   A Response object containing the Vector of refreshed units
     */
    public Response cancelHoldAtQueueByName(
            Time time,
            User user,
            Vector units,
            String routeName,
            String targetQueueName,
            String stepName,
            String comment )
    {
        return cancelHoldAtQueueByName(
                time,
                user,
                units,
                routeName,
                targetQueueName,
                stepName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelHoldAtQueueByName(Time,User,Vector,String,String,String,String)
     */
    public Response cancelHoldAtQueueByName(
            Time time,
            User user,
            Vector units,
            Route route,
            String targetQueueName,
            String stepName,
            String comment )
    {
        // The Route is reduced to its route key, so a null route throws before any response is
        // built.
        return cancelHoldAtQueueByName(
                time,
                user,
                units,
                route.getRouteKey(),
                targetQueueName,
                stepName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelHoldAtQueueByName(Time,User,Vector,String,String, String,String,AccessPrivilege)
     */
    public Response cancelHoldAtQueueByName(
            Time time,
            User user,
            Vector units,
            String routeName,
            String targetQueueName,
            String stepName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit dunits[] = null;
            // Keys are collected before the call. On success every unit in the vector is re-read,
            // since the server returns no unit data for this operation.
            long unitKeys[] = Converter.keyedVectorToLongArray( units );

            getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueue(
                    unitKeys,
                    routeName,
                    targetQueueName,
                    stepName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            Iterator iter = units.iterator();
            Unit unit = null;
            while( iter.hasNext() )
            {
                unit = (Unit)iter.next();
                // Each unit is refreshed one by one. A failure part way through yields an error
                // response, while the earlier units are already refreshed.
                refresh( unit );
            }

            response.setResult( units );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "cancelHoldAtQueueByName(...)" );
            // Errors here are reported without a unit, since the request covered several units.
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#cancelHoldAtQueueByName(Time,User,Vector,long,String,String,String,AccessPrivilege)
     */
    public Response cancelHoldAtQueueByName(
            Time time,
            User user,
            Vector units,
            long routeKey,
            String targetQueueName,
            String stepName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit dunits[] = null;
            long unitKeys[] = Converter.keyedVectorToLongArray( units );

            getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueueWithRouteKey(
                    unitKeys,
                    routeKey,
                    targetQueueName,
                    stepName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            Iterator iter = units.iterator();
            Unit unit = null;
            while( iter.hasNext() )
            {
                unit = (Unit)iter.next();
                refresh( unit );
            }

            response.setResult( units );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "cancelHoldAtQueueByName(...)" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Set the unit's bomTransactionKey to null, and the BOM key to the BOM
     * of the specified part.  This change may alter the routing, since route
     * mappings may be all or none based on BOM.  If the BOM part is included
     * in a different route mapping, change to the other route.  If not, then
     * terminate the transaction.  However, if a different route, ignore the
     * queue (if specified).  Remember, BOM is linked to route mappings
     * (BOMRouteMapping).
     *
     * Note: Make sure Part Revision is not null when passing it in
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param   partNumber
     *          The part number with the new BOM
     * @param   partRevision
     *          The part's revision
     * @param   comment
     *          A String comment describing the reason for the assignment
     *
     * @return   A Response object containing a modified unit object
     */
    public Response changeBom(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment )
    {
        return changeBom(
                time,
                user,
                unit,
                partNumber,
                partRevision,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeBom(Time,User,Unit,String,String,String)
     */
    public Response changeBom(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeBom(
                    unit.getKey(),
                    partNumber,
                    partRevision,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeBom(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Sets the new expiration time of the unit.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit whose expiration time is to change
     * @param   expTime
     *          A Time with the unit's expiration time
     *          Note: expiration time can be set to null. NULL is allowed.
     * @param   comment
     *          A String comment describing the reason for the change
     *
     * @return   A Response object containing the modified unit
     */
    public Response changeExpirationTime(
            Time time,
            Unit unit,
            Time expTime,
            String comment )
    {
        return changeExpirationTime(
                time,
                unit,
                expTime,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeExpirationTime(Time,Unit,Time,String)
     */
    public Response changeExpirationTime(
            Time time,
            Unit unit,
            Time expTime,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeExpirationTime(
                    unit.getKey(),
                    ( expTime != null ? toTimestamp( expTime ) : null ),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeExpirationTime(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Change the Lot associated with this Unit (across the network).  Only
     * units at the REFERENCE STEP of their route may change lots.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to change
     * @param   newLotKey
     *          The New Lot to associate with unit
     * @param   comment
     *          A String comment describing the reason for the change
     *
     */
    public void changeLot(
            Time time,
            User user,
            Unit unit,
            long newLotKey,
            String comment )
            throws AlleviaException
    {
        changeLot(
                time,
                user,
                unit,
                newLotKey,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeLot(Time,User,Unit,long,String)
     */
    public void changeLot(
            Time time,
            User user,
            Unit unit,
            long newLotKey,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The old lot key must be read before setData replaces the unit's data. Afterwards
            // getLotKey() returns the new lot, and the old lot would never be refreshed.
            long oldLotKey = unit.getLotKey();

            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changeLot(
                    unit.getKey(),
                    newLotKey,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot since it now has new units and they should be grouped by the proper lot
            getServer().getLotManager().refreshIfLoaded( oldLotKey );
            // Both lots are refreshed because the unit left one lot and joined the other.
            // refreshIfLoaded only affects lots already held in memory.
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeLot(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Change the unit to be ONHAND or NOTONHAND depending on value of the flag argument.
     *
     * When a unit is set as NOTONHAND, it is removed from any on-hand partner assigned to it.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit whose onHand status is to be changed
     * @param   flag
     *          An int with the new onHand status [1 = ONHAND, 0 = NOTONHAND]
     * @param   comment
     *          A String comment describing the reason for the change
     *
     * @return   A Response object containing the modified unit object
     */
    public Response changeOnHandStatus(
            Time time,
            User user,
            Unit unit,
            int flag,
            String comment )
    {
        return changeOnHandStatus(
                time,
                user,
                unit,
                flag,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeOnHandStatus(Time,User,Unit,int,String)
     */
    public Response changeOnHandStatus(
            Time time,
            User user,
            Unit unit,
            int flag,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeOnHandStatus(
                    unit.getKey(),
                    (short)flag,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeOnHandStatus(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Set the unit's partKey to the key of the specified part, and the revisionKey
     * to the primary revision of this part.  This change will alter the routing
     * and the BOM if they are based on the unit's part/revision.
     * Assign the new unit's new route to the same previous queue.  Set the new BOM transaction
     * to indicate the part's primary revision.
     *
     * Note: Make sure Part Revision is not null when passing it in
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit whose BOM is to be changed
     * @param   partNumber
     *          The part number associated with the Unit
     * @param   partRevision
     *          The part's revision
     * @param   comment
     *          A String comment describing the reason for the assignment
     *
     * @return   A Response object containing a modified unit object
     */
    public Response changePart(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment )
    {
        return changePart(
                time,
                user,
                unit,
                partNumber,
                partRevision,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changePart(Time,User,Unit,String,String,String)
     */
    public Response changePart(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changePart(
                    unit.getKey(),
                    partNumber,
                    partRevision,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changePart(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * This method only change when the part only whose routing is same with new part can succeed.
     * Will set the units partKey to the key of the specified part, and the revisionKey
     * to the primary revision of this part. After change only part, the part
     * relative information will be correct afterwards. such as UnitOpCount, UnitConsumption record.
     * This change will alter BOM if they are based on the unit's part/revision.
     *
     * @param  time
     *         A Time with the date/time of the event
     * @param  user
     *         The User performing the operation
     * @param  unit
     *         The unit whose will change only part
     * @param  partNumber
     *         The part number associated with the Unit
     * @param  partRevision
     *         The part's revision
     * @param  comment
     *         A String comment describing the reason for the assignment
     *
     * @return    A Response object containing a modified unit object
     */
    public Response changePartOnly(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment )
    {
        return changePartOnly(
                time,
                user,
                unit,
                partNumber,
                partRevision,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changePartOnly(Time, User, Unit, String, String, String)
     */
    public Response changePartOnly(
            Time time,
            User user,
            Unit unit,
            String partNumber,
            String partRevision,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changePartOnly(
                    unit.getKey(),
                    partNumber,
                    partRevision,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changePartOnly(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Changes the priority on this unit.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object whose priority is changing
     * @param   priority
     *          An int with the unit's new priority
     * @param   comment
     *          A String comment describing the reason for the change
     */
    public void changePriority(
            Time time,
            User user,
            Unit unit,
            int priority,
            String comment )
            throws AlleviaException
    {
        changePriority(
                time,
                user,
                unit,
                priority,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changePriority(Time,User,Unit,int,String)
     */
    public void changePriority(
            Time time,
            User user,
            Unit unit,
            int priority,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changePriority(
                    unit.getKey(),
                    priority,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changePriority(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Assign the unit to a different ProductionLine
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object
     * @param   lineName
     *          A String with the name of the new ProductionLine
     * @param   comment
     *          A String comment describing the reason for the change of ProductionLine
     */
    public void changeProductionLine(
            Time time,
            User user,
            Unit unit,
            String lineName,
            String comment )
            throws AlleviaException
    {
        changeProductionLine(
                time,
                user,
                unit,
                lineName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeProductionLine(Time,User,Unit,String,String)
     */
    public void changeProductionLine(
            Time time,
            User user,
            Unit unit,
            String lineName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changeProductionLine(
                    unit.getKey(),
                    lineName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeProductionLine(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * When a unit is being reassigned to a new route (while the unit is PAUSED, HOLD, RIP,
     * or WAITS) the service can be invoked to change to the new route.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to change
     * @param   routeName
     *          A String with name of the new Route to go to
     * @param   comment
     *          A String comment describing the reason for change
     * @param   rework
     *          An boolean to determine this unit calls rework or not
     */
    public void changeRoute(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean rework )
            throws AlleviaException
    {
        changeRoute(
                time,
                user,
                unit,
                routeName,
                comment,
                rework,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeRoute(Time,User,Unit,String,String,boolean)
     */
    public void changeRoute(
            Time time,
            User user,
            Unit unit,
            long routeKey,
            String comment,
            boolean rework )
            throws AlleviaException
    {
        changeRoute(
                time,
                user,
                unit,
                routeKey,
                comment,
                rework,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeRoute(Time,User,Unit,String,String,boolean)
     */
    public void changeRoute(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean rework,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changeRoute(
                    unit.getKey(),
                    routeName,
                    rework,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeRoute(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeRoute(Time,User,Unit,long,String,boolean)
     */
    public void changeRoute(
            Time time,
            User user,
            Unit unit,
            long routeKey,
            String comment,
            boolean rework,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changeRouteWithRouteKey(
                    unit.getKey(),
                    routeKey,
                    rework,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeRoute(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Allow a unit's serial number to be changed.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object
     * @param   serialNum
     *          A String with the new serial number
     * @param   comment
     *          A String comment describing the reason for the change of serial number
     */
    public void changeSerialNumber(
            Time time,
            User user,
            Unit unit,
            String serialNum,
            String comment )
            throws AlleviaException
    {
        changeSerialNumber(
                time,
                user,
                unit,
                serialNum,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeSerialNumber(Time,User,Unit,String,String)
     */
    public void changeSerialNumber(
            Time time,
            User user,
            Unit unit,
            String serialNum,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().changeSerialNumber(
                    unit.getKey(),
                    serialNum,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeSerialNumber(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * The unit is currently in WIP, it changes to RIP
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object considering
     * @param   comment
     *          A String comment describing the reason for change
     *
     * @return   A Response object containing a modified unit object
     */
    public Response changeToRIP(
            Time time,
            User user,
            Unit unit,
            String comment )
    {
        return changeToRIP(
                time,
                user,
                unit,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeToRIP(Time,User,Unit,String)
     */
    public Response changeToRIP(
            Time time,
            User user,
            Unit unit,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeToRIP(
                    unit.getKey(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeToRIP(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * The unit is currently in RIP, it changes to WIP
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object considering
     * @param   comment
     *          A String comment describing the reason for change
     *
     * @return   A Response object containing a modified unit object
     */
    public Response changeToWIP(
            Time time,
            User user,
            Unit unit,
            String comment )
    {
        return changeToWIP(
                time,
                user,
                unit,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#changeToWIP(Time,User,Unit,String)
     */
    public Response changeToWIP(
            Time time,
            User user,
            Unit unit,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit unit2 = getServer().getProxyFactory().getUnitHandlingProxy().changeToWIP(
                    unit.getKey(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, unit2 );

            response.setResult( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "changeToWIP(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * This method allows auditing the structural changes the unit would
     * undergo as a result of applying its assigned BOM's effectivity.
     * (The assigned BOM is that of the TBomItems assigned to the unit)
     * This may result in parts being added or removed from the unit's BOM.
     * This method is a database look-ahead for applying effectivity. It
     * serves as a safeguard against running effectivity then having changes
     * never being made because the M-Comply middleware requires certain changes
     * to exist within the database to work.
     * This method will return the deltas of what would happen if the
     * unit had its BOM changed.
     *
     * @param unit
     *          The unit of the BOM to check
     * @param   ecoNumber
     *          A String with the engineering change order number of this change
     * @param   ecoRevision
     *          A String with the engineering change order revision of this change
     *
     * @return    A Response containing a vector of ECODelta objects
     */
    public Response checkECOFromBom(
            Unit unit,
            String ecoNumber,
            String ecoRevision )
    {
        return checkECOFromBom(
                unit,
                ecoNumber,
                ecoRevision,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#checkECOFromBom(Unit,String,String)
     */
    public Response checkECOFromBom(
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            Vector ecoDeltas = new Vector();

            DECODelta decoDelta[] = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromBom(
                    unit.getKey(),
                    ecoNumber,
                    ecoRevision,
                    getCurrentTrxInfo( accessPrivilege ) );

            for( int i = 0; i < decoDelta.length; i++ )
            {
                ecoDeltas.add( ManagerSupport.createEcoDelta( decoDelta[i], getServer() ) );
            }

            response.setResult( ecoDeltas );

            // Refresh the unit to get the in-memory copy in sync
            refresh( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "checkECOFromBom(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * This method allows auditing the structural changes the unit would
     * undergo as a result of applying its effectivity.
     * This may result in parts being added or removed from the unit's BOM
     * This method is a database look-ahead for applying effectivity. It
     * serves as a safeguard against running effectivity then having changes
     * never being made because the M-Comply middleware requires certain changes
     * to exist within the database to work.
     * This method will return the deltas of what would happen if the
     * unit had its BOM changed.
     *
     * @param unit
     *          The unit of the BOM to check
     * @param   ecoNumber
     *          A String with the engineering change order number of this change
     * @param   ecoRevision
     *          A String with the engineering change order revision of this change
     *
     * @return    A Response containing a vector of ECODelta objects
     */
    public Response checkECOFromPart(
            Unit unit,
            String ecoNumber,
            String ecoRevision )
    {
        return checkECOFromPart(
                unit,
                ecoNumber,
                ecoRevision,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#checkECOFromPart(Unit,String,String)
     */
    public Response checkECOFromPart(
            Unit unit,
            String ecoNumber,
            String ecoRevision,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            Vector ecoDeltas = new Vector();

            DECODelta decoDelta[] = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromPart(
                    unit.getKey(),
                    ecoNumber,
                    ecoRevision,
                    getCurrentTrxInfo( accessPrivilege ) );

            for( int i = 0; i < decoDelta.length; i++ )
            {
                ecoDeltas.add( ManagerSupport.createEcoDelta( decoDelta[i], getServer() ) );
            }

            response.setResult( ecoDeltas );

            // Refresh the unit to get the modified in-memory copy
            refresh( unit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "checkECOFromPart(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * Mark the end of processing at the last route step.  This can be called
     * to be able to restart a non-routed unit.  It can also be used to close a
     * routed object at the last step.
     *
     * Static routes should always be left at the last step.  This is
     * required to differentiate routes, but also so the route will display
     * a "completed" status on the display.
     *
     * Routes where the unit should be finished should always be left at the
     * last step after the FINISH transaction has been processed.  The
     * transaction history will support the DEFINED steps in the route, but
     * dynamic routing can elect to leave the unit at any point.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to close
     * @param   comment
     *          A String comment describing the reason for the close
     */
    public void close(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean log )
            throws AlleviaException
    {
        close(
                time,
                user,
                unit,
                routeName,
                comment,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#close(Time,User,Unit,String,String,boolean)
     */
    public void close(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The cached unit is overwritten with the server's copy only after the call returns. A
            // failure leaves the in-memory unit untouched.
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().close(
                    unit.getKey(),
                    routeName,
                    !log,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            // These refreshes read the lot and order keys after setData, so they use the values
            // the server returned, not the ones held before the call.
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "close(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will complete all operations at a particular route step.  This is
     * useful for distributed systems where the server contains the queue
     * and all operations at the step.  The last operation at the step will
     * cause the move to a new step.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to complete
     * @param   operationName
     *          A String with the name of the current route's step
     * @param   routeName
     *          A String with the name of the local route
     * @param   comment
     *          A String comment describing the reason for the completion
     */
    public void completeAtOperation(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            String comment,
            boolean log )
            throws AlleviaException
    {
        completeAtOperation(
                time,
                user,
                unit,
                operationName,
                routeName,
                comment,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#completeAtOperation(Time,User,Unit,String,String,String,boolean)
     */
    public void completeAtOperation(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            String comment,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // This call goes through the compatibility proxy, not the unit handling proxy used by
            // most methods here. The log flag is negated before it is sent.
            DUnit dunit = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForUnit(
                    unit.getKey(),
                    operationName,
                    routeName,
                    !log,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "completeAtOperation(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will move the object off of its current step.  This can be invoked
     * from any state/subqueue at this step, and this will transition it to the
     * WAITS state at the next step (or completing the route if last).
     * There must be no active operations!
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to complete
     * @param   routeName
     *          A String with the name of a route
     * @param   routeStepName
     *          A String with the name of the route step
     * @param   comment
     *          A String comment describing the reason for the completion
     */
    public void completeAtRouteStep(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String routeStepName,
            String comment,
            boolean log )
            throws AlleviaException
    {
        completeAtRouteStep(
                time,
                user,
                unit,
                routeName,
                routeStepName,
                comment,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#completeAtRouteStep(Time,User,Unit,String,String,String,boolean)
     */
    public void completeAtRouteStep(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String routeStepName,
            String comment,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtRouteStep(
                    unit.getKey(),
                    routeName,
                    routeStepName,
                    !log,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "completeAtRouteStep(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will complete all operations at a particular route step.  This is
     * useful for distributed systems where the server contains the queue
     * and all operations at the step and in the work center.  The last operation
     * at the step will cause the move to a new step.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to complete
     * @param   operationName
     *          A String with the name of the current route's step
     * @param   collaterals
     *          the collaterals to move to another work center. work centers.
     * @param   routeName
     *          A String with the name of the local route
     * @param   queueName
     *          A String with the name of the Queue to move the unit to
     * @param   comment
     *          A String comment describing the reason for the completion
     */
    public void completeAtStepAtWorkCenter(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            Vector collaterals,
            String workCenter,
            String queueName,
            String comment,
            boolean log )
            throws AlleviaException
    {
        completeAtStepAtWorkCenter(
                time,
                user,
                unit,
                operationName,
                routeName,
                collaterals,
                workCenter,
                queueName,
                comment,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#completeAtStepAtWorkCenter(Time,User,Unit,String,String,Vector,String,String,String,boolean)
     */
    public void completeAtStepAtWorkCenter(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            Vector collaterals,
            String workCenter,
            String queueName,
            String comment,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = null;
            long dcollateralKeys[] = null;
            // The collateral units travel as keys only; the server resolves them.
            dcollateralKeys = Converter.keyedVectorToLongArray( collaterals );
            dunit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtStepAtWorkCenter(
                    unit.getKey(),
                    operationName,
                    routeName,
                    dcollateralKeys,
                    workCenter,
                    queueName,
                    !log,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "completeAtStepAtWorkCenter(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will complete all operations at a particular route step.  If the route
     * name is not specified it is by default the local route.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit object to complete
     * @param   routeName
     *          A String with the name of a route
     * @param   comment
     *          A String comment describing the reason for the completion
     */
    public void completeRoute(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean log )
            throws AlleviaException
    {
        completeRoute(
                time,
                user,
                unit,
                routeName,
                comment,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#completeRoute(Time,User,Unit,String,String,boolean)
     */
    public void completeRoute(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().completeRoute(
                    unit.getKey(),
                    routeName,
                    !log,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "completeRoute(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Creates a new Unit.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if this is known.  Otherwise, null
     *          can be used here.
     * @param   serialNumber
     *          The serial number for this unit
     * @param   partNumber
     *          The part number for this unit
     * @param   partRevision
     *          The revision number for this part [may be null]
     * @param   lotNumber
     *          The name of the lot object [use null if not known]
     * @param   orderNumber
     *          The order number associated with the lot object
     * @param   routeName
     *          The name of the route to associate with this unit
     * @param   quantityOnhand
     *          An int with the number of units to build.  If this is not a
     *          multi-unit, its value should be 1.
     * @param   expirationTime
     *          With expiration time to use
     * @param   comment
     *          A String comment describing the reason for creation
     *
     * @return    A Response containing a unit object
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment )
            throws AlleviaException
    {
        return createOneStandAloneUnit(
                time,
                user,
                serialNumber,
                partNumber,
                partRevision,
                lotNumber,
                orderNumber,
                routeName,
                quantityOnhand,
                expirationTime,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,String,String,String,String,String,int,Time,String)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            // The new unit is added to the cache, and the cached instance is returned in the
            // response, so later lookups by key find the same object.
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnit(
                    serialNumber,
                    partNumber,
                    partRevision,
                    lotNumber,
                    orderNumber,
                    routeName,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,String,String,String,String,String,int,Time,String,AccessPrivilege)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            long routeKey,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithRouteKey(
                    serialNumber,
                    partNumber,
                    partRevision,
                    lotNumber,
                    orderNumber,
                    routeKey,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Creates a new Unit.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if this is known.  Otherwise, null
     *          can be used here.
     * @param   serialNumber
     *          The serial number for this unit
     * @param   templateBom
     *          The existing template BillOfMaterials object with the exploded information.
     *          This can be retrieved using getTemplateBom()
     * @param   subBomUnits
     *          An vector of sub-bom units for any sub-assembly items on the BOM. These
     *          units are assumed to be created
     * @param   routeName
     *          The name of the route to associate with this unit
     * @param   quantityOnhand
     *          An int with the number of units to build.  If this is not a
     *          multi-unit, its value should be 1.
     * @param   expirationTime
     *          With expiration time to use
     * @param   comment
     *          A String comment describing the reason for creation
     *
     * @return    A Response containing a unit object
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            BillOfMaterials templateBom,
            Vector subBomUnits,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment )
            throws AlleviaException
    {
        return createOneStandAloneUnit(
                time,
                user,
                serialNumber,
                templateBom,
                subBomUnits,
                routeName,
                quantityOnhand,
                expirationTime,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,BillOfMaterials,Vector,String,int,Time,String)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            BillOfMaterials templateBom,
            Vector subBomUnits,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            long dsubBomUnitKeys[] = null;
            dsubBomUnitKeys = Converter.keyedVectorToLongArray( subBomUnits );
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithTemplateSubBOM(
                    serialNumber,
                    ( templateBom == null ? -1L : templateBom.getTemplateHandleKey() ),
                    dsubBomUnitKeys,
                    routeName,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,BillOfMaterials,Vector,String,int,Time,String,AccessPrivilege)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            BillOfMaterials templateBom,
            Vector subBomUnits,
            long routeKey,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            long dsubBomUnitKeys[] = null;
            dsubBomUnitKeys = Converter.keyedVectorToLongArray( subBomUnits );
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithTemplateSubBOMWithRouteKey(
                    serialNumber,
                    ( templateBom == null ? -1L : templateBom.getTemplateHandleKey() ),
                    dsubBomUnitKeys,
                    routeKey,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Creates a new StandAlone Unit using controlling part and the bill of materials
     * provided.  This can be used to create units on a non-configurable portable platform.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if this is known.  Otherwise, null
     *          can be used here.
     * @param   serialNumber
     *          The serial number for this unit
     * @param   partNumber
     *          The part number for this unit
     * @param   partRevision
     *          The revision number for this part
     * @param   billOfMaterials
     *          The BOM definition for this unit is attached, which will be attached.
     *          If this is not supplied, and part has a BOM, then it will be attached.
     *          If neither have a BOM, then the currentBomKey will be NULL.
     * @param   lotNumber
     *          The name of the lot object to associate with this unit.  If this is null,
     *          then the service will create a new order and a lot to associate with this unit.
     * @param   quantityOnhand
     *          An int with the number of units to build.  If this is not a
     *          multi-unit, its value should be 1.
     * @param expirationTime
     *            With expiration time to use
     * @param comment
     *          A String comment describing the reason for creation
     *
     * @return A Response containing a unit object
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            BillOfMaterials billOfMaterials,
            String lotNumber,
            int quantityOnhand,
            Time expirationTime,
            String comment )
    {
        return createOneStandAloneUnit(
                time,
                user,
                serialNumber,
                partNumber,
                partRevision,
                billOfMaterials,
                lotNumber,
                quantityOnhand,
                expirationTime,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,String,String,BillOfMaterials,String,int,Time,String)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            BillOfMaterials billOfMaterials,
            String lotNumber,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            response.setResult( addObjectToCache( createObject(
                    getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithBOM(
                            serialNumber,
                            partNumber,
                            partRevision,
                            (billOfMaterials == null ? null : (DBom)ManagerSupport.getData( billOfMaterials )),
                            lotNumber,
                            quantityOnhand,
                            ( expirationTime != null ? toTimestamp( expirationTime ) : null ),
                            toTimestamp( time ),
                            comment,
                            (short)2,
                            getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createOneStandAloneUnit(Time,User,String,String,String,BillOfMaterials,String,int,Time,String,AccessPrivilege)
     */
    public Response createOneStandAloneUnit(
            Time time,
            User user,
            String serialNumber,
            String partNumber,
            String partRevision,
            BillOfMaterials billOfMaterials,
            long routeKey,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            response.setResult( addObjectToCache( createObject(
                    getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithBOMWithRouteKey(
                            serialNumber,
                            partNumber,
                            partRevision,
                            (billOfMaterials == null ? null : (DBom)ManagerSupport.getData( billOfMaterials )),
                            routeKey,
                            quantityOnhand,
                            ( expirationTime != null ? toTimestamp( expirationTime ) : null ),
                            toTimestamp( time ),
                            comment,
                            (short)2,
                            getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createOneStandAloneUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Creates any number of new (unassociated) stand alone units, based on the number
     * of them.  The default name given will be like "SS: YYMMDD-xxxxxx", where "SS"
     * was default an unassigned serial string defined by SiteProperty.
     * YYMMDD is a date defined by the creation time, and xxxxxx is
     * a number assigned by the server.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User [on the server] performing this operation
     * @param   quantity
     *          An int with the number of units to create in the database
     * @param   partNumber
     *          A String with the part number for this unit
     * @param   partRevision
     *          A String with the revision of this part; if no revision is required,
     *          then leave it null
     * @param   lotNumber
     *          A String with the name of the associated lot
     * @param   orderNumber
     *          A String with the name of the associated order [if lotNumber is defined]
     * @param   routeName
     *          A String with the route to associate with all units. It is required
     *          that the ProductLine is defined, or uses the query ProductLine of
     *          the user's PlantConnection.
     * @param   quantityOnhand
     *          An int with the number of units for each unit
     * @param expirationTime
     *            With expiration time to use
     * @param   comment
     *          A String comment describing the reason for creation
     *
     * @return   A Response object containing the created unit objects
     *
     */
    public Response createStandAloneUnits(
            Time time,
            User user,
            int quantity,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment )
            throws AlleviaException
    {
        return createStandAloneUnits(
                time,
                user,
                quantity,
                partNumber,
                partRevision,
                lotNumber,
                orderNumber,
                routeName,
                quantityOnhand,
                expirationTime,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createStandAloneUnits(Time,User,int,String,String,String,String,String,int,Time,String)
     */
    public Response createStandAloneUnits(
            Time time,
            User user,
            int quantity,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            String routeName,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            // Every created unit is cached in one batch, and the result holds those cached
            // instances.
            response.setResult( addObjectsToCache( createObjects( getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnits(
                    quantity,
                    partNumber,
                    partRevision,
                    lotNumber,
                    orderNumber,
                    routeName,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createStandAloneUnits(...)" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#createStandAloneUnits(Time,User,int,String,String,String,String,String,int,Time,String,AccessPrivilege)
     */
    public Response createStandAloneUnits(
            Time time,
            User user,
            int quantity,
            String partNumber,
            String partRevision,
            String lotNumber,
            String orderNumber,
            long routeKey,
            int quantityOnhand,
            Time expirationTime,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            response.setResult( addObjectsToCache( createObjects( getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnitsWithRouteKey(
                    quantity,
                    partNumber,
                    partRevision,
                    lotNumber,
                    orderNumber,
                    routeKey,
                    quantityOnhand,
                    expirationTime != null ? toTimestamp( expirationTime ) : null,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "createStandAloneUnits(...)" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Change the dispositionCode of the unit to SAMPLE and send the unit to
     * the sampling queue.  If the unit has content, it will be rejected.
     *
     * @param time
     *            A Time with the date/time of the event
     * @param unit
     *            The unit object to sample
     * @param   routeName
     *          A String with the name of a route
     * @param comment
     *            A String comment describing the reason for the assignment
     *
     * @return A Response object, holding the error if the sampling failed
     */
    public Response destructiveSample(
            Time time,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        return destructiveSample(
                time,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#destructiveSample(Time,Unit,String,String)
     */
    public Response destructiveSample(
            Time time,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().destructiveSample(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            // On success the response stays empty. Only a failure fills it, with the error and the
            // unit.
            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "destructiveSample(" + unit.getKey() + ")" );
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * This method finishes everything associated with this unit.
     *
     * @param time
     *            A Time with the date/time of the event
     * @param user
     *            The user object on the server, if currently known.
     * @param unit
     *            The unit object to be completed
     * @param routeName
     *            A String with the name of the route (for this transaction)
     * @param comment
     *            A String comment describing the reason for loging the unit
     */
    public void finish(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean logTransaction )
            throws AlleviaException
    {
        finish(
                time,
                user,
                unit,
                routeName,
                comment,
                logTransaction,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#finish(Time,User,Unit,String,String,boolean)
     */
    public void finish(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean logTransaction,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().finish(
                    unit.getKey(),
                    routeName,
                    !logTransaction,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "finish(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Returns a unit from the history database for the given site.
     *
     * If no unit is found, null is returned.  Business exceptions
     * may only be fired when unexpected errors occur.
     *
     * @param   unitKey
     *          A long with the unit's key number
     * @param   siteId
     *          An int with the site number of the site where the unit resides.
     *
     * @return   A Unit object or null, if not known
     *
     */
    public Unit getHdbUnit(
            long unitKey,
            int siteId )
            throws AlleviaException
    {
        return getHdbUnit(
                unitKey,
                siteId,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#getHdbUnit(long,int)
     */
    public Unit getHdbUnit(
            long unitKey,
            int siteId,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        UnitFilter filter = new UnitFilter( getServer() );
        // The object source switches the query to the history database. At most one row is
        // returned, matched on unit key and site number.
        filter.setObjectSource( (short)3 );
        filter.forSiteNumberEqualTo( siteId );
        Vector keys = new Vector();
        keys.add( new Long( unitKey ) );
        filter.addSearchBy( (short)2, (short)2, keys );
        filter.setMaxRows( 1 );

        List objects = getObjects( filter );
        if( objects != null && objects.size() == 1 )
            return (Unit)objects.get( 0 );

        return null;
    }

    /**
     * Returns the cached units that belong to the given lot.
     *
     * @param   lotKey
     *          A long with the key of the lot
     *
     * @return   A Vector of Unit objects
     *
     */
    public Vector getLoadedUnitsForLot( long lotKey )
    {
        Vector unitList = new Vector();

        // Keys of zero or below return an empty vector without scanning the cache.
        if( lotKey > 0 )
        {
            Unit unit;
            // Only units already in memory are examined; no server query is made.
            Iterator iter = getCachedObjects().iterator();
            while( iter.hasNext() )
            {
                unit = (Unit)iter.next();
                if( unit.getLotKey() == lotKey )
                    unitList.addElement( unit );
            }
        }

        return unitList;
    }

    /**
     * Returns the cached units that belong to the given order.
     *
     * @param   orderKey
     *          A long with the key of the order
     *
     * @return   A Vector of Unit objects
     */
    public Vector getLoadedUnitsForOrder( long orderKey )
    {
        Vector unitList = new Vector();

        if( orderKey > 0 )
        {
            Unit unit;
            Iterator iter = getCachedObjects().iterator();
            while( iter.hasNext() )
            {
                unit = (Unit)iter.next();
                if( unit.getOrderKey() == orderKey )
                    unitList.addElement( unit );
            }
        }

        return unitList;
    }

    /**
     * Looks for a unit based on serial number & part number, and starts it in the route at the specified
     * step if found, or uses local route to create a new unit.
     * The unit may be found in any state, but if this step is not one of the primary steps in the route,
     * then it will always return NULL.
     *
     * @param   serialNumber
     *          The serial number to associate with this unit if new,
     * @param   partNumber
     *          The partNumber for the new unit if new
     * @param   stepName the step name
     * @param   log the logging option
     *
     * @return   A Response containing a unit object
     *
     */
    public Response getUnitAndStartAtOperation(
            String serialNumber,
            String partNumber,
            String stepName,
            boolean log )
    {
        return getUnitAndStartAtOperation(
                serialNumber,
                partNumber,
                stepName,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#getUnitAndStartAtOperation(String,String,String,boolean)
     */
    public Response getUnitAndStartAtOperation(
            String serialNumber,
            String partNumber,
            String stepName,
            boolean log,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            // The log flag is negated on the way out, so the proxy receives the opposite sense:
            // true here means a history record is wanted, and the proxy receives false.
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getCompatibilityProxy().getUnitAndStartAtOperation(
                    serialNumber,
                    partNumber,
                    stepName,
                    !log,
                    null,
                    null,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "getUnitAndStartAtOperation(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Looks for a unit based on serial number & part number, and starts it in the route at the specified
     * step if found, or uses local route to create a new unit.
     * The unit may be found in any state, but if this step is not one of the primary steps in the route,
     * then it will always return NULL.
     *
     * @param   serialNumber
     *          The serial number to associate with this unit if new,
     * @param   partNumber
     *          The partNumber for the new unit if new
     * @param   stepName
     *          A String with the step name of the local route to start
     * @param   log A boolean whether to create a history record. If a unit is found, then the log,
     *          is ignored, and a history record will be created.
     *
     * @return   A Response containing a unit object
     *
     */
    public Response getUnitAndStartAtRouteStep(
            String serialNumber,
            String partNumber,
            String stepName,
            boolean log )
    {
        return getUnitAndStartAtRouteStep(
                serialNumber,
                partNumber,
                stepName,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#getUnitAndStartAtRouteStep(String,String,String,boolean)
     */
    public Response getUnitAndStartAtRouteStep(
            String serialNumber,
            String partNumber,
            String stepName,
            boolean log,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            // The log flag is inverted before the call, as in every other log-taking method here.
            // Per the javadoc, the server may still write history when an existing unit is found.
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStepAndGetUnit(
                    serialNumber,
                    partNumber,
                    stepName,
                    !log,
                    null,
                    null,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "getUnitAndStartAtRouteStep(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Put a hold on this unit for the reason specified.  The unit will wait until
     * the hold is removed before it can move or be moved.  If an invalid reason
     * code is given, then an exception is thrown.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to put on hold
     * @param   comment
     *          A String comment describing the reason for the hold
     */
    public void hold(
            Time time,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        hold(
                time,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#hold(Time,Unit,String,String)
     */
    public void hold(
            Time time,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().hold(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "hold(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Allocates/reserves all units in the Vector at the specified Route step. The current route is the
     * default route used if the routeName is null. If the stepName is null the units will reserve
     * it at the current step in the indicated route.
     * The user can override permissions, creating a deviation with a message in
     * the unit notebook, but this is valid only when DEVIATION permission is on.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   units
     *          A Vector of Unit objects to allocate
     * @param   stepName
     *          The name of the step to reserve it at within the current route
     * @param   comment
     *          A String comment describing the reason for the assignment
     *
     * @return    A Response object containing a Vector of modified unit object
     *
     */
    public Response holdAtQueueByName(
            Time time,
            User user,
            Vector units,
            String routeName,
            String queueName,
            String stepName,
            String comment )
    {
        return holdAtQueueByName(
                time,
                user,
                units,
                routeName,
                queueName,
                stepName,
                comment,
                null );
    }

    public Response holdAtQueueByName(
            Time time,
            User user,
            Vector units,
            long routeKey,
            String queueName,
            String stepName,
            String comment )
    {
        return holdAtQueueByName(
                time,
                user,
                units,
                routeKey,
                queueName,
                stepName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#holdAtQueueByName(Time,User,Vector,String,String,String,String)
     */
    public Response holdAtQueueByName(
            Time time,
            User user,
            Vector units,
            String routeName,
            String queueName,
            String stepName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit dunits[] = null;
            long unitKeys[] = Converter.keyedVectorToLongArray( units );

            dunits = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueue(
                    unitKeys,
                    routeName,
                    queueName,
                    stepName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            // With a null or empty vector the response carries no result at all, rather than an
            // empty vector.
            if( units != null && units.size() > 0 )
            {
                Iterator iter = units.iterator();
                DUnit dnunit = null;
                Unit unit = null;
                long key = 0L;

                while( iter.hasNext() )
                {
                    unit = (Unit)iter.next();
                    key = unit.getKey();
                    // Returned units are matched to the caller's units by key, not by position, so
                    // the server may return them in any order. A unit with no match keeps its old
                    // data.
                    for( int i = 0; i < dunits.length; i++ )
                    {
                        if( dunits[i].getKey() == key )
                        {
                            ManagerSupport.setData( unit, dunits[i] );
                            break;
                        }
                    }
                }

                // Set response
                response.setResult( units );
            }
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "holdAtQueueByName(...)" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#holdAtQueueByName(Time,User,Vector,long,String,String,String)
     */
    public Response holdAtQueueByName(
            Time time,
            User user,
            Vector units,
            long routeKey,
            String queueName,
            String stepName,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            DUnit dunits[] = null;
            long unitKeys[] = Converter.keyedVectorToLongArray( units );

            dunits = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueueWithRouteKey(
                    unitKeys,
                    routeKey,
                    queueName,
                    stepName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            // The result is set only when the input vector has elements. Otherwise getResult()
            // yields whatever a fresh Response holds.
            if( units != null && units.size() > 0 )
            {
                Iterator iter = units.iterator();
                DUnit dnunit = null;
                Unit unit = null;
                long key = 0L;

                while( iter.hasNext() )
                {
                    unit = (Unit)iter.next();
                    key = unit.getKey();
                    // Units are matched to the server copies by key, as in the route-name variant.
                    // Units absent from the reply keep their previous cached data.
                    for( int i = 0; i < dunits.length; i++ )
                    {
                        if( dunits[i].getKey() == key )
                        {
                            ManagerSupport.setData( unit, dunits[i] );
                            break;
                        }
                    }
                }

                // Set response
                response.setResult( units );
            }
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "holdAtQueueByName(...)" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Pause the unit for the reason specified.  The unit will wait until
     * the pause is removed before the timers restart.  If an invalid reason code
     * is given, an exception is thrown.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object
     * @param   comment
     *          A String comment describing the reason for the pause
     */
    public void pause(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        pause(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#pause(Time,User,Unit,String,String)
     */
    public void pause(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().pause(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "pause(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will place object into QUARANTINE, which holds it at its current step,
     * except in a new queue, and the disposition code is set to QUARANTINE.
     *
     * An object may only be quarantined when it is actively processed at a step
     * (WIP or ONPAUSE).
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to put on quarantine
     * @param   comment
     *          A String comment describing the reason for the hold
     */
    public void quarantine(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        quarantine(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#quarantine(Time,User,Unit,String,String)
     */
    public void quarantine(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().quarantine(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "quarantine(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * This method is used to add a unit into the WIP system. This unit may
     * be a completely new object to the dataserver, or may be a previous
     * unit in another system (imported).  If a matching serial number
     * exists in the database for this part number, it will not create a
     * new unit.  Multiple parts can be received, but only if the namespace
     * and OID are identical, otherwise each shall be defined by its own
     * serial number.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   serialNumber
     *          The serial number associated with this unit
     * @param   part
     *          The part object being received (optional if part number and/or
     *          part revision are specified)
     * @param   isLotStart
     *          A boolean with the flag to start this step at the lot's reference point
     * @param   route
     *          The route object to process this object through.
     * @param   carrier
     *          The carrier object for this unit (or null)
     * @param   comment
     *          A String comment describing the reason for reception
     *
     * @return   A Response containing a unit object
     *
     */
    public Response receiveUnit(
            Time time,
            User user,
            String serialNumber,
            Part part,
            boolean isLotStart,
            Route route,
            Carrier carrier,
            String comment )
    {
        return receiveUnit(
                time,
                user,
                serialNumber,
                part,
                isLotStart,
                route,
                carrier,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#receiveUnit(Time,User,String,Part,boolean,Route,Carrier,String)
     */
    public Response receiveUnit(
            Time time,
            User user,
            String serialNumber,
            Part part,
            boolean isLotStart,
            Route route,
            Carrier carrier,
            String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            response.setResult( addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().receiveUnitWithRouteKey(
                    serialNumber,
                    ( part != null ? part.getPartNumber() : null ),
                    ( part != null ? part.getPartRevision() : null ),
                    isLotStart,
                    ( route != null ? route.getKey() : -1L ),
                    ( carrier != null ? carrier.getName() : null ),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "receiveUnit(" + serialNumber + ")" );
            response = toResponse( e );
        }
        return response;
    }

    /**
     * Make available a unit that was placed in the pause state.  The service
     * is not valid on any other state on the unit.  For example, it will
     * not release an order that is on hold (use release(), forced off hold).
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to release
     * @param   comment
     *          A String comment describing the reason for the release
     */
    public void release(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        release(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#release(Time,User,Unit,String,String)
     */
    public void release(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().release(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "release(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Resets all timers, and restarts the part based on its current
     * routing step/queue/branch.  This will not start a route that has
     * finished/closed.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to restart
     * @param   comment
     *          A String comment describing the reason for the restart
     */
    public void restart(
            Time time,
            User user,
            Unit unit,
            String comment )
            throws AlleviaException
    {
        restart(
                time,
                user,
                unit,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#restart(Time,User,Unit,String)
     */
    public void restart(
            Time time,
            User user,
            Unit unit,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().restart(
                    unit.getKey(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "restart(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Returns a Vector with Long instances of the keys of the loaded units
     * that are part of this lot.  If no lot is specified (-1), then
     * an empty list is returned.
     *
     * @param   lotKey
     *          A long with the key of the lot to retrieve
     *
     * @return    A Vector of Long instances
     *
     */
    public Vector retrieveLotList( long lotKey )
            throws AlleviaException
    {
        Vector unitList = new Vector();

        // Only the key -1 short-circuits here. Other non-positive keys still reach
        // getLoadedUnitsForLot, which also returns empty for them.
        if( lotKey == -1 )
            return unitList;

        Keyed keyed = null;
        Unit unit = null;
        Vector unitsInLoadedLot = getLoadedUnitsForLot( lotKey );
        Iterator iter = unitsInLoadedLot.iterator();
        while( iter.hasNext() )
        {
            unit = (Unit)iter.next();
            // Keys are boxed as Long to match the documented element type of the returned vector.
            unitList.add( new Long( unit.getKey() ) );
        }

        return unitList;
    }

    /**
     * Create a new (returning) unit based on the revision of the previous unit and
     * log a LOG transaction with the specified reason.  This new unit will be an
     * instance of a normal unit, and not a child of any previous returning unit.
     * This method does not link together effectively the transaction history
     * of previous and future incarnations in the database, or the genealogy.
     *
     * In order to set the name and create a nearly identical, but new object,
     * a new unit name will be assigned by the user provided a name.  This
     * gives the new unit object a new unit name with the very minimium of extra
     * database retrievals.  Note: the structure of the object is copied but is
     * not linked.  Unit here links only existed between root objects of the structure.
     *
     * The object must already be IN_HISTORY to create a new object.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit object of the current unit to base the revival. If this is
     *          a multi-unit, then all objects shall be revived based on the base of the
     *          multi-unit.  The unit in history will not be affected by this.
     * @param   newNumber
     *          A String with the new object number.  The dataserver will check
     *          for duplicate database entries.
     * @param   reason
     *          A String key with the reason for scrap [optional and may be null]
     * @param   comment
     *          A String comment describing the reason for restoration
     *
     * @return    A Unit containing the unit object
     *
     */
    public Unit revive(
            Time time,
            User user,
            Unit unit,
            String newNumber,
            String reason,
            String comment )
            throws AlleviaException
    {
        return revive(
                time,
                user,
                unit,
                newNumber,
                reason,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#revive(Time,User,Unit,String,String,String)
     */
    public Unit revive(
            Time time,
            User user,
            Unit unit,
            String newNumber,
            String reason,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The whole unit data object is sent rather than only its key. The revived unit is a
            // new object, added to the cache; the original unit object is left as it was.
            return (Unit)addObjectToCache( createObject( getServer().getProxyFactory().getUnitHandlingProxy().revive(
                    ManagerSupport.getData( unit ),
                    reason,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) ) ) );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "revive(...)" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Scrap a unit object.
     * When a unit is scrapped, the unit should be selected and put on hold as a
     * warning when scheduling.
     *
     * Scrapping a unit subtracts from the unit quantity in the order.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit object being destroyed
     * @param   reason
     *          A String key code for the reason for scrap
     */
    public void scrap(
            Time time,
            User user,
            Unit unit,
            String reason,
            String comment )
            throws AlleviaException
    {
        scrap(
                time,
                user,
                unit,
                reason,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#scrap(Time,User,Unit,String,String)
     */
    public void scrap(
            Time time,
            User user,
            Unit unit,
            String reason,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().scrap(
                    unit.getKey(),
                    reason,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "scrap(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Ship the unit and remove it from all order's and ship from the system.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit object [to act upon] getKey()
     * @param   routeName
     *          A String with the name of the route
     * @param   comment
     *          A String comment describing the reason for the shipment
     * @param   logTransaction
     *          A boolean with the flag indicating whether to log [false=no log]
     */
    public void ship(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean logTransaction )
            throws AlleviaException
    {
        ship(
                time,
                user,
                unit,
                routeName,
                comment,
                logTransaction,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#ship(Time,User,Unit,String,String,boolean)
     */
    public void ship(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            boolean logTransaction,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().ship(
                    unit.getKey(),
                    routeName,
                    !logTransaction,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "ship(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will start at the indicated OPERATION, queue, or operation.
     *
     * The route is the same one as the unit's current route, within the
     * same queue, as the current step given.  The unit will start at an
     * operation within the step, or at the step.
     *
     * Restrictions are placed on certain dispositions.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to restart.  Dispositions of REJECT and QUARANTINE are not
     *          allowed, and ORDER & scheduling must match.
     * @param   operationName
     *          A String with the name of the operation to get started
     * @param   routeName
     *          A String with the name of the new route to start.
     * @param   log
     *          A boolean the flag indicating whether to generate a history event
     *          record for this transaction
     */
    public void startAtOperation(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            boolean log )
            throws AlleviaException
    {
        startAtOperation(
                time,
                user,
                unit,
                operationName,
                routeName,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#startAtOperation(Time,User,Unit,String,String,boolean)
     */
    public void startAtOperation(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The compatibility proxy takes the timestamp before the route name, an order that
            // differs from the unit handling calls. Keep the argument positions as they are.
            DUnit dunit = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForUnit(
                    unit.getKey(),
                    operationName,
                    !log,
                    toTimestamp( time ),
                    routeName,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "startAtOperation(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Will move the object to a defined route step.  This can be invoked
     * from the WAITS, RIP or WIP state.
     *
     * There must be no active operations!
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to restart.  Dispositions of REJECT and QUARANTINE are not
     *          allowed, and ORDER & scheduling must match.
     * @param   routeName
     *          A String with the name of a route
     * @param   routeStepName
     *          A String with the name of the route step
     * @param   log
     *          A boolean the flag indicating whether to generate a history event
     *          record for this transaction
     */
    public void startAtRouteStep(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String routeStepName,
            boolean log )
            throws AlleviaException
    {
        startAtRouteStep(
                time,
                user,
                unit,
                routeName,
                routeStepName,
                log,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#startAtRouteStep(Time,User,Unit,String,String,boolean)
     */
    public void startAtRouteStep(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String routeStepName,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // Here the route step name comes after the timestamp, in the slot other calls use for
            // the comment. Swapping it with a comment would send the wrong value.
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStep(
                    unit.getKey(),
                    routeName,
                    !log,
                    toTimestamp( time ),
                    routeStepName,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "startAtRouteStep(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#startAtStepAtWorkCenter(Time,User,Unit,String,String,String,boolean,AccessPrivilege)
     */
    public void startAtStepAtWorkCenter(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            String workCenter,
            boolean log )
            throws AlleviaException
    {
        startAtStepAtWorkCenter(
                time,
                user,
                unit,
                operationName,
                routeName,
                workCenter,
                log,
                null );
    }

    /**
     * Will start at the indicated Step.
     *<p/>
     * The route is the same one as the unit's current route, within the
     * same queue, as the current step given.  The unit will start at an
     * operation within the step, or at the step's "WAITS" state.
     * Provides additional search by workcenter
     *<p/>
     * Restrictions are placed on certain dispositions.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit to restart.  Dispositions of REJECT and QUARANTINE are not
     *          allowed, and ORDER & scheduling must match.
     * @param   operationName
     *          A String with the name of the operation to get started
     * @param   routeName
     *          A String with Name of the Route for which need to start in case of distributed
     *          server setup
     * @param   workCenter
     *          A String with the Centre where the unit has to start in case of distributed
     *          server setup
     * @param   log
     *          A boolean the flag indicating whether to generate a history event
     *          record for this transaction
     */
    public void startAtStepAtWorkCenter(
            Time time,
            User user,
            Unit unit,
            String operationName,
            String routeName,
            String workCenter,
            boolean log,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            // The work center follows the timestamp in this call's argument list. The log flag is
            // negated as elsewhere.
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().startAtStepAtWorkCenter(
                    unit.getKey(),
                    operationName,
                    routeName,
                    !log,
                    toTimestamp( time ),
                    workCenter,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "startAtStepAtWorkCenter(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Start a unit in a specified route and given log option.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit object [to act upon] getKey()
     * @param   route
     *          A route which need to start with
     * @param logTransaction
     *          A boolean to decide whether to log a transaction to start or not
     * @throws AlleviaException
     */
    public void startRoute(
            Time time,
            User user,
            Unit unit,
            Route route,
            String comment,
            boolean logTransaction )
            throws AlleviaException
    {
        startRoute(
                time,
                user,
                unit,
                route,
                comment,
                logTransaction,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#startRoute(Time,User,Unit,Route,String,boolean)
     */
    public void startRoute(
            Time time,
            User user,
            Unit unit,
            Route route,
            String comment,
            boolean logTransaction,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().startRouteWithRouteKey(
                    unit.getKey(),
                    route.getKey(),
                    !logTransaction,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "startRoute(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Transfers up to the dependent units from one unit to another.  Only works in RIP
     * state.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The User performing the operation
     * @param   sourceUnit
     *          The source unit, which currently contains assembly units
     * @param   targetUnit
     *          The target unit to transfer assembly units to
     * @param   comment
     *          A String comment describing the reason for the change
     */
    public void substitute(
            Time time,
            User user,
            Unit sourceUnit,
            Unit targetUnit,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunits[] = getServer().getProxyFactory().getUnitHandlingProxy().substitute(
                    sourceUnit.getKey(),
                    targetUnit.getKey(),
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            // The copies are applied only when exactly two come back. Index 0 is assumed to be the
            // source and index 1 the target; any other count leaves both cached units unchanged.
            if( dunits != null && dunits.length == 2 )
            {
                ManagerSupport.setData( sourceUnit, dunits[0] );
                ManagerSupport.setData( targetUnit, dunits[1] );
            }
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "substitute(" + sourceUnit.getKey() + ")" );
            throw toAlleviaException( e, sourceUnit );
        }
    }

    /**
     * Return this object to its previous processing state after being
     * closed.  If the units was on a Business Object, it is still
     * considered closed, and may be reopened.
     *
     * Note: if reopened in WIP mode, the processing time may not really
     * be correct because of the time spent (in real-time) on the business object.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit object being reopened
     * @param   comment
     *          A String comment describing the reason for the undo close
     */
    public void undoClose(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        undoClose(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoClose(Time,User,Unit,String,String)
     */
    public void undoClose(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoClose(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoClose(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Return this unit to its previous disposition after having been sampled.
     *
     * @param time
     *            A Time with the date/time of the event
     * @param unit
     *            The routed unit being retrieved
     * @param   routeName
     *          A String with the name of a route
     * @param comment
     *            A String comment describing the reason for the undo sampling
     *
     * @return A Response object, holding the error if the undo failed
     */
    public Response undoDestructiveSample(
            Time time,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        return undoDestructiveSample(
                time,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoDestructiveSample(Time,Unit,String,String)
     */
    public Response undoDestructiveSample(
            Time time,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        Response response = new Response();
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoDestructiveSample(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoDestructiveSample(" + unit.getKey() + ")" );
            // As in destructiveSample, success returns an empty response and failure returns the
            // error.
            response = toResponse( e, unit );
        }
        return response;
    }

    /**
     * This unit is currently in a finsihed state.  It sets the disposition
     * code to null, and removes the unit from any order or shipping list
     * association.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   unit
     *          The unit object to restart
     * @param   comment
     *          A String comment describing the reason for the restart
     */
    public void undoFinish(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        undoFinish(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoFinish(Time,User,Unit,String,String)
     */
    public void undoFinish(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoFinish(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoFinish(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Assumes that the current key in the unit object is correct.
     * Makes a call to the server to undo the revival of the unit
     *
     * @param   user
     *          The User performing the operation
     * @param   unit
     *          The unit being reported
     */
    public void undoRevive(
            User user,
            Unit unit )
            throws AlleviaException
    {
        undoRevive(
                user,
                unit,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoRevive(User,Unit)
     */
    public void undoRevive(
            User user,
            Unit unit,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoRevive(
                    unit.getKey(),
                    null,
                    null,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoRevive(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Return the scrapped Unit to an untracked unit.  To preserve
     * the integrity of the route, order and lot, only the current
     * unit may be undone.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit to undo scrap on
     * @param   comment
     *          A String with the comment describing the reason for undo scrap
     */
    public void undoScrap(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        undoScrap(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoScrap(Time,User,Unit,String,String)
     */
    public void undoScrap(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoScrap(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoScrap(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Cancel the unit shipment.  This method can only be invoked on a current unit
     * that has an associated shipping order and shipping list.  To preserve the
     * integrity of the route, order and lot, only the current unit may be
     * undone from this route.
     *
     * @param   time
     *          A Time with the date/time of the event
     * @param   user
     *          The user object on the server, if currently known.
     * @param   unit
     *          The unit to undo ship on
     * @param   comment
     *          A String with the comment describing the reason for undo ship
     */
    public void undoShip(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment )
            throws AlleviaException
    {
        undoShip(
                time,
                user,
                unit,
                routeName,
                comment,
                null );
    }

    /**
     * @see com.allevia.compatibility.manager.UnitManager#undoShip(Time,User,Unit,String,String)
     */
    public void undoShip(
            Time time,
            User user,
            Unit unit,
            String routeName,
            String comment,
            AccessPrivilege accessPrivilege )
            throws AlleviaException
    {
        try
        {
            DUnit dunit = getServer().getProxyFactory().getUnitHandlingProxy().undoShip(
                    unit.getKey(),
                    routeName,
                    toTimestamp( time ),
                    comment,
                    (short)2,
                    getCurrentTrxInfo( accessPrivilege ) );

            ManagerSupport.setData( unit, dunit );

            // Refresh lot and order since their quantity is updated as a result of the move
            getServer().getLotManager().refreshIfLoaded( unit.getLotKey() );
            getServer().getOrderManager().refreshIfLoaded( unit.getOrderKey() );
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "undoShip(" + unit.getKey() + ")" );
            throw toAlleviaException( e, unit );
        }
    }

    /**
     * Removes the unit from the cache.
     *
     * @return   true if the unit was cached
     */
    public boolean unloadObject( Unit unit )
    {
        // A null from the cache removal means the unit was not cached, so false is returned.
        return (getAndRemoveObjectFromCache( unit ) != null);
    }

    /**
     * Returns the unit from the history database with the latest lifecycle for the
     * given serial and part number, or null if none is found.
     */
    public Unit retrieveHdbUnitWithLatestLifecycle( String serialNumber, String partNumber )
    {
        try
        {
            // A null serial number returns null without a query.
            if( serialNumber == null )
                return null;

            UnitFilter filter = new UnitFilter( getServer() );
            filter.setObjectSource( (short)3 );
            filter.forSerialNumberEqualTo( serialNumber );
            filter.forPartNumberEqualTo( partNumber );
            // Sorting by lifecycle in descending order, together with one row, keeps only the
            // latest lifecycle.
            filter.orderByLifecycle( false );
            filter.setMaxRows( 1 );

            List objects = getObjects( filter );
            if( objects != null && objects.size() == 1 )
                return (Unit)objects.get( 0 );

            return null;
        }
        catch( AlleviaException e )
        {
            // Retrieval errors are swallowed, so callers cannot tell a failed query from no match.
            return null;
        }
    }
}
