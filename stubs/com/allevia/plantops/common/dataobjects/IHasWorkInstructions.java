// Stand-in for the plant operations application server's API (host stand-in): data object interface IHasWorkInstructions.

package com.allevia.plantops.common.dataobjects;

public interface IHasWorkInstructions {
	long[] getWorkInstructionKeys();
	void setWorkInstructionKeys(long[] value);
	void setWorkInstructionKeysChanged(boolean value);
	void setWorkInstructionListKey(long value);
}
