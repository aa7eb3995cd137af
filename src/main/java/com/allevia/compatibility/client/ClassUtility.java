/*
 * Maps the client's persistent classes to numeric object types and to readable display names, all
 * through static lookups filled once by the static initializer. The Short-keyed table is made
 * two-way after loading, so toClass and both toObjectType overloads read the same table. Display
 * names come from a preset table or are derived by splitting the simple class name at capital
 * letters, and derived names are cached back into that table. getPrefix asks a helper class loaded
 * by reflection for a script prefix and otherwise lower-cases the class name.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so both tables are shared by every caller in the process.
 */
public class ClassUtility {
  /**
   * Class-to-display-name table; the initializer presets the names that splitting would not
   * produce, and getDisplayName adds derived names as they are first asked for.
   */
  static Hashtable mapSingular = new Hashtable();
  /**
   * Holds both directions in one table: Short object type to Class, and Class to Short, with no
   * collision because a Short key never equals a Class key.
   */
  static Hashtable mapClass;
  static {
    mapSingular.put(AddOn.class, "Activity");
    mapSingular.put(BillOfMaterials.class, "Bill of Materials");
    mapSingular.put(CarrierClass.class, "CarrierClass");
    mapSingular.put(Checklist.class, "Checklist Instance");
    mapSingular.put(DataCollectionSet.class, "DCS Definition");
    mapSingular.put(DeAnzaForm.class, "Form");
    mapSingular.put(DsImage.class, "Image");
    mapSingular.put(DsList.class, "List");
    mapSingular.put(DsMessages.class, "Message");
    mapSingular.put(DsPersistentObject.class, "Persistent Object");
    mapSingular.put(EquipmentClass.class, "EquipmentClass");
    mapSingular.put(EventSheetHolder.class, "Event Sheet");
    mapSingular.put(LibraryHolder.class, "Library");
    mapSingular.put(MFC.class, "MFC");
    mapSingular.put(NamedFilter.class, "Filter");
    mapSingular.put(Operation.class, "Route Operation");
    mapSingular.put(Order.class, "Work Order");
    mapSingular.put(PartClass.class, "PartClass");
    mapSingular.put(ProcessBillOfMaterials.class, "Process Bill of Materials");
    mapSingular.put(RTBom.class, "Runtime Bill of Materials");
    mapSingular.put(RuntimeActivitySet.class, "Runtime Activity Set");
    mapSingular.put(RuntimeDCS.class, "Runtime DCS");
    mapSingular.put(UnitOfMeasure.class, "Unit of Measure");
    mapSingular.put(ObjectStateHistory.class, "Object State History");
    mapSingular.put(WorkCenterClass.class, "WorkCenterClass");
    mapSingular.put(LDTemplate.class, "LiveData Template");
    mapSingular.put(LDTagSetDefinition.class, "LiveData TagSet Definition");

    // Keys are boxed Shorts, so toClass must look up with a Short too; an Integer with the same
    // value would not match under Hashtable's equals-based lookup.
    mapClass = new Hashtable();
    mapClass.put(new Short((short) 144), ObjectStateHistory.class);
    mapClass.put(new Short((short) 91), UnitOfMeasure.class);
    mapClass.put(new Short((short) 35), RTBom.class);
    mapClass.put(new Short((short) 137), RuntimeActivitySet.class);
    mapClass.put(new Short((short) 138), RuntimeActivitySetStep.class);
    mapClass.put(new Short((short) 98), AccessPrivilege.class);
    mapClass.put(new Short((short) 1), Account.class);
    mapClass.put(new Short((short) 123), ActivitySet.class);
    mapClass.put(new Short((short) 126), ActivitySetLink.class);
    mapClass.put(new Short((short) 124), ActivitySetStep.class);
    mapClass.put(new Short((short) 125), ActivitySetTransition.class);
    mapClass.put(new Short((short) 127), ActivitySetVariable.class);
    mapClass.put(new Short((short) 96), AddOn.class);
    mapClass.put(new Short((short) 72), AlternateBomItem.class);
    mapClass.put(new Short((short) 171), Area.class);
    mapClass.put(new Short((short) 194), AlternatePart.class);
    mapClass.put(new Short((short) 195), AlternatePartGroup.class);
    mapClass.put(new Short((short) 93), Application.class);
    mapClass.put(new Short((short) 94), ApplicationItem.class);
    mapClass.put(new Short((short) 95), ConfigurationProperty.class);

    mapClass.put(new Short((short) 60), ATDefinition.class);
    mapClass.put(new Short((short) 61), ATColumnDefinition.class);
    mapClass.put(new Short((short) 62), ATIndexDefinition.class);
    mapClass.put(new Short((short) 64), ATRow.class);
    mapClass.put(new Short((short) 168), ParentATRow.class);
    mapClass.put(new Short((short) 169), DependentATRow.class);

    mapClass.put(new Short((short) 105), Batch.class);

    mapClass.put(new Short((short) 2), BillOfMaterials.class);
    mapClass.put(new Short((short) 3), BomItem.class);
    mapClass.put(new Short((short) 4), Box.class);
    mapClass.put(new Short((short) 5), Carrier.class);
    mapClass.put(new Short((short) 67), CarrierClass.class);
    mapClass.put(new Short((short) 6), ChecklistDefinition.class);
    mapClass.put(new Short((short) 83), ChecklistDefinitionItem.class);
    mapClass.put(new Short((short) 57), Checklist.class);
    mapClass.put(new Short((short) 58), ChecklistItem.class);

    mapClass.put(new Short((short) 113), ControlRecipe.class);

    mapClass.put(new Short((short) 7), ConsumedPart.class);
    mapClass.put(new Short((short) 75), ConsumptionPlan.class);
    mapClass.put(new Short((short) 141), DataDictionaryClass.class);
    mapClass.put(new Short((short) 142), DataDictionaryElement.class);

    mapClass.put(new Short((short) 8), DataCollectionSet.class);
    mapClass.put(new Short((short) 82), DataCollectionItem.class);
    mapClass.put(new Short((short) 9), DCInstance.class);
    mapClass.put(new Short((short) 10), DefectRepairEntry.class);
    mapClass.put(new Short((short) 11), EmbeddedStep.class);
    mapClass.put(new Short((short) 170), Site.class);
    mapClass.put(new Short((short) 12), Equipment.class);
    mapClass.put(new Short((short) 68), EquipmentClass.class);
    mapClass.put(new Short((short) 87), EventSheetHolder.class);
    mapClass.put(new Short((short) 13), DeAnzaForm.class);

    mapClass.put(new Short((short) 128), FlexibleStateModel.class);
    mapClass.put(new Short((short) 129), SemanticProperty.class);
    mapClass.put(new Short((short) 135), SemanticPropertyOverride.class);
    mapClass.put(new Short((short) 130), SemanticPropertySet.class);
    mapClass.put(new Short((short) 133), State.class);
    mapClass.put(new Short((short) 134), Transition.class);
    mapClass.put(new Short((short) 140), TransitionInstance.class);
    mapClass.put(new Short((short) 131), FSMConfiguration.class);
    mapClass.put(new Short((short) 136), FSMConfigurationItem.class);
    mapClass.put(new Short((short) 143), ObjectState.class);

    mapClass.put(new Short((short) 152), VPVersionConfiguration.class);
    mapClass.put(new Short((short) 153), VPVersionConfigItem.class);

    // Both 14 and 104 map to DsImage, so the reverse loop gives DsImage only one of them,
    // whichever key it visits last in Hashtable order.
    mapClass.put(new Short((short) 14), DsImage.class);
    mapClass.put(new Short((short) 104), DsImage.class);
    mapClass.put(new Short((short) 15), Hierarchy.class);
    mapClass.put(new Short((short) 59), HoldReservation.class);
    mapClass.put(new Short((short) 103), Label.class);
    mapClass.put(new Short((short) 122), LabelHistory.class);
    mapClass.put(new Short((short) 101), LabelDesign.class);
    mapClass.put(new Short((short) 100), LabelDataDefinition.class);
    mapClass.put(new Short((short) 102), LabelVariable.class);
    mapClass.put(new Short((short) 16), Subroutine.class);
    mapClass.put(new Short((short) 147), LibraryHolder.class);
    mapClass.put(new Short((short) 17), DsList.class);
    mapClass.put(new Short((short) 19), Lot.class);
    mapClass.put(new Short((short) 88), Locale.class);
    mapClass.put(new Short((short) 18), Location.class);
    mapClass.put(new Short((short) 107), MasterRecipe.class);
    mapClass.put(new Short((short) 20), DsMessages.class);
    mapClass.put(new Short((short) 108), MFC.class);
    mapClass.put(new Short((short) 66), NamedFilter.class);
    mapClass.put(new Short((short) 114), OrderStep.class);
    mapClass.put(new Short((short) 119), OrderStepInput.class);
    mapClass.put(new Short((short) 120), OrderStepOutput.class);
    mapClass.put(new Short((short) 121), OrderStepRelationship.class);
    mapClass.put(new Short((short) 70), Parameter.class);
    mapClass.put(new Short((short) 21), Part.class);
    mapClass.put(new Short((short) 69), PartClass.class);
    mapClass.put(new Short((short) 22), DsPersistentObject.class);
    mapClass.put(new Short((short) 109), ProcessBillOfMaterials.class);
    mapClass.put(new Short((short) 110), ProcessBomItem.class);
    mapClass.put(new Short((short) 111), ProcessOrder.class);
    mapClass.put(new Short((short) 112), ProcessOrderItem.class);
    mapClass.put(new Short((short) 23), ProductionLine.class);
    mapClass.put(new Short((short) 78), ProductionPlan.class);
    mapClass.put(new Short((short) 24), ProductionQueue.class);
    mapClass.put(new Short((short) 115), ReportDataDefinition.class);
    mapClass.put(new Short((short) 117), ReportDesign.class);
    mapClass.put(new Short((short) 118), Report.class);
    mapClass.put(new Short((short) 25), ResourceArc.class);
    mapClass.put(new Short((short) 26), ResourceCondition.class);
    mapClass.put(new Short((short) 28), ResourceRoute.class);
    mapClass.put(new Short((short) 29), ResourceStep.class);
    mapClass.put(new Short((short) 30), Route.class);
    mapClass.put(new Short((short) 31), Arc.class);
    mapClass.put(new Short((short) 32), Operation.class);
    mapClass.put(new Short((short) 33), Queue.class);
    mapClass.put(new Short((short) 34), Step.class);
    mapClass.put(new Short((short) 71), Specification.class);
    mapClass.put(new Short((short) 38), Station.class);
    mapClass.put(new Short((short) 106), Sublot.class);
    mapClass.put(new Short((short) 41), TestDefinition.class);
    mapClass.put(new Short((short) 42), TestInstance.class);
    mapClass.put(new Short((short) 43), TestResult.class);
    mapClass.put(new Short((short) 46), UDADefinition.class);
    mapClass.put(new Short((short) 47), Unit.class);
    mapClass.put(new Short((short) 48), User.class);
    mapClass.put(new Short((short) 49), UserGroup.class);
    mapClass.put(new Short((short) 99), UserGroupUser.class);
    mapClass.put(new Short((short) 50), UserSequence.class);
    mapClass.put(new Short((short) 51), WorkCenter.class);
    mapClass.put(new Short((short) 166), WorkCenterClass.class);
    mapClass.put(new Short((short) 52), WorkFlow.class);
    mapClass.put(new Short((short) 53), WorkInstruction.class);
    mapClass.put(new Short((short) 54), Order.class);
    mapClass.put(new Short((short) 55), OrderItem.class);

    mapClass.put(new Short((short) 155), DataDictionary.class);
    mapClass.put(new Short((short) 158), ActivitySetTask.class);
    mapClass.put(new Short((short) 165), DisplayItem.class);
    mapClass.put(new Short((short) 159), EditorTask.class);
    mapClass.put(new Short((short) 160), FormTask.class);
    mapClass.put(new Short((short) 161), TaskGroup.class);
    mapClass.put(new Short((short) 163), Task.class);
    mapClass.put(new Short((short) 164), TaskItem.class);
    mapClass.put(new Short((short) 162), TaskGroupTaskRelationship.class);

    mapClass.put(new Short((short) 172), LDTemplate.class);
    mapClass.put(new Short((short) 173), LDTagSetDefinition.class);
    mapClass.put(new Short((short) 174), LDTagDefinition.class);
    mapClass.put(new Short((short) 175), LDTagSet.class);
    mapClass.put(new Short((short) 176), LDTag.class);

    mapClass.put(new Short((short) 183), STADefinition.class);
    mapClass.put(new Short((short) 184), STADefinitionItem.class);
    mapClass.put(new Short((short) 185), STADefinitionIndex.class);
    mapClass.put(new Short((short) 186), STAInstance.class);
    mapClass.put(new Short((short) 187), STAInstanceItem.class);

    mapClass.put(new Short((short) 188), ProcessStep.class);
    mapClass.put(new Short((short) 191), ProcessStepControlRecipe.class);

    mapClass.put(new Short((short) 196), RuntimeMFC.class);

    // Add the reverse mapping from class to object type
    ListIterator iterator = Utility.toList(mapClass.keys()).listIterator();

    // For each Short key, adds the reverse Class-to-Short entry. The explicit puts after the loop
    // then override the reverse entries: DataDictionary, forward key 155, ends up mapped back to
    // 141, so toClass(toObjectType(DataDictionary.class)) returns DataDictionaryClass.
    while (iterator.hasNext()) {
      Object key = iterator.next();
      Object value = mapClass.get(key);
      mapClass.put(value, key);
    }

    // Class-to-type exceptions
    mapClass.put(DataDictionary.class, new Short((short) 141));

    // Add ATRow exception
    mapClass.put(ATRow.class, new Short((short) 64));

    // Add ATRow parent/dependent exception
    mapClass.put(ParentATRow.class, new Short((short) 168));
    // These reverse puts pin the ATRow family's types to fixed values regardless of what the loop
    // wrote.
    mapClass.put(DependentATRow.class, new Short((short) 169));
  }

