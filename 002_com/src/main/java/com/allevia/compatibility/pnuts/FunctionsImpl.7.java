package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitHoldReservationFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.pnutsfunctions.at.getHistoricalATRowRevisions;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxByKey;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxByName;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxesByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByKey;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassesByName;
import com.allevia.compatibility.pnutsfunctions.datacollection.getHistoricalDCInstanceRevisions;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByKey;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByName;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassesByName;
import com.allevia.compatibility.pnutsfunctions.gui.getForm;
import com.allevia.compatibility.pnutsfunctions.gui.getFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.getGrid;
import com.allevia.compatibility.pnutsfunctions.gui.getGroupBox;
import com.allevia.compatibility.pnutsfunctions.gui.getHtmlControl;
import com.allevia.compatibility.pnutsfunctions.gui.getLabel;
import com.allevia.compatibility.pnutsfunctions.gui.getListBox;
import com.allevia.compatibility.pnutsfunctions.gui.getListSelectionDialog;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getHierarchy;
import com.allevia.compatibility.pnutsfunctions.image.getImage;
import com.allevia.compatibility.pnutsfunctions.list.getList;
import com.allevia.compatibility.pnutsfunctions.lot.getFinishedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.lot.getHistoricalLotByKey;
import com.allevia.compatibility.pnutsfunctions.lot.getHistoricalLotByName;
import com.allevia.compatibility.pnutsfunctions.lot.getIncompleteLots;
import com.allevia.compatibility.pnutsfunctions.messages.getFirstLocalizedErrorMessage;
import com.allevia.compatibility.pnutsfunctions.part.getHistoricalPart;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByKey;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByName;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassesByName;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitByKey;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitBySerialNumber;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitWithLatestLifecycle;
import com.allevia.compatibility.pnutsfunctions.user.getFilteredUserCount;
import com.allevia.compatibility.pnutsfunctions.user.getFilteredUsers;
import com.allevia.compatibility.pnutsfunctions.usersequence.getFilteredUserSequenceCount;
import com.allevia.compatibility.pnutsfunctions.usersequence.getFilteredUserSequences;
import com.allevia.compatibility.pnutsfunctions.utility.getLastResponse;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterCount;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistory;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistoryCount;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenters;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClassCount;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClasses;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByKey;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByName;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassesByName;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowCount;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistory;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistoryCount;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructionCount;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructions;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredWorkOrderCount;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredWorkOrders;
import com.allevia.compatibility.pnutsfunctions.workorder.getHistoricalWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.getIncompleteOrderItems;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.ListBox;
import com.allevia.compatibility.ui.grid.ColumnDefinition;
import com.allevia.compatibility.ui.grid.DsGrid;
import java.util.Vector;

import javax.swing.ImageIcon;

import pnuts.lang.Context;

/**
 * Wrapper methods that query filtered and historical data and look up forms,
 * grids and GUI controls by delegating each call to its matching pnuts function.
 */
public class FunctionsImpl implements Functions {

