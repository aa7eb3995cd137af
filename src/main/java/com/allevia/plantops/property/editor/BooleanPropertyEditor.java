/*
 * Edits a boolean property with one checkbox. Ticking or unticking stores Boolean.TRUE or FALSE
 * via setValue, which in turn syncs the box and shows the value as its text.
 */
package com.allevia.plantops.property.editor;

import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BooleanPropertyEditor extends EditorSupport
{
    private JCheckBox checkbox;
    
    public BooleanPropertyEditor()
    {
        checkbox = new JCheckBox();
        checkbox.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e) {
				    if ( e.getStateChange() == ItemEvent.SELECTED ) {
                        setValue(Boolean.TRUE);
				    } else {
				    	setValue(Boolean.FALSE);
				    }
					
                }
            } );
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(checkbox);
    }
    
    public void setFont(Font font)
    {
        checkbox.setFont(font);
        panel.setFont(font);
    }
    
    public void setValue(Object value)
    {
        super.setValue(value);
        if ( value != null ) {
			try {
				checkbox.setText(value.toString());
				// The box is changed only when its state differs, so a value that came from the
				// checkbox does not set it again. A non-Boolean value fails the cast here and is
				// printed after the text has already changed.
				if ( checkbox.isSelected() != ((Boolean) value).booleanValue() ) {
					checkbox.setSelected(((Boolean) value).booleanValue());
				}
			} catch( Exception ex ){
				ex.printStackTrace();
			}
        }
    }
    
    public Object getValue()
    {
        // Reads the checkbox rather than the stored value, so a null value reads as false.
        return new Boolean(checkbox.isSelected());
    }

	public void addMouseListener(MouseListener listener)
	{
		checkbox.addMouseListener(listener);
	}
	
	public void addFocusListener(FocusListener listener)
	{
		checkbox.addFocusListener(listener);
	}

}
