package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDefectRepairEntry;
import com.allevia.plantops.common.dataobjects.DTestInstance;
import com.allevia.plantops.common.dataobjects.DTestResult;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a single instance of an object (unit, step, lot or
 * equipment) having been tested.
 * <p>
 * Instances are always associated with a TestDefinition, whose level decides
 * which kind of object the instance was collected for.
 * <p>
 * Inherits From: {@link Categorical}. User Defined Attribute support:
 * {@link #getUDA(String)} {@link #setUDA(Object, String)}.
 * 
 * @see TestDefinition
 */
public class TestInstance extends Categorical implements IBoundObject,
		INamedUDA, IChildren {
	public static final int TOTAL_UDA_COLUMN = 10;

	public static final int TOTAL_UDT_COLUMN = 3;

	private DTestInstance dtestInstance;

	private UDAInstance udaSupport;

	private DefectRepairEntrySupport dreSupport;

	private TestResultSupport testResultSupport;

	private transient TestDefinition m_testDefinition = null;

	private transient Equipment m_equipment = null;

	private transient Unit m_unit = null;

	private transient Step m_step = null;

	private transient Lot m_lot = null;

	/**
	 * Creates a TestInstance wrapping the given data object.
	 * 
	 * @param dIn
	 *            DTestInstance
	 */
	protected TestInstance(DTestInstance dIn, Server server,
			TestDefinition testDef) {
		// The order matters. super first, then the data field, then the child lists, and the test
		// definition last. setTestDefinition writes the definition key and its level into
		// dtestInstance, so that field must already be set.
		super(dIn, server);
		dtestInstance = dIn;
		// This builds the defect-repair, test-result and UDA helpers from the data object. Every
		// other method assumes they exist.
		initialize(dIn);
		// This also copies the definition's level into the collection level. The object-specific
		// constructors overwrite that level after this() returns.
		setTestDefinition(testDef);
	}

	/**
	 * Creates an unsaved instance for a Lot. It copies the lot's current route, step, line,
	 * operation and location at creation time, so later moves of the lot are not reflected.
	 */
	protected TestInstance(TestDefinition testDefinition, Lot m_lot) {
		this(new DTestInstance(), testDefinition.getServer(), testDefinition);
		// Marking the instance new makes save_ stamp the current user's crew id, and makes the
		// key-based checks treat it as unsaved.
		this.markNew();
		dtestInstance.setRouteName(m_lot.getRouteName());
		dtestInstance.setRouteKey(m_lot.getRouteKey());
		dtestInstance.setRouteStepName(m_lot.getPresentRouteStepName());
		dtestInstance.setProductionLineName(m_lot.getProductionLineName());
		dtestInstance.setOperationName(m_lot.getPresentOperationName());
		dtestInstance.setLocationName(m_lot.getLocation());
		// Collection level 2 means Lot. createDefectRepairEntry, createTestResult and getLot
		// switch on this value.
		dtestInstance.setCollectionLevel(2);
		dtestInstance.setObjectKey(m_lot.getKey());
		dtestInstance.setObjectName(m_lot.getName());
		dtestInstance.setObjectType("Lot");
		this.m_lot = m_lot;
	}

	/**
	 * Creates an unsaved instance for Equipment. Route, step and operation come from the
	 * equipment's resource route and condition.
	 */
	protected TestInstance(TestDefinition testDefinition, Equipment m_equip) {
		this(new DTestInstance(), testDefinition.getServer(), testDefinition);
		this.markNew();
		dtestInstance.setRouteName(m_equip.getResourceRouteName());
		dtestInstance.setRouteKey(m_equip.getResourceRouteKey());
		dtestInstance.setRouteStepName(m_equip.getResourceStepName());
		dtestInstance.setProductionLineName(m_equip.getProductionLineName());
		dtestInstance.setOperationName(m_equip.getResourceConditionName());
		// Equipment may have no location object, in which case the location name stays null.
		dtestInstance.setLocationName(m_equip.getLocation() != null ? m_equip
				.getLocation().getName() : null);
		// Collection level 3 means Equipment.
		dtestInstance.setCollectionLevel(3);
		dtestInstance.setObjectKey(m_equip.getKey());
		dtestInstance.setObjectName(m_equip.getName());
		dtestInstance.setObjectType("Equipment");
		this.m_equipment = m_equip;
	}

	/**
	 * Creates an unsaved instance for a route Step. The step's parent is cast to Route, so a step
	 * whose parent is not a Route throws ClassCastException here.
	 */
	protected TestInstance(TestDefinition testDefinition, Step m_step) {
		this(new DTestInstance(), testDefinition.getServer(), testDefinition);
		this.markNew();
		dtestInstance.setRouteName(((Route) m_step.getParent()).getName());
		dtestInstance.setRouteKey(((Route) m_step.getParent()).getKey());
		dtestInstance.setRouteStepName(m_step.getName());
		dtestInstance.setOperationName(m_step.getOperationName());
		// Collection level 1 means Step. No location is recorded for step-level instances.
		dtestInstance.setCollectionLevel(1);
		dtestInstance.setObjectKey(m_step.getKey());
		dtestInstance.setObjectName(m_step.getName());
		dtestInstance.setObjectType("Step");
		this.m_step = m_step;

		// The production line is taken from the route's default and is left unset when the route
		// has none.
		ProductionLine pl = ((Route) m_step.getParent())
				.getDefaultProductionLine();
		if (pl != null) {
			dtestInstance.setProductionLineName(pl.getName());
		}
	}

	protected TestInstance(TestDefinition testDefinition, Unit m_unit) {
		this(new DTestInstance(), testDefinition.getServer(), testDefinition);
		this.markNew();
		dtestInstance.setRouteName(m_unit.getRouteName());
		dtestInstance.setRouteKey(m_unit.getRouteKey());
		dtestInstance.setRouteStepName(m_unit.getRouteStepName());
		dtestInstance.setProductionLineName(m_unit.getProductionLineName());
		dtestInstance.setOperationName(m_unit.getCurrentOperationName());
		dtestInstance.setLocationName(m_unit.getLocation());
		// Collection level 0 means Unit.
		dtestInstance.setCollectionLevel(0);
		dtestInstance.setObjectKey(m_unit.getKey());
		// For units the object name is the serial number, not a separate name.
		dtestInstance.setObjectName(m_unit.getSerialNumber());
		dtestInstance.setObjectType("Unit");
		this.m_unit = m_unit;
	}

	/**
	 * Returns the name of the TestInstance.
	 * 
	 * @return java.lang.String
	 */
	public String getName() {
		return dtestInstance.getName();
	}

	public String getClassType() {
		return "TestInstance";
	}

	/**
	 * Before the data object is handed out, it is refreshed from the live child lists and UDAs.
	 * Edits made through TestResult, DefectRepairEntry or UDA objects therefore reach the server
	 * only through this call.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		dtestInstance
				.setDefectRepairEntries((DDefectRepairEntry[]) dreSupport
						.getInnerData());
		dtestInstance.setTestResults((DTestResult[]) this.testResultSupport
				.getInnerData());
		dtestInstance.setUserDefinedAttributes(udaSupport.getInnerData());
		return dtestInstance;
	}

	/**
	 * Replaces the wrapped data, for example after a refresh. The UDA helper is discarded and
	 * rebuilt. The two child lists are refreshed in place by initialize, so TestResult and
	 * DefectRepairEntry references held by callers stay attached.
	 */
	protected void setInnerData(DTestInstance dIn) {
		super.setInnerData(dIn);
		if (dtestInstance != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		dtestInstance = dIn;
		// With null input, nothing is rebuilt and no refresh event fires. udaSupport is then left
		// null.
		if (dtestInstance != null) {
			initialize(dIn);
			fireRefreshed();
		}
	}

	/**
	 * Child list helpers are created once and then only refreshed, which keeps object identity
	 * across reloads. The UDA helper is always recreated from the new data.
	 */
	private void initialize(DTestInstance dIn) {
		if (this.dreSupport == null) {
			dreSupport = new DefectRepairEntrySupport(this,
					dIn.getDefectRepairEntries());
		} else {
			dreSupport.refresh(dIn
					.getDefectRepairEntries());
		}

		if (this.testResultSupport == null) {
			testResultSupport = new TestResultSupport(this,
					dIn.getTestResults());
		} else {
			testResultSupport
					.refresh(dIn.getTestResults());
		}
		
		udaSupport = new UDAInstance(this, dIn
				.getUserDefinedAttributes());
	}

	protected void save_(final Time saveTime, String comment,
			AccessPrivilege appPriv) throws AlleviaException {
		// The historical check runs before anything is modified, so a rejected save leaves the
		// user name untouched.
		disallowTransactionIfHistorical();

		try {
			// The user is stamped only on first save. Later saves keep the original tester, and
			// with no current user the name stays as it was.
			if (isNew()) {
				User user = this.getServerImpl().getUserManager()
						.getCurrentUser();
				if (user != null) {
					this.setUserName(user.getCrewId());
				}
			}

			this.getServerImpl().getTestDefinitionManager()
					.saveTestInstance(saveTime, comment, this, appPriv);
			return;
		} catch (Exception e) {
			// Every failure, including runtime ones, reaches the caller wrapped as a
			// AlleviaException.
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}

	protected void refresh_() throws AlleviaException {
		this.getServerImpl().getTestDefinitionManager()
				.refreshTestInstance(this);
	}

	/**
	 * get UDAInstance.
	 */
	UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Returns the value of the UDA with the given key.
	 */
	public Object getUDA(String udaKey) throws AlleviaException {
		return udaSupport.getUDA(udaKey);
	}

	/**
	 * @see com.allevia.compatibility.client.INamedUDA#setUDA(Object,
	 *      java.lang.String)
	 */
	public void setUDA(Object udaValue, String udaKey)
			throws AlleviaException {
		udaSupport.setUDA(udaValue, udaKey);
	}

	/**
	 * Returns the value of the specified <code>UserDefinedAttribute</code> for
	 * this <code>TestInstance</code> converted to a string. The UDA column
	 * number specified is used to determine which of the UDA's to read.
	 * 
	 * @return String
	 * @param uda
	 *            int
	 */
	public String getUDA(int uda) {
		// The column index is turned into a UDA key using the fixed count of 10 columns.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(
				TestInstance.TOTAL_UDA_COLUMN, uda));
	}

	/**
	 * Sets a text value for the specified <code>UserDefinedAttribute</code>
	 * for this <code>TestInstance</code> . The UDA column number specified
	 * is used to determine which of the UDA's to write.
	 * 
	 * @param text
	 *            java.lang.String
	 * @param uda
	 *            int
	 */
	public void setUDA(String text, int uda) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(
				TestInstance.TOTAL_UDA_COLUMN, uda), text);
	}

	/**
	 * Returns the value of the specified <code>UserDefinedTime</code> for
	 * this <code>TestInstance</code> . The UDT column number specified is
	 * used to determine which of the UDT's to read.
	 * 
	 * @return Time
	 * @param utd
	 *            int
	 */
	public Time getUDT(int utd) {
		// The column index is turned into a UDT key using the fixed count of 3 time columns.
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(
				TestInstance.TOTAL_UDT_COLUMN, utd));
	}

	/**
	 * Sets a time value for the specified <code>UserDefinedTime</code> for
	 * this <code>TestInstance</code> . The UDT column number specified is
	 * used to determine which of the UDT's to write.
	 * 
	 * @param timeVal
	 *            Time
	 * @param udtIndex
	 *            int
	 */
	public void setUDT(Time timeVal, int udtIndex) {
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(
				TestInstance.TOTAL_UDT_COLUMN, udtIndex), timeVal);
	}

	/**
	 * Returns the number of user-defined attribute columns (UDA's) that are
	 * defined for this object.
	 * 
	 * @return int
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Returns the number of user-defined Time columns (UDT's) that are defined
	 * for this object.
	 * 
	 * @return int
	 */
	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Adds a collection of new defect objects to this TestInstance.
	 * 
	 * @param allDefectRepairEntries
	 *            java.util.Vector collection of DefectRepairEntry
	 * @return java.util.Vector of the DefectRepairEntry added
	 */
	protected Vector addDefectRepairEntries(Vector allDefectRepairEntries) {
		// Merges fetched entries into the local list by key. A known key updates the existing
		// object's data and returns that existing object, so callers always get the instance
		// already held here. Unknown keys are added as they are.
		Vector addedObjects = new Vector();

		for (int i = 0; i < allDefectRepairEntries.size(); ++i) {
			DefectRepairEntry defectRepairEntry = (DefectRepairEntry) allDefectRepairEntries
					.elementAt(i);

			// If this is an already existing DefectRepairEntry, update its
			// reference and leave out
			DefectRepairEntry defectRepairExisting = this
					.findDefectRepairEntryByKey(defectRepairEntry
							.getDefectRepairEntryKey());
			if (defectRepairExisting != null) {
				defectRepairExisting
						.setInnerData((DDefectRepairEntry) defectRepairEntry
								.getInnerData());
				addedObjects.addElement(defectRepairExisting);
			} else {
				this.dreSupport.addObject(defectRepairEntry);
				addedObjects.addElement(defectRepairEntry);
			}
		}
		return addedObjects;
	}

	/**
	 * Adds a collection of results objects to this TestInstance.
	 * 
	 * @param allResults
	 *            java.util.Vector collection of TestResult
	 * @return java.util.Vector of the TestResult added
	 */
	protected Vector addTestResults(Vector allResults) {
		// Same merge rule as addDefectRepairEntries, applied to test results.
		Vector returnResults = new Vector();

		for (int i = 0; i < allResults.size(); ++i) {
			TestResult newRes = (TestResult) allResults.elementAt(i);

			// If this is an already existing TestResult, update its reference
			// and leave out
			TestResult existingRes = findTestResultByKey(newRes
					.getTestResultKey());
			if (existingRes != null) {
				existingRes.setInnerData((DTestResult) newRes.getInnerData());
				returnResults.add(existingRes);
			} else {
				this.testResultSupport.addObject(newRes);
				returnResults.add(newRes);
			}
		}
		return returnResults;
	}

	/**
	 * Checks the equality of two object
	 */
	public boolean equals(Object obj) {
		// Unsaved instances, with a key of 0 or less, are equal only to themselves. Saved ones
		// compare by key alone, so two wrappers of the same stored instance are equal.
		boolean result = false;
		if (obj instanceof TestInstance) {
			// Don't compare if this is a new version of this object not yet
			// saved to that database
			if (this.getTestInstanceKey() <= 0) {
				result = (this == (TestInstance) obj);
			} else {
				result = (this.getTestInstanceKey() == ((TestInstance) obj)
						.getTestInstanceKey());
			}
		}
		return result;
	}

	/**
	 * Creates a new <code>DefectRepairEntry</code> object. This method works
	 * differently depending on the collection level of the test. If the test
	 * instance was taken with a test definition at the Unit collection level,
	 * this method will create a <code>DefectRepairEntry</code> associated
	 * with the <code>Unit</code> that was tested. If the test instance was
	 * taken with a test definition at the Step collection level, this method
	 * will create a <code>DefectRepairEntry</code> associated with the
	 * <code>Step</code> being tested. If the test instance was taken with a
	 * test definition at the Lot collection level, this method will create a
	 * <code>DefectRepairEntry</code> associated with the <code>Lot</code>
	 * being tested. If the test instance was taken with a test definition at
	 * the Equipment collection level, this method will create a
	 * <code>DefectRepairEntry</code> associated with the
	 * <code>Equipment</code> that was tested.
	 * 
	 * @return DefectRepairEntry
	 */
	public DefectRepairEntry createDefectRepairEntry() {
		// Levels are 0 Unit, 1 Step, 2 Lot and 3 Equipment. Any other level returns null and adds
		// nothing. The target object is loaded lazily and may itself be null if loading failed.
		DefectRepairEntry defectRepairEntry = null;
		switch (this.getCollectionLevel()) {
		case 0:
			defectRepairEntry = new DefectRepairEntry(this, this.getUnit());
			break;

		case 1:
			defectRepairEntry = new DefectRepairEntry(this, this.getStep());
			break;

		case 2:
			defectRepairEntry = new DefectRepairEntry(this, this.getLot());
			break;

		case 3:
			defectRepairEntry = new DefectRepairEntry(this, this.getEquipment());
			break;
		}

		// The new entry joins the list, so the next save of this instance will include it.
		if (defectRepairEntry != null) {
			this.dreSupport.addObject(defectRepairEntry);
		}

		return defectRepairEntry;
	}

	/**
	 * Creates a new <code>TestResult</code> object. This method works
	 * differently depending on the collection level of the test. If the test
	 * instance was taken with a test definition at the Unit collection level,
	 * this method will create a <code>TestResult</code> associated with the
	 * <code>Unit</code> that was tested. If the test instance was taken with a
	 * test definition at the Step collection level, this method will create a
	 * <code>TestResult</code> associated with the <code>Step</code> being
	 * tested. If the test instance was taken with a test definition at the Lot
	 * collection level, this method will create a <code>TestResult</code>
	 * associated with the <code>Lot</code> being tested. If the test instance
	 * was taken with a test definition at the Equipment collection level, this
	 * method will create a <code>TestResult</code> associated with the
	 * <code>Equipment</code> that was tested.
	 * 
	 * @return TestResult
	 */
	public TestResult createTestResult() {
		TestResult res = null;
		// Uses the same level mapping as createDefectRepairEntry. An unknown level yields null.
		switch (this.getCollectionLevel()) {
		case 0:
			res = new TestResult(this, this.getUnit());
			break;

		case 1:
			res = new TestResult(this, this.getStep());
			break;

		case 2:
			res = new TestResult(this, this.getLot());
			break;

		case 3:
			res = new TestResult(this, this.getEquipment());
			break;
		}

		if (res != null) {
			this.testResultSupport.addObject(res);
		}
		return res;
	}

	/**
	 * finds a defect repair entry by a given key
	 */
	public DefectRepairEntry findDefectRepairEntryByKey(long key) {
		// A key of -1 marks an unsaved child, which is never findable by key.
		if (key == -1)
			return null;
		return (this.dreSupport.getObject(key) != null ? (DefectRepairEntry) this.dreSupport
				.getObject(key)
				: null);
	}

	/**
	 * finds a test result by a given key
	 */
	public TestResult findTestResultByKey(long key) {
		// This also guards against lookups made before initialize has built the result list.
		if (key == -1 || testResultSupport == null)
			return null;

		return (this.testResultSupport.getObject(key) != null ? (TestResult) this.testResultSupport
				.getObject(key)
				: null);
	}

	/**
	 * getAllDefectRepairEntries
	 */
	public Vector getAllDefectRepairEntries() {
		// Fetches from the server, merges by key, then returns the whole local list. That list
		// includes unsaved and locally deleted entries, not just what the server returned.
		Vector added = null;
		added = getServerImpl().getTestDefinitionManager()
				.getDefectRepairEntries(this);
		addDefectRepairEntries(added);
		return getDefectRepairEntries();
	}

	/**
	 * getFilteredDefectRepairEntries
	 */
	public Vector getFilteredDefectRepairEntries(DefectRepairEntryFilter filter)
			throws AlleviaException {
		// Unlike getAllDefectRepairEntries, this returns only the merged matches of the filter,
		// not the full local list.
		Vector filteredCol = getServerImpl()
				.getTestDefinitionManager().getDefectRepairEntries(this, filter);
		return addDefectRepairEntries(filteredCol);
	}

	/**
	 * get all the test result.
	 */
	public Vector getAllTestResults() {
		Vector added = null;

		added = getServerImpl().getTestDefinitionManager()
				.getTestResults(this);
		addTestResults(added);
		return getTestResults();
	}

	/**
	 * Returns the comment attached to this object.
	 * 
	 * @return java.lang.String
	 */
	public String getComment() {
		return dtestInstance.getComment();
	}

	/**
	 * Returns the number of times that this object was tested successfully or
	 * completed a test step completely.
	 * 
	 * @return int
	 */
	public int getCompleteCount() {
		return dtestInstance.getCompleteCount();
	}

	/**
	 * Returns the number of times that this object passed.
	 * 
	 * @return int
	 */
	public int getPassCount() {
		return dtestInstance.getPassCount();
	}

	/**
	 * Returns the level of the object that was tested
	 * 
	 * @return int
	 */
	public int getCollectionLevel() {
		return dtestInstance.getCollectionLevel();
	}

	/**
	 * Returns the RuntimeDCS connected to the TestInstance
	 * 
	 * @exception java.lang.IllegalArgumentException
	 *                if the TestInstance has not been saved yet.
	 * @param dcsTagGroupName
	 *            java.lang.String
	 * @return RuntimeDCS
	 */
	public RuntimeDCS getDCS(String dcsTagGroupName) {
		// A key of -1 means the instance has never been saved, so there is no data-collection
		// record to attach to yet.
		if (getKey() == -1L) {
			throw new IllegalArgumentException(
					"TestInstance must be saved before getting a RuntimeDCS");
		}

		return super.getDCS(dcsTagGroupName);
	}

	/**
	 * Returns the key of this TestInstance
	 * 
	 * @return long
	 */
	public long getTestInstanceKey() {
		return dtestInstance.getKey();
	}

	/**
	 * Returns all defect repair entries belonging to this TestInstance.
	 * 
	 * @return java.util.Vector
	 */
	public Vector getDefectRepairEntries() {
		return (Vector) dreSupport.getAllObjects();
	}

	/**
	 * This method get all the defect repair entry that need to be saved.
	 */
	public Vector getDefectRepairEntriesToSave() {
		// New, changed and deleted entries are all returned. The save path needs deletions too, so
		// filtering them out would leave removed rows in the database.
		Vector defectRepairEntriesToSave = new Vector();
		Vector allDefectRepairEntries = this.getDefectRepairEntries();
		for (Iterator i = allDefectRepairEntries.iterator(); i.hasNext();) {
			DefectRepairEntry defectRepairEntry = (DefectRepairEntry) i.next();
			if (defectRepairEntry.isNew() || defectRepairEntry.isChanged()
					|| defectRepairEntry.isDeleted()) {
				defectRepairEntriesToSave.addElement(defectRepairEntry);
			}
		}
		return defectRepairEntriesToSave;
	}

	/**
	 * Loads the equipment lazily, and only for level-3 instances with a stored object key. A
	 * failed load is logged and returns null. Because the field stays null, the next call tries
	 * again.
	 */
	private Equipment getEquipment() {
		if (m_equipment == null
				&& this.getCollectionLevel() == 3
				&& this.getObjectKey() != -1L) {
			try {
				m_equipment = (Equipment) this.getServerImpl()
						.getEquipmentManager().getObject(this.getObjectKey());
			} catch (Exception e) {
				EventLog.logException(e, this, "getEquipment()");
			}
		}
		return m_equipment;
	}

	public String getLocation() {
		return dtestInstance.getLocationName();
	}

	/**
	 * Lazy lot loading follows the same rules as getEquipment, for level 2.
	 */
	private Lot getLot() {
		if (m_lot == null
				&& getCollectionLevel() == 2
				&& this.getObjectKey() != -1L) {
			try {
				m_lot = (Lot) this.getServerImpl().getLotManager().getObject(
						this.getObjectKey());
			} catch (Exception e) {
				EventLog.logException(e, this, "getLot()");
			}
		}
		return m_lot;
	}

	public long getObjectKey() {
		return dtestInstance.getObjectKey();
	}

	public String getObjectName() {
		return dtestInstance.getObjectName();
	}

	public String getObjectType() {
		return dtestInstance.getObjectType();
	}

	public String getOperationName() {
		return dtestInstance.getOperationName();
	}

	public String getProductionLineName() {
		return dtestInstance.getProductionLineName();
	}

	public String getRouteName() {
		return dtestInstance.getRouteName();
	}

	public String getRouteStepName() {
		return dtestInstance.getRouteStepName();
	}

	/**
	 * The step is found through its route. A positive route key is preferred, otherwise the route
	 * and step names are used. The resolved route's key and name are written back into the data
	 * object. Failures are logged and return null.
	 */
	private Step getStep() {
		if (m_step == null
				&& this.getCollectionLevel() == 1) {
			Route route = null;
			try {
				if (dtestInstance.getRouteKey() > 0) {
					route = (Route) this.getServerImpl().getRouteManager()
							.getObject(dtestInstance.getRouteKey());
					m_step = route.getStep(this.getRouteStepName());
				} else if (getRouteName() != null
						&& getRouteStepName() != null) {
					route = (Route) this.getServerImpl().getRouteManager()
							.getObject(this.getRouteName());
					m_step = route.getStep(this.getRouteStepName());
				}

				if (route != null) {
					dtestInstance.setRouteKey(route.getKey());
					dtestInstance.setRouteName(route.getName());
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getStep()");
			}
		}
		return m_step;
	}

	/**
	 * Returns the TestDefinition object associated with this TestInstance
	 * 
	 * @return TestDefinition
	 */
	public TestDefinition getTestDefinition() {
		// Loads the definition by its stored key when it is not cached. Failures are logged and
		// return null.
		if (m_testDefinition == null && dtestInstance.getTestDefinitionKey() > 0) {
			try {
				m_testDefinition = (TestDefinition) this.getServerImpl()
						.getTestDefinitionManager().getObject(
								dtestInstance.getTestDefinitionKey());
			} catch (Exception e) {
				EventLog.logException(e, this, "getTestDefinition("
						+ dtestInstance.getTestDefinitionKey() + ")");
			}
		}
		return m_testDefinition;
	}

	/**
	 * Returns the key of the TestDefinition associated with this TestInstance
	 * 
	 * @return int
	 */
	public int getTestDefinitionKey() {
		return (int) dtestInstance.getTestDefinitionKey();
	}

	/**
	 * Returns the textual name of the TestDefinition associated with this
	 * TestInstance
	 * 
	 * @return java.lang.String
	 */
	public String getTestDefinitionName() {
		return getTestDefinition() != null ? m_testDefinition.getName() : null;
	}

	/**
	 * Returns the time at which this object was found to complete a test step
	 * 
	 * @return Time
	 */
	public Time getTestEndTime() {
		return toTime(dtestInstance.getTestEndTime());
	}

	/**
	 * return the Equipment Key
	 * 
	 * @return int
	 */
	public int getTestEquipmentKey() {
		return (int) dtestInstance.getTestEquipmentKey();
	}

	/**
	 * Returns true if this object was successfully tested and passed.
	 * 
	 * @return boolean
	 */
	public boolean getTestPassed() {
		return dtestInstance.isTestPassed();
	}

	/**
	 * Returns the time at which this object was found to begin a test step
	 * 
	 * @return Time
	 */
	public Time getTestStartTime() {
		return toTime(dtestInstance.getTestStartTime());
	}

	/**
	 * Returns true if this object was successfully tested, else returns false
	 * 
	 * @return boolean
	 */
	public boolean getTestValid() {
		return dtestInstance.isTestValid();
	}

	public long getTrackedObjectHistoryKey() {
		return dtestInstance.getTrackedObjectHistoryKey();
	}

	/**
	 * Returns a java.util.Vector of all test result objects belonging to this
	 * TestInstance
	 * 
	 * @return java.util.Vector
	 */
	public Vector getTestResults() {
		return (Vector) testResultSupport.getAllObjects();
	}

	/**
	 * Same selection rule as getDefectRepairEntriesToSave: new, changed or deleted.
	 */
	public Vector getTestResultsToSave() {
		Vector testResultsToSave = new Vector();
		Vector allResults = this.getTestResults();
		for (Iterator i = allResults.iterator(); i.hasNext();) {
			TestResult result = (TestResult) i.next();
			if (result.isNew() || result.isChanged() || result.isDeleted()) {
				testResultsToSave.addElement(result);
			}
		}
		return testResultsToSave;
	}

	/**
	 * Lazy unit loading follows the same rules as getEquipment, for level 0.
	 */
	private Unit getUnit() {
		if (m_unit == null
				&& this.getCollectionLevel() == 0
				&& this.getObjectKey() != -1L) {
			try {
				m_unit = (Unit) this.getServerImpl().getUnitManager()
						.getObject(this.getObjectKey());
			} catch (Exception e) {
				EventLog.logException(e, this, "getUnit()");
			}
		}
		return m_unit;
	}

	/**
	 * Returns the name of the user who tested this object.
	 * 
	 * @return java.lang.String
	 */
	public String getUserName() {
		return dtestInstance.getUserName();
	}

	/**
	 * removeDefectRepairEntry
	 * 
	 * @param defectRepairEntry
	 */
	public boolean removeDefectRepairEntry(DefectRepairEntry defectRepairEntry) {
		boolean value = false;
		// Only unsaved entries can be removed. Removing a persisted entry returns false and leaves
		// it in place.
		if (defectRepairEntry != null && defectRepairEntry.isNew()) {
			value = this.dreSupport.removeObject(defectRepairEntry);
		}
		return value;
	}

	/**
	 * removeTestResult
	 * 
	 * @param testResult
	 */
	public boolean removeTestResult(TestResult testResult) {
		boolean value = false;
		// Only unsaved results can be removed; others return false.
		if (testResult != null && testResult.isNew()) {
			value = this.testResultSupport.removeObject(testResult);
		}
		return value;
	}

	/**
	 * Saves the TestInstance without an explicit time.
	 */
	public Response save() {
		// A null time is passed on to the save overload, and the stored comment is reused.
		return save((Time) null);
	}

	/**
	 * Saves the TestInstance using the supplied time and its current comment
	 * 
	 * @return Response
	 * @param actionTime
	 *            Time
	 */
	public Response save(Time actionTime) {
		return save(actionTime, dtestInstance.getComment(), null);
	}

	/**
	 * Sets the comment string attached to this TestInstance
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setComment(String value) {
		String oldValue = getComment();
		dtestInstance.setComment(value);
		firePropertyChange("comment", oldValue, value);
	}

	/**
	 * Sets the number of times that an object was found to successfully complete
	 * a test step
	 * 
	 * @param numTimes
	 *            int
	 */
	public void setCompleteCount(int numTimes) {
		int old = getCompleteCount();
		dtestInstance.setCompleteCount(numTimes);
		firePropertyChange("completeCount", old, numTimes);
	}

	/**
	 * Sets the number of times that an object was found to pass when tested
	 * 
	 * @param numTimes
	 *            int
	 */
	public void setPassCount(int numTimes) {
		int old = getPassCount();
		dtestInstance.setPassCount(numTimes);
		firePropertyChange("passCount", old, numTimes);
	}

	/**
	 * Sets the level of the object that was tested
	 * 
	 */
	protected void setCollectionLevel(int value) {
		// The level is narrowed to short on storage. The meaningful values are 0 to 3.
		dtestInstance.setCollectionLevel((short) value);
	}

	/**
	 * Set the location
	 * 
	 * @param loc
	 *            java.lang.String
	 */
	public void setLocation(String loc) {
		String l = getLocation();
		dtestInstance.setLocationName(loc);
		firePropertyChange("location", l, loc);
	}

	/**
	 * Set the TestDefinition object that will be associated with this
	 * TestInstance
	 * 
	 * @param testDef
	 *            TestDefinition
	 */
	protected void setTestDefinition(TestDefinition testDef) {
		TestDefinition old = m_testDefinition;
		m_testDefinition = testDef;

		// A null definition clears only the cached reference. The stored definition key and level
		// keep their previous values.
		if (m_testDefinition != null) {
			dtestInstance.setTestDefinitionKey(m_testDefinition
					.getTestDefinitionKey());
			dtestInstance.setCollectionLevel((short) testDef.getLevel());
		}

		firePropertyChange("TestDefinition", old, m_testDefinition);
	}

	/**
	 * Sets the time at which an object was found to complete a test step
	 * 
	 * @param endTime
	 *            Time
	 */
	public void setTestEndTime(Time endTime) {
		Time old = getTestEndTime();
		dtestInstance.setTestEndTime(toTimestamp(endTime));
		firePropertyChange("testEndTime", old, endTime);
	}

	/**
	 * Sets a boolean indicating whether a test case was passed successfully
	 * 
	 * @param testPassedValue
	 *            boolean
	 */
	public void setTestPassed(boolean testPassedValue) {
		boolean old = dtestInstance.isTestPassed();
		dtestInstance.setTestPassed(testPassedValue);
		firePropertyChange("testPassed", old, testPassedValue);
	}

	/**
	 * Sets the time at which an object was found to begin a test step
	 * 
	 * @param startTime
	 *            Time
	 */
	public void setTestStartTime(Time startTime) {
		Time old = getTestStartTime();
		dtestInstance.setTestStartTime(toTimestamp(startTime));
		firePropertyChange("testStartTime", old, startTime);
	}

	/**
	 * Sets a boolean indicating whether a test case was found valid
	 * 
	 * @param testValidValue
	 *            boolean
	 */
	public void setTestValid(boolean testValidValue) {
		boolean old = getTestValid();
		dtestInstance.setTestValid(testValidValue);
		firePropertyChange("testValid", old, testValidValue);
	}

	/**
	 * Sets the name of the user that was logged in when the test was executed
	 * 
	 * @param value
	 *            java.lang.String
	 */
	protected void setUserName(String value) {
		String old = getUserName();
		dtestInstance.setUserName(value);
		// The event reports the value read back from the data object after the set.
		firePropertyChange("userName", old, getUserName());
	}

	protected void setupDCInstance(DCInstance dcInst) {
		super.setupDCInstance(dcInst);
		// The data-collection record is named after the test definition, not after the tested
		// object.
		dcInst.setObjectName(getTestDefinitionName());
		dcInst.setRouteName(getRouteName());
		dcInst.setRouteKey(dtestInstance.getRouteKey());
		dcInst.setRouteStepName(getRouteStepName());
		dcInst.setOperationName(getOperationName());
		dcInst.setLocation(getLocation());
	}

	/**
	 * Returns a list of children objects
	 * 
	 * @return java.util.List children objects
	 */
	public List getChildren() {
		// The list holds two Vectors, not their elements: index 0 is the test results and index 1
		// is the defect repair entries.
		List list = new Vector();
		list.add(getTestResults());
		list.add(getDefectRepairEntries());
		return list;
	}

	/**
	 * Wraps DTestResult arrays as TestResult objects owned by this instance, and converts them
	 * back for saving.
	 */
	class TestResultSupport extends DependentListSupport {
		TestResultSupport(AbstractClient owner, DTestResult[] innerObjects) {
			super(owner, innerObjects);
		}

		protected Class getInnerType() {
			return DTestResult.class;
		}

		protected Object toInnerData(Object o) {
			return ((TestResult) o).getInnerData();
		}

		protected Object fromInnerData(Object in) {
			return new TestResult((DTestResult) in, (Categorical) owner);
		}
	}

	/**
	 * Wraps DDefectRepairEntry arrays as DefectRepairEntry objects owned by this instance, and
	 * converts them back for saving.
	 */
	class DefectRepairEntrySupport extends DependentListSupport {
		DefectRepairEntrySupport(AbstractClient owner,
				DDefectRepairEntry[] innerObjects) {
			super(owner, innerObjects);
		}

		protected Class getInnerType() {
			return DDefectRepairEntry.class;
		}

		protected Object toInnerData(Object o) {
			return ((DefectRepairEntry) o).getInnerData();
		}

		protected Object fromInnerData(Object in) {
			return new DefectRepairEntry((DDefectRepairEntry) in,
					(Categorical) owner);
		}
	}
}
