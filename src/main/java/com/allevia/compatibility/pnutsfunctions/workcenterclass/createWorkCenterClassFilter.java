/*
 * Script function that takes no arguments and returns a new WorkCenterClassFilter bound to the
 * caller's server, for use with the filtered work center class functions.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkCenterClassFilter extends PnutsFunctionEx
{
  public createWorkCenterClassFilter()
  {
    super("createWorkCenterClassFilter", new int[]{0}, "createWorkCenterClassFilter()");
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
      return new WorkCenterClassFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure, including one from the filter constructor, is wrapped with the script
      // context, so scripts see a single exception type.
      throw new PnutsException(e, ctx);
    }
  }
}
