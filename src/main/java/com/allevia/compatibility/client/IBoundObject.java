/*
 * Publishes one String constant per client object type, each holding that type's fully qualified
 * class name, plus NONE for no type. Every value is computed when the interface is initialized, so
 * the first read of any field runs all the Class.getName() calls, and each listed class must be
 * loadable. Code holding a class name, for example from obj.getClass().getName(), compares it with
 * equals against these constants to find which bound type it has.
 */
package com.allevia.compatibility.client;

/**
 * Fully qualified class names of the bound client object types.
 */
public interface IBoundObject {
  /**
   * NONE is the only compile-time constant in this interface, so unlike the others its value is
   * copied into the classes that read it.
   */
  public static final String NONE = "";
  /**
   * Values come from Class.getName(), so each is a fully qualified name such as
   * "com.allevia.compatibility.client.Lot" and follows a rename of the class. They are not
   * compile-time constants, so they cannot be used as switch case labels. Compare them with
   * equals.
   */
  public static final String ACCOUNT_CLASS = Account.class.getName();
  /**
   * Because these fields are not constant expressions, classes that read them fetch the value at
   * run time, so they pick up a renamed class without being recompiled themselves.
   */
  public static final String AREA_CLASS = Area.class.getName();
  public static final String BATCH_CLASS = Batch.class.getName();
  public static final String BOM_CLASS = BillOfMaterials.class.getName();
  public static final String BOM_ITEM_CLASS = BomItem.class.getName();
  public static final String BOX_CLASS = Box.class.getName();
  public static final String BOX_HISTORY_CLASS = BoxHistory.class.getName();
  public static final String BOX_QUEUE_HISTORY_CLASS = BoxQueueHistory.class.getName();
  public static final String CARRIER_CLASS = Carrier.class.getName();
  /**
   * CARRIERCLASS_CLASS names the CarrierClass type and is distinct from CARRIER_CLASS, which names
   * Carrier; EQUIPMENTCLASS_CLASS, PARTCLASS_CLASS and WORKCENTERCLASS_CLASS follow the same
   * pattern.
   */
  public static final String CARRIERCLASS_CLASS = CarrierClass.class.getName();
  public static final String CHECKLIST_CLASS = Checklist.class.getName();
  public static final String CHECKLIST_ITEM_CLASS = ChecklistItem.class.getName();
  public static final String CONSUMED_PART_CLASS = ConsumedPart.class.getName();
  public static final String CONTACT_ADDRESS_CLASS = ContactAddress.class.getName();
  public static final String CONTROL_RECIPE_CLASS = ControlRecipe.class.getName();
  /**
   * The doubled suffix comes from the type name DataDictionaryClass itself ending in Class.
   */
  public static final String DATA_DICTIONARY_CLASS_CLASS = DataDictionaryClass.class.getName();
  public static final String DATA_DICTIONARY_ELEMENT_CLASS = DataDictionaryElement.class.getName();
  public static final String DC_INSTANCE_CLASS = DCInstance.class.getName();
  public static final String DEFECT_REPAIR_ENTRY_CLASS = DefectRepairEntry.class.getName();
  /**
   * SITE_CLASS sits between the D and E entries rather than in alphabetical order; order has no
   * effect, since each constant is read by its own name.
   */
  public static final String SITE_CLASS = Site.class.getName();
  public static final String EQUIPMENT_CLASS = Equipment.class.getName();
  public static final String EQUIPMENTCLASS_CLASS = EquipmentClass.class.getName();
  public static final String EQUIPMENT_HISTORY_CLASS = EquipmentHistory.class.getName();
  public static final String LABELDESIGN_CLASS = LabelDesign.class.getName();
  public static final String LABELDATADEFINITION_CLASS = LabelDataDefinition.class.getName();
  public static final String LABEL_CLASS = Label.class.getName();
  public static final String LABELHISTORY_CLASS = LabelHistory.class.getName();
  public static final String LABELVARIABLE_CLASS = LabelVariable.class.getName();
  public static final String LOCATION_CLASS = Location.class.getName();
  /**
   * getName gives the exact runtime class, so an instance of a subclass of Lot would not equal
   * LOT_CLASS even though it is a Lot.
   */
  public static final String LOT_CLASS = Lot.class.getName();
  public static final String LOT_HISTORY_CLASS = LotHistory.class.getName();
  public static final String LOT_QUEUE_HISTORY_CLASS = LotQueueHistory.class.getName();
  public static final String MASTER_RECIPE_CLASS = MasterRecipe.class.getName();
  public static final String MFC_CLASS = MFC.class.getName();
  public static final String OPERATION_CLASS = Operation.class.getName();
  public static final String ORDER_CLASS = Order.class.getName();
  public static final String ORDER_ITEM_CLASS = OrderItem.class.getName();
  public static final String ORDER_STEP_CLASS = OrderStep.class.getName();
  public static final String ORDER_STEP_INPUT_CLASS = OrderStepInput.class.getName();
  public static final String ORDER_STEP_OUTPUT_CLASS = OrderStepOutput.class.getName();
  public static final String ORDER_STEP_RELATIONSHIP_CLASS = OrderStepRelationship.class.getName();
  public static final String PART_CLASS = Part.class.getName();
  public static final String PARTCLASS_CLASS = PartClass.class.getName();
  public static final String PROCESS_BOM_CLASS = ProcessBillOfMaterials.class.getName();
  public static final String PROCESS_BOM_ITEM_CLASS = ProcessBomItem.class.getName();
  public static final String PROCESS_ORDER_CLASS = ProcessOrder.class.getName();
  public static final String PROCESS_ORDER_ITEM_CLASS = ProcessOrderItem.class.getName();
  public static final String PRODUCTION_LINE_CLASS = ProductionLine.class.getName();
  public static final String PRODUCTION_LINE_HISTORY_CLASS = ProductionLineHistory.class.getName();
  public static final String PRODUCTION_QUEUE_CLASS = ProductionQueue.class.getName();
  /**
   * Queue here resolves to the type in this package; java.util is not imported, so it is not
   * java.util.Queue.
   */
  public static final String QUEUE_CLASS = Queue.class.getName();
  public static final String QUEUE_HISTORY_CLASS = QueueHistory.class.getName();
  public static final String REPORT_DATADEFINITION_CLASS = ReportDataDefinition.class.getName();
  public static final String REPORT_DESIGN_CLASS = ReportDesign.class.getName();
  public static final String REPORT_CLASS = Report.class.getName();
  public static final String RESOURCE_CONDITION_CLASS = ResourceCondition.class.getName();
  public static final String RESOURCE_OBJECT_HISTORY_CLASS = ResourceObjectHistory.class.getName();
  public static final String RESOURCE_ROUTE_CLASS = ResourceRoute.class.getName();
  public static final String RESOURCE_STEP_CLASS = ResourceStep.class.getName();
  public static final String ROUTE_CLASS = Route.class.getName();
  public static final String RUNTIME_DCS_CLASS = RuntimeDCS.class.getName();
  public static final String STATION_CLASS = Station.class.getName();
  public static final String STEP_CLASS = Step.class.getName();
  public static final String STEP_CAPACITY_CLASS = StepCapacity.class.getName();
  public static final String SUBLOT_CLASS = Sublot.class.getName();
  public static final String SUBLOT_RELATION_CLASS = SublotRelation.class.getName();
  public static final String TEST_INSTANCE_CLASS = TestInstance.class.getName();
  public static final String TEST_RESULT_CLASS = TestResult.class.getName();
  public static final String TRACKED_OBJECT_HISTORY_CLASS = TrackedObjectHistory.class.getName();
  public static final String UNIT_CLASS = Unit.class.getName();
  public static final String UNIT_HISTORY_CLASS = UnitHistory.class.getName();
  public static final String UNIT_QUEUE_HISTORY_CLASS = UnitQueueHistory.class.getName();
  /**
   * These String constants and the int codes in ISecurityMask, such as USER, are separate tables;
   * neither is derived from the other.
   */
  public static final String USER_CLASS = User.class.getName();
  public static final String WORK_CENTER_CLASS = WorkCenter.class.getName();
  public static final String WORK_CENTER_HISTORY_CLASS = WorkCenterHistory.class.getName();
  public static final String WORKCENTERCLASS_CLASS = WorkCenterClass.class.getName();
  public static final String WORK_FLOW_CLASS = WorkFlow.class.getName();
  public static final String WORK_FLOW_HISTORY_CLASS = WorkFlowHistory.class.getName();
  public static final String WORK_INSTRUCTION_CLASS = WorkInstruction.class.getName();



}
