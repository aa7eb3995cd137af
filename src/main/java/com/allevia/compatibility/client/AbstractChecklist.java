package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DAbstractChecklist;

/**
 * The constructor and setInnerData both keep the typed data object in step with the one held by
 * the superclass.
 */
abstract class AbstractChecklist extends Categorical
{
	private DAbstractChecklist dabstractChecklist;

  protected AbstractChecklist(DAbstractChecklist abstractChecklist, Server server)
  {
    super(abstractChecklist, server);
    dabstractChecklist = abstractChecklist;
        initialize(abstractChecklist);    
  }
    /**
     * Sets the inner data object for this com.allevia.compatibility AbstractChecklist object.  The inner
     * data object may be a brand new default inner data object  or
     * an inner data object loaded with the data from the server.
     *
     * @param abstractChecklist <font color="green">(For server use only)</font> The inner data that will represent the data in this com.allevia.compatibility
     * AbstractChecklist object.
     */
    protected void setInnerData(DAbstractChecklist abstractChecklist)
    {
      super.setInnerData(abstractChecklist);
      if(dabstractChecklist != null){
      }
      else
      {
      }
    	// The field is replaced even when the new value is null, but initialize runs only for a
    	// non-null value.
    	dabstractChecklist = abstractChecklist;
    	if (dabstractChecklist != null)
		{
			initialize(dabstractChecklist);
		}
	}
    
    private void initialize(DAbstractChecklist dchecklist)
    {
    
}
}
