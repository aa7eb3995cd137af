package com.allevia.compatibility.dsx;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DPropagationDefinition;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DSXImporter {

    private DMessagePack systemDefinedMsgPack = null;
    private ObjectMap objectMap = null;

    private DParameter[] merge(DParameter[] currents, DParameter[] news) {

        if (currents != null) {
            // The loop runs from the end because Utility.remove replaces the array. Walking
            // backwards keeps the indexes of the entries not yet visited valid after each removal.
            for (int i = currents.length - 1; i >= 0; i--) {
                if (currents[i].getModificationFlag() == 3) {
                    currents = (DParameter[]) Utility.remove(currents, i);
                } else {
                    // A surviving existing parameter loses its key here. It gets one back only if
                    // a new parameter matches it below; otherwise it stays at key -1 with flag 0.
                    currents[i].setKey(-1L);
                    currents[i].setModificationFlag((short) 0);
                    DSpecification spec = currents[i].getSpecifiction();
                    if (spec != null) {
                        if (spec.getModificationFlag() == 3) {
                            // A specification flagged 3 is detached rather than reset, so the
                            // matching step below sees a null and takes the new specification.
                            currents[i].setSpecifiction(null);
                        } else {
                            spec.setKey(-1L);
                            spec.setModificationFlag((short) 0);
                        }
                    }
                }
            }
            // An empty result is turned into null so that the three-way choice at the end can tell
            // "nothing left" from "something left".
            if (currents.length == 0) currents = null;
        }

        if (news != null) {
            // Backwards again because matched entries are removed from news inside the loop.
            for (int i = news.length - 1; i >= 0; i--) {
                DParameter dest = (DParameter) find(news[i], currents);
                if (dest != null) {
                    // The matched existing object is kept, but it takes the key of the incoming
                    // object and is flagged 2. The incoming duplicate is then dropped.
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    dest.setSpecifiction(merge(dest.getSpecifiction(), news[i].getSpecifiction()));
                    news = (DParameter[]) Utility.remove(news, i);
                } else {
                    // An incoming parameter with no existing counterpart stays in the result,
                    // flagged 3.
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            // In the combined result the unmatched new entries come first, followed by the
            // existing ones.
            return (DParameter[]) Utility.add(news, currents);
        }

    }


    /**
     * Combines an existing specification (spec1) with an incoming one (spec2). If there is no
     * incoming one, the existing one is returned untouched. If there is no existing one, the
     * incoming one is returned flagged 3. If both exist, the existing object is kept with the
     * incoming key and flag 2.
     */
    private DSpecification merge(DSpecification spec1, DSpecification spec2) {
        if (spec2 == null) {
            return spec1;
        } else if (spec1 == null) {
            spec2.setModificationFlag((short) 3);
            return spec2;
        } else {
            spec1.setKey(spec2.getKey());
            spec1.setModificationFlag((short) 2);
            return spec1;
        }
    }


    /**
     * Flags both sets of locale packs without matching them against each other. Packs that count
     * as system defined get flags that depend on the name of systemDefinedMsgPack. Every other new
     * pack is flagged 3, and every other existing pack is flagged 0 and passed to importLocale.
     */
    private DLocalePack[] merge(DLocalePack[] currents, DLocalePack[] news) throws Exception {
        Locale locale;
        locale = Locale.US;
        // The reference locale is always Locale.US, whatever the default locale is. Packs using
        // its key count as system defined, but only when that locale has no variant.
        String localeName = toString(locale);
        updateLocaleItemsMap();
        DLocale localeGlobal = objectMap.getLocaleItem(localeName);
        if (news != null) {
            for (int i = 0; i < news.length; i++) {
                // A pack is treated like a system-defined one either when isSystemDefined is set
                // or when it belongs to the reference locale found above.
                if (news[i].isSystemDefined() || (news[i].getLocaleKey() == localeGlobal.getKey() &&
                        localeGlobal.getLocaleVariant() == null)) {
                    if (systemDefinedMsgPack != null &&
                            systemDefinedMsgPack.getName().equals("PlantOperationsErrorMessage")) {
                        news[i].setModificationFlag((short) 1);
                    } else if (systemDefinedMsgPack != null &&
                            (systemDefinedMsgPack.getName().equals("PlantOperationsTrxMessage") ||
                                    systemDefinedMsgPack.getName().equals("PlantOperationsUIMessage"))) {
                        news[i].setModificationFlag((short) 3);
                    } else {
                        news[i].setModificationFlag((short) 1);
                    }
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
        }
        if (currents != null) {
            for (int i = 0; i < currents.length; i++) {
                if (currents[i].isSystemDefined() || (currents[i].getLocaleKey() == localeGlobal.getKey() &&
                        localeGlobal.getLocaleVariant() == null)) {
                    if (systemDefinedMsgPack != null &&
                            systemDefinedMsgPack.getName().equals("PlantOperationsErrorMessage")) {
                        currents[i].setModificationFlag((short) 1);
                    } else if (systemDefinedMsgPack != null &&
                            (systemDefinedMsgPack.getName().equals("PlantOperationsTrxMessage") ||
                                    systemDefinedMsgPack.getName().equals("PlantOperationsUIMessage"))) {
                        // For these two pack names, existing system packs are only flagged 0;
                        // their messages keep whatever flags they had.
                        currents[i].setModificationFlag((short) 0);
                    } else {
                        currents[i].setModificationFlag((short) 0);
                        // In the remaining case each message of the existing pack is also reset to
                        // flag 0, not only the pack itself.
                        DLocaleMessage[] localeMsgs = currents[i].getMessages();
                        if (localeMsgs != null && localeMsgs.length > 0) {
                            for (int k = 0; k < localeMsgs.length; k++) {
                                localeMsgs[k].setModificationFlag((short) 0);
                            }
                        }
                    }
                } else {
                    currents[i].setModificationFlag((short) 0);
                    importLocale(currents[i]);
                }
            }
        }
        if (currents == null) {
            return news;
        } else if (news == null) {
            return currents;
        } else {
            // New packs come first in the combined result, followed by the existing ones.
            List all = new ArrayList(Arrays.asList(news));
            all.addAll(Arrays.asList(currents));
            return (DLocalePack[]) all.toArray(new DLocalePack[1]);
        }

    }

    /**
     * When isMessages is true, the new array is returned unchanged and currents is discarded
     * entirely, with no flags set.
     */
    private DMessageID[] merge(DMessageID[] currents, DMessageID[] news, boolean isMessages) {
        if (isMessages) {
            return news;
        }
        // Otherwise nothing is matched: every new ID is flagged 3 and every existing ID is flagged
        // 0. Both lists are concatenated, new ones first.
        List all = new ArrayList();
        if (news != null) {
            for (int i = 0; i < news.length; i++) {
                news[i].setModificationFlag((short) 3);
            }

            all.addAll(Arrays.asList(news));

        }
        if (currents != null) {
            for (int i = 0; i < currents.length; i++) {
                currents[i].setModificationFlag((short) 0);
            }
            all.addAll(Arrays.asList(currents));
        }
        return (DMessageID[]) all.toArray(new DMessageID[1]);

    }


    /**
     * Returns the first element whose name equals the given name, or null when the name or the
     * array is null.
     */
    private DKeyed find(String name, DKeyed[] keyeds) {
        if (keyeds == null || name == null) return null;

        for (int i = 0; i < keyeds.length; i++) {
            if (name.equals(keyeds[i].getName())) {
                return keyeds[i];
            }
        }
        return null;

    }


    /**
     * Replaces every element whose name equals that of keyed, not just the first. keyed must have
     * a non-null name.
     */
    private void setValueforArray(DKeyed keyed, DKeyed[] keyeds) {
        for (int i = 0; i < keyeds.length; i++) {
            if (keyed.getName().equals(keyeds[i].getName())) {
                keyeds[i] = keyed;
            }
        }
    }

    /**
     * Finds the counterpart of keyed among keyeds using a rule that depends on its type. Most
     * types fall back to a plain name match when their own rule finds nothing. Route arcs and
     * route steps with a differing type do not fall back.
     */
    private DKeyed find(DKeyed keyed, DKeyed[] keyeds) {
        if (keyed instanceof DRouteArc) {
            DRouteArc arc = (DRouteArc) keyed;
            String from = arc.getFromNodeName();
            String to = arc.getToNodeName();
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DRouteArc routeArc = (DRouteArc) keyeds[i];
                    // Two route arcs are the same only if both endpoint types, both endpoint names
                    // and the arc name all agree. If none agrees, null is returned without trying
                    // a name match.
                    if (arc.getFromNodeType() == routeArc.getFromNodeType() &&
                            from.equals(routeArc.getFromNodeName())
                            && arc.getToNodeType() == routeArc.getToNodeType()
                            && to.equals(routeArc.getToNodeName()) &&
                            arc.getName().equals(routeArc.getName())) {
                        return keyeds[i];
                    }
                }
                return null;
            } else
                return null;

        } else if (keyed instanceof DResourceArc) {
            DResourceArc arc = (DResourceArc) keyed;
            String from = arc.getFromStepName();
            String to = arc.getToStepName();
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DResourceArc resourceArc = (DResourceArc) keyeds[i];
                    // Resource arcs are matched by their from and to step names only; the arc's
                    // own name is ignored unless the name fallback below applies.
                    if (from.equals(resourceArc.getFromStepName())
                            && to.equals(resourceArc.getToStepName())) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DStepCapacity) {
            DStepCapacity stepCapacity = (DStepCapacity) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DStepCapacity dstepCapacity = (DStepCapacity) keyeds[i];
                    // Step capacities are matched by step key, not by name.
                    if (stepCapacity.getStepKey() == dstepCapacity.getStepKey()) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DFSMConfigurationItem) {
            DFSMConfigurationItem item1 = (DFSMConfigurationItem) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DFSMConfigurationItem item2 = (DFSMConfigurationItem) keyeds[i];
                    // A configuration item matches only when the relationship name, the
                    // relationship type and the FSM key all agree.
                    if (item1.getFSMRelationshipName().equals(item2.getFSMRelationshipName())
                            && item1.getFSMRelationshipType() == item2.getFSMRelationshipType()
                            && item1.getFSMKey() == item2.getFSMKey()) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DSTADefinitionItem) {
            DSTADefinitionItem definitionItem1 = (DSTADefinitionItem) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DSTADefinitionItem definitionItem2 = (DSTADefinitionItem) keyeds[i];
                    if (definitionItem1.getName().equals(definitionItem2.getName())) {
                        // An item with the same name but a different data type is an error, and
                        // the whole import is aborted with a RuntimeException.
                        if (definitionItem1.getDataType() != definitionItem2.getDataType()) {
                            throw new RuntimeException("Error data type for item " + definitionItem1.getName() + ": " + definitionItem1.getDataType());
                        } else if (definitionItem1.getDataType() == 8 &&
                                definitionItem2.getDataType() == 8) {
                            if (definitionItem1.getObjectType() != definitionItem2.getObjectType()) {
                                throw new RuntimeException("Error object type for item " + definitionItem1.getName() + ": " + definitionItem1.getObjectType());
                            } else {
                                return definitionItem2;
                            }
                        } else if (definitionItem1.getTextLength() > definitionItem2.getTextLength()) {
                            // Matching has a side effect here: the existing item is widened to the
                            // larger text length. For example, an existing length of 20 and an
                            // incoming length of 40 leave the existing item at 40. A shorter
                            // incoming length never shrinks it.
                            definitionItem2.setTextLength(definitionItem1.getTextLength());
                        }
                        return definitionItem2;
                    }
                }
            }
        } else if (keyed instanceof DRouteStep) {
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DRouteStep step = (DRouteStep) keyeds[i];
                    if (step.getName().equals(keyed.getName())) {
                        // A step with the same name but a different type stops the search with
                        // null, so the new step is handled as unmatched.
                        if (step.getType() != ((DRouteStep) keyed).getType()) {
                            return null;
                        }
                        return step;
                    }
                }
            }
        }
        // no type-specific match: fall back to matching by name
        return (keyed == null) ? null : find(keyed.getName(), keyeds);
    }

    /**
     * Uses the same pattern as the parameter merge. Existing entries are cleaned and reset first.
     * Each matched incoming group is folded into its existing counterpart, which takes the
     * incoming key and flag 2. Unmatched incoming groups are flagged 3 and placed ahead of the
     * existing ones.
     */
    private DAlternatePartGroup[] merge(DAlternatePartGroup[] currents, DAlternatePartGroup[] news) {
        if (currents != null) {

            currents = (DAlternatePartGroup[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DAlternatePartGroup dest = (DAlternatePartGroup) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DAlternatePart[] currentParts = dest.getAlternateParts();
                    DAlternatePart[] newParts = news[i].getAlternateParts();
                    // The alternate parts of a matched group go through the three-argument merge
                    // with true. The other nested lists below pass false.
                    currentParts = (DAlternatePart[]) merge(currentParts, newParts, true);
                    dest.setAlternateParts(currentParts);
                    news = (DAlternatePartGroup[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DAlternatePartGroup[]) Utility.add(news, currents);
        }
    }

    /**
     * Uses the same matching pattern; the nested application items of a matched pair are merged as
     * well.
     */
    private DApplicationItem[] merge(DApplicationItem[] currents, DApplicationItem[] news) {
        if (currents != null) {

            currents = (DApplicationItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DApplicationItem dest = (DApplicationItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DApplicationItem[] currentParts = dest.getDApplicationItems();
                    DApplicationItem[] newParts = news[i].getDApplicationItems();
                    currentParts = (DApplicationItem[]) merge(currentParts, newParts, false);
                    dest.setDApplicationItems(currentParts);
                    news = (DApplicationItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DApplicationItem[]) Utility.add(news, currents);
        }
    }


    private DApplicationLogItem[] merge(DApplicationLogItem[] currents, DApplicationLogItem[] news) {
        if (currents != null) {

            currents = (DApplicationLogItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DApplicationLogItem dest = (DApplicationLogItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DApplicationLogItem[] currentParts = dest.getDApplicationLogItems();
                    DApplicationLogItem[] newParts = news[i].getDApplicationLogItems();
                    currentParts = (DApplicationLogItem[]) merge(currentParts, newParts, false);
                    dest.setDApplicationLogItems(currentParts);
                    news = (DApplicationLogItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DApplicationLogItem[]) Utility.add(news, currents);
        }

    }

    /**
     * States follow the same pattern; the semantic property overrides of a matched pair are merged
     * as well.
     */
    private DState[] merge(DState[] currents, DState[] news) {
        if (currents != null) {

            currents = (DState[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DState dest = (DState) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DSemanticPropertyOverride[] currentParts = dest.getOverrideValues();
                    DSemanticPropertyOverride[] newParts = news[i].getOverrideValues();
                    currentParts = (DSemanticPropertyOverride[]) merge(currentParts, newParts, false);
                    dest.setOverrideValues(currentParts);
                    news = (DState[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DState[]) Utility.add(news, currents);
        }

    }

    /**
     * For transition instances, both the property overrides and the propagation definitions of a
     * matched pair are merged.
     */
    private DTransitionInstance[] merge(DTransitionInstance[] currents, DTransitionInstance[] news) {

        if (currents != null) {

            currents = (DTransitionInstance[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DTransitionInstance dest = (DTransitionInstance) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DSemanticPropertyOverride[] currentParts = dest.getOverrideValues();
                    DSemanticPropertyOverride[] newParts = news[i].getOverrideValues();
                    currentParts = (DSemanticPropertyOverride[]) merge(currentParts, newParts, false);
                    dest.setOverrideValues(currentParts);
                    DPropagationDefinition[] currentProps = dest.getPropagationDefinitions();
                    DPropagationDefinition[] newProps = news[i].getPropagationDefinitions();
                    currentProps = (DPropagationDefinition[]) merge(currentProps, newProps, false);
                    dest.setPropagationDefinitions(currentProps);
                    news = (DTransitionInstance[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DTransitionInstance[]) Utility.add(news, currents);
        }

    }


    /**
     * A matched BOM item has its alternate BOM items, consumption plans and production plans
     * merged, each separately.
     */
    private DBomItem[] merge(DBomItem[] currents, DBomItem[] news) {
        if (currents != null) {

            currents = (DBomItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DBomItem dest = (DBomItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DAlternateBomItem[] currentAlternateBoms = dest.getAlternateBomItems();
                    DAlternateBomItem[] newAlternateBoms = news[i].getAlternateBomItems();
                    currentAlternateBoms = (DAlternateBomItem[]) merge(currentAlternateBoms, newAlternateBoms, false);
                    dest.setAlternateBomItems(currentAlternateBoms);

                    DConsumptionPlan[] currentConsumptions = dest.getConsumptionPlans();
                    DConsumptionPlan[] newConsumptions = news[i].getConsumptionPlans();
                    currentConsumptions = (DConsumptionPlan[]) merge(currentConsumptions, newConsumptions, false);
                    dest.setConsumptionPlans(currentConsumptions);

                    DProductionPlan[] currentProductions = dest.getProductionPlans();
                    DProductionPlan[] newProductions = news[i].getProductionPlans();
                    currentProductions = (DProductionPlan[]) merge(currentProductions, newProductions, false);
                    dest.setProductionPlans(currentProductions);

                    news = (DBomItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DBomItem[]) Utility.add(news, currents);
        }

    }

    /**
     * Label variables are matched and flagged like the other types, but they have no nested lists
     * to merge.
     */
    private DLabelVariable[] merge(DLabelVariable[] currents, DLabelVariable[] news) {
        if (currents != null) {

            currents = (DLabelVariable[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DLabelVariable dest = (DLabelVariable) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    news = (DLabelVariable[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DLabelVariable[]) Utility.add(news, currents);
        }

    }

    /**
     * Data dictionary elements follow the same pattern, also without nested lists.
     */
    private DDataDictionaryElement[] merge(DDataDictionaryElement[] currents, DDataDictionaryElement[] news) {
        if (currents != null) {

            currents = (DDataDictionaryElement[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DDataDictionaryElement dest = (DDataDictionaryElement) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    news = (DDataDictionaryElement[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DDataDictionaryElement[]) Utility.add(news, currents);
        }

    }
}
