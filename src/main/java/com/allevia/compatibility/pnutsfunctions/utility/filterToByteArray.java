/*
 * Script function that takes a Filter's data from FilterSupport.getData and returns it as a byte
 * array written with Java serialization.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Serializes the criteria of a filter to bytes (read back with byteArrayToFilter).
 */
public class filterToByteArray extends PnutsFunctionEx
{
  public filterToByteArray()
  {
    super("filterToByteArray", new int[]{1}, "filterToByteArray(Filter filter)");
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
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // The data must be Serializable, or writeObject throws NotSerializableException, which
      // becomes a PnutsException.
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(FilterSupport.getData((Filter)args[0]));
      // Closing the stream flushes its buffered block data into the byte array; reading the bytes
      // before the close could give a truncated stream.
      out.close();
      return bytes.toByteArray();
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
