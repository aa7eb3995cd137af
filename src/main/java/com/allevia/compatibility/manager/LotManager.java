package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.ECODelta;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.OrderItemFilter;
import com.allevia.compatibility.client.OutputLotInfo;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCompatibilityLot;
import com.allevia.plantops.common.dataobjects.DECODelta;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DFlowLotReturnData;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DLotReturnData;
import com.allevia.plantops.common.dataobjects.DOutputLotInfo;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.Vector;

public class LotManager extends TrackableManager
{
	public LotManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getLotCache());
	}



	protected com.allevia.compatibility.client.Keyed createObject(Object dobject)
	{
		// A compatibility wrapper carries either a plain lot or a flow lot. It is unwrapped first
		// so the type checks below see the inner object; the plain lot wins when both are set.
		if (dobject instanceof com.allevia.plantops.common.dataobjects.DCompatibilityLot) {
			dobject = ((com.allevia.plantops.common.dataobjects
					.DCompatibilityLot)dobject).getDLot() != null ? ((com.allevia.plantops.common.dataobjects
					.DCompatibilityLot)dobject).getDLot() : ((com.allevia.plantops.common.dataobjects
					.DCompatibilityLot)dobject).getDFlowLot();
		}
		// A null input returns null. A type not listed here throws IllegalArgumentException naming
		// the class.
		if (dobject instanceof com.allevia.plantops.common.dataobjects.DTrackable)
		{
			return ManagerSupport.createLot((com.allevia.plantops.common.dataobjects.DTrackable)dobject, getServer());
		}
		else if (dobject instanceof com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory)
		{
			return ManagerSupport.createLotHistory((com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory)dobject, getServer());
		}
		else if (dobject instanceof com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory)
		{
			return ManagerSupport.createLotQueueHistory((com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory)dobject, getServer());
		}
		else if (dobject != null)
		{
			throw new IllegalArgumentException(dobject.getClass().getName());
		}
		else
		{
			return null;
		}
	}



	protected void deleteFromDB(com.allevia.compatibility.client.Keyed object, java.util.Calendar activationDate, String reasonCode, com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
	}



	protected com.allevia.compatibility.client.Keyed retrieveObjectFromDB(long key)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getCompatibilityProxy().getLotByKey(key, (short)2, null));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(exception);
		}
	}



	protected com.allevia.compatibility.client.Keyed retrieveObjectFromDB(String name)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getCompatibilityProxy().getLotByName(name, (short)2, null));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(exception);
		}
	}



	protected Vector retrieveObjectsFromDB(Filter filter)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		try
		{
			// A null filter is allowed. Any other filter must be for object type 19, or the call
			// fails before reaching the server.
			if ((filter != null) && (filter.getObjectType() != 19))
			{
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			return createObjects(getServer().getProxyFactory().getCompatibilityProxy().getLots(FilterSupport.getData(filter), (short)2, null));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectsFromDB(...)");
			// The IllegalArgumentException thrown above is also caught here, so callers only ever
			// see a AlleviaException.
			throw toAlleviaException(exception, filter);
		}
	}



	protected Vector retrieveObjectsFromDB(java.util.List names)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Vector newObjects = null;
		// A null or empty list returns an empty Vector without a server call.
		if ((names != null) && (!names.isEmpty()))
		{
			Filter filter = new LotFilter(getServer());
			filter.setObjectSource((short)1);
			filter.addSearchBy((short)2, (short)2, names);
			newObjects = retrieveObjectsFromDB(filter);
		}
		else
		{
			newObjects = new Vector();
		}
		return newObjects;
	}



	protected long saveToDB(com.allevia.compatibility.client.Keyed object, java.util.Calendar activationDate, String reasonCode, com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return 0L;
	}



	protected void updateObject(com.allevia.compatibility.client.Keyed destination, com.allevia.compatibility.client.Keyed source)
	{
		// Data is copied only when both objects are lots. Other pairs are left unchanged.
		if ((destination instanceof com.allevia.compatibility.client.Lot) && (source instanceof com.allevia.compatibility.client.Lot))
		{
			com.allevia.plantops.common.dataobjects.DTrackable dlot = ManagerSupport.getData((com.allevia.compatibility.client.Lot)source);
			ManagerSupport.setData((com.allevia.compatibility.client.Lot)destination, dlot);
		}
	}



	public Response addOneUnit(Time theTime, Lot targetObject, String serialNumber, String comment)
	{
		return addOneUnit(theTime, targetObject, serialNumber, comment, null);
	}



	public Response addOneUnit(Time theTime, Lot targetObject, String serialNumber, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			com.allevia.plantops.common.dataobjects.DLotReturnData dlret =
					getServer().getProxyFactory().getLotHandlingProxy().addOneUnit(targetObject.getKey(),
							serialNumber, toTimestamp(theTime), comment, (short)2, (short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(targetObject, dlret.getDLot());
			// Only the first returned unit is used. The result array must hold at least one unit.
			Unit unit = (Unit) getServer().getUnitManager().addObjectToCache(
					getServer().getUnitManager().createObject(dlret.getDUnits()[0]));

			// Order totals may change with the lot, so the order is refreshed, but only if it is
			// already loaded.
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());

			response.setResult(unit);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "addOneUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	//to determine if the Lot is to be handled by the flow lot (partial processing) proxy
	protected boolean isPartialProcessing(Lot lot, BigDecimal qtyToProcess)
	{
		// Decides whether the lot goes to the flow-lot proxy instead of the plain lot proxy.
		// Callers that pass null never take the quantity branch, so unserialized and bulk lots
		// then use the plain proxy.
		BigDecimal zeroValue = DataConverter.toDecimal(0.0);

		// Because && binds tighter than ||, a flow or partial lot always qualifies, while an
		// unserialized or bulk lot qualifies only when qtyToProcess is above zero.
		if ((lot.isFlow() || lot.isPartial()) ||
				( lot.isUnserialized() || lot.isBulk() ) &&
				(qtyToProcess != null && qtyToProcess.compareTo(zeroValue) > 0))
			return true;
		else
			return false;
	}



	public Response addToQueue(Time targetTime, Lot targetObject, BigDecimal quantity, Queue queue, String comment)
	{
		return addToQueue(targetTime, targetObject, quantity, queue, comment, null);
	}



	public Response addToQueue(Time theTime, Lot targetObject, BigDecimal  qtyToProcess,
							   Queue queue, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			if ( queue == null )
			{
				throw ErrorHandling.createAlleviaException(targetObject,
						"0127", new String[] { "Queue" });
			}

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);
			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty)) {

				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
						addToQueue(targetObject.getKey(), targetObject.getTObjStatusKey(),
								qty, queue.getName(), toTimestamp(theTime), comment, (short)2,
								getCurrentTrxInfo(accessPrivilege));

			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
						addToQueue(targetObject.getKey(), queue.getName(), toTimestamp(theTime),
								comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			}
			ManagerSupport.setData(targetObject, trackable);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "addToQueue(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;

	}



	public Response addUnit(Time theTime, Lot targetObject, int quantity, String comment)
	{
		return addUnit(theTime, targetObject, quantity, comment, null);
	}



	public Response addUnit(Time theTime, Lot targetObject, int quantity, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			BigDecimal qtyToAdd = DataConverter.toDecimal(quantity);

			// Passing null skips the quantity test, so only flow and partial lots use the flow-lot
			// proxy. That path creates no unit objects, so the result is an empty Vector.
			if (isPartialProcessing(targetObject, null))
			{
				DTrackable dtrackable = getServer().getProxyFactory().
					getFlowLotHandlingProxy().addUnit(targetObject.getKey(),
					targetObject.getTObjStatusKey(), qtyToAdd, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));

				ManagerSupport.setData(targetObject, dtrackable);

				response.setResult(new Vector());
			}
			else
			{

				DLotReturnData data = getServer().getProxyFactory().
					getLotHandlingProxy().addUnit(targetObject.getKey(), qtyToAdd, toTimestamp(theTime),
					comment, (short)2, (short)2, getCurrentTrxInfo(accessPrivilege));

				ManagerSupport.setData(targetObject, data.getDLot());

				Vector units = (Vector) getServer().getUnitManager().addObjectsToCache(
					getServer().getUnitManager().createObjects(data.getDUnits()));

				response.setResult(units);
			}
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "addUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response applyECOFromBom(Time theTime, Lot targetObject, String ecoNumber, String ecoName, String comment, short propagate)
	{
		return applyECOFromBom(theTime, targetObject, ecoNumber, ecoName, comment, propagate, null);
	}



	public Response applyECOFromBom(Time theTime, Lot targetObject, String ecoNumber, String ecoName,
                                    String comment, short propagate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DECODelta[] ecoResults = null;

			if (isPartialProcessing(targetObject, null))
			{
				ecoResults = getServer().getProxyFactory().getFlowLotHandlingProxy().
					applyECOFromBom(targetObject.getKey(), targetObject.getTObjStatusKey(), ecoNumber,
						ecoName, propagate, toTimestamp(theTime), comment, getCurrentTrxInfo(accessPrivilege));
			} else {

				ecoResults = getServer().getProxyFactory().getLotHandlingProxy().
					applyECOFromBom(targetObject.getKey(), ecoNumber, ecoName, propagate,
					toTimestamp(theTime), comment, getCurrentTrxInfo(accessPrivilege));

			}
			Vector ecoResultsVector = new Vector();
			// A null result array yields an empty Vector.
			for (int i=0; ecoResults != null && i<ecoResults.length; i++)
			{
				ecoResultsVector.addElement(ManagerSupport.createEcoDelta(ecoResults[i], getServer()));
			}
			response.setResult(ecoResultsVector);
			// The whole lot is reloaded, and its cached BOM is evicted, because applying an ECO
			// can change both.
			targetObject.refresh();
			getServer().getTBomManager().removeObjectFromCache(targetObject.getTBomKey());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "applyECOFromBom(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response applyECOFromECODelta(Time theTime, Lot targetObject, Vector ecoDeltas, String ecoNumber,
		String ecoName, short propagate, boolean removeApplied, String memo)
	{
		return applyECOFromECODelta(theTime, targetObject, ecoDeltas, ecoNumber, ecoName, propagate, removeApplied, memo, null);
	}



	public Response applyECOFromECODelta(Time theTime, Lot targetObject, Vector ecoDeltas, String ecoNumber,
		String ecoName, short propagate, boolean removeApplied, String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			com.allevia.plantops.common.dataobjects.DECODelta[] ecoDeltasConverted = null;
			// A null or empty list is sent to the server as a null array.
			if (ecoDeltas != null && !ecoDeltas.isEmpty())
			{
				ecoDeltasConverted = new com.allevia.plantops.common.dataobjects.DECODelta[ecoDeltas.size()];
				for (int i=0; i<ecoDeltas.size(); i++)
				{
					ecoDeltasConverted[i] = ManagerSupport.getData(((ECODelta)ecoDeltas.elementAt(i)));
				}
			}

			if (isPartialProcessing(targetObject, null))
			{
				getServer().getProxyFactory().getFlowLotHandlingProxy().
					applyECOFromECODelta(targetObject.getKey(), targetObject.getTObjStatusKey(), ecoDeltasConverted,
						ecoNumber, ecoName, propagate, removeApplied, toTimestamp(theTime), memo, getCurrentTrxInfo(accessPrivilege));
			} else {

				getServer().getProxyFactory().getLotHandlingProxy().
					applyECOFromECODelta(targetObject.getKey(), ecoDeltasConverted, ecoNumber, ecoName, propagate,
					removeApplied, toTimestamp(theTime), memo, getCurrentTrxInfo(accessPrivilege));
			}
			targetObject.refresh();
			getServer().getTBomManager().removeObjectFromCache(targetObject.getTBomKey());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "applyECOFromECODelta(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response applyECOFromPart(Time theTime, Lot targetObject, String ecoNumber, String ecoName, String comment, short propagate)
	{
		return applyECOFromPart(theTime, targetObject, ecoNumber, ecoName, comment, propagate, null);
	}



	public Response applyECOFromPart(Time theTime, Lot targetObject, String ecoNumber, String ecoName,
									 String comment, short propagate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DECODelta[] ecoResults = null;

			if (isPartialProcessing(targetObject, null))
			{
				ecoResults = getServer().getProxyFactory().getFlowLotHandlingProxy().
						applyECOFromPart(targetObject.getKey(), targetObject.getTObjStatusKey(), ecoNumber,
								ecoName, propagate, toTimestamp(theTime), comment, getCurrentTrxInfo(accessPrivilege));
			} else {

				ecoResults = getServer().getProxyFactory().getLotHandlingProxy().
						applyECOFromPart(targetObject.getKey(), ecoNumber, ecoName, propagate,
								toTimestamp(theTime), comment, getCurrentTrxInfo(accessPrivilege));
			}
			Vector ecoResultsVector = new Vector();
			for (int i=0; ecoResults != null && i<ecoResults.length; i++)
			{
				ecoResultsVector.addElement(ManagerSupport.createEcoDelta(ecoResults[i], getServer()));
			}
			response.setResult(ecoResultsVector);
			targetObject.refresh();
			getServer().getTBomManager().removeObjectFromCache(targetObject.getTBomKey());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "applyECOFromPart(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response applyRuntimeBom(Time theTime, Lot targetObject, String ecoNumber, String ecoName,
									BillOfMaterials bill, boolean propagate, String memo)
	{
		return applyRuntimeBom(theTime, targetObject, ecoNumber, ecoName, bill, propagate, memo, null);
	}



	public Response applyRuntimeBom(Time theTime, Lot targetObject, String ecoNumber, String ecoName,
									BillOfMaterials bill, boolean propagate, String memo, AccessPrivilege accessPrivilege)
	{

		Response response = new Response();
		try
		{
			if ( bill == null )
			{
				throw ErrorHandling.createAlleviaException(targetObject,
						"0127", new String[] { "BillOfMaterials" });
			}

			DBom dbom = (DBom)(ManagerSupport.getData(bill));

			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeBomFromPart(targetObject.getKey(), targetObject.getTObjStatusKey(), ecoNumber,
						ecoName, dbom, propagate, toTimestamp(theTime), memo, (short)2,
							getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeBomFromPart(targetObject.getKey(), ecoNumber, ecoName, dbom, propagate,
					toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "applyRuntimeBom(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeBom(Time theTime, Lot targetObject, String name, String revision, String comment)
	{
		return changeBom(theTime, targetObject, name, revision, comment, null);
	}



	public Response changeBom(Time theTime, Lot targetObject, String name, String revision, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeBom(targetObject.getKey(), targetObject.getTObjStatusKey(),
					name, revision, toTimestamp(theTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeBom(targetObject.getKey(), name, revision, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			// Units loaded for this lot are refreshed to match the lot data just applied.
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeBom(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeBulkLotQuantity(Time theTime, Lot targetObject, BigDecimal quantity, BigDecimal lotQuantity,
										  Vector requirements, String comment)
	{
		return changeBulkLotQuantity(theTime, targetObject, quantity, lotQuantity, requirements, comment, null);
	}



	public Response changeBulkLotQuantity(Time theTime, Lot targetObject, BigDecimal quantity, BigDecimal lotQuantity,
										  Vector requirements, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DTrackable dtrackable = null;
			// Requirement items are converted to runtime BOM data objects before the call.
			DRuntimeBomItem[] dbomItems = (DRuntimeBomItem[])Converter.clientObjectVectorToDObjectArray(
				requirements, BomItem.class, DRuntimeBomItem.class);

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeBulkLotQuantity(targetObject.getKey(), targetObject.getTObjStatusKey(),
					quantity, lotQuantity, dbomItems, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeBulkLotQuantity(targetObject.getKey(), quantity, lotQuantity, dbomItems,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeBulkLotQuantity(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeExpirationTime(Time theTime, Lot targetObject, Time expirationTime, String comment)
	{
		return changeExpirationTime(theTime, targetObject, expirationTime, comment, null);
	}



	public Response changeExpirationTime(Time theTime, Lot targetObject, Time expirationTime,
										 String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeExpirationTime(targetObject.getKey(), targetObject.getTObjStatusKey(),
					(expirationTime != null) ? toTimestamp(expirationTime) : null, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeExpirationTime(targetObject.getKey(), (expirationTime != null) ?
					toTimestamp(expirationTime) : null, toTimestamp(theTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeExpirationTime(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}


	public Response changeLocation(Time theTime, Lot targetObject, Location location, String memo)
	{
		return changeLocation(theTime, targetObject, location, memo, null);
	}


	public Response changeLocation(Time theTime, Lot targetObject, Location location, String memo,
	                               AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			String locationlName = (location == null )? null: location.getName();
			DCompatibilityLot dObject = getServer().getProxyFactory().getCompatibilityProxy().
					changeLocationForLot(targetObject.getKey(), targetObject.getTObjStatusKey(),
							locationlName, toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			// The server may answer with either kind of lot, so whichever one is present is
			// applied.
			if ( dObject.getDLot() != null || dObject.getDFlowLot() != null )
			{
				ManagerSupport.setData(targetObject, dObject.getDLot() != null ? dObject.getDLot() : dObject.getDFlowLot() );
				targetObject.refreshLoadedUnits();
			}
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeLocation(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeOnHandStatus(Time theTime, Lot targetObject, int onHand, String comment)
	{
		return changeOnHandStatus(theTime, targetObject, onHand, comment, null);
	}



	public Response changeOnHandStatus(Time theTime, Lot targetObject, int onHand, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeOnHandStatus(targetObject.getKey(), targetObject.getTObjStatusKey(),
					(short)onHand, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeOnHandStatus(targetObject.getKey(), (short) onHand, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeOnHandStatus(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeOrderItem(Time theTime, Lot targetObject, OrderItem orderItem, String comment)
	{
		return changeOrderItem(theTime, targetObject, orderItem, comment, null);
	}



	public Response changeOrderItem(Time theTime, Lot targetObject, OrderItem orderItem, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			if ( orderItem == null )
			{
				throw ErrorHandling.createAlleviaException(targetObject,
						"0127", new String[] { "OrderItem" });
			}

			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeOrderItem(targetObject.getKey(), targetObject.getTObjStatusKey(),
					orderItem.getKey(), toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeOrderItem(targetObject.getKey(), orderItem.getKey(), toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeOrderItem(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changePart(Time theTime, Lot targetObject, String partNumber, String partRevision, String comment)
	{
		return changePart(theTime, targetObject, partNumber, partRevision, comment, null);
	}



	public Response changePart(Time theTime, Lot targetObject, String partNumber, String partRevision,
							   String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changePart(targetObject.getKey(), targetObject.getTObjStatusKey(), partNumber,
					partRevision, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changePart(targetObject.getKey(), partNumber, partRevision,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changePart(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changePartOnly(Time theTime, Lot targetObject, String partNumber, String partRevision, String comment)
	{
		return changePartOnly(theTime, targetObject, partNumber, partRevision, comment, null);
	}



	public Response changePartOnly(Time theTime, Lot targetObject, String partNumber, String partRevision,
								   String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changePartOnly(targetObject.getKey(), targetObject.getTObjStatusKey(), partNumber,
					partRevision, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changePartOnly(targetObject.getKey(), partNumber, partRevision,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changePartOnly(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changePriority(Time theTime, Lot targetObject, int priority, String comment)
	{
		return changePriority(theTime, targetObject, priority, comment, null);
	}



	public Response changePriority(Time theTime, Lot targetObject, int priority,
								   String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changePriority(targetObject.getKey(), targetObject.getTObjStatusKey(),
					priority, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changePriority(targetObject.getKey(), priority, toTimestamp(theTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changePriority(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeProductionLine(Time theTime, Lot targetObject, String productionLine, String comment)
	{
		return changeProductionLine(theTime, targetObject, productionLine, comment, null);
	}



	public Response changeProductionLine(Time theTime, Lot targetObject, String productionLine,
										 String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeProductionLine(targetObject.getKey(), targetObject.getTObjStatusKey(),
					productionLine, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeProductionLine(targetObject.getKey(), productionLine, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeProductionLine(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeQuantity(Time theTime, Lot targetObject, BigDecimal quantity, String comment)
	{
		return changeQuantity(theTime, targetObject, quantity, comment, null);
	}



	public Response changeQuantity(Time theTime, Lot targetObject, BigDecimal  quantity,
								   String comment,  AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable =  getServer().getProxyFactory().getLotHandlingProxy().
				changeQuantity(targetObject.getKey(), quantity, toTimestamp(theTime), comment,
				(short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeQuantity(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeRoute(Time theTime, Lot targetObject, String route,
								 String comment, boolean keepCurrentPosition)
		throws AlleviaException
	{
		return  changeRoute( theTime, targetObject, route, comment,
					 keepCurrentPosition, null);
	}



	public Response changeRoute(Time theTime, Lot targetObject, Route routeObject,
								String comment, boolean keepCurrentPosition)
		throws AlleviaException
	{
		return  changeRoute(theTime, targetObject, routeObject, comment,
										  keepCurrentPosition, null);
	}


	public Response changeRoute(Time theTime, Lot targetObject, Route routeObject,
								String comment, boolean keepCurrentPosition,
								AccessPrivilege accessPrivilege)
		throws AlleviaException
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
								changeRouteWithRouteKey(targetObject.getKey(), targetObject.getTObjStatusKey(),
														routeObject.getKey(), keepCurrentPosition,
														toTimestamp(theTime), comment, (short)2,
										                getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeRouteWithRouteKey(targetObject.getKey(),
					routeObject.getKey(), keepCurrentPosition,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeRoute(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeRoute(Time theTime, Lot targetObject, String route,
								String comment, boolean keepCurrentPosition, AccessPrivilege accessPrivilege)
		throws AlleviaException
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					changeRoute(targetObject.getKey(), targetObject.getTObjStatusKey(),
					route, keepCurrentPosition, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					changeRoute(targetObject.getKey(), route, keepCurrentPosition,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeRoute(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeToRIP(Time theTime, Lot targetObject, String comment)
	{
		return changeToRIP(theTime, targetObject, comment, null);
	}



	public Response changeToRIP(Time theTime, Lot targetObject, String comment,
								AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			// Partial-processing lots are refused with an error in the Response rather than an
			// exception, and no server call is made.
			if ( isPartialProcessing(targetObject, null) )
			{
				String [] message = { "LotChangeToRIP", targetObject.getLotTypeString(),
											targetObject.getName()};
				response.addError(new com.allevia.compatibility.client.Error(targetObject, "0234", message));
			}
			else
			{
				DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
												changeToRIP(targetObject.getKey(), toTimestamp(theTime), comment,
												(short)2, getCurrentTrxInfo(accessPrivilege));

				ManagerSupport.setData(targetObject, dtrackable);
				targetObject.refreshLoadedUnits();
			}
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeToRIP(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeToWIP(Time theTime, Lot targetObject, String comment)
	{
		return changeToWIP(theTime, targetObject, comment, null);
	}



	public Response changeToWIP(Time theTime, Lot targetObject, String comment,
								AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
											changeToWIP(targetObject.getKey(), toTimestamp(theTime),
											comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeToWIP(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeYieldInitialQuantity(Time theTime, Lot targetObject, BigDecimal initialQuantity, String comment)
	{
		return changeYieldInitialQuantity(theTime, targetObject, initialQuantity, comment, null);
	}



	public Response changeYieldInitialQuantity(Time theTime, Lot targetObject, BigDecimal initialQuantity,
											   String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			com.allevia.plantops.common.dataobjects.DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				changeYieldInitialQuantity(targetObject.getKey(), toTimestamp(theTime),
				initialQuantity, comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeYieldInitialQuantity(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response changeYieldFinishedQuantity(Time theTime, Lot targetObject, BigDecimal finishedQuantity, String comment)
	{
		return changeYieldFinishedQuantity(theTime, targetObject, finishedQuantity, comment, null);
	}



	public Response changeYieldFinishedQuantity(Time theTime, Lot targetObject, BigDecimal finishedQuantity,
												String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			com.allevia.plantops.common.dataobjects.DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				changeYieldFinishedQuantity(targetObject.getKey(), toTimestamp(theTime),
				finishedQuantity, comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeYieldFinishedQuantity(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response checkECOFromBom(Lot targetObject, String ecoNumber, String ecoName)
	{
		return checkECOFromBom(targetObject, ecoNumber, ecoName, null);
	}



	public Response checkECOFromBom(Lot targetObject, String ecoNumber, String ecoName, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DECODelta[] ecoResults = null;

			if (isPartialProcessing(targetObject, null))
			{
				ecoResults = getServer().getProxyFactory().getFlowLotHandlingProxy().
					checkECOFromBom(targetObject.getKey(), targetObject.getTObjStatusKey(),
					ecoNumber, ecoName, getCurrentTrxInfo(accessPrivilege));
			} else {

				ecoResults = getServer().getProxyFactory().getLotHandlingProxy().
					checkECOFromBom(targetObject.getKey(), ecoNumber, ecoName, getCurrentTrxInfo(accessPrivilege));
			}

			Vector ecoResultsVector = new Vector();
			for (int i=0; ecoResults != null && i<ecoResults.length; i++)
			{
				ecoResultsVector.addElement(ManagerSupport.createEcoDelta(ecoResults[i], getServer()));
			}
			response.setResult(ecoResultsVector);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "checkECOFromBom(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response checkECOFromPart(Lot targetObject, String ecoNumber, String ecoName)
	{
		return checkECOFromPart(targetObject, ecoNumber, ecoName, null);
	}



	public Response checkECOFromPart(Lot targetObject, String ecoNumber, String ecoName, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DECODelta[] ecoResults = null;

			if (isPartialProcessing(targetObject, null))
			{
				ecoResults = getServer().getProxyFactory().getFlowLotHandlingProxy().
					checkECOFromPart(targetObject.getKey(), targetObject.getTObjStatusKey(),
					ecoNumber, ecoName, getCurrentTrxInfo(accessPrivilege));
			} else {

				ecoResults = getServer().getProxyFactory().getLotHandlingProxy().
					checkECOFromPart(targetObject.getKey(), ecoNumber, ecoName, getCurrentTrxInfo(accessPrivilege));
			}

			Vector ecoResultsVector = new Vector();
			for (int i=0; ecoResults != null && i<ecoResults.length; i++)
			{
				ecoResultsVector.addElement(ManagerSupport.createEcoDelta(ecoResults[i], getServer()));
			}
			response.setResult(ecoResultsVector);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "checkECOFromPart(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response close(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String toOperation, String toStep, boolean validate)
	{
		return close(targetTime, targetObject, qtyToProcess, toOperation, toStep, validate, null);
	}



	public Response close(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
		String toOperation, String toStep, boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					close(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					toOperation, (!validate), toTimestamp(theTime), toStep, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					close(targetObject.getKey(), toOperation, (!validate), toTimestamp(theTime),
					toStep, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "close(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response completeAtOperation(Time theTime, Lot targetObject, String toOperation,
		String toStep, String memo, boolean sendToOnHand)
	{
		return completeAtOperation(theTime, targetObject, toOperation, toStep, memo, sendToOnHand, null);
	}



	public Response completeAtOperation(Time theTime, Lot targetObject, String toOperation,
		String toStep, String memo, boolean sendToOnHand, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DCompatibilityLot dObject = getServer().getProxyFactory().getCompatibilityProxy().
											completeAtOperationForLot(targetObject.getKey(),
											targetObject.getTObjStatusKey(), new BigDecimal(-1),
											toOperation, toStep, !sendToOnHand, toTimestamp(theTime),
											memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			// The server may answer with either kind of lot, so whichever one is present is
			// applied.
			if ( dObject.getDLot() != null )
				ManagerSupport.setData(targetObject, dObject.getDLot() );
			else
				ManagerSupport.setData(targetObject, dObject.getDFlowLot() );

			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "completeAtOperation(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response completeAtRouteStep(Time targetTime, Lot targetObject,
		BigDecimal qtyToProcess, String toOperation,
		String toStep, String memo, boolean validate)
	{
		return completeAtRouteStep(targetTime, targetObject, qtyToProcess, toOperation, toStep, memo, validate, null);
	}



	public Response completeAtRouteStep(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
										String toOperation, String toStep, String memo,
		                                boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					completeAtRouteStep(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					toOperation, toStep, (!validate), toTimestamp(theTime), memo, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {
				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					completeAtRouteStep(targetObject.getKey(), toOperation, toStep, (!validate),
					toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();

		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "completeAtRouteStep(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response completeAtStepAtWorkCenter(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String toOperation, String toStep, Vector toWorkCenters,
		String resolveNullWorkCenter, String memo,
		String notOnHandReason, boolean validate)
	{
		return completeAtStepAtWorkCenter(targetTime, targetObject, qtyToProcess,
		                           toOperation, toStep, toWorkCenters,
		                           resolveNullWorkCenter, memo,
		                           notOnHandReason, validate, null);
	}



	public Response completeAtStepAtWorkCenter(Time theTime, Lot targetObject, BigDecimal  qtyToProcess,
										String toOperation, String toStep, Vector toWorkCenters,
										String resolveNullWorkCenter, String memo,
										String notOnHandReason, boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			// Work-center objects are reduced to their keys for the proxy call.
			long[] keyList = Converter.keyedVectorToLongArray(toWorkCenters);
			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					completeAtStepAtWorkCenter(targetObject.getKey(), targetObject.getTObjStatusKey(),
					qty, toOperation, toStep, keyList, resolveNullWorkCenter,
					memo, (!validate), toTimestamp(theTime), notOnHandReason, (short)2,
						getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					completeAtStepAtWorkCenter(targetObject.getKey(), toOperation, toStep, keyList,
					resolveNullWorkCenter, memo, (!validate), toTimestamp(theTime), notOnHandReason, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "completeAtStepAtWorkCenter(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response completeRoute(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String memo, String notOnHandReason, boolean sendToOnHand)
	{
		return completeRoute(targetTime, targetObject, qtyToProcess, memo, notOnHandReason, sendToOnHand, null);
	}



	public Response completeRoute(Time theTime, Lot targetObject, BigDecimal  qtyToProcess,
								  String memo, String notOnHandReason, boolean sendToOnHand,
								  AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					completeRoute(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					memo, (!sendToOnHand), toTimestamp(theTime), notOnHandReason, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					completeRoute(targetObject.getKey(), memo, !sendToOnHand,
					toTimestamp(theTime), notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "completeRoute(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Lot createLot(String name)
	{
		// The lot is built with no data object, then given a local key from getNextNewKey. It
		// exists only in the cache until saveLot stores it.
		Lot lot = ManagerSupport.createLot(null, getServer());

		DTrackable dlot = ManagerSupport.getData(lot);
		dlot.setKey(getNextNewKey());
		dlot.setName(name);

		addObjectToCache(lot);
		return lot;
	}



	public Response createOutputLots(Time theTime, Lot targetObject,  OutputLotInfo [] outputLots,  BigDecimal qtyToProcess,
							   String comment)
	{
		return createOutputLots(theTime, targetObject, outputLots, qtyToProcess, comment, null);
	}



	public Response createOutputLots(Time theTime, Lot targetObject,  OutputLotInfo [] outputLots,  BigDecimal qtyToProcess,
							   String comment, AccessPrivilege accessPrivilege)
	{

		Response response = new Response();

		try
		{

			DOutputLotInfo [] dOutputLotsInfo = (DOutputLotInfo []) Converter.clientObjectArrayToDObjectArray
					(outputLots, OutputLotInfo.class, DOutputLotInfo.class);

			DLot[] dLots = null;

			if (isPartialProcessing(targetObject, null))
			{
				dLots = getServer().getProxyFactory().getFlowLotHandlingProxy().
					createOutputLots(targetObject.getKey(), targetObject.getTObjStatusKey(),
					dOutputLotsInfo, qtyToProcess,  toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dLots = getServer().getProxyFactory().getLotHandlingProxy().
					createOutputLots(targetObject.getKey(), dOutputLotsInfo, qtyToProcess,
					toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			Lot [] lot = (Lot [])createObjectsArray(dLots, com.allevia.compatibility.client.Lot.class);
			response.setResult(lot);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "createOutputLots(...)");
			response = toResponse(exception, targetObject);
		}

		return response;
	}



	public Response createStandAloneLot(Time theTime, String name, int quantity, String partNumber,
		String partRevision, String location, String ownder, String carrier,
		boolean onHand, int lotType, Time expirationTime, String comment)
	{
		return createStandAloneLot(theTime, name, quantity, partNumber, partRevision, location,
									ownder, carrier, onHand, lotType, expirationTime, comment, null);
	}



	public Response createStandAloneLot(Time theTime, String name, int quantity, String partNumber,
		String partRevision, String location, String ownder, String carrier,
		boolean onHand, int lotType, Time expirationTime, String comment,
		AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DLotReturnData newlotReturnData = getServer().getProxyFactory().getLotHandlingProxy().
				createStandAloneLot(name, DataConverter.toDecimal(quantity), partNumber, partRevision, location, ownder,
				carrier, onHand, lotType, (expirationTime != null ? toTimestamp(expirationTime) : null),
				toTimestamp(theTime), comment, (short)2, (short)2, getCurrentTrxInfo(accessPrivilege));

			Lot newLot = (Lot)addObjectToCache(createObject(newlotReturnData.getDLot()));

			Vector units = (Vector) getServer().getUnitManager().addObjectsToCache(
				getServer().getUnitManager().createObjects(newlotReturnData.getDUnits()));

			// The result holds two elements: the new lot at index 0 and a Vector of its units at
			// index 1.
			Vector result = new Vector(2);
			result.addElement(newLot);
			result.addElement(units);
			response.setResult(result);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "createStandAloneLot(" + name + ")");
			// There is no target lot yet, so the error Response is built without one.
			response = toResponse(exception);
		}
		return response;
	}


	public Response createStandAloneUnserializedLot(Time theTime, String name, int quantity, String partNumber,
		String partRevision, BillOfMaterials bill, boolean onHand, String comment,
		int lotType, Time expirationTime, String operation)
	{
		return createStandAloneUnserializedLot(theTime, name, quantity, partNumber, partRevision, bill, onHand, comment,
									lotType, expirationTime, operation, null);
	}



	public Response createStandAloneUnserializedLot(Time theTime, String name, int quantity, String partNumber,
		String partRevision, BillOfMaterials bill, boolean onHand, String comment, int lotType,
		Time expirationTime, String operation, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DBom dbill = bill != null ? (DBom)ManagerSupport.getData(bill) : null;
			DLot newLot = getServer().getProxyFactory().getLotHandlingProxy().
				createStandAloneUnserializedLot(name, DataConverter.toDecimal(quantity), partNumber,
				partRevision, dbill, onHand, comment, lotType,
				(expirationTime != null ? toTimestamp(expirationTime) : null), toTimestamp(theTime),
				operation, (short)2, getCurrentTrxInfo(accessPrivilege));

			response.setResult((Lot)addObjectToCache(createObject(newLot)));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "createStandAloneUnserializedLot(" + name + ")");
			response = toResponse(exception);
		}
		return response;
	}



	public Response decrementQuantityConsumed(Time theTime, Lot targetObject, BigDecimal quantity, String comment)
	{
		return decrementQuantityConsumed(theTime, targetObject, quantity, comment, null);
	}



	public Response decrementQuantityConsumed(Time theTime, Lot targetObject, BigDecimal quantity,
											  String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					decrementQuantityConsumed(targetObject.getKey(), targetObject.getTObjStatusKey(),
					quantity, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					decrementQuantityConsumed(targetObject.getKey(), quantity, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "decrementQuantityConsumed(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response destructiveSample(Time theTime, Lot targetObject, String nextOperation, String memo)
	{
		return destructiveSample(theTime, targetObject, nextOperation, memo, null);
	}



	public Response destructiveSample(Time theTime, Lot targetObject, String nextOperation,
									  String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				destructiveSample(targetObject.getKey(), nextOperation, toTimestamp(theTime),
				memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "destructiveSample(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response finish(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String memo, String notOnHandReason, boolean sendToOnHand)
	{
		return finish(targetTime, targetObject, qtyToProcess,
			           memo,  notOnHandReason,  sendToOnHand, null);
	}


	public Response finish(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
						   String memo, String notOnHandReason, boolean sendToOnHand, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);
			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
						finish(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
								memo, (!sendToOnHand), toTimestamp(theTime), notOnHandReason, (short)2,
								getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
						finish(targetObject.getKey(), memo, !sendToOnHand, toTimestamp(theTime),
								notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "finish(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Lot getHdbLot(long lotKey, int timeColumnNumber)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Lot hdbLot = null;

		LotFilter hdbLotFilter = new com.allevia.compatibility.client.LotFilter(getServer());
		hdbLotFilter.setObjectSource((short)3);
		// The number given as timeColumnNumber is applied as a site-number filter.
		hdbLotFilter.forSiteNumberEqualTo(timeColumnNumber);
		hdbLotFilter.forLotKeyEqualTo(lotKey);
		hdbLotFilter.setMaxRows(1);


		java.util.List objColl = getObjects(hdbLotFilter);
		// Returns null unless exactly one row comes back. Max rows is 1, so this means an empty
		// result.
		if (objColl != null && objColl.size() == 1)
		{
			hdbLot = (Lot)(objColl.get(0));
		}

		return hdbLot;
	}



	public Vector getIncompleteLots(String partNumber)
	{
		try {

			LotFilter lotFilter = new LotFilter(getServer());
			OrderItemFilter itemFilter = new OrderItemFilter(getServer());

			itemFilter.forPartNumberEqualTo(partNumber);
			// Order items are matched by part number, and lots are then searched through those
			// order items. Closed lots are excluded.
			itemFilter.addAttributeComparison((short)22, (short)4, (short)21);

			lotFilter.addSearchBy((short)45, (short)2, (short)2, itemFilter);

			lotFilter.forStatusNotEqualTo("Closed");

			return new Vector(getObjects(lotFilter));

		} catch (Exception exception)
		{
			EventLog.logException(exception, this, "getIncompleteLots(" + partNumber + ")");
			// Any failure is logged and returns an empty Vector rather than throwing.
			return new Vector();
		}
	}



	public Vector getIncompleteLots(String bomName, String bomRevision)
	{
		try {

			LotFilter lotFilter = new LotFilter(getServer());
			OrderItemFilter itemFilter = new OrderItemFilter(getServer());

			itemFilter.forBomNameEqualTo(bomName);
			itemFilter.forBomRevisionEqualTo(bomRevision);
			itemFilter.addAttributeComparison((short)22, (short)4, (short)21);

			lotFilter.addSearchBy((short)45, (short)2, (short)2, itemFilter);

			lotFilter.forStatusNotEqualTo("Closed");

			return new Vector(getObjects(lotFilter));

		} catch (Exception exception)
		{
			EventLog.logException(exception, this, "getIncompleteLots(" + bomName + "," + bomRevision + ")");
			return new Vector();
		}
	}



	public Vector getLoadedLotsForOrder(long orderKey)
	{
		Vector lotsForOrder = new Vector();
		// Only the cache is scanned; no server query is made. A key of zero or less returns an
		// empty Vector.
		if (orderKey > 0l)
		{
			java.util.List cachedLots = getCachedObjects();
			Lot currentLot = null;
			for (java.util.Iterator iter = cachedLots.iterator(); iter.hasNext(); )
			{
				currentLot = (Lot)iter.next();
				if (currentLot.getOrderKey() == orderKey)
					lotsForOrder.addElement(currentLot);
			}
		}
		return lotsForOrder;
	}



	public Lot getLotIfLoaded(long key)
	{
		Lot lot = null;
		// Only the cache is scanned. A key of zero or less, or a miss, returns null.
		if (key > 0l)
		{
			java.util.List cachedLots = getCachedObjects();
			Lot currentLot = null;
			for (java.util.Iterator iter = cachedLots.iterator(); iter.hasNext(); )
			{
				currentLot = (Lot)iter.next();
				if (currentLot.getKey() == key)
				{
					lot = currentLot;
					break;
				}
			}
		}
		return lot;
	}



	public Response hold(Time theTime, Lot targetObject, String nextOperation, String memo)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return hold(theTime, targetObject, nextOperation, memo, null);
	}



	public Response hold(Time theTime, Lot targetObject, String nextOperation, String memo,
						 AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					hold(targetObject.getKey(), targetObject.getTObjStatusKey(), nextOperation,
					toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					hold(targetObject.getKey(), nextOperation, toTimestamp(theTime), memo,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "hold(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response incrementQuantityConsumed(Time theTime, Lot targetObject, BigDecimal quantity, String comment)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return incrementQuantityConsumed(theTime, targetObject, quantity, comment, null);
	}



	public Response incrementQuantityConsumed(Time theTime, Lot targetObject, BigDecimal quantity,
											  String comment, AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					incrementQuantityConsumed(targetObject.getKey(), targetObject.getTObjStatusKey(),
					quantity, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					incrementQuantityConsumed(targetObject.getKey(), quantity, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "incrementQuantityConsumed(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response mergeLot(Time targetTime, Lot targetObject, Lot lotToDestroy, String memo)
	{
		return mergeLot(targetTime, targetObject, lotToDestroy, memo, null);
	}



	public Response mergeLot(Time theTime, Lot targetObject, Lot lotToDestroy,
							 String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtorg[] = null;

			// The flow-lot merge is used only when both lots qualify for partial processing. If
			// only one qualifies, the plain lot proxy gets the call.
			if (isPartialProcessing(targetObject, null) &&
				isPartialProcessing(lotToDestroy, null))
			{
				dtorg = getServer().getProxyFactory().getFlowLotHandlingProxy().
					mergeLot(targetObject.getKey(), targetObject.getTObjStatusKey(),
					lotToDestroy.getKey(), lotToDestroy.getTObjStatusKey(),toTimestamp(theTime),
					memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtorg = getServer().getProxyFactory().getLotHandlingProxy().
					mergeLot(targetObject.getKey(), lotToDestroy.getKey(), toTimestamp(theTime),
					memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			// The proxy result is expected to hold the surviving lot at index 0 and the destroyed
			// lot at index 1.
			ManagerSupport.setData(targetObject, dtorg[0]);
			ManagerSupport.setData(lotToDestroy, dtorg[1]);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "mergeLot(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}


	public Response mergeUnit(Time targetTime, Lot targetObject, Unit unitToDestroy, String memo)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return mergeUnit( targetTime,  targetObject,  unitToDestroy,  memo, null);
	}



	public Response mergeUnit(Time theTime, Lot targetObject, Unit unitToDestroy,
							  String memo, AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Response response = new Response();
		try
		{
			DTrackable dtorg = getServer().getProxyFactory().getLotHandlingProxy().
				mergeUnit(targetObject.getKey(), unitToDestroy.getKey(), toTimestamp(theTime),
				memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtorg);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "mergeUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response open(Time theTime, Lot targetObject, String toOperation, String memo)
	{
		return open(theTime, targetObject, toOperation, memo, null);
	}



	public Response open(Time theTime, Lot targetObject, String toOperation,
						 String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			// Partial-processing lots cannot be opened. The error goes into the Response, not
			// thrown.
			if ( isPartialProcessing(targetObject, null) )
			{
				String [] message = { "LotOpen", targetObject.getLotTypeString(),
											targetObject.getName()};
				response.addError(new com.allevia.compatibility.client.Error(targetObject, "0234", message));
			}
			else
			{

				DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					open(targetObject.getKey(), toOperation, toTimestamp(theTime), memo,
					(short)2, getCurrentTrxInfo(accessPrivilege));

				ManagerSupport.setData(targetObject, dtrackable);
				targetObject.refreshLoadedUnits();
				getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
			}
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "open(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response pause(Time theTime, Lot targetObject, String nextOperation, String memo)
	{
		return pause(theTime, targetObject, nextOperation, memo, null);
	}



	public Response pause(Time theTime, Lot targetObject, String nextOperation,
						  String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
										pause(targetObject.getKey(), nextOperation, toTimestamp(theTime),
										memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable );
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "pause(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response quarantine(Time theTime, Lot targetObject, String nextOperation, String memo)
	{
		return quarantine(theTime, targetObject, nextOperation, memo, null);
	}



	public Response quarantine(Time theTime, Lot targetObject, String nextOperation,
							   String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					quarantine(targetObject.getKey(), targetObject.getTObjStatusKey(),
					nextOperation, toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					quarantine(targetObject.getKey(), nextOperation, toTimestamp(theTime),
					memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "quarantine(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response receiveBulkLot(Time targetTime, String targetObjectName, BigDecimal quantity,
		Part part, boolean secondary, Route route, Carrier carrier, String comment)
	{
		return receiveBulkLot(targetTime, targetObjectName, quantity, part, secondary, route, carrier, comment, null);
	}



	public Response receiveBulkLot(Time theTime, String targetObjectName, BigDecimal quantity,
								   Part part, boolean secondary, Route route, Carrier carrier,
								   String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			String partNumber = (part == null) ? null : part.getPartNumber();
			String partRevision = (part == null) ? null : part.getPartRevision();
			String routeName = (route == null) ? null : route.getName();
			String carrierName = (carrier == null) ? null : carrier.getName();

			DLot dlot = getServer().getProxyFactory().getLotHandlingProxy().
				receiveBulkLot(targetObjectName, quantity, partNumber, partRevision,
				secondary, routeName, carrierName, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			response.setResult((Lot)addObjectToCache(createObject(dlot)));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "receiveBulkLot(" + targetObjectName + ")");
			response = toResponse(exception);
		}
		return response;
	}



	public Response receiveLot(Time theTime, String targetObjectName, BigDecimal quantity,
		Part part, boolean secondary, Route route, Carrier carrier, String comment)
	{
		return receiveLot(theTime, targetObjectName, quantity, part, secondary, route, carrier, comment, null);
	}




	public Response receiveLot(Time theTime, String targetObjectName, BigDecimal quantity,
                               Part part, boolean secondary, Route route, Carrier carrier,
                               String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			String partNumber = (part == null) ? null : part.getPartNumber();
			String partRevision = (part == null) ? null : part.getPartRevision();
			String routeName = (route == null) ? null : route.getName();
			String carrierName = (carrier == null) ? null : carrier.getName();

			DLot dlot = getServer().getProxyFactory().getLotHandlingProxy().
				receiveLot(targetObjectName, quantity, partNumber, partRevision,
				secondary, routeName, carrierName, toTimestamp(theTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));

			Lot lot = (Lot)addObjectToCache(createObject(dlot));
			response.setResult(lot);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "receiveLot(" + targetObjectName + ")");
			response = toResponse(exception);
		}
		return response;
	}



	public void refreshIfLoaded(long key)
	{
		// Refresh failures are swallowed, so callers never see an exception from this method.
		try
		{
			Lot lot = getLotIfLoaded(key);
			if (lot != null)
				refresh(lot);
		}
		catch (Exception ignored)
		{
		}
	}



	public Response release(Time theTime, Lot targetObject, String nextOperation, String memo)
	{
		return release(theTime, targetObject, nextOperation, memo, null);
	}



	public Response release(Time theTime, Lot targetObject, String nextOperation,
							String memo, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					release(targetObject.getKey(), targetObject.getTObjStatusKey(), nextOperation,
					toTimestamp(theTime), memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					release(targetObject.getKey(), nextOperation, toTimestamp(theTime),
					memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "release(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response restart(Time theTime, Lot targetObject, String memo)
	{
		return restart( theTime, targetObject, memo, null);
	}



	public Response restart(Time theTime, Lot targetObject, String memo,
							AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
									restart(targetObject.getKey(), toTimestamp(theTime),
									memo, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "restart(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Vector saveLot(Time targetTime, Lot targetObject, String reasonCode)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return saveLot(targetTime, targetObject, reasonCode, null);
	}



	public Vector saveLot(Time createDate, Lot targetObject, String reasonCode, AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Vector unitsVector = new Vector();
		try
		{
			DTrackable dtrackable = ManagerSupport.getData(targetObject);

			// A new lot is held in the cache under a temporary key from createLot. It is removed
			// before saving so it can be added back under the key returned by the server.
			if (targetObject.isNew())
			{
				removeObjectFromCache(targetObject);
			}

			DUnit [] newunitsInfo = null;

			if (isPartialProcessing(targetObject, null))
			{
				DFlowLot dflowlot = getServer().getProxyFactory().getFlowLotHandlingProxy().
					saveFlowLot((DFlowLot)dtrackable, toTimestamp(createDate), reasonCode, (short)2,
					getCurrentTrxInfo(accessPrivilege));
				ManagerSupport.setData(targetObject, dflowlot);
			} else {

				DLotReturnData dlotReturnData = getServer().getProxyFactory().getLotHandlingProxy().
					saveLot((DLot)dtrackable, toTimestamp(createDate), reasonCode, (short)2,
					(short)2, getCurrentTrxInfo(accessPrivilege));
				ManagerSupport.setData(targetObject, dlotReturnData.getDLot());
				newunitsInfo = dlotReturnData.getDUnits();
			}

			// Only the plain-lot save returns units, so on the flow-lot path this stays null and
			// the method returns an empty Vector.
			if (newunitsInfo != null)
			{
				unitsVector = (Vector) getServer().getUnitManager().addObjectsToCache(
							   getServer().getUnitManager().createObjects(newunitsInfo));
			}

			// The lot goes back into the cache only after a successful save. On failure, a new lot
			// stays out of the cache.
			addObjectToCache(targetObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "saveLot(" + targetObject.getKey() + ")");
			throw toAlleviaException(exception, targetObject);
		}
		return unitsVector;
	}



	public Response serialize(Time theTime, Lot targetObject, String toOperation, boolean useSequence)
	{
		return serialize(theTime, targetObject, toOperation, useSequence, null);
	}



	public Response serialize(Time theTime, Lot targetObject, String toOperation,
							  boolean useSequence, AccessPrivilege accessPrivilege)
	{

		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				serialize(targetObject.getKey(), useSequence, toTimestamp(theTime),
				toOperation, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "serialize(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response serialize(Time theTime, Lot targetObject, String toOperation, boolean useSequence,
							  Vector newSerialNumbers, boolean useSymbolic)
	{
		return serialize(theTime, targetObject, toOperation, useSequence, newSerialNumbers, useSymbolic, null);
	}



	public Response serialize(Time theTime, Lot targetObject, String toOperation, boolean useSequence,
							  Vector newSerialNumbers, boolean useSymbolic, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			String[] newSerialNumbersArray = Converter.stringVectorToStringArray(newSerialNumbers);

			DTrackable dtrackable =  getServer().getProxyFactory().getLotHandlingProxy().
									 serializeWithSerialNumbers(targetObject.getKey(), useSequence,
									 newSerialNumbersArray, useSymbolic, toTimestamp(theTime),
									 toOperation, (short)2, getCurrentTrxInfo( accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "serialize(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response serializeOneUnit(Time targetTime, Lot targetObject, String toOperation,
		String newSerialNumber, boolean useSymbolicNumber)
	{

		return serializeOneUnit(targetTime, targetObject, toOperation, newSerialNumber, useSymbolicNumber, null);

	}



	public Response serializeOneUnit(Time theTime, Lot targetObject, String toOperation, String newSerialNumber,
		boolean useSymbolicNumber, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable newTrackable = null;
			DUnit unit = null;
			if (isPartialProcessing(targetObject, null))
			{
				DFlowLotReturnData dlretFlow = getServer().getProxyFactory().
					getFlowLotHandlingProxy().serializeOneUnit(targetObject.getKey(),
					targetObject.getTObjStatusKey(), toOperation, useSymbolicNumber,
					toTimestamp(theTime), newSerialNumber, (short)2, (short)2,
					getCurrentTrxInfo(accessPrivilege));
				newTrackable = dlretFlow.getDFlowLot();
				// Only the first returned unit is used. The array must be non-empty, or the
				// exception becomes an error Response.
				unit = dlretFlow.getDUnits()[0];
			} else {

				DLotReturnData data =  getServer().getProxyFactory().
					getLotHandlingProxy().serializeOneUnit(targetObject.getKey(),
					toOperation, useSymbolicNumber, toTimestamp(theTime), newSerialNumber,
					(short)2, (short)2, getCurrentTrxInfo(accessPrivilege));

				newTrackable = data.getDLot();
				unit = data.getDUnits()[0];
			}
			ManagerSupport.setData(targetObject, newTrackable);

			response.setResult((Unit)getServer().getUnitManager().addObjectToCache(
						getServer().getUnitManager().createObject(unit)));
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "serializeOneUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response scrap(Time theTime, Lot targetObject, String memo, String notOnHandReason)
	{
		return scrap(theTime, targetObject, memo, notOnHandReason, null);
	}



	public Response scrap(Time theTime, Lot targetObject, String memo,
						  String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			// Partial-processing lots cannot be scrapped. The error goes into the Response, not
			// thrown.
			if ( isPartialProcessing(targetObject, null) )
			{
				String [] message = { "LotScrap", targetObject.getLotTypeString(),
											targetObject.getName()};
				response.addError(new com.allevia.compatibility.client.Error(targetObject, "0234", message));
			}
			else
			{
				DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					scrap(targetObject.getKey(),  memo,  toTimestamp(theTime), notOnHandReason,
					(short)2, getCurrentTrxInfo(accessPrivilege));

				ManagerSupport.setData(targetObject, dtrackable);
				targetObject.refreshLoadedUnits();
			}
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "scrap(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response ship(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String memo, String notOnHandReason, boolean sendToOnHand)
	{
		return ship(targetTime, targetObject, qtyToProcess, memo, notOnHandReason, sendToOnHand, null);
	}



	public Response ship(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
						 String memo, String notOnHandReason, boolean sendToOnHand,
						 AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{


			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{

				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					ship(targetObject.getKey(), targetObject.getTObjStatusKey(), qty, memo,
					(!sendToOnHand), toTimestamp(theTime), notOnHandReason, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {
				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					ship(targetObject.getKey(), memo, !sendToOnHand, toTimestamp(theTime),
					notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();

			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "ship(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response splitLot(Time targetTime, Lot targetObject, String newName, BigDecimal newQuantity, String comment)
	{
		return splitLot(targetTime, targetObject, newName, newQuantity, comment, null);
	}



	public Response splitLot(Time theTime, Lot targetObject, String newName, BigDecimal newQuantity,
							 String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable[] dtrackarr = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackarr = getServer().getProxyFactory().getFlowLotHandlingProxy().
					splitLot(targetObject.getKey(), targetObject.getTObjStatusKey(),
					newName, newQuantity, toTimestamp(theTime), comment, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				dtrackarr = getServer().getProxyFactory().getLotHandlingProxy().
					splitLot(targetObject.getKey(), newName, newQuantity, toTimestamp(theTime),
					comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			// Index 0 refreshes the source lot. Index 1 is the new lot, which is created and
			// cached here.
			ManagerSupport.setData(targetObject, dtrackarr[0]);
			Lot newLot = (Lot)addObjectToCache(createObject(dtrackarr[1]));

			response.setResult(newLot);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "splitLot(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response splitUnit(Time targetTime, Lot targetObject, Unit unitToSplit, String comment)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		return splitUnit( targetTime,  targetObject,  unitToSplit,  comment, null);
	}



	public Response splitUnit(Time theTime, Lot targetObject, Unit unitToSplit,
							  String comment, AccessPrivilege accessPrivilege)
		 throws com.allevia.compatibility.client.AlleviaException
	{
		Response response = new Response();
		try
		{
			DLotReturnData dlotReturnData = getServer().getProxyFactory().getLotHandlingProxy().
											splitUnit(targetObject.getKey(), unitToSplit.getKey(),
											toTimestamp(theTime), comment, (short)2, (short)2,
											getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(targetObject, dlotReturnData.getDLot());
			// The first returned unit replaces the data of the unit that was split.
			ManagerSupport.setData(unitToSplit, dlotReturnData.getDUnits()[0]);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "splitUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response startAtOperation(Time theTime, Lot targetObject, String toOperation,
		String operationStep, boolean validate)
	{
		return startAtOperation(theTime, targetObject, toOperation, operationStep, validate, null);
	}



	public Response startAtOperation(Time theTime, Lot targetObject, String toOperation,
									 String operationStep, boolean validate, AccessPrivilege accessPrivilege)
	{

		Response response = new Response();
		try
		{
			DCompatibilityLot dObject = getServer().getProxyFactory().getCompatibilityProxy().
				startAtOperationForLot(targetObject.getKey(), targetObject.getTObjStatusKey(),
				new BigDecimal(-1), toOperation, (!validate), toTimestamp(theTime),
				operationStep, (short)2, getCurrentTrxInfo(accessPrivilege));

			// The server may answer with either kind of lot, so whichever one is present is
			// applied.
			if ( dObject.getDLot() != null )
				ManagerSupport.setData(targetObject, dObject.getDLot() );
			else
				ManagerSupport.setData(targetObject, dObject.getDFlowLot() );

			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "startAtOperation(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response startAtRouteStep(Time targetTime, Lot targetObject,
		BigDecimal qtyToProcess, String toOperation,
		String operationStep, boolean validate)
	{
		return startAtRouteStep(targetTime, targetObject, qtyToProcess, toOperation,
								operationStep, validate, null);

	}



	public Response startAtRouteStep(Time theTime, Lot targetObject,BigDecimal qtyToProcess,
									 String toOperation, String operationStep,
									 boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					startAtRouteStep(targetObject.getKey(), targetObject.getTObjStatusKey(),
						qty, toOperation, (!validate), toTimestamp(theTime),
						operationStep, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					startAtRouteStep(targetObject.getKey(), toOperation, (!validate),
					toTimestamp(theTime), operationStep, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "startAtRouteStep(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response startAtStepAtWorkCenter(Time targetTime, Lot targetObject,
		BigDecimal qtyToProcess, String toOperation, String toStep, String toWorkCenter, boolean validate)
	{
		return startAtStepAtWorkCenter(targetTime, targetObject, qtyToProcess, toOperation,
										toStep, toWorkCenter, validate, null);
	}



	public Response startAtStepAtWorkCenter(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
											String toOperation, String toStep, String toWorkCenter,
											boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					startAtStepAtWorkCenter(targetObject.getKey(), targetObject.getTObjStatusKey(),
						qty, toOperation, toStep, (!validate), toTimestamp(theTime),
							toWorkCenter, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					startAtStepAtWorkCenter(targetObject.getKey(), toOperation, toStep, (!validate),
					toTimestamp(theTime), toWorkCenter, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "startAtStepAtWorkCenter(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response startRoute(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		Route route, String memo, boolean validate)
	{
		return startRoute(targetTime, targetObject, qtyToProcess, route, memo, validate, null);
	}



	public Response startRoute(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
							   Route route, String memo, boolean validate, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);
			String routeName = (route == null) ? null : route.getName();

			DTrackable trackable = null;
			if (isPartialProcessing(targetObject, qty))

			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					startRoute(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					routeName, (!validate), toTimestamp(theTime), memo, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					startRoute(targetObject.getKey(), routeName, (!validate), toTimestamp(theTime),
					memo, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "startRoute(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoClose(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
							  String memo, String notOnHandReason)
	{
		return undoClose(targetTime, targetObject, qtyToProcess, memo, notOnHandReason, null);
	}



	public Response undoClose(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
							  String memo, String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{


			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					undoClose(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					memo, toTimestamp(theTime), notOnHandReason, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					undoClose(targetObject.getKey(), memo, toTimestamp(theTime),
					notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoClose(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoDestructiveSample(Time theTime, Lot targetObject, String memo, String notOnHandReason)
	{
		return undoDestructiveSample(theTime, targetObject, memo, notOnHandReason, null);
	}



	public Response undoDestructiveSample(Time theTime, Lot targetObject, String memo,
										  String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				undoDestructiveSample(targetObject.getKey(), memo, toTimestamp(theTime),
				notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoDestructiveSample(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoFinish(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String memo, String notOnHandReason)
	{
		return undoFinish(targetTime, targetObject, qtyToProcess, memo, notOnHandReason, null);
	}



	public Response undoFinish(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
							   String memo, String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					undoFinish(targetObject.getKey(), targetObject.getTObjStatusKey(), qty,
					memo, toTimestamp(theTime), notOnHandReason, (short)2,
					getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					undoFinish(targetObject.getKey(), memo, toTimestamp(theTime), notOnHandReason,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoFinish(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoScrap(Time theTime, Lot targetObject, String memo, String notOnHandReason)
	{
		return undoScrap(theTime, targetObject, memo, notOnHandReason, null);
	}



	public Response undoScrap(Time theTime, Lot targetObject, String memo,
							  String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
				undoScrap(targetObject.getKey(), memo, toTimestamp(theTime), notOnHandReason,
				(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(targetObject, dtrackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoScrap(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoSerialize(Time theTime, Lot targetObject, String memo, String notOnHandReason)
	{
		return undoSerialize(theTime, targetObject, memo, notOnHandReason, null);
	}



	public Response undoSerialize(Time theTime, Lot targetObject, String memo,
								  String notOnhandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			DTrackable dtrackable =  getServer().getProxyFactory().getLotHandlingProxy().
									 undoSerialize(targetObject.getKey(), memo, toTimestamp(theTime),
									 notOnhandReason, (short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(targetObject, dtrackable );
			targetObject.refreshLoadedUnits();
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoSerialize(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public Response undoSerializeOneUnit(Time targetTime, Lot targetObject, Unit unitToUndo,
		String memo, String notOnHandReason)
	{
		return undoSerializeOneUnit(targetTime, targetObject, unitToUndo, memo, notOnHandReason, null);
	}



	public Response undoSerializeOneUnit(Time theTime, Lot targetObject, Unit unitToUndo,
										  String memo, String notOnHandReason, AccessPrivilege accessPrivilege)
	{

		Response response = new Response();
		try
		{
			DTrackable dtrackable = null;

			if (isPartialProcessing(targetObject, null))
			{
				dtrackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					undoSerializeOneUnit(targetObject.getKey(), targetObject.getTObjStatusKey(),
						unitToUndo.getKey(), memo, toTimestamp(theTime), notOnHandReason, (short)2,
							getCurrentTrxInfo(accessPrivilege));

			} else {

				dtrackable = getServer().getProxyFactory().getLotHandlingProxy().
					undoSerializeOneUnit(targetObject.getKey(), unitToUndo.getKey(), memo,
					toTimestamp(theTime), notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, dtrackable);
			removeObjectFromCache(unitToUndo);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoSerializeOneUnit(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;

	}



	public Response undoShip(Time targetTime, Lot targetObject, BigDecimal qtyToProcess,
		String memo, String notOnHandReason)
	{
		return undoShip(targetTime, targetObject, qtyToProcess, memo, notOnHandReason, null);
	}



	public Response undoShip(Time theTime, Lot targetObject, BigDecimal qtyToProcess,
							 String memo, String notOnHandReason, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{

			//if the qtyToProcess is not passed in, give it the invalid value -1
			BigDecimal qty = (qtyToProcess != null) ? qtyToProcess : DataConverter.toDecimal(-1.0d);

			DTrackable trackable = null;

			if (isPartialProcessing(targetObject, qty))
			{
				trackable = getServer().getProxyFactory().getFlowLotHandlingProxy().
					undoShip(targetObject.getKey(), targetObject.getTObjStatusKey(), qty, memo,
					toTimestamp(theTime), notOnHandReason, (short)2, getCurrentTrxInfo(accessPrivilege));
			} else {

				trackable = getServer().getProxyFactory().getLotHandlingProxy().
					undoShip(targetObject.getKey(), memo, toTimestamp(theTime), notOnHandReason,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			}
			ManagerSupport.setData(targetObject, trackable);
			targetObject.refreshLoadedUnits();
			getServer().getOrderManager().refreshIfLoaded(targetObject.getOrderNumber());
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoShip(" + targetObject.getKey() + ")");
			response = toResponse(exception, targetObject);
		}
		return response;
	}



	public boolean unloadObject(Lot lot)
	{
		// Returns true only if the lot was in the cache.
		return (getAndRemoveObjectFromCache(lot) != null);
	}

}
