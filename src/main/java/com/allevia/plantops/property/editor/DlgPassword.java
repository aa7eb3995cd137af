/*
 * Modal dialog that asks for a new password twice and reports whether the user confirmed it. Every
 * edit in either field runs doConfirm through a shared listener class, which keeps the OK button
 * enabled only while the two entries are equal. OK and Cancel both go through close, which stores
 * the outcome in rc and hides the window. showDialog blocks in the modal show until then and
 * returns rc, after which getResult reads the first field.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.operationalreporting.I18NUtility;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgPassword extends JBaseDialog {

    /**
     * Outcome returned by showDialog: OK sets it true, Cancel and closeDialog set it false, and
     * closing the window leaves it as it was.
     */
    boolean rc = false;

    private ServerImpl server;

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JPasswordField edit1 = new JPasswordField();
    JPasswordField edit2 = new JPasswordField();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JPanel pEdit1 = new JPanel();
    JPanel pEdit2 = new JPanel();
    JPanel pTop = new JPanel();
    JPanel pBottom = new JPanel();
    JPanel panel = new JPanel();

public DlgPassword(Component owner) {
    // When owner is not itself a Frame, the nearest enclosing Frame is used instead; that may be
    // null when owner has none.
    this(owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
    // Runs after the private constructor, so the size set in initForm is known when the dialog is
    // centred on owner.
    setLocationRelativeTo(owner);
}

private DlgPassword(Frame owner, boolean modal) {
    super(owner, modal);

    initForm();

    // Called after initForm, once both labels carry their localized text.
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(
        new JComponent[] { label1, label2 });

}

/**
 * Returns a one-element array holding only the first field's text; the confirmation field serves
 * only to gate OK.
 */
public String[] getResult() {
    return new String[] { new String(edit1.getPassword()) };
}

public boolean showDialog() {
    // The dialog is modal, so show blocks until close or the window listener hides it, and rc then
    // holds the choice.
    show();
    return rc;
}

/**
 * Enables the OK button only while both password fields match.
 */
private void doConfirm() {
    String p1 = new String(edit1.getPassword());
    String p2 = new String(edit2.getPassword());

    // Two empty fields count as equal, so OK is enabled again when both are cleared; "abc" against
    // "abd" disables it.
    btnOK.setEnabled(p1.equals(p2));
}

private void close(boolean rc) {
    this.rc = rc;
    DlgPassword_windowClosing();
}

private void DlgPassword_windowClosing() {
    setVisible(false);
}

private void initForm() {
    /*-------------------------------- Password --------------------------------*/
    label1.setText(I18NUtility.getUILabel(getServer(),
            "NEW_PASSWORD", UIConstants.newPassword));
    label2.setText(I18NUtility.getUILabel(getServer(),
            "CONFIRM_PASSWORD", UIConstants.confirmPassword));

    edit1.setText("");
    // The field is cleared before its listener is attached, so these initial setText calls do not
    // run doConfirm.
    edit1.getDocument().addDocumentListener(new DocumentListenerAdapter());
    edit2.setText("");
    edit2.getDocument().addDocumentListener(new DocumentListenerAdapter());

    /*-------------------------------- Buttons --------------------------------*/
    btnOK.setText(I18NUtility.getUILabel(getServer(),
            "OK", UIConstants.okButtonText));
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        }
    );

    btnCancel.setText(I18NUtility.getUILabel(getServer(),
            "CANCEL", UIConstants.cancelButtonText));
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        }
    );

    /*-------------------------------- Layout --------------------------------*/
    pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
    pEdit1.add(label1);
    pEdit1.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit1.add(edit1);

    pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
    pEdit2.add(label2);
    pEdit2.add(Box.createRigidArea(new Dimension(8, 0)));
    pEdit2.add(edit2);

    pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
    pTop.add(pEdit1);
    pTop.add(Box.createRigidArea(new Dimension(0, 11)));
    pTop.add(pEdit2);

    pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pBottom.add(btnOK);
    pBottom.add(btnCancel);

    /*-------------------------------- Panel --------------------------------*/
    panel.setLayout(new BorderLayout());
    panel.add(pTop, BorderLayout.NORTH);
    panel.add(pBottom, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    /*-------------------------------- Form --------------------------------*/
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Enter presses OK only while doConfirm leaves it enabled.
    getRootPane().setDefaultButton(btnOK);

    setTitle(I18NUtility.getUILabel(getServer(),
            "EP_ENTER_PASSWORD", UIConstants.EP_ENTER_PASSWORD));

    setVisible(false);
    // initForm sets the size before the public constructor positions the dialog.
    setSize(288, 144);

    addWindowListener(
        new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Hides the dialog without touching rc.
                DlgPassword_windowClosing();
            }
        }
    );

}

public com.allevia.compatibility.manager.ServerImpl getServer() {
    // Returns ServerImpl.getDefaultServer() on every call; all the localized labels built in
    // initForm come from this call.
    return (com.allevia.compatibility.manager.ServerImpl.getDefaultServer());
}

public void setServer(com.allevia.compatibility.manager.ServerImpl newServer) {
	server = newServer;
}

    protected void closeDialog() {
        // Treated as Cancel: rc becomes false before the dialog hides.
        close(false);
    }

/**
 * One instance is attached to each field's document, so inserts, removals and attribute changes in
 * either field all re-check the match.
 */
class DocumentListenerAdapter implements DocumentListener {

    public void insertUpdate(DocumentEvent e) { doConfirm(); }
    public void removeUpdate(DocumentEvent e) { doConfirm(); }
    public void changedUpdate(DocumentEvent e) { doConfirm(); }
}

}
