package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeDCS;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitHoldReservationFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.pnutsfunctions.account.getAccountByName;
import com.allevia.compatibility.pnutsfunctions.account.getAllAccounts;
import com.allevia.compatibility.pnutsfunctions.activity.getActivityByKey;
import com.allevia.compatibility.pnutsfunctions.activity.getActivityByName;
import com.allevia.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.allevia.compatibility.pnutsfunctions.activityset.getAllActivitySets;
import com.allevia.compatibility.pnutsfunctions.at.getAllATDefinitions;
import com.allevia.compatibility.pnutsfunctions.box.getAllBoxNames;
import com.allevia.compatibility.pnutsfunctions.box.getAllBoxes;
import com.allevia.compatibility.pnutsfunctions.carrier.getAllCarrierNames;
import com.allevia.compatibility.pnutsfunctions.carrier.getAllCarriers;
import com.allevia.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.allevia.compatibility.pnutsfunctions.checklist.editChecklistDialog;
import com.allevia.compatibility.pnutsfunctions.datacollection.dcInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.datacollection.getAllDataCollectionSets;
import com.allevia.compatibility.pnutsfunctions.equipment.getAllEquipment;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.allevia.compatibility.pnutsfunctions.gui.cursorAutoMode;
import com.allevia.compatibility.pnutsfunctions.gui.cursorDefault;
import com.allevia.compatibility.pnutsfunctions.gui.cursorWait;
import com.allevia.compatibility.pnutsfunctions.gui.datePicker;
import com.allevia.compatibility.pnutsfunctions.gui.deleteFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.dialogError;
import com.allevia.compatibility.pnutsfunctions.gui.dialogErrorFromId;
import com.allevia.compatibility.pnutsfunctions.gui.dialogOk;
import com.allevia.compatibility.pnutsfunctions.gui.dialogOkCancel;
import com.allevia.compatibility.pnutsfunctions.gui.dialogYesNo;
import com.allevia.compatibility.pnutsfunctions.gui.dialogYesNoCancel;
import com.allevia.compatibility.pnutsfunctions.gui.dropDown;
import com.allevia.compatibility.pnutsfunctions.gui.dropDownList;
import com.allevia.compatibility.pnutsfunctions.gui.edit;
import com.allevia.compatibility.pnutsfunctions.gui.getActiveDsForm;
import com.allevia.compatibility.pnutsfunctions.gui.getAllFormNames;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getAllHierarchies;
import com.allevia.compatibility.pnutsfunctions.list.deleteList;
import com.allevia.compatibility.pnutsfunctions.list.getAllLists;
import com.allevia.compatibility.pnutsfunctions.location.getAllLocationNames;
import com.allevia.compatibility.pnutsfunctions.part.deletePart;
import com.allevia.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.allevia.compatibility.pnutsfunctions.persistentobject.deleteLocalPersistentObject;
import com.allevia.compatibility.pnutsfunctions.test.editTestInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitBomFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitHoldReservationFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.user.createUser;
import com.allevia.compatibility.pnutsfunctions.user.createUserFilter;
import com.allevia.compatibility.pnutsfunctions.usersequence.createUserSequence;
import com.allevia.compatibility.pnutsfunctions.usersequence.createUserSequenceFilter;
import com.allevia.compatibility.pnutsfunctions.utility.deleteFile;
import com.allevia.compatibility.pnutsfunctions.utility.deleteProperty;
import com.allevia.compatibility.pnutsfunctions.utility.disableRuntimeObjectCaching;
import com.allevia.compatibility.pnutsfunctions.utility.enableRuntimeObjectCaching;
import com.allevia.compatibility.pnutsfunctions.utility.exec;
import com.allevia.compatibility.pnutsfunctions.utility.executeStatements;
import com.allevia.compatibility.pnutsfunctions.utility.filterItems;
import com.allevia.compatibility.pnutsfunctions.utility.filterItemsByTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatBigDecimal;
import com.allevia.compatibility.pnutsfunctions.utility.formatDouble;
import com.allevia.compatibility.pnutsfunctions.utility.formatLongDate;
import com.allevia.compatibility.pnutsfunctions.utility.formatLongTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatNumber;
import com.allevia.compatibility.pnutsfunctions.utility.formatShortDate;
import com.allevia.compatibility.pnutsfunctions.utility.formatShortTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatText;
import com.allevia.compatibility.pnutsfunctions.utility.formatTime;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenterFilter;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenterHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClass;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClassFilter;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.deleteWorkCenterClass;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlowFilter;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlowHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workinstruction.createWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workinstruction.createWorkInstructionFilter;
import com.allevia.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workinstruction.displayDocument;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrderDialog;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrderFilter;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

