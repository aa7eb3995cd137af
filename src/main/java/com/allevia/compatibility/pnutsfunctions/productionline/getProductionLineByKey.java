/*
 * Script function that converts its one argument to a long key with toLong and returns what the
 * production line manager's getObject gives for that key.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionLineByKey extends PnutsFunctionEx
{
  public getProductionLineByKey()
  {
    super("getProductionLineByKey", new int[]{1}, "getProductionLineByKey(long key)");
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
      // The long overload of getObject is chosen here, unlike the String lookup in
      // getProductionLineByName.
      return getServer(ctx).getProductionLineManager().getObject(toLong(args[0]));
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
