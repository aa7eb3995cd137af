/*
 * Edits a property through an editable combo box whose choices come from a server-side list named
 * by the descriptor's "enumerationList" attribute. init fetches and sorts that list and installs
 * it as the model. setValue pushes a value into the combo box with this editor's action listener
 * detached, so a programmatic selection never re-enters actionPerformed. actionPerformed reads the
 * selected or typed item and stores it through setValue, turning an entry emptied by the user into
 * null. Focus, key and mouse listeners are forwarded to the combo box or its text editor
 * component.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DsList;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ListPropertyEditor extends EditorSupport implements ActionListener {

    /** The combobox. */
    private JComboBox combobox;

    /**
     * Constructor for ListPropertyEditor.
     */
    public ListPropertyEditor() {
        combobox = new JComboBox();
        combobox.setEditable(true);
        // A zero preferred size keeps the combo box's content width from setting the panel's
        // preferred size.
        combobox.setPreferredSize(new Dimension(0, 0));
        // Records the no-border style; setBorderStyle below ignores its argument and never updates
        // this field.
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(combobox);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setFont(Font)
     */
    @Override
    public void setFont(Font f) {
        combobox.setFont(f);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setValue(Object)
     */
    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // setSelectedItem fires action events, so the listener is removed around it; otherwise
        // actionPerformed would call setValue again for the same value.
        combobox.removeActionListener(this);
        combobox.setSelectedItem(value);
        combobox.addActionListener(this);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#init(PropertyDescriptor)
     */
    @Override
    public void init(PropertyDescriptor prop) {
        String[] plainList = null;
        try {
            // A missing name, a non-String attribute or an unknown list either throws or yields
            // null; the exception is logged and the combo box keeps its previous model.
            String alName = (String)prop.getValue("enumerationList");

            DsList al = (DsList)getServer().getListManager().getObject(alName);
            if (al != null) {
                plainList = (String[]) Utility.toArray(String.class, al.getValues());
                if (plainList != null) {
                    // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
                    Arrays.sort(plainList);
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "init(" + prop.getName() + ")");
        }
        if (plainList != null) {
            combobox.removeActionListener(this);
            // DefaultComboBoxModel selects the first array element, so after init the combo shows
            // the alphabetically first entry until setValue picks another.
            combobox.setModel(new DefaultComboBoxModel(plainList));
            combobox.addActionListener(this);
        }

        //when the focus-traversal is on show the combo popup
        combobox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if(combobox.isDisplayable() == true && combobox.getItemCount() != 0)
                    combobox.showPopup();
            }
        });
    }

    // this function is mandatory to have this class get events send by some other component
    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // On an editable combo this is the committed typed text or the picked list entry.
        Object value = combobox.getSelectedItem();

        //empty string will be placed as null
        if (value != null && value.equals("") && getValue() != null && !getValue().equals("")) {
            setValue(null);
        } else if (value == null || !value.equals("")) {
            setValue(value);
        }

    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#stopCellEditingCallback()
     */
    @Override
    public void stopCellEditingCallback() {
        // generates an actionevent which leads to set the value
        combobox.actionPerformed(new ActionEvent(this, 0, ""));
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addFocusListener(FocusListener)
     */
    @Override
    public void addFocusListener(FocusListener f) {
        // The editor's text component is what actually receives focus, so focus listeners go there
        // rather than on the combo box.
        combobox.getEditor().getEditorComponent().addFocusListener(f);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addKeyListener(KeyListener)
     */
    @Override
    public void addKeyListener(KeyListener k) {
        combobox.addKeyListener(k);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addMouseListener(MouseListener)
     */
    @Override
    public void addMouseListener(MouseListener m) {
        combobox.addMouseListener(m);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setBorderStyle(int)
     */
    @Override
    public void setBorderStyle(int style) {
        //nothing to do here. No border on combobox or its components.
    }

}