// Implements the Functions interface by delegating each call to a matching pnuts
// function object, run against a shared context.
public class FunctionsImpl implements Functions {

    /**
     * Every delegate below runs against this one context, so all calls made through this instance
     * share its state. Each method passes it unchanged; none of them replaces or copies it.
     */
    private Context context;

    /**
     * The pattern for every method: build a fresh function object, pack the Java arguments into an
     * Object array in declaration order, call it with the shared context, and cast the result to
     * the declared return type. The position in the array is the only link between a Java
     * parameter and the function's argument, so reordering parameters changes meaning without any
     * compile error.
     */
    public UnitBomFilter createUnitBomFilter() {
        // A zero-length array means the function receives no arguments. A null result passes
        // through the cast as null, while a result of another type fails here with
        // ClassCastException rather than later at the caller.
        return (UnitBomFilter) (new createUnitBomFilter()).call(new Object[0], context);
    }

    public UnitFilter createUnitFilter() {
        return (UnitFilter) (new createUnitFilter()).call(new Object[0], context);
    }

    public UnitHistoryFilter createUnitHistoryFilter() {
        return (UnitHistoryFilter) (new createUnitHistoryFilter()).call(new Object[0], context);
    }

    public UnitHoldReservationFilter createUnitHoldReservationFilter() {
        return (UnitHoldReservationFilter) (new createUnitHoldReservationFilter()).call(new Object[0], context);
    }

    public UnitQueueHistoryFilter createUnitQueueHistoryFilter() {
        return (UnitQueueHistoryFilter) (new createUnitQueueHistoryFilter()).call(new Object[0], context);
    }

    /**
     * The one-argument and two-argument overloads call the same function object, which tells them
     * apart only by how many elements the array holds. Passing a one-element array with a null
     * second entry would not be the same as the one-argument form.
     */
    public User createUser(String s) {
        return (User) (new createUser()).call(new Object[]{s}, context);
    }

    public User createUser(String s, String s1) {
        return (User) (new createUser()).call(new Object[]{s, s1}, context);
    }

    /**
     * Filter factories take no arguments. Each call builds a new function object, so nothing is
     * cached between calls.
     */
    public UserFilter createUserFilter() {
        return (UserFilter) (new createUserFilter()).call(new Object[0], context);
    }

    public UserSequence createUserSequence(String s) {
        return (UserSequence) (new createUserSequence()).call(new Object[]{s}, context);
    }

    public UserSequenceFilter createUserSequenceFilter() {
        return (UserSequenceFilter) (new createUserSequenceFilter()).call(new Object[0], context);
    }

    public WorkCenterFilter createWorkCenterFilter() {
        return (WorkCenterFilter) (new createWorkCenterFilter()).call(new Object[0], context);
    }

    public WorkCenterHistoryFilter createWorkCenterHistoryFilter() {
        return (WorkCenterHistoryFilter) (new createWorkCenterHistoryFilter()).call(new Object[0], context);
    }

    /**
     * The name is the only argument sent to the function.
     */
    public WorkCenterClass createWorkCenterClass(String s) {
        return (WorkCenterClass) (new createWorkCenterClass()).call(new Object[]{s}, context);
    }

    public WorkCenterClassFilter createWorkCenterClassFilter() {
        return (WorkCenterClassFilter) (new createWorkCenterClassFilter()).call(new Object[0], context);
    }

