/*
 * Acts as the build-time client's server object. It builds named views that group one object
 * collection per client class, carries stored filters into and out of those views, and sends
 * create, delete, save, refresh, reload, duplicate and cross-reference requests to the manager
 * that owns each class. The active, filter, history, ATRow-filter and STAInstance-filter views are
 * built on first request and kept in fields until clearViews drops them, while the configuration,
 * FSM, VP-version, ATRow and named-path views are rebuilt on every call. Object counts come from a
 * per-class table that getCount fills in one batch and that clearCount empties for one class or
 * entirely. Stored filters flow from the FilterSetting inner object into each view as it is built,
 * and saveFilters writes them back, building any view not yet built.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.Connectable;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.IVPVersionObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Pallet;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Preference;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTask;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEditorTask;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DFormTask;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DGraphInfo;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DPallet;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Extends ServerImpl, so the manager getters, site cache, transaction info and database info it
 * calls come from the superclass; the code here layers views, stored filters and per-class
 * dispatch on top of them.
 */
class ObjectFactory extends ServerImpl {

	/**
	 * Active view, built by getActiveView on first call and reset to null by clearViews; holds one
	 * collection per ACTIVE_VIEW_CLASSES entry, in that order.
	 */
	private ObjectCollections m_vActive = null;

	/**
	 * Filter view holding one FilterCollection per FILTERED_VIEW_CLASSES entry, built lazily by
	 * getFilterView.
	 */
	private ObjectCollections m_vSearch = null;

	/**
	 * History view of audit collections for HISTORICAL_VIEW_CLASSES, built lazily by
	 * getHistoryView.
	 */
	private ObjectCollections m_vHistory = null;
	
	/**
	 * ATRow filter view with one collection per AT definition found when it was built;
	 * getATRowFilterView rebuilds it whenever refresh is true.
	 */
	private ObjectCollections m_vATRowSearch = null;

	/**
	 * STAInstance filter view with one collection per flexible state model that has an STA
	 * definition; rebuilt the same way when refresh is true.
	 */
	private ObjectCollections m_vSTAInstanceSearch = null;

	/**
	 * Maps a client Class to its Long object count. Null means the batch count query has not run
	 * yet; getCount fills the table, clearCount(Class) removes one entry, and clearCount() drops
	 * the whole table so the query runs again.
	 */
	private Hashtable m_cache = null;

	/**
	 * Inner-class instance, so its preference store names and the view getters it calls resolve
	 * against this factory.
	 */
	private FilterSetting m_preferences = new FilterSetting();

	/**
	 * Holds the same classes as ACTIVE_VIEW_CLASSES plus NamedPath, in a different order: 65
	 * entries against the active view's 64.
	 */
	static final Class[] ACTIVE_TOP_LEVEL_CLASSES = new Class[] {
		AccessPrivilege.class,
		Account.class,
		ActivitySet.class,
		ActivitySetTask.class,
		AddOn.class,
		Application.class,
		Area.class,
		ATDefinition.class,
		BillOfMaterials.class,
		Carrier.class,
		CarrierClass.class,
		ChecklistDefinition.class,
		DataDictionary.class,
		DataCollectionSet.class,
		DeAnzaForm.class,
		DsImage.class,
		DsList.class,
		DsMessages.class,
		EditorTask.class,
		Equipment.class,
		EquipmentClass.class,
		EventSheetHolder.class,		
		FlexibleStateModel.class,
		FormTask.class,
		Hierarchy.class,
		LabelDataDefinition.class,
		LabelDesign.class,
		LDTemplate.class,
	    LDTagSetDefinition.class,
		LibraryHolder.class,
		Locale.class,
		Location.class,
		NamedPath.class,
		NamedFilter.class,
		MasterRecipe.class,
		Operation.class,
		Part.class,
		PartClass.class,
		ProcessBillOfMaterials.class,
		ProductionLine.class,
		ProductionQueue.class,
		ReportDataDefinition.class,
		ReportDesign.class,
		ResourceCondition.class,
		ResourceRoute.class,		
		Route.class,
		SemanticProperty.class,
		SemanticPropertySet.class,
		Shift.class,
		Site.class,
		Station.class,
		StorageUnit.class,
		StorageUnitClass.class,
		StorageZone.class,
		Subroutine.class,
		TaskGroup.class,
		TestDefinition.class,
		TemplateRecipe.class,
		User.class,
		UserGroup.class,
		UnitOfMeasure.class,
		WorkCenter.class,
		WorkCenterClass.class,
		WorkInstruction.class,
		WorkSchedule.class };

	/**
	 * Drives getActiveView: each entry becomes the collection at the same index. Stored filters
	 * are matched by class name, not by index, so reordering changes the collection order but not
	 * which stored filter each collection gets. NamedPath is absent here; its export collection
	 * comes from getNamedPathView.
	 */
	static final Class[] ACTIVE_VIEW_CLASSES = new Class[] {
		AccessPrivilege.class,
		Account.class,
		AddOn.class,
		ActivitySet.class,
		ActivitySetTask.class,
		Application.class,
		Area.class,
		ATDefinition.class,
		BillOfMaterials.class,
		Carrier.class,
		CarrierClass.class,
		ChecklistDefinition.class,
		DataDictionary.class,
		DataCollectionSet.class,
		EditorTask.class,
		Equipment.class,
		EquipmentClass.class,
		EventSheetHolder.class,
		NamedFilter.class,		
		FlexibleStateModel.class,
		DeAnzaForm.class,
		FormTask.class,
		Hierarchy.class,
		DsImage.class,
		LabelDataDefinition.class,
		LabelDesign.class,
		LDTemplate.class,
	    LDTagSetDefinition.class,
		LibraryHolder.class,
		DsList.class,
		Locale.class,
		Location.class,
		MasterRecipe.class,
		DsMessages.class,
		Part.class,
		PartClass.class,
		ProcessBillOfMaterials.class,
		ProductionLine.class,
		ProductionQueue.class,
		ReportDataDefinition.class,
		ReportDesign.class,
		ResourceCondition.class,
		ResourceRoute.class,		
		Route.class,
		Operation.class,
		SemanticProperty.class,
		SemanticPropertySet.class,
		Shift.class,
		Site.class,
		Station.class,
		StorageUnit.class,
		StorageUnitClass.class,
		StorageZone.class,
		Subroutine.class,
		TaskGroup.class,
		TestDefinition.class,
		TemplateRecipe.class,
		User.class,
		UserGroup.class,
		UnitOfMeasure.class,
		WorkCenter.class,
		WorkCenterClass.class,
		WorkInstruction.class,
		WorkSchedule.class };

	/**
	 * Classes for the filter view: the active classes minus Locale, plus ATRow, FSMConfiguration
	 * and STAInstance, for 66 entries. getATRowAt and getSTAInstanceAt search this array, so
	 * moving ATRow or STAInstance changes the index they report.
	 */
	static final Class[] FILTERED_VIEW_CLASSES = new Class[] {
		AccessPrivilege.class,
		Account.class,
		AddOn.class,
		ActivitySet.class,
		ActivitySetTask.class,
		Application.class,
		Area.class,
		ATDefinition.class,
		ATRow.class,
		BillOfMaterials.class,
		Carrier.class,
		CarrierClass.class,
		ChecklistDefinition.class,
		DataDictionary.class,
		DataCollectionSet.class,
		EditorTask.class,
		Equipment.class,
		EquipmentClass.class,
		EventSheetHolder.class,
		NamedFilter.class,
		FlexibleStateModel.class,
		DeAnzaForm.class,		
		FormTask.class,
		FSMConfiguration.class,
		Hierarchy.class,
		DsImage.class,
		LabelDataDefinition.class,
		LabelDesign.class,
		LDTemplate.class,
	    LDTagSetDefinition.class,
		LibraryHolder.class,
		DsList.class,
		Location.class,
		MasterRecipe.class,
		DsMessages.class,
		Part.class,
		PartClass.class,
		ProcessBillOfMaterials.class,
		ProductionLine.class,
		ProductionQueue.class,		
		ReportDataDefinition.class,
		ReportDesign.class,
		ResourceCondition.class,
		ResourceRoute.class,		
		Route.class,
		Operation.class,
		SemanticProperty.class,
		SemanticPropertySet.class,
		Shift.class,
		Site.class,
		Station.class,
		StorageUnit.class,
		StorageUnitClass.class,
		StorageZone.class,
		STAInstance.class,
		Subroutine.class,
		TaskGroup.class,
		TestDefinition.class,
		TemplateRecipe.class,
		User.class,
		UserGroup.class,
		UnitOfMeasure.class,
		WorkCenter.class,
		WorkCenterClass.class,
		WorkInstruction.class,
		WorkSchedule.class };

	/**
	 * Classes for the history view, each wrapped in an audit collection. It includes UDADefinition
	 * and FSMConfiguration, which the active view lacks, and leaves out the four task classes
	 * among others.
	 */
	static final Class[] HISTORICAL_VIEW_CLASSES = new Class[] {
		AccessPrivilege.class,
		Account.class,
		AddOn.class,
		ActivitySet.class,
		Application.class,
		Area.class,
		ATDefinition.class,
		BillOfMaterials.class,
		Carrier.class,
		CarrierClass.class,
		ChecklistDefinition.class,		
		DataCollectionSet.class,
		Equipment.class,
		EquipmentClass.class,
		EventSheetHolder.class,
		NamedFilter.class,
		DeAnzaForm.class,		
		FSMConfiguration.class,
		DsImage.class,
		LabelDataDefinition.class,
		LabelDesign.class,
		LibraryHolder.class,
	    LDTemplate.class,
	    LDTagSetDefinition.class,
		DsList.class,
		Location.class,
		MasterRecipe.class,
		DsMessages.class,
		Part.class,
		PartClass.class,
		ProcessBillOfMaterials.class,
		ProductionLine.class,
		ProductionQueue.class,
		ReportDataDefinition.class,
		ReportDesign.class,
		ResourceCondition.class,
		ResourceRoute.class,		
		Route.class,
		Operation.class,
		SemanticProperty.class,
		SemanticPropertySet.class,
		Shift.class,
		Site.class,
		Station.class,
		StorageUnit.class,
		StorageUnitClass.class,
		StorageZone.class,
		Subroutine.class,
		TestDefinition.class,
		TemplateRecipe.class,
		UDADefinition.class,
		User.class,
		UserGroup.class,
		UnitOfMeasure.class,
		WorkCenter.class,
		WorkCenterClass.class,
		WorkInstruction.class,
		WorkSchedule.class };

	/**
	 * Single-class view for UDADefinition; createView with collection type 1 gives it a
	 * FilteredCollection.
	 */
	static final Class[] CONFIGURATION_VIEW_CLASSES = new Class[] {
		UDADefinition.class };
		
    /**
     * Single-class view whose collection createView makes an FSMConfigurationCollection.
     */
    static final Class[] FSM_CONFIGURATION_VIEW_CLASSES = new Class[] {
    	FSMConfiguration.class 
    };
  
    /**
     * Single-class view whose collection createView makes a VPConfigurationCollection.
     */
    static final Class[] VPVERSION_CONFIGURATION_VIEW_CLASSES = new Class[] {
    	VPVersionConfiguration.class
    };

    /**
     * Single-class view used for export; with collection type 1 the ATRow class gets a plain
     * ObjectCollection.
     */
    static final Class[] ATROW = new Class[] { ATRow.class };

	/**
	 * Single-class NamedPath view, read only by getNamedPathView for export.
	 */
	static final Class[] NAMED_PATH_TEMP = new Class[] { NamedPath.class };

	/**
	 * Cached index of ATRow in FILTERED_VIEW_CLASSES, where -1 means not yet searched. It is
	 * static, so every factory shares it, which holds because the array it indexes is static and
	 * final too.
	 */
	static int FILTERATROWAT = -1;
	/**
	 * Cached index of STAInstance in FILTERED_VIEW_CLASSES, using the same -1 convention.
	 */
	static int FILTERSTAINSTANCEAT = -1;

	/**
	 * Builds the server from serverInfo and then installs this instance as the default server; any
	 * exception from the superclass constructor propagates to the caller.
	 */
	ObjectFactory(ServerInfo serverInfo) throws Exception {
		super(serverInfo);
		setDefaultServer(this);
	}

	/**
	 * Always returns true; nothing in this class turns access control off.
	 */
	public boolean isAccessControlEnabled() {
	return true;
	}

	/**
	 * Drops the five cached views so the next getter call rebuilds them and reapplies stored
	 * filters; the count table and the FilterSetting caches stay untouched.
	 */
	protected void clearViews() {
		m_vActive = null;
		m_vHistory = null;
		m_vSearch = null;
		m_vATRowSearch = null;
		m_vSTAInstanceSearch = null;
	}

	/**
	 * Every view collection's filter comes from FilterFactory with this factory, the class, the
	 * fixed value 100 and the caller's collection type.
	 */
	private Filter createFilter(Class objectType, short collectionType) {
		return FilterFactory.createFilter(this, objectType, 100, collectionType);
	}

