/*
 * Wraps a DDefectRepairEntry record that ties a defect and its repair to a test instance, and
 * exposes defect and repair codes, comments, locations, routes, steps, operations and users as
 * properties whose setters each fire a change event. Four creation constructors start from an
 * empty record, mark it new and link the test instance. When given a defective lot, equipment,
 * step or unit, they also copy its route and operation details into the defect fields. The
 * record's user-defined attributes are held in a UDAInstance, which is rebuilt whenever the record
 * is replaced and written back into the record by getInnerData. The test instance is looked up
 * lazily through the server's test definition manager and cached.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DDefectRepairEntry;

public class DefectRepairEntry extends Dependent implements IBoundObject,INamedUDA{
	/**
	 * Built from the record's user-defined attributes; cleaned up and replaced in setInnerData.
	 */
	private UDAInstance udaSupport;
	private DDefectRepairEntry ddefectRepairEntry;
	/**
	 * Cache for getTestInstance; null means not looked up yet, or explicitly set to null.
	 */
	private TestInstance m_testInstance = null;

	/**
	 * Count of string attribute slots, used to map an index to a key through UDADefinition.
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	/**
	 * Count of time attribute slots, used the same way for getUDT and setUDT.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;

	protected DefectRepairEntry (DDefectRepairEntry ddre, Categorical facility) {
		// The second argument is handed to the superclass; the creation constructors pass the test
		// instance here.
		super (ddre, facility);
		ddefectRepairEntry = ddre;
		initialize(ddefectRepairEntry);
	}

	protected DefectRepairEntry (TestInstance changed, Lot defectiveLot) {
		this (new DDefectRepairEntry(), changed);
		markNew();

		// Copies route name and key, step name and current operation from the lot; the test
		// instance is linked afterwards, which sets its key with a change event.
		if (defectiveLot != null) {
			ddefectRepairEntry.setDefectRouteName(defectiveLot.getRouteName());
			ddefectRepairEntry.setDefectRouteKey(defectiveLot.getRouteKey());
			ddefectRepairEntry.setDefectRouteStepName(defectiveLot.getRouteStepName());
			ddefectRepairEntry.setDefectOperationName(defectiveLot.getCurrentOperationName());
   	    }

		setTestInstance (changed);
	}

	protected DefectRepairEntry (TestInstance changed, Equipment defectiveEquipment) {
		this (new DDefectRepairEntry(), changed);
		markNew();

		// Equipment supplies no route key, so the defect route key keeps the new record's value;
		// the operation field takes the equipment's current resource condition name.
		if (defectiveEquipment != null) {
			ddefectRepairEntry.setDefectRouteName (defectiveEquipment.getResourceRouteName());
			ddefectRepairEntry.setDefectRouteStepName (defectiveEquipment.getResourceStepName());
			ddefectRepairEntry.setDefectOperationName (defectiveEquipment.getCurrentResourceConditionName());
		}

		setTestInstance (changed);
   	}

	protected DefectRepairEntry (TestInstance changed, Step defectiveStep) {
		this (new DDefectRepairEntry(), changed);
		markNew();

		// Here the test instance is linked before the step details are copied.
		setTestInstance (changed);

		if (defectiveStep != null) {
			// The route name and key come from the step's parent.
			ddefectRepairEntry.setDefectRouteName(defectiveStep.getParent().getName());
			ddefectRepairEntry.setDefectRouteKey(defectiveStep.getParent().getKey());
			ddefectRepairEntry.setDefectRouteStepName(defectiveStep.getName());
			ddefectRepairEntry.setDefectOperationName(defectiveStep.getOperationName());
		}
    }

    protected DefectRepairEntry (TestInstance changed, Unit defectiveUnit) {
		this (new DDefectRepairEntry(), changed);
		markNew();

		// Same copying as for a lot: route name and key, step name and current operation.
		if (defectiveUnit != null) {
			ddefectRepairEntry.setDefectRouteName(defectiveUnit.getRouteName());
			ddefectRepairEntry.setDefectRouteKey(defectiveUnit.getRouteKey());
			ddefectRepairEntry.setDefectRouteStepName(defectiveUnit.getRouteStepName());
			ddefectRepairEntry.setDefectOperationName(defectiveUnit.getCurrentOperationName());
		}
		setTestInstance (changed);
   }

	public String getClassType () {
		return "DefectRepairEntry";
    }

	protected Object getInnerData () {
		super.getInnerData ();
		// Writes the current attribute values back into the record before it is handed out.
		ddefectRepairEntry.setUserDefinedAttributes (udaSupport.getInnerData());
		return ddefectRepairEntry;
    }
    protected void setInnerData (DDefectRepairEntry ddre) {
    	super.setInnerData (ddre);

   	 	// The old attribute support is cleaned up only when a record was held; a null record
   	 	// leaves no support and sends no refresh.
   	 	if (ddefectRepairEntry != null) {
    		udaSupport.cleanup ();
    		udaSupport = null;
    	}

    	ddefectRepairEntry = ddre;

    	if (ddefectRepairEntry != null) {
            initialize (ddefectRepairEntry);
            // Need to send a Refreshed event also.
            fireRefreshed ();
        }
    }
    private void initialize (DDefectRepairEntry ddre) {
		udaSupport = new UDAInstance (this, ddre.getUserDefinedAttributes());
    }

	/**
	 * Only marks the entry deleted locally; no server call is made here.
	 */
	public void delete() {
   		markDeleted ();
   	}

	public boolean equals (Object object) {
		boolean ret = false;
		if (object instanceof DefectRepairEntry) {
			// Unstored entries, with a key of zero or less, equal only themselves; stored ones
			// compare by key.
			if (getKey() <= 0)
				ret = (this == (DefectRepairEntry)object);
			else
				ret = (this.getKey() == ((DefectRepairEntry) object).getKey());
		}
		return ret;
	}
	UDAInstance getUDA() {
		return udaSupport;
	}
	public Object getUDA (String name) throws AlleviaException {
		return udaSupport.getUDA (name);
	}

	public void setUDA (Object value, String name) throws AlleviaException {
		udaSupport.setUDA (value, name);
	}

	public String getUDA (int index) {
		// The index becomes a key through UDADefinition with the 10-slot count, and the value is
		// read as a string.
		return udaSupport.getUDAString (UDADefinition.getUDAKeyFromIndex (TOTAL_UDA_COLUMN, index));
	}

	public void setUDA (String UDAValue, int index) {
		udaSupport.setUDAString (UDADefinition.getUDAKeyFromIndex (TOTAL_UDA_COLUMN, index), UDAValue);
	}

	public Time getUDT (int index) {
		// Same mapping for time slots, using the 3-slot count.
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex (TOTAL_UDT_COLUMN, index));
	}

	public void setUDT (Time UDTValue, int index) {
		udaSupport.setUDATime (UDADefinition.getUDTKeyFromIndex (TOTAL_UDT_COLUMN, index), UDTValue);
	}

	/**
	 * Fixed at 10 no matter how many values the record holds.
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}
	public String getName() {
		TestInstance t = getTestInstance();

		// Falls back to the stored key as text when no test instance is found; for example, key 42
		// gives "42".
		return (t != null) ? t.getName() : Long.toString(getTestInstanceKey());
	}
	public String getDefectCode() {
        return ddefectRepairEntry.getDefectCode();
    }

	public String getDefectComment() {
        return ddefectRepairEntry.getDefectComment();
    }

    public String getDefectLocation() {
		return ddefectRepairEntry.getDefectLocationName();
    }

	public String getDefectOperationName() {
		return ddefectRepairEntry.getDefectOperationName();
    }

	public long getDefectRepairEntryKey() {
		return getKey();
    }
	public String getDefectRouteName() {
		return ddefectRepairEntry.getDefectRouteName();
    }
    public String getDefectRouteStepName() {
		return ddefectRepairEntry.getDefectRouteStepName();
    }

    public String getDefectSubLocation() {
		return ddefectRepairEntry.getDefectSubLocationName();
    }

    public String getDefectUserName() {
		return ddefectRepairEntry.getDefectUserName();
    }
    public String getRepairCode() {
        return ddefectRepairEntry.getRepairCode();
    }

	public String getRepairComment() {
        return ddefectRepairEntry.getRepairComment();
    }

    public boolean getRepaired() {
		return ddefectRepairEntry.isRepaired();
    }

	public String getRepairLocation() {
        return ddefectRepairEntry.getRepairLocationName();
    }

	public String getRepairOperationName() {
		return ddefectRepairEntry.getRepairOperationName();
    }
	public String getRepairRouteName() {
		return ddefectRepairEntry.getRepairRouteName();
    }
    public String getRepairRouteStepName() {
		return ddefectRepairEntry.getRepairRouteStepName();
    }
    public String getRepairUserName() {
		return ddefectRepairEntry.getRepairUserName();
    }
    public TestInstance getTestInstance() {
		// A null result is not remembered as found, so the next call asks the manager again.
		if (m_testInstance == null)
			m_testInstance = getServerImpl().getTestDefinitionManager().getTestInstance (getTestInstanceKey());

		return m_testInstance;
    }
    public long getTestInstanceKey() {
		return ddefectRepairEntry.getTestInstanceKey();
    }

    public void setDefectCode(String defectCode) {
		String oldDefectCode = getDefectCode();
        ddefectRepairEntry.setDefectCode(defectCode);
		firePropertyChange("defectCode", oldDefectCode, getDefectCode());
    }

	public void setDefectComment(String defectComment) {
		String oldDefectComment = getDefectComment();
        ddefectRepairEntry.setDefectComment(defectComment);
		firePropertyChange("defectComment", oldDefectComment, getDefectComment());
    }

    public void setDefectLocation(String defectLocation) {
		String oldDefectLocation = getDefectLocation();
        ddefectRepairEntry.setDefectLocationName(defectLocation);
        firePropertyChange("defectLocation", oldDefectLocation, getDefectLocation());
    }

	public void setDefectOperationName(String defectOperationName) {
		String oldDefectOperationName = getDefectOperationName();
        ddefectRepairEntry.setDefectOperationName(defectOperationName);
        firePropertyChange("defectOperationName", oldDefectOperationName,
			getDefectOperationName());
    }
	public void setDefectRouteName(String defectRouteName) {
		String oldDefectRouteName = getDefectRouteName ();
        ddefectRepairEntry.setDefectRouteName(defectRouteName);
		// Setting the route by name resets the route key to -1, so a key from an earlier Route no
		// longer stands beside a different name; the event carries names only.
		ddefectRepairEntry.setDefectRouteKey(-1);
		firePropertyChange("defectRouteName", oldDefectRouteName,
			getDefectRouteName());
    }

   	public void setDefectRouteStepName(String defectRouteStepName) {
		String oldDefectRouteStepName = getDefectRouteStepName();
        ddefectRepairEntry.setDefectRouteStepName(defectRouteStepName);
		firePropertyChange("defectRouteStepName", oldDefectRouteStepName,
			getDefectRouteStepName());
   	}

    public void setDefectSubLocation(String defectSubLocation) {
		String oldDefectSubLocation = getDefectSubLocation();
		ddefectRepairEntry.setDefectSubLocationName(defectSubLocation);
		firePropertyChange("defectSubLocation", oldDefectSubLocation,
			getDefectSubLocation());
    }

	public void setDefectUserName(String defectUserName) {
		String oldDefectUserName = getDefectUserName();
        ddefectRepairEntry.setDefectUserName(defectUserName);
		firePropertyChange("defectUserName", oldDefectUserName,
			getDefectUserName());
    }

	public void setRepairCode(String repairCode) {
		String oldRepairCode = getRepairCode();
        ddefectRepairEntry.setRepairCode(repairCode);
        firePropertyChange("repairCode", oldRepairCode, getRepairCode());
    }

    public void setRepairComment(String repairComment) {
		String oldRepairComment = getRepairComment();
        ddefectRepairEntry.setRepairComment(repairComment);
        firePropertyChange("repairComment", oldRepairComment, getRepairComment());
    }

	public void setRepaired(boolean repaired) {
   		boolean oldRepaired = getRepaired();
		ddefectRepairEntry.setRepaired(repaired);
		firePropertyChange("repaired", oldRepaired, getRepaired());
    }

	public void setRepairLocation(String repairLocation) {
		String oldRepairLocation = getRepairLocation();
        ddefectRepairEntry.setRepairLocationName(repairLocation);
        firePropertyChange("repairLocation", oldRepairLocation, getRepairLocation());
    }
    public void setRepairOperationName(String repairOperationName) {
		String oldRepairOperationName = getRepairOperationName();
        ddefectRepairEntry.setRepairOperationName(repairOperationName);
        firePropertyChange("repairOperationName", oldRepairOperationName,
			getRepairOperationName());
    }

	public void setRepairRouteName(String repairRouteName) {
   		String oldRepairRouteName = getRepairRouteName ();
        ddefectRepairEntry.setRepairRouteName(repairRouteName);
		// Resets the repair route key to -1, in the same way as setDefectRouteName.
		ddefectRepairEntry.setRepairRouteKey(-1);
		firePropertyChange("repairRouteName", oldRepairRouteName,
			getRepairRouteName());
    }

   	public void setRepairRouteStepName(String repairRouteStepName) {
		String oldRepairRouteStepName = getRepairRouteStepName();
        ddefectRepairEntry.setRepairRouteStepName(repairRouteStepName);
		firePropertyChange("repairRouteStepName", oldRepairRouteStepName,
			getRepairRouteStepName());
   	}

   	public void setRepairUserName(String repairUserName) {
		String oldRepairUserName = getRepairUserName();
        ddefectRepairEntry.setRepairUserName(repairUserName);
		firePropertyChange("repairUserName", oldRepairUserName,
			getRepairUserName());
    }

	protected void setTestInstance (TestInstance testInstance) {
		m_testInstance = testInstance;
		// A null test instance stores key -1; either way the key change fires testInstanceKey.
		if (m_testInstance == null) {
        	setTestInstanceKey (-1L);
        }
        else
            setTestInstanceKey (m_testInstance.getTestInstanceKey());
	}

   	protected void setTestInstanceKey (long testInstanceKey) {
		long oldKey = getTestInstanceKey();
        ddefectRepairEntry.setTestInstanceKey(testInstanceKey);
        // Fires with the old and new keys, so linking the test instance in a constructor also
        // raises this event.
        firePropertyChange("testInstanceKey", oldKey, getTestInstanceKey());
    }

	protected void setupDCInstance(DCInstance dci)
	{
		super.setupDCInstance(dci);
		// A test instance must be found here, since its test definition name becomes the object
		// name.
		dci.setObjectName(getTestInstance().getTestDefinitionName());
	}
	public void setRepairRouteName(Route repairRoute)
	{
		long oldRouteKey = ddefectRepairEntry.getRepairRouteKey();
		// Sets both name and key from the Route, but the event named repairRouteName carries the
		// old and new route keys, not names.
		ddefectRepairEntry.setRepairRouteName(repairRoute.getName());  // to keep it accurate
		ddefectRepairEntry.setRepairRouteKey(repairRoute.getRouteKey());
		firePropertyChange("repairRouteName", oldRouteKey, repairRoute.getRouteKey());
	}
	public void setDefectRouteName(Route defectRoute)
	{
		long oldRouteKey = ddefectRepairEntry.getDefectRouteKey();
		// Key and name are both taken from the Route, and the defectRouteKey event reports the old
		// and new keys.
		ddefectRepairEntry.setDefectRouteKey(defectRoute.getRouteKey());
		ddefectRepairEntry.setDefectRouteName(defectRoute.getRouteName());
		firePropertyChange("defectRouteKey", oldRouteKey, defectRoute.getRouteKey());
	}
}
