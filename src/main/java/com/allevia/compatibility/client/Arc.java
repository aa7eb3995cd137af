package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteArcRule;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * An arc links two nodes of a route, a step or a queue, and carries entry rules and five user
 * defined attributes.
 */
public class Arc extends Dependent implements INamedUDA
{
	// =============================================
	// constants
	// =============================================
	protected final static int TOTAL_UDA_COLUMN = 5;

	// =============================================
	// inner data
	// =============================================
	private DRouteArc dRouteArc;

	// =============================================
	// attributes
	// =============================================
	private UDAInstance udaSupport;
	private RouteArcRuleSupport ruleSupport;

	// =============================================
	// references
	// =============================================
	private Dependent from;
	private Dependent to;

	/**
	 * Arc - constructor
	 */
	protected Arc(Dependent from, Dependent to, boolean mainPath)
	{
		// The arc takes the route of its from node as parent, so a null from node leaves it
		// without a parent.
		this(new DRouteArc(), from != null ? from.getParent() : null);
		// Marked new before the setters run, so their markChanged calls apply to a new object.
		markNew();
		setFrom(from);
		setTo(to);
		setMainPath(mainPath);
	}

	/**
	 * Arc - constructor
	 * 
	 * @param dat com.allevia.plantops.common.dataobjects.DRouteArc
	 * @param parent Categorical
	 */
	protected Arc(DRouteArc dat, Categorical parent)
	{
		super (dat, parent);
		dRouteArc = dat;
		initialize(dat);
	}

	public String getClassType()
	{
		return "Arc";
	}

	/**
	 * @see com.allevia.compatibility.client.AbstractClient#getInnerData()
	 */
	protected Object getInnerData()
	{
		super.getInnerData();

		// node type 2 is a queue, 1 a step
		if (null != from)
			dRouteArc.setFromNodeName(from.getName());
		// The type is written even when from is null, and a null node counts as a step (1) because
		// instanceof is false.
		dRouteArc.setFromNodeType(from instanceof Queue ? (short) 2 : (short) 1);

		if (null != to)
			dRouteArc.setToNodeName(to.getName());
		// As above, a null to node is stored as type 1 with the previous node name left in place.
		dRouteArc.setToNodeType(to instanceof Queue ? (short) 2 : (short) 1);

		dRouteArc.setUserDefinedAttributes(udaSupport.getInnerData());
		dRouteArc.setEntryRules(ruleSupport.getInnerData());

		return dRouteArc;
	}

	protected void setInnerData(DRouteArc dat)
	{
		super.setInnerData(dat);

		// The old supports are dropped only when inner data existed, so the first call does not
		// clean up null supports.
		if (dRouteArc != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			ruleSupport = null;
		}
		dRouteArc = dat;
		if (dRouteArc != null)
		{
			// from and to are looked up again by name in the parent route, so they come back null
			// if the route no longer holds those nodes.
			initialize(dRouteArc);
			fireRefreshed();
		}
	}

