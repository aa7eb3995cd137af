/*
 * Wraps a DFSMConfigurationItem as a dependent of an FSMConfiguration, exposing its relationship
 * name, relationship type and state model key with property change events. The state model object
 * is looked up lazily from the key and cached; replacing the data object or the key clears that
 * cache. Marking an item changed also marks its parent configuration changed and updates the data
 * object's modification flag.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;

import java.util.List;

/**
 * Client class for FSMConfigurationItem
 *
 */

public class FSMConfigurationItem extends Dependent implements ILinkObject
{
	
	private DFSMConfigurationItem data;
	/**
	 * Cache filled by getFlexibleStateModel; null means the model has not been looked up yet.
	 */
	private FlexibleStateModel fsm = null;

	private FSMConfiguration parent;
	
	protected FSMConfigurationItem(Categorical parent)
	{
		this(new DFSMConfigurationItem(), parent);
	    // The delegated constructor already sets parent; the argument must be an FSMConfiguration
	    // or the cast throws.
	    this.parent = (FSMConfiguration)parent;
		markNew();
	}
	
	/**
	 * Items built from a server have no parent, so markChanged does not reach a configuration.
	 */
	protected FSMConfigurationItem (Server server)
	{
		this(new DFSMConfigurationItem(), server);
		markNew();
	}
	
	protected FSMConfigurationItem(DFSMConfigurationItem data, Categorical parent)
	{
		super(data, parent);
		this.data = data;
	    this.parent = (FSMConfiguration)parent;
	}
	
	protected FSMConfigurationItem(DFSMConfigurationItem data, Server server)
	{
		super(data, server);
		this.data = data;
	}

	
	protected void setInnerData(DFSMConfigurationItem data)
	{
		super.setInnerData(data);
		this.data = data;
		fsm = null;
		if (data != null)
		{
			fireRefreshed();
		}
	}
	
	protected Object getInnerData()
	{
		super.getInnerData();
		return data;
	}
	
	/**
	 * Marks parent as changed
	 */
	protected void markChanged()
	{
		super.markChanged();
	    if (parent != null)
	        parent.markChanged();
		// Flags 0 and 3 are left as they are; any other value, such as 1, becomes 2.
		if (data.getModificationFlag() != 0 && data.getModificationFlag() != 3)
			data.setModificationFlag((short) 2);
	}
	
	/**
	* Gets the class type
	* 
	* @return String
	*/
	public String getClassType ()
	{
		return com.allevia.core.utility.Utility.stripClassName(getClass().getName());
	}
	
	public String getName()
	{
	    return data.getName();
	}
	
	public String getFSMRelationshipName()
	{
	    return data.getFSMRelationshipName();
	}
	
	public void setFSMRelationshipName(String relationshipName)
	{
	    String oldValue = getFSMRelationshipName();
		data.setFSMRelationshipName(relationshipName);
		firePropertyChange("FSMRelationshipName",oldValue,getFSMRelationshipName());
	}
	
	public short getFSMRelationshipType()
	{
	    return data.getFSMRelationshipType();
	}
	
	public void setFSMRelationshipType(short relationshipType)
	{
	    short oldValue = getFSMRelationshipType();
		data.setFSMRelationshipType(relationshipType);
		firePropertyChange("FSMRelationshipType",oldValue,getFSMRelationshipType());
	}
	
	public FlexibleStateModel getFlexibleStateModel()
	{
		try
		{
		    // If the lookup throws, the error is logged and null is returned, leaving the cache
		    // empty so the next call tries again.
		    if (fsm == null)
		        fsm = (FlexibleStateModel) getServerImpl().getFlexibleStateModelManager().getObject(getFSMKey());
		}
		catch (AlleviaException exception)
		{
		    EventLog.logException(exception, this, "getFlexibleStateModel()");
		}
		    
		return fsm;
	}  
	
    // access to keys of related objects
    
    public void setFlexibleStateModel(FlexibleStateModel fsm)
    {    	
    	// fsm must not be null, since its key is read; the cache is set after setFSMKey because
    	// that call clears it.
    	setFSMKey(fsm.getKey());
        this.fsm = fsm;
    }
    public long getFSMKey()
    {
    	return data.getFSMKey();
    }
    
    public void setFSMKey(long fsmKey)
    {
    	long oldValue = getFSMKey();
    	data.setFSMKey(fsmKey);
    	fsm = null;
    	firePropertyChange("FSMKey",oldValue,getFSMKey());
    }

	public void getLinkedObject(List container)
	{
		appendLinks(container,getFlexibleStateModel());
	}
}
