/*
 * Finds lots whose BOM records list the given lot as consumed, by matching the lot's name as the
 * consumed part serial in a LotBomFilter and running it.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the lots whose bill of materials consumed the given lot (from the history when historical is true).
 */
public class getWhereLotConsumed extends PnutsFunctionEx
{
  public getWhereLotConsumed()
  {
    super("getWhereLotConsumed", new int[]{2}, "getWhereLotConsumed(Lot lot, boolean historical)");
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
      LotBomFilter filter = new LotBomFilter(getServer(ctx));
      // The lot's name is the value matched, so a lot named L7 matches records whose consumed part
      // serial is "L7"; a non-Lot argument throws ClassCastException, wrapped below.
      filter.forConsumedPartSerialEqualTo(((Lot)args[0]).getName());
      // When the flag is false the filter keeps its default object source; only true sets source
      // 3, the value the historical lot lookups also use.
      if (toBool(args[1]))
      {
        filter.setObjectSource((short) 3);
      }
      return filter.exec();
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
