/*
 * Script function that stores its argument as the current "WorkFlow" for getCurrentWorkFlow to
 * read, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkFlow extends PnutsFunctionEx
{
  public setCurrentWorkFlow()
  {
    super("setCurrentWorkFlow", new int[]{1}, "setCurrentWorkFlow(WorkFlow wf)");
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
      // No cast is applied here, so the argument goes to setCurrentObject exactly as the script
      // gave it.
      setCurrentObject(ctx, "WorkFlow", args[0]);
      return null;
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
