package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.dataobjects.DConsumptionSet;
import com.allevia.plantops.common.dataobjects.DConsumptionSetReturnData;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.utility.DataObjectCopier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The ConsumptionSet class allows you to track components that are removed
 * from a runtime material hierarchy object, such as a Unit.
 */
public class ConsumptionSet extends AbstractClient
{
    /**
     * Flag showing that at least one ConsumedPart was deleted.
     */
    boolean hasDeletedConsumedPart = false;
    /**
     * Both caches are keyed by the BomItem key. orgBomItemCache holds the caller's original item
     * and toBeConsumedBomItemCache holds its deep-copied stage item. A key is added to both in the
     * same step and both are cleared together, so each staged key always has an original.
     */
    private DConsumptionSet dConsumptionSet = null;
    private Keyed masterTrackedObject = null;
    private String masterTrackedType = null;
    private HashMap<Long, BomItem> toBeConsumedBomItemCache;
    private HashMap<Long, BomItem> orgBomItemCache;

    /**
     * Creates a new ConsumptionSet for the given tracked object.
     */
    protected ConsumptionSet(Keyed trackedObject)
    {
        // The server is taken from the tracked object when there is one, so a null tracked object
        // gives a null server instead of failing here. Any later validation then fails on
        // masterTrackedObject.getKey().
        this(new DConsumptionSet(), trackedObject,
             trackedObject != null ? trackedObject.getServer() : null);
        // Marking the set new happens after the delegated constructor has built it, so the flag
        // applies to the fully initialized object.
        markNew();
    }

    /**
     * Constructs a ConsumptionSet object from its data object and tracked object.
     */
    protected ConsumptionSet(DConsumptionSet dcs, Keyed masterObj, Server server)
    {
        super(dcs, server);
        this.masterTrackedObject = masterObj;
        // masterTrackedType stays null for any tracked object that is not a Unit, Lot or Sublot.
        // addUnplannedConsumedPart copies that null into the new BomItem's tracked object type.
        if (masterTrackedObject instanceof Unit) 
            masterTrackedType = "Unit";
        else if (masterTrackedObject instanceof Lot)
            masterTrackedType = "Lot";
        else if (masterTrackedObject instanceof Sublot)
            masterTrackedType = "Sublot";

        this.dConsumptionSet = dcs;
        // The caches are created on every construction path, so the add and remove methods never
        // see a null map.
        initialize(dcs);
    }

    protected Object getInnerData()
    {
        return dConsumptionSet;
    }

    protected void setInnerData(DConsumptionSet dConsumptionSet)
    {
        super.setInnerData(dConsumptionSet);
        // The local field is updated together with the superclass copy so that getInnerData
        // returns the same object the superclass holds.
        this.dConsumptionSet = dConsumptionSet;
    }

    private void initialize(DConsumptionSet dConsumptionSet)
    {
        toBeConsumedBomItemCache = new HashMap<Long, BomItem>();
        orgBomItemCache = new HashMap<Long, BomItem>();
    }

    /**
     * Gets the data type of this ConsumptionSet.
     * 
     * @return The data type of this ConsumptionSet.
     */
    @Override
    public String getClassType()
    {
        return ConsumptionSet.class.getSimpleName();
    }

    /**
     * Gets the name of this ConsumptionSet.
     * 
     * @return The name of this ConsumptionSet.
     */
    @Override
    public String getName()
    {
        return "ConsumptionSet";
    }

    /**
     * Determines whether the ConsumptionSet has been audited. (Not supported)
     * <p>
     * @return <CODE>false</CODE> This method always returns false.
     */
    @Override
    public boolean isAudit()
    {
        return false;
    }

    /**
     * Determines whether the ConsumptionSet runs in historical mode. (Not
     * supported)
     * <p>
     * @return <CODE>false</CODE> This method always returns <CODE>false</CODE>.
     */
    @Override
    public boolean isHistorical()
    {
        return false;
    }

