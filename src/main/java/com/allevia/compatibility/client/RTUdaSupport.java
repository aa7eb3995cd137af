/*
 * Answers whether a type code or a class belongs to the set handled here, and maps type codes to
 * client classes. Two fixed sets are filled once in a static block: short type codes, and
 * data-object and client classes. Callers test membership with isRTObject and isRTClass and
 * resolve a code with getClientClass; getUDADefinitionKey maps a client object back to a code.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DBatch;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DLabel;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DPersistentObject;
import com.allevia.plantops.common.dataobjects.DProcessOrder;
import com.allevia.plantops.common.dataobjects.DReport;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySet;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DTestInstance;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUserSequence;
import com.allevia.plantops.common.dataobjects.DWorkFlow;
import com.allevia.plantops.common.dataobjects.DWorkOrder;

import java.util.HashSet;

public class RTUdaSupport
{
  /**
   * Holds Short values, so a lookup must box to Short; an Integer of the same number would not
   * match.
   */
  public static final HashSet TR_UDA_TYPE;
  /**
   * Matching is by exact class: RTBom is listed but its parent BillOfMaterials is not, so
   * isRTClass(BillOfMaterials.class) is false.
   */
  public static final HashSet TR_UDA_CLASS;
    
  static {
    TR_UDA_TYPE = new HashSet();
    TR_UDA_TYPE.add(new Short((short)144));
    TR_UDA_TYPE.add(new Short((short)105));
    TR_UDA_TYPE.add(new Short((short)4));
    TR_UDA_TYPE.add(new Short((short)57));
    TR_UDA_TYPE.add(new Short((short)113));
    TR_UDA_TYPE.add(new Short((short)103));
    TR_UDA_TYPE.add(new Short((short)19));
    TR_UDA_TYPE.add(new Short((short)114));
    TR_UDA_TYPE.add(new Short((short)22));
    TR_UDA_TYPE.add(new Short((short)111));
    TR_UDA_TYPE.add(new Short((short)118));
    TR_UDA_TYPE.add(new Short((short)35));
    TR_UDA_TYPE.add(new Short((short)106));
    TR_UDA_TYPE.add(new Short((short)42));
    TR_UDA_TYPE.add(new Short((short)47));
    TR_UDA_TYPE.add(new Short((short)50));
    TR_UDA_TYPE.add(new Short((short)52));
    TR_UDA_TYPE.add(new Short((short)54));
    TR_UDA_TYPE.add(new Short((short)137));
            
    // Classes mostly come as data-object and client pairs, so either form of a listed object
    // passes isRTClass.
    TR_UDA_CLASS = new HashSet();
    TR_UDA_CLASS.add(DObjectStateHistory.class);
    TR_UDA_CLASS.add(ObjectStateHistory.class);
    TR_UDA_CLASS.add(DLot.class);
    TR_UDA_CLASS.add(Lot.class);
    TR_UDA_CLASS.add(DBox.class);
    TR_UDA_CLASS.add(Box.class);
    TR_UDA_CLASS.add(DChecklistInstance.class);
    TR_UDA_CLASS.add(Checklist.class);
    TR_UDA_CLASS.add(DControlRecipe.class);
    TR_UDA_CLASS.add(ControlRecipe.class);
    TR_UDA_CLASS.add(DLabel.class);
    TR_UDA_CLASS.add(Label.class);
    TR_UDA_CLASS.add(DBatch.class);
    TR_UDA_CLASS.add(Batch.class);
    TR_UDA_CLASS.add(DOrderStep.class);
    TR_UDA_CLASS.add(OrderStep.class);
    TR_UDA_CLASS.add(DPersistentObject.class);
    TR_UDA_CLASS.add(DsPersistentObject.class);
    TR_UDA_CLASS.add(DReport.class);
    TR_UDA_CLASS.add(Report.class);    
    TR_UDA_CLASS.add(DSublot.class);
    TR_UDA_CLASS.add(Sublot.class);
    TR_UDA_CLASS.add(DTestInstance.class);
    TR_UDA_CLASS.add(TestInstance.class);
    TR_UDA_CLASS.add(DUnit.class);
    TR_UDA_CLASS.add(Unit.class);
    TR_UDA_CLASS.add(DUserSequence.class);
    TR_UDA_CLASS.add(UserSequence.class);
    TR_UDA_CLASS.add(DProcessOrder.class);
    TR_UDA_CLASS.add(ProcessOrder.class);                        
    TR_UDA_CLASS.add(DWorkOrder.class);
    TR_UDA_CLASS.add(Order.class); 
    TR_UDA_CLASS.add(DWorkFlow.class);
    TR_UDA_CLASS.add(WorkFlow.class); 
    
    // adding support for BOM lookups
    // TODO: for UDA addition it needs to map to DBillOfMaterials
    TR_UDA_CLASS.add(RTBom.class);
    TR_UDA_CLASS.add(RuntimeActivitySet.class);
    TR_UDA_CLASS.add(DRuntimeActivitySet.class);
  }

  public static boolean isRTObject(short type)
  {
    // Boxing to Short makes HashSet equality work; e.g. isRTObject((short)4) finds the Short 4
    // added above.
    return TR_UDA_TYPE.contains(new Short(type));
  }

  public static boolean isRTClass(Class type)
  {
    return TR_UDA_CLASS.contains(type);
  }

  private long getUDADefinitionKey(Keyed uda_def)
  {
    // The first matching instanceof wins, so an object that is an instance of two listed types
    // gets the earlier code; an object matching none yields -1.
    if(uda_def instanceof ObjectStateHistory)
      return 144L;
    if(uda_def instanceof Box)
      return 4L;
    if(uda_def instanceof Label)
      return 103L;
    if(uda_def instanceof Checklist)
      return 57L;
    if(uda_def instanceof Lot)
      return 19L;
    if(uda_def instanceof DsPersistentObject)
      return 22L;
    // RTBom gets 35, the code that getClientClass maps to BillOfMaterials.
    if(uda_def instanceof RTBom)
      return 35L;
    if(uda_def instanceof TestInstance)
      return 42L;
    if(uda_def instanceof Unit)
      return 47L;
    if(uda_def instanceof UserSequence)
      return 50L;
    if(uda_def instanceof WorkFlow)
      return 52L;
    if(uda_def instanceof Order)
      return 54L;  
    if(uda_def instanceof RuntimeActivitySet)
      return 137L;
    else
      return -1;
  }

  /**
   * Codes absent from the switch return null, including codes in TR_UDA_TYPE such as 105 or 113;
   * 91 is mapped here though TR_UDA_TYPE does not contain it.
   */
  public static Class getClientClass(short type)
  {
    switch (type)
    {
      case 35: return BillOfMaterials.class;
      case 50: return UserSequence.class;
      case 4: return Box.class;
      case 57: return Checklist.class;
      case 19: return Lot.class;
      case 22: return DsPersistentObject.class;
      case 52: return WorkFlow.class;
      case 54: return Order.class;
      case 144: return ObjectStateHistory.class;
      case 106: return Sublot.class;
      case 42: return TestInstance.class;
      case 47: return Unit.class;
      case 103: return Label.class;
      // Unlike the other cases, this returns a data-object class rather than a client class.
      case 91: return DUnitOfMeasure.class;
      case 137: return RuntimeActivitySet.class;
    }
    return null;
  }
}
