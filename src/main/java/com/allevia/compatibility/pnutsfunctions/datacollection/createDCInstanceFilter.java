/*
 * Builds a DCInstanceFilter in one of three ways, chosen by the arguments: from a runtime set
 * object, from a set name, or from a set name narrowed to one owner object by its class type and
 * key.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.RuntimeDCS;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a filter for the data collection instances of a data collection set (of one owner object when given).
 */
public class createDCInstanceFilter extends PnutsFunctionEx
{
  public createDCInstanceFilter()
  {
    super("createDCInstanceFilter", new int[]{1, 2}, "createDCInstanceFilter(RuntimeDCS dcs) || createDCInstanceFilter(String dcsName) || createDCInstanceFilter(String dcsName, Keyed owner)");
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
      // A RuntimeDCS first argument returns at once, so no owner narrowing is applied in that
      // case.
      if (args[0] instanceof RuntimeDCS)
      {
        return new DCInstanceFilter((RuntimeDCS)args[0]);
      }
      // Any other first argument is cast to String, and a non-String fails and is wrapped as a
      // script error.
      DCInstanceFilter filter = new DCInstanceFilter((String)args[0], getServer(ctx));
      // Both criteria come from the same owner. For example, an owner with key 15 limits the
      // filter to instances whose object type is the owner's class type and whose object key is
      // 15.
      if (args.length == 2)
      {
        filter.forObjectTypeEqualTo(((Keyed)args[1]).getClassType());
        filter.forObjectKeyEqualTo(((Keyed)args[1]).getKey());
      }
      return filter;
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
