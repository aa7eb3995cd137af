package com.allevia.compatibility.client;

/**
 * A client object that names the privileges a user needs to update it and to delete it.
 */
public interface IUpdateDeleteAccessControlled {

	/**
	 * Keyed reads these from the stored copy and falls back to the type-wide CUD privileges when
	 * they are null.
	 */
	AccessPrivilege getUpdatePrivilege();

	void setUpdatePrivilege(AccessPrivilege privilege);

	AccessPrivilege getDeletePrivilege();

	void setDeletePrivilege(AccessPrivilege privilege);
}
