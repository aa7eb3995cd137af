// Stand-in for the plant operations application server's API (host stand-in): data object DPartQuantityOnHand.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPartQuantityOnHand extends DKeyed implements Serializable {

}
