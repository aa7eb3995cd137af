package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCrew;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DCrewUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Encapsulates the crew.  The crew contains a "main user" and the users making up the set.
 *
 * Once the crew is saved, no more changes can be made to the crew.  The crew can be deleted and
 * a new crew can be set up afterwards.
 */
public class Crew implements Serializable
{
	/**
	 * Fixed serial version so saved crews stay readable while the class shape is unchanged; alter
	 * it only when serialized state changes incompatibly.
	 */
	static final long serialVersionUID = 8394853176435601466L;

	/**
	 * The primary key for the crew.
	 */
	private String m_crewID = null;

	/**
	 * Flag indicates whether a crew has been saved.
	 */
	private boolean m_saved = false;

	/**
	 * The main user for the crew.
	 */
	private User m_mainUser = null;

	/**
	 * The ticket representing the crew.
	 */
	private DCrewTicket ticket = null;

	/**
	 * The set of users assigned to the crew.
	 */
	private Vector m_users = null;

	/**
	 * The roles of each user assigned to the crew.
	 */
	private Hashtable m_roles = null;

	/**
	 * The server that provides the crew set
	 */
	private ServerImpl server;

	/**
	 * Constructor for crew.
	 * @param server   the server being used
	 * @param user     the user requesting the crew
	 * @param role     the user's role
	 */
	public Crew(Server server, User user, String role)
	{
		// The main user is always the first member and always has a role entry, so m_users and
		// m_roles start out in step and stay keyed by the same User objects.
		m_users = new Vector();
		m_roles = new Hashtable();
		m_mainUser = user;
		m_users.addElement(m_mainUser);
		// A null role is stored as an empty string, so getRole never returns null for a member.
		if(role == null)
		{
			role = "";
		}
		m_roles.put(m_mainUser, role);
		// The cast requires the caller to pass a ServerImpl; any other Server implementation fails
		// here with a ClassCastException.
		this.server = (ServerImpl) server;
	}

	/**
	 * Get the crew users with their tickets and roles.
	 * @return A DCrewUser array describing the users of this crew.
	 */
	protected Object getInnerData()
	{
		// Builds one DCrewUser per member in crew order, carrying each user's ticket and role and
		// marking the main user as current.
		User[] users = getUsers();
		// getUsers returns null only when the user list is unset, which yields an empty array
		// rather than a failure.
		int n = users != null ? users.length : 0;
		DCrewUser[] crewUsers = new DCrewUser[n];
		for (int i = 0; i < crewUsers.length; i++)
		{
			crewUsers[i] = new DCrewUser();
			crewUsers[i].setTicket(users[i].getTicket());
			crewUsers[i].setRole(getRole(users[i]));
			// Compares keys with ==, so the main user is recognised by identity of the key value;
			// with a null main user this line throws.
			crewUsers[i].setCurrentUser(users[i].getKey() == m_mainUser.getKey());
		}
		return crewUsers;
	}

	/**
	 * Add a user to the crew set.  User must be a valid user at the time of the
	 * call.
	 * @param user     the user to be added
	 * @param password User's password
	 * @param role     User's role
	 * @return          the Response object of this call
	 */
	public Response addUser(User user, String password, String role)
	{
		// Uses the user manager's default authentication privilege; the four-argument overload
		// takes an explicit one.
		return addUser(user, password, role, getServerImpl().getUserManager().getAuthenticationPrivilege());
	}

	/**
	 * Add a user to the crew set.  User must be a valid user at the time of the call.
	 * @param user     the user to be added
	 * @param password User's password
	 * @param role     User's role
	 * @return          the Response object of this call
	 */
	public Response addUser(User user, String password, String role, AccessPrivilege privilege)
	{
		Response r = new Response();
		try
		{
			// Once saved the crew is frozen, so additions are refused before any validation or
			// password check runs.
			if (m_saved)
			{
				throw ErrorHandling.createAlleviaException("0274", null, getServer());
			}
			addUser_(user, password, role, privilege);
		}
		catch (AlleviaException ex)
		{
			r = ex.getResponse();
			EventLog.logException(ex, this, "addUser(" + toString() + ")");
		}
		return r;
	}

