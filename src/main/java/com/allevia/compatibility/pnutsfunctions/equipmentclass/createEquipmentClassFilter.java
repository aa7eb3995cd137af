/*
 * Zero-argument script function that returns a fresh EquipmentClassFilter bound to the context's
 * server, the filter type the usage texts of the count, list and distinct-column functions ask
 * for.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEquipmentClassFilter extends PnutsFunctionEx
{
  public createEquipmentClassFilter()
  {
    super("createEquipmentClassFilter", new int[]{0}, "createEquipmentClassFilter()");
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
      // Each call builds a new filter, so settings made on one filter never carry over to the
      // next.
      return new EquipmentClassFilter(getServer(ctx));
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
