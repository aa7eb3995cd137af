/*
 * Script function that returns the Equipment current object of the script context.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentEquipment extends PnutsFunctionEx
{
  public getCurrentEquipment()
  {
    super("getCurrentEquipment", new int[]{0}, "getCurrentEquipment()");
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
      // There is no null check here, so when no Equipment object is current the script gets
      // whatever getCurrentObject returns.
      return getCurrentObject(ctx, "Equipment");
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
