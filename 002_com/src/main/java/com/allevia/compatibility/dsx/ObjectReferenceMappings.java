/*
 * Converts between data-object instances or classes and short object-type codes, and builds a
 * table of which object types refer to which others through named fields. objectToObjectType walks
 * an instanceof chain and returns a fixed code, with add-ons, forms and AT rows picking their code
 * from their own type value. objectTypeToClass runs the other way with a switch, sending several
 * codes to one class. The cross-reference table is built once on the first getCrossReferenceTable
 * call and then cached in a static field that every caller shares. Its keys are Short codes of
 * referenced types and its values are arrays of CrossReference, each naming a referring type, its
 * field paths and whether it refers by name.
 */
package com.allevia.compatibility.dsx;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

import java.util.HashMap;

/**
 * This is a utility class that maps data objects to their object types and
 * holds a map of the references between objects.
 * Each key of the map is a referenced object type; the value is an array of
 * CrossReferences naming the object types and the field expressions that
 * refer to it.
 */
public class ObjectReferenceMappings
{
    // Method converts an dataObject instance to its dObjectType.
    public static short objectToObjectType(Object obj) {
        // The checks run top to bottom and the first instanceof that matches decides the code. If
        // one of these classes ever extends another, the subclass test must stay above the
        // superclass test or the subclass gets the superclass code. Most branches return a
        // constant, so adding a class means adding a line here and, for the reverse lookup, a case
        // in objectTypeToClass.
        if (obj instanceof DAccessPrivilege) return 98;
        if (obj instanceof DAccount) return 1;
        if (obj instanceof DActivitySet) return 123;
        if (obj instanceof DActivitySetStep) return 124;
        if (obj instanceof DActivitySetLink) return 126;
        if (obj instanceof DActivitySetTransition) return 125;
        if (obj instanceof DActivitySetVariable) return 127;
        // A DAddOn whose getType() is 3 maps to 147 and every other add-on maps to 96.
        // objectTypeToClass sends both 96 and 147 back to DAddOn, so the class round trip holds
        // whichever way the split goes.
        if (obj instanceof DAddOn) {
            // add-on type 3 has its own object type
            if (((DAddOn)obj).getType() == 3) {
                return 147;
            }
            return 96;
        }
        if (obj instanceof DAlternateBomItem) return 72;
        if (obj instanceof DAlternatePart) return 194;
        if (obj instanceof DAlternatePartGroup) return 195;
        if (obj instanceof DApplication) return 93;
        if (obj instanceof DConfigurationProperty) return 95;
        if (obj instanceof DApplicationItem) return 94;
        if (obj instanceof DArea) return 171;
        if (obj instanceof DATDefinition) return 60;
        // The code for a DATRow is not fixed here. It comes from
        // ATRowTypeHelper.getATRowObjectType applied to the row's own getType() value, so two rows
        // can yield different codes.
        if (obj instanceof DATRow) return ATRowTypeHelper.getATRowObjectType(((DATRow)obj).getType());
        if (obj instanceof DBom) return 2;
        if (obj instanceof DBomItem) return 3;
        if (obj instanceof DCarrier) return 5;
        if (obj instanceof DCarrierClass) return 67;
        if (obj instanceof DChecklistDefinition) return 6;
        if (obj instanceof DChecklistDefinitionItem) return 83;
        if (obj instanceof DConsumptionPlan) return 75;
        // Same split as for add-ons: a DForm with getType() equal to 3 returns 87 and any other
        // form returns 13. Both codes map back to DForm in objectTypeToClass, for example a type-3
        // form goes to 87 and then back to DForm.
        if (obj instanceof DForm) {
            // form type 3 has its own object type
            if (((DForm)obj).getType() == 3) {
                return 87;
            }
            return 13;
        }
        if (obj instanceof DDataDictionary) return 155;
        if (obj instanceof DDataDictionaryClass) return 141;
        if (obj instanceof DDataDictionaryElement) return 142;
        if (obj instanceof DDCSDefinition) return 8;
        if (obj instanceof DDCSDefinitionItem) return 82;
        if (obj instanceof DSite) return 170;
        if (obj instanceof DEquipment) return 12;
        if (obj instanceof DEquipmentClass) return 68;
        if (obj instanceof DHierarchy) return 15;
        if (obj instanceof DGeneric) return 14;
        if (obj instanceof DLabelDataDefinition) return 100;
        if (obj instanceof DLabelDesign) return 101;
        if (obj instanceof DLabelVariable) return 102;
        if (obj instanceof DLibrary) return 16;
        if (obj instanceof DList) return 17;
        if (obj instanceof DLocale) return 88;
        if (obj instanceof DLocation) return 18;
        if (obj instanceof DMasterRecipe) return 107;
        if (obj instanceof DMFC) return 108;
        if (obj instanceof DMessagePack) return 20;
        if (obj instanceof DNamedFilter) return 66;
        if (obj instanceof DPart) return 21;
        if (obj instanceof DPartClass) return 69;
        if (obj instanceof DProcessBom) return 109;
        if (obj instanceof DProcessBomItem) return 110;
        if (obj instanceof DProductionLine) return 23;
        if (obj instanceof DProductionPlan) return 78;
        if (obj instanceof DProductionQueue) return 24;
        if (obj instanceof DReportDataDefinition) return 115;
        if (obj instanceof DReportDesign) return 117;
        if (obj instanceof DResourceCondition) return 26;
        if (obj instanceof DResourceArc) return 25;
        if (obj instanceof DResourceRoute) return 28;
        if (obj instanceof DResourceStep) return 29;
        if (obj instanceof DRoute) return 30;
        if (obj instanceof DRouteArc) return 31;
        if (obj instanceof DRouteOperation) return 32;
        if (obj instanceof DRouteQueue) return 33;
        if (obj instanceof DRouteStep) return 34;
        if (obj instanceof DStation) return 38;
        if (obj instanceof DTestDefinition) return 41;
        if (obj instanceof DUDADefinition) return 46;
        if (obj instanceof DUser) return 48;
        if (obj instanceof DUserGroup) return 49;
        if (obj instanceof DWorkCenter) return 51;
        if (obj instanceof DWorkCenterClass) return 166;
        if (obj instanceof DWorkInstruction) return 53;
        if (obj instanceof DFlexibleStateModel) return 128;
        if (obj instanceof DSemanticPropertySet) return 130;
        if (obj instanceof DSemanticProperty) return 129;
        if (obj instanceof DFSMConfiguration) return 131;
        if (obj instanceof DFSMConfigurationItem) return 136;
        if (obj instanceof DObjectState) return 143;
        if (obj instanceof DVPVersionConfiguration) return 152;
        if (obj instanceof DVPVersionConfigItem) return 153;
        if (obj instanceof DUnitOfMeasure) return 91;
        if (obj instanceof DTaskGroup) return 161;
        // Any DTask returns 163 here, although objectTypeToClass also accepts 158, 159 and 160 for
        // DTask. Converting a DTask back to a code therefore always gives 163.
        if (obj instanceof DTask) return 163;
        if (obj instanceof DTaskItem) return 164;
        if (obj instanceof DTaskGroupTaskRelationship) return 162;
        if (obj instanceof DDisplayItem) return 165;
        if (obj instanceof DLDTemplate) return 172;
        if (obj instanceof DLDTagSetDefinition) return 173;
        // Reached only when no instanceof above matched. A null argument fails every instanceof
        // test, and then obj.getClass() in this message throws NullPointerException instead of
        // IllegalArgumentException.
        throw new IllegalArgumentException("Unsupported object class : " + obj.getClass());
    }

