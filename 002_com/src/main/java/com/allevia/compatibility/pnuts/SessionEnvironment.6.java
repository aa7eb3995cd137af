package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.VerifierESigDefinition;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import javax.servlet.http.HttpSessionBindingListener;
import pnuts.lang.Context;

/**
 * Session-scoped form environment; it builds the electronic signature dialog through the thin
 * components held in eSigThinClient.
 */
public class SessionEnvironment extends FormEnvironment implements 
						HttpSessionBindingListener,
						CurrentObjectListener,
						EvaluateScriptEventListener {

  /**
   * Applied to the dialog in createSigForm; it is read there but never assigned in this class.
   */
  private static Font arial;
  /**
   * Reused for every signature dialog this environment builds, so each call to createSigForm
   * resets text, size and position on the same component instances instead of creating new ones.
   */
  protected ESignatureThinComponent eSigThinClient;

  /**
   * Builds the electronic signature dialog. In "FIRST" mode the performer
   * enters credentials and comments; otherwise the entered values are shown
   * read-only together with the signature time.
   */
  protected Form createSigForm(AccessPrivilege pVilege, Context mEnv, String secMode) {
    PerformerESigDefinition pSig = pVilege.getPerformedBySignature();
    Panel panel1 = new Panel();
    Panel pPanel = new Panel();
    Panel vPanel = null;
    VerifierESigDefinition vSig = null;
    if (pVilege.getVerifiedBySignature() != null){
      vSig = pVilege.getVerifiedBySignature();
      vPanel = new Panel();
    }
    String privLabel = "";
    String descLabel = "";
    String reasonLabel = "";
    String uNameLabel = "";
    String pwdLabel = "";
    String commLabel = "";
    String sigLabel = "";
    String sigTitle = "";
    // If any lookup fails, the labels from that one onward keep their empty default, so the dialog
    // still builds, with some labels possibly blank.
    try {
      privLabel = server.getMessagesManager().getLocalizedUIMessage("PRIVILEGE");
      descLabel = server.getMessagesManager().getLocalizedUIMessage("DESCRIPTION");
      reasonLabel = server.getMessagesManager().getLocalizedUIMessage("REASON");
      uNameLabel = server.getMessagesManager().getLocalizedUIMessage("USERNAME");
      pwdLabel = server.getMessagesManager().getLocalizedUIMessage("PASSWORD");
      commLabel = server.getMessagesManager().getLocalizedUIMessage("COMMENT");
      sigLabel = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
      sigTitle = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
    } catch(AlleviaException dew){
      EventLog.logException(dew, this, "createSigForm(): SessionId: "+sessionIdStr);
    }
    Form dialog1 = new Form();
    dialog1.setFont(arial);
    // Each row sits nextEntry pixels below the previous one; with the default inset of 20 the rows
    // start at y = 20, 46, 72, 98 and so on.
    int inset = 20, nextEntry = 26;
    if (isMobile())
      inset = MOBILE_INSET;
    Dimension dim0 = null, dim1 = null, dim2 = null, dim3 = new Dimension(100, 21),
    dim4 = new Dimension(185, 21), dim5 = new Dimension(75, 25);
    if (vSig == null) {
      dim1 = new Dimension(350,260);
      dim2 = new Dimension(350,260);
      dim0 = new Dimension(350,260);
      dialog1.setPreferredSize(dim1);
      dialog1.setSize(dim1.width,dim1.height);
      dialog1.setName("eSigForm");
      panel1.setPreferredSize(dim2);
      panel1.setSize(dim2.width,dim2.height);
      pPanel.setPreferredSize(dim0);
      pPanel.setSize(dim0.width,dim0.height);
    } else {
      // With a verifier the dialog is two 349-pixel halves side by side: the performer panel at x
      // = 0 and the verifier panel at x = 349, in a 700-pixel outer panel.
      dim1 = new Dimension(699,259);
      dim2 = new Dimension(700,260);
      dim0 = new Dimension(349,258);
      dialog1.setPreferredSize(dim1);
      dialog1.setSize(dim1.width,dim1.height);
      dialog1.setName("eSigForm");
      panel1.setPreferredSize(dim2);
      panel1.setSize(dim2.width,dim2.height);
      pPanel.setPreferredSize(dim0);
      pPanel.setSize(dim0.width,dim0.height);
      vPanel.setName("verifierPanel");
      vPanel.setPreferredSize(dim0);
      vPanel.setSize(dim0.width,dim0.height);
      vPanel.setLocation(349,0);
    }
    dialog1.setText(sigTitle);
    panel1.setName("eSigPanel");
    pPanel.setName("performerPanel");
    String tempPrivName = "", tempPrivDesc = "";
    // A local message pack number above zero means the description and reason are looked up by
    // message ID, falling back to the literal text when the ID is null or empty; with no pack the
    // literal text is always used.
    if (pSig.getLocalMessagePack() > 0) {
      if (pSig.getDescriptionMessageID()!= null &&
      				!pSig.getDescriptionMessageID().equals(""))
        tempPrivDesc = getLocalMessage(pSig.getLocalMessagePack(),
        						pSig.getDescriptionMessageID());
      else
        tempPrivDesc = pSig.getDescription();
      if (pSig.getReasonMessageID()!= null &&
      				!pSig.getReasonMessageID().equals(""))
        tempPrivName = getLocalMessage(pSig.getLocalMessagePack(),
        						pSig.getReasonMessageID());
      else
        tempPrivName = pSig.getReason();
    } else {
      tempPrivDesc = pSig.getDescription();
      tempPrivName = pSig.getReason();
    }
    int xAx1 = inset, xAx2 = inset, yAx = inset;
    eSigThinClient.getLabelPrivilege().setText(privLabel+":");
    eSigThinClient.getLabelPrivilege().setName("Privilege");
    eSigThinClient.getLabelPrivilege().setPreferredSize(dim3);
    eSigThinClient.getLabelPrivilege().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelPrivilege().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelPrivilege());
    xAx2 += dim3.width;
    eSigThinClient.getLabelPrivilege2().setText(pVilege.getName());
    eSigThinClient.getLabelPrivilege2().setName("Privilege2");
    eSigThinClient.getLabelPrivilege2().setPreferredSize(dim4);
    eSigThinClient.getLabelPrivilege2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelPrivilege2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelPrivilege2());
    yAx += nextEntry;
    eSigThinClient.getLabelDescription().setText(descLabel+":");
    eSigThinClient.getLabelDescription().setName("Description");
    eSigThinClient.getLabelDescription().setPreferredSize(dim3);
    eSigThinClient.getLabelDescription().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelDescription().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelDescription());
    eSigThinClient.getLabelDescription2().setText(tempPrivDesc);
    eSigThinClient.getLabelDescription2().setName("Description2");
    eSigThinClient.getLabelDescription2().setPreferredSize(dim4);
    eSigThinClient.getLabelDescription2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelDescription2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelDescription2());
    yAx += nextEntry;
    eSigThinClient.getLabelReason().setText(reasonLabel+":");
    eSigThinClient.getLabelReason().setName("Reason");
    eSigThinClient.getLabelReason().setPreferredSize(dim3);
    eSigThinClient.getLabelReason().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelReason().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelReason());
    eSigThinClient.getLabelReason2().setText(tempPrivName);
    eSigThinClient.getLabelReason2().setName("Reason2");
    eSigThinClient.getLabelReason2().setPreferredSize(dim4);
    eSigThinClient.getLabelReason2().setSize(dim4.width,dim4.height);
    eSigThinClient.getLabelReason2().setLocation(xAx2,yAx);
    pPanel.add(eSigThinClient.getLabelReason2());
    yAx += nextEntry;
    eSigThinClient.getLabelUserName().setText(uNameLabel);
    eSigThinClient.getLabelUserName().setName("UserName");
    eSigThinClient.getLabelUserName().setPreferredSize(dim3);
    eSigThinClient.getLabelUserName().setSize(dim3.width,dim3.height);
    eSigThinClient.getLabelUserName().setLocation(xAx1,yAx);
    pPanel.add(eSigThinClient.getLabelUserName());
    // Any secMode other than exactly "FIRST" (case-sensitive) builds the read-only confirmation
    // view from values already typed into the shared components.
    if (secMode.equals("FIRST")) {
      // Two-token signatures need the signer to type a user name; otherwise the name is filled
      // with the current user and locked. If there is no current user, the field is set to null.
      if (pSig.isTwoTocken()) {
        eSigThinClient.getEditUserName().setText("");
      } else {
        User currentUser = getServer().getUserManager().getCurrentUser();
        eSigThinClient.getEditUserName().setText(currentUser != null ? currentUser.getName() : null);
        eSigThinClient.getEditUserName().setEnabled(false);
      }
      eSigThinClient.getEditUserName().setName("UserNameE");
      eSigThinClient.getEditUserName().setPreferredSize(dim4);
      eSigThinClient.getEditUserName().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditUserName().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getEditUserName());
    } else {
      // Read-only mode copies the name from the edit field filled in an earlier FIRST pass; this
      // only works because eSigThinClient is shared between passes.
      eSigThinClient.getLabelUserName2().setText(eSigThinClient.getEditUserName().getText());
      eSigThinClient.getLabelUserName2().setName("UserName2");
      eSigThinClient.getLabelUserName2().setPreferredSize(dim4);
      eSigThinClient.getLabelUserName2().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelUserName2().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getLabelUserName2());
    }
    if (secMode.equals("FIRST")) {
      yAx += nextEntry;
      eSigThinClient.getLabelPassword().setText(pwdLabel);
      eSigThinClient.getLabelPassword().setName("Password");
      eSigThinClient.getLabelPassword().setPreferredSize(dim3);
      eSigThinClient.getLabelPassword().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPassword().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelPassword());
      eSigThinClient.getEditPassword().setPasswordChar("*");
      eSigThinClient.getEditPassword().setName("PasswordE");
      eSigThinClient.getEditPassword().setPreferredSize(dim4);
      eSigThinClient.getEditPassword().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditPassword().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getEditPassword());
    }
    // Comment format 0 shows no comment row, 1 a free-text field and 2 a combo box filled from a
    // message pack; other values of 1 or more show only the label.
    if (pSig.getCommentFormat() >= 1) {
      yAx += nextEntry;
      eSigThinClient.getLabelComment().setText(commLabel+":");
      eSigThinClient.getLabelComment().setName("Comment");
      eSigThinClient.getLabelComment().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelComment().setPreferredSize(dim3);
      eSigThinClient.getLabelComment().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelComment());
      if (secMode.equals("FIRST")) {
        if (pSig.getCommentFormat()==1) {
          eSigThinClient.getTextCommentPerformer().setText("");
          eSigThinClient.getTextCommentPerformer().setName("textCommentPerformer");
          eSigThinClient.getTextCommentPerformer().setPreferredSize(dim4);
          eSigThinClient.getTextCommentPerformer().setSize(dim4.width,dim4.height);
          eSigThinClient.getTextCommentPerformer().setLocation(xAx2,yAx);
          pPanel.add(eSigThinClient.getTextCommentPerformer());
        }
        if (pSig.getCommentFormat()==2) {
          eSigThinClient.getCmbCommentPerformer().setPreferredSize(dim4);
          eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
          eSigThinClient.getCmbCommentPerformer().setSize(dim4.width,dim4.height);
          eSigThinClient.getCmbCommentPerformer().setLocation(xAx2,yAx);
          try {
            DsMessages d = (DsMessages) getServer().getMessagesManager().
            										getObject(pSig.getCommentPackKey());
            if (d != null){
              List keys = d.getMessageIDs();
              for (int j=0; j<keys.size(); j++) {
                // The items are appended to the list kept in eSigThinClient, which is not cleared
                // here, so building the dialog again in FIRST mode adds the pack's messages a
                // second time.
                eSigThinClient.getPerformerMessages().add(
                		d.getValue(keys.get(j).toString()));
              }
            }
          } catch (Exception ex) {
            EventLog.logException(ex, this, "createSigForm(): SessionId: "+sessionIdStr);
          }
          eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.
          		getPerformerMessages().toArray());
          pPanel.add(eSigThinClient.getCmbCommentPerformer());
        }
      } else {
        if (pSig.getCommentFormat()==1)
          eSigThinClient.getLabelComment2().setText(
          		eSigThinClient.getTextCommentPerformer().getText());
        // A null selection leaves Comment2 with any earlier text.
        if (pSig.getCommentFormat()==2 && eSigThinClient.getCmbCommentPerformer().
        		getSelectedItem() != null)
          eSigThinClient.getLabelComment2().setText(
          		eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
        eSigThinClient.getLabelComment2().setName("Comment2");
        eSigThinClient.getLabelComment2().setPreferredSize(dim4);
        eSigThinClient.getLabelComment2().setSize(dim4.width,dim4.height);
        eSigThinClient.getLabelComment2().setLocation(xAx2,yAx);
        pPanel.add(eSigThinClient.getLabelComment2());
      }
    } else
    if (secMode.equals("FIRST"))
      yAx += nextEntry;
    if (!secMode.equals("FIRST")) {
      yAx += nextEntry;
      eSigThinClient.getLabelSigned().setText(sigLabel+":");
      eSigThinClient.getLabelSigned().setName("Signed");
      eSigThinClient.getLabelSigned().setPreferredSize(dim3);
      eSigThinClient.getLabelSigned().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelSigned().setLocation(xAx1,yAx);
      pPanel.add(eSigThinClient.getLabelSigned());
      Time sTime = eSigThinClient.getSignatureTime();
      // With no recorded signature time, the current local time is shown.
      if (sTime == null)
        sTime = getlocalCalendar();
      eSigThinClient.getLabelSigned2().setText(sTime.toString());
      eSigThinClient.getLabelSigned2().setName("Signed2");
      eSigThinClient.getLabelSigned2().setPreferredSize(dim4);
      eSigThinClient.getLabelSigned2().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelSigned2().setLocation(xAx2,yAx);
      pPanel.add(eSigThinClient.getLabelSigned2());
      // In read-only mode there is no password row; this extra step makes up for the missing
      // comment row so the buttons stay level.
      if (pSig.getCommentFormat() < 1)
        yAx += nextEntry;
    }
    // The buttons sit two rows below the last field. For example, FIRST mode with a comment puts
    // them at 20 + 26*5 + 52 = 202.
    yAx += 2*nextEntry;
    eSigThinClient.getBtnOK().setText(UIConstants.okButtonText);
    eSigThinClient.getBtnOK().setName("OK");
    eSigThinClient.getBtnOK().setPreferredSize(dim5);
    eSigThinClient.getBtnOK().setSize(dim5.width,dim5.height);
    eSigThinClient.getBtnOK().setLocation(xAx2,yAx);
    // The numbers passed to closeDialog tell the outcome apart: 8 for performer OK, 9 for verifier
    // OK, and 2 for either Cancel.
    eSigThinClient.getBtnOK().setClickScript("closeDialog(8)");
    eSigThinClient.getBtnCancel().setText(UIConstants.cancelButtonText);
    eSigThinClient.getBtnCancel().setName("Cancel");
    eSigThinClient.getBtnCancel().setPreferredSize(dim5);
    eSigThinClient.getBtnCancel().setSize(dim5.width,dim5.height);
    // Cancel sits 80 pixels right of OK, which is 75 pixels wide, leaving a 5-pixel gap.
    eSigThinClient.getBtnCancel().setLocation(xAx2+80,yAx);
    eSigThinClient.getBtnCancel().setClickScript("closeDialog(2)");
    pPanel.add(eSigThinClient.getBtnOK());
    pPanel.add(eSigThinClient.getBtnCancel());
    if (vSig != null) {
      String tempVrfName = "", tempVrfDesc = "";
      if (vSig.getLocalMessagePack() > 0) {
        if (vSig.getDescriptionMessageID()!= null &&
        		!vSig.getDescriptionMessageID().equals(""))
          tempVrfDesc = getLocalMessage(vSig.getLocalMessagePack(),
          vSig.getDescriptionMessageID());
        else
          tempVrfDesc = vSig.getDescription();
        if (vSig.getReasonMessageID()!= null && !vSig.getReasonMessageID().equals(""))
          tempVrfName = getLocalMessage(vSig.getLocalMessagePack(),
          vSig.getReasonMessageID());
        else
          tempVrfName = vSig.getReason();
      } else {
        tempVrfDesc = vSig.getDescription();
        tempVrfName = vSig.getReason();
      }
      // The verifier panel has its own coordinates, so layout starts again from the inset.
      xAx1 = inset; xAx2 = inset; yAx = inset;
      eSigThinClient.getLabelPrivilegeV().setText(privLabel+":");
      eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
      eSigThinClient.getLabelPrivilegeV().setPreferredSize(dim3);
      eSigThinClient.getLabelPrivilegeV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPrivilegeV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelPrivilegeV());
      xAx2 += dim3.width;
      eSigThinClient.getLabelPrivilege2V().setText(pVilege.getName());
      eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
      // This value label uses dim3 (100 pixels wide) rather than dim4 as on the performer side.
      eSigThinClient.getLabelPrivilege2V().setPreferredSize(dim3);
      eSigThinClient.getLabelPrivilege2V().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPrivilege2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelPrivilege2V());
      yAx += nextEntry;
      eSigThinClient.getLabelDescriptionV().setText(descLabel+":");
      eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
      eSigThinClient.getLabelDescriptionV().setPreferredSize(dim3);
      eSigThinClient.getLabelDescriptionV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelDescriptionV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelDescriptionV());
      eSigThinClient.getLabelDescription2V().setText(tempVrfDesc);
      eSigThinClient.getLabelDescription2V().setName("Description2V");
      eSigThinClient.getLabelDescription2V().setPreferredSize(dim4);
      eSigThinClient.getLabelDescription2V().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelDescription2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelDescription2V());
      yAx += nextEntry;
      eSigThinClient.getLabelReasonV().setText(reasonLabel+":");
      eSigThinClient.getLabelReasonV().setName("ReasonV");
      eSigThinClient.getLabelReasonV().setPreferredSize(dim3);
      eSigThinClient.getLabelReasonV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelReasonV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelReasonV());
      eSigThinClient.getLabelReason2V().setText(tempVrfName);
      eSigThinClient.getLabelReason2V().setName("Reason2V");
      eSigThinClient.getLabelReason2V().setPreferredSize(dim4);
      eSigThinClient.getLabelReason2V().setSize(dim4.width,dim4.height);
      eSigThinClient.getLabelReason2V().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getLabelReason2V());
      yAx += nextEntry;
      eSigThinClient.getLabelUserNameV().setText(uNameLabel);
      eSigThinClient.getLabelUserNameV().setName("UserNameV");
      eSigThinClient.getLabelUserNameV().setPreferredSize(dim3);
      eSigThinClient.getLabelUserNameV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelUserNameV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelUserNameV());
      // The verifier always signs in with a typed name and password, whatever the performer's
      // two-token setting, and the verifier side has no read-only mode.
      eSigThinClient.getEditUserNameV().setText("");
      eSigThinClient.getEditUserNameV().setName("UserNameEV");
      eSigThinClient.getEditUserNameV().setPreferredSize(dim4);
      eSigThinClient.getEditUserNameV().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditUserNameV().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getEditUserNameV());
      yAx += nextEntry;
      eSigThinClient.getLabelPasswordV().setText(pwdLabel);
      eSigThinClient.getLabelPasswordV().setName("PasswordV");
      eSigThinClient.getLabelPasswordV().setPreferredSize(dim3);
      eSigThinClient.getLabelPasswordV().setSize(dim3.width,dim3.height);
      eSigThinClient.getLabelPasswordV().setLocation(xAx1,yAx);
      vPanel.add(eSigThinClient.getLabelPasswordV());
      eSigThinClient.getEditPasswordV().setPasswordChar("*");
      eSigThinClient.getEditPasswordV().setName("Password2V");
      eSigThinClient.getEditPasswordV().setPreferredSize(dim4);
      eSigThinClient.getEditPasswordV().setSize(dim4.width,dim4.height);
      eSigThinClient.getEditPasswordV().setLocation(xAx2,yAx);
      vPanel.add(eSigThinClient.getEditPasswordV());
      // Unlike the performer side, the verifier moves down a row here even when there is no
      // comment row, so both layouts end at the same height.
      yAx += nextEntry;
      if (vSig.getCommentFormat() >= 1) {
        eSigThinClient.getLabelCommentV().setText(commLabel+":");
        eSigThinClient.getLabelCommentV().setName("CommentV");
        eSigThinClient.getLabelCommentV().setPreferredSize(dim3);
        eSigThinClient.getLabelCommentV().setSize(dim3.width,dim3.height);
        eSigThinClient.getLabelCommentV().setLocation(xAx1,yAx);
        vPanel.add(eSigThinClient.getLabelCommentV());
        if (vSig.getCommentFormat()==1) {
          eSigThinClient.getTextCommentVerifier().setText("");
          eSigThinClient.getTextCommentVerifier().setName("textCommentVerifier");
          eSigThinClient.getTextCommentVerifier().setPreferredSize(dim4);
          eSigThinClient.getTextCommentVerifier().setSize(dim4.width,dim4.height);
          eSigThinClient.getTextCommentVerifier().setLocation(xAx2,yAx);
          vPanel.add(eSigThinClient.getTextCommentVerifier());
        }
        if(vSig.getCommentFormat()==2){
          eSigThinClient.getCmbCommentVerifier().setPreferredSize(dim4);
          eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
          eSigThinClient.getCmbCommentVerifier().setSize(dim4.width,dim4.height);
          eSigThinClient.getCmbCommentVerifier().setLocation(xAx2,yAx);
          try {
            DsMessages d = (DsMessages) getServer().getMessagesManager().
            											getObject(vSig.getCommentPackKey());
            if (d != null){
              List keys = d.getMessageIDs();
              for (int j=0; j<keys.size(); j++) {
                // The verifier list is also shared and not cleared here, so repeated builds add
                // the pack's messages again.
                eSigThinClient.getVerifierMessages().add(d.getValue( keys.get(j).toString() ));
                }
              }
            }catch (Exception ex)  {
            	EventLog.logException(ex, this, "createSigForm(): SessionId: "+sessionIdStr);
            }
          eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
          vPanel.add(eSigThinClient.getCmbCommentVerifier());
          }
        } // end of check for vSig.getCommentFormat() >= 1
      yAx += 2*nextEntry;
      eSigThinClient.getBtnOKV().setText(UIConstants.okButtonText);
      eSigThinClient.getBtnOKV().setName("OKV");
      eSigThinClient.getBtnOKV().setPreferredSize(dim5);
      eSigThinClient.getBtnOKV().setSize(dim5.width,dim5.height);
      eSigThinClient.getBtnOKV().setLocation(xAx2,yAx);
      eSigThinClient.getBtnOKV().setClickScript("closeDialog(9)");
      eSigThinClient.getBtnCancelV().setText(UIConstants.cancelButtonText);
      eSigThinClient.getBtnCancelV().setName("CancelV");
      eSigThinClient.getBtnCancelV().setPreferredSize(dim5);
      eSigThinClient.getBtnCancelV().setSize(dim5.width,dim5.height);
      eSigThinClient.getBtnCancelV().setLocation(xAx2+80,yAx);
      eSigThinClient.getBtnCancelV().setClickScript("closeDialog(2)");
      vPanel.add(eSigThinClient.getBtnOKV());
      vPanel.add(eSigThinClient.getBtnCancelV());
      } // end of check for vSig != null
    // The verifier panel is added only when a verifier signature is defined; vPanel is null
    // otherwise.
    panel1.add(pPanel);
    if (vSig != null)
      panel1.add(vPanel);
    dialog1.add(panel1);
    return dialog1;
    } // end of createSigForm routine
}
