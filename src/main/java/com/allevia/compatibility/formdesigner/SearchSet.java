package com.allevia.compatibility.formdesigner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Holds the results of one search, kept unique by SearchResult.equals in the order they were
 * found, with a cursor for stepping through them.
 */
public class SearchSet
{
	private Vector results;
	private int current;
	private String searchString;
	private boolean ignoreCase;
	private boolean wholeWord;

	/**
	 * Constructor for the SearchSet object
	 *
	 * @param searchString  String
	 * @param ignoreCase    boolean
	 * @param wholeWord     boolean
	 */
	public SearchSet(String searchString, boolean ignoreCase, boolean wholeWord)
	{
		super();
		this.results = new Vector();
		this.searchString = searchString;
		this.ignoreCase = ignoreCase;
		this.wholeWord = wholeWord;
		// The cursor starts on the first result and is not limited to valid indexes; out-of-range
		// values make getCurrentResult return null.
		this.current = 0;
	}

	/**
	 * Adds the result unless an equal one is already present; returns the stored result.
	 *
	 * @param sr  SearchResult
	 */
	public SearchResult addResult(SearchResult sr)
	{
		SearchResult added = null;
		// indexOf uses SearchResult.equals, so a second hit at the same location reuses the stored
		// object and its positions collect there.
		int i = results.indexOf(sr);
		if(i >= 0)
		{
			added = (SearchResult)results.get(i);
		}
		else
		{
			results.add(sr);
			added = sr;
		}
		return added;
	}

	public SearchResult createResult(String subName)
	{
		return addResult(new SearchResult(subName));
	}

	public SearchResult createResult(String subsheetName,
	                                 String actionName,
	                                 String eventName)
	{
		return addResult(new SearchResult(subsheetName, actionName, eventName));
	}

	public SearchResult createResult(String formName,
	                                 String[] container,
	                                 String eventName)
	{
		return addResult(new SearchResult(formName, container, eventName));
	}

	/**
	 * Gets the currentResult attribute of the SearchSet object
	 *
	 */
	public SearchResult getCurrentResult()
	{
		SearchResult sr = null;
		if((current >= 0) && (results.size() > 0) && (results.size() > current))
		{
			sr = (SearchResult) results.elementAt(current);
		}
		return sr;
	}

	/**
	 * Gets the firstResult attribute of the SearchSet object
	 *
	 */
	public SearchResult getFirstResult()
	{
		current = 0;
		return getCurrentResult();
	}

	/**
	 * Gets the nextResult attribute of the SearchSet object
	 *
	 */
	public SearchResult getNextResult()
	{
		// There is no wrap or clamp: stepping past either end makes getCurrentResult return null
		// until the cursor comes back in range.
		current++;
		return getCurrentResult();
	}

	/**
	 * Gets the previousResult attribute of the SearchSet object
	 *
	 */
	public SearchResult getPreviousResult()
	{
		current--;
		return getCurrentResult();
	}

	/**
	 * Gets the results attribute of the SearchSet object
	 *
	 */
	public Vector getResults(boolean sort)
	{
		// Sorting reorders the stored Vector in place, so afterwards the cursor index points at
		// whatever result now sits at that slot.
		if(sort)
		{
			Collections.sort(results, new Comparator()
							 {
								 public int compare(Object o1, Object o2)
								 {
									 return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
								 }
							 }
			);
		}
		return results;
	}

	/**
	 * Gets the ignoreCase attribute of the SearchSet object
	 *
	 */
	public boolean getIgnoreCase()
	{
		return ignoreCase;
	}

	/**
	 * Gets the wholeWord attribute of the SearchSet object
	 *
	 */
	public boolean getWholeWord()
	{
		return wholeWord;
	}

	/**
	 * Gets the searchString attribute of the SearchSet object
	 *
	 */
	public String getSearchString()
	{
		return searchString;
	}

	/**
	 * Sets the currentResult attribute of the SearchSet object
	 *
	 * @param i  int
	 */
	public void setCurrentResult(int i)
	{
		current = i;
	}

	/**
	 * Sets the currentResult attribute of the SearchSet object
	 *
	 * @param sr  The new currentResult value
	 */
	public void setCurrentResult(SearchResult sr)
	{
		// Becomes -1 when sr is not in the set, so getCurrentResult returns null.
		current = results.indexOf(sr);
	}
}
