/*
 * Edits the column layout of a DsGrid as a JavaBeans customizer. Each table row describes one grid
 * column, and setObject loads the grid's column definitions into those rows. Once a grid is set,
 * each table model change (a cell edit, add, remove or reorder) is turned back into a
 * ColumnDefinition array by getColumnDefinitions and pushed to the grid by tableChanged. The
 * loading flag stops this while setObject fills the table. Inner cell editors offer fixed choices
 * for alignment, sort type, word breaks and edit type, and build their choices for list names,
 * heading ids and property names from the server, the grid's messages or the bound class.
 */
package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.ui.MessagesHolder;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Serves as its own listener for the four buttons, the table model and both selection models.
 * Edits reach a grid only after setObject has been called with a DsGrid.
 */
public class GridCustomizer extends JPanel implements Customizer, ActionListener, TableModelListener, ListSelectionListener {

/**
 * Headings of the ten table columns. The constructor, getColumnDefinitions and
 * setColumnDefinitions address cells by these positions, from 0 for the heading to 9 for the combo
 * list.
 */
private static final String[] COLUMN_NAMES = new String[] { "Heading", 
                                                             "Heading Id",
															 "Alignment",
															 "Width",
															 "Sort Type",
															 "Word Breaks",
															 "Prop Name",
															 "Prop Arg",
															 "Edit Type",
															 "Combo List" };
/**
 * An entry's index is the alignment number stored in a ColumnDefinition, so "Left" maps to 0 and
 * "Right" to 2. Reordering the entries changes that mapping.
 */
private static final Object[] alignStrings = { "Left", "Center", "Right" };
/**
 * An entry's index is the stored sort type, so "Time" maps to 2.
 */
private static final Object[] sortTypeStrings = { "Alphabetic", "Number", "Time" };
/**
 * Word-break cells hold these text forms of a boolean, which convertToBoolean and String.valueOf
 * translate to and from.
 */
private static final Object[] wordBreakStrings = { "false", "true" };
/**
 * The leading empty entry means no edit type; getColumnDefinitions stores it as null.
 */
private static final Object[] editTypeStrings = { "", "CheckBox", "ComboBox", "DateTimePicker", "Edit", "SmartEdit" };
/**
 * Extra names offered for the bound class beside its bean properties, but only when the class has
 * a public one-argument get method for them.
 */
private static final String[] EXTRA_PROPERTIES = new String[] { "UDA", "UDT", "ContactAddress", "TypedValue", "Value" };
private DsGrid grid;
private JTable table;
private DefaultTableModel model = new DefaultTableModel(COLUMN_NAMES, 0);
private PropertyNameCellEditor propNameEditor;
private HeadingIdCellEditor headingIdEditor;
private JButton addButton;
private JButton removeButton;
private JButton upButton;
private JButton downButton;
private JLabel countLabel;
/**
 * True only while setObject runs. Without it, each row added by setColumnDefinitions would fire
 * tableChanged and write a partial column list back to the grid.
 */
private boolean loading;

public GridCustomizer() {
	super(new BorderLayout());
	// The outer table field must be assigned before any painting, because GridCustTable reads it
	// in prepareRenderer.
	this.table = new GridCustTable(model);
	table.setRowHeight(22);
	table.setColumnSelectionAllowed(true);
	table.setRowSelectionAllowed(true);
	// Commits a cell edit when focus leaves the table, so a pending value still reaches the model
	// and therefore the grid.
	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	model.addTableModelListener(this);
	table.getSelectionModel().addListSelectionListener(this);
	// Listening to the column selection as well keeps the buttons current when only the selected
	// column changes.
	table.getColumnModel().getSelectionModel().addListSelectionListener(this);
	// Headings, widths and property arguments (columns 0, 3 and 7) keep the default text editor.
	// The others get the inner editors, and two of those editors are kept in fields so setObject
	// can refill their choices.
	TableColumn headingIdColumn = table.getColumnModel().getColumn(1);
	headingIdEditor = new HeadingIdCellEditor();
	headingIdColumn.setCellEditor(headingIdEditor);
	table.getColumnModel().getColumn(2).setCellEditor(new AlignmentCellEditor());
	table.getColumnModel().getColumn(4).setCellEditor(new SortTypeCellEditor());
	table.getColumnModel().getColumn(5).setCellEditor(new WordBreakCellEditor());
	propNameEditor = new PropertyNameCellEditor();
	table.getColumnModel().getColumn(6).setCellEditor(propNameEditor);
	table.getColumnModel().getColumn(8).setCellEditor(new EditTypeCellEditor());
	table.getColumnModel().getColumn(9).setCellEditor(new ComboListCellEditor());
	this.add(new JScrollPane(table), BorderLayout.CENTER);
	JPanel sp = new JPanel(new GridLayout(0, 1));
	this.add(sp, BorderLayout.SOUTH);
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	sp.add(buttonPanel);
	this.addButton = new JButton("Add Column");
	addButton.setToolTipText("Add a column to the grid");
	addButton.setActionCommand("add");
	addButton.addActionListener(this);
	buttonPanel.add(addButton);
	this.removeButton = new JButton("Remove Column");
	removeButton.setToolTipText("Remove a column from the grid");
	removeButton.setActionCommand("remove");
	removeButton.addActionListener(this);
	buttonPanel.add(removeButton);
	this.upButton = new JButton("Move Up");
	upButton.setToolTipText("Move row up (causes column to move left)");
	upButton.setActionCommand("up");
	upButton.addActionListener(this);
	buttonPanel.add(upButton);
	this.downButton = new JButton("Move Down");
	downButton.setToolTipText("Move row down (causes column to move right)");
	downButton.setActionCommand("down");
	downButton.addActionListener(this);
	buttonPanel.add(downButton);
	JPanel countPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	sp.add(countPanel);
	countPanel.add(new JLabel("Number of columns in grid"));
	this.countLabel = new JLabel("0");
	countPanel.add(countLabel);
	setupButtons();
	setPreferredSize( new Dimension( 800, 400 ) );
}

/**
 * Remove needs a selected row; up is disabled on the first row and down on the last. For example,
 * with 3 rows and row 2 selected, remove and up are enabled and down is not.
 */
private void setupButtons() {
	int row = table.getSelectedRow();
	int len = model.getRowCount();
	if (row >= 0) {
		removeButton.setEnabled(true);
		upButton.setEnabled(row != 0 ? true : false);
		downButton.setEnabled(row != len - 1 ? true : false);
	} else {
		removeButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);	
	}
}

