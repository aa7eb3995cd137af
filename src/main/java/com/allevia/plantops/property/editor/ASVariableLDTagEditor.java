/*
 * Shows a tag value as a label with a "..." button that opens a modal dialog listing tag
 * definitions from a shared static Vector. setTagDefinitions must supply that Vector first; until
 * then the button does nothing. The dialog's table shows each definition's name and description.
 * Set writes the selected row's name back through setValue, and Unset writes null, so the stored
 * value is a name, not an LDTagDefinition.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.LDTagDefinition;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ASVariableLDTagEditor
	extends EditorSupport
	implements ActionListener
{
    private JLabel label;
    private JButton button;
    
    /**
     * Static, so a Vector set through any instance is seen by every instance of this editor.
     */
    private static Vector tagDefinitions;
    
    
    public ASVariableLDTagEditor()
    {
        label = new JLabel();
        button = new JButton("...");
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
            
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }
    
    public void setTagDefinitions(Vector tagDefinitions) 
    {
        this.tagDefinitions = tagDefinitions;   
    }
    
    public void setValue(Object value)
    {
        super.setValue(value);
        // Null clears the label; any other value is shown by its toString, which is the tag name
        // when the dialog set it.
        if (value != null) label.setText(value.toString());
        else label.setText("");
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() instanceof JButton) {
            if ( tagDefinitions != null ) {
                // The dialog is modal, so setVisible blocks until Set, Unset or Cancel hides it.
                TagDefinitionSelector tds = new TagDefinitionSelector(button);
                tds.setVisible(true);
            }
        }
    }
    
    /**
     * A read-only, single-selection table with NAME and DESCRIPTION columns, filled from
     * LDTagDefinition objects.
     */
    class TagDefinitionTable extends JTable
    { 
      	private Vector colNames;
          
      	TagDefinitionTable() {
      		super();
      		
      		createDefaultColumnsFromModel();
      		getTableHeader().setReorderingAllowed(false);
          
      		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      		setRowSelectionAllowed(true);
          
      		colNames = new Vector();
      		colNames.add(0, "NAME");
      		colNames.add(1, "DESCRIPTION");	    
      	}
          
      	// Override isCellEditable() to make all cells read-only
      	public boolean isCellEditable(int row, int column) {
      		return false;
      	}
          
      	// Override getColumnClass to make every column of class String
      	public Class getColumnClass(int columnIndex)
      	{
      		return String.class;
      	}
      
      	/**
      	 * Replaces the table's rows with one [name, description] row per definition, in list
      	 * order; every element must be an LDTagDefinition or the cast fails.
      	 */
      	private void populateContent(Vector list) {	
      		Vector rowData = new Vector();
      		for (int i = 0; i < list.size(); i++)
      		{
      		    LDTagDefinition def = (LDTagDefinition) list.get(i);
    			Vector data = new Vector();
    			data.add(0, def.getName());
    			data.add(1, def.getDescription());	
    			rowData.add(data);
    		}
      		
      		((DefaultTableModel) this.getModel()).setDataVector(rowData, colNames);
      		
      		// Preselects the first row so Set works without a click; with an empty list nothing is
      		// selected.
      		if (rowData.size() > 0) getSelectionModel().addSelectionInterval(0,0);
      	}
    }  	   
    
    class TagDefinitionSelector extends JDialog implements ActionListener
    { 
        private JButton setBt;
        private JButton unsetBt;
    	private JButton cancelBt;
  
        private TagDefinitionTable table;
        
        private TagDefinitionSelector(JComponent parent) {
            // The owner is the button's nearest enclosing Frame, or none if it has no Frame
            // ancestor; true makes the dialog modal.
            super(
				(Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent),
				"",
				true
            );
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setTitle("Tag Property Editor");

            table = new TagDefinitionTable();
            table.populateContent(tagDefinitions);
            
            setBt = new JButton("Set");
        	// Set stays disabled for an empty list because there would be no row to pick.
        	setBt.setEnabled(tagDefinitions.size()>0);
            setBt.setToolTipText("Set the variable's tag to the selected TagDefinition");
        	setBt.addActionListener(this);
                    
        	unsetBt = new JButton("Unset");
            unsetBt.setToolTipText("Clear the variable's tag setting");
        	unsetBt.addActionListener(this);
                    
        	cancelBt = new JButton("Cancel");
            cancelBt.setToolTipText("Cancel the property editing");
        	cancelBt.addActionListener(this);
            
            JPanel pnlBt = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            
            pnlBt.add(setBt);
            pnlBt.add(unsetBt);
            pnlBt.add(cancelBt);
            
            Container container = getContentPane();
            container.add(new JScrollPane(table),BorderLayout.CENTER);
            container.add(pnlBt,BorderLayout.SOUTH);
            
            pack();
            setLocationRelativeTo(parent);
        }
        
        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(setBt)) {
                int selectedRow = table.getSelectedRow();	
    		
    			if ( selectedRow >= 0 ) {	
    				// Column 0 holds the name, so the editor's value becomes that String.
    				Object value = table.getValueAt(selectedRow, 0);
    				ASVariableLDTagEditor.this.setValue(value);
    			}
            }
            else if (e.getSource().equals(unsetBt)) {
                ASVariableLDTagEditor.this.setValue(null);
            }
            // Every button, Cancel included, ends by hiding the dialog, which releases the modal
            // setVisible call in the editor.
            setVisible(false);
        }
    }   
}
