/*
 * Fetches the audit revisions of one row through the ATManager of the given definition. The four
 * script arguments are taken in order as definition, row key, revision count and detail flag.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the last revisions of an application table row.
 */
public class getATRowRevisions extends PnutsFunctionEx
{
  public getATRowRevisions()
  {
    super("getATRowRevisions", new int[]{4}, "getATRowRevisions(ATDefinition definition, long rowKey, int count, boolean withDetails)");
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
      // toLong, toInt and toBool convert the script values, so a row key passed as an Integer
      // still works. getHistoricalATRowRevisions makes the same call with an extra fifth argument.
      return getServer(ctx).getATManager((ATDefinition)args[0]).getAuditRevisions(toLong(args[1]), toInt(args[2]), toBool(args[3]));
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
