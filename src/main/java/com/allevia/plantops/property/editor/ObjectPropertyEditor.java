package com.allevia.plantops.property.editor;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a property of any type as its text; the value can only be set by the program.
 */
public class ObjectPropertyEditor extends EditorSupport
{
    private JLabel label = new JLabel();

    public ObjectPropertyEditor()
    {
        panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
    }

    public void setFont(Font font)
    {
        label.setFont(font);
        panel.setFont(font);
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // A null value shows as empty text, and getAsText returns the same, so null and an empty
        // string read alike.
        label.setText(value != null ? value.toString() : "");
    }

    public String getAsText()
    {
        Object value = getValue();
        return value != null ? value.toString() : "";
    }
}
