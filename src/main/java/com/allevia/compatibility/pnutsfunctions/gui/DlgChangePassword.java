/*
 * Modal dialog that collects a user name, the old password, and a new password typed twice. The OK
 * button's enabled state follows whether the new and confirm fields hold equal text, and a
 * document listener on both fields keeps it updated. OK and Cancel record the outcome in rc and
 * hide the dialog, which lets the blocked show() call in showDialog return it. getResult then
 * reads the three values a caller needs, leaving out the confirm copy.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgChangePassword extends JBaseDialog
{
    /**
     * Outcome read by showDialog: true only after OK. Cancel and closeDialog set it false, while
     * the title-bar close hides the dialog without touching it.
     */
    boolean rc = false;

    public DlgChangePassword(Component c, String name)
    {
        // The owner is c itself when it is a Frame, otherwise its nearest Frame ancestor, which is
        // null if c has none.
        this(c instanceof Frame ? (Frame) c
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c), true);
        this.setLocationRelativeTo(c);
        // A non-empty name is shown fixed and disabled; a null or empty name leaves the user name
        // field blank and editable.
        if((name != null) && (!name.equals("")))
        {
            edit.setText(name);
            edit.setEnabled(false);
        }
    }

    private DlgChangePassword(Frame parent, boolean modal)
    {
        super(parent, modal);
        initForm();
        // Placed after initForm because the label widths depend on the texts set there.
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] { label, label1, label2, label3 });
    }

    public String[] getResult()
    {
        // Order is user name, old password, new password; the confirm field is not returned, since
        // OK can only be pressed while it matches.
        String[] res = new String[3];

        res[0] = edit.getText();
        res[1] = new String(edit1.getPassword());
        res[2] = new String(edit2.getPassword());

        return res;
    }

    public boolean showDialog()
    {
        // show() blocks on this modal dialog until it is hidden, so rc already holds the outcome
        // when it is read.
        show();
        return rc;
    }

    private void doConfirm()
    {
        String pwd1 = new String(edit2.getPassword());
        String pwd2 = new String(edit3.getPassword());

        // Example: new "abc" with confirm "ab" disables OK, and typing "c" re-enables it. Two
        // empty fields count as equal.
        btnOK.setEnabled(pwd1.equals(pwd2));
    }

    private void close(boolean val)
    {
        rc = val;
        DlgChangePassword_windowClosing();
    }

    /**
     * This method is called when window is closing, hides this window
     */
    private void DlgChangePassword_windowClosing()
    {
        setVisible(false);
    }

    /** Initialize the form */
    private void initForm()
    {
        label.setText("User Name:");
        label1.setText("Old Password:");
        label2.setText("New Password:");
        label3.setText("Confirm New Password:");

        edit.setText("");
        edit1.setText("");
        edit2.setText("");
        // The listeners are attached after setText(""), so clearing the fields does not trigger
        // doConfirm; OK starts enabled with both fields empty.
        edit2.getDocument().addDocumentListener(new DocumentListenerAdapter()); 
        edit3.setText("");
        edit3.getDocument().addDocumentListener(new DocumentListenerAdapter()); 

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent actionEvent)
            {
                close(true);
            }
        });
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent actionEvent)
            {
                close(false);
            }
        });

        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl,BoxLayout.X_AXIS));
        pnl.add(label);
        pnl.add(Box.createRigidArea(new Dimension(8,0)));
        pnl.add(edit);

        JPanel pnl1 = new JPanel();
        pnl1.setLayout(new BoxLayout(pnl1,BoxLayout.X_AXIS));
        pnl1.add(label1);
        pnl1.add(Box.createRigidArea(new Dimension(8,0)));
        pnl1.add(edit1);

        JPanel pnl2 = new JPanel();
        pnl2.setLayout(new BoxLayout(pnl2,BoxLayout.X_AXIS));
        pnl2.add(label2);
        pnl2.add(Box.createRigidArea(new Dimension(8,0)));
        pnl2.add(edit2);

        JPanel pnl3 = new JPanel();
        pnl3.setLayout(new BoxLayout(pnl3,BoxLayout.X_AXIS));
        pnl3.add(label3);
        pnl3.add(Box.createRigidArea(new Dimension(8,0)));
        pnl3.add(edit3);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(pnl);
        panel.add(Box.createRigidArea(new Dimension(0,11)));
        panel.add(pnl1);
        panel.add(Box.createRigidArea(new Dimension(0,11)));
        panel.add(pnl2);
        panel.add(Box.createRigidArea(new Dimension(0,11)));
        panel.add(pnl3);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
        btnPanel.add(btnOK);
        btnPanel.add(btnCancel);

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout(0,11));
        northPanel.add(panel,BorderLayout.NORTH);
        northPanel.add(btnPanel,BorderLayout.SOUTH);
        northPanel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(northPanel, BorderLayout.CENTER);
        // Enter triggers OK, subject to its enabled state.
        getRootPane().setDefaultButton(btnOK);
        this.setTitle("Change Password");
        setVisible(false);
        // The dialog keeps this fixed pixel size rather than a packed size.
        setSize(330,203);

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                // Only hides the dialog; rc is not set here, so it keeps its earlier value.
                DlgChangePassword_windowClosing();
            }
        });
    }

    /**
     * Any insert, removal or attribute change in either password field re-runs the match check.
     */
    class DocumentListenerAdapter implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            doConfirm();
        }
        public void removeUpdate(DocumentEvent e)
        {
            doConfirm();
        }
        public void changedUpdate(DocumentEvent e)
        {
            doConfirm();
        }
    }

    /**
     * Field initializers run before the constructor body reaches initForm, so these components
     * exist when initForm configures them.
     */
    JLabel label = new JLabel();
    JTextField edit = new JTextField();
    JLabel label1 = new JLabel();
    JPasswordField edit1 = new JPasswordField();
    JLabel label2 = new JLabel();
    JPasswordField edit2 = new JPasswordField();
    JLabel label3 = new JLabel();
    JPasswordField edit3 = new JPasswordField();

    javax.swing.JButton btnOK = new javax.swing.JButton();
    javax.swing.JButton btnCancel = new javax.swing.JButton();

    /**
     * Base-dialog close hook, handled the same as Cancel.
     */
    protected void closeDialog()
    {
        close(false);
    }
}
