/*
 * Wraps a DSemanticPropertySet data object as a client-side categorical object that holds an
 * editable list of SemanticProperty references and user-defined attributes. The constructors and
 * setInnerData build two helpers from the data object's attribute and key arrays. Edits go through
 * those helpers, and getInnerData copies their current state back into the data object before
 * returning it. Save, refresh and delete are passed to the server's SemanticPropertySet manager.
 * Update and delete privileges are stored as keys on the data object, with -1 meaning none.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.Calendar;
import java.util.Vector;

public class SemanticPropertySet extends Categorical implements ILinkObject, INamedUDA, IUpdateDeleteAccessControlled {
	
	/**
	 * The wrapped data object. After setInnerData(null) it is null, and both helpers are null as
	 * well.
	 */
	private DSemanticPropertySet dSemanticPropertySet;
	/**
	 * Working copy of the member keys, which getInnerData writes back into the data object.
	 */
	private SemanticPropertyRefListSupport pSetItemSupport;
	private UDAInstance udaSupport;
 
	/**
	 * Reference list limited to SemanticProperty and seeded from a key array.
	 */
	class SemanticPropertyRefListSupport extends ReferenceListSupport{
		SemanticPropertyRefListSupport(com.allevia.compatibility.client.AbstractClient owner, long[] value){
			super(SemanticProperty.class,owner,value);
		}
	}
 
	/**
	 * Creates an empty set and marks it as new.
	 */
	protected SemanticPropertySet(com.allevia.compatibility.client.Server aServer){
		this(new DSemanticPropertySet(), aServer);
		markNew();
	}
	/**
	* Retrieve the objects class type.
	*/
	public String getClassType(){
		return "SemanticPropertySet";
	}
	/**
	* Protected Constructor
	*/
	protected SemanticPropertySet(DSemanticPropertySet dSemanticPropertySet, com.allevia.compatibility.client.Server aServer){
		super(dSemanticPropertySet, aServer);
		this.dSemanticPropertySet = dSemanticPropertySet;
		// Runs after the field is assigned, because initialize reads the attribute and key arrays
		// from it.
		initialize();
	}
	/**
	* Return the alleVia object that this class wraps.
	*/
	protected Object getInnerData(){
		// The superclass runs first, then the helper state is copied in, so the returned object
		// carries the current attributes and member keys.
		super.getInnerData();
		dSemanticPropertySet.setUserDefinedAttributes(udaSupport.getInnerData());
		dSemanticPropertySet.setSemanticPropertyKeys(pSetItemSupport.getInnerData());
		return dSemanticPropertySet;
	}
	/**
	* Replaces the DS object inside of the wrapper class with the supplied
	* DS object.
	*/
	protected void setInnerData(DSemanticPropertySet dSemanticPropertySet){
		super.setInnerData(dSemanticPropertySet);
		// Skipped when no data object is wrapped, because the helpers are already null then.
		if (this.dSemanticPropertySet != null) {
			udaSupport.cleanup();
			udaSupport = null;
			pSetItemSupport.cleanup();
			pSetItemSupport = null;
		}
		this.dSemanticPropertySet = dSemanticPropertySet;
		// Passing null leaves the helpers null and fires no refresh event.
		if (this.dSemanticPropertySet != null) {
			initialize();
			fireRefreshed();
		}
	}
 
	private void initialize(){
		udaSupport = new UDAInstance(this, dSemanticPropertySet.getUserDefinedAttributes());
		pSetItemSupport = new SemanticPropertyRefListSupport(this, dSemanticPropertySet.getSemanticPropertyKeys());
	}
	protected void delete_(com.allevia.compatibility.ui.Time aTime,String aComment,AccessPrivilege aPrivilege) throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSemanticPropertySetManager().delete(this,aTime,aComment,aPrivilege);
	}
	protected void refresh_() throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSemanticPropertySetManager().refresh(this);
	}
	protected void save_(com.allevia.compatibility.ui.Time aTime,String aComment,AccessPrivilege aPrivilege) throws com.allevia.compatibility.client.AlleviaException{
		getServerImpl().getSemanticPropertySetManager().save(this,aTime,aComment,aPrivilege);
	}
	protected void deleteFromDB(Keyed aKeyed,Calendar aCalendar,String aComment,AccessPrivilege aPrivilege) throws AlleviaException{
		// Deleting by key only prints a message to standard output. Nothing is removed and no
		// exception is thrown.
		System.out.println("deleteFromDB by key is not supported in "+getClass().getName());
	}
	public void Delete(com.allevia.compatibility.ui.Time aTime,String aComment,AccessPrivilege aPrivilege) throws com.allevia.compatibility.client.AlleviaException{
		// fireDeleted runs only if delete_ returns normally. An exception from the manager skips
		// the event.
		delete_(aTime,aComment,aPrivilege);
		fireDeleted();
	}
	/**
	* Add a SemanticProperty
	*/
	public void addSemanticProperty(SemanticProperty aSemanticProperty) throws AlleviaException{
		// Rejects null with error 0127, passing the expected type name as the message argument.
		if (aSemanticProperty == null) {
			throw ErrorHandling.createAlleviaException(this, "0127", new String[] { "SemanticProperty" });
		}
		// An object still marked as new is refused with error 0415, so only objects that are no
		// longer new can join the set.
		if (aSemanticProperty.isNew()) {
			throw ErrorHandling.createAlleviaException(this, "0415",
														 new String[] { aSemanticProperty.toString() });
		}
		pSetItemSupport.addObject(aSemanticProperty);
		// Both the helper and the data object's key list are flagged as changed.
		pSetItemSupport.setChanged(true);
		dSemanticPropertySet.setSemanticPropertyKeysChanged(true);
	}
	/**
	* Remove a SemanticProperty
	*/
	public void removeSemanticProperty(SemanticProperty aSemanticProperty){
		// Unlike addSemanticProperty, there is no null or newness check, and the change flags are
		// set even if the object was not a member.
		pSetItemSupport.removeObject(aSemanticProperty);
		pSetItemSupport.setChanged(true);
		dSemanticPropertySet.setSemanticPropertyKeysChanged(true);
	}
	/**
	* Return a vector of SemanticProperties
	*/
	public Vector getSemanticProperties(){
		return (Vector)pSetItemSupport.getAllObjects();
	}
	/**
	* Return a long array of primary keys for the SemanticProperties.
	*/
	public long[] getSemanticPropertyKeys(){
		// Keys come from the helper, not the data object, so edits not yet written back are
		// included.
		return pSetItemSupport.getInnerData();
	}
	protected com.allevia.compatibility.client.UDAInstance getUDA(){
		return udaSupport;
	}
	public Object getUDA(String attrName) throws com.allevia.compatibility.client.AlleviaException{
		return udaSupport.getUDA(attrName);
	}
	public void setUDA(Object value,String attrName) throws com.allevia.compatibility.client.AlleviaException{
		udaSupport.setUDA(value,attrName);
	}
	public Response save(){
		// run local save method
		return save(null,null,null);
	}
	public Response delete(com.allevia.compatibility.ui.Time aTime,String aComment){
		Response aResponse = new Response();
		try {
			// Runs with a null privilege; a AlleviaException is turned into the returned
			// Response instead of being thrown.
			Delete(aTime,aComment,null);
		}
		catch(AlleviaException e) {
			aResponse = e.getResponse();
		}
		return aResponse;
	}
	/**
	* Search for and return a SemanticProperty by name.
	* Returns null if no SemanticProperty is found.
	*/
	public SemanticProperty findSemanticPropertyByName(java.lang.String aName){
		// A linear scan that returns the first member whose name equals aName. A null aName never
		// matches, because equals is called on the member's name.
		SemanticProperty aSemanticProperty = null;
		Vector vList = getSemanticProperties();
		if (vList != null) {
			for (int i = 0; i < vList.size(); i++) {
				aSemanticProperty = (SemanticProperty)vList.get(i);
				if (aSemanticProperty.getName().equals(aName)) {
					return aSemanticProperty;
				}
			}
			// Reset after the loop so that a failed search returns null rather than the last
			// member examined. For example, with two non-matching members the result is null, not
			// the second one.
			aSemanticProperty = null;
		}
		return aSemanticProperty;
	}
	public void getLinkedObject(java.util.List aList){
		// Only the member SemanticProperties are reported as linked objects.
		appendLinks(aList,getSemanticProperties());
	}
	public void setUpdatePrivilege(AccessPrivilege value){
		// getInnerData is used here and in the getters, so each call also copies the helper state
		// into the data object.
		long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newValue = value == null ? -1 : value.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey( newValue);
		// Listeners receive the old and new keys. For example, clearing a privilege with key 7
		// reports 7 and then -1.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
	}
	public void setDeletePrivilege(AccessPrivilege value){
		long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newValue = value == null ? -1 : value.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
	}
	public AccessPrivilege getUpdatePrivilege(){
		AccessPrivilege aPrivilege = null;
		try {
			// The stored key is resolved through the access privilege manager. Any
			// AlleviaException is logged and null is returned.
			aPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch(AlleviaException e) {
			EventLog.logException(e,this,"getUpdatePrivilege()");
		}
		return aPrivilege;
	}
	public AccessPrivilege getDeletePrivilege(){
		AccessPrivilege aPrivilege = null;
		try {
			// Same lookup as getUpdatePrivilege, but for the delete key.
			aPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch(AlleviaException e) {
			EventLog.logException(e,this,"getDeletePrivilege()");
		}
		return aPrivilege;
	}
		
}
