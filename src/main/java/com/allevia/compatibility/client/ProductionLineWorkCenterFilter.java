package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IProductionLineWorkCenterFilterAttributes;

/**
 * Filter for production line work centers.
 * 
 * <B>Filterable attributes: </B>
 * <UL>
 * <LI>ProductionLineKey</LI>
 * <LI>SiteNumber</LI>
 * <LI>WorkCenterKey</LI>
 * </UL>
 * <P>
 * 
 * @see Filter
 * @see com.allevia.plantops.common.constants.filtering.IProductionLineWorkCenterFilterAttributes
 */
public class ProductionLineWorkCenterFilter extends Filter implements
        IProductionLineWorkCenterFilterAttributes 
{
    /**
     * Constructs a ProductionLineWorkCenterFilter.
     * 
     * @param server
     *            The server.
     */
    public ProductionLineWorkCenterFilter(Server server) 
    {
        // The short passed to the superclass selects the filter kind; it must stay paired with the
        // attributes this class adds clauses for.
        super((short) 179, server);
    }

    /**
     * Always return true.
     */
    protected boolean isSubFilterOnly() 
    {
        // Returning true means this filter is only used nested inside another filter.
        return true;
    }

    /**
     * Adds a clause to this filter to filter for production line key equal to
     * the specified parameter value.
     * 
     * @param productionLineKey
     *            The parameter.
     */
    public ProductionLineWorkCenterFilter forProductionLineKeyEqualTo(
            long productionLineKey) 
    {
        // The first short selects the attribute and the second the comparison; the same comparison
        // code is used for all three equality methods here.
        addSearchBy((short) 2, (short) 1, productionLineKey);

        // Returning this lets callers chain several clauses on one filter.
        return this;
    }

    /**
     * Adds a clause to this filter to filter for work center key equal to the
     * specified parameter value.
     * 
     * @param workCenterKey
     *            The parameter.
     */
    public ProductionLineWorkCenterFilter forWorkCenterKeyEqualTo(
            long workCenterKey) 
    {
        addSearchBy((short) 3, (short) 1, workCenterKey);

        return this;
    }

    /**
     * Adds a clause to this filter to filter for site number equal to the
     * specified parameter value.
     * 
     * @param siteNumber
     *            The parameter.
     */
    public ProductionLineWorkCenterFilter forSiteNumberEqualTo(int siteNumber) 
    {
        addSearchBy((short) 4, (short) 1, siteNumber);

        return this;
    }
}
