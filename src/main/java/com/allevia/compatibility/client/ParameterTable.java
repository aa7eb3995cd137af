/*
 * A JTable for parameter objects that picks each cell's editor and renderer from the property
 * descriptor its ParameterControl.TableModelAdapter model reports. Most property editors are
 * created on first use and then shared by every row. Dropdowns and selector dialogs fill their
 * data from the default server's DCS, list, locale and route managers. Number editors turn the
 * edited text into Short, Integer, Long or BigDecimal through one shared locale NumberFormat. Step
 * lists are shown as "parent [step, ...]" groups both in the renderer and in the step editor's
 * label.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.controls.DlgLocale;
import com.allevia.plantops.property.editor.ListPropertyEditor;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ParameterTable extends JTable 
{
	/**
	 * Choices offered by the enum combo for the decimalScale property, from zero to nine.
	 */
	static final Integer[] DECIMAL_SCALE_VALUES = new Integer[] { new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9) };

	BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
	ShortCellEditor shortCellEditor = new ShortCellEditor();
	IntCellEditor intCellEditor = new IntCellEditor();
	LongCellEditor longCellEditor = new LongCellEditor();
	LocaleCellEditor localeCellEditor = new LocaleCellEditor(this, java.util.Locale.getDefault());
	DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();
	DefaultTableCellRenderer stepCellRenderer;
	/**
	 * Shared by every NumberCellEditor's JFormattedTextField and by their parsing;
	 * BigDecimalCellEditor clones it before changing its parse mode so this instance stays
	 * unchanged.
	 */
	NumberFormat formatter = NumberFormat.getNumberInstance(); 

	CalendarCellEditor tceCalendar;
	StepListCellEditor tceSteps;
	KeyedCellEditor tceObject;
	DefaultCellEditor tceEnumValues;
	JComboBox cbEnumValues;
	MeasuredValueCellEditor tceMeasuredValue;
	DefaultCellEditor tceListValues;
	JComboBox cbListValues;

	/**
	 * Registers the number and Locale editors by column class; getCellEditor falls back to these
	 * through super when no property-specific case matches.
	 */
	public ParameterTable() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setRowHeight(22);
		// Makes the table end the current edit when focus leaves it, so a typed value is not left
		// pending.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		setDefaultEditor(short.class, shortCellEditor);
		setDefaultRenderer(short.class, defaultCellRenderer);

		setDefaultEditor(int.class, intCellEditor);
		setDefaultRenderer(int.class, defaultCellRenderer);

		setDefaultEditor(long.class, longCellEditor);
		setDefaultRenderer(long.class, defaultCellRenderer);
		
		setDefaultEditor(BigDecimal.class, bigDecimalCellEditor);
		setDefaultRenderer(BigDecimal.class, defaultCellRenderer);

		setDefaultEditor(java.util.Locale.class, localeCellEditor);
		setDefaultRenderer(java.util.Locale.class, defaultCellRenderer);
	}

	private boolean isProperty(PropertyDescriptor prop, String name) {
		return name.equals(prop.getName());
	}

	private TableCellEditor getCalendarEditor() {
		if (tceCalendar == null)
			tceCalendar = new CalendarCellEditor();

		return tceCalendar;
	}

	/**
	 * One combo and editor serve every enum cell; its model is replaced on each call so the list
	 * matches the cell being edited.
	 */
	private TableCellEditor getEnumEditor(Object[] values) {
		if (tceEnumValues == null) {
			cbEnumValues = new JComboBox();
			tceEnumValues = new DefaultCellEditor(cbEnumValues);
		}
		cbEnumValues.setModel(new DefaultComboBoxModel(values));
		return tceEnumValues;
	}

	/**
	 * The combo is editable, so text not in the list can be entered; a null array gives an empty
	 * list.
	 */
	private TableCellEditor getListEditor(Object[] values) {
		if (tceListValues == null) {
			cbListValues = new JComboBox();
			cbListValues.setEditable(true);
			tceListValues = new DefaultCellEditor(cbListValues);
		}
		cbListValues.setModel(values != null ? new DefaultComboBoxModel(values) : new DefaultComboBoxModel());
		return tceListValues;
	}

	private TableCellEditor getStepsEditor() {
		if (tceSteps == null)
			tceSteps = new StepListCellEditor();

		return tceSteps;
	}

	private TableCellEditor getMeasuredValueEditor() {
		if (tceMeasuredValue == null)
			tceMeasuredValue = new MeasuredValueCellEditor();

		return tceMeasuredValue;
	}

	/**
	 * The type is reset on every call, so the selector dialog opened from the editor searches for
	 * the class of the cell being edited.
	 */
	private TableCellEditor getObjectEditor(Class type) {
		if (tceObject == null)
			tceObject = new KeyedCellEditor();

		tceObject.setType(type);

		return tceObject;
	}

	/**
	 * Asks the DCS manager for the dcs_name attribute of the objects the filter selects, then
	 * sorts them and converts them to a String array; a failure is dispatched to the event log.
	 */
	protected String[] getDcsNames() {
		Vector v = null;
		try {
			v = ServerImpl.getDefaultServer().getDcsManager().getObjectAttributes(new String[] { "DCS.dcs_name" }, new DataCollectionSetFilter(ServerImpl.getDefaultServer()));
		} catch (Exception ex) {
			EventLog.dispatchException(ex, this, "getDcsNames()");
		}

		return (String[]) Utility.toArray(String.class, Utility.sort(v));
	}

	/**
	 * Returns null when the named list does not exist or the lookup fails; getListEditor turns
	 * that null into an empty combo.
	 */
	protected String[] getListValues(String listName) {
		String[] retVal = null;

		try {
			DsList list = (DsList) ServerImpl.getDefaultServer().getListManager().getObject(listName);
			if (list != null) {
				retVal = (String[]) Utility.toArray(String.class, list.getValues());
				if (retVal != null)
					Arrays.sort(retVal);
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getListValues(" + listName + ")");
		}

		return retVal;
	}

	/**
	 * Groups the steps by parent and renders them as "parent [step, step], ...".
	 */
	private String format(List ol) {
		// Buckets the steps by getParent(); a parent P with steps A and B becomes "P [A, B]", and
		// groups are joined with ", ".
		Hashtable groups = new Hashtable();
		for (ListIterator li = ol.listIterator(); li.hasNext();) {
			Step ds = (Step) li.next();
			List v = (List) groups.get(ds.getParent());
			if (v == null) {
				v = new Vector();
				groups.put(ds.getParent(), v);
			}
			v.add(ds);
		}

		StringBuffer sb = new StringBuffer();

		for (ListIterator li = Utility.sort(Utility.toList(groups.keys())).listIterator(); li.hasNext();) {
			Object k = li.next();
			sb.append(k.toString() + " ");

			StringBuffer sb1 = new StringBuffer();
			for (ListIterator li1 = Utility.sort((List) groups.get(k)).listIterator(); li1.hasNext();)
			{					
				sb1.append(li1.next().toString() + ", ");				
			}

			// Each group holds at least one step, so sb1 is never empty and cutting two characters
			// removes only the trailing ", ".
			sb.append("[" + sb1.substring(0, sb1.length() - 2) + "], ");	
		}

		// An empty list leaves sb empty, and without this check the substring below would get an
		// end index of -2.
		if (sb.length() == 0)
			return "";

		return sb.substring(0, sb.length() - 2);
	}

	/**
	 * Type code 9 "value" cells reuse the Boolean renderer, and "steps" cells get a renderer that
	 * formats a List value; every other cell uses JTable's class-based choice.
	 */
	public TableCellRenderer getCellRenderer(int r, int c) {
		if (getModel() instanceof ParameterControl.TableModelAdapter) {
			ParameterControl.TableModelAdapter tableModel = (ParameterControl.TableModelAdapter) getModel();
			PropertyDescriptor pd = tableModel.getPropertyDescriptor(r, c);

			if (pd != null) {
				if (isProperty(pd, "value")) {
					Parameter parameter = (Parameter)tableModel.getObject(r, c);

					switch (parameter.getType()) {
					case 9: {
						return this.getDefaultRenderer(Boolean.class);
					}
					}
				} else if (isProperty(pd, "steps")) {
					// Created once on first use and reused for every steps cell.
					if (stepCellRenderer == null)
						stepCellRenderer = new DefaultTableCellRenderer() {
						protected void setValue(Object value) {
							if (value instanceof List)
								super.setValue(format((List) value));
							else
								super.setValue(value);
						}
					};

					return stepCellRenderer;
				}
			}
		}

		return super.getCellRenderer(r, c);
	}

	/**
	 * Checked in order: dcsName, decimalScale, steps, then value by parameter type, then any
	 * property whose editor class is ListPropertyEditor. A value type without a case, or any other
	 * cell, falls through to JTable's editor for the column class.
	 */
	public TableCellEditor getCellEditor(int r, int c) {
		if (getModel() instanceof ParameterControl.TableModelAdapter) {
			ParameterControl.TableModelAdapter tableModel = (ParameterControl.TableModelAdapter) getModel();
			PropertyDescriptor pd = tableModel.getPropertyDescriptor(r, c);

			if (pd != null) {
				// The null entry placed with the DCS names lets the user clear the cell.
				if (isProperty(pd, "dcsName"))
					return getEnumEditor(Utility.add(new Object[] { null }, getDcsNames()));
				else if (isProperty(pd, "decimalScale"))
					return getEnumEditor(DECIMAL_SCALE_VALUES);
				else if (isProperty(pd, "steps"))
					return getStepsEditor();
				else if (isProperty(pd, "value")) {
					Parameter parameter = (Parameter)tableModel.getObject(r, c);

					// parameter type codes
					switch (parameter.getType()) {
					case IDataTypes.TYPE_LONG: {
						// Long.TYPE is long.class, so this returns the longCellEditor registered
						// in the constructor.
						return getDefaultEditor(Long.TYPE);
					}
					case IDataTypes.TYPE_DECIMAL: {
						return getDefaultEditor(BigDecimal.class);
					}
					case IDataTypes.TYPE_DATETIME: {
						return getCalendarEditor();
					}
					case IDataTypes.TYPE_OBJECT: {
						// The parameter's object type is turned into a Class so the selector
						// dialog knows what to list.
						return getObjectEditor(ClassUtility.toClass(parameter.getObjectType()));
					}
					case 9: {
						// JTable registers a check-box editor for Boolean.class by default.
						return getDefaultEditor(Boolean.class);
					}
					case IDataTypes.TYPE_MEASUREDVALUE: {
						return getMeasuredValueEditor();
					}
					}
				} else if (pd.getPropertyEditorClass() == ListPropertyEditor.class)
					return getListEditor(getListValues((String) pd.getValue("enumerationList")));
			}
		}

		return super.getCellEditor(r, c);
	}

	/**
	 * Wraps a single MeasuredValueControl that is reused for every edit; the committed value is
	 * whatever the control holds.
	 */
	class MeasuredValueCellEditor
		extends AbstractCellEditor
		implements TableCellEditor {
		private MeasuredValueControl pMeasuredValue;

		public MeasuredValueCellEditor() {
			pMeasuredValue = new MeasuredValueControl();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value == null)
				pMeasuredValue.setValue(null);
			else if (value instanceof MeasuredValue)
				pMeasuredValue.setValue((MeasuredValue) value);

			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
	}

	/**
	 * Shows a button with the current locale's text, and clicking it opens the locale dialog.
	 */
	class LocaleCellEditor
		extends AbstractCellEditor
		implements TableCellEditor, ActionListener {
		private JButton btnSelectLocale = new JButton("Choose language");
		private java.util.Locale locale = null;
		private final java.util.Locale defaultLocale;
		private final Frame ancestor;

		public LocaleCellEditor(Component ca, java.util.Locale l) {
			super();
			this.locale = l;
			this.defaultLocale = l;
			ancestor = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,ca);
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent arg0) {
			// A cancelled dialog returns null, so the locale held before the click is restored.
			java.util.Locale previousLocale = locale;
			locale = showLocaleDialog();
			if (locale == null)
				locale = previousLocale;
			if (btnSelectLocale != null)
				btnSelectLocale.setText(locale != null ? locale.toString() : null);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			String text = null;
			// An empty cell starts from the locale given to the constructor.
			locale = value instanceof java.util.Locale ? (java.util.Locale) value : defaultLocale;
			if (locale != null)
				text = locale.toString();
			btnSelectLocale.setText(text);
			// Removing the listener before adding it again keeps exactly one registration, even
			// though this method runs for every edit on the same button; otherwise one click would
			// open the dialog several times.
			btnSelectLocale.removeActionListener(this);
			btnSelectLocale.addActionListener(this);
			return btnSelectLocale;
		}

		public Object getCellEditorValue() {
			return locale;
		}

		/**
		 * If the locale query fails, list stays null and the dialog is still shown with it.
		 */
		private java.util.Locale showLocaleDialog() {
			Vector list = null;
			try {
				list = ServerImpl.getDefaultServer().getLocaleManager().getJavaLocales();
			} catch (AlleviaException e) {
				EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
				e.printStackTrace();
			}
			DlgLocale dlg = new DlgLocale(ancestor, java.util.Locale.getDefault(), list);
			java.util.Locale selection = null;

			// Only a confirmed dialog yields a selection; otherwise null is returned.
			if (dlg.showDialog())
				selection = dlg.getResult();

			dlg.dispose();
			return selection;
		}
	}

	/**
	 * Shows the formatted steps in a label beside a "..." button. The button opens
	 * DlgStepsSelector with the current step keys, and on confirmation the steps are reloaded from
	 * the returned keys and the edit is committed.
	 */
	class StepListCellEditor
		extends AbstractCellEditor
		implements TableCellEditor, ActionListener {
		List result = null;
		private JPanel panel;
		private JLabel label;
		private JButton button;

		StepListCellEditor() {
			super();
			initForm();
		}

		private void setObject(List result) {
			this.result = result;
			label.setText(format(this.result));
		}

		private Step getStep(long key) throws AlleviaException {
			return ServerImpl.getDefaultServer().getRouteManager().getStep(key);
		}

		/**
		 * A key whose lookup fails or returns null is skipped, so three keys with one failure
		 * yield a two-step list.
		 */
		private List fromKeys(long[] keys) {
			List list = new Vector(keys.length);

			for (int i = 0; i < keys.length; i++) {
				try {
					Step ps = getStep(keys[i]);
					if (ps != null)
						list.add(ps);
				} catch (Exception ex) {
					EventLog.dispatchException(ex, this, "fromKeys(" + keys[i] + ")");
				}
			}

			return list;
		}

		/**
		 * A null list gives an empty key array, so the dialog opens with nothing selected.
		 */
		private long[] toKeys(List list) {
			long[] keys = new long[list != null ? list.size() : 0];

			// Every element must implement Keyed, or the cast throws.
			for (int i = 0; i < keys.length; i++)
				keys[i] = ((Keyed) list.get(i)).getKey();

			return keys;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			setObject(value instanceof List ? (List) value : (List) null);

			return panel;
		}

		public Object getCellEditorValue() {
			return result;
		}

		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();

			if (src instanceof JButton) {
				DlgStepsSelector dlg = new DlgStepsSelector((JButton) src, toKeys(result));

				if (dlg.showDialog()) {
					setObject(fromKeys(dlg.getResult()));
					// Committing here writes the new list to the model at once instead of waiting
					// for a focus change.
					stopCellEditing();
				}

				dlg.dispose();
			}
		}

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
	 * Same label-and-button layout as the step editor, but it holds a single Keyed object and
	 * passes the current type and object to DlgKeyedSelector.
	 */
	class KeyedCellEditor
		extends AbstractCellEditor
		implements TableCellEditor, ActionListener {
		Keyed object = null;
		Class type = null;
		private JPanel panel;
		private JLabel label;
		private JButton button;

		KeyedCellEditor() {
			super();
			initForm();
		}

		private void setType(Class type) {
			this.type = type;
		}

		private void setObject(Keyed object) {
			this.object = object;
			// A null object shows an empty label.
			label.setText(object != null ? object.toString() : "");
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			setObject(value instanceof Keyed ? (Keyed) value : (Keyed) null);
			return panel;
		}

		public Object getCellEditorValue() {
			return object;
		}

		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();

			if (src instanceof JButton) {
				DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) src, type, object);

				if (dlg.showDialog()) {
					setObject(dlg.getResult());
					stopCellEditing();
				}

				dlg.dispose();
			}
		}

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
	 * Parses the edited text as a BigDecimal; empty text yields null.
	 */		 	
	class BigDecimalCellEditor extends NumberCellEditor
	{	 		
		
		BigDecimalCellEditor()
		{
			super();
		}
		
		public Object getCellEditorValue() 
		{
			Object retVal = super.getCellEditorValue();
			// The JFormattedTextField delegate reports its text, so String is the case that needs
			// parsing; other values pass through unchanged.
			if (retVal instanceof String) 
			{
				if(retVal.equals("")) return null;
				try 
				{
					String formattedValue = (String) retVal;
					// The cell shows the value's plain BigDecimal text, so that is tried first; text
					// with the locale's grouping or decimal symbols, such as "1,000", goes through a
					// copy of the locale formatter.
					try
					{
						retVal =  new BigDecimal( formattedValue);
					}
					catch (NumberFormatException nfe)
					{
						// setParseBigDecimal would otherwise change the shared formatter that the
						// other number editors parse with.
						DecimalFormat df = (DecimalFormat) formatter.clone();
						df.setParseBigDecimal(true);
						// With setParseBigDecimal on, the parse result is a BigDecimal, so no
						// precision is lost through a double.
						retVal =  df.parse( formattedValue);
					}
				} 
				catch (Exception ex) 
				{
					// Unparsable text is logged and the cell value becomes null.
					EventLog.dispatchException(ex, this, "getCellEditorValue(" + (String) retVal + ")");
					retVal = null;
				}
			}
			return retVal;
		}
	}
		 
	class LongCellEditor extends NumberCellEditor {
		LongCellEditor() {
			super();
		}
		public Object getCellEditorValue() {
			Object retVal = super.getCellEditorValue();
			if (retVal instanceof String) {
				// Empty text means no value; without this check the parse would throw and log an
				// exception.
				if(retVal.equals("")) return null;
				try {
					String formattedValue = (String) retVal;
					// Parsed through the shared locale formatter, so "1,000" becomes 1000.
					retVal =  new Long(formatter.parse(formattedValue).longValue());
				} catch (Exception ex) {
					EventLog.dispatchException(ex, this, "getCellEditorValue(" + (String) retVal + ")");
					retVal = null;
				}
			}
			return retVal;
		}
	}
	class IntCellEditor extends NumberCellEditor {
		IntCellEditor() {
			super();
		}
		/**
		 * There is no empty-text check: the parse throws, and the cell becomes null without
		 * logging; any other parse failure is also silent.
		 */
		public Object getCellEditorValue() {
			Object retVal = super.getCellEditorValue();
			if (retVal instanceof String) {
				try {
					String formattedValue = (String) retVal;
					Number n = formatter.parse(formattedValue);
					// intValue narrows the parsed number, so "3.7" becomes 3 and values outside
					// the int range wrap around.
					retVal = new Integer(n.intValue());
				} catch (Exception ex) {
					retVal = null;
				}
			}
			return retVal;
		}
	}
	class ShortCellEditor extends NumberCellEditor {
			ShortCellEditor() {
				super();
			}
			public Object getCellEditorValue() {
				Object retVal = super.getCellEditorValue();
				if (retVal instanceof String) {
					try {
						String formattedValue = (String) retVal;
						Number n = formatter.parse(formattedValue);
						// shortValue narrows as well, so 40000 is stored as -25536.
						retVal = new Short(n.shortValue());
					} catch (Exception ex) {
						retVal = null;
					}
				}
				return retVal;
			}
	}
	/**
	 * Base class for the numeric editors: a formatted text field bound to the shared formatter,
	 * whose value arrives as text for the subclasses to convert.
	 */
	class NumberCellEditor extends DefaultCellEditor {
		NumberCellEditor() {
			super(new JFormattedTextField(formatter));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			Component retVal = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			// Selecting all the text lets the first keystroke replace the old value.
			if (retVal instanceof JTextField) {
				((JTextField) retVal).selectAll();
			}

			return retVal;
		}
	}

	/**
	 * Edits dates with a JDateChooser; Time values enter through their Calendar, Date values
	 * through setDate, and null clears the chooser.
	 */
	class CalendarCellEditor
		extends AbstractCellEditor
		implements TableCellEditor {
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor() {
			super();
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value == null)
				dateChooser.setValue(null);
			else if (value instanceof Time)
				dateChooser.setValue(((Time) value).getCalendar());
			else if (value instanceof Date)
				dateChooser.setDate(((Date) value));

			return dateChooser;
		}

		public Object getCellEditorValue() {
			// Returns whatever the chooser holds, so the committed value's type is set by
			// JDateChooser.
			return dateChooser.getValue();
		}
	}
}
