/*
 * A modal dialog for building a list of items, each with a name, an active flag, a data type, a
 * default value and a validity time, from a live data server's browse tree. The constructor fills
 * the table from the given items, adds a blank row and roots the tree at the server's browser,
 * whose branches load lazily as they are expanded. Selecting a branch lists its items, either at
 * once or through a background thread that walks the branch recursively; that list is filtered and
 * sorted. Add Selected, Add All or a double-click copies entries into the table. The editor fields
 * write straight back into whichever table row is selected. The caller calls showDialog, which
 * blocks until OK or Cancel, and then getResult for the rows that have a name.
 */
package com.talvaria.compatibility.ui.livedata;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.compatibility.manager.ExceptionHandling;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.FTLDBrowser;
import com.talvaria.livedata.LiveDataItem;
import com.talvaria.livedata.LiveDataServer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DlgAddItems extends JBaseDialog
{
  /**
   * Each entry pairs the label shown in the data type combo box with the Java class name stored in
   * an Item's type; "Native" stores null, so a row with no type selects the first entry in
   * rowSelect.
   */
  static final ItemType[] DATATYPES = { new ItemType("Native", null), new ItemType("VT_I1", Byte.class.getName()),
      new ItemType("VT_I2", Short.class.getName()), new ItemType("VT_I4", Integer.class.getName()),
      new ItemType("VT_R4", Float.class.getName()), new ItemType("VT_R8", Double.class.getName()),
      new ItemType("VT_BSTR", String.class.getName()) };

  /**
   * Wildcard text copied from edFilter only when Apply Filter is pressed; null or empty means no
   * filtering.
   */
  private String filter = null;
  /**
   * Returned by showDialog; only close sets it, so closing through the window's close box leaves
   * it unchanged.
   */
  private boolean rc = false;

  JTextField edItemID = new JTextField();
  JComboBox cbDatatype = new JComboBox(DATATYPES);
  JCheckBox cbActive = new JCheckBox();
  JTextField edDefaultValue = new JTextField();
  JTextField edValidityTime = new JTextField();
  JCheckBox cbRecursive = new JCheckBox("Browse recursively on selected branch");
  /**
   * Each row of this one-column table is an Item object, and the table model's list is what
   * getResult reads.
   */
  JTable table = new JTable(new TableModelAdapter());
  JTree tree = new JTree();
  JList list = new JList();
  JTextField edFilter = new JTextField();
  JButton btnAdd = new JButton("Add");
  JButton btnRemove = new JButton("Remove");
  JButton btnAddSelected = new JButton("Add Selected");
  JButton btnAddAll = new JButton("Add All");
  JButton btnApply = new JButton("Apply Filter");
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  /**
   * The recursive browse in progress, if any; it is cleared when the dialog closes or when its
   * result is shown, so onBackgroundTaskComplete ignores a result that arrives after closing.
   */
  transient BackgroundTask task;

  /**
   * The parent frame is c itself when c is a Frame, otherwise its nearest Frame ancestor. Because
   * c's cursor is changed while the tree root is built, c is expected to be non-null.
   */
  public DlgAddItems(Component c, LiveDataServer server, LiveDataItem[] items)
  {
    this((c instanceof Frame) ? (Frame)c : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c), true);

    if (items != null)
      for (int i = 0; i < items.length; i++)
      {
        Object defaultValue = items[i].getDefaultValue();
        // A type of "NATIVE" is stored as null so that it matches the Native combo entry, the
        // default value is kept as its string form, and the validity time is boxed as an Integer.
        addItem(items[i].getName(), (items[i].isActive()) ? Boolean.TRUE.booleanValue() : Boolean.FALSE.booleanValue(), "NATIVE".equals(items[i].getType()) ? null : items[i].getType(), (defaultValue != null) ? defaultValue.toString() : null, new Integer(items[i].getValidityTime()));
      }

    // A blank row always ends the table and is left selected, so typing in the ID field fills a
    // new entry.
    addItem(null);

    try
    {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Only the root node is created here, labelled with the server path; TreeNodeAdapter loads
      // each level of branches the first time the tree asks for a node's children.
      tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(server.getPath(), server.getFTLDBrowser())));
    }
    catch (Throwable t)
    {
      // If the browser cannot be reached, the failure is reported and the dialog still opens with
      // the JTree's default model.
      ExceptionHandling.dispatchException(t, this, "DlgAddItems(" + server + ")");
    }
    finally
    {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * initForm must run first, because it sets the button texts that the width adjustment on the
   * next line measures.
   */
  private DlgAddItems(Frame frame, boolean modal)
  {
    super(frame, modal);
    initForm();

    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnOK, btnCancel, btnRemove });
    setLocationRelativeTo(frame);
  }

  /**
   * Walks the table rows in order and skips any row whose name is null or empty, such as the
   * trailing blank row. Each kept row becomes an Object[5] of name, Boolean active, type class
   * name or null, default value string or null, and validity time Number or null. For example,
   * rows "A" and blank give a one-element result.
   */
  public Object[] getResult()
  {
    List vector = new Vector();
    List objects = ((TableModelAdapter)table.getModel()).objects;

    if (objects != null)
      for (int i = 0; i < objects.size(); i++)
      {
        Item item =(Item)objects.get(i);

        if ((item.getName() != null) && (item.getName().length() > 0))
          vector.add(new Object[] { item.getName(), (item.isActive()) ? Boolean.TRUE : Boolean.FALSE, item.getType(), item.getDefaultValue(), item.getValidityTime() });
      }

    return Utility.toArray(vector);
  }

  /**
   * The dialog is modal, so show() blocks until setVisible(false) hides it; the return value is
   * true only if OK was pressed.
   */
  public boolean showDialog()
  {
    show();
    return rc;
  }

  /**
   * rc is stored before hiding, because hiding is what releases the blocked showDialog call.
   */
  private void close(boolean stat)
  {
    rc = stat;
    _windowClosing();
  }

  /**
   * Setting done makes a running BackgroundTask stop at its next isDone check. Clearing task keeps
   * its completion callback from replacing the list.
   */
  private void _windowClosing()
  {
    if (task != null)
    {
      task.done = true;
      task = null;
    }

    setVisible(false);
  }

  /**
   * The list is filtered and then sorted before a new model is installed. Add Selected is disabled
   * because the new model has no selection, and Add All is enabled only if at least one entry
   * passed the filter.
   */
  private void show(Vector elements)
  {
    Vector v = filter(elements);

    sort(v);
    list.setModel(new ListModelAdapter(v));
    btnAddSelected.setEnabled(false);
    btnAddAll.setEnabled(!v.isEmpty());
  }

  /**
   * Sorts in place by display name, case-insensitively, after each bracketed number is padded to
   * nine digits, so that indexes sort numerically. For example, "Tag[10]" and "Tag[2]" compare as
   * "Tag[000000010]" and "Tag[000000002]", so Tag[2] comes first. Names without brackets compare
   * unchanged.
   */
  private void sort(List list)
  {
    Collections.sort(list, new Comparator()
    {
      Pattern p = Pattern.compile("\\[\\d*\\]");

      public int compare(Object o1, Object o2)
      {
        String s1 = convert(getDisplayName((ListItem)o1));
        String s2 = convert(getDisplayName((ListItem)o2));

        return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
      }

      private String convert(String s)
      {
        StringBuffer text = new StringBuffer();
        Matcher m = p.matcher(s);
        int i = 0;

        while (m.find())
        {
          // The digits between the matched brackets.
          int val = Integer.parseInt(s.substring(m.start() + 1, m.end() - 1));

          // For example, 7 becomes 000000007.
          text.append(s.substring(i, m.start())).append('[').append(String.format("%09d", new Object[] { new Integer(val) })).append(']');
          i = m.end();
        }

        return (text.length() > 0) ? text.toString() : s;
      }
    });
  }

  /**
   * Runs on the event thread through invokeLater. It re-enables the controls that treeSelect
   * disabled for the recursive browse, and shows the collected entries only if the task was not
   * cleared by closing.
   */
  private void onBackgroundTaskComplete()
  {
    tree.setEnabled(true);
    cbRecursive.setEnabled(true);
    edFilter.setEnabled(true);
    btnApply.setEnabled(true);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    if (task != null)
    {
      show(task.getResult());
      task = null;
    }
  }

  /**
   * The new Item is active and has no type, default or validity time. Selecting its appended row
   * makes rowSelect load it into the editor fields.
   */
  private void addItem(String id)
  {
    Item item = new Item(id);

    int i = ((TableModelAdapter)table.getModel()).add(item);

    table.setRowSelectionInterval(i, i);
  }

  private void addItem(String name, boolean active, String dt, String defaultValue, Number validityTime)
  {
    Item item = new Item(name, active, dt, defaultValue, validityTime);

    int i = ((TableModelAdapter)table.getModel()).add(item);

    table.setRowSelectionInterval(i, i);
  }

  /**
   * The selected row is read once, before the loop. If that row's name is empty, the first entry
   * fills it in place; after that, each entry whose full name differs from that row's name is
   * appended. For example, with a blank row selected, adding "a" and "b" names the blank row "a"
   * and appends "b". Only the selected row is checked for duplicates. A new blank row is then
   * appended and selected.
   */
  private void addItems(Object[] items)
  {
    if ((items != null) && (items.length > 0))
    {
      Item item = getSelectedItem();

      for (int i = 0; i < items.length; i++)
      {
        if (items[i] instanceof ListItem)
        {
          ListItem entry = (ListItem)items[i];
          String id = entry.getFullName();

          if (item == null)
          {
            addItem(id);
          } else
          {
            if ((item.getName() != null) && (item.getName().length() != 0))
            {
              if (!(id.equals(item.getName())))
                addItem(id);
            }
            else {
              item.setName(id);
            }
          }
        }
      }
      addItem(null);
    }
  }

  /**
   * The first selected row index is remembered before removal. Afterwards that index is reselected
   * if it is still in range, otherwise the last row is selected. For example, removing the last of
   * three rows selects the new last row, index 1. An emptied table gets a blank row, so there is
   * always a row to edit.
   */
  private void removeItems(Item[] items)
  {
    if (items != null) {
      int i = table.getSelectedRow();

      for (int j = 0; j < items.length; j++)
        ((TableModelAdapter)table.getModel()).remove(items[j]);

      if (table.getRowCount() == 0) {
        addItem(null);
      }
      else if ((0 <= i) && (i < table.getRowCount()))
        table.setRowSelectionInterval(i, i);
      else
        table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
    }
  }

  /**
   * Null-tolerant comparison, used because an Item's type and the Native entry's type can both be
   * null.
   */
  private boolean equals(Object a, Object b)
  {
    if (a == null) {
      return (b == null);
    }
    return a.equals(b);
  }

  /**
   * Turns the wildcards into a regex, "*" to ".*" and "?" to ".", and matches it against each
   * entry's short name with String.matches, so the whole name must match. For example, "Tank*"
   * keeps "Tank1" but not "MyTank1". Without a filter the same vector is returned.
   */
  private Vector filter(Vector v)
  {
    if ((filter != null) && (filter.length() != 0))
    {
      Vector v2 = new Vector();
      String pattern = filter.replaceAll("[*]", ".*").replaceAll("[?]", ".");

      for (int i = 0; i < v.size(); i++)
      {
        ListItem item = (ListItem)v.get(i);

        if (item.getName().matches(pattern))
          v2.add(item);
      }
      return v2;
    }
    return v;
  }

  /**
   * JTable.getSelectedRow gives the first selected row or -1. All the editor listeners go through
   * here, so edits apply to the first selected row, and are dropped when no row is selected.
   */
  private Item getSelectedItem()
  {
    int i = table.getSelectedRow();

    if ((0 <= i) && (i < table.getModel().getRowCount())) {
      return (Item)table.getModel().getValueAt(i, 0);
    }
    return null;
  }

  /**
   * One slot per selected row; a row index outside the model leaves its slot null.
   */
  private Item[] getSelectedItems()
  {
    Item[] items = null;
    int[] selectedRows = table.getSelectedRows();

    if (selectedRows != null)
    {
      items = new Item[selectedRows.length];
      for (int j = 0; j < items.length; j++)
        if ((0 <= selectedRows[j]) && (selectedRows[j] < table.getModel().getRowCount())) {
          items[j] = ((Item)table.getModel().getValueAt(selectedRows[j], 0));
        }
    }
    return items;
  }

  /**
   * Loads the item into the editor fields. Setting those fields fires their listeners, which write
   * the same values back into this item, so the edItemID text becomes the item's name again.
   */
  private void rowSelect(Object o)
  {
    if (o instanceof Item)
    {
      Item item = (Item)o;
      ItemType dt = null;

      for (int i = 0; i < DATATYPES.length; i++)
      {
        if (equals(item.getType(), DATATYPES[i].type))
        {
          dt = DATATYPES[i];
          break;
        }
      }

      edItemID.setText(item.getName());
      cbDatatype.setSelectedItem(dt);
      cbActive.setSelected(item.isActive());
      edDefaultValue.setText(item.getDefaultValue());
      edValidityTime.setText((item.getValidityTime() != null) ? item.getValidityTime().toString() : "");
    }
  }

  /**
   * Acts only when the node's user object is a browser. It is also rerun by Apply Filter and by
   * the recursive checkbox so that the list reflects the new settings.
   */
  private void treeSelect(Object item)
  {
    Object userObject = (item instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)item).getUserObject() : null;

    if (userObject instanceof FTLDBrowser)
    {
      FTLDBrowser d = (FTLDBrowser)userObject;

      // The tree, checkbox, filter field and Apply button stay disabled until
      // onBackgroundTaskComplete, so only one browse thread runs at a time.
      if (cbRecursive.isSelected())
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        tree.setEnabled(false);
        cbRecursive.setEnabled(false);
        edFilter.setEnabled(false);
        btnApply.setEnabled(false);
        task = new BackgroundTask(d);
        new Thread(task).start();
      }
      else
      {
        // Lists only this branch's own items on the event thread, each with its full name from the
        // browser and its short name.
        Vector v = new Vector();
        try
        {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          String[] name = getItems(d);

          if (name != null)
            for (int i = 0; i < name.length; i++)
              v.add(new ListItem(d.getFullName(name[i]), name[i]));
        }
        catch (Throwable t)
        {
          // A browse failure is logged, and whatever entries were collected before it, possibly
          // none, are still shown.
          EventLog.dispatchException(t, this, "treeSelect(" + userObject.toString() + ")");
        }
        finally
        {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        show(v);
      }
    }
  }

  /**
   * The first selected entry's full name goes into the ID field, whose document listener then
   * renames the selected table row.
   */
  private void listSelect(Object item)
  {
    if (item instanceof ListItem)
    {
      String id = ((ListItem)item).getFullName();
      edItemID.setText(id);
    }
    btnAddSelected.setEnabled(item != null);
  }

  /**
   * Add and Remove are enabled only while the ID text is non-empty. The row-updated event makes
   * the table repaint the new name.
   */
  private void itemIDChanged(Object o)
  {
    if (o instanceof Item)
    {
      if ((edItemID.getText() != null) && (edItemID.getText().length() > 0))
      {
        btnAdd.setEnabled(true);
        btnRemove.setEnabled(true);
      }
      else
      {
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(false);
      }

      ((Item)o).setName(edItemID.getText());
      ((TableModelAdapter)table.getModel()).refresh(o);
    }
  }

  /**
   * Stores the class name of the chosen entry; Native stores null.
   */
  private void dataTypeChanged(Object o)
  {
    if (o instanceof Item)
      ((Item)o).setType(((ItemType)cbDatatype.getSelectedItem()).getType());
  }

  private void activeChanged(Object o)
  {
    if (o instanceof Item)
      ((Item)o).setActive(cbActive.isSelected());
  }

  private void defaultValueChanged(Object o)
  {
    if (o instanceof Item)
      ((Item)o).setDefaultValue(edDefaultValue.getText());
  }

  /**
   * Empty text clears the validity time; otherwise the text is parsed as an int. Text that does
   * not parse is logged and leaves the previous value in place, so typing "12a" after "12" keeps
   * 12.
   */
  private void validityTimeChanged(Object o)
  {
    if (o instanceof Item)
      if ((edValidityTime.getText() == null) || (edValidityTime.getText().length() == 0))
      {
        ((Item)o).setValidityTime(null);
      }
      else try
        {
          ((Item)o).setValidityTime(Integer.parseInt(edValidityTime.getText()));
        }
        catch (Exception e)
        {
          EventLog.logException(e, this, "validityTimeChanged(" + edValidityTime.getText() + ")");
        }
  }

  /**
   * Collects the browser's branch names into a String array; FTException from the browser
   * propagates to the caller.
   */
  private static String[] getChildren(FTLDBrowser d) throws FTException
  {
    List v = new Vector();

    for (Iterator it = d.getChildrenIterator(); it.hasNext(); )
      v.add((String)it.next());
    return (String[])Utility.toArray(String.class, v);
  }

  /**
   * Same as getChildren, but for the item names directly under the branch.
   */
  private static String[] getItems(FTLDBrowser d)
    throws FTException
  {
    List v = new Vector();

    for (Iterator it = d.getItemIterator(); it.hasNext(); )
      v.add((String)it.next());
    return (String[])Utility.toArray(String.class, v);
  }

  /**
   * Recursive lists mix entries from many branches, so they show full names; otherwise the short
   * name is shown. Both the renderer and sort use this.
   */
  private String getDisplayName(ListItem item)
  {
    if (item == null) {
      return null;
    }
    return (cbRecursive.isSelected()) ? item.getFullName() : item.getName();
  }

  /**
   * One constraint per component at column j and row i, with horizontal fill; every row gets
   * weighty 1.0, so extra height is shared equally among the rows.
   */
  private GridBagConstraints[][] getGridBagConstraints(Component[][] cmps)
  {
    GridBagConstraints[][] gbc = new GridBagConstraints[cmps.length][];

    for (int i = 0; i < cmps.length; i++)
    {
      gbc[i] = new GridBagConstraints[cmps[i].length];

      for (int j = 0; j < cmps[i].length; j++)
      {
        gbc[i][j] = new GridBagConstraints();
        // Only column 1, the editor, takes extra width, and the label column gets an 8-pixel right
        // gap.
        gbc[i][j].fill = GridBagConstraints.HORIZONTAL;
        gbc[i][j].gridx = j;
        gbc[i][j].gridy = i;

        if (j == 1)
          gbc[i][j].weightx = 1.0D;
        else
          gbc[i][j].insets = new Insets(0, 0, 0, 8);

        gbc[i][j].weighty = 1.0D;
      }
    }
    return gbc;
  }

  private void initForm()
  {
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);

    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);

    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    // Add appends a blank row and selects it, and the ID field then fills that row.
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addItem(null);
      }
    });
    btnRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeItems(getSelectedItems());
      }
    });
    btnAddSelected.setEnabled(false);
    btnAddSelected.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addItems(list.getSelectedValues());
      }
    });
    btnAddAll.setEnabled(false);
    btnAddAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addItems(((ListModelAdapter)list.getModel()).getAllElements());
      }
    });
    btnApply.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The filter text is read only here, and the list is then rebuilt for the node currently
        // selected in the tree.
        filter = edFilter.getText();
        treeSelect(tree.getLastSelectedPathComponent());
      }
    });
    table.setShowGrid(false);
    // The table has a single column, so it shows no header.
    table.setTableHeader(null);
    // Several rows can be selected, so several can be removed at once.
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Intermediate selection events are ignored, so the editor fields load once per selection
        // change.
        if (!(e.getValueIsAdjusting()))
          rowSelect(getSelectedItem());
      }
    });
    // Every change to the ID text renames the selected row immediately.
    edItemID.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        itemIDChanged(getSelectedItem());
      }

      public void removeUpdate(DocumentEvent e)
      {
        itemIDChanged(getSelectedItem());
      }

      public void changedUpdate(DocumentEvent e)
      {
        itemIDChanged(getSelectedItem());
      }
    });
    // The field is still empty at this point, so Add and Remove start out disabled.
    if ((edItemID.getText() != null) && (edItemID.getText().length() > 0))
    {
      btnAdd.setEnabled(true);
      btnRemove.setEnabled(true);
    }
    else
    {
      btnAdd.setEnabled(false);
      btnRemove.setEnabled(false);
    }

    cbDatatype.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dataTypeChanged(getSelectedItem());
      }
    });
    cbActive.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        activeChanged(getSelectedItem());
      }
    });
    edDefaultValue.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        defaultValueChanged(getSelectedItem());
      }

      public void removeUpdate(DocumentEvent e)
      {
        defaultValueChanged(getSelectedItem());
      }

      public void changedUpdate(DocumentEvent e)
      {
        defaultValueChanged(getSelectedItem());
      }
    });
    edValidityTime.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        validityTimeChanged(getSelectedItem());
      }

      public void removeUpdate(DocumentEvent e)
      {
        validityTimeChanged(getSelectedItem());
      }

      public void changedUpdate(DocumentEvent e)
      {
        validityTimeChanged(getSelectedItem());
      }
    });
    // Each label is right-aligned, so it lines up against its editor.
    Component[][] cmps = { { new JLabel("Item ID:", JLabel.RIGHT), this.edItemID }, { new JLabel("Data Type:", JLabel.RIGHT), this.cbDatatype }, { new JLabel("Active:", JLabel.RIGHT), this.cbActive }, { new JLabel("Default Value:", JLabel.RIGHT), this.edDefaultValue }, { new JLabel("Validity Time:", JLabel.RIGHT), this.edValidityTime } };

    GridBagConstraints[][] gbc = getGridBagConstraints(cmps);
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridBagLayout());
    for (int i = 0; i < cmps.length; i++)
      for (int j = 0; j < cmps[i].length; j++)
        panel1.add(cmps[i][j], gbc[i][j]);

    JPanel panel2 = new JPanel();
    panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
    panel2.add(this.btnAdd);

    JPanel panel3 = new JPanel();
    panel3.setLayout(new BorderLayout(0, 2));
    panel3.add(new JLabel("Selected Items:"), "North");
    panel3.add(new JScrollPane(this.table), "Center");
    // Three columns: the editor fields, the Add button and the selected-items table. The outer two
    // share extra space and fill it, while the middle one gets 11-pixel side gaps and no weight.
    GridBagConstraints[] gbc1 = new GridBagConstraints[3];

    for (int i = 0; i < gbc1.length; i++)
    {
      gbc1[i] = new GridBagConstraints();
      gbc1[i].gridx = i;
      gbc1[i].gridy = 0;

      if (i != 1)
      {
        gbc1[i].weightx = 100.0D;
        gbc1[i].weighty = 100.0D;
      }
      else
      {
        gbc1[i].insets = new Insets(0, 11, 0, 11);
      }
    }

    gbc1[0].fill = GridBagConstraints.BOTH;
    gbc1[2].fill = GridBagConstraints.BOTH;

    JPanel panel4 = new JPanel();
    panel4.setLayout(new GridBagLayout());
    panel4.add(panel1, gbc1[0]);
    panel4.add(panel2, gbc1[1]);
    panel4.add(panel3, gbc1[2]);
    // Only the height of 150 matters as a preference here, because the BorderLayout north slot
    // stretches the panel to full width.
    panel4.setPreferredSize(new Dimension(0, 150));
    ((DefaultTreeCellRenderer)this.tree.getCellRenderer()).setOpenIcon(null);
    ((DefaultTreeCellRenderer)this.tree.getCellRenderer()).setClosedIcon(null);
    ((DefaultTreeCellRenderer)this.tree.getCellRenderer()).setLeafIcon(null);
    // treeSelect only looks at the last selected node.
    this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.tree.setShowsRootHandles(true);
    this.tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        treeSelect(tree.getLastSelectedPathComponent());
      }
    });
    // Toggling the checkbox rebrowses the selected node, because both the list's content and its
    // display names depend on it.
    cbRecursive.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        treeSelect(tree.getLastSelectedPathComponent());
      }
    });
    JPanel panel5 = new JPanel();
    panel5.setLayout(new BorderLayout(0, 4));
    panel5.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
    panel5.add(new JScrollPane(this.tree), "Center");
    panel5.add(this.cbRecursive, "South");
    this.list.setCellRenderer(new ListCellRenderer());
    this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    this.list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (!(e.getValueIsAdjusting()))
          listSelect(list.getSelectedValue());
      }
    });
    // A double-click copies the first selected entry's full name into the selected row and then
    // appends a new blank row. For example, double-clicking "a" and then "b" fills two rows in
    // turn.
    this.list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() > 1)
        {
          listSelect(list.getSelectedValue());
          addItem(null);
        }
      }
    });
    this.edFilter.setToolTipText("Use '*' to match any character zero or more times or '?' to match any single character.");

    JPanel panel6 = new JPanel();
    panel6.setLayout(new BoxLayout(panel6, BoxLayout.X_AXIS));
    panel6.add(new JLabel("Tag Filter:"));
    panel6.add(Box.createRigidArea(new Dimension(8, 0)));
    panel6.add(this.edFilter);
    panel6.add(Box.createRigidArea(new Dimension(4, 0)));
    panel6.add(this.btnApply);

    JPanel panel7 = new JPanel();
    panel7.setLayout(new GridLayout(1, 2, 4, 0));
    panel7.add(this.btnAddSelected);
    panel7.add(this.btnAddAll);

    JPanel panel8 = new JPanel();
    panel8.setLayout(new BorderLayout(0, 4));
    panel8.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
    panel8.add(panel7, "North");
    panel8.add(new JScrollPane(this.list), "Center");
    panel8.add(panel6, "South");

    // The tree gets about 61.8% of the width at first and the same share of any resizing.
    JSplitPane panel9 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    panel9.setLeftComponent(panel5);
    panel9.setRightComponent(panel8);
    panel9.setDividerLocation(0.618D);
    panel9.setResizeWeight(0.618D);
    panel9.setOneTouchExpandable(true);

    JPanel panel10 = new JPanel();
    panel10.setLayout(new BorderLayout(0, 11));
    panel10.add(panel4, "North");
    panel10.add(panel9, "Center");

    JPanel panel11 = new JPanel();
    panel11.setLayout(new BoxLayout(panel11, BoxLayout.Y_AXIS));
    panel11.add(this.btnOK);
    panel11.add(Box.createRigidArea(new Dimension(0, 8)));
    panel11.add(this.btnCancel);
    panel11.add(Box.createRigidArea(new Dimension(0, 16)));
    panel11.add(this.btnRemove);

    JPanel panel12 = new JPanel();
    panel12.setLayout(new BorderLayout(11, 0));
    panel12.add(panel11, "East");
    panel12.add(panel10, "Center");
    panel12.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel12, "Center");
    // Pressing Enter activates OK, which closes the dialog with a true result.
    getRootPane().setDefaultButton(this.btnOK);
    setTitle("Select Items");
    setVisible(false);
    setSize(668, 412);

    // The close box only hides the dialog and stops any browse; it does not set rc.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        _windowClosing();
      }
    });
  }

  /**
   * Routes this dialog-level close request through the Cancel path, so rc becomes false.
   */
  protected void closeDialog()
  {
    close(false);
  }

  /**
   * toString supplies the combo box label, while getType supplies the value stored in an Item.
   */
  static class ItemType
  {
    String name;
    String type;

    ItemType(String name, String type)
    {
      this.name = name;
      this.type = type;
    }

    public String getType()
    {
      return this.type;
    }

    public String toString()
    {
      return this.name;
    }
  }

  /**
   * Runs on its own thread and walks a branch recursively, collecting ListItems into result.
   * Setting done from the event thread, or cancelling the progress monitor, stops the walk at its
   * next check. Completion is always posted back to the event thread.
   */
  class BackgroundTask
    implements Runnable
  {
    FTLDBrowser target;
    IndeterminateProgressMonitor monitor;
    Vector result = new Vector();
    boolean done = false;

    BackgroundTask(FTLDBrowser target)
    {
      this.target = target;
    }

    public void run()
    {
      // A new progress monitor is created at the start of each run.
      this.monitor = new IndeterminateProgressMonitor(DlgAddItems.this, "Please Wait...", "", 5000L);
      try
      {
        // Any failure is logged, and the entries gathered up to that point are still shown.
        getItems(this.target, this.result);
      }
      catch (Throwable t)
      {
        EventLog.dispatchException(t, this, "run(" + this.target.toString() + ")");
      }

      // The monitor is closed before completion is posted, and isDone, setNote and setProgress
      // check it for null.
      if (this.monitor != null)
      {
        this.monitor.close();
        this.monitor = null;
      }
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          DlgAddItems.this.onBackgroundTaskComplete();
        }
      });
    }

    public Vector getResult()
    {
      return this.result;
    }

    /**
     * True once the dialog has closed or the progress monitor reports that it was cancelled.
     */
    private boolean isDone()
    {
      if (this.done) {
        return true;
      }
      if (this.monitor != null) {
        return this.monitor.isCanceled();
      }
      return false;
    }

    private void setNote(String str)
    {
      if (this.monitor != null)
        this.monitor.setNote(str);
    }

    private void setProgress(int progress)
    {
      if (this.monitor != null)
        this.monitor.setProgress(progress);
    }

    /**
     * A branch with exactly two items is added as a single entry under its own name when the first
     * item is "LEN", or when the second is "LEN" and the branch's name equals one of the two. For
     * example, branch "X" with items {"X","LEN"} yields just "X", and its children are not
     * visited. Otherwise each item is added, with progress set to the running count, and then each
     * child branch is walked in turn.
     */
    private void getItems(FTLDBrowser d, List result)
      throws FTException
    {
      if (isDone()) {
        return;
      }
      setNote(d.toString());

      String[] name = DlgAddItems.getItems(d);

      if (name == null) {
        return;
      }
      boolean leaf = false;

      if (name.length == 2)
      {
        String n = d.getName();

        if (("LEN".equals(name[0])) || ((("LEN".equals(name[1])) && (n != null)) && ((n.equals(name[1])) || (n.equals(name[0])))))
        {
          leaf = true;
        }
      }

      if (leaf)
      {
        result.add(new DlgAddItems.ListItem(d.getFullName(d.getName()), d.getName()));
        setProgress(result.size());
      }
      else
      {
        for (int j = 0; j < name.length; j++)
        {
          result.add(new DlgAddItems.ListItem(d.getFullName(name[j]), name[j]));
          setProgress(result.size());
        }

        if (!(isDone()))
        {
          name = DlgAddItems.getChildren(d);

          for (int i = 0; (!(isDone())) && (i < name.length); i++)
            getItems(d.getChild(name[i]), result);
        }
      }
    }
  }

  /**
   * Renders ListItems by display name, so the list follows the recursive checkbox.
   */
  class ListCellRenderer extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      if (value instanceof DlgAddItems.ListItem)
        value = DlgAddItems.this.getDisplayName((DlgAddItems.ListItem)value);
      return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
  }

  /**
   * path holds the full name used for table rows; item holds the short name used for filtering and
   * non-recursive display.
   */
  class ListItem
  {
    String path;
    String item;

    ListItem(String path, String item)
    {
      this.path = path;
      this.item = item;
    }

    public String getName()
    {
      return this.item;
    }

    public String getFullName()
    {
      return this.path;
    }
  }

  /**
   * One table row, mutable and edited in place by the editor listeners; toString returns the name
   * that the table's default renderer shows.
   */
  class Item
  {
    String name;
    boolean active;
    String type;
    String defaultValue;
    Number validityTime;

    Item(String name, boolean active, String type, String defaultValue, Number validityTime)
    {
      setName(name);
      setActive(active);
      setType(type);
      setDefaultValue(defaultValue);
      setValidityTime(validityTime);
    }

    Item(String name)
    {
      this(name, true, null, null, null);
    }

    public boolean isActive()
    {
      return this.active;
    }

    public String getDefaultValue()
    {
      return this.defaultValue;
    }

    public String getName()
    {
      return this.name;
    }

    public String getType()
    {
      return this.type;
    }

    public Number getValidityTime()
    {
      return this.validityTime;
    }

    public void setActive(boolean active)
    {
      this.active = active;
    }

    public void setDefaultValue(String defaultValue)
    {
      this.defaultValue = defaultValue;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setType(String type)
    {
      this.type = type;
    }

    public void setValidityTime(Number validityTime)
    {
      this.validityTime = validityTime;
    }

    public String toString()
    {
      return getName();
    }
  }

  /**
   * Each row's value is the Item itself and getValueAt ignores the column. add appends and returns
   * the new index; remove and refresh locate rows with List.indexOf, and remove returns -1 when
   * the object is absent.
   */
  class TableModelAdapter extends AbstractTableModel
  {
    String[] columns = { "Item" };
    List objects = new Vector();

    TableModelAdapter()
    {
    }

    public int getColumnCount()
    {
      return this.columns.length;
    }

    public String getColumnName(int col)
    {
      return this.columns[col];
    }

    public int getRowCount()
    {
      return this.objects.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return this.objects.get(rowIndex);
    }

    public int add(Object o)
    {
      int index = this.objects.size();
      this.objects.add(o);
      fireTableRowsInserted(index, index);
      return index;
    }

    public int remove(Object o)
    {
      int index = this.objects.indexOf(o);

      if (index != -1)
      {
        this.objects.remove(index);
        fireTableRowsDeleted(index, index);
      }
      return index;
    }

    public void refresh(Object o)
    {
      int index = this.objects.indexOf(o);

      if (index >= 0)
        fireTableRowsUpdated(index, index);
    }
  }

  /**
   * Wraps a fixed list and fires no change events, so show() installs a new model instead of
   * changing the contents.
   */
  class ListModelAdapter extends AbstractListModel
  {
    List list;

    ListModelAdapter(List list)
    {
      this.list = list;
    }

    public int getSize()
    {
      return this.list.size();
    }

    public Object getElementAt(int index)
    {
      return this.list.get(index);
    }

    public Object[] getAllElements()
    {
      return this.list.toArray();
    }
  }

  /**
   * Children load lazily: children stays null until getChildCount or getChildAt first runs, and
   * then init fetches, sorts and wraps the browser's branches. name is the label; the root uses
   * the server path, and each child uses its branch name.
   */
  class TreeNodeAdapter extends DefaultMutableTreeNode
  {
    String name;

    TreeNodeAdapter(Object userObject)
    {
      super(userObject);
    }

    TreeNodeAdapter(String name, Object userObject)
    {
      super(userObject);
      this.name = name;
    }

    private void init()
    {
      // children is set before loading, because add calls getChildCount, which would otherwise run
      // init again. It also means a failed load is not retried and leaves the node with whatever
      // children were added before the failure.
      if (this.children != null)
        return;
      this.children = new Vector();
      Object userObject = getUserObject();

      if (userObject instanceof FTLDBrowser)
        try
        {
          DlgAddItems.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          FTLDBrowser browser = (FTLDBrowser)userObject;

          String[] name = DlgAddItems.getChildren(browser);

          sort(name);
          for (int i = 0; i < name.length; i++)
            add(new DlgAddItems.TreeNodeAdapter(name[i], browser.getChild(name[i])));
        }
        catch (Throwable t)
        {
          ExceptionHandling.dispatchException(t, this, "init(" + userObject.toString() + ")");
        }
        finally
        {
          DlgAddItems.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Same bracket-index padding as the list sort, but applied to raw branch names.
     */
    private void sort(String[] name)
    {
      Arrays.sort(name, new Comparator()
      {
        Pattern p = Pattern.compile("\\[\\d*\\]");

        public int compare(Object o1, Object o2)
        {
          String s1 = convert((String)o1);
          String s2 = convert((String)o2);

          return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
        }

        private String convert(String s)
        {
          StringBuffer text = new StringBuffer();
          Matcher m = p.matcher(s);
          int i = 0;

          while (m.find())
          {
            int val = Integer.parseInt(s.substring(m.start() + 1, m.end() - 1));

            text.append(s.substring(i, m.start())).append('[').append(String.format("%09d", new Object[] { new Integer(val) })).append(']');
            i = m.end();
          }

          return (text.length() > 0) ? text.toString() : s;
        }
      });
    }

    public int getChildCount()
    {
      if (this.children == null) init();
      return super.getChildCount();
    }

    public TreeNode getChildAt(int index)
    {
      if (this.children == null) init();
      return super.getChildAt(index);
    }

    public String toString()
    {
      // The label is the branch name when one is set, otherwise the user object's own string form.
      return ((this.name != null) ? this.name : super.toString());
    }
  }
}
