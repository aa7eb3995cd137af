/*
 * Swing panel that edits one UserGroup: an ObjectControl bound to the group sits above a table of
 * the group's UserGroupUser links, which has its own Add and Delete toolbar, and a Close button
 * sits on top. setObject binds a group. It swaps this editor's client-object and keyed-status
 * listeners from the old group to the new one, installs a fresh table model, fits the property
 * table's columns and passes the group to the top panel. Notifications from the group re-run
 * setObject with the same group, and a deletion unbinds with null. Users join the group through
 * the Add dialog or by drag and drop, both ending in UserGroup.addUser. Close and double-clicks on
 * a row send EditEvents to the registered edit listeners.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DlgKeyedMultipleSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupUser;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UserGroupEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
    /**
     * The bound group, or null; only setObject writes it, and the drop, add and delete actions all
     * do nothing while it is null.
     */
    private UserGroup m_object = null;
    /**
     * Holds edit and select listeners in one list, keyed by listener class, so each invoke
     * overload sees only its own kind.
     */
    private EventListenerList m_listeners = new EventListenerList();
    JToolBar toolBar = new JToolBar();
    JToolBar userGroupUserToolBar = new JToolBar();
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("images/btnClose.gif");
    JButton tbAdd = new ToolBarButton("images/btnView.gif");
    JTable table = new PropertyTable();
    JScrollPane userGroupPane = new JScrollPane();
    JPanel userGroupUserPanel = new JPanel();
    JScrollPane userGroupUserScrollPane = new JScrollPane();
    JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JTable userGroupUserTable = new JTable();
    /**
     * Upper half of the split pane; it shares the bound object and the edit listeners with this
     * editor, and its tree accepts drops.
     */
    ObjectControl topPanel = new ObjectControl();


    /**
     * Constructs a UserGroupEditor
     */
    public UserGroupEditor() {
        // initForm must run first to wire components and layout; doView then sets the viewport and
        // rebuilds the toolbars.
        this.initForm();
        this.doView();
    }

	/**
	 * @see com.allevia.client.event.ClientObjectListener#dispatch(ClientObjectEvent)
	 *
	 * @param event
	 */
	public void dispatch(ClientObjectEvent event) {
		// Rebinding the same group rebuilds the table model, so membership changes reported by the
		// group show up in the rows.
		this.setObject(this.getObject());
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectSaved(KeyedStatusEvent)
	 *
	 * @param event
	 */
	public void objectSaved(KeyedStatusEvent event) {
		// Saves are handled the same way, by rebinding the same group.
		this.setObject(this.getObject());
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectRefreshed(KeyedStatusEvent)
	 *
	 * @param event
	 */
	public void objectRefreshed(KeyedStatusEvent event) {
		this.setObject(this.getObject());
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectDeleted(KeyedStatusEvent)
	 *
	 * @param event
	 */
	public void objectDeleted(KeyedStatusEvent event) {
		// Unbinds the deleted group; setObject also detaches this editor's listeners from it.
		this.setObject(null);
	}

    /**
     * @see IEditEvent#addEventListener(IEditEventListener)
     *
     * @param listener
     */
    public void addEventListener(IEditEventListener listener) {
        // Added to the top panel as well, so its edit events reach the same listener; removal
        // mirrors both steps.
        this.topPanel.addEventListener(listener);
        this.m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * @see IEditEvent#removeEventListener(IEditEventListener)
     *
     * @param listener
     */
    public void removeEventListener(IEditEventListener listener) {
        this.m_listeners.remove(IEditEventListener.class, listener);
        this.topPanel.removeEventListener(listener);
    }

    /**
     * Dispatches <CODE>EditEvent</CODE> to all registered <CODE>IEditEventListener</CODE>
     *
     * @param event
     */
    private void invoke(EditEvent event) {
        Object[] listeners = this.m_listeners.getListeners(IEditEventListener.class);

        // Iterates in reverse, so the last listener registered is notified first.
        for (int i = listeners.length - 1; i >= 0; --i) {
            ((IEditEventListener) listeners[i]).onEditEvent(event);
        }
    }

    /**
     * @see com.allevia.core.ISelectEvent#addEventListener(ISelectEventListener)
     *
     * @param listener
     */
    public void addEventListener(ISelectEventListener listener) {
        this.m_listeners.add(ISelectEventListener.class, listener);
    }

    /**
     * @see com.allevia.core.ISelectEvent#removeEventListener(ISelectEventListener)
     *
     * @param listener
     */
    public void removeEventListener(ISelectEventListener listener) {
        this.m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Dispatches <CODE>SelectEvent</CODE> to all registered <CODE>ISelectEventListener</CODE>
     *
     * @param event
     */
    private void invoke(SelectEvent event) {
        Object[] listeners = this.m_listeners.getListeners(ISelectEventListener.class);

        for (int i = listeners.length - 1; i >= 0; --i) {
            ((ISelectEventListener) listeners[i]).onSelectEvent(event);
        }
    }

    /**
     * @see com.allevia.core.IEditor#getObject()
     *
     * @return the edited user group
     */
    public Object getObject() {
        return this.m_object;
    }

    /**
     * @see com.allevia.core.IEditor#setObject(Object)
     *
     * @param object
     */
    public void setObject(Object object) {
        // Detaching first means rebinding the same group, as the handlers above do, leaves one
        // registration of each kind rather than two.
        if (this.m_object instanceof UserGroup) {
            this.m_object.removeClientObjectListener(this);
            this.m_object.removeKeyedStatusListener(this);
        }
        // A non-null argument that is not a UserGroup throws ClassCastException here, before
        // anything else changes; null is accepted.
        this.m_object = (UserGroup) object;
        // A fresh adapter on every call keeps the rows in step with the group's current users.
        this.userGroupUserTable.setModel(new UserGroupUserTableModelAdapter(this.m_object));
        // Fits the columns of the property table through UIUtilities each time the object changes.
        UIUtilities.resizeColumnsToFit(this.table, 2);

        // The raw argument goes to the top panel, so both halves show the same object.
        this.topPanel.setObject(object);
        // With null, no listeners are attached until a later setObject binds a group.
        if (this.m_object instanceof UserGroup) {
            this.m_object.addKeyedStatusListener(this);
            this.m_object.addClientObjectListener(this);
        }
    }

    /**
     * Handles a drop of users onto this editor
     *
     * @param event
     */
    public void drop(DropTargetDropEvent event) {
        // The full payload passes canDrop before acceptDrop, so a list of users is accepted as a
        // whole or rejected; exceptions are logged to EventLog rather than propagated.
        try {
            Object model = TransferableAdapter.toObject(event.getTransferable());

            if (this.canDrop(null, model)) {
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                this.doDrop(null, model);
                event.dropComplete(true);
            } else {
                event.rejectDrop();
            }
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "drop(...)");
        }
    }

    /**
     * True only if a group is bound and the payload is a User, or a list whose elements all pass
     * recursively (an empty list passes). Any Keyed item with key 0 or less fails. Example: [user
     * key 7, user key -1] fails on the second element and the whole drop is rejected.
     */
    protected boolean canDrop(Object context, Object model) {
        if (this.m_object == null) return false;
        if (model instanceof List) {
            List list = (List) model;
            boolean result = true;
            // The loop stops as soon as one element fails, because of `&& result`.
            for (ListIterator it = list.listIterator(); it.hasNext() && result; ) {
                Object o = it.next();
                result &= this.canDrop(context, o);
            }
            return result;
        } else if ((model instanceof Keyed) && (((Keyed) model).getKey() <= 0)) {
            return false;
        } else if (model instanceof User) return true;

        return false;
    }

    /**
     * Recurses through lists and adds each User through doNewUserGroupUser; other elements are
     * skipped, and no contains check is made, unlike doEditFilter.
     */
    protected void doDrop(Object context, Object model) {
        if (model instanceof List) {
            List list = (List) model;
            for (ListIterator it = list.listIterator(); it.hasNext(); ) {
                Object child = it.next();
                this.doDrop(context, child);
            }
        } else if (model instanceof User) {
            this.doNewUserGroupUser((User) model);
        }
    }


    /**
     * Returns the model's value for the selected row, or null when getSelectedRow gives -1.
     */
    private Object getSelected() {
        Object selected = null;
        int row = this.userGroupUserTable.getSelectedRow();
        if (row != -1)
            selected = this.userGroupUserTable.getModel().getValueAt(row, -1);
        return selected;
    }

    /**
     * Narrows getSelected to a UserGroupUser, or null for no selection or another type.
     */
    @SuppressWarnings({"ObjectEquality"})
    private UserGroupUser getSelectedUserGroupUser() {
        Object model = this.getSelected();
        return (model instanceof UserGroupUser ? (UserGroupUser) model : null);
    }

    /**
     * The link comes from UserGroup.addUser; nothing happens while no group is bound.
     */
    @SuppressWarnings({"ObjectEquality"})
    private void doNewUserGroupUser(User user) {
        if (this.m_object == null) {
            return;
        }
        this.m_object.addUser(user);
    }

    /**
     * Removes the selected link only when its parent is this exact group instance (==); otherwise,
     * or with no selection, nothing changes.
     */
    @SuppressWarnings({"ObjectEquality"})
    private void doDelete() {
        if (this.m_object == null)
            return;
        Object model = this.getSelected();
        UserGroupUser userGroupUser;

        Object oldParent;

        if (model instanceof UserGroupUser) {

            userGroupUser = (UserGroupUser) model;
            if (userGroupUser.getParent() == this.m_object)
                this.m_object.removeUserGroupUser(userGroupUser);
            userGroupUser.getParent();

        }
    }

    /**
     * Sets the table as the scroll pane's view and rebuilds both toolbars.
     */
    private void doView() {
        this.userGroupUserScrollPane.setViewportView(this.userGroupUserTable);

        this.setupButton(true);
    }

    /**
     * Run by the Close button; sends an EditEvent with the bound group (possibly null) and the
     * value 16 to the edit listeners.
     */
    private void doClose() {
        this.invoke(new EditEvent(this.getObject(), 16));
    }

    /**
     * Rebuilds the toolbars
     */
    private void setupButton(boolean none) {
        // removeAll followed by the adds fixes each toolbar to exactly these buttons in this
        // order; validate lays it out again.
        this.toolBar.removeAll();
        this.toolBar.add(this.tbClose);
        this.toolBar.validate();

        this.userGroupUserToolBar.removeAll();
        this.userGroupUserToolBar.add(this.tbAdd);
        this.userGroupUserToolBar.add(this.tbDelete);
        this.userGroupUserToolBar.validate();
    }

    private void enableToolBarButtons() {

        boolean enabled = (this.getSelectedUserGroupUser() != null);

    }


    /**
     * Setup components
     */
    @SuppressWarnings({"AnonymousInnerClass"})
    private void initForm() {
        // Delete starts disabled and is enabled by the selection listener only while a row is
        // selected.
        this.tbDelete.setEnabled(false);
        this.tbDelete.setToolTipText("Delete");
        this.tbDelete.setText("Delete");
        this.tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                UserGroupEditor.this.doDelete();
            }
        });

        this.tbClose.setToolTipText("Close");
        this.tbClose.setText("Close");
        this.tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                UserGroupEditor.this.doClose();
            }
        });

        this.tbAdd.setToolTipText("Add Users");
        this.tbAdd.setText("Add");
        this.tbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                UserGroupEditor.this.doEditFilter();
            }
        });

        this.toolBar.setFloatable(false);
        this.toolBar.add(this.tbClose);

        //noinspection OverlyCoupledMethod
        this.userGroupUserToolBar.setFloatable(false);
        this.userGroupUserToolBar.add(this.tbAdd);
        //noinspection OverlyCoupledMethod
        this.userGroupUserToolBar.add(this.tbDelete);

        // The tree, the table and the scroll pane share one drop method, so the same rules apply
        // wherever the drop lands.
        this.topPanel.tree.setDropTarget(new DropTarget(this.topPanel.tree, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserGroupEditor.this.drop(event);
            }
        }));

        // Single selection means getSelected deals with at most one row.
        this.userGroupUserTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.userGroupUserTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            /**
             * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
             *
             * @param event
             */
            public void valueChanged(ListSelectionEvent event) {
                int row = UserGroupEditor.this.userGroupUserTable.getSelectedRow();
                UserGroupEditor.this.tbDelete.setEnabled(row != -1);
            }

        });
        // Clicks go to _mouseClicked, which acts only on double-clicks.
        this.userGroupUserTable.addMouseListener(new MouseAdapter() {

            /**
             * @see java.awt.event.MouseAdapter#mouseClicked(MouseEvent)
             *
             * @param event
             */
            public void mouseClicked(MouseEvent event) {
                UserGroupEditor.this._mouseClicked(event);
            }
        });

        this.userGroupUserTable.setDropTarget(new DropTarget(this.userGroupUserTable, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserGroupEditor.this.drop(event);
            }
        }));

        // Covers the empty viewport area below the table's rows.
        this.userGroupUserScrollPane.setDropTarget(new DropTarget(this.userGroupUserScrollPane, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserGroupEditor.this.drop(event);
            }
        }));

        //---------

        this.setLayout(new BorderLayout());

        this.userGroupUserTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.userGroupUserTable.setRowHeight(22);
        // Swing then stops cell editing when the table loses focus, so an edit is not left
        // pending.
        this.userGroupUserTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        //---------------
        // Panels
        //---------------

        this.add(this.toolBar, BorderLayout.NORTH);
        this.add(this.vSplitPane, BorderLayout.CENTER);

        this.userGroupUserPanel.setLayout(new BorderLayout());
        this.userGroupUserPanel.add(this.userGroupUserToolBar, BorderLayout.NORTH);
        this.userGroupUserPanel.add(this.userGroupUserScrollPane, BorderLayout.CENTER);

        this.userGroupUserScrollPane.setViewportView(this.userGroupUserTable);

        this.vSplitPane.setTopComponent(this.topPanel);
        this.vSplitPane.setBottomComponent(this.userGroupUserPanel);
        // Puts the divider at about 61.8% of the height (near 309 of 500 pixels); the matching
        // resize weight keeps that share as the panel resizes.
        this.vSplitPane.setDividerLocation(0.618);
        this.vSplitPane.setResizeWeight(0.618);
        this.vSplitPane.setOneTouchExpandable(true);
    }


    /**
     * On a double-click, resolves the row under the pointer, takes the User from its link and
     * sends an EditEvent with that user and the value 0.
     */
    private void _mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            int row = this.userGroupUserTable.rowAtPoint(new Point(e.getX(), e.getY()));
            Object model = this.userGroupUserTable.getModel().getValueAt(row, -1);
            if (model instanceof UserGroupUser) {
                User user = ((UserGroupUser) model).getUser();
                this.invoke(new EditEvent(user, 0));
            }

        }
    }


    /**
     * Shows the multiple selector for User with an empty starting list. If it is confirmed and a
     * group is bound, each chosen user not already in getUsers (contains uses equals) is added.
     * Example: members X and Y, chosen Y and Z, so only Z joins. The dialog is disposed in every
     * path that returns normally.
     */
    private void doEditFilter() {
        DlgKeyedMultipleSelector dialog = new DlgKeyedMultipleSelector(this, User.class, new ArrayList());
        boolean ok = dialog.showDialog();
        if (ok && this.m_object != null) {
            List users = dialog.getResult();
            for (ListIterator listIterator = users.listIterator(); listIterator.hasNext(); ) {
                // Each result item is cast to User, and any other type throws ClassCastException.
                User user = (User) listIterator.next();
                if (!this.m_object.getUsers().contains(user))
                    this.m_object.addUser(user);
            }
        }
        dialog.dispose();
    }

}
