/*
 * Script function that builds a new DataDictionaryClassFilter bound to the context's server.
 * Scripts can narrow it and then pass it to getFilteredDataDictionaryClasses.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.client.DataDictionaryClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDataDictionaryClassFilter extends PnutsFunctionEx
{
  public createDataDictionaryClassFilter()
  {
    super("createDataDictionaryClassFilter", new int[]{0}, "createDataDictionaryClassFilter()");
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
      // Each call returns a separate filter object, so criteria set on one never carry over to the
      // next.
      return new DataDictionaryClassFilter(getServer(ctx));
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
