/*
 * Holds a request to move a versioned object through a state transition, backed by a
 * DStateChangeRequest. The accessors map the transition name, extended revision and effectivity
 * window onto that data object, converting Time with toTime and toTimestamp. The type and key
 * stored in the request locate the affected object through the server's manager for that type.
 * getSameNamedVersionObject wraps the same-named versioned objects the request carries.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DVersionedObject;

import java.util.Vector;

public class VersioningStateChangeRequest extends AbstractClient {

    private DStateChangeRequest innerData;

    /**
     * The transition name is kept in the data object's transaction-name field.
     */
    public String getTransitionName() {
        return innerData.getTransactionName();
    }

    public void setTransitionName(String s) {
        innerData.setTransactionName(s);
    }

    public String getExtendedRevision() {
        return innerData.getExtendedRevision();
    }

    public void setExtendedRevision(String s) {
        innerData.setExtendedRevision(s);
    }

    public Keyed getAssociatedObject() {
        try {
            // The stored type selects the object manager and the stored key selects the object; a
            // lookup failure is logged and null is returned.
            return getServerImpl().getObjectManager(innerData.getType()).getObject(innerData.getKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getAssociatedObject()");
        }
        return null;
    }

    public Time getEffectivityStart() {
        return toTime(innerData.getEffectivityStartTime());
    }

    public Time getEffectivityEnd() {
        return toTime(innerData.getEffectivityEndTime());
    }

    public void setEffectivityStart(Time start_) {
        innerData.setEffectivityStartTime(toTimestamp(start_));
    }

    public void setEffectivityEnd(Time end_) {
        innerData.setEffectivityEndTime(toTimestamp(end_));
    }

    protected VersioningStateChangeRequest(Server server) {
        this(new DStateChangeRequest(), server);
        // A request made this way starts with an empty data object and is marked new.
        markNew();
    }

    protected VersioningStateChangeRequest(DStateChangeRequest aInnerData_,
            Server server) {
        super(aInnerData_, server);
        innerData = aInnerData_;
    }

    protected void setInnerData(DStateChangeRequest aInnerData_) {
       
        // Only this class's reference is replaced; the superclass keeps the data object it was
        // constructed with.
        innerData = aInnerData_;
    }

    public String getClassType() {
        return null;
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }

    protected Object getInnerData() {
        return innerData;
    }

    public String getName() {
        return null;
    }
public Vector getSameNamedVersionObject()
{
    Vector data=new Vector();
    DVersionedObject[] dObjects=innerData.getSameNamedVersionObject();
    // A null array and an empty array both give an empty Vector, so callers never receive null.
    if(dObjects==null||dObjects.length==0)
    {
        return data;
    }
    else
    {
        for(int i=0;i<dObjects.length;i++)
        {
        data.add(ManagerSupport.createVersionedObject(dObjects[i],getServer()));
        }
        return data;
    }
}



}
