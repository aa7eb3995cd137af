/*
 * Wraps a DFSMConfiguration data object as a client-side configuration whose child items are held
 * in an FSMConfigItemListSupport built from the data object's item array. Edits to the item list
 * go through addConfigurationItem, removeConfigurationItem and configurationItemModified, which
 * set the changed flags and mark the configuration changed. getInnerData copies the current items
 * and changed flag back into the data object before returning it, so save, delete and refresh hand
 * the server manager an up-to-date object. Update and delete privileges are stored as keys on the
 * data object and resolved through the access privilege manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * Client class for FSMConfiguration
 *
 */

public class FSMConfiguration extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled
{
    /**
     * Same object that is passed to the superclass; setInnerData replaces it and refreshes the
     * item list from it.
     */
    private DFSMConfiguration dConfiguration;

    private FSMConfigItemListSupport configItemListSupport;

	/**
	 * Builds an empty data object and flags the result as new, so it is treated as not yet saved.
	 */
	protected FSMConfiguration(Server server)
	{
		this(new DFSMConfiguration(), server);
		markNew();
	}
	
	protected FSMConfiguration (DFSMConfiguration dc, Server server)
	{
		super(dc, server);
		// ! assume super() call above does type check
		dConfiguration = dc;
		initialize();
	}
	
	private void initialize ()
	{
		// The first call, from the constructor, builds the list support; later calls, from
		// setInnerData, reuse it and refresh it with the new item array.
		if (configItemListSupport == null)
		{
			configItemListSupport = new FSMConfigItemListSupport(this, dConfiguration.getFSMConfigurationItems());
		}
		else
		{
			configItemListSupport.refresh(dConfiguration.getFSMConfigurationItems());
		}
	}

	public boolean isNameEditable()
	{
        return false;
    }

	public String getClassType ()
	{
		return "FSMConfiguration";
	}

	protected Object getInnerData ()
	{
		// The superclass step runs first, then the item array and changed flag are overwritten so
		// the returned object reflects in-memory edits to the item list.
		super.getInnerData();

		dConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])configItemListSupport.getInnerData());
		dConfiguration.setFSMConfigurationItemsChanged(configItemListSupport.isChanged());

		return dConfiguration;
	}

	protected void setInnerData (DFSMConfiguration dc)
	{
		super.setInnerData(dc);
		if (dConfiguration != null)
		{
		}				
		dConfiguration = dc;
		// A null data object is stored, but the item list is not refreshed and no refresh event is
		// fired.
		if (dConfiguration != null)
		{
			initialize();
			fireRefreshed();
		}
	}


	protected void delete_ (Time effectiveDate, String comment, AccessPrivilege sharedWithGroup) throws AlleviaException
	{
		getServerImpl().getFSMConfigurationManager().delete(this, effectiveDate, comment, sharedWithGroup);
	}

	protected void refresh_ () throws AlleviaException
	{
		getServerImpl().getFSMConfigurationManager().refresh(this);
	}

	protected void save_ (Time effectiveDate, String comment, AccessPrivilege sharedWithGroup) throws AlleviaException
	{
		// Checked before the manager is contacted; fireSaved runs only if the manager's save
		// returns without throwing.
		disallowTransactionIfHistorical();
		getServerImpl().getFSMConfigurationManager().save(this, effectiveDate, comment, sharedWithGroup);
		fireSaved();
	}

	/**
	 * Private: Returns false always
	 */
	private boolean isItemExisting(String name, short categoryID, long flexibleStateModelKey)
	{
	    return false;
	}

	public FSMConfigurationItem addConfigurationItem ()
	{
	    // The new item is added to the list and the configuration marked changed before the item
	    // is returned.
	    FSMConfigurationItem ci = ManagerSupport.createFSMConfigurationItem(null, this);
        configItemListSupport.addObject(ci);
        configurationItemModified();
		return ci;
	}
	
	public boolean removeConfigurationItem (FSMConfigurationItem item)
	{
		// The configuration is marked changed even when the item was not in the list and removal
		// returns false.
		boolean result = configItemListSupport.removeObject(item);
		configurationItemModified();
		return result;
	}
	
	public void configurationItemModified()
	{
	    // Both flags are set so that the next getInnerData reports the item list as changed.
	    configItemListSupport.setChanged(true);
		dConfiguration.setFSMConfigurationItemsChanged(true);
		markChanged();
	}
	
	public Vector getConfigurationItems()
	{
		return ((Vector)(configItemListSupport.getAllObjects()));
	}
	
	public short getObjectType()
	{
		return dConfiguration.getObjectType();
	}
	
	public Response save()
	{
		// Saves with no effective date, comment or shared group.
		return save(null,null,null);
	}
	

	public void getLinkedObject(List container)
	{
		appendLinks(container,getConfigurationItems());
	}

    public void setUpdatePrivilege(AccessPrivilege privilege)
	{
	    // getInnerData also writes the current item list into the data object. A null privilege is
	    // stored as key -1, and listeners receive the old and new keys, for example 5 and -1.
	    long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
	    long value = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(value);
        
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, value);
	}
	
    public void setDeletePrivilege(AccessPrivilege privilege)
	{
	    long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
	    long value = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(value);
        
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, value);
	}
	
    public AccessPrivilege getUpdatePrivilege()
	{
		try
		{
			// Resolves the stored key through the access privilege manager; if the lookup throws,
			// the error is logged and null is returned.
			return (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
			    ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException exception)
		{
			EventLog.logException(exception,this,"getUpdatePrivilege()");
		}

		return null;
    }
	
    public AccessPrivilege getDeletePrivilege()
	{
		try
		{
			return (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
			    ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException exception)
		{
			EventLog.logException(exception,this,"getDeletePrivilege()");
		}

		return null;
    }

	//-------------------------------- Subclasses ---------------------------------------------
	
	class FSMConfigItemListSupport extends DependentListSupport
	{
		
		FSMConfigItemListSupport(AbstractClient owner, DFSMConfigurationItem[] innerItems)
		{
			super(owner, innerItems);
		}
		
		protected Class getInnerType()
		{
			return DFSMConfigurationItem.class;
		}
		
		protected Object toInnerData(Object outerItem)
		{
			// Converts between list entries and their data objects; fromInnerData wraps each data
			// object in a new item whose parent is the list's owner.
			return ((FSMConfigurationItem) outerItem).getInnerData();
		}
		
		protected Object fromInnerData(Object innerData)
		{
			return new FSMConfigurationItem((DFSMConfigurationItem) innerData, (Categorical) owner);
		}
	}
	
}
