// Stand-in for the plant operations application server's API (host stand-in): data object DConsumptionPlan.

package com.allevia.plantops.common.dataobjects;

public class DConsumptionPlan extends DAbstractConsumptionPlan {

}
