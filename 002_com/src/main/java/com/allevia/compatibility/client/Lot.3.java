package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

/**
 * Client-side proxy for a lot. Every state-changing call is delegated to the server's lot manager,
 * and the overloads only fill defaults: a null Time, -1 as the quantity, null strings, true for
 * the boolean flag and a null AccessPrivilege.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {
    /**
     * Null means the lot history is not loaded; clearLotHistory resets it to this state so that it
     * is fetched again.
     */
    private Vector m_lotHistoryVector = null;
    /**
     * Pending BOM items staged for the next consumePart call. Each matching clear method also
     * clears the per-item parts before emptying the list, so items and their parts never go out of
     * step.
     */
    private Vector m_toBeConsumedItems = new Vector<>();
    private Vector m_toBeCorrectedConsumedItems = new Vector<>();
    private Vector m_toBeRemovedConsumedItems = new Vector<>();

    public Response changeYieldInitialQuantity(Time time, BigDecimal bigDecimal, String str, AccessPrivilege privilege) {
        // A historical lot is rejected with error 0152 as a Response rather than an exception, so
        // callers check the Response and never need to catch anything.
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().changeYieldInitialQuantity(time, this, bigDecimal, str, privilege);
    }

    public Response changeYieldFinishedQuantity(Time time, BigDecimal bigDecimal, String str) {
        return changeYieldFinishedQuantity(time, bigDecimal, str, null);
    }

    public Response changeYieldFinishedQuantity(Time time, BigDecimal bigDecimal, String str, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().changeYieldFinishedQuantity(time, this, bigDecimal, str, privilege);
    }

    public Response checkECOFromBom(String str, String str2) {
        return checkECOFromBom(str, str2, null);
    }

    public Response checkECOFromBom(String str, String str2, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().checkECOFromBom(this, str, str2, privilege);
    }

    public Response checkECOFromPart(String str, String str2) {
        return checkECOFromPart(str, str2, null);
    }

    public Response checkECOFromPart(String str, String str2, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().checkECOFromPart(this, str, str2, privilege);
    }

    public void clearLotHistory() {
        this.m_lotHistoryVector = null;
    }

    /**
     * Clears each item's staged parts before dropping the items. Reversing the order would lose
     * the references needed to reset the BomItem objects, which may be shared.
     */
    public void clearToBeConsumedItems() {
        Iterator it = this.m_toBeConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeConsumedParts();
        }
        this.m_toBeConsumedItems.clear();
    }

    public void clearToBeCorrectedConsumedItems() {
        Iterator it = this.m_toBeCorrectedConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeCorrectedConsumedParts();
        }
        this.m_toBeCorrectedConsumedItems.clear();
    }

    public void clearToBeRemovedConsumedItems() {
        Iterator it = this.m_toBeRemovedConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeRemovedConsumedParts();
        }
        this.m_toBeRemovedConsumedItems.clear();
    }

    public Response close(String str) {
        return close(str, null);
    }

    public Response close(String str, AccessPrivilege privilege) {
        // Quantity -1 is passed on to the lot manager unchanged, where it presumably means no
        // explicit quantity; the same convention is used by the complete overloads.
        return close(null, -1, str, null, true, privilege);
    }

    public Response close(String str, boolean z) {
        return close(str, z, null);
    }

    public Response close(String str, boolean z, AccessPrivilege privilege) {
        return close((Time) null, str, (String) null, z, privilege);
    }

    public Response close(Time time, String str, String str2) {
        return close(time, str, str2, null);
    }

    public Response close(Time time, String str, String str2, AccessPrivilege privilege) {
        return close(time, -1, str, str2, true, privilege);
    }

    public Response close(Time time, String str, String str2, boolean z) {
        return close(time, str, str2, z, (AccessPrivilege) null);
    }

    public Response close(Time time, String str, String str2, boolean z, AccessPrivilege privilege) {
        return close(time, -1, str, str2, z, privilege);
    }

    public Response close(Time time, int i, String str, String str2, boolean z) {
        return close(time, i, str, str2, z, (AccessPrivilege) null);
    }

    public Response close(Time time, int i, String str, String str2, boolean z, AccessPrivilege privilege) {
        // An int quantity is widened to BigDecimal, so -1 becomes BigDecimal -1 and keeps that
        // meaning.
        return close(time, new BigDecimal(i), str, str2, z, privilege);
    }

    public Response close(Time time, BigDecimal bigDecimal, String str, String str2, boolean z) {
        return close(time, bigDecimal, str, str2, z, (AccessPrivilege) null);
    }

    /**
     * Public entry point that never throws AlleviaException; the exception's Response is
     * returned instead. The underscore variants throw, so code that needs exception flow calls
     * those directly.
     */
    public Response close(Time time, BigDecimal bigDecimal, String str, String str2, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = close_(time, bigDecimal, str, str2, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response close_(Time time, BigDecimal bigDecimal, String str, String str2, boolean z) throws AlleviaException {
        return close_(time, bigDecimal, str, str2, z, null);
    }

    protected Response close_(Time time, BigDecimal bigDecimal, String str, String str2, boolean z, AccessPrivilege privilege) throws AlleviaException {
        // Throws rather than returning error 0152, unlike the yield and ECO methods; the public
        // wrapper turns it into a Response.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().close(time, this, bigDecimal, str, str2, z, privilege);
    }

    public Response completeAtStepOnEquipment(String str, String str2, String str3) {
        return completeAtStepOnEquipment(str, str2, str3, null);
    }

    public Response completeAtStepOnEquipment(String str, String str2, String str3, AccessPrivilege privilege) {
        return completeAtStepOnEquipment((Time) null, str, str2, str3, (String) null, privilege);
    }

    public Response completeAtStepOnEquipment(String str, String str2, String str3, boolean z) {
        return completeAtStepOnEquipment(str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtStepOnEquipment((Time) null, str, str2, str3, (String) null, z, privilege);
    }

    public Response completeAtStepOnEquipment(Time time, String str, String str2, String str3, String str4) {
        return completeAtStepOnEquipment(time, str, str2, str3, str4, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(Time time, String str, String str2, String str3, String str4, AccessPrivilege privilege) {
        return completeAtStepOnEquipment(time, str, str2, str3, str4, true, privilege);
    }

    public Response completeAtStepOnEquipment(Time time, String str, String str2, String str3, String str4, boolean z) {
        return completeAtStepOnEquipment(time, str, str2, str3, str4, z, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(Time time, String str, String str2, String str3, String str4, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtStepOnEquipment_(time, str, str2, str3, str4, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtStepOnEquipment_(Time time, String str, String str2, String str3, String str4, boolean z) throws AlleviaException {
        return completeAtStepOnEquipment_(time, str, str2, str3, str4, z, null);
    }

    /**
     * Completes at a step on one piece of equipment by resolving its work center and delegating to
     * completeAtStepAtWorkCenter. The quantity is -1 and the equipment is the only element of the
     * equipment list.
     */
    protected Response completeAtStepOnEquipment_(Time time, String str, String str2, String str3, String str4, boolean z, AccessPrivilege privilege) throws AlleviaException {
        try {
            disallowTransactionIfHistorical();
            Equipment equipment = (Equipment) getServerImpl().getEquipmentManager().getObject(str2);
            // An unknown equipment name, or equipment without a work center, returns an empty
            // Response with nothing done rather than an error. Callers cannot tell this apart from
            // success by an exception.
            if (equipment == null) {
                return new Response();
            }
            WorkCenter workCenter = equipment.getWorkCenter();
            if (workCenter == null) {
                return new Response();
            }
            Vector vector = new Vector();
            vector.addElement(equipment);
            // The fixed argument order maps str to the step, the work center name, the equipment
            // vector, a null slot, then str3, str4 and z. Changing this order silently misroutes
            // the values.
            return getServerImpl().getLotManager().completeAtStepAtWorkCenter(time, this, DataConverter.toDecimal(-1.0d), str, workCenter.getName(), vector, null, str3, str4, z, privilege);
        } catch (Exception e) {
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    public Response completeAtOperation(String str, String str2) {
        return completeAtOperation(str, str2, (AccessPrivilege) null);
    }

    public Response completeAtOperation(String str, String str2, AccessPrivilege privilege) {
        return completeAtOperation((Time) null, str, str2, (String) null, privilege);
    }

    public Response completeAtOperation(String str, String str2, boolean z) {
        return completeAtOperation(str, str2, z, (AccessPrivilege) null);
    }

    public Response completeAtOperation(String str, String str2, boolean z, AccessPrivilege privilege) {
        return completeAtOperation((Time) null, str, str2, (String) null, z, privilege);
    }

    public Response completeAtOperation(Time time, String str, String str2, String str3) {
        return completeAtOperation(time, str, str2, str3, (AccessPrivilege) null);
    }

    public Response completeAtOperation(Time time, String str, String str2, String str3, AccessPrivilege privilege) {
        return completeAtOperation(time, str, str2, str3, true, privilege);
    }

    public Response completeAtOperation(Time time, String str, String str2, String str3, boolean z) {
        return completeAtOperation(time, str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtOperation(Time time, String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtOperation_(time, str, str2, str3, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtOperation_(Time time, String str, String str2, String str3, boolean z) throws AlleviaException {
        return completeAtOperation_(time, str, str2, str3, z, null);
    }

    protected Response completeAtOperation_(Time time, String str, String str2, String str3, boolean z, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtOperation(time, this, str, str2, str3, z, privilege);
    }

    public Response completeAtRouteStep(String str, String str2) {
        return completeAtRouteStep(str, str2, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(String str, String str2, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, -1, str, str2, (String) null, true, privilege);
    }

    public Response completeAtRouteStep(String str, String str2, boolean z) {
        return completeAtRouteStep(str, str2, z, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(String str, String str2, boolean z, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, -1, str, str2, (String) null, z, privilege);
    }

    public Response completeAtRouteStep(BigDecimal bigDecimal, String str, String str2, boolean z) {
        return completeAtRouteStep(bigDecimal, str, str2, z, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(BigDecimal bigDecimal, String str, String str2, boolean z, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, bigDecimal, str, str2, (String) null, z, privilege);
    }

    public Response completeAtRouteStep(Time time, String str, String str2, String str3) {
        return completeAtRouteStep(time, str, str2, str3, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, String str, String str2, String str3, AccessPrivilege privilege) {
        return completeAtRouteStep(time, -1, str, str2, str3, true, privilege);
    }

    public Response completeAtRouteStep(Time time, String str, String str2, String str3, boolean z) {
        return completeAtRouteStep(time, str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtRouteStep(time, -1, str, str2, str3, z, privilege);
    }

    public Response completeAtRouteStep(Time time, int i, String str, String str2, String str3, boolean z) {
        return completeAtRouteStep(time, i, str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, int i, String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtRouteStep(time, new BigDecimal(i), str, str2, str3, z, privilege);
    }

    public Response completeAtRouteStep(Time time, BigDecimal bigDecimal, String str, String str2, String str3, boolean z) {
        return completeAtRouteStep(time, bigDecimal, str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, BigDecimal bigDecimal, String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtRouteStep_(time, bigDecimal, str, str2, str3, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtRouteStep_(Time time, BigDecimal bigDecimal, String str, String str2, String str3, boolean z) throws AlleviaException {
        return completeAtRouteStep_(time, bigDecimal, str, str2, str3, z, null);
    }

    protected Response completeAtRouteStep_(Time time, BigDecimal bigDecimal, String str, String str2, String str3, boolean z, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtRouteStep(time, this, bigDecimal, str, str2, str3, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, String str3) {
        return completeAtStepAtWorkCenter(str, str2, str3, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, String str3, AccessPrivilege privilege) {
        // Without a Time or equipment list, str3 goes into the fourth string slot of the full
        // overload, not the third. Check the slot when adding overloads.
        return completeAtStepAtWorkCenter((Time) null, -1, str, str2, (Vector) null, (String) null, str3, (String) null, true, privilege);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, String str3, boolean z) {
        return completeAtStepAtWorkCenter(str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, -1, str, str2, (Vector) null, (String) null, str3, (String) null, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, Vector vector, String str3, boolean z) {
        return completeAtStepAtWorkCenter(str, str2, vector, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String str, String str2, Vector vector, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, -1, str, str2, vector, (String) null, str3, (String) null, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal bigDecimal, String str, String str2, String str3, boolean z) {
        return completeAtStepAtWorkCenter(bigDecimal, str, str2, str3, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal bigDecimal, String str, String str2, String str3, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, bigDecimal, str, str2, (Vector) null, (String) null, str3, (String) null, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, boolean z) {
        return completeAtStepAtWorkCenter(bigDecimal, str, str2, vector, str3, str4, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, boolean z, AccessPrivilege privilege) {
        // In this overload, str3 and str4 fill the first two string slots and the last one is
        // null, unlike the Time-based overloads.
        return completeAtStepAtWorkCenter((Time) null, bigDecimal, str, str2, vector, str3, str4, (String) null, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, String str3, String str4) {
        return completeAtStepAtWorkCenter(time, str, str2, str3, str4, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, String str3, String str4, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, str, str2, (Vector) null, (String) null, str3, str4, true, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, String str3, String str4, boolean z) {
        return completeAtStepAtWorkCenter(time, str, str2, str3, str4, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, String str3, String str4, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, str, str2, (Vector) null, (String) null, str3, str4, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, Vector vector, String str3, String str4, boolean z) {
        return completeAtStepAtWorkCenter(time, str, str2, vector, str3, str4, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String str, String str2, Vector vector, String str3, String str4, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, str, str2, vector, (String) null, str3, str4, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, int i, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z) {
        return completeAtStepAtWorkCenter(time, i, str, str2, vector, str3, str4, str5, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, int i, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, new BigDecimal(i), str, str2, vector, str3, str4, str5, z, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z) {
        return completeAtStepAtWorkCenter(time, bigDecimal, str, str2, vector, str3, str4, str5, z, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtStepAtWorkCenter_(time, bigDecimal, str, str2, vector, str3, str4, str5, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtStepAtWorkCenter_(Time time, BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z) throws AlleviaException {
        return completeAtStepAtWorkCenter_(time, bigDecimal, str, str2, vector, str3, str4, str5, z, null);
    }

    protected Response completeAtStepAtWorkCenter_(Time time, BigDecimal bigDecimal, String str, String str2, Vector vector, String str3, String str4, String str5, boolean z, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtStepAtWorkCenter(time, this, bigDecimal, str, str2, vector, str3, str4, str5, z, privilege);
    }

    public Response completeRoute(String str) {
        return completeRoute(str, (AccessPrivilege) null);
    }

    public Response completeRoute(String str, AccessPrivilege privilege) {
        return completeRoute((Time) null, -1, str, (String) null, true, privilege);
    }

    public Response completeRoute(Time time, String str, String str2, boolean z) {
        return completeRoute(time, str, str2, z, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, String str, String str2, boolean z, AccessPrivilege privilege) {
        return completeRoute(time, -1, str, str2, z, privilege);
    }

    public Response completeRoute(Time time, int i, String str, String str2, boolean z) {
        return completeRoute(time, i, str, str2, z, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, int i, String str, String str2, boolean z, AccessPrivilege privilege) {
        return completeRoute(time, new BigDecimal(i), str, str2, z, privilege);
    }

    public Response completeRoute(Time time, BigDecimal bigDecimal, String str, String str2, boolean z) {
        return completeRoute(time, bigDecimal, str, str2, z, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, BigDecimal bigDecimal, String str, String str2, boolean z, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeRoute_(time, bigDecimal, str, str2, z, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeRoute_(Time time, BigDecimal bigDecimal, String str, String str2, boolean z) throws AlleviaException {
        return completeRoute_(time, bigDecimal, str, str2, z, null);
    }

    protected Response completeRoute_(Time time, BigDecimal bigDecimal, String str, String str2, boolean z, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeRoute(time, this, bigDecimal, str, str2, z, privilege);
    }

    /**
     * Refreshes from the server first, then returns newQuantity / currentQuantity at scale 10 with
     * rounding mode 4 (ROUND_HALF_UP). Example: current 3, new 2 gives 0.6666666667. Zero on
     * either side is replaced by 1 so the division never fails: current 0 and new 5 gives
     * 5.0000000000, current 4 and new 0 gives 0.2500000000, and both zero gives 1.
     */
    public BigDecimal computeScalingFactorForNewQuantity(BigDecimal bigDecimal) {
        // Refreshing is needed because the factor must use the quantity now held by the server,
        // not a cached one. Calling this on a stale lot therefore costs a round trip.
        refresh();
        BigDecimal decimal = DataConverter.toDecimal("0.0");
        BigDecimal preciseQuantity = getPreciseQuantity();
        // compareTo is used rather than equals so that 0, 0.0 and 0.00 all count as zero;
        // BigDecimal.equals also compares scale.
        if (preciseQuantity.compareTo(decimal) == 0) {
            preciseQuantity = DataConverter.toDecimal("1.0");
        }
        if (bigDecimal.compareTo(decimal) == 0) {
            bigDecimal = DataConverter.toDecimal("1.0");
        }
        // BigDecimal.divide without a scale would throw on non-terminating results such as 2/3, so
        // the scale and rounding mode must stay.
        return bigDecimal.divide(preciseQuantity, 10, 4);
    }

    public BigDecimal computeScalingFactorForNewQuantity(double d) {
        return computeScalingFactorForNewQuantity(DataConverter.toDecimal(d));
    }

    public Response consumePart() {
        return consumePart(null);
    }

    public Response consumePart(AccessPrivilege privilege) {
        // Uses the lot's own staged BOM items. The staged lists are not cleared here, so callers
        // clear them after consuming if needed.
        return consumePart_(null, getToBeConsumedItems(), null, false, false, false, privilege);
    }

    public Response consumePart(Time time, Vector vector, String str) {
        return consumePart(time, vector, str, (AccessPrivilege) null);
    }

    public Response consumePart(Time time, Vector vector, String str, AccessPrivilege privilege) {
        return consumePart_(time, vector, str, false, false, false, privilege);
    }

    public Response consumePart(boolean z) {
        return consumePart(z, (AccessPrivilege) null);
    }
}
