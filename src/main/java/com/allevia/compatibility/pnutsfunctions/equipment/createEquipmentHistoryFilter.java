/*
 * Script function that returns a new EquipmentHistoryFilter bound to the context's server, for use
 * with the getFilteredEquipmentHistory functions and getTopFilteredEquipmentHistory.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEquipmentHistoryFilter extends PnutsFunctionEx
{
  public createEquipmentHistoryFilter()
  {
    super("createEquipmentHistoryFilter", new int[]{0}, "createEquipmentHistoryFilter()");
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
      // Each call returns its own filter, so a script can build several independent history
      // queries.
      return new EquipmentHistoryFilter(getServer(ctx));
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
