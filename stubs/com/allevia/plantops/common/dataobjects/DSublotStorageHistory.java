// Stand-in for the plant operations application server's API (host stand-in): data object DSublotStorageHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSublotStorageHistory extends DKeyed implements Serializable {

}
