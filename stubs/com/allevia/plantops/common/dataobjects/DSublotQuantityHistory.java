// Stand-in for the plant operations application server's API (host stand-in): data object DSublotQuantityHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSublotQuantityHistory extends DKeyed implements Serializable {

}
