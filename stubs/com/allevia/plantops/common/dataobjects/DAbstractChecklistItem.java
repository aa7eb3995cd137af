// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractChecklistItem.

package com.allevia.plantops.common.dataobjects;

public abstract class DAbstractChecklistItem extends DKeyed {

}
