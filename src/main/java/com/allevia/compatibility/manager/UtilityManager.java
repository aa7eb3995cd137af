/*
 * Passes utility requests to the client utility proxy and the object retrieval proxy: log entries,
 * where-clause generation, raw queries, stored procedures, statement batches, email,
 * tracked-object history and database time. Two error styles are used. Methods returning Response
 * catch any exception and return it converted by toResponse, while the others log it and rethrow
 * it as an AlleviaException. Calls that change data pass a fresh DTrxInfo from getCurrentTrxInfo,
 * which carries the privilege key.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.SPParameter;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DEmailAttachment;
import com.allevia.plantops.common.dataobjects.DEmailMessage;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DReadInfo;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DSPDefinition;
import com.allevia.plantops.common.dataobjects.DSPParameter;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UtilityManager
{
	/**
	 * Assigned once in the constructor and used for every proxy lookup and error conversion.
	 */
	private ServerImpl server;

	public UtilityManager(ServerImpl aServer)
	{
		server = aServer;
	}

	public ServerImpl getServer()
	{
		return server;
	}

	public void createAppLogEntry(String aCategory,
		                              String aMessage,
		                              AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		try
		{
			getServer().getProxyFactory().getClientUtilityProxy().createAppLogEntry(
				aCategory, aMessage, getCurrentTrxInfo(aPrivilege));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "createAppLogEntry(" + aCategory + "," + aMessage + ")");
			throw toAlleviaException(e);
		}
	}

  public String generateWhereClause(DFilter aFilter)
		throws AlleviaException
	{
		try
		{
			// The where clause is generated with default read settings, since no field of this
			// DReadInfo is set.
			DReadInfo readInfo = new DReadInfo();
			return getServer().getProxyFactory().getClientUtilityProxy().generateWhereClause(
				aFilter, readInfo);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "generateWhereClause(filter)");
			throw toAlleviaException(e);
		}
  }

	/**
	 * Builds a new DTrxInfo from the server's current one. The signature, approving and crew
	 * tickets are each copied into newly created objects, so the result holds its own ticket
	 * instances. A null privilege gives a privilege key of -1.
	 */
	private DTrxInfo getCurrentTrxInfo(AccessPrivilege aPrivilege) throws Exception
  {
    DTrxInfo t = getServer().getTrxInfo().getCurrentTrxInfo();
    DTrxInfo result = new DTrxInfo();
    DataObjectCopier.copy(t, result);
    if (t.getSignatureUserTicket() != null)
    {
      DUserTicket u = new DUserTicket();
      DataObjectCopier.copy(t.getSignatureUserTicket(), u);
      result.setSignatureUserTicket(u);
    }
    if (t.getApprovingUserTicket() != null)
    {
      DUserTicket u = new DUserTicket();
      DataObjectCopier.copy(t.getApprovingUserTicket(), u);
      result.setApprovingUserTicket(u);
    }
    if (t.getCrewTicket() != null)
    {
      DCrewTicket ct = new DCrewTicket();
      DataObjectCopier.copy(t.getCrewTicket(), ct);
      result.setCrewTicket(ct);
    }
  	result.setAccessPrivilegeKey(aPrivilege == null ? -1 : aPrivilege.getKey());
    return result;
  }

	public Vector getArrayDataFromActive(String aQuery, int aQueryTimeout)
		throws AlleviaException
	{
		return getArrayData(aQuery, aQueryTimeout, false);
	}

	public Vector getArrayDataFromHistorical(
		String aQuery, int aQueryTimeout)
		throws AlleviaException
	{
		return getArrayData(aQuery, aQueryTimeout, true);
	}

	/**
	 * The timeout goes into the DReadInfo, and the flag chooses between the historical and active
	 * proxy calls. Each row's getValues() result becomes one element, so a data set of 3 rows
	 * yields a Vector of 3 elements. A null data set or null row array yields an empty Vector.
	 */
	protected Vector getArrayData(
		String aQuery, int aQueryTimeout, boolean aIsHistorical)
		throws AlleviaException
	{
		DReadInfo readInfo = new DReadInfo();
		readInfo.setDatabaseQueryTimeout(aQueryTimeout);
		Vector result = new Vector();
		try
		{
			DDataSet data = null;
			if (aIsHistorical)
			{
				data = getServer().getProxyFactory().getClientUtilityProxy().
					getArrayDataFromHistorical(aQuery, readInfo);
			}
			else
			{
				data = getServer().getProxyFactory().getClientUtilityProxy().
					getArrayDataFromActive(aQuery, readInfo);
			}
			if (data != null)
			{
				DRow[] rows = data.getDataRows();
				if (rows != null)
				{
					for (int i = 0; i < rows.length; i++)
					{
						result.add(rows[i].getValues());
					}
				}
			}
		}
		catch(Exception e)
		{
			EventLog.logException(e, this,
          "getArrayData(" + aQuery + "," + aQueryTimeout + "," + aIsHistorical + ")");
			throw toAlleviaException(e);
		}
		return result;
	}

	/**
	 * Failures come back inside the Response; the declared AlleviaException is never thrown from
	 * this body.
	 */
	public Response getStoredProcArrayDataFromActive(String name,
		                                               SPParameter[] parameters,
		                                               SPParameter returnValue)
		throws AlleviaException
	{
		Response result = new Response();
		try
		{
			DSPDefinition definition = toDSPDefinition(name, parameters, returnValue);
			result.setResult(ManagerSupport.createSPOutput(
				server.getProxyFactory().getClientUtilityProxy().
				getStoredProcArrayDataFromActive(definition, null)));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this,
          "getStoredProcArrayDataFromActive(" + name + ")");
			result = toResponse(e);
		}
		return result;
	}

	/**
	 * Same as the active variant, but against historical data. Failures are likewise returned
	 * inside the Response.
	 */
	public Response getStoredProcArrayDataFromHistorical(String name,
		                                                   SPParameter[] parameters,
		                                                   SPParameter returnValue)
		throws AlleviaException
	{
		Response result = new Response();
		try
		{
			DSPDefinition definition = toDSPDefinition(name, parameters, returnValue);
			result.setResult(ManagerSupport.createSPOutput(
				server.getProxyFactory().getClientUtilityProxy().
				getStoredProcArrayDataFromHistorical(definition, null)));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this,
          "getStoredProcArrayDataFromHistorical(" + name + ")");
			result = toResponse(e);
		}
		return result;
	}

	/**
	 * A null parameter array becomes a zero-length array rather than null, and parameters keep
	 * their order. For example, 2 SPParameters give a 2-element DSPParameter array. A null return
	 * value stays null.
	 */
	private DSPDefinition toDSPDefinition(String aName, SPParameter[] aParameters,
		SPParameter aReturnValue)
	{
		DSPDefinition result = new DSPDefinition();
		DSPParameter[] parameters = new DSPParameter[aParameters != null ? aParameters.length : 0];
		for (int i = 0; i < parameters.length; i++)
		{
			parameters[i] = ManagerSupport.getData(aParameters[i]);
		}
		result.setName(aName);
		result.setParameters(parameters);
		result.setReturnValue(aReturnValue != null ?
			ManagerSupport.getData(aReturnValue) : null);
		return result;
	}

	/**
	 * The int array from the proxy is returned as is, and any failure is thrown rather than
	 * returned.
	 */
	public int[] executeStatements(String[] aStatements, AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		int[] result = null;
		try
		{
			result = getServer().getProxyFactory().getClientUtilityProxy().
				executeStatements(aStatements, getCurrentTrxInfo(aPrivilege));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "executeStatements(...)");
			throw toAlleviaException(e);
		}
		return result;
	}

	//get the empty string if the specified string is null
	public static String nullToEmptyString(String aString)
	{
		String ret = aString;
		if (ret == null)
		{
			ret = "";
		}
		return ret;
	}

	public Response sendEmail(String aFromAddress,
		                          String aToAddresses,
		                          String aCcAddresses,
		                          String aBccAddresses,
		                          String aSubject,
		                          String aMessage,
		                          boolean aIsHTMLMessage,
		                          Vector aAttachments,
		                          AccessPrivilege aPrivilege)
	{
		Response result = new Response();
		try
		{
			DEmailMessage email = new DEmailMessage();
			email.setFromAddress(aFromAddress);
			email.setToAddresses(aToAddresses);
			email.setCcAddresses(aCcAddresses);
			email.setBccAddresses(aBccAddresses);
			email.setSubject(aSubject);
			email.setMessage(aMessage);
			// The flag only selects the MIME type, and both choices declare UTF-8.
			email.setMimeType(aIsHTMLMessage ? "text/html;charset=utf-8" : "text/plain;charset=utf-8");

			List attachments = new ArrayList();
			// The null check is part of the loop condition, so a null Vector means no attachments.
			for (int i = 0; aAttachments != null && i < aAttachments.size(); i++)
			{
				DEmailAttachment a = Converter.toEmailAttachment(aAttachments.get(i));
				if (a == null)
				{
					// An attachment that cannot be converted raises error "0051" before anything
					// is sent. The catch below turns it into the returned Response.
					throw ErrorHandling.createAlleviaException("0051", null, getServer());
				}
				attachments.add(a);
			}
			// The attachments field is set only when there is at least one attachment, and is
			// otherwise left as it was.
			if (!attachments.isEmpty())
			{
				email.setAttachments((DEmailAttachment[])DataConverter.listToArray(attachments, DEmailAttachment.class));
			}
			getServer().getProxyFactory().getClientUtilityProxy().sendEmailWithAttachments
				(email, getCurrentTrxInfo(aPrivilege));
			// A successful send is signalled by an empty-string result.
			result.setResult("");
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "sendEmail(...)");
			result = toResponse(e);
		}
		return result;
	}

	/**
	 * Only "Box", "Lot" and "Unit" build history entries; any other type gives an empty Vector,
	 * and a null aType throws and is rethrown as a AlleviaException.
	 */
	public Vector getTotalHistory(long aKey, String aType)
		throws AlleviaException
	{
		try
		{
			Vector result = new Vector();
			DTrackedObjectStepHistory[] history = getServer().getProxyFactory().
				getObjectRetrievalProxy().getTotalHistory(aKey, aType, null);
			// A null history gives an empty Vector. The type names are compared case-sensitively.
			if (history != null)
			{
				if (aType.equals("Box"))
				{
					for (int i = 0; i < history.length; i++)
					{
						result.add(ManagerSupport.createBoxHistory(history[i], getServer()));
					}
				}
				else if (aType.equals("Lot"))
				{
					for (int i = 0; i < history.length; i++)
					{
						result.add(ManagerSupport.createLotHistory(history[i], getServer()));
					}
				}
				else if (aType.equals("Unit"))
				{
					for (int i = 0; i < history.length; i++)
					{
						result.add(ManagerSupport.createUnitHistory(history[i], getServer()));
					}
				}
			}
			return result;
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getTotalHistory(" + aKey + "," + aType + ")");
			throw toAlleviaException(e);
		}
	}

	/**
	 * A null timestamp, or one that cannot be parsed, gives a null Time, because toTime logs parse
	 * failures instead of throwing. Only proxy failures become an AlleviaException.
	 */
	public Time getDBTime()
	    throws AlleviaException
	{
		DTimestamp timestamp = null;
		try
		{
			timestamp = getServer().getProxyFactory().getClientUtilityProxy().
				getDBSystemTime(null);
			return toTime(timestamp);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getDBTime()");
			throw toAlleviaException(e);
		}
	}

	private AlleviaException toAlleviaException(Throwable aThrowable)
	{
		return ExceptionHandling.toAlleviaException(aThrowable, getServer());
	}

	private Response toResponse(Exception aException)
	{
		return ExceptionHandling.toResponse(aException, getServer());
	}

	/**
	 * Parses the ISO 8601 text using the timestamp's own time zone, then wraps the Calendar in a
	 * Time tied to the server's time zone. On a parse failure it logs the text and time zone
	 * joined by ";" and returns null.
	 */
	protected Time toTime(DTimestamp aTimestamp)
	{
		if(aTimestamp != null)
		{
			try
			{
				Calendar cal = ISO8601CalendarFormat.parse(aTimestamp.getTimestamp(), aTimestamp.getTimezone());
				return (cal != null ? new Time(cal, server.getTimeZone()) : null);
			}
			catch (Exception e)
			{
				String info = (aTimestamp.getTimestamp() != null ? aTimestamp.getTimestamp() : "");
				info += ";" + aTimestamp.getTimezone();
				EventLog.logException(e, this, "toTime(" + info + ")");
				return null;
			}
		}
		else
		{
			return null;
		}
	}

}
