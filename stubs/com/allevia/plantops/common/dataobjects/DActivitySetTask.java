// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetTask.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetTask extends DTask {

}
