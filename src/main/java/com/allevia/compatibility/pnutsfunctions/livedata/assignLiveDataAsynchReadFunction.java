/*
 * Script function that installs a script function as the given live data group's AsynchRead
 * handler, or clears that handler when the second argument is null.
 */
package com.allevia.compatibility.pnutsfunctions.livedata;

import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.talvaria.livedata.LiveDataGroup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

/**
 * Makes the script function handle the group's AsynchRead events (run on the environment's function threads).
 */
public class assignLiveDataAsynchReadFunction extends PnutsFunctionEx
{
  public assignLiveDataAsynchReadFunction()
  {
    super("assignLiveDataAsynchReadFunction", new int[]{2}, "assignLiveDataAsynchReadFunction(LiveDataGroup group, PnutsFunction function)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    // The handler is stored as a FunctionInfo that captures the calling context and environment
    // along with the PnutsFunction, not as the bare function. A null second argument reaches
    // setAsynchReadFunction as null.
    try
    {
      ((LiveDataGroup)args[0]).setAsynchReadFunction((args[1] == null) ? null : new FunctionInfo((PnutsFunction)args[1], ctx, getEnvironment(ctx)));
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
