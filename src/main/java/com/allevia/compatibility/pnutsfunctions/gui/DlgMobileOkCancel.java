/*
 * Shows a modal message dialog, sized to the mobile form width, with an OK button and an optional
 * Cancel button. The public constructor finds an owning Frame for any component, and the private
 * constructor builds the layout through initForm. A caller then uses showDialog, which blocks
 * until a button handler records a result in answer through close and hides the window, and then
 * returns that result. The caller still owns the hidden dialog and disposes of it, as main does.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Dialog sized for mobile forms. It is a simple OK/Cancel dialog. */

public class DlgMobileOkCancel extends JBaseDialog {
    
    /**
     * Layout types passed to the constructor; only OK_OPTION changes the layout (it hides Cancel),
     * and any other value shows both buttons.
     */
    public final static int OK_OPTION = 0;
    public final static int OK_CANCEL_OPTION = 1;
    
    /**
     * Result codes stored in answer; their values differ from the layout types, so a result is
     * never mistaken for a type.
     */
    public final static int OK = 2;
    public final static int CANCEL = 3;
    
    /**
     * Starts as OK and stays OK when the title-bar close box is used, because that path hides the
     * window without calling close.
     */
    int answer = OK;
    
    private JTextArea message = new JTextArea();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    
    public DlgMobileOkCancel (Component parent, String message, String title, int type)  {
        // Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor;
        // centring comes after this call because initForm has already fixed the size by then.
        this((parent instanceof Frame) ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true, message, title, type);
        setLocationRelativeTo(parent);
    }
    
    private DlgMobileOkCancel (Frame parent, boolean modal, String message, String title, int type)  {
        super(parent, modal);
        initForm(message, title, type);
    }
    
    /**
     * show() on a modal dialog does not return until the window is hidden, so answer is read only
     * after a choice.
     */
    public int showDialog ()  {
        this.show();
        return answer;
    }
    
    /**
     * Stores the result before hiding, because hiding is what releases the blocked showDialog
     * call.
     */
    private void close (int value) {
        answer = value;
        Dlg_windowClosing();
    }
    
    private void Dlg_windowClosing() {
        setVisible(false);
    }
    
    protected void initForm(String dlgMessage, String title, int type) {
        
        message.setText(dlgMessage);
        message.setEditable(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setFocusable(false);
        // A null background makes the text area take its parent's colour, so it reads as a wrapped
        // label rather than an input box.
        message.setBackground(null);
        
        btnOk.setText(UIConstants.okButtonText);
        btnOk.setMnemonic(UIConstants.okButtonMnemonic);
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(OK);}
        });
        
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(CANCEL);}
        });
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(message, BorderLayout.CENTER);
        
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        btnPanel.add(btnOk);
        btnPanel.add(btnCancel);
        
        // FlowLayout lays out only visible components, so with Cancel hidden the OK button is
        // centred on its own.
        if (type == OK_OPTION) {
            btnCancel.setVisible(false);
        }
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0,11));
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(btnPanel, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);
        
        super.getContentPane().setLayout(new BorderLayout());
        super.getContentPane().add(panel, BorderLayout.CENTER);
        
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(btnOk);
        
        setTitle(title);
        setVisible(false);
        
        // The height is fixed at 150 whatever the message length.
        setSize(FormEnvironment.MOBILE_WIDTH, 150);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                Dlg_windowClosing();
            }
        });
    }
    
    /**
     * Any close routed here counts as Cancel, unlike the close box listener above.
     */
    protected void closeDialog() {
        close(CANCEL);
    }
    
    /**
     * Shows one dialog of each type, disposing of each once showDialog returns.
     */
    public static void main(String args[]) {
        Frame f = new Frame();
        String title = "A message";
        String message = "This is a message that needs acknowledgement and you can do it.";
        
        DlgMobileOkCancel d1 = new DlgMobileOkCancel(f, message, title, OK_OPTION);
        d1.showDialog();
        d1.dispose();
        
        DlgMobileOkCancel d2 = new DlgMobileOkCancel(f, message, title, OK_CANCEL_OPTION);
        d2.showDialog();
        d2.dispose();
    }
}
