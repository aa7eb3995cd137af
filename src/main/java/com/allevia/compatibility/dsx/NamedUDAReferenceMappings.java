package com.allevia.compatibility.dsx;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps two static indexes of Named UDA references keyed by object type: one from the referring
 * type and one from the referred type. They are shared by the whole JVM and never cleared here.
 */
public class NamedUDAReferenceMappings {
    /** Table that stores a reference to NamedUDAReferringEntries. This is used
     * check all of the Named UDA references that are contained in a specific object
    */    
    private static HashMap referringEntryTable = new HashMap();
    
    /** Table that stores a reference to a NamedUDAReferredEntry. This is used
     * to check all of the objects that might refer to specific object
    */
    private static HashMap referredEntryTable = new HashMap();
    
    /**
     * Inner class that this table entry sets will point to. This table
     * entry is used by referring objects to keep track of what Named UDAs it
     * references.
     */
    protected static class NamedUDAReferringEntry {
        /** The type of this referring object. This value is set using
         * the SOM object type constants.
        */
        short referringObjectType;
        /** The UDA name of this referring object. 
        */        
        String udaItemName;
        
        /**
         * This is the standard constructor that sets the referring object
         * type and the name of the UDA on the referring object.
         * @param type The soType constant for the object that is being referred
         *      to.
         * @param udaItemName The internal name of the UDA on the referring object.
         */                
        protected NamedUDAReferringEntry(short type, String udaItemName) {
           this.referringObjectType = type;
           this.udaItemName = udaItemName;
        }
    }

    /**
     * Inner class that this table entry sets will point to. This table
     * entry is used by referenced objects to keep track of what Named UDAs
     * reference them.
     */
    protected static class NamedUDAReferredEntry {
        /** The type of this referred object. This value is set using
         * the SOM object type constants.
        */
        short referredObjectType;
        /** The UDA name of this referred object. 
        */
        String udaItemName;
        
        /**
         * This is the standard constructor that sets the referred object
         * type and the name of the UDA on the referring object.
         * @param type The soType constant for the object that is being referred
         *      to.
         * @param udaItemName The internal name of the UDA on the referring object.
         */                
        protected NamedUDAReferredEntry(short type, String udaItemName) {
            this.referredObjectType = type;
            this.udaItemName = udaItemName;
        }
    }
    
    /**
     * This creates a Named UDA reference from one object to another. This method is
     * used by object that reference named UDAs.
     * @param referringType The type of object that is referenced by the named UDA
     * @param referredType The type of the object that is refering to this named UDA.
     * @param udaName The Internal name of the UDA item that is refering to this object.
     */
    protected static void createNamedUDAReference(short referringType, 
            short referredType, String udaName) {
        // Both indexes are updated together so each reference can be found from either side;
        // calling only one of the two helpers would leave them out of step.
        createReferringEntry(referringType, referredType, udaName);
        createReferredEntry(referringType, referredType, udaName);
    }
    
   /**
     * This creates a Named UDA reference from one object to another. This method
     * should only be called by createNamedUDAReference
     * @param referringType The type of object that is referenced by the named UDA
     * @param referredType The type of the object that is refering to this named UDA.
     * @param udaName The Internal name of the UDA item that is refering to this object.
     */    
    private static void createReferringEntry(short referringType, 
            short referredType, String udaName) {
        // Find the set of items that this object refers to. If a set
        // doesn't already exist then create one.
        HashSet referredSet = (HashSet)referringEntryTable.get(new Short(referringType));
        // The set for a type is created on first use, so getReferringEntrySet returns null for a
        // type that has never referred to anything.
        if (referredSet == null) {
            referredSet = new HashSet();
            referringEntryTable.put(new Short(referringType), referredSet);
        }
        
        // The entry stores the other side's type. The entry class does not override equals or
        // hashCode, so the HashSet compares by identity and the same reference added twice is kept
        // twice.
        NamedUDAReferringEntry entry = new NamedUDAReferringEntry(referredType, udaName);
        referredSet.add(entry);
    }
    
    /**
     * This creates a Named UDA reference from one object to another. This method
     * should only be called by createNamedUDAReference
     * @param referringType The type of object that is referenced by the named UDA
     * @param referredType The type of the object that is refering to this named UDA.
     * @param udaName The Internal name of the UDA item that is refering to this object.
     */    
    private static void createReferredEntry(short referringType, 
            short referredType, String udaName) {
        // Find the set of items that this object refers to. If a set
        // doesn't already exist then create one.
        HashSet referredSet = (HashSet)referredEntryTable.get(new Short(referredType));
        // Same lazy creation as the referring side, keyed here by the referred type; a type that
        // was never referred to gets null from getReferredEntrySet.
        if (referredSet == null) {
            referredSet = new HashSet();
            referredEntryTable.put(new Short(referredType), referredSet);
        }
        
        // Stores the referring type, so a lookup by referred type lists who points at it. As on
        // the other side, repeated calls add duplicate entries.
        NamedUDAReferredEntry entry = new NamedUDAReferredEntry(referringType, udaName);
        referredSet.add(entry);  
    }    

    /**
     * This method returns a HashSet of objects that this object refers
     * to. This entry set is used to check all of the object references that
     * are found in a specfic object.
     * @param type The type of the object we are checking.
     * @return A HashSet with objects that this type refers to.
     */
    protected static HashSet getReferringEntrySet(short type) {
        // Returns the live set, or null if nothing was recorded; changes a caller makes to the set
        // change the shared table.
        return (HashSet)referringEntryTable.get(new Short(type));
    }
    
   /**
     * This method returns a HashSet of objects that refer to this
     * named UDA entry.
     * @param type The type of the object we are checking.
     * @return A HashSet with objects that refer to this type.
     */
    protected static HashSet getReferredEntrySet(short type) {
        // Returns the live set or null, like getReferringEntrySet.
        return (HashSet)referredEntryTable.get(new Short(type));
    }
}
