/*
 * Shows a Locale property as a label with a "..." button. Pressing the button loads the locales
 * known to the server, opens a DlgLocaleSelector preselected on the current locale, and applies or
 * clears the value depending on how the dialog was closed. setValue keeps selLocale, the base
 * value and the label text in step. setBorderStyle puts the chosen border on the label only.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.plantops.controls.DlgLocaleSelector;
import com.allevia.plantops.controls.LocaleSupport;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LocalePropertyEditor extends EditorSupport implements ActionListener {
    private JLabel label;
    private JButton button;
    /**
     * Current value as a Locale, null when unset; handed to the dialog as the initial selection.
     */
    private Locale selLocale = null;

    public LocalePropertyEditor() {
        label = new JLabel();
        button = new JButton("...");
        button.setMargin(EditorSupport.BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    public void setFont(Font f) {
        label.setFont(f);
        button.setFont(f);
        panel.setFont(f);
    }

    public void setValue(Object value) {
        super.setValue(value);
        if (value != null) {
            selLocale = (Locale) value;
            String s = LocaleSupport.toString(selLocale);
            label.setText(s);
        } else {
            selLocale = null;
            label.setText("<none>");
        }
    }

    /**
     * Returns null when the server call fails; the message goes to standard output and the dialog
     * is then given null as its locale list.
     */
    private Vector getJavaLocalesFromDB() {
        Vector allLocales = null;
        try {
            allLocales = getServer().getLocaleManager().getJavaLocales();
        } catch (AlleviaException e) {
            System.out.println("Exception in 'getJavaLocalesFromDB':\n" + e.getMessage());
        }
        return allLocales;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        JButton button;
        Object source = e.getSource();
        if (source instanceof JButton) {
            button = (JButton) source;
            Vector allLocales = getJavaLocalesFromDB();

            DlgLocaleSelector dlgLocaleSelector = new DlgLocaleSelector(button, selLocale, allLocales, true);
            dlgLocaleSelector.setEnableDoubleClick(true);
            dlgLocaleSelector.setVisible(true);

            dlgLocaleSelector.getSelectedLocale();

            // The result is read as soon as setVisible returns.
            int userAction = dlgLocaleSelector.getUserAction();
            // Action code 2 clears the value, 0 applies the selected locale, and any other code
            // leaves the value unchanged.
            if (userAction == 2) {
                setValue(null);
            } else if (userAction == 0) {
                setValue(dlgLocaleSelector.getSelectedLocale());
            }
            dlgLocaleSelector.dispose();
        }
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setBorderStyle(int)
     */
    public void setBorderStyle(int style) {
        JLabel label = this.label;

        // Styles 0 to 3 pick a border; any other value keeps the label's current border but is
        // still recorded in borderStyle.
        switch (style) {
            case 0 :
                label.setBorder(UIConstants.noneBorder);
                break;
            case 1 :
                label.setBorder(UIConstants.singleBorder);
                break;
            case 2 :
                label.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3 :
                label.setBorder(UIConstants.raised3dBorder);
                break;
        }
        borderStyle = style;
    }

}
