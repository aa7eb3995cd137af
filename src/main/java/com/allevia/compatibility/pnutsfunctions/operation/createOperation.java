/*
 * Asks the server's operation manager to create an operation with the given name and returns what
 * the manager gives back.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createOperation extends PnutsFunctionEx
{
  public createOperation()
  {
    super("createOperation", new int[]{1}, "createOperation(String name)");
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
      // The name must be a String; any other type fails the cast and reaches the script as a
      // PnutsException.
      return getServer(ctx).getOperationManager().createOperation((String)args[0]);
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