    /**
     * Adds a consumed part to the runtime Bill Of Materials.
     * <p>
     * @param item The BomItem to which you want to add a ConsumedPart.
     * @return The ConsumedPart that was added.
     * @throws Exception
     * 
     * @see ConsumedPart
     */
    public ConsumedPart addConsumedPart(BomItem item)
            throws Exception
    {
        // Append this Part to the list of ConsumedParts
        validateBomItem(item);
        // The consumed part is attached to the staged copy, not to the caller's item. The caller's
        // BomItem stays unchanged until save merges back what the server returns.
        BomItem stageItem = addBomItem(item);
        ConsumedPart consumedPart = new ConsumedPart(stageItem);
        consumedPart.setPartNumber(stageItem.getPartNumber());
        consumedPart.setPartRevision(stageItem.getPartRevision());
        // Consumption type 0 is used for plain and unplanned parts, and 2 for parts backed by a
        // Lot, Sublot or Unit.
        consumedPart.setConsumptionType((short) 0);
        stageItem.getToBeConsumedParts().add(consumedPart);
        return consumedPart;
    }

    /**
     * Adds a tracked Lot object as a consumed part to the Bill of Materials.
     * <p>
     * @param item        The BomItem to which you want to add a ConsumedPart.
     * @param lot         The Lot you want to consume.
     * @param partQty     The quantity of this lot to consume.
     * @return The ConsumedPart object that was added.
     * @throws Exception
     * @see ConsumedPart
     */
    public ConsumedPart addConsumedPart(BomItem item, Lot lot,
                                        BigDecimal partQty)
            throws Exception
    {
        // Append this Part to the list of ConsumedParts
        validateBomItem(item);
        // Validation happens before addBomItem, so a null lot throws without caching the BomItem.
        validateSubassembly(lot, "Lot");
        BomItem stageItem = addBomItem(item);
        ConsumedPart consumedPart = new ConsumedPart(stageItem);
        consumedPart.setPartBatch(lot.getName());
        consumedPart.setPartNumber(lot.getPartNumber());
        consumedPart.setPartRevision(lot.getPartRevision());
        consumedPart.setPartQuantity(partQty);
        // The part is linked to the lot through its key and status key, not through the lot object
        // itself.
        consumedPart.setPartTrackedObjectKey(lot.getKey());
        consumedPart.setPartTrackedObjectStatusKey(lot.getTObjStatusKey());
        consumedPart.setPartTrackedObjectType("Lot");
        consumedPart.setConsumptionType((short) 2);
        stageItem.getToBeConsumedParts().add(consumedPart);
        return consumedPart;
    }

    /**
     * Adds a tracked Sublot object as a consumed part to the Bill of Materials.
     * <p>
     * @param item          The BomItem to which you want to add a ConsumedPart.
     * @param sublot        The Sublot you want to consume.
     * @param partQty       The MeasuredValue object for the quantity of
     *                      this subassembly to consume.
     * @param relationship  The FSM relationship name.
     * @param transition    The FSM transition name.
     * @return The ConsumedPart object that was added.
     * @throws Exception
     * @see ConsumedPart
     */
    public ConsumedPart addConsumedPart(BomItem item, Sublot sublot,
                                        MeasuredValue partQty,
                                        String relationship, String transition)
            throws Exception
    {
        // Append this Part to the list of ConsumedParts
        validateBomItem(item);
        validateSubassembly(sublot, "Sublot");
        BomItem stageItem = addBomItem(item);
        ConsumedPart consumedPart = new ConsumedPart(stageItem);
        // getBatch() and getPart() are dereferenced without checks, so a sublot with no batch or
        // no part throws here. By then the BomItem has already been staged.
        consumedPart.setPartBatch(sublot.getBatch().getName());
        consumedPart.setPartSublot(sublot.getName());
        consumedPart.setPartNumber(sublot.getBatch().getPart().getPartNumber());
        consumedPart
                .setPartRevision(sublot.getBatch().getPart().getPartRevision());
        // Sublots take a MeasuredValue quantity, while the lot overload takes a BigDecimal.
        consumedPart.setMeasuredValuePartQuantity(partQty);
        consumedPart.setPartTrackedObjectKey(sublot.getKey());
        consumedPart.setPartTrackedObjectType("Sublot");
        consumedPart.setConsumptionType((short) 2);
        consumedPart.setFSMRelationshipName(relationship);
        consumedPart.setFSMTransitionName(transition);
        stageItem.getToBeConsumedParts().add(consumedPart);
        return consumedPart;
    }