	/**
	 * Add a user to the crew set.
	 * @param user     the user to be added
	 * @param password User's password
	 * @param role     User's role
	 * @param privilege     the authentication privilege to be used for this command 
	 * @throws AlleviaException on errors
	 */
	protected void addUser_(User user, String password, String role, AccessPrivilege privilege)
			throws AlleviaException
	{
		// Every mutating or validating step first requires a main user; after delete() they all
		// fail here.
		validateState();
		if (user == null)
		{
			throw ErrorHandling.createAlleviaException("0275", null, getServer());
		}
		// A user with privilege 0 is rejected before the password is checked.
		if (user.getPrivilege() == 0)
		{
        	throw ErrorHandling.createAlleviaException(user, "0275", null);
		}
		if (role == null)
		{
			role = "";
		}
		// Password check comes before the duplicate check, so a duplicate with a wrong password
		// reports the password error.
		if (!user.validateUser(password, privilege))
		{
			throw ErrorHandling.createAlleviaException("0276", new String[]{user.getName()}, getServer());
		}
		else if (m_roles.containsKey(user))
		{
			throw ErrorHandling.createAlleviaException("0278", new String[]{user.getName()}, getServer());
		}
		// Both collections are updated together; each must change whenever the other does.
		m_users.addElement(user);
		m_roles.put(user, role);
	}

	/**
	 * Add a user to the crew set.  User must be a valid user at the time of the
	 * call.
	 * @param username User's name
	 * @param role     User's role
	 * @param password User's password
	 * @return           the Response object of this call
	 */
	public Response addUser(String username, String password, String role)
	{
		return addUser(username, password, role, getServerImpl().getUserManager().getAuthenticationPrivilege());
	}

	/**
	 * Add a user to the crew set.  User must be a valid user at the time of the
	 * call.
	 * @param username User's name
	 * @param role     User's role
	 * @param password User's password
	 * @param privilege the authentication privilege to be used for this command
	 * @return     the Response object of this call
	 */
	public Response addUser(String username, String password, String role, AccessPrivilege privilege)
	{
		Response r = new Response();
		try
		{
			if (m_saved)
			{
				throw ErrorHandling.createAlleviaException("0274", null, getServer());
			}
			addUser_(username, password, role, privilege);
		}
		catch (AlleviaException ex)
		{
			r = ex.getResponse();
			EventLog.logException(ex, this, "addUser(" + toString() + ")");
		}
		return r;
	}

	/**
	 * Add a user to the crew set.  User must be a valid user at the time of the
	 * call.
	 * @param username User's name
	 * @param role     User's role
	 * @param password User's password
	 * @param privilege the authentication privilege to be used for this command
	 * @throws AlleviaException
	 */
	protected void addUser_(String username, String password, String role, AccessPrivilege privilege)
			throws AlleviaException
	{
		// Unlike the User overload this one has no null-name check; the user manager decides what
		// a missing name means.
		validateState();
		if (null == role)
		{
			role = "";
		}

		User user = null;
		// Any failure during lookup, including an unknown name or a rejected password, is reported
		// as the same authentication error for that name.
		try
		{
    		DUserTicket userTicket = getServerImpl().getUserManager().validateUser(username, password, privilege);
    		user = (User) getServerImpl().getUserManager().getObject(username);
    		// The ticket returned by validation is attached to the cached user object and the user
    		// is marked valid before the privilege and duplicate checks.
    		user.setTicket(userTicket);
    		user.setValid(true);
		}
		catch( Exception e )
		{
			throw ErrorHandling.createAlleviaException("0276", new String[] { username }, getServer());
		}

		if (user.getPrivilege() == 0)
		{
        	throw ErrorHandling.createAlleviaException(user, "0275", null);
		}
		// A duplicate is rejected only after the user has been revalidated and given the new
		// ticket above.
		if (m_roles.containsKey(user))
		{
			throw ErrorHandling.createAlleviaException("0278", new String[] { username }, getServer());
		}
		m_users.addElement(user);
		m_roles.put(user, role);
	}

	/**
	 * Clear the approver information for the crew.
	 */
	public void clearApprover()
	{
		// Clears the approver on the main user and on the transaction info; the crew itself stays
		// as it is.
		if (m_mainUser != null)
		{
			m_mainUser.clearApprover();
		}
		getServerImpl().getTrxInfo().setApprovingUser(null,null);
	}

	/**
	 * Clear the crew information.
	 */
	public void delete()
	{
		// m_users and m_roles are left intact, so getUsers still returns the old members after
		// delete.
		if (m_mainUser != null)
		{
			m_mainUser.clearCrew();
			m_mainUser = null;
		}
		m_crewID = null;
		m_saved = false;
		ticket = null;
		// Clears the whole transaction info, not just the crew entry.
		getServerImpl().getTrxInfo().clear();
	}

