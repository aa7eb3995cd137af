/*
 * Script function that creates a task group with the given name by calling the task group
 * manager's creatTaskGroup and returns what that call gives back.
 */
package com.allevia.compatibility.pnutsfunctions.taskgroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTaskGroup extends PnutsFunctionEx
{
  public createTaskGroup()
  {
    super("createTaskGroup", new int[]{1}, "createTaskGroup(String name)");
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
      // The name argument must be a String; anything else fails the cast and is wrapped below.
      return getServer(ctx).getTaskGroupManager().creatTaskGroup((String)args[0]);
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
