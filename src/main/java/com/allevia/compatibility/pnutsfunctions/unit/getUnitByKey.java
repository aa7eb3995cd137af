/*
 * Script function that fetches a unit from the unit manager by its numeric key.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitByKey extends PnutsFunctionEx
{
  public getUnitByKey()
  {
    super("getUnitByKey", new int[]{1}, "getUnitByKey(long key)");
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
      // toLong converts the script's value to the long key that getObject takes, so any numeric
      // type the script passes is accepted here.
      return getServer(ctx).getUnitManager().getObject(toLong(args[0]));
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
