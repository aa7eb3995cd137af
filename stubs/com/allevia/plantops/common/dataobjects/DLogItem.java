// Stand-in for the plant operations application server's API (host stand-in): data object DLogItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLogItem extends DKeyed implements Serializable {

}
