/*
 * Builds a query filter over test definitions for a given Server by passing a fixed type code to
 * Filter. forNameEqualTo adds a name-equality criterion and returns the same filter, so calls can
 * be chained.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ITestDefinitionFilterAttributes;

public class TestDefinitionFilter extends Filter 
    implements ITestDefinitionFilterAttributes
{
// TestDefinitionFilter::TestDefinitionFilter
//--------------------------------------------------------------------------

    public TestDefinitionFilter(Server server)
    {
        super((short) 41, server);
    }

// TestDefinitionFilter::forNameEqualTo
//--------------------------------------------------------------------------

    public TestDefinitionFilter forNameEqualTo(String name)
    {
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

}
