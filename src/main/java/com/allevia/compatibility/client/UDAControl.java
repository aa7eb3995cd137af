package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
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
import java.lang.reflect.Method;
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

/**
 * User Defined Collection control that allows the viewing (and optionally editing) of a UDA
 * collection.
 */
class UDAControl extends JPanel {
	/** The object for which we are viewing/editing UDAs */
	Keyed object = null;

	/** Button for resetting the UDA collection to default values */
	JButton btnReset = new JButton();

	/** The selected row in the table */
	int selectedRow = -1;

	/** The table that holds the values */
	JTable table = new UDAValueTable();

	/**
	 * Constructs a new UDAControl
	 */
	public UDAControl() {
		// The default constructor is the only one; the object to edit arrives later through
		// setObject, so the table starts with its default model.
		super();
		initForm();
	}

	/**
	 * Set the object for which this control views and edits UDAs
	 * 
	 * @param obj the object
	 */
	public void setObject(Object obj) {
		// The UDA and keys are read before the cast so that a null or non-UDA object still goes
		// through ClientUtility; the cast on the next line throws ClassCastException if obj is not
		// Keyed.
		UDAInstance uda = ClientUtility.getUDA(obj);
		String[] keys = ClientUtility.getUDAKeys(obj);
		this.object = (Keyed) obj;
		// When the object has no UDA instance the table gets an empty model, so no rows of an
		// earlier object stay editable.
		if (uda != null) {
			table.setModel(new TableModelAdapter(keys, uda));
		} else {
			table.setModel(new TableModelAdapter(new String[0], null));
		}
	}

