package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * Client-side lot object. Reads from dtrackableLot, which is cast to DLot or DFlowLot. A partial
 * lot (lot type 5) is always read through the first entry of its partial-lot array.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {
	private Route m_route = null;
	private boolean m_unitsLoaded = false;
	private KeyedSupport unitSupport;
	private DTrackable dtrackableLot;
	private AccountSupport accountSupport;
	private WorkInstructionListSupport wiSupport;

	private Vector m_toBeConsumedItems = new Vector();
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	private Vector m_toBeRemovedConsumedItems = new Vector();

	public Route getRoute() {
		// The route is fetched lazily. When no route exists it stays null, so every call tries
		// again.
		if (m_route == null) {
			fetchRoute();
		}
		return m_route;
	}
	public long getRouteKey() {
		Route r = getRoute();
		if (r != null) {
			return r.getKey();
		} 
		// Returns -1 as the sentinel when the lot has no route.
		return -1;
	}
	public String getRouteName() {
		if (isPartial()) {
			// A partial lot takes its route name from partial lot 0. An empty partial-lot array
			// throws ArrayIndexOutOfBoundsException here, and the same holds for every other
			// partial-lot-0 read.
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteName();
		}
		return dtrackableLot.getRouteName();
	}
	private long fetchRouteKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteKey();
		}
		return dtrackableLot.getRouteKey();
	}
	public Step getRouteStep() {
		Step step = null;
		String stepName = getRouteStepName();
		Route route = getRoute();
		// A step is looked up only when both the step name and the route are known. Otherwise the
		// result is null.
		if (stepName != null && route != null) {
			step = route.getStep(stepName);
		}
		return step;
	}
	public String getRouteStepAndOperationName() {
		String stepName = getRouteStepName();
		String operationName = getCurrentOperationName();
		// Returns an empty string unless both names are present. For example, step "S1" with
		// operation "Op" gives "S1 (Op)".
		String rsao = "";
		if (stepName != null && operationName != null) {
			rsao = stepName + " (" + operationName + ")";
		}
		return rsao;
	}
	/**
	 * Returns the checklist instance for this lot at the given step. A live lot with no stored
	 * instance gets one built from the step's checklist, or else from the operation's checklist.
	 * Returns null when neither has a checklist or when the lookup fails.
	 */
	public Checklist getRouteStepChecklist(String stepName) {
		Checklist checklist = null;
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo(stepName);
		filter.forObjectKeyEqualTo(getKey());
		filter.forObjectTypeEqualTo("Lot");
		// A historical lot searches the history store, which is also filtered by site number.
		if (isHistorical()) {
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}

		try {
			List objects = getServerImpl().getChecklistInstanceManager().getObjects(filter);
			if (objects != null && objects.size() > 0) {
				// If several instances match, only the first is used.
				checklist = (Checklist) objects.get(0);
			}
			// A historical lot never gets a new instance, so it can return null.
			if (!isHistorical() && checklist == null) {
				Route route = getRoute();
				Step step = route.getStep(stepName);
				long checklistKey = step.getChecklistKey();
				// A key of 0 or less means the step has no checklist, so the step's operation is
				// tried next.
				if (checklistKey <= 0) {
					checklistKey = step.getOperation().getChecklistKey();
				}
				if (checklistKey > 0) {
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistKey,
							"checklist for " + getName());
					// The new instance and each of its items are bound to this lot and step.
					// setData then writes the edited data back into the checklist.
					DChecklistInstance dcl = ManagerSupport.getData(checklist);
					dcl.setObjectKey(getKey());
					dcl.setObjectType("Lot");
					dcl.setRouteStepName(stepName);
					dcl.setRouteKey(route.getKey());
					DChecklistInstanceItem[] items = dcl.getChecklistItems();
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							items[i].setObjectKey(getKey());
							items[i].setObjectType("Lot");
						}
					}
					ManagerSupport.setData(checklist, dcl);
				}
			}
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getRouteStepChecklist(" + stepName + ")");
		}
		return checklist;
	}
	public long getRouteStepKey() {
		Step s = getRouteStep();
		if (s != null) {
			return s.getKey();
		} 
		return -1;
	}
	public String getRouteStepName() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteStepName();
		}
		return dtrackableLot.getRouteStepName();
	}
	public Time getRouteStepStartTime() {
		Time startTime = null;
		// A lot that is not in a queue is still working the step, so its entry time is the step
		// start time. A lot that is in a queue has finished the step, so the same entry time
		// serves as the completion time below.
		if (getQueueName() == null) {
			startTime = isPartial() ? toTime(((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime()) : toTime(dtrackableLot.getEntryTime());
		}
		return startTime;
	}
	public Time getRouteStepCompletedTime() {
		Time completeTime = null;
		if (getQueueName() != null) {
			completeTime = isPartial() ? toTime(((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime()) : toTime(dtrackableLot.getEntryTime());
		}
		return completeTime;
	}
	public Account getShipAccount() {
		// Account slot 3 holds the ship account and slot 4 the supplier account. The key arrays
		// use the same index.
		return accountSupport.getAccount(3);
	}
	public long getShipAccountKey() {
		return accountSupport.getAccountKeys()[3];
	}
	public Vector getShippedPartialLots() {
		Vector shippedPartials = new Vector();
		Vector partials = getPartialLots();
		for (int i = 0; i < partials.size(); i++) {
			Lot partial = (Lot) partials.elementAt(i);
			if (partial.getShippedTime() != null) {
				shippedPartials.addElement(partial);
			}
		}
		return shippedPartials;
	}
	public Time getShippedTime() {
		// Any tracked object that is not a DLot is cast to DFlowLot. Another DTrackable type would
		// throw ClassCastException, and this applies to all the instanceof branches below.
		return toTime(dtrackableLot instanceof DLot ? ((DLot) dtrackableLot).getExtendedAttributes().getShippedTime() : ((DFlowLot) dtrackableLot).getExtendedAttributes().getShippedTime());
	}
	public long getSplitParentLotKey() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
	}
	public boolean getStandAlone() {
		// A lot with no order item, null or empty, counts as stand-alone.
		return (getOrderItem() == null || getOrderItem().length() <= 0);
	}
	public Account getSupplierAccount() {
		return accountSupport.getAccount(4);
	}
	public long getSupplierAccountKey() {
		return accountSupport.getAccountKeys()[4];
	}
	public long getTBomKey() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getTBomKey();
		}
		return ((DFlowLot) dtrackableLot).getTBomKey();
	}
	/**
	 * Lazily recreates the pending-consumption lists if they were cleared to null, so callers
	 * never get null.
	 */
	protected Vector getToBeConsumedItems() {
		if (m_toBeConsumedItems == null) {
			m_toBeConsumedItems = new Vector();
		}
		return m_toBeConsumedItems;
	}
	protected Vector getToBeCorrectedConsumedItems() {
		if (m_toBeCorrectedConsumedItems == null) {
			m_toBeCorrectedConsumedItems = new Vector();
		}
		return m_toBeCorrectedConsumedItems;
	}
	protected Vector getToBeRemovedConsumedItems() {
		if (m_toBeRemovedConsumedItems == null) {
			m_toBeRemovedConsumedItems = new Vector();
		}
		return m_toBeRemovedConsumedItems;
	}
	public long getTObjStatusKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getTrackedObjectStatusKey();
		}
		return dtrackableLot.getTrackedObjectStatusKey();
	}
	public String getTrxState() {
		// Reads the lot's own state first, then replaces it with the state of partial lot 0 for a
		// partial lot.
		short state = dtrackableLot.getState();
		if (isPartial()) {
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();
		}
		return TrackedObjectUtility.getStateString(state);
	}
	public String getLocalizedTrxState() {
		short state = dtrackableLot.getState();
		Object localTrx = null;
		if (isPartial()) {
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();
		}
		// The localized state string serves as the key for the message lookup. If the lookup
		// throws, the plain state string is used instead.
		String heldTrx = TrackedObjectUtility.getLocalizedStateString(state);
		try {
			localTrx = getServerImpl().getMessagesManager().getLocalizedTrxMessage(heldTrx);
		} catch (Exception e) {
			localTrx = getTrxState();

		}
		return (String) localTrx;
	}
	public Account getUserAccount(int i) {
		return accountSupport.getUserAccount(i);
	}
	public long getUserAccountKey(int i) {
		return accountSupport.getUserAccountKeys()[0];
	}
	/**
	 * A historical lot is read from the history store by site number. On error the failure is
	 * logged and an empty Vector is returned.
	 */
	public Vector getUnconsumedBomItems() {
		Vector unconsumedItems = new Vector();
		try {
			if (isHistorical()) {
				unconsumedItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(dtrackableLot.getKey(), getSiteNumber());
			} else {
				unconsumedItems = getServerImpl().getTBomManager().getUnconsumedBomItems(dtrackableLot.getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnconsumedBomItems(" + dtrackableLot.getKey() + ")");
		}
		return unconsumedItems;
	}
	public Vector getUnconsumedRecordedBomItems() {
		Vector unconsumedItems = new Vector();
		try {
			if (isHistorical()) {
				unconsumedItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(dtrackableLot.getKey(), getSiteNumber());
			} else {
				unconsumedItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(dtrackableLot.getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnconsumedRecordedBomItems(" + dtrackableLot.getKey() + ")");

		}
		return unconsumedItems;
	}
	public Vector getUnits() {
		// Marks the units as loaded before fetching, so getUnitsIfLoaded later returns the cache.
		// The reset forces a fresh fetch on every call.
		m_unitsLoaded = true;
		unitSupport.reset();
		return unitSupport.getAllObjects();
	}
	public Vector getUnitsIfLoaded() {
		if (m_unitsLoaded) {
			return unitSupport.getCachedObjects();
		} 
		// Returns an empty Vector, not null, when units were never loaded.
		return new Vector();
	}
	public long getWorkCenterKey() {
		try {
			// The work center is resolved by name. Both a missing work center and a lookup failure
			// give -1.
			Keyed wc = getServerImpl().getWorkCenterManager().getObject(getWorkCenterName());
			if (wc == null) {
				return -1;
			} 
			return wc.getKey();
		} catch (Exception e) {
			EventLog.logException(e, this, "getWorkCenterKey()");
			return -1;
		}
	}
	public String getWorkCenterName() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getWorkCenterName();
		}
		return dtrackableLot.getWorkCenterName();
	}
	public Vector getWorkInstructions() {
		List v = wiSupport.getAllObjects();
		// Copies the list into a Vector. Changes to the result do not touch the support's list.
		return new Vector(v);
	}
	public Response hold(String comment) {
		return hold(comment, null);
	}
	public Response hold(String comment, AccessPrivilege access) {
		return hold(null, comment, null, access);
	}
	public Response hold(Time time, String eventName, String comment) {
		return hold(time, eventName, comment, null);
	}
	/**
	 * Public transaction methods catch AlleviaException and return its Response instead of
	 * throwing. The overloads with fewer arguments pass null for time, event name, comment and
	 * access.
	 */
	public Response hold(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = hold_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response hold_(Time time, String eventName, String comment) throws AlleviaException {
		return hold_(time, eventName, comment, null);
	}
	/**
	 * The protected underscore variants throw. Historical lots are refused before any server call
	 * is made.
	 */
	protected Response hold_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().hold(time, this, eventName, comment, access);
	}
	public Response incrementQuantityConsumed(double quantity) {
		return incrementQuantityConsumed(quantity, null);
	}
	public Response incrementQuantityConsumed(double quantity, AccessPrivilege access) {
		return incrementQuantityConsumed(null, quantity, null, access);
	}
	public Response incrementQuantityConsumed(Time time, double quantity, String comment) {
		return incrementQuantityConsumed(time, quantity, comment, null);
	}
	public Response incrementQuantityConsumed(Time time, double quantity, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = incrementQuantityConsumed_(time, quantity, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response incrementQuantityConsumed_(Time time, double quantity, String comment) throws AlleviaException {
		return incrementQuantityConsumed_(time, quantity, comment, null);
	}
	protected Response incrementQuantityConsumed_(Time time, double quantity, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		// The double is converted with new BigDecimal(double), which keeps its exact binary value.
		// For example, 0.1 becomes 0.1000000000000000055511151231257827...
		return getServerImpl().getLotManager().incrementQuantityConsumed(time, this, new BigDecimal(quantity), comment, access);
	}
	public boolean isContainerBoxHistoryPresent() {
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (AlleviaException dse) {
			return false;
		}
	}
	public boolean isBulk() {
		// Lot type codes checked in this class: 0 normal, 1 unserialized, 2 serialized, 3 bulk, 4
		// flow, 5 partial.
		return getLotType() == 3;
	}
	public boolean isFlow() {
		return getLotType() == 4;
	}
	public boolean isInventoryStatusRIP() {
		if (dtrackableLot instanceof DLot) {
			// Inventory status 1 is RIP and 0 is WIP. On-hand status 0 is good and 1 is bad.
			return ((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1;
	}
	public boolean isInventoryStatusWIP() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0;
	}
	public boolean isNormal() {
		return getLotType() == 0;
	}
	public boolean isOnHandStatusBad() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1;
	}
	public boolean isOnHandStatusGood() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0;
	}
	public boolean isPartial() {
		return getLotType() == 5;
	}
	public boolean isSerialized() {
		return getLotType() == 2;
	}
	public boolean isUnserialized() {
		return getLotType() == 1;
	}
	public Response mergeLot(Lot mergeLot) {
		return mergeLot(mergeLot, null);
	}
	public Response mergeLot(Lot mergeLot, AccessPrivilege access) {
		return mergeLot(null, mergeLot, null, access);
	}
	public Response mergeLot(Time time, Lot mergeLot, String comment) {
		return mergeLot(time, mergeLot, comment, null);
	}
	public Response mergeLot(Time time, Lot mergeLot, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = mergeLot_(time, mergeLot, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response mergeLot_(Time time, Lot mergeLot, String comment) throws AlleviaException {
		return mergeLot_(time, mergeLot, comment, null);
	}
	protected Response mergeLot_(Time time, Lot mergeLot, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().mergeLot(time, this, mergeLot, comment, access);
	}
	public Response mergeUnit(Unit mergeUnit) {
		return mergeUnit(mergeUnit, null);
	}
	public Response mergeUnit(Unit mergeUnit, AccessPrivilege access) {
		return mergeUnit(null, mergeUnit, null, access);
	}
	public Response mergeUnit(Time time, Unit mergeUnit, String comment) {
		return mergeUnit(time, mergeUnit, comment, null);
	}
	public Response mergeUnit(Time time, Unit mergeUnit, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = mergeUnit_(time, mergeUnit, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response mergeUnit_(Time time, Unit mergeUnit, String comment) throws AlleviaException {
		return mergeUnit_(time, mergeUnit, comment, null);
	}
	protected Response mergeUnit_(Time time, Unit mergeUnit, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().mergeUnit(time, this, mergeUnit, comment, access);
	}
	public Response open(String comment) {
		return open(comment, null);
	}
	public Response open(String comment, AccessPrivilege access) {
		return open(null, comment, null, access);
	}
	public Response open(Time time, String eventName, String comment) {
		return open(time, eventName, comment, null);
	}
	public Response open(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = open_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response open_(Time time, String eventName, String comment) throws AlleviaException {
		return open_(time, eventName, comment, null);
	}
	protected Response open_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().open(time, this, eventName, comment, access);
	}
	public Response pause(String comment) {
		return pause(comment, null);
	}
	public Response pause(String comment, AccessPrivilege access) {
		return pause(null, comment, null, access);
	}
	public Response pause(Time time, String eventName, String comment) {
		return pause(time, eventName, comment, null);
	}
	public Response pause(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = pause_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response pause_(Time time, String eventName, String comment) throws AlleviaException {
		return pause_(time, eventName, comment, null);
	}
	protected Response pause_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().pause(time, this, eventName, comment, access);
	}
	public Response quarantine(String comment) {
		return quarantine(comment, null);
	}
	public Response quarantine(String comment, AccessPrivilege access) {
		return quarantine(null, comment, null, access);
	}
	public Response quarantine(Time time, String eventName, String comment) {
		return quarantine(time, eventName, comment, null);
	}
	public Response quarantine(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = quarantine_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response quarantine_(Time time, String eventName, String comment) throws AlleviaException {
		return quarantine_(time, eventName, comment, null);
	}
	protected Response quarantine_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().quarantine(time, this, eventName, comment, access);
	}
	public void refresh() {
		// Historical lots are never refreshed. Errors are logged and not thrown.
		if (! isHistorical()) {
			try {
				getServerImpl().getLotManager().refresh(this);
				// This only reads the unit cache if units were loaded. It does not reload units.
				getUnitsIfLoaded();
			} catch (Exception e) {
				EventLog.logException(e, this, "refresh()");
			}
		}
	}
	public void refreshLoadedUnits() throws AlleviaException {
		if (!isHistorical()) {
			// Only units already cached are fetched again, in a single filtered query by their
			// keys. If none are loaded, nothing is queried.
			Vector unitsOnLot = getUnitsIfLoaded();
			if (unitsOnLot != null && unitsOnLot.size() > 0) {
				Vector unitKeyVector = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(unitsOnLot));
				UnitFilter unitFilter = new UnitFilter(getServer());
				unitFilter.addSearchBy((short) 2, (short) 2, unitKeyVector);
				getServerImpl().getUnitManager().getObjects(unitFilter); 
			}
		}
	}
	public Response release(String comment) {
		return release(comment, null);
	}
	public Response release(String comment, AccessPrivilege access) {
		return release(null, comment, null, access);
	}
	public Response release(Time time, String eventName, String comment) {
		return release(time, eventName, comment, null);
	}
	public Response release(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = release_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response release_(Time time, String eventName, String comment) throws AlleviaException {
		return release_(time, eventName, comment, null);
	}
	protected Response release_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().release(time, this, eventName, comment, access);
	}
	public Response removeConsumedPart() {
		return removeConsumedPart(null);
	}
	public Response removeConsumedPart(AccessPrivilege access) {
		// With no arguments this removes the items queued in the to-be-removed list.
		return removeConsumedPart(null, getToBeRemovedConsumedItems(), null, access);
	}
	public Response removeConsumedPart(Time time, Vector consumedPartKeys, String comment) {
		return removeConsumedPart(time, consumedPartKeys, comment, null);
	}
	public Response removeConsumedPart(Time time, Vector consumedPartKeys, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			// The Response from removeConsumedPart_ is discarded. On success the caller gets a new
			// empty Response, and only a thrown exception's Response is passed back.
			removeConsumedPart_(time, consumedPartKeys, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
}
