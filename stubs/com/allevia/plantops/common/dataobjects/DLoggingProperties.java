// Stand-in for the plant operations application server's API (host stand-in): data object DLoggingProperties.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLoggingProperties extends DKeyed implements Serializable {

}
