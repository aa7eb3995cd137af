// Stand-in for the plant operations application server's API (host stand-in): data object DShift.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DShift extends DCategorical implements Serializable {

}
