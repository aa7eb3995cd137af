package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for the equipment objects at the site.
 */


public class EquipmentManager extends ResourceManager
{
   /**
    * Constructs the manager.
    */
   public EquipmentManager(ServerImpl server)
   {
      // The superclass gets the site's equipment cache, the same cache that
      // getEquipmentsByEquipmentClassKey reads and fills directly further down, so both paths see
      // one set of cached Equipment instances.
      super(server, server.getSiteCache().getEquipmentCache());
   }

   /**
    * Creates a new kept object from its content data structure.
    * <ul> 
    * <li>DEquipment              creates an Equipment
    * <li>DResourceObjectHistory  creates an Equipment history object
    * </ul>
    * 
    * @param data  the object's data
    * @return Keyed new Equipment or Equipment history object, null if data is null
    *
    */
   protected Keyed createObject(Object data)
   {
      // A null data fails both instanceof tests, so a null value reaches the explicit null check
      // below and returns null instead of throwing.
      if (data instanceof DEquipment )
      {
         return ManagerSupport.createEquipment(
             (DEquipment ) data, getServer());
      }
      if (data instanceof DResourceObjectHistory )
      {
         return ManagerSupport.createEquipmentHistory(
             (DResourceObjectHistory ) data, getServer());
      }
      // Null is checked only after the known types, so the exception below is reached only for a
      // non-null object of an unexpected class, and its message is that class name.
      if (data == null)
      {
         return null;
      }

      // unknown data type
      throw new IllegalArgumentException(data.getClass().getName());
   }

   /**
    * Edits the kept object to match the given new content. Both objects must
    * be of the same type and have the same key. Further checks may be made by implementations.
    * @param edit  the object to edit, may change in this process
    * @param with  the new content for the object after saving, must not change in this process
    */
   protected void updateObject(Keyed edit, Keyed with)
   {
      // If either object is not an Equipment, nothing is copied and no error is raised, so a
      // mismatched pair leaves edit unchanged.
      if (edit instanceof Equipment && with instanceof Equipment)
      {
         DEquipment data = ManagerSupport.getData((Equipment) with);
         ManagerSupport.setData((Equipment) edit, data);
      }
   }

