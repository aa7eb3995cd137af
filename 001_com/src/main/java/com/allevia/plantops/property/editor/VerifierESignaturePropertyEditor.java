/*
 * Edits a verifier e-signature value, shown as a label with two buttons. The ellipsis button opens
 * DlgElectronicSignature on a copy of the value and stores the dialog's result. The clear button
 * asks for confirmation, then stores a copy whose modification flag is 3, the deleted mark. Every
 * change goes through setValue, which stores the value in EditorSupport, works out the label's
 * reason text and enables or disables the clear button. Neither button alters the current value
 * object; both work on copies.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.VerifierESigDefinition;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.RoundBorder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Property editor for a VerifierESigDefinition object.
 */
public class VerifierESignaturePropertyEditor
    extends EditorSupport
    implements ActionListener
{
    private JButton addButton; //Opens the signature dialog
    private JButton delButton; //Marks the signature as deleted
    private JPanel buttonPanel;
    private SmartEditLabel label = new SmartEditLabel();
    /**
     * True only while the value has a key above 0 and is not marked deleted; setValue resets it to
     * false and recomputes it on every call.
     */
    private boolean hasVerifier = false;

    public VerifierESignaturePropertyEditor()
    {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        addButton = new JButton(UIConstants.ellipsisButtonText);
        delButton = new JButton(UIConstants.clearButtonText);
        addButton.setMargin(EditorSupport.BUTTON_MARGIN);
        addButton.addActionListener(this);
        delButton.setMargin(EditorSupport.BUTTON_MARGIN);
        // Deletion asks first. Cancelling, or having no value, leaves the value as it is.
        delButton.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    VerifierESigDefinition esd = (VerifierESigDefinition) getValue();

                    if (esd != null && checkDel())
                    {
                        // The flag is set on a copy so the old value object stays intact. setValue
                        // then shows an empty label and disables this button, because flag 3 fails
                        // both checks there.
                        VerifierESigDefinition sESD = (VerifierESigDefinition) esd.copy();
                        sESD.setModificationFlag((short) 3);
                        setValue(sESD);
                    }
                }
            }
        );

        buttonPanel.add(addButton, BorderLayout.WEST);
        buttonPanel.add(delButton, BorderLayout.EAST);

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.EAST);
        // The clear button's enabled state follows the value; it is set here and again at the end
        // of every setValue.
        checkDeletedButton();
    }

    /**
     * Set the font used by this class.
     *  
     *  @param font <code>Font</code> for this editor
     */
    public void setFont(Font font)
    {
        addButton.setFont(font);
        delButton.setFont(font);
        buttonPanel.setFont(font);
        label.setFont(font);
        panel.setFont(font);
    }

    /**
     * Looks up message 8112 in the PlantOperationsErrorMessage messages, shows it in an OK/Cancel
     * dialog, and returns true only when OK is chosen.
     */
    private boolean checkDel()
    {
        boolean good = false;

        int result = 0;
        DsMessages aDsMessages = null;

        try
        {
            aDsMessages =
                (DsMessages) getServer().getMessagesManager().getObject("PlantOperationsErrorMessage");
        }
        catch (AlleviaException e)
        {
            EventLog.logException
            (
                e,
                this,
                "VerifierESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')"
            );
        }

        String key = "";
        String msg = "";

        String[] args = { "second signature" };
        msg = aDsMessages.getValue("8112");

        if (msg != null)
        {
            // MessageFormat fills the message's first placeholder with "second signature". When no
            // text is found, formatting is skipped.
            msg = MessageFormat.format(msg, args);
        }

        result = JOptionPane.showConfirmDialog(panel, msg, "Confirm Delete", JOptionPane.OK_CANCEL_OPTION);

        // 0 is JOptionPane.OK_OPTION. Cancel or closing the dialog gives another value, so the
        // method returns false.
        if (result == 0)
        {
            good = true;
        }

        return good;
    }

    /**
     * Set the current value for this class.
     *  
     *  @param value <code>Object</code> for this editor
     */
    public void setValue(Object value)
    {
        // The value is stored first because checkDeletedButton, at the end of this method, reads
        // it back through getValue.
        super.setValue(value);
        hasVerifier = false;

        if (value != null)
        {
            String str = "";
            ESignatureDefinition esd = (ESignatureDefinition) value;

            if (esd != null)
            {
                //If marked for delete then display nothing for reason
                if (esd.getModificationFlag() != 3)
                {
                    // A positive local message pack with a non-empty reason message ID takes the
                    // text from that pack; otherwise the stored reason text is shown. If the pack
                    // lookup throws or finds no pack, str stays empty and the label is blank.
                    if (esd.getLocalMessagePack() > 0)
                    {
                        if (esd.getReasonMessageID() != null && !esd.getReasonMessageID().equals(""))
                        {
                            try
                            {
                                DsMessages aDsMessages =
                                    (DsMessages) getServer().getMessagesManager().getObject(esd.getLocalMessagePack());

                                if (aDsMessages != null)
                                {
                                    str = aDsMessages.getValue(esd.getReasonMessageID() + "");
                                }
                            }
                            catch (AlleviaException e)
                            {
                                EventLog.logException(e, this, "VerifierESignaturePropertyEditor::setValue()");
                            }
                        }
                        else
                        {
                            str = esd.getReason();
                        }
                    }
                    else
                    {
                        str = esd.getReason();
                    }
                }

                // For example, a stored signature with key 12 and flag 2 sets hasVerifier. The
                // same key with flag 3, or key 0 with any flag, leaves it false.
                if (esd.getKey() > 0)
                {
                    if (esd.getModificationFlag() != 3)
                    {
                        hasVerifier = true;
                    }
                }
            }

            label.setText(str);
        }
        else
        {
            label.setText("");
        }

        // Make sure that "Delete" button is enabled/disabled properly
        checkDeletedButton();
    }

    private void checkDeletedButton()
    {
        ESignatureDefinition esd = (ESignatureDefinition) getValue();

        // Deleting is offered only for a value that is present and not already marked deleted.
        if ((esd != null) && (esd.getModificationFlag() != 3))
        {
            delButton.setEnabled(true);
        }
        else
        {
            delButton.setEnabled(false);
        }
    }

    /**
     * Handle any action events on this class.
     * 
     *  @param ae <code>ActionEvent</code> for this class
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        VerifierESigDefinition esd = (VerifierESigDefinition) getValue();

        if (esd != null)
        {
            esd = (VerifierESigDefinition) esd.copy();
            // Opening the editor on a value marked for delete first clears the mark. A stored
            // signature (key above 0) gets flag 2, and an unsaved one gets flag 0. This changes
            // a copy, not the current value object itself.
            if (esd.getModificationFlag() == 3)
            {
                if (esd.getKey() > 0)
                {
                    esd.setModificationFlag((short) 2);
                }
                else
                {
                    esd.setModificationFlag((short) 0);
                }
            }
        }

        // The copy made above keeps the restored flag, and a second copy goes to the dialog so the
        // dialog cannot change it. Only a confirmed dialog stores its result, so cancelling leaves
        // a deleted value still marked deleted. With no value, the dialog gets null.
        if (source instanceof JButton)
        {
            VerifierESigDefinition sESD = esd != null ? (VerifierESigDefinition) esd.copy() : null;
            DlgElectronicSignature d =
                new DlgElectronicSignature(panel, sESD, VerifierESigDefinition.VERIFIERTYPE,getServer());

            if (d.showDialog())
            {
                setValue(d.getResult());
            }

            d.dispose();
        }
    }

    public void setBorderStyle(int style)
    {
        // Styles 0 to 4 choose the label border. Any other value keeps the current border, but is
        // still passed to the label and stored in borderStyle.
        switch (style)
        {
            case 0:
                label.setBorder(UIConstants.noneBorder);
                break;

            case 1:
                label.setBorder(UIConstants.singleBorder);
                break;

            case 2:
                label.setBorder(UIConstants.fixed3dBorder);
                break;

            case 3:
                label.setBorder(UIConstants.raised3dBorder);
                break;

            case 4:
                // Style 4 builds a new round border on each call from editRoundBorderSize and
                // editRoundBorderColor.
                label.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
                break;
                
        }

        label.setBorderStyle(style);
        borderStyle = style;
    }

}
