// Stand-in for the plant operations application server's API (host stand-in): data object DCarrierClassCarrier.

package com.allevia.plantops.common.dataobjects;

public class DCarrierClassCarrier extends DAbstractClassItem {

}
