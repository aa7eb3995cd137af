/*
 * Script function that takes one name and returns whatever the server's activity set manager
 * creates for that name.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createActivitySet extends PnutsFunctionEx
{
  public createActivitySet()
  {
    super("createActivitySet", new int[]{1}, "createActivitySet(String name)");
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
      // A non-String argument fails this cast, and the resulting ClassCastException is wrapped
      // into a PnutsException by the second catch.
      return getServer(ctx).getActivitySetManager().createActivitySet((String)args[0]);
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
