/*
 * Looks up a data dictionary through the server's data dictionary manager. The name comes from the
 * argument or, with no argument, from the DataDictionaryNameSpace current object.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the data dictionary of the given name (by default the one of the current name space).
 */
public class getDataDictionary extends PnutsFunctionEx
{
  public getDataDictionary()
  {
    super("getDataDictionary", new int[]{0, 1}, "getDataDictionary() || getDataDictionary(String name)");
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
      // This is the same current-object key that setDataDictionaryNameSpace writes. A non-String
      // argument fails the cast.
      String name = (args.length == 1) ? (String)args[0] : (String)getCurrentObject(ctx, "DataDictionaryNameSpace");
      // A null name returns null without calling the manager, for example getDataDictionary() when
      // no name space object is current.
      return (name == null) ? null : getServer(ctx).getDataDictionaryManager().getObject(name);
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
