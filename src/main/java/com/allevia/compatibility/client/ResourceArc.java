package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceArcRule;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class defines transitions between resource steps in a resource route. A
 * resource arc is always unidirectional, from one resource step to another. It
 * also holds user defined attributes and a number of entry rules.
 * <p>
 * An arc can be marked as a main path. Marking an arc as main path clears the
 * main path flag of the other main path arc leaving the same step.
 * </p>
 * 
 * @see com.allevia.compatibility.client.ResourceRoute
 * @see com.allevia.compatibility.client.ResourceStep
 * 
 */

public class ResourceArc extends Dependent implements INamedUDA {

	protected static final int TOTAL_UDA_COLUMN = 5;

	private DResourceArc dResourceArc;

	private ResourceStep from;

	private ResourceStep to;

	private UDAInstance udaSupport;

	private ResourceArcRuleSupport ruleSupport;

	/**
	 * The parent route comes from the from-step, so a null from-step leaves the arc without a
	 * parent.
	 */
	protected ResourceArc(ResourceStep from, ResourceStep to, boolean mainPath) {
		this(new DResourceArc(), from != null ? from.getParent() : null);
		// Marked new before the steps are assigned and before setMainPath runs, so the property
		// change below is raised on an object already marked new.
		markNew();
		this.from = from;
		this.to = to;
		// Runs after from is set so that any other main-path arc leaving the same step is cleared
		// first.
		setMainPath(mainPath);
	}

	protected ResourceArc(DResourceArc arc, Categorical parent) {
		super(arc, parent);
		this.dResourceArc = arc;

		// Resolves both steps by name through the parent, which must be a ResourceRoute, or the
		// cast fails.
		initialize(arc);
	}

	public String getClassType() {
		return "ResourceArc";
	}

	/**
	 * Copies the step names, UDAs and rules back into the data object each time it is read, so
	 * later edits to them are always included; from and to must not be null at this point.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		dResourceArc.setFromStepName(from.getName());
		dResourceArc.setToStepName(to.getName());
		dResourceArc.setUserDefinedAttributes(udaSupport.getInnerData());
		dResourceArc.setEntryRules(ruleSupport.getInnerData());
		return dResourceArc;
	}

	protected void setInnerData(DResourceArc arc) {
		super.setInnerData(arc);
		// Releases the old UDA and rule holders only when data was already loaded, since on the
		// first load they do not exist yet.
		if (dResourceArc != null) {
			udaSupport.cleanup();
			udaSupport = null;
			ruleSupport = null;
		}

		dResourceArc = arc;

		if (dResourceArc != null) {
			initialize(dResourceArc);

			// Listeners are told of the refresh only after the holders are rebuilt, so a null
			// argument clears the state without any notification.
			fireRefreshed();
		}
	}

	private void initialize(DResourceArc arc) {
		from = ((ResourceRoute) getParent()).getResourceStep(arc.getFromStepName());
		to = ((ResourceRoute) getParent()).getResourceStep(arc.getToStepName());

		udaSupport = new UDAInstance(this, arc.getUserDefinedAttributes());

		ruleSupport = new ResourceArcRuleSupport(this, arc.getEntryRules());
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String uda) throws AlleviaException {
		return this.udaSupport.getUDA(uda);
	}

	public void setUDA(Object value, String uda) throws AlleviaException {
		this.udaSupport.setUDA(value, uda);
	}

	public long getResourceArcKey() {
		return getKey();
	}

	public ArcRule addRule(String reason) {
		ArcRule rule = new ResourceArcRule(this, reason, null);
		ruleSupport.add(rule);
		return rule;
	}

	public void removeRule(ArcRule rule) {
		ruleSupport.remove(rule);
	}

	public ResourceStep getFrom() {
		return this.from;
	}

	// Returns the rules added to the resource arc
	// @see com.allevia.compatibility.client.ArcRule
	public List getRules() {

		return ruleSupport.getAll();
	}

	public ResourceStep getTo() {
		return this.to;
	}

	protected ResourceStep getFromResourceStep() {
		return this.from;
	}

	protected ResourceStep getToResourceStep() {
		return this.to;
	}

	public boolean isMainPath() {
		return dResourceArc.isMainPath();
	}

	public void setMainPath(boolean mainPath) {
		// Only one arc leaving a step can be the main path; setting this one demotes the current
		// one, and the check against this prevents a recursive call.
		if (mainPath) {
			if (from != null) {
				ResourceArc main = from.getMainPath();
				if (main != null && main != this) {
					main.setMainPath(false);
				}
			}
		}
		boolean oldValue = isMainPath();
		dResourceArc.setMainPath(mainPath);
		// Compares the stored flag before and after the change so the event carries the real old
		// and new values.
		firePropertyChange("mainPath", oldValue, isMainPath());
	}

	public String toString() {
		// A non-empty name takes precedence; otherwise the label is built as from "name:condition
		// --> name:condition".
		if (getName() != null && getName().length() > 0) {
			return getName();
		}
		StringBuffer buffer = new StringBuffer();
		if (from != null) {
			buffer.append(from.getName() + ":" + from.getResourceConditionName());
		}
		if (getToResourceStep() != null) {
			buffer.append(" --> ");
			buffer.append(getToResourceStep().getName() + ":" + getToResourceStep().getResourceConditionName());
		}
		return buffer.toString();
	}

	/**
	 * Holds the entry rules of a resource arc
	 */

