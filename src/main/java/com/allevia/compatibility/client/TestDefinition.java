/*
 * Client-side model of a test definition backed by a DTestDefinition data object. initialize()
 * wraps the data object's access-control info, user-defined attributes, three code-list keys and
 * work instruction keys in helper objects, and getInnerData() copies their state back before the
 * data object is passed on. Deletion, saving, cross-reference, check-in/out and access-level
 * changes go through the server's test definition manager, and local state and events change only
 * after that call returns without throwing. The Response-returning variants turn an
 * AlleviaException into its Response instead of throwing.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ITestCollectionLevels;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

public class TestDefinition extends Categorical implements IAccessControl, ILinkObject, INamedUDA, ITestCollectionLevels, IWorkInstruction, IUpdateDeleteAccessControlled
	{
	/**
	 * Counts of user-defined attribute and time columns; they bound the index-to-column-name
	 * mapping in getUDA/getUDT and are what getUDACount and getUDTCount report.
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * Same data object the superclass was built with; every key getter reads it directly.
	 */
	private DTestDefinition dTestDefinition;

	private ListSupport testResultCodeListSupport;
	private ListSupport defectCodeListSupport;
	private ListSupport repairCodeListSupport;
	private AccessControlSupport accessCtrlSupport;
	private UDAInstance      udaSupport;
	private WorkInstructionListSupport wiSupport;
	protected TestDefinition(Server znParent)
		{
		this(new DTestDefinition(), znParent);
		markNew();
		}

	protected TestDefinition(DTestDefinition znTestDef, Server znParent)
		{
		super(znTestDef, znParent);

		dTestDefinition = znTestDef;
		initialize(znTestDef);
		}

	public String getClassType()
		{
		return "TestDefinition";
		}

	protected Object getInnerData()
		{
		super.getInnerData();

		// Copies helper state back into the data object, including the work instruction helper's
		// changed flag alongside its key array.
		dTestDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dTestDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
		dTestDefinition.setTestResultCodeListKey(testResultCodeListSupport.getInnerData());
		dTestDefinition.setDefectCodeListKey(defectCodeListSupport.getInnerData());
		dTestDefinition.setRepairCodeListKey(repairCodeListSupport.getInnerData());
		dTestDefinition.setWorkInstructionKeys(wiSupport.getInnerData());
		dTestDefinition.setWorkInstructionKeysChanged(wiSupport.isChanged());

		return dTestDefinition;
		}

	protected void setInnerData(DTestDefinition znValue)
		{
		super.setInnerData(znValue);
		// Cleanup of the old UDA and work instruction helpers runs only when there was previous
		// data, and before those helpers are dropped.
		if (this.dTestDefinition != null)
			{
			udaSupport.cleanup();
			wiSupport.cleanup();
			accessCtrlSupport = null;
			udaSupport = null;
			defectCodeListSupport = null;
			repairCodeListSupport = null;
			wiSupport = null;
			}

		this.dTestDefinition = znValue;
		// Helpers are rebuilt from the new data object before listeners hear fireRefreshed; with
		// null data nothing is rebuilt and no event fires.
		if (this.dTestDefinition != null)
			{
			initialize(this.dTestDefinition);
			fireRefreshed();
			}
		}

	/**
	 * The work instruction helper receives the whole key array, while each list helper receives
	 * one key.
	 */
	private void initialize(DTestDefinition znTestDef)
		{
		accessCtrlSupport = new AccessControlSupport(this, znTestDef.getAccessControlInfo());
		udaSupport = new UDAInstance(this, znTestDef.getUserDefinedAttributes());
		testResultCodeListSupport = new ListSupport(this, znTestDef.getTestResultCodeListKey());
		defectCodeListSupport = new ListSupport(this, znTestDef.getDefectCodeListKey());
		repairCodeListSupport = new ListSupport(this, znTestDef.getRepairCodeListKey());
		wiSupport = new WorkInstructionListSupport(this, znTestDef.getWorkInstructionKeys());
		}

	public Response delete(Time znTimestamp, String znReason)
		{
		return delete(znTimestamp, znReason, null);
		}

	/**
	 * Success returns a fresh Response; an AlleviaException is replaced by the Response it
	 * carries.
	 */
	public Response delete(Time znTimestamp, String znReason, AccessPrivilege znPrivilege)
		{
		Response response = new Response();
		try
			{
			Delete(znTimestamp, znReason, znPrivilege);
			}
		catch (AlleviaException dsw)
			{
			response = dsw.getResponse();
			}
		return response;
		}

	public void Delete(Time znTimestamp, String znReason) throws AlleviaException
		{
		Delete(znTimestamp, znReason, null);
		}

	/**
	 * Passes the inherited getDeletePrivilegeWithCUDSupport() result as the privilege instead of
	 * null.
	 */
	public void DeleteWithCUDSupport(Time znTimestamp, String znReason) throws AlleviaException
		{
		Delete(znTimestamp, znReason, getDeletePrivilegeWithCUDSupport());
		}

	/**
	 * fireDeleted runs only when the manager's delete returns normally; an exception skips the
	 * event.
	 */
	public void Delete(Time znTimestamp, String znReason, AccessPrivilege znPrivilege) throws AlleviaException
		{
		delete_(znTimestamp, znReason, znPrivilege);
		fireDeleted();
		}

	protected void delete_(Time znTimestamp, String znReason, AccessPrivilege znPrivilege) throws AlleviaException
		{
		getServerImpl().getTestDefinitionManager().delete(this, znTimestamp, znReason, znPrivilege);
		}

	protected void refresh_() throws AlleviaException
		{
		getServerImpl().getTestDefinitionManager().refresh(this);
		}


	/**
	 * Delegates to the inherited save overload with null timestamp, reason and privilege.
	 */
	public Response save()
		{
		return save(null, null, null);
		}


	protected void save_(Time znTimestamp, String znReason, AccessPrivilege znPrivilege)
			throws AlleviaException
		{
		// Historical validation comes first; if it throws, the manager save is never reached.
		disallowTransactionIfHistorical(); // validation for historical
		getServerImpl().getTestDefinitionManager().save(this, znTimestamp, znReason, znPrivilege);
		}

	public Response xref()
		{
		Response response = new Response();
		try
			{
			// On success the cross-reference results become the Response's result; on
			// AlleviaException the exception's own Response is returned instead.
			response.setResult(xref_());
			}
		catch (AlleviaException dsw)
			{
			response = dsw.getResponse();
			}
		return response;
		}

	protected XRefResults xref_() throws AlleviaException
		{
		return getServerImpl().getTestDefinitionManager().xref(this);
		}

	UDAInstance getUDA()
		{
		return udaSupport;
		}

	public Object getUDA(String colName) throws AlleviaException
		{
		return udaSupport.getUDA(colName);
		}

	public void setUDA(Object value, String colName) throws AlleviaException
		{
		udaSupport.setUDA(value, colName);
		}

	public String getUDA(int colIndex)
		{
		// The index is turned into a column name using the total of 10 UDA columns, then read as a
		// string; the UDT accessors do the same with the total of 3 time columns.
		String colName = UDADefinition.getUDAKeyFromIndex(TestDefinition.TOTAL_UDA_COLUMN, colIndex);
		return udaSupport.getUDAString(colName);
		}

	public void setUDA(String value, int colIndex)
		{
		String colName = UDADefinition.getUDAKeyFromIndex(TestDefinition.TOTAL_UDA_COLUMN, colIndex);
		udaSupport.setUDAString(colName, value);
		}

	public Time getUDT(int colIndex)
		{
		String colName = UDADefinition.getUDTKeyFromIndex(TestDefinition.TOTAL_UDT_COLUMN, colIndex);
		return udaSupport.getUDATime(colName); 
		}

	public void setUDT(Time value, int colIndex)
		{
		String colName = UDADefinition.getUDTKeyFromIndex(TestDefinition.TOTAL_UDT_COLUMN, colIndex);
		udaSupport.setUDATime(colName, value);
		}

	public int getUDACount()
		{
		return TestDefinition.TOTAL_UDA_COLUMN;
		}

	public int getUDTCount()
		{
		return TestDefinition.TOTAL_UDT_COLUMN;
		}

	public void removeObject(Keyed znObject)
		{
		// Work instructions are removed from the list helper. A DsList is compared with the
		// defect, repair and test result lists in that order and only the first match is cleared,
		// so a list set in both the defect and repair slots clears only the defect slot. Any other
		// object is ignored.
		if (znObject instanceof WorkInstruction)
			{
			wiSupport.removeObject(znObject);
			return;
			}

		if (znObject instanceof DsList)
			{
			if (znObject.equals(getDefectCodeList()))
				{
				setDefectCodeList(null);
				}
			else if (znObject.equals(getRepairCodeList()))
				{
				setRepairCodeList(null);
				}
			else if (znObject.equals(getTestResultCodeList()))
				{
				setTestResultCodeList(null);
				}
			}
		}

	public void addWorkInstruction(WorkInstruction znWI)
		{
		wiSupport.addObject(znWI);
		}

	public void removeWorkInstruction(WorkInstruction znWI)
		{
		wiSupport.removeObject(znWI);
		}

	public final void setWorkInstructions(List znList)
		{
		wiSupport.setObjects(znList);
		}

	public void getLinkedObject(List s)
		{
		appendLinks(s, getWorkInstructions());
		appendLinks(s, getTestResultCodeList());
		appendLinks(s, getDefectCodeList());
		appendLinks(s, getRepairCodeList());
		}

	public boolean equals(Object o)
		{
		boolean result = false;
		// A definition with a negative key equals only itself. Otherwise this object's getKey() is
		// compared with the other's test definition key, so if both are 42 two separate instances
		// are equal.
		if (o instanceof TestDefinition)
			{
			// new items have a test def key < 0
			if (getTestDefinitionKey() < 0)
				{
				result = (this == (TestDefinition) o);
				}
			else
				{
				result = getKey() == ((TestDefinition) o).getTestDefinitionKey();
				}
			}

		return result;
		}

	public void checkIn(boolean isRecursive) throws Exception
		{
		checkIn(isRecursive, null);
		}

	public void checkIn(boolean isRecursive, AccessPrivilege znPrivilege) throws Exception
		{
		// Manager call first; only if it returns is the local checked-out user key reset to 0 and
		// access-changed code 2 fired, so a failure leaves local state as it was.
		getServerImpl().getTestDefinitionManager().checkIn(this, isRecursive, znPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, isRecursive);
		}

	public void checkOut(boolean isRecursive) throws Exception
		{
		checkOut(isRecursive, null);
		}

	public void checkOut(boolean isRecursive, AccessPrivilege znPrivilege) throws Exception
		{
		// After the manager check-out succeeds, the logged-in user's key is stored locally and
		// code 4 is fired.
		getServerImpl().getTestDefinitionManager().checkOut(this, isRecursive, znPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, isRecursive);
		}

	public short getAccessLevel()
		{
		return accessCtrlSupport.getAccessLevel();
		}

	public User getCheckedOutBy()
		{
		return accessCtrlSupport.getCheckedOutUser();
		}

	public int getVersion()
		{
		return accessCtrlSupport.getVersion();
		}

	public boolean isCheckedOut()
		{
		return accessCtrlSupport.isCheckedOut();
		}
	public void setAccessLevel(short value) throws Exception
		{
		setAccessLevel(value, null);
		}

	public void setAccessLevel(short value, AccessPrivilege znPrivilege) throws Exception
		{
		// Server change first, then the local level, then an event carrying the new value.
		getServerImpl().getTestDefinitionManager().changeAccessLevel(this, value, znPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
		}

	public void setVersion(int znValue)
		{
		// The event's new value is read back through getVersion, not taken from the argument;
		// setLevel and setName follow the same pattern.
		int versionOld = getVersion();
		accessCtrlSupport.setVersion(znValue);
		firePropertyChange("version", versionOld, getVersion());
		}

	public void undoCheckOut() throws Exception
		{
		undoCheckOut(null);
		}

	public void undoCheckOut(AccessPrivilege znPrivilege) throws Exception
		{
		// Same order as checkIn: manager call, then the checked-out key is reset to 0, then code 8
		// is fired.
		getServerImpl().getTestDefinitionManager().undoCheckOut(this, znPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
		}

	public long getTestDefinitionKey()
		{
		return dTestDefinition.getKey();
		}

	public long getInstListKey()
		{
		return dTestDefinition.getWorkInstructionListKey();
		}

	public long getTestResultCodeListKey()
		{
		return dTestDefinition.getTestResultCodeListKey();
		}

	public DsList getTestResultCodeList()
		{
		return (DsList) testResultCodeListSupport.getObject();
		}

	public long getDefectCodeListKey()
		{
		return dTestDefinition.getDefectCodeListKey();
		}

	public DsList getDefectCodeList()
		{
		return (DsList) defectCodeListSupport.getObject();
		}

	public long getRepairCodeListKey()
		{
		return dTestDefinition.getRepairCodeListKey();
		}

	public DsList getRepairCodeList()
		{
		return (DsList) repairCodeListSupport.getObject();
		}

	public int getLevel()
		{
		return dTestDefinition.getCollectionLevel();
		}

	public String getName()
		{
		return dTestDefinition.getName();
		}

	public Vector getWorkInstructions()
		{
		// The helper's collection is cast to Vector; getWorkInstSets instead converts the helper's
		// raw key array into a Vector of keys.
		return (Vector) wiSupport.getAllObjects();
		}

	public Vector getWorkInstSets()
		{
		return Converter.longArrayToLongVector(wiSupport.getInnerData());
		}
						
	public void setDefectCodeList(DsList znValue)
		{
		// The helper is updated first, then the key with a change event; null stores key -1, so
		// clearing a list whose key was 17 fires defectCodeListKey from 17 to -1. The repair and
		// test result setters work the same way.
		defectCodeListSupport.setObject(znValue);
		if (znValue == null)
			{
			setDefectCodeListKey(-1);
			}
		else
			{
			setDefectCodeListKey(znValue.getKey());
			}
		}

	protected void setDefectCodeListKey(long znKey)
		{
		long defectListKeyOld = getDefectCodeListKey();
		dTestDefinition.setDefectCodeListKey(znKey);
		firePropertyChange("defectCodeListKey", defectListKeyOld, getDefectCodeListKey());
		}

	public void setLevel(int znValue)
		{
		int levelOld = getLevel();
		dTestDefinition.setCollectionLevel(znValue);
		firePropertyChange("level", levelOld, getLevel());
		}

	public void setName(String znValue)
		{
		String nameOld = getName();
		dTestDefinition.setName(znValue);
		firePropertyChange("name", nameOld, getName());
		}

	public void setRepairCodeList(DsList znValue)
		{
		repairCodeListSupport.setObject(znValue);
		if (znValue == null)
			{
			setRepairCodeListKey(-1);
			}
		else
			{
			setRepairCodeListKey(znValue.getKey());
			}
		}

	protected void setRepairCodeListKey(long znKey)
		{
		long repairListKeyOld = getRepairCodeListKey();
		dTestDefinition.setRepairCodeListKey(znKey);
		firePropertyChange("repairCodeListKey", repairListKeyOld, getRepairCodeListKey());
		}

	public void setTestResultCodeList(DsList znValue)
		{
		testResultCodeListSupport.setObject(znValue);
		if (znValue == null)
			{
			setTestResultCodeListKey(-1);
			}
		else
			{
			setTestResultCodeListKey(znValue.getKey());
			}
		}

	protected void setTestResultCodeListKey(long znKey)
		{
		long testResultKeyOld = getTestResultCodeListKey();
		dTestDefinition.setTestResultCodeListKey(znKey);
		firePropertyChange("testResultCodeListKey", testResultKeyOld, getTestResultCodeListKey());
		}


	public void setUpdatePrivilege(AccessPrivilege znPrivilege)
		{
		// Each getInnerData call here syncs every helper into the data object before it is cast to
		// IUDAccessControlled; a null privilege is stored as key -1.
		long oldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long newKey = (znPrivilege == null) ? -1 : znPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
		}

	public void setDeletePrivilege(AccessPrivilege znPrivilege)
		{
		long oldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newKey = (znPrivilege == null) ? -1 : znPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
		}
	
	public AccessPrivilege getUpdatePrivilege()
		{
		AccessPrivilege privilege = null;
		try
			{
			// The key is resolved through the access privilege manager on each call; an
			// AlleviaException is logged and null is returned.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
			}
		catch (AlleviaException dsw)
			{
			EventLog.logException(dsw, this, "getUpdatePrivilege()");
			}				
		return privilege;
		}
                              
	/**
	* Retrieve the assigned delete privilege
	* @return AccessPrivilege
	*/
	public AccessPrivilege getDeletePrivilege()
		{
		AccessPrivilege privilege = null;
		try
			{
			// Same lookup as getUpdatePrivilege but with the delete privilege key; failures are
			// logged and give null.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
			}
		catch (AlleviaException dsw)
			{
			EventLog.logException(dsw, this, "getDeletePrivilege()");
			}				
		return privilege;
		} 
	
	/**
	 * Resolves DsList objects for the test result, defect and repair code-list slots, each helper
	 * holding its own key.
	 */
	class ListSupport extends ReferenceObjectSupport
		{
		ListSupport(AbstractClient extDepObj, long znKey)
			{
			super(DsList.class, extDepObj, znKey);
			}
		} // inner class ListSupport
	}
