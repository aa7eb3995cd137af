/*
 * A Swing panel that edits the item list of an FSMConfiguration in a three-column table:
 * relationship name, relationship type and FSM. setObject moves this editor's listeners from the
 * previous configuration to the new one, loads the new configuration's items into the table model,
 * and keeps or removes the reserved versioning name in a static name list that every instance
 * shares. Toolbar buttons add and remove items through the inner table, which changes both the
 * model rows and the configuration. Cell edits go through the model's setValueAt back into the
 * matching FSMConfigurationItem. Save, refresh and most client-object events reload the current
 * object, and a delete clears it.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FSMConfigurationItem;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class FSMConfigurationEditor
		extends JPanel
		implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener {

	/**
	 * Relationship-name suggestions, static and so shared by every editor instance. It starts with
	 * the reserved versioning name, setObject keeps or removes that name for each loaded object
	 * type, and every name typed into column 0 is added to it.
	 */
	private static Vector relationshipNames = new Vector();

	static {
		relationshipNames.add(
			VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
	}


	private FSMConfiguration fsmConfiguration = null;
	private EventListenerList m_listeners = new EventListenerList();

	/** Toolbar **/
	private JToolBar toolBar = new JToolBar();

	private JButton tbClose;
	private JButton addNewRowBt;
	private JButton removeRowBt;

	/**
	 * This order fixes the column indices 0, 1 and 2 that getCellEditor, setValueAt and setData
	 * switch on.
	 */
	private static final String columnNames[] =
		{ "Relationship Name", "Relationship Type", "FSM" };
	/**
	 * Index 0 stands for stored type 1 and index 1 for stored type 2. setData reads a stored type
	 * n back as RELATIONSHIP_TYPES[n - 1], so type 2 shows "Manual".
	 */
	private static final String[] RELATIONSHIP_TYPES =
		{ "Automatic", "Manual" };

	private FSMConfigurationTable configTb;


	public FSMConfigurationEditor() {
		initForm();
	}

	private void initForm() {

		configTb = new FSMConfigurationTable();

		/** ToolBar **/

		tbClose =
			new ToolBarButton(
				"Close",
				"images/btnClose.gif");
		tbClose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Close changes nothing here. It fires edit event id 16, carrying the current
				// configuration, to every registered IEditEventListener through invoke.
				invoke(new EditEvent(getObject(), 16));
			}
		});

		addNewRowBt =
			new ToolBarButton(
				"Add Item",
				"images/btnNewClass.gif");
		addNewRowBt.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Needs a loaded configuration, because addConfigurationItem dereferences
				// fsmConfiguration.
				configTb.addConfigurationItem();
			}
		});

		removeRowBt =
			new ToolBarButton(
				"Remove Item",
				"images/btnDelete.gif");
		removeRowBt.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				configTb.removeConfigurationItem();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(addNewRowBt);
		toolBar.add(removeRowBt);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(0, 11));
		p.add(new JScrollPane(configTb), BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(toolBar, BorderLayout.NORTH);
		this.add(p, BorderLayout.CENTER);
	}

	/**
	 * Invoked when a bound property is changed.
	 * @param e a <code>PropertyChangeEvent</code> object describing the
	 * event source and the property that has changed.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only writes the property name to the event log; no state changes.
		EventLog.Write("FSMConfigurationEditor.propertyChange " + e.getPropertyName());
	}
	/**
	 * Invoke when on event.
	 * @param evt The event.
	 */
	public void dispatch(ClientObjectEvent evt) {
		// Events with id 11000 whose child is an FSMConfigurationItem leave the table as it is.
		// Every other event reloads the current configuration through setObject, which rebuilds
		// all rows from its item vector.
		if ((11000 == evt.getID())
			&& (evt.getChild() instanceof FSMConfigurationItem)) {
			//do nothing
		} else if (
			(11000 == evt.getID())
				&& (evt.getChild() instanceof FSMConfigurationItem)) {
			//do nothing

		} else
			setObject(getObject());
	}

	/**
	 * Invoke when an object is saved.
	 *
	 * @param e the keyed status event
	 */
	public void objectSaved(KeyedStatusEvent e) {
		// Reloading the same object re-reads its items so the rows match the saved state.
		setObject(getObject());
	}
	/**
	 * Invoke when an object is refreshed.
	 *
	 * @param e the keyed status event
	 */
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}
	/**
	 * Invoke when an object is deleted.
	 *
	 * @param e the keyed status event
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		// Detaches the listeners and clears the reference. The rows are not rebuilt, because
		// setObject only refills the model for a non-null object.
		setObject(null);
	}

	/** Event **/
	public void addEventListener(IEditEventListener listener) {
		// Listeners are stored under the IEditEventListener key, the same key invoke reads back.
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent evt) {
		EventListener[] listeners =
			(EventListener[]) m_listeners.getListeners(IEditEventListener.class);
		// Walks from the last-added listener to the first, so later registrations are notified
		// first.
		for (int i = listeners.length - 1; i >= 0; --i)
			((IEditEventListener) listeners[i]).onEditEvent(evt);
	}

	public Object getObject() {
		return fsmConfiguration;
	}

	/**
	 * Passing the current object, as the event handlers do, removes its listeners before adding
	 * them again. A non-null argument that is not an FSMConfiguration fails the cast only after
	 * the old listeners are already gone.
	 */
	public void setObject(Object objToEdit) {
		if (fsmConfiguration instanceof FSMConfiguration) {
			fsmConfiguration.removeClientObjectListener(this);
			fsmConfiguration.removeKeyedStatusListener(this);
		}
				
		this.fsmConfiguration = (FSMConfiguration) objToEdit;

		if (this.fsmConfiguration != null) {
			// The model keeps a reference to this Vector as configurationItems, and row i pairs
			// with element i.
			Vector v = this.fsmConfiguration.getConfigurationItems();
			((FSMConfigurationTbModel) configTb.getModel()).setData(v);

			// The reserved name is offered only for versioned object types. Because the list is
			// static, loading a non-versioned configuration also removes the name for every other
			// open editor.
			if (VersioningPlatformTab
				.isVersionedObject(this.fsmConfiguration.getObjectType())) {
				if (!relationshipNames.contains(
					VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME)) {
					relationshipNames.add(
						VersioningRulesCheckingUtil
							.VERSIONING_RESERVED_RELATIONSHIP_NAME);
				}
			} else {
				relationshipNames.remove(
					VersioningRulesCheckingUtil
						.VERSIONING_RESERVED_RELATIONSHIP_NAME);
			}
			
		}



		// instanceof is false for null, so clearing the editor registers nothing.
		if (fsmConfiguration instanceof FSMConfiguration) {
			fsmConfiguration.addKeyedStatusListener(this);
			fsmConfiguration.addClientObjectListener(this);
		}


	}

	/**
	 * Table listing the FSM configuration items.
	 */
	class FSMConfigurationTable extends JTable {
		private DefaultCellEditor relationshipNameCE;
		private DefaultCellEditor relationshipTypeCE;
		private DefaultCellEditor fsmCE;

		private JComboBox relationshipNameCombo;
		private JComboBox relationshipTypeCombo;
		private JComboBox fsmCombo;

		/**
		 * Single row selection and fixed column order keep getSelectedRow and the column switches
		 * in step with the model.
		 */
		FSMConfigurationTable() {
			super(new FSMConfigurationTbModel(columnNames));

			// create columns from the table model
			this.createDefaultColumnsFromModel();

			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			setRowHeight(22);
			setRowSelectionAllowed(true);

			// stop editing when the table loses focus
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		/**
		 * The configuration creates the item, and the model then adds a default row and appends
		 * the item to its list.
		 */
		void addConfigurationItem() {
			FSMConfigurationItem item = fsmConfiguration.addConfigurationItem();
			((FSMConfigurationTbModel) getModel()).addConfigItem(item);
		}

		/**
		 * getSelectedRow returns -1 with no selection, so nothing happens. Otherwise the item is
		 * taken out of the model first, then removed from the configuration.
		 */
		void removeConfigurationItem() {
			int row = getSelectedRow();
			if (row >= 0) {
				FSMConfigurationItem item =
					((FSMConfigurationTbModel) getModel()).remConfigItem(row);
				fsmConfiguration.removeConfigurationItem(item);

			}
		}

		/**
		 * Columns 0 to 2 each have a reused combo-box editor; any other column gets the JTable
		 * default.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			TableCellEditor editor = null;
			switch (column) {
				case 0 :
					editor = getRelationshipNameEditor();
					break;
				case 1 :
					editor = getRelationshipTypeEditor();
					break;
				case 2 :
					editor = getFSMCellEditor();
					break;
				default :
					editor = super.getCellEditor(row, column);
			}
			return editor;
		}

		/**
		 * The combo is built once and is editable, so a new name can be typed. Its model is
		 * rebuilt on every edit, so names added since the last edit show up, sorted.
		 */
		private TableCellEditor getRelationshipNameEditor() {
			
			if (relationshipNameCE == null) {
				relationshipNameCombo = new JComboBox();
				relationshipNameCombo.setEditable(true);
				relationshipNameCE = new DefaultCellEditor(relationshipNameCombo);
			}
			
			FSMConfigurationTbModel tbm=(FSMConfigurationTbModel) getModel();
			relationshipNameCombo.setModel(
				new DefaultComboBoxModel(tbm.getRelationshipNames()));
			
			return relationshipNameCE;
		}

		/**
		 * The choices never change, so the model is set only once.
		 */
		private TableCellEditor getRelationshipTypeEditor() {
			if (relationshipTypeCE == null) {
				relationshipTypeCombo = new JComboBox();
				relationshipTypeCombo.setModel(
					new DefaultComboBoxModel(
						FSMConfigurationEditor.RELATIONSHIP_TYPES));
				
				relationshipTypeCE = new DefaultCellEditor(relationshipTypeCombo);
											
			}
			return relationshipTypeCE;
		}

		/**
		 * Asks the server on every call. On any exception it logs the error and returns an empty
		 * Vector, so the combo simply offers no choices.
		 */
		private Vector getAvailableFSMs() {
			// get all FlexibleStateModels from server
			Vector fsmList;
			try {
				fsmList =
					fsmConfiguration
						.getServerImpl()
						.getFlexibleStateModelManager()
						.getFSMs();

			}
			catch (Exception ex) {
				EventLog.logException(
					ex,
					this,
					"getAvailableFSM()");
				fsmList = new Vector();
			}
			return fsmList;
		}

		/**
		 * The FSM list is fetched again each time an FSM cell starts editing.
		 */
		private TableCellEditor getFSMCellEditor() {
			if (fsmCE == null) {
				fsmCombo = new JComboBox();
				fsmCE = new DefaultCellEditor(fsmCombo);
			}
			Vector v=getAvailableFSMs();
			fsmCombo.setModel(new DefaultComboBoxModel(v));
			return fsmCE;
		}

	}

	class FSMConfigurationTbModel extends DefaultTableModel {

		/**
		 * Row-aligned with the table: element i backs row i. It is set by setData.
		 */
		Vector configurationItems;

		FSMConfigurationTbModel(String[] nms) {
			super(nms, 0);
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(Object value, int row, int col) {

			// Null edits are dropped. In column 0, the reserved versioning name, compared
			// case-insensitively, is also dropped unless the object type is versioned.
			if (value == null)
				return;

			if ((col == 0)
				&& (!(VersioningPlatformTab
					.isVersionedObject(
						fsmConfiguration.getObjectType()))
					&& value
						.toString()
						.equalsIgnoreCase(
							VersioningRulesCheckingUtil
								.VERSIONING_RESERVED_RELATIONSHIP_NAME))) {
				return;
			}
			super.setValueAt(value, row, col);

			if (col == 0) {
				addRelationshipName(value.toString());
			}

			// Flags the owning configuration as changed before the item itself is updated below.
			FSMConfigurationEditor.this.fsmConfiguration.configurationItemModified();

			// If the first component of the parent frame's content pane is a Buildtime, its
			// tFSMConfiguration is repainted. Any exception here, such as no parent frame, is
			// ignored, so the item update below still runs.
			try {
				Container container = CommonUI.getParentFrame(FSMConfigurationEditor.this).getContentPane();
				Component component = container.getComponent(0);
				if (component instanceof Buildtime) {
					Buildtime bt = (Buildtime) component;
					bt.tFSMConfiguration.repaint();
				}
			}
			catch (Exception e) {
				
			}
		    
			
			FSMConfigurationItem item =
				(FSMConfigurationItem) configurationItems.get(row);
			// Column 1 maps "Automatic" to 1 and any other value to 2. Column 2 turns the chosen
			// FSM name into its key on the server.
			switch (col) {
				case 0 :
					item.setFSMRelationshipName(value.toString());
					break;
				case 1 :
					if (value.equals(RELATIONSHIP_TYPES[0])) {
						item.setFSMRelationshipType(
							(short) 1);
					} else {
						item.setFSMRelationshipType(
							(short) 2);
					}
					break;
				case 2 :
					item.setFSMKey(
						FSMConfigurationEditor.this.fsmConfiguration
							.getServerImpl()
							.getFlexibleStateModelManager()
							.getFSMKeyByFSMName(
							value.toString()));
					break;
			}
			fireTableRowsUpdated(row, row);

		}

		/**
		 * Vector.contains compares with equals, so names differing only in case are both kept.
		 */
		void addRelationshipName(String name) {
			if (!relationshipNames.contains(name)) {
				relationshipNames.add(name);
			}
		}

		/**
		 * Sorts a copied array, so the shared Vector keeps its insertion order.
		 */
		Object[] getRelationshipNames() {
			Object []names=relationshipNames.toArray();
			Arrays.sort(names);
			return names;
		}
			
		void setData(Vector items) {
			Object rowData[];
			//clear table
			for (int i = 0; i < getRowCount(); i++) {
				removeRow(i);
			}
			// Guarantees an empty table before the new rows are appended.
			this.setRowCount(0);
			this.configurationItems = items;

			//add table rows with data
			for (int i = 0; i < items.size(); i++) {
				rowData = new Object[3];
				FSMConfigurationItem item = (FSMConfigurationItem) items.get(i);
				rowData[0] = item.getFSMRelationshipName();

				// The stored type must be 1 or 2; any other value makes the index below out of
				// range.
				short status = item.getFSMRelationshipType();
				rowData[1] = RELATIONSHIP_TYPES[status - 1];
				rowData[2] =
					fsmConfiguration
						.getServerImpl()
						.getFlexibleStateModelManager()
						.getFSMNameByFSMKey(
						item.getFSMKey());

				addRow(rowData);
			}

			fireTableDataChanged();
		}

		/**
		 * A new item defaults to type 1 ("Automatic"), with an empty name and an empty FSM. It is
		 * appended at the same index as its new row.
		 */
		void addConfigItem(FSMConfigurationItem item) {
			item.setFSMRelationshipType((short) 1);
			addRow(new Object[] { "", RELATIONSHIP_TYPES[0], "" });
			configurationItems.add(item);
		}

		/**
		 * Removes the same index from the item list and the table so the two stay aligned. The
		 * item is returned so the caller can drop it from the configuration.
		 */
		FSMConfigurationItem remConfigItem(int row) {
			FSMConfigurationItem item =
				(FSMConfigurationItem) configurationItems.remove(row);
			removeRow(row);
			fireTableRowsDeleted(row, row);
			return item;
		}

	}
}
