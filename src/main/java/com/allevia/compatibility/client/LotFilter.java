package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ILotFilterAttributes;

/**
 * Derived class of <code>TrackedObjectFilter</code> that contains search and
 * order-by methods specific to <code>Lot</code>s.
 */
public class LotFilter extends TrackedObjectFilter
        implements ILotFilterAttributes {
    /**
     * Every filter built here passes object type 19 to the superclass, the same type the private
     * UDA and UDT helpers pass, so all criteria apply to one object type.
     */
    public LotFilter(Server server) {
        super((short) 19, server);
    }

    /**
     * Searches for objects whose <code>billAccount</code> property is equal to
     * the value specified.
     *
     * @param billAccountKey key of the account to which the bill is sent
     * @return <code>Filter</code> information
     */
    public LotFilter forBillAccountEqualTo(final Object billAccountKey) {
        // Search criteria accumulate through addSearchBy and each method returns this, so calls
        // chain and every added condition applies to the same query.
        addSearchBy((short) 9,
                (short) 1, billAccountKey);
        return this;
    }

    /**
     * Searches for objects whose <code>buildAccount</code> property is equal to
     * the value specified.
     *
     * @param buildAccountKey key of the account from which the object is to be
     *                        built
     * @return <code>Filter</code> information
     */
    public LotFilter forBuildAccountEqualTo(final Object buildAccountKey) {
        addSearchBy((short) 10,
                (short) 1, buildAccountKey);
        return this;
    }

    /**
     * Searches for objects whose name of the container they are in is equal to
     * the value specified.
     *
     * @param container     name of the container
     * @param containerType type of the container, such as "Box" or "Carrier"
     * @return <code>Filter</code> information
     */
    public LotFilter forContainerNameEqualTo(String container,
            final String containerType) {

        // Two criteria are added: the container name and the container type. A name alone would
        // match containers of any type that share that name.
        addSearchBy((short) 13,
                (short) 1, container);
        addSearchBy((short) 14,
                (short) 1, containerType);
        return this;
    }

    /**
     * Searches for objects whose key of the container they are in is equal to
     * the value specified.
     *
     * @param containerKey key of the container
     * @param containerType type of the container, such as "Box" or "Carrier"
     * @return <code>Filter</code> information
     */
    public LotFilter forContainerKeyEqualTo (long containerKey,
	    String containerType) 
   {    
      // The key uses attribute 36 while the type reuses attribute 14, so a key search and a name
      // search share one type criterion.
      addSearchBy((short) 36,
  		(short) 1, containerKey);
      addSearchBy((short) 14,
   		(short) 1, containerType);
      return this;
    }

    /**
     * Searches for objects whose name of the <code>Box</code> they
     * are in is equal to the value specified.
     *
     * @param containerBox name of the <code>Box</code>
     * @return <code>Filter</code> information
     */
    public LotFilter forContainerBoxNameEqualTo(final String containerBox) {
        // The type is fixed to "Box", so this is forContainerNameEqualTo with the type already
        // supplied.
        return forContainerNameEqualTo(containerBox,
            "Box");
    }

    /**
     * Searches for objects whose key of the <code>Box</code> they
     * are in is equal to the value specified.
     */
    protected LotFilter forContainerBoxKeyEqualTo(final long containerKey) {
        // Protected, so only subclasses and classes in this package can search by box key.
        return forContainerKeyEqualTo(containerKey,
            "Box");
    }

    /**
     * Searches for objects whose name of the <code>Carrier</code>
     * they are in is equal to the value specified.
     *
     * @param containerCarrier name of the <code>Carrier</code>
     * @return <code>Filter</code> information
     */
    public LotFilter forCarrierEqualTo(final String containerCarrier) {
        // Carrier lookups go through the same name and type pair as boxes, with the type fixed to
        // "Carrier".
        return forContainerNameEqualTo(containerCarrier,
            "Carrier");
    }

    /**
     * Searches for objects whose key of the <code>Carrier</code>
     * they are in is equal to the value specified.
     */
    protected LotFilter forCarrierKeyEqualTo(final long containerKey) {
        // Protected like the box key search, and with the type fixed to "Carrier".
        return forContainerKeyEqualTo(containerKey,
            "Carrier");
    }

    /**
     * Searches for objects whose <code>creationTime</code> property is
     * greater than or equal to the value specified.
     *
     * @param creationTime time/date lots were created
     * @return <code>Filter</code> information
     */
    public LotFilter forCreationTimeGreaterThanOrEqualTo(final Time creationTime) {
        // Operator 6 is the greater-or-equal form and operator 5 the less-than form on the same
        // attribute. Adding both gives the half-open range [from, to).
        addSearchBy((short) 7,
                (short) 6,
                creationTime);
        return this;
    }

    /**
     * Searches for objects whose <code>creationTime</code> property has time of
     * day is greater than or equal to the value specified.
     *
     * @param creationTimeOfDay time of day lots were created
     * @return <code>Filter</code> information
     */
    public LotFilter forCreationTimeOfDayGreaterThanOrEqualTo(final Time creationTimeOfDay) {
        // Operator 15 compares only the time of day, ignoring the date, whereas operator 6
        // compares the full date and time on the same attribute 7.
        addSearchBy((short) 7,
                (short) 15,
                creationTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>creationTime</code> is less than the
     * value specified.
     *
     * @param creationTime time/date lots were created
     * @return <code>Filter</code> information
     */
    public LotFilter forCreationTimeLessThan(final Time creationTime) {
        // A strict less-than upper bound, so pairing it with the greater-or-equal method does not
        // double-count a boundary instant across adjacent ranges.
        addSearchBy((short) 7,
                (short) 5, creationTime);
        return this;
    }

    /**
     * Searches for objects whose <code>creationTime</code> property has time of
     * day is less than the value specified.
     *
     * @param creationTimeOfDay time of day lots were created
     * @return <code>Filter</code> information
     */
    public LotFilter forCreationTimeOfDayLessThan(final Time creationTimeOfDay) {
        // Operator 14 is the time-of-day counterpart of the less-than operator 5.
        addSearchBy((short) 7,
                (short) 14, creationTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>finishedTime</code> property is
     * greater than or equal to the value specified.
     *
     * @param finishedTime time/date lots were shipped, accepted, terminated or
     *                     scrapped
     * @return <code>Filter</code> information
     */
    public LotFilter forFinishedTimeGreaterThanOrEqualTo(final Time finishedTime) {
        // Finished time uses attribute 38 with the same operator set as creation time: 6, 15, 5
        // and 14.
        addSearchBy((short) 38,
                (short) 6,
                finishedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>finishedTime</code> property has time of
     * day is greater than or equal to the value specified.
     *
     * @param finishedTimeOfDay time of day lots were shipped, accepted,
     *                          terminated or scrapped
     * @return <code>Filter</code> information
     */
    public LotFilter forFinishedTimeOfDayGreaterThanOrEqualTo(final Time finishedTimeOfDay) {
        addSearchBy((short) 38,
                (short) 15,
                finishedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>finishedTime</code> is less than the
     * value specified.
     *
     * @param finishedTime time/date lots were shipped, accepted, terminated or
     *                     scrapped
     * @return <code>Filter</code> information
     */
    public LotFilter forFinishedTimeLessThan(final Time finishedTime) {
        addSearchBy((short) 38,
                (short) 5, finishedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>finishedTime</code> property has time of
     * day is less than the value specified.
     *
     * @param finishedTimeOfDay time of day lots were shipped, accepted,
     *                          terminated or scrapped
     * @return <code>Filter</code> information
     */
    public LotFilter forFinishedTimeOfDayLessThan(final Time finishedTimeOfDay) {
        addSearchBy((short) 38,
                (short) 14, finishedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>location</code> property is equal to the
     * value specified.
     *
     * @param location current location of lot
     * @return <code>Filter</code> information
     */
    public LotFilter forLocationEqualTo(final String location) {
        // Equality on the location attribute uses the same equal operator 1 as the other equal-to
        // searches.
        addSearchBy((short) 15,
                (short) 1, location);
        return this;
    }

    /**
     * Searches for objects whose <code>lotKey</code> property is equal to the
     * value specified.
     *
     * @param lotKey database value of lot key
     * @return <code>Filter</code> information
     */
    public LotFilter forLotKeyEqualTo(final long lotKey) {
        // Lot key and lot name are separate attributes, 2 and 3. The key is a long database value,
        // not the name.
        addSearchBy((short) 2,
                (short) 1, lotKey);
        return this;
    }

    /**
     * Searches for objects whose <code>lotName</code> property is equal to the
     * value specified.
     *
     * @param lotName lot name as defined by entering site
     * @return <code>Filter</code> information
     */
    public LotFilter forLotNameEqualTo(final String lotName) {
        addSearchBy((short) 3,
                (short) 1, lotName);
        return this;
    }

    /**
     * Searches for objects whose <code>lotName</code> property begins with the
     * string specified.
     *
     * @param lotName lot name as defined by entering site
     * @return <code>Filter</code> information
     */
    public LotFilter forLotNameStartingWith(final String lotName) {
        // Operator 8 is a prefix match and operator 10 a substring match, both on the lot name
        // attribute 3.
        addSearchBy((short) 3,
                (short) 8, lotName);
        return this;
    }

    /**
     * Searches for objects whose <code>lotName</code> property contains the
     * string specified.
     *
     * @param lotName lot name as defined by entering site
     * @return <code>Filter</code> information
     */
    public LotFilter forLotNameContaining(final String lotName) {
        addSearchBy((short) 3,
                (short) 10, lotName);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to bulk
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeBulk() {
        // Lot type attribute 37 is compared with fixed codes: normal 0, unserialized 1, serialized
        // 2, bulk 3, flow 4 and partial 5. Each Is and Not method pair must keep the same code.
        addSearchBy((short) 37,
                (short) 1, 3);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to flow
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeFlow() {
        addSearchBy((short) 37,
                (short) 1, 4);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to normal
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNormal() {
        addSearchBy((short) 37,
                (short) 1, 0);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to partial
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypePartial() {
        addSearchBy((short) 37,
                (short) 1, 5);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to serialized
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeSerialized() {
        addSearchBy((short) 37,
                (short) 1, 2);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is equal to unserialized
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeUnserialized() {
        addSearchBy((short) 37,
                (short) 1, 1);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * bulk
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotBulk() {
        // Operator 3 negates the match, here with bulk code 3. The Not methods keep the same codes
        // as their positive counterparts.
        addSearchBy((short) 37,
                (short) 3, 3);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * flow
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotFlow() {
        addSearchBy((short) 37,
                (short) 3, 4);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * normal
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotNormal() {
        addSearchBy((short) 37,
                (short) 3, 0);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * partial
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotPartial() {
        addSearchBy((short) 37,
                (short) 3, 5);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * serialized
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotSerialized() {
        addSearchBy((short) 37,
                (short) 3, 2);
        return this;
    }

    /**
     * Searches for objects whose <code>lotType</code> property is not equal to
     * unserialized
     *
     * @return <code>Filter</code> information
     */
    public LotFilter forLotTypeNotUnserialized() {
        addSearchBy((short) 37,
                (short) 3, 1);
        return this;
    }

    /**
     * Searches for objects whose <code>orderItemKey</code> property is
     * equal to value specified.
     *
     * @param orderItemKey key of the item this lot fulfills
     * @return <code>Filter</code> information
     */
    public LotFilter forOrderItemKeyEqualTo(final long orderItemKey) {
        // Order item key, attribute 45, and order key, attribute 46, are separate criteria and can
        // be combined.
        addSearchBy((short) 45,
                (short) 1, orderItemKey);
        return this;
    }

    /**
     * Searches for objects whose <code>orderKey</code> property is
     * equal to value specified.
     *
     * @param orderKey key of the order this lot fulfills
     * @return <code>Filter</code> information
     */
    public LotFilter forOrderKeyEqualTo(final long orderKey) {
        addSearchBy((short) 46,
                (short) 1, orderKey);
        return this;
    }

    /**
     * Searches for objects whose <code>partNumber</code> property is equal to
     * the value specified.
     *
     * @param partNumber part number of the item used in the process
     * @return <code>Filter</code> information
     */
    public LotFilter forPartNumberEqualTo(final String partNumber) {
        // Part number searches use attribute 39. Note that orderByPartNumber sorts on attribute 39
        // as well.
        addSearchBy((short) 39,
                (short) 1, partNumber);
        return this;
    }

    /**
     * Searches for objects whose <code>partNumber</code> property begins with
     * the string specified.
     *
     * @param partNumber part number of the item used in the process
     * @return <code>Filter</code> information
     */
    public LotFilter forPartNumberStartingWith(final String partNumber) {
        addSearchBy((short) 39,
                (short) 8, partNumber);
        return this;
    }

    /**
     * Searches for objects whose <code>partNumber</code> property contains the
     * string specified.
     *
     * @param partNumber part number of the item used in the process
     * @return <code>Filter</code> information
     */
    public LotFilter forPartNumberContaining(final String partNumber) {
        addSearchBy((short) 39,
                (short) 10, partNumber);
        return this;
    }

    /**
     * Searches for objects whose <code>partRevision</code> property is equal to
     * the value specified.
     *
     * @param partRevision part revision of the item used in the process
     * @return <code>Filter</code> information
     */
    public LotFilter forPartRevisionEqualTo(final String partRevision) {
        addSearchBy((short) 40,
                (short) 1, partRevision);
        return this;
    }

    /**
     * Searches for objects whose <code>priority</code> property is equal to the
     * value specified.
     *
     * @param priority lot priority
     * @return <code>Filter</code> information
     */
    public LotFilter forPriorityEqualTo(final int priority) {
        // Priority uses the same equal, greater-or-equal and less-than operator codes as the time
        // searches.
        addSearchBy((short) 41,
                (short) 1, priority);
        return this;
    }

    /**
     * Searches for objects whose <code>priority</code> property is greater than
     * or equal to the value specified.
     *
     * @param priority lot priority
     * @return <code>Filter</code> information
     */
    public LotFilter forPriorityGreaterThanOrEqualTo(final int priority) {
        addSearchBy((short) 41,
                (short) 6,
                priority);

        return this;
    }

    /**
     * Searches for objects whose <code>priority</code> property is less than
     * the value specified.
     *
     * @param priority lot priority
     * @return <code>Filter</code> information
     */
    public LotFilter forPriorityLessThan(final int priority) {
        addSearchBy((short) 41,
                (short) 5, priority);
        return this;
    }

    /**
     * Searches for objects whose <code>promisedTime</code> property is
     * greater than or equal to the value specified.
     *
     * @param promisedTime time/date lot is promised to be shipped or delivered
     * @return <code>Filter</code> information
     */
    public LotFilter forPromisedTimeGreaterThanOrEqualTo(final Time promisedTime) {
        // Promised time follows the same pattern as the other times, on attribute 42.
        addSearchBy((short) 42,
                (short) 6, promisedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>promisedTime</code> property has time of
     * day is greater than or equal to the value specified.
     *
     * @param promisedTimeOfDay time of day lot is promised to be shipped or
     *                          delivered
     * @return <code>Filter</code> information
     */
    public LotFilter forPromisedTimeOfDayGreaterThanOrEqualTo(final Time promisedTimeOfDay) {
        addSearchBy((short) 42,
                (short) 15,
                promisedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>promisedTime</code> is less than the
     * value specified.
     *
     * @param promisedTime time/date lot is promised to be shipped or delivered
     * @return <code>Filter</code> information
     */
    public LotFilter forPromisedTimeLessThan(final Time promisedTime) {
        addSearchBy((short) 42,
                (short) 5, promisedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>promisedTime</code> property has time of
     * day is less than the value specified.
     *
     * @param promisedTimeOfDay time of day lot is promised to be shipped or
     *                          delivered
     * @return <code>Filter</code> information
     */
    public LotFilter forPromisedTimeOfDayLessThan(final Time promisedTimeOfDay) {
        addSearchBy((short) 42,
                (short) 14, promisedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>shipAccount</code> property is equal to
     * the value specified.
     *
     * @param shipAccountKey key of the account to which the lot is shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forShipAccountEqualTo(final Object shipAccountKey) {
        addSearchBy((short) 11,
                (short) 1, shipAccountKey);
        return this;
    }

    /**
     * Searches for objects whose <code>shippedTime</code> property is
     * greater than or equal to the value specified.
     *
     * @param shippedTime time/date lots were shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forShippedTimeGreaterThanOrEqualTo(final Time shippedTime) {
        // Shipped time uses attribute 43.
        addSearchBy((short) 43,
                (short) 6, shippedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>shippedTime</code> property has time of
     * day is greater than or equal to the value specified.
     *
     * @param shippedTimeOfDay time of day lots were shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forShippedTimeOfDayGreaterThanOrEqualTo(final Time shippedTimeOfDay) {
        addSearchBy((short) 43,
                (short) 15,
                shippedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>shippedTime</code> is less than the
     * value specified.
     *
     * @param shippedTime time/date lots were shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forShippedTimeLessThan(final Time shippedTime) {
        addSearchBy((short) 43,
                (short) 5, shippedTime);
        return this;
    }

    /**
     * Searches for objects whose <code>shippedTime</code> property has time of
     * day is less than the value specified.
     *
     * @param shippedTimeOfDay time of day lots were shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forShippedTimeOfDayLessThan(final Time shippedTimeOfDay) {
        addSearchBy((short) 43,
                (short) 14, shippedTimeOfDay);
        return this;
    }

    /**
     * Searches for objects whose <code>siteId</code> property is equal to the
     * value specified.
     *
     * @param siteId identifier of site where product is expected to be shipped
     * @return <code>Filter</code> information
     */
    public LotFilter forSiteIdEqualTo(final String siteId) {
        // The site id goes through its own superclass helper rather than a plain attribute search.
        addSearchSiteIdBy((short) 1, siteId);
        return this;
    }

    /**
     * Searches for objects whose <code>siteNumber</code> property is equal to
     * the value specified.
     *
     * @param siteNumber SiteNumber of site where product is received
     * @return <code>Filter</code> information
     */
    public LotFilter forSiteNumberEqualTo(final int siteNumber) {
        // Site number is an int on attribute 4, which orderBySiteId also sorts on.
        addSearchBy((short) 4,
                (short) 1, siteNumber);
        return this;
    }

    /**
     * Searches for objects whose stand alone flag is set to the value specified.
     *
     * @param standAlone The value to which to set the stand alone flag.
     * @return <code>Filter</code> information
     */
    public LotFilter forStandAloneEqualTo(final boolean standAlone) {
        // The boolean is passed directly as the search value.
        addSearchBy((short) 44, (short) 1, standAlone);
        return this;
    }

    /**
     * Searches for objects whose String column 0 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda0EqualTo(final String strValue) {
        // Each UDA method fixes the column index 0–9 and the operator: 1 for equal, 10 for
        // containing.
        forUda((short) 1, strValue, 0);
        return this;
    }

    /**
     * Searches for objects whose String column 1 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda1EqualTo(final String strValue) {
        forUda((short) 1, strValue, 1);
        return this;
    }

    /**
     * Searches for objects whose String column 2 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda2EqualTo(final String strValue) {
        forUda((short) 1, strValue, 2);
        return this;
    }

    /**
     * Searches for objects whose String column 3 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda3EqualTo(final String strValue) {
        forUda((short) 1, strValue, 3);
        return this;
    }

    /**
     * Searches for objects whose String column 4 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda4EqualTo(final String strValue) {
        forUda((short) 1, strValue, 4);
        return this;
    }

    /**
     * Searches for objects whose String column 5 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda5EqualTo(final String strValue) {
        forUda((short) 1, strValue, 5);
        return this;
    }

    /**
     * Searches for objects whose String column 6 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda6EqualTo(final String strValue) {
        forUda((short) 1, strValue, 6);
        return this;
    }

    /**
     * Searches for objects whose String column 7 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda7EqualTo(final String strValue) {
        forUda((short) 1, strValue, 7);
        return this;
    }

    /**
     * Searches for objects whose String column 8 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda8EqualTo(final String strValue) {
        forUda((short) 1, strValue, 8);
        return this;
    }

    /**
     * Searches for objects whose String column 9 property is equal to the
     * value specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda9EqualTo(final String strValue) {
        forUda((short) 1, strValue, 9);
        return this;
    }

    /**
     * Searches for objects whose String column 0 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda0Containing(final String strValue) {
        // Operator 10 on a string UDA column is a substring match.
        forUda((short) 10, strValue, 0);
        return this;
    }

    /**
     * Searches for objects whose String column 1 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda1Containing(final String strValue) {
        forUda((short) 10, strValue, 1);
        return this;
    }

    /**
     * Searches for objects whose String column 2 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda2Containing(final String strValue) {
        forUda((short) 10, strValue, 2);
        return this;
    }

    /**
     * Searches for objects whose String column 3 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda3Containing(final String strValue) {
        forUda((short) 10, strValue, 3);
        return this;
    }

    /**
     * Searches for objects whose String column 4 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda4Containing(final String strValue) {
        forUda((short) 10, strValue, 4);
        return this;
    }

    /**
     * Searches for objects whose String column 5 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda5Containing(final String strValue) {
        forUda((short) 10, strValue, 5);
        return this;
    }

    /**
     * Searches for objects whose String column 6 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda6Containing(final String strValue) {
        forUda((short) 10, strValue, 6);
        return this;
    }

    /**
     * Searches for objects whose String column 7 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda7Containing(final String strValue) {
        forUda((short) 10, strValue, 7);
        return this;
    }

    /**
     * Searches for objects whose String column 8 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda8Containing(final String strValue) {
        forUda((short) 10, strValue, 8);
        return this;
    }

    /**
     * Searches for objects whose String column 9 property contains the value
     * specified.
     *
     * @param strValue value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUda9Containing(final String strValue) {
        forUda((short) 10, strValue, 9);
        return this;
    }

    /**
     * Searches for objects whose time column 0 property is greater than
     * or equal to the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt0GreaterThanOrEqualTo(final Time time) {
        // Each UDT method fixes the column index 0–2 and the operator: 6, 15, 5 or 14 as in the
        // built-in time searches.
        forUdt((short) 6, time, 0);
        return this;
    }
    /**
     * Searches for objects whose time column 0 time of day property is greater
     * than or equal to the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt0TimeOfDayGreaterThanOrEqualTo(final Time time) {
        forUdt((short) 15, time, 0);
        return this;
    }

    /**
     * Searches for objects whose time column 0 property is less
     * than the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt0LessThan(final Time time) {
        forUdt((short) 5, time, 0);
        return this;
    }

    /**
     * Searches for objects whose time column 0 time of day property is less
     * than the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt0TimeOfDayLessThan(final Time time) {
        forUdt((short) 14, time, 0);
        return this;
    }

    /**
     * Searches for objects whose time column 1 property is greater than
     * or equal to the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt1GreaterThanOrEqualTo(final Time time) {
        forUdt((short) 6, time, 1);
        return this;
    }

    /**
     * Searches for objects whose time column 1 time of day property is greater
     * than or equal to the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt1TimeOfDayGreaterThanOrEqualTo(final Time time) {
        forUdt((short) 15, time, 1);
        return this;
    }

    /**
     * Searches for objects whose time column 1 property is less
     * than the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt1LessThan(final Time time) {
        forUdt((short) 5, time, 1);
        return this;
    }

    /**
     * Searches for objects whose time column 1 time of day property is less
     * than the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt1TimeOfDayLessThan(final Time time) {
        forUdt((short) 14, time, 1);
        return this;
    }

    /**
     * Searches for objects whose time column 2 property is greater than
     * or equal to the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt2GreaterThanOrEqualTo(final Time time) {
        forUdt((short) 6, time, 2);
        return this;
    }

    /**
     * Searches for objects whose time column 2 time of day property is greater
     * than or equal to the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt2TimeOfDayGreaterThanOrEqualTo(final Time time) {
        forUdt((short) 15, time, 2);
        return this;
    }

    /**
     * Searches for objects whose time column 2 property is less
     * than the value specified.
     *
     * @param time value to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt2LessThan(final Time time) {
        forUdt((short) 5, time, 2);
        return this;
    }

    /**
     * Searches for objects whose time column 2 time of day property is less
     * than the time specified.
     *
     * @param time time to search for
     * @return <code>Filter</code> information
     */
    public LotFilter forUdt2TimeOfDayLessThan(final Time time) {
        forUdt((short) 14, time, 2);
        return this;
    }

    /**
     * Searches for objects whose <code>userAccount</code> property is equal to
     * the value specified.
     *
     * @param userAccountKey key of the account with which the lot is associated
     * @param action not used by the search
     * @return <code>Filter</code> information
     */
    public LotFilter forUserAccountEqualTo(final Object userAccountKey,
            final int action) {
        // The action parameter is not used; only the account key becomes a criterion.
        addSearchBy((short) 12, (short) 1,
                userAccountKey);
        return this;
    }

    /**
     * Sort objects using <code>Container Name</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByContainerName(final boolean ascending) {
        // The sort direction maps to 1 for ascending and 2 for descending. Each orderBy call adds
        // another sort key.
        addOrderBy((short) 13, ascending
                ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Finished Time</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByFinishedTime(final boolean ascending) {
        addOrderBy((short) 38,
                ascending ? (short) 1 :
                    (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Lot Name</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByLotName(final boolean ascending) {
        addOrderBy((short) 3, ascending
                ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Part Number</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByPartNumber(final boolean ascending) {
        // Sorting here uses attribute 39, the same attribute the part number searches use.
        addOrderBy((short) 39,
                ascending ? (short) 1 :
                    (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Priority</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByPriority(final boolean ascending) {
        addOrderBy((short) 41, ascending
                ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Promised time</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByPromisedTime(final boolean ascending) {
        addOrderBy((short) 42, ascending
                ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Shipped Time</code> in either ascending or
     * descending order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByShippedTime(final boolean ascending) {
        addOrderBy((short) 43,
                ascending ? (short) 1 :
                    (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>Site Id</code> in either ascending or descending
     * order.
     *
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderBySiteId(final boolean ascending) {
        addOrderBy((short) 4, ascending
                ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Sort objects using <code>String</code> attribute in either ascending or
     * descending order.
     *
     * @param column    one of the UDA columns 0-9
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByUda(final int column, final boolean ascending) {
        // The column index is turned into a UDA key using category 10, the string category also
        // passed by forUda, before the sort is delegated.
        orderByUda(UDADefinition.getUDAKeyFromIndex(10, column), ascending);
        return this;
    }

    /**
     * Sort objects using time attribute in either ascending or
     * descending order.
     *
     * @param column    one of the UDT columns 0-2
     * @param ascending <code>true</code> to sort in ascending order,
     *                  <code>false</code> to sort in descending order
     * @return <code>Filter</code> information
     */
    public LotFilter orderByUdt(final int column, final boolean ascending) {
        // This uses category 3, the time category passed by forUdt, and delegates to the same UDA
        // sort method.
        orderByUda(UDADefinition.getUDAKeyFromIndex(3, column), ascending);
        return this;
    }

    /**
     * Search for string attribute
     *
     * @param operator  ORed search operators
     * @param strValue  String value for searching
     * @param attrIndex Attribute index number
     */
    private void forUda(final short operator, final String strValue, 
        final int attrIndex) {
    	// Delegates with string category 10 and lot object type 19, matching the constructor.
    	forUda(operator, strValue, attrIndex, 10, 					(short) 19);
    }

    /**
     * Search for time column attributes
     *
     * @param operator  ORed search operators
     * @param time  time
     * @param attrIndex Attribute index number
     */
    private void forUdt(final short operator, final Time time, 
        final int attrIndex) {
    	// Delegates with time category 3 and object type 19. Those indexes cover columns 0–2.
    	forUdt(operator, time, attrIndex, 3, 
        			(short) 19);
   }
}
