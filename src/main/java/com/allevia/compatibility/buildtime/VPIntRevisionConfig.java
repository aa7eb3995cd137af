/*
 * Shows every versioned class with an On/Off integer revision enforcement setting in an internal
 * frame. The constructor builds the table and fills it from VersioningPlatformTab. Picking a value
 * in the On/Off editor adds "*" to the title. Save may first require an e-signature, then writes
 * each row back through VersioningPlatformTab.setGlobalProperty and restores the plain title. The
 * setSelected override skips reselecting an already selected frame when the request comes from the
 * look-and-feel event helper.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

public class VPIntRevisionConfig extends JInternalFrame 
    implements ActionListener
{
    private static final String [] TB_COLUMN_NAMES = {"Class Type","Integer Revision Enforcement"};

    private boolean allowEditing;
    private JButton saveBt;
    private IntegerRevisionTable table;
    private static final String TITLE = "Integer Revision Enforcement Configuration ";

    /**
     * allowEditing controls both the Save button and whether the enforcement column can be edited.
     */
    public VPIntRevisionConfig( boolean allowEditing
                               ,boolean[] enforcements)
    {
        super(TITLE ,true, //resizable
                     true, //closable
                     true, //maximizable
                     true);//iconifiable

        this.allowEditing = allowEditing;
        buildView();
        // Must run after buildView, which creates the table.
        table.populate();
    }

    private void buildView()
    {
        JPanel contentPn = new JPanel(new BorderLayout())
        {
            public Insets getInsets()
            {
                return new Insets(10, 10, 10, 10);
            }
        };

        //Build the table
        table = new IntegerRevisionTable( this );
        JScrollPane jsp = new JScrollPane(table);
        contentPn.add(jsp, BorderLayout.CENTER);

        saveBt    = new ToolBarButton( "Save", "images/save.gif" );
        saveBt.setToolTipText("Save Changes");
        saveBt.addActionListener(this);
        // Save stays disabled when editing is not allowed, so the save path in actionPerformed is
        // then unreachable from the button.
        saveBt.setEnabled(allowEditing);
        //toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(saveBt);
        setSize(600,370);
        getContentPane().add(contentPn);
        this.addInternalFrameListener(new InternalFrameAdapter()
            {
                public void internalFrameClosed(InternalFrameEvent e)
                {
                    // Closing only prints a line to standard output.
                    System.out.println("VPIntRevisionConfig closed");
                }
            });

        getContentPane().add(toolBar,BorderLayout.NORTH);
        getContentPane().add(contentPn,BorderLayout.CENTER);
    }//build view

