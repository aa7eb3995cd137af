/*
 * Represents a data dictionary on the client as a named group of data dictionary classes, backed
 * by a DDataDictionary record. The nested DataDictionaryClassSupport holds the class list. It
 * converts between class wrappers and their inner records, listens to each class, and keeps
 * removed classes so they are still written out on save. Check-in, check-out, access level,
 * version and privileges are handled by looping over the classes: setters and actions are passed
 * to each class, while getters read the classes or the first class. Saving, refreshing and
 * deleting go through the server's data dictionary manager.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;

import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataDictionary extends Categorical
	implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled
{
	private DDataDictionary dDataDictionary;
	private DataDictionaryClassSupport classSupport;
	
	//construction
	protected DataDictionary(Server owner)
	{
		// A dictionary built without a record gets an empty DDataDictionary and is marked new.
		this(new DDataDictionary(), owner);
		markNew();
	}
	
	protected DataDictionary(DDataDictionary dDataDictionary, Server owner)
	{
		super(dDataDictionary, owner);
		this.dDataDictionary = dDataDictionary;
		// Must run after the field is set, because initialize reads dDataDictionary rather than
		// its argument.
		initialize(dDataDictionary);
	}
	
	public Vector getClasses() { return (Vector) classSupport.getAllObjects(); }
	
	/**
	 * Linear search by exact name; a null name, or no match, returns null.
	 */
	private DataDictionaryClass getClass(String className)
	{
		if( className != null )
		{
			Enumeration enumeration = getClasses().elements();
			while( enumeration.hasMoreElements() )
			{
				DataDictionaryClass ddc = (DataDictionaryClass) enumeration.nextElement();
				if( className.equals(ddc.getName()) ) return ddc;
			}
		}
		return null;
	}
	
	/**
	 * Returns the existing class when the name is already present, so adding the same name twice
	 * gives back one instance. An unknown name is logged and rethrown as IllegalArgumentException;
	 * other exceptions from creation or bean info lookup propagate. The bean info lookup runs
	 * before the class is added to the list.
	 */
	public DataDictionaryClass addClass(String className) throws Exception
	{
		DataDictionaryClass ddc = getClass(className);
		if( ddc == null)
		{
			try {
				Class clazz = DataDictionaryClass.findClassId(className);
				ddc = DataDictionaryClass.createDataDictionaryClass(getServerImpl(), clazz, getName());
				ExtendedBeanInfoFactory fact = ExtendedBeanInfoFactory.getInstance(getServerImpl());
				fact.setDataDictionaryNameSpace(ddc.getNameSpace());
				fact.getExtendedBeanInfo(ddc);
				classSupport.addObject(ddc);	
			} catch (ClassNotFoundException cnfe) {
				EventLog.logException(cnfe, this, "addClass("+ className +")");
				throw new IllegalArgumentException("Class "+ className +" not found");
			}
		}
		return ddc;
	} 
	
    public void remove(DataDictionaryClass ddc)
    {
        classSupport.removeObject(ddc);
    }
	
    public boolean nonEditable() { return false; }
    
	//% IUpdateDeleteAccessControlled
	public void DeleteWithCUDSupport(Time effectiveTime, String caption)
		throws AlleviaException
	{
		Delete(effectiveTime, caption, getDeletePrivilegeWithCUDSupport());
	}
	
	public void Delete(Time effectiveTime, String caption, AccessPrivilege p)
		throws AlleviaException
	{
		// fireDeleted is reached only if the manager's delete returns without throwing.
		delete_(effectiveTime, caption, p);
		fireDeleted();
	}
	
	protected void delete_(Time effectiveTime, String caption, AccessPrivilege p)
		throws AlleviaException
	{
		getServerImpl().getDataDictionaryManager().delete(this, effectiveTime, caption, p);
	}
	//%
	
	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getDataDictionaryManager().refresh(this);
	}
	
	protected void save_(Time effectiveTime, String caption, AccessPrivilege p)
		throws AlleviaException
	{
		getServerImpl().getDataDictionaryManager().save(this, effectiveTime, caption, p);
	}
	
	public String getClassType()
	{
		return "DataDictionaryClass";
	}
	
	private void initialize(DDataDictionary obj)
	{
		classSupport = new DataDictionaryClassSupport(this, dDataDictionary.getClasses());
	}
	
	//% IAccessControl
		
	public void checkIn(boolean lockAfterCheckIn) throws Exception
	{
		checkIn(lockAfterCheckIn, null);
	}	
	/**
	 * Only classes that are currently checked out are checked in; the others are left as they are.
	 */
	public void checkIn(boolean lockAfterCheckIn, AccessPrivilege p) throws Exception
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			if( ddc.isCheckedOut() )
				ddc.checkIn(lockAfterCheckIn, p);
		}
		fireAccessChanged(2, lockAfterCheckIn);
	}
	
	/**
	 * New classes are skipped because they have no stored copy to check out.
	 */
	public void checkOut(boolean lockAfterCheckOut, AccessPrivilege p) throws Exception
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			if( !ddc.isNew() )
				ddc.checkOut(lockAfterCheckOut, p);
		}
		fireAccessChanged(4, lockAfterCheckOut);
	}
	
	public void checkOut(boolean lockAfterCheckOut) throws Exception
	{
		checkOut(lockAfterCheckOut, null);
	}
	
	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}
	
	/**
	 * Unlike checkIn, this is applied to every class whatever its state.
	 */
	public void undoCheckOut(AccessPrivilege p) throws Exception
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			ddc.undoCheckOut(p);
		}
		fireAccessChanged(8);
	}
		
	
	/**
	 * The dictionary counts as checked out if any one of its classes is.
	 */
	public boolean isCheckedOut()
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			if( ddc.isCheckedOut() )
				return true;
		}
		return false;
		
	}
	
	public void setAccessLevel(short level) throws Exception
	{
		setAccessLevel(level, null);
	}
	
	public void setAccessLevel(short level, AccessPrivilege p) throws Exception
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			ddc.setAccessLevel(level, p);
		}
		fireAccessChanged(level);
	}
	
	/**
	 * Returns the user from the first checked-out class in list order, or null if none is checked
	 * out.
	 */
	public User getCheckedOutBy()
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			if( ddc.isCheckedOut() )
				 return ddc.getCheckedOutBy();
		}
		return null;
	}
	
	/**
	 * Takes the version of the first class only; with no classes it returns 0.
	 */
	public int getVersion()
	{
		
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			return ddc.getVersion();
		}
		return 0;
	}
	
	public void setVersion(int version)
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{			
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			ddc.setVersion(version);
		}
	}
	
	/**
	 * Returns 1 if any class has level 1, otherwise 0, including when there are no classes.
	 */
	public short getAccessLevel()
	{
		
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			if( ddc.getAccessLevel() == 1 )
				return 1;
		}
		return 0;
	}
	
	public void setUpdatePrivilege(AccessPrivilege p)
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			ddc.setUpdatePrivilege(p);
		}
	}
	
	public void setDeletePrivilege(AccessPrivilege p)
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			ddc.setDeletePrivilege(p);
		}
	}
	
	/**
	 * Like getVersion, this reads only the first class and returns null when the list is empty.
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			return ddc.getUpdatePrivilege();
		}
		return null;
	}
	
	public AccessPrivilege getDeletePrivilege()
	{
		for(ListIterator li = getClasses().listIterator(); li.hasNext();)
		{
			DataDictionaryClass ddc = (DataDictionaryClass) li.next();
			return ddc.getDeletePrivilege();
		}
		return null;
	}
	
	//%
	
	protected void setInnerData(DDataDictionary dObject)
	{
		// The old class support detaches its listeners and clears its removed list before being
		// dropped, so classes from the previous record no longer send events here.
		super.setInnerData(dObject);
		
		if( this.dDataDictionary != null )
		{
			classSupport.cleanup();
			classSupport = null;
		}
		
		this.dDataDictionary = dObject;
		
		// A null record leaves classSupport null, and no refresh event is fired.
		if( this.dDataDictionary != null )
		{
			initialize(this.dDataDictionary);
			fireRefreshed();
		}
	}
	
	protected Object getInnerData()
	{
		super.getInnerData();
		
		// Copies the current class list, including removed classes, into the record so the
		// returned object is complete for saving.
		dDataDictionary.setClasses((DDataDictionaryClass[]) classSupport.getInnerData());
		
		return dDataDictionary;
	}
	
	public List getChildren()
	{
		List list = new Vector();
		list.add(getClasses());
		return list;
	}
	
	public void getLinkedObject(List objList)
	{
		appendLinks(objList, getClasses());
	}
	
	class DataDictionaryClassSupport extends AbstractClientListSupport implements ClientObjectListener
	{
		/**
		 * Classes taken out of the list that were already stored; they are kept so their deletion
		 * is included in the inner data.
		 */
		protected List removed = null;
		protected DataDictionaryClassSupport(AbstractClient owner, Object[] dObjects)
		{
			super(owner, dObjects);
			if( objects != null )
			{
				for(ListIterator li = objects.listIterator(); li.hasNext();)
					((DataDictionaryClass)li.next()).addClientObjectListener(this);
			}
			
		}

		protected Object toInnerData(Object obj)
		{
			return ((DataDictionaryClass) obj).getInnerData();
		}
		
		/**
		 * A record with a positive key is looked up through the class manager by name and
		 * namespace. If that lookup throws, the error is dispatched and a new wrapper is built
		 * around the record instead.
		 */
		protected Object fromInnerData(Object obj)
		{
			DDataDictionaryClass dClass = (DDataDictionaryClass) obj;
			if( dClass.getKey() > 0 )
			{
				try {
				return owner.getServerImpl().getDataDictionaryClassManager()
					.getObject(dClass.getName(), dClass.getNameSpace());
				} catch (Exception e) {
					EventLog.dispatchException(e, this, "fromInnerData("+ dClass.getKey() +")");
				}
			}
			return new DataDictionaryClass(dClass, owner.getServer());
		}
		
		protected Class getInnerType()
		{
			return DDataDictionaryClass.class;
		}

        private List getRemoved() {
            if (removed == null)
                removed = new Vector();
            return removed;
        }

        protected void cleanup() {
			if( objects != null)
			{
				ListIterator li = objects.listIterator();
				while(li.hasNext())
					((DataDictionaryClass)li.next()).removeClientObjectListener(this);
			}
            super.cleanup();
            getRemoved().clear();
        }

        /**
         * While the owning dictionary is checked out, a save event is ignored and the removed list
         * is kept; otherwise the base handling runs and the list is cleared.
         */
        public void objectSaved(KeyedStatusEvent evt) {
            if (owner instanceof IAccessControl && ((IAccessControl)owner).isCheckedOut()) {
            }else {
                super.objectSaved(evt);
                getRemoved().clear();
            }
        }

        public void dispatch(ClientObjectEvent evt)
		{
            // Any change event from a class marks the list as changed. The event is then passed on
            // as a property change named from the parent and child class names. Additions use the
            // child as the new value, removals use it as the old value, and other events use the
            // event's string.
            setChanged(true);
			
            String propertyName = Utility.stripClassName(evt.getParent().getClass().getName())
                + "." + Utility.stripClassName(evt.getChild().getClass().getName());
			
            switch(evt.getID()) {
			case ClientObjectEvent.CHILD_ADDED:
                owner.firePropertyChange(propertyName, null, evt.getChild());
				break;
						
			case ClientObjectEvent.CHILD_REMOVED:
                owner.firePropertyChange(propertyName, evt.getChild(), null);
				break;
			default:
                owner.firePropertyChange(propertyName, null, evt.toString());
				break;
			}
        }

        protected boolean addObject(Object obj)
		{
            boolean isAdded = super.addObject(obj);
			if (isAdded)
				((DataDictionaryClass)obj).addClientObjectListener(this);
			return isAdded;
        }

        protected boolean removeObject(Object obj)
		{
            // A removed class stops being listened to. If it was already stored, it is marked
            // deleted and kept in the removed list; a new class is simply dropped.
            boolean isRemoved = super.removeObject(obj);
			if (isRemoved)
			{
				((DataDictionaryClass)obj).removeClientObjectListener(this);
                if( !((AbstractClient)obj).isNew() ) {
					((AbstractClient)obj).markDeleted();
                    getRemoved().add(obj);
                }
			}
            return isRemoved;
        }
		
        protected final Object getObject(String name)
		{
			if ((objects != null) && (name != null))
			{
				for (int i = 0; i < objects.size(); i++)
				{
					DataDictionaryClass ddc = (DataDictionaryClass) objects.get(i);
					if (name.equals(ddc.getName())) return ddc;
				}
			}
			return null;
        }
		
		protected final Object getObject(long key)
		{
			if( objects != null )
			{
				for(int i=0; i < objects.size(); i++ )
				{
					DataDictionaryClass ddc = (DataDictionaryClass) objects.get(i);
					if( key == ddc.getKey() ) return ddc;
				}
			}
			return null;
		}

        // persistence support
        protected Object[] getInnerData() {
            // Inner data for removed classes is combined with that of the current classes, so
            // deletions are saved along with the rest.
            return Utility.add(getInnerData(getRemoved()), super.getInnerData());
        }
        protected void setInnerData(Object[] dObjs) {
            super.setInnerData(dObjs);
            if( objects != null )
            {
                // The loop walks backward so that removing index i does not shift entries still to
                // be visited. For example, with deleted classes at 1 and 2, index 2 is removed
                // first and index 1 is still correct.
                for( int i=objects.size()-1; i >= 0; i-- )
                {
                    DataDictionaryClass ddc = (DataDictionaryClass) objects.get(i);
                    if( ddc.isDeleted() )
                    {
                        // move deleted classes to the removed list
                        objects.remove(i);
                        getRemoved().add(ddc);
                    }
                }
            }
        }
    }
}
