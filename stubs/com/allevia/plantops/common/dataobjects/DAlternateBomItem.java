// Stand-in for the plant operations application server's API (host stand-in): data object DAlternateBomItem.

package com.allevia.plantops.common.dataobjects;

public class DAlternateBomItem extends DAbstractAlternateBomItem {

}
