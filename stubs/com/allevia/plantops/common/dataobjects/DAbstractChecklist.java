// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractChecklist.

package com.allevia.plantops.common.dataobjects;

public abstract class DAbstractChecklist extends DCategorical {

}
