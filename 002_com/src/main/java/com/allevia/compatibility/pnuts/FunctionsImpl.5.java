package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.account.getFilteredAccountCount;
import com.allevia.compatibility.pnutsfunctions.account.getFilteredAccounts;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredActivitySetCount;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredActivitySets;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredATDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredATDefinitions;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredATRowCount;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredATRows;
import com.allevia.compatibility.pnutsfunctions.bom.getExpandedConsumptionVector;
import com.allevia.compatibility.pnutsfunctions.bom.getFilteredBomCount;
import com.allevia.compatibility.pnutsfunctions.bom.getFilteredBoms;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxQueueHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredBoxes;
import com.allevia.compatibility.pnutsfunctions.carrier.getFilteredCarrierCount;
import com.allevia.compatibility.pnutsfunctions.carrier.getFilteredCarriers;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClassCount;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClasses;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDistinctFilteredHistoricalDCInstanceColumn;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredDCInstanceCount;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredDCInstances;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSetCount;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSets;
import com.allevia.compatibility.pnutsfunctions.equipment.getEquipmentByKey;
import com.allevia.compatibility.pnutsfunctions.equipment.getEquipmentByName;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipment;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipmentCount;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByKey;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByName;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClassCount;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClasses;
import com.allevia.compatibility.pnutsfunctions.filter.getFilterByName;
import com.allevia.compatibility.pnutsfunctions.gui.getEdit;
import com.allevia.compatibility.pnutsfunctions.gui.getEmbeddedForm;
import com.allevia.compatibility.pnutsfunctions.image.getDsImage;
import com.allevia.compatibility.pnutsfunctions.lot.getDistinctFilteredHistoricalLotColumn;
import com.allevia.compatibility.pnutsfunctions.lot.getDistinctFilteredLotColumn;
import com.allevia.compatibility.pnutsfunctions.part.getDistinctFilteredPartColumn;
import com.allevia.compatibility.pnutsfunctions.partclass.getDistinctFilteredPartClassColumn;
import com.allevia.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineColumn;
import com.allevia.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getDistinctFilteredProductionQueueColumn;
import com.allevia.compatibility.pnutsfunctions.test.getDistinctFilteredHistoricalTestInstanceColumn;
import com.allevia.compatibility.pnutsfunctions.test.getDistinctFilteredTestInstanceColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitQueueHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitQueueHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.user.getDistinctFilteredUserColumn;
import com.allevia.compatibility.pnutsfunctions.utility.getFilesInDirectory;
import com.allevia.compatibility.pnutsfunctions.utility.getFilteredArrayData;
import com.allevia.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterColumn;
import com.allevia.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getDistinctFilteredWorkCenterClassColumn;
import com.allevia.compatibility.pnutsfunctions.workorder.getDistinctFilteredHistoricalWorkOrderColumn;
import com.allevia.compatibility.pnutsfunctions.workorder.getDistinctFilteredWorkOrderColumn;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.Form;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Each method wraps one script function: it builds a new function object, packs its own parameters
 * into an Object array and passes that array with the shared context to call. The array order is
 * the argument order the function receives, so reordering the parameters of a method changes what
 * the script function sees.
 */
