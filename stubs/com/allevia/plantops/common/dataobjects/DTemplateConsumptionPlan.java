// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateConsumptionPlan.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTemplateConsumptionPlan extends DAbstractConsumptionPlan implements Serializable, IExtendable {

}
