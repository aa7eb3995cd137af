/*
 * Edits an object-array property. The label summarises the current array's element type and
 * length. The "..." button hands a copy of the array to a DlgStringArray dialog and stores its
 * result only when showDialog returns true. Border styles apply to the label.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ArrayPropertyEditor extends EditorSupport implements ActionListener
{
    private JLabel label;
    private JButton button;
    
    public ArrayPropertyEditor()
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
    
    public void setFont(Font font)
    {
        label.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }
    
    public void setValue(Object value)
    {
        super.setValue(value);
        if ( value != null ) {
            // The element type's simple name is cut from its full name, so a String[] of 3
            // elements shows "String [3]".
            String className = value.getClass().getComponentType().getName();
            className = className.substring(className.lastIndexOf('.') + 1);
            label.setText(className + " [" + ((Object[]) value).length + "]");
        } else {
            label.setText("");
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source instanceof JButton)
        {
            // A shallow copy is passed so that changes made in the dialog do not touch the current
            // array; only a confirmed result replaces the value.
            DlgStringArray dlg = new DlgStringArray((JButton) source, (Object[]) clone(getValue()));
            if ( dlg.showDialog() ) {
                setValue(dlg.getResult());
            }
            dlg.dispose();
        }
    }
    
    /**
     * Builds a new array of the same runtime component type and copies each element reference;
     * null, non-Object arrays and any failure return the argument itself.
     */
    private Object clone(Object array)
    {
        if ( array instanceof Object[] ) {
            try {
                Object[] newArray = (Object[]) Array.newInstance(array.getClass().getComponentType(), ((Object[]) array).length);
                for ( int i = 0; i < newArray.length; i ++ ) newArray[i] = ((Object[]) array)[i];
                return newArray;
            } catch (Exception ex) {
                return array;
            }
        }
        return array;
    }
    
    /** Sets the border used around the custom editor
	 * 
	 * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
	 */
	public void setBorderStyle(int borderStyle) {
	    // Codes other than 0 to 3 leave the label border unchanged but are still stored.
	    JLabel jl = label;
		switch( borderStyle ){
			case 0 :
				jl.setBorder( UIConstants.noneBorder );
				break;
			case 1 :
				jl.setBorder( UIConstants.singleBorder);
				break;
			case 2 :
				jl.setBorder( UIConstants.fixed3dBorder );
				break;
			case 3 :
				jl.setBorder( UIConstants.raised3dBorder );
				break;
		}
        this.borderStyle = borderStyle;
	}

}
