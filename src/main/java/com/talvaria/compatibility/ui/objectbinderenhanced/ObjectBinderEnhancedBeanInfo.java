/*
 * Supplies design-time bean metadata for the ObjectBinderEnhanced control: a bean descriptor with
 * its customizer, property descriptors with tooltips and choice lists, and an icon. Each
 * descriptor is built by passing a flat array of alternating attribute names and values to factory
 * methods inherited from DBaseBeanInfo. classObjectBinder is the bean class in every case.
 * getPropertyDescriptors rebuilds its table of bindable object types on every call, so nothing is
 * cached between calls.
 */
package com.talvaria.compatibility.ui.objectbinderenhanced;

import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxHistory;
import com.allevia.compatibility.client.BoxQueueHistory;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.ChecklistItem;
import com.allevia.compatibility.client.ConsumedPart;
import com.allevia.compatibility.client.ContactAddress;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DefectRepairEntry;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentHistory;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotHistory;
import com.allevia.compatibility.client.LotQueueHistory;
import com.allevia.compatibility.client.MFC;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.OrderStepInput;
import com.allevia.compatibility.client.OrderStepOutput;
import com.allevia.compatibility.client.OrderStepRelationship;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProcessOrderItem;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineHistory;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.QueueHistory;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceObjectHistory;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RuntimeDCS;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.StepCapacity;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.SublotRelation;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.TestResult;
import com.allevia.compatibility.client.TrackedObjectHistory;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitHistory;
import com.allevia.compatibility.client.UnitQueueHistory;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterHistory;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowHistory;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This bean info class is used to provide additional design time
 * support for the Object Binder control.
 */
public class ObjectBinderEnhancedBeanInfo extends DBaseBeanInfo
{

