/*
 * Script function that takes no arguments and returns a new BoxHistoryFilter for the context's
 * server. It is used to query box history records through the filtered history functions.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBoxHistoryFilter extends PnutsFunctionEx
{
  public createBoxHistoryFilter()
  {
    super("createBoxHistoryFilter", new int[]{0}, "createBoxHistoryFilter()");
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
      return new BoxHistoryFilter(getServer(ctx));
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