	/**
	 * Builds one collection per class. Collection type 1 picks the collection class by element
	 * type, and type 2 wraps every class in an AuditFilteredCollection. Any other type leaves
	 * every array slot null.
	 */
	private ObjectCollections createView(
		String name,
		short collectionType,
		Class[] classes) {

		IObjectCollection[] collections = new IObjectCollection[classes.length];

		for (int i = 0; i < classes.length; i++) {
			// Type 1 path: UDADefinition, FSMConfiguration and VPVersionConfiguration each get a
			// specialised collection, and every other class gets an ObjectCollection.
			if (collectionType == 1) {
				if (classes[i] == UDADefinition.class) {
					collections[i] = new FilteredCollection(this, classes[i], createFilter(classes[i], collectionType));
				} else if (classes[i] == FSMConfiguration.class) {
					collections[i] = new FSMConfigurationCollection(this, classes[i], createFilter(classes[i], collectionType));
				} else if (classes[i] == VPVersionConfiguration.class) {
					collections[i] = new VPConfigurationCollection(this, classes[i], createFilter(classes[i], collectionType));
				} else {	
					collections[i] = new ObjectCollection(this, classes[i], createFilter(classes[i], collectionType));
				}
			} else if (collectionType == 2) {
				collections[i] = new AuditFilteredCollection(this, classes[i], createFilter(classes[i], collectionType));
			}
		}

		// Wraps the array in a named holder; the name is also the key FilterSetting uses to find
		// this view's stored filters.
		ObjectCollections view = new ObjectCollections();
		view.setName(name);
		view.setCollections(collections);
		return view;
	}

	/**
	 * Builds one FilterCollection per AT definition, each tagged with that definition's name as
	 * owner; FilterSetting.get later keys saved ATRow filters by that owner name. atDefList must
	 * be non-null, and an empty list yields a view with no collections.
	 */
	private ObjectCollections createATRowView(String name, List atDefList) {
		FilterCollection[] filterCollections = new FilterCollection[atDefList.size()];
		for (int i = 0; i < atDefList.size(); i++) {
			filterCollections[i] = new FilterCollection(this, ATRow.class);
			// The cast requires every list element to be an ATDefinition.
			filterCollections[i].setOwnerObjectName(((ATDefinition)atDefList.get(i)).getName());
		}
		
		ObjectCollections view = new ObjectCollections();
		view.setName(name);
		view.setCollections(filterCollections);
		return view;
	}

	/**
	 * Same shape as createATRowView but for STAInstance: one FilterCollection per flexible state
	 * model, owned by the model's name.
	 */
	private ObjectCollections createSTAInstanceView(String name, List flsmList) {
		FilterCollection[] staFiltersArray = new FilterCollection[flsmList.size()];
		for (int i = 0; i < flsmList.size(); i++) {
			staFiltersArray[i] = new FilterCollection(this, STAInstance.class);
			staFiltersArray[i].setOwnerObjectName(((FlexibleStateModel)flsmList.get(i)).getName());
		}
		
		ObjectCollections view = new ObjectCollections();
		view.setName(name);
		view.setCollections(staFiltersArray);
		return view;
	}

	/**
	 * Finds ATRow in FILTERED_VIEW_CLASSES once and remembers the index in FILTERATROWAT. With the
	 * current array it returns 8: AccessPrivilege is at 0, and ATRow follows ATDefinition, which
	 * is at 7. If ATRow were absent the field would stay -1 and the search would repeat on every
	 * call.
	 */
	public int getATRowAt() {
		if (FILTERATROWAT == -1) {
			for (int i = 0; i < FILTERED_VIEW_CLASSES.length; i++) {
				if (FILTERED_VIEW_CLASSES[i].equals(ATRow.class)) {
					FILTERATROWAT = i;
					break;
				}
			}
		}
		return FILTERATROWAT;
	}

	/**
	 * Same lookup for STAInstance. With the current array it returns 54, the slot right after
	 * StorageZone.
	 */
	public int getSTAInstanceAt() {
		if (FILTERSTAINSTANCEAT == -1) {
			for (int i = 0; i < FILTERED_VIEW_CLASSES.length; i++) {
				if (FILTERED_VIEW_CLASSES[i].equals(STAInstance.class)) {
					FILTERSTAINSTANCEAT = i;
					break;
				}
			}
		}
		return FILTERSTAINSTANCEAT;
	}

	/**
	 * Builds a FilterCollection for each class with no filter argument; getFilterView is the only
	 * caller of this overload.
	 */
	private ObjectCollections createView(String name, Class[] classes) {
		FilterCollection[] collections = new FilterCollection[classes.length];
		for (int i = 0; i < classes.length; i++) {
			collections[i] = new FilterCollection(this, classes[i]);
		} 

		ObjectCollections view = new ObjectCollections();
		view.setName(name);
		view.setCollections(collections);
		return view;
	}

	/**
	 * Login to the server.
	 * @param userName the user name.
	 * @param password the password.
	 * @return a user object from the server.
	 * @throws AlleviaException
	 */
	public User login(String userName, String password)
		throws AlleviaException {

		// Authenticates through the superclass first, so a failed login throws before any cache is
		// touched.
		User user = super.login(userName, password);

		// Integer.MAX_VALUE, the largest int, is set below as the maximum size of each listed site
		// cache, so none of them keeps a smaller bound after login.
		int max = Integer.MAX_VALUE;
		getSiteCache().getAccessPrivilegeCache().setMaximumSize(max);
		getSiteCache().getAccountCache().setMaximumSize(max);
		getSiteCache().getActivitySetCache().setMaximumSize(max);
		getSiteCache().getApplicationCache().setMaximumSize(max);
		getSiteCache().getAreaCache().setMaximumSize(max);
		getSiteCache().getATDefinitionCache().setMaximumSize(max);
		getSiteCache().getBomCache().setMaximumSize(max);
		getSiteCache().getCarrierCache().setMaximumSize(max);
		getSiteCache().getCarrierClassCache().setMaximumSize(max);
		getSiteCache().getChecklistCache().setMaximumSize(max);

		getSiteCache().getFormCache().setMaximumSize(max);
		getSiteCache().getEventSheetCache().setMaximumSize(max);

		getSiteCache().getDataDictionaryCache().setMaximumSize(max);
		getSiteCache().getDataDictionaryClassCache().setMaximumSize(max);
		getSiteCache().getDCSDefinitionCache().setMaximumSize(max);
		getSiteCache().getEquipmentCache().setMaximumSize(max);
		getSiteCache().getEquipmentClassCache().setMaximumSize(max);
		getSiteCache().getNamedFilterCache().setMaximumSize(max);
		getSiteCache().getNamedPathCache().setMaximumSize(max);
		getSiteCache().getHierarchyCache().setMaximumSize(max);
		getSiteCache().getImageCache().setMaximumSize(max);
		getSiteCache().getLabelDataDefinitionCache().setMaximumSize(max);
		getSiteCache().getLabelDesignCache().setMaximumSize(max);
		getSiteCache().getListCache().setMaximumSize(max);
		getSiteCache().getLocaleCache().setMaximumSize(max);
		getSiteCache().getLocationCache().setMaximumSize(max);
		getSiteCache().getMasterRecipeCache().setMaximumSize(max);
		getSiteCache().getMessagesCache().setMaximumSize(max);
		getSiteCache().getPalletCache().setMaximumSize(max);
		getSiteCache().getPartCache().setMaximumSize(max);
		getSiteCache().getPartClassCache().setMaximumSize(max);
		getSiteCache().getProcessBomCache().setMaximumSize(max);
		getSiteCache().getProductionLineCache().setMaximumSize(max);
		getSiteCache().getProductionQueueCache().setMaximumSize(max);
		getSiteCache().getReportDataDefinitionCache().setMaximumSize(max);
		getSiteCache().getReportDesignCache().setMaximumSize(max);
		getSiteCache().getResourceConditionCache().setMaximumSize(max);
		getSiteCache().getResourceRouteCache().setMaximumSize(max);
		getSiteCache().getRouteCache().setMaximumSize(max);
		getSiteCache().getOperationCache().setMaximumSize(max);
		getSiteCache().getShiftCache().setMaximumSize(max);
		getSiteCache().getSiteCache().setMaximumSize(max);
		getSiteCache().getStationCache().setMaximumSize(max);
		getSiteCache().getStorageUnitCache().setMaximumSize(max);
		getSiteCache().getStorageUnitClassCache().setMaximumSize(max);
		getSiteCache().getStorageZoneCache().setMaximumSize(max);
		getSiteCache().getSubroutineCache().setMaximumSize(max);
		getSiteCache().getTestDefinitionCache().setMaximumSize(max);
		getSiteCache().getTemplateRecipeCache().setMaximumSize(max);
		getSiteCache().getUDADefinitionCache().setMaximumSize(max);
		getSiteCache().getUserCache().setMaximumSize(max);
		getSiteCache().getUserGroupCache().setMaximumSize(max);
		getSiteCache().getUnitOfMeasureCache().setMaximumSize(max);
		getSiteCache().getWorkCenterCache().setMaximumSize(max);
		getSiteCache().getWorkCenterClassCache().setMaximumSize(max);
		getSiteCache().getWorkInstructionCache().setMaximumSize(max);
		getSiteCache().getWorkScheduleCache().setMaximumSize(max);
		getSiteCache().getAddOnCache().setMaximumSize(max);
		getSiteCache().getFlexibleStateModelCache().setMaximumSize(max);
		getSiteCache().getSemanticPropertyCache().setMaximumSize(max);
		getSiteCache().getSemanticPropertySetCache().setMaximumSize(max);
		
		getSiteCache().getVPVersionConfigurationCache().setMaximumSize(max);

		getSiteCache().getActivitySetTaskCache().setMaximumSize(max);
		getSiteCache().getEditorTaskCache().setMaximumSize(max);
		getSiteCache().getFormTaskCache().setMaximumSize(max);
		
		getSiteCache().getLdTemplateCache().setMaximumSize(max);
		getSiteCache().getLdTagSetDefinitionCache().setMaximumSize(max);

		// Returns the user that the superclass login produced, unchanged.
		return user;
	}
	/**
	 * Return the active view.
	 * @return the active view.
	 */
	ObjectCollections getActiveView() {

		// Built once per factory, or again after clearViews; later calls return the cached view
		// with whatever filters it holds by then.
		if (m_vActive == null) {
			m_vActive = createView("Active",
									  (short) 1,
									  ACTIVE_VIEW_CLASSES);

			// Looks up the stored table for the view name Active; inside that table the keys are
			// class names and the values are the Filters saved from each collection.
			Hashtable preferences =
				(Hashtable) m_preferences.read(m_vActive.getName());

			if (preferences != null) {
				IObjectCollection[] collections = m_vActive.getCollections();
				for (int i = 0; i < collections.length; i++) {
					// The cast requires every collection in this view to be a FilteredCollection;
					// createView with type 1 builds ObjectCollection and the three specialised
					// classes here.
					FilteredCollection c = (FilteredCollection) collections[i];
					Object o = preferences.get(c.getType().getName());
					// Only Filter values are applied, so a missing entry or a value of another
					// type leaves that collection's default filter in place.
					if (o instanceof Filter) {
						c.setFilter((Filter) o);
					}
				}
			}
		}

		return m_vActive;
	}

	/**
	 * Return the active search view.
	 * @return The active search view.
	 */
	ObjectCollections getFilterView() {

		// Built lazily like the active view, but with FilterCollections, whose stored value is a
		// list of filters rather than one filter.
		if (m_vSearch == null) {
			m_vSearch =
				createView("Filter",
							   FILTERED_VIEW_CLASSES);

			Hashtable preferences =
				(Hashtable) m_preferences.read(m_vSearch.getName());

			if (preferences != null) {
				IObjectCollection[] collections = m_vSearch.getCollections();
				for (int i = 0; i < collections.length; i++) {
					FilterCollection c = (FilterCollection) collections[i];
					Object o = preferences.get(c.getType().getName());
					// A stored List is handed to add as a whole; any other value type, including a
					// lone Filter, is ignored.
					if (o instanceof List) {
						c.add((List) o);
					}
				}
			}
		}

		return m_vSearch;
	}

