package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Property editor that offers the tag set definition names read from the default server as a
 * non-editable drop-down, with an empty entry first.
 */
public class ASTagSetDefinitionEditor
    extends EditorSupport
    implements ActionListener
{
	private JComboBox tagSetDefCombo = new JComboBox();
	
	public ASTagSetDefinitionEditor() {
		tagSetDefCombo.setEditable(false);
		tagSetDefCombo.setPreferredSize(new Dimension(0,0));
		tagSetDefCombo.addActionListener(this);
        borderStyle = 0;	        
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(tagSetDefCombo);		
	}
	
	public void setFont(Font font) {
		tagSetDefCombo.setFont(font);
	}

	public void setValue(Object value)
	{
		System.out.println("ASTagSetDefinitionEditor::setValue " + value);
		super.setValue(value);
		// set combo to display whatever value is passed
		tagSetDefCombo.removeActionListener(this);
    	tagSetDefCombo.setSelectedItem(value);
		tagSetDefCombo.addActionListener(this);
	}
	
	public void init(PropertyDescriptor pd) {
		try {
			// populate combo box
			
			// At most 100 definitions are fetched; any beyond that do not appear in the list.
			Filter filter = FilterSupport.createFilter(LDTagSetDefinition.class,ServerImpl.getDefaultServer());
			filter.setMaxRows(100);
			
			Vector list = null;
            
            try {
                // If the lookup throws, the combo still gets the empty entry and nothing else,
                // rather than failing the whole init.
                list = (Vector) ServerImpl.getDefaultServer().getLDTagSetDefinitionManager().getObjects(filter);
            } catch (Exception e) {
                list = new Vector();
            }
			
            Vector items = new Vector();
									
			// add empty selection to beginning of list
			items.add("");

			// populate combo box		
			for ( int i = 0; i < list.size(); i ++ ) {
				LDTagSetDefinition s = (LDTagSetDefinition) list.get(i);
				// Index i + 1 keeps the names after the empty entry at index 0.
				items.add(i + 1, s.getName());	
			}
														
			// Swapping the model with the listener attached would fire an action and push the new
			// default selection into the property value.
			tagSetDefCombo.removeActionListener(this);
			tagSetDefCombo.setModel(new DefaultComboBoxModel(items));
	    	tagSetDefCombo.addActionListener(this);			
	    	
	    	
		} catch (Exception ex) {
			EventLog.logException(ex, this, "init(" + pd.getName() + ")");
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		// check to see if the combo box is the source of the event
		if ( event.getSource().equals(tagSetDefCombo) ) {
			Object selectedItem = tagSetDefCombo.getSelectedItem();	
			// Skipping equal values stops a reselect of the current item from calling setValue
			// again.
			if ( selectedItem != null && !selectedItem.equals(getValue()) ) {
				setValue(selectedItem);
			}
		}		
	}
	
 	/** Sets the border used around the custom editor
	 * 
	 * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
	 */
	public void setBorderStyle(int borderStyle) {
		// this editor always has no border			
	}

}
