/*
 * Script function that asks the unit manager to create count units belonging to no lot. The
 * current user and a fresh Time are added in front of the script's eight values, and the manager's
 * result is returned.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.UnitManager;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a number of units that belong to no lot.
 */
public class createStandAloneUnits extends PnutsFunctionEx
{
  public createStandAloneUnits()
  {
    super("createStandAloneUnits", new int[]{8, 9}, "createStandAloneUnits(int count, String partNumber, String partRevision, String orderNumber, String route, String operation, int copies, Time printDate [, AccessPrivilege p])");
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
      UnitManager manager = getServer(ctx).getUnitManager();
      User user = getServer(ctx).getUserManager().getCurrentUser();
      // A ninth argument counts as the privilege only if it is an AccessPrivilege. Otherwise the
      // eight-value call below is made and that argument is not read.
      boolean withPrivilege = args[args.length - 1] instanceof AccessPrivilege;
      AccessPrivilege privilege = withPrivilege ? (AccessPrivilege)args[args.length - 1] : null;
      if (withPrivilege)
      {
        // count and copies pass through toInt, and the null after printDate matches the
        // single-unit call.
        return manager.createStandAloneUnits(new Time(), user, toInt(args[0]), (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], toInt(args[6]), (Time)args[7], null, privilege);
      }
      return manager.createStandAloneUnits(new Time(), user, toInt(args[0]), (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], toInt(args[6]), (Time)args[7], null);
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
