/*
 * Script function with no arguments that returns every production line the server yields for a
 * filter carrying no conditions.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionLines extends PnutsFunctionEx
{
  public getAllProductionLines()
  {
    super("getAllProductionLines", new int[]{0}, "getAllProductionLines()");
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
      // Same result as createProductionLineFilter followed by getFilteredProductionLines with no
      // conditions set; the filter is dropped after exec.
      return new ProductionLineFilter(getServer(ctx)).exec();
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
