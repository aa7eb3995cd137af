/*
 * Builds search and sort criteria for boxes through chained calls that each return this. Each call
 * turns into an inherited addSearchBy, addSearchSiteIdBy or addOrderBy call carrying a numeric
 * attribute code, an operator code and a value. The UDA and UDT variants pass through the
 * protected forUda and forUdt overrides, which supply fixed codes to the five-argument forms.
 * BoxHistory uses this class directly: it creates a filter, sets it historical, adds a box key and
 * a site number, then hands it to the box manager's getObjects.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IBoxFilterAttributes;

/**
 * Operator codes are used consistently across the methods. Equal-to passes 1, not-equal 3,
 * starting-with 8 and containing 10. For times, less-than passes 5, greater-or-equal 6,
 * time-of-day less-than 14 and time-of-day greater-or-equal 15. Ordering uses 1 for ascending and
 * 2 for descending.
 */
public class BoxFilter extends TrackedObjectFilter implements IBoxFilterAttributes {

    public BoxFilter( Server server ) {
        // The 4 given to the base constructor is the same short value that forUda and forUdt pass
        // as their last argument; keep the two in step if either changes.
        super( (short) 4, server );
    }

    /**
     * Package-private, so only code in this package can search by raw box key; BoxHistory's fetch
     * relies on it.
     */
    BoxFilter forBoxKeyEqualTo( long boxKey ) {
        addSearchBy( (short) 2, (short) 1, boxKey );
        return this;
    }

    /**
     * Takes the account as an Object and passes it unchanged to addSearchBy under attribute 9;
     * build and ship accounts use 10 and 11 the same way.
     */
    public BoxFilter forBillAccountEqualTo( Object billAccount ) {
        addSearchBy( (short) 9, (short) 1, billAccount );
        return this;
    }

    /**
     * The four box-name methods share attribute 3 and differ only in operator code: 1 for equal, 3
     * for not-equal, 8 for starting-with, 10 for containing.
     */
    public BoxFilter forBoxNameEqualTo( String boxName ) {
        super.addSearchBy( (short) 3, (short) 1, boxName );
        return this;
    }

    public BoxFilter forBoxNameNotEqualTo( String boxName ) {
        super.addSearchBy( (short) 3, (short) 3, boxName );
        return this;
    }

    public BoxFilter forBoxNameStartingWith( String boxName ) {
        super.addSearchBy( (short) 3, (short) 8, boxName );
        return this;
    }

    public BoxFilter forBoxNameContaining( String boxName ) {
        super.addSearchBy( (short) 3, (short) 10, boxName );
        return this;
    }

    public BoxFilter forBoxTypeEqualTo( int boxType ) {
        super.addSearchBy( (short) 37, (short) 1, boxType );
        return this;
    }

    /**
     * Package-private like forBoxKeyEqualTo, while the equal-to form on the same attribute 37 is
     * public.
     */
    BoxFilter forBoxTypeNotEqualTo( int boxType ) {
        super.addSearchBy( (short) 37, (short) 3, boxType );
        return this;
    }

    public BoxFilter forBuildAccountEqualTo( Object buildAccount ) {
        addSearchBy( (short) 10, (short) 1, buildAccount );
        return this;
    }

    /**
     * Adds two entries: the container name on attribute 13 and "Box" on attribute 14. The carrier
     * variants set that same attribute 14 to "Carrier", so the second entry is what ties the name
     * to a box container.
     */
    public BoxFilter forContainerBoxNameEqualTo( String boxName ) {
        super.addSearchBy( (short) 13, (short) 1, boxName );
        super.addSearchBy( (short) 14, (short) 1, "Box");
        return this;
    }

    /**
     * Same pairing as the name form, but on attribute 36, the container key, instead of attribute
     * 13.
     */
    public BoxFilter forContainerBoxKeyEqualTo( long boxKey ) {
        super.addSearchBy( (short) 36, (short) 1, boxKey );
        super.addSearchBy( (short) 14, (short) 1, "Box");
        return this;
    }

    public BoxFilter forContainerCarrierNameEqualTo( String carrierName ) {
        super.addSearchBy( (short) 13, (short) 1, carrierName );
        super.addSearchBy( (short) 14, (short) 1, "Carrier");
        return this;
    }

    public BoxFilter forContainerCarrierKeyEqualTo( long carrierKey ) {
        super.addSearchBy( (short) 36, (short) 1, carrierKey );
        super.addSearchBy( (short) 14, (short) 1, "Carrier");
        return this;
    }

    public BoxFilter forLocationEqualTo( String location ) {
        addSearchBy( (short) 15, (short) 1, location );
        return this;
    }

    public BoxFilter forShipAccountEqualTo( Object shipAccount ) {
        addSearchBy( (short) 11, (short) 1, shipAccount );
        return this;
    }

    /**
     * Site ID goes through its own addSearchSiteIdBy call with operator 1 rather than an attribute
     * code, unlike site number, which is attribute 4.
     */
    public BoxFilter forSiteIdEqualTo( String siteId ) {
        addSearchSiteIdBy( (short) 1, siteId );
        return this;
    }

    public BoxFilter forSiteNumberEqualTo( int siteNumber ) {
        addSearchBy( (short) 4, (short) 1, siteNumber );
        return this;
    }

