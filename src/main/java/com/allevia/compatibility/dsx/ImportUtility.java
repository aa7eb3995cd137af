/*
 * Two stateless static helpers that inspect a data object's runtime type with an instanceof chain.
 * getDisplayName builds a readable label from the object's identifying fields. getType picks the
 * matching class from the compatibility client package. In both methods the tests run top to
 * bottom and the first match wins, so an object that passes several tests gets the earliest
 * branch's result, and reordering branches can change the output. Some branches narrow the choice
 * with a type code or type string read from the object, and values that are not listed fall
 * through to a default.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IVPVersion;

/**
 * Holds only static methods and no fields, so it is used without creating an instance.
 */
public class ImportUtility {

    /**
     * Returns a label for a keyed object. Revisioned types pass their name and revision to
     * Utility.format. Versioned objects drop the revision when it equals the literal
     * NOT_VERSIONED. Unit conversions join their two unit symbols. Every other object returns
     * getName. A null argument matches no instanceof test and reaches the final branch, which
     * returns null.
     */
    public static String getDisplayName(DKeyed dkeyed) {

        // DBom is tested before IVPVersion, so a bill of materials uses its own BOM name and
        // revision getters even if it also implements IVPVersion.
        if (dkeyed instanceof DBom) {
            DBom dbom = (DBom) dkeyed;
            // Name and revision go to Utility.format as two separate arguments, and the branches
            // for label designs, parts, process BOMs and report definitions below use the same
            // call shape.
            return Utility.format(dbom.getBomName(), dbom.getRevision());
        } else if (dkeyed instanceof DDataDictionaryClass) {
            DDataDictionaryClass ddc = (DDataDictionaryClass) dkeyed;
            // Example: bean name Order with name space plant gives "Order [plant]". A null part
            // appears as the text null through string concatenation instead of throwing.
            return ddc.getBeanName() + " [" + ddc.getNameSpace() + "]";
        } else if (dkeyed instanceof DLabelDesign) {
            DLabelDesign dldesign = (DLabelDesign) dkeyed;
            return Utility.format(dldesign.getLabelDesignName(), dldesign.getLabelDesignRevision());
        } else if (dkeyed instanceof DPart) {
            DPart dpart = (DPart) dkeyed;
            return Utility.format(dpart.getPartNumber(), dpart.getPartRevision());
        } else if (dkeyed instanceof DProcessBom) {
            DProcessBom dpbom = (DProcessBom) dkeyed;
            return Utility.format(dpbom.getBomName(), dpbom.getRevision());
        } else if (dkeyed instanceof DReportDataDefinition) {
            DReportDataDefinition drdd = (DReportDataDefinition) dkeyed;
            return Utility.format(drdd.getReportDataDefinitionName(), drdd.getReportDataDefinitionRevision());
        } else if (dkeyed instanceof DReportDesign) {
            DReportDesign drd = (DReportDesign) dkeyed;
            return Utility.format(drd.getReportDesignName(), drd.getReportDesignRevision());
        } else if (dkeyed instanceof IVPVersion) {
            // The name comes from the general DKeyed getter, while the revision needs the
            // IVPVersion cast.
            String name = dkeyed.getName();
            String revision = ((IVPVersion) dkeyed).getRevision();
            // The constant is on the left, so a null revision does not throw. A null revision goes
            // to Utility.format like any other value that is not the marker.
            if ("NOT_VERSIONED".equals(revision))
                return name;
            else
                return Utility.format(name, revision);
        } else if (dkeyed instanceof DUoMConversion) {
            DUoMConversion uc = (DUoMConversion) dkeyed;
            StringBuffer sb = new StringBuffer();

            // Both ends of the conversion are read first, because the label is built from the unit
            // objects' symbols and not from the conversion itself.
            DUnitOfMeasure sourceUnit = uc.getSourceDUnitOfMeasure();
            DUnitOfMeasure targetUnit = uc.getTargetDUnitOfMeasure();

            // If either unit is absent, the label falls back to the conversion's own name instead
            // of a half-built pair.
            if ((sourceUnit == null) || (targetUnit == null)) {
                return (dkeyed != null) ? dkeyed.getName() : null;
            }

            if (sourceUnit != null) {
                // Example: a source unit with symbol kg and a target unit with symbol g yield "kg
                // - g".
                sb.append(sourceUnit.getSymbol());
                sb.append(" - ");
            }
            if (targetUnit != null) {
                sb.append(targetUnit.getSymbol());
            }

            return (sb.length() > 0) ? sb.toString() : null;
        } else {
            // Covers every keyed type not tested above, and also a null argument, for which null
            // is returned.
            return (dkeyed != null) ? dkeyed.getName() : null;
        }
    }

