/*
 * Groups several typed object collections under one name and presents them as the top level of a
 * Swing tree. setCollections stores the array and also builds a lookup from each collection's type
 * to the collection, which getCollection uses to route an object to the collection for its exact
 * class. The inner adapters build a root node holding one ObjectTreeNode per collection, and a
 * model that treats only AbstractObject-backed nodes as leaves. setCollections must be given a
 * non-null array before either tree-building method is called.
 */
package com.allevia.compatibility.buildtime;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeModel;

class ObjectCollections
{
    private String m_name = null;
    private IObjectCollection[] m_collections = null;
    /**
     * Maps collection types to collections.
     */
    private Hashtable m_map = null;


    public ObjectCollections() { }

    public TreeModel createTreeModel()
    {
        return new TreeModelAdapter(new TreeNodeAdapter());
    }

    public ObjectTreeNode[] createNodeModel()
    {
        // Makes new nodes on every call, so the result is not shared with any tree built earlier.
        ObjectTreeNode[] nodes = new ObjectTreeNode[m_collections.length];
        for (int i = 0; i < m_collections.length; i++)
        {
            nodes[i] = new ObjectTreeNode(m_collections[i]);
        }
        return nodes;
    }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }

    protected IObjectCollection[] getCollections() { return m_collections; }
    protected void setCollections(IObjectCollection[] col)
    {
        m_collections = col;
        if (m_collections == null)
        {
            m_map = null;
        }
        else
        {
            m_map = new Hashtable();
            for (int i = 0; i < m_collections.length; i++)
            {
                m_map.put(m_collections[i].getType(), m_collections[i]);
            }
        }
    }

    protected IObjectCollection getCollection(Object obj)
    {
        if (m_collections == null)
        {
            return null;
        }
        else
        {
            // Matches the object's runtime class only, so an instance of a subclass of a
            // collection's type yields null.
            return (IObjectCollection)
                    m_map.get(obj.getClass());
        }
    }

    public String toString()
    {
        // Tree renderers show the group's name.
        return getName();
    }

    class TreeModelAdapter extends ObjectTreeModel
    {
        TreeModelAdapter(TreeNodeAdapter root)
        {
            super(root);
        }

        /**
         * Collection nodes stay expandable even when empty, because only nodes wrapping an
         * AbstractObject count as leaves.
         */
        public boolean isLeaf(Object node)
        {
            Object obj = null;
            if (node instanceof ObjectTreeNode)
            {
                obj = ((ObjectTreeNode)node).getUserObject();
            }
            return obj instanceof AbstractObject;
        }
    }

    class TreeNodeAdapter extends DefaultTreeNode
    {
        TreeNodeAdapter()
        {
            super(ObjectCollections.this);
            // Reads m_collections when the root is built, so later setCollections calls do not
            // change this root.
            children = new Vector(m_collections.length);
            for (int i = 0; i < m_collections.length; i++)
            {
                add(new ObjectTreeNode(m_collections[i]));
            }
        }

        protected void clear()
        {
            // Each child's user object is cleared before the children are removed, so the nodes
            // let go of their collections.
            if (children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    ((ObjectTreeNode)children.get(i))
                            .setUserObject(null);
                }
            }
            removeAllChildren();
        }
    }
}