	/**
	 * Return the ATRow filter view.
	 * @return The ATRow filter view.
	 */
	ObjectCollections getATRowFilterView(boolean refresh) {

		// Rebuilds whenever refresh is true, even if a view exists, which discards filters added
		// to the old view since the last save. The AT definitions are fetched through the AT
		// definition manager with two search criteria.
		if (m_vATRowSearch == null || refresh) {
			List searchATDefs = null;

			try {
				ATDefinitionFilter atDefFilter = 
					new ATDefinitionFilter(this);
				atDefFilter.addSearchBy((short) 9, (short) 3, 1);
				atDefFilter.addSearchBy((short) 10, (short) 1, 2);
				searchATDefs = getATDefinitionManager().getObjects(atDefFilter);
			} catch (AlleviaException de) {
				de.printStackTrace();
			}
				
			m_vATRowSearch = createATRowView("ATRowFilter", searchATDefs);

			// ATRow filters live in their own preference store, read through readATRow under the
			// view name ATRowFilter.
			Hashtable preferences =
				(Hashtable) m_preferences.readATRow(m_vATRowSearch.getName());
			if (preferences != null) {
				IObjectCollection[] collections = m_vATRowSearch.getCollections();
				for (int i = 0; i < collections.length; i++) {
					FilterCollection c = (FilterCollection) collections[i];
					
					Object o = null;
					// ATRow collections look up their list by the collection's string form; any
					// other type falls back to its class name.
					if (c.getType().equals(ATRow.class)) {
						o = preferences.get(c.toString());
					} else {
						o = preferences.get(c.getType().getName());
					}
					if (o instanceof List) {
						c.add((List) o);
					}
				}
			}
		}

		return m_vATRowSearch;
	}
	/**
	 * Return the STAInstance filter view.
	 * @return The STAInstance filter view.
	 */
	ObjectCollections getSTAInstanceFilterView(boolean refresh) {

		// Rebuilds on refresh like the ATRow view. Here every flexible state model is fetched
		// through a filter with no criteria, and models without an STA definition are dropped
		// before the view is built.
		if (m_vSTAInstanceSearch == null || refresh) {
			List searchFSMs = null;
			Vector toBeRemoved = new Vector();

			try {
				FlexibleStateModelFilter flsmFilter = 
					new FlexibleStateModelFilter(this);
					searchFSMs = getFlexibleStateModelManager().getObjects(flsmFilter);
			} catch (AlleviaException de) {
				de.printStackTrace();
			}
				
			// Drop the FSMs that have no STADefinition
			if (searchFSMs != null && searchFSMs.size() > 0) {
				// Removal happens in a second pass so that deleting from searchFSMs never shifts
				// indexes that this loop still has to visit.
				for (int i = 0; i < searchFSMs.size(); i++) {
					if (((FlexibleStateModel)searchFSMs.get(i)).getSTADefinition() == null) {
						toBeRemoved.add(searchFSMs.get(i));
					} 
				}
			}
			if (toBeRemoved != null && toBeRemoved.size() > 0) {
				for (int i = 0; i < toBeRemoved.size(); i++) {
					// List.remove(Object) removes the first element equal to each collected model.
					searchFSMs.remove(toBeRemoved.get(i));
				}
			}
			// Builds the view from the reduced list, so a model without an STA definition gets no
			// collection.
			m_vSTAInstanceSearch = createSTAInstanceView("STAInstanceFilter", searchFSMs);

			Hashtable preferences =
				(Hashtable) m_preferences.readSTAInstance(m_vSTAInstanceSearch.getName());
			if (preferences != null) {
				IObjectCollection[] collections = m_vSTAInstanceSearch.getCollections();
				for (int i = 0; i < collections.length; i++) {
					FilterCollection c = (FilterCollection) collections[i];
					
					Object o = null;
					// Same lookup rule as the ATRow view: STAInstance collections use their string
					// form, other types their class name.
					if (c.getType().equals(STAInstance.class)) {
						o = preferences.get(c.toString());
					} else {
						o = preferences.get(c.getType().getName());
					}
					if (o instanceof List) {
						c.add((List) o);
					}
				}
			}
		}

		return m_vSTAInstanceSearch;
	}

	/**
	 * Return a view containing the UDADefinition object collection.
	 * @return The configuration view.
	 */
	ObjectCollections getConfigurationView() {

		// Returns a new view on each call that is never cached and never given stored filters, so
		// filters set on one returned view are not seen by the next call.
		return createView("Configuration",
							  (short) 1,
							  CONFIGURATION_VIEW_CLASSES);
	}

	/**
	 * Return the history view.
	 * @return the history view.
	 */
	ObjectCollections getHistoryView() {

		// Lazily built audit view; like the active view it restores one Filter per class name,
		// here from the Historical entry.
		if (m_vHistory == null) {
			m_vHistory =
				createView("Historical",
							   (short) 2,
							   HISTORICAL_VIEW_CLASSES);

			Hashtable preferences =
				(Hashtable) m_preferences.read(m_vHistory.getName());

			if (preferences != null) {
				IObjectCollection[] collections = m_vHistory.getCollections();
				for (int i = 0; i < collections.length; i++) {
					// The cast matches createView with type 2, which wraps every class in an
					// AuditFilteredCollection.
					AuditFilteredCollection c =
						(AuditFilteredCollection) collections[i];
					Object o = preferences.get(c.getType().getName());
					if (o instanceof Filter) {
						c.setFilter((Filter) o);
					}
				}
			}
		}

		return m_vHistory;
	}

	/**
	 * Return the object collections required to support data export.
	 * @return the object collections to export data from.
	 */
	IObjectCollection[] getExportCollections() {

		// Flattens the collections of six views into one array for export. Four kinds of
		// collection are replaced by freshly filtered ones, and the rest pass through unchanged.
		Vector list = new Vector();

		// getActiveView comes first so m_vActive is set before the ActivitySet branch reads its
		// name; the other five views are rebuilt on every call.
		ObjectCollections[] views = new ObjectCollections[] {
				getActiveView(),
				getConfigurationView(),
				getFSMView(),
				getVPVersionConfigurationView(),
				getATRowView(),
				getNamedPathView()
			};

		for (int v = 0; v < views.length; v++) {
			IObjectCollection[] collections = views[v].getCollections();
			for (int c = 0; c < collections.length; c++) {
				// A data dictionary is exported through a new DataDictionaryClass collection.
				if (collections[c].getType() == DataDictionary.class) {
					// The replacement collection uses collection type 1 with no extra criteria, so
					// it exports whatever that filter returns for DataDictionaryClass.
					list.add(
						new ObjectCollection(
							this,
							DataDictionaryClass.class,
							createFilter(
								DataDictionaryClass.class,
								(short) 1)));
				} else if (collections[c].getType() == ActivitySet.class) {
					// ActivitySet export uses a filter that loads contained objects, with its row
					// limit copied from the filter stored for ActivitySet under the Active view.
					Filter filter = createFilter(
										ActivitySet.class,
										(short) 1);
					filter.setWithContainedOjbect(true);

					Hashtable preferences = (Hashtable) m_preferences.read(m_vActive.getName());
					if (preferences != null) {
						Object o = preferences.get(collections[c].getType().getName());
						// With no stored entry for ActivitySet, the new filter keeps its default
						// row limit.
						if (o != null)
							filter.setMaxRows(((Filter)o).getMaxRows());
					}
					list.add(
						new ObjectCollection(
							this,
							ActivitySet.class,
							filter));
				} else if (collections[c].getType() == ATDefinition.class) {
					Filter atFilter = createFilter(
							ATDefinition.class,
							(short) 1);
					// Applies the same first search criterion that getATRowFilterView uses when
					// listing AT definitions.
					atFilter.addSearchBy((short) 9, (short) 3, 1);
					list.add(
					new ObjectCollection(
						this,
						ATDefinition.class,
						atFilter));
				} else if (collections[c].getType() == NamedPath.class) {
					Filter filter = createFilter(NamedPath.class, (short) 1);
					// The row limit equals the child count of the NamedPath collection in the
					// freshly built named-path view.
					filter.setMaxRows(collections[c].getChildCount());
					list.add(new ObjectCollection(this, NamedPath.class, filter));
				}
				else {
					// Every other collection is exported as the view holds it, together with its
					// current filter.
					list.add(collections[c]);
				}
			}
		}

		// Copies the Vector into an array typed as IObjectCollection.
		return (IObjectCollection[]) Utility.toArray(IObjectCollection.class, list);
	}

