/*
 * Script function that returns the distinct values of one named column among the users a
 * caller-built filter selects, by way of distinctColumn.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredUserColumn extends PnutsFunctionEx
{
  public getDistinctFilteredUserColumn()
  {
    super("getDistinctFilteredUserColumn", new int[]{2}, "getDistinctFilteredUserColumn(String columnName, UserFilter filter)");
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
      // The column name is the first argument and the filter the second; that order must match the
      // signature text.
      return distinctColumn((String)args[0], (Filter)args[1]);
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
