/*
 * Builds equality searches on area key, production line key and site number under entity code 178,
 * each with operator code 1, and returns this so calls can be chained.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IAreaProductionLineFilterAttributes;

public class AreaProductionLineFilter extends Filter implements 
        IAreaProductionLineFilterAttributes
{
    public AreaProductionLineFilter(Server server)
    {
        super((short) 178, server);
    }
    /**
     * Answers true here, while AreaFilter and BatchFilter leave this base method alone.
     */
    protected boolean isSubFilterOnly()
    {
        return true;
    }
    public AreaProductionLineFilter forAreaKeyEqualTo(long value)
    {
        this.addSearchBy((short) 2, 
                (short) 1, value);
        return this;
    }
    public AreaProductionLineFilter forProductionLineKeyEqualTo(long value)
    {
        this.addSearchBy((short) 3, 
                (short) 1, value);
        return this;
    }
    public AreaProductionLineFilter forSiteNumberEqualTo(int value)
    {
        this.addSearchBy((short) 4, 
                (short) 1, value);
        return this;
    }
}
