package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.File;
import java.util.List;
import java.util.Vector;

/*
 *
 * A WorkInstruction object represents a work instruction file
 */
public class WorkInstruction
        extends Categorical
        implements IBoundObject,
                INamedUDA,
                IUpdateDeleteAccessControlled,
                IStatefulObject,
                ILinkObject {
    /**
     * Codes for the file type kept through setFileType and getFileType.
     */
    public final static int TEXT = 1;
    public final static int IMAGE = 2;
    public final static int BINARY = 3;

    /**
     * Number of indexed UDA slots, which getUDACount reports. getUDA and setUDA by index use the
     * literal 5 separately, so change both together.
     */
    public final static int TOTAL_UDA_COLUMN = 5;

    private DWorkInstruction dWorkInstruction;
    private BlobSupport blobSupport;
    private UDAInstance udaSupport;

  /**
   * The record is new and unsaved until save() is called.
   */
  protected WorkInstruction(Server server) {
    this(new DWorkInstruction(), server);

    markNew();
  }


  /**
   * initialize must run after the field is set so that the blob and UDA helpers wrap this record's
   * data.
   */
  protected WorkInstruction(DWorkInstruction dwi, Server server) {
    super(dwi, server);

    dWorkInstruction = dwi;
    initialize(dwi);
  }


  /** Applies specified transition to this object.
   *  @param time time of transaction
   *  @param by user performing transaction
   *  @param transitionName name of transition to apply
   *  @param cmt transaction comment
   */
  public Response applyTransition(Time time, String by,
          String transitionName, String cmt, AccessPrivilege priv) {
    return applyTransition(time, by, transitionName, null, cmt, priv);
  }
  /** Applies specified transition to this object.
   *  @param time time of transaction
   *  @param by user performing transaction
   *  @param transitionName name of transition to apply
   *  @param cmt transaction comment
   */
  public Response applyTransition(Time time, String by,
          String transitionName, STAInstance target,
          String cmt, AccessPrivilege priv) {
    return super.applyTransition(time, by, transitionName, target, cmt, priv);
  }
  /** Transitions this object to the specified state.
   *  @param time time of transaction
   *  @param by user performing transaction
   *  @param stateName name of state in which to place this object
   *  @param cmt transaction comment
   */
  public Response changeState(Time time, String by,
          String stateName, String cmt, AccessPrivilege priv) {
    return changeState(time, by, stateName, null, cmt, priv);
  }
  /** Transitions this object to the specified state.
   *  @param time time of transaction
   *  @param by user performing transaction
   *  @param stateName name of state in which to place this object
   *  @param cmt transaction comment
   */
  public Response changeState(Time time, String by,
          String stateName, STAInstance target,
          String cmt, AccessPrivilege priv) {
    return super.changeState(time, by, stateName, target, cmt, priv);
  }
  /** Changes flexible state model applying transitions
   *  specified by the change model and causing
   *  appropriate state transitions associated with the model.
   *  @param time time of transaction
   *  @param by user performing transaction
   *  @param model new model
   *  @param cmt transaction comment
   */
  public Response changeFSM(Time time, String by,
          FlexibleStateModel model, String cmt, AccessPrivilege priv) {
    return super.changeFSM(time, by, model, cmt, priv);
  }
  /** Returns the current state for each fsm associated with this object.
   *  @returns Vector of ObjectState objects
   */
  public Vector getCurrentStates() {
    return super.getCurrentStates();
  }
  /** Returns current state of Instance in model with specified name.
   *  @param fsmName name of model associated with this object
   *  @returns current state in specified model
   */
  public ObjectState getCurrentState(String fsmName) {
    return super.getCurrentState(fsmName);
  }
  /** Adds a "post transition" event listener, used to process
   *  events after persistence.
   *  @param l event listener
   */
  public void addTransitionEventListener(ITransitionEventListener l) {
    super.addTransitionEventListener(l);
  }
  /** Removes a "post transition" event listener.
   *  @param l event listener
   */
  public void removeTransitionEventListener(ITransitionEventListener l) {
    super.removeTransitionEventListener(l);
  }
  /** Test pre transition event listener.
   *  @param transitionName name of transition
   *  @param stateName name of state
   *  @returns status response (OK or Warning)
   */
  public Response testPreTransitionEventListeners(
          String transitionName, String stateName) {
    return super.testPreTransitionEventListeners(transitionName, stateName, null);
  }
  /** Test pre transition event listener.
   *  @param transitionName name of transition
   *  @param stateName name of target state
   *  @param target target lifecycle object
   *  @returns status response (OK or Warning)
   */
  public Response testPreTransitionEventListeners(
          String transitionName, String stateName, STAInstance target) {
    return super.testPreTransitionEventListeners(transitionName,
        stateName, target);
  }
  /** Returns the global ID of the object.
   *  @return class type ID
   */
  public String getClassType() {
    return "WorkInstruction";
  }


  /**
   * Fills the record before handing it out. Blob data is read from the file path if it is not
   * loaded yet, and it is null for a linked file.
   */
  protected Object getInnerData() {
      super.getInnerData();
      dWorkInstruction.setBlobData(blobSupport.getInnerData());
      dWorkInstruction.setUserDefinedAttributes(udaSupport.getInnerData());

      return dWorkInstruction;
  }


  /**
   * The old UDA helper is cleaned up before the helpers are dropped. New helpers are built for the
   * new record, and listeners are told only when the new record is not null.
   */
  protected void setInnerData(DWorkInstruction dwi) {
      super.setInnerData(dwi);

      // Checks the old record, not the incoming one, so no cleanup runs on the first call.
      if (dWorkInstruction != null) {
          udaSupport.cleanup();
          blobSupport = null;
          udaSupport = null;
      }

      dWorkInstruction = dwi;

      if (dWorkInstruction != null) {
          initialize(dWorkInstruction);
          fireRefreshed();
      }
  }

  private void initialize(DWorkInstruction dwi) {
      blobSupport = new BlobSupport(this, dwi.getBlobData());
      udaSupport = new UDAInstance(this, dwi.getUserDefinedAttributes());
  }

  public Response delete(Time t, String u) {
    return delete(t, u, null);
  }


  /**
   * Returns failures in the Response instead of throwing them.
   */
  public Response delete(Time t, String u, AccessPrivilege priv) {
    Response resp = new Response();

    try {
      Delete(t, u, priv);
    }
    catch (AlleviaException de) {
      resp = de.getResponse();
    }

    return resp;
  }


  public void Delete(Time t, String u) throws AlleviaException {
    Delete(t, u, null);
  }

  /**
   * Deletes the object.
   *
   * @parem t time of deletion
   * @parem u user performing deletion
   * @exception Allevia server exception
   */
  public void DeleteWithCUDSupport(Time t, String u) throws AlleviaException {
    Delete(t, u, this.getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Deletes the object.
   *
   * @parem t time of deletion
   * @parem u user performing deletion
   * @exception Allevia server exception
   */
  public void Delete(Time t, String u, AccessPrivilege priv) throws AlleviaException {
      // Listeners are told about the deletion only after the server delete succeeds; if it throws,
      // nothing is fired.
      delete_(t, u, priv);

      fireDeleted();
  }

  protected void delete_(Time t, String u, AccessPrivilege priv) throws AlleviaException {
      getServerImpl().getWorkInstructionManager().delete(this, t, u, priv);
  }


  protected void refresh_() throws AlleviaException {
      getServerImpl().getWorkInstructionManager().refresh(this);
  }


  /**
   * Saves the object
   */
  public Response save() {
    return save(null);
  }


  /**
   * Saves the object
   *
   * @param privilege access privilege assigned to the object
   */
  public Response save(AccessPrivilege privilege) {
    return save(null, null, privilege);
  }

  protected void save_(Time t, String u, AccessPrivilege priv)
          throws AlleviaException {
      // Historical instances cannot be saved; the check runs before any server call.
      disallowTransactionIfHistorical();
      getServerImpl().getWorkInstructionManager().save(this, t, u, priv);
  }


  /**
   * Retrieves cross-reference information
   *
   * @return response containing XRefResults
   */
  public Response xref() {
    // Same pattern as delete: a server failure becomes the returned Response.
    Response resp = new Response();

    try
    {
      resp.setResult(xref_());
    }
    catch (AlleviaException de)
    {
      resp = de.getResponse();
    }

    return resp;
  }


  protected XRefResults xref_() throws AlleviaException {
      return getServerImpl().getWorkInstructionManager().xref(this);
  }


  /**
   * Get the User Defined Attributes (UDA)
   *
   * @return UDAInstance user defined attributes
   */
  UDAInstance getUDA() {
    return udaSupport;
  }


  /**
   * Gets the value of the specified User Defined Attribute (UDA)
   *
   * @parem udaName name of the user defined attripute
   * @return attribute Object
   */
  public Object getUDA(String udaName) throws AlleviaException {
    return udaSupport.getUDA(udaName);
  }


  /**
   * Sets the value of the specified User Defined Attribute (UDA)
   *
   * @parem udaValue value of the attribute
   * @parem udaName name of the attribute
   */
  public void setUDA(Object udaValue, String udaName)
          throws AlleviaException {
    udaSupport.setUDA(udaValue, udaName);
  }


  /**
   * Gets the value of the specified User Defined Attribute (UDA)
   *
   * @parem udaNumber <I>IndexedField</I> of the UDA (0 to getUDACount() - 1)
   * @return attribute String
   */
  public String getUDA(int udaNumber)
  {
    // The index goes through the UDA key mapping for the count of 5 slots, so valid numbers run
    // from 0 to 4.
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, udaNumber));
  }


  /**
   * Sets the value of the specified User Defined Attribute (UDA)
   *
   * @parem udaNumber <I>IndexedField</I> of the UDA
   * @parem udaValue value of the attribute
   */
  public void setUDA(String udaValue, int udaNumber)
  {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, udaNumber), udaValue);
  }


  public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }


  /**
   * Unsaved objects (key 0 or less) are equal only to themselves, so two new, distinct instances
   * never compare equal. Saved objects compare by key. hashCode is not overridden here.
   */
  public boolean equals(Object obj) {
    if (obj instanceof WorkInstruction) {
        if (getKey() <= 0) {
	        return (this == (WorkInstruction)obj);
	    }
	    else {
            return (getKey() == ((WorkInstruction)obj).getKey());
        }
    }

    return false;
  }


  /**
   * @return the file path string
   */
  public String getFilePath()
  {
    return dWorkInstruction.getFilePath();
  }


  /**
   * @return value of the fileType
   */
  public int getFileType()
  {
    return(dWorkInstruction.getFileType());
  }


  /**
   * @return the name of this work instruction
   */
  public String getName()
  {
    return dWorkInstruction.getName();
  }


  /**
   * @return true if the work instruction file is linked
   *         false if the work instruction file is not linked
   */
  public boolean isLink()
  {
    return(dWorkInstruction.isLink());
  }


  /**
   * Retrieves the work instruction file into a local directory.
   *
   * @return the path name to the file
   */
  public String retrieveFile() {
    return blobSupport.getFile();
  }


  /**
   * Sets the file path string
   *
   * @param path the file path
   */
  public void setFilePath(String path)
  {
    String oldValue = getFilePath();

    dWorkInstruction.setFilePath(path);
    firePropertyChange("filePath", oldValue, getFilePath());

    // invalidate blob data
    blobSupport.invalidate();
  }


  /**
   * Sets the full path name of file represented by this object.
   *
   * @param file represents the system independent path name of a file
   */
  public void setFilePath(File f) {
    // A null File is ignored and the current path is kept.
    if (f != null) {
      setFilePath(f.getPath());
    }
  }


  /**
   * Sets the file type
   *
   * @param fileType <I>FileType</I>
   */
  public void setFileType(int fileType)
  {
    int oldValue = getFileType();

    dWorkInstruction.setFileType(fileType);
    firePropertyChange("fileType", oldValue, getFileType());
  }


  /**
   * Sets the isLink flag
   *
   * @param isLink true if the work instruction file is linked
   */
  public void setIsLink(boolean isLink)
  {
    setLink(isLink);
  }


  /**
   * Sets the link flag
   *
   * @param isLink indicates if work instruction file is linked
   */
  public void setLink(boolean isLink) {
    boolean oldValue = isLink();

    dWorkInstruction.setLink(isLink);
    firePropertyChange("link", oldValue, isLink());
  }


  /**
   * Sets name of work instruction.
   *
   * @param name of the work instruction
   */
  public void setName(String name)
  {
    String oldValue = getName();

    dWorkInstruction.setName(name);
    firePropertyChange("name", oldValue, getName());
  }


  /**
   * Returns a string representation of this object; useful for
   * debugging.
   *
   * @return a string representation of the receiver
   */
  public java.lang.String toString()
  {
      return this.getName();
  }

  /**
   * Sets update access privilege.
   */
  public void setUpdatePrivilege(AccessPrivilege priv)  {
    long oldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    // -1 stands for no privilege when priv is null.
    long newKey = (priv == null) ? -1 : priv.getKey();

    ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
  }


  /**
   * Sets delete access privilege.
   */
  public void setDeletePrivilege(AccessPrivilege priv)  {
    long oldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    long newKey = (priv == null) ? -1 : priv.getKey();

    ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newKey);
    this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
  }


  /**
   * Returns access privilege for update.
   */
  public AccessPrivilege getUpdatePrivilege()  {
    // A lookup failure is logged and null is returned; callers cannot tell it apart from no
    // privilege.
    AccessPrivilege rslt = null;
    try {
      rslt = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
    }
    catch (AlleviaException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return rslt;
  }

  /**
   * Returns access privilege for delete.
   */
  public AccessPrivilege getDeletePrivilege()  {
    AccessPrivilege rslt = null;
    try {
      rslt = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
    }
    catch (AlleviaException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return rslt;
  }


  public void getLinkedObject(List v)  {
    appendLinks(v, getCurrentStates());
  }


  // Inner class to manage blob data
  class BlobSupport {
    Categorical owner;
    byte[] data;
    String fpath;


    BlobSupport(WorkInstruction owner, byte[] data) {
      this.owner = owner;

      setInnerData(data);
    }


    void invalidate() {
      data = null;
      fpath = null;
    }


    void setInnerData(byte[] data) {
      this.data = data;
    }


    /**
     * A linked file is never loaded, so no blob is sent. A read failure is logged and leaves data
     * null, so the next call tries again.
     */
    byte[] getInnerData() {
        if (isLink()) {
            return null;
        }

        if (data == null) {
            try {
                data = com.allevia.core.utility.Utility.read(getFilePath());
          }
            catch (Exception e) {
                EventLog.dispatchException(e, this, "getInnerData()");
            }
        }

        return data;
    }


    /**
     * A linked file, or one whose bytes were never loaded, gives the stored path itself. Otherwise
     * the bytes are written to a local file once, and that file is reused while it still exists.
     */
    String getFile() {
        if (isLink() || (data == null)) {
            return getFilePath();
        }

        // The local copy may have been removed outside this object; clearing fpath makes the next
        // step write it again.
        if (fpath != null && !(new File(fpath)).exists()) {
            fpath = null;
        }

        if (fpath == null) {
            try {
                fpath = com.allevia.core.utility.Utility.write(data, getFilePath());
          }
            catch (Exception e) {
                EventLog.dispatchException(e, this, "getFile()");
            }
        }

        return fpath;
    }
  }
}
