package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATHandler;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.client.Crew;
import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.pnutsfunctions.account.clearAccountCache;
import com.allevia.compatibility.pnutsfunctions.account.createAccount;
import com.allevia.compatibility.pnutsfunctions.account.createAccountFilter;
import com.allevia.compatibility.pnutsfunctions.activity.clearActivityCache;
import com.allevia.compatibility.pnutsfunctions.activityset.clearActivitySetCache;
import com.allevia.compatibility.pnutsfunctions.activityset.createActivitySet;
import com.allevia.compatibility.pnutsfunctions.activityset.createActivitySetFilter;
import com.allevia.compatibility.pnutsfunctions.at.clearATDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.at.clearATRowCache;
import com.allevia.compatibility.pnutsfunctions.at.clearAllATRowCache;
import com.allevia.compatibility.pnutsfunctions.at.createATDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.at.createATHandler;
import com.allevia.compatibility.pnutsfunctions.at.createATRowFilter;
import com.allevia.compatibility.pnutsfunctions.bom.clearBomCache;
import com.allevia.compatibility.pnutsfunctions.bom.createBOM;
import com.allevia.compatibility.pnutsfunctions.bom.createBomFilter;
import com.allevia.compatibility.pnutsfunctions.bom.createBomItem;
import com.allevia.compatibility.pnutsfunctions.bom.createBomItemFilter;
import com.allevia.compatibility.pnutsfunctions.box.clearBoxCache;
import com.allevia.compatibility.pnutsfunctions.box.createBox;
import com.allevia.compatibility.pnutsfunctions.box.createBoxFilter;
import com.allevia.compatibility.pnutsfunctions.box.createBoxHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.box.createBoxQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.carrier.clearCarrierCache;
import com.allevia.compatibility.pnutsfunctions.carrier.createCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.createCarrierFilter;
import com.allevia.compatibility.pnutsfunctions.carrierclass.clearCarrierClassCache;
import com.allevia.compatibility.pnutsfunctions.carrierclass.createCarrierClass;
import com.allevia.compatibility.pnutsfunctions.carrierclass.createCarrierClassFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.clearControlRecipeCache;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.clearProcessStepControlRecipeCache;
import com.allevia.compatibility.pnutsfunctions.datacollection.clearDCSDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDataCollectionSetFilter;
import com.allevia.compatibility.pnutsfunctions.equipment.clearEquipmentCache;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.clearEquipmentClassCache;
import com.allevia.compatibility.pnutsfunctions.filter.clearFilterCache;
import com.allevia.compatibility.pnutsfunctions.gui.buildChartFromGrid;
import com.allevia.compatibility.pnutsfunctions.gui.checkAndDisplayResponse;
import com.allevia.compatibility.pnutsfunctions.gui.checkBox;
import com.allevia.compatibility.pnutsfunctions.gui.closeDialog;
import com.allevia.compatibility.pnutsfunctions.gui.closeForm;
import com.allevia.compatibility.pnutsfunctions.gui.createChart;
import com.allevia.compatibility.pnutsfunctions.gui.createColor;
import com.allevia.compatibility.pnutsfunctions.hierarchy.clearHierarchyCache;
import com.allevia.compatibility.pnutsfunctions.image.clearImageCache;
import com.allevia.compatibility.pnutsfunctions.list.clearListCache;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchReadFunction;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchWriteFunction;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataDataChangeFunction;
import com.allevia.compatibility.pnutsfunctions.location.clearLocationCache;
import com.allevia.compatibility.pnutsfunctions.lot.adjustLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.clearLotCache;
import com.allevia.compatibility.pnutsfunctions.operation.clearOperationCache;
import com.allevia.compatibility.pnutsfunctions.orderstep.clearOrderStepCache;
import com.allevia.compatibility.pnutsfunctions.orderstep.clearProcessStepCache;
import com.allevia.compatibility.pnutsfunctions.part.clearPartCache;
import com.allevia.compatibility.pnutsfunctions.partclass.clearPartClassCache;
import com.allevia.compatibility.pnutsfunctions.productionline.clearProductionLineCache;
import com.allevia.compatibility.pnutsfunctions.productionqueue.clearProductionQueueCache;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.clearResourceConditionCache;
import com.allevia.compatibility.pnutsfunctions.resourceroute.clearResourceRouteCache;
import com.allevia.compatibility.pnutsfunctions.route.clearRouteCache;
import com.allevia.compatibility.pnutsfunctions.station.clearStationCache;
import com.allevia.compatibility.pnutsfunctions.test.clearTestDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.unit.adjustUnitDialog;
import com.allevia.compatibility.pnutsfunctions.unit.clearUnitCache;
import com.allevia.compatibility.pnutsfunctions.user.changeUser;
import com.allevia.compatibility.pnutsfunctions.user.clearLoggedOnUserSignature;
import com.allevia.compatibility.pnutsfunctions.user.clearUserCache;
import com.allevia.compatibility.pnutsfunctions.user.confirmUserPassword;
import com.allevia.compatibility.pnutsfunctions.user.createCrew;
import com.allevia.compatibility.pnutsfunctions.utility.beep;
import com.allevia.compatibility.pnutsfunctions.utility.byteArrayToObject;
import com.allevia.compatibility.pnutsfunctions.utility.changeLocale;
import com.allevia.compatibility.pnutsfunctions.utility.clearFormCache;
import com.allevia.compatibility.pnutsfunctions.utility.clearOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.clearSubroutineCache;
import com.allevia.compatibility.pnutsfunctions.utility.computeAverage;
import com.allevia.compatibility.pnutsfunctions.utility.computeMaximum;
import com.allevia.compatibility.pnutsfunctions.utility.computeMedian;
import com.allevia.compatibility.pnutsfunctions.utility.computeMinimum;
import com.allevia.compatibility.pnutsfunctions.utility.computeSum;
import com.allevia.compatibility.pnutsfunctions.utility.copyFile;
import com.allevia.compatibility.pnutsfunctions.utility.createAppLogEntry;
import com.allevia.compatibility.pnutsfunctions.utility.createArray;
import com.allevia.compatibility.pnutsfunctions.workcenter.clearWorkCenterCache;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.clearWorkCenterClassCache;
import com.allevia.compatibility.pnutsfunctions.workflow.clearWorkFlowCache;
import com.allevia.compatibility.pnutsfunctions.workorder.adjustWorkOrderDialog;
import com.allevia.compatibility.pnutsfunctions.workorder.clearWorkOrderCache;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.Color;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.talvaria.livedata.LiveDataGroup;

