/*
 * Script function that runs a work instruction filter and returns its exec result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkInstructions extends PnutsFunctionEx
{
  public getFilteredWorkInstructions()
  {
    super("getFilteredWorkInstructions", new int[]{1}, "getFilteredWorkInstructions(WorkInstructionFilter filter)");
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
      // Criteria and any row limit come only from the filter the script built; none are added
      // here.
      return ((Filter)args[0]).exec();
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
