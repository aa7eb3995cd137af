/*
 * Creates a site with the given String name through the server's site manager and returns the
 * result; wrong argument types surface to the script as a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.site;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSite extends PnutsFunctionEx
{
  public createSite()
  {
    super("createSite", new int[]{1}, "createSite(String name)");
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
      return getServer(ctx).getSiteManager().createSite((String)args[0]);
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
