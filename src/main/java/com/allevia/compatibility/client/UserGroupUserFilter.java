/*
 * Passes type code 99 to the Filter base and adds no search or sort methods.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IUserGroupUserFilterAttributes;

public class UserGroupUserFilter extends Filter implements IUserGroupUserFilterAttributes
{
    public UserGroupUserFilter(Server server)
    {
        super((short) 99, server);
    }


}
