/*
 * Builds search criteria for TestInstance queries and runs them through the server's test
 * definition manager. Each for... method passes an attribute code, an operator code and a value to
 * the inherited addSearchBy, and each order... method passes an attribute code and a direction to
 * addOrderBy; all return this so calls can be chained. getCount, exec and getArrayData hand the
 * filter with its criteria to the manager. A filter built with a test definition name keeps that
 * name, so reset can reattach the nested TestDefinitionFilter criterion and forPartNumber can look
 * up the definition's level.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ITestInstanceFilterAttributes;

import java.util.Vector;

public  class TestInstanceFilter extends Filter implements ITestInstanceFilterAttributes
{
    /**
     * Set only by the two-argument constructor and only when the argument is non-null. reset and
     * forPartNumber read it, so a filter built with just a server has no criterion to reapply, and
     * forPartNumber passes null to the lookup.
     */
    private String testDefinitionName;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        TestInstanceFilter
    //
    // Description: Default constructor. Constructs a blank instance with no search criteria.
    //  Once this object is created use the forXXX() or addSearchBy() methods to enter search 
    // criteria on attributes of this object.
    //
    // Parameters:  server      The server object to associate with this object
    //////////////////////////////////////////////////////////////////////////////////////////////
    public  TestInstanceFilter( Server server )
    {
        // Passes the fixed type code 42 and the server to the Filter base. The other constructor
        // chains here, so this code is set on every instance.
        super((short) 42, server);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        TestInstanceFilter
    //
    // Description: Constructor. Constructs an instance with no search criteria and then applies a 
    // Test Definition filter to the TestDefinition property
    //
    // Parameters:  testDefinitionName  The name of the TestDefinition to search by
    //  server      The server object to associate with this object
    //////////////////////////////////////////////////////////////////////////////////////////////
    public TestInstanceFilter( String testDefinitionName, Server server )
    {
        // Chaining first gives the base its server, which the nested filter below obtains through
        // getServer.
        this(server);

        // A null name leaves the filter identical to one built with the server alone, with no name
        // stored and no criterion added.
        if ( testDefinitionName != null )
        {
            this.testDefinitionName = testDefinitionName;
            TestDefinitionFilter filter = new TestDefinitionFilter(this.getServer());
            filter.forNameEqualTo(testDefinitionName);
            // Nests the definition filter as a criterion on attribute 21 through the four-argument
            // overload. reset repeats this exact call, so the criterion survives a reset.
            addSearchBy ((short)21, (short)2, (short)2, filter);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        getCount
    //
    // Description: Determine how many TestInstances match the current filter
    //      
    // Return:      The number of matching TestInstances
    //////////////////////////////////////////////////////////////////////////////////////////////
    public long getCount() throws AlleviaException
    {
        // Counts with every criterion added so far. Adding criteria between calls changes what
        // later calls of getCount, exec or getArrayData see.
        return getServer().getTestDefinitionManager().getTestInstanceCount(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        exec
    //
    // Description: Executes search in the current filter
    //      
    // Return:      Returns an instance of a vector with all the Test Instance objects.
    //////////////////////////////////////////////////////////////////////////////////////////////
    public Vector exec() throws AlleviaException
    {
        // Adds nothing of its own. The filter is passed whole to the server's test definition
        // manager, which builds the result vector.
        return getServer().getTestDefinitionManager().getTestInstances(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        getArrayData
    //
    // Description: Retrieves data from the server for specified fields.
    //
    // Parameters:  fields	Array of field names to retrieve
    //      
    // Return:      A vector with the requested field values
    //////////////////////////////////////////////////////////////////////////////////////////////    
    public Vector getArrayData(String[] fields) throws AlleviaException
    {
        // The fields array goes to the manager unchanged together with this filter. Which field
        // names are accepted is decided there, not here.
        return getServer().getTestDefinitionManager().getObjectAttributes(fields, this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        reset
    //
    // Description: Clears the search criteria and reapplies the Test Definition filter, if any
    //////////////////////////////////////////////////////////////////////////////////////////////
    public void reset()
    {
        // The base reset must run first; otherwise the definition criterion added below would be
        // cleared along with the rest.
        super.reset();
        if ( testDefinitionName != null )
        {
            // Builds a fresh TestDefinitionFilter because the one made in the constructor is not
            // kept in a field.
            TestDefinitionFilter filter = new TestDefinitionFilter(this.getServer());
            filter.forNameEqualTo(testDefinitionName);
            addSearchBy ((short)21, (short)2, (short)2, filter);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Name:        getTestDefinitionName
    //
    // Description: get test definition name
    //
    // Return: TestDefinition name.
    //////////////////////////////////////////////////////////////////////////////////////////////
    public String getTestDefinitionName()
    {
        return testDefinitionName;
    }

    /**
     * The user name property.
     */
    public TestInstanceFilter forUserNameEqualTo(String value)
    {
        // Returns this so criteria chain. For example, new
        // TestInstanceFilter(server).forUserNameEqualTo(a).forRouteNameEqualTo(b) makes two
        // addSearchBy calls, one on attribute 9 and one on attribute 10.
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    /**
     * The route name property.
     */
    public TestInstanceFilter forRouteNameEqualTo(String value)
    {
        addSearchBy((short) 10, (short) 1, value);
        return this;
    }

    /**
     * The four route-name methods share attribute 10 and differ only in the operator code: 1, 3, 8
     * and 10. The location methods use the same four operator codes on attribute 11.
     */
    public TestInstanceFilter forRouteNameNotEqualTo(String value)
    {
        addSearchBy((short) 10, (short) 3, value);
        return this;
    }

    public TestInstanceFilter forRouteNameStartingWith(String value)
    {
        addSearchBy((short) 10, (short) 8, value);
        return this;
    }

    public TestInstanceFilter forRouteNameContaining(String value)
    {
        addSearchBy((short) 10, (short) 10, value);
        return this;
    }

    /**
     * The location property.
     */
    public TestInstanceFilter forLocationEqualTo(String value)
    {
        addSearchBy((short) 11, (short) 1, value);
        return this;
    }

    public TestInstanceFilter forLocationNotEqualTo(String value)
    {
        addSearchBy((short) 11, (short) 3, value);
        return this;
    }

    public TestInstanceFilter forLocationStartingWith(String value)
    {
        addSearchBy((short) 11, (short) 8, value);
        return this;
    }

    public TestInstanceFilter forLocationContaining(String value)
    {
        addSearchBy((short) 11, (short) 10, value);
        return this;
    }

    /**
     * The route step name property.
     */
    public TestInstanceFilter forRouteStepNameEqualTo(String value)
    {
        // Route step name and operation name get only the operator-1 form, on attributes 12 and 13
        // respectively.
        addSearchBy((short) 12,
                (short) 1, value);
        return this;
    }

    /**
     * The operation name property.
     */
    public TestInstanceFilter forOperationNameEqualTo(String value)
    {
        addSearchBy((short) 13, (short) 1,
                value);
        return this;
    }

    /**
     * The created time property.
     */
    public TestInstanceFilter forCreatedTimeGreaterThanOrEqualTo(Time value)
    {
        // Each time attribute (7 here, 8 for last save, 19 for test end, 20 for test start) gets
        // four methods with operator codes 6, 15, 5 and 14. The TimeOfDay methods use 15 and 14 in
        // place of 6 and 5 on the same attribute.
        addSearchBy((short) 7,
                (short) 6, value);
        return this;
    }

    public TestInstanceFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 7,
                (short) 15, value);
        return this;
    }

    public TestInstanceFilter forCreatedTimeLessThan(Time value)
    {
        addSearchBy((short) 7,
                (short) 5, value);
        return this;
    }

    public TestInstanceFilter forCreatedTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 7,
                (short) 14, value);
        return this;
    }

    /**
     * The last save time property.
     */
    public TestInstanceFilter forLastSaveTimeGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 8,
                (short) 6, value);
        return this;
    }

    public TestInstanceFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 8,
                (short) 15, value);
        return this;
    }

    public TestInstanceFilter forLastSaveTimeLessThan(Time value)
    {
        addSearchBy((short) 8,
                (short) 5, value);
        return this;
    }

    public TestInstanceFilter forLastSaveTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 8,
                (short) 14, value);
        return this;
    }

    /**
     * The object key property.
     */
    public TestInstanceFilter forObjectKeyEqualTo(long value)
    {
        // Attribute 14 also receives the nested Unit or Lot filter in forPartNumber, so object key
        // and part number criteria both target this attribute code.
        addSearchBy((short) 14, (short) 1, value);
        return this;
    }

    /**
     * The TestInstanceKey property.
     */
    public TestInstanceFilter forTestInstanceKeyEqualTo(long value)
    {
        // Takes the key as a long, which selects a different addSearchBy overload than the String
        // and Time versions.
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }

    /**
     * The test passed indicator.
     */
    public TestInstanceFilter forTestPassedEqualTo(boolean value)
    {
        // Boolean criteria go through yet another overload; test valid uses the same operator 1 on
        // attribute 16.
        addSearchBy((short) 15, (short) 1,
                value);
        return this;
    }

    /**
     * The test valid indicator.
     */
    public TestInstanceFilter forTestValidEqualTo(boolean value)
    {
        addSearchBy((short) 16, (short) 1,
                value);
        return this;
    }

    /**
     * The object name property.
     */
    public TestInstanceFilter forObjectNameEqualTo(String value)
    {
        addSearchBy((short) 17, (short) 1, value);
        return this;
    }

    // Filters on the part number of the tested unit (level 0) or lot (level 2)
    private TestInstanceFilter forPartNumber(String partNumber, short constant)
            throws AlleviaException
    {
        // Fetches the definition from the manager on every call, using the name stored at
        // construction. The cast assumes the manager returns a TestDefinition for that name.
        TestDefinition testDef = (TestDefinition) getServer()
                .getTestDefinitionManager().getObject(testDefinitionName);

        // When the lookup yields null, no criterion is added and the filter is returned unchanged.
        if (testDef != null)
        {
            // Only levels 0 and 2 add a criterion; for any other level no case matches and the
            // call adds nothing. Example: for a level-2 definition,
            // forPartNumberStartingWith("AB") builds a LotFilter with attribute 39, operator 8 and
            // "AB", then nests it on attribute 14.
            switch (testDef.getLevel())
            {
                case 0:
                {
                    UnitFilter filter = new UnitFilter(this.getServer());
                    // The caller's operator code is applied inside the nested UnitFilter on
                    // attribute 46. The outer criterion always uses the fixed 2, 2 pair.
                    filter.addSearchBy((short) 46, constant,
                            partNumber);
                    addSearchBy((short) 14, (short) 2,
                            (short) 2, filter);
                    break;
                }

                case 2:
                {
                    LotFilter filter = new LotFilter(this.getServer());
                    filter
                            .addSearchBy((short) 39, constant,
                                    partNumber);
                    addSearchBy((short) 14, (short) 2,
                            (short) 2, filter);
                    break;
                }
            }
        }
        return this;
    }

    /**
     * The partNumber property.
     */
    public TestInstanceFilter forPartNumberEqualTo(String value) throws AlleviaException
    {
        // The three part number methods only choose the operator code: 1, 8 or 10. They inherit
        // forPartNumber's dependence on the definition level, and unlike the other for... methods
        // they can throw AlleviaException.
        return this.forPartNumber(value, (short) 1);
    }

    public TestInstanceFilter forPartNumberStartingWith(String value)
            throws AlleviaException
    {
        return this.forPartNumber(value, (short) 8);
    }

    public TestInstanceFilter forPartNumberContaining(String value)
            throws AlleviaException
    {
        return this.forPartNumber(value, (short) 10);
    }

    /**
     * The site ID property.
     */
    public TestInstanceFilter forSiteIdEqualTo(String value)
    {
        // Uses the separate addSearchSiteIdBy, which takes only an operator and a value, unlike
        // every other criterion in this class.
        addSearchSiteIdBy((short) 1, value);
        return this;
    }

    /**
     * The site number property.
     */
    public TestInstanceFilter forSiteNumberEqualTo(int value)
    {
        // The site number is searched on attribute 4, the same code that orderBySiteId sorts on.
        addSearchBy((short) 4,
                (short) 1, value);
        return this;
    }

    /**
     * The test end time property.
     */
    public TestInstanceFilter forTestEndTimeGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 19,
                (short) 6, value);
        return this;
    }

    public TestInstanceFilter forTestEndTimeTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 19,
                (short) 15, value);
        return this;
    }

    public TestInstanceFilter forTestEndTimeLessThan(Time value)
    {
        addSearchBy((short) 19,
                (short) 5, value);
        return this;
    }

    public TestInstanceFilter forTestEndTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 19,
                (short) 14, value);
        return this;
    }

    /**
     * The test start time property.
     */
    public TestInstanceFilter forTestStartTimeGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 20,
                (short) 6, value);
        return this;
    }

    public TestInstanceFilter forTestStartTimeTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 20,
                (short) 15, value);
        return this;
    }

    public TestInstanceFilter forTestStartTimeLessThan(Time value)
    {
        addSearchBy((short) 20,
                (short) 5, value);
        return this;
    }

    public TestInstanceFilter forTestStartTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 20,
                (short) 14, value);
        return this;
    }

    /**
     * The completed count property.
     */
    public TestInstanceFilter forCompletedCountEqualTo(int count)
    {
        // Completed count criteria on attribute 26 use six operator codes: 1, 3, 4, 6, 5 and 7.
        // The pass count methods use the same codes on attribute 27.
        addSearchBy((short) 26,
                (short) 1, count);
        return this;
    }

    public TestInstanceFilter forCompletedCountNotEqualTo(int count)
    {
        addSearchBy((short) 26,
                (short) 3, count);
        return this;
    }

    public TestInstanceFilter forCompletedCountGreaterThan(int count)
    {
        addSearchBy((short) 26,
                (short) 4, count);
        return this;
    }

    public TestInstanceFilter forCompletedCountGreaterThanOrEqualTo(int count)
    {
        addSearchBy((short) 26,
                (short) 6, count);
        return this;
    }

    public TestInstanceFilter forCompletedCountLessThan(int count)
    {
        addSearchBy((short) 26,
                (short) 5, count);
        return this;
    }

    public TestInstanceFilter forCompletedCountLessThanOrEqualTo(int count)
    {
        addSearchBy((short) 26,
                (short) 7, count);
        return this;
    }

    /**
     * The pass count property.
     */
    public TestInstanceFilter forPassCountEqualTo(int count)
    {
        addSearchBy((short) 27, (short) 1,
                count);
        return this;
    }

    public TestInstanceFilter forPassCountNotEqualTo(int count)
    {
        addSearchBy((short) 27,
                (short) 3, count);
        return this;
    }

    public TestInstanceFilter forPassCountGreaterThan(int count)
    {
        addSearchBy((short) 27,
                (short) 4, count);
        return this;
    }

    public TestInstanceFilter forPassCountGreaterThanOrEqualTo(int count)
    {
        addSearchBy((short) 27,
                (short) 6, count);
        return this;
    }

    public TestInstanceFilter forPassCountLessThan(int count)
    {
        addSearchBy((short) 27, (short) 5,
                count);
        return this;
    }

    public TestInstanceFilter forPassCountLessThanOrEqualTo(int count)
    {
        addSearchBy((short) 27,
                (short) 7, count);
        return this;
    }

    /**
     * Order the filter results.
     */
    public TestInstanceFilter orderByLocation(boolean ascending)
    {
        // Ordering uses the same attribute codes as searching, with 1 for ascending and 2 for
        // descending. Each call passes one more sort key to addOrderBy.
        addOrderBy((short) 11, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByObjectName(boolean ascending)
    {
        addOrderBy((short) 17, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByOperationName(boolean ascending)
    {
        addOrderBy((short) 13, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByRouteName(boolean ascending)
    {
        addOrderBy((short) 10, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByRouteStepName(boolean ascending)
    {
        addOrderBy((short) 12,
                ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TestInstanceFilter orderBySiteId(boolean ascending)
    {
        // Sorts on attribute 4, the same code that forSiteNumberEqualTo searches on.
        addOrderBy((short) 4,
                ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByUserName(boolean ascending)
    {
        addOrderBy((short) 9, ascending ? (short) 1
                : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByCreatedTime(boolean ascending)
    {
        addOrderBy((short) 7,
                ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByLastSaveTime(boolean ascending)
    {
        addOrderBy((short) 8,
                ascending ? (short) 1 : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByTestEndTime(boolean ascending)
    {
        addOrderBy((short) 19,
                ascending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Attribute 20 is also used by the four test start time search methods.
     */
    public TestInstanceFilter orderByTestStartTime(boolean ascending)
    {
        addOrderBy((short) 20,
                ascending ? (short) 1 : (short) 2);
        return this;
    }
}
