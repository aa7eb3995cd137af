// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeConsumptionPlan.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeConsumptionPlan extends DAbstractConsumptionPlan implements Serializable, IExtendable {

}
