/*
 * Fetches one part class by name from the server's part class manager and returns the manager's
 * answer directly.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByName extends PnutsFunctionEx
{
  public getPartClassByName()
  {
    super("getPartClassByName", new int[]{1}, "getPartClassByName(String name)");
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
      // The String cast selects the name-based getObject, as opposed to the key-based one used by
      // getPartClassByKey; a non-String argument raises ClassCastException, wrapped below.
      return getServer(ctx).getPartClassManager().getObject((String)args[0]);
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
