/*
 * Edits the "uses" relationships of one loaded VPVersionConfiguration. The top table shows one row
 * per configuration item, and the bottom table shows the child and parent action scripts of
 * whichever top row is selected. setObject loads a configuration and fills the top model, then
 * selects row 0, which reaches valueChanged and fills the script table. It also moves the
 * client-object and keyed-status listeners from the previous configuration to the new one.
 * Relationship-name and script edits are written straight into the item, mark the configuration
 * modified and repaint the tree in an enclosing Buildtime panel.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.VPVersionConfigItem;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class VPHierachyConfig extends JPanel  implements IEditor , IEditEvent
                                                        ,ClientObjectListener , KeyedStatusListener
                                                        ,ListSelectionListener 
                                                        ,ActionListener


{//constants

    /**
     * The spaces are part of the constant because it is concatenated between two display names,
     * giving text such as "A uses B".
     */
    private static final String USES = " uses ";
    /**
     * Used for the reverse row of the script table, giving text such as "B is used by A".
     */
    private static final String IS_USED_BY = " is used by ";

    /**
     * Only the last column, index 3 (the relationship name), is editable; isCellEditable and
     * setValueAt find it as length - 1.
     */
    private static final String[] TOP_TB_COLUMN_NAMES = {  "Class"
                                                        , "Relationship"
                                                        ,  "Class"
                                                        , "Relationship Name"};
    /**
     * The script table always has two rows: row 0 holds the child function and row 1 holds the
     * parent function.
     */
    private static final String[] BOTTOM_TB_COLUMN_NAMES = {  "Relationship"
                                                            , "Action Script" };

    private ScriptInfoTable         scriptTb;
    private RelationshipTable       relationshipTb;
    private JButton                 addRowBt, removeRowBt, tbClose;
    /**
     * The inner tables read this on every isCellEditable call, so changing it takes effect on the
     * next edit attempt.
     */
    private boolean allowEditing;
//Event Listener list
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * Null until setObject is called with a configuration, and null again after objectDeleted;
     * add, remove and cell edits dereference it, so a configuration must be loaded before they
     * run.
     */
    private VPVersionConfiguration vpVersionConfiguration = null;
