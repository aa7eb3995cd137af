/*
 * Script function with no arguments that returns a new ProcessOrderItemFilter built on the
 * context's server, the filter type that getFilteredProcessOrderItems and
 * getFilteredProcessOrderItemCount name in their signatures.
 */
package com.allevia.compatibility.pnutsfunctions.processorderitem;

import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessOrderItemFilter extends PnutsFunctionEx
{
  public createProcessOrderItemFilter()
  {
    super("createProcessOrderItemFilter", new int[]{0}, "createProcessOrderItemFilter()");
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
      // Each call builds a fresh filter, so conditions set on one never carry over to the next.
      return new ProcessOrderItemFilter(getServer(ctx));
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
