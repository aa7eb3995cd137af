/*
 * Shows a Vector property as its class name and element count, and edits it in a DlgStringVector
 * dialog opened by the "..." button. setValue stores the value through EditorSupport and then
 * refreshes the label. The button handler passes the current vector to the dialog and replaces the
 * value only when the dialog is confirmed.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A visual property editor for a Vector
 */
public class VectorPropertyEditor extends EditorSupport implements ActionListener
{

    private JLabel label = new JLabel();
    private JButton button = new JButton( "...");

    /*==================================================================================*/
    /**
     * the instantiation
     *
     */
    public VectorPropertyEditor()
    {
        button.setMargin( BUTTON_MARGIN);
        button.addActionListener( this);

        // The panel field comes from EditorSupport; the label fills the centre and the button sits
        // on the right.
        panel = new JPanel();
        panel.setLayout( new BorderLayout());
        panel.add( label, BorderLayout.CENTER);
        panel.add( button, BorderLayout.EAST);


    }

    /*==================================================================================*/
    /**
     * Set the font used by the editor
     *
     * @param f the new font
     */
    public void setFont( Font f)
    {
        label.setFont( f);
        button.setFont( f);
        panel.setFont( f);
    }

/*==================================================================================*/
    /**
     * Shows the simple class name and the element count of the value
     *
     */
    public void setValue( Object oValue)
    {
        // The value is stored before the label is built, and any non-null value must be a Vector
        // for the cast below. A Vector with 3 elements shows "Vector (3)", and a subclass shows
        // its own simple class name.
        super.setValue( oValue);
        if( oValue != null)
        {
            String sClass = oValue.getClass().getName();
            sClass = sClass.substring( sClass.lastIndexOf('.') + 1);
            label.setText( sClass + " (" + (( Vector)oValue).size() + ")");
        }
        else
        {
            label.setText( "");
        }
    }

    /*==================================================================================*/
    /**
     * actionPerformed
     *
     * @param   event    the event.
     * @see     ActionListener
     *
     */
    public void actionPerformed( ActionEvent event)
    {
        Object source = event.getSource();

        if( source instanceof JButton)
        {
            // The dialog receives the current vector, possibly null. Its result is applied only on
            // confirmation, and the dialog is disposed either way.
            DlgStringVector dlg = new DlgStringVector( (JButton)source, (Vector)getValue());
            if( dlg.showDialog()) setValue( dlg.getResult());
            dlg.dispose();
        }
    }

    public void setBorderStyle( int style)
    {
        // Styles 0 to 3 pick a label border; any other value leaves the border as it is, but it is
        // still recorded below.
        switch (style)
        {
            case 0:
                this.label.setBorder(UIConstants.noneBorder);
                break;
            case 1:
                this.label.setBorder(UIConstants.singleBorder);
                break;
            case 2:
                this.label.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                this.label.setBorder(UIConstants.raised3dBorder);
                break;
        }
        borderStyle= style;

    }



}
