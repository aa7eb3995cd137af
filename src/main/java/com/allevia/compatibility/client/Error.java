/*
 * Wraps an error as a DError record (message id, arguments, message pack name, formatted text, and
 * the key, name and type of a related Keyed object), and resolves its text from the server's
 * message packs. Every public constructor leads into the private DError constructor. That
 * constructor looks up the message template at once, fills it with the arguments through
 * MessageFormat and caches the result in the DError. A Throwable becomes a DError either by
 * reusing the DError an Allevia exception carries or by mapping its class to a fixed message id.
 * Any failure during lookup is logged through EventLog or silently dropped, and never reaches the
 * caller.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IErrorMessageIDs;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.exceptions.AlleviaProxyException;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.exceptions.SecurityExceptionHelper;
import com.allevia.plantops.common.utility.EncryptionUtils;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.MessageFormat;
import java.util.Locale;

/**
* <code>Error</code> is a utility class to provide methods for DError
*/

public class Error implements IErrorMessageIDs {

	/**
	 * Set only through setErrorObject by the Keyed constructors, and stays null otherwise.
	 */
	private Keyed m_errorObject;
	/**
	 * Guards logErrorMessage so each instance writes to the event log at most once.
	 */
	private boolean messageLogged;
	/**
	 * Holds all of the error's state. It may be null when a throwable carried no DError; getDError
	 * then replaces it with an empty one.
	 */
	private DError derror;
    /**
     * Needed for every message-pack lookup, because getMessagePack reaches the messages manager
     * through it.
     */
    private ServerImpl server;

	/**
	* Construct an Error using MessageID and Arguments
	*/
	public Error(String messageId, String[] arguments, Server server) {
	 this("PlantOperationsErrorMessage", messageId, arguments, server);
	}
    /**
     * Construct an Error using Keyed, MessageID and Arguments
     */
    public Error(Keyed keyed, String messageId, String[] arguments) {
	 // The formatted message is built inside this chained call, before setErrorObject fills in the
	 // object key, name and type.
	 this(messageId, arguments,
			  keyed != null ? keyed.getServer() : null);
	 setErrorObject(keyed);
	}

	/**
	* Construct an Error using  MessagePackName, MessageID and Arguments
	*/
	public Error(String messagePackName, String messageId, String[] arguments,
				 Server server) {
		this(toDError(messagePackName, messageId, arguments), server);
	}

	/**
	* Construct an Error using Keyed and throwable
	*/
	public Error(Keyed keyed, Throwable throwable) {
		this(throwable, keyed != null ? keyed.getServer() : null);
		setErrorObject(keyed);
	}

	/**
	* Construct an Error using server and throwable
	*/
	public Error(Throwable throwable, Server server) {
		this(toDError(throwable, server), server);
	}

	/**
	* Construct an Error from a DError and format its message
	*/
	private Error( DError dError, Server server ){ 
	  this.derror = dError;
	  // The cast means the given Server must be a ServerImpl or null, or a ClassCastException is
	  // thrown here.
	  this.server = (ServerImpl)server;
	  // If server is null, getMessagePack throws inside this call and the exception is logged. The
	  // DError then keeps whatever formatted message it already had, such as the raw throwable
	  // text set by toDError.
	  setDErrorFormattedMessage();
	}
	
    private ServerImpl getServer() {
    return server;
	}

	/**
	 * @return The arguments of the error.
	 */

	public String[] getArguments() {
		return getDError().getArguments();
	}

	public String getMessagePackName() {
		return getDError().getMessagePackName();
	}


	public DsMessages getMessagePack() throws Exception {

	  // Falls back to the system error pack when the named pack is not found. A null pack name
	  // also lands here, since getMessagePack(null) returns null.
	  DsMessages messages = getMessagePack( getMessagePackName() );
	  if( messages == null )
	    messages = getMessagePack("PlantOperationsErrorMessage");
	  return messages;
	}
	
