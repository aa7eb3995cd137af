package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Crew;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCrew;
import com.allevia.plantops.common.dataobjects.DCrewUser;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
    Class which supports user-related operations on the server.  One of the main
    services provided by this class is user authentication using a login name
    and password.  The result of such an authentication request is a DUserTicket
    object.
*/
public class UserManager extends ObjectManager implements IAuditManager {
   
	/**
	 * Manages User objects through the user cache. Saves, deletes and logins go through the
	 * security proxy, and audit and cross-reference queries use object type 48.
	 */
	public UserManager(ServerImpl server) {
        super(server,server.getSiteCache().getUserCache());
	}
	
    /**
     * Null data yields null; any other non-DUser type is rejected with its class name.
     */
    protected Keyed createObject(Object data) {
        if(data instanceof DUser)
            return ManagerSupport.createUser((DUser)data,getServer());
        if(data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }//end createObject
    
    protected void updateObject(Keyed object,Keyed changes) {
        if((object instanceof User) && (changes instanceof User)) {
            DUser dObject = ManagerSupport.getData((User)changes);
            ManagerSupport.setData((User)object,dObject);
        }//end if user
    }//end updateObject
    
    protected Keyed retrieveObjectFromDB(long objectKey) throws AlleviaException{
        try {
            return createObject(getServer().
                getProxyFactory().getObjectRetrievalProxy().getUserByKey(
                    objectKey,null));
        }//end try
        catch(Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + objectKey + ")");
            throw toAlleviaException(e);
        }//end catch
    }//end retrieveObjectFromDB
        
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException{
        try {
            return createObject(getServer().
                getProxyFactory().getObjectRetrievalProxy().getUserByName(
                    name,null));
        }//end try
        catch(Exception e) {
            EventLog.logException(e,this,"retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }//end catch
    }//end retrieveObjectFromDB
    
    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException{
		if ((names == null) || (names.isEmpty()))
			return new Vector();
		Filter f = new UserFilter(getServer());
		f.addSearchBy((short) 2,(short) 2,names);
		return retrieveObjectsFromDB(f);
    }//end retrieveObjectsFromDB
    
    protected long saveToDB(
		Keyed        object,
		Calendar     timestamp,
        String       comment,
        AccessPrivilege privilege) throws AlleviaException{
        try {
            DUser dObject = ManagerSupport.getData((User)object);
            long objectKey = getServer().
                getProxyFactory().getSecurityProxy().saveUser(
                    dObject,toTimestamp(timestamp),comment,
                    getCurrentTrxInfo(privilege));
            // When the server assigns a permanent key to a new user, every group membership row is
            // rekeyed on its user side. The matching step in UserGroupManager rekeys the group
            // side.
            if(dObject.getKey() != objectKey) {
                dObject.setKey(objectKey);
                DUserGroupUser userGroupUsers[] = dObject.getUserGroupUsers();
                for(int i = 0; userGroupUsers != null && i < userGroupUsers.length; i++)
                    userGroupUsers[i].setUserKey(objectKey);
            }//end if different
            return objectKey;
        }//end try
        catch(Exception e) {
            EventLog.logException(e,this,"saveToDB(" + object.getName() + ")");
            throw toAlleviaException(e,object);
        }//end catch
    }//end saveToDB
    
    protected void deleteFromDB(
		Keyed        object,
		Calendar     timestamp,
        String       comment,
        AccessPrivilege privilege) throws AlleviaException{
        try {
            getServer().
                getProxyFactory().getSecurityProxy().removeUser(
                    object.getKey(),toTimestamp(timestamp),comment,
                    getCurrentTrxInfo(privilege));
        }//end try
        catch(Exception e) {
            EventLog.logException(e,this,"deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e,object);
        }//end catch
    }//end deleteFromDB
    
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException{
        try {
            // Only filters of object type 48 are accepted here; a null filter is passed through
            // unchanged to the retrieval proxy.
            if((filter != null) && (filter.getObjectType() != 48))
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            return createObjects(getServer().
                getProxyFactory().getObjectRetrievalProxy().getUsers(
                    FilterSupport.getData(filter),null));
        }//end try
        catch(Exception e) {
            EventLog.logException(e,this,"retrieveObjectsFromDB(...)");
            throw toAlleviaException(e,filter);
        }//end catch
    }//end retrieveObjectsFromDB

    /**
        Changes the password associated with the given user from the old
        password to the new one.  An exception will be thrown if the change
        attempt fails.
        
        @param user the user for which the password will be changed.
        @param oldPassword the current password for the user.
        @param newPassword the new password for the user.
        @exception AlleviaException if there is any problem during the process.
    */
    public void changePassword(
		User user,String oldPassword,String newPassword) throws AlleviaException {
		getServer().changePassword(
			user.getName(),oldPassword,newPassword,null,null);
    }//end changePassword

    /**
        Creates an new User with the given name using default values 
        for the other properties of the User.  The initial password for
        the user will be empty.

        @param username the name of the user to create.
        @return the new User with the given name.
    */
    public User createUser(final String username) {
        User user = ManagerSupport.createUser(null,getServer());
        user.setName(username);
        // A new user starts with an empty password.
        user.setPassword("");
        ManagerSupport.getData(user).setKey(getNextNewKey());
        
        // Add the default user group if one is defined.
		try {
            // Any failure while reading the configured default group, such as a server error or a
            // missing group, is swallowed, so user creation never fails on this step and the user
            // just has no default group.
            String defaultUserGroupName = getServer().getProxyFactory().getSystemProxy().
				getDBInfo(null).getDefaultUserGroupNameForNewUser();
			// A null or empty default group name means no group is configured, so no group is
			// added.
			if (null != defaultUserGroupName && !defaultUserGroupName.equals("")) {
				Keyed object = getServer().getUserGroupManager().getObject(defaultUserGroupName);
				if (null != object) {
					user.addUserGroup((UserGroup)object);
				}//end if name is not null
			}
		} catch (Exception e) {
			// Ignore
		}//end catch
		
        // The user is cached only after the optional group is attached, so the cached object
        // already holds the membership.
        addObjectToCache(user);
        return user;
    }//end createUser
    
    /**
        Retrieves the server object which identifies the current user logged in
        with the server.
        
        @return the current user logged in with the server.
    */
    protected User _getCurrentUser() {
		Keyed result = null;
		try {
            // Returns null on any failure. A successful result is placed in the cache, and the
            // cached instance is what is returned.
            result = addObjectToCache(createObject(
				getServer().getProxyFactory().getSecurityProxy().getCurrentUser(null)));
		} catch (Exception e) {
		}//end catch
		return (User)result;
	}//end _getCurrentUser
    
    /**
        Returns the User identified as the current user for the client session
        associated with this user manager.  If no user has logged in, then,
        null will be returned.
        
        @return the current user or null, if no user is logged in.
    */
    public User getCurrentUser() {
		// Returns null without a lookup when no session is active; a failed lookup also returns
		// null rather than throwing.
		if(!getServer().isLoggedIn())
			return null;
        try {
            return (User)getObject(getServer().loggedInUser);
        }//end try
        catch(Exception e) {
            return null;
		}//end catch
    }//end getCurrentUser
    
    /**
        The specific type of client object (User) managed by this manager.
        
        @return the type of object (i.e., User.class).
    */
    public Class getType() {
        return User.class;
    }//end getType

    /**
        Does nothing; always returns null.
        
        @param name the name of the user.
        @param password the password of the user.
        @return always null.
    */
    public Response loginUser(final String name, String password) {
		return null;
	}//end loginUser
    
    /**
        Does nothing; always returns null.
        
        @param loginType the login type.
        @param name the name of the user.
        @param password the password of the user.
        @return always null.
    */
    public Response loginUser(final String loginType, final String name, final String password) {
		return null;
	}//end loginUser
    
    /**
        Does nothing; always returns true.
        
        @param user the user.
        @return always true.
    */
    public boolean loginUser(User user) {
		return true;
	}//end loginUser
    
    /**
        Does nothing.
    */
    public void logoffAll() {
	}//end logoffAll
	
    /**
        Returns the current user without logging it off.
        
        @return the current User object or null.
    */
    public User logoffCurrentUser() {
		return getCurrentUser();
	}//end logoffCurrentUser
    
    /**
        Authenticates the current logged on user through his user name and password.
        and returns an active user ticket Object is user is authenticated.
        
        @param userName the name of the user to authenticate.
        @param password password of the performer.
        @param signatureReason the reason for the signature.
        @param signatureDateAndTime the date and time of the signature.
        @param comment the comment text for the event.
        @param privilege the access privilege to use for validating the request.
        @return DUserTicket a user ticket object associated with the user.
        @exception AlleviaException if there is any problem validating user.
    */
    public DUserTicket authenticateLoggedOnUserSignature(
    	String userName,
    	String password,
    	String signatureReason,
    	Time signatureDateAndTime,
    	String comment,
    	AccessPrivilege privilege) throws AlleviaException{
    	// The password is encrypted on the client before it is sent, here and in every other
    	// authentication call in this class. A failure during encryption is thrown directly,
    	// because it happens outside the try block.
    	String encryptedPassword = com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(password, true);
    	try {
        	return
            	getServer().getProxyFactory().getSecurityProxy().
                	authenticateLoggedOnUserSignatureWithTime(userName,encryptedPassword,signatureReason,
                		toTimestamp(signatureDateAndTime),comment,getCurrentTrxInfo(privilege));
		}//end try
		catch(Exception e) {
			throw toAlleviaException(e);
		}//end catch
	}//end authenticateLoggedOnUserSignature
	
    /**
        Validates the given user through his name and password and returns
        an active user ticket.
        
        @param user the user to validate.
        @param password the password of the user to validate.
        @return a user ticket object associated with the user.
        @exception AlleviaException if there is a problem validating the user.
    */
	public DUserTicket validateUser(User user,String password,AccessPrivilege privilege) throws AlleviaException {
		// Authenticates by name without the crew part; see getNameIgnoreCrew.
		return validateUser(user.getNameIgnoreCrew(), password, privilege);
	}

	/**
	 * Validates the given user through his name and password, 
	 * and returns an active user ticket.
	 * @param user the user to validate
	 * @param password user's password
	 * @param privilege the access privilege
	 * @return a user ticket object associated with the user
	 * @throws AlleviaException
	 */
	public DUserTicket validateUserAndCreateLogEntry(User user,String password,AccessPrivilege privilege) throws AlleviaException {
		// Same as validateUser, but the server call also writes a log entry.
		return validateUserAndCreateLogEntry(user.getNameIgnoreCrew(), password, privilege);
	}
	
	/**
	 * Returns null if the privilege named "UserAuthentication" cannot be read, so callers must
	 * handle a null privilege.
	 */
	public AccessPrivilege getAuthenticationPrivilege() {
		AccessPrivilege result = null;
		try {
			result = getServer().getAccessPrivilegeManager().
				getAccessPrivilegeFromDB("UserAuthentication");
		} catch (AlleviaException e) {
			// ignore		
		}//end catch
		return result;
	}//end getAuthenticationPrivilege
	/**
	  * Validates the given user using the user name and password, and 
	  * returns an active user ticket - throws an exception if validation
	  * fails (requires TRX validation with current privilege)
    */
    public DUserTicket validateUser(String username,String password,AccessPrivilege privilege) throws AlleviaException {
    	try {
    		// Unlike authenticateLoggedOnUserSignature, encryption here is inside the try block,
    		// so its failures are also wrapped as AlleviaException.
    		String encryptedPassword = com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(password, true);
        	return
            	getServer().getProxyFactory().getSecurityProxy().authenticateAppUser(
                	username,encryptedPassword,getCurrentTrxInfo(privilege));
		}//end try
		catch(Exception e) {
			throw toAlleviaException(e);
		}//end catch
	}//end validateUser

	public DUserTicket validateUserAndCreateLogEntry(String username,String password,AccessPrivilege privilege) throws AlleviaException {
		try {
			String encryptedPassword = com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(password, true);
			return
				getServer().getProxyFactory().getSecurityProxy().authenticateAppUserAndCreateLogEntry(
					username,encryptedPassword,getCurrentTrxInfo(privilege));
		}//end try
		catch(Exception e) {
			throw toAlleviaException(e);
		}//end catch
	}//end validateUserAndCreateLogEntry

    /**
     * Saves the given crew.
     * 
     * @param crew Crew object to be saved
     * @param timestamp time stamp of the save
     * @param comment comment associated with the save
     * @param privilege privilege associated with the save or null
     * @return DCrew object saved
     * @throws AlleviaException
     */
	public DCrew saveCrew(
		Crew         crew,
		Calendar     timestamp,
		String       comment,
		AccessPrivilege privilege) throws AlleviaException
	{
		try {
			// The crew is sent as its array of crew-user rows; the server returns the saved DCrew.
			DCrewUser[] dObject = ManagerSupport.getData(crew);
        	return
	            getServer().getProxyFactory().getSecurityProxy().saveCrew(
		            dObject,toTimestamp(timestamp),comment,getCurrentTrxInfo(privilege));
		}//end try
        catch(Exception e) {
            EventLog.logException(e,this,"saveCrew(...)");
            throw toAlleviaException(e);
        }//end catch
	}//end saveCrew

	// IAuditManager

	public long getAuditRevisionCount(long objectKey) throws AlleviaException {
		// Object type 48 identifies users for revision counts and cross-references.
		return getObjectRevisionCount(objectKey,(short) 48);
	}

	public List getAuditRevisions(long objectKey, int maxRevisions) throws AlleviaException {
		try {
			List revisions = createObjects(
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUserRevisions(
					objectKey,(short) 1,maxRevisions,null));
			// The active revision is replaced by the current object
			for(int i = 0; i < revisions.size(); i++) {
				Keyed revision = (Keyed)revisions.get(i);
				if(revision.isActive()) {
					revisions.set(i, getObject(objectKey));
					break;
				}
			}
			return revisions;
		} catch (Exception e) {
			throw toAlleviaException(e);
		}//end catch
	}//end getAuditRevisions

    public XRefResults xref(Keyed object) throws AlleviaException {
        return getCrossReferences(object.getKey(),(short) 48);
    }

    /**
	 * Performs Authentication of the performer specified and authorization to perform the
	 * task of signing a workflow array header with the access privilege key specified.
     * 
     * @param userName name of the performer for authorization.
     * @param password password of the performer.
     * @param signatureReason the reason for the signature.
     * @param performerPrivilege the access privilege of the performer.
     * @param signatureDateAndTime the date and time of the signature.
     * @param comment the comment text for the event.
     * @param privilege the access privilege to use for validating the request.
     * @return DUserTicket a user ticket object associated with the user.
     * @exception AlleviaException if there is any problem saving the signature.
     */
    public DUserTicket authPerformerEsignature(                
		String userName,
		String password,
		String signatureReason,
		AccessPrivilege performerPrivilege,
		Time signatureDateAndTime,
		String comment,
		AccessPrivilege privilege
		) throws AlleviaException
    {
        // performerPrivilege must not be null, because its key is read before the server call and
        // a null would throw a NullPointerException outside the AlleviaException wrapping.
        String encryptedPassword = com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(password, true);
        try {
			return getServer().getProxyFactory().getSecurityProxy().authPerformerEsignature(
				performerPrivilege.getKey(),userName,encryptedPassword,signatureReason,toTimestamp(signatureDateAndTime),comment,
				getCurrentTrxInfo(privilege));
		}//end try 
		catch(Exception e) {
			throw toAlleviaException(e);
		}//end catch
    }
    
    /**
     * Performs Authentication of the verifier specified and authorization to perform the
     * task of double signing a workflow array header with the access privilege key specified.
     * 
     * @param userName       the name of the user.
     * @param password       the password of the user.
     * @param signatureReason the reason for the signature.  
     * @param verifierPrivilege the access privilege of the verifier.
     * @param signatureDateAndTime the date and time of the signature.
     * @param comment the comment text for the event.
     * @param privilege the access privilege to use for validating the request.
     * @return DUserTicket a user ticket object associated with the user.
     * @exception AlleviaException if there is any problem saving the signature.     
     */
    
    public DUserTicket authVerifierEsignature (
			String userName,
			String password,
			String signatureReason,
			AccessPrivilege verifierPrivilege,
			Time signatureDateAndTime,
			String comment,
			AccessPrivilege privilege
			) throws AlleviaException
    {	
        try {
        	String encryptedPassword = com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(password, true);
        	// The argument order differs from authPerformerEsignature: transaction info comes
        	// before the timestamp and comment here. A null verifierPrivilege is wrapped as
        	// AlleviaException because it is inside the try block.
        	return getServer().getProxyFactory().getSecurityProxy().authVerifierEsignature(
      		     verifierPrivilege.getKey(),userName,encryptedPassword,signatureReason,getCurrentTrxInfo(privilege),toTimestamp(signatureDateAndTime),comment);
          }//end try 
          catch(Exception e) {
        		 throw toAlleviaException(e);
          }//end catch         
    }
}
