/*
 * Edits a verifier ("second signature") electronic signature definition. A label shows its reason
 * text, "..." opens DlgElectronicSignature to create or edit it, and " X" marks it deleted.
 * Deleting does not drop the value: it stores a copy flagged 3, which setValue shows as an empty
 * label and which disables the delete button. Editing a definition flagged 3 first resets the flag
 * to 2 when the key is positive, or to 0 otherwise. Every setValue call ends with
 * checkDeletedButton, so the delete button follows the held value.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.VerifierESigDefinition;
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

/**
 * A visual property editor for a verifier electronic signature
 */
public class VerifierESignaturePropertyEditor extends EditorSupport implements ActionListener
{

    private JButton addButton,delButton;
    private JPanel buttonPanel;
    private JLabel label = new JLabel();
    /**
     * Set by setValue: true only for a definition with a positive key that is not flagged 3.
     */
    private boolean hasVerifier;
    /*==================================================================================*/
    /**
     * the instanciation
     *
     */
    public VerifierESignaturePropertyEditor()
    {
       buttonPanel=new JPanel();
       buttonPanel.setLayout(new BorderLayout());
       addButton=new JButton("...");
       delButton=new JButton(" X");
       addButton.setMargin( BUTTON_MARGIN);
       addButton.addActionListener( this);

       delButton.setMargin( BUTTON_MARGIN);
       // Does nothing when no value is held. After confirmation, flag 3 is set on the object
       // returned by copy() rather than on the held value, and setValue then clears the label and
       // disables this button.
       delButton.addActionListener( new ActionListener()
       {
          public void actionPerformed(ActionEvent ev)
          {
            VerifierESigDefinition newVESigDef=(VerifierESigDefinition)getValue();
            if(newVESigDef !=null)
            {
               if(checkDel())
               {
                 newVESigDef=newVESigDef.copy();
                 // 3 marks the definition as deleted
                 newVESigDef.setModificationFlag((short)3);
                 setValue(newVESigDef);
               }
            }
          }
       });

       buttonPanel.add(addButton,BorderLayout.WEST);
       buttonPanel.add(delButton,BorderLayout.EAST);
       panel = new JPanel();
       panel.setLayout( new BorderLayout());
       panel.add( label, BorderLayout.CENTER);
       panel.add( buttonPanel, BorderLayout.EAST);
       // No value is held yet, so the delete button starts disabled.
       checkDeletedButton();
    }

    /*==================================================================================*/
    /**
     * Set the font used by the editor
     *
     * @param f the new font
     */
    public void setFont( Font f)
    {
        addButton.setFont( f);
        delButton.setFont( f);
        buttonPanel.setFont( f);
        label.setFont( f);
        panel.setFont( f);
    }

