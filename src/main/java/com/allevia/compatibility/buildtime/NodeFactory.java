/*
 * Maps client objects to tree-node wrappers and keeps one wrapper per object, so repeated lookups
 * of the same object return the same node. Wrappers are cached in a two-level table: the outer
 * table is keyed by the object's class, and each inner table maps an object to its node. Clearing
 * a class's table makes later lookups build fresh wrappers.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;

import java.util.Hashtable;
import java.util.Vector;

class NodeFactory
{
    /**
     * Outer cache from Class to a per-class Hashtable of object to node, shared by every caller
     * through the static methods.
     */
    static Hashtable m_mapNode = new Hashtable();
    
    static void clearObjectTable(Class c)
    {
        // Drops every cached node for exactly this class, so the next getObjectNode call for such
        // an object creates a new wrapper.
        m_mapNode.remove(c);
    }
    
    static Hashtable getObjectTable(Class c)
    {
        Hashtable map = (Hashtable)m_mapNode.get(c);
        // Creates the per-class table on first use, so callers always get a non-null map.
        if (map == null)
        {
            map = new Hashtable();
            m_mapNode.put(c, map);
        }
        return map;
    }

    static Object getObjectNode(Object o)
    {
        // A Vector becomes an Object array of converted elements, one for one; a nested Vector
        // becomes a nested array.
        if (o instanceof Vector)
        {
            Object[] list = ((Vector)o).toArray();
            for (int i = 0 ; i < list.length; i++)
            {
                list[i] = getObjectNode(list[i]);
            }
            return list;            
        }
        else if (o != null)
        {
            Hashtable  map = getObjectTable(o.getClass());
            // Lookup uses the object's equals/hashCode, so two equal objects share one node.
            Object     node = map.get(o);
            if (node == null)
            {
                // Forms, subroutines and event-sheet holders get CompatibilityObject wrappers;
                // every other object gets a DsObject.
                if ( (o instanceof DeAnzaForm)
                     || (o instanceof Subroutine)
                     || (o instanceof EventSheetHolder) )
                    node = new CompatibilityObject(o);
                else
                    node = new DsObject(o);
                map.put(o, node);
            }
            return node;
        }
        else
        {
            // Null is returned directly, because Hashtable cannot take a null key.
            return null;        
        }
    }
}