    /**
     * Each wrapper builds a new function object per call, so no state from one query carries into
     * the next. The result goes through toInt, not a cast, because the function hands back an
     * Object rather than a primitive int.
     */
    public int getFilteredUnitCount(UnitFilter filter) {
        getFilteredUnitCount function = new getFilteredUnitCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    /**
     * The result is cast straight to Vector. If the function returns some other type, this throws
     * ClassCastException at the caller; a null result passes through the cast as null.
     */
    public Vector getFilteredUnitHistory(UnitHistoryFilter filter) {
        getFilteredUnitHistory function = new getFilteredUnitHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUnitHistoryCount(UnitHistoryFilter filter) {
        getFilteredUnitHistoryCount function = new getFilteredUnitHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUnitQueueHistory(UnitQueueHistoryFilter filter) {
        getFilteredUnitQueueHistory function = new getFilteredUnitQueueHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUnitQueueHistoryCount(UnitQueueHistoryFilter filter) {
        getFilteredUnitQueueHistoryCount function = new getFilteredUnitQueueHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    /**
     * The three getFilteredUnits overloads call the same function class. The kind of filter passed
     * is what tells them apart, so the filter object is handed over unchanged.
     */
    public Vector getFilteredUnits(UnitBomFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * Same function as the UnitBomFilter overload. Only the runtime type of the filter argument
     * differs.
     */
    public Vector getFilteredUnits(UnitFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * Same function as the other getFilteredUnits overloads, this time given a hold or reservation
     * filter.
     */
    public Vector getFilteredUnits(UnitHoldReservationFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUserCount(UserFilter filter) {
        getFilteredUserCount function = new getFilteredUserCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUsers(UserFilter filter) {
        getFilteredUsers function = new getFilteredUsers();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUserSequenceCount(UserSequenceFilter filter) {
        getFilteredUserSequenceCount function = new getFilteredUserSequenceCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUserSequences(UserSequenceFilter filter) {
        getFilteredUserSequences function = new getFilteredUserSequences();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterCount(WorkCenterFilter filter) {
        getFilteredWorkCenterCount function = new getFilteredWorkCenterCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenterHistory(WorkCenterHistoryFilter filter) {
        getFilteredWorkCenterHistory function = new getFilteredWorkCenterHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterHistoryCount(WorkCenterHistoryFilter filter) {
        getFilteredWorkCenterHistoryCount function = new getFilteredWorkCenterHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenters(WorkCenterFilter filter) {
        getFilteredWorkCenters function = new getFilteredWorkCenters();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterClassCount(WorkCenterClassFilter filter) {
        getFilteredWorkCenterClassCount function = new getFilteredWorkCenterClassCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenterClasses(WorkCenterClassFilter filter) {
        getFilteredWorkCenterClasses function = new getFilteredWorkCenterClasses();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkFlowCount(WorkFlowFilter filter) {
        getFilteredWorkFlowCount function = new getFilteredWorkFlowCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkFlowHistory(WorkFlowHistoryFilter filter) {
        getFilteredWorkFlowHistory function = new getFilteredWorkFlowHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkFlowHistoryCount(WorkFlowHistoryFilter filter) {
        getFilteredWorkFlowHistoryCount function = new getFilteredWorkFlowHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkFlows(WorkFlowFilter filter) {
        getFilteredWorkFlows function = new getFilteredWorkFlows();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkInstructionCount(WorkInstructionFilter filter) {
        getFilteredWorkInstructionCount function = new getFilteredWorkInstructionCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkInstructions(WorkInstructionFilter filter) {
        getFilteredWorkInstructions function = new getFilteredWorkInstructions();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkOrderCount(OrderFilter filter) {
        getFilteredWorkOrderCount function = new getFilteredWorkOrderCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkOrders(OrderFilter filter) {
        getFilteredWorkOrders function = new getFilteredWorkOrders();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * The array order (name first, then route) is the order the function reads its arguments in.
     * Swapping them would pass a Route where a String is expected.
     */
    public Vector getFinishedLotsByNameOnRoute(String name, Route route) {
        getFinishedLotsByNameOnRoute function = new getFinishedLotsByNameOnRoute();
        return (Vector) function.call(new Object[]{name, route}, context);
    }

    /**
     * Returns null if the function returns null. A non-String result fails the cast.
     */
    public String getFirstLocalizedErrorMessage(Response response) {
        getFirstLocalizedErrorMessage function = new getFirstLocalizedErrorMessage();
        return (String) function.call(new Object[]{response}, context);
    }

    /**
     * Looks up a form by the given string. The caller gets whatever the function returns, cast to
     * Form.
     */
    public Form getForm(String param) {
        getForm function = new getForm();
        return (Form) function.call(new Object[]{param}, context);
    }

    /**
     * The form comes before the property name in the argument array. The result is returned
     * uncast, since a property value can be of any type.
     */
    public Object getFormProperty(Form param, String param1) {
        getFormProperty function = new getFormProperty();
        return function.call(new Object[]{param, param1}, context);
    }

    /**
     * One-argument form of getFormProperty. Which form is read is left to the function, since none
     * is passed.
     */
    public Object getFormProperty(String param) {
        getFormProperty function = new getFormProperty();
        return function.call(new Object[]{param}, context);
    }

    /**
     * Without a Form argument, the function alone decides where to look for the grid.
     */
    public DsGrid getGrid(String param) {
        getGrid function = new getGrid();
        return (DsGrid) function.call(new Object[]{param}, context);
    }

    /**
     * Argument order is name, then form. This matches the other two-argument GUI lookups in this
     * class.
     */
    public DsGrid getGrid(String param, Form param1) {
        getGrid function = new getGrid();
        return (DsGrid) function.call(new Object[]{param, param1}, context);
    }

    /**
     * Does not call any function and always returns null, whatever grid is passed.
     */
    public ColumnDefinition[] getGridColumnDefintionsFromDialog(DsGrid param) {
        return null;
    }

    public GroupBox getGroupBox(String param) {
        getGroupBox function = new getGroupBox();
        return (GroupBox) function.call(new Object[]{param}, context);
    }

    public GroupBox getGroupBox(String param, Form param1) {
        getGroupBox function = new getGroupBox();
        return (GroupBox) function.call(new Object[]{param, param1}, context);
    }

    public Hierarchy getHierarchy(String param) {
        getHierarchy function = new getHierarchy();
        return (Hierarchy) function.call(new Object[]{param}, context);
    }

    /**
     * The primitive arguments are boxed into Long, Integer and Boolean because call only takes an
     * Object array. Their order must match the function's parameters: definition, long, int,
     * boolean.
     */
    public Vector getHistoricalATRowRevisions(ATDefinition param, long param1, int param2, boolean param3) {
        getHistoricalATRowRevisions function = new getHistoricalATRowRevisions();
        return (Vector) function.call(new Object[]{param, new Long(param1), new Integer(param2), new Boolean(param3)}, context);
    }

    /**
     * The key is boxed to Long before the call. The by-key historical lookups in this class all
     * follow this pattern: a long key, then a String.
     */
    public Box getHistoricalBoxByKey(long param, String param1) {
        getHistoricalBoxByKey function = new getHistoricalBoxByKey();
        return (Box) function.call(new Object[]{new Long(param), param1}, context);
    }

    /**
     * Two-String form. Argument order is kept exactly as received.
     */
    public Box getHistoricalBoxByName(String param, String param1) {
        getHistoricalBoxByName function = new getHistoricalBoxByName();
        return (Box) function.call(new Object[]{param, param1}, context);
    }

    /**
     * Single-String form returns a Vector of matches, unlike the two-argument forms, which return
     * one object.
     */
    public Vector getHistoricalBoxesByName(String param) {
        getHistoricalBoxesByName function = new getHistoricalBoxesByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    public CarrierClass getHistoricalCarrierClassByKey(long param, String param1) {
        getHistoricalCarrierClassByKey function = new getHistoricalCarrierClassByKey();
        return (CarrierClass) function.call(new Object[]{new Long(param), param1}, context);
    }

    public CarrierClass getHistoricalCarrierClassByName(String param, String param1) {
        getHistoricalCarrierClassByName function = new getHistoricalCarrierClassByName();
        return (CarrierClass) function.call(new Object[]{param, param1}, context);
    }

    public Vector getHistoricalCarrierClassesByName(String param) {
        getHistoricalCarrierClassesByName function = new getHistoricalCarrierClassesByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * The String comes first and the DCInstanceFilter second in the argument array.
     */
    public Vector getHistoricalDCInstanceRevisions(String param, DCInstanceFilter param1) {
        getHistoricalDCInstanceRevisions function = new getHistoricalDCInstanceRevisions();
        return (Vector) function.call(new Object[]{param, param1}, context);
    }

    public EquipmentClass getHistoricalEquipmentClassByKey(long param, String param1) {
        getHistoricalEquipmentClassByKey function = new getHistoricalEquipmentClassByKey();
        return (EquipmentClass) function.call(new Object[]{new Long(param), param1}, context);
    }

    public EquipmentClass getHistoricalEquipmentClassByName(String param, String param1) {
        getHistoricalEquipmentClassByName function = new getHistoricalEquipmentClassByName();
        return (EquipmentClass) function.call(new Object[]{param, param1}, context);
    }

    public Vector getHistoricalEquipmentClassesByName(String param) {
        getHistoricalEquipmentClassesByName function = new getHistoricalEquipmentClassesByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * The key is boxed to Long. The result is cast to Lot.
     */
    public Lot getHistoricalLotByKey(long param, String param1) {
        getHistoricalLotByKey function = new getHistoricalLotByKey();
        return (Lot) function.call(new Object[]{new Long(param), param1}, context);
    }

    /**
     * The one-argument and two-argument getHistoricalLotByName call the same function class. The
     * argument count alone decides whether a Vector or a single Lot comes back. The casts here
     * rely on that.
     */
    public Vector getHistoricalLotByName(String param) {
        getHistoricalLotByName function = new getHistoricalLotByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * The two-String form is cast to a single Lot, not a Vector.
     */
    public Lot getHistoricalLotByName(String param, String param1) {
        getHistoricalLotByName function = new getHistoricalLotByName();
        return (Lot) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The three getHistoricalPart overloads share one function class. With a long key plus a
     * String, the result is cast to a single Part.
     */
    public Part getHistoricalPart(long param, String param1) {
        getHistoricalPart function = new getHistoricalPart();
        return (Part) function.call(new Object[]{new Long(param), param1}, context);
    }

    /**
     * With two Strings, the result is cast to a Vector.
     */
    public Vector getHistoricalPart(String param, String param1) {
        getHistoricalPart function = new getHistoricalPart();
        return (Vector) function.call(new Object[]{param, param1}, context);
    }

    /**
     * With three Strings, the result is cast back to a single Part. Each overload's cast has to
     * agree with what the function returns for that argument count.
     */
    public Part getHistoricalPart(String param, String param1, String param2) {
        getHistoricalPart function = new getHistoricalPart();
        return (Part) function.call(new Object[]{param, param1, param2}, context);
    }

    public PartClass getHistoricalPartClassByKey(long param, String param1) {
        getHistoricalPartClassByKey function = new getHistoricalPartClassByKey();
        return (PartClass) function.call(new Object[]{new Long(param), param1}, context);
    }

    public PartClass getHistoricalPartClassByName(String param, String param1) {
        getHistoricalPartClassByName function = new getHistoricalPartClassByName();
        return (PartClass) function.call(new Object[]{param, param1}, context);
    }

    public Vector getHistoricalPartClassesByName(String param) {
        getHistoricalPartClassesByName function = new getHistoricalPartClassesByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * The key is boxed to Long. The result is cast to Unit.
     */
    public Unit getHistoricalUnitByKey(long param, String param1) {
        getHistoricalUnitByKey function = new getHistoricalUnitByKey();
        return (Unit) function.call(new Object[]{new Long(param), param1}, context);
    }

    /**
     * The one-String form returns a Vector. The three-String overload below returns a single Unit
     * from the same function class.
     */
    public Vector getHistoricalUnitBySerialNumber(String param) {
        getHistoricalUnitBySerialNumber function = new getHistoricalUnitBySerialNumber();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * Three Strings, passed in the order received. The result is cast to one Unit.
     */
    public Unit getHistoricalUnitBySerialNumber(String param, String param1, String param2) {
        getHistoricalUnitBySerialNumber function = new getHistoricalUnitBySerialNumber();
        return (Unit) function.call(new Object[]{param, param1, param2}, context);
    }

    /**
     * Two Strings are passed in order. The result is cast to a single Unit.
     */
    public Unit getHistoricalUnitWithLatestLifecycle(String param, String param1) {
        getHistoricalUnitWithLatestLifecycle function = new getHistoricalUnitWithLatestLifecycle();
        return (Unit) function.call(new Object[]{param, param1}, context);
    }

    /**
     * One String gives a Vector. The two-String overload below gives a single Order from the same
     * function class.
     */
    public Vector getHistoricalWorkOrder(String param) {
        getHistoricalWorkOrder function = new getHistoricalWorkOrder();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * Two-String form, cast to Order.
     */
    public Order getHistoricalWorkOrder(String param, String param1) {
        getHistoricalWorkOrder function = new getHistoricalWorkOrder();
        return (Order) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The key is boxed to Long before the call, as in the other by-key lookups.
     */
    public WorkCenterClass getHistoricalWorkCenterClassByKey(long param, String param1) {
        getHistoricalWorkCenterClassByKey function = new getHistoricalWorkCenterClassByKey();
        return (WorkCenterClass) function.call(new Object[]{new Long(param), param1}, context);
    }

    public WorkCenterClass getHistoricalWorkCenterClassByName(String param, String param1) {
        getHistoricalWorkCenterClassByName function = new getHistoricalWorkCenterClassByName();
        return (WorkCenterClass) function.call(new Object[]{param, param1}, context);
    }

    public Vector getHistoricalWorkCenterClassesByName(String param) {
        getHistoricalWorkCenterClassesByName function = new getHistoricalWorkCenterClassesByName();
        return (Vector) function.call(new Object[]{param}, context);
    }

    /**
     * Without a Form argument, the function alone decides where to look for the control.
     */
    public HTMLControl getHtmlControl(String param) {
        getHtmlControl function = new getHtmlControl();
        return (HTMLControl) function.call(new Object[]{param}, context);
    }

    public HTMLControl getHtmlControl(String param, Form param1) {
        getHtmlControl function = new getHtmlControl();
        return (HTMLControl) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The result is cast to a Swing ImageIcon. Any other return type fails the cast.
     */
    public ImageIcon getImage(String param) {
        getImage function = new getImage();
        return (ImageIcon) function.call(new Object[]{param}, context);
    }

    /**
     * The one-argument and two-argument forms both return a Vector and share one function class.
     */
    public Vector getIncompleteLots(String param) {
        getIncompleteLots function = new getIncompleteLots();
        return (Vector) function.call(new Object[]{param}, context);
    }

    public Vector getIncompleteLots(String param, String param1) {
        getIncompleteLots function = new getIncompleteLots();
        return (Vector) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The one-argument and two-argument forms share one function class. Both are cast to Vector.
     */
    public Vector getIncompleteOrderItems(String param) {
        getIncompleteOrderItems function = new getIncompleteOrderItems();
        return (Vector) function.call(new Object[]{param}, context);
    }

    public Vector getIncompleteOrderItems(String param, String param1) {
        getIncompleteOrderItems function = new getIncompleteOrderItems();
        return (Vector) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The label comes back as a FlatLabel. The optional second argument gives the form to look in.
     */
    public FlatLabel getLabel(String param) {
        getLabel function = new getLabel();
        return (FlatLabel) function.call(new Object[]{param}, context);
    }

    public FlatLabel getLabel(String param, Form param1) {
        getLabel function = new getLabel();
        return (FlatLabel) function.call(new Object[]{param, param1}, context);
    }

    /**
     * Passes an empty array, not null, so the function always receives an argument array even when
     * there are no arguments.
     */
    public Response getLastResponse() {
        getLastResponse function = new getLastResponse();
        return (Response) function.call(new Object[0], context);
    }

    /**
     * The result is cast to DsList.
     */
    public DsList getList(String param) {
        getList function = new getList();
        return (DsList) function.call(new Object[]{param}, context);
    }

    /**
     * Same name-then-optional-form pattern as the other GUI control lookups.
     */
    public ListBox getListBox(String param) {
        getListBox function = new getListBox();
        return (ListBox) function.call(new Object[]{param}, context);
    }

    public ListBox getListBox(String param, Form param1) {
        getListBox function = new getListBox();
        return (ListBox) function.call(new Object[]{param, param1}, context);
    }

    /**
     * The String and the Object are passed in that order. The selection is returned as a String,
     * or null if the function returns null.
     */
    public String getListSelectionDialog(String param, Object param1) {
        getListSelectionDialog function = new getListSelectionDialog();
        return (String) function.call(new Object[]{param, param1}, context);
    }

    /**
     * Shared by every wrapper as the second argument to each function's call, so all lookups in
     * this object run against the same script context.
     */
    private Context context;
}