	/**
	 * initialize - called from the constructor and setInnerData()
	 */
	private void initialize(DRouteArc dat)
	{
		// Node lookups cast the parent to Route, so the arc must belong to a route before it is
		// initialized.
		from = toObject(dat.getFromNodeType(), dat.getFromNodeName());
		to = toObject(dat.getToNodeType(), dat.getToNodeName());
		udaSupport = new UDAInstance(this, dat.getUserDefinedAttributes());
		ruleSupport = new RouteArcRuleSupport(this, dat.getEntryRules());
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	/**
	 * @see com.allevia.compatibility.client.INamedUDA#getUDA(String)
	 */
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

	/**
	 * @see com.allevia.compatibility.client.INamedUDA#setUDA(Object, String)
	 */
	public void setUDA(Object stringValue, String name) throws AlleviaException
	{
		udaSupport.setUDA(stringValue, name);
	}

	public String getUDA(int index)
	{
		// Index based UDA access maps the index to a key among TOTAL_UDA_COLUMN columns.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public void setUDA(String stringValue, int index)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), stringValue);
	}

	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * @param type int containing the node type (1 step, 2 queue)
	 * @param name String name of the node
	 * @return Dependent - the To/From Node, null if not found
	 */
	private Dependent toObject(int type, String name)
	{
		Dependent dep = null;
		// Any type other than 1 or 2 gives null, which isValid reports as an invalid arc.
		switch (type)
		{
			case 1 :
				dep = ((Route) getParent()).getStep(name);
			break;
			case 2 :
				dep = ((Route) getParent()).getQueue(name);
			break;
		}

		return dep;
	}

	/**
	 * @param reason String
	 */
	public ArcRule addRule(String reason)
	{
		RouteArcRule rule = null;
		// Rules can only be added to arcs leaving a step; for any other from node this returns
		// null and adds nothing.
		if (getFrom() instanceof Step)
		{
			rule = new RouteArcRule(this, reason, null);
			ruleSupport.add(rule);
		}
		return rule;
	}

	/**
	 * @param rule To be removed
	 */
	public void removeRule(ArcRule rule)
	{
		ruleSupport.remove(rule);
	}

	/**
	 * getFrom  Return the node that this arc is "from".
	 * @return the node that this arc is "from".
	 */
	public Dependent getFrom()
	{
		return from;
	}

	/**
	 * Return a list of the {@link ArcRule} objects defined for this {@link Arc}.
	 * @return a list of the arc rules
	 */
	public List getRules()
	{
		return ruleSupport.getAll();
	}

	/**
	 * getTo  Return the node that this arc is "to".
	 * @return the node that this arc is "to".
	 */
	public Dependent getTo()
	{
		return to;
	}

	/**
	 * isMainPath  Return true if this arc is a main path.
	 * @return true if this arc is a main path.
	 */
	public boolean isMainPath()
	{
		return dRouteArc.isMainPath();
	}

	public boolean isValid()
	{
		boolean valid = true;
		// Only the from node is checked; a null to node still counts as valid.
		if (from == null)
			valid = false;
		return valid;
	}

	/**
	 * setFrom
	 */
	protected void setFrom(Dependent from)
	{
		this.from = from;
		markChanged();
	}

	/**
	 * @param mainPath boolean true to set this arc as a main path.  If this step 
	 * already has a main path set, it will be changed to false.
	 */
	public void setMainPath(boolean mainPath)
	{
		// if setting this as main path
		//   check if it already has some other main path
		//   if it does, set that main path false
		if (mainPath && (from instanceof Step))
		{
			Arc path = ((Step) from).getMainPath();
			if ((path != null) && (path != this))
				path.setMainPath(false);
		}
		boolean oldVal = isMainPath();

		// set this one
		dRouteArc.setMainPath(mainPath);
		firePropertyChange("mainPath", oldVal, isMainPath());
	}

	/**
	 * setRules - helper method.
	 */
	protected void setRules(Vector rules)
	{
		// A copy is taken so the old list stays intact for the event and is not changed while
		// rules are removed from it.
		Vector oldVal = new Vector(getRules());

		ListIterator it = oldVal.listIterator();
		while (it.hasNext())
		{
			ruleSupport.remove((ArcRule) it.next());
		}

		it = rules.listIterator();
		while (it.hasNext())
		{
			ruleSupport.add((ArcRule) it.next());
		}

		firePropertyChange("rules", oldVal, getRules());
	}

	/**
	 * setReasons  Set all the reasons of all the entry rules at once.
	 */
	public void setReasons(String[] reasons)
	{
		// --- create entry rules and put them into the vector
		Vector rules = new Vector(reasons.length);
		for (int i = 0; i < reasons.length; i++)
		{
			rules.addElement(new RouteArcRule(this, reasons[i], null));
		}
		// Every old rule is removed and replaced, so an empty array clears all rules.
		setRules(rules);
	}

	/**
	 * setTo
	 */
	protected void setTo(Dependent to)
	{
		this.to = to;
		markChanged();
	}

	// ======================================================
	class RouteArcRuleSupport extends ArcRuleSupport
	{
		// ---
		RouteArcRuleSupport(Dependent owner, DRouteArcRule[] innerData)
		{
			super(owner);
			setInnerData(innerData);
		}

		/**
		 * Converts the rules to their data objects, null if there are none.
		 */
		protected DRouteArcRule[] getInnerData()
		{
			DRouteArcRule[] rules = null;
			// An empty rule list is stored as null, not as an empty array.
			if (objects != null && objects.size() != 0)
			{
				rules = new DRouteArcRule[objects.size()];
				for (int i = 0; i < objects.size(); i++)
				{
					rules[i] = ((RouteArcRule) objects.get(i)).toInnerData();
				}
			}
			return rules;
		}

		/**
		 * Builds the rules from their data objects.
		 */
		private void setInnerData(DRouteArcRule[] innerData)
		{
			if (innerData == null)
				return;

			// A null array leaves objects null; getAll creates an empty list later.
			objects = new Vector(innerData.length);
			for (int i = 0; i < innerData.length; i++)
			{
				objects.add(new RouteArcRule(owner, innerData[i]));
			}
		}

	} // RouteArcRuleSupport

	// ==========================================================
	class RouteArcRule extends ArcRule
	{
		// ---
		RouteArcRule(Dependent owner, DRouteArcRule innerData)
		{
			this(owner, innerData.getReason(), innerData.getArcHistory());
		}

		// ---
		RouteArcRule(Dependent owner, String reason, String[] arcs)
		{
			super(owner, reason, arcs);
		}

		// --- Return true if the arcs are contained by the parent arcs
		protected boolean isValid(List path)
		{
			Route routable = (Route) ((Arc) owner).getParent();

			Step lastFrom = (Step) ((Arc) owner).getFrom();

			for (ListIterator it = path.listIterator(); it.hasNext();)
			{
				Arc arc = (Arc) it.next();
				if (!routable.getArcs().contains(arc))
					return false;
				// Each arc in the path must reach the step before it, starting from this arc's
				// from step, so the path runs backward from this arc.
				if (routable.getArc(arc.getTo(), lastFrom) == null)
					return false;

				// The cast fails if an arc on the path starts at a queue.
				lastFrom = (Step) arc.getFrom();
			}

			return true;
		}

		// ---
		protected boolean isValid()
		{
			return isValid(getPath());
		}

		protected Object toArc(String arcName)
		{
			return ((Route) owner.getParent()).getArc(arcName);
		}

		// ---
		public DRouteArcRule toInnerData()
		{
			DRouteArcRule rule = new DRouteArcRule();
			rule.setReason(getReason());
			// A path that has been resolved or set wins over the stored arc names; each entry is
			// written from its toString.
			if (path != null)
			{
				String[] innerData = new String[path.size()];
				for (int i = path.size() - 1; i >= 0; i--)
				{
					innerData[i] = path.get(i).toString();
				}
				rule.setArcHistory(innerData);
			}
			else if (arcs != null)
			{
				rule.setArcHistory(arcs);
			}

			return rule;
		}

	} //  RouteArcRule

}
