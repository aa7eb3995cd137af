/*
 * Script function with no arguments that clears the access privilege cache held in the site cache
 * of the context's server and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearAccessPrivilegeCache extends PnutsFunctionEx
{
  public clearAccessPrivilegeCache()
  {
    super("clearAccessPrivilegeCache", new int[]{0}, "clearAccessPrivilegeCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // If defined rejects the argument count, undefined handles the call and null is returned
    // without touching the server.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getAccessPrivilegeCache().clear();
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
