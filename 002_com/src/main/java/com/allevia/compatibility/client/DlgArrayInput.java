/*
 * Shows a modal dialog in which the user builds a list of values of one chosen type, one per table
 * row, and returns them as a list or as a comma-joined string. The constructor records the type
 * and the starting value before building the form, because initForm picks the cell editor from the
 * type and initTable fills the rows from the starting value. Each row shows a read-only type label
 * beside an editable value. Add appends an empty row and Remove deletes one. OK copies the
 * non-empty values into result and closes with rc true, while Cancel and window closing only hide
 * the dialog, after which showDialog returns rc.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class DlgArrayInput
    extends JBaseDialog implements TableModelListener
{

  /**
   * Filled only by setObject when OK is pressed. It starts empty, so before any OK it yields an
   * empty list and getResultStr gives an empty string.
   */
  List result = new ArrayList();
  /**
   * Gives the starting rows: a List gives one row per element, a String gives one row per
   * comma-separated piece, and any other value adds no rows.
   */
  Object defValue = null;
  String names;
  /**
   * Chooses the row label in ArrayTableModel.addRow and, for Calendar and MeasuredValue, the
   * editor of the value column.
   */
  Class type;
  /**
   * Set by close and true only via OK; showDialog reads it after the modal dialog is hidden.
   */
  boolean rc = false;

  CalendarCellEditor edCalendar;
  MeasuredValueCellEditor edMeasuredValue;



  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  JTable table;

  /**
   * Uses cmp itself as the owner when it is a Frame, otherwise its nearest Frame ancestor. The
   * type and default value must be set before initForm, which reads both.
   */
  public DlgArrayInput(Component cmp, Class type, Object defValue)
  {
    this(cmp instanceof Frame ? (Frame) cmp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, cmp),
        true);
    setType(type);
    setDefValue(defValue);
    initForm();
    setLocationRelativeTo(cmp);
  }

  private DlgArrayInput(Frame owner, boolean modal)
  {
    super(owner, modal);
  }

  private void initForm()
  {
    JPanel pList = new JPanel();
    JPanel pButtons = new JPanel();

    table = new JTable(new ArrayTableModel());
    pList.add(new JScrollPane(table));

    pButtons.add(btnAdd);
    pButtons.add(btnRemove);
    pButtons.add(btnOK);
    pButtons.add(btnCancel);

    btnAdd.setText("Add");
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnAdd_actionPerformed();
      }
    });

    btnRemove.setText("Remove");
    btnRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRemove_actionPerformed();
      }
    });

    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOK_actionPerformed();
      }
    });

    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgArrayInput_windowClosing();
      }
    });

    table.setRowHeight(22);
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Makes JTable stop a pending cell edit when focus leaves the table, so a value still being
    // typed when OK is pressed is committed before setObject reads column 1.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    table.setColumnSelectionAllowed(false);

    // Column 1 exists here because ArrayTableModel reports two columns. Only the Calendar and
    // MeasuredValue types replace the default text editor.
    if (type == Calendar.class)
    {
      table.getColumnModel().getColumn(1).setCellEditor(getCalendarEditor());
    }

    if (type == MeasuredValue.class)
    {
      table.getColumnModel().getColumn(1).setCellEditor(getMeasuredValueEditor());
    }

    getContentPane().add(pList, BorderLayout.CENTER);
    getContentPane().add(pButtons, BorderLayout.SOUTH);

    setTitle("Array Value Input");
    setSize(500, 300);

    // Must run after the model is set, since it adds rows through ArrayTableModel.
    initTable();
    setVisible(false);
  }

  private void initTable()
  {
    if (defValue == null)
    {
      return;
    }
    // Adds one row per element in list order, null elements included.
    if (defValue instanceof List)
    {
      List list = (List) defValue;
      if (list.size() == 0) return;
      for (int i = 0; i < list.size(); i++)
      {
        ((ArrayTableModel) table.getModel()).addRow(list.get(i));
      }
    }
    if (defValue instanceof String)
    {
      if (((String) defValue).equals("")) return;
      // Splits on a bare comma with no trimming, so "a,b, c" gives the rows "a", "b" and " c".
      String[] strVal = ((String) defValue).split(",");
      for (int i = 0; i < strVal.length; i++)
      {
        ((ArrayTableModel) table.getModel()).addRow(strVal[i]);
      }
    }

  }

  public void setDefValue(Object defValue)
  {
    this.defValue = defValue;
  }

  public void tableChanged(TableModelEvent e)
  {
    table.repaint();
  }

  private void DlgArrayInput_windowClosing()
  {
    setVisible(false);
  }

  public List getResultList()
  {
    return result;
  }

  public String getResultStr()
  {
    // Strips the brackets from the list's toString, so [a, b] becomes "a, b" and an empty list
    // becomes "".
    if (result != null)
      return result.toString().substring(1, result.toString().length() - 1);
    else
      return null;
  }

  /**
   * The dialog is modal, so show blocks until close or window closing hides it; rc then tells
   * whether OK was pressed.
   */
  public boolean showDialog()
  {
    show();
    return rc;
  }

  private void setType(Class type)
  {
    this.type = type;
  }

  private void setObject()
  {

    int count = table.getModel().getRowCount();
    // With no rows it returns early, and result keeps whatever it held before.
    if (count == 0)
      return;
    if (result.size() > 0)
      result.clear();

    for (int i = 0; i < count; i++)
    {
      Object ob = table.getValueAt(i, 1);
      // Skips null cells and empty strings, so blank rows added by Add do not reach the result.
      if (ob != null && !ob.equals(""))
      {
        result.add(ob);
      }
    }
  }



  private void btnOK_actionPerformed()
  {
    setObject();
    close(true);
  }

  /**
   * The cast to Object picks the one-value addRow overload; a bare null would also match
   * DefaultTableModel's Object[] and Vector overloads and would not compile.
   */
  private void btnAdd_actionPerformed()
  {
    ((ArrayTableModel) table.getModel()).addRow((Object) null);
  }

  private void btnRemove_actionPerformed()
  {
    // getSelectedRow returns the lowest selected index, so only one row is removed even when
    // several are selected.
    int idx = table.getSelectedRow();
    if (idx != -1)
    {
      ((ArrayTableModel) table.getModel()).deleteRow(idx);
    }
  }

  /**
   * Stores the outcome before hiding, because hiding is what releases showDialog, which then reads
   * rc.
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
   * Column 0 is a read-only type label and column 1 is the editable value.
   */
  class ArrayTableModel extends DefaultTableModel
  {
    String[] columns = {"Type", "Value"};

    public boolean isCellEditable(int r, int c)
    {
      return (c == 0 ? false : true);
    }

    /**
     * Fixed at two columns. DefaultTableModel sizes each added row to this count and no column
     * identifiers are set, so this override is what keeps both cells of a row.
     */
    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int c)
    {
      return columns[c];
    }

    /**
     * With type Long.class, addRow("5") stores {"Long", "5"}, and an unlisted type stores a null
     * label. Passing an Object[] calls DefaultTableModel's own addRow, not this method.
     */
    public void addRow(Object value)
    {
      if (type == String.class)
        addRow(new Object[]{"String", value});
      else if (type == Float.class)
        addRow(new Object[]{"Float", value});
      else if (type == Long.class)
        addRow(new Object[]{"Long", value});
      else if (type == Calendar.class)
        addRow(new Object[]{"DateTime", value});
      else if (type == MeasuredValue.class)
        addRow(new Object[]{"MeasuredValue", value});
      else
        addRow(new Object[]{null, value});
    }

    public void deleteRow(int value)
    {
      removeRow(value);
    }
  }

  /**
   * Closes as Cancel, leaving rc false.
   */
  protected void closeDialog()
  {
    close(false);
  }

  /**
   * Created on first use and then reused for every row of the column.
   */
  private TableCellEditor getCalendarEditor()
  {
    if (edCalendar == null)
    {
      edCalendar = new CalendarCellEditor();
    }
    return edCalendar;
  }

  private TableCellEditor getMeasuredValueEditor()
  {
    if (edMeasuredValue == null)
      edMeasuredValue = new MeasuredValueCellEditor();
    return edMeasuredValue;
  }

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

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value, boolean isSelected, int row, int column)
    {
      // A value of any other type leaves the chooser showing whatever it held from its last edit.
      if (value == null)
        dateChooser.setValue(null);
      else if (value instanceof Time)
        dateChooser.setValue(((Time) value).getCalendar());
      else if (value instanceof Date)
        dateChooser.setDate((Date) value);
      return dateChooser;
    }

    public Object getCellEditorValue()
    {
      // Always wraps the chooser value in a new Time, so an edited date cell holds a Time, which
      // the Time branch above reads back on the next edit.
      return new Time(dateChooser.getValue());
    }
  }

  class MeasuredValueCellEditor
      extends AbstractCellEditor
      implements TableCellEditor
  {
    private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value, boolean isSelected, int row, int column)
    {
      if (value == null)
      {
        pMeasuredValue.setValue(null);
      }
      else if (value instanceof MeasuredValue)
      {
        pMeasuredValue.setValue((MeasuredValue) value);
      }
      // The same control serves every row, so a value that is neither null nor a MeasuredValue
      // leaves the previous value in place.
      return pMeasuredValue;
    }

    public Object getCellEditorValue()
    {
     return  pMeasuredValue.getValue();
    }

    /**
     * fireEditingStopped tells the editor's listeners to take getCellEditorValue and end the edit.
     */
    public void actionPerformed(ActionEvent e)
    {
      fireEditingStopped();
    }
  }

}
