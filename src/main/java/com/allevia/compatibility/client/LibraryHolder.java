package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IAddOnTypes;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

/**
 * Contains an AddOn that is ready to use. The constructor of the class is
 * protected.
 */

public class LibraryHolder extends Categorical
    implements IUpdateDeleteAccessControlled, IAddOnTypes
{
   private DAddOn dAddOn;

   private AccessControlSupport accessCtrlSupport;

   /**
    * Constructor protected. Wraps an existing DAddOn.
    * @hidden
    */
   protected LibraryHolder(final DAddOn dAddOn, final Server server)
   {
      // We need to do this call the very first so that other fields get set
      // properly.
      //
      super(dAddOn, server);

      this.dAddOn = dAddOn;

      // Runs after the field is set; access control support is rebuilt in the same way whenever
      // the data object is replaced.
      initialize(dAddOn);
   }

   /**
    * Constructor protected. It creates an empty new instance of the object.
    * @hidden
    */
   protected LibraryHolder(final Server server)
   {
      this(new DAddOn(), server);
      // Sets the library type before markNew, so a new holder starts out as a library.
      setType(3);
      markNew();
   }

   private void initialize(DAddOn dAddOn)
   {
      this.accessCtrlSupport = new AccessControlSupport(this, null);
   }

   /**
    * @param type The type
    *
    */
   public void setType(int type)
   {
      int oldType = getType();
      dAddOn.setType(type);
      // The event reports whatever type was requested, but the stored type is forced back to 3
      // right after, so getType always ends up returning 3.
      firePropertyChange("type", oldType, getType());

      //can't allow user to change type of this object. It is always the library type.
      dAddOn.setType(3);
   }

   /**
    * @return The type.
    */
   public int getType()
   {
      return dAddOn.getType();
   }

   /**
    * Gets the name of the custom class that the AddOn represents.
    * @return className The name of the custom class that the AddOn represents.
    */
   public String getClassName()
   {
      return dAddOn.getClassName();
   }

   /**
    * Sets the name of the custom class that the AddOn represents.
    * @param className The name of the custom class that the AddOn
    * represents.
    */
   public void setClassName(String className)
   {
      String oldClassName = getClassName();
      dAddOn.setClassName(className);
      firePropertyChange("className", oldClassName, getClassName());
   }

   //START OF OVERRIDING THE CATEGORICAL METHODS

   protected void refresh_() throws AlleviaException
   {
      getServerImpl().getLibraryHolderManager().refresh(this);
   }

   protected void save_(Time commitTime, String changeSummary,
       AccessPrivilege privilege)
       throws AlleviaException
   {
      getServerImpl().getLibraryHolderManager().save(this, commitTime, changeSummary, privilege);
   }

   /**
    * Set the GUID of this object
    *
    * @param guid
    */
   public void setGuid(String guid)
   {
      dAddOn.setGuid(guid);
   }

   /// Get the GUID of this object
   public String getGuid()
   {
      return dAddOn.getGuid();
   }

   /// sets the DAddOn object inside LibraryHolder class
   protected void setInnerData(
       DAddOn dAddOn)
   {
      super.setInnerData(dAddOn);

      if (this.dAddOn != null)
      {
         // Access control support is dropped with the old data object and rebuilt by initialize
         // only when the new one is not null.
         this.accessCtrlSupport = null;
      }
      this.dAddOn = dAddOn;
      if (this.dAddOn != null)
      {
         initialize(this.dAddOn);
         fireRefreshed();
      }
   }

   /**
    * Gets the BeanInfo Class Type.
    * @return The class type
    */
   public String getClassType()
   {
      return "LibraryHolder";
   }

   /**
    * Retrieves the update privilege of this object.
    * @return AccessPrivilege object
    */
   public AccessPrivilege getUpdatePrivilege()
   {
      AccessPrivilege result = null;
      try
      {
         // Any exception other than AlleviaException, such as a ClassCastException from this
         // cast, is not caught here.
         result = (AccessPrivilege)
             getServerImpl().getAccessPrivilegeManager()
                 .getObject(((IUDAccessControlled)getInnerData())
                               .getUpdatePrivilegeKey());

      }
      catch (AlleviaException de)
      {
         // On failure the error is logged and null is returned instead of an exception being
         // thrown.
         EventLog.logException(de, this, "getUpdatePrivilege()");
      }
      return result;
   }

   /**
    * Retrieves the delete privilege of this object.
    * @return AccessPrivilege object
    */
   public AccessPrivilege getDeletePrivilege()
   {
      AccessPrivilege result = null;
      try
      {
         result = (AccessPrivilege)
             getServerImpl().getAccessPrivilegeManager()
                 .getObject(((IUDAccessControlled)getInnerData())
                               .getDeletePrivilegeKey());

      }
      catch (AlleviaException de)
      {
         EventLog.logException(de, this, "getDeletePrivilege()");
      }
      return result;
   }

   /**
    * Set the privilege who can update this <em>LibraryHolder</em>
    * object
    * @param accessPriv - Updating privilege
    */
   public void setUpdatePrivilege(AccessPrivilege accessPriv)
   {
      long prvKey = ((IUDAccessControlled)getInnerData()).
          getUpdatePrivilegeKey();
      // A null privilege is stored as -1, meaning no privilege key.
      long accessPrivKey = (accessPriv == null) ? -1 : accessPriv.getKey();
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(
          accessPrivKey);
      fireAccessPrivilegeChanged("updatePrivilegeKey", prvKey, accessPrivKey);
   }

   /**
    * Set the privilege who can delete this <em>LibraryHolder</em>
    * object
    * @param accessPriv - Deleting privilege
    */
   public void setDeletePrivilege(AccessPrivilege accessPriv)
   {
      long prvKey = ((IUDAccessControlled)getInnerData()).
          getDeletePrivilegeKey();
      long accessPrivKey = (accessPriv == null) ? -1 : accessPriv.getKey();
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(
          accessPrivKey);
      fireAccessPrivilegeChanged("deletePrivilegeKey", prvKey, accessPrivKey);
   }

   //END OVERRIDING THE CATEGORICAL METHODS

   /**
    * Deletes the <em>LibraryHolder</em>
    * object.
    *
    * @param commitTime - Schedule this object to be deleted at some future time
    * @param changeSummary - Change summary to be associated with this
    * @param priv - access protection for the LibraryHolder object.
    * @exception AlleviaException is thrown if <em>LibraryHolder</em>
    * object can't be deleted.
    */
   public void Delete(Time commitTime, String changeSummary,
                      AccessPrivilege priv) throws AlleviaException
   {
      // The deleted event fires only if delete_ does not throw.
      delete_(commitTime, changeSummary, priv);

      fireDeleted();
   }

   //START OF OVERRIDING THE CATEGORICAL METHODS

   protected void delete_(Time commitTime, String changeSummary,
                          AccessPrivilege priv)
       throws AlleviaException
   {
      getServerImpl().getLibraryHolderManager().delete(this, commitTime, changeSummary, priv);
   }

   //END OVERRIDING THE CATEGORICAL METHODS

   /**
    * FOR INTERNAL USE ONLY!
    * This method just sets the JAR data in the LibraryHolder's
    * DAddOn.
    *
    * @param blob byte array containing the raw jar data.
    */
   public void setJarBytes(byte[] blob)
   {
      // Reading the old value may load the blob from the database first.
      byte[] oldBlob = getJarBytes();
      dAddOn.setBlobData(blob);
      firePropertyChange("jarBytes", oldBlob, blob);
   }

   /**
    * FOR INTERNAL USE ONLY!
    * This method gets the JAR data from the LibraryHolder's
    * DAddOn, loading it from the database if it isn't loaded yet.
    *
    * @return byte array containing the raw jar data.
    */
   public byte[] getJarBytes()
   {
      // Loaded lazily; a failed load is ignored, so this returns null and the load is tried again
      // on the next call.
      if (dAddOn.getBlobData() == null)
      {
         try
         {
            byte[] blob = getServerImpl().getAddOnManager().
                retrieveBlobFromDB(dAddOn.getBlobKey());
            dAddOn.setBlobData(blob);
         }
         catch (AlleviaException de)
         {
         }
      }
      return dAddOn.getBlobData();
   }

   /**
    * Do not use!  For Internal use only!
    * Sets the file path of the jar file underlying this add-on.
    * @param filePath filePath of the jar file underlying this add-on.
    */
   public void setFilePath(String filePath)
   {
      dAddOn.setFilePath(filePath);
   }

   /**
    * Do not use!  For Internal use only!
    * Gets the file path of the jar file underlying this add-on.
    * @return filePath of the jar file underlying this add-on.
    */
   public String getFilePath()
   {
      return dAddOn.getFilePath();
   }

   /**
    * Sets the user version of the AddOn.
    * @param userVersion user version of the AddOn.
    */
   public void setUserVersion(String userVersion)
   {
      String oldUserVersion = getUserVersion();
      dAddOn.setUserVersion(userVersion);
      firePropertyChange("userVersion", oldUserVersion, getUserVersion());

   }

   /**
    * Gets the user version of the AddOn.
    * @return userVersion user version of the AddOn.
    */
   public String getUserVersion()
   {
      return dAddOn.getUserVersion();
   }
}
