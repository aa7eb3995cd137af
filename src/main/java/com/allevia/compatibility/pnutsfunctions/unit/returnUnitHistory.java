/*
 * Script function that picks the first history entry of a given type out of a list.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the first entry of the given history type from a unit history list, or null.
 */
public class returnUnitHistory extends PnutsFunctionEx
{
  public returnUnitHistory()
  {
    super("returnUnitHistory", new int[]{2}, "returnUnitHistory(Vector history, String type)");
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
      // historyOfType selects the entries matching the type string, and only the first match is
      // returned. For example, a list with no entry of the asked type gives null rather than an
      // error.
      List found = historyOfType((List)args[0], (String)args[1]);
      return found.isEmpty() ? null : found.get(0);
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
