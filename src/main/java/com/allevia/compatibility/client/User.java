/*
 * Wraps a stored user record (DUser) for client code and sends saves, deletes, refreshes and
 * validation to the server's user manager. initialize builds helper objects for the password, user
 * defined attributes, initial form and group memberships. getInnerData copies their state back
 * into the record before it goes to the server, and setInnerData replaces them when a new record
 * arrives. A snapshot of membership keys, taken after each load and save, lets save and delete
 * refresh only the user groups they affect. Privilege checks, security masks and approver
 * validation read group membership through the user group manager, and crew fields let getName
 * report a crew ID.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IUserPrivileges;
import com.allevia.plantops.common.constants.IUserStatusConstants;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.EncryptionUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class User extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IUserPrivileges,
    IUserStatusConstants, IUpdateDeleteAccessControlled {
    /**
     * Assigned through setCrew and cleared by clearCrew; activateCrew copies its crew ID into
     * m_crewID. Being transient, it is not written when the object is serialized.
     */
    private transient Crew m_t_crew = null;
    /**
     * getCrewId and getName report this value only while m_activeCrew is true.
     */
    private String m_crewID = null; // Name by which this user is known when repping this crew
    /**
     * Set by activateCrew and cleared by deactivateCrew and clearCrew; it decides whether getName
     * and getCrewId use the crew ID.
     */
    private boolean m_activeCrew = false;
    /**
     * Set only after validateApprover_ succeeds, and reset by clearApprover; getApproverRole and
     * getApproverUserName return null while it is null.
     */
    private User m_approvingUser = null;
    private String m_approverRole = null;
    /**
     * Read only by the prefix check in encrypt.
     */
    private static final String SALT = "Ds";
    private static final String NEW_SALT = "D1";    // new salt
    public static final int TOTAL_UDA_COLUMN = 5;
    /**
     * Index matches the numeric level from BackwardSupport7xUser.getPrivilege: 0 is "Guest" and 4
     * is "Administrator", the same labels getPrivilegeLevel returns for the same group names.
     */
    public static final String[] PRIVILEGE = {"Guest", "Operator", "Supervisor", "Designer", "Administrator",};
    /**
     * Result of the most recent isPasswordValid or validateUser call; validateApprover_ also sets
     * it to true on the approver's object.
     */
    private boolean m_isValid = false;
    /**
     * Cache behind getUnitHistory; clearUnitHistory resets it so the next read calls
     * fetchUnitHistory again.
     */
    private transient Vector m_unitHistory = null;
    private boolean m_isEnabled = false;

    /**
     * Record that every plain getter and setter reads or writes directly; setInnerData swaps it
     * out as a whole.
     */
    private DUser dUser;
    private UDAInstance udaSupport;
    /**
     * Holds the stored password or, after setPassword, the new one; getInnerData copies its data
     * and change flag into dUser.
     */
    private PasswordSupport passwordSupport;
    private FormSupport formSupport;
    /**
     * Unlike the other helpers, it is built once and then refreshed in place by initialize, so the
     * same instance lasts across setInnerData calls.
     */
    private UserGroupUserSupport itemSupport;
    /**
     * Ticket from the last successful validation; a failed validation leaves the earlier ticket in
     * place.
     */
    private DUserTicket ticket;
    /**
     * Taken at the end of initialize and after each successful save_; refreshUserGroup compares it
     * with the current keys.
     */
    private long[] oldUserGroupKeys; // for refreshing UserGroups after a save
    /**
     * Built lazily by indexOf from the pairs in ISecurityMask.CLASS_MAP.
     */
    private transient Hashtable classmap = null; // maps a java class to an offset into a security mask
    /**
     * save_ enforces this only when the password has changed, and checks it against the plain-text
     * value.
     */
    private static final int MAX_PASSWORD_LENGTH = 32;
    private static final int MAX_NOTE_LENGTH = 64;

    /**
     * A new user starts with an empty record, and markNew flags it as not yet stored.
     */
    protected User(Server server) {
        this(new DUser(), server);
        markNew();
    }

    /**
     * Used for records loaded from the server; initialize builds the helpers from the record's
     * fields.
     */
    protected User(DUser user, Server server) {
        super(user, server);
        dUser = user;
        initialize(dUser);
    }

    public String getClassType() {
        return "User";
    }

    /**
     * Builds the record to send to the server. The base class data goes first, then each helper's
     * current state is written into dUser, including the two change flags. The same dUser instance
     * is returned, so a caller who changes the result changes this user's record.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dUser.setPassword(passwordSupport.getInnerData());
        dUser.setPasswordChanged(passwordSupport.isChanged());
        dUser.setUserDefinedAttributes(udaSupport.getInnerData());
        dUser.setInitialFormKey(formSupport.getInnerData());
        dUser.setUserGroupUsers((DUserGroupUser[])itemSupport.getInnerData());
        dUser.setUserGroupUsersChanged(itemSupport.isChanged());
        return dUser;
    }

    /**
     * The old helpers are cleaned up before being dropped, which unregisters the password helper's
     * status listener so a stale helper no longer reacts to saves. itemSupport is kept and
     * refreshed by initialize. fireRefreshed runs only when a non-null record was installed.
     */
    protected void setInnerData(DUser user) {
        super.setInnerData(user);
        if (dUser != null) {
            passwordSupport.cleanup();
            udaSupport.cleanup();
            passwordSupport = null;
            udaSupport = null;
            formSupport = null;
        }
        dUser = user;
        if (dUser != null) {
            initialize(dUser);
            fireRefreshed();
        }
    }

    /**
     * oldUserGroupKeys must be computed last, because getUserGroupKeys reads the membership helper
     * that this method has just built or refreshed.
     */
    private void initialize(DUser dUser) {
        passwordSupport = new PasswordSupport(this, dUser.getPassword());
        udaSupport = new UDAInstance(this, dUser.getUserDefinedAttributes());
        formSupport = new FormSupport(this, dUser.getInitialFormKey());
        if (itemSupport == null) {
            itemSupport = new UserGroupUserSupport(this, dUser.getUserGroupUsers());
        } else {
            itemSupport.refresh(dUser.getUserGroupUsers());
        }
        oldUserGroupKeys = getUserGroupKeys();
    }

    /**
     * Deletes with no privilege override.
     */
    public Response delete(Time auditTime, String auditReason) {
        return delete(auditTime, auditReason, null);
    }

    /**
     * Deletes this user. This deletes the database record for the user, but not the object itself. To free this up, you
     * must release any references to it.
     */
    public Response delete(Time auditTime, String auditReason, AccessPrivilege updatePrivilegeOverride) {
        // A successful delete returns a fresh empty Response; any AlleviaException is turned into
        // the Response it carries rather than being thrown.
        Response response = new Response();
        try {
            Delete(auditTime, auditReason, updatePrivilegeOverride);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    /**
     * Deletes this user. This deletes the database record for the user, but not the object itself. To free this up, you
     * must release any references to it.
     */
    public void Delete(Time auditTime, String auditReason) throws AlleviaException {
        // Delete without an override: the entity's own delete privilege applies.
        Delete(auditTime, auditReason, null);
    }

    /**
     * Deletes this object. Note that this does not delete the object itself, just the information in the database.
     * After this call, the object itself is in a 'zombie' state; it cannot be acted upon, just saved or re-read.
     *
     * @param auditTime Historical Audit time for our delete
     * @param auditReason Historical Audit reason for our delete
     */
    public void DeleteWithCUDSupport(Time auditTime, String auditReason) throws AlleviaException {
        // Passes the inherited getDeletePrivilegeWithCUDSupport() as the override for this single
        // delete.
        Delete(auditTime, auditReason, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes this object. Note that this does not delete the object itself, just the information in the database.
     * After this call, the object itself is in a 'zombie' state; it cannot be acted upon, just saved or re-read.
     *
     * @param auditTime Historical Audit time for our delete
     * @param auditReason Historical Audit reason for our delete
     * @param updatePrivilegeOverride Access Privilege to override the entity's DeletePrivilege for this one delete. We
     *            use null value to say, do not use the override
     */
    public void Delete(Time auditTime, String auditReason, AccessPrivilege updatePrivilegeOverride)
        throws AlleviaException {
        // delete_ does the work and then the deleted event fires; if delete_ throws, no event is
        // sent.
        delete_(auditTime, auditReason, updatePrivilegeOverride);
        fireDeleted();
    }

    /*
     * Deletes without calling fireDeleted().
     */
    protected void delete_(Time auditTime, String auditReason, AccessPrivilege updatePrivilegeOverride)
        throws AlleviaException {
        // The server delete comes first; if it throws, the user groups are not refreshed.
        getServerImpl().getUserManager().delete(this, auditTime, auditReason, updatePrivilegeOverride);

        // Action 3 makes refreshUserGroup refresh every group in the last saved key snapshot,
        // since the user has left all of them.
        refreshUserGroup((short)3);
    }

    protected void refresh_() throws AlleviaException {
        getServerImpl().getUserManager().refresh(this);
    }

    /**
     * Reads the current memberships, including unsaved ones, in itemSupport order. With
     * memberships to groups 10 and 20 it returns {10, 20}, and an empty array when there are none.
     */
    private long[] getUserGroupKeys() {
        List list = getUserGroupUsers();
        long[] keys = new long[list.size()];
        int i = 0;
        for ( Iterator it = list.iterator(); it.hasNext(); ) {
            UserGroupUser item = (UserGroupUser)it.next();
            keys[i++] = item.getGroupKey();
        }
        return keys;
    }

    /**
     * Action 3 refreshes all groups from the old snapshot. Any other action refreshes the union of
     * old and new keys, minus groups kept with flag 1. Each group is looked up and refreshed so
     * its member list matches the server; a failure is logged for that group and the loop
     * continues.
     */
    private void refreshUserGroup(short action) {
        List list = new ArrayList();
        if (action == 3) {
            list = toList(oldUserGroupKeys);
        } else {
            // Worked case: old {1, 2} and new {2, 3}. The list starts as [1, 2], removeAll drops 2
            // to give [1], and addAll gives [1, 2, 3], so the shared key 2 appears only once.
            List oldKeyList = toList(oldUserGroupKeys);
            List newKeyList = toList(getUserGroupKeys());

            // UserGroups to which a user has been added or from which it has been removed must be refreshed
            list.addAll(oldKeyList);
            list.removeAll(newKeyList);
            list.addAll(newKeyList);

            // skip UserGroups the user already belonged to whose membership has modification flag 1
            for ( Iterator i = getUserGroupUsers().iterator(); i.hasNext(); ) {
                UserGroupUser item = (UserGroupUser)i.next();
                long key = item.getGroupKey();
                // A membership counts as already held when its key is in the old snapshot. If
                // group 2 above has flag 1, the list ends as [1, 3].
                boolean wasMember = (search(key, oldUserGroupKeys) != -1);
                boolean flagged = item.getModificationFlag() == 1;
                if (wasMember & flagged) {
                    // Boxing the key selects List.remove(Object), which matches by value; a bare
                    // long would not compile against remove(int), and an int index would remove by
                    // position.
                    list.remove(new Long(key));
                }
            }
        }

        for ( Iterator i = list.iterator(); i.hasNext(); ) {
            try {
                Long key = (Long)i.next();
                UserGroup group = (UserGroup)getServerImpl().getUserGroupManager().getObject(key.longValue());
                group.refresh();
            } catch (AlleviaException e) {
                EventLog.logException(e, this, "refreshUserGroup()");
            }
        }
    }

    /**
     * Boxes each key so the removeAll and remove calls in refreshUserGroup compare values through
     * Long.equals.
     */
    private List toList(long[] items) {
        List list = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            list.add(new Long(items[i]));
        }
        return list;
    }

    /**
     * Linear scan that returns the first matching position, or -1 for a null array or an absent
     * key.
     */
    private int search(long key, long[] list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves this object.
     */
    public Response save() {
        // Saves with no audit time, audit reason or privilege override.
        return save(null, null, null);
    }

    /**
     * Saves this object.
     *
     * @param updatePrivilegeOverride Access Privilege to override the entity's UpdatePrivilege for this one update. We
     *            use null value to say, do not use the override
     */
    protected void save_(Time auditTime, String auditReason, AccessPrivilege updatePrivilegeOverride)
        throws AlleviaException {
        // While the password is changed, getPassword returns the decrypted plain text, so the
        // 32-character limit applies to what the user typed.
        if (passwordSupport.isChanged()) {
            if (getPassword().length() > MAX_PASSWORD_LENGTH) {
                String args[] = {
                    getName(), String.valueOf(MAX_PASSWORD_LENGTH)
                };
                throw ErrorHandling.createAlleviaException(this, "8188", args);
            }
        }

        // A null note passes; only a non-null note longer than 64 characters is rejected.
        if (getNote() != null) {
            if (getNote().length() > MAX_NOTE_LENGTH) {
                String args[] = {
                    getName(), String.valueOf(MAX_NOTE_LENGTH)
                };
                throw ErrorHandling.createAlleviaException(this, "8189", args);
            }
        }

        // The change flag is read before the server save, so it reflects the edits made before
        // this save.
        boolean userGroupUserChanged = itemSupport.isChanged();
        disallowTransactionIfHistorical();
        // If this throws, no group refresh happens and oldUserGroupKeys still holds the last saved
        // set, so a retry diffs against the same baseline.
        getServerImpl().getUserManager().save(this, auditTime, auditReason, updatePrivilegeOverride);
        if (userGroupUserChanged) {
            // Any action other than 3 takes the diff branch of refreshUserGroup.
            refreshUserGroup((short)2);
        }
        // The current keys become the baseline for the next save or delete.
        oldUserGroupKeys = getUserGroupKeys();
    }

    /**
     * Wraps xref_ in a Response: on success the result is the XRefResults from the user manager,
     * and on failure it is the exception's Response.
     */
    public Response xref() {
        Response response = new Response();
        try {
            response.setResult(xref_());
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected XRefResults xref_() throws AlleviaException {
        return getServerImpl().getUserManager().xref(this);
    }

    /**
     * Package-level access to the attribute helper itself, as opposed to a single value.
     */
    UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(String name) throws AlleviaException {
        return udaSupport.getUDA(name);
    }

    public void setUDA(Object object, String name) throws AlleviaException {
        udaSupport.setUDA(object, name);
    }

    /** Gets the user defined attribute at the specified index. */
    public String getUDA(int index) {
        // Turns the position into an attribute key with UDADefinition.getUDAKeyFromIndex and reads
        // the string stored under that key.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
    }

    /** Sets the user defined attribute at the specified index. */
    public void setUDA(String uda, int index) {
        // Uses the same index-to-key mapping as getUDA(int), so a value set at one index is read
        // back at the same index.
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), uda);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * The next getUnitHistory call then runs fetchUnitHistory again.
     */
    public void clearUnitHistory() {
        m_unitHistory = null;
    }

    /**
     * Performs no encryption; always returns null.
     */
    public String encrypt(String text) {
        String pw = getPassword();
        String encrypted = null;
        if (pw != null && pw.startsWith(SALT)) {
        }
        return encrypted;
    }

    /**
     * Adds the initial form and every membership object to the list through the inherited
     * appendLinks.
     */
    public void getLinkedObject(List list) {
        appendLinks(list, getForm());
        appendLinks(list, getUserGroupUsers());
    }

    /**
     * Tests this object for equality with another object. If this object has a valid key, we compare keys directly.
     * Otherwise we compare object references, since until objects are saved, they don't have real keys.
     */
    public boolean equals(Object o) {
        // Two unsaved users (key 0 or below) are equal only when they are the same instance. Two
        // separate instances loaded with key 42 are equal.
        boolean equals = false;
        if (o instanceof User) {
            // temporary objects can be equals only if they are the same reference
            if (getKey() <= 0)
                equals = (this == (User)o);
            else
                equals = (getKey() == ((User)o).getKey());
        }
        return equals;
    }

    protected void fetchUnitHistory() {
    }

    public String getEmail() {
        return dUser.getEmail();
    }

    public int getFailedLoginAttemptCount() {
        return dUser.getFailedLoginAttemptCount();
    }

    public String getFirstName() {
        return dUser.getFirstName();
    }

    public String getLastName() {
        return dUser.getLastName();
    }

    public int getLoginCount() {
        return dUser.getLoginCount();
    }

    public String getNote() {
        return dUser.getNote();
    }

    public long getNoteKey() {
        return dUser.getNoteKey();
    }

    /**
     * While unchanged this returns the stored encrypted form; after setPassword it returns the
     * plain text decrypted by the helper.
     */
    public String getPassword() {
        return passwordSupport.getPassword();
    }

    public int getPasswordDuration() {
        return dUser.getPasswordDuration();
    }

    public Time getPasswordExpiration() {
        // toTime yields null when the record has no value, so callers always get a Time and never
        // null.
        Time time = toTime(dUser.getPasswordExpiration());
        if (time != null) {
            return time;
        } else {
            // 9999-12-31 stands for "never"
            return new Time(9999, 12, 31);
        }
    }

    /**
     * Returns the Performer Privileges for this user.
     */
    public Vector getPerformerAccessPrivileges() {
        // Merges the performer privileges of all the user's groups, keeping first-seen order and
        // using AccessPrivilege.equals to drop repeats. Groups holding {p1, p2} and {p2, p3} give
        // [p1, p2, p3].
        Vector vecAccessPrivileges = new Vector();
        UserGroup group = null;

        for (Iterator iter = getUserGroups().iterator(); iter.hasNext();) {
            group = (UserGroup)iter.next();
            for (Iterator iter2 = group.getPerformerAccessPrivileges().iterator(); iter2.hasNext();) {
                AccessPrivilege ap = (AccessPrivilege)iter2.next();
                if (!vecAccessPrivileges.contains(ap)) // no duplicates here
                    vecAccessPrivileges.add(ap);
            }
        }

        return vecAccessPrivileges;
    }

    /**
     * Returns the Verifier Privileges for this user.
     */
    public Vector getVerifierAccessPrivileges() {
        // Same merge as getPerformerAccessPrivileges, but over each group's verifier privileges.
        Vector vecAccessPrivileges = new Vector();
        UserGroup group = null;

        for (Iterator iter = getUserGroups().iterator(); iter.hasNext();) {
            group = (UserGroup)iter.next();

            for (Iterator iter2 = group.getVerifierAccessPrivileges().iterator(); iter2.hasNext();) {
                AccessPrivilege ap = (AccessPrivilege)iter2.next();
                if (!vecAccessPrivileges.contains(ap)) // no duplicates here
                    vecAccessPrivileges.add(ap);
            }
        }

        return vecAccessPrivileges;

    }

    /** Returns the 7.x privilege level of the user's first user group, or -1 if it cannot be determined. */
    public int getPrivilege() {
        // Reads only the first entry of the record's membership array, not itemSupport, so
        // memberships added since the last load or save are not seen. Any failure, such as an
        // empty array or a group whose name is not in the mapping, gives -1.
        try {
            UserGroup userGroup = (UserGroup)getServerImpl().getUserGroupManager().getObject(
                dUser.getUserGroupUsers()[0].getGroupKey());
            return User.BackwardSupport7xUser.getPrivilege(userGroup.getName());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * True when one of the privilege's performer groups has the same key as one of the user's
     * current memberships, unsaved ones included. With performer groups {5, 9} and membership keys
     * {9}, it returns true. A null privilege returns false.
     */
    public boolean hasPrivilege(AccessPrivilege ap) {
        boolean foundItem = false;
        if (null == ap)
            return false;

        List UserGroupKeyList = ap.getPerformerGroups();

        long[] keys = getUserGroupKeys();

        for (Iterator it = UserGroupKeyList.iterator(); !foundItem && UserGroupKeyList != null && it.hasNext();) {
            UserGroup item = (UserGroup)it.next();
            for (int i = 0; !foundItem && keys != null && i < keys.length; i++) {
                if (item.getKey() == keys[i]) {
                    foundItem = true;
                }
            }
        }
        return foundItem;
    }

    public boolean hasPrivilege(String name) {
        AccessPrivilege ap = null;
        try {
            // If the lookup fails, the error is logged and ap stays null, so the overload below
            // returns false.
            ap = getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(name);
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "hasPrivilege()");
        }
        return hasPrivilege(ap);
    }

    /**
     * Returns this user's security mask. This is derived from the access privileges that a user has.
     */
    public String getSecurityMask() {
        // Order of precedence: a stored mask at least as long as DEFAULT_MASK[0] is returned as
        // is, and a shorter one is padded by getDefaultSecuityMask. With no stored mask, the mask
        // comes from the named privileges, and if neither is held, from the user's
        // highest-priority default group.
        try {
            if (dUser.getSecurityMask() != null) {
                String userMask = dUser.getSecurityMask();
                String defaultMask = ISecurityMask.DEFAULT_MASK[0];
                if (userMask.length() < defaultMask.length()) {
                    return getDefaultSecuityMask();
                } else {
                    return userMask;
                }
            }
            // The designer privilege is tested first, so a user holding both privileges gets
            // DEFAULT_MASK_FOR_PRIVILEGE[1].
            if (hasPrivilege("ProcessDesigner")) {
                return ISecurityMask.DEFAULT_MASK_FOR_PRIVILEGE[1];
            } else if (hasPrivilege("ProcessModeler")) {
                return ISecurityMask.DEFAULT_MASK_FOR_PRIVILEGE[0];
            } else {
                return getDefaultSecuityMask();
            }
        } catch (AlleviaException e) {
            // On a lookup failure the guest group name maps to level 0, so DEFAULT_MASK[0] is
            // returned.
            int defaultMask = BackwardSupport7xUser.getPrivilege("PlantOpsGuest");
            return ISecurityMask.DEFAULT_MASK[defaultMask];
        }
    }

    /**
     * Returns the security mask value for a particular destination class. This is used to determine whether a user can
     * create a particular type of object.
     */
    public char getUserSecurity(Class destClass) {
        // Returns '-' when the class has no mapped position, when the position falls outside the
        // mask, or when anything throws (the error is logged). If the class maps to 2 and the mask
        // is "abcd", it returns 'c'.
        char c = '-';
        try {
            String mask = getSecurityMask();
            int i = indexOf(destClass);
            if (0 <= i && i < mask.length()) {
                c = mask.charAt(i);
            }
        } catch (Exception e) {
            String className = com.allevia.core.utility.Utility.stripClassName(destClass.getName());
            EventLog.logException(e, this, "getUserSecurity(" + className + ")");
        }
        return c;
    }

    /**
     * The map is keyed by the Class object itself, so a subclass not listed in CLASS_MAP finds no
     * entry. A missing or non-numeric position gives -1.
     */
    private int indexOf(Class type) {
        if (classmap == null) {
            classmap = new Hashtable();
            for (int i = 0; i < ISecurityMask.CLASS_MAP.length; ++i) {
                Object[] elems = ISecurityMask.CLASS_MAP[i];
                classmap.put(elems[0], elems[1]);
            }
        }
        Object position = classmap.get(type);
        return position instanceof Number ? ((Number)position).intValue() : -1;
    }

    public String getStatus() {
        return dUser.getStatus();
    }

    public Time getStatusChangeTime() {
        Time time = toTime(dUser.getStatusChangeTime());
        if (time != null) {
            return time;
        } else {
            // 9999-12-31 stands for "never"
            return new Time(9999, 12, 31);
        }
    }

    /**
     * Returns whatever fetchUnitHistory leaves in m_unitHistory, which may still be null.
     */
    public Vector getUnitHistory() {
        if (m_unitHistory == null) {
            fetchUnitHistory();
        }
        return m_unitHistory;
    }

    public Time getUserExpiration() {
        Time time = toTime(dUser.getUserExpiration());
        if (time != null) {
            return time;
        } else {
            // 9999-12-31 stands for "never"
            return new Time(9999, 12, 31);
        }
    }

    /**
     * A new Vector is returned each time, so editing it does not change the memberships; use
     * addUserGroup or removeUserGroupUser for that.
     */
    public Vector getUserGroupUsers() {
        return new Vector(itemSupport.getAllObjects());
    }

    /**
     * The try surrounds the whole loop, so the first lookup failure stops it and the groups
     * resolved so far are returned after the error is logged.
     */
    public List getUserGroups() {
        List list = new Vector();
        try {
            List userGroupUsers = getUserGroupUsers();
            for (int i = 0; i < userGroupUsers.size(); i++) {
                UserGroupUser ug = (UserGroupUser)userGroupUsers.get(i);
                list.add((UserGroup)(getServerImpl().getUserGroupManager().getObject(ug.getGroupKey())));
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getUserGroups()");
        }
        return list;
    }

    /**
     * Returns false when the server has no DBInfo or the lookup throws.
     */
    public boolean isAlleviaSecurity() {
        try {
            DBInfo info = getServer().getDBInfo();
            return info != null && info.isSecurityProviderIsAllevia();
        } catch (Exception e) {
            EventLog.logException(e, this, "isAlleviaSecurity()");
            return false;
        }
    }

    public boolean isPasswordValid(String password) {
        // Uses the user manager's authentication privilege as the default override.
        return isPasswordValid(password, getServerImpl().getUserManager().getAuthenticationPrivilege());
    }

    public boolean isPasswordValid(String password, AccessPrivilege updatePrivilegeOverride) {
        try {
            // On success the new ticket and m_isValid are set; on failure only m_isValid is
            // cleared and the error is logged. Unlike validateUser, this uses the manager's
            // validateUser, not the call that also creates a log entry.
            ticket = getServerImpl().getUserManager().validateUser(this, password, updatePrivilegeOverride);
            m_isValid = true;
        } catch (AlleviaException e) {
            m_isValid = false;
            EventLog.logException(e, this, "isPasswordValid(" + toString() + ")");
        }
        return (m_isValid);
    }

    public boolean isPasswordModifiable() {
        return dUser.isPasswordModifiable();
    }

    public boolean isValid() {
        return m_isValid;
    }

    protected void setValid(boolean valid) {
        m_isValid = valid;
    }

    public DeAnzaForm getForm() {
        return (DeAnzaForm)formSupport.getObject();
    }

    public long getFormKey() {
        return formSupport.getInnerData();
    }

    public long getUserKey() {
        return getKey();
    }

    public boolean getIsEnabled() {
        return m_isEnabled;
    }

    /**
     * Only a form argument has an effect: it clears the initial form. Other types are ignored.
     */
    public void removeObject(Keyed keyed) {
        if (keyed instanceof DeAnzaForm) {
            setForm(null);
        }
    }

    public void setEmail(String email) {
        // Each setter takes the old value before writing and reads the new one back through the
        // getter, so listeners get the before and after values as the getter reports them.
        String oldData = getEmail();
        dUser.setEmail(email);
        firePropertyChange("email", oldData, getEmail());
    }

    public void setForm(DeAnzaForm form) {
        formSupport.setObject(form);
    }

    public void setFirstName(String firstName) {
        String oldData = getFirstName();
        dUser.setFirstName(firstName);
        firePropertyChange("firstName", oldData, getFirstName());
    }

    public void setLastName(String lastName) {
        String oldData = getLastName();
        dUser.setLastName(lastName);
        firePropertyChange("lastName", oldData, getLastName());
    }

    public void setNote(String note) {
        String oldData = getNote();
        dUser.setNote(note);
        firePropertyChange("note", oldData, getNote());
    }

    /**
     * A password can be set only under Allevia security, and only for a user other than the one
     * logged in.
     */
    public boolean canSetPassword() {
        // Returns true only when the server reports its own security provider and the logged-in
        // user is not this user, judged by equals. A null logged-in user also returns true. An
        // exception is logged and returns false.
        if (isAlleviaSecurity()) {
            try {
                Server clientServer = getServer();
                User loggedUser = clientServer.getLoggedUser();
                if (!equals(loggedUser))
                    return true;
            } catch (Exception e) {
                EventLog.logException(e, this, "canSetPassword()");
                return false;
            }
        }
        return false;
    }

    public void setPassword(String password) {
        // The old value sent to listeners is whatever getPassword gave before, which is the
        // encrypted form when the password had not been changed.
        String oldData = getPassword();
        // The helper stores the new password encrypted and marks it changed, which turns on the
        // length check in save_ and re-encryption after the save.
        passwordSupport.setPassword(password);
        firePropertyChange("password", oldData, getPassword());
    }

    public void setPasswordDuration(int duration) {
        int oldData = getPasswordDuration();
        dUser.setPasswordDuration(duration);
        firePropertyChange("passwordDuration", oldData, getPasswordDuration());
    }

    public void setPasswordExpiration(Time expiration) {
        Time oldData = getPasswordExpiration();
        // Because the getter maps a missing date to 9999-12-31, the event's old value is that date
        // when no expiration was stored.
        dUser.setPasswordExpiration(toTimestamp(expiration));
        firePropertyChange("passwordExpiration", oldData, getPasswordExpiration());
    }

    public void setPasswordModifiable(boolean modifiable) {
        boolean oldData = isPasswordModifiable();
        dUser.setPasswordModifiable(modifiable);
        firePropertyChange("passwordModifiable", oldData, isPasswordModifiable());
    }

    public void setPrivilege(int level) {
    }

    public boolean canSetSecurityMask() {
        try {
            Keyed ugk = null;
            // Returns false when the designer group does not exist; otherwise the answer is that
            // group's isMember check for this user.
            if ((ugk = getServerImpl().getUserGroupManager().getObject("PlantOpsDesigner")) == null)
                return false;
            UserGroup userGroup = (UserGroup)ugk;
            return userGroup.isMember(this);
        } catch (Exception e) {
            EventLog.logException(e, this, "canSetSecurityMask()");
            return false;
        }
    }

    public void setSecurityMask(String securityMask) {
        // Both event values come from getSecurityMask, which may pad the mask or compute a default
        // from privileges, so they can differ from the raw stored and given strings.
        String oldData = getSecurityMask();
        dUser.setSecurityMask(securityMask);
        firePropertyChange("securityMask", oldData, getSecurityMask());
    }

    public void setStatus(String status) {
        String oldData = getStatus();
        dUser.setStatus(status);
        firePropertyChange("status", oldData, getStatus());
    }

    public void setUserExpiration(Time expiration) {
        Time oldData = getUserExpiration();
        dUser.setUserExpiration(toTimestamp(expiration));
        firePropertyChange("userExpiration", oldData, getUserExpiration());
    }

    /**
     * Calls itemSupport.cleanup() first, then adds one membership per group in list order. Each
     * carries this user's key and the group's key, and its role is the label from
     * getPrivilegeLevel, which is null for group names outside the five mapped ones.
     */
    protected void setUserGroups(List userGroupList) {
        itemSupport.cleanup();
        for (int i = 0; i < userGroupList.size(); i++) {

            UserGroup ug = (UserGroup)userGroupList.get(i);
            DUserGroupUser userGroupUser = new DUserGroupUser();
            userGroupUser.setUserKey(getKey());
            userGroupUser.setGroupKey(ug.getKey());
            userGroupUser.setRole(BackwardSupport7xUser.getPrivilegeLevel(ug.getName()));

            UserGroupUser user = ManagerSupport.createUserGroupUser(userGroupUser, getServer());
            addUserGroupUser(user);
        }
    }

    protected void addUserGroupUser(UserGroupUser item) {
        itemSupport.addObject(item);
    }

    /**
     * Adds a new user group to this user. Note that this does not add the user group in the database until a save is
     * performed on the user. For that reason, the key will be invalid until the user has been saved.
     */
    public UserGroupUser addUserGroup(UserGroup userGroup) {
        // The membership is built from the group's key and the record's current user key, with its
        // role label taken from the group's name. Setting the changed flag on dUser here is
        // overwritten by getInnerData, which copies itemSupport.isChanged() into the record.
        UserGroupUser user = new UserGroupUser(this);
        user.setGroupKey(userGroup.getKey());
        user.setUserKey(dUser.getKey());
        user.setRole(BackwardSupport7xUser.getPrivilegeLevel(userGroup.getName()));
        itemSupport.addObject(user);
        dUser.setUserGroupUsersChanged(true);
        return user;
    }

    /**
     * Removes a user group from this user. Note that this does not make the change in the database until a save is
     * performed on the user.
     */
    public void removeUserGroup(UserGroup userGroup) {
        // Walks a copy of the memberships, so removing an item does not disturb the iteration;
        // only the first membership with the group's key is removed.
        List all = getUserGroupUsers();
        boolean removed = false;

        for ( Iterator it = all.iterator(); !removed && it.hasNext(); ) {
            UserGroupUser item = (UserGroupUser)it.next();
            long key = item.getGroupKey();
            if (key == userGroup.getKey()) {
                removeUserGroupUser(item);
                removed = true;
            }
        }
    }

    /**
     * Removes a user group from this User
     */
    public void removeUserGroupUser(UserGroupUser user) {
        itemSupport.removeObject(user);
    }

    public boolean validateUser(String password) {
        // Uses the user manager's authentication privilege as the default override.
        return validateUser(password, getServerImpl().getUserManager().getAuthenticationPrivilege());
    }

    public boolean validateUser(String password, AccessPrivilege updatePrivilegeOverride) {
        try {
            // This manager call also writes a log entry. On failure the earlier ticket is kept,
            // m_isValid is cleared and the error is logged.
            ticket = getServerImpl().getUserManager().validateUserAndCreateLogEntry(this, password,
                updatePrivilegeOverride);
            m_isValid = true;
        } catch (AlleviaException e) {
            m_isValid = false;
            EventLog.logException(e, this, "validateUser(" + toString() + ")");
        }
        return (m_isValid);
    }

    public String toString() {
        // Uses getName, so log messages built from toString show the crew ID while a crew is
        // active.
        return getName();
    }

    public Crew getCrew() {
        return m_t_crew;
    }

    public void setCrew(Crew c) {
        m_t_crew = c;
    }

    public String getCrewId() {
        // When active, this returns m_crewID even if it is null, for example after activateCrew
        // ran with no crew assigned.
        if (m_activeCrew) {
            return m_crewID;
        }
        return getNameIgnoreCrew();
    }

    public void setCrewID(String crewID) {
        m_crewID = crewID;
    }

    public boolean hasActiveCrew() {
        return m_activeCrew;
    }

    protected void activateCrew() {
        // The flag is set even with no crew assigned; m_crewID then keeps any value given earlier
        // through setCrewID.
        m_activeCrew = true;
        if (m_t_crew != null)
            m_crewID = m_t_crew.getCrewId();
    }

    protected void deactivateCrew() {
        // Clears the active crew ID but keeps the assigned crew, so a later activateCrew restores
        // its ID.
        m_activeCrew = false;
        m_crewID = null;
        return;
    }

    public void clearCrew() {
        m_t_crew = null;
        m_crewID = null;
        m_activeCrew = false;
    }

    public Response validateApprover(User approver, String password, String approverRole) {
       // Uses the user manager's authentication privilege as the default override.
       return validateApprover(approver, password, approverRole, getServerImpl().getUserManager().getAuthenticationPrivilege());
    }

    public Response validateApprover(User approver, String password, String approverRole,
        AccessPrivilege updatePrivilegeOverride) {
        // A failure is both logged and returned as the exception's Response; success returns an
        // empty Response.
        Response response = new Response();
        try {
            validateApprover_(approver, password, approverRole, updatePrivilegeOverride);
        } catch (AlleviaException e) {
            response = e.getResponse();
            EventLog.logException(e, this, "validateApprover(" + toString() + ")");
        }
        return response;
    }

    protected void validateApprover_(User approver, String password, String approverRole,
        AccessPrivilege updatePrivilegeOverride) throws AlleviaException {
        // Validates by the stored account name, so an active crew ID on the approver does not
        // affect the lookup.
        validateApprover_(approver.getNameIgnoreCrew(), password, approverRole, updatePrivilegeOverride);
    }

    public Response validateApprover(String userName, String password, String approverRole) {
        return validateApprover(userName, password, approverRole, getServerImpl().getUserManager().getAuthenticationPrivilege());
    }

    public Response validateApprover(String userName, String password, String approverRole,
        AccessPrivilege updatePrivilegeOverride) {
        Response response = new Response();
        try {
            validateApprover_(userName, password, approverRole, updatePrivilegeOverride);
        } catch (AlleviaException e) {
            response = e.getResponse();
            EventLog.logException(e, this, "validateApprover(" + toString() + ")");
        }
        return response;
    }

    protected void validateApprover_(String userName, String password, String approverRole,
        AccessPrivilege updatePrivilegeOverride) throws AlleviaException {
        // The previous approver is cleared first, so a failed validation leaves no approver
        // recorded here or in the transaction info.
        clearApprover();
        // Credential checking and the log entry happen before the privilege check, so a rejected
        // level-0 approver has still been validated and logged.
        DUserTicket userTicket = getServerImpl().getUserManager().validateUserAndCreateLogEntry(userName, password, updatePrivilegeOverride);
        User validApprover = (User)getServerImpl().getUserManager().getObject(userName);
        // Level 0 is what getPrivilege gives when the approver's first group is the guest group;
        // such an approver is refused with an exception.
        if (validApprover != null && validApprover.getPrivilege() == 0) {
            throw ErrorHandling.createAlleviaException(validApprover, "0275", null);
        }
        // The ticket and the valid flag go on the approver's own object, and that object becomes
        // m_approvingUser.
        validApprover.ticket = userTicket;
        validApprover.m_isValid = true;
        m_approvingUser = validApprover;
        // A null role is stored as an empty string, so the transaction info always receives a
        // non-null role once an approver is accepted.
        if (approverRole != null)
            m_approverRole = approverRole;
        else
            m_approverRole = "";

        getServerImpl().getTrxInfo().setApprovingUser(validApprover.getTicket(), m_approverRole);
    }

    public void clearApprover() {
        m_approvingUser = null;
        m_approverRole = null;
        // The transaction info is cleared as well, so the server no longer holds an approving
        // user.
        getServerImpl().getTrxInfo().setApprovingUser(null, null);
    }

    public String getApproverRole() {
        // The role is reported only while an approver is recorded.
        if (m_approvingUser != null) {
            return m_approverRole;
        }
        return null;
    }

    public String getApproverUserName() {
        if (m_approvingUser != null) {
            return m_approvingUser.getNameIgnoreCrew();
        }
        return null;
    }

    /** Note: if we are using crews, we return the Operator's crew ID here. */
    public String getName() {
        // A crew ID is used only when a crew is active and the ID is non-null. An active crew with
        // ID "C1" gives "C1"; otherwise the stored name is returned.
        if (hasActiveCrew() && m_crewID != null) {
            return getCrewId();
        } else {
            return getNameIgnoreCrew();
        }
    }

    public String getNameIgnoreCrew() {
        return super.getName();
    }

    public DUserTicket getTicket() {
        return ticket;
    }

    protected void setTicket(DUserTicket userTicket) {
        this.ticket = userTicket;
    }

    public User getApprover() {
        return m_approvingUser;
    }

    public void setUpdatePrivilege(AccessPrivilege privilege) {
        // Goes through getInnerData, which also copies all helper state into the record. A null
        // privilege is stored as key -1, and listeners get the old and new keys.
        long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long key = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(key);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, key);
    }

    public void setDeletePrivilege(AccessPrivilege privilege) {
        // Same handling as setUpdatePrivilege, for the delete privilege key.
        long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long key = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(key);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, key);
    }

    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege ap = null;
        try {
            // A lookup failure is logged and null is returned.
            ap = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return ap;
    }

    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege ap = null;
        try {
            // A lookup failure is logged and null is returned.
            ap = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return ap;
    }

    /**
     * Checks all five group names in order, and each match overwrites the level. The last listed
     * name the user belongs to therefore wins: membership in both the admin and operator groups
     * gives 1. With no matches, or when a group does not exist, the level stays 0. The level
     * selects the DEFAULT_MASK entry.
     */
    private String getDefaultSecuityMask() throws AlleviaException {
        final String[] userGroupNames = {"PlantOpsAdmin", "PlantOpsDesigner", "PlantOpsSupervisor", "PlantOpsOperator", "PlantOpsGuest"};
        int defaultMask = 0;
        for (int i = 0; i < userGroupNames.length; i++) {
            UserGroup userGroup = null;
            Keyed object = getServerImpl().getUserGroupManager().getObject(userGroupNames[i]);
            if (object != null)
                userGroup = (UserGroup)object;
            if (userGroup != null && userGroup.isMember(this)) {
                defaultMask = BackwardSupport7xUser.getPrivilege(userGroupNames[i]);
            }
        }

        String newMask = ISecurityMask.DEFAULT_MASK[defaultMask];
        String userMask = dUser.getSecurityMask();
        // A null stored mask becomes the default. A shorter one keeps its own characters and takes
        // the rest from the default: stored "xy" with default "abcde" gives "xycde". An equal or
        // longer stored mask is returned unchanged.
        if (userMask == null) {
            userMask = newMask;
        } else if (userMask.length() < newMask.length()) {
            // pad a short mask with the rest of the default mask
            userMask = userMask.concat(newMask.substring(userMask.length()));
        }
        return userMask;
    }

    /**
     * Keeps the password for its owner. data holds the stored encrypted form until setPassword,
     * which stores a newly encrypted value and sets changed. After the owner is saved, objectSaved
     * re-encrypts the plain text with the other flag and clears changed.
     */
    class PasswordSupport implements KeyedStatusListener {

        Categorical owner;
        String data;
        boolean changed = false;

        PasswordSupport(User owner, String encryptedPassword) {
            this.owner = owner;
            setInnerData(encryptedPassword);
            // Registers as a status listener only when the owner is Keyed; cleanup removes the
            // listener under the same test.
            if (owner instanceof Keyed) {
                ((Keyed)owner).addKeyedStatusListener(this);
            }
        }

        protected final void cleanup() {
            if (owner instanceof Keyed) {
                owner.removeKeyedStatusListener(this);
            }
        }

        /**
         * Runs when the owner reports a save. If the password was changed, it recomputes data from
         * the current plain text and clears the flag, so later getPassword calls return data
         * directly.
         */
        public void objectSaved(KeyedStatusEvent event) {
            if (isChanged()) {
                data = EncryptionUtils.getEncryptedPassword(getPassword(), false);
                setChanged(false);
            }
        }

        public void objectRefreshed(KeyedStatusEvent event) {
        }

        public void objectDeleted(KeyedStatusEvent event) {
        }

        boolean isChanged() {
            return changed;
        }

        void setChanged(boolean changed) {
            // Assigns only when the value actually differs.
            if (this.changed != changed) {
                this.changed = changed;
            }
        }

        void setInnerData(String encryptedPassword) {
            data = encryptedPassword;
        }

        String getInnerData() {
            return data;
        }

        String getPassword() {
            // The changed flag decides the form returned: decrypted plain text after setPassword,
            // or the stored value as is.
            return isChanged() ? EncryptionUtils.getPlainTextPassword(data) : data;
        }

        void setPassword(String data) {
            this.data = EncryptionUtils.getEncryptedPassword(data, true);
            setChanged(true);
        }
    }

    /**
     * Maps 7.x user group names to privilege levels.
     */
    public static class BackwardSupport7xUser {
        /**
         * Maps the five fixed group names to privilege labels and numeric levels; any other name,
         * including null, gives null or -1.
         */
        protected static final String PLANT_OPS_ADMIN = "PlantOpsAdmin";
        protected static final String PLANT_OPS_DESIGNER = "PlantOpsDesigner";
        protected static final String PLANT_OPS_SUPERVISOR = "PlantOpsSupervisor";
        protected static final String PLANT_OPS_OPERATOR = "PlantOpsOperator";
        protected static final String PLANT_OPS_GUEST = "PlantOpsGuest";

        /**
         * For each mapped name, the label equals PRIVILEGE[getPrivilege(name)]; the admin group,
         * for example, gives "Administrator" and level 4.
         */
        public static String getPrivilegeLevel(String userGroupName) {
            String privilege = null;
            if (PLANT_OPS_ADMIN.equals(userGroupName)) {
                privilege = "Administrator";
            } else if (PLANT_OPS_DESIGNER.equals(userGroupName)) {
                privilege = "Designer";
            } else if (PLANT_OPS_SUPERVISOR.equals(userGroupName)) {
                privilege = "Supervisor";
            } else if (PLANT_OPS_OPERATOR.equals(userGroupName)) {
                privilege = "Operator";
            } else if (PLANT_OPS_GUEST.equals(userGroupName)) {
                privilege = "Guest";
            }
            return privilege;
        }

        public static int getPrivilege(String userGroupName) {
            // Calling equals on the constant lets a null name fall through safely and return -1.
            int privilege = -1;

            if (PLANT_OPS_ADMIN.equals(userGroupName)) {
                privilege = 4;
            } else if (PLANT_OPS_DESIGNER.equals(userGroupName)) {
                privilege = 3;
            } else if (PLANT_OPS_SUPERVISOR.equals(userGroupName)) {
                privilege = 2;
            } else if (PLANT_OPS_OPERATOR.equals(userGroupName)) {
                privilege = 1;
            } else if (PLANT_OPS_GUEST.equals(userGroupName)) {
                privilege = 0;
            }

            return privilege;
        }

        public static long[] getUserGroupKeys(DUserGroupUser[] userGroupUsers) {
            // A null array gives null; otherwise each group key is copied in array order.
            if (userGroupUsers == null) {
                return null;
            }

            long[] keys = new long[userGroupUsers.length];
            for (int i = 0; userGroupUsers != null && i < userGroupUsers.length; i++) {
                keys[i] = userGroupUsers[i].getGroupKey();
            }
            return keys;
        }
    }

    /**
     * Values kept on this user object for the running session only (never stored on the host).
     */
    private transient java.util.Map transientProperties;

    /**
     * Synchronized on this user. Returns null when no value was ever set or the name is absent.
     */
    public synchronized Object getTransientProperty(String name) {
        return transientProperties != null ? transientProperties.get(name) : null;
    }

    /**
     * Sets a session value; null removes it.
     */
    public synchronized void setTransientProperty(String name, Object value) {
        // A null value removes the entry. The map is created only on the first non-null put and,
        // being transient, is not serialized.
        if (value == null) {
            if (transientProperties != null)
                transientProperties.remove(name);
            return;
        }
        if (transientProperties == null)
            transientProperties = new java.util.HashMap();
        transientProperties.put(name, value);
    }

	/**
	 * The shift of the user, null if none.
	 */
	public Shift getShift() {
		// The stored shift key is resolved to its object through KeyedReferences.get.
		return (Shift) KeyedReferences.get(this, Shift.class, dUser.getShiftKey());
	}

	public void setShift(Shift shift) {
		// KeyedReferences.set is given the current shift key and the new shift, and the value it
		// returns is stored as the record's shift key.
		dUser.setShiftKey(KeyedReferences.set(this, dUser.getShiftKey(), shift));
	}
}
