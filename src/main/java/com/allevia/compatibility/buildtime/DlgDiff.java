/*
 * Shows one comparison panel (form, subroutine or event sheet) in a modal, resizable dialog with a
 * centred OK button beneath it. Each package-level constructor finds the owning Frame and passes
 * its panel to the private constructor, which lays out the content, packs it and then positions
 * the dialog over the owner.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.diff.EventSheetDiff;
import com.allevia.compatibility.diff.FormDiff;
import com.allevia.compatibility.diff.SubroutineDiff;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class DlgDiff extends JBaseDialog
{
    JButton btnOK = new JButton();

    DlgDiff(Component parent, FormDiff fd)
    {
        // Uses the component itself when it is a Frame, otherwise its nearest Frame ancestor; that
        // lookup yields null when the component sits in no Frame.
        this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
             "Form Comparison", fd, true);
    }

    DlgDiff(Component parent, SubroutineDiff sd)
    {
        this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
             "Subroutine Comparison", sd, true);

    }

    DlgDiff(Component parent, EventSheetDiff esd)
    {
        this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
             "EventSheet Comparison", esd, true);
    }

    private DlgDiff(Frame parent, String title, JPanel dialogPanel, boolean modal)
    {
        super(parent, title, modal);


        initForm(dialogPanel);

        // Runs after initForm so that pack has already fixed the size used for centring.
        setLocationRelativeTo(parent);
    }

    public void showDialog()
    {
        // The dialog is modal, so this call returns only after it is hidden.
        show();
    }

    private void initForm(JPanel panel)
    {
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        this.btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                setVisible(false);
                dispose();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(btnOK);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Making OK the default button lets Enter close the dialog as well.
        getRootPane().setDefaultButton(btnOK);

        setResizable(true);
        pack();
        validate();
    }

    protected void closeDialog()
    {
        setVisible(false);
        dispose();
    }
}
