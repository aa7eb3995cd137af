package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxHistory;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitHistory;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.pnutsfunctions.box.returnBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.setCurrentBox;
import com.allevia.compatibility.pnutsfunctions.carrier.setCurrentCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.showCarrierDetailsDialog;
import com.allevia.compatibility.pnutsfunctions.equipment.setCurrentEquipment;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarColor;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarIndeterminate;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarMaximum;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarMinimum;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarValue;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.runControlScript;
import com.allevia.compatibility.pnutsfunctions.gui.runGuiFunction;
import com.allevia.compatibility.pnutsfunctions.gui.saveFileDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectColorDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectDateDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectTimeDialog;
import com.allevia.compatibility.pnutsfunctions.gui.setFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.setFormTitle;
import com.allevia.compatibility.pnutsfunctions.gui.setMenuBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.setMenuItemEnabled;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarBorderStyle;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarField;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.showAsDialog;
import com.allevia.compatibility.pnutsfunctions.gui.showAsForm;
import com.allevia.compatibility.pnutsfunctions.gui.timePicker;
import com.allevia.compatibility.pnutsfunctions.gui.userScript;
import com.allevia.compatibility.pnutsfunctions.lot.receiveBulkLot;
import com.allevia.compatibility.pnutsfunctions.lot.receiveLot;
import com.allevia.compatibility.pnutsfunctions.lot.setCurrentLot;
import com.allevia.compatibility.pnutsfunctions.operation.setCurrentOperationName;
import com.allevia.compatibility.pnutsfunctions.processorder.setCurrentProcessOrder;
import com.allevia.compatibility.pnutsfunctions.productionline.setCurrentProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionqueue.setCurrentProductionQueue;
import com.allevia.compatibility.pnutsfunctions.route.routeStepAndOperationToOperation;
import com.allevia.compatibility.pnutsfunctions.route.routeStepAndOperationToRouteStep;
import com.allevia.compatibility.pnutsfunctions.route.setCurrentRoute;
import com.allevia.compatibility.pnutsfunctions.route.setCurrentRouteStepName;
import com.allevia.compatibility.pnutsfunctions.unit.receiveUnit;
import com.allevia.compatibility.pnutsfunctions.unit.returnUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.setCurrentUnit;
import com.allevia.compatibility.pnutsfunctions.user.validateLoggedOnUserSignature;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.allevia.compatibility.pnutsfunctions.utility.readBytesFromFile;
import com.allevia.compatibility.pnutsfunctions.utility.readTextFile;
import com.allevia.compatibility.pnutsfunctions.utility.renameFile;
import com.allevia.compatibility.pnutsfunctions.utility.runFunctionThread;
import com.allevia.compatibility.pnutsfunctions.utility.sendEmail;
import com.allevia.compatibility.pnutsfunctions.utility.setEmailFromAddress;
import com.allevia.compatibility.pnutsfunctions.utility.setOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.setProperty;
import com.allevia.compatibility.pnutsfunctions.utility.sortVector;
import com.allevia.compatibility.pnutsfunctions.utility.stringBuffer;
import com.allevia.compatibility.pnutsfunctions.utility.stringToBigDecimal;
import com.allevia.compatibility.pnutsfunctions.utility.stringToBoolean;
import com.allevia.compatibility.pnutsfunctions.utility.stringToDouble;
import com.allevia.compatibility.pnutsfunctions.utility.stringToInt;
import com.allevia.compatibility.pnutsfunctions.utility.stringToTime;
import com.allevia.compatibility.pnutsfunctions.utility.subroutine;
import com.allevia.compatibility.pnutsfunctions.utility.toDBString;
import com.allevia.compatibility.pnutsfunctions.utility.vector;
import com.allevia.compatibility.pnutsfunctions.utility.vectorIntersect;
import com.allevia.compatibility.pnutsfunctions.workcenter.setCurrentWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workflow.setCurrentWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workorder.setCurrentWorkOrder;
import com.allevia.compatibility.ui.Color;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.DsFileReader;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

/*
 * Implements the Functions interface by delegating each call to the
 * matching pnuts function class, with helper conversions for the results.
 */
public class FunctionsImpl implements Functions {
    /**
     * Every delegate call receives this context as its second argument, so all calls made through
     * one instance share it.
     */
    private Context context;

    /**
     * Converts a pnuts result to a primitive boolean. Only a Boolean passes its value through;
     * null, a String such as "true", or any other type yields false, so a failed or missing result
     * reads the same as a genuine false.
     */
    private boolean toBoolean(Object obj)
    {
        boolean b = false;
        if (obj instanceof Boolean) b = ((Boolean)obj).booleanValue();
        return b;
    }

