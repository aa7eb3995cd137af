/*
 * Script function that turns its one argument into a String array of SQL statements, sends it to
 * the server's utility manager, and returns whatever that call returns.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Runs SQL statements (a String, String[] or list of Strings) on the server and returns their update counts.
 */
public class executeStatements extends PnutsFunctionEx
{
  public executeStatements()
  {
    super("executeStatements", new int[]{1}, "executeStatements(Object statements)");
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
      String[] statements;
      // A single String becomes a one-element array and a List goes through toStringArray;
      // anything else must already be a String array, or the cast throws ClassCastException, which
      // is wrapped below.
      if (args[0] instanceof String)
      {
        statements = new String[] { (String)args[0] };
      }
      else if (args[0] instanceof List)
      {
        statements = toStringArray((List)args[0]);
      }
      else
      {
        // A null argument matches neither instanceof test and passes through this cast as null.
        statements = (String[])args[0];
      }
      return getServer(ctx).getUtilityManager().executeStatements(statements, null);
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