  /**
   * Returns the preset name when present; otherwise derives one from the class name and caches it,
   * so later calls skip the derivation. A null class is not allowed, since Hashtable throws
   * NullPointerException on a null key.
   */
  public static String getDisplayName(Class c) {
    String s = (String) mapSingular.get(c);
    if (s == null) {
      s = getDefaultDisplayName(c);
      // Only a non-null name is cached, because Hashtable also rejects null values.
      if (s != null) {
        mapSingular.put(c, s);
      }
    }
    return s;
  }

  /*
   * Splits a class name into its capitalized words & returns them as a single white-space delimited string.
   */
  private static String getDefaultDisplayName(Class c) {
    // Splits the simple name returned by Utility.stripClassName; for example "BomItem" becomes the
    // parts "Bom" and "Item".
    String className = Utility.stripClassName(c.getName());
    String[] splitName = splitCapitalizedWord(className);
    // A name that yields no parts or a single part, such as "Lot", is returned unchanged.
    if ((splitName == null) || (splitName.length <= 1)) {
      return className;
    }
    StringBuffer sb = new StringBuffer();
    // Each part is prefixed with a space, so "BomItem" builds " Bom Item" and substring(1) then
    // drops the leading space to give "Bom Item".
    for (int i = 0; i < splitName.length; i++) {
      sb.append(" ").append(splitName[i]);
    }
    return sb.substring(1);
  }