	private DsMessages getMessagePack( String name ) throws Exception {
	
	  if( name == null )
	    return null;
	    
	  // The two built-in pack names have their own accessors, and any other name is fetched as a
	  // named object from the messages manager.
	  if( "PlantOperationsErrorMessage".equals( name ) )
	    return (DsMessages)getServer().getMessagesManager().getSystemErrorMessages();
	  else
	  if( "PlantOperationsUIMessage".equals( name ) )
	    return (DsMessages)getServer().getMessagesManager().getUIMessages();
   else 
      return (DsMessages)getServer().getMessagesManager().getObject( name ); 
	}

	private DError getDError() {

	  // Lazily creates an empty DError so the getters never dereference null, for example when an
	  // AlleviaServerException held no DError.
	  if( derror == null )
	    derror = new DError();
	    
	  return derror;
	}

	/**
	 * @return The MessageID of the error.
	 */
	public String getMessageId() {
		return getDError().getMessageId();
	}

	/**
	 * @return The MessagePackName of the error.
	 */
	public String getDBMessagePackName() {
		return getDError().getMessagePackName();
	}

	/**
	 * @return The error Object of the error.
	 */
	public Object getErrorObject() {
		return m_errorObject;
	}

	public String getErrorMessage() {


	  // A cached formatted message wins, so the pack is queried only when nothing has been
	  // formatted yet.
	  String errorMessage = getDError().getFormattedMessage();
	  if( errorMessage != null )
	    return errorMessage;

	  try {

  		 DsMessages msgs = getMessagePack();
  		 if( msgs != null ){
    		 
    		 errorMessage = msgs.getValue( getMessageId() );
    		 // An empty or missing value in the default locale is retried with the English entry.
    		 if ( errorMessage == null || errorMessage.length() == 0 ) {
 				errorMessage = msgs.getValue( getMessageId(), Locale.ENGLISH.toString() );
			 } 
    		 if( errorMessage != null && errorMessage.length() != 0  ) {
    		   // Fills placeholders from the arguments; for example, the template "Value {0} too
    		   // large" with arguments {"42"} gives "Value 42 too large". The result is cached in
    		   // the DError for later calls.
    		   errorMessage = MessageFormat.format( errorMessage, getArguments() );
               getDError().setFormattedMessage( errorMessage );
    		 }
    		
		}

	  } catch( Exception e ) {
		EventLog.logException(e, this, "getErrorMessage()");
	  } catch( Throwable t ){
	  }

	  return errorMessage;
	}

	public String getLocalizedErrorMessage() {


	  String errorMessage = getDError().getFormattedMessage();
	  
	  /*
	   *  if no server is logged in, return the stored formatted message.
	   */
	  if( getServer() == null || getServer().isLoggedIn() == false )
	    return errorMessage;
	    
	  try {

  		 DsMessages msgs = getMessagePack();
  		 if( msgs != null ){
    		 
    		 String value = msgs.getValue( getMessageId() );
    		 if ( value == null || value.length() == 0 ) {
 				value = msgs.getValue( getMessageId(), Locale.ENGLISH.toString() );
			 } 
    		 // Unlike getErrorMessage, this re-reads and re-formats the template whenever the
    		 // server is logged in, replacing the cached text.
    		 if( value != null && value.length() != 0  ) {
    		   errorMessage = MessageFormat.format( value, getArguments() );
               getDError().setFormattedMessage( errorMessage );
    		 }
    		
		}

	  } catch( Exception e ) {
		EventLog.logException(e, this, "getErrorMessage()");
	  } catch( Throwable t ){
	  }

	  return errorMessage;
	}
	
