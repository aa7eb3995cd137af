/*
 * Builds a report query on the state inherited from Filter, with the object-type code fixed at 118
 * by the constructor. Each public forX method passes an attribute code, an operator code and a
 * value to addSearchBy, mostly through one private helper per attribute. Each orderByX method
 * passes an attribute code and a direction code to addOrderBy. Every builder returns this, so
 * calls chain.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IReportFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

/**
 * Instances of this class are used to filter instances of the Report.  The majority of 
 * the methods in this class are of the form <b> forX </b> or <b> orderByX </b>. 
 * <ul>
 * <li> <b> forX </b> methods filter out a Report which has property X equal 
 *          to a value or within a range of values.
 * <li> <b> orderByX </b>  methods order returned Report  in 
 *          ascending or descending value order based on property X.
 * </ul>
 */


public class ReportFilter  extends Filter   implements IReportFilterAttributes {
	
	public ReportFilter (Server server) {
		super ((short) 118, server);
	}

    /**
     * The cast to DFilter means inner data of any other type raises a ClassCastException here.
     */
    protected Object getInnerData(){
    	return (DFilter)super.getInnerData();
    }
    
    protected void setInnerData(DFilter data){
    	super.setInnerData(data);
    }

	/**
	 * Unlike in ReportDesignFilter, the helpers here return this, so each public method just
	 * returns the helper's result; description uses attribute 5, which is also its sort column.
	 */
	private ReportFilter forDescription(short match_type, String description) {
		addSearchBy((short) 5, match_type, description);
		return this;
	}

	public ReportFilter forDescriptionContaining (String description) {
		return forDescription ((short) 10, description);
	}
	public ReportFilter forDescriptionStartingWith(String description) {
		return forDescription ((short) 8, description);
	}

	public ReportFilter forDescriptionEqualTo(String description) {
		return forDescription((short) 1, description);
	}
	
	/**
	 * Name uses attribute 2, and forNameEqualTo is its only caller, so name matching only ever
	 * uses operator 1; no orderBy method uses this column.
	 */
	private ReportFilter forName(short match_type, String name){
		addSearchBy((short) 2, match_type,  name);
		return this;
	}

	public ReportFilter forNameEqualTo(String name){
		return forName((short) 1, name);
	}
	
	/**
	 * The printed-by user name uses attribute 13 with the same operator codes 10, 8 and 1 as
	 * description.
	 */
	private ReportFilter forPrintedByUserName(short match_type, String name){
		addSearchBy((short) 13, match_type,  name);
		return this;
	}

	public ReportFilter forPrintedByUserNameContaining(String name){
		return forPrintedByUserName((short) 10, name);
	}
	
	public ReportFilter forPrintedByUserNameStartingWith(String name){
		return forPrintedByUserName((short) 8, name);
	}

	public ReportFilter forPrintedByUserNameEqualTo(String name){
		return forPrintedByUserName((short) 1, name);
	}

	/**
	 * Guid uses attribute 11; forGuidStartingEqualTo passes operator 1, the code the other EqualTo
	 * methods use.
	 */
	private ReportFilter forGuid(short match_type, String value) {
		addSearchBy((short) 11, match_type, value);
		return this;
	}

	public ReportFilter forGuidContaining(String guid) {
		return forGuid ((short) 10, guid);
	}

	public ReportFilter forGuidStartingWith(String guid) {
		return forGuid ((short) 8, guid);
	}

	public ReportFilter forGuidStartingEqualTo(String guid) {
		return forGuid ((short) 1, guid);
	}

	/**
	 * The design key (attribute 9) and the super key (attribute 10) are compared as long values
	 * with operator 1 only, and the same codes are the sort columns of orderByReportDesignKey and
	 * orderByReportSuperKeyReport.
	 */
	public ReportFilter forReportDesignKeyEqualTo(long key) {
		addSearchBy((short) 9, (short) 1, key);
		return this;
	}
	
	public ReportFilter forReportSuperKeyEqualTo(long key) {
		addSearchBy((short) 10, (short) 1, key);
		return this;
	}
	
	private ReportFilter forCreationTime(short operator, Time time) {
		addSearchBy((short) 7, operator, time);
		return this;
	}

	public ReportFilter forCreationTimeOfDayLessThan(Time time) {
		return forCreationTime((short) 14, time);
	}

	public ReportFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
		return forCreationTime((short) 6, time);
	}

	public ReportFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time){
		return forCreationTime((short) 15, time);		
	}

	public ReportFilter forCreationTimeLessThan(Time time) {
		return forCreationTime((short) 5, time);
	}

	/**
	 * true maps to 1 and false to 2, so orderByGuid(true) calls addOrderBy(11, 1).
	 */
	private ReportFilter orderBy (short column, boolean ascending){
		addOrderBy(column,  ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public ReportFilter orderByDescription (boolean ascending){
		return orderBy ((short) 5, ascending);
	}
	public ReportFilter orderByGuid(boolean ascending) {
		return orderBy((short) 11, ascending);
	}
	
	public ReportFilter orderByReportSuperKeyReport(boolean ascending) {
		return orderBy((short) 10, ascending);
	}

	public ReportFilter orderByReportDesignKey(boolean ascending) {
		return orderBy((short) 9, ascending);
	}

	public ReportFilter orderByCreationTime(boolean ascending) {
		return orderBy((short) 7, ascending);
	}
}
