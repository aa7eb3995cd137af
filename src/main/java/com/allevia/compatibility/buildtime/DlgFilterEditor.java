/*
 * Modal dialog that edits a Filter in place: its name, its maximum row count, its search
 * constraints and its sort constraints. setObject builds mapColumn, which maps each pickable
 * display name to either a Short attribute code read by reflection from the filter's class or a
 * UDA, AT column or STA definition item. The two table models have no rows of their own; they read
 * and write the filter's search and order lists directly, translating codes to names through
 * mapColumn, mapRelation and mapSortOrder. SearchConstraintTable picks each value cell's editor
 * and renderer from the row's data type and relation. Edits reach the filter as they happen, so
 * Cancel only leaves rc false, while OK sets it true once FilterFactory.verbose accepts the
 * filter.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSearchConstraint;
import com.allevia.compatibility.client.FilterSortConstraint;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionItem;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IFilterComparisonOperators;
import com.allevia.plantops.common.constants.filtering.IFilterSortOrders;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class DlgFilterEditor
  extends JBaseDialog
{
  /**
   * Maps a data-type code to the relation codes offered for it; getValidRelation turns each code
   * into its name through mapRelation. A type that is missing, or that maps to an empty array such
   * as 7 or 10, gets no relation choices.
   */
  private static final Hashtable MAP = new Hashtable();
  /**
   * Maps an object type code to filter constant names that getColumns removes from mapColumn, so
   * those attributes cannot be picked for filters of that object type.
   */
  private static final Hashtable CLOAKED = new Hashtable();
  /**
   * getEnumConstants collects every public field of the filter class, so without this list these
   * names would appear as pickable columns for every filter type.
   */
  private static final String[] EXCLUDE_COLUMNS =
  {
    "ABSTRACTBOM_ATTRIBUTE_COUNT",
    "BASE_ATTRIBUTE_COUNT",
    "CATEGORICAL_ATTRIBUTE_COUNT",
    "KEYED_ATTRIBUTE_COUNT",
    "RESOURCE_ATTRIBUTE_COUNT",
    "SITE_NUMBER",
    "MAX_ROWS",
    "UDA",
    "CREATIONTIME",
    "LASTMODIFIEDTIME",
    "ATCOLUMN",
    "STACOLUMN"
  };

  static
  {
    MAP.put(new Short((short)1), new short[] {1,2,3,4,5,6,7});
    MAP.put(new Short((short)2), new short[] {1,2,3,4,5,6,7});
    MAP.put(new Short((short)3), new short[] {1,2,3,4,5,6,7});
    MAP.put(new Short((short)4), new short[] {1,2,3,4,5,6,7,8,9,10,17});
    MAP.put(new Short((short)5), new short[] {1,2,3,4,5,6,7});
    MAP.put(new Short((short)6), new short[] {1,3,4,5,6,7,11,13,15,14,16,12});
    MAP.put(new Short((short)7), new short[0]);
    MAP.put(new Short((short)10),new short[0]);
    MAP.put(new Short((short)8),new short[]{1,3});
    MAP.put(new Short((short)9),new short[]{1,3});

    CLOAKED.put(new Short((short)2), new String[]{"NAME"});
    CLOAKED.put(new Short((short)109), new String[]{"NAME"});
    CLOAKED.put(new Short((short)21), new String[]{"NAME"});
    CLOAKED.put(new Short((short)101), new String[]{"NAME"});
    CLOAKED.put(new Short((short)115), new String[]{"NAME"});
    CLOAKED.put(new Short((short)117), new String[]{"NAME"});

    CLOAKED.put(new Short((short)14), new String[]{"TYPE"});
    CLOAKED.put(new Short((short)87), new String[]{"TYPE"});
    CLOAKED.put(new Short((short)13), new String[]{"TYPE"});
    CLOAKED.put(new Short((short)16), new String[]{"TYPE"});

    CLOAKED.put(new Short((short)48), new String[]{"PASSWORD"});

    CLOAKED.put(new Short((short)163), new String[] {"TASKPERMITTEDPRIVILEGEKEY","MESSAGE_PACK_KEY","SMALL_IMAGE_KEY","LARGE_IMAGE_KEY","DESCRIPTION","TASK_TYPE"});
    CLOAKED.put(new Short((short)161), new String[] {"DESCRIPTION"});
    CLOAKED.put(new Short((short)12), new String[]{"WORKCENTER_KEY","PRODUCTIONLINE_KEY"});
    CLOAKED.put(new Short((short)24), new String[]{"PRODUCTIONLINE_KEY"});
    CLOAKED.put(new Short((short)51), new String[]{"PRODUCTIONLINE_KEY"});

    CLOAKED.put(new Short((short)186), new String[]{"NAME"});
  }

  /**
   * Returned by showDialog. Only close(true), reached from OK after validation, sets it true;
   * window closing leaves it unchanged.
   */
  boolean rc = false;

  Filter filter;
  /**
   * Constant name to value, read from the interface by reflection. setValueAt uses it
   * name-to-code, and getKey uses it code-to-name.
   */
  Hashtable mapRelation = getEnumConstants(IFilterComparisonOperators.class);
  Hashtable mapSortOrder = getEnumConstants(IFilterSortOrders.class);
  /**
   * Built by setObject from the current filter and read by both table models and the cell editors;
   * it is null when no filter is set.
   */
  Hashtable mapColumn = null; 
  /**
   * Set only when the parent component is a Buildtime; getColumns, getValueAt and ObjectCellEditor
   * reach definitions and objects through it.
   */
  ServerImpl server = null;

  /**
   * One combo box serves as the relation editor for every row; getCellEditor replaces its model
   * just before a relation cell is edited, so the choices match that row's type.
   */
  JComboBox cbRelation = new JComboBox();
  JComboBox cbOrder = new JComboBox();

  JLabel lFilter = new JLabel();
  JTextField edName = new JTextField();

  JTable tSearch = new SearchConstraintTable();
  JTable tOrder = new JTable();

  JTabbedPane tabbedPane = new JTabbedPane();

  JCheckBox cbMaxRows = new JCheckBox("Maximum number of objects to fetch");
  JFormattedTextField edMaxRows = new JFormattedTextField(NumberFormat.getNumberInstance());

  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  /**
   * Chooses editors and renderers per row. The extra editors and renderers are created on first
   * use and then shared by all rows.
   */
  class SearchConstraintTable extends JTable
  {
    CalendarCellEditor ceditor;
    CalendarCellRenderer crenderer;
    ObjectCellEditor oeditor;
    ListCellEditor leditor;
    ListCellRenderer lrenderer;

    private TableCellEditor getCalendarEditor()
    {
      if(ceditor == null)
        ceditor = new CalendarCellEditor();
      
      return ceditor;
    }

    private TableCellRenderer getCalendarRenderer()
    {
      if(crenderer == null)
        crenderer = new CalendarCellRenderer();
      
      return crenderer;
    }

    private TableCellEditor getObjectEditor()
    {
      if(oeditor == null)
        oeditor = new ObjectCellEditor();

      return oeditor;
    }

    private TableCellEditor getListEditor()
    {
      if(leditor == null)
        leditor = new ListCellEditor();

      return leditor;
    }

    private TableCellRenderer getListRenderer()
    {
      if(lrenderer == null)
        lrenderer = new ListCellRenderer();

      return lrenderer;
    }

    /**
     * For the value column, relation 2 selects the list editor whatever the type; otherwise type 6
     * gets the calendar editor and type 8 the object editor, and anything else falls through to
     * the default editor. For the relation column the only effect is refilling cbRelation, because
     * setObject already installed the editor that wraps it; for example, a type 4 row is offered
     * eleven relation names.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
      TableModel tm = getModel();
      
      if(tm instanceof SearchTableModelAdapter)
      {
        short type = ((SearchTableModelAdapter) tm).getType(row);

        if(column == 2)
        {
          // relation 2 takes a list of values
          if(((SearchTableModelAdapter) tm).getRow(row).getRelation() == 2)
            return getListEditor();
          else
          if(type == 6)
            return getCalendarEditor();
          else
          if(type == 8)
            return getObjectEditor();
        }
        else
        if(column == 1)
          cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type)));
      }

      return super.getCellEditor(row, column);
    }

    /**
     * Mirrors getCellEditor for display: list rows show the joined strings, and type 6 rows show a
     * parsed date. Type 8 has no renderer of its own, so the default one shows the resolved
     * object's text.
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
      TableModel tm = getModel();

      if(column == 2)
      {
        if(tm instanceof SearchTableModelAdapter)
        {
          if(((SearchTableModelAdapter) tm).getRow(row).getRelation() == 2)
            return getListRenderer();
          else
          switch(((SearchTableModelAdapter) tm).getType(row))
          {
            case 6:
              return getCalendarRenderer();
          }
        }
      }

      return super.getCellRenderer(row, column);
    }
  }

  /**
   * Shared base that lets the Add and Remove buttons call addRow and deleteRow without knowing
   * which tab is active. Subclass constructors fill columns, and column 0, the attribute, cannot
   * be edited once a row exists.
   */
  abstract class TableModelAdapter extends AbstractTableModel implements TableModel
  {
    String[] columns;

    public abstract void addRow();
    public abstract void deleteRow(int row);

    public boolean isCellEditable(int row, int column)
    {
      return column != 0;
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int column)
    {
      return columns[column];
    }
  }

  /**
   * Rows are the filter's getSearchBy list, read again on every call, so the table and the filter
   * cannot drift apart.
   */
  class SearchTableModelAdapter extends TableModelAdapter
  {
    SearchTableModelAdapter()
    {
      super();
      columns = new String[3];
      columns[0] = "Column";
      columns[1] = "Relation";
      columns[2] = "Value";
    }

    public void addRow()
    {
      // Every column name is offered, including names already used by a constraint, so the same
      // attribute can be searched more than once.
      String[] names = toSortedStringArray(mapColumn.keys());

      if(names.length == 0)
        return;

      // Passing the names array makes the dialog show a selection list; it returns the chosen
      // name, or null on cancel.
      Object func = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, names, null);

      if(func == null)
        return;

      Object column = mapColumn.get(func);
      // The count read before the add is the index reported to the table for the new row.
      int row = getRowCount();

      if(column instanceof Short)
      {
        // A Short is an attribute code. Its data type, looked up for the filter's object type,
        // decides the default value, and each new constraint starts with relation 3.
        short type = ((Short)column).shortValue();
        short dataType = FilterAttributeMapFactory.getDataType(filter.getObjectType(), type);
        filter.addSearchBy(type, (short)3, getDefaultValue(dataType));
      }
      else
      if(column instanceof UDADefinitionItem)
      {
        UDADefinitionItem item = (UDADefinitionItem)column;
        // UDA constraints are stored by name with attribute 1, which is the case getType and
        // getValidColumns check to find the definition again; AT rows use 7 and STA rows use 6.
        filter.addSearchBy(item.getName(), (short)1, (short)3, getDefaultValue(item.getType()));
      }
      else
      if(column instanceof ATColumnDefinition)
        filter.addSearchBy(((ATColumnDefinition)column).getName(), (short)7, (short)3, ((ATColumnDefinition)column).getDefaultValue());
      else
      if(column instanceof STADefinitionItem)
        filter.addSearchBy(((STADefinitionItem)column).getName(), (short)6, (short)3, getDefaultValue(((STADefinitionItem)column).getDataType()));
      
      fireTableRowsInserted(row, row);
    }

    public void deleteRow(int row)
    {
      FilterSearchConstraint constraint = getRow(row);

      filter.removeSearchBy(constraint);

      fireTableRowsDeleted(row, row);
    }

    /**
     * A named constraint with attribute 1 takes its type from the UDA item found by name in
     * mapColumn. Any other named constraint falls through to 4: for example, an STA row, whose
     * attribute is 6, gets type 4 and therefore the type 4 relations and the plain editor. Unnamed
     * constraints ask FilterAttributeMapFactory by object type and code.
     */
    public short getType(int row)
    {
      FilterSearchConstraint constraint = getRow(row);

      if(constraint.getAttributeIdentifier() != null)
        switch(constraint.getAttribute()) 
        { 
          case 1:
            UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());
            if(item != null)
              return item.getType();
            break;
          case 2:
            break;
        }
      else
        return FilterAttributeMapFactory.getDataType(filter.getObjectType(), constraint.getAttribute());

      return 4;
    }

    /**
     * Returns null for a row at or past the end, while a negative row reaches List.get and throws.
     */
    private FilterSearchConstraint getRow(int row)
    {
      if(row < getRowCount())
        return (FilterSearchConstraint)getRows().get(row);

      return null;
    }

    /**
     * Default stored for a new constraint by data type; for example, type 3 gives "0.0" and type 6
     * gives the current time as a DataConverter string. Unknown types give null.
     */
    private String getDefaultValue(short type)
    {
      switch(type)
      {
        case 1:
        case 2:
          return "0";
        case 3:
        case 5:
          return "0.0";
        case 4:
          return "";
        case 6:
          return DataConverter.fromCalendar(new GregorianCalendar());
        case 8:
          return "";
      }

      return null;
    }

    private List getRows()
    {
      return filter.getSearchBy();
    }

    public int getRowCount()
    {
      return getRows().size();
    }

    public Object getValueAt(int row, int column)
    {
      FilterSearchConstraint constraint = getRow(row);
      Object value;

      switch(column)
      {
        case 0:
          // Named constraints show their identifier, and coded ones show the constant name. A code
          // with no name in mapColumn, such as an excluded or cloaked attribute, shows as the raw
          // Short.
          value = constraint.getAttributeIdentifier() != null ?  constraint.getAttributeIdentifier() : (Object)getKey(mapColumn, constraint.getAttribute());
          return value != null ? value : (Object)new Short(constraint.getAttribute());
        case 1:
          value = getKey(mapRelation, constraint.getRelation());
          return value != null ? value : (Object)new Short(constraint.getRelation());
        case 2:
          value = constraint.getValue();

          // object values are stored as keys; resolve them to the objects
          if(getType(row) == 8)
          {
            try
            {
              // A missing or empty value stays at -1 and becomes null. A number that does not
              // parse, or a failed lookup, is swallowed, and the raw stored value is returned.
              long oid = -1;
              
              if(value != null && value.toString().length() > 0)
                oid = Long.parseLong(value.toString());
              
              if(oid > 0)
              {
                UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());
                value = server.getObjectManager(item.getObjectType()).getObject(oid);
              }
              else
                value = null;
            }
            catch(Exception e)
            {
            }
          }
          return value;
        default:
          return constraint;
      }
    }

    /**
     * Column 0 is not editable, so only the relation and the value are written back.
     */
    public void setValueAt(Object value, int row, int column)
    {
      FilterSearchConstraint constraint = getRow(row);

      switch(column)
      {
        case 0:
          break;
        case 1:
          short relation = constraint.getRelation();
          // The value arrives as a relation name chosen in cbRelation and is stored as its code.
          constraint.setRelation(((Short)mapRelation.get(value)).shortValue());

          // switching to or from the list relation changes the value editor
          if(relation == 2 && constraint.getRelation() != 2
          || relation != 2 && constraint.getRelation() == 2)
            fireTableCellUpdated(row,2);

          break;
        case 2:
          // Objects picked in the object editor are stored as their Long key, which getValueAt
          // turns back into the object. Strings, date chooser values and String[] lists are stored
          // as given, and the empty first choice is stored as "" and later reads as null.
          constraint.setValue((value instanceof Keyed) ? new Long(((Keyed)value).getKey()) : value);
          break;
      }
    }
  }

  /**
   * Rows are the filter's getOrderBy list, read on every call. New rows start with sort order 1.
   */
  class SortTableModelAdapter extends TableModelAdapter
  {
    SortTableModelAdapter()
    {
      super();
      columns = new String[2];
      columns[0] = "Column";
      columns[1] = "Order";
    }

    public void addRow()
    {
      // Unlike the search tab, columns already in the sort order are not offered again.
      String[] names = getValidColumns();

      if(names.length == 0)
        return;
      
      Object func = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, names, null);

      if(func == null)
        return;

      // A choice that is none of the four handled kinds adds nothing, yet still fires an insert.
      Object column = mapColumn.get(func);
      
      int row = getRowCount();

      if(column instanceof Short)
        filter.addOrderBy(((Short)column).shortValue(), (short)1);
      else
      if(column instanceof UDADefinitionItem)
        filter.addOrderBy(((UDADefinitionItem)column).getName(), (short)1, (short)1);
      else
      if(column instanceof ATColumnDefinition)
        filter.addOrderBy(((ATColumnDefinition)column).getName(), (short)7, (short)1);
      else
      if(column instanceof STADefinitionItem)
        filter.addOrderBy(((STADefinitionItem)column).getName(), (short)6, (short)1);

      fireTableRowsInserted(row, row);
    }

    public void deleteRow(int row)
    {
      FilterSortConstraint constraint = getRow(row);

      filter.removeOrderBy(constraint);

      fireTableRowsDeleted(row, row);
    }

    private FilterSortConstraint getRow(int row)
    {
      if(row < getRowCount())
        return (FilterSortConstraint)getRows().get(row);

      return null;
    }

    private List getRows()
    {
      return filter.getOrderBy();
    }

    public int getRowCount()
    {
      return getRows().size();
    }

    public Object getValueAt(int row, int column)
    {
      FilterSortConstraint constraint = getRow(row);
      Object value;

      switch(column)
      {
        case 0:
          // Same name resolution as the search table: the identifier, then the constant name, then
          // the raw code.
          value = constraint.getAttributeIdentifier() != null ?  constraint.getAttributeIdentifier() : getKey(mapColumn, constraint.getAttribute());
          return value != null ? value : (Object)new Short(constraint.getAttribute());
        case 1:
          value = getKey(mapSortOrder, constraint.getSortOrder());
          return value != null ? value : (Object)new Short(constraint.getSortOrder());
        default:
          return constraint;
      }
    }

    public void setValueAt(Object value, int row, int column)
    {
      FilterSortConstraint constraint = getRow(row);

      switch(column)
      {
        case 0:
          break;
        case 1:
          // The value is a name from cbOrder, whose items are the keys of mapSortOrder, so the
          // lookup finds a code.
          constraint.setSortOrder(((Short)mapSortOrder.get(value)).shortValue());
          break;
      }
    }
  }

  /**
   * Edits date values that are stored as strings. The value handed back to setValueAt is whatever
   * the chooser's getValue returns, and it is stored unconverted.
   */
  class CalendarCellEditor
    extends AbstractCellEditor
    implements TableCellEditor
  {
    private JDateChooser dateChooser = new JDateChooser();

    CalendarCellEditor()
    {
      dateChooser.setShowNone(true);
      dateChooser.setStyle(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // An empty or non-String value clears the chooser to its none state. If parsing fails, the
      // error is logged and the chooser keeps the date it showed last.
      if(value instanceof String && ((String)value).length() > 0)
        try
        {
          dateChooser.setValue(DataConverter.toCalendar((String)value));
        }
        catch(Exception e)
        {
          EventLog.logException(e, this, "getTableCellEditorComponent(..., "+(String)value+", ...)");
        }
      else
        dateChooser.setValue(null);

      return dateChooser;
    }

    public Object getCellEditorValue()
    {
      return dateChooser.getValue();
    }
  }

  /**
   * Parses ISO 8601 strings for display. A string that fails to parse is shown as it is, and a
   * Calendar, whether parsed here or stored directly, is wrapped in Time.
   */
  class CalendarCellRenderer
    extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      if(value instanceof String)
        try
        {
          value = ISO8601CalendarFormat.parse((String)value);
        }
        catch(Exception e)
        {
        }

      if(value instanceof Calendar)
        value = new Time((Calendar)value);

      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Edits a String[] value through DlgStringList. The array in values is what getCellEditorValue
   * hands back, so a cancelled sub-dialog leaves the row's list as it was.
   */
  class ListCellEditor 
    extends AbstractCellEditor
    implements TableCellEditor
  {
    private JLabel label = new JLabel();
    private JButton button = new JButton("...");
    private JPanel panel;
    private String[] values;

    ListCellEditor()
    {
      button.setMargin(new Insets(0,2,0,2));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Opens with the list loaded by the last getTableCellEditorComponent call and replaces
          // it only when the dialog is confirmed.
          DlgStringList dlg = new DlgStringList(button, values);

          if(dlg.showDialog())
          {
            values = dlg.getResult();
            label.setText(format(values));
          }

          dlg.dispose();
        }
      });

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // Anything other than a String[], such as the "" default of a new row, starts the editor
      // with an empty list.
      values = value instanceof String[] ? (String[])value : null;
      label.setText(format(values));

      return panel;
    }

    public Object getCellEditorValue()
    {
      return values;
    }
  }

  class ListCellRenderer
    extends DefaultTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      if(value instanceof String[])
        value = format((String[])value);

      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Combo box editor for object-valued UDA rows, refilled on each edit with the objects of the
   * item's object type.
   */
  class ObjectCellEditor
    extends DefaultCellEditor
  {
    ObjectCellEditor()
    {
      super(new JComboBox());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      JComboBox cb = (JComboBox)getComponent();
      // Column 0 of a UDA row shows its identifier, which is also its key in mapColumn, so this
      // finds the UDA item for the row.
      UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(table.getValueAt(row,0));

      if(item != null)
        cb.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));

      cb.setSelectedItem(value);

      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Uses the manager's cached objects when there are any; otherwise it fetches at most 100
     * through a new filter. Failures are logged and give an empty list.
     */
    private List fetch(short otype)
    {
      try
      {
        ObjectManager om = server.getObjectManager(otype);
        List data = om.getCachedObjects();

        if(data.isEmpty())
        {
          Filter filter = FilterSupport.createFilter(otype, server);
          filter.setMaxRows(100);
          data = om.getObjects(filter);
        }

        return data;
      }
      catch(Exception e)
      {
        EventLog.logException(e, this, "fetch(" + otype + ")");
      }

      return new Vector();
    }

    /**
     * Drops Keyed objects whose isNew is true and keeps everything else, including objects that
     * are not Keyed.
     */
    private List filter(List data)
    {
      List result = new Vector();

      if(data != null)
        for(ListIterator i = data.listIterator(); i.hasNext();)
        {
          Object obj = i.next();

          if(isValid(obj))
            result.add(obj);
        }

      return result;
    }

    private boolean isValid(Object obj)
    {
      if(obj instanceof Keyed)
        return !((Keyed)obj).isNew();

      return true;
    }

    private Object[] getAvailable(short otype)
    {
      // The leading "" lets the user choose no object; setValueAt stores it unchanged, and
      // getValueAt then reads it as null.
      return Utility.add(new Object[] {""}, Utility.toArray(Utility.sort(filter(fetch(otype)))));
    }
  }

  /**
   * Builds the whole form. The public constructor must then set server before setObject, because
   * getColumns reads it.
   */
  private DlgFilterEditor(Frame parent, boolean modal)
  {
    super(parent, modal);

    initForm();
  }

  DlgFilterEditor(Component parent, Filter filter)
  {
    // The owner is the parent if it is a Frame, otherwise its nearest Frame ancestor, which may be
    // null.
    this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

    setLocationRelativeTo(parent);

    server = (parent instanceof Buildtime) ? ((Buildtime)parent).getObjectFactory() : null;

    setObject(filter);
  }

  /**
   * The dialog is modal, so show blocks until close or windowClosing hides it; rc then holds the
   * outcome.
   */
  public boolean showDialog()
  {
    show();

    return rc;
  }

  /**
   * this.filter is assigned first because setText and setValue below trigger listeners that write
   * into the filter.
   */
  private void setObject(Filter filter)
  {
    this.filter = filter;

    if(filter != null)
    {
      int maxRows = filter.getMaxRows();

      edName.setText(filter.getName());
      // A filter with a null name gets a disabled name field.
      edName.setEnabled(filter.getName() != null);

      edMaxRows.setValue(new Integer(maxRows));
      edMaxRows.setEnabled(maxRows > 0);
      // Selecting the box fires checkChanged, which keeps a positive limit as it is.
      cbMaxRows.setSelected(maxRows > 0);

      // mapColumn is built before the models are installed, because both models read it.
      mapColumn = getColumns(filter);

      tSearch.setModel(new SearchTableModelAdapter());
      // Set after setModel because installing a model rebuilds the column model and would discard
      // an earlier editor.
      tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));

      tOrder.setModel(new SortTableModelAdapter());
      tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));
    }
    else
    {
      mapColumn = null;
      tSearch.setModel(null);
      tOrder.setModel(null);
    }
  }

  /**
   * Collects the enumerated keys into a String array and returns it sorted.
   */
  private String[] toSortedStringArray(Enumeration e)
  {
    return (String[])Utility.sort((String[])Utility.toArray(String.class, Utility.toList(e)));
  }

  /**
   * Joins the entries with ", " inside brackets and shows null entries as empty; for example,
   * {"a", null, "b"} gives "[a, , b]". A null or empty array gives "".
   */
  private String format(String[] list)
  {
    if((list != null) && (list.length != 0))
    {
      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < list.length; i++)
      {
        buf.append(list[i] != null ? list[i] : "");
        buf.append(", ");
      }

      return "[" + buf.substring(0, buf.length() - 2) + "]";
    }

    return "";
  }

  /**
   * Maps every public field name of the class to its static value. Any failure, such as an
   * instance field whose get(null) throws, is reported and gives an empty map instead of a partial
   * one.
   */
  private Hashtable getEnumConstants(Class clazz)
  {
    try
    {
      Field[] fields = clazz.getFields();
      Hashtable map = new Hashtable();

      for(int i = 0; i < fields.length; i++)
      {
        Field field = fields[i];
        Object value = field.get(null);
        map.put(field.getName(), value);
      }

      return map;
    }
    catch(Exception e)
    {
      EventLog.dispatchException(e, this, "getEnumConstants(" + clazz.getName() + ")");
    }

    return new Hashtable();
  }

  /**
   * Compares the object type with each type listed by getValidNamedUDADefinitionTypes.
   */
  private boolean hasUDA(long otype)
  {
    short[] list = DataObjectUtility.getValidNamedUDADefinitionTypes();

    for(int i = 0; i < list.length; i++)
      if(list[i] == otype)
        return true;

    return false;
  }

  /**
   * Builds the column map in this order: constants of the filter class, minus excluded and cloaked
   * names, then AT or STA items, then UDA items. A later entry replaces an earlier one with the
   * same name, and the exact class test means subclasses of ATRowFilter and STAInstanceFilter get
   * no extra columns.
   */
  private Hashtable getColumns(Filter filter)
  {
    if(filter == null)
      return new Hashtable();

    Class cls = filter.getClass();
    short otype = filter.getObjectType();
    Hashtable map = getEnumConstants(cls);

    for(int i = 0; i < EXCLUDE_COLUMNS.length ; i++)
      map.remove(EXCLUDE_COLUMNS[i]);
    
    String[] cloaked = (String[])CLOAKED.get(new Short(otype));

    if(cloaked != null)
      for(int i = 0 ; i < cloaked.length ; i++)
        map.remove(cloaked[i]);

    if(cls == ATRowFilter.class)
    {
      try
      {
        String name = ((ATRowFilter)filter).getATDefinitionName();
        ATDefinition avl = (ATDefinition)server.getATDefinitionManager().getObject(name);

        if(avl != null)
          for(ListIterator i = avl.getATColumnDefinitions().listIterator(); i.hasNext();)
          {
            ATColumnDefinition col = (ATColumnDefinition)i.next();
            
            if(isDataTypeSupported(col.getDataType()))
              map.put(col.getName(), col);
          }
      }
      catch(AlleviaException e)
      {
        EventLog.dispatchException(e, this, "setObject(ATRowFilter)");
      }
    }
    else
    if(cls == STAInstanceFilter.class)
    {
      try
      {
        String name = ((STAInstanceFilter)filter).getFSMName();
        FlexibleStateModel fsm = (FlexibleStateModel)server.getFlexibleStateModelManager().getObject(name);
        STADefinition def = fsm != null ? fsm.getSTADefinition() : null;
        
        if(def != null)
          for(ListIterator i = def.getSTADefinitionItems().listIterator(); i.hasNext();)
          {
            STADefinitionItem item = (STADefinitionItem)i.next();
            
            if(isDataTypeSupported(item.getDataType()))
              map.put(item.getName(), item); 
          }                               
      }
      catch(AlleviaException e)
      {
        EventLog.dispatchException(e, this, "setObject(STAInstanceFilter)");
      }
    }

    if(hasUDA(otype))
    {
      try
      {
        UDADefinition def = (UDADefinition)server.getUDAManager().getObject(otype);

        if(def != null)
          for(ListIterator i = def.getItems().listIterator(); i.hasNext();)
          {
            UDADefinitionItem item = (UDADefinitionItem)i.next();
            
            if(isDataTypeSupported(item.getType()))
              map.put(item.getName(), item);
          }
      }
      catch(Exception e)
      {
        EventLog.dispatchException(e, this, "getColumns(" + cls + ", " + otype + ")");
      }
    }

    return map;
  }

  /**
   * Rejects data types 7 and 10, the same types for which MAP offers no relations.
   */
  private boolean isDataTypeSupported(short type)
  {
    switch(type)
    {
      case 7:
      case 10:
        return false;
    }
    
    return true;
  }

  /**
   * Reverse lookup by linear scan. Only Number values can match, so definition items are skipped,
   * and when several names share a value, whichever the Hashtable enumerates first is returned.
   */
  private String getKey(Hashtable map, short value)
  {
    for(Enumeration i = map.keys(); i.hasMoreElements();)
    {
      Object key = i.nextElement();
      Object obj = map.get(key);

      if((obj instanceof Number) && (value == ((Number)obj).shortValue()))
        return (String)key;
    }

    return null;
  }

  /**
   * Starts from every name in mapColumn and removes each name already sorted on: attribute 1
   * constraints by their identifier, all others by reverse lookup of their code.
   */
  private String[] getValidColumns()
  {
    List keys = Utility.toList(mapColumn.keys());

    // drop the columns that are already sorted on
    for(ListIterator i = filter.getOrderBy().listIterator(); i.hasNext();)
    {
      FilterSortConstraint constraint = (FilterSortConstraint)i.next();
      String key = constraint.getAttribute() != 1 ? getKey(mapColumn, constraint.getAttribute()) : constraint.getAttributeIdentifier();

      if(key != null)
        keys.remove(key);
    }
    
    return (String[])Utility.sort((String[])Utility.toArray(String.class, keys));
  }

  /**
   * For example, type 8 maps to codes 1 and 3 and yields those two relation names, sorted; a type
   * missing from MAP yields an empty array.
   */
  private String[] getValidRelation(short type)
  {
    short[] relation = (short[])MAP.get(new Short(type));
    String[] names = new String[relation != null ? relation.length : 0];

    for(int i = 0; i < names.length; i++)
      names[i] = getKey(mapRelation, relation[i]);

    return (String[])Utility.sort(names);
  }

  private void btnOK_actionPerformed()
  {
    // The dialog closes with rc true only when FilterFactory.verbose accepts the filter; otherwise
    // it stays open.
    if(FilterFactory.verbose(this, filter))
      close(true);
  }

  private void btnAdd_actionPerformed()
  {
    // Tab 0 is Search and tab 1 is Order. The column count check makes sure a model is installed
    // before its adapter is used.
    JTable table = tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder;

    if(table.getColumnCount() > 0)
      ((TableModelAdapter)table.getModel()).addRow();
  }

  private void btnRemove_actionPerformed()
  {
    JTable table = tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder;

    int row = table.getSelectedRow();

    if(row != -1)
    {
      TableCellEditor ce = table.getCellEditor();

      // An open editor is stopped first, so its pending value goes into its row before the row
      // indexes shift.
      if(ce != null)
        ce.stopCellEditing();

      ((TableModelAdapter)table.getModel()).deleteRow(row);
    }
  }

  /**
   * Checking the box keeps a positive limit or falls back to 100, and unchecking sets 0. For
   * example, unchecking a limit of 250 stores 0, and checking again stores 100. Setting the
   * field's value also fires the "value" listener, which writes the same number back.
   */
  private void checkChanged()
  {
    if(cbMaxRows.isSelected())
      filter.setMaxRows(filter.getMaxRows() > 0 ? filter.getMaxRows() : 100);
    else
      filter.setMaxRows(0);

    edMaxRows.setValue(new Integer(filter.getMaxRows()));
    edMaxRows.setEnabled(filter.getMaxRows() > 0);
  }

  /**
   * Hiding the dialog ends the blocking show in showDialog, which then returns the rc stored here.
   */
  private void close(boolean rc)
  {
    this.rc = rc;

    DlgFilterEditor_windowClosing();
  }

  private void DlgFilterEditor_windowClosing()
  {
    setVisible(false);
  }

  /**
   * The listeners below use the filter field, which stays null until the constructor calls
   * setObject after this method.
   */
  private void initForm()
  {
    cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));

    lFilter.setText("Filter:");

    edName.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        filter.setName(edName.getText());
      }

      public void removeUpdate(DocumentEvent e)
      {
        filter.setName(edName.getText());
      }

      public void changedUpdate(DocumentEvent e)
      {
        filter.setName(edName.getText());
      }
    });
    edName.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filter.setName(edName.getText());
      }
    });

    cbMaxRows.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        checkChanged();
      }
    });

    // Text that does not parse is reverted when focus is lost. A committed value is a Number from
    // NumberFormat, and intValue truncates it, so 12.7 becomes 12.
    edMaxRows.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    edMaxRows.addPropertyChangeListener("value", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        filter.setMaxRows(((Number)edMaxRows.getValue()).intValue());
      }
    });

    tSearch.setRowHeight(22);
    tSearch.setColumnSelectionAllowed(false);
    // Ends any cell edit when focus leaves the table, so clicking OK or Remove commits the edit
    // instead of leaving it open.
    tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tOrder.setRowHeight(22);
    tOrder.setColumnSelectionAllowed(false);
    tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    tabbedPane.addTab("Search", new JScrollPane(tSearch));
    tabbedPane.addTab("Order",  new JScrollPane(tOrder));

    btnAdd.setText(UIConstants.addButtonText);
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnAdd_actionPerformed();
      }
    });

    btnRemove.setText(UIConstants.removeButtonText);
    btnRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRemove_actionPerformed();
      }
    });

    btnOK.setText(UIConstants.doneButtonText);
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOK_actionPerformed();
      }
    });

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });

    JPanel p1 = new JPanel();
    p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
    p1.add(lFilter);
    p1.add(Box.createRigidArea(new Dimension(8, 0)));
    p1.add(edName);

    JPanel p2 = new JPanel();
    p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
    p2.add(cbMaxRows);
    p2.add(Box.createRigidArea(new Dimension(8, 0)));
    p2.add(edMaxRows);

    JPanel p4 = new JPanel();
    p4.setLayout(new BorderLayout(0,11));
    p4.add(p1, BorderLayout.NORTH);
    p4.add(tabbedPane, BorderLayout.CENTER);
    p4.add(p2, BorderLayout.SOUTH);

    JPanel p5 = new JPanel();
    p5.setLayout(new BoxLayout(p5, BoxLayout.X_AXIS));
    p5.add(btnAdd);
    p5.add(Box.createRigidArea(new Dimension(4, 0)));
    p5.add(btnRemove);
    p5.add(Box.createHorizontalGlue());
    p5.add(btnOK);
    p5.add(Box.createRigidArea(new Dimension(4, 0)));
    p5.add(btnCancel);

    JPanel p6 = new JPanel();
    p6.setLayout(new BorderLayout(0,11));
    p6.add(p4, BorderLayout.CENTER);
    p6.add(p5, BorderLayout.SOUTH);
    p6.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(p6, BorderLayout.CENTER);
    // Enter triggers OK, which runs the same validation as clicking it.
    getRootPane().setDefaultButton(btnOK);

    setTitle("Filter Editor");
    setVisible(false);
    setSize(510,315);

    // The close box hides the dialog without changing rc, so showDialog returns whatever rc holds,
    // false unless OK succeeded earlier.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgFilterEditor_windowClosing();
      }
    });
  }

  /**
   * Treated as Cancel: rc becomes false and the dialog is hidden.
   */
  protected void closeDialog()
  {
    close(false);
  }
}
