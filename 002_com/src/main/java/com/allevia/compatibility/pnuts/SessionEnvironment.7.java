package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.PerformerESignature;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.VerifierESignature;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.TrxTicketUtils;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.servlet.http.HttpSessionBindingListener;
import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Session-scoped host for the two-stage e-signature dialog: a performer signs first and, when the
 * privilege defines a verifier signature, a second user verifies. The dialog state lives in
 * eSigThinClient and is replaced on every showSignatureDialog call.
 */
public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener {

    protected ESignatureThinComponent eSigThinClient;
    /**
     * Written by the timer thread in ReadOnlyTask and read by the dialog loop. It is not volatile,
     * so the loop may read a stale value. It is cleared only after a timed-out verifier OK has
     * been reported.
     */
    protected boolean isTimeOut = false;
    /**
     * Loaded in showSignatureDialog. If that load fails it stays null, and every dsm.getValue call
     * in the dialog then throws, which the outer catch in startESigDialogWeb logs.
     */
    private DsMessages dsm = null;
    /**
     * Takes the signing time from the JVM default time zone and locale, not from the server. The
     * same value is passed to validation and stored on the signature.
     */
    private static Time getlocalCalendar() {
        Calendar ca = Calendar.getInstance();
        Time t = new Time(ca);
        return t;
    }
    // marks the verifier stage as timed out
    class ReadOnlyTask extends TimerTask
    {
        @Override
        public void run()
        {
            isTimeOut = true;
        }
    }

    /**
     * Runs the dialog loop until a signature stage completes, the user cancels, or an unknown code
     * comes back. Codes from showAsDialog: 8 is performer OK, 9 is verifier OK, 2 is cancel, 10 is
     * back. On success the result is a Vector holding the performer at index 0 and, when present,
     * the verifier at index 1. Any exception is logged and the partial response is returned, not
     * rethrown.
     */
    protected Response startESigDialogWeb(Form form, AccessPrivilege precondition, Context context) {
        Response response = new Response();
        Object senderForm = null;
        // The result list doubles as stage tracking: it is empty until the performer has signed.
        // The cancel branch relies on that to report which stage was abandoned.
        Vector errorV=new Vector(2);

        // These flags record which message form replaced the signature form, so that "Back" (code
        // 10) knows what to restore. At most one of them is expected to be set at a time.
        boolean bEsigDialog = true;
        boolean bShowHelperMsgForm = false;
        boolean bPerformerIsVerifier = false;
        boolean	bVerifierHasNoPass = false;
        boolean bDuplicateDialog = false;
        String  verifierName = "";
        String  performerName = "";
        Form preForm = null;

        VerifierESignature verifier = new VerifierESignature();
        PerformerESignature performer = new PerformerESignature();

        try {
            while(bEsigDialog) {
                int iRet = showAsDialog(form);
                if (iRet == 8) {					// Performer click Ok
                    Object objSig = null;
		            String strComment = "";

		            // get comment
                    if(precondition.getPerformedBySignature().getCommentFormat() == 1) {
                        strComment = eSigThinClient.getTextCommentPerformer().getText().trim();
                    } else if(precondition.getPerformedBySignature().getCommentFormat() == 2) {
                        if(eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null)
                            strComment = eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString();
                    }

                    if(checkUser(eSigThinClient.getEditUserName().getText())) {		// user exist
                        if(checkComment(precondition.getPerformedBySignature().isCommentRequired(), strComment)) {	// required comment
                            Time time = getlocalCalendar();
                            Response validateResponse = (Response) validatePerformer(eSigThinClient.getEditUserName().getText(),
                                                            	eSigThinClient.getEditPassword().getText(),
                                                            	strComment,
                                                            	eSigThinClient.getLabelReason2().getText(),
                                                            	precondition,
                                                            	(Context)context,
                                                            	time);
                            if(validateResponse.isError()) {			// validate Performer error
                                checkAndDisplayResponse("validate Performer", null, validateResponse);
                            } else {							// validate Performer success
                                performerName = eSigThinClient.getEditUserName().getText();
                                performer.setUser(getSignedUser(performerName));
                                performer.setReason(precondition.getPerformedBySignature().getReason());
                                performer.setDescription(precondition.getPerformedBySignature().getDescription());
                                performer.setComment(strComment);
                                performer.setDate(time);
                                performer.setTrxKey( eSigThinClient.getTrxKey());

                                // Index 0 must hold the performer before the verifier insert at
                                // index 1. Inserting at 1 into an empty Vector would throw.
                                errorV.add(0, performer);
                                response.setResult(errorV);

		                        // send e-mail
		                        if(precondition.getPerformedBySignature().isSendEmail()) {
		                        	String fromAddress = "";
									String toAddress = "";
		                            String args[] = { "Performer", eSigThinClient.getEditUserName().getText()};

	                            	try {
		                          		fromAddress = (String)getProperty ("_EMAIL_FROM_ADDRESS_");
		                          		// The notification for the performer goes to the current
		                          		// session user's address, not to the signer's address. The
		                          		// verifier branch below looks up the signer instead.
		                          		toAddress = server.getUserManager().getCurrentUser().getEmail();
		                        	} catch (Exception e) {
		                            	EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
		                        	}
		                        	if( ( toAddress != null) && !toAddress.equals("") ) {
										String asSubject = "";

										// temp stays null when message 8034 is missing, and the
										// mail is then sent with a null body.
										String temp = dsm.getValue("8034");
										if (temp != null)
		                            		temp = MessageFormat.format( temp, args );

										AccessPrivilege opPrivilege = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
			                            server.getUtilityManager().sendEmail(fromAddress, toAddress, null, null, "Notify for ESignature", temp, false, null, opPrivilege);
									}
                                }

                                // set 2 stage signature
                                if(precondition.getVerifiedBySignature() != null) {
                                    objSig = null;
                                    // After a successful performer step, the form is rebuilt for
                                    // the verifier stage. Only the verifier controls and no main
                                    // buttons are left active, so the next OK can only be code 9.
                                    form = createSigForm(precondition, (Context)context, "");

                                    eSigThinClient.getBtnOK().setEnabled(false);
                                    eSigThinClient.getBtnCancel().setEnabled(false);
                                    setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, true);
                                    // A time interval of -1 means no limit. Otherwise it is in
                                    // seconds: for example, 120 schedules the timeout after 120000
                                    // ms. A new Timer thread is created for each verification, and
                                    // it is never cancelled.
                                    if(precondition.getVerifiedBySignature().getTimeInterval() != -1)
                                        new Timer().schedule(new ReadOnlyTask(),precondition.getVerifiedBySignature().getTimeInterval()*1000);
                                } else {									// stop esig dialog
                                    bEsigDialog = false;
                                }
                            }
                        } else {		// comment is requierd, but not.
                    		String errorMsg = dsm.getValue("8118");
                        	String args[] = { "performer" };
                        	if( errorMsg != null )
                            	errorMsg = MessageFormat.format( errorMsg, args );

                            objSig = null;
                            // The current form is saved before the message form replaces it, so
                            // that "Back" can return to it.
                            preForm = form;
                            objSig = null;
                            form = createSigMsgForm(errorMsg);
                            bDuplicateDialog = true;
                        }
                    } else {		// user not exist
                        String errorMsg = dsm.getValue("0275");

                        objSig = null;
                        preForm = form;
                        objSig = null;
                        form = createSigMsgForm(errorMsg);
                        bShowHelperMsgForm = true;
                    }
                } else if(iRet == 2) {			// Cancel
                    String errorMsg = dsm.getValue("8120");
                    String[] args = { "canceled", "" };
                    // For an empty list the args are {"canceled","performer"}; after the performer
                    // has signed they are {"canceled","second"}. The formatted errorMsg is not
                    // used; the error carries code 8120 and the args.
                    if(errorV.isEmpty())
                        args[1] = "performer";
                    else
                        args[1] = "second";

                    if(errorMsg != null) {
                        errorMsg = MessageFormat.format(errorMsg, args);
                    }

                    Object objSig = null;
                    response.addError(new com.allevia.compatibility.client.Error("8120", args, server));

                    bEsigDialog = false;
                } else if(iRet == 9) {  		// verifier click Ok
                    // A timed-out verifier attempt shows a message, but preForm is not set. A
                    // following "Back" therefore falls through to the final else and ends the
                    // dialog.
                    if(isTimeOut) {							// time out
                        Object objSig = null;
                        form = createSigMsgForm(dsm.getValue("0124"));
                        isTimeOut = false;
                    } else {								// not time out
                        Object objSig = null;
                        String currentUserName = server.getUserManager().getCurrentUser().getName();
                        verifierName = eSigThinClient.getEditUserNameV().getText();

                        // The verifier must differ from both the logged-in session user and the
                        // performer. Names are compared case-sensitively.
                        if((currentUserName!=null && currentUserName.equals(verifierName))
                                || (performerName != null && performerName.equals(verifierName))) {	// performer = verifier
                            bPerformerIsVerifier = true;
                            String errMsg = dsm.getValue("8035");
							objSig = null;
                            preForm = form;
                            objSig = null;
                            form = createSigMsgForm(errMsg);
                        } else {															// performer <> verifier
                            String strComment = "";

                            // get comment
                            if(precondition.getVerifiedBySignature().getCommentFormat() == 1) {
                                strComment = eSigThinClient.getTextCommentVerifier().getText().trim();
                            } else if(precondition.getVerifiedBySignature().getCommentFormat() == 2) {
                                if(eSigThinClient.getCmbCommentVerifier().getSelectedItem() != null)
                                    strComment = eSigThinClient.getCmbCommentVerifier().getSelectedItem().toString();
                            }

                            if(checkUser(eSigThinClient.getEditUserNameV().getText())) { 	// user exist
                                // checkPasswordExpiration returns true when the password is still
                                // valid, despite its name.
                                if(checkPasswordExpiration(eSigThinClient.getEditUserNameV().getText())) {	// password not expired
                                    if(checkComment(precondition.getVerifiedBySignature().isCommentRequired(), strComment)) {  // comment is required and selected or typed.
                                        Time time = getlocalCalendar();
                                        Response validateResponse = (Response) validateVerifier(eSigThinClient.getEditUserNameV().getText(),
                                                                           eSigThinClient.getEditPasswordV().getText().toString(),
                                                                           strComment,
                                                                           eSigThinClient.getLabelReason2V().getText(),
                                                                           precondition,
                                                                           (Context)context,
                                                                           time);
                                        if(validateResponse.isError()) { 						// validateVerifier error
                                            checkAndDisplayResponse("validate Verifier", null, validateResponse);
                                        } else {										// validateVerifier success
                                            verifier.setUser(getSignedUser(eSigThinClient.getEditUserNameV().getText()));
                                            verifier.setReason(precondition.getVerifiedBySignature().getReason());
                                            verifier.setDescription(precondition.getVerifiedBySignature().getDescription());
                                            verifier.setComment(strComment);
                                            verifier.setDate(time);
                                            verifier.setTrxKey(eSigThinClient.getTrxKey());
                                            // The performer must already sit at index 0. This
                                            // branch is reached only after the performer step
                                            // succeeded.
                                            errorV.add(1, verifier);

                                            response.setResult(errorV);

		                                    // send e-mail
		                                    if(precondition.getVerifiedBySignature().isSendEmail()) {
		                                    	String fromAddress = "";
									            String toAddress = "";
									            String asSubject = "";
									            String asText = "";

		                            			String args[] = { "Verifier", eSigThinClient.getEditUserNameV().getText()};
		                            			String temp2 = dsm.getValue("8034");
                                                if (temp2 != null)
		                            				temp2 = MessageFormat.format( temp2, args );
		                           				asText = temp2;

                                            	try {
		                                  			fromAddress = (String)getProperty ("_EMAIL_FROM_ADDRESS_");
		                                        	toAddress = ((User)server.getUserManager().getObject(eSigThinClient.getEditUserNameV().getText())).getEmail();
		                                		} catch (Exception e) {
		                                    		EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
		                                		}

                                                if( ( toAddress != null) && !toAddress.equals("") ) {
													AccessPrivilege opPrivilege = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
						                            server.getUtilityManager().sendEmail(fromAddress, toAddress, null, null, "Notify for ESignature", asText, false, null, opPrivilege);
												}
                                            }
                                            bEsigDialog = false;
                                        }
                                    } else { 	// is required but not be selected or typed.
                                        String errorMsg = dsm.getValue("8118");
                                        String args[] = { "verifier" };
                                        if( errorMsg != null )
                                            errorMsg = MessageFormat.format( errorMsg, args );

                                        objSig = null;
                                        preForm = form;
                                        objSig = null;
                                        form = createSigMsgForm(errorMsg);
                                        bDuplicateDialog = true;
                                    }
                                } else { // password Expired
                                    String errMsg = dsm.getValue("0262");

                                    objSig = null;
                                    preForm = form;
                                    objSig = null;
                                    form = createSigMsgForm(errMsg);
                                    bVerifierHasNoPass = true;
                                }
                            } else {
                                String errMsg = dsm.getValue("0275");

                                objSig = null;
                                preForm = form;
                                objSig = null;
                                form = createSigMsgForm(errMsg);
                                bShowHelperMsgForm = true;
                            }
                        }
                    }
                } else if(iRet == 10) {			// Back
                    // Restores the form saved in preForm, following the flag that was set when the
                    // message form was shown. When the performer was also the verifier, the
                    // entered name is kept and the password is cleared.
                    if(bPerformerIsVerifier) {
                        eSigThinClient.getEditUserNameV().setText(verifierName);
                        eSigThinClient.getEditPasswordV().setText("");

                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bPerformerIsVerifier = false;
                    } else if(bShowHelperMsgForm) {
                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bShowHelperMsgForm = false;
                    } else if(bVerifierHasNoPass) {
                        // For an expired verifier password, both name and password are cleared so
                        // that a different verifier is entered.
                        eSigThinClient.getEditUserNameV().setText("");
                        eSigThinClient.getEditPasswordV().setText("");

                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bVerifierHasNoPass = false;
                    } else if(bDuplicateDialog) {
                        Object objSig = null;
                        form = preForm;
                        preForm = null;
                        bDuplicateDialog = false;
                    } else {
                        // "Back" with no pending message form closes the dialog.
                        bEsigDialog = false;
                    }
                } else {
                	bEsigDialog = false;
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "+sessionIdStr);
        }

        return response;
    }

    /**
     * Enables or disables every control of one signature stage. Type names other than
     * PERFORMERTYPE or VERIFIERTYPE are ignored. A null typeName throws.
     */
    protected void setESigChildrenEnabled(String typeName, boolean enabled) {
        if(typeName.equals(ESignatureDefinition.PERFORMERTYPE)) {
            eSigThinClient.getLabelPrivilege().setEnabled(enabled);
            eSigThinClient.getLabelPrivilege2().setEnabled(enabled);
            eSigThinClient.getLabelReason().setEnabled(enabled);
            eSigThinClient.getLabelReason2().setEnabled(enabled);
            eSigThinClient.getLabelDescription().setEnabled(enabled);
            eSigThinClient.getLabelDescription2().setEnabled(enabled);
            eSigThinClient.getLabelUserName().setEnabled(enabled);
            eSigThinClient.getEditUserName().setEnabled(enabled);
            eSigThinClient.getLabelUserName2().setEnabled(enabled);
            eSigThinClient.getLabelPassword().setEnabled(enabled);
            eSigThinClient.getEditPassword().setEnabled(enabled);
            eSigThinClient.getLabelComment().setEnabled(enabled);
            eSigThinClient.getLabelComment2().setEnabled(enabled);
            eSigThinClient.getTextCommentPerformer().setEnabled(enabled);
            eSigThinClient.getCmbCommentPerformer().setEnabled(enabled);
            eSigThinClient.getLabelSigned().setEnabled(enabled);
            eSigThinClient.getLabelSigned2().setEnabled(enabled);
            eSigThinClient.getBtnOK().setEnabled(enabled);
            eSigThinClient.getBtnCancel().setEnabled(enabled);
        } else if(typeName.equals(ESignatureDefinition.VERIFIERTYPE)) {
            eSigThinClient.getLabelPrivilegeV().setEnabled(enabled);
            eSigThinClient.getLabelPrivilege2V().setEnabled(enabled);
            eSigThinClient.getLabelReasonV().setEnabled(enabled);
            eSigThinClient.getLabelReason2V().setEnabled(enabled);
            eSigThinClient.getLabelDescriptionV().setEnabled(enabled);
            eSigThinClient.getLabelDescription2V().setEnabled(enabled);
            eSigThinClient.getLabelUserNameV().setEnabled(enabled);
            eSigThinClient.getEditUserNameV().setEnabled(enabled);
            eSigThinClient.getLabelUserName2V().setEnabled(enabled);
            eSigThinClient.getLabelPasswordV().setEnabled(enabled);
            eSigThinClient.getEditPasswordV().setEnabled(enabled);
            eSigThinClient.getLabelCommentV().setEnabled(enabled);
            eSigThinClient.getLabelComment2V().setEnabled(enabled);
            eSigThinClient.getTextCommentVerifier().setEnabled(enabled);
            eSigThinClient.getCmbCommentVerifier().setEnabled(enabled);
            eSigThinClient.getLabelSignedV().setEnabled(enabled);
            eSigThinClient.getLabelSigned2V().setEnabled(enabled);
            eSigThinClient.getBtnOKV().setEnabled(enabled);
            eSigThinClient.getBtnCancelV().setEnabled(enabled);
        }
    }

    /**
     * Authenticates the performer on the server. On success it stores the ticket as the
     * transaction signature and updates the trx key. A AlleviaException becomes an error
     * Response; any other failure is rethrown as a PnutsException. The comment and time are not
     * used for the time value here.
     */
    protected Object validatePerformer(String strUserName, String strPassword, String strComment, String strReason, AccessPrivilege precondition, Context context, Time time) {
        Response response = new Response();
        try {
            AccessPrivilege systemPrivilege = server.getUserManager().getAuthenticationPrivilege();
            DUserTicket token = server.getUserManager().authPerformerEsignature(strUserName, strPassword, strReason, precondition, null, strComment, systemPrivilege);
            if (token != null) {
                server.getTrxInfo().setSignature(token);
                if (token.getTrxTicket() != null )  {
                    eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(token.getTrxTicket()));
                }
            }
        } catch (AlleviaException e) {
            response = e.getResponse();
        } catch (Exception e) {
            throw new PnutsException(e, (Context)context);
        }
        return response;
    }

    /**
     * The same pattern as validatePerformer, but it records the approving user together with that
     * user's approver role. If the user lookup returns null while a token exists, a
     * NullPointerException is rethrown as a PnutsException.
     */
    protected Object validateVerifier(String strUserName, String strPassword, String strComment, String strReason, AccessPrivilege precondition, Context context, Time time) {
        Response response = new Response();
        try {
            com.allevia.compatibility.client.AccessPrivilege systemPrivilege = server.getUserManager().getAuthenticationPrivilege();
            DUserTicket token = server.getUserManager().authVerifierEsignature(strUserName, strPassword, strReason, precondition,null, strComment,systemPrivilege);
            User approvingUser = (User) server.getUserManager().getObject(strUserName);
            if (token != null) {
                server.getTrxInfo().setApprovingUser(token,approvingUser.getApproverRole());
                if ( token.getTrxTicket() != null )  {
                    eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(token.getTrxTicket()));
                }
            }
        } catch (AlleviaException e) {
            response = e.getResponse();
        } catch (Exception e) {
            throw new PnutsException(e, (Context)context);
        }
        return response;
    }

    /**
     * Returns "" when no message set exists for the locale, and null when the set lacks the key.
     */
    private String getLocalMessage(long locale, String error) {
        String ret = "";
        try {
            DsMessages msg = (DsMessages)server.getMessagesManager().getObject(locale);
            if (msg != null) {
                ret = msg.getValue(error+"");
            }
	    } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkPasswordExpiration(): SessionId: "+sessionIdStr);
        }

        return ret;
    }

    /**
     * Queries the database directly, not a cache. A lookup error is logged and treated as "user
     * does not exist".
     */
    private boolean checkUser(String strUserName) {
        boolean bUserExist = false;

        try {
            com.allevia.compatibility.client.User user = null;
            user = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
            if( user != null ) {
                bUserExist = true;
            } else {
                bUserExist = false;
            }
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkUser(): SessionId: "+sessionIdStr);
        }

        return bUserExist;
    }

    // true while the password has not expired
    private boolean checkPasswordExpiration(String strUserName) {
        boolean bPassExpired = false;

        try {
            com.allevia.compatibility.client.User user = null;
            user = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
            Calendar now = Calendar.getInstance();
            Time expiration = user.getPasswordExpiration();
            if(expiration != null) {
                if(expiration.getCalendar().before(now))
                    bPassExpired = false;
                else
                    bPassExpired = true;
            } else
                bPassExpired = true;
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "checkPasswordExpiration(): SessionId: "+sessionIdStr);
        }

        return bPassExpired;
    }

    /**
     * Only the empty string fails; whitespace-only text from the combo passes. Text field input is
     * trimmed before it gets here.
     */
    private boolean checkComment(boolean isRequired,String strComment) {
        boolean isValid = true;
        if(isRequired) {
            if(strComment == null || strComment.equals(""))
                isValid = false;
        }
        return isValid;
    }

    /**
     * Returns null if the lookup fails; the signature is then stored without a user.
     */
    private User getSignedUser(String strUserName) {
        User sigUser = null;

        try {
            sigUser = (com.allevia.compatibility.client.User)
                server.getUserManager().getObjectFromDB(strUserName);
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getSigerUser(): SessionId: "+sessionIdStr);
        }

        return sigUser;
    }

    /**
     * Returns null when the privilege needs no performer signature. Each call starts with a fresh
     * thin component and reloads the messages. The verifier controls start disabled, so only the
     * performer stage can be used at first.
     */
    public Response showSignatureDialog(AccessPrivilege precondition, Context context) {
        Response response = null;
        try {
            if( precondition.getPerformedBySignature() != null ) {
                if(eSigThinClient!=null){
                    eSigThinClient=null;
                }
                eSigThinClient = new ESignatureThinComponent();

                try {
                    dsm = (DsMessages)server.getMessagesManager().getObject("PlantOperationsErrorMessage");
                } catch (AlleviaException e) {
                    EventLog.logException(e, this, "showSignatureDialog::SessionId: "+sessionIdStr);
                }

                Form form = createSigForm(precondition, (Context) context, "FIRST");
                setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);
                response = startESigDialogWeb(form, precondition, context);
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "showSignatureDialog(): SessionId: "+sessionIdStr);
            throw new PnutsException(e, (Context)context);
        }
        return response;
    }
}
