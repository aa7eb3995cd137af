package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ICarrierTypes;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The <code>Carrier</code> class represents the carrier object stored within
 * the allevia database.
 * <p>
 * Carriers objects can be used in a hierarchical relationship, where carriers
 * can be stored within other carriers. They can also be introduced from the
 * outside world, and can be moved around the factory from location to location
 * and route to route. They can contain parts and can have states. This means
 * that they will also be allowed to have STA data associated with them.
 * <p>
 * Each carrier can be uniquely identified by its name, key or both.
 */

public class Carrier extends Categorical implements Connectable, IBoundObject,
		ICarrierTypes, INamedUDA, Serializable,
		IUpdateDeleteAccessControlled, IStatefulObject, ILinkObject {

	private DCarrier dcarrier;

	private UDAInstance udaSupport;

	private KeyedSupport boxSupport;

	private KeyedSupport carrierSupport;

	private KeyedSupport lotSupport;

	private KeyedSupport unitSupport;

	private KeyedSupport sublotSupport;

	/**
	 * The maximum number of UDA columns per instance.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * A brand-new carrier gets empty data and is marked new, so a later save creates it rather
	 * than updating it.
	 */
	protected Carrier(Server server) {
		// The chained constructor runs initialize() before markNew(), so the supports are built
		// while the key is still unassigned.
		this(new DCarrier(), server);
		markNew();
	}

	/**
	 * Keeps its own typed reference to the same data object the superclass holds. initialize()
	 * reads it, so the field must be set before the call.
	 */
	protected Carrier(DCarrier dcarrier, Server sr) {
		super(dcarrier, sr);
		this.dcarrier = dcarrier;
		initialize();
	}

	/**
	 * Apply an STA transition to this carrier. This method will apply a
	 * regular STA transition
	 * 
	 * @param st
	 *            The time which the state transition is to take effect.
	 * @param cat
	 *            The category of the state transition that will be applied. The
	 *            category indicates the purpose and functionality of the
	 *            transition. This set of categories is predefined.
	 * @param sta
	 *            The name of the state transition that will be applied. The STA
	 *            must exist already.
	 * @param comment
	 *            A comment to associate with the transition.
	 * 
	 * @return a response object.
	 */
	public Response applyTransition(Time st, String cat, String sta,
			String comment, AccessPrivilege apriv) {
		return (applyTransition(st, cat, sta, null, comment, apriv));
	}

	/**
	 * Apply an STA transition to this carrier. This method will apply a state
	 * transition that has an STA associated with it. The STA must exist
	 * beforehand within the STA schema.
	 * 
	 * @param st
	 *            The time which the state transition is to take effect.
	 * @param cat
	 *            The category of the state transition that will be applied. The
	 *            category indicates the purpose and functionality of the
	 *            transition. This set of categories is predefined.
	 * @param sta
	 *            The name of the state transition that will be applied. The STA
	 *            must exist already.
	 * @param stai
	 *            The state transition data instance to associate with this
	 *            transition.
	 * @param comment
	 *            A comment to associate with the transition.
	 * @param apriv
	 *            The AccessPrivilege under which this transition will be
	 *            applied.
	 * 
	 * @return a response object.
	 */
	public Response applyTransition(Time st, String cat, String sta,
			STAInstance stai, String comment, AccessPrivilege apriv) {
		return (super.applyTransition(st, cat, sta, stai, comment, apriv));
	}

	public Response changeState(Time st, String category, String sta,
			String comment, AccessPrivilege apriv) {
		return (changeState(st, category, sta, null, comment, apriv));
	}

	public Response changeState(Time st, String category, String sta,
			STAInstance stai, String comment, AccessPrivilege apriv) {
		return (super.changeState(st, category, sta, stai, comment, apriv));
	}

	public Response changeFSM(Time st, String category, FlexibleStateModel fsm,
			String comment, AccessPrivilege apriv) {
		return (super.changeFSM(st, category, fsm, comment, apriv));
	}

	public Vector getCurrentStates() {
		return (super.getCurrentStates());
	}

	public ObjectState getCurrentState(String fsm) {
		return (super.getCurrentState(fsm));
	}

	public void addTransitionEventListener(ITransitionEventListener l) {
		super.addTransitionEventListener(l);
	}

	public void removeTransitionEventListener(ITransitionEventListener l) {
		super.removeTransitionEventListener(l);
	}

	public Response testPreTransitionEventListeners(String category,
			String comments) {
		// A null STA instance is passed through when the caller supplies none.
		return (super
				.testPreTransitionEventListeners(category, comments, null));
	}

	public Response testPreTransitionEventListeners(String category,
			String comments, STAInstance stai) {
		return (super.testPreTransitionEventListeners(category, comments, stai));
	}

	public String getClassType() {
		return "Carrier";
	}

	/**
	 * Returns this object's inner data.
	 * 
	 * @return inner data
	 */
	protected Object getInnerData() {
		// The superclass call runs first. The UDA values are then copied in, so the returned data
		// always carries the latest UDA edits.
		super.getInnerData();
		// Make sure the latest udas get set before returning
		dcarrier.setUserDefinedAttributes(udaSupport.getInnerData());

		return dcarrier;
	}

	/**
	 * Sets this object's inner data
	 * 
	 * @param dcarrier
	 *            data.
	 */
	protected void setInnerData(DCarrier dcarrier) {
		// The superclass gets the new data first. The old UDA support is then cleaned up only if
		// there was old data, so a first call with no prior data skips the cleanup.
		super.setInnerData(dcarrier);
		if (this.dcarrier != null) {
			udaSupport.cleanup();
			// Cleared so a null dcarrier leaves no stale UDA support bound to the discarded data.
			udaSupport = null;
		}
		this.dcarrier = dcarrier;
		// A null dcarrier leaves the carrier without UDA support and without a refresh event.
		// Later UDA calls then have no support object to work on.
		if (this.dcarrier != null) {
			// Rebuilds UDA support and re-points every keyed support at the new key before
			// listeners hear about the refresh. This way listeners never see the old contents.
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * Initialize all or parts of the object.
	 */
	private void initialize() {
		// Initialize the UDA support
		udaSupport = new UDAInstance(this, dcarrier
				.getUserDefinedAttributes());

		// Initialize keyed supports
		initBoxSupport();
		initCarrierSupport();
		initLotSupport();
		initUnitSupport();
		initSublotSupport();
	}

	UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String uda) throws AlleviaException {
		return udaSupport.getUDA(uda);
	}

	public void setUDA(Object value, String uda) throws AlleviaException {
		udaSupport.setUDA(value, uda);
	}

	/**
	 * The index is mapped to a UDA key using a column count of TOTAL_UDA_COLUMN. getUDACount
	 * reports that same constant.
	 */
	public String getUDA(int i) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, i));
	}

	public void setUDA(String uda, int i) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(
				TOTAL_UDA_COLUMN, i), uda);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	protected void refresh_() throws AlleviaException {
		// The carrier itself is refreshed before its contents. refreshContents then walks the
		// contained objects cached for this carrier.
		getServerImpl().getCarrierManager().refresh(this);

		// Then refresh any contained data.
		refreshContents();
	}

	public void refreshContents() throws AlleviaException {
		// A historical carrier is never reloaded, so its contents stay as they were when it was
		// read.
		if (isHistorical())
			return;

		Vector v;
		Vector nv;

		// Reload any loaded carriers.
		v = getAllLoadedCarriers();
		// An empty or null result skips the server call entirely, so no filter is ever built with
		// an empty key list.
		if (v != null && v.size() > 0) {
			// Keyed objects become a long[] of keys and then a Vector of Longs, the form
			// addSearchBy takes.
			nv = Converter.longArrayToLongVector(Converter
					.keyedVectorToLongArray(v));

			CarrierFilter filter = new CarrierFilter(getServer());
			// Uses the same search-by arguments as the box, lot and unit filters below. The
			// returned objects are discarded. The call is made for its effect on objects already
			// in the server's cache.
			filter.addSearchBy((short) 2, (short) 2, nv);

			getServerImpl().getCarrierManager().getObjects(filter);
		}

		// Reload any loaded boxes.
		v = getAllLoadedBoxes();
		if (v != null && v.size() > 0) {
			nv = Converter.longArrayToLongVector(Converter
					.keyedVectorToLongArray(v));

			BoxFilter filter = new BoxFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, nv);

			getServerImpl().getBoxManager().getObjects(filter);
		}

		// Reload any loaded lots.
		v = getAllLoadedLots();
		if (v != null && v.size() > 0) {
			nv = Converter.longArrayToLongVector(Converter
					.keyedVectorToLongArray(v));

			LotFilter filter = new LotFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, nv);

			getServerImpl().getLotManager().getObjects(filter);
		}

		// Reload any loaded units.
		v = getAllLoadedUnits();
		if (v != null && v.size() > 0) {
			nv = Converter.longArrayToLongVector(Converter
					.keyedVectorToLongArray(v));

			UnitFilter filter = new UnitFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, nv);

			getServerImpl().getUnitManager().getObjects(filter);
		}
	}

	protected void save_(Time st, String comments, AccessPrivilege apriv)
			throws AlleviaException {
		// Rejects saving a historical carrier before anything reaches the carrier manager.
		disallowTransactionIfHistorical();

		getServerImpl().getCarrierManager().save(this, st, comments, apriv);
	}

	/**
	 * Get this carrier object's name. Each carrier object is uniquely
	 * identified by it's name. The name references the corresponding carrier
	 * inside the database.
	 * 
	 * @return the carrier name
	 */
	public String getName() {
		return dcarrier.getName();
	}

	/**
	 * Add a box to this carrier. The box is added to this carrier itself and
	 * does not refer to the box's parent (if any)
	 * 
	 * @param box
	 */
	public Response addBox(Box box) {
		return (addBox(null, box, null, null));
	}

	/**
	 * Add a box to this carrier. The box is added to this carrier itself and
	 * does not refer to the box's parent (if any)
	 * 
	 * @param box
	 * @param apriv
	 */
	public Response addBox(Box box, AccessPrivilege apriv) {
		return (addBox(null, box, null, apriv));
	}

	/**
	 * Add a box to this carrier. The box is added to this carrier itself and
	 * does not refer to the box's parent (if any)
	 * 
	 * @param st
	 * @param box
	 * @param comments
	 */
	public Response addBox(Time st, Box box, String comments) {
		return (addBox(st, box, comments, null));
	}

	/**
	 * Add a box to this carrier. The box is added to this carrier itself and
	 * does not refer to the box's parent (if any)
	 * 
	 * @param st
	 * @param box
	 * @param comments
	 * @param apriv
	 */
	public Response addBox(Time st, Box box, String comments,
			AccessPrivilege apriv) {
		// Starts as an empty Response and is replaced by the error's Response only when the
		// manager throws. Callers check the Response rather than catching exceptions.
		Response response = new Response();

		try {
			addBox_(st, box, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addBox_(Time st, Box box, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		// The current user is looked up for every call and passed explicitly to the manager.
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addBoxToCarrier(st, user, this,
				box, comments, apriv);

		// If we reach this place, the box has been added.
		boxSupport.addObject(box);
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param carrier
	 */
	public Response addCarrier(Carrier carrier) {
		return (addCarrier(null, carrier, (Location) null, null,
				(AccessPrivilege) null));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param carrier
	 * @param apriv
	 */
	public Response addCarrier(Carrier carrier, AccessPrivilege apriv) {
		return (addCarrier(null, carrier, (Location) null, null, apriv));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param carrier
	 * @param loc
	 */
	public Response addCarrier(Carrier carrier, Location loc) {
		return (addCarrier(null, carrier, loc, null, null));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param carrier
	 * @param loc
	 * @param apriv
	 */
	public Response addCarrier(Carrier carrier, Location loc, AccessPrivilege apriv) {
		return (addCarrier(null, carrier, loc, null, apriv));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param st
	 * @param carrier
	 * @param comments
	 */
	public Response addCarrier(Time st, Carrier carrier, String comments) {
		return (addCarrier(st, carrier, (Location) null, comments, null));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param st
	 * @param carrier
	 * @param comments
	 * @param apriv
	 */
	public Response addCarrier(Time st, Carrier carrier, String comments,
			AccessPrivilege apriv) {
		return (addCarrier(st, carrier, (Location) null, comments, apriv));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param st
	 * @param carrier
	 * @param loc
	 * @param comments
	 */
	public Response addCarrier(Time st, Carrier carrier, Location loc,
			String comments) {
		return (addCarrier(st, carrier, loc, comments, null));
	}

	/**
	 * Add a carrier to this carrier.
	 * 
	 * @param st
	 * @param carrier
	 * @param loc
	 * @param comments
	 * @param apriv
	 */
	public Response addCarrier(Time st, Carrier carrier, Location loc,
			String comments, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			addCarrier_(st, carrier, loc, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addCarrier_(Time st, Carrier carrier, Location loc,
			String comments, AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addCarrierToCarrier(st, user, this, carrier,
				loc, comments, apriv);

		// If we reach this place, the carrier has been added.
		carrierSupport.addObject(carrier);
	}

	/**
	 * Add a lot to this carrier.
	 * 
	 * @param lot
	 */
	public Response addLot(Lot lot) {
		return (addLot(null, lot, null, null));
	}

	/**
	 * Add a lot to this carrier.
	 * 
	 * @param lot
	 * @param apriv
	 */
	public Response addLot(Lot lot, AccessPrivilege apriv) {
		return (addLot(null, lot, null, apriv));
	}

	/**
	 * Add a lot to this carrier.
	 * 
	 * @param st
	 * @param lot
	 * @param comments
	 */
	public Response addLot(Time st, Lot lot, String comments) {
		return (addLot(st, lot, comments, null));
	}

	/**
	 * Add a lot to this carrier.
	 * 
	 * @param st
	 * @param lot
	 * @param comments
	 * @param apriv
	 */
	public Response addLot(Time st, Lot lot, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			addLot_(st, lot, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addLot_(Time st, Lot lot, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addLotToCarrier(st, user, this, lot,
				comments, apriv);

		// If we reach this place, the lot has been added.
		lotSupport.addObject(lot);
	}

	/**
	 * Add a quantity of lot to this carrier. This method is only valid for
	 * certain inventory lots (e.g. tank)
	 * 
	 * @param st
	 * @param lot
	 * @param quantity
	 * @param comment
	 */
	public Response addLotQuantity(Time st, Lot lot,
			java.math.BigDecimal quantity, String comment) {
		return (addLotQuantity(st, lot, quantity, comment, null));
	}

	/**
	 * Add a quantity of lot to this carrier. This method is only valid for
	 * certain inventory lots (e.g. tank)
	 * 
	 * @param st
	 * @param lot
	 * @param quantity
	 * @param comment
	 * @param apriv
	 */
	public Response addLotQuantity(Time st, Lot lot,
			java.math.BigDecimal quantity, String comment,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			User user = (getServerImpl().getUserManager().getCurrentUser());
			getServerImpl().getCarrierManager().addLotQuantityToCarrier(st, user, this,
					lot, quantity, comment, apriv);

			// If we reach this place, the lot has been added.
			lotSupport.addObject(lot);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	/**
	 * Add this carrier to a queue.
	 * 
	 * @param queue
	 */
	public Response addToQueue(Queue queue) {
		return (addToQueue(null, queue, null, null));
	}

	/**
	 * Add this carrier to a queue.
	 * 
	 * @param queue
	 * @param apriv
	 */
	public Response addToQueue(Queue queue, AccessPrivilege apriv) {
		return (addToQueue(null, queue, null, apriv));
	}

	/**
	 * Add this carrier to a queue.
	 * 
	 * @param st
	 * @param queue
	 * @param comments
	 */
	public Response addToQueue(Time st, Queue queue, String comments) {
		return (addToQueue(st, queue, comments, null));
	}

	/**
	 * Add this carrier to a queue.
	 * 
	 * @param st
	 * @param queue
	 * @param comments
	 * @param apriv
	 */
	public Response addToQueue(Time st, Queue queue, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			addToQueue_(st, queue, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addToQueue_(Time st, Queue queue, String comments, AccessPrivilege apriv)
			throws AlleviaException {
		// Queue, production-line, route and route-completion operations reject historical carriers
		// locally. The other movement operations leave that check to the manager.
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addToQueue(st, user, this, queue, comments,apriv);
	}

	/**
	 * Add a unit to this carrier.
	 * 
	 * @param unit
	 */
	public Response addUnit(Unit unit) {
		return (addUnit(null, unit, null, null));
	}

	/**
	 * Add a unit to this carrier.
	 * 
	 * @param unit
	 * @param apriv
	 */
	public Response addUnit(Unit unit, AccessPrivilege apriv) {
		return (addUnit(null, unit, null, apriv));
	}

	/**
	 * Add a unit to this carrier.
	 * 
	 * @param st
	 * @param unit
	 * @param comments
	 */
	public Response addUnit(Time st, Unit unit, String comments) {
		return (addUnit(st, unit, comments, null));
	}

	/**
	 * Add a unit to this carrier.
	 * 
	 * @param st
	 * @param unit
	 * @param comments
	 * @param apriv
	 */
	public Response addUnit(Time st, Unit unit, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			addUnit_(st, unit, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addUnit_(Time st, Unit unit, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addUnitToCarrier(st, user, this, unit,
				comments, apriv);

		// If we reach this place, the unit has been added.
		unitSupport.addObject(unit);
	}

	/**
	 * Add a sublot to this carrier.
	 * 
	 * @param sublot
	 */
	public Response addSublot(Sublot sublot) {
		return (addSublot(null, sublot, null, null));
	}

	/**
	 * Add a sublot to this carrier.
	 * 
	 * @param sublot
	 */
	public Response addSublot(Sublot sublot, AccessPrivilege apriv) {
		return (addSublot(null, sublot, null, apriv));
	}

	/**
	 * Add a sublot to this carrier.
	 * 
	 * @param st
	 * @param sublot
	 * @param comments
	 */
	public Response addSublot(Time st, Sublot sublot, String comments) {
		return (addSublot(st, sublot, comments, null));
	}

	/**
	 * Add a sublot to this carrier. A null sublot is ignored.
	 * 
	 * @param st
	 * @param sublot
	 * @param comments
	 */
	public Response addSublot(Time st, Sublot sublot, String comments,
			AccessPrivilege apriv) {
		// A null sublot returns an empty Response without calling the server. The null is never
		// wrapped into a one-element array.
		if (sublot == null)
			return (new Response());
		// A single sublot goes through the array path, so single and bulk adds share one server
		// call and one cache update.
		return (addSublots(st, new Sublot[] { sublot }, comments, apriv));
	}

	/**
	 * Add an array of sublots to this carrier.
	 * 
	 * @param sublots
	 */
	public Response addSublots(Sublot[] sublots) {
		return (addSublots(null, sublots, null, null));
	}

	/**
	 * Add an array of sublots to this carrier.
	 * 
	 * @param sublots
	 * @param apriv
	 */
	public Response addSublots(Sublot[] sublots, AccessPrivilege apriv) {
		return (addSublots(null, sublots, null, apriv));
	}

	/**
	 * Add an array of sublots to this carrier.
	 * 
	 * @param st
	 * @param sublots
	 * @param comments
	 */
	public Response addSublots(Time st, Sublot[] sublots, String comments) {
		return (addSublots(st, sublots, comments, null));
	}

	/**
	 * Add an array of sublots to this carrier.
	 * 
	 * @param st
	 * @param sublots
	 * @param comments
	 * @param apriv
	 */
	public Response addSublots(Time st, Sublot[] sublots, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			addSublots_(st, sublots, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void addSublots_(Time st, Sublot[] sublots, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().addSublotsToCarrier(st, user, this,
				sublots, comments, apriv);

		// If we reach this place, the sublots have been added.
		sublotSupport.addObjects(sublots);
	}

	/**
	 * Change the location of the carrier.
	 * 
	 * @param loc
	 *            The new specified location for the carrier.
	 */
	public Response changeLocation(Location loc) {
		return (changeLocation(null, loc, null, null));
	}

	/**
	 * Change the location of the carrier.
	 * 
	 * @param loc
	 *            The new specified location for the carrier.
	 * @param apriv
	 */
	public Response changeLocation(Location loc, AccessPrivilege apriv) {
		return (changeLocation(null, loc, null, apriv));
	}

	/**
	 * Change the location of the carrier.
	 * 
	 * @param st
	 *            The time at which this operation is to take effect
	 * @param loc
	 *            The new specified location for the carrier.
	 * @param comments
	 *            An optional comment to attribute to the transaction
	 */
	public Response changeLocation(Time st, Location loc, String comments) {
		return (changeLocation(st, loc, comments, null));
	}

	/**
	 * Change the location of the carrier.
	 * 
	 * @param st
	 *            The time at which this operation is to take effect
	 * @param loc
	 *            The new specified location for the carrier.
	 * @param comments
	 *            An optional comment to attribute to the transaction
	 * @param apriv
	 */
	public Response changeLocation(Time st, Location loc, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			changeLocation_(st, loc, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void changeLocation_(Time st, Location loc, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().changeLocation(st, user, this, loc, comments, apriv);
	}

	/**
	 * Change the production line of a Carrier.
	 * 
	 * @param prodLineName
	 */
	public Response changeProductionLine(String prodLineName) {
		return (changeProductionLine(null, prodLineName, null, null));
	}

	/**
	 * Change the production line of a Carrier.
	 * 
	 * @param prodLineName
	 * @param apriv
	 */
	public Response changeProductionLine(String prodLineName,
			AccessPrivilege apriv) {
		return (changeProductionLine(null, prodLineName, null, apriv));
	}

	/**
	 * Change the production line of a Carrier.
	 * 
	 * @param st
	 * @param prodLineName
	 * @param comments
	 */
	public Response changeProductionLine(Time st, String prodLineName,
			String comments) {
		return (changeProductionLine(st, prodLineName, comments, null));
	}

	/**
	 * Change the production line of a Carrier.
	 * 
	 * @param st
	 * @param prodLineName
	 * @param comments
	 */
	public Response changeProductionLine(Time st, String prodLineName,
			String comments, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			changeProductionLine_(st, prodLineName, comments,apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void changeProductionLine_(Time st, String prodLineName, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().changeProductionLine(st, user, this,
				prodLineName, comments,apriv);
	}

	/**
	 * Start a particular route over this carrier. The carrier will not return
	 * to its default route upon completion.
	 * 
	 * @param routeName
	 *            The name of the route to start.
	 */
	public Response changeRoute(String routeName) {
		// Route changes default to not returning to the default route. Start-route overloads
		// default useDefaultOnExit to true instead.
		return (changeRoute(null, routeName, null, false, null));
	}

	/**
	 * Start a particular route over this carrier. The carrier will not return
	 * to its default route upon completion.
	 * 
	 * @param routeName
	 *            The name of the route to start.
	 * @param apriv
	 */
	public Response changeRoute(String routeName, AccessPrivilege apriv) {
		return (changeRoute(null, routeName, null, false, apriv));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param routeName
	 *            The name of the route to start
	 * @param returnToDefault
	 *            If set to true, the route will return the carrier back to its
	 *            default route upon completion.
	 */
	public Response changeRoute(String routeName, boolean returnToDefault) {
		return (changeRoute(null, routeName, null, returnToDefault, null));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param routeName
	 *            The name of the route to start
	 * @param returnToDefault
	 *            If set to true, the route will return the carrier back to its
	 *            default route upon completion.
	 * @param apriv
	 */
	public Response changeRoute(String routeName, boolean returnToDefault,
			AccessPrivilege apriv) {
		return (changeRoute(null, routeName, null, returnToDefault, apriv));
	}

	/**
	 * Start a particular route over this carrier. The carrier will not return
	 * to its default route upon completion.
	 * 
	 * @param st
	 *            The time which the route change is to take effect
	 * @param routeName
	 *            The name of the route to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 */
	public Response changeRoute(Time st, String routeName, String comments) {
		return (changeRoute(st, routeName, comments, null));
	}

	/**
	 * Start a particular route over this carrier. The carrier will not return
	 * to its default route upon completion.
	 * 
	 * @param st
	 *            The time which the route change is to take effect
	 * @param routeName
	 *            The name of the route to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 * @param apriv
	 */
	public Response changeRoute(Time st, String routeName, String comments,
			AccessPrivilege apriv) {
		return (changeRoute(st, routeName, comments, false, apriv));
	}

	/**
	 * Change the route of the carrier.
	 * 
	 * @param st
	 *            The time which the route change is to take effect
	 * @param route
	 *            The Route object defining at which step to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 * @param apriv
	 */
	public Response changeRoute(Time st, Route route, String comments,
			AccessPrivilege apriv) {
		return (changeRoute(st, route, comments, false, apriv));
	}

	/**
	 * Change the route of the carrier.
	 * 
	 * @param returnToDefault
	 *            If set to true, the route will return the carrier back to its
	 *            default route upon completion.
	 * @param st
	 *            The time which the route change is to take effect
	 * @param route
	 *            The Route object defining at which step to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 * @param apriv
	 */
	public Response changeRoute(boolean returnToDefault, Time st, Route route,
			String comments, AccessPrivilege apriv) {
		return (changeRoute(st, route, comments, returnToDefault, apriv));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param st
	 *            The time which the route change is to take effect
	 * @param routeName
	 *            The name of the route to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 * @param returnToDefault
	 *            If set to true, the route will return the carrier back to its
	 *            default route upon completion.
	 */
	public Response changeRoute(Time st, String routeName, String comments,
			boolean returnToDefault) {
		return (changeRoute(st, routeName, comments, returnToDefault, null));
	}

	/**
	 * Change the route of the carrier.
	 * 
	 * @param st
	 *            The time which the route change is to take effect
	 * @param routeName
	 *            The name of the route to start.
	 * @param comments
	 *            An optional comment to associate with the transaction.
	 * @param returnToDefault
	 *            If set to true, the route will return the carrier back to its
	 *            default route upon completion.
	 * @param apriv
	 */
	public Response changeRoute(Time st, String routeName, String comments,
			boolean returnToDefault, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			changeRoute_(st, routeName, comments, returnToDefault, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	public Response changeRoute(Time st, Route route, String comments,
			boolean returnToDefault, AccessPrivilege apriv) {
		
		Response response = new Response();

		try {
			changeRoute_(st, route, comments, returnToDefault, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void changeRoute_(Time st, String routeName, String comments,
			boolean returnToDefault, AccessPrivilege apriv) throws AlleviaException {
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().changeRoute(st, user, this, routeName,
				comments, returnToDefault, apriv);
	}

	private void changeRoute_(Time st, Route route, String comments,
			boolean returnToDefault, AccessPrivilege apriv) throws AlleviaException {
		
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().changeRoute(st, user, this, route,
				comments, returnToDefault, apriv);
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 */
	public Response completeAtOperation(String operationName, String routeName) {
		return (completeAtOperation(null, operationName, routeName, null, null));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param apriv
	 */
	public Response completeAtOperation(String operationName,
			String routeName, AccessPrivilege apriv) {
		return (completeAtOperation(null, operationName, routeName, null, apriv));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtOperation(String operationName,
			String routeName, boolean ignoreEntryHolds) {
		return (completeAtOperation(null, operationName, routeName, null,
				ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtOperation(String operationName,
			String routeName, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (completeAtOperation(null, operationName, routeName, null,
				ignoreEntryHolds, apriv));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time at which the operation is completed
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response completeAtOperation(Time st, String operationName,
			String routeName, String comments) {
		return (completeAtOperation(st, operationName, routeName, comments,
				null));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time at which the operation is completed
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param apriv
	 */
	public Response completeAtOperation(Time st, String operationName,
			String routeName, String comments, AccessPrivilege apriv) {
		// When no ignoreEntryHolds flag is given, entry holds are ignored (true). The start and
		// complete overloads that take comments all default the same way.
		return (completeAtOperation(st, operationName, routeName, comments,
				true, apriv));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time at which the operation is completed
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtOperation(Time st, String operationName,
			String routeName, String comments, boolean ignoreEntryHolds) {
		return (completeAtOperation(st, operationName, routeName, comments,
				ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time at which the operation is completed
	 * @param operationName
	 *            the name of the operation.
	 * @param routeName
	 *            the route to which this operation applies.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtOperation(Time st, String operationName,
			String routeName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			completeAtOperation_(st, operationName, routeName, comments,
					ignoreEntryHolds, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void completeAtOperation_(Time st, String operationName,
			String routeName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().completeAtOperation(st, user, this,
				operationName, routeName, comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 */
	public Response completeAtRouteStep(String routeStepName, String routeName) {
		return (completeAtRouteStep(null, routeStepName, routeName, null, null));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param apriv
	 */
	public Response completeAtRouteStep(String routeStepName,
			String routeName, AccessPrivilege apriv) {
		return (completeAtRouteStep(null, routeStepName, routeName, null, apriv));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtRouteStep(String routeStepName,
			String routeName, boolean ignoreEntryHolds) {
		return (completeAtRouteStep(null, routeStepName, routeName, null,
				ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtRouteStep(String routeStepName,
			String routeName, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (completeAtRouteStep(null, routeStepName, routeName, null,
				ignoreEntryHolds, apriv));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param st
	 *            The time at which the carrier will complete at the specified
	 *            route step.
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response completeAtRouteStep(Time st, String routeStepName,
			String routeName, String comments) {
		return (completeAtRouteStep(st, routeStepName, routeName, comments, null));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param st
	 *            The time at which the carrier will complete at the specified
	 *            route step.
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param apriv
	 */
	public Response completeAtRouteStep(Time st, String routeStepName,
			String routeName, String comments, AccessPrivilege apriv) {
		return (completeAtRouteStep(st, routeStepName, routeName, comments,
				true, apriv));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param st
	 *            The time at which the carrier will complete at the specified
	 *            route step.
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtRouteStep(Time st, String routeStepName,
			String routeName, String comments, boolean ignoreEntryHolds) {
		return (completeAtRouteStep(st, routeStepName, routeName, comments,
				ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at a particular route step.
	 * 
	 * @param st
	 *            The time at which the carrier will complete at the specified
	 *            route step.
	 * @param routeStepName
	 *            the name of the route step.
	 * @param routeName
	 *            the route to which this step applies
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtRouteStep(Time st, String routeStepName,
			String routeName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			completeAtRouteStep_(st, routeStepName, routeName, comments,
					ignoreEntryHolds, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void completeAtRouteStep_(Time st, String routeStepName,
			String routeName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().completeAtRouteStep(st, user, this,
				routeStepName, routeName, comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, String workCenterName) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				workCenterName, null, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, String workCenterName, AccessPrivilege apriv) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				workCenterName, null, apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, String workCenterName, boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				workCenterName, null, ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, String workCenterName,
			boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				workCenterName, null, ignoreEntryHolds, apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routeList
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, Vector routeList, String workCenterName,
			boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				routeList, workCenterName, null, ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routeList
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(String operationName,
			String routeStepName, Vector routeList, String workCenterName,
			boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (completeAtStepAtWorkCenter(null, operationName, routeStepName,
				routeList, workCenterName, null, ignoreEntryHolds, apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String workCenterName, String comments) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				workCenterName, comments, (AccessPrivilege) null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String workCenterName, String comments,
			AccessPrivilege apriv) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				workCenterName, comments, true, apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String workCenterName, String comments,
			boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				workCenterName, comments, ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String workCenterName, String comments,
			boolean ignoreEntryHolds, AccessPrivilege apriv) {
		// Passes null for both routePath and routeName, leaving the manager to work out the path.
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				null, null, workCenterName, comments, ignoreEntryHolds, apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routeName
	 *            the name of the route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String routeName, String workCenterName,
			String comments, boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				routeName, workCenterName, comments, ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routeName
	 *            the name of the route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, String routeName, String workCenterName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		// The route name is passed with a null routePath. The Vector-path overloads do the
		// reverse.
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				null, routeName, workCenterName, comments, ignoreEntryHolds,
				apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routePath
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, Vector routePath, String workCenterName,
			String comments, boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				routePath, workCenterName, comments, ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routePath
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, Vector routePath, String workCenterName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				routePath, null, workCenterName, comments, ignoreEntryHolds,
				apriv));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routePath
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param routeName
	 *            the name of the route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, Vector routePath, String routeName,
			String workCenterName, String comments, boolean ignoreEntryHolds) {
		return (completeAtStepAtWorkCenter(st, operationName, routeStepName,
				routePath, routeName, workCenterName, comments,
				ignoreEntryHolds, null));
	}

	/**
	 * Complete the carrier at the specified operation, route step and work
	 * center.
	 * 
	 * @param st
	 *            The time to perform this operation.
	 * @param operationName
	 *            the name of the operation.
	 * @param routeStepName
	 *            the name of the route step where the carrier will complete at
	 *            specified operation.
	 * @param routePath
	 *            List of route names the carrier will go through from its
	 *            current route to the destination route.
	 * @param routeName
	 *            the name of the route.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 * @param apriv
	 */
	public Response completeAtStepAtWorkCenter(Time st, String operationName,
			String routeStepName, Vector routePath, String routeName,
			String workCenterName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			completeAtStepAtWorkCenter_(st, operationName, routeStepName,
					routePath, routeName, workCenterName, comments,
					ignoreEntryHolds, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void completeAtStepAtWorkCenter_(Time st, String operationName,
			String routeStepName, Vector routePath, String routeName,
			String workCenterName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().completeAtStepAtWorkCenter(st, user, this,
				operationName, routeStepName, routePath, routeName,
				workCenterName, comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Complete the carrier at a route.
	 * 
	 * @param routeName
	 *            the name of the route.
	 */
	public Response completeRoute(String routeName) {
		// Short completeRoute overloads pass ignoreHolds as true.
		return (completeRoute(null, routeName, null, true, null));
	}

	/**
	 * Complete the carrier at a route.
	 * 
	 * @param routeName
	 *            the name of the route.
	 */
	public Response completeRoute(String routeName, AccessPrivilege apriv) {
		return (completeRoute(null, routeName, null, true, apriv));
	}

	/**
	 * Complete the carrier at a route.
	 * 
	 * @param st
	 *            the time to perform this operation
	 * @param routeName
	 *            The name of the route.
	 * @param comments
	 *            Optional comments to add along with the change in state to be
	 *            made.
	 * @param ignoreHolds
	 *            If set to 'true', this complete will ignore any holds.
	 */
	public Response completeRoute(Time st, String routeName, String comments,
			boolean ignoreHolds) {
		return (completeRoute(st, routeName, comments, ignoreHolds, null));
	}

	/**
	 * Complete the carrier at a route.
	 * 
	 * @param st
	 *            the time to perform this operation
	 * @param routeName
	 *            The name of the route.
	 * @param comments
	 *            Optional comments to add along with the change in state to be
	 *            made.
	 * @param ignoreHolds
	 *            If set to 'true', this complete will ignore any holds.
	 */
	public Response completeRoute(Time st, String routeName, String comments,
			boolean ignoreHolds, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			completeRoute_(st, routeName, comments, ignoreHolds, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void completeRoute_(Time st, String routeName, String comments,
			boolean ignoreHolds, AccessPrivilege apriv) throws AlleviaException {
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().completeRoute(st, user, this, routeName,
				comments, ignoreHolds, apriv);
	}

	/**
	 * Identity rule: a carrier with a positive key equals any carrier with the same key. A carrier
	 * whose key is zero or negative equals only itself.
	 */
	public boolean equals(Object obj) {
		boolean ok = false;
		if (obj instanceof Carrier) {
			// A key of zero or less is treated as not yet assigned, so two unsaved carriers never
			// compare equal even when their fields match.
			if (getKey() <= 0) {
				ok = this == (Carrier) obj;
			} else {
				// Two separately loaded instances of the same stored carrier compare equal here,
				// which is what the contains() checks in the getAllLoaded* methods rely on.
				ok = getKey() == ((Carrier) obj).getKey();
			}
		}

		return ok;
	}

	/**
	 * Return all the lots this carrier and all nested carriers within this
	 * carrier contain.
	 * <p>
	 * 
	 * @return lots
	 */

	public Vector getAllLots() {
		// The vector for this carrier's own lots becomes the result, and the lots of every nested
		// carrier are appended to it recursively.
		Vector result = getContainedLots();

		Vector carriers = getContainedCarriers();
		// The recursion depth equals the nesting depth of carriers. The loop ends only if no
		// carrier contains itself directly or indirectly.
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);
			Vector lots = carrier.getAllLots();

			// No duplicate check is made here, unlike in getAllLoadedLots. A lot reachable through
			// two paths would appear twice.
			for (int j = 0; j < lots.size(); j++)
				result.add(lots.get(j));
		}

		return (result);
	}

	/**
	 * Return all the sublots this carrier and all nested carriers within this
	 * carrier contain.
	 * <p>
	 * 
	 * @return sublots
	 */
	public Vector getAllSublots() {
		Vector result = getContainedSublots();

		Vector carriers = getContainedCarriers();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);
			Vector sublots = carrier.getAllSublots();

			// Nested results are appended without removing duplicates.
			result.addAll(sublots);
		}

		return (result);
	}

	/**
	 * Return all the units this carrier and all nested carriers within this
	 * carrier contain.
	 * <p>
	 * 
	 * @return units
	 */
	public Vector getAllUnits() {
		Vector result = getContainedUnits();

		Vector carriers = getContainedCarriers();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);
			Vector units = carrier.getAllUnits();

			// Nested units are appended without removing duplicates.
			for (int j = 0; j < units.size(); j++)
				result.add(units.get(j));
		}

		return (result);
	}

	public Vector getAllLoadedCarriers() {
		// Starts with a fresh vector, so the cached vector of the carrier support is not modified.
		Vector results = new Vector();

		Vector carriers = getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);

			// Always add regardless if 'carrier' is duplicate.
			results.add(carrier);

			// Recursively get loaded carriers.
			Vector v = carrier.getAllLoadedCarriers();

			// Determine if the vectors overlap and filter results.
			for (int k = 0; k < v.size(); k++) {
				Object newCarrier = v.get(k);

				// Descendants are added only if they are not already present. This relies on
				// equals(), which compares keys for saved carriers.
				if (!results.contains(newCarrier))
					results.add(newCarrier);
			}
		}

		return (results);
	}

	public Vector getAllLoadedBoxes() {
		// Get loaded boxes.
		Vector boxes = getContainedBoxesIfLoaded();

		// Get loaded carriers.
		Vector carriers = getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);

			// Recursively get loaded boxes.
			Vector v = carrier.getAllLoadedBoxes();

			// Filter results.
			for (int k = 0; k < v.size(); k++) {
				Object newBox = v.get(k);

				// Filters by equality on the box objects. A linear contains() makes this quadratic
				// in the number of boxes.
				if (!boxes.contains(newBox))
					boxes.add(newBox);
			}
		}

		return (boxes);
	}

	public Vector getAllLoadedLots() {
		// Get loaded lots.
		Vector lots = getContainedLotsIfLoaded();

		// Get loaded carriers.
		Vector carriers = getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);

			// Recursively get loaded lots.
			Vector v = carrier.getAllLoadedLots();

			// Filter results.
			for (int k = 0; k < v.size(); k++) {
				Object newLot = v.get(k);

				if (!lots.contains(newLot))
					lots.add(newLot);
			}
		}

		return (lots);
	}

	public Vector getAllLoadedSublots() {
		// Get loaded sublots.
		Vector lots = getContainedSublotsIfLoaded();

		// Get loaded carriers.
		Vector carriers = getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);

			// Recursively get loaded sublots.
			Vector v = carrier.getAllLoadedSublots();

			// Filter results.
			for (int k = 0; k < v.size(); k++) {
				Object newLot = v.get(k);

				if (!lots.contains(newLot))
					lots.add(newLot);
			}
		}

		return (lots);
	}

	public Vector getAllLoadedUnits() {
		// Uses addElement, which has the same effect as add on a Vector.
		Vector units = getContainedUnitsIfLoaded();

		Vector carriers = getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++) {
			Carrier carrier = (Carrier) carriers.get(i);

			// Recursively get loaded units.
			Vector v = carrier.getAllLoadedUnits();

			// Filter results.
			for (int k = 0; k < v.size(); k++) {
				Object newUnit = v.get(k);

				if (!units.contains(newUnit))
					units.addElement(newUnit);
			}
		}

		return (units);
	}

	/**
	 * Get this carrier object's capacity. This only applies to bin carriers and
	 * represents the maximum number of units they can hold at a given time;
	 * 
	 * @return the carrier capacity.
	 */
	public int getCapacity() {
		return (dcarrier.getCapacity());
	}

	/**
	 * Get this carrier object's unique key. Each carrier object is uniquely
	 * identified by it's key.
	 * 
	 * @return the carrier key
	 */
	public long getCarrierKey() {
		return (getKey());
	}

	/**
	 * Get this carrier object's name. Each carrier object is uniquely
	 * identified by it's name.
	 * 
	 * @return the carrier name
	 */
	public String getCarrierName() {
		return (getName());
	}

	/**
	 * Get any comments that this carrier's object's may have attributed to it.
	 * 
	 * @return the carrier comment
	 */
	public String getComment() {
		return (dcarrier.getComment());
	}

	/**
	 * Return all the boxes this carrier contains
	 * <p>
	 * 
	 * @return boxes
	 */
	public Vector getContainedBoxes() {
		// Consults the stored count first. When the data shows no boxes, the support is never
		// queried and a fresh empty vector is returned.
		if (dcarrier.getBoxCount() > 0) {
			// The cache is reset before loading, so every call reflects the database rather than
			// earlier local adds and removes.
			boxSupport.reset();
			return boxSupport.getAllObjects();
		}
		return new Vector();
	}

	private Vector getContainedBoxesIfLoaded() {
		// Returns only what the support already has cached and never goes to the server. The
		// "IfLoaded" methods depend on this to avoid loading new objects.
		return boxSupport.getCachedObjects();
	}

	/**
	 * Return all the carriers this carrier contains
	 * <p>
	 * 
	 * @return carriers
	 */
	public Vector getContainedCarriers() {
		// Nested carriers are loaded only when the stored carrier count is positive. Otherwise a
		// new empty vector is returned.
		if (dcarrier.getCarrierCount() > 0) {
			carrierSupport.reset();
			return carrierSupport.getAllObjects();
		}
		return new Vector();
	}

	private Vector getContainedCarriersIfLoaded() {
		return carrierSupport.getCachedObjects();
	}

	/**
	 * Return all the lots this carrier contains
	 * <p>
	 * 
	 * @return lots
	 */
	public Vector getContainedLots() {
		// Returns empty only when both the full-lot count and the partial-lot count are zero or
		// below. A carrier holding only partial lots still loads its lots.
		if (dcarrier.getLotCount() <= 0 && dcarrier.getPartialLotCount() <= 0) {
			return new Vector();
		}
		lotSupport.reset();
		return lotSupport.getAllObjects();
	}

	private Vector getContainedLotsIfLoaded() {
		return lotSupport.getCachedObjects();
	}

	/**
	 * Return all the units this carrier contains
	 * <p>
	 * 
	 * @return units
	 */
	public Vector getContainedUnits() {
		// Units are queried only when the stored unit count is positive.
		if (dcarrier.getUnitCount() > 0) {
			unitSupport.reset();
			return unitSupport.getAllObjects();
		}
		return new Vector();
	}

	private Vector getContainedUnitsIfLoaded() {
		return unitSupport.getCachedObjects();
	}

	/**
	 * Return all the sublots this carrier contains
	 * <p>
	 * 
	 * @return sublots
	 */
	public Vector getContainedSublots() {
		try {
			// The sublot support is rebuilt on every call, so its filter always uses the current
			// key, even if the key was assigned after construction.
			initSublotSupport();

			// Counts through the filter rather than reading a count off dcarrier.
			if (sublotSupport.getFilter().getCount() > 0) {
				sublotSupport.reset();
				return sublotSupport.getAllObjects();
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getContainedSublots("
					+ getKey() + ")");
		}
		return new Vector();
	}

	private Vector getContainedSublotsIfLoaded() {
		return sublotSupport.getCachedObjects();
	}

	/**
	 * Get a carrier's current location.
	 * 
	 * @return the location name
	 */
	public String getLocation() {
		return (dcarrier.getLocationName());
	}

	/**
	 * Get the parent key identifier of this carrier object. This parent key
	 * corresponds to the parent carrier object's key.
	 * 
	 * @return the parent key reference
	 */
	public long getParentKey() {
		return (dcarrier.getParentKey());
	}

	/**
	 * Get the parent name of this carrier object. The parent name corresponds
	 * to the name of the parent carrier that holds this carrier.
	 * 
	 * @return the carrier parent name (if any)
	 */
	public String getParentName() {
		return (dcarrier.getParentName());
	}

	/**
	 * Get the quantity of units stored within this carrier object.
	 * 
	 * @return the contained quantity
	 */
	public int getQuantity() {
		return (dcarrier.getQuantity());
	}

	/**
	 * The type of carrier it is (0 is normal, 1 is bin).
	 * 
	 * @return the carrier type.
	 */
	private short getType() {
		return (dcarrier.getType());
	}

	/**
	 * The type of carrier it is, as a string.
	 * 
	 * @return the carrier type.
	 */
	public String getCarrierTypeString() {
		if (isTypeBin()) {
			return ("Bin");
		} else
			return ("Normal");
	}

	public String getLocalizedCarrierTypeString() {
		String msg = null;

		// Looks up localized text for the carrier type.
		try {
			if (isTypeBin()) {
				msg = getServerImpl().getMessagesManager()
						.getLocalizedTrxMessage("CARRIER_TYPE_BIN");
			} else {
				msg = getServerImpl()
						.getMessagesManager().getLocalizedTrxMessage(
								"CARRIER_TYPE_NORMAL");
			}
		} catch (Exception e) {
			// Any failure in the lookup falls back to the fixed English "Bin" or "Normal".
			msg = getCarrierTypeString(); // in case its not defined in text
											// file, use default text.
		}

		return (msg);
	}

	public Response hold(String ucd) {
		return (hold(null, ucd, null, null));
	}

	public Response hold(String ucd, AccessPrivilege apriv) {
		return (hold(null, ucd, null, apriv));
	}

	public Response hold(Time st, String ucd, String comment) {
		return (hold(st, ucd, comment, null));
	}

	public Response hold(Time st, String ucd, String comment, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			hold_(st, ucd, comment, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void hold_(Time st, String ucd, String comment) throws AlleviaException {
		hold_(st, ucd, comment, null);
	}

	private void hold_(Time st, String ucd, String comment, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().hold(st, user, this, ucd, comment,apriv);
	}

	private void initBoxSupport() {
		BoxFilter filter = new BoxFilter(getServer());
		// While the name is null, the filter gets no container restriction. The key is also read
		// at this moment, so a carrier that gets a key later keeps this filter until initialize()
		// runs again.
		if (getName() != null)
			filter.forContainerCarrierKeyEqualTo(getKey());

		// Created on the first call. Later calls reuse the same support, swap in the new filter
		// and drop its cache, so objects cached under the old key are not returned.
		if (boxSupport == null) {
			boxSupport = new KeyedSupport(Box.class, this, filter);
		} else {
			boxSupport.setFilter(filter);
			boxSupport.reset();
		}
	}

	private void initCarrierSupport() {
		CarrierFilter filter = new CarrierFilter(getServer());
		// Same rule as the box filter: the parent-key restriction is added only when the carrier
		// has a name.
		if (getName() != null)
			filter.forParentCarrierKeyEqualTo(getKey());

		if (carrierSupport == null) {
			carrierSupport = new KeyedSupport(Carrier.class, this, filter);
		} else {
			carrierSupport.setFilter(filter);
			carrierSupport.reset();
		}
	}

	private void initLotSupport() {
		LotFilter filter = new LotFilter(getServer());
		// The lot filter is restricted to this carrier's key only when a name is present.
		if (getName() != null)
			filter.forCarrierKeyEqualTo(getKey());

		if (lotSupport == null) {
			lotSupport = new KeyedSupport(Lot.class, this, filter);
		} else {
			lotSupport.setFilter(filter);
			lotSupport.reset();
		}
	}

	private void initUnitSupport() {
		UnitFilter filter = new UnitFilter(getServer());
		// The unit filter is restricted to this carrier's key only when a name is present.
		if (getName() != null)
			filter.forCarrierKeyEqualTo(getKey());

		if (unitSupport == null) {
			unitSupport = new KeyedSupport(Unit.class, this, filter);
		} else {
			unitSupport.setFilter(filter);
			unitSupport.reset();
		}
	}

	private void initSublotSupport() {
		SublotFilter filter = new SublotFilter(getServer());
		// Unlike the other supports, the sublot filter is always restricted by key, even when the
		// name is null.
		filter.forCarrierKeyEqualTo(getKey());

		if (sublotSupport == null) {
			sublotSupport = new KeyedSupport(Sublot.class, this, filter);
		} else {
			sublotSupport.setFilter(filter);
			sublotSupport.reset();
		}
	}

	/**
	 * Determine if the carrier type is normal or not, see getType
	 * 
	 * @return boolean
	 */
	public boolean isTypeNormal() {
		// Any type value other than 0 or 1 makes both isTypeNormal and isTypeBin false.
		// getCarrierTypeString then reports "Normal".
		return (getType() == 0) ? true : false;
	}

	public boolean isTypeBin() {
		return (getType() == 1) ? true : false;
	}

	/**
	 * An inventory carrier (type 2): one that holds inventory batches.
	 */
	public boolean isTypeInventory() {
		return getType() == 2;
	}

	public Response pause(String ucd) {
		return (pause(null, ucd, null, null));
	}

	public Response pause(String ucd, AccessPrivilege apriv) {
		return (pause(null, ucd, null, apriv));
	}

	public Response pause(Time st, String ucd, String comment) {
		return (pause(st, ucd, comment, null));
	}

	public Response pause(Time st, String ucd, String comment,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			pause_(st, ucd, comment, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void pause_(Time st, String ucd, String comment, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().pause(st, user, this, ucd, comment, apriv);
	}

	/**
	 * Quarantines the carrier.
	 * 
	 * @see quarantine(st,ucd,comments)
	 */
	public Response quarantine(String ucd) {
		return (quarantine(null, ucd, null, null));
	}

	/**
	 * Quarantines the carrier.
	 * 
	 * @see quarantine(st,ucd,comments)
	 */
	public Response quarantine(String ucd, AccessPrivilege apriv) {
		return (quarantine(null, ucd, null, apriv));
	}

	/**
	 * Quarantines the carrier.
	 * 
	 * @param st
	 *            time at which to perform this task
	 * @param ucd
	 *            Non-standard UCD to use
	 * @param comment
	 *            optional comment to add along with the change in state to be
	 *            made.
	 */
	public Response quarantine(Time st, String ucd, String comment) {
		return (quarantine(st, ucd, comment, null));
	}

	/**
	 * Quarantines the carrier.
	 * 
	 * @param st
	 *            time at which to perform this task
	 * @param ucd
	 *            Non-standard UCD to use
	 * @param comment
	 *            optional comment to add along with the change in state to be
	 *            made.
	 * @param apriv
	 */
	public Response quarantine(Time st, String ucd, String comment,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			quarantine_(st, ucd, comment, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void quarantine_(Time st, String ucd, String comment,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().quarantine(st, user, this, ucd, comment, apriv);
	}

	public Response release(String ucd) {
		return (release(null, ucd, null, null));
	}

	public Response release(String ucd, AccessPrivilege apriv) {
		return (release(null, ucd, null, apriv));
	}

	public Response release(Time st, String ucd, String comment) {
		return (release(st, ucd, comment, null));
	}

	public Response release(Time st, String ucd, String comment,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			release_(st, ucd, comment, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void release_(Time st, String ucd, String comment, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().release(st, user, this, ucd, comment, apriv);
	}

	/**
	 * Recursively remove all objects contained in this carrier
	 * 
	 * @return the response object
	 */
	public Response removeAll() {
		return (removeAll(null, null, null));
	}

	/**
	 * Recursively remove all objects contained in this carrier
	 * 
	 * @return the response object
	 */
	public Response removeAll(AccessPrivilege apriv) {
		return (removeAll(null, null, apriv));
	}

	/**
	 * recursively remove all objects in this carrier object
	 * 
	 * @param st
	 * @param comment
	 *            comment for this action
	 */
	public Response removeAll(Time st, String comment) {
		return (removeAll(st, comment, null));
	}

	/**
	 * recursively remove all objects in this carrier object
	 * 
	 * @param st
	 * @param comment
	 *            comment for this action
	 * @param apriv
	 */
	public Response removeAll(Time st, String comment, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeAll_(st, comment, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeAll_(Time st, String comment, AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeAll(st, user, this, comment,apriv);

		// If we reach this place, the all contained objects are removed.
		boxSupport.reset();
		carrierSupport.reset();
		lotSupport.reset();
		unitSupport.reset();
		sublotSupport.reset();
	}

	/**
	 * Remove a box from this carrier
	 * 
	 * @param box
	 *            The box to remove from this carrier
	 */
	public Response removeBox(Box box) {
		return (removeBox(null, box, null, null));
	}

	/**
	 * Remove a box from this carrier
	 * 
	 * @param box
	 *            The box to remove from this carrier
	 */
	public Response removeBox(Box box, AccessPrivilege apriv) {
		return (removeBox(null, box, null, apriv));
	}

	/**
	 * Remove a box from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param box
	 *            The box to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeBox(Time st, Box box, String comments) {
		return (removeBox(st, box, comments, null));
	}

	/**
	 * Remove a box from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param box
	 *            The box to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeBox(Time st, Box box, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeBox_(st, box, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeBox_(Time st, Box box, String comments, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeBoxFromCarrier(st, user, this, box,
				comments, apriv);

		// If we reach this place, the box has been removed.
		boxSupport.removeObject(box);
	}

	/**
	 * Remove a carrier from this carrier
	 * 
	 * @param carrier
	 *            The src carrier to remove from this carrier
	 */
	public Response removeCarrier(Carrier carrier) {
		return (removeCarrier(null, carrier, null, null));
	}

	/**
	 * Remove a carrier from this carrier
	 * 
	 * @param carrier
	 *            The src carrier to remove from this carrier
	 */
	public Response removeCarrier(Carrier carrier, AccessPrivilege apriv) {
		return (removeCarrier(null, carrier, null, apriv));
	}

	/**
	 * Remove a carrier from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param carrier
	 *            The src carrier to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeCarrier(Time st, Carrier carrier, String comments) {
		return (removeCarrier(st, carrier, comments, null));
	}

	/**
	 * Remove a carrier from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param carrier
	 *            The src carrier to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeCarrier(Time st, Carrier carrier, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeCarrier_(st, carrier, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeCarrier_(Time st, Carrier carrier, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeCarrierFromCarrier(st, user, this,
				carrier, comments, apriv);

		// If we reach this place, the carrier has been removed.
		carrierSupport.removeObject(carrier);
	}

	/**
	 * Remove a lot from this carrier
	 * 
	 * @param lot
	 *            The lot to remove from this carrier
	 */
	public Response removeLot(Lot lot) {
		return (removeLot(null, lot, null, null));
	}

	/**
	 * Remove a lot from this carrier
	 * 
	 * @param lot
	 *            The lot to remove from this carrier
	 */
	public Response removeLot(Lot lot, AccessPrivilege apriv) {
		return (removeLot(null, lot, null, apriv));
	}

	/**
	 * Remove a lot from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param lot
	 *            The lot to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeLot(Time st, Lot lot, String comments) {
		return (removeLot(st, lot, comments, null));
	}

	/**
	 * Remove a lot from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param lot
	 *            The lot to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeLot(Time st, Lot lot, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeLot_(st, lot, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeLot_(Time st, Lot lot, String comments, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeLotFromCarrier(st, user, this, lot,
				comments, apriv);

		// If we reach this place, the lot has been removed.
		lotSupport.removeObject(lot);
	}

	/**
	 * Remove a quantity of lot from this carrier. This method is only valid for
	 * certain inventory lots (e.g. tank)
	 * 
	 * @param st
	 * @param lot
	 * @param quantity
	 * @param comments
	 */
	public Response removeLotQuantity(Time st, Lot lot,
			java.math.BigDecimal quantity, String comments) {
		return (removeLotQuantity(st, lot, quantity, comments, null));
	}

	/**
	 * Remove a quantity of lot from this carrier. This method is only valid for
	 * certain inventory lots (e.g. tank)
	 * 
	 * @param st
	 * @param lot
	 * @param quantity
	 * @param comments
	 * @param apriv
	 */
	public Response removeLotQuantity(Time st, Lot lot,
			java.math.BigDecimal quantity, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			User user = (getServerImpl().getUserManager().getCurrentUser());
			getServerImpl().getCarrierManager().removeLotQuantityFromCarrier(st, user, this,
					lot, quantity, comments, apriv);

			// Runs after a successful quantity removal, which keeps the lot in the cache. A
			// partial removal can leave some quantity of the lot in this carrier.
			lotSupport.addObject(lot);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	/**
	 * Remove a unit from this carrier
	 * 
	 * @param unit
	 *            The unit to remove from this carrier
	 */
	public Response removeUnit(Unit unit) {
		return (removeUnit(null, unit, null, null));
	}

	/**
	 * Remove a unit from this carrier
	 * 
	 * @param unit
	 *            The unit to remove from this carrier
	 */
	public Response removeUnit(Unit unit, AccessPrivilege apriv) {
		return (removeUnit(null, unit, null, apriv));
	}

	/**
	 * Remove a unit from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param unit
	 *            The unit to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeUnit(Time st, Unit unit, String comments) {
		return (removeUnit(st, unit, comments, null));
	}

	/**
	 * Remove a unit from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param unit
	 *            The unit to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeUnit(Time st, Unit unit, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeUnit_(st, unit, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeUnit_(Time st, Unit unit, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeUnitFromCarrier(st, user, this, unit,
				comments, apriv);

		// If we reach this place, the unit has been removed.
		unitSupport.removeObject(unit);
	}

	/**
	 * Remove a sublot from this carrier
	 * 
	 * @param sublot
	 *            The sublot to remove from this carrier
	 */
	public Response removeSublot(Sublot sublot) {
		return (removeSublot(null, sublot, null, null));
	}

	/**
	 * Remove a sublot from this carrier
	 * 
	 * @param sublot
	 *            The sublot to remove from this carrier
	 */
	public Response removeSublot(Sublot sublot, AccessPrivilege apriv) {
		return (removeSublot(null, sublot, null, apriv));
	}

	/**
	 * Remove a sublot from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param sublot
	 *            The sublot to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeSublot(Time st, Sublot sublot, String comments) {
		return (removeSublot(st, sublot, comments, null));
	}

	/**
	 * Remove a sublot from this carrier. A null sublot is ignored.
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param sublot
	 *            The sublot to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeSublot(Time st, Sublot sublot, String comments,
			AccessPrivilege apriv) {
		if (sublot == null)
			return (new Response());
		// A null sublot returns an empty Response, and a single sublot uses the array removal
		// path.
		return (removeSublots(st, new Sublot[] { sublot }, comments, apriv));
	}

	/**
	 * Remove an array of sublots from this carrier
	 * 
	 * @param sublots
	 *            The array of sublots to remove from this carrier
	 */
	public Response removeSublots(Sublot[] sublots) {
		return (removeSublots(null, sublots, null, null));
	}

	/**
	 * Remove an array of sublots from this carrier
	 * 
	 * @param sublots
	 *            The array of sublots to remove from this carrier
	 */
	public Response removeSublots(Sublot[] sublots, AccessPrivilege apriv) {
		return (removeSublots(null, sublots, null, apriv));
	}

	/**
	 * Remove an array of sublots from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param sublots
	 *            The array of sublots to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 */
	public Response removeSublots(Time st, Sublot[] sublots, String comments) {
		return (removeSublots(st, sublots, comments, null));
	}

	/**
	 * Remove an array of sublots from this carrier
	 * 
	 * @param st
	 *            The time when this will happen
	 * @param sublots
	 *            The array of sublots to remove from this carrier
	 * @param comments
	 *            An optional comment to add along with the operation.
	 * @param apriv
	 */
	public Response removeSublots(Time st, Sublot[] sublots, String comments,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			removeSublots_(st, sublots, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void removeSublots_(Time st, Sublot[] sublots, String comments,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().removeSublotsFromCarrier(st, user, this,
				sublots, comments, apriv);

		// If we reach this place, the sublots have been removed.
		sublotSupport.removeObjects(sublots);
	}

	/**
	 * Restart the carrier.
	 */
	public Response restart() {
		return (restart(null, null, null));
	}

	/**
	 * Restart the carrier.
	 */
	public Response restart(AccessPrivilege apriv) {
		return (restart(null, null, apriv));
	}

	/**
	 * Restart the carrier.
	 * 
	 * @param comments
	 *            optional comment to add along with the change in state to be
	 *            made.
	 */
	public Response restart(Time st, String comments) {
		return (restart(st, comments, null));
	}

	/**
	 * Restart the carrier.
	 * 
	 * @param apriv
	 * 
	 * @param comments
	 *            optional comment to add along with the change in state to be
	 *            made.
	 */
	public Response restart(Time st, String comments, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			restart_(st, comments, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void restart_(Time st, String comments, AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().restart(st, user, this, comments,apriv);
	}

	/**
	 * Save this carrier to the database. Using this method without any other
	 * parameters will cause this carrier to be stored within the database.
	 * 
	 * @return the response object from the save request
	 */
	public Response save() {
		return (save(null, null, null));
	}

	/**
	 * Set this carrier object's capacity. This only applies to bin carriers and
	 * represents the maximum number of units they can hold at a given time.
	 * 
	 * @param capacity
	 *            the carrier capacity.
	 */
	public void setCapacity(int capacity) {
		// The capacity is read back after the set, so listeners get whatever the data object
		// actually stored.
		int before = getCapacity();
		dcarrier.setCapacity(capacity);
		firePropertyChange("capacity", before, getCapacity());
	}

	/**
	 * Set the name of this carrier.
	 * 
	 * @param carrierName
	 *            the new name of the carrier.
	 */
	public void setCarrierName(String carrierName) {
		setName(carrierName);
	}

	/**
	 * Set this carrier's comment.
	 * 
	 * @param comment
	 *            the new comment s for this carrier object.
	 */
	public void setComment(String comment) {
		String before = getComment();
		dcarrier.setComment(comment);
		firePropertyChange("comment", before, getComment());
	}

	/**
	 * Set the carrier type to a specific value (0 is normal, 1 is bin)
	 * 
	 * @param type
	 *            The new type of the carrier
	 */
	private void setType(short type) {
		// Private, so the type can only be set through setTypeBin and setTypeNormal, to 1 or 0.
		short before = getType();
		dcarrier.setType(type);
		firePropertyChange("type", before, getType());
	}
	
	/**
	 * Set carrier type to bin.
	 */
	public void setTypeBin() {
		setType((short) 1);
	}
	
	/**
	 * Set carrier type to normal.
	 */
	public void setTypeNormal() {
		setType((short) 0);
	}

	protected void setupDCInstance(DCInstance dci) {
		super.setupDCInstance(dci);
		// Adds this carrier's current location on top of the setup done by the superclass.
		dci.setLocation(getLocation());
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 */
	public Response startAtOperation(String operationName) {
		return (startAtOperation(null, operationName, null, null));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 */
	public Response startAtOperation(String operationName, AccessPrivilege apriv) {
		return (startAtOperation(null, operationName, null, apriv));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtOperation(String operationName,
			boolean ignoreEntryHolds) {
		return (startAtOperation(null, operationName, null, ignoreEntryHolds,
				null));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param operationName
	 *            the name of the operation.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtOperation(String operationName,
			boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (startAtOperation(null, operationName, null, ignoreEntryHolds,
				apriv));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time of this operation
	 * @param operationName
	 *            the name of the operation.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtOperation(Time st, String operationName,
			String comments) {
		return (startAtOperation(st, operationName, comments, (AccessPrivilege) null));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time of this operation
	 * @param operationName
	 *            the name of the operation.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtOperation(Time st, String operationName,
			String comments, AccessPrivilege apriv) {
		return (startAtOperation(st, operationName, comments, true, apriv));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time of this operation
	 * @param operationName
	 *            the name of the operation.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtOperation(Time st, String operationName,
			String comments, boolean ignoreEntryHolds) {
		return (startAtOperation(st, operationName, comments, ignoreEntryHolds,
				null));
	}

	/**
	 * Start the carrier at a particular operation.
	 * 
	 * @param st
	 *            the time of this operation
	 * @param operationName
	 *            the name of the operation.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtOperation(Time st, String operationName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			startAtOperation_(st, operationName, comments, ignoreEntryHolds,
					apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void startAtOperation_(Time st, String operationName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().startAtOperation(st, user, this, operationName,
				comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 */
	public Response startAtRouteStep(String routeStepName) {
		return (startAtRouteStep(null, routeStepName, null, null));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 */
	public Response startAtRouteStep(String routeStepName, AccessPrivilege apriv) {
		return (startAtRouteStep(null, routeStepName, null, apriv));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param ignoreEntryHolds
	 *            If set to true, any route step entry hold will be ignored.
	 */
	public Response startAtRouteStep(String routeStepName,
			boolean ignoreEntryHolds) {
		return (startAtRouteStep(null, routeStepName, null, ignoreEntryHolds,
				null));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param ignoreEntryHolds
	 *            If set to true, any route step entry hold will be ignored.
	 */
	public Response startAtRouteStep(String routeStepName,
			boolean ignoreEntryHolds, AccessPrivilege apriv) {
		return (startAtRouteStep(null, routeStepName, null, ignoreEntryHolds,
				apriv));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param st
	 *            the time of this action
	 * @param routeStepName
	 *            the name of the route step.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtRouteStep(Time st, String routeStepName,
			String comments) {
		return (startAtRouteStep(st, routeStepName, comments, (AccessPrivilege) null));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param st
	 *            the time of this action
	 * @param routeStepName
	 *            the name of the route step.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtRouteStep(Time st, String routeStepName,
			String comments, AccessPrivilege apriv) {
		return (startAtRouteStep(st, routeStepName, comments, true, apriv));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param st
	 *            the time of this action
	 * @param routeStepName
	 *            the name of the route step.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any route step entry hold will be ignored.
	 */
	public Response startAtRouteStep(Time st, String routeStepName,
			String comments, boolean ignoreEntryHolds) {
		return (startAtRouteStep(st, routeStepName, comments, ignoreEntryHolds,
				null));
	}

	/**
	 * Start the carrier at a particular route step.
	 * 
	 * @param st
	 *            the time of this action
	 * @param routeStepName
	 *            the name of the route step.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any route step entry hold will be ignored.
	 */
	public Response startAtRouteStep(Time st, String routeStepName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			startAtRouteStep_(st, routeStepName, comments, ignoreEntryHolds,
					apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void startAtRouteStep_(Time st, String routeStepName,
			String comments, boolean ignoreEntryHolds, AccessPrivilege apriv)
			throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().startAtRouteStep(st, user, this, routeStepName,
				comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 */
	public Response startAtStepAtWorkCenter(String routeStepName,
			String workCenterName) {
		return (startAtStepAtWorkCenter(null, routeStepName, workCenterName,
				null, null));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 */
	public Response startAtStepAtWorkCenter(String routeStepName,
			String workCenterName, AccessPrivilege apriv) {
		return (startAtStepAtWorkCenter(null, routeStepName, workCenterName,
				null, apriv));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtStepAtWorkCenter(String routeStepName,
			String workCenterName, boolean ignoreEntryHolds) {
		return (startAtStepAtWorkCenter(null, routeStepName, workCenterName,
				null, ignoreEntryHolds, null));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtStepAtWorkCenter(String routeStepName,
			String workCenterName, boolean ignoreEntryHolds,
			AccessPrivilege apriv) {
		return (startAtStepAtWorkCenter(null, routeStepName, workCenterName,
				null, ignoreEntryHolds, apriv));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param st
	 *            The time when this operation is to be done
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtStepAtWorkCenter(Time st, String routeStepName,
			String workCenterName, String comments) {
		return (startAtStepAtWorkCenter(st, routeStepName, workCenterName,
				comments, (AccessPrivilege) null));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param st
	 *            The time when this operation is to be done
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 */
	public Response startAtStepAtWorkCenter(Time st, String routeStepName,
			String workCenterName, String comments, AccessPrivilege apriv) {
		return (startAtStepAtWorkCenter(st, routeStepName, workCenterName,
				comments, true, apriv));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param st
	 *            The time when this operation is to be done
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtStepAtWorkCenter(Time st, String routeStepName,
			String workCenterName, String comments, boolean ignoreEntryHolds) {
		return (startAtStepAtWorkCenter(st, routeStepName, workCenterName,
				comments, ignoreEntryHolds, null));
	}

	/**
	 * Start the carrier at the specified route step and work center.
	 * 
	 * @param st
	 *            The time when this operation is to be done
	 * @param routeStepName
	 *            the name of the route step.
	 * @param workCenterName
	 *            the name of the work center where the specified route step is
	 *            performed.
	 * @param comments
	 *            additional comments to add along with the change in state to
	 *            be made.
	 * @param ignoreEntryHolds
	 *            If set to true, any operation hold entry will be ignored.
	 */
	public Response startAtStepAtWorkCenter(Time st, String routeStepName,
			String workCenterName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) {
		Response response = new Response();

		try {
			startAtStepAtWorkCenter_(st, routeStepName, workCenterName,
					comments, ignoreEntryHolds, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void startAtStepAtWorkCenter_(Time st, String routeStepName,
			String workCenterName, String comments, boolean ignoreEntryHolds,
			AccessPrivilege apriv) throws AlleviaException {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().startAtStepAtWorkCenter(st, user, this,
				routeStepName, workCenterName, comments, ignoreEntryHolds, apriv);
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param routeName
	 *            The route to attach this carrier to. This parameter must
	 *            reference a valid route in the system.
	 */
	public Response startRoute(Route routeName) {
		return (startRoute(null, routeName, null, true, null));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param routeName
	 *            The route to attach this carrier to. This parameter must
	 *            reference a valid route in the system.
	 */
	public Response startRoute(Route routeName, AccessPrivilege apriv) {
		return (startRoute(null, routeName, null, true, apriv));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param st
	 *            The time at which this operation is to take effect
	 * @param routeName
	 *            The route to attach this carrier to. This parameter must
	 *            reference a valid route in the system.
	 * @param comments
	 *            Any additional comments to add to the change of state object.
	 * @param useDefaultOnExit
	 *            Determines if the carrier's default route will be used when
	 *            the carrier exits the specified route.
	 */
	public Response startRoute(Time st, Route routeName,
			String comments, boolean useDefaultOnExit) {
		return (startRoute(st, routeName, comments, useDefaultOnExit, null));
	}

	/**
	 * Start a particular route over this carrier.
	 * 
	 * @param st
	 *            The time at which this operation is to take effect
	 * @param route
	 *            The route to attach this carrier to. This parameter must
	 *            reference a valid route in the system.
	 * @param comments
	 *            Any additional comments to add to the change of state object.
	 * @param useDefaultOnExit
	 *            Determines if the carrier's default route will be used when
	 *            the carrier exits the specified route.
	 * @param apriv
	 */
	public Response startRoute(Time st, Route route,
			String comments, boolean useDefaultOnExit, AccessPrivilege apriv) {
		Response response = new Response();

		try {
			startRoute_(st, route, comments, useDefaultOnExit, apriv);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	private void startRoute_(Time st, Route route, String comments,
			boolean useDefaultOnExit, AccessPrivilege apriv) throws AlleviaException {
		disallowTransactionIfHistorical();

		User user = (getServerImpl().getUserManager().getCurrentUser());
		getServerImpl().getCarrierManager().startRoute(st, user, this, route, comments,
				useDefaultOnExit, apriv);
	}

	public String toString() {
		// Returns null while the carrier has no name.
		return this.getName();
	}

	/**
	 * Transfer this lot to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation.
	 * Note, that quantity lots (e.g. Tank lot), it is done with
	 * transferLotQuantity() method.
	 * 
	 * @param lot
	 */
	public Response transferLot(Lot lot) {
		return (transferLot(lot, null));
	}

	/**
	 * Transfer this lot to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation.
	 * Note, that quantity lots (e.g. Tank lot), it is done with
	 * transferLotQuantity() method.
	 * 
	 * @param lot
	 * @param apriv
	 */
	public Response transferLot(Lot lot, AccessPrivilege apriv) {
		Vector lots = new Vector(1);
		lots.addElement(lot);

		return (transferLots(lots, apriv));
	}

	/**
	 * Transfer this list of lots to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier, if all of them
	 * were made separately. Note, these are lots processed as units, and not as
	 * quantity lots.
	 * 
	 * @param lots
	 */
	public Response transferLots(Vector lots) {
		return (transferLots(lots, null));
	}

	/**
	 * Transfer this list of lots to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier, if all of them
	 * were made separately. Note, these are lots processed as units, and not as
	 * quantity lots.
	 * 
	 * @param lots
	 * @param apriv
	 */
	public Response transferLots(Vector lots, AccessPrivilege apriv) {
		return (transferLots_(null, lots, null, apriv));
	}

	/**
	 * Unlike the wrapper methods, this returns the manager's Response directly and never catches
	 * an exception. Lots are cached only when that Response is ok.
	 */
	private Response transferLots_(Time at, Vector lots, String comment, AccessPrivilege apriv) {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		Response resp = getServerImpl().getCarrierManager().transferLots(at, user, this,
				lots, comment, apriv);

		// The cache is touched only on success, so a rejected transfer leaves the local contents
		// as they were.
		if (resp.isOk()) {
			for (int i = 0; i < lots.size(); i++) {
				// Each element is cast to Lot, so the vector must hold only Lot objects. Any other
				// type throws ClassCastException after the server already accepted the transfer.
				lotSupport.addObject((Lot) lots.get(i));
			}
		}

		return (resp);
	}

	/**
	 * Transfer a quantity lot (e.g. Tank lot) to a new carrier. This is the
	 * equivalent of calling remove from carrier followed by add to carrier, but
	 * in one operation.
	 * 
	 * @param at
	 * @param lot
	 * @param quantity
	 * @param comment
	 */
	public Response transferLotQuantity(Time at, Lot lot,
			java.math.BigDecimal quantity, String comment) {
		return (transferLotQuantity(at, lot, quantity, comment, null));
	}

	/**
	 * Transfer a quantity lot (e.g. Tank lot) to a new carrier. This is the
	 * equivalent of calling remove from carrier followed by add to carrier, but
	 * in one operation.
	 * 
	 * @param at
	 * @param lot
	 * @param quantity
	 * @param comment
	 * @param apriv
	 */
	public Response transferLotQuantity(Time at, Lot lot,
			java.math.BigDecimal quantity, String comment, AccessPrivilege apriv) {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		Response resp = getServerImpl().getCarrierManager().transferLotQuantity(at, user, this,
				lot, quantity, comment, apriv);

		if (resp.isOk()) {
			lotSupport.addObject(lot);
		}

		return (resp);
	}

	/**
	 * Transfer this unit to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation.
	 * 
	 * @param unit
	 */
	public Response transferUnit(Unit unit) {
		return (transferUnit(unit, null));
	}

	/**
	 * Transfer this unit to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation.
	 * 
	 * @param unit
	 * @param apriv
	 */
	public Response transferUnit(Unit unit, AccessPrivilege apriv) {
		Vector units = new Vector(1);
		units.addElement(unit);

		return (transferUnits(units, apriv));
	}

	/**
	 * Transfer this list of units to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier.
	 * 
	 * @param units
	 */
	public Response transferUnits(Vector units) {
		return (transferUnits(units, null));
	}

	/**
	 * Transfer this list of units to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier.
	 * 
	 * @param units
	 * @param apriv
	 */
	public Response transferUnits(Vector units, AccessPrivilege apriv) {
		return (transferUnits_(null, units, null, apriv));
	}

	private Response transferUnits_(Time at, Vector units, String comment, AccessPrivilege apriv) {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		Response resp = getServerImpl().getCarrierManager().transferUnits(at, user, this,
				units, comment, apriv);

		if (resp.isOk()) {
			for (int i = 0; i < units.size(); i++) {
				// The vector must hold only Unit objects, for the same reason as the lot cast.
				unitSupport.addObject((Unit) units.get(i));
			}
		}

		return (resp);
	}

	/**
	 * Transfer this sublot to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation. A
	 * null sublot is ignored.
	 * 
	 * @param sublot
	 */
	public Response transferSublot(Sublot sublot) {
		// A null sublot returns an empty Response without calling the server.
		if (sublot == null)
			return (new Response());
		return (transferSublots(new Sublot[] { sublot }, null));
	}

	/**
	 * Transfer this sublot to a new carrier. This is the equivalent of calling
	 * remove from carrier followed by add to carrier, but in one operation. A
	 * null sublot is ignored.
	 * 
	 * @param sublot
	 */
	public Response transferSublot(Sublot sublot, AccessPrivilege apriv) {
		if (sublot == null)
			return (new Response());
		return (transferSublots(new Sublot[] { sublot }, apriv));
	}

	/**
	 * Transfer an array of sublots to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier.
	 * 
	 * @param sublots
	 */
	public Response transferSublots(Sublot[] sublots) {
		return (transferSublots(sublots, null));
	}

	/**
	 * Transfer an array of sublots to a new carrier. This is the equivalent of
	 * calling remove from carrier followed by add to carrier.
	 * 
	 * @param sublots
	 */
	public Response transferSublots(Sublot[] sublots, AccessPrivilege apriv) {
		return (transferSublots_(null, sublots, null, apriv));
	}

	private Response transferSublots_(Time at, Sublot[] sublots,
			String comment, AccessPrivilege apriv) {
		User user = (getServerImpl().getUserManager().getCurrentUser());
		Response resp = getServerImpl().getCarrierManager().transferSublots(at, user, this,
				sublots, comment, apriv);

		if (resp.isOk()) {
			// The whole array is cached only when the server accepted the transfer.
			sublotSupport.addObjects(sublots);
		}

		return (resp);
	}

	/**
	 * Unload the contained elements only within this store, without affecting
	 * the DB.
	 * 
	 * @param recurse
	 *            The elements will be unloaded from this store recursively or
	 *            not.
	 * @return Boolean
	 */
	public boolean unload(boolean recurse) {
		// Stays true only if every nested unload and the final unload of this carrier succeed. The
		// &= runs every unload even after one fails.
		boolean bResult = true;

		if (recurse) {
			// Carriers...
			ListIterator li = getContainedCarriersIfLoaded().listIterator();
			while (li.hasNext()) {
				Carrier carrier = (Carrier) li.next();
				// Nested carriers and boxes unload recursively. Units and sublots are unloaded
				// without the recurse flag.
				bResult &= carrier.unload(true);
			}
			// Each cache is reset after its loop finishes, so the iterator over the cached vector
			// is not disturbed while it is in use.
			carrierSupport.reset();

			// Boxes...
			li = getContainedBoxesIfLoaded().listIterator();
			while (li.hasNext()) {
				Box box = (Box) li.next();
				bResult &= box.unload(true);
			}
			boxSupport.reset();

			// Lots...
			li = getContainedLotsIfLoaded().listIterator();
			while (li.hasNext()) {
				Lot lot = (Lot) li.next();
				bResult &= lot.unload(true);
			}
			lotSupport.reset();

			// Units only.
			li = getContainedUnitsIfLoaded().listIterator();
			while (li.hasNext()) {
				Unit unit = (Unit) li.next();
				bResult &= unit.unload();
			}
			unitSupport.reset();

			// Sublots...
			li = getContainedSublotsIfLoaded().listIterator();
			while (li.hasNext()) {
				Sublot sublot = (Sublot) li.next();
				bResult &= sublot.unload();
			}
			sublotSupport.reset();
		}

		// This carrier is unloaded from the manager even when recurse is false. In that case its
		// cached children stay in memory.
		return (bResult &= (getServerImpl().getCarrierManager()
				.unloadObject(this)));
	}

	public Response xref() {
		Response response = new Response();

		try {
			response.setResult(xref_());
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	protected XRefResults xref_() throws AlleviaException {
		return (getServerImpl().getCarrierManager().xref(this));
	}

	public Response delete(Time at, String comment) {
		return (delete(at, comment, (AccessPrivilege) null));
	}

	public Response delete(Time at, String comment, AccessPrivilege apriv) {
		Response resp = new Response();

		try {
			Delete(at, comment, apriv);
		} catch (AlleviaException de) {
			resp = de.getResponse();
		}

		return (resp);
	}

	public void Delete(Time at, String comment) throws AlleviaException {
		Delete(at, comment, (AccessPrivilege) null);
	}

	public void DeleteWithCUDSupport(Time at, String comment)
			throws AlleviaException {
		AccessPrivilege deleteCU = this.getDeletePrivilegeWithCUDSupport();

		// Delete runs under the privilege taken from getDeletePrivilegeWithCUDSupport instead of
		// one supplied by the caller.
		Delete(at, comment, deleteCU);
	}

	public void Delete(Time at, String comment, AccessPrivilege apriv) throws AlleviaException {
		delete_(at, comment, apriv);
		// Listeners are notified only after the manager's delete returns normally. A thrown
		// exception skips the notification.
		fireDeleted();
	}

	protected void delete_(Time at, String comment, AccessPrivilege apriv)
			throws AlleviaException {
		getServerImpl().getCarrierManager().delete(this, at, comment, apriv);
	}

	public void setUpdatePrivilege(AccessPrivilege apriv) {
		// The before key is read through getInnerData(), which also pushes the current UDAs into
		// the data object.
		long beforeKey = ((IUDAccessControlled) getInnerData())
				.getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long afterKey = (apriv == null ? -1 : apriv.getKey());

		((IUDAccessControlled) getInnerData())
				.setUpdatePrivilegeKey(afterKey);

		// Listeners receive the old and new keys, not privilege objects.
		fireAccessPrivilegeChanged("updatePrivilegeKey",
				beforeKey, afterKey);
	}

	public void setDeletePrivilege(AccessPrivilege apriv) {
		long beforeKey = ((IUDAccessControlled) getInnerData())
				.getDeletePrivilegeKey();
		long afterKey = (apriv == null ? -1 : apriv.getKey());

		((IUDAccessControlled) getInnerData())
				.setDeletePrivilegeKey(afterKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey",
				beforeKey, afterKey);
	}

	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege ap = null;

		try {
			// Looks the privilege up by its stored key. A failed lookup is logged and returns null
			// instead of throwing.
			ap = (AccessPrivilege) (getServerImpl()
					.getAccessPrivilegeManager()
					.getObject((((IUDAccessControlled) getInnerData())
							.getUpdatePrivilegeKey())));
		} catch (AlleviaException de) {
			EventLog.logException(de, this, "getUpdatePrivilege()");
		}

		return (ap);
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege ap = null;

		try {
			ap = (AccessPrivilege) (getServerImpl()
					.getAccessPrivilegeManager()
					.getObject((((IUDAccessControlled) getInnerData())
							.getDeletePrivilegeKey())));
		} catch (AlleviaException de) {
			EventLog.logException(de, this, "getDeletePrivilege()");
		}

		return (ap);
	}

	public void getLinkedObject(List plo) {
		// The only links appended are the carrier's current states.
		appendLinks(plo, getCurrentStates());
	}

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, dcarrier.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dcarrier.getConnections());
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		dcarrier.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dcarrier.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dcarrier.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dcarrier.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dcarrier.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		dcarrier.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dcarrier.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dcarrier, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dcarrier, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dcarrier, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dcarrier, object, point);
	}
}
