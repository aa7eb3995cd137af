/*
 * Edits a locale variant through a non-editable combo box listing the variants reported by the
 * server's locale manager, headed by an empty entry. init builds and installs that list, and
 * setValue selects a value with this editor's action listener detached so it does not loop back.
 * actionPerformed stores a user's selection only when it is non-null and differs from the current
 * value.
 */
package com.allevia.plantops.property.editor;

import com.allevia.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class LocaleVariantPropertyEditor
    extends EditorSupport
    implements ActionListener {
    /** The combobox. */
    private JComboBox combobox;

    /**
     * Constructor for LocaleVariantPropertyEditor.
     */
    public LocaleVariantPropertyEditor() {
        // A single-space placeholder keeps the combo box non-empty until init installs the real
        // list, and it stays if init fails.
        String[] plainList = {
            " "
        };
        combobox = new JComboBox(plainList);
        combobox.setEditable(false);
        combobox.setPreferredSize(new Dimension(0, 0));
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(combobox);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setFont(Font)
     */
    public void setFont(Font f) {
        combobox.setFont(f);
        panel.setFont(f);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setValue(Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        combobox.removeActionListener(this);
        combobox.setSelectedItem(value);
        combobox.addActionListener(this);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#init(PropertyDescriptor)
     */
    public void init(PropertyDescriptor prop) {
        String[] plainList = null;
        String[] variants = null;
        try {
            // A null result throws before plainList is allocated, so the exception is logged and
            // the placeholder model stays.
            variants = getServer().getLocaleManager().getVariants();

            // the first entry stays empty
            plainList = new String[variants.length + 1];
            // Example: variants {"A", "B"} become {"", "A", "B"}; picking the first entry stores
            // "" rather than null.
            plainList[0] = "";
            int i1 = 1;
            for (int i = 0; i < variants.length; i++, i1++) {
                plainList[i1] = variants[i];
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "init(" + prop.getName() + ")");
        }
        if (plainList != null) {
            // The model swap happens with the listener detached so it cannot reach
            // actionPerformed.
            combobox.removeActionListener(this);
            combobox.setModel(new DefaultComboBoxModel(plainList));
            combobox.addActionListener(this);
        }
    }

    // this function is mandatory to have this class get events
    // send by some other component
    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Object value = combobox.getSelectedItem();

        // Skipping equal values avoids a redundant setValue when the selection is re-fired
        // unchanged.
        if (value != null && !value.equals(getValue())) {
            setValue(value);
        }
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#stopCellEditingCallback()
     */
    public void stopCellEditingCallback() {
        // nothing
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setBorderStyle(int)
     */
    public void setBorderStyle(int style) {
        //nothing to do here. No border on combobox or its components.
    }

}