    /**
     * UDA slots 0 to 4 each get an equal-to (operator 1) and a containing (operator 10) method.
     * The slot index is the third argument passed to forUda.
     */
    public BoxFilter forUda0Containing( String udaValue ) {
        forUda( (short) 10, udaValue, 0 );
        return this;
    }

    public BoxFilter forUda0EqualTo( String udaValue ) {
        forUda( (short) 1, udaValue, 0 );
        return this;
    }

    public BoxFilter forUda1Containing( String udaValue ) {
        forUda( (short) 10, udaValue, 1 );
        return this;
    }

    public BoxFilter forUda1EqualTo( String udaValue ) {
        forUda( (short) 1, udaValue, 1 );
        return this;
    }

    public BoxFilter forUda2Containing( String udaValue ) {
        forUda( (short) 10, udaValue, 2 );
        return this;
    }

    public BoxFilter forUda2EqualTo( String udaValue ) {
        forUda( (short) 1, udaValue, 2 );
        return this;
    }

    public BoxFilter forUda3Containing( String udaValue ) {
        forUda( (short) 10, udaValue, 3 );
        return this;
    }

    public BoxFilter forUda3EqualTo( String udaValue ) {
        forUda( (short) 1, udaValue, 3 );
        return this;
    }

    public BoxFilter forUda4Containing( String udaValue ) {
        forUda( (short) 10, udaValue, 4 );
        return this;
    }

    public BoxFilter forUda4EqualTo( String udaValue ) {
        forUda( (short) 1, udaValue, 4 );
        return this;
    }

    /**
     * UDT slots 0 to 2 each get four comparison methods that pass the slot index as the third
     * argument to forUdt.
     */
    public BoxFilter forUdt0GreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 6, udtValue, 0 );
        return this;
    }

    public BoxFilter forUdt0TimeOfDayGreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 15, udtValue, 0 );
        return this;
    }

    public BoxFilter forUdt0LessThan( Time udtValue ) {
        forUdt( (short) 5, udtValue, 0 );
        return this;
    }

    public BoxFilter forUdt0TimeOfDayLessThan( Time udtValue ) {
        forUdt( (short) 14, udtValue, 0 );
        return this;
    }

    public BoxFilter forUdt1GreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 6, udtValue, 1 );
        return this;
    }

    public BoxFilter forUdt1TimeOfDayGreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 15, udtValue, 1 );
        return this;
    }

    public BoxFilter forUdt1LessThan( Time udtValue ) {
        forUdt( (short) 5, udtValue, 1 );
        return this;
    }

    public BoxFilter forUdt1TimeOfDayLessThan( Time udtValue ) {
        forUdt( (short) 14, udtValue, 1 );
        return this;
    }

    public BoxFilter forUdt2GreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 6, udtValue, 2 );
        return this;
    }

    public BoxFilter forUdt2TimeOfDayGreaterThanOrEqualTo( Time udtValue ) {
        forUdt( (short) 15, udtValue, 2 );
        return this;
    }

    public BoxFilter forUdt2LessThan( Time udtValue ) {
        forUdt( (short) 5, udtValue, 2 );
        return this;
    }

    public BoxFilter forUdt2TimeOfDayLessThan( Time udtValue ) {
        forUdt( (short) 14, udtValue, 2 );
        return this;
    }

    public BoxFilter forUserAccountEqualTo( Object account, int userId ) {
        // Only the account reaches the search, under attribute 12.
        addSearchBy( (short) 12, (short) 1, account );
        return this;
    }

    public BoxFilter orderByBoxName( boolean ascending ) {
        // The boolean picks the order code: true gives 1, false gives 2.
        addOrderBy( (short) 3,
                    ascending ? (short) 1 : (short) 2 );
        return this;
    }

    public BoxFilter orderByLocation( boolean ascending ) {
        addOrderBy( (short) 15,
                    ascending ? (short) 1 : (short) 2 );
        return this;
    }

    public BoxFilter orderByUda( int udaId, boolean ascending ) {
        // Converts a UDA slot index into its string key using 5, the same value forUda passes,
        // then sorts on that key.
        String newAttributeId =
            UDADefinition.getUDAKeyFromIndex( 5, udaId );

        orderByUda( newAttributeId, ascending );
        return this;
    }

    public BoxFilter orderByUdt( int udtId, boolean ascending ) {
        // Converts a UDT slot index with 3, the value forUdt also uses.
        String newAttributeId =
            UDADefinition.getUDTKeyFromIndex( 3, udtId );

        // UDT ordering reuses the string-keyed orderByUda, so both attribute kinds sort through
        // one path once converted to a key.
        orderByUda( newAttributeId, ascending );
        return this;
    }

    protected void forUda( short operator, String udaValue, int udaId ) {
        // Fixes the UDA arguments to 5 and 4 so every public UDA method above only supplies an
        // operator, value and slot.
        forUda(operator, udaValue, udaId, 5,
               (short) 4);
    }

    protected void forUdt( short operator, Time udtValue, int udtId ) {
        // Fixes the UDT arguments to 3 and 4, matching the value orderByUdt passes when converting
        // a slot index.
        forUdt(operator, udtValue, udtId, 3,
               (short) 4);
    }
}
