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
				checkAllParameters((DKeyed) keys[i]);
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
						// For data type 8, properties must also share an object type; a same-named
						// type-8 property of another object type does not match and the search
						// goes on.
						if (property.getDataType() != 8) {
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
}