    /**
     * Converts a reference object type to a class.  This is poor man's introspection. :-)
     */
    public static Class objectTypeToClass(short objectType) {
        // The switch works on the short code directly. Codes that share a class fall through to
        // one return: 13 and 87 give DForm, 96 and 147 give DAddOn, and 158, 159, 160 and 163 give
        // DTask. The result is the class object only, so a caller cannot recover the add-on, form
        // or task variant from it.
        switch(objectType) {
            case 1: return DAccount.class;
            case 2: return DBom.class;
            case 3: return DBomItem.class;
            case 5: return DCarrier.class;
            case 6: return DChecklistDefinition.class;
            case 8: return DDCSDefinition.class;
            case 12: return DEquipment.class;
            // 13 falls through to the 87 return, matching the two codes objectToObjectType assigns
            // to DForm according to its getType().
            case 13:
            case 87: return DForm.class;
            case 14: return DGeneric.class;
            case 15: return DHierarchy.class;
            case 16: return DLibrary.class;
            case 17: return DList.class;
            case 18: return DLocation.class;
            case 20: return DMessagePack.class;
            case 21: return DPart.class;
            case 23: return DProductionLine.class;
            case 24: return DProductionQueue.class;
            case 26: return DResourceCondition.class;
            case 28: return DResourceRoute.class;
            case 30: return DRoute.class;
            case 32: return DRouteOperation.class;
            case 38: return DStation.class;
            case 41: return DTestDefinition.class;
            case 46: return DUDADefinition.class;
            case 48: return DUser.class;
            case 49: return DUserGroup.class;
            case 51: return DWorkCenter.class;
            case 53: return DWorkInstruction.class;
            case 60: return DATDefinition.class;
            case 66: return DNamedFilter.class;
            case 67: return DCarrierClass.class;
            case 68: return DEquipmentClass.class;
            case 69: return DPartClass.class;
            case 72: return DAlternateBomItem.class;
            case 75: return DConsumptionPlan.class;
            case 78: return DProductionPlan.class;
            case 82: return DDCSDefinitionItem.class;
            case 88: return DLocale.class;
            case 93: return DApplication.class;
            case 94: return DApplicationItem.class;
            // 96 falls through to 147 so both add-on codes resolve to DAddOn.
            case 96:
            case 147: return DAddOn.class;
            case 98: return DAccessPrivilege.class;
            case 100: return DLabelDataDefinition.class;
            case 101: return DLabelDesign.class;
            case 102: return DLabelVariable.class;
            case 107: return DMasterRecipe.class;
            case 108: return DMFC.class;
            case 109: return DProcessBom.class;
            case 110: return DProcessBomItem.class;
            case 115: return DReportDataDefinition.class;
            case 117: return DReportDesign.class;
            case 123: return DActivitySet.class;
            case 124: return DActivitySetStep.class;
            case 128: return DFlexibleStateModel.class;
            case 129: return DSemanticProperty.class;
            case 130: return DSemanticPropertySet.class;
            case 131: return DFSMConfiguration.class;
            case 136: return DFSMConfigurationItem.class;
            case 141: return DDataDictionaryClass.class;
            case 143: return DObjectState.class;
            case 152: return DVPVersionConfiguration.class;
            case 153: return DVPVersionConfigItem.class;
            case 155: return DDataDictionary.class;
            // 158, 159 and 160 share the DTask return with no code of their own in
            // objectToObjectType. 163 repeats DTask separately below.
            case 158:
            case 159:
            case 160: return DTask.class;
            case 161: return DTaskGroup.class;
            case 162: return DTaskGroupTaskRelationship.class;
            case 163: return DTask.class;
            case 164: return DTaskItem.class;
            case 165: return DDisplayItem.class;
            case 166: return DWorkCenterClass.class;
            case 170: return DSite.class;
            case 171: return DArea.class;
            case 172: return DLDTemplate.class;
            case 173: return DLDTagSetDefinition.class;
            case 194: return DAlternatePart.class;
            case 195: return DAlternatePartGroup.class;
            // Any code without a case, negative values included, ends here. The number is passed
            // to Utility.getEnum with IObjectTypes.class, and whatever that returns is
            // concatenated into the exception message.
            default : throw new IllegalArgumentException("Unsupported object type : " + 
                    Utility.getEnum(IObjectTypes.class, objectType));
        }
    }

