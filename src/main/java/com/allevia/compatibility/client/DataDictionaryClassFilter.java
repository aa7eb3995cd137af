package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IDataDictionaryClassFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

/**
 * Filter used to retrieve a set of data dictionary classes from the Production Server based on a variety
 * of attributes.
 */
public class DataDictionaryClassFilter extends Filter implements IDataDictionaryClassFilterAttributes
{
	/**
	 * Construct a DataDictionaryClassFilter object with no filtering parameters defined.
	 * 
	 * @param server the server used in executing the search
	 */
	public DataDictionaryClassFilter(Server server)
	{
		// The type code 141 is passed to the base filter; DataDictionaryFilter passes the same
		// code, so both filters share one object type.
		super((short) 141, server);
	}

	/**
	 * Returns the base filter data as a DFilter; callers still receive it typed as Object.
	 */
	protected Object getInnerData()
	{
		return (com.allevia.plantops.common.dataobjects.DFilter) super.getInnerData();
	}

    protected void setInnerData(DFilter filter)
    {
        super.setInnerData(filter);
    }

	/**
	 * Every class-name match is keyed on search attribute 3, which orderByName also uses, so name
	 * searches and name ordering refer to the same field.
	 */
	private void forName(short op, String name)
	{
		this.addSearchBy((short) 3, op, name);
	}

	/**
	 * Matches the class name of the data dictionary class to this string. Results which
	 * have a class name containing the argument are returned.
	 * 
	 * @param name the name to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameContaining(String name)
	{
		// Operator 10 is the "containing" match, used the same way for every string attribute in
		// this filter.
		forName((short) 10, name);
		return (this);
	}

	/**
	 * Matches the class name of the data dictionary class to this string. Results which
	 * have a class name starting with the argument are returned.
	 * 
	 * @param name the name to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameStartingWith(String name)
	{
		// Operator 8 is the "starting with" match.
		forName((short) 8, name);
		return (this);
	}

	/**
	 * Matches the name of the data dictionary class to this string exactly. Results which
	 * have a class name equal to the argument are returned.
	 * 
	 * @param name the name to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameEqualTo(String name)
	{
		// Operator 1 is the exact-equality match; it is also the only operator used for the
		// message pack ID.
		forName((short) 1, name);
		return (this);
	}

	/**
	 * Bean names use attribute 10; orderByBeanName must keep the same code so that filtering and
	 * sorting agree.
	 */
	private void forBeanName(short op, String beanName)
	{
		this.addSearchBy((short) 10, op, beanName);
	}

	/**
	 * Matches the bean name to the string provided. Results which have a bean name starting
	 * with the argument are returned.
	 * 
	 * @param beanName the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forBeanNameStartingWith(String beanName)
	{
		forBeanName((short) 8, beanName);
		return (this);
	}
	
	/**
	 * Matches the name of the bean to this string. Results which
	 * have a bean name containing the argument somewhere in the bean name are returned.
	 * 
	 * @param beanName the name to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forBeanNameContaining(String beanName)
	{
		forBeanName((short) 10, beanName);
		return (this);
	}

	/**
	 * Matches the name of the bean to this string exactly. Data dictionary classes with
	 * bean names that are identical to this argument are returned.
	 * 
	 * @param beanName the name to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forBeanNameEqualTo(String beanName)
	{
		forBeanName((short) 1, beanName);
		return (this);
	}


	/**
	 * Namespace uses attribute 11. DataDictionaryFilter uses 11 for its name searches, so the same
	 * number can mean a different field in a different filter.
	 */
	private void forNameSpace(short op, String namespace)
	{
		this.addSearchBy((short) 11, op, namespace);
	}