	class ResourceArcRuleSupport extends ArcRuleSupport {

		ResourceArcRuleSupport(Dependent owner, DResourceArcRule[] rules) {
			super(owner);
			setInnerData(rules);
		}

		/**
		 * Returns null, not an empty array, when there are no rules.
		 */
		protected DResourceArcRule[] getInnerData() {
			DResourceArcRule[] rules = null;
			if (objects == null || objects.size() == 0)
				return rules;
			rules = new DResourceArcRule[objects.size()];
			for (int i = 0; i < objects.size(); i++) {
				DResourceArcRule rule = ((ResourceArcRule) objects.get(i)).toInnerData();
				rules[i] = rule;
			}
			return rules;
		}

		private void setInnerData(DResourceArcRule[] data) {
			// A null array leaves objects unchanged instead of replacing it with an empty list.
			if (data == null)
				return;
			objects = new Vector(data.length);
			for (int i = 0; i < data.length; i++) {
				objects.add(new ResourceArc.ResourceArcRule(owner, data[i]));
			}
		}
	}

	/**
	 * An entry rule of a resource arc
	 */

	class ResourceArcRule extends ArcRule {
		ResourceArcRule(Dependent owner, DResourceArcRule rule) {
			this(owner, rule.getReason(), rule.getArcHistory());
		}

		ResourceArcRule(Dependent owner, String reason, String[] arcs) {
			super(owner, reason, arcs);
		}

		/**
		 * The path is walked backwards from this arc: each arc must belong to the route and must
		 * end at the step where the previous arc started. For example, for A-&gt;B-&gt;C, checking
		 * arc B-&gt;C means the path starts with A-&gt;B.
		 */
		protected boolean isValid(List thePath) {

			ResourceRoute routeOwner = (ResourceRoute) ((ResourceArc) owner).getParent();
			ResourceStep stepFrom = ((ResourceArc) owner).getFrom();

			ListIterator iterator = thePath.listIterator();
			while (iterator.hasNext()) {
				ResourceArc arc = (ResourceArc) iterator.next();
				// check if arc is valid (exists in route)
				if (!routeOwner.getArcs().contains(arc)) {
					return false;
				}

				// check if arc forms a connected path
				if (arc.getTo() != stepFrom) {
					return false;
				}

				stepFrom = arc.getFrom();
			}
			return true;
		}

		protected boolean isValid() {
			return isValid(getPath());
		}

		protected Object toArc(String arc_key) {
			// Arc keys are stored as decimal strings; a non-numeric entry throws
			// NumberFormatException.
			long key = Long.parseLong(arc_key);
			ResourceRoute routeOwner = (ResourceRoute) owner.getParent();
			return routeOwner.getArc(key);
		}

		public DResourceArcRule toInnerData() {
			DResourceArcRule rule = new DResourceArcRule();
			rule.setReason(getReason());
			// A resolved path takes precedence over the raw key strings; when neither exists, the
			// arc history is left unset.
			if (path != null) {
				String[] ps = new String[path.size()];
				for (int i = path.size() - 1; i >= 0; i--) {
					ResourceArc a = (ResourceArc) path.get(i);
					ps[i] = Long.toString(a.getKey());
				}
				rule.setArcHistory(ps);

			} else {
				if (arcs != null) {
					rule.setArcHistory(arcs);
				}
			}
			return rule;
		}
	}
}
