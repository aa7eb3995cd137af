/*
 * Exposes the equipment behind one resource history record: it looks the equipment up by the
 * record's resource key and reads the name from it. A lookup failure is logged and gives null
 * instead of an exception.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

/**
 * EquipmentHistory
 */
public class EquipmentHistory extends ResourceObjectHistory
    implements IBoundObject
{
    /**
     * Constructor
     *
     */
    protected EquipmentHistory(DResourceObjectHistory h, Server server) {
        super(h, server);
    }

    /** getName --- EquipmentHistory
     */
    public String getName() {

        String name = null;

        // name stays null if the lookup returns null or fails.
        Equipment equipment = getEquipment();
        if (equipment != null) {
            name = equipment.getName();
        }

        return name;
    }

    public String getEquipmentName() {
        return getName();
    }

    /**
     * Returns the Equipment with which this EquipmentHistoryObject is
     * associated.
     * @see Equipment
     */
    public Equipment getEquipment() {
        try {
            return _getEquipment(getResourceKey());
        } catch (Exception e) {
            // The exception is logged with this object and the method name, then swallowed.
            EventLog.logException(e, this, "getEquipment()");
            return null;
        }
    }


    protected void setupDCInstance(DCInstance inst) {
        // Base setup runs first, then the route, step and condition names from this record are
        // copied onto the instance.
        super.setupDCInstance(inst);
        inst.setRouteName(getResourceRouteName());
        inst.setRouteStepName(getResourceStepName());
        inst.setOperationName(getResourceConditionName());
    }
}
