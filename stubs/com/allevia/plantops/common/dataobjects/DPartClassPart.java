// Stand-in for the plant operations application server's API (host stand-in): data object DPartClassPart.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPartClassPart extends DAbstractClassItem implements Serializable {

}
