package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IRouteQueueTypes;
import com.allevia.plantops.common.dataobjects.DRouteQueue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Represents a wait queue. Wait queues maintain an ordered set of Units and
 * Lots. Queues are typically connected by arcs.
 * @see Unit#setRouteQueue
 * @see Unit#setRouteStep
 */
public class Queue extends Dependent implements IBoundObject, ILinkObject, IRouteQueueTypes, INamedUDA {

	public static final int RADIUS = 7;

	public static final int NORMAL = 0;
	public static final int ENTRY = 1;
	public static final int EXIT = 2;

	private DRouteQueue dRouteQueue;
	private UDAInstance udaSupport;
	private ProductionQueueListSupport prodQueueSupport;

	protected Queue(Categorical parent) {
		// A new queue starts from an empty DRouteQueue and is marked new, so it will be inserted
		// rather than updated.
		this(new DRouteQueue(), parent);

		markNew();
	}

	protected Queue(DRouteQueue obj, Categorical parent) {
		super(obj, parent);
		dRouteQueue = obj;
		initialize(obj);
	}

	public String getClassType() {
		return "Queue";
	}

	protected Object getInnerData() {
		super.getInnerData();

		// Live helper state is copied back into the data object before it is handed out, so the
		// returned DRouteQueue reflects edits made through the UDA and production-queue helpers.
		dRouteQueue.setUserDefinedAttributes(udaSupport.getInnerData());
		dRouteQueue.setProductionQueueKeys(prodQueueSupport.getInnerData());
		// Both default rows come from separate getDefaultKeys calls; each call enumerates the same
		// unchanged table, so the two arrays stay index-aligned.
		dRouteQueue.setProductionLineKeys(prodQueueSupport.getDefaultKeys()[0]);
		dRouteQueue.setDefaultProductionQueueKeysForProductionLines(prodQueueSupport.getDefaultKeys()[1]);

		return dRouteQueue;
	}

	protected void setInnerData(DRouteQueue obj) {
		super.setInnerData(obj);

		// The old helpers are cleaned up only when a previous data object existed; on first
		// assignment they are still null.
		if (dRouteQueue != null) {
			udaSupport.cleanup();
			prodQueueSupport.cleanup();

			udaSupport = null;
			prodQueueSupport = null;
		}

		dRouteQueue = obj;

		// A null obj leaves both helpers null, so later UDA or production-queue calls would fail
		// until new data is set.
		if (dRouteQueue != null) {
			initialize(dRouteQueue);
			fireRefreshed();
		}
	}

	private void initialize(DRouteQueue obj) {
		udaSupport = new UDAInstance(this, obj.getUserDefinedAttributes());
		prodQueueSupport = new ProductionQueueListSupport(this, obj.getProductionQueueKeys(),
				obj.getProductionLineKeys(), obj.getDefaultProductionQueueKeysForProductionLines());

	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String udaName) throws AlleviaException {
		return udaSupport.getUDA(udaName);
	}

	public void setUDA(Object value, String udaName) throws AlleviaException {
		udaSupport.setUDA(value, udaName);
	}

	protected void removeObject(Keyed object) {
		if (object instanceof ProductionQueue)
			removeProductionQueue((ProductionQueue) object);
	}

	/**
	 * @param pq
	 *            A <code>ProductionQueue</code> object to be added to the
	 *            <code>Queue</code>.
	 */
	public void addProductionQueue(ProductionQueue pq) {

		// Production queues not valid for the owning route are ignored silently, with no exception
		// or response.
		if (!((Route) getParent()).getValidProductionQueues().contains(pq))
			return;

		prodQueueSupport.addObject(pq);
		// Every change to the production queue list recomputes the per-line defaults so they stay
		// within the current list.
		setDefaultProductionQueueKeys();
	}

