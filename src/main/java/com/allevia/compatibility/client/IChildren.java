package com.allevia.compatibility.client;

import java.util.List;

/**
 * A client object made of child objects.
 */
public interface IChildren {

	/**
	 * Keyed.clearParametersSupport walks this list and clears the parameters of each Keyed child
	 * it finds.
	 */
	List getChildren();
}
