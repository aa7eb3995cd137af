/*
 * Holds the server's answer to a state change request and converts its parts into client objects
 * through ManagerSupport: versioning violations into a Vector and transition return data into an
 * array. A separately set Response, when present, marks the request as not passed. The remaining
 * AbstractClient methods return null or false.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DTransitionReturnData;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;

import java.util.Vector;

public class StateChangeResponse extends AbstractClient
{
	private DStateChangeResponse changeResponse;
	private	Response		response;

	protected StateChangeResponse(DStateChangeResponse result, Server server)
	{
		 super(result, server);
		 changeResponse = result;
	}

	public void setResponse(Response response)
	{
		this.response = response;
	}

	public Response getResponse()
	{
		return response;
	}

	public void setInnerData(DStateChangeResponse result)
	{
		changeResponse = result;
	}

	/**
	 * Returns an empty Vector rather than null when the server reported no version errors.
	 */
	public java.util.Vector getVersioningViolation()
	{
		Vector violVec = new Vector();
		DVersioningViolation []  violates = changeResponse.getVersionError();
		if(violates!=null)
		{
		  for(int i=0; i<violates.length; i++)
		  {
			 VersioningViolation viol = ManagerSupport.createVersioningViolation(violates[i], getServer());
			 violVec.add(viol);
		  }
		}
		return violVec;
	}	
	
	/**
	 * Passes only when no Response has been set and the version-error array is null; an empty
	 * array still counts as not passed.
	 */
	public boolean isChangeRequestPassed()
	{
	   boolean request = true;
	   if(response!=null)
		  request = false;
	   if(changeResponse.getVersionError()!=null)
		  request = false; 
	
	   return request;
	}
	
	/**
	 * Unlike getVersioningViolation, this returns null rather than an empty array when there is no
	 * return data.
	 */
	public TransitionReturnData[] getDTransitionReturnData()
	{
		DTransitionReturnData[] returnData = changeResponse.getFSMReturnType();
		if(returnData!=null)
		{
		  TransitionReturnData[] transReturnData = new TransitionReturnData[returnData.length];						   
						
		  for(int i=0; i<returnData.length; i++)
		  {
			 transReturnData[i] = ManagerSupport.createTransitionReturnData(returnData[i], getServer());
		  }
		  return transReturnData;
		}
		else
		   return null;
	}
	
	protected Object getInnerData()
	{return null;}
	
	public String getClassType()
	{return null;}
	
	public String getName()
	{return null;}

	public boolean isAudit()
	{return false;}

	public boolean isHistorical()
	{return false;}
	
	
}
