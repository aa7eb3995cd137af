package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class is the PartClass object.
 */
public class PartClass extends Categorical implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled
{
  /**
   * Part classes carry five UDA columns; the indexed UDA accessors, getUDACount and the filter's
   * UDA methods all map indexes through this count.
   */
  public static final int TOTAL_UDA_COLUMN = 5;
  /**
   * Backing data object; it is swapped only by setInnerData, which also rebuilds the UDA and part
   * support wrappers.
   */
  private DPartClass dpartClass;
  private UDAInstance udaSupport;
  private PartItemSupport partSupport;
  /**
   * True only while setInnerData rebuilds the object, so initialize builds part support eagerly
   * then and leaves it lazy otherwise.
   */
  private boolean lazyFetch = false;
  
  protected PartClass(Server s)
  {
    this(new DPartClass(), s);
    // Marked new so a later save inserts the object and addPart-style checks treat it as unsaved.
    markNew();
  }

  protected PartClass(DPartClass part, Server s)
  {
    super(part, s);
    dpartClass = part;
 
    initialize();
  }

    /**
   * Deletes this PartClass.
   */
  public Response delete(Time t, String reason)
  {
    return delete(t, reason, null);
  }
  /**************************************************************************/

   /**
   * Deletes this PartClass using the given delete privilege.
   */
  public Response delete(Time t, String reason, AccessPrivilege deletePrivilege)
  {
    Response r = new Response();

    try
    {
      Delete(t, reason, deletePrivilege);
    }
    catch (AlleviaException ex)
    {
      r = ex.getResponse();
    }

    return r;
  }
  /**************************************************************************/

   /**
   * Deletes this PartClass.
   */
  public void Delete(Time t, String reason) throws AlleviaException
  {
    Delete(t, reason, null);
  }
  /**************************************************************************/

  /**
   * Deletes this PartClass using the delete privilege with CUD support.
   */
  public void DeleteWithCUDSupport(Time t, String reason) throws AlleviaException
  {
    Delete(t, reason, getDeletePrivilegeWithCUDSupport());
  }
  
  /**
   * Deletes this PartClass using the given delete privilege and fires the deleted event.
   */
  public void Delete(Time t, String reason, AccessPrivilege dp) throws AlleviaException
  {
    // The deleted event fires only after the manager delete returns; if the delete throws, no
    // event fires.
    delete_(t, reason, dp);
    fireDeleted();
  }

  /**
   * Actually performs the Delete by calling the 
   * Manager method.
   */
  protected void delete_(Time t, String reason, AccessPrivilege dp) throws AlleviaException
  {
      getServerImpl().getPartClassManager().delete(this, t, reason, dp);
  }

  public void getLinkedObject(List al)
  {
    appendLinks(al, getParts());
  }

  public boolean equals(Object obj)
  {
    if ( obj instanceof PartClass )
    {
      // Unsaved objects (key zero or below) are equal only to themselves; saved ones compare by
      // key. hashCode is not overridden here to match.
      return (getKey() <= 0) ? (this == (PartClass)obj) : (getKey() == ((PartClass)obj).getKey());
    }
    return false;
  }

  /**
   * @return String representation of this object's class type
   */
  public String getClassType()
  {
    return "PartClass";
  }

  protected Object getInnerData()
  {
    super.getInnerData();

    // Part support is built on first use, so writing back data must create it before the part list
    // is copied into the data object.
    if ( partSupport == null )
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    // Pending UDA and part changes are pushed into the data object before it is handed out, so
    // callers always see current edits.
    dpartClass.setUserDefinedAttributes(udaSupport.getInnerData());
    dpartClass.setPartClassParts((DPartClassPart[])partSupport.getInnerData());
    dpartClass.setPartClassPartsChanged(partSupport.isChanged());

    return dpartClass;
  }

  /**
   * Replaces the backing data, e.g. after a refresh: the old UDA wrapper is cleaned up, new
   * wrappers are built from the new data, and listeners are told.
   */
  protected void setInnerData(DPartClass d)
  {
    super.setInnerData(d);

    // reset the uda support
    if (dpartClass != null)
    {
        // Only cleaned up when old data exists, since udaSupport is built whenever dpartClass is
        // set.
        udaSupport.cleanup();
        udaSupport = null;
    }
    
    dpartClass = d;

    if (dpartClass != null)
    {
        // Lazy fetch forces initialize to rebuild part support from the new data instead of
        // keeping items from the old data.
        setLazyFetch(true);
        initialize();
        fireRefreshed();
    }
    
    // Reset even when d is null so later initialize calls go back to lazy part loading.
    setLazyFetch(false);
    
  }

  /**
   * Rebuilds the UDA wrapper from the current data; part support is only rebuilt here during
   * setInnerData.
   */
  private void initialize()
  {
    udaSupport = new UDAInstance(this, dpartClass.getUserDefinedAttributes());
    if(isLazyFetch())
    {
       partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }
  }

