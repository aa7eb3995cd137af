/*
 * An editor edits a list-valued property through a text field that shows the list's text, plus an
 * ellipsis button. The button opens an input dialog or a multi-select keyed selector, chosen by
 * the element type given through setType. The key handlers let the Right arrow move focus between
 * the field and the button. While focus moves this way, they detach the focus listener supplied by
 * the caller, and they reattach it after Enter, Tab, Up or Down. setValue detaches the caller's
 * document listener while it writes list text, so those writes are not reported as typing.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.DlgArrayInput;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public class ArrayValuePropertyEditor extends EditorSupport implements ActionListener {
    private JTextField tfArrayValue;
    Object value = null;
    private Class type = null;
    private JButton button;
    private FocusListener fListener;
    /**
     * This is kept so that setValue can detach it while setting the text.
     */
    private DocumentListener dl = null;

    public ArrayValuePropertyEditor() {
        initForm();
    }

    /** Create the Array Value Property editor field. */
    public void initForm() {
        tfArrayValue = new JTextField();
        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tfArrayValue, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        tfArrayValue.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // The caller's focus listener is removed before the move to the button, so the
                // move is not reported as the field losing focus.
                if( e.getKeyCode() == KeyEvent.VK_RIGHT ) {
                    tfArrayValue.removeFocusListener(fListener);
                   
                    // Move focus to the button once this key event has been processed.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            button.requestFocusInWindow();
                        }
                    });
                }

                // These keys reattach the listener on both components after the event has been
                // processed. Each call adds the listener again; it does not replace an existing
                // registration.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB ||
                        e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            tfArrayValue.addFocusListener(fListener);
                            button.addFocusListener(fListener);
                        }
                    });
                }
            }
        });

        button.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Right on the button returns focus to the text field. The button's listener is
                // reattached only after that request has been queued.
                if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    button.removeFocusListener(fListener);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            tfArrayValue.requestFocusInWindow();
                            button.addFocusListener(fListener);
                        }
                    });
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB ||
                        e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            button.addFocusListener(fListener);
                            tfArrayValue.addFocusListener(fListener);
                        }
                    });
                }
            }
        });
    }

    public void setFont(Font font){
        tfArrayValue.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }

    public void setType(Class type) {
        this.type = type;
    }

    /**
     * Only a List is shown, using its toString text. Any other value, null included, clears the
     * field while the document listener stays attached. Either way, the stored value is updated.
     */
    public void setValue(Object value) {
        if (value instanceof java.util.List) {
            tfArrayValue.getDocument().removeDocumentListener(dl);
            tfArrayValue.setText(value.toString());
            tfArrayValue.getDocument().addDocumentListener(dl);
        }else{
            tfArrayValue.setText(null);
        }
        super.setValue(value);
    }

    /**
     * Blank text overrides the stored value: if the user clears the field or types only spaces,
     * the result is null even though the stored list is unchanged.
     */
    public Object getValue() {
        if (tfArrayValue.getText() == null || tfArrayValue.getText() != null && tfArrayValue.getText().trim().length() == 0){
            return null;
        }else{
            return super.getValue();
        }
    }

    public void actionPerformed(ActionEvent ev) {
        Object component = ev.getSource();
        if (component instanceof JButton) {
            // Dialogs for these six element types collect values. Every other type gets a keyed
            // selector with multiple selection. Only UoMConversion passes the default server to
            // the dialog. The value changes only when showDialog returns true, and the dialog is
            // disposed either way.
            if (type == String.class || type == Float.class || type == Long.class ||
                type == Calendar.class || type == MeasuredValue.class || type == UoMConversion.class) {
                Object value = null;
                DlgArrayInput dc;
                if (type == UoMConversion.class) {
                    dc = new DlgArrayInput((JButton) component, type, getValue(), ServerImpl.getDefaultServer());
                } else {
                    dc = new DlgArrayInput((JButton) component, type, getValue());
                }

                if (dc.showDialog()) {
                    setValue(dc.getResultList());
                }
                dc.dispose();
            } else {
                DlgKeyedSelector dc = new DlgKeyedSelector((JButton) component, type, getValue());
                dc.setMultiSelect(true);
                if (dc.showDialog()) {
                    setValue(Utility.toList(dc.getResults()));
                }
                dc.dispose();
            }
        }
    }

    public void addMouseListener(MouseListener listener) {
        tfArrayValue.addMouseListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        tfArrayValue.addKeyListener(listener);
    }

    /**
     * The field keeps the last listener given, so the key handlers can detach and reattach it.
     * Here it is added only to the text field; the button first gets it from a key handler.
     */
    public void addFocusListener(FocusListener fListener){
        this.fListener = fListener;
        tfArrayValue.addFocusListener(fListener);
    }

    /**
     * Add a document listener to the text field associated with this component.
     *
     * @param dl The document listener to add to the text field associated with this component.
     */
    public void addDocumentListener(DocumentListener dl) {
        // Only the most recent listener is remembered for setValue to detach, although every one
        // given is added to the document.
        tfArrayValue.getDocument().addDocumentListener(dl);
        this.dl = dl;
    }

    /**
     * Styles 0 to 3 map to none, single, fixed 3D and raised 3D borders, and only the text field
     * gets the border. Any other style leaves the border unchanged but is still recorded.
     */
    public void setBorderStyle(int style) {
        JPanel panel = this.panel;
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Component component = panel.getComponent(i);
            if (component instanceof JTextField) {
                JTextField textField = (JTextField) component;
                switch (style) {
                    case 0:
                        textField.setBorder(UIConstants.noneBorder);
                        break;
                    case 1:
                        textField.setBorder(UIConstants.singleBorder);
                        break;
                    case 2:
                        textField.setBorder(UIConstants.fixed3dBorder);
                        break;
                    case 3:
                        textField.setBorder(UIConstants.raised3dBorder);
                        break;
                }
            }

        }
        borderStyle = style;
    }

    /**
     * Make the button follow the text field in the focus order.
     */
    public void setNextFocusableComponent() {
        tfArrayValue.setNextFocusableComponent(button);
    }

    /**
     * The button is reported as this editor's last focusable component.
     */
    public JComponent getLastFocusComponent() {
        return button;
    }
}
