package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.Subroutine;

import java.util.Hashtable;

/**
 * Class helpers that provide display strings for collections of classes.
 */
public class ClassUtility extends com.allevia.compatibility.client.ClassUtility {

	/**
	 * Stores the collection of special class types.
	 */
	static Hashtable mapPlurals = new Hashtable();
	static {
		// Names whose plural does not follow the s/y rule in getDefaultCollectionString.
		mapPlurals.put( BillOfMaterials                    .class, "Bills of Materials" );
		mapPlurals.put( Equipment                          .class, "Equipment" );
		mapPlurals.put( ProcessBillOfMaterials             .class, "Process Bills of Materials" );
	}

	/**
	 * Caches the filter collection strings per class type.
	 */
	static Hashtable mapFilters = new Hashtable();

    /**
     * Returns the collection String for the specified class.
     */
    public static String getCollectionString( Class type ) {

        // Computed plurals are cached in the same table as these fixed ones, so the first answer
        // for a class is reused.
        String result = (String)mapPlurals.get( type );
        if( result == null ) {
            result = getDefaultCollectionString( type );
            if( result != null ) {
                mapPlurals.put( type, result );
            }
        }
        return result;
    }

    /**
     * Return a description of the plural entries.
     */
    private static String getDefaultCollectionString( Class type ) {

        String description = getDisplayName( type );
        // Plural rule: a trailing "s" adds "es", a trailing "y" becomes "ies", anything else adds
        // "s". For example "Category" gives "Categories" and "Class" gives "Classes".
        return description.endsWith( "s" ) 
        			? description + "es"
        			: description.endsWith( "y" )
        				? description.substring( 0, description.length() - 1 ) + "ies"
        				: description + "s";
    }

    /**
     * Returns the collection String for the specified class.
     */
    static String getCollectionStringForFilters( Class type ) {

        String result = (String)mapFilters.get( type );
        if( result == null ) {
            result = getDefaultCollectionStringForFilters( type );
            if( result != null ) {
                mapFilters.put( type, result );
            }
        }
        return result;
    }

    /**
     * Return a description of the plural entries.
     */
    static String getDefaultCollectionStringForFilters( Class type ) {

        // Filter names are the display name with " Filters" appended and are cached in mapFilters.
        return getDisplayName( type ) + " Filters";
    }

	/**
	 * Return the value that indicates if this class uses level 1 revisioning.
	 */
	static boolean isRevisioningLevel1( Class type ) {

		// Only these four exact classes count; subclasses do not, because == is used rather than
		// instanceof.
		return type == DeAnzaForm.class || 
				type == Subroutine .class || 
				type == EventSheetHolder.class ||
				type == AddOn.class;
	}
}
