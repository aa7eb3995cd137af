package com.allevia.compatibility.dsx;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;
import com.allevia.compatibility.buildtime.ClassUtility;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaProxyException;
import com.allevia.plantops.common.services.AccessControl;
import com.allevia.plantops.common.services.FlexibleStateModel;
import com.allevia.plantops.common.services.ObjectRetrieval;
import com.allevia.plantops.common.services.ObjectRetrieval2;
import com.allevia.plantops.common.services.ObjectStorage;
import com.allevia.plantops.common.services.ObjectStorage2;
import com.allevia.plantops.common.utility.DataObjectCopier;
import java.util.Calendar;
import java.util.Vector;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.client.QualityRecipeHandler;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DNamedPathSegment;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.controls.LocaleSupport;
import java.util.List;
import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConnectable;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;
import com.allevia.plantops.common.dataobjects.DAccessControlInfo;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.common.util.SimpleUtils;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.utility.DataObjectUtility;
import java.util.Arrays;
import java.util.Enumeration;
import com.allevia.plantops.common.dataobjects.DGraphInfo;
import com.allevia.plantops.common.dataobjects.DPropagationDefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.compatibility.client.User;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DAbstractResource;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.HashSet;
import java.util.Iterator;

public class DSXImporter2 {
	/*
	 * Class attributes.
	 */
	private DMessagePack systemDefinedMsgPack; // System Defined Message pack instance
	private ServerImpl server; // The server implementation for the importer
	private ObjectMap objectMap; // The source objects, retrievable by type
	private HashMap connectableMap = new HashMap();

	// security call back
	private ImportSecurityCallback securityCallback;
	private ImportOverWriteCallback overWriteCallback;
	private ImportAccessControlCallback accessControlCallback;
	private ImportActivityCallback activityCallback;
	private ImportStatusCallback statusCallback;
	private ImportExceptionHandlerCallback exceptionHandlerCallback;
	private ImportSkipDeleteConnectionsCallback skipDeleteConnectionsCallback;
	private ImportESignatureCallback esignatureCallback;
	private ImportLogCallback logCallback;

	private DTimestamp nullTrxTime = new DTimestamp();
	private DTrxInfo currentInfo = new DTrxInfo();
	private boolean libraryImported = false;

	private ArrayList<IDConnectable> skippedList = new ArrayList<IDConnectable>();

	private ArrayList<String> modifiedPortlist = new ArrayList<String>();

	/**
	 * Sorts AT definitions by name ignoring case; a null definition sorts as an empty name, so it
	 * comes first.
	 */
	private Comparator<DATDefinition> atdefcomparator = new Comparator<DATDefinition>() {
		public int compare(DATDefinition first, DATDefinition second) {
			return String.CASE_INSENSITIVE_ORDER.compare(toString(first), toString(second));
		}

		private String toString(DATDefinition definition) {
			return (definition != null) ? definition.getName() : "";
		}
	};

	/*
	 * Create an importer on the default server for the source objects and import the given master objects.
	 */
	public static void importObjects(DKeyed[] sourceObjs, DKeyed[] masterObjs, ImportSecurityCallback importSecurity,
			ImportOverWriteCallback importOverwrite, ImportAccessControlCallback importAccessControl,
			ImportStatusCallback statusCallback, ImportExceptionHandlerCallback importExceptionHandler,
			ImportESignatureCallback importPassword, ImportActivityCallback activityCallback, ImportLogCallback log,
			ImportSkipDeleteConnectionsCallback importSkipDeleteConnections) throws Exception {

		// Each call builds a new importer, so state such as the connectable map and skipped list
		// never carries over between imports.
		DSXImporter2 importer = new DSXImporter2(ServerImpl.getDefaultServer(), sourceObjs, importSecurity,
				importOverwrite, importAccessControl, statusCallback, importExceptionHandler, importPassword,
				activityCallback, log, importSkipDeleteConnections);
		importer.importObjects(masterObjs);
	}

	private DSXImporter2(ServerImpl server, DKeyed[] sourceObjs, ImportSecurityCallback importSecurity,
			ImportOverWriteCallback importOverwrite, ImportAccessControlCallback importAccessControl,
			ImportStatusCallback status, ImportExceptionHandlerCallback importExceptionHandler,
			ImportESignatureCallback importPassword, ImportActivityCallback activityCallback, ImportLogCallback log,
			ImportSkipDeleteConnectionsCallback importSkipDeleteConnections) throws Exception {

		this.server = server;
		this.objectMap = new ObjectMap(sourceObjs);
		buildNamedUDACrossReferences();

		// Gives the empty transaction timestamp the JVM default time zone.
		nullTrxTime.setTimezone(TimeZone.getDefault().getID());

		// setup call back.
		this.securityCallback = importSecurity;
		this.overWriteCallback = importOverwrite;
		this.accessControlCallback = importAccessControl;
		this.statusCallback = status;
		this.exceptionHandlerCallback = importExceptionHandler;
		this.esignatureCallback = importPassword;
		this.activityCallback = activityCallback;
		this.logCallback = log;
		this.skipDeleteConnectionsCallback = importSkipDeleteConnections;
	}

	/**
	 * Registers one named UDA reference for each item of type 8 in every type-46 definition among
	 * the source objects; this runs in the constructor so the references exist before any import
	 * step.
	 */
	private void buildNamedUDACrossReferences() {
		Object[] userDefinedAttributeDefinitions = objectMap.getObjectsByType((short) 46);
		DUDADefinition attributeDefinition;
		DUDADefinitionItem[] itemDefinitions;

		for (int i = 0; i < userDefinedAttributeDefinitions.length; i++) {
			attributeDefinition = (DUDADefinition) userDefinedAttributeDefinitions[i];
			itemDefinitions = attributeDefinition.getItems();
			if (itemDefinitions != null) {
				for (int j = 0; j < itemDefinitions.length; j++) {
					if (itemDefinitions[j].getType() == 8) {
						NamedUDAReferenceMappings.createNamedUDAReference(itemDefinitions[j].getObjectType(),
								(short) attributeDefinition.getKey(), itemDefinitions[j].getName());
					}
				}
			}
		}
	}

	/**
	 * For a new application or application item, reset the configuration properties so they are inserted and drop
	 * the ones flagged for removal. For an existing application, merge the properties with the ones stored on the
	 * server.
	 */
	private void checkAllConfigurationProperty(DKeyed keyed, boolean isApp) throws Exception {
		DApplication app = null;
		DApplicationItem appItem = null;
		DConfigurationProperty prop[];
		if (isApp) {
			app = (DApplication) keyed;
			prop = app.getDConfigurationProperties();
		} else {
			appItem = (DApplicationItem) keyed;
			prop = appItem.getDConfigurationProperties();
		}

		// Flag 0 marks a new object; any other flag means the object already exists on the server
		// and its properties are merged with the stored ones.
		if (keyed.getModificationFlag() == 0) {

			if (prop != null) {
				// Walks backwards so that removing entry i leaves the indexes still to visit
				// unchanged; a forward loop would skip the entry after each removal.
				for (int i = prop.length - 1; i >= 0; i--) {
					if (prop[i].getModificationFlag() == 3) {
						// Properties flagged 3 are dropped rather than imported, since a new
						// application has nothing on the server to delete them from.
						prop = (DConfigurationProperty[]) Utility.remove(prop, i);
					} else {
						// A key of -1 with flag 0 makes the property be inserted as a new row
						// instead of updating a row keyed by the source system.
						prop[i].setKey(-1);
						prop[i].setModificationFlag((short) 0);
					}
				}
				if (isApp) {
					// An array emptied by the removals is stored as null, not as a zero-length
					// array.
					app.setDConfigurationProperties((prop.length > 0) ? prop : null);
				} else {
					appItem.setDConfigurationProperties((prop.length > 0) ? prop : null);
				}
			}

		} else {
			// diff app item
			if (isApp) {
				// Reads the stored application by key so the merge works against what the server
				// holds now, not against the source copy.
				app = getObjectRetrieval2Proxy().getApplicationByKey(keyed.getKey(), null);
				DConfigurationProperty propMaster[] = app.getDConfigurationProperties();
				((DApplication) keyed).setDConfigurationProperties(merge(prop, propMaster));
			} else {
				// An existing application item keeps its imported properties as they are, with no
				// merge; only an empty array is turned into null.
				appItem.setDConfigurationProperties((prop != null && prop.length > 0) ? prop : null);
			}
		}
	}

	/**
	 * Mark the dependent AT definitions as having changed columns and indexes and set their site number.
	 */

	private void checkAllDepentATDefinition(DKeyed keyed) {
		DATDefinition at;

		at = (DATDefinition) keyed;
		// Unlike the AT row case, this array is not null-checked before the loop.
		DATDefinition[] dTDef = at.getDependentATDefinitions();

		// The static-data check looks at the parent definition, so each dependent only gets its
		// change flags and site number set.
		for (int i = 0; i < dTDef.length; i++) {
			// This sets the parent's data management type to 1, and only when at least one
			// dependent exists.
			if (at.isStaticData()) {
				at.setDataManagementType((short) 1);
			}
			dTDef[i].setAtIndexDefinitionsChanged(true);
			dTDef[i].setAtColumnDefinitionsChanged(true);
			dTDef[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		}
	}

	private void checkAllDepentATRow(DKeyed keyed) {
		DATRow dTRowResult[];
		DATRow at;

		at = (DATRow) keyed;
		dTRowResult = at.getDependentATRows();
		// A row with no dependents is left untouched.
		if (dTRowResult != null) {
			for (int i = 0; i < dTRowResult.length; i++) {
				dTRowResult[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}
	}

	private void checkAllParameters(DKeyed keyed) throws Exception {

		DParameter dparameters[];

		dparameters = keyed.getParameters();

		if (keyed.getModificationFlag() == 0) {

			if (dparameters != null) {
				// Walks backwards for the same reason as the property loop: removing entry i must
				// not shift the entries still to visit.
				for (int i = dparameters.length - 1; i >= 0; i--) {
					if (dparameters[i].getModificationFlag() == 3) {
						dparameters = (DParameter[]) Utility.remove(dparameters, i);
					} else {

						dparameters[i].setKey(-1);
						dparameters[i].setModificationFlag((short) 0);
						DSpecification spec = dparameters[i].getSpecifiction();
						if (spec != null) {
							if (spec.getModificationFlag() == 3) {
								// A specification flagged 3 is detached from its parameter instead
								// of being reset for insert.
								dparameters[i].setSpecifiction(null);
							} else {
								spec.setKey(-1);
								spec.setModificationFlag((short) 0);
							}
						}
					}
				}
				keyed.setParameters((dparameters.length > 0) ? dparameters : null);
			}
		} else {
			DParameter[] masterParams = null;
			if (keyed instanceof DTask) {
				DTask task = (DTask) keyed;
				// Tasks look up their stored parameters by their own task type instead of the
				// generic object type, so a task's parameters are found under that type.
				masterParams = getObjectRetrieval2Proxy().getParametersForParent(keyed.getKey(), task.getTaskType(),
						null);
			} else {
				masterParams = getObjectRetrieval2Proxy().getParametersForParent(keyed.getKey(), getType(keyed), null);
			}

			// The merged list replaces the source parameters, so the rest of this method works on
			// the merged result.
			keyed.setParameters(merge(dparameters, masterParams));
		}

		DParameter parameters[] = keyed.getParameters();
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Runs after both branches, so every parameter, new or merged, points at this
				// object's key and the default server's site number.
				parameters[i].setOwnerKey(keyed.getKey());
				parameters[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}

		// Recurses into child objects so that nested ports, connections, steps and items get the
		// same insert-or-merge treatment.
		if (keyed instanceof IDConnectable) {
			checkAllParameters(((IDConnectable) keyed).getPorts());
			checkAllParameters(((IDConnectable) keyed).getConnections());
		}

		if (keyed instanceof DActivitySet) {
			checkAllParameters(((DActivitySet) keyed).getSteps());
			checkAllParameters(((DActivitySet) keyed).getLinks());
			checkAllParameters(((DActivitySet) keyed).getTransitions());
			checkAllParameters(((DActivitySet) keyed).getVariables());

		} else if (keyed instanceof DBom) {
			checkAllParameters(((DBom) keyed).getBomItems());
		} else if (keyed instanceof DBomItem) {
			checkAllParameters(((DBomItem) keyed).getAlternateBomItems());
			checkAllParameters(((DBomItem) keyed).getConsumptionPlans());
			checkAllParameters(((DBomItem) keyed).getProductionPlans());
		} else if (keyed instanceof DMasterRecipe) {
			checkAllParameters(((DMasterRecipe) keyed).getMfc());
		} else if (keyed instanceof DProcessBom) {
			checkAllParameters(((DProcessBom) keyed).getBomItems());
		} else if (keyed instanceof DResourceRoute) {
			checkAllParameters(((DResourceRoute) keyed).getResourceSteps());
		} else if (keyed instanceof DRoute) {
			checkAllParameters(((DRoute) keyed).getRouteSteps());
		} else if (keyed instanceof DTemplateRecipe) {
			checkAllParameters(((DTemplateRecipe) keyed).getTemplateMfc());
		}
	}

	/**
	 * Null arrays are skipped; each element goes through the single-object version, which recurses
	 * further as needed.
	 */
	private void checkAllParameters(DKeyed[] keys) throws Exception {
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				checkAllParameters(keys[i]);
			}
		}
	}

	/**
	 * Mark all UDA_INSTANCE changed or new for the object being imported.
	 * 
	 * @param source
	 *            The object being imported
	 * @param master
	 *            The matching existing object, or null
	 * @throws Exception
	 */

	private void checkAllUDAInstances(DKeyed source, DKeyed master) throws Exception {
		// Each nested collection is matched against the master's collection of the same kind, so
		// new children are paired with null and marked new.
		if (source instanceof IExtendable) {
			markUDAInstance(((IExtendable) source).getUserDefinedAttributes(),
					master != null ? ((IExtendable) master).getUserDefinedAttributes() : null);
		}
		if (source instanceof IDConnectable) {
			checkAllUDAInstances(((IDConnectable) source).getPorts(), master != null?((IDConnectable) master).getPorts() : null);
			checkAllUDAInstances(((IDConnectable) source).getConnections(), master != null?((IDConnectable) master).getConnections() : null);
		}

		if (source instanceof DActivitySet) {
			checkAllUDAInstances(((DActivitySet) source).getLinks(),
					master != null ? ((DActivitySet) master).getLinks() : null);
			// Steps, alternate BOM items, plans and label variables are always passed a null
			// master, so their UDA instances are never matched against stored ones.
			checkAllUDAInstances(((DActivitySet) source).getSteps(), null);
			checkAllUDAInstances(((DActivitySet) source).getVariables(),
					master != null ? ((DActivitySet) master).getVariables() : null);
			checkAllUDAInstances(((DActivitySet) source).getTransitions(),
					master != null ? ((DActivitySet) master).getTransitions() : null);

		} else if (source instanceof DBom) {
			checkAllUDAInstances(((DBom) source).getBomItems(), master != null ? ((DBom) master).getBomItems() : null);
		} else if (source instanceof DBomItem) {
			checkAllUDAInstances(((DBomItem) source).getAlternateBomItems(), null);
			checkAllUDAInstances(((DBomItem) source).getConsumptionPlans(), null);
			checkAllUDAInstances(((DBomItem) source).getProductionPlans(), null);
		} else if (source instanceof DLabelDataDefinition) {
			checkAllUDAInstances(((DLabelDataDefinition) source).getDLabelVariables(), null);
		} else if (source instanceof DRoute) {
			checkAllUDAInstances(((DRoute) source).getRouteSteps(),
					master != null ? ((DRoute) master).getRouteSteps() : null);
		} else if (source instanceof DMasterRecipe) {
			checkAllUDAInstances(((DMasterRecipe) source).getMfc(),
					master != null ? ((DMasterRecipe) master).getMfc() : null);
		} else if (source instanceof DProcessBom) {
			checkAllUDAInstances(((DProcessBom) source).getBomItems(),
					master != null ? ((DProcessBom) master).getBomItems() : null);
		} else if (source instanceof DResourceRoute) {
			checkAllUDAInstances(((DResourceRoute) source).getResourceSteps(),
					master != null ? ((DResourceRoute) master).getResourceSteps() : null);
		} else if (source instanceof DTemplateRecipe) {
			checkAllUDAInstances(((DTemplateRecipe) source).getTemplateMfc(),
					master != null ? ((DTemplateRecipe) master).getTemplateMfc() : null);
		}
	}

	private void checkAllUDAInstances(DKeyed[] objects, DKeyed[] masterObjects) throws Exception {
		if (objects != null) {
			DKeyed element;
			for (int i = 0; i < objects.length; i++) {
				// Pairs each source child with its stored counterpart, or null when none is found,
				// before recursing.
				element = find(objects[i], masterObjects);
				checkAllUDAInstances(objects[i], element);
			}
		}
	}

	/**
	 * Compare two key arrays element by element; two null arrays are equal.
	 */
	private boolean equals(long[] first, long[] second) {
		// One null and one non-null array are unequal; two nulls are equal.
		if (first == null && second == null) {
			return true;
		}
		if (first != null && second != null) {
			if (first.length != second.length) {
				return false;
			}
			for (int i = 0; i < first.length; i++) {
				if (first[i] != second[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Check whether a numeric string holds the given value; an empty or unparsable string never does.
	 */
	private boolean equals(String text, long value) {
		if (text != null && text.length() > 0) {
			try {
				// "42" compared with 42 gives true; "abc" is logged and gives false, and null or
				// "" gives false without logging.
				return Long.parseLong(text) == value;
			} catch (Throwable ex) {
				EventLog.logException(ex, this, "equals('" + text + "', " + value + ")");
				return false;
			}
		}
		return false;
	}

	/**
	 * Find a column definition by name. A match of another data type is an error; otherwise the match takes the
	 * larger text length and, if requested, the nullable setting.
	 */

	private DATColumnDefinition find(DATColumnDefinition definition, DATColumnDefinition[] definitions, boolean updateNullable) {
		if (definitions != null && definitions.length > 0) {
			DATColumnDefinition def;

			for (int i = 0; i < definitions.length; i++) {
				def = definitions[i];
				// Names are matched case-sensitively; the first definition with the same name
				// wins.
				if (definition.getName().equals(def.getName())) {
					if (definition.getDataType() == def.getDataType()) {
						// For text length grow only
						if (definition.getTextLength() > def.getTextLength()) {
							def.setTextLength(definition.getTextLength());
						}
						if (updateNullable) {
							def.setNullable(definition.isNullable());
						}
						return def;
					} else {
						// The same column name with a different data type cannot be reconciled, so
						// the whole import step is aborted.
						throw new RuntimeException("Error object type : " + definition.getDataType());
					}
				}
			}
		}
		// Also returned for a null or empty array, so a column with no existing definitions is
		// treated as new.
		return null;
	}

	private DFSMConfigurationItem find(DFSMConfigurationItem item, DFSMConfigurationItem[] items) {
		DFSMConfigurationItem candidate;
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				candidate = items[i];
				if (item.getFSMRelationshipName().equals(candidate.getFSMRelationshipName())) {
					if (item.getFSMRelationshipType() == candidate.getFSMRelationshipType()) {
						return candidate;
					} else {
						// The same relationship name with a different relationship type is treated
						// as a conflict, not as a miss.
						throw new RuntimeException("Error FSMRelationship type : " + item.getFSMRelationshipType());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Find Configuration property by name and datatype.
	 */
	private DConfigurationProperty find(DConfigurationProperty property, DConfigurationProperty[] properties) {
		DConfigurationProperty candidate;
		if (properties != null) {
			for (int i = 0; i < properties.length; i++) {
				candidate = properties[i];
				if (property.getName().equals(candidate.getName())) {
					if (property.getDataType() == candidate.getDataType()) {
						// For data type TYPE_OBJECT, properties must also share an object type; a same-named
						// TYPE_OBJECT property of another object type does not match and the search
						// goes on.
						if (property.getDataType() != IDataTypes.TYPE_OBJECT) {
							return candidate;
						} else if (property.getObjectType() == candidate.getObjectType()) {
							// in case of object identify objects with name & its type
							return candidate;
						}
					}
				}
			}
		}

		// Null means no stored property matched, so the caller treats the source property as new.
		return null;
	}

	// ---- members moved from DSXImporter2.2.java ----


    /**
     * Finds the counterpart of the given object among the candidates, matching on the
     * fields that identify an object of that type.
     */
    private DKeyed find(DKeyed object, DKeyed[] candidates) {
        if (object instanceof DRouteArc) {
            DRouteArc arc = (DRouteArc) object;
            String fromNodeName = arc.getFromNodeName();
            String toNodeName = arc.getToNodeName();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DRouteArc candidate = (DRouteArc) candidates[i];
                    // Arcs match only when both endpoint types, both endpoint names and the arc
                    // name all agree; the casts assume every candidate is of the same class as the
                    // object.
                    if (arc.getFromNodeType() == candidate.getFromNodeType() && fromNodeName.equals(candidate.getFromNodeName())
                            && arc.getToNodeType() == candidate.getToNodeType() && toNodeName.equals(candidate.getToNodeName())
                            && arc.getName().equals(candidate.getName())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DResourceArc) {
            DResourceArc arc = (DResourceArc) object;
            String fromStepName = arc.getFromStepName();
            String toStepName = arc.getToStepName();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DResourceArc candidate = (DResourceArc) candidates[i];
                    // Resource arcs are identified by their from and to step names only, so two
                    // arcs between the same steps are treated as one.
                    if (fromStepName.equals(candidate.getFromStepName()) && toStepName.equals(candidate.getToStepName())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DStepCapacity) {
            DStepCapacity capacity = (DStepCapacity) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DStepCapacity candidate = (DStepCapacity) candidates[i];
                    // Step capacities are identified by step key alone.
                    if (capacity.getStepKey() == candidate.getStepKey()) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DFSMConfigurationItem) {
            DFSMConfigurationItem item = (DFSMConfigurationItem) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DFSMConfigurationItem candidate = (DFSMConfigurationItem) candidates[i];
                    // Configuration items must agree on relationship name, relationship type and
                    // FSM key.
                    if (item.getFSMRelationshipName().equals(candidate.getFSMRelationshipName())
                            && item.getFSMRelationshipType() == candidate.getFSMRelationshipType()
                            && item.getFSMKey() == candidate.getFSMKey()) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DSTADefinitionItem) {
            DSTADefinitionItem item = (DSTADefinitionItem) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DSTADefinitionItem candidate = (DSTADefinitionItem) candidates[i];
                    if (item.getName().equals(candidate.getName())) {
                        // A same-named item with a different data type is an error, not a
                        // non-match, so the import stops instead of adding a second item under
                        // that name.
                        if (item.getDataType() != candidate.getDataType()) {
                            throw new RuntimeException("Error data type for item " + item.getName() + ": "
                                    + item.getDataType());
                        }
                        // For data type TYPE_OBJECT the object type must agree as well, and the text length
                        // is left alone.
                        if (item.getDataType() == IDataTypes.TYPE_OBJECT && candidate.getDataType() == IDataTypes.TYPE_OBJECT) {
                            if (item.getObjectType() != candidate.getObjectType()) {
                                throw new RuntimeException("Error object type for item " + item.getName() + ": "
                                        + item.getObjectType());
                            }
                            return candidate;
                        }
                        // the existing item is widened to the imported text length
                        if (item.getTextLength() > candidate.getTextLength()) {
                            candidate.setTextLength(item.getTextLength());
                        }
                        return candidate;
                    }
                }
            }
            return null;
        }
        if (object instanceof DActivitySetLink) {
            DActivitySetLink link = (DActivitySetLink) object;
            String fromGuid = link.getFromGuid();
            String toGuid = link.getToGuid();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DActivitySetLink candidate = (DActivitySetLink) candidates[i];
                    // Links are identified by the pair of GUIDs at their two ends.
                    if (fromGuid.equals(candidate.getFromGuid()) && toGuid.equals(candidate.getToGuid())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        // A null candidate array makes this branch fall through to the name lookup at the end,
        // which also returns null for it.
        if (object instanceof DRouteStep) {
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DRouteStep step = (DRouteStep) candidates[i];
                    // The first candidate with the same name decides the result: a step whose type
                    // differs yields null, and later candidates with that name are not tried.
                    if (step.getName().equals(object.getName())) {
                        if (step.getType() == ((DRouteStep) object).getType()) {
                            return step;
                        }
                        return null;
                    }
                }
            }
        } else if (object instanceof DPort && object != null) {
            // A port is matched by name first; only when no candidate shares its name is it
            // matched through its connections, incoming before outgoing.
            DKeyed byName = find(object.getName(), candidates);
            if (byName != null) {
                return byName;
            }
            Vector incomingConnections = Utility.toVector(((DPort) object).getInComingConnections());
            Vector outgoingConnections = Utility.toVector(((DPort) object).getOutGoingConnections());
            DKeyed byIncoming = findPort(incomingConnections, candidates, true);
            if (byIncoming != null) {
                return byIncoming;
            }
            return findPort(outgoingConnections, candidates, false);
        }
        // Any other non-null type matches on name alone, and the first candidate with an equal
        // name wins; a null object yields null.
        return object != null ? find(object.getName(), candidates) : null;
    }

    /**
     * Finds a port among the candidates that has a matching connection whose owner exists in the database.
     */
    private DKeyed findPort(Vector<DConnection> connections, DKeyed[] candidates, boolean incoming) {
        // Nothing matches when either the connection list or the candidate list is empty or null.
        if (connections != null && connections.size() != 0 && candidates != null && candidates.length != 0) {
            for (int i = 0; i < connections.size(); i++) {
                for (int j = 0; j < candidates.length; j++) {
                    Vector candidateConnections;
                    if (incoming) {
                        candidateConnections = Utility.toVector(((DPort) candidates[j]).getInComingConnections());
                    } else {
                        candidateConnections = Utility.toVector(((DPort) candidates[j]).getOutGoingConnections());
                    }
                    if (candidateConnections != null && candidateConnections.size() != 0) {
                        for (int k = 0; k < candidateConnections.size(); k++) {
                            DConnection candidateConnection = (DConnection) candidateConnections.get(k);
                            // A connection matches on owner type and name; the match counts only
                            // if the candidate connection's owner, mapped back to its original
                            // object, still exists in the database.
                            if (connections.get(i).getOwnerType() == candidateConnection.getOwnerType()
                                    && connections.get(i).getName().equals(candidateConnection.getName())) {
                                try {
                                    if (getObjectFromDB(objectMap.getOriginalObject(candidateConnection
                                            .getOwnerKey(), candidateConnection.getOwnerType())) == null) {
                                        // An owner missing from the database skips just this
                                        // connection, so later connections of the same candidate
                                        // can still match.
                                        continue;
                                    }
                                    return candidates[j];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private DParameter find(DParameter parameter, DParameter[] parameters) {
        if (parameters != null) {
            for (int i = 0; i < parameters.length; i++) {
                // Parameters must agree on name, data type and route step keys; for data type 8
                // the object type must agree too.
                if (parameter.getName().equals(parameters[i].getName())
                        && parameter.getDataType() == parameters[i].getDataType()
                        && equals(parameter.getRouteStepKeys(), parameters[i].getRouteStepKeys())) {
                    if (parameter.getDataType() != IDataTypes.TYPE_OBJECT) {
                        return parameters[i];
                    }
                    if (parameter.getObjectType() == parameters[i].getObjectType()) {
                        return parameters[i];
                    }
                }
            }
        }
        return null;
    }

    private DUDADefinitionItem find(DUDADefinitionItem item, DUDADefinitionItem[] items, int startIndex) {
        if (items != null && item != null) {
            // The search starts at startIndex, so a caller can skip items that are already
            // matched; a startIndex beyond the array returns null.
            for (int i = startIndex; i < items.length; i++) {
                if (item.getName().equals(items[i].getName())) {
                    return items[i];
                }
            }
        }
        return null;
    }

    private DKeyed find(String name, DKeyed[] candidates) {
        if (candidates != null && name != null) {
            for (int i = 0; i < candidates.length; i++) {
                // The first candidate with an equal name wins; a null name or null array returns
                // null.
                if (name.equals(candidates[i].getName())) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    private AccessControl getAccessControlProxy() throws Exception {
        return server.getProxyFactory().getAccessControlProxy();
    }

    private AccessPrivilege getCreateOrUpdatePrivilege(DKeyed object) throws Exception {
        AccessPrivilege privilege = null;
        // Designer objects use a fixed privilege looked up by name; other access-controlled
        // objects take theirs from the object or from their type.
        if (object instanceof DUDADefinition) {
            privilege = ManagerSupport.createAccessPrivilege(getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("PDUDADesigner", null), server);
        } else if (object instanceof DFSMConfiguration) {
            privilege = ManagerSupport.createAccessPrivilege(getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("FSMConfigurationDesigner", null), server);
        } else if (object instanceof DVPVersionConfiguration) {
            privilege = ManagerSupport.createAccessPrivilege(server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("VersioningPlatformDesigner", null), server);
        } else if (object instanceof IUDAccessControlled) {
            long privilegeKey = -1L;
            // Flag 0 takes the type's create privilege; flag 2 takes the object's update
            // privilege, and any other flag leaves the key at -1.
            if (object.getModificationFlag() == 0) {
                DCUDSupport cudSupport = server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getCUDSupportByType(getType(object), null);
                if (cudSupport != null) {
                    privilegeKey = cudSupport.getCreatePrivilegeKey();
                } else {
                    privilegeKey = -1L;
                }
            } else if (object.getModificationFlag() == 2) {
                // Negative update keys collapse to -1, so both 0 and -1 fall back to the type's
                // update privilege below.
                privilegeKey = ((IUDAccessControlled) object).getUpdatePrivilegeKey() < 0L ? -1L
                        : ((IUDAccessControlled) object).getUpdatePrivilegeKey();
                // fall back to the type's update privilege when the object has none
                if (privilegeKey < 1L) {
                    DCUDSupport cudSupport = server.getProxyFactory().getObjectRetrieval2Proxy()
                            .getCUDSupportByType(getType(object), null);
                    if (cudSupport != null) {
                        privilegeKey = cudSupport.getUpdatePrivilegeKey();
                    } else {
                        privilegeKey = -1L;
                    }
                }
            }
            // A key that resolves to no privilege leaves the result null, and the caller then
            // records -1 as the privilege key.
            DAccessPrivilege accessPrivilege = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(privilegeKey, null);
            AccessPrivilege keyedPrivilege;
            if (accessPrivilege != null) {
                keyedPrivilege = ManagerSupport.createAccessPrivilege(accessPrivilege, server);
            } else {
                keyedPrivilege = null;
            }
            if (null != keyedPrivilege) {
                privilege = keyedPrivilege;
            }
        }
        return privilege;
    }

    private DTrxInfo getCurrentTrxInfo() {
        return server.getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * Copies the current transaction info, moving its tickets to the copy, and sets the given privilege.
     */
    private DTrxInfo getCurrentTrxInfo(AccessPrivilege privilege) throws Exception {
        // The tickets are copied into the new info and cleared on the current one, so each ticket
        // is held by only the returned info afterwards.
        DTrxInfo currentTrxInfo = server.getTrxInfo().getCurrentTrxInfo();
        DTrxInfo info = new DTrxInfo();
        DataObjectCopier.copy(currentTrxInfo, info);
        if (currentTrxInfo.getSignatureUserTicket() != null) {
            DUserTicket ticket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(), ticket);
            info.setSignatureUserTicket(ticket);
            currentTrxInfo.setSignatureUserTicket(null);
        }
        if (currentTrxInfo.getApprovingUserTicket() != null) {
            DUserTicket ticket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(), ticket);
            info.setApprovingUserTicket(ticket);
            currentTrxInfo.setApprovingUserTicket(null);
        }
        if (currentTrxInfo.getCrewTicket() != null) {
            DCrewTicket ticket = new DCrewTicket();
            DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), ticket);
            info.setCrewTicket(ticket);
            currentTrxInfo.setCrewTicket(null);
        }
        // A null privilege is recorded as key -1.
        info.setAccessPrivilegeKey(privilege == null ? -1L : privilege.getKey());
        return info;
    }

    /**
     * Looks up the AT definition that has the row's AT definition as a dependent and returns that dependent.
     */
    private DATDefinition getDependentATDefinition(DATRow row) throws Exception {
        // The filter selects an AT definition whose dependent definitions include the row's
        // definition key, and at most one result is fetched.
        DFilterSearchConstraint keyConstraint = new DFilterSearchConstraint();
        keyConstraint.setAttribute((short) 2);
        keyConstraint.setComparisonOperator((short) 1);
        keyConstraint.setValues(new String[]{Long.toString(row.getAtDefinitionKey())});
        DSubFilter subFilter = new DSubFilter();
        subFilter.setAttribute((short) 11);
        subFilter.setObjectType((short) 60);
        subFilter.setObjectSource((short) 1);
        subFilter.setSearchConstraints(new DFilterSearchConstraint[]{keyConstraint});
        DFilterSearchConstraint subFilterConstraint = new DFilterSearchConstraint();
        subFilterConstraint.setAttribute((short) 2);
        subFilterConstraint.setComparisonOperator((short) 2);
        subFilterConstraint.setSubFilter(subFilter);
        DFilter filter = new DFilter();
        filter.setObjectType((short) 60);
        filter.setObjectSource((short) 1);
        filter.setSearchConstraints(new DFilterSearchConstraint[]{subFilterConstraint});
        filter.setMaxResultCount(1);
        DATDefinition[] atDefinitions = server.getProxyFactory().getObjectRetrievalProxy()
                .getATDefinitions(filter, null);
        if (atDefinitions != null) {
            for (int i = 0; i < atDefinitions.length; i++) {
                DATDefinition[] dependentATDefinitions = atDefinitions[i].getDependentATDefinitions();
                if (dependentATDefinitions != null) {
                    for (int j = 0; j < dependentATDefinitions.length; j++) {
                        // Only the dependent whose key equals the row's definition key is
                        // returned, not the owning definition itself.
                        if (dependentATDefinitions[j].getKey() == row.getAtDefinitionKey()) {
                            return dependentATDefinitions[j];
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getDisplayName(DKeyed object) {
        return ImportUtility.getDisplayName(object);
    }

    private String getDisplayType(DKeyed object) {
        Class type = ImportUtility.getType(object);
        // AT rows are shown under their definition's name; if the definition cannot be found or
        // loaded, the generic type name is used.
        if (type == ATRow.class) {
            long atDefinitionKey = ((DATRow) object).getAtDefinitionKey();
            try {
                Keyed definition = server.getATDefinitionManager().getObject(atDefinitionKey);
                if (definition != null) {
                    return definition.getName() + " <AT Row>";
                }
            } catch (Throwable e) {
                // A failed lookup is logged and the generic display name is used instead.
                EventLog.logException(e, this, "getDisplayType(" + atDefinitionKey + ")");
            }
        }
        return ClassUtility.getDisplayName(type);
    }

    public FlexibleStateModel getFlexibleStateModelProxy() throws AlleviaProxyException {
        return server.getProxyFactory().getFlexibleStateModelProxy();
    }

    private DKeyed getObjectFromDB(DKeyed object) throws Exception {
        // An AT row needs its definition, taken from the definitions already saved during this
        // import, to be fetched; a row found in the database is registered in the object map under
        // that definition's name.
        if (object instanceof DATRow) {
            DATDefinition definition = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60)
                    .get(((DATRow) object).getAtDefinitionKey());
            DATRow objectFromDB = (DATRow) DSXUtilities.getObjectFromDB(server, (DATRow) object, definition);
            if (objectFromDB != null) {
                objectMap.add(objectFromDB, definition.getName());
            }
            return objectFromDB;
        }
        return DSXUtilities.getObjectFromDB(server, object);
    }

    private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
        return server.getProxyFactory().getObjectRetrieval2Proxy();
    }

    private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
        return server.getProxyFactory().getObjectRetrievalProxy();
    }

    private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
        return server.getProxyFactory().getObjectStorage2Proxy();
    }

    private ObjectStorage getObjectStorageProxy() throws Exception {
        return server.getProxyFactory().getObjectStorageProxy();
    }

    /**
     * Maps a child object type to the type of the object that owns it; other types map to themselves.
     */
    private short getParentReferringObjectType(short objectType) {
        // Child types return the type of the object that owns them, for example 29 returns 28 and
        // 124 through 127 return 123.
        switch (objectType) {
            case 3:
            case 72:
            case 75:
            case 78:
                return 2;
            case 29:
                return 28;
            case 34:
                return 30;
            case 108:
                return 107;
            case 110:
                return 109;
            case 124:
            case 125:
            case 126:
            case 127:
                return 123;
            case 220:
                return 221;
            default:
                return objectType;
        }
    }

    private short getType(Object object) {
        // Tasks report their own task type instead of the general type mapping.
        if (object instanceof DTask) {
            return ((DTask) object).getTaskType();
        }
        return ObjectReferenceMappings.objectToObjectType(object);
    }

    /**
     * Replaces the items of the existing configuration with the imported ones and saves it.
     */
    private void importDVPConfig(DVPVersionConfiguration imported, DVPVersionConfiguration existing,
            DTrxInfo info) throws Exception {
        // Description and category are overwritten only when the existing value is non-null and
        // differs; an existing null is kept as it is.
        if (existing.getDescription() != null
                && !existing.getDescription().equals(imported.getDescription())) {
            existing.setDescription(imported.getDescription());
        }
        if (existing.getCategory() != null && !existing.getCategory().equals(imported.getCategory())) {
            existing.setCategory(imported.getCategory());
        }
        ArrayList<DVPVersionConfigItem> items = new ArrayList<>();
        DVPVersionConfigItem[] existingItems = existing.getVPVersionConfigurationItems();
        if (existingItems != null) {
            for (int i = 0; i < existingItems.length; i++) {
                // All existing items are marked with flag 3 and all imported items with flag 0, so
                // the saved set is replaced wholesale instead of merged.
                existingItems[i].setModificationFlag((short) 3);
                items.add(existingItems[i]);
            }
        }
        DVPVersionConfigItem[] importedItems = imported.getVPVersionConfigurationItems();
        if (importedItems != null) {
            for (int i = 0; i < importedItems.length; i++) {
                importedItems[i].setModificationFlag((short) 0);
                // Imported items are re-pointed at the existing configuration's key before being
                // attached.
                importedItems[i].setVPVersionConfigurationKey(existing.getKey());
                items.add(importedItems[i]);
            }
        }
        // With no items on either side, the item list is not marked as changed.
        if (items.size() > 0) {
            existing.setVPVersionConfigurationItemsChanged(true);
            existing.setVPVersionConfigurationItems(items.toArray(new DVPVersionConfigItem[0]));
        }
        getObjectStorage2Proxy()
                .saveVPVersionConfiguration(existing, toTimestamp(Calendar.getInstance()), null, info);
    }

    private void importLibraries() throws Exception {
        // Libraries, object type 147, are imported one at a time in the order the object map
        // returns them.
        Object[] libraries = objectMap.getObjectsByType((short) 147);
        for (int i = 0; i < libraries.length; i++) {
            importObject((DAddOn) libraries[i]);
        }
    }


	// ---- members moved from DSXImporter2.3.java ----


   private void importLocale(DLocalePack localePack) throws Exception {
      // Key -1 is kept if reading the key fails. Any key that is 0 or less means the locale is
      // identified by its language, country and variant codes, and the language code is then
      // required.
      long localeKey = -1;
      String localeLanguageCode = null;
      String localeCountryCode = null;
      String localeVariant = null;
      String category = "";
      String description = "";
      boolean isNewLocale = false;

      try {
         localeKey = localePack.getLocaleKey();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (localeKey <= 0) {
         localeLanguageCode = localePack.getLocaleLanguageCode();
         localeCountryCode = localePack.getLocaleCountryCode();
         localeVariant = localePack.getLocaleVariantCode();

         if (localeLanguageCode == null || localeLanguageCode.length() == 0) {
            throw new Exception("DLocalePack " + localePack.getKey() +
                  " contains null or empty Locale language code");
         }
      }


      // The locale cache is refreshed before existing locales are looked up by name.
      updateLocaleItemsMap();

      DLocale existingLocale = null;
      try {
         if (localeKey <= 0) {
            String theName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            existingLocale = objectMap.getLocaleItem(theName);
         } else {
            // For a positive key, the codes, category and description are taken from the original
            // locale entry when one exists.
            DLocale imported = (DLocale)objectMap.getOriginalObject(localeKey, (short) 88);
            if (imported != null) {
               localeLanguageCode = imported.getLocaleLanguageCode();
               localeCountryCode = imported.getLocaleCountryCode();
               localeVariant = imported.getLocaleVariant();
               category = imported.getCategory();
               description = imported.getDescription();
            }

            String theName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            existingLocale = objectMap.getLocaleItem(theName);

            String theUEName = LocaleSupport.toUsEnglishString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            getObjectRetrievalProxy().getLocaleByName(theUEName, null);
         }
         // A locale that is not found, or that has key 0, is created new. If the lookup throws,
         // the exception is printed, isNewLocale stays false, and localePack is left unchanged.
         if (existingLocale == null || existingLocale.getKey() == 0) {
            isNewLocale = true;
         }
      } catch (Exception ignore) {
          ignore.printStackTrace();
      }

      if (isNewLocale) {
         // Create a new locale named after its language, country and variant.
         DLocale newLocale = new DLocale();
         newLocale.setLocaleLanguageCode(localeLanguageCode);
         newLocale.setLocaleCountryCode(localeCountryCode);
         newLocale.setLocaleVariant(localeVariant);
         newLocale.setCategory(category);
         newLocale.setDescription(description);

         newLocale.setName(toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant)));

         AccessPrivilege createOrUpdatePrivilege = getCreateOrUpdatePrivilege(newLocale);

         // Input signature
         if (null != createOrUpdatePrivilege &&
               (null != createOrUpdatePrivilege.getPerformedBySignature() ||
               null != createOrUpdatePrivilege.getVerifiedBySignature())) {
            // An electronic signature is requested only when the privilege requires a performed-by
            // or verified-by signature.
            esignatureCallback.inputESignature(createOrUpdatePrivilege);
         }

         long key = getObjectStorage2Proxy().saveLocale(newLocale,
               nullTrxTime, Utility.stripClassName(getClass().getName()),
               getCurrentTrxInfo(createOrUpdatePrivilege));
         // The pack is pointed at the new locale's key.
         localePack.setLocaleKey(key);

         // A non-empty variant that does not exist yet is also saved as a locale variant.
         if (localeVariant != null && localeVariant.length() != 0 &&
               !isLocaleVariantAlreadyExist(localeVariant)) {
            LocaleVariant localeVar = ManagerSupport.createLocaleVariant(null, server);
            localeVar.setLocaleVariant(localeVariant);

            server.getProxyFactory().getObjectStorage2Proxy().saveLocaleVariant(
               ManagerSupport.getData(localeVar),
               toTimestamp(Calendar.getInstance()),
               "Locale Variant created when importing message pack",
               server.getTrxInfo().getCurrentTrxInfo());
         }

      } else {
         if (existingLocale != null) {
            localePack.setLocaleKey(existingLocale.getKey());
         }
      }
   }


   private long importObject(DKeyed object) throws Exception {
      if (object == null) {
         return 0;
      }

      // Objects that the object map does not hold are not imported here and yield key 0.
      if (objectMap.get(object) == null) {
         return 0;
      }

      // Skip a message pack already saved under the same key and name.
      if (object instanceof DMessagePack) {
         HashMap messagePackMap = objectMap.getSavedObjectsByKeyTable((short) 20);
         if (messagePackMap != null) {
            Object savedDVST = messagePackMap.get(new Long(object.getKey()));
            if (savedDVST != null) {
               if (((DMessagePack) savedDVST).getName().equalsIgnoreCase(
                     ((DMessagePack) object).getName())) {
                  return 0;
               }
            }
         }
      } else if (object instanceof DATRow) {
         ((DATRow) object).setDetailRows(null);
      }

      // The object is referenced again while its own import is still running (circular dependency):
      // save an intermediate copy so that references to it can be resolved.
      if (objectMap.checkIfImportInProgress(object)) {
         DKeyed obj = getObjectFromDB(object);
         if (obj == null) {
            if (!securityCallback.canSave(object)) {
               return 0;
            }
            try {
               // Save a deep copy so the intermediate save cannot alter the object that the outer,
               // in-progress import is still filling in.
               DKeyed objCopyToSave = (DKeyed)DataObjectCopier.deepCopy(object);
               saveIntermediateObjectToDB(objCopyToSave);
               DKeyed savedObj = getObjectFromDB(object);
               if (savedObj != null) {
                  // References are redirected from the import key to the key the intermediate save
                  // assigned.
                  updateKeysInReferences(object, object.getKey(), savedObj.getKey());
                  objectMap.putIntermediate(object);
               }
            } catch (Throwable t) {
               EventLog.logException(t, this, "importObject(" + getDisplayName(object) + ")");
               return 0;
            }
            return 0;
         }
         return 0;
      }
      // Mark the object before its references are imported, so a cycle back to it takes the
      // intermediate branch above instead of recursing forever.
      objectMap.putImportInProgress(object);

      DKeyed obj = getObjectFromDB(object);
      // An object that already exists is matched by getObjectFromDB, and references are pointed at
      // its key before dependents are imported.
      if (obj != null) {
         updateKeysInReferences(object, object.getKey(), obj.getKey());
      }

      if (object instanceof DUserGroup) {
         ((DUserGroup)object).setUserGroupUsers(null);
      }

      if (object instanceof DWorkCenter) {
         // The equipment keys of the work center and of the original map entry are walked by the
         // same index, so this step only runs when both arrays are the same length. The original
         // entry is dereferenced without a null check, so it must exist for every work center.
         // Entries whose original equipment is missing or is a tool are dropped, so the result can
         // be shorter. For example, keys [7, 8, 9] where 8 is a tool become [7, 9].
         DWorkCenter workCenter = (DWorkCenter)object;
         DWorkCenter importedWorkCenter = (DWorkCenter)objectMap.getOriginalObject(
            workCenter.getKey(), (short) 51);
         long[] importingElements = workCenter.getEquipmentKeys();
         long[] importedElements = importedWorkCenter.getEquipmentKeys();
         if (importedElements != null && importedElements.length == importingElements.length) {
            long[] newElements;
            ArrayList elementsToBeUpdated = new ArrayList();
            for (int i = 0; i < importedElements.length; i++) {
               DEquipment importedEquip = (DEquipment)objectMap.getOriginalObject(
                  importedElements[i], (short) 12);
               // Only equipments, not tools, should be added to the work center.
               if (importedEquip != null && !importedEquip.isTool()) {
                  Long newKey = new Long(importingElements[i]);
                  elementsToBeUpdated.add(newKey);
               }
            }
            newElements = new long[elementsToBeUpdated.size()];
            for (int i = 0; i < newElements.length; i++){
                  newElements[i] =
                        ((Long)elementsToBeUpdated.get(i)).longValue();
            }
            workCenter.setEquipmentKeys(newElements);
         }
      }

      // Referenced objects are imported before the named path segments are remapped, so that
      // connectableMap already holds the new port and connection keys.
      importReferencedObjects(object);

      if (object instanceof DNamedPath) {
         DNamedPath namedPath = (DNamedPath)object;
         DNamedPathSegment[] segments = namedPath.getNamedPathSegments();
         // Each segment key is replaced by its mapped value from connectableMap. The source of the
         // path is the owner of the first segment's source port, and the destination is the owner
         // of the last segment's destination port. For example, with three segments the
         // destination comes from segments[2].
         if (null != segments && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
               DNamedPathSegment nps = segments[i];
               nps.setConnectionKey((Long)connectableMap.get(nps.getConnectionKey()));
               nps.setDestinationPortKey((Long)connectableMap.get(nps.getDestinationPortKey()));
               nps.setIndex(nps.getIndex());
               nps.setSourcePortKey((Long)connectableMap.get(nps.getSourcePortKey()));
            }

            namedPath.setNamedPathSegments(segments);

            // set the source and destination keys.
            long[] sourceKey = new long[1];
            sourceKey[0] = segments[0].getSourcePortKey();
            long[] destKey = new long[1];
            destKey[0] = segments[segments.length - 1].getDestinationPortKey();

            DPort sourcePort = getObjectRetrieval2Proxy().getPortsByKeys(sourceKey)[0];
            DPort destPort = getObjectRetrieval2Proxy().getPortsByKeys(destKey)[0];

            // The port owner type selects the retrieval call. A type not listed in
            // getConnectableObjectFromDB raises IllegalArgumentException.
            namedPath.setSourceKey(getConnectableObjectFromDB(sourcePort.getOwnerType(), sourcePort.getOwnerKey()).getKey());
            namedPath.setDestinationKey(getConnectableObjectFromDB(destPort.getOwnerType(), destPort.getOwnerKey()).getKey());
         }
      }

      statusCallback.beforeImporting(object);
      // The database is queried again because importing referenced objects may already have saved
      // this object, for example through the intermediate path.
      obj = getObjectFromDB(object);
      long oldKey = object.getKey();

      if (obj == null) {
         // A new object the caller may not save stops the whole import, not just this object.
         if (!securityCallback.canSave(object)) {
            securityCallback.displayError(object);
            throw new ImportCancelledException();
         }

         markNew(object);
         // The object is read back after the save so that the saved state is what is recorded and
         // passed to the status callback.
         long newKey = saveObjectToDB(object, null, oldKey);
         DKeyed savedObject = getObjectFromDB(object);
         if (null == savedObject) {
            EventLog.writeError(ImportUtility.getType(object) + " '" + ImportUtility.getDisplayName(object) + "' not found after save");
         } else {
            object = savedObject;
            if (object != null) {
               updateKeysInReferences(object, oldKey, newKey);
               object.setKey(newKey);
            }
            if (!(object instanceof DATRow)) {
               statusCallback.afterImporting(object);
            }
         }
      } else {

         // An existing object that may not be saved is not written. Its key is still remapped so
         // that referrers point to the existing record.
         if (!securityCallback.canSave(object)) {
            updateKeysInReferences(object, oldKey, obj.getKey());
         } else if (isReadOnly(obj)) {
            // A read-only target stops the import unless the access-control callback agrees to
            // continue. If it does, the object is left unchanged and only the keys are remapped.
            if (!accessControlCallback.verboseReadOnly(object)) {
               throw new ImportCancelledException();
            }
            updateKeysInReferences(object, oldKey, obj.getKey());
         } else {
            long existingKey = obj.getKey();
            // overwrite decides the action: 1 writes over the existing record, 2 keeps the
            // existing record and only remaps keys, and 3 cancels the import.
            short action = overwrite(object, obj);
            if (action == 1) {
               if (object instanceof DAddOn) {
                  // An add-on with a matching name but a different GUID is rejected rather than
                  // overwritten.
                  if (!((DAddOn)obj).getGuid().equals(((DAddOn)object).getGuid())) {
                     throw new Exception("System encounters two add-ons with the same name '"
                           + object.getName() + "' but different GUIDs.");
                  }
               } else if (object instanceof DCarrier) {
                  // Keep the counts, quantity and parent of the existing carrier.
                  DCarrier uiObj = ((DCarrier)object);
                  DCarrier existObj = (DCarrier)obj;
                  uiObj.setBoxCount(existObj.getBoxCount());
                  uiObj.setCarrierCount(existObj.getCarrierCount());
                  uiObj.setLotCount(existObj.getLotCount());
                  uiObj.setPartialLotCount(existObj.getPartialLotCount());
                  uiObj.setUnitCount(existObj.getUnitCount());
                  uiObj.setQuantity(existObj.getQuantity());
                  uiObj.setParentKey(existObj.getParentKey());
                  uiObj.setParentName(existObj.getParentName());

                  uiObj.setModificationFlag((short) 2);
               } else if (object instanceof DMessagePack) {
                  DMessagePack messagePack = (DMessagePack)object;
                  DMessagePack existMessagePack = (DMessagePack)obj;
                  messagePack.setModificationFlag((short) 2);

                  // Need to merge locale packs
                  mergeLocalePacks(existMessagePack, messagePack);


                  // Message IDs are merged with the existing ones, and the system-defined flag is
                  // passed through to the merge.
                  messagePack.setMessageIds(merge(messagePack.getMessageIds(),
                        existMessagePack.getMessageIds(), messagePack.isSystemDefined()));

                  // For a system-defined pack, locale packs with modification flag 0 keep only
                  // messages whose IDs already exist in the stored pack. Packs with any other flag
                  // are left as they are.
                  if (messagePack.isSystemDefined()) {

                     DMessageID[] existMessageIDs = existMessagePack.getMessageIds();
                     List existIdList = new ArrayList(existMessageIDs.length);
                     for (int i = 0; i < existMessageIDs.length; i++) {
                        existIdList.add(existMessageIDs[i].getMessageId());
                     }

                     DLocalePack[] locPacks = messagePack.getLocalePacks();
                     for (int i = 0; i < locPacks.length; i++) {
                        if (locPacks[i].getModificationFlag() != 0) {
                           continue;
                        }
                        DLocaleMessage[] msgs =
                              locPacks[i].getMessages();

                        List newMsgIDs = new ArrayList();
                        if (msgs != null) {
                           for (int j = 0; j < msgs.length; j++) {
                              if (existIdList.contains(
                                    msgs[j].getMessageId())) {
                                 newMsgIDs.add(msgs[j]);
                              }
                           }
                        }
                        locPacks[i].setMessages((DLocaleMessage[]) newMsgIDs.
                              toArray(new DLocaleMessage[1]));
                     }
                  }

               } else {
                  if (object instanceof DProcessBom) {
                     DProcessBom processBom = (DProcessBom)object;
                     DProcessBom existingProcessBom = (DProcessBom)obj;
                     // An imported process BOM with no effectivity end keeps the end of the
                     // existing BOM instead of clearing it.
                     if (null == processBom.getEffectivityEnd() &&
                           existingProcessBom.getEffectivityEnd() != null) {
                        processBom.setEffectivityEnd(existingProcessBom.getEffectivityEnd());
                     }
                  }
                  // Cells of data type 7 in the row and in its dependent rows are flagged as
                  // modified. Only the row's own type-7 cells have their value cleared.
                  if (object instanceof DATRow){
                     DATRow atRow = (DATRow) object;
                     DATRow[] dependentRows = atRow.getDependentATRows();
                     if(dependentRows != null){
                       for (int j = 0; j < dependentRows.length; j++) {
                           DATCell[] dataCells = dependentRows[j].getDataCells();
                           // Unlike the row's own cells, the data cells of dependent rows are not
                           // checked for null.
                           for(int z=0;z<dataCells.length;z++){
                                 if(dataCells[z].getDataType() == 7){
                                       dataCells[z].setModificationFlag((short) 2);
                                 }
                           }
                       }
                     }
                     DATCell[] dataCells = atRow.getDataCells();
                     if(dataCells != null){
                           for(int j=0;j<dataCells.length;j++){
                                 if(dataCells[j].getDataType() == 7){
                                       dataCells[j].setModificationFlag((short) 2);
                                       dataCells[j].setValue(null);
                                 }
                           }
                     }
                  }
                  object.setModificationFlag((short) 2);
               }
               // The existing key is set before the save so that the save updates the stored
               // record instead of inserting a new one.
               object.setKey(existingKey);
               saveObjectToDB(object, obj, oldKey);
               updateKeysInReferences(object, oldKey, existingKey);
               if (!(object instanceof DATRow)) {
                  statusCallback.afterImporting(object);
               }
            } else if (action == 2) {
               updateKeysInReferences(object, oldKey, existingKey);
               if (object instanceof DSemanticProperty) {
                  // Only semantic properties take the existing key in this branch. An AT
                  // definition is replaced outright by the stored object.
                  object.setKey(existingKey);
               }
               if (object instanceof DATDefinition) {
                  object = obj;
               }
            } else if (action == 3) {
               throw new ImportCancelledException();
            }
         }
      }

      if (object instanceof DATRow) {
         DATRow importObject = (DATRow)object;
         // Each AT row goes through at most one of these quality-recipe handlers, checked in this
         // order.
         if (QualityRecipeHandler.isQualityRecipeATRow(server, importObject)) {
            QualityRecipeHandler.changeQualityRecipeState(server, importObject);
         } else if (QualityRecipeHandler.isQualityRecipeItemATRow(server, importObject)) {
            QualityRecipeHandler.associateQualityRecipeItemProxyMember(server, importObject);
         } else if (QualityRecipeHandler.isRecipePlanATRow(server, importObject)) {
            QualityRecipeHandler.associateRecipePlanProxyMember(server, importObject);
         }
      }

      // The object stops being in progress and is recorded as saved under its final key. It is
      // then removed from the pending map by its import key.
      objectMap.removeImportInProgress(object);
      long returnedKey = object.getKey();
      objectMap.putSavedObject(object);
      objectMap.remove(oldKey, object);
      statusCallback.setImportedCount(statusCallback.getImportedCount() + 1);
      return returnedKey;
   }

  private DKeyed getConnectableObjectFromDB(short ownerType, long ownerKey) throws Exception {

    DKeyed object;
    switch (ownerType) {
      // Owner type codes are mapped to the retrieval call for each connectable kind. Any other
      // code is rejected.
      case 23:
        object = getObjectRetrievalProxy().getProductionLineByKey(ownerKey, null);
        break;
      case 171:
        object = getObjectRetrieval2Proxy().getAreaByKey(ownerKey, null);
        break;
      case 211:
        object = getObjectRetrieval2Proxy().getStorageZoneByKey(ownerKey, null);
        break;
      case 51:
        object = getObjectRetrievalProxy().getWorkCenterByKey(ownerKey, null);
        break;
      case 5:
        object = getObjectRetrievalProxy().getCarrierByKey(ownerKey, null);
        break;
      case 208:
        object = getObjectRetrieval2Proxy().getStorageUnitByKey(ownerKey, null);
        break;
      case 12:
        object = getObjectRetrievalProxy().getEquipmentByKey(ownerKey, null);
        break;
      default:
        throw new IllegalArgumentException("Invalid Connectable Class!");
    }
    return object;
  }



   private void importObjects(DKeyed[] objects) {
      DKeyed[] topObjectsToSave;
      int i;
      boolean mustTerminate = false;
      ArrayList topObjectsList = new ArrayList();
      // First pass: a part's BOM is imported ahead of the part, and version configurations are
      // imported immediately. Everything else is queued for the second pass.
      for (i = 0; (i < objects.length) && !mustTerminate; i++) {
         try {
            // A part import might need to import its BOM
            if (objects[i] instanceof DPart) {
               DPart part = (DPart)objects[i];
               String bomName = part.getBomName();
               String bomRevision = part.getBomRevision();
               importReferencedBom(bomName, bomRevision);
            }
            // Version configurations are imported right away; all other objects in the second pass.
            if (objects[i] instanceof DVPVersionConfiguration) {
              importObject(objects[i]);
            } else {
              topObjectsList.add(objects[i]);
            }
         } catch (ImportCancelledException e) {
            break;
         } catch (Exception e) {
            // Other failures go to the exception handler, which decides whether to stop both
            // passes.
            mustTerminate = exceptionHandlerCallback.handleException(objects[i], e);
         }
      }

      if(topObjectsList.size() == 0){
        return;
      }
      topObjectsToSave = new DKeyed[0];
      topObjectsToSave = (DKeyed[])topObjectsList.toArray(topObjectsToSave);
      statusCallback.setTotalCount(topObjectsToSave == null ? 0 : topObjectsToSave.length);
      for (i = 0; (i < topObjectsToSave.length) && !mustTerminate; i++) {
         try {
            importObject(topObjectsToSave[i]);
         } catch (ImportCancelledException e) {
            break;
         } catch (Exception e) {
            mustTerminate = exceptionHandlerCallback.handleException(topObjectsToSave[i], e);
         }
      }
      // The locale cache is cleared only after a second pass has run. An empty queue returns
      // early, before this line.
      objectMap.removeAllLocaleItems();
   }

   private long importReferencedATs(long key, short type)
         throws Exception {
      if (key != 0) {
         long importedKey = importObject(objectMap.getObject(key, type));
         // Key 0 means importObject skipped the object. In that case the key of an object already
         // saved for the same import key is used instead, which can also be 0.
         if (importedKey == 0) {
            HashMap table = objectMap.getSavedObjectsByKeyTable(type);
            Object obj = table.get(key);
            if (obj instanceof DKeyed) {
               importedKey = ((DKeyed)obj).getKey();
            }
         }
         return importedKey;
      } else {
         return 0;
      }
   }

   private void importReferencedBom(String bomName, String bomRevision) throws Exception {
      // BOMs are looked up by name and revision joined with a dot. For example, name "B1" with
      // revision "2" gives "B1.2".
      String key = bomName + "." + bomRevision;
      importObject((DKeyed)objectMap.getObjectsByNameTable((short) 2).get(key));
   }

   private void importReferencedLocales(DLocalePack[] localePacks) throws Exception {
      if (localePacks != null) {
         for (int i = 0; i < localePacks.length; i++) {
            // Only locale packs that are not system-defined have their locale imported.
            if (!localePacks[i].isSystemDefined()) {
            importLocale(localePacks[i]);
            }
         }
      }
   }

   private void importReferencedMeasuredValue(DMeasuredValue measuredValue) throws Exception {
      if (measuredValue != null) {
         importReferencedUoMConversion(measuredValue.getUnitOfMeasure());
      }
   }


	// ---- members moved from DSXImporter2.4.java ----

	/**
	 * Source of the objects read from the DSX and of the ones already saved; every key lookup in
	 * this class goes through it.
	 */
	/**
	 * Set once, by the first add-on seen, so the library import is attempted at most once per
	 * importer no matter how many add-ons follow.
	 */
	/**
	 * Recursive dispatcher. Generic interface checks (states, privileges, work instructions, UDAs,
	 * parameters, ports) run first for every object, then exactly one type-specific branch of the
	 * else-if chain runs, so the order of the instanceof tests decides which branch a subclass
	 * gets.
	 */
	private void importReferencedObjects(DDataObject _obj) throws Exception
	{
		// Null is allowed here because many getters feeding this method return no object, for
		// example an absent MFC or UoM endpoint.
		if (_obj == null)
			return;
		
		// If the object is deleted, don't do anything
		if (_obj.getModificationFlag() == 3)
			return;
	
		// The flag is set before the type check, so an add-on of type 3 still uses up the single
		// chance and a later add-on of another type will not trigger importLibraries.
		if((_obj instanceof DAddOn) && !libraryImported)
		{
			libraryImported = true;
			if (((DAddOn)_obj).getType() != 3)
				importLibraries();
		}
			
		//
		// This object might have references to states... Create the objects that are needed by the current state
		//
		if (_obj instanceof IStateful)
		{
			IStateful statefulObject = (IStateful)_obj;
		
			// Each current state only holds an FSM configuration item key, so the owning
			// configuration must be found by scanning every type 131 object in the map.
			DObjectState[] statesArray = statefulObject.getCurrentStates();
			for (int i = 0; statesArray != null && i < statesArray.length; i++)
			{
				long fsmConfigItemKey = statesArray[i].getFSMConfigItemKey();
				
				// The same array is fetched again for every state; a configuration that holds
				// several matching items is requested once per match.
				Object[] fsmConfigurationArray = objectMap.getObjectsByType((short) 131);				
				for (int j = 0; j < fsmConfigurationArray.length; j++)
				{
					DFSMConfiguration fsmConfig = (DFSMConfiguration)fsmConfigurationArray[j];
					
					DFSMConfigurationItem[] items = fsmConfig.getFSMConfigurationItems();
					for (int k = 0; items != null && k < items.length; k++)
					{
						if (fsmConfigItemKey == items[k].getKey())
							importReferencedObjects(fsmConfig.getKey(), (short) 131);
					}										
				}							
			}	
		}		
		
		
		//
		// This object might have a UDPrivilege... get its object
		//
		if ( _obj instanceof IUDAccessControlled)
		{
			IUDAccessControlled udaObject = (IUDAccessControlled)_obj;

			// Both keys go through one call; a key of 0 (no privilege set) is passed along like
			// any other value.
			long ids[] = new long[2];
			ids[0] = udaObject.getUpdatePrivilegeKey();
			ids[1] = udaObject.getDeletePrivilegeKey();			
			importReferencedObjects(ids, (short) 98);
		}
			
		//
		// This object might have work instructions, add them
		//
		if ( _obj instanceof IHasWorkInstructions)
		{
			IHasWorkInstructions instructionObject = (IHasWorkInstructions)_obj;
			importReferencedObjects(instructionObject.getWorkInstructionKeys(), (short) 53);
		}
		
		//
		// This object might have UDA, add them
		//
		if (_obj instanceof IExtendable)
		{
			// The UDA definition is looked up by the object's own type code under type 46, so the
			// definition comes in before the instance values that depend on it.
			short objectType = getType(_obj);
			importObject(objectMap.getObject(objectType, (short) 46));

			IExtendable tempObject = (IExtendable)_obj;
			DUDAInstance uda = tempObject.getUserDefinedAttributes();
			if ( uda != null)
			{
				// The double cast through Object is what lets the UDA item array reach the
				// DDataObject[] overload; the items are then handled by the DUDAInstanceItem
				// branch.
				importReferencedObjects((DDataObject[]) (Object) uda.getDataItems());	
			}
		}

		//
		// This object might have parameters
		//
		if (_obj instanceof DKeyed)
		{
			DKeyed tempObject = (DKeyed)_obj;
			importReferencedObjects(tempObject.getParameters());
		}

		//
		// This object might have ports and connections
		//
		if (_obj instanceof IDConnectable)
		{
			IDConnectable tempObject = (IDConnectable)_obj;
			importReferencedObjects(tempObject.getPorts());
			importReferencedObjects(tempObject.getConnections());
		}

		if (_obj instanceof DActivitySet)
		{
			DActivitySet obj = (DActivitySet)_obj;

			importReferencedObjects(obj.getSteps());
			importReferencedObjects(obj.getLinks());
			importReferencedObjects(obj.getVariables());
			importReferencedObjects(obj.getTransitions());

			importReferencedObjects(obj.getMessagePackKey(), (short) 20);
			importReferencedObjects(obj.getTagSetDefinitionKey(), (short) 173);
			importReferencedObjects(obj.getRwTagSetDefinitionKey(), (short) 173);
		}
		else if (_obj instanceof DActivitySetStep)
		{
			DActivitySetStep obj = (DActivitySetStep)_obj;
			// Step type 3 points at an add-on and type 4 at a nested activity set; other types
			// reference neither, but every step may still carry an image.
			if (obj.getType() == 3)
				importReferencedObjects(obj.getAddonKey(), (short) 96);
			else if (obj.getType() == 4)
				importReferencedObjects(obj.getActivitySetKey(), (short) 123);

			importReferencedObjects(obj.getImageKey(), (short) 14);
		}
		else if (_obj instanceof DAddOn)
		{
			DAddOn obj = (DAddOn)_obj;
			importReferencedObjects(obj.getMessagePackKey(), (short) 20);
		}
		else if (_obj instanceof DApplication)
		{
			DApplication obj = (DApplication)_obj;
			importReferencedObjects(obj.getDConfigurationProperties());
			importReferencedObjects(obj.getDApplicationItems());
			importReferencedObjects(obj.getDApplicationLogItems());
		}
		else if (_obj instanceof DApplicationItem)
		{
			DApplicationItem obj = (DApplicationItem)_obj;
			// An application item can point at any object type, so the type code stored on the
			// item is used instead of a fixed one.
			importReferencedObjects(obj.getObjectKey(), obj.getObjectType());
			importReferencedObjects(obj.getDConfigurationProperties());
			importReferencedObjects(obj.getDApplicationItems());
		}
		else if (_obj instanceof DApplicationLogItem)
		{
			DApplicationLogItem obj = (DApplicationLogItem)_obj;
			// The log item's own key is imported under type 222, not a key it references.
			importReferencedObjects(obj.getKey(), (short) 222);
			importReferencedObjects(obj.getDApplicationLogItems());
		}
		else if (_obj instanceof DConfigurationProperty)
		{
			DConfigurationProperty obj = (DConfigurationProperty)_obj;
			
			// Data type TYPE_OBJECT is an object reference, 10 a measured value and 13 a UoM conversion; the
			// same three codes are checked the same way in the column, cell, parameter and UDA
			// branches below.
			if (obj.getDataType() == IDataTypes.TYPE_OBJECT)
			{				
				importReferencedObjects(obj.getValue(), obj.getObjectType());
			}			
			else if (obj.getDataType() == 10)
			{
				importReferencedMeasuredValue(DataConverter.toMeasuredValue(obj.getValue()));
			}
			else if( obj.getDataType() == 13)
			{
				DUoMConversion conversion = DataConverter.toUoMConversion( obj.getValue());
				importReferencedObjects( conversion);
			}					
		}
		else if (_obj instanceof DAlternateBomItem)
		{
			DAlternateBomItem obj = (DAlternateBomItem)_obj;
			importReferencedPartsByPartNumber(obj.getPartNumber());
		}
		else if (_obj instanceof DArea)
		{
			DArea obj = (DArea)_obj;

			importReferencedObjects(obj.getAreaKeys(), (short) 171);
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getProductionLineKeys(), (short) 23);
			importReferencedObjects(obj.getStorageZoneKeys(), (short) 211);
			importReferencedObjects(obj.getWorkScheduleKey(), (short) 199);
		}
		else if (_obj instanceof DAlternatePart)
		{
			DAlternatePart obj = (DAlternatePart)_obj;
			importReferencedPartsByPartNumber(obj.getPartNumber());
		}
		else if (_obj instanceof DAlternatePartGroup)
		{
			DAlternatePartGroup obj = (DAlternatePartGroup)_obj;
			importReferencedObjects(obj.getAlternateParts());
		}
		else if (_obj instanceof DATDefinition)
		{
			DATDefinition obj = (DATDefinition)_obj;
			importReferencedObjects(obj.getDependentATDefinitions());
			importReferencedObjects(obj.getAtColumnDefinitions());
		}
		else if (_obj instanceof DATColumnDefinition)
		{
			DATColumnDefinition obj = (DATColumnDefinition)_obj;

			// A TYPE_OBJECT column only pulls in its referenced definition when the referenced type is
			// an AT row type; references to other object types are left alone here.
			if ((obj.getDataType() == IDataTypes.TYPE_OBJECT) && (ATRowTypeHelper.isAnyATRowObjectType( obj.getReferencedType())))
				importReferencedObjects(obj.getReferencedKey(), (short) 60);
			else if (obj.getDataType() == 10)
			{
				importReferencedMeasuredValue(DataConverter.toMeasuredValue( obj.getDefaultValue()));
			}
			else if( obj.getDataType() == 13)
			{
				DUoMConversion conversion = DataConverter.toUoMConversion( obj.getDefaultValue());
				importReferencedObjects( conversion);
			}					
		}
		else if (_obj instanceof DATRow)
		{
			DATRow obj = (DATRow)_obj;
			DATCell[] cells;

			DATDefinition atDef = null;
			// A parent key of 0 marks a top-level row, whose definition is imported and then read
			// back from the saved-object table; a nested row finds its definition through its
			// parent instead.
			if (obj.getParentKey() == 0)
			{
				// First level object
				importReferencedObjects(obj.getAtDefinitionKey(), (short) 60);
				// Reads the saved table rather than the DSX, so this lookup only succeeds if the
				// import just above actually stored the definition.
				atDef = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60).get(obj.getAtDefinitionKey());
			}
			else
			{
				atDef = getDependentATDefinition(obj);
			}

			if(atDef==null)
			{
				// Possible error in DSX
				EventLog.writeError( "ATDefinition not found", this, "importReferencedObjects(" +  getDisplayName((DKeyed)obj) + ")");
			}
			else
			{
				// Get all the items of the ATDefinition
				cells = obj.getDataCells();
				DATColumnDefinition[] columnsDefinition = atDef.getAtColumnDefinitions();

				// Give cells without a value the default value of their column
				for (int j = 0; (cells != null) && (j < cells.length); j++)
				{
					for (int i = 0; i < columnsDefinition.length; i++)
					{
						// The default is only copied when the column defines one and the cell has
						// none; a cell value that was set explicitly is never overwritten.
						if( columnsDefinition[i].getName().equals( cells[j].getName()))
						if( ( columnsDefinition[i].getDefaultValue() != null) && ( cells[j].getValue() == null))
						{
							cells[j].setValue( columnsDefinition[i].getDefaultValue());
						}
					}
				}
				// Cells are matched to columns by name; a cell with no same-named column is
				// skipped without error.
				for (int j = 0; (cells != null) && (j < cells.length); j++)
				{
					if (cells[j].getDataType() == IDataTypes.TYPE_OBJECT ||
						cells[j].getDataType() == 10 ||
						cells[j].getDataType() == 13
						)
					{
						for (int i = 0; i < columnsDefinition.length; i++)
						{
							if (cells[j].getDataType() == IDataTypes.TYPE_OBJECT)
							{
								if (columnsDefinition[i].getName().equals( cells[j].getName()))
	    						{
									// The referenced type comes from the column definition, not
									// the cell, because the cell only carries the key as a string.
									importReferencedObjects(cells[j].getValue(), columnsDefinition[i].getReferencedType());
								}
							}
							else if (cells[j].getDataType() == 10)
							{
								if (columnsDefinition[i].getName().equals( cells[j].getName()))
	    						{
									importReferencedMeasuredValue(DataConverter.toMeasuredValue( cells[j].getValue()));
								}
							}
							else if (cells[j].getDataType() == 13)
							{
								if (columnsDefinition[i].getName().equals( cells[j].getName()))
	    						{
									DUoMConversion conversion = DataConverter.toUoMConversion( cells[j].getValue());
									importReferencedObjects( conversion);
								}
							}
						}
					}
				}
			}

			// Import the dependent ATRows
			importReferencedObjects(obj.getDependentATRows());
		}
		else if (_obj instanceof DBom)
		{
			DBom obj = (DBom)_obj;
			importReferencedObjects(obj.getBomItems());
		}
		else if (_obj instanceof DBomItem)
		{
			DBomItem obj = (DBomItem)_obj;
			importReferencedPartsByPartNumber(obj.getPartNumber());
			importReferencedObjects(obj.getAlternateBomItems());
			importReferencedObjects(obj.getConsumptionPlans());
			importReferencedObjects(obj.getProductionPlans());
		}
		else if (_obj instanceof DConnection)
		{
			DConnection obj = (DConnection)_obj;
			importReferencedObjects(obj.getOwnerKey(), obj.getOwnerType());
			importReferencedObjects(obj.getDirections());
		}
		else if (_obj instanceof DConnectionDirection)
		{
			DConnectionDirection obj = (DConnectionDirection)_obj;
			importReferencedObjects(obj.getSourcePortKey(), (short) 214);
			importReferencedObjects(obj.getDestinationPortKey(), (short) 214);
		}
		else if (_obj instanceof DConsumptionPlan)
		{
			DConsumptionPlan obj = (DConsumptionPlan)_obj;
			// Consumption plans only know a route step, so the key is mapped back to its route and
			// the whole route is imported.
			importReferencedObjects(objectMap.getRouteKeyByStepKey(obj.getRouteStepKey()), (short) 30);
		}
		else if (_obj instanceof DCarrierClass)
		{
			DCarrierClass obj = (DCarrierClass)_obj;
			DCarrierClassCarrier[] carriers = obj.getCarrierClassCarriers();
			// Class membership is stored as link objects; their object keys are collected so the
			// members can be imported in one call.
			if ( carriers != null && carriers.length > 0)
			{
				long[] keys = new long[carriers.length];
				for ( int i = 0; i < keys.length; i ++)
					keys[i] = carriers[i].getObjectKey();			

				importReferencedObjects(keys, (short) 5);
			}
		}
		else if (_obj instanceof DChecklistDefinition)
		{
			DChecklistDefinition obj = (DChecklistDefinition)_obj;
			importReferencedObjects((DDataObject[]) (Object) obj.getChecklistItems());
		}
		else if (_obj instanceof DDataDictionary)
		{
			DDataDictionary obj = (DDataDictionary)_obj;
			importReferencedObjects(obj.getClasses());
		}
		else if (_obj instanceof DDataDictionaryClass)
		{
			DDataDictionaryClass obj = (DDataDictionaryClass)_obj;
			importReferencedObjects(obj.getDataDictionaryElements());
			importReferencedObjects(obj.getMessagePackKey(), (short) 20);
		}
		else if (_obj instanceof DDCSDefinition)
		{
			DDCSDefinition obj = (DDCSDefinition)_obj;
			importReferencedObjects(obj.getDefinitionItems());
		}
		else if( _obj instanceof DEquipment)
		{
			DEquipment obj = (DEquipment)_obj;
			importReferencedResourceRoute( obj.getResourceRouteName());
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getEquipmentKeys(), (short) 12);
			importReferencedObjects(obj.getWorkScheduleKey(), (short) 199);
		}
		else if ( _obj instanceof DEquipmentClass)
		{
			DEquipmentClass obj = (DEquipmentClass)_obj;
			DEquipmentClassEquipment[] equipments = obj.getEquipmentClassEquipment();
			if ( equipments != null && equipments.length > 0)
			{
				long[] keys = new long[equipments.length];
				for ( int i = 0; i < keys.length; i ++)
					keys[i] = equipments[i].getObjectKey();
			
				importReferencedObjects(keys, (short) 12);
			}
		}
		else if (_obj instanceof DLabelDataDefinition)
		{
			DLabelDataDefinition obj = (DLabelDataDefinition)_obj;
			importReferencedObjects(obj.getDLabelVariables());
		}		
		else if (_obj instanceof DLabelVariable)
		{
			DLabelVariable obj = (DLabelVariable)_obj;
			importReferencedObjects(obj.getLocaleKey(), (short) 88);
		}
		else if (_obj instanceof DLabelDesign)
		{
			DLabelDesign obj = (DLabelDesign)_obj;
			importReferencedObjects(obj.getLocaleKey(), (short) 88);
		}
		else if (_obj instanceof DList)
		{
			DList obj = (DList)_obj;

			// List type 8 holds object keys as strings in its item values; each must parse as a
			// long or Long.parseLong throws and aborts the import.
			if (obj.getType() == 8)
			{
				DListItem[] items = obj.getListItems();
				if (items != null)
				{
					long[] objectKeys = new long[items.length];
					for (int i = 0; i < items.length; i++)
					{
						objectKeys[i] = Long.parseLong(items[i].getItemValue());
					}
					
					importReferencedObjects(objectKeys, obj.getObjectType());
				}
			}
			else if ( obj.getType() == 0)
			{
				obj.setType( (short) 4 );
				obj.setObjectType( (short) -1);
				obj.setAllowDuplicates( true);
			}
		}
		else if (_obj instanceof DLocation)
		{
			DLocation obj = (DLocation)_obj;
			importReferencedObjects(obj.getChildLocationKeys(), (short) 18);
		}
		else if (_obj instanceof DMasterRecipe)
		{
			DMasterRecipe obj = (DMasterRecipe)_obj;
			importReferencedObjects(obj.getProcessBOMKey(), (short) 109);
			importReferencedObjects(obj.getRouteKey(), (short) 30);
			importReferencedObjects(obj.getMfc());
		}
		else if (_obj instanceof DMFC)
		{
			DMFC obj = (DMFC)_obj;
			importReferencedObjects(obj.getCarrierClassKey(), (short) 67);
			importReferencedObjects(obj.getPartKey(), (short) 21);
		}		
		else if (_obj instanceof DMessagePack)
		{
			DMessagePack obj = (DMessagePack)_obj;
			importReferencedLocales(obj.getLocalePacks());
		}		
		else if (_obj instanceof DParameter)
		{
			DParameter obj = (DParameter)_obj;

			long[] keysList = obj.getRouteStepKeys();
			if ( (keysList != null) && (keysList.length > 0) )
			{
				// Several steps can share a route, so route keys are deduplicated and keys of 0 or
				// less (no route found) are dropped before importing.
				List aux = new ArrayList();
				for (int i = 0; i < keysList.length; i++)
				{
					Long routeKey = new Long(objectMap.getRouteKeyByStepKey(keysList[i]));
					if (!aux.contains(routeKey) && (routeKey > 0))
						aux.add(routeKey);
				}

				keysList = new long[aux.size()];
				for (int i = 0; i < aux.size(); i++)
				{
					keysList[i] = (Long)aux.get(i);
				}

				importReferencedObjects(keysList, (short) 30);
			}

			if (obj.getDataType() == IDataTypes.TYPE_OBJECT)
			{
				//
				// To import the def of ATRows
				//
				if ((obj.getObjectType() == 64) || 
					(obj.getObjectType() == 168))
				{
					importReferencedObjects(obj.getDefinitionKey(), (short) 60);
				}
				
				importReferencedObjects(obj.getValue(), obj.getObjectType());
			}		
			else if (obj.getDataType() == 10)
			{
				importReferencedMeasuredValue(DataConverter.toMeasuredValue( obj.getValue()));
			}	
			else if( obj.getDataType() == 13)
			{
				DUoMConversion conversion = DataConverter.toUoMConversion( obj.getValue());
				importReferencedObjects( conversion);
			}
		}
		else if (_obj instanceof DPart)
		{
			DPart obj = (DPart)_obj;

			// A part names its BOM by name and revision instead of by key.
			importReferencedBom(obj.getBomName(), obj.getBomRevision());
			
			// Bill, build and ship accounts all go in as type 1 in a single call, followed by any
			// extra user accounts.
			long[] ids = new long[3];
			ids[0] = obj.getBillAccountKey();
			ids[1] = obj.getBuildAccountKey();
			ids[2] = obj.getShipAccountKey();
			importReferencedObjects(ids, (short) 1);
			importReferencedObjects(obj.getUserAccountKeys(), (short) 1);

			importReferencedObjects(obj.getCarrierClassKey(), (short) 67);

			importReferencedObjects (obj.getAlternateParts() );
			importReferencedObjects (obj.getAlternatePartGroups() );
		}
		else if (_obj instanceof DPartClass)
		{
			DPartClass obj = (DPartClass)_obj;

			DPartClassPart[] parts = obj.getPartClassParts();
			if ( parts != null && parts.length > 0)
			{
				long[] keys = new long[parts.length];
				for ( int i = 0; i < keys.length; i ++)
				keys[i] = parts[i].getObjectKey();

				importReferencedObjects(keys, (short) 21);
			}		
		}
		else if (_obj instanceof DProcessBom)
		{
			DProcessBom obj = (DProcessBom)_obj;
			importReferencedObjects(obj.getPartProducedKey(), (short) 21);
			importReferencedObjects(obj.getBomItems());
		}
		else if (_obj instanceof DProcessBomItem)
		{
			DProcessBomItem obj = (DProcessBomItem)_obj;
			importReferencedPartsByPartNumber(obj.getPartNumber());
			importReferencedObjects (obj.getAlternateParts() );
			importReferencedObjects (obj.getAlternatePartGroups() );
		}
		else if ( _obj instanceof DProductionLine)
		{
			DProductionLine obj = (DProductionLine)_obj;
			importReferencedResourceRoute(obj.getResourceRouteName());
			importReferencedObjects(obj.getCarrierKeys(), (short) 5);
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getWorkCenterKeys(), (short) 51);
			importReferencedObjects(obj.getProductionQueueKeys(), (short) 24);
			importReferencedObjects(obj.getStorageUnitKeys(), (short) 208);
			importReferencedObjects(obj.getWorkScheduleKey(), (short) 199);
		}
		else if (_obj instanceof DProductionPlan)
		{
			DProductionPlan obj = (DProductionPlan)_obj;
			importReferencedObjects(objectMap.getRouteKeyByStepKey(obj.getRouteStepKey()), (short) 30);
		}
		else if ( _obj instanceof DProductionQueue)
		{
			DProductionQueue obj = (DProductionQueue)_obj;
			importReferencedObjects(obj.getLocationKey(), (short) 18);
		}
		else if (_obj instanceof DReportDataDefinition)
		{
			DReportDataDefinition obj = (DReportDataDefinition)_obj;			
			importReferencedObjects(obj.getMessagePackKey(), (short) 20);
		}
		else if (_obj instanceof DReportDesign)
		{
			DReportDesign obj = (DReportDesign)_obj;
			importReferencedObjects(obj.getReportDataDefKey(), (short) 115);
			importReferencedObjects(obj.getLocaleKey(), (short) 88);
		}
		else if (_obj instanceof DResourceCondition)
		{
			DResourceCondition obj = (DResourceCondition)_obj;
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getDcsKeys(), (short) 8);
			importReferencedObjects(obj.getImageKey(), (short) 14);
		}
		else if (_obj instanceof DResourceRoute)
		{
			DResourceRoute obj = (DResourceRoute)_obj;
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getResourceSteps());
			importReferencedObjects(obj.getResourceArcs());
		}
		else if (_obj instanceof DResourceStep)
		{
			DResourceStep obj = (DResourceStep)_obj;
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getResourceConditionKey(), (short) 26);
			importReferencedObjects(obj.getDcsKeys(), (short) 8);
		}
		else if (_obj instanceof DRoute)
		{
			DRoute obj = (DRoute)_obj;
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getProductionLineKeys(), (short) 23);
			importReferencedObjects(obj.getRouteSteps());
			importReferencedObjects(obj.getRouteQueues());
			importReferencedObjects(obj.getRouteArcs());
		}
		else if (_obj instanceof DRouteOperation)
		{
			DRouteOperation obj = (DRouteOperation)_obj;
			importReferencedObjects(obj.getChecklistKey(), (short) 6);
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getDcsKeys(), (short) 8);
			importReferencedObjects(obj.getImageKey(), (short) 14);
		}
		else if (_obj instanceof DRouteQueue)
		{
			DRouteQueue obj = (DRouteQueue)_obj;
			importReferencedObjects(obj.getProductionQueueKeys(), (short) 24);
		}
		else if (_obj instanceof DRouteStep)
		{
			DRouteStep obj = (DRouteStep)_obj;
			importReferencedObjects(obj.getChecklistKey(), (short) 6);
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getOperationKey(), (short) 32);
			importReferencedObjects(obj.getWorkCenterKeys(), (short) 51);
			importReferencedObjects(obj.getDcsKeys(), (short) 8);
			importReferencedObjects(obj.getEmbeddedRouteKeys(), (short) 30);
		}
		else if (_obj instanceof DSite)
		{
			DSite obj = (DSite)_obj;
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getAreaKeys(), (short) 171);
			importReferencedObjects(obj.getWorkScheduleKey(), (short) 199);
		}
		else if (_obj instanceof DStation)
		{
			DStation obj = (DStation)_obj;
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getWorkCenterKey(), (short) 51);
		}
		else if ( _obj instanceof DStorageUnitClass)
		{
			DStorageUnitClass obj = (DStorageUnitClass)_obj;
			DStorageUnitClassStorageUnit[] storageUnits 
				= obj.getStorageUnitClassStorageUnits();
			if ( storageUnits != null && storageUnits.length > 0)
			{
				long[] keys = new long[storageUnits.length];
				for ( int i = 0; i < keys.length; i ++)
					keys[i] = storageUnits[i].getObjectKey();

				importReferencedObjects(keys, (short) 208);
			}
		}
		else if (_obj instanceof DStorageZone)
		{
			DStorageZone obj = (DStorageZone)_obj;

			importReferencedObjects(obj.getCarrierKeys(), (short) 5);
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getStorageUnitKeys(), (short) 208);
		}
		else if ( _obj instanceof DTemplateRecipe)
		{
			DTemplateRecipe obj = (DTemplateRecipe)_obj;
			importReferencedObjects( obj.getRouteKey(), (short) 30);
			importReferencedObjects( obj.getTemplateMfc());
		}
		else if ( _obj instanceof DTemplateMFC)
		{
			DTemplateMFC obj = (DTemplateMFC)_obj;
			importReferencedObjects( obj.getCarrierClassKey(), (short) 67);
			importReferencedObjects( obj.getPartClassKey(), (short) 69);
		}							
		else if (_obj instanceof DTestDefinition)
		{
			DTestDefinition obj = (DTestDefinition)_obj;
			long ids[] = new long[3];
			ids[0] = obj.getTestResultCodeListKey();
			ids[1] = obj.getDefectCodeListKey();
			ids[2] = obj.getRepairCodeListKey();
			importReferencedObjects(ids, (short) 17);
		}
		else if (_obj instanceof DWorkCenter)
		{
			DWorkCenter obj = (DWorkCenter)_obj;

			importReferencedResourceRoute(obj.getResourceRouteName());
			importReferencedObjects(obj.getCarrierKeys(), (short) 5);
			importReferencedObjects(obj.getLocationKey(), (short) 18);
			importReferencedObjects(obj.getEquipmentKeys(), (short) 12);
			importReferencedObjects(obj.getStorageUnitKeys(), (short) 208);
			importReferencedObjects(obj.getWorkScheduleKey(), (short) 199);
		}
		else if (_obj instanceof DNamedPath)
		{
			DNamedPath obj = (DNamedPath)_obj;
			
			// Each connectable is expected to hold exactly one kind of resource; the first
			// non-null one in this order is imported and the rest are ignored.
			DConnectable[] connectables = obj.getPath().getConnectables();
			
			for (int j = 0 ; connectables != null && j < connectables.length ; j++ )
			{
				if ( connectables[j].getArea() != null )
				{
					importReferencedObjects( connectables[j].getArea().getKey(), (short) 171 );
				}
				else if ( connectables[j].getProductionLine() != null )
				{
					importReferencedObjects( connectables[j].getProductionLine().getKey(), (short) 23 );
				}
				else if ( connectables[j].getCarrier() != null )
				{
					importReferencedObjects( connectables[j].getCarrier().getKey(), (short) 5 );
				}
				else if ( connectables[j].getWorkCenter() != null )
				{
					importReferencedObjects( connectables[j].getWorkCenter().getKey(), (short) 51 );
				}
				else if ( connectables[j].getEquipment() != null )
				{
					importReferencedObjects( connectables[j].getEquipment().getKey(), (short) 12 );
				}
				else if ( connectables[j].getStorageZone() != null )
				{
					importReferencedObjects( connectables[j].getStorageZone().getKey(), (short) 211 );
				}
				else if ( connectables[j].getStorageUnit() != null )
				{
					importReferencedObjects( connectables[j].getStorageUnit().getKey(), (short) 208 );
				}
			} 

		}
		else if ( _obj instanceof DWorkCenterClass)
		{
			DWorkCenterClass obj = (DWorkCenterClass)_obj;

			DWorkCenterClassWorkCenter[] workCenters = obj.getWorkCenterClassWorkCenters();
			if ( workCenters != null && workCenters.length > 0)
			{
				long[] keys = new long[workCenters.length];
				for ( int i = 0; i < keys.length; i ++)
					keys[i] = workCenters[i].getObjectKey();

				importReferencedObjects(keys, (short) 51);
			}
		}
		else if (_obj instanceof DWorkDay)
		{
			DWorkDay obj = (DWorkDay)_obj;
			importReferencedObjects(obj.getWorkEvents());
		}
		else if (_obj instanceof DWorkEvent)
		{
			DWorkEvent obj = (DWorkEvent)_obj;
			importReferencedObjects(obj.getSemanticPropertyKeys(), (short) 129);
			importReferencedObjects(obj.getSemanticPropertyKeysForShifts(), (short) 129);
		}
		else if (_obj instanceof DWorkSchedule)
		{
			DWorkSchedule obj = (DWorkSchedule)_obj;
			importReferencedObjects(obj.getWorkDays());
			importReferencedObjects(obj.getExceptionDays());
			importReferencedObjects(obj.getShiftKeys(), (short) 198);
		}
		else if (_obj instanceof DUDADefinition)
		{
			// The original copy of the definition is fetched so each item can be compared with its
			// unchanged form before its referenced key is rewritten.
			DUDADefinition obj = 
				(DUDADefinition)objectMap.getOriginalObject(
					((DUDADefinition)_obj).getKey(),
					(short) 46
				);

			// Items are matched to originals by position, so both arrays must have the same order
			// and length.
			DUDADefinitionItem[] items = ((DUDADefinition)_obj).getItems();
			DUDADefinitionItem[] originalItems = obj.getItems();
			for (int i = 0; items != null && i < items.length; i++)
			{
				if ( (items[i].getType() == 8) || 
					 (items[i].getType() == 10) ||
					 (items[i].getType() == 13)
				   )
				{
					if (items[i].getType() == 8)
					{
						// For the object types in TR_UDA_TYPE the default reference is cleared
						// instead of being imported.
						if ( RTUdaSupport.TR_UDA_TYPE.contains(new Short(items[i].getObjectType())))
						{
							if (items[i].isListSupport())
								items[i].setDefaultListValue(null);
							else
								items[i].setDefaultValue(null);
						}
						else
						{
							if ( items[i].isListSupport())
							{
								String[] value = items[i].getDefaultListValue();
								if ( value != null)
								{
									for (int j = 0; j < value.length; j ++)
										importReferencedObjects(value[j], items[i].getObjectType());
								}
							}
							else
							{
								String value = items[i].getDefaultValue();
								importReferencedObjects(value, items[i].getObjectType());
							}
						}
					}
					else if (items[i].getType() == 10)
					{
						if ( items[i].isListSupport())
						{
							String[] value = items[i].getDefaultListValue();
							if ( value != null)
							{
								for (int j = 0; j < value.length; j ++)
								{
									importReferencedMeasuredValue(DataConverter.toMeasuredValue( value[j]));
								}
							}
						}
						else
						{
							String value = items[i].getDefaultValue();
							importReferencedMeasuredValue(DataConverter.toMeasuredValue( value));
						}
					}
					else if( items[i].getType() == 13)
					{
						if ( items[i].isListSupport())
						{
							String[] value = items[i].getDefaultListValue();
							if ( value != null)
							{
								for (int j = 0; j < value.length; j ++)
								{
									DUoMConversion conversion = DataConverter.toUoMConversion( value[j]);
									importReferencedObjects( conversion);
								}
							}
						}
						else
						{
							String value = items[i].getDefaultValue();
							DUoMConversion conversion = DataConverter.toUoMConversion( value);
							importReferencedObjects( conversion);
						}
					}					

					// The referenced AT definition is only remapped while the item still holds its
					// original key; a key that already changed, or is 0, is not imported again.
					if( ATRowTypeHelper.isAnyATRowObjectType( items[i].getObjectType()) &&
					   (items[i].getReferredObjectId() != 0) &&
					   (items[i].getReferredObjectId() == originalItems[i].getReferredObjectId()) 
					  )
					{
						// A result of 0 means no new key was assigned, and the existing reference
						// is kept.
						long newKey = importReferencedATs( items[i].getReferredObjectId(), (short) 60);
						if ( newKey != 0)
							items[i].setReferredObjectId( newKey);
					}
				}
			}
		}
		else if ((Object) _obj instanceof DUDAInstanceItem)
		{
			DUDAInstanceItem obj = (DUDAInstanceItem) (Object) _obj;

			if (obj.getType() == 8)
			{ 
			   // Same rule as for definition items: instance values of TR_UDA_TYPE object types
			   // are cleared, and for list values the list key is reset to -1 as well.
			   if ( RTUdaSupport.TR_UDA_TYPE.contains(new Short(obj.getObjectType())))
			   {
					if (obj.isListSupport())
					{
						obj.setListValue(null);
						obj.setListKey(-1L);
					}
					else
					{
						obj.setValue(null);
					}
			   }
			   else
			   {
					if (obj.isListSupport())
					{
						String[] value = obj.getListValue();
						if ( value != null)
						{
							for (int j = 0; j < value.length; j ++)
								importReferencedObjects(value[j], obj.getObjectType());
						}
					}
					else
					{
						importReferencedObjects(obj.getValue(), obj.getObjectType());
					}
				}
			}
			else if (obj.getType() == 10)
			{
				if (obj.isListSupport())
				{
					String[] value = obj.getListValue();
					if ( value != null){
						for (int j = 0; j < value.length; j ++)
						{
							importReferencedMeasuredValue(DataConverter.toMeasuredValue( value[ j]));
						}
					}
				}
				else
				{
					String value = obj.getValue();
					importReferencedMeasuredValue(DataConverter.toMeasuredValue( value));
				}
			}
			else if( obj.getType() == 13)
			{
				if (obj.isListSupport())
				{
					String[] value = obj.getListValue();
					if ( value != null)
					{
						for (int j = 0; j < value.length; j ++)
						{
							DUoMConversion conversion = DataConverter.toUoMConversion( value[ j]);
							importReferencedObjects( conversion);
						}
					}
				}
				else
				{
					String value = obj.getValue();
					DUoMConversion conversion = DataConverter.toUoMConversion( value);
					importReferencedObjects( conversion);
				}
			}								
		}
		else if ( _obj instanceof DUnitOfMeasure)
		{
			DUnitOfMeasure obj = (DUnitOfMeasure)_obj;
			// System-defined units are expected to exist on the target already, so only
			// user-defined units pull in the conversions found by their symbol.
			if( !obj.isSystemDefined())
			{
				// If it is User defined need to import referenced UoMConversion
				importReferencedUoMConversion( obj.getSymbol());
			}
		}
		else if (_obj instanceof DUoMConversion)
		{
			DUoMConversion obj = (DUoMConversion)_obj;
			importReferencedObjects ( obj.getSourceDUnitOfMeasure());
			importReferencedObjects ( obj.getTargetDUnitOfMeasure());
		}
		else if (_obj instanceof DUser)
		{
			DUser obj = (DUser)_obj;

			//
			// This user might have a initial form... get its object
			//
			importReferencedObjects(obj.getInitialFormKey(), (short) 13);
			importReferencedObjects(obj.getShiftKey(), (short) 198);
			importReferencedObjects(obj.getUserGroupUsers());

		}
		else if ( _obj instanceof DUserGroup)
		{
			DUserGroup obj = (DUserGroup)_obj;
			importReferencedObjects(obj.getShiftKey(), (short) 198);
		}
		else if (_obj instanceof DUserGroupUser)
		{
			DUserGroupUser obj = (DUserGroupUser)_obj;
			importReferencedObjects(obj.getGroupKey(), (short) 49);
		}
		else if (_obj instanceof DAccessPrivilege)
		{
			DAccessPrivilege obj = (DAccessPrivilege)_obj;
			importReferencedObjects(obj.getPerformerKeys(), (short) 49);
			importReferencedObjects(obj.getVerifierKeys(), (short) 49);
			// Both signature definitions go into one array; either may be null, and the array
			// overload is trusted to skip null entries.
			importReferencedObjects(new DESignatureDefinition[] {obj.getPerformedBy(), obj.getVerifiedBy()}); 
		}
		else if (_obj instanceof DESignatureDefinition)
		{
			DESignatureDefinition obj = (DESignatureDefinition)_obj;
			// Comment pack and local message pack are both message packs (type 20), imported
			// together.
			long[] msgPackKeys = new long[2];
			msgPackKeys[0] = obj.getCommentPackKey();
			msgPackKeys[1] = obj.getLocalMessagePack();	
			importReferencedObjects(msgPackKeys, (short) 20);
		}
		else if (_obj instanceof DFlexibleStateModel)
		{
			DFlexibleStateModel obj = (DFlexibleStateModel)_obj;
			importReferencedObjects(obj.getMessagePackKey(), (short) 20);
			importReferencedObjects(obj.getSemanticPropertySetKeys(), (short) 130);
			importReferencedObjects(obj.getStates());
			importReferencedObjects(obj.getTransitionInstances());
		}
		else if (_obj instanceof DState)
		{
			DState obj = (DState)_obj;
			importReferencedObjects(obj.getOverrideValues());
		}
		else if (_obj instanceof DTransitionInstance)
		{
			DTransitionInstance obj = (DTransitionInstance)_obj;
			importReferencedObjects(obj.getOverrideValues());
		}
		else if (_obj instanceof DSemanticPropertyOverride)
		{
			DSemanticPropertyOverride obj = (DSemanticPropertyOverride)_obj;

			// Look up the semantic property of the override
			long spKey = obj.getSemanticPropertyKey();
			// Negative semantic property keys are accepted and their sign is dropped before the
			// lookup, so -5 and 5 resolve to the same property.
			if(spKey< 0 )
			{
				spKey *= -1;
			}
			
			// The property is read through the retrieval proxy, not the object map; if it is not
			// found, the override value is not imported.
			DSemanticProperty semanticProperty = getObjectRetrieval2Proxy().getSemanticPropertyByKey(spKey, null);
			if(semanticProperty!=null )
			{
				if ( semanticProperty.getDataType() == IDataTypes.TYPE_OBJECT)			
				{
					importReferencedObjects(obj.getOverrideDataValue(), semanticProperty.getObjectType());
				}
			}
		}
		else if (_obj instanceof DSemanticPropertySet)
		{
			DSemanticPropertySet obj = (DSemanticPropertySet)_obj;
			importReferencedObjects(obj.getSemanticPropertyKeys(), (short) 129);

		}
		else if (_obj instanceof DSemanticProperty)
		{
			DSemanticProperty obj = (DSemanticProperty) _obj;
			
			if ( obj.getDataType() == IDataTypes.TYPE_OBJECT)			
			{
				importReferencedObjects(obj.getDefaultDataValue(), obj.getObjectType());
			}
		}
		else if (_obj instanceof DFSMConfiguration)
		{
			DFSMConfiguration obj = (DFSMConfiguration) _obj;
			importReferencedObjects(obj.getFSMConfigurationItems());						
		}
		else if (_obj instanceof DFSMConfigurationItem)
		{
			DFSMConfigurationItem obj = (DFSMConfigurationItem) _obj;
			importReferencedObjects(obj.getFSMKey(), (short) 128);						
		}
		else if( _obj instanceof DTaskGroup )
		{
			DTaskGroup obj = (DTaskGroup)_obj;
			
			importReferencedObjects( obj.getMessagePackKey(), (short) 20 ); 
			importReferencedObjects( new long[] {obj.getLargeImageKey(), obj.getSmallImageKey()}, (short) 14 );
			importReferencedObjects( obj.getTaskGroupTaskRelationships() );			
		}
		else if( _obj instanceof DTaskGroupTaskRelationship )
		{
			DTaskGroupTaskRelationship obj = (DTaskGroupTaskRelationship) _obj;
			
			importReferencedObjects( obj.getTaskKey(), obj.getTaskType() );
		}
		else if( _obj instanceof DTask )
		{
			DTask obj = (DTask) _obj;
			
			importReferencedObjects( obj.getMessagePackKey(), (short) 20 ); 
			importReferencedObjects( new long[] {obj.getLargeImageKey(), obj.getSmallImageKey()}, (short) 14 );
			importReferencedObjects( obj.getTaskPermittedPrivilegeKey(), (short) 98 );
			importReferencedObjects( obj.getTaskItems() );
			importReferencedObjects( obj.getDisplayItems());									
		}
		else if( _obj instanceof DTaskItem )
		{
			DTaskItem obj = (DTaskItem) _obj;
			
			importReferencedObjects( obj.getFilterKey(), (short) 66 );
			importReferencedObjects( obj.getFormKey(), (short) 13 );
			importReferencedObjects( obj.getActivitySetKey(), (short) 123 );
			importReferencedObjects( new long[] {obj.getSmallImageKey(), obj.getLargeImageKey()}, (short) 14 );
			importReferencedObjects( new long[] {obj.getAccessPrivilege1Key(),  obj.getAccessPrivilege2Key(), obj.getAccessPrivilege3Key()}, (short) 98 );			
		}
		else if( _obj instanceof DDisplayItem )
		{
			DDisplayItem obj = (DDisplayItem) _obj;
			
			importReferencedObjects( obj.getImageKey(), (short) 14 );
		}
		else if ( _obj instanceof DTemplateRecipe)
		{
			DTemplateRecipe obj = (DTemplateRecipe)_obj;
			importReferencedObjects( obj.getRouteKey(), (short) 30);
			importReferencedObjects( obj.getTemplateMfc());
		}
		else if ( _obj instanceof DTemplateMFC)
		{
			DTemplateMFC obj = (DTemplateMFC)_obj;
			importReferencedObjects( obj.getCarrierClassKey(), (short) 67);
			importReferencedObjects( obj.getPartClassKey(), (short) 69);
		}		
	}


	// ---- members moved from DSXImporter2.5.java ----


    private void importReferencedObjects(DDataObject dataobjects[])
            throws Exception {
        if (dataobjects != null)
            for (int i = 0; i < dataobjects.length; i++)
                importReferencedObjects(dataobjects[i]);
    }

    private void importReferencedObjects(long key, short type)
            throws Exception {
        // steps resolve to their route, ports and connections to their connectable
        if (type == 34) {
            key = objectMap.getRouteKeyByStepKey(key);
            type = 30;
        } else if (type == 214 || type == 206) {
            // Ports and connections are imported through the object that owns them. The owner's
            // type is read from the map, not taken from the caller.
            key = objectMap.getConnectableKeyByPortKeyOrConnectionKey(key);
            type = objectMap.getTypeByConnectableKey(key);
        }
        // A key of 0 means nothing was resolved, and nothing is imported.
        if (key != 0L)
            importObject(objectMap.getObject(key, type));
    }

    private void importReferencedObjects(long keys[], short type) throws Exception {
        if (keys != null)
            for (int i = 0; i < keys.length; i++)
                if (keys[i] != 0L)
                    importReferencedObjects(keys[i], type);
    }

    private void importReferencedObjects(String keyString, short type) throws Exception {
        if (keyString != null && keyString.length() > 0) {
            try {
                // A key string that is not a number is logged and skipped, and the import goes on.
                importReferencedObjects(Long.parseLong(keyString), type);
            } catch (NumberFormatException nfx) {
                EventLog.logException(nfx, this, "importReferencedObjects(" + keyString + ", " + Utility.getEnum(
                        IObjectTypes.class,
                        type) + ")");
            }
        }
    }

    private void importReferencedPartsByPartNumber(String partNumber) throws Exception {
        // Matches are collected first and imported afterwards, so the name table is not being
        // iterated while importObject runs.
        ArrayList partArrayList = new ArrayList();
        for (DPart part : (Collection<DPart>) objectMap.getObjectsByNameTable(
                (short) 21).values()) {
            // A null part number matches no part.
            if (part
                    .getPartNumber()
                    .equals(partNumber))
                partArrayList.add(part);
        }
        for (int i = 0; i < partArrayList.size(); i++)
            importObject((DKeyed) partArrayList.get(i));
    }

    private void importReferencedResourceRoute(String name) throws Exception {
        importObject((DKeyed) objectMap.getObjectsByNameTable(
                (short) 28).get(
                name));
    }

    private void importReferencedUoMConversion(String sourceSymbol) throws Exception {
        // A null symbol imports nothing.
        if (sourceSymbol != null) {
            ArrayList uomConversionArrayList = new ArrayList();
            for (DUoMConversion uomConversion : (Collection<DUoMConversion>) objectMap.getObjectsByNameTable(
                    (short) 92).values()) {
                if (uomConversion
                        .getSourceDUnitOfMeasure()
                        .getSymbol()
                        .equals(sourceSymbol))
                    uomConversionArrayList.add(uomConversion);
            }
            for (int i = 0; i < uomConversionArrayList.size(); i++)
                importObject((DKeyed) uomConversionArrayList.get(i));
        }
    }

    private boolean isLocaleVariantAlreadyExist(String varientName) throws AlleviaServerException, RemoteException, Exception {
        // All locale variants are fetched on every call, and the names are compared ignoring case.
        DLocaleVariant[] duplicateVariants = this.getObjectRetrieval2Proxy().getLocaleVariants(null);
        if (duplicateVariants != null && duplicateVariants.length != 0) {
            for (int i = 0; i < duplicateVariants.length; i++) {
                if (duplicateVariants[i]
                        .getLocaleVariant()
                        .equalsIgnoreCase(varientName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the instance is null, has no items, or every item is empty. A list item
     * counts as empty when its list is null or has length 0. Any other item counts as empty when
     * its value is null.
     */
    private boolean isNull(DUDAInstance inst) {
        if (inst != null) {
            DUDAInstanceItem[] items = inst.getDataItems();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        if (items[i].isListSupport()) {
                            if (items[i].getListValue() != null && items[i].getListValue().length > 0)
                                return false;
                        } else if (items[i].getValue() != null)
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only access level 1 counts as read-only. Objects without access control info never do.
     */
    private boolean isReadOnly(DKeyed object) {
        if (object instanceof IAccessControlled) {
            DAccessControlInfo dACI = ((IAccessControlled) object).getAccessControlInfo();
            if (dACI != null)
                return dACI.getAccessLevel() == 1;
        }
        return false;
    }

    private boolean isSameType(short sourceType, short targetType) {
        // types 14 and 104 are treated as interchangeable
        if (sourceType == 14 || sourceType == 104)
            return targetType == 14 || targetType == 104;
        else
            return sourceType == targetType;
    }

    private void markNew(DAbstractClassItem[] dacis) {
        if (dacis != null)
            for (int i = 0; i < dacis.length; i++)
                markNew(dacis[i]);
    }

    private void markNew(DAbstractClassItem daci) {
        // Items flagged 3 are left untouched.
        if (daci.getModificationFlag() == 3)
            return;
        // A key of -1 with flag 0 marks the item to be stored as new.
        daci.setKey(-1L);
        daci.setModificationFlag((short) 0);
    }

    private void markNew(DATDefinition[] datds) {
        if (datds != null)
            for (int i = 0; i < datds.length; i++) {
                // The parent link is cleared as well, because the parent is being given a new key
                // too.
                datds[i].setParentKey(-1L);
                markNew(datds[i]);
            }
    }

    private void markNew(DATRow[] rows) {
        if (rows != null)
            for (int i = 0; i < rows.length; i++) {
                rows[i].setParentKey(-1L);
                markNew(rows[i]);
            }
    }

    private void markNew(DKeyed key) {
        // Skipping here also skips all of the object's children.
        if (key == null || key.getModificationFlag() == 3)
            return;
        key.setKey(-1L);
        key.setModificationFlag((short) 0);
        // Deleted children are removed before the remaining ones are rekeyed.
        removeDeleted(key);
        // Connectables get their ports and connections rekeyed in addition to the type branch
        // below.
        if (key instanceof IDConnectable)
            markNew((IDConnectable) key);
        // Only the first matching branch of this chain runs, so for related classes the order of
        // the branches decides which children are visited.
        if (key instanceof DAlternatePartGroup)
            markNew(((DAlternatePartGroup) key).getAlternateParts());
        else if (key instanceof DApplication) {
            markNew(((DApplication) key).getDApplicationItems());
            markNew(((DApplication) key).getDApplicationLogItems());
            markNew(((DApplication) key).getDConfigurationProperties());
        } else if (key instanceof DApplicationItem) {
            markNew(((DApplicationItem) key).getDApplicationItems());
            markNew(((DApplicationItem) key).getDConfigurationProperties());
        } else if (key instanceof DApplicationLogItem) markNew(((DApplicationLogItem) key).getDApplicationLogItems());
        else if (key instanceof DATDefinition) {
            markNew(((DATDefinition) key).getDependentATDefinitions());
            markNew(((DATDefinition) key).getAtColumnDefinitions());
            markNew(((DATDefinition) key).getAtIndexDefinitions());
        } else if (key instanceof DATRow) markNew(((DATRow) key).getDependentATRows());
        else if (key instanceof DBom) markNew(((DBom) key).getBomItems());
        else if (key instanceof DBomItem) {
            markNew(((DBomItem) key).getAlternateBomItems());
            markNew(((DBomItem) key).getConsumptionPlans());
            markNew(((DBomItem) key).getProductionPlans());
        } else if (key instanceof DCarrier) {
            ((DCarrier) key).setBoxCount(0);
            ((DCarrier) key).setCarrierCount(0);
            ((DCarrier) key).setLotCount(0);
            ((DCarrier) key).setPartialLotCount(0);
            ((DCarrier) key).setUnitCount(0);
            ((DCarrier) key).setQuantity(0);
            ((DCarrier) key).setParentKey(0L);
            ((DCarrier) key).setParentName(null);
        } else if (key instanceof DCarrierClass) markNew(((DCarrierClass) key).getCarrierClassCarriers());
        else if (key instanceof DChecklistDefinition) markNew((DKeyed[]) (Object) ((DChecklistDefinition) key).getChecklistItems());
        else if (key instanceof DDataDictionary) markNew(((DDataDictionary) key).getClasses());
        else if (key instanceof DDataDictionaryClass) ((DDataDictionaryClass) key).setElementsChanged(true);
        else if (key instanceof DDCSDefinition) markNew(((DDCSDefinition) key).getDefinitionItems());
        else if (key instanceof DLabelDataDefinition) markNew(((DLabelDataDefinition) key).getDLabelVariables());
        else if (key instanceof DEquipmentClass) markNew(((DEquipmentClass) key).getEquipmentClassEquipment());
        else if (key instanceof DMasterRecipe) {
            markNew(((DMasterRecipe) key).getMfc());
            markNew(((DMasterRecipe) key).getStepCapacities());
        } else if (key instanceof DMessagePack) markNew((DKeyed[]) (Object) ((DMessagePack) key).getLocalePacks());
        else if (key instanceof DPart) {
            markNew(((DPart) key).getAlternateParts());
            markNew(((DPart) key).getAlternatePartGroups());
        } else if (key instanceof DPartClass) markNew(((DPartClass) key).getPartClassParts());
        else if (key instanceof DProcessBom) markNew(((DProcessBom) key).getBomItems());
        else if (key instanceof DProcessBomItem) {
            markNew(((DProcessBomItem) key).getAlternateParts());
            markNew(((DProcessBomItem) key).getAlternatePartGroups());
        } else if (key instanceof DReportDataDefinition) ((DReportDataDefinition) key).setVariablesChanged(true);
        else if (key instanceof DReportDesign) ;
        else if (key instanceof DResourceRoute) {
            markNew(((DResourceRoute) key).getResourceSteps());
            markNew(((DResourceRoute) key).getResourceArcs());
        } else if (key instanceof DRoute) {
            markNew(((DRoute) key).getRouteSteps());
            markNew(((DRoute) key).getRouteQueues());
            markNew(((DRoute) key).getRouteArcs());
        } else if (key instanceof DStorageUnitClass) markNew(((DStorageUnitClass) key).getStorageUnitClassStorageUnits());
        else if (key instanceof DTemplateRecipe) {
            markNew(((DTemplateRecipe) key).getTemplateMfc());
            markNew(((DTemplateRecipe) key).getStepCapacities());
        } else if (key instanceof DUser) markNew(((DUser) key).getUserGroupUsers());
        else if (key instanceof DAccessPrivilege) {
            if (((DAccessPrivilege) key).getPerformedBy() != null)
                markNew(((DAccessPrivilege) key).getPerformedBy());
            if (((DAccessPrivilege) key).getVerifiedBy() != null)
                markNew(((DAccessPrivilege) key).getVerifiedBy());
        } else if (key instanceof DFlexibleStateModel) {
            markNew(((DFlexibleStateModel) key).getStates());
            markNew(((DFlexibleStateModel) key).getTransitions());
            markNew(((DFlexibleStateModel) key).getTransitionInstances());
            markNew(((DFlexibleStateModel) key).getSTADefinition());
        } else if (key instanceof DSTADefinition) {
            markNew(((DSTADefinition) key).getSTADefinitionItems());
            markNew(((DSTADefinition) key).getSTADefinitionIndexes());
        } else if (key instanceof DState) {
            markNew(((DState) key).getOverrideValues());
            if (((DState) key).getStateExitExpression() != null)
                markNew(((DState) key).getStateExitExpression());
        } else if (key instanceof DTransitionInstance) {
            markNew(((DTransitionInstance) key).getOverrideValues());
            markNew(((DTransitionInstance) key).getPropagationDefinitions());
        } else if (key instanceof DActivitySet) {
            markNew(((DActivitySet) key).getSteps());
            markNew(((DActivitySet) key).getTransitions());
            markNew(((DActivitySet) key).getVariables());
            markNew(((DActivitySet) key).getLinks());
        } else if (key instanceof DTask) {
            markNew(((DTask) key).getTaskItems());
            markNew(((DTask) key).getDisplayItems());
        } else if (key instanceof DTaskGroup) markNew(((DTaskGroup) key).getTaskGroupTaskRelationships());
        else if (key instanceof DWorkCenterClass) markNew(((DWorkCenterClass) key).getWorkCenterClassWorkCenters());
        else if (key instanceof DWorkDay) markNew(((DWorkDay) key).getWorkEvents());
        else if (key instanceof DWorkSchedule) {
            markNew(((DWorkSchedule) key).getExceptionDays());
            markNew(((DWorkSchedule) key).getWorkDays());
        } else if (key instanceof DLDTagSetDefinition) {
            markNew(((DLDTagSetDefinition) key).getTagDefinitions());
            DLDTagSet[] dtss = ((DLDTagSetDefinition) key).getTagSets();
            markNew(dtss);
            // Tags are reached through each tag set, after the sets themselves are rekeyed.
            if (dtss != null && dtss.length > 0) {
                for (int i = 0; i < dtss.length; i++)
                    markNew(dtss[i].getLdTags());
            }
        } else if (key instanceof DUoMConversion) {
            markNew(((DUoMConversion) key).getSourceDUnitOfMeasure());
            markNew(((DUoMConversion) key).getTargetDUnitOfMeasure());
        }
        // This applies after, and in addition to, any type branch above.
        if (key instanceof IStateful)
            markNew(((IStateful) key).getCurrentStates());
    }

    private void markNew(DKeyed[] keyeds) {
        if (keyeds != null)
            for (int i = 0; i < keyeds.length; i++)
                markNew(keyeds[i]);
    }

    private void markNew(DMFC mfcs[]) {
        if (mfcs != null) {
            // The table is keyed by each MFC's original key and is filled before that key is
            // overwritten. This lets the second pass find a successor by the old key it still
            // stores.
            Hashtable mfcTable = new Hashtable();
            for (int i = 0; i < mfcs.length; i++) {
                mfcTable.put(new Long(mfcs[i].getKey()), mfcs[i]);
                // A flag of 3 ends the whole method here. MFCs after this one keep their keys, and
                // no successor key is rewritten.
                if (mfcs[i].getModificationFlag() == 3)
                    return;
                // Each MFC gets its own temporary key, counting down from -1. For example, three
                // MFCs get -1, -2 and -3, so successor links can still tell them apart.
                mfcs[i].setKey(-i - 1);
                mfcs[i].setModificationFlag((short) 0);
            }
            // point each successor key at the successor's new temporary key
            for (int i = 0; i < mfcs.length; i++) {
                // The successor key still holds an original key at this point. A successor outside
                // this array is not found and its key is left as it was.
                DMFC nextDMFC = (DMFC) mfcTable.get(new Long(mfcs[i].getSuccessorKey()));
                if (nextDMFC != null)
                    mfcs[i].setSuccessorKey(nextDMFC.getKey());
            }
        }
    }

    private void markNew(IDConnectable connectable) {
        // The original object is read from the map before any keys change, so its ports still
        // carry their old keys.
        IDConnectable existingConnectable = (IDConnectable) objectMap.getOriginalObject((DKeyed) connectable, getType(connectable));
        Hashtable newPorts = new Hashtable();
        DPort[] ports = connectable.getPorts();
        if (ports != null) {
            // Port keys are negative and distinct, counting up from Long.MIN_VALUE: the first port
            // gets -9223372036854775808, the next one more. Ports flagged 3 take no key from the
            // sequence.
            long newKey = Long.MIN_VALUE;
            for (int i = 0; i < ports.length; i++)
                if (ports[i].getModificationFlag() != 3) {
                    ports[i].setKey(newKey++);
                    ports[i].setModificationFlag((short) 0);
                    // Ports are remembered by name. If two ports share a name, the later one wins.
                    newPorts.put(ports[i].getName(), ports[i].getKey());
                }
        }
        // map the original port keys to the new ones by port name
        Hashtable portKeyMap = new Hashtable();
        // Original ports are matched to new ones by name. An original port with no same-named new
        // port gets no entry in the key map.
        ports = existingConnectable.getPorts();
        if (ports != null) {
            for (int i = 0; i < ports.length; i++) {
                Long newKey = (Long) newPorts.get(ports[i].getName());
                if (newKey != null)
                    portKeyMap.put(ports[i].getKey(), newKey);
            }
        }
        DConnection[] dCs = connectable.getConnections();
        if (dCs != null)
            for (int i = 0; i < dCs.length; i++)
                if (dCs[i].getModificationFlag() != 3) {
                    // Every new connection and direction gets the same key, -1. Connections
                    // flagged 3 keep their key and their directions are not visited.
                    dCs[i].setKey(-1L);
                    dCs[i].setModificationFlag((short) 0);
                    DConnectionDirection[] dCDs = dCs[i].getDirections();
                    if (dCDs != null)
                        for (int j = 0; j < dCDs.length; j++) {
                            dCDs[j].setKey(-1L);
                            dCDs[j].setModificationFlag((short) 0);
                        }
                }
        // This runs after the ports are rekeyed, so references can be moved from old port keys to
        // the new ones.
        updateKeysInConnectableReferences(connectable, existingConnectable, portKeyMap);
    }

    private void markUDAInstance(DUDAInstance inst, DUDAInstance existing_inst) {
        if (inst == null)
            return;
        // The new instance is only marked when the existing one holds no values. Otherwise it is
        // left as it is.
        if (isNull(existing_inst)) {
            inst.setModificationFlag((short) 0);
            DUDAInstanceItem items[] = inst.getDataItems();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Items whose names start with "#" get flag 1, and all others get flag 0.
                    if (items[i].getName().startsWith("#"))
                        items[i].setModificationFlag((short) 1);
                    else
                        items[i].setModificationFlag((short) 0);
                }
            }
        }
    }



	// ---- members moved from DSXImporter2.6.java ----

	/**
	 * Merges the items from the import file (current) with the items already stored (updates).
	 * Here no item is matched, so every stored item is flagged 3 (the value this file treats as
	 * deleted) and every imported item is re-flagged 0 with key -1. The result lists the stored
	 * items first and the imported items after them; it is null when both sides end up empty.
	 */
	private DAbstractClassItem[] merge( DAbstractClassItem[] current, DAbstractClassItem[] updates, boolean import_only )
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				// Items already flagged 3 are dropped, not re-flagged. All other items get key -1
				// so that they no longer carry a key from the source of the import.
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DAbstractClassItem[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Every existing item is marked as deleted, whichever branch is taken.

			if (import_only)
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}
			else
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}

			// Empty arrays are turned into null so that the return checks below treat empty and
			// null the same way.
			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DAbstractClassItem[] result;

			// Stored items come first in the result, and the imported ones follow.
			result = (DAbstractClassItem[]) Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * Matches each stored group against the imported groups. On a match, the imported group takes
	 * over the stored key and is flagged 2. The stored group is then removed from update, so it is
	 * not deleted. Unmatched stored groups stay in the result flagged 3.
	 */
	private DAlternatePartGroup[] merge(DAlternatePartGroup[] group, DAlternatePartGroup[] update) throws Exception
	{
		DAlternatePartGroup result[];

		if (group != null)
		{
			// Both removeDeleted and markNew must run before matching, so that find only sees live
			// items that have been reset.
			group = (DAlternatePartGroup[])removeDeleted(group);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(group);

			if (group.length == 0)
				group = null;
		}

		if (update != null)
		{
			// match up part.
			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the existing object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				// This is not symmetric. The stored item supplies the key and the imported object
				// x is the one that is kept.
				DAlternatePartGroup x = (DAlternatePartGroup)find(update[i], group);
				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					// The true flag makes the generic DKeyed merge match alternate parts one by
					// one and keep the keys of matching parts, instead of deleting them all.
					DAlternatePart merged_parts[] = (DAlternatePart[])merge(x.getAlternateParts(), update[i].getAlternateParts(),true,null);
					x.setAlternateParts(merged_parts);
					// The stored entry is removed at the same index the loop is on. This is safe
					// only because i counts down.
					update = (DAlternatePartGroup[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}

		if (update == null)
		{
			return group;
		}
		else if (group == null)
		{
			return update;
		}
		else
		{
			result = (DAlternatePartGroup[])Utility.add(update, group);
		}

		return result;
	}

	/**
	 * Same matching scheme as the alternate part group merge, but child items are merged with
	 * update_existing false. In that case every stored child is flagged 3 and every imported child
	 * is inserted fresh.
	 */
	private DApplicationItem[] merge(DApplicationItem[] item, DApplicationItem[] update) throws Exception
	{
		DApplicationItem result[];
		if (item != null)
		{
			item = (DApplicationItem[])removeDeleted(item);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(item);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (item.length == 0)
				item = null;
		}

		if (update != null)
		{
			// match up part

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the 'existing' object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				DApplicationItem x = (DApplicationItem)find(update[i], item);

				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					DApplicationItem merged_parts[] = (DApplicationItem[])merge(x.getDApplicationItems(), update[i].getDApplicationItems(),false,null);
					x.setDApplicationItems(merged_parts);
					update = (DApplicationItem[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}


		if (update == null)
		{
			return item;
		}
		else if (item == null)
		{
			return update;
		}
		else
		{
			result = (DApplicationItem[])Utility.add(update, item);
		}

		return result;
	}

	/**
	 * Same matching scheme as the application item merge, applied to log items and their children.
	 */
	private DApplicationLogItem[] merge(DApplicationLogItem[] item, DApplicationLogItem[] update) throws Exception
	{
		DApplicationLogItem result[];
		if (item != null)
		{
			item = (DApplicationLogItem[])removeDeleted(item);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(item);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (item.length == 0)
				item = null;
		}

		if (update != null)
		{
			// match up part

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the 'existing' object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				DApplicationLogItem x = (DApplicationLogItem)find(update[i], item);

				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					DApplicationLogItem merged_parts[] = (DApplicationLogItem[])merge(x.getDApplicationLogItems(), update[i].getDApplicationLogItems(),false,null);
					x.setDApplicationLogItems(merged_parts);
					update = (DApplicationLogItem[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}


		if (update == null)
		{
			return item;
		}
		else if (item == null)
		{
			return update;
		}
		else
		{
			result = (DApplicationLogItem[])Utility.add(update, item);
		}

		return result;
	}
	/**
	 * Column definitions are matched with leaveRowData passed on to find. Matched imported columns
	 * take the stored key and are flagged 2. setValueforArray is then applied against the imported
	 * set.
	 */
	private DKeyed[] merge(DATColumnDefinition[] current, DATColumnDefinition[] updates, boolean update_existing, boolean leaveRowData )
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DATColumnDefinition[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)  // do this only when overwrite the current with imported object
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					// The row-data flag is handed to find, so whether stored rows exist can change
					// what counts as a match.
					DATColumnDefinition x = find( updates[i], current, leaveRowData );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						setValueforArray(x, current);
						updates = (DATColumnDefinition[])Utility.remove( updates, i );
					}
				}
			}
			else // append
			{
				for (int i=updates.length-1; i >= 0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * floor_key becomes the parent key of every imported definition that is kept. It therefore has
	 * to be the key of the destination floor that the definitions belong to.
	 */
	private DATDefinition[] merge( DATDefinition[] current, DATDefinition[] updates, long floor_key, boolean import_only ) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					// The parent key is replaced here even for definitions that later match a
					// stored one, because matching only replaces the own key.
					current[i].setParentKey( floor_key );    // set parent key to floor key
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DATDefinition[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (import_only)
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{

					DATDefinition x = (DATDefinition)find(updates[i], current);
					if ( x != null )
					{
						boolean hasATRowData;
						// hasATRowData is asked by the stored name of the matched definition. The
						// result is unboxed straight away and fed to the column merge.
						Boolean isImported = getObjectRetrievalProxy().hasATRowData(x.getName(), null);
						hasATRowData = isImported.booleanValue();
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						// Columns and indexes are merged with update_existing true, so their
						// matching stored keys are kept rather than recreated.
						DATColumnDefinition temp[] = (DATColumnDefinition[])merge( x.getAtColumnDefinitions(), updates[i].getAtColumnDefinitions(), true, hasATRowData);
						x.setAtColumnDefinitions( temp );
						DATIndexDefinition tempx[] = (DATIndexDefinition[])merge( x.getAtIndexDefinitions(), updates[i].getAtIndexDefinitions(), true, null );
						x.setAtIndexDefinitions( tempx );
						updates = (DATDefinition[])Utility.remove( updates, i );
					}
				}
			}
			else  //append or not to do anything
			{
				for (int i = updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag((short) 3);
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DATDefinition[] result;

			result = (DATDefinition[]) Utility.add(updates, current);

			return result;
		}
	}

	/**
	 * Same scheme as the column merge, without the row-data flag. Matched imported items take the
	 * stored key and setValueforArray2 is applied against the imported set.
	 */
	private DKeyed[] merge(DFSMConfigurationItem[] current, DFSMConfigurationItem[] updates, boolean update_existing)
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DFSMConfigurationItem[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)   // do this only when overwrite the current with imported obejct
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{
					DFSMConfigurationItem x = find( updates[i], current );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						setValueforArray2(x, current);
						updates = (DFSMConfigurationItem[])Utility.remove( updates, i );
					}
				}
			}
			else // append
			{
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}

	private DFSMConfiguration[] merge(DFSMConfiguration[] current, DFSMConfiguration[] updates, boolean update_existing) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DFSMConfiguration[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)   // do this only when overwrite the current with imported obejct
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{
					DFSMConfiguration x = (DFSMConfiguration)find( updates[i], current );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						// Nested items use the matching merge (true), so stored item keys survive
						// when their configuration matches.
						DFSMConfigurationItem temp[] = (DFSMConfigurationItem[])merge( x.getFSMConfigurationItems(), updates[i].getFSMConfigurationItems(), true );
						x.setFSMConfigurationItems( temp );
						updates = (DFSMConfiguration[])Utility.remove( updates, i );
					}
				}
			}
			else
			{
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DFSMConfiguration[] result;

			result = (DFSMConfiguration[])Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * BOM items are matched one by one. For a match, the alternate BOM items, consumption plans
	 * and production plans are merged with false. That means all of their stored entries are
	 * flagged 3 and the imported ones are inserted anew.
	 */
	private DBomItem[] merge(DBomItem[] current, DBomItem[] updates) throws Exception
	{
		DBomItem result[];

		if (current != null)
		{
			current = (DBomItem[])removeDeleted(current);     // deleted items should no longer even exist in the DB, so get rid of them
			markNew(current);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// match up bomItems

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the existing object with the imported object
			for (int i=(updates.length - 1); i >= 0; --i)
			{
				// The cast is needed because find returns a wider type. The result is null when no
				// stored item matches.
				DBomItem x = (DBomItem)find(updates[i], current);
				if (x != null)
				{
					x.setKey(updates[i].getKey());
					x.setModificationFlag((short) 2);

					// 'false': the existing sub-items are not matched but all marked as deleted
					DAlternateBomItem x_alternateBomItems[] = (DAlternateBomItem[])merge(x.getAlternateBomItems(), updates[i].getAlternateBomItems(), false, null);
					x.setAlternateBomItems(x_alternateBomItems);

					DConsumptionPlan x_consumptionPlans[] = (DConsumptionPlan[])merge(x.getConsumptionPlans(), updates[i].getConsumptionPlans(), false, null);
					x.setConsumptionPlans(x_consumptionPlans);

					DProductionPlan x_productionPlans[] = (DProductionPlan[])merge(x.getProductionPlans(), updates[i].getProductionPlans(), false, null);
					x.setProductionPlans(x_productionPlans);

					updates = (DBomItem[])Utility.remove(updates,i);
				}
				else
				{
					// Not found, so mark the update item as DELETED
					updates[i].setModificationFlag((short) 3);
				}
			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}

		if (updates == null)
		{
			return current;   // updates is null, so just return current
		}
		else if (current == null)
		{
			return updates;    // current is null, so just return updates
		}
		else
		{
			result = (DBomItem[])Utility.add(updates, current);
		}

		return result;
	}

	/**
	 * Properties are matched one by one. A matched imported property keeps the stored key with
	 * flag 2. An unmatched stored property is flagged 3.
	 */
	private DConfigurationProperty[] merge(DConfigurationProperty[] current, DConfigurationProperty[] updates)
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DConfigurationProperty[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; the unmatched ones are marked as deleted.

			for (int i=(updates.length - 1); i >= 0; --i)
			{
				DConfigurationProperty x = find( updates[i], current );
				if (x!=null)
				{
					x.setKey( updates[i].getKey() );
					x.setModificationFlag( (short) 2 );
					updates = (DConfigurationProperty[])Utility.remove( updates, i );
				}
				else
				{
					updates[i].setModificationFlag( (short) 3 );
				}

			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DConfigurationProperty[] result;

			result = (DConfigurationProperty[])Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * Same as the property merge, but it uses removeDeleted and markNew for the reset step.
	 */
	private DDataDictionaryElement[] merge(DDataDictionaryElement[] current, DDataDictionaryElement[] updates)
	{
		DDataDictionaryElement result[];

		if (current != null)
		{
			current = (DDataDictionaryElement[])removeDeleted(current);     // deleted items should no longer even exist in the DB, so get rid of them
			markNew(current);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{

			for (int i=(updates.length - 1); i >= 0; --i)
			{
				DDataDictionaryElement x = (DDataDictionaryElement)find(updates[i], current);
				if (x != null)
				{
					x.setKey(updates[i].getKey());
					x.setModificationFlag((short) 2);

					updates = (DDataDictionaryElement[])Utility.remove(updates,i);
				}
				else
				{
					// Not found, so mark the update item as DELETED
					updates[i].setModificationFlag((short) 3);
				}
			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}

		if (updates == null)
		{
			return current;   // updates is null, so just return current
		}
		else if (current == null)
		{
			return updates;    // current is null, so just return updates
		}
		else
		{
			result = (DDataDictionaryElement[])Utility.add(updates, current);
		}

		return result;
	}

	/**
	 * Single-object form of the merge. If an import is present, it takes the stored key (flag 2),
	 * or is flagged 0 when nothing is stored. If only a stored object exists, it is flagged 3 and
	 * returned. If both are null, the result is null.
	 */
	private DESignatureDefinition merge(DESignatureDefinition current, DESignatureDefinition updates)
	{
		if (current!=null)
		{
			if (updates!=null)
			{
				current.setModificationFlag( (short) 2 );
				current.setKey( updates.getKey() );
			}
			else
				current.setModificationFlag( (short) 0 );

			return current;
		}

		else if (updates!=null)
		{
			updates.setModificationFlag( (short) 3 );
			return updates;
		}

		else
			return null;
	}

 	/**
 	 * Generic keyed merge used for children. With update_existing false, every stored entry is
 	 * flagged 3. With true, entries are matched, and connections get an extra check on their
 	 * ports.
 	 */
 	private DKeyed[] merge(DKeyed[] current, DKeyed[] updates, boolean update_existing, IDConnectable object) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
					// clear the work instruction list key
					if(current[i] instanceof IHasWorkInstructions){
						((IHasWorkInstructions)current[i]).setWorkInstructionKeysChanged(true);
						((IHasWorkInstructions)current[i]).setWorkInstructionListKey(-1L);
					}
				}
				else
				{
					// toss out the items marked deleted
					current = (DKeyed[]) Utility.remove( current, i );

				}
			}
			if (current.length == 0)
				current = null;
		}


		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; unmatched ones and connections whose ports changed are
			// marked as deleted.

			if (update_existing)   // do this when overwrite the current with imported object
			{
				// Collects the keys of stored connections that are about to be deleted, so that
				// named paths which reference them can be checked afterwards.
				ArrayList deleted = new ArrayList();
				for (int i=(updates.length - 1); i>=0; --i)
				{
					DKeyed x = find( updates[i], current );

					// A matched connection keeps its stored key only if the source and destination
					// port keys of its first direction are both equal. Otherwise the stored
					// connection is flagged 3 and the imported one stays new.
					if((x != null )&&(x instanceof DConnection)){
						// A stored connection already flagged 3 is skipped here. It is neither
						// removed nor given to x, so x keeps key -1.
						if(updates[i].getModificationFlag() != 3){
							long curr_src_port		= ((DConnection)x).getDirections()[0].getSourcePortKey();
							long curr_dest_port	= ((DConnection)x).getDirections()[0].getDestinationPortKey();
							long new_src_port		= ((DConnection)updates[i]).getDirections()[0].getSourcePortKey();
							long new_dest_port	= ((DConnection)updates[i]).getDirections()[0].getDestinationPortKey();
							if(!(curr_src_port==new_src_port && curr_dest_port == new_dest_port)){
								updates[i].setModificationFlag( (short) 3 );
								deleted.add(updates[i].getKey());
							}else{
								x.setKey( updates[i].getKey() );
								x.setModificationFlag( (short) 2 );
								// The stored connection is removed so it does not also appear in
								// the result as a delete.
								updates = (DKeyed[]) Utility.remove( updates, i );
							}
						}
					}else if((x==null) && (updates[i] instanceof DConnection)){
						updates[i].setModificationFlag( (short) 3 );
						deleted.add(updates[i].getKey());
					}else if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						updates = (DKeyed[]) Utility.remove( updates, i );
					}
					else
					{
						updates[i].setModificationFlag( (short) 3 );
					}

				}
				// The list holds boxed keys, which are unboxed into a long[] for the reference
				// check against object. The check is skipped when nothing was deleted.
				if(deleted.size()>0){
					long[] deleted_keys = new long[deleted.size()];
					for(int i=0; i<deleted.size(); i++){
						deleted_keys[i] = ((Long)deleted.get(i)).longValue();
					}
					detectNamedPathBeReference(deleted_keys,object);
				}
			}

			else
			{   //update_existing=false, for appending or delete existing object,just let them be
				// With update_existing false, every stored entry is deleted and the imported ones
				// are added as new.
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}



			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			// Stored entries come first in the result, followed by the imported ones.
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}


	// ---- members moved from DSXImporter2.7.java ----

    
    
    
    
    
    /**
     * Merges label variables: original items not flagged 3 are kept and reset by markNew, incoming
     * items matched in original hand their key over, and unmatched incoming items are flagged 3.
     * The result lists the remaining incoming items first, then the original ones.
     */
    private DLabelVariable[] merge(DLabelVariable[] original,
            DLabelVariable[] incoming)
    {
        if (original != null)
        {
            // Deleted entries are dropped before matching, so an incoming item can never pair with
            // one of them.
            original = (DLabelVariable[])removeDeleted(original);
            markNew(original);
            // An emptied array becomes null so the null checks below pick the single-source
            // return.
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            // The loop walks backwards because Utility.remove shifts later elements down; going
            // forward would skip the element after each removal.
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DLabelVariable match = (DLabelVariable)find(incoming[i],
                        original);
                if (match != null)
                {
                    // The matched original takes over the incoming key, and the incoming copy is
                    // removed so only one object per key is returned.
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DLabelVariable[])Utility.remove(incoming, i);
                }
                else
                {
                    incoming[i].setModificationFlag((short)3);
                }
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DLabelVariable[])Utility.add(incoming, original);
    }
    
    /**
     * Flags every db pack whose locale has the same country, language and variant as the incoming
     * locale, so the import's pack replaces it and no locale is listed twice.
     */
    private void deleteMatchingDBLocalePacks(DLocalePack[] dbPacks,
            DLocale incomingLocale)
        throws Exception
    {
        // A null incoming locale matches nothing, so nothing is flagged.
        if (dbPacks == null || incomingLocale == null)
            return;
        for (DLocalePack pack : dbPacks)
        {
            // delete matching db locale
            DLocale dbLocale = this.objectMap.getLocaleItem(pack
                .getLocaleKey());
            if (dbLocale != null
                && DataObjectUtility.equals(dbLocale.getLocaleCountryCode(),
                    incomingLocale.getLocaleCountryCode())
                && DataObjectUtility.equals(dbLocale.getLocaleLanguageCode(),
                    incomingLocale.getLocaleLanguageCode())
                && DataObjectUtility.equals(dbLocale.getLocaleVariant(),
                    incomingLocale.getLocaleVariant()))
            {
                // only delete user defined locale pack items.
                // if the pack is system defined, ignore it and
                // it is safe to overwrite the text in.
                if (!pack.isSystemDefined())
                {
                    // delete the pack; it will be overwritten by the import.
                    pack.setModificationFlag((short)3);
                }
            }
        }
    }
    
    /**
     * Merges incoming locale packs into one single array. Any matching db
     * locale packs will be deleted here. We do not want duplicate locale
     * entries.
     * 
     * @param dbMessagePack
     * @param incomingMessagePack
     * @throws Exception
     */
    private void mergeLocalePacks(DMessagePack dbMessagePack,
            DMessagePack incomingMessagePack)
        throws Exception
    {
        DLocalePack[] dbLocalePacks = dbMessagePack.getLocalePacks();
        DLocalePack[] incomingLocalePacks = incomingMessagePack
            .getLocalePacks();
        if (incomingLocalePacks == null)
            return;
        // Refreshed first so the getLocaleItem lookups below and in deleteMatchingDBLocalePacks
        // see current locales.
        updateLocaleItemsMap();
        Vector vLocales = new Vector();
        for (DLocalePack pack : incomingLocalePacks)
        {
            // check if there is an existing locale
            DLocale incomingLocale = (DLocale)objectMap.getObject(pack
                .getLocaleKey(), (short)88);
            if (incomingLocale == null)
                incomingLocale = this.objectMap.getLocaleItem(pack
                    .getLocaleKey());
            deleteMatchingDBLocalePacks(dbLocalePacks, incomingLocale);
            // all data was sanctioned as inserts
            pack.setModificationFlag((short)0);
            vLocales.add(pack);
        }
        // Db packs are appended after the incoming ones, including any just flagged 3, so those
        // flags are still carried on the saved message pack.
        if (dbLocalePacks != null)
        {
            for (DLocalePack pack : dbLocalePacks)
            {
                vLocales.add(pack);
            }
        }
        incomingMessagePack.setLocalePacks((DLocalePack[])SimpleUtils
            .listToArray(vLocales, DLocalePack.class));
        // The merged pack list is set on the incoming message pack, not the db one.
        incomingMessagePack.setModificationFlag((short)2);
    }
    
    /**
     * With clear set, the incoming ids replace everything and original is ignored. Otherwise ids
     * are matched by message id: a matched original gets flag 1, an unmatched original gets flag
     * 0, an original flagged 3 is dropped, and only unmatched incoming ids stay, with flag 3.
     */
    private DMessageID[] merge(DMessageID[] original, DMessageID[] incoming,
            boolean clear)
    {
        if (clear)
            return incoming;
        // 11 is the default Hashtable capacity, used when there is no incoming array.
        Hashtable incomingIDs = new Hashtable(incoming != null
                ? incoming.length : 11);
        if (incoming != null)
        {
            for (int i = 0; i < incoming.length; i++)
            {
                incoming[i].setModificationFlag((short)3);
                // Keyed by message id, so among duplicate incoming ids only the last one is kept.
                incomingIDs.put(incoming[i].getMessageId(), incoming[i]);
            }
        }
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // Removing the id marks it as consumed, so only unmatched incoming ids are
                    // left for listToSave.
                    boolean update = (incomingIDs.remove(original[i]
                        .getMessageId()) != null);
                    if (update)
                        original[i].setModificationFlag((short)1);
                    else
                        original[i].setModificationFlag((short)0);
                }
                else
                    original = (DMessageID[])Utility.remove(original, i);
            }
        }
        List listToSave = new ArrayList();
        if (!incomingIDs.isEmpty())
        {
            Enumeration e = incomingIDs.elements();
            while (e.hasMoreElements())
                listToSave.add(e.nextElement());
        }
        if (original != null)
            listToSave.addAll(Arrays.asList(original));
        // If the list is empty, toArray returns the supplied one-element array, whose only slot is
        // null, instead of an empty array.
        return (DMessageID[])listToSave.toArray(new DMessageID[1]);
    }
    
    /**
     * Same matching as the label-variable merge, plus a fix-up of successor keys, because matching
     * rewrites the keys of the original elements.
     */
    private DMFC[] merge(DMFC[] original, DMFC[] incoming)
    {
        Hashtable succ = new Hashtable();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // The map stores each original element under its real key before that key is
                    // overwritten, so successor keys that still hold old keys can be resolved
                    // afterwards.
                    succ.put(new Long(original[i].getKey()), original[i]);
                    // Dummy keys are distinct negatives: index 0 gets -1, index 2 gets -3. Any
                    // element left unmatched keeps its dummy key.
                    original[i].setKey(-i - 1); // put a dummy key for it
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DMFC[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DMFC[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        // This runs after matching, so successor.getKey() is the key taken from the incoming
        // element, or the dummy key if none matched. A successor key not found in the map is left
        // as it is.
        if (original != null)
        {
            // patch up the successor key of the original elements
            for (int i = original.length - 1; i >= 0; i--)
            {
                DMFC successor = (DMFC)succ.get(new Long(original[i]
                    .getSuccessorKey()));
                if (successor != null)
                    original[i].setSuccessorKey(successor.getKey());
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DMFC[])Utility.add(incoming, original);
    }
    
    /**
     * Same logic as the DMFC merge, applied to template MFCs.
     */
    private DTemplateMFC[] merge(DTemplateMFC[] original,
            DTemplateMFC[] incoming)
    {
        Hashtable succ = new Hashtable();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    succ.put(new Long(original[i].getKey()), original[i]);
                    original[i].setKey(-i - 1); // put a dummy key for it
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DTemplateMFC[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DTemplateMFC[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (original != null)
        {
            // patch up the successor key of the original elements
            for (int i = original.length - 1; i >= 0; i--)
            {
                DTemplateMFC successor = (DTemplateMFC)succ.get(new Long(
                    original[i].getSuccessorKey()));
                if (successor != null)
                    original[i].setSuccessorKey(successor.getKey());
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DTemplateMFC[])Utility.add(incoming, original);
    }
    
    /**
     * Merges ports. portKeyNames receives both old key to name and name to new key entries in the
     * same table. Connections of unmatched incoming ports are deleted right away through the
     * server. modifiedPortlist is rebuilt on every call and holds only this call's results.
     */
    private DPort[] merge(DPort[] original, DPort[] incoming,
            Hashtable portKeyNames, IDConnectable dconn) throws Exception
    {
        // Dummy keys count up from Long.MIN_VALUE, so they are distinct and very unlikely to
        // collide with a real key. The old port connections can still be resolved through them by
        // name.
        long key = Long.MIN_VALUE;
        modifiedPortlist.clear();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // This entry must be written before setKey, while getKey still returns the
                    // stored key.
                    portKeyNames.put(original[i].getKey(), original[i].getName());
                    original[i].setKey(key++); // put a dummy key for it and can
                    // use it for old port connection
                    portKeyNames.put(original[i].getName(), original[i].getKey());
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DPort[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            ArrayList al = new ArrayList();
            Vector vc = new Vector();
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    // Overwrites the name entry so it points to the adopted key instead of the
                    // dummy key.
                    portKeyNames.put(match.getName(), match.getKey());
                    match.setModificationFlag((short)2);
                    // Connections owned by other objects point at this port by key, so their first
                    // direction is repointed to the adopted key.
                    updateConnectionDirectionPortKey(true, Utility
                        .toVector(((DPort)match).getInComingConnections()),
                        (DPort)match);
                    updateConnectionDirectionPortKey(false, Utility
                        .toVector(((DPort)match).getOutGoingConnections()),
                        (DPort)match);
                    incoming = (DPort[])Utility.remove(incoming, i);
                }
                else
                {
                    incoming[i].setModificationFlag((short)3);
                    // delete old port connections
                    Vector<DConnection> vIC = Utility
                        .toVector(incoming[i].getInComingConnections());
                    Vector<DConnection> vOC = Utility
                        .toVector(incoming[i].getOutGoingConnections());
                    vc.addAll(vIC);
                    vc.addAll(vOC);
                    // The keys are collected only for the named-path check; deletion itself goes
                    // through the connection objects in vc.
                    al.addAll(getDeleteConnectionKeys(vIC, vOC));
                }
            }
            if (incoming.length == 0)
                incoming = null;
            if (al.size() > 0)
            {
                long[] connKeys = new long[al.size()];
                for (int i = 0; i < al.size(); i++)
                {
                    connKeys[i] = ((Long)al.get(i)).longValue();
                }
                // check whether the connections to delete are referenced by named paths
                detectNamedPathBeReference(connKeys, dconn);
                // port delete (cascade) -> when port get deleted then the connections also have to delete
                DSXUtilities.deleteConnections(server, nullTrxTime, vc);
            }
        }
        // collect the names of original ports without a matching incoming port
        if (original != null)
        {
            for (DPort port : original)
            {
                // Flag 0 here means no incoming port matched this port, since a match sets flag 2.
                if (port.getModificationFlag() == 0)
                {
                    modifiedPortlist.add(port.getName());
                }
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DPort[])Utility.add(incoming, original);
    }
    
    /**
     * Returns Collection of deleted connection keys
     * 
     * @param IC
     *            in coming connection
     * @param OC
     *            out going connection
     * @return the keys of the given connections
     */
    private ArrayList<Long> getDeleteConnectionKeys(Vector<DConnection> IC,
            Vector<DConnection> OC) throws Exception
    {
        ArrayList<Long> connkeys = new ArrayList<Long>();
        if (IC != null && IC.size() != 0)
        {
            for (int i = 0; i < IC.size(); i++)
            {
                connkeys.add(Long.valueOf(IC.get(i).getKey()));
            }
        }
        if (OC != null && OC.size() != 0)
        {
            for (int i = 0; i < OC.size(); i++)
            {
                connkeys.add(Long.valueOf(OC.get(i).getKey()));
            }
        }
        return connkeys;
    }
    
    /**
     * For each connection owned by a different object than the port's owner, finds the owner's
     * connection with the same name and sets its first direction's destination key (when DestIC is
     * true) or source key to the port's current key. The updated owner is then put back into the
     * object map.
     */
    private void updateConnectionDirectionPortKey(boolean DestIC,
            Vector<DConnection> conns, DPort port)
    {
        if (conns == null || conns.size() == 0)
            return;
        for (DConnection conn : conns)
        {
            // Connections owned by the port's own owner are skipped.
            if (conn.getOwnerKey() != port.getOwnerKey())
            {
                IDConnectable ownerobj = (IDConnectable)objectMap.getObject(conn
                    .getOwnerKey(), conn.getOwnerType());
                DConnection[] ownerConns = ownerobj.getConnections();
                for (int j = 0; j < ownerConns.length; j++)
                {
                    if (ownerConns[j].getName().equals(conn.getName()))
                    {
                        if (DestIC)
                            ownerConns[j].getDirections()[0]
                                .setDestinationPortKey(port.getKey());
                        else
                            ownerConns[j].getDirections()[0]
                                .setSourcePortKey(port.getKey());
                    }
                }
                objectMap.put((DKeyed)ownerobj);
            }
        }
    }
    
    /**
     * Merges parameters and their specifications. Kept originals and their specifications all get
     * key -1, so these keys are not unique and only a match gives them a real key.
     */
    private DParameter[] merge(DParameter[] original, DParameter[] incoming)
    {
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    original[i].setKey(-1);
                    original[i].setModificationFlag((short)0);
                    DSpecification spec = original[i].getSpecifiction();
                    if (spec != null)
                    {
                        if (spec.getModificationFlag() != 3)
                        {
                            spec.setKey(-1);
                            spec.setModificationFlag((short)0);
                        }
                        else
                        {
                            // A specification flagged 3 is detached rather than kept on the
                            // surviving parameter.
                            original[i].setSpecifiction(null);
                        }
                    }
                }
                else
                    original = (DParameter[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DParameter match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    // The specification is merged in its own step because it carries a key of its
                    // own.
                    DSpecification spec = merge(match.getSpecifiction(),
                        incoming[i].getSpecifiction());
                    match.setSpecifiction(spec);
                    incoming = (DParameter[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DParameter[])Utility.add(incoming, original);
    }
    
    /**
     * With no incoming specification, original is returned as it stands. With no original, the
     * incoming one is returned flagged 3. Otherwise original takes the incoming key and gets flag
     * 2.
     */
    private DSpecification merge(DSpecification original,
            DSpecification incoming)
    {
        if (incoming == null)
            return original;
        if (original == null)
        {
            incoming.setModificationFlag((short)3);
            return incoming;
        }
        original.setKey(incoming.getKey());
        original.setModificationFlag((short)2);
        return original;
    }
    
    /**
     * Like the label-variable merge, but matched items also merge their alternate parts (the clear
     * argument is true, with null as the fourth argument) and their alternate part groups.
     */
    private DProcessBomItem[] merge(DProcessBomItem[] original,
            DProcessBomItem[] incoming)
        throws Exception
    {
        if (original != null)
        {
            original = (DProcessBomItem[])removeDeleted(original);
            markNew(original);
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DProcessBomItem match = (DProcessBomItem)find(incoming[i],
                        original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    match
                        .setAlternateParts((DAlternatePart[])merge(match
                            .getAlternateParts(), incoming[i]
                            .getAlternateParts(), true, null));
                    match
                        .setAlternatePartGroups(merge(
                            match.getAlternatePartGroups(), incoming[i]
                                .getAlternatePartGroups()));
                    incoming = (DProcessBomItem[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DProcessBomItem[])Utility.add(incoming, original);
    }
    
    private DReportDataDefinitionVariable[] merge(
            DReportDataDefinitionVariable[] original,
            DReportDataDefinitionVariable[] incoming)
    {
        if (original != null)
        {
            original = (DReportDataDefinitionVariable[])removeDeleted(original);
            markNew(original);
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DReportDataDefinitionVariable match = (DReportDataDefinitionVariable)find(
                    incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DReportDataDefinitionVariable[])Utility.remove(
                        incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DReportDataDefinitionVariable[])Utility.add(incoming, original);
        
    }
    
    /**
     * With bKey set, resource steps are matched and the match takes both the step key and the key.
     * Without it, no matching happens and every incoming step is flagged 3. Originals always get
     * -1 for both keys until matched.
     */
    private DKeyed[] merge(DResourceStep[] original, DResourceStep[] incoming,
            boolean bKey)
    {
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // change a dummy key
                    original[i].setResourceStepKey(-1L);
                    original[i].setKey(-1);
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DResourceStep[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            if (bKey)
            {
                for (int i = incoming.length - 1; i >= 0; i--)
                {
                    DResourceStep match = (DResourceStep)find(incoming[i],
                            original);
                    if (match != null)
                    {
                        match.setResourceStepKey(incoming[i]
                            .getResourceStepKey());
                        match.setKey(incoming[i].getKey());
                        match.setModificationFlag((short)2);
                        incoming = (DResourceStep[])Utility.remove(incoming, i);
                    }
                    else
                        incoming[i].setModificationFlag((short)3);
                }
            }
            else
            // delete all old ones
            {
                for (int i = incoming.length - 1; i >= 0; i--)
                {
                    incoming[i].setModificationFlag((short)3);
                }
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        // Returned as DKeyed[] rather than DResourceStep[], so callers must cast the elements.
        return (DKeyed[])Utility.add(incoming, original);
    }
    


	// ---- members moved from DSXImporter2.8.java ----


    // intermediate objects always return 1
    // for other objects, if overWriteCallback exists, refer to the result
    // otherwise return 2
    private short overwrite(DKeyed newObj, DKeyed oldObj)
    {
        // Intermediate objects always return 1. Other objects use overWriteCallback's answer when
        // a callback is set, and 2 otherwise.
        if (objectMap.isIntermediate(newObj))
        {
            return 1;
        }

        if (overWriteCallback != null)
        {
            return overWriteCallback.overWrite(newObj);
        }

        return 2;
    }
    private DKeyed[] merge(DSTADefinitionIndex[] objs,
                                                                                      DSTADefinitionIndex[] originalObjs,
                                                                                      long stADefinitionKey,
                                                                                      boolean withKeys)
    {
        if (objs != null)
        {
            // The loops walk backwards so that Utility.remove(i) does not shift the elements that
            // are still to be visited.
            for (int i = objs.length - 1; i >= 0; i--)
            {
                // Incoming entries flagged 3 are dropped. The rest have their key reset to -1, are
                // re-parented to stADefinitionKey, and get flag 0, which makes them new rows until
                // a match below gives them a key back.
                if (objs[i].getModificationFlag() != 3)
                {
                    objs[i].setKey(-1L);
                    objs[i].setSTADefinitionKey(stADefinitionKey);
                    objs[i].setModificationFlag((short) 0);
                }
                else
                {
                    objs = (DSTADefinitionIndex[])Utility.remove(objs, i);
                }
            }

            // An empty array is turned into null, so the null checks at the end choose which array
            // is returned.
            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            // With keys, a matching original donates its key to the incoming entry, which is
            // flagged 2, and the original is dropped. An unmatched original is flagged 3. Without
            // keys, every original is flagged 3, so all incoming entries are inserted as new.
            if (withKeys)
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    DKeyed obj = find(originalObjs[i], objs);

                    if (obj != null)
                    {
                        obj.setKey(originalObjs[i].getKey());
                        obj.setModificationFlag((short) 2);
                        originalObjs = (DSTADefinitionIndex[])Utility.remove(originalObjs, i);
                    }
                    else
                    {
                        originalObjs[i].setModificationFlag((short) 3);
                    }
                }
            }
            else
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        // The result puts the remaining originals (mostly flagged 3) first and the incoming
        // entries after them. Either array can be null.
        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DKeyed[])Utility.add(originalObjs, objs);
    }
    private DKeyed[] merge(DSTADefinitionItem[] objs,
                                                                                      DSTADefinitionItem[] originalObjs,
                                                                                      long stADefinitionKey,
                                                                                      boolean withKeys)
    {
        if (objs != null)
        {
            for (int i = objs.length - 1; i >= 0; i--)
            {
                if (objs[i].getModificationFlag() != 3)
                {
                    objs[i].setKey(-1L);
                    objs[i].setSTADefinitionKey(stADefinitionKey);
                    objs[i].setModificationFlag((short) 0);
                }
                else
                {
                    objs = (DSTADefinitionItem[])Utility.remove(objs, i);
                }
            }

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            if (withKeys)
            {
                // Unlike the index merge, an unmatched original item is left in the result with
                // its current flag, not flagged 3.
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    DKeyed obj = find(originalObjs[i], objs);

                    if (obj != null)
                    {
                        obj.setKey(originalObjs[i].getKey());
                        obj.setModificationFlag((short) 2);
                        setValueforArray(obj, objs);
                        originalObjs = (DSTADefinitionItem[])Utility.remove(originalObjs, i);
                    }
                }
            }
            else
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DKeyed[])Utility.add(originalObjs, objs);
    }

    private DState[] merge(DState[] objs, DState[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DState[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DState obj = (DState)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);

                    // The override values of a matched state are merged without keys. The old
                    // overrides are flagged 3 and the incoming ones are inserted fresh.
                    obj.setOverrideValues((DSemanticPropertyOverride[])merge(obj.getOverrideValues(),
                            originalObjs[i].getOverrideValues(), false, null));

                    originalObjs = (DState[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DState[])Utility.add(originalObjs, objs);
    }

    private DTransitionInstance[] merge(DTransitionInstance[] objs,
                                                                                                      DTransitionInstance[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DTransitionInstance[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DTransitionInstance obj = (DTransitionInstance)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);

                    // Overrides and propagation definitions are both re-merged without keys for
                    // each matched transition.
                    obj.setOverrideValues((DSemanticPropertyOverride[])merge(obj.getOverrideValues(),
                            originalObjs[i].getOverrideValues(), false, null));

                    obj.setPropagationDefinitions((DPropagationDefinition[])merge(
                      obj.getPropagationDefinitions(), originalObjs[i].getPropagationDefinitions(), false, null));

                    originalObjs = (DTransitionInstance[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DTransitionInstance[])Utility.add(originalObjs, objs);
    }

    private DUDADefinitionItem[] merge(DUDADefinitionItem[] objs,
                                                  DUDADefinitionItem[] originalObjs,
                                                  int intermediateCount)
            throws Exception
    {
        ArrayList list = new ArrayList();

        // The first intermediateCount entries of originalObjs are copied unchanged. This requires
        // originalObjs to be non-null whenever intermediateCount is above zero.
        for (int j = 0; j < intermediateCount; j++)
        {
            list.add(originalObjs[j]);
        }

        if (originalObjs != null)
        {
            for (int i = intermediateCount; i < originalObjs.length; i++)
            {
                DUDADefinitionItem originalObj = originalObjs[i];
                DUDADefinitionItem obj = find(originalObj, objs, intermediateCount);

                if (obj == null)
                {
                    list.add(originalObj);
                }
                else
                {
                    // A UDA matched by name must keep its data type, or the import fails. For type
                    // 4 the larger text length wins; for example, 40 in the database against 20
                    // imported gives 40.
                    if (originalObj.getType() != obj.getType())
                    {
                        throw new Exception("A UDA with the same name (" + originalObj.getName()
                                            + ") but different data type already exists in the database.");
                    }

                    if (originalObj.getType() == 4)
                    {
                        obj.setTextLength(Math.max(originalObj.getTextLength(), obj.getTextLength()));
                    }

                    list.add(obj);
                }
            }
        }

        if (objs != null)
        {
            for (int i = intermediateCount; i < objs.length; i++)
            {
                // Imported items that were not already matched are appended after the original
                // ones, so the database order comes first.
                if (!list.contains(objs[i]))
                {
                    list.add(objs[i]);
                }
            }
        }

        return (DUDADefinitionItem[])list.toArray(new DUDADefinitionItem[list.size()]);
    }

    private DWorkDay[] merge(DWorkDay[] objs,
                                                                                      DWorkDay[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DWorkDay[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DWorkDay obj = (DWorkDay)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);
                    // Work events of a matched work day are merged with keys, so events that still
                    // exist keep their database keys.
                    obj.setWorkEvents((DWorkEvent[])merge(obj.getWorkEvents(), originalObjs[i].getWorkEvents(), true, null));
                    originalObjs = (DWorkDay[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DWorkDay[])Utility.add(originalObjs, objs);
    }

    private List<Long> getNeedDeleteConnections(long[] OldentityKeys, long[] newEntityKeys, DConnection[] originalObjs, short type)
            throws Exception
    {
        List<Long> needDeleteConns = new ArrayList<Long>();
        List<Long> portList = null;

        // Both key arrays must be non-null. If either is null, no connections are marked, even
        // when every old child has gone.
        if (OldentityKeys != null && newEntityKeys != null)
        {
            List<Long> keyList = DataConverter.arrayToList(newEntityKeys);

            for (int i = 0; i < OldentityKeys.length; i++)
            {
                // An old child is only acted on when its key is absent from the new key list.
                // Children that are kept never cause a connection to be deleted.
                if (!keyList.contains(OldentityKeys[i]))
                {
                    //if an old entity no longer exists in the new entity, mark the connections using its ports for deletion.
                    IDConnectable oldObj = (IDConnectable)DSXUtilities.getObjectFromDB(server, OldentityKeys[i],type);
                    portList = new ArrayList<Long>();
                    DPort[] oldports = oldObj.getPorts();

                    for (DPort port : oldports)
                    {
                        portList.add(port.getKey());
                    }

                    for (DConnection con : originalObjs)
                    {
                        DConnectionDirection[] directions = con.getDirections();

                        if (directions != null)
                        {
                            for (int j = 0; j < directions.length; j++)
                            {
                                long sourcePortkey = directions[j].getSourcePortKey();
                                long desPortkey = directions[j].getDestinationPortKey();

                                // One matching source or destination port is enough to mark the
                                // connection, so each connection key is added at most once per
                                // removed child.
                                if (portList.contains(sourcePortkey) || portList.contains(desPortkey))
                                {
                                    needDeleteConns.add(con.getKey());
                                    //just need search for one port match
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return needDeleteConns;
    }

    private void deleteOldConnections(IDConnectable objs, IDConnectable originalObjs) throws Exception{
        List<Long> needDeleteConns = new ArrayList<Long>();
        DConnection[] originalConnections = null;

        // If either side has a null or empty connection array, nothing is marked for deletion.
        if(originalObjs.getConnections() == null || objs.getConnections() == null)
        {
            return;
        }
        if(originalObjs.getConnections().length == 0 || objs.getConnections().length == 0){
            return;
        }
        originalConnections = originalObjs.getConnections();
        // Each branch checks the child key lists that matter for that container type. The short
        // codes passed as the type are handed to getObjectFromDB to load the old child object.
        if (originalObjs instanceof DStorageZone) {
            needDeleteConns = getNeedDeleteConnections(((DStorageZone)originalObjs).getCarrierKeys(), ((DStorageZone)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DStorageZone)originalObjs).getStorageUnitKeys(), ((DStorageZone)objs).getStorageUnitKeys(), originalConnections, (short) 208));
        }else if(originalObjs instanceof DProductionLine) {
            needDeleteConns = getNeedDeleteConnections(((DProductionLine)originalObjs).getCarrierKeys(), ((DProductionLine)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DProductionLine)originalObjs).getStorageUnitKeys(), ((DProductionLine)objs).getStorageUnitKeys(), originalConnections, (short) 208));
            needDeleteConns.addAll(getNeedDeleteConnections(((DProductionLine)originalObjs).getWorkCenterKeys(), ((DProductionLine)objs).getWorkCenterKeys(), originalConnections, (short) 51));
        }else if(originalObjs instanceof DWorkCenter) {
            needDeleteConns = getNeedDeleteConnections(((DWorkCenter)originalObjs).getCarrierKeys(), ((DWorkCenter)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DWorkCenter)originalObjs).getStorageUnitKeys(), ((DWorkCenter)objs).getStorageUnitKeys(), originalConnections, (short) 208));
            needDeleteConns.addAll(getNeedDeleteConnections(((DWorkCenter)originalObjs).getEquipmentKeys(), ((DWorkCenter)objs).getEquipmentKeys(), originalConnections, (short) 12));
        }else if(originalObjs instanceof DArea) {
            needDeleteConns = getNeedDeleteConnections(((DArea)originalObjs).getProductionLineKeys(), ((DArea)objs).getProductionLineKeys(), originalConnections, (short) 23);
            needDeleteConns.addAll(getNeedDeleteConnections(((DArea)originalObjs).getStorageZoneKeys(), ((DArea)objs).getStorageZoneKeys(), originalConnections, (short) 211));
        }else if(originalObjs instanceof DSite) {
            needDeleteConns = getNeedDeleteConnections(((DSite)originalObjs).getAreaKeys(), ((DSite)objs).getAreaKeys(), originalConnections, (short) 171);
        }
        // A connection key can appear more than once when several removed children share it.
        // Setting flag 3 again is harmless.
        if(needDeleteConns.size() > 0){
            long[] connections = new long[needDeleteConns.size()];

            for(int i=0; i< needDeleteConns.size(); i++){
                connections[i] = needDeleteConns.get(i);
            }

            detectNamedPathBeReference(connections, originalObjs);
            for(int i=0; i<connections.length; i++){
                for (DConnection con : originalConnections)
                {
                    if(con.getKey() == connections[i]){
                        con.setModificationFlag((short) 3);
                    }
                }
            }
        }
    }

    private void detectNamedPathBeReference(long[] connections, IDConnectable objs) throws Exception
    {
        DNamedPath[] namedPath = DSXUtilities.getNamedPathByConnectionKeys(server, connections);

        // An exception is thrown only when at least one NamedPath references a connection that is
        // due for deletion. With none, nothing happens and deletion goes ahead.
        if(namedPath != null && namedPath.length > 0){
            String msg = "The import of a parent connectable object will be skipped because" +
                    " it contains one or more NamedPath references. \r\n" +
                    "Click [OK] to continue, or click [Cancel] to cancel the import process. \r\n" +
                    "The NamedPath references are listed below:" + "\r\n";

            for(int i=0; i<namedPath.length; i++){
                if (i == 0)
                {
                    msg = msg + "'" + namedPath[i].getName() + "'";
                }
                else
                {
                    msg = msg + ", " + "'" + namedPath[i].getName() + "'";
                }
            }

            // If the callback declines, the whole import is cancelled. Otherwise only this parent
            // object is reported as skipped, through ImportSkippedException. skippedList is
            // cleared first, so it holds just this one object.
            if (!skipDeleteConnectionsCallback.SkipDeletion(msg))
            {
                throw new ImportCancelledException();
            }

            skippedList.clear();
            skippedList.add(objs);
            throw new ImportSkippedException(skippedList);
        }
    }

    private void merge(IDConnectable objs, IDConnectable originalObjs) throws Exception
    {
        // setConnection modification flag.
        deleteOldConnections(objs,originalObjs);

        // Connections are merged with keys. A connection found in the import takes the original
        // key and flag 2, and an original connection that is not found gets flag 3.
        objs.setConnections((DConnection[])merge(objs.getConnections(), originalObjs.getConnections(), true, originalObjs));

        Hashtable hashMap = new Hashtable();

        // The port merge fills hashMap with key mappings. The direction and graph-info remapping
        // below depends on that mapping.
        objs.setPorts(merge(objs.getPorts(), originalObjs.getPorts(), hashMap, originalObjs));

        DConnection[] connections = objs.getConnections();
        DConnection[] originalConnections = ((IDConnectable)objectMap.getOriginalObject((DKeyed)originalObjs, getType(originalObjs))).getConnections();

        if (connections != null)
        {
            for (int i = 0; i < connections.length; i++)
            {
                DConnectionDirection[] directions = connections[i].getDirections();
                // originalConnections comes from objectMap's stored original object, not from
                // originalObjs. originalObjs already had its connections changed by the merge
                // above, so its directions are no longer the original ones.
                DConnection orignialConnection = (DConnection)find(connections[i], originalConnections);

                if (directions != null && orignialConnection != null)
                {
                    DConnectionDirection[] originalDirections = orignialConnection.getDirections();

                    // The new and original directions are paired by index j. This assumes the
                    // original connection has at least as many directions as the imported one;
                    // otherwise originalDirections[j] fails.
                    for (int j = 0; j < directions.length; j++)
                    {
                        long objectkey = ((DKeyed)originalObjs).getKey();
                        long[] ports = new long[1];
                        DPort[] portobject = null;

                        // Each port key is looked up twice in hashMap: the first lookup gives an
                        // intermediate value, and only the second yields a Number. If either
                        // lookup misses, the key stays null and the direction keeps its current
                        // source port.
                        Object orignalPortKey = hashMap.get(originalDirections[j].getSourcePortKey());
                        orignalPortKey = orignalPortKey != null ? hashMap.get(orignalPortKey) : null;

                        if((orignalPortKey instanceof Number) && (orignalPortKey != null))
                        {
                            ports[0] = originalDirections[j].getSourcePortKey();
                            portobject = getObjectRetrieval2Proxy().getPortsByKeys(ports);

                            // If the port is found in the database, the remap only happens when
                            // that port is owned by this object. If no port is found at all, the
                            // remap happens without any owner check.
                            if (portobject != null && portobject.length > 0)
                            {
                                //to check whether the port object exists in the original object or not
                                if (portobject[0].getOwnerKey() == objectkey)
                                {
                                    directions[j].setSourcePortKey(((Number)orignalPortKey).longValue());
                                }
                            }
                            else
                            {
                                directions[j].setSourcePortKey(((Number)orignalPortKey).longValue());
                            }
                        }

                        Object destinationPortKey = hashMap.get(originalDirections[j].getDestinationPortKey());
                        destinationPortKey = destinationPortKey != null ? hashMap.get(destinationPortKey) : null;

                        if((destinationPortKey instanceof Number) && (destinationPortKey != null))
                        {
                           ports[0] = originalDirections[j].getDestinationPortKey();
                           portobject = getObjectRetrieval2Proxy().getPortsByKeys(ports);

                           if (portobject != null && portobject.length > 0)
                           {
                               if (portobject[0].getOwnerKey() == objectkey)
                               {
                                   directions[j].setDestinationPortKey(((Number)destinationPortKey).longValue());
                               }
                           }
                           else
                           {
                               directions[j].setDestinationPortKey(((Number)destinationPortKey).longValue());
                           }
                        }
                    }
                }
            }
        }

        DGraphInfo[] graphInfos = objs.getGraphInfos();

        if (graphInfos != null)
        {
            for (int i = 0; i < graphInfos.length; i++)
            {
                if (graphInfos[i].getObjectType() == 214)
                {
                    // Graph infos of object type 214 point at a port. They go through the same
                    // two-step hashMap lookup, so their key follows the remapped port.
                    Object portKey = hashMap.get(graphInfos[i].getObjectKey());
                    portKey = portKey != null ? hashMap.get(portKey) : null;

                    if (portKey instanceof Number)
                    {
                        graphInfos[i].setObjectKey(((Number)portKey).longValue());
                    }
                }
            }
        }
    }



	// ---- members moved from DSXImporter2.9.java ----


    /**
     * Dispatches on the concrete type and replaces each child array with its filtered copy; the
     * first matching branch returns, so a type matching several checks is handled only by the
     * earliest one.
     */
    private void removeDeleted(DKeyed object) {

        if (object instanceof DApplication) {
            DApplication c = (DApplication) object;
            c.setDApplicationItems((DApplicationItem[]) removeDeleted(c.getDApplicationItems()));
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DApplicationItem) {
            DApplicationItem c = (DApplicationItem) object;
            c.setDApplicationItems((DApplicationItem[]) removeDeleted(c.getDApplicationItems()));
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DApplicationLogItem) {
            DApplicationLogItem c = (DApplicationLogItem) object;
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DATDefinition) {
            DATDefinition c = (DATDefinition) object;
            c.setAtColumnDefinitions((DATColumnDefinition[]) removeDeleted(c.getAtColumnDefinitions()));
            c.setAtIndexDefinitions((DATIndexDefinition[]) removeDeleted(c.getAtIndexDefinitions()));
            return;
        }
        if (object instanceof DBom) {
            DBom c = (DBom) object;
            c.setBomItems((DBomItem[]) removeDeleted(c.getBomItems()));
            return;
        }
        if (object instanceof DBomItem) {
            DBomItem c = (DBomItem) object;
            c.setAlternateBomItems((DAlternateBomItem[]) removeDeleted(c.getAlternateBomItems()));
            c.setConsumptionPlans((DConsumptionPlan[]) removeDeleted(c.getConsumptionPlans()));
            c.setProductionPlans((DProductionPlan[]) removeDeleted(c.getProductionPlans()));
            return;
        }
        if (object instanceof DChecklistDefinition) {
            DChecklistDefinition c = (DChecklistDefinition) object;
            // The checklist items array is cast through Object to fit the DDataObject[] parameter;
            // the result is cast back to DChecklistDefinitionItem[] before it is set.
            c.setChecklistItems((DChecklistDefinitionItem[]) removeDeleted((DDataObject[]) (Object) c.getChecklistItems()));
            return;
        }
        if (object instanceof DDCSDefinition) {
            DDCSDefinition c = (DDCSDefinition) object;
            c.setDefinitionItems((DDCSDefinitionItem[]) removeDeleted(c.getDefinitionItems()));
            return;
        }
        // The instanceof test and the cast both go through Object, so this branch compiles
        // regardless of how DLocalePack relates to DKeyed.
        if ((Object) object instanceof DLocalePack) {
            DLocalePack c = (DLocalePack) (Object) object;
            c.setMessages((DLocaleMessage[]) removeDeleted(c.getMessages()));
            return;
        }
        if (object instanceof DMasterRecipe) {
            DMasterRecipe c = (DMasterRecipe) object;
            c.setMfc((DMFC[]) removeDeleted(c.getMfc()));
            c.setStepCapacities((DStepCapacity[]) removeDeleted(c.getStepCapacities()));
            return;
        }
        if (object instanceof DMessagePack) {
            DMessagePack c = (DMessagePack) object;
            c.setMessageIds((DMessageID[]) removeDeleted(c.getMessageIds()));
            // Locale packs are filtered here only as array entries; their own message arrays are
            // filtered only when a DLocalePack is passed to this method itself.
            c.setLocalePacks((DLocalePack[]) removeDeleted(c.getLocalePacks()));
            return;
        }
        if (object instanceof DPart) {
            DPart c = (DPart) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            c.setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(c.getAlternatePartGroups()));
            return;
        }
        // Alternate part groups reached from a DPart or DProcessBomItem are filtered as entries,
        // but their nested alternate parts are cleaned only when a group is passed in directly.
        if (object instanceof DAlternatePartGroup) {
            DAlternatePartGroup c = (DAlternatePartGroup) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            return;
        }
        if (object instanceof DProcessBom) {
            DProcessBom c = (DProcessBom) object;
            c.setBomItems((DProcessBomItem[]) removeDeleted(c.getBomItems()));
            return;
        }
        if (object instanceof DProcessBomItem) {
            DProcessBomItem c = (DProcessBomItem) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            c.setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(c.getAlternatePartGroups()));
            return;
        }
        // Report data definitions and report designs are matched so they stop the type checks, but
        // no child array is filtered for them.
        if (object instanceof DReportDataDefinition) {
            DReportDataDefinition c = (DReportDataDefinition) object;
            return;
        }
        if (object instanceof DReportDesign) {
            DReportDesign c = (DReportDesign) object;
            return;
        }
        if (object instanceof DResourceRoute) {
            DResourceRoute c = (DResourceRoute) object;
            c.setResourceSteps((DResourceStep[]) removeDeleted(c.getResourceSteps()));
            c.setResourceArcs((DResourceArc[]) removeDeleted(c.getResourceArcs()));
            return;
        }
        if (object instanceof DRoute) {
            DRoute c = (DRoute) object;
            c.setRouteSteps((DRouteStep[]) removeDeleted(c.getRouteSteps()));
            c.setRouteQueues((DRouteQueue[]) removeDeleted(c.getRouteQueues()));
            c.setRouteArcs((DRouteArc[]) removeDeleted(c.getRouteArcs()));
            return;
        }
        if (object instanceof DSTADefinition) {
            DSTADefinition c = (DSTADefinition) object;
            c.setSTADefinitionItems((DSTADefinitionItem[]) removeDeleted(c.getSTADefinitionItems()));
            c.setSTADefinitionIndexes((DSTADefinitionIndex[]) removeDeleted(c.getSTADefinitionIndexes()));
            return;
        }
        if (object instanceof DTemplateRecipe) {
            DTemplateRecipe c = (DTemplateRecipe) object;
            c.setTemplateMfc((DTemplateMFC[]) removeDeleted(c.getTemplateMfc()));
            c.setStepCapacities((DStepCapacity[]) removeDeleted(c.getStepCapacities()));
            return;
        }
        // Types with no matching branch fall through and are left unchanged.
        if (object instanceof DUser) {
            DUser c = (DUser) object;
            c.setUserGroupUsers((DUserGroupUser[]) removeDeleted(c.getUserGroupUsers()));
            return;
        }
    }

    /**
     * Returns null for a null array; otherwise returns an array without the entries whose
     * modification flag is 3, and an empty or fully live array comes back with the same contents.
     */
    private DDataObject[] removeDeleted(DDataObject[] src) {
        DDataObject[] next = src;
        if (next == null) {
            return null;
        }
        // Walking from the last index down keeps the indexes of entries not yet visited valid
        // after each removal; a forward walk would skip the entry that moves into the removed
        // slot.
        for (int i = next.length - 1; i >= 0; i--) {
            // modification flag 3 marks an object as deleted
            if (next[i].getModificationFlag() == 3) {
                // The result is cast to DDataObject[], so the callers' casts to the specific
                // element types depend on the array kept by Utility.remove having that runtime
                // component type.
                next = (DDataObject[]) Utility.remove(next, i);
            }
        }
        return next;
    }



	// ---- members moved from DSXImporter2.10.java ----

  //------------------------------------------------------------------------
  // Member Variables
  //------------------------------------------------------------------------
  
  
  //------------------------------------------------------------------------
  /**
   * Clears the references that a data object holds to other data objects.
   * @param keyed database object whose references to other objects need
   * to be cleared.
   */
  //------------------------------------------------------------------------
  private void removeReferencedObjects(DKeyed keyed)
  {
    // Parameters are cleared for every non-null object. The instanceof checks below are false for
    // null, so a null argument falls through every branch and does nothing.
    if (keyed != null)
      keyed.setParameters(null);
    
    // These interface checks are independent ifs, so an object can have several of them applied.
    // They run before the concrete-type chain below.
    if (keyed instanceof IExtendable)
      ((IExtendable)keyed).setUserDefinedAttributes(null);
    
    if (keyed instanceof IHasWorkInstructions)
      ((IHasWorkInstructions)keyed).setWorkInstructionKeys(null);

    if (keyed instanceof IDConnectable)
    {
      ((IDConnectable)keyed).setConnections(null);
      ((IDConnectable)keyed).setGraphInfos(null);
    }
    
    // From here on it is an else-if chain, so only the first matching class runs. A subclass
    // placed after one of its superclasses would never reach its own branch, so keep subclasses
    // ahead of their superclasses.
    if (keyed instanceof DAccessPrivilege)
    {
      DAccessPrivilege accessPrivilege = (DAccessPrivilege)keyed;
      accessPrivilege.setVerifierKeys(null);
      accessPrivilege.setPerformedBy(null);
      accessPrivilege.setVerifiedBy(null);
      try
      {
        // Performers are not cleared but replaced with the operator group's key, looked up by name
        // in the target database. This leaves the privilege with a single performer group.
        long operatorGroupKey = DSXUtilities.getUserGroupKeyFromDBByName(
            server, 
            "PlantOpsOperator");
        accessPrivilege.setPerformerKeys(new long[] { operatorGroupKey });
      }
      catch (Throwable t)
      {
        // Any failure in the lookup is logged, not thrown, so the rest of the import continues.
        EventLog.writeError(t.toString(),
                            this,
                            "removeReferencedObjects(" + getDisplayName(keyed) + ")");
        // The fallback leaves the privilege with no performers at all.
        accessPrivilege.setPerformerKeys(null);
      }
    }
    else if (keyed instanceof DActivitySet)
    {
      DActivitySet activitySet = (DActivitySet)keyed;      
      // Child collections are passed back to the array overload of removeReferencedObjects.
      removeReferencedObjects(activitySet.getSteps());    
      removeReferencedObjects(activitySet.getLinks());
      removeReferencedObjects(activitySet.getVariables());
      removeReferencedObjects(activitySet.getTransitions());
      // Reset to 0L here, as everywhere in this method, so the object no longer points at a
      // particular stored object.
      activitySet.setMessagePackKey(0L);
      activitySet.setTagSetDefinitionKey(0L);
      activitySet.setRwTagSetDefinitionKey(0L);
    }
    else if (keyed instanceof DActivitySetStep)
    {
      DActivitySetStep activityStep = (DActivitySetStep)keyed;
      // type 3 refers to an add-on, type 4 to an activity set
      if (activityStep.getType() == 3)
        activityStep.setAddonKey(0L);
      else if (activityStep.getType() == 4)
        activityStep.setActivitySetKey(0L);
      // The image key is cleared whatever the step type is.
      activityStep.setImageKey(0L);
    }
    else if (keyed instanceof DAddOn)
    {
      DAddOn addon = (DAddOn)keyed;
      addon.setMessagePackKey(0L);
    }
    else if (keyed instanceof DApplication)
    {
      DApplication application = (DApplication)keyed;
      application.setDConfigurationProperties(null);
      application.setDApplicationItems(null);
    }
    else if (keyed instanceof DArea)
    {
      DArea area = (DArea)keyed;
      area.setAreaKeys(null);
      area.setLocationKey(0L);
      area.setProductionLineKeys(null);
      area.setStorageZoneKeys(null);
      area.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DATDefinition)
    {
      DATDefinition atdefn = (DATDefinition)keyed;
      atdefn.setAtColumnDefinitions(null);
      atdefn.setAtIndexDefinitions(null);
      atdefn.setDependentATDefinitions(null);
    }
    else if (keyed instanceof DATRow)
    {
      // Only cells of data type 8 are blanked. Their value is stored as a string, so the zero key
      // is written as "0". Cells of other types keep their values.
      DATRow atrow = (DATRow)keyed;
      // A null cell array is skipped. A null element inside the array would throw.
      DATCell[] cells = atrow.getDataCells();
      if (cells != null)
      {
        for (int i = 0; i < cells.length; i++)
        {
          // data type TYPE_OBJECT holds a key of another object
          if (cells[i].getDataType() == IDataTypes.TYPE_OBJECT)
            cells[i].setValue(Long.toString(0L));
        }
      }
      // Dependent rows are cleared recursively in the same way.
      removeReferencedObjects(atrow.getDependentATRows());
    }
    else if (keyed instanceof DBom)
    {
      DBom bom = (DBom)keyed;
      // Each nested level is cleared through the same method, so DBomItem's branch handles every
      // item.
      removeReferencedObjects(bom.getBomItems());
    }
    else if (keyed instanceof DBomItem)
    {
      DBomItem bomItem = (DBomItem)keyed;
      removeReferencedObjects(bomItem.getAlternateBomItems());
      removeReferencedObjects(bomItem.getConsumptionPlans());
      removeReferencedObjects(bomItem.getProductionPlans());
    }
    else if (keyed instanceof DCarrierClass)
    {
      DCarrierClass carrierClass = (DCarrierClass)keyed;
      carrierClass.setCarrierClassCarriers(null);
    }
    else if (keyed instanceof DConsumptionPlan)
    {
      DConsumptionPlan consumptionPlan = (DConsumptionPlan)keyed;
      consumptionPlan.setRouteStepKey(0L);
    }
    else if (keyed instanceof DDataDictionary)
    {
      DDataDictionary dataDictionary = (DDataDictionary)keyed;
      removeReferencedObjects(dataDictionary.getClasses());
    }
    else if (keyed instanceof DDataDictionaryClass)
    {
      DDataDictionaryClass dataDictionaryClass = (DDataDictionaryClass)keyed;
      dataDictionaryClass.setMessagePackKey(0L);
    }
    else if (keyed instanceof DDCSDefinition)
    {
      DDCSDefinition dcsDef = (DDCSDefinition)keyed;
      removeReferencedObjects(dcsDef.getDefinitionItems());
    }
    else if (keyed instanceof DDisplayItem)
    {
      DDisplayItem displayItem = (DDisplayItem)keyed;
      displayItem.setImageKey(0L);
    }
    else if (keyed instanceof DEquipment)
    {
      DEquipment equipment = (DEquipment)keyed;
      equipment.setLocationKey(0L);
      equipment.setEquipmentKeys(null);
      equipment.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DEquipmentClass)
    {
      DEquipmentClass equipmentClass = (DEquipmentClass)keyed;
      equipmentClass.setEquipmentClassEquipment(null);
    }
    else if (keyed instanceof DESignatureDefinition)
    {
      DESignatureDefinition esigDef = (DESignatureDefinition)keyed;
      esigDef.setCommentPackKey(0L);
      esigDef.setLocalMessagePack(0L);
    }
    else if (keyed instanceof DFlexibleStateModel)
    {
      DFlexibleStateModel fsm = (DFlexibleStateModel)keyed;
      fsm.setMessagePackKey(0L);
      fsm.setSemanticPropertySetKeys(null);
      removeReferencedObjects(fsm.getStates());
      removeReferencedObjects(fsm.getTransitionInstances());
    }
    else if (keyed instanceof DFSMConfiguration)
    {
      DFSMConfiguration fsmConfig = (DFSMConfiguration)keyed;
      removeReferencedObjects(fsmConfig.getFSMConfigurationItems());
    }
    else if (keyed instanceof DFSMConfigurationItem)
    {
      DFSMConfigurationItem fsmConfigItem = (DFSMConfigurationItem)keyed;
      fsmConfigItem.setFSMKey(0L);
    }
    else if (keyed instanceof DLabelDataDefinition)
    {
      DLabelDataDefinition labelDef = (DLabelDataDefinition)keyed;
      removeReferencedObjects(labelDef.getDLabelVariables());
    }
    else if (keyed instanceof DLabelVariable)
    {
      DLabelVariable labelVar = (DLabelVariable)keyed;
      labelVar.setLocaleKey(0L);
    }
    else if (keyed instanceof DLabelDesign)
    {
      DLabelDesign labelDesign = (DLabelDesign)keyed;
      labelDesign.setLocaleKey(0L);
    }
    else if (keyed instanceof DList)
    {
      DList list = (DList)keyed;
      // List items are dropped only for type 8. Lists of other types keep their items.
      if (list.getType() == 8)
        list.setListItems(null);
    }
    else if (keyed instanceof DLocation)
    {
      DLocation location = (DLocation)keyed;
      location.setChildLocationKeys(null);
    }
    else if (keyed instanceof DMasterRecipe)
    {
      DMasterRecipe masterRecipe = (DMasterRecipe)keyed;
      // The embedded MFC is cleared through its own branch, which resets its carrier class and
      // part keys.
      removeReferencedObjects(masterRecipe.getMfc());
      masterRecipe.setStepCapacities(null);
      masterRecipe.setProcessBOMKey(0L);
      masterRecipe.setRouteKey(0L);
    }
    else if (keyed instanceof DMFC)
    {
      DMFC mfc = (DMFC)keyed;
      mfc.setCarrierClassKey(0L);
      mfc.setPartKey(0L);
    }
    else if (keyed instanceof DPart)
    {
      DPart part = (DPart)keyed;
      part.setBillAccountKey(0L);
      part.setBuildAccountKey(0L);
      part.setShipAccountKey(0L);
      part.setUserAccountKeys(null);
      part.setCarrierClassKey(0L);
      removeReferencedObjects(part.getAlternateParts());
      removeReferencedObjects(part.getAlternatePartGroups());
    }
    else if (keyed instanceof DPartClass)
    {
      DPartClass partClass = (DPartClass)keyed;
      partClass.setPartClassParts(null);
    }
    else if (keyed instanceof DProcessBom)
    {
      DProcessBom processBom = (DProcessBom)keyed;
      processBom.setPartProducedKey(0L);
      removeReferencedObjects(processBom.getBomItems());
    }
    else if (keyed instanceof DProcessBomItem)
    {
      DProcessBomItem processBomItem = (DProcessBomItem)keyed;
      removeReferencedObjects(processBomItem.getAlternateParts());
      removeReferencedObjects(processBomItem.getAlternatePartGroups());
    }
    else if (keyed instanceof DProductionLine)
    {
      DProductionLine productionLine = (DProductionLine)keyed;
      productionLine.setCarrierKeys(null);
      productionLine.setLocationKey(0L);
      productionLine.setProductionQueueKeys(null);
      productionLine.setStorageUnitKeys(null);
      productionLine.setWorkCenterKeys(null);
      productionLine.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DProductionPlan)
    {
      DProductionPlan productionPlan = (DProductionPlan)keyed;
      productionPlan.setRouteStepKey(0L);
    }
    else if (keyed instanceof DProductionQueue)
    {
      DProductionQueue productionQueue = (DProductionQueue)keyed;
      productionQueue.setLocationKey(0L);
    }
    else if (keyed instanceof DReportDataDefinition)
    {
      DReportDataDefinition reportDef = (DReportDataDefinition)keyed;
      reportDef.setMessagePackKey(0L);
    }
    else if (keyed instanceof DReportDesign)
    {
      DReportDesign reportDes = (DReportDesign)keyed;
      reportDes.setReportDataDefKey(0L);
      reportDes.setLocaleKey(0L);
    }
    else if (keyed instanceof DResourceCondition)
    {
      DResourceCondition resourceCondition = (DResourceCondition)keyed;
      resourceCondition.setInitialFormKey(0L);
      resourceCondition.setDcsKeys(null);
      resourceCondition.setImageKey(0L);
    }
    else if (keyed instanceof DResourceRoute)
    {
      DResourceRoute resourceRoute = (DResourceRoute)keyed;
      resourceRoute.setInitialFormKey(0L);
      resourceRoute.setResourceSteps(null);
      resourceRoute.setResourceArcs(null);
    }
    else if (keyed instanceof DRoute)
    {
      DRoute route = (DRoute)keyed;
      route.setInitialFormKey(0L);
      route.setProductionLineKeys(null);
      removeReferencedObjects(route.getRouteSteps());
      removeReferencedObjects(route.getRouteQueues());
      removeReferencedObjects(route.getRouteArcs());
    }
    else if (keyed instanceof DRouteOperation)
    {
      DRouteOperation routeOperation = (DRouteOperation)keyed;
      routeOperation.setChecklistKey(0L);
      routeOperation.setInitialFormKey(0L);
      routeOperation.setDcsKeys(null);
      routeOperation.setImageKey(0L);
    }
    else if (keyed instanceof DRouteQueue)
    {
      DRouteQueue routeQueue = (DRouteQueue)keyed;
      routeQueue.setProductionQueueKeys(null);
    }
    else if (keyed instanceof DRouteStep)
    {
      DRouteStep routeStep = (DRouteStep)keyed;
      routeStep.setChecklistKey(0L);
      routeStep.setInitialFormKey(0L);
      routeStep.setOperationKey(0L);
      routeStep.setWorkCenterKeys(null);
      routeStep.setDcsKeys(null);
      routeStep.setEmbeddedRouteKeys(null);
    }
    else if (keyed instanceof DSemanticProperty)
    {
      DSemanticProperty sp = (DSemanticProperty)keyed;
      // The default value is dropped only when the data type is TYPE_OBJECT. Other defaults are kept.
      if (sp.getDataType() == IDataTypes.TYPE_OBJECT)
        sp.setDefaultDataValue(null);
    }
    else if (keyed instanceof DSemanticPropertyOverride)
    {
      DSemanticPropertyOverride spo = (DSemanticPropertyOverride)keyed;
      spo.setSemanticPropertyKey(0L);
      // The override value is dropped unconditionally, whatever the data type of the referenced
      // property.
      spo.setOverrideDataValue(null);
    }
    else if (keyed instanceof DSemanticPropertySet)
    {
      DSemanticPropertySet  sps = (DSemanticPropertySet)keyed;
      sps.setSemanticPropertyKeys(null);
    }
    else if (keyed instanceof DSite)
    {
      DSite site = (DSite)keyed;
      site.setLocationKey(0L);
      site.setAreaKeys(null);
      site.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DState)
    {
      DState state = (DState)keyed;
      // Override values of each state are cleared through their own branch. DTransitionInstance
      // does the same.
      removeReferencedObjects(state.getOverrideValues());
    }
    else if (keyed instanceof DStation)
    {
      DStation station = (DStation)keyed;
      station.setInitialFormKey(0L);
      station.setLocationKey(0L);
      station.setWorkCenterKey(0L);
    }
    else if (keyed instanceof DStorageZone)
    {
      DStorageZone storageZone = (DStorageZone)keyed;
      storageZone.setCarrierKeys(null);
      storageZone.setLocationKey(0L);
      storageZone.setStorageUnitKeys(null);
    }
    else if (keyed instanceof DStorageUnitClass)
    {
      DStorageUnitClass unitClass = (DStorageUnitClass)keyed;
      unitClass.setStorageUnitClassStorageUnits(null);
    }
    else if (keyed instanceof DTask)
    {
      DTask task = (DTask)keyed;
      task.setMessagePackKey(0L);
      task.setLargeImageKey(0L);
      task.setSmallImageKey(0L);
      task.setTaskPermittedPrivilegeKey(0L);
      removeReferencedObjects(task.getTaskItems());
      removeReferencedObjects(task.getDisplayItems());
    }
    else if (keyed instanceof DTaskGroup)
    {
      DTaskGroup taskGroup = (DTaskGroup)keyed;
      taskGroup.setMessagePackKey(0L);
      taskGroup.setLargeImageKey(0L);
      taskGroup.setSmallImageKey(0L);
      taskGroup.setTaskGroupTaskRelationships(null);
    }
    else if (keyed instanceof DTaskItem)
    {
      DTaskItem taskItem = (DTaskItem)keyed;
      taskItem.setFilterKey(0L);
      taskItem.setFormKey(0L);
      taskItem.setActivitySetKey(0L);
      taskItem.setSmallImageKey(0L);
      taskItem.setLargeImageKey(0L);
      taskItem.setAccessPrivilege1Key(0L);
      taskItem.setAccessPrivilege2Key(0L);
      taskItem.setAccessPrivilege3Key(0L);
    }
    else if (keyed instanceof DTemplateRecipe)
    {
      DTemplateRecipe recipe = (DTemplateRecipe)keyed;
      // The template MFC is cleared through its own branch, which resets its carrier class and
      // part class keys.
      removeReferencedObjects(recipe.getTemplateMfc());
      recipe.setStepCapacities(null);
      recipe.setRouteKey(0L);
    }
    else if (keyed instanceof DTemplateMFC)
    {
      DTemplateMFC mfc = (DTemplateMFC)keyed;
      mfc.setCarrierClassKey(0L);
      mfc.setPartClassKey(0L);
    }
    else if (keyed instanceof DTestDefinition)
    {
      DTestDefinition test = (DTestDefinition)keyed;
      test.setTestResultCodeListKey(0L);
      test.setDefectCodeListKey(0L);
      test.setRepairCodeListKey(0L);
    }
    else if (keyed instanceof DTransitionInstance)
    {
      DTransitionInstance transition = (DTransitionInstance)keyed;
      removeReferencedObjects(transition.getOverrideValues());
    }
    else if (keyed instanceof DWorkCenter)
    {
      DWorkCenter workCenter = (DWorkCenter)keyed;
      workCenter.setCarrierKeys(null);
      workCenter.setEquipmentKeys(null);
      workCenter.setLocationKey(0L);
      workCenter.setStorageUnitKeys(null);
      workCenter.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DWorkCenterClass)
    {
      DWorkCenterClass workCenterClass = (DWorkCenterClass)keyed;
      workCenterClass.setWorkCenterClassWorkCenters(null);
    }
    else if (keyed instanceof DWorkDay)
    {
      DWorkDay workDay = (DWorkDay)keyed;
      removeReferencedObjects(workDay.getWorkEvents());
    }
    else if (keyed instanceof DWorkEvent)
    {
      DWorkEvent event = (DWorkEvent)keyed;
      event.setSemanticPropertyKeys(null);
      event.setSemanticPropertyKeysForShifts(null);
    }
    else if (keyed instanceof DWorkSchedule)
    {
      DWorkSchedule workSchedule = (DWorkSchedule)keyed;
      removeReferencedObjects(workSchedule.getWorkDays());
      removeReferencedObjects(workSchedule.getExceptionDays());
      workSchedule.setShiftKeys(null);
    }
    else if (keyed instanceof DUDADefinition)
    {
      DUDADefinition uda = (DUDADefinition)keyed;
      // A null item array skips the loop, because the null check is in the loop condition. A null
      // element inside the array would throw.
      DUDADefinitionItem items[] = uda.getItems();
      for (int i = 0; items != null && i < items.length; i++)
      {
        // Only items of type 8 are changed. For them the default is cleared in whichever form,
        // list or single value, the item uses.
        if (items[i].getType() == 8)
        {
          if (items[i].isListSupport())
            items[i].setDefaultListValue(null);
          else
            items[i].setDefaultValue(null);
          // The referred object id is reset only when the object type is an AT row type and the id
          // is non-zero.
          if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()) &&
              items[i].getReferredObjectId() != 0L)
          { 
            items[i].setReferredObjectId(0L);
          }
        }
      }
    }
    else if (keyed instanceof DUser)
    {
      // The initial form and shift keys are cleared. Group membership is then rebuilt instead of
      // cleared.
      DUser user = (DUser)keyed;
      user.setInitialFormKey(0L);
      user.setShiftKey(0L);
      // The user ends up in the single operator group, found by name in the target database. Any
      // memberships the user had before are replaced.
      try 
      {
        // build a new user-to-user-group relationship
        DUserGroupUser userGroupUser = new DUserGroupUser();
        // obtain the 'PlantOpsOperator' group key value.
        long operatorGroupKey = DSXUtilities.getUserGroupKeyFromDBByName(server, 
                                                                         "PlantOpsOperator");
        // setup the group key parameter
        userGroupUser.setGroupKey(operatorGroupKey);
        // setup the user key parameter
        userGroupUser.setUserKey(user.getKey());
        // use the privilege level of the 'PlantOpsOperator' privilege as role
        userGroupUser.setRole(User.BackwardSupport7xUser.getPrivilegeLevel("PlantOpsOperator"));
        // furthermore, attach the user to the user group via the user's 
        // 'userGroupUsers' array field.
        user.setUserGroupUsers(new DUserGroupUser[] { userGroupUser } );
      } 
      catch (Throwable t) 
      {
        // Any failure is logged and the import of this user continues.
        EventLog.writeError(t.toString(), 
                            this, 
                            "removeReferencedObjects(" + getDisplayName(keyed) + ")");
        
        // On failure the user is left with no group memberships rather than the ones it had
        // before.
        user.setUserGroupUsers(null);
      }
    }
    else if (keyed instanceof DUserGroup)
    {
      DUserGroup userGroup = (DUserGroup)keyed;
      // Only the shift key is cleared. The group's other fields are kept.
      userGroup.setShiftKey(0L);
    }
  } 
  


	// ---- members moved from DSXImporter2.11.java ----



    // ---------------------------------------------------------------------------
    // private helpers

    /**
     * Removes the referenced objects of each of the given objects.
     */
    private void removeReferencedObjects(DKeyed[] objs)
    {
        // A null array is accepted and does nothing; each element goes to the single-object
        // overload.
        if (objs != null)
        {
            for (int i=0; i<objs.length; i++)
                removeReferencedObjects(objs[i]);
        }
    }

    /**
     * Saves the object with the storage call matching its type and returns its key.
     */
    private long save(DKeyed obj, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo) throws Exception
    {
        // Most branches assign the key from a storage call. Branches whose call returns a DKeySet
        // or a saved object map a null result to -1 instead of throwing, while branches that call
        // getObjectKey() or getKey() straight on the result throw a NullPointerException on a null
        // result.
        long key = 0;
        if (obj instanceof DAccessPrivilege)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveAccessPrivilege((DAccessPrivilege)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DApplication)
        {
            key = getObjectStorage2Proxy().saveApplication((DApplication)obj, transactionTimestamp, transactionReason, trxInfo).getObjectKey();
        }
        else if (obj instanceof DAccount)
        {
            key = getObjectStorageProxy().saveAccount((DAccount)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DActivitySet)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveActivitySet((DActivitySet)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DAddOn)
        {
            // DAddOn is the only type that writes the new key back into the object and returns
            // early, so that the activity callback sees the keyed object.
            key = getObjectStorage2Proxy().saveAddOn((DAddOn)obj, transactionTimestamp, transactionReason, trxInfo);
            obj.setKey(key);
            if (activityCallback != null)
            {
                // A modification flag of 0 is reported as an add and any other value as an update,
                // matching the 1 = created, 2 = updated code logged by saveIntermediateObjectToDB.
                if (obj.getModificationFlag() == 0)
                    activityCallback.add((DAddOn)obj);
                else
                    activityCallback.update((DAddOn)obj);
            }
            return key;
        }
        else if (obj instanceof DATDefinition)
        {
            key = getObjectStorageProxy().saveATDefinition((DATDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DATRow)
        {
            // Rows are saved through the batch call as a one-element array under the fixed label
            // "import"; only the first returned key is used, and a null array yields -1.
            DATRow[] objs = new DATRow[1];
            objs[0] = (DATRow)obj;
            long[] keys = getObjectStorageProxy().saveATRows(objs, "import", transactionTimestamp, transactionReason, trxInfo);
            key = (keys == null ? -1 : keys[0]);
        }
        else if (obj instanceof DBom)
        {
            DKeySet keyset = getObjectStorageProxy().saveBOM((DBom)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DCarrier)
        {
            key = getObjectStorageProxy().saveCarrier((DCarrier)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DCarrierClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveCarrierClass((DCarrierClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DChecklistDefinition)
        {
            key = getObjectStorageProxy().saveChecklistDefinition((DChecklistDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DForm)
        {
            key = getObjectStorageProxy().saveForm((DForm)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DDataDictionary)
        {
            // A data dictionary has no storage call of its own. Each of its classes is saved
            // recursively through the DDataDictionaryClass branch, and a null class array saves
            // nothing.
            DDataDictionaryClass[] classes = ((DDataDictionary)obj).getClasses();

            if (classes != null)
            {
                for (int i=0; i<classes.length; i++)
                    save(classes[i], transactionTimestamp, transactionReason, trxInfo);
            }

            // The dictionary's key is derived from its name and is not assigned by storage.
            // Math.abs of Integer.MIN_VALUE stays negative, so a name with that hash code gives a
            // negative key.
            key = Math.abs(obj.getName().hashCode());
        }
        else if (obj instanceof DDataDictionaryClass)
        {
            key = getObjectStorage2Proxy().saveDataDictionaryClass((DDataDictionaryClass)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DDCSDefinition)
        {
            key = getObjectStorageProxy().saveDCSDefinition((DDCSDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DEquipment)
        {
            key = getObjectStorageProxy().saveEquipment((DEquipment)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DEquipmentClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveEquipmentClass((DEquipmentClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DHierarchy)
        {
            key = getObjectStorageProxy().saveHierarchy((DHierarchy)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DGeneric)
        {
            key = getObjectStorageProxy().saveGeneric((DGeneric)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLibrary)
        {
            key = getObjectStorageProxy().saveLibrary((DLibrary)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLabelDataDefinition)
        {
            // The second argument is passed as null; the label data definition is saved with only
            // the object and the transaction data.
            DKeySet keyset = getObjectStorage2Proxy().saveLabelDataDefinition((DLabelDataDefinition)obj, null, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DList)
        {
            key = getObjectStorageProxy().saveList((DList)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLabelDesign)
        {
            key = getObjectStorage2Proxy().saveLabelDesign((DLabelDesign)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLocale)
        {
            key = getObjectStorage2Proxy().saveLocale((DLocale)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLocation)
        {
            key = getObjectStorageProxy().saveLocation((DLocation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DMasterRecipe)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveMasterRecipe((DMasterRecipe)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DMessagePack)
        {
            DKeySet keyset = getObjectStorageProxy().saveMessagePack((DMessagePack)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DNamedFilter)
        {
            key = getObjectStorageProxy().saveNamedFilter((DNamedFilter)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DNamedPath)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveNamedPath((DNamedPath)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DPart)
        {
            key = getObjectStorageProxy().savePart((DPart)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DPartClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().savePartClass((DPartClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DProcessBom)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveProcessBom((DProcessBom)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DProductionLine)
        {
            key = getObjectStorageProxy().saveProductionLine((DProductionLine)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DProductionQueue)
        {
            key = getObjectStorageProxy().saveProductionQueue((DProductionQueue)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DReportDataDefinition)
        {
            key = getObjectStorage2Proxy().saveReportDataDefinition((DReportDataDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DReportDesign)
        {
            key = getObjectStorage2Proxy().saveReportDesign((DReportDesign)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DResourceCondition)
        {
            key = getObjectStorageProxy().saveResourceCondition((DResourceCondition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DResourceRoute)
        {
            DKeySet keyset = getObjectStorageProxy().saveResourceRoute((DResourceRoute)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DRoute)
        {
            DKeySet keyset = getObjectStorageProxy().saveRoute((DRoute)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DRouteOperation)
        {
            key = getObjectStorageProxy().saveRouteOperation((DRouteOperation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DStation)
        {
            key = getObjectStorageProxy().saveStation((DStation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DStorageUnit)
        {
            // These storage calls return the saved object rather than a key set, so the key is
            // read from the returned instance; a null result gives -1.
            DStorageUnit storageUnit = (DStorageUnit)obj;
            storageUnit = getObjectStorage2Proxy().saveStorageUnit(storageUnit, transactionTimestamp, transactionReason, trxInfo);
            key = (storageUnit != null ? storageUnit.getKey() : -1);
        }
        else if (obj instanceof DStorageUnitClass)
        {
            DStorageUnitClass storageUnitClass = (DStorageUnitClass)obj;
            storageUnitClass = getObjectStorage2Proxy().saveStorageUnitClass(storageUnitClass, transactionTimestamp, transactionReason, trxInfo);
            key = (storageUnitClass != null ? storageUnitClass.getKey() : -1);
        }
        else if (obj instanceof DStorageZone)
        {
            DStorageZone storageZone = (DStorageZone)obj;
            storageZone = getObjectStorage2Proxy().saveStorageZone(storageZone, transactionTimestamp, transactionReason, trxInfo);
            key = (storageZone != null ? storageZone.getKey() : -1);
        }
        else if (obj instanceof DTestDefinition)
        {
            key = getObjectStorageProxy().saveTestDefinition((DTestDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUser)
        {
            // Users are the only type saved through the security proxy from the default server
            // instead of the object storage proxies.
            key = ServerImpl.getDefaultServer().getProxyFactory().getSecurityProxy().saveUser((DUser)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUserGroup)
        {
            key = getObjectStorage2Proxy().saveUserGroup((DUserGroup)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUDADefinition)
        {
            // The return value of this call is not used; the key is read from the object
            // afterwards, so it is whatever key the object holds after the save.
            getObjectStorageProxy().saveUDADefinition((DUDADefinition)obj, transactionTimestamp, transactionReason, trxInfo);
            key = obj.getKey();
        }
        else if (obj instanceof DWorkCenter)
        {
            key = getObjectStorageProxy().saveWorkCenter((DWorkCenter)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DWorkCenterClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveWorkCenterClass((DWorkCenterClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DWorkInstruction)
        {
            key = getObjectStorageProxy().saveWorkInstruction((DWorkInstruction)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DFlexibleStateModel)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveFlexibleStateModel((DFlexibleStateModel)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DSemanticPropertySet)
        {
            key = getObjectStorage2Proxy().saveSemanticPropertySet((DSemanticPropertySet)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DSemanticProperty)
        {
            key = getObjectStorage2Proxy().saveSemanticProperty((DSemanticProperty)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DFSMConfiguration)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveFSMConfiguration((DFSMConfiguration)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DVPVersionConfiguration)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveVPVersionConfiguration((DVPVersionConfiguration)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DTaskGroup)
        {
            key = getObjectStorage2Proxy().saveTaskGroup((DTaskGroup)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DTask)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveTask((DTask)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DLDTemplate)
        {
            key = getObjectStorage2Proxy().saveLDTemplate((DLDTemplate)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLDTagSetDefinition)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveLDTagSetDefinition((DLDTagSetDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DArea)
        {
            key = getObjectStorage2Proxy().saveArea((DArea)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DSite)
        {
            key = getObjectStorage2Proxy().saveSite((DSite)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DShift)
        {
            // Shifts and work schedules pass a fixed short value of 1 and read the key from the
            // returned object, which must not be null here.
            key = getObjectStorage2Proxy().saveShift((DShift)obj, transactionTimestamp, transactionReason, (short) 1, trxInfo).getKey();
        }
        else if (obj instanceof DWorkSchedule)
        {
            key = getObjectStorage2Proxy().saveWorkSchedule((DWorkSchedule)obj, transactionTimestamp, transactionReason, (short) 1, trxInfo).getKey();
        }
        else if (obj instanceof DTemplateRecipe)
        {

            // Template recipes follow the key set pattern: a null key set gives -1.
            DKeySet keyset = getObjectStorage2Proxy().saveTemplateRecipe((DTemplateRecipe)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DUnitOfMeasure)
        {
            // units of measure are not saved on their own
            key = -1;
        }
        else if (obj instanceof DUoMConversion)
        {
            // The saved conversion is returned by the call, and its key is used; a null result
            // gives -1.
            DUoMConversion conversion = getObjectStorage2Proxy().saveUoMConversion((DUoMConversion)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (conversion == null ? -1 : conversion.getKey());
        }
        else
        {
            // Any type without a branch stops the import with an unchecked exception that names
            // the class. Because the checks are instanceof tests run in order, a subtype is
            // handled by the first branch that matches it.
            throw new RuntimeException("Unsupported object type : " + obj.getClass().getName());
        }

        return (key);
    }

    private void saveIntermediateObjectToDB(DKeyed obj) throws Exception
    {
        // Reads the key before markNew runs, as the existing note requires; the returned value is
        // discarded, so only the side effect of the read matters here.
        obj.getKey();    // called before markNew
        markNew(obj);
        // Stamps the local database site number onto the imported object, replacing whatever site
        // it carried in the export, so the saved row belongs to this installation.
        obj.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        if (obj instanceof DATRow)
        {
            DATRow[] refATRows = ((DATRow)obj).getDependentATRows();

            for(int i=0; refATRows != null && i < refATRows.length; i++)
                refATRows[i].setSiteNumber(((DATRow)obj).getSiteNumber());
        }
        else if (obj instanceof DATDefinition)
        {
            DATDefinition[] refATs = ((DATDefinition)obj).getDependentATDefinitions();

            for(int i=0; refATs != null && i < refATs.length; i++)
                refATs[i].setSiteNumber(((DATDefinition)obj).getSiteNumber());
        }
        else if (obj instanceof DUoMConversion)
        {
            DUnitOfMeasure source = ((DUoMConversion)obj).getSourceDUnitOfMeasure();
            DUnitOfMeasure target = ((DUoMConversion)obj).getTargetDUnitOfMeasure();

            if (source != null)
                source.setSiteNumber(obj.getSiteNumber());
            if (target != null)
                target.setSiteNumber(obj.getSiteNumber());
        }

        // Referenced objects are detached only after the site numbers are copied, because the
        // dependent rows, definitions and units above are reached through the object before this
        // call.
        removeReferencedObjects(obj);

        // The create or update privilege decides whether a signature is needed; a null privilege
        // means no signature prompt and is also what getCurrentTrxInfo receives.
        AccessPrivilege privWithSig = getCreateOrUpdatePrivilege(obj);

        // The signature callback is used only when the privilege carries a performed-by or
        // verified-by signature. esignatureCallback is not null-checked, so it must be set before
        // importing any object whose privilege needs a signature.
        if (privWithSig != null && (privWithSig.getPerformedBySignature() != null || privWithSig.getVerifiedBySignature() != null))
            esignatureCallback.inputESignature(privWithSig);

        // Every imported object is saved with the shared empty timestamp nullTrxTime, and the
        // transaction reason is this class's name without its package. The key that save() returns
        // is dropped; the log below relies only on the modification flag.
        save(obj, nullTrxTime, Utility.stripClassName(getClass().getName()), getCurrentTrxInfo(privWithSig));

        // 1 = created, 2 = updated
        if (logCallback != null)
            logCallback.log(obj, (short) (obj.getModificationFlag() == 0 ? 1 : 2));
    }



	// ---- members moved from DSXImporter2.12.java ----

	/**
	 * A single empty timestamp is passed as the transaction time to every save and state change.
	 */
	/**
	 * Holds the names of ports whose connections must be updated with the saved port keys after
	 * the save.
	 */
	
	/**
	 * Prepares one imported object for saving and saves it. When the flag is 2, child collections
	 * are merged with currentObjectFromDB. Site numbers, work instruction keys and special fields
	 * are normalized, e-signatures are collected, and FSM states are restored after the save. The
	 * return value is the saved key, the database key for a version configuration, or -1 when the
	 * object is skipped or is a system defined semantic property. On a server error that is not
	 * passed to the callback, an Exception naming the object is thrown, except for code 8163.
	 */
	private long saveObjectToDB(DKeyed ObjectToBeImport, DKeyed currentObjectFromDB, long oldKey) throws Exception 
	{
		//When the object is modified (flag 2), flag its associated collections as changed
		//so that they are written again on save.
		if (ObjectToBeImport.getModificationFlag() == 2) {
			if(ObjectToBeImport instanceof IHasWorkInstructions)
				((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionKeysChanged(true);

			if (ObjectToBeImport instanceof DAccessPrivilege)
				((DAccessPrivilege)ObjectToBeImport).setPerformerOrVerifierKeysChanged(true);
			else if (ObjectToBeImport instanceof DApplication)
				((DApplication)ObjectToBeImport).setItemsChanged(true);
			else if (ObjectToBeImport instanceof DBom)
				((DBom)ObjectToBeImport).setBomItemsChanged(true);
			else if (ObjectToBeImport instanceof DCarrierClass)
				((DCarrierClass)ObjectToBeImport).setCarrierClassCarriersChanged(true);
			else if (ObjectToBeImport instanceof DChecklistDefinition)
				((DChecklistDefinition)ObjectToBeImport).setChecklistItemsChanged(true);
			else if (ObjectToBeImport instanceof DDCSDefinition)
				((DDCSDefinition)ObjectToBeImport).setDefinitionItemsChanged(true);
			else if (ObjectToBeImport instanceof DEquipmentClass)
				((DEquipmentClass)ObjectToBeImport).setEquipmentClassEquipmentChanged(true);
			else if (ObjectToBeImport instanceof DList)
				((DList)ObjectToBeImport).setListItemsChanged(true);
			else if (ObjectToBeImport instanceof DPartClass)
				((DPartClass)ObjectToBeImport).setPartClassPartsChanged(true);
			else if (ObjectToBeImport instanceof DProcessBom)
				((DProcessBom)ObjectToBeImport).setBomItemsChanged(true);
			else if (ObjectToBeImport instanceof DResourceCondition)
				((DResourceCondition)ObjectToBeImport).setDcsKeysChanged(true);
			else if (ObjectToBeImport instanceof DRouteOperation)
				((DRouteOperation)ObjectToBeImport).setDcsKeysChanged(true);
			else if (ObjectToBeImport instanceof DStorageUnitClass)
				((DStorageUnitClass)ObjectToBeImport).setStorageUnitClassStorageUnitsChanged(true);
			else if (ObjectToBeImport instanceof DUser)
				((DUser)ObjectToBeImport).setUserGroupUsersChanged(true);
			else if (ObjectToBeImport instanceof DFlexibleStateModel) {
				((DFlexibleStateModel)ObjectToBeImport).setSemanticPropertySetKeysChanged(true);
				DState states[] = ((DFlexibleStateModel)ObjectToBeImport).getStates();
				for (int j=0;states!=null&&j<states.length;j++) {
					states[j].setSemanticPropertyKeysChanged(true);
				}
				// Transition instances are flagged as well, so their semantic property keys are
				// written again.
				DTransitionInstance dtis[] = ((DFlexibleStateModel)ObjectToBeImport).getTransitionInstances();
				for (int j=0;dtis!=null&&j<dtis.length;j++) {
					dtis[j].setSemanticPropertyKeysChanged(true);
				}
				// The STA definition's item and index collections are flagged only when the model
				// has one.
				DSTADefinition dstaDefinition = ((DFlexibleStateModel)ObjectToBeImport).getSTADefinition();
				if (dstaDefinition != null) {
					dstaDefinition.setSTADefinitionItemsChanged(true);
					dstaDefinition.setSTADefinitionIndexesChanged(true);
				}
			} else if (ObjectToBeImport instanceof DSemanticPropertySet) {
				((DSemanticPropertySet) ObjectToBeImport).setSemanticPropertyKeysChanged(true);
			} else if (ObjectToBeImport instanceof DFSMConfiguration) {
				((DFSMConfiguration) ObjectToBeImport).setFSMConfigurationItemsChanged(true);
			} else if (ObjectToBeImport instanceof DTaskGroup) {
				((DTaskGroup) ObjectToBeImport).setTaskGroupTaskRelationshipsChanged(true);
			} else if (ObjectToBeImport instanceof DWorkCenterClass) {
				((DWorkCenterClass) ObjectToBeImport).setWorkCenterClassWorkCentersChanged(true);
			}
		}

		//Clear out the old instructions before adding the ones from the file.
		if(ObjectToBeImport instanceof IHasWorkInstructions) {
			((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionKeysChanged(true);
			//The work instruction list key is issued by the system, so it is cleared on import
			((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionListKey(-1);
		}
		//Imported objects take the site number of the current database.
		ObjectToBeImport.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		if ( ObjectToBeImport instanceof DATRow )
		{
			DATRow[] dATRowList = ((DATRow)ObjectToBeImport).getDependentATRows();
			for (int i=0; dATRowList!=null && i<dATRowList.length; i++)
			{
				dATRowList[i].setSiteNumber(((DATRow)ObjectToBeImport).getSiteNumber());
			}
		}
		//SiteNumber propagation for the dependent AT definitions.
		else if ( ObjectToBeImport instanceof DATDefinition )
		{
			DATDefinition[] dATDefinitionList = ((DATDefinition)ObjectToBeImport).getDependentATDefinitions();
			for (int i=0; dATDefinitionList!=null && i<dATDefinitionList.length; i++)
			{
				dATDefinitionList[i].setSiteNumber(((DATDefinition)ObjectToBeImport).getSiteNumber());
			}
		}
		//SiteNumber propagation for the DUoMConversion. In particular for the DUnitOfMeasure SiteNumber Property.
		else if ( ObjectToBeImport instanceof DUoMConversion )
		{
			// Both unit of measure ends of a conversion take the conversion's site number, and
			// either end may be null.
			DUnitOfMeasure sourceUoM = ((DUoMConversion)ObjectToBeImport).getSourceDUnitOfMeasure();
			DUnitOfMeasure targetUoM = ((DUoMConversion)ObjectToBeImport).getTargetDUnitOfMeasure();

			if (sourceUoM != null )
				sourceUoM.setSiteNumber(ObjectToBeImport.getSiteNumber());
			if (targetUoM != null )
				targetUoM.setSiteNumber(ObjectToBeImport.getSiteNumber());
		}

		checkAllUDAInstances(ObjectToBeImport, currentObjectFromDB);

		// The IDConnectable step runs before the per-type merges. A merge that raises
		// ImportSkippedException logs each skipped object with code 3 and returns -1 without
		// saving.
		if(ObjectToBeImport instanceof IDConnectable)
		{
			try
			{
				IDConnectable objToSave = (IDConnectable) ObjectToBeImport;
				// Ports and connections are merged only for modified objects, but their graph info
				// is always marked as changed and their site numbers are always reset.
				if (ObjectToBeImport.getModificationFlag() == 2)
					merge( objToSave, (IDConnectable)currentObjectFromDB );

				objToSave.setGraphInfosChanged(true);

				//Ports and connections take the site number of the object
				DPort[]  listPorts = objToSave.getPorts();
				if (listPorts != null )
				{
					for ( int p = 0; p < listPorts.length; p++ )
					{
						listPorts[p].setSiteNumber(ObjectToBeImport.getSiteNumber());
					}
				}
				//set connection siteNumber
				DConnection[] listConn=objToSave.getConnections();
				if (listConn != null )
				{
					for ( int p = 0; p < listConn.length; p++ )
					{
						listConn[p].setSiteNumber(ObjectToBeImport.getSiteNumber());
					}
				}

			}
			catch (ImportSkippedException ex)
			{

				//if object couldn't be merged, need to report to callback
				for (DKeyed skippedObjectKeyed : (ArrayList<DKeyed>) ex.getSkippedList())
				{
					if (logCallback != null)
					{
						logCallback.log( skippedObjectKeyed, (short) 3);
					}
				}
				return -1;
			}
		}

		if (ObjectToBeImport instanceof DApplication)
		{
			DApplication objToSave = (DApplication) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// Both the items and the log items of an application are merged against the
				// database copy.
				objToSave.setDApplicationItems(merge( ((DApplication)ObjectToBeImport).getDApplicationItems(), ((DApplication)currentObjectFromDB).getDApplicationItems()));
				objToSave.setDApplicationLogItems(merge( ((DApplication)ObjectToBeImport).getDApplicationLogItems(), ((DApplication)currentObjectFromDB).getDApplicationLogItems()));
			}
		}
		else if (ObjectToBeImport instanceof DActivitySet)
		{
			DActivitySet dActivitySet = (DActivitySet) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dActivitySet.setLinks((DActivitySetLink[])merge( dActivitySet.getLinks(), ((DActivitySet)currentObjectFromDB).getLinks(), true, null));
				DActivitySetStep[] steps = (DActivitySetStep[])merge( dActivitySet.getSteps(), ((DActivitySet)currentObjectFromDB).getSteps(),false,null);
				// The blobs of the steps that are kept get their keys reset so they are saved as new blobs
				for ( int i = (steps.length-1); i >= 0; i-- )
				{
					//Skip the deleted steps
					if (steps[i].getModificationFlag() != 3)
					{
						if ( steps[i].getActivityBlob() != null )
						{
							steps[i].getActivityBlob().setKey(-1);
							steps[i].getActivityBlob().setModificationFlag((short) 0);
						}
						if ( steps[i].getInputMappingBlob() != null )
						{
							steps[i].getInputMappingBlob().setKey(-1);
							steps[i].getInputMappingBlob().setModificationFlag((short) 0);
						}
						if ( steps[i].getOutputMappingBlob() != null )
						{
							steps[i].getOutputMappingBlob().setKey(-1);
							steps[i].getOutputMappingBlob().setModificationFlag((short) 0);
						}
					}
				}
				dActivitySet.setSteps(steps);
				dActivitySet.setTransitions((DActivitySetTransition[])merge( dActivitySet.getTransitions(), ((DActivitySet)currentObjectFromDB).getTransitions(),true, null));
				dActivitySet.setVariables((DActivitySetVariable[])merge( dActivitySet.getVariables(), ((DActivitySet)currentObjectFromDB).getVariables(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DATRow)
		{
			DATRow dATRow = (DATRow) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dATRow.setDependentATRows((DATRow[])merge(dATRow.getDependentATRows(), ((DATRow)currentObjectFromDB).getDependentATRows(),true, null));
			}
			// Dependent rows are checked whenever any exist, whether or not a merge took place.
			if (((DATRow)ObjectToBeImport).getDependentATRows()!=null) {
				checkAllDepentATRow(ObjectToBeImport);
			}
		}
		else if (ObjectToBeImport instanceof DATDefinition)
		{
			DATDefinition dATDefinition = (DATDefinition) ObjectToBeImport;
			// This asks the server whether the AT definition already has row data. The answer is
			// passed to the column merge, which may change how columns can be merged. It is
			// unboxed without a null check.
			Boolean isATContainRow = getObjectRetrievalProxy().hasATRowData(dATDefinition.getName(), null);
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// Dependent AT definitions are merged under the key of the imported definition, so
				// new children point to this parent.
				dATDefinition.setAtColumnDefinitions((DATColumnDefinition[])merge(dATDefinition.getAtColumnDefinitions(), ((DATDefinition)currentObjectFromDB).getAtColumnDefinitions(),true, isATContainRow.booleanValue()));
				dATDefinition.setAtIndexDefinitions((DATIndexDefinition[])merge(dATDefinition.getAtIndexDefinitions(), ((DATDefinition)currentObjectFromDB).getAtIndexDefinitions(), true, null));
				DATDefinition[] array = merge(dATDefinition.getDependentATDefinitions(), ((DATDefinition)currentObjectFromDB).getDependentATDefinitions(),ObjectToBeImport.getKey(),true);
				for (int index = 0; array != null && index < array.length; index++)
				{
					//The value of autoNameCreation and dataManagementType of created AT definition should be the same as the ones of its parent
					array[index].setAutoNameCreation(dATDefinition.isAutoNameCreation());
					array[index].setDataManagementType(dATDefinition.getDataManagementType());
				}
				dATDefinition.setDependentATDefinitions(array);

				//A type 3 definition with dependent definitions becomes type 2
				if (dATDefinition.getType() == 3 &&
				dATDefinition.getDependentATDefinitions() != null)
				{
					dATDefinition.setType((short) 2);
				}
			}
			// Static data always ends with data management type 1. This runs after the dependent
			// definitions copy the parent's type, so the children keep the value from before this
			// override.
			if ( ((DATDefinition)ObjectToBeImport).isStaticData() )	{
				//Static data is imported with data management type 1
				((DATDefinition)ObjectToBeImport).setDataManagementType((short) 1);
			}

			((DATDefinition)ObjectToBeImport).setAtIndexDefinitionsChanged(true);
			((DATDefinition)ObjectToBeImport).setAtColumnDefinitionsChanged(true);
			((DATDefinition)ObjectToBeImport).setDependentATDefinitionsChanged(true);
			if (((DATDefinition)ObjectToBeImport).getDependentATDefinitions()!=null) {
				checkAllDepentATDefinition(ObjectToBeImport);
			}
		}

		else if (ObjectToBeImport instanceof DFSMConfiguration)
		{
			DFSMConfiguration dFSMConfiguration = (DFSMConfiguration) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dFSMConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])merge( dFSMConfiguration.getFSMConfigurationItems(),((DFSMConfiguration)currentObjectFromDB).getFSMConfigurationItems(),true));
			}
			((DFSMConfiguration)ObjectToBeImport).setFSMConfigurationItemsChanged(true);

		}
		else if (ObjectToBeImport instanceof DBom)
		{
			DBom dBom = (DBom) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dBom.setBomItems(merge( dBom.getBomItems(), ((DBom)currentObjectFromDB).getBomItems()));
			}
		}
		else if (ObjectToBeImport instanceof DCarrierClass)
		{
			DCarrierClass dCarrierClass = (DCarrierClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dCarrierClass.setCarrierClassCarriers((DCarrierClassCarrier[]) merge( dCarrierClass.getCarrierClassCarriers(), ((DCarrierClass)currentObjectFromDB).getCarrierClassCarriers(),true));
			}
		}
		else if (ObjectToBeImport instanceof DChecklistDefinition)
		{
			DChecklistDefinition dChecklistDefinition = (DChecklistDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dChecklistDefinition.setChecklistItems((DChecklistDefinitionItem[]) merge( dChecklistDefinition.getChecklistItems(), ((DChecklistDefinition)currentObjectFromDB).getChecklistItems(),false,null) );
			}
		}
		else if (ObjectToBeImport instanceof DDataDictionary)
		{
			DDataDictionary dDataDictionary = (DDataDictionary) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dDataDictionary.setClasses((DDataDictionaryClass[])merge(dDataDictionary.getClasses(), ((DDataDictionary)currentObjectFromDB).getClasses(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DDataDictionaryClass)
		{
			DDataDictionaryClass dDataDictionaryClass = (DDataDictionaryClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				DDataDictionaryElement[] objectFile = dDataDictionaryClass.getDataDictionaryElements();
				DDataDictionaryElement[] objectDB   = ((DDataDictionaryClass)currentObjectFromDB).getDataDictionaryElements();
				Boolean newEntry = new Boolean(false);
				objectFile = merge(objectFile, objectDB);
				dDataDictionaryClass.setDataDictionaryElements(objectFile);
				dDataDictionaryClass.setElementsChanged(true);

			}
		}
		else if (ObjectToBeImport instanceof DDCSDefinition)
		{
			DDCSDefinition dDCSDefinition = (DDCSDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dDCSDefinition.setDefinitionItems((DDCSDefinitionItem[])merge(dDCSDefinition.getDefinitionItems(), ((DDCSDefinition)currentObjectFromDB).getDefinitionItems(),true, null) );
			}
		}
		else if (ObjectToBeImport instanceof DEquipmentClass)
		{
			DEquipmentClass dEquipmentClass = (DEquipmentClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dEquipmentClass.setEquipmentClassEquipment((DEquipmentClassEquipment[]) merge( dEquipmentClass.getEquipmentClassEquipment(), ((DEquipmentClass)currentObjectFromDB).getEquipmentClassEquipment(),true));
			}
		}
		else if (ObjectToBeImport instanceof DLabelDataDefinition)
		{
			DLabelDataDefinition dLabelDataDefinition =(DLabelDataDefinition) ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 )
			{
				dLabelDataDefinition.setDLabelVariables(merge(               	dLabelDataDefinition.getDLabelVariables(), 	((DLabelDataDefinition)currentObjectFromDB).getDLabelVariables()));
			}
		}
		else if (ObjectToBeImport instanceof DLocation)
		{
			DLocation dLocation=(DLocation)ObjectToBeImport;
			// The parent link is always cleared here. Only the child key list is rebuilt from the
			// import.
			dLocation.setParentLocationKey(-1);
			if (dLocation.getChildLocationKeys() != null)
			{
				//Keep only the child keys whose original locations are in the import
				long[]  listNewChildLocationKey =  dLocation.getChildLocationKeys ();
				// The original location is looked up by its old key under object type 18, the same
				// type used for the children below. If it is absent, the next line throws a
				// NullPointerException.
				DLocation oldDLocation = (DLocation)objectMap.getOriginalObject(oldKey, (short) 18);
				long[]  listOldChildLocationKey =  oldDLocation.getChildLocationKeys ();
				ArrayList retList = new ArrayList ();

				// Old and new child key lists are walked by the same index, so entry v of the new
				// keys is kept only when the original location behind entry v of the old keys is
				// part of the import. Both lists must be the same length and in the same order.
				// For example, old {10, 11, 12} and new {20, 21, 22} with only 10 and 12 imported
				// leaves {20, 22}.
				for ( int v = 0; v < listOldChildLocationKey.length; v++ )
				{
					//add this key to the return list
					if (objectMap.getOriginalObject( listOldChildLocationKey[v], (short) 18) != null )
					{
						retList.add(new Long(listNewChildLocationKey[v]));
					}
				}
				long[] listNew = new long[retList.size()];
				for ( int k = 0; k < listNew.length; k++ )
				{
					listNew[k] = ((Long)retList.get(k)).longValue();
				}

				dLocation.setChildLocationKeys(listNew);
			}
		}
		else if (ObjectToBeImport instanceof DMasterRecipe)
		{
			DMasterRecipe dMasterRecipe = (DMasterRecipe) ObjectToBeImport;
			// MFCs without a type or reference type get one derived from their steps.
			DMFC[] mfcList = dMasterRecipe.getMfc();
			if (mfcList != null)
			{
				for(int i = 0; i < mfcList.length; i++)
				{
					long inStep=mfcList[i].getInStepKey();
					long outStep=mfcList[i].getOutStepKey();
					short refType=mfcList[i].getReferenceType();
					long pbi=mfcList[i].getProcessBomItemKey();
					short type= mfcList[i].getType();
					// A type of 0 is derived from the step keys. A process BOM item with only an
					// in step gives 1, only an out step gives 3, and both steps give 2. Any other
					// combination also gives 2 and is written to the event log.
					if (type == 0) {
						if (pbi>0 && inStep>0 &&outStep<=0) {
							mfcList[i].setType((short) 1);
						}else if (inStep<=0 &&outStep>0) {
							mfcList[i].setType((short) 3);
						}else if (inStep>0 &&outStep>0){
							mfcList[i].setType((short) 2);
						}else {
							//arbitrarily set to transfer MFC
							mfcList[i].setType((short) 2);
							EventLog.writeError(mfcList[i].getName()+" MFC type arbitrarily set to TRANSFER_MFC ");
						}
					}
					// The reference type is read again because the type may have just been set.
					// Type 1 gets reference type 110, and every other type gets 21.
					refType=mfcList[i].getReferenceType();
					if (refType == 0) {
						if (mfcList[i].getType() == 1 )
							mfcList[i].setReferenceType((short) 110);
						else
							mfcList[i].setReferenceType((short) 21);
					}
				}
			}

			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dMasterRecipe.setMfc(merge(         dMasterRecipe.getMfc(),             ((DMasterRecipe)currentObjectFromDB).getMfc()));
				dMasterRecipe.setStepCapacities((DStepCapacity[])merge(dMasterRecipe.getStepCapacities(), ((DMasterRecipe)currentObjectFromDB).getStepCapacities(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DPart)
		{
			DPart dPart = (DPart) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dPart.setAlternateParts( (DAlternatePart[]) merge( dPart.getAlternateParts(), ((DPart)currentObjectFromDB).getAlternateParts(),true, null));
				dPart.setAlternatePartGroups(merge( dPart.getAlternatePartGroups(), ((DPart)currentObjectFromDB).getAlternatePartGroups()));
			}
		}

		else if (ObjectToBeImport instanceof DPartClass)
		{
			DPartClass dPartClass = (DPartClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dPartClass.setPartClassParts( (DPartClassPart[])merge( dPartClass.getPartClassParts(), ((DPartClass)currentObjectFromDB).getPartClassParts(),true));
			}
		}
		else if (ObjectToBeImport instanceof DProcessBom)
		{
			DProcessBom dProcessBom = (DProcessBom) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dProcessBom.setBomItems(merge(         dProcessBom.getBomItems(),    ((DProcessBom)currentObjectFromDB).getBomItems()));
			}
		}
		else if (ObjectToBeImport instanceof DReportDataDefinition)
		{
			DReportDataDefinition dReportDataDefinition =(DReportDataDefinition)ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 )
			{
				DReportDataDefinitionVariable[] objectFile =dReportDataDefinition.getDReportDataDefinitionVariables();
				DReportDataDefinitionVariable[] objectDB   =((DReportDataDefinition)currentObjectFromDB).getDReportDataDefinitionVariables();
				Boolean newEntry = new Boolean(false);
				objectFile = merge(objectFile, objectDB);
				dReportDataDefinition.setDReportDataDefinitionVariables(objectFile);
				dReportDataDefinition.setVariablesChanged(true);
			}
		}
		else if( ObjectToBeImport instanceof DReportDesign)
		{
			DReportDesign dReportDesign =(DReportDesign)ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 ) {
			}
		}
		else if (ObjectToBeImport instanceof DResourceRoute)
		{
			DResourceRoute dResourceRoute = (DResourceRoute) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dResourceRoute.setResourceSteps(    (DResourceStep[])merge(dResourceRoute.getResourceSteps(),    ((DResourceRoute)currentObjectFromDB).getResourceSteps(),true));
				dResourceRoute.setResourceArcs(     (DResourceArc[])merge( dResourceRoute.getResourceArcs(),     ((DResourceRoute)currentObjectFromDB).getResourceArcs(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DRoute)
		{
			DRoute dRoute = (DRoute) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				DRoute dRouteFromDB = (DRoute)currentObjectFromDB;
				dRoute.setRouteSteps( (DRouteStep[])merge(          dRoute.getRouteSteps(),    dRouteFromDB.getRouteSteps(),true, null));
				dRoute.setRouteQueues((DRouteQueue[])merge(             dRoute.getRouteQueues(),    dRouteFromDB.getRouteQueues(),true, null));
				dRoute.setRouteArcs((DRouteArc[])merge(             dRoute.getRouteArcs(),    dRouteFromDB.getRouteArcs(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DTemplateRecipe)
		{
			DTemplateRecipe dTemplateRecipe = (DTemplateRecipe) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTemplateRecipe.setTemplateMfc(merge(         dTemplateRecipe.getTemplateMfc(),             ((DTemplateRecipe)currentObjectFromDB).getTemplateMfc()));
				dTemplateRecipe.setStepCapacities( (DStepCapacity[])merge(dTemplateRecipe.getStepCapacities(), ((DTemplateRecipe)currentObjectFromDB).getStepCapacities(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DUser)
		{
			DUser dUser = (DUser) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dUser.setUserGroupUsers( (DUserGroupUser[])merge( dUser.getUserGroupUsers(), ((DUser)currentObjectFromDB).getUserGroupUsers(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DFlexibleStateModel) {
			DFlexibleStateModel dfsm = (DFlexibleStateModel)ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2) {
				dfsm.setStates(merge(dfsm.getStates(), ((DFlexibleStateModel)currentObjectFromDB).getStates()));
				dfsm.setTransitions((DTransition[])merge(dfsm.getTransitions(), ((DFlexibleStateModel)currentObjectFromDB).getTransitions(), true, null));
				dfsm.setTransitionInstances(merge(dfsm.getTransitionInstances(), ((DFlexibleStateModel)currentObjectFromDB).getTransitionInstances()));
				DSTADefinition dstaDefinition = dfsm.getSTADefinition();
				if (dstaDefinition != null) {
					DSTADefinition dstaDefinitionDBObj = ((DFlexibleStateModel)currentObjectFromDB).getSTADefinition();
					if (dstaDefinitionDBObj != null) {
						// The database key and instance table name are reused, so the existing STA
						// definition is updated instead of a second one being created.
						dstaDefinition.setKey(dstaDefinitionDBObj.getKey());
						dstaDefinition.setSTAInstanceTableName(dstaDefinitionDBObj.getSTAInstanceTableName());
						// The STA items and indexes are merged under the key of the database STA
						// definition. The definition itself already took that key two lines above,
						// so the items and their parent agree.
						dstaDefinition.setSTADefinitionItems((DSTADefinitionItem[])merge(dstaDefinition.getSTADefinitionItems(), dstaDefinitionDBObj.getSTADefinitionItems(), dstaDefinitionDBObj.getKey(), true));
						dstaDefinition.setSTADefinitionIndexes((DSTADefinitionIndex[])merge(dstaDefinition.getSTADefinitionIndexes(), dstaDefinitionDBObj.getSTADefinitionIndexes(), dstaDefinitionDBObj.getKey(), true));
						dstaDefinition.setModificationFlag((short) 2);
					} else {
						// With no STA definition in the database, flag 0 makes the imported one be
						// saved as a new object.
						dstaDefinition.setModificationFlag((short) 0);
					}
					// The FSM key is set after the merge because dfsm keeps its own key when it is
					// updated.
					dstaDefinition.setFSMKey(dfsm.getKey());
					dfsm.setSTADefinition(dstaDefinition);
				}
			}
			//Negative semantic property keys are made positive
			DState states[] = dfsm.getStates();
			if (states != null) {
				for ( int i = 0; i < states.length; i++ ) {
					DState tmpState = states[i];
					long [] semanticPropertyKeys = tmpState.getSemanticPropertyKeys();
					for (int j = 0; semanticPropertyKeys != null && j < semanticPropertyKeys.length; j++) {
						if (semanticPropertyKeys[j] < 0) {
							semanticPropertyKeys[j] *= -1;
						}
					}
					DSemanticPropertyOverride [] overrideValues = tmpState.getOverrideValues();
					for (int j = 0; overrideValues != null && j < overrideValues.length; j++) {
						if (overrideValues[j].getSemanticPropertyKey() < 0) {
							overrideValues[j].setSemanticPropertyKey(overrideValues[j].getSemanticPropertyKey() * -1);
						}
					}
				}
			}
			// The same sign rule applies to the keys and override values of transition instances.
			DTransitionInstance dtis[] = dfsm.getTransitionInstances();
			if (dtis != null) {
				for ( int i = 0; i < dtis.length; i++ ) {
					DTransitionInstance tmpDTransitionInstance = dtis[i];
					long [] semanticPropertyKeys = tmpDTransitionInstance.getSemanticPropertyKeys();
					for (int j = 0; semanticPropertyKeys != null && j < semanticPropertyKeys.length; j++) {
						if (semanticPropertyKeys[j] < 0) {
							semanticPropertyKeys[j] *= -1;
						}
					}
					DSemanticPropertyOverride [] overrideValues = tmpDTransitionInstance.getOverrideValues();
					for (int j = 0; overrideValues != null && j < overrideValues.length; j++) {
						if (overrideValues[j].getSemanticPropertyKey() < 0) {
							overrideValues[j].setSemanticPropertyKey(overrideValues[j].getSemanticPropertyKey() * -1);
						}
					}
				}
			}

		}

		else if (ObjectToBeImport instanceof DFSMConfiguration)
		{
			DFSMConfiguration dFSMConfiguration = (DFSMConfiguration) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dFSMConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])merge( dFSMConfiguration.getFSMConfigurationItems(),((DFSMConfiguration)currentObjectFromDB).getFSMConfigurationItems(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DUDADefinition) {

			DUDADefinition dUDADefinition = (DUDADefinition) ObjectToBeImport;
			DUDADefinition dbDUDADefinition = (DUDADefinition)currentObjectFromDB;

			//Items after the predefined ones of the database definition are merged
			int startIndex = dbDUDADefinition.getPredefinedStringItemCount() + dbDUDADefinition.getPredefinedDateItemCount();


			dUDADefinition.setItems(
					merge( dUDADefinition.getItems(), dbDUDADefinition.getItems(), startIndex)
					);
		}

		else if (ObjectToBeImport instanceof DWorkCenterClass)
		{
			DWorkCenterClass dWorkCenterClass = (DWorkCenterClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dWorkCenterClass.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[])merge( dWorkCenterClass.getWorkCenterClassWorkCenters()
						, ((DWorkCenterClass)currentObjectFromDB).getWorkCenterClassWorkCenters()
						, true));
			}
		}
		else if (ObjectToBeImport instanceof DAccessPrivilege)
		{
			DAccessPrivilege dAccessPrivilege = (DAccessPrivilege) ObjectToBeImport;
			DAccessPrivilege dAccessPrivilegeFromDB = (DAccessPrivilege)currentObjectFromDB;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// The performer and verifier e-signature definitions are merged one by one and
				// cast back to their own types.
				dAccessPrivilege.setPerformedBy((DPerformerESigDefinition)merge(dAccessPrivilege.getPerformedBy(), dAccessPrivilegeFromDB.getPerformedBy()));
				dAccessPrivilege.setVerifiedBy((DVerifierESigDefinition)merge(dAccessPrivilege.getVerifiedBy(), dAccessPrivilegeFromDB.getVerifiedBy()));
			}
		}
		else if (ObjectToBeImport instanceof DWorkSchedule)
		{
			DWorkSchedule dWorkSchedule = (DWorkSchedule) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dWorkSchedule.setWorkDays(merge(         dWorkSchedule.getWorkDays(),    ((DWorkSchedule)currentObjectFromDB).getWorkDays()));
				dWorkSchedule.setExceptionDays( (DExceptionDay[])merge( dWorkSchedule.getExceptionDays(), ((DWorkSchedule)currentObjectFromDB).getExceptionDays()));
			}
		}

		else if (ObjectToBeImport instanceof DTask)
		{
			DTask dTask = (DTask) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTask.setTaskItems((DTaskItem[])merge(dTask.getTaskItems(), ((DTask)currentObjectFromDB).getTaskItems(), true, null));
				dTask.setDisplayItems((DDisplayItem[])merge(dTask.getDisplayItems(), ((DTask)currentObjectFromDB).getDisplayItems(), true, null));
				// The task and display items are marked as changed only after the merge. The
				// change flag set at the top of the method does not cover DTask.
				dTask.setTaskItemChanged(true);
				dTask.setDisplayItemsChanged(true);
			}
		}

		else if (ObjectToBeImport instanceof DTaskGroup)
		{
			DTaskGroup dTaskGroup = (DTaskGroup) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTaskGroup.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[])merge(dTaskGroup.getTaskGroupTaskRelationships(),	((DTaskGroup)currentObjectFromDB).getTaskGroupTaskRelationships(), false, null));
			}
		}

		else if (ObjectToBeImport instanceof DLDTagSetDefinition)
		{
			DLDTagSetDefinition dLDTagSetDefinition = (DLDTagSetDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				//Merge tagDefinitions first
				DLDTagDefinition[] newTagDefinitions = (DLDTagDefinition[])merge(dLDTagSetDefinition.getTagDefinitions(), ((DLDTagSetDefinition)currentObjectFromDB).getTagDefinitions(),
						true, null);
				dLDTagSetDefinition.setTagDefinitions(newTagDefinitions);


				//Then tagSets, but also have to match and merge tageSet's ldTags
				DLDTagSet[] newTagSets;
				DLDTagSet[] fileTagSetsTmp = dLDTagSetDefinition.getTagSets();
				DLDTagSet[] dbTagSets = ((DLDTagSetDefinition)currentObjectFromDB).getTagSets();
				ArrayList tmpTagSets = new ArrayList();

				if (fileTagSetsTmp != null)
				{
					// File tag sets are walked from the end, because a matched set is removed from
					// the array at index j. Removing an element only shifts the entries after j,
					// which have already been visited.
					for(int j = fileTagSetsTmp.length - 1; j >= 0; j--)
					{
						DLDTagSet fileTagSet = fileTagSetsTmp[j];
						DLDTagSet dbTagSet = null;
						if (dbTagSets != null)
						{
							for (int i=0; i < dbTagSets.length; i++ )
							{
								//First find tagset in dbTagSets that matches fileTagset
								DLDTagSet tmpDBTagSet = dbTagSets[i];
								// Tag sets are matched by name. Only the first database tag set
								// with an equal name is merged, and getName must not be null on
								// either side.
								if (tmpDBTagSet.getName().equals(fileTagSet.getName()))
								{
									//merge the ldTags of the two tagSets
									dbTagSet = tmpDBTagSet;
									fileTagSet.setLdTags((DLDTag[])merge(fileTagSet.getLdTags(),  dbTagSet.getLdTags(), true, null));
									//Remove this merged tagset from the fileTagSetsTmp
									fileTagSetsTmp = (DLDTagSet[])(Utility.remove(fileTagSetsTmp, j));
									//Matching tagsets are collected in reverse order of the file
									tmpTagSets.add(fileTagSet);
									break;
								}
							}
						}
					}

					//Add the fileTagSets that has no matching in dbTagSets
					if (fileTagSetsTmp.length > 0)
					{
						for (int k = 0; k < fileTagSetsTmp.length; k++)
						{
							DLDTagSet tmpfileTagSet = fileTagSetsTmp[k];
							// Unmatched tag sets are merged against null, so their tags go through
							// the same merge handling as new tags.
							tmpfileTagSet.setLdTags((DLDTag[])merge(tmpfileTagSet.getLdTags(),  null, true, null));
							tmpTagSets.add(tmpfileTagSet);
						}
					}
				}
				// The final merge takes the matched and unmatched file tag sets against the
				// database tag sets, so their order in the result follows what merge produces, not
				// the file order.
				newTagSets = (DLDTagSet[]) merge((DLDTagSet[]) tmpTagSets.toArray(new DLDTagSet[0]), dbTagSets, true, null);
				dLDTagSetDefinition.setTagSets(newTagSets);
			}
		}

		else if (ObjectToBeImport instanceof DSemanticProperty)
		{
			DSemanticProperty dSemanticProperty = (DSemanticProperty) ObjectToBeImport;
			// A system defined semantic property is never saved, and -1 tells the caller nothing
			// was imported.
			if (dSemanticProperty.isSystemDefined())
			{
				return -1;
			}
		}

		else if (ObjectToBeImport instanceof DStorageUnitClass)
		{
			DStorageUnitClass dStorageUnitClass = (DStorageUnitClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dStorageUnitClass.setStorageUnitClassStorageUnits((DStorageUnitClassStorageUnit[])merge( dStorageUnitClass.getStorageUnitClassStorageUnits(), ((DStorageUnitClass)currentObjectFromDB).getStorageUnitClassStorageUnits(),true));
			}
		}

		else if (ObjectToBeImport instanceof DUnitOfMeasure || ObjectToBeImport instanceof DTransitionInstance)
		{
			//Nothing to merge for these types
		}

		// Parameters are checked for every type after all merges, so they see the merged
		// collections.
		checkAllParameters( ObjectToBeImport );

		//if we import either DApplication or DApplicationItem must ensure to save ConfigurationValue and ConfigurationProperty information as well as application item level definitions
		if (ObjectToBeImport instanceof DApplication)
			checkAllConfigurationProperty(ObjectToBeImport, true);
		else if (ObjectToBeImport instanceof DApplicationItem)
			checkAllConfigurationProperty(ObjectToBeImport, false);
		if (isReadOnly(ObjectToBeImport))
		{
		}
		long newkey=-1;
		try

		{

			// E-signature input is requested before saving only when the create or update
			// privilege has a performer or verifier signature. The same privilege supplies the
			// transaction info for every call below.
			AccessPrivilege privilege = getCreateOrUpdatePrivilege(ObjectToBeImport);
			//If its ESignature enabled, first collect the E-Signature information from the user
			if(privilege != null && (privilege.getPerformedBySignature() != null || privilege.getVerifiedBySignature() != null))
			{
				esignatureCallback.inputESignature(privilege);
			}

			// A version configuration goes through its own import and returns the existing
			// database key. The object is never saved, so currentObjectFromDB must not be null.
			if (ObjectToBeImport instanceof DVPVersionConfiguration)
			{
				importDVPConfig((DVPVersionConfiguration) ObjectToBeImport, (DVPVersionConfiguration) currentObjectFromDB, getCurrentTrxInfo(privilege));
				return currentObjectFromDB.getKey();
			}
			newkey = save(ObjectToBeImport, nullTrxTime, Utility.stripClassName(this.getClass().getName()), getCurrentTrxInfo(privilege));

			// Call back after save: 1 for an inserted object, 2 for an updated one
			if(logCallback != null)
			{
				// The flag is read after the save. A flag of 0 is logged as an insert (1), and
				// anything else as an update (2).
				logCallback.log( ObjectToBeImport, (ObjectToBeImport.getModificationFlag()==0)? (short) 1 : (short) 2);
			}

			// States are reapplied after the save because the new key is needed. The FSM and state
			// keys from the file are mapped to the new FSM key and to the state name from the
			// import map.
			if (ObjectToBeImport instanceof IStateful)
			{
				short objectType = DataTypeMapper.getObjectTypeByDObject(ObjectToBeImport);
				//Update state of the new object
				DObjectState[] objectStates=((IStateful)ObjectToBeImport).getCurrentStates();

				for (int i=0;objectStates!=null&&i<objectStates.length;i++) {
					String relationshipName=objectStates[i].getFSMRelationshipName();
					long oldFSMKey=objectStates[i].getFSMKey();
					long oldStatekey=objectStates[i].getStateKey();
					String stateName=objectMap.getStateNameFromFSM(oldFSMKey,oldStatekey);
					long newFSMKey=objectMap.getNewFSMKey(oldFSMKey);
					//If the FSM relationship is the reserved versioning relationship, the object
					//is added to the versioning FSM and put in the imported state.
					if (( ObjectToBeImport instanceof IVPVersion) && VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME.equals(relationshipName) ){
						//add the new object to the (new) versioning FSM.
						getFlexibleStateModelProxy().addToVersioningFSM(((IVPVersion) ObjectToBeImport).getRevision(),
								((IVPVersion) ObjectToBeImport).getExtendedRevision(), ((IVPVersion) ObjectToBeImport).getEffectivityStart(),
								((IVPVersion) ObjectToBeImport).getEffectivityEnd(), newkey, objectType, newFSMKey,
								nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(privilege));
						//and then change to the right state
						DStateReturnData ret = getFlexibleStateModelProxy().changeVersioningState(newkey,
								objectType, stateName, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(privilege));
						//set the current state of this object
						((IStateful) ObjectToBeImport).setCurrentStates(ret.getCurrentStates());
					}
					else {
						getFlexibleStateModelProxy().changeFSM(newkey, objectType, relationshipName, newFSMKey, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(privilege));
						//and then change to the right state
						DStateReturnData ret =getFlexibleStateModelProxy().changeState(newkey, objectType, relationshipName, stateName, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(privilege));
						//set the current state of this object
						((IStateful) ObjectToBeImport).setCurrentStates(ret.getCurrentStates());
					}
				}

				//Ports take the keys saved in the database, then the connections of the modified ports are updated.
				if (( ObjectToBeImport instanceof IDConnectable) && (modifiedPortlist.size()>0)) {
					short typeServerConstant=getType(ObjectToBeImport);
					// The saved object is read back by its new key because the database assigns
					// the port keys during the save.
					DPort[] currentPortList=((IDConnectable)DSXUtilities.getObjectFromDB(server,newkey,typeServerConstant)).getPorts();
					DPort[] currentTempPortList=((IDConnectable) ObjectToBeImport).getPorts();
					for (int i=0;i<currentPortList.length;i++) {
						for (DPort newPort:currentTempPortList) {
							if (currentPortList[i].getName().equals(newPort.getName())) {
								newPort.setKey(currentPortList[i].getKey());
							}
						}
					}
					for (int i=0;i<modifiedPortlist.size();i++) {
						for (DPort port:currentTempPortList) {
							if (port.getName().equals(modifiedPortlist.get(i))) {
								updateConnectionDirectionPortKey(true,Utility.toVector(port.getInComingConnections()),port);
								updateConnectionDirectionPortKey(false,Utility.toVector(port.getOutGoingConnections()),port);
							}
						}
					}
				}
			} else if (ObjectToBeImport instanceof DATDefinition) {
				//An AT definition checked out in the database is checked in again
				if (currentObjectFromDB!=null&&(((DATDefinition)currentObjectFromDB).getAccessControlInfo()!=null&&((DATDefinition)currentObjectFromDB).getAccessControlInfo().getCheckoutUserKey()>0)) {
					getAccessControlProxy().checkinATDefinition(newkey, nullTrxTime, getCurrentTrxInfo(privilege));
				}
			}

		}catch(AlleviaServerException dse) {
			String failedObjType =  this.getDisplayType(ObjectToBeImport);
			String failedObjName =  this.getDisplayName(ObjectToBeImport);
			String errMessage = dse.getLocalizedMessage();
			String errCode = dse.getDError().getMessageId();
			//Errors 8014, 8015, 8017 and 8018 are left to the exception handler callback
			if (!("8014".equals(errCode) ||
					"8015".equals(errCode) ||
					"8017".equals(errCode)  ||
					"8018".equals(errCode)))
			{
				// For error 0102 on a resource, the first reference UDA whose value text appears
				// in the server message is reported. Its value is turned into a key with
				// Long.parseLong, so it must be numeric. If the referenced object cannot be found,
				// the name "unknown" is used.
				if ("0102".equals(errCode) && ObjectToBeImport instanceof DAbstractResource)
				{
					//Circular reference: find the reference UDA whose value appears in the error message
					String failedUDAName = null;
					String failedUDAValue ="unknown";
					DUDAInstanceItem[] values =  ((DAbstractResource)ObjectToBeImport).getUserDefinedAttributes().getDataItems();
					for (int i= 0; i < values.length; i++) {
						failedUDAName = values[i].getName();
						String udaValue = values[i].getValue();
						short udaObjectType = values[i].getObjectType();
						if (udaObjectType > 0 && errMessage.indexOf(udaValue) != -1) {
							DKeyed referencedObject = objectMap.getObject(Long.parseLong(udaValue),udaObjectType);
							if (referencedObject != null)
							{
								failedUDAValue = referencedObject.getName();
							}
							break;
						}
					}

					String errorMessage = failedObjType + " '" + failedObjName + "' cannot be imported.  " +
							 "There is a circular reference for the named UDA '" + failedUDAName + "'" +
							 " with value '" + failedUDAValue + "'.  " + "This circular reference must be removed before exporting the objects.  " +
							 "You can check all references to '" + failedUDAValue + "' using the Process Designer cross reference tool.";
					throw new Exception (errorMessage,dse);

				}
				//Error 8163 does not stop the import
				if (!"8163".equals(errCode)) {
					throw new Exception (failedObjType + " '" + failedObjName + "' cannot be imported.  " + dse.getMessage(),dse);
				}
			}
			else
			{
				if (!exceptionHandlerCallback.handleException( ObjectToBeImport, dse))
					throw new ImportCancelledException();
			}
		}
		return newkey;
	}


	// ---- members moved from DSXImporter2.13.java ----


    private void setValueforArray(DKeyed keyed, DKeyed[] keyeds) {
        for(int i=0; i< keyeds.length; i++) {
            // Every element whose name equals keyed's name is replaced in place, not just the
            // first one. No element is replaced if none matches.
            if (keyed.getName().equals(keyeds[i].getName())) {
                keyeds[i] = keyed;
            }
        }
    }

    private void setValueforArray2(DFSMConfigurationItem item, DFSMConfigurationItem[] items) {
        for(int i=0; i < items.length; i++) {
            // Items match only when both the relationship name and the relationship type are
            // equal. Every matching entry is replaced.
            if (item.getFSMRelationshipName().equals(items[i].getFSMRelationshipName()) &&
                    item.getFSMRelationshipType() == items[i].getFSMRelationshipType()) {
                items[i] = item;
            }
        }
    }


    /**
     * Locale
     */
    private Locale toLocale(final String language, final String country, final String variant) {
        // A variant is used only together with a country. If variant is set but country is null,
        // new Locale(language, null, variant) throws NullPointerException.
        if (variant != null)

            return new Locale(language, country, variant);

        if (country != null)

            return new Locale(language, country);

        return new Locale(language);
    }

    private String toString(final Locale locale) {
        return LocaleSupport.toString(locale);
    }

    private DTimestamp toTimestamp(Calendar calendar) {

        DTimestamp timestamp = new DTimestamp();

        // With no calendar, the timestamp value is left unset and only the server's time zone ID
        // is recorded.
        if (calendar == null)
            timestamp.setTimezone(server.getTimeZone().getID());   // default server time zone
        else {
            // The value is formatted in ISO 8601, and the calendar's own zone ID is kept alongside
            // it.
            timestamp.setTimestamp(ISO8601CalendarFormat.format(calendar));

            timestamp.setTimezone(calendar.getTimeZone().getID());
        }

        return timestamp;
    }


    /**
     * AT Definitions
     */

    private void updateKeysATDefinitionReferences(DKeyed newObject, long originalKey, long newKey)
            throws Exception {
        // should match getDependentATDefinitions for corresponding current and old ATDefs
        DATDefinition oldATDef = (DATDefinition) objectMap.getOriginalObject(originalKey, (short) 60);
        // The current definition is looked up by its new key through the retrieval proxy. If it is
        // not found, currentDepATDefs stays null and dependent rows are not remapped, but each
        // row's own definition key is still updated.
        DATDefinition currentATDef = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);
        DATDefinition[] oldDepATDefs = (oldATDef == null) ? null : oldATDef.getDependentATDefinitions();
        DATDefinition[] currentDepATDefs = (currentATDef == null) ? null : currentATDef.getDependentATDefinitions();
        // Both dependent-definition arrays are sorted with the same comparator so that index pos2
        // refers to the corresponding definition in old and current. Without the sort, a dependent
        // row could get the key of an unrelated definition.
        if (oldDepATDefs != null)
            java.util.Arrays.sort(oldDepATDefs, atdefcomparator);
        if (currentDepATDefs != null)
            java.util.Arrays.sort(currentDepATDefs, atdefcomparator);

        Object[] objects = objectMap.getObjectsByType((short) 64);
        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow originalATRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
            if (originalATRow == null)
                continue;

            if (originalKey != originalATRow.getAtDefinitionKey())
                continue;

            // The row's definition key is set before the dependent-row checks, so it is updated
            // even when a length mismatch below skips the dependent rows.
            atRow.setAtDefinitionKey(newKey);

            DATRow[] currentDepATRows = atRow.getDependentATRows();
            DATRow[] origDepATRows = originalATRow.getDependentATRows();
            if (currentDepATRows == null || origDepATRows == null
                    || currentDepATRows.length != origDepATRows.length)            // should not happen
                continue;

            if (oldDepATDefs == null || currentDepATDefs == null
                    || oldDepATDefs.length != currentDepATDefs.length)            // should not happen
                continue;

            // Rows and definitions are matched by position: origDepATRows[pos1] pairs with
            // currentDepATRows[pos1], and oldDepATDefs[pos2] with currentDepATDefs[pos2]. This
            // holds only because both definition arrays were sorted with atdefcomparator above. If
            // two old definitions share a key, the last match wins.
            for (int pos1 = 0; pos1 < origDepATRows.length; pos1++) {
                // find matching pos2 and update the row with new dependent atdefintion keys (element 1 is now element 2)
                for (int pos2 = 0; pos2 < oldDepATDefs.length; pos2++) {

                    if (origDepATRows[pos1].getAtDefinitionKey() != oldDepATDefs[pos2].getKey())
                        continue;
                    currentDepATRows[pos1].setAtDefinitionKey(currentDepATDefs[pos2].getKey());
                }
            }
        }

        // Type 168 rows get the same treatment as type 64 rows. Both use the dependent definitions
        // computed once at the top, so a change to one loop must also be made to the other.
        objects = objectMap.getObjectsByType((short) 168);
        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow originalATRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
            if (originalATRow == null)
                continue;

            if (originalKey != originalATRow.getAtDefinitionKey())
                continue;

            atRow.setAtDefinitionKey(newKey);

            DATRow[] currentDepATRows = atRow.getDependentATRows();
            DATRow[] origDepATRows = originalATRow.getDependentATRows();
            if (currentDepATRows == null || origDepATRows == null
                    || currentDepATRows.length != origDepATRows.length)            // should not happen
                continue;

            if (oldDepATDefs == null || currentDepATDefs == null
                    || oldDepATDefs.length != currentDepATDefs.length)            // should not happen
                continue;

            for (int pos1 = 0; pos1 < origDepATRows.length; pos1++) {
                // find matching pos2 and update the row with new dependent atdefintion keys (element 1 is now element 2)
                for (int pos2 = 0; pos2 < oldDepATDefs.length; pos2++) {

                    if (origDepATRows[pos1].getAtDefinitionKey() != oldDepATDefs[pos2].getKey())
                        continue;
                    currentDepATRows[pos1].setAtDefinitionKey(currentDepATDefs[pos2].getKey());
                }
            }
        }
    }


    /**
     * ActivitySet
     */

    private void updateKeysInActivitySetReferences(DLDTagSetDefinition newObject, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 123);
        DLDTagSetDefinition oldtagsetDef = (DLDTagSetDefinition) objectMap.getOriginalObject(originalKey, (short) 173);

        for (int i = 0; i < objects.length; i++) {
            DActivitySet activitySet = (DActivitySet) objects[i];
            DActivitySet originalSet = (DActivitySet) objectMap.getOriginalObject(activitySet.getKey(), (short) 123);

            if (originalSet == null)
                continue;

            if (originalSet.getTagSetDefinitionKey() == originalKey) {

                activitySet.setTagSetDefinitionKey(newKey);

                // A flag of 0 is left alone. Any other flag becomes 2, so only objects that
                // already carry a modification flag are re-marked after the key change.
                if (activitySet.getModificationFlag() != 0)
                    activitySet.setModificationFlag((short) 2);

                updateKeysInActivitySetTagDefVariablesReferences(originalSet, activitySet, oldtagsetDef, newObject);
            }

            if (originalSet.getRwTagSetDefinitionKey() == originalKey) {
                activitySet.setRwTagSetDefinitionKey(newKey);

                if (activitySet.getModificationFlag() != 0)
                    activitySet.setModificationFlag((short) 2);
            }
        }
    }

    private void updateKeysInActivitySetTagDefVariablesReferences(DActivitySet originalSet, DActivitySet activitySet, DLDTagSetDefinition oldtagsetDef, DLDTagSetDefinition newtagsetDef)
            throws Exception {
        DActivitySetVariable[] origVars = originalSet.getVariables();
        DActivitySetVariable[] newVars = activitySet.getVariables();

        if (origVars == null || origVars.length == 0)
            return;

        // oldtagsetDef comes from the object map and may be null if the original tag set
        // definition was never recorded. This line needs it to be non-null.
        DLDTagDefinition[] oldVals = oldtagsetDef.getTagDefinitions();
        DLDTagDefinition[] newVals = newtagsetDef.getTagDefinitions();

        if (oldVals == null || oldVals.length == 0 || newVals == null || newVals.length == 0)
            return;


        for (DActivitySetVariable var : origVars) {

            // loop through tagdefinitions and match keys
            for (DLDTagDefinition val : oldVals) {
                if (val.getKey() == var.getTagDefinitionKey()) {
                    // Variables are matched between the original and the imported activity set by
                    // name, not by position, so reordered variables still line up.
                    DActivitySetVariable newVar = (DActivitySetVariable) DataObjectUtility.findObject(newVars, "getName", var.getName());

                    if (newVar == null)
                        continue;

                    DLDTagDefinition tDef = (DLDTagDefinition) DataObjectUtility.findObject(newVals, "getName",
                            val.getName());

                    if (tDef != null) {
                        newVar.setTagDefinitionKey(tDef.getKey());
                        if (newVar.getModificationFlag() != 0)
                            newVar.setModificationFlag((short) 2);
                    } else
                        newVar.setTagDefinitionKey(-1L);  // remove reference to non-existent tagdef instead of leaving the old key
                }
            }
        }
    }


    /**
     * Applications
     */

    private void updateKeysInApplicationItemReferences(DApplicationItem newItem, DApplicationItem oldItem,
                                                       short type, long originalKey, long newKey) throws Exception {
        if (newItem == null || oldItem == null)   // should not happen
            return;

        // Both the key and the object type must match, because keys are unique only within a type.
        if (oldItem.getObjectKey() == originalKey && isSameType(oldItem.getObjectType(), type))
            newItem.setObjectKey(newKey);

        updateKeysInConfigurationPropertyReferences(newItem.getDConfigurationProperties(), oldItem.getDConfigurationProperties(),
                type, originalKey, newKey);
        updateKeysInApplicationItemReferences(newItem.getDApplicationItems(), oldItem.getDApplicationItems(),
                type, originalKey, newKey);     // recurse call, new interation through children
    }

    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem newItem, DApplicationLogItem oldItem,
                                                          short type, long originalKey, long newKey) throws Exception {
        if (newItem == null || oldItem == null)   // should not happen
            return;

        // A log item is matched by its own key, and only when the changed type is 94, unlike
        // application items, which are matched by their object key and object type.
        if (oldItem.getKey() == originalKey && isSameType((short) 94, type))
            newItem.setKey(newKey);

        updateKeysInApplicationLogItemReferences(newItem.getDApplicationLogItems(), oldItem.getDApplicationLogItems(),
                type, originalKey, newKey);     // recurse call, new iteration through children
    }

    private void updateKeysInApplicationItemReferences(DApplicationItem[] newItems, DApplicationItem[] oldItems,
                                                       short type, long originalKey, long newKey) throws Exception {
        // Children are paired by index with the original children. More new items than old ones
        // means the trees differ, so the whole level is skipped rather than risking an
        // out-of-range access.
        if (newItems == null || oldItems == null || newItems.length > oldItems.length)    // should not happen
            return;

        for (int i = 0; i < newItems.length; i++) {
            updateKeysInApplicationItemReferences(newItems[i], oldItems[i], type, originalKey, newKey);
        }
    }


    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem[] newItems, DApplicationLogItem[] oldItems,
                                                          short type, long originalKey, long newKey) throws Exception {
        if (newItems == null || oldItems == null || newItems.length > oldItems.length)   // should not happen
            return;

        for (int i = 0; i < newItems.length; i++) {
            updateKeysInApplicationLogItemReferences(newItems[i], oldItems[i], type, originalKey, newKey);
        }
    }

    private void updateKeysInApplicationReferences(short type, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 93);
        for (int i = 0; i < objects.length; i++) {
            DApplication object = (DApplication) objects[i];
            DApplication oldobject = (DApplication) objectMap.getOriginalObject(object.getKey(), (short) 93);

            if (oldobject == null)
                continue;

            updateKeysInConfigurationPropertyReferences(object.getDConfigurationProperties(), oldobject.getDConfigurationProperties(),
                    type, originalKey, newKey);
            updateKeysInApplicationItemReferences(object.getDApplicationItems(), oldobject.getDApplicationItems(),
                    type, originalKey, newKey);
            updateKeysInApplicationLogItemReferences(object.getDApplicationLogItems(), oldobject.getDApplicationLogItems(),
                    type, originalKey, newKey);
        }
    }


    /**
     * UDA Definitions
     */

    private void updateKeysInATDefinitionReferences(DKeyed newObject, long originalKey, long newKey)
            throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 46);
        for (int i = 0; i < objects.length; i++) {
            DUDADefinition object = (DUDADefinition) objects[i];
            DUDADefinition oldobject = (DUDADefinition) objectMap.getOriginalObject(object.getKey(), (short) 46);

            // oldobject is not null-checked here, unlike the other updaters. A UDA definition with
            // no recorded original therefore fails on getItems().
            updateKeysInUDADefaultValueReferences(object.getItems(), oldobject.getItems(), getType(newObject), originalKey, newKey);
        }
    }


    private void updateKeysInATRowReferences(DATRow atRow, DATRow oldAtRow, short type, long originalKey, long newKey)
            throws Exception {

        if (atRow == null || oldAtRow == null)   // should not happen
            return;

        DATCell[] oldCells = oldAtRow.getDataCells();
        if (oldCells != null)
            for (int i = 0; i < oldCells.length; i++) {
                // data type TYPE_OBJECT: cell holds a key reference to another object
                if (oldCells[i].getDataType() == IDataTypes.TYPE_OBJECT &&
                        oldCells[i].getReferencedType() == type &&
                        equals(oldCells[i].getValue(), originalKey)) {

                    // The new value is written at the same index i in the new row's cells. This
                    // assumes the new row has at least as many data cells, in the same order, as
                    // the original row.
                    atRow.getDataCells()[i].setValue(String.valueOf(newKey));
                }
            }
    }


    private void updateKeysInATRowReferences(short type, long originalKey, long newKey) throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 64);

        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow oldAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
            if (oldAtRow == null)
                continue;

            updateKeysInATRowReferences(atRow, oldAtRow, type, originalKey, newKey);

            // only one level of dependent rows is handled
            DATRow[] dependentRows = atRow.getDependentATRows();
            DATRow[] oldDepRows = oldAtRow.getDependentATRows();
            // Dependent rows are paired by index, and only when both arrays exist and have equal
            // length. Otherwise no dependent row of this row is updated.
            if (dependentRows != null && oldDepRows != null && dependentRows.length == oldDepRows.length)
                for (int index = 0; index < dependentRows.length; index++)
                    updateKeysInATRowReferences(dependentRows[index], oldDepRows[index], type, originalKey, newKey);
        }

        objects = objectMap.getObjectsByType((short) 168);

        for (int i = 0; i < objects.length; i++) {
            DATRow atRow = (DATRow) objects[i];
            DATRow oldAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
            if (oldAtRow == null)
                continue;

            updateKeysInATRowReferences(atRow, oldAtRow, type, originalKey, newKey);

            // only one level of dependent rows is handled
            DATRow[] dependentRows = atRow.getDependentATRows();
            DATRow[] oldDepRows = oldAtRow.getDependentATRows();
            if (dependentRows != null && oldDepRows != null && dependentRows.length == oldDepRows.length)
                for (int index = 0; index < dependentRows.length; index++)
                    updateKeysInATRowReferences(dependentRows[index], oldDepRows[index], type, originalKey, newKey);
        }


    }


    /**
     * Configuration Property
     */

    private void updateKeysInConfigurationPropertyReferences(
            DConfigurationProperty property, DConfigurationProperty oldProperty,
            short type, long originalKey, long newKey) throws Exception {

        if (property == null || oldProperty == null) // should not happen
            return;

        // Properties that refer to a different type are skipped even if the value matches the key.
        if (oldProperty.getObjectType() != type)
            return;

        // A matching value is replaced with the new key as a decimal string, for example 42
        // becomes "42".
        if (equals(oldProperty.getValue(), originalKey))
            property.setValue(String.valueOf(newKey));
    }


    private void updateKeysInConfigurationPropertyReferences(
            DConfigurationProperty[] properties, DConfigurationProperty[] oldProperties,
            short type, long originalKey, long newKey) throws Exception {

        if (properties == null || oldProperties == null ||
                properties.length > oldProperties.length)   // should not happen
            return;

        for (int pos = 0; pos < properties.length; pos++)
            updateKeysInConfigurationPropertyReferences(properties[pos], oldProperties[pos],
                    type, originalKey, newKey);

    }


    /**
     * Cross-References
     */

    private void updateKeysInCrossReferences(Class _class, String field, Object newOwner,
                                             Object oldOwner, long originalKey, long newKey) throws Exception {
        if (oldOwner == null || newOwner == null)
            return;

        // The field name is capitalized to form the bean accessor, for example "atDefinitionKey"
        // becomes getAtDefinitionKey and setAtDefinitionKey.
        field = field.substring(0, 1).toUpperCase() + field.substring(1);

        final Method getter = _class.getMethod("get" + field, null);
        final Class type = getter.getReturnType();

        // long[] values are changed in place in the array returned from the new owner. This
        // affects the owner only if the getter returns its internal array. A single long field is
        // written back through the matching setter.
        if (long[].class.equals(type)) {
            long[] values = (long[]) getter.invoke(oldOwner, null);
            long[] newValues = (long[]) getter.invoke(newOwner, null);

            if (values != null)
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == originalKey)
                        newValues[i] = newKey;
                }
        } else if (long.class.equals(type)) {
            // Any other return type is ignored, so fields that are not of type long or long[] are
            // never remapped.
            if (((Number) getter.invoke(oldOwner, null)).longValue() == originalKey)
                _class.getMethod("set" + field, new Class[]{long.class}).
                        invoke(newOwner, new Object[]{new Long(newKey)});
        }
    }

    private void updateKeysInCrossReferences(Class _class, String[] fields, Object newOwner,
                                             Object oldOwner, long originalKey, long newKey) throws Exception {

        if (newOwner == null || oldOwner == null)
            return;

        if (fields.length == 1) {
            updateKeysInCrossReferences(_class, fields[0], newOwner, oldOwner, originalKey, newKey);
        } else if (fields.length > 1) {
            // A dotted path such as "a.b" is walked one segment at a time. The first segment is
            // read from both owners, and the rest of the path is applied to the results.
            String field = fields[0].substring(0, 1).toUpperCase() + fields[0].substring(1);

            final Method getter = _class.getMethod("get" + field, null);
            final Class type = getter.getReturnType();

            Object newObj = getter.invoke(newOwner, null);
            Object oldObj = getter.invoke(oldOwner, null);

            String[] _fields = new String[fields.length - 1];

            System.arraycopy(fields, 1, _fields, 0, (fields.length - 1));

            // AT definition arrays are sorted before being paired by index, as in
            // updateKeysATDefinitionReferences, so old and new elements line up.
            if (newObj instanceof com.allevia.plantops.common.dataobjects.DATDefinition[])
                java.util.Arrays.sort((com.allevia.plantops.common.dataobjects.DATDefinition[]) newObj, atdefcomparator);
            if (oldObj instanceof com.allevia.plantops.common.dataobjects.DATDefinition[])
                java.util.Arrays.sort((com.allevia.plantops.common.dataobjects.DATDefinition[]) oldObj, atdefcomparator);

            // When the intermediate value is an array, the element class is used and the elements
            // are paired by index through the Object[] overload.
            if (type.isArray())
                updateKeysInCrossReferences(type.getComponentType(), _fields, (Object[]) newObj,
                        (Object[]) oldObj, originalKey, newKey);
            else
                updateKeysInCrossReferences(type, _fields, newObj, oldObj, originalKey, newKey);
        }
    }


    private void updateKeysInCrossReferences(Class _class, String[] fields, Object[] owners,
                                             Object[] oldOwners, long originalKey, long newKey) throws Exception {
        // More new owners than old ones means the arrays differ, so nothing at this level is
        // updated.
        if (owners == null || oldOwners == null ||
                owners.length > oldOwners.length)
            return;

        for (int i = 0; i < owners.length; i++) {
            updateKeysInCrossReferences(_class, fields, owners[i], oldOwners[i], originalKey, newKey);
        }
    }


    private void updateKeysInCrossReferences(DKeyed object, long originalKey, long newKey) throws Exception {
        // get references to the type of the object whose key changed that are not resolved by name

        ObjectReferenceMappings.CrossReference[] references = (ObjectReferenceMappings.CrossReference[]) ObjectReferenceMappings.getCrossReferenceTable().get(new Short(getType(object)));

        if (references == null)
            return;

        for (int i = 0; i < references.length; i++) {
            // References resolved by name do not depend on keys, so they need no update when a key
            // changes.
            if (references[i].refersByName)
                continue;

            final short type = references[i].objectType;

            final String[] fields = references[i].referenceFields;
            final Object[] objects = objectMap.getObjectsByType(type);
            final Class _class = ObjectReferenceMappings.objectTypeToClass(type);

            for (int cpos = 0; cpos < objects.length; cpos++) {
                DKeyed newObject = (DKeyed) objects[cpos];
                DKeyed oldObject = objectMap.getOriginalObject(newObject.getKey(), type);

                if (oldObject == null)
                    continue;

                // the changed object itself is skipped, except for AT definitions
                if (newObject == object && !(newObject instanceof com.allevia.plantops.common.dataobjects.DATDefinition))
                    continue;

                for (int fpos = 0; fpos < fields.length; fpos++) {
                    // Reference fields may be dotted paths into nested objects. The pattern
                    // escapes the dot, because split takes a regular expression.
                    updateKeysInCrossReferences(_class, fields[fpos].split("\\."), newObject, oldObject, originalKey, newKey);
                }
            }
        }
    }


    /**
     * Lists
     */

    private void updateKeysInListItemReferences(DListItem listItem, DListItem oldListItem, long originalKey, long newKey) throws Exception {
        if (listItem == null || oldListItem == null)  // should not happen
            return;

        if (equals(oldListItem.getItemValue(), originalKey))
            listItem.setItemValue(String.valueOf(newKey));
    }


    private void updateKeysInListItemReferences(DListItem[] items, DListItem[] oldItems, long originalKey, long newKey)
            throws Exception {
        if (items == null || oldItems == null || items.length > oldItems.length) // should not happen
            return;

        for (int ipos = 0; ipos < items.length; ipos++) {
            updateKeysInListItemReferences(items[ipos], oldItems[ipos], originalKey, newKey);
        }
    }


    private void updateKeysInListItemReferences(short type, long originalKey, long newKey) throws Exception {
        Object[] objects = objectMap.getObjectsByType((short) 17);

        for (int lpos = 0; lpos < objects.length; lpos++) {
            DList list = (DList) objects[lpos];
            DList oldList = (DList) objectMap.getOriginalObject(list.getKey(), (short) 17);
            if (oldList == null)
                continue;

            // list type 8: items hold object keys
            if (list.getType() != 8)
                continue;

            if (list.getObjectType() == type)
                updateKeysInListItemReferences(list.getListItems(), oldList.getListItems(), originalKey, newKey);
        }
    }


    /**
     * UDA-References
     */


    private void updateKeysInNamedUDAReferences(DUDAInstanceItem item, DUDAInstanceItem oldItem, String itemName,
                                                long originalKey, long newKey) throws Exception {
        if (item == null || oldItem == null)    // should not happen
            return;

        // Only the item with the requested name is updated. Each key is compared against the
        // original item, and the new value is written to the new item.
        if (!itemName.equals(item.getName()))
            return;

        if (!item.isListSupport()) {
            if (equals(oldItem.getValue(), originalKey))
                item.setValue(String.valueOf(newKey));
        } else {
            String[] values = item.getListValue();
            String[] oldValues = oldItem.getListValue();

            // List values are paired by index and rewritten in the array returned from
            // getListValue. The update is skipped if the new list is longer than the old one.
            if (values != null && oldValues != null && values.length <= oldValues.length) {
                for (int i = 0; i < values.length; i++) {
                    if (equals(oldValues[i], originalKey))
                        values[i] = String.valueOf(newKey);
                }
            }
        }
    }



	// ---- members moved from DSXImporter2.14.java ----


	/**
	 * Maps old port and connection keys to their new keys, filled by updateKeysInReferences.
	 */

	/**
	 * Pairs stored and source UDA items by index. Nothing is done when either array is null, or
	 * when the stored array is longer than the source.
	 */
	private void updateKeysInNamedUDAReferences(DUDAInstanceItem[] dbItems,
			DUDAInstanceItem[] srcItems, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		if (dbItems == null || srcItems == null
				|| dbItems.length > srcItems.length) {
			return;
		}

		for (int i = 0; i < dbItems.length; i++) {
			updateKeysInNamedUDAReferences(dbItems[i], srcItems[i], udaItemName, replaceKey, replacementKey);
		}
	}

	private void updateKeysInNamedUDAReferences(IExtendable dbEntity,
			IExtendable srcEntity, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		// Objects without a counterpart, or without user-defined attributes on both copies, are
		// left unchanged.
		if (dbEntity == null || srcEntity == null) {
			return;
		}

		if (dbEntity.getUserDefinedAttributes() != null
				&& srcEntity.getUserDefinedAttributes() != null) {
			updateKeysInNamedUDAReferences(dbEntity.getUserDefinedAttributes()
					.getDataItems(), srcEntity.getUserDefinedAttributes()
					.getDataItems(), udaItemName, replaceKey, replacementKey);
		}
	}

	private void updateKeysInNamedUDAReferences(IExtendable[] dbEntities,
			IExtendable[] srcEntities, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInNamedUDAReferences(dbEntities[j], srcEntities[j], udaItemName,
					replaceKey, replacementKey);
		}
	}

	/**
	 * Looks up which object types and UDA item names can refer to objectType, then fixes each of
	 * them; a null set means no UDA refers to this type.
	 */
	private void updateKeysInNamedUDAReferences(short objectType,
			long replacedKey, long replacementKey) throws Exception {

		HashSet namedUdaEntries = NamedUDAReferenceMappings
				.getReferringEntrySet(objectType);

		if (namedUdaEntries == null) {
			return;
		}

		Iterator i = namedUdaEntries.iterator();
		while (i.hasNext()) {
			NamedUDAReferenceMappings.NamedUDAReferringEntry entry = (NamedUDAReferenceMappings.NamedUDAReferringEntry) i.next();

			updateKeysInNamedUDAReferences(entry.referringObjectType,
					entry.udaItemName, replacedKey, replacementKey);

		}

	}

	/**
	 * Fixes named UDA items called udaItemName on objects of objectType. When objectType is a
	 * child type, the parent type is the one stored in the map.
	 */
	private void updateKeysInNamedUDAReferences(short objectType,
			String udaItemName, long replacedKey, long replacementKey)
			throws Exception {

		short parentType = getParentReferringObjectType(objectType);

		Object[] dbObjects = objectMap.getObjectsByType(parentType);

		for (int i = 0; i < dbObjects.length; i++) {
			DKeyed dbObject = (DKeyed) dbObjects[i];

			DKeyed srcObject = objectMap.getOriginalObject(dbObject.getKey(),
					parentType);

			if (srcObject == null) {
				continue;
			}

			// the referring object is the stored object itself
			if (parentType == objectType) {
				updateKeysInNamedUDAReferences((IExtendable) dbObject,
						(IExtendable) srcObject, udaItemName,
						replacedKey, replacementKey);
				continue;
			}

			// otherwise the referring objects are children of the stored object
			switch (objectType) {
			case 3:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DBom) dbObject).getBomItems(),
						(IExtendable[]) (Object) ((DBom) srcObject).getBomItems(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 29:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DResourceRoute) dbObject)
						.getResourceSteps(), (IExtendable[]) (Object) ((DResourceRoute) srcObject)
						.getResourceSteps(), udaItemName, replacedKey,
						replacementKey);
				break;
			case 34:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DRoute) dbObject)
						.getRouteSteps(), (IExtendable[]) (Object) ((DRoute) srcObject).getRouteSteps(),
						udaItemName, replacedKey, replacementKey);
				break;
			// Alternate bom items, consumption plans and production plans sit two levels down,
			// under each bom item, so the walk goes through the bom items first.
			case 72:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					// A stored bom with more items than its source cannot be paired, so this bom
					// is skipped.
					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getAlternateBomItems(),
								(IExtendable[]) (Object) srcItems[j].getAlternateBomItems(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 75:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getConsumptionPlans(),
								(IExtendable[]) (Object) srcItems[j].getConsumptionPlans(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 78:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getProductionPlans(),
								(IExtendable[]) (Object) srcItems[j].getProductionPlans(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 108:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DMasterRecipe) dbObject).getMfc(),
						(IExtendable[]) (Object) ((DMasterRecipe) srcObject).getMfc(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 110:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DProcessBom) dbObject)
						.getBomItems(), (IExtendable[]) (Object) ((DProcessBom) srcObject)
						.getBomItems(), udaItemName, replacedKey,
						replacementKey);
				break;
			case 124:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getSteps(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getSteps(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 125:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getTransitions(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getTransitions(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 126:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getLinks(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getLinks(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 127:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getVariables(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getVariables(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 220:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DTemplateRecipe) dbObject)
						.getTemplateMfc(), (IExtendable[]) (Object) ((DTemplateRecipe) srcObject)
						.getTemplateMfc(), udaItemName, replacedKey,
						replacementKey);
				break;
			default:
			}

		}

	}

	/**
	 * Walks the parameter-bearing children of a stored object together with its source copy.
	 * Children are paired by array index, so both copies must keep the same order.
	 */
	private void updateKeysInParameterReferences(DKeyed dbParent, DKeyed srcParent, 
			short deletedObjectType, long replacedKey, long replacementKey) throws Exception {

		if (dbParent == null || srcParent == null) {
			return;
		}

		updateKeysInParameterReferences(dbParent.getParameters(),
				srcParent.getParameters(), deletedObjectType,
				replacedKey, replacementKey);

		if (dbParent instanceof IDConnectable) {
			updateKeysInParameterReferences(((IDConnectable) dbParent).getPorts(),
					((IDConnectable) srcParent).getPorts(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((IDConnectable) dbParent).getConnections(),
					((IDConnectable) srcParent).getConnections(), deletedObjectType,
					replacedKey, replacementKey);
		}

		if (dbParent instanceof DActivitySet) {
			updateKeysInParameterReferences(((DActivitySet) dbParent).getSteps(),
					((DActivitySet) srcParent).getSteps(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getLinks(),
					((DActivitySet) srcParent).getLinks(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getTransitions(),
					((DActivitySet) srcParent).getTransitions(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getVariables(),
					((DActivitySet) srcParent).getVariables(), deletedObjectType,
					replacedKey, replacementKey);

		} else if (dbParent instanceof DBom) {
			updateKeysInParameterReferences(((DBom) dbParent).getBomItems(),
					((DBom) srcParent).getBomItems(), deletedObjectType, replacedKey,
					replacementKey);
		}

		else if (dbParent instanceof DBomItem) {
			updateKeysInParameterReferences(((DBomItem) dbParent).getAlternateBomItems(),
					((DBomItem) srcParent).getAlternateBomItems(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DBomItem) dbParent).getConsumptionPlans(),
					((DBomItem) srcParent).getConsumptionPlans(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DBomItem) dbParent).getProductionPlans(),
					((DBomItem) srcParent).getProductionPlans(), deletedObjectType,
					replacedKey, replacementKey);

		} else if (dbParent instanceof DMasterRecipe) {
			updateKeysInParameterReferences(((DMasterRecipe) dbParent).getMfc(),
					((DMasterRecipe) srcParent).getMfc(), deletedObjectType, replacedKey,
					replacementKey);
		} else if (dbParent instanceof DProcessBom) {
			updateKeysInParameterReferences(((DProcessBom) dbParent).getBomItems(),
					((DProcessBom) srcParent).getBomItems(), deletedObjectType,
					replacedKey, replacementKey);
		} else if (dbParent instanceof DResourceRoute) {
			updateKeysInParameterReferences(((DResourceRoute) dbParent).getResourceSteps(),
					((DResourceRoute) srcParent).getResourceSteps(), deletedObjectType,
					replacedKey, replacementKey);
		} else if (dbParent instanceof DRoute) {
			updateKeysInParameterReferences(((DRoute) dbParent).getRouteSteps(),
					((DRoute) srcParent).getRouteSteps(), deletedObjectType, replacedKey,
					replacementKey);
		} else if (dbParent instanceof DTemplateRecipe) {
			updateKeysInParameterReferences(((DTemplateRecipe) dbParent).getTemplateMfc(),
					((DTemplateRecipe) srcParent).getTemplateMfc(), deletedObjectType,
					replacedKey, replacementKey);
		}
	}

	/**
	 * The stored array must not be longer than the source array, or the index pairing would
	 * overrun the source; in that case nothing is changed.
	 */
	private void updateKeysInParameterReferences(DKeyed[] dbEntities, DKeyed[] srcEntities, 
			short objectType, long replaceKey, long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInParameterReferences(dbEntities[j], srcEntities[j], objectType,
					replaceKey, replacementKey);
		}
	}

	/**
	 * Rewrites one parameter whose source copy referenced the replaced key. The condition is read
	 * from the source copy, since the stored copy may already hold new values.
	 */
	private void updateKeysInParameterReferences(DParameter dbEntity,
			DParameter srcEntity, short deletedObjectType,
			long replacedKey, long replacementKey) throws Exception {

		if (dbEntity == null || srcEntity == null) {
			return;
		}

		// The value is stored as text, so the replacement key is written back as a decimal string.
		if (srcEntity.getObjectType() == deletedObjectType
				&& equals(srcEntity.getValue(), replacedKey)) {
			dbEntity.setValue(Long.toString(replacementKey));
		}

		// For route replacement, each step key owned by the old route is mapped to the step with
		// the same name in the recreated route. The array returned by the getter is changed in
		// place.
		if (deletedObjectType == 30) {
			long[] stepKeys = dbEntity.getRouteStepKeys();

			DRoute deletedRoute = null;

			if (stepKeys != null) {
				for (int k = 0; k < stepKeys.length; k++) {
					long deletedRouteKey = objectMap
							.getRouteKeyByStepKey(stepKeys[k]);

					if (replacedKey == deletedRouteKey) {
						// The recreated route is fetched once per parameter and then reused for
						// the remaining step keys.
						if (deletedRoute == null) {
							// the route was recreated under the new replacement
							// key
							deletedRoute = getObjectRetrievalProxy()
									.getRouteByKey(replacementKey, null);
						}
						DRouteStep step = (DRouteStep) find(objectMap.getStepNameByStepKey(stepKeys[k]),
								deletedRoute.getRouteSteps());
						// set new step key
						if (step != null) {
							stepKeys[k] = step.getKey();
						}
					}
				}
			}
		} else if (deletedObjectType == 60) {
			if ((srcEntity.getObjectType() == 64 || srcEntity
					.getObjectType() == 168)
					&& srcEntity.getDefinitionKey() == replacedKey) {
				// repoint the parameter's definition to the replacement key
				dbEntity.setDefinitionKey(replacementKey);
			}
		}
	}

	private void updateKeysInParameterReferences(DParameter[] dbEntities,
			DParameter[] srcEntities, short objectType, long replaceKey,
			long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInParameterReferences(dbEntities[j], srcEntities[j],
					objectType, replaceKey, replacementKey);
		}
	}

	/**
	 * Visits every stored object that has a source copy and fixes its parameters, including
	 * parameters nested in child collections.
	 */
	private void updateKeysInParameterReferences(short objectType,
			long replacedKey, long replacementKey) throws Exception {

		Iterator it = objectMap.objectsByKey.values().iterator();
		while (it.hasNext()) {
			HashMap objMap = (HashMap) it.next();

			Iterator it1 = objMap.values().iterator();

			while (it1.hasNext()) {
				DKeyed obj = (DKeyed) it1.next();
				DKeyed srcObj = objectMap.getOriginalObject(obj.getKey(),
						getType(obj));
				if (srcObj == null) {
					continue;
				}
				updateKeysInParameterReferences(obj, srcObj, objectType,
						replacedKey, replacementKey);
			}
		}
	}

	/**
	 * Rewrites MFC process-bom-item keys in master recipes that use the replacement process bom.
	 * Items are matched by name, from old item key to name to new item key.
	 */
	private void updateKeysInProcessBomItemReferences(DKeyed bom,
			long deletedProcessBomItemKey, long replacementProcessBomItemKey)
			throws Exception {
		// For a given Process Bom -> Get the dbEntity
		long srcBomKey = deletedProcessBomItemKey;

		DProcessBom srcBom = (DProcessBom) objectMap.getOriginalObject(
				srcBomKey, (short) 109);

		DProcessBom dbBom = (DProcessBom) getObjectFromDB(bom);
		// Iterate through all recipes
		// If a recipe has a reference to the deleted process bom item
		// Update it with the replacement process bom item key
		DProcessBomItem[] srcBomItems = (srcBom != null ? srcBom.getBomItems()
				: null);
		DProcessBomItem[] dbBomItems = (dbBom != null ? dbBom.getBomItems()
				: null);

		// One table holds both directions: Long old key to name, and name to Long new key. If a
		// name repeats, the last item wins. Key 5 named "A" and a new item "A" with key 9 turn an
		// MFC reference 5 into 9.
		Hashtable map = new Hashtable();

		if (srcBomItems != null) {
			for (int i = 0; i < srcBomItems.length; i++) {
				map.put(new Long(srcBomItems[i].getKey()),
						srcBomItems[i].getName());
			}
		}

		if (dbBomItems != null) {
			for (int i = 0; i < dbBomItems.length; i++) {
				map.put(dbBomItems[i].getName(), new Long(dbBomItems[i]
						.getKey()));
			}
		}

		// Get all DB recipes
		short recipeType = 107;

		Object[] dbRecipes = objectMap.getObjectsByType(recipeType);

		for (int i = 0; i < dbRecipes.length; i++) {
			DMasterRecipe recipe = (DMasterRecipe) dbRecipes[i];

			// Only recipes already pointing at the replacement bom are touched; recipes whose
			// process bom key is something else are skipped.
			if (recipe.getProcessBOMKey() == replacementProcessBomItemKey) {
				DMFC[] mfcs = recipe.getMfc();
				if (mfcs != null) {
					for (int j = 0; j < mfcs.length; j++) {
						// Zero or negative means the MFC references no bom item, so it is left
						// unchanged.
						if (mfcs[j].getProcessBomItemKey() > 0) {
							String bomItemName = (String) map.get(new Long(
									mfcs[j].getProcessBomItemKey()));
							Object bomItemKey = bomItemName != null ? map
									.get(bomItemName) : null;
							
							// A name missing from the new bom yields null here, and the MFC keeps
							// its old key.
							if (bomItemKey instanceof Number)
							mfcs[j].setProcessBomItemKey(((Number) bomItemKey)
									.longValue());
						}
					}
				}
			}
		}
	}

	/**
	 * Repoints every stored reference from deletedEntityKey to replacementEntityKey after an
	 * object was replaced. Port and connection keys are always remapped by name first, even when
	 * both keys are equal, because a recreated connectable gets new child keys even if its own key
	 * is kept.
	 */
	private void updateKeysInReferences(DKeyed object, long deletedEntityKey,
			long replacementEntityKey) throws Exception {
		// 1. Remap the keys of ports and connections by name
		// 2. Update references to the replaced key

		if (object instanceof IDConnectable) {
			short objectType = getType(object);
			IDConnectable src = (IDConnectable) objectMap.getOriginalObject(deletedEntityKey, objectType);
			IDConnectable db = (IDConnectable) DSXUtilities.getObjectFromDB(server, replacementEntityKey, objectType);

			Hashtable portMap = new Hashtable();

			// The table mixes two key kinds: port name to new key, and new key to the new port.
			// The lookup by a source name then yields a key, and that key yields the port for the
			// recursive remap.
			DPort ports[] = db.getPorts();

			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					portMap.put(ports[i].getName(), ports[i].getKey());
					portMap.put(ports[i].getKey(), ports[i]);
				}
			}

			ports = src.getPorts();

			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					Number portKey = (Number) portMap.get(ports[i].getName());

					if (portKey != null) {
						// Records old child key to new child key so later connectable references
						// can be rewritten. A source port whose name is absent from the stored
						// object gets no mapping and keeps its old key.
						connectableMap.put(ports[i].getKey(), portKey.longValue());
						updateKeysInReferences((DKeyed) portMap.get(portKey), ports[i].getKey(), 
								portKey.longValue());
					}
				}
			}

			Hashtable connectionMap = new Hashtable();

			DConnection connections[] = db.getConnections();

			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					connectionMap.put(connections[i].getName(),
							connections[i].getKey());
					connectionMap.put(connections[i].getKey(), connections[i]);
				}
			}

			connections = src.getConnections();

			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					Number connectionKey = (Number) connectionMap.get(connections[i].getName());

					if (connectionKey != null) {
						connectableMap.put(connections[i].getKey(), connectionKey.longValue());
						updateKeysInReferences((DKeyed) connectionMap.get(connectionKey),
								connections[i].getKey(), connectionKey.longValue());
					}
				}
			}
		}

		// Only the child remap above applies when the key did not change; no other reference can
		// point at a different key.
		if (deletedEntityKey == replacementEntityKey) {
			return;
		}

		// get object type from DKeyed

		short objectType = getType(object);

		updateKeysInSTADefinitionItemReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInUDADefaultValueReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInNamedUDAReferences(objectType, deletedEntityKey,
				replacementEntityKey);

		updateKeysInListItemReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInParameterReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInCrossReferences(object,
				deletedEntityKey, replacementEntityKey);

		updateKeysInApplicationReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInSemanticPropertyReferences(objectType,
				deletedEntityKey, replacementEntityKey);
		
		updateKeysInSemanticPropertyOverride(object,
				deletedEntityKey, replacementEntityKey);
		

		updateKeysInATRowReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		if (object instanceof IDConnectable) {
			updateKeysInConnectableReferences(object,
					deletedEntityKey, replacementEntityKey);
		}

		// The type-specific handlers below run after the shared updates and return early, so an
		// object matches at most one of them; put new cases in this order.
		if (object instanceof DRoute) {
			updateKeysInStepReferences(object, deletedEntityKey,
					replacementEntityKey);
			return;
		}

		if (object instanceof DProcessBom) {
			updateKeysInProcessBomItemReferences(object,
					deletedEntityKey, replacementEntityKey);
			return;
		}

		if (object instanceof DATDefinition) {
			updateKeysATDefinitionReferences(object,
					deletedEntityKey, replacementEntityKey);

			updateKeysInATDefinitionReferences(object,
					deletedEntityKey, replacementEntityKey);

			return;
		}

		if (object instanceof DFlexibleStateModel) {
			objectMap.updateNewFSMKey(deletedEntityKey,
					replacementEntityKey);

			return;
		}

		// The tag set definition is reread from the store unless the given instance already
		// carries the replacement key.
		if (object instanceof DLDTagSetDefinition) {
			DKeyed keyed = object;

			if (keyed.getKey() != replacementEntityKey) {
				keyed = getObjectFromDB(object);
			}

			DLDTagSetDefinition asDef = (DLDTagSetDefinition) keyed;
			updateKeysInActivitySetReferences(asDef,
					deletedEntityKey, replacementEntityKey);

			return;
		}

		// Access privileges are referenced from three task item types, and each one is updated
		// separately.
		if (object instanceof DAccessPrivilege) {
			DAccessPrivilege ap = ((DAccessPrivilege) object);

			updateKeysInTaskItemReferences((short) 158,
					ap, deletedEntityKey, replacementEntityKey);
			updateKeysInTaskItemReferences((short) 159,
					ap, deletedEntityKey, replacementEntityKey);
			updateKeysInTaskItemReferences(
					(short) 160, ap,
					deletedEntityKey, replacementEntityKey);
			return;
		}
	}



	// ---- members moved from DSXImporter2.15.java ----


   
   
   
   // null Trx Start and Commit Time
   
   
   
   /**
    * After a connectable object is saved under a new key, its ports get new keys too. This
    * rewrites every port key held by the imported connectables' connections and graph infos from
    * the original key to the saved one.
    */
   private void updateKeysInConnectableReferences (DKeyed obj, long oldKey, long newKey) throws Exception
   {
      // Keys are remapped by type: oldKey is looked up among the original (pre-import) objects,
      // newKey among the objects already stored in the database.
      final short type = getType (obj);
      
      IDConnectable originalObj = 
         (IDConnectable) objectMap.getOriginalObject (oldKey, type);
      
      IDConnectable newObj = (IDConnectable) DSXUtilities.getObjectFromDB (server, newKey, type);
      
      // Maps an original port key (Long) to the new port key (Long). Ports are matched by name, so
      // an original port whose name has no counterpart in the saved object is left out, and
      // references to it keep their old key.
      Hashtable keysMap = new Hashtable ();
      
      // connectable object types whose connections and graph infos are updated
      final short types[] = new short[] {
            171,
            5,
            12,
            23,
            170,
            208,
            211,
            51
            };
      
      //
      // build old port key -> new port key map
      //
      Hashtable portNameKeys = new Hashtable ();
      
      DPort[] newPorts = newObj.getPorts ();
      if (newPorts != null)
      {
         for (int i=0; i < newPorts.length; i++)
         {
            // If two new ports share a name, the later one wins, so the map holds only the last
            // key for that name.
            portNameKeys.put (newPorts[i].getName(), newPorts[i].getKey ());
         }
      }
      
      DPort[] originalPorts = originalObj.getPorts();
      if (originalPorts != null)
      {
         for (int i=0; i < originalPorts.length; i++)
         {
            Long newPortKey = (Long) portNameKeys.get (originalPorts[i].getName());
            if (newPortKey != null)
            {
               keysMap.put (originalPorts[i].getKey(), newPortKey);
            }
         }
      }
      
      //
      // update all imported objects
      //
      for (int i=0; i < types.length; i++)
      {
         Object [] array = objectMap.getObjectsByType (types[i]);
         if (array != null)
         {
            for (int j=0; j < array.length; j++)
            {
               IDConnectable nextNew = (IDConnectable) array[j];
               // The original copy is what holds the old port keys. The new copy is what gets
               // updated, so both are fetched for each object.
               IDConnectable nextOriginal = (IDConnectable) 
                  objectMap.getOriginalObject ((DKeyed) array[j], types[i]);
                  
               updateKeysInConnectableReferences (nextNew, nextOriginal, keysMap);
            }
         }
      }
   }
      
   
   
   /**
    * Walks the original and new connections and graph infos side by side by index and writes the
    * mapped key into the new copy. The arrays are matched by position, so both copies must keep
    * the same order.
    */
   private void updateKeysInConnectableReferences (IDConnectable newObj, IDConnectable originalObj, Hashtable map)
   {
      //
      // connection
      //
      DConnection [] originalConns = originalObj.getConnections ();
      DConnection [] newConns = newObj.getConnections();
      
      // If either array is null, or the lengths differ, the index pairing can't be trusted, and
      // that whole section is left untouched.
      if (originalConns != null &&
          newConns != null &&
          originalConns.length == newConns.length)
      {
         for (int i=0; i < originalConns.length; i++)
         {
            DConnectionDirection [] originalDirs = originalConns[i].getDirections();
            DConnectionDirection [] newDirs = newConns[i].getDirections();
            if (originalDirs != null && newDirs != null &&
                originalDirs.length == newDirs.length)
            {
               for (int j=0; j < originalDirs.length; j++)
               {
                  // The lookup uses the original's key, not the new object's current key. A
                  // direction already rewritten by an earlier call therefore still resolves
                  // through its original value.
                  Long portKey = (Long) map.get (originalDirs[j].getSourcePortKey());
                  // A key missing from the map is not a port of the remapped object, so it is kept
                  // as it is.
                  if (portKey != null)
                  {
                     newDirs[j].setSourcePortKey (portKey);
                  }                
                  
                  portKey = (Long) map.get (originalDirs[j].getDestinationPortKey());
                  if (portKey != null)
                  {                     
                     newDirs[j].setDestinationPortKey (portKey);
                  }
               }
            }
         }
      }
      
      DGraphInfo [] originalGIs = originalObj.getGraphInfos();
      DGraphInfo [] newGIs = newObj.getGraphInfos();
      if (originalGIs != null &&
          newGIs != null &&
          originalGIs.length == newGIs.length)
      {
         for (int i=0; i < originalGIs.length; i++)
         {
            // Graph infos are remapped through the same port-key map as connection directions.
            Long key = (Long) map.get (originalGIs[i].getObjectKey());
            if (key != null)
            {
               newGIs[i].setObjectKey (key);
            }
         }
      }
   }
   
   

   /**
    * After an object gets a new key, any state or transition override on an imported flexible
    * state model that stores the old key as its value is rewritten to the new key. Only overrides
    * whose semantic property has data type 8 are checked.
    */
   private void updateKeysInSemanticPropertyOverride (DKeyed newObj, long oldObjKey, long newObjKey) 
      throws Exception
   {
      // Semantic properties that were saved this run are looked up first. Otherwise the import map
      // is used, so a property that was saved and one only read from the file both resolve.
      HashMap semanticPropertyKeys = 
         objectMap.getSavedObjectsByKeyTable ((short) 129);
      
      Object [] forecastStateModels = 
         objectMap.getObjectsByType ((short) 128);
      // getObjectsByType is not null-checked here, unlike in
      // updateKeysInSTADefinitionItemReferences.
      for (int i=0; i < forecastStateModels.length; i++)
      {
         DFlexibleStateModel fsm = (DFlexibleStateModel) forecastStateModels[i];
         
         //
         // update override semantic property of states
         //
         DState [] states = fsm.getStates();
         
         if (states != null)
         {
            for (int j=0; j < states.length; j++)
            {
               DSemanticPropertyOverride [] overrides =
                  states[j].getOverrideValues ();
               
               for (int k=0; overrides != null && k < overrides.length; k++)
               {
                  // The stored property key may be negative. The absolute value is used so that
                  // both signs find the same property.
                  long spKey = Math.abs (overrides[k].getSemanticPropertyKey());
                  DSemanticProperty sp = 
                     (DSemanticProperty) semanticPropertyKeys.get (new Long (spKey)); 
                  if (sp == null)
                  {
                     sp = 
                        (DSemanticProperty) objectMap.getObject (spKey, (short) 129);
                  }
                  
                  if (sp != null)
                  {
                     if (sp.getDataType() == IDataTypes.TYPE_OBJECT)
                     {
                        // The override value is a string holding a key. It is compared through
                        // equals(String, long), and only a match is replaced, with the new key
                        // written in decimal.
                        if (equals (overrides[k].getOverrideDataValue(), oldObjKey))
                        {
                           overrides[k].setOverrideDataValue (String.valueOf (newObjKey));
                        }
                     }
                  }
               }
            }
         }
         
         //
         // update override semantic property of transitions
         //
         DTransitionInstance [] transitions = fsm.getTransitionInstances();
         if (transitions != null)
         {
            for (int j=0; j < transitions.length; j++)
            {
               DSemanticPropertyOverride [] overrides =
                  transitions[j].getOverrideValues() ;
               
               for (int k=0; overrides != null && k < overrides.length; k++)
               {
                  long spKey = Math.abs (overrides[k].getSemanticPropertyKey());
                  DSemanticProperty sp = 
                     (DSemanticProperty) semanticPropertyKeys.get (new Long (spKey)); 
                  if (sp == null)
                  {
                     sp = 
                        (DSemanticProperty) objectMap.getObject (spKey, (short) 129);
                  }
                  
                  if (sp != null)
                  {
                     if (sp.getDataType() == IDataTypes.TYPE_OBJECT)
                     {
                        if (equals (overrides[k].getOverrideDataValue(), oldObjKey))
                        {
                           overrides[k].setOverrideDataValue (String.valueOf (newObjKey));
                        }
                     }
                  }
               }
            }
         }
      }   
   }
   
   

   /**
    * Rewrites the default value of imported semantic properties of data type 8 whose object type
    * is objType. The match is made against the original default, so a default already changed in
    * the new copy is still found.
    */
   private void updateKeysInSemanticPropertyReferences (short objType, long oldKey, long newKey) throws Exception
   {
      Object [] newObjs = objectMap.getObjectsByType ((short) 129);
      for (int i=0; i < newObjs.length; i++)
      {
         DSemanticProperty newObj = (DSemanticProperty) newObjs[i];
         DSemanticProperty originalObj = (DSemanticProperty)
            objectMap.getOriginalObject (newObj.getKey(), (short) 129);
         
         // A property with no original copy was not taken from the import file, and it is skipped.
         if (originalObj != null)
         {
            if (newObj.getDataType() == IDataTypes.TYPE_OBJECT &&
                newObj.getObjectType() == objType)
            {
               if (equals (originalObj.getDefaultDataValue(), oldKey))
               {
                  newObj.setDefaultDataValue (String.valueOf (newKey));
               }
            }
         }
      }      
   }   
   
   
   /**
    * When an object of type 60 gets a new key, STA definition items of type 64 or 168 that point
    * at the old key are repointed. Other combinations are left alone.
    */
   private void updateKeysInSTADefinitionItemReferences (short objType, long oldKey, long newKey) throws Exception
   {
      final Object [] flexibleSTModels = objectMap.getObjectsByType ((short) 128);
      
      for (int i=0; flexibleSTModels != null && i < flexibleSTModels.length; i++)
      {
         DFlexibleStateModel flexibleSTModel = (DFlexibleStateModel) flexibleSTModels[i];
         
         final DSTADefinition staDefinition = flexibleSTModel.getSTADefinition();
         if (staDefinition != null)
         {
            final DSTADefinitionItem [] items = staDefinition.getSTADefinitionItems();
            
            if (items != null)
            {
               for (int j=0 ; j < items.length; j++)
               {
                  // The definition key may be stored negated. After Math.abs it matches oldKey
                  // either way, but the write stores newKey as a positive value.
                  long key = Math.abs (items[j].getObjectDefinitionKey());
                  final short type = items[j].getObjectType();
                  
                  if (objType == 60 &&
                      (type == 64 ||
                       type == 168))
                  {
                     if (key == oldKey)
                     {
                        items[j].setObjectDefinitionKey (newKey);
                     }
                  }
               }               
            }
         }
      }      
   }      
   
   
   
   /**
    * When a route is saved with a new key, its steps get new keys too. Every BOM plan, recipe MFC,
    * step capacity and AT row that pointed at a step of the old route is repointed to the new step
    * with the same name.
    */
   private void updateKeysInStepReferences (DKeyed ob, long oldRouteKey, long newRouteKey) throws Exception
   {
      DRoute oldRoute = (DRoute) objectMap.getOriginalObject (oldRouteKey, 
         (short) 30); 
      
      // newRouteSteps stays null if the route can't be reloaded. find is then given null, and any
      // lookup falls through without changes.
      DRoute newRoute = getObjectRetrievalProxy ().getRouteByKey (newRouteKey, null);
      DRouteStep [] newRouteSteps = null;
      if (newRoute != null)
      {
         newRouteSteps = newRoute.getRouteSteps(); 
      }
            
      //
      // update BOM
      //
      Object [] boms = objectMap.getObjectsByType ((short) 2);
      for (int i=0; i < boms.length; i++)
      {
         DBom bom = (DBom) boms[i];
         DBomItem [] bomItems = bom.getBomItems ();
         
         if (bomItems != null)
         {
            for (int j=0; j < bomItems.length; j++)
            {
               //
               // update consumption plan
               //
               DConsumptionPlan [] consumptionPlans = bomItems[j].getConsumptionPlans();
               if (consumptionPlans != null)
               {
                  for (int k=0; k < consumptionPlans.length; k++)
                  {
                     long oldStepKey = consumptionPlans[k].getRouteStepKey();
                     // Only step keys that belonged to the old route are touched. Steps of other
                     // routes map to a different route key.
                     long tmpRouteKey = objectMap.getRouteKeyByStepKey (oldStepKey);
                     if (oldRouteKey == tmpRouteKey)
                     {
                        // Steps are matched across the old and new route by name. A step renamed
                        // or dropped in the saved route is left with its old key.
                        String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                        
                        DRouteStep newRouteStep = null;
                        newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                        if (newRouteStep != null)
                        {
                           consumptionPlans[k].setRouteStepKey (newRouteStep.getKey());
                        }
                     }
                  }
               }
               
               // 
               // update production plan
               //
               DProductionPlan [] productionPlans = bomItems[j].getProductionPlans();
               if (productionPlans != null)
               {
                  for (int k=0; k < productionPlans.length; k++)
                  {
                     long oldStepKey = productionPlans[k].getRouteStepKey();
                     long tmpRouteKey = objectMap.getRouteKeyByStepKey (oldStepKey);
                     if (oldRouteKey == tmpRouteKey)
                     {
                        String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                        
                        DRouteStep newRouteStep = null;
                        newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                        if (newRouteStep != null)
                        {
                           productionPlans[k].setRouteStepKey (newRouteStep.getKey());
                        }
                     }                     
                  }                  
               }               
            }
         }
      }
      
      //
      // update Master Recipe
      //
      Object[] recipes = objectMap.getObjectsByType ((short) 107);
      for (int i=0; i < recipes.length; i++)
      {
         DMasterRecipe recipe = (DMasterRecipe) recipes[i];
         DMFC [] mfcs = recipe.getMfc();
         
         if (mfcs != null)
         {
            for (int j=0; j < mfcs.length; j++)
            {
               // update In Step Key
               long oldStepKey = mfcs[j].getInStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcs[j].setInStepKey (newRouteStep.getKey());
                  }
               }               
               
               // update Out Step Key
               oldStepKey = mfcs[j].getOutStepKey();
               routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcs[j].setOutStepKey (newRouteStep.getKey());
                  }
               }           
            }
         }
         
         //
         // update step capacity
         //
         DStepCapacity [] capacities = recipe.getStepCapacities ();
         if (capacities != null)
         {
            for (int j=0; j < capacities.length; j++)
            {
               long oldStepKey = capacities[j].getStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     capacities[j].setStepKey (newRouteStep.getKey());
                  }
               }                  
            }  
         }
      }
      
      //
      // update Master Recipe Template
      //
      Object [] recipeTemplates = objectMap.getObjectsByType ((short) 221);
      for (int i=0; i < recipeTemplates.length; i++)
      {
         DTemplateRecipe recipeTemplate = (DTemplateRecipe) recipeTemplates[i];
         
         DTemplateMFC [] mfcTemplates = recipeTemplate.getTemplateMfc();
         
         if (mfcTemplates != null)
         {
            for (int j=0; j < mfcTemplates.length; j++)
            {
               // update In Step Key
               long oldStepKey = mfcTemplates[j].getInStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcTemplates[j].setInStepKey (newRouteStep.getKey());
                  }
               }               
               
               // update Out Step Key
               oldStepKey = mfcTemplates[j].getOutStepKey();
               routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcTemplates[j].setOutStepKey (newRouteStep.getKey());
                  }
               }                  
            }            
         }
         
         // update Step Capacity
         DStepCapacity [] stepCapacities = recipeTemplate.getStepCapacities ();
         if (stepCapacities != null)
         {
            for (int j=0; j < stepCapacities.length; j++)
            {
               long oldStepKey = stepCapacities[j].getStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     stepCapacities[j].setStepKey (newRouteStep.getKey());
                  }
               }                                       
            }
         }
      }
      
      //
      // update AT row tables
      //
      if (oldRoute != null)
      {
         DRouteStep [] oldRouteSteps = oldRoute.getRouteSteps();
         if (oldRouteSteps != null)
         {
            for (int i=0; i < oldRouteSteps.length; i++)
            {
               DRouteStep oldStep = oldRouteSteps[i];
               String oldStepName = oldStep.getName();
               
               DRouteStep newStep = (DRouteStep) find (oldStepName, newRouteSteps);
               if (newStep != null)
               {
                  updateKeysInATRowReferences ((short) 34, 
                     oldStep.getKey(), newStep.getKey());
               }
            }
         }
      }
   }
   

   /**
    * Repoints access-privilege keys in task items after a privilege gets a new key. Items of the
    * new and original task are paired by index.
    */
   private void updateKeysInTaskItemReferences (short taskType, DAccessPrivilege ob, 
         long oldKey, long newKey) 
   {
      Object [] objs = objectMap.getObjectsByType (taskType);
      for (int i=0; i < objs.length; i++)
      {
         DTask task = (DTask) objs[i];
         DTask originalTask = (DTask) objectMap.getOriginalObject (task.getKey(), taskType);
         if (originalTask != null)
         {
            DTaskItem [] taskItems = task.getTaskItems();
            DTaskItem [] originalTaskItems = originalTask.getTaskItems();
            // If the arrays can't be paired by index, this returns from the whole method, not just
            // this task, so the remaining tasks are not processed.
            if (taskItems == null || originalTaskItems == null ||
                taskItems.length > originalTaskItems.length)
            {
               return;
            }
            
            for (int j=0; j < taskItems.length; j++)
            {
               updateKeysInTaskItemReferences (task, taskItems[j], originalTaskItems[j], oldKey, newKey);
            }
         }
      }
   }

 
   /**
    * Each of the three privilege slots is checked separately against the original item, so one
    * privilege used in several slots is replaced in all of them.
    */
   private void updateKeysInTaskItemReferences (DTask task, DTaskItem taskItem, 
         DTaskItem originalTaskItem, long oldPrivilegeKey, long newPrivilegeKey)
   {
      if (originalTaskItem.getAccessPrivilege1Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege1Key (newPrivilegeKey);
         // A flag of 0 is left at 0. Only a nonzero flag is forced to 2, which marks the item, and
         // its task, as updated.
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }
      
      if (originalTaskItem.getAccessPrivilege2Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege2Key (newPrivilegeKey);
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }
      
      if (originalTaskItem.getAccessPrivilege3Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege3Key (newPrivilegeKey);
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }      
   }

   
   /**
    * Rewrites a UDA definition item's default value when it refers to an object of objType with
    * the old key. For type 60, items referring to any AT row object type are included as well.
    */
   private void updateKeysInUDADefaultValueReferences (DUDADefinitionItem newItem, 
         DUDADefinitionItem originalItem, short objType, long oldKey, long newKey) throws Exception
   {
      if (newItem == null || originalItem == null)
      {
         return;
      }
      
      boolean traverse = false;
      if (newItem.getType() == 8)
      {
         if (newItem.getObjectType() == objType)
         {
            traverse = true;
         }
         else if (objType == 60)
         {
            // also include AT row object references
            traverse = ATRowTypeHelper.isAnyATRowObjectType (newItem.getObjectType());
         }
      }
      
      if (traverse)
      {
         // A single-valued item keeps one key string. A list item keeps an array, and each entry
         // is compared by position against the original list.
         if (!newItem.isListSupport())
         {
            String valueKey = originalItem.getDefaultValue ();
            
            if (equals (valueKey, oldKey))
            {
               newItem.setDefaultValue (String.valueOf (newKey));         
            }
         }
         else
         {               
            String [] originalValueKeys = originalItem.getDefaultListValue ();
            // Writes go straight into the array returned by the new item. This assumes the new
            // list is at least as long as the original one.
            String [] newValueKeys = newItem.getDefaultListValue();
            
            for (int i=0; originalValueKeys != null && i < originalValueKeys.length; i++)
            {
               if (equals (originalValueKeys[i], oldKey))
               {
                  newValueKeys[i] = String.valueOf (newKey);
               }
            }
         }

         // The referred-object id is remapped only for type 60. Other types change just the
         // default values.
         if (originalItem.getReferredObjectId() == oldKey &&
             objType == 60)
         {
            newItem.setReferredObjectId (newKey);
         }
      }
   }   

   
   private void updateKeysInUDADefaultValueReferences (DUDADefinitionItem [] newItems,
         DUDADefinitionItem [] originalItems, short objType, long oldKey, long newKey) throws Exception
   {
      // The new items are paired with the originals by index. When there are more new items than
      // originals, or either array is null, nothing is updated.
      if (newItems == null || originalItems == null ||
          newItems.length > originalItems.length)
      {
         return;
      }
      
      for (int i=0; i < newItems.length; i++)
      {
         updateKeysInUDADefaultValueReferences (newItems[i], originalItems[i], objType, oldKey, newKey);         
      }
   }
   
   
   private void updateKeysInUDADefaultValueReferences (short objType, long oldKey, long newKey) throws Exception
   {
      //
      // update default value reference objects
      //
      Object [] udaDefinitions = objectMap.getObjectsByType ((short) 46);
      for (int i=0; i < udaDefinitions.length; i++)
      {
         DUDADefinition newObj = (DUDADefinition) udaDefinitions[i];
         DUDADefinition originalObj = (DUDADefinition)
            objectMap.getOriginalObject (newObj.getKey(), (short) 46);
         
         if (originalObj != null)
         {
            updateKeysInUDADefaultValueReferences (newObj.getItems(), originalObj.getItems(), 
               objType, oldKey, newKey);
         }
      }
   }

   
   /**
    * Reloads every locale from the server, so the map reflects keys assigned by saves done during
    * the import.
    */
   private void updateLocaleItemsMap () throws Exception
   {
      final DLocale [] localeItems = getObjectRetrieval2Proxy().getLocales (null);
      objectMap.updateAllLocaleItems (localeItems);
   }

   
   /**
    * Only extendable objects are saved. When the create or update privilege demands a performer or
    * verifier signature, the signature is gathered before the save.
    */
   private void updateNamedUDA (DKeyed obj) throws Exception
   {
      if (obj instanceof IExtendable)
      {
         AccessPrivilege ap = getCreateOrUpdatePrivilege (obj);      
         if (ap != null &&
             (ap.getPerformedBySignature() != null ||
              ap.getVerifiedBySignature() != null))
         {
            esignatureCallback.inputESignature (ap);
         }
   
         // Saves use a zeroed timestamp for the transaction start and commit time.
         save (obj, nullTrxTime, Utility.stripClassName (getClass().getName()), getCurrentTrxInfo (ap));
         if (logCallback != null)
         {
            // 1 for a new object, 2 for an updated one
            logCallback.log (obj, (obj.getModificationFlag () == 0) 
               ? (short) 1 : (short) 2);
         }
      }
   }
   
   


	// ---- members moved from DSXImporter2.16.java ----


  class ObjectMap {
    HashMap originalObjects = new HashMap();
    HashMap objectsByKey = new HashMap();
    HashMap objectsByName = new HashMap();
    HashMap importInProgressObjects = new HashMap();
    HashMap importIntermediateObjects = new HashMap();
    HashMap savedObjectsByKey = new HashMap();
    HashMap stepKeyToRouteKey = new HashMap();
    HashMap stepKeyToStepName = new HashMap();
    HashMap fsmStateKeyToName = new HashMap();
    HashMap fsmKeyMap = new HashMap();
    HashMap localeItemsMap = new HashMap();
    HashMap<Long,DLocale> localeItemsMapByKey = new HashMap<Long,DLocale>();
    HashMap portKeyOrConnectionKeyToConnectableKey = new HashMap();
    HashMap connectableKeyToType = new HashMap();
    HashMap<DATRow,String> mapATRowtoATDefinitionName = new HashMap<DATRow,String>();

    ObjectMap(DKeyed[] objects) throws Exception {
      // Definition names are gathered in a first pass so that a row can find its definition
      // whatever order the array is in.
      HashMap atDefKeyToATDefName = new HashMap();
      for(DKeyed o : objects)
        if(o instanceof DATDefinition)
          atDefKeyToATDefName.put(o.getKey(), o.getName());
      // Each object is indexed by key, and a deep copy is also kept in the original-objects table
      // for its type, so later changes to the live object leave the snapshot unchanged.
      for (int i = 0; i < objects.length; i++) {
        put(objects[i]);

        HashMap originalTable = getOriginalObjectsTable(getType(objects[i]));
        if(objects[i] instanceof DATRow)
          System.out.println(originalTable.size());
        originalTable.put(objects[i].getKey(), DataObjectCopier.deepCopy(objects[i]));
        if(objects[i] instanceof IDConnectable) {
          DPort[] ports = ((IDConnectable)objects[i]).getPorts();
          if(ports!=null) {
            for(int i1=0; i1<ports.length; i1++) {
              portKeyOrConnectionKeyToConnectableKey.put(ports[i1].getKey(), objects[i].getKey());
            }
            DConnection[] connections = ((IDConnectable)objects[i]).getConnections();
            if(connections!=null) {
              for(int i1=0; i1<connections.length; i1++) {
                portKeyOrConnectionKeyToConnectableKey.put(connections[i1].getKey(), objects[i].getKey());
              }
            }
            // The type is recorded only when the connectable has a non-null ports array, so
            // getTypeByConnectableKey returns 0 for connectables without ports.
            connectableKeyToType.put(objects[i].getKey(), getType(objects[i]));
          }
          // Connectables also get a name-to-key entry in the same original table that holds
          // key-to-copy entries, so getOriginalObject(DKeyed, short) can resolve a name to a key
          // and then the key to the copy.
          originalTable.put(getObjectName(objects[i]), objects[i].getKey());
        }
        else if(objects[i] instanceof DATRow) {
          // A row whose definition key matches no definition is logged, and its name later carries
          // no "@" suffix.
          String atDefName = (String)atDefKeyToATDefName.get(((DATRow)objects[i]).getAtDefinitionKey());
          if(atDefName!=null)
            mapATRowtoATDefinitionName.put((DATRow) objects[i], atDefName);
          else
            EventLog.writeError("ATDefinition name for "+((DATRow)objects[i]).getName()+" not found", this, "ObjectMap("+((DATRow) objects[i]).getName()+")");
        }
      }
      // These loops must run after every object has been put, because they read the by-key tables
      // that put fills.
      for (DRoute route : (Collection<DRoute>) getObjectsByKeyTable((short) 30).values()) {
        DRouteStep[] steps = route.getRouteSteps();
        if (steps != null) {
          for (int j = 0; j < steps.length; j++) {
            stepKeyToRouteKey.put(new Long(steps[j].getKey()), new Long(route.getKey()));
            stepKeyToStepName.put(new Long(steps[j].getKey()), steps[j].getName());
          }
        }
      }
      for (DFlexibleStateModel fsm : (Collection<DFlexibleStateModel>) getObjectsByKeyTable((short) 128).values()) {
        DState[] states = fsm.getStates();
        if (states != null) {
          for (int j = 0; j < states.length; j++) {
            // State keys are combined with their model key, for example "12:7", so equal state
            // keys in different models do not collide.
            fsmStateKeyToName.put(fsm.getKey() + ":" + states[j].getKey(), states[j].getName());
            // The old model key first maps to itself, and updateNewFSMKey later replaces the value
            // with the saved key.
            fsmKeyMap.put(fsm.getKey(), fsm.getKey());
          }
        }
      }
    }

    void add(DATRow atRow, String afDefName) {
      mapATRowtoATDefinitionName.put(atRow, afDefName);
    }

    /**
     * Locales are indexed both by their language-country-variant string and by key, and a later
     * locale with the same string or key replaces the earlier one.
     */
    void addLocaleItem(DLocale locale) {
      if(locale==null)
        return;
      String keyStr = LocaleSupport.toString(toLocale(locale.getLocaleLanguageCode(), locale.getLocaleCountryCode(), locale.getLocaleVariant()));
      localeItemsMap.put(keyStr, locale);
      localeItemsMapByKey.put(locale.getKey(), locale);
    }

    /**
     * Matches on the derived object name, not the key, so a different object with the same name
     * and type counts as in progress.
     */
    boolean checkIfImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      return objectKeys != null ? objectKeys.contains(getObjectName(object)) : false;
    }

    DKeyed get(DKeyed object) {
      return getObject(object.getKey(), getType(object));
    }

    DLocale getLocaleItem(String key) {
      return (DLocale)localeItemsMap.get(key);
    }

    DLocale getLocaleItem(long key) {
      return localeItemsMapByKey.get(key);
    }

    /**
     * Returns 0 when the old key is not recorded.
     */
    long getNewFSMKey(long oldStateModelKey) {
      Object newKey = fsmKeyMap.get(oldStateModelKey);
      return newKey == null ? 0 : ((Long)newKey).longValue();
    }

    DKeyed getObject(long key, short type) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(type);
      return (DKeyed)(objectsByKeyTable!=null ? objectsByKeyTable.get(new Long(key)) : null);
    }

    /**
     * Builds the identity used by the name tables and the in-progress and intermediate sets, for
     * example part number "P1" revision "A" gives "P1.A", and a row "r" of definition "d" gives
     * "r@d".
     */
    private String getObjectName(DKeyed object) {
      if (object instanceof DBom)
        return ((DBom)object).getBomName()+"."+((DBom)object).getRevision();
      else if (object instanceof DPart)
        return ((DPart)object).getPartNumber()+"."+((DPart)object).getPartRevision();
      else if (object instanceof DDataDictionaryClass)
        return ((DDataDictionaryClass)object).getName()+"["+((DDataDictionaryClass)object).getNameSpace()+"]";
      else if (object instanceof DUoMConversion)
        return ((DUoMConversion)object).getSourceDUnitOfMeasure().getSymbol();
      else if(object instanceof DATRow) {
        String atRowName = ((DATRow) object).getName();
        String atDefName = mapATRowtoATDefinitionName.get(object);
        if(atDefName == null)
          EventLog.writeError("ATDefinition name for "+atRowName+" not found", this, "getObjectName("+atRowName+")");
        return atRowName + (atDefName != null ? "@" + atDefName : "");
      }
      else
        return object.getName();
    }

    HashMap getObjectsByKeyTable(short type) {
      return getObjectTable(type, objectsByKey);
    }

    HashMap getObjectsByNameTable(short type) {
      return getObjectTable(type, objectsByName);
    }

    Object[] getObjectsByType(short type) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(type);
      return objectsByKeyTable!=null ? objectsByKeyTable.values().toArray() : new Object[0];
    }

    /**
     * Creates the per-type table on first request, so callers never receive null here and the null
     * checks after this call never fail.
     */
    private HashMap getObjectTable(short type, HashMap objectTables) {
      HashMap table = (HashMap)objectTables.get(new Short(type));
      if (table == null) {
        table = new HashMap();
        objectTables.put(new Short(type), table);
        // types 104 and 14 share one table
        if (type == 104) {
          // Registering the same table under both type 104 and type 14 makes later lookups for
          // either type return the one shared map, so a put under one type is visible under the
          // other.
          objectTables.put(new Short((short) 14), table);
        } else if (type == 14) {
          objectTables.put(new Short((short) 104), table);
        }
      }
      return table;
    }

    DKeyed getOriginalObject(long key, short type) {
      HashMap originalObjectsTable = getOriginalObjectsTable(type);
      return (DKeyed)(originalObjectsTable!=null ? originalObjectsTable.get(new Long(key)) : null);
    }

    DKeyed getOriginalObject(DKeyed object, short type) {
      HashMap originalObjectsTable = getOriginalObjectsTable(type);
      // Throws NullPointerException only if the type's table is null, which getObjectTable never
      // returns.
      Object key = object!=null ? originalObjectsTable.get(getObjectName(object)) : null;
      return key!=null ? (DKeyed)originalObjectsTable.get(key) : null;
    }

    HashMap getOriginalObjectsTable(short type) {
      return getObjectTable(type, originalObjects);
    }

    /**
     * Returns -1 when the step belongs to no known route.
     */
    long getRouteKeyByStepKey(long stepKey) {
      Long result = (Long)stepKeyToRouteKey.get(new Long(stepKey));
      return result!=null ? result.longValue() : -1;
    }

    /**
     * Returns -1 when no connectable owns the port or connection.
     */
    long getConnectableKeyByPortKeyOrConnectionKey(long key) {
      Long result = (Long)portKeyOrConnectionKeyToConnectableKey.get(new Long(key));
      return result!=null ? result.longValue() : -1;
    }

    short getTypeByConnectableKey(long key) {
      Number result = (Number)connectableKeyToType.get(new Long(key));
      return result!=null ? result.shortValue() : 0;
    }

    HashMap getSavedObjectsByKeyTable(short type) {
      return getObjectTable(type, savedObjectsByKey);
    }

    String getStateNameFromFSM(long keyFSM, long keyState) {
      return (String)fsmStateKeyToName.get(keyFSM + ":" + keyState);
    }

    String getStepNameByStepKey(long stepKey) {
      return (String)stepKeyToStepName.get(new Long(stepKey));
    }

    boolean isIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      return objectKeys != null ? objectKeys.contains(getObjectName(object)) : false;
    }

    /**
     * Besides the key index, only BOMs, parts, resource routes and UoM conversions are indexed by
     * name, under the types 2, 21, 28 and 92.
     */
    void put(DKeyed object) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(getType(object));
      if (objectsByKeyTable != null) {
        objectsByKeyTable.put(new Long(object.getKey()), object);
      }
      if (object instanceof DBom) {
        getObjectsByNameTable((short) 2).put(getObjectName(object), object);
      } else if (object instanceof DPart) {
        getObjectsByNameTable((short) 21).put(getObjectName(object), object);
      } else if (object instanceof DResourceRoute) {
        getObjectsByNameTable((short) 28).put(getObjectName(object), object);
      } else if (object instanceof DUoMConversion) {
        getObjectsByNameTable((short) 92).put(getObjectName(object), object);
      }
    }

    void putImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      if (objectKeys == null) {
        objectKeys = new HashSet();
        importInProgressObjects.put(type, objectKeys);
      }
      objectKeys.add(getObjectName(object));
    }

    void putIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      if (objectKeys == null) {
        objectKeys = new HashSet();
        importIntermediateObjects.put(type, objectKeys);
      }
      objectKeys.add(getObjectName(object));
    }

    void putSavedObject(DKeyed object) {
      HashMap objectsByKeyTable = getSavedObjectsByKeyTable(getType(object));
      if (objectsByKeyTable != null) {
        objectsByKeyTable.put(new Long(object.getKey()), object);
      }
    }

    /**
     * The key is passed separately so that an entry can be dropped under a key other than the
     * object's current one. UoM conversions are not removed from the name table here, unlike in
     * put.
     */
    void remove(long objectKey, DKeyed object) {
      HashMap oldObjectsByKeyTable = getObjectsByKeyTable(getType(object));
      if (oldObjectsByKeyTable != null) {
        oldObjectsByKeyTable.remove(new Long(objectKey));
      }
      if (object instanceof DBom) {
        getObjectsByNameTable((short) 2).remove(getObjectName(object));
      } else if (object instanceof DPart) {
        getObjectsByNameTable((short) 21).remove(getObjectName(object));
      } else if (object instanceof DResourceRoute) {
        getObjectsByNameTable((short) 28).remove(getObjectName(object));
      }
    }

    void removeAllLocaleItems() {
      localeItemsMap.clear();
      localeItemsMapByKey.clear();
    }

    void removeImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      if (objectKeys != null) {
        objectKeys.remove(getObjectName(object));
      }
    }

    void removeIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      if (objectKeys != null) {
        objectKeys.remove(getObjectName(object));
      }
    }

    /**
     * A null list adds nothing, and existing items are kept, not cleared.
     */
    void updateAllLocaleItems(DLocale[] localeList) {
      for(int i=0; localeList!=null && i<localeList.length; i++)
        addLocaleItem(localeList[i]);
    }

    void updateNewFSMKey(long oldFSMKey, long newFSMKey) {
      fsmKeyMap.put(oldFSMKey, newFSMKey);
    }
  }

}
