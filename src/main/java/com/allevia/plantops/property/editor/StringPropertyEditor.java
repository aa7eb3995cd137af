/*
 * Edits a text value in one text field placed in a panel. The field holds the current text. Enter
 * or leaving the field copies that text into the stored value through commit. getValue and
 * getAsText read the field directly, so they reflect typing before any commit.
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

/**
 * Editor for a text property in one text field (the panel's first component); Enter and leaving
 * the field commit the text.
 */
public class StringPropertyEditor extends EditorSupport
{
    /**
     * Protected so that subclasses can reach the field the panel shows.
     */
    protected JTextField textfield;

    public StringPropertyEditor()
    {
        textfield = new JTextField();
        textfield.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {commit();}
        });
        textfield.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e) {commit();}
        });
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
        // Uses super.setValue so the field is not rewritten while the user is in it.
        super.setValue(getValue());
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // A null value shows as empty text.
        textfield.setText(value != null ? value.toString() : "");
    }

    public Object getValue()
    {
        // This never returns null: after setValue(null) it returns "".
        return textfield.getText();
    }

    public String getAsText()
    {
        return textfield.getText();
    }

    public void setAsText(String text)
    {
        // Goes through setValue, so the text field shows the new text too.
        setValue(text);
    }

    public void addMouseListener(MouseListener listener)
    {
        // Listeners go to the text field, which is the component that receives the input.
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

    public void addDocumentListener(DocumentListener listener)
    {
        textfield.getDocument().addDocumentListener(listener);
    }

    /**
     * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
     */
    public void setBorderStyle(int borderStyle)
    {
        // Values outside 0 to 3 leave the current border as it is, but are still stored in
        // borderStyle.
        switch (borderStyle)
        {
            case 0:
                textfield.setBorder(UIConstants.noneBorder);
                break;
            case 1:
                textfield.setBorder(UIConstants.singleBorder);
                break;
            case 2:
                textfield.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                textfield.setBorder(UIConstants.raised3dBorder);
                break;
            default:
                break;
        }
        this.borderStyle = borderStyle;
    }
}
