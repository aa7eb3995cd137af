package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.Crew;
import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.pnutsfunctions.at.getATDefinition;
import com.allevia.compatibility.pnutsfunctions.at.getATRowRevisions;
import com.allevia.compatibility.pnutsfunctions.bom.getBom;
import com.allevia.compatibility.pnutsfunctions.bom.getBomItem;
import com.allevia.compatibility.pnutsfunctions.bom.getConsumptionVector;
import com.allevia.compatibility.pnutsfunctions.box.getBoxByKey;
import com.allevia.compatibility.pnutsfunctions.box.getBoxByName;
import com.allevia.compatibility.pnutsfunctions.box.getCurrentBox;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxQueueHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxColumn;
import com.allevia.compatibility.pnutsfunctions.carrier.getCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.getCarrierByKey;
import com.allevia.compatibility.pnutsfunctions.carrier.getCurrentCarrier;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getCarrierClassByKey;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getCarrierClassByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getDistinctFilteredCarrierClassColumn;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDCInstanceRevisions;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDataCollectionSet;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDistinctFilteredDCInstanceColumn;
import com.allevia.compatibility.pnutsfunctions.equipment.getCurrentEquipment;
import com.allevia.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentColumn;
import com.allevia.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getDistinctFilteredEquipmentClassColumn;
import com.allevia.compatibility.pnutsfunctions.gui.getButton;
import com.allevia.compatibility.pnutsfunctions.gui.getChart;
import com.allevia.compatibility.pnutsfunctions.gui.getCheckBox;
import com.allevia.compatibility.pnutsfunctions.gui.getColor;
import com.allevia.compatibility.pnutsfunctions.gui.getComboBox;
import com.allevia.compatibility.pnutsfunctions.gui.getCursorAutoMode;
import com.allevia.compatibility.pnutsfunctions.gui.getDateTimePicker;
import com.allevia.compatibility.pnutsfunctions.gui.getSmartEdit;
import com.allevia.compatibility.pnutsfunctions.location.getAllLocations;
import com.allevia.compatibility.pnutsfunctions.lot.getAllLotNames;
import com.allevia.compatibility.pnutsfunctions.lot.getAllLots;
import com.allevia.compatibility.pnutsfunctions.lot.getClosedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.lot.getCurrentLot;
import com.allevia.compatibility.pnutsfunctions.operation.getAllOperations;
import com.allevia.compatibility.pnutsfunctions.operation.getCurrentOperationName;
import com.allevia.compatibility.pnutsfunctions.productionline.getAllProductionLines;
import com.allevia.compatibility.pnutsfunctions.productionline.getCurrentProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getAllProductionQueues;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getCurrentProductionQueue;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getAllResourceRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getAllRouteNames;
import com.allevia.compatibility.pnutsfunctions.route.getAllRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getCurrentRoute;
import com.allevia.compatibility.pnutsfunctions.route.getCurrentRouteStepName;
import com.allevia.compatibility.pnutsfunctions.station.getAllStations;
import com.allevia.compatibility.pnutsfunctions.test.getAllTestDefinitions;
import com.allevia.compatibility.pnutsfunctions.unit.getAllUnitSerialNumbers;
import com.allevia.compatibility.pnutsfunctions.unit.getAllUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getCurrentUnit;
import com.allevia.compatibility.pnutsfunctions.user.getAllUsers;
import com.allevia.compatibility.pnutsfunctions.user.getCurrentCrew;
import com.allevia.compatibility.pnutsfunctions.user.getCurrentUser;
import com.allevia.compatibility.pnutsfunctions.utility.getAllSubroutineNames;
import com.allevia.compatibility.pnutsfunctions.utility.getApplicationLoggingFolder;
import com.allevia.compatibility.pnutsfunctions.utility.getApplicationServerDomain;
import com.allevia.compatibility.pnutsfunctions.utility.getArrayDataFromActive;
import com.allevia.compatibility.pnutsfunctions.utility.getArrayDataFromHistorical;
import com.allevia.compatibility.pnutsfunctions.utility.getCategories;
import com.allevia.compatibility.pnutsfunctions.utility.getCurrentLocaleName;
import com.allevia.compatibility.pnutsfunctions.utility.getDBInfo;
import com.allevia.compatibility.pnutsfunctions.utility.getDBTime;
import com.allevia.compatibility.pnutsfunctions.utility.getDatabaseName;
import com.allevia.compatibility.pnutsfunctions.utility.getDeAnzaForm;
import com.allevia.compatibility.pnutsfunctions.utility.getDefaultPrinter;
import com.allevia.compatibility.pnutsfunctions.workcenter.getAllWorkCenters;
import com.allevia.compatibility.pnutsfunctions.workcenter.getCurrentWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workflow.getAllWorkFlowNames;
import com.allevia.compatibility.pnutsfunctions.workflow.getAllWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workflow.getCurrentWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workorder.getAllWorkOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.workorder.getAllWorkOrders;
import com.allevia.compatibility.pnutsfunctions.workorder.getCurrentWorkOrder;
import com.allevia.compatibility.ui.Color;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.chart.DsChart;
import com.talvaria.smartedit.SmartEdit;
import java.util.Vector;

