package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DPartialLot;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectCopier;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A lot. Reads lot attributes, quantities, yields, routing position, equipment,
 * location and history from the wrapped data object, or from the server where needed.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {

	private Order m_order = null;
	private Vector m_lotHistoryVector = null;
	private DTrackable dtrackableLot;
	
	private Vector partialLots = null;
	private AccountSupport accountSupport;

	/**
	* Retrieves a Vector of Equipment objects associated with the work center
	* on which the lot currently resides. If there no Equipment associated
	* with the work center, it returns an empty Vector.
	*
	* @see         Equipment
	* @see         WorkCenter
	*/
	public Vector getEquipment() {
		Vector v = new Vector();
		WorkCenter wc = null;
		try {
			// Failures are logged and swallowed, which yields an empty Vector, the same result as
			// a work center without equipment.
			wc = this._getWorkCenter(this.getWorkCenterKey());
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getEquipment("+this.getWorkCenterKey()+")");
		}
		if(wc != null)
			v = wc.getEquipment();
		return v;
	}


	/**
	* Returns the key of the Equipment object associated with the current lot.
	* If the lot is associated with more than one Equipment object, a -1 is
	* returned.
	*
	* @see         Equipment
	*/
	public long getEquipmentKey() {
		long result = -1;
		Vector v = this.getEquipment();
		// Zero or several pieces of equipment at the work center both give -1, so callers cannot
		// tell "none" from "ambiguous".
		if(v.size() == 1) {
			Equipment e = (Equipment)v.elementAt(0);
			result = e.getEquipmentKey();
		}
		return result;
	}


	/**
	* Returns the name of the lot's assigned Equipment objects.
	* If the lot is associated with more than one piece of equipment,
	* a null is returned.
	*
	* @see         Equipment
	*/
	public String getEquipmentName() {
		String result = null;
		Vector v = this.getEquipment();
		// Zero or several pieces of equipment both give null.
		if(v.size() == 1) {
			Equipment e = (Equipment)v.elementAt(0);
			result = e.getName();
		}
		return result;
	}


	/**
	* Gets the estimated time for this lot to finish in the present processing step.
	* Currently always returns 0.
	*
	* @return      The time for this lot to finish in the present processing step.
	*/
	public int getEstRemainingConsumeDuration() {
		return 0;
	}


	/**
	* Gets the lot's expiration time.
	* 
	* @return      The lot's expiration time.
	*              Null if no expiration time is set.
	*
	* @see         Time
	*/
	public Time getExpirationTime() {
		// toTime receives the raw extended-attribute value. An unset expiration time comes back as
		// null.
		return(Time)this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getExpirationTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getExpirationTime()
		);
	}


	/**
	* Gets all the BomItems for this lot, except for those filtered out.
	*
	* @return        All the BomItems for this lot, except for those filtered out.
	*
	* @see           BomItem
	* @see           BomItemFilter
	*/
	public Vector getFilteredBomItems(BomItemFilter filter) {
		Vector bomItems = new Vector();
		try {
			// Historical lots are read from the history store scoped by site number. Live lots are
			// read by key with the filter applied on the server side.
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbBomItems(filter, dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), filter);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getFilteredBomItems()");
		}
		return bomItems;
	}


	/**
	* Gets all finished partial lots for a flow lot.
	*
	* @return      All finished partial lots for a flow lot (Lots).
	*/
	public Vector getFinishedPartialLots() {
		Vector finishedLots = new Vector();
		Vector allLots = this.getPartialLots();
		for(int i = 0; i < allLots.size(); i++) {
			Lot lot = (Lot)allLots.elementAt(i);
			// A partial lot counts as finished once its finished time is set, whatever its
			// quantities are.
			if(lot.getFinishedTime() != null)
				finishedLots.addElement(lot);
		}
		return finishedLots;
	}


	/**
	* Gets the lot's finished time.
	* 
	* @return      The lot's finished time.
	*              Null if the lot has not been marked as finished.
	*
	* @see         Time
	*/
	public Time getFinishedTime() {
		return(Time)this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getFinishedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getFinishedTime()
		);
	}


	/**
	* Gets all incomplete checklists for this lot. A checklist counts as
	* incomplete if any of its checklist items has a check state of 0.
	*
	* @return        All incomplete checklists for this lot.
	*
	* @see           Checklist
	* @see           ChecklistTemplate
	*/
	public Vector getIncompleteChecklists() {
		Vector incompleteChecklists = new Vector();
		Enumeration checklists = this.getCreatedChecklists().elements();
		while(checklists.hasMoreElements()) {
			Checklist checklist = (Checklist)checklists.nextElement();
			Enumeration checklistItems = checklist.getChecklistItems().elements();
			while(checklistItems.hasMoreElements()) {
				ChecklistItem checklistItem = (ChecklistItem)checklistItems.nextElement();
				// Any single unchecked item (state 0) marks the whole checklist incomplete. The
				// break avoids adding the same checklist more than once.
				if(checklistItem.getCheckState() == 0) {
					incompleteChecklists.addElement(checklist);
					break;
				}
			}
		}
		return incompleteChecklists;
	}


	
	/**
	* Gets the lot's last modified time.
	* 
	* @return      The lot's last modified time.
	*
	* @see         Time
	*/
	public Time getLastModifiedTime() {
		return(Time)this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime()
		);
	}


	/**
	* Returns all the units currently loaded to this lot (Units)
	*
	* @return        All the units currently loaded to this lot (Units).
	*
	* @see			 Unit
	* 
	*/
	public Vector getLoadedUnits() {
		// Historical lots never report loaded units and skip the server call.
		return this.isHistorical() ?
			new Vector() : 
			this.getServerImpl().getUnitManager().getLoadedUnitsForLot(dtrackableLot.getKey());
	}


	/**
	* Returns a String description of the lot's current location.
	* If the lot's current location cannot be determined, a null is returned.
	* 
	* @return        A string description of the lot's current location.
	*/
	public String getLocation() {
		String locationName = null;
		try {
			// Location is resolved in a fixed priority order: carrier, box, production queue, work
			// center, production line. The first source that applies wins, even if its lookup
			// finds nothing and the result is null.
			if("Carrier".equals(this.getContainerType())) {
				Carrier carrier = (Carrier)this.getServerImpl().getCarrierManager().getObject(this.getContainerName());
				locationName = carrier != null ? carrier.getLocation() : null;
			}
			else if("Box".equals(this.getContainerType())) {
				Box box = (Box)this.getServerImpl().getBoxManager().getObject(this.getContainerName());
				locationName = box != null ? box.getLocation() : null;
			}
			else if(this.getProductionQueueName() != null) {
				ProductionQueue prodQueue = (ProductionQueue)this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				Location location = prodQueue != null ? prodQueue.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
			else if(this.getWorkCenterName() != null) {
				WorkCenter workCenter = (WorkCenter)this.getServerImpl().getWorkCenterManager().getObject(this.getWorkCenterName());
				Location location = workCenter != null ? workCenter.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
			else if(this.getProductionLineName() != null) {
				ProductionLine productionLine = (ProductionLine)this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				Location location = productionLine != null ? productionLine.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getLocation()");
		}
		return locationName;
	}


	/**
	* Gets a lot's production history. This is really the history of the various
	* operations and related information a lot goes through.
	*
	* @return        All the lot's LotHistory objects (LotHistory objects).
	*
	* @see           LotHistory
	*
	*/
	public Vector getLotHistory() {
		// The history is fetched once and cached. Later changes are not seen until the field is
		// cleared.
		if(m_lotHistoryVector == null)
			fetchLotHistory();
		return m_lotHistoryVector;
	}


	/**
	* Retrieves the LotQueueHistory objects for the lot.
	*
	* LotQueueHistory objects contain the data for lot moves.
	* 
	* @return        A collection of LotQueueHistory objects.
	*/
	public Vector getLotQueueHistory() {
		try {
			LotQueueHistoryFilter filter = new LotQueueHistoryFilter(getServer());
			filter.forLotKeyEqualTo(this.getKey());
			// Historical lots need both the historical flag and the site number to be found.
			if(this.isHistorical()) {
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(this.getSiteNumber());
			}
			return this.getServerImpl().getLotManager().retrieveFilteredQueueHistory(filter);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getLotQueueHistory()");
			// On any failure an empty list is returned, so an error looks the same as a lot
			// without queue history.
			return new Vector();
		}
	}


	/**
	* Returns the lot's ID (also known as ITS Lot #).
	*
	* @return      The lot's ID (also known as ITS Lot #).
	*/
	public long getLotKey() {
		return dtrackableLot.getKey();
	}



	/**
	* Returns the lot type.
	* 
	* @return        The lot type: 0 normal, 1 unserialized, 2 serialized,
	*				 3 bulk, 4 flow or 5 partial.
	*/
	public int getLotType() {
		// Every accessor assumes the wrapped object is either a DLot or a DFlowLot; any other
		// DTrackable would fail the DFlowLot cast in the else branch.
		if(dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getType();
		else {
			DPartialLot[] partialLots = ((DFlowLot)dtrackableLot).getPartialLots();
			// A flow lot with zero or several partial lots reports type 4 (flow). With exactly one
			// partial lot, matching tracked-object status keys mean type 1 (unserialized);
			// different keys mean type 5 (partial).
			if(partialLots == null || partialLots.length == 0 || partialLots.length > 1)
				return 4;
			else {
				long flowLotObjStatusKey = ((DFlowLot)dtrackableLot).getTrackedObjectStatusKey();
				long partialLotObjStatusKey = partialLots[0].getTrackedObjectStatusKey();
				if(flowLotObjStatusKey == partialLotObjStatusKey)
					return 1;
				else
					return 5;
			}
		}
	}


   /**
	* Returns the lot type as a localized string.
	*
	* @return        The lot type as a localized string.
	*		(The localized lot type string is retrieved from the database.
	*		If that fails, one of "Normal","Unserialized","Serialized",
	*		"Bulk","Flow" or "Partial" is returned.)
	*/
	public String getLocalizedLotTypeString() {
		String localizedLotTypeString = null;
		String methodCode = null;
		// An unknown type leaves methodCode null. The message lookup then decides the result, and
		// only an exception falls back to the plain string.
		switch(getLotType()) {
			case 0 : methodCode = "LOT_TYPE_NORMAL"; break;
			case 3 : methodCode = "LOT_TYPE_BULK"; break;
			case 4 : methodCode = "LOT_TYPE_FLOW"; break;
			case 2 : methodCode = "LOT_TYPE_SERIALIZED"; break;
			case 1 : methodCode = "LOT_TYPE_UNSERIALIZED"; break;
			case 5 : methodCode = "LOT_TYPE_PARTIAL"; break;
		}
		try {
			localizedLotTypeString = this.getServerImpl().getMessagesManager().getLocalizedTrxMessage(methodCode);
		}
		catch(Exception e) {
			localizedLotTypeString = this.getLotTypeString();
		}
		return localizedLotTypeString;
	}

	  
	  
	/**
	 * Returns the lot type as a plain string, or null for an unknown type.
	 */
	public String getLotTypeString() {
		String lotTypeString = null;
		switch(getLotType()) {
			case 0 : lotTypeString = "Normal"; break;
			case 3 : lotTypeString = "Bulk"; break;
			case 4 : lotTypeString = "Flow"; break;
			case 2 : lotTypeString = "Serialized"; break;
			case 1 : lotTypeString = "Unserialized"; break;
			case 5 : lotTypeString = "Partial"; break;
		}
		return lotTypeString;
	}



/**
	* Returns the key to the mother lot of a split or merged lot.
	* 
	* @return      The key to the mother lot of a split or a merged lot.
	*/
	public long getMotherLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
	}



	/**
	* Gets the lot's name.
	* 
	* @return      The lot's name.
	*/
	@Override
	public String getName() {
		return dtrackableLot.getName();
	}



	/**
	* Get the lot's note.
	* 
	* @return      The lot's note.
	*/
	public String getNote() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getNote();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getNote();
	}



	/**
	* Returns the order object associated with this lot.
	*
	* @return        The order associated with this lot.
	*
	* @see           Order
	*/
	public Order getOrder() {
		// The order is cached after the first successful fetch. A null result is fetched again on
		// every call.
		if(m_order == null)
			fetchOrder();
		return m_order;
	}



	/**
	* Returns the key of order associated with this lot.
	* @return     The key of the associated order, or -1 if it cannot be determined.
	*/
	public long getOrderKey() {
		Order order = getOrder();
		return order != null ? order.getKey() : -1;
	}



	/**
	* Gets the order item for this lot. This is the number of the order's specific item
	* this lot is for. For example, if the order is for three different products,
	* then this number would be 0, 1, or 2.
	*
	* @return        The lot item number within the order.
	*/
	public String getOrderItem() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOrderItem();
		else
			return((DFlowLot)dtrackableLot).getOrderItem();
	}


	/**
	* Gets the key of the order item for this lot.
	* @return   The key if found, otherwise -1
	*/
	public long getOrderItemKey() {
		Order order = this.getOrder();
		OrderItem orderItem = order != null ? order.getOrderItem(this.getOrderItem()) : null;
		// -1 covers both a missing order and an order item number that the order does not contain.
		return orderItem != null ? orderItem.getKey() : -1;
	}


	/**
	* Gets the order number of this lot's parent.
	*
	* @return        The order number of this lot's parent.
	*/
	public String getOrderNumber() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOrderNumber();
		else
			return((DFlowLot)dtrackableLot).getOrderNumber();
	}



	/**
	* Gets the key of the parent lot of the lot just created by the same IO record.
	*
	* @return        The key to this lot's parent lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotParentLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotParentLotKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotParentLotKey();
	}



	/**
	* Get the key of this lot's source lot. The source lot is actually a virtual
	* lot that is created when an IO record does a RecordBom() to link the source lot
	* with an output lot.
	*
	* @return        The key to this lot's source lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotSourceLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotSourceLotKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotSourceLotKey();
	}



	/**
	* Get the key of the TBomItem specified in the IO record to reference the new
	* lot's parent lot.
	*
	* @return        The key of the TBomItem for this lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotTBomItemKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotTBomItemKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotTBomItemKey();
	}



	/**
	* Gets the account object representing the lot's owner account.
	*
	* @return  The owner account object.
	*/

	public Account getOwnerAccount() {
		// index 2 is the owner account
		return accountSupport.getAccount(2);
	}


	/**
	* Gets the account key representing the lot's owner account.
	*
	* @return   The owner account key.
	*/
	public long getOwnerAccountKey() {
		// Index 2 of the account key array is the owner account, matching getOwnerAccount.
		return accountSupport.getAccountKeys()[2];
	}


	/**
	* Gets the part object associated with the lot.
	*
	* @return        The part object associated with the lot.
	*
	* @see           Part
	*/
	public Part getPart() {
		Part part = null;
		try {
			String partNumber = this.getPartNumber();
			String partRevision = this.getPartRevision();
			// With a revision the exact revision is loaded. Without one, the current revision of
			// the part number is loaded. With no part number the result is null.
			if(partNumber != null && partRevision != null)
				part = this.getServerImpl().getPartManager().getPart(partNumber, partRevision);
			else if(partNumber != null)
				part = this.getServerImpl().getPartManager().getCurrentPart(partNumber);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getPart()");
		}
		return part;
	}



	/**
	* Returns the part number for this lot.
	* 
	* @return      The lot's part number.
	* 
	*/
	public String getPartNumber() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getPartNumber();
		else
			return((DFlowLot)dtrackableLot).getPartNumber();
	}



	/**
	* Returns the part revision for this lot.
	* 
	* @return      The lot's part revision.
	* 
	*/
	public String getPartRevision() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getPartRevision();
		else
			return((DFlowLot)dtrackableLot).getPartRevision();
	}



	/**
	* Gets all partial lots for a flow lot, including those finished.
	*
	* @return      All partial lots for a flow lot.
	*/
	public Vector getPartialLots() {
		try {
			// type 4 is a flow lot; each partial lot is wrapped in its own copy of the flow lot
			if( (partialLots == null || partialLots.isEmpty()) && this.getLotType() == 4 ){
				partialLots = new Vector();
				DPartialLot[] dPartialLots = ((DFlowLot)dtrackableLot).getPartialLots();
				for(int i= 0; i < dPartialLots.length;i++) {
					// Each partial lot gets its own copy of the flow lot's data holding only that
					// one partial lot. This makes the wrapper report its own queue, line, reason
					// and quantity through index 0, and it typically classifies as type 1 or 5
					// rather than 4.
					DFlowLot dflow = new DFlowLot();
					DataObjectCopier.copy((DFlowLot)dtrackableLot,dflow);
					dflow.setPartialLots(new DPartialLot[] {dPartialLots[i]});
					Lot lot = ManagerSupport.createLot(dflow,getServer());
					partialLots.addElement(lot);
				}
			}
		}
		catch(Exception e ) {
			// An exception part way through leaves the Vector holding only the lots built so far.
			// Because it is then non-empty, later calls return that partial list without retrying.
			EventLog.logException(e,this,"getPartialLots()");
		}
		return partialLots;
	}




   /**
	* Gets the initial yield quantity for a lot.
	*
	* @return        The initial yield quantity for a lot.
	*/
	public BigDecimal getQuantityYieldInitial() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
	}


   /**
	* Gets the finished yield quantity for a lot.
	*
	* @return        The finished yield quantity for a lot.
	*/
	public BigDecimal getQuantityYieldFinished() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
	}




	/**
	* Returns the name of the lot's present operation. In
	* ProcessLink terms, this is the process step the lot is <EM>about</EM>
	* to perform. If the lot is waiting in a queue, null is returned and
	* getPreviousOperationName() should be called instead.
	*
	* @return        Present operation in lot's route.
	*
	*/
	public String getPresentOperationName() {
		String presentStepName;
		// Inside a queue the current operation is the one just performed, so it is reported
		// through getPreviousOperationName instead.
		if(this.getQueueName() == null)
			presentStepName = this.getCurrentOperationName();
		else
			presentStepName = null;
		return presentStepName;
	}



	/**
	* Returns the Step object associated with Lot's present processing step.
	*
	* @return        The Step in the lot's route where the lot will next
	*                end up--BEFORE a transaction occurs.
	*
	* @see           Step
	*/
	public Step getPresentRouteStep() {
		Step presentStep;
		if(this.getQueueName() == null) {
			presentStep = null;
			String presentStepName = this.getRouteStepName();
			Route route = this.getRoute();
			if(presentStepName != null && route != null)
				presentStep = route.getStep(presentStepName);
		}
		else
			presentStep = null;
		return presentStep;
	}


   /**
	* Returns the name of the step and operation the lot is about to perform.
    * If the lot is waiting in a queue, null is returned. If the step or
    * operation is unknown, "" is returned.
	*
	* @return        The current route step  + " (" + current operation + ")"
	*
	* @see           Step
	*/
	public String getPresentRouteStepAndOperationName() {
		String result;
		if(this.getQueueName() == null) {
			String presentStepName = this.getRouteStepName();
			String presentOperation = this.getCurrentOperationName();
			// Outside a queue the result is never null. It is "" unless both the step and the
			// operation are known, for example "Etch (Clean)".
			result = "";
			if(presentStepName != null && presentOperation != null)
				result = presentStepName + " (" + presentOperation + ")";
		}
		else
			result = null;
		return result;
	}


   /**
 	* Returns the name of the step the lot is <EM>about</EM>
    * to perform. If the lot is waiting in a queue, null is returned
    * and getPreviousRouteStepName() should be called instead.
	*
	* @return        The Step name in the lot's route.
	*
	* @see           Step
	*/
	public String getPresentRouteStepName() {
		String presentStepName;
		if(this.getQueueName() == null)
			presentStepName = this.getRouteStepName();
		else
			presentStepName = null;
		return presentStepName;
	}


	/**
	* Returns the name of the operation in the previous queue. This is the name
	* of the operation the lot just performed. To find out what
	* the lot is about to perform, you should call getPresentOperationName().
	*
	* @return        The name of the operation the lot just performed.
	*
	*/
	public String getPreviousOperationName() {
		String prevStepName;
		if(this.getQueueName() == null)
			prevStepName = null;
		else
			prevStepName = this.getCurrentOperationName();
		return prevStepName;
	}


    /**
	* Returns the Step object associated with the Lot's previous process step.
	* If the lot is not waiting in a queue, null is returned.
	* 
	* @return        The Step in the lot's route where the
	* lot just ended up.
    *
	* @see           Step
	*/
	public Step getPreviousRouteStep() {
		Step previousStep;
		if(this.getQueueName() == null)
			previousStep = null;
		else {
			previousStep = null;
			String previousStepName = this.getRouteStepName();
			Route route = this.getRoute();
			if(previousStepName != null && route != null)
				previousStep = route.getStep(previousStepName);
		}
		return previousStep;
	}

	  
	  /**
	* Returns the name of the step and associated operation of the previously executed Step.
	* If the lot is not waiting in a queue, null is returned. If the step or
	* operation is unknown, "" is returned.
	* 
	* @return        The previous route step  + " (" + operation + ")"
    *
	* @see           Step
	*/
	public String getPreviousRouteStepAndOperationName() {
		String result;
		if(this.getQueueName() == null)
			result = null;
		else {
			String routeStepName = this.getRouteStepName();
			String operation = this.getCurrentOperationName();
			// Inside a queue the result is "" unless both names are known. Outside a queue it is
			// null.
			result = "";
			if(routeStepName != null && operation != null)
				result = routeStepName + " (" + operation + ")";
		}
		return result;
	}


		  
	/**
	* Returns the name of the step in the previous queue. This is the name
	* of the step the lot just completed. To find out what
	* the lot is about to complete, you should call getPresentRouteStepName().
	*
	* @return        The name of the Step in the lot's route that was just
	* completed.
	*
	*/
	public String getPreviousRouteStepName() {
		String prevStepName;
		if(this.getQueueName() == null)
			prevStepName = null;
		else
			prevStepName = this.getRouteStepName();
		return prevStepName;
	}


	  /**
	* Obtains the lot priority. The higher the priority number, the higher
	* the actual priority.
	*	
	* @returns int   The priority of the lot
	*		
	*/
	public int getPriority() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getPriority();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getPriority();
	}


	/**
	* Returns the key of this lot's production line.
	*
	* @returns long  The key of this lot's production line, or -1 if not found.
	*
	*/
	public long getProductionLineKey() {
		long productionLineKey = -1;
		if(this.getProductionLineName() != null) {
			try {
				Keyed productionLine = this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				if(productionLine != null)
					productionLineKey = productionLine.getKey();
			}
			catch(Exception e) {
				EventLog.logException(e, this, "getProductionLineKey("+this.getProductionLineName()+")");
			}
		}
		return productionLineKey;
	}



	   /**
    * Returns the name of the production line associated with this lot.
    *
    * @returns String  The name of the production line associated with this lot.
    *
	*
    */
	public String getProductionLineName() {
		// For a partial lot, position data is read from its single partial-lot entry, not from the
		// flow lot. This relies on isPartial() only being true when that array has at least one
		// element.
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getProductionLineName();
		}
		else
			return dtrackableLot.getProductionLineName();
	}



	/**
	* Returns the key of the production queue associated with this lot.
	*
	* @returns long  The key of the production queue associated with this lot, or -1 if not found.
	*
	*/
	public long getProductionQueueKey() {
		long prodQueueKey = -1;
		if(this.getProductionQueueName() != null) {
			try {
				Keyed prodQueue = this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				if(prodQueue != null)
					prodQueueKey = prodQueue.getKey();
			}
			catch(Exception e) {
				EventLog.logException(e, this, "getProductionQueueKey("+this.getProductionQueueName()+")");
			}
		}
		return prodQueueKey;
	}


	/**
   	     * Returns the name of the production queue associated with this lot.
 */
	public String getProductionQueueName() {
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getProductionQueueName();
		}
		else
			return dtrackableLot.getProductionQueueName();
	}


	/**
	* Retrieves the lot's promised delivery date.
	*
	* @return      The promised delivery date.
	* 
	*/
	public Time getPromisedTime() {
		return (Time) this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getPromisedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getPromisedTime()
		);
	}


    /**
	* Returns the lot quantity.
	* 
	* @return        Returns the lot quantity.
	  * The lot quantity should not be confused
	      * with the quantity finished, quantity scrapped, etc.
	*/
    public int getQuantity() {
		 BigDecimal bigDecimal = this.getPreciseQuantity();
		 // intValue() truncates toward zero, so a quantity of 2.75 is reported as 2 and -1.5 as
		 // -1. Use getPreciseQuantity when fractions matter.
		 return bigDecimal.intValue();
    }
	  
	  

	/**
	* Returns the precise lot quantity.
	* 
	* @return                    Returns the lot quantity.
	*/
    public BigDecimal getPreciseQuantity() {
        BigDecimal quantity = null;
		// A DLot uses its own quantity. A partial lot uses the quantity of its one partial entry.
		// A plain flow lot uses the flow-level quantity.
		if(dtrackableLot instanceof DLot)
			quantity = ((DLot)dtrackableLot).getQuantity();
		else if (this.isPartial())	
			quantity = ((DFlowLot)dtrackableLot).getPartialLots()[0].getQuantity();
		else
			quantity = ((DFlowLot)dtrackableLot).getQuantity();
		
		return quantity;
		
    }


	/**
	* Retrieves the closed quantity.
	* 
	* @return      The lot's closed quantity.
	* 
	*/
	public int getQuantityClosed() {
		 BigDecimal bigDecimal = this.getPreciseQuantityClosed();
		 // The fraction is truncated, for example 3.9 closed becomes 3.
		 return bigDecimal.intValue();
	}

	 /**
    * Retrieves the lot's precise closed quantity.
    * 
    * @return      The lot's closed quantity.
    * 
    */
	public BigDecimal getPreciseQuantityClosed() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityClosed();
		else
			return((DFlowLot)dtrackableLot).getQuantityClosed();
	}


        /**
	* Gets the lot's consumed quantity.
	*
	* @return      The lot's consumed quantity.
	*/
	public double getQuantityConsumed() {
		// The double conversion can lose precision for large or finely scaled quantities.
		return getPreciseQuantityConsumed().doubleValue();
	}

	/**
	* Retrieves the lot's precise consumed quantity.
	*/
	public BigDecimal getPreciseQuantityConsumed( ) {
        BigDecimal quantity = null;
		if(dtrackableLot instanceof DLot)
			quantity = ((DLot)dtrackableLot).getQuantityConsumed();
		else
			quantity = ((DFlowLot)dtrackableLot).getQuantityConsumed();
        return quantity;
	}		 
		 
	

     /**
     * Retrieves the lot's finished quantity.
     *
     * @return      The lot's finished quantity.
     *
     */
    public int getQuantityFinished() {
		 BigDecimal bigDecimal = this.getPreciseQuantityFinished();
		 // The fraction is truncated, for example 10.5 finished becomes 10.
		 return bigDecimal.intValue();
    }


	public BigDecimal getPreciseQuantityFinished() {
		if( dtrackableLot instanceof DLot )
			return((DLot)dtrackableLot).getQuantityFinished();
		else
			return((DFlowLot ) dtrackableLot).getQuantityFinished();
	}

	 /**
	 * Retrieves the lot's sampled quantity.
	 *
	 * @return      The lot's sampled quantity.
	 *
	 */
	public int getQuantitySampled() {
		BigDecimal bigDecimal = this.getPreciseQuantitySampled();
		return bigDecimal.intValue();
	}

	public BigDecimal getPreciseQuantitySampled() {
		if( dtrackableLot instanceof DLot )
			return ((DLot)dtrackableLot).getQuantityDestructiveSampled();
		else
			return DataConverter.toDecimal("0.0");
	}
		
	 /**
	 * Retrieves the lot's scrapped quantity.
	 *
	 * @return      The lot's scrapped quantity.
	 *
	 */
	public int getQuantityScrapped() {
		 BigDecimal bigDecimal = this.getPreciseQuantityScrapped();
		 // The fraction is truncated in the same way as the other int quantity accessors.
		 return bigDecimal.intValue();
	}

	 /**
	 * Retrieves the lot's precise scrapped quantity.
	 *
	 * @return      The lot's scrapped quantity.
	 *
	 */
	public BigDecimal getPreciseQuantityScrapped() {
		if( dtrackableLot instanceof DLot )
			return((DLot)dtrackableLot).getQuantityScrapped();
		else
			return((DFlowLot)dtrackableLot).getQuantityScrapped();
	}		
		
		

	/**
	* Retrieves the lot's quantity that have been serialized.
	*
	* @return      The lot's quantity of units.
	*/
	public BigDecimal getQuantitySerialized() {
		return getPreciseQuantitySerialized();
	}

	/**
	* Retrieves the lot's precise serialized quantity.
	*
	* @return      The lot's quantity of units.
	*/
	public BigDecimal getPreciseQuantitySerialized() {
		if( dtrackableLot instanceof  DLot )
			return((DLot) dtrackableLot).getQuantitySerialized();
		else
			return((DFlowLot)dtrackableLot).getQuantitySerialized();
	}


	/**
	* Retrieves the lot's shipped quantity.
	*
	* @return      The lot's shipped quantity.
	*
	*/
	public int getQuantityShipped() {
		BigDecimal bigDecimal = this.getPreciseQuantityShipped();
		// The fraction is truncated, for example 7.2 shipped becomes 7.
		return bigDecimal.intValue();
	}

	  /**
	* Retrieves the lot's precise shipped quantity.
	*
	* @return      The lot's shipped quantity.
	*
	*/
	public BigDecimal getPreciseQuantityShipped() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityShipped();
		else
			return((DFlowLot)dtrackableLot).getQuantityShipped();
	}


	 /**
	* Retrieves the lot's consumed scrapped quantity.
	*
	* @return      The lot's consumed scrapped quantity.
	*
	*/
	public int getQuantityScrappedConsumed() {
		BigDecimal bigDecimal = this.getPreciseQuantityScrappedConsumed();
		// The fraction is truncated, for example 0.6 becomes 0.
		return bigDecimal.intValue();
	}

	/**
	* Retrieves the lot's precise consumed scrapped quantity.
	*
	* @return      The lot's scrapped quantity consumed.
	*
	*/
	public BigDecimal getPreciseQuantityScrappedConsumed() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityScrappedConsumed();
		else	
			return((DFlowLot)dtrackableLot).getQuantityScrappedConsumed();
	}

