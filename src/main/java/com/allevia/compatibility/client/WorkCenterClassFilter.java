package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IWorkCenterClassFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.util.List;

/**
 * Filter class for retrieving work center classifications.
 */
public class WorkCenterClassFilter extends Filter implements IWorkCenterClassFilterAttributes
{
    private WorkCenterClassWorkCenterFilter itemFilter = null;


    /**
     * Initialize filter for WorkCenterClass objects.
     * @param server Server reference used to obtain targeted WorkCenterClass objects.
     */
	public WorkCenterClassFilter(Server server)
    {
        // Every search built by this filter targets the object type code 166; the code must match
        // the type used in forUda.
        super((short) 166, server);

	    // Distinct results are required because joining through membership rows can return a class
	    // once per matching work center.
	    setDistinctOnly(true);
    }


 	/**
	 * Set filter conditions from the inner data sent down from the server
	 * @param innerData
	 */
    protected void setInnerData(DFilter innerData)
	{
	    super.setInnerData(innerData);

	    // save the subfilter temporarily, then remove, prepare the filter for nested reuse
		FilterSearchConstraint	fsc	= getSearchBySubFilter((short) 2,
				(short) 2, (short) 3, (short) 167);

		// The membership sub-filter is lifted out into itemFilter so later forWorkCenterEqualTo
		// calls add to it instead of creating a second sub-filter.
		if (fsc != null)
		{
			DSubFilter  dfilter = (DSubFilter)fsc.getSubFilter().getInnerData();

			this.removeSearchBy(fsc);
			itemFilter = null;
			getWorkCenterClassWorkCenterFilter().copyFrom(dfilter);
		}
	}


    /**
     * Clear filter conditions.
     */
    public void reset()
    {
		super.reset();

        // Dropped so the next membership condition creates and registers a fresh sub-filter; the
        // base reset has already removed the old constraint.
        itemFilter = null;
		// The base reset may clear the distinct flag, so it is set again.
		setDistinctOnly(true);
    }


