/*
 * Builds a user group search by chaining calls; each call records one condition or sort key on the
 * Filter base and returns the same filter. The constructor passes a type code to the base. Every
 * forX method calls addSearchBy with a field code and a match code, and every orderByX method
 * calls addOrderBy with the field code that the matching forX methods use.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IUserGroupFilterAttributes;

public class UserGroupFilter extends Filter implements IUserGroupFilterAttributes
{
    public UserGroupFilter(Server server)
    {
        super((short) 49, server);
    }

    public UserGroupFilter forCategoryContaining(String value) {
        // Category, description and name each keep one field code across their three match styles,
        // so only the second argument differs between these methods.
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

    public UserGroupFilter forCategoryEqualTo(String value) {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }

    public UserGroupFilter forCategoryStartingWith(String value) {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }

    public UserGroupFilter forDescriptionContaining(String value) {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    public UserGroupFilter forDescriptionEqualTo(String value) {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    public UserGroupFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    public UserGroupFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public UserGroupFilter forNameEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    public UserGroupFilter forNameStartingWith(String value) {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public UserGroupFilter orderByCategory(boolean ascending) {
        // ascending chooses direction code 1, otherwise 2; for example, orderByCategory(false)
        // records field 6 with direction 2.
        addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public UserGroupFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public UserGroupFilter orderByUserGroupName(boolean ascending) {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

}
