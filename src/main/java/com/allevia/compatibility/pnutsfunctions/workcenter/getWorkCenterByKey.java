/*
 * Script function that converts its argument with toLong and returns what the work center
 * manager's getObject gives for that key.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByKey extends PnutsFunctionEx
{
  public getWorkCenterByKey()
  {
    super("getWorkCenterByKey", new int[]{1}, "getWorkCenterByKey(long key)");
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
      // toLong yields a long, so the key form of getObject is called here, while
      // getWorkCenterByName passes a String.
      return getServer(ctx).getWorkCenterManager().getObject(toLong(args[0]));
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