    /**
     * Specify string comparison criterion for filtering by name of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass name against.
     */
    public WorkCenterClassFilter forNameContaining(String pattern)
    {
        // The first argument selects the attribute and the second the comparison; the same codes
        // appear in the other name, category and description methods.
        addSearchBy((short) 3, (short) 10, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by name of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass name against.
     */
    public WorkCenterClassFilter forNameEqualTo(String pattern)
    {
        addSearchBy((short) 3, (short) 1, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by name of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass name against.
     */
    public WorkCenterClassFilter forNameStartingWith(String pattern)
    {
        addSearchBy((short) 3, (short) 8, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by category of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass category against.
     */
    public WorkCenterClassFilter forCategoryContaining(String pattern)
    {
        addSearchBy((short) 6, (short) 10, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by category of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass category against.
     */
    public WorkCenterClassFilter forCategoryEqualTo(String pattern)
    {
        addSearchBy((short) 6, (short) 1, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by category of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass category against.
     */
    public WorkCenterClassFilter forCategoryStartingWith(String pattern)
    {
        addSearchBy((short) 6, (short) 8, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by description of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass description against.
     */
    public WorkCenterClassFilter forDescriptionContaining(String pattern)
    {
        addSearchBy((short) 5, (short) 10, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by description of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass description against.
     */
    public WorkCenterClassFilter forDescriptionEqualTo(String pattern)
    {
        addSearchBy((short) 5, (short) 1, pattern);

        return this;
    }


    /**
     * Specify string comparison criterion for filtering by description of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass description against.
     */
    public WorkCenterClassFilter forDescriptionStartingWith(String pattern)
    {
        addSearchBy((short) 5, (short) 8, pattern);

        return this;
    }


     /**
     * Specify numeric comparison criterion for filtering by key of the referenced work center.
     * @param key Value to compare work center key against.
     */
    public WorkCenterClassFilter forWorkCenterEqualTo(long key)
    {
        getWorkCenterClassWorkCenterFilter().forWorkCenterEqualTo(key);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 0 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 0 to.
     */
    public WorkCenterClassFilter forUda0EqualTo(String pattern)
    {
        forUda((short) 1, pattern, 0);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 1 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 1 to.
     */
    public WorkCenterClassFilter forUda1EqualTo(String pattern)
    {
        forUda((short) 1, pattern, 1);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 2 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 2 to.
     */
    public WorkCenterClassFilter forUda2EqualTo(String pattern)
    {
        forUda((short) 1, pattern, 2);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 3 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 3 to.
     */
    public WorkCenterClassFilter forUda3EqualTo(String pattern)
    {
        forUda((short) 1, pattern, 3);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 4 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 4 to.
     */
    public WorkCenterClassFilter forUda4EqualTo(String pattern)
    {
        forUda((short) 1, pattern, 4);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 0 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 0 to.
     */
    public WorkCenterClassFilter forUda0Containing(String pattern)
    {
        forUda((short) 10, pattern, 0);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 1 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 1 to.
     */
    public WorkCenterClassFilter forUda1Containing(String pattern)
    {
        forUda((short) 10, pattern, 1);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 2 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 2 to.
     */
    public WorkCenterClassFilter forUda2Containing(String pattern)
    {
        forUda((short) 10, pattern, 2);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 3 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 3 to.
     */
    public WorkCenterClassFilter forUda3Containing(String pattern)
    {
        forUda((short) 10, pattern, 3);

        return this;
    }


    /**
     * Specify string comparison criterion for UDA 4 of the WorkCenterClass.
     * @param pattern String value to compare WorkCenterClass UDA 4 to.
     */
    public WorkCenterClassFilter forUda4Containing(String pattern)
    {
        forUda((short) 10, pattern, 4);

        return this;
    }


    /**
     * Order result set by the category of the WorkCenterClasss.
     * @param ascending <b>true</b> to order by category in an ascending direction, <b>false</b> for a descending direction.
     */
    public WorkCenterClassFilter orderByCategory(boolean ascending)
    {
        // Code 1 orders ascending and 2 descending.
        addOrderBy((short) 6, ascending? (short) 1: (short) 2);

        return this;
    }


    /**
     * Order result set by the description of the WorkCenterClasses.
     * @param ascending <b>true</b> to order by description in an ascending direction, <b>false</b> for a descending direction.
     */
    public WorkCenterClassFilter orderByDescription(boolean ascending)
    {
        addOrderBy((short) 5, ascending? (short) 1: (short) 2);

        return this;
    }


    /**
     * Order result set by the name of the WorkCenterClasses.
     * @param ascending <b>true</b> to order by name in an ascending direction, <b>false</b> for a descending direction.
     */
    public WorkCenterClassFilter orderByName(boolean ascending)
    {
        addOrderBy((short) 3, ascending? (short) 1: (short) 2);

        return this;
    }


    /**
     * Order result set by specified UDA of the work center class.
     * @param index Zero-based index of the UDA to use for ordering result set.
     * @param ascending <b>true</b> to order by index in an ascending direction, <b>false</b> for a descending direction.
     */
    public WorkCenterClassFilter orderByUda(int index, boolean ascending)
    {
        // 5 here must stay equal to WorkCenterClass.TOTAL_UDA_COLUMN so indexes map to the same
        // UDA keys.
        orderByUda(UDADefinition.getUDAKeyFromIndex(5, index), ascending);

        return this;
    }


    private WorkCenterClassWorkCenterFilter getWorkCenterClassWorkCenterFilter()
    {
		// The sub-filter is created and registered only once; later calls add conditions to the
		// same instance.
		if (itemFilter == null)
		{
			itemFilter	= new WorkCenterClassWorkCenterFilter(getServer());
	        itemFilter.setObjectSource(getObjectSource());

			addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);

	        List vList = null;
	        // For object source 3, existing conditions on attribute 4 are copied onto the
	        // sub-filter as well.
	        if (getObjectSource() == 3 &&
                (vList = getSearchBy((short) 4)) != null)
	        {
	        	for (int i=0; i<vList.size(); i++)
	        	{
					FilterSearchConstraint	fsc	= (FilterSearchConstraint)vList.get(i);

	        		itemFilter.addSearchBy((short) 4, fsc.getRelation(), fsc.getValue());
	        	}
	        }
		}

        return itemFilter;
    }



    private void forUda(short relation, String value, int index)
    {
	    // Column count 5 and type 166 must match the UDA layout and the type code used by the
	    // constructor.
	    super.forUda(relation, value, index, 5, (short) 166);
    }

}
