/*
 * Wraps a DVersioningViolation and turns its detail records into ViolationDetail client objects.
 * Both constructors mark the object new.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;
import com.allevia.plantops.common.dataobjects.DViolationDetail;

import java.util.Vector;

public class VersioningViolation extends Keyed {
    private DVersioningViolation m_innerData;

    protected VersioningViolation(Server server) {
        this(new DVersioningViolation(), server);
        markNew();
    }

    protected VersioningViolation(DVersioningViolation data,
            Server server) {
        super(data, server);
        m_innerData = data;
        markNew();
    }

    public Vector getRelativeErrors() {
        DViolationDetail[] errors = m_innerData.getViolationDetails();
        // A missing detail array returns null rather than an empty Vector.
        if (errors == null) {
            return null;
        }
        // The details array only supplies the loop length, one entry per detail record; each
        // record is wrapped through ManagerSupport in turn.
        ViolationDetail[] details = new ViolationDetail[errors.length];
        Vector errorList = new Vector();
        for (int i = 0; i < details.length; i++) {
            ViolationDetail one = ManagerSupport.createViolationDetail(
                    errors[i], getServer());
            errorList.add(one);

        }
        return errorList;

    }

    protected void setInternalData(DVersioningViolation data) {
        m_innerData = data;
    }

    public String getClassType() {

        // The class type is derived from the runtime class name, so a subclass reports its own
        // name.
        return Utility.stripClassName(this.getClass().getName());
    }

    protected Object getInnerData() {
        return m_innerData;
    }

    public String getName() {
        return null;
    }


}