	/**
	 * Return the approver role of a saved crew.
	 * @return The role set for the approver using saveCrew.  Null if unsaved.
	 * @see #save(Time, String)
	 */
	public String getApproverRole()
	{
		// The approver role is reported only after save; before that it is null even if the main
		// user has one.
		if (!m_saved)
		{
			return null;
		}
		else
		{
			if (m_mainUser != null)
			{
				return m_mainUser.getApproverRole();
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Return the approver name of the crew.
	 * @return The name of the approver.  Null if there is no main user.
	 * @see #save(Time, String)
	 */
	public String getApproverUserName()
	{
		// Unlike getApproverRole this does not require the crew to be saved.
		if (m_mainUser != null)
		{
			return m_mainUser.getApproverUserName();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get the crew ID.
	 * @return The crew ID for this crew.
	 */
	public String getCrewId()
	{
		return m_crewID;
	}

	/**
	 * Get the main user for this crew.
	 * @return The user object for the main user for this crew.
	 */
	public User getMainUser()
	{
		return m_mainUser;
	}

	/**
	 * Return an array of users in this crew.
	 * @return A User array containing all of the users assigned to this crew.
	 *         Null if the user list is not set.
	 */
	public User[] getUsers()
	{
		// Returns a copy, so changes to the array do not alter crew membership.
		if (m_users == null)
		{
			return null;
		}
		User[] users = new User[m_users.size()];
		m_users.copyInto(users);
		return users;
	}

	/**
	 * Returns the role for the given user.
	 * @param user     the user to query role
	 * @return         a String representing the role for the user
	 */
	public String getRole(User user)
	{
		// Returns null for a user who is not in the crew.
		return (String)m_roles.get(user);
	}

	/**
	 * Tells if the crew has been saved yet.
	 * @return True if the session crew is saved;  false if not.
	 */
	public boolean isSaved()
	{
		return m_saved;
	}

	/**
	 * Remove a <code>User</code> from the crew set.
	 * @param user     the user to be removed
	 * @return         the Response object of this call
	 */
	public Response removeUser(User user)
	{
		Response r = new Response();
		try
		{
			// Removal is refused after save, and the main user can never be removed.
			if (m_saved)
			{
				throw ErrorHandling.createAlleviaException("0274", null, getServer());
			}
			else if (user != null && user.equals(m_mainUser))
			{
				throw ErrorHandling.createAlleviaException("0289", null, getServer());
			}
			removeUser_(user);
		}
		catch (AlleviaException ex)
		{
			r = ex.getResponse();
			EventLog.logException(ex, this, "removeUser(" + toString() + ")");
		}
		return r;
	}

	/**
	 * Remove a <code>User</code> from the crew set.
	 * @param user     the user to be removed
	 * @throws AlleviaException
	 */
	protected void removeUser_(User user) throws AlleviaException
	{
		// A crew whose user list is empty silently ignores the request instead of reporting a
		// missing member.
		validateState();
		if (user == null)
		{
			throw ErrorHandling.createAlleviaException("0275", null, getServer());
		}
		else if (m_users != null && m_users.size() > 0)
		{
			if (!m_roles.containsKey(user))
			{
				throw ErrorHandling.createAlleviaException("0279", new String[]{user.getName()}, getServer());
			}
			else
			{
				// Both collections are updated together so they stay in step.
				m_users.removeElement(user);
				m_roles.remove(user);
			}
		}
	}

	/**
	 * Save the crew, clearing any optional approver.
	 * @param clockTime the time to use
	 * @param description The description of the crew
	 * @return          the Response object of this call
	 */
	public Response save(Time clockTime, String description)
	{
		return save(clockTime, description, getServerImpl().getUserManager().getAuthenticationPrivilege());
	}

	/**
	 * Save the crew, clearing any optional approver.
	 * @param time the time to use
	 * @param description The description of the crew
	 * @param privilege the authentication privilege to be used for this command
	 * @return          the Response object of this call
	 */
	public Response save(Time time, String description, AccessPrivilege privilege)
	{
		Response r = new Response();
		// Calling save on an already saved crew does nothing and returns an empty Response.
		if (!isSaved())
		{
			try
			{
				save_(time, description, privilege);
			}
			catch (AlleviaException ex)
			{
				r = ex.getResponse();
				EventLog.logException(ex, this, "save(" + toString() + ")");
			}
		}
		return r;
	}

	/**
	 * Save the crew
	 * @param time the time to use
	 * @param description The description of crew
	 * @param privilege the authentication privilege to be used for this command
	 * @throws AlleviaException
	 */
	protected void save_(Time time, String description, AccessPrivilege privilege)
			          throws AlleviaException
	{
		// Links the main user to this crew before the server save so the save can see it.
		validateState();
		m_mainUser.setCrew(this);
		// A null time is passed through as a null calendar; the user manager decides which time is
		// then used.
		DCrew dCrew = getServerImpl().getUserManager().saveCrew(this, (time == null) ? null : time.getCalendar(), description, privilege);
		// The saved flag is set only after the server save succeeds; if saveCrew throws, the crew
		// stays editable.
		m_saved = true;
		String id = dCrew.getId();
		setCrewId(id);
		setTicket(dCrew.getTicket());
		m_mainUser.setCrewID(id);

		// Activation and approver clearing come after the ID is stored, so the main user refers to
		// the saved crew.
		m_mainUser.activateCrew();
		m_mainUser.clearApprover();

		// crew should be unchangable once set

		getServerImpl().getTrxInfo().setCrew(dCrew.getTicket());

		// Checked after clearApprover above, so this only holds if clearing leaves an approver
		// name in place.
		if (null != getApproverUserName())
		{
			getServerImpl().getTrxInfo().setApprovingUser(m_mainUser.getApprover().getTicket(),m_mainUser.getApproverRole() );
		}
	}

	/**
	 * Set the crew ID for this crew.
	 * @param s    Crew ID to use.
	 */
	public void setCrewId(String s)
	{
		// Public setter; it does not check the saved flag, so the ID can be changed after save.
		m_crewID = s;
	}

	/**
	 * Set the main user of this crew.
	 * @param user     the main user of the crew
	 */
	public void setMainUser(User user)
	{
		// Replaces the main user without touching m_users or m_roles, so the new user need not be
		// a member.
		m_mainUser = user;
	}

	/**
	 * Validate the approver of this crew.
	 * @param user     the approving user
	 * @param username User's name to validate
	 * @param password User's password
	 * @return         the Response object of this call
	 */
	public Response validateApprover(User user, String username, String password)
	{
		return validateApprover(user, username, password, getServerImpl().getUserManager().getAuthenticationPrivilege());
	}

	/**
	 * Validate the approver of this crew.
	 * @param user     the approving user
	 * @param username User's name to validate
	 * @param password User's password
	 * @param privilege the authentication privilege to be used for this command
	 * @return         the Response object of this call
	 */
	public Response validateApprover(User user, String username, String password, AccessPrivilege privilege)
	{
		Response r = new Response();
		try
		{
			// Approval needs both a main user and a saved crew; an unsaved crew reports its own
			// error.
			validateState();
			if (!m_saved)
			{
				throw ErrorHandling.createAlleviaException("0277", null, getServer());
			}
			// Delegates to the main user, which holds the approver state later read by
			// getApproverUserName and getApproverRole.
			m_mainUser.validateApprover_(user, username, password, privilege);
		}
		catch (AlleviaException ex)
		{
			r = ex.getResponse();
			EventLog.logException(ex, this, "validateApprover(" + toString() + ")");
		}
		return r;
	}

	/**
	 * Validate the approver of this crew.
	 * @param username User's name to validate
	 * @param password User's password
	 * @param role User's role to validate
	 * @return         the Response object of this call
	 */
	public Response validateApprover(String username, String password, String role)
	{
		return validateApprover(username, password, role, getServerImpl().getUserManager().getAuthenticationPrivilege());
	}

	/**
	 * Validate the approver of this crew.
	 * @param username User's name to validate
	 * @param password User's password
	 * @param role User's role to validate
	 * @param privilege the authentication privilege to be used for this command
	 * @return         the Response object of this call
	 */
	public Response validateApprover(String username, String password, String role, AccessPrivilege privilege)
	{
		Response r = new Response();
		try
		{
			validateState();
			if (!m_saved)
			{
				throw ErrorHandling.createAlleviaException("0277", null, getServer());
			}
			m_mainUser.validateApprover_(username, password, role, privilege);
		}
		catch (AlleviaException ex)
		{
			r = ex.getResponse();
			EventLog.logException(ex, this, "validateApprover(" + toString() + ")");
		}
		return r;
	}

	/**
	 * Check if the state is valid and throw an exception if it's not.
	 * @throws AlleviaException if the state is not valid.
	 */
	private void validateState() throws AlleviaException
	{
		// A missing main user is the only state this checks; the saved flag is tested separately
		// by callers.
		if (m_mainUser == null)
		{
			throw ErrorHandling.createAlleviaException("0283", null, getServer());
		}
	}

	/**
	 * Get associated server
	 * @return ServerImpl
	 */
	final protected ServerImpl getServerImpl()
	{
		// Holds the same object as getServer, typed as ServerImpl for internal calls.
		return server;
	}

	/**
	 * Get the server that provides access to this crew object
	 * @return the Server that provides access to this crew object
	 */
    final public Server getServer()
    {
        return server;
    }

	/**
	 * Get the ticket associated with this crew
	 * @return the crew ticket
	 */
	public DCrewTicket getTicket()
	{
		return ticket;
	}

	/**
	 * Set the ticket associated with this crew
	 * @param ticket the ticket to set
	 */
	private void setTicket(DCrewTicket ticket)
	{
		this.ticket = ticket;
	}
}
