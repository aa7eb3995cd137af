// Stand-in for the plant operations application server's API (host stand-in): data object DCrewTicket (identifies a logged-on crew in a transaction).

package com.allevia.plantops.common.dataobjects;

public class DCrewTicket extends DDataObject {
	private String crewId;

	public String getCrewId() { return crewId; }
	public void setCrewId(String crewId) { this.crewId = crewId; }
}