import org.apache.xml.serialize.Printer;

import pnuts.lang.Context;

/**
 * Adapter that exposes each script-level function as a typed Java method. Every method builds a
 * fresh function object, packs its arguments into an Object array in the order the function
 * expects, runs it against the shared context, and casts the untyped result to the declared return
 * type. A result of another type fails with ClassCastException at the cast, not inside the
 * function. A null result passes through every cast unchanged, so callers must be ready for null
 * wherever a lookup finds nothing.
 */
public class FunctionsImpl implements Functions {

    /**
     * Handed to every call unchanged. The functions read their current lot, user, form and the
     * like from it, so all methods of one instance see the same state.
     */
    private Context context;
    
    /**
     * No-argument list lookups pass an empty array rather than null, so the function can always
     * read the argument count.
     */
    public Vector getAllLocations() {
        return (Vector)new getAllLocations().call(new Object[] {}, context);
    }

    /**
     * The result must be an actual String array. An Object array holding strings would still fail
     * the cast with ClassCastException.
     */
    public String[] getAllLotNames() {
        return (String[])(String[])new getAllLotNames().call(new Object[] {}, context);
    }

    public Vector getAllLots() {
        return (Vector)new getAllLots().call(new Object[] {}, context);
    }

    public Vector getAllOperations() {
        return (Vector)new getAllOperations().call(new Object[] {}, context);
    }

    public Vector getAllProductionLines() {
        return (Vector)new getAllProductionLines().call(new Object[] {}, context);
    }

    public Vector getAllProductionQueues() {
        return (Vector)new getAllProductionQueues().call(new Object[] {}, context);
    }

