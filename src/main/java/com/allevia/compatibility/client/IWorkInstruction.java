package com.allevia.compatibility.client;

import java.util.Vector;

/**
 * A client object that carries work instructions.
 */
public interface IWorkInstruction {

	/**
	 * Returns a raw Vector, so the caller has to cast each element.
	 */
	Vector getWorkInstructions();

	void addWorkInstruction(WorkInstruction workInstruction);

	void removeWorkInstruction(WorkInstruction workInstruction);
}
