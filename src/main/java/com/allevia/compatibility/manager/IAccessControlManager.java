package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Keyed;

/**
 * A manager whose objects are checked out before they are edited and checked in afterwards.
 */
public interface IAccessControlManager {

	void checkOut(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException;

	void checkIn(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException;

	/**
	 * Drops a checkout without checking the object in.
	 */
	void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws AlleviaException;

	/**
	 * The level is a raw short code; this interface gives its values no meaning.
	 */
	void changeAccessLevel(Keyed object, short accessLevel, AccessPrivilege accessPrivilege) throws AlleviaException;
}
