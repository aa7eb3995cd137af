/*
 * Keeps the list of objects attached to a work flow, with each entry an inner wrapper that holds a
 * DWorkFlowObject record and, once resolved, the live Keyed object. The list is filled from an
 * array of records and given back as an array by getInnerData, in list order. Add, remove and has
 * build a temporary wrapper for the given object and find matches through the wrapper's equals,
 * which compares key, type name and, where set, a parent DCS or AT name. getObjects turns each
 * record back into an object through lookups on the owning work flow or its server managers.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DWorkFlowObject;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/*
 * This class manages the objects attached to a work flow.
 */

public class WorkFlowObjectSupport implements Serializable {

    /**
     * Holds WorkFlowObject wrappers in insertion order; the constructor always sets it to a
     * Vector, and every method here treats it as the only store of attachments.
     */
    protected List workFlowObjects;
    /**
     * Passed to every wrapper so it can look up its object later through this work flow's helpers
     * and server managers.
     */
    protected WorkFlow workFlow;

    /**
     * Builds one wrapper per record, keeping array order; a null array gives an empty list. These
     * wrappers hold no live object yet, so each one is looked up on its first getObject call.
     */
    protected WorkFlowObjectSupport(WorkFlow workFlow,
                                    DWorkFlowObject[] workFlowObjs) {
        this.workFlow = workFlow;
        workFlowObjects = new Vector();
        if (workFlowObjs != null) {
            for (int i = 0; i < workFlowObjs.length; i++) {
                workFlowObjects.add(new WorkFlowObject(workFlow,
                                                       workFlowObjs[i]));
            }
        }
    }

    /**
     * Builds a new list on every call, so changing the result does not change the attachments. An
     * entry whose lookup throws AlleviaException is left out without notice, so the result can
     * be shorter than the attachment list.
     */
    public List getObjects() {
        List objects = new Vector();
        ListIterator it = workFlowObjects.listIterator();
        while (it.hasNext()) {
            try {
                // Calling getObject here can trigger a server lookup for each wrapper not yet
                // resolved. An IllegalArgumentException from an unsupported type is not caught and
                // ends the whole call.
                objects.add(((WorkFlowObject)it.next()).getObject());
            } catch (AlleviaException de) {
            }
        }
        return objects;
    }

    /**
     * Adding an object that is already attached does nothing, because the duplicate test goes
     * through WorkFlowObject.equals. For example, adding the same saved Lot with key 42 twice
     * leaves a single entry.
     */
    public void addObject(Keyed object) throws IllegalArgumentException {
        if (null == object)
            return;
        // A key of 0 marks an object that has never been saved. It could not be found again by key
        // later, so it is refused here with a message telling the caller to save first.
        if (0 == object.getKey())
            throw new IllegalArgumentException("Cannot add new " +
                                                               object.toString() +
                                                               " - save first");
        if (null == workFlowObjects) {
            workFlowObjects = new Vector();
        }
        // The wrapper keeps a direct reference to the object, so a later getObject on this entry
        // returns it without a lookup.
        WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
        if (!workFlowObjects.contains(wfo)) {
            workFlowObjects.add(wfo);
        }
    }

    /**
     * Each element must be a Keyed, or the cast throws a ClassCastException. Elements added before
     * a failing one stay added.
     */
    public void addObjects(List objects) {
        ListIterator it = objects.listIterator();
        while (it.hasNext())
            addObject((Keyed)it.next());
    }

    public void removeObject(Keyed object) {
        if (null != workFlowObjects) {
            // Remove finds its match by equals, so only key, type and parent name have to agree,
            // not object identity. Vector.remove drops only the first equal entry.
            WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
            workFlowObjects.remove(wfo);
        }
    }

    /**
     * Every element must be a Keyed, in the same way as for addObjects.
     */
    public void removeObjects(List objects) {
        ListIterator it = objects.listIterator();
        while (it.hasNext())
            removeObject((Keyed)it.next());
    }

    public boolean hasObject(Keyed object) {
        // The check uses the same equality as addObject, so it tells whether adding this object
        // would be skipped.
        WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
        return workFlowObjects.contains(wfo);
    }

