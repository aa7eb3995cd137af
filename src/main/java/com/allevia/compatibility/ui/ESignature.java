/*
 * Builds a Swing panel that collects an electronic signature for an access privilege. A performer
 * signs first; when the privilege also defines a verified-by signature, a second person signs in a
 * verifier panel that is enabled only after the performer succeeds. Each OK handler checks that
 * the user exists, checks the comment rule (and, for the verifier, password expiry), then
 * authenticates through the server's user manager. On success the signature objects go into a
 * shared result vector inside signRS, while cancel, timeout and failures add Error entries to it.
 * close() passes signRS to the form environment or closes the parent dialog, and callers read it
 * through getResult().
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.compatibility.client.PerformerESignature;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.VerifierESigDefinition;
import com.allevia.compatibility.client.VerifierESignature;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.TrxTicketUtils;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.external.AuthenticationEvent;
import com.talvaria.external.AuthenticationEventListener;
import com.talvaria.external.CustomAuthentication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Extends JPanel so it can sit either in a dialog or below a form. When the privilege has no
 * performed-by signature, the constructor returns early and builds no layout.
 */
public class ESignature
  extends JPanel
{
	/**
	 * The combo box's default model holds this same Vector, so items that setMessageVector adds
	 * after cmbCommentPerformer is built still appear in it. The same applies to verifierComment
	 * and cmbCommentVerifier.
	 */
	private Vector performerComment = new Vector();
	private Vector verifierComment = new Vector();
	/**
	 * Message packs that supply the comment choices. They are loaded only when the definition's
	 * comment pack key is above zero.
	 */
	private DsMessages performerMessages = null;
	private DsMessages verifierMessages = null;
	/**
	 * The error-message pack used for every error dialog in this panel. It stays null if the
	 * lookup in the constructor throws.
	 */
	private DsMessages dsm = null;

	private FormEnvironment eSigEenvironment;
	private PerformerESigDefinition eSigPerformer; 
	private VerifierESigDefinition eSigVerifier;
	/**
	 * Created lazily, either in validateVerifier (to hold the transaction key) or in the verifier
	 * OK handler. Both paths fill the same object, so a key set during validation is kept on the
	 * stored signature.
	 */
	private VerifierESignature verifierSigned = null;         
  /**
   * Performer counterpart of verifierSigned, with the same lazy creation shared by
   * validatePerformer and the performer OK handler.
   */
  private PerformerESignature performerSigned = null;
	private AccessPrivilege accessPrivilege = null;
	private DlgESignature parentDialog= null; 
	private Context context = null;
	private ServerImpl server =null;
	
		
 	// whether second presense is needed
	private boolean isNeedVerifier = false;
	/**
	 * When true, the performer panel starts disabled and no authenticator is started until
	 * enableESig is called.
	 */
	private boolean isBelowForm = false;
    private boolean isTimeOut = false;  // set when the verifier time limit has passed
    /**
     * Comment formats: 1 shows a free-text field, 2 shows a combo of pack messages, and any other
     * value shows no comment input. verifierCommentFormatInt stays 0 when there is no verifier.
     */
    private int performerCommentFormatInt = 0;
    private int verifierCommentFormatInt  = 0;
    // integer to decide what type of comment display to show
    private static int CommentFormatOne = 1;
    private static int CommentFormatTwo = 2;
    

    // the String name of the access privilege 
    private String accessPrivilegeName = null;
    /**
     * Name of the logged-in user, read in initForm. The verifier is refused if it types this name.
     */
    private String mstrUserNamePD = "";
    
    /**
     * The single Response handed back by getResult and close. Successful signatures set its
     * result, while cancel and timeout add errors to it.
     */
    private Response signRS = new Response();
    private com.allevia.compatibility.client.Error error = null;
    /**
     * Index 0 holds the performer signature and index 1 holds the verifier signature.
     */
    private Vector resultVector = new Vector(2);
	
	/**
	 * Title for error dialogs. It is localized in initForm and stays empty if localization fails.
	 */
	private String exceptionMsg = "";
	/**
	 * Compared with ESIGPANEL to choose how close() finishes, and with ESIGDIALOG_CUD to choose
	 * how errors are shown and whether email is sent.
	 */
	private String parentType = "";
	
  //support biometric authentication
	private ExternalAuthentication extAuthenticator = null;
	/**
	 * The panel currently registered with extAuthenticator, kept so it can be unregistered when
	 * the authenticator moves to the verifier or the panel closes.
	 */
	private AuthenticationEventListener authenticatorListener = null;
	
	/**
	 * document listener for performer user and password field 
	 */
	private DocumentListenerAdapter performerDocumentListener = new DocumentListenerAdapter(ESignatureDefinition.PERFORMERTYPE);
	
	/**
	 * document listener for verifier user and password field 
	 */
	private DocumentListenerAdapter verifierDocumentListener = new DocumentListenerAdapter(ESignatureDefinition.VERIFIERTYPE);
	
	/**
	 * These labels are sized but never given text or added to a row. Their maximum widths set the
	 * total panel width computed in initForm.
	 */
	JLabel labelPrivilege = new JLabel();
	JLabel labelPrivilege2 = new JLabel();
	JLabel labelDescription = new JLabel();
	JEditorPane labelDescription2 = new JEditorPane();
	JLabel labelReason = new JLabel();
	JEditorPane labelReason2 = new JEditorPane();
	//label
	JLabel labelUserName = new JLabel();
	JLabel labelPassword = new JLabel();
	JLabel labelComment = new JLabel();
	JEditorPane labelComment2 = new JEditorPane();
	/**
	 * Shows the performer's comment read-only after signing. It stays hidden until the performer
	 * succeeds and a verifier is needed.
	 */
	JScrollPane scrollPane_C = new JScrollPane(labelComment2);
	JLabel labelTimestamp = new JLabel();
	JLabel labelTimestamp2 = new JLabel();
	/**
	 * Empty until readOnly hides the performer's name field and puts the signed name here. The
	 * verifier OK handler also compares against it, so the verifier cannot reuse the performer's
	 * name.
	 */
	JLabel labelEditUserName = new JLabel();
	
	JTextField editUserName = new JTextField();
	JPasswordField editPassword = new JPasswordField();
	
	JComboBox cmbCommentPerformer = new JComboBox(performerComment);
	JTextField textCommentPerformer = new JTextField();
	//ok and cancel button
	JButton btnSubmit = new JButton();
	JButton btnCancel = new JButton();
	//the second group
	JLabel labelDescriptionV = new JLabel();
	JEditorPane labelDescription2V = new JEditorPane();
	JLabel labelReasonV = new JLabel();
	JEditorPane labelReason2V = new JEditorPane();
	
	JLabel labelUserNameV = new JLabel();
	JLabel labelPasswordV = new JLabel();
	JLabel labelCommentV = new JLabel();
	/**
	 * Receives the verifier's comment in readOnly for the verifier type.
	 */
	JLabel labelComment2V = new JLabel();
	JLabel labelTimestampV = new JLabel();
	JLabel labelTimestamp2V = new JLabel();
	JLabel labelEditUserNameV = new JLabel();
	JTextField editUserNameV = new JTextField();
	JPasswordField editPasswordV = new JPasswordField();
	JComboBox cmbCommentVerifier = new JComboBox(verifierComment);
	JTextField textCommentVerifier = new JTextField();
	JButton btnSubmitV = new JButton();
	JButton btnCancelV = new JButton();
	
	/**
	 * Shows the access privilege name along the bottom edge of this panel.
	 */
	StatusBar statusBar = new StatusBar();

	/**
	 * Acts as both the performer's container and the listener that an external authenticator calls
	 * with the credentials it read.
	 */
	AuthenticationPanel pPerformer = new AuthenticationPanel()
	{
		//listener methods, see AuthenticationEventListener
		public void onAuthenticationEvent(AuthenticationEvent authenticationEvent)
		{
			// The document listener is detached while the text is replaced, so each intermediate
			// remove or insert event does not run doConfirm. doConfirm runs once below, after both
			// fields are filled.
			editUserName.getDocument().removeDocumentListener(performerDocumentListener);
			editUserName.setText(authenticationEvent.getUserName());
			editUserName.getDocument().addDocumentListener(performerDocumentListener);
			
			editPassword.getDocument().removeDocumentListener(performerDocumentListener);
			editPassword.setText(authenticationEvent.getPassword());
			editPassword.getDocument().addDocumentListener(performerDocumentListener);
			
			doConfirm(ESignatureDefinition.PERFORMERTYPE);
			if(authenticationEvent.isAutoOK())
			{
				// The delay comes from the custom authenticator. It is 0 when there is none, in
				// which case no wait happens.
				int sleepTime = ( extAuthenticator != null ? extAuthenticator.getAutoOKDelay() : 0 );
				// wait the configured delay before the automatic OK
				if( sleepTime > 0 )
				{
					try
					{
						Thread.sleep(sleepTime);
					}
					catch(Throwable e)
					{}
				}
	        
				// The click happens only if doConfirm found both the name and the password
				// non-empty. For example, an event with an empty password leaves OK disabled and
				// submits nothing.
				if( btnSubmit.isEnabled() )
					btnSubmit.doClick();
			}
		}
	};
	
	/**
	 * Verifier counterpart of pPerformer. The authenticator is moved to this panel after the
	 * performer signs successfully.
	 */
	AuthenticationPanel pVerifier = new AuthenticationPanel()
	{
		//listener methods, see AuthenticationEventListener
		public void onAuthenticationEvent(AuthenticationEvent authenticationEvent)
		{
			editUserNameV.getDocument().removeDocumentListener(verifierDocumentListener);
			editUserNameV.setText(authenticationEvent.getUserName());
			editUserNameV.getDocument().addDocumentListener(verifierDocumentListener);
			
			editPasswordV.getDocument().removeDocumentListener(verifierDocumentListener);
			editPasswordV.setText(authenticationEvent.getPassword());
			editPasswordV.getDocument().addDocumentListener(verifierDocumentListener);
			
			doConfirm(ESignatureDefinition.VERIFIERTYPE);
			if(authenticationEvent.isAutoOK())
			{
				int sleepTime = ( extAuthenticator != null ? extAuthenticator.getAutoOKDelay() : 0 );
				// wait the configured delay before the automatic OK
				if( sleepTime > 0 )
				{
					try
					{
						Thread.sleep(sleepTime);
					}
					catch(Throwable e)
					{}
				}	        
			
				if( btnSubmitV.isEnabled() )
					btnSubmitV.doClick();
			}
		}
	};

   
   /**
    * Builds the performer panel and, when the privilege needs one, the verifier panel.
    */
   public ESignature(Component owner, 
 		 String displayMode, 
		  boolean isBelowForm,
		  AccessPrivilege accessPrivilege, 
		  FormEnvironment eSigEenvironment,
		  ServerImpl ds,
		  String type, 
		  DlgESignature parent,
		  Context context)
   {

	   //initialize the global variables
	   this.eSigPerformer = accessPrivilege.getPerformedBySignature();
	   // Stored before the null check, and used later by the authentication calls.
	   this.accessPrivilege = accessPrivilege;
	   // When no performer signature is defined, parentType and parentDialog are still unset, so
	   // close only disables the empty panels. getResult then returns an empty Response.
	   if(this.eSigPerformer==null) {	
		   this.close(false);
		   return;
	   }
	   // A verified-by signature turns on the second panel. Its comment format is read here, while
	   // the performer's format is read below.
	   if(accessPrivilege.getVerifiedBySignature()!= null){
			this.eSigVerifier = accessPrivilege.getVerifiedBySignature();
			this.isNeedVerifier=true;
			this.verifierCommentFormatInt = eSigVerifier.getCommentFormat();
	   }
	   this.isBelowForm = isBelowForm;
	   this.context = context;
	   this.eSigEenvironment = eSigEenvironment;
	   this.server = ds;
	   // Without an explicit server, the form environment's server is used. Everything after this
	   // point assumes server is non-null.
	   if(this.server==null && this.eSigEenvironment!=null){
		   this.server = eSigEenvironment.getServer();
	   }
	   this.parentDialog = parent;
	   this.parentType = type;
	   // This call must come after server, eSigVerifier and isNeedVerifier are set, because
	   // setMessageVector reads all three.
	   setMessageVector();
	   
       this.accessPrivilegeName = accessPrivilege.getName();
       this.performerCommentFormatInt = eSigPerformer.getCommentFormat();
       
	   
	   try
		{
			// The error pack is looked up by name. A failure is only logged, which leaves dsm
			// null.
			dsm = (DsMessages)this.server.getMessagesManager().getObject("PlantOperationsErrorMessage");
		} 
		catch (AlleviaException e1)
		{
			EventLog.logException(e1, this, "ESignature::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
			
		}
			
		// In display mode "T" (except for the CUD dialog), labels and buttons are set to 110x18
		// and input fields to 300x64. The buttons appear in both arrays, so the later call wins
		// and they end up 300x64.
		if (displayMode != null &&"T".equals(displayMode)&& !ESignatureDefinition.ESIGDIALOG_CUD.equals(type))
	    {
           // change edit size to button size
	        setSize(new JComponent[] {labelPrivilege, labelDescription, labelReason, labelUserName, labelPassword, labelComment, labelTimestamp,  btnSubmit, btnCancel}, getButtonSize());
	        // Only the comment control that matches the format is sized. The other one is never
	        // added to the layout.
	        if(performerCommentFormatInt == CommentFormatOne)
	        {
	        	setSize(new JComponent[] {editUserName, editPassword, textCommentPerformer, btnSubmit, btnCancel}, getEditSize());
	        }
	        else if( performerCommentFormatInt == CommentFormatTwo )
	        {
	        	setSize(new JComponent[] {editUserName, editPassword, cmbCommentPerformer, btnSubmit, btnCancel}, getEditSize());
	        }
	        else
	        {
	        	setSize(new JComponent[] {editUserName, editPassword, btnSubmit, btnCancel}, getEditSize());
	        }
	    }
	    else
	    {
	        // In the normal layout, captions are fixed at 90x22 and values at 263x22. The
	        // description and reason panes are then given a 40-pixel maximum height.
	        setSize(new JComponent[] {labelPrivilege, labelDescription, labelReason, labelUserName, labelPassword, labelComment, labelTimestamp}, new Dimension(90, 22));
	        if(performerCommentFormatInt == CommentFormatOne)
	        {
	        	setSize(new JComponent[] {labelPrivilege2, labelDescription2, labelReason2, editUserName, editPassword, textCommentPerformer, labelTimestamp2}, new Dimension(263, 22));
	        }
	        else if( performerCommentFormatInt == CommentFormatTwo )
	        {
	        	setSize(new JComponent[] {labelPrivilege2, labelDescription2, labelReason2, editUserName, editPassword, cmbCommentPerformer, labelTimestamp2}, new Dimension(263, 22));
	        }
	        else
	        {
	        	setSize(new JComponent[] {labelPrivilege2, labelDescription2, labelReason2, editUserName, editPassword, labelTimestamp2}, new Dimension(263, 22));
	        }
	        
	        // if the desription length is large than one line, the content 
	        // will be not shown when there is more vertical space for the display
	        labelReason2.setMaximumSize(new Dimension(263, 40));
	        labelDescription2.setMaximumSize(new Dimension(263, 40));
	    }
	
	
	    // The verifier side gets the same sizing rules, driven by its own comment format.
	    if(isNeedVerifier)
	    {
	        if(displayMode != null && "T".equals(displayMode) && !ESignatureDefinition.ESIGDIALOG_CUD.equals(type)) { 
	           //change edit size to button size
	           setSize(new JComponent[] {labelDescriptionV, labelReasonV, labelUserNameV, labelPasswordV, 
	        		   					labelCommentV, labelTimestampV, btnSubmitV, btnCancelV}, 
	                                   getButtonSize());
	           if(verifierCommentFormatInt == CommentFormatOne)
	           {
	        	   setSize(new JComponent[] {editUserNameV, editPasswordV, textCommentVerifier, btnSubmitV, btnCancelV}, getEditSize());
	           }
	           else if( verifierCommentFormatInt == CommentFormatTwo )
	           {
	        	   setSize(new JComponent[] {editUserNameV, editPasswordV, cmbCommentVerifier, btnSubmitV, btnCancelV}, getEditSize());
	           }
	           else
	           {
	        	   setSize(new JComponent[] {editUserNameV, editPasswordV, btnSubmitV, btnCancelV}, getEditSize());
	           }
	        }
	        else {
	            setSize(new JComponent[] {labelDescriptionV, labelReasonV, labelUserNameV, labelPasswordV, labelCommentV, labelTimestampV}, new Dimension(90, 22));
	            
	            if(verifierCommentFormatInt == CommentFormatOne)
		        {
		        	setSize(new JComponent[] {labelDescription2V, labelReason2V, editUserNameV, editPasswordV, textCommentVerifier,labelTimestamp2V}, new Dimension(263, 22));
		        }
		        else if( verifierCommentFormatInt == CommentFormatTwo )
		        {
		        	setSize(new JComponent[] {labelDescription2V, labelReason2V, editUserNameV, editPasswordV, cmbCommentVerifier,labelTimestamp2V}, new Dimension(263, 22));
		        }
		        else
		        {
		        	setSize(new JComponent[] {labelDescription2V, labelReason2V,editUserNameV, editPasswordV, labelTimestamp2V}, new Dimension(263, 22));
				}
	        }
		}		
		
		// initForm must run after the sizing above, because its height and width totals read these
		// maximum sizes.
		initForm();
		
		//try to add AuthenticationEventListener if CustomAuthentication enabled
		if(!isBelowForm )
		{
			try
			{
	           	// The system property CustomAuthentication names the authenticator class, with a
	           	// built-in biometric class as the default. Any failure to load or build it is
	           	// swallowed, and signing then works with typed credentials only.
	           	String sClass = System.getProperty("CustomAuthentication", "com.talvaria.external.BiometricAuthentication");		
			    		
				extAuthenticator = new ExternalAuthentication(pPerformer, sClass);
				if( extAuthenticator != null )
				{
					// The performer panel receives the events, and the authenticator runs on its
					// own thread, which waits until the window is showing.
					authenticatorListener = pPerformer;
					extAuthenticator.addEventListener(authenticatorListener);  
					//run authentication in background thread
	    			(new Thread(extAuthenticator)).start();
				}
			}
			catch(Throwable e)
			{
			}
		}
	}

   /**
    * Builds the performer panel and its button handlers, computes the shared sizes, then builds
    * the verifier panel when needed. It places the panels in a split pane, or shows the performer
    * panel alone.
    */
   private void initForm()
   {
	    String desMessage = "";
   	   	String reaMessage = "";
		int gap=5;
		// With a local message pack (key above zero) and a non-empty message ID, the text comes
		// from that pack through getLocalMessage, which gives an empty string on failure.
		// Otherwise the definition's plain text is used.
		if( eSigPerformer.getLocalMessagePack() > 0)
		{
			if(eSigPerformer.getDescriptionMessageID()!=null && !eSigPerformer.getDescriptionMessageID().equals(""))
				desMessage = getLocalMessage(eSigPerformer.getLocalMessagePack(), eSigPerformer.getDescriptionMessageID());
			else
				desMessage = eSigPerformer.getDescription();
		
			if(eSigPerformer.getReasonMessageID()!=null && !eSigPerformer.getReasonMessageID().equals(""))
				reaMessage = getLocalMessage(eSigPerformer.getLocalMessagePack(), eSigPerformer.getReasonMessageID());
			else
				reaMessage = eSigPerformer.getReason();
		}
		else
		{
			desMessage = eSigPerformer.getDescription();
			reaMessage = eSigPerformer.getReason();
		}
	
		// All captions default to empty strings. If localization throws, the labels read just ":"
		// or nothing at all.
		String privilegeLabel = "", descriptionLabel = "", reasonLabel = "", 
		userNameLabel = "", passwordLabel = "", commentLabel = "", signedLabel = "";
		try
	    {
			privilegeLabel = server.getMessagesManager().getLocalizedUIMessage("PRIVILEGE");
			descriptionLabel = server.getMessagesManager().getLocalizedUIMessage("DESCRIPTION");
			reasonLabel = server.getMessagesManager().getLocalizedUIMessage("REASON");
			userNameLabel = server.getMessagesManager().getLocalizedUIMessage("USERNAME");
			passwordLabel = server.getMessagesManager().getLocalizedUIMessage("PASSWORD");
			commentLabel = server.getMessagesManager().getLocalizedUIMessage("COMMENT");
			signedLabel = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
			this.exceptionMsg = server.getMessagesManager().getLocalizedUIMessage("EXCEPTION");
	    } 
	    catch (AlleviaException e1)
	    {
	    	EventLog.logException(e1, this, "DlgESignature::server.getMessagesManager().getLocalizedUIMessage()");
	    }
		
	    labelDescription.setText(descriptionLabel + ":");
	    labelReason.setText(reasonLabel + ":");
	    labelUserName.setText(userNameLabel);
	    labelPassword.setText(passwordLabel);
	    labelComment.setText(commentLabel + ":");
	    labelTimestamp.setText(signedLabel + ":");
	
	    // auto wrap for description and reason
	    labelDescription2.setText(desMessage); 
	    labelDescription2.setEditable(false); //only displays inforamtion
	    labelDescription2.setBackground(getBackground());
	    // Placing the caret at the start keeps the view on the first line of longer text.
	    labelDescription2.select(0, 0);
	    JScrollPane scroller_des = new JScrollPane(labelDescription2);
	    scroller_des.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    labelReason2.setText(reaMessage);   
	    labelReason2.setEditable(false); //only displays inforamtion
	    labelReason2.setBackground(getBackground());
	    labelReason2.select(0, 0);
	    JScrollPane scroller_reason = new JScrollPane(labelReason2);
	    scroller_reason.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    // Both read-only panes are fixed at 263x38. Horizontal scrolling is off, so text wraps.
	    setScrollSize(new JScrollPane[] {scroller_des, scroller_reason}, new Dimension(263, 38));
	
		// The comment pane stays hidden until the performer has signed and a verifier is needed.
		labelComment2.setEditable(false);
	    labelComment2.select(0, 0);
	    scrollPane_C.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane_C.setVisible(false);
	    scrollPane_C.setMinimumSize(new Dimension(263,22));
	    scrollPane_C.setMaximumSize(new Dimension(263, 38));
	    scrollPane_C.setPreferredSize(new Dimension(263,38));
	    
	    // The current user is read here, so the performer's name and the email recipient both come
	    // from the logged-in session.
	    this.mstrUserNamePD = server.getUserManager().getCurrentUser().getName();
	    // Unless the definition is two-token, the performer must be the logged-in user, so the
	    // name is filled in and locked. With two tokens, the name is typed in.
	    if (!eSigPerformer.isTwoTocken())
	    {
	    	editUserName.setText(this.mstrUserNamePD);
	    	editUserName.setEditable(false);
	    	editUserName.setFocusable(false);
	    }
	    else
	    {
	    	editUserName.setText("");
	    }
	    // The listener is attached after the initial text is set. The OK button is explicitly
	    // disabled further down anyway.
	    editUserName.getDocument().addDocumentListener(performerDocumentListener);
	    
	    editPassword.setText("");
	    editPassword.getDocument().addDocumentListener(performerDocumentListener);
	    //set focus on the first component
	    requestInitFocus(new JTextComponent[]{editUserName,editPassword});
	    
	    btnSubmit.setText(UIConstants.okButtonText);
	    btnSubmit.setMnemonic(UIConstants.okButtonMnemonic);
	    // Performer OK handler. It checks the user, validates the credentials, records the
	    // signature, and then either closes or hands over to the verifier.
	    btnSubmit.addActionListener(new ActionListener()
	      {
	        public void actionPerformed(ActionEvent ev)
	        {
	        	// The comment comes from the text field or the combo, according to the format. It
	        	// stays empty when the format shows no comment input.
	        	String commentPerformer="";
	        	if(performerCommentFormatInt == CommentFormatOne)
	            {
	        		commentPerformer=textCommentPerformer.getText();
	            }
	            else if( performerCommentFormatInt == CommentFormatTwo )
	            {
	            	if(cmbCommentPerformer.getSelectedItem() != null)
	            	{
	            		commentPerformer=cmbCommentPerformer.getSelectedItem().toString();
	            	}
	            }
	        	boolean isCheckPass = false;
	        	// Each check shows its own error dialog. The && stops at the first failure, so
	        	// checkComment runs only for an existing user.
	        	if(checkUser(editUserName.getText().trim(), 1) && checkComment(ESignatureDefinition.PERFORMERTYPE, commentPerformer))
	        	{
	        		isCheckPass = true;
	        	}
	        	
	        	if(isCheckPass)
	        	{
	            	Object resultObject  = null;
	            	// The same timestamp is stored in the signature and shown by readOnly.
	            	Time curtime = getlocalCalendar();
	            	// The password is trimmed. The visible reason text is passed as the
	            	// description argument of the authentication call.
	            	resultObject  = validatePerformer(editUserName.getText().trim(),new String(editPassword.getPassword()).trim(),commentPerformer,labelReason2.getText(), curtime);
	            	
	               	// The CUD dialog shows only the first error in a plain message box. Other
	               	// parents let the form environment display the whole response.
	               	if(((Response)resultObject).isError())
	               	{
	               		if(ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
	               		{
	               			JOptionPane.showMessageDialog(pPerformer, ((Response)resultObject).getFirstErrorMessage(),"Exception",JOptionPane.ERROR_MESSAGE);
	               		}
	               		else
	               		{
	               			eSigEenvironment.checkAndDisplayResponse(null, null, (Response) resultObject, pPerformer);
	               		}
	               	}
	               	else
	               	{
	               		//refresh performersigned
	               		if (performerSigned == null)
		               		performerSigned = new PerformerESignature();
	            		
	               		// getSignedUser returns null if the database lookup throws, so the stored
	               		// user can be null.
	               		performerSigned.setUser(getSignedUser(editUserName.getText().trim()));
	               		performerSigned.setReason(labelReason2.getText());
	            		performerSigned.setDescription(labelDescription2.getText());
	            		performerSigned.setComment(commentPerformer);
	               		performerSigned.setDate(curtime);
	               		// Inserted at index 0 so that the verifier's signature can later go to
	               		// index 1.
	               		resultVector.add(0,performerSigned);
	               		signRS.setResult(resultVector);
	               		
	                	// A notification email is sent only outside the CUD dialog, and only when
	                	// the performer definition asks for it.
	                	if(!ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)) {
	                		if(eSigPerformer.isSendEmail())
	                			sendEmail("Performer", editUserName.getText().trim());
		                }
	                	
	                	// With a verifier, the performer's input is frozen, the verifier panel is
	                	// enabled, the timeout is started and the authenticator is moved over.
	                	if(isNeedVerifier)
	                	{
	                		scrollPane_C.setVisible(true);
	                		readOnly(ESignatureDefinition.PERFORMERTYPE, curtime);
	                                
					        // The interval is in seconds, and -1 means no limit. For example, 60
					        // schedules ReadOnlyTask after 60000 ms; after that the next verifier
					        // OK click is refused.
					        if(eSigVerifier!= null && eSigVerifier.getTimeInterval()!=-1)
					            new java.util.Timer().schedule(new ReadOnlyTask(),
					                    eSigVerifier.getTimeInterval() * 1000);
					        //set focus on next verifier component
					        requestInitFocus(new JTextComponent[]{editUserNameV,editPasswordV});
					        
					    //try to add AuthenticationEventListener if CustomAuthentication enabled
					    	try
							{
					    		//clear original ones
					    		if( extAuthenticator != null )
					    		{
					    			// The listener is detached from the performer's authenticator
					    			// before a new authenticator is created for the verifier
					    			// panel.
					    			extAuthenticator.removeEventListener(authenticatorListener);
					    			extAuthenticator = null;
					    		}
					           	String sClass = System.getProperty("CustomAuthentication", "com.talvaria.external.BiometricAuthentication");
					           	extAuthenticator = new ExternalAuthentication(pVerifier, sClass);
								if( extAuthenticator != null )
								{
									authenticatorListener = pVerifier;
									extAuthenticator.addEventListener(authenticatorListener);  
									//run authentication in background thread
					    			(new Thread(extAuthenticator)).start();
								}
							}
							catch(Throwable e)
							{
							}
	                	}
	               		else
	               		{
	               			// With no verifier needed, the performer's signature completes the
	               			// process.
	               			close(true); 
	               		}
	               	}
	            }
	            // This runs after every click, passed or not, so Enter then targets the verifier's
	            // OK button.
	            if(getRootPane() != null)
	            {
	            	getRootPane().setDefaultButton(btnSubmitV);
	            }
	        }
	    });
	    // The button stays disabled until doConfirm sees both a name and a password.
	    btnSubmit.setEnabled(false);
	
	    btnCancel.setText(UIConstants.cancelButtonText);
	    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
	    btnCancel.addActionListener(new ActionListener()
	        {
	    	 	/**
	    	 	 * user can cancel esignature dialog
	    	 	 */
	            public void actionPerformed(ActionEvent ev)
	            {
	            	// The labels fill the placeholders of the error-pack message keyed 8120. That
	            	// error is added to signRS before closing.
	            	String[] label = {"canceled", "performer"};
	            	error = null;
            		error = new com.allevia.compatibility.client.Error("8120", label,server);
	            	signRS.addError(error);
	            	close(false); 
	            }
	        });
	    
	    // Each row is a horizontal box holding a caption, an 8-pixel gap and a control. Left
	    // alignment keeps the rows lined up in the vertical column.
	    JPanel P_DES = new JPanel();
	    P_DES.setLayout(new BoxLayout(P_DES, BoxLayout.X_AXIS));
	    P_DES.add(labelDescription);
	    P_DES.add(Box.createRigidArea(new Dimension(8, 0)));
	    P_DES.add(scroller_des);
	    P_DES.setAlignmentX(LEFT_ALIGNMENT);
	    
	    JPanel P_REA = new JPanel();
	    P_REA.setLayout(new BoxLayout(P_REA, BoxLayout.X_AXIS));
	    P_REA.add(labelReason);
	    P_REA.add(Box.createRigidArea(new Dimension(8, 0)));
	    P_REA.add(scroller_reason);
	    P_REA.setAlignmentX(LEFT_ALIGNMENT);
	    
	    JPanel P_UN = new JPanel();
	    P_UN.setLayout(new BoxLayout(P_UN, BoxLayout.X_AXIS));
	    P_UN.add(labelUserName);
	    P_UN.add(Box.createRigidArea(new Dimension(8, 0)));
	    P_UN.add(editUserName);
	    // Empty at first. readOnly hides the edit field to its left and writes the signed name
	    // here.
	    P_UN.add(labelEditUserName);
	    P_UN.setAlignmentX(LEFT_ALIGNMENT);
	    
	    JPanel P_PW = new JPanel();
	    P_PW.setLayout(new BoxLayout(P_PW, BoxLayout.X_AXIS));
	    P_PW.add(labelPassword);
	    P_PW.add(Box.createRigidArea(new Dimension(8, 0)));
	    P_PW.add(editPassword);
	    P_PW.setAlignmentX(LEFT_ALIGNMENT);
	    
	    JPanel P_CO = new JPanel();
	    
	    // The comment row is built only for formats of 1 or more. A format above 2 builds the row
	    // with just the caption and the read-only comment pane.
	    if( performerCommentFormatInt >= CommentFormatOne)
	    {
	    	P_CO.setLayout(new BoxLayout(P_CO, BoxLayout.X_AXIS));
	    	P_CO.add(labelComment);
	    	P_CO.add(Box.createRigidArea(new Dimension(8, 0)));
			if(performerCommentFormatInt == CommentFormatOne)
			{
				P_CO.add(textCommentPerformer);	
            }
			else if( performerCommentFormatInt == CommentFormatTwo )
			{
				//a combo box
				P_CO.add(cmbCommentPerformer);	
			}
			P_CO.add(scrollPane_C);
			P_CO.setAlignmentX(LEFT_ALIGNMENT);
	    }
	   
	    JPanel P_TI = new JPanel();
	    P_TI.setLayout(new BoxLayout(P_TI, BoxLayout.X_AXIS));
	    P_TI.add(labelTimestamp);
	    P_TI.add(Box.createRigidArea(new Dimension(8, 0)));
	    P_TI.add(labelTimestamp2);
	    P_TI.setAlignmentX(LEFT_ALIGNMENT);
	    // The signed-time row is hidden until readOnly fills in and shows the timestamp.
	    labelTimestamp.setVisible(false);
	    labelTimestamp2.setVisible(false);
	
		// Gives OK and Cancel the same width.
		UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{btnSubmit, btnCancel});
	
	    // Display Panel
	    int totalWidth = 0, totalHeight = 0;
	    int totalHeight_larger_button = 0;
	
	    // In the normal layout this is 90 + 263 + 8 = 361 pixels.
	    totalWidth = labelPrivilege.getMaximumSize().width 
	             + labelPrivilege2.getMaximumSize().width + 8;
	
	    // Each row counts its maximum height plus 4, and the user-name label's height is used for
	    // both the user and password rows. In the normal layout this gives 44 + 44 + 26 + 26 + 26
	    // + 8 = 174.
	    totalHeight = totalHeight + (labelDescription2.getMaximumSize().height + 4)
	                			      +(labelReason2.getMaximumSize().height + 4)	
	                			      +(labelUserName.getMaximumSize().height + 4)
	                			      +(labelUserName.getMaximumSize().height + 4)
	                			      +(labelComment.getMaximumSize().height + 4) ;
	    totalHeight = totalHeight + 8;
	    // Height reserved for the button row.
	    totalHeight_larger_button = totalHeight_larger_button + (btnSubmit.getMaximumSize().height + 4);
	
	    Dimension size = new Dimension(totalWidth, totalHeight);
	    Dimension size_button = new Dimension(totalWidth, totalHeight_larger_button);
	    // The maximum size is the content height plus the button row plus 10.
	    Dimension temp = new Dimension(totalWidth, totalHeight + totalHeight_larger_button + 10);
	 
	    
	    JPanel P_temp = new JPanel();
	    P_temp.setLayout(new BoxLayout(P_temp, BoxLayout.Y_AXIS));
	    P_temp.add(P_DES);
	    P_temp.add(Box.createRigidArea(new Dimension(0, gap)));
	    P_temp.add(P_REA);
	    P_temp.add(Box.createRigidArea(new Dimension(0, gap)));
	    P_temp.add(P_UN);
	    P_temp.add(Box.createRigidArea(new Dimension(0, gap)));
	    P_temp.add(P_PW);
	    P_temp.add(Box.createRigidArea(new Dimension(0, gap)));
	    if( performerCommentFormatInt >= CommentFormatOne )
	    {
	    	P_temp.add(P_CO);
	    	P_temp.add(Box.createRigidArea(new Dimension(0, gap)));
	    }
	    P_temp.add(P_TI);
	    P_temp.add(Box.createVerticalGlue());
	  
	    // button panel
	    JPanel P_button = new JPanel();
	    P_button.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
	    P_button.add(btnSubmit);
	    P_button.add(btnCancel);
	   
	    // Fixing both the preferred and maximum size stops the content from growing when the
	    // dialog is resized.
	    P_temp.setPreferredSize(size);
	    P_temp.setMaximumSize(size);
	    P_button.setPreferredSize(size_button);
	    pPerformer.setLayout(new BorderLayout(0, 11));
	    pPerformer.add(P_temp, BorderLayout.CENTER);
	    pPerformer.add(P_button, BorderLayout.SOUTH);
	    pPerformer.setBorder(UIConstants.dialogBorder);
	        
	    // adjust panel size base on comment format (comment field is not displayed)
	    if(performerCommentFormatInt < CommentFormatOne && verifierCommentFormatInt < CommentFormatOne ) 
	    {
	    	int prefSizeHeight = (int)size.getHeight() - labelComment.getMaximumSize().height - 4;
	    	size.setSize(size.getWidth(), prefSizeHeight);
	    	
	    	int maxSizeHeight = (int)temp.getHeight() - labelComment.getMaximumSize().height - 4;
	    	temp.setSize(temp.getWidth(), maxSizeHeight);
	    }
	    	
	    //adjust the maxSize to work with toolbar
	    pPerformer.setMaximumSize(temp);
	    
	    // When placed below a form, the performer panel stays disabled until enableESig.
	    if(isBelowForm) 
	    {
			setChildrenEnabled(pPerformer, false);
		}
	    
	    // The verifier panel mirrors the performer panel, but its name is always typed and it
	    // starts disabled.
	    if(isNeedVerifier)
	    {
	    	// localized description and reason of the verifier
	    	String desMessage2 = "";
	    	String reaMessage2 = "";
	    	// Verifier text uses the same pack-or-plain selection as the performer's description
	    	// and reason.
	    	if(eSigVerifier!=null && eSigVerifier.getLocalMessagePack() > 0)
			{
	    		if(eSigVerifier.getDescriptionMessageID()!=null && !eSigVerifier.getDescriptionMessageID().equals(""))
				{
	    			desMessage2 = getLocalMessage(eSigVerifier.getLocalMessagePack(), eSigVerifier.getDescriptionMessageID());
				}		
				else
				{
					desMessage2 = eSigVerifier.getDescription();
				}
	    		
				if(eSigVerifier.getReasonMessageID()!=null && !eSigVerifier.getReasonMessageID().equals(""))
				{
					reaMessage2 = getLocalMessage(eSigVerifier.getLocalMessagePack(), eSigVerifier.getReasonMessageID());
				}
				else
				{
					reaMessage2 = eSigVerifier.getReason();
				}
			}
			else if(eSigVerifier!=null)
			{
				desMessage2 = eSigVerifier.getDescription();
				reaMessage2 = eSigVerifier.getReason();
			}
	        
	        labelDescriptionV.setText(descriptionLabel + ":");
	        labelReasonV.setText(reasonLabel + ":");
	        labelUserNameV.setText(userNameLabel);
	        labelPasswordV.setText(passwordLabel);
	        labelCommentV.setText(commentLabel + ":");
	        labelTimestampV.setText(signedLabel + ":");
	        
	         // auto wrap for description and reason
	        labelDescription2V.setText(desMessage2); 
	        labelDescription2V.setEditable(false); //only displays inforamtion
	        labelDescription2V.setBackground(getBackground());
	        labelDescription2V.select(0, 0);
	        JScrollPane scroller_desV = new JScrollPane(labelDescription2V);
	        scroller_desV.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	        
	  
	        labelReason2V.setText(reaMessage2);
	        labelReason2V.setEditable(false); 
	        labelReason2V.setBackground(getBackground());
	        labelReason2V.select(0, 0);
	        JScrollPane scroller_reasonV = new JScrollPane(labelReason2V);
	        scroller_reasonV.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	        setScrollSize(new JScrollPane[] {scroller_desV, scroller_reasonV}, new Dimension(263, 38));
	        
	        // The verifier name is never prefilled, unlike the performer name in the single-token
	        // case.
	        editUserNameV.setText("");
	        editUserNameV.getDocument().addDocumentListener(verifierDocumentListener);

	        labelEditUserNameV.setText("");
	        
	        editPasswordV.setText("");
	        editPasswordV.getDocument().addDocumentListener(verifierDocumentListener);

			btnSubmitV.setText(UIConstants.okButtonText);
	        btnSubmitV.setMnemonic(UIConstants.okButtonMnemonic);
	        // Verifier OK handler. It refuses the request after the timeout, refuses a reused
	        // name, runs the checks, authenticates, and then closes.
	        btnSubmitV.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent event)
	            {
	            	// isTimeOut is set by ReadOnlyTask on the timer thread once the interval has
	            	// elapsed.
	            	if(!isTimeOut)
	            	{
	            		// the verifier cannot use the logged-in user's or the performer's name
	            		if((mstrUserNamePD != null && mstrUserNamePD.equals(editUserNameV.getText().trim()))
	            				|| (labelEditUserName.getText() != null && labelEditUserName.getText().equals(editUserNameV.getText().trim())))
	            		{
	            			// The error-pack message keyed 8035 is shown when the verifier's name
	            			// matches the logged-in user or the performer.
	            			String desc = dsm.getValue("8035");
	   	    	            JOptionPane.showMessageDialog(pVerifier,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	   	    	            // The fields are cleared with the listener detached. The single
	   	    	            // doConfirm afterwards then sees both fields empty and disables OK.
	   	    	            editUserNameV.getDocument().removeDocumentListener(verifierDocumentListener);
	   	    	            editUserNameV.setText("");
	   	    	            editUserNameV.getDocument().addDocumentListener(verifierDocumentListener);
	   	    	            editPasswordV.getDocument().removeDocumentListener(verifierDocumentListener);
	   	    	            editPasswordV.setText("");
	   	    	            editPasswordV.getDocument().addDocumentListener(verifierDocumentListener);
	   	    	            doConfirm(ESignatureDefinition.VERIFIERTYPE);
	            			return;
	            		}
			        	String commentVerifier="";
			        	if(verifierCommentFormatInt == CommentFormatOne)
			            {
			        		commentVerifier=textCommentVerifier.getText();
			            }
			            else if( verifierCommentFormatInt == CommentFormatTwo )
			            {
			            	if(cmbCommentVerifier.getSelectedItem() != null)
			            	{
			            		commentVerifier=cmbCommentVerifier.getSelectedItem().toString();
			            	}
			            }
			        	boolean isCheckPass = false;
			        	// The verifier also passes a password-expiry check. Each check shows its
			        	// own dialog, and && stops at the first failure.
			        	if(checkUser(editUserNameV.getText().trim(), 2) && checkPasswordExpiration(editUserNameV.getText().trim()) && checkComment(ESignatureDefinition.VERIFIERTYPE, commentVerifier))
			        	{
			        		isCheckPass = true;
			        	}
			        	if(isCheckPass)
			        	{
			        		// This timestamp is recorded as the verifier's signing time.
			        		Time curtime = getlocalCalendar();
			                Object res = validateVerifier(editUserNameV.getText().trim(), new String(editPasswordV.getPassword()).trim(),commentVerifier,labelReason2V.getText(),curtime);
			                   	
			                if(((Response)res).isError())
			                {
			                	if(ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
			                	{
			                		JOptionPane.showMessageDialog(pVerifier, ((Response)res).getFirstErrorMessage(),"Exception",JOptionPane.ERROR_MESSAGE);
			                	}
			                	else
			                	{
			                		eSigEenvironment.checkAndDisplayResponse(null,null,(Response)res, pVerifier);
			                	}
			                }
			                else
			                {		 
			                	// set verifier esignature
			                	if (verifierSigned == null)
			                		verifierSigned = new VerifierESignature();
			                	// getSignedUser may yield null if the database lookup throws.
			                	verifierSigned.setUser(getSignedUser(editUserNameV.getText().trim()));
			                	verifierSigned.setReason(labelReason2V.getText());
			                	verifierSigned.setDescription(labelDescription2V.getText());
			                	verifierSigned.setComment(commentVerifier);
			                	verifierSigned.setDate(curtime);
			                	// This relies on the performer's entry already sitting at index 0.
			                	// Vector.add at index 1 throws on an empty vector.
			                	resultVector.add(1,verifierSigned);
			 	                signRS.setResult(resultVector);
			 	                
			              		// Email follows the same rule as for the performer, using the
			              		// verifier definition's flag.
			              		if(!ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType)) {
			                		if(eSigVerifier.isSendEmail())
			                			sendEmail("Verifier", editUserNameV.getText().trim());
			                	}

			                	// A successful verifier signature completes the process.
			                	close(true);
			                
			                }
			            }
	            	}
	            	else
	            	{
	            		// After the timeout, the error-pack message keyed 0124 is shown, recorded
	            		// as an Error with the message text as its label, and the panel closes.
	            		String desc = dsm.getValue("0124");
	            		
			            JOptionPane.showMessageDialog(pVerifier,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
			            String[] labels = {desc};
			            
						error = null;
		        	    error = new com.allevia.compatibility.client.Error("0124", labels,server);
		        	    signRS.addError(error);
		        	    
	            		close(true);
	            	}
	            }
	        });
	        btnCancelV.setText(UIConstants.cancelButtonText);
	        btnCancelV.setMnemonic(UIConstants.cancelButtonMnemonic);
	        btnCancelV.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent ev)
	            {
	            	// Same cancel error as the performer's, with "second" as the role label.
	            	String[] label = {"canceled", "second"};
            		error = null;
            		error = new com.allevia.compatibility.client.Error("8120", label,server);
	            	signRS.addError(error);
	            	close(false);
	            }
	        });
	        // Gives the verifier's OK and Cancel the same width.
	        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{btnSubmitV, btnCancelV});
	        
	        JPanel P_DES_V = new JPanel();
	        P_DES_V.setLayout(new BoxLayout(P_DES_V, BoxLayout.X_AXIS));
	        P_DES_V.add(labelDescriptionV);
	        P_DES_V.add(Box.createRigidArea(new Dimension(8, 0)));
	        P_DES_V.add(scroller_desV);
	        P_DES_V.setAlignmentX(LEFT_ALIGNMENT);
	        
	        JPanel P_REA_V = new JPanel();
	        P_REA_V.setLayout(new BoxLayout(P_REA_V, BoxLayout.X_AXIS));
	        P_REA_V.add(labelReasonV);
	        P_REA_V.add(Box.createRigidArea(new Dimension(8, 0)));
	        P_REA_V.add(scroller_reasonV);
	        P_REA_V.setAlignmentX(LEFT_ALIGNMENT);
	        
	        JPanel P_UN_V = new JPanel();
	        P_UN_V.setLayout(new BoxLayout(P_UN_V, BoxLayout.X_AXIS));
	        P_UN_V.add(labelUserNameV);
	        P_UN_V.add(Box.createRigidArea(new Dimension(8, 0)));
	        P_UN_V.add(editUserNameV);
	        P_UN_V.add(labelEditUserNameV);
	        P_UN_V.setAlignmentX(LEFT_ALIGNMENT);
	        
	        JPanel P_PW_V = new JPanel();
	        P_PW_V.setLayout(new BoxLayout(P_PW_V, BoxLayout.X_AXIS));
	        P_PW_V.add(labelPasswordV);
	        P_PW_V.add(Box.createRigidArea(new Dimension(8, 0)));
	        P_PW_V.add(editPasswordV);
	        P_PW_V.setAlignmentX(LEFT_ALIGNMENT);
	        // For the verifier, the read-only comment goes into labelComment2V, a plain label,
	        // instead of a scroll pane.
	        JPanel P_CO_V = new JPanel();
	        if( verifierCommentFormatInt >= CommentFormatOne)
		    {
	        	P_CO_V.setLayout(new BoxLayout(P_CO_V, BoxLayout.X_AXIS));
	        	P_CO_V.add(labelCommentV);
		        P_CO_V.add(Box.createRigidArea(new Dimension(8, 0)));
				if(verifierCommentFormatInt == CommentFormatOne)
				{
					P_CO_V.add(textCommentVerifier);	
	            }
				else if( verifierCommentFormatInt == CommentFormatTwo )
				{
					P_CO_V.add(cmbCommentVerifier);	
				}
				P_CO_V.add(labelComment2V);
				P_CO_V.setAlignmentX(LEFT_ALIGNMENT);
		    }
	        // The verifier's signed-time row is hidden like the performer's.
	        JPanel P_TI_V = new JPanel();
	        P_TI_V.setLayout(new BoxLayout(P_TI_V, BoxLayout.X_AXIS));
	        P_TI_V.add(labelTimestampV);
	        P_TI_V.add(Box.createRigidArea(new Dimension(8, 0)));
	        P_TI_V.add(labelTimestamp2V);
	        P_TI_V.setAlignmentX(LEFT_ALIGNMENT);
	        labelTimestampV.setVisible(false);
	        labelTimestamp2V.setVisible(false);
	    
	        JPanel P_temp_V = new JPanel();
	        P_temp_V.setLayout(new BoxLayout(P_temp_V, BoxLayout.Y_AXIS));

	        P_temp_V.add(P_DES_V);
	        P_temp_V.add(Box.createRigidArea(new Dimension(0, gap)));
	        P_temp_V.add(P_REA_V);
	        P_temp_V.add(Box.createRigidArea(new Dimension(0, gap)));
	        P_temp_V.add(P_UN_V);
	        P_temp_V.add(Box.createRigidArea(new Dimension(0, gap)));
	        P_temp_V.add(P_PW_V);
	        P_temp_V.add(Box.createRigidArea(new Dimension(0, gap)));
	        if(verifierCommentFormatInt >= CommentFormatOne)
	        {
		        P_temp_V.add(P_CO_V);	
		        P_temp_V.add(Box.createRigidArea(new Dimension(0, gap)));
	        }
	        P_temp_V.add(P_TI_V);
	        P_temp_V.add(Box.createVerticalGlue());
	        
	        JPanel P_button_V = new JPanel();
	        P_button_V.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
	        P_button_V.add(btnSubmitV);
	        P_button_V.add(btnCancelV);
	        
	        pVerifier.setLayout(new BorderLayout(0, 11));
	        pVerifier.add(P_temp_V, BorderLayout.CENTER);
	        pVerifier.add(P_button_V, BorderLayout.SOUTH);
	        pVerifier.setBorder(UIConstants.dialogBorder);
	
	        // Everything in the verifier panel is disabled until readOnly for the performer
	        // re-enables it.
	        setChildrenEnabled(pVerifier, false);
	        // The performer's sizes are reused so both halves match.
	        P_temp_V.setPreferredSize(size);
	        P_temp_V.setMaximumSize(size);
	        P_button_V.setPreferredSize(size_button);
	        //adjust the maxSize to work with toolbar
	        pVerifier.setMaximumSize(temp);

			// The performer is on the left and the verifier on the right. Resize weight 0.5 shares
			// extra width equally.
			JSplitPane mainGroup = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			mainGroup.setLeftComponent(pPerformer);
			mainGroup.setRightComponent(pVerifier);
			mainGroup.setDividerLocation(0.5);
			mainGroup.setResizeWeight(0.5); //left, right
	
			setLayout(new BorderLayout(0, 5));
			
			// The split pane is wrapped in a scroll pane, so narrow windows scroll instead of
			// clipping.
			add(new JScrollPane(mainGroup), BorderLayout.CENTER);
			setBorder(BorderFactory.createEmptyBorder(11, 11, 5, 11));
	
		}
		else
		{
			// With a single signer, only the performer panel is shown.
			setLayout(new BorderLayout(0, 5));
			
			add(new JScrollPane(pPerformer), BorderLayout.CENTER);
			setBorder(BorderFactory.createEmptyBorder(11, 11, 5, 11));
		}
		
		
	
		// The status bar goes south in both layouts, because each branch sets a BorderLayout.
		statusBar.setAccessPrivilegeName(accessPrivilegeName);
		add(statusBar, BorderLayout.SOUTH);
	} 
      
   /**
    * Detaches the authenticator listener and disables both panels. It then either passes signRS to
    * the form environment (for the ESIGPANEL parent type) or closes the parent dialog if there is
    * one.
    */
   private void close(boolean condition)
	{
		if(extAuthenticator != null)
		{
			extAuthenticator.removeEventListener(authenticatorListener);
			extAuthenticator = null;
		}

		setChildrenEnabled(pPerformer, false);
		setChildrenEnabled(pVerifier, false);
        if(ESignatureDefinition.ESIGPANEL.equals(parentType)) {
		  // The environment receives the same Response object that getResult returns.
		  this.eSigEenvironment.hideESignaturePanel(signRS);
        }
		else if(parentDialog!=null) {
			this.parentDialog.close(true);
		}
	}
	
	/**
    * Only return the response. it tells success or failure
    */
	public Response getResult()
	{
		// This is the same object that is updated during the panel's life, so its contents are
		// final only after close.
		return signRS;
	}

	/**
	 * enable the button if userName and password both is not empty
	 */			
	private void doConfirm(String processtype)
	{
		// For example, a name with an empty password disables OK; typing one password character
		// enables it. Any other process type changes nothing.
		if(ESignatureDefinition.PERFORMERTYPE.equals(processtype))
		{
			String strPW = new String(editPassword.getPassword());
			btnSubmit.setEnabled(editUserName.getText().length() != 0 && strPW.length() != 0);
		}
		else if(ESignatureDefinition.VERIFIERTYPE.equals(processtype))
		{
			String strPW_V = new String(editPasswordV.getPassword());
			btnSubmitV.setEnabled(editUserNameV.getText().length() != 0 && strPW_V.length() != 0);				
		}		
	}
    
   /**
    * show the signed input as read only
    */
    private void readOnly(String processtype, Time date)
    {
    	// The performer branch swaps the inputs for read-only labels, shows the time, locks the
    	// performer buttons and opens the verifier panel.
    	if (processtype.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE))
    	{
	        editUserName.setVisible(false);
	        labelEditUserName.setText(editUserName.getText().trim());  
	        
	        if( performerCommentFormatInt >= CommentFormatOne)
	        {
            	if(performerCommentFormatInt == CommentFormatOne)
				{
		            textCommentPerformer.setVisible(false);
		            labelComment2.setText(textCommentPerformer.getText());
		            labelComment2.updateUI();
				}
				else if( performerCommentFormatInt == CommentFormatTwo )
				{
					cmbCommentPerformer.setVisible(false);
					if(cmbCommentPerformer.getSelectedItem() != null)
					{
						labelComment2.setText(cmbCommentPerformer.getSelectedItem().toString());
						labelComment2.updateUI();
					}
					else
					{
						labelComment2.setText("");
						labelComment2.updateUI();
					}					
				}
	        }
	       
	        // Gives the comment display the panel's background so it reads as a label instead of
	        // an input.
	        labelComment2.setBackground(getBackground());
	        labelTimestamp2.setText(date.toString());
	        editUserName.setEnabled(false);
	        labelPassword.setVisible(false);
	        editPassword.setVisible(false);
	        labelTimestamp.setVisible(true);
	        labelTimestamp2.setVisible(true);
	        btnCancel.setEnabled(false);
	        btnSubmit.setEnabled(false);
	        // setChildrenEnabled also enables btnSubmitV, so the next line disables it again until
	        // doConfirm sees both verifier fields filled.
	        setChildrenEnabled(pVerifier, true);
	        btnSubmitV.setEnabled(false);
    	}
    	else if (processtype.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE))
    	{
            // The verifier branch does the same swap for the verifier fields but enables nothing
            // afterwards.
            editUserNameV.setVisible(false);
	        labelEditUserNameV.setText(editUserNameV.getText().trim());          
	        
	        if( verifierCommentFormatInt >= CommentFormatOne)
	        {
	        	if(verifierCommentFormatInt == CommentFormatOne)
				{
					textCommentVerifier.setVisible(false);
					labelComment2V.setText(textCommentVerifier.getText());
				}
				else if( verifierCommentFormatInt == CommentFormatTwo )
				{
					cmbCommentVerifier.setVisible(false);
					if(cmbCommentVerifier.getSelectedItem() != null)
					{
						labelComment2V.setText(cmbCommentVerifier.getSelectedItem().toString());
					}
					else
					{
						labelComment2V.setText("");
					}					
				}
			}
	       
	       	labelTimestamp2V.setText(date.toString());
	       	editUserNameV.setEnabled(false);
	        labelPasswordV.setVisible(false);
	        editPasswordV.setVisible(false);
	        labelTimestampV.setVisible(true);
	        labelTimestamp2V.setVisible(true);
	        btnSubmitV.setEnabled(false);
	        btnCancelV.setEnabled(false);
    	}
    }
    
    /**
	 * check user, password and electronic signature privilege
	 * @param userName user name
	 * @param password password
	 * @param comment comment
	 * @param description reason text
	 * @param time signing time
	 */
	protected Object validatePerformer(String userName,
		String password,
		String comment,
		String description,
		Time time)
	{
		Response dListResp = new Response();
		try
		{
		    // On success an empty Response is returned. A AlleviaException returns that
		    // exception's response. Other exceptions are rethrown as a PnutsException, logged
		    // first unless the dialog type is CUD.
		    AccessPrivilege alreadyPrivilege = server.getUserManager().getAuthenticationPrivilege();
		    // The privilege already held by the session is passed along with the target privilege.
		    // On a ticket, the signature is recorded in the session transaction info.
		    DUserTicket userTicket = server.getUserManager().authPerformerEsignature(userName,password,description,accessPrivilege,null,comment,alreadyPrivilege);
			if( userTicket != null )
			{
				//add session transaction information
				server.getTrxInfo().setSignature(userTicket);
				// If the ticket carries a transaction ticket, its converted key goes onto
				// performerSigned. That object is created here if needed, and the OK handler then
				// fills in its other fields.
				if (userTicket.getTrxTicket() != null) {
					if (performerSigned == null)
						performerSigned = new PerformerESignature();
					performerSigned.setTrxKey(TrxTicketUtils.fromToken(userTicket.getTrxTicket()));
				}

			}
		}
		catch (AlleviaException e)
		{
			// An AlleviaException becomes the returned response, which the caller shows as an
			// error.
			dListResp = e.getResponse();
		}
		catch (Exception ede)
		{
			if(ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
			{
				throw new PnutsException(ede, context);
			}
			else
			{
				EventLog.logException(ede, this, "validatePerformer()");
				throw new PnutsException(ede, context);
			}
		}

		return dListResp;
	}

    /**
	 * check verifier
	 * @param userName second name
	 * @param password second password
	*/
	protected Object validateVerifier(String userName, String password,String comment,String description,Time time)
	{

		// Same contract as validatePerformer: an empty Response on success, the exception's
		// response for an AlleviaException, and a PnutsException for other failures.
		Response dListResp = new Response();
		try
		{
		    AccessPrivilege alreadyPrivilege = server.getUserManager().getAuthenticationPrivilege();
		    DUserTicket userTicket = server.getUserManager().authVerifierEsignature(userName,password,description,accessPrivilege,null,comment,alreadyPrivilege);
			// The verifier's User object is loaded so its approver role can be recorded with the
			// approving user.
			User verifier = (User)server.getUserManager().getObject(userName);
			//record the approver role of the verifier
			if( userTicket != null )
			{
				//add session transaction information
				server.getTrxInfo().setApprovingUser(userTicket,  verifier.getApproverRole());
				
				if (userTicket.getTrxTicket() != null) {
					if (verifierSigned == null)
						verifierSigned= new VerifierESignature();
					verifierSigned.setTrxKey(TrxTicketUtils.fromToken(userTicket.getTrxTicket()));
				}				
			}
		}
		catch (AlleviaException e)
		{
			dListResp = e.getResponse();
		}
		catch (Exception ede)
		{
			if(ESignatureDefinition.ESIGDIALOG_CUD.equals(parentType))
			{
				throw new PnutsException(ede, context);
			}
			else
			{
				EventLog.logException(ede, this, "validateVerifier()");
				throw new PnutsException(ede, context);
			}
		}

		return dListResp;
	} 

	private static Time getlocalCalendar()
	{   
	   // Wraps the current local time for use as the signing timestamp.
	   return new Time(Calendar.getInstance());
	}
	/**
	 * Works depth-first: a child's own children are set before the child itself. Non-JComponent
	 * children are skipped, and the container passed in is left unchanged.
	 */
	private void setChildrenEnabled(JComponent jComponent, boolean enabled)
	{
		for(int i = 0; i < jComponent.getComponentCount(); ++i)
		{
			if(jComponent.getComponent(i) instanceof JComponent)
			{
				JComponent jChild = (JComponent)jComponent.getComponent(i);
				if(jChild.getComponentCount() > 0)
					setChildrenEnabled(jChild, enabled);
	
				jComponent.getComponent(i).setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Setting the minimum, maximum and preferred sizes to the same value stops BoxLayout from
	 * stretching or shrinking the component.
	 */
	private void setSize(JComponent[] jArray, Dimension d)
	{
		for(int i = 0; i < jArray.length; ++i)
		{
			jArray[i].setMaximumSize(d);
			jArray[i].setMinimumSize(d);
			jArray[i].setPreferredSize(d);
		}
	}
	
	private static Dimension getEditSize()
	{
		return new Dimension(300, 64);
	}
	
	private static Dimension getButtonSize()
	{
		return new Dimension(110, 18);
	}
	
	/**
	 * Enables the performer panel when it was placed below a form. It focuses the first usable
	 * field and starts the performer authenticator.
	 */
	public void enableESig()
	{
		setChildrenEnabled(pPerformer, true);
		
		ArrayList list = new ArrayList();
  		// Text fields are collected in layout order. With the name locked (single-token), focus
  		// therefore lands on the password.
  		getJTextComponents(pPerformer.getComponents(), list);
  		JTextComponent[] cps = new JTextComponent[list.size()];
  		list.toArray(cps);
  		requestInitFocus(cps);
		//try to add AuthenticationEventListener if CustomAuthentication enabled
		try
		{
           	// Same pluggable authenticator setup as in the constructor. Failures are silently
           	// ignored.
           	String sClass = System.getProperty("CustomAuthentication", "com.talvaria.external.BiometricAuthentication");
           	extAuthenticator = new ExternalAuthentication(pPerformer, sClass);
			if( extAuthenticator != null )
			{
				authenticatorListener = pPerformer;
				extAuthenticator.addEventListener(authenticatorListener);  
				//run authentication in background thread
    			(new Thread(extAuthenticator)).start();
			}
		}
		catch(Throwable e)
		{
		}
	}
	
	/**
	 * Only leaf components (with no children) are tested for being text fields. Containers are
	 * searched recursively, so the order follows the layout.
	 */
	private void getJTextComponents(Component[] comps, ArrayList list)
	{
		for(Component comp : comps)
		{
			if(comp instanceof JComponent)
			{
				JComponent jComp = (JComponent)comp;
				if(jComp.getComponentCount() > 0)
				{
					getJTextComponents(jComp.getComponents(), list);
				}
				else if( jComp instanceof JTextField || jComp instanceof JPasswordField )
				{
					list.add((JTextComponent)jComp);
				}
			}
		}
	}
	
	/**
	 * Fills the comment vectors from the comment packs whose key is above zero, in message-ID
	 * order. An exception from the performer pack also skips the verifier pack, since both are in
	 * one try block.
	 */
	private void setMessageVector()
	{
		String value = "";
		try
		{
			if(eSigPerformer.getCommentPackKey() > 0)
			{
				performerMessages = (DsMessages)this.server.getMessagesManager().getObject(eSigPerformer.getCommentPackKey());
				if(performerMessages != null)
				{
					List keyset = performerMessages.getMessageIDs();
					if(keyset != null && keyset.size()>0){
						for(int i=0;i<keyset.size();i++){
							// The ID is converted to a string before the lookup, and the value is
							// inserted at the same position as its ID in the key list.
							value = performerMessages.getValue(keyset.get(i)+"");
							performerComment.add(i, value);
						}
					}
				}
			}
			if(isNeedVerifier && eSigVerifier!=null)
			{
				if(eSigVerifier.getCommentPackKey() > 0)
				{
					verifierMessages = (DsMessages)this.server.getMessagesManager().getObject(eSigVerifier.getCommentPackKey());
					if(verifierMessages != null)
					{
						List keyset = verifierMessages.getMessageIDs();
						if(keyset != null && keyset.size()>0){
							for(int i=0;i<keyset.size();i++){
								value = verifierMessages.getValue(keyset.get(i)+"");
								verifierComment.add(i, value);
							}
						}
					}
				}
			}
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "setMessageVector()");
		}
	}
	
	
	/**
	 * Returns an empty string when the pack is missing or the lookup throws.
	 */
	private String getLocalMessage(long lMessagePack, String id)
	{
		String message = "";
		try
		{
			DsMessages dms = null;
			dms = (DsMessages)this.server.getMessagesManager().getObject(lMessagePack);
			if (dms != null)
			{
				message = dms.getValue(id+"");
			}
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "getLocalMessage()");
		}
		return message;
	}
	
	
	/**
	 * check is User exists
	 * 
	 * @param userName
	 *            user name
	 * @return - boolean
	 */
	private boolean checkUser(String userName, int checkType)
	{
	    // The user is looked up in the database. checkType 1 shows the error over the performer
	    // panel, and any other value over the verifier panel.
	    boolean isCheckSuccess = false;
		try
		{
			User objUser = (User) this.server.getUserManager().getObjectFromDB(userName);
			if (objUser != null)
			{
				isCheckSuccess = true;
			}
			else
			{
				String desc = dsm.getValue("0275");

	    		if (checkType == 1)
	    		{
		            JOptionPane.showMessageDialog(pPerformer,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	    		}
	    		else
	    		{
	    			JOptionPane.showMessageDialog(pVerifier,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	    		}
		        isCheckSuccess = false;
			}
		}
		catch (AlleviaException ex)
		{
			// A lookup exception is only logged: no dialog is shown and the result is false.
			EventLog.logException(ex, this, "dlgESignature::checkUser()");
		}
		return isCheckSuccess;
	}
	
	private boolean checkPasswordExpiration(String userName)
	{
	    // Passes when the user has no expiration time, or one that is not before now. A lookup
	    // exception returns false without a dialog.
	    boolean isCheckSuccess = false;
		try
		{
			User objUser = (User) this.server.getUserManager().getObjectFromDB(userName);
			Calendar cal = Calendar.getInstance();
			Time passwordexpirationTime = objUser.getPasswordExpiration();			
           
        	if((passwordexpirationTime != null) && (passwordexpirationTime.getCalendar().before(cal)))
			{    
               
        		isCheckSuccess = false;
	            String desc = dsm.getValue("0262");
	            JOptionPane.showMessageDialog(pVerifier,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	            
          	}
			else
			{
				isCheckSuccess = true;
			}
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this, "checkPasswordExpiration()");
		}
		return isCheckSuccess;
	}
	
	/**
	 * check comment
	 * 
	 */
	private boolean checkComment(String type, String comment)
	{
	    // Fails only when the definition requires a comment and it is empty. Any other type string
	    // passes.
	    boolean isCheckSuccess = true;
	    //comment may be empty
	    String desc = dsm.getValue("8118");
    	if(ESignatureDefinition.PERFORMERTYPE.equals(type))
    	{
    		if(eSigPerformer.isCommentRequired() && (comment==null || comment.equals("")))
		    {
		    	isCheckSuccess = false;
		    }
    		if(!isCheckSuccess)
	           {
	        	   String[] parma = {"performer"};
	        	   if(  desc != null) {
	        	    desc = MessageFormat.format(desc,parma);
	        	   }
	        	   JOptionPane.showMessageDialog(pPerformer,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	           }
    	}
    	else if(ESignatureDefinition.VERIFIERTYPE.equals(type))
        {
    		if(eSigVerifier!= null && eSigVerifier.isCommentRequired() && (comment==null || comment.equals("")))
		    {
		    	isCheckSuccess = false;
		    }
    		if(!isCheckSuccess)
	           {
	        	   String[] parma = {"second"};
	        	   if(  desc != null) {
	        	    desc = MessageFormat.format(desc,parma);
	        	   }
	        	   JOptionPane.showMessageDialog(pVerifier,desc ,exceptionMsg, JOptionPane.ERROR_MESSAGE);
	           }
	    }
		return isCheckSuccess;
	}
	
	
	/**
	 * get User
	 * 
	 * @param userName
	 *            user name
	 * @return - the user, or null
	 */
	private User getSignedUser(String userName)
	{
		// Returns null if the database lookup throws.
		User objUser = null;
		try
		{
			objUser = (User) this.server.getUserManager().getObjectFromDB(userName);
		}
		catch (AlleviaException ex)
		{
			EventLog.logException(ex, this, "dlgESignature::getUser()");
		}

		return objUser;
	}
	
	/**
	 * Send email if checking the Send Email
	 * @param role signing role
	 * @param user signing user name
	 */
	private void sendEmail(String  role, String user)
	{
		// The sender comes from the environment property "_EMAIL_FROM_ADDRESS_", and the recipient
		// is the logged-in user's email, not the signer's.
		String fromAdress="";
		String toAddress="";
		try{
			fromAdress=(String)this.eSigEenvironment.getProperty("_EMAIL_FROM_ADDRESS_");
			toAddress=this.server.getUserManager().getCurrentUser().getEmail();
		}catch(Exception e){
			EventLog.logException(e, this, "btnSubmit.addActionListener()");
		}
		
		// If reading either address throws, the recipient stays empty and nothing is sent.
		if (toAddress == null || toAddress.equals(""))
			return;
		 
		String desc ="";
		String[] parma = {role,user};
    	// The body is the error-pack message keyed 8034, with the role as argument 0 and the
    	// signer's name as argument 1.
    	desc = dsm.getValue("8034");
		if(  desc != null) {
			desc = MessageFormat.format(desc,parma);
		}
			   
		try
		{
			// The email is sent under the privilege named "OperatorPrivilege". A send failure is
			// only logged.
			AccessPrivilege privilege = (AccessPrivilege)this.server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
			this.server.getUtilityManager().sendEmail(fromAdress, toAddress, null, null, "Notify for ESignature", desc, false, null, privilege);
		}
		catch(AlleviaException e)
		{
			EventLog.logException(e, this, "sendEmail");
		}
	}
	
	/**
	 * Get button of the dialog. 
	 * used for addKeyListener
	 */
	public JButton getBtnSubmit(){
		// Exposes the performer OK button so the caller can attach key handling.
		return this.btnSubmit;
	}
	
	 /**
	  * Runs on the java.util.Timer thread. It only sets the flag that the verifier OK handler
	  * checks on its next click.
	  */
	 class ReadOnlyTask
	 extends TimerTask
	    {
	        public void run()
	        {
	            isTimeOut = true;
	        }
	    }
	 
	 /**
	 * request focus on the first valid component in JTextCompents array comps 
	 */
	 private void requestInitFocus(JTextComponent[] comps)
	 {
		 // Focuses only the first component that is enabled, visible and editable. A synthetic
		 // temporary FOCUS_GAINED event is sent before the real focus request.
		 for(int i=0; i<comps.length; i++)
		 {
			 if(comps[i].isEnabled() && comps[i].isVisible() && comps[i].isEditable())
			 {
				comps[i].dispatchEvent(new FocusEvent(comps[i], FocusEvent.FOCUS_GAINED, true));
				comps[i].requestFocus();
				break;
			 }				 
		 }
	 }			
	 
	 /**
	  * Lets one panel act both as a Swing container and as the receiver of authentication events.
	  */
	 abstract class AuthenticationPanel extends JPanel implements AuthenticationEventListener
	 {
	 }
	 
	 /**
	  * Listener for the user name and password documents
	  */
	 class DocumentListenerAdapter implements DocumentListener
	 {
		 /**
		  * Each instance is tied to one signer, so any edit to that signer's name or password
		  * re-runs doConfirm for that signer only.
		  */
		 String processType = "";
		 private DocumentListenerAdapter(String processType)
		 {
			this.processType = processType;
		 }
		 public void insertUpdate(DocumentEvent e)
		 {
				doConfirm(processType);	 
		 }
		 public void removeUpdate(DocumentEvent e)
		 {
				doConfirm(processType);	 
		 }
		 public void changedUpdate(DocumentEvent e)
		 {
			 doConfirm(processType);
		 }
	 }
	 
	 /**
	  * scroll pane set same size
	  */
	private void setScrollSize(JScrollPane[] scrollers, Dimension d) {
		// Fixes the preferred and maximum size so the read-only panes keep the same height.
		for(int i=0; i<scrollers.length; i++)
		{
			scrollers[i].setPreferredSize(d);	
			scrollers[i].setMaximumSize(d);
		}
	}	
	 
	 //support customized authentication
	class ExternalAuthentication implements Runnable
	{
		/**
		 * The container is used only to find the window that run() waits on.
		 */
		JPanel container = null;
		CustomAuthentication authenticator = null;
	
		/**
		 * The class is loaded by name and instantiated with its no-argument constructor. A class
		 * that is not a CustomAuthentication makes the cast throw, which the callers swallow.
		 */
		ExternalAuthentication(JPanel container, String sClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException
		{
			this.container = container;
			Class authenticationClass = Class.forName(sClass);
			if( authenticationClass != null )
			{
				authenticator = (CustomAuthentication)authenticationClass.newInstance(); 
			}
		}
	
		void addEventListener(AuthenticationEventListener listener)
		{
			if(authenticator != null)
				authenticator.addEventListener(listener);
		}
	
		void removeEventListener(AuthenticationEventListener listener)
		{
			if(authenticator != null)
				authenticator.removeEventListener(listener);
		}
		
		/**
		 * Returns 0 without an authenticator, so the auto-OK path clicks at once.
		 */
		int getAutoOKDelay()
		{
			if( authenticator != null )
				return authenticator.getAutoOKDelay();
			return 0;
		}
	
		/**
		 * Polls every 100 ms until the containing window is showing, then tells the authenticator
		 * it may start. If the container is not yet in a window, it starts at once.
		 */
		public void run()
		{
			//we should wait container show
			Window w = container != null ? SwingUtilities.getWindowAncestor(container) : null;
			if( w != null )
			{
				while(!w.isShowing())
				{
					try
					{
						Thread.sleep(100);
					}
					catch ( Throwable e )
					{}
				}
			}
			authenticator.readyToAuthenticate();
		}
	}
}
