package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * A Lot worked on in plant operations. A Lot has a route, an Order and a Bill of Materials.
 * @see Order
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {
    // These can either be HDB objects or active database objects depending
    // on whether or not the lot is historical.
    private Order                         m_order                           = null;
    private Route                         m_route                           = null;
    private BillOfMaterials               m_billOfMaterials                 = null;

    private Vector                        m_lotHistoryVector                = null;

    private DTrackable dtrackableLot;
    private AccountSupport    accountSupport;

    // Items queued for the next consume transaction; emptied when it ends.
    private Vector                        m_toBeConsumedItems               = new Vector();

    /**
     * Issues a consume part transaction for the items queued on this lot.
     * 
     * @return a Response indicating success or failure.
     */
    public Response consumePart(boolean overrideParmControl, AccessPrivilege userCreds) {
        return consumePart_(
            null,
            m_toBeConsumedItems,
            null,
            overrideParmControl,
            false,
            false,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @param userCreds
     *            the credentials used for the transaction.
     * @return a Response indicating success or failure.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, AccessPrivilege userCreds) {
        return consumePart_(
            null,
            m_toBeConsumedItems,
            null,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param theReason
     *            the reason the consume should be performed.
     * @return a Response indicating success or failure.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(Time theTime, String theReason) {
        return consumePart(theTime, theReason, null);
    }

    public Response consumePart(Time theTime, String theReason, AccessPrivilege userCreds) {
        return consumePart_(theTime, m_toBeConsumedItems, theReason, false, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param theReason
     *            the reason the consume should be performed.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(Time theTime, boolean overrideParmControl, String theReason) {
        return consumePart(theTime, overrideParmControl, theReason, null);
    }

    public Response consumePart(Time theTime, boolean overrideParmControl, String theReason, AccessPrivilege userCreds) {
        return consumePart_(theTime, m_toBeConsumedItems, theReason, overrideParmControl, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @param theReason
     *            the reason the consume should be performed.
     */
    public Response consumePart(Time theTime, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, String theReason) {
        return consumePart(theTime, overrideParmControl, overrideValidBOMItemCheck, overrideBilledCheck, theReason, null);
    }

    public Response consumePart(Time theTime, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, String theReason, AccessPrivilege userCreds) {
        return consumePart_(
            theTime,
            m_toBeConsumedItems,
            theReason,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck) {
        return consumePart(overrideParmControl, overrideValidBOMItemCheck, overrideBilledCheck, null);
    }

    /**
     * Issues a consume part transaction for the given items.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            the items to be consumed.
     * @param theReason
     *            the reason the consume should be performed.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     */
    public Response consumePart(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl) {
        return consumePart(theTime, newConsumeItems, theReason, overrideParmControl, null);
    }

    public Response consumePart(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, AccessPrivilege userCreds) {
        return consumePart_(theTime, newConsumeItems, theReason, overrideParmControl, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the given items. The queued items of this lot are cleared afterwards.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            the items to be consumed.
     * @param theReason
     *            the reason the consume should be performed.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     */
    protected Response consumePart_(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck) {
        return consumePart_(
            theTime,
            newConsumeItems,
            theReason,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            null);
    }

    protected Response consumePart_(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // Runs inside the try so a historical lot yields an error Response and the queue is
            // still cleared by the finally block.
            disallowTransactionIfHistorical();
            User theUser = getServerImpl().getUserManager().getCurrentUser();
            // Even when the caller passes its own item list, the lot's own queue is cleared
            // afterwards, so items queued earlier are dropped too.
            getServerImpl().getTBomManager().consumePart(this,
                                                     theTime,
                                                     theUser,
                                                     newConsumeItems,
                                                     theReason,
                                                     overrideParmControl,
                                                     overrideValidBOMItemCheck,
                                                     overrideBilledCheck,
                                                     userCreds);
        } catch (AlleviaException e) {
            // Returning inside the catch still runs the finally block, so the queue is cleared
            // before the error Response reaches the caller.
            return e.getResponse();
        } finally {
            // The queue is emptied whether or not the transaction succeeded.
            clearToBeConsumedItems();
        }
        // On success the caller gets a fresh Response, not anything produced by the manager call.
        return theResponse;
    }

    /**
     * Issues a correct consumed part transaction for the items returned by getToBeCorrectedConsumedItems(). Those items are cleared afterwards.
     * 
     * @return a Response indicating success or failure.
     * @see #clearToBeCorrectedConsumedItems()
     */
    public Response correctConsumedPart() {
        return correctConsumedPart(null);
    }

    public Response correctConsumedPart(AccessPrivilege userCreds) {
        return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, false, userCreds);
    }

    /**
     * Issues a correct consumed part transaction for the items returned by getToBeCorrectedConsumedItems(). Those items are cleared afterwards.
     * 
     * @return a Response indicating success or failure.
     * @see #clearToBeCorrectedConsumedItems()
     */
    public Response correctConsumedPart(boolean overrideParmControl) {
        return correctConsumedPart(overrideParmControl, null);
    }

    public Response correctConsumedPart(boolean overrideParmControl, AccessPrivilege userCreds) {
        return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, overrideParmControl, userCreds);
    }
    /**
     * Issues a correct consumed part transaction for the given items.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            is the list of items to be corrected.
     * @param theReason
     *            the reason the correction should be performed.
     * @return a Response indicating success or failure.
     */
    public Response correctConsumedPart(Time theTime, Vector newConsumeItems, String theReason) {
        return correctConsumedPart(theTime, newConsumeItems, theReason, null);
    }

    public Response correctConsumedPart(Time theTime, Vector newConsumeItems, String theReason, AccessPrivilege userCreds) {
        return correctConsumedPart_(theTime, newConsumeItems, theReason, false, userCreds);
    }

    /**
     * Issues a correct consumed part transaction for the given items. The items returned by getToBeCorrectedConsumedItems() are cleared afterwards.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            is the list of items to be corrected.
     * @param theReason
     *            the reason the correction should be performed.
     * @return a Response indicating success or failure.
     */
    protected Response correctConsumedPart_(Time theTime, Vector newConsumeItems, String theReason, boolean ignorePartActive) {
        return correctConsumedPart_(theTime, newConsumeItems, theReason, ignorePartActive, null);
    }

    protected Response correctConsumedPart_(Time theTime, Vector newConsumeItems, String theReason, boolean ignorePartActive, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // A historical lot is refused here; the rejection becomes the returned Response.
            disallowTransactionIfHistorical();
            User theUser = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getTBomManager().correctConsumedPart(this, theTime, theUser, newConsumeItems, theReason, ignorePartActive, userCreds);
        } catch (AlleviaException e) {
            // As with consume, the return from the catch runs after the finally block has cleared
            // the correction items.
            return e.getResponse();
        } finally {
            // The items are cleared whether or not the transaction succeeded.
            clearToBeCorrectedConsumedItems();
        }
        return theResponse;
    }

    /**
     * Creates output lots from this lot.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param outputLotInfoList
     *            describes the lots to be created.
     * @param theReason
     *            the reason the operation should be performed.
     * @return a Response indicating success or failure.
     */
    public Response createOutputLots(Time theTime, OutputLotInfo[] outputLotInfoList, BigDecimal quantityThreshold, String theReason) {
        return createOutputLots(theTime, outputLotInfoList, quantityThreshold, theReason, null);
    }

    public Response createOutputLots(Time theTime, OutputLotInfo[] outputLotInfoList, BigDecimal quantityThreshold, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            disallowTransactionIfHistorical();
            // Unlike consume, the manager's own Response is returned on success, and nothing is
            // cleared on failure.
            theResponse = getServerImpl().getLotManager().createOutputLots(theTime, this, outputLotInfoList, quantityThreshold, theReason, userCreds);
        } catch (AlleviaException e) {
            return e.getResponse();
        }
        return theResponse;
    }

    /**
     * Returns a new ConsumptionSet for this lot.
     * 
     * @return a new ConsumptionSet for this lot.
     */
    public ConsumptionSet createConsumptionSet() throws Exception {
        return new ConsumptionSet(this);
    }

    /**
     * Returns an empty OutputLotInfo structure for use with the <code>createOutputLots</code> methods.
     * 
     * @return an empty OutputLotInfo structure.
     * @see OutputLotInfo
     */
    public OutputLotInfo createOutputLotInfo() {
        return new OutputLotInfo();
    }

    /**
     * Creates a test instance on this lot for the named test definition.
     * 
     * @param aTestDefinitionName
     *            the name of the test definition.
     * @return the new TestInstance, or null if the test definition was not found.
     * @exception IllegalArgumentException
     *                if the test definition is not of lot level.
     */
    public TestInstance createTestInstance(String aTestDefinitionName) throws IllegalArgumentException {
        TestDefinition td = null;
        try {
            td = (TestDefinition) getServerImpl().getTestDefinitionManager().getObject(aTestDefinitionName);
        } catch (Exception e) {
            EventLog.logException(e, this, "createTestInstance(" + aTestDefinitionName + ")");
        }
        if (td == null) {
            return null;
        }
        // Level 2 is the lot level; checked after the null test, so an unknown name returns null
        // rather than throwing.
        if (td.getLevel() != 2) {
            // Only lot-level test definitions can be instantiated on a lot
            throw new IllegalArgumentException("Owner type doesn't match collection level");
        }
        return (new TestInstance(td, this));
    }

    
    /**
     * Decrements the consumed quantity of this lot.
     * 
     * @param quantity
     *            the amount to subtract.
     * @return a Response indicating success or failure.
     */
    public Response decrementQuantityConsumed(double quantity) {
        return decrementQuantityConsumed(quantity, null);
    }

    public Response decrementQuantityConsumed(double quantity, AccessPrivilege userCreds) {
        return decrementQuantityConsumed(null, quantity, null, userCreds);
    }

    /**
     * Decrements the consumed quantity of this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param quantity
     *            the amount to subtract.
     * @return a Response indicating success or failure.
     */
    public Response decrementQuantityConsumed(Time theTime, double quantity, String theReason) {
        return decrementQuantityConsumed(theTime, quantity, theReason, null);
    }

    public Response decrementQuantityConsumed(Time theTime, double quantity, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // The checked exception from the helper is turned into its Response, so callers of
            // this method never see it thrown.
            theResponse = decrementQuantityConsumed_(theTime, quantity, theReason, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response decrementQuantityConsumed_(Time theTime, double quantity, String theReason) throws AlleviaException {
        return decrementQuantityConsumed_(theTime, quantity, theReason, null);
    }

    protected Response decrementQuantityConsumed_(Time theTime, double quantity, String theReason, AccessPrivilege userCreds) throws AlleviaException {
        // Checked before the server call so a historical lot never reaches the manager.
        disallowTransactionIfHistorical();
        // The double goes through new BigDecimal(double), which keeps its exact binary value: 0.1
        // becomes 0.1000000000000000055511151231257827..., not 0.1.
        return getServerImpl().getLotManager().decrementQuantityConsumed(theTime, this, new BigDecimal(quantity), theReason, userCreds);
    }

    /**
     * Returns a boolean value indicating whether or not this <code>Lot</code> object is equal to another Lot.
     * 
     * @param obj
     *            a <code>Lot</code> object.
     * @return a boolean value indicating whether or not this <code>Lot</code> object is equal to another Lot.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test, so equals(null) returns false.
        if (!(obj instanceof Lot))
            return false;
        else {
            // A key of zero or less means the data was never stored, so only the same instance
            // counts as equal; stored lots compare by key alone.
            if (dtrackableLot.getKey() <= 0) {
                // this is not from the db.
                return this == (Lot) obj;
            } else {
                // Any Lot with the same stored key is equal even if its other fields differ, so
                // two loaded copies of one record compare equal.
                return (dtrackableLot.getKey() == ((Lot) obj).getKey());
            }
        }
    }

    /**
     * Performs a destructive sample on this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param theWafers
     *            the wafers to remove.
     * @param theReason
     *            the reason for removing the wafers.
     */
    public Response destructiveSample(Time theTime, String theWafers, String theReason) {
        return destructiveSample(theTime, theWafers, theReason, null);
    }

    public Response destructiveSample(Time theTime, String theWafers, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            theResponse = destructiveSample_(theTime, theWafers, theReason, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response destructiveSample_(Time theTime, String theWafers, String theReason) throws AlleviaException {
        return destructiveSample_(theTime, theWafers, theReason, null);
    }

    protected Response destructiveSample_(Time theTime, String theWafers, String theReason, AccessPrivilege userCreds) throws AlleviaException {
        disallowTransactionIfHistorical();
        // Callers of this protected form must handle the exception; the public overloads convert
        // it to a Response.
        return getServerImpl().getLotManager().destructiveSample(theTime, this, theWafers, theReason, userCreds);
    }

    protected void fetchBillOfMaterials() throws AlleviaException {
        // A lot type of 0 never has a bill of materials, so the field stays null and every
        // getBillOfMaterials call tries the fetch again.
        if (getLotType() == 0) {
            m_billOfMaterials = null;
        } else if (isHistorical()) {
            m_billOfMaterials = getServerImpl().getTBomManager().getHdbBillOfMaterials(getTBomKey(), getSiteNumber());
        } else {
            m_billOfMaterials = getServerImpl().getTBomManager().getBillOfMaterials(getTBomKey());
        }
    }

    /**
     * Never leaves the history vector null: a failure or a null result becomes an empty vector.
     */
    private void fetchLotHistory() {
        LotHistoryFilter filter = new LotHistoryFilter( getServer() );
        filter.forLotKeyEqualTo( getKey() );

        try {

            // Historical lots are looked up in the history database, scoped to their own site.
            if( isHistorical() )
            {
                filter.setHistorical( true );
                filter.forSiteNumberEqualTo( getSiteNumber() );
            }
            m_lotHistoryVector = getServerImpl().getLotManager().retrieveFilteredStepHistory( filter );
        } catch (Exception e) {
            EventLog.logException(e, this, "fetchLotHistory()");
            m_lotHistoryVector = null;
        }
        if (m_lotHistoryVector == null) {
            m_lotHistoryVector = new Vector();
        }
    }

    /**
     * Fetches only when nothing is cached and the lot has an order number; a failed or empty
     * lookup leaves the order null, so later calls try again.
     */
    protected void fetchOrder() {
        if (m_order == null && getOrderNumber() != null) {
            try {
                if (!isHistorical()) {
                    // Not historical... This should go to the database...
                    m_order = (Order) getServerImpl().getOrderManager().getObject(getOrderNumber());
                } else {
                    // This is a historical lot really, so we should try to see if order is in hdb.
                    OrderFilter filter = new OrderFilter(getServer());
                    filter.setHistorical(true);
                    filter.forOrderNumberEqualTo(getOrderNumber());
                    filter.forSiteNumberEqualTo(getSiteNumber());
                    // Only the first matching history order is needed, so at most one row is asked
                    // for.
                    filter.setMaxRows(1);
                    List hdborders = getServerImpl().getOrderManager().getObjects(filter);
                    if (hdborders != null && hdborders.size() > 0) {
                        // Found at least one in the hdb; take the first one returned.
                        m_order = (Order) hdborders.get(0);
                    }
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "fetchOrder()");
            }
        }
    }

    // Loads the lot's route and copies its name and key onto the lot data.
    protected void fetchRoute() {
        try {
            // The key lookup comes first; the name lookup is only the fallback.
            if (fetchRouteKey() > 0) {
                m_route = (Route) getServerImpl().getRouteManager().getObject(fetchRouteKey());
            }

            // The name fallback is skipped for historical lots, so they can end up with no route.
            if (m_route == null && getRouteName() != null && !isHistorical()) {
                m_route = (Route) getServerImpl().getRouteManager().getObject(getRouteName());
            }

            if (m_route != null) {
                // A partial lot stores its route on its first partial entry, not on the lot
                // itself.
                if (isPartial()) {
                    ((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteName(m_route.getName());
                    ((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteKey(m_route.getKey());
                } else {
                    dtrackableLot.setRouteName(m_route.getName());
                    dtrackableLot.setRouteKey(m_route.getKey());
                }
            }

        } catch (AlleviaException e) {
            // Just log the exception.
            EventLog.logException(e, this, "fetchRoute(" + getRouteName() + ")");
        }
    }

    /**
     * Finishes this lot.
     * 
     * @param theReason
     *            the reason the operation should be performed.
     * @param countedAsProduction
     *            whether the lot counts as production.
     */
    public Response finish(String theReason) {
        return finish(theReason, null);
    }

    public Response finish(String theReason, AccessPrivilege userCreds) {
        // Passes -1 as the quantity and counts the lot as production.
        return finish(null, -1, theReason, null, true, userCreds);
    }

    public Response finish(String theReason, boolean countedAsProduction) {
        return finish(theReason, countedAsProduction, null);
    }

    public Response finish(String theReason, boolean countedAsProduction, AccessPrivilege userCreds) {
        return finish(null, -1, theReason, null, countedAsProduction, userCreds);
    }

    /**
     * Finishes this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param quantity
     *            the quantity to finish; the overloads without it pass -1.
     * @param theReason
     *            the reason the operation should be performed.
     * @param countedAsProduction
     *            whether the lot counts as production.
     */
    public Response finish(Time theTime, String theReason, String theComment) {
        return finish(theTime, theReason, theComment, null);
    }

    public Response finish(Time theTime, String theReason, String theComment, AccessPrivilege userCreds) {
        return finish(theTime, -1, theReason, theComment, true, userCreds);
    }

    public Response finish(Time theTime, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        return finish(theTime, -1, theReason, theComment, countedAsProduction, userCreds);
    }

    public Response finish(Time theTime, int quantity, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, int quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        // The int is widened exactly into a BigDecimal; the overloads without a quantity pass -1
        // here, giving a BigDecimal of -1.
        return finish(theTime, new BigDecimal(quantity), theReason, theComment, countedAsProduction, userCreds);
    }

    public Response finish(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            theResponse = finish_(theTime, quantity, theReason, theComment, countedAsProduction, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response finish_(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction) throws AlleviaException {
        return finish_(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    protected Response finish_(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) throws AlleviaException {
        // A historical lot is rejected before the finish reaches the server.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().finish(theTime, this, quantity, theReason, theComment, countedAsProduction, userCreds);
    }

    /**
     * Returns a vector containing the BomItem objects of this lot.
     * 
     * @return a vector containing the BomItem objects of this lot; empty on error.
     */
    public Vector getAllBomItems() {
        try {
            return getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getAllBomItems(" + dtrackableLot.getKey() + ")");
            return new Vector();
        }
    }

    /**
     * Get all valid test instances of a test definition on this lot that have not passed.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllFailedTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(false);
        return getFilteredInstances(filter);
    }

    /**
     * Get all valid test instances of a test definition on this lot that have passed.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllPassedTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(true);
        return getFilteredInstances(filter);
    }

    /**
     * Get all test instances of a test definition on this lot.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        return getFilteredInstances(filter);
    }

    /**
     * Get all valid test instances of a test definition on this lot.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllValidTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        return getFilteredInstances(filter);
    }

    protected Vector getFilteredInstances(TestInstanceFilter filter) {
        Vector filteredInstances = new Vector();
        try {
            // The history flag and the site and lot scope are set on the caller's filter, so the
            // passed filter object is changed.
            filter.setHistorical(isHistorical());
            filter.forSiteIdEqualTo(getSiteId());
            filter.forObjectKeyEqualTo(getLotKey());
            TestDefinition def = _getTestDefinition(filter.getTestDefinitionName());
            // Without a definition, level 2 (lot level) is assumed for the lookup.
            int collectionLevel = (def != null) ? def.getLevel() : 2;
            filteredInstances = getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, collectionLevel);
        } catch (Exception e) {
            // On failure the empty vector built above is returned, never null.
            EventLog.logException(e, this, "getFilteredInstances()");
        }
        return filteredInstances;
    }
    
    public Account getBillAccount() {
        // Index 0 holds the bill account; index 1 holds the build account.
        return accountSupport.getAccount(0);
    }

    public long getBillAccountKey() {
        // Reads the key array directly, so it fails if fewer than one key is held.
        return accountSupport.getAccountKeys()[0];
    }

    /**
     * Returns the BillOfMaterials object for the lot, or null if it cannot be retrieved.
     * 
     * @return the BillOfMaterials object for the lot.
     */
    public BillOfMaterials getBillOfMaterials() {
        if (m_billOfMaterials == null) {
            try {
                fetchBillOfMaterials();
            } catch (Exception e) {
                EventLog.logException(e, this, "getBillOfMaterials()");
                m_billOfMaterials = null;
            }
        }
        return m_billOfMaterials;
    }

    /**
     * Retrieves the BomItems of this lot at the given step that have consumption plans.
     * 
     * @param theStep
     *            the step to check.
     * @return an array of BomItem objects that have consumption plans.
     */
    public BomItem[] getBomItemsWithConsumptionPlans(Step theStep) {
        // Returns null when the lot is inactive or the lookup fails.
        try {
            // An inactive lot returns null, not an empty array, so callers must check for null.
            if (!isActive()) {
                return null;
            }
            return getServerImpl().getTBomManager().getBomItemsWithConsumptionPlans(getKey(), theStep);
        } catch (Exception e) {
            EventLog.logException(e, this, "getBomItemsWithConsumptionPlans(Step)");
            return null;
        }
    }

    /**
     * Retrieves the BomItems of this lot at the given step that have production plans.
     * 
     * @param aStep
     *            the step to check.
     * @return an array of BomItem objects that have production plans.
     */
    public BomItem[] getBomItemsWithProductionPlans(Step aStep) {
        // Returns null when the lot is inactive or the lookup fails.
        try {
            if (!isActive())
                return null;
            
            return getServerImpl().getTBomManager().getBomItemsWithProductionPlans(getKey(), aStep);
        } catch (Exception e) {
            EventLog.logException(e, this, "getBomItemsWithProductionPlans(Step)");
            return null;
        }
    }

    public Account getBuildAccount() {
        return accountSupport.getAccount(1);
    }

    public long getBuildAccountKey() {
        // Needs at least two account keys, since index 1 is read.
        return accountSupport.getAccountKeys()[1];
    }

    /**
     * Returns the name of the carrier in which the lot is located, or null if its container is not a carrier.
     * 
     * @return the name of the carrier in which the lot is located.
     */
    public String getCarrier() {
        // The type string is compared with a literal, so any type other than exactly "Carrier"
        // gives null.
        if ("Carrier".equals(getContainerType())) {
            return getContainerName();
        } else {
            return null;
        }
    }

    /**
     * Returns the key of the carrier in which the lot is located, or -1 if its container is not a carrier.
     * 
     * @return the key of the carrier in which the lot is located.
     */
    public long getCarrierKey() {
        if ("Carrier".equals(getContainerType())) {
            return getContainerKey();
        } else {
            // -1 marks "not in a carrier", matching the null from getCarrier.
            return -1;
        }
    }

    /**
     * Returns the partial lots of this lot that have been closed. Each element is of type Lot.
     * 
     * @return a vector containing the closed partial lots of this lot.
     */
    public Vector getClosedPartialLots() {
        Vector myPartials = new Vector();
        Vector theseLots = getPartialLots();

        for (int i = 0; i < theseLots.size(); i++) {
            Lot thisLot = (Lot) theseLots.elementAt(i);
            // Each partial's status is compared by exact label, so a null status from a partial
            // would throw here.
            if (thisLot.getCurrentStatus().equals("Closed")) {
                myPartials.addElement(thisLot);
            }
        }
        return myPartials;
    }

    /**
     * Returns the comment associated with the <code>Lot</code>.
     * 
     * @return a String value containing the comment associated with the Lot
     */

    public String getComment() {

        // Anything that is not a DLot is cast to DFlowLot, so any other DTrackable type throws
        // ClassCastException.
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getExtendedAttributes().getComment();
        } else {
            return ((DFlowLot) dtrackableLot).getExtendedAttributes().getComment();
        }

    }

    /**
     * Returns a vector containing the consumed BomItem objects of this lot.
     * 
     * @return a vector containing BomItem objects that have been consumed.
     */
    public Vector getConsumedBomItems() {
        Vector consumedItems = new Vector();
        try {
            if (isHistorical()) {
                // Historical lots read consumed items from the history database by site; on error
                // the empty vector is returned.
                consumedItems = getServerImpl().getTBomManager().getHdbConsumedBomItems(getKey(), getSiteNumber());
            } else {
                consumedItems = getServerImpl().getTBomManager().getConsumedBomItems(getKey());
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getConsumedBomItems(" + getKey() + ")");
        }
        return consumedItems;
    }

    /**
     * Returns the container boxes of this lot; empty for a historical lot.
     * 
     * @return a Vector of ContainerBox.
     * @see ContainerBox
     */
    public Vector getContainerBoxes() {
        // Historical lots skip the lookup and always get an empty vector; a failed lookup also
        // returns empty.
        if (!isHistorical()) {
            try {
                return getServerImpl().getBoxManager().getContainerBoxes(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getContainerBoxes(" + getKey() + ")");
            }
        }
        return new Vector();
    }

    /**
     * Returns the container box history of this lot; empty for a historical lot.
     * 
     * @return a Vector of ContainerBoxHist.
     * @see ContainerBoxHist
     */
    public Vector getContainerBoxHistory() {
        if (!isHistorical()) {
            try {
                return getServerImpl().getBoxManager().getContainerBoxHistory(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getContainerBoxHistory(" + getKey() + ")");
            }
        }

        return new Vector();
    }

    /**
     * Returns the total history of this lot; empty for a historical lot.
     * 
     * @return a Vector of Totals
     * @see Totals
     */
    public Vector getTotalHistory() {
        if (!isHistorical()) {
            try {
                return getServerImpl().getUtilityManager().getTotalHistory(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getTotalHistory(" + getKey() + ")");
            }
        }
        return new Vector();
    }

    /**
     * Returns the internal key of the container or carrier in which the lot is located.
     * 
     * @return the internal key of the container or carrier in which the lot is located.
     */
    public long getContainerKey() {
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getExtendedAttributes().getContainerKey();
        } else {
            return ((DFlowLot) dtrackableLot).getExtendedAttributes().getContainerKey();
        }
    }

    /**
     * Returns the name of the container or carrier in which the lot is located.
     * 
     * @return the name of the container or carrier in which the lot is located.
     */
    public String getContainerName() {
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getContainerName();
        } else {
            return ((DFlowLot) dtrackableLot).getContainerName();
        }
    }

    /**
     * Returns the type of the lot's container.
     * 
     * @return the type of the lot's container.
     */
    public String getContainerType() {
        if (dtrackableLot instanceof DLot) {
            return TrackedObjectUtility.getContainerTypeString(((DLot) dtrackableLot).getContainerType());
        } else {
            return TrackedObjectUtility.getContainerTypeString(((DFlowLot) dtrackableLot).getContainerType());
        }
    }

    /**
     * Retrieves the checklist instances attached to this Lot.
     * 
     * @return a Vector containing ChecklistInstance objects that are attached to this Lot
     */
    public Vector getCreatedChecklists() {
        Vector checklists_ = null;
        try {
            // Errors are logged and turned into an empty vector, so callers never get null.
            checklists_ = getCreatedChecklists_();
        } catch (Exception e) {
            EventLog.logException(e, this, "getCreatedChecklists()");
            checklists_ = new Vector();
        }
        return checklists_;
    }

    protected Vector getCreatedChecklists_() throws AlleviaException {
        List checklists_ = null;
        Vector checklistVector = new Vector();
        ChecklistInstanceFilter filter = new ChecklistInstanceFilter(this.getServer());
        filter.forObjectKeyEqualTo(getKey());
        filter.forObjectTypeEqualTo("Lot");
        
        if(isHistorical()) {
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

        checklists_ = getServerImpl().getChecklistInstanceManager().getObjects(filter);
        // A null result from the manager leaves the empty vector in place.
        if(checklists_ != null) {
            checklistVector = new Vector(checklists_);
        }
        return checklistVector;
    }

    /**
     * Returns the current operation of the lot. If the lot is partial, the operation of its first partial lot is returned.
     * 
     * @return the name of the current operation.
     */
    public String getCurrentOperationName() {
        // Assumes a partial lot has at least one partial entry; index 0 is read without a check.
        if(isPartial())
        {
            return  ((DFlowLot) dtrackableLot).getPartialLots()[0].getOperationName();
        }
        else {
            return (dtrackableLot.getOperationName());
        }
    }

    /**
     * Returns the label of the lot's current status. If the lot is partial, the status of its first partial lot is returned.
     * 
     * @return the lot's current status.
     */
    public String getCurrentStatus() {
        short status = dtrackableLot.getStatus();

        // For a partial lot the first partial entry's status replaces the lot's own status.
        if (isPartial()) {
            status = ((DFlowLot) dtrackableLot).getPartialLots()[0].getStatus();

        }

        return (TrackedObjectUtility.getStatusString(status));
    }

    /**
     * Returns the localized label of this lot's current status. If the lot is partial, the status of its first partial lot is used.
     * Falls back to <code>getCurrentStatus()</code> if the localized message cannot be retrieved.
     * 
     * @see Lot#getCurrentStatus()
     * @return the lot's current status.
     */

    public String getLocalizedCurrentStatus() {
        short status = dtrackableLot.getStatus();
        String localizedStatus;

        if (isPartial()) {
            status = ((DFlowLot) dtrackableLot).getPartialLots()[0].getStatus();

        }

        localizedStatus = TrackedObjectUtility.getLocalizedStatusString(status);

        try {
            // If localization fails the plain status label is returned, so the result is never
            // left as the raw lookup key.
            localizedStatus = getServerImpl().getMessagesManager().getLocalizedTrxMessage(localizedStatus);
        } catch (Exception e) {
            localizedStatus = getCurrentStatus();
        }

        return localizedStatus;
    }

}
