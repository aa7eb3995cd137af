package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DUserGroupUser;

/** Supports a list of UserGroupUser objects */
class UserGroupUserSupport extends DependentListSupport
{
    /** Construct with a collection of user group users from the manager */
    UserGroupUserSupport( AbstractClient owner, DUserGroupUser[] dUserGroupUsers )
    {
        // Wraps the DUserGroupUser records belonging to owner and converts them into UserGroupUser
        // objects on demand.
        super( owner, dUserGroupUsers );
    }

    /** Return the class of objects contained in this list. */
    protected Class getInnerType()
    {
        return DUserGroupUser.class;
    }

    /** Convert from an outer object to the inner data representation */
    protected Object toInnerData( Object obj )
    {
        return ((UserGroupUser) obj).getInnerData();
    }

    /** Convert from the inner representation to the client object representation */
    protected Object fromInnerData( Object o )
    {
        // The owner must be a Categorical, or this cast throws.
        return new UserGroupUser(( DUserGroupUser ) o, (Categorical) owner );
    }
}
