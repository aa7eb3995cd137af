/*
 * Script function that asks the server's production line manager to create a production line from
 * the one name argument and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionLine extends PnutsFunctionEx
{
  public createProductionLine()
  {
    super("createProductionLine", new int[]{1}, "createProductionLine(String name)");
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
      // The name is cast, not converted, so a non-String argument fails with ClassCastException
      // and reaches the script as a PnutsException.
      return getServer(ctx).getProductionLineManager().createProductionLine((String)args[0]);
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
