/*
 * Wraps one BOM data object, whose concrete class (DBom for build-time, DRuntimeBom for runtime,
 * DTemplateBom for template) decides how items, keys and saves are handled. The wrapped object's
 * items, user-defined attributes and work instruction keys are held in three helper lists while
 * the object is edited. initialize() builds the helpers from the data object, and getInnerData()
 * writes their state back into it. Refresh, save, delete, unload and cross-reference calls go to
 * server-side managers reached through getServerImpl(). Setters fire property change events, and
 * name or revision changes also fire a "name" event because the name is built from both.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DAbstractBom;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DRuntimeBom;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DTemplateBom;
import com.allevia.plantops.common.dataobjects.DTemplateBomItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**<p>
 * Client version of the BillOfMaterials class.
 * <p>
*/
public class BillOfMaterials extends Categorical implements IBoundObject, IChildren, ILinkObject, INamedUDA, IWorkInstruction , IUpdateDeleteAccessControlled {

   /**
    * Count of numbered UDA slots; getUDA(int), setUDA(String,int) and getUDACount() all use it, so
    * the nth index is turned into a key by UDADefinition.getUDAKeyFromIndex with this count.
    */
   public static final int TOTAL_UDA_COLUMN = 5;
   private transient long m_templateExpirationTime = -1;
   
   /**
    * The wrapped data object; isBuildtimeBom, isRuntimeBom and isTemplateBom test its class, not
    * the bomType string, so every kind-dependent branch follows whatever object is stored here.
    */
   private DAbstractBom dAbstractBom = null;
   /**
    * Kept across setInnerData calls: initialize() creates it once, then only calls refresh on it
    * with the new item array.
    */
   private DependentListSupport itemSupport;
   /**
    * Rebuilt on every initialize() and cleaned up in setInnerData before being replaced.
    */
   private UDAInstance udaSupport;
   private WorkInstructionListSupport wiSupport;
   
   /**
    * Construct a new standard BOM.
    */
   protected BillOfMaterials(Server session) {
      // An empty DBom makes the new object a build-time BOM; markNew then flags it as not yet
      // stored on the server.
      this(new DBom(), session);
      // set default values
      setBomType("Standard");   // NOI18N
      markNew();
   }
   
   protected BillOfMaterials(DAbstractBom innerData, 
         Server session) {
      super(innerData, session);
      // The field must be set before initialize(), which reads it to pick and fill the helpers.
      dAbstractBom = innerData;
      initialize();
   }
   
   @Override
   public String getClassType () {
      return "BillOfMaterials";   // NOI18N
   }
   
   /**
    * Copies the current item, UDA and work instruction helper state into the wrapped object before
    * returning it, so anything that sends the inner data gets the latest edits; only the
    * build-time branch also records whether the item list changed.
    */
   @Override
   protected Object getInnerData() {
      super.getInnerData();
      // The array cast must match the helper type chosen in initialize(); anything that is neither
      // DBom nor DRuntimeBom falls through to the template branch.
      if (isBuildtimeBom()) {
         ((DBom)dAbstractBom).setBomItems((DBomItem[])itemSupport.getInnerData());
         ((DBom)dAbstractBom).setBomItemsChanged(itemSupport.isChanged());
      } else if (isRuntimeBom()) {
         ((DRuntimeBom)dAbstractBom).setBomItems((DRuntimeBomItem[])itemSupport.getInnerData());
      } else {  // Template Bom
         ((DTemplateBom)dAbstractBom).setBomItems((DTemplateBomItem[])itemSupport.getInnerData());
      }
      dAbstractBom.setUserDefinedAttributes(udaSupport.getInnerData());
      dAbstractBom.setWorkInstructionKeys(wiSupport.getInnerData());
      dAbstractBom.setWorkInstructionKeysChanged(wiSupport.isChanged());
      return dAbstractBom;
   }
   
   /**
    * Swaps in new data: the old UDA and work instruction helpers are cleaned up and dropped, new
    * ones are built, and listeners are told via fireRefreshed; with null data no helpers are
    * rebuilt and no event fires.
    */
   protected void setInnerData(DAbstractBom innerData) {
      super.setInnerData(innerData);
      // Cleanup only runs when there was earlier data, because the helpers exist only after an
      // initialize().
      if (dAbstractBom != null) {
         udaSupport.cleanup();
         wiSupport.cleanup();
         udaSupport = null;
         wiSupport = null;
      }
      dAbstractBom = innerData;
      if (dAbstractBom != null) {
         initialize();
         fireRefreshed();
      }                    
   }
   