  /*
   * Splits a capitalized word into a leading run of upper-case letters (without its last letter)
   * followed by the capitalized words of the rest.
   * 
   * @param word
   * The capitalized word
   * @return The split parts
   */
  private static String[] splitCapitalizedWord(String word) {
    // Taken only when the second character is upper case, which marks a leading abbreviation such
    // as "DC" in "DCInstance".
    if (word.length() > 1 && Character.isUpperCase(word.charAt(1))) {
      Pattern pattern = Pattern.compile("[A-Z]+");
      Matcher matcher = pattern.matcher(word);

      if (matcher.find()) {
        // The last letter of the upper-case run is left out because it begins the next word: for
        // "DCInstance" the run "DCI" ends at 3, so abbr is "DC" and the recursion gets "Instance".
        String abbr = word.substring(matcher.start(), matcher.end() - 1);
        // The remainder is split recursively, so "ATRow" gives "AT" plus the parts of "Row", and
        // getDefaultDisplayName joins them as "AT Row".
        return (String[]) Utility.add(new String[] {abbr}, splitCapitalizedWord(word.substring(matcher.end() - 1)));
      }
    }
    // Plain case: each upper-case letter with the lower-case letters after it forms one part, and
    // any characters before the first capital are not matched.
    Vector list = new Vector();
    Pattern pattern = Pattern.compile("[A-Z][^A-Z]*");
    Matcher matcher = pattern.matcher(word);

    while (matcher.find()) {
      list.add(matcher.group());
    }
    // Converted through Utility.toArray with String.class as the element type.
    return (String[]) Utility.toArray(String.class, list);
  }

