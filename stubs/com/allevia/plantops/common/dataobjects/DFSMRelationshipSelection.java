// Stand-in for the plant operations application server's API (host stand-in): data object DFSMRelationshipSelection.

package com.allevia.plantops.common.dataobjects;

public class DFSMRelationshipSelection extends DDataObject {

}
