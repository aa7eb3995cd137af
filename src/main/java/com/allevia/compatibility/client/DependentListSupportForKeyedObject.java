/*
 * Manages an owning client object's list of Keyed children. It listens to each child and forwards
 * child events to the owner as property changes, marking the list changed. Stored children that
 * are removed are flagged deleted and held aside until a save, and their data is prepended in
 * getInnerData. refresh replaces the list from new records, updating existing objects found by key
 * or name instead of creating fresh ones when it can.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

abstract class DependentListSupportForKeyedObject extends AbstractClientListSupport implements ClientObjectListener
{
	/**
	 * Pending deletions. The list is allocated on first use by getRemoved, so the field may be
	 * null.
	 */
	protected List/*<Keyed>*/ removed = null;
	
	protected DependentListSupportForKeyedObject( AbstractClient owner,Object[] init){
		super(owner,init);
		if(objects!=null){
			ListIterator iter = objects.listIterator();
			while(iter.hasNext()){
				Keyed item = (Keyed)iter.next();
				item.addClientObjectListener(this);
			}// : while(iter.hasNext())
		}// : if(objects!=null)
	}
	
	private List getRemoved(){
		if(removed==null){
			removed = new Vector();
		}
		return removed;
	}
	
	/**
	 * Every live child loses this listener before the base cleanup, and the pending deletions are
	 * then discarded.
	 */
	protected void cleanup(){
		if(objects!=null){
			ListIterator iter = objects.listIterator();
			while(iter.hasNext()){
				Keyed item = (Keyed)iter.next();
				item.removeClientObjectListener(this);
			}// : while(iter.hasNext())
		}// : if(objects!=null)
		super.cleanup();
		getRemoved().clear();
	}// : cleanup
	
	/**
	 * Builds the list anew from init, with the old live and removed objects all available for
	 * reuse.
	 */
	protected void refresh(Object[] init)

	{
		// The index key is the name for a new, named child and the boxed Long key otherwise.
		// Duplicate index values keep only the last object put.
		Hashtable map = new Hashtable();
		if(!getRemoved().isEmpty()){
			ListIterator iter = getRemoved().listIterator();
			while(iter.hasNext()){
				Keyed item = (Keyed)iter.next();
				if(item.isNew()&&(item.getName()!=null)){
					map.put(item.getName(),item );
				}else{
					map.put(new Long(item.getKey()),item);
				}// : if(item.isNew()&&(item.getName()!=null))
			}// : while(iter.hasNext())
			getRemoved().clear();
		}// : if(!getRemoved().isEmpty())
		if(objects!=null){
			ListIterator iter = objects.listIterator();
			while(iter.hasNext()){
				Keyed item = (Keyed)iter.next();
				// Both listener kinds are removed from every old child; reused children regain
				// them only if they end up live.
				item.removeClientObjectListener(this);
				item.removePropertyChangeListener(this);
				if(item.isNew()&&(item.getName()!=null)){
					map.put(item.getName(),item );
				}else{
					map.put(new Long(item.getKey()),item);
				}// : if(item.isNew()&&(item.getName()!=null))
			}// : while(iter.hasNext())
		}// : if(objects!=null)
		// A null init yields an empty list. Old objects without a matching record are discarded
		// along with map.
		objects = new Vector( (init!=null)? init.length : 0 );
		changed = false;
		if(init!=null){
			for( int i=0 ;i<init.length;i++){
				DKeyed item =(DKeyed)init[i];
				// Key first, name second. Example: a record with key 7 and name "Valve" reuses the
				// object stored under 7, or failing that the new object named "Valve".
				Keyed obj = (Keyed)map.remove(new Long(item.getKey()));
				if((obj==null)&&(item.getName()!=null)){
					obj = (Keyed)map.remove(item.getName());
				}// : if(obj==null)
				if(obj!=null){
					try{
						// The reflective lookup is limited to methods declared directly on obj's
						// class, with a parameter of item's exact class. If it throws, the
						// exception is logged and the regular overload is used.
						Method method = obj.getClass().getDeclaredMethod("setInnerData", new Class[]{item.getClass()});
						method.invoke(obj,new Object[]{item});
					}catch( Throwable t){
						EventLog.logException(t,this,"refresh("+obj.getClass()+", "+item.getClass()+")");
						obj.setInnerData(item);
					}// : try
				}else{
					// No existing object matched, so a new one is made from the record.
					obj =(Keyed) fromInnerData(item);
				}
				// Deleted objects stay out of the visible list and unlistened, but remain in
				// removed for getInnerData.
				if(obj.isDeleted()){
					getRemoved().add(obj);
				}else{
					objects.add(obj);
					obj.addClientObjectListener( this );
					obj.addPropertyChangeListener(this);
				}// : if(obj.isDeleted())
			}// : for( int i=0 ;i<init.length;i++)
		}// : if(init!=null)
	}// : refresh

	/**
	 * A checked-out owner returns early, so removed keeps its entries.
	 */
	public void objectSaved(KeyedStatusEvent ev)
	{
		 if((owner instanceof IAccessControl)&&((IAccessControl)owner).isCheckedOut()){
		 	//do not call subordinates if parent object is checked out by session user
		 	return;
		 }// : if
		super.objectSaved(ev);
		// After a save, the deletions are dropped from removed and from later getInnerData output.
		getRemoved().clear();
	}// : objectSaved

	public void dispatch(ClientObjectEvent ev)
	{
		setChanged(true);//if a subordinate item is changed, then this list is changed.
		// Built from the stripped class names of the event's parent and child, separated by a dot.
		String propertyName= Utility.stripClassName(ev.getParent().getClass().getName())+"."+Utility.stripClassName(ev.getChild().getClass().getName());
		switch (ev.getID())
		{
			// CHILD_REMOVED passes the child as the old value, CHILD_ADDED as the new value, and anything else
			// as text.
			case ClientObjectEvent.CHILD_REMOVED	:
				owner.firePropertyChange(propertyName,ev.getChild(),null);
				break;
			case ClientObjectEvent.CHILD_ADDED	:
				owner.firePropertyChange(propertyName,null,ev.getChild());
				break;
			default :
				owner.firePropertyChange(propertyName,null,ev.toString());
				break;
		} // end switch
	}//: dispatch
	
	/**
	 * The listener is attached only when the base add reports success.
	 */
	protected boolean addObject(Object obj)
	{
		boolean result = super.addObject(obj);
		if(result){
			Keyed tObj = (Keyed)obj;
			tObj.addClientObjectListener(this);
		}// : if(result)
		return result;
	}// : addObject

	protected boolean removeObject(Object obj)
	{
		boolean result = super.removeObject(obj);
		if(result){
			Keyed tObj = (Keyed)obj;
			tObj.removeClientObjectListener(this);
			// A child that is still new has nothing stored, so removal discards it. Otherwise it
			// is marked deleted and kept in removed for getInnerData.
			if(!tObj.isNew()){
				tObj.markDeleted();
				getRemoved().add(obj);
			}// : if(!tObj.isNew())
		}// : if(result)
		return result;
	}// : removeObject
	
	/**
	 * Returns the first live child with an equal name, searching objects in order. A null name, a
	 * missing list or no match gives null.
	 */
	protected final Object getObject( String name )
	{
		if(objects!=null&&name!=null){
			for(int i =0 ;i<objects.size();i++)
			{
				Keyed obj =(Keyed)objects.get(i);
				if(name.equals(obj.getName())){
					return obj;
				}
			}// : for(int i =0 ;i<objects.size();i++)
		}// : if(objects!=null)
		return null;
	}

	/**
	 * Returns the first live child whose key equals the argument, or null.
	 */
	protected final Object getObject(long key)
	{
		if(objects!=null){
			for(int i =0 ;i<objects.size();i++)
			{
				Keyed obj =(Keyed)objects.get(i);
				if(key==obj.getKey())
					return obj;
			}// : for(int i =0 ;i<objects.size();i++)
		}// : if(objects!=null)
		return null;
	}
	
	protected Object[] getInnerData(){
		// Removed children's data is placed before the base class's result.
		return Utility.add(getInnerData( getRemoved()),super.getInnerData());
	}// : getInnerData
	
	protected void setInnerData(Object[] obj)
	{
		super.setInnerData(obj);
		if(objects!=null){
			// Iterating from the end keeps the indices of the unvisited entries stable while
			// deleted children are moved into removed.
			for(int i=objects.size()-1;i>=0;i--){
				Object item =objects.get(i);
				if(((Keyed)item).isDeleted()){
					objects.remove(i);
					getRemoved().add(item);
				}// : if(((Keyed)item).isDeleted())
			}// : for(int i=objects.size()-1;i>=0;i--)
		}// : if(objects!=null)
	}// : setInnerData
}
