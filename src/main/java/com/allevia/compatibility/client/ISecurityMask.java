/*
 * Defines the access-mask characters, default mask rows and integer codes for securable client
 * types, plus CLASS_MAP tying each type's Class to its code. A mask is a String of NO_ACCESS,
 * READ_ACCESS and READ_WRITE_ACCESS characters, and each default array holds one such String per
 * row. The int codes run from 0 to 62 without gaps, DATA_DICTIONARY reuses the value of
 * DATA_DICTIONARY_CLASS, and CLASS_MAP is the only place here that ties a class to a code.
 */
package com.allevia.compatibility.client;

/**
 * Holds only constants; a class implementing it can use every name below without qualification.
 */
public interface ISecurityMask {
  /**
   * Each character of a mask string is one of these three values; as char constants they are
   * copied into callers and can serve as switch case labels.
   */
  public static final char NO_ACCESS = '-';
  public static final char READ_ACCESS = 'R';
  public static final char READ_WRITE_ACCESS = 'W';
  /**
   * Five rows: the first three are identical and each holds a single NO_ACCESS character at the
   * same position, the fourth has READ_ACCESS at that position, and the fifth is READ_WRITE_ACCESS
   * throughout, so access at that one position grows from top to bottom.
   */
  public static final String[] DEFAULT_MASK = {
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWWRWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"
  };
  /**
   * Two rows: the first holds three NO_ACCESS characters spread across the string with
   * READ_WRITE_ACCESS elsewhere, and the second is READ_WRITE_ACCESS throughout.
   */
  public static final String[] DEFAULT_MASK_FOR_PRIVILEGE = {
      "WWWWWW-WWWWWWWWWWW-WWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
      "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"
  };

  /** maps each class to its constant integer */
  public static final Object[][] CLASS_MAP = {
    {AccessPrivilege.class, new Integer(ISecurityMask.ACCESS_PRIVILEGE)},
		{Account.class, new Integer(ISecurityMask.ACCOUNT)},
		{ActivitySet.class, new Integer(ISecurityMask.ACTIVITY_SET)},
		{Application.class, new Integer(ISecurityMask.APPLICATION)},
    {AddOn.class, new Integer(ISecurityMask.ADDON)},
    {LibraryHolder.class, new Integer(ISecurityMask.LIBRARYHOLDER)},
    {ATDefinition.class, new Integer(ISecurityMask.ATDEFINITION)},
    {BillOfMaterials.class, new Integer(ISecurityMask.BOM)},
		{Carrier.class, new Integer(ISecurityMask.CARRIER)},
    {CarrierClass.class, new Integer(ISecurityMask.CARRIERCLASS)},
		{ChecklistDefinition.class, new Integer(ISecurityMask.CHECKLIST)},
    {DataDictionary.class, new Integer(ISecurityMask.DATA_DICTIONARY)},
    {DataDictionaryClass.class, new Integer(ISecurityMask.DATA_DICTIONARY_CLASS)},
		{DataCollectionSet.class, new Integer(ISecurityMask.DCS)},
		{Equipment.class, new Integer(ISecurityMask.EQUIPMENT)},
		{EquipmentClass.class, new Integer(ISecurityMask.EQUIPMENTCLASS)},
    {NamedFilter.class, new Integer(ISecurityMask.NAMED_FILTER)},
		{DeAnzaForm.class, new Integer(ISecurityMask.FORM)},
    {EventSheetHolder.class, new Integer(ISecurityMask.EVENTSHEET)},
		{Hierarchy.class, new Integer(ISecurityMask.HIERARCHY)},
		{DsImage.class, new Integer(ISecurityMask.IMAGE)},
    {LabelDesign.class, new Integer(ISecurityMask.LABELDESIGN)},
    {DsList.class, new Integer(ISecurityMask.LIST)},
    {LabelDataDefinition.class, new Integer(ISecurityMask.LABELDATADEFINITION)},
    {Locale.class, new Integer(ISecurityMask.LOCALE)},
		{Location.class, new Integer(ISecurityMask.LOCATION)},
    {MasterRecipe.class, new Integer(ISecurityMask.MASTER_RECIPE)},
		{DsMessages.class, new Integer(ISecurityMask.MESSAGES)},
    {UDADefinition.class, new Integer(ISecurityMask.UDA_DEFINITION)},
		{Operation.class, new Integer(ISecurityMask.OPERATION)},
		{Part.class, new Integer(ISecurityMask.PART)},
    {PartClass.class, new Integer(ISecurityMask.PARTCLASS)},
    {ProcessBillOfMaterials.class, new Integer(ISecurityMask.PROCESS_BOM)},
    {ProductionLine.class, new Integer(ISecurityMask.PRODUCTION_LINE)},
    {ProductionQueue.class, new Integer(ISecurityMask.PRODUCTION_QUEUE)},
    {ReportDataDefinition.class, new Integer(ISecurityMask.REPORT_DATADEFINTION)},
    {ReportDesign.class, new Integer(ISecurityMask.REPORT_DESIGN)},
    {ResourceCondition.class, new Integer(ISecurityMask.RESOURCE_CONDITION)},
    {ResourceRoute.class, new Integer(ISecurityMask.RESOURCE_ROUTE)},
		{Route.class, new Integer(ISecurityMask.ROUTE)},
    {Station.class, new Integer(ISecurityMask.STATION)},
		{Step.class, new Integer(ISecurityMask.ROUTE)}, // Reusing Route, Route steps are all in a route.
    {Subroutine.class, new Integer(ISecurityMask.SUBROUTINE)},
		{TestDefinition.class, new Integer(ISecurityMask.TEST_DEFINITION)},
		{User.class, new Integer(ISecurityMask.USER)},
    {UserGroup.class, new Integer(ISecurityMask.USERGROUP)},
		{WorkCenter.class, new Integer(ISecurityMask.WORK_CENTER)},
		{WorkInstruction.class, new Integer(ISecurityMask.WORK_INSTRUCTION)},
    {FlexibleStateModel.class, new Integer(ISecurityMask.FLEXIBLE_STATE_MODEL)},
    {SemanticProperty.class, new Integer(ISecurityMask.SEMANTIC_PROPERTY)},
    {SemanticPropertySet.class, new Integer(ISecurityMask.SEMANTIC_PROPERTY_SET)},
    {FSMConfiguration.class, new Integer(ISecurityMask.FSM_CONFIGURATION)},

    {VPVersionConfiguration.class, new Integer(ISecurityMask.VP_VERSION_CONFIGURATION)},
    {ActivitySetTask.class, new Integer(ISecurityMask.ACTIVITY_SET_TASK)},
    {EditorTask.class, new Integer(ISecurityMask.EDITOR_TASK)},
    {FormTask.class, new Integer(ISecurityMask.FORM_TASK)},
    {TaskGroup.class, new Integer(ISecurityMask.TASK_GROUP)},
    {ATRow.class, new Integer(ISecurityMask.ATROW)},
    {WorkCenterClass.class, new Integer(ISecurityMask.WORKCENTERCLASS)},
    {LDTemplate.class, new Integer(ISecurityMask.LDTEMPLATE)},

    {LDTagSetDefinition.class, new Integer(ISecurityMask.LDTAGSETDEFINITION)},
    {Area.class, new Integer(ISecurityMask.AREA)},
    {Site.class, new Integer(ISecurityMask.SITE)},
    {STAInstance.class, new Integer(ISecurityMask.STAINSTANCE)},
  };