    /**
     * Gives back the records that the wrappers hold, not copies, in list order. Together with the
     * constructor this is the path used to persist the attachment list and rebuild it.
     */
    protected DWorkFlowObject[] getInnerData() {
        DWorkFlowObject[] wfo = new DWorkFlowObject[workFlowObjects.size()];
        for (int i = 0; i < wfo.length; i++)
            wfo[i] = ((WorkFlowObject)workFlowObjects.get(i)).getInnerData();
        return wfo;
    }

    /**
     * Returns true only for instances of the listed client classes. Any other type, and null,
     * yields false because instanceof is false for null.
     */
    protected static boolean isValidObject(Keyed object) {
        if (object instanceof AccessPrivilege ||
            object instanceof Account ||
            object instanceof Area ||
            object instanceof ATDefinition ||
            object instanceof ATRow ||
            object instanceof BillOfMaterials ||
            object instanceof BomItem ||
            object instanceof com.allevia.compatibility.client.Box ||
            object instanceof com.allevia.compatibility.client.Carrier ||
            object instanceof com.allevia.compatibility.client.Checklist ||
            object instanceof DataCollectionSet ||
            object instanceof DCInstance ||
            object instanceof DefectRepairEntry ||
            object instanceof Site ||
            object instanceof Equipment ||
            object instanceof DeAnzaForm ||
            object instanceof Hierarchy ||
            object instanceof DsImage ||
            object instanceof DsList ||
            object instanceof Location ||
            object instanceof Lot ||
            object instanceof DsMessages ||
            object instanceof NamedFilter ||
            object instanceof Operation ||
            object instanceof Order ||
            object instanceof OrderItem ||
            object instanceof Part ||
            object instanceof ProductionLine ||
            object instanceof ProductionQueue ||
            object instanceof Queue ||
            object instanceof ResourceCondition ||
            object instanceof ResourceRoute ||
            object instanceof Route ||
            object instanceof Station ||
            object instanceof Step ||
            object instanceof Subroutine ||
            object instanceof TestDefinition ||
            object instanceof TestInstance ||
            object instanceof TestResult ||
            object instanceof Unit ||
            object instanceof User ||
            object instanceof UserGroup ||
            object instanceof WorkCenter ||
            object instanceof WorkFlow ||
            object instanceof WorkInstruction) {
            return true;
        } else
            return false;
    }

    /**
     * A non-static inner class, so each wrapper is tied to the enclosing support instance that
     * created it.
     */
    class WorkFlowObject implements Serializable {

        /**
         * The persisted form of the attachment, with the object key, the class type string and the
         * optional DCS or AT name. The getters below read straight from it.
         */
        private DWorkFlowObject workFlowObject;
        private WorkFlow workFlow;
        /**
         * Being transient, it is not serialized, so after deserialization it is null and getObject
         * loads the object again from the stored key and type.
         */
        private transient Keyed keyed = null;

        protected WorkFlowObject(WorkFlow workFlow,
                                 DWorkFlowObject workFlowObj) {
            this.workFlow = workFlow;
            workFlowObject = workFlowObj;
        }

        /**
         * Records the data that getObject needs to find the object again. DCInstance and ATRow
         * keys are looked up under a parent, so the DCS name or AT definition name is stored as
         * well.
         */
        protected WorkFlowObject(WorkFlow workFlow, Keyed object) {
            this.workFlow = workFlow;
            keyed = object;
            workFlowObject = new DWorkFlowObject();
            workFlowObject.setObjectKey(object.getKey());
            // The stored type is the object's own getClassType string, which getObject's chain of
            // string comparisons later matches against.
            workFlowObject.setObjectType(getObjectType(object));
            if (object instanceof DCInstance) {
                String dcsName =
                    ((DCInstance)object).getDCS().getName();
                workFlowObject.setDcsName(dcsName);
            }else if (object instanceof ATRow) {
                String atName =
                    ((ATRow)object).getATDefinition().getName();
                workFlowObject.setAtName(atName);
            }
        }