    /**
     * The two strings keep their declared order in the array.
     */
    public WorkFlow createWorkFlow(String s, String s1) {
        return (WorkFlow) (new createWorkFlow()).call(new Object[]{s, s1}, context);
    }

    public WorkFlowFilter createWorkFlowFilter() {
        return (WorkFlowFilter) (new createWorkFlowFilter()).call(new Object[0], context);
    }

    public WorkFlowHistoryFilter createWorkFlowHistoryFilter() {
        return (WorkFlowHistoryFilter) (new createWorkFlowHistoryFilter()).call(new Object[0], context);
    }

    /**
     * No arguments are sent, so any setup of the new instruction happens inside the function.
     */
    public WorkInstruction createWorkInstruction() {
        return (WorkInstruction) (new createWorkInstruction()).call(new Object[0], context);
    }

    public WorkInstructionFilter createWorkInstructionFilter() {
        return (WorkInstructionFilter) (new createWorkInstructionFilter()).call(new Object[0], context);
    }

    /**
     * The single String is the only argument. createWorkOrderDialog below takes none and leaves
     * the input to the function's own dialog.
     */
    public Order createWorkOrder(String s) {
        return (Order) (new createWorkOrder()).call(new Object[]{s}, context);
    }

    /**
     * The dialog function gets an empty array and returns the Order it produces, or null,
     * unchanged.
     */
    public Order createWorkOrderDialog() {
        return (Order) (new createWorkOrderDialog()).call(new Object[0], context);
    }

    public OrderFilter createWorkOrderFilter() {
        return (OrderFilter) (new createWorkOrderFilter()).call(new Object[0], context);
    }

    /**
     * The primitive flag is boxed because the call takes only Objects; the function sees a
     * Boolean, not a boolean.
     */
    public void cursorAutoMode(boolean flag) {
        (new cursorAutoMode()).call(new Object[]{new Boolean(flag)}, context);
    }

    /**
     * The cursor functions take no arguments and return nothing used here.
     */
    public void cursorDefault() {
        (new cursorDefault()).call(new Object[0], context);
    }

    public void cursorWait() {
        (new cursorWait()).call(new Object[0], context);
    }

    /**
     * UI factory methods such as this one, dropDown and edit return the control the function
     * builds. A null result reaches the caller as null.
     */
    public DateTimePicker datePicker() {
        return (DateTimePicker) (new datePicker()).call(new Object[0], context);
    }

    /**
     * The argument order is runtime set first, then instance, and must match what the function
     * expects.
     */
    public Response dcInstanceDialog(RuntimeDCS runtimedcs, DCInstance dcinstance) {
        return (Response) (new dcInstanceDialog()).call(new Object[]{runtimedcs, dcinstance}, context);
    }

    /**
     * Delete methods return the function's Response unchanged, so any outcome checking is up to
     * the caller.
     */
    public Response deleteCarrierClass(CarrierClass carrierclass) {
        return (Response) (new deleteCarrierClass()).call(new Object[]{carrierclass}, context);
    }

    public Response deleteEquipmentClass(EquipmentClass equipmentclass) {
        return (Response) (new deleteEquipmentClass()).call(new Object[]{equipmentclass}, context);
    }

    /**
     * The raw result goes through toBoolean instead of a cast, so the declared boolean return
     * never has to unbox a possibly null object directly here.
     */
    public boolean deleteFile(String s) {
        return toBoolean((new deleteFile()).call(new Object[]{s}, context));
    }

    /**
     * The two deleteFormProperty overloads differ only by whether a Form leads the array. With one
     * element, the single String is the first and only argument, not the second.
     */
    public void deleteFormProperty(Form form, String s) {
        (new deleteFormProperty()).call(new Object[]{form, s}, context);
    }

    public void deleteFormProperty(String s) {
        (new deleteFormProperty()).call(new Object[]{s}, context);
    }

    /**
     * The DsList and String overloads share one function, which must tell them apart by the
     * runtime type of the single element.
     */
    public Response deleteList(DsList dslist) {
        return (Response) (new deleteList()).call(new Object[]{dslist}, context);
    }