    /**
     * Returns the client class that matches a data object's runtime type, or the object's own
     * class when no branch picks one. The DForm, DGeneric and DTask branches also reach that
     * fallback when their code or type name is not among those listed, because type stays null.
     * The argument must be non-null: null matches no test, and the fallback then calls getClass on
     * it.
     */
    public static Class getType(Object dobject) {
        // Null here means no mapping has been chosen yet, and the check after the chain depends on
        // it.
        Class type = null;
        if (dobject instanceof DAccessPrivilege) {
            type = AccessPrivilege.class;
        } else if (dobject instanceof DAccount) {
            type = Account.class;
        } else if (dobject instanceof DActivitySet) {
            type = ActivitySet.class;
        } else if (dobject instanceof DAddOn) {
            DAddOn dAddOn = (DAddOn) dobject;
            // Add-ons with type code 3 map to LibraryHolder and every other code maps to AddOn, so
            // this branch never leaves type null.
            if (dAddOn.getType() == 3) {
                type = LibraryHolder.class;
            } else {
                type = AddOn.class;
            }
        } else if (dobject instanceof DApplication) {
            type = Application.class;
        } else if (dobject instanceof DArea) {
            type = Area.class;
        } else if (dobject instanceof DATRow) {
            type = ATRow.class;
        } else if (dobject instanceof DApplicationItem) {
            type = ApplicationItem.class;
        } else if (dobject instanceof DConfigurationProperty) {
            type = ConfigurationProperty.class;
        } else if (dobject instanceof DATDefinition) {
            type = ATDefinition.class;
        } else if (dobject instanceof DBom) {
            type = BillOfMaterials.class;
        } else if (dobject instanceof DCarrier) {
            type = Carrier.class;
        } else if (dobject instanceof DCarrierClass) {
            type = CarrierClass.class;
        } else if (dobject instanceof DChecklistDefinition) {
            type = ChecklistDefinition.class;
        } else if (dobject instanceof DDataDictionary) {
            type = DataDictionary.class;
        } else if (dobject instanceof DDataDictionaryClass) {
            type = DataDictionaryClass.class;
        } else if (dobject instanceof DDCSDefinition) {
            // The DCS definition type maps to DataCollectionSet; the two class names do not share
            // a stem.
            type = DataCollectionSet.class;
        } else if (dobject instanceof DEquipment) {
            type = Equipment.class;
        } else if (dobject instanceof DEquipmentClass) {
            type = EquipmentClass.class;
        } else if (dobject instanceof DForm) {
            // Only form type codes 1 and 3 are mapped. Any other code leaves type null, so the
            // object's own class is returned.
            if (((DForm) dobject).getType() == 1) {
                type = DeAnzaForm.class;
            } else if (((DForm) dobject).getType() == 3) {
                type = EventSheetHolder.class;
            }
        } else if (dobject instanceof DHierarchy) {
            type = Hierarchy.class;
        } else if (dobject instanceof DLabelDesign) {
            type = LabelDesign.class;
        } else if (dobject instanceof DLibrary) {
            // DLibrary objects map to Subroutine, which is separate from the LibraryHolder chosen
            // for add-ons with code 3 above.
            type = Subroutine.class;
        } else if (dobject instanceof DList) {
            type = DsList.class;
        } else if (dobject instanceof DLabelVariable) {
            type = LabelVariable.class;
        } else if (dobject instanceof DLabelDataDefinition) {
            type = LabelDataDefinition.class;
        } else if (dobject instanceof DLocale) {
            type = Locale.class;
        } else if (dobject instanceof DLocation) {
            type = Location.class;
        } else if (dobject instanceof DMasterRecipe) {
            type = MasterRecipe.class;
        } else if (dobject instanceof DMessagePack) {
            type = DsMessages.class;
        } else if (dobject instanceof DNamedFilter) {
            type = NamedFilter.class;
        } else if (dobject instanceof DNamedPath) {
            type = NamedPath.class;
        } else if (dobject instanceof DPart) {
            type = Part.class;
        } else if (dobject instanceof DPartClass) {
            type = PartClass.class;
        } else if (dobject instanceof DProcessBom) {
            type = ProcessBillOfMaterials.class;
        } else if (dobject instanceof DProductionLine) {
            type = ProductionLine.class;
        } else if (dobject instanceof DProductionQueue) {
            type = ProductionQueue.class;
        } else if (dobject instanceof DReportDataDefinition) {
            type = ReportDataDefinition.class;
        } else if (dobject instanceof DReportDesign) {
            type = ReportDesign.class;
        } else if (dobject instanceof DResourceCondition) {
            type = ResourceCondition.class;
        } else if (dobject instanceof DResourceRoute) {
            type = ResourceRoute.class;
        } else if (dobject instanceof DRoute) {
            type = Route.class;
        } else if (dobject instanceof DRouteOperation) {
            // Route operations map to Operation. DRoute is tested first, so an object that passed
            // both tests would get Route.
            type = Operation.class;
        } else if (dobject instanceof DShift) {
            type = Shift.class;
        } else if (dobject instanceof DSite) {
            type = Site.class;
        } else if (dobject instanceof DStation) {
            type = Station.class;
        } else if (dobject instanceof DStorageUnit) {
            type = StorageUnit.class;
        } else if (dobject instanceof DStorageUnitClass) {
            type = StorageUnitClass.class;
        } else if (dobject instanceof DStorageZone) {
            type = StorageZone.class;
        } else if (dobject instanceof DTestDefinition) {
            type = TestDefinition.class;
        } else if (dobject instanceof DUDADefinition) {
            type = UDADefinition.class;
        } else if (dobject instanceof DUser) {
            type = User.class;
        } else if (dobject instanceof DUserGroup) {
            type = UserGroup.class;
        } else if (dobject instanceof DWorkCenter) {
            type = WorkCenter.class;
        } else if (dobject instanceof DWorkCenterClass) {
            type = WorkCenterClass.class;
        } else if (dobject instanceof DWorkInstruction) {
            type = WorkInstruction.class;
        } else if (dobject instanceof DWorkSchedule) {
            type = WorkSchedule.class;
        } else if (dobject instanceof DGeneric) {
            // A generic object carries its kind as a string, so it is matched by name instead of
            // by instanceof.
            String gType = ((DGeneric) dobject).getType();

            // Only these two classes can be resolved from a generic object. Adding a class here
            // lets another generic kind map.
            Class[] knownTypes = new Class[]{DsImage.class, NamedFilter.class};

            for (int i = 0; i < knownTypes.length; i++) {
                // Each candidate's fully qualified name goes through Utility.stripClassName and is
                // compared exactly, case included, with the stored type string. The loop stops at
                // the first match, and no match leaves type null.
                if (Utility.stripClassName(knownTypes[i].getName()).equals(gType)) {
                    type = knownTypes[i];
                    break;
                }
            }
        } else if (dobject instanceof DFlexibleStateModel) {
            type = FlexibleStateModel.class;
        } else if (dobject instanceof DSemanticPropertySet) {
            type = SemanticPropertySet.class;
        } else if (dobject instanceof DSemanticProperty) {
            type = SemanticProperty.class;
        } else if (dobject instanceof DFSMConfiguration) {
            type = FSMConfiguration.class;
        } else if (dobject instanceof DVPVersionConfiguration) {
            type = VPVersionConfiguration.class;
        } else if (dobject instanceof DUnitOfMeasure) {
            type = UnitOfMeasure.class;
        } else if (dobject instanceof DTaskGroup) {
            type = TaskGroup.class;
        } else if (dobject instanceof DTask) {
            // Tasks are split by their short task type code: 159, 160 and 158 map to the editor,
            // form and activity-set task classes. Any other code leaves type null.
            short ttype = ((DTask) dobject).getTaskType();
            if (ttype == 159) {
                type = EditorTask.class;
            } else if (ttype == 160) {
                type = FormTask.class;
            } else if (ttype == 158) {
                type = ActivitySetTask.class;
            }
        } else if (dobject instanceof DLDTemplate) {
            type = LDTemplate.class;
        } else if (dobject instanceof DLDTagSetDefinition) {
            type = LDTagSetDefinition.class;
        } else if (dobject instanceof DTemplateRecipe) {
            type = TemplateRecipe.class;
        } else if (dobject instanceof DUoMConversion) {
            type = UoMConversion.class;
        }
        // Fallback for unmapped objects and for the unmatched codes above, so a non-null argument
        // always yields a non-null class.
        if (type == null) {
            type = dobject.getClass();
        }
        return type;
    }

}
