package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SPParameter;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.pnutsfunctions.batch.getLoadedBatches;
import com.allevia.compatibility.pnutsfunctions.bom.getTemplateBomByBomName;
import com.allevia.compatibility.pnutsfunctions.bom.getTemplateBomByPartNumber;
import com.allevia.compatibility.pnutsfunctions.box.getLoadedBoxNames;
import com.allevia.compatibility.pnutsfunctions.box.getLoadedBoxes;
import com.allevia.compatibility.pnutsfunctions.carrier.getLoadedCarrierNames;
import com.allevia.compatibility.pnutsfunctions.carrier.getLoadedCarriers;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getLoadedControlRecipes;
import com.allevia.compatibility.pnutsfunctions.gui.getListSelectionDialog;
import com.allevia.compatibility.pnutsfunctions.gui.getPictureBox;
import com.allevia.compatibility.pnutsfunctions.gui.getPlantScheduler;
import com.allevia.compatibility.pnutsfunctions.gui.getRadioButton;
import com.allevia.compatibility.pnutsfunctions.gui.getResourceRouteEditor;
import com.allevia.compatibility.pnutsfunctions.gui.getRouteEditor;
import com.allevia.compatibility.pnutsfunctions.gui.getSerialPort;
import com.allevia.compatibility.pnutsfunctions.gui.getSocketControl;
import com.allevia.compatibility.pnutsfunctions.gui.getTextEntryDialog;
import com.allevia.compatibility.pnutsfunctions.gui.getTextEntryTwoDialog;
import com.allevia.compatibility.pnutsfunctions.location.getLoadedLocationNames;
import com.allevia.compatibility.pnutsfunctions.location.getLoadedLocations;
import com.allevia.compatibility.pnutsfunctions.location.getLocation;
import com.allevia.compatibility.pnutsfunctions.lot.getLoadedLotNames;
import com.allevia.compatibility.pnutsfunctions.lot.getLoadedLots;
import com.allevia.compatibility.pnutsfunctions.lot.getLotByKey;
import com.allevia.compatibility.pnutsfunctions.lot.getLotByName;
import com.allevia.compatibility.pnutsfunctions.lot.getLotsByNameAtQueue;
import com.allevia.compatibility.pnutsfunctions.lot.getLotsByNameAtStep;
import com.allevia.compatibility.pnutsfunctions.lot.getShippedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getMasterRecipeByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getMeasuredValueFormat;
import com.allevia.compatibility.pnutsfunctions.messages.getLocalizedErrorMessageByCode;
import com.allevia.compatibility.pnutsfunctions.messages.getMessage;
import com.allevia.compatibility.pnutsfunctions.messages.getMessages;
import com.allevia.compatibility.pnutsfunctions.operation.getLoadedOperations;
import com.allevia.compatibility.pnutsfunctions.operation.getOperation;
import com.allevia.compatibility.pnutsfunctions.orderstep.getLoadedOrderSteps;
import com.allevia.compatibility.pnutsfunctions.part.getPart;
import com.allevia.compatibility.pnutsfunctions.part.getPartByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.partclass.getPartClassByKey;
import com.allevia.compatibility.pnutsfunctions.partclass.getPartClassByName;
import com.allevia.compatibility.pnutsfunctions.persistentobject.getLocalFilteredPersistentObjectVector;
import com.allevia.compatibility.pnutsfunctions.productionline.getProductionLineByKey;
import com.allevia.compatibility.pnutsfunctions.productionline.getProductionLineByName;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getProductionQueueByKey;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getProductionQueueByName;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getResourceCondition;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getResourceRoute;
import com.allevia.compatibility.pnutsfunctions.route.getLoadedRouteNames;
import com.allevia.compatibility.pnutsfunctions.route.getLoadedRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getRoute;
import com.allevia.compatibility.pnutsfunctions.route.getRouteByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.route.getRouteStepName;
import com.allevia.compatibility.pnutsfunctions.station.getStation;
import com.allevia.compatibility.pnutsfunctions.sublot.getLoadedSublots;
import com.allevia.compatibility.pnutsfunctions.test.getTestDefinition;
import com.allevia.compatibility.pnutsfunctions.unit.getLoadedUnitSerialNumbers;
import com.allevia.compatibility.pnutsfunctions.unit.getLoadedUnits;
import com.allevia.compatibility.pnutsfunctions.user.getLoadedUsers;
import com.allevia.compatibility.pnutsfunctions.user.getMinimumPasswordLength;
import com.allevia.compatibility.pnutsfunctions.utility.getOdbcConnection;
import com.allevia.compatibility.pnutsfunctions.utility.getOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.getPropertiesObject;
import com.allevia.compatibility.pnutsfunctions.utility.getProperty;
import com.allevia.compatibility.pnutsfunctions.utility.getSchemaVersion;
import com.allevia.compatibility.pnutsfunctions.utility.getServerName;
import com.allevia.compatibility.pnutsfunctions.utility.getSiteId;
import com.allevia.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromActive;
import com.allevia.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromHistorical;
import com.allevia.compatibility.pnutsfunctions.utility.getSubroutine;
import com.allevia.compatibility.pnutsfunctions.workflow.getLoadedWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workorder.getLoadedWorkOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.workorder.getLoadedWorkOrders;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.SerialPort;
import com.allevia.compatibility.ui.SocketControl;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.plantscheduler.PlantScheduler;
import java.sql.Connection;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Wrapper methods that run named pnuts functions against the shared context
 * and convert their results.
 */
