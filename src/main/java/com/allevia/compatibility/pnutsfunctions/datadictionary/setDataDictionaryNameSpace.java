/*
 * Stores its argument as the DataDictionaryNameSpace current object of the script context, where
 * getDataDictionary and getDataDictionaryNameSpace read it back.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets the data dictionary name space scripts work in.
 */
public class setDataDictionaryNameSpace extends PnutsFunctionEx
{
  public setDataDictionaryNameSpace()
  {
    super("setDataDictionaryNameSpace", new int[]{1}, "setDataDictionaryNameSpace(String nameSpace)");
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
      // No type check happens here. getDataDictionary later casts this value to String.
      setCurrentObject(ctx, "DataDictionaryNameSpace", args[0]);
      return null;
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
