/*
 * Script function that creates a form task from its single name argument through the form task
 * manager and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.formtask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFormTask extends PnutsFunctionEx
{
  public createFormTask()
  {
    super("createFormTask", new int[]{1}, "createFormTask(String name)");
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
      // The manager method is named creatFormTask; a non-String argument is wrapped as a
      // PnutsException.
      return getServer(ctx).getFormTaskManager().creatFormTask((String)args[0]);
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