public class FunctionsImpl implements Functions
{
  /**
   * Every wrapper passes this context to the function it calls, so all calls made through one
   * instance share the same script state. Nothing in this class assigns the field; it must be set
   * before any method runs.
   */
  private Context context;

  // Calls function "getListSelectionDialog", casting result to String.
  @Override
  public String getListSelectionDialog( String title,
                                        Object select_items,
                                        Object listener )
  {
    // A cast on a null result yields null without error. A non-null result of another type throws
    // ClassCastException here, at the wrapper, not inside the script function.
    return (String) new getListSelectionDialog()
                  .call(new Object[]{title, select_items, listener},
                        context);
  }

  // Calls function "getLoadedBatches", casting result to Vector.
  @Override
  public Vector getLoadedBatches()
  {
    // The empty array, not null, is the argument list for functions taking no parameters. Each
    // call builds a new function object, so no state is kept between calls.
    return (Vector) new getLoadedBatches().call(new Object[]{}, context);
  }

  // Calls function "getLoadedBoxes", casting result to Vector.
  @Override
  public Vector getLoadedBoxes()
  {
    return (Vector) new getLoadedBoxes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedBoxNames", casting result to String[].
  @Override
  public String[] getLoadedBoxNames()
  {
    return (String[]) new getLoadedBoxNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedCarrierNames", casting result to String[].
  @Override
  public String[] getLoadedCarrierNames()
  {
    return (String[]) new getLoadedCarrierNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedCarriers", casting result to Vector.
  @Override
  public Vector getLoadedCarriers()
  {
    return (Vector) new getLoadedCarriers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedControlRecipes", casting result to Vector.
  @Override
  public Vector getLoadedControlRecipes()
  {
    return (Vector) new getLoadedControlRecipes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLocationNames", casting result to String[].
  @Override
  public String[] getLoadedLocationNames()
  {
    return (String[]) new getLoadedLocationNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLocations", casting result to Vector.
  @Override
  public Vector getLoadedLocations()
  {
    return (Vector) new getLoadedLocations().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLotNames", casting result to String[].
  @Override
  public String[] getLoadedLotNames()
  {
    return (String[]) new getLoadedLotNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLots", casting result to Vector.
  @Override
  public Vector getLoadedLots()
  {
    return (Vector) new getLoadedLots().call(new Object[]{}, context);
  }

  // Calls function "getLoadedOperations", casting result to Vector.
  @Override
  public Vector getLoadedOperations()
  {
    return (Vector) new getLoadedOperations().call(new Object[]{}, context);
  }

  // Calls function "getLoadedOrderSteps", casting result to Vector.
  @Override
  public Vector getLoadedOrderSteps()
  {
    return (Vector) new getLoadedOrderSteps().call(new Object[]{}, context);
  }

  // Calls function "getLoadedRouteNames", casting result to String[].
  @Override
  public String[] getLoadedRouteNames()
  {
    return (String[]) new getLoadedRouteNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedRoutes", casting result to Vector.
  @Override
  public Vector getLoadedRoutes()
  {
    return (Vector) new getLoadedRoutes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedSublots", casting result to Vector.
  @Override
  public Vector getLoadedSublots()
  {
    return (Vector) new getLoadedSublots().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkFlows", casting result to Vector.
  @Override
  public Vector getLoadedWorkFlows()
  {
    return (Vector) new getLoadedWorkFlows().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUnits", casting result to Vector.
  @Override
  public Vector getLoadedUnits()
  {
    return (Vector) new getLoadedUnits().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUnitSerialNumbers", casting result to String[].
  @Override
  public String[] getLoadedUnitSerialNumbers()
  {
    return (String[]) new getLoadedUnitSerialNumbers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUsers", casting result to Vector.
  @Override
  public Vector getLoadedUsers()
  {
    return (Vector) new getLoadedUsers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkOrderNumbers", casting result to String[].
  @Override
  public String[] getLoadedWorkOrderNumbers()
  {
    return (String[]) new getLoadedWorkOrderNumbers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkOrders", casting result to Vector.
  @Override
  public Vector getLoadedWorkOrders()
  {
    return (Vector) new getLoadedWorkOrders().call(new Object[]{}, context);
  }

  // Calls function "getLocalFilteredPersistentObjectVector", casting result
  // to Response.
  @Override
  public Response getLocalFilteredPersistentObjectVector(
    DsPersistentObjectFilter filter )
  {
    // The filter goes through as the only entry. The result is cast to Response rather than
    // Vector, despite the function's name.
    return (Response) new getLocalFilteredPersistentObjectVector()
                  .call(new Object[]{filter}, context);
  }

  // Calls function "getLocalizedErrorMessageByCode", casting result to String.
  @Override
  public String getLocalizedErrorMessageByCode( String code )
  {
    return (String) new getLocalizedErrorMessageByCode()
                  .call(new Object[]{code}, context);
  }

  // Calls function "getLocation", casting result to Location.
  @Override
  public Location getLocation( String location_name )
  {
    return (Location) new getLocation().call(new Object[]{location_name}, context);
  }

  // Calls function "getLotByKey", casting result to Lot.
  @Override
  public Lot getLotByKey( long key )
  {
    // The primitive key is boxed into a Long because the argument list is an Object array. The
    // function receives a Long, never a raw long.
    return (Lot) new getLotByKey().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getLotByName", casting result to Lot.
  @Override
  public Lot getLotByName( String lot_name )
  {
    return (Lot) new getLotByName().call(new Object[]{lot_name}, context);
  }

  // Calls function "getLotsByNameAtQueue", casting result to Vector.
  @Override
  public Vector getLotsByNameAtQueue( String lot_name,
                                      Route route,
                                      Queue queue,
                                      ProductionLine pline,
                                      ProductionQueue line_queue )
  {
    // Five entries in fixed order. Any of them may be null here, because no argument is checked
    // before the call.
    return (Vector) new getLotsByNameAtQueue()
                  .call(new Object[]{lot_name, route, queue,
                                     pline, line_queue}, context);
  }

  // Calls function "getLotsByNameAtStep", casting result to Vector.
  @Override
  public Vector getLotsByNameAtStep( String lot_name,
                                     Route route,
                                     Step step,
                                     ProductionLine pline,
                                     WorkCenter work_center )
  {
    // Same shape as getLotsByNameAtQueue, with a Step and WorkCenter in place of the Queue and
    // ProductionQueue. The order must match what the function expects.
    return (Vector) new getLotsByNameAtStep()
                  .call(new Object[]{lot_name, route, step,
                                     pline, work_center}, context);
  }

  // Calls function "getMeasuredValueFormat", casting result to
  // MeasuredValueFormat.
  @Override
  public MeasuredValueFormat getMeasuredValueFormat()
  {
    // An empty argument list picks the function's no-locale form. The overload below passes the
    // locale as the only entry.
    return (MeasuredValueFormat) new getMeasuredValueFormat()
                  .call(new Object[]{}, context);
  }

  // Calls function "getMeasuredValueFormat" with a locale, casting result to
  // MeasuredValueFormat.
  @Override
  public MeasuredValueFormat getMeasuredValueFormat( Locale locale )
  {
    // The Locale goes through as given. If it is null, the function still sees a one-element
    // array, not the no-argument form.
    return (MeasuredValueFormat) new getMeasuredValueFormat()
                  .call(new Object[]{locale}, context);
  }

  // Calls function "getMessage", casting result to String.
  @Override
  public String getMessage( String key, String modifier )
  {
    return (String) new getMessage().call(new Object[]{key, modifier}, context);
  }

  // Calls function "getMessages", casting result to DsMessages.
  @Override
  public DsMessages getMessages( String modifier )
  {
    return (DsMessages) new getMessages().call(new Object[]{modifier}, context);
  }

  // Calls function "getMinimumPasswordLength", converting result to int.
  @Override
  public int getMinimumPasswordLength()
  {
    // toInt turns the untyped result into a primitive int. Unlike the reference-returning methods,
    // which can pass a null result through, this one needs a value it can convert.
    return toInt(new getMinimumPasswordLength().call(new Object[]{}, context));
  }

  // Calls function "getOdbcConnection" with connection properties, casting
  // result to Connection.
  @Override
  public Connection getOdbcConnection( String url, Properties properties )
  {
    // The Properties object is passed by reference; the function sees any changes the caller makes
    // to it before the call returns.
    return (Connection) new getOdbcConnection()
                  .call(new Object[]{url, properties}, context);
  }

  // Calls function "getOdbcConnection" with user and password, casting
  // result to Connection.
  @Override
  public Connection getOdbcConnection( String url, String user, String password )
  {
    // Three String entries in fixed order: url, user, password. They are not checked here, so a
    // swapped user and password still compile.
    return (Connection) new getOdbcConnection()
                  .call(new Object[]{url, user, password}, context);
  }

  // Calls function "getOperation", casting result to Operation.
  @Override
  public Operation getOperation( String operation_name )
  {
    return (Operation) new getOperation().call(new Object[]{operation_name}, context);
  }

  // Calls function "getOverrideSemanticPropertyAccessPrivilege", casting
  // result to AccessPrivilege.
  @Override
  public AccessPrivilege getOverrideSemanticPropertyAccessPrivilege()
  {
    return (AccessPrivilege) new getOverrideSemanticPropertyAccessPrivilege()
                  .call(new Object[]{}, context);
  }

  // Calls function "getPart" with a key, casting result to Part.
  @Override
  public Part getPart( long key )
  {
    // This overload and the String ones call the same function class. The function can tell them
    // apart only by argument count and runtime type: a Long key here, a String part number below.
    return (Part) new getPart().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getPartByExtendedRevision", casting result to Part.
  @Override
  public Part getPartByExtendedRevision( String part_number, String revision )
  {
    // Same argument shape as getPart(String, String) but a different function class. Keep the two
    // separate when editing.
    return (Part) new getPartByExtendedRevision()
                  .call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getPart" with a part number, casting result to Part.
  @Override
  public Part getPart( String part_number )
  {
    // One String argument here, where the overload below passes two. Changing the order or count
    // of entries changes which form of the function runs.
    return (Part) new getPart().call(new Object[]{part_number}, context);
  }

  // Calls function "getRouteByExtendedRevision", casting result to Route.
  @Override
  public Route getRouteByExtendedRevision( String route_name, String revision )
  {
    return (Route) new getRouteByExtendedRevision()
                  .call(new Object[]{route_name, revision}, context);
  }

  // Calls function "getMasterRecipeByExtendedRevision", casting result to
  // MasterRecipe.
  @Override
  public MasterRecipe getMasterRecipeByExtendedRevision( String recipe_name,
                                                         String revision )
  {
    return (MasterRecipe) new getMasterRecipeByExtendedRevision()
                  .call(new Object[]{recipe_name, revision}, context);
  }

  // Calls function "getPart" with a part number and revision, casting result
  // to Part.
  @Override
  public Part getPart( String part_number, String revision )
  {
    // Part number comes first and revision second. Swapping them still compiles, since both are
    // Strings, but looks up a different part.
    return (Part) new getPart().call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getRoute" with a route name and revision, casting result
  // to Route.
  @Override
  public Route getRoute( String route_name, String revision )
  {
    return (Route) new getRoute().call(new Object[]{route_name, revision}, context);
  }

  // Calls function "getMasterRecipe" with a recipe name and revision, casting
  // result to MasterRecipe.
  @Override
  public MasterRecipe getMasterRecipe( String recipe_name, String revision )
  {
    return (MasterRecipe) new getMasterRecipe()
                  .call(new Object[]{recipe_name, revision}, context);
  }

  // Calls function "getPartClassByKey", casting result to PartClass.
  @Override
  public PartClass getPartClassByKey( long key )
  {
    // Boxed like the other key lookups. A key lookup and a name lookup use separate function
    // classes, so no count-based dispatch is involved.
    return (PartClass) new getPartClassByKey().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getPartClassByName", casting result to PartClass.
  @Override
  public PartClass getPartClassByName( String name )
  {
    return (PartClass) new getPartClassByName().call(new Object[]{name}, context);
  }

  // Calls function "getPictureBox", casting result to PictureBox.
  @Override
  public PictureBox getPictureBox( String name )
  {
    // A one-argument call leaves the form unspecified; the two-argument overload below adds the
    // form as the second entry.
    return (PictureBox) new getPictureBox().call(new Object[]{name}, context);
  }

  // Calls function "getPictureBox" on a form, casting result to PictureBox.
  @Override
  public PictureBox getPictureBox( String name, Form form )
  {
    // The form is the second entry. A null form still produces a two-element array, which differs
    // from calling the one-argument overload.
    return (PictureBox) new getPictureBox().call(new Object[]{name, form}, context);
  }

  // Calls function "getPlantScheduler", casting result to PlantScheduler.
  @Override
  public PlantScheduler getPlantScheduler( String name )
  {
    return (PlantScheduler) new getPlantScheduler().call(new Object[]{name}, context);
  }

  // Calls function "getPlantScheduler" on a form, casting result to
  // PlantScheduler.
  @Override
  public PlantScheduler getPlantScheduler( String name, Form form )
  {
    return (PlantScheduler) new getPlantScheduler()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getProductionLineByKey", casting result to
  // ProductionLine.
  @Override
  public ProductionLine getProductionLineByKey( long key )
  {
    // The key is boxed to Long for the Object array.
    return (ProductionLine) new getProductionLineByKey()
                  .call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getProductionLineByName", casting result to
  // ProductionLine.
  @Override
  public ProductionLine getProductionLineByName( String name )
  {
    return (ProductionLine) new getProductionLineByName()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getProductionQueueByKey", casting result to
  // ProductionQueue.
  @Override
  public ProductionQueue getProductionQueueByKey( long key )
  {
    // The key is boxed to Long for the Object array.
    return (ProductionQueue) new getProductionQueueByKey()
                  .call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getProductionQueueByName", casting result to
  // ProductionQueue.
  @Override
  public ProductionQueue getProductionQueueByName( String name )
  {
    return (ProductionQueue) new getProductionQueueByName()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getPropertiesObject", casting result to Properties.
  @Override
  public Properties getPropertiesObject()
  {
    return (Properties) new getPropertiesObject().call(new Object[]{}, context);
  }

  // Calls function "getProperty", returning its result unchanged.
  @Override
  public Object getProperty( String name )
  {
    // No cast is applied, so the caller gets whatever type the function returned, null included.
    // Callers must check the type before using it.
    return new getProperty().call(new Object[]{name}, context);
  }

  // Calls function "getRadioButton", casting result to FlatRadioButton.
  @Override
  public FlatRadioButton getRadioButton( String name )
  {
    return (FlatRadioButton) new getRadioButton().call(new Object[]{name}, context);
  }

  // Calls function "getRadioButton" on a form, casting result to
  // FlatRadioButton.
  @Override
  public FlatRadioButton getRadioButton( String name, Form form )
  {
    return (FlatRadioButton) new getRadioButton()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getResourceCondition", casting result to
  // ResourceCondition.
  @Override
  public ResourceCondition getResourceCondition( String name )
  {
    return (ResourceCondition) new getResourceCondition()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getResourceRoute", casting result to ResourceRoute.
  @Override
  public ResourceRoute getResourceRoute( String name )
  {
    return (ResourceRoute) new getResourceRoute().call(new Object[]{name}, context);
  }

  // Calls function "getResourceRouteEditor", casting result to
  // ResourceRouteEditor.
  @Override
  public ResourceRouteEditor getResourceRouteEditor( String name )
  {
    return (ResourceRouteEditor) new getResourceRouteEditor()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getResourceRouteEditor" on a form, casting result to
  // ResourceRouteEditor.
  @Override
  public ResourceRouteEditor getResourceRouteEditor( String name, Form form )
  {
    return (ResourceRouteEditor) new getResourceRouteEditor()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getRoute" with a route name, casting result to Route.
  @Override
  public Route getRoute( String route_name )
  {
    return (Route) new getRoute().call(new Object[]{route_name}, context);
  }

  // Calls function "getRouteEditor", casting result to RouteEditor.
  @Override
  public RouteEditor getRouteEditor( String name )
  {
    return (RouteEditor) new getRouteEditor().call(new Object[]{name}, context);
  }

  // Calls function "getRouteEditor" on a form, casting result to RouteEditor.
  @Override
  public RouteEditor getRouteEditor( String name, Form form )
  {
    return (RouteEditor) new getRouteEditor().call(new Object[]{name, form}, context);
  }

  // Calls function "getRouteStepName", casting result to Step.
  @Override
  public Step getRouteStepName( String route_name, String step_name )
  {
    // The result is cast to Step even though the method name ends in "Name". Change this cast and
    // the interface return type together.
    return (Step) new getRouteStepName()
                  .call(new Object[]{route_name, step_name}, context);
  }

  // Calls function "getSchemaVersion", casting result to String.
  @Override
  public String getSchemaVersion()
  {
    return (String) new getSchemaVersion().call(new Object[]{}, context);
  }

  // Calls function "getSerialPort", casting result to SerialPort.
  @Override
  public SerialPort getSerialPort( String name )
  {
    return (SerialPort) new getSerialPort().call(new Object[]{name}, context);
  }

  // Calls function "getSerialPort" on a form, casting result to SerialPort.
  @Override
  public SerialPort getSerialPort( String name, Form form )
  {
    return (SerialPort) new getSerialPort().call(new Object[]{name, form}, context);
  }

  // Calls function "getServerName", casting result to String.
  @Override
  public String getServerName()
  {
    return (String) new getServerName().call(new Object[]{}, context);
  }

  // Calls function "getShippedLotsByNameOnRoute", casting result to Vector.
  @Override
  public Vector getShippedLotsByNameOnRoute( String lot_name, Route route )
  {
    return (Vector) new getShippedLotsByNameOnRoute()
                  .call(new Object[]{lot_name, route}, context);
  }

  // Calls function "getSiteId", casting result to String.
  @Override
  public String getSiteId()
  {
    return (String) new getSiteId().call(new Object[]{}, context);
  }

  // Calls function "getSocketControl", casting result to SocketControl.
  @Override
  public SocketControl getSocketControl( String name )
  {
    return (SocketControl) new getSocketControl().call(new Object[]{name}, context);
  }

  // Calls function "getSocketControl" on a form, casting result to
  // SocketControl.
  @Override
  public SocketControl getSocketControl( String name, Form form )
  {
    return (SocketControl) new getSocketControl()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getStation", casting result to Station.
  @Override
  public Station getStation()
  {
    // With no arguments the station is not named here; the overload below passes the name as the
    // only entry.
    return (Station) new getStation().call(new Object[]{}, context);
  }

  // Calls function "getStation" with a station name, casting result to
  // Station.
  @Override
  public Station getStation( String station_name )
  {
    return (Station) new getStation().call(new Object[]{station_name}, context);
  }

  // Calls function "getStoredProcArrayDataFromActive", casting result to
  // Response.
  @Override
  public Response getStoredProcArrayDataFromActive( String proc_name,
                                                    SPParameter[] parameters,
                                                    SPParameter parameter )
  {
    // The array and the single parameter are passed as separate entries. The array is not unpacked
    // into the argument list.
    return (Response) new getStoredProcArrayDataFromActive()
                  .call(new Object[]{proc_name, parameters, parameter}, context);
  }

  // Calls function "getStoredProcArrayDataFromHistorical", casting result to
  // Response.
  @Override
  public Response getStoredProcArrayDataFromHistorical( String proc_name,
                                                        SPParameter[] parameters,
                                                        SPParameter parameter )
  {
    // Same argument layout as getStoredProcArrayDataFromActive; only the function class differs.
    return (Response) new getStoredProcArrayDataFromHistorical()
                  .call(new Object[]{proc_name, parameters, parameter}, context);
  }

  // Calls function "getSubroutine", casting result to Subroutine.
  @Override
  public Subroutine getSubroutine( String name )
  {
    return (Subroutine) new getSubroutine().call(new Object[]{name}, context);
  }

  // Calls function "getTemplateBomByBomName", casting result to Response.
  @Override
  public Response getTemplateBomByBomName( String bom_name, String revision )
  {
    // The BOM name comes first and the revision second; both are Strings, so a swap still
    // compiles.
    return (Response) new getTemplateBomByBomName()
                  .call(new Object[]{bom_name, revision}, context);
  }

  // Calls function "getTemplateBomByPartNumber", casting result to Response.
  @Override
  public Response getTemplateBomByPartNumber( String part_number )
  {
    // One argument here; the overload below adds the revision as a second entry to the same
    // function class.
    return (Response) new getTemplateBomByPartNumber()
                  .call(new Object[]{part_number}, context);
  }

  // Calls function "getTemplateBomByPartNumber" with a revision, casting
  // result to Response.
  @Override
  public Response getTemplateBomByPartNumber( String part_number, String revision )
  {
    return (Response) new getTemplateBomByPartNumber()
                  .call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getTestDefinition", casting result to TestDefinition.
  @Override
  public TestDefinition getTestDefinition( String name )
  {
    return (TestDefinition) new getTestDefinition().call(new Object[]{name}, context);
  }

  // Calls function "getTextEntryDialog", casting result to String.
  @Override
  public String getTextEntryDialog( String prompt )
  {
    // A one-element array selects the prompt-only form; the overload below adds the text as a
    // second entry.
    return (String) new getTextEntryDialog().call(new Object[]{prompt}, context);
  }

  // Calls function "getTextEntryDialog" with a second argument, casting
  // result to String.
  @Override
  public String getTextEntryDialog( String prompt, String text )
  {
    return (String) new getTextEntryDialog().call(new Object[]{prompt, text}, context);
  }

  // Calls function "getTextEntryTwoDialog", casting result to String[].
  @Override
  public String[] getTextEntryTwoDialog( String label1, String label2 )
  {
    // Two labels select the short form. The four-argument overload appends the two texts after the
    // labels, in that order.
    return (String[]) new getTextEntryTwoDialog()
                  .call(new Object[]{label1, label2}, context);
  }

  // Calls function "getTextEntryTwoDialog" with four arguments, casting
  // result to String[].
  @Override
  public String[] getTextEntryTwoDialog( String label1, String label2,
                                         String text1, String text2 )
  {
    // Labels come first, then texts. Mixing up the order puts a text where a label is expected,
    // with no compile error.
    return (String[]) new getTextEntryTwoDialog()
                  .call(new Object[]{label1, label2, text1, text2}, context);
  }

}