  /**
   * CLASS_MAP above uses these codes before they are declared, which compiles because each is a
   * compile-time constant; for the same reason other classes copy the values in, so renumbering a
   * code means recompiling every class that uses it.
   */
  public static final int ACCOUNT = 0;
  public static final int BOM = 1;
  public static final int CARRIER = 2;
  public static final int CHECKLIST = 3;
  public static final int DCS = 4;
  public static final int EQUIPMENT = 5;
  public static final int FORM = 6;
  public static final int HIERARCHY = 7;
  public static final int LIST = 8;
  public static final int LOCATION = 9;
  public static final int OPERATION = 10;
  public static final int PART = 11;
  public static final int PRODUCTION_LINE = 12;
  public static final int REPORT_LAYOUT = 13;
  public static final int RESOURCE_CONDITION = 14;
  public static final int RESOURCE_ROUTE = 15;
  /**
   * Both Route and Step map to this code in CLASS_MAP, so both classes resolve to 16.
   */
  public static final int ROUTE = 16;
  public static final int STATION = 17;
  public static final int SUBROUTINE = 18;
  public static final int TEST_DEFINITION = 19;
  public static final int USER = 20;
  public static final int WORK_CENTER = 21;
  public static final int WORK_INSTRUCTION = 22;
  public static final int IMAGE = 23;
  public static final int MESSAGES = 24;
  public static final int UDA_DEFINITION = 25;
  public static final int PRODUCTION_QUEUE = 26;
  public static final int ATDEFINITION = 27;
  public static final int NAMED_FILTER = 28;
  public static final int CARRIERCLASS = 29;
  public static final int EQUIPMENTCLASS = 30;
  public static final int PARTCLASS = 31;
  public static final int EVENTSHEET = 32;
  public static final int LABELDESIGN = 33;
  public static final int LABELDATADEFINITION = 34;
  public static final int ACCESS_PRIVILEGE = 35;
  public static final int USERGROUP = 36;
  public static final int APPLICATION = 37;
  public static final int REPORT_DATADEFINTION = 38;
  public static final int REPORT_DESIGN = 39;
  public static final int LOCALE = 40;
  public static final int MASTER_RECIPE = 41;
  public static final int PROCESS_BOM = 42;

  /**
   * Codes 43 to 46 cover the flexible state model group, each with its own CLASS_MAP row.
   */
  public static final int FLEXIBLE_STATE_MODEL = 43;
  public static final int SEMANTIC_PROPERTY = 44;
  public static final int SEMANTIC_PROPERTY_SET = 45;
  public static final int FSM_CONFIGURATION = 46;

  public static final int ACTIVITY_SET = 47;

  public static final int LIBRARYHOLDER = 48;

  public static final int DATA_DICTIONARY_CLASS = 49;
  /**
   * An alias for the value 49, so DataDictionary and DataDictionaryClass both resolve to the same
   * code through CLASS_MAP and DataDictionary has no slot of its own.
   */
  public static final int DATA_DICTIONARY = DATA_DICTIONARY_CLASS;

  public static final int ADDON = 50;

  /**
   * Codes 51 to 62 follow on without gaps, and each has exactly one CLASS_MAP row.
   */
  public static final int VP_VERSION_CONFIGURATION = 51;
  public static final int ACTIVITY_SET_TASK = 52;
  public static final int EDITOR_TASK = 53;
  public static final int FORM_TASK = 54;
  public static final int TASK_GROUP = 55;
  public static final int ATROW = 56;
  public static final int WORKCENTERCLASS = 57;
  public static final int LDTEMPLATE = 58;

  public static final int LDTAGSETDEFINITION = 59;
  public static final int AREA = 60;
  public static final int SITE = 61;
  /**
   * The highest code, 62; a new code appended after it also needs a CLASS_MAP row if its class is
   * to resolve through that table.
   */
  public static final int STAINSTANCE = 62;

}
