/*
 * Maps each plant-ops data object to the matching client compatibility class, and builds a
 * readable label for keyed data objects. getDisplayName joins name and revision through
 * Utility.format for the kinds that carry a revision, and returns the plain name otherwise.
 * getType walks a chain of instanceof tests in which the first match wins. For DAddOn, DForm,
 * DTask and DGeneric it also reads a type code or type string to pick the class. Any object that
 * matches nothing, including a known kind with an unmapped code, falls through to its own runtime
 * class. Both methods are static and share no state, so they can be called in any order.
 */
package com.allevia.compatibility.buildtime;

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
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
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
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.IVPVersion;

public class ImportUtility {
    /**
     * Public no-argument constructor; every method below is static, so callers never need an
     * instance.
     */
    public ImportUtility() {
    }

    /**
     * Method to provide string representation of the DKeyed object.
     *
     */

    public static String getDisplayName(DKeyed dKeyed) {

        // Branches are tested top to bottom and the first match wins. An object that is both one
        // of the specific kinds above and an IVPVersion takes the specific branch, not the
        // IVPVersion one.
        if (dKeyed instanceof DBom) {

            // BOM
            DBom dBom = (DBom) dKeyed;
            // The BOM name and revision are joined by Utility.format, the same helper used for
            // every name-and-revision label here, so all these labels share one layout.
            return Utility.format(dBom.getBomName(), dBom.getRevision());

        } else if (dKeyed instanceof DDataDictionaryClass) {

            // Data Dictionary Class
            DDataDictionaryClass dddc = (DDataDictionaryClass) dKeyed;
            // Plain concatenation, not Utility.format: bean name "Pump" in namespace "plant" gives
            // "Pump [plant]". A null bean name or namespace prints as the text "null" rather than
            // throwing.
            return dddc.getBeanName() + " [" + dddc.getNameSpace() + "]";

        } else if (dKeyed instanceof DLabelDesign) {

            // Label Design
            DLabelDesign labelDes = (DLabelDesign) dKeyed;
            return Utility.format(labelDes.getLabelDesignName(),
                labelDes.getLabelDesignRevision());


        } else if (dKeyed instanceof DPart) {

            // Part
            DPart part = (DPart) dKeyed;
            // A part is identified by part number rather than getName(), paired with its part
            // revision.
            return Utility.format(part.getPartNumber(), part.getPartRevision());

        } else if (dKeyed instanceof DProcessBom) {

            // Process BOM
            DProcessBom ddd = (DProcessBom) dKeyed;
            // Built like the BOM label above, from the BOM name and revision of the process BOM.
            return Utility.format(ddd.getBomName(), ddd.getRevision());

        } else if (dKeyed instanceof DReportDataDefinition) {

            // Report Data Definition
            DReportDataDefinition rdd = (DReportDataDefinition) dKeyed;
            // Report data definitions expose their own name and revision getters, so these are
            // used instead of the generic getName().
            return
                Utility.format(rdd.getReportDataDefinitionName(),
                               rdd.getReportDataDefinitionRevision());

        } else if (dKeyed instanceof DReportDesign) {

            // Report Design
            DReportDesign rrds = (DReportDesign) dKeyed;
            // Report designs likewise use their own name and revision getters.
            return Utility.format(rrds.getReportDesignName(),
                                  rrds.getReportDesignRevision());

        } else if (dKeyed instanceof IVPVersion) {

            // The generic case for any other versioned object takes the name from the DKeyed
            // contract and the revision from IVPVersion.
            String s = dKeyed.getName();

            // Casting is needed because the revision is only reachable through the IVPVersion
            // interface, not through DKeyed.
            String rev = ((IVPVersion) dKeyed).getRevision();
            // The literal is on the left of equals, so a null revision does not throw; it simply
            // skips this early return and goes to Utility.format.
            if ("NOT_VERSIONED".equals(rev)) { return s; }

            // Every other revision, null included, is combined with the name the same way as the
            // specific kinds above.
            return Utility.format(s, rev);

        } else {
            // Keyed objects with no revision concept are labelled by name alone.
            return dKeyed.getName();
        }
    }