    private long toLong(Object obj)
    {
        long l = 0;
        if (obj instanceof Number) l = ((Number)obj).longValue();
        return l;
    }

    /**
     * Any Number is widened with doubleValue; a BigDecimal larger than a double can hold becomes
     * infinity. A non-number or null yields 0.0, the same as a real zero.
     */
    private double toDouble(Object obj)
    {
        double d = 0;
        if (obj instanceof Number) d = ((Number)obj).doubleValue();
        return d;
    }

    /**
     * Any Number is narrowed with intValue, so a Double 3.9 becomes 3 and -3.9 becomes -3, and a
     * Long 4294967297 keeps only its low 32 bits and becomes 1. A non-number or null yields 0, so
     * callers cannot tell "no result" from a real zero.
     */
    private int toInt(Object obj)
    {
        int i = 0;
        if (obj instanceof Number) i = ((Number)obj).intValue();
        return i;
    }

    /**
     * The result passes through toInt, so an unparseable string that makes the function return
     * null or a non-number comes back as 0, not as an exception from this method.
     */
    public int stringToInt(String s) {
        return toInt(new stringToInt().call(new Object[] {s}, context));
    }

    /**
     * A null or non-number result reads as 0, the same as a real minimum of 0.
     */
    public int progressBarMinimum() {
        return toInt(new progressBarMinimum().call(new Object[0], context));
    }

    /**
     * The int is boxed because call takes an Object array. The setter and getter for the same
     * property go through the same function class, told apart only by argument count.
     */
    public void progressBarMinimum(int i) {
        new progressBarMinimum().call(new Object[] {new Integer(i)}, context);
    }

    /**
     * A null or non-number result reads as 0.
     */
    public int progressBarMaximum() {
        return toInt(new progressBarMaximum().call(new Object[0], context));
    }

    public void progressBarMaximum(int i) {
        new progressBarMaximum().call(new Object[] {new Integer(i)}, context);
    }

    /**
     * A null or non-number result reads as 0.
     */
    public int progressBarValue() {
        return toInt(new progressBarValue().call(new Object[0], context));
    }

    public void progressBarValue(int i) {
        new progressBarValue().call(new Object[] {new Integer(i)}, context);
    }

    /**
     * The result is cast without a check, so anything but a Color or null throws
     * ClassCastException here.
     */
    public Color progressBarColor() {
        return (Color)new progressBarColor().call(new Object[0], context);
    }

    public void progressBarColor(Color c) {
        new progressBarColor().call(new Object[] {c}, context);
    }

    /**
     * A null or non-Boolean result reads as not visible.
     */
    public boolean progressBarVisible() {
        return toBoolean(new progressBarVisible().call(new Object[0], context));
    }

