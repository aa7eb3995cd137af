/*
 * Builds a panel that compares two forms control by control. setForms turns each form's bytes back
 * into a Form, pairs controls by class name and control name, and adds one table row per control
 * for its bean properties, one for a customizer property where present, and one per event, each
 * with a change status. The left and right text behind each row is kept in rawText at the same
 * index as the row, and selecting a row shows that pair in the text diff viewer below the table.
 * Clicking a column header flips that column's sort direction and re-sorts the rows, with rawText
 * moved along so the two stay aligned.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ObjectBinder;
import com.allevia.compatibility.ui.ObjectBinding;
import com.allevia.compatibility.ui.grid.ColumnDefinition;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.plantops.swing.ImageHolder;
import com.allevia.plantops.text.JTextDiffPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The panel listens to its own table's selection, and valueChanged reads rawText by the selected
 * row index, so every change to the model's rows must make the same change to rawText.
 */
public class FormDiff extends JPanel implements ListSelectionListener
{
	/**
	 * Passed as the argument list when getter methods are invoked reflectively, since they take no
	 * parameters.
	 */
	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	
	/**
	 * Ends each formatted property line and each element line of an array value.
	 */
	private static final String EOF = "\r\n";
	
	/**
	 * Property names are padded with spaces to this width so values line up; longer names are kept
	 * whole, e.g. "columnDefinitions" has 17 characters and gets no padding.
	 */
	private static final int PROPERTY_LENGTH = 15;

	/**
	 * The number of names also fixes the model's column count and the size of sortOrder.
	 */
	private final static String[] COLUMN_NAMES = { "Control Type", "Control Name", "Property/Event", "Change Status" };

	/**
	 * Written into the status column by insertTableRow; the renderer compares against these same
	 * strings to choose the text colour.
	 */
	private static String
		  CHANGED_STR = "changed",
		   LEFT_STR    = "left only",
		   RIGHT_STR   = "right only",
		   UNCHANGED_STR = "same";
	
	/**
	 * The renderer uses RIGHT_COLOR_CHANGE for "left only" rows, LEFT_COLOR for "right only" rows,
	 * CHANGED_COLOR and UNCHANGED_COLOR for the other two statuses.
	 */
	private static final Color
		UNCHANGED_COLOR = Color.darkGray,
		LEFT_COLOR = new Color(255, 100, 100),
		RIGHT_COLOR = new Color(100, 255, 100),
		CHANGED_COLOR = new Color(100, 100, 255),	
		SELECTED_COLOR = new Color(204, 255, 255),
		RIGHT_COLOR_CHANGE = new Color(215, 138, 44);

	/**
	 * Model index of "Change Status", read by the renderer for every cell so a whole row shares
	 * one colour.
	 */
	private static final int STATUS_COLUMN = 3;
	
	//raw text of left and right pane.  index is row, left is element [0] and right is element [1]
	private ArrayList rawText = new ArrayList();
	
	//the text diff viewer on the bottom
	private JTextDiffPanel jtd;
	private JTable jtable;
	private FormInfoTableModel model;
	/**
	 * Sort direction per column, starting false; each header click flips it before sorting, so the
	 * first click on a column sorts ascending.
	 */
	private boolean[] sortOrder = new boolean[COLUMN_NAMES.length];	



	/**
	 * Builds an empty viewer: the table above and the text diff below in a vertical split;
	 * setForms fills the rows.
	 */
	public FormDiff() {
		super(new BorderLayout());
		
		jtd = new JTextDiffPanel();
		model = new FormInfoTableModel();
	
		jtable = new JTable(model);
		jtable.setColumnSelectionAllowed(false);
		jtable.setRowSelectionAllowed(true);
		// Column selection events also reach valueChanged, which ignores them by checking the
		// event source.
		jtable.getSelectionModel().addListSelectionListener(this);
		jtable.getColumnModel().getSelectionModel().addListSelectionListener(this);
		// Every column gets the same renderer so the whole row is coloured by its status.
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			jtable.getColumnModel().getColumn(i).setCellRenderer(new FormInfoTableCellRenderer());
		}
		jtable.getTableHeader().addMouseListener(new ColumnHeaderListener());
		
