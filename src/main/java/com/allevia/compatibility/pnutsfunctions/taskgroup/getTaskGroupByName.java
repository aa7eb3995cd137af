/*
 * Script function that fetches one task group by name from the server's task group manager and
 * returns the manager's answer without further checks, whatever that answer is for an unknown
 * name.
 */
package com.allevia.compatibility.pnutsfunctions.taskgroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTaskGroupByName extends PnutsFunctionEx
{
  public getTaskGroupByName()
  {
    super("getTaskGroupByName", new int[]{1}, "getTaskGroupByName(String name)");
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
      return getServer(ctx).getTaskGroupManager().getObject((String)args[0]);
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