	/**
	 * @param pq
	 *            A <code>ProductionQueue</code> object to be removed from the
	 *            <code>Queue</code>.
	 */
	public void removeProductionQueue(ProductionQueue pq) {
		prodQueueSupport.removeObject(pq);
		setDefaultProductionQueueKeys();
	}

	protected void setProductionQueues(List value) {
		prodQueueSupport.setObjects(value);
		setDefaultProductionQueueKeys();
	}

	public void getLinkedObject(List buffer) {
		appendLinks(buffer, getProductionQueues());
	}

	/**
	 * Cancel the holds on the specified objects.
	 * 
	 * @param units
	 *            A <code>Vector</code> of <code>Unit</code> and/or
	 *            <code>Lot</code> objects.
	 * @param reason
	 *            The reason for these objects to be cancelled from hold status.
	 * @see Unit#cancelHold
	 * @see Lot#cancelHold
	 */
	public Response cancelHoldUnits(Vector units, String reason) {
		return cancelHoldUnits(null, units, reason, null);
	}

	/**
	 * Cancel the holds on the specified objects.
	 * 
	 * @param units
	 *            A <code>Vector</code> of <code>Unit</code> and/or
	 *            <code>Lot</code> objects.
	 * @param reason
	 *            The reason for these objects to be cancelled from hold status.
	 * @param text
	 *            An open ended String that can be used to expand on the reason
	 *            for the cancel.
	 * @see Unit#cancelHold
	 * @see Lot#cancelHold
	 */
	public Response cancelHoldUnits(Time asOfTime, Vector units, String reason, String text) {
		return cancelHoldUnits_(asOfTime, units, reason, text);
	}

