/*
 * Creates a persistent object through ManagerSupport for the script's server, then stamps the
 * category argument into its class name and the name argument into its object name before
 * returning it.
 */
package com.allevia.compatibility.pnutsfunctions.persistentobject;

import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new persistent object of a category.
 */
public class createPersistentObject extends PnutsFunctionEx
{
  public createPersistentObject()
  {
    super("createPersistentObject", new int[]{2}, "createPersistentObject(String category, String name)");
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
      DsPersistentObject object = ManagerSupport.createDsPersistentObject(null, getServer(ctx));
      // The category is stored as the class name, which deleteLocalPersistentObject later matches
      // with forClassNameEqualTo.
      object.setClassName((String)args[0]);
      // Likewise the name becomes the object name, the second field that deletion filters on, so
      // both must be set for that lookup to find this object.
      object.setObjectName((String)args[1]);
      return object;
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
