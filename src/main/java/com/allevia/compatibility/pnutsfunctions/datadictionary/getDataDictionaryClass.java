/*
 * Script function that looks up a data dictionary class through the server's manager: a Number
 * argument becomes a long key, a Class is looked up by its name, and anything else is cast to a
 * String id.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataDictionaryClass extends PnutsFunctionEx
{
  public getDataDictionaryClass()
  {
    super("getDataDictionaryClass", new int[]{1}, "getDataDictionaryClass(String id) || getDataDictionaryClass(Class beanClass) || getDataDictionaryClass(long classKey)");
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
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getDataDictionaryClassManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getDataDictionaryClassManager().getObject((args[0] instanceof Class) ? ((Class)args[0]).getName() : (String)args[0]);
    }
    catch (PnutsException e)
    {
      // Script exceptions pass through unchanged; any other failure, a ClassCastException from an
      // argument of another type included, is wrapped with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
