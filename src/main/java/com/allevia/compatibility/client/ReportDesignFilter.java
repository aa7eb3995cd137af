/*
 * Builds a report-design query on the state inherited from Filter. Each public forX method hands
 * an attribute code, an operator code and a value to addSearchBy, and each orderByX method hands
 * an attribute code and a direction code to addOrderBy. The constructor fixes the object-type code
 * 117, and the current-state methods pass that same code again to the superclass helpers. Every
 * builder returns this, so calls chain, as in new
 * ReportDesignFilter(server).forCategoryStartingWith("A").orderByReportDesignName(true).
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IReportDesignFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

/**
 * This class is a specialized instance of a Filter to be used on Report designs.
 * Each criteria below describes which fields in the ReportDesign are used in the
 * comparison operation.  The operator in each criteria specifies which comparison
 * operator to use.
 * 
 * <ul>
 * <li> <b> forX </b> methods filter out data that has property X equal 
 *          to a value or within a range of values.
 * 
 * <li> <b> orderByX </b>  methods order returned data so that returned data is in
 *          ascending or descending value order based on property X.
 * </ul>
 */

public class ReportDesignFilter extends Filter implements IReportDesignFilterAttributes {
	
	/**
	 * The type code 117 given to the superclass is the same value the current-state methods below
	 * pass explicitly, so changing one means changing the other.
	 */
	public ReportDesignFilter (Server server) {
		super ((short) 117, server);	
	}
	
    /**
     * Casts the superclass's inner data to DFilter before returning it, so inner data of any other
     * type raises a ClassCastException here.
     */
    protected Object getInnerData(){
    	return (DFilter)super.getInnerData();
    }
    
    protected void setInnerData(DFilter data){
    	super.setInnerData(data);
    }

	/**
	 * All category criteria use attribute code 6, which is also the column orderByCategory sorts
	 * on; only the operator code differs between the public methods.
	 */
	private void forCategory(short operator, String value){
		addSearchBy((short) 6, operator, value);
	}
	
	public ReportDesignFilter forCategoryStartingWith(String category) {
		forCategory((short) 8, category);
		return this;
	}

	public ReportDesignFilter forCategoryContaining(String category) {
		forCategory((short) 10, category);
		return this;
	}

	/**
	 * Description criteria use attribute code 5, the same code orderByDescription sorts on.
	 */
	private void forDescription(short operator, String value){
		addSearchBy((short) 5, operator, value);
	}
	
	public ReportDesignFilter forDescriptionContaining(String description) {
		forDescription((short) 10, description);
		return this;
	}

	public ReportDesignFilter forDescriptionStartingWith(String description) {
		forDescription((short) 8, description);
		return this;
	}

	/**
	 * Name criteria use attribute code 9 with operator codes 10, 8 and 1, the same codes the other
	 * Containing, StartingWith and EqualTo methods pass.
	 */
	private void forName(short operator, String value){
		addSearchBy((short) 9, operator, value);
	}
	
	public ReportDesignFilter forReportDesignNameContaining(String name) {
		forName((short) 10, name);
		return this;
	}

	public ReportDesignFilter forReportDesignNameStartingWith(String name) {
		forName((short) 8, name);
		return this;
	}

	public ReportDesignFilter forReportDesignNameEqualTo(String name) {
		forName((short) 1, name);
		return this;
	}

	/**
	 * Revision criteria use attribute code 10, matching the sort column of
	 * orderByReportDesignRevision.
	 */
	private void forRevision(short operator, String value){
		addSearchBy((short) 10, operator, value);
	}
	
	public ReportDesignFilter forReportDesignRevisionStartingWith(String revision) {
		forRevision((short) 8, revision);
		return this;
	}

	public ReportDesignFilter forReportDesignRevisionContaining(String revision) {
		forRevision((short) 10, revision);
		return this;
	}

	public ReportDesignFilter forReportDesignRevisionEqualTo(String revision) {
		forRevision((short) 1, revision);
		return this;
	}
	
	
	/**
	 * The key goes through as a long with operator 1, the same code the string EqualTo methods
	 * use; attribute 11 is also the sort column of orderByReportDataDefintionKey.
	 */
	public ReportDesignFilter forReportDataDefinitionKeyEqualTo(long reportDataDefinitionKey) {
		addSearchBy((short) 11, (short) 1, reportDataDefinitionKey);
		return this;
	}
	
	/**
	 * Creation time uses attribute code 7 with four distinct operators: 14 and 15 for the
	 * time-of-day comparisons, and 5 and 6 for the plain time comparisons.
	 */
	private void forCreationTime(short operator, Time time){
		addSearchBy((short) 7,  operator, time);
	}