	private Response cancelHoldUnits_(Time asOfTime, Vector units, String reason, String text) {
		Response r = new Response();

		try {
			// Historical views reject hold changes; the failure is returned as a Response rather
			// than thrown.
			disallowTransactionIfHistorical();

			User user = getServerImpl().getUserManager().getCurrentUser();

			r = getServerImpl().getUnitManager().cancelHoldAtQueueByName(asOfTime, user, units, getParent().toString(),
					getName(), reason, text, null);

		} catch (AlleviaException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Returns false for a null array; key must not be null.
	 */
	private boolean contains(long[] keys, Number key) {
		if (keys != null) {
			for (int i = 0; i < keys.length; i++)
				if (keys[i] == key.longValue())
					return true;
		}

		return false;
	}

	/**
	 * Ignore!
	 * 
	 * @return
	 */
	public boolean getAutoStart() {
		return dRouteQueue.isAutoStart();
	}

	/**
	 * Returns the logical screen coordinates of the component.
	 * 
	 * @return The logical screen coordinates of the component.
	 * @see #getLocation
	 */
	public Rectangle getBounds() {
		// Bounds use RADIUS as both width and height, anchored at the stored pixel position.
		return new Rectangle(dRouteQueue.getPixelX(), dRouteQueue.getPixelY(), RADIUS, RADIUS);
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Box</code> objects.
	 * 
	 * @return A <code>Vector</code> of associated <code>Box</code> objects.
	 * @see Unit#setRouteQueue
	 * @see Script
	 */
	public Vector getBoxes() {

		BoxFilter filter = new BoxFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());

		try {
			// Query failures are logged and yield an empty Vector, so callers cannot tell an error
			// from an empty queue.
			return (Vector) getServerImpl().getBoxManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBoxes()");
			return new Vector();
		}
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Box</code> objects that
	 * match the given internal status.
	 * 
	 * @param status
	 *            The status of the object.
	 * @return A <code>Vector</code> of associated <code>Box</code> objects that
	 *         match the given internal status.
	 * @see Unit#setRouteQueue
	 * @see Unit#getStatus
	 * @see Script
	 */
	public Vector getBoxes(String status) {

		BoxFilter filter = new BoxFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());
		filter.forStatusEqualTo(status);

		try {
			return (Vector) getServerImpl().getBoxManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBoxes()");
			return new Vector();
		}
	}

	/**
	 * Retrieves the default ProductionQueue object for this Queue and the
	 * ProductionLine with the given name.
	 * 
	 * @param name
	 *            The name of the ProductionLine associated with the default
	 *            ProductionQueue.
	 * @return The default ProductionQueue object for this Queue and the
	 *         ProductionLine with the given name.
	 */
	public ProductionQueue getDefaultProductionQueue(String name) {

		try {
			return getDefaultProductionQueue((ProductionLine) _getObject(ProductionLine.class, name));
		} catch (Exception e) {
			EventLog.logException(e, this, "getDefaultProductionQueue(" + name + ")");
			return null;
		}
	}

	/**
	 * Retrieves the default ProductionQueue object for this Queue and the given
	 * ProductionLine.
	 * 
	 * @param pLine
	 *            The ProductionLine associated with the default
	 *            ProductionQueue.
	 * @return The default ProductionQueue object for this Queue and the given
	 *         ProductionLine.
	 */
	public ProductionQueue getDefaultProductionQueue(ProductionLine pLine) {
		// A null line yields null instead of failing.
		return pLine != null ? getDefaultProductionQueue(pLine.getKey()) : null;
	}

	private ProductionQueue getDefaultProductionQueue(long key) {
		try {
			return _getProductionQueue(prodQueueSupport.getDefaultKey(key));
		} catch (Exception e) {
			EventLog.logException(e, this, "getDefaultProductionQueue(" + key + ")");
			return null;
		}
	}

	/**
	 * Returns a <code>Hashtable</code> of default ProductionQueue objects for
	 * this Queue. The content of the returned Hashtable is a set of key-value
	 * pairs, where the key refers to a ProductionLine object, and the value
	 * refers to a ProductionQueue object.
	 * 
	 * @return A <code>Hashtable</code> of default ProductionQueue objects for
	 *         this Queue. The content of the returned Hashtable is a set of
	 *         key-value pairs, where the key refers to a ProductionLine object,
	 *         and the value refers to a ProductionQueue object.
	 */
	public Hashtable getDefaultProductionQueues() {
		long[][] lKey_qKey = prodQueueSupport.getDefaultKeys();
		long[] lKeys = lKey_qKey[0];
		long[] qKeys = lKey_qKey[1];
		AbstractClient line = null;
		AbstractClient production_q = null;
		Hashtable hashtable = new Hashtable();

		// Pairs whose line or queue cannot be resolved are skipped, and lookup errors are logged
		// per pair, so the table may hold fewer entries than stored defaults.
		for (int i = 0; i < lKeys.length; i++) {
			try {
				line = _getObject(ProductionLine.class, lKeys[i]);
				production_q = _getObject(ProductionQueue.class, qKeys[i]);

				if (line != null && production_q != null)
					hashtable.put(line, production_q);
			} catch (Exception e) {
				EventLog.logException(e, this, "getDefaultProductionQueues(" + lKeys[i] + ", " + qKeys[i] + ")");
			}
		}

		return hashtable;
	}

	/**
	 * Retrieves a set of associated ProductionQueues that match a given
	 * ProductionLine.
	 * 
	 * @param pLine
	 *            A ProductionLine object to match against ProductionQueues.
	 * @return A <code>List</code> containing ProductionQueue objects.
	 */
	protected List getValidProductionQueues(ProductionLine pLine) {
		List valid = new Vector();
		List queues = getProductionQueues();

		// Result follows the line's queue order, filtered to queues attached to this queue.
		ListIterator it = pLine.getProductionQueues().listIterator();
		Object obj;

		while (it.hasNext()) {
			obj = it.next();
			if (queues.contains(obj))
				valid.add(obj);
		}

		return valid;
	}

	/**
	 * Ignore!
	 * 
	 * @return
	 */
	protected int getEstDurationToCompletion() {
		return dRouteQueue.getEstDurationToCompletion();
	}

	/**
	 * Returns a <code>Vector</code> of incoming <code>Arcs</code>.
	 * 
	 * @return A <code>Vector</code> of incoming <code>Arcs</code>.
	 */
	public Vector getIncomingArcs() {
		return (Vector) ((Route) getParent()).getIncomingArcs(this);
	}

	/**
	 * Ignore!
	 * 
	 * @return
	 */
	public boolean isProductionQueueAssigned() {
		return dRouteQueue.isProductionQueueAssigned();
	}

	/**
	 * Returns the location of the component in the canvas.
	 * 
	 * @return The location of the component in the canvas.
	 * @see #getBounds
	 */
	public Point getLocation() {
		return new Point(dRouteQueue.getPixelX(), dRouteQueue.getPixelY());
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Lot</code> objects.
	 * 
	 * @return A <code>Vector</code> of associated <code>Lot</code> objects.
	 * @see Unit#setRouteQueue
	 * @see Script
	 */
	public Vector getLots() {

		LotFilter filter = new LotFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());

		try {
			return (Vector) getServerImpl().getLotManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getLots()");
			return new Vector();
		}
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Lot</code> objects that
	 * match the given internal status.
	 * 
	 * @param status
	 *            The status of the object.
	 * @return A <code>Vector</code> of associated <code>Lot</code> objects that
	 *         match the given internal status.
	 * @see Unit#setRouteQueue
	 * @see Unit#getStatus
	 * @see Script
	 */
	public Vector getLots(String status) {

		LotFilter filter = new LotFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());
		filter.forStatusEqualTo(status);

		try {
			return (Vector) getServerImpl().getLotManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getLots()");
			return new Vector();
		}
	}

	/**
	 * Return the main path <code>Arc</code> of the outgoing arcs.
	 * 
	 * @return The main path <code>Arc</code> of the outgoing arcs.
	 */
	public Arc getMainPath() {
		Enumeration e = getOutgoingArcs().elements();
		Arc arc;

		while (e.hasMoreElements()) {
			arc = (Arc) e.nextElement();

			if (arc.isMainPath())
				return arc;
		}

		return null;
	}

	/**
	 * Returns a <code>Vector</code> of outgoing <code>Arcs</code>.
	 * 
	 * @return A <code>Vector</code> of outgoing <code>Arcs</code>.
	 */
	public Vector getOutgoingArcs() {
		return (Vector) ((Route) getParent()).getOutgoingArcs(this);
	}

	/**
	 * Returns a <code>Vector</code> of associated ProductionQueue objects.
	 * 
	 * @return A <code>Vector</code> of associated ProductionQueue objects.
	 */
	public Vector getProductionQueues() {
		return (Vector) prodQueueSupport.getAllObjects();
	}

	/**
	 * Returns the capacity, or number of units this queue can hold.
	 * 
	 * @return The capacity.
	 * @see #setQueueCapacity
	 * @see #setType
	 */
	public int getQueueCapacity() {
		return dRouteQueue.getQueueCapacity();
	}

	/**
	 * Returns the expected duration of time that a unit or lot will reside in
	 * the queue.
	 * 
	 * @return The expected duration.
	 * @see #setQueueDuration
	 * @see #setType
	 */
	public int getQueueDuration() {
		return dRouteQueue.getQueueDuration();
	}

	/**
	 * Returns the single outgoing <code>Step</code>.
	 * 
	 * @return The single outgoing <code>Step</code>.
	 * @see #getSteps
	 * @see #getOutgoingArcs
	 */
	public Step getStep() {
		Vector v = getSteps();

		// With several outgoing steps the main-path step wins when the main arc leads to a Step;
		// otherwise the first step found is returned, or null when there are none.
		Step step = v.size() > 0 ? (Step) v.firstElement() : null;

		// multiple outgoing steps
		if (v.size() > 1) {
			Arc arc = getMainPath();

			if (arc != null)
				if (arc.getTo() instanceof Step)
					step = (Step) arc.getTo();
		}

		return step;
	}

	/**
	 * Returns a <code>Vector</code> of outgoing <code>Steps</code>.
	 * 
	 * @return A <code>Vector</code> of outgoing <code>Steps</code>.
	 * @see #getStep
	 * @see #getOutgoingArcs
	 */
	public Vector getSteps() {
		Vector v = new Vector();
		Enumeration e = getOutgoingArcs().elements();
		Dependent dependent;

		while (e.hasMoreElements()) {
			dependent = ((Arc) e.nextElement()).getTo();

			if (dependent instanceof Step)
				v.addElement(dependent);
		}

		return v;
	}

	/**
	 * Return the queue type.
	 * 
	 * @return The queue type.
	 * @see #NORMAL
	 * @see #ENTRY
	 * @see #EXIT
	 * @see #setType
	 */
	public int getType() {
		return dRouteQueue.getType();
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Unit</code> objects.
	 * 
	 * @return A <code>Vector</code> of associated <code>Unit</code> objects.
	 * @see Unit#setRouteQueue
	 * @see Script
	 */
	public Vector getUnits() {

		UnitFilter filter = new UnitFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());

		try {
			return (Vector) getServerImpl().getUnitManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnits()");
			return new Vector();
		}
	}

	/**
	 * Returns a <code>Vector</code> of associated <code>Unit</code> objects that
	 * match the given internal status.
	 * 
	 * @param status
	 *            The status of the object.
	 * @return A <code>Vector</code> of associated <code>Unit</code> objects
	 *         that match the given internal status.
	 * @see Unit#setRouteQueue
	 * @see Unit#getStatus
	 * @see Script
	 */
	public Vector getUnits(String status) {

		UnitFilter filter = new UnitFilter(getServer());

		filter.forRouteNameEqualTo(getParent().toString());
		filter.forQueueNameEqualTo(getName());
		filter.forStatusEqualTo(status);

		try {
			return (Vector) getServerImpl().getUnitManager().getObjects(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnits()");
			return new Vector();
		}
	}

	/**
	 * Place the specified objects on hold.
	 * 
	 * @param units
	 *            A <code>Vector</code> of <code>Unit</code> and/or
	 *            <code>Lot</code> objects.
	 * @param reason
	 *            The reason for these objects to be placed on hold.
	 * @see Unit#hold
	 * @see Lot#hold
	 */
	public Response holdUnits(Vector units, String reason) {
		return holdUnits(null, units, reason, null);
	}

	/**
	 * Place the specified objects on hold.
	 * 
	 * @param units
	 *            A <code>Vector</code> of <code>Unit</code> and/or
	 *            <code>Lot</code> objects.
	 * @param reason
	 *            The reason for these objects to be placed on hold.
	 * @param text
	 *            An open ended String that can be used to expand on the reason
	 *            for the hold.
	 * @see Unit#hold
	 * @see Lot#hold
	 */
	public Response holdUnits(Time asOfTime, Vector units, String reason, String text) {
		return holdUnits_(asOfTime, units, reason, text);
	}

	private Response holdUnits_(Time asOfTime, Vector units, String reason, String text) {
		Response r = new Response();

		try {
			disallowTransactionIfHistorical();

			User user = getServerImpl().getUserManager().getCurrentUser();

			r = getServerImpl().getUnitManager().holdAtQueueByName(asOfTime, user, units, getParent().toString(),
					getName(), reason, text, null);

		} catch (AlleviaException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Ignore!
	 * 
	 * @param autoStart
	 */
	public void setAutoStart(boolean autoStart) {
		// Auto start is refused silently while the queue has more than one outgoing arc, since the
		// target step would then be ambiguous.
		if (autoStart && getOutgoingArcs().size() > 1)
			return;

		boolean old = getAutoStart();
		dRouteQueue.setAutoStart(autoStart);
		firePropertyChange("autoStart", old, getAutoStart());
	}

	/**
	 * Sets/refreshes the default ProductionQueue associated with this Queue for
	 * all ProductionLine objects associated with the Route that owns the Queue.
	 */
	private void setDefaultProductionQueueKeys() {

		Route route = (Route) getParent();

		if (route == null)
			return;

		// The default map is rebuilt from scratch so that lines which no longer have any valid
		// production queue drop out, and a stale default that is no longer valid is replaced by
		// the first valid queue. For example, with valid queues [A, B] and a stored default C, the
		// new default becomes A.
		Hashtable hashtable = new Hashtable();
		ListIterator it = route.getProductionLines().listIterator();

		ProductionLine line;
		List validQueues;
		ProductionQueue q;

		while (it.hasNext()) {
			line = (ProductionLine) it.next();
			validQueues = getValidProductionQueues(line);

			// Lines with no valid production queue get no entry at all, so
			// getDefaultProductionQueue returns null for them.
			if (validQueues.size() > 0) {
				q = getDefaultProductionQueue(line);

				// A stored default is kept only while it is still among the queues valid for this
				// line; otherwise the line falls back to the first valid queue below.
				if (q != null && !validQueues.contains(q))
					q = null;

				if (q == null)
					q = (ProductionQueue) validQueues.get(0);

				hashtable.put(new Long(line.getKey()), new Long(q.getKey()));
			}
		}

		prodQueueSupport.setDefaults(hashtable);
	}

	/**
	 * Ignore!
	 * 
	 * @param value
	 */
	protected void setEstDurationToCompletion(int value) {
		int old = getEstDurationToCompletion();

		dRouteQueue.setEstDurationToCompletion(value);
		firePropertyChange("estDurationToCompletion", old, getEstDurationToCompletion());
	}

	/**
	 * Set the default ProductionQueue for a ProductionLine that is associated
	 * with this Queue.
	 * 
	 * @param line
	 *            A ProductionLine that is associated with this Queue.
	 * @param q
	 *            A ProductionQueue that is considered the default for line.
	 */
	public void setDefaultProductionQueue(ProductionLine line, ProductionQueue q) {
		// The property change event is named after the line's string form, and carries the old and
		// new default queues.
		ProductionQueue old = getDefaultProductionQueue(line);

		prodQueueSupport.setDefaultKey(line.getKey(), q.getKey());
		firePropertyChange(line.toString(), old, getDefaultProductionQueue(line));
	}

	/**
	 * Ignore!
	 * 
	 * @param point
	 */
	public void setLocation(Point point) {
		if (point == null)
			return;

		Point old = getLocation();

		// Coordinates are clamped at 0, so negative positions are stored as 0; for example (-5,
		// 12) becomes (0, 12).
		dRouteQueue.setPixelX(Math.max(point.x, 0));
		dRouteQueue.setPixelY(Math.max(point.y, 0));

		firePropertyChange("location", old, getLocation());
	}

	protected void setProductionQueueAssigned(boolean value) {
		boolean old = isProductionQueueAssigned();

		dRouteQueue.setProductionQueueAssigned(value);
		firePropertyChange("productionQueueAssigned", old, isProductionQueueAssigned());
	}

	/**
	 * Sets the capacity, or number of objects this queue can hold. Capacity is
	 * only enforced by scripting.
	 * 
	 * @param value
	 *            The capacity.
	 * @see #getQueueCapacity
	 */
	public void setQueueCapacity(int value) {
		int old = getQueueCapacity();

		dRouteQueue.setQueueCapacity(value);
		firePropertyChange("queueCapacity", old, getQueueCapacity());
	}

	/**
	 * Sets the expected duration of time that a unit or lot will reside in the
	 * queue. Duration is only enforced by scripting.
	 * 
	 * @param value
	 *            The expected duration.
	 * @see #getQueueDuration
	 */
	public void setQueueDuration(int value) {
		int old = getQueueDuration();

		dRouteQueue.setQueueDuration(value);
		firePropertyChange("queueDuration", old, getQueueDuration());
	}

	/**
	 * Set the type of the queue.
	 * 
	 * @param value
	 *            The queue type.
	 * @see #NORMAL
	 * @see #ENTRY
	 * @see #EXIT
	 * @see #getType()
	 */
	public void setType(int value) {
		int old = getType();

		// The value is narrowed to short; expected values are NORMAL, ENTRY or EXIT.
		dRouteQueue.setType((short) value);
		firePropertyChange("type", old, getType());
	}

	protected void setupDCInstance(DCInstance dc) {
		super.setupDCInstance(dc);

		dc.setRouteName(getParent().getName());
		dc.setRouteKey(getParent().getKey());
	}

	private void updateMainPath() {
		Enumeration e = getOutgoingArcs().elements();
		Arc arc = null;
		Arc arc_x;

		while (e.hasMoreElements()) {

			arc_x = (Arc) e.nextElement();

			// If any outgoing arc is already the main path nothing changes; otherwise the first
			// arc is promoted and the queue is marked changed.
			if (arc_x.isMainPath())
				return;

			if (arc == null)
				arc = arc_x;
		}

		if (arc != null) {
			arc.setMainPath(true);
			markChanged();
		}
	}

	class ProductionQueueListSupport extends ReferenceListSupport {

		Hashtable mapDefault = new Hashtable(); // line key -> production queue key

		ProductionQueueListSupport(AbstractClient owner, long[] qKeys, long[] lineKeys, long[] defaultKeys) {
			super(ProductionQueue.class, owner, qKeys);
			setDefaultKeys(lineKeys, defaultKeys);
		}

		long[][] getDefaultKeys() {
			// Both rows are sized to the current map and filled in the same enumeration pass, so
			// index i of row 0 (line key) always pairs with index i of row 1 (production queue
			// key). Their order follows Hashtable enumeration and is not stable.
			long[][] lineKeys_queueKeys = new long[2][mapDefault.size()];
			int lineKeys_i = 0;
			Enumeration enumeration;
			Number lineKey;
			Number productionQueueKey;

			enumeration = mapDefault.keys();
			while (enumeration.hasMoreElements()) {
				lineKey = (Number) enumeration.nextElement();
				productionQueueKey = (Number) mapDefault.get(lineKey);

				lineKeys_queueKeys[0][lineKeys_i] = lineKey.longValue();
				lineKeys_queueKeys[1][lineKeys_i] = productionQueueKey.longValue();

				lineKeys_i++;
			}

			return lineKeys_queueKeys;
		}

		void setDefaultKeys(long[] lineKeys, long[] qKeys) {
			int nLine = lineKeys != null ? lineKeys.length : 0;
			int nQ = qKeys != null ? qKeys.length : 0;

			// Line keys and queue keys are parallel arrays, so unequal lengths are rejected; null
			// counts as length 0, so two null arrays are accepted and add nothing.
			if (nLine != nQ)
				throw new IllegalArgumentException(nLine + " vs. " + nQ);

			for (int i = 0; i < nLine; i++)
				setDefaultKey(lineKeys[i], qKeys[i]);
		}

		long getDefaultKey(long lineKey) {
			Long key = (Long) mapDefault.get(new Long(lineKey));

			// An unmapped line yields key 0, which _getProductionQueue is then asked to resolve;
			// lookup failures are logged and turned into null by the caller.
			return key != null ? key.longValue() : 0;
		}

		void setDefaultKey(long lineKey, long q_key) {
			mapDefault.put(new Long(lineKey), new Long(q_key));
		}

		void setDefaults(Hashtable mapDefault) {
			// The caller's table becomes the live default map as is, with no copy, so later
			// changes the caller makes to it show here; setDefaultProductionQueueKeys always
			// passes a freshly built table.
			this.mapDefault = mapDefault;
		}

	}
}