    public void progressBarVisible(boolean b) {
        new progressBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * A null or non-Boolean result reads as determinate.
     */
    public boolean progressBarIndeterminate() {
        return toBoolean(new progressBarIndeterminate().call(new Object[0], context));
    }

    public void progressBarIndeterminate(boolean b) {
        new progressBarIndeterminate().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * Both arguments are handed over in order; the cast throws ClassCastException if the result is
     * not a BoxHistory.
     */
    public BoxHistory returnBoxHistory(java.util.Vector v, String str) {
        return (BoxHistory)new returnBoxHistory().call(new Object[] {v, str}, context);
    }

    /**
     * Both arguments are handed over in order; the cast throws ClassCastException if the result is
     * not a UnitHistory.
     */
    public UnitHistory returnUnitHistory(java.util.Vector v, String str) {
        return (UnitHistory)new returnUnitHistory().call(new Object[] {v, str}, context);
    }

    /**
     * The function class tells the overloads apart by the number and order of the array elements,
     * so this order must match what receiveLot expects: name, count, part, flag, route, carrier.
     */
    public Response receiveLot(java.lang.String str, int i, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Route r, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveLot().call(new Object[] {str, new Integer(i), p, new Boolean(b), r, c}, context);
    }

    /**
     * This four-element form has no name or route; the leading element is the boxed count, not a
     * String.
     */
    public Response receiveLot(int i, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveLot().call(new Object[] {new Integer(i), p, new Boolean(b), c}, context);
    }

    /**
     * Eight-element form; the Time and trailing String come after the carrier and must stay in
     * that position.
     */
    public Response receiveBulkLot(java.lang.String str, java.math.BigDecimal bd, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Route r, com.allevia.compatibility.client.Carrier c, com.allevia.compatibility.ui.Time t, java.lang.String str2) {
        return (Response)new receiveBulkLot().call(new Object[] {str, bd, p, new Boolean(b), r, c, t, str2}, context);
    }

    public Response receiveBulkLot(java.lang.String str, java.math.BigDecimal bd, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Route r, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveBulkLot().call(new Object[] {str, bd, p, new Boolean(b), r, c}, context);
    }

    /**
     * This form drops the leading name and the route but keeps the Time and trailing String at the
     * end, giving six elements.
     */
    public Response receiveBulkLot(java.math.BigDecimal bd, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Carrier c, com.allevia.compatibility.ui.Time t, java.lang.String str) {
        return (Response)new receiveBulkLot().call(new Object[] {bd, p, new Boolean(b), c, t, str}, context);
    }

    public Response receiveBulkLot(java.math.BigDecimal bd, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveBulkLot().call(new Object[] {bd, p, new Boolean(b), c}, context);
    }

    /**
     * Five-element form with a route; the four-element overload below differs only by leaving the
     * route out.
     */
    public Response receiveUnit(java.lang.String str, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Route r, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveUnit().call(new Object[] {str, p, new Boolean(b), r, c}, context);
    }

    public Response receiveUnit(java.lang.String str, com.allevia.compatibility.client.Part p, boolean b, com.allevia.compatibility.client.Carrier c) {
        return (Response)new receiveUnit().call(new Object[] {str, p, new Boolean(b), c}, context);
    }

    public String saveFileDialog() {
        return (String)new saveFileDialog().call(new Object[0], context);
    }

    /**
     * The key is boxed as an Integer, and the result is cast to Response without a check.
     */
    public Response removeUserSequenceByKey(int i) {
        return (Response)new removeUserSequenceByKey().call(new Object[] {new Integer(i)}, context);
    }

    public Response removeUserSequenceByName(String str) {
        return (Response)new removeUserSequenceByName().call(new Object[] {str}, context);
    }

    /**
     * Three-string form. The five- and six-element overloads add a Time, a String and then an
     * AccessPrivilege, always appended after the first three strings.
     */
    public Response validateLoggedOnUserSignature(java.lang.String str, java.lang.String str2, java.lang.String str3) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {str, str2, str3}, context);
    }

