package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;

/**
 *
 * This interface informs the caller to call the code to input the e-signature
 *
 */
public interface ImportESignatureCallback {
	void inputESignature(AccessPrivilege AccessPrivilege);
}
