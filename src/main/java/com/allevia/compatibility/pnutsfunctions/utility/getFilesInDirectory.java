/*
 * Lists the files under a directory whose names match a shell-style pattern. exec turns the
 * pattern into a regular expression, and collectFiles walks the directory, optionally recursing,
 * and appends each matching file path to one shared Vector that exec returns.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the paths of the files in a directory, those matching a * ? pattern when given, also in subdirectories when recursive.
 */
public class getFilesInDirectory extends PnutsFunctionEx
{
  public getFilesInDirectory()
  {
    super("getFilesInDirectory", new int[]{1, 2, 3}, "getFilesInDirectory(String directory [, String pattern [, boolean recursive]])");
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
      Vector result = new Vector();
      // A missing or null pattern becomes "*", which matches every file name.
      String pattern = (args.length > 1 && args[1] != null) ? (String)args[1] : "*";
      boolean recursive = (args.length > 2) && toBool(args[2]);
      // Dots are escaped first so that the "." produced for "?" stays a wildcard: "*.txt" becomes
      // ".*\.txt". String.matches needs the whole name to match, not a substring.
      collectFiles(new File((String)args[0]), pattern.replace(".", "\\.").replace("*", ".*").replace("?", "."), recursive, result);
      return result;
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

  private static void collectFiles(File directory, String regex, boolean recursive, Vector result)
  {
    // listFiles returns null for a path that is not a readable directory, so such a path adds
    // nothing rather than failing.
    File[] files = directory.listFiles();
    if (files == null)
    {
      return;
    }
    java.util.Arrays.sort(files);
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory())
      {
        if (recursive)
        {
          collectFiles(files[i], regex, true, result);
        }
      }
      else if (files[i].getName().matches(regex))
      {
        result.add(files[i].getPath());
      }
    }
  }
}
