/*
 * Wraps a DATDefinition data object as a client-side application table definition that can be
 * edited, checked out and persisted. Its column, index and dependent-definition lists live in
 * transient support objects: initialize builds them from the data object, and getInnerData writes
 * them back before serialization or persistence. Check-in and check-out, save, delete, refresh,
 * xref and hasData go to the server's ATDefinition manager, while creating and looking up rows
 * goes to the AT manager for this definition. The data object's type marks the role: 1 dependent,
 * 2 parent, 3 stand-alone. Dependents refuse row creation and several property setters, and
 * parents push those property values down to every dependent.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ATDefinition extends Categorical
		implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled {
	/**
	 * Holds the checked-out user, access level and version. It is not serialized, and initialize
	 * replaces it every time it runs.
	 */
	private transient AccessControlSupport accessCtrlSupport;
	/**
	 * Not serialized; readObject recreates it from the column array carried by datDefinition.
	 */
	private transient ATColumnDefinitionSupport columnSupport;
	/**
	 * Serialized state: getInnerData copies the support lists into it before writeObject, and it
	 * is the source for rebuilding them after readObject.
	 */
	private DATDefinition datDefinition;
	private transient ATIndexDefinitionSupport indexSupport;
	/**
	 * Declared with the general keyed-list type, but initialize always fills it with a
	 * DependentATDefinitionSupport.
	 */
	private transient DependentListSupportForKeyedObject dependentATDefinitionSupport;
	/**
	 * Set directly for dependents built from a parent, or loaded lazily by getParentATDefinition
	 * from the stored parent key.
	 */
	private ATDefinition parent;

	/**
	 * The superclass receives the data object first; initialize then builds the support lists from
	 * its arrays.
	 */
	protected ATDefinition(DATDefinition anAtDefinition, Server anAoServer) {
		super(anAtDefinition, anAoServer);
		datDefinition = anAtDefinition;
		initialize(anAtDefinition);
	}

	/**
	 * A new definition starts from an empty data object and is marked new, which lets canSetName
	 * pass without asking the server.
	 */
	protected ATDefinition(Server anAoServer) {
		this(new DATDefinition(), anAoServer);
		markNew();
	}

	/**
	 * Used for dependents: the dependent shares the parent's server and keeps a direct reference
	 * to the parent.
	 */
	protected ATDefinition(DATDefinition datDefinition, ATDefinition parent) {
		this(datDefinition, parent.getServer());
		this.parent = parent;
	}

	/**
	 * After default deserialization the transient supports are null, so initialize must rebuild
	 * them before the instance is added to the default server's manager cache.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		initialize(datDefinition);
		// register the deserialized definition in the manager cache
		ServerImpl.getDefaultServer().getATDefinitionManager().addObjectToCache(this);
	}

	/**
	 * getInnerData must run before defaultWriteObject; otherwise the written data object would
	 * lack the current columns, indexes, access info and dependents, because the supports
	 * themselves are transient.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		getInnerData();
		out.defaultWriteObject();
	}

	/**
	 * Returns exactly two elements, each a list: the index definitions first, then the column
	 * definitions. The lists are nested, not flattened.
	 */
	public synchronized java.util.List getChildren() {
		List lChildren = new Vector();
		lChildren.add(getATIndexDefinitions());
		lChildren.add(getATColumnDefinitions());
		return lChildren;
	}

	/**
	 * Adds the links from index definitions before those from column definitions.
	 */
	public void getLinkedObject(List aLinks) {
		appendLinks(aLinks, getATIndexDefinitions());
		appendLinks(aLinks, getATColumnDefinitions());
	}

	public void checkIn(boolean aRefresh) throws Exception {
		checkIn(aRefresh, null);
	}

	/**
	 * The local checked-out user key is cleared to 0 only after the manager call succeeds, so a
	 * thrown exception leaves local access state unchanged; event code 2 reports the check-in.
	 */
	public synchronized void checkIn(boolean aRefresh, AccessPrivilege aAccessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().checkIn(this, aRefresh, aAccessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, aRefresh);
	}

	public void checkOut(boolean aRefresh) throws Exception {
		checkOut(aRefresh, null);
	}

	/**
	 * On success the checked-out key becomes the logged-in user's key and event code 4 is fired.
	 */
	public synchronized void checkOut(boolean aRefresh, AccessPrivilege aAccessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().checkOut(this, aRefresh, aAccessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, aRefresh);
	}

	/**
	 * Row name comes from generateATRowName: a GUID string when auto name creation is on,
	 * otherwise "NOTSET".
	 */
	public synchronized Response createATRow() {
		return createATRow(generateATRowName());
	}

	public synchronized ATRow createATRow_() throws AlleviaException {
		return createATRow_(generateATRowName());
	}

	/**
	 * A null or blank name is replaced by a generated one. Failures come back as the exception's
	 * Response instead of being thrown.
	 */
	public synchronized Response createATRow(String aName) {
		Response lResponse = new Response();
		if (aName == null || aName.trim().length() == 0)
			aName = generateATRowName();
		try {
			lResponse.setResult(createATRow_(aName));
		} catch (AlleviaException e) {
			lResponse = e.getResponse();
		}
		return lResponse;
	}

	/**
	 * Dependent definitions cannot create rows; they fail with error code "8200" before the AT
	 * manager is reached.
	 */
	public synchronized ATRow createATRow_(String aName) throws AlleviaException {
		if (isDependent())
			throw ErrorHandling.createAlleviaException(this, "8200", null);

		return getServerImpl().getATManager(this).createATRow(aName);
	}

	public Response createATRowFilter() {
		Response lResponse = new Response();
		try {
			lResponse.setResult(createATRowFilter_());
		} catch (AlleviaException lAlleviaException) {
			lResponse = lAlleviaException.getResponse();
		}
		return lResponse;
	}

	/**
	 * Same dependent guard with code "8203"; the filter is bound to this definition's name on the
	 * same server.
	 */
	public synchronized ATRowFilter createATRowFilter_() throws AlleviaException {
		if (isDependent())
			throw ErrorHandling.createAlleviaException(this, "8203", null);

		return new ATRowFilter(getServer(), getName());
	}

	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public synchronized boolean isAutoNameCreation() {
		return datDefinition.isAutoNameCreation();
	}

	public synchronized boolean isSupportStateProxy() {
		return datDefinition.isSupportStateProxy();
	}

	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short aAccessLevel) throws Exception {
		setAccessLevel(aAccessLevel, null);
	}

	public synchronized void setAccessLevel(short aAccessLevel, AccessPrivilege aAccessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().changeAccessLevel(this, aAccessLevel, aAccessPrivilege);
		accessCtrlSupport.setAccessLevel(aAccessLevel);
		fireAccessChanged(aAccessLevel);
	}

	public synchronized void setVersion(int aVersion) {
		accessCtrlSupport.setVersion(aVersion);
	}

	/**
	 * Silently ignored for dependents, whose value is only changed by propagation from the parent.
	 */
	public synchronized void setSupportStateProxy(boolean aSupportStateProxy) {
		if (isDependent())
			return;
		setSupportStateProxy_(aSupportStateProxy);
	}

	/**
	 * Skips the dependent guard so a parent can write its dependents, and recurses through each
	 * one. Each dependent fires its own event before the parent fires; with two dependents that is
	 * three events, the parent's last.
	 */
	private void setSupportStateProxy_(boolean aSupportStateProxy) {
		boolean lBefore = isSupportStateProxy();
		datDefinition.setSupportStateProxy(aSupportStateProxy);
		//Set the same when the property of the parent changed.
		Vector lDependentATDefinitions = getDependentATDefinitions();
		for (int i = 0; i < lDependentATDefinitions.size(); i++) {
			ATDefinition lATDefinition = (ATDefinition) lDependentATDefinitions.get(i);
			lATDefinition.setSupportStateProxy_(aSupportStateProxy);
		}
		firePropertyChange("supportStateProxy", lBefore,
				isSupportStateProxy());
	}

	public synchronized void setAutoNameCreation(boolean aAutoNameCreation) {
		if (isDependent())
			return;
		setAutoNameCreation_(aAutoNameCreation);
	}

	/**
	 * Same propagation and event order as setSupportStateProxy_, applied to the auto-name flag.
	 */
	private void setAutoNameCreation_(boolean aAutoNameCreation) {
		boolean lBefore = isAutoNameCreation();
		datDefinition.setAutoNameCreation(aAutoNameCreation);
		//Set the same when the property of the parent changed.
		Vector lDependentATDefinitions = getDependentATDefinitions();
		for (int i = 0; i < lDependentATDefinitions.size(); i++) {
			ATDefinition lATDefinition = (ATDefinition) lDependentATDefinitions.get(i);
			lATDefinition.setAutoNameCreation_(aAutoNameCreation);
		}
		firePropertyChange("autoNameCreation", lBefore, isAutoNameCreation());
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	/**
	 * Clears the checked-out key after the manager succeeds and fires access event code 8.
	 */
	public synchronized void undoCheckOut(AccessPrivilege aAccessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().undoCheckOut(this, aAccessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	/**
	 * Renaming is allowed when the definition is new, or when hasData's result is anything other
	 * than Boolean TRUE; a non-Boolean result, such as an error response, also permits it.
	 */
	public synchronized boolean canSetName() {
		Object lObject = hasData().getResult();
		return isNew() || (!(lObject instanceof Boolean) || !((Boolean) lObject).booleanValue());
	}

	public synchronized boolean canSetAutoNameCreation() {
		return !isDependent();
	}

	public synchronized boolean canSetSupportStateProxy() {
		return !isDependent();
	}

	/**
	 * Picks the lowest free "Index_n". With Index_1 and Index_2 present it returns Index_3; with
	 * only Index_2 present it returns Index_1.
	 */
	private String generateIndexName() {
		int i = 1;
		String lName = "Index_" + i;
		while (getATIndexDefinition(lName) != null)
			lName = "Index_" + ++i;
		return lName;
	}

	public boolean canSetDataManagementType() {
		return !isDependent();
	}

	/**
	 * Same lowest-free search for "Column_n", checked against the current column names.
	 */
	private String generateName() {
		int i = 1;
		String lName = "Column_" + i;
		while (getATColumnDefinition(lName) != null)
			lName = "Column_" + ++i;
		return lName;
	}

	/**
	 * Lowest free "DependentATDefinitionN"; unlike the others there is no underscore before the
	 * number.
	 */
	private String generateDependentName() {
		int i = 1;
		String lName = "DependentATDefinition" + i;
		while (getDependentATDefinition(lName) != null)
			lName = "DependentATDefinition" + ++i;
		return lName;
	}

	/**
	 * Any exception while building the GUID is logged, and "NOTSET" is returned as when auto
	 * naming is off.
	 */
	private String generateATRowName() {
		String rc = "NOTSET";
		try {
			if (isAutoNameCreation()) {
				GUID lGUID = new GUID();
				rc = lGUID.toString();
			}
		} catch (Exception e) {
			EventLog.logException(e, AbstractClient.Utility.class, "Error on creating a GUID");
		}
		return rc;
	}

	/**
	 * Plain column of the given type, with a generated name and an empty default value and
	 * description, appended to the column list.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionData(short aColumnType) {
		ATColumnDefinition rc = new ATColumnDefinition(this);
		rc.setName(generateName());
		rc.setDefaultValue(""); //$NON-NLS-1$
		rc.setDescription(""); //$NON-NLS-1$
		rc.setColumnType(aColumnType);
		columnSupport.addObject(rc);
		return rc;
	}

	/**
	 * Derives the object type from the referenced definition's type. Any exception in the lookup
	 * or cast is swallowed and leaves the default of 64.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionAppTable(long aRefKey) {
		short lObjectType = 64; // default object type used when the lookup fails
		try {
			// Get the objectType of the ATDefinition with refKey
			ATDefinition lATDefinition = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(aRefKey);
			lObjectType = ATRowTypeHelper.getATRowObjectType(lATDefinition.getType());
		} catch (Exception e) {}
		ATColumnDefinition rc = new ATColumnDefinition(this);
		rc.setName(generateName());
		rc.setDefaultValue(""); //$NON-NLS-1$
		rc.setDescription(""); //$NON-NLS-1$
		// Column type 8 is the value all three reference-column adders use, together with an
		// object type and a referenced key.
		rc.setColumnType((short) 8);
		rc.setObjectType(lObjectType);
		rc.setReferencedKey(aRefKey);
		columnSupport.addObject(rc);
		return rc;
	}

	/**
	 * Rejects a target that is itself a details table (one with a column referencing a row type)
	 * with IllegalArgumentException, so a reference never points at a table that references
	 * others.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionAppTable(ATDefinition aATDefinition) {
		if (!aATDefinition.isDetails()) {
			ATColumnDefinition rc = new ATColumnDefinition(this);
			rc.setName(generateName());
			rc.setDefaultValue(""); //$NON-NLS-1$
			rc.setDescription(""); //$NON-NLS-1$
			rc.setColumnType((short) 8);
			rc.setObjectType(ATRowTypeHelper.getATRowObjectType(aATDefinition.getType()));
			rc.setReferencedKey(aATDefinition.getKey());
			columnSupport.addObject(rc);
			return rc;
		} else
			throw new IllegalArgumentException(
					"Cannot reference details table. The Application Table " + aATDefinition.getName() //$NON-NLS-1$
							+ " already refers other Application Tables.");
	}

	/**
	 * Reference column whose object type is given by the caller instead of derived from a
	 * definition.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionObject(short aObjectType, long aRefKey) {
		ATColumnDefinition rc = new ATColumnDefinition(this);
		rc.setName(generateName());
		rc.setDefaultValue(""); //$NON-NLS-1$
		rc.setDescription(""); //$NON-NLS-1$
		rc.setColumnType((short) 8);
		rc.setObjectType(aObjectType);
		rc.setReferencedKey(aRefKey);
		columnSupport.addObject(rc);
		return rc;
	}

	/**
	 * The column is first dropped from every index, so no index keeps column info for a column
	 * that is no longer in the list.
	 */
	public synchronized void removeATColumnDefinition(ATColumnDefinition aATColumnDefinition) {
		removeATColumnDefinitionFromIndexes(aATColumnDefinition);
		columnSupport.removeObject(aATColumnDefinition);
	}

	/**
	 * getIndexForATColumnDefinition returns -1 when the column is absent; otherwise the column
	 * info at that one position is removed from that index.
	 */
	public synchronized void removeATColumnDefinitionFromIndexes(ATColumnDefinition aATColumnDefinition) {
		List lIndexes = getATIndexDefinitions();
		for (int i = 0; i < lIndexes.size(); i++) {
			ATIndexDefinition lAtIndexDefinition = (ATIndexDefinition) lIndexes.get(i);
			int lIndex = lAtIndexDefinition.getIndexForATColumnDefinition(aATColumnDefinition);
			if (lIndex != -1)
				lAtIndexDefinition.removeATIndexColumnInfo(lIndex);
		}
	}

	public synchronized ATIndexDefinition addATIndexDefinition() {
		ATIndexDefinition rc = new ATIndexDefinition(this);
		rc.setName(generateIndexName());
		indexSupport.addObject(rc);
		return rc;
	}

	/**
	 * Dependents may not own dependents. The new one gets this key as parent key, type 1, and this
	 * definition's data management type and auto-name flag (not the state-proxy flag). This
	 * definition is then set to type 2.
	 */
	public synchronized ATDefinition addDependentATDefinition() {
		if (isDependent())
			throw new IllegalArgumentException("Cannot add a dependent to a dependent ATDefinition."); //$NON-NLS-1$

		ATDefinition rc = new ATDefinition(new DATDefinition(), this);
		rc.setName(generateDependentName());
		rc.datDefinition.setParentKey(getKey());
		rc.datDefinition.setType((short) 1);
		rc.datDefinition.setDataManagementType(getDataManagementType());
		rc.datDefinition.setAutoNameCreation(isAutoNameCreation());
		// this definition becomes a parent
		datDefinition.setType((short) 2);
		dependentATDefinitionSupport.addObject(rc);
		return rc;
	}

	public synchronized void removeDependentATDefinition(ATDefinition aATDefinition) {
		dependentATDefinitionSupport.removeObject(aATDefinition);
	}

	public synchronized void removeATIndexDefinition(ATIndexDefinition aATIndexDefinition) {
		indexSupport.removeObject(aATIndexDefinition);
	}

	public synchronized void removeATIndexDefinitions() {
		List lATIndexDefs = getATIndexDefinitions();
		for (int i = 0; i < lATIndexDefs.size(); i++) {
			removeATIndexDefinition((ATIndexDefinition) lATIndexDefs.get(i));
		}
	}

	/**
	 * Lookup by name through the column support; it returns null when the name is absent, which
	 * the name generators rely on.
	 */
	public synchronized ATColumnDefinition getATColumnDefinition(String aColumnName) {
		return (ATColumnDefinition) columnSupport.getObject(aColumnName);
	}

	/**
	 * Names are returned in the same order as getATColumnDefinitions.
	 */
	public java.util.List getATColumnDefinitionNames() {
		List lColumns = getATColumnDefinitions();
		List rc = new ArrayList(lColumns.size());
		for (int i = 0; i < lColumns.size(); i++) {
			rc.add(((ATColumnDefinition) lColumns.get(i)).getName());
		}
		return rc;
	}

	public synchronized java.util.List getATColumnDefinitions() {
		return columnSupport.getAllObjects();
	}

	public synchronized ATIndexDefinition getATIndexDefinition(String aIndexName) {
		return (ATIndexDefinition) indexSupport.getObject(aIndexName);
	}

	public java.util.List getATIndexDefinitionNames() {
		List lIndexes = getATIndexDefinitions();
		List rc = new ArrayList(lIndexes.size());
		for (int i = 0; i < lIndexes.size(); i++) {
			rc.add(((ATIndexDefinition) lIndexes.get(i)).getName());
		}
		return rc;
	}

	public synchronized java.util.List getATIndexDefinitions() {
		return indexSupport.getAllObjects();
	}

	/**
	 * Any AlleviaException is reported as null, the same as a missing row.
	 */
	public ATRow getATRowByName(String aAtRowName) {
		return getATRowByName(aAtRowName, false);
	}

	/**
	 * The refresh flag is passed to the AT manager unchanged; an AlleviaException gives null.
	 */
	public ATRow getATRowByName(String aAtRowName, boolean aRefresh) {
		ATRow rc = null;
		try {
			rc = getServerImpl().getATManager(this).getATRow(aAtRowName, aRefresh);
		} catch (AlleviaException e) {
			rc = null;
		}
		return rc;
	}

	/**
	 * A failed query returns an empty Vector, so callers cannot tell an error from no matches.
	 */
	public synchronized Vector getATRowsByFilter(ATRowFilter aATRowFilter, boolean aRefresh) {
		Vector rc;
		try {
			rc = getServerImpl().getATManager(this).getATRows(aATRowFilter, aRefresh);
		} catch (AlleviaException e) {
			rc = new Vector();
		}
		return rc;
	}

	public synchronized int getAtVersion() {
		return datDefinition.getAtVersion();
	}

	public synchronized String getAuthor() {
		return datDefinition.getAuthor();
	}

	/**
	 * Linear scan of the dependent snapshot; returns the first dependent whose name equals aName,
	 * or null.
	 */
	public ATDefinition getDependentATDefinition(String aName) {
		Vector lVector = getDependentATDefinitions();
		for (int i = 0; i < lVector.size(); i++) {
			ATDefinition lChild = (ATDefinition) lVector.get(i);
			if (lChild.getName().equals(aName))
				return lChild;
		}
		return null;
	}

	/**
	 * Returns a fresh Vector, so the recursive property setters iterate a snapshot, not the
	 * support's own list.
	 */
	public synchronized Vector getDependentATDefinitions() {
		return new Vector(dependentATDefinitionSupport.getAllObjects());
	}

	/**
	 * A positive parent key means a parent exists. On lookup failure the error is logged and null
	 * is returned, and the next call tries again because parent stays null.
	 */
	public synchronized ATDefinition getParentATDefinition() {
		if (parent == null && datDefinition.getParentKey() > 0)
			try {
				parent =
						(ATDefinition) getServerImpl().getATDefinitionManager().getObject(datDefinition.getParentKey());
			} catch (AlleviaException e) {
				EventLog.logException(e, AbstractClient.Utility.class, "Error on getParentATDefinition"); //$NON-NLS-1$
			}
		return parent;
	}

	public String getClassType() {
		return "ATDefinition";
	}

	public synchronized short getGrowthType() {
		return datDefinition.getGrowthType();
	}

	public synchronized short getDataManagementType() {
		return datDefinition.getDataManagementType();
	}

	/**
	 * Writes the support lists and access info into the same data object it returns, not a copy.
	 * For a parent (type 2) it also writes the dependents, and a parent left with none is demoted
	 * to stand-alone (type 3).
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		DATDefinition datDef = this.datDefinition;
		datDef.setAtColumnDefinitions((DATColumnDefinition[]) columnSupport.getInnerData());
		datDef.setAtColumnDefinitionsChanged(columnSupport.isChanged());
		datDef.setAccessControlInfo(accessCtrlSupport.getInnerData());
		datDef.setAtIndexDefinitions((DATIndexDefinition[]) indexSupport.getInnerData());
		datDef.setAtIndexDefinitionsChanged(indexSupport.isChanged());
		if (datDef.getType() == 2) {
			datDef.setDependentATDefinitions((DATDefinition[]) dependentATDefinitionSupport.getInnerData());
			datDef.setDependentATDefinitionsChanged(dependentATDefinitionSupport.isChanged());
			// a parent without dependents becomes stand-alone
			if (datDef.getDependentATDefinitions() == null || datDef.getDependentATDefinitions().length == 0)
				datDef.setType((short) 3);
		}
		return datDef;
	}

	protected synchronized short getType() {
		return datDefinition.getType();
	}

	/**
	 * Always -1 for this class.
	 */
	public int getLevel() {
		return -1;
	}

	public synchronized short getLoggingLevel() {
		return datDefinition.getLoggingLevel();
	}

	public String getName() {
		return datDefinition.getName();
	}

	/**
	 * The result is a Boolean from the manager, or on failure the exception's Response.
	 */
	public synchronized Response hasData() {
		Response lResponse = new Response();
		try {
			boolean lHasData = getServerImpl().getATDefinitionManager().hasData(this);
			lResponse.setResult(new Boolean(lHasData));
		} catch (AlleviaException e) {
			lResponse = e.getResponse();
		}
		return lResponse;
	}

	public synchronized boolean _hasData() throws AlleviaException {
		return getServerImpl().getATDefinitionManager().hasData(this);
	}

	/**
	 * Column, index and dependent supports are refreshed in place when they already exist and
	 * created only the first time. The access-control support is always rebuilt.
	 */
	private void initialize(DATDefinition aAtDefinition) {
		if (columnSupport == null)
			columnSupport = new ATColumnDefinitionSupport(this, aAtDefinition.getAtColumnDefinitions());
		else
			columnSupport.refresh(aAtDefinition.getAtColumnDefinitions());
		if (indexSupport == null)
			indexSupport = new ATIndexDefinitionSupport(this, aAtDefinition.getAtIndexDefinitions());
		else
			indexSupport.refresh(aAtDefinition.getAtIndexDefinitions());
		accessCtrlSupport = new AccessControlSupport(this, aAtDefinition.getAccessControlInfo());
		if (dependentATDefinitionSupport == null)
			dependentATDefinitionSupport = new DependentATDefinitionSupport(this, aAtDefinition.getDependentATDefinitions());
		else
			dependentATDefinitionSupport.refresh(aAtDefinition.getDependentATDefinitions());
	}

	/**
	 * True as soon as any index contains the column.
	 */
	public boolean isATColumnDefinitionIndexed(ATColumnDefinition aAtColumnDefinition) {
		boolean rc = false;
		List lAtIndexDefs = getATIndexDefinitions();
		for (int i = 0; i < lAtIndexDefs.size(); i++) {
			if (((ATIndexDefinition) lAtIndexDefs.get(i)).contains(aAtColumnDefinition)) {
				rc = true;
				break;
			}
		}
		return rc;
	}

	public synchronized boolean isDependent() {
		return datDefinition.getType() == 1;
	}

	/**
	 * A details table is one where at least one column's referenced type is an AT row object type.
	 */
	public boolean isDetails() {
		boolean lIsDetails = false;
		List lColumns = getATColumnDefinitions();
		for (int i = 0; i < lColumns.size(); i++) {
			if (ATRowTypeHelper.isAnyATRowObjectType(((ATColumnDefinition) lColumns.get(i)).getReferencedType())) {
				lIsDetails = true;
				break;
			}
		}
		return lIsDetails;
	}

	/**
	 * Data management type 2 means exportable here, 0 purgeable and 1 static in the checks below.
	 */
	public synchronized boolean isExportable() {
		return datDefinition.getDataManagementType() == 2;
	}

	/**
	 * A saved definition is a master when the manager counts at least one column definition whose
	 * reference key equals this key. New definitions are never masters and skip the server query.
	 */
	public synchronized boolean isMaster() throws AlleviaException {
		boolean lMaster = false;
		if (!isNew()) {
			ATColumnDefinitionFilter lColumnFilter = new ATColumnDefinitionFilter(getServer());
			lColumnFilter.forATColumnDefinitionRefKeyEqualTo(this.getKey());
			if (getServerImpl().getATDefinitionManager().getCount(lColumnFilter) > 0)
				lMaster = true;
		}
		return lMaster;
	}

	public synchronized boolean isParent() {
		return datDefinition.getType() == 2;
	}

	public synchronized boolean isStandAlone() {
		return datDefinition.getType() == 3;
	}

	/**
	 * Same master test as isMaster, but failures are returned as the exception's Response.
	 */
	public synchronized Response checkIsMaster() throws AlleviaException {
		Response lResponse = new Response();
		try {
			boolean lMaster = false;
			if (!isNew()) {
				ATColumnDefinitionFilter lColumnFilter = new ATColumnDefinitionFilter(getServer());
				lColumnFilter.forATColumnDefinitionRefKeyEqualTo(this.getKey());
				if (getServerImpl().getATDefinitionManager().getCount(lColumnFilter) > 0)
					lMaster = true;
			}
			lResponse.setResult(new Boolean(lMaster));
		} catch (AlleviaException e) {
			lResponse = e.getResponse();
		}
		return lResponse;
	}

	public synchronized boolean isPurgeable() {
		return datDefinition.getDataManagementType() == 0;
	}

	public synchronized boolean isStatic() {
		return datDefinition.getDataManagementType() == 1;
	}

	/**
	 * Rejects "AT" and "AA" in any case and any name containing a space, so "at" and "my table"
	 * fail. Null passes this check.
	 */
	private boolean isValidName(String aName) {
		if ("AT".equalsIgnoreCase(aName)
				|| "AA".equalsIgnoreCase(aName))
			// "AT" and "AA" are reserved names
			return false;
		else if (aName == null || aName.indexOf(' ') == -1)
			return true;
		else
			return false;
	}

	/**
	 * Deletes with the privilege from getDeletePrivilegeWithCUDSupport; fireDeleted runs only if
	 * the manager's delete did not throw.
	 */
	public synchronized void DeleteWithCUDSupport(Time aTime, String aComment) throws AlleviaException {
		delete_(aTime, aComment, getDeletePrivilegeWithCUDSupport());
		fireDeleted();
	}

	/**
	 * Response form of Delete: success gives an empty Response, failure the exception's Response.
	 */
	public synchronized Response delete(Time aTime, String aComment, AccessPrivilege aAccessPrivilege) {
		Response lResponse = new Response();
		try {
			Delete(aTime, aComment, aAccessPrivilege);
		} catch (AlleviaException lAlleviaException) {
			lResponse = lAlleviaException.getResponse();
		}
		return lResponse;
	}

	public Response delete(Time aTime, String aComment) {
		return delete(aTime, aComment, null);
	}

	public synchronized void Delete(Time aTime, String aComment) throws AlleviaException {
		delete_(aTime, aComment, null);
		fireDeleted();
	}

	public synchronized void Delete(Time aTime, String aComment, AccessPrivilege aAccessPrivilege)
			throws AlleviaException {
		delete_(aTime, aComment, aAccessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time aTime, String aComment, AccessPrivilege aAccessPrivilege)
			throws AlleviaException {
		getServerImpl().getATDefinitionManager().delete(this, aTime, aComment, aAccessPrivilege);
	}

	protected synchronized void refresh_() throws AlleviaException {
		getServerImpl().getATDefinitionManager().refresh(this);
	}

	protected synchronized void save_(Time aTime, String aComment, AccessPrivilege aAccessPrivilege)
			throws AlleviaException {
		getServerImpl().getATDefinitionManager().save(this, aTime, aComment, aAccessPrivilege);
	}

	public synchronized void setAtVersion(int aAtVersion) {
		int i = getAtVersion();
		datDefinition.setAtVersion(aAtVersion);
		firePropertyChange("atVersion", i, getAtVersion());
	}

	public synchronized void setGrowthType(short aGrowthType) {
		short i = getGrowthType();
		datDefinition.setGrowthType(aGrowthType);
		firePropertyChange("growthType", i, getGrowthType());
	}

	/**
	 * For dependents the call is ignored; a parent's change reaches them through
	 * setDataManagementType_.
	 */
	public synchronized void setDataManagementType(short aDataManagementType) {
		if (isDependent()) {
			// dependents take their data management type from the parent
			return;
		}
		setDataManagementType_(aDataManagementType);
	}

	/**
	 * Sets the value here and on every dependent recursively. The event carries the old value and
	 * the requested value, and any exception is logged instead of thrown.
	 */
	private void setDataManagementType_(short aDataManagementType) {
		try {
			short i = datDefinition.getDataManagementType();
			datDefinition.setDataManagementType(aDataManagementType);
			Vector lDependentATDefinitions = getDependentATDefinitions();
			for (int j = 0; j < lDependentATDefinitions.size(); j++) {
				ATDefinition lATDefinition = (ATDefinition) lDependentATDefinitions.get(j);
				lATDefinition.setDataManagementType_(aDataManagementType);
			}
			firePropertyChange("setDataManagementType", i, aDataManagementType); //$NON-NLS-1$
		} catch (Exception e) {
			EventLog.logException(e, AbstractClient.Utility.class, "Error on setDataManagementType"); //$NON-NLS-1$
		}

	}

	/**
	 * When data already existed, access control is dropped before initialize rebuilds it from the
	 * new object. With null input the reference is cleared and initialize is skipped.
	 */
	protected synchronized void setInnerData(DATDefinition aInnerData) {
		super.setInnerData(aInnerData);
		if (datDefinition != null)
			accessCtrlSupport = null;
		datDefinition = aInnerData;
		if (datDefinition != null)
			initialize(datDefinition);
	}

	public synchronized void setLoggingLevel(short aLevel) {
		short i = getLoggingLevel();
		datDefinition.setLoggingLevel(aLevel);
		firePropertyChange("loggingLevel", i, getLoggingLevel());
	}

	/**
	 * Throws IllegalStateException when renaming is locked (existing data) and
	 * IllegalArgumentException when isValidName rejects the name.
	 */
	public synchronized void setName(String aName) {
		if (canSetName()) {
			if (isValidName(aName)) {
				String s = getName();
				datDefinition.setName(aName);
				firePropertyChange("name", s, getName());
			} else
				throw new IllegalArgumentException("setName(" + (aName == null ? "null" : aName) + ")"); // $NON-NLS-1$ $NON-NLS-2$
		} else
			throw new IllegalStateException("setName(" + (aName == null ? "null" : aName) + ")"); // $NON-NLS-1$ $NON-NLS-2$
	}

	/**
	 * The prefix is applied only to a new definition with no columns; otherwise the call is
	 * silently ignored.
	 */
	public synchronized void setProductColumnPrefix(String aAtProduct) {
		List lColumns = getATColumnDefinitions();
		if (isNew() && lColumns.isEmpty())
			datDefinition.setProductColumnPrefix(aAtProduct);
	}

	public String getProductColumnPrefix() {
		return datDefinition.getProductColumnPrefix();
	}

	/**
	 * Requires the system property "java.at.prefix" to parse as true via Boolean.valueOf
	 * (case-insensitive "true"); an unset property counts as false.
	 */
	public synchronized boolean canSetProductColumnPrefix() {
		// the prefix may only be set when the system property enables it
		String lModule = System.getProperty("java.at.prefix");
		Boolean lCodeComplete = Boolean.FALSE;
		if (lModule != null)
			lCodeComplete = Boolean.valueOf(lModule);

		// only while no columns are defined
		List lColumns = getATColumnDefinitions();
		if (!lColumns.isEmpty())
			return false;

		return lCodeComplete.booleanValue();
	}

	/**
	 * Writes the staticData flag, but the event's before and after values come from isStatic,
	 * which reads the data management type.
	 */
	public synchronized void setStatic(boolean aStaticData) {
		boolean i = isStatic();
		datDefinition.setStaticData(aStaticData);
		firePropertyChange("static", i, isStatic());
	}

	public Response xref() {
		Response lResponse = new Response();
		try {
			lResponse.setResult(xref_());
		} catch (AlleviaException lAlleviaException) {
			lResponse = lAlleviaException.getResponse();
		}
		return lResponse;
	}

	protected synchronized XRefResults xref_() throws AlleviaException {
		return getServerImpl().getATDefinitionManager().xref(this);
	}

	/**
	 * Equal when the names match (both null counts as a match) and the keys are equal. hashCode
	 * uses only the key, so equal objects get equal hashes.
	 */
	public synchronized boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ATDefinition))
			return false;
		final ATDefinition other = (ATDefinition) obj;
		if (datDefinition.getName() == null) {
			if (other.datDefinition.getName() != null)
				return false;
		} else if (!datDefinition.getName().equals(other.datDefinition.getName()))
			return false;
		if (datDefinition.getKey() != other.datDefinition.getKey())
			return false;
		return true;
	}

	/**
	 * Folds the 64-bit key into an int; key 5 gives 31 * 1 + 5 = 36.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		long temp;
		temp = datDefinition.getKey();
		result = PRIME * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * A null privilege is stored as key -1. Each getInnerData call here also syncs the support
	 * lists into the data object.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege aAccessPrivilege) {
		long lOldValue = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long lNewValue = aAccessPrivilege == null ? -1 : aAccessPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(lNewValue);
		fireAccessPrivilegeChanged("updatePrivilegeKey", lOldValue, lNewValue);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege aAccessPrivilege) {
		long lOldValue = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long lNewValue = aAccessPrivilege == null ? -1 : aAccessPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(lNewValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", lOldValue, lNewValue);
	}

	/**
	 * The stored update-privilege key is resolved through the access privilege manager; a lookup
	 * failure is logged and null is returned.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege lObject = null;
		try {
			lObject = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException caught) {
			EventLog.logException(caught, this, "getUpdatePrivilege()"); //$NON-NLS-1$
		}
		return lObject;
	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege lObject = null;
		try {
			lObject = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException caught) {
			EventLog.logException(caught, this, "getDeletePrivilege()"); //$NON-NLS-1$
		}
		return lObject;
	}

	/**
	 * Converts between stored DATColumnDefinition entries and ATColumnDefinition objects owned by
	 * this definition, in both directions.
	 */
	class ATColumnDefinitionSupport extends DependentListSupport {
		ATColumnDefinitionSupport(ATDefinition aOwner, DATColumnDefinition[] aInnerData) {
			super(aOwner, aInnerData);
		}

		protected Object fromInnerData(Object aInnerData) {
			return new ATColumnDefinition((DATColumnDefinition) aInnerData, (ATDefinition) owner);
		}

		protected Class getInnerType() {
			return DATColumnDefinition.class;
		}

		protected Object toInnerData(Object aOuterData) {
			return ((ATColumnDefinition) aOuterData).getInnerData();
		}
	}

	/**
	 * Same conversion for index definitions, each owned by this definition.
	 */
	class ATIndexDefinitionSupport extends DependentListSupport {
		ATIndexDefinitionSupport(ATDefinition aOwner, DATIndexDefinition[] aInnerData) {
			super(aOwner, aInnerData);
		}

		protected Object fromInnerData(Object aInnerData) {
			return new ATIndexDefinition((DATIndexDefinition) aInnerData, (ATDefinition) owner);
		}

		protected Class getInnerType() {
			return DATIndexDefinition.class;
		}

		protected Object toInnerData(Object aOuterData) {
			return ((ATIndexDefinition) aOuterData).getInnerData();
		}
	}

	/**
	 * Wraps stored dependents with the parent constructor, so each dependent holds a direct
	 * reference to this owner.
	 */
	class DependentATDefinitionSupport extends DependentListSupportForKeyedObject {
		DependentATDefinitionSupport(AbstractClient owner, DATDefinition[] innerData) {
			super(owner, innerData);
		}

		protected Object fromInnerData(Object aInnerData) {
			return new ATDefinition((DATDefinition) aInnerData, (ATDefinition) owner);
		}

		protected Class getInnerType() {
			return DATDefinition.class;
		}

		protected Object toInnerData(Object aOuterData) {
			return ((ATDefinition) aOuterData).getInnerData();
		}
	}

}
