package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.pnutsfunctions.at.getTopFilteredATRows;
import com.allevia.compatibility.pnutsfunctions.at.getTopFilteredHistoricalATRows;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxes;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxes;
import com.allevia.compatibility.pnutsfunctions.datacollection.getTopFilteredDCInstances;
import com.allevia.compatibility.pnutsfunctions.datacollection.getTopFilteredHistoricalDCInstances;
import com.allevia.compatibility.pnutsfunctions.equipment.getTopFilteredEquipmentHistory;
import com.allevia.compatibility.pnutsfunctions.gui.getTaskPane;
import com.allevia.compatibility.pnutsfunctions.gui.getTimer;
import com.allevia.compatibility.pnutsfunctions.gui.getTreeView;
import com.allevia.compatibility.pnutsfunctions.gui.openFileDialog;
import com.allevia.compatibility.pnutsfunctions.gui.openFileDialogEx;
import com.allevia.compatibility.pnutsfunctions.gui.printChart;
import com.allevia.compatibility.pnutsfunctions.gui.printForm;
import com.allevia.compatibility.pnutsfunctions.gui.printFormLabel;
import com.allevia.compatibility.pnutsfunctions.gui.printGrid;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLots;
import com.allevia.compatibility.pnutsfunctions.lot.getWhereLotConsumed;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasure;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasures;
import com.allevia.compatibility.pnutsfunctions.productionline.getTopFilteredProductionLineHistory;
import com.allevia.compatibility.pnutsfunctions.test.getTopFilteredTestInstances;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitAndStartAtOperation;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitAndStartAtRouteStep;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitByKey;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitBySNandPN;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitBySerialNumber;
import com.allevia.compatibility.pnutsfunctions.user.getUser;
import com.allevia.compatibility.pnutsfunctions.user.logoff;
import com.allevia.compatibility.pnutsfunctions.user.logon;
import com.allevia.compatibility.pnutsfunctions.usersequence.getUserSequenceByKey;
import com.allevia.compatibility.pnutsfunctions.usersequence.getUserSequenceByName;
import com.allevia.compatibility.pnutsfunctions.utility.getVersion;
import com.allevia.compatibility.pnutsfunctions.utility.groupItems;
import com.allevia.compatibility.pnutsfunctions.utility.hashtable;
import com.allevia.compatibility.pnutsfunctions.utility.importSubroutine;
import com.allevia.compatibility.pnutsfunctions.utility.isValidSubroutine;
import com.allevia.compatibility.pnutsfunctions.utility.launchAssociatedProgram;
import com.allevia.compatibility.pnutsfunctions.utility.launchInternetExplorer;
import com.allevia.compatibility.pnutsfunctions.utility.logErrorMessage;
import com.allevia.compatibility.pnutsfunctions.utility.logInfoMessage;
import com.allevia.compatibility.pnutsfunctions.utility.objectToByteArray;
import com.allevia.compatibility.pnutsfunctions.utility.parseString;
import com.allevia.compatibility.pnutsfunctions.utility.pause;
import com.allevia.compatibility.pnutsfunctions.workcenter.getTopFilteredWorkCenterHistory;
import com.allevia.compatibility.pnutsfunctions.workcenter.getWorkCenterByKey;
import com.allevia.compatibility.pnutsfunctions.workcenter.getWorkCenterByName;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByKey;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByName;
import com.allevia.compatibility.pnutsfunctions.workflow.getTopFilteredWorkFlowHistory;
import com.allevia.compatibility.pnutsfunctions.workflow.getWorkFlowByKey;
import com.allevia.compatibility.pnutsfunctions.workflow.getWorkFlowByName;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workorder.getWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.getWorkOrderByKey;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Timer;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.talvaria.compatibility.ui.taskpane.TaskPaneControl;
import java.util.Hashtable;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapter that lets Java callers reach the scripting functions: each method builds a fresh
 * function object, packs its arguments into an Object array in a fixed positional order, and hands
 * it the shared context. The function classes read arguments by position, so the order in each
 * array must match what that function expects; reordering parameters here silently changes meaning
 * rather than failing to compile.
 */
public class FunctionsImpl implements Functions{
    /**
     * Passed unchanged to every call. It is never assigned in this class, so unless something
     * outside sets it, every call receives null and each function must cope with running without a
     * context.
     */
    private Context context;