  /**
   * Looks up by Short value; a type that was never registered returns null.
   */
  public static Class toClass(short objectType) {
    return (Class) mapClass.get(new Short(objectType));
  }

  /**
   * Reads the reverse entry written by the static initializer; for a class that has no entry, get
   * returns null, shortValue throws, and the catch supplies the value.
   */
  public static short toObjectType(Class type) {
    try {
      return ((Number) mapClass.get(type)).shortValue();
    } catch (Exception e) {
      // The failed lookup is logged before the fallback, so every unregistered class leaves an
      // entry in the event log.
      EventLog.logException(e, ClassUtility.class, "toObjectType(" + Utility.stripClassName(type.getName()) + ")");
      // Falls back to DataTypeMapper, looked up by the stripped class name rather than by the
      // Class object.
      return DataTypeMapper.getObjectTypeByClassName(Utility.stripClassName(type.getName()));
    }
  }

  /**
   * Some types are split by their runtime or template flag, so the object type depends on instance
   * state, not on the class alone.
   */
  public static short toObjectType(Keyed keyed) {
    try {
      if (keyed instanceof BillOfMaterials) {
        // The runtime flag is tested before the template flag, so an object reporting both gets
        // the runtime type; 35, for example, maps forward to RTBom.
        if (((BillOfMaterials) keyed).isRuntimeBom()) {
          return 35;
        }
        // If neither flag is set, control leaves this block and reaches the class-based lookup at
        // the end.
        if (((BillOfMaterials) keyed).isTemplateBom()) {
          return 39;
        }
      } else if (keyed instanceof BomItem) {
        if (((BomItem) keyed).isRuntime()) {
          return 36;
        }
        if (((BomItem) keyed).isTemplate()) {
          return 40;
        }
      } else if (keyed instanceof AlternateBomItem) {
        if (((AlternateBomItem) keyed).isRuntime()) {
          return 73;
        }
        if (((AlternateBomItem) keyed).isTemplate()) {
          return 74;
        }
      } else if (keyed instanceof ConsumptionPlan) {
        if (((ConsumptionPlan) keyed).isRuntime()) {
          return 76;
        }
        if (((ConsumptionPlan) keyed).isTemplate()) {
          return 77;
        }
      } else if (keyed instanceof ProductionPlan) {
        if (((ProductionPlan) keyed).isRuntime()) {
          return 79;
        }
        if (((ProductionPlan) keyed).isTemplate()) {
          return 80;
        }
      }
    } catch (Exception e) {
      EventLog.logException(e, ClassUtility.class, "toObjectType(" + Utility.stripClassName(keyed.getClass().getName()) + ")");
    }

    // Reached for any other Keyed type, for a flagged type with neither flag set, or after a
    // logged failure.
    return toObjectType(keyed.getClass());
  }

  /**
   * Returns null for a null type; for any other type, the result is never null.
   */
  public static String getPrefix(Class type) {
    String prefix = null;
    if (type != null) {
      try {
        // The helper is looked up by name at run time, so this class compiles and runs without a
        // direct dependency on it; when it is absent, the catch block below handles the failure.
        Class ksch = Class.forName("com.allevia.compatibility.scripteditor.memberhelp.KnownClassHelper");
        Method method = null;
        if (ksch != null) {
          method = ksch.getMethod("getPrefix", new Class[] {Class.class});
        }
        if (method != null) {
          // Invoked with a null target, so the helper's getPrefix must be static; its result is
          // cast to String.
          prefix = (String) method.invoke(null, new Object[] {type});
        }
      } catch (Exception e) {
      }
      // Also used when the helper returns null; the stripped name "BomItem", for instance, gives
      // "bomitem".
      if (prefix == null) {
        prefix = Utility.stripClassName(type.getName()).toLowerCase();
      }
    }
    return prefix;
  }
}
