/*
 * Produces plural captions and filter captions for client object classes, caching each computed
 * string per class in static Hashtables. Fixed plurals are seeded for some classes; any other
 * class gets a plural from suffix rules applied to the inherited display name. It also reports
 * which classes belong to the first revisioning level.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.Subroutine;

import java.util.Hashtable;

public class ClassUtility extends com.allevia.compatibility.client.ClassUtility {

	static Hashtable mapPlurals = new Hashtable();

	static {
		// These seeded entries are returned before the suffix rules are ever applied.
		mapPlurals.put(BillOfMaterials.class, "Bills of Materials");
		mapPlurals.put(Equipment.class, "Equipment");
		mapPlurals.put(ProcessBillOfMaterials.class, "Process Bills of Materials");
		// others are handled on the fly
	}

	public static String getCollectionString(Class clazz) {
		String plural = (String) mapPlurals.get(clazz);
		if (plural == null) {
			plural = getDefaultCollectionString(clazz);
			// Hashtable rejects null values, so only non-null results are cached.
			if (plural != null) {
				mapPlurals.put(clazz, plural);
			}
		}
		return plural;
	}

	private static String getDefaultCollectionString(Class clazz) {
		
		String simpleName = getDisplayName(clazz);
		// The order of the tests matters: "Scales" is tested before the generic "s" rule, and "ay"
		// before "y". So "Tray" becomes "Trays", "Entry" becomes "Entries", and "Batch" and "Box"
		// become "Batches" and "Boxes".
		if (simpleName.endsWith("Batch")) {
			return simpleName + "es";
		} else if (simpleName.endsWith("Scales")) {
			return simpleName;
		} else if (simpleName.endsWith("Box")) {
			return simpleName + "es";
		} else if (simpleName.endsWith("s")) {
			return simpleName + "es";
		} else if (simpleName.endsWith("ay")) {
			return simpleName + "s";
		} else if (simpleName.endsWith("y")) {
			return simpleName.substring(0, simpleName.length() - 1) + "ies";
		} else {
			return simpleName + "s";
		}
	}

	static Hashtable mapFilters = new Hashtable();

	static String getCollectionStringForFilters(Class c) {
		String result = (String) mapFilters.get(c);
		if (result == null) {
			result = getDefaultCollectionStringForFilters(c);
			if (result != null) {
				mapFilters.put(c, result);
			}
		}
		return result;
	}

	static String getDefaultCollectionStringForFilters(Class c) {
		String sn = getDisplayName(c);
		// A display name of "Form" gives the caption "Form Filters".
		return sn + " Filters";
	}

	static boolean isRevisioningLevel1(Class c) {
		// The classes are compared by exact identity, so subclasses of these four are not
		// included.
		return c == DeAnzaForm.class || c == Subroutine.class || c == EventSheetHolder.class || c == AddOn.class;
	}
}
