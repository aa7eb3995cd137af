/*
 * Script function with no arguments that turns caching back on for the ten site caches that
 * disableRuntimeObjectCaching switches off: lot, unit, order, box, batch, sublot, work flow,
 * process order, control recipe and order step.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class enableRuntimeObjectCaching extends PnutsFunctionEx{

		public enableRuntimeObjectCaching() {
	        super("enableRuntimeObjectCaching", new int[] {0}, "enableRuntimeObjectCaching()");
	    }
		
		protected Object exec(Object args[], Context ctx) {
		
			if (!defined (args.length)) 
			{
				undefined(args,ctx);
		      	return null;
		    }
		   
			// Runs in the same order as the disable function and returns null afterwards. An
			// exception midway leaves the caches before it enabled and the rest unchanged.
			getSiteCache(ctx).getLotCache().setCacheEnabled(true);	
			getSiteCache(ctx).getUnitCache().setCacheEnabled(true);	
			getSiteCache(ctx).getOrderCache().setCacheEnabled(true);
			getSiteCache(ctx).getBoxCache().setCacheEnabled(true);
			getSiteCache(ctx).getBatchCache().setCacheEnabled(true);
			getSiteCache(ctx).getSublotCache().setCacheEnabled(true);
			getSiteCache(ctx).getWorkFlowCache().setCacheEnabled(true);
			getSiteCache(ctx).getProcessOrderCache().setCacheEnabled(true);
			getSiteCache(ctx).getControlRecipeCache().setCacheEnabled(true);
			getSiteCache(ctx).getOrderStepCache().setCacheEnabled(true);				
			
			return null;
		}

}
