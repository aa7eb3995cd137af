/*
 * Builds search criteria for BOM items through chained calls. Each for method records a field
 * code, an operator code and a value with the inherited addSearchBy. Each orderBy method records a
 * field code and a direction with addOrderBy. Every public method returns this, so calls chain, as
 * in filter.forPartNumberStartingWith("A").orderByPartRevision(true). Searching and ordering share
 * field codes: bomItemName 3, description 5, category 6, partNumber 10, partRevision 11.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IProcessBomItemFilterAttributes;

public class ProcessBomItemFilter extends Filter implements IProcessBomItemFilterAttributes
{
  /**
   * The type code 110 is handed to Filter as is; ProcessOrderFilter passes 111 for its own type.
   */
  public ProcessBomItemFilter(Server server)
  {
    super((short)110, server);
  }

  /**
   * This is true for every instance. Any restriction the base Filter ties to this flag applies to
   * all of them.
   */
  protected boolean isSubFilterOnly()
  {
    return true;
  }

  /***************************************************************************************
   * Support for filtering by bomItemName
   ***************************************************************************************/
  private void forBomItem(short opType, String bomItemName)
  {
    // The three bomItemName methods share this helper, so field code 3 is written once and only
    // the operator code varies.
    this.addSearchBy((short)3, opType, bomItemName);
  }

  public ProcessBomItemFilter forBomItemNameEqualTo(String bomItemName)
  {
    // The operator codes are the same for every string field in this class: 1 for EqualTo, 8 for
    // StartingWith and 10 for Containing.
    forBomItem((short)1, bomItemName);
    return this;
  }

  public ProcessBomItemFilter forBomItemNameStartingWith(String bomItemName)
  {
    forBomItem((short)8, bomItemName);
    return this;
  }

  public ProcessBomItemFilter forBomItemNameContaining(String bomItemName)
  {
    forBomItem((short)10, bomItemName);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by category
   ***************************************************************************************/
  public ProcessBomItemFilter forCategoryStartingWith(String category)
  {
    // category and description have no EqualTo form here, only the prefix (8) and substring (10)
    // operators.
    this.addSearchBy((short)6, (short)8, category);
    return this;
  }

  public ProcessBomItemFilter forCategoryContaining(String category)
  {
    this.addSearchBy((short)6, (short)10, category);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by description
   ***************************************************************************************/
  public ProcessBomItemFilter forDescriptionStartingWith(String description)
  {
    this.addSearchBy((short)5, (short)8, description);
    return this;
  }

  public ProcessBomItemFilter forDescriptionContaining(String description)
  {
    this.addSearchBy((short)5, (short)10, description);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by partNumber
   ***************************************************************************************/
  private void forPartNumber(short opType, String partNumber)
  {
    // The first argument is the field code and the second the operator. The 10 here and the 10
    // passed by forPartNumberContaining therefore play different roles.
    this.addSearchBy((short)10, opType, partNumber);
  }

  public ProcessBomItemFilter forPartNumberEqualTo(String partNumber)
  {
    forPartNumber((short)1, partNumber);
    return this;
  }

  public ProcessBomItemFilter forPartNumberStartingWith(String partNumber)
  {
    forPartNumber((short)8, partNumber);
    return this;
  }

  public ProcessBomItemFilter forPartNumberContaining(String partNumber)
  {
    forPartNumber((short)10, partNumber);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by partRevision
   ***************************************************************************************/
  private void forPartRevision(short opType, String partRevision)
  {
    this.addSearchBy((short)11, opType, partRevision);
  }

  public ProcessBomItemFilter forPartRevisionEqualTo(String partRevision)
  {
    forPartRevision((short)1, partRevision);
    return this;
  }

  public ProcessBomItemFilter forPartRevisionStartingWith(String partRevision)
  {
    forPartRevision((short)8, partRevision);
    return this;
  }

  public ProcessBomItemFilter forPartRevisionContaining(String partRevision)
  {
    forPartRevision((short)10, partRevision);
    return this;
  }

  /***************************************************************************************
   * Support  for filtering by Processing Type
   ***************************************************************************************/
  public ProcessBomItemFilter forProcessingTypeEqualTo( short processingType )
  {
    // The value is passed as a short rather than a String, and only equality (operator 1) is
    // offered for field 13.
    this.addSearchBy( (short)13, (short)1, processingType );
    return this;
  }

  /***************************************************************************************
   * Support  for filtering by replacement type
   ***************************************************************************************/
  public ProcessBomItemFilter forReplacementTypeEqualTo( String replacementType )
  {
    // replacementType, field 14, supports equality only, with a String value.
    this.addSearchBy( (short)14, (short)1, replacementType );
    return this;
  }

  /***************************************************************************************
   * Support for ordering by bomItemName
   ***************************************************************************************/
  public ProcessBomItemFilter orderByBomItemName(boolean ascending)
  {
    // true maps to order code 1 and false to 2. Every orderBy method in this class uses this same
    // mapping.
    addOrderBy((short)3, ascending ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for ordering by category
   ***************************************************************************************/
  public ProcessBomItemFilter orderByCategory(boolean ascending)
  {
    addOrderBy((short)6, ascending ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for ordering by description
   ***************************************************************************************/
  public ProcessBomItemFilter orderByDescription(boolean ascending)
  {
    addOrderBy((short)5, ascending ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for ordering by partNumber
   ***************************************************************************************/
  public ProcessBomItemFilter orderByPartNumber(boolean ascending)
  {
    // Ordering uses field code 10, the same code as the partNumber search methods.
    addOrderBy((short)10, ascending ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for ordering by partRevision
   ***************************************************************************************/
  public ProcessBomItemFilter orderByPartRevision(boolean ascending)
  {
    // partRevision ordering uses field code 11, like its searches.
    addOrderBy((short)11, ascending ? (short)1 : (short)2);
    return this;
  }

}
