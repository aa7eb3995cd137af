/*
 * Script function with no arguments returning a new ProductionLineFilter on the context's server,
 * the filter type that the production line count, list and distinct-column functions name in their
 * signatures.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionLineFilter extends PnutsFunctionEx
{
  public createProductionLineFilter()
  {
    super("createProductionLineFilter", new int[]{0}, "createProductionLineFilter()");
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
      // A fresh filter per call keeps conditions set in one script use out of the next.
      return new ProductionLineFilter(getServer(ctx));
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
