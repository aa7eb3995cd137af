package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAccessControlInfo;

import java.io.Serializable;

/**
 * <p>
 * Provides access control for this AbstractBusinessObject. </p>
 */
/* package */
class AccessControlSupport implements Serializable
{
    private AbstractClient owner;
    private DAccessControlInfo daccessControlInfo;
    private transient User checkedOutBy;

    /* Constructor. */
    protected AccessControlSupport(AbstractClient owner)
    { this(owner, new DAccessControlInfo()); }

    /* Constructor. */
    protected AccessControlSupport(AbstractClient owner, DAccessControlInfo daccessControlInfo)
    {
        this.owner = owner;
        // A null data struct is replaced, so daccessControlInfo is never null here. The null
        // checks in the getters below never take the fallback.
        this.daccessControlInfo = daccessControlInfo != null ? daccessControlInfo : new DAccessControlInfo();
    }

    /**
     * <p>
     * Returns the DAccessControlInfo data struct that holds access and version information. </p>
     * 
     * @return the internal data struct used for storing access and version information.
     */
    protected DAccessControlInfo getInnerData()
    { return daccessControlInfo; }

    /**
     * <p>
     * Access Level for this AbstractBusinessObject. </p>
     * 
     * @return the access level for this object.
     */
    public short getAccessLevel()
    { return daccessControlInfo != null ? daccessControlInfo.getAccessLevel() : -1; }

    /**
     * <p>
     * The primary key of the checked out user for this AbstractBusinessObject. </p>
     * 
     * @return the key of the user who has this object checked out.
     */
    public long getCheckedOutUserKey()
    { return daccessControlInfo != null ? daccessControlInfo.getCheckoutUserKey() : 0; }

    /**
     * <p>
     * The checked out user for this AbstractBusinessObject. </p>
     * 
     * @return the user who has this object checked out.
     */
    public User getCheckedOutUser()
    {
        // A key of zero or below means no user is checked out. The user is looked up once and
        // cached, and a failed lookup is logged and leaves the result null.
        if (checkedOutBy == null && getCheckedOutUserKey() > 0)
            try
            { checkedOutBy = (User)owner._getObject(User.class, getCheckedOutUserKey()); }
            catch (Exception e)
            { EventLog.logException(e, this, "getCheckedOutUser(" + getCheckedOutUserKey() + ")"); }
        return checkedOutBy;
    }

    /**
     * <p>
     * The version number for this object. </p>
     * 
     * @return the integer version number of this object.
     */
    public int getVersion()
    { return daccessControlInfo != null ? daccessControlInfo.getVersion() : -1; }

    /**
     * <p>
     * Determines whether this object is checked out. The isCheckedOut property is derived from CheckedOutUserKey. </p>
     * 
     * @return <var>true</var> if this object is checked out, <var>false</var> otherwise.
     */
    public boolean isCheckedOut()
    { return daccessControlInfo.getCheckoutUserKey() > 0; }

    /**
     * <p>
     * Sets the property accessLevel of the object. </p>
     * 
     * @param accessLevel the value to set accessLevel to.
     */
    protected void setAccessLevel(short accessLevel)
    { daccessControlInfo.setAccessLevel(accessLevel); }

    /**
     * <p>
     * Sets the checkedOutUserKey property of the object. </p>
     * 
     * @param checkedOutUserKey the new primary key of the checked out user for this AbstractBusinessObject.
     */
    protected void setCheckedOutUserKey(long checkedOutUserKey)
    {
        // The cached user is dropped when the key changes, so the next getCheckedOutUser looks it
        // up again.
        if (checkedOutBy != null && checkedOutBy.getKey() != checkedOutUserKey)
            checkedOutBy = null;
        daccessControlInfo.setCheckoutUserKey(checkedOutUserKey);
    }

    /**
     * <p>
     * Sets the version property of the object. </p>
     * 
     * @param version the value to set version to.
     */
    protected void setVersion(int version)
    { daccessControlInfo.setVersion(version); }
}
