/*
 * Client-side wrapper around a DCarrierClass data object that keeps its user-defined attributes in
 * a UDAInstance and its member carriers in a CarrierItemSupport, and hands delete, save, refresh,
 * cross-reference and unload to the server's carrier class manager. The carrier list is built on
 * first use by a carrier accessor or getInnerData, or eagerly when setInnerData installs new data.
 * getInnerData writes the UDA values, carrier items and their changed flag back into the data
 * object, and the privilege accessors read and write keys through it. When
 * CarrierItemSupport.setInnerData receives stored entries, each one without an item object is
 * matched to a Carrier from the current carriers or, failing that, from audit history.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class CarrierClass
  extends Categorical
  implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled
{
  /**
   * Number of UDA columns reported by getUDACount; the indexed getUDA and setUDA pass the same
   * count, as the literal 5, to UDADefinition.getUDAKeyFromIndex.
   */
  public static final int TOTAL_UDA_COLUMN = 5;

  /**
   * Same object handed to the superclass; getInnerData returns it after writing the UDA and
   * carrier state into it.
   */
  private DCarrierClass dcarrierClass;
  private UDAInstance udaSupport;
  /**
   * Null until a carrier accessor or getInnerData creates it, or until initialize rebuilds it
   * during setInnerData.
   */
  private CarrierItemSupport carrierSupport;
  private KeyedSupport carrierItemSupport;

  /**
   * True only while setInnerData runs initialize, which makes initialize rebuild carrierSupport
   * from the new data as well as udaSupport.
   */
  private boolean lazyFetch = false;

  protected CarrierClass(Server server)
  {
	this(new DCarrierClass(), server);
	markNew();
  }

  protected CarrierClass(DCarrierClass dcarrierClass, Server server)
  {
	super(dcarrierClass, server);
	this.dcarrierClass = dcarrierClass;
	// Field initializers have already run here, so lazyFetch is false and only udaSupport is
	// created; the carrier list waits until first use.
	initialize();
  }

  public Response delete (Time time, String comment)
  {
	return delete(time, comment, null);
  }


  /**
   * Never throws: a AlleviaException is turned into its Response, and success gives an empty new
   * Response.
   */
  public Response delete (Time time, String comment, AccessPrivilege privilege)
  {
	Response response = new Response();

	try {
	  Delete(time, comment, privilege);
	}
	catch (AlleviaException ex) {
	  response = ex.getResponse();
	}

	return response;
  }

  public void Delete (Time time, String comment)
	throws AlleviaException
  {
	Delete(time, comment, null);
  }

  public void DeleteWithCUDSupport(Time time, String comment)
	  throws AlleviaException 
  {
	// Same as the three-argument Delete, taking the privilege from the inherited
	// getDeletePrivilegeWithCUDSupport.
	Delete(time, comment, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * fireDeleted runs only after the manager's delete returns; if it throws, the exception
   * propagates and no deleted event fires.
   */
  public void Delete(Time time, String comment, AccessPrivilege privilege)
	throws AlleviaException
  {
	delete_(time, comment, privilege);
	fireDeleted();
  }

  protected void delete_(Time time, String comment, AccessPrivilege privilege)
	throws AlleviaException
  {
	this.getServerImpl().getCarrierClassManager().delete(this, time, comment, privilege);
  }

  public void getLinkedObject(java.util.List linkeds)
  {
	// Goes through getCarriers, so calling this builds the carrier list if it does not exist yet.
	appendLinks(linkeds, getCarriers());
  }

  /**
   * An object whose key is not positive is equal only to itself; once keyed, two CarrierClass
   * instances with the same key are equal, e.g. two separately loaded copies with key 42.
   */
  public boolean equals(Object compareTo)
  {
    boolean equals = false;

    if (compareTo instanceof CarrierClass)
    {
      if (this.getKey() <= 0)
	    {
        equals = (this == ((CarrierClass)compareTo));
	    }
      else
      {
        equals = (this.getKey() == ((CarrierClass)compareTo).getKey());
      }
	  }

    return equals;
  }

  public String getClassType()
  {
    return ("CarrierClass");
  }

  protected Object getInnerData()
  {
	// The superclass result is discarded; this method returns dcarrierClass, the same object
	// passed to super in the constructor and in setInnerData.
	super.getInnerData();
	
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	// Brings the data object up to date with edits made through this wrapper: UDA values, carrier
	// items, and whether the carrier list changed.
	dcarrierClass.setUserDefinedAttributes(udaSupport.getInnerData());
	dcarrierClass.setCarrierClassCarriers((DCarrierClassCarrier [])carrierSupport.getInnerData());
	dcarrierClass.setCarrierClassCarriersChanged(carrierSupport.isChanged());    

	return dcarrierClass;
  }

  /**
   * Cleans up the old UDA support before replacing the data; with non-null new data both supports
   * are rebuilt and a refreshed event fires, and lazyFetch is reset to false at the end either
   * way.
   */
  protected void setInnerData(DCarrierClass dcarrierClass)
  {
	super.setInnerData(dcarrierClass);

	if (this.dcarrierClass != null)
	{
	  udaSupport.cleanup();
	  udaSupport = null;
	}

	this.dcarrierClass = dcarrierClass;
	if (this.dcarrierClass != null)
	{
      // Makes initialize rebuild carrierSupport too; the accessors only create it when null, so
      // without this the list built from the previous data would stay in use.
      setLazyFetch(true);
	  initialize();

      fireRefreshed();
	}
    setLazyFetch(false);
  }

  private void initialize()
  {
    udaSupport = new UDAInstance(this, dcarrierClass.getUserDefinedAttributes());
    if (isLazyFetch())
      carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
  }

  private void setLazyFetch (boolean set)
  {
    lazyFetch = set;
  }

  private boolean isLazyFetch()
  {
    return lazyFetch;
  }

  protected void refresh_()
	throws AlleviaException
  {
	  this.getServerImpl().getCarrierClassManager().refresh(this);
  }

  protected void save_(Time time, String comment, AccessPrivilege privilege)
	throws AlleviaException
  {
	this.getServerImpl().getCarrierClassManager().save(this, time, comment, privilege);
  }

  /**
   * Passes null time, comment and privilege to the inherited three-argument save.
   */
  public Response save()
  {
	return save(null, null, null);
  }

  public boolean unload()
  {
	return this.getServerImpl().getCarrierClassManager().unloadObject(this);  
  }

  /**
   * Like delete, turns a AlleviaException into its Response; on success the cross-reference
   * results become the Response result.
   */
  public Response xref()
  {
	Response response = new Response();
	  try {
		response.setResult(xref_());
	  } catch (AlleviaException de) {
		response = de.getResponse();
	  }
	return response;
  }

  protected XRefResults xref_()
	throws AlleviaException
  {
	return this.getServerImpl().getCarrierClassManager().xref(this);
  }

	UDAInstance getUDA() {
		return udaSupport;
	}
	
  public Object getUDA(String fieldName) throws AlleviaException {
    return udaSupport.getUDA(fieldName);
  }
  public void setUDA(Object o, String fieldName) throws AlleviaException {
    udaSupport.setUDA(o, fieldName);
  }

 /**
  * Converts position i to a UDA key with the same helper and count that
  * CarrierClassFilter.orderByUda uses, then reads the value as a string.
  */
 public String getUDA(int i) {
  return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, i));
}

 public void setUDA(String aValue, int i) {
  udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, i),
						  aValue);
}

 public int getUDACount() {
  return TOTAL_UDA_COLUMN;
}

  /**
   * Rejects a null carrier and one whose isNew is true with separate error codes, so only carriers
   * that are not new reach the carrier list.
   */
  public void addCarrier(Carrier carrier)
	throws AlleviaException
  {
	if (carrier == null)
	  throw ErrorHandling.createAlleviaException(this, "0127", new String[] {"Carrier"});

	if (carrier.isNew())
	  throw ErrorHandling.createAlleviaException(this, "0415", new String[] { carrier.toString()} );
	else
	{
	  if (carrierSupport == null)
		carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	  carrierSupport.addObject(carrier);
	}
  }

  public long[] getCarrierKeys()
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	// Keys come from the carrier list and are turned into a long array by the inherited
	// listToLongArray.
	return listToLongArray(carrierSupport.extractObjectKeys());
  }

  public Vector getCarrierNames()
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	return carrierSupport.extractObjectNames();
  }

  public Vector getCarriers()
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	return carrierSupport.extractObjects();
  }

  /**
   * The three removeCarrier overloads differ only in how the entry is identified: by Carrier, by
   * key, or by name.
   */
  public void removeCarrier(Carrier carrier)
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	carrierSupport.removeObject(carrier);
  }

  public void removeCarrier(long carrierKey)
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	carrierSupport.removeObject(carrierKey);
  }

  public void removeCarrier(String name)
  {
	if (carrierSupport == null)
	  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

	carrierSupport.removeObject(name);
  }

	/**
	 * Stores the privilege's key, or -1 for null, and fires a change event with the old and new
	 * keys; each getInnerData call here also syncs UDA and carrier state.
	 */
	public void setUpdatePrivilege(AccessPrivilege update) {
		long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long newValue = (update==null)?-1:update.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
	}

	public void setDeletePrivilege(AccessPrivilege delete) {
		long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newValue = (delete==null)?-1:delete.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
	}

	/**
	 * Resolves the stored key through the access privilege manager; if the lookup throws, the
	 * exception is logged and null is returned.
	 */
	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege updatePrivilege = null;
		long updatePrivilegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();

		try {
			updatePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(updatePrivilegeKey);
		}
		catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getUpdatePrivilege()");
		}

		return updatePrivilege;
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege deletePrivilege = null;
		long deletePrivilegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();

		try {
			deletePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(deletePrivilegeKey);
		}
		catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getDeletePrivilege()");
		}

		return deletePrivilege;
	}

	/**
	 * Supplies the carriers that stored entries are matched against; it returns null when the name
	 * is null, and a failed server query prints its stack trace and also yields null.
	 */
	private Vector getInnerCarriers()
	{
	  Vector carriers = null;
	  if (getName() != null)
	  {
		// Unmodified: use the loaded items; otherwise ask the server
		if(dcarrierClass.getModificationFlag() == 0)
		{
		  if (carrierSupport == null)
			carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());

		  carriers = (Vector)carrierSupport.getAllObjects();
		}
		else
		{
		  try
		  {
			carriers = getServerImpl().getCarrierManager().getCarriersByCarrierClassKey(getKey());
		  }
		  catch(AlleviaException e)
		  {
			e.printStackTrace();
		  }
		}
	  }
	  return carriers;
	}

  /**
   * Adapts ClassItemSupport to DCarrierClassCarrier entries, wrapping each in a ClassItem whose
   * item object is the matching Carrier.
   */
  class CarrierItemSupport
	extends ClassItemSupport
  {
	CarrierItemSupport(com.allevia.compatibility.client.AbstractClient parent,
					   DCarrierClassCarrier[] input)
	{
	  super(parent, input);
	}

	protected Class getInnerType()
	{
	  return DCarrierClassCarrier.class;
	}

	protected Object toInnerData(Object publicData)
	{
	  DCarrierClassCarrier innerData = (DCarrierClassCarrier)((ClassItem)publicData).getInnerData();
	  return innerData;
	}

	protected Object fromInnerData(Object innerData)
	{
	  ClassItem publicData = new ClassItem((DCarrierClassCarrier)innerData);
	  populateItemObject(publicData);
	  return publicData;
	}

	protected ClassItem addObject(Keyed o)
	{
	  // Supplies a fresh DCarrierClassCarrier as the data record for the new entry.
	  return super.addObject(o, new DCarrierClassCarrier());
	}

	/**
	 * A null array is ignored and leaves objects as it was. Otherwise objects is replaced,
	 * getInnerCarriers is called once and reused for every entry, and only non-null entries are
	 * added.
	 */
	protected void setInnerData(Object [] data)
	{
	  if (data == null)
		return;

	  objects = new Vector(data.length);
	  Vector carriers = getInnerCarriers();

	  ClassItem classItem;
	  for(int x=0; x < data.length; x++)
	  {
		classItem = new ClassItem((DCarrierClassCarrier)data[x]);
		if (classItem.getItemObject() == null)
		{
		  Object carrier = getCarrier(carriers, (DCarrierClassCarrier)data[x]);
		  if (carrier != null)
			classItem.setItemObject(carrier);
		}

		if (data[x] != null)
		  objects.add(classItem);
	  }


	}
	
	/**
	 * Linear search by object key over the current carriers. When nothing matches or the list is
	 * null, it asks for the carrier's audit revisions and returns the first; it returns null if
	 * there are none or the request fails.
	 */
	private Object getCarrier(Vector carriers, DCarrierClassCarrier ccClass)
	{
	  Carrier carrier = null;
	  for(int carrierIndex = 0; carriers != null && carrierIndex<carriers.size(); carrierIndex++){
		carrier = (Carrier)carriers.get(carrierIndex);
		if(ccClass.getObjectKey() == carrier.getKey()){
		  return carrier;
		}
	  }

	  // Not among the current carriers; look it up in the audit history
	  try
	  {
		List historicalCarriers = CarrierClass.this.getServerImpl().getCarrierManager().getAuditRevisions(ccClass.getObjectKey(), Integer.MAX_VALUE);
		if (historicalCarriers.isEmpty())  return null;
		return historicalCarriers.get(0);
	  }
	  catch (AlleviaException de) { return null;  }
	}
	
  }
}
