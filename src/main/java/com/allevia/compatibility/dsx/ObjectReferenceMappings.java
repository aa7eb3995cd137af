/*
 * Converts plant data objects to numeric object-type codes and converts codes back to data-object
 * classes. It also builds a table that says, for each referenced type code, which other type codes
 * hold references to it and in which fields. objectToObjectType and objectTypeToClass are separate
 * hand-written lookups, and neither is a complete inverse of the other. The cross-reference table
 * is built once, on the first getCrossReferenceTable call, and kept in a static field. Every
 * caller after that receives the same HashMap, keyed by boxed Short codes, whose values are
 * CrossReference arrays.
 */
package com.allevia.compatibility.dsx;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

import java.util.HashMap;

/**
 * This table documents all the places in PR referenced by key and conversely, who references the
 * object by key.
 */

public class ObjectReferenceMappings
{

	/**
	 * Tests the object against each data-object class in turn and returns at the first match.
	 * Order therefore decides the result whenever one tested class is a subtype of another: a
	 * subtype check placed below its supertype would be shadowed and would return the supertype's
	 * code. A class matching none of the tests ends in IllegalArgumentException. A null argument
	 * fails every instanceof test, reaches obj.getClass(), and throws NullPointerException
	 * instead.
	 */
	public static short objectToObjectType(Object obj)
	{
		// Codes are returned as literal shorts, and the trailing comments carry the constant
		// names. Any code changed here also has to change in objectTypeToClass and in the
		// cross-reference table, because those repeat the same numbers.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAccessPrivilege)
		{
			return 98; // ACCESS_PRIVILEGE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAccount)
		{
			return 1; // ACCOUNT;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DActivitySet)
		{
			return 123; // ACTIVITY_SET;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DActivitySetStep)
		{
			return 124; // ACTIVITY_SET_STEP;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DActivitySetLink)
		{
			return 126; // ACTIVITY_SET_LINK;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DActivitySetTransition)
		{
			return 125; // ACTIVITY_SET_TRANSITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DActivitySetVariable)
		{
			return 127; // ACTIVITY_SET_VARIABLE;
		}
		// DAddOn is split on its own type field: getType() equal to 3 yields 147, and any other
		// value yields 96. objectTypeToClass maps both 96 and 147 back to DAddOn, so the split
		// cannot be recovered from the class alone.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAddOn)
		{
			if (((com.allevia.plantops.common.dataobjects.DAddOn) obj).getType() == 3)
			{
				return 147; // ESIG_PRODUCTION;
			}
			return 96; // ADDON;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAlternateBomItem)
		{
			return 72; // ALTERNATE_BOM_ITEM;
		}
		// DAlternatePart and DAlternatePartGroup return 194 and 195, which have no constant name
		// beside them. objectTypeToClass maps the same two numbers back to these classes.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAlternatePart)
		{
			return 194;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DAlternatePartGroup)
		{
			return 195;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DApplication)
		{
			return 93; // APPLICATION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DConfigurationProperty)
		{
			return 95; // APPLICATION_PROPERTY;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DApplicationItem)
		{
			return 94; // APPLICATION_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DArea)
		{
			return 171; // AREA;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DATDefinition)
		{
			return 60; // AT_DEFINITION;
		}
		// DATRow has no fixed code. Its own getType() value is passed to
		// ATRowTypeHelper.getATRowObjectType, and whatever short comes back is returned unchanged.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DATRow)
		{
			return ATRowTypeHelper.getATRowObjectType(((com.allevia.plantops.common.dataobjects.DATRow) obj).getType());
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DBom)
		{
			return 2; // BOM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DBomItem)
		{
			return 3; // BOM_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DCarrier)
		{
			return 5; // CARRIER;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DCarrierClass)
		{
			return 67; // CARRIER_CLASS;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DChecklistDefinition)
		{
			return 6; // CHECKLIST_DEFINITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem)
		{
			return 83; // CHECKLIST_DEFINITION_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DConnection)
		{
			return 206; // CONNECTION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DConsumptionPlan)
		{
			return 75; // CONSUMPTION_PLAN;
		}
		// DForm is split the same way as DAddOn: getType() of 3 gives 87, anything else gives 13.
		// The cross-reference table has an entry keyed 13 but none keyed 87. A form looked up
		// under 87 therefore finds no referrers there.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DForm)
		{
			if (((com.allevia.plantops.common.dataobjects.DForm) obj).getType() == 3)
			{
				return 87; // ERECORD_FORM;
			}
			return 13; // FORM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDataDictionary)
		{
			return 155; // DATA_DICTIONARY;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDataDictionaryClass)
		{
			return 141; // DATA_DICTIONARY_CLASS;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDataDictionaryElement)
		{
			return 142; // DATA_DICTIONARY_ELEMENT;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDCSDefinition)
		{
			return 8; // DCS_DEFINITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDCSDefinitionItem)
		{
			return 82; // DCS_DEFINITION_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DEquipment)
		{
			return 12; // EQUIPMENT;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DEquipmentClass)
		{
			return 68; // EQUIPMENT_CLASS;
		}
		// DHierarchy is tested before DGeneric. If DHierarchy is a subtype of DGeneric, swapping
		// the two would turn every hierarchy into code 14.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DHierarchy)
		{
			return 15; // HIERARCHY;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DGeneric)
		{
			return 14; // GENERIC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLabelDataDefinition)
		{
			return 100; // labelDataDefinition;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLabelDesign)
		{
			return 101; // labelDesign;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLabelVariable)
		{
			return 102; // labelVariable;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLibrary)
		{
			return 16; // LIBRARY;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DList)
		{
			return 17; // LIST;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLocale)
		{
			return 88; // LOCALE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLocalePack)
		{
			return 90; // LOCALE_PACK;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLocation)
		{
			return 18; // LOCATION;
		}
		// DTemplateRecipe and DTemplateMFC are tested ahead of DMasterRecipe and DMFC. Under
		// first-match order, an instance passing both tests gets 221 or 220, never 107 or 108.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTemplateRecipe)
		{
			return 221; // TEMPLATE_RECIPE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTemplateMFC)
		{
			return 220; // TEMPLATE_MFC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DMasterRecipe)
		{
			return 107; // MASTER_RECIPE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DMFC)
		{
			return 108; // MFC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DMessagePack)
		{
			return 20; // MESSAGE_PACK;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DNamedFilter)
		{
			return 66; // NAMED_FILTER;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DNamedPath)
		{
			return 234; // NAMED_PATH;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DParameter)
		{
			return 70; // PARAMETER;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DPart)
		{
			return 21; // PART;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DPartClass)
		{
			return 69; // PART_CLASS;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DPort)
		{
			return 214; // PORT;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DProcessBom)
		{
			return 109; // PROCESS_BOM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DProcessBomItem)
		{
			return 110; // PROCESS_BOM_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DProductionLine)
		{
			return 23; // PRODUCTION_LINE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DProductionPlan)
		{
			return 78; // PRODUCTION_PLAN;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DProductionQueue)
		{
			return 24; // PRODUCTION_QUEUE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DReportDataDefinition)
		{
			return 115; // REPORT_DATA_DEFINITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DReportDesign)
		{
			return 117; // REPORT_DESIGN;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DResourceCondition)
		{
			return 26; // RESOURCE_CONDITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DResourceArc)
		{
			return 25; // RESOURCE_ARC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DResourceRoute)
		{
			return 28; // RESOURCE_ROUTE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DResourceStep)
		{
			return 29; // RESOURCE_STEP;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DRoute)
		{
			return 30; // ROUTE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DRouteArc)
		{
			return 31; // ROUTE_ARC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DRouteOperation)
		{
			return 32; // ROUTE_OPERATION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DRouteQueue)
		{
			return 33; // ROUTE_QUEUE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DRouteStep)
		{
			return 34; // ROUTE_STEP;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DShift)
		{
			return 198; // SHIFT;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DSite)
		{
			return 170; // SITE;
		}
		// DState yields 133. objectTypeToClass has no case for 133, so a state code cannot be
		// turned back into a class there.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DState)
		{
			return 133; // STATES;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DStation)
		{
			return 38; // STATION;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DStorageZone)
		{
			return 211; // STORAGE_ZONE;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DStorageUnit)
		{
			return 208; // STORAGE_UNIT;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DStorageUnitClass)
		{
			return 209; // STORAGE_UNIT_CLASS;
		}

		if (obj instanceof com.allevia.plantops.common.dataobjects.DTemplateRecipe)
		{
			return 221; // TEMPLATE_RECIPE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTemplateMFC)
		{
			return 220; // TEMPLATE_MFC;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTestDefinition)
		{
			return 41; // TEST_DEFINITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTransitionInstance)
		{
			return 140; // TRANSITION_INSTANCE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DUDADefinition)
		{
			return 46; // UDA_DEFINITION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DUser)
		{
			return 48; // USER;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DUserGroup)
		{
			return 49; // USER_GROUP;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DWorkCenter)
		{
			return 51; // WORK_CENTER;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DWorkCenterClass)
		{
			return 166; // WORK_CENTER_CLASS;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DWorkInstruction)
		{
			return 53; // WORK_INSTRUCTION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DWorkSchedule)
		{
			return 199; // WORK_SCHEDULE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DFlexibleStateModel)
		{
			return 128; // FLEXIBLE_STATE_MODEL;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DSemanticPropertySet)
		{
			return 130; // SEMANTIC_PROPERTY_SET;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DSemanticProperty)
		{
			return 129; // SEMANTIC_PROPERTY;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DFSMConfiguration)
		{
			return 131; // FSM_CONFIGURATION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DFSMConfigurationItem)
		{
			return 136; // FSM_CONFIGURATION_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DObjectState)
		{
			return 143; // OBJECT_STATE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DVPVersionConfiguration)
		{
			return 152; // VP_VERSION_CONFIGURATION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DVPVersionConfigItem)
		{
			return 153; // VP_VERSION_CONFIG_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DUnitOfMeasure)
		{
			return 91; // UNIT_OF_MEASURE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DUoMConversion)
		{
			return 92; // UOM_CONVERSION;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTaskGroup)
		{
			return 161; // TASK_GROUP;
		}
		// DTask always yields 163. This method never returns 158, 159 or 160, although
		// objectTypeToClass maps all four codes to DTask and the cross-reference table lists them
		// side by side.
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTask)
		{
			return 163; // TASK;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTaskItem)
		{
			return 164; // TASK_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship)
		{
			return 162; // TASK_GROUP_TASK_RELATIONSHIP;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DDisplayItem)
		{
			return 165; // DISPLAY_ITEM;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLDTemplate)
		{
			return 172; // LD_TEMPLATE;
		}
		if (obj instanceof com.allevia.plantops.common.dataobjects.DLDTagSetDefinition)
		{
			return 173; // LD_TAG_SET_DEFINITION;
		}
		// Reached only when no test above matched. The message names the runtime class, which
		// makes an unlisted data-object class easy to spot.
		throw new IllegalArgumentException("Unsupported object class : " + obj.getClass());
	}

	/**
	 * Maps a code back to a class through a switch. Several codes share one class: 13 and 87 give
	 * DForm, 96 and 147 give DAddOn, and 158, 159, 160 and 163 give DTask. Not every code that
	 * objectToObjectType produces has a case. For example, a DActivitySetLink yields 126, and
	 * passing 126 here goes to default and throws. Worked round trip: a DAddOn whose getType() is
	 * 3 yields 147, 147 maps back to DAddOn, and a DAddOn of any other type yields 96 instead.
	 */
	public static Class objectTypeToClass(short objectType)
	{
		switch (objectType)
		{
			case 1:
				return com.allevia.plantops.common.dataobjects.DAccount.class;
			case 2:
				return com.allevia.plantops.common.dataobjects.DBom.class;
			case 3:
				return com.allevia.plantops.common.dataobjects.DBomItem.class;
			case 5:
				return com.allevia.plantops.common.dataobjects.DCarrier.class;
			case 6:
				return com.allevia.plantops.common.dataobjects.DChecklistDefinition.class;
			case 8:
				return com.allevia.plantops.common.dataobjects.DDCSDefinition.class;
			case 12:
				return com.allevia.plantops.common.dataobjects.DEquipment.class;
			// Case 87 falls through to the same return as 13, so ERECORD_FORM and FORM codes
			// resolve to one class.
			case 13:
			case 87:
				return com.allevia.plantops.common.dataobjects.DForm.class;
			case 14:
				return com.allevia.plantops.common.dataobjects.DGeneric.class;
			case 15:
				return com.allevia.plantops.common.dataobjects.DHierarchy.class;
			case 16:
				return com.allevia.plantops.common.dataobjects.DLibrary.class;
			case 17:
				return com.allevia.plantops.common.dataobjects.DList.class;
			case 18:
				return com.allevia.plantops.common.dataobjects.DLocation.class;
			case 20:
				return com.allevia.plantops.common.dataobjects.DMessagePack.class;
			case 21:
				return com.allevia.plantops.common.dataobjects.DPart.class;
			case 23:
				return com.allevia.plantops.common.dataobjects.DProductionLine.class;
			case 24:
				return com.allevia.plantops.common.dataobjects.DProductionQueue.class;
			case 26:
				return com.allevia.plantops.common.dataobjects.DResourceCondition.class;
			case 28:
				return com.allevia.plantops.common.dataobjects.DResourceRoute.class;
			case 30:
				return com.allevia.plantops.common.dataobjects.DRoute.class;
			case 32:
				return com.allevia.plantops.common.dataobjects.DRouteOperation.class;
			case 38:
				return com.allevia.plantops.common.dataobjects.DStation.class;
			case 41:
				return com.allevia.plantops.common.dataobjects.DTestDefinition.class;
			case 46:
				return com.allevia.plantops.common.dataobjects.DUDADefinition.class;
			case 48:
				return com.allevia.plantops.common.dataobjects.DUser.class;
			case 49:
				return com.allevia.plantops.common.dataobjects.DUserGroup.class;
			case 51:
				return com.allevia.plantops.common.dataobjects.DWorkCenter.class;
			case 53:
				return com.allevia.plantops.common.dataobjects.DWorkInstruction.class;
			case 60:
				return com.allevia.plantops.common.dataobjects.DATDefinition.class;
			case 66:
				return com.allevia.plantops.common.dataobjects.DNamedFilter.class;
			case 67:
				return com.allevia.plantops.common.dataobjects.DCarrierClass.class;
			case 68:
				return com.allevia.plantops.common.dataobjects.DEquipmentClass.class;
			case 69:
				return com.allevia.plantops.common.dataobjects.DPartClass.class;
			case 72:
				return com.allevia.plantops.common.dataobjects.DAlternateBomItem.class;
			case 75:
				return com.allevia.plantops.common.dataobjects.DConsumptionPlan.class;
			case 78:
				return com.allevia.plantops.common.dataobjects.DProductionPlan.class;
			case 82:
				return com.allevia.plantops.common.dataobjects.DDCSDefinitionItem.class;
			case 88:
				return com.allevia.plantops.common.dataobjects.DLocale.class;
			case 93:
				return com.allevia.plantops.common.dataobjects.DApplication.class;
			case 94:
				return com.allevia.plantops.common.dataobjects.DApplicationItem.class;
			case 96:
			case 147:
				return com.allevia.plantops.common.dataobjects.DAddOn.class;
			case 98:
				return com.allevia.plantops.common.dataobjects.DAccessPrivilege.class;
			case 100:
				return com.allevia.plantops.common.dataobjects.DLabelDataDefinition.class;
			case 101:
				return com.allevia.plantops.common.dataobjects.DLabelDesign.class;
			case 102:
				return com.allevia.plantops.common.dataobjects.DLabelVariable.class;
			case 107:
				return com.allevia.plantops.common.dataobjects.DMasterRecipe.class;
			case 108:
				return com.allevia.plantops.common.dataobjects.DMFC.class;
			case 109:
				return com.allevia.plantops.common.dataobjects.DProcessBom.class;
			case 110:
				return com.allevia.plantops.common.dataobjects.DProcessBomItem.class;
			case 115:
				return com.allevia.plantops.common.dataobjects.DReportDataDefinition.class;
			case 117:
				return com.allevia.plantops.common.dataobjects.DReportDesign.class;
			case 123:
				return com.allevia.plantops.common.dataobjects.DActivitySet.class;
			case 124:
				return com.allevia.plantops.common.dataobjects.DActivitySetStep.class;
			case 128:
				return com.allevia.plantops.common.dataobjects.DFlexibleStateModel.class;
			case 129:
				return com.allevia.plantops.common.dataobjects.DSemanticProperty.class;
			case 130:
				return com.allevia.plantops.common.dataobjects.DSemanticPropertySet.class;
			case 131:
				return com.allevia.plantops.common.dataobjects.DFSMConfiguration.class;
			case 136:
				return com.allevia.plantops.common.dataobjects.DFSMConfigurationItem.class;
			case 141:
				return com.allevia.plantops.common.dataobjects.DDataDictionaryClass.class;
			case 143:
				return com.allevia.plantops.common.dataobjects.DObjectState.class;
			case 152:
				return com.allevia.plantops.common.dataobjects.DVPVersionConfiguration.class;
			case 153:
				return com.allevia.plantops.common.dataobjects.DVPVersionConfigItem.class;
			case 155:
				return com.allevia.plantops.common.dataobjects.DDataDictionary.class;
			// Cases 158, 159 and 160 fall through to 163, so all four task codes give DTask.
			case 158:
			case 159:
			case 160:
			case 163:
				return com.allevia.plantops.common.dataobjects.DTask.class;
			case 161:
				return com.allevia.plantops.common.dataobjects.DTaskGroup.class;
			case 162:
				return com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship.class;
			case 164:
				return com.allevia.plantops.common.dataobjects.DTaskItem.class;
			case 165:
				return com.allevia.plantops.common.dataobjects.DDisplayItem.class;
			case 166:
				return com.allevia.plantops.common.dataobjects.DWorkCenterClass.class;
			case 170:
				return com.allevia.plantops.common.dataobjects.DSite.class;
			case 171:
				return com.allevia.plantops.common.dataobjects.DArea.class;
			case 172:
				return com.allevia.plantops.common.dataobjects.DLDTemplate.class;
			case 173:
				return com.allevia.plantops.common.dataobjects.DLDTagSetDefinition.class;
			case 194:
				return com.allevia.plantops.common.dataobjects.DAlternatePart.class;
			case 195:
				return com.allevia.plantops.common.dataobjects.DAlternatePartGroup.class;
			case 198:
				return com.allevia.plantops.common.dataobjects.DShift.class;
			case 199:
				return com.allevia.plantops.common.dataobjects.DWorkSchedule.class;
			case 206:
				return com.allevia.plantops.common.dataobjects.DConnection.class;
			case 208:
				return com.allevia.plantops.common.dataobjects.DStorageUnit.class;
			case 209:
				return com.allevia.plantops.common.dataobjects.DStorageUnitClass.class;
			case 211:
				return com.allevia.plantops.common.dataobjects.DStorageZone.class;
			case 214:
				return com.allevia.plantops.common.dataobjects.DPort.class;
			case 220:
				return com.allevia.plantops.common.dataobjects.DTemplateMFC.class;
			case 221:
				return com.allevia.plantops.common.dataobjects.DTemplateRecipe.class;

			default:
				// The message is built by passing the code and IObjectTypes.class to
				// Utility.getEnum. That lookup runs only on this failure path.
				throw new IllegalArgumentException("Unsupported object type : " + Utility.getEnum(IObjectTypes.class, objectType));
		}
	}

	/**
	 * Builds the table on the first call only and returns the cached map on every later call. All
	 * callers get the same HashMap instance, so a change any caller makes to it, or to a
	 * CrossReference array inside it, is seen by every other caller. Keys are Short objects, so
	 * callers must look them up with a Short.
	 */
	public static HashMap getCrossReferenceTable()
	{
		if (m_crossReferenceTable == null)
		{
			m_crossReferenceTable = createCrossReferenceTable();
		}
		return m_crossReferenceTable;
	}

	/**
	 * Null until the first getCrossReferenceTable call. After that it holds the built table, and
	 * nothing in this class resets it.
	 */
	private static HashMap m_crossReferenceTable;

	/**
	 * Each key is the boxed code of a referenced type. Its value lists CrossReference entries
	 * naming a referencing type code and the fields in that type that hold the reference; dotted
	 * names reach fields inside nested members. Worked example: under key 53, the entry for 30
	 * lists workInstructionKeys and routeSteps.workInstructionKeys, so type-30 objects point at
	 * type-53 objects through both fields. Because keys are Short, map.get(53) autoboxes to
	 * Integer and returns null. Short.valueOf((short) 53) finds the array.
	 */
	private static HashMap createCrossReferenceTable()
	{
		// Raw HashMap, so readers must cast each value to CrossReference[].
		HashMap forwardMappingTable = new HashMap();

		// Type 53 is listed as referenced by 16 types. Each of them uses the single field
		// workInstructionKeys, except type 30, which also reaches it through routeSteps.
		forwardMappingTable.put(new Short((short) 53), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 2, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 8, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 12, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 170, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 21, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 109, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 23, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 24, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 26, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 28, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 30, new String[]{"workInstructionKeys", "routeSteps.workInstructionKeys",}),
				new CrossReference((short) 32, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 38, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 41, new String[]{"workInstructionKeys",}),
				new CrossReference((short) 51, new String[]{"workInstructionKeys",}),
				});

		// Type 109 appears twice under part code 21 because one CrossReference carries one
		// refersByName flag for all its fields. partProducedKey goes in an entry with the flag
		// false, while the bomItems paths go in a separate entry with it true. Type 21 also lists
		// itself, through its alternateParts fields.
		forwardMappingTable.put(new Short((short) 21), new CrossReference[]{
				new CrossReference((short) 2, new String[]{"bomItems.partNumber",}, true),
				new CrossReference((short) 107, new String[]{"mfc.partKey",}),
				new CrossReference((short) 21, new String[]{"alternateParts.partNumber","alternatePartGroups.alternateParts.partNumber",}, true),
				new CrossReference((short) 69, new String[]{"partClassParts.objectKey",}),
				new CrossReference((short) 109, new String[]{"partProducedKey",}),
				new CrossReference((short) 109, new String[]{"bomItems.partNumber","bomItems.alternateParts.partNumber","bomItems.alternatePartGroups.alternateParts.partNumber",}, true),
				});

		// Every referrer of type 28 uses the field resourceRouteName, and every entry sets
		// refersByName to true.
		forwardMappingTable.put(new Short((short) 28), new CrossReference[]{
				new CrossReference((short) 12, new String[]{"resourceRouteName",}, true),
				new CrossReference((short) 23, new String[]{"resourceRouteName",}, true),
				new CrossReference((short) 51, new String[]{"resourceRouteName",}, true),
				});

		// Type 18 lists itself through childLocationKeys, next to eight other types that each use
		// a single locationKey field.
		forwardMappingTable.put(new Short((short) 18), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"locationKey",}),
				new CrossReference((short) 12, new String[]{"locationKey",}),
				new CrossReference((short) 170, new String[]{"locationKey",}),
				new CrossReference((short) 18, new String[]{"childLocationKeys",}),
				new CrossReference((short) 23, new String[]{"locationKey",}),
				new CrossReference((short) 24, new String[]{"locationKey",}),
				new CrossReference((short) 38, new String[]{"locationKey",}),
				new CrossReference((short) 211, new String[]{"locationKey",}),
				new CrossReference((short) 51, new String[]{"locationKey",}),
				});

		// This entry pairs with the bomItems.partNumber entry under key 21, so types 2 and 21 each
		// appear as referrers of the other. Both directions set refersByName to true.
		forwardMappingTable.put(new Short((short) 2), new CrossReference[]{
				new CrossReference((short) 21, new String[]{"bomName",}, true),
				});

		// One entry lists four account fields of type 21. Because they share a CrossReference, all
		// four take the default refersByName of false.
		forwardMappingTable.put(new Short((short) 1), new CrossReference[]{
				new CrossReference((short) 21, new String[]{"billAccountKey", "buildAccountKey", "shipAccountKey", "userAccountKeys",}),
				});

		// Types 23 and 51 hold both a key list and graphInfos.objectKey for the same target. The
		// same pair of fields recurs under keys 5, 12, 171, 208 and 211.
		forwardMappingTable.put(new Short((short) 51), new CrossReference[]{
				new CrossReference((short) 23, new String[]{"workCenterKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 30, new String[]{"routeSteps.workCenterKeys", "routeSteps.defaultWorkCenterKeysForProductionLines",}),
				new CrossReference((short) 166, new String[]{"workCenterClassWorkCenters.objectKey",}),
				new CrossReference((short) 38, new String[]{"workCenterKey",}),
				});

		// Type 30 reaches production queues only through its nested routeQueues fields.
		forwardMappingTable.put(new Short((short) 24), new CrossReference[]{
				new CrossReference((short) 23, new String[]{"productionQueueKeys",}),
				new CrossReference((short) 30, new String[]{"routeQueues.productionQueueKeys", "routeQueues.defaultProductionQueueKeysForProductionLines",}),
				});

		// Referrers of form code 13 are listed here. Tasks, coded 158 to 163, reach forms through
		// taskItems.formKey. There is no key 87, so type-87 forms have no listed referrers.
		forwardMappingTable.put(new Short((short) 13), new CrossReference[]{
				new CrossReference((short) 26, new String[]{"initialFormKey",}),
				new CrossReference((short) 28, new String[]{"initialFormKey",}),
				new CrossReference((short) 30, new String[]{"initialFormKey",}),
				new CrossReference((short) 32, new String[]{"initialFormKey",}),
				new CrossReference((short) 38, new String[]{"initialFormKey",}),
				new CrossReference((short) 48, new String[]{"initialFormKey",}),
				new CrossReference((short) 158, new String[]{"taskItems.formKey",}),
				new CrossReference((short) 159, new String[]{"taskItems.formKey",}),
				new CrossReference((short) 160, new String[]{"taskItems.formKey",}),
				new CrossReference((short) 163, new String[]{"taskItems.formKey",}),
				});

		// The same dcsKeys field appears at different depths: directly on types 26 and 32, under
		// resourceSteps on 28, and under routeSteps on 30.
		forwardMappingTable.put(new Short((short) 8), new CrossReference[]{
				new CrossReference((short) 26, new String[]{"dcsKeys",}),
				new CrossReference((short) 28, new String[]{"resourceSteps.dcsKeys",}),
				new CrossReference((short) 30, new String[]{"routeSteps.dcsKeys",}),
				new CrossReference((short) 32, new String[]{"dcsKeys",}),
				});

		// Type 26 has a single referrer, reached through the nested resourceSteps field of type
		// 28.
		forwardMappingTable.put(new Short((short) 26), new CrossReference[]{
				new CrossReference((short) 28, new String[]{"resourceSteps.resourceConditionKey",}),
				});

		// Type 30 holds references to 23 in four fields, two of them nested under routeSteps and
		// routeQueues.
		forwardMappingTable.put(new Short((short) 23), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"productionLineKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 30, new String[]{"productionLineKeys", "defaultProductionLineKey", "routeSteps.productionLineKeys", "routeQueues.productionLineKeys",}),
				});

		// Type 30 lists itself through routeSteps.embeddedRouteKeys. Types 107 and 221 both use a
		// plain routeKey field.
		forwardMappingTable.put(new Short((short) 30), new CrossReference[]{
				new CrossReference((short) 30, new String[]{"routeSteps.embeddedRouteKeys",}),
				new CrossReference((short) 107, new String[]{"routeKey",}),
				new CrossReference((short) 221, new String[]{"routeKey",}),
				});

		// Type 30 reaches checklists through routeSteps, while type 32 holds checklistKey
		// directly.
		forwardMappingTable.put(new Short((short) 6), new CrossReference[]{
				new CrossReference((short) 30, new String[]{"routeSteps.checklistKey",}),
				new CrossReference((short) 32, new String[]{"checklistKey",}),
				});

		// Route operations are referenced only from inside type 30's routeSteps.
		forwardMappingTable.put(new Short((short) 32), new CrossReference[]{
				new CrossReference((short) 30, new String[]{"routeSteps.operationKey",}),
				});

		// One type-41 entry carries three separate list fields, all with refersByName false.
		forwardMappingTable.put(new Short((short) 17), new CrossReference[]{
				new CrossReference((short) 41, new String[]{"defectCodeListKey","repairCodeListKey","testResultCodeListKey",}),
				});

		// Type 12 lists itself, so equipment can nest equipment. Type 68 reaches it through its
		// equipmentClassEquipment members.
		forwardMappingTable.put(new Short((short) 12), new CrossReference[]{
				new CrossReference((short) 12, new String[]{"equipmentKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 51, new String[]{"equipmentKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 68, new String[]{"equipmentClassEquipment.objectKey",}),
				});

		// Type 98 appears twice, once for performerKeys and once for verifierKeys. Both entries
		// use the default refersByName of false.
		forwardMappingTable.put(new Short((short) 49), new CrossReference[]{
				new CrossReference((short) 48, new String[]{"userGroupUsers.groupKey",}),
				new CrossReference((short) 98, new String[]{"performerKeys",}),
				new CrossReference((short) 98, new String[]{"verifierKeys",}),
				});

		// Code 14 is referenced by image-key fields. The four task codes list the same five fields
		// each, so a field added for one task code has to be added to the others to stay in line.
		forwardMappingTable.put(new Short((short) 14), new CrossReference[]{
				new CrossReference((short) 123, new String[]{"steps.imageKey",}),
				new CrossReference((short) 32, new String[]{"imageKey",}),
				new CrossReference((short) 26, new String[]{"imageKey",}),
				new CrossReference((short) 161, new String[]{"smallImageKey","largeImageKey",}),
				new CrossReference((short) 158, new String[]{"smallImageKey","largeImageKey","taskItems.smallImageKey","taskItems.largeImageKey","displayItems.imageKey",}),
				new CrossReference((short) 159, new String[]{"smallImageKey","largeImageKey","taskItems.smallImageKey","taskItems.largeImageKey","displayItems.imageKey",}),
				new CrossReference((short) 160, new String[]{"smallImageKey","largeImageKey","taskItems.smallImageKey","taskItems.largeImageKey","displayItems.imageKey",}),
				new CrossReference((short) 163, new String[]{"smallImageKey","largeImageKey","taskItems.smallImageKey","taskItems.largeImageKey","displayItems.imageKey",}),
				});


		// Type 60 lists only itself. The second path goes two levels deep, through
		// dependentATDefinitions and then atColumnDefinitions.
		forwardMappingTable.put(new Short((short) 60), new CrossReference[]{
				new CrossReference((short) 60, new String[]{"atColumnDefinitions.referencedKey","dependentATDefinitions.atColumnDefinitions.referencedKey",}),
				});


		// Type 211 appears here with the same carrierKeys and graphInfos.objectKey pair that types
		// 23 and 51 use.
		forwardMappingTable.put(new Short((short) 5), new CrossReference[]{
				new CrossReference((short) 23, new String[]{"carrierKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 211, new String[]{"carrierKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 51, new String[]{"carrierKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 67, new String[]{"carrierClassCarriers.objectKey",}),
				});

		// Type 117 is the only referrer of 115, through reportDataDefKey.
		forwardMappingTable.put(new Short((short) 115), new CrossReference[]{
				new CrossReference((short) 117, new String[]{"reportDataDefKey",}),
				});

		// object types whose update and delete privileges refer to an access privilege
		short[] objectRequiringRwPrivilege = {
				98, 1, 158, 2, 5, 67, 6, 8, 159, 12, 68, 13, 160, 128, 131, 14, 15, 17, 100, 101, 18, 107, 20, 66,
				21, 69, 109, 23, 24, 26, 28, 30, 32, 38, 129, 130, 16, 163, 161, 41, 48, 49, 152, 51, 166, 53, 96, 123,
				93, 171, 172, 173, 115, 117, 170, 208, 209, 211, 221,
		};

		// One slot per entry of objectRequiringRwPrivilege, which has 59 codes. The loop fills
		// every slot, so adding a code to that array is enough to list it under key 98, and a code
		// entered twice would be listed twice. Code 98 itself is in the array, so access
		// privileges also appear as referrers of access privileges.
		CrossReference[] list1 = new CrossReference[objectRequiringRwPrivilege.length];

		for(int i=0;i<list1.length;i++)
		{
			// The four task codes, 158, 159, 160 and 163, get three fields including
			// taskPermittedPrivilegeKey. Every other code gets only updatePrivilegeKey and
			// deletePrivilegeKey. For example, slot 2 holds 158 and gets three fields, while slot
			// 1 holds code 1 and gets two.
			switch (objectRequiringRwPrivilege[i])
			{
				case 158:
				case 159:
				case 160:
				case 163:
				{
					list1[i] = new CrossReference(objectRequiringRwPrivilege[i], new String[]{"taskPermittedPrivilegeKey","updatePrivilegeKey","deletePrivilegeKey",});
				} break;


				default:
				{
					list1[i] = new CrossReference(objectRequiringRwPrivilege[i], new String[]{"updatePrivilegeKey","deletePrivilegeKey",});
				} break;
			}

		}

		// The finished array becomes the whole value for key 98. Nothing else keeps a reference to
		// it beyond this map.
		forwardMappingTable.put(new Short((short) 98), list1);

		// Keys 100 and 102 each list the other as a referrer through the same field name,
		// labelDataDefinitionKey.
		forwardMappingTable.put(new Short((short) 100), new CrossReference[]{
				new CrossReference((short) 102, new String[]{"labelDataDefinitionKey",}),
				});

		// Type 94 lists only itself, through dApplicationItems.
		forwardMappingTable.put(new Short((short) 94), new CrossReference[]{
				new CrossReference((short) 94, new String[]{"dApplicationItems",}),
				});


		// Type 107 refers to 109 through processBOMKey, while 109 itself refers to part 21 as
		// listed under key 21.
		forwardMappingTable.put(new Short((short) 109), new CrossReference[]{
				new CrossReference((short) 107, new String[]{"processBOMKey",}),
				});


		// Type 107 reaches 67 only through its nested mfc member.
		forwardMappingTable.put(new Short((short) 67), new CrossReference[]{
				new CrossReference((short) 21, new String[]{"carrierClassKey",}),
				new CrossReference((short) 107, new String[]{"mfc.carrierClassKey",}),
				});

		// Types 20 and 100 reach locales through nested collections, while 101 and 117 hold
		// localeKey directly.
		forwardMappingTable.put(new Short((short) 88), new CrossReference[]{
				new CrossReference((short) 20, new String[]{"localePacks.localeKey",}),
				new CrossReference((short) 101, new String[]{"localeKey",}),
				new CrossReference((short) 117, new String[]{"localeKey",}),
				new CrossReference((short) 100, new String[]{"dLabelVariables.localeKey",}),
				});

		// This mirrors the entry under key 100.
		forwardMappingTable.put(new Short((short) 102), new CrossReference[]{
				new CrossReference((short) 100, new String[]{"labelDataDefinitionKey",}),
				});


		// The type-98 entry names four fields nested under performedBy and verifiedBy. Type 155
		// reaches message packs through its classes, not directly.
		forwardMappingTable.put(new Short((short) 20), new CrossReference[]{
				new CrossReference((short) 98, new String[]{"performedBy.commentPackKey", "performedBy.localMessagePack", "verifiedBy.commentPackKey", "verifiedBy.localMessagePack",}),
				new CrossReference((short) 123, new String[]{"messagePackKey",}),
				new CrossReference((short) 96, new String[]{"messagePackKey",}),
				new CrossReference((short) 155, new String[]{"classes.messagePackKey",}),
				new CrossReference((short) 141, new String[]{"messagePackKey",}),
				new CrossReference((short) 128, new String[]{"messagePackKey",}),
				new CrossReference((short) 158, new String[]{"messagePackKey",}),
				new CrossReference((short) 159, new String[]{"messagePackKey",}),
				new CrossReference((short) 160, new String[]{"messagePackKey",}),
				new CrossReference((short) 163, new String[]{"messagePackKey",}),
				new CrossReference((short) 161, new String[]{"messagePackKey",}),
				new CrossReference((short) 115, new String[]{"messagePackKey",}),
				});

		// Type 128 is the only referrer of 130, through semanticPropertySetKeys.
		forwardMappingTable.put(new Short((short) 130), new CrossReference[]{
				new CrossReference((short) 128, new String[]{"semanticPropertySetKeys",}),
				});

		// Type 129 is referenced from three types. The 128 and 199 paths go two levels deep, and
		// each of those entries lists four fields.
		forwardMappingTable.put(new Short((short) 129), new CrossReference[]{
				new CrossReference((short) 130, new String[]{"semanticPropertyKeys",}),
				new CrossReference((short) 128, new String[]{"states.semanticPropertyKeys","states.overrideValues.semanticPropertyKey","transitionInstances.semanticPropertyKeys","transitionInstances.overrideValues.semanticPropertyKey",}),
				new CrossReference((short) 199, new String[]{"workDays.workEvents.semanticPropertyKeys","workDays.workEvents.semanticPropertyKeysForShifts", "exceptionDays.workEvents.semanticPropertyKeys","exceptionDays.workEvents.semanticPropertyKeysForShifts",}),
				});

		// Type 131 reaches 128 through its fSMConfigurationItems members.
		forwardMappingTable.put(new Short((short) 128), new CrossReference[]{
				new CrossReference((short) 131, new String[]{"fSMConfigurationItems.fSMKey",}),
				});

		// Type 123 reaches 96 through steps.addonKey.
		forwardMappingTable.put(new Short((short) 96), new CrossReference[]{
				new CrossReference((short) 123, new String[]{"steps.addonKey",}),
				});

		// Type 123 lists itself through steps.activitySetKey, and the four task codes reach it
		// through taskItems.
		forwardMappingTable.put(new Short((short) 123), new CrossReference[]{
				new CrossReference((short) 123, new String[]{"steps.activitySetKey",}),

				new CrossReference((short) 158, new String[]{"taskItems.activitySetKey",}),
				new CrossReference((short) 159, new String[]{"taskItems.activitySetKey",}),
				new CrossReference((short) 160, new String[]{"taskItems.activitySetKey",}),
				new CrossReference((short) 163, new String[]{"taskItems.activitySetKey",}),
				});

		// Keys 158, 159, 160 and 163 get identical arrays, each listing type 161 through
		// startTaskKey and taskGroupTaskRelationships.taskKey. A change to one should be copied to
		// all four.
		forwardMappingTable.put(new Short((short) 158), new CrossReference[]{
				new CrossReference((short) 161, new String[]{"startTaskKey","taskGroupTaskRelationships.taskKey",}),
				});
		forwardMappingTable.put(new Short((short) 159), new CrossReference[]{
				new CrossReference((short) 161, new String[]{"startTaskKey","taskGroupTaskRelationships.taskKey",}),
				});
		forwardMappingTable.put(new Short((short) 160), new CrossReference[]{
				new CrossReference((short) 161, new String[]{"startTaskKey","taskGroupTaskRelationships.taskKey",}),
				});
		forwardMappingTable.put(new Short((short) 163), new CrossReference[]{
				new CrossReference((short) 161, new String[]{"startTaskKey","taskGroupTaskRelationships.taskKey",}),
				});

		// Type 162 refers to 161 through taskGroupKey.
		forwardMappingTable.put(new Short((short) 161), new CrossReference[]{
				new CrossReference((short) 162, new String[]{"taskGroupKey",}),
				});

		// The four task codes reach type 66 through taskItems.filterKey.
		forwardMappingTable.put(new Short((short) 66), new CrossReference[]{
				new CrossReference((short) 158, new String[]{"taskItems.filterKey",}),
				new CrossReference((short) 159, new String[]{"taskItems.filterKey",}),
				new CrossReference((short) 160, new String[]{"taskItems.filterKey",}),
				new CrossReference((short) 163, new String[]{"taskItems.filterKey",}),
				});

		// Type 171 lists itself and 170, both through the areaKeys and graphInfos.objectKey pair.
		forwardMappingTable.put(new Short((short) 171), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"areaKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 170, new String[]{"areaKeys", "graphInfos.objectKey",}),
				});

		// Type 123 has two separate key fields for 173.
		forwardMappingTable.put(new Short((short) 173), new CrossReference[]{
				new CrossReference((short) 123, new String[]{"tagSetDefinitionKey", "rwTagSetDefinitionKey",}),
				});

		// These arrays omit the trailing comma that the other entries carry, which changes nothing
		// in Java. Type 199 reaches shifts both directly and under workDays and exceptionDays.
		forwardMappingTable.put(new Short((short) 198), new CrossReference[]{
				new CrossReference((short) 48, new String[]{"shiftKey"}),
				new CrossReference((short) 49, new String[]{"shiftKey"}),
				new CrossReference((short) 199, new String[]{"shiftKeys","workDays.workEvents.shiftKeys", "exceptionDays.workEvents.shiftKeys",}),
				});

		// Five types each reach 199 through a single workScheduleKey field.
		forwardMappingTable.put(new Short((short) 199), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"workScheduleKey"}),
				new CrossReference((short) 12, new String[]{"workScheduleKey"}),
				new CrossReference((short) 23, new String[]{"workScheduleKey"}),
				new CrossReference((short) 170, new String[]{"workScheduleKey"}),
				new CrossReference((short) 51, new String[]{"workScheduleKey"}),
				});

		// Only type 171 is listed as a referrer of 211.
		forwardMappingTable.put(new Short((short) 211), new CrossReference[]{
				new CrossReference((short) 171, new String[]{"storageZoneKeys", "graphInfos.objectKey",}),
				});

		// Type 209 reaches 208 through storageUnitClassStorageUnits.objectKey. The other three
		// referrers use the storageUnitKeys and graphInfos.objectKey pair.
		forwardMappingTable.put(new Short((short) 208), new CrossReference[]{
				new CrossReference((short) 23, new String[]{"storageUnitKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 211, new String[]{"storageUnitKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 51, new String[]{"storageUnitKeys", "graphInfos.objectKey",}),
				new CrossReference((short) 209, new String[]{"storageUnitClassStorageUnits.objectKey",}),
				});

		// Type 221 reaches part classes through its nested templateMfc member.
		forwardMappingTable.put(new Short((short) 69), new CrossReference[]{
				new CrossReference((short) 221, new String[]{"templateMfc.partClassKey",}),
				});

		// The map is returned as built, without a read-only wrapper, and becomes the cached shared
		// instance.
		return forwardMappingTable;
	}

	/**
	 * One row of the table: the code of a referencing type, the fields in it that hold the
	 * reference, and one refersByName flag that applies to all of those fields together.
	 */
	public static class CrossReference
	{
		/**
		 * All three fields are package-private, so code in this package can change a row after the
		 * table is built.
		 */
		short objectType;
		String referenceFields[];
		boolean refersByName;

		/**
		 * Keeps the passed array itself rather than a copy, so later changes to that array show up
		 * in the row.
		 */
		CrossReference(short objectType, String[] referenceField, boolean refersByName)
		{
			this.objectType = objectType;
			referenceFields = referenceField;
			this.refersByName = refersByName;
		}

		/**
		 * Gives refersByName the value false. Most rows in the table use this form.
		 */
		CrossReference(short objectType, String[] referenceField)
		{
			this(objectType, referenceField, false);
		}

		public short getObjectType()
		{
			return objectType;
		}

		/**
		 * Returns the stored array itself. Writing into it changes the shared cross-reference
		 * table for every caller.
		 */
		public String[] getReferenceFields()
		{
			return referenceFields;
		}

		/**
		 * The same value holds for every field returned by getReferenceFields on this row.
		 */
		public boolean isRefersByName()
		{
			return refersByName;
		}
	}
}