	/**
	 * @return The localized password error message.
	 */
	public String getLocalizedPasswordErrorMessage() {
		String errorMessage = null;
		String message = null;
		// Each argument is a decimal count. Position i selects the matching extra message id in
		// mIDList, so at most five positions are used.
		String [] mParameters = getArguments();
		String[] mIDList = {"8041",
							"8042",
							"8043",
							"8044",
							"8045" };
		try {

		    DsMessages msgs = getMessagePack();
		    
		    if( msgs != null ) {
		       // Message "8040" is the base text, and the extra messages are appended to it.
		       message = msgs.getValue( "8040" );
		       
			if (message == null || message.length() == 0){
		        message = msgs.getValue( "8040", Locale.ENGLISH);
			}
		    if (message != null && message.length() > 0) {
					errorMessage = message ;
			 }
			 
			 int i = 0;		 
			 while( i < mParameters.length){

		    	// A non-numeric argument throws NumberFormatException here. The catch below logs
		    	// it and returns the text built so far.
		    	int mLength = Integer.parseInt(mParameters[i]);

			    // Counts of zero or less add nothing. For example, arguments {"8","0","2"} append
			    // the "8041" text formatted with 8, skip "8042", and append the "8043" text
			    // formatted with 2.
			    if( mLength > 0){
					 	
					 	String mStr = msgs.getValue( mIDList[i] );

		        		if( mStr == null || mStr.length() == 0 )
		            		mStr = msgs.getValue( mIDList[i], Locale.ENGLISH );

						if (mStr != null && mStr.length() > 0) {
								errorMessage = errorMessage.concat(MessageFormat.format(mStr, new String[] { mParameters[i] }));
					 }
				}
				++i;
		}
		    }

		} catch( Exception e ) {
		EventLog.logException(e, this, "getLocalizedPasswordErrorMessage()");
		}

		  return errorMessage;

	}
	
	/**
	 * @return The formatted error message.
	 */
	public String getFormatErrorMessage() {
		return getErrorMessage();
	}

	/**
	 * @return The ObjectKey of the error.
	 */
	public long getObjectKey() {
		return getDError().getObjectKey();
	}

	/**
	 * @return The ObjectName of the error.
	 */
	public String getObjectName() {
		return getDError().getObjectName();
	}

	/**
	 * @return The ObjectType of the error.
	 */
	public String getObjectType() {
		return getDError().getObjectType();
	}

	/*
	* Util functions
	*/

  private static DError toDError( String messagePackName,
									 String messageId,
									 String[] arguments ) {

	  DError derror = new DError();
	  derror.setMessageId( messageId );
	  derror.setArguments( arguments );
	  derror.setMessagePackName( messagePackName );

	  return derror;
  }


