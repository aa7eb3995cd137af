/*
 * Edits a single character in a one-column text field. The value is committed on Enter or on focus
 * loss. getValue always reads the field's first character and falls back to the stored value when
 * the field is empty.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class CharPropertyEditor extends EditorSupport
{
    private JTextField textfield;
    
    public CharPropertyEditor()
    {
        textfield = new JTextField();
        // One column only sets the preferred width; longer text can still be typed.
        textfield.setColumns(1);
        textfield.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {commit();}
        } );
        textfield.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e) {commit();}
        } );
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(textfield);
    }
    
    public void setFont(Font font)
    {
        textfield.setFont(font);
        panel.setFont(font);
    }
    
    private void commit()
    {
        // Uses super.setValue so the field's text is not rewritten: typing "abc" stores Character
        // 'a' while the field still shows "abc".
        super.setValue(getValue());
    }
    
    public void setValue(Object value)
    {
        super.setValue(value);
        // Null empties the field; other values show as their toString.
        textfield.setText(value != null ? value.toString() : "");
    }
    
    public Object getValue()
    {
        String s = textfield.getText();
        // An empty field yields the last stored value, which may be null.
        return s != null && s.length() > 0 ? new Character(s.charAt(0)) : super.getValue();
    }
    
    public void addMouseListener(MouseListener listener)
    {
        textfield.addMouseListener(listener);
    }
    
    public void addKeyListener(KeyListener listener)
    {
        textfield.addKeyListener(listener);
    }
    
    public void addFocusListener(FocusListener listener)
    {
        textfield.addFocusListener(listener);
    }
    
    /**
     * Listeners see every keystroke in the field, before any commit.
     */
    public void addDocumentListener(DocumentListener listener)
    {
        textfield.getDocument().addDocumentListener(listener);
    }
    
    /** Sets the border used around the custom editor
	 * 
	 * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
	 */
	public void setBorderStyle(int borderStyle) {
	    JTextField jt = textfield; 
		// Border codes other than 0 to 3 leave the field border as it was but are still recorded.
		switch( borderStyle ){
			case 0 :
				jt.setBorder( UIConstants.noneBorder );
				break;
			case 1 :
				jt.setBorder( UIConstants.singleBorder);
				break;
			case 2 :
				jt.setBorder( UIConstants.fixed3dBorder );
				break;
			case 3 :
				jt.setBorder( UIConstants.raised3dBorder );
				break;
		}
        this.borderStyle = borderStyle;
	}

}
