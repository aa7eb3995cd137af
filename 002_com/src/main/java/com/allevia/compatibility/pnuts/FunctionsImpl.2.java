package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DefectRepairEntryFilter;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.client.RuntimeDCS;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.TestInstanceSet;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDCInstanceFilter;
import com.allevia.compatibility.pnutsfunctions.datacollection.createStandAloneDCS;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipment;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipmentFilter;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipmentHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.createEquipmentClass;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.createEquipmentClassFilter;
import com.allevia.compatibility.pnutsfunctions.gui.createGridColumnDefinitionArray;
import com.allevia.compatibility.pnutsfunctions.hierarchy.createHierarchy;
import com.allevia.compatibility.pnutsfunctions.hierarchy.createHierarchyFilter;
import com.allevia.compatibility.pnutsfunctions.image.createImageFilter;
import com.allevia.compatibility.pnutsfunctions.list.createDsList;
import com.allevia.compatibility.pnutsfunctions.list.createListFilter;
import com.allevia.compatibility.pnutsfunctions.location.createLocation;
import com.allevia.compatibility.pnutsfunctions.location.createLocationFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLot;
import com.allevia.compatibility.pnutsfunctions.lot.createLotBomFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.createLotFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.createMeasuredValue;
import com.allevia.compatibility.pnutsfunctions.messages.createMessageFromID;
import com.allevia.compatibility.pnutsfunctions.messages.createMessagesFilter;
import com.allevia.compatibility.pnutsfunctions.operation.createOperation;
import com.allevia.compatibility.pnutsfunctions.operation.createOperationFilter;
import com.allevia.compatibility.pnutsfunctions.parameter.createParameterFilter;
import com.allevia.compatibility.pnutsfunctions.part.createPart;
import com.allevia.compatibility.pnutsfunctions.part.createPartFilter;
import com.allevia.compatibility.pnutsfunctions.partclass.createPartClass;
import com.allevia.compatibility.pnutsfunctions.partclass.createPartClassFilter;
import com.allevia.compatibility.pnutsfunctions.persistentobject.createPersistentObject;
import com.allevia.compatibility.pnutsfunctions.persistentobject.createPersistentObjectFilter;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLineFilter;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLineHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.productionqueue.createProductionQueueFilter;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.createResourceConditionFilter;
import com.allevia.compatibility.pnutsfunctions.resourceroute.createResourceRouteFilter;
import com.allevia.compatibility.pnutsfunctions.route.createRoute;
import com.allevia.compatibility.pnutsfunctions.route.createRouteFilter;
import com.allevia.compatibility.pnutsfunctions.station.createStation;
import com.allevia.compatibility.pnutsfunctions.station.createStationFilter;
import com.allevia.compatibility.pnutsfunctions.test.createDefectRepairEntryFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestDefinition;
import com.allevia.compatibility.pnutsfunctions.test.createTestDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestInstanceFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestInstanceSet;
import com.allevia.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.allevia.compatibility.pnutsfunctions.unit.createStandAloneUnitDialog;
import com.allevia.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.allevia.compatibility.pnutsfunctions.utility.createGlobalFunctions;
import com.allevia.compatibility.pnutsfunctions.utility.createMessage;
import com.allevia.compatibility.pnutsfunctions.utility.createResponseObject;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCAttribute;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCGroup;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCMoving;
import com.allevia.compatibility.pnutsfunctions.utility.createTemporaryFile;
import com.allevia.compatibility.pnutsfunctions.utility.createTime;
import com.allevia.compatibility.pnutsfunctions.utility.createTimeOfDay;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workorder.createOrderItem;
import com.allevia.compatibility.spc.SPCAttribute;
import com.allevia.compatibility.spc.SPCGroup;
import com.allevia.compatibility.spc.SPCMoving;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.grid.ColumnDefinition;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

// Implements the Functions interface by delegating each factory call to its pnutsfunctions class
// with the shared Context.
public class FunctionsImpl  implements Functions {
	
	/**
	 * Shared by every factory call below and passed to each pnutsfunctions call. Nothing in this
	 * class assigns it, so unless it is set elsewhere every call receives a null Context; anything
	 * that needs script state, such as message bundles or dialogs, depends on it being populated
	 * first.
	 */
	private Context context;
	