    /**
     * Chooses the client-side class that corresponds to a data object, by testing its type in a
     * fixed order where the first match wins. A few kinds need an extra code or string to decide.
     * When nothing matches, the object's own class is returned, so the result is never null for a
     * non-null argument.
     */
    public static Class getType(Object obj) {

        // Branch order matters if one data class extends another: a subclass listed after its
        // parent would never be reached, because the parent test matches first.
        if (obj instanceof DAccessPrivilege) { return AccessPrivilege.class; }

        else if (obj instanceof DAccount) { return Account.class; }

        else if (obj instanceof DActivitySet) { return ActivitySet.class; }

        else if (obj instanceof DAddOn) {

            // An add-on's integer type code decides between two client classes.
            int type = ((DAddOn) obj).getType();

            // type 3: library holder add-on
            if (type == 3) {
                // Code 3 is the only one mapped to LibraryHolder.
                return LibraryHolder.class;
            } else {
                // Every add-on code other than 3, including unknown ones, maps to AddOn.
                return AddOn.class;
            }

        } else if (obj instanceof DApplication) { return Application.class; }

        else if (obj instanceof DArea) { return Area.class; }

        else if (obj instanceof DATRow) { return ATRow.class; }

        else if (obj instanceof DApplicationItem) {
            return ApplicationItem.class;
        }

        else if (obj instanceof DConfigurationProperty) {
            return ConfigurationProperty.class;
        }

        else if (obj instanceof DATDefinition) {
            return ATDefinition.class;
        }

        else if (obj instanceof DBom) { return BillOfMaterials.class; }

        else if (obj instanceof DCarrier) { return Carrier.class; }

        else if (obj instanceof DCarrierClass) { return CarrierClass.class; }

        else if (obj instanceof DChecklistDefinition) {
            return ChecklistDefinition.class;
        }

        else if (obj instanceof DDataDictionary) {
            return DataDictionary.class;
        }

        else if (obj instanceof DDataDictionaryClass) {
            return DataDictionaryClass.class;
        }

        else if (obj instanceof DDCSDefinition) {
            return DataCollectionSet.class;
        }

        else if (obj instanceof DSite) { return Site.class; }

        else if (obj instanceof DEquipment) { return Equipment.class; }

        else if (obj instanceof DEquipmentClass) {
            return EquipmentClass.class;
        }

        else if (obj instanceof DForm) {

            // Forms are split by integer type code. Only codes 1 and 3 are mapped; for any other
            // code this branch returns nothing and control reaches the final getClass() fallback,
            // returning the DForm's own class.
            final int type = ((DForm) obj).getType();

            // type 1: DeAnza form, type 3: event sheet
            if (type == 1) {
                // Code 1 selects DeAnzaForm.
                return DeAnzaForm.class;
            } else if (type == 3) {
                // Code 3 selects EventSheetHolder.
                return EventSheetHolder.class;
            }
        }

        else if (obj instanceof DHierarchy) { return Hierarchy.class; }

        else if (obj instanceof DLabelDesign) {
            return LabelDesign.class;
        }

        else if (obj instanceof DLibrary) { return Subroutine.class; }

        else if (obj instanceof DList) { return DsList.class; }

        else if (obj instanceof DLabelVariable) {
            return LabelVariable.class;
        }

        else if (obj instanceof DLabelDataDefinition) {
            return LabelDataDefinition.class;
        }

        else if (obj instanceof DLocale) { return Locale.class; }

        else if (obj instanceof DLocation) { return Location.class; }

        else if (obj instanceof DMasterRecipe) {
            return MasterRecipe.class;
        }

        else if (obj instanceof DMessagePack) { return DsMessages.class; }

        else if (obj instanceof DNamedFilter) {
            // NamedFilter is reachable both from here and from a DGeneric whose type string
            // matches, further down.
            return NamedFilter.class;
        }

        else if (obj instanceof DPart) { return Part.class; }

        else if (obj instanceof DPartClass) { return PartClass.class; }

        else if (obj instanceof DProcessBom) {
            return ProcessBillOfMaterials.class;
        }

        else if (obj instanceof DProductionLine) {
            return ProductionLine.class;
        } else if (obj instanceof DProductionQueue) {
            return ProductionQueue.class;
        }

        else if (obj instanceof DReportDataDefinition) {
            return ReportDataDefinition.class;
        }

        else if (obj instanceof DReportDesign) {
            return ReportDesign.class;
        }

        else if (obj instanceof DResourceCondition) {
            return ResourceCondition.class;
        }

        else if (obj instanceof DResourceRoute) {
            return ResourceRoute.class;
        }

        else if (obj instanceof DRoute) { return Route.class; }

        else if (obj instanceof DRouteOperation) {
            // A route operation maps to Operation, not to a class named after DRouteOperation.
            return Operation.class;
        }

        else if (obj instanceof DStation) { return Station.class; }

        else if (obj instanceof DTestDefinition) {
            return TestDefinition.class;
        }

        else if (obj instanceof DUDADefinition) {
            return UDADefinition.class;
        }

        else if (obj instanceof DUser) { return User.class; }

        else if (obj instanceof DUserGroup) { return UserGroup.class; }

        else if (obj instanceof DWorkCenter) { return WorkCenter.class; }

        else if (obj instanceof DWorkCenterClass) {
            return WorkCenterClass.class;
        }

        else if (obj instanceof DWorkInstruction) {
            return WorkInstruction.class;
        }

        else if (obj instanceof DGeneric) {

            // A generic object carries its kind as a string rather than a distinct class. The
            // string is matched against candidate client class names below.
            String type = ((DGeneric) obj).getType();

            // Candidates are tried in array order, so DsImage is checked before NamedFilter.
            // Adding a kind here means adding its class to this array.
            Class[] classObj = { DsImage.class, NamedFilter.class };

            for (int i = 0; i < classObj.length; i++) {
                // Each candidate's fully qualified name is passed through Utility.stripClassName
                // before comparison. Calling equals on the stripped name means a null type string
                // yields false rather than an exception. If no candidate matches, control falls to
                // the final getClass() fallback.
                if (Utility.stripClassName(classObj[i].getName()).equals(type)) {
                    return classObj[i];
                }
            }

        } else if (obj instanceof DFlexibleStateModel) {
            return FlexibleStateModel.class;
        } else if (obj instanceof DSemanticPropertySet) {
            return SemanticPropertySet.class;
        } else if (obj instanceof DSemanticProperty) {
            return SemanticProperty.class;
        } else if (obj instanceof DFSMConfiguration) {
            return FSMConfiguration.class;
        } else if (obj instanceof DVPVersionConfiguration) {
            return VPVersionConfiguration.class;
        } else if (obj instanceof DUnitOfMeasure) {
            return UnitOfMeasure.class;
        } else if (obj instanceof DTaskGroup) {
            return TaskGroup.class;
        } else if (obj instanceof DTask) {

            // Task kinds are distinguished by a short task-type code, compared against int
            // literals after widening.
            short type = ((DTask) obj).getTaskType();

            // 159: editor task, 160: form task, 158: activity set task
            if (type == 159) {
                return EditorTask.class;
            } else if (type == 160) {
                return FormTask.class;
            } else if (type == 158) {
                return ActivitySetTask.class;
            }

        } else if (obj instanceof DLDTemplate) {
            return LDTemplate.class;
        } else if (obj instanceof DLDTagSetDefinition) {
            return LDTagSetDefinition.class;
        }

        // Reached for unmatched objects and for the unmapped DForm, DTask and DGeneric codes,
        // which all return the data object's own class. A null argument fails every test and
        // throws NullPointerException here.
        return obj.getClass();
    }
}
