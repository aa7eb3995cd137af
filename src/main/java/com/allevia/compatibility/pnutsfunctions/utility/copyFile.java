/*
 * Copies one file path to another with java.nio Files.copy, overwriting the target if it exists,
 * and returns true.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Copies a file; true when done.
 */
public class copyFile extends PnutsFunctionEx
{
  public copyFile()
  {
    super("copyFile", new int[]{2}, "copyFile(String from, String to)");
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
      Files.copy(new File((String)args[0]).toPath(), new File((String)args[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
      // Failure never yields false. A missing source or an unwritable target throws an
      // IOException, which the catch wraps in a PnutsException.
      return Boolean.TRUE;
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
