/*
 * Script function with no arguments that switches off caching for ten caches of the context's site
 * cache: lot, unit, order, box, batch, sublot, work flow, process order, control recipe and order
 * step. enableRuntimeObjectCaching turns the same ten back on.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class disableRuntimeObjectCaching extends PnutsFunctionEx{
	
	public disableRuntimeObjectCaching() {
        super("disableRuntimeObjectCaching", new int[] {0}, "disableRuntimeObjectCaching()");
    }
	
	protected Object exec(Object args[], Context ctx) {
	
		if (!defined (args.length)) 
		{
			undefined(args,ctx);
	      	return null;
	    }
   
		// Each line fetches getSiteCache(ctx) again. Nothing here catches exceptions, so a failure
		// partway leaves the earlier caches already disabled.
		getSiteCache(ctx).getLotCache().setCacheEnabled(false);
		getSiteCache(ctx).getUnitCache().setCacheEnabled(false);
		getSiteCache(ctx).getOrderCache().setCacheEnabled(false);
		getSiteCache(ctx).getBoxCache().setCacheEnabled(false);
		getSiteCache(ctx).getBatchCache().setCacheEnabled(false);
		getSiteCache(ctx).getSublotCache().setCacheEnabled(false);
		getSiteCache(ctx).getWorkFlowCache().setCacheEnabled(false);
		getSiteCache(ctx).getProcessOrderCache().setCacheEnabled(false);
		getSiteCache(ctx).getControlRecipeCache().setCacheEnabled(false);
		getSiteCache(ctx).getOrderStepCache().setCacheEnabled(false);	
		
		return null;
	}
}
