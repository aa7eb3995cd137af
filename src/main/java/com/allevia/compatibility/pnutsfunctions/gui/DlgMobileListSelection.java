/*
 * Modal, mobile-sized dialog offering a combo box of values beside a message label, returning the
 * picked value as a String or null. initForm seeds selection from the preselected item, and the
 * combo's listener updates it on each change. close clears it for any outcome but OK before hiding
 * the dialog, which ends the blocking show() in showDialog. main shows a sample with three items.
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DlgMobileListSelection extends JBaseDialog
{
    /**
     * Set from the initial combo value and by the combo's action listener, and cleared by Cancel.
     */
    private String selection = null;

    public DlgMobileListSelection( Component c, String title, String message,
            Object[] selectableValues, Object initialSelectedValue )
    {
        // The owner is c if it is a Frame, else its nearest Frame ancestor, possibly null; the
        // dialog is then positioned relative to c.
        this( c instanceof Frame ? (Frame) c : (Frame)SwingUtilities.getAncestorOfClass( Frame.class, c ),
                true, title, message, selectableValues, initialSelectedValue );

        setLocationRelativeTo( c );
    }

    private DlgMobileListSelection(Frame fParent, boolean bModal, String title, String message,
            Object[] selectableValues, Object initialSelectedValue )
    {
        super( fParent, bModal );

        initForm( title, message, selectableValues, initialSelectedValue );
    }

    public String showDialog()
    {
        // Blocks until the dialog is hidden, because it is built modal through the public
        // constructor.
        show();

        return selection;
    }

    /**
     * Clears the selection unless confirmed, then hides the dialog.
     */
    private void close( boolean val )
    {
        if( !val )
        {
            selection = null;
        }

        Dlg_windowClosing();
    }

    /**
     * This method is called when window is closing, hides this window
     */
    private void Dlg_windowClosing()
    {
        setVisible(false);
    }

    protected void initForm( String title, String message, Object[] selectableValues,
            Object initialSelectedValue )
    {
        cmbCombo = new JComboBox(selectableValues);
        // This runs before the action listener is attached, so selection is set from the
        // preselected value here. OK without changing the combo returns it.
        cmbCombo.setSelectedItem( initialSelectedValue );
        // Example: items {"A","B","C"} with initial "B" give "B". An initial value not in the list
        // leaves the combo's default first item, and an empty list gives null.
        selection = (cmbCombo.getSelectedItem() != null) ? cmbCombo.getSelectedItem().toString() : null;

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

        cmbCombo.addActionListener( new ActionListener(){

            public void actionPerformed( ActionEvent e )
            {
                // Casts rather than calling toString, so the items are expected to be Strings once
                // the user changes the pick.
                selection = (String) cmbCombo.getSelectedItem();
            }} );

        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());

        lblCombo.setText(message);
        // Label at the leading edge and combo at the trailing end of the row.
        pane.add(lblCombo, BorderLayout.BEFORE_LINE_BEGINS);
        pane.add(cmbCombo, BorderLayout.LINE_END);

        JPanel btnPane = new JPanel();
        btnPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        btnPane.add(btnOK);
        btnPane.add(btnCancel);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 11));
        panel.add(pane, BorderLayout.NORTH);
        panel.add(btnPane, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.mobileBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getRootPane().setDefaultButton(btnOK);

        setTitle( title );
        setVisible(false);
        // Width is the shared mobile width; height is fixed at 150 pixels.
        setSize(FormEnvironment.MOBILE_WIDTH, 150);

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                // Clears the pick and hides, so closing the window returns null.
                close(false);
            }
        });
    }

    /**
     * Base-dialog close hook, treated as Cancel.
     */
    protected void closeDialog()
    {
        close(false);
    }

    private JLabel lblCombo = new JLabel();
    private JComboBox cmbCombo;
    private javax.swing.JButton btnOK = new javax.swing.JButton();
    private javax.swing.JButton btnCancel = new javax.swing.JButton();

    /**
     * Demo entry point: builds the dialog on a new Frame with three items and the second
     * preselected, shows it, and disposes it once hidden; the returned selection is ignored.
     */
    public static void main( String[] args )
    {
        String[] sampleCombo = new String[3];
        sampleCombo[0] = "Item 1";
        sampleCombo[1] = "Item 2";
        sampleCombo[2] = "Item 3";

        String message = "Select Something";
        String title = "Selection Dialog";

        Frame frame = new Frame();
        DlgMobileListSelection dlg = new DlgMobileListSelection( frame, true, title, message,
                sampleCombo, sampleCombo[1] );  
        dlg.showDialog();
        dlg.dispose();

    }

}
