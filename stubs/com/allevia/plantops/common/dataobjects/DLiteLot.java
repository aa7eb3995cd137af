// Stand-in for the plant operations application server's API (host stand-in): data object DLiteLot.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLiteLot extends DKeyed implements Serializable {

}
