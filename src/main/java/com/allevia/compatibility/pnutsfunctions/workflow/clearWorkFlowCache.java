/*
 * Script function that empties the work flow cache held in the server's site cache and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearWorkFlowCache extends PnutsFunctionEx
{
  public clearWorkFlowCache()
  {
    super("clearWorkFlowCache", new int[]{0}, "clearWorkFlowCache()");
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
      // The cache is reached through getSiteCache on every call. Any failure inside clear reaches
      // the script as a PnutsException through the catch below.
      getServer(ctx).getSiteCache().getWorkFlowCache().clear();
      return null;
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
