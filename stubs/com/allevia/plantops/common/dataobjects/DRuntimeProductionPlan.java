// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeProductionPlan.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeProductionPlan extends DAbstractProductionPlan implements Serializable, IExtendable {

}
