/*
 * Moves bill-of-materials objects between the client model classes and the server's retrieval and
 * storage proxies. Reads fetch DRuntimeBom or DRuntimeBomItem arrays, usually through a filter.
 * DataObjectUtility scales each item's decimal values in place, and createObject or createObjects
 * then wraps the data as Keyed objects. Writes go through saveToDB for a whole runtime BOM, or
 * through saveConsumptionSet. The consume, remove and correct methods call saveConsumptionSet
 * after staging each BomItem's consumed-part list in memory, and restore the saved lists if
 * anything throws. Template BOM lookups report errors inside a Response instead of throwing.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.client.ConsumedPart;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeBomFilter;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.dataobjects.DConsumptionSet;
import com.allevia.plantops.common.dataobjects.DConsumptionSetReturnData;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DRuntimeBom;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DTemplateBom;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TBomManager extends ObjectManager
{
	public TBomManager( ServerImpl server )
	{
		super( server, null );
	}


	/**
	 * Picks the factory by the runtime type of data. Runtime BOMs and template BOMs go to the two
	 * createBom overloads, and runtime items go to createBomItem. Null yields null, so a missing
	 * row in retrieveObjectFromDB gives a null result rather than an exception. Any other type
	 * throws IllegalArgumentException naming its class.
	 */
	protected Keyed createObject( Object data )
	{
		if (data instanceof DRuntimeBom) {
			return ManagerSupport.createBom((DRuntimeBom) data, getServer());
		}
		else if (data instanceof DRuntimeBomItem) {
			return ManagerSupport.createBomItem((DRuntimeBomItem) data, getServer());
		}
		else if (data instanceof DTemplateBom) {
			return ManagerSupport.createBom((DTemplateBom) data, getServer());
    }
		else if ( data == null )
		{
			return null;
		}
		else
		{
			throw new IllegalArgumentException( data.getClass().getName() );
		}
	}



	/**
	 * Acts only when both arguments are BillOfMaterials. The update's data is cast to DRuntimeBom
	 * and installed on the existing object, so holders of that object see the new state. Any other
	 * pair of types is silently ignored.
	 */
	protected void updateObject( Keyed object, Keyed update )
	{
	  if (object instanceof BillOfMaterials && update instanceof BillOfMaterials) {
	    DRuntimeBom data = (DRuntimeBom) ManagerSupport.getData((BillOfMaterials) update);
	    ManagerSupport.setData((BillOfMaterials) object, data);
	  }
	}



	/**
	 * Loads one runtime BOM by key. The scaling loop tolerates both a null BOM and a null item
	 * array, and a null BOM reaches createObject and comes back as null.
	 */
	protected Keyed retrieveObjectFromDB( long key ) throws AlleviaException
	{
		try
		{
			DRuntimeBom data = 
				getServer().getProxyFactory().getObjectRetrievalProxy().getRuntimeBomByKey( key, null );
		  // scale DRuntimeBom
		  if(data!=null) {
		  	DRuntimeBomItem[] dItems = data.getBomItems();
		  	for (int i = 0; dItems != null && i < dItems.length; i++) {
		  		DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(dItems[i]);
		  	}
		  }
			return createObject( data );
		}
		catch ( Exception ex )
		{
			// Every failure, including proxy errors and scaling errors, is logged with the key and
			// rethrown as AlleviaException.
			EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
			throw toAlleviaException( ex );
		}		
	}



	/**
	 * Lookup by description is not supported; it always throws an unchecked RuntimeException
	 * rather than AlleviaException.
	 */
	protected Keyed retrieveObjectFromDB( String description ) throws AlleviaException
	{
		throw new RuntimeException( "NotImplemented" );
	}



	protected Vector retrieveObjectsFromDB( List keys ) throws AlleviaException
	{
		// A null or empty key list returns an empty Vector without a server call. Otherwise all
		// keys go into one BomFilter criterion, so a single retrieval returns every match.
		if ( keys != null && !keys.isEmpty() )
		{
			Filter filter = new BomFilter( getServer() );

			filter.addSearchBy( (short) 2,
				(short) 2, keys );

			// Delegates to the Filter overload, so these results get the same copy, fetch and
			// scale steps.
			return retrieveObjectsFromDB( filter );
		}
		else
		{
			return new Vector();
		}
	}



	/**
	 * Persists the runtime BOM data behind object and returns the key the storage proxy reports.
	 * The object must be a BillOfMaterials whose data is a DRuntimeBom; otherwise a cast throws,
	 * and the failure is reported through toAlleviaException together with the object.
	 */
	protected long saveToDB( Keyed object, Calendar asOf, String reason, AccessPrivilege authorizer )
		throws AlleviaException
	{
		try
		{
			DRuntimeBom data = (DRuntimeBom) ManagerSupport.getData( (BillOfMaterials) object );
			
			long newKey = getServer().getProxyFactory().getObjectStorageProxy().saveRuntimeBom(data,
				toTimestamp( asOf ), reason, getCurrentTrxInfo(authorizer) );

			// Writing the returned key back keeps the in-memory data in step with the stored row,
			// so later saves of the same data carry the stored key.
			if ( data.getKey() != newKey )
			{
				data.setKey( newKey );
			}

			return newKey;
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "saveToDB(" + object.toString() + ")" );
			throw toAlleviaException( ex, object );
		}		
	}



	protected void deleteFromDB( Keyed object, Calendar asOf, String reason, AccessPrivilege authorizer )
		throws AlleviaException
	{
		// Deletion is not supported; every call throws RuntimeException.
		throw new RuntimeException( "NotImplemented" );
	}


	
	
	/**
	 * The filter is copied before use; a filter that is not a RuntimeBomFilter fails the cast and
	 * is reported as a AlleviaException.
	 */
	protected Vector retrieveObjectsFromDB( Filter filter ) throws AlleviaException
	{
		try
		{
			RuntimeBomFilter bomFilter = (RuntimeBomFilter) filter.duplicate();

			DRuntimeBom[] data =
				getServer().getProxyFactory().getObjectRetrievalProxy().getRuntimeBoms(
					FilterSupport.getData( bomFilter ), null );

			// scale DRuntimeBom
			for (int i = 0; data != null && i < data.length; i++) {
				DRuntimeBomItem[] dItems = data[i].getBomItems();
				for (int j = 0; dItems != null && j < dItems.length; j++) {
					DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(dItems[j]);
				}
			}
			return createObjects( data );
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
			throw toAlleviaException( ex, filter );
		}
	}



	/**
	 * Counts matching runtime BOMs on the server without building any objects. The same
	 * duplicate-and-cast rule applies as in retrieveObjectsFromDB(Filter).
	 */
	public long getCount( Filter filter ) throws AlleviaException
	{
		try
		{
			RuntimeBomFilter bomFilter = (RuntimeBomFilter) filter.duplicate();

			return getServer().getProxyFactory().getObjectRetrievalProxy().getRuntimeBomCount(
				FilterSupport.getData( bomFilter ), null );
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getCount(...)" );
			throw toAlleviaException( ex, filter );
		}
	}

	
	
	/**
	 * Consumes each BomItem's pending parts in three phases. First, each item's current consumed
	 * list is remembered and replaced by its to-be-consumed list. Second, saveConsumptionSet
	 * stores all items in one call. Third, for each item the pending parts are appended to the old
	 * list, and the returned data refreshes the matching item and its parts. The merged list is
	 * then installed. An exception in any phase restores every recorded item's old list before it
	 * is rethrown.
	 */
	public void consumePart( Keyed consumer, Time date, User consumerUser, Vector bomItems, String reason, 
			boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, AccessPrivilege consumerCommunicationPackage) throws AlleviaException
	{
		// Declared outside the try so the catch block can read the lists saved before the failure.
		HashMap oldPartListMap = new HashMap();
		try
		{
			DConsumptionSetReturnData consumptionSetReturnData=null;
			// Consume the parts in memory
			HashMap toBeConsumedPartListMap = new HashMap();
			for ( int i = 0; i < bomItems.size(); i++ )
			{
				BomItem bomItem = (BomItem) bomItems.get( i );
				oldPartListMap.put( bomItem, bomItem.getConsumedParts() );
				Vector v = bomItem.getToBeConsumedParts();
				toBeConsumedPartListMap.put( bomItem, v );
				// This swap must happen before saveConsumptionSet, which builds its request from
				// each item's data through ManagerSupport.getData.
				ManagerSupport.setConsumedParts( bomItem, v );
			}
			// Consume the parts in the database
	  	consumptionSetReturnData = saveConsumptionSet(consumer, bomItems, date, reason, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, consumerCommunicationPackage);
	
			DRuntimeBomItem[] dItems = consumptionSetReturnData.getBomItems();

			// Walks the items recorded before the save. HashMap iteration order means they are not
			// visited in the order of the input Vector.
			for ( Iterator iterator = oldPartListMap.keySet().iterator(); iterator.hasNext(); )
			{
				BomItem bomItem=null;
				Vector v1 = null;
				Vector v2 = null;
		    

				bomItem = (BomItem)iterator.next();
				v1 = (Vector) oldPartListMap.get(bomItem);
		    v2 = (Vector) toBeConsumedPartListMap.get(bomItem);
				// Appends the pending parts after the old ones. For example, an item with 2
				// consumed parts and 1 pending part ends with 3 entries, the old two first.
				for ( int counter = 0; counter < v2.size(); counter++ )
				{
		    	v1.add(v2.get(counter));
				}
				for (int i = 0; i < dItems.length; i++) {
					long bomItemKey = dItems[i].getKey();
					long tempKey=bomItem.getKey();
					String bomItemNameKey = dItems[i].getName();
					String tempNameKey = bomItem.getName();
					// A returned item matches on an equal key or, failing that, on a non-null
					// equal name. A returned item with a different key is therefore still applied
					// when the names agree.
					if(bomItemKey == tempKey || (bomItemNameKey!=null && bomItemNameKey.equals(tempNameKey))) {
						DConsumedPart[] dConsumedParts = null;
						dConsumedParts = dItems[i].getConsumedParts();
						for (int j = 0; j < dConsumedParts.length ; j++)
						{
							for(int k=0; k<v1.size();k++)
							{
							  ConsumedPart cPart = null;
							  cPart = (ConsumedPart)v1.get(k);
							  // Parts are paired by part number and revision. Every local part
							  // with the same pair receives this returned record, so two local
							  // entries with one number and revision get identical data.
							  if(dConsumedParts[j].getPartNumber().equals(cPart.getPartNumber()) && dConsumedParts[j].getPartRevision().equals(cPart.getPartRevision()))
							  {
							  	ManagerSupport.setData(cPart, dConsumedParts[j]);
							  }
							}
					  }
	          // The merged list is installed after setData, so it is what the item holds when the
	          // method returns.
	          ManagerSupport.setData(bomItem, dItems[i]);
					  ManagerSupport.setConsumedParts(bomItem, v1);

	      }
	    }	    
		}
	}
		catch( Exception ex )
		{
			// Roll-back the borg-memory
			for ( int i = 0; i < bomItems.size(); i++ )
			{
				// Rollback walks the input Vector and puts back whatever list was recorded for
				// each item.
				BomItem bomItem = (BomItem) bomItems.get( i );
				ManagerSupport.setConsumedParts( bomItem, (Vector)oldPartListMap.get(bomItem) );
			}
		
			EventLog.logException( ex, this, "consumePart(...)" );
			throw toAlleviaException( ex );
		}
		
	}

	
	
	/**
	 * Removes parts using the same stage, save and merge pattern as consumePart, with all three
	 * override flags false. While saveConsumptionSet runs, each item holds only its to-be-removed
	 * parts. Afterwards, each key-matched returned item refreshes the local item. Local parts
	 * whose keys match returned parts take the returned data and leave the removal list. Whatever
	 * is still in the removal list is then dropped from the old list, and the result is installed.
	 */
	public void removeConsumedPart( Keyed consumer, Time date, User consumerUser, Vector targetBomItem, String reason, AccessPrivilege consumerCommunicationPackage ) throws AlleviaException
	{
		HashMap oldPartListMap = new HashMap();
		try
		{
			DConsumptionSetReturnData consumptionSetReturnData=null;
			HashMap toBeRemovedConsumedPartListMap = new HashMap();
			// Prepare each BomItem's consumed-zone memory before making the transaction call
			for ( int i = 0; i < targetBomItem.size(); i++ )
			{
				BomItem bomItem = (BomItem) targetBomItem.get( i );
				oldPartListMap.put( bomItem, bomItem.getConsumedParts() );
				Vector v = bomItem.getToBeRemovedConsumedParts();
				toBeRemovedConsumedPartListMap.put( bomItem, v );
				ManagerSupport.setConsumedParts( bomItem, v );
			}
			consumptionSetReturnData = saveConsumptionSet( consumer, targetBomItem, date, reason, false, false, false, consumerCommunicationPackage );
			DRuntimeBomItem[] items = consumptionSetReturnData.getBomItems();

			for ( Iterator iterator = oldPartListMap.keySet().iterator(); iterator.hasNext(); )
			{
				BomItem bomItem=null;
				Vector v1 = null;
				Vector v2 = null;
		    

				bomItem = (BomItem)iterator.next();
				v1 = (Vector) oldPartListMap.get(bomItem);
		    v2 = (Vector) toBeRemovedConsumedPartListMap.get(bomItem);

				for (int i = 0; i < items.length; i++) {
					// Items are matched on key only here, whereas consumePart also accepts a name
					// match.
					if(items[i].getKey() == bomItem.getKey()) {
	          ManagerSupport.setData(bomItem, items[i]);
					  DConsumedPart[] dConsumedParts = null;
					  dConsumedParts = items[i].getConsumedParts();
					  // A returned item with no consumed parts skips the matching, so its whole
					  // removal list is taken out of the old list below.
					  if(dConsumedParts!=null)			  {
							for (int j = 0; j < dConsumedParts.length ; j++)
								{
									for(int k=0; k<v1.size();k++)
									{
									  {
									  	if(dConsumedParts[j].getKey() == ((ConsumedPart)v1.get(k)).getKey()){
									  		ManagerSupport.setData((ConsumedPart)v1.get(k), dConsumedParts[j]);
									  		// A part the server returned leaves the removal list,
									  		// so the removeAll below keeps it. For example, old
									  		// parts A, B and C with removals B and C, where only C
									  		// comes back, leave A and C.
									  		v2.remove(v1.get(k));
									  	}
									  }
									}
					  	}
	  			}
						v1.removeAll(v2);
            ManagerSupport.setConsumedParts(bomItem, v1);
				}
			}
		}
		}
		catch( Exception ex )
		{
		// Roll-back the borg-memory
			for ( int i = 0; i < targetBomItem.size(); i++ )
			{
				BomItem bomItem = (BomItem) targetBomItem.get( i );
				// Puts back the list recorded before the save, so a failed removal leaves every
				// recorded item as it was.
				ManagerSupport.setConsumedParts( bomItem, (Vector)oldPartListMap.get(bomItem) );

			}
		// End roll-back borg-memory
	
			EventLog.logException( ex, this, "removeConsumedPart(...)" );
			throw toAlleviaException( ex );
		}
	}

	
	
	/**
	 * Saves corrections for each item, holding its to-be-corrected parts only while
	 * saveConsumptionSet runs. Only the max-replacement-percent override is passed through.
	 * Afterwards, each key-matched item is refreshed from the server. Original parts whose keys
	 * match returned parts take the returned data. The original list, not the correction list, is
	 * reinstalled, so no part is added or removed locally.
	 */
	public void correctConsumedPart( Keyed consumer, Time date, User consumerUser, Vector bomItem, String reason, boolean overrideMaxReplacementPercentEnforcement, AccessPrivilege consumerCommunicationPackage) throws AlleviaException
	{
		HashMap oldPartListMap = new HashMap();
		
		try
		{
			DConsumptionSetReturnData consumptionSetReturnData=null;
			// Prepare each BomItem's consumed-zone memory before making the transaction call
			for ( int i = 0; i < bomItem.size(); i++ )
			{
				BomItem targetBomItem = (BomItem) bomItem.get( i );
				oldPartListMap.put( targetBomItem, targetBomItem.getConsumedParts() );
				ManagerSupport.setConsumedParts( targetBomItem, targetBomItem.getToBeCorrectedConsumedParts() );
			}
	
			// Save the corrected parts in the database
			consumptionSetReturnData = saveConsumptionSet( consumer, bomItem, date, reason, false, overrideMaxReplacementPercentEnforcement, false, consumerCommunicationPackage);
			DRuntimeBomItem[] items = consumptionSetReturnData.getBomItems();
	
			for ( Iterator iterator = oldPartListMap.keySet().iterator(); iterator.hasNext(); )
			{
				BomItem tmpBomItem=null;
				Vector v1 = null;
				tmpBomItem = (BomItem)iterator.next();
				v1 = (Vector) oldPartListMap.get(tmpBomItem);

				for (int i = 0; i < items.length; i++) {
					if(items[i].getKey() == tmpBomItem.getKey()) {
	          ManagerSupport.setData(tmpBomItem, items[i]);
						DConsumedPart[] dConsumedParts = items[i].getConsumedParts();
						for (int j = 0; j < dConsumedParts.length ; j++)
						{
							for(int k=0; k<v1.size();k++)
							{
							  {
							  	// Parts are paired by key only; a corrected part keeps its key, so
							  	// the original entry receives the updated record.
							  	if(dConsumedParts[j].getKey() == ((ConsumedPart)v1.get(k)).getKey()){
							  		ManagerSupport.setData((ConsumedPart)v1.get(k), dConsumedParts[j]);
							  	}
							  }
							}
					  }
            ManagerSupport.setConsumedParts(tmpBomItem, v1);
	        }
			  }
		  }
		}
		catch( Exception ex ) 
		{
			// Roll-back the borg-memory
			for ( int i = 0; i < bomItem.size(); i++ )
			{
				BomItem targetBomItem = (BomItem) bomItem.get( i );
				// Restores the pre-call lists so a failed correction leaves the items unchanged.
				ManagerSupport.setConsumedParts( targetBomItem, (Vector)oldPartListMap.get(targetBomItem) );
							}
			// End roll-back borg-memory
	
			EventLog.logException( ex, this, "correctConsumedPart(...)" );
			throw toAlleviaException( ex );
	   }
	}

	
	
	/**
	 * Wraps the inherited getObject lookup. Any exception, including a failed cast, is logged and
	 * turned into null, so callers get null rather than an exception.
	 */
	public BillOfMaterials getBillOfMaterials( long bomKey )
	{
		try
		{
			BillOfMaterials bom = (BillOfMaterials) getObject( bomKey );
			
			return bom;
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getBillOfMaterials(" + bomKey + ")" );
			return null;
		}
	}

	
	
	/**
	 * A key of -1 returns an empty Vector without a server call. Otherwise the runtime flag, the
	 * BOM-key criterion and a criterion on the literal Deleted are added to the filter passed in,
	 * or to a new filter when null. The caller's filter object is therefore changed by this call.
	 */
	public Vector getBomItems(long bomKey, BomItemFilter filter) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			try
			{
				if(filter == null) {
					filter = new BomItemFilter(getServer());
				}
				filter.setRuntime();
				filter.addSearchBy( (short) 16, (short) 1, bomKey );
				filter.addSearchBy((short) 15, (short) 3, "Deleted");

				DRuntimeBomItem[] dItems;
				dItems = getServer().getProxyFactory().getObjectRetrievalProxy()
						.getRuntimeBomItems(FilterSupport.getData(filter), null);
				// Scales each item and its nested items in place, so the wrapped objects see the
				// scaled values.
				for (int i = 0; dItems != null && i < dItems.length; i++) {
					DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(dItems[i]);
				}
				return createObjects(dItems);
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getBomItems(" + bomKey + ")" );
				throw toAlleviaException( ex, filter );
			}		
		}
	}
		
	
	
	/**
	 * Returns null, not an empty array, when the BOM key is not positive or the step is missing or
	 * has a non-positive key. In contrast, getBomItems checks only for -1 and returns an empty
	 * Vector.
	 */
	public BomItem[] getBomItemsWithConsumptionPlans(long bomKey, Step step) throws AlleviaException
	{
		BomItem[] bomItems = null;
   
    if(bomKey<=0 || step==null || step.getKey()<=0)
    {
	  	return null;
    }
		try
		{
			// Scale value appropiately in DRuntimeBomItem
			DRuntimeBomItem[] dItems = null;
			// Uses the second retrieval proxy with the BOM and step keys directly instead of a
			// filter.
			dItems = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithConsumptionPlans( bomKey, step.getKey(), null );

			for (int i = 0; dItems != null && i < dItems.length; i++) {
				DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(dItems[i]);
			}

			bomItems = (BomItem[])createObjectsArray( dItems, BomItem.class );

			return bomItems;			
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getBomItemsWithConsumptionPlans(...)" );
			throw toAlleviaException( ex );
		}
	
		
	}

	
	
	/**
	 * Mirrors getBomItemsWithConsumptionPlans, with the same null-returning guard, but asks for
	 * items with production plans.
	 */
	public BomItem[] getBomItemsWithProductionPlans(long bomKey, Step step) throws AlleviaException
	{
		BomItem[] bomItems = null;
		if (bomKey <= 0 || step == null || step.getKey() <= 0) {
			return null;
		}
		try {
			// Scale value appropiately in DRuntimeBomItem
			DRuntimeBomItem[] dItems = null;
			dItems = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemsWithProductionPlans(bomKey, step.getKey(), null);
			for (int i = 0; dItems != null && i < dItems.length; i++) {
				DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(dItems[i]);
			}

			bomItems = (BomItem[]) createObjectsArray(dItems, BomItem.class);

			return bomItems;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getBomItemsWithProductionPlans(...)");
			throw toAlleviaException(ex);
		}
	}

	
	
	/**
	 * Finds distinct runtime items tied to the tobj key whose consumed-part status is Consumed. A
	 * key of -1 returns an empty Vector. The filter is built outside the try so the catch can hand
	 * it to toAlleviaException.
	 */
	public Vector getConsumedBomItems( long tobjKey ) throws AlleviaException
	{
		if ( tobjKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter bomItemFilter = new BomItemFilter( getServer() );
			bomItemFilter.setRuntime();
			bomItemFilter.setDistinctOnly( true );
			bomItemFilter.forTobjKeyEqualTo( tobjKey );
			bomItemFilter.forConsumedPartStatusEqualTo("Consumed");
			try
			{
				Vector vConsumed = getFilteredBomItems(bomItemFilter);
				return vConsumed;
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getConsumedBomItems(" + tobjKey + ")" );
				throw toAlleviaException( ex, bomItemFilter );
			}
		}
	}
			 
	/**
	 * Shared fetch path for the fixed-filter item lookups below. It duplicates the filter and sets
	 * the runtime flag on the duplicate. It then fetches items, scales each in place, and wraps
	 * them. A null result array skips the scaling and goes straight to createObjects.
	 */
	public Vector getFilteredBomItems( BomItemFilter filter ) throws AlleviaException
	{
		try
		{
			BomItemFilter bomFilter = (BomItemFilter) filter.duplicate();
			bomFilter.setRuntime();
			DRuntimeBomItem[]   items= getServer().getProxyFactory().getObjectRetrievalProxy().getRuntimeBomItems( FilterSupport.getData( bomFilter ),null );
			
			for (int i = 0; items != null && i < items.length; i++) {
				DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(items[i]);
			}
			Vector converted = createObjects(items);
			return(converted);
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getFilteredBomItems(...)" );
			throw toAlleviaException( ex, filter );
		}
	}


	/**
	 * Uses the same BOM-key criterion as getBomItems plus a numeric criterion with value 1, but
	 * adds no Deleted criterion.
	 */
	public Vector getRecordedBomItems( long bomKey ) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.addSearchBy( (short) 16, (short) 1, bomKey );
			filter.addSearchBy((short) 14, 
													(short) 1, 
													1);
			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getRecordedBomItems(" + bomKey + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	/**
	 * Asks the storage proxy to create or fetch the template BOM for the key and revision. Errors
	 * are logged and placed inside the returned Response rather than thrown, so callers must
	 * inspect the Response.
	 */
	public Response getTemplateBomByBomKey( long bomKey, BigDecimal revision, AccessPrivilege authorizer )
	{
		Response response = new Response();

		try
		{
			DTemplateBom data = getServer().getProxyFactory().getObjectStorageProxy().
				createOrGetTemplateBomByBomKey( bomKey, revision, getCurrentTrxInfo( authorizer ) );

			response.setResult( createObject( data ) );
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getTemplateBomByBomKey(" + bomKey + ")" );
			response = toResponse( ex );
		}

		return response;
	}

	public Response getTemplateBomByBomName( String bomName, String bomRevision, BigDecimal revision )
	{
		// Convenience overload; the null authorizer is passed on to getCurrentTrxInfo.
		return getTemplateBomByBomName( bomName, bomRevision, revision, null );
	}

	public Response getTemplateBomByBomName(
	  String bomName, String bomRevision, BigDecimal revision, AccessPrivilege authorizer )
	{
		Response response = new Response();

		try
		{
			DTemplateBom data = getServer().getProxyFactory().getObjectStorageProxy().
				createOrGetTemplateBomByBomName( bomName, bomRevision, revision, getCurrentTrxInfo( authorizer ) );

			response.setResult( createObject( data ) );
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getTemplateBomByBomName(" + bomName + "," + bomRevision + ")" );
			response = toResponse( ex );
		}

		return response;
	}

	
	public Response getTemplateBomByPartNumber( String partNumber, String partRevision, BigDecimal revision)
	{
		// Convenience overload; the null authorizer is passed on to getCurrentTrxInfo.
		return getTemplateBomByPartNumber( partNumber, partRevision, revision, null );
	}

	public Response getTemplateBomByPartNumber(
		String partNumber, String partRevision, BigDecimal revision, AccessPrivilege authorizer )
	{
		Response response = new Response();

		try
		{
			DTemplateBom data = getServer().getProxyFactory().getObjectStorageProxy().
				createOrGetTemplateBomByPartNumber( partNumber, partRevision, revision, 
				                                    getCurrentTrxInfo( authorizer ) );

			response.setResult( createObject( data ) );
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getTemplateBomByPartNumber(" + partNumber + "," + partRevision + ")" );
			response = toResponse( ex );
		}

		return response;
	}


	/**
	 * Selects items of one BOM through an attribute comparison between fields rather than a
	 * literal value. It adds no Deleted criterion; -1 returns an empty Vector.
	 */
	public Vector getUnconsumedBomItems( long bomKey ) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.addSearchBy( (short) 16, (short) 1, bomKey );

			// Compare the bom item status attribute
			filter.addAttributeComparison( (short) 9,
				(short) 4, (short) 13 );

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getUnconsumedBomItems(" + bomKey + ")" );
				throw toAlleviaException( ex, filter );
			}



		}
	}



	/**
	 * Combines the recorded-item criterion from getRecordedBomItems with a tobj key and Unconsumed
	 * status. Results span every item tied to that tobj, not a single BOM.
	 */
	public Vector getUnconsumedRecordedBomItems( long tobjKey ) throws AlleviaException
	{
		if ( tobjKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.addSearchBy((short) 14, 
												 (short) 1, 
												 1);
			filter.forTobjKeyEqualTo( tobjKey );
			filter.forConsumedPartStatusEqualTo("Unconsumed");

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getUnconsumedRecordedBomItems(" + tobjKey + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	
	/**
	 * Returns null for a non-positive key, and also when nothing matches. When several rows match,
	 * the first is taken. Unlike the item lookups, it goes through the inherited getObjects, with
	 * object source 3 and a version criterion.
	 */
	public BillOfMaterials getHdbBillOfMaterials(long bomKey, int version) throws AlleviaException
	{
		BillOfMaterials billOfMaterials = null;
		
		if (bomKey <= 0) {
			return null;
		}
		
		BomFilter bomFilter = new BomFilter(getServer());
		bomFilter.setRuntime();
		bomFilter.setObjectSource((short) 3);

		bomFilter.addSearchBy((short) 2, (short) 1, bomKey);
		bomFilter.addSearchBy((short) 4, (short) 1, version);

		try
		{
			List bomList = this.getObjects(bomFilter);
			if (!bomList.isEmpty()) {
				billOfMaterials = (BillOfMaterials) bomList.get( 0 );
			}
		}
		catch ( Exception ex )
		{
			EventLog.logException( ex, this, "getHdbBillOfMaterials(" + bomKey + "," + version + ")" );
			throw toAlleviaException( ex, bomFilter );
		}

		return billOfMaterials;
	}
	
	/**
	 * Versioned counterpart of getBomItems: the same Deleted criterion, plus object source 3 and
	 * the version number, through getFilteredBomItems.
	 */
	public Vector getHdbBomItems( long bomKey, int version ) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.setObjectSource((short) 3);
			filter.addSearchBy( (short) 16, (short) 1, bomKey );
			filter.addSearchBy( (short) 4, (short) 1, version );
			filter.addSearchBy((short) 15, (short) 3, "Deleted");

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getHdbBomItems(" + bomKey + "," + version + ")" );
				throw toAlleviaException( ex, filter );
			}		
		}
	}
	public Vector getHdbBomItems(BomItemFilter filter, long bomKey, int version) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			try
			{
				if(filter == null) {
					filter = new BomItemFilter(getServer());
				}
				// Criteria are added to the duplicate returned by duplicate(), not to the filter
				// object passed in.
				BomItemFilter bomItemFilter =  (BomItemFilter) filter.duplicate();
				bomItemFilter.setRuntime();
				bomItemFilter.setRuntime();
				bomItemFilter.setObjectSource((short) 3);
				bomItemFilter.addSearchBy( (short) 16, (short) 1, bomKey );
				bomItemFilter.addSearchBy( (short) 4, (short) 1, version );
				bomItemFilter.addSearchBy((short) 15, (short) 3, "Deleted");

				DRuntimeBomItem[] dItems = getServer().getProxyFactory().getObjectRetrievalProxy().getRuntimeBomItems(FilterSupport.getData(bomItemFilter), null);

				return createObjects(dItems);
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getBomItems(" + bomKey + ")" );
				throw toAlleviaException( ex, filter );
			}		
		}
	}
	/**
	 * Versioned counterpart of getConsumedBomItems, without the distinct-only setting.
	 */
	public Vector getHdbConsumedBomItems( long tobjKey, int version ) throws AlleviaException
	{
		if ( tobjKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.setObjectSource((short) 3);
			filter.forTobjKeyEqualTo( tobjKey );
			filter.forConsumedPartStatusEqualTo("Consumed");
			filter.addSearchBy( (short) 4, (short) 1, version );

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getHdbConsumedBomItems(" + tobjKey + "," + version + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	
	/**
	 * Versioned counterpart of getRecordedBomItems, adding object source 3 and the version
	 * criterion.
	 */
	public Vector getHdbRecordedBomItems(long bomKey, int version) throws AlleviaException
	{
		if ( bomKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.setObjectSource((short) 3);
			filter.addSearchBy( (short) 16, (short) 1, bomKey );
			filter.addSearchBy((short) 14, 
													(short) 1, 
													1);
			filter.addSearchBy( (short) 4, (short) 1, version );

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getHdbRecordedBomItems(" + bomKey + "," + version + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	
	/**
	 * Versioned lookup of items tied to the tobj key with Unconsumed status. Unlike
	 * getHdbUnconsumedRecordedBomItems, it has no recorded-item criterion.
	 */
	public Vector getHdbUnconsumedBomItems( long tobjKey, int version ) throws AlleviaException
	{
		if ( tobjKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.setObjectSource((short) 3);
			filter.addSearchBy( (short) 4, (short) 1, version );
			filter.forTobjKeyEqualTo( tobjKey );
			filter.forConsumedPartStatusEqualTo("Unconsumed");

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getHdbUnconsumedBomItems(" + tobjKey + "," + version + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	
	/**
	 * Versioned counterpart of getUnconsumedRecordedBomItems; -1 returns an empty Vector.
	 */
	public Vector getHdbUnconsumedRecordedBomItems( long tobjKey, int version ) throws AlleviaException
	{
		if ( tobjKey == -1 )
		{
			return new Vector();
		}
		else
		{
			BomItemFilter filter = new BomItemFilter( getServer() );
			filter.setRuntime();
			filter.setObjectSource((short) 3);
			filter.addSearchBy( (short) 4, (short) 1, version );
			filter.addSearchBy((short) 14, 
											 	 (short) 1, 
											 	 1);
			filter.forTobjKeyEqualTo( tobjKey );
			filter.forConsumedPartStatusEqualTo("Unconsumed");

			try
			{
				return getFilteredBomItems( filter );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, "getHdbUnconsumedRecordedBomItems(" + tobjKey + "," + version + ")" );
				throw toAlleviaException( ex, filter );
			}
		}
	}

	
	/**
	 * Builds one DConsumptionSet from the data behind each BomItem, in input order. It marks the
	 * set compatible, copies the three override flags, and saves it in a single storage call. When
	 * the reply carries a unit, lot or flow lot that fits the consumer's type, that data is
	 * written back into the consumer. The raw reply is returned, and callers refresh items and
	 * parts from its getBomItems array.
	 */
	public DConsumptionSetReturnData saveConsumptionSet( Keyed consumer, Vector items, Time date, String reason,
	                                boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement,
	                                boolean overrideReplacementType, AccessPrivilege consumerCommunicationPackage )
		throws AlleviaException
	{
		DConsumptionSetReturnData consumptionSetReturnData=null;
		try
		{
			// Each element must be a BomItem backed by a DRuntimeBomItem; any other element fails
			// a cast and is reported as AlleviaException.
			DRuntimeBomItem[] bItems = new DRuntimeBomItem[items.size()];

			for(int i = 0; i < items.size(); i++) {
				bItems[i] = (DRuntimeBomItem)ManagerSupport.getData((BomItem)items.get(i));
			}
			DConsumptionSet consumptionSet = new DConsumptionSet();
			consumptionSet.setCompatible(true);
			consumptionSet.setOverrideEffectivityEnforcement(overrideEffectivityEnforcement);
      consumptionSet.setOverrideMaxReplacementPercentEnforcement(overrideMaxReplacementPercentEnforcement);
      consumptionSet.setOverrideReplacementType(overrideReplacementType);
			consumptionSet.setBomItems(bItems);
		
			consumptionSetReturnData = getServer().getProxyFactory().getObjectStorageProxy().saveConsumptionSet(consumptionSet, toTimestamp(date), reason, (short) 2, getCurrentTrxInfo(consumerCommunicationPackage));

			// A Unit consumer takes a DUnit; a Lot consumer takes a DLot first and a DFlowLot only
			// when no DLot is present. Any other combination leaves the consumer unchanged.
			if (consumptionSetReturnData.getDUnit() != null && consumer instanceof Unit) {
				DUnit dUnit = consumptionSetReturnData.getDUnit();
				ManagerSupport.setData((Unit) consumer, dUnit);
			}
			else if (consumptionSetReturnData.getDLot() != null && consumer instanceof Lot) {
				DLot dLot = consumptionSetReturnData.getDLot();
				ManagerSupport.setData((Lot) consumer, dLot);
			}
			else if (consumptionSetReturnData.getDFlowLot() != null && consumer instanceof Lot) {
				DFlowLot dFlowLot = consumptionSetReturnData.getDFlowLot();
				ManagerSupport.setData((Lot) consumer, dFlowLot);
			}
		}
		catch( Exception ex )
		{
			EventLog.logException( ex, this, "saveConsumptionSet(...)" );
			throw toAlleviaException( ex );
		}
		return consumptionSetReturnData;
	}
}