public class FunctionsImpl implements Functions
{
	/**
	 * This context goes unchanged to every call in this class, so all functions run against the
	 * same script context. Whatever state that context holds is shared by every call made through
	 * this instance.
	 */
	private Context context;

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the box history table.
	 */
	public Vector getDistinctFilteredHistoricalBoxHistoryColumn(String columnName,BoxHistoryFilter filter)
	{
		// The result of call is cast to Vector. A null result is returned as null, and a result of
		// any other type throws ClassCastException here.
		return (Vector)(new getDistinctFilteredHistoricalBoxHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the box queue history table.
	 */
	public Vector getDistinctFilteredHistoricalBoxQueueHistoryColumn(String columnName,BoxQueueHistoryFilter filter)
	{
		// The column name goes first and the filter second, the same order as every
		// distinct-column method.
		return (Vector)(new getDistinctFilteredHistoricalBoxQueueHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the data collection history table.
	 */
	public Vector getDistinctFilteredHistoricalDCInstanceColumn(String columnName,DCInstanceFilter filter)
	{
		// The column name goes first and the filter second, as in the other distinct-column
		// methods.
		return (Vector)(new getDistinctFilteredHistoricalDCInstanceColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the lot history table.
	 */
	public Vector getDistinctFilteredHistoricalLotColumn(String columnName,LotFilter filter)
	{
		// The history variant takes a LotFilter, the same filter type as
		// getDistinctFilteredLotColumn. Only the function chosen differs between the two.
		return (Vector)(new getDistinctFilteredHistoricalLotColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the test history table.
	 */
	public Vector getDistinctFilteredHistoricalTestInstanceColumn(String columnName,TestInstanceFilter filter)
	{
		// The history variant takes a TestInstanceFilter, as getDistinctFilteredTestInstanceColumn
		// does.
		return (Vector)(new getDistinctFilteredHistoricalTestInstanceColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit history table.
	 */
	public Vector getDistinctFilteredHistoricalUnitColumn(String columnName,UnitFilter filter)
	{
		// The history variant takes a UnitFilter, as getDistinctFilteredUnitColumn does. Only the
		// function chosen differs.
		return (Vector)(new getDistinctFilteredHistoricalUnitColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit history table.
	 */
	public Vector getDistinctFilteredHistoricalUnitHistoryColumn(String columnName,UnitHistoryFilter filter)
	{
		// This passes a UnitHistoryFilter, unlike getDistinctFilteredHistoricalUnitColumn, which
		// passes a UnitFilter.
		return (Vector)(new getDistinctFilteredHistoricalUnitHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit queue history table.
	 */
	public Vector getDistinctFilteredHistoricalUnitQueueHistoryColumn(String columnName,UnitQueueHistoryFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredHistoricalUnitQueueHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the order history table.
	 */
	public Vector getDistinctFilteredHistoricalWorkOrderColumn(String columnName,OrderFilter filter)
	{
		// The history variant takes an OrderFilter, as getDistinctFilteredWorkOrderColumn does.
		// Only the function chosen differs.
		return (Vector)(new getDistinctFilteredHistoricalWorkOrderColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the lot table.
	 */
	public Vector getDistinctFilteredLotColumn(String columnName,LotFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredLotColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the part class table.
	 */
	public Vector getDistinctFilteredPartClassColumn(String columnName,PartClassFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredPartClassColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the part table.
	 */
	public Vector getDistinctFilteredPartColumn(String columnName,PartFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredPartColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the production line table.
	 */
	public Vector getDistinctFilteredProductionLineColumn(String columnName,ProductionLineFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredProductionLineColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the production line history table.
	 */
	public Vector getDistinctFilteredProductionLineHistoryColumn(String columnName,ProductionLineHistoryFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredProductionLineHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the production queue table.
	 */
	public Vector getDistinctFilteredProductionQueueColumn(String columnName,ProductionQueueFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredProductionQueueColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the test table.
	 */
	public Vector getDistinctFilteredTestInstanceColumn(String columnName,TestInstanceFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredTestInstanceColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit table.
	 */
	public Vector getDistinctFilteredUnitColumn(String columnName,UnitFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredUnitColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit history table.
	 */
	public Vector getDistinctFilteredUnitHistoryColumn(String columnName,UnitHistoryFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredUnitHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the unit queue history table.
	 */
	public Vector getDistinctFilteredUnitQueueHistoryColumn(String columnName,UnitQueueHistoryFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredUnitQueueHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the user table.
	 */
	public Vector getDistinctFilteredUserColumn(String columnName,UserFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredUserColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the work center table.
	 */
	public Vector getDistinctFilteredWorkCenterColumn(String columnName,WorkCenterFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredWorkCenterColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the work center history table.
	 */
	public Vector getDistinctFilteredWorkCenterHistoryColumn(String columnName,WorkCenterHistoryFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredWorkCenterHistoryColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the work center class table.
	 */
	public Vector getDistinctFilteredWorkCenterClassColumn(String columnName,WorkCenterClassFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredWorkCenterClassColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Returns a Vector containing all of the non-duplicated values of the given
	 * column of the order table.
	 */
	public Vector getDistinctFilteredWorkOrderColumn(String columnName,OrderFilter filter)
	{
		// The column name goes first and the filter second.
		return (Vector)(new getDistinctFilteredWorkOrderColumn()).call(new Object[] {columnName,filter},context);
	}

	/**
	 * Loads the given image into a DsImage object.
	 */
	public DsImage getDsImage(String filename)
	{
		// The result is cast to DsImage. Any other non-null result type throws ClassCastException.
		return (DsImage)(new getDsImage()).call(new Object[] {filename},context);
	}

	/**
	 * Loads the Edit with the given name.
	 */
	public Edit getEdit(String editName)
	{
		// A one-element argument array selects the single-name form of the getEdit function. The
		// overload below reuses the same function with a second element.
		return (Edit)(new getEdit()).call(new Object[] {editName},context);
	}

	/**
	 * Loads the Edit with the given name and parent window.
	 */
	public Edit getEdit(String editName,Form parent)
	{
		// The parent form goes second, so the function receives two arguments and can tell this
		// form from the name-only one by the array length.
		return (Edit)(new getEdit()).call(new Object[] {editName,parent},context);
	}

	/**
	 * Loads the embedded form with the given name.
	 */
	public EmbeddedForm getEmbeddedForm(String formName)
	{
		// A one-element array selects the name-only form of getEmbeddedForm.
		return (EmbeddedForm)(new getEmbeddedForm()).call(new Object[] {formName},context);
	}

	/**
	 * Loads the embedded form with the given name for the given form.
	 */
	public EmbeddedForm getEmbeddedForm(String formName,Form form)
	{
		// The owning form goes second, which gives this overload a two-element argument array.
		return (EmbeddedForm)(new getEmbeddedForm()).call(new Object[] {formName,form},context);
	}

	/**
	 * Returns a Equipment object with the given key.
	 */
	public Equipment getEquipmentByKey(long key)
	{
		// The long key is boxed into a Long because call only accepts Object arguments. The key
		// passes through exactly as given, with no range check here.
		return (Equipment)(new getEquipmentByKey()).call(new Object[] {new Long(key)},context);
	}

	/**
	 * Returns a Equipment object with the given name.
	 */
	public Equipment getEquipmentByName(String name)
	{
		// The result is cast to Equipment. A null result passes through as null.
		return (Equipment)(new getEquipmentByName()).call(new Object[] {name},context);
	}

	/**
	 * Returns a EquipmentClass object with the given key.
	 */
	public EquipmentClass getEquipmentClassByKey(long key)
	{
		// The key is boxed to a Long for the same reason as in getEquipmentByKey, and no range
		// check is done here.
		return (EquipmentClass)(new getEquipmentClassByKey()).call(new Object[] {new Long(key)},context);
	}

	/**
	 * Returns a EquipmentClass object with the given name.
	 */
	public EquipmentClass getEquipmentClassByName(String name)
	{
		// The result is cast to EquipmentClass. A null result passes through as null.
		return (EquipmentClass)(new getEquipmentClassByName()).call(new Object[] {name},context);
	}

	/**
	 * Returns a Vector of part consumption objects for an expanded version of the
	 * given BOM item.
	 */
	public Vector getExpandedConsumptionVector(BomItem bomItem)
	{
		// The BOM item is the only argument, and the result is cast to Vector.
		return (Vector)(new getExpandedConsumptionVector()).call(new Object[] {bomItem},context);
	}

	/**
	 * Returns a vector with the list of file names in the given directory.
	 */
	public Vector getFilesInDirectory(String directoryName)
	{
		// A one-element array selects the directory-only form of getFilesInDirectory. The two
		// overloads below add the pattern and then the flag, always in that order.
		return (Vector)(new getFilesInDirectory()).call(new Object[] {directoryName},context);
	}

	/**
	 * Returns a vector with the list of file names in the given directory that
	 * match the wildcardPattern, such as "*.*" or "*.txt".
	 */
	public Vector getFilesInDirectory(String directoryName,String wildcardPattern)
	{
		// The pattern goes second and the subdirectory flag is left out, so the array has two
		// elements.
		return (Vector)(new getFilesInDirectory()).call(new Object[] {directoryName,wildcardPattern},context);
	}

	/**
	 * Returns a vector with the list of file names in the given directory that
	 * match the wildcardPattern, such as "*.*" or "*.txt". "Includesubdirectories"
	 * is true if subdirectories are to be included in the vector.
	 */
	public Vector getFilesInDirectory(String directoryName,String wildcardPattern,boolean includeSubdirectories)
	{
		// The flag is boxed to a Boolean so it fits in the Object argument array. It must stay
		// third, after the pattern, to keep the argument order.
		return (Vector)(new getFilesInDirectory()).call(new Object[] {directoryName,wildcardPattern,new Boolean(includeSubdirectories)},context);
	}

	/**
	 * Returns a Filter object of given the name.
	 */
	public NamedFilter getFilterByName(String filterName)
	{
		// The cast is to NamedFilter, so the function must return that type or null.
		return (NamedFilter)(new getFilterByName()).call(new Object[] {filterName},context);
	}

	/**
	 * Returns the count of accounts specified by the given filter.
	 */
	public int getFilteredAccountCount(AccountFilter filter)
	{
		// The raw result of call is turned into an int by toInt and not by a cast. Every count
		// method in this class goes through that same conversion, so a change to it affects all of
		// them.
		return toInt((new getFilteredAccountCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of accounts specified by the given filter.
	 */
	public Vector getFilteredAccounts(AccountFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredAccounts()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of activity sets specified by the given activity set filter.
	 */
	public int getFilteredActivitySetCount(ActivitySetFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredActivitySetCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns all activity sets specified by the given activity set filter.
	 */
	public Vector getFilteredActivitySets(ActivitySetFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredActivitySets()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the Array Data in the array of columns specified.
	 */
	public Vector getFilteredArrayData(String[] arrayColumns,Filter pivotFilter)
	{
		// The column array goes in as one element, not spread out, so the function receives two
		// arguments whatever the array length.
		return (Vector)(new getFilteredArrayData()).call(new Object[] {arrayColumns,pivotFilter},context);
	}

	/**
	 * Returns the count of ATDefinitions specified by the given filter.
	 */
	public int getFilteredATDefinitionCount(ATDefinitionFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredATDefinitionCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of ATDefinitions specified by the given filter.
	 */
	public Vector getFilteredATDefinitions(ATDefinitionFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredATDefinitions()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of AT rows specified by the given filter.
	 */
	public int getFilteredATRowCount(ATRowFilter filter)
	{
		// The count comes back through toInt. This overload passes only the filter, so the
		// argument array has one element.
		return toInt((new getFilteredATRowCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns the count of AT rows specified by the given filter.
	 */
	public int getFilteredATRowCount(ATRowFilter filter,ATDefinition atDefinition)
	{
		// The definition follows the filter directly, because the count function takes no sequence
		// flag.
		return toInt((new getFilteredATRowCount()).call(new Object[] {filter,atDefinition},context));
	}

	/**
	 * Returns a vector of AT Data (vector of AT Rows) specified by the given
	 * filter.
	 * Will deliver the AT Rows in a given random or fixed sequence.
	 */
	public Vector getFilteredATRows(ATRowFilter filter,boolean randomSequence)
	{
		// The random-sequence flag is boxed to a Boolean and placed second, after the filter. The
		// three-argument overload relies on the same position.
		return (Vector)(new getFilteredATRows()).call(new Object[] {filter,new Boolean(randomSequence)},context);
	}

	/**
	 * Returns a vector of AT Data (vector of AT Rows) specified by the given
	 * filter.
	 * Will deliver the AT Rows in a given random or fixed sequence.
	 */
	public Vector getFilteredATRows(ATRowFilter filter,boolean randomSequence,ATDefinition atDefinition)
	{
		// The definition goes third here, while getFilteredATRowCount puts it second. The position
		// depends on each function's own argument list, not on a shared convention.
		return (Vector)(new getFilteredATRows()).call(new Object[] {filter,new Boolean(randomSequence),atDefinition},context);
	}

	/**
	 * Returns the count of BOMS specified by the given filter.
	 */
	public int getFilteredBomCount(BomFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredBomCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of BOMS specified by the given filter.
	 */
	public Vector getFilteredBoms(BomFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredBoms()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of boxes specified by the given filter.
	 */
	public int getFilteredBoxCount(BoxFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredBoxCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of boxes specified by the given filter.
	 */
	public Vector getFilteredBoxes(BoxFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredBoxes()).call(new Object[] {filter},context);
	}

	/**
	 * Returns all fields of the row specified by the given filter.
	 */
	public Vector getFilteredBoxHistory(BoxHistoryFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredBoxHistory()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of records in the box history table specified by the
	 * filter.
	 */
	public int getFilteredBoxHistoryCount(BoxHistoryFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredBoxHistoryCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns all fields of the row specified by the given filter.
	 */
	public Vector getFilteredBoxQueueHistory(BoxQueueHistoryFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredBoxQueueHistory()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of records in the box queue history table specified
	 * by the filter.
	 */
	public int getFilteredBoxQueueHistoryCount(BoxQueueHistoryFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredBoxQueueHistoryCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns the count of carriers specified by the given filter.
	 */
	public int getFilteredCarrierCount(CarrierFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredCarrierCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of carriers specified by the given filter.
	 */
	public Vector getFilteredCarriers(CarrierFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredCarriers()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of carrier classes specified by the given filter.
	 */
	public int getFilteredCarrierClassCount(CarrierClassFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredCarrierClassCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of carrier classes specified by the given filter.
	 */
	public Vector getFilteredCarrierClasses(CarrierClassFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredCarrierClasses()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of data collection sets specified by the given filter.
	 */
	public int getFilteredDataCollectionSetCount(DataCollectionSetFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredDataCollectionSetCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of data collection sets specified by the given filter.
	 */
	public Vector getFilteredDataCollectionSets(DataCollectionSetFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredDataCollectionSets()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of data collection instances specified by the given filter.
	 */
	public int getFilteredDCInstanceCount(DCInstanceFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredDCInstanceCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of data collection instances specified by the given filter.
	 */
	public Vector getFilteredDCInstances(DCInstanceFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredDCInstances()).call(new Object[] {filter},context);
	}

	/**
	 * Returns a vector of equipment specified by the given filter.
	 */
	public Vector getFilteredEquipment(EquipmentFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredEquipment()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of equipment classes specified by the given filter.
	 */
	public int getFilteredEquipmentClassCount(EquipmentClassFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredEquipmentClassCount()).call(new Object[] {filter},context));
	}

	/**
	 * Returns a vector of equipment classes specified by the given filter.
	 */
	public Vector getFilteredEquipmentClasses(EquipmentClassFilter filter)
	{
		// The filter is the only argument, and the result is cast to Vector.
		return (Vector)(new getFilteredEquipmentClasses()).call(new Object[] {filter},context);
	}

	/**
	 * Returns the count of equipment specified by the given filter.
	 */
	public int getFilteredEquipmentCount(EquipmentFilter filter)
	{
		// The count comes back through toInt, like the other count methods.
		return toInt((new getFilteredEquipmentCount()).call(new Object[] {filter},context));
	}
}
