package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * inner usage only
 */
class ReportDataDefinitionVariableSupport extends DependentListSupport {

    /**
     * constructor
     */
    protected ReportDataDefinitionVariableSupport(AbstractClient owner, DReportDataDefinitionVariable init[]) {
        // The init array seeds the list with inner data objects, which fromInnerData wraps.
        super(owner, init);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.allevia.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
     */
    protected Object toInnerData(Object obj) {
        // Assumes only ReportDataDefinitionVariable objects are in the list; anything else throws
        // ClassCastException.
        ReportDataDefinitionVariable rddv = (ReportDataDefinitionVariable) obj;
        return rddv.getInnerData();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.allevia.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)
     */
    protected Object fromInnerData(Object innerData) {
        // The owner is cast to ReportDataDefinition, so this support only works under that owner.
        return new ReportDataDefinitionVariable((DReportDataDefinitionVariable) innerData, (ReportDataDefinition) owner);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.allevia.compatibility.client.DependentListSupport#getInnerType()
     */
    protected Class getInnerType() {
        return DReportDataDefinitionVariable.class;
    }

    /**
     * getter for the list of report data definition variables not marked as deleted
     */
    protected Vector getReportDataDefinitionVariables() {
        // Create a vector which holds the report data definition variable.
        Vector variables = new Vector();

        // -----------------------------------------------------------------
        // fill vector with report data definition variables
        // -----------------------------------------------------------------
        List list = super.getAllObjects();
        // A null list from the superclass gives an empty vector, not null.
        if (list != null) {
            for (int i = 0, n = list.size(); i < n; i++) {
                ReportDataDefinitionVariable variable = (ReportDataDefinitionVariable) list.get(i);

                // Entries flagged deleted stay in the underlying list but are filtered out here.
                if (!isDeleted(variable)) {
                    variables.add(variable);
                }
            }
        }
        return variables;
    }

    /**
     * getter for the report data definition variables not marked as deleted, keyed by name
     */
    protected HashMap getReportDataDefinitionVariablesSet() {
        // Create a map which holds the report data definition variables.
        HashMap variables = new HashMap();

        // -----------------------------------------------------------------
        // fill map with report data definition variables
        // -----------------------------------------------------------------
        List list = super.getAllObjects();
        if (list != null) {
            for (int i = 0, n = list.size(); i < n; i++) {
                ReportDataDefinitionVariable variable = (ReportDataDefinitionVariable) list.get(i);

                if (!isDeleted(variable)) {
                    // Keyed by name, so two live variables with the same name leave only the later
                    // one in the map.
                    variables.put(variable.getName(), variable);
                }
            }
        }
        return variables;
    }

    /**
     * helper - checks if variable is deleted by accessing the inner data
     */
    private boolean isDeleted(ReportDataDefinitionVariable variable) {

        // A null entry counts as deleted and is skipped by both getters.
        if (variable == null)
            return true;

        // Modification flag 3 is the value removeObject sets to mark deletion.
        if (((DReportDataDefinitionVariable) variable.getInnerData()).getModificationFlag()
                   == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * add report data definition variable to list
     */
    protected ReportDataDefinitionVariable addObject(ReportDataDefinitionVariable v) {

        // For null input nothing is added and null is returned.
        if (v != null) {
            DReportDataDefinitionVariable dv = new DReportDataDefinitionVariable();

            // A new copy is built with flag 0 instead of sharing the caller's inner object.
            dv.setModificationFlag((short) 0);

            // copy all values
            dv.setType(v.getType());
            dv.setObjectType(v.getObjectType());
            dv.setName(v.getName());
            dv.setDefaultValue(v.getDefaultValue());
            dv.setGlobalValue(v.getGlobalValue());
            dv.setDescription(((DReportDataDefinitionVariable) v.getInnerData()).getDescription());

            // The returned variable is the new wrapper, not the argument passed in.
            v = (ReportDataDefinitionVariable) fromInnerData(dv);
            super.addObject(v);
        }

        return v;
    }

    /**
     * add report data definition variable to list
     */
    protected ReportDataDefinitionVariable addObject(Keyed keyed) {

        // v is always null here, so the block below always runs; a null keyed throws
        // NullPointerException.
        ReportDataDefinitionVariable v = null;

        if (v == null) {
            DReportDataDefinitionVariable dv = new DReportDataDefinitionVariable();

            dv.setModificationFlag((short) 0);
            // New variables from a Keyed use type code 8 and take the keyed name as both name and
            // default value.
            dv.setType((short) 8);
            dv.setName(keyed.getName());
            dv.setDefaultValue(keyed.getName());
            // The object type is taken from the keyed class name through DataTypeMapper.
            dv.setObjectType(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));

            // transfer description
            if (keyed instanceof Categorical) {
                dv.setDescription(((Categorical) keyed).getDescription());
            }

            v = (ReportDataDefinitionVariable) fromInnerData(dv);
            // A name that isValidName would reject still gets in, since the name is set on the
            // data object directly.
            super.addObject(v);
        }

        return v;
    }

    /**
     * remove report data definition variable from list
     */
    protected boolean removeObject(ReportDataDefinitionVariable v) {

        // Null input returns false with no events fired.
        boolean success = false;

        if (v != null) {
            DReportDataDefinitionVariable dv = (DReportDataDefinitionVariable) v.getInnerData();

            // mark object as deleted
            dv.setModificationFlag((short) 3);

            owner.markChanged();
            // Event code CHILD_REMOVED is sent to owner listeners with the removed variable.
            owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, v);

            setChanged(true);
            // The result reflects the superclass removal.
            success = super.removeObject(v);
        }
        return success;
    }
}
