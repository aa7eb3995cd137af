// Stand-in for the plant operations application server's API (host stand-in): data object DInventoryBatchOperation.

package com.allevia.plantops.common.dataobjects;

public class DInventoryBatchOperation extends DDataObject {

}
