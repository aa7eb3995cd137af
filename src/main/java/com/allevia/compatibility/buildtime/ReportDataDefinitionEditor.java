/*
 * A Swing panel that edits the variables of one ReportDataDefinition: a toolbar adds variables of
 * a fixed type code, deletes selected rows or asks listeners to close the editor, and a table
 * below lists one variable per row with its bean properties as columns. setObject is the hub: it
 * moves the property, client-object and keyed-status listeners from the old object to the new one,
 * installs a fresh table model and recomputes whether the definition already holds data. Every
 * change notification from the edited object re-runs setObject on the same object, so the table is
 * rebuilt. Saved keyed objects dropped onto the table are also handed to the definition.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDataDefinitionVariable;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * Acts as its own listener on the edited definition, so every registration made in setObject must
 * be undone there before m_object is replaced.
 */
class ReportDataDefinitionEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, PropertyChangeListener, KeyedStatusListener
{
  private JToolBar toolBar = new JToolBar();
   private JButton tbClose = new ToolBarButton("images/btnClose.gif");
   private JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
   private JButton tbString = new ToolBarButton("images/btnString.gif");
   private JButton tbLong = new ToolBarButton("images/btnInteger.gif");
   private JButton tbFloat = new ToolBarButton("images/btnFloat.gif");
   private JButton tbDateTime = new ToolBarButton("images/btnDateTime.gif");
   private JButton tbBoolean = new ToolBarButton("images/btnBoolean.gif");
   private JButton tbBigDecimal = new ToolBarButton("images/btnDecimal.gif");
   private JButton tbJavaObject = new ToolBarButton("images/btnJavaObject.gif");
   private JButton tbDsObject = new ToolBarButton("images/btnObject.gif");
   private ReportDataDefinition m_object = null;

   /**
    * Never assigned in the code shown, so it is still null when the table below is built from it.
    */
   private SortFilterModel sorter;
   private JTable table = new MixTypePropertyTable(sorter);
   private JScrollPane pane = new JScrollPane(table);
   private EventListenerList editEventListeners = new EventListenerList();
   
   /**
    * True only when the edited definition is saved and reports that it has data; isCellEditable
    * uses it to lock properties of saved variables.
    */
   private boolean m_hasData = false;

  public static final int BUTTCON_WIDTH = 28;
  public static final int BUTTCON_HEIGHT = 28;
  public static Dimension buttconPrefSize = new Dimension(BUTTCON_WIDTH, BUTTCON_HEIGHT);

 
  /**
   * Copies the shared preferred size when the panel is built, so changing buttconPrefSize later
   * affects only panels created afterwards.
   */
  private Dimension buttonSize = new Dimension(buttconPrefSize);
  private Insets buttonInsets = new Insets(0, 0, 0, 0);
  
  /**
   * Maps the display name of each object type class to its short code; it feeds the combo box
   * offered by doNewVariable().
   */
  private static Hashtable objectTypeMap = new Hashtable();
  static
  {
    // Object type codes offered when adding an Object variable, keyed by display name
    short[] objectTypeCodes = new short[] 
             {98, 1, 123, 171, 60, 64, 105, 2, 3, 4, 5, 67, 6, 7, 113, 141, 142, 8, 82, 169, 170, 12, 68, 11,
              128, 66, 13, 15, 14, 17, 18, 19, 107, 20, 114, 119, 120, 168, 21, 69, 109, 110, 111, 112, 23, 24, 115,
              117, 118, 26, 28, 29, 30, 33, 34, 32, 129, 130, 38, 106, 16, 41, 42, 43, 48, 47, 51, 166, 53, 54, 55};


    for (int i = 0; i < objectTypeCodes.length; i++)
    {
      // Because the display name is the key, two codes whose classes share a display name leave
      // only the later code in the map.
      Class typeClass = ClassUtility.toClass(objectTypeCodes[i]);
      objectTypeMap.put(ClassUtility.getDisplayName(typeClass), new Short(objectTypeCodes[i]));
    }
  }

  /**
   * Blanks the label, centres the button vertically, removes its margins and gives it the 28 by 28
   * size, so the tooltip is the button's only visible name.
   */
  private void configureButton(JButton button, String toolTipText)
  {
    button.setText("");
    button.setAlignmentY(0.5f);
    button.setMargin(buttonInsets);
    button.setSize(buttonSize);
    button.setToolTipText(toolTipText);
  }

  public ReportDataDefinitionEditor()
  {
    initForm();
  }

