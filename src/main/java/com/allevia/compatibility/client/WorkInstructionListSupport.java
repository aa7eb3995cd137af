/*
 * Binds WorkInstruction as the element class for a client's key list.
 */
package com.allevia.compatibility.client;

class WorkInstructionListSupport extends ReferenceListSupport {

	WorkInstructionListSupport(AbstractClient client, long[] keyList) {
		super(WorkInstruction.class, client, keyList);
	}

}