    /**
     * Adds a tracked Unit object as a consumed part to the Bill of
     * Materials.
     * <p>
     * @param item           The BomItem to which you want to add a ConsumedPart.
     * @param unit           The Unit you want to consume.
     * @return The ConsumedPart object that was added.
     * @throws Exception     if the system cannot add the consumed part.
     * @see ConsumedPart
     */
    public ConsumedPart addConsumedPart(BomItem item, Unit unit)
            throws Exception
    {
        // Append this Part to the list of ConsumedParts
        validateBomItem(item);
        validateSubassembly(unit, "Unit");
        BomItem stageItem = addBomItem(item);
        ConsumedPart consumedPart = new ConsumedPart(stageItem);
        // No quantity is set for units. The part is identified only by its serial number, lot name
        // and key.
        consumedPart.setPartSerial(unit.getSerialNumber());
        consumedPart.setPartBatch(unit.getLotName());
        consumedPart.setPartNumber(unit.getPartNumber());
        consumedPart.setPartRevision(unit.getPartRevision());
        consumedPart.setPartTrackedObjectKey(unit.getKey());
        consumedPart.setPartTrackedObjectType("Unit");
        consumedPart.setConsumptionType((short) 2);
        stageItem.getToBeConsumedParts().add(consumedPart);
        return consumedPart;
    }

    /**
     * Adds a new unplanned item for the given part to the Bill Of Materials
     * of the tracked object (Lot, Sublot, or Unit) and adds it as a consumed
     * part.
     * <p>
     * @param bom          The BillOfMaterials to which you want to add an unplanned
     *                     ConsumedPart.
     * @param part         The Part object you want to add to the consumed parts.
     * @return The ConsumedPart object that was added.
     * @throws Exception   If the system cannot add the consumed part.
     * @see ConsumedPart
     */
    public ConsumedPart addUnplannedConsumedPart(BillOfMaterials bom, Part part)
            throws Exception
    {
        // A null bom or null part is rejected before a new runtime item is built.
        validateBom(bom);
        validateSubassembly(part, "Part");

        // Store the piece part in the master Bill Of Materials
        DRuntimeBomItem piece = new DRuntimeBomItem();
        piece.setModificationFlag((short) 0);
        // The new item is bound to the master tracked object, so validateBomItem on it later
        // matches by key.
        piece.setTrackedObjectKey(masterTrackedObject.getKey());
        piece.setTrackedObjectType(masterTrackedType);
        BomItem bomitem = new BomItem(piece, getServer());
        bomitem.setBomKey(bom.getBomKey());
        bomitem.setPartNumber(part.getPartNumber());
        bomitem.setPartRevision(part.getPartRevision());
        // The new item's key is the one DRuntimeBomItem gives a fresh object. Two unplanned parts
        // added before saving can therefore share one staged item if their keys are equal.
        BomItem stageItem = addBomItem(bomitem);

        // Store the unplanned part in the consumed part
        ConsumedPart consumedPart = new ConsumedPart(stageItem);
        consumedPart.setPartNumber(part.getPartNumber());
        consumedPart.setPartRevision(part.getPartRevision());
        consumedPart.setConsumptionType((short) 0);
        stageItem.getToBeConsumedParts().add(consumedPart);
        return consumedPart;
    }

    /**
     * Corrects the specified ConsumedPart by marking it changed and staging it
     * for the next save.
     * <p>
     * @param consumedPart  The ConsumedPart object you want to correct.
     * @throws Exception    If the system cannot find the consumed part or
     *                      consumed part belongs to another tracked object.
     * 
     * @see ConsumedPart
     */
    public void correctConsumedPart(ConsumedPart consumedPart)
            throws Exception
    {
        validateConsumedPart(consumedPart);
        BomItem runBomItem = consumedPart.getParent();
        validateBomItem(runBomItem);
        // The same staged copy is reused on repeated calls for one BomItem. Correcting a part
        // twice adds it to that list twice unless the list itself rejects duplicates.
        BomItem stageItem = addBomItem(runBomItem);
        consumedPart.markChanged();
        stageItem.getToBeConsumedParts().add(consumedPart);
    }

