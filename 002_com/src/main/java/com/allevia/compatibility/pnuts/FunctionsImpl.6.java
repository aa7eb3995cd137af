package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredHistoricalATRowCount;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredHistoricalATRows;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxes;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstanceCount;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstances;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistory;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistoryCount;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchies;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchyCount;
import com.allevia.compatibility.pnutsfunctions.image.getFilteredImageCount;
import com.allevia.compatibility.pnutsfunctions.image.getFilteredImages;
import com.allevia.compatibility.pnutsfunctions.list.getFilteredListCount;
import com.allevia.compatibility.pnutsfunctions.list.getFilteredLists;
import com.allevia.compatibility.pnutsfunctions.location.getFilteredLocationCount;
import com.allevia.compatibility.pnutsfunctions.location.getFilteredLocations;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLots;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotHistoryCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLots;
import com.allevia.compatibility.pnutsfunctions.messages.getFilteredMessages;
import com.allevia.compatibility.pnutsfunctions.messages.getFilteredMessagesCount;
import com.allevia.compatibility.pnutsfunctions.operation.getFilteredOperationCount;
import com.allevia.compatibility.pnutsfunctions.operation.getFilteredOperations;
import com.allevia.compatibility.pnutsfunctions.parameter.getFilteredParameterCount;
import com.allevia.compatibility.pnutsfunctions.parameter.getFilteredParameters;
import com.allevia.compatibility.pnutsfunctions.part.getFilteredPartCount;
import com.allevia.compatibility.pnutsfunctions.part.getFilteredParts;
import com.allevia.compatibility.pnutsfunctions.partclass.getFilteredPartClassCount;
import com.allevia.compatibility.pnutsfunctions.partclass.getFilteredPartClasses;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineCount;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistory;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistoryCount;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLines;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueueCount;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueues;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditionCount;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditions;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRouteCount;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getFilteredRouteCount;
import com.allevia.compatibility.pnutsfunctions.route.getFilteredRoutes;
import com.allevia.compatibility.pnutsfunctions.station.getFilteredStationCount;
import com.allevia.compatibility.pnutsfunctions.station.getFilteredStations;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstanceCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstances;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestDefinitions;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestInstanceCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestInstances;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnits;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrderCount;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrders;
import java.util.Vector;

import pnuts.lang.Context;

// Each filtered-query method forwards its filter to the matching pnuts function
// and converts the result.
public class FunctionsImpl implements Functions {

   /**
    * Every call below passes this context to the pnuts function it runs, so whatever it holds when
    * a method runs is what that function sees; nothing in this class assigns it.
    */
   private Context                context;

   /**
    * Returns the function's result cast to Vector. A null result passes the cast and reaches the
    * caller as null; a non-Vector result throws ClassCastException here.
    */
   public Vector getFilteredEquipmentHistory ( EquipmentHistoryFilter filter )
   {
      // A new function object is built on every call and not kept, so calls share no state through
      // it.
      return (Vector)new getFilteredEquipmentHistory().call(new Object[]{filter}, context);
   }

