/*
 * Script function that looks up a report through the server's report manager by a numeric key.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportByKey extends PnutsFunctionEx
{
  public getReportByKey()
  {
    super("getReportByKey", new int[]{1}, "getReportByKey(long reportKey)");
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
      // toLong converts the script argument to the long key passed to getObject; the manager's
      // result is returned as is.
      return getServer(ctx).getReportManager().getObject(toLong(args[0]));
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