  protected void initForm()
  {
    // Configure the buttons
    configureButton(tbString, "String");
    configureButton(tbLong, "Long");
    configureButton(tbFloat, "Float");
    configureButton(tbDateTime, "DateTime");
    configureButton(tbBoolean, "Boolean");
    configureButton(tbBigDecimal, "Decimal");
    configureButton(tbJavaObject, "Java object");
    configureButton(tbDsObject, "Object");
    configureButton(tbDelete, "Delete");
    configureButton(tbClose, "Close");

    tbString.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Each type code passed here is one that toTypeString maps back to the same label as the
          // tooltip, for example 4 to "String".
          doNewVariable((short) 4);
        }
      }
    );

    tbLong.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doNewVariable((short) 2);
        }
      }
    );

    tbFloat.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doNewVariable((short) 3);
        }
      }
    );

    tbDateTime.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doNewVariable((short) 6);
        }
      }
    );

    tbBoolean.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doNewVariable((short) 9);
        }
      }
    );
    tbBigDecimal.addActionListener(
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          doNewVariable((short) 5);
        }
      }
    );

    tbJavaObject.addActionListener(
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          doNewVariable((short) 11);
        }
      }
    );

    tbDsObject.addActionListener(
      new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // The Object button has no fixed subtype, so it goes through the dialog that asks for
          // one.
          doNewVariable();
        }
      }
    );
    tbDelete.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doDelete();
        }
      }
    );

    tbClose.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doClose();
        }
      }
    );

    toolBar.setFloatable(false);

    toolBar.add(tbString);
    toolBar.add(tbLong);
    toolBar.add(tbFloat);
    // The Decimal button sits after Float in the toolbar, though it is configured in a different
    // order above.
    toolBar.add(tbBigDecimal);
    toolBar.add(tbDateTime);
    toolBar.add(tbBoolean);
    toolBar.add(tbJavaObject);
    toolBar.add(tbDsObject);
    toolBar.addSeparator();
    toolBar.add(tbDelete);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    // Both the scroll pane and the table get drop targets so that a drop over the empty viewport
    // below the rows reaches drop() as well as a drop over a row.
    pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter(){
      public void drop(DropTargetDropEvent e){
        ReportDataDefinitionEditor.this.drop(e);
      }
    }));


    table.setDropTarget(new DropTarget(table, new DropTargetAdapter(){
      public void drop(DropTargetDropEvent e){
        ReportDataDefinitionEditor.this.drop(e);
      }
    }));

    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(pane, BorderLayout.CENTER);
  }

  public void addEventListener(IEditEventListener listener)
  {
    editEventListeners.add(IEditEventListener.class, listener);
  }

  public void removeEventListener(IEditEventListener listener)
  {
    editEventListeners.remove(IEditEventListener.class, listener);
  }

  /**
   * Called only by doClose in the code shown.
   */
  private void fireEditEvent(EditEvent editEvent)
  {
    Object[] listeners = editEventListeners.getListeners(IEditEventListener.class);

    // Process the listeners last to first, notifying those that are interested in this event
    for (int index = listeners.length - 1; index >= 0; --index)
    {
      ((IEditEventListener)listeners[index]).onEditEvent(editEvent);
    }
  }

  /**
   * Does nothing while no definition is loaded; the new variable gets an empty name, and the table
   * refresh comes from the definition's own change events rather than from this method.
   */
  private void doNewVariable(short type, short objectType)
  {
    if(m_object == null)
      return;

    m_object.addReportDataDefinitionVariable(type, objectType, "");
  }

  private void doNewVariable(short type)
  {
    // Object type 0 is used for plain variables; toObjectTypeString turns 0 into null unless
    // ClassUtility knows a class for it.
    doNewVariable(type, (short) 0);
  }

  private Object[] objectTypeArray = null;

  /**
   * Builds the sorted list of object type names once, on first use, and shares it by all later
   * dialogs of this editor.
   */
  private void doNewVariable()
  {
    if(m_object == null) return;
    if (null == objectTypeArray)
    {
      objectTypeArray = objectTypeMap.keySet().toArray();
      Arrays.sort(objectTypeArray);
    }
    JComboBox typeBox = new JComboBox(objectTypeArray);
    if (JOptionPane.showOptionDialog(this, 
      new Object[]
      {
        "Type:",
        typeBox
      }, "Input", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
      null,
      null,
      null

     ) == JOptionPane.OK_OPTION)
    {
      Object selectedItem = typeBox.getSelectedItem();	    
      // Type 8 is the code toTypeString labels "Object"; the code from the map is stored as that
      // variable's object type.
      doNewVariable((short) 8,
                    ((Number)objectTypeMap.get(selectedItem)).shortValue());
    }
  }

  private void doClose()
  {
    // The value 16 is the code this editor sends to IEditEventListeners for a close request; the
    // listeners decide what closing means.
    fireEditEvent(new EditEvent(getObject(), 16));
  }

  private void doDelete()
  {
    // Nothing is removed when no definition is loaded or no row is selected.
    if(m_object == null || table.getSelectedRowCount() == 0)
      return;
    // Remove from the last selected row so earlier indexes stay valid
    int[] selectedRows = table.getSelectedRows();
    for(int i = selectedRows.length - 1; i >= 0; i--)
    {
      m_object.removeReportDataDefinitionVariable(selectedRows[i]);
    }

  }

  public Object getObject()
  {
    return m_object;
  }

  /**
   * A non-null argument that is not a ReportDataDefinition fails the cast with a
   * ClassCastException after the old listeners have been removed.
   */
  public void setObject(Object object)
  {
    if( m_object instanceof ReportDataDefinition)
    {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
    }
    m_object = (ReportDataDefinition)object;
    // For null the old model stays on the table, but its getRowCount reads m_object and so returns
    // 0, leaving the table empty.
    if(m_object != null) {
      VariableTableModelAdapter tableModel;
      tableModel = new VariableTableModelAdapter();
      table.setModel(tableModel);
      // Columns are sized again for every new model, since the model and its columns are rebuilt
      // on each call.
      UIUtilities.resizeColumnsToFit(table, 4);
      pane.setViewportView(table);
      tbDelete.setVisible(true); 
    }

    if( m_object instanceof ReportDataDefinition)
    {
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      m_object.addPropertyChangeListener(this);
      try
      {
        // New definitions are treated as having no data without asking; for saved ones, if hasData
        // throws, the failure is logged and m_hasData keeps its earlier value.
        m_hasData = !m_object.isNew() ? m_object.hasData() : false;
      }
      catch (Exception e)
      {
        EventLog.logException(e, this, "setObject(" + m_object.toString() + ")");
      }
    }
  }

 public void propertyChange(PropertyChangeEvent event)
 {
   // Any property change rebuilds the whole table by re-running setObject on the same object.
   setObject(getObject());
 }

  //-----------------------------------------------------------------------------
  // ClientObjectListener implementation

  public void dispatch(ClientObjectEvent e)
  {
    setObject(getObject());
  }

 //-----------------------------------------------------------------------------
  // KeyedStatusListener implementation

  public void objectSaved(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectRefreshed(KeyedStatusEvent event)
  {
    setObject(getObject());
  }

  public void objectDeleted(KeyedStatusEvent event)
  {
    // Detaches all listeners from the deleted definition and empties the table.
    setObject(null);
  }

  /**
   * Table model whose rows are the definition's variables by index and whose columns are the
   * ReportDataDefinitionVariable bean properties, sorted by DescriptorComparator.
   */
  class VariableTableModelAdapter extends PropertyTableModel{
    public VariableTableModelAdapter(){
      super();
      init(ReportDataDefinitionVariable.class);
      filter(true, true, true);
      if(descriptors != null)
        Arrays.sort(descriptors, new DescriptorComparator());
    }
    public int getRowCount()
   {
      return m_object != null ? m_object.getCount() : 0;
    }
    public Object getValueAt(int row, int column)
    {
      ReportDataDefinitionVariable originalObject = (ReportDataDefinitionVariable) getObject(row, column);
      // A negative column asks for the row's variable object itself rather than a cell value.
      if(column < 0) return originalObject;
      PropertyDescriptor pd = getPropertyDescriptor(row, column);
      Object valueAt = super.getValueAt(row, column);
      
      // Numeric type codes are shown as labels, for example 2 as "Long"; an unknown code is shown
      // as its number.
      if (isTypeProperty(pd) && valueAt instanceof Number)
      {
        valueAt = toTypeString(((Number)valueAt).shortValue());
      }
      else if (isObjectTypeProperty(pd) && valueAt instanceof Number)
      {
        valueAt = toObjectTypeString(((Number)valueAt).shortValue());
      }
      
      return valueAt;
    }
    private boolean isTextProperty(PropertyDescriptor pd) {
      String name = pd.getName();
      return "description".equals(name) || "name".equals(name) || "defaultValue".equals(name);   
    }
	private boolean isGlobalValueProperty(PropertyDescriptor pd) {
	  String name = pd.getName();
	  return "globalValue".equals(name);  
	}
    private boolean isNumberProperty(PropertyDescriptor pd) {
      String name = pd.getName();
      return "description".equals(name) || "name".equals(name) || "defaultValue".equals(name); 
    }
    /**
     * Not called anywhere in the code shown.
     */
    private boolean isDefaultableType(ReportDataDefinitionVariable rddv) {
      return true;
    }
    private boolean isNumberType(ReportDataDefinitionVariable rddv) {
      return rddv.getType() == 2 
           ||rddv.getType() == 3
           || rddv.getType() == 5;
           
    }
    private boolean isDefaultProperty(PropertyDescriptor pd) {
      String name = pd.getName();
      return "defaultValue".equals(name)  ;  
    }
    private boolean isTypeProperty(PropertyDescriptor pd) {
      String name = pd.getName();
      return "type".equals(name) ; 
    }
    private boolean isTextType(ReportDataDefinitionVariable rddv) {
      return rddv.getType() == 4;
    }
    
    private boolean isObjectTypeProperty(PropertyDescriptor pd)
    {
      return "objectType".equals(pd.getName());
    }
    
    /**
     * Holds the same code-to-label pairs as the toolbar buttons and their tooltips; any code not
     * listed here, such as 7, comes back as its digits.
     */
    private String toTypeString(short type)
    {
      switch (type)
      {
        case 4:
          return "String";
          
        case 2:
          return "Long";
          
        case 5:
          return "Decimal";

        case 3:
          return "Float";
          
        case 9:
          return "Boolean";
          
        case 6:
          return "DateTime";

        case 11:
          return "Java object";
          
        case 8:
          return "Object";
          
        default:
          return Short.toString(type);
      }
    }
    
    /**
     * A code with a known class shows its display name, an unknown positive code shows its digits,
     * and zero or a negative code gives null.
     */
    private String toObjectTypeString(short type)
    {
      Class objectClass = ClassUtility.toClass(type);
      
      if (objectClass != null)
      {
        return ClassUtility.getDisplayName(objectClass);
      }
      else if (type > 0)
      {
        return Short.toString(type);
      }
      else
      {
        return null;
      }
    }
    
    public int getColumnCount(){
      return descriptors.length;
    }
    public Class getColumnClass(int c)
    {
      return descriptors[c].getPropertyType();
    }
    public String getColumnName(int c)
    {
      return descriptors[c].getDisplayName();
    }
    /**
     * The order of checks matters: globalValue, name, description and defaultValue are accepted
     * first, and type and objectType are then always refused.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      ReportDataDefinitionVariable rddv = ((ReportDataDefinitionVariable)getObject(rowIndex, columnIndex));
      PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
      if(rddv == null || pd == null) return false;
	  if(isGlobalValueProperty(pd)) return true;
      if(isTextProperty(pd) ) return true;      
      if(isTypeProperty(pd) || isObjectTypeProperty(pd)) return false;
      // Because description was already accepted above, this branch refuses every remaining
      // property of a saved variable once the definition holds data.
      if (m_hasData && ! rddv.isNew() ) 
      {
	      return "description".equals(pd.getName());
      }
      return super.isCellEditable(rowIndex, columnIndex);
    }
    protected Object getObject(int row, int col){
     // Rows past the variable count give null, which makes isCellEditable return false for them.
     return row < getRowCount() ? m_object.getReportDataDefinitionVariable(row) : null;
     }
    protected PropertyDescriptor getPropertyDescriptor(int row, int col){
      return descriptors[col];
      }
  }
  /**
   * Exceptions from reading the transferable or adding objects are passed to EventLog instead of
   * propagating to the drag-and-drop system.
   */
  public void drop(DropTargetDropEvent e){

    try {
      Object transferData = TransferableAdapter.toObject(e.getTransferable());
      // The drop is accepted if even one list item is a saved keyed object, and doDrop then adds
      // only the items that canDropSingle allows.
      if(canDrop(transferData)){
        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        doDrop(transferData);
        e.dropComplete(true);
      } else {
        e.rejectDrop();
      }
    }catch(Exception x) {
      EventLog.dispatchException(x, this, "drop(...)");
    }
  }

  /**
   * With no definition loaded every drop is refused; otherwise the argument is accepted either as
   * a single item or as a List checked item by item.
   */
  private boolean canDrop(Object transferredObject){
    if(m_object == null) return false;
    if(canDropSingle(transferredObject))
      return true;
    if(transferredObject instanceof List) {
      List lst = (List) transferredObject;
      for(int i = 0; i < lst.size(); i ++){
        if(canDropSingle(lst.get(i))) return true;
      }
    }
    return false;
  }

  private boolean canDropSingle(Object transferredObject) {
    // A key above zero marks an object as saved; an object with key 0 is refused.
    return ( transferredObject instanceof Keyed ) && ((Keyed) transferredObject).getKey() > 0;
  }

  /**
   * A single Keyed object is added without checking its key again, since drop calls this only
   * after canDrop, which for a lone object requires a key above zero.
   */
  private void doDrop(Object transferredObject) throws Exception{
    if(transferredObject instanceof Keyed)
      m_object.addObject((Keyed) transferredObject);
    else if(transferredObject instanceof List) {
      List lst = (List) transferredObject;
      for(int i = 0; i < lst.size(); i ++){
        Object o = lst.get(i);
        // For a list holding an object with key 0 and one with key 7, only the second is added.
        if(canDropSingle(o)) m_object.addObject((Keyed)o);
      }
    }     
  }


}
