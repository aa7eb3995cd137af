/*
 * Script function that takes one name and returns the activity set task the task manager's
 * getObject finds for it.
 */
package com.allevia.compatibility.pnutsfunctions.activitysettask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getActivitySetTaskByName extends PnutsFunctionEx
{
  public getActivitySetTaskByName()
  {
    super("getActivitySetTaskByName", new int[]{1}, "getActivitySetTaskByName(String name)");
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
      // Only a name lookup exists here; unlike getActivitySetByName there is no revision form, so
      // the accepted count is just one.
      return getServer(ctx).getActivitySetTaskManager().getObject((String)args[0]);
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