    public Response deleteList(String s) {
        return (Response) (new deleteList()).call(new Object[]{s}, context);
    }

    /**
     * This two-argument form and the three-argument form below share one function. The privilege
     * is appended as a third element only when given, so callers choose the behaviour by overload,
     * not by passing null.
     */
    public Response deleteLocalPersistentObject(String s, String s1) {
        return (Response) (new deleteLocalPersistentObject()).call(new Object[]{s, s1}, context);
    }

    public Response deleteLocalPersistentObject(String s, String s1, AccessPrivilege accessPrivilege) {
        return (Response) (new deleteLocalPersistentObject()).call(new Object[]{s, s1, accessPrivilege}, context);
    }

    public Response deletePart(Part part) {
        return (Response) (new deletePart()).call(new Object[]{part}, context);
    }

    public Response deletePartClass(PartClass partclass) {
        return (Response) (new deletePartClass()).call(new Object[]{partclass}, context);
    }

    /**
     * The result is returned as a plain Object with no cast, so whatever the function yields,
     * including null, reaches the caller unchanged.
     */
    public Object deleteProperty(String s) {
        return (new deleteProperty()).call(new Object[]{s}, context);
    }

    public Response deleteWorkCenterClass(WorkCenterClass workcenterclass) {
        return (Response) (new deleteWorkCenterClass()).call(new Object[]{workcenterclass}, context);
    }

    /**
     * As with deleteLocalPersistentObject, the privilege travels as an extra trailing element. The
     * one-argument overload above sends a one-element array.
     */
    public Response deleteWorkCenterClass(WorkCenterClass workcenterclass, AccessPrivilege accessPrivilege) {
        return (Response) (new deleteWorkCenterClass()).call(new Object[]{workcenterclass, accessPrivilege}, context);
    }

    /**
     * The workflow is passed alone, with no privilege argument, unlike deleteWorkCenterClass.
     */
    public Response deleteWorkFlow(WorkFlow workflow) {
        return (Response) (new deleteWorkFlow()).call(new Object[]{workflow}, context);
    }

    public Response deleteWorkInstruction(WorkInstruction workinstruction) {
        return (Response) (new deleteWorkInstruction()).call(new Object[]{workinstruction}, context);
    }

    /**
     * The dialog functions with a void signature discard whatever the call returns. Only the
     * OkCancel, YesNo and YesNoCancel variants below pass a result back, converted through toInt.
     */
    public void dialogError(String s) {
        (new dialogError()).call(new Object[]{s}, context);
    }

    /**
     * The String array is placed as a single element, so the function receives the array itself as
     * its third argument, not its items spread out.
     */
    public void dialogErrorFromId(String s, String s1, String as[]) {
        (new dialogErrorFromId()).call(new Object[]{s, s1, as}, context);
    }

    /**
     * Any return value is ignored, so this call only shows the dialog.
     */
    public void dialogOk(String s, String s1) {
        (new dialogOk()).call(new Object[]{s, s1}, context);
    }

    /**
     * The button choice comes back through toInt rather than a cast, so the declared int return
     * never unboxes the raw object directly here.
     */
    public int dialogOkCancel(String s, String s1) {
        return toInt((new dialogOkCancel()).call(new Object[]{s, s1}, context));
    }

    public int dialogYesNo(String s, String s1) {
        return toInt((new dialogYesNo()).call(new Object[]{s, s1}, context));
    }

    public int dialogYesNoCancel(String s, String s1) {
        return toInt((new dialogYesNoCancel()).call(new Object[]{s, s1}, context));
    }

    /**
     * This and enableRuntimeObjectCaching take no arguments and discard any result. The effect
     * lives wherever the functions keep their state, reached through the shared context.
     */
    public void disableRuntimeObjectCaching() {
        (new disableRuntimeObjectCaching()).call(new Object[0], context);
    }

    /**
     * Both strings go through in order as the function's first and second arguments.
     */
    public void displayDocument(String s, String s1) {
        (new displayDocument()).call(new Object[]{s, s1}, context);
    }

