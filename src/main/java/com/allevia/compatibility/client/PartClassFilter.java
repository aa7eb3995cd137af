package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IPartClassFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.util.List;

/**
 * This class provides a means of specifying attributes of a query for searching for one or more PartClass objects.
 * 
 */
public class PartClassFilter
extends Filter
implements IPartClassFilterAttributes
{
  private PartClassPartFilter itemFilter = null;

    public PartClassFilter(Server server)
    {
        super((short) 69, server);
        // Distinct results stop a class matching several parts from being returned more than once.
        setDistinctOnly(true);
    }

  /**
   * A stored sub filter on the part link is lifted out and copied into the typed item filter, so
   * later forPartEqualTo calls extend it instead of adding a second one.
   */
  protected void setInnerData(DFilter df)
  {
    super.setInnerData(df);

    // check for subfilters
    FilterSearchConstraint ie = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 86);
    if ( ie != null )
    {
      DSubFilter idf = (DSubFilter)ie.getSubFilter().getInnerData();
      // Removed first because getPartClassPartFilter adds its own constraint for the item filter.
      removeSearchBy(ie);
      itemFilter = null;
      getPartClassPartFilter().copyFrom(idf);      
    }
  }

    public void reset()
    {
        super.reset();
        // Dropped with the constraints that super.reset cleared, so the next part search builds a
        // new sub filter.
        itemFilter = null;
        // Restored because super.reset may clear the distinct setting set in the constructor.
        setDistinctOnly(true);
    }  
  
    /**
     * Filters for Names containing the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forNameContaining(String name)
    {
        addSearchBy((short) 3, (short) 10, name);

        return this;
    }

    /**
     * Filters for Names that match the specified value exactly.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forNameEqualTo(String name)
    {
        addSearchBy((short) 3, (short) 1, name);

        return this;
    }

    /**
     * Filters for Names that start with the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forNameEndingWith(String name)
    {
        addSearchBy((short) 3, (short) 9, name);

        return this;
    }

    public PartClassFilter forNameStartingWith(String name)
    {
        addSearchBy((short) 3, (short) 8, name);

        return this;
    }

    /**
     * Filters for Category attribute values containing the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forCategoryContaining(String category)
    {
        addSearchBy((short) 6, (short) 10, category);

        return this;
    }

    /**
     * Filters for Category attribute values that match the specified value exactly.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forCategoryEqualTo(String category)
    {
        addSearchBy((short) 6, (short) 1, category);

        return this;
    }

    /**
     * Filters for Category attribute values that start with the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forCategoryStartingWith(String category)
    {
        addSearchBy((short) 6, (short) 8, category);

        return this;
    }

    /**
     * Filters for Descriptions containing the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forDescriptionContaining(String description)
    {
        addSearchBy((short) 5, (short) 10, description);

        return this;
    }

    /**
     * Filters for Descriptions that match the specified value exactly.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forDescriptionEqualTo(String description)
    {
        addSearchBy((short) 5, (short) 1, description);

        return this;
    }

    /**
     * Filters for Descriptions that start with the specified value.
     *
     * @param  The seach value.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter forDescriptionStartingWith(String description)
    {
        addSearchBy((short) 5, (short) 8, description);

        return this;
    }

    /**
     * Filters for PartClasses that contains the given part Key 
     * @param  The partKey
     * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together 
     **/
    public PartClassFilter forPartEqualTo(long partKey)
    {
      // All part constraints go into the single shared sub filter.
      getPartClassPartFilter().forPartEqualTo(partKey);
        return this;
    }

    /**
    * Filters for UDA0 equal to the specified value.
    * @param  value The UDA0 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda0EqualTo(String value)
    {
        // Operator 1 is used by the EqualTo UDA methods and 10 by the Containing ones, the same
        // pairing the name filters use.
        forUda((short) 1, value, 0);
        return this;
    }

    /**
    * Filters for UDA1 equal to the specified value.
    * @param  value The UDA1 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda1EqualTo(String value)
    {
        forUda((short) 1, value, 1);
        return this;
    }
    
    /**
    * Filters for UDA2 equal to the specified value.
    * @param  value The UDA2 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda2EqualTo(String value)
    {
        forUda((short) 1, value, 2);
        return this;
    }

    /**
    * Filters for UDA3 equal to the specified value.
    * @param  value The UDA3 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda3EqualTo(String value)
    {
        forUda((short) 1, value, 3);
        return this;
    }

    /**
    * Filters for UDA4 equal to the specified value.
    * @param  value The UDA4 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda4EqualTo(String value)
    {
        forUda((short) 1, value, 4);
        return this;
    }
    
    /**
    * Filters for UDA0 containing the specified value.
    * @param  value The UDA0 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda0Containing(String value)
    {
        forUda((short) 10, value, 0);
        return this;
    }

    /**
    * Filters for UDA1 containing the specified value.
    * @param  value The UDA1 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda1Containing(String value)
    {
        forUda((short) 10, value, 1);
        return this;
    }
    
    /**
    * Filters for UDA2 containing the specified value.
    * @param  value The UDA2 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda2Containing(String value)
    {
        forUda((short) 10, value, 2);
        return this;
    }

    /**
     * Filters for UDA3 containing the specified value.
     * @param  value The UDA3 value for filter.
     * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
     public PartClassFilter forUda3Containing(String value)
    {
        forUda((short) 10, value, 3);
        return this;
    }

    /**
    * Filters for UDA4 containing the specified value.
    * @param  value The UDA4 value for filter.
    * @return  Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
    */
    public PartClassFilter forUda4Containing(String value)
    {
        forUda((short) 10, value, 4);
        return this;
    }

    /**
     * Specifies the order in which the retrieved partclass list will be sorted based on category
     *
     * @param asc true for ascending, false for descending sort.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter orderByCategory(boolean asc)
    {
        addOrderBy((short) 6, asc ? (short) 1 : (short) 2);
        return this;
    }
    
    /**
     * Specifies the order in which the retrieved partclass list will be sorted based on description
     *
     * @param asc true for ascending, false for descending sort.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter orderByDescription(boolean asc)
    {
        addOrderBy((short) 5, asc ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Specifies the order in which the retrieved partclass list will be sorted based on name
     *
     * @param asc true for ascending, false for descending sort.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter orderByName(boolean asc)
    {
        addOrderBy((short) 3, asc ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Specifies the order in which the retrieved partclass list will be sorted based on a UDA field value
     *
     * @param index The uda id,  eg.: udafield3 -> index:3 
     * @param asc true for ascending, false for descending sort.
     * @return Returns the current filter (as a PartClassFilter) so that multiple filters can be chained together.
     */
    public PartClassFilter orderByUda(int index, boolean asc)
    {
        // The index is mapped through the five UDA columns, e.g. index 3 selects udafield3.
        orderByUda(UDADefinition.getUDAKeyFromIndex(PartClass.TOTAL_UDA_COLUMN, index), asc);
        return this;
    }
    
    /**
     * Creates the part link sub filter once and registers it as a search constraint on this
     * filter.
     */
    private PartClassPartFilter getPartClassPartFilter()
    {
      if(itemFilter == null)
      {
         itemFilter = new PartClassPartFilter(getServer());
         // The sub filter uses the same object source as this filter so both queries read from one
         // place.
         itemFilter.setObjectSource(getObjectSource());
         addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);        

         FilterSearchConstraint fsc;
         List partItems = null;
         
         // copy existing part constraints into the sub filter for object source 3
         if(getObjectSource() == 3)
         {
            partItems = getSearchBy((short) 4);
         }
         else 
         {
            partItems = null;
         }

         if(partItems != null)
         {
           for(int i = 0; i < partItems.size(); i++)
           {
              fsc = (FilterSearchConstraint)partItems.get(i);
              itemFilter.addSearchBy((short) 4, fsc.getRelation(), fsc.getValue());
           }
         }
      }
      return itemFilter;
    }

    private void forUda(short operator, String value, int i)
    {
        // Adds this filter's UDA column count and type to every UDA search.
        forUda(operator, value, i, PartClass.TOTAL_UDA_COLUMN, (short) 69);
    }

}
