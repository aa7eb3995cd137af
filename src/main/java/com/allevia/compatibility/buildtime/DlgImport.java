/*
 * Modal dialog that reads a DSX export file, shows its objects grouped by type in a tree and lets
 * the user tick which ones to import. open reads the file through DSXImporter,
 * toListOfListOfObjects groups the objects by type, and show wraps each group in an
 * ImportCollection, rebuilds the tree and fills the right table with the file's metadata.
 * findChildren then regroups the AT rows under one child node per AT definition. Selecting a tree
 * node swaps the right table for a TableModelAdapter that edits that collection's own selected
 * array, so table ticks, Select All and Invert Selection all change the booleans that getResult
 * later reads. Callers run showDialog, which blocks until OK or Cancel sets rc, and then call
 * getResult.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.compatibility.dsx.DSExport;
import com.allevia.compatibility.dsx.DSXFileChooser;
import com.allevia.compatibility.dsx.DSXImporter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class DlgImport extends JBaseDialog implements TreeSelectionListener
{
  /**
   * Value returned by showDialog: only OK sets it true and Cancel or closeDialog set it false,
   * while the window close box hides the dialog without changing it.
   */
  boolean rc = false;
  /**
   * Every object read from the last loaded file, returned whole as the first element of getResult;
   * null until a file loads.
   */
  DKeyed[] allObjects = null;
  /**
   * Top-level tree collections, one per object type, in the order Utility.sort leaves them;
   * replaced by each show call.
   */
  ImportCollection[] objects = null;
  /**
   * Shown as the tooltip on nodes that have children and, with a prefix, in the help label above
   * the right table.
   */
  private static String TIPS_MESSAGE = "Double click to view exportable AT Rows";
  private static String HELP_MESSAGE = "HELP:  " + TIPS_MESSAGE;


  JLabel     label1         = new JLabel();
  JLabel     label2         = new JLabel();
  JTextField edPath         = new JTextField();
  JTextField edDescription  = new JTextField();
  ExportTree tleft          = new ExportTree();
  /**
   * Serves two roles: the read-only metadata table after a file opens, then the check-box table of
   * whichever tree node is selected.
   */
  JTable     right          = new JTable();
  JSplitPane hSplitPane     = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  JScrollPane rightPane     = new JScrollPane(right);
  JPanel      rightPanel    = new JPanel();
  JButton    btnBrowse = new JButton();
  JButton    btnOK     = new JButton();
  JButton    btnCancel = new JButton();
  JButton    btnSelectAll      = new JButton();
  JButton    btnInvertSelection          = new JButton();
  JLabel     helpMessages      = new JLabel();

  /**
   * The owner is the parent itself if it is a Frame, else its nearest Frame ancestor; the dialog
   * is always modal and is placed relative to the parent.
   */
  DlgImport(Component parent) {
    this((parent instanceof Frame ? (Frame)parent :
      (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
    setLocationRelativeTo(parent);
  }

  private DlgImport(Frame parent, boolean modal) {
    super(parent, modal);

    // initForm sets the button and label texts, so it has to run before the widths are matched,
    // because those texts decide the preferred widths.
    initForm();
    // Fix up the button sizes
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(
      new JComponent[] { btnBrowse,btnOK, btnCancel,btnSelectAll,btnInvertSelection });
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(
      new JComponent[] { label1, label2 });
  }

  /**
   * Returns all objects read from the file, the selected objects and the file path.
   */
  public Object[] getResult() 
  {
    // Walks only the top two tree levels: for each top-level node it first takes the ticks of its
    // child groups (the per-definition AT row groups), then its own collection's ticks if its user
    // object is still an ImportCollection. The AT rows parent holds a String label after
    // findChildren, so it adds nothing itself.
    Vector vector = new Vector();
    for (int i = 0; i < tleft.getModel().getChildCount(tleft.getModel().getRoot()); i++) 
    {
      DefaultTreeNode child = (DefaultTreeNode)tleft.getModel().getChild(tleft.getModel().getRoot(), i);
      
      if(child.getChildCount()>0) 
      {
        for(int j = 0; j < child.getChildCount(); j++) 
        {
          // Selections of the child collections (AT rows grouped by definition)
          List list = ((ImportCollection)((DefaultTreeNode)child.getChildAt(j)).getUserObject())
            .getSelectedObjects();
          for(int k = 0; k < list.size(); k++) 
          {
            vector.addElement(list.get(k));
          }
        }
      }
      if(child.getUserObject() instanceof ImportCollection)
      {
        List list = ((ImportCollection)child.getUserObject())
          .getSelectedObjects();
        for(int j = 0; j < list.size(); j++) 
        {
          vector.addElement(list.get(j));
        }
      }
    }
    // Three elements: all file objects (an empty array if nothing loaded), the ticked objects as
    // DKeyed[], and the path text as it stands now, which the user may have edited after the file
    // was loaded.
    return new Object[] { allObjects != null ? allObjects : new DKeyed[0],
                          Utility.toArray(DKeyed.class, vector), edPath.getText() };
  }
  /**
   * show blocks because the dialog is modal; it returns after close hides the window, and rc then
   * holds the outcome.
   */
  public boolean showDialog() {
    show();
    return rc;
  }

  private List toListOfListOfObjects(Object[] objects) {
    // Builds one list per type in first-seen order, e.g. [A1, B1, A2] with types A and B gives
    // [[A1, A2], [B1]]. The Hashtable only finds the list for a type, while the Vector keeps the
    // order; null input gives an empty list.
    List listOfListOfObjects = new Vector();

    if (objects != null) {
      Hashtable classes = new Hashtable();

      // Group the objects by their type
      for (int i=0; i<objects.length; i++) {
        // Sets to null the values of user-defined attribute items whose object type is in
        // RTUdaSupport.TR_UDA_TYPE. This changes the objects themselves, so the cleared values
        // also show in allObjects as returned by getResult.
        if( objects[i]!=null && objects[i] instanceof IExtendable )
        {
          DUDAInstance duda = ((IExtendable)objects[i]).getUserDefinedAttributes();
          if(duda!=null)
          {
            DUDAInstanceItem[] values = duda.getDataItems();
            if(values !=null )
            {
              for(int j=0; j < values.length; j++)
              {
                if(RTUdaSupport.TR_UDA_TYPE.contains(new Short(values[j].getObjectType())))
                  values[j].setValue(null);
              }
            }
          }
        }

        Class type = ImportUtility.getType(objects[i]);

        List objectsOfType = (List)classes.get(type);
        if (objectsOfType == null) {
          objectsOfType = new Vector();
          classes.put(type, objectsOfType);
          listOfListOfObjects.add(objectsOfType);
        }

        objectsOfType.add(objects[i]);
      }
    }

    return listOfListOfObjects;
  }
  /**
   * If reading fails, allObjects and the tree stay as they were; a missing file is dropped quietly
   * and any other failure is sent to EventLog. The finally block restores the cursor in every
   * case.
   */
  private void open(String pathName) {
    try {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      DSExport export = DSXImporter.readObjectsFromFile(new File(pathName));
      allObjects = export.getObjects();
      show( toListOfListOfObjects(allObjects), export.getMetaData().toProperties() );
    } catch (FileNotFoundException e) {
      // No file, no objects
    } catch (Throwable t) {
      EventLog.dispatchException(t, DlgImport.this, "open(" + pathName + ")");
    } finally {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  private void show(List objects, Properties properties) 
  {
    DefaultTableModel right = null;

    if (objects == null) {
      this.objects = new ImportCollection[0];
      right = new DefaultTableModel();
    } else {
      // A group with no objects would leave a null slot here because ImportCollection.getType
      // reads the first element; toListOfListOfObjects never produces an empty group.
      this.objects = new ImportCollection[objects.size()];
      for (int i=0; i<objects.size(); i++)
        if(((List)objects.get(i)).size()>0)
          this.objects[i] = new ImportCollection((List)objects.get(i));
      Utility.sort(this.objects);

      // The description goes to its own field and is then removed from the caller's Properties, so
      // the table lists only the other metadata keys.
      edDescription.setText(properties.getProperty("Description"));

      properties.remove("Description");

      // Row order follows the Properties key enumeration, which Hashtable leaves unspecified.
      Object[][] data = new String[properties.size()][2];
      int i = 0;
      for (Enumeration enumeration=properties.keys(); enumeration.hasMoreElements();) {
        data[i][0] = enumeration.nextElement();
        data[i][1] = properties.get(data[i][0]);
        i++;
      }

      right = new DefaultTableModel(data, new String[] { "Property", "Value" }) {
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          return false;
        }
      };
    }
    // The new tree model has to be in place before findChildren, which reads its top-level nodes.
    tleft.setModel(new TreeModelAdapter(this.objects));

    this.right.setModel(right);
    findChildren();


    UIUtilities.resizeColumnsToFit(this.right, 4);
  }
  private void btnBrowse_actionPerformed() {
    DSXFileChooser chooser = new DSXFileChooser();

    // Only an approved choice loads a file; cancelling keeps the current path and contents.
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      edPath.setText(chooser.getSelectedFile().getAbsolutePath());
      open(edPath.getText());
    }
  }

  /**
   * flag || !b sets every box when flag is true and inverts each box when it is false. The scope
   * follows the tree selection: with none, every top-level collection and every AT definition
   * group; when the right table is a TableModelAdapter, that table's rows; otherwise the child
   * groups of the selected node.
   */
  private void selectAction(boolean flag)
  {
    if(tleft.getSelectionPath()==null)
    {
      for (int i = 0; i < tleft.getModel().getChildCount(tleft.getModel().getRoot()); i++)
      {
        DefaultTreeNode child = (DefaultTreeNode)tleft.getModel().getChild(tleft.getModel().getRoot(), i);
        // Skips the AT rows parent, whose user object findChildren turned into a String label; its
        // rows are handled through its child groups below.
        if(!(child.getUserObject() instanceof String))
        {
          boolean[] booleans = ((ImportCollection)child.getUserObject()).getSelected();

          for (int j = 0; j < booleans.length; j++)
            booleans[j]=flag || !booleans[j];
        }
        if(child.getChildCount()>0)
        {
          for(int j = 0; j < child.getChildCount(); j++)
          {
            boolean[] booleans = ((ImportCollection)((DefaultTreeNode)child.getChildAt(j)).getUserObject())
                                                                          .getSelected();
            for(int k=0; k< booleans.length; k++)
              booleans[k]= flag || !booleans[k];
          }
        }
       }
       ((TreeModelAdapter)tleft.getModel()).reload();
    }
    else if(right.getModel() instanceof TableModelAdapter)
    {

      // Goes through setValueAt so each change fires a table row update and reloads the selected
      // node; in select mode, rows that are already ticked are left alone.
      TableModelAdapter tableModel = (TableModelAdapter)right.getModel();
      for(int i = 0; i < tableModel.getRowCount(); i++)
      {
        Boolean b = (Boolean)tableModel.getValueAt(i, 0);
      
        if(flag)
        {
          if(!b.booleanValue())
            tableModel.setValueAt(new Boolean(flag), i, 0);
        }
        else
          tableModel.setValueAt(b.booleanValue()?new Boolean(false):new Boolean(true), i, 0);
      }

      ((TreeModelAdapter)tleft.getModel()).reload((TreeNode)tleft.getSelectionPath().getLastPathComponent());   
    }
    else if(((DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent()).getChildCount()>0)
    {

      DefaultTreeNode node = (DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent();
      Object selObj = null;
      for(int i=0; i < node.getChildCount();i++)
      {
        boolean[] booleans = ((ImportCollection)((DefaultTreeNode)node.getChildAt(i)).getUserObject())
                                                                          .getSelected();
        for(int j=0; j < booleans.length; j++)
          booleans[j]=flag || !booleans[j];
        ((TreeModelAdapter)tleft.getModel()).reload((DefaultTreeNode)node.getChildAt(i));
      }
    }
  }

  private void btnSelectAll_actionPerformed()
  {
    selectAction(true);
  }
  
  private void btnInvertSelection_actionPerformed()
  {
    selectAction(false);
  }

 
  // Groups the AT rows under child nodes, one per AT definition
  private void findChildren()
  {
    DefaultTreeNode atRows = null;
    TreeModelAdapter tree = (TreeModelAdapter)tleft.getModel();
    Object root = tree.getRoot();

    for (int i = 0; i < tree.getChildCount(root); i++)
    {
      ImportCollection ic = (ImportCollection)((DefaultTreeNode)tree.getChild(root, i)).getUserObject();
      if(ic.getType().equals(ATRow.class))
      {
        atRows =(DefaultTreeNode)tree.getChild(root, i);
        break;
      }
    }
    if(atRows==null) 
    {
      return;
    }
    // The node text is set to the collection's toString first, which for an ATRow collection
    // without a display name is the bare name with no counts; the final label at the end is built
    // from it.
    ImportCollection row = (ImportCollection)atRows.getUserObject();
    atRows.setUserObject(row.toString());

    HashMap map = new HashMap();
    ImportCollection at = null;
    // objects is non-empty here because the ATRow group was found among the tree's top-level
    // nodes.
    for(int j=0; j < objects.length; j++)
    {
      if(objects[j].getType().equals(ATDefinition.class))
      {
        at = objects[j];
        break;
      }
    }
    // Grouping needs an ATDefinition collection; if none is found, the AT rows node keeps its
    // collection ungrouped.
    if(at==null)
    {
      atRows.setUserObject(row);
      return;
    }
    // Each name node only carries a definition name, and map ties that name to the key that rows
    // refer to.
    DefaultTreeNode[] childs = new DefaultTreeNode[at.getObjects().size()];
    for(int j=0; j < at.getObjects().size(); j++)
    {
      DATDefinition def = (DATDefinition)at.getObjects().get(j);
      childs[j] = new DefaultTreeNode(def.getName());
      map.put(def.getName(),def.getKey());
    }

    List list = row.getObjects();
    // For each definition, gathers the rows whose getAtDefinitionKey equals that definition's key.
    // A definition with no rows gets no node, and rows matching no definition fall into no child
    // group, so they cannot be ticked or returned by getResult.
    for(int i=0; i < childs.length; i++)
    {
      List children = new Vector();
      for(int j=0; j< list.size(); j++)
      {
        DATRow r = (DATRow)list.get(j);
        if(map.get(childs[i].toString()).equals(r.getAtDefinitionKey()))
          children.add(r);
      }
      if(children.size()>0)
      {
        ImportCollection ic = new ImportCollection(children);
        ic.setDisplayName((childs[i]).toString());
        atRows.add(new DefaultTreeNode(ic));
      }
    }
    // The final label counts child groups, not rows; e.g. rows for 3 of 5 definitions gives "name
    // (3)".
    atRows.setUserObject(atRows.toString() + " (" + atRows.getChildCount() +")");

    tree.reload(atRows);
  }
  public void valueChanged(TreeSelectionEvent event) 
  {
    // The table is first reset to an empty two-column model, so a node with no collection of its
    // own shows no rows; a node with children also shows the double-click hint.
    if (tleft.getSelectionPath() != null) 
    {
      helpMessages.setText(null);
      TreePath path = tleft.getSelectionPath();
      right.setModel(new DefaultTableModel(new String[] {"Export","Name"}, 0) );
      path.getLastPathComponent();
      DefaultTreeNode node = (DefaultTreeNode)path.getLastPathComponent();
      if(node.getChildCount()>0)
      {
        helpMessages.setText(HELP_MESSAGE);
        helpMessages.setVisible(true);
      }
      if(!(node.getUserObject() instanceof ImportCollection) )
        return;
      ImportCollection ic = (ImportCollection)node.getUserObject();
      // Passes the collection's own selected array, created all false on first use, so ticks in
      // the table change the collection directly and nothing has to be copied back.
      right.setModel(new TableModelAdapter(new String[] {"Import","Name"}, ic.getObjects(), ic.getSelected()) );
      UIUtilities.resizeColumnsToFit(this.right, 4);
      // Keeps the check-box column between one and two row heights wide.
      right.getColumnModel().getColumn(0).setMinWidth(right.getRowHeight());
      right.getColumnModel().getColumn(0).setMaxWidth( (int)(right.getRowHeight()*2.0d) );

    }
  }

  private void close(boolean hmm) {
    rc = hmm;
    DlgImport_windowClosing();
  }
  private void DlgImport_windowClosing() {
    setVisible(false);
  }
  private void initForm() {
    // Left side
    label1.setText("File Path:");
    // Pressing Enter in the path field loads that path, the same as choosing it with Browse.
    edPath.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        open(edPath.getText());
      }
    });
    label2.setText("Description:");
    edDescription.setEditable(false);
    tleft.getSelectionModel().addTreeSelectionListener(this);
    tleft.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The root is hidden, so the type collections appear as the top-level entries.
    tleft.setRootVisible(false);
    tleft.setCellRenderer(new TreeCellRenderer());
    tleft.setModel(new TreeModelAdapter((Object[])null));
    // Registration is needed for ExportTree.getToolTipText to be asked for tooltips.
    ToolTipManager.sharedInstance().registerComponent(tleft);
    helpMessages.setVisible(false);

    right.setShowGrid(false);
    // With no header, the column names passed to the table models never appear on screen.
    right.setTableHeader(null);
    right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    rightPane.setBorder(BorderFactory.createEmptyBorder());
    rightPanel.setLayout(new BorderLayout());
    rightPanel.add(helpMessages,BorderLayout.NORTH);
    rightPanel.add(rightPane, BorderLayout.CENTER);

    // Split pane
    hSplitPane.setLeftComponent(new JScrollPane(tleft));
    hSplitPane.setRightComponent(rightPanel);
    // The divider goes at 0.382 of the pane's size, and resize weight 0.49 gives the left side
    // just under half of any extra space.
    hSplitPane.setDividerLocation(0.382);
    hSplitPane.setResizeWeight(0.49);
    hSplitPane.setOneTouchExpandable(true);

    // Buttons
    btnBrowse.setText("Browse...");
    btnBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBrowse_actionPerformed();
      }
    });
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(true);
      }
    });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(false);
      }
    });

    // Buttons
    btnSelectAll.setText("Select All");
    btnSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSelectAll_actionPerformed();
      }
    });
    btnInvertSelection.setText("Invert Selection");
    btnInvertSelection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnInvertSelection_actionPerformed();
      }
    });

    JPanel firstLabel = new JPanel();
    firstLabel.setLayout(new BoxLayout(firstLabel, BoxLayout.X_AXIS));
    firstLabel.add(label1);
    firstLabel.add(Box.createRigidArea(new Dimension(8,0)));
    firstLabel.add(edPath);

    JPanel secondLabel = new JPanel();
    secondLabel.setLayout(new BoxLayout(secondLabel, BoxLayout.X_AXIS));
    secondLabel.add(label2);
    secondLabel.add(Box.createRigidArea(new Dimension(8,0)));
    secondLabel.add(edDescription);

    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
    panel1.add(firstLabel);
    panel1.add(Box.createRigidArea(new Dimension(0,11)));
    panel1.add(secondLabel);

    JPanel right1 = new JPanel();
    right1.setLayout(new BorderLayout(0, 11));
    right1.add(panel1, BorderLayout.NORTH);
    right1.add(hSplitPane, BorderLayout.CENTER);

    JPanel right2 = new JPanel();
    right2.setLayout(new BoxLayout(right2, BoxLayout.Y_AXIS));
    right2.add(btnBrowse);
    right2.add(Box.createRigidArea(new Dimension(0,8)));
    right2.add(btnOK);
    right2.add(Box.createRigidArea(new Dimension(0,8)));
    right2.add(btnCancel);
    right2.add(Box.createVerticalGlue());
    right2.add(btnSelectAll);
    right2.add(Box.createRigidArea(new Dimension(0,8)));
    right2.add(btnInvertSelection);
    right2.add(Box.createVerticalGlue());

    // And finally the main panel
    JPanel main = new JPanel();
    main.setLayout(new BorderLayout(11, 0));
    main.add(right1, BorderLayout.CENTER);
    main.add(right2, BorderLayout.EAST);
    main.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(main, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);

    setTitle("Import Objects");
    setVisible(false);
    setSize(544, 336);
    // The close box only hides the window, so showDialog returns whatever rc already held.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DlgImport_windowClosing();
      }
    });
  }
  /**
   * Treated as Cancel.
   */
  protected void closeDialog() {
    close(false);
  }

  /**
   * Gives any node with children the double-click hint as its tooltip if it has none yet, and
   * replaces the default folder and leaf icons with an empty ImageIcon.
   */
  class TreeCellRenderer extends DefaultTreeCellRenderer
  {
    public TreeCellRenderer()
    {
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      if((value instanceof DefaultTreeNode) && ((DefaultTreeNode)value).getChildCount()>0
         && ((DefaultTreeNode)value).getTooltips()==null)
           ((DefaultTreeNode)value).setTooltips(TIPS_MESSAGE);

      ImageIcon db_classic = new ImageIcon();
      if (db_classic != null) setIcon(db_classic);
      return this;
    }
  }

  /**
   * One group of same-type objects with a parallel selected array in which index i ticks
   * objects.get(i); the same array is handed to TableModelAdapter and written through it.
   */
  class ImportCollection {
    List objects;
    boolean[] selected;
    String displayName = null;

    /**
     * Sorts the caller's list in place, case-insensitively by display name, so the selected
     * indexes follow the sorted order.
     */
    ImportCollection(List objects) {
      this.objects = objects;

      Collections.sort(
        objects,
        new Comparator() {
          public int compare(Object o1, Object o2) {
            // Order items by display name
            String displayName1 = ImportUtility.getDisplayName((DKeyed)o1);
            String displayName2 = ImportUtility.getDisplayName((DKeyed)o2);
            return String.CASE_INSENSITIVE_ORDER.compare(displayName1, displayName2);
          }
        }
      );
    }
    List getObjects() {
      return objects;
    }
    /**
     * Created lazily as all false, and the same array is returned on every call so that all
     * holders share it.
     */
    boolean[] getSelected() {
      if (selected == null) {
        selected = new boolean[objects.size()];
        for (int i=0; i<selected.length; i++)
          selected[i] = false;
      }

      return selected;
    }
    /**
     * Empty if the array was never created, i.e. the group was never shown or selected.
     */
    List getSelectedObjects() {
      Vector sel = new Vector();

      if (selected != null)
        for (int i=0; i<selected.length; i++)
          if (selected[i]) sel.addElement(objects.get(i));

      return sel;
    }
    /**
     * Reads the first element, so the list must not be empty.
     */
    Class getType() {
      return ImportUtility.getType(objects.get(0));
    }
    /**
     * With 2 of 5 ticked this gives "name (2/5)"; an ATRow collection without a display name
     * returns the bare name, which findChildren uses as the parent label.
     */
    public String toString() {
      String name =  ClassUtility.getCollectionString(getType());
      if(displayName!=null)
        name = displayName;

      if(getType().equals(ATRow.class))
        if(displayName==null)
          return name;
      return name + " (" + getSelectedObjects().size() + "/" + objects.size() + ")";
    }
    String getDisplayName()
    {
      return displayName;
    }
    void setDisplayName(String name)
    {
      displayName = name;
    }
  }
  /**
   * refresh signals a change over the whole index range 0 to the array length.
   */
  class ListModelAdapter extends AbstractListModel {
    Object[] listData;

    ListModelAdapter(Object[] objects) {
      listData = objects;
    }
    public int getSize() {
      return listData.length;
    }
    public Object getElementAt(int index) {
      return listData[index];
    }
    public void refresh() {
      fireContentsChanged(this, 0, listData.length);
    }
  }
  /**
   * Column 0 is a Boolean check box read from and written to the shared selected array, column 1 a
   * display name; only column 0 is editable.
   */
  class TableModelAdapter extends AbstractTableModel implements TableModel {
    String[] columns;
    List objects;
    boolean[] selected;

    TableModelAdapter(String[] columns, List objects, boolean[] selected) {
      this.columns = columns;
      this.objects = objects;
      this.selected = selected;
    }
    List getSelected()
    {
      Vector sel = new Vector();

      for (int i=0; i<selected.length; i++)
        if (selected[i]) sel.addElement(objects.get(i));

      return sel;
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
      return columnIndex == 0;
    }
    public Class getColumnClass(int columnIndex) {
      return columnIndex == 0 ? Boolean.class : String.class;
    }
    public int getColumnCount() {
      return columns.length;
    }
    public String getColumnName(int column) {
      return columns[column];
    }
    public int getRowCount() {
      return objects.size();
    }
    public Object getValueAt(int row, int col) {
      Object object = objects.get(row);

      switch (col) {
        case 0:
          return new Boolean(selected[row]);

        case 1:
          if ( object instanceof DKeyed )
            return ImportUtility.getDisplayName((DKeyed)object);
          else
            return object == null ? "" : Utility.stripClassName(object.getClass().getName());

        default:
          return null;
      }
    }
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
      if ( columnIndex == 0 )
      {
        // Reloading the selected node refreshes its "(ticked/total)" label; a selection always
        // exists here because valueChanged installs this model only for a selected node.
        selected[rowIndex] = ((Boolean)value).booleanValue();
        // Refresh only the selected node of the tree
        fireTableRowsUpdated(rowIndex,rowIndex);
        TreePath path = tleft.getSelectionPath();
        path.getLastPathComponent();
        DefaultTreeNode node = (DefaultTreeNode)path.getLastPathComponent();
        ((TreeModelAdapter)tleft.getModel()).reload(node);
      }
    }
  }
  class TreeModelAdapter extends DefaultTreeModel  {

    DefaultTreeNode root = new DefaultTreeNode("root");

    /**
     * Hangs one node under the root for each object given; null gives an empty tree.
     */
    TreeModelAdapter(Object[] objects) {
      super(null);
      super.setRoot(root);
      if(objects==null)
        return;
      for (int i=0; i<objects.length; i++) {
        root.add((new DefaultTreeNode(objects[i])));
      }
    }
    void addChild(int index, Object obj)
    {
      ((DefaultTreeNode)root.getChildAt(index)).add(
        (new DefaultTreeNode(obj)));
    }
    /**
     * Searches depth-first from the last child to the first and matches user objects by identity
     * (==), not equals; it returns the first match or null.
     */
    Object find(Object object, Object target) {
      if (object instanceof DefaultMutableTreeNode
          && ((DefaultMutableTreeNode)object).getUserObject() == target)
        return object;

      for (int i=getChildCount(object) - 1; i>=0; --i) {
        Object result = find(getChild(object, i), target);
        if (result != null) return result;
      }

      return null;
    }
    TreePath getTreePath(Object target) {
      TreeNode node = (TreeNode)find(getRoot(), target);
      // Returns null when no node holds the target.
      return node == null ? null : new TreePath(getPathToRoot(node));
    }
 }

 class ExportTree extends JTree
 {
   public String getToolTipText(MouseEvent event)
   {
     // Returning null when the mouse is not over a row shows no tooltip; otherwise the node under
     // the mouse supplies the text.
     if(getRowForLocation(event.getX(), event.getY()) == -1)
        return null;
     DefaultTreeNode node = (DefaultTreeNode)getPathForLocation(event.getX(), event.getY()).getLastPathComponent();
     return node.getTooltips();
   }
 }

}
