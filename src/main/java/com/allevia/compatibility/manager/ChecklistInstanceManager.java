/*
 * Loads, saves and creates checklist instances through the remote retrieval and storage proxies,
 * with the inherited ObjectManager caching around them. Every read, whether by key, by name or by
 * a list of keys, becomes a ChecklistInstanceFilter and goes through the filter-based
 * retrieveObjectsFromDB; single reads take the first match. A new instance is built by fetching a
 * checklist definition, copying its headings, counts and items into a fresh DChecklistInstance,
 * giving it a key from getNextNewKey and caching it. Saving writes the server-assigned keys back
 * onto the instance and its items, and deletion always throws UnsupportedOperationException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.ChecklistInstanceFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;
import com.allevia.plantops.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The checklist instance object manager.
 *
 */
public class ChecklistInstanceManager extends ObjectManager
{

    /**
     * Constructs.
     *
     * @param server the server implementation.
     */
    public ChecklistInstanceManager(ServerImpl server)
    {
        // Uses the cache returned by getChecklistCache, the same accessor ChecklistManager passes
        // to its constructor.
        super(server, server.getSiteCache().getChecklistCache());

    }

    // Documentation is in parent.
    protected Keyed createObject(Object data)
    {
        Keyed object = null;
        // Null data maps to null; data of any other type is rejected, with its class name as the
        // message.
        if (data instanceof DChecklistInstance)
            object = ManagerSupport.createChecklistInstance((DChecklistInstance) data, getServer());
        else if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return (object);
    }