    @Override
    public Timer getTimer(String name) {
        return (Timer) new getTimer().call(new Object[]{name}, context);
    }

    @Override
    public Timer getTimer(String name, Form form) {
        return (Timer) new getTimer().call(new Object[]{name, form}, context);
    }

    @Override
    public Vector getTopFilteredATRows(int maxRows, ATRowFilter filter, boolean flag) {
        // Primitives are boxed because call takes only Object values; the flag travels as a
        // Boolean in the third slot. A maxRows value is passed through unchecked, so zero or
        // negative limits reach the function exactly as given.
        return (Vector) new getTopFilteredATRows().call(new Object[]{new Integer(maxRows), filter, new Boolean(flag)}, context);
    }

    @Override
    public Vector getTopFilteredATRows(int maxRows, ATRowFilter filter, boolean flag, ATDefinition atDefinition) {
        // Same function as the three-argument form; the extra definition is appended as a fourth
        // element, and the function tells the overloads apart by array length, not by a separate
        // entry point.
        return (Vector) new getTopFilteredATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(flag), atDefinition}, context);
    }

    @Override
    public Vector getTopFilteredBoxes(int maxRows, BoxFilter filter) {
        // The returned Object is cast to Vector, so a function result of any other non-null type
        // fails here with ClassCastException, while a null result passes through as null.
        return (Vector) new getTopFilteredBoxes().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredBoxHistory(int maxRows, BoxHistoryFilter filter) {
        return (Vector) new getTopFilteredBoxHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredBoxQueueHistory(int maxRows, BoxQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredBoxQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredDCInstances(int maxRows, DCInstanceFilter filter) {
        return (Vector) new getTopFilteredDCInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredEquipmentHistory(int maxRows, EquipmentHistoryFilter filter) {
        return (Vector) new getTopFilteredEquipmentHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalATRows(int maxRows, ATRowFilter filter, boolean flag) {
        // The historical variant keeps the same slot layout as the live query, so callers can
        // switch between them without reordering arguments.
        return (Vector) new getTopFilteredHistoricalATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(flag)}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalATRows(int maxRows, ATRowFilter filter, boolean flag, ATDefinition atDefinition) {
        return (Vector) new getTopFilteredHistoricalATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(flag), atDefinition}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxes(int maxRows, BoxFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxes().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxHistory(int maxRows, BoxHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxQueueHistory(int maxRows, BoxQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxQueueHistory()
                .call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalDCInstances(int maxRows, DCInstanceFilter filter) {
        return (Vector) new getTopFilteredHistoricalDCInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnitHistory(int maxRows, UnitHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnitHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnitQueueHistory(int maxRows, UnitQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnitQueueHistory()
                .call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnits(int maxRows, UnitFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnits().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLotHistory(int maxRows, LotHistoryFilter filter) {
        return (Vector) new getTopFilteredLotHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLotQueueHistory(int maxRows, LotQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredLotQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLots(int maxRows, LotFilter filter) {
        return (Vector) new getTopFilteredLots().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredProductionLineHistory(int maxRows, ProductionLineHistoryFilter filter) {
        return (Vector) new getTopFilteredProductionLineHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredTestInstances(int maxRows, TestInstanceFilter filter) {
        return (Vector) new getTopFilteredTestInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnitHistory(int maxRows, UnitHistoryFilter filter) {
        return (Vector) new getTopFilteredUnitHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnitQueueHistory(int maxRows, UnitQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredUnitQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnits(int maxRows, UnitFilter filter) {
        return (Vector) new getTopFilteredUnits().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredWorkCenterHistory(int maxRows, WorkCenterHistoryFilter filter) {
        return (Vector) new getTopFilteredWorkCenterHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredWorkFlowHistory(int maxRows, WorkFlowHistoryFilter filter) {
        return (Vector) new getTopFilteredWorkFlowHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public TreeView getTreeView(String name) {
        // The single-argument overload sends a one-element array; omitting the form is expressed
        // by array length, not by passing a null form, so the two overloads are not
        // interchangeable.
        return (TreeView) new getTreeView().call(new Object[]{name}, context);
    }

    @Override
    public TreeView getTreeView(String name, Form form) {
        return (TreeView) new getTreeView().call(new Object[]{name, form}, context);
    }

    @Override
    public TaskPaneControl getTaskPane(String name) {
        return (TaskPaneControl) new getTaskPane().call(new Object[]{name}, context);
    }

    @Override
    public TaskPaneControl getTaskPane(String name, Form form) {
        return (TaskPaneControl) new getTaskPane().call(new Object[]{name, form}, context);
    }

    @Override
    public Response getUnitAndStartAtOperation(String serialNum, String partNum, String operation, boolean flag) {
        // The boolean is boxed into the fourth slot after the three strings; swapping serialNum
        // and partNum still compiles because both are String, so argument order is the only guard.
        return (Response) new getUnitAndStartAtOperation().call(new Object[]{serialNum, partNum, operation, new Boolean(flag)}, context);
    }

    @Override
    public Response getUnitAndStartAtRouteStep(String serialNum, String partNum, String routeStep, boolean flag) {
        return (Response) new getUnitAndStartAtRouteStep().call(new Object[]{serialNum, partNum, routeStep, new Boolean(flag)}, context);
    }

    @Override
    public Unit getUnitByKey(long key) {
        // Keys are boxed as Long; a function reading this slot must expect Long, and passing an
        // Integer-boxed value instead would change the runtime type it sees.
        return (Unit) new getUnitByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Unit getUnitBySerialNumber(String serialNum) {
        return (Unit) new getUnitBySerialNumber().call(new Object[]{serialNum}, context);
    }

    @Override
    public Unit getUnitBySNandPN(String serialNum, String partNum) {
        return (Unit) new getUnitBySNandPN().call(new Object[]{serialNum, partNum}, context);
    }

    @Override
    public UnitOfMeasure getUnitOfMeasure(String name) {
        return (UnitOfMeasure) new getUnitOfMeasure().call(new Object[]{name}, context);
    }

    @Override
    public UnitOfMeasure[] getUnitOfMeasures() {
        // An empty array, not null, is passed for functions with no arguments, so the function
        // always receives a usable argument list.
        return (UnitOfMeasure[]) new getUnitOfMeasures().call(new Object[0], context);
    }

    @Override
    public User getUser(String name) {
        return (User) new getUser().call(new Object[]{name}, context);
    }

    @Override
    public UserSequence getUserSequenceByKey(long key) {
        return (UserSequence) new getUserSequenceByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public UserSequence getUserSequenceByName(String name) {
        return (UserSequence) new getUserSequenceByName().call(new Object[]{name}, context);
    }

    @Override
    public String getVersion() {
        return (String) new getVersion().call(new Object[0], context);
    }

    @Override
    public Vector getWhereLotConsumed(Lot lot, boolean flag) {
        return (Vector) new getWhereLotConsumed().call(new Object[]{lot, new Boolean(flag)}, context);
    }

    @Override
    public WorkCenter getWorkCenterByKey(long key) {
        return (WorkCenter) new getWorkCenterByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkCenter getWorkCenterByName(String name) {
        return (WorkCenter) new getWorkCenterByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkCenterClass getWorkCenterClassByKey(long key) {
        return (WorkCenterClass) new getWorkCenterClassByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkCenterClass getWorkCenterClassByName(String name) {
        return (WorkCenterClass) new getWorkCenterClassByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkFlow getWorkFlowByKey(long key) {
        return (WorkFlow) new getWorkFlowByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkFlow getWorkFlowByName(String name) {
        return (WorkFlow) new getWorkFlowByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkInstruction getWorkInstruction(String name) {
        return (WorkInstruction) new getWorkInstruction().call(new Object[]{name}, context);
    }

    @Override
    public Order getWorkOrder(String name) {
        return (Order) new getWorkOrder().call(new Object[]{name}, context);
    }

    @Override
    public Order getWorkOrderByKey(long key) {
        return (Order) new getWorkOrderByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Vector groupItems(Vector vectorSet1, Vector vectorSet2, String property, Object newItem) {
        return (Vector) new groupItems().call(new Object[]{vectorSet1, vectorSet2, property, newItem}, context);
    }

    @Override
    public Hashtable hashtable() {
        return (Hashtable) new hashtable().call(new Object[0], context);
    }

    @Override
    public void importSubroutine(String routineName) {
        // Result of call is discarded for void methods; any value the function returns is dropped,
        // and only thrown exceptions reach the caller.
        new importSubroutine().call(new Object[]{routineName}, context);
    }

    @Override
    public boolean isValidSubroutine(String routineName) {
        // toBoolean is applied to the raw result instead of a direct cast, so the conversion of
        // whatever the function returns, including null, is decided by that helper and not by a
        // cast that would throw.
        return toBoolean(new isValidSubroutine().call(new Object[]{routineName}, context));
    }

    @Override
    public void launchAssociatedProgram(String path) {
        new launchAssociatedProgram().call(new Object[]{path}, context);
    }

    @Override
    public void launchInternetExplorer(String url, boolean toolbar, boolean statusbar, boolean display) {
        // The three flags follow the url in the order toolbar, statusbar, display; being all
        // boolean, a misordered call compiles and only changes behaviour.
        new launchInternetExplorer().call(new Object[]{url, new Boolean(toolbar), new Boolean(statusbar), new Boolean(display)}, context);
    }

    @Override
    public void logErrorMessage(String message) {
        new logErrorMessage().call(new Object[]{message}, context);
    }

    @Override
    public void logInfoMessage(String message) {
        new logInfoMessage().call(new Object[]{message}, context);
    }

    @Override
    public void logoff() {
        new logoff().call(new Object[0], context);
    }

    @Override
    public boolean logon(String username, String password) {
        // The two-argument logon sends a two-element array; the three-argument form appends the
        // flag, and the function distinguishes them by length.
        return toBoolean(new logon().call(new Object[]{username, password}, context));
    }

    @Override
    public boolean logon(String username, String password, boolean flag) {
        return toBoolean(new logon().call(new Object[]{username, password, new Boolean(flag)}, context));
    }

    @Override
    public byte[] objectToByteArray(Object argument) {
        // The cast to byte[] requires the function to return exactly a byte array; a null result
        // is returned as null.
        return (byte[]) new objectToByteArray().call(new Object[]{argument}, context);
    }

    @Override
    public String openFileDialog() {
        return (String) new openFileDialog().call(new Object[0], context);
    }

    @Override
    public Object[] openFileDialogEx() {
        return (Object[]) new openFileDialogEx().call(new Object[0], context);
    }

    @Override
    public Vector parseString(String stringToParse, String token) {
        return (Vector) new parseString().call(new Object[]{stringToParse, token}, context);
    }

    @Override
    public void pause(long msecs) {
        // The delay is boxed as Long and passed on without checking, so zero or negative values
        // reach the function as given.
        new pause().call(new Object[]{new Long(msecs)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview) {
        new printChart().call(new Object[]{chart, new Boolean(preview)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview, String title, boolean landscape) {
        // Title and landscape are appended after the preview flag, keeping the first two slots
        // identical to the shorter overload.
        new printChart().call(new Object[]{chart, new Boolean(preview), title, new Boolean(landscape)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview, String title, boolean landscape, double left, double right, double top, double bottom) {
        // Margins follow in the order left, right, top, bottom, each boxed as Double in slots five
        // to eight; since all four are double, a misordered call compiles and prints with swapped
        // margins.
        new printChart()
                .call(new Object[]{chart, new Boolean(preview), title, new Boolean(landscape), new Double(left), new Double(right),
                new Double(top), new Double(bottom)}, context);
    }

    @Override
    public void printForm(boolean preview) {
        // Only the preview flag is passed; no form is supplied, so which form prints is decided by
        // the function and context.
        new printForm().call(new Object[]{new Boolean(preview)}, context);
    }

    @Override
    public void printFormLabel(Form form, boolean preview, double vR, double vL, int leftSpace, int rightSpace) {
        // Slots are form, preview, vR, vL, leftSpace, rightSpace; the two doubles come before the
        // two ints, and both pairs keep their parameter order, so swapping either pair compiles
        // unnoticed.
        new printFormLabel()
                .call(new Object[]{form, new Boolean(preview), new Double(vR), new Double(vL), new Integer(leftSpace), new Integer(rightSpace)},
                context);
    }

    @Override
    public void printGrid(DsGrid grid, boolean preview, String title, boolean landscape, double margin) {
        // The single margin is boxed as Double in the last slot, after title and landscape,
        // matching the leading order of the printChart overloads.
        new printGrid().call(new Object[]{grid, new Boolean(preview), title, new Boolean(landscape), new Double(margin)}, context);
    }
}
