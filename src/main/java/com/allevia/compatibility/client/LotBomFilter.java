/*
 * Builds lot queries that can also be narrowed by bill-of-materials data and by BOM item and
 * consumed-part data, through one chain of fluent calls. Two sub-filters are created lazily, on
 * the first criterion for each. On creation each one takes this filter's server and object source
 * and is attached to this filter's search through addSearchBy. Every forwarding method returns
 * this, so criteria for the lot, the BOM and the BOM items can be mixed in one chain. reset drops
 * both sub-filters, and duplicate gives the copy its own deep-copied sub-filter data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * Adds two optional sub-filters to the inherited lot criteria; a sub-filter field stays null until
 * a criterion or ordering call needs it.
 */
public class LotBomFilter extends LotFilter{
    
    /**
     * A null value means no BOM criterion or ordering has been set since construction or the last
     * reset; duplicate uses this to decide whether to copy BOM data.
     */
    BomFilter bomFilter = null;

    /**
     * Holds both BOM item and consumed-part criteria; a null value means neither kind has been
     * set.
     */
    BomItemFilter bomItemFilter = null;

    /**
     * Sub-filters built later by the lazy getters reuse this server through getServer().
     */
    public LotBomFilter(Server server) {
        super(server);
    }

    /**
     * Returns an independent copy, so criteria added to the copy's sub-filters do not change this
     * filter's sub-filters.
     */
    public Filter duplicate() throws com.allevia.compatibility.client.AlleviaException {

        // The call and cast sit outside the try, so exceptions thrown here are not wrapped by the
        // catch below.
        LotBomFilter newFilter = (LotBomFilter)super.duplicate();

        try {
            // Calling newFilter.getBomFilter() builds and registers a sub-filter on the copy if
            // the copy has none, then replaces its inner data with a deep copy; with no BOM
            // criteria on this filter nothing is created on the copy.
            if(bomFilter != null)
                newFilter.getBomFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(bomFilter.getInnerData()));
            // Handled the same way as the BOM sub-filter, but it is an independent branch: a
            // filter with only consumed-part criteria gets just the item sub-filter copied.
            if(bomItemFilter != null)
                newFilter.getBomItemFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(bomItemFilter.getInnerData()));
            return newFilter;
        }
        catch (Exception e) {
            // Any failure while copying, including from the deep copy, reaches the caller as a
            // AlleviaException.
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    /**
     * The inherited state is reset before the fields are cleared.
     */
    public void reset() {
        super.reset();
        // With the fields null, the next criterion call builds a new sub-filter and calls
        // addSearchBy again, instead of reusing one built before the reset.
        bomFilter = null;
        bomItemFilter = null;
    }

    /**
     * Every BOM forwarding method reaches its sub-filter only through this getter, so the first
     * one called creates and registers it and later calls reuse the same instance.
     */
    protected BomFilter getBomFilter(){
        if (bomFilter == null){
            bomFilter = new BomFilter(getServer());
            // The object source is set before the sub-filter is passed to addSearchBy, so the
            // sub-filter already has it when it is registered.
            bomFilter.setObjectSource(getObjectSource());
            // link the BOM sub-filter into this lot filter's search
            addSearchBy((short)2, (short)2, (short)12, bomFilter);
        }

        return bomFilter;
    }

    /**
     * Works like getBomFilter but is independent of it: for example, forBomItemStatusEqualTo alone
     * creates only the item sub-filter and leaves bomFilter null.
     */
    protected BomItemFilter getBomItemFilter(){
        if (bomItemFilter == null){
            bomItemFilter = new BomItemFilter(getServer());
            // The three short codes are passed unchanged; they differ from those in getBomFilter
            // only in the third value, 16 instead of 12.
            bomItemFilter.setObjectSource(getObjectSource());
            // link the BOM item sub-filter into this lot filter's search
            addSearchBy((short)2, (short)2, (short)16, bomItemFilter);
        }

        return bomItemFilter;
    }

    /**
     * For example, forBomNameEqualTo("A").forBomRevisionEqualTo("B") creates the BOM sub-filter on
     * the first call and adds the revision criterion to that same instance on the second.
     */
    public LotBomFilter forBomNameEqualTo(String value){
         getBomFilter().forBomNameEqualTo(value);
        return this;
    }

    public LotBomFilter forBomNameStartingWith(String value){
         getBomFilter().forBomNameStartingWith(value);
        return this;
    }

    public LotBomFilter forBomNameContaining(String value){
         getBomFilter().forBomNameContaining(value);
        return this;
    }

    public LotBomFilter forBomRevisionEqualTo(String value){
         getBomFilter().forBomRevisionEqualTo(value);
        return this;
    }

    /**
     * The numbered UDA methods forward to the sub-filter's forUdaN methods under the shorter name,
     * without the Bom prefix.
     */
    public LotBomFilter forBomUda0EqualTo(String value){
         getBomFilter().forUda0EqualTo(value);
        return this;
    }

    public LotBomFilter forBomUda1EqualTo(String value){
         getBomFilter().forUda1EqualTo(value);
        return this;
    }

    public LotBomFilter forBomUda2EqualTo(String value){
         getBomFilter().forUda2EqualTo(value);
        return this;
    }

    public LotBomFilter forBomUda3EqualTo(String value){
         getBomFilter().forUda3EqualTo(value);
        return this;
    }

    public LotBomFilter forBomUda4EqualTo(String value){
         getBomFilter().forUda4EqualTo(value);
        return this;
    }

    public LotBomFilter forBomUda0Containing(String value){
         getBomFilter().forUda0Containing(value);
        return this;
    }

    public LotBomFilter forBomUda1Containing(String value){
         getBomFilter().forUda1Containing(value);
        return this;
    }

    public LotBomFilter forBomUda2Containing(String value){
         getBomFilter().forUda2Containing(value);
        return this;
    }

    public LotBomFilter forBomUda3Containing(String value){
         getBomFilter().forUda3Containing(value);
        return this;
    }

    public LotBomFilter forBomUda4Containing(String value){
         getBomFilter().forUda4Containing(value);
        return this;
    }

    /**
     * The named-UDA methods pass the UDA name and value through unchanged; any check on the name
     * is left to the sub-filter.
     */
    public LotBomFilter forBomUdaEqualTo(String uda, String value){
         getBomFilter().forUdaEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaContaining(String uda, String value){
         getBomFilter().forUdaContaining(uda, value);
        return this;
    }

    /**
     * The int, float and Time overloads are picked by the compiler from the value's static type:
     * forBomUdaLessThan("x", 5) takes the int version and forBomUdaLessThan("x", 5.0f) the float
     * one, while a double argument such as 5.0 matches no overload and does not compile.
     */
    public LotBomFilter forBomUdaEqualTo(String uda, int value){
         getBomFilter().forUdaEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaNotEqualTo(String uda, int value){
        getBomFilter().forUdaNotEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String uda, int value){
         getBomFilter().forUdaGreaterThanOrEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaLessThan(String uda, int value){
         getBomFilter().forUdaLessThan(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String uda, float value){
         getBomFilter().forUdaGreaterThanOrEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomUdaLessThan(String uda, float value){
         getBomFilter().forUdaLessThan(uda, value);
        return this;
    }

    /**
     * Time comparisons go to the sub-filter's own Time overloads, so the Time type used here must
     * be the one imported from the ui package.
     */
    public LotBomFilter forBomUdaGreaterThanOrEqualTo(String uda, Time value){
         getBomFilter().forUdaGreaterThanOrEqualTo(uda, value);;
        return this;
    }

    public LotBomFilter forBomUdaLessThan(String uda, Time value){
         getBomFilter().forUdaLessThan(uda, value);
        return this;
    }

    /**
     * Forwards to the sub-filter's time-of-day variant, which is a separate method from the plain
     * Time comparison above.
     */
    public LotBomFilter forBomUdaTimeOfDayGreaterThanOrEqualTo(String uda, Time value){
         getBomFilter().forUdaTimeOfDayGreaterThanOrEqualTo(uda, value);;
        return this;
    }

    public LotBomFilter forBomUdaTimeOfDayLessThan(String uda, Time value){
         getBomFilter().forUdaTimeOfDayLessThan(uda, value);;
        return this;
    }

    /**
     * The methods from here on feed the BOM item sub-filter instead of the BOM sub-filter, so the
     * first of them builds the second sub-filter.
     */
    public LotBomFilter forBomItemNameEqualTo(String value){
         getBomItemFilter().forBomItemNameEqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemNameStartingWith(String value){
         getBomItemFilter().forBomItemNameStartingWith(value);
        return this;
    }

    public LotBomFilter forBomItemNameContaining(String value){
         getBomItemFilter().forBomItemNameContaining(value);
        return this;
    }

    /**
     * The part-number and part-revision methods drop the BomItem prefix when forwarding, calling
     * forPartNumber and forPartRevision methods on the item sub-filter.
     */
    public LotBomFilter forBomItemPartNumberEqualTo(String value){
         getBomItemFilter().forPartNumberEqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemPartNumberStartingWith(String value){
         getBomItemFilter().forPartNumberStartingWith(value);
        return this;
    }

    public LotBomFilter forBomItemPartNumberContaining(String value){
         getBomItemFilter().forPartNumberContaining(value);
        return this;
    }

    public LotBomFilter forBomItemPartRevisionEqualTo(String value){
         getBomItemFilter().forPartRevisionEqualTo(value);
        return this;
    }

    /**
     * Quantity bounds take a double, unlike the int and float UDA overloads, and are forwarded
     * unchanged.
     */
    public LotBomFilter forBomItemQuantityGreaterThanOrEqualTo(double value){
         getBomItemFilter().forQuantityGreaterThanOrEqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemQuantityLessThan(double value){
         getBomItemFilter().forQuantityLessThan(value);
        return this;
    }

    public LotBomFilter forBomItemQuantityConsumedGreaterThanOrEqualTo(double value){
         getBomItemFilter().forQuantityConsumedGreaterThanOrEqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemQuantityConsumedLessThan(double value){
         getBomItemFilter().forQuantityConsumedLessThan(value);
        return this;
    }

    /**
     * The boolean is passed straight through; there is no overload for other types of value.
     */
    public LotBomFilter forBomItemRecordConsumptionEqualTo(boolean value){
         getBomItemFilter().forRecordConsumptionEqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemStatusEqualTo(String value){
         getBomItemFilter().forStatusEqualTo(value);
        return this;
    }

    /**
     * Both status methods add their criterion to the same item sub-filter, so a chain can use them
     * together on one instance.
     */
    public LotBomFilter forBomItemStatusNotEqualTo(String value){
         getBomItemFilter().forStatusNotEqualTo(value);
        return this;
    }

    /**
     * Same forwarding pattern as the BOM UDA methods, but applied to the item sub-filter.
     */
    public LotBomFilter forBomItemUda0EqualTo(String value){
         getBomItemFilter().forUda0EqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemUda1EqualTo(String value){
         getBomItemFilter().forUda1EqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemUda2EqualTo(String value){
         getBomItemFilter().forUda2EqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemUda3EqualTo(String value){
         getBomItemFilter().forUda3EqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemUda4EqualTo(String value){
         getBomItemFilter().forUda4EqualTo(value);
        return this;
    }

    public LotBomFilter forBomItemUda0Containing(String value){
         getBomItemFilter().forUda0Containing(value);
        return this;
    }

    public LotBomFilter forBomItemUda1Containing(String value){
         getBomItemFilter().forUda1Containing(value);
        return this;
    }

    public LotBomFilter forBomItemUda2Containing(String value){
         getBomItemFilter().forUda2Containing(value);
        return this;
    }

    public LotBomFilter forBomItemUda3Containing(String value){
         getBomItemFilter().forUda3Containing(value);
        return this;
    }

    public LotBomFilter forBomItemUda4Containing(String value){
         getBomItemFilter().forUda4Containing(value);
        return this;
    }

    /**
     * Named-UDA criteria on BOM items share the item sub-filter with all other item and
     * consumed-part criteria.
     */
    public LotBomFilter forBomItemUdaEqualTo(String uda, String value){
         getBomItemFilter().forUdaEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaContaining(String uda, String value){
         getBomItemFilter().forUdaContaining(uda, value);
        return this;
    }

    /**
     * Overload choice works as for the BOM variants: an int literal picks this method and a float
     * literal the float one.
     */
    public LotBomFilter forBomItemUdaEqualTo(String uda, int value){
         getBomItemFilter().forUdaEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaNotEqualTo(String uda, int value){
        getBomItemFilter().forUdaNotEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String uda, int value){
         getBomItemFilter().forUdaGreaterThanOrEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaLessThan(String uda, int value){
         getBomItemFilter().forUdaLessThan(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String uda, float value){
         getBomItemFilter().forUdaGreaterThanOrEqualTo(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaLessThan(String uda, float value){
         getBomItemFilter().forUdaLessThan(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaGreaterThanOrEqualTo(String uda, Time value){
         getBomItemFilter().forUdaGreaterThanOrEqualTo(uda, value);;
        return this;
    }

    public LotBomFilter forBomItemUdaLessThan(String uda, Time value){
         getBomItemFilter().forUdaLessThan(uda, value);
        return this;
    }

    public LotBomFilter forBomItemUdaTimeOfDayGreaterThanOrEqualTo(String uda, Time value){
         getBomItemFilter().forUdaTimeOfDayGreaterThanOrEqualTo(uda, value);;
        return this;
    }

    public LotBomFilter forBomItemUdaTimeOfDayLessThan(String uda, Time value){
         getBomItemFilter().forUdaTimeOfDayLessThan(uda, value);;
        return this;
    }

    /**
     * Consumed-part criteria have no sub-filter of their own; they go to the BOM item sub-filter,
     * so for example forConsumedPartSerialEqualTo("S1").forBomItemStatusEqualTo("X") builds one
     * sub-filter holding both criteria.
     */
    public LotBomFilter forConsumedPartSerialEqualTo(String value){
         getBomItemFilter().forConsumedPartSerialEqualTo(value);
        return this;
    }

    public LotBomFilter forConsumedPartSerialStartingWith(String value){
         getBomItemFilter().forConsumedPartSerialStartingWith(value);
        return this;
    }

    public LotBomFilter forConsumedPartSerialContaining(String value){
         getBomItemFilter().forConsumedPartSerialContaining(value);
        return this;
    }

    /**
     * Batch criteria follow the same equal, starting-with and containing pattern as the serial
     * criteria.
     */
    public LotBomFilter forConsumedPartBatchEqualTo(String value){
         getBomItemFilter().forConsumedPartBatchEqualTo(value);
        return this;
    }

    public LotBomFilter forConsumedPartBatchStartingWith(String value){
         getBomItemFilter().forConsumedPartBatchStartingWith(value);
        return this;
    }

    public LotBomFilter forConsumedPartBatchContaining(String value){
         getBomItemFilter().forConsumedPartBatchContaining(value);
        return this;
    }

    public LotBomFilter forConsumedPartInvoiceEqualTo(String value){
         getBomItemFilter().forConsumedPartInvoiceEqualTo(value);
        return this;
    }

    public LotBomFilter forConsumedPartInvoiceStartingWith(String value){
         getBomItemFilter().forConsumedPartInvoiceStartingWith(value);
        return this;
    }

    public LotBomFilter forConsumedPartInvoiceContaining(String value){
         getBomItemFilter().forConsumedPartInvoiceContaining(value);
        return this;
    }

    /**
     * These methods forward to the item sub-filter's forConsumedPartNumber methods, which are
     * separate from the forPartNumber methods used by forBomItemPartNumber.
     */
    public LotBomFilter forConsumedPartNumberEqualTo(String value){
         getBomItemFilter().forConsumedPartNumberEqualTo(value);
        return this;
    }

    public LotBomFilter forConsumedPartNumberStartingWith(String value){
         getBomItemFilter().forConsumedPartNumberStartingWith(value);
        return this;
    }

    public LotBomFilter forConsumedPartNumberContaining(String value){
         getBomItemFilter().forConsumedPartNumberContaining(value);
        return this;
    }

    public LotBomFilter forConsumedPartRevisionEqualTo(String value){
         getBomItemFilter().forConsumedPartRevisionEqualTo(value);
        return this;
    }

    /**
     * Consumed-part quantity bounds take a double, like the BOM item quantity bounds, and keep the
     * ConsumedPart prefix when forwarded.
     */
    public LotBomFilter forConsumedPartQuantityGreaterThanOrEqualTo(double value){
         getBomItemFilter().forConsumedPartQuantityGreaterThanOrEqualTo(value);
        return this;
    }

    public LotBomFilter forConsumedPartQuantityLessThan(double value){
         getBomItemFilter().forConsumedPartQuantityLessThan(value);
        return this;
    }

    /**
     * The one consumed-part placement criterion is an equality match forwarded unchanged.
     */
    public LotBomFilter forConsumedPartPlacementEqualTo(String value){
         getBomItemFilter().forConsumedPartPlacementEqualTo(value);
        return this;
    }

    /**
     * An ordering call also creates and registers the BOM sub-filter if no criterion has done so
     * yet.
     */
    public LotBomFilter orderByBomName(boolean ascending){
        getBomFilter().orderByBomName(ascending);
        return this;
    }

    public LotBomFilter orderByBomRevision(boolean ascending){
         getBomFilter().orderByBomRevision(ascending);
        return this;
    }

    /**
     * The int and String overloads forward to the matching orderByUda overload, chosen by the
     * static type of the first argument.
     */
    public LotBomFilter orderByBomUda(int uda, boolean ascending){
         getBomFilter().orderByUda(uda,ascending);
        return this;
    }

    public LotBomFilter orderByBomUda(String uda, boolean ascending){
         getBomFilter().orderByUda(uda,ascending);
        return this;
    }

    /**
     * The extra int value is forwarded in the same position, between the UDA name and the
     * direction flag.
     */
    public LotBomFilter orderByBomUda(String uda, int value, boolean ascending){
         getBomFilter().orderByUda(uda,value,ascending);
        return this;
    }

    // ordering by BOM item and consumed part fields has no effect
    public LotBomFilter orderByBomItemPartNumber(boolean ascending){
        return this;
    }

    public LotBomFilter orderByBomItemPartRevision(boolean ascending){
        return this;
    }

    public LotBomFilter orderByBomItemUda(int uda, boolean ascending){
        return this;
    }

    public LotBomFilter orderByBomItemUda(String uda, boolean ascending){
        return this;
    }

    public LotBomFilter orderByBomItemUda(String uda, int value, boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartSerial(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartBatch(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartInvoice(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartNumber(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartRevision(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartQuantity(boolean ascending){
        return this;
    }

    public LotBomFilter orderByConsumedPartPlacement(boolean ascending){
        return this;
    }
}