        public long getObjectKey() {
            return workFlowObject.getObjectKey();
        }

        public String getObjectType() {
            return workFlowObject.getObjectType();
        }

        public String getDCSName() {
            return workFlowObject.getDcsName();
        }

        public String getATName() {
            return workFlowObject.getAtName();
        }

        private String getObjectType(AbstractClient object) {
            return object != null ? object.getClassType() : "";
        }

        /**
         * Loads the object on the first call and caches it in keyed. The type string picks either
         * a work flow helper or a server manager. A type that matches no branch leaves keyed null,
         * so null is returned and the next call tries again.
         */
        public Keyed getObject() throws AlleviaException {
            if (null == keyed) {
                try {
                    if (getObjectType().equals("AccessPrivilege"))
                        keyed = workFlow._getAccessPrivilege(getObjectKey());
                    else if (getObjectType().equals("Account"))
                        keyed = workFlow._getAccount(getObjectKey());
                    else if (getObjectType().equals("ATDefinition"))
                        keyed = workFlow.getServerImpl().getATDefinitionManager().getObject(getObjectKey());
                    else if (getObjectType().equals("ATRow")) {
                        // AT rows need two steps: find the AT definition by its stored name, then
                        // ask that definition's manager for the row by key.
                        ATDefinition atd =
                            (ATDefinition)workFlow.getServerImpl().getATDefinitionManager().getObject(
                                                                                                 getATName());
                        // The manager is chosen by the definition found in the step above, so the
                        // stored AT name must still match an existing definition.
                        keyed = workFlow.getServerImpl().getATManager(atd).getObject(
                                                                                     getObjectKey());
                    } else if (getObjectType().equals("BillOfMaterials"))
                        keyed = workFlow._getBom(getObjectKey());
                    else if (getObjectType().equals("BomItem"))
                        return workFlow.getServerImpl().getBomManager().getBomItem(
                                                                                   getObjectKey());
                    else if (getObjectType().equals("Box"))
                        keyed = workFlow._getBox(getObjectKey());
                    else if (getObjectType().equals("Carrier"))
                        keyed = workFlow._getCarrier(getObjectKey());
                    else if (getObjectType().equals("Checklist"))
                        keyed = workFlow._getChecklist(getObjectKey());
                    else if (getObjectType().equals("DataCollectionSet"))
                        keyed =
                                workFlow.getServerImpl().getDcsManager().getObject(getObjectKey());
                    else if (getObjectType().equals("DCInstance"))
                        keyed = workFlow.getServerImpl().getDcsManager().getDCInstance(getDCSName(),
                                                                   getObjectKey());
                    else if (getObjectType().equals("DefectRepairEntry")) {
                        // This type is accepted by isValidObject but cannot be resolved here. The
                        // unchecked exception passes through getObjects, which catches only
                        // AlleviaException.
                        throw new IllegalArgumentException("object type " +
                                                                           getObjectType() +
                                                                           " provided is not supported.");
                    } else if (getObjectType().equals("Equipment"))
                        keyed = workFlow._getEquipment(getObjectKey());
                    else if (getObjectType().equals("Form"))
                        keyed = workFlow.getServerImpl().getFormManager().getObject(getObjectKey());
                    else if (getObjectType().equals("Hierarchy"))
                        keyed = workFlow._getHierarchy(getObjectKey());
                    else if (getObjectType().equals("DsImage"))
                        keyed = workFlow._getDsImage(getObjectKey());
                    else if (getObjectType().equals("DsList"))
                        keyed = workFlow._getDsList(getObjectKey());
                    else if (getObjectType().equals("Location"))
                        keyed = workFlow._getLocation(getObjectKey());
                    else if (getObjectType().equals("Lot"))
                        keyed = workFlow._getLot(getObjectKey());
                    else if (getObjectType().equals("DsMessages"))
                        keyed = workFlow._getDsMessages(getObjectKey());
                    else if (getObjectType().equals("NamedFilter"))
                        keyed =
                                workFlow.getServerImpl().getNamedFilterManager().getObject(getObjectKey());
                    else if (getObjectType().equals("Operation"))
                        keyed = workFlow._getOperation(getObjectKey());
                    else if (getObjectType().equals("WorkOrder"))
                        keyed = workFlow._getWorkOrder(getObjectKey());
                    else if (getObjectType().equals("WorkOrderItem"))
                        keyed =
                                workFlow.getServerImpl().getOrderManager().getOrderItem(getObjectKey());
                    else if (getObjectType().equals("Part"))
                        keyed = workFlow._getPart(getObjectKey());
                    else if (getObjectType().equals("ProductionLine"))
                        keyed = workFlow._getProductionLine(getObjectKey());
                    else if (getObjectType().equals("ProductionQueue"))
                        keyed = workFlow._getProductionQueue(getObjectKey());
                    else if (getObjectType().equals("Queue"))
                        keyed =
                                workFlow.getServerImpl().getRouteManager().getQueue(getObjectKey());
                    else if (getObjectType().equals("ResourceCondition"))
                        keyed = workFlow._getResourceCondition(getObjectKey());
                    else if (getObjectType().equals("ResourceRoute"))
                        keyed = workFlow._getResourceRoute(getObjectKey());
                    else if (getObjectType().equals("Route"))
                        keyed = workFlow._getRoute(getObjectKey());
                    else if (getObjectType().equals("Station"))
                        keyed = workFlow._getStation(getObjectKey());
                    else if (getObjectType().equals("Step"))
                        keyed =
                                workFlow.getServerImpl().getRouteManager().getStep(getObjectKey());
                    else if (getObjectType().equals("Subroutine"))
                        keyed =
                                workFlow.getServerImpl().getSubroutineManager().getObject(getObjectKey());
                    else if (getObjectType().equals("TestDefinition"))
                        keyed = workFlow._getTestDefinition(getObjectKey());
                    else if (getObjectType().equals("TestInstance"))
                        keyed = workFlow._getTestInstance(getObjectKey());
                    else if (getObjectType().equals("TestResult"))
                        keyed =
                                workFlow.getServerImpl().getTestDefinitionManager().getTestResult(getObjectKey());
                    else if (getObjectType().equals("Unit"))
                        keyed = workFlow._getUnit(getObjectKey());
                    else if (getObjectType().equals("User"))

                        keyed = workFlow._getUser(getObjectKey());
                    else if (getObjectType().equals("UserGroup"))
                        keyed = workFlow._getUserGroup(getObjectKey());
                    else if (getObjectType().equals("WorkCenter"))
                        keyed = workFlow._getWorkCenter(getObjectKey());
                    else if (getObjectType().equals("WorkFlow"))
                        keyed = workFlow._getWorkFlow(getObjectKey());
                    else if (getObjectType().equals("WorkInstruction"))
                        keyed = workFlow._getWorkInstruction(getObjectKey());
                } catch (AlleviaException de) {
                    // Rethrows unchanged, so callers see the original server exception and keyed
                    // stays null for a later retry.
                    throw de;
                }
            }
            return keyed;
        }

        /**
         * Equal means same key and same type string. When this wrapper has a DCS name the other's
         * must match, otherwise when it has an AT name that must match. For example, DCInstance
         * key 7 under DCS "A" and key 7 under DCS "B" are not equal.
         */
        public boolean equals(Object obj) {
            boolean isEqual = false;
            if (obj instanceof WorkFlowObject) {
                WorkFlowObject wfo = (WorkFlowObject)obj;
                if (getObjectKey() == wfo.getObjectKey() &&
                    getObjectType().equals(wfo.getObjectType())) {
                    if (getDCSName() != null) {
                        if (getDCSName().equals(wfo.getDCSName()))
                            isEqual = true;
                    }else if (getATName() != null) {
                        if (getATName().equals(wfo.getATName()))
                            isEqual = true;
                    }else
                        isEqual = true;
                }
            }
            return isEqual;
        }

        /**
         * Returns the live record, so later changes made through the wrapper's DWorkFlowObject
         * show up in whatever received it.
         */
        protected DWorkFlowObject getInnerData() {
            return workFlowObject;
        }
    }
}
