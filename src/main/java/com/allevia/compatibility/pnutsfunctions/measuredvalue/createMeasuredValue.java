/*
 * Hands a value, a unit and a scale to ManagerSupport.createMeasuredValue, together with the
 * context's server, and returns the result.
 */
package com.allevia.compatibility.pnutsfunctions.measuredvalue;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a measured value in a unit of measure.
 */
public class createMeasuredValue extends PnutsFunctionEx
{
  public createMeasuredValue()
  {
    super("createMeasuredValue", new int[]{3}, "createMeasuredValue(BigDecimal value, String uomSymbol, int scale) || createMeasuredValue(BigDecimal value, UnitOfMeasure uom, int scale)");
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
      // The value and the scale go through toBigDecimal and toInt. The unit argument is passed
      // untyped, so ManagerSupport receives whichever form the signature allows, a symbol String
      // or a UnitOfMeasure.
      return ManagerSupport.createMeasuredValue(toBigDecimal(args[0]), args[1], toInt(args[2]), getServer(ctx));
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