    public ComboBox dropDown() {
        return (ComboBox) (new dropDown()).call(new Object[0], context);
    }

    /**
     * This uses a separate function from dropDown, though both are cast to ComboBox.
     */
    public ComboBox dropDownList() {
        return (ComboBox) (new dropDownList()).call(new Object[0], context);
    }

    public Edit edit() {
        return (Edit) (new edit()).call(new Object[0], context);
    }

    /**
     * The first parameter is an untyped Object and is forwarded as is, so no type check happens on
     * this side before the call.
     */
    public Response editChecklistDialog(Object obj, Checklist checklist) {
        return (Response) (new editChecklistDialog()).call(new Object[]{obj, checklist}, context);
    }

    /**
     * This mirrors editChecklistDialog: an untyped first argument, then the instance.
     */
    public Response editTestInstanceDialog(Object obj, TestInstance testinstance) {
        return (Response) (new editTestInstanceDialog()).call(new Object[]{obj, testinstance}, context);
    }

    public void enableRuntimeObjectCaching() {
        (new enableRuntimeObjectCaching()).call(new Object[0], context);
    }

    /**
     * The command string is handed to the function unchanged; any parsing or splitting is left to
     * the function.
     */
    public void exec(String s) {
        (new exec()).call(new Object[]{s}, context);
    }

    /**
     * The statements array travels as one element, as in dialogErrorFromId. The result must
     * already be an int array, since a cast cannot convert a list or boxed array.
     */
    public int[] executeStatements(String as[]) {
        return (int[]) (int[]) (new executeStatements()).call(new Object[]{as}, context);
    }

    /**
     * Both booleans are boxed in place. The five elements keep the declared order: the two
     * vectors, the string, then the two flags.
     */
    public Vector filterItems(Vector vector, Vector vector1, String s, boolean flag, boolean flag1) {
        return (Vector) (new filterItems()).call(new Object[]{vector, vector1, s, new Boolean(flag), new Boolean(flag1)}, context);
    }

    /**
     * The two Time bounds follow the vector and the string in that order; swapping them swaps
     * which one the function treats as the start.
     */
    public Vector filterItemsByTime(Vector vector, String s, Time time, Time time1) {
        return (Vector) (new filterItemsByTime()).call(new Object[]{vector, s, time, time1}, context);
    }

    /**
     * The BigDecimal is forwarded as is, with no scale change on this side.
     */
    public String formatBigDecimal(BigDecimal bigdecimal) {
        return (String) (new formatBigDecimal()).call(new Object[]{bigdecimal}, context);
    }

    /**
     * The wrapper is forwarded as given, so a null Double reaches the function as null.
     */
    public String formatDouble(Double double1) {
        return (String) (new formatDouble()).call(new Object[]{double1}, context);
    }

    /**
     * All the Time formatters pass one element, and the function chooses the layout.
     */
    public String formatLongDate(Time time) {
        return (String) (new formatLongDate()).call(new Object[]{time}, context);
    }

    public String formatLongTime(Time time) {
        return (String) (new formatLongTime()).call(new Object[]{time}, context);
    }

    /**
     * The double and int are boxed as Double and Integer, so the function receives wrapper objects
     * in that order.
     */
    public String formatNumber(double d1, int i) {
        return (String) (new formatNumber()).call(new Object[]{new Double(d1), new Integer(i)}, context);
    }

    public String formatShortDate(Time time) {
        return (String) (new formatShortDate()).call(new Object[]{time}, context);
    }

    public String formatShortTime(Time time) {
        return (String) (new formatShortTime()).call(new Object[]{time}, context);
    }

    /**
     * The text is passed unchanged as the only argument.
     */
    public String formatText(String s) {
        return (String) (new formatText()).call(new Object[]{s}, context);
    }

    /**
     * The one-argument and two-argument formatTime overloads share the function object and differ
     * only in array length, as with createUser.
     */
    public String formatTime(Time time) {
        return (String) (new formatTime()).call(new Object[]{time}, context);
    }

