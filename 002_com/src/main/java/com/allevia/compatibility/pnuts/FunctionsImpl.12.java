package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.ControlRecipeFilter;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MasterRecipeFilter;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.OrderStepFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.compatibility.client.ProcessStepControlRecipeFilter;
import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDataDefinitionFilter;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.client.ReportFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SourceSublotInfo;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.SublotFilter;
import com.allevia.compatibility.client.TransferSublotInfo;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilegeFilter;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.deleteAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByKey;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByName;
import com.allevia.compatibility.pnutsfunctions.batch.createCreationSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.createSourceSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.createTransferSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.getBatchByKey;
import com.allevia.compatibility.pnutsfunctions.batch.getBatchByName;
import com.allevia.compatibility.pnutsfunctions.batch.getDistinctFilteredBatchColumn;
import com.allevia.compatibility.pnutsfunctions.batch.getFilteredBatchCount;
import com.allevia.compatibility.pnutsfunctions.batch.getFilteredBatches;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchByKey;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchByName;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchesByName;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.createControlRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.createProcessStepControlRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByKey;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByName;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getFilteredControlRecipes;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getFilteredProcessStepControlRecipes;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.clearMasterRecipeCache;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.createMasterRecipe;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.createMasterRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipeCount;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipes;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.allevia.compatibility.pnutsfunctions.orderstep.createOrderStepFilter;
import com.allevia.compatibility.pnutsfunctions.orderstep.createProcessStepFilter;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredOrderStepCount;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredOrderSteps;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredProcessSteps;
import com.allevia.compatibility.pnutsfunctions.orderstep.getOrderStepByKey;
import com.allevia.compatibility.pnutsfunctions.orderstep.getOrderStepByName;
import com.allevia.compatibility.pnutsfunctions.processbom.clearProcessBomCache;
import com.allevia.compatibility.pnutsfunctions.processbom.createProcessBillOfMaterials;
import com.allevia.compatibility.pnutsfunctions.processbom.createProcessBomFilter;
import com.allevia.compatibility.pnutsfunctions.processbom.getFilteredProcessBomCount;
import com.allevia.compatibility.pnutsfunctions.processorder.createProcessOrder;
import com.allevia.compatibility.pnutsfunctions.processorder.createProcessOrderFilter;
import com.allevia.compatibility.pnutsfunctions.processorder.getAllProcessOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.processorder.getLoadedProcessOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.processorder.getLoadedProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getProcessOrderByKey;
import com.allevia.compatibility.pnutsfunctions.processorder.getProcessOrderByName;
import com.allevia.compatibility.pnutsfunctions.processorderitem.createProcessOrderItemFilter;
import com.allevia.compatibility.pnutsfunctions.report.clearReportCache;
import com.allevia.compatibility.pnutsfunctions.report.clearReportDataDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.report.clearReportDesignCache;
import com.allevia.compatibility.pnutsfunctions.report.createReport;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataDefinition;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataSet;
import com.allevia.compatibility.pnutsfunctions.report.createReportDesign;
import com.allevia.compatibility.pnutsfunctions.report.createReportDesignFilter;
import com.allevia.compatibility.pnutsfunctions.report.createReportFilter;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReportDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReportDesigns;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReports;
import com.allevia.compatibility.pnutsfunctions.report.getReportByKey;
import com.allevia.compatibility.pnutsfunctions.report.getReportDataDefinition;
import com.allevia.compatibility.pnutsfunctions.report.getReportDesign;
import com.allevia.compatibility.pnutsfunctions.report.getReportToolManager;
import com.allevia.compatibility.pnutsfunctions.sublot.clearSublotCache;
import com.allevia.compatibility.pnutsfunctions.sublot.createSublotFilter;
import com.allevia.compatibility.pnutsfunctions.sublot.getFilteredSublotCount;
import com.allevia.compatibility.pnutsfunctions.sublot.getFilteredSublots;
import com.allevia.compatibility.pnutsfunctions.sublot.getSublotByKey;
import com.allevia.compatibility.pnutsfunctions.sublot.getSublotByName;
import com.allevia.compatibility.pnutsfunctions.usergroup.createUserGroupFilter;
import com.allevia.compatibility.pnutsfunctions.usergroup.deleteUserGroup;
import com.allevia.compatibility.pnutsfunctions.usergroup.getUserGroupByKey;
import com.allevia.compatibility.pnutsfunctions.usergroup.getUserGroupByName;
import com.talvaria.operationalreporting.ReportDataSet;
import com.talvaria.operationalreporting.ReportToolManager;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapter that exposes the scripting functions as typed Java methods. Each method builds a fresh
 * function object, packs its arguments into an Object array in the function's parameter order,
 * invokes it with the shared context and casts the result to the declared type. A result of any
 * other type surfaces as a ClassCastException at the cast, not inside the function.
 */
