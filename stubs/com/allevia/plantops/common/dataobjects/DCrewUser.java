// Stand-in for the plant operations application server's API (host stand-in): data object DCrewUser.

package com.allevia.plantops.common.dataobjects;

public class DCrewUser extends DDataObject {
	private boolean currentUser;
	private String role;
	private DUserTicket ticket;

	public boolean isCurrentUser() { return currentUser; }
	public void setCurrentUser(boolean currentUser) { this.currentUser = currentUser; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public DUserTicket getTicket() { return ticket; }
	public void setTicket(DUserTicket ticket) { this.ticket = ticket; }
}
