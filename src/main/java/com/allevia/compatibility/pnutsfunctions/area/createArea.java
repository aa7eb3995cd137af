/*
 * Script function that takes one name and returns whatever the area manager creates for it.
 */
package com.allevia.compatibility.pnutsfunctions.area;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createArea extends PnutsFunctionEx
{
  public createArea()
  {
    super("createArea", new int[]{1}, "createArea(String name)");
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
      // A non-String argument fails this cast and is rethrown to the script as a PnutsException.
      return getServer(ctx).getAreaManager().createArea((String)args[0]);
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
