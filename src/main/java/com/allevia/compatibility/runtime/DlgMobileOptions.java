/*
 * Shows a modal options dialog that embeds a caller-supplied label text, station combo box and
 * checkbox above OK and Cancel buttons, then reports which button closed it. The dialog records
 * only a return code, so the caller keeps its own references to the combo box and checkbox it
 * passed in and reads their state after showDialog returns. OK stores 0, while Cancel and
 * closeDialog store 2. The windowClosing listener only hides the dialog and leaves the code
 * untouched.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgMobileOptions extends JBaseDialog {
    /**
     * Return code read by showDialog; it starts at 2, so a dialog dismissed through the
     * windowClosing listener on its first showing reports the same as Cancel.
     */
    private int rc = 2;
    private JLabel lblStation = new JLabel();
    private JComboBox cmbStation = new JComboBox();
    private JCheckBox chkDisable = new JCheckBox();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    /*
     * params[0] - Station Label
     * params[1] - Station Component
     * params[2] - Disable Checkbox
     * params[3] - Dialog Title
     */
    public DlgMobileOptions(java.awt.Component c, Object[] params) {
        // Uses c directly when it is a Frame, otherwise its nearest Frame ancestor;
        // getAncestorOfClass gives null when there is none, and this path always makes the dialog
        // modal.
        this(c instanceof java.awt.Frame
                ? (java.awt.Frame) c
                : (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, c),
            true,
            params);
        setLocationRelativeTo(c);
    }

    private DlgMobileOptions(java.awt.Frame frame, boolean modal, Object[] params) {
        super(frame, modal);
        initForm(params);
    }

    /**
     * show blocks because the public constructor makes the dialog modal, so rc already holds the
     * value set by close when it is returned.
     */
    public int showDialog() {
        this.show();
        return rc;
    }

    private void close(int rc) {
        this.rc = rc;
        DlgMobileOptions_windowClosing();
    }

    private void DlgMobileOptions_windowClosing() {
        this.setVisible(false);
    }

    protected void initForm(Object[] params) {
        btnOK.setText(com.allevia.plantops.swing.UIConstants.okButtonText);
        btnOK.setMnemonic(com.allevia.plantops.swing.UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(0);
            }
        });
        btnCancel.setText(com.allevia.plantops.swing.UIConstants.cancelButtonText);
        btnCancel.setMnemonic(com.allevia.plantops.swing.UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(2);
            }
        });

        JPanel pnlStation = new JPanel();
        pnlStation.setLayout(new BorderLayout());
        // params must hold at least four entries in the documented order; a wrong type at index 1
        // or 2 fails its cast with ClassCastException.
        lblStation.setText((String) params[0]);
        pnlStation.add(lblStation, BorderLayout.BEFORE_LINE_BEGINS);
        pnlStation.add((JComboBox) params[1], BorderLayout.LINE_END);

        JPanel pnlBox = new JPanel();
        pnlBox.setLayout(new BoxLayout(pnlBox, BoxLayout.Y_AXIS));
        pnlBox.add(pnlStation);
        pnlBox.add(Box.createRigidArea(new Dimension(11, 0)));
        pnlBox.add((JCheckBox) params[2]);

        JPanel pnlButtons = new JPanel();
        pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pnlButtons.add(btnOK);
        pnlButtons.add(btnCancel);

        JPanel pnlOptions = new JPanel();
        pnlOptions.setLayout(new BorderLayout(0, 11));
        pnlOptions.add(pnlBox, BorderLayout.NORTH);
        pnlOptions.add(pnlButtons, BorderLayout.SOUTH);
        pnlOptions.setBorder(com.allevia.plantops.swing.UIConstants.mobileBorder);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(pnlOptions, BorderLayout.CENTER);
        // Enter triggers OK, which stores 0.
        getRootPane().setDefaultButton(btnOK);
        setTitle((String) params[3]);
        this.setVisible(false);
        this.setSize(FormEnvironment.MOBILE_WIDTH, 175);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgMobileOptions_windowClosing();
            }
        });
    }

    public static void main(String[] args) {
        java.util.ArrayList names = new java.util.ArrayList();
        // Each insert at index 1 pushes the earlier stations down, so the list ends as null,
        // Station 3, Station 2, Station 1.
        names.add(0, null);
        names.add(1, "Station 1");
        names.add(1, "Station 2");
        names.add(1, "Station 3");
        JComboBox cmbStation = new JComboBox(com.allevia.core.utility.Utility.toArray(String.class, names));
        JCheckBox chkDisable = new JCheckBox("Disable auto timeout", false);
        chkDisable.setBorder(BorderFactory.createEmptyBorder(11, 0, 11, 0));
        Object[] params = { "Station:", cmbStation, chkDisable, "Input" };
        java.awt.Frame frame = new java.awt.Frame();
        // Calls the private constructor directly, so there is no parent lookup or centering.
        new DlgMobileOptions(frame, true, params).show();
    }

    protected void closeDialog() {
        close(2);
    }
}
