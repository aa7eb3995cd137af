/*
 * Script function with no arguments returning a new ProductionLineHistoryFilter on the context's
 * server, the filter type named by the history list, count, top-rows and distinct-column
 * functions.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionLineHistoryFilter extends PnutsFunctionEx
{
  public createProductionLineHistoryFilter()
  {
    super("createProductionLineHistoryFilter", new int[]{0}, "createProductionLineHistoryFilter()");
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
      // Each call returns its own filter object, so a maxRows set on it through
      // getTopFilteredProductionLineHistory stays on that filter alone.
      return new ProductionLineHistoryFilter(getServer(ctx));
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