/**
	* Returns the current queue in the lot's route.
	*
	* @return        The Queue in the lot's route where the lot is waiting. If
	                 the lot has no route, null is returned.
	*
	* @see           Queue
	*/
	public Queue getQueue() {
		Queue queue = null;
		Route route = this.getRoute();
		if(route != null)
			queue = route.getQueue(this.getQueueName());
		return queue;
	}



	/**
	* Returns the key of this lot's current queue.
	*
	* @return      The queue key the lot is currently waiting in, or -1 if there is none.
	*/
	public long getQueueKey() {
		long queueKey = -1;
		Queue queue = this.getQueue();
		if(queue != null)
			queueKey = queue.getKey();
		return queueKey;
	}


    /**
	* Returns the current queue name in the lot's route.
	*
	* @return        The Name of the Queue in the lot's route where the lot is waiting. If
	                 the lot is not currently waiting in a queue at the time of the
	                 method call, null is returned.
	*
		*/
	public String getQueueName()
	  {
	  // Every present/previous step and operation accessor branches on this value. A null queue
	  // name means the lot is about to perform its step; a non-null name means it is waiting after
	  // finishing it.
	  if( this.isPartial() )
		return(((DFlowLot)dtrackableLot).getPartialLots()[0].getQueueName());
	   else 
			return dtrackableLot.getQueueName();

	  }

	  
		
		
   /**
	* Returns the reason why this lot is on hold.
	*
	* @return        The reason why this lot is on hold.
	*/
	public String getReason() {
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getReason();
		}
		else
			return dtrackableLot.getReason();
	}

	  

        /**
	* Returns all of the bomItems that were recorded to this lot.
	*
	* @return        Returns all of the bomItems that were recorded to this lot.
	*
	* @see           BomItem
	*/
	public Vector getRecordedBomItems() {
		Vector bomItems = null;
		try {
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbRecordedBomItems(dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getRecordedBomItems(dtrackableLot.getKey());
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getRecordedBomItems("+dtrackableLot.getKey()+")");
			// Failures give an empty Vector, so callers never receive null.
			bomItems = new Vector();
		}
		return bomItems;
	}


	/**
	* Returns the rework count of this lot.
	*
	* @return     The number of times this lot has been set to rework mode.
	*
	* @see        #isReworkFlag()
	*/
	public int getReworkCount() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getReworkCount();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getReworkCount();
	}



	/**
	* Returns the status of the lot's rework flag.
	* 
	* @return         A boolean value indicating whether or not the lot is in rework mode.
	*/
	public boolean getReworkFlag() {
		return isReworkFlag();
	}

	   

	/**
	* Returns the status of the lot's rework flag.
	*
	* @return         A boolean value indicating whether or not the lot is in rework mode.
	*/
	public boolean isReworkFlag() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().isReworkFlag();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().isReworkFlag();
	}	  

}