   /**
    * Count methods pass the raw result to toInt rather than casting, so the function may return
    * any object toInt accepts.
    */
   public int getFilteredEquipmentHistoryCount ( EquipmentHistoryFilter filter )
   {
      return toInt (new getFilteredEquipmentHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHierarchies ( HierarchyFilter filter )
   {
      return (Vector) new getFilteredHierarchies ().call(new Object[]{filter}, context);
   }

   public int getFilteredHierarchyCount ( HierarchyFilter filter )
   {
      return toInt (new getFilteredHierarchyCount ().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalATRowCount ( ATRowFilter filter )
   {
      // One-element argument array; the overload below adds the definition as a second element, so
      // the called function must handle both array lengths.
      return toInt (new getFilteredHistoricalATRowCount ().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalATRowCount ( ATRowFilter filter, ATDefinition def )
   {
      // The definition goes after the filter; the function reads arguments by position, so this
      // order must match the order it expects.
      return toInt (new getFilteredHistoricalATRowCount ().call(new Object[]{filter, def}, context));
   }


   /**
    * The flag is boxed because the argument array holds only objects; the function receives a
    * Boolean, not a primitive.
    */
   public Vector getFilteredHistoricalATRows ( ATRowFilter filter, boolean details )
   {
      return (Vector) new getFilteredHistoricalATRows().call(new Object[]{filter, new Boolean(details)}, context);
   }


   public Vector getFilteredHistoricalATRows ( ATRowFilter filter, boolean details, ATDefinition def )
   {
      // Same order as the count overload: filter first and definition last, with the boxed flag
      // between them, making three elements.
      return (Vector) new getFilteredHistoricalATRows().call(new Object[]{filter, new Boolean(details), def}, context);
   }

   public int getFilteredHistoricalBoxCount ( BoxFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalBoxes ( BoxFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxes().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalBoxHistory ( BoxHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalBoxHistoryCount ( BoxHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxHistoryCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredHistoricalBoxQueueHistory ( BoxQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalBoxQueueHistoryCount ( BoxQueueHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxQueueHistoryCount().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalDCInstanceCount ( DCInstanceFilter filter )
   {
      return toInt (new getFilteredHistoricalDCInstanceCount().call(new Object[]{filter}, context));
   }
   
   public Vector getFilteredHistoricalDCInstances ( DCInstanceFilter filter )
   {
      return (Vector) new getFilteredHistoricalDCInstances().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalLotCount ( LotFilter filter )
   {
      return toInt (new getFilteredHistoricalLotCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalLotHistory ( LotHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalLotHistory().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalLotQueueHistory ( LotQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalLotQueueHistory().call(new Object[]{filter}, context);
   }

   /**
    * The bill-of-materials filter and the plain lot filter below go to the same function in the
    * same single-element array, so that function must tell them apart by the argument's runtime
    * type.
    */
   public Vector getFilteredHistoricalLots ( LotBomFilter filter )
   {
      return (Vector) new getFilteredHistoricalLots().call(new Object[]{filter}, context);
   }

   /**
    * Same function as the overload above; only the static type of the filter differs, so Java
    * picks the overload at compile time from the declared type.
    */
   public Vector getFilteredHistoricalLots ( LotFilter filter )
   {
      return (Vector) new getFilteredHistoricalLots().call(new Object[]{filter}, context);
   }


   public int getFilteredHistoricalTestInstanceCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredHistoricalTestInstanceCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredHistoricalTestInstances ( TestInstanceFilter filter )
   {
      return (Vector) new getFilteredHistoricalTestInstances().call(new Object[]{filter}, context);
   }


   public int getFilteredHistoricalUnitCount ( UnitFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalUnitHistory ( UnitHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnitHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalUnitHistoryCount ( UnitHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalUnitQueueHistory ( UnitQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnitQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalUnitQueueHistoryCount ( UnitQueueHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitQueueHistoryCount().call(new Object[]{filter}, context));
   }

   /**
    * As with historical lots, both unit filter overloads share one function and differ only in the
    * runtime type of the single argument.
    */
   public Vector getFilteredHistoricalUnits ( UnitBomFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnits().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalUnits ( UnitFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnits().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalWorkOrderCount ( OrderFilter filter )
   {
      return toInt (new getFilteredHistoricalWorkOrderCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalWorkOrders ( OrderFilter filter )
   {
      return (Vector) new getFilteredHistoricalWorkOrders().call(new Object[]{filter}, context);
   }


   public int getFilteredImageCount ( ImageFilter filter )
   {
      return toInt (new getFilteredImageCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredImages ( ImageFilter filter )
   {
      return (Vector) new getFilteredImages().call(new Object[]{filter}, context);
   }


   public int getFilteredListCount ( ListFilter filter )
   {
      return toInt (new getFilteredListCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLists ( ListFilter filter )
   {
      return (Vector) new getFilteredLists().call(new Object[]{filter}, context);
   }


   public int getFilteredLocationCount ( LocationFilter filter )
   {
      return toInt (new getFilteredLocationCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLocations ( LocationFilter filter )
   {
      return (Vector) new getFilteredLocations().call(new Object[]{filter}, context);
   }


   public int getFilteredLotCount ( LotFilter filter )
   {
      return toInt (new getFilteredLotCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLotHistory ( LotHistoryFilter filter )
   {
      return (Vector) new getFilteredLotHistory().call(new Object[]{filter}, context);
   }


   public int getFilteredLotHistoryCount ( LotHistoryFilter filter )
   {
      return toInt (new getFilteredLotHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredLotQueueHistory ( LotQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredLotQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredLotQueueHistoryCount ( LotQueueHistoryFilter filter )
   {
      return toInt (new getFilteredLotQueueHistoryCount().call(new Object[]{filter}, context));
   }


   /**
    * Both overloads call the same lots function with a single-element array, so dispatch on filter
    * kind happens inside that function.
    */
   public Vector getFilteredLots ( LotBomFilter filter )
   {
      return (Vector) new getFilteredLots().call(new Object[]{filter}, context);
   }

   public Vector getFilteredLots ( LotFilter filter )
   {
      return (Vector) new getFilteredLots().call(new Object[]{filter}, context);
   }

   public Vector getFilteredMessages ( MessagesFilter filter )
   {
      return (Vector) new getFilteredMessages().call(new Object[]{filter}, context);
   }

   public int getFilteredMessagesCount ( MessagesFilter filter )
   {
      return toInt (new getFilteredMessagesCount().call(new Object[]{filter}, context));
   }

   public int getFilteredOperationCount ( OperationFilter filter )
   {
      return toInt (new getFilteredOperationCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredOperations ( OperationFilter filter )
   {
      return (Vector) new getFilteredOperations().call(new Object[]{filter}, context);
   }

   public int getFilteredParameterCount ( ParameterFilter filter )
   {
      return toInt (new getFilteredParameterCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredParameters ( ParameterFilter filter )
   {
      return (Vector) new getFilteredParameters().call(new Object[]{filter}, context);
   }

   public int getFilteredPartClassCount ( PartClassFilter filter )
   {
      return toInt (new getFilteredPartClassCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredPartClasses ( PartClassFilter filter )
   {
      return (Vector) new getFilteredPartClasses ().call(new Object[]{filter}, context);
   }

   public int getFilteredPartCount ( PartFilter filter )
   {
      return toInt (new getFilteredPartCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredParts ( PartFilter filter )
   {
      return (Vector) new getFilteredParts ().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionLineCount ( ProductionLineFilter filter )
   {
      return toInt (new getFilteredProductionLineCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionLineHistory ( ProductionLineHistoryFilter filter )
   {
      return (Vector) new getFilteredProductionLineHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionLineHistoryCount ( ProductionLineHistoryFilter filter )
   {
      return toInt (new getFilteredProductionLineHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionLines ( ProductionLineFilter filter )
   {
      return (Vector) new getFilteredProductionLines ().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionQueueCount ( ProductionQueueFilter filter )
   {
      return toInt (new getFilteredProductionQueueCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionQueues ( ProductionQueueFilter filter )
   {
      return (Vector) new getFilteredProductionQueues ().call(new Object[]{filter}, context);
   }

   public int getFilteredResourceConditionCount ( ResourceConditionFilter filter )
   {
      return toInt (new getFilteredResourceConditionCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredResourceConditions ( ResourceConditionFilter filter )
   {
      return (Vector) new getFilteredResourceConditions ().call(new Object[]{filter}, context);
   }

   public int getFilteredResourceRouteCount ( ResourceRouteFilter filter )
   {
      return toInt (new getFilteredResourceRouteCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredResourceRoutes ( ResourceRouteFilter filter )
   {
      return (Vector) new getFilteredResourceRoutes ().call(new Object[]{filter}, context);
   }

   public int getFilteredRouteCount ( RouteFilter filter )
   {
      return toInt (new getFilteredRouteCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredRoutes ( RouteFilter filter )
   {
      return (Vector) new getFilteredRoutes ().call(new Object[]{filter}, context);
   }

   public int getFilteredStationCount ( StationFilter filter )
   {
      return toInt (new getFilteredStationCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredStations ( StationFilter filter )
   {
      return (Vector) new getFilteredStations ().call(new Object[]{filter}, context);
   }

   /**
    * The filter is handed over unchanged as the only argument; the result goes through toInt like
    * the other counts.
    */
   public int getFilteredTestDefinitionCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredTestDefinitionCount().call(new Object[]{filter}, context));
   }

   /**
    * The filter is passed as the sole argument under the name defFilter; the function receives it
    * in the same position as the other filters.
    */
   public Vector getFilteredTestDefinitions ( TestDefinitionFilter defFilter )
   {
      return (Vector) new getFilteredTestDefinitions ().call(new Object[]{defFilter}, context);
   }

   public int getFilteredTestInstanceCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredTestInstanceCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredTestInstances ( TestInstanceFilter filter )
   {
      return (Vector) new getFilteredTestInstances ().call(new Object[]{filter}, context);
   }

}
