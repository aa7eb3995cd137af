package com.allevia.compatibility.dsx;
import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConnectable;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks a data object that is being imported and pulls in, before it, every other object it points
 * to by key, by name or by embedded child, so that references resolve when the object itself is
 * saved.
 */
public class DSXImporter2
{
	/**
	 * Source of the objects read from the DSX and of the ones already saved; every key lookup in
	 * this class goes through it.
	 */
	private ObjectMap objectMap;
	/**
	 * Set once, by the first add-on seen, so the library import is attempted at most once per
	 * importer no matter how many add-ons follow.
	 */
	private boolean libraryImported = false;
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
			
			// Data type 8 is an object reference, 10 a measured value and 13 a UoM conversion; the
			// same three codes are checked the same way in the column, cell, parameter and UDA
			// branches below.
			if (obj.getDataType() == 8)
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

			// A type 8 column only pulls in its referenced definition when the referenced type is
			// an AT row type; references to other object types are left alone here.
			if ((obj.getDataType() == 8) && (ATRowTypeHelper.isAnyATRowObjectType( obj.getReferencedType())))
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
					if (cells[j].getDataType() == 8 ||
						cells[j].getDataType() == 10 ||
						cells[j].getDataType() == 13
						)
					{
						for (int i = 0; i < columnsDefinition.length; i++)
						{
							if (cells[j].getDataType() == 8)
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

			if (obj.getDataType() == 8)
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
										importReferencedObjects((String)value[j], items[i].getObjectType());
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
									importReferencedMeasuredValue(DataConverter.toMeasuredValue( (String)value[j]));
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
								importReferencedObjects((String)value[j], obj.getObjectType());
						}
					}
					else
					{
						importReferencedObjects((String)obj.getValue(), obj.getObjectType());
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
				if ( semanticProperty.getDataType() == 8)			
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
			
			if ( obj.getDataType() == 8)			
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
}