public void valueChanged(ListSelectionEvent e) {
	setupButtons();
}

/**
 * The buttons are refreshed after every command because rows may have moved or disappeared.
 */
public void actionPerformed(ActionEvent ae) {
	String actionCommand = ae.getActionCommand();
	if ("up".equals(actionCommand)) 
		handleUp();
	else if ("down".equals(actionCommand))
		handleDown();
	else if ("add".equals(actionCommand))
		handleAdd();
	else if ("remove".equals(actionCommand))
		handleRemove();
	setupButtons();
}

/**
 * The width comes from the grid's default column width, or 60 when no grid is set.
 */
private void handleAdd() {
	int width = 60;
	if (grid != null)
		width = grid.getColumnWidth();
	int len = model.getRowCount();
	Vector newRow = new Vector();
	// The heading is numbered from the new row count, so with two rows the new heading is "Col3".
	newRow.add("Col" + String.valueOf(len + 1));
	MessageIdHolder mid = new MessageIdHolder();
	if (grid != null && grid.getMessages() != null)
		mid.setMessagesName(grid.getMessages().getMessagesName());
	newRow.add(new MessageIdHolder());
	newRow.add((String)alignStrings[1]);
	newRow.add(String.valueOf(width));
	newRow.add((String)sortTypeStrings[0]);
	newRow.add((String)wordBreakStrings[0]);
	newRow.add(null);
	newRow.add(null);
	newRow.add("");
	newRow.add(null);
	// addRow fires a model event, so tableChanged pushes the new column to the grid.
	model.addRow(newRow);	
	countLabel.setText(String.valueOf(model.getRowCount()));
}

