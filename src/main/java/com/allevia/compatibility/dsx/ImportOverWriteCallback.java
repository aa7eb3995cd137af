package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This interface asks the caller whether to overwrite the current plantops
 * object in the database when importing
 *
 */
public interface ImportOverWriteCallback {
	/**
	 * Answers for overWrite; CANCEL stops the whole import.
	 */
	short OVERWRITE_YES = 1;
	short OVERWRITE_NO = 2;
	short OVERWRITE_CANCEL = 3;

	short overWrite(DKeyed DKeyed);
}
