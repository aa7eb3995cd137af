package com.allevia.compatibility.client;

/** Use to facilitate TaskGroup Filtering via criteria.
 */
public class TaskGroupFilter extends Filter implements com.allevia.plantops.common.constants.filtering.ITaskGroupFilterAttributes {

	public TaskGroupFilter(Server server ){
		// The filter is created with the fixed object-type code 161.
		super((short) 161, server);
	}

	/** Sets the filter for objects with the Name property that contains the specified Name value. */
	public TaskGroupFilter forNameContaining(String name)
	{
		// First argument selects the field (3 for Name, 6 for Category) and the second the match
		// mode (10 contains, 1 equal, 8 starts with), as the method names pair them.
		addSearchBy( (short) 3, (short) 10, name);
		return this;
	}
       
	/** Sets the filter for objects with the Name property that equal the specified Name value. */
	public TaskGroupFilter forNameEqualTo(String name)
	{
		addSearchBy( (short) 3, (short) 1, name);
		return this;
	}
       
	/** Sets the filter for objects with the Name property that start with the specified Name value. */
	public TaskGroupFilter forNameStartingWith(String name)
	{
		addSearchBy( (short) 3, (short) 8, name);
		return this;
	}

	/** Sets the filter for objects with the Category property that contains the specified Category value. */
	public TaskGroupFilter forCategoryContaining(String category)
	{
		addSearchBy( (short) 6, (short) 10, category);
		return this;
	}
       
	/** Sets the filter for objects with the Category property that equal the specified Category value. */
	public TaskGroupFilter forCategoryEqualTo(String category)
	{
		addSearchBy( (short) 6, (short) 1, category);
		return this;
	}
       
	/** Sets the filter for objects with the Category property that start with the specified Category value. */
	public TaskGroupFilter forCategoryStartingWith(String category)
	{
		addSearchBy( (short) 6, (short) 8, category);
		return this;
	}
}