    // Documentation is in parent.
    protected void updateObject(Keyed cached, Keyed source)
    {
        // Copies the source's data into the cached instance in place; pairs that are not both
        // Checklist objects are ignored.
        if ((cached instanceof Checklist) && (source instanceof Checklist))
        {
            DChecklistInstance data = ManagerSupport.getData((Checklist)source);
            ManagerSupport.setData((Checklist)cached, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        Filter f = new ChecklistInstanceFilter(getServer());
        // search by key, equal to the given key
        f.addSearchBy((short) 2, (short) 1, key);
        Vector results = retrieveObjectsFromDB(f);
        // Only the first match is returned, and with no match the result is null, so a missing key
        // is not treated as an error.
        return (results.size() > 0) ? (Keyed)results.get(0) : null;
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        Filter f = new ChecklistInstanceFilter(getServer());
        // search by name, equal to the given name
        f.addSearchBy((short) 3, (short) 1, name);
        Vector results = retrieveObjectsFromDB(f);
        // If several instances share the name, only the first one the server returns is used.
        return (results.size() > 0) ? (Keyed)results.get(0) : null;
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if ((keys == null) || keys.isEmpty()) return (new Vector());
        else
        {
            Filter f = new ChecklistInstanceFilter(getServer());
            f.addSearchBy((short) 2, (short) 2, keys);
            return (retrieveObjectsFromDB(f));
        }
    }

    public long saveToDB(Keyed obj, Calendar date, String cmt, AccessPrivilege priv)
            throws AlleviaException
    {
        try
        {
            DChecklistInstance checklist = ManagerSupport.getData((Checklist)obj);
            long key = -1;
            DKeySet keys = getServer().getProxyFactory().getObjectStorageProxy()
                    .saveChecklistInstance(checklist, null, toTimestamp(date), cmt, getCurrentTrxInfo(priv));
            // Keys are copied back only when the server returns a positive object key.
            if( keys != null && keys.getObjectKey() > 0)
            {
                checklist.setKey( keys.getObjectKey() );
                DChecklistInstanceItem[] checklistItems = checklist.getChecklistItems();
                // Item keys come from the first item key array and are assigned by position, so
                // item i receives item_keys[i].
                long[] item_keys = keys.getItemKeys()[0] == null ? null : keys.getItemKeys()[0].getLongArray();
                for ( int i=0; checklistItems != null && i<checklistItems.length ; i++)
                {
                    checklistItems[i].setKey(item_keys[i]);
                }
            }
            // The returned key is whatever the instance holds after the copy-back, so if the
            // server returns no positive key, the key the instance already had is returned.
            key = checklist.getKey();
            return key;

        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + obj.toString() + ")");
            throw toAlleviaException(e, obj);

        }

    }

    protected void deleteFromDB(Keyed obj, Calendar date, String cmt, AccessPrivilege priv)
            throws AlleviaException
    {
        // Deletion is refused unconditionally, and with an unchecked exception rather than an
        // AlleviaException.
        throw new UnsupportedOperationException("checklist instance cannot be deleted");
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            Vector objects = null;
            // A null filter skips the type check; a filter for any other object type is rejected
            // before the server is called.
            if ((filter != null) && (filter.getObjectType() != 57))
                throw new IllegalArgumentException("Invalid type: " +
                        filter.getObjectType());

            DChecklistInstance[] values = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getChecklistInstances(FilterSupport.getData(filter), null);
            objects = createObjects(values);
            return objects;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);

        }

    }

    // Exposed methods.
    public Checklist createChecklistInstance(long checklist_template_key, String checklist_instance_name)
            throws AlleviaException
    {
        Checklist result = null;

        try
        {
            //get checklist definition template
            DChecklistDefinition checklist_definition = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getChecklistDefinitionByKey(checklist_template_key, null);

            // A missing definition raises error 0102, with the type label and the requested key as
            // its arguments.
            if (checklist_definition == null)
                throw ErrorHandling.createAlleviaException("0102", new String[] {"Checklist", Long.toString(checklist_template_key)}, getServer());

            // create checklist instance object
            DChecklistInstance checklist_instance = getChecklistInstanceFromDefinition(checklist_definition);

            result = ManagerSupport.createChecklistInstance(checklist_instance, getServer());
            // The key is assigned before the name is set and the object is cached, so the cache
            // entry can be found by key.
            ManagerSupport.getData(result).setKey(getNextNewKey());
            result.setName(checklist_instance_name);
            addObjectToCache(result);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "createChecklistInstance(" + checklist_template_key + "," + checklist_instance_name + ")");
            // The 0102 error raised above is also logged here before being rethrown through
            // toAlleviaException.
            throw toAlleviaException(e);

        }

        return result;
    }
    //----------------------------------------------------------------------------------
    /**
     * get a checklist instance from checklist definition
     * @param d_checklistTemplate the checklist definition to copy from
     * @return the new checklist instance data
     */
    private DChecklistInstance getChecklistInstanceFromDefinition( DChecklistDefinition d_checklistTemplate )
    {

        // Headings and counts are copied field by field, and the definition's own name becomes the
        // checklist name; the instance's own name is set afterwards by createChecklistInstance.
        DChecklistInstance result = new DChecklistInstance();

        result.setChecklistName(d_checklistTemplate.getName());
        result.setCheckboxCount( d_checklistTemplate.getCheckboxCount());
        result.setCheckboxHeadings( d_checklistTemplate.getCheckboxHeadings());
        result.setCommentHeading( d_checklistTemplate.getCommentHeading());
        result.setDataItemCount( d_checklistTemplate.getDataItemCount());
        result.setDataItemHeadings( d_checklistTemplate.getDataItemHeadings());
        result.setDescriptionHeading( d_checklistTemplate.getDescriptionHeading());
        result.setItemHeading( d_checklistTemplate.getItemHeading());

        DChecklistDefinitionItem[] checklistItems = d_checklistTemplate.getChecklistItems();
        // A definition with a null item array gives an instance with no items, and this method
        // then sets no modification flag on the parent.
        if( checklistItems != null)
        {
            DChecklistInstanceItem[] instanceItems = new DChecklistInstanceItem[checklistItems.length];
            for( int i=0; i<checklistItems.length; i++)
            {
                instanceItems[i] = new DChecklistInstanceItem();
                instanceItems[i].setDataItemName( checklistItems[i].getDataItemName());
                instanceItems[i].setDescription( checklistItems[i].getDescription());
                instanceItems[i].setItemOrder( checklistItems[i].getItemOrder());
                instanceItems[i].setName( checklistItems[i].getName());

                // Each new item is marked with modification flag 0, and the parent gets the same
                // flag only when items were copied.
                instanceItems[i].setModificationFlag((short) 0);
            }
            // assign items to parent object
            result.setChecklistItems( instanceItems );
            result.setModificationFlag((short) 0);
        }

        return result;
    }


    public Class getType(){ return Checklist.class; }

    // Stubs for XRef.
    public Vector xref(Checklist obj)
    {
        // Cross references are not looked up: an empty Vector is always returned.
        return (new Vector());
    }

}
