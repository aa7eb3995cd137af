// Stand-in for the plant operations application server's API (host stand-in): data object DStateProxy.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateProxy extends DKeyed implements Serializable {

}
