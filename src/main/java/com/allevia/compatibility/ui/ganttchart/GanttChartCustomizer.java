/*
 * Edits the column list of a GanttChart in a table inside a bean customizer panel. setObject binds
 * the target and wraps its columns in a list held by TableModelAdapter. Every cell edit and every
 * Add, Remove or Move action changes that list or a column in it, then pushes the whole list back
 * as an array through target.setColumns. setObject must run before any edit or button action,
 * because those cast the table model to TableModelAdapter and write to target. Button enabling
 * follows the single table selection.
 */
package com.allevia.compatibility.ui.ganttchart;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class GanttChartCustomizer extends JPanel implements Customizer {
	/**
	 * Set only by setObject, and only for GanttChart beans; every change made in the table is
	 * written back to it.
	 */
	private GanttChart target;
	
	JTable table = new JTable();
	JButton btnAdd = new JButton("Add");
	JButton btnRemove = new JButton("Remove");
	JButton btnMoveUp = new JButton("Move Up");
	JButton btnMoveDown = new JButton("Move Down");

	/**
	 * Shows integer alignment values by name; numbers other than LEFT, CENTER and RIGHT are passed
	 * on unchanged and display as the number.
	 */
	class EnumCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Number)
				switch (((Number)value).intValue()) {
					case SwingConstants.LEFT: value = "LEFT"; break;
					case SwingConstants.CENTER: value = "CENTER"; break;
					case SwingConstants.RIGHT: value = "RIGHT"; break;
				}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Pairs a display name with a SwingConstants value; toString returns the name, so the combo
	 * box lists LEFT, CENTER and RIGHT.
	 */
	class EnumItem {
		EnumItem(String name, int value) {
			this.name = name;
			this.value = value;
		}
		String name;
		int value;
		/**
		 * A Number matches when its int value equals this item's value; any other object matches
		 * only if it is this same item.
		 */
		public boolean equal(Object other) {
			if (other instanceof Number)
				return getValue() == ((Number)other).intValue();
			else
				return this == other;
		}
		public int getValue() {
			return this.value;
		}
		public String toString() {
			return name;
		}
	}

	/**
	 * Converts between the Integer stored in the alignment column and the EnumItem shown in the
	 * combo box, in both directions.
	 */
	class EnumCellEditor extends DefaultCellEditor {
		EnumCellEditor() {
			super(new JComboBox(new EnumItem[] {
				new EnumItem("LEFT", SwingConstants.LEFT),
				new EnumItem("CENTER", SwingConstants.CENTER),
				new EnumItem("RIGHT", SwingConstants.RIGHT),
			}));
		}
		/**
		 * Example: a cell holding Integer SwingConstants.CENTER is swapped for the CENTER item
		 * before editing starts, so that item is the one preselected. With no match, the raw value
		 * is passed on unchanged.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox combo = (JComboBox)getComponent();
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (((EnumItem)combo.getItemAt(i)).equal(value)) {
					value = combo.getItemAt(i);
					break;
				}
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		/**
		 * Turns the chosen item back into an Integer; setValueAt ignores anything in the alignment
		 * column that is not a Number.
		 */
		public Object getCellEditorValue() {
			Object obj =  super.getCellEditorValue();
			if (obj instanceof EnumItem)
				return new Integer(((EnumItem)obj).getValue());
			else
				return obj;
		}
	}

	/**
	 * Editable, so a property name outside the listed suggestions can be typed in.
	 */
	class PropertyCellEditor extends DefaultCellEditor {
		PropertyCellEditor(){
			super(new JComboBox(new String[] {
					"name", "start", "end",
					"duration", "predecessors", "successors",
					"#0", "#1", "#2"
				}));
			((JComboBox)getComponent()).setEditable(true);
		}
	}

	/**
	 * The items are read once, when the editor is built; setObject builds a new editor, so each
	 * new target gets the text ids from its own messages.
	 */
	class TextIdCellEditor extends DefaultCellEditor {
		TextIdCellEditor() {
			super(new JComboBox(getAvailableTextIds()));
		}
	}

	/**
	 * The objects list is shared with the add, remove and move actions, which change it directly
	 * and then fire the matching table events.
	 */
	class TableModelAdapter extends AbstractTableModel {
		String[] columns = {
			"name",
			"text Id",
			"<html>property<font color=\"#FF0000\">*</font></html>",
			"horizontal alignment",
			"width",
			};
		List objects;

		TableModelAdapter(List objects) {
			this.objects = objects;
		}

		/**
		 * Copies the current list into a GanttChartColumn array, the form setColumns takes.
		 */
		private GanttChartColumn[] getObjects() {
			return (GanttChartColumn[])Utility.toArray(GanttChartColumn.class, objects);
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
		public int getRowCount() {
			// A null list shows as an empty table.
			return objects != null ? objects.size() : 0;
		}
		public int getColumnCount() {
			return columns.length;
		}
		/**
		 * Columns 3 and 4 report Integer so the width column gets numeric editing; column 3 has
		 * its editor and renderer replaced in setObject.
		 */
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case 3: case 4: return Integer.class;
				default: return String.class;
			}
		}
		public String getColumnName(int column) {
			return columns[column];
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			GanttChartColumn col = (GanttChartColumn)objects.get(rowIndex);
			switch (columnIndex) {
				case 0: return col.getName();
				case 1: return col.getTextId();
				case 2: return col.getProperty();
				case 3: return new Integer(col.getHorizontalAlignment());
				case 4: return new Integer(col.getWidth());
			}
			return null;
		}
		/**
		 * Changes the column object in place, then sends the full column array back to the target.
		 * Alignment and width change only when the edited value is a Number. The text id cast
		 * relies on TextIdCellEditor supplying MessageIdHolder items.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			GanttChartColumn col = (GanttChartColumn)objects.get(rowIndex);
			switch (columnIndex) {
				case 0:
					col.setName((String)aValue);
					updateColumns(getObjects());
				break;
				case 1:
					col.setTextId((com.allevia.compatibility.ui.MessageIdHolder)aValue);
					updateColumns(getObjects());
				break;
				case 2:
					col.setProperty((String)aValue);
					updateColumns(getObjects());
				break;
				case 3:
					if (aValue instanceof Number) {
						col.setHorizontalAlignment(((Number)aValue).intValue());
						updateColumns(getObjects());
					}
				break;
				case 4:
					if (aValue instanceof Number) {
						col.setWidth(((Number)aValue).intValue());
						updateColumns(getObjects());
					}
				break;
			}
		}
	}

	public GanttChartCustomizer() {
		initForm();
	}

	public void setObject(Object bean) {
		if (bean instanceof GanttChart) {
			target = (GanttChart)bean;
			table.setModel(new TableModelAdapter(Utility.toList(target.getColumns())));
			// Editors are installed after setModel because JTable rebuilds its TableColumn objects
			// when the model changes, which would drop editors set earlier.
			table.getColumnModel().getColumn(1).setCellEditor(new TextIdCellEditor());
			table.getColumnModel().getColumn(2).setCellEditor(new PropertyCellEditor());
			TableColumn column = table.getColumnModel().getColumn(3);
			column.setCellEditor(new EnumCellEditor());
			column.setCellRenderer(new EnumCellRenderer());
		}
	}

	private void updateColumns(GanttChartColumn[] cols) {
		// Needs target to be non-null, which only setObject ensures.
		target.setColumns(cols);
	}

	private void doAdd() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		// The old row count becomes the index of the appended row. For example, with 3 rows the
		// new column lands at index 3 and only that row is reported as inserted.
		int row = model.getRowCount();
		model.objects.add(new GanttChartColumn());
		model.fireTableRowsInserted(row, row);
		updateColumns(model.getObjects());
	}

	private void doRemove() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int row = table.getSelectedRow();
		// -1 means no row is selected, so nothing is removed.
		if (row != -1) {
			model.objects.remove(row);
			model.fireTableRowsDeleted(row, row);
			updateColumns(model.getObjects());
		}
	}

	private void doMoveUp() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int row = table.getSelectedRow();
		// Relies on setButtonsState keeping Move Up disabled for row 0. Example: row 2 is removed
		// and reinserted at 1, then row 1 is selected again so the moved column stays selected.
		if (row != -1) {
			Object value = model.objects.remove(row);
			model.objects.add(row - 1, value);
			model.fireTableDataChanged();
			updateColumns(model.getObjects());
			table.getSelectionModel().setSelectionInterval(row - 1, row - 1);
		}
	}

	private void doMoveDown() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int row = table.getSelectedRow();
		// Relies on Move Down being disabled on the last row, so row + 1 is always a valid insert
		// index.
		if (row != -1) {
			Object value = model.objects.remove(row);
			model.objects.add(row + 1, value);
			model.fireTableDataChanged();
			updateColumns(model.getObjects());
			table.getSelectionModel().setSelectionInterval(row + 1, row + 1);
		}
	}

	/**
	 * Example: with 3 rows and row 2 selected, Remove and Move Up are enabled, and Move Down is
	 * disabled since 2 < 2 is false.
	 */
	private void setButtonsState() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int row = table.getSelectedRow();
		boolean enabled = row != -1;
		btnRemove.setEnabled(enabled);
		btnMoveUp.setEnabled(enabled && (row > 0));
		btnMoveDown.setEnabled(enabled && (row < model.getRowCount() - 1));
	}

	private DsMessages getMessages() throws AlleviaException {
		// Yields null when the target has no messages or no messages name; otherwise the messages
		// are looked up by that name through the default server's messages manager.
		String name = (target.getMessages() != null) ? target.getMessages().getMessagesName() : null;
		return (name != null) ? (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(name): null;
	}

	/**
	 * Builds one MessageIdHolder per message id, tagged with the messages name and sorted
	 * case-insensitively by their text. Any failure is logged and the list is still returned.
	 */
	private MessageIdHolder[] getAvailableTextIds() {
		Vector items = new Vector();
		try {
			DsMessages msg = getMessages();
			if (msg != null) {
				List names = msg.getMessageIDs();
				for (java.util.Iterator it = names.iterator(); it.hasNext(); ) {
					MessageIdHolder msgId = new MessageIdHolder();
					msgId.setMessageId((String)it.next());
					msgId.setMessagesName(msg.getName());
					items.add(msgId);
				}
				Collections.sort(items, new Comparator() {
					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
					}
				});
			}
		} catch (Throwable t) {
			EventLog.logException(t, this, "getAvailableTextIds()");
		}
		// leading empty entry allows clearing the text id
		items.add(0, new MessageIdHolder());
		return (MessageIdHolder[])Utility.toArray(MessageIdHolder.class, items);
	}

	private void initForm() {
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		// Stops an open cell edit when the table loses focus, so the value is committed through
		// setValueAt.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skipping adjusting events updates the buttons once per finished selection
					// change.
					if (!e.getValueIsAdjusting()) setButtonsState();
				}
			}
		);

		btnAdd.addActionListener(
			new ActionListener() {
				public void actionPerformed( ActionEvent ae ) {
					doAdd();
				}
			}
		);
		// Remove and the move buttons start disabled because no row is selected yet.
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(
			new ActionListener() {
				public void actionPerformed( ActionEvent ae ) {
					doRemove();
				}
			}
		);
		btnMoveUp.setEnabled(false);
		btnMoveUp.addActionListener(
			new ActionListener() {
				public void actionPerformed( ActionEvent ae ) {
					doMoveUp();
				}
			}
		);
		btnMoveDown.setEnabled(false);
		btnMoveDown.addActionListener(
			new ActionListener() {
				public void actionPerformed( ActionEvent ae ) {
					doMoveDown();
				}
			}
		);

		// Button row: Add and Remove on the left, glue pushing Move Up and Move Down to the right,
		// with 11-pixel gaps.
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.X_AXIS));
		pan.add(btnAdd);
		pan.add(Box.createRigidArea(new Dimension(11, 0)));
		pan.add(btnRemove);
		pan.add(Box.createHorizontalGlue());
		pan.add(btnMoveUp);
		pan.add(Box.createRigidArea(new Dimension(11, 0)));
		pan.add(btnMoveDown);

		setLayout(new BorderLayout(0, 11));

		add(new JScrollPane(table), BorderLayout.CENTER);
		add(pan, BorderLayout.SOUTH);

		setBorder(UIConstants.dialogBorder);
	}
}