/**
 * Swaps the selected row with the one below by editing the model's data vector directly, then
 * fires one full change.
 */
private void handleDown() {
	int row = table.getSelectedRow();
	if (row >= 0 && row + 1 < model.getRowCount()) {
		int toRow = row + 1;
		Vector v = model.getDataVector();
		v.insertElementAt(v.remove(row), toRow);
		// A full data-change event clears the JTable selection, so the moved row is selected again
		// afterwards, letting repeated clicks keep moving it.
		model.fireTableDataChanged();
		table.getSelectionModel().setSelectionInterval(toRow, toRow);
	}
}

/**
 * A full change event is fired after editing the data vector, so tableChanged pushes the shortened
 * list to the grid. With no selection nothing is removed, and only the count label is refreshed.
 */
private void handleRemove() {
	int row = table.getSelectedRow();
	if (row != -1) {
		Vector v = model.getDataVector();
		v.remove(row);
		model.fireTableDataChanged();
	}
	countLabel.setText(String.valueOf(model.getRowCount()));
}

/**
 * Mirror of handleDown. Row 0 cannot move up, so row must be at least 1.
 */
private void handleUp() {
	int row = table.getSelectedRow();
	if (row >= 1) {
		int toRow = row - 1;
		Vector v = model.getDataVector();
		v.insertElementAt(v.remove(row), toRow);
		model.fireTableDataChanged();
		table.getSelectionModel().setSelectionInterval(toRow, toRow);
	}
}

/**
 * Rebuilds the whole definition array on every change rather than applying the single changed
 * cell.
 */
public void tableChanged(TableModelEvent tme) {
	if (!loading && grid != null) {
		grid.setColumnDefinitions(getColumnDefinitions());
		setupButtons();
	}
}

/**
 * Other bean types are ignored. The bound class name decides which property names the property
 * editor offers; a blank name or an unloadable class leaves that list empty.
 */
public void setObject(Object bean) {
	if (bean instanceof DsGrid) {
		this.loading = true;
		this.grid = (DsGrid)bean;
		Class c = null;
		String className = grid.getBoundClassType();
		if (!"".equals(className)) {
			try {
				c = classForName(className);
			} catch (ClassNotFoundException cnfe) {
				EventLog.logException(cnfe, this, "setObject()");
			}
		}
		// Both editors are refilled before the rows are added, so their combo boxes hold the
		// choices when editing starts.
		propNameEditor.setupProperties(c);
		headingIdEditor.setupIds(grid.getMessages());
		setColumnDefinitions(grid.getColumnDefinitions());
		this.loading = false;
	}

}

/**
 * Resolves names through the class loader that loaded Keyed, not the caller's loader.
 */
private Class classForName(String name) throws ClassNotFoundException {
	return Keyed.class.getClassLoader().loadClass(name);
}

/**
 * Converts each row back to a ColumnDefinition. Display strings become numbers: for example,
 * "Center" becomes alignment 1, "abc" as a width becomes 0, and "true" becomes multiline.
 */
private ColumnDefinition[] getColumnDefinitions() {
	int numRows = model.getRowCount();
	ColumnDefinition[] columnDefinitions = new ColumnDefinition[numRows];
	for (int i = 0; i < numRows; i++) {
		String heading = (String)model.getValueAt(i, 0);
		MessageIdHolder headingIDObj = (MessageIdHolder)(model.getValueAt(i, 1));
		String alignment = (String)model.getValueAt(i, 2);
		String width = (String)model.getValueAt(i, 3);
		String sortType = (String)model.getValueAt(i, 4);
		String wordBreak = (String)model.getValueAt(i, 5);
		String propName = (String)model.getValueAt(i, 6);
		String propArg = (String)model.getValueAt(i, 7);
		String cellEditorType = (String)model.getValueAt(i, 8);
		// An empty edit type is stored as null.
		if (cellEditorType.equals("")) 
			cellEditorType = null;
		String listName = (String)model.getValueAt(i, 9);
		columnDefinitions[i] = new ColumnDefinition();
		columnDefinitions[i].setHeading(heading);
		columnDefinitions[i].setHeadingId(headingIDObj);
		columnDefinitions[i].setAlignment(findInArray(alignStrings, alignment));
		columnDefinitions[i].setWidth(convertToInt(width));
		columnDefinitions[i].setSortType(findInArray(sortTypeStrings, sortType));
		columnDefinitions[i].setIsMultiline(convertToBoolean(wordBreak));
		columnDefinitions[i].setBoundObjectPropName(propName);
		columnDefinitions[i].setBoundObjectArg(propArg);
		columnDefinitions[i].setControlType(cellEditorType);
		columnDefinitions[i].setListName(listName);

	}
	return columnDefinitions;
}

