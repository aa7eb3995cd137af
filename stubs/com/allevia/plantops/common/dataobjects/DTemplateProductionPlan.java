// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateProductionPlan.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTemplateProductionPlan extends DAbstractProductionPlan implements Serializable, IExtendable {

}
