/*
 * Builds a search over report data sources as a fluent chain: each public method adds one
 * criterion through addSearchBy or one sort key through addOrderBy, then returns this. Private
 * helpers fix the attribute code (category 6, description 5, name 9, revision 10). The public
 * wrappers fix the comparison code: 8 for StartingWith, 10 for Containing, 1 for EqualTo.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IReportDataDefinitionFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

/**
 * Filter for searching ReportDataDefinition objects.
 */
public class ReportDataDefinitionFilter extends Filter implements IReportDataDefinitionFilterAttributes {
    public ReportDataDefinitionFilter(Server server) {
        // The filter kind code 115 goes to Filter together with the server.
        super((short) 115, server);
    }
    
    protected Object getInnerData() {
        // The cast throws ClassCastException if the superclass holds anything other than a
        // DFilter.
        return (DFilter)super.getInnerData();
    }

    protected void setInnerData(DFilter dObject) {
        super.setInnerData(dObject);
    }

    
    private void forCategory(short sign, String val) {
        addSearchBy((short) 6, sign, val);
    }

    
    public ReportDataDefinitionFilter forCategoryStartingWith(String val) {
        forCategory((short) 8, val);
        return this;
    }
	public ReportDataDefinitionFilter forCategoryContaining(String val) { forCategory((short) 10, val); return this;}


	private void forDescription(short sign, String val) {  addSearchBy((short) 5, sign, val); }
	
	 public ReportDataDefinitionFilter forDescriptionContaining(String val) { forDescription((short) 10, val); return this;}
	 public ReportDataDefinitionFilter forDescriptionStartingWith(String val) { forDescription((short) 8, val); return this;}
	   
	
	private void forName(short sign, String val) {  addSearchBy((short) 9, sign, val); }
	
	
	/**
	 * Example: forReportDataDefinitionNameStartingWith("AB") calls addSearchBy(9, 8, "AB"), and
	 * each further chained call adds another criterion.
	 */
	public ReportDataDefinitionFilter forReportDataDefinitionNameContaining(String val) { forName((short) 10, val); return this;}
	public ReportDataDefinitionFilter forReportDataDefinitionNameStartingWith(String val) { forName((short) 8, val); return this;}
	public ReportDataDefinitionFilter forReportDataDefinitionNameEqualTo(String val) { forName((short) 1, val); return this;}

	private void forRevision(short sign, String val) {  addSearchBy((short) 10, sign, val); }
	
	 public ReportDataDefinitionFilter forReportDataDefinitionRevisionContaining(String val) { forRevision((short) 10, val); return this;}
    	 public ReportDataDefinitionFilter forReportDataDefinitionRevisionStartingWith(String val) { forRevision((short) 8, val); return this;}
    	 public ReportDataDefinitionFilter forReportDataDefinitionRevisionEqualTo(String val) { forRevision((short) 1, val); return this;}
	
	
	
	/**
	 * Ascending maps to order code 1 and descending to 2; for example,
	 * orderByReportDataDefinitionRevision(false) calls addOrderBy(10, 2).
	 */
	private ReportDataDefinitionFilter orderBy(short attName, boolean asc) {
	       addOrderBy(attName, asc?(short) 1:(short) 2);
		   return this;
	}

	/**
	 * Sort keys reuse the same attribute codes as the search helpers above.
	 */
	public ReportDataDefinitionFilter orderByCategory(boolean asc) { return orderBy((short) 6, asc); }
	public ReportDataDefinitionFilter orderByDescription(boolean asc) { return orderBy((short) 5, asc); }
	public ReportDataDefinitionFilter orderByReportDataDefinitionName(boolean asc) { return orderBy((short) 9, asc); }
	public ReportDataDefinitionFilter orderByReportDataDefinitionRevision(boolean asc) { return orderBy((short) 10, asc); }

}