/**
 * Boolean.valueOf gives true only for "true" ignoring case, so null or any other text gives false.
 */
private boolean convertToBoolean(String value) {
	return Boolean.valueOf(value).booleanValue();
}

/**
 * Any unparsable width, null included, falls back to 0.
 */
private int convertToInt(String value) {
	int ret = 0;
	try {
		ret = Integer.parseInt(value);
	} catch (NumberFormatException nfe) {
		ret = 0;
	}
	return ret;
}

/**
 * Returns the first index whose entry equals propName, or -1 when it is absent or either argument
 * is null. For example, "Number" in sortTypeStrings gives 1.
 */
private int findInArray(Object[] array, String propName) {
	int idx = -1;
	if (array != null && propName != null) {
		for (int j = 0; j < array.length; j++) {
			if (propName.equals((String)array[j])) {
				idx = j;
				break;
			}
		}	
	} 
	return idx;
}

/**
 * Inverse of getColumnDefinitions. The alignment and sort type numbers index the display arrays,
 * and a null control type is shown as the empty edit-type entry.
 */
private void setColumnDefinitions(ColumnDefinition[] columnDefinitions) {
	if (columnDefinitions != null) {
		countLabel.setText(String.valueOf(columnDefinitions.length));
		for (int i = 0; i < columnDefinitions.length; i++) {
			Vector newRow = new Vector();
			newRow.add(columnDefinitions[i].getHeading());
			newRow.add(columnDefinitions[i].getHeadingId());
			newRow.add((String)alignStrings[columnDefinitions[i].getAlignment()]);
			newRow.add(String.valueOf(columnDefinitions[i].getWidth()));
			newRow.add((String)sortTypeStrings[columnDefinitions[i].getSortType()]);
			newRow.add(String.valueOf(columnDefinitions[i].getIsMultiline()));
			newRow.add(columnDefinitions[i].getBoundObjectPropName());
			newRow.add(columnDefinitions[i].getBoundObjectArg());
			String cetype = columnDefinitions[i].getControlType();
			newRow.add(cetype != null ? cetype : "");
			newRow.add(columnDefinitions[i].getListName());
			model.addRow(newRow);
		}
	}  else
		countLabel.setText("0");
}

/**
 * Stand-alone harness: the grid is shown above the customizer in a vertical split, so edits can be
 * watched as they apply.
 */
public static void main(String[] args) {
	JFrame frame = new JFrame();
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			((JFrame)e.getSource()).dispose();
			System.exit (0);
		}
	});
	
	JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	GridCustomizer cust = new GridCustomizer();
	DsGrid grid = new DsGrid();
	sp.setTopComponent(grid.getJComponent());
	sp.setBottomComponent(cust);
	// setObject runs after construction, so the button and count state set in the constructor
	// reflect an empty table.
	cust.setObject(grid);
	frame.getContentPane().add(sp);
	frame.pack();
	frame.show();
}

/**
 * Shows the word-break flag as a radio button whose label follows its state, and hands back "true"
 * or "false" as text to match the table's string cells.
 */
class WordBreakCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	
	JRadioButton component = new JRadioButton();

	public WordBreakCellEditor() {
		component.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		setText();
	}

	private void setText() {
		boolean b = component.isSelected();
		component.setText(String.valueOf(b).toLowerCase());
	}

	/**
	 * The value can arrive as a Boolean or as its text form; anything else shows as unselected.
	 */
	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		boolean convertedValue = false;
		if (value instanceof Boolean)
		    convertedValue = ((Boolean)value).booleanValue();
		else if (value instanceof String)
			convertedValue = Boolean.valueOf((String)value).booleanValue();
		component.setSelected(convertedValue);
		setText();									
		return component;
	}

	public Object getCellEditorValue() {
		return String.valueOf(component.isSelected());
	}

}

