// Stand-in for the plant operations application server's API (host stand-in): data object DWorkCenterClassWorkCenter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkCenterClassWorkCenter extends DAbstractClassItem implements Serializable {

}
