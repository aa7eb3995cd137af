/*
 * Script function that rebuilds a client filter from a byte array. The bytes are deserialized
 * through Statistics.byteArrayToObject into a DFilter. Its object type code selects which client
 * filter class to construct against the context's server, and ManagerSupport.setData is then given
 * both the new filter and the DFilter. Any exception on the way, including a failed cast when
 * args[0] is not a byte array or the bytes hold something other than a DFilter, is rethrown as a
 * PnutsException for the script.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.utility.Statistics;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class byteArrayToFilter extends PnutsFunctionEx {
	public byteArrayToFilter() {
		super("byteArrayToFilter", new int[] {1}, "byteArrayToFilter(byte[] byteArray)");
	}
	
	/**
	 * Takes one argument, per the {1} count list given to super; a call that defined rejects goes
	 * to undefined and returns null. The result is a Filter subclass, or null when the type code
	 * has no matching case.
	 */
	protected Object exec(Object args[], Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}		
		try {
			// Stays null unless a case below assigns it, and that null decides whether setData
			// runs.
			Filter returnFilter = null;
			// Deserialization and the cast both happen before any filter is built, so bad input
			// fails here and never reaches the switch.
			com.allevia.plantops.common.dataobjects.DFilter filter = (com.allevia.plantops.common.dataobjects.DFilter)Statistics.byteArrayToObject((byte[])args[0]);
			// Fetched once and passed into every filter constructor, so each filter built here
			// belongs to the same server as the script's context.
			com.allevia.compatibility.manager.ServerImpl server = getServer(ctx);
			// object type codes of the serialized filter
			switch (filter.getObjectType()) {
				case 1:
					returnFilter = new com.allevia.compatibility.client.AccountFilter(server);
					break;
				case 2:
					returnFilter = new com.allevia.compatibility.client.BomFilter(server);
					break;
				case 3:
					returnFilter = new com.allevia.compatibility.client.BomItemFilter(server);
					break;
				case 4:
					returnFilter = new com.allevia.compatibility.client.BoxFilter(server);
					break;
				case 5:
					returnFilter = new com.allevia.compatibility.client.CarrierFilter(server);
					break;
				case 7:
					returnFilter = new com.allevia.compatibility.client.ConsumedPartFilter(server);
					break;
				case 8:
					returnFilter = new com.allevia.compatibility.client.DataCollectionSetFilter(server);
					break;
				case 9:
					// Codes 9 and 42 are the only cases whose constructors also take
					// filter.getObjectIdentifier(); every other case passes just the server.
					returnFilter = new com.allevia.compatibility.client.DCInstanceFilter(filter.getObjectIdentifier(), server);
					break;
				case 10:
					returnFilter = new com.allevia.compatibility.client.DefectRepairEntryFilter(server);
					break;
				case 12:
					returnFilter = new com.allevia.compatibility.client.EquipmentFilter(server);
					break;
				case 15:
					returnFilter = new com.allevia.compatibility.client.HierarchyFilter(server);
					break;
				case 17:
					returnFilter = new com.allevia.compatibility.client.DsListFilter(server);
					break;
				case 18:
					returnFilter = new com.allevia.compatibility.client.LocationFilter(server);
					break;
				case 19:
					returnFilter = new com.allevia.compatibility.client.LotFilter(server);
					break;
				case 21:
					returnFilter = new com.allevia.compatibility.client.PartFilter(server);
					break;
				case 22:
					returnFilter = new com.allevia.compatibility.client.DsPersistentObjectFilter(server);
					break;
				case 23:
					returnFilter = new com.allevia.compatibility.client.ProductionLineFilter(server);
					break;
				case 24:
					returnFilter = new com.allevia.compatibility.client.ProductionQueueFilter(server);
					break;
				case 26:
					returnFilter = new com.allevia.compatibility.client.ResourceConditionFilter(server);
					break;
				case 28:
					returnFilter = new com.allevia.compatibility.client.ResourceRouteFilter(server);
					break;
				case 30:
					returnFilter = new com.allevia.compatibility.client.RouteFilter(server);
					break;
				case 32:
					returnFilter = new com.allevia.compatibility.client.OperationFilter(server);
					break;
				case 33:
					returnFilter = new com.allevia.compatibility.client.RouteQueueFilter(server);
					break;
				case 34:
					returnFilter = new com.allevia.compatibility.client.RouteStepFilter(server);
					break;
				case 38:
					returnFilter = new com.allevia.compatibility.client.StationFilter(server);
					break;
				case 41:
					returnFilter = new com.allevia.compatibility.client.TestDefinitionFilter(server);
					break;
				case 42:				
					// The identifier comes from the deserialized DFilter, so the new filter
					// carries whatever identifier the serialized one held.
					returnFilter = new com.allevia.compatibility.client.TestInstanceFilter(filter.getObjectIdentifier(), server);
					break;
				case 43:
					returnFilter = new com.allevia.compatibility.client.TestResultFilter(server);
					break;
				case 46:
					returnFilter = new com.allevia.compatibility.client.UDADefinitionFilter(server);
					break;				
				case 47:
					returnFilter = new com.allevia.compatibility.client.UnitFilter(server);
					break;
				case 48:
					returnFilter = new com.allevia.compatibility.client.UserFilter(server);
					break;
				case 49:
					returnFilter = new com.allevia.compatibility.client.UserGroupFilter(server);
					break;
				case 50:
					returnFilter = new com.allevia.compatibility.client.UserSequenceFilter(server);
					break;
				case 51:
					returnFilter = new com.allevia.compatibility.client.WorkCenterFilter(server);
					break;
				case 52:
					returnFilter = new com.allevia.compatibility.client.WorkFlowFilter(server);
					break;
				case 53:
					returnFilter = new com.allevia.compatibility.client.WorkInstructionFilter(server);
					break;
				case 54:
					returnFilter = new com.allevia.compatibility.client.OrderFilter(server);
					break;
				case 55:
					returnFilter = new com.allevia.compatibility.client.OrderItemFilter(server);
					break;
				case 57:
					returnFilter = new com.allevia.compatibility.client.ChecklistInstanceFilter(server);
					break;
				case 67:
					returnFilter = new com.allevia.compatibility.client.CarrierClassFilter(server);
					break;
				case 68:
					returnFilter = new com.allevia.compatibility.client.EquipmentClassFilter(server);
					break;
				case 69:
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
				case 100:
					returnFilter = new com.allevia.compatibility.client.LabelDataDefinitionFilter(server);
					break;
				case 103:
					returnFilter = new com.allevia.compatibility.client.LabelFilter(server);
					break;
				case 107:
					returnFilter = new com.allevia.compatibility.client.MasterRecipeFilter(server);
					break;
				case 109:
					returnFilter = new com.allevia.compatibility.client.ProcessBomFilter(server);
					break;
				case 110:
					returnFilter = new com.allevia.compatibility.client.ProcessBomItemFilter(server);
					break;
				case 117:
					returnFilter = new com.allevia.compatibility.client.ReportDesignFilter(server);
					break;
				case 118:
					returnFilter = new com.allevia.compatibility.client.ReportFilter(server);
					break;
				case 166:
					returnFilter = new com.allevia.compatibility.client.WorkCenterClassFilter(server);
					break;
				case 167:
					returnFilter = new com.allevia.compatibility.client.WorkCenterClassWorkCenterFilter(server);
					break;
				case 170:
					returnFilter = new com.allevia.compatibility.client.SiteFilter(server);
					break;
				case 171:
					returnFilter = new com.allevia.compatibility.client.AreaFilter(server);
					break;
			}
			// The guard makes an unknown type code skip setData and yield null, instead of passing
			// a null filter to ManagerSupport.
			if (returnFilter != null)
				ManagerSupport.setData(returnFilter, filter);
			// Returns the same object that setData was applied to; an unmatched code gives the
			// caller null, not an error.
			return returnFilter;
		} catch (Exception ex) {
			// Wrapping with ctx ties the failure to the running script's context, so the script
			// sees a Pnuts error instead of a raw Java exception.
			throw new PnutsException(ex, ctx);
		}
	}
}
