/*
 * Swing panel that edits one User: an ObjectControl bound to the user sits above a table of the
 * user's UserGroupUser links, which has its own Add and Delete toolbar, and a Close button sits on
 * top. setObject is the single place that binds a user. It moves this editor's client-object and
 * keyed-status listeners from the old user to the new one, builds a fresh table model and passes
 * the same object to the top panel. Every notification from the user re-runs setObject with the
 * same user, and a deletion unbinds with null. Groups reach the user through the Add dialog or by
 * drag and drop, both ending in User.addUserGroup. Close and double-clicks on a row send
 * EditEvents to the registered edit listeners.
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

class UserEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
    /**
     * The bound user, or null; only setObject writes it, and the drop, add and delete actions all
     * do nothing while it is null.
     */
    private User m_object = null;
    /**
     * Holds edit and select listeners together, keyed by listener class, so each invoke overload
     * reaches only its own kind.
     */
    private EventListenerList m_listeners = new EventListenerList();
    JToolBar toolBar = new JToolBar();
    JToolBar userGroupUserToolBar = new JToolBar();
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("images/btnClose.gif");
    JButton tbAdd = new ToolBarButton("images/btnView.gif");
    JPanel userGroupUserPanel = new JPanel();
    JScrollPane userGroupUserScrollPane = new JScrollPane();
    JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JTable userGroupUserTable = new JTable();
    /**
     * Upper half of the split pane; it gets the same object in setObject and the same edit
     * listeners in addEventListener, and its tree is one of the drop targets.
     */
    ObjectControl topPanel = new ObjectControl();


    /**
     * Constructs a UserEditor
     */
    public UserEditor() {
        // initForm wires the buttons, listeners and layout first; doView then sets the viewport
        // and rebuilds both toolbars to their final contents.
        this.initForm();
        this.doView();
    }

	/**
	 * @see com.allevia.client.event.ClientObjectListener#dispatch(ClientObjectEvent)
	 *
	 * @param event
	 */
	public void dispatch(ClientObjectEvent event) {
		// Rebinding the same user builds a new table model and refreshes the top panel, so the
		// rows follow changes reported by the user.
		this.setObject(this.getObject());
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectSaved(KeyedStatusEvent)
	 *
	 * @param event
	 */
	public void objectSaved(KeyedStatusEvent event) {
		// A save is handled like any other change: the same user is rebound.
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
		// Unbinds, so the deleted user is no longer shown; setObject also removes this editor's
		// listeners from it.
		this.setObject(null);
	}

    /**
     * @see IEditEvent#addEventListener(IEditEventListener)
     *
     * @param listener
     */
    public void addEventListener(IEditEventListener listener) {
        // Also registered on the top panel, so edit events raised there reach the same listener;
        // removeEventListener undoes both registrations.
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

        // Walks the array backwards, so the most recently added listener is notified first.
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
     * @return the edited user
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
        // Detaching before reattaching means that rebinding the same user, as the notification
        // handlers do, ends with one registration of each kind, and a replaced user stops driving
        // this editor.
        if (this.m_object instanceof User) {
            this.m_object.removeClientObjectListener(this);
            this.m_object.removeKeyedStatusListener(this);
        }
        // A non-null argument that is not a User throws ClassCastException here, before the table
        // or top panel change; null is accepted.
        this.m_object = (User) object;
        // A new adapter on every call keeps the table in step with the user as it is now.
        this.userGroupUserTable.setModel(new UserGroupUserTableModelAdapter(this.m_object));

        // The raw argument is passed on, so the top panel and the table always show the same
        // object.
        this.topPanel.setObject(object);
        // Only a real user gets listeners; after null the editor stays detached until the next
        // setObject.
        if (this.m_object instanceof User) {
            this.m_object.addKeyedStatusListener(this);
            this.m_object.addClientObjectListener(this);
        }
    }

    /**
     * Handles a drop of user groups onto this editor
     *
     * @param event
     */
    public void drop(DropTargetDropEvent event) {
        // canDrop checks the whole payload before acceptDrop, so a list is either added completely
        // or rejected; exceptions from converting or adding are reported to EventLog and are not
        // thrown back into drag and drop.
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
     * True only if a user is bound and the payload is a UserGroup, or a list whose elements all
     * pass (recursively, so nested lists work and an empty list passes). Any Keyed item with key 0
     * or less fails. Example: [group key 4, group key 0] fails on the second element, so the whole
     * drop is rejected.
     */
    protected boolean canDrop(Object context, Object model) {
        if (this.m_object == null) {
            return false;
        }
        if (model instanceof List) {
            List list = (List) model;
            boolean result = true;
            // The `&& result` condition stops the loop at the first element that fails.
            for (ListIterator it = list.listIterator(); it.hasNext() && result; ) {
                Object o = it.next();
                result &= this.canDrop(context, o);
            }
            return result;
        } else if ((model instanceof Keyed) && (((Keyed) model).getKey() <= 0)) {
            return false;
        } else {
            return (model instanceof UserGroup);
        }
    }

    /**
     * Walks the same structure canDrop approved and adds each UserGroup it finds; other elements
     * are skipped, and no contains check is made here as there is in doEditFilter.
     */
    protected void doDrop(Object context, Object model) {
        if (model instanceof List) {
            List list = (List) model;
            for (ListIterator it = list.listIterator(); it.hasNext(); ) {
                Object child = it.next();
                this.doDrop(context, child);
            }
        } else if (model instanceof UserGroup) {
            this.doNewUserGroupUser((UserGroup) model);
        }
    }

    /**
     * Returns the model's value for the single selected row, or null when getSelectedRow reports
     * -1.
     */
    private Object getSelected() {
        Object selected = null;
        int row = this.userGroupUserTable.getSelectedRow();
        if (row != -1) {
            // Callers check the returned value's type, so any value that is not a UserGroupUser is
            // ignored.
            selected = this.userGroupUserTable.getModel().getValueAt(row, -1);
        }
        return selected;
    }

    /**
     * Narrows getSelected to a UserGroupUser; returns null when nothing is selected or the value
     * has another type.
     */
    @SuppressWarnings({"ObjectEquality"})
    private UserGroupUser getSelectedUserGroupUser() {
        Object model = this.getSelected();
        return (model instanceof UserGroupUser ? (UserGroupUser) model : null);
    }

    /**
     * The link comes from User.addUserGroup; nothing happens while no user is bound.
     */
    @SuppressWarnings({"ObjectEquality"})
    private void doNewUserGroupUser(UserGroup userGroup) {
        if (this.m_object == null) {
            return;
        }

        this.m_object.addUserGroup(userGroup);
    }

    /**
     * Removes the selected link only when its parent is this very user instance (compared with
     * ==); with no selection or no bound user nothing changes.
     */
    @SuppressWarnings({"ObjectEquality"})
    private void doDelete() {
        if (this.m_object == null) {
            return;
        }
        Object model = this.getSelected();
        UserGroupUser userGroupUser = null;
        if (model instanceof UserGroupUser) {

            Object oldParent = null;

            userGroupUser = (UserGroupUser) model;
            if (userGroupUser.getParent() == this.m_object) {
                this.m_object.removeUserGroupUser(userGroupUser);
            }
            userGroupUser.getParent();

        }
    }

    /**
     * Puts the table into the scroll pane's viewport and rebuilds both toolbars.
     */
    private void doView() {
        this.userGroupUserScrollPane.setViewportView(this.userGroupUserTable);

        this.setupButton(true);
    }

    /**
     * Run by the Close button; sends an EditEvent with the bound user (possibly null) and the
     * value 16 to the edit listeners.
     */
    private void doClose() {
        this.invoke(new EditEvent(this.getObject(), 16));
    }

    /**
     * Rebuilds the toolbars
     */
    private void setupButton(boolean none) {
        // removeAll followed by the adds leaves each toolbar with exactly these buttons in this
        // order; validate then lays it out again.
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
        this.tbAdd.setToolTipText("Add User Groups");
        this.tbAdd.setText("Add...");
        this.tbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doEditFilter();
            }
        });

        // Delete starts disabled; the selection listener below enables it only while a row is
        // selected.
        this.tbDelete.setEnabled(false);
        this.tbDelete.setToolTipText("Delete");
        this.tbDelete.setText("Delete");
        this.tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doDelete();
            }
        });

        this.tbClose.setToolTipText("Close");
        this.tbClose.setText("Close");
        this.tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doClose();
            }
        });

        this.toolBar.setFloatable(false);
        this.toolBar.add(this.tbClose);

        //-----------------------------------------

        this.userGroupUserToolBar.setFloatable(false);
        this.userGroupUserToolBar.add(this.tbAdd);
        //noinspection OverlyCoupledMethod
        this.userGroupUserToolBar.add(this.tbDelete);

        // The tree, the table and the scroll pane all route to the same drop method, so the same
        // payload rules apply wherever the drop lands.
        this.topPanel.tree.setDropTarget(new DropTarget(this.topPanel.tree, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserEditor.this.drop(event);
            }
        }));

        // Single selection means getSelected sees at most one row.
        this.userGroupUserTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.userGroupUserTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            /**
             * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
             *
             * @param event
             */
            public void valueChanged(ListSelectionEvent event) {
                int row = UserEditor.this.userGroupUserTable.getSelectedRow();
                UserEditor.this.tbDelete.setEnabled(row != -1);
            }

        });
        // Clicks are forwarded to _mouseClicked, which acts only on double-clicks.
        this.userGroupUserTable.addMouseListener(new MouseAdapter() {

            /**
             * @see java.awt.event.MouseAdapter#mouseClicked(MouseEvent)
             *
             * @param event
             */
            public void mouseClicked(MouseEvent event) {
                UserEditor.this._mouseClicked(event);
            }
        });

        this.userGroupUserTable.setDropTarget(new DropTarget(this.userGroupUserTable, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserEditor.this.drop(event);
            }
        }));

        // Covers the viewport area below the last row, which the table itself does not fill.
        this.userGroupUserScrollPane.setDropTarget(new DropTarget(this.userGroupUserScrollPane, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) {
                UserEditor.this.drop(event);
            }
        }));

        //---------

        this.setLayout(new BorderLayout());

        this.userGroupUserTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.userGroupUserTable.setRowHeight(22);
        // Swing then stops any cell edit when the table loses focus, instead of leaving the value
        // pending in the editor.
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
        // 0.618 puts the divider at about 61.8% of the height, for example near 309 of 500 pixels;
        // the matching resize weight gives the top panel the same share of later growth or
        // shrinkage.
        this.vSplitPane.setDividerLocation(0.618);
        this.vSplitPane.setResizeWeight(0.618);
        this.vSplitPane.setOneTouchExpandable(true);

    }


    /**
     * On a double-click, finds the row under the pointer, takes the UserGroup from its link and
     * sends an EditEvent with that group and the value 0 to the edit listeners.
     */
    private void _mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            int row = this.userGroupUserTable.rowAtPoint(new Point(e.getX(), e.getY()));
            Object model = userGroupUserTable.getModel().getValueAt(row, -1);
            if (model instanceof UserGroupUser) {
                UserGroup userGroup = ((UserGroupUser) model).getUserGroup();
                this.invoke(new EditEvent(userGroup, 0));
            }

        }
    }

    /**
     * Opens the multiple selector for UserGroup with an empty starting list. If it is confirmed,
     * adds each chosen group that getUserGroups does not already contain (contains uses equals).
     * Example: a user in A and B who picks B and C gains only C. The dialog is disposed whether or
     * not it was confirmed.
     */
    private void doEditFilter() {
        DlgKeyedMultipleSelector dialog = new DlgKeyedMultipleSelector(this, UserGroup.class, new ArrayList());
        boolean ok = dialog.showDialog();
        if (ok) {
          List userGroups = dialog.getResult();
          if (userGroups != null && this.m_object != null) {
            ListIterator listIterator = (userGroups).listIterator();
            while (listIterator.hasNext()) {
              // Each item is cast to UserGroup, and any other type throws ClassCastException.
              UserGroup userGroup = (UserGroup) listIterator.next();
              if (!this.m_object.getUserGroups().contains(userGroup)) {
               this.m_object.addUserGroup(userGroup);
              }
            }
          }

        }
        dialog.dispose();
    }

}