   /**
    * The item helper's class is chosen on the first call from the data kind at that time; later
    * calls reuse that helper and only refresh it with the array read from the current data.
    */
   private void initialize() {
      if (isBuildtimeBom()) {
         if(itemSupport == null)
            itemSupport = new BomItemSupport(this, ((DBom)dAbstractBom).getBomItems());
         else
            itemSupport.refresh(((DBom)dAbstractBom).getBomItems());
      } else if (isRuntimeBom()) {
         if(itemSupport == null)
            itemSupport = new RuntimeBomItemSupport(this, ((DRuntimeBom)dAbstractBom).getBomItems());
         else
            itemSupport.refresh(((DRuntimeBom)dAbstractBom).getBomItems());
      } else {  // Template Bom
         if(itemSupport == null)
            itemSupport = new TemplateBomItemSupport(this, ((DTemplateBom)dAbstractBom).getBomItems());
         else
            itemSupport.refresh(((DTemplateBom)dAbstractBom).getBomItems());         
      }
      udaSupport = new UDAInstance(this, dAbstractBom.getUserDefinedAttributes());
      wiSupport = new WorkInstructionListSupport(this, dAbstractBom.getWorkInstructionKeys());
   }

   @Override
   protected void refresh_() throws AlleviaException {
      // Refresh goes to the BOM manager for every kind of BOM.
      getServerImpl().getBomManager().refresh(this);
   }

   protected void save_(Time effectiveTime, String reason, AccessPrivilege updatePrivilege) throws AlleviaException {
      // Historical objects are rejected before any manager is called.
      disallowTransactionIfHistorical();
      if (isBuildtimeBom()) {
         getServerImpl().getBomManager().save(this, effectiveTime, reason, updatePrivilege);
      } else if (isRuntimeBom()) {
         // Runtime BOMs are saved through the TBom manager rather than the BOM manager; template
         // BOMs cannot be saved and raise an unchecked exception.
         getServerImpl().getTBomManager().save(this, effectiveTime, reason, updatePrivilege);
      } else {
         throw new RuntimeException("save is not valid on Template Boms.");   // NOI18N
      }
   }
   
