/*
 * A modal Swing dialog that edits one electronic-signature definition, either a performer or a
 * verifier, and hands it back to the caller. The constructor copies the definition's text and
 * checkbox values into the widgets. It then loads the message packs returned by a MessagesFilter
 * query into messageVector and builds the form, preselecting the comment format, comment pack,
 * message pack and message IDs. Combo indexes are tied to shared lists: the pack combos hold a
 * blank at index 0 followed by the messageList names, and the two message ID combos mirror
 * subMessageIDVector item for item. The caller runs showDialog, which blocks until OK or Cancel
 * hides the dialog and reports which one was used, and then getResult, which writes the widgets
 * back into the definition.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.compatibility.client.VerifierESigDefinition;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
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
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class DlgElectronicSignature extends JBaseDialog {
  //hold the comment format values as it will be changed deponding comment required or not
  private static final String COMMENT_LIST = "List";
  private static final String COMMENT_TEXT = "Text";
  /**
   * The index in this array is the stored comment format: 0 None, 1 Text, 2 List. The combo shows
   * all three when a comment is optional and drops None when one is required, which is why several
   * places shift the index by one.
   */
  private static final String COMMENT_FORMAT[] = {"None", COMMENT_TEXT, COMMENT_LIST};
  /**
   * Message packs from setMessageVector; stays null if the query throws. A pack combo index i
   * above 0 maps to element i - 1 here.
   */
  private List messageList;
  /**
   * Display names for both pack combos: a blank at index 0, then one name per messageList entry in
   * the same order.
   */
  private Vector messageVector = new Vector();
  /**
   * Dialog outcome: set true only by OK and false by Cancel or closeDialog, then read by
   * showDialog once the modal show returns.
   */
  boolean rc = false;
  private String eSigType;
  /**
   * Width of the rigid spacers between rows; at 0 the spacers only add vertical gaps of 11 pixels.
   */
  private int spacing = 0;
  /**
   * Which of the two definitions is set is chosen by eSigType. It is the same object the caller
   * passed in, so getObject edits that object in place.
   */
  private PerformerESigDefinition eSigPerformer;
  private VerifierESigDefinition eSigVerifier;
  private ESignatureDefinition eSignatureDefinition;
  private AccessPrivilege accessPrivilege;
  private ServerImpl serverImpl;

    JLabel lCommentFormat = new JLabel();
    JLabel lCommentRequired = new JLabel();
    JLabel lDescription = new JLabel();
    JLabel lLocalMessagePack = new JLabel();
    JLabel lDescriptionMessageID = new JLabel();
    JLabel lReason = new JLabel();
    JLabel lReasonMessageID = new JLabel();
    JLabel lSendEmail = new JLabel();
    JLabel lCommentPackKey = new JLabel();
    JLabel lTwoToken = new JLabel();
    JLabel lTimeInterval = new JLabel();
    JComboBox cmbLocalMessagePack = new JComboBox();
    JComboBox cmbDescriptionMessageID = new JComboBox();
    JComboBox cmbReasonMessageID = new JComboBox();
    JComboBox cmbCommentFormat = new JComboBox();
    JCheckBox ckbCommentRequired = new JCheckBox();
    JTextField edDescription = new JTextField();
    JTextField edReason = new JTextField();
    JCheckBox ckbSendEmail = new JCheckBox();
    JComboBox cmbCommentPackKey = new JComboBox();
    JCheckBox ckbTwoToken = new JCheckBox();
    JTextField edTimeInterval = new JTextField();

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

  JPanel pEdit = new JPanel();
  JPanel pEdit5 = new JPanel();
  /**
   * Message IDs of the currently loaded pack, sorted in place by setMessageIDVector.
   */
  private List reasonAndDecMessageList;
  /**
   * A blank at index 0 followed by the sorted message IDs of the current pack. Both ID combos hold
   * exactly these items, so a combo index reads straight from here with no offset.
   */
  private Vector subMessageIDVector = new Vector();
  /**
   * Uses the parent itself as owner when it is a Frame, otherwise its nearest Frame ancestor, and
   * always opens modal. Centring comes after the private constructor, which has already packed the
   * dialog to its final size.
   */
  DlgElectronicSignature(Component parent, ESignatureDefinition esDefinition, String esignatureType, ServerImpl serverImpl)
  {
     this((Frame)((parent instanceof Frame) ? parent
                                     : SwingUtilities.getAncestorOfClass(Frame.class, parent)),
                                     true, esDefinition, esignatureType, serverImpl);

     setLocationRelativeTo(parent);
  }

  private DlgElectronicSignature(Frame parent, boolean modal, ESignatureDefinition esDefinition, String esignatureType, ServerImpl serverImpl)
  {
  	   // The order matters. setObject fills the text fields and checkboxes. setMessageVector must
  	   // load the packs before initForm fills and preselects the combos. initForm attaches the
  	   // listeners only after that preselection, so the preselection runs no change handling.
  	   super(parent, modal);
       this.serverImpl = serverImpl;
       eSigType = esignatureType;
       eSignatureDefinition = esDefinition;
       setObject(esDefinition, esignatureType);
       setMessageVector();
       initForm();

        JComponent[] list1 = new JComponent[]
		{
		 	lCommentFormat, lCommentRequired, lLocalMessagePack, lDescription, lDescriptionMessageID,
		 	lReason, lReasonMessageID, lSendEmail, lCommentPackKey, lTwoToken, lTimeInterval

		};


		// Gives every label the width of the widest one so the input column lines up across all
		// rows.
		UIUtilities.setPreferredWidthToMaximumPreferredWidth(list1);
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(list1);

		// Set the desired size of the data entry components
		Dimension size = new Dimension(325, 20);
		list1 = new JComponent[] {
							 	cmbCommentFormat, ckbCommentRequired, cmbLocalMessagePack,
							 	edDescription, cmbDescriptionMessageID,
							 	edReason, cmbReasonMessageID, cmbCommentPackKey,
							 	ckbSendEmail, ckbTwoToken, edTimeInterval
							};
		setSize(list1, size);

        // pack runs after initForm's setSize(380, 430), so the final size comes from the
        // components' preferred sizes.
        pack();
    	setResizable(false);
  }

  /**
   * Blocks while the modal dialog is visible; close hides it, and rc then holds true for OK and
   * false for Cancel.
   */
  public boolean showDialog()
  {
    show();
    return rc;
  }

  private void close(boolean flag)
  {

    // rc must be set before hiding, because hiding releases the modal show inside showDialog,
    // which reads rc next.
    rc = flag;
    DlgESigDefinition_windowClosing( );
  }


 /*
***************************************************************************
*
* DlgESigDefinition:windowClosing
*
*/
  private void DlgESigDefinition_windowClosing()
  {

         setVisible(false );
  }

  /**
   * Index -1 leaves a combo with no selection. The pack and message ID combos are not touched
   * because they are still empty when setObject calls this.
   */
  private void clearFields()
  {
     cmbCommentFormat.setSelectedIndex(-1);
     ckbCommentRequired.setSelected(false);
     edDescription.setText(null);
     edReason.setText(null);
     ckbSendEmail.setSelected(false);
     cmbCommentPackKey.setSelectedIndex(-1);
     ckbTwoToken.setSelected(false);
     edTimeInterval.setText(null);
  }

  /**
   * The definition must be a PerformerESigDefinition for the performer type or a
   * VerifierESigDefinition for the verifier type, or the cast throws ClassCastException. A null
   * definition keeps the cleared fields. Only text and checkboxes are set here; combo selections
   * wait for initForm, after the packs are loaded.
   */
  private void setObject(ESignatureDefinition eSignature, String esignatureType)
  {
     clearFields();
     // Type strings are compared ignoring case; any other type leaves the fields cleared and
     // neither definition set.
     if (esignatureType.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE))
     {
        eSigPerformer = (PerformerESigDefinition)eSignature;
        if (eSigPerformer != null)
        {
           ckbCommentRequired.setSelected(eSigPerformer.isCommentRequired());
           edDescription.setText(eSigPerformer.getDescription());
           edReason.setText(eSigPerformer.getReason());
           ckbSendEmail.setSelected(eSigPerformer.isSendEmail());
           // The two-token flag applies only to performers; initForm shows its row only for
           // non-verifier types.
           ckbTwoToken.setSelected(eSigPerformer.isTwoTocken());
        }
     } else if (esignatureType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE))
     {
        eSigVerifier = (VerifierESigDefinition)eSignature;
        if (eSigVerifier != null)
        {
           ckbCommentRequired.setSelected(eSigVerifier.isCommentRequired());
           edDescription.setText(eSigVerifier.getDescription());
           edReason.setText(eSigVerifier.getReason());
           ckbSendEmail.setSelected(eSigVerifier.isSendEmail());
           // The interval is shown as plain text, so a stored -1 appears as "-1". On save,
           // checkNum turns it back into -1 because the minus sign fails its digit test.
           edTimeInterval.setText(eSigVerifier.getTimeInterval() + "");
        }
     }
     // The comment pack combo stays hidden until initForm or commentFormatAction finds the List
     // format selected.
     cmbCommentPackKey.setVisible(false);
  }

  /**
   * Writes the widget values into the performer or verifier definition and returns it, creating
   * one bound to serverImpl if the dialog was opened with null. An unknown type yields null.
   */
  private ESignatureDefinition getObject() {
     if (eSigType.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE)) {
        if (eSigPerformer == null)
           eSigPerformer = new PerformerESigDefinition(serverImpl);
        eSigPerformer.setCommentRequired(ckbCommentRequired.isSelected());

        //Its value can be none = 0, text = 1, list = 2

        if (ckbCommentRequired.isSelected())
           eSigPerformer.setCommentFormat(cmbCommentFormat.getSelectedIndex() + 1);
        else
           eSigPerformer.setCommentFormat(cmbCommentFormat.getSelectedIndex());

        // Example: with a comment required and List selected, the combo index 1 is stored as 2, so
        // the pack key is read from pack combo index k as messageList.get(k - 1). The blank at
        // index 0 saves key 0.
        if (eSigPerformer.getCommentFormat() == 2) {
           int selIndex = cmbCommentPackKey.getSelectedIndex();
           if (selIndex > 0) {
              DsMessages dsMessages = (DsMessages)messageList.get(selIndex - 1);
              eSigPerformer.setCommentPackKey(dsMessages.getKey());
           } else
              eSigPerformer.setCommentPackKey(0);
        } else
           eSigPerformer.setCommentPackKey(0);
        // With no pack chosen, the pack key is saved as 0 and both message IDs as empty strings.
        int selectedIndex = cmbLocalMessagePack.getSelectedIndex();
        if (selectedIndex > 0) {
           DsMessages dsMessages = (DsMessages)messageList.get(selectedIndex - 1);
           eSigPerformer.setLocalMessagePack(dsMessages.getKey());
           // The message ID combo indexes read subMessageIDVector directly, since its index 0 is
           // the same blank entry the combos show.
           int selecteIndexMessageID = cmbReasonMessageID.getSelectedIndex();
           if (selecteIndexMessageID > 0)
              eSigPerformer.setReasonMessageID(subMessageIDVector.get(selecteIndexMessageID).toString());
           else
              eSigPerformer.setReasonMessageID("");
           selecteIndexMessageID = cmbDescriptionMessageID.getSelectedIndex();
           if (selecteIndexMessageID > 0)
              eSigPerformer.setDescriptionMessageID(subMessageIDVector.get(selecteIndexMessageID).toString());
           else
              eSigPerformer.setDescriptionMessageID("");

        }
        else {
           eSigPerformer.setLocalMessagePack(0);
           eSigPerformer.setReasonMessageID("");
           eSigPerformer.setDescriptionMessageID("");
        }
        eSigPerformer.setReason(edReason.getText());
        eSigPerformer.setDescription(edDescription.getText());
        eSigPerformer.setSendEmail(ckbSendEmail.isSelected());
        eSigPerformer.setTwoTocken(ckbTwoToken.isSelected());
        return eSigPerformer;
     }
     else if (eSigType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
        // Follows the same index mapping as the performer branch, but saves the time interval
        // instead of the two-token flag.
        if (eSigVerifier == null)
           eSigVerifier = new VerifierESigDefinition(serverImpl);

        eSigVerifier.setCommentRequired(ckbCommentRequired.isSelected());

        if (ckbCommentRequired.isSelected())
           eSigVerifier.setCommentFormat(cmbCommentFormat.getSelectedIndex() + 1);
        else
           eSigVerifier.setCommentFormat(cmbCommentFormat.getSelectedIndex());

        if (eSigVerifier.getCommentFormat() == 2)
        {
           int selIndex = cmbCommentPackKey.getSelectedIndex();
           if (selIndex > 0) {
              DsMessages dsMessages = (DsMessages)messageList.get(selIndex - 1);
              eSigVerifier.setCommentPackKey(dsMessages.getKey());
           }
           else
              eSigVerifier.setCommentPackKey(0);
        } else
           eSigVerifier.setCommentPackKey(0);
        int selectedIndex = cmbLocalMessagePack.getSelectedIndex();
        if (selectedIndex > 0)
        {
           DsMessages dsMessages = (DsMessages)messageList.get(selectedIndex - 1);
           eSigVerifier.setLocalMessagePack(dsMessages.getKey());
           int selecteIndexMessageID = cmbReasonMessageID.getSelectedIndex();
           if (selecteIndexMessageID > 0)
              eSigVerifier.setReasonMessageID(subMessageIDVector.get(selecteIndexMessageID).toString());
           else
              eSigVerifier.setReasonMessageID("");
           selecteIndexMessageID = cmbDescriptionMessageID.getSelectedIndex();
           if (selecteIndexMessageID > 0)
              eSigVerifier.setDescriptionMessageID(subMessageIDVector.get(selecteIndexMessageID).toString());
           else
              eSigVerifier.setDescriptionMessageID("");

        } else
        {
           eSigVerifier.setLocalMessagePack(0);
           eSigVerifier.setReasonMessageID("");
           eSigVerifier.setDescriptionMessageID("");
        }
        eSigVerifier.setDescription(edDescription.getText());
        eSigVerifier.setReason(edReason.getText());
        eSigVerifier.setSendEmail(ckbSendEmail.isSelected());
        // An empty, non-numeric or ten-plus-digit entry is saved as -1.
        int timeInterval = checkNum(edTimeInterval.getText());
        eSigVerifier.setTimeInterval(timeInterval);
        return eSigVerifier;
     } else
        return null;
  }

  /**
   * Sets the localized labels, then fills and preselects the combos from the definition, then
   * attaches the listeners. Finally it lays out the comment, reason-and-description and other
   * groups above the button row.
   */
  private void initForm()
  {
    lCommentFormat.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_FORMAT", UIConstants.Comment_Format) + ":");
    lCommentRequired.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_REQUIRED", UIConstants.Comment_Required) + ":");
    lLocalMessagePack.setText(I18NUtility.getUILabel(serverImpl, "MESSAGE", UIConstants.Message) + ":");
    lDescription.setText(I18NUtility.getUILabel(serverImpl, "ES_DESCRIPTION", UIConstants.Description) + ":");
    lDescriptionMessageID.setText(I18NUtility.getUILabel(serverImpl, "DESCRIPTION_MESSAGE_ID", UIConstants.Description_Message_ID) + ":");
    lReason.setText(I18NUtility.getUILabel(serverImpl, "ES_REASON", UIConstants.Reason) + ":");
    lReasonMessageID.setText(I18NUtility.getUILabel(serverImpl, "REASON_MESSAGE_ID", UIConstants.Reason_Message_ID) + ":");
    lSendEmail.setText(I18NUtility.getUILabel(serverImpl, "SEND_EMAIL", UIConstants.Send_Email) + ":");
    lCommentPackKey.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_MESSAGES", UIConstants.Comment_Messages) + ":");
    lTwoToken.setText(I18NUtility.getUILabel(serverImpl, "TWO_TOKEN", UIConstants.Two_Token) + ":");
    lTimeInterval.setText(I18NUtility.getUILabel(serverImpl, "TIME_INTERVAL", UIConstants.Time_Interval) + ":");
   

    // Defaults of 0 mean no selection, because each preselect below runs only when its index is
    // above 0.
    boolean commentRequired = false;
    int commentFormat = 0;
    int commentMessagePackKey = 0;
    int localMessagePackKey = 0;
    int descriptionMessageIDKey = 0;
    int reasonMessageIDKey = 0;
    int selectdCommentPackKey = 0;
    if (eSignatureDefinition != null)
    {
       commentRequired = eSignatureDefinition.isCommentRequired();
       commentFormat = eSignatureDefinition.getCommentFormat();
       // Combo index of the stored comment pack, or 0 when no loaded pack has that key.
       selectdCommentPackKey = getTopMessageKey(eSignatureDefinition.getCommentPackKey());
       // Message IDs are loaded only when a pack is stored, since the ID lookups and the ID combos
       // below read subMessageIDVector.
       if (eSignatureDefinition.getLocalMessagePack() > 0) {
          localMessagePackKey = getTopMessageKey(eSignatureDefinition.getLocalMessagePack());
          setMessageIDVector(eSignatureDefinition.getLocalMessagePack());
          // These are indexes into subMessageIDVector, whose blank sits at 0. An empty or unknown
          // ID gives 0.
          descriptionMessageIDKey = getTopMessageTextVector(eSignatureDefinition.getDescriptionMessageID(), subMessageIDVector);
          reasonMessageIDKey = getTopMessageTextVector(eSignatureDefinition.getReasonMessageID(), subMessageIDVector);
       }
    } else
    {

      // With no definition, subMessageIDVector is still empty, so both ID lookups give 0. The pack
      // lookups give 0 unless a loaded pack has key 0.
      selectdCommentPackKey = getTopMessageKey(0);
      localMessagePackKey = getTopMessageKey(0);
      descriptionMessageIDKey = getTopMessageTextVector("", subMessageIDVector);
      reasonMessageIDKey = getTopMessageTextVector("", subMessageIDVector);
    }
    
    // When the server returned no packs, both pack combos stay empty and so do the ID combos.
    if (messageVector.size() > 0)
    {

       for (int i = 0; i < messageVector.size(); i++)
       {
          cmbCommentPackKey.addItem(messageVector.get(i));
       }
       if (selectdCommentPackKey > 0)
          cmbCommentPackKey.setSelectedIndex(selectdCommentPackKey);

       for (int i = 0; i < messageVector.size(); i++)
       {
          cmbLocalMessagePack.addItem(messageVector.get(i));
       }
       if (localMessagePackKey > 0)
          cmbLocalMessagePack.setSelectedIndex(localMessagePackKey);
       // The ID combos are filled only when the stored pack was found among the loaded ones.
       // Otherwise they stay empty until the user picks a pack.
       if (localMessagePackKey > 0)
       {

          for (int i = 0; i < subMessageIDVector.size(); i++)
          {
             cmbDescriptionMessageID.addItem(subMessageIDVector.get(i));
             cmbReasonMessageID.addItem(subMessageIDVector.get(i));
          }

          if (descriptionMessageIDKey > 0)
             cmbDescriptionMessageID.setSelectedIndex(descriptionMessageIDKey);
          if (reasonMessageIDKey > 0)
             cmbReasonMessageID.setSelectedIndex(reasonMessageIDKey);
       }
    }

    pEdit5.setEnabled(false);
    // With a comment required, None is left out, so stored format f sits at index f - 1; otherwise
    // it sits at index f. Example: required with format 1 selects index 0, Text. Optional with
    // format 2 selects index 2, List, and shows the pack combo.
    if (commentRequired)
    {
       changeCommentFormat(1);
       if (commentFormat > 0)
       {
          cmbCommentFormat.setSelectedIndex(commentFormat - 1);
          if (commentFormat == 2)
             cmbCommentPackKey.setVisible(true);
       }
    }
    else
    {
       changeCommentFormat(0);
       if (commentFormat > 0)
       {
          cmbCommentFormat.setSelectedIndex(commentFormat);
          if (commentFormat == 2)
             cmbCommentPackKey.setVisible(true);
       }
    }
    // Listeners
    ckbCommentRequired.addActionListener(new ActionListener()
    {

              public void actionPerformed(ActionEvent e)

              {

                    commentRequiredAction();

              }

    });
    
    cmbCommentFormat.addActionListener(new ActionListener()
    {

              public void actionPerformed(ActionEvent e)

              {

                    commentFormatAction();

              }

    });
    
    cmbLocalMessagePack.addActionListener(new ActionListener()
    {

              public void actionPerformed(ActionEvent e)

              {

                    cmbLocalMessagePackAction();

              }

    });
    btnOK.setText(I18NUtility.getUILabel(serverImpl, "OK", UIConstants.okButtonText));
    btnOK.addActionListener(new ActionListener()
    {

              public void actionPerformed(ActionEvent e)

              {

                    btnOK_actionPerformed();

              }

    });
    btnCancel.setText(I18NUtility.getUILabel(serverImpl, "CANCEL", UIConstants.cancelButtonText));
    btnCancel.addActionListener(new ActionListener()
    {

              public void actionPerformed(ActionEvent e)

              {

                    close(false);

              }

    });
           //Format
  		   pEdit.setLayout(new javax.swing.BoxLayout(pEdit, javax.swing.BoxLayout.X_AXIS));
  		   // Each row is a horizontal box holding a label, an 8-pixel gap and its input,
  		   // left-aligned so the rows line up inside their vertical group.
  		   pEdit.add(lCommentFormat);
           pEdit.add(Box.createRigidArea(new Dimension(8, 0)));
           pEdit.add(cmbCommentFormat);
           pEdit.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pServiceTypeMsg = new JPanel();
           pServiceTypeMsg.setLayout(new javax.swing.BoxLayout(pServiceTypeMsg, javax.swing.BoxLayout.X_AXIS));

           pServiceTypeMsg.add(lCommentRequired);
           pServiceTypeMsg.add(Box.createRigidArea(new Dimension(8, 0)));
           pServiceTypeMsg.add(ckbCommentRequired);
           pServiceTypeMsg.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pDescription = new JPanel();
           pDescription.setLayout(new javax.swing.BoxLayout(pDescription, javax.swing.BoxLayout.X_AXIS));
           pDescription.add(lDescription);
           pDescription.add(Box.createRigidArea(new Dimension(8, 0)));
           pDescription.add(edDescription);
           pDescription.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pLocalMessagePack = new JPanel();
           pLocalMessagePack.setLayout(new javax.swing.BoxLayout(pLocalMessagePack, javax.swing.BoxLayout.X_AXIS));
           pLocalMessagePack.add(lLocalMessagePack);
           pLocalMessagePack.add(Box.createRigidArea(new Dimension(8, 0)));
           pLocalMessagePack.add(cmbLocalMessagePack);
           pLocalMessagePack.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pDescriptionMessageID = new JPanel();
           pDescriptionMessageID.setLayout(new javax.swing.BoxLayout(pDescriptionMessageID, javax.swing.BoxLayout.X_AXIS));
           pDescriptionMessageID.add(lDescriptionMessageID);
           pDescriptionMessageID.add(Box.createRigidArea(new Dimension(8, 0)));
           pDescriptionMessageID.add(cmbDescriptionMessageID);
           pDescriptionMessageID.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pReason = new JPanel();
           pReason.setLayout(new javax.swing.BoxLayout(pReason, javax.swing.BoxLayout.X_AXIS));
           pReason.add(lReason);
           pReason.add(Box.createRigidArea(new Dimension(8, 0)));
           pReason.add(edReason);
           pReason.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pReasonMessageID = new JPanel();
           pReasonMessageID.setLayout(new javax.swing.BoxLayout(pReasonMessageID, javax.swing.BoxLayout.X_AXIS));
           pReasonMessageID.add(lReasonMessageID);
           pReasonMessageID.add(Box.createRigidArea(new Dimension(8, 0)));
           pReasonMessageID.add(cmbReasonMessageID);
           pReasonMessageID.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pSendEmail = new JPanel();
           pSendEmail.setLayout(new javax.swing.BoxLayout(pSendEmail, javax.swing.BoxLayout.X_AXIS));
           pSendEmail.add(lSendEmail);
           pSendEmail.add(Box.createRigidArea(new Dimension(8, 0)));
           pSendEmail.add(ckbSendEmail);
           pSendEmail.setAlignmentX(Component.LEFT_ALIGNMENT);

           // Only the combo in this row is shown or hidden with the List format; its label stays
           // visible.
           pEdit5.setLayout(new javax.swing.BoxLayout(pEdit5, javax.swing.BoxLayout.X_AXIS));
           pEdit5.add(lCommentPackKey);
           pEdit5.add(Box.createRigidArea(new Dimension(8, 0)));
           pEdit5.add(cmbCommentPackKey);
           pEdit5.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pTwoToken = new JPanel();
           pTwoToken.setLayout(new javax.swing.BoxLayout(pTwoToken, javax.swing.BoxLayout.X_AXIS));
           pTwoToken.add(lTwoToken);
           pTwoToken.add(Box.createRigidArea(new Dimension(8, 0)));
           pTwoToken.add(ckbTwoToken);
           pTwoToken.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pTimeInterval = new JPanel();
           pTimeInterval.setLayout(new javax.swing.BoxLayout(pTimeInterval, javax.swing.BoxLayout.X_AXIS));
           pTimeInterval.add(lTimeInterval);
           pTimeInterval.add(Box.createRigidArea(new Dimension(8, 0)));
           pTimeInterval.add(edTimeInterval);
           pTimeInterval.setAlignmentX(Component.LEFT_ALIGNMENT);

           JPanel pMainForm = new JPanel();
           JPanel pCommentBox = new JPanel();
           JPanel pCommentGroup = new JPanel();
           JPanel pReasonDescBox = new JPanel();
           JPanel pReasonDescGroup = new JPanel();
           JPanel pImportanceBox = new JPanel();
           JPanel pOtherBox = new JPanel();

           TitledBorder tbCommentBox = new TitledBorder(I18NUtility.getUILabel(serverImpl,"COMMENT",UIConstants.Comment));
           TitledBorder tbReasonDescBox = new TitledBorder(I18NUtility.getUILabel(serverImpl,"REASON_AND_DESCRIPTION",UIConstants.Reason_and_Description));         
           TitledBorder tbOtherBox = new TitledBorder(I18NUtility.getUILabel(serverImpl,"OTHER",UIConstants.Other));
    
           //*** Comment field ***
           pCommentBox.setLayout(new BoxLayout(pCommentBox, BoxLayout.Y_AXIS));
           pCommentBox.add(pServiceTypeMsg);
           pCommentBox.add(Box.createRigidArea(new Dimension(spacing, 11)));
           pCommentBox.add(pEdit);
           pCommentBox.add(Box.createRigidArea(new Dimension(spacing, 11)));
           pCommentBox.add(pEdit5);
   		   //endComment
    
           pCommentGroup.setLayout(new javax.swing.BoxLayout(pCommentGroup, javax.swing.BoxLayout.X_AXIS));
           pCommentGroup.add(pCommentBox);
           pCommentGroup.setBorder(tbCommentBox);

           //** Reason and Description Box **
           pReasonDescBox.setLayout(new BoxLayout(pReasonDescBox,BoxLayout.Y_AXIS));

           pReasonDescBox.add(pLocalMessagePack);
           pReasonDescBox.add(Box.createRigidArea(new Dimension(spacing,11)));
           pReasonDescBox.add(pReason);
           pReasonDescBox.add(Box.createRigidArea(new Dimension(spacing,11)));
           pReasonDescBox.add(pReasonMessageID);
           pReasonDescBox.add(Box.createRigidArea(new Dimension(spacing,11)));
           pReasonDescBox.add(pDescription);
           pReasonDescBox.add(Box.createRigidArea(new Dimension(spacing,11)));
           pReasonDescBox.add(pDescriptionMessageID);
    
           pReasonDescGroup.setLayout(new javax.swing.BoxLayout(pReasonDescGroup, javax.swing.BoxLayout.X_AXIS));
           pReasonDescGroup.add(pReasonDescBox);
           pReasonDescGroup.setBorder(tbReasonDescBox);

           //** Other GroupBox **
           pImportanceBox.setLayout(new javax.swing.BoxLayout(pImportanceBox, javax.swing.BoxLayout.Y_AXIS));
           pImportanceBox.add(pSendEmail);
           // Verifiers get the time interval row and the second-signature title. Every other type
           // gets the two-token row and the performer title.
           if(eSigType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
              pImportanceBox.add(Box.createRigidArea(new Dimension(spacing, 11)));
              pImportanceBox.add(pTimeInterval);
              setTitle(I18NUtility.getUILabel(serverImpl,"SECOND_ELECTRONIC_SIGNATURE",UIConstants.Second_Electronic_Signature));
            } else {
               pImportanceBox.add(Box.createRigidArea(new Dimension(spacing, 11)));  
               pImportanceBox.add(pTwoToken);
               setTitle(I18NUtility.getUILabel(serverImpl,"PERFORMER_ELECTRONIC_SIGNATURE",UIConstants.Performer_Electronic_Signature));
           }
           
           pOtherBox.setLayout(new javax.swing.BoxLayout(pOtherBox, javax.swing.BoxLayout.X_AXIS));
           pOtherBox.add(pImportanceBox);
           pOtherBox.setBorder(tbOtherBox);
           
           //** Main box **
           pMainForm.setLayout(new BoxLayout(pMainForm,BoxLayout.Y_AXIS));

           pMainForm.add(pCommentGroup);
           pMainForm.add(Box.createRigidArea(new Dimension(spacing,11)));
           pMainForm.add(pReasonDescGroup);
           pMainForm.add(Box.createRigidArea(new Dimension(spacing,11)));
           pMainForm.add(pOtherBox);
           
           JPanel pButtons = new JPanel();
           pButtons.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 4, 0));
           pButtons.add(btnOK);
           pButtons.add(btnCancel);

           // The form sits at the north of a BorderLayout and the buttons at the south, with an
           // 11-pixel vertical gap between them.
           JPanel bp = new JPanel();
           bp.setLayout(new java.awt.BorderLayout(spacing, 11));
           bp.add(pMainForm, BorderLayout.NORTH);
           bp.add(pButtons, BorderLayout.SOUTH);
           bp.setBorder(UIConstants.dialogBorder);

           getContentPane().setLayout(new BorderLayout());
           getContentPane().add(bp, java.awt.BorderLayout.CENTER);
           // Pressing Enter in a field triggers OK through the root pane's default button.
           getRootPane().setDefaultButton(btnOK);


  // The dialog stays hidden until showDialog, and pack in the constructor replaces the size set
  // here.
  setVisible(false);
  setSize(380, 430);
  }

  private void btnOK_actionPerformed()
  {


      close(true);
  }


  /**
   * Calls getObject on every call, so it writes the current widget values into the definition
   * passed to the constructor and returns that same object, or a new one when none was passed.
   * This happens whether or not OK was pressed.
   */
  public ESignatureDefinition getResult()
  {
     return getObject();
  }

  // Returns the value as an int, or -1 if it is empty, not all digits or too long
  private static int checkNum(String aValue)
  {

    if(aValue == null || aValue.length() == 0 )
	   return -1;


    // Values with at most nine digits always fit in an int, since 999999999 is below
    // Integer.MAX_VALUE, so parseInt cannot overflow. For example, "30" gives 30 and "1234567890"
    // gives -1.
    if(!aValue.matches("^[0-9]*$"))
       return -1;
     else
       if (aValue.length() < 10)
          return (Integer.parseInt(aValue));
       else
          return -1;
   }


  /**
   * Rebuilds the format list with or without None and shifts the selection so the same format
   * stays chosen. Turning the requirement on with List at index 2 selects index 1, still List.
   * Turning it off with Text at index 0 selects index 1, still Text. If None was selected when
   * turning it on, no index is set.
   */
  private void commentRequiredAction() {
     int commentFormatIndex = cmbCommentFormat.getSelectedIndex();
     if (ckbCommentRequired.isSelected()) {
        changeCommentFormat(1);
        if (commentFormatIndex > 0)
           cmbCommentFormat.setSelectedIndex(commentFormatIndex - 1);
     }
     else {
       changeCommentFormat(0);
       if (commentFormatIndex >= 0)
         cmbCommentFormat.setSelectedIndex(commentFormatIndex + 1);
     }
  }


  /**
   * Shows the comment pack combo exactly when List is selected, whether or not a comment is
   * required. A null selection, as while the list is being rebuilt, leaves visibility unchanged.
   */
  private void commentFormatAction() {

    if (ckbCommentRequired.isSelected()) {
      if (cmbCommentFormat.getSelectedItem() != null) {
          if (DlgElectronicSignature.COMMENT_LIST.equals(cmbCommentFormat.getSelectedItem().toString()))
          cmbCommentPackKey.setVisible(true);
          else
          cmbCommentPackKey.setVisible(false);
      }
    }
    else {
      if (cmbCommentFormat.getSelectedItem() != null) {
            if (DlgElectronicSignature.COMMENT_LIST.equals(cmbCommentFormat.getSelectedItem().toString()))
            cmbCommentPackKey.setVisible(true);
            else
            cmbCommentPackKey.setVisible(false);
      }
    }
  }

  /**
   * Keeps the ID combos in step with the chosen pack. A real pack reloads subMessageIDVector and
   * refills both ID combos from it. The blank pack empties both combos and the vector, so
   * getObject never reads IDs from a stale pack. Earlier ID selections are discarded either way.
   */
  private void cmbLocalMessagePackAction()
  {
	   int selectedIndex = cmbLocalMessagePack.getSelectedIndex();
	   if (selectedIndex > 0)
	   {
		   DsMessages dsMessages = (DsMessages)messageList.get(selectedIndex - 1);
		   setMessageIDVector(dsMessages.getKey());
		   cmbReasonMessageID.removeAllItems();
		   cmbDescriptionMessageID.removeAllItems();
		   for (int i = 0; i < subMessageIDVector.size(); i++)
		   {
           cmbReasonMessageID.addItem(subMessageIDVector.get(i));
           cmbDescriptionMessageID.addItem(subMessageIDVector.get(i));
           }
		}
	   else
       {
       	   cmbReasonMessageID.removeAllItems();
       	   cmbDescriptionMessageID.removeAllItems();
       	   subMessageIDVector.removeAllElements();
       }
  }

  /**
   * Sets the same minimum, maximum and preferred size on every component, so layouts treat each
   * one as fixed.
   */
  private void setSize(JComponent[] comps, Dimension dim)
  {
    for (int i = 0; i < comps.length; i++)
	{
	   comps[i].setMaximumSize(dim);
	   comps[i].setMinimumSize(dim);
	   comps[i].setPreferredSize(dim);
	}

  }

  /**
   * Fetches the packs matching a MessagesFilter built for serverImpl. On AlleviaException the
   * error is logged, messageList stays null and messageVector stays empty. Otherwise messageVector
   * gets a blank followed by each pack's name; packs named A and B give ["", A, B].
   */
  private void setMessageVector() {
      try {
         MessagesFilter objectFilter = new MessagesFilter(serverImpl);
         messageList = serverImpl.getMessagesManager().getObjects(objectFilter);

      }
      catch (AlleviaException dx) {
        EventLog.logException(dx, this, "setMessageVector()");
      }
      if ((messageList != null) && (messageList.size() > 0))
      {
      messageVector.add(0, "");
      for (int i = 0; i < messageList.size(); i++) {
         DsMessages dsMessages = (DsMessages)messageList.get(i);
         messageVector.add(i + 1, dsMessages.getName());
      }
      }
   }

  /**
   * Refills the format combo from COMMENT_FORMAT starting at the given index: 0 lists None, Text,
   * List and 1 lists Text, List.
   */
  private void changeCommentFormat(int index) {
     cmbCommentFormat.removeAllItems();
     for (int i = index; i < DlgElectronicSignature.COMMENT_FORMAT.length; i++)
        cmbCommentFormat.addItem(DlgElectronicSignature.COMMENT_FORMAT[i]);
   }


   /**
    * Returns the pack combo index for a key: one more than its position in messageList, or 0 when
    * absent or when no packs are loaded. A key matching the third pack gives 3. With duplicate
    * keys, the last match wins.
    */
   private int getTopMessageKey(long messagesKey)
   {
       int index = 0;
       if (messageList != null && messageList.size() > 0)
       {
	   		for (int i = 0; i < messageList.size(); i++) {
    	  		DsMessages dsMessages = (DsMessages)messageList.get(i);
    	  		if (messagesKey == dsMessages.getKey())
    	  		   index = i+1;
    	  	}
       }
       return index;
   }

   /**
    * Always clears subMessageIDVector first, so a key of 0 or less, a missing pack, a pack without
    * IDs or a failed lookup leaves it empty. Otherwise the pack's message IDs are sorted, the
    * sorted order is written back into that same list, and the vector becomes a blank followed by
    * them; IDs B, A give ["", A, B].
    */
   private void setMessageIDVector(long messagesKey) {
      Object messageIDText = null;
      subMessageIDVector.removeAllElements();
      try {
         if (messagesKey > 0) {
			messageIDText = serverImpl.getMessagesManager().getObject(messagesKey);
			if (messageIDText != null)
			{
			   DsMessages dsMessages = (DsMessages)messageIDText;
               reasonAndDecMessageList = dsMessages.getMessageIDs();
               if (reasonAndDecMessageList != null && reasonAndDecMessageList.size() > 0)
               {
               	   Object[] objs = reasonAndDecMessageList.toArray();
               	   Arrays.sort(objs);
               	   for (int i = 0; i < objs.length; i++)
                       reasonAndDecMessageList.set(i, objs[i]);
               		
                   subMessageIDVector.add(0, "");
                   for (int i = 0; i < reasonAndDecMessageList.size(); i++)
                   {
                   	subMessageIDVector.add(i + 1, reasonAndDecMessageList.get(i));
                   }
               }
			}
      	 }
      }
      catch (AlleviaException dx) {
        EventLog.logException(dx, this, "setMessageIDVector()");
      }
   }

   /**
    * Returns the position of a message ID in the given vector. The vector already starts with the
    * blank, so no offset is added. Null and "" match the blank and give 0, an unknown ID also
    * gives 0, and with duplicates the last match wins.
    */
   private int getTopMessageTextVector(String messagesKey, Vector subMessageIDVector)
   {
       int index = 0;
       if (messagesKey == null)
          messagesKey = "";
       if (subMessageIDVector != null && subMessageIDVector.size() > 0)
       {
	   		for (int i = 0; i < subMessageIDVector.size(); i++) {
    	  		if (messagesKey.equals(subMessageIDVector.get(i).toString()))
    	  		   index = i;
    	  	}
       }
       return index;
   }

   /**
    * Closes with rc false, the same outcome as Cancel.
    */
   protected void closeDialog()
   {

	   	close(false);

   }
}
