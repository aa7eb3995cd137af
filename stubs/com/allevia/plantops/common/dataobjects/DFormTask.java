// Stand-in for the plant operations application server's API (host stand-in): data object DFormTask.

package com.allevia.plantops.common.dataobjects;

public class DFormTask extends DTask {

}
