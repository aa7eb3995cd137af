package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IListFilterAttributes;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * Contains filtering information for method calls to return List results.
 *
 */
public class DsListFilter extends Filter implements IListFilterAttributes {

  public DsListFilter(Server server) {
    super((short) 17, server);
  }

  /**
   *  Returns the lists with 'allowDuplicates' that are equal to <code>allowDuplicates</code>.
   *
   *  @param allowDuplicates an expected value of 'allowDuplicates'
   *  @return the object that these criteria are applied to
   */
  public DsListFilter forAllowDuplicatesEqualTo(boolean allowDuplicates)
  {
    // The boolean is sent as 1 or 0, since the criterion holds a number.
    addSearchBy((short) 11, (short) 1, allowDuplicates?1:0);
    return this;
  }

  /**
   *  Returns the lists with 'type' that are equal to <code>listType</code>.
   *
   *  @param listType an expected value of 'listTypeString'
   *  @return the object that these criteria are applied to
   */
  public DsListFilter forListTypeEqualTo(short listType)
  {
    // The short is turned into the same type string that getListTypeString reports, so the match
    // is on that string.
    addSearchBy((short) 9, (short) 1, DataTypeMapper.convertToItemTypeString(listType));
    return this;
  }

  /**
   *  Returns the lists with 'objectType' that are equal to <code>listObjectType</code>.
   *
   *  @param listObjectType an expected value of 'listObjectTypeString'
   *  @return the object that these criteria are applied to
   */
  public DsListFilter forListObjectTypeEqualTo(short listObjectType)
  {
    // Matches by class name, the same string getListObjectTypeString returns for a list.
    addSearchBy((short) 10, (short) 1, DataTypeMapper.getClassNameByType(listObjectType));
    return this;
  }

}
