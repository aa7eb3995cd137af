// Stand-in for the plant operations application server's API (host stand-in): check out, check in and access levels of stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.AccessControl;

import java.math.BigDecimal;
import java.util.List;

public class AccessControlProxy extends ProxySupport implements AccessControl
{
	public AccessControlProxy(ProxyFactory factory)
	{
		super(factory);
	}

	/**
	 * In this stub every access-level change ignores the timestamp and transaction info and writes
	 * the level under the single field name accessLevel, whatever the object type.
	 */
	public void changeAccessLevelATDefinition(long a0, DTimestamp a1, short access, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", access);
	}

	public void changeAccessLevelActivitySet(long a0, DTimestamp a1, short accesslevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accesslevel);
	}

	public void changeAccessLevelApplication(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelChecklist(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelDCSDefinition(long a0, DTimestamp a1, short newAccessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", newAccessLevel);
	}

	public void changeAccessLevelDataDictionaryClass(long a0, DTimestamp a1, short newAccessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", newAccessLevel);
	}

	public void changeAccessLevelForm(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelGeneric(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelHierarchy(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelLabelDataDefinition(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelLabelDesign(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelLibrary(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelList(long a0, DTimestamp a1, short pLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", pLevel);
	}

	public void changeAccessLevelMasterRecipe(long a0, DTimestamp a1, short level, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", level);
	}

	public void changeAccessLevelReportDataDefinition(long a0, DTimestamp a1, short newAccessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", newAccessLevel);
	}

	public void changeAccessLevelReportDesign(long a0, DTimestamp a1, short newAccessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", newAccessLevel);
	}

	public void changeAccessLevelResourceCondition(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelResourceRoute(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelRoute(long a0, DTimestamp a1, short accessSecurityLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessSecurityLevel);
	}

	public void changeAccessLevelRouteOperation(long a0, DTimestamp a1, short a2, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", a2);
	}

	public void changeAccessLevelTemplateRecipe(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	public void changeAccessLevelTestDefinition(long a0, DTimestamp a1, short accessLevel, DTrxInfo a3)
	{
		setAndSave(a0, "accessLevel", accessLevel);
	}

	/**
	 * In this stub check-in, check-out and undo of check-out use only the key; the timestamp and
	 * transaction info are ignored.
	 */
	public DATDefinition checkinATDefinition(long newkey, DTimestamp nullTrxTime, DTrxInfo a2) throws AlleviaServerException
	{
		return (DATDefinition) as(DATDefinition.class, checkIn(newkey));
	}

	public DActivitySet checkinActivitySet(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DActivitySet) as(DActivitySet.class, checkIn(a0));
	}

	public DApplication checkinApplication(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DApplication) as(DApplication.class, checkIn(a0));
	}

	public DChecklistDefinition checkinChecklist(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, checkIn(a0));
	}

	public DDCSDefinition checkinDCSDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, checkIn(a0));
	}

	public DDataDictionaryClass checkinDataDictionaryClass(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, checkIn(a0));
	}

	public DForm checkinForm(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DForm) as(DForm.class, checkIn(a0));
	}

	public DGeneric checkinGeneric(long a0, Object a1, DTrxInfo a2)
	{
		return (DGeneric) as(DGeneric.class, checkIn(a0));
	}

	public DHierarchy checkinHierarchy(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DHierarchy) as(DHierarchy.class, checkIn(a0));
	}

	public DLabelDataDefinition checkinLabelDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, checkIn(a0));
	}

	public DLabelDesign checkinLabelDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDesign) as(DLabelDesign.class, checkIn(a0));
	}

	public DLibrary checkinLibrary(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLibrary) as(DLibrary.class, checkIn(a0));
	}

	public DList checkinList(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DList) as(DList.class, checkIn(a0));
	}

	public DMasterRecipe checkinMasterRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, checkIn(a0));
	}

	public DNamedFilter checkinNamedFilter(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DNamedFilter) as(DNamedFilter.class, checkIn(a0));
	}

	public DReportDataDefinition checkinReportDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDataDefinition) as(DReportDataDefinition.class, checkIn(a0));
	}

	public DReportDesign checkinReportDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDesign) as(DReportDesign.class, checkIn(a0));
	}

	public DResourceCondition checkinResourceCondition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceCondition) as(DResourceCondition.class, checkIn(a0));
	}

	public DResourceRoute checkinResourceRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceRoute) as(DResourceRoute.class, checkIn(a0));
	}

	public DRoute checkinRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRoute) as(DRoute.class, checkIn(a0));
	}

	public DRouteOperation checkinRouteOperation(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRouteOperation) as(DRouteOperation.class, checkIn(a0));
	}

	public DTemplateRecipe checkinTemplateRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, checkIn(a0));
	}

	public DTestDefinition checkinTestDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTestDefinition) as(DTestDefinition.class, checkIn(a0));
	}

	public DATDefinition checkoutATDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DATDefinition) as(DATDefinition.class, checkOut(a0));
	}

	public DActivitySet checkoutActivitySet(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DActivitySet) as(DActivitySet.class, checkOut(a0));
	}

	public DApplication checkoutApplication(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DApplication) as(DApplication.class, checkOut(a0));
	}

	public DChecklistDefinition checkoutChecklist(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, checkOut(a0));
	}

	public DDCSDefinition checkoutDCSDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, checkOut(a0));
	}

	public DDataDictionaryClass checkoutDataDictionaryClass(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, checkOut(a0));
	}

	public DForm checkoutForm(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DForm) as(DForm.class, checkOut(a0));
	}

	public DGeneric checkoutGeneric(long a0, Object a1, DTrxInfo a2)
	{
		return (DGeneric) as(DGeneric.class, checkOut(a0));
	}

	public DHierarchy checkoutHierarchy(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DHierarchy) as(DHierarchy.class, checkOut(a0));
	}

	public DLabelDataDefinition checkoutLabelDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, checkOut(a0));
	}

	public DLabelDesign checkoutLabelDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDesign) as(DLabelDesign.class, checkOut(a0));
	}

	public DLibrary checkoutLibrary(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLibrary) as(DLibrary.class, checkOut(a0));
	}

	public DList checkoutList(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DList) as(DList.class, checkOut(a0));
	}

	public DMasterRecipe checkoutMasterRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, checkOut(a0));
	}

	public DNamedFilter checkoutNamedFilter(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DNamedFilter) as(DNamedFilter.class, checkOut(a0));
	}

	public DReportDataDefinition checkoutReportDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDataDefinition) as(DReportDataDefinition.class, checkOut(a0));
	}

	public DReportDesign checkoutReportDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDesign) as(DReportDesign.class, checkOut(a0));
	}

	public DResourceCondition checkoutResourceCondition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceCondition) as(DResourceCondition.class, checkOut(a0));
	}

	public DResourceRoute checkoutResourceRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceRoute) as(DResourceRoute.class, checkOut(a0));
	}

	public DRoute checkoutRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRoute) as(DRoute.class, checkOut(a0));
	}

	public DRouteOperation checkoutRouteOperation(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRouteOperation) as(DRouteOperation.class, checkOut(a0));
	}

	public DTemplateRecipe checkoutTemplateRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, checkOut(a0));
	}

	public DTestDefinition checkoutTestDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTestDefinition) as(DTestDefinition.class, checkOut(a0));
	}

	/**
	 * This stub checks no privilege. The answer comes from exists(null, a0) alone, and a1 is
	 * ignored.
	 */
	public boolean isPrivilegeEffective(long a0, Object a1)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(null, a0)))).booleanValue();
	}

	public DATDefinition undoCheckoutATDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DATDefinition) as(DATDefinition.class, undoCheckOut(a0));
	}

	public DActivitySet undoCheckoutActivitySet(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DActivitySet) as(DActivitySet.class, undoCheckOut(a0));
	}

	public DApplication undoCheckoutApplication(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DApplication) as(DApplication.class, undoCheckOut(a0));
	}

	public DChecklistDefinition undoCheckoutChecklist(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, undoCheckOut(a0));
	}

	public DDCSDefinition undoCheckoutDCSDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, undoCheckOut(a0));
	}

	public DDataDictionaryClass undoCheckoutDataDictionaryClass(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, undoCheckOut(a0));
	}

	public DForm undoCheckoutForm(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DForm) as(DForm.class, undoCheckOut(a0));
	}

	public DGeneric undoCheckoutGeneric(long a0, Object a1, DTrxInfo a2)
	{
		return (DGeneric) as(DGeneric.class, undoCheckOut(a0));
	}

	public DHierarchy undoCheckoutHierarchy(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DHierarchy) as(DHierarchy.class, undoCheckOut(a0));
	}

	public DLabelDataDefinition undoCheckoutLabelDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, undoCheckOut(a0));
	}

	public DLabelDesign undoCheckoutLabelDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLabelDesign) as(DLabelDesign.class, undoCheckOut(a0));
	}

	public DLibrary undoCheckoutLibrary(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DLibrary) as(DLibrary.class, undoCheckOut(a0));
	}

	public DList undoCheckoutList(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DList) as(DList.class, undoCheckOut(a0));
	}

	public DMasterRecipe undoCheckoutMasterRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, undoCheckOut(a0));
	}

	public DNamedFilter undoCheckoutNamedFilter(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DNamedFilter) as(DNamedFilter.class, undoCheckOut(a0));
	}

	public DReportDataDefinition undoCheckoutReportDataDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDataDefinition) as(DReportDataDefinition.class, undoCheckOut(a0));
	}

	public DReportDesign undoCheckoutReportDesign(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DReportDesign) as(DReportDesign.class, undoCheckOut(a0));
	}

	public DResourceCondition undoCheckoutResourceCondition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceCondition) as(DResourceCondition.class, undoCheckOut(a0));
	}

	public DResourceRoute undoCheckoutResourceRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DResourceRoute) as(DResourceRoute.class, undoCheckOut(a0));
	}

	public DRoute undoCheckoutRoute(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRoute) as(DRoute.class, undoCheckOut(a0));
	}

	public DRouteOperation undoCheckoutRouteOperation(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DRouteOperation) as(DRouteOperation.class, undoCheckOut(a0));
	}

	public DTemplateRecipe undoCheckoutTemplateRecipe(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, undoCheckOut(a0));
	}

	public DTestDefinition undoCheckoutTestDefinition(long a0, DTimestamp a1, DTrxInfo a2)
	{
		return (DTestDefinition) as(DTestDefinition.class, undoCheckOut(a0));
	}

}
