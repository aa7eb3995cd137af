/*
 * Edits a string property in a JPasswordField so the typed characters are masked. The field holds
 * the working value: getValue returns the field's current text. commit, run on Enter and on focus
 * loss, pushes that text into the base class's stored value. setValue goes the other way, writing
 * the value's string form into the field, with null shown as empty. Listener registrations are
 * forwarded to the field or its document.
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class MaskedStringPropertyEditor extends EditorSupport {
    private JPasswordField passwordfield;

    public MaskedStringPropertyEditor() {
        passwordfield = new JPasswordField();
        // commit a change by hitting ENTER
        passwordfield.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        // commit a change when the field loses the focus
        passwordfield.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                    commit();
            }
        });
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(passwordfield);
    }

    public void setFont(Font f) {
        passwordfield.setFont(f);
        panel.setFont(f);
    }

    /**
	 * Promote value of JTextField to EditorSupport
	 */

    private void commit() {
		// Because getValue is overridden to read the field, this stores the typed text; typing
		// "abc" then pressing Enter stores "abc".
		super.setValue(getValue());
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setValue(Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        // Null becomes an empty field; any other value is shown through toString.
        passwordfield.setText(value != null ? value.toString() : "");
    }

	public Object getValue() {
		// Never returns null: an empty field yields "", and a new String is built from the field's
		// characters on each call.
		return new String(passwordfield.getPassword());
	}

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addMouseListener(MouseListener)
     */
    public void addMouseListener(MouseListener m) {
        passwordfield.addMouseListener(m);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addKeyListener(KeyListener)
     */
    public void addKeyListener(KeyListener k) {
        passwordfield.addKeyListener(k);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addFocusListener(FocusListener)
     */
    public void addFocusListener(FocusListener f) {
        passwordfield.addFocusListener(f);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addDocumentListener(DocumentListener)
     */
    public void addDocumentListener(DocumentListener d) {
        passwordfield.getDocument().addDocumentListener(d);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setBorderStyle(int)
     */
    public void setBorderStyle(int style) {
        // JPasswordField is a JTextField, so the shared border constants apply; styles outside 0
        // to 3 keep the current border but are still recorded.
        JTextField passwordfield = this.passwordfield;

        switch (style) {
            case 0 :
                passwordfield.setBorder(UIConstants.noneBorder);
                break;
            case 1 :
                passwordfield.setBorder(UIConstants.singleBorder);
                break;
            case 2 :
                passwordfield.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3 :
                passwordfield.setBorder(UIConstants.raised3dBorder);
                break;
        }
        borderStyle = style;
    }
}
