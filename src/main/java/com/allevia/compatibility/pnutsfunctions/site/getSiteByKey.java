/*
 * Looks up a site by numeric key: the argument is converted by toLong before getObject is called,
 * so the site manager's key lookup is used rather than the name lookup in getSiteByName.
 */
package com.allevia.compatibility.pnutsfunctions.site;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSiteByKey extends PnutsFunctionEx
{
  public getSiteByKey()
  {
    super("getSiteByKey", new int[]{1}, "getSiteByKey(long key)");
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
      return getServer(ctx).getSiteManager().getObject(toLong(args[0]));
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
