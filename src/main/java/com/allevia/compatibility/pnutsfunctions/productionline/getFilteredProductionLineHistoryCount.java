/*
 * Script function that takes one production line history filter and returns its getCount result
 * boxed in a Long.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineHistoryCount extends PnutsFunctionEx
{
  public getFilteredProductionLineHistoryCount()
  {
    super("getFilteredProductionLineHistoryCount", new int[]{1}, "getFilteredProductionLineHistoryCount(ProductionLineHistoryFilter filter)");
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
      // The cast is to the general Filter type, so the count comes from whatever getCount the
      // passed filter implements; a null or non-Filter argument reaches the script as a
      // PnutsException.
      return new Long(((Filter)args[0]).getCount());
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