//Gui
    private JComboBox classNamesCombo;

     public VPHierachyConfig() 
    {
        super();
        // Editing is allowed only while the versioning status is false; setObject recomputes this
        // on every load.
        allowEditing = !VersioningPlatformTab.getVersioningStatus();
        buildView();
    }

    private void buildView(){
        classNamesCombo = new JComboBox();
        // The combo lists the same display names that displayedNameToObjectType maps back to an
        // object type.
        classNamesCombo.setModel(new DefaultComboBoxModel(VersioningPlatformTab.VERSIONED_CLASS_NAMES));
        classNamesCombo.setEnabled(allowEditing);

        JPanel contentPn = new JPanel(new BorderLayout())
        {
            public Insets getInsets()
            {
                return new Insets(10, 10, 10, 10);
            }
        };
        relationshipTb = new RelationshipTable(); 
        //communication between both tables
        ((DefaultListSelectionModel)relationshipTb.getSelectionModel()).addListSelectionListener(this);
        scriptTb  = new ScriptInfoTable();
        //builds the split between relationship table and the table with functions
        JSplitPane jsplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplitter.setDividerLocation(0.5);
        // A resize weight of 0.5 splits any gained or lost height evenly between the two tables.
        jsplitter.setResizeWeight(0.5);//extra space is shared equally on resize
        jsplitter.setOneTouchExpandable(false);
        jsplitter.setTopComponent(new JScrollPane(relationshipTb));
        jsplitter.setBottomComponent(new JScrollPane(scriptTb));
        //Toolbar
        addRowBt = new ToolBarButton( "Add Relationship", "images/btnNewProperty.gif");
        addRowBt.setToolTipText("Add Versioning Relationship for Class types");
        addRowBt.addActionListener(this);
        addRowBt.setEnabled(allowEditing);
        removeRowBt = new ToolBarButton( "Delete Relationship", "images/btnDelete.gif" );
        removeRowBt.addActionListener(this);
        removeRowBt.setEnabled(allowEditing);
        tbClose    = new ToolBarButton( "Close", "images/btnClose.gif" );
        tbClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Sends an EditEvent carrying the current configuration and id 16 to every
                // registered listener through invoke.
                invoke(new EditEvent(getObject(), 16));
            }
        });
        //Toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(classNamesCombo);
        toolBar.add(addRowBt);
        toolBar.add(removeRowBt);
        toolBar.addSeparator();
        toolBar.add(tbClose);
        contentPn.add(toolBar   , BorderLayout.NORTH);
        contentPn.add(jsplitter , BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(contentPn, BorderLayout.CENTER);
    }//build view

    /**
     * Add turns the selected combo name into an object type and appends a relationship of that
     * type; Remove deletes the selected relationship row.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(!source.equals(null))
        {
            if (source.equals(addRowBt))
            {//check whether the selected type can be added
                Object selectedObj = classNamesCombo.getSelectedItem();
                if( selectedObj != null)
                {
                    short objType = displayedNameToObjectType(selectedObj.toString());
                    // displayedNameToObjectType returns 0 on any lookup failure, so the user then
                    // sees "Invalid object type (0)".
                    if( objType > 0)
                    {
                        relationshipTb.addRelationship(objType);
                    }else
                    {
                        JOptionPane.showMessageDialog(this,"Invalid object type ("+objType+")");
                    }
                }
            }else if (source.equals(removeRowBt))
            {
                relationshipTb.removeRelationShip();
            }
        }
    }

    /**
     * Uses the lead index, which equals the selected row under single selection. Events with index
     * -1 or beyond the row count, such as those fired while the model is emptied, are skipped.
     * This method never clears the script table; callers do that themselves.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        DefaultListSelectionModel lsm = (DefaultListSelectionModel)event.getSource();
        int selectedRow = lsm.getLeadSelectionIndex();
        RelationshipTableTbModel tableModel = (RelationshipTableTbModel)relationshipTb.getModel();
        int rows = tableModel.getRowCount();
        if( selectedRow >= 0 && selectedRow < rows && tableModel.configurationItems.size() > 0)
        {
            // Column 0 of every row holds the display name of the configuration's own class.
            scriptTb.updateContent(tableModel.getValueAt(selectedRow,0).toString()
                                  ,tableModel.getConfigItemAtRow(selectedRow));
        }
    }

    /**
     * Only the buttons and combo need updating here, because both tables read allowEditing each
     * time they decide whether a cell is editable.
     */
    public void setAllowEditing( boolean allowEditing )
    {
        this.allowEditing = allowEditing;
        this.allowEditing = allowEditing;
        addRowBt.setEnabled(allowEditing);
        removeRowBt.setEnabled(allowEditing);
        classNamesCombo.setEnabled(allowEditing);
        repaint();
    }

    /**
     * Property changes are only logged; they do not alter the view.
     */
    public void propertyChange(PropertyChangeEvent evt){
        EventLog.Write("VPHierachyConfig.propertyChange "+evt.getPropertyName());
    }

    //ClientObjectListener
    public void dispatch(ClientObjectEvent evt)
    {
        // Ignores events with id CHILD_ADDED whose child is a VPVersionConfigItem; every other client
        // object event reloads the whole view from the current configuration.
        if( evt.getID() != ClientObjectEvent.CHILD_ADDED 
            || ! (evt.getChild() instanceof VPVersionConfigItem))
        {
            if( evt.getID() != ClientObjectEvent.CHILD_ADDED 
            || ! (evt.getChild() instanceof VPVersionConfigItem))
            {
                // Reloading runs setObject with the same configuration: listeners are
                // re-registered and both tables are rebuilt from its current items.
                setObject(getObject());
            }
        }
    }

    /**
     * Rebuilds the tables after a save so the rows match the stored configuration.
     */
    public void objectSaved(KeyedStatusEvent keyedStatusEvent)
    {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent event)
    {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent event)
    {
        // With null, the listeners are removed and no new ones are added; the tables are then
        // emptied and editing is turned off until another configuration is loaded.
        setObject(null);
        ((RelationshipTableTbModel)relationshipTb.getModel()).setData(new Vector());
        // Needed because valueChanged never clears the script table when no row remains.
        scriptTb.updateContent();
        setAllowEditing(false);
    }

    //IEditor
    public void addEventListener(IEditEventListener listener)
    {
        // EventListenerList keeps duplicates, so a listener added twice is notified twice.
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    private void invoke(EditEvent editEvent)
    {//gather the list of listeners
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        // Iterates from last to first, so the most recently added listener is notified first.
        for(int i = listeners.length - 1; i >= 0; i--)
            ((IEditEventListener)listeners[i]).onEditEvent(editEvent);
    }

    public Object getObject()
    {
        return vpVersionConfiguration;
    }

    /**
     * Detaches this panel from the previous configuration before replacing it, so that
     * configuration no longer triggers reloads here. A non-null src that is not a
     * VPVersionConfiguration throws ClassCastException. With null, both tables keep their content.
     */
    public void setObject( Object src )
    {
		// instanceof is also false for null, so this check covers the case where nothing is
		// loaded.
		if (vpVersionConfiguration instanceof VPVersionConfiguration)
		{
			vpVersionConfiguration.removeClientObjectListener( this);
			vpVersionConfiguration.removeKeyedStatusListener( this);
		}
        vpVersionConfiguration = (VPVersionConfiguration)src;
        if ( vpVersionConfiguration != null)
        {
            Vector configItems = vpVersionConfiguration.getConfigurationItems();
            ((RelationshipTableTbModel)relationshipTb.getModel()).setData(configItems);
            if(configItems != null && configItems.size() > 0){
                // Selecting row 0 fires valueChanged, which fills the script table; an empty item
                // list clears the script table instead.
                relationshipTb.setRowSelectionInterval(0,0);
            }else{
                scriptTb.updateContent();
            }
            allowEditing = !VersioningPlatformTab.getVersioningStatus();            
            setAllowEditing(allowEditing);
        }
		if (vpVersionConfiguration instanceof VPVersionConfiguration)
		{
			vpVersionConfiguration.addKeyedStatusListener( this);
			vpVersionConfiguration.addClientObjectListener( this);
		}
    }

    private String objTypeToDisplayedName(short objType){
        try{
            // Any exception in the lookup shows up in the table cells as the text "ERROR".
            return ClassUtility.getDisplayName(ClassUtility.toClass(objType));
        }catch(Exception ex){
            return "ERROR";
        }
    }

    private short displayedNameToObjectType( String displayedName ){
        try{
            // Any failure in the lookup yields 0, which actionPerformed rejects as an invalid
            // type.
            return ClassUtility.toObjectType(VersioningPlatformTab.displayedNameToClass(displayedName));
        }catch(Exception ex){
            return 0;
        }
    }

    /**
     * Repaints the tree only when a Buildtime panel is the first component of the parent frame's
     * content pane. Any exception, including one from a missing frame, is silently ignored.
     */
    private void refreshTree(){
       try{
            JFrame f = CommonUI.getParentFrame(this);
            Component c = f.getContentPane().getComponent(0);
            if(c instanceof Buildtime){
                Buildtime p = (Buildtime)c;
                p.tVersionPlatform.repaint();                
            }
        }catch(Exception ex){
        }
    }

	/**
	 * Row i of this model always corresponds to configurationItems.get(i), so every row change
	 * must also change the list at the same index.
	 */
	class RelationshipTableTbModel extends DefaultTableModel {
        
		Vector configurationItems;
		
        RelationshipTableTbModel( String[] cols )
        {
            super(cols , 0);
        }
        
        public void setValueAt(Object value, int row, int column)
        {
            super.setValueAt(value, row, column);
            if( value == null)
                return;
            // Only edits to the relationship-name column are written back; the configuration is
            // marked modified before the item is renamed. Null values are stored in the cell but
            // not propagated.
            if(column == TOP_TB_COLUMN_NAMES.length - 1)
            {
                vpVersionConfiguration.configurationItemModified();
                ((VPVersionConfigItem)configurationItems.get(row)).setRelationshipName(value.toString());
                refreshTree();
            }
            
        }
        
        /**
         * Rebuilds both the rows and a fresh configurationItems list from items, keeping the
         * row-to-item index pairing.
         */
        void setData(Vector items){
            for ( int i = 0; i < getRowCount(); i++ ) {
                removeRow(i);
            }
            setRowCount(0);
            fireTableChanged(new TableModelEvent(this));
            configurationItems= new Vector();                     
            for (int i= 0; i < items.size() ; i++){
                addConfigItem((VPVersionConfigItem)(items.get(i)));                   
            }
            fireTableDataChanged();
        }
		
        VPVersionConfigItem getConfigItemAtRow( int row  ) {
			return (VPVersionConfigItem)configurationItems.get(row);
		}
		
        void addConfigItem( VPVersionConfigItem versionConfigItem) {
			// Column 0 always shows the configuration's own class and column 2 the item's class;
			// for example, a row reads "A", " uses ", "B", name.
			addRow( new Object [] {objTypeToDisplayedName(vpVersionConfiguration.getObjectType()), USES
								           ,objTypeToDisplayedName(versionConfigItem.getObjectType())
								           ,versionConfigItem.getRelationshipName()});
            configurationItems.add(versionConfigItem);
		}
        
        /**
         * Returns the removed item so the caller can also remove it from the configuration itself.
         */
        VPVersionConfigItem remConfigItem( int index) {
			VPVersionConfigItem result = (VPVersionConfigItem)configurationItems.remove(index);
    		removeRow(index);
			configurationItems.remove(result);
			fireTableRowsDeleted(index, index);
            return result;
		}
    }//RelationshipTableTbModel
//first table    
    class RelationshipTable extends JTable 
	{
        
		/**
		 * Single selection makes the lead index used by valueChanged the one selected row.
		 * terminateEditOnFocusLost commits a half-typed name when focus leaves the table.
		 */
		RelationshipTable()
		{
			super(new RelationshipTableTbModel(TOP_TB_COLUMN_NAMES));
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowHeight( 22 );
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		
		public boolean isCellEditable(int row, int column)
		{
			// Only the relationship-name column, and only while editing is allowed.
			return (column == TOP_TB_COLUMN_NAMES.length - 1 && allowEditing );
		}
				
		void addRelationship(short objType) {
            // The new item is created inside the configuration first, then shown. With 2 existing
            // rows, for example, it lands at row index 2, which is then selected.
            VPVersionConfigItem versionConfigItem = vpVersionConfiguration.addConfigurationItem();
            versionConfigItem.setObjectType( objType );
			RelationshipTableTbModel model = (RelationshipTableTbModel)getModel();
            model.addConfigItem(versionConfigItem);
			int row = model.getRowCount() -1  ;
            setRowSelectionInterval(row,row);//select row
            // Fills the script table directly, in addition to the refill that the selection change
            // triggers through valueChanged.
            scriptTb.updateContent(objTypeToDisplayedName(vpVersionConfiguration.getObjectType()),versionConfigItem);
		}
        
		void removeRelationShip( ) {
			// With no selected row (-1), nothing happens. After a removal the first remaining row
			// is selected, or the script table is cleared when no row remains.
			int selectedRow = getSelectedRow();
			if( selectedRow >= 0 ) {
				RelationshipTableTbModel model = (RelationshipTableTbModel)getModel();
				VPVersionConfigItem itemToDelete = model.remConfigItem(selectedRow);
				vpVersionConfiguration.removeConfigurationItem(itemToDelete);
				if(model.getRowCount() > 0){
					setRowSelectionInterval(0,0);//select row
				}else{
					scriptTb.updateContent();
				}
			}
		}
        		
        
	}
	
	
//second table
    class ExpressionCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{ 
        private JButton dotBt;
        private JLabel label;
        private JPanel panel;
        /**
         * Holds the text being edited: it is loaded from the cell when editing starts and returned
         * as the editor value when editing stops.
         */
        private String expressionStr = "";
        private final Frame ancestor;
        ScriptInfoTable table;
        
        ExpressionCellEditor(Component c, ScriptInfoTable table){
            super();
            // The frame owns the expression dialog; if c is not inside a Frame, SwingUtilities
            // returns null here.
            ancestor = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c);
            this.table = table;
            dotBt = new JButton("...");  //NON-NLS 
            dotBt.addActionListener(this);
            dotBt.setMargin(new Insets(0,0,0,0));
            label = new JLabel();
            label.setText(expressionStr);
            panel = new JPanel(new BorderLayout());
            panel.add(label,BorderLayout.CENTER);
            panel.add(dotBt, BorderLayout.EAST);
        }    
        /*************************************************************************************//**
         *  Returns the component used for drawing the cell.  
         * @return Component
         */
        public java.awt.Component getTableCellEditorComponent(	JTable table, Object value, boolean isSelected, int row, int column )
        {
            // A null cell value is shown as an empty label.
            expressionStr = (value == null ) ? "": value.toString() ;
            label.setText(expressionStr == null? "": expressionStr);
            return panel;
        }

        /*************************************************************************************//**
         *  Returns the value contained in the editor.  
         * @return Object
         */
        public Object getCellEditorValue()
        {
            return expressionStr ;
        }    

        /*************************************************************************************//**
         * actually handles the logic when the edit button is pressed
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e){
            String expression = expressionStr;
            if( expression == null )
                expression = "";
            // Opens the expression dialog on the current text; only a non-null, non-blank result
            // replaces it.
            String gsnewExpressionStr = new FSMExpressionEditor(ancestor, expression, true).showDialog();
            if( gsnewExpressionStr != null && gsnewExpressionStr.trim().length() > 0){
                expressionStr = gsnewExpressionStr;
                // Row 0 maps to the child function and row 1 to the parent function, matching the
                // layout built by setEditingItem; only the script column writes back.
                int row = table.getEditingRow();
                if( table.getEditingColumn() == 1 ){
                    ScriptInfoTableModel model = (ScriptInfoTableModel)table.getModel();
                    if( row == 0 ){
                        model.configItem.setChildFunction(expressionStr);
                    }
                    if( row == 1 ){
                        model.configItem.setParentFunction(expressionStr);
                    }
                }
                // The configuration is marked modified and the tree repainted only when a new
                // expression was accepted.
                vpVersionConfiguration.configurationItemModified();
                refreshTree();
            }else{
                // A cancelled or blank result keeps the previous text.
                expressionStr = expression;
            }
            // Commits expressionStr to the cell through getCellEditorValue, in both the accepted
            // and the kept case.
            stopCellEditing();
        }
    }//ExpressionCellEditor
    
    /**
     * A fixed two-by-two model; configItem is null while nothing is shown, and ScriptInfoTable
     * refuses edits in that state.
     */
    class ScriptInfoTableModel extends DefaultTableModel
    {
        VPVersionConfigItem configItem;
        
        ScriptInfoTableModel()
        {
            super( BOTTOM_TB_COLUMN_NAMES, 2);
        }
        
        public void setValueAt(Object value, int row, int column)
        {
            super.setValueAt(value, row, column);
        }           
        
        /**
         * With className "A" and an item whose class displays as "B", row 0 becomes "A uses B"
         * with the child function, and row 1 becomes "B is used by A" with the parent function.
         */
        void setEditingItem( String className, VPVersionConfigItem item)
        {
            configItem = item;
            String relationClassName = objTypeToDisplayedName(item.getObjectType());
            setValueAt( className+USES+relationClassName, 0, 0 ) ;
            setValueAt( item.getChildFunction(), 0, 1 ) ;
            setValueAt( relationClassName + IS_USED_BY +className, 1 ,0 ) ;
            setValueAt( item.getParentFunction(), 1, 1);
        }
        
        /**
         * Empties all four cells and drops the item, which also disables editing in the script
         * column.
         */
        void clearContent( ){
            configItem = null;
            setValueAt( "", 0, 0 ) ;
            setValueAt( "", 0, 1 ) ;
            setValueAt( "", 1, 0 ) ;
            setValueAt( "", 1, 1); 
        }
    }//ScriptInfoTableModel

    class ScriptInfoTable extends JTable 
    {
        ScriptInfoTable()
        {
            super( new ScriptInfoTableModel() );
            createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowHeight( 22 );
            setRowSelectionAllowed(true);
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }
        
        public boolean isCellEditable(int row, int column)
        {
            // Editable only in the script column, only while editing is allowed, and only when an
            // item is shown.
            return (column == 1  && allowEditing && ((ScriptInfoTableModel)getModel()).configItem != null);
        }
        
        public TableCellEditor getCellEditor(int row, int column)
        {
            // Each edit gets a new editor, whose dialog owner is looked up from the outer panel.
            return new ExpressionCellEditor(VPHierachyConfig.this,this);            
        }
        
        void updateContent( String className,VPVersionConfigItem item){
            ((ScriptInfoTableModel)getModel()).setEditingItem(className,item);
        }        
        
        void updateContent(){
            ((ScriptInfoTableModel)getModel()).clearContent();
        }        
    }

}//VPHierachyConfig
