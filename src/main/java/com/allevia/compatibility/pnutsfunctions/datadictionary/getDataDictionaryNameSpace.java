/*
 * Reads the DataDictionaryNameSpace current object, the key that setDataDictionaryNameSpace
 * writes, and hands it back to the script.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the data dictionary name space scripts work in.
 */
public class getDataDictionaryNameSpace extends PnutsFunctionEx
{
  public getDataDictionaryNameSpace()
  {
    super("getDataDictionaryNameSpace", new int[]{0}, "getDataDictionaryNameSpace()");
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
      Object space = getCurrentObject(ctx, "DataDictionaryNameSpace");
      // A null value comes back as the empty string. getDataDictionary with no argument reads the
      // same key but returns null in that case.
      return (space == null) ? "" : space;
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
