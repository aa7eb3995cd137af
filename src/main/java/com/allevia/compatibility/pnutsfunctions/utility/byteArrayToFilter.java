package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.utility.Statistics;
import com.allevia.plantops.common.constants.IObjectTypes;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Rebuilds a typed client Filter from a byte array holding a serialized DFilter.
 */
public class byteArrayToFilter extends PnutsFunctionEx {
	public byteArrayToFilter() {
		super("byteArrayToFilter", new int[] {1}, "byteArrayToFilter(byte[] byteArray)");
	}
	
	/**
	 * Any failure, including a cast failure when args[0] is not a byte array or the bytes do not
	 * hold a DFilter, is rethrown as a PnutsException.
	 */
	protected Object exec(Object args[], Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}		
		try {
			Filter returnFilter = null;
			// The deserialized object must be a DFilter; the cast throws ClassCastException
			// otherwise.
			com.allevia.plantops.common.dataobjects.DFilter filter = (com.allevia.plantops.common.dataobjects.DFilter)Statistics.byteArrayToObject((byte[])args[0]);
			com.allevia.compatibility.manager.ServerImpl server = getServer(ctx);
			// object type codes of the serialized filter
			switch (filter.getObjectType()) {
				case IObjectTypes.OBJECT_TYPE_ACCOUNT:
					returnFilter = new com.allevia.compatibility.client.AccountFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_BOM:
					returnFilter = new com.allevia.compatibility.client.BomFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_BOMITEM:
					returnFilter = new com.allevia.compatibility.client.BomItemFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_BOX:
					returnFilter = new com.allevia.compatibility.client.BoxFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_CARRIER:
					returnFilter = new com.allevia.compatibility.client.CarrierFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_CONSUMEDPART:
					returnFilter = new com.allevia.compatibility.client.ConsumedPartFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_DCSDEFINITION:
					returnFilter = new com.allevia.compatibility.client.DataCollectionSetFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_DCSINSTANCE:
					// DC instance filters also need the filter's object identifier, which the
					// other filter types do not take.
					returnFilter = new com.allevia.compatibility.client.DCInstanceFilter(filter.getObjectIdentifier(), server);
					break;
				case IObjectTypes.OBJECT_TYPE_DEFECTREPAIRENTRY:
					returnFilter = new com.allevia.compatibility.client.DefectRepairEntryFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_EQUIPMENT:
					returnFilter = new com.allevia.compatibility.client.EquipmentFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_HIERARCHY:
					returnFilter = new com.allevia.compatibility.client.HierarchyFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_LIST:
					returnFilter = new com.allevia.compatibility.client.DsListFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_LOCATION:
					returnFilter = new com.allevia.compatibility.client.LocationFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_LOT:
					returnFilter = new com.allevia.compatibility.client.LotFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PART:
					returnFilter = new com.allevia.compatibility.client.PartFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PERSISTENTOBJECT:
					returnFilter = new com.allevia.compatibility.client.DsPersistentObjectFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PRODUCTIONLINE:
					returnFilter = new com.allevia.compatibility.client.ProductionLineFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PRODUCTIONQUEUE:
					returnFilter = new com.allevia.compatibility.client.ProductionQueueFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_RESOURCECONDITION:
					returnFilter = new com.allevia.compatibility.client.ResourceConditionFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_RESOURCEROUTE:
					returnFilter = new com.allevia.compatibility.client.ResourceRouteFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_ROUTE:
					returnFilter = new com.allevia.compatibility.client.RouteFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_ROUTEOPERATION:
					returnFilter = new com.allevia.compatibility.client.OperationFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_ROUTEQUEUE:
					returnFilter = new com.allevia.compatibility.client.RouteQueueFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_ROUTESTEP:
					returnFilter = new com.allevia.compatibility.client.RouteStepFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_STATION:
					returnFilter = new com.allevia.compatibility.client.StationFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_TESTDEFINITION:
					returnFilter = new com.allevia.compatibility.client.TestDefinitionFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_TESTINSTANCE:				
					// Like DC instance filters, test instance filters are constructed with the object
					// identifier.
					returnFilter = new com.allevia.compatibility.client.TestInstanceFilter(filter.getObjectIdentifier(), server);
					break;
				case IObjectTypes.OBJECT_TYPE_TESTRESULT:
					returnFilter = new com.allevia.compatibility.client.TestResultFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_UDADEFINITION:
					returnFilter = new com.allevia.compatibility.client.UDADefinitionFilter(server);
					break;				
				case IObjectTypes.OBJECT_TYPE_UNIT:
					returnFilter = new com.allevia.compatibility.client.UnitFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_USER:
					returnFilter = new com.allevia.compatibility.client.UserFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_USERGROUP:
					returnFilter = new com.allevia.compatibility.client.UserGroupFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_USERSEQUENCE:
					returnFilter = new com.allevia.compatibility.client.UserSequenceFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKCENTER:
					returnFilter = new com.allevia.compatibility.client.WorkCenterFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKFLOW:
					returnFilter = new com.allevia.compatibility.client.WorkFlowFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKINSTRUCTION:
					returnFilter = new com.allevia.compatibility.client.WorkInstructionFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKORDER:
					returnFilter = new com.allevia.compatibility.client.OrderFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKORDERITEM:
					returnFilter = new com.allevia.compatibility.client.OrderItemFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_CHECKLISTINSTANCE:
					returnFilter = new com.allevia.compatibility.client.ChecklistInstanceFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_CARRIERCLASS:
					returnFilter = new com.allevia.compatibility.client.CarrierClassFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_EQUIPMENTCLASS:
					returnFilter = new com.allevia.compatibility.client.EquipmentClassFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PARTCLASS:
					returnFilter = new com.allevia.compatibility.client.PartClassFilter(server);
					break;
				case 84:
					returnFilter = new com.allevia.compatibility.client.CarrierClassCarrierFilter(server);
					break;
				case 85:	
					returnFilter = new com.allevia.compatibility.client.EquipmentClassEquipmentFilter(server);
					break;
				case 86:
					returnFilter = new com.allevia.compatibility.client.PartClassPartFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_LABELDATADEFINITION:
					returnFilter = new com.allevia.compatibility.client.LabelDataDefinitionFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_LABEL:
					returnFilter = new com.allevia.compatibility.client.LabelFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_MASTERRECIPE:
					returnFilter = new com.allevia.compatibility.client.MasterRecipeFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PROCESSBOM:
					returnFilter = new com.allevia.compatibility.client.ProcessBomFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_PROCESSBOMITEM:
					returnFilter = new com.allevia.compatibility.client.ProcessBomItemFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_REPORTDESIGN:
					returnFilter = new com.allevia.compatibility.client.ReportDesignFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_REPORT:
					returnFilter = new com.allevia.compatibility.client.ReportFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_WORKCENTERCLASS:
					returnFilter = new com.allevia.compatibility.client.WorkCenterClassFilter(server);
					break;
				case 167:
					returnFilter = new com.allevia.compatibility.client.WorkCenterClassWorkCenterFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_SITE:
					returnFilter = new com.allevia.compatibility.client.SiteFilter(server);
					break;
				case IObjectTypes.OBJECT_TYPE_AREA:
					returnFilter = new com.allevia.compatibility.client.AreaFilter(server);
					break;
			}
			// The deserialized DFilter state is copied onto the new client filter only when the
			// type was recognized.
			if (returnFilter != null)
				ManagerSupport.setData(returnFilter, filter);
			// Returns null, not an error, for an unrecognized object type.
			return returnFilter;
		} catch (Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
