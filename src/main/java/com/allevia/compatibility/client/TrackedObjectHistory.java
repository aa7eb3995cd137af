package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;

import java.util.List;
import java.util.Vector;

public class TrackedObjectHistory
    extends com.allevia.compatibility.client.Keyed
    implements com.allevia.compatibility.client.IBoundObject,
               IBaseHistory   {
    /**
     * Shared by every instance and created lazily in getWorkCalendar(); the null check there is
     * not synchronized, so two threads racing on first use may each build a calendar.
     */
    static private WorkCalendar mWorkCalendar = null;

    // Indexed by Time.getDayOfWeek(); Sunday appears at both ends.
    public static final String[] DAY_OF_WEEK     = new String[] { "Sun",
                                                                  "Mon",
                                                                  "Tue",
                                                                  "Wed",
                                                                  "Thu",
                                                                  "Fri",
                                                                  "Sat",
                                                                  "Sun" };

    // Possible values for the CompletedStatus and StartStatus fields.
    public static int UNKNOWN_STATUS           = 0;
    /**
     * These codes are public mutable statics, so any caller can reassign them.
     */
    public static int UNIT_LOT_START           = 1;
    public static int UNIT_LOT_COMPLETE_ONLY   = 2;
    public static int UNIT_LOT_COMPLETE        = 3;
    public static int EQ_WC_PL_START           = 4;
    public static int EQ_WC_PL_COMPLETE_ONLY   = 5;
    public static int EQ_WC_PL_COMPLETE        = 6;
    public static int WORKFLOW_START           = 7;
    public static int WORKFLOW_COMPLETE_ONLY   = 8;
    public static int WORKFLOW_COMPLETE        = 9;

    private DTrackedObjectStepHistory    mInnerData;
    private int                          mObjectType;

    private interface ObjectTypeEnum {
        int TYPE_UNKNOWN       = 0;
        int TYPE_BOX           = 1;
        int TYPE_LOT           = 2;
        int TYPE_UNIT          = 3;
    }


    /**
     * The object type is fixed once, from the type string present at construction; setInnerData
     * does not recompute it.
     */
    protected TrackedObjectHistory (DTrackedObjectStepHistory pInnerData,
                                    Server                    pServer) {
        super(pInnerData, pServer);

        mInnerData = pInnerData;
        mObjectType = ObjectTypeEnum.TYPE_UNKNOWN;

        // Matching is exact and case-sensitive against "Box", "Lot" and "Unit"; any other value
        // leaves the type unknown, and the lot, part and production line lookups then return null.
        // A null type string throws here.
        if (mInnerData.getTrackedObjectType().equals( "Box")) {
            mObjectType = ObjectTypeEnum.TYPE_BOX;
        } else if (mInnerData.getTrackedObjectType().equals( "Lot")) {
            mObjectType = ObjectTypeEnum.TYPE_LOT;
        } else if (mInnerData.getTrackedObjectType().equals( "Unit")) {
            mObjectType = ObjectTypeEnum.TYPE_UNIT;
        }
    }

    /**
     * Name and class type are always null for history records.
     */
    public String getName() {
        return null;
    }

    public String getClassType() {
        return null;
    }

    public Object getInnerData() {
        return mInnerData;
    }

    /**
     * Updates the base class before the local field, and fires the refresh only afterward so that
     * listeners see the new data.
     */
    public void setInnerData (DTrackedObjectStepHistory pObject) {
        super.setInnerData (pObject);

        mInnerData = pObject;
        fireRefreshed();
    }

    // The BoxRevision of the history record.
    public int getBoxRevision() {
        return mInnerData.getBoxRevision();
    }

    // The CompletedComment of the history record.
    public String getCompletedComment () {
        return mInnerData.getCompleteComment();
    }

    // The CompletedCount of the history record
    public int getCompletedCount () {
        return mInnerData.getCompleteCount();
    }

    // The CompletedDate of the history record (No Time)
    public Time getCompletedDate () {
        return timeToDate(getCompletedTime());
    }

    // The CompletedDateString of the history record ("unknown" if null)
    public String getCompletedDateString () {
        return timeToDateString(getCompletedTime());
    }

    // The completed day of week of the history record (String, "unknown" if null).
    public String getCompletedDayOfWeek () {
        return timeToDayOfWeek(getCompletedTime());
    }

    // The CompletedHour of the history record (String, "unknown" if null)
    public String getCompletedHour () {
        return timeToHour(getCompletedTime());
    }

    // The completed pause duration of the history record.
    public int getCompletedPauseDuration() {
        return mInnerData.getCompletePauseDuration();
    }

    // The complete quantity of the history record.
    public java.math.BigDecimal getCompletedQuantity() {
        return mInnerData.getCompleteQuantity();
    }

    // The CompletedReason of the history record.
    public String getCompletedReason () {
        return mInnerData.getCompleteReason();
    }

    // The completed time of the history record
    public Time getCompletedTime () {
        return toTime( mInnerData.getCompleteTime());
    }

    // The completed user name of the history record
    public String getCompletedUserName () {
        return mInnerData.getCompleteUserName();
    }

    // The duration of the history record
    public long getDuration () {
        long lDiff = 0;
        Time lStopTime = getCompletedTime();
        Time lStartTime = this.getStartedTime();
        if (lStopTime != null && lStartTime != null) {
            // Time.toLong() ticks are divided by 10,000,000, so the result is whole seconds at
            // 100-nanosecond ticks; for example, 36,000,000,000 ticks gives 3600. The division
            // truncates toward zero, and a missing start or completed time gives 0 rather than an
            // error.
            lDiff = (lStopTime.toLong() - lStartTime.toLong()) / 10000000;
        }
        return lDiff;
    }

    // The equipment associated with the history step; empty if it cannot be retrieved.
    public Vector getEquipment () {
        Vector lReturn = null;
        try {
            // A missing list or a AlleviaException both yield an empty Vector, so callers never
            // receive null.
            long[] lKeys = getEquipmentKeys();
            List lList = _getEquipment (lKeys);

            if (lList == null) {
                lReturn = new Vector();
            } else {
                lReturn = new Vector(lList);
            }
        } catch (com.allevia.compatibility.client.AlleviaException ex) {
            lReturn = new Vector();
        }
        return lReturn;
    }

    private long[] getEquipmentKeys () {
        return mInnerData.getEquipmentKeys();
    }

    // The name of the tracked lot or of the lot containing the tracked unit; null if none.
    public String getLotName () {
        String lName = null;
        Lot lLot = getLot();
        if (lLot != null) lName = lLot.getName();

        return lName;
    }

    /*
     *
     * @shortdesc Returns the value of the key for the Operation object associated with
     * the current step.
     */
    public long getOperationKey () {
        long lKey = 0;
        Operation lOp = this.getOperation();
        if (lOp != null) lKey = lOp.getKey();

        return lKey;
    }

    /*
     *
     * @shortdesc Retrieves the value of the Operation name.
     */
    public String getOperationName () {
        return mInnerData.getOperationName();
    }

    // The Order Number associated with the lot; null if no order exists.
    public String getOrderNumber () {
        String lName = null;
        Order lOrder = getOrder();
        if (lOrder != null) lName = lOrder.getOrderNumber();

        return lName;
    }

    // The Part Number of the tracked lot or unit; null otherwise.
    public String getPartNumber () {
        String lPartNumber = null;

        if (this.mObjectType == ObjectTypeEnum.TYPE_UNIT) {
            // The cast relies on the unit type, which makes getObject() return a Unit; the lot
            // branch relies on the same for Lot.
            Unit lUnit = (Unit) this.getObject();
            if (lUnit != null) lPartNumber = lUnit.getPartNumber();

        } else if (mObjectType == ObjectTypeEnum.TYPE_LOT) {
            Lot lLot = (Lot) this.getObject();
            if (lLot != null) lPartNumber = lLot.getPartNumber();
        }
        return lPartNumber;
    }

    /*
     *
     * @shortdesc Retrieves the value of the Part Revision associated with the Tracked Object.
     */
    public String getPartRevision () {
        String lPartRevision = null;

        if (this.mObjectType == ObjectTypeEnum.TYPE_UNIT) {
            Unit lUnit = (Unit) this.getObject();
            if (lUnit != null) lPartRevision = lUnit.getPartRevision();

        } else if (mObjectType == ObjectTypeEnum.TYPE_LOT) {
            Lot lLot = (Lot) this.getObject();
            if (lLot != null) lPartRevision = lLot.getPartRevision();

        }
        return lPartRevision;
    }

    /*
    Returns the key of the Production Line of the tracked object,
    or 0 if there is none.
    */
    public long getProductionLineKey () {
        long lKey = 0;
        ProductionLine lPL = this.getProductionLine();
        if (lPL != null) lKey = lPL.getKey();

        return lKey;
    }

    /*
    Returns the name of the Production Line of the tracked object,
    or null if there is none.
    */
    public String getProductionLineName () {
        String lName = null;
        ProductionLine lPL = this.getProductionLine();
        if (lPL != null) lName = lPL.getName();

        return lName;
    }

    // Queue time is not calculated; always null.
    public Time getQueueTime ()    {
        return null;
    }

    public String getResourceConditionName () {
        return null;
    }

    public long getResourceRouteKey () {
        return 0;
    }

    public String getResourceRouteName () {
        return null;
    }

    public String getResourceStepName () {
        return null;
    }

    public String getRouteAndStepName () {
        // A null route or step name becomes the text "null" in the joined "route~step" string.
        return getRouteName() + "~" + getRouteStepName();
    }

    /*
    Returns the key of the route, or 0 if the route cannot be found.
    */
    public long getRouteKey () {
        long lKey = 0;
        Route lRoute = this.getRoute();
        if (lRoute != null) lKey = lRoute.getKey();

        return lKey;
    }

    /*
    This method retrieves and returns the route name of the route
    associated with the related tracked object's historical step
    represented by this historical record
    */
    public String getRouteName () {
        return mInnerData.getRouteName();
    }

    public long getRouteStepKey () {
        long lKey = 0;
        Step lStep = this.getStep();
        if (lStep != null) lKey = lStep.getKey();

        return lKey;
    }

    public String getRouteStepName () {
        return mInnerData.getRouteStepName();
    }

    // The date part of the standard time.
    public Time getStandardDate () {
        Time lDate;
        lDate = this.getStandardTime();
        // Unlike the other date getters, this one throws NullPointerException when neither
        // completed nor started time is set.
        return lDate.getDate();
    }

    public String getStandardDateString () {
        return timeToDateString( getStandardTime());
    }

    // The standard day of week of the history record (String, "unknown" if null).
    public String getStandardDayOfWeek () {
        return timeToDayOfWeek(getStandardTime());
    }

    // The StandardHour of the history record, taken from the standard time.
    public String getStandardHour () {
        // The hour is taken from the full standard time ("unknown" if null).
        return timeToHour(getStandardTime());
    }

    // This method can be used to return the value of the standard time
    // of the history record: the completed time, or the started time if not completed.
    public Time getStandardTime() {
        // Completed time wins; a step that is only started falls back to its start time, and null
        // means neither is set.
        Time lTime = getCompletedTime();
        if (lTime == null) lTime = this.getStartedTime();
        return lTime;
    }

    // This method returns the standard user name of the StartedUserName or
    // CompletedUserName.  For close out transactions, the standard user name is
    // the CompletedUserName.  For start only transactions, the standard user
    // name is the StartedUserName.
    public String getStandardUserName () {
        String lName = getCompletedUserName();
        if (lName == null) lName =this.getStartedUserName();
        return lName;
    }

    // The start complete status of the history record; always unknown (0).
    public int getStartCompleteStatus() {
        // Hard-coded; never reflects the inner data, whatever the status constants list.
        return 0;
    }

    public String getStartedComment () {
        return mInnerData.getStartComment();
    }

    // The StartedCount of the history record.
    public int getStartedCount() {
        return mInnerData.getStartCount();
    }

    // The StartedDate of the history record. (No time)
    public Time getStartedDate () {
        return timeToDate(getStartedTime());
    }

    // The StartedDateString of the history record ("unknown" if null).
    public String getStartedDateString () {
        return timeToDateString(getStartedTime());
    }

    // The StartDayOfWeek of the history record, "unknown" if null
    public String getStartedDayOfWeek () {
        return timeToDayOfWeek(getStartedTime());
    }

    // The StartedHour of the history record
    public String getStartedHour () {
        return timeToHour(getStartedTime());
    }

    // The StartedPauseDuration of the history record.
    public int getStartedPauseDuration() {
        return mInnerData.getStartPauseDuration();
    }

    // The StartedTime of the history step.
    public Time getStartedTime () {
        return toTime(mInnerData.getStartTime());
    }

    // The StartedUserName of the history record.
    public String getStartedUserName () {
        return mInnerData.getStartUserName();
    }

    // The primary key of the trackedobjecthistory
    public long getTrackedObjectHistoryKey () {
        return mInnerData.getKey();
    }

    // The key of the tracked object
    public long getTrackedObjectKey () {
        return mInnerData.getTrackedObjectKey();
    }

    // TrackedObjectType is Unit, Lot, or Box
    public String getTrackedObjectType () {
        return mInnerData.getTrackedObjectType();
    }

    // Shared work calendar, created on first use.
    static public WorkCalendar getWorkCalendar () {
        // The calendar is created once on first use and reused for every later record.
        if (mWorkCalendar == null) {
            mWorkCalendar = new WorkCalendar();
        }

        return mWorkCalendar;
    }

    public long getWorkCalendarDuration () {
        WorkCalendar lCal = getWorkCalendar();
        // Delegates to the shared calendar with the route and step names; null start or completed
        // times are passed through unchanged.
        return lCal.duration (mInnerData.getRouteName(),
                              mInnerData.getRouteStepName(),
                              this.getStartedTime(),
                              this.getCompletedTime());
    }

    public long getWorkCenterKey () {
        long lKey = 0;
        WorkCenter lWC = this.getWorkCenter();
        if (lWC != null) lKey = lWC.getKey();

        return lKey;
    }

    public String getWorkCenterName () {
        return mInnerData.getWorkCenterName();
    }

    private static String timeToDayOfWeek (Time pTime) {
        String lReturn = "unknown";

        // Indexes DAY_OF_WEEK directly, so getDayOfWeek() must stay within 0..7; the duplicated
        // "Sun" lets either a 0-based or a 7-based Sunday resolve.
        if (pTime != null)   lReturn = DAY_OF_WEEK[pTime.getDayOfWeek()];

        return lReturn;
    }

    private static String timeToDateString (Time pTime) {
        String lReturn = "unknown";

        if (pTime != null) {
            lReturn = pTime.formatShortDate();
        }

        return lReturn;
    }

    private static Time timeToDate (Time pTime) {
        Time lDate = null;
        if (pTime != null) {
            lDate = pTime.getDate();
        }
        return lDate;
    }

    private static String timeToHour (Time pTime) {
        String lReturn = "unknown";

        if (pTime != null) {
            String lDate = String.valueOf(pTime.getHour());
            lReturn = lDate;
        }
        return lReturn;
    }

    private Lot getLot () {
        Lot lLot = null;
        try {

            switch (mObjectType) {
                case ObjectTypeEnum.TYPE_LOT:
                    // Any AlleviaException from these lookups is swallowed below, so a failed
                    // lookup cannot be told apart from a missing lot.
                    lLot = _getLot (mInnerData.getTrackedObjectKey());
                    break;

                case ObjectTypeEnum.TYPE_UNIT:
                    Unit lUnit = _getUnit (mInnerData.getTrackedObjectKey());
                    // Only units whose lot key is positive are asked for their lot; a unit with
                    // key 0 or below has no lot, and the method returns null.
                    if (lUnit.getLotKey() > 0) {
                        lLot = lUnit.getLot();
                    }
                    break;
            }
        } catch (com.allevia.compatibility.client.AlleviaException ex) {
        }
        return lLot;
    }

    private Keyed getObject () {
        Keyed lObject = null;
        try {

            switch (mObjectType) {
                case ObjectTypeEnum.TYPE_LOT:
                    lObject = _getLot (mInnerData.getTrackedObjectKey());
                    break;

                case ObjectTypeEnum.TYPE_UNIT:
                    lObject = _getUnit (mInnerData.getTrackedObjectKey());
                    break;
            }
        } catch (com.allevia.compatibility.client.AlleviaException ex) {
        }
        return lObject;
    }

    private Step getStep () {
        Step lStep = null;

        Route lRoute = getRoute();
        if (lRoute != null) {
            // The step is found by the stored step name within the resolved route; with no route,
            // there is no step, operation or step key.
            lStep = lRoute.getStep (mInnerData.getRouteStepName());
        }
        return lStep;
    }

    private Route getRoute () {
        Route lRoute = null;
        try {
            if (mInnerData.getRouteKey() > 0) {
                // A positive stored route key is preferred over the name; otherwise the route is
                // looked up by name.
                lRoute = (Route) this.getServerImpl().getRouteManager().getObject(mInnerData.getRouteKey());
            } else {
                lRoute = _getRoute (mInnerData.getRouteName());
            }

            if (lRoute != null) {
                // Once the route resolves, its key and name are written back into the inner data,
                // so later calls take the key path and the name reflects the server's route.
                mInnerData.setRouteKey(lRoute.getKey());
                mInnerData.setRouteName(lRoute.getName());
            }

        } catch (com.allevia.compatibility.client.AlleviaException ex) {
        }
        return lRoute;
    }

    private Operation getOperation() {
        Step lStep = this.getStep();

        Operation lOp = null;
        if (lStep != null) lOp = lStep.getOperation();

        return lOp;
    }

    private Order getOrder () {
        Order lOrder = null;
        Lot lLot = this.getLot();
        // The order is fetched only when the lot has a positive order key, so a lot without an
        // order yields null instead of a lookup.
        if (lLot != null && lLot.getOrderKey() > 0) {
            lOrder = lLot.getOrder();
        }
        return lOrder;
    }

    private ProductionLine getProductionLine () {
        ProductionLine lPL = null;
        Keyed lObject = this.getObject();

        if (lObject != null) {
            long lKey = 0;
            try {
                switch (mObjectType) {
                    // Box is handled only here. getObject() returns null for boxes, so this branch
                    // is never reached by the code shown, and a box always has no production line.
                    case ObjectTypeEnum.TYPE_BOX:
                        Box lBox = (Box) lObject;
                        lKey = lBox.getProductionLineKey();
                        break;

                    case ObjectTypeEnum.TYPE_LOT:
                        Lot lLot = (Lot) lObject;
                        lKey = lLot.getProductionLineKey();
                        break;

                    case ObjectTypeEnum.TYPE_UNIT:
                        Unit lUnit = (Unit) lObject;
                        lKey = lUnit.getProductionLineKey();
                        break;
                }
                // A key left at 0 is still passed to the lookup; whatever it returns for 0, or any
                // exception it throws, ends as null here.
                lPL = _getProductionLine (lKey);

            } catch (com.allevia.compatibility.client.AlleviaException ex) {

            }
        }
        return lPL;
    }

    private WorkCenter getWorkCenter () {
        WorkCenter lWC = null;

        try {
            lWC = _getWorkCenter (mInnerData.getWorkCenterName());
        } catch (com.allevia.compatibility.client.AlleviaException ex) {

        }
        return lWC;
    }
}
