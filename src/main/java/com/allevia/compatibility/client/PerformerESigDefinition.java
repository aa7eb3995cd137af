/*
 * Wraps a DPerformerESigDefinition, adding a two-token flag to the base e-signature definition.
 * This class keeps its own typed reference to the same data object it hands to
 * ESignatureDefinition, and setInnerData updates both references together so they stay in step.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;

public class PerformerESigDefinition extends ESignatureDefinition
{
	private DPerformerESigDefinition dPerformerESigDefinition;
	
	protected PerformerESigDefinition(DPerformerESigDefinition dPerformerESigDefinition, Server server)
	{
		super(dPerformerESigDefinition, server);
		this.dPerformerESigDefinition = dPerformerESigDefinition;
	}
	
	public PerformerESigDefinition(Server server)
	{
		this(new DPerformerESigDefinition(), server);
	}
	
	public boolean isTwoTocken()
	{
		return dPerformerESigDefinition.isTwoTocken();
	}
	
	public void setTwoTocken(boolean twoTocken)
	{
		dPerformerESigDefinition.setTwoTocken(twoTocken);
	}
	
	/**
	 * Runs the base version for any effect it has on the shared data and ignores its return value,
	 * then returns the typed object.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		return dPerformerESigDefinition;
	}
	
	protected void setInnerData(DPerformerESigDefinition p)
	{
		super.setInnerData(p);
		this.dPerformerESigDefinition = p;
	}

	public String toString()
	{
		return (dPerformerESigDefinition.getReason() == null) ? "" : dPerformerESigDefinition.getReason();
	}
	
	/**
	 * initCopy copies the base fields, then the flag is copied, and ManagerSupport builds the
	 * result on this object's server.
	 */
	public PerformerESigDefinition copy()
	{
		DPerformerESigDefinition copy = new DPerformerESigDefinition();
        super.initCopy(copy);
		
		copy.setTwoTocken(isTwoTocken());
		
		return ManagerSupport.createPerformerESignature(copy, getServerImpl());
	}

	/**
	 * Two definitions are equal only when the base fields match and both flags agree. Any other
	 * type, including null, gives false.
	 */
	public boolean equals(Object object)
	{
		boolean Equal = false;
		
		if (object instanceof PerformerESigDefinition)
		{
			PerformerESigDefinition performerSig = (PerformerESigDefinition) object;
			
			Equal = (super.equals(performerSig)
					&& (this.isTwoTocken() == performerSig.isTwoTocken()));
		}
		
		return Equal;
	}	
}
