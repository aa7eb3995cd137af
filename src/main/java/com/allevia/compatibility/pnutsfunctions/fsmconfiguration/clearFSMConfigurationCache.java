/*
 * Zero-argument script function that clears the FSM configuration cache held in the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.fsmconfiguration;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearFSMConfigurationCache extends PnutsFunctionEx
{
  public clearFSMConfigurationCache()
  {
    super("clearFSMConfigurationCache", new int[]{0}, "clearFSMConfigurationCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache stays as
    // it is.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getFSMConfigurationCache().clear();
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
