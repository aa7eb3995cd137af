package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILabelDataDefinitionFilterAttributes;

/**
 * The LabelDataDefinition collection's filter object.
 */
public class LabelDataDefinitionFilter extends Filter implements ILabelDataDefinitionFilterAttributes
{
	public LabelDataDefinitionFilter(Server server)
	{
		// The short passed to the superclass is the filter type code that selects
		// LabelDataDefinition objects; keep it paired with this class.
		super((short) 100, server);
	}

    /** Add criterion for the object name starting with a string. */
    public LabelDataDefinitionFilter forNameStartingWith(String value)
    {
        // The first argument picks the attribute searched and the second the match operator;
        // operator codes shared by these methods are 1 for equal to, 8 for starting with and 10
        // for containing. Each call appends one criterion and returns this so calls can be
        // chained.
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    /** Add criterion for the object name containing a string. */
    public LabelDataDefinitionFilter forNameContaining(String value)
    {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    /** Add criterion for the object name match. */
    public LabelDataDefinitionFilter forNameEqualTo(String value)
    {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    /** Add criterion for the category match */
    public LabelDataDefinitionFilter forCategoryEqualTo(String value)
    {
        // Category uses attribute code 6, description 5 and name 3; changing a code silently
        // searches a different attribute.
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }

    /** Add criterion for the object category starting with a string. */
    public LabelDataDefinitionFilter forCategoryStartingWith(String value)
    {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }

    /** Add criterion for the object category containing a string. */
    public LabelDataDefinitionFilter forCategoryContaining(String value)
    {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

    /** Add criterion for the object description match */
    public LabelDataDefinitionFilter forDescriptionEqualTo(String value)
    {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    /** Add criterion for the object description starting with a string. */
    public LabelDataDefinitionFilter forDescriptionStartingWith(String value)
    {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    /** Add criterion for the object description containing a string. */
    public LabelDataDefinitionFilter forDescriptionContaining(String value)
    {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    /** Add criterion for UDA #0 matching a string */
    public LabelDataDefinitionFilter forUda0EqualTo(String value)
    {
          // Only equal-to (1) and containing (10) are offered for UDAs; the index picks one of the
          // five UDA columns, 0 to 4.
          forUda((short) 1, value, 0);
          return this;
    }

    /** Add criterion for UDA #1 matching a string */
    public LabelDataDefinitionFilter forUda1EqualTo(String value)
    {
          forUda((short) 1, value, 1);
          return this;
    }

    /** Add criterion for UDA #2 matching a string */
    public LabelDataDefinitionFilter forUda2EqualTo(String value)
    {
          forUda((short) 1, value, 2);
          return this;
    }

    /** Add criterion for UDA #3 matching a string */
    public LabelDataDefinitionFilter forUda3EqualTo(String value)
    {
          forUda((short) 1, value, 3);
          return this;
    }

    /** Add criterion for UDA #4 matching a string */
    public LabelDataDefinitionFilter forUda4EqualTo(String value)
    {
          forUda((short) 1, value, 4);
          return this;
    }

    /** Add criterion for UDA #0 containing a string */
    public LabelDataDefinitionFilter forUda0Containing(String value)
    {
          forUda((short) 10, value, 0);
          return this;
    }

    /** Add criterion for UDA #1 containing a string */
    public LabelDataDefinitionFilter forUda1Containing(String value)
    {
          forUda((short) 10, value, 1);
          return this;
    }

    /** Add criterion for UDA #2 containing a string */
    public LabelDataDefinitionFilter forUda2Containing(String value)
    {
          forUda((short) 10, value, 2);
          return this;
    }

    /** Add criterion for UDA #3 containing a string */
    public LabelDataDefinitionFilter forUda3Containing(String value)
    {
          forUda((short) 10, value, 3);
          return this;
    }

    /** Add criterion for UDA #4 containing a string */
    public LabelDataDefinitionFilter forUda4Containing(String value)
    {
          forUda((short) 10, value, 4);
          return this;
    }

    /** Generic method for adding UDA */
    private void forUda(short operator, String value, int index)
    {
          // The 5 is the UDA column count and must stay equal to LabelDesign.TOTAL_UDA_COLUMN; the
          // last short is passed unchanged to the inherited overload.
          forUda(operator, value, index,
                5, (short) 102);
    }
}
