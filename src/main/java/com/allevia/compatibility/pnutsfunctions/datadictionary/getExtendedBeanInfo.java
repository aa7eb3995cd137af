/*
 * Resolves a bean class from either a Class or a class name. It then asks the
 * ExtendedBeanInfoFactory for the context's server for extended bean info, with or without a
 * locale.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the data dictionary bean information of a class (in the given locale).
 */
public class getExtendedBeanInfo extends PnutsFunctionEx
{
  public getExtendedBeanInfo()
  {
    super("getExtendedBeanInfo", new int[]{1, 2}, "getExtendedBeanInfo(String className [, Locale locale]) || getExtendedBeanInfo(Class beanClass [, Locale locale])");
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
      // Names are loaded, with static initialization, through the context's class loader, falling
      // back to this class's own loader when the context has none. An unknown name raises
      // ClassNotFoundException, which is wrapped in a PnutsException.
      Class beanClass = (args[0] instanceof Class) ? (Class)args[0] : Class.forName((String)args[0], true, ctx.getClassLoader() != null ? ctx.getClassLoader() : getClass().getClassLoader());
      ExtendedBeanInfoFactory factory = ExtendedBeanInfoFactory.getInstance(getServer(ctx));
      // Two arguments select the locale-specific lookup, and the second must be a Locale or the
      // cast fails.
      if (args.length == 2)
      {
        return factory.getExtendedBeanInfo(beanClass, (Locale)args[1]);
      }
      return factory.getExtendedBeanInfo(beanClass);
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
