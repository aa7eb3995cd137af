/*
 * Script function that takes no arguments and returns a new BoxQueueHistoryFilter built on the
 * context's server. It is meant for the filtered box queue history functions.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBoxQueueHistoryFilter extends PnutsFunctionEx
{
  public createBoxQueueHistoryFilter()
  {
    super("createBoxQueueHistoryFilter", new int[]{0}, "createBoxQueueHistoryFilter()");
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
      return new BoxQueueHistoryFilter(getServer(ctx));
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