  private void setLazyFetch(boolean b)
  {
      lazyFetch = b;
  }
  
  private boolean isLazyFetch()
  {
      return lazyFetch;
  }

  /**
   * Retrieves an up-to-date set of data for this object from the server.
   */
   protected void refresh_() throws AlleviaException
   {
      getServerImpl().getPartClassManager().refresh(this);
   }
  /**************************************************************************/

  /**
   * Callback method used by the save command to execute the save.
   */
  protected void save_(Time t, String reason, AccessPrivilege ap) throws AlleviaException
  {
    getServerImpl().getPartClassManager().save(this, t, reason, ap);
  }
  /**************************************************************************/

  /**
   * Save the PartClass object to the server.
   */
  public Response save()
  {
      return save(null, null, null);
  }

  public boolean unload()
  {
    return getServerImpl().getPartClassManager().unloadObject(this);
  }

  /**
   * Lists all objects that reference this PartClass.
   * 
   * @return A response containing the list of XRefResults objects.
   */
  public Response xref()
  {
    Response r = new Response();

    try
    {
      r.setResult(xref_());
    }
    catch (AlleviaException ex)
    {
      r = ex.getResponse();
    }
    return r;
  }

  /**
   * Lists all objects that reference this PartClass.
   *
   * @return An XRefResults object.
   */
  protected XRefResults xref_() throws AlleviaException
  {
    return getServerImpl().getPartClassManager().xref(this);
  }
  /**************************************************************************/

  UDAInstance getUDA()
  {
    return udaSupport;
  }

  /**
   * Gets the property value for the given User Defined Attribute associated with this object.
   * 
   * @param   name Name of the UDA.
   * @return  Value of the UDA.
   */
  public Object getUDA(String name) throws AlleviaException
  {
    return udaSupport.getUDA(name);
  }

  /**
   * Sets the value for the given  UDA associated with this object.
   * 
   * @param   value The value of the UDA.
   * @param   name The UDA name.
   */
  public void setUDA(Object value, String name) throws AlleviaException
  {
    udaSupport.setUDA(value, name);
  }

