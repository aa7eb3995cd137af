/*
 * Script function that takes one name and returns whatever the activity set task manager creates
 * under that name.
 */
package com.allevia.compatibility.pnutsfunctions.activitysettask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createActivitySetTask extends PnutsFunctionEx
{
  public createActivitySetTask()
  {
    super("createActivitySetTask", new int[]{1}, "createActivitySetTask(String name)");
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
      // A non-String argument fails the cast, and the resulting ClassCastException is rethrown as
      // a PnutsException tied to ctx.
      return getServer(ctx).getActivitySetTaskManager().createActivitySetTask((String)args[0]);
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
