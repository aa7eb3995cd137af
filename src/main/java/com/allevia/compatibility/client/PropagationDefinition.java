package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPropagationDefinition;

/**
 * Instances of this class are rules for computing a given single property
 * value in objects of one type which are derived from objects of another type.
 */
public class PropagationDefinition extends Dependent
{
	private DPropagationDefinition dPropagationDefinition;
	
    /** 
     * Create a new PropagationDefinition and add it to a given Categorical. 
     * 
     * @param owner The Categorical which the new PropagationDefinition will belong to
     */
	protected PropagationDefinition(Categorical owner)
	{
		// A newly created data object is marked new, so it is treated as not yet stored.
		this(new DPropagationDefinition(), owner);
		markNew();
	}

    /** 
     * Create a new PropagationDefinition which will be added to a given Categorical later. 
     * 
     * @param server The Server the new PropagationDefinition will use
     */
	protected PropagationDefinition(Server server)
	{
		this(new DPropagationDefinition(), server);
		markNew();
	}

    /** 
     * Wrap a given inner object in a new PropagationDefinition. 
     * 
     * @param data The inner object which the new PropagationDefinition will wrap
     * @param owner The Categorical which the new PropagationDefinition will belong to
     */
	protected PropagationDefinition(DPropagationDefinition data, Categorical
			owner)
	{
		super(data, owner);
		this.dPropagationDefinition = data;
		initialize();
	}

    /** 
     * Wrap a given inner object in a new PropagationDefinition which will be added to a given Categorical later. 
     * 
     * @param data The inner object which the new PropagationDefinition will wrap
     * @param server The Server the new PropagationDefinition will use
     */
	protected PropagationDefinition(DPropagationDefinition data, Server server)
	{
		super(data, server);
		this.dPropagationDefinition = data;
		initialize();
	}

	/** 
	 * Set the inner object wrapped by this class. This can be used on the client-side to update the data 
	 * without loading it from a server again. 
	 * 
	 * @param newInnerData The data object which will be wrapped. 
	 */
	protected void setInnerData(DPropagationDefinition newInnerData)
	{
		super.setInnerData(newInnerData);
		// The parent is updated first. A null is stored as well, but then initialize and refresh
		// listeners are skipped.
		dPropagationDefinition = newInnerData;
		
		if (newInnerData != null)
		{
			initialize();
			fireRefreshed();
		}
	}

	protected Object getInnerData()
	{
		// The parent's result is not used. This field, set by the constructors and setInnerData,
		// is returned.
		super.getInnerData();
		return dPropagationDefinition;
	}

	private void initialize()
	{
	}
	
	/** 
	 * Get the class type represented by this data object.
	 * 
	 * @return The class type represented by this data object 
	 */
	public String getClassType()
	{ return "PropagationDefinition"; }

	//---------------------------- Property Id Section -----------------------

    /** 
     * Get the expression. 
     * 
     * @return The value of the PropagationDefinition's <code>Expression</code> property
     */
	public String getExpression()
	{ return dPropagationDefinition.getExpression(); }

    /** 
     * Get the FSM relationship name. 
     * 
     * @return The value of the PropagationDefinition's <code>FSMRelationshipName</code> property
     */
	public String getFSMRelationshipName()
	{ return(dPropagationDefinition.getFSMRelationshipName()); }
 
    /** 
     * Test whether to ignore the propagation if the transition name does not exist. 
     * 
     * @return The value of the PropagationDefinition's <code>IgnoreIfTransitionNameDoesNotExist</code> property
     */
	public boolean isIgnoreIfTransitionNameDoesNotExist()
	{ return(dPropagationDefinition.isIgnoreIfTransitionNameDoesNotExist()); }

    /** 
     * Get the type of object which propagates to some other type. 
     * 
     * @return The value of the PropagationDefinition's <code>PropagatedObjectType</code> property
     */
	public short getPropagatedObjectType()
	{ return(dPropagationDefinition.getObjectType()); }

    /** 
     * Get the name of the transition to which this definition applies. 
     * 
     * @return The value of the PropagationDefinition's <code>TransitionName</code> property
     */
	public String getTransitionName()
	{ return(dPropagationDefinition.getTransitionName()); }


	/**
	 * All five properties are set first, then the object is marked changed once.
	 */
	public void setData(short propagatedObjectType, boolean ignoreTransition, String expr, String fsmName, String transitionName)
	{
		dPropagationDefinition.setObjectType(propagatedObjectType);
		dPropagationDefinition.setIgnoreIfTransitionNameDoesNotExist(ignoreTransition);
		dPropagationDefinition.setExpression(expr);
		dPropagationDefinition.setFSMRelationshipName(fsmName);
		dPropagationDefinition.setTransitionName(transitionName);
		markChanged();
	}

	protected void markChanged()
	{
		super.markChanged();
		// A flag of 0 stays 0. Any other value becomes 2, so a flag of 1 turns into 2.
		if (dPropagationDefinition.getModificationFlag() != 0)
		{
			dPropagationDefinition.setModificationFlag((short) 2);
		}
	}
	
	/**
	 * Builds "type-relationship-transition". For display name "X", relationship "r" and transition
	 * "t" the result is "X-r-t". If the type lookup fails and both names are null, the result is
	 * "--".
	 */
	public String toString()
	{
		String name 		= "";
		String objectPart 	= "";		
		String relationPart = "";
		String transitionPart = "";
		try
		{
			objectPart = ClassUtility.getDisplayName(ClassUtility.toClass(getPropagatedObjectType()))+"-";
		}
		catch(Exception e)
		{
			// A type that cannot be resolved still adds the separator, so the part count stays the
			// same.
			objectPart = "-";
		}

		if(getFSMRelationshipName()!=null)
		{
			relationPart = getFSMRelationshipName()+"-";
		}
		else
		{
			relationPart = "-";
		}
		
		if(getTransitionName()!=null)
		{
			transitionPart = getTransitionName();
		}
		name += objectPart + relationPart + transitionPart;
		
		return name;
	}
	
}