    public String formatTime(Time time, String s) {
        return (String) (new formatTime()).call(new Object[]{time, s}, context);
    }

    /**
     * A lookup by name returns whatever the function yields, cast to Account. A miss returned as
     * null stays null.
     */
    public Account getAccountByName(String s) {
        return (Account) (new getAccountByName()).call(new Object[]{s}, context);
    }

    /**
     * Both activity lookups cast to AddOn, so the function must return that type or the cast fails
     * here.
     */
    public AddOn getActivityByName(String s) {
        return (AddOn) (new getActivityByName()).call(new Object[]{s}, context);
    }

    /**
     * The key is boxed as a Long. A function expecting another numeric wrapper would see a type it
     * does not match.
     */
    public AddOn getActivityByKey(long l) {
        return (AddOn) (new getActivityByKey()).call(new Object[]{new Long(l)}, context);
    }

    /**
     * The result is cast to ActivitySet, with null passing through.
     */
    public ActivitySet getActivitySetByName(String s) {
        return (ActivitySet) (new getActivitySetByName()).call(new Object[]{s}, context);
    }

    /**
     * The result is the Form the function reports as active, cast with no fallback.
     */
    public Form getActiveDsForm() {
        return (Form) (new getActiveDsForm()).call(new Object[0], context);
    }

    /**
     * The Vector returned is handed back as is, with its element type unchecked here, and can be
     * null if the function yields null.
     */
    public Vector getAllAccounts() {
        return (Vector) (new getAllAccounts()).call(new Object[0], context);
    }

    /**
     * The Vector from the function is returned uncopied.
     */
    public Vector getAllActivitySets() {
        return (Vector) (new getAllActivitySets()).call(new Object[0], context);
    }

    /**
     * The list is returned as the function builds it, and this method does not alter it.
     */
    public Vector getAllATDefinitions() {
        return (Vector) (new getAllATDefinitions()).call(new Object[0], context);
    }

    /**
     * This returns the box objects as a Vector, while getAllBoxNames returns their names as an
     * array.
     */
    public Vector getAllBoxes() {
        return (Vector) (new getAllBoxes()).call(new Object[0], context);
    }

    /**
     * The cast is repeated but acts once. The result must be a real String array, since an Object
     * array holding strings fails this cast.
     */
    public String[] getAllBoxNames() {
        return (String[]) (String[]) (new getAllBoxNames()).call(new Object[0], context);
    }

    /**
     * Only a genuine String array survives this cast.
     */
    public String[] getAllCarrierNames() {
        return (String[]) (String[]) (new getAllCarrierNames()).call(new Object[0], context);
    }

    /**
     * Like getAllBoxes, this returns a Vector of objects rather than names.
     */
    public Vector getAllCarriers() {
        return (Vector) (new getAllCarriers()).call(new Object[0], context);
    }

    /**
     * Like the other getAll methods, this passes no arguments and casts the result to Vector.
     */
    public Vector getAllDataCollectionSets() {
        return (Vector) (new getAllDataCollectionSets()).call(new Object[0], context);
    }

    /**
     * This takes no arguments and casts the result straight to Vector.
     */
    public Vector getAllEquipment() {
        return (Vector) (new getAllEquipment()).call(new Object[0], context);
    }

    /**
     * As with getAllBoxNames, only an actual String array passes the cast.
     */
    public String[] getAllFormNames() {
        return (String[]) (String[]) (new getAllFormNames()).call(new Object[0], context);
    }

    /**
     * Same as the other getAll methods.
     */
    public Vector getAllHierarchies() {
        return (Vector) (new getAllHierarchies()).call(new Object[0], context);
    }

    /**
     * Same as the other getAll methods.
     */
    public Vector getAllLists() {
        return (Vector) (new getAllLists()).call(new Object[0], context);
    }

    /**
     * As with getAllBoxNames, only an actual String array passes the cast.
     */
    public String[] getAllLocationNames() {
        return (String[]) (String[]) (new getAllLocationNames()).call(new Object[0], context);
    }

}
