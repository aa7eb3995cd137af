// Stand-in for the plant operations application server's API (host stand-in): data object DInventoryContainerHistory.

package com.allevia.plantops.common.dataobjects;

public class DInventoryContainerHistory extends DDataObject {

}
