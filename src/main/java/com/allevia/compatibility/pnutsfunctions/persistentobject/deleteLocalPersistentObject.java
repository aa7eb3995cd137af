/*
 * Locates a persistent object by exact class name and object name with a fresh filter, then asks
 * that object to delete itself locally, optionally under a supplied access privilege. When nothing
 * matches, an empty Response is returned instead of an error.
 */
package com.allevia.compatibility.pnutsfunctions.persistentobject;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a persistent object by category and name.
 */
public class deleteLocalPersistentObject extends PnutsFunctionEx
{
  public deleteLocalPersistentObject()
  {
    super("deleteLocalPersistentObject", new int[]{2, 3}, "deleteLocalPersistentObject(String category, String name [, AccessPrivilege privilege])");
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
      DsPersistentObjectFilter filter = new DsPersistentObjectFilter(getServer(ctx));
      // Both conditions are set before exec, so a match needs the category and the name to agree.
      filter.forClassNameEqualTo((String)args[0]);
      filter.forObjectNameEqualTo((String)args[1]);
      List found = filter.exec();
      // No match is not treated as an error: a new Response goes back so the script gets an object
      // rather than null.
      if (found.isEmpty())
      {
        return new Response();
      }
      // Only the first match is deleted; any further objects with the same category and name
      // remain.
      DsPersistentObject object = (DsPersistentObject)found.get(0);
      // With two arguments deleteLocal is called with no privilege; with three the third is cast
      // to AccessPrivilege and passed on. For example deleteLocalPersistentObject("cat", "obj")
      // takes the no-argument branch.
      return (args.length == 3) ? object.deleteLocal((AccessPrivilege)args[2]) : object.deleteLocal();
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