    /**
     * Raw HashMap with Short keys and CrossReference[] values. It stays null until the first
     * getCrossReferenceTable call fills it.
     */
    private static HashMap m_crossReferenceTable;

    /**
     * Returns the same map instance on every call, so a caller that puts or removes entries
     * changes what every later caller sees. The CrossReference arrays inside are shared in the
     * same way.
     */
    public static HashMap getCrossReferenceTable() {
        // Builds the table only while the field is null. After the first call the cached map is
        // returned without rebuilding it.
        if (m_crossReferenceTable == null) {
            m_crossReferenceTable = createCrossReferenceTable();
        }
        return m_crossReferenceTable;
    }

    /**
     * Fills a new map with one put per referenced type. No key is put twice in this method, which
     * matters because HashMap.put would silently replace an earlier array for a repeated key.
     * Within one array, a referring type may appear more than once when its fields need different
     * refersByName flags.
     */
    private static HashMap createCrossReferenceTable() {
        HashMap defs = new HashMap();
        // Keys are boxed as Short, so lookups must pass a Short as well. For example,
        // get(Short.valueOf((short) 53)) finds this entry, but an Integer 53 is not equal to Short
        // 53 and get returns null. In this entry type 30 lists two paths: a top-level field and a
        // dotted path that starts at routeSteps.
        defs.put(new Short((short) 53), new CrossReference[] {
            new CrossReference((short) 171, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 2, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 8, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 12, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 170, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 21, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 109, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 23, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 24, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 26, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 28, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 30, new String[] { "workInstructionKeys","routeSteps.workInstructionKeys" }),
            new CrossReference((short) 32, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 38, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 41, new String[] { "workInstructionKeys" }),
            new CrossReference((short) 51, new String[] { "workInstructionKeys" })
            });
        // Type 109 appears twice here because refersByName belongs to the whole CrossReference.
        // partProducedKey is a reference by key (flag false), while the three bomItems paths refer
        // by part number (flag true). Type 21 also lists itself, through its alternateParts and
        // alternatePartGroups paths.
        defs.put(new Short((short) 21), new CrossReference[] {
            new CrossReference((short) 2, new String[] { "bomItems.partNumber" }, true),
            new CrossReference((short) 107, new String[] { "mfc.partKey" }),
            new CrossReference((short) 21, new String[] { "alternateParts.partNumber", "alternatePartGroups.alternateParts.partNumber" }, true),
            new CrossReference((short) 69, new String[] { "partClassParts.objectKey" }),
            new CrossReference((short) 109, new String[] { "partProducedKey" }),
            new CrossReference((short) 109, new String[] { "bomItems.partNumber", "bomItems.alternateParts.partNumber", "bomItems.alternatePartGroups.alternateParts.partNumber" }, true)
            });
        // All three referrers use the same field, resourceRouteName, and all are flagged as
        // refersByName.
        defs.put(new Short((short) 28), new CrossReference[] {
            new CrossReference((short) 12, new String[] { "resourceRouteName" }, true),
            new CrossReference((short) 23, new String[] { "resourceRouteName" }, true),
            new CrossReference((short) 51, new String[] { "resourceRouteName" }, true)
            });
        // Type 18 lists itself through childLocationKeys, so a location can be found as the
        // referrer of another location. Every other referrer uses a single locationKey field.
        defs.put(new Short((short) 18), new CrossReference[] {
            new CrossReference((short) 171, new String[] { "locationKey" }),
            new CrossReference((short) 12, new String[] { "locationKey" }),
            new CrossReference((short) 170, new String[] { "locationKey" }),
            new CrossReference((short) 18, new String[] { "childLocationKeys" }),
            new CrossReference((short) 23, new String[] { "locationKey" }),
            new CrossReference((short) 24, new String[] { "locationKey" }),
            new CrossReference((short) 38, new String[] { "locationKey" }),
            new CrossReference((short) 51, new String[] { "locationKey" })
            });
        // The only by-name reference to type 2 is the bomName field on type 21.
        defs.put(new Short((short) 2), new CrossReference[] {
            new CrossReference((short) 21, new String[] { "bomName" }, true)
            });
        // A single CrossReference carries four field names. All of them share its refersByName
        // value of false, and any one of them can point at type 1.
        defs.put(new Short((short) 1), new CrossReference[] {
            new CrossReference((short) 21, new String[] { "billAccountKey", "buildAccountKey", "shipAccountKey", "userAccountKeys" })
            });
        // Type 30 reaches type 51 only through paths under routeSteps. Type 166 reaches it through
        // the objectKey of each workCenterClassWorkCenters element.
        defs.put(new Short((short) 51), new CrossReference[] {
            new CrossReference((short) 23, new String[] { "workCenterKeys" }),
            new CrossReference((short) 30, new String[] { "routeSteps.workCenterKeys", "routeSteps.defaultWorkCenterKeysForProductionLines" }),
            new CrossReference((short) 166, new String[] { "workCenterClassWorkCenters.objectKey" }),
            new CrossReference((short) 38, new String[] { "workCenterKey" })
            });
        // Both type-30 paths go through routeQueues. Type 23 holds a direct list field.
        defs.put(new Short((short) 24), new CrossReference[] {
            new CrossReference((short) 23, new String[] { "productionQueueKeys" }),
            new CrossReference((short) 30, new String[] { "routeQueues.productionQueueKeys", "routeQueues.defaultProductionQueueKeysForProductionLines" })
            });
        // Only code 13 has an entry here; 87, the other code for DForm, is not a key in this
        // table. Type 163 refers through the formKey of its taskItems.
        defs.put(new Short((short) 13), new CrossReference[] {
            new CrossReference((short) 26, new String[] { "initialFormKey" }),
            new CrossReference((short) 28, new String[] { "initialFormKey" }),
            new CrossReference((short) 30, new String[] { "initialFormKey" }),
            new CrossReference((short) 32, new String[] { "initialFormKey" }),
            new CrossReference((short) 38, new String[] { "initialFormKey" }),
            new CrossReference((short) 48, new String[] { "initialFormKey" }),
            new CrossReference((short) 163, new String[] { "taskItems.formKey" })
            });
        // Type 28 refers through resourceSteps and type 30 through routeSteps. Types 26 and 32 use
        // a top-level dcsKeys field.
        defs.put(new Short((short) 8), new CrossReference[] {
            new CrossReference((short) 26, new String[] { "dcsKeys" }),
            new CrossReference((short) 28, new String[] { "resourceSteps.dcsKeys" }),
            new CrossReference((short) 30, new String[] { "routeSteps.dcsKeys" }),
            new CrossReference((short) 32, new String[] { "dcsKeys" })
            });
        // The only referrer of 26 is the resourceConditionKey inside resourceSteps on type 28.
        defs.put(new Short((short) 26), new CrossReference[] {
            new CrossReference((short) 28, new String[] { "resourceSteps.resourceConditionKey" })
            });
        // Type 30 can refer to 23 from four places: two top-level fields and one path each under
        // routeSteps and routeQueues.
        defs.put(new Short((short) 23), new CrossReference[] {
            new CrossReference((short) 171, new String[] { "productionLineKeys" }),
            new CrossReference((short) 30, new String[] { "productionLineKeys", "defaultProductionLineKey", "routeSteps.productionLineKeys", "routeQueues.productionLineKeys" })
            });
        // Type 30 lists itself through routeSteps.embeddedRouteKeys, so one route can refer to
        // another route. Type 107 refers through routeKey.
        defs.put(new Short((short) 30), new CrossReference[] {
            new CrossReference((short) 30, new String[] { "routeSteps.embeddedRouteKeys" }),
            new CrossReference((short) 107, new String[] { "routeKey" })
            });
        defs.put(new Short((short) 6), new CrossReference[] {
            new CrossReference((short) 30, new String[] { "routeSteps.checklistKey" }),
            new CrossReference((short) 32, new String[] { "checklistKey" })
            });
        defs.put(new Short((short) 32), new CrossReference[] {
            new CrossReference((short) 30, new String[] { "routeSteps.operationKey" })
            });
        // One CrossReference lists three separate list-key fields on type 41, all flagged false.
        defs.put(new Short((short) 17), new CrossReference[] {
            new CrossReference((short) 41, new String[] { "defectCodeListKey", "repairCodeListKey", "testResultCodeListKey" })
            });
        // Type 12 refers to itself through equipmentKeys. Type 68 refers through the objectKey of
        // each equipmentClassEquipment element.
        defs.put(new Short((short) 12), new CrossReference[] {
            new CrossReference((short) 12, new String[] { "equipmentKeys" }),
            new CrossReference((short) 51, new String[] { "equipmentKeys" }),
            new CrossReference((short) 68, new String[] { "equipmentClassEquipment.objectKey" })
            });
        // Type 98 appears twice with one field each, performerKeys and verifierKeys, and both
        // entries are flagged false.
        defs.put(new Short((short) 49), new CrossReference[] {
            new CrossReference((short) 48, new String[] { "userGroupUsers.groupKey" }),
            new CrossReference((short) 98, new String[] { "performerKeys" }),
            new CrossReference((short) 98, new String[] { "verifierKeys" })
            });
        // Type 163 has five paths. Two are top-level image keys, two sit under taskItems, and one
        // sits under displayItems.
        defs.put(new Short((short) 14), new CrossReference[] {
            new CrossReference((short) 123, new String[] { "steps.imageKey" }),
            new CrossReference((short) 32, new String[] { "imageKey" }),
            new CrossReference((short) 26, new String[] { "imageKey" }),
            new CrossReference((short) 161, new String[] { "smallImageKey", "largeImageKey" }),
            new CrossReference((short) 163, new String[] { "smallImageKey", "largeImageKey", "taskItems.smallImageKey", "taskItems.largeImageKey", "displayItems.imageKey"})
            });
        // Type 60 lists itself through the referencedKey of each atColumnDefinitions element.
        defs.put(new Short((short) 60), new CrossReference[] {
            new CrossReference((short) 60, new String[] { "atColumnDefinitions.referencedKey" })
            });
        defs.put(new Short((short) 5), new CrossReference[] {
            new CrossReference((short) 67, new String[] { "carrierClassCarriers.objectKey" })
            });
        defs.put(new Short((short) 115), new CrossReference[] {
            new CrossReference((short) 117, new String[] { "reportDataDefKey" })
            });
        // Object types whose update and delete privileges refer to access privileges.
        short[] atwithprivs = new short[] {
                98,
                1,
                158,
                2,
                5,
                67,
                6,
                8,
                159,
                12,
                68,
                13,
                160,
                128,
                131,
                14,
                15,
                17,
                100,
                101,
                18,
                107,
                20,
                66,
                21,
                69,
                109,
                23,
                24,
                26,
                28,
                30,
                32,
                38,
                129,
                130,
                16,
                163,
                161,
                41,
                48,
                49,
                152,
                51,
                166,
                53,
                96,
                123,
                93,
                171,
                172,
                173,
                115,
                117,
                170
        };
        // One CrossReference is created per code in atwithprivs, in the same order, so the 55
        // codes give a 55-element array. Code 98 is in that list, so type 98 appears as a referrer
        // of itself.
        CrossReference[] refs = new CrossReference[atwithprivs.length];
        for (int current = 0; current < refs.length; current++) {
            // Every generated entry carries the same two fields, and the two-argument constructor
            // leaves refersByName false.
            refs[current] = new CrossReference(atwithprivs[current], new String[] { "updatePrivilegeKey", "deletePrivilegeKey" });
        }
        // This whole generated array becomes the only value for key 98. A second put for 98
        // anywhere in this method would replace it.
        defs.put(new Short((short) 98), refs);
        defs.put(new Short((short) 100), new CrossReference[] {
            new CrossReference((short) 102, new String[] { "labelDataDefinitionKey" })
            });
        // Type 94 refers to itself through a field named dApplicationItems.
        defs.put(new Short((short) 94), new CrossReference[] {
            new CrossReference((short) 94, new String[] { "dApplicationItems" })
            });
        defs.put(new Short((short) 109), new CrossReference[] {
            new CrossReference((short) 107, new String[] { "processBOMKey" })
            });
        defs.put(new Short((short) 67), new CrossReference[] {
            new CrossReference((short) 107, new String[] { "mfc.carrierClassKey" })
            });
        // Four different referring types use localeKey. For types 20 and 100 it sits inside a
        // collection (localePacks and dLabelVariables); for the other two it is a top-level field.
        defs.put(new Short((short) 88), new CrossReference[] {
            new CrossReference((short) 20, new String[] { "localePacks.localeKey" }),
            new CrossReference((short) 101, new String[] { "localeKey" }),
            new CrossReference((short) 117, new String[] { "localeKey" }),
            new CrossReference((short) 100, new String[] { "dLabelVariables.localeKey" })
            });
        // This entry and the one for key 100 point in opposite directions. Here 100 refers to 102,
        // and above 102 refers to 100, with both using labelDataDefinitionKey.
        defs.put(new Short((short) 102), new CrossReference[] {
            new CrossReference((short) 100, new String[] { "labelDataDefinitionKey" })
            });
        // Type 98 refers to 20 through four dotted paths, two each under performedBy and
        // verifiedBy. Type 155 refers through classes.messagePackKey, and every other referrer
        // uses a top-level messagePackKey.
        defs.put(new Short((short) 20), new CrossReference[] {
            new CrossReference((short) 98, new String[] { "performedBy.commentPackKey", "performedBy.localMessagePack", "verifiedBy.commentPackKey", "verifiedBy.localMessagePack" }),
            new CrossReference((short) 123, new String[] { "messagePackKey" }),
            new CrossReference((short) 96, new String[] { "messagePackKey" }),
            new CrossReference((short) 155, new String[] { "classes.messagePackKey" }),
            new CrossReference((short) 141, new String[] { "messagePackKey" }),
            new CrossReference((short) 128, new String[] { "messagePackKey" }),
            new CrossReference((short) 163, new String[] { "messagePackKey" }),
            new CrossReference((short) 161, new String[] { "messagePackKey" }),
            new CrossReference((short) 115, new String[] { "messagePackKey" })
            });
        defs.put(new Short((short) 130), new CrossReference[] {
            new CrossReference((short) 128, new String[] { "semanticPropertySetKeys" })
            });

        // Type 128 can reach 129 from four paths: the key lists and the override values, each
        // under both states and transitionInstances.
        defs.put(new Short((short) 129), new CrossReference[] {
            new CrossReference((short) 130, new String[] { "semanticPropertyKeys" }),
            new CrossReference((short) 128, new String[] {
                "states.semanticPropertyKeys",
                "states.overrideValues.semanticPropertyKey",
                "transitionInstances.semanticPropertyKeys",
                "transitionInstances.overrideValues.semanticPropertyKey"
            })
        });

        // Type 131 refers to 128 only through the fSMKey of each fSMConfigurationItems element.
        defs.put(new Short((short) 128), new CrossReference[] {
            new CrossReference((short) 131, new String[] { "fSMConfigurationItems.fSMKey" })
            });

        // Only code 96 is a key here. Add-ons coded 147 by objectToObjectType have no entry in
        // this table.
        defs.put(new Short((short) 96), new CrossReference[] {
            new CrossReference((short) 123, new String[] { "steps.addonKey" })
            });

        // Type 123 refers to itself through steps.activitySetKey. Type 163 refers to it through
        // its taskItems.
        defs.put(new Short((short) 123), new CrossReference[] {
            new CrossReference((short) 123, new String[] { "steps.activitySetKey" }),
            new CrossReference((short) 163, new String[] { "taskItems.activitySetKey" })
            });
        // Type 161 refers to 163 both through startTaskKey and through the taskKey of each
        // taskGroupTaskRelationships element.
        defs.put(new Short((short) 163), new CrossReference[] {
                new CrossReference((short) 161, new String[] { "startTaskKey", "taskGroupTaskRelationships.taskKey" })
        });
        defs.put(new Short((short) 161), new CrossReference[] {
                new CrossReference((short) 162, new String[] { "taskGroupKey" })
        });
        defs.put(new Short((short) 66), new CrossReference[] {
                new CrossReference((short) 163, new String[] { "taskItems.filterKey" })
        });

        defs.put(new Short((short) 171), new CrossReference[] {
                new CrossReference((short) 170, new String[] { "areaKeys" })
            });
        // The last entry: type 123 refers to 173 through a single top-level tagSetDefinitionKey
        // field.
        defs.put(new Short((short) 173), new CrossReference[] {
                new CrossReference((short) 123, new String[] { "tagSetDefinitionKey" })
            });
        // The finished map is what getCrossReferenceTable caches. A get for a code that has no
        // entry, such as 87 or 147, returns null rather than an empty array, so callers must
        // handle null.
        return defs;
    }

