/*
 * Maps client class simple names to the table-qualified columns a selector lists for that type;
 * the map is filled once in a static block when the class loads. getDisplayColumns walks up the
 * class hierarchy, so a subclass without its own entry gets the columns of its nearest registered
 * ancestor, and it returns a copy of the stored array.
 */
package com.allevia.compatibility.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Filter helpers of the client objects: the columns a selector lists for an object type
 * (name, [revision,] description, key).
 */
@SuppressWarnings("unchecked")
public class FilterUtility {

	/** Client class simple name -> display columns: name, [revision,] description, key. */
	private static final Map COLUMNS = new HashMap();

	static {
		// Entries are keyed by the client class's simple name, so the first argument must match
		// getSimpleName exactly; the second is the table prefix joined with a dot to each column.
		put("AccessPrivilege", "ACCESS_PRIVILEGE", "access_privilege_name", null, "access_privilege_key");
		put("Account", "ACCOUNT", "account_name", null, "account_key");
		put("ActivitySet", "ACTIVITY_SET", "activity_set_name", null, "activity_set_key");
		put("AddOn", "ADDON", "addon_name", null, "addon_key");
		put("UserGroup", "APP_GROUP", "group_name", null, "group_key");
		put("User", "APP_USER", "user_name", null, "user_key");
		put("Area", "AREA", "area_name", null, "area_key");
		// Only bill of materials and part pass a revision column, so only they get four columns
		// instead of three.
		put("BillOfMaterials", "BOM", "bom_name", "bom_revision", "bom_key");
		put("Carrier", "CARRIER", "carrier", null, "carrier_key");
		put("CarrierClass", "CARRIER_CLASS", "carrier_class_name", null, "carrier_class_key");
		put("Checklist", "CHECKLIST", "checklist_name", null, "checklist_key");
		put("DsList", "DS_LIST", "list_name", null, "list_key");
		put("Equipment", "EQUIPMENT", "equip_name", null, "equip_key");
		put("EquipmentClass", "EQUIPMENT_CLASS", "equip_class_name", null, "equip_class_key");
		put("Hierarchy", "HIERARCHY", "hierarchy_name", null, "hierarchy_key");
		put("WorkInstruction", "INSTRUCTION", "inst_name", null, "inst_key");
		put("LDTagSetDefinition", "LD_TAG_SET_DEFINITION", "ld_tag_set_definition_name", null, "ld_tag_set_definition_key");
		put("Location", "LOCATION", "location", null, "location_key");
		put("DsMessages", "MESSAGE_PACK", "message_pack_name", null, "message_pack_key");
		put("Operation", "OPERATION", "op_name", null, "op_key");
		put("Part", "PART", "part_number", "part_revision", "part_key");
		put("PartClass", "PART_CLASS", "part_class_name", null, "part_class_key");
		put("ProductionLine", "PRODUCTION_LINE", "p_line_name", null, "p_line_key");
		put("ProductionQueue", "PRODUCTION_QUEUE", "p_queue_name", null, "p_queue_key");
		put("ResourceCondition", "RESOURCE_CONDITION", "resource_condition_name", null, "resource_condition_key");
		put("ResourceRoute", "RESOURCE_ROUTE", "resource_route_name", null, "resource_route_key");
		put("Route", "ROUTE", "route_name", null, "route_key");
		put("SemanticProperty", "SEMANTIC_PROPERTY", "sem_prop_name", null, "sem_prop_key");
		put("SemanticPropertySet", "SEMANTIC_PROPERTY_SET", "sem_prop_set_name", null, "sem_prop_set_key");
		put("Site", "SITE", "site_name", null, "site_key");
		put("Station", "STATION", "station", null, "station_key");
		put("TestDefinition", "TEST_DEFINITION", "test_definition_name", null, "test_definition_key");
		put("WorkCenter", "WORK_CENTER", "wc_name", null, "wc_key");
		put("WorkCenterClass", "WORK_CENTER_CLASS", "wc_class_name", null, "wc_class_key");
	}

	/**
	 * Every entry gets table.description as a fixed column, e.g. put("Area", "AREA", "area_name",
	 * null, "area_key") stores {"AREA.area_name", "AREA.description", "AREA.area_key"}; a repeated
	 * type would replace the earlier entry.
	 */
	private static void put(String type, String table, String name, String revision, String key) {
		String[] cols = revision != null
				? new String[] { table + "." + name, table + "." + revision, table + ".description", table + "." + key }
				: new String[] { table + "." + name, table + ".description", table + "." + key };
		COLUMNS.put(type, cols);
	}

	private FilterUtility() {
	}

	/**
	 * The columns listed for objects of the class (or of its nearest superclass that has columns),
	 * or null when the type has none.
	 */
	public static String[] getDisplayColumns(Class type) {
		// getSuperclass returns null past Object and for an interface, which ends the loop; a type
		// with no entry anywhere in its chain gets null.
		for (Class c = type; c != null; c = c.getSuperclass()) {
			String[] cols = (String[]) COLUMNS.get(c.getSimpleName());
			// Returning a clone keeps callers from altering the arrays held in the shared map.
			if (cols != null)
				return cols.clone();
		}
		return null;
	}
}
