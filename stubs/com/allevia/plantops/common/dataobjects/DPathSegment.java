// Stand-in for the plant operations application server's API (host stand-in): data object DPathSegment.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPathSegment extends DKeyed implements Serializable {

}
