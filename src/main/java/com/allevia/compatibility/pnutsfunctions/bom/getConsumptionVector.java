/*
 * Script function that returns, as a Vector, the consumed parts of the single BomItem it is given.
 * Alternate items are not included.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the consumed parts of a bill of materials item.
 */
public class getConsumptionVector extends PnutsFunctionEx
{
  public getConsumptionVector()
  {
    super("getConsumptionVector", new int[]{1}, "getConsumptionVector(BomItem item)");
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
      // The parts collection is copied into a new Vector, so the script gets a Vector whatever
      // collection type the item returns. Changing the copy leaves the item untouched.
      return new Vector(((BomItem)args[0]).getConsumedParts());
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
