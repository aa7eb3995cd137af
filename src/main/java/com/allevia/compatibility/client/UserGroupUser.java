/*
 * Represents one membership link between a user and a user group, holding each side's key and a
 * role string in a DUserGroupUser. Constructors wrap new or given data under a server or a parent,
 * and the getters and setters read and write that data and fire property changes. The linked User
 * and UserGroup are looked up by key through the server's managers on every call, and saving,
 * refreshing and relinking by name all go through those managers.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;

import java.util.List;

public class UserGroupUser extends Dependent implements ILinkObject, Comparable
{
    DUserGroupUser dUserGroupUser;

	/** allows other classes to construct a UserGroupUser from our parent */
	protected UserGroupUser( Server server )
	{
		// markNew runs after the delegated constructor so the fresh data is flagged as not yet
		// stored; the constructors that take existing data skip it.
		this( new DUserGroupUser(), server );
		markNew();
	}

	protected UserGroupUser( Categorical parent )
	{
		this( new DUserGroupUser(), parent );
		markNew();
	}

	protected UserGroupUser( DUserGroupUser dUserGroupUser, Server server )
	{
		super( dUserGroupUser, server );

        // The field must be set before initialize and before any getter runs, because every
        // accessor reads through it.
        this.dUserGroupUser = dUserGroupUser;

		initialize( dUserGroupUser );
	}

	protected UserGroupUser( DUserGroupUser dUserGroupUser, Categorical parent )
	{
		super( dUserGroupUser, parent );

        this.dUserGroupUser = dUserGroupUser;

		initialize( dUserGroupUser );
	}


	/**
	 * Refreshes the linked user and group rather than this link's own data.
	 */
	protected void refresh_() throws AlleviaException
	{
		getUser().refresh();
        getUserGroup().refresh();
	}

	protected void save_( Time dbTime, String username, AccessPrivilege accessPrivilege ) throws AlleviaException
	{
		getServerImpl().getUserGroupManager().save( this, dbTime, username, accessPrivilege );
	}

    public int getModificationFlag()
    {
        return dUserGroupUser.getModificationFlag();
    }

    /** True if both links have the same group key and user key */
    public boolean equals( Object obj )
    {
        boolean e = false;

        if( obj instanceof UserGroupUser )
        {
            UserGroupUser o = (UserGroupUser) obj;
            // Equality compares only the two keys, so links with different roles or parents still
            // count as equal.
            e = ( o.getGroupKey() == getGroupKey() && o.getUserKey() == getUserKey() );
        }
        return e;
    }

	public String getClassType()
    {
    	/** Return the class name as recognized by the server */
		return "UserGroupUser";
	}

    protected Object getInnerData()
    {
        super.getInnerData();

        return dUserGroupUser;
    }

    public void getLinkedObject(List linkedObjects)
    {
        // Only the group is appended as a linked object; the user is not.
        appendLinks(linkedObjects, getUserGroup());
    }

    protected void setInnerData( DUserGroupUser dUserGroupUser )
    {
        super.setInnerData( dUserGroupUser );

        if( this.dUserGroupUser != null )
        {
        }

        this.dUserGroupUser = dUserGroupUser;

        // Listeners hear of a refresh only when real data was installed; passing null just clears
        // the field.
        if( this.dUserGroupUser != null )
        {
            initialize( this.dUserGroupUser );
            fireRefreshed();
        }
    }

	private void initialize(DUserGroupUser dUserGroupUser)
	{
	}


    /* ==== Member functions ==== */
    public User getUser()
    {
        // Returns null when the manager finds no object or throws; the exception is logged, not
        // rethrown.
        User o = null;
        try
        {
            Keyed k = getServerImpl().getUserManager().getObject( getUserKey() );

            if( k != null )
            {
              o = (User) k;
            }
        }
        catch( AlleviaException ex )
        {
            EventLog.logException( ex, this, "fetchUser(" + toString() + ")" );
        }

        return o;
    }

    public UserGroup getUserGroup()
    {
        UserGroup g = null;
        try
        {
            Keyed k = getServerImpl().getUserGroupManager().getObject( getGroupKey() );

            if( k != null )
            {
              g = (UserGroup) k;
            }
        }
        catch( AlleviaException ex )
        {
            EventLog.logException( ex, this, "fetchUserGroup(" + toString() + ")" );
        }

        return g;
    }

    public String toString(){

        // toString gives the role, so the log messages built in this class show the role, or an
        // empty string when none is set.
        return getRole();
    }

    /* ==== Accessor functions ==== */
    public long getGroupKey()
    {
        return dUserGroupUser.getGroupKey();
    }

    public void setGroupKey(long newGroupKey)
    {
        long oldGroupKey = getGroupKey();
        dUserGroupUser.setGroupKey(newGroupKey);
        firePropertyChange( "groupKey", oldGroupKey, getGroupKey());
    }

    public long getUserKey()
    {
        return dUserGroupUser.getUserKey();
    }

    public void setUserKey(long newUserKey)
    {
        long oldUserKey = getUserKey();
        dUserGroupUser.setUserKey(newUserKey);
        firePropertyChange( "userKey", oldUserKey, getUserKey());
    }

    public String getRole()
    {
        return dUserGroupUser.getRole() == null ? "" : dUserGroupUser.getRole();
    }

    public void setRole(String newRole)
    {
        String oldRole = getRole();
        dUserGroupUser.setRole(newRole);
        firePropertyChange( "role", oldRole, getRole());
    }


    /**
     * These need the lookup to succeed, because getUserGroup and getUser return null on failure.
     */
    public String getGroupName(){return getUserGroup().getName();}
    public String getUserName(){return getUser().getName();}


    /**
     * Changing the group does not edit this link's key. It looks up the named group, adds a new
     * link from the same user to it, copies this role onto the new link, then removes this link
     * from the user.
     */
    public void setGroupName(String o)
    {
        if (o.equals(getGroupName())) return;

        UserGroupUser ugu;
        try
        {
            UserGroup assignToObject = (UserGroup) getServerImpl().getUserGroupManager().getObject(o);
            ugu = getUser().addUserGroup(assignToObject);
            ugu.setRole(getRole());
            getUser().removeUserGroupUser(this);
        }
        catch( AlleviaException ex )
        {
            EventLog.logException( ex, this, "setGroupName(" + toString() + ")" );
        }
    }

    public void setUserName(String o)
    {
        if (o.equals(getUserName())) return;

        UserGroupUser ugu;
        try
        {
            User assignToObject = (User) getServerImpl().getUserManager().getObject(o);
            ugu = getUserGroup().addUser(assignToObject);
            ugu.setRole(getRole());
            getUserGroup().removeUserGroupUser(this);
        }
        catch( AlleviaException ex )
        {
            EventLog.logException( ex, this, "setUserName(" + toString() + ")" );
        }
    }

    public int compareTo(Object o) {
        int result = 0;
        // A null argument or any other type gives -1 without further checks.
        if ((o == null) || (!(o instanceof UserGroupUser))) {
            return -1;
        }

        // Sorts case-insensitively by the name on the far side of the link; under a group parent,
        // users "alice" and "Bob" compare negative, and any other parent gives 0.
        if (this.getParent() instanceof UserGroup)
            result = this.getUserName().compareToIgnoreCase(((UserGroupUser) o).getUserName());
        else if (this.getParent() instanceof User )
            result = this.getGroupName().compareToIgnoreCase(((UserGroupUser) o).getGroupName());

        return result;
    }

}
