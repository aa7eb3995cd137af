/*
 * Script function with no arguments that returns the result of running an EquipmentFilter to which
 * no criteria have been added.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllEquipment extends PnutsFunctionEx
{
  public getAllEquipment()
  {
    super("getAllEquipment", new int[]{0}, "getAllEquipment()");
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
      // No criteria are added before exec, so the result is whatever an unrestricted
      // EquipmentFilter returns.
      return new EquipmentFilter(getServer(ctx)).exec();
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
