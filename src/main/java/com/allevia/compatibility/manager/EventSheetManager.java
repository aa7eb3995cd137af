package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.EventSheetHolderFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.Saveable;
import com.allevia.plantops.common.dataobjects.DAttribute;
import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * API type manager for event sheets. This manager provides methods for  handling, and admining
 * operations on collections of eventsheet, objects.<br>
 *
 */
public class EventSheetManager extends ObjectManager implements IAuditManager, IAccessControlManager
{


   //****************************** Class Constructor ********************************

   public EventSheetManager(ServerImpl server)
   {
      // The superclass is bound to the site's event sheet cache, so objects created or retrieved
      // here are cached there.
      super(server, server.getSiteCache().getEventSheetCache());
   }


    //****************************** Admin Methods *********************************//

    /** Return a vector of EventSheet: array of attribute val corresponds correctly to array of attributes
      *
      * @param atts an array of DAttribute's
      * @param filter the Filter object filter for the query
      * @return Vector a vector of [Object[]], such that Object[i] is for atts[i]
      */
    public Vector getObjectAttributes( DAttribute[] atts, Filter filter)
        throws AlleviaException
    {
        DRow[] rows = null;
        Vector retVect = new Vector();
        Object[] vals = null;
        DFilter dfilter = FilterSupport.getData(filter);
        try
        {
            // The caller's filter is switched to type 13 only for this query. The finally block
            // always sets it to 87 afterwards, whatever value it held before, even when the query
            // throws.
            dfilter.setObjectType((short) 13);
            DDataSet ds = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectAttributes(atts, dfilter, null);
            if ( ds != null )
            {
                rows =  ds.getDataRows();
                // With no metadata the column count is 0, and the single-value branch below is
                // taken.
                int oCnt = ds.getMetaData() != null ? ds.getMetaData().length : 0;
                if ( rows != null )
                {
                    // With several attributes, each row's full value array is returned. With one
                    // attribute, or none reported, only the first value of each row is added; for
                    // example, three rows for one attribute give a vector of three plain values,
                    // not three one-element arrays.
                    if ( oCnt > 1 )
                    {
                        // save as one Object[] per Row.
                        for ( int i = 0 ; i < rows.length ; i++ )
                        {
                            retVect.add( rows[i].getValues() );
                        }
                    }
                    else
                    {
                        // Treat it specially: Since there is only one attribute which is requested,
                        // we want to return only an Object[] containing the result of the retrieval
                        // of that object for all its elements ...

                        for ( int i = 0 ; i < rows.length ; i++ )
                        {
                            vals = rows[i].getValues();
                            retVect.add( vals[0] );
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getObjectAttributes(...)");
            throw toAlleviaException(e, filter);
        }
        finally
        {
            // Resetting to 87 in finally leaves the shared filter with the same type after both
            // success and failure.
            dfilter.setObjectType((short) 87);
        }

        return retVect;

    }

    public long getVersionCount( Filter filter ) throws AlleviaException
    {
        DFilter dfilter = FilterSupport.getData(filter);
        try
        {
            // The count is taken from the revision proxy, so it counts versions, not distinct
            // sheets.
            dfilter.setObjectType((short) 13);
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(dfilter, null);
        }
        catch (Exception e)
        {
            // This failure is rethrown without being logged, unlike getObjectAttributes.
            throw toAlleviaException(e);
        }
        finally
        {
            dfilter.setObjectType((short) 87);
        }
    }

    public List getVersionSummaries( Filter filter )
            throws AlleviaException
    {
        DFilter dfilter = FilterSupport.getData(filter);
        try
        {
            dfilter.setObjectType((short) 13);
            // A null row array returns an empty list; otherwise each entry is one row's value
            // array.
            DRow[] rows = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectSummaries(dfilter, null);
            List l = new Vector();
            if ( rows != null )
            {
                for (int i=0; i < rows.length; i++ )
                {
                    l.add(rows[i].getValues());
                }
            }

            return l;
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
        finally
        {
           dfilter.setObjectType((short) 87);
        }
    }

   //****************************** ObjectManager Methods ********************************

   /**
    * Returns the object data type which this manager manages.
    * 
    * @return the EventSheetHolder class
    */
   public Class getType()
   {
      return EventSheetHolder.class;
   }


   /**
    * Creates a new kept EventSheetHolder object from its data structure.
    * The only type of DForm we want to see here is the event sheet form.
    *
    * @param   data the object's data
    * @return  kept object of this type
    */
   protected Keyed createObject(Object data)
   {
      // Event-sheet-only content depends on the filters used for retrieval; any DForm passed in is
      // wrapped as an EventSheetHolder without checking its form type.
      if (data instanceof DForm )
      {
         // The only kind of DForm we should see here is the Event Sheet.
         // This should be all taken care by the filters.
         return ManagerSupport.createEventSheetHolder(
              (DForm) data, getServer());
      } // end if ( data instanceof DForm )

      // Null returns null, and any other non-DForm object throws with its class name.
      if (data != null)
      {
         // unknown data type
         throw new IllegalArgumentException(data.getClass().getName());
      }

      return null;
   } // end of createObject(Object)

   //
   // True if access control is on and the object is checked out by the logged in user.
   //
   private boolean isCheckedOut(IAccessControlled access)
   {
      // The null test comes before getAccessControlInfo, so a null form counts as not checked out.
      // The result is true only when access control is enabled and the checkout user key equals
      // the server's loggedInUser.
      return getServer().isAccessControlEnabled() && access != null &&
             access.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
   }

   //
   // Returns the checked out version of the form, or the form itself if there is none.
   //
   private DForm _retrieveCheckoutObject(DForm form) throws Exception
   {
      // If the server has no checkout copy for this key, the original form is returned unchanged.
      DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutFormByKey(form.getKey(), null);
      return (result != null ? result : form);
   }


   /**
    * Edits the kept object to match the given new content. Both objects must
    * be of the same type and have the same key. Further checks may be made by implementations.
    * @param   edit  the object to edit, may change in this process
    * @param   with  the new content for the object after saving, must not change in this process
    */
    protected void updateObject(Keyed edit, Keyed with)
    {
       if (edit instanceof EventSheetHolder && with instanceof EventSheetHolder)
       {
          DForm data = ManagerSupport.getData((EventSheetHolder) with);
          ManagerSupport.setData((EventSheetHolder) edit, data);
       }
    }

    /**
     * Retrieves and returns the requested object from the database.
     * <p>
     * Note: if this represents modified content, it will be lost after the object
     * has been refreshed or is knowingly released from memory while not marked saved.
     * @param   key     the key of the object in the database
     * @return  kept object of this type or null if no such object exists in the database
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
       try
       {
          DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByKey(key, null);
          // A key that matches no form gives null here, which isCheckedOut treats as not checked
          // out and createObject turns into a null result.
          if ( isCheckedOut(result) )
          {
              // For the user holding the checkout, the checked-out copy replaces the stored
              // version, so that user sees their own pending edits.
              result = _retrieveCheckoutObject(result);
          }
          return createObject(result);
       } // end try

       catch (Exception e)
       {
           EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
           throw toAlleviaException(e);
       } // end catch (Exception e)
    } // end of retrieveObjectFromDB(long)

    /**
     * Retrieves and returns the requested object from the database.
     * <p>
     * Note: if this represents modified content, it will be lost after the object
     * has been refreshed or is knowingly released from memory while not marked saved.
     * @param   name    the name of the object in the database
     * @return  kept object of this type or null if no such object exists in the database
     */
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
       try
       {
          // The form type 3 used in this lookup matches the type saveToDB forces on every stored
          // sheet.
          DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByName(
               name, 3, null);
          if ( isCheckedOut(result) )
          {
              result = _retrieveCheckoutObject(result);
          }
          return createObject(result);
       }
       catch (Exception e)
       {
           EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
           throw toAlleviaException(e);
       } // end catch (Exception e)
    } // end of retrieveObjectFromDB(String)


    /**
     * Returns a filter for listing and counting all the event sheet in the database.
     *
     * @return an empty EventSheet filter
     */
    private Filter createEventSheetFilter()
    {
        return new EventSheetHolderFilter( getServer() );
    } // end of createEventSheetFilter()

    /**
     * Retrieves and returns the requested objects from the database or cache.
     *
     * @param keys     the keys of the objects in the database
     * @return vector of kept objects of this type, may include null entries,
     *         never null anywhere, may be empty
     */
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        if (keys == null || keys.isEmpty())
        {
            return new Vector();
        }
        else
        {
            Filter filter = createEventSheetFilter();
            // All keys go into one filter query, which retrieveObjectsFromDB below runs with its
            // type switching and checkout substitution.
            filter.addSearchBy( (short) 2,
                           (short) 2,
                           keys);
            return retrieveObjectsFromDB(filter);
        }

    } // end of retrieveObjectsFromDB(List)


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
     * @return the new database key
     * @throws  AlleviaException
     */
    protected long saveToDB(Keyed object, Calendar time, String comment, AccessPrivilege privilege)
            throws AlleviaException
    {
        // The name check runs outside the try block, so its AlleviaException reaches the caller
        // without being logged or wrapped a second time.
        checkNameLength(object);
        try
        {
            DForm data = ManagerSupport.getData((EventSheetHolder) object);
            // The form type is forced to 3 before each save, so a holder is always stored as the
            // form type that the name lookup searches for.
            data.setType( 3 );
            long returnkey = getServer().getProxyFactory().getObjectStorageProxy().saveForm(
               data, toTimestamp(time), comment, getCurrentTrxInfo(privilege));
            // The key is always overwritten with the returned key, which replaces the temporary
            // key of a new holder.
            data.setKey( returnkey );
            return returnkey;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toAlleviaException(e, object);
        }
    }

    /*
     * Check if the name length is greater than 64 characters.
     */
    private void checkNameLength(Keyed keyed) throws AlleviaException {
        // A non-EventSheetHolder fails this cast with a ClassCastException outside the try in
        // saveToDB. A saveable that is not an EventSheet skips the check entirely.
        final EventSheetHolder sheetHolder = (EventSheetHolder) keyed;

        final Saveable saveable = sheetHolder.getSaveable();
        if (saveable instanceof EventSheet) {
            EventSheet sheet = (EventSheet) saveable;

            checkObjsNameLength(sheet.getChildren(), keyed);
        }
    }

    /*
     * Check if the name length is greater than 64 characters for the objects contained in the array.
     */
    private void checkObjsNameLength(EventComponent[] objs, Keyed keyed) throws AlleviaException {
        // A null child array means nothing to check.
        if(objs == null)
            return;

        for(EventComponent obj : objs)
            checkObjNameLength(obj, keyed);
    }

    /*
     * Check if the name length is greater than 64 characters for the object.
     */
    private void checkObjNameLength(EventComponent obj, Keyed keyed) throws AlleviaException {
        // Only EventContainer components are checked. Any other component is skipped together with
        // anything below it.
        if (obj instanceof EventContainer) {
            EventContainer ec = (EventContainer) obj;

            // The limit is inclusive: a 64-character name passes and a 65-character name fails.
            // Error "0432" receives the offending name and the limit as its arguments.
            if(ec.getName().length() > 64)
                throw ErrorHandling.createAlleviaException(keyed, "0432", new String[] {ec.getName(), "64"});

            // The recursion goes down through nested containers, so the first overlong name at any
            // depth stops the save.
            if (ec.getChildCount() > 0)
                checkObjsNameLength(ec.getChildren(), keyed);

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
           getServer().getProxyFactory().getObjectStorageProxy().removeForm(
             object.getKey(), toTimestamp(time), comment, getCurrentTrxInfo(privilege));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e, object);
        }

    } // end of deleteFromDB


    public long getCount(Filter filter)
    throws AlleviaException
    {
       long result = 0;
       // A null filter is replaced by an empty event sheet filter, so the count covers all event
       // sheets.
       if ( filter == null )
       {
           filter = createEventSheetFilter();
       }
       DFilter dfilter = FilterSupport.getData(filter);
       try
       {
          // The type is switched to 13 for the count and set back to 87 in finally, as in the
          // other filter-based queries.
          dfilter.setObjectType((short) 13);
          result = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getObjectCount(dfilter, null);
       }
       catch (Exception exc)
       {
       	   EventLog.logException(exc, this, "getCount(...)");
           throw toAlleviaException(exc, filter);
       }
       finally
       {
          dfilter.setObjectType((short) 87);
       }
       return result;
    }
    
   /**
    * Retrieves and returns the requested objects from the database without
    * storing them or doing other indexing. Essential for retrieving list info
    * for browsing.
    *
    * @param   filter    specifies the desired objects
    * @return Vector    kept objects of this type or subtype
    * @throws  AlleviaException
    */
    protected Vector retrieveObjectsFromDB(Filter filter)

        throws AlleviaException
    {

        // A null filter means all event sheets, as in getCount.
        if ( filter == null )
        {
            filter = createEventSheetFilter();
        }
        DFilter dfilter = FilterSupport.getData(filter);
        try
        {
           dfilter.setObjectType((short) 13);
          DForm[] forms = getServer().getProxyFactory().getObjectRetrievalProxy().getForms(dfilter, null);
          // Each checked-out form is replaced in the array before the objects are created, so the
          // holders for the current user's checkouts carry the checked-out content.
          for (int i=0; i < forms.length; i++)
          {
            if ( isCheckedOut(forms[i]) )
            {
                forms[i] = _retrieveCheckoutObject(forms[i]);
            }
          }
          return createObjects(forms);
        }
        catch (Exception exc)
        {
        	EventLog.logException(exc, this, "retrieveObjectsFromDB(...)");
        	throw toAlleviaException(exc, filter);
        }
        finally
        {
           // The finally block runs after createObjects, so the filter type is reset only after
           // the holders have been built.
           dfilter.setObjectType((short) 87);
        }


    } // end of retrieveObjectsFromDB


    public EventSheetHolder createEventSheetHolder(String name)
    {
        EventSheetHolder evSheetHldr =
                        ManagerSupport.createEventSheetHolder(null, getServer());
        // The temporary key is assigned before the holder is cached, so it is cached under a
        // usable key until saveToDB replaces it.
        ManagerSupport.getData(evSheetHldr).setKey(getNextNewKey());
        evSheetHldr.setName(name);
        addObjectToCache(evSheetHldr);
        return evSheetHldr;
    }

    /* ------------------------------------------------------------------------------------
    *
    *   Part of Interface IAuditManager
    *
    * ------------------------------------------------------------------------------------ */
    public long getAuditRevisionCount(long objKey) throws AlleviaException
    {
        // Revision counts pass type 87, not the 13 that the filter-based queries use.
        return getObjectRevisionCount( objKey, (short) 87 );
    }
    public List getAuditRevisions(long objKey, int days) throws AlleviaException
    {
        try
        {
            // Unlike EquipmentManager, the active revision is not replaced with the cached object;
            // every entry is a freshly created holder.
            return createObjects(
                    getServer().getProxyFactory()
                            .getObjectRevisionRetrievalProxy().getFormRevisions(
                                    objKey, (short) 1,
                                    days, null) );
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
    }
    // -- End Interface IAuditManager


    /* ------------------------------------------------------------------------------------
     *
     *   Part of Interface IAccessControlManager
     *
     * ------------------------------------------------------------------------------------ */

    public void changeAccessLevel(Keyed object, short level, AccessPrivilege privilege) throws AlleviaException
   {
      try
      {
           // A null Calendar is passed to toTimestamp for the access level change, checkin,
           // checkout and undo calls alike.
           getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelForm(object.getKey(), 
                           toTimestamp((Calendar) null),
                           level,
                           getCurrentTrxInfo(privilege));
      }
      catch (Exception e)
      {
          throw toAlleviaException(e);
      }
   }

   public void checkIn(Keyed object, boolean keep, AccessPrivilege privilege) throws AlleviaException
   {
      try
      {
          DForm result = getServer().getProxyFactory().getAccessControlProxy().checkinForm(
                          object.getKey(), 
                          toTimestamp((Calendar) null),
                          getCurrentTrxInfo(privilege));
          // The checked-in form is copied into the local holder only when keep is true; otherwise
          // the holder keeps its previous content.
          if ( keep )
          {
              ManagerSupport.setData((EventSheetHolder) object, result);
          }
      }
      catch (Exception e)
      {
          throw toAlleviaException(e); 
      }
   }

   public void checkOut(Keyed object, boolean save, AccessPrivilege privilege) throws AlleviaException
   {
       try
      {
           DForm result = getServer().getProxyFactory().getAccessControlProxy().checkoutForm(
                                       object.getKey(), 
                                       toTimestamp((Calendar) null),
                                       getCurrentTrxInfo(privilege));
          // The server's checked-out form replaces the holder's content only when save is true.
          if ( save )
          {
              ManagerSupport.setData((EventSheetHolder) object, result);
          }
      }
      catch (Exception e)
      {
          throw toAlleviaException(e);
      }

   }

   public void undoCheckOut(Keyed object, AccessPrivilege privilege) throws AlleviaException
   {
       try
       {
          DForm result = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutForm(
                                  object.getKey(), 
                                  toTimestamp((Calendar) null),
                                  getCurrentTrxInfo(privilege));
          // Undoing a checkout always replaces the holder's content with the form the server
          // returns, discarding local checked-out changes.
          ManagerSupport.setData((EventSheetHolder) object, result);
      }
      catch (Exception e)
      {
          throw toAlleviaException(e); 
      }
   }

   // -- End Interface IAccessControlManager


    /* ------------------------------------------------------------------------------------
     *
     *   Cross references
     *
     * ------------------------------------------------------------------------------------ */
     public XRefResults xref(Keyed obj) throws AlleviaException
     {
        // Cross references are looked up by key with type 87, the same code used for revision
        // counts.
        return getCrossReferences(obj.getKey(), (short) 87);
     }

} // end of class EventSheetManager
