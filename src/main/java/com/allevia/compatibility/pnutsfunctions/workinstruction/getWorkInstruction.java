/*
 * Script function that looks up a work instruction either by key or by name, choosing the lookup
 * from the argument's runtime type.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkInstruction extends PnutsFunctionEx
{
  public getWorkInstruction()
  {
    super("getWorkInstruction", new int[]{1}, "getWorkInstruction(String name)");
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
      // Any Number, for example an Integer 42 from a script, goes through toLong to the key
      // lookup. Every other value is cast to String for the name lookup.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getWorkInstructionManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getWorkInstructionManager().getObject((String)args[0]);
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
