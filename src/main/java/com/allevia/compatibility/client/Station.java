package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * Provides a class representing a Allevia Station object.
 */
public class Station extends Categorical implements IBoundObject, ILinkObject,
                                                    INamedUDA,
                                                    IWorkInstruction,
                                                    IUpdateDeleteAccessControlled
{
  /**
   * Provides this class with the total number of UserDefinedAttribute columns that the
   * Station class supports.
   */
  public static final int TOTAL_UDA_COLUMN = 5;
  /**
   * Shared with the base class, which gets the same object in the constructor; getInnerData writes
   * the support values back into it before returning it.
   */
  private DStation       dStation;
  private UDAInstance    udaSupport;
  private FormSupport     formSupport;
  private LocationSupport locationSupport;
  private WorkCenterSupport wcSupport;
  private WorkInstructionListSupport wiSupport;

  /**
   * Constructs an empty <code>Station</code> with a <code>Server</code> reference.
   *
   * @param server the server this object lives on 
   */
  protected Station(Server server)
  {
    // A fresh DStation is marked new so the first save inserts it rather than updating an existing
    // record.
    this(new DStation(), server);
    markNew();
  }

  /**
   * Constructs a partially initialized <code>Station</code> using a <code>DStation</code>
   * and <code>Server</code> object.
   *
   * @param routeStep contains partially initialized Station data 
   * @param server the server this object lives on
   */
  protected Station(DStation routeStep, Server server)
  {
    super(routeStep, server);
    this.dStation = routeStep;
    // The support helpers must exist before any getter runs, since every property accessor
    // delegates to them without a null check.
    initialize(routeStep);
  }

   /**
    * <code>Station</code> class type.
    *
    * @return "Station"
    */
  public String getClassType()
  {
    return "Station";
  }

  /*
   * Gets inner object data
   */
  protected Object getInnerData()
  {
    super.getInnerData();
    // Each helper's current value is copied back into the DStation here, so edits made through the
    // setters reach the server only when this method is called.
    dStation.setUserDefinedAttributes(udaSupport.getInnerData());
    dStation.setInitialFormKey(formSupport.getInnerData());
    dStation.setLocationKey(locationSupport.getInnerData());
    dStation.setWorkCenterKey(wcSupport.getInnerData());
    dStation.setWorkInstructionKeys(wiSupport.getInnerData());
    // The changed flag travels with the keys, letting the receiver tell an unchanged list from an
    // edited one.
    dStation.setWorkInstructionKeysChanged(wiSupport.isChanged());

    return dStation;
  }

  /*
   * Sets inner object data
   */
  protected void setInnerData(DStation routeStep)
  {
    super.setInnerData(routeStep);

    // The old helpers are only torn down when there was previous data; on a first call the fields
    // are still unset.
    if (this.dStation != null)
    {
      // Only the UDA and work instruction helpers are cleaned up; the single-reference helpers are
      // just dropped.
      udaSupport.cleanup();
      wiSupport.cleanup();

      udaSupport = null;
      formSupport = null;
      locationSupport = null;
      wcSupport = null;
      wiSupport = null;
    }

    this.dStation = routeStep;

    // A null argument leaves every helper null, so later property calls on this object throw until
    // new data is set.
    if (this.dStation != null)
    {
      initialize(this.dStation);
      // Listeners are told only after the helpers are rebuilt, so a refresh handler reads the new
      // values.
      fireRefreshed();
    }
  }

  /*
   * Initializes object data
   */
  private void initialize(DStation data)
  {
    udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
    formSupport = new FormSupport(this, data.getInitialFormKey());
    locationSupport = new LocationSupport(this, data.getLocationKey());
    wcSupport = new WorkCenterSupport(this, data.getWorkCenterKey());
    wiSupport = new WorkInstructionListSupport(this, data.getWorkInstructionKeys());
  }

  /**
   *  Deletes this <code>Station</code> object.
   * <p>
   *  If the <code>Delete</code> fails then a <code>Response</code> object is returned
   *  with the <code>AlleviaException</code> thrown by the <code>Delete</code> operation.
   * </p>
   *
   * @param deletedAt the time of deletion
   * @param comment  the reason for deletion
   * @return the <code>Response</code> for this <code>Delete</code> operation
   */
  public Response delete(Time deletedAt, String comment)
  {
    // A null privilege is passed on to the station manager as is.
    return delete(deletedAt, comment, null);
  }

  /**
   *  Deletes this <code>Station</code> object.
   * <p>
   *  If the <code>Delete</code> fails then a <code>Response</code> object is returned
   *  with the <code>AlleviaException</code> thrown by the <code>Delete</code> operation.
   * </p>
   *
   * @param deletedAt the time of deletion
   * @param comment  the reason for deletion
   * @param privilege the privilege required to delete the object
   * @return the <code>Response</code> for this <code>Delete</code> operation
   */
  public Response delete(Time deletedAt, String comment, AccessPrivilege privilege)
  {
    Response response = new Response();
    try
    {
      // Exceptions are turned into the returned Response, so this method never throws a
      // AlleviaException.
      Delete(deletedAt, comment, privilege);
    } catch (AlleviaException e)
    {
      response = e.getResponse();
    }

    return response;
  }

  public void Delete(Time modifiedAt, String comment) throws AlleviaException
  {
    Delete(modifiedAt, comment, null);
  }
  /**
   * Deletes this <code>Station</code> using the delete privilege with CUD support.
   *
   * @throws AlleviaException if the <code>Station Delete</code> operation fails
   */
  public void DeleteWithCUDSupport(Time modifiedAt, String comment) throws AlleviaException
  {
    AccessPrivilege accessPrivilege =  getDeletePrivilegeWithCUDSupport();
    Delete(modifiedAt, comment, accessPrivilege);
  }
  /**
   * Deletes this <code>Station</code> object and notifies listeners.
   *
   * @throws AlleviaException if the <code>Station Delete</code> operation fails
   */
  public void Delete(Time modifiedAt, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
  {
    delete_(modifiedAt, comment, accessPrivilege);
    // Listeners hear of the delete only if delete_ returned normally; a failed delete throws
    // before this line.
    fireDeleted();
  }

  /*
   * Deletes this object through the station manager.
   */
  protected void delete_(Time deletedAt, String comment, AccessPrivilege privilege) throws AlleviaException
  {
    getServerImpl().getStationManager().delete(this, deletedAt, comment, privilege);
  }

   /**
    * Refreshes this object from the server through the station manager.
    *
    * @throws AlleviaException if the refresh operation fails
    */
  protected void refresh_() throws AlleviaException
  {
    getServerImpl().getStationManager().refresh(this);
  }

  /**
   * Saves this <code>Station</code> object and returns a <code>Response</code>.
   *
   * @return the <code>Response</code> for this <code>save</code> operation
   */
  public Response save()
  {
    return save(null, null, null);
  }

  /*
   * Saves this object through the station manager.
   */
  protected void save_(Time modifiedAt, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
  {
    getServerImpl().getStationManager().save(this, modifiedAt, comment, accessPrivilege);
  }

  /**
   * <code>xref</code>s this object and returns a <code>Response</code>.
   * <p>
   * If the <code>xref</code> operation fails,
   * the <code>Response</code> will contain a <code>AlleviaException</code>.
   * </p>
   *
   * @return the <code>Response</code> for this <code>xref</code> operation
   */
  public Response xref()
  {
    Response response = new Response();
    try
    {
      // On success the cross-reference results are stored as the Response result; on failure the
      // exception's own Response replaces it.
      response.setResult(xref_());
    } catch (AlleviaException e)
    {
      response = e.getResponse();
    }

    return response;
  }

  /*
   * Cross-references this object through the station manager.
   */
  protected XRefResults xref_() throws AlleviaException
  {
    return getServerImpl().getStationManager().xref(this);
  }

  /*
   * Gets UDAs
   */
  UDAInstance getUDA()
  {
    return udaSupport;
  }

  /**
   * Retrieves the value of a single <code>UserDefinedAttribute</code> from
   * the this <code>Station</code>.
   *
   * @param key
   *          the name of the UDA
   * @return the value of the specified UDA
   * @throws AlleviaException if the UDA cannot be retrieved
   */
  public Object getUDA(String key) throws AlleviaException
  {
    return udaSupport.getUDA(key);
  }

  /**
   * Sets the value of a <code>UserDefinedAttribute</code> on this
   * <code>Station</code>.
   *
   * @param value
   *          the new value of the specified UDA
   * @param key
   *          the name of the UDA
   * @throws AlleviaException if the UDA cannot be set
   */
  public void setUDA(Object value, String key) throws AlleviaException
  {
    udaSupport.setUDA(value, key);
  }

  /**
   * Retrieves the value of a single <code>UserDefinedAttribute</code> from
   * this <code>Station</code>
   *
   * @param index
   *          the position of the UDA
   * @return the value of the specified UDA
   */
  public String getUDA(int index)
  {
    // The index is mapped to a UDA key against the fixed column count of 5, then read as a string.
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
  }

  /**
   * Sets the value of a <code>UserDefinedAttribute</code> on this <code>Station</code>
   *
   * @param value
   *          the new value of the specified UDA
   * @param index
   *          the position of the UDA
   */
  public void setUDA(String value, int index)
  {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
  }
  /**
   * Returns the total number of UDA instances.
   *
   * @return the number of UDA instances for this <code>Station</code> (5)
   */
  public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }
  /*
   * Removes an object
   */
  public void removeObject(Keyed object)
  {
    // Only the reference matching the object's type is cleared; an object of any other type is
    // ignored.
    if (object instanceof Location)
      locationSupport.setObject(null);
    else if (object instanceof DeAnzaForm)
      formSupport.setObject(null);
    else if (object instanceof WorkCenter)
      wcSupport.setObject(null);
    else if (object instanceof WorkInstruction)
      wiSupport.removeObject(object);
  }

  /**
   * Adds the specified WorkInstruction to this Station.
   *
   * @param wi WorkInstruction
   */
  public void addWorkInstruction(WorkInstruction wi)
  {
    wiSupport.addObject(wi);
  }

  /**
   * removes a WorkInstruction from this Station.
   *
   * @param wi WorkInstruction
   */
  public void removeWorkInstruction(WorkInstruction wi)
  {
    wiSupport.removeObject(wi);
  }

  /**
   * Sets the list of WorkInstructions for this Station.
   *
   * @param objects a List of WorkInstructions objects
   */
  public final void setWorkInstructions(List objects)
  {
    wiSupport.setObjects(objects);
  }

  /**
   * ILinkedObject interface method. Appends linked objects.
   *
   * @param links the links list
   */
  public void getLinkedObject(List links)
  {
    appendLinks(links, getForm());
    appendLinks(links, getLocation());
    appendLinks(links, getWorkCenter());
    appendLinks(links, getWorkInstructions());
  }

  /**
   * Checks object equality.
   *
   * @param other other <code>Station</code> to check equality
   */
  public boolean equals(Object other)
  {
    boolean isEqual = false;

    if (other instanceof Station)
    {
      // A key of zero or less means the station has no stored identity yet, so only the same
      // instance counts as equal.
      if (getKey() <= 0)
        isEqual = (this == (Station) other);
      else
        isEqual = (getKey() == ((Station) other).getKey());
    }
    return isEqual;
  }

  /**
   * Gets the Location property.
   *
   * @return the current Location Object
   */
  public Location getLocation()
  {
    return (Location) locationSupport.getObject();
  }

  /*
   * Gets the Location Key property.
   */
  private long getLocationKey()
  {
    return locationSupport.getInnerData();
  }

  /**
   * Gets the form property.
   *
   * @return the current form Object
   */
  public DeAnzaForm getForm()
  {
    return (DeAnzaForm) formSupport.getObject();
  }

  /**
   * Gets the WorkCenter property.
   *
   * @return the current WorkCenter Object
   */
  public WorkCenter getWorkCenter()
  {
    return (WorkCenter) wcSupport.getObject();
  }

  /*
   * Gets the WorkCenter Key property.
   */
  private long getWorkCenterKey()
  {
    return wcSupport.getInnerData();
  }

  /**
   * Gets the WorkInstructions property.
   *
   * @return the current WorkInstructions Object
   */
  public Vector getWorkInstructions()
  {
    return (Vector) wiSupport.getAllObjects();
  }

  /**
   * Sets the form for this object.
   *
   * @param form new object to become this form
   */
  public void setForm(DeAnzaForm form)
  {
    formSupport.setObject(form);
  }

  /**
   * Sets the Location for this object.
   *
   * @param location new object to become this Location
   */
  public void setLocation(Location location)
  {
    locationSupport.setObject(location);
  }

  /**
   * Sets the WorkCenter for this object.
   *
   * @param workCenter new object to become this WorkCenter
   */
  public void setWorkCenter(WorkCenter workCenter)
  {
    wcSupport.setObject(workCenter);
  }

  /*
   * Sets up the DC instance and adds this station's location name.
   */
  protected void setupDCInstance(DCInstance derivative)
  {
    super.setupDCInstance(derivative);

    // An empty string, not null, is set when there is no location.
    derivative.setLocation((getLocation() != null) ? getLocation().toString() : "");
  }

  /**
   * Returns this object's label, which is this object's name.
   * 
   * @return this object's label
   */
  public String toString()
  {
    return getName();
  }

  /**
   * {@inheritDoc}
   */
  public void setUpdatePrivilege(AccessPrivilege theUpdatePrivilege)
  {
    long oldPrivilegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1.
    long newPrivilegeKey = (theUpdatePrivilege == null ? -1 : theUpdatePrivilege.getKey());
    ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newPrivilegeKey);
    // Listeners get both the old and new keys, read before the update is written.
    fireAccessPrivilegeChanged("updatePrivilegeKey", 
                               oldPrivilegeKey, newPrivilegeKey);
 }

  /**
   * {@inheritDoc}
   */
  public void setDeletePrivilege(AccessPrivilege theDeletePrivilege)
  {
    long oldPrivilegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    long newPrivilegeKey = (theDeletePrivilege == null ? -1 : theDeletePrivilege.getKey());
    ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newPrivilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", 
                               oldPrivilegeKey, newPrivilegeKey);
  }

  /**
   * {@inheritDoc}
   */
  public AccessPrivilege getUpdatePrivilege()
  {
    AccessPrivilege retPrivilege = null;
    try
    {
      // The key is read from getInnerData, which also copies all helper values back into the
      // DStation as a side effect.
      retPrivilege =  (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
         .getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
    }
    catch (AlleviaException e)
    {
      // Lookup failures are logged and yield null, so a null result may mean either no privilege
      // or an error.
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }

    return retPrivilege;
 }

  /**
   * {@inheritDoc}
   */
  public AccessPrivilege getDeletePrivilege()
  {
    AccessPrivilege retPrivilege = null;
    try
    {
      retPrivilege =  (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
         .getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
    }
    catch (AlleviaException e)
    {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }

    return retPrivilege;
  }

  /*
   * Support class to create and manage reference objects
   */
  class WorkCenterSupport extends ReferenceObjectSupport
  {
    WorkCenterSupport(AbstractClient parent, long key)
    {
      super(WorkCenter.class, parent, key);
    }
  }

  /*
   * Support class to create and manage reference objects
   */
  class LocationSupport extends ReferenceObjectSupport
  {
    LocationSupport(AbstractClient parent, long key)
    {
      super(Location.class, parent, key);
    }
  }
}
