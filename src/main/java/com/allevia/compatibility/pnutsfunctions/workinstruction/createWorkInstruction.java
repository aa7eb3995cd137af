/*
 * Script function that creates a work instruction through ManagerSupport.createWorkInstruction for
 * the caller's server and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkInstruction extends PnutsFunctionEx
{
  public createWorkInstruction()
  {
    super("createWorkInstruction", new int[]{0}, "createWorkInstruction()");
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
      // The first argument to createWorkInstruction is null, since the function takes no script
      // arguments to fill it.
      return ManagerSupport.createWorkInstruction(null, getServer(ctx));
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
