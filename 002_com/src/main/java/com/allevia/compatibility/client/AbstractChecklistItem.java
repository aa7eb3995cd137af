package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractChecklistItem;

/**
 * The typed data object is kept alongside the superclass copy and refreshed on every setInnerData
 * call.
 */
abstract class AbstractChecklistItem extends Dependent {
	
	private DAbstractChecklistItem dabstractChecklistItem;

  protected AbstractChecklistItem(DAbstractChecklistItem abstractChecklistItem, Categorical triggerCat)
  {
    super(abstractChecklistItem, triggerCat);
    dabstractChecklistItem = abstractChecklistItem;
        initialize( );    
  }
    /**
     * Sets the inner data object for this com.allevia.compatibility AbstractChecklistItem object.  The inner
     * data object may be a brand new default inner data object  or
     * an inner data object loaded with the data from the server.
     *
     * @param abstractChecklistItem <font color="green">(For server use only)</font> The inner data that will represent the data in this com.allevia.compatibility
     * AbstractChecklistItem object.
     */
    protected void setInnerData(DAbstractChecklistItem abstractChecklistItem)
    {
      super.setInnerData(abstractChecklistItem);
    	dabstractChecklistItem = abstractChecklistItem;
        // Unlike AbstractChecklist, initialize runs here even when the data object is null.
        initialize( );
	}
    
    private void initialize()
    {
    
}
}