public class FunctionsImpl implements Functions {
    /**
     * Passed unchanged to every call, so all functions invoked through one instance run against
     * the same scripting context.
     */
    private Context context;

    public UserGroupFilter createUserGroupFilter() {
        // An empty array selects the no-argument form of the function; the argument count is how
        // the function tells its forms apart.
        return (UserGroupFilter) new createUserGroupFilter().call(new Object[0], context);
    }

    public Response deleteUserGroup(UserGroup userGroup) {
        // One-element form; the two-argument overload below passes the access privilege as a
        // second element.
        return (Response) new deleteUserGroup().call(new Object[] {userGroup}, context);
    }

    public Response deleteUserGroup(UserGroup userGroup, AccessPrivilege accessPrivilege) {
        // Same function as the single-argument overload; only the array length differs, so the
        // element order must stay user group first, privilege second.
        return (Response) new deleteUserGroup().call(new Object[] {userGroup, accessPrivilege}, context);
    }

    public UserGroup getUserGroupByKey(long userGroupKey) {
        // The primitive key is boxed into a Long because the call takes only objects. Wrapping it
        // in Integer or passing a String would reach the function as a different type.
        return (UserGroup) new getUserGroupByKey().call(new Object[] {new Long(userGroupKey)}, context);
    }

    public UserGroup getUserGroupByName(String userGroupName) {
        return (UserGroup) new getUserGroupByName().call(new Object[] {userGroupName}, context);
    }

    public AccessPrivilege createAccessPrivilege(String privilegeName) {
        return (AccessPrivilege) new createAccessPrivilege().call(new Object[] {privilegeName}, context);
    }

    public AccessPrivilegeFilter createAccessPrivilegeFilter() {
        return (AccessPrivilegeFilter) new createAccessPrivilegeFilter().call(new Object[0], context);
    }

    public Response deleteAccessPrivilege(AccessPrivilege accessPrivilege) {
        return (Response) new deleteAccessPrivilege().call(new Object[] {accessPrivilege}, context);
    }

    public AccessPrivilege getAccessPrivilegeByKey(long accessPrivilegeKey) {
        return (AccessPrivilege) new getAccessPrivilegeByKey().call(new Object[] {new Long(accessPrivilegeKey)}, context);
    }

    public AccessPrivilege getAccessPrivilegeByName(String accessPrivilegeName) {
        return (AccessPrivilege) new getAccessPrivilegeByName().call(new Object[] {accessPrivilegeName}, context);
    }

    public void clearReportDataDefinitionCache() {
        // The function's return value is discarded; clearing the cache is only for its effect.
        new clearReportDataDefinitionCache().call(new Object[0], context);
    }

    public ReportDataDefinition createReportDataDefinition(String name, String description) {
        return (ReportDataDefinition) new createReportDataDefinition().call(new Object[] {name, description}, context);
    }

    public ReportDataDefinition getReportDataDefinition(String name, String description) {
        // Takes the same name and description pair as the create method above, so both must be
        // passed in this order.
        return (ReportDataDefinition) new getReportDataDefinition().call(new Object[] {name, description}, context);
    }

