/*
 * Edits a MeasuredValue as text, a number optionally followed by a space and a unit symbol, with a
 * "..." button that opens DlgMeasuredValue. The text is parsed and formatted with
 * MeasuredValueFormat in testLocale, the locale the current text was written in: getValue parses
 * on demand, and setValue formats with it. setLocale rewrites existing text into the new locale's
 * decimal separator with document listeners detached, then adopts that locale. Key handlers move
 * focus between field and button with the Right arrow and detach and re-attach the focus listener
 * kept in fListener around those moves.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class MeasuredValuePropertyEditor extends EditorSupport implements ActionListener {
    private JTextField tfMeasuredValue;
    private JButton button;
    /**
     * Locale the field text is currently written in; it starts as the JVM default and changes only
     * in setLocale.
     */
    private transient Locale testLocale = Locale.getDefault();
    /**
     * Only the most recently registered listener from addFocusListener; the key handlers detach
     * and re-attach just this one.
     */
    private FocusListener fListener;
    public MeasuredValuePropertyEditor() {
        tfMeasuredValue = new JTextField();
         button = new JButton("...");

        button.setMargin(EditorSupport.BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tfMeasuredValue, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
         tfMeasuredValue.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent ke) {         
            		// The field's focus listener is detached before the jump to the button, so
            		// that move is not reported as the field losing focus; the focus request is
            		// deferred until the key event has finished.
            		if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
            			tfMeasuredValue.removeFocusListener(fListener);
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                            	button.requestFocusInWindow(); 
                            }
                        });
                       
            		}
            	    // Removing before adding leaves the listener on each component exactly once,
            	    // whatever earlier Right-arrow presses removed.
            	    if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_TAB || ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
            	       	SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                				tfMeasuredValue.removeFocusListener(fListener);
                				tfMeasuredValue.addFocusListener(fListener);
                                button.removeFocusListener(fListener);
                                button.addFocusListener(fListener);
                            }
                        });
            	    }
            	}
         });
        button.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent ke) {
            	// The button's listener is detached for the jump back to the field and re-attached
            	// in the same deferred step, after the focus request.
            	if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
            		button.removeFocusListener(fListener);
                    SwingUtilities.invokeLater(new Runnable(){
            	    	public void run(){
            	    		tfMeasuredValue.requestFocusInWindow();
            	    		button.addFocusListener(fListener);
                        }
                    });
            	}
            	    // Same re-attachment as in the field's handler, so either component can end an
            	    // arrow-key sequence with listeners restored.
            	    if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_TAB || ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
            	       	SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                button.removeFocusListener(fListener);
                                button.addFocusListener(fListener);
                				tfMeasuredValue.removeFocusListener(fListener);
                				tfMeasuredValue.addFocusListener(fListener);
                            }
                        });
            	    }
            	}
        });
    }

    public void setFont(Font f) {
        tfMeasuredValue.setFont(f);
        button.setFont(f);
        panel.setFont(f);
    }

    @Override
    public void setLocale(Locale locale) {
        tfMeasuredValue.setLocale(locale);

        String s = tfMeasuredValue.getText();
        // Empty text needs no conversion, so only the locale is adopted.
        if (s == null || s.equals("")) {
            testLocale = locale;
            return;
        }
        try {

            String unitSymbol = null; //symbol of unit

            String mvp = null;
            // Splits at the first space: "1,5 kg" gives number "1,5" and unit "kg"; a space at
            // position 0 or no space treats the whole text as the number.
            int tab_position = s.indexOf(' ');
            if (tab_position > 0) // there is a unit in the part of s after the space
            {
                // get unit symbol
                unitSymbol = (s.substring(tab_position, s.length())).trim();
                if (unitSymbol.length() <= 0) {
                    unitSymbol = null;
                }
                mvp = (s.substring(0, tab_position)).trim();
            } else // s don't have unit
            {
                mvp = s;
            }

            // mvp contanis the signed number with the scale in testing locale
            NumberFormat nf = NumberFormat.getNumberInstance(testLocale);
            nf.setGroupingUsed(true);

            // The number is read in the old locale; BigDecimal.setScale restores trailing zeros
            // that parsing drops, so with a scale of 2 the parsed 1.5 becomes "1.50".
            int scaleT = MeasuredValueUtility.determineScale((DecimalFormat)nf, mvp);
            Number numberT = (nf.parse(mvp));

            String sv = numberT.toString();

            mvp = new java.math.BigDecimal(sv).setScale(scaleT).toString();

            nf = (DecimalFormat)NumberFormat.getNumberInstance(Locale.ENGLISH);

            // BigDecimal.toString writes a '.' and the English separator is '.', so the replace
            // puts in the new locale's separator, e.g. "1.50" becomes "1,50" for a German locale.
            char s1 = ((DecimalFormat)nf).getDecimalFormatSymbols().getDecimalSeparator();

            // convert mvp from ENGLISH into the new locale
            nf = (DecimalFormat)NumberFormat.getNumberInstance(locale);

            char s2 = ((DecimalFormat)nf).getDecimalFormatSymbols().getDecimalSeparator();


            java.lang.String str = mvp.replace(s1, s2);


            // Set value in the new locale without notifying the document listeners
            AbstractDocument doc = (AbstractDocument)tfMeasuredValue.getDocument();
            // Listeners are detached so this rewrite is not seen as a user edit of the value.
            DocumentListener[] dn = doc.getDocumentListeners();

            for (DocumentListener n : dn) {
                doc.removeDocumentListener(n);
            }

            try {
                if (unitSymbol != null) {
                    tfMeasuredValue.setText((new MeasuredValueFormat(locale,getServer())).parse(str, unitSymbol).toString());
                } else {
                    tfMeasuredValue.setText((new MeasuredValueFormat(locale,getServer())).parse(str).toString());
                }
            } finally {
                // Listeners are restored even if parsing throws.
                for (DocumentListener n : dn) {

                    doc.addDocumentListener(n);

                }
            }
            // testLocale moves to the new locale only after a successful rewrite; on any failure
            // the error is dispatched and the old locale stays in use for parsing.
            testLocale = locale;
        } catch (Exception e) {

            EventLog.dispatchException(e, this, "setLocale(" + locale.toString() + ")");

        }
        super.setLocale(locale);

    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Only the button's events open the dialog.
        if (!(e.getSource() instanceof JButton))
            return;
        DlgMeasuredValue dialog =
            new DlgMeasuredValue(panel, (MeasuredValue)getValue(),getServer());
        if (dialog.showDialog()) {
            try {
                MeasuredValue result = dialog.getResult();
                // The value is replaced only when MeasuredValueUtility judges the dialog result
                // different, so confirming an unchanged value fires no update.
                if (!MeasuredValueUtility.isEquals((MeasuredValue)getValue(), result))
                    setValue(result);
            } catch (Exception ex) {
                EventLog.dispatchException(ex, this, "actionPerformed()");
            }
        }
        // The dialog is disposed whether it was confirmed or cancelled.
        dialog.dispose();
    }

    /**
     * Sets the value field.
     */
    public void setValue(Object value) {
        // Formatting in testLocale keeps the text parseable by getValue, which uses the same
        // locale; any non-MeasuredValue, including null, clears the field.
        if (value instanceof MeasuredValue) {
            tfMeasuredValue.setText(((MeasuredValue)value).toString(testLocale));
        } else {
            tfMeasuredValue.setText(null);
        }
        super.setValue(value);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#getValue()
     */
    public Object getValue() {
        // Blank or whitespace-only text means no value.
        if ((tfMeasuredValue.getText() == null)
            || (tfMeasuredValue.getText().trim().length() == 0)) {
            return null;
        }
        String s = tfMeasuredValue.getText();
        try {
            // On a parse failure the field is cleared, the error dispatched, and the last stored
            // value returned instead.
            return new MeasuredValueFormat(testLocale,getServer()).parse(tfMeasuredValue.getText());
        } catch (Exception e) {
            try {
                tfMeasuredValue.setText("");
            } catch (IllegalStateException ie) {
                Thread.currentThread().interrupt();
                tfMeasuredValue.setText("");
            }

            EventLog.dispatchException(e, this, "getValue(" + s + ")");
        }

        return super.getValue();

    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addMouseListener(MouseListener)
     */
    public void addMouseListener(MouseListener m) {
        tfMeasuredValue.addMouseListener(m);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addKeyListener(KeyListener)
     */
    public void addKeyListener(KeyListener k) {

        tfMeasuredValue.addKeyListener(k);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addFocusListener(FocusListener)
     */
    public void addFocusListener(FocusListener f) {
    		// Each call replaces fListener, while earlier listeners remain on the field and are no
    		// longer moved by the key handlers.
    		this.fListener = f;
        tfMeasuredValue.addFocusListener(f);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#addDocumentListener(DocumentListener)
     */
    public void addDocumentListener(DocumentListener d) {

        tfMeasuredValue.getDocument().addDocumentListener(d);
    }

    /**
     * @see com.allevia.plantops.property.editor.EditorSupport#setBorderStyle(int)
     */
    public void setBorderStyle(int style) {
        JPanel panel = this.panel;
        Component comp;

        // Only JTextField children get the border, so the button keeps its own; styles outside 0
        // to 3 change nothing but are still recorded.
        for (int i = 0; i < panel.getComponentCount(); i++) {
            comp = panel.getComponent(i);
            if (comp instanceof JTextField) {
                JTextField jtext = (JTextField)panel.getComponent(i);

                switch (style) {
                    case 0 :
                        jtext.setBorder(UIConstants.noneBorder);
                        break;
                    case 1 :
                        jtext.setBorder(UIConstants.singleBorder);
                        break;
                    case 2 :
                        jtext.setBorder(UIConstants.fixed3dBorder);
                        break;
                    case 3 :
                        jtext.setBorder(UIConstants.raised3dBorder);
                        break;
                }
            }
        }
        borderStyle = style;
    }

    /**
     * Tells whether the text can be parsed as a measured value.
     */
    public boolean isValueValid() {
        // Same rules as getValue, but without clearing the field or logging: blank text is
        // invalid, and so is any text MeasuredValueFormat rejects in testLocale.
        if ((tfMeasuredValue.getText() == null)
            || (tfMeasuredValue.getText().trim().length() == 0)) {
            return false;
        }
        try {
            // Parsing here uses testLocale, like getValue.
            new MeasuredValueFormat(testLocale,getServer()).parse(tfMeasuredValue.getText());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public void setNextFocusableComponent(){
 	   // Makes the button the next component after the field in focus traversal.
 	   tfMeasuredValue.setNextFocusableComponent(button);  	 
    }

    @Override
    public JComponent getLastFocusComponent() {
        // The button is the last focusable part of this editor.
        return button;
    }
}
