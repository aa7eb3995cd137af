package com.allevia.compatibility.dsx;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;
import com.allevia.plantops.common.dataobjects.DAccessControlInfo;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * This class is responsible for importing objects in DSX format
 */
public class DSXImporter {

    private ServerImpl server;
  

    /**
     * Converts a Calendar to a DTimestamp that carries its time zone ID alongside the ISO 8601
     * text.
     */
    private DTimestamp toTimestamp(Calendar cal) {
        DTimestamp timestamp = new DTimestamp();
        // A null calendar produces a timestamp with no timestamp value set, stamped only with the
        // server's time zone.
        if (cal == null) {
            timestamp.setTimezone(server.getTimeZone().getID());
        } else {
            timestamp.setTimestamp(ISO8601CalendarFormat.format(cal));
            timestamp.setTimezone(cal.getTimeZone().getID());
        }
        return timestamp;
    }
    
    private boolean isLocaleVariantAlreadyExist(String localeVaraint)
            throws AlleviaServerException, RemoteException, Exception {
        // Fetches every locale variant on each call, since null is passed as the filter.
        DLocaleVariant[] localeVariants = getObjectRetrieval2Proxy()
                .getLocaleVariants(null);
        // A null or empty list means the variant is reported as absent.
        if (localeVariants != null && localeVariants.length != 0) {
            for (int i = 0; i < localeVariants.length; i++) {
                // The comparison ignores case, so "en_US" and "EN_us" count as the same variant. A
                // null argument never matches.
                if (localeVariants[i].getLocaleVariant().equalsIgnoreCase(
                        localeVaraint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only access level 1 is treated as read-only. Objects that are not access-controlled, or that
     * have no access control info, are writable.
     */
    private boolean isReadOnly(DKeyed object) {
        if (object instanceof IAccessControlled) {
            DAccessControlInfo aci = ((IAccessControlled) object)
                    .getAccessControlInfo();
            if (aci != null) {
                return aci.getAccessLevel() == 1;
            }
        }

        return false;
    }
    
    /**
     * Marks each element new. A null array is ignored.
     */
    private void markNew(DKeyed[] objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to successors) new
     */
    private void markNew(DMFC[] objects) {
        if (objects != null) {
            // This maps each old key to its object, so that after renumbering a successor key can
            // be turned into that object's new key. If two items share an old key, the later one
            // wins.
            Hashtable objectsTable = new Hashtable();
            for (int i = 0; i < objects.length; i++) {
                objectsTable.put(new Long(objects[i].getKey()), objects[i]);
                // An item whose modification flag is 3 stops the whole method at that point. Items
                // before it are already renumbered, and no successor key is remapped.
                if (objects[i].getModificationFlag() == 3) {
                    return;
                }
                objects[i].setKey(-i - 1);
                objects[i].setModificationFlag((short) 0);
            }
            // This second pass must run after every key has been renumbered. Otherwise, a
            // successor looked up earlier would still carry its old key.
            for (int i = 0; i < objects.length; i++) {
                DMFC mfc = (DMFC) objectsTable.get(new Long(objects[i]
                        .getSuccessorKey()));
                // A successor key that matches no item in this array is left unchanged.
                if (mfc != null) {
                    objects[i].setSuccessorKey(mfc.getKey());
                }
            }
        }
    }

    /*
     * special case of marking class items new
     */
    private void markNew(DAbstractClassItem[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to parents) new
     */
    private void markNew(DATDefinition[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // The parent key is reset before the item is marked new, so the definition is no
                // longer tied to its old parent's key.
                objects[i].setParentKey(-1);
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to parents) new
     */
    private void markNew(DATRow[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // The parent key is reset before the row is marked new, so the row is no longer
                // tied to its old parent's key.
                objects[i].setParentKey(-1);
                markNew(objects[i]);
            }
        }
    }

    private void markNew(DAbstractClassItem object) {
        // Class items with modification flag 3 keep their key and flag. Unlike the DKeyed
        // overload, this one does not recurse into children.
        if (object.getModificationFlag() == 3) {
            return;
        }
        object.setKey(-1);
        object.setModificationFlag((short) 0);
    }

    private void markNew(DKeyed object) {
        // A null object or one with modification flag 3 is left untouched, and its children are
        // not visited either.
        if (object == null
                || object.getModificationFlag() == 3) {
            return;
        }
        // Every new object gets key -1. Children are then reset through the type-specific branches
        // below.
        object.setKey(-1);
        object.setModificationFlag((short) 0);
        removeDeleted(object);

        // Only the first matching type in this chain is handled, so a subclass must be tested
        // before its supertype if it needs its own branch.
        if (object instanceof DAlternatePartGroup) {
            markNew(((DAlternatePartGroup) object).getAlternateParts());

        } else if (object instanceof DApplication) {
            markNew(((DApplication) object).getDApplicationItems());
            markNew(((DApplication) object).getDConfigurationProperties());
            markNew(((DApplication) object).getDApplicationLogItems());

        } else if (object instanceof DApplicationItem) {
            markNew(((DApplicationItem) object).getDApplicationItems());
            markNew(((DApplicationItem) object).getDConfigurationProperties());

        } else if (object instanceof DApplicationLogItem) {
            markNew(((DApplicationLogItem) object).getDApplicationLogItems());

        } else if (object instanceof DATDefinition) {
            markNew(((DATDefinition) object).getDependentATDefinitions());
            markNew(((DATDefinition) object).getAtColumnDefinitions());
            markNew(((DATDefinition) object).getAtIndexDefinitions());
            
        } else if (object instanceof DATRow) {
            markNew(((DATRow) object).getDependentATRows());

        } else if (object instanceof DBom) {
            markNew(((DBom) object).getBomItems());

        } else if (object instanceof DBomItem) {
            markNew(((DBomItem) object).getAlternateBomItems());
            markNew(((DBomItem) object).getConsumptionPlans());
            markNew(((DBomItem) object).getProductionPlans());

        } else if (object instanceof DCarrier) {
            ((DCarrier) object).setBoxCount(0);
            ((DCarrier) object).setCarrierCount(0);
            ((DCarrier) object).setLotCount(0);
            ((DCarrier) object).setPartialLotCount(0);
            ((DCarrier) object).setUnitCount(0);
            ((DCarrier) object).setQuantity(0);
            ((DCarrier) object).setParentKey(0);
            ((DCarrier) object).setParentName(null);

        } else if (object instanceof DCarrierClass) {
            markNew(((DCarrierClass) object).getCarrierClassCarriers());

        } else if (object instanceof DChecklistDefinition) {
            // The result is cast to DKeyed[] at run time. If the checklist items array is not a
            // DKeyed array type, this throws ClassCastException.
            markNew((DKeyed[]) (Object) ((DChecklistDefinition) object).getChecklistItems());

        } else if (object instanceof DDataDictionary) {
            markNew(((DDataDictionary) object).getClasses());

        } else if (object instanceof DDataDictionaryClass) {
            ((DDataDictionaryClass) object).setElementsChanged(true);

        } else if (object instanceof DDCSDefinition) {
            markNew(((DDCSDefinition) object).getDefinitionItems());
            
        } else if (object instanceof DLabelDataDefinition) {
            markNew(((DLabelDataDefinition) object).getDLabelVariables());

        } else if (object instanceof DEquipmentClass) {
            markNew(((DEquipmentClass) object).getEquipmentClassEquipment());

        } else if (object instanceof DMasterRecipe) {
            markNew(((DMasterRecipe) object).getMfc());
            markNew(((DMasterRecipe) object).getStepCapacities());

        } else if (object instanceof DPart) {
            markNew(((DPart) object).getAlternateParts());
            markNew(((DPart) object).getAlternatePartGroups());

        } else if (object instanceof DPartClass) {
            markNew(((DPartClass) object).getPartClassParts());

        } else if (object instanceof DProcessBom) {
            markNew(((DProcessBom) object).getBomItems());

        } else if (object instanceof DProcessBomItem) {
            markNew(((DProcessBomItem) object).getAlternateParts());
            markNew(((DProcessBomItem) object).getAlternatePartGroups());

        } else if (object instanceof DReportDataDefinition) {
            ((DReportDataDefinition) object).setVariablesChanged(true);

        } else if (object instanceof DReportDesign) {
            // report designs have no dependent objects to mark new

        } else if (object instanceof DResourceRoute) {
            markNew(((DResourceRoute) object).getResourceSteps());
            markNew(((DResourceRoute) object).getResourceArcs());

        } else if (object instanceof DRoute) {
            markNew(((DRoute) object).getRouteSteps());
            markNew(((DRoute) object).getRouteQueues());
            markNew(((DRoute) object).getRouteArcs());

        } else if (object instanceof DUser) {
            markNew(((DUser) object).getUserGroupUsers());

        } else if (object instanceof DAccessPrivilege) {
            // The performer and verifier are null-checked here, although the DKeyed overload would
            // also return early on null.
            if (((DAccessPrivilege)object).getPerformedBy() != null) {
                markNew(((DAccessPrivilege)object).getPerformedBy());
            }
            
            if (((DAccessPrivilege)object).getVerifiedBy() != null) {
                markNew(((DAccessPrivilege)object).getVerifiedBy());
            }            
        } else if (object instanceof DFlexibleStateModel) {
            markNew(((DFlexibleStateModel) object).getStates());
            markNew(((DFlexibleStateModel) object).getTransitions());
            markNew(((DFlexibleStateModel) object).getTransitionInstances());
            markNew(((DFlexibleStateModel) object).getSTADefinition());

        } else if (object instanceof DSTADefinition) {
            markNew(((DSTADefinition) object).getSTADefinitionItems());
            markNew(((DSTADefinition) object).getSTADefinitionIndexes());

        } else if (object instanceof DState) {
            markNew(((DState) object).getOverrideValues());
            // A state without an exit expression skips this call.
            if (((DState) object).getStateExitExpression() != null) {
                markNew(((DState) object).getStateExitExpression());
            }            
        } else if (object instanceof DTransitionInstance) {
            markNew(((DTransitionInstance) object).getOverrideValues());
            markNew(((DTransitionInstance) object).getPropagationDefinitions());

        } else if (object instanceof DActivitySet) {
            markNew(((DActivitySet) object).getSteps());
            markNew(((DActivitySet) object).getTransitions());
            markNew(((DActivitySet) object).getVariables());
            markNew(((DActivitySet) object).getLinks());

        } else if (object instanceof DTask) {
            markNew(((DTask) object).getTaskItems());
            markNew(((DTask) object).getDisplayItems());

        } else if (object instanceof DTaskGroup) {
            markNew(((DTaskGroup) object).getTaskGroupTaskRelationships());

        } else if (object instanceof DWorkCenterClass) {
            markNew(((DWorkCenterClass) object).getWorkCenterClassWorkCenters());

        } else if (object instanceof DWorkDay) {
            markNew(((DWorkDay) object).getWorkEvents());

        } else if (object instanceof DWorkSchedule) {
            markNew(((DWorkSchedule) object).getExceptionDays());
            markNew(((DWorkSchedule) object).getWorkDays());
        }

        // This is a separate chain from the type branches above, so stateful objects have their
        // current states reset in addition to their own children. DLDTagSetDefinition is only
        // reached when the object is not IStateful.
        if (object instanceof IStateful) {
            markNew(((IStateful) object).getCurrentStates());

        } else if (object instanceof DLDTagSetDefinition) {
            markNew(((DLDTagSetDefinition) object).getTagDefinitions());
            DLDTagSet[] tagSets = ((DLDTagSetDefinition) object).getTagSets();
            // The tag sets themselves are marked new first. Their tags are then reset one set at a
            // time below.
            markNew(tagSets);
            if (tagSets != null && tagSets.length > 0) {
                for (int i = 0; i < tagSets.length; i++) {
                    // This assumes no element of the tag set array is null, because each element
                    // is dereferenced directly.
                    markNew(tagSets[i].getLdTags());
                }
            }
        }
    }

    private DKeyed[] removeDeleted(DKeyed[] array) {
        DKeyed[] result = array;
        if (result != null) {
            // The loop walks backwards so that removing index i does not shift any element that
            // has not been checked yet.
            for (int i = result.length - 1; i >= 0; i--) {
                if (result[i].getModificationFlag() == 3) {
                    // Utility.remove returns an array, and the result is reassigned here, so
                    // callers must use the returned array rather than the one they passed in.
                    result = (DKeyed[]) Utility.remove(result, i);
                }
            }
        }
        // A null input is returned as null. If nothing has flag 3, the same array instance is
        // returned.
        return result;
    }
}
