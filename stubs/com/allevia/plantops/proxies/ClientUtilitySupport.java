// Stand-in for the plant operations application server's API (host stand-in): the text form of a filter
// (its where clause), built from the filter's constraints and attribute names.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DReadInfo;

public class ClientUtilitySupport extends ProxySupport
{
	private static final String[] OPERATORS = {"", "=", "IN", "<>", ">", "<", ">=", "<=", "LIKE", "LIKE", "LIKE", "NOT IN", "NOT LIKE", "=", "<", ">=", "<=", "LIKE"};

	protected ClientUtilitySupport(ProxyFactory factory)
	{
		super(factory);
	}

	public String generateWhereClause(DFilter filter, DReadInfo readInfo)
	{
		if (filter == null)
		{
			return "";
		}
		Class type = typeOf(filter);
		StringBuffer sb = new StringBuffer();
		DFilterSearchConstraint[] cs = filter.getSearchConstraints();
		for (int i = 0; cs != null && i < cs.length; i++)
		{
			sb.append(sb.length() == 0 ? "" : " AND ").append(constraint(type, cs[i]));
		}
		String where = sb.toString();
		DFilter[] ors = filter.getOrFilters();
		for (int i = 0; ors != null && i < ors.length; i++)
		{
			String or = generateWhereClause(ors[i], readInfo);
			if (or.length() > 0)
			{
				where = where.length() == 0 ? or : "(" + where + ") OR (" + or + ")";
			}
		}
		return where;
	}

	private static String constraint(Class type, DFilterSearchConstraint c)
	{
		String column = c.getAttributeIdentifier();
		if (column == null || column.length() == 0)
		{
			column = ObjectStore.attributeName(type, c.getAttribute());
		}
		if (column == null)
		{
			column = "ATTRIBUTE_" + c.getAttribute();
		}
		short op = c.getComparisonOperator();
		String[] vs = c.getValues();
		StringBuffer v = new StringBuffer();
		for (int i = 0; vs != null && i < vs.length; i++)
		{
			String text = vs[i] == null ? "" : vs[i].replaceAll("'", "''");
			if (op == 8)
			{
				text = text + "%";
			}
			else if (op == 9)
			{
				text = "%" + text;
			}
			else if (op == 10 || op == 12)
			{
				text = "%" + text + "%";
			}
			v.append(i == 0 ? "" : ", ").append('\'').append(text).append('\'');
		}
		String operator = op >= 0 && op < OPERATORS.length ? OPERATORS[op] : "=";
		String value = (op == 2 || op == 11) ? "(" + v + ")" : v.toString();
		String result = column.toLowerCase() + " " + operator + " " + (c.getSubFilter() != null && vs == null ? "(sub filter)" : value);
		DFilterSearchConstraint[] ors = c.getOrSearchConstraints();
		for (int i = 0; ors != null && i < ors.length; i++)
		{
			result = result + " OR " + constraint(type, ors[i]);
		}
		return ors != null && ors.length > 0 ? "(" + result + ")" : result;
	}
}
