/*
 * Wraps a JDateChooser that is configured to allow no date; each chooser action copies its
 * Calendar into the stored value. getValue prefers the chooser's date and falls back to the stored
 * value when the chooser holds none. setLocale switches the chooser's display to that locale's
 * long date format.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CalendarPropertyEditor extends EditorSupport
{
    private JDateChooser dateChooser;

    public CalendarPropertyEditor()
    {
        dateChooser = new JDateChooser();
        dateChooser.setShowNone(true);
        dateChooser.setStyle( 1 );
        dateChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setValue(dateChooser.getValue());		
			}
        });
        borderStyle = 0;
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(dateChooser);
    }
    
    public void setFont(Font font)
    {
        dateChooser.setFont(font);
        panel.setFont(font);
    }

	public void setLocale(Locale l) {
		dateChooser.setLocale(l);
		// The formatter is rebuilt from the new locale, so the displayed text follows that
		// locale's long date style.
		dateChooser.setFormatter(DateFormat.getDateInstance(DateFormat.LONG, l) );
		super.setLocale(l);
	}

	public void setValue(Object value)
    {
        super.setValue(value);
        // Null clears the chooser; a non-null value that is not a Calendar is still stored but
        // leaves the chooser showing its old date.
        if ( value == null ) {
        	dateChooser.setValue(null);
		} else if ( value instanceof Calendar ) {
			dateChooser.setValue((Calendar) value);
		}
    }
    
    public Object getValue()
    {
    	Calendar returnDate = dateChooser.getValue();
    	if ( returnDate != null ) {
			return returnDate;
		} else {
			return super.getValue();
		}
    }
    
    public void addMouseListener(MouseListener listener)
    {
        dateChooser.addMouseListener(listener);
    }
    
    public void addKeyListener(KeyListener listener)
    {
        dateChooser.addKeyListener(listener);
    }
    
    public void addFocusListener(FocusListener listener)
    {
        dateChooser.addFocusListener(listener);
    }

	/** Sets the border used around the custom editor
	 * 
	 * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
	 */
	public void setBorderStyle(int borderStyle) {
		// Borders go on the chooser's combo panel rather than the outer panel; codes outside 0 to
		// 3 change no border but are still stored.
		JComponent chooserComboPanel = dateChooser.getChooserComboPanel();
		switch( borderStyle ){
			case 0 :
				chooserComboPanel.setBorder( UIConstants.noneBorder );
				break;
			case 1 :
				chooserComboPanel.setBorder( UIConstants.singleBorder);
				break;
			case 2 :
				chooserComboPanel.setBorder( UIConstants.fixed3dBorder );
				break;
			case 3 :
				chooserComboPanel.setBorder( UIConstants.raised3dBorder );
				break;
		}
        this.borderStyle = borderStyle;
	}

	public JComponent getInitialFocusedComponent() {
		// Walks to the custom editor's first child, then that child's first child, then its second
		// child; the chooser's component order must match this path or getComponent throws.
		JComponent panel =
			(JComponent)((JComponent)getCustomEditor()).getComponent(0);	   
			
		panel = (JComponent)panel.getComponent(0);
		panel = (JComponent)panel.getComponent(1);
		return panel;		
		
	}

}
