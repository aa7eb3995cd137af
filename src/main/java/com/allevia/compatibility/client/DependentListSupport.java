/*
 * Keeps an owning client object's list of Dependent children in step with those children. The list
 * subscribes to each child's events, relays them to the owner as property changes, and marks
 * itself changed. A child that is removed after being stored is marked deleted and parked in a
 * side list. getInnerData sends that side list's data ahead of the live children, and a save
 * clears it. refresh rebuilds the list from fresh records, reusing existing child objects matched
 * by key or name.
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

abstract class DependentListSupport extends AbstractClientListSupport implements ClientObjectListener
{
	/**
	 * Holds stored children that were removed or came back deleted and are waiting for a save. It
	 * is created lazily, so read it through getRemoved rather than directly.
	 */
	protected List/*<Dependent>*/ removed = null;
	
	protected DependentListSupport( AbstractClient owner,Object[] init){
		super(owner,init);
		if(objects!=null){
			ListIterator iter = objects.listIterator();
			while(iter.hasNext()){
				Dependent item = (Dependent)iter.next();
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
	 * Detaches this list from every live child before the base cleanup runs, then empties the
	 * pending removals.
	 */
	protected void cleanup(){
		if(objects!=null){
			ListIterator iter = objects.listIterator();
			while(iter.hasNext()){
				Dependent item = (Dependent)iter.next();
				item.removeClientObjectListener(this);
			}// : while(iter.hasNext())
		}// : if(objects!=null)
		super.cleanup();
		getRemoved().clear();
	}// : cleanup
	
	/**
	 * Reconciles the list with new records: each old object, live or removed, becomes a candidate
	 * for reuse, and each record either updates its match or creates a new object.
	 */
	protected void refresh(Object[] init)

	{
		// New children that have a name are indexed by name, and all others by their key boxed as
		// Long. A later entry with the same index overwrites an earlier one.
		Hashtable map = new Hashtable();
		if(!getRemoved().isEmpty()){
			ListIterator iter = getRemoved().listIterator();
			while(iter.hasNext()){
				Dependent item = (Dependent)iter.next();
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
				Dependent item = (Dependent)iter.next();
				// Listeners are taken off every old child here; only children placed back into
				// objects below get them again.
				item.removeClientObjectListener(this);
				item.removePropertyChangeListener(this);
				if(item.isNew()&&(item.getName()!=null)){
					map.put(item.getName(),item );
				}else{
					map.put(new Long(item.getKey()),item);
				}// : if(item.isNew()&&(item.getName()!=null))
			}// : while(iter.hasNext())
		}// : if(objects!=null)
		// Starts from an empty, unchanged list. Candidates still left in map after the loop are
		// simply dropped.
		objects = new Vector( (init!=null)? init.length : 0 );
		changed = false;
		if(init!=null){
			for( int i=0 ;i<init.length;i++){
				DKeyed item =(DKeyed)init[i];
				// Matching tries the key first, then the name. Example: a child created locally as
				// "Pump" that comes back with key 42 misses on 42 and is then found under "Pump".
				Dependent obj = (Dependent)map.remove(new Long(item.getKey()));
				if((obj==null)&&(item.getName()!=null)){
					obj = (Dependent)map.remove(item.getName());
				}// : if(obj==null)
				if(obj!=null){
					try{
						// getDeclaredMethod sees only methods declared on obj's own class and
						// needs the exact runtime class of item. Any failure is logged, and the
						// ordinary setInnerData overload is called instead.
						Method method = obj.getClass().getDeclaredMethod("setInnerData", new Class[]{item.getClass()});
						method.invoke(obj,new Object[]{item});
					}catch( Throwable t){
						EventLog.logException(t,this,"refresh("+obj.getClass()+", "+item.getClass()+")");
						obj.setInnerData(item);
					}// : try
				}else{
					obj =(Dependent) fromInnerData(item);
				}
				// A deleted record goes to removed without listeners, so its data still travels in
				// getInnerData, but it is not part of the visible list.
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
	 * While the owner is checked out, the base handling is skipped and removed is left intact.
	 */
	public void objectSaved(KeyedStatusEvent ev)
	{
		 if((owner instanceof IAccessControl)&&((IAccessControl)owner).isCheckedOut()){
		 	//do not call subordinates if parent object is checked out by session user
		 	return;
		 }// : if
		super.objectSaved(ev);
		// Once saved, the pending deletions are no longer included in getInnerData.
		getRemoved().clear();
	}// : objectSaved

	public void dispatch(ClientObjectEvent ev)
	{
		setChanged(true);//if a subordinate item is changed, then this list is changed.
		// Event property name: the stripped class names of the parent and the child, joined by a
		// dot.
		String propertyName= Utility.stripClassName(ev.getParent().getClass().getName())+"."+Utility.stripClassName(ev.getChild().getClass().getName());
		switch (ev.getID())
		{
			// CHILD_REMOVED reports the child as the old value and CHILD_ADDED as the new value; any other event
			// sends its text as the new value.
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
	 * Only a child that the base class actually accepted gets this list as a listener.
	 */
	protected boolean addObject(Object obj)
	{
		boolean result = super.addObject(obj);
		if(result){
			Dependent tObj = (Dependent)obj;
			tObj.addClientObjectListener(this);
		}// : if(result)
		return result;
	}// : addObject

	protected boolean removeObject(Object obj)
	{
		boolean result = super.removeObject(obj);
		if(result){
			((Dependent)obj).removeClientObjectListener(this);
			AbstractClient tObj = (AbstractClient)obj;
			// A new child was never stored, so it is just dropped. A stored child is marked
			// deleted and kept in removed, so its deletion goes out with the next getInnerData.
			if(!tObj.isNew()){
				tObj.markDeleted();
				getRemoved().add(obj);
			}// : if(!tObj.isNew())
		}// : if(result)
		return result;
	}// : removeObject
	
	/**
	 * Linear scan that returns the first live child whose name equals the argument. It returns
	 * null for a null name, a missing list or no match; removed children are not searched.
	 */
	protected final Object getObject( String name )
	{
		if(objects!=null&&name!=null){
			for(int i =0 ;i<objects.size();i++)
			{
				Dependent obj =(Dependent)objects.get(i);
				if(name.equals(obj.getName())){
					return obj;
				}
			}// : for(int i =0 ;i<objects.size();i++)
		}// : if(objects!=null)
		return null;
	}

	/**
	 * Same scan by key; the first live child with an equal key wins.
	 */
	protected final Object getObject(long key)
	{
			if(objects!=null){
			for(int i =0 ;i<objects.size();i++)
			{
				Dependent obj =(Dependent)objects.get(i);
				if(key==obj.getKey())
					return obj;
			}// : for(int i =0 ;i<objects.size();i++)
		}// : if(objects!=null)
		return null;
	}
	
	protected Object[] getInnerData(){
		// Data of the removed children comes first, followed by whatever the base class returns.
		return Utility.add(getInnerData( getRemoved()),super.getInnerData());
	}// : getInnerData
	
	protected void setInnerData(Object[] obj)
	{
		super.setInnerData(obj);
		if(objects!=null){
			// Walking backward means removing index i never shifts the entries that are still to
			// be visited. Deleted children move from objects into removed.
			for(int i=objects.size()-1;i>=0;i--){
				Object item =objects.get(i);
				if(((Dependent)item).isDeleted()){
					objects.remove(i);
					getRemoved().add(item);
				}// : if(((Dependent)item).isDeleted())
			}// : for(int i=objects.size()-1;i>=0;i--)
		}// : if(objects!=null)
	}// : setInnerData
}
