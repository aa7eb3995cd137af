/*
 * Opens a database connection through JDBC DriverManager and picks the Properties form or the user
 * and password form by argument count.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.sql.DriverManager;
import java.util.Properties;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens a JDBC connection to a database.
 */
public class getOdbcConnection extends PnutsFunctionEx
{
  public getOdbcConnection()
  {
    super("getOdbcConnection", new int[]{2, 3}, "getOdbcConnection(String url, Properties properties) || getOdbcConnection(String url, String user, String password)");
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
      // With two arguments the second must be a Properties object. Otherwise args[1] and args[2]
      // are read as user and password strings, and a driver failure such as SQLException is
      // wrapped by the catch below.
      if (args.length == 2)
      {
        return DriverManager.getConnection((String)args[0], (Properties)args[1]);
      }
      return DriverManager.getConnection((String)args[0], (String)args[1], (String)args[2]);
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
