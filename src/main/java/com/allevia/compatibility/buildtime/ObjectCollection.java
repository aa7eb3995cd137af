/*
 * Holds the client objects of one type for the build-time tree, narrowed by a server-side filter
 * and an optional view. Refresh picks its source from the filter kind: activity-set, AT-row and
 * STA-instance filters use the filter's own query result, and every other case uses the object
 * manager's cache for the type. Both sources pass through filter(), which drops dependent AT
 * definitions and, when a view is set, keeps only new, changed or view-visible objects. Setting a
 * view re-runs this pipeline at once if the collection already has contents.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

class ObjectCollection extends FilteredCollection
{
    /**
     * Optional view; while null, filter() does not narrow by visibility.
     */
    ViewFilter m_view = null;
    
    ObjectCollection(ServerImpl factory, 
                     Class type, 
                     Filter filter)
    {
        super(factory, type, filter);
    }
    
    ObjectCollection(ServerImpl factory, 
                     Class type,
                     List list)
    {
        super(factory, type);
        // The given list is stored as-is, without going through filter().
        setObject(list);
    }

    /**
     * Only AbstractClient instances can pass. New or changed objects always pass, so unsaved work
     * stays listed; other objects pass only when a view is set and accepts them. With no view, an
     * unchanged saved object fails.
     */
    private boolean isVisible(Object o)
    {
        if (o instanceof AbstractClient)
        {
            if (((AbstractClient)o).isNew())
            {
                return true;
            }
            if (((AbstractClient)o).isChanged())
            {
                return true;
            }
            if (m_view instanceof ViewFilter)
            {
                if (m_view.isVisible(o))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dependent AT Definitions are excluded
     * from collections of AT Definitions.
     * <p>
     * When a view is set, only new, changed and
     * view-visible objects are included.
     */
    protected List filter(List objects)
    {
        // Each element is cast to ATDefinition here, so the list must hold only that type.
        if (getType() == ATDefinition.class)
        {
            objects = filterATDefinitions(objects);
        }
        if (m_view instanceof ViewFilter)
        {
            List filtered = new ArrayList();
            ListIterator i = objects.listIterator();
            while (i.hasNext())
            {
                Object obj = i.next();
                if (isVisible(obj))
                {
                    filtered.add(obj);
                }
            }
            return filtered;
        }
        return objects;
    }
    
    
    protected void refresh()
    {
        try
        {
            Vector objects = null;
            if (m_filter != null)
            {
                // The query runs for every non-null filter, but its result is used only for the
                // three filter kinds tested below.
                objects = m_filter.exec();
            }
                
            if (m_filter == null
                || !(   (m_filter instanceof ActivitySetFilter)
                     || (m_filter instanceof ATRowFilter)
                     || (m_filter instanceof STAInstanceFilter) ))
            {
                // For a null filter or any other filter kind, the contents come from the type's
                // object cache instead.
                setObject(filter(m_factory.getObjectManager(getType())
                                   .getCachedObjects()));
            }
            else
            {
                setObject(filter(objects));
            }
        }
        catch (Exception exp)
        {
            // Failures in the query or the cache lookup are logged, and the previous contents stay
            // in place.
            EventLog.dispatchException(exp, this, "refresh()");
        }
    }

    protected void setView(ViewFilter view)
    {
        m_view = view;
        // A collection that has never been loaded is not filled here; the view takes effect on its
        // next refresh.
        if (m_objects != null)
        {
            if (   (m_filter instanceof ActivitySetFilter)
                || (m_filter instanceof ATRowFilter)
                || (m_filter instanceof STAInstanceFilter) )
            {
                // Query-backed filters must run their query again rather than read the cache.
                refresh();
                return;
            }
            List objects = m_factory.getObjectManager(getType())
                                    .getCachedObjects();            
            setObject(filter(objects));
        }
    }
    
    public void addObject(Object object)
    {
        // With no view set, only new or changed objects are accepted.
        if (isVisible(object))
        {
            super.addObject(object);
        }
    }    
    
    private List filterATDefinitions(List objects)
    {
        List defs = new ArrayList();
        for (int i = 0; i < objects.size(); i++)
        {
            ATDefinition def = (ATDefinition)objects.get(i);
            if (!def.isDependent())
            {
                defs.add(def);
            }
        }
        return defs;
    }    
}