/**
 * The combo editors below share a pattern: a change of selected item stops editing at once, so
 * picking an entry commits it without another click.
 */
class EditTypeCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public EditTypeCellEditor() {
		component.removeAllItems();
		for (int i = 0; i < editTypeStrings.length; i++) {
			component.addItem(editTypeStrings[i]);
		}
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		component.setSelectedItem((String)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

/**
 * Offers the server's list names, sorted, after an empty entry. If fetching fails, the failure is
 * logged and only the entries added so far remain.
 */
class ComboListCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public ComboListCellEditor() {
		component.removeAllItems();
		setupList();
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}

	protected void setupList() {
		try {
			component.addItem("");
			ListFilter listFilter = new ListFilter(ServerImpl.getDefaultServer());
			// Collections.sort needs the returned values to be mutually comparable.
			List values = ServerImpl.getDefaultServer().getListManager().getObjectAttributes(new String[] { "DS_LIST.list_name" }, listFilter);
			Collections.sort(values);
			for (int i = 0; i < values.size(); i++) {
				component.addItem(values.get(i));
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "setupList()");
		}
	}
	

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		component.setSelectedItem((String)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

/**
 * Offers the bound class's property names. setObject refills the choices on each call, and a null
 * class leaves the box empty.
 */
class PropertyNameCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public PropertyNameCellEditor() {
		component.removeAllItems();
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}

	protected void setupProperties(Class c) {
		component.removeAllItems();
		if (c != null) {
			try {
				Vector values = new Vector();
				// In data-dictionary mode, the names come from the grid's extended bean info; the
				// class serves only as a non-null guard. Hidden properties are skipped, and unless
				// the grid shows read-only properties, only editable ones with a setter are
				// offered.
				if (grid != null && grid.isUseDataDictionary()) {
					ExtendedPropertyDescriptor[] pd = grid.getExtendedBeanInfo().getExtendedPropertyDescriptors();
					values.add("");
					for (int i = 0; i < pd.length; i++) {
						ExtendedPropertyDescriptor epd = pd[i];
						if (!epd.isHidden()) {
							if (!grid.isShowReadOnly()) {
								if (epd.isEditable() && epd.getWriteMethod() != null) {
									values.add(epd.getName());
								}
							} else {
								values.add(epd.getName());
							}
						}
					}
				} else {
					// Otherwise plain introspection of the class supplies the properties whose
					// getter passes isSimpleType.
					PropertyDescriptor[] pd = Introspector.getBeanInfo(c).getPropertyDescriptors();
					values.add("");
					for (int i = 0; i < pd.length; i++) {
						if (isSimpleType(pd[i])) {
							values.add(pd[i].getName());
						}
					}
					for (int i = 0; i < EXTRA_PROPERTIES.length; i++) {
						if (methodExists(c, EXTRA_PROPERTIES[i])) {
							values.add(EXTRA_PROPERTIES[i]);
						}
					}
				}
				// Sorting ignores case and puts the empty entry first, because an empty string
				// sorts before any other string.
				Collections.sort(values, new Comparator() {
					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
					}
				});
				DefaultComboBoxModel model = new DefaultComboBoxModel(values);
				component.setModel(model);
			} catch (IntrospectionException ie) {
				EventLog.logException(ie, this, "setupProperties(" + c.getName() + ")");
			}
		}
	}

	/**
	 * A property qualifies only if it has a getter, and the getter does not return a List, an
	 * array or a Keyed type. Time and any other return type qualify.
	 */
	private boolean isSimpleType(PropertyDescriptor pd) 
	{
		boolean isSimpleType = false;
		Method reader = pd.getReadMethod();
		if (reader != null) {
			Class returnType = reader.getReturnType();
			if (List.class.isAssignableFrom(returnType))
				isSimpleType = false;
			else if (returnType.isArray())
				isSimpleType = false; 
			else if (Keyed.class.isAssignableFrom(returnType))
				isSimpleType = false;
			else if (Time.class.isAssignableFrom(returnType))
				isSimpleType = true;
			else
				isSimpleType = true;
		}
		return isSimpleType;
	}

	// Looks for a getter of the given name that takes exactly one argument.
	private boolean methodExists(Class c, String udaName) {
		boolean exists = false;
		String methodName = "get" + udaName;
		try {
			// getMethods includes inherited public methods, so "UDA" matches a public getUDA with
			// one parameter anywhere in the hierarchy. Any exception is logged and counts as
			// absent.
			Method[] methods = c.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1) {
					exists = true;
					break;
				}
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "methodExists(" +  c.getName() + ", " + udaName + ")");
		}
		return exists;
	}
	

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		// A non-editable JComboBox selects an existing item equal to the value; a value not in the
		// list leaves the previous selection.
		component.setSelectedItem((String)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

class SortTypeCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public SortTypeCellEditor() {
		component.removeAllItems();
		for (int i = 0; i < sortTypeStrings.length; i++) {
			component.addItem(sortTypeStrings[i]);
		}
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		component.setSelectedItem((String)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

class AlignmentCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public AlignmentCellEditor() {
		component.removeAllItems();
		for (int i = 0; i < alignStrings.length; i++) {
			component.addItem(alignStrings[i]);
		}
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}


	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		component.setSelectedItem((String)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

/**
 * Offers the message ids of the grid's messages as MessageIdHolder items, so heading-id cells hold
 * holders rather than strings.
 */
class HeadingIdCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
	
	JComboBox component = new JComboBox();

	public HeadingIdCellEditor() {
		component.removeAllItems();
		component.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		stopCellEditing();
	}

	/**
	 * With no messages holder, the box is emptied and keeps no choices.
	 */
	protected void setupIds(MessagesHolder mg) {
		component.removeAllItems();
		if (mg != null) {
			Vector values = getMessageIdHolders(mg);
			DefaultComboBoxModel model = new DefaultComboBoxModel(values);
			component.setModel(model);
		}
	}

	/**
	 * Starts with one blank holder. When the messages name is set and the server finds that
	 * messages object, one holder per id is added, tagged with the messages name, and the list is
	 * sorted by toString ignoring case. A server failure is logged and returns the holders
	 * gathered so far.
	 */
	private Vector getMessageIdHolders(MessagesHolder mg) 
	{
		Vector holders = null;
		if (mg != null) {
			try {
				holders = new Vector();
				holders.add(new MessageIdHolder());
				if (mg.getMessagesName() != null) {
					DsMessages dm = (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(mg.getMessagesName());
					if (dm != null) {
						List ids = dm.getMessageIDs();
						for (int i = 0; i < ids.size(); i++) {
							MessageIdHolder mid = new MessageIdHolder();
							mid.setMessageId((String)ids.get(i));
							mid.setMessagesName(mg.getMessagesName());
							holders.add(mid);
						}
						Collections.sort(holders, new Comparator() {
							public int compare(Object o1, Object o2) {
								return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
							}
						});
					}
				}
			} catch (AlleviaException de) {
				EventLog.logException(de, this, "getMessageIdHolders()");
			}
		}
		return holders;
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		// Matching the cell's holder to a listed item relies on MessageIdHolder equality.
		component.setSelectedItem((MessageIdHolder)value);
		return component;
	}

	public Object getCellEditorValue() {
		return component.getSelectedItem();
	}

}

/**
 * Paints every cell of the outer table's selected row with the selection background and all others
 * white. The whole row reads as selected even though selection works per cell.
 */
class GridCustTable extends JTable {
	
	public GridCustTable() {
		super();
	}

    public GridCustTable( TableModel model ) {
    	super(model);
	}

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		// Reads the outer customizer's table field rather than this instance, which is the same
		// object once the constructor has run.
		if (table.getSelectedRow() == row) {
			component.setBackground(getSelectionBackground());
		} else {
			component.setBackground(Color.white);
		}

		return component;
	}

}

}