	/**
	 * Retrieves a list of objects of the specified type
	 * 
	 * @param cls the type of object to search for
	 * @return a list of objects of the requested cls or an empty list if an exception occurs
	 */
	private List fetch(Class cls) {
		try {
			Filter filter = null;
			// Requires setObject to have run first; with no object set this line throws
			// NullPointerException, which the catch below turns into an empty list.
			ObjectManager manager = object.getServerImpl().getObjectManager(cls);
			List objects = manager.getCachedObjects();
			// Cached objects are used as they are, except when the cache is empty or the class is
			// UnitOfMeasure, which is always queried from the server.
			if (objects.isEmpty() || cls == UnitOfMeasure.class) {
				filter = FilterSupport.createFilter(cls, object.getServerImpl());
				// A query returns at most 100 rows, so a longer list in the combo box is cut off
				// at 100 entries.
				filter.setMaxRows(100);
				objects = manager.getObjects(filter);
			}
			return objects;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "fetch(" + cls.getName() + ")");
		}
		// Reached only after an exception has been logged; callers get an empty list rather than
		// null.
		return new Vector();
	}

	/**
	 * Filters the objects in the specified list
	 * 
	 * @param list the list to filter
	 * @return the filtered list
	 */
	private List filter(List list) {
		List result = new Vector();
		// A null list yields an empty result rather than an exception.
		if (list != null) {
			ListIterator i = list.listIterator();
			while (i.hasNext()) {
				Object obj = i.next();
				if (isValid(obj)) {
					result.add(obj);
				}
			}
		}
		return result;
	}

	/**
	 * Determines if an object should be filtered
	 * 
	 * @param obj the object to check
	 * @return <code>true</code> if the object should be kept (not filtered out)
	 */
	private boolean isValid(Object obj) {
		// Objects that are still new (not yet saved) are dropped so they cannot be picked as a UDA
		// value; any non-AbstractClient object is kept.
		if (obj instanceof AbstractClient && ((AbstractClient) obj).isNew()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns an array of objects that meet the specified class
	 * 
	 * @param cls the specific class to filter/query for
	 * @return the sorted available objects, preceded by a <code>null</code> entry
	 */
	protected Object[] getAvailable(Class cls) {
		// Objects are filtered before sorting, so unsaved objects never reach the combo box.
		Object[] array = Utility.toArray(filter(fetch(cls)));
		// The leading null entry lets the user clear an object value. For example, two sorted
		// objects A and B give the array {null, A, B}.
		return Utility.add(new Object[] {null}, Utility.sort(array));
	}

	/**
	 * Creates and initializes the user interface components
	 */
	private void initForm() {
		table.setRowHeight(22);

		// Ends an edit in progress when the table loses focus, so a value typed in and followed by
		// a click on Reset or elsewhere is still passed to setValueAt.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		//Enable row selection
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection gesture is handled, so selectedRow is
				// updated once per gesture.
				if (!e.getValueIsAdjusting()) {
					ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
					// An empty selection resets selectedRow and disables the Reset button.
					if (!selectionModel.isSelectionEmpty()) {
						//Enable and select row if required
						btnReset.setEnabled(true);
						selectedRow = selectionModel.getMinSelectionIndex();
					} else {
						btnReset.setEnabled(false);
						selectedRow = -1;
					}
				}
			}
		});

		// This layout and scroll pane are replaced by the BorderLayout(11, 0) layout set further
		// down; under BorderLayout only the last component added to CENTER is shown.
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);

		//Configure Reset button
		btnReset.setText("Reset");
		btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				doReset();
			}
		});
		// Reset stays disabled until a row is selected, which keeps doReset from acting on a stale
		// row.
		btnReset.setEnabled(false);
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new BoxLayout(pnlButton, BoxLayout.Y_AXIS));
		pnlButton.add(btnReset);

		//Position the components
		setLayout(new BorderLayout(11, 0));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(pnlButton, BorderLayout.EAST);

		//Add an empty border
		setBorder(UIConstants.dialogBorder);
	}

	/**
	 * Reset the data of the selected row to its default value
	 */
	private void doReset() {
		//Reset the current selected row to its default value
		if (selectedRow < 0)
			return;
		else {
			// Column 0 holds the UDA key for the row, so the key is read from the model rather
			// than from the view.
			String udaKey = (String) table.getModel().getValueAt(selectedRow, 0);
			table.getModel().getValueAt(selectedRow, 1);
			// The cast assumes the model was installed by setObject; the table's default model
			// would throw ClassCastException here.
			UDAInstance uda = ((TableModelAdapter) table.getModel()).uda;
			if (uda == null)
				return;
			// Throws NullPointerException if the definition has no item with this key; the try
			// below does not cover this line.
			UDADefinitionItem item = uda.getUDADefinition().getItem(udaKey);
			try {
				// Writes the definition's default value straight into the UDA instance; a failure
				// is only logged and the selection is still cleared.
				uda.setUDA(item.getDefaultValue(), udaKey);
			} catch (Exception e) {
				EventLog.logException(e, this, "doReset()");
			}

			//Clear the selection and disable the Reset button
			table.clearSelection();
			btnReset.setEnabled(false);
		}
	}

	/**
	 * Adapter for the table
	 */
	class TableModelAdapter extends AbstractTableModel {
		/** The keys in this collection */
		String[] keys;

		/** The collection which provides data for the table */
		UDAInstance uda;

		/**
		 * Constructs a new TableModelAdapter with the specified UDA
		 * 
		 * @param keys the UDA keys
		 * @param uda the UDA instance to provide data for the table
		 */
		TableModelAdapter(String[] keys, UDAInstance uda) {
			// Row order follows the keys array; row n always shows keys[n].
			this.keys = keys;
			this.uda = uda;
		}

		/**
		 * Returns the tool tip text for the specified row/column
		 * 
		 * @param row the row
		 * @param column the column
		 * @return the tool tip text for the specified cell
		 */
		String getToolTipText(int row, int column) {
			Object obj = null;
			if (column == 1) {
				Class cls = getType(row);
				// For object-typed UDAs the tooltip shows the subtype name, since the Object class
				// name itself tells the user nothing.
				if (cls == Object.class) {
					cls = getSubType(row);
				}
				obj = Utility.stripClassName(cls.getName());
			} else {
				obj = uda.getDescription(keys[row]);
			}
			// Falls back to the key when there is no description, so every cell has a tooltip.
			return obj == null ? keys[row] : obj.toString();
		}

		/**
		 * Returns the definition associated with the specified row.
		 * 
		 * @param row the row
		 * @return the Keyed definition or null if one does not exist
		 */
		Keyed getDefinition(int row) {
			return uda.getDefinition(keys[row]);
		}

		/**
		 * Returns the subclass (if any) on an object
		 * 
		 * @param row the row to return the subclass from
		 * @return the subclass for the specified object type
		 */
		Class getSubType(int row) {
			return uda.getSubType(keys[row]);
		}

		/**
		 * Returns <code>true</code> if the provided key has list support enabled, otherwise returns
		 * <code>false</code>.
		 * 
		 * @param row the key of the UDA to check.
		 * @return <code>true</code> if list support is enabled.
		 */
		boolean isListSupport(int row) {
			return uda.isListSupport(keys[row]);
		}

		/**
		 * Returns the UDA value
		 * 
		 * @param row the row to return the instance from
		 * @return the instance value
		 */
		Object getInstanceValue(int row) throws AlleviaException {
			return uda.getUDA(keys[row]);
		}

		/**
		 * Returns the data type
		 * 
		 * @param row the row to return the specified data type from
		 * @return the data type
		 */
		Class getType(int row) {
			return uda.getType(keys[row]);
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {
			// The Name column is never editable.
			if (column == 0) {
				return false;
			}

			try {
				// Object-typed UDAs whose subtype is an RT class are read-only; if the type lookup
				// fails the cell is treated as read-only.
				if (uda.getType(keys[row]) == Object.class) {
					if (RTUdaSupport.isRTClass(uda.getSubType(keys[row]))) {
						return false;
					}
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getValueAt(" + row + ", " + column + ")");
				return false;
			}

			return true;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			// Column 0 is the key (Name) and column 1 the value (Value); every other method
			// assumes this layout.
			return 2;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Value";
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return keys.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return keys[row];
			} else {
				Object result = null;
				try {
					result = uda.getUDA(keys[row]);
					// Lists are shown as comma-separated text and Calendars as Dates, which the
					// default JTable renderers can display.
					if (result instanceof List) {
						result = toString((List) result);
					} else if (result instanceof Calendar) {
						result = ((Calendar) result).getTime();
					}
				} catch (Exception ex) {
					EventLog.logException(ex, this, "getValueAt(" + row + ", " + column + ")");
					// A value that fails to load is shown as an empty cell, and the error is
					// logged.
					result = null;
				}
				return result;
			}
		}

		/**
		 * Returns the list contents as a string without the enclosing brackets
		 * 
		 * @param list is the list to return the string representation of
		 * @return the string representation of a specific list
		 */
		public String toString(List list) {
			if (list != null) {
				// Removes the first and last characters of List.toString, i.e. the brackets. For
				// example "[a, b]" becomes "a, b".
				return list.toString().substring(1, list.toString().length() - 1);
			}
			return null;
		}

		/**
		 * Updates a value in the table (cell editing)
		 * 
		 * @param value the value to assign to the specified row/column
		 * @param row the row containing the value to update
		 * @param column the column containing the value to update
		 */
		public void setValueAt(Object value, int row, int column) {
			try {
				// The value goes to the UDA without conversion; a rejected value is logged and the
				// cell keeps its old value.
				uda.setUDA(value, keys[row]);
			} catch (Exception ex) {
				EventLog.logException(ex, this, "setValueAt(..., " + row + ", " + column + ")");
			}
		}

		/**
		 * Return the UDA Instance referenced by this Table Model.
		 * 
		 * @return the UDA Instance referenced by this Table Model.
		 */
		public UDAInstance getUDAInstance() {
			return uda;
		}
	}

	/**
	 * Cell editor that uses an ATRowSelectorPanel to assign a value to a row.
	 */
	class ATRowCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		/** The object assigned to this row (if any) */
		Keyed object = null;

		/** The ATRowDef name to use to filter the table */
		String atdef = null;

		/** The panel which integrates the controls below */
		private JPanel panel;

		/** Displays the name of the object */
		private JLabel label;

		/** Invokes a method to resolve the value */
		private JButton button;

		/**
		 * Constructs a new ATRowCellEditor
		 */
		ATRowCellEditor() {
			super();
			initForm();
		}

		/**
		 * Sets the ATRowDef name to use to filter the table
		 * 
		 * @param atdef the ATRowDef name to use
		 */
		private void setDefinition(String atdef) {
			this.atdef = atdef;
		}

		/**
		 * Assigns the specified object to this row.
		 * 
		 * @param obj the object to assign to the row
		 */
		private void setObject(Keyed obj) {
			object = obj;
			label.setText(obj != null ? obj.toString() : "");
		}

		/**
		 * Returns the component used to edit the object
		 * 
		 * @return the component to use as the editor
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		                                             int row, int column) {
			// Any non-Keyed value, including null, shows an empty label and gives null if editing
			// stops unchanged.
			setObject(value instanceof Keyed ? (Keyed) value : null);
			return panel;
		}

		/**
		 * Returns the value that this editor represents. This method is called when the edit is
		 * actually performed.
		 * 
		 * @return the value of the edited object
		 */
		public Object getCellEditorValue() {
			return object;
		}

		/**
		 * Invokes a selector dialog to resolve the value
		 * 
		 * @param ev the event object associated with this method call.
		 */
		@SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent ev) {
			Object source = ev.getSource();
			if (source instanceof JButton) {
				try {
					// Create the list of previously selected objects
					List selectedList = new Vector();
					// Only an existing ATRow is passed to the dialog as already selected.
					if (object instanceof ATRow) {
						selectedList.add(object);
					}
					// The selector is loaded by name through reflection, so this class has no
					// compile-time dependency on it; if it is missing, the Throwable is caught and
					// logged.
					Class dlgClass = Class.forName("com.allevia.compatibility.buildtime.ATRowSelectorPanel");
					Method method = dlgClass.getMethod("showDialog", new Class[] {Component.class,
					                                                             String.class,
					                                                             ServerImpl.class,
					                                                             String.class, List.class});
					// showDialog is called as a static method, hence the null target.
					Object result = method.invoke(null, new Object[] {source,
                                                                      "Select ATRow",
                                                                      ServerImpl.getDefaultServer(),
                                                                      atdef, selectedList});
					Keyed newObject = (Keyed) result;
					// Cancelling the dialog (null result) keeps the current value, but editing is
					// still stopped.
					if (newObject != null) {
						setObject(newObject);
					}

					// Tell the editor that editing is stopped and cleanup
					stopCellEditing();
				} catch (Throwable t) {
					EventLog.logException(t, this, "actionPerformed");
				}
			}
		}

		/**
		 * Creates and initializes the user interface components
		 */
		private void initForm() {
			label = new JLabel();
			button = new JButton("...");
			// Zero margins keep the "..." button narrow enough to fit inside the table row.
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}
	}

	/**
	 * Cell editor that invokes a dialog to assign an array of values to a row.
	 */
	class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor,
	                                                                ActionListener {
		/** The value assigned to this row (if any) */
		Object value = null;

		/** The data type of the values in this array */
		private Class type = null;

		/** The current list of values. */
		Object instanceValue = null;

		/** The panel which integrates the controls below */
		private JPanel panel;

		/** Displays the value of the assigned value(s) */
		private JLabel label;

		/** Invokes a method to resolve the value */
		private JButton button;

		/**
		 * Constructs a new ArrayValueCellEditor
		 */
		ArrayValueCellEditor() {
			super();
			initForm();
		}

		/**
		 * Returns the component used to edit the object
		 * 
		 * @return the component to use as the editor
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		                                             int row, int column) {
			// This test is true for every non-null value, so it only maps null to null.
			setValue(value instanceof Object ? value : null);
			// The label shows the display text, while the edited value stays the current list.
			this.value = instanceValue;
			return panel;
		}

		/**
		 * Sets the type of the values in this array
		 * 
		 * @param cls the data type for the values of the array
		 */
		private void setType(Class cls) {
			this.type = cls;
		}

		/**
		 * Assigns the specified value(s) to this row.
		 * 
		 * @param value the values to assign to the row
		 */
		private void setValue(Object value) {
			this.value = value;
			label.setText(value != null ? value.toString() : "");
		}

		/**
		 * Sets the current list of values.
		 * 
		 * @param instanceValue the current list of values.
		 */
		public void setInstanceValue(Object instanceValue) {
			this.instanceValue = instanceValue;
		}

		/**
		 * Returns the value(s) that this editor represents. This method is called when the edit is
		 * actually performed.
		 * 
		 * @return the value(s) of the edited object
		 */
		public Object getCellEditorValue() {
			return value;
		}

		/**
		 * Invokes a dialog to resolve the value(s)
		 * 
		 * @param ev the event object associated with this method call.
		 */
		public void actionPerformed(ActionEvent ev) {
			Object source = ev.getSource();
			if (source instanceof JButton) {
				// Simple value types are edited in DlgArrayInput; every other type is treated as
				// keyed objects and picked from DlgKeyedSelector.
				if (type == String.class || type == Float.class || type == Long.class
				    || type == Calendar.class || type == MeasuredValue.class
				    || type == UoMConversion.class) {
					{
						DlgArrayInput dlg = null;
						// Only UoM conversions need the server to build their dialog.
						if (type == UoMConversion.class) {
							dlg = new DlgArrayInput((JButton) source, type, instanceValue,
							        ServerImpl.getDefaultServer());
						} else {
							dlg = new DlgArrayInput((JButton) source, type, instanceValue);
						}
						// Editing stops only on confirm; on cancel the editor stays open with its
						// old value.
						if (dlg.showDialog()) {
							setValue(dlg.getResultList());
							stopCellEditing();
						}
						// The dialog is disposed whether or not it was confirmed.
						dlg.dispose();
					}
				} else {
					DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) source, type,
					        instanceValue);
					dlg.setMultiSelect(true);
					if (dlg.showDialog()) {
						Object result = dlg.getResults();
						// The selector results are turned into a List so that the UDA receives the
						// same shape as DlgArrayInput results.
						setValue(Utility.toList(result));
						stopCellEditing();
					}
					dlg.dispose();
				}
			}
		}

		/**
		 * Creates and initializes the user interface components
		 */
		private void initForm() {
			label = new JLabel();
			button = new JButton("...");
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}
	}

	/**
	 * Cell editor that displays a simple UI to obtain a UoM conversion value
	 */
	class UoMConversionCellEditor extends AbstractCellEditor implements TableCellEditor {
		/** The panel to display for input */
		private UoMConversionControl pUoMConversion;

		/**
		 * Creates and initializes the user interface components
		 */
		UoMConversionCellEditor() {
			// Depends on the enclosing control's object being set; building this editor before
			// setObject throws NullPointerException.
			pUoMConversion = new UoMConversionControl(object.getServerImpl());
		}

		/**
		 * Returns the panel containing the editor controls
		 * 
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		                                             int row, int column) {
			if (value == null) {
				pUoMConversion.setValue(null);
			} else if (value instanceof UoMConversion) {
				// Values of any other type leave the previous panel contents unchanged.
				pUoMConversion.setValue((UoMConversion) value);
			}
			return pUoMConversion;
		}

		/**
		 * Returns the value of the editor
		 * 
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return pUoMConversion.getValue();
		}
	}

	/**
	 * Cell editor that displays a simple UI to obtain a measured value
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		/** The panel to display for input */
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		/**
		 * Returns the panel containing the editor controls
		 * 
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		                                             int row, int column) {
			if (value == null) {
				pMeasuredValue.setValue(null);
			} else if (value instanceof MeasuredValue) {
				// Values of any other type leave the previous panel contents unchanged.
				pMeasuredValue.setValue((MeasuredValue) value);
			}
			return pMeasuredValue;
		}

		/**
		 * Returns the value of the editor
		 * 
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
	}

	/**
	 * Cell editor that displays a simple UI to obtain a calendar/date value
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
		/** The date chooser used for input */
		private JDateChooser dateChooser = new JDateChooser();

		/**
		 * Creates and initializes the calendar editor
		 */
		CalendarCellEditor() {
			// Shows a "none" option so the user can clear a date.
			dateChooser.setShowNone(true);
			// Date picker style
			dateChooser.setStyle(1);
		}

		/**
		 * Returns the panel containing the editor controls
		 * 
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		                                             int row, int column) {
			// Time values are checked before Date, and any other type leaves the previous date in
			// the chooser.
			if (value == null) {
				dateChooser.setValue(null);
			} else if (value instanceof Time) {
				dateChooser.setValue(((Time) value).getCalendar());
			} else if (value instanceof Date) {
				dateChooser.setDate((Date) value);
			}
			return dateChooser;
		}

		/**
		 * Returns the value of the editor
		 * 
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return dateChooser.getValue();
		}
	}

	/**
	 * Table that provides appropriate editors for the data represented by each row
	 */
	class UDAValueTable extends JTable {
		/** The cell editor for calendar values */
		CalendarCellEditor edCalendar;

		/** The cell editor for measured values */
		MeasuredValueCellEditor edMeasuredValue;

		/** The cell editor for UoMConversion values */
		UoMConversionCellEditor edUoMConversion;

		/** The cell editor for objects */
		DefaultCellEditor edObject;

		/** The combo box associated with the object editor */
		JComboBox cbObjects;

		/** The UI for editing arrays of values */
		ArrayValueCellEditor edArrayValue;

		/** The UI for selecting ATRows */
		ATRowCellEditor edATRow;

		/**
		 * Returns the cell editor to use when editing an array of values
		 * 
		 * @return the cell editor used to work with arrays of values
		 * @param cls the subclass to use (if it's an object type)
		 * @param instanceValue the current list of values.
		 */
		private ArrayValueCellEditor getArrayValueCellEditor(Class cls, Object instanceValue) {
			// Editors are created lazily and reused; type and current values are set again on
			// every request because one instance serves all array rows.
			if (edArrayValue == null) {
				edArrayValue = new ArrayValueCellEditor();
			}
			edArrayValue.setType(cls);
			edArrayValue.setInstanceValue(instanceValue);
			return edArrayValue;
		}

		/**
		 * Returns the cell editor to use when editing a calendar value
		 * 
		 * @return the calendar value editor
		 */
		private TableCellEditor getCalendarEditor() {
			if (edCalendar == null) {
				edCalendar = new CalendarCellEditor();
			}
			return edCalendar;
		}

		/**
		 * Returns the cell editor to use for measured values
		 * 
		 * @return the cell editor to use for measured values
		 */
		private TableCellEditor getMeasuredValueEditor() {
			if (edMeasuredValue == null) {
				edMeasuredValue = new MeasuredValueCellEditor();
			}
			return edMeasuredValue;
		}

		/**
		 * Returns the cell editor to use for UoM conversion values
		 * 
		 * @return the cell editor to use for UoM conversion values
		 */
		private TableCellEditor getUoMConversionCellEditor() {
			if (edUoMConversion == null) {
				edUoMConversion = new UoMConversionCellEditor();
			}
			return edUoMConversion;
		}

		/**
		 * Returns the cell editor to use when editing objects
		 * 
		 * @return the cell editor for class types
		 */
		private TableCellEditor getObjectEditor(Class cls) {
			// One combo box is shared by all object rows, and its model is rebuilt from a fresh
			// fetch on every edit.
			if (edObject == null) {
				cbObjects = new JComboBox();
				edObject = new DefaultCellEditor(cbObjects);
			}
			cbObjects.setModel(new DefaultComboBoxModel(UDAControl.this.getAvailable(cls)));
			return edObject;
		}

		/**
		 * Returns the cell editor to use when editing ATRows
		 * 
		 * @return the cell editor to use when editing ATRows
		 */
		private TableCellEditor getObjectEditor(String atdefName) {
			if (edATRow == null) {
				edATRow = new ATRowCellEditor();
			}
			// A null definition name keeps the filter from the previous ATRow edit.
			if (atdefName != null) {
				edATRow.setDefinition(atdefName);
			}
			return edATRow;
		}

		/**
		 * Returns the cell renderer to use for the specified row/column
		 * 
		 * @param row the row
		 * @param column the column
		 * @return the cell renderer for the specified cell
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			TableCellRenderer renderer = super.getCellRenderer(row, column);
			// Sets the table tooltip to the cell being rendered, since JTable has no per-cell
			// tooltip in this setup; requires a TableModelAdapter model.
			setToolTipText(((TableModelAdapter) getModel()).getToolTipText(row, column));
			return renderer;
		}

		/**
		 * Returns the cell editor based on the type of value
		 * 
		 * @param row the row
		 * @param column the column
		 * @return the cell editor for the specified row/column
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (getModel() instanceof TableModelAdapter) {
				TableModelAdapter model = (TableModelAdapter) getModel();
				Class cls = model.getType(row);

				// Check if the item uses list support.
				if (model.isListSupport(row)) {

					Object instanceValue;
					try {
						instanceValue = model.getInstanceValue(row);
					} catch (AlleviaException de) {
						instanceValue = null;
					}
					if (cls == MeasuredValue.class) {
						return getArrayValueCellEditor(MeasuredValue.class, instanceValue);
					} else if (cls == UoMConversion.class) {
						return getArrayValueCellEditor(UoMConversion.class, instanceValue);
					} else if (cls == Object.class) {
						// For object lists the subtype is passed as the element type, so the array
						// editor shows the keyed selector.
						return getArrayValueCellEditor(model.getSubType(row), instanceValue);
					} else {
						return getArrayValueCellEditor(cls, instanceValue);
					}
				} else if (cls == Calendar.class) {
					return getCalendarEditor();
				} else if (cls == MeasuredValue.class) {
					return getMeasuredValueEditor();
				} else if (cls == UoMConversion.class) {
					return getUoMConversionCellEditor();
				} else if (cls == Object.class) {
					cls = model.getSubType(row);
					// ATRow-typed UDAs use the selector dialog, filtered by the definition name,
					// instead of the combo box.
					if (cls == ATRow.class || cls == ParentATRow.class) {
						Keyed def = model.getDefinition(row);
						return getObjectEditor(def != null ? def.getName() : null);
					} else {
						return getObjectEditor(cls);
					}
				}
			}
			// Other types (for example String or numbers) fall back to JTable's class-based
			// default editors.
			return super.getCellEditor(row, column);
		}
	}
}
