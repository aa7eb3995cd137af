/*
 * Script function that creates one unit belonging to no lot through the unit manager. It picks one
 * of three argument layouts by how many arguments remain once an optional trailing AccessPrivilege
 * is set aside. Every call adds the current user and a fresh Time in front of the script's values,
 * and the manager's result is returned to the script.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.UnitManager;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates one unit that belongs to no lot.
 */
public class createOneStandAloneUnit extends PnutsFunctionEx
{
  public createOneStandAloneUnit()
  {
    // The listed counts 6 to 9 cover the three layouts, each with and without the trailing
    // privilege.
    super("createOneStandAloneUnit", new int[]{6, 7, 8, 9}, "createOneStandAloneUnit(String serialNumber, BillOfMaterials bom, Vector parts, String route, int copies, Time printDate [, AccessPrivilege p]) || createOneStandAloneUnit(String serialNumber, String partNumber, String partRevision, BillOfMaterials bom, String route, int copies, Time printDate [, AccessPrivilege p]) || createOneStandAloneUnit(String serialNumber, String partNumber, String partRevision, String orderNumber, String route, String operation, int copies, Time printDate [, AccessPrivilege p])");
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
      // The privilege is detected only by the type of the last argument. Seven arguments ending in
      // an AccessPrivilege give n = 6 and the first layout, while seven ending in a Time give n =
      // 7 and the second layout.
      boolean withPrivilege = args[args.length - 1] instanceof AccessPrivilege;
      AccessPrivilege privilege = withPrivilege ? (AccessPrivilege)args[args.length - 1] : null;
      int n = withPrivilege ? args.length - 1 : args.length;
      if (n == 6)
      {
        if (withPrivilege)
        {
          // Every branch passes null in the slot after printDate, and copies goes through toInt
          // rather than a cast. The privileged and plain calls differ only by that last argument.
          return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (BillOfMaterials)args[1], (Vector)args[2], (String)args[3], toInt(args[4]), (Time)args[5], null, privilege);
        }
        return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (BillOfMaterials)args[1], (Vector)args[2], (String)args[3], toInt(args[4]), (Time)args[5], null);
      }
      if (n == 7)
      {
        if (withPrivilege)
        {
          return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (String)args[1], (String)args[2], (BillOfMaterials)args[3], (String)args[4], toInt(args[5]), (Time)args[6], null, privilege);
        }
        return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (String)args[1], (String)args[2], (BillOfMaterials)args[3], (String)args[4], toInt(args[5]), (Time)args[6], null);
      }
      if (n == 8)
      {
        if (withPrivilege)
        {
          return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], toInt(args[6]), (Time)args[7], null, privilege);
        }
        return manager.createOneStandAloneUnit(new Time(), user, (String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], toInt(args[6]), (Time)args[7], null);
      }
      // Reached when n is outside 6 to 8. Examples are nine arguments whose last is not an
      // AccessPrivilege (n = 9), or six ending in one (n = 5); the usage text is then thrown.
      throw new PnutsException(getUsageMessage(args.length), ctx);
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