    public ReportDataDefinitionFilter createReportDataDefinitionFilter() {
        return (ReportDataDefinitionFilter) new createReportDataDefinitionFilter().call(new Object[0], context);
    }

    public Vector getFilteredReportDataDefinitions(ReportDataDefinitionFilter filter) {
        // The filter is passed as the only element; an empty result still comes back as a Vector
        // if the function returns one, and a null return passes through the cast as null.
        return (Vector) new getFilteredReportDataDefinitions().call(new Object[] {filter}, context);
    }

    public void clearReportDesignCache() {
        new clearReportDesignCache().call(new Object[0], context);
    }

    public ReportDesign createReportDesign(String name, String description) {
        return (ReportDesign) new createReportDesign().call(new Object[] {name, description}, context);
    }

    public ReportDesign getReportDesign(String name, String description) {
        return (ReportDesign) new getReportDesign().call(new Object[] {name, description}, context);
    }

    public ReportDesignFilter createReportDesignFilter() {
        return (ReportDesignFilter) new createReportDesignFilter().call(new Object[0], context);
    }

    public Vector getFilteredReportDesigns(ReportDesignFilter filter) {
        return (Vector) new getFilteredReportDesigns().call(new Object[] {filter}, context);
    }

    public void clearReportCache() {
        new clearReportCache().call(new Object[0], context);
    }

    public Report createReport(String name, String description) {
        return (Report) new createReport().call(new Object[] {name, description}, context);
    }

    public Report getReportByKey(long reportKey) {
        // Key boxed to Long, as in the other by-key lookups.
        return (Report) new getReportByKey().call(new Object[] {new Long(reportKey)}, context);
    }

    public ReportFilter createReportFilter() {
        return (ReportFilter) new createReportFilter().call(new Object[0], context);
    }

    public Vector getFilteredReports(ReportFilter filter) {
        return (Vector) new getFilteredReports().call(new Object[] {filter}, context);
    }

    public ReportDataSet createReportDataSet() {
        return (ReportDataSet) new createReportDataSet().call(new Object[0], context);
    }

    public ReportToolManager getReportToolManager() {
        return (ReportToolManager) new getReportToolManager().call(new Object[0], context);
    }

    public String[] getLoadedProcessOrderNumbers() {
        // The function must return a String array; a list or Vector of names would fail at this
        // cast.
        return (String[]) new getLoadedProcessOrderNumbers().call(new Object[0], context);
    }

    public Vector getLoadedProcessOrders() {
        return (Vector) new getLoadedProcessOrders().call(new Object[0], context);
    }

    public ProcessOrder getProcessOrderByName(String orderNumber) {
        return (ProcessOrder) new getProcessOrderByName().call(new Object[] {orderNumber}, context);
    }

    public ProcessOrder getProcessOrderByKey(long processOrderKey) {
        // Key boxed to Long before the call; the name lookup above passes the order number as a
        // plain String.
        return (ProcessOrder) new getProcessOrderByKey().call(new Object[] {new Long(processOrderKey)}, context);
    }

    public ProcessOrder createProcessOrder(String orderNumber) {
        return (ProcessOrder) new createProcessOrder().call(new Object[] {orderNumber}, context);
    }

    public ProcessOrderFilter createProcessOrderFilter() {
        return (ProcessOrderFilter) new createProcessOrderFilter().call(new Object[0], context);
    }

    public ProcessOrderItemFilter createProcessOrderItemFilter() {
        return (ProcessOrderItemFilter) new createProcessOrderItemFilter().call(new Object[0], context);
    }

    public String[] getAllProcessOrderNumbers() {
        return (String[]) new getAllProcessOrderNumbers().call(new Object[0], context);
    }