  /**
   * Gets the property value for the given User Defined Attribute associated with this object.
   * 
   * @param   id The number of the uda.(udafiedld4->id=4)
   * @return  Value of the UDA.
   */
  public String getUDA(int id) 
  {
    // The index is turned into a UDA key against the five column layout, e.g. id 4 selects the
    // fifth UDA field.
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, id));
  }

  /**
   * Sets the value for the given  UDA associated with this object.
   * 
   * @param   value The value of the UDA.
   * @param   id The number of the uda.(udafiedld4->id=4)
   */
  public void setUDA(String value, int id)
  {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, id), value);
  }

  /**
   * Gets the count of UDA available on PartClass Object.
   * 
   * @return  Number of UDA available on the PartClass Object
   */
  public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }

  /**
  * Appends the given Part to the list of parts 
  * that underlay this part class.  
  * <P>
  * <B>Throws</B>:
  * 0127 if the part is null.
  * 0415 if the part is new.
  */
 public void addPart(Part p) throws AlleviaException
 {
    if (p == null)
    {
      // Error 0127 carries "Part" as its argument; no part list is touched.
      throw ErrorHandling.createAlleviaException(this, "0127", new String[] {"Part"});
    }

    if (p.isNew())
    {
      // A part must be saved first, since the link is stored by the part key.
      throw ErrorHandling.createAlleviaException(this, "0415", new String[] {p.toString()});
    }

    // Every part accessor builds part support on demand, so these methods work before getInnerData
    // or setInnerData has run.
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    partSupport.addObject(p);
}

  public long[] getPartKeys()
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    // Keys come from the part support, so unsaved additions and removals are included.
    return listToLongArray(partSupport.extractObjectKeys());
  }

  /**
   * Get the names of the parts belonging to this part class
   *
   * @return  the part names of the part class
   */
  public Vector getPartNames()
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    return partSupport.extractObjectNames();
  }
  /**
   * Get the parts belonging to this part class
   *
   * @return  the parts of the part class
   */
  public Vector getParts()
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    return partSupport.extractObjects();    
  }
 /**
  * Removes a  part from the list of parts that underlay this part class.
  */
  public void removePart(Part p)
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    partSupport.removeObject(p);
  }

 /**
  * Removes a  part from the list of parts that underlay this part class.
  */
  public void removePart(long key)
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    partSupport.removeObject(key);
  }

 /**
  * Removes a  part from the list of parts that underlay this part class.
  */
  public void removePart(String partNumber, String partRevision)
  {
    if (partSupport == null)
    {
      partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
    }

    partSupport.removePart(partNumber, partRevision);
  }    

   public void setUpdatePrivilege(AccessPrivilege oldUpdate)
   {
       long oldUpdateKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
       // A null privilege is stored as key -1; the parameter is the new privilege despite its
       // name.
       long newUpdateKey = (oldUpdate == null ? -1 : oldUpdate.getKey());
       ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newUpdateKey);
       // Listeners get both old and new keys so they can tell whether anything changed.
       fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdateKey, newUpdateKey);      
   }

   public void setDeletePrivilege(AccessPrivilege oldDelete)
   {
       long oldDeleteKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
       long newDeleteKey = (oldDelete == null ? -1 : oldDelete.getKey());
       ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newDeleteKey);
       fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeleteKey, newDeleteKey);
   }

   public AccessPrivilege getUpdatePrivilege()
   {
       AccessPrivilege updateAp = null;
       try {
            // Lookup failures are logged and yield null, so callers must handle a missing
            // privilege.
            updateAp = (AccessPrivilege)getServerImpl().
                getAccessPrivilegeManager().
                getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
       } catch(AlleviaException e) {
           EventLog.logException(e, this, "getUpdatePrivilege()"); 
       }
       return updateAp;
   }

   public AccessPrivilege getDeletePrivilege()
   {
       AccessPrivilege deleteAp = null;
       try {
            deleteAp = (AccessPrivilege)getServerImpl().
                getAccessPrivilegeManager().
                getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
       } catch(AlleviaException e) {
           EventLog.logException(e, this, "getDeletePrivilege()"); 
       }
       return deleteAp;
   }
  
  /**
   * Returns the Part objects of this class to resolve item links; null when the class has no name
   * or the server call fails.
   */
  private Vector getInnerParts()
  {
      Vector rtn = null;
      if(getName() != null)
      {
         // unmodified data: use the parts already held, otherwise ask the server
         if(dpartClass.getModificationFlag() == 0)
         {
            if(partSupport == null)
            {
               partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
            }
            // This uses part support, which is fine because during setInnerData part support is
            // already built for unmodified data.
            rtn = (Vector)partSupport.getAllObjects();
         }
         else
         {
            try
            {
               // Modified data may hold links the local list lacks, so the server list keyed by
               // this class is used.
               rtn = getServerImpl().getPartManager().getPartsByPartClassKey(getKey());
            }
            catch(AlleviaException e)
            {
               e.printStackTrace();
            }
         }
      }
      return rtn;      
  }
  /*****************************************************************************/

  //=========================
  // inner classes
  //=========================

  class PartItemSupport extends ClassItemSupport
  {
    PartItemSupport(AbstractClient bo, DPartClassPart[] items)
    {
      super(bo, items);
    }

    protected Class getInnerType()
    {
      return DPartClassPart.class;
    }

    protected Object toInnerData(Object obj)
    {
      return (DPartClassPart)((ClassItem)obj).getInnerData();
    }

    protected Object fromInnerData(Object obj)
    {
      ClassItem ci = new ClassItem((DPartClassPart)obj);
      populateItemObject(ci);

      return ci;
    }

    /**
     * Rebuilds the item list from raw link records and attaches the matching Part to each; a null
     * array leaves the current list as it is.
     */
    protected void setInnerData(Object data[])
    {
      if ( data == null )
      {
        return;
      }
      
      objects = new Vector(data.length);
      Object o = null;
      // Fetched once for the whole loop instead of once per item.
      Vector parts = PartClass.this.getInnerParts();
      
      for (int i=0; i<data.length; i++)
      {
        o = data[i];
        ClassItem innerClassItem = new ClassItem(((DPartClassPart)o));
        if(innerClassItem.getItemObject() == null)
        {
           Object part = getPart(parts, ((DPartClassPart)o));
           if(part != null)
              innerClassItem.setItemObject(part);
        }
        // Null entries are skipped, but the constructor above already used data[i], so a null
        // entry would fail there first.
        if ( data[i] != null )
        {
            objects.add(innerClassItem);
        }
      }    
    }

    /**
     * Finds the Part for a link by key, first among the given parts, then among audit revisions so
     * deleted parts still resolve.
     */
    private Object getPart(Vector parts, DPartClassPart dPartClassPart)
    {
       Object rtn = null;
       //try to find the one within existing items
       if(parts != null)
       {
          for(int i = 0; i < parts.size(); i++)
          {
              Part p = (Part)parts.get(i);
              if(dPartClassPart.getObjectKey() == p.getKey())
              {
                 rtn = p;
                 break;
              }
          }
       }
       if(rtn == null)
       {
          List v;
          try
          {//try to get the audit version, this part may have been deleted
             // Integer.MAX_VALUE asks for all revisions; the first one returned is taken.
             v = PartClass.this.getServerImpl().getPartManager().getAuditRevisions(dPartClassPart.getObjectKey(), Integer.MAX_VALUE);
             if(! v.isEmpty())
             {
                rtn = v.get(0);
             }
          }
          catch(AlleviaException e)
          {
          }
       }
       return rtn;
    }

  	protected ClassItem addObject(Keyed keyed)
  	{
  		// Each added part gets a fresh link record to hold it.
  		return super.addObject(keyed, new DPartClassPart()); 		
  	}
  }

}
