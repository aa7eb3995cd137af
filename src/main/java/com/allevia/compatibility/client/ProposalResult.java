package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DDataObject;

import java.util.Vector;

/**
 * This class contains the result or output of the proposal.
 */
public class ProposalResult extends AbstractClient
{
	private Vector versioningViolations;
	private Vector versioningStateChangeRequest;
	
	/**
	 * Creates an instance of ProposalResult.
	 */
	protected ProposalResult(DDataObject dDataObject, Server server)
	{
		super(dDataObject, server);
	}

	protected ProposalResult(Server server)
	{
		// The result starts without a data object.
		this(null, server);
	}

	/**
	 * Convenience method to retrieve one error where the error's
	 * field fatalId has a value > 0.
	 */

	public ViolationDetail getFatalError()
	{
		// Violations are scanned in list order, and the first detail with a fatalId above 0 is
		// returned. The result is null when the list is null or empty.
		if (versioningViolations != null && versioningViolations.size() != 0)
		{
			for (int ii = 0; ii < versioningViolations.size(); ++ii)
			{
				// Elements must be VersioningViolation, and their details must be ViolationDetail,
				// or the casts throw.
				VersioningViolation vv =
					(VersioningViolation)versioningViolations.get(ii);
				Vector violationDetails = vv.getRelativeErrors();

				if (violationDetails == null || violationDetails.size() == 0)
				{
					continue;
				}

				for (int jj = 0; jj < violationDetails.size(); ++jj)
				{
					ViolationDetail vd =
						(ViolationDetail)violationDetails.get(jj);

					if (vd.getFatalId() > 0)
					{
						return vd;
					}
				}
			}

			return null;
		}

		return null;
	}

	public Vector getVersioningViolations()
	{
		// This returns the stored Vector itself, so changes made by a caller show up here.
		return versioningViolations;
	}

	protected void setVersioningViolations(Vector value)
	{
		// The reference is kept as given, and null is allowed.
		versioningViolations = value;
	}

	/**
	 * Gets the state change requests of the proposal.
	 */
	public Vector getVersioningStateChangeRequest()
	{
		return versioningStateChangeRequest;
	}

	protected void setVersioningStateChangeRequest(Vector value)
	{
		versioningStateChangeRequest = value;
	}
	
    /**
     * Not implemented in this class.  Returns null.
     */
	public String getClassType()
	{
		return null;
	}

    /**
     * Not implemented in this class.  Returns false.
     */
	public boolean isAudit()
	{
		return false;
	}

    /**
     * Not implemented in this class.  Returns false.
     */
	public boolean isHistorical()
	{
		return false;
	}
	
	/**
     * Not implemented in this class.  Returns null.
     */
	protected Object getInnerData()
	{
		return null;
	}

    /**
     * Not implemented in this class.  Returns null. 
     */
	public String getName()
	{
		return null;
	}
}