    public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue measuredValue) {
        // Sublot-object form. The overload below identifies the sublot by batch and sublot name
        // instead, and the function chooses the form by argument count, two here and three there.
        return (TransferSublotInfo) new createTransferSublotInfo().call(new Object[] {sublot, measuredValue}, context);
    }

    public TransferSublotInfo createTransferSublotInfo(String batchName, String sublotName, MeasuredValue measuredValue) {
        // Element order is batch name, sublot name, measured value; swapping the two names still
        // runs but looks up a different sublot.
        return (TransferSublotInfo) new createTransferSublotInfo().call(new Object[] {batchName, sublotName, measuredValue}, context);
    }

    public CreationSublotInfo createCreationSublotInfo(String name, MeasuredValue measuredValue) {
        return (CreationSublotInfo) new createCreationSublotInfo().call(new Object[] {name, measuredValue}, context);
    }

    public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue measuredValue) {
        // Three-argument form by batch and sublot name; the Sublot overload below passes two
        // elements.
        return (SourceSublotInfo) new createSourceSublotInfo().call(new Object[] {batchName, sublotName, measuredValue}, context);
    }

    public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue measuredValue) {
        return (SourceSublotInfo) new createSourceSublotInfo().call(new Object[] {sublot, measuredValue}, context);
    }

    public Batch getBatchByKey(long batchKey) {
        return (Batch) new getBatchByKey().call(new Object[] {new Long(batchKey)}, context);
    }

    public Batch getBatchByName(String batchName) {
        return (Batch) new getBatchByName().call(new Object[] {batchName}, context);
    }

    public Vector getDistinctFilteredBatchColumn(String columnName, BatchFilter filter) {
        return (Vector) new getDistinctFilteredBatchColumn().call(new Object[] {columnName, filter}, context);
    }

    public int getFilteredBatchCount(BatchFilter filter) {
        // The count comes back as an Object and is converted by toInt rather than cast, so a
        // numeric result of any boxed type is accepted.
        return toInt(new getFilteredBatchCount().call(new Object[] {filter}, context));
    }

    public Vector getFilteredBatches(BatchFilter filter) {
        return (Vector) new getFilteredBatches().call(new Object[] {filter}, context);
    }

    public Batch getHistoricalBatchByKey(long batchKey, String staleDate) {
        // Key boxed to Long and followed by the stale date string; this order must match the
        // function's parameters.
        return (Batch) new getHistoricalBatchByKey().call(new Object[] {new Long(batchKey), staleDate}, context);
    }

    public Vector getHistoricalBatchesByName(String batchName) {
        return (Vector) new getHistoricalBatchesByName().call(new Object[] {batchName}, context);
    }

    public Vector getHistoricalBatchByName(String batchName, String staleDate) {
        // Returns a Vector even though the name is singular, because the function's result is cast
        // to Vector.
        return (Vector) new getHistoricalBatchByName().call(new Object[] {batchName, staleDate}, context);
    }

    public void clearSublotCache() {
        new clearSublotCache().call(new Object[0], context);
    }

    public SublotFilter createSublotFilter() {
        return (SublotFilter) new createSublotFilter().call(new Object[0], context);
    }

    public Sublot getSublotByKey(long keyValue) {
        return (Sublot) new getSublotByKey().call(new Object[] {new Long(keyValue)}, context);
    }

    public Sublot getSublotByName(String batchName, String sublotName) {
        // A sublot is identified by its batch name plus its own name, in that order.
        return (Sublot) new getSublotByName().call(new Object[] {batchName, sublotName}, context);
    }

    public Vector getFilteredSublots(SublotFilter filter) {
        return (Vector) new getFilteredSublots().call(new Object[] {filter}, context);
    }

    public int getFilteredSublotCount(SublotFilter filter) {
        // Converted through toInt like the other count methods that return int.
        return toInt(new getFilteredSublotCount().call(new Object[] {filter}, context));
    }

    public ControlRecipe getControlRecipeByKey(long key) {
        // Key boxed to Long before the call.
        return (ControlRecipe) new getControlRecipeByKey().call(new Object[] {new Long(key)}, context);
    }

    public ControlRecipe getControlRecipeByName(String name) {
        return (ControlRecipe) new getControlRecipeByName().call(new Object[] {name}, context);
    }

    public ControlRecipeFilter createControlRecipeFilter() {
        return (ControlRecipeFilter) new createControlRecipeFilter().call(new Object[0], context);
    }

    public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter() {
        return (ProcessStepControlRecipeFilter) new createProcessStepControlRecipeFilter().call(new Object[0], context);
    }

    public Vector getFilteredControlRecipes(ControlRecipeFilter filter) {
        return (Vector) new getFilteredControlRecipes().call(new Object[] {filter}, context);
    }

    public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter) {
        return (Vector) new getFilteredProcessStepControlRecipes().call(new Object[] {filter}, context);
    }

    public OrderStep getOrderStepByKey(long key) {
        return (OrderStep) new getOrderStepByKey().call(new Object[] {new Long(key)}, context);
    }

    public OrderStep getOrderStepByName(String name) {
        return (OrderStep) new getOrderStepByName().call(new Object[] {name}, context);
    }

    public OrderStepFilter createOrderStepFilter() {
        return (OrderStepFilter) new createOrderStepFilter().call(new Object[0], context);
    }

    public ProcessStepFilter createProcessStepFilter() {
        return (ProcessStepFilter) new createProcessStepFilter().call(new Object[0], context);
    }

    public Vector getFilteredProcessSteps(ProcessStepFilter filter) {
        return (Vector) new getFilteredProcessSteps().call(new Object[] {filter}, context);
    }

    public Vector getFilteredOrderSteps(OrderStepFilter filter) {
        return (Vector) new getFilteredOrderSteps().call(new Object[] {filter}, context);
    }

    public int getFilteredOrderStepCount(OrderStepFilter filter) {
        // Converted through toInt, matching the int return type of this count.
        return toInt(new getFilteredOrderStepCount().call(new Object[] {filter}, context));
    }

    public void clearMasterRecipeCache() {
        new clearMasterRecipeCache().call(new Object[0], context);
    }

    public MasterRecipeFilter createMasterRecipeFilter() {
        return (MasterRecipeFilter) new createMasterRecipeFilter().call(new Object[0], context);
    }

    public MasterRecipe createMasterRecipe(ProcessBillOfMaterials pbom, Route r) {
        // Bill of materials first, route second, as the function expects.
        return (MasterRecipe) new createMasterRecipe().call(new Object[] {pbom, r}, context);
    }

    public long getFilteredMasterRecipeCount(MasterRecipeFilter filter) {
        // This count is declared long and goes through toLong, unlike the batch, sublot and order
        // step counts, which go through toInt.
        return toLong(new getFilteredMasterRecipeCount().call(new Object[] {filter}, context));
    }

    public Vector getFilteredMasterRecipes(MasterRecipeFilter filter) {
        return (Vector) new getFilteredMasterRecipes().call(new Object[] {filter}, context);
    }

    public MasterRecipe getMasterRecipe(String name) {
        return (MasterRecipe) new getMasterRecipe().call(new Object[] {name}, context);
    }

    public void clearProcessBomCache() {
        new clearProcessBomCache().call(new Object[0], context);
    }

    public ProcessBomFilter createProcessBomFilter() {
        return (ProcessBomFilter) new createProcessBomFilter().call(new Object[0], context);
    }

    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part) {
        // Single-argument form. The overload below adds region and bom register, and the function
        // tells the two apart by array length.
        return (ProcessBillOfMaterials) new createProcessBillOfMaterials().call(new Object[] {part}, context);
    }

    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part, String region, String bomRegister) {
        // Element order is part, region, bom register.
        return (ProcessBillOfMaterials) new createProcessBillOfMaterials().call(
          new Object[] {part, region, bomRegister}, context);
    }

    public long getFilteredProcessBomCount(ProcessBomFilter filter) {
        // Converted through toLong to match the long return type, as for the master recipe count.
        return toLong(new getFilteredProcessBomCount().call(new Object[] {filter}, context));
    }

}
