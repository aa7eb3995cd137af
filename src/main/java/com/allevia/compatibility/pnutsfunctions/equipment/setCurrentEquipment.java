/*
 * Script function that takes one Equipment argument and stores it as the context's current object
 * under the "Equipment" key, then returns null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentEquipment extends PnutsFunctionEx
{
  public setCurrentEquipment()
  {
    super("setCurrentEquipment", new int[]{1}, "setCurrentEquipment(Equipment e)");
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
      setCurrentObject(ctx, "Equipment", args[0]);
      return null;
    }
    catch (PnutsException e)
    {
      // Script errors pass through unchanged; any other failure is wrapped with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
