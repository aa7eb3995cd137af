package com.allevia.compatibility.pnuts;

import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.tools.DebugContext;

/**
 * The debug context of the script environments: a pnuts DebugContext that can be made as a
 * child of another context, keeping its command listeners.
 */
public class DsDebugContext extends DebugContext
{
	public DsDebugContext()
	{
		super();
	}

	public DsDebugContext(Package pkg)
	{
		super(pkg);
	}

	public DsDebugContext(Context parent)
	{
		super(parent);
	}

	/**
	 * @param parent the context to start from
	 * @param child true to run as a nested call of parent (same debugger)
	 */
	public DsDebugContext(Context parent, boolean child)
	{
		super(parent);
		// The parent's debugger is set only when child is true and parent is a DebugContext.
		// Otherwise this constructor sets no debugger.
		if (child && parent instanceof DebugContext)
		{
			setDebugger(((DebugContext)parent).getDebugger());
		}
	}

	public Object getScriptSource()
	{
		return super.getScriptSource();
	}
}