	public ReportDesignFilter forCreationTimeOfDayLessThan(Time time){
		forCreationTime((short) 14, time);
		return this;
	}
	public ReportDesignFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
		forCreationTime((short) 6, time);
		return this;
	}

	public ReportDesignFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time){
		forCreationTime((short) 15, time);
		return this;
	}
	
	public ReportDesignFilter forCreationTimeLessThan(Time time) {
		forCreationTime((short) 5, time);
		return this;
	}

	/**
	 * Maps the flag to a direction code, true to 1 and false to 2, so orderByCategory(false) ends
	 * up calling addOrderBy(6, 2); returning this lets each public orderBy method return the
	 * result directly.
	 */
	private ReportDesignFilter orderBy (short column, boolean ascending){
		addOrderBy(column, ascending ? (short) 1 : (short) 2);
		return this;
	}
	public ReportDesignFilter orderByCategory(boolean ascending) {
		return orderBy((short) 6, ascending);
	}

	public ReportDesignFilter orderByDescription(boolean ascending) {
		return orderBy((short) 5, ascending);
	}

	public ReportDesignFilter orderByReportDesignName(boolean ascending) {
		return orderBy((short) 9, ascending);
	}


	public ReportDesignFilter orderByReportDesignRevision(boolean ascending) {
		return orderBy((short) 10, ascending);
	}

	public ReportDesignFilter orderByReportDataDefintionKey(boolean ascending) {
		return orderBy((short) 11, ascending);
	}

	public ReportDesignFilter orderByCreationTime(boolean ascending) {
		return orderBy((short) 7, ascending);
	}

	/**
	 * Current-state criteria are delegated to the superclass with attribute code 2 and this
	 * filter's type code 117; these overloads also pass a process model revision.
	 */
	public ReportDesignFilter forCurrentStateStartingWith(String value, String processModelRevision) {
		super._forCurrentStateStartingWith((short) 2, value, processModelRevision, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateEqualTo(String value, String processModelRevision) {
		super._forCurrentStateEqualTo((short) 2, value, processModelRevision, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateContaining(String value, String processModelRevision) {
		super._forCurrentStateContaining((short) 2, value, processModelRevision, (short) 117);
		return this;
	}
	
    /**
     * Validity start and end times use attribute codes 13 and 14, compared with operator codes 14,
     * 15 and 16.
     */
    public ReportDesignFilter forValidityStartTimeOfDayLessThan (Time value){
        addSearchBy ((short) 13, (short) 14, value);
        return this;
    }
            
    public ReportDesignFilter forValidityEndTimeOfDayLessThanOrEqualTo (Time value){
        addSearchBy ((short) 14, (short) 16, value);
        return this;
    }        
      
    public ReportDesignFilter forValidityStartTimeOfDayGreaterThanOrEqualTo (Time value){
        addSearchBy ((short) 13, (short) 15, value);
        return this;
    }        
            
    public ReportDesignFilter forValidityEndTimeOfDayGreaterThanOrEqualTo (Time value){
        addSearchBy ((short) 14, (short) 15, value);
        return this;
    }
    
    /**
     * Attribute 15 serves both the first-version-level comparisons, which take an Integer, and
     * forValidityVersionStringLike, which takes a String with operator 17.
     */
    public ReportDesignFilter forValidityFirstVersionLevelGreaterThanOrEqualTo (Integer value){
        addSearchBy ((short) 15, (short) 6, value);
        return this;
    }
              
    public ReportDesignFilter forValidityFirstVersionLevelLessThanOrEqualTo (Integer value){
        addSearchBy ((short) 15, (short) 7, value);
        return this;
    }
    
    public ReportDesignFilter forValidityVersionStringLike (String value){
        addSearchBy ((short) 15, (short) 17, value);
        return this;
    }
    
    public ReportDesignFilter forValidityFirstVersionLevelEqual (Integer value){
        addSearchBy ((short) 15, (short) 1, value);
        return this;
    }  
	
	public ReportDesignFilter forCurrentStateNotEqualTo(String value, String processModelRevision) {
		super._forCurrentStateNotEqualTo((short) 2, value, processModelRevision, (short) 117);
		return this;
	}

	/**
	 * Unlike the other overloads that take a revision, this one takes the revision first and the
	 * array of states second, and hands them to the superclass helper in that order.
	 */
	public ReportDesignFilter forCurrentStateIn(String processModelRevision, String[] value) {
		super._forCurrentStateIn((short) 2, processModelRevision, value, (short) 117);
		return this;
	}


	/**
	 * These overloads omit the process model revision and call the shorter superclass helpers with
	 * the same attribute code 2 and type code 117.
	 */
	public ReportDesignFilter forCurrentStateNotEqualTo(String value) {
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateIn(String[] value) {
		super._forCurrentStateIn((short) 2, value, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, (short) 117);
		return this;
	}

	public ReportDesignFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, (short) 117);
		return this;
	}
}
