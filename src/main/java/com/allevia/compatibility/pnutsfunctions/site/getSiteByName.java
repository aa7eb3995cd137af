/*
 * Looks up a site by its String name through the site manager's getObject, the name counterpart of
 * getSiteByKey; a non-String argument fails the cast and is wrapped for the script.
 */
package com.allevia.compatibility.pnutsfunctions.site;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSiteByName extends PnutsFunctionEx
{
  public getSiteByName()
  {
    super("getSiteByName", new int[]{1}, "getSiteByName(String name)");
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
      return getServer(ctx).getSiteManager().getObject((String)args[0]);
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
