/*
 * Script function that asks the server's data dictionary class manager to create a class entry and
 * returns whatever the manager hands back.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDataDictionaryClass extends PnutsFunctionEx
{
  public createDataDictionaryClass()
  {
    super("createDataDictionaryClass", new int[]{1}, "createDataDictionaryClass(String name) || createDataDictionaryClass(Class beanClass)");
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
      // A Class argument is reduced to its fully qualified name, so
      // createDataDictionaryClass(java.util.Date) and createDataDictionaryClass("java.util.Date")
      // pass the same string. Any other non-String type fails the cast.
      return getServer(ctx).getDataDictionaryClassManager().createDataDictionaryClass((args[0] instanceof Class) ? ((Class)args[0]).getName() : (String)args[0]);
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
