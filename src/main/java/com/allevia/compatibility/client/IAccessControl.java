package com.allevia.compatibility.client;

/**
 * A client object that is checked out for editing, checked in afterwards, and keeps a version
 * and an access level.
 */
public interface IAccessControl extends IUpdateDeleteAccessControlled {

	int getVersion();

	void setVersion(int version);

	short getAccessLevel();

	void setAccessLevel(short level) throws Exception;

	void setAccessLevel(short level, AccessPrivilege privilege) throws Exception;

	boolean isCheckedOut();

	User getCheckedOutBy();

	/**
	 * Check-out, check-in and undo each come in two forms; the second also takes an
	 * AccessPrivilege. Every one of them may throw Exception.
	 */
	void checkOut(boolean cascade) throws Exception;

	void checkOut(boolean cascade, AccessPrivilege privilege) throws Exception;

	void checkIn(boolean cascade) throws Exception;

	void checkIn(boolean cascade, AccessPrivilege privilege) throws Exception;

	void undoCheckOut() throws Exception;

	void undoCheckOut(AccessPrivilege privilege) throws Exception;
}
