/*
 * Edits a performer electronic-signature definition: a label shows the signature's reason, a "..."
 * button opens a signature dialog and an " X" button marks the signature deleted. Deletion does
 * not clear the value; it stores a copy whose modification flag is 3, which setValue shows as an
 * empty label and which disables the delete button. Pressing "..." on such a value first restores
 * the flag, so editing undoes the mark. Changes made through the buttons go through setValue,
 * which refreshes the label and then the delete button's state.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.core.eventlog.EventLog;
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

public class PerformerESignaturePropertyEditor extends EditorSupport implements ActionListener
{
   private JButton addButton;
   private JButton delButton;
   private JPanel buttonPanel;
   private JLabel label = new JLabel();
   private boolean hasVerifier;
   private boolean isPerformer;

   public PerformerESignaturePropertyEditor()
   {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      addButton = new JButton("...");
      delButton = new JButton(" X");
      delButton.setEnabled(false);
      addButton.setMargin(BUTTON_MARGIN);
      addButton.addActionListener(this);
      delButton.setMargin(BUTTON_MARGIN);
      delButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            PerformerESigDefinition oldESig = ((PerformerESigDefinition) getValue());


            if(oldESig != null)
            {
               if(checkDel())
               {
                  // The held object is left as it was; this copy carrying flag 3 replaces it
                  // through setValue, which blanks the label and disables this button.
                  PerformerESigDefinition ns = oldESig.copy();
                  ns.setModificationFlag((short)3);

                  setValue(ns);
               }
            }
         }
      });

      buttonPanel.add(addButton, BorderLayout.WEST);
      buttonPanel.add(delButton, BorderLayout.EAST);

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(buttonPanel, BorderLayout.EAST);

      // Sets the delete button from whatever value the editor holds at construction; it is already
      // disabled above.
      this.checkDeletedButton();
   }


   /**
    * This is implemented so that the custom editors will get a nicer font.
    *
    * @param font
    */
   public void setFont(Font font)
   {
      addButton.setFont(font);
      delButton.setFont(font);
      label.setFont(font);
      buttonPanel.setFont(font);
      panel.setFont(font);
   }


   /**
    * Asks the user to confirm the delete with message 8112 from the PlantOperationsErrorMessage
    * pack, its first placeholder filled with "performer signature"; returns true only for the OK
    * button, so cancelling or closing the dialog keeps the signature.
    */
   private boolean checkDel()
   {
      DsMessages messages = null;
      try
      {
         messages = (DsMessages) getServer().getMessagesManager().getObject("PlantOperationsErrorMessage");
      }
      catch (AlleviaException e)
      {
         EventLog.logException(e, this, "PerformerESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
      }

      String messageString = "";

      boolean bReturn = false;

      String objArray[] = new String[1];
      objArray[0] = "performer signature";

      messageString = messages.getValue("8112");
      // A missing message stays null, skips the format and is passed to the dialog as is.
      if (messageString != null) messageString = MessageFormat.format(messageString, objArray);

      int iTest = JOptionPane.showConfirmDialog(panel, messageString, "Confirm Delete", JOptionPane.OK_CANCEL_OPTION);

      if (iTest == JOptionPane.OK_OPTION) bReturn = true;

      return bReturn;
   }

   public void setValue(Object obj)
   {
      super.setValue(obj);
      hasVerifier = true;
      isPerformer = false;

      // The label text comes from one of two places: when the flag is not 3 and the signature
      // names a local message pack above 0 and a non-empty reason message ID, the text is looked
      // up in that pack; otherwise getReason is used. A signature marked deleted, or a missing
      // pack, leaves the label blank.
      if (obj != null)
      {
         String text = "";

         ESignatureDefinition esig = (ESignatureDefinition) obj;

         if (esig != null)
         {
            if(esig.getModificationFlag() != (short)3)
            {
               if(esig.getLocalMessagePack() > 0)
               {
                  if( esig.getReasonMessageID() != null && !esig.getReasonMessageID().equals("") )
                  {
                     DsMessages messages;

                     try
                     {
                        messages = (DsMessages) getServer().getMessagesManager().getObject(esig.getLocalMessagePack());

                        if (messages != null)
                           text = messages.getValue(esig.getReasonMessageID() + "");
                     }
                     catch (AlleviaException e)
                     {
                        EventLog.logException(e, this, "PerformerESignaturePropertyEditor::setValue()");
                     }
                  }
                  else
                     text = esig.getReason();
               }
               else
                  text = esig.getReason();
            }

            if (esig.getKey() > 0 && esig.getModificationFlag() != (short)3)
               isPerformer = true;

            this.hasVerifier = esig.isHasVerifier();
         }

         label.setText(text);
      }
      else
         label.setText("");

      // Runs after super.setValue so it reads the new value.
      this.checkDeletedButton();
   }


   /**
    * Enables delete only when there is a value and it is not already marked deleted with flag 3.
    */
   private void checkDeletedButton()
   {
      ESignatureDefinition  oldESig  = (ESignatureDefinition)this.getValue();
      if(oldESig != null)
      {
         if(oldESig.getModificationFlag() == (short)3)
         {
            delButton.setEnabled(false);
         }
         else
         {
            delButton.setEnabled(true);
         }
      }
      else
      {
         delButton.setEnabled(false);
      }
   }



   public void actionPerformed(ActionEvent e)
   {
      DlgElectronicSignature dlggeneralesig;

      Object source = e.getSource();
      PerformerESigDefinition esig = (PerformerESigDefinition)getValue();

      if( esig != null)
      {
         if(esig.getModificationFlag() == (short)3) // marked as deleted: restore a modification flag
         {
            esig = esig.copy();
            // Example: a deleted signature with key 12 goes back to flag 2, one with key 0 to flag
            // 0; this happens on a copy, so until the dialog is confirmed the held value still
            // carries 3.
            if(esig.getKey() > 0) esig.setModificationFlag( (short) 2);
            else                  esig.setModificationFlag( (short) 0); // set to a sane value
         }
      }

      // Only the "..." button reaches this listener; the delete button has its own.
      if (source instanceof JButton)
      {
         if(esig != null)
         {
            // The dialog edits a further copy, so cancelling leaves the held value, including any
            // deleted mark, untouched.
            PerformerESigDefinition e2  = esig.copy();

            dlggeneralesig = new DlgElectronicSignature(panel,e2, PerformerESigDefinition.PERFORMERTYPE,getServer());

            if (dlggeneralesig.showDialog())
                  setValue(dlggeneralesig.getResult());

            dlggeneralesig.dispose();

         }
         else
         {
            // With no value yet the dialog gets null, and the result of a confirmed dialog becomes
            // the first value.
            dlggeneralesig = new DlgElectronicSignature(panel,esig, PerformerESigDefinition.PERFORMERTYPE,getServer());
            if (dlggeneralesig.showDialog())
                  setValue(dlggeneralesig.getResult());

            dlggeneralesig.dispose();
         }
      }
   }

   /**
    * Sets the border of the label according to the given style.
    *
    * @param style the style of border
    */
   public void setBorderStyle(int style)
   {
      JLabel jComp = label;

      switch (style)
      {
         case 0:
            jComp.setBorder(UIConstants.noneBorder);

            break;

         case 1:
            jComp.setBorder(UIConstants.singleBorder);

            break;

         case 2:
            jComp.setBorder(UIConstants.fixed3dBorder);

            break;

         case 3:
            jComp.setBorder(UIConstants.raised3dBorder);

            break;

         default:
            // leave the border unchanged
            break;
      }

      this.borderStyle = style;
   }


}
