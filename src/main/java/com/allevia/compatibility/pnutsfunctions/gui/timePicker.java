/*
 * Creates a DateTimePicker set to the TIME format and returns it to the script, without needing a
 * FormEnvironment.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.ComboBoxStyle;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.DateTimePickerFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new DateTimePicker control for a form built by script.
 */
public class timePicker extends PnutsFunctionEx
{
  public timePicker()
  {
    super("timePicker", new int[]{0}, "timePicker()");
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
      DateTimePicker control = new DateTimePicker();
      // The format is set before the control is returned, so the script receives a picker already
      // in time mode. The control is not attached to any form here.
      control.setFormat(DateTimePickerFormat.TIME);
      return control;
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