  /**
   * Bean class that every descriptor describes. Routing it through this one constant keeps the
   * bean descriptor and all property descriptors tied to the same class, so it only needs changing
   * here if the control class is renamed or moved.
   */
  private static final java.lang.Class classObjectBinder = com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced.class;

  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    // The array is read in pairs: "customizerClass" with ObjectBinderEnhancedCustomizer,
    // "preferred" with TRUE, and "shortDescription" with the tooltip text. Adding or removing a
    // single entry would shift every later name onto a value position, so attributes must always
    // be added as complete name and value pairs.
    return createBeanDescriptor(classObjectBinder, new Object[]
    {
      "customizerClass", com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhancedCustomizer.class, "preferred",
      Boolean.TRUE, "shortDescription",
      "A control used to binder object properties to a control."
    });
  }

  /**
   * Private overload that fixes the bean class, so each call in getPropertyDescriptors supplies
   * only a property name and its attribute pairs. Each name passed through here must match a
   * property of the ObjectBinderEnhanced bean for the inherited factory to build a descriptor for
   * it.
   */
  private PropertyDescriptor createPropertyDescriptor(String propertyName, Object properties[])
  {
    return super.createPropertyDescriptor(classObjectBinder, propertyName, properties);
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    // Choice list for boundClassType, laid out in triples as the java.beans "enumerationValues"
    // attribute expects: the label shown in the editor, the value stored in the property, and the
    // Java source text a builder writes into generated code. Selecting "Lot" stores
    // Lot.class.getName() and generates "IBoundObject.LOT_CLASS". "Other" stores an empty string,
    // and alternativeBoundClassType then holds the custom class. Labels need not match class
    // names: "WorkOrder" stores Order's name. Each new type needs all three entries, or every
    // later triple misaligns.
    Object boundClassTypes[] =
	{
      "Other", "", "IBoundObject.NONE", "Account", Account.class.getName(), "IBoundObject.ACCOUNT_CLASS", 
      "Area", Area.class.getName(), "IBoundObject.AREA_CLASS", 
      "Batch", Batch.class.getName(), "IBoundObject.BATCH_CLASS", 
      "BillOfMaterials", BillOfMaterials.class.getName(), "IBoundObject.BOM_CLASS", 
      "BomItem", BomItem.class.getName(), "IBoundObject.BOM_ITEM_CLASS", 
      "Box", Box.class.getName(), "IBoundObject.BOX_CLASS", 
      "BoxHistory", BoxHistory.class.getName(), "IBoundObject.BOX_HISTORY_CLASS", 
      "BoxQueueHistory", BoxQueueHistory.class.getName(), "IBoundObject.BOX_QUEUE_HISTORY_CLASS", 
      "Carrier", Carrier.class.getName(), "IBoundObject.CARRIER_CLASS", 
      "CarrierClass", CarrierClass.class.getName(), "IBoundObject.CARRIERCLASS_CLASS", 
      "Checklist", Checklist.class.getName(), "IBoundObject.CHECKLIST_CLASS", 
      "ChecklistItem", ChecklistItem.class.getName(), "IBoundObject.CHECKLIST_ITEM_CLASS", 
      "ConsumedPart", ConsumedPart.class.getName(), "IBoundObject.CONSUMED_PART_CLASS", 
      "ContactAddress", ContactAddress.class.getName(), "IBoundObject.CONTACT_ADDRESS_CLASS", 
      "ControlRecipe", ControlRecipe.class.getName(), "IBoundObject.CONTROL_RECIPE_CLASS", 
      "DataDictionaryClass", DataDictionaryClass.class.getName(), "IBoundObject.DATA_DICTIONARY_CLASS_CLASS", 
      "DCInstance", DCInstance.class.getName(), "IBoundObject.DC_INSTANCE_CLASS", 
      "DefectRepairEntry", DefectRepairEntry.class.getName(), "IBoundObject.DEFECT_REPAIR_ENTRY_CLASS", 
      "Site", Site.class.getName(), "IBoundObject.SITE_CLASS", 
      "Equipment", Equipment.class.getName(), "IBoundObject.EQUIPMENT_CLASS", 
      "EquipmentClass", EquipmentClass.class.getName(), "IBoundObject.EQUIPMENTCLASS_CLASS", 
      "EquipmentHistory", EquipmentHistory.class.getName(), "IBoundObject.EQUIPMENT_HISTORY_CLASS", 
      "Label", Label.class.getName(), "IBoundObject.LABEL_CLASS", 
      "LabelHistory", LabelHistory.class.getName(), "IBoundObject.LABELHISTORY_CLASS", 
      "LabelDataDefinition", LabelDataDefinition.class.getName(), "IBoundObject.LABELDATADEFINITION_CLASS", 
      "LabelDesign", LabelDesign.class.getName(), "IBoundObject.LABELDESIGN_CLASS", 
      "LabelVariable", LabelVariable.class.getName(), "IBoundObject.LABELVARIABLE_CLASS", 
      "Location", Location.class.getName(), "IBoundObject.LOCATION_CLASS", 
      "Lot", Lot.class.getName(), "IBoundObject.LOT_CLASS", 
      "LotHistory", LotHistory.class.getName(), "IBoundObject.LOT_HISTORY_CLASS", 
      "LotQueueHistory", LotQueueHistory.class.getName(), "IBoundObject.LOT_QUEUE_HISTORY_CLASS", 
      "MasterRecipe", MasterRecipe.class.getName(), "IBoundObject.MASTER_RECIPE_CLASS", 
      "MFC", MFC.class.getName(), "IBoundObject.MFC_CLASS", 
      "Operation", Operation.class.getName(), "IBoundObject.OPERATION_CLASS", 
      "OrderStep", OrderStep.class.getName(), "IBoundObject.ORDER_STEP_CLASS", 
      "OrderStepInput", OrderStepInput.class.getName(), "IBoundObject.ORDER_STEP_INPUT_CLASS", 
      "OrderStepOutput", OrderStepOutput.class.getName(), "IBoundObject.ORDER_STEP_OUTPUT_CLASS", 
      "OrderStepRelationship", OrderStepRelationship.class.getName(), "IBoundObject.ORDER_STEP_RELATIONSHIP_CLASS", 
      "Part", Part.class.getName(), "IBoundObject.PART_CLASS", 
      "PartClass", PartClass.class.getName(), "IBoundObject.PARTCLASS_CLASS", 
      "ProcessBillOfMaterials", ProcessBillOfMaterials.class.getName(), "IBoundObject.PROCESS_BOM_CLASS", 
      "ProcessBomItem", ProcessBomItem.class.getName(), "IBoundObject.PROCESS_BOM_ITEM_CLASS", 
      "ProcessOrder", ProcessOrder.class.getName(), "IBoundObject.PROCESS_ORDER_CLASS", 
      "ProcessOrderItem", ProcessOrderItem.class.getName(), "IBoundObject.PROCESS_ORDER_ITEM_CLASS", 
      "ProductionLine", ProductionLine.class.getName(), "IBoundObject.PRODUCTION_LINE_CLASS", 
      "ProductionLineHistory", ProductionLineHistory.class.getName(), "IBoundObject.PRODUCTION_LINE_HISTORY_CLASS", 
      "ProductionQueue", ProductionQueue.class.getName(), "IBoundObject.PRODUCTION_QUEUE_CLASS", 
      "Queue", Queue.class.getName(), "IBoundObject.QUEUE_CLASS", 
      "QueueHistory", QueueHistory.class.getName(), "IBoundObject.QUEUE_HISTORY_CLASS", 
      "ReportDataDefinition", ReportDataDefinition.class.getName(), "IBoundObject.REPORT_DATADEFINITION_CLASS", 
      "ReportDesign", ReportDesign.class.getName(), "IBoundObject.REPORT_DESIGN_CLASS", 
      "Report", Report.class.getName(), "IBoundObject.REPORT_CLASS", 
      "ResourceCondition", ResourceCondition.class.getName(), "IBoundObject.RESOURCE_CONDITION_CLASS", 
      "ResourceObjectHistory", ResourceObjectHistory.class.getName(), "IBoundObject.RESOURCE_OBJECT_HISTORY_CLASS", 
      "ResourceRoute", ResourceRoute.class.getName(), "IBoundObject.RESOURCE_ROUTE_CLASS", 
      "ResourceStep", ResourceStep.class.getName(), "IBoundObject.RESOURCE_STEP_CLASS", 
      "Route", Route.class.getName(), "IBoundObject.ROUTE_CLASS", 
      "RuntimeDCS", RuntimeDCS.class.getName(), "IBoundObject.RUNTIME_DCS_CLASS", 
      "Station", Station.class.getName(), "IBoundObject.STATION_CLASS", 
      "Step", Step.class.getName(), "IBoundObject.STEP_CLASS", 
      "StepCapacity", StepCapacity.class.getName(), "IBoundObject.STEP_CAPACITY_CLASS", 
      "Sublot", Sublot.class.getName(), "IBoundObject.SUBLOT_CLASS", 
      "SublotRelation", SublotRelation.class.getName(), "IBoundObject.SUBLOT_RELATION_CLASS", 
      "TestInstance", TestInstance.class.getName(), "IBoundObject.TEST_INSTANCE_CLASS", 
      "TestResult", TestResult.class.getName(), "IBoundObject.TEST_RESULT_CLASS", 
      "TrackedObjectHistory", TrackedObjectHistory.class.getName(), "IBoundObject.TRACKED_OBJECT_HISTORY_CLASS", 
      "Unit", Unit.class.getName(), "IBoundObject.UNIT_CLASS", 
      "UnitHistory", UnitHistory.class.getName(), "IBoundObject.UNIT_HISTORY_CLASS", 
      "UnitQueueHistory", UnitQueueHistory.class.getName(), "IBoundObject.UNIT_QUEUE_HISTORY_CLASS", 
      "User", User.class.getName(), "IBoundObject.USER_CLASS", 
      "WorkCenter", WorkCenter.class.getName(), "IBoundObject.WORK_CENTER_CLASS", 
      "WorkCenterClass", WorkCenterClass.class.getName(), "IBoundObject.WORK_CENTERCLASS_CLASS", 
      "WorkCenterHistory", WorkCenterHistory.class.getName(), "IBoundObject.WORK_CENTER_HISTORY_CLASS", 
      "WorkFlow", WorkFlow.class.getName(), "IBoundObject.WORK_FLOW_CLASS", 
      "WorkFlowHistory", WorkFlowHistory.class.getName(), "IBoundObject.WORK_FLOW_HISTORY_CLASS", 
      "WorkInstruction", WorkInstruction.class.getName(), "IBoundObject.WORK_INSTRUCTION_CLASS", 
      "WorkOrder", Order.class.getName(), "IBoundObject.ORDER_CLASS", 
      "WorkOrderItem", OrderItem.class.getName(), "IBoundObject.ORDER_ITEM_CLASS"
	};

    // Descriptors are returned in the order written here, and each attribute array again
    // alternates name and value. boundClassType uses the triple table above and additionally
    // carries "activityHidden" set to TRUE. objectBindings and the four script properties are
    // passed "hidden" set to TRUE, each with its own name as the description. mandatoryErrorLevel
    // has its own inline triples that store Integer values: NONE as -1, WARNING as 1 and ERROR as
    // 2, each with an empty source string. The remaining descriptors carry only a
    // shortDescription, which is the text shown to the person configuring the control.
    return new java.beans.PropertyDescriptor[]
    {
      createPropertyDescriptor("boundClassType", new Object[]
      {
        "enumerationValues", boundClassTypes, "activityHidden", Boolean.TRUE, "shortDescription",
        "Select the type of object bound to this control."
      }),
      createPropertyDescriptor("alternativeBoundClassType", new Object[]
      {
        "shortDescription",
        "If BoundClassType is 'Other' you can enter a custom class type for the object binder here."
      }),
      createPropertyDescriptor("watchFormProperty", new Object[]
      {
        "shortDescription",
        "Enter the form property which should be watched. If this property gets set, the object will be used as input."
      }),
      createPropertyDescriptor("watchGlobalProperty", new Object[]
      {
        "shortDescription",
        "Enter the global property which should be watched. If this property gets set, the object will be used as input."
      }),
      createPropertyDescriptor("objectBindings", new Object[]
      {
        "hidden", Boolean.TRUE, "shortDescription", "objectBindings"
      }),
      createPropertyDescriptor("changedScript", new Object[]
      {
        "hidden", Boolean.TRUE, "shortDescription", "changedScript"
      }),
      createPropertyDescriptor("modifiedScript", new Object[]
      {
        "hidden", Boolean.TRUE, "shortDescription", "modifiedScript"
      }),
      createPropertyDescriptor("propertyChangedScript", new Object[]
      {
        "hidden", Boolean.TRUE, "shortDescription", "propertyChangedScript"
      }),
      createPropertyDescriptor("validationErrorScript", new Object[]
      {
        "hidden", Boolean.TRUE, "shortDescription", "validationErrorScript"
      }),
      createPropertyDescriptor("backColorError", new Object[]
      {
        "shortDescription", "Choose the background for fields that have a validation error."
      }),
      createPropertyDescriptor("backColorWarning", new Object[]
      {
        "shortDescription", "Choose the background for fields that have a validation warning."
      }),
      createPropertyDescriptor("useDataDictionary", new Object[]
      {
        "shortDescription", "If enabled, the DataDictionary will be used for validation."
      }),
      createPropertyDescriptor("twoWayBinding", new Object[]
      {
        "shortDescription", "Enable this, if changes on the binded controls should be written to the bean."
      }),
      createPropertyDescriptor("useTextChangeEvent", new Object[]
      {
        "shortDescription", "Enable this, if text changes should be written back for every entered char."
      }),
      createPropertyDescriptor("mandatoryErrorLevel", new Object[]
      {
        "enumerationValues", new Object[]
        {
          "NONE", new Integer(-1), "", "WARNING", new Integer(1), "", "ERROR", new Integer(2), ""
        }, "shortDescription", "Select which error should appear on empty mandatory fields."
      })
    };
  }

  public Image getIcon(int iconKind)
  {
    // Only iconKind 1, BeanInfo.ICON_COLOR_16x16, gets a control-specific image. Every other kind,
    // including the 32x32 and monochrome variants, falls through to the superclass.
    switch(iconKind)
    {
      case 1:
      {
        // The path is resolved by loadImage relative to this class. When it yields null, the
        // generic component image is tried next.
        Image img = loadImage("images/ObjectBinderEnhanced.gif");
        if(img != null)
          return img;
        
        // This fallback is returned as is, so the caller receives null if this image cannot be
        // loaded either.
        return loadImage("images/CComponent.gif");
      }
    }
    // Handles the kinds not covered by the switch, so the superclass decides which icons exist for
    // them.
    return super.getIcon(iconKind);
  }
}
