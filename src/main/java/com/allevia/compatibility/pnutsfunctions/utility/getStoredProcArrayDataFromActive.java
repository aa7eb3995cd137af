/*
 * Forwards a stored procedure name, a parameter array and one further SPParameter to the utility
 * manager's getStoredProcArrayDataFromActive, and returns its result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.SPParameter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStoredProcArrayDataFromActive extends PnutsFunctionEx
{
  public getStoredProcArrayDataFromActive()
  {
    super("getStoredProcArrayDataFromActive", new int[]{3}, "getStoredProcArrayDataFromActive(String proc_name, SPParameter[] parameters, SPParameter parameter)");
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
      // The three arguments are cast in order to String, SPParameter[] and SPParameter; an
      // Object[] or list in the middle slot fails its cast, because it is not an SPParameter[].
      return getServer(ctx).getUtilityManager().getStoredProcArrayDataFromActive((String)args[0], (SPParameter[])args[1], (SPParameter)args[2]);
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
