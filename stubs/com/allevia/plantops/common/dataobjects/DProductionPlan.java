// Stand-in for the plant operations application server's API (host stand-in): data object DProductionPlan.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProductionPlan extends DAbstractProductionPlan implements Serializable, IExtendable {

}