	/**
	 * Empties the site cache for type and, for DataDictionary, recursively the DataDictionaryClass
	 * cache as well. A failure is sent to the event log instead of thrown, and the count entry is
	 * dropped either way. Example: clearCache(DataDictionary.class) clears two caches and two
	 * count entries.
	 */
	void clearCache(Class type) {
		try {
			getSiteCache().getObjectCache(type).clear();
			if (type == DataDictionary.class) {
				clearCache(DataDictionaryClass.class);
			}
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"clearCache(" + Utility.stripClassName(type.getName()) + ")");
		}
		// Runs even after a logged failure, so the next getCount for type recomputes.
		clearCount(type);
	}

	/**
	 * A null array is ignored; each element goes through clearCache(Class) in order.
	 */
	void clearCache(Class[] types) {
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				clearCache(types[i]);
			}
		}
	}

	/**
	 * Removing one entry leaves the table in place, so the next getCount(cls) recomputes just that
	 * class through a filter instead of rerunning the batch query.
	 */
	void clearCount(Class cls) {
		if (m_cache != null) {
			m_cache.remove(cls);
		}
	}
	/**
	 * Dropping the table makes the next getCount rerun the batch OBJECT_COUNT query for every
	 * class.
	 */
	void clearCount() {
		m_cache = null;
	}

	/**
	 * Looks up the collection in the active view, building that view first if it does not exist
	 * yet.
	 */
	IObjectCollection getCollection(Object obj) {
		return getActiveView().getCollection(obj);
	}

	/**
	 * Creates a new object through the manager for cls. args[0] is the name for every type;
	 * BillOfMaterials, LabelDesign, Part, ProcessBillOfMaterials, ReportDataDefinition and
	 * ReportDesign also read args[1]. Classes are matched by exact identity, so a subclass of a
	 * listed class matches no branch.
	 */
	Keyed create(Class cls, String[] args) throws Exception {
		Keyed object = null;

		if (object instanceof IVPVersionObject) {
			((IVPVersionObject) object).setRevision(args[1]);
			((IVPVersionObject) object).setExtendedRevision(args[1]);
		}

		if (cls == AccessPrivilege.class) {
			object = getAccessPrivilegeManager().createAccessPrivilege(args[0]);
		} else if (cls == Account.class) {
			object = getAccountManager().createAccount(args[0]);
		} else if (cls == ActivitySet.class) {
			object = getActivitySetManager().createActivitySet(args[0]);
		} else if (cls == Application.class) {
			object = getApplicationManager().create(args[0]);
		} else if (cls == Area.class) {
			object = getAreaManager().createArea(args[0]);
		} else if (cls == ATDefinition.class) {
			object = getATDefinitionManager().create(args[0]);
		} else if (cls == BillOfMaterials.class) {
			object = getBomManager().createBillOfMaterials(args[0], args[1]);
		} else if (cls == Carrier.class) {
			object = getCarrierManager().createCarrier(args[0]);
		} else if (cls == CarrierClass.class) {
			object = getCarrierClassManager().createCarrierClass(args[0]);
		} else if (cls == ChecklistDefinition.class) {
			object = getChecklistManager().create(args[0]);			
		} else if (cls == DeAnzaForm.class) {
			object = getFormManager().createForm(args[0]);
		} else if (cls == DataDictionary.class) {
			object = getDataDictionaryManager().createDataDictionary(args[0]);
		} else if (cls == DataCollectionSet.class) {
			object = getDcsManager().create(args[0]);
		} else if (cls == EventSheetHolder.class) {
			object = getEventSheetManager().createEventSheetHolder(args[0]);
		} else if (cls == Equipment.class) {
			object = getEquipmentManager().createEquipment(args[0]);
		} else if (cls == EquipmentClass.class) {
			object = getEquipmentClassManager().createEquipmentClass(args[0]);
		} else if (cls == Hierarchy.class) {
			object = getHierarchyManager().createHierarchy(args[0]);
		} else if (cls == DsImage.class) {
			object = getImageManager().createImage(args[0]);
		} else if (cls == DsList.class) {
			object = getListManager().createList(args[0]);
		} else if (cls == LabelDataDefinition.class) {
			object = getLabelDataDefinitionManager().createLabelDataDefinition(args[0]);
		} else if (cls == LabelDesign.class) {
			object = getLabelDesignManager().createLabelDesign(args[0], args[1]);
		} else if (cls == Locale.class) {
			object = getLocaleManager().createLocale(args[0]);
		} else if (cls == Location.class) {
			object = getLocationManager().createLocation(args[0]);
		} else if (cls == MasterRecipe.class) {
			object = getMasterRecipeManager().createMasterRecipe(args[0]);
		} else if (cls == DsMessages.class) {
			object = getMessagesManager().createMessages(args[0]);
		} else if (cls == NamedFilter.class) {
			object = getNamedFilterManager().create(args[0]);
		} else if (cls == Operation.class) {
			object = getOperationManager().createOperation(args[0]);
		} else if (cls == Pallet.class) {
			object = getPalletManager().createPallet(args[0]);
		} else if (cls == Part.class) {
			object = getPartManager().createPart(args[0], args[1]);
		} else if (cls == PartClass.class) {
			object = getPartClassManager().createPartClass(args[0]);
		} else if (cls == ProcessBillOfMaterials.class) {
			object = getProcessBomManager().createProcessBOM(args[0], args[1]);
		} else if (cls == ProductionLine.class) {
			object = getProductionLineManager().createProductionLine(args[0]);
		} else if (cls == ProductionQueue.class) {
			object = getProductionQueueManager().createProductionQueue(args[0]);
		} else if (cls == ReportDataDefinition.class) {
			object = getReportDataDefinitionManager().createReportDataDefinition(args[0], args[1]);
		} else if (cls == ReportDesign.class) {
			object = getReportDesignManager().createReportDesign(args[0], args[1]);
		} else if (cls == ResourceCondition.class) {
			object = getResourceConditionManager().createResourceCondition(args[0]);
		} else if (cls == ResourceRoute.class) {
			object = getResourceRouteManager().createResourceRoute(args[0]);
		} else if (cls == Route.class) {
			object = getRouteManager().createRoute(args[0]);
		} else if (cls == Shift.class) {
			object = getShiftManager().createShift(args[0]);
		} else if (cls == Site.class) {
			object = getSiteManager().createSite(args[0]);
		} else if (cls == Station.class) {
			object = getStationManager().createStation(args[0]);
		} else if (cls == StorageUnit.class) {
			object = getStorageUnitManager().createStorageUnit(args[0]);
		} else if (cls == StorageUnitClass.class) {
			object = getStorageUnitClassManager().createStorageUnitClass(args[0]);
		} else if (cls == StorageZone.class) {
			object = getStorageZoneManager().createStorageZone(args[0]);
		} else if (cls == Subroutine.class) {
			object = getSubroutineManager().createSubroutine(args[0]);
		} else if (cls == TestDefinition.class) {
			object = getTestDefinitionManager().createTestDefinition(args[0]);
		} else if (cls == User.class) {
			object = getUserManager().createUser(args[0]);
		} else if (cls == UserGroup.class) {
			object = getUserGroupManager().createUserGroup(args[0]);
		} else if (cls == UnitOfMeasure.class) {
			object = getUnitOfMeasureManager().createUnitOfMeasure(args[0]);
		} else if (cls == WorkCenter.class) {
			object = getWorkCenterManager().createWorkCenter(args[0]);
		} else if (cls == WorkCenterClass.class) {
			object = getWorkCenterClassManager().createWorkCenterClass(args[0]);
		} else if (cls == WorkInstruction.class) {
			object = getWorkInstructionManager().createWorkInstruction(args[0]);
		} else if (cls == WorkSchedule.class) {
			object = getWorkScheduleManager().createWorkSchedule(args[0]);
		} else if (cls == AddOn.class) {
			object = getAddOnManager().createAddOn(args[0]);
		} else if (cls == FlexibleStateModel.class) {
			object = getFlexibleStateModelManager().createFlexibleStateModel(args[0]);
		} else if (cls == SemanticProperty.class) {
			object = getSemanticPropertyManager().createSemanticProperty(args[0]);
		} else if (cls == SemanticPropertySet.class) {
			object = getSemanticPropertySetManager().createSemanticPropertySet(args[0]);
		} else if(cls == LibraryHolder.class) {
			object = getLibraryHolderManager().createLibraryHolder(args[0]);
		} else if (cls == ActivitySetTask.class) {
			object = getActivitySetTaskManager().createActivitySetTask(args[0]);
		} else if (cls == EditorTask.class) {
			object = getEditorTaskManager().createEditorTask(args[0]);
		} else if (cls == FormTask.class) {
			object = getFormTaskManager().creatFormTask(args[0]);
		} else if (cls == TaskGroup.class) {
			object = getTaskGroupManager().creatTaskGroup(args[0]);
        } else if (cls == LDTemplate.class) {
                object = getLDTemplateManager().createLDTemplate(args[0]);
        } else if (cls == LDTagSetDefinition.class) {
                object = getLDTagSetDefinitionManager().createLDTagSetDefinition(args[0]);
		} else if (cls == TemplateRecipe.class) {
                object = getTemplateRecipeManager().createTemplateRecipe(args[0]);                
		}

		// A created object is added to its active-view collection at once. A class with no branch,
		// such as UDADefinition or FSMConfiguration, gets an IllegalArgumentException naming the
		// class, and a null cls returns null.
		if (object != null) {
			getCollection(object).addObject(object);
		} else {
			if (cls != null)
				throw new IllegalArgumentException("create(" + Utility.stripClassName(cls.getName()) + ")");
		}
		return object;
	}

	/**
	 * Deletes object through its own Delete call, passing priv and null for the first two
	 * arguments. Types are tested with instanceof, so the first matching branch wins.
	 */
	void delete(Keyed object, AccessPrivilege priv) throws Exception {

		if (object instanceof AccessPrivilege) {
			((AccessPrivilege) object).Delete(null, null, priv);
		} else if (object instanceof Account) {
			((Account) object).Delete(null, null, priv);
		} else if (object instanceof ActivitySet) {
			((ActivitySet) object).Delete(null, null, priv);
		} else if (object instanceof AddOn) {
			((AddOn) object).Delete(null, null, priv);
		} else if (object instanceof LibraryHolder) {
			((LibraryHolder) object).Delete(null, null, priv);
		} else if (object instanceof Application) {
			((Application) object).Delete(null, null, priv);
		} else if (object instanceof Area) {
			((Area) object).Delete(null, null, priv);
		} else if (object instanceof ATDefinition) {
			((ATDefinition) object).Delete(null, null, priv);
		} else if (object instanceof BillOfMaterials) {
			((BillOfMaterials) object).Delete(null, null, priv);
		} else if (object instanceof Carrier) {
			((Carrier) object).Delete(null, null, priv);
		} else if (object instanceof CarrierClass) {
			((CarrierClass) object).Delete(null, null, priv);
		} else if (object instanceof ChecklistDefinition) {
			((ChecklistDefinition) object).Delete(null, null, priv);
		} else if (object instanceof DataDictionary) {
			((DataDictionary) object).Delete(null, null, priv);
		} else if (object instanceof DataCollectionSet) {
			((DataCollectionSet) object).Delete(null, null, priv);
		} else if (object instanceof DeAnzaForm) {
			((DeAnzaForm) object).Delete(null, null, priv);
		} else if (object instanceof EventSheetHolder) {
			((EventSheetHolder) object).Delete(null, null, priv);
		} else if (object instanceof DsImage) {
			((DsImage) object).Delete(null, null, priv);
		} else if (object instanceof DsList) {
			((DsList) object).Delete(null, null, priv);
		} else if (object instanceof DsMessages) {
			((DsMessages) object).Delete(null, null, priv);
		} else if (object instanceof Equipment) {
			((Equipment) object).Delete(null, null, priv);
		} else if (object instanceof EquipmentClass) {
			((EquipmentClass) object).Delete(null, null, priv);
		} else if (object instanceof Hierarchy) {
			((Hierarchy) object).Delete(null, null, priv);
		} else if (object instanceof LabelDesign) {
			((LabelDesign) object).Delete(null, null, priv);
		} else if (object instanceof LabelDataDefinition) {
			((LabelDataDefinition) object).Delete(null, null, priv);
		} else if (object instanceof Locale) {
			((Locale) object).Delete(null, null, priv);
		} else if (object instanceof Location) {
			((Location) object).Delete(null, null, priv);
		} else if (object instanceof MasterRecipe) {
			((MasterRecipe) object).Delete(null, null, priv);
		} else if (object instanceof NamedFilter) {
			((NamedFilter) object).Delete(null, null, priv);
		} else if (object instanceof Operation) {
			((Operation) object).Delete(null, null, priv);
		} else if (object instanceof Pallet) {
			((Pallet) object).Delete(null, null, priv);
		} else if (object instanceof Part) {
			((Part) object).Delete(null, null, priv);
		} else if (object instanceof PartClass) {
			((PartClass) object).Delete(null, null, priv);
		} else if (object instanceof ProcessBillOfMaterials) {
			((ProcessBillOfMaterials) object).Delete(null, null, priv);
		} else if (object instanceof ProductionLine) {
			((ProductionLine) object).Delete(null, null, priv);
		} else if (object instanceof ProductionQueue) {
			((ProductionQueue) object).Delete(null, null, priv);
		} else if (object instanceof ReportDataDefinition) {
			((ReportDataDefinition) object).Delete(null, null, priv);
		} else if (object instanceof ReportDesign) {
			((ReportDesign) object).Delete(null, null, priv);
		} else if (object instanceof ResourceCondition) {
			((ResourceCondition) object).Delete(null, null, priv);
		} else if (object instanceof ResourceRoute) {
			((ResourceRoute) object).Delete(null, null, priv);
		} else if (object instanceof Route) {
			((Route) object).Delete(null, null, priv);
		} else if (object instanceof Shift) {
			((Shift) object).Delete(null, null, priv);
		} else if (object instanceof Site) {
			((Site) object).Delete(null, null, priv);
		} else if (object instanceof Station) {
			((Station) object).Delete(null, null, priv);
		} else if (object instanceof StorageUnit) {
			((StorageUnit) object).Delete(null, null, priv);
		} else if (object instanceof StorageUnitClass) {
			((StorageUnitClass) object).Delete(null, null, priv);
		} else if (object instanceof StorageZone) {
			((StorageZone) object).Delete(null, null, priv);
		} else if (object instanceof Subroutine) {
			((Subroutine) object).Delete(null, null, priv);
		} else if (object instanceof TestDefinition) {
			((TestDefinition) object).Delete(null, null, priv);
		} else if (object instanceof User) {
			((User) object).Delete(null, null, priv);
		} else if (object instanceof UserGroup) {
			((UserGroup) object).Delete(null, null, priv);
		} else if (object instanceof UnitOfMeasure) {
			((UnitOfMeasure) object).Delete(null, null, priv);
		} else if (object instanceof WorkCenter) {
			((WorkCenter) object).Delete(null, null, priv);
		} else if (object instanceof WorkCenterClass) {
			((WorkCenterClass) object).Delete(null, null, priv);
		} else if (object instanceof WorkInstruction) {
			((WorkInstruction) object).Delete(null, null, priv);
		} else if (object instanceof WorkSchedule) {
			((WorkSchedule) object).Delete(null, null, priv);
		} else if (object instanceof FlexibleStateModel) {
			((FlexibleStateModel) object).Delete(null, null, priv);
		} else if (object instanceof SemanticProperty) {
			((SemanticProperty) object).Delete(null, null, priv);
		} else if (object instanceof SemanticPropertySet) {
			((SemanticPropertySet) object).Delete(null, null, priv);
		} else if (object instanceof ActivitySetTask) {
			((ActivitySetTask) object).Delete(null, null, priv);
		} else if (object instanceof EditorTask) {
			((EditorTask) object).Delete(null, null, priv);
		} else if (object instanceof FormTask) {
			((FormTask) object).Delete(null, null, priv);
		} else if (object instanceof TaskGroup) {
			((TaskGroup) object).Delete(null, null, priv);
        } else if (object instanceof LDTemplate) {
                ((LDTemplate) object).Delete(null, null, priv);
        } else if (object instanceof LDTagSetDefinition) {
                ((LDTagSetDefinition) object).Delete(null, null, priv);				
		} else if (object instanceof TemplateRecipe) {
                ((TemplateRecipe) object).Delete(null, null, priv);
			}	
		 else if (object != null) {
						// A non-null object of any unlisted type, such as UDADefinition, is
						// refused with an exception naming its class.
						throw new UnsupportedOperationException(
							"Not implemented: delete(" + Utility.stripClassName(object.getClass().getName())+ ")");
		} else {
			// A null object returns at once and skips the count and approval resets below.
			return;
		}

		// After a delete, the count entry for the object's runtime class is dropped, and the
		// transaction signature and the current user's approver are cleared, as save also does.
		clearCount(object.getClass());
		getTrxInfo().setSignature(null);
		getUserManager().getCurrentUser().clearApprover();
	}

	/**
	 * Brings an object's data back into the client. If a cached object with the same key exists it
	 * is refreshed in place; otherwise the object is fetched and added to its active-view
	 * collection.
	 */
	void reload(DKeyed object) throws Exception {

		Keyed reload = getCachedObject(object);
		if (reload != null) {
			refresh(reload);
		} else if (object != null) {
			ObjectManager manager = null;
			reload = null;

			// Activity sets are first looked up through a key filter that skips contained objects,
			// taking the first hit. Any failure is logged, and the manager lookup below is used
			// instead.
			if (object instanceof DActivitySet) {
				try {
					Filter filter =
						FilterFactory.createFilter(
												this,
												ActivitySet.class,
												1);
					filter.setWithContainedOjbect(false);
					filter.addSearchBy(
						(short) 2,
						(short) 1,
						object.getKey());
					Vector found = filter.exec();
					if ((found != null) && (!found.isEmpty()))
					{
						reload = (Keyed) found.get(0);
					}
				} catch (Throwable tx) {
					EventLog.logException(
						tx,
						this,
						"reload(" + object.getName() + ")");
				}
			}

			// Fallback for every type, and for an activity set the filter did not find: fetch by
			// key through the manager chosen by getObjectManager.
			if (reload == null) {
				manager = getObjectManager(object);
				reload = manager.getObject(object.getKey());
			}

			// A null collection means the active view has none for this object, and the fetched
			// object is then not added to any collection.
			if (reload != null) {
				IObjectCollection collection = getCollection(reload);
				if (collection != null) {
					collection.addObject(reload);
				}
			}
		}
	}

	/**
	 * Returns the objects held in the cache of type's manager.
	 */
	List getCachedObjects(Class type) {
		return getObjectManager(type).getCachedObjects();
	}

	/**
	 * Variant whose manager is chosen using tester as well; getNewObjects uses it for ATRow and
	 * STAInstance objects that belong to an owning definition or model.
	 */
	List getCacheObjects(Class type, Keyed tester)
	{
		return getObjectManager(type, tester).getCachedObjects();
	}


	/**
	 * Return a candidate instance whose key matches the key belonging to
	 * <code>data</code>.
	 * @param data a candidate instance.
	 * @return an instance whose key belongs to <code>data</code>.
	 */
	Keyed getCachedObject(DKeyed data) {

		Keyed found = null;

		if (data != null) {
			ObjectManager manager = getObjectManager(data);
			ListIterator iterator = manager.getCachedObjects().listIterator();
			while (iterator.hasNext()) {
				Keyed candidate = (Keyed) iterator.next();
				if (data.getKey() == candidate.getKey()) {
					found = candidate;
					break;
				}
			}
		}

		return found;
	}

	/**
	 * Resolves a name to an object. For BillOfMaterials, Part, ProcessBillOfMaterials,
	 * ReportDataDefinition, ReportDesign and LabelDesign the lookup name joins name[0] and name[1]
	 * through ManagerSupport.concatName; other types use name[0] alone. Any exception goes to the
	 * event log and null is returned.
	 */
	Keyed getByName(Class type, String[] name) {

		try {
			String realName = null;
			if (type == BillOfMaterials.class || type == Part.class || type == ProcessBillOfMaterials.class
					|| type == ReportDataDefinition.class || type == ReportDesign.class || type == LabelDesign.class ) {
				realName = ManagerSupport.concatName(name[0], name[1]);
			} else {
				realName = name[0];
			}
			return getObjectManager(type).getObject(realName);
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getByName(" +
					Utility.stripClassName(type.getName()) +
					",[" +
					name[0] +
					"," +
					name[1] +
					"])");
		}

		return null;
	}

	/**
	 * Return the manager that corresponds to this instance.
	 */
	public ObjectManager getObjectManager(DKeyed obj){

		if (obj instanceof DAccessPrivilege) {
			return getAccessPrivilegeManager();
		} else if (obj instanceof DAccount) {
			return getAccountManager();
		} else if (obj instanceof DActivitySet) {
			return getActivitySetManager();
		} else if (obj instanceof DApplication) {
			return getApplicationManager();
		} else if (obj instanceof DArea) {
			return getAreaManager();
		} else if (obj instanceof DAddOn) {
			// Add-on type 3 goes to the library-holder manager and types 0 to 2 to the add-on
			// manager; any other type code is rejected.
			if (((DAddOn) obj).getType() == 3)
				return getLibraryHolderManager();
			else if (((DAddOn) obj).getType() == 1 
					|| ((DAddOn) obj).getType() == 2 
					|| ((DAddOn) obj).getType() == 0)
				return getAddOnManager();
			else
				throw new IllegalArgumentException("Invalid object : " + obj.getClass().getName());
		} else if (obj instanceof DATDefinition) {
			return getATDefinitionManager();
		} else if (obj instanceof DBom) {
			return getBomManager();
		} else if (obj instanceof DCarrier) {
			return getCarrierManager();
		} else if (obj instanceof DCarrierClass) {
			return getCarrierClassManager();
		} else if (obj instanceof DChecklistDefinition) {
			return getChecklistManager();
		} else if (obj instanceof DForm) {
			// Form type 1 goes to the form manager and type 3 to the event-sheet manager; other
			// codes are rejected.
			if (((DForm)obj).getType() == 1)
				return getFormManager();
			else if (((DForm)obj).getType() == 3)
				return getEventSheetManager();
			else
				throw new IllegalArgumentException("Invalid object : " + obj.getClass().getName());
		} else if (obj instanceof DDataDictionary) {
			return getDataDictionaryManager();
		} else if (obj instanceof DDataDictionaryClass) {
			return getDataDictionaryClassManager();
		} else if (obj instanceof DDCSDefinition) {
			return getDcsManager();
		} else if (obj instanceof DEquipment) {
			return getEquipmentManager();
		} else if (obj instanceof DEquipmentClass) {
			return getEquipmentClassManager();
		} else if (obj instanceof DHierarchy) {
			return getHierarchyManager();
		} else if (obj instanceof DGeneric) {
			// DGeneric data is served by the image manager.
			return getImageManager();
		} else if (obj instanceof DLabelDesign) {
			return getLabelDesignManager();
		} else if (obj instanceof DLabelDataDefinition){
			return getLabelDataDefinitionManager();
		} else if (obj instanceof DList) {
			return getListManager();
		} else if (obj instanceof DLocale) {
			return getLocaleManager();
		} else if (obj instanceof DLocation) {
			return getLocationManager();
		} else if (obj instanceof DMasterRecipe) {
			return getMasterRecipeManager();
		} else if (obj instanceof DTemplateRecipe) {
			return getTemplateRecipeManager();
	} else if (obj instanceof DMessagePack) {
			return getMessagesManager();
		} else if (obj instanceof DNamedFilter) {
			return getNamedFilterManager();
		} else if (obj instanceof DNamedPath) {
			return getNamedPathManager();
		} else if (obj instanceof DRouteOperation) {
			return getOperationManager();
		} else if (obj instanceof DPallet) {
			return getPalletManager();
		} else if (obj instanceof DPart) {
			return getPartManager();
		} else if (obj instanceof DPartClass) {
			return getPartClassManager();
		} else if (obj instanceof DProcessBom) {
			return getProcessBomManager();
		} else if (obj instanceof DProductionLine) {
			return getProductionLineManager();
		} else if (obj instanceof DProductionQueue) {
			return getProductionQueueManager();
		} else if (obj instanceof DReportDataDefinition) {
			return getReportDataDefinitionManager();
		} else if (obj instanceof DReportDesign){
			return getReportDesignManager();
		} else if (obj instanceof DResourceCondition) {
			return getResourceConditionManager();
		} else if (obj instanceof DResourceRoute) {
			return getResourceRouteManager();
		} else if (obj instanceof DRoute) {
			return getRouteManager();
		} else if (obj instanceof DShift) {
			return getShiftManager();
		} else if (obj instanceof DSite) {
			return getSiteManager();
		} else if (obj instanceof DStation) {
			return getStationManager();
		} else if (obj instanceof DStorageUnit) {
			return getStorageUnitManager();
		} else if (obj instanceof DStorageUnitClass) {
			return getStorageUnitClassManager();
		} else if (obj instanceof DStorageZone) {
			return getStorageZoneManager();
		} else if (obj instanceof DLibrary) {
			// DLibrary data is served by the subroutine manager.
			return getSubroutineManager();
		} else if (obj instanceof DTestDefinition) {
			return getTestDefinitionManager();
		} else if (obj instanceof DUDADefinition) {
			return getUDAManager();
		} else if (obj instanceof DUser) {
			return getUserManager();
		} else if (obj instanceof DUoMConversion) {
			return getUoMConversionManager();
		} else if (obj instanceof DUserGroup) {
			return getUserGroupManager();
		} else if (obj instanceof DUnitOfMeasure) {
			return getUnitOfMeasureManager();
		} else if (obj instanceof DWorkCenter) {
			return getWorkCenterManager();
		} else if (obj instanceof DWorkCenterClass) {
			return getWorkCenterClassManager();
		} else if (obj instanceof DWorkInstruction) {
			return getWorkInstructionManager();
		} else if (obj instanceof DWorkSchedule) {
			return getWorkScheduleManager();
		} 
		else if (obj instanceof DFlexibleStateModel) {
			return getFlexibleStateModelManager();
		}
		else if (obj instanceof DSemanticPropertySet) {
			return getSemanticPropertySetManager();
		}
		else if (obj instanceof DSemanticProperty) {
			return getSemanticPropertyManager();
		}
		else if (obj instanceof DFSMConfiguration) {
			return getFSMConfigurationManager();
		}
		else if (obj instanceof DVPVersionConfiguration) {
			return getVPVersionConfigurationManager();
		}
		else if(obj instanceof DActivitySetTask) {
			// The three specific task classes and task groups are tested before DTask, so a plain
			// DTask reaching the next branch is routed by its task type instead.
			return getActivitySetTaskManager();
		} else if(obj instanceof DEditorTask) {
			return getEditorTaskManager();
		} else if(obj instanceof DFormTask) {
			return getFormTaskManager();
		} else if(obj instanceof DTaskGroup) {
			return getTaskGroupManager();
		} else if (obj instanceof DTask) {
			// Worked mapping: 158 gives the activity-set task manager, 159 the editor task
			// manager, 160 the form task manager, and any other code the general task manager.
			switch (((DTask) obj).getTaskType()) {
				case 158:
					return getActivitySetTaskManager();
				case 159:
					return getEditorTaskManager();
				case 160:
					return getFormTaskManager();
				default:
					return getTaskManager();
			}
		}
        else if(obj instanceof DLDTemplate) {
            return getLDTemplateManager();
        }
        else if(obj instanceof DLDTagSetDefinition) {
            return getLDTagSetDefinitionManager();
        }
		else {
			throw new IllegalArgumentException("Invalid object : " + obj.getClass().getName());
		}
	}

	/**
	 * Get the count of ATDefinition objects whose type is not dependent.
	 * @return long
	 * @throws Exception
	 */
	private long getATDefinitionCount() throws Exception {
		// Counts AT definitions through a filter restricted by forTypeNotEqualToDependent;
		// getCount uses this in place of the batch table's ATDefinition row.
		ATDefinitionFilter filter = 
			(ATDefinitionFilter)FilterFactory.createFilter(this, ATDefinition.class);
		filter.forTypeNotEqualToDependent();
		return filter.getCount();
	}

	/**
	 * Returns the server count for type plus the unsaved objects of type held in the client cache.
	 * The first call after the table was dropped loads every row of OBJECT_COUNT, and a class
	 * absent from the table is counted through a filter and then remembered. Example: a row giving
	 * 40 for Part plus two new Part objects in the cache gives 42.
	 */
	long getCount(Class type) throws Exception {
		long count = 0;
		if (m_cache == null) {
			m_cache = new Hashtable();

			// If the query fails the table stays empty, so every type falls back to its own filter
			// count.
			try {
				Vector objects =
					getUtilityManager().getArrayDataFromActive(
						"select object_class_name, object_count from OBJECT_COUNT",
						0);
				if (objects != null) {
					for (int i = 0; i < objects.size(); i++) {
						// Each row is a String array holding a class name and a count; the name is
						// mapped through DataTypeMapper and ClassUtility to a client class.
						String className = ((String[]) objects.get(i))[0];
						try {
							Class raw =
								ClassUtility.toClass(
									DataTypeMapper.getObjectTypeByClassName(
										className));

							// A non-numeric count throws NumberFormatException, which the
							// Throwable handler logs before moving on to the next row.
							Long value =
								Long.valueOf(((String[]) objects.get(i))[1]);

							// The ATDefinition row is replaced by the filtered count, so the
							// cached value matches getATDefinitionCount.
							if (raw == ATDefinition.class) {
								value = new Long(getATDefinitionCount());
							}

							// Rows whose class name maps to no client class are skipped.
							if (raw != null) {
								m_cache.put(raw, value);
							}
						} catch (Throwable tx1) {
							EventLog.logException(
								tx1,
								this,
								"getCount(" + className + ", " + ((String[]) objects.get(i))[1] + ")");
						}
					}
				}
			} catch (Exception ex) {
				EventLog.logException(
					ex,
					this,
					"getCount(" + Utility.stripClassName(type.getName()) + ")");
			}
		}

		Long value = (Long) m_cache.get(type);
		if (value == null) {
			if (type == ATDefinition.class) {
				value = new Long(getATDefinitionCount());
			} else {
				// When no filter exists for type, the count is cached as 0.
				Filter filter = FilterFactory.createFilter(this, type);
				if (filter != null)
					value = new Long(filter.getCount());
				else
					value = new Long(0);
			}
			m_cache.put(type, value);
		}

		if (value != null) {
			count = value.longValue();
			// New objects exist only in the client cache, so they are added on top of the server
			// count.
			count = count + getNewObjects(type).size();
		}

		return count;
	}

	/**
	 * Count variant for types that belong to an owner. For ATRow and STAInstance, tester must be
	 * the name of the owning AT definition or flexible state model, given as a String; their
	 * server count is recomputed through ATRowFilter or STAInstanceFilter on every call, whatever
	 * the table holds.
	 */
	long getCount(Class type, Object tester) throws Exception
	{
		long count = 0;

		if (m_cache == null) {
			m_cache = new Hashtable();

			try {
				Vector objects =
					getUtilityManager().getArrayDataFromActive(
						"select object_class_name, object_count from OBJECT_COUNT",
						0);

				if (objects != null) {
					// Prints the number of table rows to standard output when counting master or
					// template recipes.
					if (type == MasterRecipe.class) 
						System.out.println("ObjectFactory::getCount MR " + objects.size());
					else if (type == TemplateRecipe.class)
						System.out.println("ObjectFactory::getCount TR " + objects.size());
						
					for (int i = 0; i < objects.size(); i++) {
						String className = ((String[]) objects.get(i))[0];
						try {
							Class raw =
								ClassUtility.toClass(
									DataTypeMapper.getObjectTypeByClassName(
										className));
							
							Long value =
								Long.valueOf(((String[]) objects.get(i))[1]);

							if (raw == ATDefinition.class) {
								value = new Long(getATDefinitionCount());
							}
							m_cache.put(raw, value);
						} catch (Throwable tx1) {
							EventLog.logException(
								tx1,
								this,
								"getCount(" + className + ", " + ((String[]) objects.get(i))[1] + ")");
						}

					}
				}
			} catch (Exception ex) {
				EventLog.logException(
					ex,
					this,
					"getCount(" + Utility.stripClassName(type.getName()) + ")");
			}
		}

		Long value = (Long) m_cache.get(type);

		// ATRow and STAInstance counts come fresh from an owner-scoped filter on each call.
		if (type==ATRow.class) {
			value = (new ATRowFilter((String)tester, this)).getCount();
		}
		if (type==STAInstance.class) {
			value = (new STAInstanceFilter((String)tester, this)).getCount();
		}
		
		if (value == null) {
			if (type == ATDefinition.class) {
				value = new Long(getATDefinitionCount());
			} else {
				Filter filter = FilterFactory.createFilter(this, type);
				if (filter != null)
					value = new Long(filter.getCount());
				else
					value = new Long(0);
			}
		}
		// Stores the resolved value under type.
		m_cache.put(type, value);
		if (value != null) {
			count = value.longValue();
			int newobjs = 0;
			// ATRow new-object count: resolve the AT definition by name and count the unsaved rows
			// cached under it. Example: a filter count of 10 plus 3 new rows for that definition
			// gives 13.
			if (type != null && type == ATRow.class) {
				String atDefName = (String)tester;	
				ATDefinition atDef = 
					(ATDefinition)getObjectManager(ATDefinition.class).getObject(atDefName);
				newobjs = getNewObjects(type,(Keyed)atDef).size();  
			} else if (type != null && type == STAInstance.class) {
				String flsmName = (String)tester;	
				FlexibleStateModel fsm = 
					(FlexibleStateModel)getObjectManager(FlexibleStateModel.class).getObject(flsmName);
				newobjs = getNewObjects(type,(Keyed)fsm).size();  
			} else {
				newobjs = getNewObjects(type).size();  
			}
			count = count + newobjs;
		}

		return count;
	}

	/**
	 * Picks the cached objects of type whose isNew is true, keeping cache order; an empty cache
	 * gives an empty list.
	 */
	List getNewObjects(Class type)
	{
		Vector list = new Vector();

		List candidates = getCachedObjects(type);
		ListIterator iterator = candidates.listIterator();
		while (iterator.hasNext()) {
			Keyed object = (Keyed) iterator.next();
			if (object.isNew())
				list.addElement(object);
		}

		return list;
	}

	/**
	 * Owner-scoped variant: only the cached objects reached through the manager chosen with tester
	 * are checked.
	 */
	List getNewObjects(Class type, Keyed tester)
	{
		Vector list = new Vector();

		List candidates = getCacheObjects(type, tester);
		ListIterator iterator = candidates.listIterator();
		while (iterator.hasNext()) {
			Keyed object = (Keyed) iterator.next();
			if (object.isNew())
				list.addElement(object);
		}

		return list;
	}

	/**
	 * Returns cached objects of type that are changed or new, so unsaved creations count as
	 * modifications too.
	 */
	List getModifiedObjects(Class type)
	{
		Vector list = new Vector();

		List candidates = getCachedObjects(type);
		ListIterator iterator = candidates.listIterator();
		while (iterator.hasNext()) {
			Keyed object = (Keyed) iterator.next();
			if (object.isChanged() || object.isNew())
				list.addElement(object);
		}

		return list;
	}

	/**
	 * Refresh an object.
	 * @param object an object to perform the refresh on.
	 * @throws Exception
	 */
	void refresh(Keyed object) throws Exception {

		// Only Categorical, Hierarchy, UDADefinition and FSMConfiguration objects are refreshed;
		// any other object, or null, is left as it is.
		if (object instanceof Categorical) {
			((Categorical) object).refresh();
		} else if (object instanceof Hierarchy) {
			((Hierarchy) object).refresh();
		} else if (object instanceof UDADefinition) {
			((UDADefinition) object).refresh();
		} else if (object instanceof FSMConfiguration) {
			((FSMConfiguration) object).refresh(); }


	}

	void save(Keyed object, AccessPrivilege priv) throws Exception {

		// Saves the same four families as refresh and drops the count entry for the saved class.
		// Any other type is not saved, yet the signature and approver resets below still run.
		if (object instanceof Categorical) {
			((Categorical) object).Save(null, null, priv);
			clearCount(object.getClass());
		} else if (object instanceof Hierarchy) {
			((Hierarchy) object).Save(null, null, priv);
			clearCount(object.getClass());
		} else if (object instanceof UDADefinition) {
			((UDADefinition) object).Save(null, null, priv);
			clearCount(object.getClass());
		} else if (object instanceof FSMConfiguration) {
			((FSMConfiguration) object).Save(null, null, priv);
			clearCount(object.getClass());
		}

		// Clears the transaction signature and the current user's approver after every call.
		getTrxInfo().setSignature(null);
		getUserManager().getCurrentUser().clearApprover();
	}

	/**
	 * Save all of the filters that are attached to every known object collection.
	 */
	void saveFilters() {
		// Builds any view not yet built, then writes all three filter stores.
		m_preferences.save();
	}

	/**
	 * Duplicates source as a new object named by args. The source is fully loaded, a target is
	 * created through create, and a serialized deep copy of the source's data takes the target's
	 * key, cleared states and the target's access control info. Type-specific steps then rename
	 * the copy and reset child keys and modification flags, and the result is installed into the
	 * target, which is marked new.
	 */
	Keyed dup(Keyed source, String[] args) throws Exception {

		// An activity set that is not fully loaded is refreshed first, so the deep copy includes
		// its contained data.
		if (source instanceof ActivitySet && !((ActivitySet)source).isFullLoaded()) {
			// Make sure the activity set is fully loaded
			((Categorical)source).refresh();
		}
		//
		// This code is to force the connections and bends to be loaded
		// appropriately.
		//
		if(source instanceof Connectable)
		{
			// Reading the ports, the connections and each port's coordinate forces them into
			// memory before the copy is taken.
			Vector ports = ((Connectable)source).getPorts();
			((Connectable)source).getConnections();
			for (Iterator iterator = ports.iterator(); iterator.hasNext(); )
				((Connectable)source).getCoordinate((Port)iterator.next());
		}

		//
		// Force the loading of all parameters to support deep copy
		//
		ClientUtility.loadAllParameters(source);

		// create adds the target to its active-view collection and supplies the key the copy
		// takes; create's argument rules apply, so args[1] is needed for the two-argument types.
		Keyed target = create(source.getClass(), args);

		//
		// Get the data wrapper vended from the source object and re-cast overwrite the
		// required fields.
		//
		DKeyed copy = (DKeyed) Utility.fromByteArray(Utility.toByteArray(ClientUtility.getInnerData(source)));

		//
		// Set the key back to be that of the target instance.
		//
		copy.setKey(target.getKey());

		//
		// Clear the state back to the initial setting
		//
		if (copy instanceof IStateful) {
			((IStateful) copy).setCurrentStates(null);
		}

		//
		// Copy the access control information for the existing target.
		//
		if (copy instanceof IAccessControlled) {
			((IAccessControlled) copy).setAccessControlInfo(
				((IAccessControlled) ClientUtility.getInnerData(target)).getAccessControlInfo());
		}


		//
		// This code clears the modification flags for all of the elements
		// contained by connectable objects and negates their keys.
		//
		if (target instanceof Connectable) {
			// Connectable targets are renamed to args[0] here; a later type branch may set the
			// name again.
			copy.setName(args[0]);
			// Collects the original port keys so that directions and coordinates pointing at a
			// copied port can be negated to match it.
			List visitedPorts = new Vector();

			//
			// Process the ports
			//
			DPort[] ports = ((IDConnectable) copy).getPorts();
			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					ports[i].setModificationFlag((short) 0);
					visitedPorts.add(new Long(ports[i].getKey()));
					// Port keys are negated: key 17 becomes -17, and any direction or coordinate
					// that named 17 is changed to -17 below.
					ports[i].setKey(ports[i].getKey() * -1);
				}
			}

			//
			// Process the connections
			//
			DConnection[] connections = ((IDConnectable) copy).getConnections();
			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					connections[i].setModificationFlag((short) 0);
					connections[i].setKey(connections[i].getKey() * -1);
					DConnectionDirection[] directions = connections[i].getDirections();
					if (directions != null) {
						for (int j = 0; j < directions.length; j++) {
							// Runs after the connection's own key was negated, so each direction
							// takes the negated key.
							directions[j].setConnectionKey(connections[i].getKey());
							// Only endpoints that referred to a copied port are negated; a key
							// missing from visitedPorts is left as it is.
							if (visitedPorts.contains(directions[j].getDestinationPortKey()))
								directions[j].setDestinationPortKey(directions[j].getDestinationPortKey() * -1);
							if (visitedPorts.contains(directions[j].getSourcePortKey()))
								directions[j].setSourcePortKey(directions[j].getSourcePortKey() * -1);
						}
					}
				}
			}

			//
			// Process the coordinates
			//
			DGraphInfo[] coordinates = ((IDConnectable) copy).getGraphInfos();
			// Coordinates whose object key is a copied port follow that port to its negated key.
			if (coordinates != null) {
				for (int i = 0; i < coordinates.length; i++)
					if (visitedPorts.contains(coordinates[i].getObjectKey()))
						coordinates[i].setObjectKey(coordinates[i].getObjectKey() * -1);
			}
		}

		//
		// Special case deep copy for Bill Of Material algorithm
		//
		if (target instanceof BillOfMaterials) {
			((DBom) copy).setBomName(args[0]);
			((DBom) copy).setRevision(((BillOfMaterials)target).getRevision());

			// Bill-of-materials items get key, BOM key and reference designator key -1, while the
			// copy takes the target's revision.
			DBomItem[] children = ((DBom) copy).getBomItems();
			for (int i = 0; children != null && i < children.length; i++) {
				children[i].setKey(-1);
				children[i].setBomKey(-1);
				children[i].setReferenceDesignatorsKey(-1);
			}
		}

		else if (target instanceof ProcessBillOfMaterials) {
			((DProcessBom) copy).setBomName(args[0]);
			((DProcessBom) copy).setRevision(args[1]);
			((DProcessBom) copy).setExtendedRevision(args[1]);

			// Process BOM items get key and BOM key -1; the revision and extended revision come
			// from args[1].
			DProcessBomItem[] children = ((DProcessBom) copy).getBomItems();
			for (int i = 0; children != null && i < children.length; i++) {
				children[i].setKey(-1);
				children[i].setBomKey(-1);
			}
		}

		else if (target instanceof Part) {
			((DPart) copy).setPartNumber(args[0]);
			((DPart) copy).setPartRevision(args[1]);
			((DPart) copy).setExtendedRevision(args[1]);

		}

		else if (target instanceof Route) {
			((DRoute) copy).setName(args[0]);
			((DRoute) copy).setRevision(args[1]);
			((DRoute) copy).setExtendedRevision(args[1]);

		}

		else if (target instanceof MasterRecipe) {
			((DMasterRecipe) copy).setName(args[0]);
			((DMasterRecipe) copy).setRevision(args[1]);
			((DMasterRecipe) copy).setExtendedRevision(args[1]);
		}

		else if (target instanceof ActivitySet) {
			((DActivitySet) copy).setName(args[0]);
			((DActivitySet) copy).setRevision(args[1]);
			((DActivitySet) copy).setExtendedRevision(args[1]);
		}

		else if (target instanceof CarrierClass) {
			// Member links flagged 3 keep their flag and all others are reset to flag 0; keys stay
			// unchanged.
			copy.setName(args[0]);
			DCarrierClassCarrier[] carriers = ((DCarrierClass) copy).getCarrierClassCarriers();
			for (int i = 0; carriers != null && i < carriers.length; i++) {
				if (carriers[i].getModificationFlag() != 3)
					carriers[i].setModificationFlag((short) 0);
			}
		}

		else if (target instanceof EquipmentClass) {
			// Same conditional flag reset as for carrier classes, applied to equipment links.
			copy.setName(args[0]);
			DEquipmentClassEquipment[] equipment = ((DEquipmentClass) copy).getEquipmentClassEquipment();
			for (int i = 0; equipment != null && i < equipment.length; i++) {
				if (equipment[i].getModificationFlag() != 3)
					equipment[i].setModificationFlag((short) 0);
			}
		}

		else if (target instanceof PartClass) {
			// Same conditional flag reset, applied to part links.
			copy.setName(args[0]);
			DPartClassPart[] parts = ((DPartClass) copy).getPartClassParts();
			for (int i = 0; parts != null && i < parts.length; i++) {
				if (parts[i].getModificationFlag() != 3)
					parts[i].setModificationFlag((short) 0);
			}
		}

		else if (target instanceof ReportDataDefinition) {
			((DReportDataDefinition) copy).setReportDataDefinitionName(args[0]);
			((DReportDataDefinition) copy).setReportDataDefinitionRevision(
				((ReportDataDefinition)target).getReportDataDefinitionRevision());
		}

		else if (target instanceof ReportDesign) {
			((DReportDesign) copy).setReportDesignName(args[0]);
			((DReportDesign) copy).setReportDesignRevision(
				((ReportDesign)target).getReportDesignRevision());
		}

		else if(target instanceof AccessPrivilege)
		{

			// Performer and verifier e-signature definitions, where present, get the same
			// conditional reset to flag 0.
			copy.setName(args[0]);
			DPerformerESigDefinition pesd=((DAccessPrivilege)copy).getPerformedBy();
			DVerifierESigDefinition vesd=((DAccessPrivilege)copy).getVerifiedBy();
			if (null!=pesd && pesd.getModificationFlag()!=3)
				pesd.setModificationFlag((short) 0);

			if (null!=vesd && vesd.getModificationFlag()!=3)
				vesd.setModificationFlag((short) 0);
		}

		else if (target instanceof UserGroup) {
			// Group membership links not flagged 3 are reset to flag 0 and key -1.
			copy.setName(args[0]);
			DUserGroupUser[] users = ((DUserGroup) copy).getUserGroupUsers();
			for (int i = 0; users != null && i < users.length; i++) {
				if (users[i].getModificationFlag() != 3) {
					users[i].setModificationFlag((short) 0);
					users[i].setKey(-1);
				}
			}
		}

		else if (target instanceof User) {
			// Users also restart with zero logins and zero failed login attempts.
			copy.setName(args[0]);
			((DUser) copy).setLoginCount(0);
			((DUser) copy).setFailedLoginAttemptCount(0);
			DUserGroupUser[] users = ((DUser) copy).getUserGroupUsers();
			for (int i = 0; users != null && i < users.length; i++) {
				if (users[i].getModificationFlag() != 3) {
					users[i].setModificationFlag((short) 0);
					users[i].setKey(-1);
				}
			}
		} else if (target instanceof Application) {

			// Configuration properties, log items and items are reset on three levels: the
			// application, each item, and each item's direct child items. Keys and owner or parent
			// keys become -1, and flags become 0 unless they are 3.
			DApplication application = (DApplication) copy;
			application.setName(args[0]);

			//
			// Clear all of the in memory Application information
			//
			DConfigurationProperty[] properties = application.getDConfigurationProperties();
			for (int i = 0; properties != null && i < properties.length; i++) {
				properties[i].setKey(-1);
				properties[i].setOwnerKey(-1);
				if (properties[i].getModificationFlag() != 3)
					properties[i].setModificationFlag((short) 0);
			}

			DApplicationLogItem[] logItems = application.getDApplicationLogItems();
			for (int i = 0; logItems != null && i < logItems.length; i++) {
				logItems[i].setKey(-1);
				logItems[i].setParentKey(-1);
				if (logItems[i].getModificationFlag() != 3)
					logItems[i].setModificationFlag((short) 0);
			}

			DApplicationItem[] items = application.getDApplicationItems();
			for (int i = 0; items != null && i < items.length; i++) {
				items[i].setKey(-1);
				items[i].setOwnerKey(-1);
				if (items[i].getModificationFlag() != 3)
					items[i].setModificationFlag((short) 0);

				properties = items[i].getDConfigurationProperties();
				for (int j = 0; properties != null && j < properties.length; j++) {
					properties[j].setKey(-1);
					properties[j].setOwnerKey(-1);
					if (properties[j].getModificationFlag() != 3)
						properties[j].setModificationFlag((short) 0);
				}

				logItems = items[i].getDApplicationLogItems();
				for (int j = 0; logItems != null && j < logItems.length; j++) {
					logItems[j].setKey(-1);
					logItems[j].setParentKey(-1);
					if (logItems[j].getModificationFlag() != 3)
						logItems[j].setModificationFlag((short) 0);
				}

				// Child items one level down get the same treatment; items nested deeper are not
				// walked by these loops.
				DApplicationItem[] children = items[i].getDApplicationItems();
				for (int j = 0; children != null && j < children.length; j++) {
					children[j].setKey(-1);
					children[j].setOwnerKey(-1);
					if (children[j].getModificationFlag() != 3)
						children[j].setModificationFlag((short) 0);

					properties = children[j].getDConfigurationProperties();
					for (int k = 0; properties != null && k < properties.length; k++) {
						properties[k].setKey(-1);
						properties[k].setOwnerKey(-1);
						if (properties[k].getModificationFlag() != 3)
							properties[k].setModificationFlag((short) 0);
					}

					logItems = children[j].getDApplicationLogItems();
					for (int k = 0; logItems != null && k < logItems.length; k++) {
						logItems[k].setKey(-1);
						logItems[k].setParentKey(-1);
						if (logItems[k].getModificationFlag() != 3)
							logItems[k].setModificationFlag((short) 0);
					}
				}
			}	
			
			// Mark every log item as new
			markAllApplicationLogItemsAsNew(application);
		}
		else if(target instanceof LabelDesign){
			((DLabelDesign) copy).setLabelDesignName(args[0]);
			((DLabelDesign) copy).setLabelDesignRevision(((LabelDesign)target).getLabelDesignRevision());
			((DLabelDesign) copy).setLocked(false);
		}
		else if(target instanceof LabelDataDefinition){
			// Label variables always get key -1, definition key -1 and flag 0, with no exception
			// for flag 3.
			copy.setName(args[0]);
			DLabelVariable[] variables = ((DLabelDataDefinition)copy).getDLabelVariables();
			for (int i = 0; variables != null && i < variables.length; i++){
				variables[i].setKey(-1);
				variables[i].setLabelDataDefinitionKey(-1);
				variables[i].setModificationFlag((short) 0);
			}
		}
		else if (target instanceof AddOn) {
			// The copy keeps the target's GUID rather than the source's.
			copy.setName(args[0]);
			((DAddOn) copy).setGuid(((AddOn) target).getGuid());
		}
		else if (target instanceof LibraryHolder) {
			copy.setName(args[0]);
			((DAddOn) copy).setGuid(((LibraryHolder) target).getGuid());
		}
		else if (target instanceof DataDictionary) {
			// Each data dictionary class gets key -1 and the new dictionary name as its namespace.
			copy.setName(args[0]);
			DDataDictionaryClass[] classes = ((DDataDictionary) copy).getClasses();
			if (classes != null) {
				for (int i = 0; i < classes.length; i++) {
					classes[i].setKey(-1);
					classes[i].setNameSpace(args[0]);
					if (classes[i].getModificationFlag() != 3)
						classes[i].setModificationFlag((short) 0);
				}
			}

		}else if (copy instanceof DTask) {
			// This branch tests the copy rather than the target and covers every task data class.
			copy.setName(args[0]);
			if (copy instanceof DActivitySetTask) {
				// For activity-set tasks each display item is reset and then pushed into the
				// target's display item at the same location.
				DDisplayItem[] displays = ((DTask) copy).getDisplayItems();
				for (int i = 0; (displays != null) && i < displays.length; i++) {
					displays[i].setKey(-1);
					displays[i].setTaskKey(-1);
					displays[i].setModificationFlag((short) 0);				
					((ActivitySetTask)target).getDisplayItem(displays[i].getLocation()).replaceInnerData(displays[i]);
				}
			}
			// Task items of every task type get key -1, task key -1 and flag 0.
			DTaskItem[] items = ((DTask) copy).getTaskItems();
			for (int i = 0; items != null && i < items.length; i++) {
				items[i].setKey(-1);
				items[i].setTaskKey(-1);
				items[i].setModificationFlag((short) 0);
			}
		}
		else if (target instanceof StorageUnitClass) {
			// Storage unit class members get the conditional reset to flag 0.
			copy.setName(args[0]);
			DStorageUnitClassStorageUnit[] children = ((DStorageUnitClass) copy).getStorageUnitClassStorageUnits();
			for (int i = 0; children != null && i < children.length; i++) {
				if (children[i].getModificationFlag() != 3)
					children[i].setModificationFlag((short) 0);
			}
		}
		else if (target instanceof WorkCenterClass) {
			copy.setName(args[0]);
			DWorkCenterClassWorkCenter[] children = ((DWorkCenterClass) copy).getWorkCenterClassWorkCenters();
			for (int i = 0; children != null && i < children.length; i++) {
				if (children[i].getModificationFlag() != 3)
					children[i].setModificationFlag((short) 0);
			}
		}

		else if (target instanceof LDTagSetDefinition) {
                // Tag definitions, tag sets and each set's tags get the conditional reset to flag
                // 0; keys stay unchanged.
                copy.setName(args[0]);							
                
                DLDTagDefinition[] tags = 
                        ((DLDTagSetDefinition)copy).getTagDefinitions();
                for (int i = 0; tags != null && i < tags.length; i++) {
                	if (tags[i].getModificationFlag() != 3)
                    	tags[i].setModificationFlag((short) 0);
                }
                
                DLDTagSet[] tagSets = 
                        ((DLDTagSetDefinition)copy).getTagSets();
                for ( int i = 0; tagSets != null && i < tagSets.length; i++) {
                	if (tagSets[i].getModificationFlag() != 3)
                		tagSets[i].setModificationFlag((short) 0);
                	
                	DLDTag[] ldtags = tagSets[i].getLdTags();
                	
                	for (int j = 0; ldtags != null && j < ldtags.length; j++) {
                    	if (ldtags[j].getModificationFlag() != 3)
                        	ldtags[j].setModificationFlag((short) 0);
                    }                	
                }

        } else if (target instanceof UnitOfMeasure) {
			// Units of measure use args[0] as both their name and their symbol.
			copy.setName(args[0]);
			((DUnitOfMeasure) copy).setSymbol(args[0]);
		}
		else {
			// Any other type is only renamed.
			copy.setName(args[0]);
		}

		// Drops activity-set elements flagged 3 from the copy before it is installed.
		removeDeleted(copy);

		//
		// Install the deep copy data into the target object
		//
		ClientUtility.setInnerData(target, copy);

		// The duplicated AT definition drops its index definitions once the copied data is in
		// place.
		if (target instanceof ATDefinition) {
			((ATDefinition) target).removeATIndexDefinitions();
		}

		else if (target instanceof UnitOfMeasure) {
			// The source's unit conversion is deep-copied by serialization, has its key negated
			// and flag reset, and is pointed at the target's data before a new conversion object
			// is attached to the target.
			DUoMConversion temp =
				(DUoMConversion) Utility.fromByteArray(
					Utility.toByteArray(
						ClientUtility.getInnerData(((UnitOfMeasure)
							source).getUoMConversion())));
			temp.setModificationFlag((short) 0);
			temp.setKey(temp.getKey() * -1);
			temp.setSourceDUnitOfMeasure(
				(DUnitOfMeasure) ((UnitOfMeasure)target).getInnerData());

			UoMConversion conversion =
				ManagerSupport.createUoMConversion(temp, source.getServer());
			((UnitOfMeasure) target).setUoMConversion(conversion);
		}

		//
		// Mark the copy as new so the server creates it.
		//
		ClientUtility.markNew(target);

		// The target now carries the copied data under its own key and is marked new.
		return target;

	}

	/**
	 * Sets the modification flag of every DApplicationLogItem of the given
	 * DApplication to 0 so that they are saved as new objects.
	 * 
	 * @param application
	 */
	private void markAllApplicationLogItemsAsNew(DApplication application) {

		// Unlike the loops in dup, this resets every log item found, including those flagged 3 and
		// those nested under other log items or under deeper items.
		Vector appLogItems = getAllDApplicationLogItems(application);
		if (appLogItems != null) {
			for (int i = 0; i < appLogItems.size(); i++) {
				Object obj = appLogItems.get(i);
				// Null entries in the collected list are skipped.
				if (obj != null	&& obj instanceof DApplicationLogItem) {
					((DApplicationLogItem)obj).setModificationFlag((short) 0);
				}
			}
		}
	}
	
	/**
	 * Returns all DApplicationLogItems contained in this application
	 * 
	 * @return
	 */
	public synchronized Vector getAllDApplicationLogItems(DApplication application) {
		
		// Collects log items in order: first the application's own log items with their nested log
		// items, then those under every application item at any depth. It is synchronized on the
		// factory, like the helpers it calls.
		Vector resultLogItems = new Vector();
		
		// Add direct/first level children
		getDirectChildDApplicationLogItems(application, resultLogItems);

		// Add indirect/third level children
		getIndirectChildDApplicationLogItemsForApplication(application, resultLogItems);
		
		return resultLogItems;
	}
	
	/**
	 * Adds the direct child DApplicationLogItems of the given DApplication and their descendants
	 * @param application
	 * @param resultLogItems
	 */
	private synchronized void getDirectChildDApplicationLogItems(DApplication application, Vector resultLogItems) {
		
		// Array entries are added as they are, nulls included, which is why each caller tests
		// elements before use.
		DApplicationLogItem[] directChildDApplicationLogItems = application.getDApplicationLogItems();
		if (directChildDApplicationLogItems != null &&
				directChildDApplicationLogItems.length > 0) {
			
			//Add all direct children of DApplication
			resultLogItems.addAll(Arrays.asList(directChildDApplicationLogItems));
			
			// Each first-level log item's nested log items are appended after the whole first
			// level.
			for (int i = 0; i < directChildDApplicationLogItems.length; i++) {
				Object obj = directChildDApplicationLogItems[i];
				
				//Find sub levels a add to result list
				if (obj != null	&& obj instanceof DApplicationLogItem) {
					getChildDApplicationLogItems((DApplicationLogItem)obj, resultLogItems);
				}				
			}			
		}		
	}
	
	/**
	 * Adds the descendants of the given DApplicationLogItem
	 * 
	 * @param applicationLogItem
	 * @param resultLogItems
	 */
	private synchronized void getChildDApplicationLogItems(DApplicationLogItem applicationLogItem, Vector resultLogItems) {
		
		// Depth-first: the whole child array is appended before each child's own descendants.
		// Example: children A and B, where A has a child C, give A, B, C.
		DApplicationLogItem[] childDApplicationLogItems = applicationLogItem.getDApplicationLogItems();
		if (childDApplicationLogItems != null &&
				childDApplicationLogItems.length > 0) {
			
			resultLogItems.addAll(Arrays.asList(childDApplicationLogItems));

			for (int i = 0; i < childDApplicationLogItems.length; i++) {
				Object obj = childDApplicationLogItems[i];
				if (obj != null	&& obj instanceof DApplicationLogItem) {
					getChildDApplicationLogItems((DApplicationLogItem)obj, resultLogItems);
				}				
			}			
		}
	}

	/**
	 * Adds the DApplicationLogItems under the DApplicationItems of the given DApplication
	 * 
	 * @param application
	 * @param resultLogItems
	 */
	private synchronized void getIndirectChildDApplicationLogItemsForApplication(DApplication application, Vector resultLogItems) {
		
		// Only the application's items are walked here; their log items and sub-items are handled
		// recursively by the item helper.
		DApplicationItem[] applicationItems = application.getDApplicationItems();
		if (applicationItems != null &&
				applicationItems.length > 0) {
			
			for (int i = 0; i < applicationItems.length; i++) {
				Object obj = applicationItems[i];
				if (obj != null	&& obj instanceof DApplicationItem) {
					getChildDApplicationLogItemsForApplicationItem((DApplicationItem)obj, resultLogItems);
				}				
			}			
		}		
	}
	
	/**
	 * Adds the DApplicationLogItems under the given DApplicationItem and its child DApplicationItems
	 * 
	 * @param applicationItem
	 * @param resultLogItems
	 */
	private synchronized void getChildDApplicationLogItemsForApplicationItem(DApplicationItem applicationItem, Vector resultLogItems) {
		
		// Add DApplicationLogItems under given applicationItem
		DApplicationLogItem[] childDApplicationLogItems = applicationItem.getDApplicationLogItems();
		// An item's own log items and their nested log items come first, and then each child item
		// is processed the same way, so log items at any item depth are collected.
		if (childDApplicationLogItems != null &&
				childDApplicationLogItems.length > 0) {
			
			resultLogItems.addAll(Arrays.asList(childDApplicationLogItems));

			for (int i = 0; i < childDApplicationLogItems.length; i++) {
				Object obj = childDApplicationLogItems[i];
				if (obj != null	&& obj instanceof DApplicationLogItem) {
					getChildDApplicationLogItems((DApplicationLogItem)obj, resultLogItems);
				}				
			}			
		}
		
		// Add DApplicationLogItems under childDApplicationItems of given DApplicationItem
		DApplicationItem[] childDApplicationItems = applicationItem.getDApplicationItems();
		if (childDApplicationItems != null &&
				childDApplicationItems.length > 0) {
			
			for (int i = 0; i < childDApplicationItems.length; i++) {
				Object obj = childDApplicationItems[i];
				if (obj != null	&& obj instanceof DApplicationItem) {
					getChildDApplicationLogItemsForApplicationItem((DApplicationItem)obj, resultLogItems);
				}				
			}			
		}	
	}
	
	/**
	 * Calls the manager's xref(Keyed) through reflection. getDeclaredMethod finds only a method
	 * declared in the manager's own class, not an inherited one; a missing method, or any failure
	 * inside it, goes to the event log and null is returned.
	 */
	XRefResults xref(Keyed object) throws Exception {

		try {
			ObjectManager mgr = getObjectManager(object.getClass());
			Method method =
				mgr.getClass().getDeclaredMethod(
					"xref",
					new Class[] { Keyed.class });
			return (XRefResults) method.invoke(mgr, new Object[] { object });
		} catch (Exception ex) {
			EventLog.dispatchException(
				ex,
				this,
				"xref(" + object.toString() + ")");				
		}

		return null;
	}

	/**
	 * Get the users security for the class that was specified.  This
	 * method first determines the class type and lets the real method do
	 * the work.
	 * @param owner determine class type from owner.
	 * @return the access level for the user.
	 */
	public char getUserSecurity(Object owner)
	{
		// A Class argument is used as it is, and any other object by its runtime class; a null
		// owner throws NullPointerException at getClass.
		Class clazz = (owner instanceof Class) ? (Class) owner : owner.getClass();
		return getUserSecurity(clazz);
	}
	
	/**
	 * Get the users security for the class that was specified.
	 * @param the owner to query.
	 * @return the access level for the user.
	 */
	public char getUserSecurity(Class owner) {
		// Delegates to the current user's security for that class.
		return getUserManager().getCurrentUser().getUserSecurity(owner);
	}

	/**
	 * Built fresh on each call, like the configuration view.
	 */
	ObjectCollections getFSMView() {

		return createView("FSMConfiguration",
							  (short) 1,
							  FSM_CONFIGURATION_VIEW_CLASSES);
	}

	ObjectCollections getVPVersionConfigurationView() {
		return createView("VPVersionConfiguration",
				(short) 1,
				VPVERSION_CONFIGURATION_VIEW_CLASSES);
	}
	ObjectCollections getATRowView() {
		return createView("ATRow",
				(short) 1,
				ATROW);
	}
	ObjectCollections getNamedPathView() {

		// Named NamePath as written, and built fresh on each call.
		return createView("NamePath",
				(short) 1,
				NAMED_PATH_TEMP);
	}
	
	/**
	 * Only activity-set data is cleaned: steps, transitions, links and variables flagged 3 are
	 * removed. The casts back to each array type require Utility.remove to keep the array's
	 * component type.
	 */
	private void removeDeleted(DKeyed copy) {
		if (copy instanceof DActivitySet) {
			DActivitySet source = (DActivitySet) copy;
			DActivitySetStep[] steps = (DActivitySetStep[]) removeDeleted(source.getSteps());
			source.setSteps(steps);
			DActivitySetTransition[] transitions = (DActivitySetTransition[]) removeDeleted(source.getTransitions());
			source.setTransitions(transitions);
			DActivitySetLink[] links = (DActivitySetLink[]) removeDeleted(source.getLinks());
			source.setLinks(links);
			DActivitySetVariable[] variables = (DActivitySetVariable[]) removeDeleted(source.getVariables());
			source.setVariables(variables);
		}
	}

	/**
	 * Walks backwards so that removing an element never shifts one still to be checked. Example:
	 * flags [0, 3, 3] lose index 2, then index 1, leaving [0]. Null input returns null, and when
	 * nothing is removed the same array comes back.
	 */
	private DDataObject[] removeDeleted(DDataObject[] source) {
		DDataObject[] objects = source;
		if (objects != null) {
			for (int i = objects.length - 1; i >= 0; i--) {
				if (objects[i].getModificationFlag() == 3) {
					objects = (DDataObject[]) Utility.remove(objects, i);
				}
			}
		}
		return objects;
	}
	
	/**
	 * FilterSetting encapsulates the filter retrieval and saving operation in
	 * the <code>ObjectFactory</code> class.
	 */
	class FilterSetting {

		Hashtable m_data = null;
		
		Hashtable m_ATRowdata = null;
		Hashtable m_STAInstancedata = null;

		/**
		 * Create a filter list for the given object collections.
		 * @param collections the object collections to retrieve the filter from.
		 * @return the table of filters.
		 */
		private Object get(IObjectCollection[] collections) {
			// Captures one value per collection: the Filter of a FilteredCollection or
			// AuditFilteredCollection, or, for a FilterCollection, a Vector of its children's
			// filters. ATRow and STAInstance FilterCollections with an owner name are keyed by
			// that name and everything else by class name; collections that yield null are left
			// out.
			Hashtable table = new Hashtable();

			for (int i = 0; i < collections.length; i++) {

				Object value = null;
				if (collections[i] instanceof FilteredCollection) {
					value =
						((FilteredCollection) collections[i]).getFilter();
				} else if (collections[i] instanceof AuditFilteredCollection) {
					value =
						((AuditFilteredCollection) collections[i])
							.getFilter();
				} else if (collections[i] instanceof FilterCollection) {
					value = new Vector();
					List temp = ((FilterCollection) collections[i]).getChildren();
					// Each child of a FilterCollection is cast to FilteredCollection so its filter
					// can be read.
					for (int j = 0; j < temp.size(); j++) {
						Object filterCollection = temp.get(j);
						((Vector)value).addElement(((FilteredCollection)filterCollection).getFilter());
					}
				}

				if (value != null){
					if ((collections[i].getType().equals(ATRow.class)
						|| collections[i].getType().equals(STAInstance.class)) 
							&& collections[i] instanceof FilterCollection 
							&& ((FilterCollection)collections[i]).getOwnerObjectName() != null) {
						table.put(((FilterCollection)collections[i]).getOwnerObjectName(), value);						
					} else {
					table.put(collections[i].getType().getName(), value);
					}
				}
			}

			return table;
		}

		/**
		 * Return the preference object we use to store our data.
		 */
		Preference getPreference() {
			// Store names end with the active database name, so each database keeps its own
			// filters.
			return new Preference(
				"~filters." + getDBInfo().getActiveDBDatabaseName());
		}
		
		/**
		 * Return the preference object we use to store our ATRow data.
		 */
		Preference getATRowPreference() {
			return new Preference(
				"~ATfilters." + getDBInfo().getActiveDBDatabaseName());
		}
		
		/**
		 * Return the preference object we use to store our STAInstance data.
		 */
		Preference getSTAInstancePreference() {
			return new Preference(
				"~STAfilters." + getDBInfo().getActiveDBDatabaseName());
		}

		/**
		 * Save the filter settings to persistent storage.
		 */
		void save() {
			// Rebuilds the three tables from the current views, writes each one to its store, and
			// then replaces the cached tables, so later reads return what was just saved without
			// reloading.
			Hashtable table = new Hashtable();
			Hashtable ATRowtable = new Hashtable();
			Hashtable staInstable = new Hashtable();

			//
			// Save the filters for the active, filter and history views
			//
			ObjectCollections[] views = new ObjectCollections[] {
					getActiveView(),
					getFilterView(),
					getHistoryView() };

			//ATRow
			ObjectCollections[] ATRowViews = new ObjectCollections[] {
					getATRowFilterView(false) };

			//STAInstance
			ObjectCollections[] STAViews = new ObjectCollections[] {
					getSTAInstanceFilterView(false) };

			// Each view's filters are stored under its name: Active, Filter and Historical.
			for (int i = 0; i < views.length; i++) {
				table.put(
					views[i].getName(),
					get(views[i].getCollections()));
			}

			//ATRow
			for (int i = 0; i < ATRowViews.length; i++) {
				ATRowtable.put(
						ATRowViews[i].getName(),
					get(ATRowViews[i].getCollections()));
			}

			//STAInstance
			for (int i = 0; i < STAViews.length; i++) {
				staInstable.put(
						STAViews[i].getName(),
					get(STAViews[i].getCollections()));
			}

			// All three stores are written before the cache is updated.
			getPreference().save(table);
			getATRowPreference().save(ATRowtable);
			getSTAInstancePreference().save(staInstable);

			//
			// Update the cached settings.
			//
			updateCache(table, ATRowtable, staInstable);
		}

		private void updateCache(Hashtable filterSet, Hashtable atRowFilterSet, Hashtable staFilterSet) {
			// Swaps in the tables just saved as the cached copies.
			m_data = filterSet;
			m_ATRowdata = atRowFilterSet;
			m_STAInstancedata = staFilterSet;
		}
		
		Object readATRow(String name) {

			// Loads the ATRow store on first use. A null or non-Hashtable load result becomes an
			// empty table, so later reads return null without reloading.
			if (m_ATRowdata == null) {
				Object o = getATRowPreference().load();
				m_ATRowdata = (o instanceof Hashtable) ? (Hashtable) o : new Hashtable();
			}
			return m_ATRowdata.get(name);
		}
		
		Object readSTAInstance(String name) {

			// Same lazy load for the STAInstance store.
			if (m_STAInstancedata == null) {
				Object o = getSTAInstancePreference().load();
				m_STAInstancedata = (o instanceof Hashtable) ? (Hashtable) o : new Hashtable();
			}
			return m_STAInstancedata.get(name);
		}
		
		Object read(String name) {

			// Same lazy load for the main store; name is a view name such as Active, and the
			// result is that view's class-name table, or null.
			if (m_data == null) {
				Object o = getPreference().load();
				m_data = (o instanceof Hashtable) ? (Hashtable) o : new Hashtable();
			}
			return m_data.get(name);
		}
	}
}