    /**
     * Removes the specified ConsumedPart from the ConsumptionSet for the tracked
     * object (Lot, Sublot, or Unit). A new ConsumedPart is simply dropped from
     * the staged parts; an existing one is marked as deleted.
     * <p>
     * @param consumedPart  The ConsumedPart object you want to remove.
     * @throws Exception    If the system cannot find the consumed part or
     *                      consumed part belongs to another tracked object.
     * 
     * @see ConsumedPart
     */
    public void removeConsumedPart(ConsumedPart consumedPart)
            throws Exception
    {
        // This flag is set before validation, so a call that throws still makes the next save scan
        // for deleted parts. The flag is never reset, so every later save scans too.
        hasDeletedConsumedPart = true;

        validateConsumedPart(consumedPart);
        BomItem runBomItem = consumedPart.getParent();
        validateBomItem(runBomItem);
        BomItem stageItem = addBomItem(runBomItem);
        // A new part has never reached the server, so it is just dropped from the staged list. An
        // existing part must reach the server marked deleted so the server removes it.
        if (consumedPart.isNew())
            stageItem.getToBeConsumedParts().remove(consumedPart);
        else {
            consumedPart.markDeleted();
            stageItem.getToBeConsumedParts().add(consumedPart);
        }
    }

    /**
     * Sets the FSM relationship and transition names on the specified
     * ConsumedPart and removes it from the ConsumptionSet.
     * <p>
     * @param consumedPart  The ConsumedPart object you want to remove.
     * @param relationship  The FSM relationship name.
     * @param transition    The FSM transition name.
     * @throws Exception    If the system cannot find the consumed part or
     *                      consumed part belongs to another tracked object.
     * 
     * @see ConsumedPart
     */
    public void removeConsumedPart(ConsumedPart consumedPart, String relationship, String transition)
            throws Exception
    {
        validateConsumedPart(consumedPart);
        // Both FSM names are set before the removal, so a deleted existing part carries them to
        // the server.
        consumedPart.setFSMRelationshipName(relationship);
        consumedPart.setFSMTransitionName(transition);
        removeConsumedPart(consumedPart);
    }

    /**
     * Saves the data captured for all items in a ConsumptionSet to the server.
     * <p>
     * @param time
     *    The time to be contained in the consumed part moves.
     * @param validateOnly
     *    Passed to the server save operation.
     * @param override
     *    Passed to the server save operation.
     * @param exceptionNotification
     *    Passed to the server save operation.
     * @param remark
     *    A remark passed to the server save operation.
     * @param accessPrivilege
     *    The access privilege level of the current user.
     * @return Response
     *    Any information resulting from the save operation.
     */
    public Response save(Time time, boolean validateOnly, boolean override, boolean exceptionNotification, String remark, AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try
        {
            // Each staged item gets its pending parts copied in before it is sent. An empty cache
            // still calls the server with an empty set.
            Vector<BomItem> stageSet = new Vector<BomItem>();
            for (Iterator<BomItem> iter = toBeConsumedBomItemCache.values().iterator(); iter.hasNext();) {
                BomItem bomItem = iter.next();
                ManagerSupport.setConsumedParts(bomItem, bomItem.getToBeConsumedParts());
                stageSet.add(bomItem);
            }
            // A AlleviaException thrown here skips all cleanup and clearCache. The staged
            // changes remain, and the next save sends them again.
            DConsumptionSetReturnData returnObj = getServerImpl().getTBomManager().
                    saveConsumptionSet(masterTrackedObject, stageSet, time, remark, validateOnly, override, exceptionNotification, accessPrivilege);
            
            // Do client side cleanup
            // Drop consumed parts marked deleted from the original items
            if (hasDeletedConsumedPart) {
                for (Iterator<BomItem> iter = orgBomItemCache.values().iterator(); iter.hasNext();) {
                    BomItem bomItem = iter.next();
                    Vector cps= bomItem.getConsumedParts();
                    boolean itemModified = false;
                    // The index is stepped back after each removal so the element that shifts into
                    // that slot is not skipped. For example, deleted parts at 0 and 1 are both
                    // removed.
                    for (int i=0; i<cps.size(); i++) {
                        ConsumedPart tobecp = (ConsumedPart) cps.get(i);
                        if (tobecp.isDeleted()) {
                            cps.remove(tobecp);
                            i--;
                            itemModified = true;
                        }
                    }
                    if (itemModified)
                        ManagerSupport.setConsumedParts(bomItem, cps);
                }
            }
            
            // Handle existing consumed parts from which changes are passed back by return data.
            DRuntimeBomItem[] itemsReturned = returnObj.getBomItems();
            // Only returned items whose key matches a cached original are merged. Items the server
            // returns for other keys are ignored.
            for (int i=0; (itemsReturned != null && i<itemsReturned.length); i++) {
                DRuntimeBomItem itemReturned = itemsReturned[i];
                BomItem orgItem = orgBomItemCache.get(itemReturned.getKey());
                if (orgItem != null){
                    Vector cps= orgItem.getConsumedParts();
                    boolean itemModified = false;
                    DConsumedPart[] dcpsReturned = itemReturned.getConsumedParts();
                    for (int j=0; dcpsReturned!=null && j<dcpsReturned.length; j++) {
                        DConsumedPart dcpReturned = dcpsReturned[j];
                        // A returned part whose key is not yet in the original list is new, so it
                        // is created and appended. A matching part is updated in place.
                        ConsumedPart existingcp = (ConsumedPart) com.allevia.core.utility.Utility.findObject(cps, "getKey",
                                new Long(dcpReturned.getKey()));
                        if (existingcp == null) {
                            ConsumedPart newcp = ManagerSupport.createConsumedPart(dcpReturned, orgItem);
                            cps.add(newcp);
                            itemModified = true;
                        } else {
                            ManagerSupport.setData(existingcp, dcpReturned);
                            itemModified = true;
                        }
                    }
                    if (itemModified)
                        ManagerSupport.setConsumedParts(orgItem, cps);
                }
            }
            // Both caches are cleared only after a successful save, so the next batch starts with
            // no staged items.
            clearCache();
        }
        catch (AlleviaException e)
        {
            // Failures are reported through the returned Response rather than thrown. Exceptions
            // other than AlleviaException still propagate to the caller.
            response = e.getResponse();
        }
        return response;
    }