		JSplitPane leftSplit = null;
		// The divider starts 100 pixels from the top, leaving most of the 800x600 panel to the
		// text diff.
		leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jtable), jtd);
		leftSplit.setDividerLocation(100);
		setPreferredSize(new Dimension(800, 600));
		add(leftSplit, BorderLayout.CENTER);
	}
	
	public FormDiff(DeAnzaForm left, DeAnzaForm right) {
		this();
		setForms(left, right);
	}

	/**
	 * Either side may be null when a control exists on one side only; names and the event list are
	 * taken from the left when present, otherwise from the right. For a control only on the right,
	 * each row gets null left text and so the status "right only".
	 */
	private void dumpComponents(CComponent left, CComponent right) {
		String baseName = null;
		String name = null;
		String events[] = null;
		if (left != null) {
			baseName = left.getBaseName();
			name = left.getName();
			events = left.getEvents();
		} else if (right != null) {
			baseName = right.getBaseName();
			name = right.getName();
			events = right.getEvents();
		} else {
			// With both sides null there is nothing to compare and no row is added.
			return;
		}
		// dump all the properties at once
		insertTableRow(baseName, name, "properties", dumpProperties(left), dumpProperties(right));
		// special case those components which have a customizer
		if (hasCustomizer(left) || hasCustomizer(right)) {
			// Checked on both sides so a customizer row still appears when only one side's bean
			// info names a customizer class.
			insertTableRow(baseName, name, "customizer", dumpCustomizer(left), dumpCustomizer(right));
		}
		// now dump the events 1-by-1
		for (int i = 0; i < events.length; i++) {
			insertTableRow(baseName, name, events[i], dumpEvent(left, events[i]), dumpEvent(right, events[i]));
		}
	}

	/**
	 * PRIVATE UTILITY METHOD FOR DUMP OF EVENTS
	 */
	private String dumpEvent(CComponent comp, String eventName) {
		// A missing side gives null text, which insertTableRow treats as absent.
		if (comp == null) {
			return null;
		}
		return comp.retrieve(eventName);
	}

	/**
	 * PRIVATE UTILITY METHOD FOR DUMP OF PROPERTIES
	 */
	private String dumpProperties(CComponent comp) {
		if (comp == null) {
			return null;
		}
		StringBuffer buff = new StringBuffer();
		try {
			// Each property that is not marked hidden becomes one padded line, in the order the
			// introspector returns them, with its value read through its getter.
			BeanInfo info = Introspector.getBeanInfo(comp.getClass());
			PropertyDescriptor pds[] = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].isHidden()) {
					continue;
				}
				buff.append(formatProperty(pds[i].getName(), pds[i].getReadMethod().invoke(comp, EMPTY_OBJECT_ARRAY)));
			}
		} catch (Exception ex) {
			// An exception stops the loop, but the lines built up to that point are still
			// returned.
			ex.printStackTrace();
		}
		return buff.toString();
	}

	/**
	 * PRIVATE UTILITY METHOD FOR DUMP OF PROPERTIES
	 */
	private String dumpCustomizer(CComponent comp) {
		// determine based on comp type which custom property sheets to dump
		String customPropName = null;
		// Only these two types have a known custom property; for any other component the result is
		// null and no text is shown for that side.
		if (comp instanceof DsGrid) {
			customPropName = "columnDefinitions";
		} else if (comp instanceof ObjectBinder) {
			customPropName = "objectBindings";
		}
		if (customPropName != null) {
			Object customPropValue = getProperty(comp, customPropName);
			if (customPropValue != null) {
				StringBuffer buff = new StringBuffer();
				buff.append(formatProperty(customPropName, customPropValue));
				return buff.toString();
			}
		}
		return null;
	}

	/**
	 * PRIVATE UTILTIY METHOD FOR DUMP OF PROPERTIES
	 */
	private String formatProperty(String name, Object value) {
		StringBuffer buff = new StringBuffer();
		buff.append(name);
		// Pads the name to PROPERTY_LENGTH characters, e.g. "name" gets 11 spaces before its
		// value.
		while (buff.length() < PROPERTY_LENGTH) {
			buff.append(" ");
		}
		buff.append(formatValue(value));
		buff.append(EOF);
		return buff.toString();
	}

	/**
	 * PRIVATE UTILITY METHOD FOR DUMP OF PROPERTIES
	 */
	private String formatValue(Object val) {
		// Turns values into fixed text so equal values on both sides give equal strings; e.g. a
		// Rectangle at (1, 2) sized 30 by 40 becomes "(1, 2, 30, 40)".
		String valueText = null;
		if (val instanceof String) {
			valueText = (String) val;
		} else if (val instanceof Integer) {
			valueText = ((Integer) val).toString();
		} else if (val instanceof Rectangle) {
			Rectangle rect = (Rectangle) val;
			valueText = "(" + rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + ")";
		} else if (val instanceof java.awt.Font) {
			java.awt.Font font = (java.awt.Font) val;
			// The style is the integer from Font.getStyle, so a bold font shows its numeric style
			// constant.
			valueText = font.getName() + ", " + font.getStyle() + ", " + font.getSize();
		} else if (val instanceof java.awt.Color) {
			java.awt.Color color = (java.awt.Color) val;
			// Only red, green and blue are written; alpha does not appear in the text.
			valueText = "(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ")";
		} else if (val instanceof java.awt.Point) {
			java.awt.Point point = (java.awt.Point) val;
			valueText = "(" + point.x + ", " + point.y + ")";
		} else if (val instanceof java.awt.Dimension) {
			java.awt.Dimension dim = (java.awt.Dimension) val;
			valueText = "(" + dim.width + ", " + dim.height + ")";
		} else if (val instanceof ImageHolder) {
			ImageHolder ih = (ImageHolder) val;

			String imageDesc = ih.getBase64String();
			// Image data is cut to its first 59 characters whenever it is longer than 60, followed
			// by the full length and hash so images sharing that prefix still differ.
			if (imageDesc.length() > 60)
				valueText = imageDesc.substring(0, 59) + " (" + imageDesc.length() + ", " + imageDesc.hashCode() + ")";
			else
				valueText = imageDesc;

		} else if (val == null) {
			// Null is tested only after the typed branches, which is correct because instanceof is
			// false for null.
			valueText = "<null>";
		} else if (val.getClass().isArray() && ((val.getClass().getComponentType() == ColumnDefinition.class) || (val.getClass().getComponentType() == ObjectBinding.class))) {

			// Each array element goes on its own line, indented by a tab; the text starts with a
			// line break so the list begins below the property name.
			Object elements[] = (Object[]) val;
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < elements.length; i++) {
				buff.append("\t" + formatValue(elements[i]));
				buff.append(EOF);
			}
			valueText = EOF + buff.toString();
		} else if (val instanceof ColumnDefinition || val instanceof ObjectBinding) {
			//introspect the BeanDefinition and spit out
			//its properties
			try {
				// Lists every property but "class", each followed by ", ", inside braces; two
				// properties with values "id" and 5 give "{ id, 5, }".
				BeanInfo info = Introspector.getBeanInfo(val.getClass());
				PropertyDescriptor pds[] = info.getPropertyDescriptors();

				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < pds.length; i++) {
					if (!pds[i].getName().equals("class")) {
						buff.append(formatValue(pds[i].getReadMethod().invoke(val, EMPTY_OBJECT_ARRAY)));
						buff.append(", ");
					}
				}

				return "{ " + buff.toString() + "}";

			} catch (Exception ex) {
				// After an exception valueText is still null, so null is returned rather than the
				// "<null>" marker.
				ex.printStackTrace();
			}

		} else {
			// Any other type falls back to its own toString.
			valueText = val.toString();
		}
		return valueText;
	}

	/**
	 * PRIVATE UTILITY COMMON METHOD to retrieve a property
	 */
	private Object getProperty(CComponent comp, String propertyName) {
		// Searches the component's properties by exact name; returns null when no property
		// matches, when introspection or the getter throws, or when the getter returns null.
		try {
			BeanInfo info = Introspector.getBeanInfo(comp.getClass());
			PropertyDescriptor pds[] = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (propertyName.equals(pds[i].getName())) {
					return pds[i].getReadMethod().invoke(comp, EMPTY_OBJECT_ARRAY);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * PRIVATE UTILITY METHOD FOR DUMP OF COMPONENTS
	 */
	private boolean hasCustomizer(CComponent comp) {
		// A null component or a failed introspection counts as having no customizer.
		Class customizerClass = null;
		if (comp != null) {
			try {
				BeanInfo info = Introspector.getBeanInfo(comp.getClass());
				BeanDescriptor bd = info.getBeanDescriptor();
				customizerClass = bd.getCustomizerClass();
			} catch (Exception ex) {
			}
		}
		return (customizerClass != null);
	}

	/**
	 * adds a line to the diff output
	 */
	private void insertTableRow(String controlName, String propertyName, String eventName, String left, String right) {

		// Text that is empty or only whitespace counts as absent; e.g. left "  " and right "x"
		// make left null and the status "right only".
		if (left != null && left.trim().length() == 0)
			left = null;
		if (right != null && right.trim().length() == 0)
			right = null;

		// No row is added when both sides are absent, and rawText is not touched either, so the
		// two stay aligned.
		if (left == null && right == null)
			return;

		//set diff status
		String str = CHANGED_STR;
		// Right absent gives "left only", left absent gives "right only", equal strings give
		// "same", and anything else "changed".
		if (right == null)
			str = LEFT_STR;
		else if (left == null)
			str = RIGHT_STR;
		else if (left.equals(right))
			str = UNCHANGED_STR;

		//add to display table
		String[] t = { left, right };
		// Added in the same call as the model row below, so the entry's index matches the row's.
		rawText.add(t);

		// Cells follow COLUMN_NAMES order: the first argument goes under "Control Type", the
		// second under "Control Name", the third under "Property/Event", then the status.
		Vector line = new Vector();

		line.add(controlName);
		line.add(propertyName);
		line.add(eventName);
		line.add(str);

		model.addRow(line);

	}

	/**
	 * Both forms must be non-null and their bytes must turn back into Form objects; any rows from
	 * an earlier call are replaced.
	 */
	public void setForms(DeAnzaForm leftForm, DeAnzaForm rightForm)
	{
		//keep the existing columns and their renderers while the table is filled
		jtable.setAutoCreateColumnsFromModel(false);
		
		//clear out lists
		while (model.getRowCount() > 0)
			model.removeRow(0);
		// Cleared together with the model rows so indices in both start again from zero.
		rawText.clear();
		
		//dump forms into model
		Form left = (Form) CComponent.fromByteArray(leftForm.getForm());
		Form right = (Form) CComponent.fromByteArray(rightForm.getForm());
		
		// The form itself is taken out of these lists so that only the dumpComponents call below
		// produces its rows.
		List leftControls = left.getAllControls();
		List rightControls = right.getAllControls();
		
		//remove form from lists
		leftControls.remove(left);
		rightControls.remove(right);
		
		// Rows for the form itself come before any control rows.
		dumpComponents(left, right);
		
		//populate diff table cells
		//compare each left entry with each right entry 
		for (CComponent comp : (List<CComponent>)leftControls)
		{
			boolean foundInRight = false;
			for (CComponent comp2 : (List<CComponent>)rightControls)
			{
				// A match needs the same fully qualified class name and equal getName results; the
				// first match in the right list is used.
				if (comp2.getClass().getName().equals(comp.getClass().getName()) && comp2.getName().equals(comp.getName()))
				{
					foundInRight = true;
					dumpComponents(comp, comp2);
					break;
				}
			}
			
			// A left control with no partner gets rows whose right text is null, so the status is
			// "left only".
			if (!foundInRight)
				dumpComponents(comp, null);
		}
		
		//now look for controls in the right that weren't in the left
		for (CComponent comp : (List<CComponent>)rightControls)
		{
			// This pass only tests whether a partner exists, since matched pairs were already
			// added by the first pass.
			boolean foundInLeft = false;
			for (CComponent comp2 : (List<CComponent>)leftControls)
			{
				if (comp.getClass().getName().equals(comp2.getClass().getName()) && comp.getName().equals(comp2.getName()))
				{
					foundInLeft = true;
					break;
				}
			}
			
			if (!foundInLeft)
				dumpComponents(null, comp);
		}
		
		// Clears the text diff, because no row of the new content is selected yet.
		jtd.setText(null, null);
		
		//columns are still not created from the model, so the status-colour renderers stay
		jtable.setAutoCreateColumnsFromModel(false);
	}

	/**
	 * Sorts the table rows by the given column, keeping the raw text in step with the rows.
	 */
	public void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
		//get data
		Vector data = model.getDataVector();
		
		//combine raw text and display table entries
		boolean gotRawText = false;
		
		// Raw text is joined to the rows only when the counts match; each pair is appended as an
		// extra last cell of its row vector so sorting moves both together.
		if (data.size() == rawText.size())
		{
			int index = 0;
			for (index = 0; index < data.size(); index++)
				((Vector)data.get(index)).add(rawText.get(index));

			gotRawText = true;
		}

		
		//do the sort on display table
		Collections.sort(data, new ColumnSorter(colIndex, ascending));


		//split apart raw and display strings again
		if (gotRawText) {
			// Reads each pair back from the last cell in the new order, then cuts the row back to
			// the four columns that getColumnCount reports.
			rawText.clear();
			
			for (int index = 0; index < data.size(); index++) {
				Vector row = (Vector) data.get(index);
				rawText.add(row.lastElement());
				
				//remove last element now
				row.setSize(model.getColumnCount());
			}	
		}

		
		// Because automatic column creation was turned off in setForms, this redraws the table
		// without replacing the status renderers.
		model.fireTableStructureChanged();
	}


	/**
	 * Compares two row vectors by one cell; empty strings count as null, nulls sort last in either
	 * direction, Comparable values use compareTo and others their toString.
	 */
	class ColumnSorter implements Comparator {
		int colIndex;
		boolean ascending;
		
		ColumnSorter(int colIndex, boolean ascending) {
			this.colIndex = colIndex;
			this.ascending = ascending;
		}
		
		public int compare(Object a, Object b) {
			Vector v1 = (Vector) a;
			Vector v2 = (Vector) b;
			Object o1 = v1.get(colIndex);
			Object o2 = v2.get(colIndex);
			
			// Treat empty strings like nulls
			if (o1 instanceof String && ((String) o1).length() == 0) {
				o1 = null;
			}
			if (o2 instanceof String && ((String) o2).length() == 0) {
				o2 = null;
			}
			
			// Sort nulls so they appear last, regardless of sort order
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) {
				// E.g. comparing null with "a" returns 1, so the null row sorts after it.
				return 1;
			} else if (o2 == null) {
				return -1;
			} else if (o1 instanceof Comparable) {
				if (ascending) {
					return ((Comparable) o1).compareTo(o2);
				} else {
					return ((Comparable) o2).compareTo(o1);
				}
			} else {
				if (ascending) {
					return o1.toString().compareTo(o2.toString());
				} else {
					return o2.toString().compareTo(o1.toString());
				}
			}
		}
	}


	class ColumnHeaderListener extends MouseAdapter{
		public void mouseClicked(MouseEvent evt){
			JTable table = ((JTableHeader) evt.getSource()).getTable();
			TableColumnModel colModel = table.getColumnModel();
			
			// The index of the column whose header was clicked
			int vColIndex = colModel.getColumnIndexAtX(evt.getX());
			// Converts the clicked view column index to a model index.
			int mColIndex = table.convertColumnIndexToModel(vColIndex);
			
			// Return if not clicked on any column header
			if (vColIndex == -1) {
				return;
			}
			
			// Determine if the click was on the divider of a column
      Rectangle headerRect = table.getTableHeader().getHeaderRect(vColIndex);
			if (vColIndex == 0) {
				headerRect.width -= 3; //Hard-coded constant
			} else {
				headerRect.grow(-3, 0); //Hard-coded constant
			}
			
			if (!headerRect.contains(evt.getX(), evt.getY())) {
				int vLeftColIndex = vColIndex;
				if (evt.getX() < headerRect.x) {
					vLeftColIndex--;
				}
			}
			
			// The click flips the stored direction of that column and sorts by it.
			if (vColIndex < sortOrder.length) {
				sortOrder[vColIndex] = ! sortOrder[vColIndex];
				sortAllRowsBy(model, vColIndex, sortOrder[vColIndex]);
			}
		}
	}




	/**
	 * Only row selection events are handled; the selected row index is used as an index into
	 * rawText, and no selection or an index out of range clears the viewer.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == jtable.getSelectionModel() && jtable.getRowSelectionAllowed()) {
			int row = jtable.getSelectedRow();
			int firstrow = e.getLastIndex();
			if (row >= 0 && row < rawText.size()) {
				String[] strs = (String[]) rawText.get(row);
				jtd.setText(strs[0], strs[1]);
			} else {
				jtd.setText(null, null);
			}
		}
	}



	
	/**
	 * One instance serves every cell in a column, so its state is reset on each call; the
	 * background is painted in paint.
	 */
	class FormInfoTableCellRenderer extends JLabel implements TableCellRenderer
	{
		private Color backcolor = Color.white;
		
		public FormInfoTableCellRenderer() {
			super();
		}
		
		public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int column) {
			// Reads the status from the model for this row, whatever column is being drawn.
			String status = (String)model.getValueAt(row, STATUS_COLUMN);
			
			if (isSelected)
				backcolor = SELECTED_COLOR;
			else
				backcolor = Color.white;
			
			if (CHANGED_STR.equals(status))
				setForeground(CHANGED_COLOR);
			else if (LEFT_STR.equals(status))
				setForeground(RIGHT_COLOR_CHANGE);
			else if (RIGHT_STR.equals(status))
				setForeground(LEFT_COLOR);
			else 
				setForeground(UNCHANGED_COLOR);
			
			setText(value.toString());
			
			//change text alignment based on column
			if (column == 0 || column == 1)
				setHorizontalAlignment(JLabel.LEFT);
			else if (column == 2 || column == STATUS_COLUMN)
				setHorizontalAlignment(JLabel.CENTER);
			
			return this;
		}
		
		public void paint(Graphics g) {
			g.setColor(backcolor);
			// Fills the cell's background, leaving the last column and row of pixels unpainted,
			// before the label draws its text over it.
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
			super.paint(g);
		}
		
		//overridden for performance  
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
		/**
		 * Both property-change overloads are empty, so setting the text and colours on every cell
		 * fires no events.
		 */
		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	}
	
	/**
	 * A read-only table model whose column count stays at the number of headers.
	 */
	class FormInfoTableModel extends DefaultTableModel {

		public FormInfoTableModel() {
			super(COLUMN_NAMES, 0);
		}
		
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Stays at the header count even while sorting has extra raw text cells in the rows, which
		 * sortAllRowsBy relies on when cutting rows back.
		 */
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}
	}
}
