/*
 * Filter subclass whose constructor passes the fixed code 46 and the server to Filter.
 */
package com.allevia.compatibility.client;

public class UDADefinitionFilter extends Filter {
	public UDADefinitionFilter(Server server) {
		super((short) 46, server);
	}

}
