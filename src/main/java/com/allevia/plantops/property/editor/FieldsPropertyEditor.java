/*
 * Edits a value made of several whole numbers, with one labelled text field per number. A subclass
 * converts the value to numbers (toNumbers) and back (fromNumbers), in the order of the labels it
 * passes in. setValue fills the fields from the value. getValue builds a new value from the
 * current field texts. Enter or leaving any field commits that new value into the stored value.
 */
package com.allevia.plantops.property.editor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Base of the editors of a value made of whole numbers (insets, rectangles): one labelled field
 * per number; Enter or leaving a field commits.
 */
public abstract class FieldsPropertyEditor extends EditorSupport
{
    /**
     * There is one field per label, in label order, which must also be the order of the arrays in
     * toNumbers and fromNumbers.
     */
    protected final JTextField[] fields;

    protected FieldsPropertyEditor(String[] labels)
    {
        // The number of labels fixes the field count, so toNumbers must return at least that many
        // numbers and fromNumbers gets exactly that many.
        fields = new JTextField[labels.length];
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        for (int i = 0; i < labels.length; i++)
        {
            fields[i] = new JTextField();
            // NumberDocument still accepts '-' and the decimal separator anywhere, so texts like
            // "1.5" or "--" can reach parseInt; getValue handles that failure.
            fields[i].setDocument(new NumberDocument());
            fields[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { commit(); }
            });
            fields[i].addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) { commit(); }
            });
            // Fields are spaced 10 pixels apart, with 5 pixels between each label and its field.
            if (i > 0)
                panel.add(Box.createRigidArea(new Dimension(10, 0)));
            panel.add(new JLabel(labels[i] + ":"));
            panel.add(Box.createRigidArea(new Dimension(5, 0)));
            panel.add(fields[i]);
        }
    }

    /** The numbers of the value, one per field. */
    protected abstract int[] toNumbers(Object value);

    /** The value of the numbers. */
    protected abstract Object fromNumbers(int[] numbers);

    private void commit()
    {
        Object value = getValue();
        if (value != null)
            super.setValue(value);
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // A null value blanks every field.
        int[] n = value != null ? toNumbers(value) : null;
        for (int i = 0; i < fields.length; i++)
            fields[i].setText(n != null ? Integer.toString(n[i]) : "");
    }

    /** The value of the fields (a blank field is 0), or the last value if a field is no number. */
    public Object getValue()
    {
        int[] n = new int[fields.length];
        try
        {
            for (int i = 0; i < fields.length; i++)
            {
                String s = fields[i].getText().trim();
                // For example, "  12 " gives 12, a blank field gives 0, and "1.5" throws, so the
                // whole value falls back.
                n[i] = s.length() == 0 ? 0 : Integer.parseInt(s);
            }
        }
        catch (NumberFormatException e)
        {
            // A single bad field discards all the fields' numbers, and the last stored value is
            // returned.
            return super.getValue();
        }
        return fromNumbers(n);
    }

    public void setFont(Font font)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].setFont(font);
        panel.setFont(font);
    }

    /**
     * Listeners are attached to each field, because the fields, not the panel, receive the events.
     */
    public void addMouseListener(MouseListener listener)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].addMouseListener(listener);
    }

    public void addKeyListener(KeyListener listener)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].addKeyListener(listener);
    }

    public void addFocusListener(FocusListener listener)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].addFocusListener(listener);
    }

    public void addDocumentListener(DocumentListener listener)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].getDocument().addDocumentListener(listener);
    }
}
