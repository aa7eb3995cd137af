/*
 * Script function that deletes the given PartClass and returns what its delete call returns; in
 * both forms the first two delete arguments are passed as null.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deletePartClass extends PnutsFunctionEx
{
  public deletePartClass()
  {
    super("deletePartClass", new int[]{1, 2}, "deletePartClass(PartClass partclass) || deletePartClass(PartClass partClass, AccessPrivilege privilege)");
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
      PartClass object = (PartClass)args[0];
      // With two arguments the second must be an AccessPrivilege and the three-argument delete is
      // used; with one argument the plain form runs.
      if (args.length == 2)
      {
        return object.delete(null, null, (AccessPrivilege)args[1]);
      }
      return object.delete(null, null);
    }
    catch (PnutsException e)
    {
      // A PnutsException from delete is rethrown unchanged, while other exceptions are wrapped
      // below with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
