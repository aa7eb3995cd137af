// Stand-in for the plant operations application server's API (host stand-in): data object DStorageUnitClassStorageUnit.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStorageUnitClassStorageUnit extends DAbstractClassItem implements Serializable {

}
