/*
 * Arc is a directed link between two nodes of a route, and it wraps a DRouteArc record. Each end
 * of the link, from and to, is a Step or a Queue. The record stores each endpoint as a name plus a
 * type code. initialize turns these back into live objects through the parent Route, and
 * getInnerData writes the live objects back into the record. The UDA helper and the rule helper
 * are transient, so readObject rebuilds them from the record after deserialization. Most accessors
 * lock on getRootLockObject, so reads and writes stay consistent with the rest of the object tree.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteArcRule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Arc extends Dependent implements INamedUDA {
	/**
	 * The live endpoint objects. They persist only as names and type codes inside dRouteArc, which
	 * getInnerData refreshes.
	 */
	private Dependent from;
	private Dependent to;
	private DRouteArc dRouteArc;
	/**
	 * These helpers are not serialized. initialize recreates them from the record's UDA array and
	 * rule array.
	 */
	private transient UDAInstance udaSupport;
	private transient RouteArcRuleSupport ruleSupport;

	/**
	 * The number of UDA slots that can be reached by index. getUDACount returns it, and the index
	 * accessors use it to build keys.
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;

	protected Arc(DRouteArc data, Categorical parent) {
		super(data, parent);
		dRouteArc = data;
		initialize(data);
	}

	protected Arc(Dependent from, Dependent to, boolean isMainPath) {
		// The parent comes from the from node, so a null from gives a null parent. The empty
		// record is filled in by the setters that follow, after markNew flags the arc.
		this(new DRouteArc(), (null != from) ? from.getParent() : null);
		markNew();
		setFrom(from);
		setTo(to);
		setMainPath(isMainPath);
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		// defaultReadObject restores from, to and dRouteArc. initialize then resolves the
		// endpoints again from the stored names through the parent route and rebuilds the
		// transient helpers.
		stream.defaultReadObject();
		initialize(dRouteArc);
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		// This call copies the endpoint names and types, the UDAs and the rules into dRouteArc
		// before the default write, so the serialized record matches the live state.
		getInnerData();
		stream.defaultWriteObject();
	}

	public String getClassType() {
		return "Arc";
	}

	protected Object getInnerData() {
		synchronized (getRootLockObject()) {
			super.getInnerData();
			if (null != from)
				dRouteArc.setFromNodeName(from.getName());
			// node type: 2 = queue, 1 = step
			dRouteArc.setFromNodeType((short) ((from instanceof Queue) ? 2 : 1));
			if (null != to)
				dRouteArc.setToNodeName(to.getName());
			dRouteArc
					.setToNodeType((short) ((to instanceof Queue) ? 2 : 1));
			// Each helper produces its own data array. An empty rule list is stored as null, not
			// as a zero-length array.
			dRouteArc.setUserDefinedAttributes(udaSupport.getInnerData());
			dRouteArc.setEntryRules(ruleSupport.getInnerData());

			return dRouteArc;

		}
	}

	protected void setInnerData(DRouteArc data) {
		synchronized (getRootLockObject()) {
			super.setInnerData(data);
			// Any previous record's UDA helper is cleaned up and both helpers are dropped before
			// the new record is installed.
			if (null != dRouteArc) {
				udaSupport.cleanup();
				udaSupport = null;
				ruleSupport = null;
			}
			dRouteArc = data;
			// A null record leaves the arc with no helpers and fires no refresh.
			if (null != dRouteArc) {
				initialize(dRouteArc);
				fireRefreshed();
			}
		}
	}

	private void initialize(DRouteArc data) {
		// Type codes are mapped back by toObject, for example 2 with name "Q1" becomes the route's
		// queue "Q1".
		from = toObject(data.getFromNodeType(), data.getFromNodeName());
		to = toObject(data.getToNodeType(), data.getToNodeName());
		udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
		ruleSupport = new RouteArcRuleSupport(this, data.getEntryRules());
	}

	protected UDAInstance getUDA() {
		synchronized (getRootLockObject()) {
			return udaSupport;
		}
	}

	/**
	 * Provides access to a UDA(User Defined Attribute) by name.
	 * 
	 * @param udaName
	 *            The UDA name to get value.
	 * @return The UDA associated with the given name.
	 * @throws AlleviaException
	 */
	public Object getUDA(String udaName) throws AlleviaException {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(udaName);
		}
	}

	/**
	 * Sets the value of a UDA by name.
	 * 
	 * @param udaValue
	 *            The UDA value to set.
	 * @param udaName
	 *            The UDA name to set value.
	 * @throws AlleviaException
	 */
	public void setUDA(Object udaValue, String udaName) throws AlleviaException {
		synchronized (getRootLockObject()) {
			udaSupport.setUDA(udaValue, udaName);
		}
	}

	public String getUDA(int index) {
		synchronized (getRootLockObject()) {
			// The index is turned into a UDA key by UDADefinition, based on the five-column
			// layout.
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}

	public void setUDA(String value, int index) {
		synchronized (getRootLockObject()) {
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
		}
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	private Dependent toObject(int type, String name) {
		Dependent object = null;

		// The codes match getInnerData: 2 is a queue and 1 is a step. Any other code gives null,
		// and a null from makes isValid return false.
		switch (type) {
		case 2: // queue
			object = ((Route) getParent()).getQueue(name);
			break;
		case 1: // step
			object = ((Route) getParent()).getStep(name);
			break;
		default:
			break;
		}
		return object;
	}

	public ArcRule addRule(String reason) {
		synchronized (getRootLockObject()) {
			RouteArcRule this_rule = null;
			// Rules can only hang off an arc that leaves a Step. In any other case nothing is
			// added and null is returned.
			if (getFrom() instanceof Step) {
				this_rule = new RouteArcRule(this, reason, null);
				ruleSupport.add(this_rule);
			}
			return this_rule;
		}
	}

	public void removeRule(ArcRule rule) {
		synchronized (getRootLockObject()) {
			ruleSupport.remove(rule);
		}
	}

	public Dependent getFrom() {
		synchronized (getRootLockObject()) {
			return from;
		}
	}

	/**
	 * @return java.util.List of {@link ArcRule}s.
	 */
	public List getRules() {
		synchronized (getRootLockObject()) {
			return ruleSupport.getAll();
		}
	}

	public Dependent getTo() {
		return to;
	}

	/**
	 * @return true if this is the main path queued pan leaving the step.
	 */
	public boolean isMainPath() {
		synchronized (getRootLockObject()) {
			return dRouteArc.isMainPath();
		}
	}

	public boolean isValid() {
		synchronized (getRootLockObject()) {
			// The arc counts as valid only when its from endpoint resolved to an object.
			return (from != null);
		}
	}

	protected void setFrom(Dependent from) {
		synchronized (getRootLockObject()) {
			this.from = from;
			markChanged();
		}
	}

	/**
	 * Used to indicate if this is the main path queued pan leaving the step. There can be only one main path for any given
	 * step.
	 */
	public void setMainPath(boolean main) {
		synchronized (getRootLockObject()) {
			// Only one main path is kept per step. The step's current main-path arc, if it is a
			// different arc, is cleared first, which fires its own property change.
			if (main && from instanceof Step) {
				Arc arc = ((Step) from).getMainPath();
				if (arc != null && arc != this)
					arc.setMainPath(false);
			}
			// The old value is captured before the write so listeners receive the before and after
			// values.
			boolean oldMainPath = isMainPath();
			dRouteArc.setMainPath(main);
			firePropertyChange("mainPath", oldMainPath, isMainPath());
		}
	}

	protected void setRules(Vector rules) {
		// The rules are copied first. The removal loop then walks the copy, not the live list, and
		// the copy also serves as the old value in the change event.
		Vector oldRules = new Vector(getRules());
		ListIterator itor = oldRules.listIterator();

		while (itor.hasNext()) {
			ruleSupport.remove((ArcRule) itor.next());
		}

		itor = rules.listIterator();
		while (itor.hasNext()) {
			ruleSupport.add((ArcRule) itor.next());
		}

		//  Fire the property change
		firePropertyChange("rules", oldRules, getRules());
	}

	public void setReasons(String[] reasons) {
		synchronized (getRootLockObject()) {
			// Each reason becomes one rule with no arc history, and together they replace all
			// existing rules.
			Vector rules = new Vector(reasons.length);
			for (int i = 0; i < reasons.length; i++)
				rules.addElement(new RouteArcRule(this, reasons[i], null));
			setRules(rules);
		}

	}

	protected void setTo(Dependent to) {
		this.to = to;
		markChanged();
	}

	class RouteArcRule extends ArcRule {
		RouteArcRule(Dependent owner, DRouteArcRule data) {
			this(owner, data.getReason(), data.getArcHistory());
		}

		RouteArcRule(Dependent owner, String reason, String[] path) {
			super(owner, reason, path);
		}

		/**
		 * The history is walked arc by arc, starting from the owner's from Step. Each arc must
		 * belong to the route, and the route must have an arc between the previous origin and that
		 * arc's to node. The origin then moves to that arc's from node. An empty history is valid.
		 */
		protected boolean isValid(List history) {
			Route route = (Route) ((Arc) owner).getParent();
			Step origin = (Step) ((Arc) owner).getFrom();
			ListIterator itor = history.listIterator();

			while (itor.hasNext()) {
				Arc arc = (Arc) itor.next();
				if (!route.getArcs().contains(arc))
					return false;

				//  Verify origin -> arc.getTo() is valid.
				if (route.getArc(arc.getTo(), origin) == null)
					return false;
				origin = (Step) arc.getFrom();
			}
			return true;
		}

		protected boolean isValid() {
			return isValid(getPath());
		}

		/**
		 * An arc name from the history is resolved to an arc in the owner's route.
		 */
		protected Object toArc(String name) {
			return ((Route) owner.getParent()).getArc(name);
		}

		public DRouteArcRule toInnerData() {
			DRouteArcRule data = new DRouteArcRule();
			data.setReason(getReason());
			// A resolved path takes precedence over the raw arcs field. Each path entry is stored
			// through toString. If both are null, no history is set.
			if (null != path) {
				String paths[] = new String[path.size()];
				// The loop runs from the last index to the first, but each entry goes to the same
				// index, so the order is kept.
				for (int i = path.size() - 1; i >= 0; i--) {
					paths[i] = path.get(i).toString();
				}
				data.setArcHistory(paths);
			} else if (null != arcs) {
				data.setArcHistory(arcs);
			}
			return data;
		}
	}

	class RouteArcRuleSupport extends ArcRuleSupport {
		RouteArcRuleSupport(Dependent owner, DRouteArcRule data[]) {
			super(owner);
			setInnerData(data);
		}

		protected DRouteArcRule[] getInnerData() {
			DRouteArcRule rules[] = null;
			// A missing or empty rule list yields null rather than an empty array.
			if (null != objects && !objects.isEmpty()) {
				rules = new DRouteArcRule[objects.size()];
				for (int i = 0; i < objects.size(); i++)
					rules[i] = ((RouteArcRule) objects.get(i)).toInnerData();
			}
			return rules;
		}

		private void setInnerData(DRouteArcRule[] data) {
			// Null data keeps whatever objects list the superclass constructor left.
			if (null == data) {
				return;
			}
			objects = new Vector(data.length);
			for (int i = 0; i < data.length; i++) {
				objects.add(new RouteArcRule(owner, data[i]));
			}
		}
	}
}
