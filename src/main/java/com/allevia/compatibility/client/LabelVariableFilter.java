package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ILabelVariableFilterAttributes;

/**
 * This class is used to build a filter LabelVariable objects.
 */
public class LabelVariableFilter extends Filter
  implements ILabelVariableFilterAttributes
{
  /**
   * @param server The database server.
   */
  public LabelVariableFilter( Server server )
  {
    // 102 selects the LabelVariable filter type; the private forUda below passes the same value.
    super((short) 102, server );
  }

  /**
   * Edits the filter to return LabelVariable whose Names start with the
   * specified string.  The comparison is case insensitive.
   *
   * @param namePrefix The prefix of the LabelVariable's Name.
   */
  public LabelVariableFilter forNameStartingWith(String namePrefix)
  {
    // Attribute 3 is the name. Operator 8 is used for "starts with", 10 for "contains" and 1 for
    // "equal to" throughout this filter.
    this.addSearchBy((short) 3,
               (short) 8, namePrefix);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Name contains the
   * specified string.  The comparison is case insensitive.
   *
   * @param name Part of the LabelVariable's Name.
   */
  public LabelVariableFilter forNameContaining(String name)
  {
    this.addSearchBy((short) 3,
                     (short) 10,
                     name);

    return this;
  }


  /**
   * Edits the filter to return LabelVariable whose Name is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param name The LabelVariables's Name.
   */
  public LabelVariableFilter forNameEqualTo(String name)
  {
    this.addSearchBy((short) 3,
                     (short) 1, name);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Category is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param category The LabelVariable's Category.
   */
  public LabelVariableFilter forCategoryEqualTo(String category)
  {
    // Attribute 6 is the category.
    this.addSearchBy((short) 6, (short) 1,
                     category);
    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Category starts with the
   * specified string.  The comparison is case insensitive.
   *
   * @param category The LabelVariable's Category.
   */
  public LabelVariableFilter forCategoryStartingWith(String category)
  {
    this.addSearchBy((short) 6, (short) 8,
                     category);
    return this;
  }


  /**
   * Edits the filter to return LabelVariable whose Category contains the
   * specified string.  The comparison is case insensitive.
   *
   *@param category The LabelVariable's Category.
   */
  public LabelVariableFilter forCategoryContaining(String category)
  {
    this.addSearchBy((short) 6, (short) 10,
                     category);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Description is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param description The LabelVariable's Description.
   */
  public LabelVariableFilter forDescriptionEqualTo(String description)
  {
    // Attribute 5 is the description.
    this.addSearchBy((short) 5, (short) 1,
                     description);
    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Description starts with the
   * specified string.  The comparison is case insensitive.
   *
   * @param description The LabelVariable's Description
   */
  public LabelVariableFilter forDescriptionStartingWith(String description)
  {
    this.addSearchBy((short) 5, (short) 8,
                     description);
    return this;
  }


  /**
   * Edits the filter to return LabelVariable whose Description contains the
   * specified string.  The comparison is case insensitive.
   *
   * @param description The LabelVariable's Description
   */
  public LabelVariableFilter forDescriptionContaining(String description)
  {
    this.addSearchBy((short) 5, (short) 10,
                     description);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Type starts with the
   * specified string.  The comparison is case insensitive.
   *
   * @param type The LabelVariable's Type.
   */
  public LabelVariableFilter forTypeStartingWith(String type)
  {
    // Attribute 12 is the type.
    this.addSearchBy((short) 12, (short) 8,
                     type);
    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Type contains the
   * specified string.  The comparison is case insensitive.
   *
   *@param type The LabelVariable's Type.
   */
  public LabelVariableFilter forTypeContaining(String type)
  {
    this.addSearchBy((short) 12, (short) 10,
                     type);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Type is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param type The LabelVariable's Type.
   */
  public LabelVariableFilter forTypeEqualTo(String type)
  {
    this.addSearchBy((short) 12, (short) 1, type);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Default Value starts with the
   * specified string.  The comparison is case insensitive.
   *
   * @param type The LabelVariable's Default Value.
   */
  public LabelVariableFilter forDefaultValueStartingWith(String type)
  {
    // Attribute 9 is the default value.
    this.addSearchBy((short) 9, (short) 8,
                     type);
    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Default Value contains the
   * specified string.  The comparison is case insensitive.
   *
   *@param type The LabelVariable's Default Value.
   */
  public LabelVariableFilter forDefaultValueContaining(String type)
  {
    this.addSearchBy((short) 9, (short) 10,
                     type);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Default Value is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param type The LabelVariable's Default Value.
   */
  public LabelVariableFilter forDefaultValueEqualTo(String type)
  {
    this.addSearchBy((short) 9, (short) 1, type);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Maximum Size starts with the
   * specified string.  The comparison is case insensitive.
   *
   * @param maxSize The LabelVariable's Maximum Size.
   */
  public LabelVariableFilter forMaxSizeStartingWith(String maxSize)
  {
    // Attribute 11 is the maximum size, matched here as a string.
    this.addSearchBy((short) 11, (short) 8,
                     maxSize);
    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Maximum Size contains the
   * specified string.  The comparison is case insensitive.
   *
   *@param maxSize The LabelVariable's Maximum Size.
   */
  public LabelVariableFilter forMaxSizeContaining(String maxSize)
  {
    this.addSearchBy((short) 11, (short) 10,
                     maxSize);

    return this;
  }

  /**
   * Edits the filter to return LabelVariable whose Maximum Size is exactly the
   * specified string.  The comparison is case insensitive.
   *
   * @param maxSize The LabelVariable's Maximum Size.
   */
  public LabelVariableFilter forMaxSizeEqualTo(String maxSize)
  {
    this.addSearchBy((short) 11, (short) 1, maxSize);

    return this;
  }



	/********************************
	 * UDA for LabelVariable filters
	 ********************************/


   /**
   * Edits the filter to return LabelVariables who's Uda0 equals the argument.
   *
   * @param uda0Value the String to filter for
   *
   */
  public LabelVariableFilter forUda0EqualTo(String uda0Value)
  {
    // Operator 1 is equality; the last argument is the UDA index, in the range 0 to 4.
    this.forUda((short) 1, uda0Value, 0);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda1 equals the argument.
   *
   * @param uda1Value the String to filter for
   *
   */
  public LabelVariableFilter forUda1EqualTo(String uda1Value)
  {
    this.forUda((short) 1, uda1Value, 1);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda2 equals the argument.
   *
   * @param uda2Value the String to filter for
   *
   */
  public LabelVariableFilter forUda2EqualTo(String uda2Value)
  {
    this.forUda((short) 1, uda2Value,  2);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda3 equals the argument.
   *
   * @param uda3Value the String to filter for
   *
   */
  public LabelVariableFilter forUda3EqualTo(String uda3Value)
  {
    this.forUda((short) 1, uda3Value,  3);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda4 equals the argument.
   *
   * @param uda4Value the String to filter for
   *
   */
  public LabelVariableFilter forUda4EqualTo(String uda4Value)
  {
    this.forUda((short) 1, uda4Value,  4);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda0 Contains the argument value.
   *
   * @param uda0Value the String to filter for
   *
   */
  public LabelVariableFilter forUda0Containing(String uda0Value)
  {
    // Operator 10 is "contains", as in the name searches.
    this.forUda((short) 10, uda0Value,  0);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda1 Contains the argument value.
   *
   * @param uda1Value the String to filter for
   *
   */
  public LabelVariableFilter forUda1Containing(String uda1Value)
  {
    this.forUda((short) 10, uda1Value,  1);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda2 Contains the argument value.
   *
   * @param uda2Value the String to filter for
   *
   */
  public LabelVariableFilter forUda2Containing(String uda2Value)
  {
    this.forUda((short) 10, uda2Value,  2);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda3 Contains the argument value.
   *
   * @param uda3Value the String to filter for
   *
   */
  public LabelVariableFilter forUda3Containing(String uda3Value)
  {
    this.forUda((short) 10, uda3Value,  3);

    return this;
  }

  /**
   * Edits the filter to return LabelVariables who's Uda4 Contains the argument value.
   *
   * @param uda4Value the String to filter for
   *
   */
  public LabelVariableFilter forUda4Containing(String uda4Value)
  {
    this.forUda((short) 10, uda4Value,  4);

    return this;
  }

	/********************************
	 * Order By stuff
	 ********************************/

  /**
   * Edits the filter to order by LabelVariable's Category.
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByCategory(boolean ascending)
  {
    // Sort direction is 1 for ascending and 2 for descending in every orderBy method.
    this.addOrderBy((short) 6,
              ascending ? (short) 1 :
              (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by LabelVariable's Description.
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByDescription(boolean ascending)
  {
    this.addOrderBy((short) 5,
              ascending ? (short) 1 :
              (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by LabelVariable's Default Value.
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByDefaultValue(boolean ascending)
  {
    this.addOrderBy((short) 9,
              ascending ? (short) 1 :
              (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by LabelVariable's type
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByType(boolean ascending)
  {
    this.addOrderBy((short) 12,
              ascending ? (short) 1 :
              (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by LabelVariable's Max Size
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByMaximumSize(boolean ascending)
  {
    this.addOrderBy((short) 11,
              ascending ? (short) 1 :
              (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by LabelVariable's Name
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByLabelVariableName(boolean ascending)
  {
    this.addOrderBy((short) 3,
              ascending ? (short) 1 : (short) 2);

    return this;
  }

  /**
   * Edits the filter to order by numbered UDA.
   * @param index The UDA index.
   * @param ascending <b>true</b> means order by ascending order,
   * <b>false</b> means order by descending order;
   */
  public LabelVariableFilter orderByUda(int index, boolean ascending)
  {
    // This mapping uses the LabelVariable UDA column count, as forUda does.
    this.orderByUda(UDADefinition.getUDAKeyFromIndex(LabelVariable.TOTAL_UDA_COLUMN, index),
              ascending);

    return this;
  }

	private void forUda(short operation, String value, int index )
  {
    // Uses the LabelVariable UDA column count and filter type 102, so the searches match the
    // object's five UDA columns.
    forUda(operation, value, index, LabelVariable.TOTAL_UDA_COLUMN, (short) 102);
  }
}
