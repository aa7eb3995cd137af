/*
 * Returns a new UnitFilter bound to the current server. Scripts configure it and pass it to
 * getFilteredUnits, getFilteredUnitCount or the unit distinct-column functions.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUnitFilter extends PnutsFunctionEx
{
  public createUnitFilter()
  {
    super("createUnitFilter", new int[]{0}, "createUnitFilter()");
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
      // Each call builds a new filter, so no two scripts share its settings.
      return new UnitFilter(getServer(ctx));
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
