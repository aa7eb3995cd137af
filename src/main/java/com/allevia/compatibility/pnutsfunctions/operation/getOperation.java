/*
 * Looks up one operation through the server's operation manager, either by number or by name.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOperation extends PnutsFunctionEx
{
  public getOperation()
  {
    super("getOperation", new int[]{1}, "getOperation(String operation_name)");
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
      // A Number is converted with toLong and passed to the numeric getObject, so getOperation(5)
      // and getOperation(5L) do the same lookup; any other argument is cast to String.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getOperationManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getOperationManager().getObject((String)args[0]);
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
