package com.allevia.compatibility.pnuts;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * A script function with the context and environment it is to be called in (for example a live
 * data group's data change function).
 */
public class FunctionInfo
{
	private PnutsFunction function;
	private Context context;
	private Environment environment;

	public FunctionInfo(PnutsFunction function, Context context, Environment environment)
	{
		this.function = function;
		this.context = context;
		this.environment = environment;
	}

	public PnutsFunction getPnutsFunction()
	{
		return function;
	}

	public Context getContext()
	{
		return context;
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	public String getName()
	{
		return (function == null) ? null : function.getName();
	}
}
