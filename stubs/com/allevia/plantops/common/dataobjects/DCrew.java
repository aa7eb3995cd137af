// Stand-in for the plant operations application server's API (host stand-in): data object DCrew.

package com.allevia.plantops.common.dataobjects;

public class DCrew extends DDataObject {
	private String id;
	private DCrewTicket ticket;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public DCrewTicket getTicket() { return ticket; }
	public void setTicket(DCrewTicket ticket) { this.ticket = ticket; }
}