    /**
     * Static nested class, so instances need no enclosing ObjectReferenceMappings. Its fields and
     * constructors have package access, which means only code in this package can create entries
     * or change their fields. Outside code can read them only through the three getters.
     */
    public static class CrossReference {
        /**
         * The code of the referring type. The referenced type is the map key under which this
         * entry is stored.
         */
        short objectType;
        /**
         * Field names or dotted paths on the referring type. Each string is one place where a
         * reference to the key type can appear.
         */
        String[] referenceFields;
        /**
         * True when the listed fields hold names or numbers such as bomName or partNumber rather
         * than keys. It applies to every field in referenceFields together.
         */
        boolean refersByName;

        /**
         * Stores the array as passed, without copying it. Changes to that array later are
         * therefore visible through getReferenceFields.
         */
        CrossReference(short objectType, String[] referenceFields, boolean refersByName) {
            this.objectType = objectType;
            this.referenceFields = referenceFields;
            this.refersByName = refersByName;
        }

        /**
         * Same as the three-argument form with refersByName false. Most table entries use this
         * form.
         */
        CrossReference(short objectType, String[] referenceFields) {
            this.objectType = objectType;
            this.referenceFields = referenceFields;
            this.refersByName = false;
        }

        /**
         * Returns the referring type's code. It is a short, so comparing it with map keys means
         * boxing it to a Short.
         */
        public short getObjectType() {
            return objectType;
        }

        /**
         * Returns the stored array itself, not a copy, so a caller that writes into it changes the
         * shared cached table.
         */
        public String[] getReferenceFields() {
            return referenceFields;
        }

        /**
         * Reports whether the fields of this entry refer by name rather than by key.
         */
        public boolean isRefersByName() {
            return refersByName;
        }

    }

}
