/*
 * Looks up an application table definition by name through the server's definition manager and
 * hands it to ManagerSupport, which builds the row handler. A call with a wrong argument count is
 * handed to undefined and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a handler for the rows of the named application table.
 */
public class createATHandler extends PnutsFunctionEx
{
  public createATHandler()
  {
    super("createATHandler", new int[]{1}, "createATHandler(String atDefinitionName)");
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
      // A non-String argument fails the String cast, and the catch below rethrows that failure as
      // a PnutsException.
      ATDefinition definition = (ATDefinition)getServer(ctx).getATDefinitionManager().getObject((String)args[0]);
      // An unknown name gives null, which becomes a script error naming the table instead of being
      // passed on to ManagerSupport.
      if (definition == null)
      {
        throw new PnutsException("No application table named " + args[0], ctx);
      }
      return ManagerSupport.createATHandler(definition);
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
