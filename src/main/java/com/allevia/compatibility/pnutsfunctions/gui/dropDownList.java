/*
 * Creates a ComboBox in the DROPDOWNLIST style for a form built by script; it matches dropDown
 * except for the style constant.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.ComboBoxStyle;
import com.allevia.compatibility.ui.DateTimePickerFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new ComboBox control for a form built by script.
 */
public class dropDownList extends PnutsFunctionEx
{
  public dropDownList()
  {
    super("dropDownList", new int[]{0}, "dropDownList()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When the argument count is rejected, the call goes to undefined and returns null, so no
    // control is created.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      ComboBox control = new ComboBox();
      // No arguments are accepted, so each combo box made here gets DROPDOWNLIST before it is
      // returned.
      control.setStyle(ComboBoxStyle.DROPDOWNLIST);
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
