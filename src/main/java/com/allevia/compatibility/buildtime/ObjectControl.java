/*
 * Swing panel that shows one keyed client object as a tree and lets the user open, save, restore
 * or remove the objects it references. setObject swaps the subject: it detaches listeners from the
 * old object, clears the old tree, builds a new model rooted at the new object and attaches
 * listeners again. Any later change, save, refresh or access event on the subject rebuilds the
 * tree the same way. Right-clicking the tree sets m_target and fills a context menu whose actions
 * either send EditEvents to registered listeners or change references through ReferenceSupport.
 * Objects dropped onto the tree are added as references when ReferenceSupport accepts them.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class ObjectControl extends JPanel
  implements IEditor,
             IEditEvent,
             ClientObjectListener,
             KeyedStatusListener,
             AccessControlListener
{
    private Keyed       m_object = null;
    /**
     * Node under the last right-click, read later by the menu actions; null when the click hit no
     * IObjectNode.
     */
    private IObjectNode m_target = null;
    private EventListenerList
            m_listeners =
                    new EventListenerList();

    JPopupMenu         contextMenu = new JPopupMenu();
    JMenuItem             miOpen = new JMenuItem("Open");
    JMenuItem             miSave = new JMenuItem("Save");
    JMenuItem          miRestore = new JMenuItem("Restore");
    JMenuItem           miRemove = new JMenuItem("Remove");
    ObjectTreeView          tree = new ObjectTreeView();

    public ObjectControl()
    {
        initForm();
    }

    public void dispatch(ClientObjectEvent event)
    {
        // A change on the subject rebuilds the whole tree from the same object instead of patching
        // nodes.
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent event)
    {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent event)
    {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent event)
    {
        // A deleted subject leaves the control empty and unsubscribed.
        setObject(null);
    }

    public void accessChanged(AccessControlEvent event)
    {
        switch (event.getAction())
        {
        case 2 :
        case 4 :
            // Actions 2 and 4 rebuild only when the event asks for a refresh; otherwise the switch
            // breaks. If it does ask, control falls through into case 8, which always rebuilds.
            if (!event.getRefresh()) { break; }
        case 8 :
            setObject(getObject());
            break;
        default : break;
        }
    }

    public Object getObject()
    {
        return m_object;
    }

    public void setObject(Object object)
    {
        /*
         * Remove listeners from previous object.
         */
        if (m_object instanceof Keyed)
        {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
        }

        /*
         * Clean up nodes on tree.
         */
        Object root = (tree.getModel() != null) ?
                       tree.getModel().getRoot() :
                       null;
        // The old root is cleared before the model is replaced, so its nodes let go of their
        // objects.
        if (root instanceof ObjectTreeNode)
        {
            ((ObjectTreeNode)root).clear();
        }

        /*
         * Reinitialize tree model.
         */
        m_object = (Keyed)object;
        tree.setModel((m_object != null) ?
                      new ObjectTreeModel(new ObjectTreeNode(m_object)) : null);

        /*
         * Add listeners to current object.
         */
        if (m_object instanceof Keyed)
        {
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }

    public void addEventListener(IEditEventListener listener)
    {
        // Registered with both the tree and this control, so the listener gets the tree's edit
        // events and this control's menu events.
        tree.addEventListener(listener);
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
        tree.removeEventListener(listener);
    }

    /** Select events come from the tree view. */
    public void addEventListener(com.allevia.core.ISelectEventListener listener)
    {
        tree.addEventListener(listener);
    }

    public void removeEventListener(com.allevia.core.ISelectEventListener listener)
    {
        tree.removeEventListener(listener);
    }

    private void invoke(EditEvent event)
    {
        EventListener[] list =
                m_listeners.getListeners(IEditEventListener.class);
        // Listeners are called from the most recently added back to the first.
        for (int i = list.length - 1; i >= 0; i--)
        {
            ((IEditEventListener)list[i]).onEditEvent(event);
        }
    }

    public void drop(DropTargetDropEvent dtde)
    {
        try
        {

            Object object = TransferableAdapter.toObject(dtde.getTransferable());
            // The drop is accepted only when every dropped object is valid; otherwise it is
            // rejected outright.
            if (canDrop(object))
            {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(object);
                dtde.dropComplete(true);
            }
            else
            {
                dtde.rejectDrop();
            }
        }
        catch (Exception x)
        {
            // A failed conversion or reference update is logged, and the drop is not marked
            // complete.
            EventLog.dispatchException(x, this, "drop(...)");
        }
    }

    protected boolean canDrop(Object object)
    {
        boolean result = true;
        /*
         * Handle multi-selections.
         */
        if (object instanceof List)
        {
            ListIterator i = ((List)object).listIterator();
            // A list is valid only if all its elements are valid; the loop stops at the first
            // invalid one, and an empty list counts as valid.
            while (result && i.hasNext())
            {
                result = result && canDrop(i.next());
            }
        }
        /*
         * Just do one.
         */
        else
        {
            result = ReferenceSupport.get(m_object)
                                     .isValidReference(object);
        }
        return result;
    }

    protected void doDrop(Object object)
    {
        /*
         * Handle multi-selections.
         */
        if (object instanceof List)
        {
            ListIterator i = ((List)object).listIterator();
            while (i.hasNext())
            {
                doDrop(i.next());
            }
        }
        /*
         * Just do one.
         */
        else
        {
            // Only AbstractClient elements are added, so other objects that passed canDrop are
            // skipped without notice.
            if (object instanceof AbstractClient)
            {
                ReferenceSupport.get(m_object)
                   .addReference(object);
            }
        }
    }

    private void doOpen(IObjectNode target)
    {
        invoke(new EditEvent(target, 0));
    }

    private void doSave(IObjectNode target)
    {
        if (target instanceof IObjectCollection)
        {
            List items = (List)((IObjectCollection)target).getObject();
            // Items are handled from last to first; the same order is used for restore and remove
            // below.
            for (int i = items.size() - 1; i >= 0; i--)
            {
                invoke(new EditEvent(items.get(i),
                                     1));
            }
        }
        else if (target instanceof IObjectNode)
        {
            invoke(new EditEvent(target.getObject(),
                                 1));
        }
    }

    private void doRestore(IObjectNode target)
    {
        if (target instanceof IObjectCollection)
        {
            List items = (List)((IObjectCollection)target).getObject();
            for (int i = items.size() - 1; i >= 0; i--)
            {
                invoke(new EditEvent(items.get(i),
                                     2));
            }
        }
        else if (target instanceof IObjectNode)
        {
            invoke(new EditEvent(target.getObject(),
                                 2));
        }
    }

    private void doRemove(IObjectNode target)
    {
        if (target instanceof IObjectCollection)
        {
            List items = (List)((IObjectCollection)target).getObject();
            for (int i = items.size() - 1; i >= 0; i--)
            {
                // Removal is done through the subject's reference support, never on the collection
                // directly.
                ReferenceSupport.get(m_object).removeReference(items.get(i));
            }
        }
        else if (target instanceof IObjectNode)
        {
            ReferenceSupport.get(m_object).removeReference(target.getObject());
        }
    }

    private void contextMenu_popup(MouseEvent e)
    {
        Object obj = null;

        if (e.getComponent() instanceof JTree)
        {
            // The clicked point is resolved in steps: path, then last node, then the node's user
            // object. A click on empty space yields null, and no menu is shown.
            obj = ((JTree)e.getComponent()).getPathForLocation(e.getX(), e.getY());
        }

        if (obj instanceof TreePath)
        {
            obj = ((TreePath)obj).getLastPathComponent();
        }

        if (obj instanceof ObjectTreeNode)
        {
            obj = ((ObjectTreeNode)obj).getUserObject();
        }

        m_target = (obj instanceof IObjectNode) ?
                   (IObjectNode)obj :
                   null;

        // Item labels are reset so that text from an earlier popup does not stay.
        if (m_target == null)
        {
            miOpen.setEnabled(false);
            miOpen.setText("Open");
            miSave.setEnabled(false);
            miSave.setText("Save");
            miRestore.setEnabled(false);
            miRestore.setText("Restore");
            miRemove.setEnabled(false);
            miRemove.setText("Remove");
        }
        else if (m_target instanceof IObjectCollection)
        {
            int changed = 0;
            int added = 0;

            ListIterator i = ((List)m_target.getObject()).listIterator();
            while (i.hasNext())
            {
                Keyed key = (Keyed)i.next();
                // An object that is both changed and new is counted once, as changed. For example,
                // with one changed item and two new ones, changed is 1 and added is 2, so both
                // Save and Restore are enabled; with only new items Restore stays disabled.
                if (key.isChanged())
                {
                    changed++;
                }
                else if (key.isNew())
                {
                    added++;
                }
            }

            miOpen.setEnabled(true);
            miOpen.setText("Open " + m_target.toString());

            miSave.setEnabled(changed > 0 || added>0);
            miSave.setText("Save " + m_target.toString());
            miRestore.setEnabled(changed > 0);
            miRestore.setText("Restore " + m_target.toString());

            miRemove.setEnabled(true);
            miRemove.setText("Remove " + m_target.toString());

        }
        else if (m_target instanceof IObjectNode)
        {
            Keyed key = (Keyed)m_target.getObject();

            miOpen.setEnabled(canOpen(key));
            miOpen.setText("Open " + key.toString());

            miSave.setEnabled(canSave(key));
            miSave.setText("Save " + key.toString());
            miRestore.setEnabled(canRestore(key));
            miRestore.setText("Restore " + key.toString());

            // The subject itself cannot be removed from its own tree.
            miRemove.setEnabled(key != m_object);
            miRemove.setText("Remove " + key.toString());
        }

        if (m_target != null)
        {
            contextMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private boolean canOpen(Keyed object)
    {
        if ((object instanceof Dependent))
        {
            return false;
        }
        return true;
    }

    private boolean canSave(Keyed object)
    {
        if ((object instanceof Dependent))
        {
            return false;
        }

        // Nothing to save unless the object is changed or new; after that, the current user's
        // security for the object's class must be 'W'.
        if (!(object.isChanged() || (object.isNew())))
        {
            return false;
        }

        char access = object.getServerImpl()
                            .getUserManager()
                            .getCurrentUser()
                            .getUserSecurity(object.getClass());
        return (access == 'W');
    }

    private boolean canRestore(Keyed object)
    {
  	    if ( (object instanceof Dependent) )
  	    {
  	        return false;
  	    }
  	    // A new object has no saved state to go back to, so only changed objects that already
  	    // exist qualify.
  	    return ( (object.isChanged()) && (!object.isNew()) );
  	}

    /*
     * Initialize GUI form.
     */
    private void initForm()
    {
        /*
         * Initialize event handlers.
         */
        miOpen.setMnemonic('O');
        // Menu actions act on m_target as set by the latest popup, not on the tree selection.
        miOpen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ObjectControl
                   .this
                   .doOpen(ObjectControl.this.m_target);
            }
        });

        miSave.setMnemonic('S');
        miSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ObjectControl
                   .this
                   .doSave(ObjectControl.this.m_target);
            }
        });

        miRestore.setMnemonic('R');
        miRestore.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ObjectControl
                   .this
                   .doRestore(ObjectControl.this.m_target);
            }
        });

        miRemove.setMnemonic('E');
        miRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ObjectControl
                   .this
                   .doRemove(ObjectControl.this.m_target);
            }
        });

        //Initialize menu items.
        contextMenu.add(miOpen);
        contextMenu.addSeparator();

        contextMenu.add(miSave);
        contextMenu.add(miRestore);
        contextMenu.addSeparator();

        contextMenu.add(miRemove);


        /*
         * Initialize tree.
         */
        tree.getSelectionModel()
            .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);



        // The drop target hands every drop to drop(), which handles validation and logging.
        tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter()
        {
            public void drop(DropTargetDropEvent dtde)
            {
                    ObjectControl.this.drop(dtde);
            }
        }));

        tree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                /*
                 * Open context menu when right button
                 * is clicked.
                 */
                if (SwingUtilities.isRightMouseButton(e))
                {
                    ObjectControl.this.contextMenu_popup(e);
                }

            }
        });

        /*
         * Initialize form.
         */
        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(tree), BorderLayout.CENTER);
    }
}
