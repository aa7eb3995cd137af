package com.allevia.compatibility.client;

import java.util.List;

/**
 * A client object that refers to other client objects; it adds them to a list on request.
 */
public interface ILinkObject {

	/**
	 * Adds to the caller's list rather than returning a new one.
	 */
	void getLinkedObject(List list);
}
