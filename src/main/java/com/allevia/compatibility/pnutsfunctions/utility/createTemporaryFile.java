/*
 * Script function that creates an empty file in the default temporary directory, named with the
 * prefix "tmp" and the given suffix, and returns the File.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty temporary file with the given suffix, removed when the program ends.
 */
public class createTemporaryFile extends PnutsFunctionEx
{
  public createTemporaryFile()
  {
    super("createTemporaryFile", new int[]{1}, "createTemporaryFile(String suffix)");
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
      // A null suffix makes File.createTempFile use ".tmp"; a failure to create the file raises
      // IOException, which is wrapped below.
      File file = File.createTempFile("tmp", (String)args[0]);
      // The file is removed only when the JVM exits normally; until then it stays on disk.
      file.deleteOnExit();
      return file;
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
