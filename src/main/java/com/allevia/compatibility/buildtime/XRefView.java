/*
 * Shows a cross-reference result as a read-only Swing tree inside a scroll pane. setObject wraps
 * the results in a root node whose children are built only when the tree first asks for them. The
 * root's children are count labels for each nonzero category, followed by one array node per class
 * of referencing object, with data dictionary classes replaced by their distinct owning
 * dictionaries. Array nodes expand to one child per element. Edit and select listeners share one
 * listener list keyed by interface, and the property, object and status callbacks have empty
 * bodies.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class XRefView extends JPanel implements IEditor, IEditEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{

    /**
     * Results last passed to setObject; null before that or after setObject(null).
     */
    XRefResults m_objects;
    /**
     * Holds both edit and select listeners, each tagged with its interface class so getListeners
     * returns only the matching kind.
     */
    EventListenerList m_listeners;
    JTree tree;

    XRefView(Object objects)
    {
        // Must run first so the tree and listener list exist before setObject uses them.
        this();
        setObject(objects);
    }

    XRefView()
    {
        m_listeners = new EventListenerList();
        tree = new JTree();
        initForm();
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }

    public void dispatch(ClientObjectEvent event)
    {
    }

    public void objectSaved(KeyedStatusEvent event)
    {
    }

    public void objectRefreshed(KeyedStatusEvent event)
    {
    }

    public void objectDeleted(KeyedStatusEvent event)
    {
    }

    public Object getObject()
    {
        return m_objects;
    }

    public void setObject(Object object)
    {
        // A null argument casts cleanly; a non-null object that is not XRefResults throws
        // ClassCastException here, before the tree model is touched.
        m_objects = (XRefResults)object;
        // A null model empties the tree; otherwise the results become the hidden root's user
        // object, so only its children are displayed.
        tree.setModel(object != null ? ((javax.swing.tree.TreeModel) (new TreeModelAdapter(new TreeNodeAdapter(object)))) : null);
    }

    public void addEventListener(IEditEventListener listener)
    {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    private void invoke(EditEvent event)
    {
        EventListener listeners[] = m_listeners.getListeners(IEditEventListener.class);
        // Walks from the end, so the most recently added listener is notified first.
        for(int i = listeners.length - 1; i >= 0; i--)
            ((IEditEventListener)listeners[i]).onEditEvent(event);

    }

    public void addEventListener(ISelectEventListener listener)
    {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener)
    {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    private void invoke(SelectEvent event)
    {
        // Same reverse order as the edit-event dispatch above, over select listeners only.
        EventListener listeners[] = m_listeners.getListeners(ISelectEventListener.class);
        for(int i = listeners.length - 1; i >= 0; i--)
            ((ISelectEventListener)listeners[i]).onSelectEvent(event);

    }

    private void initForm()
    {
        tree.setModel(null);
        // The root is hidden but handles are shown, so each top-level group can still be expanded.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        setLayout(new BorderLayout());
        // "Center" is the BorderLayout centre constraint, so the scroll pane fills the whole
        // panel.
        add(new JScrollPane(tree), "Center");
    }

    class TreeModelAdapter extends DefaultTreeModel
    {

        TreeModelAdapter(TreeNodeAdapter adapter)
        {
            super(adapter);
        }
    }


    /**
     * Node whose children are derived from its user object on first request; label strings and
     * other plain objects end up as leaves.
     */
    class TreeNodeAdapter extends DefaultTreeNode
    {

        TreeNodeAdapter(Object object)
        {
            super(object);
        }

        // Builds the child nodes lazily on first access.
        private void init(Object object)
        {
            // Set before any branch so init runs at most once, even when no children are added.
            children = new Vector(0);
            if(object instanceof XRefResults)
            {
                XRefResults results = (XRefResults)object;
                // Each category adds a leaf only when its count is nonzero, e.g. a box count of 3
                // adds the label "Box (3)".
                if(results.getAtRowCount() != 0)
                    children.add(new TreeNodeAdapter("ATRow (" + results.getAtRowCount() + ")"));
                if(results.getBoxCount() != 0)
                    children.add(new TreeNodeAdapter("Box (" + results.getBoxCount() + ")"));
                if(results.getLotCount() != 0)
                    children.add(new TreeNodeAdapter("Lot (" + results.getLotCount() + ")"));
                if(results.getUnitCount() != 0)
                    children.add(new TreeNodeAdapter("Unit (" + results.getUnitCount() + ")"));
                if(results.getTBomCount() != 0)
                    children.add(new TreeNodeAdapter("RuntimeBom (" + results.getTBomCount() + ")"));
                if(results.getSTAInstanceCount() != 0)
                    children.add(new TreeNodeAdapter("STAInstance (" + results.getSTAInstanceCount() + ")"));
                if(results.getSublotCount() != 0)
                    children.add(new TreeNodeAdapter("Sublot(" + results.getSublotCount() + ")"));
                if(results.getControlRecipeCount() != 0)
                    children.add(new TreeNodeAdapter("ControlRecipe(" + results.getControlRecipeCount() + ")"));
                if(results.getOrderStepCount() != 0)
                    children.add(new TreeNodeAdapter("OrderStep(" + results.getOrderStepCount() + ")"));
                // Group the referencing objects by their class
                Hashtable hashtable = new Hashtable();
                ListIterator iterator = results.getObjects().listIterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    Object item = iterator.next();
                    Vector vector = (Vector)hashtable.get(item.getClass());
                    if(vector == null)
                    {
                        vector = new Vector();
                        hashtable.put(item.getClass(), vector);
                    }
                    vector.add(item);
                } while(true);
                // Replace data dictionary classes by their distinct owning data dictionaries
                try
                {
                    Vector classes = (Vector)hashtable.get(DataDictionaryClass.class);
                    if(classes != null)
                    {
                        Vector dictionaries = new Vector();
                        ListIterator classIterator = classes.listIterator();
                        do
                        {
                            if(!classIterator.hasNext())
                                break;
                            DataDictionaryClass dataDictionaryClass = (DataDictionaryClass)classIterator.next();
                            // Each class is resolved through its namespace to its owning
                            // dictionary; contains uses equals, so three classes in two namespaces
                            // yield two dictionaries.
                            DataDictionary dataDictionary = (DataDictionary)dataDictionaryClass.getServerImpl().getDataDictionaryManager().getObject(dataDictionaryClass.getNameSpace());
                            if(!dictionaries.contains(dataDictionary))
                                dictionaries.add(dataDictionary);
                        } while(true);
                        // The swap happens only after every lookup succeeds; if one throws, the
                        // exception is logged and the class group stays as it was.
                        hashtable.remove(DataDictionaryClass.class);
                        hashtable.put(DataDictionary.class, dictionaries);
                    }
                }
                catch(Exception exception)
                {
                    EventLog.logException(exception, this, "init()");
                }
                // Hashtable key order is not defined, so the class groups can appear in any order
                // after the count labels.
                Enumeration enumeration = hashtable.keys();
                Class type;
                Vector items;
                // Each class group becomes one child whose user object is the array built by
                // Utility.toArray from that class and its objects.
                for(; enumeration.hasMoreElements(); children.add(new TreeNodeAdapter(Utility.toArray(type, items))))
                {
                    type = (Class)enumeration.nextElement();
                    items = (Vector)hashtable.get(type);
                }

            } else
            if(object.getClass().isArray())
            {
                // Array nodes, such as the class groups above, get one child per element, in array
                // order.
                Object elements[] = (Object[])object;
                for(int i = 0; i < elements.length; i++)
                    children.add(new TreeNodeAdapter(elements[i]));

            }
        }

        /**
         * children stays null until the first call here or in getChildAt, so whichever the tree
         * asks first triggers init.
         */
        public int getChildCount()
        {
            if(children == null)
                init(getUserObject());
            return super.getChildCount();
        }

        public TreeNode getChildAt(int i)
        {
            if(children == null)
                init(getUserObject());
            return super.getChildAt(i);
        }

        public String toString()
        {
            Object userObject = getUserObject();
            if(userObject.getClass().isArray())
            {
                Object elements[] = (Object[])userObject;
                // An array of 4 elements shows its component type's display name followed by "
                // (4)".
                return ClassUtility.getDisplayName(userObject.getClass().getComponentType()) + " (" + elements.length + ")";
            } else
            {
                return super.toString();
            }
        }
    }

}