    private BomItem addBomItem(BomItem bomItem) throws Exception {
        // Only the first call for a given key snapshots the item. Later calls return the same
        // staged copy, so edits made in between collect on that one copy.
        BomItem stageItem = toBeConsumedBomItemCache.get(new Long(bomItem.getKey()));
        if (stageItem==null) {
            Long key = new Long(bomItem.getKey());
            orgBomItemCache.put(key, bomItem);
            // A deep copy keeps pending changes out of the caller's item, so those changes do not
            // show until the server confirms them.
            stageItem = ManagerSupport.createBomItem((DRuntimeBomItem)DataObjectCopier.deepCopy(bomItem.getInnerData()), bomItem.getParent());
            toBeConsumedBomItemCache.put(key, stageItem);
        }
        return stageItem;
    }
    
    private void clearCache() {
        toBeConsumedBomItemCache.clear();
        orgBomItemCache.clear();
    }
    
    private void validateBomItem(BomItem bomItem) throws Exception {
        if (bomItem == null)
            throw ErrorHandling.createAlleviaException("0127",
                    new String[]{"TBomItem"}, getServer());
        DRuntimeBomItem dRuntimeBomItem = (DRuntimeBomItem) bomItem.getInnerData();
        // Keys are compared with !=. This works as a value comparison only while both getters
        // return primitive longs.
        if (dRuntimeBomItem.getTrackedObjectKey() != masterTrackedObject.getKey())
            throw ErrorHandling.createAlleviaException("8215",
                    new String[]{dRuntimeBomItem.getName(), masterTrackedObject.getName()}, getServer());
    }

    private void validateConsumedPart(ConsumedPart consumedPart) throws Exception {
        if (consumedPart == null)
            throw ErrorHandling.createAlleviaException("0127",
                    new String[]{"ConsumedPart"}, getServer());
        // A consumed part must have a parent BomItem, because both correction and removal stage
        // work through that parent.
        if (consumedPart.getParent()== null)
            throw ErrorHandling.createAlleviaException("0127",
                    new String[]{"BomItem"}, getServer());
    }
    
    private void validateSubassembly(Keyed subassembly, String type) throws Exception {
        if (subassembly == null)
            throw ErrorHandling.createAlleviaException("0127",
                    new String[]{type}, getServer());
    }
    
    private void validateBom(BillOfMaterials bom ) throws Exception {
        if (bom== null)
            throw ErrorHandling.createAlleviaException("0127",
                    new String[]{"BillOfMaterials"}, getServer());
    }

}
