// Stand-in for the plant operations application server's API (host stand-in): data object DInventoryBatchRelation.

package com.allevia.plantops.common.dataobjects;

public class DInventoryBatchRelation extends DDataObject {

}
