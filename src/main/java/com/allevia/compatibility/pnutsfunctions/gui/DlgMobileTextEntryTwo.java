/*
 * Shows a modal dialog, sized to the mobile form width, that asks for one or two text values, each
 * with a label and a default. The text array holds label and default pairs: two elements show one
 * field, and four show two. showDialog blocks until OK or Cancel stores rc through close and hides
 * the window. getResult then reads the current field contents.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Dialog sized for mobile forms. It is a dialog to get 2 text entry fields and
 *  OK/Cancel dialog. */

public class DlgMobileTextEntryTwo extends JBaseDialog {
    
    /**
     * Starts false and stays false when the close box is used, so only the OK button yields true.
     */
    boolean rc = false;
    
    private JLabel label1 = new JLabel();
    private JLabel label2 = new JLabel();
    private JTextField ed1 = new JTextField();
    private JTextField ed2 = new JTextField();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();
    
    public DlgMobileTextEntryTwo (Component parent, String title, String[] text)  {
        // Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor;
        // centring comes after construction so that it uses the size set in initForm.
        this((parent instanceof Frame) ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true, title, text);
        setLocationRelativeTo(parent);
    }
    
    private DlgMobileTextEntryTwo (Frame parent, boolean modal, String title, String[] text)  {
        super(parent, modal);
        initForm(title, text);
    }
    
    /**
     * Returns the text as it is now, whatever rc holds; with a two-element array the second entry
     * is an empty string, since ed2 was never given text.
     */
    public String[] getResult() {
        return new String [] {ed1.getText(), ed2.getText()};
    }
    
    /**
     * Blocks until the modal window is hidden, then reports whether OK was pressed.
     */
    public boolean showDialog ()  {
        this.show();
        return rc;
    }
    
    /**
     * Sets rc before hiding, because hiding is what lets showDialog return.
     */
    private void close (boolean value) {
        rc = value;
        Dlg_windowClosing();
    }
    
    private void Dlg_windowClosing() {
        setVisible(false);
    }
    
    protected void initForm(String title, String[] text) {
        
        // Element 0 is the first label and element 1 its default; any length above 2 reads
        // elements 2 and 3, so a three-element array fails at text[3].
        label1.setText(text[0]);
        ed1.setText(text[1]);
        if (text.length > 2) {
            label2.setText(text[2]);
            ed2.setText(text[3]);
        }
        
        btnOK.setEnabled(true);
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(true);}
        });
        
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(false);}
        });
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        // BorderLayout NORTH and SOUTH stack each label directly above its field.
        topPanel.add(label1, BorderLayout.NORTH);
        topPanel.add(ed1, BorderLayout.SOUTH);
        
        JPanel secondPanel = new JPanel();
        secondPanel.setLayout(new BorderLayout());
        secondPanel.add(label2, BorderLayout.NORTH);
        secondPanel.add(ed2, BorderLayout.SOUTH);
        // The check is the reverse of the one above, so the second pair is shown exactly when it
        // was filled in.
        if (text.length < 3) {
            secondPanel.setVisible(false);
        }
        
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(topPanel);
        centerPanel.add(Box.createRigidArea(new Dimension(0,11)));
        centerPanel.add(secondPanel);
        
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        btnPanel.add(btnOK);
        btnPanel.add(btnCancel);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0,11));
        panel.add(centerPanel, BorderLayout.NORTH);
        panel.add(btnPanel, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.mobileBorder);
        
        super.getContentPane().setLayout(new BorderLayout());
        super.getContentPane().add(panel, BorderLayout.CENTER);
        
        // Pressing Enter in a field triggers OK.
        getRootPane().setDefaultButton(btnOK);
        
        setTitle(title);
        setVisible(false);
        
        // Two pairs get 175 pixels of height and one pair gets 125, for example a four-element
        // array gives 175.
        if (text.length > 2) {
            setSize(FormEnvironment.MOBILE_WIDTH, 175);
        } else {
            setSize(FormEnvironment.MOBILE_WIDTH, 125);
        }
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                Dlg_windowClosing();
            }
        });
    }
    
    /**
     * Any close routed here counts as Cancel and sets rc to false.
     */
    protected void closeDialog() {
        close(false);
    }
    
    /**
     * Demonstrates the four-element and two-element forms of the text array.
     */
    public static void main(String args[]) {
        Frame f = new Frame();
        String title = "Enter Some Text";
        String[] text = new String [] {"Label1", "default text 1", "Label2", "default text 2"};
        
        DlgMobileTextEntryTwo d1 = new DlgMobileTextEntryTwo(f, title, text);
        d1.show();
        d1.getResult();
        d1.dispose();
        
        String[] text2 = new String [] {"Label1", "default text 1"};
        DlgMobileTextEntryTwo d2 = new DlgMobileTextEntryTwo(f, title, text2);
        d2.show();
        d2.getResult();
        d2.dispose();
        
    }
    
}