import java.awt.Font;
import java.util.Locale;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * This class implements the Pnuts functions by calling the matching
 * function classes with the script context.
 *
 */
public class FunctionsImpl implements Functions {
	/**
	 * Holds the script context that every wrapper below passes along. It stays null only if the
	 * constructor was given null, in which case null is passed to each function.
	 */
	private Context context = null;
    /**
     * The context given here is passed to every function call this object makes. It is never
     * replaced afterwards, so all calls share the same script context for as long as this instance
     * lives.
     */
    public FunctionsImpl(Context c){
    	context = c;
    }
    
	/**
	 * Each wrapper builds a new function object on every call rather than keeping one. No state is
	 * carried between calls through that object, and it becomes garbage once the call returns.
	 */
	public CheckBox checkBox() {
		checkBox func = new checkBox();
		// The cast assumes the function returns a CheckBox or null. Any other return type throws
		// ClassCastException here rather than inside the script function.
		return (CheckBox)func.call(new Object[]{},context);
	}
	/**
	 * Each dialog wrapper passes its single object, which may be null, and casts the result to
	 * Response.
	 */
	public Response adjustLotDialog(Lot aLot) {
		adjustLotDialog func = new adjustLotDialog();
		return (Response)func.call(new Object[]{aLot},context);
	}
	/**
	 * The cast to Object has no effect; the result is returned exactly as the function produced
	 * it.
	 */
	public Object byteArrayToObject(byte[] bytes) {
		byteArrayToObject func = new byteArrayToObject();
		return (Object)func.call(new Object[]{bytes},context);
	}
	public Response adjustUnitDialog(Unit aUnit) {
		adjustUnitDialog func = new adjustUnitDialog();
		return (Response)func.call(new Object[]{aUnit},context);
	}
	public Response adjustWorkOrderDialog(Order aOrder) {
		adjustWorkOrderDialog func = new adjustWorkOrderDialog();
		return (Response)func.call(new Object[]{aOrder},context);
	}
	/**
	 * The script function is passed through as given, and the group is the first array element.
	 * Swapping the two would pass them to the wrong positions in the function's argument list.
	 */
	public void assignLiveDataAsynchReadFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataAsynchReadFunction func = new assignLiveDataAsynchReadFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void assignLiveDataAsynchWriteFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataAsynchWriteFunction func = new assignLiveDataAsynchWriteFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void assignLiveDataDataChangeFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataDataChangeFunction func = new assignLiveDataDataChangeFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void beep() {
		beep func = new beep();
		func.call(new Object[]{},context);
	}
	public void buildChartFromGrid(DsChart chart,DsGrid grid,int initialRowMapping,int numberOfPoints,int firstSeriesColumn,int seriesColumn,int numberOfSeries,boolean startDateOfPoints) {
		buildChartFromGrid func = new buildChartFromGrid();
		// The eight values must stay in this exact order, because the function reads them by
		// position. Each int and the boolean are boxed, since the call takes only an Object array.
		func.call(new Object[]{chart,grid,new Integer(initialRowMapping),new Integer(numberOfPoints),new Integer(firstSeriesColumn),new Integer(seriesColumn),new Integer(numberOfSeries),new Boolean(startDateOfPoints)},context);
	}
	/**
	 * The raw result is handed to toBoolean, so the boolean returned depends on how that helper
	 * treats the value, including null or a non-Boolean result.
	 */
	public boolean changeLocale(Locale aLocale) {
		changeLocale func = new changeLocale();
		Object obj = func.call(new Object[]{aLocale},context);
		return toBoolean(obj);
	}
	/**
	 * The user name and password are passed in that order, as plain strings, to the changeUser
	 * function.
	 */
	public boolean changeUser(String aUserName,String aPassword) {
		changeUser func = new changeUser();
		Object obj = func.call(new Object[]{aUserName,aPassword},context);
		return toBoolean(obj);
	}
	/**
	 * The three checkAndDisplayResponse overloads share one function class and differ only in
	 * argument count (one, two or three). The function has to tell them apart by the number and
	 * position of its arguments.
	 */
	public void checkAndDisplayResponse(Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{rsp},context);
	}
	/**
	 * The title comes first, then the font, then the response; the response is always last in
	 * every overload.
	 */
	public void checkAndDisplayResponse(java.lang.String title,java.awt.Font font,Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{title, font,rsp},context);
	}
	public void checkAndDisplayResponse(String message,Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{message,rsp},context);
	}
	/**
	 * The clear-cache wrappers pass an empty argument array and ignore any return value.
	 */
	public void clearAccountCache() {
		clearAccountCache func = new clearAccountCache();
		func.call(new Object[]{},context);
	}
	public void clearActivityCache() {
		clearActivityCache func = new clearActivityCache();
		func.call(new Object[]{},context);
	}
	public void clearActivitySetCache() {
		clearActivitySetCache func = new clearActivitySetCache();
		func.call(new Object[]{},context);
	}
	public void clearAllATRowCache() {
		clearAllATRowCache func = new clearAllATRowCache();
		func.call(new Object[]{},context);
	}
	public void clearATDefinitionCache() {
		clearATDefinitionCache func = new clearATDefinitionCache();
		func.call(new Object[]{},context);
	}
	/**
	 * Only this cache wrapper takes an argument. The definition is passed on as given, and null is
	 * not checked here.
	 */
	public void clearATRowCache(ATDefinition atDefinition) {
		clearATRowCache func = new clearATRowCache();
		func.call(new Object[]{atDefinition},context);
	}
	public void clearBomCache() {
		clearBomCache func = new clearBomCache();
		func.call(new Object[]{},context);
	}
	public void clearBoxCache() {
		clearBoxCache func = new clearBoxCache();
		func.call(new Object[]{},context);
	}
	public void clearCarrierCache() {
		clearCarrierCache func = new clearCarrierCache();
		func.call(new Object[]{},context);
	}
	public void clearCarrierClassCache() {
		clearCarrierClassCache func = new clearCarrierClassCache();
		func.call(new Object[]{},context);
	}
	public void clearControlRecipeCache() {
		clearControlRecipeCache func = new clearControlRecipeCache();
		func.call(new Object[]{},context);
	}
	public void clearProcessStepControlRecipeCache() {
		clearProcessStepControlRecipeCache func = new clearProcessStepControlRecipeCache();
		func.call(new Object[]{},context);
	}
	public void clearDCSDefinitionCache() {
		clearDCSDefinitionCache func = new clearDCSDefinitionCache();
		func.call(new Object[]{},context);
	}
	public void clearEquipmentCache() {
		clearEquipmentCache func = new clearEquipmentCache();
		func.call(new Object[]{},context);
	}
	public void clearEquipmentClassCache() {
		clearEquipmentClassCache func = new clearEquipmentClassCache();
		func.call(new Object[]{},context);
	}
	public void clearFilterCache() {
		clearFilterCache func = new clearFilterCache();
		func.call(new Object[]{},context);
	}
	public void clearFormCache() {
		clearFormCache func = new clearFormCache();
		func.call(new Object[]{},context);
	}
	public void clearHierarchyCache() {
		clearHierarchyCache func = new clearHierarchyCache();
		func.call(new Object[]{},context);
	}
	public void clearImageCache() {
		clearImageCache func = new clearImageCache();
		func.call(new Object[]{},context);
	}
	public void clearListCache() {
		clearListCache func = new clearListCache();
		func.call(new Object[]{},context);
	}
	public void clearLocationCache() {
		clearLocationCache func = new clearLocationCache();
		func.call(new Object[]{},context);
	}
	public void clearLoggedOnUserSignature() {
		clearLoggedOnUserSignature func = new clearLoggedOnUserSignature();
		func.call(new Object[]{},context);
	}
	public void clearLotCache() {
		clearLotCache func = new clearLotCache();
		func.call(new Object[]{},context);
	}
	public void clearOperationCache() {
		clearOperationCache func = new clearOperationCache();
		func.call(new Object[]{},context);
	}
	public void clearOrderStepCache() {
		clearOrderStepCache func = new clearOrderStepCache();
		func.call(new Object[]{},context);
	}
	public void clearProcessStepCache() {
		clearProcessStepCache func = new clearProcessStepCache();
		func.call(new Object[]{},context);
	}
	public void clearOverrideSemanticPropertyAccessPrivilege() {
		clearOverrideSemanticPropertyAccessPrivilege func = new clearOverrideSemanticPropertyAccessPrivilege();
		func.call(new Object[]{},context);
	}
	public void clearPartCache() {
		clearPartCache func = new clearPartCache();
		func.call(new Object[]{},context);
	}
	public void clearPartClassCache() {
		clearPartClassCache func = new clearPartClassCache();
		func.call(new Object[]{},context);
	}
	public void clearProductionLineCache() {
		clearProductionLineCache func = new clearProductionLineCache();
		func.call(new Object[]{},context);
	}
	public void clearProductionQueueCache() {
		clearProductionQueueCache func = new clearProductionQueueCache();
		func.call(new Object[]{},context);
	}
	public void clearResourceConditionCache() {
		clearResourceConditionCache func = new clearResourceConditionCache();
		func.call(new Object[]{},context);
	}
	public void clearResourceRouteCache() {
		clearResourceRouteCache func = new clearResourceRouteCache();
		func.call(new Object[]{},context);
	}
	public void clearRouteCache() {
		clearRouteCache func = new clearRouteCache();
		func.call(new Object[]{},context);
	}
	public void clearStationCache() {
		clearStationCache func = new clearStationCache();
		func.call(new Object[]{},context);
	}
	public void clearSubroutineCache() {
		clearSubroutineCache func = new clearSubroutineCache();
		func.call(new Object[]{},context);
	}
	public void clearTestDefinitionCache() {
		clearTestDefinitionCache func = new clearTestDefinitionCache();
		func.call(new Object[]{},context);
	}
	public void clearUnitCache() {
		clearUnitCache func = new clearUnitCache();
		func.call(new Object[]{},context);
	}
	public void clearUserCache() {
		clearUserCache func = new clearUserCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkCenterCache() {
		clearWorkCenterCache func = new clearWorkCenterCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkCenterClassCache() {
		clearWorkCenterClassCache func = new clearWorkCenterClassCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkFlowCache() {
		clearWorkFlowCache func = new clearWorkFlowCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkOrderCache() {
		clearWorkOrderCache func = new clearWorkOrderCache();
		func.call(new Object[]{},context);
	}
	/**
	 * The int is boxed to an Integer before the call, because the argument array holds only
	 * objects.
	 */
	public void closeDialog(int dialogResponse) {
		closeDialog func = new closeDialog();
		func.call(new Object[]{new Integer(dialogResponse)},context);
	}
	public void closeForm() {
		closeForm func = new closeForm();
		func.call(new Object[]{},context);
	}
	public double computeAverage(Vector list,String columnPath) {
		computeAverage func = new computeAverage();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMaximum(Vector list,String columnPath) {
		computeMaximum func = new computeMaximum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMedian(Vector list,String columnPath) {
		computeMedian func = new computeMedian();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMinimum(Vector list,String columnPath) {
		computeMinimum func = new computeMinimum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeSum(Vector list,String columnPath) {
		computeSum func = new computeSum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	/**
	 * This overload passes one argument, while the overload below passes none. The same function
	 * class handles both, and the count of arguments is what separates them.
	 */
	public boolean confirmUserPassword(AccessPrivilege accessPrivilege) {
		confirmUserPassword func = new confirmUserPassword();
		Object obj = func.call(new Object[]{accessPrivilege},context);
		return toBoolean(obj);
	}
	public boolean confirmUserPassword() {
		confirmUserPassword func = new confirmUserPassword();
		Object obj = func.call(new Object[]{},context);
		return toBoolean(obj);
	}
	/**
	 * The source path comes first and the target path second; reversing them would swap the copy
	 * direction.
	 */
	public boolean copyFile(String inFile,String outFile) {
		copyFile func = new copyFile();
		Object obj = func.call(new Object[]{inFile,outFile},context);
		return toBoolean(obj);
	}
	public Account createAccount() {
		createAccount func = new createAccount();
		return (Account)func.call(new Object[]{},context);
	}
	public AccountFilter createAccountFilter() {
		createAccountFilter func = new createAccountFilter();
		return (AccountFilter)func.call(new Object[]{},context);
	}
	
	/**
	 * The name is the only argument passed to the createActivitySet function.
	 */
	public ActivitySet createActivitySet(String name) {
		createActivitySet func = new createActivitySet();
		return (ActivitySet)func.call(new Object[]{name},context);
	}


	public ActivitySetFilter createActivitySetFilter() {
		createActivitySetFilter func = new createActivitySetFilter();
		return (ActivitySetFilter)func.call(new Object[]{},context);
	}
	
	/**
	 * The entry type is passed first and the data second.
	 */
	public void createAppLogEntry(String entryType,String data) {
		createAppLogEntry func = new createAppLogEntry();
		func.call(new Object[]{entryType,data},context);
	}


	/**
	 * The length is boxed to an Integer. The cast expects an Object array back; if the function
	 * returns any other array type, the cast fails.
	 */
	public Object[] createArray(int length) {
		createArray func = new createArray();
		return (Object[])func.call(new Object[]{new Integer(length)},context);
	}
	
	public ATDefinitionFilter createATDefinitionFilter() {
		createATDefinitionFilter func = new createATDefinitionFilter();
		return (ATDefinitionFilter)func.call(new Object[]{},context);
	}

	/**
	 * The definition name is passed as the function's only argument. Whatever the function returns
	 * for an unknown name is cast to ATHandler without any check.
	 */
	public ATHandler createATHandler(String definitionName) {
		createATHandler func = new createATHandler();
		return (ATHandler)func.call(new Object[]{definitionName},context);
	}
	/**
	 * The definition name is passed as the only argument to the createATRowFilter function.
	 */
	public ATRowFilter createATRowFilter(String atDefinitionName) {
		createATRowFilter func = new createATRowFilter();
		return (ATRowFilter)func.call(new Object[]{atDefinitionName},context);
	}
	
	public BillOfMaterials createBOM() {
		createBOM func = new createBOM();
		return (BillOfMaterials)func.call(new Object[]{},context);
	}
	
	public BomFilter createBomFilter() {
		createBomFilter func = new createBomFilter();
		return (BomFilter)func.call(new Object[]{},context);
	}
	
	public BomItem createBomItem() {
		createBomItem func = new createBomItem();
		return (BomItem)func.call(new Object[]{},context);
	}
	
	public BomItemFilter createBomItemFilter() {
		createBomItemFilter func = new createBomItemFilter();
		return (BomItemFilter)func.call(new Object[]{},context);
	}

/**
 * The createBox function returns a new instance of the Box interface
 */
	
	public Box createBox(String boxId) {
		// The id is passed unchanged to the createBox function, and null is not checked here.
		createBox func = new createBox();
		return (Box)func.call(new Object[]{boxId},context);
	}
	
	
/**
 * The createBoxFilter function returns a filter for boxes in the system.
 * @see com.allevia.compatibility.client.BoxFilter
 */
	
	public BoxFilter createBoxFilter() {
		createBoxFilter func = new createBoxFilter();
		return (BoxFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createBoxHistoryFilter function returns a filter for box history in the system.
 */
	
	public BoxHistoryFilter createBoxHistoryFilter() {
		createBoxHistoryFilter func = new createBoxHistoryFilter();
		return (BoxHistoryFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createBoxQueueHistoryFilter function returns a filter for box queue history in the system.
 * @see com.allevia.compatibility.client.BoxQueueHistoryFilter
 */
	
	public BoxQueueHistoryFilter createBoxQueueHistoryFilter() {
		createBoxQueueHistoryFilter func = new createBoxQueueHistoryFilter();
		return (BoxQueueHistoryFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createCarrier function returns a new instance of the Carrier interface
 */
	
	public Carrier createCarrier(String carrierId) {
		// The carrier id is forwarded as the only argument to the createCarrier function.
		createCarrier func = new createCarrier();
		return (Carrier)func.call(new Object[]{carrierId},context);
	}
	
	
/**
 * The createCarrierClass function creates a CarrierClass
 */
	
	public CarrierClass createCarrierClass(String carrierCategory) {
		// The category string is forwarded unchanged to the createCarrierClass function.
		createCarrierClass func = new createCarrierClass();
		return (CarrierClass)func.call(new Object[]{carrierCategory},context);
	}
	
	
/**
 * The createCarrierClassFilter function returns a filter for carrier classes in the system.
 */
	
	public CarrierClassFilter createCarrierClassFilter() {
		createCarrierClassFilter func = new createCarrierClassFilter();
		return (CarrierClassFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createCarrierFilter function returns a filter for carrier in the system.
 * @see com.allevia.compatibility.client.CarrierFilter
 */
	
	public CarrierFilter createCarrierFilter() {
		createCarrierFilter func = new createCarrierFilter();
		return (CarrierFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createChart function will create a DsChart object
 */
	
	public DsChart createChart(int width,int height) {
		// Width is passed before height, each boxed to an Integer.
		createChart func = new createChart();
		return (DsChart)func.call(new Object[]{new Integer(width),new Integer(height)},context);
	}
	
	/**
	 * This overload sends one int, whereas the other createColor overload sends three. The
	 * function has to tell them apart by how many arguments arrive.
	 */
	public Color createColor(int color) {
		createColor func = new createColor();
		return (Color)func.call(new Object[]{new Integer(color)},context);
	}
	
	
	/**
	 * The three values go to the function in the order the parameters are declared here (red,
	 * blue, green), so any change to this signature must keep the array order in step with it.
	 */
	public Color createColor(int redValue, int blueValue, int greenValue) {
		createColor func = new createColor();
		return (Color)func.call(new Object[]{new Integer(redValue), new Integer(blueValue), new Integer(greenValue)},context);
	}
	
	
/**
 * The createCrew function creates a Resource Crew
 */
	
	public Crew createCrew(String crewName) {
		// The crew name is forwarded unchanged to the createCrew function.
		createCrew func = new createCrew();
		return (Crew)func.call(new Object[]{crewName},context);
	}
	
	public DataCollectionSetFilter createDataCollectionSetFilter() {
		createDataCollectionSetFilter func = new createDataCollectionSetFilter();
		return (DataCollectionSetFilter)func.call(new Object[]{},context);
	}
}
