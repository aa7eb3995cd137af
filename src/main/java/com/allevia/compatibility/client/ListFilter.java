/*
 * Builds list filters through chained equality searches, each adding one constraint and returning
 * this.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IListFilterAttributes;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * This class is used to build a filter for List objects.
 */
public class ListFilter extends Filter
  implements IListFilterAttributes
{
  /**
   * @param server The database server.
   */
  public ListFilter( Server server )
  {
    super((short) 17, server );
  }

	public ListFilter forAllowDuplicatesEqualTo( boolean allowDuplicates )
  {
    // The boolean is passed as 1 for true and 0 for false.
    addSearchBy((short) 11, (short) 1, allowDuplicates ? 1 : 0);
    return this;
  }

  public ListFilter forListTypeEqualTo( short listType )
  {
    // The numeric list type is converted to its item-type string before being searched.
    addSearchBy((short) 9, (short) 1, DataTypeMapper.convertToItemTypeString( listType ));
    return this;
  }

  public ListFilter forListObjectTypeEqualTo( short listObjectType )
  {
		// Likewise, the object type number is mapped to a class name.
		addSearchBy((short) 10, (short) 1, DataTypeMapper.getClassNameByType( listObjectType ));
    return this;
  }

}