  private static DError toDError( Throwable t, Server server ) {

	DError de = null;
	String messageID = null;

	// Exceptions that already carry a DError keep their own message id and arguments. For a proxy
	// exception this applies only when its DError is non-null.
	if( t instanceof AlleviaServerException )
	  return ((AlleviaServerException)t).getDError();
	else
	if( (t instanceof AlleviaProxyException) && ((AlleviaProxyException)t).getDError() != null )
	  return ((AlleviaProxyException)t).getDError();
	else {
	
	  // The first matching branch wins, so an ArrayIndexOutOfBoundsException gets "0004" and never
	  // reaches the IndexOutOfBoundsException branch.
	  if( t instanceof java.lang.ArithmeticException ) {
		messageID = "0003";
	
	  } else if ( t instanceof java.lang.ArrayIndexOutOfBoundsException) {
		messageID = "0004";

	  } else if ( t instanceof java.lang.ArrayStoreException) {
		messageID = "0005";

	  } else if ( t instanceof java.lang.ClassCastException) {
		messageID = "0006";

	  } else if ( t instanceof java.lang.ClassNotFoundException || t instanceof java.lang.NoClassDefFoundError ) {
		messageID = "0007";

	  } else if ( t instanceof java.lang.CloneNotSupportedException) {
		messageID = "0008";

	  } else if ( t instanceof java.lang.IllegalAccessException) {
		messageID = "0009";

	  } else if ( t instanceof java.lang.IllegalArgumentException) {
		messageID = "0010";

	  } else if ( t instanceof java.lang.IllegalMonitorStateException) {
		messageID = "0011";

	  } else if ( t instanceof java.lang.IllegalStateException) {
		messageID = "0012";

	  } else if ( t instanceof java.lang.IllegalThreadStateException) {
		messageID = "0013";

	  } else if ( t instanceof java.lang.IndexOutOfBoundsException) {
		messageID = "0014";

	  } else if ( t instanceof java.lang.InstantiationException) {
		messageID = "0015";

	  } else if ( t instanceof java.lang.InterruptedException) {
		messageID = "0016";

	  } else if ( t instanceof java.lang.NegativeArraySizeException) {
		messageID = "0017";

	  } else if ( t instanceof java.lang.NoSuchFieldException) {
		messageID = "0018";

	  } else if ( t instanceof java.lang.NoSuchMethodException) {
		messageID = "0019";

	  } else if ( t instanceof java.lang.NullPointerException) {
		messageID = "0020";

	  } else if ( t instanceof java.lang.NumberFormatException) {
		messageID = "0021";

	  } else if ( t instanceof java.lang.SecurityException) {
		messageID = "0023";

	  } else if ( t instanceof java.lang.StringIndexOutOfBoundsException) {
		messageID = "0024";

	  } else if ( t instanceof SQLException) {
		messageID = "0026";

	  } else if ( t instanceof SQLWarning) {
		messageID = "0027";

	  } else if ( t instanceof RuntimeException ) {
		 messageID = "0022";

	  } else {
		 messageID = "0050";
		 
		 // For an authentication failure on the server's vendor, a "01" diagnose call is sent
		 // through the system proxy with two credential strings from the proxy factory. A server
		 // exception from that call supplies the returned DError, and any other exception is
		 // ignored.
		 if( server != null && SecurityExceptionHelper.isAuthenticationException( t,( (ServerImpl)server ).getJ2EEVendor() ) ) {
		   try {
		     String password = 
               EncryptionUtils.getPlainTextPassword( 
                ( (ServerImpl)server ).getProxyFactory().getEncryptedUser() );
             String encryptedPassword = 
                ( (ServerImpl)server ).getProxyFactory().getEncryptedPassword();
           
             ( (ServerImpl)server ).getProxyFactory().getSystemProxy().diagnose(
                  "01", new String[] { password, encryptedPassword } );
         
           } catch( AlleviaServerException dse ) {
              return dse.getDError();
           } catch( Exception ignore ) {}
         }
	  }
	}
	
	String str = t.getMessage();
	// When the throwable has no message, the text is derived from its class name through
	// Utility.stripClassName.
	if( str == null || str.length() == 0 )
	  str = Utility.stripClassName( t.getClass().getName() );
	
	de = new DError();
	de.setMessageId( messageID );
	de.setArguments( new String[] { str } );
	// The raw text is stored as the formatted message too, so it survives when no pack template
	// can be found.
	de.setFormattedMessage( str );

	return de;
  }

  public void logErrorMessage() {
	// Logs the resolved message text rather than the raw DError fields.
	if(messageLogged == false) {
	  EventLog.Write(getErrorMessage());
	  messageLogged = true;
	}
  }


  private void setErrorObject(Keyed errorObject)
  {
	m_errorObject = errorObject;

	// A null errorObject clears only m_errorObject and leaves any key, name and type already in
	// the DError.
	if(errorObject != null) {
	  getDError().setObjectKey(errorObject.getKey());
	  getDError().setObjectName(errorObject.getName());
	  getDError().setObjectType(errorObject.getClassType());
	}
  }

  public String toString() {
	return getErrorMessage();
  }

	
	/**
	 * Runs the same lookup and formatting as getErrorMessage but ignores any cached text. If the
	 * lookup fails or finds no template, the existing formatted message is kept.
	 */
	private void setDErrorFormattedMessage(){
	
		String errorMessage  = null;
	  	  try {

  			 	DsMessages msgs = getMessagePack();
  			  	if( msgs != null ){
    		 		errorMessage = msgs.getValue( getMessageId() );
    		 		if ( errorMessage == null || errorMessage.length() == 0 ) {
 						errorMessage = msgs.getValue( getMessageId(), Locale.ENGLISH.toString() );
			 		}	 
    		 		if( errorMessage != null && errorMessage.length() != 0  ) {
    		   			errorMessage = MessageFormat.format( errorMessage, getArguments() );
               			getDError().setFormattedMessage( errorMessage );
    				}
    			
				}

	  			} catch( Exception e ) {
					EventLog.logException(e, this, "getErrorMessage()");
	  		} catch( Throwable t ){
	  		}
	}	
	

}
