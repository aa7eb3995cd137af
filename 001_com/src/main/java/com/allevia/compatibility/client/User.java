/*
 * Wraps a DUser record as a client-side user: both constructors and readObject go through
 * initialize, which builds helper objects for the password, user-defined attributes, initial form,
 * shift and group memberships from the record. getInnerData writes those helpers back into the
 * record before it is serialized or handed to the superclass. Deleting goes through the server's
 * user manager, as does saving in save_, and afterwards the affected user groups are refreshed by
 * comparing current group keys with the snapshot taken at the last initialize or save. Access
 * rights come from group membership: privileges are merged across the user's groups, and a
 * per-class security character is read from a mask. Validation stores a ticket and a valid flag,
 * an approving user can be validated and registered with the transaction info, and an active
 * crew's ID can replace the user's name.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IUserPrivileges;
import com.allevia.plantops.common.constants.IUserStatusConstants;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.EncryptionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Most accessors lock on the instance. Each property setter reads the old value through its
 * getter, writes the record, and fires a property change with the value read back through the
 * getter, so derived defaults rather than raw stored values can appear in events.
 */
public class User extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IUserPrivileges, IUserStatusConstants, IUpdateDeleteAccessControlled, IStatefulObject, Serializable {
   /**
    * getUDACount and the indexed UDA accessors use the literal 5 rather than this constant, so a
    * change here must be made there too.
    */
   public static final int TOTAL_UDA_COLUMN = 5;
   /**
    * Filled in the static block; index order Guest 0 to Administrator 4 matches the numbers
    * BackwardSupport7xUser.getPrivilege returns.
    */
   public static final String[] PRIVILEGE;
   /**
    * Transient, so after deserialization getCrew returns null while m_crewID and m_activeCrew keep
    * their serialized values.
    */
   private transient Crew m_t_crew = null;
   private String m_crewID = null;
   private boolean m_activeCrew = false;
   /**
    * Set only by validateApprover_ and cleared by clearApprover; the approver getters report null
    * whenever this is null.
    */
   private User m_approvingUser = null;
   private String m_approverRole = null;
   private static final String SALT = "Ds";
   private static final String NEW_SALT = "D1";
   /**
    * Result of the most recent isPasswordValid or validateUser call, or set directly by setValid.
    */
   private boolean m_isValid = false;
   /**
    * Not serialized; getUnitHistory calls fetchUnitHistory whenever this is null, and
    * clearUnitHistory forces that to happen again.
    */
   private transient Vector m_unitHistory = null;
   private boolean m_isEnabled = false;
   /**
    * The record shared with the superclass; the helper objects keep their own values and only push
    * them into it when getInnerData runs.
    */
   private DUser dUser;
   private transient UDAInstance udaSupport;
   private transient PasswordSupport passwordSupport;
   private transient FormSupport formSupport;
   private transient ShiftSupport shiftSupport;
   /**
    * Unlike the other helpers, initialize reuses this one through refresh when it already exists,
    * and setInnerData never nulls it.
    */
   private transient UserGroupUserSupport itemSupport;
   private DUserTicket ticket;
   /**
    * Group keys as of the last initialize or successful save; refreshUserGroup compares against it
    * to find groups the user left.
    */
   private transient long[] oldUserGroupKeys;
   /**
    * Lazily built class-to-index map for security masks; transient, so indexOf rebuilds it after
    * deserialization.
    */
   private transient Hashtable classmap = null;
   /**
    * save_ compares against the literal 32 rather than this constant.
    */
   private static final int MAX_PASSWORD_LENGTH = 32;
   /**
    * save_ compares against the literal 64 rather than this constant.
    */
   private static final int MAX_NOTE_LENGTH = 64;

   protected User(Server server) {
      this(new DUser(), server);
      // Marked new only after the full constructor has built the helpers around the empty record.
      this.markNew();
   }

   protected User(DUser data, Server server) {
      super(data, server);
      this.dUser = data;
      // Helpers must exist before any accessor runs, since nearly every getter reads through them.
      this.initialize(data);
   }

