/*
 * Modal confirmation offering yes, yes to all, no, no to all and cancel, with a wrapped message
 * beside the look and feel's question icon. The public constructor resolves the owner Frame,
 * builds the layout through initForm, and then sets the message and title. showDialog blocks until
 * a button hides the dialog and returns the code that button stored in rc. Closing through the
 * window's close box hides the dialog without setting rc, so a fresh dialog closed that way
 * reports 2, cancel.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DlgConfirmReplace extends JBaseDialog {
    // result codes: 0 yes, -1 yes to all, 1 no, -2 no to all, 2 cancel
    int rc = 2;
    /**
     * The icon comes from UIManager and may be null, in which case IconPanel draws nothing.
     */
    IconPanel icon = new IconPanel(UIManager.getIcon("OptionPane.questionIcon"));
    /**
     * A read-only, wrapping text area styled with the option pane's font and colors.
     */
    JTextArea message = new JTextArea();
    JButton btnYes = new JButton();
    JButton btnYesAll = new JButton();
    JButton btnNo = new JButton();
    JButton btnNoAll = new JButton();
    JButton btnCancel = new JButton();

    /**
     * Uses the component if it is a Frame, otherwise its nearest Frame ancestor, which is null
     * when there is none.
     */
    public DlgConfirmReplace(Component component, String message1, String title) {
        this(component instanceof Frame ? (Frame) component
                : ((Frame) SwingUtilities.getAncestorOfClass(Frame.class, component)), true);
        setLocationRelativeTo(component);
        message.setText(message1);
        // This runs after initForm, so the caller's title replaces the "Confirm" set there.
        setTitle(title);
    }

    private DlgConfirmReplace(Frame frame, boolean modal) {
        super(frame, modal);
        initForm();
    }

    /**
     * Blocks while the modal dialog is visible, then returns the code close last stored, or 2 if a
     * fresh dialog was closed with the close box.
     */
    public int showDialog() {
        show();
        return rc;
    }

    /**
     * Stores the code before hiding, because hiding is what releases showDialog.
     */
    private void close(int result) {
        rc = result;
        DlgConfirmReplace_windowClosing();
    }

    private void DlgConfirmReplace_windowClosing() {
        setVisible(false);
    }

    private void initForm() {
        message.setFont(UIManager.getFont("OptionPane.font"));
        message.setBackground(UIManager.getColor("OptionPane.background"));
        message.setForeground(UIManager.getColor("OptionPane.foreground"));
        message.setEditable(false);
        message.setWrapStyleWord(true);
        message.setLineWrap(true);

        btnYes.setText(UIConstants.yesButtonText);
        btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
        btnYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(0);
            }
        });

        // Yes to All returns -1 and has no mnemonic.
        btnYesAll.setText(UIConstants.yesButtonText + " to All");
        btnYesAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(-1);
            }
        });

        btnNo.setText(UIConstants.noButtonText);
        btnNo.setMnemonic(UIConstants.noButtonMnemonic);
        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(1);
            }
        });

        // No to All returns -2 and, like Yes to All, has no mnemonic.
        btnNoAll.setText(UIConstants.noButtonText + " to All");
        btnNoAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(-2);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(2);
            }
        });

        JPanel panelNorth = new JPanel();
        panelNorth.setLayout(new BoxLayout(panelNorth, BoxLayout.X_AXIS));
        panelNorth.add(icon);
        panelNorth.add(Box.createRigidArea(new Dimension(11, 0)));
        panelNorth.add(message);
        JPanel panelSouth = new JPanel();
        panelSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        panelSouth.add(btnYes);
        panelSouth.add(btnYesAll);
        panelSouth.add(btnNo);
        panelSouth.add(btnNoAll);
        panelSouth.add(btnCancel);
        JPanel panelCenter = new JPanel();
        panelCenter.setLayout(new BorderLayout(0, 11));
        panelCenter.add(panelNorth, BorderLayout.CENTER);
        panelCenter.add(panelSouth, BorderLayout.SOUTH);
        panelCenter.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelCenter, BorderLayout.CENTER);
        // Pressing Enter answers No, code 1.
        getRootPane().setDefaultButton(btnNo);

        setTitle("Confirm");
        setVisible(false);
        // Sized to fit five buttons in one centered FlowLayout row below the message.
        setSize(400, 150);
        // The close box only hides the dialog; rc is left as it is.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgConfirmReplace_windowClosing();
            }
        });
    }

    /**
     * Maps this close path to 2, the same code as Cancel.
     */
    protected void closeDialog() {
        close(2);
    }

    /**
     * Sets its minimum and preferred size to the icon's size, so the BoxLayout row reserves
     * exactly that space; with a null icon it keeps default sizing.
     */
    class IconPanel extends JPanel {
        Icon icon;

        IconPanel(Icon icon) {
            this.icon = icon;
            if (icon != null) {
                Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
                setMinimumSize(size);
                setPreferredSize(size);
            }
        }

        /**
         * Paints only the icon, at the panel's top-left corner.
         */
        public void paintComponent(Graphics g) {
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }
    }

}
