/*
 * Script function that fetches one label data definition from the server's manager by key or by
 * name, chosen by the runtime type of its single argument.
 */
package com.allevia.compatibility.pnutsfunctions.labeldatadefinition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDataDefinition extends PnutsFunctionEx
{
  public getLabelDataDefinition()
  {
    super("getLabelDataDefinition", new int[]{1}, "getLabelDataDefinition(String name) || getLabelDataDefinition(long key)");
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
      // Any Number goes through toLong to the key lookup; every other value is cast to String, so
      // a wrong type ends as a wrapped ClassCastException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getLabelDataDefinitionManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getLabelDataDefinitionManager().getObject((String)args[0]);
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
