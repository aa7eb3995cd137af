/*
 * Manages LDTagSetDefinition objects for the compatibility server. It wraps DLDTagSetDefinition
 * data in client objects, fetches them by key, name or filter through the retrieval proxy, and
 * saves, deletes, cross-references and lists audit revisions through the storage and revision
 * proxies. New objects get a key from getNextNewKey and are added to the site cache's LD tag set
 * definition cache, which the constructor hands to the superclass. Saving first checks that at
 * least one tag definition and one tag set are not all flagged 3. It then adjusts tag set
 * modification flags, and after the store call writes the returned keys back into the nested data
 * objects by position.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTagSetDefinitionFilter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.exceptions.AlleviaClientException;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LDTagSetDefinitionManager extends ObjectManager implements IAuditManager
{
  /**
   * The primary constructor.
   * @param parentServer The parent Compatibility Server object.
   */
  public LDTagSetDefinitionManager(ServerImpl parentServer)
  {
    super(parentServer, parentServer.getSiteCache().getLdTagSetDefinitionCache());
  }

    public LDTagSetDefinition createLDTagSetDefinition(String name)
    {
        LDTagSetDefinition ret  = ManagerSupport.createLDTagSetDefinition(null, getServer());
        ret.setName(name);

        // The temporary key from getNextNewKey is set on the underlying data before caching, so
        // the object sits in the cache under that key until saveToDB replaces it with the stored
        // key.
        long newKey = getNextNewKey();
        DLDTagSetDefinition obj = ManagerSupport.getData(ret);
        obj.setKey(newKey);
        addObjectToCache(ret);
        return ret;
    }

    /**
     * Turns a DLDTagSetDefinition from a proxy into a client wrapper. Null yields null, so a
     * lookup that finds nothing returns null. Any other type throws IllegalArgumentException
     * naming its class.
     */
    protected Keyed createObject(Object obj)
    {
        Keyed ret = null;

        if (obj instanceof DLDTagSetDefinition)
        {
            DLDTagSetDefinition data = (DLDTagSetDefinition)obj;
            ret = ManagerSupport.createLDTagSetDefinition(data, getServer());
        }
        else if (obj != null)
        {
            throw new IllegalArgumentException(obj.getClass().getName());
        }

        // NOTE: It is valid to pass null.
        return ret;
    }

    /**
     * Copies the data object of from into to, so the instance already held by callers takes the
     * new state. If either argument is not an LDTagSetDefinition, nothing happens.
     */
    protected void updateObject(Keyed to, Keyed from)
    {
        if (to instanceof LDTagSetDefinition && from instanceof LDTagSetDefinition)
        {
            DLDTagSetDefinition data = ManagerSupport.getData((LDTagSetDefinition) from);
            ManagerSupport.setData((LDTagSetDefinition)to, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long objectKey) throws AlleviaException
    {
        try
        {
            return createObject(getServer().getProxyFactory().
                    getObjectRetrieval2Proxy().getLDTagSetDefinitionByKey(objectKey,
                    null));
        }
        catch (Exception e)
        {
            // Any failure, including one from createObject, is logged with the key and rethrown as
            // an AlleviaException.
            EventLog.logException(e, this, "retrieveObjectFromDB(" + objectKey + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String objectName) throws AlleviaException
    {
        try
        {
            return createObject(getServer().getProxyFactory().
                  getObjectRetrieval2Proxy().getLDTagSetDefinitionByName
                  (objectName,
                    null));

        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + objectName + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List searchStrings) throws AlleviaException
    {
        Vector ret = new Vector();

        // A null or empty searchStrings returns an empty Vector without calling the proxy.
        // Otherwise the strings become one search criterion on a new filter, and the filter
        // overload runs the query.
        if (searchStrings != null && !searchStrings.isEmpty())
        {
            LDTagSetDefinitionFilter filter = new LDTagSetDefinitionFilter(getServer());

            filter.addSearchBy((short) 2, (short) 2, searchStrings);
            ret = retrieveObjectsFromDB(filter);
        }
        return ret;
    }

    protected Vector retrieveObjectsFromDB(Filter baseFilter) throws AlleviaException
    {
        try
        {
            int baseType = 173;
            // A null filter passes this check and goes to FilterSupport.getData as is. A non-null
            // filter must report type 173, the same code used by xref and getAuditRevisionCount.
            // Otherwise the IllegalArgumentException is caught below, logged and converted.
            if (baseFilter != null && baseFilter.getObjectType() != baseType)
            {
                throw new IllegalArgumentException("Invalid type: " + baseFilter.getObjectType());
            }

            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getLDTagSetDefinitions(FilterSupport.getData(baseFilter), null));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, baseFilter);
        }
    }

    protected void deleteFromDB(Keyed keyed, Calendar deleteAsOf,
                                String deleteComment, AccessPrivilege MOCAprivileges)
            throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                  removeLDTagSetDefinition(keyed.getKey(),
                                  toTimestamp(deleteAsOf), deleteComment,
                            getCurrentTrxInfo(MOCAprivileges));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
            throw toAlleviaException(e, keyed);
        }
    }

    protected long saveToDB(Keyed keyed, Calendar updateAsOf,
                            String updateComment, AccessPrivilege MOCAprivilege)
            throws AlleviaException
    {
        try
        {
            DLDTagSetDefinition data = (DLDTagSetDefinition)ManagerSupport.getData(keyed);

              /*
              at least one tag set MUST be specified
              at least one tag definition MUST be specified
              */
            boolean isTagSetsOK = true;
            boolean isTagDefsOK = true;

            DLDTagDefinition[] td = data.getTagDefinitions();

            // Tag definitions fail the check when the array is null or empty, or when every entry
            // has modification flag 3. For example, three definitions all flagged 3 give
            // markToRemove 3, which equals length 3, so isTagDefsOK becomes false.
            if (td == null || td.length == 0 )
            {
              isTagDefsOK = false;
            }

            else if (td != null && td.length > 0)
            {
              int markToRemove = 0;
              for (int i = 0; i < td.length; i++)
              {
                if (td[i].getModificationFlag() == 3 )
                  markToRemove++;
              }
              if (markToRemove == td.length)
                isTagDefsOK = false;
            }
            DLDTagSet[] ts =          data.getTagSets();
            // Same rule for tag sets: a null or empty array, or all sets flagged 3, fails. A
            // single set not flagged 3 is enough to pass.
            if (ts == null || ts.length == 0)
            {
              isTagSetsOK = false;
            }
            else if (ts != null && ts.length > 0)
            {
              int markToRemove = 0;
              for (int i = 0; i < ts.length; i++)
              {
                if (ts[i].getModificationFlag() == 3 )
                  markToRemove++;
              }
              if (markToRemove == ts.length)
                isTagSetsOK = false;
            }
            if (!isTagDefsOK || !isTagSetsOK)
            {
              // The exception is raised inside the try, so the catch below logs it and converts it
              // like a proxy failure. The message names the definition.
              DError derr     = new DError();
              derr.setFormattedMessage("At least one TagDefinition and one TagSet must be specified in " + data.getName());
              throw new AlleviaClientException(derr);
            }

            // A tag set flagged as new that holds tags not flagged as new is saved as modified
            if (ts != null)
            {
              for (int i = 0; i < ts.length; i++)
              {
                DLDTag[] tags =  ts[i].getLdTags();
                if (tags != null)
                {
                  for (int j = 0; j < tags.length; j++)
                  {
                    // The set's own flag is tested inside the tag loop, so a set with null or no
                    // tags keeps flag 1. For example, a set flagged 1 with tags flagged 1 and 2
                    // becomes 2 at j = 1, and the break skips the remaining tags.
                    if (ts[i].getModificationFlag() == 1 &&
                      tags[j].getModificationFlag() != 1  )
                    {
                      ts[i].setModificationFlag((short) 2);
                      break;
                    }
                  }
                }
              }
            }

            DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveLDTagSetDefinition(data, toTimestamp(updateAsOf),
                      updateComment,
                      getCurrentTrxInfo(MOCAprivilege));
            // Keys are written back only when the proxy returns a key set whose object key is
            // above zero. Otherwise data keeps its current key, and that key is returned.
            if (keys != null && keys.getObjectKey() > 0)
            {
              data.setKey(keys.getObjectKey() );
              if (keys.getItemKeys() != null && keys.getItemKeys().length >= 2)
              {
                // For LDTagSetDefinition: index 0 = TagDefinitions, 1 = TagSets
                if (keys.getItemKeys()[0] != null )
                {
                  // The j-th returned key goes to the j-th tag definition, whose flag is then set
                  // to 1. This relies on the proxy returning keys in the same order as the array.
                  long[] subobjKeys = keys.getItemKeys()[0].getLongArray();
                  DLDTagDefinition[]  tagDef = data.getTagDefinitions();
                  for (int j = 0; subobjKeys != null && j < subobjKeys.length; j++)
                  {
                    tagDef[j].setKey(subobjKeys[j]);
                    tagDef[j].setModificationFlag((short) 1);
                  }
                }
                if (keys.getItemKeys()[1] != null )
                {
                  // Tag set keys are assigned by position in the same way, and each set's flag is
                  // reset to 1.
                  long[] subobjKeys = keys.getItemKeys()[1].getLongArray();
                  DLDTagSet[]  tagDef = data.getTagSets();
                  for (int j = 0; subobjKeys != null && j < subobjKeys.length; j++)
                  {
                    tagDef[j].setKey(subobjKeys[j]);
                    tagDef[j].setModificationFlag((short) 1);
                  }
                }

                if (keys.getItemKeys().length > 2 )
                {
                  for (int i = 2; i < keys.getItemKeys().length; i++)
                  {
                    // remaining indexes hold the tag keys of ts[0], ts[1], ...
                    if (keys.getItemKeys()[i] != null)
                    {
                      long[] subobjKeys = keys.getItemKeys()[i].getLongArray();
                      // Item key index i maps to tag set i - 2. For example, four item key entries
                      // give the tags of ts[0] from index 2 and those of ts[1] from index 3. The
                      // inner loop runs over the tags of that set.
                      DLDTag[] tagsToSave = data.getTagSets()[i - 2].getLdTags();

                      for (int j = 0; tagsToSave != null && j < tagsToSave.length; j++)
                      {
                        tagsToSave[j].setKey(subobjKeys[j]);
                        tagsToSave[j].setModificationFlag((short) 1);
                      }
                    }
                  }
                }
             }
            }
            // After a successful store this is the key the proxy returned; otherwise it is the key
            // the data already had.
            return data.getKey();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
            throw toAlleviaException(e, keyed);
        }
    }

     public XRefResults xref(Keyed keyed) throws AlleviaException
     {
         // Cross-references are looked up by the object's key under type code 173.
         return (getCrossReferences(keyed.getKey(),
                                        (short) 173));

     }


  public long getAuditRevisionCount(long objectKey) throws
          AlleviaException
  {
    return getObjectRevisionCount(objectKey,
                                  (short) 173);
  }

  public List getAuditRevisions(long objectKey, int maximum) throws
          AlleviaException
  {
        try
        {
            // Requests up to maximum revisions of the object from the revision proxy and wraps
            // each one through createObjects.
            List ret = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLDTagSetDefinitionRevisions(objectKey,
                                     (short) 1,
                                     maximum,
                                     null));

            // If it contains the current non-revision, replace it with the latest object.
            for (int index = 0; index < ret.size(); index++)
            {
                // Only the first active entry is replaced, using getObject(objectKey). Unlike the
                // retrieve methods, failures here are converted without being logged.
                if (((Keyed)ret.get(index)).isActive())
                {
                    ret.set(index, getObject(objectKey));
                    break;
                }
            }
            return ret;
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
  }
}
