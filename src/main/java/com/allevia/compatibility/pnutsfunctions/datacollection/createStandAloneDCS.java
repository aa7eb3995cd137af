/*
 * Looks up a data collection set by name through the DCS manager. It then builds a runtime set
 * from it with ManagerSupport.createRuntimeDCS, passing null as the second argument.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a runtime data collection set of the named definition that belongs to no object.
 */
public class createStandAloneDCS extends PnutsFunctionEx
{
  public createStandAloneDCS()
  {
    super("createStandAloneDCS", new int[]{1}, "createStandAloneDCS(String dcsName)");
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
      // The manager's result is cast to DataCollectionSet because createRuntimeDCS is handed that
      // type.
      DataCollectionSet dcs = (DataCollectionSet)getServer(ctx).getDcsManager().getObject((String)args[0]);
      // An unknown name, say Temp, ends the call with the script error "No data collection set
      // named Temp" rather than reaching createRuntimeDCS with null.
      if (dcs == null)
      {
        throw new PnutsException("No data collection set named " + args[0], ctx);
      }
      return ManagerSupport.createRuntimeDCS(dcs, null);
    }
    catch (PnutsException e)
    {
      // The not-found message reaches the script intact because it is not wrapped again.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