    public Vector getAllResourceRoutes() {
        return (Vector)new getAllResourceRoutes().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllRouteNames() {
        return (String[])(String[])new getAllRouteNames().call(new Object[] {}, context);
    }

    public Vector getAllRoutes() {
        return (Vector)new getAllRoutes().call(new Object[] {}, context);
    }

    public Vector getAllStations() {
        return (Vector)new getAllStations().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllSubroutineNames() {
        return (String[])(String[])new getAllSubroutineNames().call(new Object[] {}, context);
    }

    public Vector getAllTestDefinitions() {
        return (Vector)new getAllTestDefinitions().call(new Object[] {}, context);
    }

    public Vector getAllUnits() {
        return (Vector)new getAllUnits().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllUnitSerialNumbers() {
        return (String[])(String[])new getAllUnitSerialNumbers().call(new Object[] {}, context);
    }

    public Vector getAllUsers() {
        return (Vector)new getAllUsers().call(new Object[] {}, context);
    }

    public Vector getAllWorkCenters() {
        return (Vector)new getAllWorkCenters().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllWorkFlowNames() {
        return (String[])(String[])new getAllWorkFlowNames().call(new Object[] {}, context);
    }

    public Vector getAllWorkFlows() {
        return (Vector)new getAllWorkFlows().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllWorkOrderNumbers() {
        return (String[])(String[])new getAllWorkOrderNumbers().call(new Object[] {}, context);
    }

    public Vector getAllWorkOrders() {
        return (Vector)new getAllWorkOrders().call(new Object[] {}, context);
    }

    public String getApplicationLoggingFolder() {
        return (String)new getApplicationLoggingFolder().call(new Object[] {}, context);
    }

    public String getApplicationServerDomain() {
        return (String)new getApplicationServerDomain().call(new Object[] {}, context);
    }

    public Vector getArrayDataFromActive(String name) {
        return (Vector)new getArrayDataFromActive().call(new Object[] {name}, context);
    }

    /**
     * The int is boxed to Integer because the call takes only Objects. The two-element array is
     * what tells the function to use the suffix form instead of the one-argument form above.
     */
    public Vector getArrayDataFromActive(String name, int tagSuffix) {
        return (Vector)new getArrayDataFromActive().call(new Object[] {name, new Integer(tagSuffix)}, context);
    }

    public Vector getArrayDataFromHistorical(String name) {
        return (Vector)new getArrayDataFromHistorical().call(new Object[] {name}, context);
    }

    /**
     * Same arity rule as the active variant: the presence of the second element selects the
     * indexed form.
     */
    public Vector getArrayDataFromHistorical(String name, int index) {
        return (Vector)new getArrayDataFromHistorical().call(new Object[] {name, new Integer(index)}, context);
    }

    public ATDefinition getATDefinition(String name) {
        return (ATDefinition)new getATDefinition().call(new Object[] {name}, context);
    }

    /**
     * Arguments are boxed in the order definition, key, count, option. The called function reads
     * them by position, so reordering this array changes their meaning even though it still
     * compiles.
     */
    public Vector getATRowRevisions(ATDefinition definition, long key, int count, boolean option) {
        return (Vector)new getATRowRevisions().call(new Object[] {definition, new Long(key), new Integer(count), new Boolean(option)}, context);
    }

    public BillOfMaterials getBom(String name) {
        return (BillOfMaterials)new getBom().call(new Object[] {name}, context);
    }

    /**
     * The revision is passed as a second element. The one-argument overload sends only the name
     * and leaves revision selection to the function.
     */
    public BillOfMaterials getBom(String name, String revision) {
        return (BillOfMaterials)new getBom().call(new Object[] {name, revision}, context);
    }

    /**
     * Searches the given vector for the named item. The vector is passed through as is and is not
     * copied here.
     */
    public BomItem getBomItem(Vector items, String name) {
        return (BomItem)new getBomItem().call(new Object[] {items, name}, context);
    }

    /**
     * The primitive key is boxed to Long, so the function receives a Long and never an Integer,
     * even for small keys.
     */
    public Box getBoxByKey(long key) {
        return (Box)new getBoxByKey().call(new Object[] {new Long(key)}, context);
    }

    public Box getBoxByName(String name) {
        return (Box)new getBoxByName().call(new Object[] {name}, context);
    }

    /**
     * Looks up the control by name without an explicit form, so the result depends on the form the
     * context holds at call time.
     */
    public FlatButton getButton(String name) {
        return (FlatButton)new getButton().call(new Object[] {name}, context);
    }

    /**
     * The Form argument rides as the second array element. The one-argument overload above leaves
     * it out, so the function falls back to whatever form the context supplies.
     */
    public FlatButton getButton(String name, Form form) {
        return (FlatButton)new getButton().call(new Object[] {name, form}, context);
    }

    public Carrier getCarrier(String name) {
        return (Carrier)new getCarrier().call(new Object[] {name}, context);
    }

    /**
     * Key boxed to Long, matching the other by-key lookups.
     */
    public Carrier getCarrierByKey(long key) {
        return (Carrier)new getCarrierByKey().call(new Object[] {new Long(key)}, context);
    }

    /**
     * Key boxed to Long, matching the other by-key lookups.
     */
    public CarrierClass getCarrierClassByKey(long key) {
        return (CarrierClass)new getCarrierClassByKey().call(new Object[] {new Long(key)}, context);
    }

    public CarrierClass getCarrierClassByName(String name) {
        return (CarrierClass)new getCarrierClassByName().call(new Object[] {name}, context);
    }

    /**
     * Passes the vector, name and value positionally in that order; the result is cast to Vector.
     */
    public Vector getCategories(Vector items, String name, Object value) {
        return (Vector)new getCategories().call(new Object[] {items, name, value}, context);
    }

    public DsChart getChart(String name) {
        return (DsChart)new getChart().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant. Pass a form when the chart lives outside the context's current form.
     */
    public DsChart getChart(String name, Form form) {
        return (DsChart)new getChart().call(new Object[] {name, form}, context);
    }

    public FlatCheckBox getCheckBox(String name) {
        return (FlatCheckBox)new getCheckBox().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the check box lookup.
     */
    public FlatCheckBox getCheckBox(String name, Form form) {
        return (FlatCheckBox)new getCheckBox().call(new Object[] {name, form}, context);
    }

    /**
     * The route narrows the lookup; both arguments go positionally as name, then route.
     */
    public Vector getClosedLotsByNameOnRoute(String name, Route route) {
        return (Vector)new getClosedLotsByNameOnRoute().call(new Object[] {name, route}, context);
    }

    /**
     * Two overloads share one function object. The runtime type of the single argument, Integer
     * here or String below, decides how the color is resolved.
     */
    public Color getColor(int value) {
        return (Color)new getColor().call(new Object[] {new Integer(value)}, context);
    }

    /**
     * Name-based lookup. Same function as the int overload; only the argument type differs.
     */
    public Color getColor(String name) {
        return (Color)new getColor().call(new Object[] {name}, context);
    }

    public ComboBox getComboBox(String name) {
        return (ComboBox)new getComboBox().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the combo box lookup.
     */
    public ComboBox getComboBox(String name, Form form) {
        return (ComboBox)new getComboBox().call(new Object[] {name, form}, context);
    }

    public SmartEdit getSmartEdit(String name) {
        return (SmartEdit)new getSmartEdit().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the smart edit lookup.
     */
    public SmartEdit getSmartEdit(String name, Form form) {
        return (SmartEdit)new getSmartEdit().call(new Object[] {name, form}, context);
    }

    /**
     * Single-argument call; the item is passed through without a null check here.
     */
    public Vector getConsumptionVector(BomItem item) {
        return (Vector)new getConsumptionVector().call(new Object[] {item}, context);
    }

    public Box getCurrentBox() {
        return (Box)new getCurrentBox().call(new Object[] {}, context);
    }

    public Carrier getCurrentCarrier() {
        return (Carrier)new getCurrentCarrier().call(new Object[] {}, context);
    }

    /**
     * Context-bound lookups like this one take no arguments; the answer depends entirely on the
     * context's current state.
     */
    public Crew getCurrentCrew() {
        return (Crew)new getCurrentCrew().call(new Object[] {}, context);
    }

    public Equipment getCurrentEquipment() {
        return (Equipment)new getCurrentEquipment().call(new Object[] {}, context);
    }

    public String getCurrentLocaleName() {
        return (String)new getCurrentLocaleName().call(new Object[] {}, context);
    }

    public Lot getCurrentLot() {
        return (Lot)new getCurrentLot().call(new Object[] {}, context);
    }

    public String getCurrentOperationName() {
        return (String)new getCurrentOperationName().call(new Object[] {}, context);
    }

    public ProductionLine getCurrentProductionLine() {
        return (ProductionLine)new getCurrentProductionLine().call(new Object[] {}, context);
    }

    public ProductionQueue getCurrentProductionQueue() {
        return (ProductionQueue)new getCurrentProductionQueue().call(new Object[] {}, context);
    }

    public Route getCurrentRoute() {
        return (Route)new getCurrentRoute().call(new Object[] {}, context);
    }

    public String getCurrentRouteStepName() {
        return (String)new getCurrentRouteStepName().call(new Object[] {}, context);
    }

    public Unit getCurrentUnit() {
        return (Unit)new getCurrentUnit().call(new Object[] {}, context);
    }

    public User getCurrentUser() {
        return (User)new getCurrentUser().call(new Object[] {}, context);
    }

    public WorkCenter getCurrentWorkCenter() {
        return (WorkCenter)new getCurrentWorkCenter().call(new Object[] {}, context);
    }

    public WorkFlow getCurrentWorkFlow() {
        return (WorkFlow)new getCurrentWorkFlow().call(new Object[] {}, context);
    }

    public Order getCurrentWorkOrder() {
        return (Order)new getCurrentWorkOrder().call(new Object[] {}, context);
    }

    /**
     * The only method with a primitive result. The raw value goes through toBoolean instead of a
     * cast, because a cast to boolean cannot take an Object directly.
     */
    public boolean getCursorAutoMode() {
        return toBoolean(new getCursorAutoMode().call(new Object[] {}, context));
    }

    public String getDatabaseName() {
        return (String)new getDatabaseName().call(new Object[] {}, context);
    }

    public DataCollectionSet getDataCollectionSet(String name) {
        return (DataCollectionSet)new getDataCollectionSet().call(new Object[] {name}, context);
    }

    public DateTimePicker getDateTimePicker(String name) {
        return (DateTimePicker)new getDateTimePicker().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the date time picker lookup.
     */
    public DateTimePicker getDateTimePicker(String name, Form form) {
        return (DateTimePicker)new getDateTimePicker().call(new Object[] {name, form}, context);
    }

    public DBInfo getDBInfo() {
        return (DBInfo)new getDBInfo().call(new Object[] {}, context);
    }

    /**
     * The time comes from the database through the function, not from the local clock.
     */
    public Time getDBTime() {
        return (Time)new getDBTime().call(new Object[] {}, context);
    }

    /**
     * The name comes first and the filter second. The distinct-column methods below use the same
     * name-then-filter order.
     */
    public Vector getDCInstanceRevisions(String name, DCInstanceFilter filter) {
        return (Vector)new getDCInstanceRevisions().call(new Object[] {name, filter}, context);
    }

    public DeAnzaForm getDeAnzaForm(String name) {
        return (DeAnzaForm)new getDeAnzaForm().call(new Object[] {name}, context);
    }

    /**
     * The result is cast to the imported Printer type. Whatever the function returns must be an
     * instance of exactly that type.
     */
    public Printer getDefaultPrinter() {
        return (Printer)new getDefaultPrinter().call(new Object[] {}, context);
    }

    /**
     * Column name first, filter second. This order holds for every getDistinctFiltered method in
     * this class.
     */
    public Vector getDistinctFilteredBoxColumn(String columnName, BoxFilter filter) {
        return (Vector)new getDistinctFilteredBoxColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredBoxHistoryColumn(String columnName, BoxHistoryFilter filter) {
        return (Vector)new getDistinctFilteredBoxHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredBoxQueueHistoryColumn(String columnName, BoxQueueHistoryFilter filter) {
        return (Vector)new getDistinctFilteredBoxQueueHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredCarrierClassColumn(String columnName, CarrierClassFilter filter) {
        return (Vector)new getDistinctFilteredCarrierClassColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredDCInstanceColumn(String columnName, DCInstanceFilter filter) {
        return (Vector)new getDistinctFilteredDCInstanceColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentClassColumn(String columnName, EquipmentClassFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentClassColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentColumn(String columnName, EquipmentFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentHistoryColumn(String columnName, EquipmentHistoryFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    /**
     * Uses the same BoxFilter type as getDistinctFilteredBoxColumn but calls a different function.
     * The two differ only in which function object runs, so swapping the class name changes the
     * data source without any type error.
     */
    public Vector getDistinctFilteredHistoricalBoxColumn(String columnName, BoxFilter filter) {
        return (Vector)new getDistinctFilteredHistoricalBoxColumn().call(new Object[] {columnName, filter}, context);
    }

}