//Events
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Saving writes every row, not only the changed ones.
        if(source.equals(saveBt))
        {

            AccessPrivilege   appAccessPriv = null;
            try
            {
                // When the "VersioningPlatformDesigner" privilege requires a performed-by
                // signature, an e-signature dialog is shown before saving, and nothing is saved
                // unless it is signed. Failing to look up the privilege does not stop the save;
                // the privilege is then passed on as null.
                appAccessPriv =   ServerImpl.getDefaultServer( )
                                .getAccessPrivilegeManager()
                                .getAccessPrivilegeFromDB("VersioningPlatformDesigner");

                if(appAccessPriv != null && appAccessPriv.getPerformedBySignature() != null){
                        DlgESignature signature =  new DlgESignature( this
                                                                     ,appAccessPriv
                                                                     ,ServerImpl.getDefaultServer( )
                                                                     ,ESignatureDefinition.ESIGDIALOG_CUD);
                        Response signed = null;
                        try
                        {
                            // An exception from the dialog is logged and counts as not signed.
                            // The dialog is always disposed.
                            signed = signature.showDialog();
                        }
                        catch (Throwable t)
                        {
                            EventLog.dispatchException(t, this, "inputESignature()");
                        }
                        finally
                        {
                            signature.dispose();
                        }
                        // A cancelled, failed or thrown dialog stops the save before any row is
                        // written.
                        if (signed == null || signed.isError())
                            return;
                    
                }            
            }catch( AlleviaException dsEx){
                //not fatal
            }
            DefaultTableModel model = (DefaultTableModel)table.getModel();
            int rows = model.getRowCount();
            for (int i = 0 ; i< rows ; i++){
                String className = model.getValueAt(i,0).toString();
                // "On" in any letter case maps to TRUE, and any other text maps to FALSE.
                Boolean enforcementOn = model.getValueAt(i,1).toString().equalsIgnoreCase("On")?Boolean.TRUE:Boolean.FALSE; 
                Class c = VersioningPlatformTab.displayedNameToClass(className);
                // The privilege is passed on even when it is null because its lookup failed.
                boolean saved = VersioningPlatformTab.setGlobalProperty(c,enforcementOn,appAccessPriv);
                if( !saved ){
                    // A failed row is reported and the loop continues with the remaining rows.
                    JOptionPane.showMessageDialog(this,c.getName()+" Integer Enforcement Property was not saved.");
                }
            }
            setTitle(TITLE);
        }else if( source instanceof JComboBox){
            // The On/Off editor combo is the only JComboBox that reports to this listener, so any
            // selection in it marks unsaved changes.
            setTitle(TITLE+"*");
        }
    }

    public void setAllowEditing( boolean allowEditing )
    {
        this.allowEditing = allowEditing;
        saveBt.setEnabled(allowEditing);
    }    

	// When selection is requested from the look-and-feel's event helper, an already
	// selected frame is not selected again.
	public void setSelected( boolean selected) throws PropertyVetoException {
		if (selected && isPatchNeeded()) {
			if (!super.isSelected()) {
				super.setSelected(selected);
			}
		}
		else {
			super.setSelected(selected);
		}
	}


	// Determines whether the call comes from BasicLookAndFeel's AWTEventHelper.eventDispatched.
	private boolean isPatchNeeded() {
		boolean isNeeded = false;
		try {
					// Scans the whole current stack; any Throwable during the scan makes the
					// result false.
					StackTraceElement [] stackTrace = Thread.currentThread().getStackTrace();
					for (int i = 0;i < stackTrace.length;i++) {
						if ("javax.swing.plaf.basic.BasicLookAndFeel$AWTEventHelper".equals(stackTrace[i].getClassName()) && "eventDispatched".equals(stackTrace[i].getMethodName())) {
							isNeeded = true;
							break;
						}
					}
		}
		catch(Throwable t) {
		}
		return isNeeded;
	}
	
	
//UI table
    class IntegerRevisionTable extends JTable 
    {
        /**
         * One combo, installed as the default editor for Object, serves every cell in the
         * enforcement column.
         */
        private JComboBox onOffCombo;
        private DefaultCellEditor comboCellEditor;

        IntegerRevisionTable( ActionListener listener)
        {
            // The row count comes from VERSIONED_CLASS_NAMES, while populate loops over
            // VERSIONED_CLASSES, so both arrays must have the same length.
            super( new DefaultTableModel(  TB_COLUMN_NAMES
                                                  ,VersioningPlatformTab.VERSIONED_CLASS_NAMES.length)  );

            createDefaultColumnsFromModel();
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setRowSelectionAllowed(true);
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            
            onOffCombo = new JComboBox();
            onOffCombo.setModel(new DefaultComboBoxModel(new String[]{"On","Off"}));
            onOffCombo.addActionListener(listener);
            comboCellEditor = new DefaultCellEditor(onOffCombo);
            setDefaultEditor(Object.class,comboCellEditor);
        }
        
        public boolean isCellEditable(int row, int column)
        {
            // Column 0, the class name, is never editable.
            return (column == 1 && allowEditing);
        }
        
        public Class getColumnClass(int column) {
            // Column 1 reports Object so that it gets the On/Off combo editor.
            return (column == 0) ? String.class : Object.class;
        }
        
        
        /**
         * Fills each row with a class display name and the enforcement value returned by
         * VersioningPlatformTab for the class at the same index.
         */
        private void populate(){
            DefaultTableModel model = (DefaultTableModel)getModel(); 
            for (int i = 0 ; i < VersioningPlatformTab.VERSIONED_CLASSES.length ; i++ ){
                model.setValueAt(VersioningPlatformTab.VERSIONED_CLASS_NAMES[i],i,0);
                model.setValueAt(VersioningPlatformTab.getIntegerEnforcementForClass(VersioningPlatformTab.VERSIONED_CLASSES[i])
                                ,i
                                ,1);
            }
        }
        
    }
}//class VPIntRevisionConfig
