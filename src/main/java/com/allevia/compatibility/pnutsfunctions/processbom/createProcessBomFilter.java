/*
 * Hands the script a new, empty process BOM filter bound to its server, which
 * getFilteredProcessBoms or getFilteredProcessBomCount can then run.
 */
package com.allevia.compatibility.pnutsfunctions.processbom;

import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessBomFilter extends PnutsFunctionEx
{
  public createProcessBomFilter()
  {
    super("createProcessBomFilter", new int[]{0}, "createProcessBomFilter()");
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
      // A separate filter object is built on each call, so conditions added to one do not carry
      // over to another.
      return new ProcessBomFilter(getServer(ctx));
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
