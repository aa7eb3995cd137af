/*
 * Base for resources whose data object carries work instruction keys. A WorkInstructionListSupport
 * built from those keys holds the work instruction list. getInnerData writes that list's keys and
 * changed flag back into the data object, and setInnerData swaps in a new list support whenever
 * the data object is replaced.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractResource;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;

import java.util.List;
import java.util.Vector;

public abstract class AccessResource extends AbstractResource implements IWorkInstruction{
	/**
	 * The data object must also implement IHasWorkInstructions, or each cast to it in initialize
	 * and getInnerData throws ClassCastException.
	 */
	private DAbstractResource dabstractResource;

	protected 	WorkInstructionListSupport	wiSupport;

	protected AccessResource( DAbstractResource daResource, Server server ) {
		super( daResource, server );
		dabstractResource = daResource;
		this.initialize(dabstractResource);
	}

	protected Object getInnerData() {
		super.getInnerData();
		((IHasWorkInstructions)dabstractResource).setWorkInstructionKeys(wiSupport.getInnerData());
		((IHasWorkInstructions)dabstractResource).setWorkInstructionKeysChanged(wiSupport.isChanged());
		return this.dabstractResource;
	}

	protected	void setInnerData( DAbstractResource newVal )	{
		super.setInnerData(newVal);
		// The old list support is cleaned up before being replaced, and with a null newVal
		// wiSupport stays null until another data object is set.
		if ( this.dabstractResource != null )	{
			wiSupport.cleanup();
			wiSupport = null;
		}
		this.dabstractResource = newVal;
		if (this.dabstractResource != null) {
			this.initialize(dabstractResource);
		}
	}
	private void initialize(DAbstractResource resource){
		wiSupport = new WorkInstructionListSupport( this, ((IHasWorkInstructions)resource).getWorkInstructionKeys() );
	}

	/**
	 * This method sets the links required for xref support.
	 *
	 * @param list a List to add the links to
	 */
	protected void getLinkedObject( List list ) {
		// Links are appended from the resource route first, then from each work instruction.
		appendLinks( list, getResourceRoute() );
		appendLinks( list, getWorkInstructions() );
	}

	public final void addWorkInstruction(WorkInstruction object){
		wiSupport.addObject(object);
	}

	public final void removeWorkInstruction( WorkInstruction object){
		wiSupport.removeObject( object );
	}

	public final Vector getWorkInstructions(){
		return (Vector) this.wiSupport.getAllObjects();
	}

	public final void setWorkInstructions(List objects){
		wiSupport.setObjects( objects );
	}

}