   /**
    * Retrieves and returns the requested object from the database.
    * Note: if this represents modified content, it will be lost after the object
    * has been refreshed or is knowingly released from memory while not marked saved.
    * @param   objectKey     the key of the object in the database.
    * @return  kept object of this type or null if no such object exists in the database.
    * @throws  AlleviaException
    */
   protected Keyed retrieveObjectFromDB(long objectKey)
        throws AlleviaException
   {
      try
      {
         // When the proxy finds no equipment and returns null, createObject turns that into a null
         // result rather than an exception.
         return createObject( getServer().getProxyFactory()
                  .getObjectRetrievalProxy().getEquipmentByKey(objectKey, null) );
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "retrieveObjectFromDB(" + objectKey + ")");
         // Every failure, including an IllegalArgumentException from createObject, is logged with
         // the key and rethrown as a AlleviaException.
         throw toAlleviaException(e);
      }
   }

   /**
    * Retrieves and returns the requested object from the database.
    * Note: if this represents modified content, it will be lost after the object
    * has been refreshed or is knowingly released from memory while not marked saved.
    * @param   objectName   the name of the object in the database
    * @return  kept object of this type or null if no such object exists in the database.
    * @throws  AlleviaException
    */
   protected Keyed retrieveObjectFromDB(String objectName)
         throws AlleviaException
   {
      try
      {
         return createObject( getServer().getProxyFactory()
                  .getObjectRetrievalProxy().getEquipmentByName(objectName, null) );
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "retrieveObjectFromDB(" + objectName + ")");
         throw toAlleviaException(e);
      }
   }

   /**
    * Retrieves and returns the requested objects from the database or cache.
    * @param   objectKeys    the keys of the objects in the database
    * @return  kept objects of this type, may include null entries,
    *          never null anywhere, may be empty
    * @throws  AlleviaException
    */
   protected Vector retrieveObjectsFromDB(List objectKeys)
        throws AlleviaException
   {
      // A null or empty key list returns a new empty Vector without any database round trip.
      if (objectKeys == null || objectKeys.isEmpty())
      {
         return new Vector();
      }
      else
      {
         Filter filter = new EquipmentFilter(getServer());
         // All requested keys go into a single filter, so the whole list is fetched with one query
         // instead of one query per key; EventSheetManager uses the same two search codes for its
         // key lookups.
         filter.addSearchBy(
            (short) 2, (short) 2, objectKeys);
         return retrieveObjectsFromDB(filter);
      }
   }

   /**
    * Saves the object's current content to the database.
    * <br>A user params included. It should not be null. It can be got using the following
    * code: ( assuming that currentServer is a Server object )
    * <code> User currentUser = currentServer.getLoggedInUser();</code>
    * @param   object    the object to save (in the assumed end state)
    * @param   time      the point in time up to which the old version is valid
    * @param   comment   optional transaction comment or null; must be null or the
    *                    empty string if post-transaction-commenting is enabled,
    *                    otherwise must be non-null
    * @param   privilege privilege object for the transaction.
    * @return  the new database key
    * @throws  AlleviaException
    */
   public long saveToDB(Keyed object, Calendar time, String comment, AccessPrivilege privilege)
        throws AlleviaException
   {
      try
      {
         // A non-Equipment argument fails this cast with a ClassCastException, which the catch
         // block logs and wraps like any storage error.
         DEquipment data = ManagerSupport.getData((Equipment) object);

         long returnkey = getServer().getProxyFactory()
                 .getObjectStorageProxy().saveEquipment(
                  data, toTimestamp(time), comment, getCurrentTrxInfo(privilege));
         // The storage call can return a key that differs from the in-memory one, for example when
         // the object still has the temporary key from getNextNewKey; copying it back keeps later
         // lookups and saves on the stored key.
         if (data.getKey() != returnkey) data.setKey(returnkey);
         // A zero modification flag after the save means nothing is pending; the object is marked
         // unchanged first and then refreshed, so the reload starts from a clean state.
         if (data.getModificationFlag() == 0)
         {
            // the saved data is unchanged: mark it so and reload the object
            ManagerSupport.markUnchanged(object);
            ((Equipment) object).refresh();
         }

         return returnkey;
      }
      catch (Exception e)
      {
         // The log entry uses the object's name, not its key, because the key may just have been
         // replaced.
         EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
         throw toAlleviaException(e, object);
      }
   }

   /**
    * Deletes the object from the database.
    * @param   object  the object to delete
    * @param   time    the point in time at which the object is no longer valid
    * @param   comment   optional transaction comment or null; must be null or the
    *                    empty string if post-transaction-commenting is enabled,
    *                    otherwise must be non-null
    * @param   privilege privilege object for the transaction.
    * @throws  AlleviaException
    */
   protected void deleteFromDB(Keyed object, Calendar time, String comment, AccessPrivilege privilege)
        throws AlleviaException
   {
      try
      {
         getServer().getProxyFactory().getObjectStorageProxy().removeEquipment(
            object.getKey(), toTimestamp(time), comment, getCurrentTrxInfo(privilege));
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
         throw toAlleviaException(e, object);
      }
   }

   /**
    * Retrieves and returns the requested objects from the database without
    * storing them or doing other indexing. Essential for retrieving list info
    * for browsing.
    *
    * @param   filter    specifies the desired objects
    * @return  kept objects of this type or subtype
    * @throws  AlleviaException
    */
   protected Vector retrieveObjectsFromDB(Filter filter)
        throws AlleviaException
   {
      try
      {
         // A null filter is accepted and passed through FilterSupport.getData; a filter whose
         // object type is not 12 is rejected, and that IllegalArgumentException is also caught,
         // logged and wrapped below.
         if (filter == null || filter.getObjectType() == 12 )
         {
            return createObjects(
               getServer().getProxyFactory().getObjectRetrievalProxy()
                   .getEquipment(FilterSupport.getData(filter), null) );
         }

         throw new IllegalArgumentException(
            "Invalid type: " + filter.getObjectType());
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
         throw toAlleviaException(e, filter);
      }
   }

   /**
    * Changes the availability flag of the given Equipment.
    *
    * @param   equipment the Equipment object to change.
    * @param   inService boolean indicating the new availablity.
    * @param   date      point in time at which this take effect.
    * @param   user      the user causing this.
    * @param   reason    codeword why resource is unavailable.
    * @param   comment   optional transaction comment or null; must be null or the
    *                    empty string if post-transaction-commenting is enabled,
    *                    otherwise must be non-null
    * @param   privilege privilege object for the transaction.
    * @throws  AlleviaException
    */
   public void changeResourceCondition(Time date, User user,
         Equipment equipment,
         String reason,
         String comment,
         String userComment,
         String updatedBy,
         boolean inService,
         AccessPrivilege privilege)
   throws AlleviaException
   {
      try
      {
         // The proxy receives the negation of inService, so passing true here sends false. The
         // data it returns replaces the equipment's content, so the in-memory object reflects the
         // server's view of the new condition.
         DEquipment data = getServer().getProxyFactory()
               .getEquipmentHandlingProxy().changeResourceCondition(
                  equipment.getKey(), reason, comment, userComment,
                  !inService, toTimestamp(date), updatedBy, (short) 1,
                  getCurrentTrxInfo(privilege));
               
         // This line is reached only when the proxy call succeeds; on failure the equipment keeps
         // its previous content.
         ManagerSupport.setData(equipment, data);
      }
      catch (Exception exc)
      {
         EventLog.logException(exc, this, "changeResourceCondition(...)");
         throw toAlleviaException(exc, equipment);
      }
   }

   /**
    * Changes the priority of the given equipment.
    *
    * @param   equipment The Equipment object to change.
    * @param   priority  the new priority value
    * @param   date      point in time at which this take effect.
    * @param   user      the user causing this.
    * @param   comment   optional transaction comment or null; must be null or the
    *                    empty string if post-transaction-commenting is enabled,
    *                    otherwise must be non-null
    * @param   privilege privilege object for the transaction.
    * @throws  AlleviaException
    */
   public void changePriority(Time date, User user,
         Equipment equipment,
         int priority,
         String comment,
         AccessPrivilege privilege)
   throws AlleviaException
   {
      try
      {
         // As with condition changes, the returned DEquipment becomes the object's content, so any
         // server-side adjustment to the priority is visible right away.
         DEquipment data = getServer().getProxyFactory()
               .getEquipmentHandlingProxy().changePriority(
                  equipment.getKey(), priority, toTimestamp(date), comment, (short) 1,
                  getCurrentTrxInfo(privilege));

         ManagerSupport.setData(equipment, data);
      }
      catch (Exception exc)
      {
         EventLog.logException(exc, this, "changePriority(...)");
         throw toAlleviaException(exc, equipment);
      }
   }

   /**
    * Create a new equipment. Note the equipment created in memory should
    * not be saved to database untill its store() method is called.
    *
    * @param name the new equipment's name, must be a non-null non-empty string.
    */
   public Equipment createEquipment(String name)
   {
      // The equipment starts from null data, takes the given name and gets a temporary key from
      // getNextNewKey before it is cached; saveToDB later swaps in the key the database returns.
      Equipment equipment = ManagerSupport.createEquipment(null, getServer());
      equipment.setName(name);
      ManagerSupport.getData(equipment).setKey(getNextNewKey());
      // The new object is cached under its temporary key, so it can be found through this manager
      // before it has ever been stored.
      addObjectToCache(equipment);
      return equipment;
   }

   /**
    * Retrives the list of tools at location.
    *
    */
   public Vector getToolsAtLocation(long locationKey, boolean includeChilds)
      throws AlleviaException
   {
      try
      {
         DEquipment[] equipments = null;
         equipments = getServer().getProxyFactory()
                        .getObjectRetrievalProxy().getEquipmentsAtLocation(
                            locationKey, includeChilds, null);
         Vector v = new Vector();
         // A null array from the proxy gives an empty result; only entries whose isTool() is true
         // are kept, so non-tool equipment at the location is dropped.
         if ( equipments != null )
         {
            for (int i = 0; i < equipments.length; i++)
            {
               if( equipments[i].isTool() )
               {
                  v.add( createObject( equipments[i]) );
               }
            }
         }
         // The vector returned is whatever addObjectsToCache returns, cast to Vector, not
         // necessarily the local list built above.
         return (Vector) addObjectsToCache(v);
      }
      catch (Exception exc)
      {
         EventLog.logException(exc, this, "getToolsAtLocation(...)");
         throw toAlleviaException(exc);
      }
   }

   /**
    * Retrives the list of Equipments in a given equipment class.
    *
    */
   public Vector getEquipmentsByEquipmentClassKey(long equipmentClassKey)
      throws AlleviaException
   {
      try
      {
         Vector items = null;

         DEquipment[] dEqpt =
                 getServer().getProxyFactory()
                            .getObjectRetrievalProxy().getEquipmentsByEquipmentClassKey(equipmentClassKey, null);
         items = createObjects( dEqpt );

         // Only keys not yet in the equipment cache are added, so objects already cached stay in
         // the cache. For keys that were cached before, the returned list holds the cached instances.
         for( int i = 0; i < items.size(); i++ )
         {
             Equipment e = (Equipment)items.get(i);
             // The cache is keyed by a Long wrapper of the equipment key.
             Long kl = new Long(e.getKey());
             Object cached = getServer().getSiteCache().getEquipmentCache().getFromCache( kl );
             if( cached == null )
             {
                 getServer().getSiteCache().getEquipmentCache().addToCache( kl, e );
             }
             else
             {
                 items.set( i, cached );
             }
         }
         return items;
      }
      catch (Exception exc)
      {
         EventLog.logException(exc, this, "getEquipmentsByEquipmentClassKey(" + equipmentClassKey +")");
         throw toAlleviaException(exc);
      }
   }

   /**
    * Pause an equipment.
    *
    * @param comment - optional transaction comment or null; must be null or the
    *                  empty string if post-transaction-commenting is enabled,
    * @param   privilege privilege object for the transaction.
    */
   public void pause(Time date, User user, Equipment equipment,
                     String comment, String userComment,
                     AccessPrivilege privilege)
       throws AlleviaException
   {
     try
     {
        DEquipment data = getServer().getProxyFactory()
                .getEquipmentHandlingProxy().pause(
                     equipment.getKey(), comment, 
                     toTimestamp(date), userComment, (short) 1,
                     getCurrentTrxInfo(privilege));

        ManagerSupport.setData(equipment, data);
     } catch (Exception exc)
     {
        EventLog.logException(exc, this, "pause(...)");
        throw toAlleviaException(exc, equipment);
     }
   }

   /**
    * Restart an equipment.
    *
    * @param comment optional transaction comment or null; must be null or the
    *                empty string if post-transaction-commenting is enabled,
    *                otherwise must be non-null
    * @param   privilege privilege object for the transaction.
    */
   public void restart(Time date, User user, Equipment equipment,
                       String comment,
                       AccessPrivilege privilege)
       throws AlleviaException
   {
     try
     {
        DEquipment data = getServer().getProxyFactory()
                  .getEquipmentHandlingProxy().restart(equipment.getKey(),
                          toTimestamp(date), comment, (short) 1,
                          getCurrentTrxInfo(privilege));

        ManagerSupport.setData(equipment, data);
     } catch (Exception exc)
     {
        EventLog.logException(exc, this, "restart(...)");
        throw toAlleviaException(exc, equipment);
     }
   }

   public Class getType()
   {
      return Equipment.class;
   }


   /* ------------------------------------------------------------------------------------
    *
    *   Audit revisions
    *
    * ------------------------------------------------------------------------------------ */
   public long getAuditRevisionCount(long objKey) throws AlleviaException
   {
       // Revision counts use the same object type code, 12, that retrieveObjectsFromDB accepts and
       // xref passes.
       return getObjectRevisionCount( objKey, (short) 12 );
   }
   public List getAuditRevisions(long objKey, int days) throws AlleviaException
   {
       try
       {
           List list =
               createObjects(
               getServer().getProxyFactory()
                       .getObjectRevisionRetrievalProxy().getEquipmentRevisions(
                               objKey, (short) 1,
                               days, null) );
           // the active revision is replaced by the current object
           for (int i=0; i < list.size(); i++)
           {
               // Only the first active revision is swapped for the object from getObject, so
               // callers see the live instance, including unsaved changes, instead of a detached
               // copy; the other revisions stay as retrieved.
               if (((Keyed)list.get(i)).isActive())
               {
                   list.set(i, getObject(objKey) );
                   break;
               }
           }
           return list;
       }
       catch (Exception e)
       {
           // Unlike the other retrieval methods, this failure is wrapped without being logged.
           throw toAlleviaException(e);
       }
   }


    /* ------------------------------------------------------------------------------------
     *
     *   Cross references
     *
     * ------------------------------------------------------------------------------------ */

   public XRefResults xref(Keyed obj) throws AlleviaException
   {
      // Cross references are looked up by key with the equipment type code 12.
      return getCrossReferences(obj.getKey(), (short) 12);
   }

    /**
     * Takes the data of a Equipment the host sent back (as the container of an inventory batch).
     */
    public Keyed refreshEquipment(DEquipment data) {
        return refreshFromData(data);
    }
}
