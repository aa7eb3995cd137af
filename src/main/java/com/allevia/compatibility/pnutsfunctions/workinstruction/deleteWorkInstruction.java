/*
 * Script function that deletes the work instruction passed by the script and returns the result of
 * its delete call. An AccessPrivilege may be given as a second argument.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkInstruction extends PnutsFunctionEx
{
  public deleteWorkInstruction()
  {
    super("deleteWorkInstruction", new int[]{1, 2}, "deleteWorkInstruction(WorkInstruction workinstruction) || deleteWorkInstruction(WorkInstruction instruction, AccessPrivilege privilege)");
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
      WorkInstruction object = (WorkInstruction)args[0];
      // Exactly two arguments select the three-parameter delete; otherwise the two-parameter form
      // runs. Both forms pass null for their first two values. Unlike deleteWorkFlow, failures
      // here are not gathered into a Response.
      if (args.length == 2)
      {
        return object.delete(null, null, (AccessPrivilege)args[1]);
      }
      return object.delete(null, null);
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
