/*
 * Connects ProcessStep client objects to the server's order-step records. It builds client objects
 * from DOrderStep, DOrderStepInput and DOrderStepOutput data, reads and filters order steps
 * through the retrieval proxy, and sends saves, deletes and process-execution transactions through
 * the execution proxy. Each transaction method turns its client arguments into keys, measured
 * values and timestamps and makes one proxy call. It then writes the returned DOrderStep back into
 * the ProcessStep with ManagerSupport.setData, so the cached object matches the server. Several
 * methods also mark the step unchanged and fire its saved event; the transfer methods do both only
 * when xferStatusSaved is true. Every proxy-backed method logs its failures to EventLog and
 * rethrows them through toAlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AccessResource;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.ISublotContainer;
import com.allevia.compatibility.client.InventoryBatch;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.compatibility.client.Pallet;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessStep;
import com.allevia.compatibility.client.ProcessStepConsumedSublotInfo;
import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.client.ProcessStepProducedSublotInfo;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DISublotContainer;
import com.allevia.plantops.common.dataobjects.DInventoryBatch;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DOrderStepReturnData;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DTransactionProduceParam;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ProcessStepManager extends ObjectManager {

    /**
     * Binds the manager to the server and to the site cache's process-step cache. The inherited
     * lookups and retrievals then work on ProcessStep entries held there.
     */
    public ProcessStepManager(ServerImpl server) {
        super(server, server.getSiteCache().getProcessStepCache());
    }

    /**
     * Dispatches on the runtime type of a server data object and returns the matching client
     * object through ManagerSupport. A null argument returns null, and any other type throws
     * IllegalArgumentException carrying its class name. Because of this, a null record from the
     * proxy reaches callers as null rather than as an error.
     */
    protected Keyed createObject(Object object) {
        if (object instanceof DOrderStep) {
            DOrderStep data = (DOrderStep)object;
            return ManagerSupport.createProcessStep(data, this.getServer());
        } else if (object instanceof DOrderStepInput) {
            return ManagerSupport.createOrderStepInput((DOrderStepInput)object, this.getServer());

        } else if (object instanceof DOrderStepOutput) {
            DOrderStepOutput data = (DOrderStepOutput)object;
            return ManagerSupport.createOrderStepOutput(data, this.getServer());
        } else if (object != null) {
            throw new IllegalArgumentException(object.getClass().getName());
        }
        return null;
    }

    /**
     * Copies the other step's data record into the first step. This happens only when both are
     * ProcessStep; any other pair of Keyed objects is left untouched without an error.
     */
    protected void updateObject(Keyed object, Keyed other) {
        if (object instanceof ProcessStep && other instanceof ProcessStep) {
            ProcessStep step1 = (ProcessStep)object;
            ProcessStep step2 = (ProcessStep)other;
            DOrderStep d = ManagerSupport.getData(step2);
            ManagerSupport.setData(step1, d);
        }
    }

    /**
     * A null result from the proxy passes through createObject and comes back as null. Every
     * failure is logged, then rethrown as a AlleviaException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            DOrderStep d = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByKey(key, null);
            return this.createObject(d);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw this.toAlleviaException(e);
        }
    }

    /**
     * Same flow as the key lookup, keyed by name. A null record from getOrderStepByName becomes a
     * null result through createObject.
     */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            DOrderStep d = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByName(name, null);
            return this.createObject(d);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw this.toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        // A null or empty list returns an empty Vector at once, so the server is not queried with
        // an empty search.
        if (names == null || names.isEmpty())
            return new Vector();

        Filter filter = new ProcessStepFilter(this.getServer());
        // The names become the search values of a ProcessStepFilter, and the two short codes are
        // passed as they stand. The actual query goes through the filter overload below.
        filter.addSearchBy((short) 2, (short) 2, names);
        return this.retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // A null filter gets past this check and goes to FilterSupport.getData as null. A
            // filter of any other class throws here, inside the try, so it is logged and converted
            // like a proxy failure.
            if (filter != null && !(filter instanceof ProcessStepFilter))
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DOrderStep[] orderSteps = this.getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderSteps(FilterSupport.getData(filter), null);
            // The list is sized to the full result as an upper bound, because the type test below
            // may drop entries.
            ArrayList list = new ArrayList(orderSteps.length);
            // keep only entries of object type 188
            for (int i = 0; i < orderSteps.length; i++)
                if (orderSteps[i].getObjectType() == 188)
                    list.add(orderSteps[i]);

            // The kept records go back into an array for the inherited createObjects. Each record
            // then becomes a client object through createObject.
            return this.createObjects((DOrderStep[])list.toArray(new DOrderStep[list.size()]));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw this.toAlleviaException(e, filter);
        }
    }

    protected long saveToDB(Keyed object, Calendar eventTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The cast assumes a ProcessStep. Any other Keyed throws ClassCastException, which the
            // catch below logs and converts with the object as context.
            ProcessStep step1 = (ProcessStep)object;
            DOrderStep d = ManagerSupport.getData(step1);
            d = this.getServer().getProxyFactory().getProcessExecutionProxy()
                    .saveOrderStep(d, this.toTimestamp(eventTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            // The record returned by the save replaces the step's data before the key is read. The
            // key handed back therefore comes from the returned record, not from the one that was
            // sent.
            ManagerSupport.setData(step1, d);
            return step1.getKey();
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw this.toAlleviaException(e, object);
        }
    }

    protected void deleteFromDB(Keyed object, Calendar eventTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // Only the object's key is sent to the server. The local object and its data are not
            // changed here.
            this.getServer().getProxyFactory().getProcessExecutionProxy().removeOrderStep(object.getKey(), this.toTimestamp(eventTime),
                    comment, (short) 2, this.getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw this.toAlleviaException(e, object);
        }
    }

    public void adjustConsumptionQuantity(ProcessStep step, ProcessStepConsumedSublotInfo consumedSublotInfo, MeasuredValue value, Time inspectionTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The quantity is split into value, scale and symbol for DataConverter, where most
            // other methods use the toMeasuredValue helper. A null value throws here and is
            // reported as an AlleviaException.
            DMeasuredValue v = DataConverter.toMeasuredValue(value.getValue(), value.getScale(), value.getSymbol());
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().adjustConsumptionQuantity(step.getKey(), consumedSublotInfo.getKey(), v, this.toTimestamp(inspectionTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            // The adjusted step replaces the step's data. No saved event is fired, unlike the
            // consume and produce methods.
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "adjustConsumptionQuantity()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void adjustMaterialConsumption(ProcessStep step, ProcessStepConsumedSublotInfo consumedSublotInfo,
                                          Part part, String materialCode, MeasuredValue value, Time inspectionTime,
                                          String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DMeasuredValue v = DataConverter.toMeasuredValue(value.getValue(), value.getScale(), value.getSymbol());
            // A null part is sent as key -1. This is the same value used for every absent optional
            // key in this class: holding entity, resource, named path and part.
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().adjustMaterialConsumption(step.getKey(), consumedSublotInfo.getKey(), part == null ? -1L : part.getKey(),
                                                              materialCode, v, this.toTimestamp(inspectionTime), comment,
                                                              (short) 2, this.getCurrentTrxInfo(privilege));
            // As in the other adjust methods, only the step's data is replaced; the step is not
            // marked unchanged.
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "adjustMaterialConsumption()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void adjustProductionQuantity(ProcessStep step, ProcessStepProducedSublotInfo producedSublotInfo, MeasuredValue value, Time inspectionTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DMeasuredValue v = DataConverter.toMeasuredValue(value.getValue(), value.getScale(), value.getSymbol());
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().adjustProductionQuantity(step.getKey(), producedSublotInfo.getKey(), v, this.toTimestamp(inspectionTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "adjustProductionQuantity()");
            throw this.toAlleviaException(e, step);
        }
    }

    public DOrderStepInput consumeSublot(ProcessStep step, Sublot subLot, MeasuredValue quantity, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        // Stays null unless the returned step carries inputs. A call that succeeds but has no
        // inputs therefore returns null after the step has still been updated.
        DOrderStepInput input = null;
        try {
            DSublot dSublot = ManagerSupport.getData(subLot);
            // The sublot key is read from its underlying DSublot record rather than from the
            // Sublot itself.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().consumeSublot(step.getKey(), dSublot.getKey(), this.toMeasuredValue(quantity), this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            DOrderStep dOrderStep = data.getOrderStep();
            // A missing input list is logged as an error but does not fail the call. The step is
            // still updated and null is returned.
            if (dOrderStep.getOrderStepInputs() == null) {
                EventLog.writeError("Server.consumeSublot returned NULL OrderStepInput", this, "consumeSublot");
            } else {
                // The new input is found among the returned step's inputs by comparing getKey with
                // the string form of the returned input key. For example, key 42 is matched as
                // "42".
                input = (DOrderStepInput)DataObjectUtility.findObject(dOrderStep.getOrderStepInputs(), "getKey", String.valueOf(data.getOrderStepInputKey()));
            }

            // Data is set before the saved event fires, so listeners that read the step see the
            // server's result and not the pre-call state.
            ManagerSupport.setData(step, dOrderStep);
            ManagerSupport.markUnchangedAndFireSaved(step);
            return input;
        } catch (Exception e) {
            EventLog.logException(e, this, "consumeSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    /**
     * Same flow as consumeSublot, but the server consumes material chosen by part key and material
     * code instead of a sublot. A null part throws on getKey and is reported as an
     * AlleviaException.
     */
    public DOrderStepInput consumePart(ProcessStep step, Part part, String materialCode, MeasuredValue quantity, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        DOrderStepInput input = null;
        try {
            // The returned data carries both the updated step and the key of the input the server
            // created for this consumption.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().consumeMaterial(step.getKey(), part.getKey(), materialCode, this.toMeasuredValue(quantity), this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            DOrderStep dOrderStep = data.getOrderStep();
            if (dOrderStep.getOrderStepInputs() == null) {
                EventLog.writeError("Server.consumeSublot returned NULL OrderStepInput", this, "consumeSublot");
            } else {
                input = (DOrderStepInput)DataObjectUtility.findObject(dOrderStep.getOrderStepInputs(), "getKey", String.valueOf(data.getOrderStepInputKey()));
            }

            ManagerSupport.setData(step, dOrderStep);
            ManagerSupport.markUnchangedAndFireSaved(step);
            return input;
        } catch (Exception e) {
            EventLog.logException(e, this, "consumeSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public DOrderStepOutput produceSublot(ProcessStep step, String batchName, String sublotName, MeasuredValue quantity, Keyed holdingEntity, Part materialToProduce, int undoRedoStatus, Vector<ProcessStepConsumedSublotInfo> sublotInfos, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        DOrderStepOutput stepOutput = null;
        // A holding entity that is neither ISublotContainer nor Pallet is only logged. Execution
        // continues, and the entity's key and mapped type are still sent.
        if (holdingEntity != null && !(holdingEntity instanceof ISublotContainer) && !(holdingEntity instanceof Pallet)) {
            EventLog.writeError("object not either ISublotContainer or Pallet");
        }

        try {
            // With no holding entity, key -1 and type 0 are sent. Otherwise the type comes from
            // DataTypeMapper by the entity's class name.
            long holdingEntityKey = holdingEntity == null ? -1L : holdingEntity.getKey();
            short holdingEntityType = holdingEntity == null ? 0 : DataTypeMapper.getObjectTypeByClassName(holdingEntity.getClassType());
            DOrderStepInput[] orderStepInputs = null;
            int i;
            // Consumed-sublot infos become their DOrderStepInput records in list order. A null or
            // empty vector leaves the array null rather than zero-length.
            if (sublotInfos != null && !sublotInfos.isEmpty()) {
                orderStepInputs = new DOrderStepInput[sublotInfos.size()];

                for(i = 0; i < sublotInfos.size(); ++i) {
                    orderStepInputs[i] = ManagerSupport.getData(sublotInfos.get(i));
                }
            }

            // materialToProduce must not be null. Its key is read without a check, so a null value
            // throws and is reported as a AlleviaException.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().produceSublotVersion2(step.getKey(), batchName, sublotName, this.toMeasuredValue(quantity), holdingEntityKey, holdingEntityType, materialToProduce.getKey(), undoRedoStatus, orderStepInputs, this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            // The returned step is the source for both the new output lookup and the step's
            // refreshed data.
            DOrderStep dOrderStep = data.getOrderStep();
            // The created output is found among the returned step's outputs by matching getKey
            // with the string form of the returned output key.
            stepOutput = (DOrderStepOutput)DataObjectUtility.findObject(dOrderStep.getOrderStepOutputs(), "getKey", String.valueOf(data.getOrderStepOutputKey()));
            ManagerSupport.setData(step, dOrderStep);
            ManagerSupport.markUnchangedAndFireSaved(step);
            return stepOutput;
        } catch (Exception e) {
            // The stack trace goes to standard error as well as to EventLog before the exception
            // is converted.
            e.printStackTrace();
            EventLog.logException(e, this, "produceSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void undoConsumeSublot(ProcessStep step, ProcessStepConsumedSublotInfo consumedSublotInfo, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The consumed info's own key is sent. The returned step replaces the step's data, but
            // no saved event is fired.
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().undoConsumeSublot(step.getKey(), consumedSublotInfo.getKey(), this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "undoConsumeSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void undoProduceSublot(ProcessStep step, ProcessStepProducedSublotInfo producedSublotInfo, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The produced info's key is read from its underlying data record through
            // ManagerSupport.getData, not from the info object directly.
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().undoProduceSublot(step.getKey(), ManagerSupport.getData(producedSublotInfo).getKey(), this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "undoConsumeSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void undoProducePallet(ProcessStep step, ProcessStepProducedSublotInfo producedSublotInfo, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // Makes the same undoProduceSublot proxy call as undoProduceSublot, with the same
            // arguments and the same write-back of the returned step.
            DOrderStep data = this.getServer().getProxyFactory().getProcessExecutionProxy().undoProduceSublot(step.getKey(), ManagerSupport.getData(producedSublotInfo).getKey(), this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            ManagerSupport.setData(step, data);
        } catch (Exception e) {
            EventLog.logException(e, this, "undoConsumeSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void startConsume(ProcessStep step, InventoryBatch inventoryBatch, MeasuredValue quantity, String recipeStep, String procedureReference, AccessResource accessResource, boolean xferStatusSaved, NamedPath path, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The transfer type sent is 2 when xferStatusSaved is true and 0 otherwise. The
            // adjust, consume-sublot and produce-sublot methods pass a fixed 2 in this position.
            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }

            // An absent resource is sent as key -1 with type 0, and an absent path as key -1. A
            // present resource's type comes from DataTypeMapper by class name.
            long resourceKey = accessResource == null ? -1L : accessResource.getKey();
            short resourceType = accessResource == null ? 0 : DataTypeMapper.getObjectTypeByClassName(accessResource.getClassType());
            long namedPathKey = path == null ? -1L : path.getKey();
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().startConsume(step.getKey(), inventoryBatch.getKey(), this.toMeasuredValue(quantity), recipeStep, procedureReference, resourceKey, resourceType, namedPathKey, this.toTimestamp(activationTime), comment, (short)xferType, this.getCurrentTrxInfo(privilege));
            // Local objects are updated only when xferStatusSaved is true. Otherwise the returned
            // data is discarded, and the step and inventory batch keep their current state.
            if (xferStatusSaved) {
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                // The inventory batch also takes its returned record, but only the step is marked
                // unchanged and fires a saved event.
                ManagerSupport.setData(inventoryBatch, data.getInventoryBatch());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "startConsume()");
            throw this.toAlleviaException(e, step);
        }
    }

    /**
     * Sends both the old and the new quantity for the batch. It follows the same transfer-type
     * rule and conditional write-back as startConsume.
     */
    public void completeConsume(ProcessStep step, InventoryBatch inventoryBatch, MeasuredValue oldQty, MeasuredValue newQty, boolean xferStatusSaved, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }

            // A null inventoryBatch throws on getKey inside the try and is reported as an
            // AlleviaException.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().completeConsume(step.getKey(), inventoryBatch.getKey(), this.toMeasuredValue(oldQty), this.toMeasuredValue(newQty), this.toTimestamp(activationTime), comment, (short)xferType, this.getCurrentTrxInfo(privilege));
            if (xferStatusSaved) {
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                ManagerSupport.setData(inventoryBatch, data.getInventoryBatch());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "completeConsume()");
            throw this.toAlleviaException(e, step);
        }
    }

    /**
     * Covers in one call what startConsume and completeConsume do: it takes the start arguments
     * (recipe step, procedure reference, resource, path) together with the old and new quantities.
     */
    public void consume(ProcessStep step, InventoryBatch inventoryBatch, MeasuredValue oldQty, MeasuredValue newQty, String recipeStep, String procedureReference, AccessResource accessResource, boolean xferStatusSaved, NamedPath path, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }

            long resourceKey = accessResource == null ? -1L : accessResource.getKey();
            short resourceType = accessResource == null ? 0 : DataTypeMapper.getObjectTypeByClassName(accessResource.getClassType());
            long namedPathKey = path == null ? -1L : path.getKey();
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().consume(step.getKey(), inventoryBatch.getKey(), this.toMeasuredValue(oldQty), this.toMeasuredValue(newQty), recipeStep, procedureReference, resourceKey, resourceType, namedPathKey, this.toTimestamp(activationTime), comment, (short)xferType, this.getCurrentTrxInfo(privilege));
            if (xferStatusSaved) {
                // When xferStatusSaved is true, the step is updated and fires its saved event, and
                // the batch takes its returned record. When it is false, nothing local changes.
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                ManagerSupport.setData(inventoryBatch, data.getInventoryBatch());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "consume()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void startProduce(ProcessStep step, Part part, String newBatchName, String newSublotName, Time sublotExpirationTime, MeasuredValue quantity, int templateOperationType, Vector<ProcessStepConsumedSublotInfo> consumedSublots, ISublotContainer sublotContainer, AccessResource accessResource, boolean xferStatusSaved, NamedPath path, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The part and the target container are required. The AlleviaException raised here is
            // thrown inside the try, so the handler below logs it and passes it through
            // toAlleviaException.
            if (part == null)
                throw ErrorHandling.createAlleviaException("0127", new String[]{"Part"}, this.getServer());
            if (sublotContainer == null)
                throw ErrorHandling.createAlleviaException("0127", new String[]{"target ISublotContainer"}, this.getServer());

            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }

            long resourceKey = accessResource == null ? -1L : accessResource.getKey();
            short resourceType = accessResource == null ? 0 : DataTypeMapper.getObjectTypeByClassName(accessResource.getClassType());
            long namedPathKey = path == null ? -1L : path.getKey();
            // Holds the keys of the consumed-sublot infos in vector order. It stays null when the
            // vector is null or empty, so the server gets null rather than an empty array.
            long[] psCSIKeys = null;
            if (consumedSublots != null && !consumedSublots.isEmpty()) {
                psCSIKeys = new long[consumedSublots.size()];

                for(int tt = 0; tt < consumedSublots.size(); ++tt) {
                    ProcessStepConsumedSublotInfo sublotInfo = consumedSublots.get(tt);
                    psCSIKeys[tt] = sublotInfo.getKey();
                }
            }

            // All transaction inputs go to the server in one DTransactionProduceParam instead of
            // as positional arguments.
            DTransactionProduceParam param = new DTransactionProduceParam();
            param.setProcessStepKey(step.getKey());
            param.setPartKey(part.getKey());
            param.setProducedBatchName(newBatchName);
            param.setProducedSublotName(newSublotName);
            // The expiration time and activation time both go through toTimestamp, the same
            // conversion the other methods use for their event times.
            param.setProducedSublotExpirationTime(this.toTimestamp(sublotExpirationTime));
            param.setProductionType(templateOperationType);
            param.setProduceQuantity(this.toMeasuredValue(quantity));
            param.setUserSpecifiedPSCSIKeys(psCSIKeys);
            // The container is cast to Keyed to read its key. A container that is not Keyed throws
            // ClassCastException, which is converted like any other failure.
            param.setTargetContainerKey(((Keyed)sublotContainer).getKey());
            param.setTargetContainerType(sublotContainer.getObjectType());
            param.setProcessStepResourceKey(resourceKey);
            param.setProcessStepResourceType(resourceType);
            param.setNamedPathKey(namedPathKey);
            param.setTrxTime(this.toTimestamp(activationTime));
            param.setComment(comment);
            param.setXferType((short)xferType);
            param.setTrxInfo(this.getCurrentTrxInfo(privilege));
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().startProduce(param);
            // Only when xferStatusSaved is true do the step, the inventory batch and the target
            // container take the returned data. The batch and container are refreshed through the
            // server's InventoryBatchManager.
            if (xferStatusSaved) {
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                DInventoryBatch iDInventoryBatch = data.getInventoryBatch();
                this.getServer().getInventoryBatchManager().refreshInventoryBatch(iDInventoryBatch);
                DISublotContainer iContainer = data.getContainer();
                // The caller's container object is refreshed from the returned DISublotContainer
                // record, so later reads see the new contents.
                this.getServer().getInventoryBatchManager().refreshContainer(sublotContainer, iContainer);
            }

        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "startProduce()");
            throw this.toAlleviaException(e, step);

        }
    }

    public void completeProduce(ProcessStep step, ISublotContainer sublotContainer, MeasuredValue quantity, boolean xferStatusSaved, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // Only the target container is required here. The step and quantity are used without a
            // check, and a null step throws on getKey and is converted.
            if (sublotContainer == null)
                throw ErrorHandling.createAlleviaException("0127", new String[]{"target ISublotContainer"}, this.getServer());

            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }
            // The container's key and its own object type are sent, matching how startProduce
            // identifies the target.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().completeProduce(step.getKey(), ((Keyed)sublotContainer).getKey(), sublotContainer.getObjectType(), this.toMeasuredValue(quantity), this.toTimestamp(activationTime), comment, (short)xferType, this.getCurrentTrxInfo(privilege));
            if (xferStatusSaved) {
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                DInventoryBatch iDInventoryBatch = data.getInventoryBatch();
                this.getServer().getInventoryBatchManager().refreshInventoryBatch(iDInventoryBatch);
                // Unlike startProduce and produce, the container refreshes itself instead of
                // taking a returned container record; only the batch is refreshed from the
                // returned data.
                sublotContainer.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "completeProduce()");
            throw this.toAlleviaException(e, step);

        }
    }

    public void produceSublots(ProcessStep step, String batchName, Vector<CreationSublotInfo> sublotInfos, Part materialToProduce, int undoRedoStatus, Vector<ProcessStepConsumedSublotInfo> consumedSublotInfos, Time activationTime, String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            DOrderStepInput[] orderStepInputs = null;
            DCreationSublotInfo[] creationSublotInfos = null;
            int i;
            // Consumed infos become DOrderStepInput records and creation infos become
            // DCreationSublotInfo records. Each array stays null when its vector is null or empty.
            if (consumedSublotInfos != null && !consumedSublotInfos.isEmpty()) {
                orderStepInputs = new DOrderStepInput[consumedSublotInfos.size()];

                for(i = 0; i < consumedSublotInfos.size(); ++i) {
                    orderStepInputs[i] = ManagerSupport.getData(consumedSublotInfos.get(i));
                }
            }

            if (sublotInfos != null && !sublotInfos.isEmpty()) {
                creationSublotInfos = new DCreationSublotInfo[sublotInfos.size()];

                for(i = 0; i < sublotInfos.size(); ++i) {
                    creationSublotInfos[i] = ManagerSupport.getData(sublotInfos.elementAt(i));
                }
            }

            // A null materialToProduce throws on getKey and is reported as an AlleviaException.
            // The proxy's return value is not used.
            this.getServer().getProxyFactory().getProcessExecutionProxy().produceSublotsForProcessStep(step.getKey(), batchName, creationSublotInfos, materialToProduce.getKey(), undoRedoStatus, orderStepInputs, this.toTimestamp(activationTime), comment, (short) 2, this.getCurrentTrxInfo(privilege));
            // The saved event fires here, but the step's data is not replaced from the server.
            // Listeners therefore see the step as it was before the call.
            ManagerSupport.markUnchangedAndFireSaved(step);
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "produceSublot()");
            throw this.toAlleviaException(e, step);
        }
    }

    public void produce(ProcessStep step, Part part, String newBatchName, String newSublotName,
                        Time sublotExpirationTime, MeasuredValue quantity, int templateOperationType,
                        Vector<ProcessStepConsumedSublotInfo> consumedSublots, ISublotContainer sublotContainer, String newChildSublotName,
                        AccessResource accessResource, boolean xferStatusSaved, NamedPath path, Time activationTime,
                        String comment, AccessPrivilege privilege) throws AlleviaException {
        try {
            // The same preconditions as startProduce, with the same path: the exception is raised
            // inside the try and goes through the handler below.
            if (part == null)
                throw ErrorHandling.createAlleviaException("0127", new String[]{"Part"}, this.getServer());
            if (sublotContainer == null)
                throw ErrorHandling.createAlleviaException("0127", new String[]{"target ISublotContainer"}, this.getServer());

            int xferType = 0;
            if (xferStatusSaved) {
                xferType = 2;
            }

            long resourceKey = accessResource == null ? -1L : accessResource.getKey();
            short resourceType = accessResource == null ? 0 : DataTypeMapper.getObjectTypeByClassName(accessResource.getClassType());
            long namedPathKey = path == null ? -1L : path.getKey();
            // Collects the consumed-sublot keys exactly as startProduce does. A null or empty
            // vector sends null.
            long[] psCSIKeys = null;
            if (consumedSublots != null && !consumedSublots.isEmpty()) {
                psCSIKeys = new long[consumedSublots.size()];

                for(int tt = 0; tt < consumedSublots.size(); ++tt) {
                    ProcessStepConsumedSublotInfo sublotInfo = consumedSublots.get(tt);
                    psCSIKeys[tt] = sublotInfo.getKey();
                }
            }

            DTransactionProduceParam param = new DTransactionProduceParam();
            param.setProcessStepKey(step.getKey());
            param.setPartKey(part.getKey());
            param.setProducedBatchName(newBatchName);
            param.setProducedSublotName(newSublotName);
            param.setProducedSublotExpirationTime(this.toTimestamp(sublotExpirationTime));
            param.setProductionType(templateOperationType);
            param.setProduceQuantity(this.toMeasuredValue(quantity));
            param.setUserSpecifiedPSCSIKeys(psCSIKeys);
            param.setTargetContainerKey(((Keyed)sublotContainer).getKey());
            param.setTargetContainerType(sublotContainer.getObjectType());
            // The target sublot name is the one parameter that startProduce does not set. Apart
            // from this field, both methods build the same parameter object.
            param.setTargetSublotName(newChildSublotName);
            param.setProcessStepResourceKey(resourceKey);
            param.setProcessStepResourceType(resourceType);
            param.setNamedPathKey(namedPathKey);
            param.setTrxTime(this.toTimestamp(activationTime));
            param.setComment(comment);
            param.setXferType((short)xferType);
            param.setTrxInfo(this.getCurrentTrxInfo(privilege));
            // Sends the completed parameter object to the produce transaction.
            DOrderStepReturnData data = this.getServer().getProxyFactory().getProcessExecutionProxy().produce(param);
            // The write-back is the same as in startProduce: when xferStatusSaved is true, the
            // step, batch and container all take their returned records.
            if (xferStatusSaved) {
                ManagerSupport.setData(step, data.getOrderStep());
                ManagerSupport.markUnchangedAndFireSaved(step);
                DInventoryBatch iDInventoryBatch = data.getInventoryBatch();
                this.getServer().getInventoryBatchManager().refreshInventoryBatch(iDInventoryBatch);
                DISublotContainer iContainer = data.getContainer();
                this.getServer().getInventoryBatchManager().refreshContainer(sublotContainer, iContainer);
        }

        } catch (Exception e) {
            e.printStackTrace();
            EventLog.logException(e, this, "produce()");
            throw this.toAlleviaException(e, step);
        }
    }
}
