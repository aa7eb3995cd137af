/*
 * Script function that returns the form task manager's lookup result for the given String name.
 */
package com.allevia.compatibility.pnutsfunctions.formtask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFormTaskByName extends PnutsFunctionEx
{
  public getFormTaskByName()
  {
    super("getFormTaskByName", new int[]{1}, "getFormTaskByName(String name)");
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
      // The String cast selects the name-based getObject; failures become PnutsException.
      return getServer(ctx).getFormTaskManager().getObject((String)args[0]);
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
