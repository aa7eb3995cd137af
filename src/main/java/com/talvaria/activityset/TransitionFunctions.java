/*
 * Binds helper functions, and optionally the environment, into a pnuts package so transition
 * conditions can query steps through the StepDelegator bound to each step name.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.Package;

/**
 * The functions transition conditions can call: stepState(step), isStepActive(step),
 * isStepFinished(step) and stepOutput(step, name), where step is a step's bound name; and the
 * variable "environment" when the set runs in an environment.
 */
public class TransitionFunctions
{
	public static void register(Environment environment, Context context, Package pkg)
	{
		if (environment != null)
			pkg.set("environment".intern(), environment, context);
		pkg.set("stepState".intern(), new StepFunction("stepState", 1), context);
		pkg.set("isStepActive".intern(), new StepFunction("isStepActive", 1), context);
		pkg.set("isStepFinished".intern(), new StepFunction("isStepFinished", 1), context);
		pkg.set("stepOutput".intern(), new StepFunction("stepOutput", 2), context);
	}

	private static class StepFunction extends PnutsFunctionEx
	{
		StepFunction(String name, int arity)
		{
			// The description shows the call form, so stepOutput gets "stepOutput(step, name)".
			super(name, arity, name + (arity == 1 ? "(step)" : "(step, name)"));
		}

		protected Object exec(Object[] args, Context ctx)
		{
			// Calls rejected by defined, or whose first argument isn't a step delegator, are
			// passed to undefined and yield null.
			if (!defined(args.length) || !(args[0] instanceof StepDelegator))
			{
				undefined(args, ctx);
				return null;
			}
			StepDelegator step = (StepDelegator) args[0];
			String name = getName();
			if ("stepState".equals(name))
				return Integer.valueOf(step.getState());
			if ("isStepActive".equals(name))
				return Boolean.valueOf(step.isActive());
			if ("isStepFinished".equals(name))
				return Boolean.valueOf(step.isFinished());
			// Any name other than the three above reaches here, which among the registered
			// functions is only stepOutput; String.valueOf turns a null item name into "null".
			return step.getOutputItem(String.valueOf(args[1]));
		}
	}
}
