/*
 * Edits a Calendar value, date plus short time, through a JDateChooser inside a panel. The
 * chooser's action pushes its value into the editor with setValue, which writes it back to the
 * chooser. getValue reads the chooser first and falls back to the stored value when the chooser is
 * empty.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.JDateChooser;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Editor for a Calendar property shown with date and time of day; the date can be cleared.
 */
public class DateTimePropertyEditor extends EditorSupport
{
    private JDateChooser dateChooser;

    public DateTimePropertyEditor()
    {
        dateChooser = new JDateChooser();
        // Lets the user clear the date; the action then sets the value to null.
        dateChooser.setShowNone(true);
        dateChooser.setStyle(1);
        dateChooser.setFormatter(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT));
        dateChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This goes through the overriding setValue, so both the stored value and the
                // chooser are updated.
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

    public void setLocale(Locale l)
    {
        dateChooser.setLocale(l);
        // The formatter is rebuilt here because the one created in the constructor uses the
        // default locale.
        dateChooser.setFormatter(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, l));
        super.setLocale(l);
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // A non-null value that is not a Calendar is still stored by super, but the chooser keeps
        // its previous date.
        if (value == null)
            dateChooser.setValue(null);
        else if (value instanceof Calendar)
            dateChooser.setValue((Calendar) value);
    }

    public Object getValue()
    {
        Calendar value = dateChooser.getValue();
        // After the user clears the date, super holds null too (set by the chooser's action), so
        // this then returns null.
        return value != null ? value : super.getValue();
    }
}
