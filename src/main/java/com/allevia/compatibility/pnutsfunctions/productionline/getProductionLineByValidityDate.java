package com.allevia.compatibility.pnutsfunctions.productionline;

import java.util.List;

import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the ProductionLine of the given name whose validity period 
 * (validity start to validity end) includes the given time; of several, the one created last.
 */
public class getProductionLineByValidityDate extends PnutsFunctionEx
{
  public getProductionLineByValidityDate()
  {
    super("getProductionLineByValidityDate", new int[]{2}, "getProductionLineByValidityDate(String name, Time date)");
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
      String name = (String)args[0];
      // The name is checked before the date, so when both are invalid the error reports the name.
      if (name == null || name.length() == 0)
        throw new IllegalArgumentException("name cannot be null or empty.");
      Time date = (Time)args[1];
      if (date == null)
        throw new IllegalArgumentException("date cannot be null.");

      ProductionLineFilter filter = new ProductionLineFilter(getServer(ctx));
      filter.forNameEqualTo(name);
      // LessThan(date + 1 ms) admits a start equal to date. For 10:00:00.000 the bound is
      // 10:00:00.001.
      filter.forValidityStartTimeOfDayLessThan(date.addMillis(1));  // start at or before the time
      filter.forValidityEndTimeOfDayGreaterThanOrEqualTo(date);
      List found = getServer(ctx).getProductionLineManager().getObjects(filter);
      return latest(found);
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

  // The most recently created of the matches (null when there is none).
  private static ProductionLine latest(List found)
  {
    ProductionLine result = null;
    // A null list is treated like an empty one and yields null.
    for (int i = 0; found != null && i < found.size(); i++)
    {
      ProductionLine candidate = (ProductionLine)found.get(i);
      // The comparison is strict, so when creation times tie the earlier list entry is kept and
      // list order decides.
      if (result == null || Time.compare(candidate.getCreationTime(), result.getCreationTime()) > 0)
        result = candidate;
    }
    return result;
  }
}
