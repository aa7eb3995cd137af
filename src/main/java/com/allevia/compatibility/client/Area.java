/*
 * Wraps an area record (DArea) for client code. initialize builds helper objects for the location,
 * production lines, work instructions and user-defined attributes from the record's keys, and
 * getInnerData copies their state back into that same record. Save, refresh, delete and
 * cross-reference go to the server's area manager; the Response-returning forms catch
 * AlleviaException and return its response. State and transition calls pass to the superclass.
 * Ports, connections, work schedule, child areas and storage zones live directly in the record and
 * are read and replaced through KeyedReferences.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

public class Area extends Categorical
	implements Connectable, IBoundObject, ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject, IWorkInstruction
{
	/**
	 * The record this object wraps; helpers are built from it and write back into it, and
	 * setInnerData swaps it for another.
	 */
	private DArea dArea;

	// references
	private LocationSupport locationSupport;
	/**
	 * Each helper is rebuilt by initialize for every new record and cleaned up and dropped by
	 * setInnerData first.
	 */
	private ProductionLineListSupport productionLineSupport;
	private WorkInstructionListSupport wiSupport;
	private UDAInstance udaSupport;

	/**
	 * @param server
	 */
	protected Area(Server server)
	{
		// Wraps an empty DArea, then flags the object new; the record-wrapping constructor does
		// not call markNew.
		this(new DArea(), server);
		markNew();
	}

	/**
	 * @param dArea
	 * @param server
	 */
	protected Area(DArea dArea, Server server)
	{
		super (dArea, server);
		// The superclass gets the record too; this typed field is what getInnerData and the
		// accessors below use.
		this.dArea = dArea;
		initialize(dArea);
	}

	/**
	 * @see com.allevia.compatibility.client.AbstractClient#getClassType()
	 */
	public String getClassType()
	{
		return "Area";
	}

	/**
	 * @see com.allevia.compatibility.client.AbstractClient#getInnerData()
	 */
	protected Object getInnerData()
	{
		// The superclass fills its part of the record first; helper state is then copied into the
		// same DArea, which is returned.
		super.getInnerData();

		dArea.setLocationKey(locationSupport.getInnerData());
		dArea.setProductionLineKeys(productionLineSupport.getInnerData());
		dArea.setWorkInstructionKeys(wiSupport.getInnerData());
		// The work instruction list's changed flag travels with its keys.
		dArea.setWorkInstructionKeysChanged(wiSupport.isChanged());
		dArea.setUserDefinedAttributes(udaSupport.getInnerData());

		return dArea;
	}

	protected void setInnerData(DArea dObj)
	{
		super.setInnerData(dObj);

		// Only when a record was wrapped before are the helpers built from it cleaned up and
		// dropped, before new ones replace them.
		if (dArea != null)
		{
			productionLineSupport.cleanup();
			wiSupport.cleanup();
			udaSupport.cleanup();

			locationSupport = null;
			productionLineSupport = null;
			wiSupport = null;
			udaSupport = null;
		}

		dArea = dObj;
		// A null record leaves every helper null and fires no refresh; otherwise helpers are
		// rebuilt from the new record and listeners told through fireRefreshed.
		if (dArea != null)
		{
			initialize(dArea);
			fireRefreshed();
		}
	}

	/**
	 * initialize - called from the constructor and setInnerData()
	 */
	private void initialize(DArea dArea)
	{
		// The location takes one long key and the production lines a long key array, each with
		// this area as owner.
		locationSupport = new LocationSupport(this, dArea.getLocationKey());
		productionLineSupport = new ProductionLineListSupport(this, dArea.getProductionLineKeys());
		wiSupport = new WorkInstructionListSupport(this, dArea.getWorkInstructionKeys());
		udaSupport = new UDAInstance(this, dArea.getUserDefinedAttributes());
	}

	public Response delete(Time expiredTime, String expiredComment)
	{
		// Same as the three-argument form with no access privilege.
		return delete(expiredTime, expiredComment, null);
	}

	public Response delete(Time expiredTime, String expiredComment, AccessPrivilege ap)
	{
		// Starts as an empty Response; on AlleviaException the exception's own response replaces
		// it, so callers read the response instead of catching.
		Response response = new Response();
		try
		{
			Delete(expiredTime, expiredComment, ap);
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}
		return response;
	}

	public void Delete(Time expiredTime, String expiredComment)
		throws AlleviaException
	{
		Delete(expiredTime, expiredComment, null);
	}

	public void DeleteWithCUDSupport(Time expiredTime, String expiredComment)
		throws AlleviaException
	{
		// Uses the privilege from getDeletePrivilegeWithCUDSupport rather than one supplied by the
		// caller.
		Delete(expiredTime, expiredComment, getDeletePrivilegeWithCUDSupport());
	}

	public void Delete(Time expiredTime, String expiredComment, AccessPrivilege ap)
		throws AlleviaException
	{
		// fireDeleted runs only after the server delete returns; if delete_ throws, no deleted
		// event is fired.
		delete_(expiredTime, expiredComment, ap);
		fireDeleted();
	}

	protected void delete_(Time expiredTime, String expiredComment, AccessPrivilege ap)
		throws AlleviaException
	{
		// The area manager performs the removal with the expiry time and comment.
		getServerImpl().getAreaManager().delete(this, expiredTime, expiredComment, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.Savable#refresh_()
	 */
	protected void refresh_() throws AlleviaException
	{
		// The area manager refreshes this area in place.
		getServerImpl().getAreaManager().refresh(this);
	}

	/**
	 * @see com.allevia.compatibility.client.Savable#save_(Time, String, AccessPrivilege)
	 */
	protected void save_(Time factTime, String factComment, AccessPrivilege ap) throws AlleviaException
	{
		// The area manager saves this area with the given fact time, comment and privilege.
		getServerImpl().getAreaManager().save(this, factTime, factComment, ap);
	}

	public Response xref()
	{
		Response response = new Response();
		try
		{
			// On success the cross-reference results become the response result; on
			// AlleviaException the exception's response is returned.
			response.setResult(xref_());
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}
		return response;
	}

	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getAreaManager().xref(this);
	}

	/**
	 * @see com.allevia.compatibility.client.Savable#save()
	 */ 
	public Response save()
	{
		// Saves with no fact time, comment or privilege through the inherited three-argument save.
		return save(null, null, null);
	}

	/**
	 * @see com.allevia.compatibility.client.Savable#save(AccessPrivilege)
	 */ 
	public Response save(AccessPrivilege ap)
	{
		return save(null, null, ap);
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		boolean eq = false;
		if (obj instanceof Area)
		{
			// Areas without a positive key, such as unsaved ones at key 0, equal only themselves;
			// keyed areas are equal when keys match, so two separate objects both with key 42 are
			// equal.
			if (dArea.getKey() <= 0)
				eq = (this == (Area) obj);
			else
				eq = (dArea.getKey() == ((Area) obj).getKey());
		}
		return eq;
	}

	public void removeObject(Keyed object) throws AlleviaException
	{
		// Only production lines and the location are handled; any other Keyed type is ignored, and
		// for a location the reference is cleared whichever location is passed.
		if (object instanceof ProductionLine)
			productionLineSupport.removeObject(object);
		else if (object instanceof Location)
			locationSupport.setObject(null);
	}

	/**
	 * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(List)
	 */
	public void getLinkedObject(List result)
	{
		// Links are gathered in order: location, production lines, work instructions, current
		// states.
		appendLinks(result, getLocation());
		appendLinks(result, getProductionLines());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getCurrentStates());
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	/**
	 * @see com.allevia.compatibility.client.INamedUDA#getUDA(String)
	 */
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

	/**
	 * @see com.allevia.compatibility.client.INamedUDA#setUDA(Object, String)
	 */
	public void setUDA(Object stringValue, String name) throws AlleviaException
	{
		udaSupport.setUDA(stringValue, name);
	}

	/**
	 * addWorkInstruction
	 */
	public final void addWorkInstruction(WorkInstruction wi)
	{
		wiSupport.addObject(wi);
	}

	/**
	 * removeWorkInstruction
	 */
	public final void removeWorkInstruction(WorkInstruction wi)
	{
		wiSupport.removeObject(wi);
	}

	/**
	 * getWorkInstructions  Returns the work instructions for this area.
	 * @return the work instructions for this area.
	 */
	public final Vector getWorkInstructions()
	{
		return (Vector) wiSupport.getAllObjects();
	}

	/**
	 * setWorkInstructions
	 */
	protected void setWorkInstructions(List wis)
	{
		wiSupport.setObjects(wis);
	}

	// ===================================
	// product lines
	// ===================================
	/**
	 * addProductionLine
	 */
	public void addProductionLine(ProductionLine productionLine) throws IllegalArgumentException
	{
		productionLineSupport.addObject(productionLine);
	}

	/**
	 * removeProductionLine  Remove this production line from the area.
	 * @param productionLine com.allevia.compatibility.client.ProductionLine
	 */
	public void removeProductionLine(ProductionLine productionLine) throws Exception
	{
		productionLineSupport.removeObject(productionLine);
	}

	/**
	 * getProductionLines
	 */
	public Vector getProductionLines()
	{
		return (Vector) productionLineSupport.getAllObjects();
	}

	/**
	 * Set the production lines that are contained by this area.
	 */
	protected void setProductionLines(List pls)
	{
		productionLineSupport.setObjects(pls);
	}

	// ===================================
	// location
	// ===================================
	/**
	 * getLocation  Get the location of this area.
	 * @return the location of this area
	 */
	public Location getLocation()
	{
		return (Location) locationSupport.getObject();
	}

	/**
	 * getLocationKey 
	 */
	public long getLocationKey()
	{
		return locationSupport.getInnerData();
	}

	/**
	 * setLocation  Set the location of this area.
	 * @param location the location of this area
	 */
	public void setLocation(Location location)
	{
		locationSupport.setObject(location);
	}

	/**
	 * @return Vector of Sites
	 */
	public Vector getSites()
	{
		// Integer.MAX_VALUE leaves the row count unbounded. A null or empty key array skips the
		// lookup and gives an empty Vector, and a failing lookup is logged and also gives an empty
		// Vector.
		long[] siteKeys = getSiteKeys(Integer.MAX_VALUE);
		if (siteKeys != null && siteKeys.length > 0)
		{
			try
			{
				return (Vector) getServerImpl().getSiteManager().getObjects(siteKeys);
			}
			catch (Throwable t)
			{
				EventLog.dispatchException(t, this, "getSites()");
			}
		}
		return new Vector();
	}

	/**
	 * @param limit max sites to return
	 * @return long[]
	 */
	private long[] getSiteKeys(int limit)
	{
		// Sites are matched through a nested site-area criterion on this area's key.
		SiteAreaFilter crit1 = new SiteAreaFilter(getServer());
		crit1.forAreaKeyEqualTo(getKey());
		SiteFilter crit = new SiteFilter(getServer());
		crit.addSearchBy((short) 2, (short) 2, (short) 2, crit1);
		crit.setMaxRows(limit);
		// For a historical area both criteria switch to historical data and are limited to this
		// area's site number.
		if (isHistorical())
		{
			crit1.setHistorical(true);
			crit1.forSiteNumberEqualTo(getSiteNumber());
			crit.setHistorical(true);
			crit.forSiteNumberEqualTo(getSiteNumber());
		}
		try
		{
			// Each SITE.site_key comes back as a string and is parsed to a long; a non-numeric
			// value throws, is logged below and yields null.
			Vector keys = crit.getArrayData(new String[] {"SITE.site_key"});
			long[] siteKeys = new long[keys.size()];
			for (int i = 0; i < siteKeys.length; i++)
				siteKeys[i] = Long.parseLong((String) keys.get(i));
			return siteKeys;
		}
		catch (Throwable t)
		{
			EventLog.dispatchException(t, this, "getSiteKeys(" + limit + ")");
		}
		// Null marks a failed query, unlike the empty array returned when no site matched.
		return null;
	}

	/**
	 * @see com.allevia.compatibility.client.INamedObject#getName()
	 */
	public String getName()
	{
		return super.getName();
	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(AccessPrivilege)
	 */
	public void setUpdatePrivilege(AccessPrivilege ap)
	{
		// getInnerData also copies helper state into the record before the key is read; a null
		// privilege is stored as key -1, so clearing one reported as 7 gives an event from 7 to
		// -1.
		long oldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long newKey = (ap == null) ? -1 : ap.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(AccessPrivilege)
	 */
	public void setDeletePrivilege(AccessPrivilege ap)
	{
		// Same pattern as setUpdatePrivilege, for the delete key.
		long oldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newKey = (ap == null) ? -1 : ap.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege ap = null;
		try
		{
			// The privilege is looked up by its stored key; an AlleviaException is logged and null
			// is returned.
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this, "getUpdatePrivilege()");
		}
		return ap;
	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
	 */
	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege ap = null;
		try
		{
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this, "getDeletePrivilege()");
		}
		return ap;
	}

	/**
	 * @see com.allevia.compatibility.client.INamedObject#setName(String)
	 */
	public void setName(String name)
	{
		// The new value is read back through getName, so the event carries what the record now
		// holds.
		String oldVal = getName();
		dArea.setName(name);
		firePropertyChange("name", oldVal, getName());
	}

	/**
	 * The time zone ID of the area (one of AreaBeanInfo's choices), null or empty if not set.
	 */
	public String getTimeZone()
	{
		return dArea.getTimeZone();
	}

	public void setTimeZone(String timeZone)
	{
		String oldVal = getTimeZone();
		dArea.setTimeZone(timeZone);
		// The event's property name is "TimeZone" with a capital T, so listeners must match that
		// exact spelling.
		firePropertyChange("TimeZone", oldVal, getTimeZone());
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#applyTransition(com.allevia.compatibility.ui.Time, String, String, String, AccessPrivilege)
	 */
	public Response applyTransition(Time factTime, String factComment, String transitionName, String reason,
			AccessPrivilege ap)
	{
		// Delegates with no STA instance.
		return applyTransition(factTime, factComment, transitionName, null, reason, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#applyTransition(com.allevia.compatibility.ui.Time, String, String, com.allevia.compatibility.client.STAInstance, String, AccessPrivilege)
	 */
	public Response applyTransition(Time factTime, String factComment, String transitionName, STAInstance sta,
			String reason, AccessPrivilege ap)
	{
		return super.applyTransition(factTime, factComment, transitionName, sta, reason, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#changeState(com.allevia.compatibility.ui.Time, String, String, String, AccessPrivilege)
	 */
	public Response changeState(Time factTime, String factComment, String newStateName, String reason,
			AccessPrivilege ap)
	{
		// Delegates with no STA instance.
		return changeState(factTime, factComment, newStateName, null, reason, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#changeState(com.allevia.compatibility.ui.Time, String, String, STAInstance, String, AccessPrivilege)
	 */
	public Response changeState(Time factTime, String factComment, String newStateName, STAInstance staInstance,
			String reason, AccessPrivilege ap)
	{
		return super.changeState(factTime, factComment, newStateName, staInstance, reason, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#changeFSM(com.allevia.compatibility.ui.Time, String, FlexibleStateModel, String, AccessPrivilege)
	 */
	public Response changeFSM(Time factTime, String factComment, FlexibleStateModel fsm, String stateClassName,
			AccessPrivilege ap)
	{
		return super.changeFSM(factTime, factComment, fsm, stateClassName, ap);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#getCurrentStates()
	 */
	public Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#getCurrentState(String)
	 */
	public ObjectState getCurrentState(String stateClassName)
	{
		return super.getCurrentState(stateClassName);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#addTransitionEventListener(com.allevia.compatibility.event.ITransitionEventListener)
	 */
	public void addTransitionEventListener(ITransitionEventListener listener)
	{
		super.addTransitionEventListener(listener);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#removeTransitionEventListener(com.allevia.compatibility.event.ITransitionEventListener)
	 */
	public void removeTransitionEventListener(ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#testPreTransitionEventListeners(String, String)
	 */
	public Response testPreTransitionEventListeners(String transitionName, String transitionSupertype)
	{
		// This two-argument form passes a null STA instance.
		return super.testPreTransitionEventListeners(transitionName, transitionSupertype, null);
	}

	/**
	 * @see com.allevia.compatibility.client.IStatefulObject#testPreTransitionEventListeners(String, String, STAInstance)
	 */
	public Response testPreTransitionEventListeners(String transitionName, String transitionSupertype,
			STAInstance staInstance)
	{
		return super.testPreTransitionEventListeners(transitionName, transitionSupertype, staInstance);
	}

	// =========================================
	class ProductionLineListSupport extends ReferenceListSupport
	{
		// ---
		ProductionLineListSupport(AbstractClient owner, long[] innerData)
		{
			// Ties the generic reference list to the ProductionLine type and the record's keys.
			super(ProductionLine.class, owner, innerData);
		}
	}

	// =========================================
	class LocationSupport extends ReferenceObjectSupport
	{
		// ---
		LocationSupport(AbstractClient owner, long innerData)
		{
			// Ties the single reference to the Location type and the record's key.
			super(Location.class, owner, innerData);
		}

	}

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		// Built on each call from the record's port array; the connections below are built the
		// same way.
		return KeyedReferences.ports(this, dArea.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dArea.getConnections());
	}

	/**
	 * The work schedule of this resource, null if none.
	 */
	public WorkSchedule getWorkSchedule() {
		return (WorkSchedule) KeyedReferences.get(this, WorkSchedule.class, dArea.getWorkScheduleKey());
	}

	public void setWorkSchedule(WorkSchedule workSchedule) {
		// KeyedReferences.set gets the current key and the new schedule and returns the key that
		// is stored.
		dArea.setWorkScheduleKey(KeyedReferences.set(this, dArea.getWorkScheduleKey(), workSchedule));
	}

	public Vector getAreas() {
		return KeyedReferences.getAll(this, Area.class, dArea.getAreaKeys());
	}

	public void addArea(Area object) {
		// The record's key array is replaced by the one KeyedReferences.add returns; removal does
		// the same with remove.
		dArea.setAreaKeys(KeyedReferences.add(this, dArea.getAreaKeys(), object));
	}

	public void removeArea(Area object) {
		dArea.setAreaKeys(KeyedReferences.remove(this, dArea.getAreaKeys(), object));
	}

	public Vector getStorageZones() {
		return KeyedReferences.getAll(this, StorageZone.class, dArea.getStorageZoneKeys());
	}

	public void addStorageZone(StorageZone object) {
		dArea.setStorageZoneKeys(KeyedReferences.add(this, dArea.getStorageZoneKeys(), object));
	}

	public void removeStorageZone(StorageZone object) {
		dArea.setStorageZoneKeys(KeyedReferences.remove(this, dArea.getStorageZoneKeys(), object));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		// The port goes first, then each connection that KeyedReferences.links ties to its key.
		// The loop walks the array read before any removal, while each removal works on the
		// record's current array. A null port or key 0 skips the sweep.
		dArea.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dArea.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dArea.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dArea.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dArea.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		dArea.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dArea.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		// The record itself serves as the connectable data for the new port.
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dArea, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		// The record itself serves as the connectable data for the new connection between the two
		// ports.
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dArea, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		// The coordinate is read from the record's connectable data for the given port.
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dArea, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dArea, object, point);
	}
}