	/**
	 * Matches the namespace to the string provided. Results which have a namespace starting
	 * with the argument are returned.
	 * 
	 * @param namespace the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameSpaceStartingWith(String namespace)
	{
		forNameSpace((short) 8, namespace);
		return (this);
	}
	
	/**
	 * Matches the namespace to the string provided. Results which have a namespace containing
	 * the argument somewhere in the name are returned.
	 * 
	 * @param namespace the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameSpaceContaining(String namespace)
	{
		forNameSpace((short) 10, namespace);
		return (this);
	}

	/**
	 * Matches the namespace to the string provided. Only results which have a namespace
	 * exactly identical to that provided are returned.
	 * 
	 * @param namespace the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forNameSpaceEqualTo(String namespace)
	{
		forNameSpace((short) 1, namespace);
		return (this);
	}	



	/**
	 * Category id uses attribute 12 for both searching and ordering.
	 */
	private void forCategoryId(short op, String categoryId)
	{
		this.addSearchBy((short) 12, op, categoryId);
	}

	/**
	 * Matches the category id to the string provided. Results which have a category id
	 * starting with the argument are returned.
	 * 
	 * @param categoryId the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forCategoryIdStartingWith(String categoryId)
	{
		forCategoryId((short) 8, categoryId);
		return (this);
	}
	
	/**
	 * Matches the category id to the string provided. Results which have an id containing
	 * the argument somewhere in the string are returned.
	 * 
	 * @param categoryId the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forCategoryIdContaining(String categoryId)
	{
		forCategoryId((short) 10, categoryId);
		return (this);
	}

	/**
	 * Matches the category id to the string provided. Only results which have a category id
	 * identical to that provided are returned.
	 * 
	 * @param categoryId the string to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forCategoryIdEqualTo(String categoryId)
	{
		forCategoryId((short) 1, categoryId);
		return (this);
	}	


	/**
	 * The message pack ID is passed as a long, not a string, so only equality is offered for it.
	 */
	private void forMessagePackId(short op, long messagePackId)
	{
		this.addSearchBy((short) 13, op, messagePackId);
	}

	/**
	 * Matches the message pack ID to the long provided. Only results which have a message pack ID
	 * identical to that provided are returned.
	 * 
	 * @param messagePackId the id to match
	 * @return 'this'
	 */
	public DataDictionaryClassFilter forMessagePackIdEqual(long messagePackId)
	{
		forMessagePackId((short) 1, messagePackId);
		return (this);
	}	


	/**
	 * Order the returned data dictionary classes based on the given field.
	 * 
	 * @param field     the field to order by
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	private DataDictionaryClassFilter orderBy(short field, boolean ascending)
	{
		// Direction code 1 means ascending and 2 means descending; a false flag always gives 2.
		super.addOrderBy(field, ascending ? (short) 1 : (short) 2);
		return (this);
	}

	/**
	 * Order the returned data dictionary classes based on the class name.
	 * 
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	public DataDictionaryClassFilter orderByName(boolean ascending)
	{
		// Each order code must match its search attribute code: name 3, bean name 10, namespace
		// 11, category id 12, message pack 13.
		return orderBy((short) 3, ascending);
	}

	/**
	 * Order the returned data dictionary classes based on the bean name.
	 * 
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	public DataDictionaryClassFilter orderByBeanName(boolean ascending)
	{
		return orderBy((short) 10, ascending);
	}

	/**
	 * Order the returned data dictionary classes based on the namespace.
	 * 
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	public DataDictionaryClassFilter orderByNameSpace(boolean ascending)
	{
		return orderBy((short) 11, ascending);
	}

	/**
	 * Order the returned data dictionary classes based on the category id.
	 * 
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	public DataDictionaryClassFilter orderByCategoryId(boolean ascending)
	{
		return orderBy((short) 12, ascending);
	}


	/**
	 * Order the returned data dictionary classes based on the message pack Id.
	 * 
	 * @param ascending <code>true</code> result is returned in
	 *                  ascending order.  <code>false</code> means
	 *                  result is returned in descending order.
	 * @return 'this'
	 */
	public DataDictionaryClassFilter orderByMessagePackId(boolean ascending)
	{
		return orderBy((short) 13, ascending);
	}

}
