/*
 * Shows a modal dialog for picking several keyed objects of one class, first listing the server's
 * cached objects of that class that have a positive key. Selecting rows replaces the contents of
 * result with the first-column values of those rows and writes them, comma-separated, into the
 * name field, and every edit of that field is mirrored in names. getResult later turns names back
 * into objects by looking each name up through the class's object manager. Search opens a filter
 * editor; on OK it refills the table from the server with the columns listed for the class in the
 * static map and saves the filter data in that map under the class name. OK and Cancel only set rc
 * and hide the dialog, which lets showDialog return.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for simultaneously displaying and choosing multiple objects based on a Filter.
 */

public class DlgKeyedMultipleSelector
    extends JBaseDialog
{
  /**
   * Static, so all instances share it. Class keys hold the column names that getObjectAttributes
   * requests from the server, and String class-name keys hold the filter data saved by doSearch,
   * which getFilter later restores.
   */
  static Hashtable map = new Hashtable();

  static
  {
    map.put(AccessPrivilege.class, new String[]{"ACCESS_PRIVILEGE.access_privilege_name", "ACCESS_PRIVILEGE.description"});
    map.put(Account.class, new String[]{"ACCOUNT.account_name", "ACCOUNT.description"});
    map.put(Area.class, new String[]{"AREA.area_name", "AREA.description"});
    map.put(BillOfMaterials.class, new String[]{"BOM.bom_name", "BOM.bom_revision", "BOM.description"});
    map.put(Carrier.class, new String[]{"CARRIER.carrier", "CARRIER.description"});
    map.put(CarrierClass.class, new String[]{"CARRIER_CLASS.carrier_class_name", "CARRIER_CLASS.description"});
    map.put(ChecklistDefinition.class, new String[]{"CHECKLIST.checklist_name", "CHECKLIST.description"});
    map.put(DataCollectionSet.class, new String[]{"DCS.dcs_name", "DCS.description"});
    map.put(Site.class, new String[]{"SITE.site_name", "SITE.description"});
    map.put(Equipment.class, new String[]{"EQUIPMENT.equip_name", "EQUIPMENT.description"});
    map.put(EquipmentClass.class, new String[]{"EQUIPMENT_CLASS.equip_class_name", "EQUIPMENT_CLASS.description"});
    map.put(NamedFilter.class, new String[]{"DS_OBJECT.object_name", "DS_OBJECT.description"});
    map.put(Hierarchy.class, new String[]{"HIERARCHY.hierarchy_name", "HIERARCHY.description"});
    map.put(DsImage.class, new String[]{"DS_OBJECT.object_name", "DS_OBJECT.description"});
    map.put(DsList.class, new String[]{"DS_LIST.list_name", "DS_LIST.description"});
    map.put(Location.class, new String[]{"LOCATION.location", "LOCATION.description"});
    map.put(Part.class, new String[]{"PART.part_number", "PART.part_revision", "PART.description"});
    map.put(PartClass.class, new String[]{"PART_CLASS.part_class_name", "PART_CLASS.description"});
    map.put(ProductionLine.class, new String[]{"PRODUCTION_LINE.p_line_name", "PRODUCTION_LINE.description"});
    map.put(ProductionQueue.class, new String[]{"PRODUCTION_QUEUE.p_queue_name", "PRODUCTION_QUEUE.description"});
    map.put(ResourceCondition.class, new String[]{"RESOURCE_CONDITION.resource_condition_name", "RESOURCE_CONDITION.description"});
    map.put(ResourceRoute.class, new String[]{"RESOURCE_ROUTE.resource_route_name", "RESOURCE_ROUTE.description"});
    map.put(Route.class, new String[]{"ROUTE.route_name", "ROUTE.description"});
    map.put(Operation.class, new String[]{"OPERATION.op_name", "OPERATION.description"});
    map.put(Station.class, new String[]{"STATION.station", "STATION.description"});
    map.put(TestDefinition.class, new String[]{"TEST_DEFINITION.test_definition_name", "TEST_DEFINITION.description"});
    map.put(User.class, new String[]{"APP_USER.user_name", "APP_USER.description"});
    map.put(UserGroup.class, new String[]{"APP_GROUP.group_name", "APP_GROUP.description"});
    map.put(WorkCenter.class, new String[]{"WORK_CENTER.wc_name", "WORK_CENTER.description"});
    map.put(WorkCenterClass.class, new String[]{"WORK_CENTER_CLASS.wc_class_name", "WORK_CENTER_CLASS.description"});
    map.put(WorkInstruction.class, new String[]{"INSTRUCTION.inst_name", "INSTRUCTION.description"});
    map.put(SemanticProperty.class, new String[]{"SEMANTIC_PROPERTY.sem_prop_name", "SEMANTIC_PROPERTY.description"});
    map.put(SemanticPropertySet.class, new String[]{"SEMANTIC_PROPERTY_SET.sem_prop_set_name", "SEMANTIC_PROPERTY_SET.description"});
  }

  /**
   * Holds the caller's list by reference from the constructor, so clearing and adding here changes
   * the caller's list; it may be null.
   */
  List result;
  /**
   * Mirrors the name field text through the document listener and stays null until the field first
   * changes.
   */
  String names;
  Class type;
  /**
   * Built lazily by getFilter and reused for the life of the dialog.
   */
  Filter filter;
  boolean rc = false;

  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  JButton btnSearch = new JButton();
  JTextField edName = new JTextField();
  JTable tObjects = new JTable();

  /**
   * setType fills the table and needs initForm to have run, which the private constructor does
   * first. setObject then writes the field, and the listener copies that text into names.
   */
  public DlgKeyedMultipleSelector(Component cmp, Class type, List result)
  {
    this(cmp instanceof Frame ? (Frame) cmp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, cmp),
        true);
    setType(type);
    setObject(result);
    setLocationRelativeTo(cmp);
  }

  private DlgKeyedMultipleSelector(Frame owner, boolean modal)
  {
    super(owner, modal);
    initForm();

    // Make all the buttons the same size.
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel, btnSearch});
  }

  /**
   * Sorts the cached objects, then walks them from the end keeping those with a key above zero, so
   * the list comes out in reverse sorted order. For example, sorted [A key 5, B key 0, C key 7]
   * yields [C, A], and a null cache list yields an empty list.
   */
  private List getSavedKeyListfilterOutUnsaveKeyObj()
  {
    List objList = new ArrayList();
    List list = Utility.sort(ServerImpl.getDefaultServer()
        .getObjectManager(type)
        .getCachedObjects());
    
    if (list != null)
      for (int i = list.size() - 1; i >= 0; i--)
      {
        if (((Keyed) list.get(i)).getKey() > 0)
          objList.add(list.get(i));
      }

    return objList;
  }

  private void setType(Class type)
  {
    this.type = type;
    List objList = getSavedKeyListfilterOutUnsaveKeyObj();
    Object rows[][] = new Object[objList.size()][];
    for (int i = 0; i < rows.length; i++)
    {
      Keyed obj = (Keyed) objList.get(i);
      // Column 0 holds the object itself and the table shows its toString. Every object that is
      // not a Hierarchy is cast to Categorical for its description.
      rows[i] = new Object[]{obj, (obj instanceof Hierarchy) ? ((Hierarchy) obj).getDescription() : ((Categorical) obj).getDescription()};
    }
    tObjects.setModel(new TableModelAdapter(rows));
  }

  private void setObject(List result)
  {
    this.result = result;
    // Strips the list's brackets, so [A, B] becomes "A, B"; a null list leaves the field empty.
    if (this.result != null) edName.setText(result.toString().substring(1, result.toString().length() - 1));
  }

  private Filter getFilter()
  {
    if (filter == null)
    {
      // Looks up by class name, the key under which doSearch stores saved filter data, not the
      // Class key that holds column names.
      DFilter data = (DFilter) map.get(type.getName());
      if (data != null)
      {
        filter = FilterSupport.createFilter(data, ServerImpl.getDefaultServer());
      }
      else
      {
        filter = FilterSupport.createFilter(type, ServerImpl.getDefaultServer());
        // A fresh filter returns at most 100 rows. BillOfMaterials and Part get one order-by pair
        // and every other class gets another.
        filter.setMaxRows(100);
        if (type == BillOfMaterials.class)
          filter.addOrderBy((short) 9, (short) 1);
        else if (type == Part.class)
          filter.addOrderBy((short) 9, (short) 1);
        else
          filter.addOrderBy((short) 3, (short) 1);
      }
    }
    return filter;
  }

  protected Object[][] getObjectAttributes()
  {
    Object rows[][] = null;

    try
    {
      // A class missing from the map throws here; the catch logs it and the method returns an
      // empty array.
      String[] fields = (String[]) map.get(type);
      if (fields == null) throw new IllegalArgumentException(type.getName());

      List list = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(fields, getFilter());
      rows = new Object[list.size()][];

      for (int i = 0; i < rows.length; i++)
      {
        String[] data = (String[]) list.get(i);
        if (data.length == 2)
        {
          rows[i] = new String[]{data[0], data[1]};
        }
        else if (data.length == 3)
        {
          // Three-value rows merge their first two values into the name column and use the third
          // as the description.
          String name = AbstractClient.Utility.format(data[0], data[1]);
          rows[i] = new String[]{name, data[2]};
        }
      }
    }
    catch (Exception x)
    {
      EventLog.dispatchException(x, this, "getObjectAttributes(" + Utility.stripClassName(type.getName()) + ")");
    }

    return (rows != null) ? rows : new Object[0][0];
  }

  public List getResult()
  {
    // A null names value, meaning the field never changed, yields a null result.
    if (names == null)
    {
      result = null;
    }
    else
    {
      // Empties the list in place and rebuilds it from the field. For example, "A, B, A" is split
      // and trimmed to A, B and A, and result becomes the objects for A and B, dropping duplicates
      // and any name the manager cannot find.
      result.clear();

      try
      {
        String[] nameArray = names.split(",");
        for (int i = 0; i < nameArray.length; i++)
        {
          Keyed obj = ServerImpl.getDefaultServer().getObjectManager(type).getObject(nameArray[i].trim());
          if ((obj != null) && !result.contains(obj))
          {
            result.add(obj);
          }
        }
      }
      catch (Exception x)
      {
        // A failed lookup is logged, and result keeps the objects added before it.
        EventLog.dispatchException(x, this, "getResult(" + names + ")");
      }
    }

    return result;
  }

  public List getResultList()
  {
    // Returns result as last set by selection or getResult, without resolving the field text.
    return result;
  }

  public boolean showDialog()
  {
    // The dialog is modal, so show blocks until close or window closing hides it; rc is true only
    // after OK.
    show();
    return rc;
  }

  private void close(boolean clse)
  {
    // Stored before hiding, because hiding is what lets showDialog return and read rc.
    rc = clse;
    DlgKeyedSelector_windowClosing();
  }

  private void DlgKeyedSelector_windowClosing()
  {
    setVisible(false);
  }

  /**
   * Adds the object only if it is absent, then rewrites the field from the whole list, which also
   * updates names.
   */
  private void doSelect(Object obj)
  {
    if (!result.contains(obj))
      result.add(obj);
    edName.setText(result.toString().substring(1, result.toString().length() - 1));
  }

  private void doSearch()
  {
    DlgFilterEditor dialog = new DlgFilterEditor(this, getFilter());

    // The table and saved filter change only when the filter editor closes with OK; the editor is
    // disposed either way.
    if (dialog.showDialog())
    {
      // After this, column 0 holds name strings rather than objects, so later selections put
      // strings into result until getResult resolves them by name.
      tObjects.setModel(new TableModelAdapter(getObjectAttributes()));
      // Stored in the static map so later dialogs for the same class restore this filter in
      // getFilter.
      map.put(type.getName(), FilterSupport.getData(getFilter()));
    }
    dialog.dispose();
  }

  private void initForm()
  {
    tObjects.setRowHeight(22);
    tObjects.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tObjects.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Events in the middle of a selection change and empty selections are ignored, so clearing
        // the selection leaves result and the field as they were.
        if ((!e.getValueIsAdjusting()) && (tObjects.getSelectedRows().length > 0))
        {
          // Reuses the list and empties it in place, so a caller-supplied list ends up holding
          // exactly the selected rows, in row order.
          if (result == null)
            result = new ArrayList();
          else
            result.clear();
          int rows[] = tObjects.getSelectedRows();
          for (int i = 0; i < rows.length; i++)
          {
            result.add(tObjects.getModel().getValueAt(rows[i], 0));
          }
          // Setting the text fires the document listener, which copies it into names.
          edName.setText(result.toString().substring(1, result.toString().length() - 1));
        }
      }
    });

    tObjects.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
      }
    });

    // Each of the three events copies the full text, so names always equals the field content.
    edName.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        names = edName.getText();
      }

      public void removeUpdate(DocumentEvent e)
      {
        names = edName.getText();
      }

      public void changedUpdate(DocumentEvent e)
      {
        names = edName.getText();
      }
    });

    JPanel pName = new JPanel();
    pName.setLayout(new BoxLayout(pName, BoxLayout.X_AXIS));
    pName.add(new JLabel("Name:"));
    pName.add(Box.createRigidArea(new Dimension(8, 0)));
    pName.add(edName);

    JPanel pNorth = new JPanel();
    pNorth.setLayout(new BorderLayout(0, 11));
    pNorth.add(pName, BorderLayout.NORTH);
    pNorth.add(new JScrollPane(tObjects), BorderLayout.CENTER);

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

    btnSearch.setText("Search...");
    btnSearch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doSearch();
      }
    });

    JPanel pEast = new JPanel();
    pEast.setLayout(new BoxLayout(pEast, BoxLayout.Y_AXIS));
    pEast.add(btnOK);
    pEast.add(Box.createRigidArea(new Dimension(0, 8)));
    pEast.add(btnCancel);
    pEast.add(Box.createVerticalGlue());
    pEast.add(btnSearch);
    pEast.add(Box.createVerticalGlue());

    JPanel pDialog = new JPanel();
    pDialog.setLayout(new BorderLayout(11, 0));
    pDialog.add(pNorth, BorderLayout.CENTER);
    pDialog.add(pEast, BorderLayout.EAST);
    pDialog.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(pDialog, BorderLayout.CENTER);
    // Pressing Enter in the dialog triggers OK.
    getRootPane().setDefaultButton(btnOK);

    setTitle("Object Selector");
    setVisible(false);
    setSize(485, 300);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgKeyedSelector_windowClosing();
      }
    });
  }

  /**
   * Closes as Cancel, leaving rc false.
   */
  protected void closeDialog()
  {
    close(false);
  }

  /**
   * Fixed Name and Description headers over rows supplied whole by setType or doSearch.
   */
  class TableModelAdapter
      extends DefaultTableModel
  {
    TableModelAdapter(Object[][] data)
    {
      super(data, new Object[]{"Name", "Description"});
    }

    /**
     * No cell is editable, so clicks only change the selection.
     */
    public boolean isCellEditable(int r, int c)
    {
      return false;
    }
  }
}
