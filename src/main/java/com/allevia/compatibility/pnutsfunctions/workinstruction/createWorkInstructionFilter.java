/*
 * Script function that returns a new WorkInstructionFilter for the caller's server, the filter
 * type named in the usage strings of the filtered work instruction functions.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkInstructionFilter extends PnutsFunctionEx
{
  public createWorkInstructionFilter()
  {
    super("createWorkInstructionFilter", new int[]{0}, "createWorkInstructionFilter()");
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
      // Construction needs the server from the context, and any error from it reaches the script
      // as a PnutsException.
      return new WorkInstructionFilter(getServer(ctx));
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
