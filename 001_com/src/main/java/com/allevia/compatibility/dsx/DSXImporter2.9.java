package com.allevia.compatibility.dsx;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;

/**
 * Strips records whose modification flag marks them deleted from the child arrays of keyed import
 * objects, so only live children are kept on the parent.
 */
public class DSXImporter2 {

    /**
     * Dispatches on the concrete type and replaces each child array with its filtered copy; the
     * first matching branch returns, so a type matching several checks is handled only by the
     * earliest one.
     */
    private void removeDeleted(DKeyed object) {

        if (object instanceof DApplication) {
            DApplication c = (DApplication) object;
            c.setDApplicationItems((DApplicationItem[]) removeDeleted(c.getDApplicationItems()));
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DApplicationItem) {
            DApplicationItem c = (DApplicationItem) object;
            c.setDApplicationItems((DApplicationItem[]) removeDeleted(c.getDApplicationItems()));
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DApplicationLogItem) {
            DApplicationLogItem c = (DApplicationLogItem) object;
            c.setDApplicationLogItems((DApplicationLogItem[]) removeDeleted(c.getDApplicationLogItems()));
            return;
        }
        if (object instanceof DATDefinition) {
            DATDefinition c = (DATDefinition) object;
            c.setAtColumnDefinitions((DATColumnDefinition[]) removeDeleted(c.getAtColumnDefinitions()));
            c.setAtIndexDefinitions((DATIndexDefinition[]) removeDeleted(c.getAtIndexDefinitions()));
            return;
        }
        if (object instanceof DBom) {
            DBom c = (DBom) object;
            c.setBomItems((DBomItem[]) removeDeleted(c.getBomItems()));
            return;
        }
        if (object instanceof DBomItem) {
            DBomItem c = (DBomItem) object;
            c.setAlternateBomItems((DAlternateBomItem[]) removeDeleted(c.getAlternateBomItems()));
            c.setConsumptionPlans((DConsumptionPlan[]) removeDeleted(c.getConsumptionPlans()));
            c.setProductionPlans((DProductionPlan[]) removeDeleted(c.getProductionPlans()));
            return;
        }
        if (object instanceof DChecklistDefinition) {
            DChecklistDefinition c = (DChecklistDefinition) object;
            // The checklist items array is cast through Object to fit the DDataObject[] parameter;
            // the result is cast back to DChecklistDefinitionItem[] before it is set.
            c.setChecklistItems((DChecklistDefinitionItem[]) removeDeleted((DDataObject[]) (Object) c.getChecklistItems()));
            return;
        }
        if (object instanceof DDCSDefinition) {
            DDCSDefinition c = (DDCSDefinition) object;
            c.setDefinitionItems((DDCSDefinitionItem[]) removeDeleted(c.getDefinitionItems()));
            return;
        }
        // The instanceof test and the cast both go through Object, so this branch compiles
        // regardless of how DLocalePack relates to DKeyed.
        if ((Object) object instanceof DLocalePack) {
            DLocalePack c = (DLocalePack) (Object) object;
            c.setMessages((DLocaleMessage[]) removeDeleted(c.getMessages()));
            return;
        }
        if (object instanceof DMasterRecipe) {
            DMasterRecipe c = (DMasterRecipe) object;
            c.setMfc((DMFC[]) removeDeleted(c.getMfc()));
            c.setStepCapacities((DStepCapacity[]) removeDeleted(c.getStepCapacities()));
            return;
        }
        if (object instanceof DMessagePack) {
            DMessagePack c = (DMessagePack) object;
            c.setMessageIds((DMessageID[]) removeDeleted(c.getMessageIds()));
            // Locale packs are filtered here only as array entries; their own message arrays are
            // filtered only when a DLocalePack is passed to this method itself.
            c.setLocalePacks((DLocalePack[]) removeDeleted(c.getLocalePacks()));
            return;
        }
        if (object instanceof DPart) {
            DPart c = (DPart) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            c.setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(c.getAlternatePartGroups()));
            return;
        }
        // Alternate part groups reached from a DPart or DProcessBomItem are filtered as entries,
        // but their nested alternate parts are cleaned only when a group is passed in directly.
        if (object instanceof DAlternatePartGroup) {
            DAlternatePartGroup c = (DAlternatePartGroup) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            return;
        }
        if (object instanceof DProcessBom) {
            DProcessBom c = (DProcessBom) object;
            c.setBomItems((DProcessBomItem[]) removeDeleted(c.getBomItems()));
            return;
        }
        if (object instanceof DProcessBomItem) {
            DProcessBomItem c = (DProcessBomItem) object;
            c.setAlternateParts((DAlternatePart[]) removeDeleted(c.getAlternateParts()));
            c.setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(c.getAlternatePartGroups()));
            return;
        }
        // Report data definitions and report designs are matched so they stop the type checks, but
        // no child array is filtered for them.
        if (object instanceof DReportDataDefinition) {
            DReportDataDefinition c = (DReportDataDefinition) object;
            return;
        }
        if (object instanceof DReportDesign) {
            DReportDesign c = (DReportDesign) object;
            return;
        }
        if (object instanceof DResourceRoute) {
            DResourceRoute c = (DResourceRoute) object;
            c.setResourceSteps((DResourceStep[]) removeDeleted(c.getResourceSteps()));
            c.setResourceArcs((DResourceArc[]) removeDeleted(c.getResourceArcs()));
            return;
        }
        if (object instanceof DRoute) {
            DRoute c = (DRoute) object;
            c.setRouteSteps((DRouteStep[]) removeDeleted(c.getRouteSteps()));
            c.setRouteQueues((DRouteQueue[]) removeDeleted(c.getRouteQueues()));
            c.setRouteArcs((DRouteArc[]) removeDeleted(c.getRouteArcs()));
            return;
        }
        if (object instanceof DSTADefinition) {
            DSTADefinition c = (DSTADefinition) object;
            c.setSTADefinitionItems((DSTADefinitionItem[]) removeDeleted(c.getSTADefinitionItems()));
            c.setSTADefinitionIndexes((DSTADefinitionIndex[]) removeDeleted(c.getSTADefinitionIndexes()));
            return;
        }
        if (object instanceof DTemplateRecipe) {
            DTemplateRecipe c = (DTemplateRecipe) object;
            c.setTemplateMfc((DTemplateMFC[]) removeDeleted(c.getTemplateMfc()));
            c.setStepCapacities((DStepCapacity[]) removeDeleted(c.getStepCapacities()));
            return;
        }
        // Types with no matching branch fall through and are left unchanged.
        if (object instanceof DUser) {
            DUser c = (DUser) object;
            c.setUserGroupUsers((DUserGroupUser[]) removeDeleted(c.getUserGroupUsers()));
            return;
        }
    }

    /**
     * Returns null for a null array; otherwise returns an array without the entries whose
     * modification flag is 3, and an empty or fully live array comes back with the same contents.
     */
    private DDataObject[] removeDeleted(DDataObject[] src) {
        DDataObject[] next = src;
        if (next == null) {
            return null;
        }
        // Walking from the last index down keeps the indexes of entries not yet visited valid
        // after each removal; a forward walk would skip the entry that moves into the removed
        // slot.
        for (int i = next.length - 1; i >= 0; i--) {
            // modification flag 3 marks an object as deleted
            if (next[i].getModificationFlag() == 3) {
                // The result is cast to DDataObject[], so the callers' casts to the specific
                // element types depend on the array kept by Utility.remove having that runtime
                // component type.
                next = (DDataObject[]) Utility.remove(next, i);
            }
        }
        return next;
    }

}
