/*
 * Script function that checks a user's signature through the user manager and returns a Response.
 * On success the returned ticket is stored on the current transaction info and set as the response
 * result. A failure reported as an AlleviaException comes back as errors inside the response
 * instead of being thrown, and in that case the stored ticket is left as it was.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DUserTicket;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Checks the electronic signature of a user; when valid, the next transaction carries it.
 */
public class validateLoggedOnUserSignature extends PnutsFunctionEx
{
  public validateLoggedOnUserSignature()
  {
    super("validateLoggedOnUserSignature", new int[]{3, 5, 6}, "validateLoggedOnUserSignature(String userName, String password, String reason [, Time time, String comment [, AccessPrivilege privilege]])");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      Response response = new Response();
      try
      {
        // The time comes from the fourth argument only in the five- and six-argument forms and
        // only when it is not null. Otherwise the current Time is used; for example, a call with
        // three arguments always uses a new Time.
        Time time = (args.length >= 5 && args[3] != null) ? (Time)args[3] : new Time();
        // The comment exists only from five arguments up, and the privilege only with six. Shorter
        // forms pass null for these.
        String comment = (args.length >= 5) ? (String)args[4] : null;
        AccessPrivilege privilege = (args.length == 6) ? (AccessPrivilege)args[5] : null;
        DUserTicket ticket = getServer(ctx).getUserManager().authenticateLoggedOnUserSignature((String)args[0], (String)args[1], (String)args[2], time, comment, privilege);
        // The ticket is stored before it is set on the response. If authentication throws, neither
        // step runs.
        getServer(ctx).getTrxInfo().getCurrentTrxInfo().setSignatureUserTicket(ticket);
        response.setResult(ticket);
      }
      catch (AlleviaException e)
      {
        // Errors from the exception's own response are copied in, so the script must check the
        // returned Response rather than catch an error.
        response.addErrors(e.getResponse().getErrors());
      }
      return response;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
