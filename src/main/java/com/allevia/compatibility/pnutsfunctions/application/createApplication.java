/*
 * Script function that takes no arguments and returns the application object that
 * ManagerSupport.createApplication builds for the current server.
 */
package com.allevia.compatibility.pnutsfunctions.application;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createApplication extends PnutsFunctionEx
{
  public createApplication()
  {
    super("createApplication", new int[]{0}, "createApplication()");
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
      // The first argument is always passed as null; the server from ctx is the only other input.
      return ManagerSupport.createApplication(null, getServer(ctx));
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
