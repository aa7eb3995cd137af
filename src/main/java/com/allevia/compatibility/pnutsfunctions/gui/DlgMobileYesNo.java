/*
 * Shows a modal Yes/No question dialog, sized to the mobile form width, with an optional Cancel
 * button. The public constructor finds an owning Frame, and initForm builds the wrapped question
 * text and the button row. showDialog blocks until a button handler stores a code in answer
 * through close and hides the window, and then returns it.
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

/** Dialog sized for mobile forms. It is a Yes/No/Cancel dialog. */

public class DlgMobileYesNo extends JBaseDialog {
    
    /**
     * Layout types; only YES_NO_OPTION hides Cancel, and any other value shows all three buttons.
     */
    public final static int YES_NO_OPTION = 0;
    public final static int YES_NO_CANCEL_OPTION = 1;
    
    /**
     * Result codes, numbered apart from the layout types.
     */
    public final static int YES = 2;
    public final static int NO = 3;
    public final static int CANCEL = 4;
    
    /**
     * Starts as NO, so closing through the title-bar box, which skips close, reports NO.
     */
    int answer = NO;
    
    private JTextArea question = new JTextArea();
    private JButton btnYes = new JButton();
    private JButton btnNo = new JButton();
    private JButton btnCancel = new JButton();
    
    public DlgMobileYesNo (Component parent, String question, String title, int type)  {
        // Uses the parent itself when it is a Frame, otherwise its nearest Frame ancestor, then
        // centres on the given parent once the size is set.
        this((parent instanceof Frame) ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true, question, title, type);
        setLocationRelativeTo(parent);
    }
    
    private DlgMobileYesNo (Frame parent, boolean modal, String question, String title, int type)  {
        super(parent, modal);
        initForm(question, title, type);
    }
    
    /**
     * show() does not return for a modal dialog until it is hidden, after which answer holds the
     * choice.
     */
    public int showDialog ()  {
        this.show();
        return answer;
    }
    
    /**
     * Stores the code before hiding, since hiding is what releases showDialog.
     */
    private void close (int value) {
        answer = value;
        Dlg_windowClosing();
    }
    
    private void Dlg_windowClosing() {
        setVisible(false);
    }
    
    protected void initForm(String dlgQuestion, String title, int type) {
        
        question.setText(dlgQuestion);
        question.setEditable(false);
        question.setLineWrap(true);
        question.setWrapStyleWord(true);
        question.setFocusable(false);
        // A null background lets the read-only text area take the panel colour, so it looks like a
        // label.
        question.setBackground(null);
        
        btnYes.setText(UIConstants.yesButtonText);
        btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
        btnYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(YES);}
        });
        
        btnNo.setText(UIConstants.noButtonText);
        btnNo.setMnemonic(UIConstants.noButtonMnemonic);
        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(NO);}
        });
        
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { close(CANCEL);}
        });
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(question, BorderLayout.CENTER);
        
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        btnPanel.add(btnYes);
        btnPanel.add(btnNo);
        btnPanel.add(btnCancel);
        
        // FlowLayout skips hidden components, so only Yes and No are centred in the two-button
        // form.
        if (type == YES_NO_OPTION) {
            btnCancel.setVisible(false);
        }
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0,11));
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(btnPanel, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);
        
        super.getContentPane().setLayout(new BorderLayout());
        super.getContentPane().add(panel, BorderLayout.CENTER);
        
        // Enter answers Yes.
        getRootPane().setDefaultButton(btnYes);
        
        setTitle(title);
        setVisible(false);
        
        // The height stays at 175 for both layouts.
        setSize(FormEnvironment.MOBILE_WIDTH, 175);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                Dlg_windowClosing();
            }
        });
    }
    
    /**
     * A close routed here reports CANCEL even in the two-button form, where no Cancel button is
     * visible.
     */
    protected void closeDialog() {
        close(CANCEL);
    }
    
    /**
     * Shows one dialog of each type and disposes of each after its answer.
     */
    public static void main(String args[]) {
        Frame f = new Frame();
        String title = "Answer my question";
        String question = "This is a question that needs answering, and only you know the answer.";
        
        DlgMobileYesNo d1 = new DlgMobileYesNo(f, question, title, YES_NO_OPTION);
        d1.showDialog();
        d1.dispose();
        
        DlgMobileYesNo d2 = new DlgMobileYesNo(f, question, title, YES_NO_CANCEL_OPTION);
        d2.showDialog();
        d2.dispose();
    }
}
