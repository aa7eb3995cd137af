/*
 * Shows the user-defined attribute (UDA) values of one client object in a two-column Name/Value
 * table and lets the user edit or reset them. setObject builds a TableModelAdapter over the
 * object's UDA keys and instance, and the adapter reads and writes every value directly through
 * that UDAInstance. UDAValueTable asks the adapter for each row's type and chooses an editor for
 * it: calendar, measured value, an object combo box, or an array editor for list-valued
 * attributes. The selection listener keeps selectedRow and the Reset button in step, and doReset
 * uses that row to write back the definition's default value.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class UDAControl extends JPanel {
	Keyed object = null;
	JButton btnReset = new JButton();

	/**
	 * A UDAValueTable rather than a plain JTable, so that the editor can be chosen row by row from
	 * the adapter's type information.
	 */
	JTable table = new UDAValueTable();
	/**
	 * -1 means no row is selected; only the selection listener writes it, and doReset reads it.
	 */
	int selectedRow = -1;

	public UDAControl() {
		initForm();
	}

	/**
	 *Sets the client Object to be processed (e.g., Ingredient, Phase, etc.) 
	 */	
	public void setObject(Object o) {
		// The UDA instance and keys are both read before the object is stored; when the object has
		// no UDA the table gets an empty model.
		UDAInstance uda = ClientUtility.getUDA(o);
		String[] keys = ClientUtility.getUDAKeys(o);
		// The cast requires a Keyed object; fetch later reads the server from this field.
		this.object = (Keyed) o;
		if (uda != null) {
			table.setModel(new TableModelAdapter(keys, uda));
		} else {
			// An empty key array gives zero rows, so no adapter method ever reaches the null uda
			// through a row index.
			table.setModel(new TableModelAdapter(new String[0], null));
		}
	}

	/**
	 * Supplies the candidates for the object combo box. It uses the manager's cached list unless
	 * that list is empty or the type is UnitOfMeasure, in which case it queries the server, capped
	 * at 100 rows. Any exception is logged and an empty list is returned, so the combo then offers
	 * only the null entry.
	 */
	private List fetch(Class type) {
		try {
               Object obj = null;

			ServerImpl serverImpl = (ServerImpl)object.getServerImpl();
               ObjectManager manager = (ObjectManager) serverImpl.getObjectManager(type);

			List objects = manager.getCachedObjects();
			if (objects.isEmpty() || type == UnitOfMeasure.class) {
				//fetch from server
				Filter filter = FilterSupport.createFilter(type, (ServerImpl) object.getServerImpl());
				filter.setMaxRows(100);
				objects = manager.getObjects(filter);
			}
			return objects;	
		} catch(Exception ex) {
			EventLog.logException(ex, this, "fetch("+type.getName()+")");
			return new Vector();
		}		
	}

	/**
	 * Copies only the elements that isValid accepts into a new list; a null source yields an empty
	 * list.
	 */
	private List filter(List source) {
		List result = new Vector();
		if (source != null) {
			for (ListIterator it = source.listIterator(); it.hasNext();) {
				Object obj = it.next();
				if (isValid(obj))
					result.add(obj);
			}
		}
		return result;
	}

	/**
	 * Only AbstractClient objects marked new are rejected; every other object, including
	 * non-client ones, passes.
	 */
	private boolean isValid(Object obj) {
		//do not include new objects
		if (obj instanceof AbstractClient && (((AbstractClient)obj).isNew()))
			return false;
		return true;
	}

    /**
     * Runs fetch, filter, toArray and Utility.sort in that order, then puts null in front so the
     * first combo entry can clear the value. For example, two saved objects A and B become [null,
     * A, B].
     */
    protected Object[] getAvailable(Class type) {
       Object[] objs  = Utility.toArray(filter(fetch(type)));
       objs = Utility.sort(objs);
       return (Object[])Utility.add(new Object[] {null}, objs);
    }

	private void initForm() {
		table.setRowHeight(22);
		// Makes the table stop editing when focus leaves it, so an edit in progress is not left
		// hanging when the user clicks Reset or another control.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final selection event counts. An empty selection disables Reset and
				// clears selectedRow.
				if (! e.getValueIsAdjusting()) {
					ListSelectionModel lsm = (ListSelectionModel) e.getSource();
					if (! lsm.isSelectionEmpty()) {
				  		btnReset.setEnabled(true);
						selectedRow = lsm.getMinSelectionIndex();
					}
					else {
						btnReset.setEnabled(false);
						selectedRow = -1;
					}
				}
			}
		});

		this.setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);

		btnReset.setText("Reset");
		btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doReset();
			}
		});
		// Reset stays disabled until the selection listener sees a row selected.
		btnReset.setEnabled(false);

		JPanel pnlButtons = new JPanel();
		pnlButtons.setLayout(new BoxLayout(pnlButtons, BoxLayout.Y_AXIS));
		pnlButtons.add(btnReset);

		// An 11-pixel horizontal gap separates the table in the centre from the button column on
		// the east.
		this.setLayout(new BorderLayout(11, 0));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.EAST);
		setBorder(UIConstants.dialogBorder);
	}

	/**
	 * Looks up the selected row's key in the UDA definition and writes that item's default value
	 * back through setUDA; a failure is only logged. Clearing the selection afterwards resets
	 * selectedRow to -1 through the listener, so a second click does nothing.
	 */
	private void doReset() {
		if (selectedRow < 0) {
			return;
		}
		String key = (String) table.getModel().getValueAt(selectedRow, 0);
		Object value = table.getModel().getValueAt(selectedRow, 1);
		UDAInstance uda = ((TableModelAdapter)table.getModel()).uda;
		if (uda == null) {
			return;
		}

		UDADefinitionItem item = uda.getUDADefinition().getItem(key);
		try {
			uda.setUDA(item.getDefaultValue(), key); 
		} catch(Exception ex) {
			EventLog.logException(ex, this, "doReset()");
		}
		table.clearSelection();
		btnReset.setEnabled(false);
	}

	/**
	 * Each editor is created on first use and then shared by all rows; getCellEditor reconfigures
	 * it on every call.
	 */
	class UDAValueTable extends JTable {
		CalendarCellEditor edCalendar;
		MeasuredValueCellEditor edMeasuredValue;
		DefaultCellEditor edObject;
		JComboBox cbObjects;
		ArrayValueCellEditor edArrayValue;

		/**
		 * The shared array editor is given the row's element type and current list every time,
		 * because actionPerformed reads both when the dialog opens.
		 */
		private ArrayValueCellEditor getArrayValueCellEditor(Class valueType, Object value) {
			if (edArrayValue == null) {
				edArrayValue = new ArrayValueCellEditor();
			}
			edArrayValue.setType(valueType);
			edArrayValue.setInstanceValue(value);
			return edArrayValue;
		}

		private TableCellEditor getCalendarEditor() {
			if (edCalendar == null) {
				edCalendar = new CalendarCellEditor();
			}
			return edCalendar;
		}

		private TableCellEditor getMeasuredValueEditor() {
			if (edMeasuredValue == null) {
				edMeasuredValue = new MeasuredValueCellEditor();
			}
			return edMeasuredValue;
		}

		/**
		 * The combo box and its editor are built once, but the model is rebuilt from getAvailable
		 * on every edit, so each edit may go to the server.
		 */
		private TableCellEditor getObjectEditor(Class type) {
			if (edObject == null) {
				cbObjects = new JComboBox();
				edObject = new DefaultCellEditor(cbObjects);
			}

			DefaultComboBoxModel cbModel = new DefaultComboBoxModel(getAvailable(type));
			cbObjects.setModel(cbModel);
			return edObject;
		}

		/**
		 * Every renderer lookup also sets the table's tooltip to the text for that cell; this
		 * assumes the model is a TableModelAdapter.
		 */
		public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
			javax.swing.table.TableCellRenderer result = super.getCellRenderer(row, column);
			setToolTipText(((TableModelAdapter) getModel()).getToolTipText(row, column));
			return result;
		}

		/**
		 * List-valued rows are checked first and always get the array editor: Object rows use
		 * their subtype as the element type, and other rows use their own type. Non-list rows map
		 * Calendar, MeasuredValue and Object to their editors. Any other type, or a model that is
		 * not a TableModelAdapter, falls back to the JTable default.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			TableModel model = getModel();
			if (model instanceof TableModelAdapter) {
				Class type = ((TableModelAdapter) model).getType(row);

				if (((TableModelAdapter) model).isListSupport(row)) {
					Object value;
					try {
						value = ((TableModelAdapter) model).getInstanceValue(row);
					} catch(AlleviaException ex) {
						// If the current value cannot be read, the array editor opens with a null
						// list.
						value = null;
					}
					if (type == MeasuredValue.class) 	return getArrayValueCellEditor(MeasuredValue.class, value);
					else if (type == Object.class)   return getArrayValueCellEditor(((TableModelAdapter) model).getSubType(row), value);
					return getArrayValueCellEditor(type, value);
				}
				else {
					if (type == Calendar.class) return getCalendarEditor();
					else if (type == MeasuredValue.class) return getMeasuredValueEditor();
					else if (type == Object.class) return getObjectEditor(((TableModelAdapter)model).getSubType(row));
				}
			}
			return super.getCellEditor(row, column);
		}
	}

	/**
	 * Row i is keys[i]. Column 0 shows the key and column 1 the value held in uda; every row
	 * lookup goes through uda, so uda must be non-null whenever keys is non-empty.
	 */
	class TableModelAdapter extends AbstractTableModel {
		String[] keys;
		UDAInstance uda;

		TableModelAdapter(String[] keys, UDAInstance uda) {
			this.keys = keys;
			this.uda = uda;
		}

		/**
		 * The value column shows the stripped class name of the row's type, using the subtype for
		 * Object rows. The name column shows the UDA description. Either falls back to the key
		 * when the result is null.
		 */
		String getToolTipText(int row, int column) {
			String result = null;
			if (column == 1) {
				Class type = getType(row);
				if (type == Object.class) type = getSubType(row);
				result = Utility.stripClassName(type.getName());
	 		} else {
				result = uda.getDescription(keys[row]);
			}
			if (result == null) result = keys[row];
			return result;
		}

		Class getSubType(int row) {
			return uda.getSubType(keys[row]);
		}

		boolean isListSupport(int row) {
			return uda.isListSupport(keys[row]);
		}

		Object getInstanceValue(int row) throws AlleviaException {
			return uda.getUDA(keys[row]);			
		}

		Class getType(int row) {
			return uda.getType(keys[row]);
		}


   	/**
   	 * The name column is never editable. Any exception while checking the type is logged and
   	 * leaves the cell read-only.
   	 */
   	public boolean isCellEditable(int row, int column) {
			if (column == 0) return false;
			try {
				// cant edit rt udas...uses different paths...not editable here
 				if ((uda.getType(keys[row]) == Object.class) && RTUdaSupport.isRTClass(uda.getSubType(keys[row])))
						  return false;
			}
			catch(Exception ex) {
				EventLog.logException(ex, this, "getValueAt("+row+", "+column+")");
				return false;
			}
			return true;
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return (column == 0) ? "Name" : "Value";
		}

		public int getRowCount() {
			return keys.length;
		}

		/**
		 * Lists are shown as joined text, and Calendar values become Date, which
		 * CalendarCellEditor accepts. A read failure is logged and the cell shows null.
		 */
		public Object getValueAt(int row, int column) {
			if (column == 0) return keys[row];
			try {
				Object val;
				 val = uda.getUDA(keys[row]);
				if (val instanceof List) return toString((List) val); 
				if (val instanceof Calendar) val = ((Calendar) val).getTime();
				return val; 		  
			}
			catch(Exception ex) {
				EventLog.logException(ex, this, "getValueAt("+row+", "+column+")");
			}
			return null;
		}

		/**
		 * Drops the first and last characters of List.toString: [a, b] becomes "a, b" and an empty
		 * list becomes "". A null list returns null.
		 */
		public String toString(List list) {
			String s = null;
			if (list!=null) {
			 s =list.toString().substring(1,list.toString().length() - 1); 
			} 
	   	return s;
		}

		/**
		 * Writes the editor's result straight into the UDA; a rejection is only logged and the
		 * user is not told.
		 */
		public void setValueAt(Object value, int row, int column) {
			try {
				uda.setUDA(value, keys[row]);		
			}
			catch(Exception ex) {
				EventLog.logException(ex, this, "setValueAt(..., "+row+", "+column+")");
			}
		}

		public UDAInstance getUDAInstance() {
			return uda;
		}

	}

	/**
	 * Accepts null, Time or Date; a value of any other type leaves the chooser showing its
	 * previous date.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor() {
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, 
																								 boolean isSelected, 
																								 int row, int column) {
			if (value == null) {
				dateChooser.setValue(null);
			}
			else if (value instanceof Time) {
				dateChooser.setValue(((Time) value).getCalendar());
			}
			else if (value instanceof Date) {
				dateChooser.setDate((Date) value);
			}
			return dateChooser;
		}

		public Object getCellEditorValue() {
  			return dateChooser.getValue();
		}
	};

	/**
	 * A value that is neither null nor a MeasuredValue leaves the control showing its previous
	 * value.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		public Component getTableCellEditorComponent(JTable table, Object value, 
																								 boolean isSelected, 
																								 int row, int column) {
			if (value == null) {
				pMeasuredValue.setValue(null);
			}
			else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue) value);
			}
			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
  			return pMeasuredValue.getValue();
		}
	};

	/**
	 * Shows a label and a "..." button. Only the button's dialog changes the value; otherwise
	 * getCellEditorValue returns the unchanged list.
	 */
	class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		
		private JPanel panel;  
		private JLabel label; 
		private JButton button;
		Object value = null;
		private Class type = null;
		Object instanceValue = null;

		ArrayValueCellEditor() {
			initForm();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, 
																									boolean isSelected, 
																									int row, int column) {
			// Any non-null value is passed on unchanged, so the label shows the joined text from
			// getValueAt.
			setValue(value instanceof Object ? (Object) value : null);
			// The label shows the display text, while the edited value stays the current list.
			this.value = instanceValue;
			return panel;
		}

		private void setType(Class type) {
			this.type = type;
		}

		private void setValue(Object value) {
			this.value = value;
			label.setText(value != null ? value.toString() : "");
		}

	    public void setInstanceValue(Object o) {
		    instanceValue = o;
	    }

		public Object getCellEditorValue() {
			return value;
		}

   	/**
   	 * String, Float, Long, Calendar and MeasuredValue elements are edited in DlgArrayInput; every
   	 * other type opens DlgKeyedSelector in multi-select mode. Both dialogs are seeded with the
   	 * current list. Confirming stores the result and stops editing, and the dialog is disposed in
   	 * either case.
   	 */
   	public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			 if (source instanceof JButton) { 
		        if (type == String.class || type == Float.class || type == Long.class || type == Calendar.class || type == MeasuredValue.class) {
                  DlgArrayInput dlg = new DlgArrayInput((JButton)source, type, instanceValue);
						if (dlg.showDialog()) {
							setValue(dlg.getResultList());
							stopCellEditing();
						}
						dlg.dispose();
					}
               else {
                  DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) source, type, instanceValue);
                  dlg.setMultiSelect(true);
                  if (dlg.showDialog()) {
                     setValue(Utility.toList(dlg.getResults()));
                     stopCellEditing();
                  }
                  dlg.dispose();
               }
            }
		}

		private void initForm() {
			label = new JLabel();
			button = new JButton("..."); 
			// Zero insets keep the button narrow inside the 22-pixel row.
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

	};
}