	/**
	 * Each method builds a fresh function object per call, so no state carries from one call to
	 * the next through these instances. Arguments go in an Object array whose order and count
	 * select the overload inside the function class. Reordering or dropping an element changes
	 * which variant runs rather than failing at compile time.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(RuntimeDCS dcs) {
		// The cast is unchecked at compile time. If the function returns a different type, a
		// ClassCastException surfaces here, not inside the function. A null result passes through
		// the cast unchanged.
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { dcs }, context));
	}
	/**
	 * A single String argument reaches the same function class as the RuntimeDCS overload, so that
	 * class must tell the two apart by runtime type of element zero.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(String attribute) {
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { attribute }, context));
	}
	/**
	 * The two-element form pairs the attribute with its owning object; keep attribute first, since
	 * the function reads positions, not names.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(String attribute, Keyed thisObject) {
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { attribute, thisObject }, context));
	}
	@Override
	public DefectRepairEntryFilter createDefectRepairEntryFilter(TestInstance thisObject) {
		return ((DefectRepairEntryFilter) (new createDefectRepairEntryFilter()).call(new Object[] { thisObject }, context));
	}
	@Override
	public DsList createDsList(String thisObject) {
		return ((DsList) (new createDsList()).call(new Object[] { thisObject }, context));
	}
	@Override
	public EquipmentClass createEquipmentClass(String name) {
		return ((EquipmentClass) (new createEquipmentClass()).call(new Object[] { name }, context));
	}
	@Override
	public Equipment createEquipment(String name) {
		return ((Equipment) (new createEquipment()).call(new Object[] { name }, context));
	}
	@Override
	public EquipmentClassFilter createEquipmentClassFilter() {
		return ((EquipmentClassFilter) (new createEquipmentClassFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLine createProductionLine(String name) {
		return ((ProductionLine) (new createProductionLine()).call(new Object[] { name }, context));
	}
	@Override
	public Station createStation(String name) {
		return ((Station) (new createStation()).call(new Object[] { name }, context));
	}
	@Override
	public WorkCenter createWorkCenter(String name) {
		return ((WorkCenter) (new createWorkCenter()).call(new Object[] { name }, context));
	}
	@Override
	public EquipmentFilter createEquipmentFilter() {
		return ((EquipmentFilter) (new createEquipmentFilter()).call(new Object[] { }, context));
	}
	@Override
	public EquipmentHistoryFilter createEquipmentHistoryFilter() {
		return ((EquipmentHistoryFilter) (new createEquipmentHistoryFilter()).call(new Object[] { }, context));
	}
	/**
	 * Returns nothing; whatever the function produces is discarded, and only its effect on the
	 * context matters.
	 */
	@Override
	public void createGlobalFunctions(String attribute) {
		(new createGlobalFunctions()).call(new Object[] { attribute }, context);
	}
	/**
	 * Primitive ints are boxed because the call takes Object arguments. The result is cast to an
	 * array type, so the function must return exactly ColumnDefinition[], not Object[], or the
	 * cast fails. For example, numDefinitions of 3 is passed as Integer 3.
	 */
	@Override
	public ColumnDefinition[] createGridColumnDefinitionArray(int numDefinitions) {
		return ((ColumnDefinition[]) (new createGridColumnDefinitionArray()).call(new Object[] { new Integer(numDefinitions) }, context));
	}
	/**
	 * Argument order is name, boxed size, then levels. Nothing here checks that size matches
	 * levels.length; with size 2 and three level names, that check, if any, belongs to the
	 * function.
	 */
	@Override
	public Hierarchy createHierarchy(String thisObject, int size, String[] levels) {
		return ((Hierarchy) (new createHierarchy()).call(new Object[] { thisObject, new Integer(size), levels }, context));
	}
	@Override
	public HierarchyFilter createHierarchyFilter() {
		return ((HierarchyFilter) (new createHierarchyFilter()).call(new Object[] { }, context));
	}
	@Override
	public ImageFilter createImageFilter() {
		return ((ImageFilter) (new createImageFilter()).call(new Object[] { }, context));
	}
	@Override
	public ListFilter createListFilter() {
		return ((ListFilter) (new createListFilter()).call(new Object[] { }, context));
	}
	@Override
	public Location createLocation(String thisObject) {
		return ((Location) (new createLocation()).call(new Object[] { thisObject }, context));
	}
	@Override
	public LocationFilter createLocationFilter() {
		return ((LocationFilter) (new createLocationFilter()).call(new Object[] { }, context));
	}
	@Override
	public Lot createLot(String lotNumber, Order parentOrder) {
		return ((Lot) (new createLot()).call(new Object[] { lotNumber, parentOrder }, context));
	}
	@Override
	public LotBomFilter createLotBomFilter() {
		return ((LotBomFilter) (new createLotBomFilter()).call(new Object[] { }, context));
	}
	@Override
	public Lot createLotDialog(Order thisObject) {
		return ((Lot) (new createLotDialog()).call(new Object[] { thisObject }, context));
	}
	/**
	 * Six arguments select the full dialog variant, as opposed to the one-argument form above.
	 * Quantity and status are boxed ints in positions four and five; swapping them would compile
	 * and still run, with the wrong meaning.
	 */
	@Override
	public Lot createLotDialog(Order thisObject, String title, String lotNumber, int lotQuantity, int lotStatus, String comment) {
		return ((Lot) (new createLotDialog()).call(new Object[] { thisObject, title, lotNumber, new Integer(lotQuantity), new Integer(lotStatus), comment }, context));
	}
	@Override
	public LotFilter createLotFilter() {
		return ((LotFilter) (new createLotFilter()).call(new Object[] { }, context));
	}
	@Override
	public LotHistoryFilter createLotHistoryFilter() {
		return ((LotHistoryFilter) (new createLotHistoryFilter()).call(new Object[] { }, context));
	}
	@Override
	public LotQueueHistoryFilter createLotQueueHistoryFilter() {
		return ((LotQueueHistoryFilter) (new createLotQueueHistoryFilter()).call(new Object[] { }, context));
	}
	/**
	 * Both overloads share one function class, and element one is either a unit name String or a
	 * UnitOfMeasure. The function has to branch on its runtime type. decimalPlaces is boxed as the
	 * third element.
	 */
	@Override
	public MeasuredValue createMeasuredValue(BigDecimal value, String uomName, int decimalPlaces) {
		return ((MeasuredValue) (new createMeasuredValue()).call(new Object[] { value, uomName, new Integer(decimalPlaces) }, context));
	}
	@Override
	public MeasuredValue createMeasuredValue(BigDecimal value, UnitOfMeasure unitOfMeasure, int decimalPlaces) {
		return ((MeasuredValue) (new createMeasuredValue()).call(new Object[] { value, unitOfMeasure, new Integer(decimalPlaces) }, context));
	}
	@Override
	public String createMessage(String subject, String[] substitutions) {
		return ((String) (new createMessage()).call(new Object[] { subject, substitutions }, context));
	}
	/**
	 * Same split as createMessageFromID below: element zero is either a DsMessages object or a
	 * bundle name String, and the function must branch on its type.
	 */
	@Override
	public String createMessageFromID(DsMessages messages, String identifier, String[] substitutions) {
		return ((String) (new createMessageFromID()).call(new Object[] { messages, identifier, substitutions }, context));
	}
	@Override
	public String createMessageFromID(String bundleName, String identifier, String[] substitutions) {
		return ((String) (new createMessageFromID()).call(new Object[] { bundleName, identifier, substitutions }, context));
	}
	@Override
	public MessagesFilter createMessagesFilter() {
		return ((MessagesFilter) (new createMessagesFilter()).call(new Object[] { }, context));
	}
	/**
	 * The three createOneStandAloneUnit overloads send six, seven and eight elements to one
	 * function class, so argument count and element types are the only thing distinguishing them.
	 * Adding a parameter to any of them can collide with another overload's shape.
	 */
	@Override
	public Response createOneStandAloneUnit(String partClass, BillOfMaterials additionalBOM, Vector serialNumbers, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { partClass, additionalBOM, serialNumbers, locationName, new Integer(numCopies), printDate }, context));
	}
	@Override
	public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partClass, BillOfMaterials additionalBOM, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { serialNumber, partNumber, partClass, additionalBOM, locationName, new Integer(numCopies), printDate }, context));
	}
	/**
	 * existingBOM is a String here, where the previous overload passes a BillOfMaterials in the
	 * same position; thisObject shifts numCopies to position seven.
	 */
	@Override
	public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partClass, String existingBOM, String locationName, String thisObject, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { serialNumber, partNumber, partClass, existingBOM, locationName, thisObject, new Integer(numCopies), printDate }, context));
	}
	@Override
	public Operation createOperation(String name) {
		return ((Operation) (new createOperation()).call(new Object[] { name }, context));
	}
	@Override
	public OperationFilter createOperationFilter() {
		return ((OperationFilter) (new createOperationFilter()).call(new Object[] { }, context));
	}
	@Override
	public OrderItem createOrderItem() {
		return ((OrderItem) (new createOrderItem()).call(new Object[] { }, context));
	}
	@Override
	public ParameterFilter createParameterFilter() {
		return ((ParameterFilter) (new createParameterFilter()).call(new Object[] { }, context));
	}
	@Override
	public Part createPart() {
		return ((Part) (new createPart()).call(new Object[] { }, context));
	}
	@Override
	public PartClass createPartClass(String name) {
		return ((PartClass) (new createPartClass()).call(new Object[] { name }, context));
	}
	@Override
	public PartClassFilter createPartClassFilter() {
		return ((PartClassFilter) (new createPartClassFilter()).call(new Object[] { }, context));
	}
	@Override
	public PartFilter createPartFilter() {
		return ((PartFilter) (new createPartFilter()).call(new Object[] { }, context));
	}
	@Override
	public DsPersistentObject createPersistentObject(String className, String objectName) {
		return ((DsPersistentObject) (new createPersistentObject()).call(new Object[] { className, objectName }, context));
	}
	@Override
	public DsPersistentObjectFilter createPersistentObjectFilter() {
		return ((DsPersistentObjectFilter) (new createPersistentObjectFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLineFilter createProductionLineFilter() {
		return ((ProductionLineFilter) (new createProductionLineFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLineHistoryFilter createProductionLineHistoryFilter() {
		return ((ProductionLineHistoryFilter) (new createProductionLineHistoryFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionQueueFilter createProductionQueueFilter() {
		return ((ProductionQueueFilter) (new createProductionQueueFilter()).call(new Object[] { }, context));
	}
	@Override
	public ResourceConditionFilter createResourceConditionFilter() {
		return ((ResourceConditionFilter) (new createResourceConditionFilter()).call(new Object[] { }, context));
	}
	@Override
	public ResourceRouteFilter createResourceRouteFilter() {
		return ((ResourceRouteFilter) (new createResourceRouteFilter()).call(new Object[] { }, context));
	}
	/**
	 * The one-argument form takes any Object, so a single String passed here lands in the same
	 * function as a message identifier would. The two- and three-element forms differ only in
	 * whether bundleName sits between identifier and substitutions.
	 */
	@Override
	public Response createResponseObject(Object responseData) {
		return ((Response) (new createResponseObject()).call(new Object[] { responseData }, context));
	}
	@Override
	public Response createResponseObject(String messageIdentifier, String bundleName, String[] messageSubstitutions) {
		return ((Response) (new createResponseObject()).call(new Object[] { messageIdentifier, bundleName, messageSubstitutions }, context));
	}
	@Override
	public Response createResponseObject(String messageIdentifier, String[] messageSubstitutions) {
		return ((Response) (new createResponseObject()).call(new Object[] { messageIdentifier, messageSubstitutions }, context));
	}
	@Override
	public Route createRoute(String name) {
		return ((Route) (new createRoute()).call(new Object[] { name }, context));
	}
	@Override
	public RouteFilter createRouteFilter() {
		return ((RouteFilter) (new createRouteFilter()).call(new Object[] { }, context));
	}
	/**
	 * The int parameter named thisObject is boxed and passed on as-is; its meaning is defined by
	 * the SPC function, not here.
	 */
	@Override
	public SPCAttribute createSPCAttribute(int thisObject) {
		return ((SPCAttribute) (new createSPCAttribute()).call(new Object[] { new Integer(thisObject) }, context));
	}
	@Override
	public SPCGroup createSPCGroup(int thisObject) {
		return ((SPCGroup) (new createSPCGroup()).call(new Object[] { new Integer(thisObject) }, context));
	}
	@Override
	public SPCMoving createSPCMoving() {
		return ((SPCMoving) (new createSPCMoving()).call(new Object[] { }, context));
	}
	@Override
	public RuntimeDCS createStandAloneDCS(String dcsName) {
		return ((RuntimeDCS) (new createStandAloneDCS()).call(new Object[] { dcsName }, context));
	}
	/**
	 * The boolean is boxed as position eight, and numCopies and printDate follow it; all ten
	 * positions must stay in this order.
	 */
	@Override
	public Response createStandAloneLot(String lotNumber, int quantity, String partNumber, String orderNumber, String classID, String routeID, String operationID, boolean addLabel, int numCopies, Time printDate) {
		return ((Response) (new createStandAloneLot()).call(new Object[] { lotNumber, new Integer(quantity), partNumber, orderNumber, classID, routeID, operationID, new Boolean(addLabel), new Integer(numCopies), printDate }, context));
	}
	@Override
	public Response createStandAloneLotDialog() {
		return ((Response) (new createStandAloneLotDialog()).call(new Object[] { }, context));
	}
	@Override
	public Response createStandAloneUnitDialog() {
		return ((Response) (new createStandAloneUnitDialog()).call(new Object[] { }, context));
	}
	/**
	 * numAdditionalBOM comes first here, unlike createOneStandAloneUnit, where the serial number
	 * leads.
	 */
	@Override
	public Response createStandAloneUnits(int numAdditionalBOM, String serialNumber, String partNumber, String partClass, String existingBOM, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createStandAloneUnits()).call(new Object[] { new Integer(numAdditionalBOM), serialNumber, partNumber, partClass, existingBOM, locationName, new Integer(numCopies), printDate }, context));
	}
	/**
	 * labelCount counts labels and printLabel toggles printing; both are boxed, so a primitive
	 * false still arrives as a non-null Boolean.
	 */
	@Override
	public Response createStandAloneUnserializedLot(String lotNumber, int quantity, String partNumber, String orderNumber, BillOfMaterials additionalBOM, boolean printLabel, String printerLocation, int labelCount, Time printDate) {
		return ((Response) (new createStandAloneUnserializedLot()).call(new Object[] { lotNumber, new Integer(quantity), partNumber, orderNumber, additionalBOM, new Boolean(printLabel), printerLocation, new Integer(labelCount), printDate }, context));
	}
	@Override
	public StationFilter createStationFilter() {
		return ((StationFilter) (new createStationFilter()).call(new Object[] { }, context));
	}
	@Override
	public File createTemporaryFile(String extension) {
		return ((File) (new createTemporaryFile()).call(new Object[] { extension }, context));
	}
	@Override
	public TestDefinition createTestDefinition(String name) {
		return ((TestDefinition) (new createTestDefinition()).call(new Object[] { name }, context));
	}
	@Override
	public TestDefinitionFilter createTestDefinitionFilter() {
		return ((TestDefinitionFilter) (new createTestDefinitionFilter()).call(new Object[] { }, context));
	}
	@Override
	public TestInstanceFilter createTestInstanceFilter(String discreteDCName) {
		return ((TestInstanceFilter) (new createTestInstanceFilter()).call(new Object[] { discreteDCName }, context));
	}
	@Override
	public TestInstanceSet createTestInstanceSet(String name) {
		return ((TestInstanceSet) (new createTestInstanceSet()).call(new Object[] { name }, context));
	}
	@Override
	public Time createTime() {
		return ((Time) (new createTime()).call(new Object[] { }, context));
	}
	/**
	 * Three, six, zero or one-String arguments all route to one createTime class, which picks the
	 * variant by count and type. Month and day are passed exactly as given, with no conversion, so
	 * for example 2020, 1, 15 arrives as Integers 2020, 1, 15 and any zero- or one-based month
	 * handling happens in the function.
	 */
	@Override
	public Time createTime(int year, int month, int day) {
		return ((Time) (new createTime()).call(new Object[] { new Integer(year), new Integer(month), new Integer(day) }, context));
	}
	@Override
	public Time createTime(int year, int month, int day, int hours, int minutes, int seconds) {
		return ((Time) (new createTime()).call(new Object[] { new Integer(year), new Integer(month), new Integer(day), new Integer(hours), new Integer(minutes), new Integer(seconds) }, context));
	}
	@Override
	public Time createTime(String timeString) {
		return ((Time) (new createTime()).call(new Object[] { timeString }, context));
	}
	/**
	 * A separate function class from createTime, so three ints here are read as hours, minutes and
	 * seconds, never as year, month and day.
	 */
	@Override
	public Time createTimeOfDay(int hours, int minutes, int seconds) {
		return ((Time) (new createTimeOfDay()).call(new Object[] { new Integer(hours), new Integer(minutes), new Integer(seconds) }, context));
	}
}
