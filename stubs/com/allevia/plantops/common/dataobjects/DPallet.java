// Stand-in for the plant operations application server's API (host stand-in): data object DPallet.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPallet extends DKeyed implements Serializable {

}