    /*==================================================================================*/
    /**
     * checkDel   asks the user to confirm the delete
     */
    private boolean checkDel()
    {
      // The prompt is message "8112" from the "PlantOperationsErrorMessage" pack, with "second
      // signature" filled into its placeholder by MessageFormat. If the pack cannot be loaded or
      // lacks the message, the dialog shows a null message. OK returns 0, equal to YES_OPTION, so
      // only OK confirms.
      boolean retval=false;
      int returnVal=0;
      DsMessages msgs=null;
      try
      {
         msgs=(DsMessages)getServer().getMessagesManager().getObject("PlantOperationsErrorMessage");
      }
      catch(AlleviaException ex)
      {
        EventLog.logException(ex,this,"VerifierESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
      }

      Object[] args={"second signature"};
      String formatErrorMsg="";

      formatErrorMsg=msgs!=null ? msgs.getValue("8112") : null;
      if(formatErrorMsg!=null)
         formatErrorMsg=MessageFormat.format(formatErrorMsg,args);
      returnVal=JOptionPane.showConfirmDialog(panel,formatErrorMsg,"Confirm Delete",JOptionPane.OK_CANCEL_OPTION);
      if(returnVal==JOptionPane.YES_OPTION)
         retval=true;
      return retval;

    }
    /*==================================================================================*/
    /**
     * setValue
     * @param newValue the electronic signature definition
     */
    public void setValue( Object newValue)
    {
       // The value is stored first, because checkDeletedButton at the end reads it back through
       // getValue.
       super.setValue(newValue);
       hasVerifier=false;

       if(newValue!=null)
       {
          String msgText="";
          ESignatureDefinition esigDef = (ESignatureDefinition)newValue;
          if(esigDef != null)
          {
             // A definition flagged 3 leaves msgText empty, so a deleted signature shows a blank
             // label.
             if(esigDef.getModificationFlag()!=3)
             {
               // With a positive message pack and a non-empty reason ID, the text is looked up in
               // that pack, e.g. pack 5 and ID "120" shows message 120 of pack 5. It stays empty
               // if the pack is missing or the lookup fails. Otherwise the free-text reason is
               // shown.
               if(esigDef.getLocalMessagePack() > 0)
               {
                  if(esigDef.getReasonMessageID()!=null && !esigDef.getReasonMessageID().equals(""))
                  {
                     try
                     {
                       DsMessages msgs=(DsMessages)getServer().getMessagesManager().getObject(esigDef.getLocalMessagePack());
                       if(msgs!=null)
                          msgText=msgs.getValue(esigDef.getReasonMessageID()+"");
                     }
                     catch(AlleviaException e)
                     {
                        EventLog.logException(e,this,"VerifierESignaturePropertyEditor::setValue()");
                     }
                  }
                  else
                     msgText=esigDef.getReason();
               }
               else
                 msgText=esigDef.getReason();
             }
             // Counts as a verifier only when the definition has a positive key and is not marked
             // deleted.
             if(esigDef.getKey()>0 && esigDef.getModificationFlag()!=3)
                hasVerifier=true;
          }
          label.setText(msgText);
       }
       else
       {
           label.setText("");
       }
       checkDeletedButton();

    }

    private void checkDeletedButton()
    {
      ESignatureDefinition esigDef=(ESignatureDefinition)getValue();

      // The delete button is off when there is no value or it is already flagged 3, so deletion
      // cannot be applied twice.
      if(esigDef != null && esigDef.getModificationFlag()!=3)
      {
        delButton.setEnabled(true);
      }
      else
      {
        delButton.setEnabled(false);
      }
    }


    /*==================================================================================*/
    /**
     * actionPerformed
     *
     * @param event the event.
     *
     */
    public void actionPerformed( ActionEvent event)
    {
        Object source = event.getSource();
        VerifierESigDefinition esigds=null;

        // Restoring works on a copy: key 42 gives flag 2 and key 0 gives flag 0. If the dialog is
        // cancelled, the held value stays flagged 3.
        esigds=(VerifierESigDefinition)getValue();
        // a deleted definition is restored before editing
        if(esigds !=null && esigds.getModificationFlag()==3)
        {
           esigds=esigds.copy();
           if(esigds.getKey()>0)
              esigds.setModificationFlag((short)2);
           else
              esigds.setModificationFlag((short)0);
        }

        // Only the add button uses this listener; the delete button has its own.
        if( source instanceof JButton)
        {
            // With no value set the dialog starts with no definition. The dialog edits a copy, so
            // cancelling leaves the held definition untouched.
            if(esigds !=null)
               esigds=esigds.copy();


            // The dialog opens over the editor panel for the verifier type. On confirmation its
            // result goes through setValue, which refreshes the label, hasVerifier and the delete
            // button.
            DlgElectronicSignature dlg = new DlgElectronicSignature( panel,
                                   (ESignatureDefinition)esigds,
                                   VerifierESigDefinition.VERIFIERTYPE,
                                   getServer());
            if( dlg.showDialog())
            {
               setValue( dlg.getResult());
            }
            dlg.dispose();
        }
    }

    public void setBorderStyle( int style)
    {
        // Styles 0 to 3 pick a label border; any other value leaves the border as it is, but it is
        // still recorded below.
        switch (style)
        {
            case 0:
                this.label.setBorder(UIConstants.noneBorder);
                break;
            case 1:
                this.label.setBorder(UIConstants.singleBorder);
                break;
            case 2:
                this.label.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                this.label.setBorder(UIConstants.raised3dBorder);
                break;
        }
        borderStyle= style;

    }


}
