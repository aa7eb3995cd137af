// Stand-in for the plant operations application server's API (host stand-in): maps object type codes to and from class names (client classes, data objects) and value data type codes to and from their names.
package com.allevia.plantops.common.utility;

import java.util.HashMap;
import java.util.Map;

public class DataTypeMapper
{
	private static final Map TYPE_TO_NAME = new HashMap();
	private static final Map NAME_TO_TYPE = new HashMap();
	private static final Map TYPE_TO_NAMES = new HashMap();

	private static final short[] DATA_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13};
	private static final String[] DATA_TYPE_NAMES = {"Integer", "Long", "Float", "String", "Decimal", "DateTime", "Blob", "Object", "Boolean", "MeasuredValue", "UoMConversion"};

	static
	{
		row(1, "Account", new String[] {"Account", "DAccount"});
		row(2, "BillOfMaterials", new String[] {"BillOfMaterials", "DBom", "Bom", "BOM"});
		row(3, "BomItem", new String[] {"BomItem", "DBomItem", "DTemplateBomItem"});
		row(4, "Box", new String[] {"Box", "DBox", "DBoxExtended"});
		row(5, "Carrier", new String[] {"Carrier", "DCarrier"});
		row(6, "ChecklistDefinition", new String[] {"ChecklistDefinition", "DChecklistDefinition"});
		row(7, "ConsumedPart", new String[] {"ConsumedPart", "DConsumedPart"});
		row(8, "DataCollectionSet", new String[] {"DataCollectionSet", "DDCSDefinition", "DCSDefinition"});
		row(9, "DCInstance", new String[] {"DCInstance", "DDCSInstance", "DCSInstance"});
		row(10, "DefectRepairEntry", new String[] {"DefectRepairEntry", "DDefectRepairEntry"});
		row(11, "EmbeddedStep", new String[] {"EmbeddedStep"});
		row(12, "Equipment", new String[] {"Equipment", "DEquipment"});
		row(13, "DeAnzaForm", new String[] {"DeAnzaForm", "DForm", "Form", "ClientForm"});
		row(14, "DsImage", new String[] {"DsImage", "Image"});
		row(15, "Hierarchy", new String[] {"Hierarchy", "DHierarchy"});
		row(16, "Subroutine", new String[] {"Subroutine", "ClientLibrary"});
		row(17, "DsList", new String[] {"DsList", "DList", "List"});
		row(18, "Location", new String[] {"Location", "DLocation"});
		row(19, "Lot", new String[] {"Lot", "DLot", "DFlowLot", "DCompatibilityLot", "DLiteLot", "DLotExtended", "DFlowLotExtended"});
		row(20, "DsMessages", new String[] {"DsMessages", "DMessagePack", "MessagePack", "Messages"});
		row(21, "Part", new String[] {"Part", "DPart"});
		row(22, "DsPersistentObject", new String[] {"DsPersistentObject", "DPersistentObject", "PersistentObject"});
		row(23, "ProductionLine", new String[] {"ProductionLine", "DProductionLine"});
		row(24, "ProductionQueue", new String[] {"ProductionQueue", "DProductionQueue"});
		row(25, "ResourceArc", new String[] {"ResourceArc", "DResourceArc"});
		row(26, "ResourceCondition", new String[] {"ResourceCondition", "DResourceCondition"});
		row(28, "ResourceRoute", new String[] {"ResourceRoute", "DResourceRoute"});
		row(29, "ResourceStep", new String[] {"ResourceStep", "DResourceStep"});
		row(30, "Route", new String[] {"Route", "DRoute"});
		row(31, "Arc", new String[] {"Arc", "DRouteArc", "RouteArc"});
		row(32, "Operation", new String[] {"Operation", "DRouteOperation", "RouteOperation"});
		row(33, "Queue", new String[] {"Queue", "DRouteQueue", "RouteQueue"});
		row(34, "Step", new String[] {"Step", "DRouteStep", "RouteStep"});
		row(35, "RTBom", new String[] {"RTBom", "DRuntimeBom", "RuntimeBom"});
		row(36, "RuntimeBomItem", new String[] {"RuntimeBomItem", "DRuntimeBomItem"});
		row(38, "Station", new String[] {"Station", "DStation"});
		row(39, "TemplateBom", new String[] {"TemplateBom", "DTemplateBom"});
		row(41, "TestDefinition", new String[] {"TestDefinition", "DTestDefinition"});
		row(42, "TestInstance", new String[] {"TestInstance", "DTestInstance"});
		row(43, "TestResult", new String[] {"TestResult", "DTestResult"});
		row(46, "UDADefinition", new String[] {"UDADefinition", "DUDADefinition", "NamedUDADefinition"});
		row(47, "Unit", new String[] {"Unit", "DUnit", "DUnitExtended"});
		row(48, "User", new String[] {"User", "DUser"});
		row(49, "UserGroup", new String[] {"UserGroup", "DUserGroup"});
		row(50, "UserSequence", new String[] {"UserSequence", "DUserSequence"});
		row(51, "WorkCenter", new String[] {"WorkCenter", "DWorkCenter"});
		row(52, "WorkFlow", new String[] {"WorkFlow", "DWorkFlow"});
		row(53, "WorkInstruction", new String[] {"WorkInstruction", "DWorkInstruction"});
		row(54, "Order", new String[] {"Order", "DWorkOrder", "WorkOrder"});
		row(55, "OrderItem", new String[] {"OrderItem", "DWorkOrderItem", "WorkOrderItem"});
		row(57, "Checklist", new String[] {"Checklist", "DChecklistInstance", "ChecklistInstance"});
		row(58, "ChecklistItem", new String[] {"ChecklistItem", "DChecklistInstanceItem", "ChecklistInstanceItem"});
		row(59, "HoldReservation", new String[] {"HoldReservation", "DHoldReservation"});
		row(60, "ATDefinition", new String[] {"ATDefinition", "DATDefinition"});
		row(61, "ATColumnDefinition", new String[] {"ATColumnDefinition", "DATColumnDefinition"});
		row(62, "ATIndexDefinition", new String[] {"ATIndexDefinition", "DATIndexDefinition"});
		row(64, "ATRow", new String[] {"ATRow", "DATRow"});
		row(66, "NamedFilter", new String[] {"NamedFilter", "DNamedFilter", "Filter"});
		row(67, "CarrierClass", new String[] {"CarrierClass", "DCarrierClass"});
		row(68, "EquipmentClass", new String[] {"EquipmentClass", "DEquipmentClass"});
		row(69, "PartClass", new String[] {"PartClass", "DPartClass"});
		row(70, "Parameter", new String[] {"Parameter", "DParameter"});
		row(71, "Specification", new String[] {"Specification", "DSpecification"});
		row(72, "AlternateBomItem", new String[] {"AlternateBomItem", "DAlternateBomItem", "DRuntimeAlternateBomItem", "DTemplateAlternateBomItem"});
		row(75, "ConsumptionPlan", new String[] {"ConsumptionPlan", "DConsumptionPlan", "DRuntimeConsumptionPlan", "DTemplateConsumptionPlan", "PlannedConsumption"});
		row(78, "ProductionPlan", new String[] {"ProductionPlan", "DProductionPlan", "DRuntimeProductionPlan", "DTemplateProductionPlan", "PlannedProduction"});
		row(82, "DataCollectionItem", new String[] {"DataCollectionItem", "DDCSDefinitionItem", "DCSDefinitionItem"});
		row(83, "ChecklistDefinitionItem", new String[] {"ChecklistDefinitionItem", "DChecklistDefinitionItem"});
		row(87, "EventSheetHolder", new String[] {"EventSheetHolder", "EventSheet"});
		row(88, "Locale", new String[] {"Locale", "DLocale", "LocaleVariant"});
		row(91, "UnitOfMeasure", new String[] {"UnitOfMeasure", "DUnitOfMeasure"});
		row(93, "Application", new String[] {"Application", "DApplication"});
		row(94, "ApplicationItem", new String[] {"ApplicationItem", "DApplicationItem"});
		row(95, "ConfigurationProperty", new String[] {"ConfigurationProperty", "DConfigurationProperty"});
		row(96, "AddOn", new String[] {"AddOn", "DAddOn", "Activity"});
		row(98, "AccessPrivilege", new String[] {"AccessPrivilege", "DAccessPrivilege"});
		row(99, "UserGroupUser", new String[] {"UserGroupUser", "DUserGroupUser"});
		row(100, "LabelDataDefinition", new String[] {"LabelDataDefinition", "DLabelDataDefinition"});
		row(101, "LabelDesign", new String[] {"LabelDesign", "DLabelDesign"});
		row(102, "LabelVariable", new String[] {"LabelVariable", "DLabelVariable"});
		row(103, "Label", new String[] {"Label", "DLabel"});
		row(104, "DsImage", new String[] {"DsImage"});
		row(105, "Batch", new String[] {"Batch", "DBatch"});
		row(106, "Sublot", new String[] {"Sublot", "DSublot"});
		row(107, "MasterRecipe", new String[] {"MasterRecipe", "DMasterRecipe"});
		row(108, "MFC", new String[] {"MFC", "DMFC", "DTemplateMFC"});
		row(109, "ProcessBillOfMaterials", new String[] {"ProcessBillOfMaterials", "DProcessBom", "ProcessBom"});
		row(110, "ProcessBomItem", new String[] {"ProcessBomItem", "DProcessBomItem"});
		row(111, "ProcessOrder", new String[] {"ProcessOrder", "DProcessOrder"});
		row(112, "ProcessOrderItem", new String[] {"ProcessOrderItem", "DProcessOrderItem"});
		row(113, "ControlRecipe", new String[] {"ControlRecipe", "DControlRecipe"});
		row(114, "OrderStep", new String[] {"OrderStep", "DOrderStep"});
		row(115, "ReportDataDefinition", new String[] {"ReportDataDefinition", "DReportDataDefinition"});
		row(117, "ReportDesign", new String[] {"ReportDesign", "DReportDesign"});
		row(118, "Report", new String[] {"Report", "DReport"});
		row(119, "OrderStepInput", new String[] {"OrderStepInput", "DOrderStepInput"});
		row(120, "OrderStepOutput", new String[] {"OrderStepOutput", "DOrderStepOutput"});
		row(121, "OrderStepRelationship", new String[] {"OrderStepRelationship", "DOrderStepRelationship"});
		row(122, "LabelHistory", new String[] {"LabelHistory", "DLabelHistory"});
		row(123, "ActivitySet", new String[] {"ActivitySet", "DActivitySet"});
		row(124, "ActivitySetStep", new String[] {"ActivitySetStep", "DActivitySetStep"});
		row(125, "ActivitySetTransition", new String[] {"ActivitySetTransition", "DActivitySetTransition"});
		row(126, "ActivitySetLink", new String[] {"ActivitySetLink", "DActivitySetLink"});
		row(127, "ActivitySetVariable", new String[] {"ActivitySetVariable", "DActivitySetVariable"});
		row(128, "FlexibleStateModel", new String[] {"FlexibleStateModel", "DFlexibleStateModel"});
		row(129, "SemanticProperty", new String[] {"SemanticProperty", "DSemanticProperty"});
		row(130, "SemanticPropertySet", new String[] {"SemanticPropertySet", "DSemanticPropertySet"});
		row(131, "FSMConfiguration", new String[] {"FSMConfiguration", "DFSMConfiguration"});
		row(133, "State", new String[] {"State", "DState"});
		row(134, "Transition", new String[] {"Transition", "DTransition"});
		row(135, "SemanticPropertyOverride", new String[] {"SemanticPropertyOverride", "DSemanticPropertyOverride"});
		row(136, "FSMConfigurationItem", new String[] {"FSMConfigurationItem", "DFSMConfigurationItem"});
		row(137, "RuntimeActivitySet", new String[] {"RuntimeActivitySet", "DRuntimeActivitySet"});
		row(138, "RuntimeActivitySetStep", new String[] {"RuntimeActivitySetStep", "DRuntimeActivitySetStep"});
		row(140, "TransitionInstance", new String[] {"TransitionInstance", "DTransitionInstance"});
		row(141, "DataDictionaryClass", new String[] {"DataDictionaryClass", "DDataDictionaryClass"});
		row(142, "DataDictionaryElement", new String[] {"DataDictionaryElement", "DDataDictionaryElement"});
		row(143, "ObjectState", new String[] {"ObjectState", "DObjectState"});
		row(144, "ObjectStateHistory", new String[] {"ObjectStateHistory", "DObjectStateHistory"});
		row(147, "LibraryHolder", new String[] {"LibraryHolder", "DLibrary", "Library"});
		row(152, "VPVersionConfiguration", new String[] {"VPVersionConfiguration", "DVPVersionConfiguration"});
		row(153, "VPVersionConfigItem", new String[] {"VPVersionConfigItem", "DVPVersionConfigItem"});
		row(155, "DataDictionary", new String[] {"DataDictionary", "DDataDictionary"});
		row(158, "ActivitySetTask", new String[] {"ActivitySetTask", "DActivitySetTask"});
		row(159, "EditorTask", new String[] {"EditorTask", "DEditorTask"});
		row(160, "FormTask", new String[] {"FormTask", "DFormTask"});
		row(161, "TaskGroup", new String[] {"TaskGroup", "DTaskGroup"});
		row(162, "TaskGroupTaskRelationship", new String[] {"TaskGroupTaskRelationship", "DTaskGroupTaskRelationship"});
		row(163, "Task", new String[] {"Task", "DTask"});
		row(164, "TaskItem", new String[] {"TaskItem", "DTaskItem"});
		row(165, "DisplayItem", new String[] {"DisplayItem", "DDisplayItem"});
		row(166, "WorkCenterClass", new String[] {"WorkCenterClass", "DWorkCenterClass"});
		row(168, "ParentATRow", new String[] {"ParentATRow"});
		row(169, "DependentATRow", new String[] {"DependentATRow"});
		row(170, "Site", new String[] {"Site", "DSite"});
		row(171, "Area", new String[] {"Area", "DArea"});
		row(172, "LDTemplate", new String[] {"LDTemplate", "DLDTemplate"});
		row(173, "LDTagSetDefinition", new String[] {"LDTagSetDefinition", "DLDTagSetDefinition"});
		row(174, "LDTagDefinition", new String[] {"LDTagDefinition", "DLDTagDefinition"});
		row(175, "LDTagSet", new String[] {"LDTagSet", "DLDTagSet"});
		row(176, "LDTag", new String[] {"LDTag", "DLDTag"});
		row(183, "STADefinition", new String[] {"STADefinition", "DSTADefinition"});
		row(184, "STADefinitionItem", new String[] {"STADefinitionItem", "DSTADefinitionItem"});
		row(185, "STADefinitionIndex", new String[] {"STADefinitionIndex", "DSTADefinitionIndex"});
		row(186, "STAInstance", new String[] {"STAInstance", "DSTAInstance"});
		row(187, "STAInstanceItem", new String[] {"STAInstanceItem", "DSTAInstanceItem"});
		row(188, "ProcessStep", new String[] {"ProcessStep"});
		row(191, "ProcessStepControlRecipe", new String[] {"ProcessStepControlRecipe"});
		row(194, "AlternatePart", new String[] {"AlternatePart", "DAlternatePart"});
		row(195, "AlternatePartGroup", new String[] {"AlternatePartGroup", "DAlternatePartGroup"});
		row(196, "RuntimeMFC", new String[] {"RuntimeMFC", "DRuntimeMFC"});
		row(198, "Shift", new String[] {"Shift", "DShift"});
		row(199, "WorkSchedule", new String[] {"WorkSchedule", "DWorkSchedule"});
		row(208, "StorageUnit", new String[] {"StorageUnit", "DStorageUnit"});
		row(209, "StorageUnitClass", new String[] {"StorageUnitClass", "DStorageUnitClass"});
		row(211, "StorageZone", new String[] {"StorageZone", "DStorageZone"});
		row(221, "TemplateRecipe", new String[] {"TemplateRecipe", "DTemplateRecipe"});
		row(234, "NamedPath", new String[] {"NamedPath", "DNamedPath"});
		row(231, "StateProxy", new String[] {"StateProxy", "DStateProxy"});
	}

	private static void row(int type, String name, String[] aliases)
	{
		Short t = new Short((short) type);
		if (!TYPE_TO_NAME.containsKey(t))
			TYPE_TO_NAME.put(t, name);
		java.util.List names = (java.util.List) TYPE_TO_NAMES.get(t);
		if (names == null)
			TYPE_TO_NAMES.put(t, names = new java.util.ArrayList());
		names.addAll(java.util.Arrays.asList(aliases));
		for (int i = 0; i < aliases.length; i++)
		{
			String key = aliases[i].toLowerCase();
			if (!NAME_TO_TYPE.containsKey(key))
				NAME_TO_TYPE.put(key, t);
		}
	}

	private DataTypeMapper()
	{
	}

	/** Every name (client class names, data object class names, aliases) known for the object type. */
	static java.util.List getNamesByType(int objectType)
	{
		java.util.List names = (java.util.List) TYPE_TO_NAMES.get(new Short((short) objectType));
		return names != null ? new java.util.ArrayList(names) : new java.util.ArrayList();
	}

	/** The data object class of the object type (for the stand-in's store), or null when it has none. */
	public static Class getDataObjectClassByType(int objectType)
	{
		java.util.List names = getNamesByType(objectType);
		for (int i = 0; i < names.size(); i++)
		{
			String n = (String) names.get(i);
			if (n.length() > 1 && n.charAt(0) == 'D' && Character.isUpperCase(n.charAt(1)))
			{
				try
				{
					return Class.forName("com.allevia.plantops.common.dataobjects." + n);
				}
				catch (ClassNotFoundException e)
				{
					// not a data object name: try the next
				}
			}
		}
		return null;
	}

	/** The client class name of the object type, or "" when the type is unknown. */
	public static String getClassNameByType(int objectType)
	{
		String name = (String) TYPE_TO_NAME.get(new Short((short) objectType));
		return name != null ? name : "";
	}

	/**
	 * The object type of a class name: a client class or class type name ("Order", "WorkOrder"),
	 * a data object class ("DWorkOrder"), with or without its package. 0 when unknown.
	 */
	public static short getObjectTypeByClassName(String className)
	{
		if (className == null)
			return 0;
		String n = className.substring(className.lastIndexOf('.') + 1);
		Short t = (Short) NAME_TO_TYPE.get(n.toLowerCase());
		if (t == null && n.length() > 1 && n.charAt(0) == 'D' && Character.isUpperCase(n.charAt(1)))
			t = (Short) NAME_TO_TYPE.get(n.substring(1).toLowerCase());
		return t != null ? t.shortValue() : 0;
	}

	/** The object type of a data object, by its class and, for AT rows, by the kind of table. */
	public static short getObjectTypeByDObject(Object dataObject)
	{
		if (dataObject == null)
			return 0;
		if (dataObject instanceof com.allevia.plantops.common.dataobjects.DATRow)
			return ATRowTypeHelper.getATRowObjectType(((com.allevia.plantops.common.dataobjects.DATRow) dataObject).getType());
		for (Class c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			short t = getObjectTypeByClassName(c.getName());
			if (t != 0)
				return t;
		}
		return 0;
	}

	/** The name of a value data type code ("Long", "DateTime", ...), or "" when unknown. */
	public static String convertToItemTypeString(int dataType)
	{
		for (int i = 0; i < DATA_TYPES.length; i++)
			if (DATA_TYPES[i] == dataType)
				return DATA_TYPE_NAMES[i];
		return "";
	}

	/** The value data type code of a name; -1 when unknown. */
	public static short convertToItemTypeNumeric(String dataTypeName)
	{
		if (dataTypeName != null)
			for (int i = 0; i < DATA_TYPE_NAMES.length; i++)
				if (DATA_TYPE_NAMES[i].equalsIgnoreCase(dataTypeName.trim()))
					return DATA_TYPES[i];
		return -1;
	}

	/** Whether a value of the data type is passed as it is (anything but an object reference). */
	public static boolean isSimpleType(int dataType, int objectType)
	{
		return dataType != 8 || objectType <= 0;
	}
}
