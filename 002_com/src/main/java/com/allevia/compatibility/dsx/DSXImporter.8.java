package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAbstractResource;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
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
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import java.util.ArrayList;
import java.util.List;

public class DSXImporter {
    private ServerImpl server;
    private ObjectMap objectMap;
    private ImportExceptionHandlerCallback exceptionHandlerCallback;
    private ImportESignatureCallback esignatureCallback;

    private ImportLogCallback logCallback;

    private DTimestamp nullTrxTime = new DTimestamp();

    /**
     * Saves one imported object after preparing it. For updates (flag 2), its child collections
     * are merged with those of the existing object. It returns the new key, or -1 when the object
     * is skipped or the save fails with an ignored error.
     */
    private long saveObjectToDB(DKeyed newObject, DKeyed existingObject, long originalKey) throws Exception {

        // For objects being updated (flag 2), the changed markers for child collections are set so
        // the save writes those collections back out.
        if (newObject.getModificationFlag() == 2) {
            if (newObject instanceof IHasWorkInstructions) {
                ((IHasWorkInstructions) newObject).setWorkInstructionKeysChanged(true);
            }
            if (newObject instanceof DAccessPrivilege) {
                ((DAccessPrivilege) newObject).setPerformerOrVerifierKeysChanged(true);
            } else if (newObject instanceof DApplication) {
                ((DApplication) newObject).setItemsChanged(true);
            } else if (newObject instanceof DBom) {
                ((DBom) newObject).setBomItemsChanged(true);
            } else if (newObject instanceof DCarrierClass) {
                ((DCarrierClass) newObject).setCarrierClassCarriersChanged(true);
            } else if (newObject instanceof DChecklistDefinition) {
                ((DChecklistDefinition) newObject).setChecklistItemsChanged(true);
            } else if (newObject instanceof DDCSDefinition) {
                ((DDCSDefinition) newObject).setDefinitionItemsChanged(true);
            } else if (newObject instanceof DEquipmentClass) {
                ((DEquipmentClass) newObject).setEquipmentClassEquipmentChanged(true);
            } else if (newObject instanceof DList) {
                ((DList) newObject).setListItemsChanged(true);
            } else if (newObject instanceof DPartClass) {
                ((DPartClass) newObject).setPartClassPartsChanged(true);
            } else if (newObject instanceof DProcessBom) {
                ((DProcessBom) newObject).setBomItemsChanged(true);
            } else if (newObject instanceof DResourceCondition) {
                ((DResourceCondition) newObject).setDcsKeysChanged(true);
            } else if (newObject instanceof DRouteOperation) {
                ((DRouteOperation) newObject).setDcsKeysChanged(true);
            } else if (newObject instanceof DUser) {
                ((DUser) newObject).setUserGroupUsersChanged(true);
            } else if (newObject instanceof DFlexibleStateModel) {
                ((DFlexibleStateModel) newObject).setSemanticPropertySetKeysChanged(true);
                // The states, transition instances and STA definition of a state model each keep
                // their own changed markers, so each one must be flagged separately.
                DState[] states = ((DFlexibleStateModel) newObject).getStates();
                for (int i = 0; states != null && i < states.length; i++) {
                    states[i].setSemanticPropertyKeysChanged(true);
                }
                DTransitionInstance[] transitionInstances = ((DFlexibleStateModel) newObject)
                        .getTransitionInstances();
                for (int i = 0; transitionInstances != null && i < transitionInstances.length; i++) {
                    transitionInstances[i].setSemanticPropertyKeysChanged(true);
                }

                DSTADefinition staDefinition = ((DFlexibleStateModel) newObject).getSTADefinition();
                if (staDefinition != null) {
                    staDefinition.setSTADefinitionItemsChanged(true);
                    staDefinition.setSTADefinitionIndexesChanged(true);
                }

            } else if (newObject instanceof DSemanticPropertySet) {
                ((DSemanticPropertySet) newObject).setSemanticPropertyKeysChanged(true);
            } else if (newObject instanceof DFSMConfiguration) {
                ((DFSMConfiguration) newObject).setFSMConfigurationItemsChanged(true);
            } else if (newObject instanceof DTaskGroup) {
                ((DTaskGroup) newObject).setTaskGroupTaskRelationshipsChanged(true);
            } else if (newObject instanceof DWorkCenterClass) {
                ((DWorkCenterClass) newObject).setWorkCenterClassWorkCentersChanged(true);
            }
        }
        // Work instructions are always marked changed, and their list key is reset to -1, whether
        // the object is new or updated.
        if (newObject instanceof IHasWorkInstructions) {
            ((IHasWorkInstructions) newObject).setWorkInstructionKeysChanged(true);
            ((IHasWorkInstructions) newObject).setWorkInstructionListKey(-1);
        }
        // Use the site number of the destination database
        newObject
                .setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        // If the AT row has dependent AT rows, set their site numbers
        if (newObject instanceof DATRow) {
            // Dependents take on the parent's site number, which has just been set to the
            // destination database's site number.
            DATRow[] dependentATRows = ((DATRow) newObject).getDependentATRows();
            for (int i = 0; dependentATRows != null && i < dependentATRows.length; i++) {
                dependentATRows[i].setSiteNumber(((DATRow) newObject).getSiteNumber());
            }
        }
        // If the AT definition has dependent AT definitions, set their site numbers
        else if (newObject instanceof DATDefinition) {
            DATDefinition[] dependentATDefinitions = ((DATDefinition) newObject).getDependentATDefinitions();
            for (int i = 0; dependentATDefinitions != null && i < dependentATDefinitions.length; i++) {
                dependentATDefinitions[i].setSiteNumber(((DATDefinition) newObject).getSiteNumber());
            }
        }

        // UDA instances are checked before the merges below.
        checkAllUDAInstances(newObject, existingObject);

        if (newObject instanceof DApplication) {
            DApplication dapp = (DApplication) newObject;
            if (dapp.getModificationFlag() == 2) {
                dapp.setDApplicationItems(merge(dapp.getDApplicationItems(),
                        ((DApplication) existingObject).getDApplicationItems()));
                dapp.setDApplicationLogItems(merge(dapp.getDApplicationLogItems(),
                        ((DApplication) existingObject).getDApplicationLogItems()));
            }
        } else if (newObject instanceof DActivitySet) {
            DActivitySet dappSet = (DActivitySet) newObject;
            if (dappSet.getModificationFlag() == 2) {
                dappSet.setLinks((DActivitySetLink[]) merge(dappSet.getLinks(),
                        ((DActivitySet) existingObject).getLinks(), false));
                DActivitySetStep[] newSteps = (DActivitySetStep[]) merge(dappSet.getSteps(),
                        ((DActivitySet) existingObject).getSteps(), false);
                // The steps are walked backwards after the merge. For every step not flagged 3,
                // each blob gets key -1 and flag 0, so the blobs are stored as new rows instead of
                // pointing at the existing ones.
                for (int i = newSteps.length - 1; i >= 0; i--) {
                    if (newSteps[i].getModificationFlag() != 3) {
                        if (newSteps[i].getActivityBlob() != null) {
                            newSteps[i].getActivityBlob().setKey(-1);
                            newSteps[i].getActivityBlob().setModificationFlag((short) 0);
                        }
                        if (newSteps[i].getInputMappingBlob() != null) {
                            newSteps[i].getInputMappingBlob().setKey(-1);
                            newSteps[i].getInputMappingBlob().setModificationFlag((short) 0);
                        }
                        if (newSteps[i].getOutputMappingBlob() != null) {
                            newSteps[i].getOutputMappingBlob().setKey(-1);
                            newSteps[i].getOutputMappingBlob().setModificationFlag((short) 0);
                        }
                    }
                }

                dappSet.setSteps(newSteps);
                dappSet.setTransitions((DActivitySetTransition[]) merge(dappSet.getTransitions(),
                        ((DActivitySet) existingObject).getTransitions(), false));
                dappSet.setVariables((DActivitySetVariable[]) merge(dappSet.getVariables(),
                        ((DActivitySet) existingObject).getVariables(), false));
            }
        } else if (newObject instanceof DATRow) {
            DATRow dat = (DATRow) newObject;
            if (dat.getModificationFlag() == 2) {
                dat.setDependentATRows((DATRow[]) merge(dat.getDependentATRows(),
                        ((DATRow) existingObject).getDependentATRows(), true));
            }

            // Dependent rows are checked whenever any are present after the merge, for new objects
            // as well as updates.
            if (((DATRow) newObject).getDependentATRows() != null) {
                checkAllDepentATRow(newObject);
            }
        }

        else if (newObject instanceof DATDefinition) {
            DATDefinition dat = (DATDefinition) newObject;
            // Whether AT rows already exist for this definition name is looked up before merging
            // and passed into the column merge. The lookup runs even when the definition is not
            // being updated.
            Boolean hasData = server.getProxyFactory().getObjectRetrievalProxy().hasATRowData(dat.getName(), null);
            if (dat.getModificationFlag() == 2) {
                dat.setAtColumnDefinitions((DATColumnDefinition[]) merge(dat.getAtColumnDefinitions(),
                        ((DATDefinition) existingObject).getAtColumnDefinitions(), true, hasData.booleanValue()));
                dat.setAtIndexDefinitions((DATIndexDefinition[]) merge(dat.getAtIndexDefinitions(),
                        ((DATDefinition) existingObject).getAtIndexDefinitions(), true));

                // Dependent AT definitions are merged with the new definition's key passed along,
                // and each one then inherits the parent's auto-name setting and data management
                // type, so parent and dependents always save with matching settings.
                DATDefinition[] depATDefs = merge(dat.getDependentATDefinitions(),
                        ((DATDefinition) existingObject).getDependentATDefinitions(), newObject.getKey(), true);
                for (int i = 0; (depATDefs != null) && (i < depATDefs.length); i++) {
                    depATDefs[i].setAutoNameCreation(dat.isAutoNameCreation());
                    depATDefs[i].setDataManagementType(dat.getDataManagementType());
                }
                dat.setDependentATDefinitions(depATDefs);

                // Type 3 becomes type 2 once the merged definition has dependent definitions, so
                // the stored type agrees with the presence of dependents.
                if (dat.getType() == 3) {
                    if (dat.getDependentATDefinitions() != null) {
                        dat.setType((short) 2);
                    }
                }

            }

            // Static-data definitions are always forced to data management type 1, after the merge
            // has copied the previous type onto the dependents.
            if (((DATDefinition) newObject).isStaticData()) {
                ((DATDefinition) newObject).setDataManagementType((short) 1);
            }

            ((DATDefinition) newObject).setAtIndexDefinitionsChanged(true);
            ((DATDefinition) newObject).setAtColumnDefinitionsChanged(true);
            ((DATDefinition) newObject).setDependentATDefinitionsChanged(true);

            if (((DATDefinition) newObject).getDependentATDefinitions() != null) {
                checkAllDepentATDefinition(newObject);
            }
        }

        else if (newObject instanceof DBom) {
            DBom bom = (DBom) newObject;
            if (bom.getModificationFlag() == 2) {
                bom.setBomItems(merge(bom.getBomItems(), ((DBom) existingObject).getBomItems()));
            }
        } else if (newObject instanceof DCarrierClass) {
            DCarrierClass dcc = (DCarrierClass) newObject;
            if (dcc.getModificationFlag() == 2) {
                dcc.setCarrierClassCarriers((DCarrierClassCarrier[]) merge(dcc.getCarrierClassCarriers(),
                        ((DCarrierClass) existingObject).getCarrierClassCarriers(), true));
            }
        } else if (newObject instanceof DChecklistDefinition) {
            DChecklistDefinition dcd = (DChecklistDefinition) newObject;
            if (dcd.getModificationFlag() == 2) {
                dcd.setChecklistItems((DChecklistDefinitionItem[]) merge((DKeyed[]) (Object) dcd.getChecklistItems(),
                        (DKeyed[]) (Object) ((DChecklistDefinition) existingObject).getChecklistItems(), false));
            }
        } else if (newObject instanceof DDataDictionary) {
            DDataDictionary data = (DDataDictionary) newObject;
            if (data.getModificationFlag() == 2) {
                data.setClasses((DDataDictionaryClass[]) merge(data.getClasses(),
                        ((DDataDictionary) existingObject).getClasses(), true));
            }
        } else if (newObject instanceof DDataDictionaryClass) {
            DDataDictionaryClass dataDict = (DDataDictionaryClass) newObject;
            if (dataDict.getModificationFlag() == 2) {
                DDataDictionaryElement[] newElements = dataDict.getDataDictionaryElements();
                DDataDictionaryElement[] existingElements = ((DDataDictionaryClass) existingObject)
                        .getDataDictionaryElements();
                Boolean globalPullDown = new Boolean(false);
                dataDict.setDataDictionaryElements(merge(newElements, existingElements));
                dataDict.setElementsChanged(true);
            }
        } else if (newObject instanceof DDCSDefinition) {
            DDCSDefinition ddcs = (DDCSDefinition) newObject;
            if (ddcs.getModificationFlag() == 2) {
                ddcs.setDefinitionItems((DDCSDefinitionItem[]) merge(ddcs.getDefinitionItems(),
                        ((DDCSDefinition) existingObject).getDefinitionItems(), true));
            }
        } else if (newObject instanceof DEquipmentClass) {
            DEquipmentClass dec = (DEquipmentClass) newObject;
            if (dec.getModificationFlag() == 2) {
                dec.setEquipmentClassEquipment((DEquipmentClassEquipment[]) merge(dec.getEquipmentClassEquipment(),
                        ((DEquipmentClass) existingObject).getEquipmentClassEquipment(), true));
            }
        } else if (newObject instanceof DLabelDataDefinition) {
            DLabelDataDefinition labelDataDef = (DLabelDataDefinition) newObject;
            if (labelDataDef.getModificationFlag() == 2) {
                labelDataDef.setDLabelVariables(merge(labelDataDef.getDLabelVariables(),
                        ((DLabelDataDefinition) existingObject).getDLabelVariables()));
            }
        } else if (newObject instanceof DLocation) {
            DLocation dloc = (DLocation) newObject;
            // The parent link is always cleared before saving, whether or not the location has
            // children.
            dloc.setParentLocationKey(-1);
            if (dloc.getChildLocationKeys() != null) {

                // keep only the child locations that are part of the import (18 = location object type)
                long[] newLocKeys = dloc.getChildLocationKeys();
                // Only children whose original keys appear in the object map are kept. This relies
                // on the new and original child key arrays being index-aligned, so newLocKeys[i]
                // corresponds to existingLocKeys[i]; if the arrays differ in length the loop
                // fails.
                long[] existingLocKeys = ((DLocation) objectMap.getOriginalObject(originalKey, (short) 18))
                        .getChildLocationKeys();

                ArrayList locs = new ArrayList();
                for (int i = 0; i < existingLocKeys.length; i++) {
                    Long existingLocKey = new Long(existingLocKeys[i]);
                    if (objectMap.getOriginalObject(existingLocKeys[i], (short) 18) != null) {
                        locs.add(new Long(newLocKeys[i]));
                    }
                }
                long[] newCLKs = new long[locs.size()];
                for (int i = 0; i < newCLKs.length; i++) {
                    newCLKs[i] = ((Long) locs.get(i)).longValue();
                }

                dloc.setChildLocationKeys(newCLKs);
            }
        } else if (newObject instanceof DMasterRecipe) {
            DMasterRecipe dmr = (DMasterRecipe) newObject;
            DMFC[] mfcs = dmr.getMfc();
            // Derive the MFC type and reference type where they are not set
            if (mfcs != null) {
                for (int i = 0; i < mfcs.length; i++) {
                    long instepkey = mfcs[i].getInStepKey();
                    long outstepkey = mfcs[i].getOutStepKey();
                    long pbiKey = mfcs[i].getProcessBomItemKey();
                    // An MFC type of 0 is derived from which step keys are set. A positive item
                    // key, a positive in-step and no out-step gives 1. No in-step with a positive
                    // out-step gives 3. Both steps positive gives 2. Anything else also falls back
                    // to 2, and that fallback is logged as an error.
                    if (mfcs[i].getType() == 0) {
                        if (pbiKey > 0 && instepkey > 0 && outstepkey <= 0) {
                            mfcs[i].setType((short) 1);
                        } else if (instepkey <= 0 && outstepkey > 0) {
                            mfcs[i].setType((short) 3);
                        } else if (instepkey > 0 && outstepkey > 0) {
                            mfcs[i].setType((short) 2);
                        } else {
                            mfcs[i].setType((short) 2);
                            EventLog.writeError(mfcs[i].getName() + " MFC type arbitrarily set to TRANSFER_MFC ");
                        }
                    }
                    // The reference type is filled in only when it is 0, and only after the type
                    // has been derived, so type 1 maps to 110 and every other type maps to 21.
                    if (mfcs[i].getReferenceType() == 0) {
                        if (mfcs[i].getType() == 1) {
                            mfcs[i].setReferenceType((short) 110);
                        } else {
                            mfcs[i].setReferenceType((short) 21);
                        }
                    }

                }
            }

            if (dmr.getModificationFlag() == 2) {
                dmr.setMfc(merge(dmr.getMfc(), ((DMasterRecipe) existingObject).getMfc()));
                dmr.setStepCapacities((DStepCapacity[]) merge(dmr.getStepCapacities(),
                        ((DMasterRecipe) existingObject).getStepCapacities(), true));
            }
        } else if (newObject instanceof DPart) {
            DPart part = (DPart) newObject;
            if (part.getModificationFlag() == 2) {
                part.setAlternateParts((DAlternatePart[]) merge(part.getAlternateParts(),
                        ((DPart) existingObject).getAlternateParts(), true));
                part.setAlternatePartGroups((DAlternatePartGroup[]) merge(part.getAlternatePartGroups(),
                        ((DPart) existingObject).getAlternatePartGroups()));
            }
        } else if (newObject instanceof DPartClass) {
            DPartClass dpc = (DPartClass) newObject;
            if (dpc.getModificationFlag() == 2) {
                dpc.setPartClassParts((DPartClassPart[]) merge(dpc.getPartClassParts(),
                        ((DPartClass) existingObject).getPartClassParts(), true));
            }
        } else if (newObject instanceof DProcessBom) {
            DProcessBom newProcessBom = (DProcessBom) newObject;
            if (newProcessBom.getModificationFlag() == 2) {
                newProcessBom.setBomItems(merge(newProcessBom.getBomItems(),
                        ((DProcessBom) existingObject).getBomItems()));
            }
        } 
        else if (newObject instanceof DReportDataDefinition) {
            DReportDataDefinition labelDataDef = (DReportDataDefinition) newObject;
            if (labelDataDef.getModificationFlag() == 2) {
                DReportDataDefinitionVariable[] newVarables = labelDataDef.getDReportDataDefinitionVariables();
                DReportDataDefinitionVariable[] existingVariables = ((DReportDataDefinition) existingObject)
                    .getDReportDataDefinitionVariables();
                Boolean globalPullDown = new Boolean(false);
                labelDataDef.setDReportDataDefinitionVariables(merge(newVarables, existingVariables));
                labelDataDef.setVariablesChanged(true);
            }
        } 
        else if (newObject instanceof DReportDesign) {
            DReportDesign drd = (DReportDesign)newObject;
            if(drd.getModificationFlag() == 2){
            	
            }
        }
        else if (newObject instanceof DResourceRoute) {
            DResourceRoute drr = (DResourceRoute) newObject;
            if (drr.getModificationFlag() == 2) {
                drr.setResourceSteps((DResourceStep[]) merge(drr.getResourceSteps(),
                        ((DResourceRoute) existingObject).getResourceSteps(), true));
                drr.setResourceArcs((DResourceArc[]) merge(drr.getResourceArcs(),
                        ((DResourceRoute) existingObject).getResourceArcs(), true));
            }
        } else if (newObject instanceof DRoute) {
            DRoute droute = (DRoute) newObject;
            if (droute.getModificationFlag() == 2) {
                droute.setRouteSteps((DRouteStep[]) merge(droute.getRouteSteps(),
                        ((DRoute) existingObject).getRouteSteps(), true));
                droute.setRouteQueues((DRouteQueue[]) merge(droute.getRouteQueues(),
                        ((DRoute) existingObject).getRouteQueues(), true));
                droute.setRouteArcs((DRouteArc[]) merge(droute.getRouteArcs(),
                        ((DRoute) existingObject).getRouteArcs(), true));
            }
        } else if (newObject instanceof DUser) {
            DUser dus = (DUser) newObject;
            if (dus.getModificationFlag() == 2) {
                dus.setUserGroupUsers((DUserGroupUser[]) merge(dus.getUserGroupUsers(),
                        ((DUser) existingObject).getUserGroupUsers(), true));
            }
        } else if (newObject instanceof DFlexibleStateModel) {
            DFlexibleStateModel dfsm = (DFlexibleStateModel) newObject;
            if (dfsm.getModificationFlag() == 2) {
                dfsm.setStates(
                        (DState[]) merge(dfsm.getStates(), ((DFlexibleStateModel) existingObject).getStates()));
                dfsm.setTransitions((DTransition[]) merge(dfsm.getTransitions(),
                        ((DFlexibleStateModel) existingObject).getTransitions(), true));
                dfsm.setTransitionInstances((DTransitionInstance[]) merge(dfsm.getTransitionInstances(),
                        ((DFlexibleStateModel) existingObject).getTransitionInstances()));

                DSTADefinition staDefinition = dfsm.getSTADefinition();
                if (staDefinition != null) {
                    DSTADefinition staDefinitionExisting = ((DFlexibleStateModel) existingObject)
                            .getSTADefinition();
                    // When an STA definition already exists, its key and instance table name are
                    // reused and its items and indexes are merged, and the definition is flagged
                    // 2. Otherwise it is flagged 0 and saved as a new definition. Either way it is
                    // linked to this state model's key.
                    if (staDefinitionExisting != null) {
                        // take over the key and table name of the existing definition
                        staDefinition.setKey(staDefinitionExisting.getKey());
                        staDefinition
                                .setSTAInstanceTableName(staDefinitionExisting.getSTAInstanceTableName());
                        staDefinition.setSTADefinitionItems((DSTADefinitionItem[]) merge(
                                staDefinition.getSTADefinitionItems(),
                                staDefinitionExisting.getSTADefinitionItems(), staDefinitionExisting.getKey(), true));
                        staDefinition.setSTADefinitionIndexes((DSTADefinitionIndex[]) merge(
                                staDefinition.getSTADefinitionIndexes(),
                                staDefinitionExisting.getSTADefinitionIndexes(), staDefinitionExisting.getKey(), true));
                        staDefinition.setModificationFlag((short) 2);
                    } else {
                        staDefinition.setModificationFlag((short) 0);
                    }

                    staDefinition.setFSMKey(dfsm.getKey());
                    dfsm.setSTADefinition(staDefinition);
                }
            }

            // Semantic property keys may be negative on import, and here they are flipped
            // positive. For example, -42 becomes 42. This runs on every save, not only on updates.
            DState[] states = dfsm.getStates();
            if (states != null) {
                for (int i = 0; i < states.length; i++) {

                    // make negative semantic property keys positive again
                    DState state = states[i];
                    long[] allSemanticProperties = state.getSemanticPropertyKeys();
                    for (int j = 0; allSemanticProperties != null && j < allSemanticProperties.length; j++) {
                        if (allSemanticProperties[j] < 0) {
                            allSemanticProperties[j] = allSemanticProperties[j] * -1;
                        }
                    }

                    DSemanticPropertyOverride[] solList = state.getOverrideValues();
                    for (int k = 0; solList != null && k < solList.length; k++) {
                        if (solList[k].getSemanticPropertyKey() < 0) {
                            solList[k].setSemanticPropertyKey(solList[k].getSemanticPropertyKey() * -1);
                        }
                    }
                }
            }

            DTransitionInstance[] transInst = dfsm.getTransitionInstances();
            if (transInst != null) {
                for (int j = 0; j < transInst.length; j++) {
                    // make negative semantic property keys positive again
                    DTransitionInstance tran = transInst[j];
                    long[] allSemanticProperties = tran.getSemanticPropertyKeys();
                    for (int l = 0; allSemanticProperties != null && l < allSemanticProperties.length; l++) {
                        if (allSemanticProperties[l] < 0) {
                            allSemanticProperties[l] = allSemanticProperties[l] * -1;
                        }
                    }

                    DSemanticPropertyOverride[] solList = tran.getOverrideValues();
                    for (int k = 0; solList != null && k < solList.length; k++) {
                        if (solList[k].getSemanticPropertyKey() < 0) {
                            solList[k].setSemanticPropertyKey(solList[k].getSemanticPropertyKey() * -1);
                        }
                    }

                }
            }
        } else if (newObject instanceof DFSMConfiguration) {
            DFSMConfiguration dfsmConfiguration = (DFSMConfiguration) newObject;
            if (dfsmConfiguration.getModificationFlag() == 2) {
                dfsmConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[]) merge(
                        dfsmConfiguration.getFSMConfigurationItems(),
                        ((DFSMConfiguration) existingObject).getFSMConfigurationItems(), true));
            }
        } else if (newObject instanceof DTask) {
            DTask dtask = (DTask) newObject;
            if (dtask.getModificationFlag() == 2) {
                dtask.setTaskItems(
                        (DTaskItem[]) merge(dtask.getTaskItems(), ((DTask) existingObject).getTaskItems(), true));
                dtask.setDisplayItems((DDisplayItem[]) merge(dtask.getDisplayItems(),
                        ((DTask) existingObject).getDisplayItems(), true));

                dtask.setTaskItemChanged(true);
                dtask.setDisplayItemsChanged(true);
            }
        } else if (newObject instanceof DTaskGroup) {
            DTaskGroup groupTask = (DTaskGroup) newObject;
            if (groupTask.getModificationFlag() == 2) {
                groupTask.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[]) merge(
                        groupTask.getTaskGroupTaskRelationships(),
                        ((DTaskGroup) existingObject).getTaskGroupTaskRelationships(), false));
            }
        } else if (newObject instanceof DLDTagSetDefinition) {
            DLDTagSetDefinition tsd = (DLDTagSetDefinition) newObject;
            if (tsd.getModificationFlag() == 2) {
                tsd.setTagDefinitions((DLDTagDefinition[]) merge(tsd.getTagDefinitions(),
                        ((DLDTagSetDefinition) existingObject).getTagDefinitions(), true));
                DLDTagSet[] newTagSets = tsd.getTagSets();
                DLDTagSet[] existingTagSets = ((DLDTagSetDefinition) existingObject).getTagSets();
                List matchingTs = new ArrayList();
                // append / replace matching tag set names
                if (newTagSets != null) {
                    // The tag sets are walked backwards so that Utility.remove at index i leaves
                    // the lower indices that have not been visited yet unchanged.
                    for (int i = newTagSets.length - 1; i >= 0; i--) {
                        DLDTagSet nts = newTagSets[i];
                        if (existingTagSets != null) {
                            for (int j = 0; j < existingTagSets.length; j++) {
                                DLDTagSet ets = existingTagSets[j];
                                if (ets.getName().equals(nts.getName())) {
                                    // A new tag set whose name matches an existing one has its
                                    // tags merged with that existing set. It is then moved out of
                                    // newTagSets into matchingTs.
                                    nts.setLdTags((DLDTag[]) merge(nts.getLdTags(), ets.getLdTags(), true));
                                    newTagSets = (DLDTagSet[]) Utility.remove(newTagSets, i);
                                    matchingTs.add(nts);
                                    break;
                                }
                            }
                        }
                    }
                    // Tag sets with no name match are merged against null and then added as well.
                    if (newTagSets.length > 0) {
                        for (int i = 0; i < newTagSets.length; i++) {
                            newTagSets[i].setLdTags((DLDTag[]) merge(newTagSets[i].getLdTags(), null, true));
                            matchingTs.add(newTagSets[i]);
                        }
                    }
                }
                // add remaining existing tag sets;
                tsd.setTagSets((DLDTagSet[]) merge((DKeyed[]) matchingTs.toArray(new DLDTagSet[0]), existingTagSets,
                        true));
            }
        }

        else if (newObject instanceof DSemanticProperty) {
            // System-defined semantic properties are skipped and return -1 without being saved.
            // Units of measure are always skipped the same way.
            if (((DSemanticProperty) newObject).isSystemDefined()) {
                // do nothing.
                return -1;
            }
        }
        
        else if (newObject instanceof DUnitOfMeasure) {
        		return -1;
        }

        else if (newObject instanceof DTransitionInstance) {
            // transition instances are not merged here
        }

        else if (newObject instanceof DUDADefinition) {
            DUDADefinition newUDAs = (DUDADefinition) newObject;
            DUDADefinition oldUDAs = (DUDADefinition) existingObject;

            // UDA items are merged using the existing definition's count of predefined string and
            // date items. For example, 3 plus 2 gives an offset of 5.
            newUDAs.setItems(merge(newUDAs.getItems(), oldUDAs.getItems(),
                    (oldUDAs.getPredefinedStringItemCount() + oldUDAs.getPredefinedDateItemCount())));
        }

        else if (newObject instanceof DWorkCenterClass) {
            DWorkCenterClass dwcc = (DWorkCenterClass) newObject;
            if (dwcc.getModificationFlag() == 2) {
                dwcc.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[]) merge(
                        dwcc.getWorkCenterClassWorkCenters(),
                        ((DWorkCenterClass) existingObject).getWorkCenterClassWorkCenters(), true));
            }
        }

        else if (newObject instanceof DAccessPrivilege) {

            DAccessPrivilege newDAP = (DAccessPrivilege) newObject;
            DAccessPrivilege existingDAP = (DAccessPrivilege) existingObject;
            if (newDAP.getModificationFlag() == 2) {
                newDAP.setPerformedBy((DPerformerESigDefinition) merge(newDAP.getPerformedBy(),
                        existingDAP.getPerformedBy()));
                newDAP.setVerifiedBy((DVerifierESigDefinition) merge(newDAP.getVerifiedBy(),
                        existingDAP.getVerifiedBy()));
            }
        } else if (newObject instanceof DWorkSchedule) {
            DWorkSchedule ds = (DWorkSchedule) newObject;
            if (ds.getModificationFlag() == 2) {
                ds.setWorkDays(merge(ds.getWorkDays(), ((DWorkSchedule) existingObject).getWorkDays()));
                ds.setExceptionDays((DExceptionDay[]) merge(ds.getExceptionDays(),
                        ((DWorkSchedule) existingObject).getExceptionDays()));
            }
        }
        
        // Check the parameters of this object
        checkAllParameters(newObject);

        if (newObject instanceof DApplication) {
            checkAllConfigurationProperty(newObject, true);
        } else if (newObject instanceof DApplicationItem) {
            checkAllConfigurationProperty(newObject, false);
        }

        // read-only objects get access level 0
        if (isReadOnly(newObject)) {
            ((IAccessControlled) newObject).getAccessControlInfo()
                    .setAccessLevel((short) 0);
        }

        long newKey = -1;

        try {
        	// An e-signature is requested before saving only when the create/update privilege has
        	// a performer or verifier signature.
        	AccessPrivilege ap = getCreateOrUpdatePrivilege(newObject);
        	if (ap!= null) {
        		if ((ap.getPerformedBySignature()!= null) || (ap.getVerifiedBySignature() != null)) {
        			esignatureCallback.inputESignature(ap);                		
        		}
        	}
            // Version configurations are imported in their own way and return the existing
            // object's key instead of a new one.
            if (newObject instanceof DVPVersionConfiguration) {
                importDVPConfig((DVPVersionConfiguration)newObject, (DVPVersionConfiguration)existingObject, getCurrentTrxInfo(ap));
                return existingObject.getKey();
            }
            newKey =
             save(newObject, nullTrxTime,
                             Utility.stripClassName(this.getClass().getName()), getCurrentTrxInfo(ap));

            if(logCallback != null){
         	// Log code 1 is used when the saved object has flag 0, and code 2 otherwise.
         	logCallback.log(newObject, (newObject.getModificationFlag() == 0) ? (short) 1 : (short) 2);
            }
            
            // After saving, each current state is reapplied under the new key. The state name is
            // looked up through the original FSM key and the state key, and the FSM is mapped to
            // its new key.
            if (newObject instanceof IStateful) {
                long objectKey = newKey;
                short objectType = DataTypeMapper.getObjectTypeByDObject(newObject);
                // SAVE STATE
                DObjectState[] dState = ((IStateful) newObject).getCurrentStates();
                for (int i = 0; dState != null && i < dState.length; i++) {
                    String relName = dState[i].getFSMRelationshipName();
                    String stateName = null;
                    long fsmKey = dState[i].getFSMKey();
                    long stateKey = dState[i].getStateKey();
                    stateName = objectMap.getStateNameFromFSM(fsmKey, stateKey);
                    long newFsmKey = objectMap.getNewFSMKey(fsmKey);

                    // if the object is IVPVersion and the relationship is
                    // versioning then handle versioning state changes
                    // otherwise handle normal state changes.
                    if (newObject instanceof IVPVersion
                            && VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME.equals(relName)) {
                        // add fsm/relationship to the table for versioning
                        // relationship
                       server.getProxyFactory().getFlexibleStateModelProxy()
                                .addToVersioningFSM(((IVPVersion) newObject).getRevision(),
                                ((IVPVersion) newObject).getExtendedRevision(),
                                ((IVPVersion) newObject).getEffectivityStart(),
                                ((IVPVersion) newObject).getEffectivityEnd(), objectKey, objectType, newFsmKey,
                                nullTrxTime, Utility.stripClassName(this.getClass().getName()),
                                (short) 1, getCurrentTrxInfo(ap));

                        DStateReturnData retDat = server.getProxyFactory()
                                .getFlexibleStateModelProxy().changeVersioningState(objectKey, objectType,
                                        stateName, nullTrxTime,
                                        Utility.stripClassName(this.getClass().getName()),
                                        (short) 1, getCurrentTrxInfo(ap));
                        // update the state data for the next loop in case
                        // there are more states.
                        ((IStateful) newObject).setCurrentStates(retDat.getCurrentStates());

                    } else { // not versioning relationship...
                        server.getProxyFactory().getFlexibleStateModelProxy().changeFSM(
                                objectKey, objectType, relName, newFsmKey, nullTrxTime,
                                Utility.stripClassName(this.getClass().getName()),
                                (short) 1, getCurrentTrxInfo(ap));

                        DStateReturnData retDat = server.getProxyFactory()
                                .getFlexibleStateModelProxy().changeState(objectKey, objectType, relName, stateName,
                                        nullTrxTime, Utility.stripClassName(this.getClass().getName()),
                                        (short) 1, getCurrentTrxInfo(ap));
                        // update the state data for the next loop in case
                        // there are more states.
                        ((IStateful) newObject).setCurrentStates(retDat.getCurrentStates());
                    }

                }
            } else if (newObject instanceof DATDefinition) {
                // check in the AT definition if the existing one is checked out
                if ( (existingObject!=null) && 
                		((DATDefinition) existingObject).getAccessControlInfo() != null && (((DATDefinition) existingObject).getAccessControlInfo().getCheckoutUserKey() > 0)) {
                    // If the existing AT definition was checked out (checkout user key > 0), the
                    // saved definition is checked back in.
                    getAccessControlProxy().checkinATDefinition(newKey, nullTrxTime, getCurrentTrxInfo(ap));
                }
            }
        } catch (AlleviaServerException dse) {

            String msg = dse.getLocalizedMessage();
            String msgID = dse.getDError().getMessageId();

            // For message IDs 8014, 8015, 8017 and 8018, the callback decides what happens. If it
            // returns false, the whole import is cancelled.
            if (msgID.equals("8014") || msgID.equals("8015")
                    || msgID.equals("8017")
                    || msgID.equals("8018")) {
                if (!exceptionHandlerCallback.handleException(newObject, dse)) {
                    throw new ImportCancelledException();
                }
            } else if (msgID.equals("0102") && newObject instanceof DAbstractResource) {
                String name = newObject.getName();
                String type = Utility.stripClassName(newObject.getClass().getName());
                String uda = null;
                String value = "unknown";
                DUDAInstanceItem[] udai = ((DAbstractResource)newObject).getUserDefinedAttributes().getDataItems();
                int i = 0;
        		for(i = 0; i < udai.length; i++) {
        	    	uda = udai[i].getName();
        	        String stringVal = udai[i].getValue();
        	        short objectType= udai[i].getObjectType();
        	        if (objectType > 0 && msg.indexOf(stringVal) != -1) {
        	        	DKeyed circObj = objectMap.getObject(Long.parseLong(stringVal), objectType);
        	        	if (circObj != null)
        	        		value = circObj.getName();
        	        	break;
        	        }
        	    }
        	        
        		String errMsg = "The " +
                	type.substring(1) + " object named " +
                	name + " cannot be imported.  " +
                	"There is a circular reference for the named UDA '" +
                	uda + "'" +
                	" with value '" +
                	value + "'.  " +
                	"This circular reference must be removed before exporting the objects.  " +
                	"You can check all references to '" +
                	value + "' using the Process Designer cross reference tool.";
            	throw new Exception(errMsg);
            } else if (!msgID.equals("8163")) {
                throw new Exception(msg);
            }
        }

        return newKey;
    }
    
   
    }