    public Response validateLoggedOnUserSignature(java.lang.String str, java.lang.String str2,java.lang.String str3, com.allevia.compatibility.ui.Time t, java.lang.String str4) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {str, str2,str3, t, str4}, context);
    }

    public Response validateLoggedOnUserSignature(java.lang.String str, java.lang.String str2,java.lang.String str3, com.allevia.compatibility.ui.Time t, java.lang.String str4, AccessPrivilege ap) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {str, str2,str3, t, str4, ap}, context);
    }

    public void setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege ap) {
        new setOverrideSemanticPropertyAccessPrivilege().call(new Object[] {ap}, context);
    }

    public void setStatusBarField(int i, String str) {
        new setStatusBarField().call(new Object[] {new Integer(i), str}, context);
    }

    public String routeStepAndOperationToRouteStep(String str) {
        return (String)new routeStepAndOperationToRouteStep().call(new Object[] {str}, context);
    }

    public String routeStepAndOperationToOperation(String str) {
        return (String)new routeStepAndOperationToOperation().call(new Object[] {str}, context);
    }

    /**
     * A Form and a String are both passed as the single element, so the function class has to
     * check the runtime type to tell them apart.
     */
    public void showAsForm(Form f) {
        new showAsForm().call(new Object[] {f}, context);
    }

    public void showAsForm(String str) {
        new showAsForm().call(new Object[] {str}, context);
    }

    /**
     * The raw result is returned uncast, so callers must check its type themselves.
     */
    public Object showAsDialog(String str) {
        return new showAsDialog().call(new Object[] {str}, context);
    }

    public Object showAsDialog(Form f) {
        return new showAsDialog().call(new Object[] {f}, context);
    }

    public void setCurrentWorkCenter(WorkCenter wc) {
        new setCurrentWorkCenter().call(new Object[] {wc}, context);
    }

    public void setCurrentCarrier(Carrier c) {
        new setCurrentCarrier().call(new Object[] {c}, context);
    }

    /**
     * Anything other than a Boolean result, including null for unrecognised text, comes back as
     * false.
     */
    public boolean stringToBoolean(String str) {
        return toBoolean(new stringToBoolean().call(new Object[] {str}, context));
    }

    public void setCurrentUnit(Unit u) {
        new setCurrentUnit().call(new Object[] {u}, context);
    }

    public void setCurrentBox(Box b) {
        new setCurrentBox().call(new Object[] {b}, context);
    }

    /**
     * The result is cast to Vector without a check; a non-Vector result throws ClassCastException.
     */
    public Vector vectorIntersect(java.util.Vector v1, java.util.Vector v2) {
        return (Vector)new vectorIntersect().call(new Object[] {v1, v2}, context);
    }

    /**
     * The boolean is boxed and passed third, after the vector and the string.
     */
    public Vector sortVector(java.util.Vector v, java.lang.String str, boolean b) {
        return (Vector)new sortVector().call(new Object[] {v, str, new Boolean(b)}, context);
    }

    public StringBuffer stringBuffer() {
        return (StringBuffer)new stringBuffer().call(new Object[0], context);
    }

    public boolean setFilterConstraints(Filter filter) {
        return false;
    }

    /**
     * Seven-element form; the boolean is boxed and the Vector comes last. The three-string
     * overload below sends only the first three values.
     */
    public Response sendEmail(String str, String str1, String str2, String subject, String body, boolean val1, java.util.Vector ham) {
        return (Response)new sendEmail().call(new Object[] {str, str1, str2, subject, body, new Boolean(val1), ham}, context);
    }

    public Response sendEmail(String str, String str1, String str2) {
        return (Response)new sendEmail().call(new Object[] {str, str1, str2}, context);
    }

    public void setEmailFromAddress(String str) {
        new setEmailFromAddress().call(new Object[] {str}, context);
    }

    public void showCarrierDetailsDialog(Carrier c) {
        new showCarrierDetailsDialog().call(new Object[] {c}, context);
    }

    public void setFormProperty(Form f, String str, java.lang.Object o) {
        new setFormProperty().call(new Object[] {f, str, o}, context);
    }

    public void setFormProperty(String str, Object o) {
        new setFormProperty().call(new Object[] {str, o}, context);
    }

    public void setCurrentEquipment(Equipment e) {
        new setCurrentEquipment().call(new Object[] {e}, context);
    }

    public void setCurrentLot(Lot l) {
        new setCurrentLot().call(new Object[] {l}, context);
    }

    public void setCurrentProductionLine(ProductionLine pl) {
        new setCurrentProductionLine().call(new Object[] {pl}, context);
    }

    public void setCurrentProductionQueue(ProductionQueue pq) {
        new setCurrentProductionQueue().call(new Object[] {pq}, context);
    }

    public void setCurrentWorkFlow(WorkFlow wf) {
        new setCurrentWorkFlow().call(new Object[] {wf}, context);
    }

    public void setProperty(String str, Object o) {
        new setProperty().call(new Object[] {str, o}, context);
    }

    public double stringToDouble(String str) {
        return toDouble(new stringToDouble().call(new Object[] {str}, context));
    }

    /**
     * Unlike the primitive converters, this returns whatever the function gives, so a null result
     * stays null.
     */
    public BigDecimal stringToBigDecimal(String str) {
        return (BigDecimal)new stringToBigDecimal().call(new Object[] {str}, context);
    }

    /**
     * The two strings are passed in the order given; the result is cast to Time.
     */
    public Time stringToTime(String str, String str1) {
        return (Time)new stringToTime().call(new Object[] {str, str1}, context);
    }

    public void setCurrentOperationName(String str) {
        new setCurrentOperationName().call(new Object[] {str}, context);
    }

    public void setCurrentRouteStepName(String str) {
        new setCurrentRouteStepName().call(new Object[] {str}, context);
    }

    public void setCurrentRoute(Route r) {
        new setCurrentRoute().call(new Object[] {r}, context);
    }

    public void setCurrentProcessOrder(ProcessOrder po) {
        new setCurrentProcessOrder().call(new Object[] {po}, context);
    }

    public void setCurrentWorkOrder(Order o) {
        new setCurrentWorkOrder().call(new Object[] {o}, context);
    }


    public void setStatusBarBorderStyle(int i) {
        new setStatusBarBorderStyle().call(new Object[] {new Integer(i)}, context);
    }

    public void setStatusBarVisible(boolean b) {
        new setStatusBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * With no argument the array is empty; the overload below passes the Time as its only element.
     */
    public com.allevia.compatibility.ui.Time selectTimeDialog() {
        return (Time)new selectTimeDialog().call(new Object[0], context);
    }

    public com.allevia.compatibility.ui.Time selectTimeDialog(Time t) {
        return (Time)new selectTimeDialog().call(new Object[] {t}, context);
    }

    /**
     * With no argument the array is empty; the overload below passes the Time as its only element.
     */
    public com.allevia.compatibility.ui.Time selectDateDialog() {
        return (Time)new selectDateDialog().call(new Object[0], context);
    }

    public com.allevia.compatibility.ui.Time selectDateDialog(Time t) {
        return (Time)new selectDateDialog().call(new Object[] {t}, context);
    }

    public com.allevia.compatibility.ui.Color selectColorDialog(Color c) {
        return (Color)new selectColorDialog().call(new Object[] {c}, context);
    }

    public String toDBString(java.lang.Object o) {
        return (String)new toDBString().call(new Object[] {o}, context);
    }

    public void setMenuBarVisible(boolean b) {
        new setMenuBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * The String array is passed as one element, not spread out, so the function receives two
     * arguments: the array and the boxed boolean.
     */
    public void setMenuItemEnabled(java.lang.String[] strArr, boolean b) {
        new setMenuItemEnabled().call(new Object[] {strArr, new Boolean(b)}, context);
    }

    /**
     * A null or non-Boolean result is reported as false, the same as a rename that did not happen.
     */
    public boolean renameFile(String str, String str1) {
        return toBoolean(new renameFile().call(new Object[] {str, str1}, context));
    }

    public void setFormTitle(String str) {
        new setFormTitle().call(new Object[] {str}, context);
    }

    /**
     * With no argument an empty array is sent; the overload below sends the path as its only
     * element.
     */
    public byte[] readBytesFromFile() {
        return (byte[])new readBytesFromFile().call(new Object[0], context);
    }

    public byte[] readBytesFromFile(String str) {
        return (byte[])new readBytesFromFile().call(new Object[] {str}, context);
    }

    /**
     * With no argument an empty array is sent; the overload below sends the path as its only
     * element.
     */
    public DsFileReader readTextFile() {
        return (DsFileReader)new readTextFile().call(new Object[0], context);
    }

    public DsFileReader readTextFile(String str) {
        return (DsFileReader)new readTextFile().call(new Object[] {str}, context);
    }

    /**
     * The argument array is nested as a single element, so the function sees exactly two arguments
     * however many values objArr holds.
     */
    public FunctionThread runFunctionThread(pnuts.lang.PnutsFunction f, java.lang.Object[] objArr) {
        return (FunctionThread) new runFunctionThread().call(new Object[] {f, objArr}, context);
    }

    public FunctionThread runFunctionThread(pnuts.lang.PnutsFunction f) {
        return (FunctionThread) new runFunctionThread().call(new Object[] {f}, context);
    }

    public void runGuiFunction(pnuts.lang.PnutsFunction f) {
        new runGuiFunction().call(new Object[] {f}, context);
    }

    /**
     * As with runFunctionThread, the Object array is nested as one element, not spread out.
     */
    public void runGuiFunction(pnuts.lang.PnutsFunction f, java.lang.Object[] obj) {
        new runGuiFunction().call(new Object[] {f, obj}, context);
    }

    /**
     * The script and name are passed in that order and the result comes back as a plain Object.
     */
    public java.lang.Object runControlScript(String script, String name) {
        return (Object)new runControlScript().call(new Object[] {script, name}, context);
    }

    public java.util.Vector vector() {
        return (Vector)new vector().call(new Object[0], context);
    }

    public DateTimePicker timePicker() {
        return (DateTimePicker)new timePicker().call(new Object[0], context);
    }

    /**
     * The subroutine overloads forward only the arguments given, so the function sees between one
     * and five elements, always led by the name string.
     */
    public java.lang.Object subroutine(java.lang.String str, java.lang.Object o, Object o2, java.lang.Object o3, Object o4) {
        return (Object)new subroutine().call(new Object[] {str, o, o2, o3, o4}, context);
    }

    public java.lang.Object subroutine(java.lang.String str, java.lang.Object o, Object o2, java.lang.Object o3) {
        return (Object)new subroutine().call(new Object[] {str, o, o2, o3}, context);
    }

    public java.lang.Object subroutine(java.lang.String str, java.lang.Object o, Object o2) {
        return (Object)new subroutine().call(new Object[] {str, o, o2}, context);
    }

    public java.lang.Object subroutine(java.lang.String str, java.lang.Object o) {
        return (Object)new subroutine().call(new Object[] {str, o}, context);
    }

    public java.lang.Object subroutine(String str) {
        return (Object)new subroutine().call(new Object[] {str}, context);
    }

    /**
     * The name string comes first, followed by the optional single argument.
     */
    public java.lang.Object userScript(java.lang.String str, java.lang.Object o) {
        return (Object)new userScript().call(new Object[] {str, o}, context);
    }

    public java.lang.Object userScript(String str) {
        return (Object)new userScript().call(new Object[] {str}, context);
    }

}
