package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.ListIterator;

/**
 * Client-side lot handle whose lot transactions are passed to the server lot manager; the lot data
 * is held either as a DLot or as a DFlowLot, and the attribute accessors at the end branch on
 * which of the two it is.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {

    private KeyedSupport unitSupport;
    private DTrackable dtrackableLot;

    protected Response startAtStepOnEquipment_(Time time, String equip, String step, String recipe, boolean liableIsMachine) throws AlleviaException {
        return startAtStepOnEquipment_(time, equip, step, recipe, liableIsMachine, null);
    }

    protected Response startAtStepOnEquipment_(Time time, String equip, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        // Every protected underscore method checks for a historical lot before contacting the
        // server, so a historical lot never reaches the lot manager; the check throws, and the
        // public wrappers turn that into a Response.
        this.disallowTransactionIfHistorical();
        // This overload takes no step number and always passes -1 as a decimal to
        // startAtStepAtWorkCenter, with the equipment name in the work-center position.
        return this.getServerImpl().getLotManager().startAtStepAtWorkCenter(time, this, DataConverter.toDecimal(-1.0D), equip, step, recipe, liableIsMachine, priv);
    }

    public Response startAtOperation(String operation) {
        return this.startAtOperation(operation, (AccessPrivilege)null);
    }

    public Response startAtOperation(String operation, AccessPrivilege priv) {
        return this.startAtOperation((Time)null, operation, (String)null, priv);
    }

    public Response startAtOperation(String operation, boolean liableIsMachine) {
        return this.startAtOperation(operation, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtOperation(String operation, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtOperation((Time)null, operation, (String)null, liableIsMachine, priv);
    }

    public Response startAtOperation(Time time, String operation, String recipe) {
        return this.startAtOperation(time, operation, recipe, (AccessPrivilege)null);
    }

    public Response startAtOperation(Time time, String operation, String recipe, AccessPrivilege priv) {
        // Overloads without a liableIsMachine argument pass true, and overloads without a time or
        // recipe pass null for those.
        return this.startAtOperation(time, operation, recipe, true, priv);
    }

    public Response startAtOperation(Time time, String operation, String recipe, boolean liableIsMachine) {
        return this.startAtOperation(time, operation, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    /**
     * Public entry points never throw AlleviaException: a failure comes back as the exception's
     * Response, so callers must inspect the returned Response rather than rely on a catch block.
     */
    public Response startAtOperation(Time time, String operation, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtOperation_(time, operation, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtOperation_(Time time, String operation, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startAtOperation_(time, operation, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtOperation_(Time time, String operation, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtOperation(time, this, operation, recipe, liableIsMachine, priv);
    }

    public Response startAtRouteStep(String step) {
        return this.startAtRouteStep(step, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(String step, AccessPrivilege priv) {
        // -1 is the step number used when the caller gives none; the int overloads turn it into a
        // BigDecimal of -1 before it reaches the lot manager.
        return this.startAtRouteStep((Time)null, -1, step, (String)null, true, priv);
    }

    public Response startAtRouteStep(String step, boolean liableIsMachine) {
        return this.startAtRouteStep(step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtRouteStep((Time)null, -1, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(BigDecimal stepNum, String recipe, boolean liableIsMachine) {
        return this.startAtRouteStep(stepNum, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(BigDecimal stepNum, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // A BigDecimal step number is passed through unchanged, so its scale reaches the server as
        // given, for example 10.5 stays 10.5.
        return this.startAtRouteStep((Time)null, stepNum, recipe, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(int stepNum, String recipe, boolean liableIsMachine) {
        return this.startAtRouteStep(stepNum, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(int stepNum, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // This path converts the int step with DataConverter.toDecimal, whereas the Time-based int
        // overloads use new BigDecimal; for a value such as 3 both stand for the same step number.
        return this.startAtRouteStep((Time)null, DataConverter.toDecimal(stepNum), recipe, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, String route, String step) {
        return this.startAtRouteStep(time, route, step, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, String route, String step, AccessPrivilege priv) {
        return this.startAtRouteStep(time, -1, route, step, true, priv);
    }

    public Response startAtRouteStep(Time time, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtRouteStep(time, -1, route, step, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, int stepNum, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, int stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        // Widens the int step to BigDecimal so that every startAtRouteStep overload ends in the
        // single BigDecimal variant that holds the try/catch.
        return this.startAtRouteStep(time, new BigDecimal(stepNum), route, step, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    /**
     * Central startAtRouteStep wrapper: all other overloads funnel here, and the Response starts
     * as an empty one that is replaced by either the server result or the error response.
     */
    public Response startAtRouteStep(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtRouteStep_(time, stepNum, route, step, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtRouteStep_(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine) throws AlleviaException {
        return this.startAtRouteStep_(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtRouteStep_(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtRouteStep(time, this, stepNum, route, step, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step) {
        return this.startAtStepAtWorkCenter(workCenter, step, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, -1, workCenter, step, (String)null, true, priv);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(workCenter, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, -1, workCenter, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(BigDecimal stepNumber, String workCenter, String step, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(stepNumber, workCenter, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(BigDecimal stepNumber, String workCenter, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, stepNumber, workCenter, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe) {
        return this.startAtStepAtWorkCenter(time, workCenter, step, recipe, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter(time, -1, workCenter, step, recipe, true, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter(time, -1, workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, int stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, int stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // Widens the int step so every startAtStepAtWorkCenter overload ends in the BigDecimal
        // form; -1 from the shorter overloads arrives here as BigDecimal -1.
        return this.startAtStepAtWorkCenter(time, new BigDecimal(stepNumber), workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtStepAtWorkCenter_(time, stepNumber, workCenter, step, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtStepAtWorkCenter_(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startAtStepAtWorkCenter_(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtStepAtWorkCenter_(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtStepAtWorkCenter(time, this, stepNumber, workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Route route) {
        return this.startRoute(route, (AccessPrivilege)null);
    }

    public Response startRoute(Route route, AccessPrivilege priv) {
        // A route start with only a route uses no time, step -1, no recipe and a machine as the
        // liable party.
        return this.startRoute((Time)null, -1, route, (String)null, true, priv);
    }

    public Response startRoute(Time time, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startRoute(time, -1, route, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Time time, int stepNum, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, stepNum, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, int stepNum, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // The int step is wrapped in BigDecimal before reaching the single catching startRoute
        // overload.
        return this.startRoute(time, new BigDecimal(stepNum), route, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Time time, BigDecimal stepNum, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, stepNum, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, BigDecimal stepNum, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startRoute_(time, stepNum, route, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startRoute_(Time time, BigDecimal stepNumber, Route route, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startRoute_(time, stepNumber, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startRoute_(Time time, BigDecimal stepNumber, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startRoute(time, this, stepNumber, route, recipe, liableIsMachine, priv);
    }

    @Override
    public String toString() {
        // The lot's name is its string form, so lists and logs show the name only.
        return this.getName();
    }

    public Response undoClose(String recipe) {
        return this.undoClose(recipe, (AccessPrivilege)null);
    }

    public Response undoClose(String recipe, AccessPrivilege priv) {
        // Undo of a close with only a recipe uses step -1 and null for time and operation.
        return this.undoClose((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoClose(Time time, String recipe, String operation) {
        return this.undoClose(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoClose(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoClose(time, -1, recipe, operation, priv);
    }

    public Response undoClose(Time time, int stepNum, String recipe, String operation) {
        return this.undoClose(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoClose(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoClose(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoClose(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoClose(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    /**
     * Central undoClose wrapper; server failures come back as the exception's Response.
     */
    public Response undoClose(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoClose_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoClose_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoClose_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoClose_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoClose(time, this, stepNumber, recipe, operation, priv);
    }

    public Response undoDestructiveSample(Time time, String recipe, String operation) {
        return this.undoDestructiveSample(time, recipe, operation, (AccessPrivilege)null);
    }

    /**
     * undoDestructiveSample has no step-number or recipe-only overloads; time, recipe and
     * operation must be supplied or passed as null by the caller.
     */
    public Response undoDestructiveSample(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoDestructiveSample_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoDestructiveSample_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoDestructiveSample_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoDestructiveSample_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoDestructiveSample(time, this, recipe, operation, priv);
    }

    public Response undoFinish(String recipe) {
        return this.undoFinish(recipe, (AccessPrivilege)null);
    }

    public Response undoFinish(String recipe, AccessPrivilege priv) {
        return this.undoFinish((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoFinish(Time time, String recipe, String operation) {
        return this.undoFinish(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoFinish(time, -1, recipe, operation, priv);
    }

    public Response undoFinish(Time time, int stepNum, String recipe, String operation) {
        return this.undoFinish(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoFinish(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoFinish(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoFinish(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoFinish_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoFinish_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoFinish_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoFinish_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoFinish(time, this, stepNumber, recipe, operation, priv);
    }

    public Response undoScrap(String recipe) {
        return this.undoScrap(recipe, (AccessPrivilege)null);
    }

    public Response undoScrap(String recipe, AccessPrivilege priv) {
        // undoScrap takes no step number at any level, unlike undoClose, undoFinish and undoShip.
        return this.undoScrap((Time)null, recipe, (String)null, priv);
    }

    public Response undoScrap(Time time, String recipe, String operation) {
        return this.undoScrap(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoScrap(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoScrap_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoScrap_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoScrap_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoScrap_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoScrap(time, this, recipe, operation, priv);
    }

    public Response undoSerialize(String recipe) {
        return this.undoSerialize(recipe, (AccessPrivilege)null);
    }

    public Response undoSerialize(String recipe, AccessPrivilege priv) {
        // Serialize undo for the whole lot: no unit is named, only time, recipe and operation.
        return this.undoSerialize((Time)null, recipe, (String)null, priv);
    }

    public Response undoSerialize(Time time, String recipe, String operation) {
        return this.undoSerialize(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoSerialize(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoSerialize_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoSerialize_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoSerialize_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoSerialize_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoSerialize(time, this, recipe, operation, priv);
    }

    public Response undoSerialize(Unit unit) {
        return this.undoSerialize(unit, (AccessPrivilege)null);
    }

    public Response undoSerialize(Unit unit, AccessPrivilege priv) {
        // Undoing serialization for one unit passes null for time, route and step.
        return this.undoSerialize((Time)null, unit, (String)null, (String)null, priv);
    }

    public Response undoSerialize(Time time, Unit unit, String route, String step) {
        return this.undoSerialize(time, unit, route, step, (AccessPrivilege)null);
    }

    /**
     * Runs the per-unit variant, undoSerializeOneUnit_, and not the lot-level undoSerialize_, even
     * though both public methods are named undoSerialize.
     */
    public Response undoSerialize(Time time, Unit unit, String route, String step, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoSerializeOneUnit_(time, unit, route, step, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoSerializeOneUnit_(Time time, Unit unit, String route, String step) throws AlleviaException {
        return this.undoSerializeOneUnit_(time, unit, route, step, (AccessPrivilege)null);
    }

    protected Response undoSerializeOneUnit_(Time time, Unit unit, String route, String step, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoSerializeOneUnit(time, this, unit, route, step, priv);
    }

    public Response undoShip(String recipe) {
        return this.undoShip(recipe, (AccessPrivilege)null);
    }

    public Response undoShip(String recipe, AccessPrivilege priv) {
        // undoShip follows the same defaults as undoClose and undoFinish: step -1, with null for
        // time and operation.
        return this.undoShip((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoShip(Time time, String recipe, String operation) {
        return this.undoShip(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoShip(time, -1, recipe, operation, priv);
    }

    public Response undoShip(Time time, int stepNum, String recipe, String operation) {
        return this.undoShip(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoShip(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoShip(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoShip(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoShip_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoShip_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoShip_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoShip_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoShip(time, this, stepNumber, recipe, operation, priv);
    }

    /**
     * Returns true only if every unload step reported success; a historical lot is treated as
     * already unloaded and the lot manager is not called for it.
     */
    public boolean unload(boolean unloadUnits) {
        if (this.isHistorical()) {
            return true;
        } else {
            boolean result = true;
            // Unloading the units is optional; with false the loaded units are left as they are
            // and only the lot itself is unloaded.
            if (unloadUnits) {
                ListIterator iter = this.getLoadedUnits().listIterator();

                while(iter.hasNext()) {
                    // Uses &= rather than stopping at the first failure, so every unit is still
                    // unloaded even after one returns false.
                    result &= ((Unit)iter.next()).unload();
                }

                // The unit cache is cleared after its units are unloaded, so a later unit query
                // does not return unloaded objects; it is cleared even when some unit unload
                // returned false.
                this.unitSupport.reset();
            }

            // The lot itself is unloaded last, after its units, and its result is combined with
            // theirs.
            result &= this.getServerImpl().getLotManager().unloadObject(this);
            return result;
        }
    }

    public final Time getCreationTime() {
        // Unlike the description accessors this one tests for DLot first; any holder that is not a
        // DLot is cast to DFlowLot, so a different DTrackable type would fail with
        // ClassCastException.
        return this.toTime(this.dtrackableLot instanceof DLot ? ((DLot)this.dtrackableLot).getExtendedAttributes().getCreationTime() : ((DFlowLot)this.dtrackableLot).getExtendedAttributes().getCreationTime());
    }

    public final String getDescription() {
        // Any holder that is not a DFlowLot is cast to DLot; a different DTrackable type fails the
        // cast in the same way.
        return this.dtrackableLot instanceof DFlowLot ? ((DFlowLot)this.dtrackableLot).getExtendedAttributes().getDescription() : ((DLot)this.dtrackableLot).getExtendedAttributes().getDescription();
    }

    public final void setDescription(String description) {
        // The old value is read before the change so that the property-change event can carry both
        // values.
        String oldDescription = this.getDescription();
        // The description is written to whichever extended attributes object backs this lot,
        // matching the branch in getDescription.
        if (this.dtrackableLot instanceof DFlowLot) {
            ((DFlowLot)this.dtrackableLot).getExtendedAttributes().setDescription(description);
        } else {
            ((DLot)this.dtrackableLot).getExtendedAttributes().setDescription(description);
        }

        // The new value is read back through getDescription rather than taken from the argument,
        // so listeners receive what the attributes object actually holds.
        this.firePropertyChange("description", oldDescription, this.getDescription());
    }
}
