// Stand-in for the plant operations application server's API (host stand-in): data object DEquipmentClassEquipment.

package com.allevia.plantops.common.dataobjects;

public class DEquipmentClassEquipment extends DAbstractClassItem {

}