   /**
    * After the inherited notification, each item in the item helper is told its parent was saved;
    * the cast requires the helper to hold only BomItem objects.
    */
   protected void fireSaved() {
      super.fireSaved();
      // inform all the dependents that the parent has just been saved
      if (itemSupport != null) {
         List children = itemSupport.getAllObjects();
         Iterator it = children.listIterator();
         while (it.hasNext()) {
            BomItem bomItem = (BomItem) it.next();
            bomItem.parentSaved();
         }
      }      
   }
   
   
   UDAInstance getUDA() { return udaSupport;}
   public Object getUDA(String key) throws AlleviaException { return udaSupport.getUDA(key); }
   public void setUDA(Object value, String key) throws AlleviaException { udaSupport.setUDA(value, key); }
   /**
    * The nth slot is turned into a UDA key using the column count of 5, then read or written as a
    * string through the same UDA helper as the keyed methods.
    */
   public String getUDA(int nth) { return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, nth)); }
   public void setUDA(String value, int nth) { udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, nth), value);}
   public int getUDACount() { return TOTAL_UDA_COLUMN; }
   
   
   /**
    * The name is built from the BOM name and revision, which is why both setters also fire a
    * "name" change.
    */
   public String getName() { return AbstractClient.Utility.concat(getBomName(), getBomRevision()); }

   /**
    * Builds a new item with a generated unused name, quantity 1 and the part's number, revision
    * and description when a part is given, then adds it. Any exception from setQuantity is
    * swallowed, so the item is still added. Unlike addBomItem(BomItem), this does not check for
    * historical or template BOMs.
    */
   public BomItem addBomItem(Part part) {
      BomItem bomItem = new BomItem(this);
      bomItem.setName(generateName());
      try {
         bomItem.setQuantity(new BigDecimal(1));
      } catch (Exception e) {
      }
      if (part != null) {
         bomItem.setPartNumber(part.getPartNumber());
         bomItem.setPartRevision(part.getPartRevision());
         bomItem.setDescription(part.getDescription());
      }
      bomItem.setBomKey(getKey());
      itemSupport.addObject(bomItem);
      return bomItem;      
   }

   public void addBomItem(BomItem aBomItem) {
      // On a historical BOM the call returns without adding anything.
      if (isHistorical()) //Don't want to attempt to set parent/bomKey in this case.
         return;
      aBomItem.setParent(this);
      // The item gets this BOM as parent and the wrapped object's key before it enters the list;
      // template BOMs reach the exception only after these two calls.
      aBomItem.setBomKey(dAbstractBom.getKey());
      if (isBuildtimeBom()) {
         itemSupport.addObject(aBomItem);
      } else if (isRuntimeBom()) {
         itemSupport.addObject(aBomItem);
      } else {
         throw new RuntimeException("addBomItem is not valid on Template Boms.");   // NOI18N
      }
   }

   /**
    * Tries "BomItem1", "BomItem2" and so on, returning the first name with no matching item. If
    * BomItem1 and BomItem2 exist it returns BomItem3; if only BomItem2 exists it returns BomItem1.
    */
   private String generateName() {
      String name = "BomItem";   // NOI18N
      int i = 1;
      while (getBomItem(name + i) != null)
         i++;
      name = name + i;
      return name;
   }

   /**
   * Add a WorkInstruction to this BillOfMaterials.
   * @see BillOfMaterials#setWorkInstructions(List)
   * @see BillOfMaterials#removeWorkInstruction(WorkInstruction)
   * @see BillOfMaterials#getWorkInstructions()
   */
   public void addWorkInstruction(WorkInstruction anItem) {
      wiSupport.addObject(anItem);
   }
   
   /**
   * Remove a WorkInstruction from the WorkInstructions list.
   * @see BillOfMaterials#setWorkInstructions(List)
   * @see BillOfMaterials#addWorkInstruction(WorkInstruction)
   * @see BillOfMaterials#getWorkInstructions()
   */
   public void removeWorkInstruction(WorkInstruction anItem) {
      wiSupport.removeObject(anItem);
   }

    /**
    * Set the WorkInstructions for this BillOfMaterials.
    * @see BillOfMaterials#getWorkInstructions()
    */
   public final void setWorkInstructions(List listWorkInstruction) {
      wiSupport.setObjects(listWorkInstruction);
   }

   /**
    * The returned list has one element, the Vector of items itself, not the items one by one.
    */
   public List getChildren() {
      List list = new Vector();
      list.add(getBomItems());
      return list;
   }

   /**
    * Work instructions are appended before BOM items.
    */
   public void getLinkedObject(List linkedObjects) {
      appendLinks(linkedObjects, getWorkInstructions());
      appendLinks(linkedObjects, getBomItems());
   }
   
   /**
    * An object whose key is still -1 is equal only to itself; otherwise objects are equal when
    * their keys match. For example, two separately built unsaved BOMs are not equal, while two
    * wrappers with key 42 are.
    */
   public boolean equals(Object anObject) {
      boolean result = false;
      if (anObject instanceof BillOfMaterials) {
         if (getKey() == -1) {
            result = (this == (BillOfMaterials) anObject);
         } else {
            result = (getKey() == ((BillOfMaterials) anObject).getKey());   
         }
      }
      return result;
   }

   /** @return long The unique identifier of the BOM. */
   public long getBomKey() { return getKey(); }
   
   /** Get the specified BOM item. 
    */
   public BomItem getBomItem(long aKey) { return (BomItem)itemSupport.getObject(aKey); }
   
   /** Get the specified BOM item. 
    */   
   public BomItem getBomItem(String aName) { return (BomItem)itemSupport.getObject(aName); }
   
   /**
   * @return the BOM items in this BillOfMaterials.
   */
   public Vector getBomItems() { return new Vector(itemSupport.getAllObjects()); }

   /**
   * The name of the BOM. Maximum 64 characters.
   */
   public String getBomName() { return dAbstractBom.getBomName(); }

   /**
   * The revision number or letter of the BOM. Maximum 64 characters.
   */
   public String getBomRevision() { return dAbstractBom.getRevision(); }

   /**
   * The bomType property.
   */
   public String getBomType() { return dAbstractBom.getType(); }

   /**
   * The TemplateHandleKey property.
   */
   public long getTemplateHandleKey() {
      // Only template BOMs carry a handle key; the other kinds report -1.
      if (isTemplateBom()) {
         return ((DTemplateBom)dAbstractBom).getHandleKey();
      }
      return -1;
   }

   /**
   * The TrackedObjectKey property.
   */
   public long getTrackedObjectKey() { 
      // Only runtime BOMs have a tracked object, so the other kinds give -1 here and null for the
      // type below.
      if (isBuildtimeBom() || isTemplateBom()) return -1;
      return ((DRuntimeBom)dAbstractBom).getTrackedObjectKey();
   }
   
   /**
   * The TrackedObjectType property.
   */
   public String getTrackedObjectType() { 
      if (isBuildtimeBom() || isTemplateBom()) return null;
      return ((DRuntimeBom)dAbstractBom).getTrackedObjectType();
   }

   /**
   * Valid for RuntimeBom
   * The UnitKey property.
   */
   public long getUnitKey() { return getTrackedObjectKey(); }

   /**
   * The unit of measure for the Bom.
   */
   public String getUnitOfMeasure() { return dAbstractBom.getUnitOfMeasure(); }

   /**
   * The WorkInstructions property.
   */
   public Vector getWorkInstructions() { return (Vector) wiSupport.getAllObjects(); }
   
   /**
    * Same value as getBomRevision; setBomRevision uses it to capture the old value for its event.
    */
   public String getRevision() {return getBomRevision(); }

   /**
   * true if this is a build time ("Standard") BOM, otherwise false.
   */
   public boolean isBuildtimeBom() {
      // The kind is read from the class of the wrapped data, so changing the bomType string with
      // setBomType does not change which of these returns true.
      return (dAbstractBom instanceof DBom);
   }

   /**
   * true if this is a runtime BOM, otherwise false.
   */
   public boolean isRuntimeBom() {
      return (dAbstractBom instanceof DRuntimeBom);
   }

   /**
   * true if this is a "TemplateBom" type, otherwise false.
   */
   public boolean isTemplateBom() {
      return (dAbstractBom instanceof DTemplateBom);
   }

      

   /**
   * Remove a BomItem from this BillOfMaterials.
   * @see BillOfMaterials#getBomItems()
   * @see BillOfMaterials#addBomItem(BomItem)
   */
   public void removeBomItem(BomItem anItem) {
      itemSupport.removeObject(anItem);
   }

   /**
    * Saves with no effective time, no reason and no update privilege.
    */
   public Response save() { return save(null, null, null); }
   /**
    * The name of the BOM. Maximum 64 characters.
    */
    public void setBomName(String bomName) {
        // The old bom name and old combined name are read before the change, so both events carry
        // before and after values.
        String oldValue = getBomName();
        String oldName = getName();
        dAbstractBom.setBomName(bomName);
        firePropertyChange("bomName", oldValue, getBomName()); // NOI18N
        firePropertyChange("name", oldName, getName()); // NOI18N
    }
   
   /**
    * The revision number or letter of the BOM. Maximum 64 characters.
    */
    public void setBomRevision(String revision) {
        String oldValue = getRevision();
        String oldName = getName();
        dAbstractBom.setRevision(revision);
        firePropertyChange("revision", oldValue, getRevision()); // NOI18N
        firePropertyChange("name", oldName, getName()); // NOI18N
    }
 
    /**
     * Changes only the stored type string and fires "bomType"; the BOM's kind and item helper stay
     * as they are.
     */
    public void setBomType(String newValue) {
       String oldValue = getBomType();
       dAbstractBom.setType(newValue);
       firePropertyChange("bomType", oldValue, getBomType());
   }
   
    /**
    * The unit of measure for the Bom.
    */
    public void setUnitOfMeasure(String unitOfMeasure) {
       String oldValue = dAbstractBom.getUnitOfMeasure();
       dAbstractBom.setUnitOfMeasure(unitOfMeasure);
       // The event's new value is the argument passed in, not a value read back from the data
       // object.
       firePropertyChange("unitOfMeasure", oldValue, unitOfMeasure);
    }
    
    /**
     * Uses the same two values as getName(), but through format rather than concat.
     */
    public String toString() { return AbstractClient.Utility.format(getBomName(), getBomRevision()); }
   
   public boolean unload() {
     // Historical objects report success without asking the BOM manager to unload them.
     if (isHistorical())
       return true;     //No need to actually unload.
     else
       return getServerImpl().getBomManager().unloadObject(this);
   }
   
   /**
    * An AlleviaException is turned into its own Response; on success the new Response carries the
    * cross-reference results.
    */
   public Response xref() {
      Response response = new Response();
      try {
         response.setResult(xref_());
      } catch (AlleviaException ex) {
         response = ex.getResponse();
      }
      return response;
   }
   
   protected XRefResults xref_() throws AlleviaException {
      return getServerImpl().getBomManager().xref(this);
   }

   public Response delete(com.allevia.compatibility.ui.Time effectiveTime, String reason) {
      return delete(effectiveTime, reason, null);
   }

   /**
    * Errors become the returned Response instead of an exception; a successful call returns a
    * fresh empty Response.
    */
   public Response delete(com.allevia.compatibility.ui.Time effectiveTime, String reason, AccessPrivilege deletePrivilege) {      
      Response response = new Response();
      try {
         Delete(effectiveTime, reason, deletePrivilege);
      } catch (AlleviaException ex) {
         response = ex.getResponse();
      }
      return response;
   }   
   public void Delete(com.allevia.compatibility.ui.Time effectiveTime, String reason) throws AlleviaException {
      Delete(effectiveTime, reason, null);
   }
   
   protected void delete_(com.allevia.compatibility.ui.Time effectiveTime, String reason, AccessPrivilege deletePrivilege) throws AlleviaException {
     getServerImpl().getBomManager().delete(this, effectiveTime, reason, deletePrivilege);
   }

   /**
    * Same as Delete with a privilege, using the one returned by
    * getDeletePrivilegeWithCUDSupport().
    */
   public void DeleteWithCUDSupport(com.allevia.compatibility.ui.Time effectiveTime, String reason) throws AlleviaException {
      Delete(effectiveTime, reason, getDeletePrivilegeWithCUDSupport());
   }
   
   public void Delete(com.allevia.compatibility.ui.Time effectiveTime, String reason, AccessPrivilege deletePrivilege) throws AlleviaException {
      // fireDeleted runs only if the manager call returned without throwing.
      delete_(effectiveTime, reason, deletePrivilege);
      fireDeleted();
   }

   protected void setupDCInstance(DCInstance dc) {
      super.setupDCInstance(dc);
      // The name is bom name, a dot, then revision; name "Frame" with revision "B" gives
      // "Frame.B".
      dc.setObjectName(this.getBomName()+"."+getBomRevision());// NOI18N
   }
      
   /**
    * The three item helpers differ only in inner item type: each turns a BomItem into its inner
    * data and wraps each inner item in a new BomItem owned by this BOM.
    */
   class TemplateBomItemSupport extends DependentListSupport {
      TemplateBomItemSupport(AbstractClient anOwner, DTemplateBomItem[] innerData) {
         super(anOwner, innerData);
      }
      protected Class getInnerType() { return DTemplateBomItem.class; }
      protected Object toInnerData(Object object) { return((BomItem)object).getInnerData(); }
      protected Object fromInnerData(Object innerData) { return new BomItem((DTemplateBomItem)innerData, (Categorical) owner); }
   }
   
   class RuntimeBomItemSupport extends DependentListSupport {
      RuntimeBomItemSupport(AbstractClient anOwner, DRuntimeBomItem[] innerData) {
         super(anOwner, innerData);
      }
      protected Class getInnerType() { return DRuntimeBomItem.class; }
      protected Object toInnerData(Object object) { return((BomItem)object).getInnerData(); }
      protected Object fromInnerData(Object innerData) { return new BomItem((DRuntimeBomItem)innerData, (Categorical) owner); }
   }
   
   class BomItemSupport extends DependentListSupport {
      BomItemSupport(AbstractClient anOwner, DBomItem innerData[]) {
         super(anOwner, innerData);
      }
      protected Class getInnerType() { return DBomItem.class; }
      protected Object toInnerData(Object object) { return((BomItem)object).getInnerData(); }
      protected Object fromInnerData(Object innerData) { return new BomItem((DBomItem)innerData, (Categorical) owner); }
   }
   
   public void setUpdatePrivilege(AccessPrivilege ap) {
      // Reading the key goes through getInnerData(), which also pushes the helper lists into the
      // data object; a null privilege is stored as key -1, and the event carries old and new keys.
      long oldUpdatePrivilegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey(); 
      long newUpdatePrivilegeKey = ap == null ? -1 : ap.getKey();
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newUpdatePrivilegeKey);
      fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivilegeKey, newUpdatePrivilegeKey);
   }
   
   public void setDeletePrivilege(AccessPrivilege ap) {
      long oldDeletePrivilegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey(); 
      long newDeletePrivilegeKey = ap == null ? -1 : ap.getKey();
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newDeletePrivilegeKey);
      fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivilegeKey, newDeletePrivilegeKey);
   }
   
   public AccessPrivilege getUpdatePrivilege() {
      AccessPrivilege updatePrivilege = null;
      try {
         // A failed lookup is logged and the method returns null rather than throwing.
         updatePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
      } catch (AlleviaException e) {
         com.allevia.core.eventlog.EventLog.logException(e,this,"getUpdatePrivilege()"); // NOI18N
      }
      return updatePrivilege;
   }
   
   public AccessPrivilege getDeletePrivilege() {
      AccessPrivilege deletePrivilege = null;
      try {
         deletePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
      } catch (AlleviaException e) {
         com.allevia.core.eventlog.EventLog.logException(e,this,"getDeletePrivilege()"); // NOI18N
      }
      return deletePrivilege;
   }
}
