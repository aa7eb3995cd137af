// Stand-in for the plant operations application server's API (host stand-in): raised when a versioning transition breaks the versioning rules; carries the response that lists the broken rules.
package com.allevia.plantops.common.exceptions;

import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;

public class VersioningRulesException extends AlleviaServerException
{
	private DStateChangeResponse versionResponse;

	public VersioningRulesException(DStateChangeResponse versionResponse)
	{
		super("Versioning rules violated");
		this.versionResponse = versionResponse;
	}

	public VersioningRulesException(DError dError, DStateChangeResponse versionResponse)
	{
		super(dError);
		this.versionResponse = versionResponse;
	}

	public DStateChangeResponse getVersinResponse()
	{
		return versionResponse;
	}
}