   private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
      // defaultReadObject restores dUser and the other non-transient fields; the transient helpers
      // are rebuilt from that record next.
      in.defaultReadObject();
      this.initialize(this.dUser);
      // The restored instance is registered in the default server's user-manager cache, not in any
      // server the object was created with.
      ServerImpl.getDefaultServer().getUserManager().addObjectToCache(this);
   }

   private void writeObject(ObjectOutputStream out) throws IOException {
      // Pushes helper state into dUser first; without this, edits held only in the helpers would
      // be missing from the serialized record.
      this.getInnerData();
      out.defaultWriteObject();
   }

   public String getClassType() {
      return "User";
   }

   /**
    * Copies password text and its changed flag, UDAs, form key, memberships and their changed
    * flag, and shift key into the record, then returns that same record.
    */
   protected synchronized Object getInnerData() {
      super.getInnerData();
      this.dUser.setPassword(this.passwordSupport.getInnerData());
      this.dUser.setPasswordChanged(this.passwordSupport.isChanged());
      this.dUser.setUserDefinedAttributes(this.udaSupport.getInnerData());
      this.dUser.setInitialFormKey(this.formSupport.getInnerData());
      this.dUser.setUserGroupUsers((DUserGroupUser[])((DUserGroupUser[])this.itemSupport.getInnerData()));
      this.dUser.setUserGroupUsersChanged(this.itemSupport.isChanged());
      this.dUser.setShiftKey(this.shiftSupport.getInnerData());
      return this.dUser;
   }

   protected synchronized void setInnerData(DUser data) {
      super.setInnerData(data);

      // The old password and UDA helpers are cleaned up before being dropped so they stop reacting
      // to this owner's events.
      if(this.dUser != null) {
         this.passwordSupport.cleanup();
         this.udaSupport.cleanup();
         this.passwordSupport = null;
         this.udaSupport = null;
         this.formSupport = null;
         this.shiftSupport = null;
      }

      this.dUser = data;

      // With a null record the helpers stay unset and no refresh event fires.
      if(this.dUser != null) {
         this.initialize(this.dUser);
         this.fireRefreshed();
      }
   }

   private void initialize(DUser data) {
      this.shiftSupport = new ShiftSupport(this, data.getShiftKey());
      this.passwordSupport = new PasswordSupport(this, data.getPassword());
      this.udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
      this.formSupport = new FormSupport(this, data.getInitialFormKey());

      if(this.itemSupport == null) {
         this.itemSupport = new UserGroupUserSupport(this, data.getUserGroupUsers());
      } else {
         this.itemSupport.refresh(data.getUserGroupUsers());
      }

      // Taken after itemSupport is ready, because getUserGroupKeys reads memberships from it.
      this.oldUserGroupKeys = this.getUserGroupKeys();
   }

   public Response delete(Time time, String comment) {
      return this.delete(time, comment, null);
   }

   public Response delete(Time time, String comment, AccessPrivilege privilege) {
      // The Response variant turns a AlleviaException into the returned response. Other
      // exceptions still propagate.
      Response response = new Response();

      try {
         this.Delete(time, comment, privilege);
      } catch (AlleviaException e) {
         response = e.getResponse();
      }

      return response;
   }

   public void Delete(Time time, String comment) throws AlleviaException {
      this.Delete(time, comment, null);
   }

   public void DeleteWithCUDSupport(Time time, String comment) throws AlleviaException {
      // Same delete path, but with the privilege returned by getDeletePrivilegeWithCUDSupport.
      this.Delete(time, comment, this.getDeletePrivilegeWithCUDSupport());
   }

   public synchronized void Delete(Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
      this.delete_(time, comment, privilege);
      // Fired only when delete_ returns normally; an exception skips the event.
      this.fireDeleted();
   }

   protected synchronized void delete_(Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
      this.getServerImpl().getUserManager().delete(this, time, comment, privilege);
      // Mode 3 refreshes every group in the snapshot, since the user no longer belongs to any of
      // them.
      this.refreshUserGroup((short)3);
   }

   protected synchronized void refresh_() throws AlleviaException {
      this.getServerImpl().getUserManager().refresh(this);
   }

   /**
    * Keys follow itemSupport order; no memberships give a zero-length array. The loop body is
    * empty because the key is stored in the update clause.
    */
   private long[] getUserGroupKeys() {
      List groupUsers = this.getUserGroupUsers();
      long[] keys = new long[groupUsers.size()];
      int index = 0;

      for(Iterator iterator = groupUsers.iterator(); iterator.hasNext(); keys[index++] = ((UserGroupUser)iterator.next()).getGroupKey()) {
         ;
      }

      return keys;
   }

   // Refreshes the groups affected by a save (mode 2) or a delete (mode 3) of this user.
   private void refreshUserGroup(short mode) {
      // For a save the list becomes old-only keys followed by current keys, each once: old [1,2],
      // new [2,3] gives [1] after removeAll and [1,2,3] after the second addAll.
      Object groupKeys = new ArrayList();
      if(mode == 3) {
         groupKeys = this.toList(this.oldUserGroupKeys);
      } else {
         List oldKeys = this.toList(this.oldUserGroupKeys);
         List newKeys = this.toList(this.getUserGroupKeys());
         ((List)groupKeys).addAll(oldKeys);
         ((List)groupKeys).removeAll(newKeys);
         ((List)groupKeys).addAll(newKeys);
         Iterator iterator = this.getUserGroupUsers().iterator();

         while(iterator.hasNext()) {
            UserGroupUser groupUser = (UserGroupUser)iterator.next();
            long groupKey = groupUser.getGroupKey();
            // -1 when the key was not in the snapshot or the snapshot is null.
            int position = this.search(groupKey, this.oldUserGroupKeys);
            if((position != -1) & groupUser.getModificationFlag() == 1) {
               ((List)groupKeys).remove(new Long(groupKey));
            }
         }
      }

      Iterator keyIterator = ((List)groupKeys).iterator();

      while(keyIterator.hasNext()) {
         Long groupKey = (Long)keyIterator.next();

         try {
            ((UserGroup)this.getServerImpl().getUserGroupManager().getObject(groupKey.longValue())).refresh();
         } catch (AlleviaException e) {
            EventLog.logException(e, this, "refreshUserGroup()");
         }
      }

   }

   /**
    * Boxes each key so removeAll and remove match by Long value rather than identity.
    */
   private List toList(long[] values) {
      ArrayList list = new ArrayList();

      for(int i = 0; i < values.length; ++i) {
         list.add(new Long(values[i]));
      }

      return list;
   }

   /**
    * Linear scan returning the first matching index.
    */
   private int search(long value, long[] values) {
      if(values == null) {
         return -1;
      } else {
         for(int i = 0; i < values.length; ++i) {
            if(values[i] == value) {
               return i;
            }
         }

         return -1;
      }
   }

   public Response save() {
      // Passes null time, comment and privilege to the three-argument save.
      return this.save(null, null, null);
   }

   protected synchronized void save_(Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
      // The length is checked only for a changed password, and getPassword then returns the plain
      // text: 33 characters fails, 32 passes.
      if(this.passwordSupport.isChanged() && this.getPassword().length() > 32) {
         throw ErrorHandling.createAlleviaException(this, "8188", new String[]{this.getName(), "32"});
      } else if(this.getNote() != null && this.getNote().length() > 64) {
         throw ErrorHandling.createAlleviaException(this, "8189", new String[]{this.getName(), "64"});
      } else {
         // Read before the manager save, so the refresh decision rests on the edits going in.
         boolean groupsChanged = this.itemSupport.isChanged();
         this.disallowTransactionIfHistorical();
         this.getServerImpl().getUserManager().save(this, time, comment, privilege);
         if(groupsChanged) {
            this.refreshUserGroup((short)2);
         }

         // Updated only after a successful save, even when memberships did not change; an
         // exception above leaves the old snapshot for the next attempt.
         this.oldUserGroupKeys = this.getUserGroupKeys();
      }
   }

   public Response xref() {
      // A failure becomes the exception's response instead of a thrown exception.
      Response response = new Response();

      try {
         response.setResult(this.xref_());
      } catch (AlleviaException e) {
         response = e.getResponse();
      }

      return response;
   }

   protected synchronized XRefResults xref_() throws AlleviaException {
      return this.getServerImpl().getUserManager().xref(this);
   }

   synchronized UDAInstance getUDA() {
      return this.udaSupport;
   }

   public synchronized Object getUDA(String name) throws AlleviaException {
      return this.udaSupport.getUDA(name);
   }

   public synchronized void setUDA(Object value, String name) throws AlleviaException {
      this.udaSupport.setUDA(value, name);
   }

   public synchronized String getUDA(int index) {
      // The 1-based or 0-based convention of index is whatever UDADefinition.getUDAKeyFromIndex
      // applies for a count of 5.
      return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
   }

   public synchronized void setUDA(String value, int index) {
      this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
   }

   public int getUDACount() {
      return 5;
   }

   public synchronized void clearUnitHistory() {
      this.m_unitHistory = null;
   }

   public String encrypt(String text) {
      String password = this.getPassword();
      String result = null;
      if(password != null) {
         if(password.startsWith("Ds")) {
         }

         result = null;
      }

      return result;
   }

   /**
    * Appends, in order, the form, the group memberships, the shift and the current states.
    */
   public void getLinkedObject(List links) {
      appendLinks(links, this.getForm());
      appendLinks(links, this.getUserGroupUsers());
      appendLinks(links, this.getShift());
      appendLinks(links, this.getCurrentStates());
   }

   /**
    * Unsaved users (key 0 or less) are equal only to themselves; saved users compare by key, so
    * two instances loaded with key 7 are equal.
    */
   public synchronized boolean equals(Object other) {
      boolean result = false;
      if(other instanceof User) {
         if(this.getKey() <= 0L) {
            result = this == (User)other;
         } else {
            result = this.getKey() == ((User)other).getKey();
         }
      }

      return result;
   }

   protected void fetchUnitHistory() {
   }

   public synchronized String getEmail() {
      return this.dUser.getEmail();
   }

   public synchronized int getFailedLoginAttemptCount() {
      return this.dUser.getFailedLoginAttemptCount();
   }

   public synchronized String getFirstName() {
      return this.dUser.getFirstName();
   }

   public synchronized String getLastName() {
      return this.dUser.getLastName();
   }

   public synchronized int getLoginCount() {
      return this.dUser.getLoginCount();
   }

   public synchronized String getNote() {
      return this.dUser.getNote();
   }

   public synchronized long getNoteKey() {
      return this.dUser.getNoteKey();
   }

   /**
    * Plain text while a new password is pending, otherwise the stored string as held.
    */
   public synchronized String getPassword() {
      return this.passwordSupport.getPassword();
   }

   public synchronized int getPasswordDuration() {
      return this.dUser.getPasswordDuration();
   }

   /**
    * A missing expiration is reported as 9999-12-31, so callers never receive null; the same rule
    * holds for status change time and user expiration.
    */
   public synchronized Time getPasswordExpiration() {
      Time time = toTime(this.dUser.getPasswordExpiration());
      return time != null?time:new Time(9999, 12, 31);
   }

   /**
    * Merges privileges across all groups in first-seen order, dropping repeats by equals.
    */
   public synchronized Vector getPerformerAccessPrivileges() {
      Vector result = new Vector();
      Iterator groupIterator = this.getUserGroups().iterator();

      while(groupIterator.hasNext()) {
         UserGroup group = (UserGroup)groupIterator.next();
         Vector privileges = group.getPerformerAccessPrivileges();
         Iterator privilegeIterator = privileges.iterator();

         while(privilegeIterator.hasNext()) {
            AccessPrivilege privilege = (AccessPrivilege)privilegeIterator.next();
            if(!result.contains(privilege)) {
               result.add(privilege);
            }
         }
      }

      return result;
   }

   /**
    * Same merge as getPerformerAccessPrivileges, using each group's verifier privileges.
    */
   public synchronized Vector getVerifierAccessPrivileges() {
      Vector result = new Vector();
      Iterator groupIterator = this.getUserGroups().iterator();

      while(groupIterator.hasNext()) {
         UserGroup group = (UserGroup)groupIterator.next();
         Vector privileges = group.getVerifierAccessPrivileges();
         Iterator privilegeIterator = privileges.iterator();

         while(privilegeIterator.hasNext()) {
            AccessPrivilege privilege = (AccessPrivilege)privilegeIterator.next();
            if(!result.contains(privilege)) {
               result.add(privilege);
            }
         }
      }

      return result;
   }

   public synchronized int getPrivilege() {
      try {
         // Uses only the first membership in the record. An empty array, a lookup failure or any
         // other exception gives -1, as does a group name outside the five legacy names.
         UserGroup group = (UserGroup)this.getServerImpl().getUserGroupManager().getObject(this.dUser.getUserGroupUsers()[0].getGroupKey());
         return BackwardSupport7xUser.getPrivilege(group.getName());
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * True when any performer group of the privilege has a key among this user's group keys; a null
    * privilege is false.
    */
   public synchronized boolean hasPrivilege(AccessPrivilege privilege) {
      boolean found = false;
      if(null == privilege) {
         return false;
      } else {
         List performerGroups = privilege.getPerformerGroups();
         long[] groupKeys = this.getUserGroupKeys();
         Iterator iterator = performerGroups.iterator();

         while(!found && performerGroups != null && iterator.hasNext()) {
            UserGroup group = (UserGroup)iterator.next();
            for(int i = 0; !found && groupKeys != null && i < groupKeys.length; ++i) {
               if(group.getKey() == groupKeys[i]) {
                  found = true;
               }
            }
         }

         return found;
      }
   }

   public synchronized boolean hasPrivilege(String name) {
      AccessPrivilege privilege = null;

      try {
         // A failed lookup is logged and leaves privilege null, so the result is false.
         privilege = this.getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(name);
      } catch (AlleviaException e) {
         EventLog.logException(e, this, "hasPrivilege()");
      }

      return this.hasPrivilege(privilege);
   }

   public synchronized String getSecurityMask() {
      String mask = null;

      try {
         // A stored mask shorter than DEFAULT_MASK[0] is replaced by the padded default from
         // getDefaultSecuityMask.
         if(this.dUser.getSecurityMask() != null) {
            mask = this.dUser.getSecurityMask();
            String defaultMask = ISecurityMask.DEFAULT_MASK[0];
            if(mask.length() < defaultMask.length()) {
               mask = this.getDefaultSecuityMask();
            }
         } else {
            // ProcessDesigner is tested before ProcessModeler, so a user holding both gets
            // DEFAULT_MASK_FOR_PRIVILEGE[1].
            if(this.hasPrivilege("ProcessDesigner")) {
               mask = ISecurityMask.DEFAULT_MASK_FOR_PRIVILEGE[1];
            } else if(this.hasPrivilege("ProcessModeler")) {
               mask = ISecurityMask.DEFAULT_MASK_FOR_PRIVILEGE[0];
            } else {
               mask = this.getDefaultSecuityMask();
            }
         }
      } catch (AlleviaException e) {
         // getPrivilege returns 0 for PlantOpsGuest, so any failure falls back to DEFAULT_MASK[0].
         int guestPrivilege = BackwardSupport7xUser.getPrivilege("PlantOpsGuest");
         mask = ISecurityMask.DEFAULT_MASK[guestPrivilege];
      }

      return mask;
   }

   public synchronized char getUserSecurity(Class type) {
      // Stays '-' when the class is unmapped, the index lies past the mask's end, or anything
      // throws.
      char security = '-';

      try {
         String mask = this.getSecurityMask();
         int index = this.indexOf(type);
         if(0 <= index && index < mask.length()) {
            security = mask.charAt(index);
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getUserSecurity(" + com.allevia.core.utility.Utility.stripClassName(type.getName()) + ")");
      }

      return security;
   }

   private int indexOf(Class type) {
      // Built once per instance; entry[0] is the key and entry[1] the index, and a non-numeric
      // value maps to -1.
      if(this.classmap == null) {
         this.classmap = new Hashtable();

         for(int i = 0; i < ISecurityMask.CLASS_MAP.length; ++i) {
            Object[] entry = ISecurityMask.CLASS_MAP[i];
            this.classmap.put(entry[0], entry[1]);
         }
      }

      Object index = this.classmap.get(type);
      return index instanceof Number?((Number)index).intValue():-1;
   }

   public synchronized String getStatus() {
      return this.dUser.getStatus();
   }

   public synchronized Time getStatusChangeTime() {
      Time time = toTime(this.dUser.getStatusChangeTime());
      return time != null?time:new Time(9999, 12, 31);
   }

   public synchronized Vector getUnitHistory() {
      if(this.m_unitHistory == null) {
         this.fetchUnitHistory();
      }

      return this.m_unitHistory;
   }

   public synchronized Time getUserExpiration() {
      Time time = toTime(this.dUser.getUserExpiration());
      return time != null?time:new Time(9999, 12, 31);
   }

   public synchronized Vector getUserGroupUsers() {
      // A new Vector each call, so callers may change the list without touching itemSupport; the
      // membership objects themselves are shared.
      return new Vector(this.itemSupport.getAllObjects());
   }

   /**
    * Not synchronized. An exception stops the loop, and the groups gathered up to that point are
    * returned.
    */
   public List getUserGroups() {
      Vector groups = new Vector();

      try {
         List groupUsers = this.getUserGroupUsers();

         for(int i = 0; i < groupUsers.size(); ++i) {
            UserGroupUser groupUser = (UserGroupUser)groupUsers.get(i);
            groups.add((UserGroup)this.getServerImpl().getUserGroupManager().getObject(groupUser.getGroupKey()));
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getUserGroups()");
      }

      return groups;
   }

   public synchronized boolean isAlleviaSecurity() {
      try {
         DBInfo dbInfo = this.getServer().getDBInfo();
         // False when no DBInfo is available or the lookup throws.
         return dbInfo != null && dbInfo.isSecurityProviderIsAllevia();
      } catch (Exception e) {
         EventLog.logException(e, this, "isAlleviaSecurity()");
         return false;
      }
   }

   public synchronized boolean isPasswordValid(String password) {
      return this.isPasswordValid(password, this.getServerImpl().getUserManager().getAuthenticationPrivilege());
   }

   public synchronized boolean isPasswordValid(String password, AccessPrivilege privilege) {
      try {
         // Stores the ticket and marks the user valid on success; unlike validateUser this calls
         // validateUser rather than validateUserAndCreateLogEntry.
         this.ticket = this.getServerImpl().getUserManager().validateUser(this, password, privilege);
         this.m_isValid = true;
      } catch (AlleviaException e) {
         this.m_isValid = false;
         EventLog.logException(e, this, "isPasswordValid(" + this.toString() + ")");
      }

      return this.m_isValid;
   }

   public synchronized boolean isPasswordModifiable() {
      return this.dUser.isPasswordModifiable();
   }

   public synchronized boolean isValid() {
      return this.m_isValid;
   }

   protected synchronized void setValid(boolean valid) {
      this.m_isValid = valid;
   }

   public synchronized DeAnzaForm getForm() {
      return (DeAnzaForm)this.formSupport.getObject();
   }

   public synchronized long getFormKey() {
      return this.formSupport.getInnerData();
   }

   public long getUserKey() {
      return this.getKey();
   }

   public synchronized boolean getIsEnabled() {
      return this.m_isEnabled;
   }

   public synchronized void removeObject(Keyed object) {
      // Clears the form or shift reference when given a form or shift; any other object is
      // ignored.
      if(object instanceof DeAnzaForm) {
         this.setForm(null);
      } else if(object instanceof Shift) {
         this.shiftSupport.setObject(null);
      }

   }

   public synchronized void setEmail(String email) {
      String oldEmail = this.getEmail();
      this.dUser.setEmail(email);
      this.firePropertyChange("email", oldEmail, this.getEmail());
   }

   public synchronized void setForm(DeAnzaForm form) {
      this.formSupport.setObject(form);
   }

   public synchronized void setFirstName(String firstName) {
      String oldFirstName = this.getFirstName();
      this.dUser.setFirstName(firstName);
      this.firePropertyChange("firstName", oldFirstName, this.getFirstName());
   }

   public synchronized void setLastName(String lastName) {
      String oldLastName = this.getLastName();
      this.dUser.setLastName(lastName);
      this.firePropertyChange("lastName", oldLastName, this.getLastName());
   }

   public synchronized void setNote(String note) {
      String oldNote = this.getNote();
      this.dUser.setNote(note);
      this.firePropertyChange("note", oldNote, this.getNote());
   }

   public synchronized boolean canSetPassword() {
      // Allowed only under the built-in security provider and only for someone other than the
      // logged-in user, matched through equals; errors give false.
      if(this.isAlleviaSecurity()) {
         try {
            return !this.equals(this.getServer().getLoggedUser());
         } catch (Exception e) {
            EventLog.logException(e, this, "canSetPassword()");
            return false;
         }
      } else {
         return false;
      }
   }

   public synchronized void setPassword(String password) {
      // Event values come from getPassword, so the new value is plain text once the change is
      // pending.
      String oldPassword = this.getPassword();
      this.passwordSupport.setPassword(password);
      this.firePropertyChange("password", oldPassword, this.getPassword());
   }

   public synchronized void setPasswordDuration(int duration) {
      int oldDuration = this.getPasswordDuration();
      this.dUser.setPasswordDuration(duration);
      this.firePropertyChange("passwordDuration", oldDuration, this.getPasswordDuration());
   }

   public synchronized void setPasswordExpiration(Time expiration) {
      Time oldExpiration = this.getPasswordExpiration();
      this.dUser.setPasswordExpiration(toTimestamp(expiration));
      this.firePropertyChange("passwordExpiration", oldExpiration, this.getPasswordExpiration());
   }

   public synchronized void setPasswordModifiable(boolean modifiable) {
      boolean oldModifiable = this.isPasswordModifiable();
      this.dUser.setPasswordModifiable(modifiable);
      this.firePropertyChange("passwordModifiable", oldModifiable, this.isPasswordModifiable());
   }

   public void setPrivilege(int privilege) {
   }

   public synchronized boolean canSetSecurityMask() {
      try {
         Keyed object;
         // Only members of the PlantOpsDesigner group may set a mask; a missing group or any error
         // gives false.
         if((object = this.getServerImpl().getUserGroupManager().getObject("PlantOpsDesigner")) == null) {
            return false;
         } else {
            UserGroup group = (UserGroup)object;
            return group.isMember(this);
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "canSetSecurityMask()");
         return false;
      }
   }

   public synchronized void setSecurityMask(String mask) {
      // The event carries getSecurityMask results, which can be derived defaults rather than the
      // stored string.
      String oldMask = this.getSecurityMask();
      this.dUser.setSecurityMask(mask);
      this.firePropertyChange("securityMask", oldMask, this.getSecurityMask());
   }

   public synchronized void setStatus(String status) {
      String oldStatus = this.getStatus();
      this.dUser.setStatus(status);
      this.firePropertyChange("status", oldStatus, this.getStatus());
      // Only a move into ChangePassword from another status makes the password modifiable and
      // pushes its expiration to 9999-12-31; each of those fires its own event after the status
      // event.
      if("ChangePassword".equals(status) && !DataObjectUtility.equals(oldStatus, status)) {
         this.setPasswordModifiable(true);
         this.setPasswordExpiration(new Time(9999, 12, 31));
      }

   }

   public synchronized void setUserExpiration(Time expiration) {
      Time oldExpiration = this.getUserExpiration();
      this.dUser.setUserExpiration(toTimestamp(expiration));
      this.firePropertyChange("userExpiration", oldExpiration, this.getUserExpiration());
   }

   protected synchronized void setUserGroups(List groups) {
      // Builds one membership per group with this user's key, the group's key and the legacy level
      // name as role (null for other group names) after itemSupport.cleanup().
      this.itemSupport.cleanup();
      UserGroup group = null;

      for(int i = 0; i < groups.size(); ++i) {
         group = (UserGroup)groups.get(i);
         DUserGroupUser data = new DUserGroupUser();
         data.setUserKey(this.getKey());
         data.setGroupKey(group.getKey());
         data.setRole(BackwardSupport7xUser.getPrivilegeLevel(group.getName()));
         this.addUserGroupUser(ManagerSupport.createUserGroupUser(data, this.getServer()));
      }

   }

   protected synchronized void addUserGroupUser(UserGroupUser groupUser) {
      this.itemSupport.addObject(groupUser);
   }

   public synchronized UserGroupUser addUserGroup(UserGroup group) {
      // Unlike setUserGroups, this builds the membership directly and also sets the record's
      // memberships-changed flag.
      UserGroupUser groupUser = new UserGroupUser(this);
      groupUser.setGroupKey(group.getKey());
      groupUser.setUserKey(this.dUser.getKey());
      groupUser.setRole(BackwardSupport7xUser.getPrivilegeLevel(group.getName()));
      this.itemSupport.addObject(groupUser);
      this.dUser.setUserGroupUsersChanged(true);
      return groupUser;
   }

   public synchronized void removeUserGroup(UserGroup group) {
      // Iterates over the copy from getUserGroupUsers, so removing from itemSupport does not
      // disturb the loop; only the first matching membership is removed.
      List groupUsers = this.getUserGroupUsers();
      boolean removed = false;

      for(Iterator iterator = groupUsers.iterator(); !removed && iterator.hasNext();) {
         UserGroupUser groupUser = (UserGroupUser)iterator.next();
         if(groupUser.getGroupKey() == group.getKey()) {
            this.removeUserGroupUser(groupUser);
            removed = true;
         }
      }

   }

   public synchronized void removeUserGroupUser(UserGroupUser groupUser) {
      this.itemSupport.removeObject(groupUser);
   }

   public synchronized boolean validateUser(String password) {
      return this.validateUser(password, this.getServerImpl().getUserManager().getAuthenticationPrivilege());
   }

   public synchronized boolean validateUser(String password, AccessPrivilege privilege) {
      try {
         // Same flow as isPasswordValid, but through validateUserAndCreateLogEntry.
         this.ticket = this.getServerImpl().getUserManager().validateUserAndCreateLogEntry(this, password, privilege);
         this.m_isValid = true;
      } catch (AlleviaException e) {
         this.m_isValid = false;
         EventLog.logException(e, this, "validateUser(" + this.toString() + ")");
      }

      return this.m_isValid;
   }

   public String toString() {
      return this.getName();
   }

   public synchronized Crew getCrew() {
      return this.m_t_crew;
   }

   public void setCrew(Crew crew) {
      this.m_t_crew = crew;
   }

   public String getCrewId() {
      // With a crew active but no ID set this returns null; getName guards against that case.
      return this.m_activeCrew?this.m_crewID:this.getNameIgnoreCrew();
   }

   public void setCrewID(String crewID) {
      this.m_crewID = crewID;
   }

   public boolean hasActiveCrew() {
      return this.m_activeCrew;
   }

   protected void activateCrew() {
      this.m_activeCrew = true;
      // Copies the crew's ID when a crew is set; otherwise any ID from setCrewID stays.
      if(this.m_t_crew != null) {
         this.m_crewID = this.m_t_crew.getCrewId();
      }

   }

   protected synchronized void deactivateCrew() {
      this.m_activeCrew = false;
      this.m_crewID = null;
   }

   public synchronized void clearCrew() {
      this.m_t_crew = null;
      this.m_crewID = null;
      this.m_activeCrew = false;
   }

   public synchronized Response validateApprover(User approver, String password, String role) {
      return this.validateApprover(approver, password, role, this.getServerImpl().getUserManager().getAuthenticationPrivilege());
   }

   /**
    * Failures are logged and returned as the exception's response.
    */
   public Response validateApprover(User approver, String password, String role, AccessPrivilege privilege) {
      Response response = new Response();

      try {
         this.validateApprover_(approver, password, role, privilege);
      } catch (AlleviaException e) {
         response = e.getResponse();
         EventLog.logException(e, this, "validateApprover(" + this.toString() + ")");
      }

      return response;
   }

   protected synchronized void validateApprover_(User approver, String password, String role, AccessPrivilege privilege) throws AlleviaException {
      // Uses the approver's own name so an active crew ID does not replace it.
      this.validateApprover_(approver.getNameIgnoreCrew(), password, role, privilege);
   }

   public synchronized Response validateApprover(String userName, String password, String role) {
      return this.validateApprover(userName, password, role, this.getServerImpl().getUserManager().getAuthenticationPrivilege());
   }

   public Response validateApprover(String userName, String password, String role, AccessPrivilege privilege) {
      Response response = new Response();

      try {
         this.validateApprover_(userName, password, role, privilege);
      } catch (AlleviaException e) {
         response = e.getResponse();
         EventLog.logException(e, this, "validateApprover(" + this.toString() + ")");
      }

      return response;
   }

   protected synchronized void validateApprover_(String userName, String password, String role, AccessPrivilege privilege) throws AlleviaException {
      // Cleared first, so a failed attempt leaves no approver registered locally or in the
      // transaction info.
      this.clearApprover();
      DUserTicket approverTicket = this.getServerImpl().getUserManager().validateUserAndCreateLogEntry(userName, password, privilege);
      User approver = (User)this.getServerImpl().getUserManager().getObject(userName);
      // A legacy privilege of 0, meaning the first membership is in PlantOpsGuest, is rejected
      // with error "0275".
      if(approver != null && approver.getPrivilege() == 0) {
         throw ErrorHandling.createAlleviaException(approver, "0275", null);
      } else {
         // The ticket and valid flag are written onto the approver instance, and a null role is
         // stored as "".
         approver.ticket = approverTicket;
         approver.m_isValid = true;
         this.m_approvingUser = approver;
         this.m_approverRole = role != null?role:"";
         this.getServerImpl().getTrxInfo().setApprovingUser(approver.getTicket(), this.m_approverRole);
      }
   }

   public void clearApprover() {
      this.m_approvingUser = null;
      this.m_approverRole = null;
      // Also clears the approver in the transaction info so later transactions carry none.
      this.getServerImpl().getTrxInfo().setApprovingUser(null, null);
   }

   public String getApproverRole() {
      // The role is reported only while an approver is set.
      return this.m_approvingUser != null?this.m_approverRole:null;
   }

   public String getApproverUserName() {
      return this.m_approvingUser != null?this.m_approvingUser.getNameIgnoreCrew():null;
   }

   public String getName() {
      // The crew ID stands in for the name while a crew is active and its ID is known.
      return this.hasActiveCrew() && this.m_crewID != null?this.getCrewId():this.getNameIgnoreCrew();
   }

   public String getNameIgnoreCrew() {
      return super.getName();
   }

   public DUserTicket getTicket() {
      return this.ticket;
   }

   protected synchronized void setTicket(DUserTicket ticket) {
      this.ticket = ticket;
   }

   public User getApprover() {
      return this.m_approvingUser;
   }

   /**
    * getInnerData syncs helper state into the record before the key is read and written; a null
    * privilege is stored as -1.
    */
   public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
      long oldKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
      long newKey = privilege == null?-1L:privilege.getKey();
      ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(newKey);
      this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
   }

   public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
      long oldKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
      long newKey = privilege == null?-1L:privilege.getKey();
      ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(newKey);
      this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
   }

   public synchronized AccessPrivilege getUpdatePrivilege() {
      AccessPrivilege privilege = null;

      try {
         // A failed lookup is logged and null is returned.
         privilege = (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
      } catch (AlleviaException e) {
         EventLog.logException(e, this, "getUpdatePrivilege()");
      }

      return privilege;
   }

   public synchronized AccessPrivilege getDeletePrivilege() {
      AccessPrivilege privilege = null;

      try {
         privilege = (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
      } catch (AlleviaException e) {
         EventLog.logException(e, this, "getDeletePrivilege()");
      }

      return privilege;
   }

   // Builds the mask from the user's legacy group membership, padding a stored mask that is too short.
   private String getDefaultSecuityMask() throws AlleviaException {
      // Stays 0, the guest mask, when the user is in none of the five groups.
      int privilege = 0;
      String[] groupNames = new String[]{"PlantOpsAdmin", "PlantOpsDesigner", "PlantOpsSupervisor", "PlantOpsOperator", "PlantOpsGuest"};

      for(int i = 0; i < groupNames.length; ++i) {
         UserGroup group = null;
         Keyed object;
         if((object = this.getServerImpl().getUserGroupManager().getObject(groupNames[i])) != null) {
            group = (UserGroup)object;
         }

         // Every name is checked and a later match overwrites an earlier one, so the lowest-ranked
         // group wins: a member of PlantOpsAdmin and PlantOpsOperator gets privilege 1.
         if(group != null && group.isMemberByKey(this)) {
            privilege = BackwardSupport7xUser.getPrivilege(groupNames[i]);
         }
      }

      String defaultMask = ISecurityMask.DEFAULT_MASK[privilege];
      String mask = this.dUser.getSecurityMask();
      if(mask == null) {
         mask = defaultMask;
      } else if(mask.length() < defaultMask.length()) {
         // A stored mask of length 3 against a default of length 5 keeps its 3 characters and
         // takes characters 3 and 4 from the default.
         mask = mask.concat(defaultMask.substring(mask.length()));
      }

      return mask;
   }

   public synchronized Shift getShift() {
      return (Shift)this.shiftSupport.getObject();
   }

   public synchronized long getShiftKey() {
      return this.shiftSupport.getInnerData();
   }

   public synchronized void setShift(Shift shift) {
      this.shiftSupport.setObject(shift);
   }

   public Response applyTransition(Time time, String modelName, String transitionName, String comment, AccessPrivilege privilege) {
      // Passes a null state instance; the state-model methods below delegate to the superclass
      // while holding this object's lock.
      return this.applyTransition(time, modelName, transitionName, null, comment, privilege);
   }

   public synchronized Response applyTransition(Time time, String modelName, String transitionName, STAInstance instance, String comment, AccessPrivilege privilege) {
      return super.applyTransition(time, modelName, transitionName, instance, comment, privilege);
   }

   public Response changeState(Time time, String modelName, String stateName, String comment, AccessPrivilege privilege) {
      return this.changeState(time, modelName, stateName, null, comment, privilege);
   }

   public synchronized Response changeState(Time time, String modelName, String stateName, STAInstance instance, String comment, AccessPrivilege privilege) {
      return super.changeState(time, modelName, stateName, instance, comment, privilege);
   }

   public synchronized Response changeFSM(Time time, String modelName, FlexibleStateModel model, String comment, AccessPrivilege privilege) {
      return super.changeFSM(time, modelName, model, comment, privilege);
   }

   public synchronized Vector getCurrentStates() {
      return super.getCurrentStates();
   }

   public synchronized ObjectState getCurrentState(String modelName) {
      return super.getCurrentState(modelName);
   }

   public synchronized String getCurrentStateName(String modelName) {
      return super.getCurrentStateName(modelName);
   }

   public synchronized String getCurrentLocalizedStateName(String modelName) {
      return super.getCurrentLocalizedStateName(modelName);
   }

   public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
      super.addTransitionEventListener(listener);
   }

   public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
      super.removeTransitionEventListener(listener);
   }

   public Response testPreTransitionEventListeners(String modelName, String transitionName) {
      // Not synchronized, and passes a null instance.
      return super.testPreTransitionEventListeners(modelName, transitionName, null);
   }

   public Response testPreTransitionEventListeners(String modelName, String transitionName, STAInstance instance) {
      return super.testPreTransitionEventListeners(modelName, transitionName, instance);
   }

   public synchronized FlexibleStateModel getFlexibleStateModel(String modelName) {
      return super.getFlexibleStateModel(modelName);
   }

   public synchronized boolean isSemanticPropertyDefinedForCurrentState(String modelName, SemanticProperty property) {
      return super.isSemanticPropertyDefinedForCurrentState(modelName, property);
   }

   static {
      // Order matches BackwardSupport7xUser.getPrivilege: Guest 0 up to Administrator 4.
      PRIVILEGE = new String[]{"Guest", "Operator", "Supervisor", "Designer", "Administrator"};
   }

   /**
    * Maps the five legacy group names to level names and to numbers 4 down to 0; any other name
    * gives null or -1.
    */
   public static class BackwardSupport7xUser {
      protected static final String PLANT_OPS_ADMIN = "PlantOpsAdmin";
      protected static final String PLANT_OPS_DESIGNER = "PlantOpsDesigner";
      protected static final String PLANT_OPS_SUPERVISOR = "PlantOpsSupervisor";
      protected static final String PLANT_OPS_OPERATOR = "PlantOpsOperator";
      protected static final String PLANT_OPS_GUEST = "PlantOpsGuest";

      public static String getPrivilegeLevel(String groupName) {
         String level = null;
         if("PlantOpsAdmin".equals(groupName)) {
            level = "Administrator";
         } else if("PlantOpsDesigner".equals(groupName)) {
            level = "Designer";
         } else if("PlantOpsSupervisor".equals(groupName)) {
            level = "Supervisor";
         } else if("PlantOpsOperator".equals(groupName)) {
            level = "Operator";
         } else if("PlantOpsGuest".equals(groupName)) {
            level = "Guest";
         }

         return level;
      }

      public static int getPrivilege(String groupName) {
         int privilege = -1;
         if("PlantOpsAdmin".equals(groupName)) {
            privilege = 4;
         } else if("PlantOpsDesigner".equals(groupName)) {
            privilege = 3;
         } else if("PlantOpsSupervisor".equals(groupName)) {
            privilege = 2;
         } else if("PlantOpsOperator".equals(groupName)) {
            privilege = 1;
         } else if("PlantOpsGuest".equals(groupName)) {
            privilege = 0;
         }

         return privilege;
      }

      public static long[] getUserGroupKeys(DUserGroupUser[] groupUsers) {
         // A null array gives null rather than an empty array.
         if(groupUsers == null) {
            return null;
         } else {
            long[] keys = new long[groupUsers.length];

            for(int i = 0; groupUsers != null && i < groupUsers.length; ++i) {
               keys[i] = groupUsers[i].getGroupKey();
            }

            return keys;
         }
      }
   }

   /**
    * Holds the shift reference by key through ReferenceObjectSupport.
    */
   class ShiftSupport extends ReferenceObjectSupport {
      ShiftSupport(AbstractClient client, long shiftKey) {
         super(Shift.class, client, shiftKey);
      }
   }

   /**
    * Holds the stored password string and a changed flag, and listens to the owner's keyed status
    * events. cleanup must run before the helper is dropped, or the owner keeps notifying it.
    */
   class PasswordSupport implements KeyedStatusListener {
      Categorical owner;
      String data;
      boolean changed = false;

      PasswordSupport(User owner, String password) {
         this.owner = owner;
         this.setInnerData(password);
         if(owner instanceof Keyed) {
            ((Keyed)owner).addKeyedStatusListener(this);
         }

      }

      protected final void cleanup() {
         if(this.owner instanceof Keyed) {
            this.owner.removeKeyedStatusListener(this);
         }

      }

      /**
       * After a save, a pending password is re-encrypted from its plain text with the false flag
       * and the changed flag is cleared; refresh and delete events are ignored.
       */
      public void objectSaved(KeyedStatusEvent event) {
         if(this.isChanged()) {
            this.data = EncryptionUtils.getEncryptedPassword(this.getPassword(), false);
            this.setChanged(false);
         }

      }

      public void objectRefreshed(KeyedStatusEvent event) {
      }

      public void objectDeleted(KeyedStatusEvent event) {
      }

      boolean isChanged() {
         return this.changed;
      }

      void setChanged(boolean changed) {
         if(this.changed != changed) {
            this.changed = changed;
         }

      }

      void setInnerData(String data) {
         this.data = data;
      }

      String getInnerData() {
         return this.data;
      }

      String getPassword() {
         // While changed, data holds the form produced with the true flag, which is decrypted
         // here; otherwise data is returned as stored.
         return this.isChanged()?EncryptionUtils.getPlainTextPassword(this.data):this.data;
      }

      void setPassword(String password) {
         // Encrypts with the true flag and marks the password changed, so save_ checks its length
         // and objectSaved converts it.
         this.data = EncryptionUtils.getEncryptedPassword(password, true);
         this.setChanged(true);
      }
   }
}
