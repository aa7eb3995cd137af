/*
 * Lets the user link a parent filter to a second, sub-filter by picking one column of the parent
 * on the left, an object type in the middle (plus a named definition for some types) and one
 * column of that type on the right. Two static tables are built when the class loads: MAP gives
 * each display name its filter class, and DEFAULTCOLUMN gives the column to preselect. The public
 * constructor fills the type and left column lists. Selection listeners call itemSelected and
 * tableSelected, which rebuild the right column list. A caller runs showDialog, and if it returns
 * true calls getResult, which adds the sub-filter constraint to the parent filter.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.ActivitySetTaskFilter;
import com.allevia.compatibility.client.AddOnFilter;
import com.allevia.compatibility.client.AlternateBomItem;
import com.allevia.compatibility.client.AlternateBomItemFilter;
import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartFilter;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.AlternatePartGroupFilter;
import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.client.AreaFilter;
import com.allevia.compatibility.client.AreaProductionLineFilter;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.CarrierClassCarrierFilter;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.ChecklistFilter;
import com.allevia.compatibility.client.ChecklistInstanceFilter;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.ConsumptionPlanFilter;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionItem;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.client.DefectRepairEntry;
import com.allevia.compatibility.client.DefectRepairEntryFilter;
import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.EditorTaskFilter;
import com.allevia.compatibility.client.EquipmentClassEquipmentFilter;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.EquipmentEquipmentFilter;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.EventSheetHolderFilter;
import com.allevia.compatibility.client.FSMConfigurationItem;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSearchConstraint;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.FormTaskFilter;
import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.client.HoldReservation;
import com.allevia.compatibility.client.HoldReservationFilter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.LDTagSetDefinitionFilter;
import com.allevia.compatibility.client.LDTemplateFilter;
import com.allevia.compatibility.client.LabelDataDefinitionFilter;
import com.allevia.compatibility.client.LabelDesignFilter;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.client.MasterRecipeFilter;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.NamedFilterFilter;
import com.allevia.compatibility.client.ObjectState;
import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.OrderItemFilter;
import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.client.ParameterRouteStepFilter;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.PartClassPartFilter;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.ProcessBomItemFilter;
import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.client.ProcessOrderItem;
import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.ProductionLineProductionQueueFilter;
import com.allevia.compatibility.client.ProductionLineWorkCenterFilter;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.ProductionPlanFilter;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.client.RouteQueueFilter;
import com.allevia.compatibility.client.RouteStepFilter;
import com.allevia.compatibility.client.RuntimeActivitySetFilter;
import com.allevia.compatibility.client.RuntimeBomFilter;
import com.allevia.compatibility.client.RuntimeBomItemFilter;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionItem;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.SiteAreaFilter;
import com.allevia.compatibility.client.SiteFilter;
import com.allevia.compatibility.client.Specification;
import com.allevia.compatibility.client.SpecificationFilter;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.SublotFilter;
import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.client.TaskGroupFilter;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.TestResult;
import com.allevia.compatibility.client.TestResultFilter;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.WorkCenterClassWorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterEquipmentFilter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.client.WorkFlowObjectFilter;
import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The fields below carry state between the constructor, the listeners and getResult: the parent
 * filter, the column tables for both sides and the sub-filter class last chosen in lTypes.
 */
public class DlgSubFilterType extends JBaseDialog {
	/**
	 * These names are dropped from the public static fields that getColumns reads by reflection,
	 * so that only selectable column constants stay in the lists; a name a filter class lacks is
	 * simply not there to remove.
	 */
	final static String[] EXCLUDE_COLUMNS = new String[] {
			"ABSTRACTALTERNATEBOMITEM_ATTRIBUTE_COUNT",
			"ABSTRACTBOM_ATTRIBUTE_COUNT",
			"ABSTRACTBOMITEM_ATTRIBUTE_COUNT",
			"ABSTRACTCONSUMPTIONPLAN_ATTRIBUTE_COUNT",
			"ABSTRACTPRODUCTIONPLAN_ATTRIBUTE_COUNT", "ATCOLUMN",
			"BASE_ATTRIBUTE_COUNT", "CATEGORICAL_ATTRIBUTE_COUNT", "DCITEM",
			"KEYED_ATTRIBUTE_COUNT", "RESOURCE_ATTRIBUTE_COUNT",
			"TRACKABLE_ATTRIBUTE_COUNT", "MAX_ROWS", "UDA", "STACOLUMN" };

	/**
	 * Object classes offered beyond DlgFilterType.TYPES; each one needs both a display name and a
	 * filter type, or the static block below throws while the class loads.
	 */
	static Class[] SUBTYPES = new Class[]{AlternateBomItem.class,
										  AlternatePart.class,
										  AlternatePartGroup.class,
										  BomItem.class,
										  Checklist.class,
										  ConsumptionPlan.class,
										  DefectRepairEntry.class,
										  FSMConfigurationItem.class,
										  HoldReservation.class,
										  ObjectState.class,
										  OrderItem.class,
										  ProcessBomItem.class,
										  ProcessOrderItem.class,
										  ProductionPlan.class,
										  Queue.class,
										  Specification.class,
										  State.class,
										  Step.class,
										  TestResult.class
										 };

	// Display name -> filter class
	static Hashtable MAP = new Hashtable();
	/**
	 * The fixed entries go in first and the loop entries after, so if a loop type's display name
	 * equals a fixed key, Hashtable.put replaces the fixed filter class with the looked-up one.
	 */
	static
	{
		MAP.put("Carrier Class Carrier", CarrierClassCarrierFilter.class);
		MAP.put("Equipment Class Equipment", EquipmentClassEquipmentFilter.class);
		MAP.put("Parameter Route Step", ParameterRouteStepFilter.class);
		MAP.put("Part Class Part", PartClassPartFilter.class);
		MAP.put("Runtime BOM Item", RuntimeBomItemFilter.class);
		MAP.put("Work Flow Object", WorkFlowObjectFilter.class);
		MAP.put("Work Order Item", OrderItemFilter.class);
		MAP.put("WorkCenter Class WorkCenter", WorkCenterClassWorkCenterFilter.class);

		MAP.put("Site Area", SiteAreaFilter.class);
		MAP.put("Area ProductionLine", AreaProductionLineFilter.class);
		MAP.put("ProductionLine ProductionQueue", ProductionLineProductionQueueFilter.class);
		MAP.put("ProductionLine WorkCenter", ProductionLineWorkCenterFilter.class);
		MAP.put("WorkCenter Equipment", WorkCenterEquipmentFilter.class);
		MAP.put("Equipment Equipment", EquipmentEquipmentFilter.class);

		// sub_types holds what Utility.add returns for the shared TYPES list and SUBTYPES, and
		// every entry in it is registered below under its display name.
		Class[] sub_types =
			(Class[]) Utility.add(DlgFilterType.TYPES, SUBTYPES);
		for (int n = 0; n < sub_types.length; n++) {
			String display_name =
				ClassUtility.getDisplayName(sub_types[n]);
			Class filter_type = FilterSupport.getFilterType(sub_types[n]);
			// A throw inside a static initializer makes the class fail to load with
			// ExceptionInInitializerError, so an unsupported type here stops the dialog from
			// opening at all.
			if (display_name == null || filter_type == null) {
				throw new IllegalArgumentException(
					sub_types[n] + " not supported");
			}
			MAP.put(display_name, filter_type);
		}
	}

	// Filter class -> column selected by default
	static Hashtable DEFAULTCOLUMN = new Hashtable();
	static {
		// Keys are filter classes, matched in getDefaultColumn against filter.getClass(); a value
		// selects a list entry only if it equals a key that getColumns produced for that filter,
		// otherwise nothing is preselected.
		DEFAULTCOLUMN.put(AccessPrivilegeFilter.class, "KEY");
		DEFAULTCOLUMN.put(AccountFilter.class, "KEY");
		DEFAULTCOLUMN.put(ActivitySetFilter.class, "KEY");
		DEFAULTCOLUMN.put(ActivitySetTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(AddOnFilter.class, "KEY");
		DEFAULTCOLUMN.put(AlternateBomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(AlternatePartFilter.class, "PARENT_KEY");
		DEFAULTCOLUMN.put(AlternatePartGroupFilter.class, "PARENT_KEY");
		DEFAULTCOLUMN.put(ApplicationFilter.class, "KEY");
		DEFAULTCOLUMN.put(AreaFilter.class, "KEY");
		DEFAULTCOLUMN.put(ATDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ATRowFilter.class, "KEY");
		DEFAULTCOLUMN.put(BatchFilter.class, "KEY");
		DEFAULTCOLUMN.put(BomFilter.class, "KEY");
		DEFAULTCOLUMN.put(BomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(BoxFilter.class, "KEY");
		DEFAULTCOLUMN.put(BoxHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(BoxQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(CarrierFilter.class, "KEY");
		DEFAULTCOLUMN.put(CarrierClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(CarrierClassCarrierFilter.class, "CARRIER_CLASS_KEY");
		DEFAULTCOLUMN.put(ChecklistFilter.class, "KEY");
		DEFAULTCOLUMN.put(ChecklistInstanceFilter.class, "OBJECT_KEY");
		DEFAULTCOLUMN.put(ConsumptionPlanFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(DCInstanceFilter.class, "OBJECTKEY");
		DEFAULTCOLUMN.put(DataCollectionSetFilter.class, "KEY");
		DEFAULTCOLUMN.put(DefectRepairEntryFilter.class, "TEST_INSTANCE_KEY");
		DEFAULTCOLUMN.put(EditorTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(SiteFilter.class, "KEY");
		DEFAULTCOLUMN.put(EquipmentFilter.class, "KEY");
		DEFAULTCOLUMN.put(EquipmentClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(
			EquipmentClassEquipmentFilter.class,
			"EQUIPMENT_CLASS_KEY");
		DEFAULTCOLUMN.put(EquipmentHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(EventSheetHolderFilter.class, "KEY");
		DEFAULTCOLUMN.put(FormFilter.class, "KEY");
		DEFAULTCOLUMN.put(FormTaskFilter.class, "KEY");
		DEFAULTCOLUMN.put(HierarchyFilter.class, "KEY");
		DEFAULTCOLUMN.put(HoldReservationFilter.class, "TOBJ_KEY");
		DEFAULTCOLUMN.put(ImageFilter.class, "KEY");
		DEFAULTCOLUMN.put(LabelDesignFilter.class, "KEY");
		DEFAULTCOLUMN.put(LabelDataDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(LDTemplateFilter.class, "KEY");
		DEFAULTCOLUMN.put(LDTagSetDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ListFilter.class, "KEY");
		DEFAULTCOLUMN.put(LocationFilter.class, "KEY");
		DEFAULTCOLUMN.put(LotFilter.class, "KEY");
		DEFAULTCOLUMN.put(LotHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(LotQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(MasterRecipeFilter.class, "KEY");
		DEFAULTCOLUMN.put(MessagesFilter.class, "KEY");
		DEFAULTCOLUMN.put(NamedFilterFilter.class, "KEY");
		DEFAULTCOLUMN.put(ParameterFilter.class, "OWNER_KEY");
		DEFAULTCOLUMN.put(ParameterRouteStepFilter.class, "PARAMETER_KEY");
		DEFAULTCOLUMN.put(PartFilter.class, "KEY");
		DEFAULTCOLUMN.put(PartClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(PartClassPartFilter.class, "PART_CLASS_KEY");
		DEFAULTCOLUMN.put(DsPersistentObjectFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessBomFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessBomItemFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(ProcessOrderFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProcessOrderItemFilter.class, "ORDER_KEY");
		DEFAULTCOLUMN.put(ProductionLineFilter.class, "KEY");
		DEFAULTCOLUMN.put(ProductionLineHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(ProductionPlanFilter.class, "BOM_KEY");
		DEFAULTCOLUMN.put(ProductionQueueFilter.class, "KEY");
		DEFAULTCOLUMN.put(ResourceConditionFilter.class, "KEY");
		DEFAULTCOLUMN.put(ResourceRouteFilter.class, "KEY");
		DEFAULTCOLUMN.put(RouteFilter.class, "KEY");
		DEFAULTCOLUMN.put(OperationFilter.class, "KEY");
		DEFAULTCOLUMN.put(RouteQueueFilter.class, "ROUTE_KEY");
		DEFAULTCOLUMN.put(RouteStepFilter.class, "ROUTE_KEY");
		DEFAULTCOLUMN.put(RuntimeBomFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(RuntimeBomItemFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(RuntimeActivitySetFilter.class, "KEY");
		DEFAULTCOLUMN.put(SpecificationFilter.class, "KEY");
		DEFAULTCOLUMN.put(STAInstanceFilter.class, "KEY");
		DEFAULTCOLUMN.put(StationFilter.class, "KEY");
		DEFAULTCOLUMN.put(SublotFilter.class, "KEY");
		DEFAULTCOLUMN.put(SubroutineFilter.class, "KEY");
		DEFAULTCOLUMN.put(TaskGroupFilter.class, "KEY");
		DEFAULTCOLUMN.put(TestDefinitionFilter.class, "KEY");
		DEFAULTCOLUMN.put(TestInstanceFilter.class, "OBJECT_KEY");
		DEFAULTCOLUMN.put(TestResultFilter.class, "TEST_INSTANCE_KEY");
		DEFAULTCOLUMN.put(UnitFilter.class, "KEY");
		DEFAULTCOLUMN.put(UnitHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(UnitQueueHistoryFilter.class, "TRACKED_OBJECT_KEY");
		DEFAULTCOLUMN.put(UserFilter.class, "KEY");
		DEFAULTCOLUMN.put(UserGroupFilter.class, "KEY");
		DEFAULTCOLUMN.put(UserSequenceFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkCenterFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkCenterHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(WorkCenterClassFilter.class, "KEY");
		DEFAULTCOLUMN.put(
			WorkCenterClassWorkCenterFilter.class,
			"WORKCENTER_CLASS_KEY");
		DEFAULTCOLUMN.put(WorkFlowFilter.class, "KEY");
		DEFAULTCOLUMN.put(WorkFlowHistoryFilter.class, "RESOURCE_KEY");
		DEFAULTCOLUMN.put(WorkFlowObjectFilter.class, "WORKFLOW_KEY");
		DEFAULTCOLUMN.put(WorkInstructionFilter.class, "KEY");
		DEFAULTCOLUMN.put(OrderFilter.class, "KEY");
		DEFAULTCOLUMN.put(OrderItemFilter.class, "ORDER_KEY");
	}

	/**
	 * Parent filter given by the caller; getResult adds the sub-filter constraint to this object.
	 */
	Filter filter = null;

	/**
	 * Maps each displayed column name of the parent filter to a Short column constant or to a
	 * definition item object; list1 shows its keys sorted.
	 */
	Hashtable columns1 = null;

	/**
	 * Same mapping for the chosen sub type; it stays null until a type with a buildable filter is
	 * selected and is rebuilt on each such selection.
	 */
	Hashtable columns2 = null;

	/**
	 * Filter class looked up in MAP from the lTypes selection; null when nothing is selected.
	 */
	Class type = null;

	/**
	 * Set by close, true only when OK passed its checks; showDialog returns it.
	 */
	boolean rc = false;

	/**
	 * Shows the MAP display names that survive the constructor's hiding checks.
	 */
	JList lTypes = new JList();

	JLabel label1 = new JLabel();

	/**
	 * Enabled only for the DCInstance, ATRow, TestInstance and STAInstance filter classes; its
	 * selected item is the String given to those filters' constructors in getFilter.
	 */
	JComboBox cbNames = new JComboBox();

	JList list1 = new JList();

	JList list2 = new JList();

	JButton btnOK = new JButton();

	JButton btnCancel = new JButton();

	/**
	 * The preferred widths of pLeft, pMiddle and pRight are reset in the private constructor after
	 * initForm lays them out.
	 */
	JScrollPane pLeft = new JScrollPane(list1);

	JScrollPane pRight = new JScrollPane(list2);

	JPanel pMiddle = new JPanel();

	/**
	 * The parent is used directly if it is a Frame; otherwise the nearest Frame ancestor is found.
	 * The filter must not be null, since getColumns only guards against null and getDefaultColumn
	 * calls getClass on it.
	 */
	DlgSubFilterType(Component parent, Filter filter) {
		this(
			(parent instanceof Frame) ? (Frame) parent
			: (Frame) SwingUtilities.getAncestorOfClass(
				Frame.class,
				parent),
			true);

		// The delegating this(...) call has to come first in a Java constructor, so the filter can
		// only be stored after the form is built.
		this.filter = filter;
		setLocationRelativeTo(parent);

		// Starts from every MAP key; the checks below remove types whose filters would have no
		// name to pick in cbNames.
		List list = Utility.toList(MAP.keys());

		// Hide types that have nothing to select from
		if (getCount(DataCollectionSet.class) == 0) {
			// A DCInstance filter needs a DataCollectionSet name from cbNames, so with no sets the
			// type is hidden; getCount also returns 0 when the query fails, which hides it as
			// well.
			list.remove(ClassUtility.getDisplayName(DCInstance.class));
		}

		if (getCount(ATDefinition.class) == 0) {
			// ATRow filters need an ATDefinition name in the same way, so the type is hidden when
			// none exist.
			list.remove(ClassUtility.getDisplayName(ATRow.class));
		}

		if (getFSMHasSTACount(FlexibleStateModel.class) == 0) {
			// Only state models that have an STA definition are counted, matching getAllNames,
			// which drops the others from cbNames.
			list.remove(ClassUtility.getDisplayName(STAInstance.class));
		}

		// Set list contents
		lTypes.setListData(toSortedStringArray(list));

		// Get columns for the parent filter
		columns1 = getColumns(filter);
		// Left column list, sorted alphabetically by toSortedStringArray.
		list1.setListData(toSortedStringArray(columns1.keys()));

		String default_column = getDefaultColumn(filter);
		if (default_column != null) {
			// Passing true scrolls the list so the default is visible; a default missing from the
			// list leaves list1 with no selection.
			list1.setSelectedValue(default_column, true);
		}
	}

	/**
	 * After initForm, the combined preferred width is split so each side list gets a quarter and
	 * the middle gets the rest. For side widths of 258 and 259 and a middle of 0 (set in
	 * initForm), the total is 517, each side gets 129 and the middle gets 517 - 129 - 129 = 259,
	 * so rounding remainders always go to the middle.
	 */
	private DlgSubFilterType(Frame parent, boolean modal) {
		super(parent, modal);

		initForm();

		// Side lists get a quarter of the total width each
		int total_width =
			pLeft.getPreferredSize().width
			+ pMiddle.getPreferredSize().width
			+ pRight.getPreferredSize().width;

		pLeft.setPreferredSize(
			new Dimension(
				total_width / 4,
				pLeft.getPreferredSize().height));
		pMiddle.setPreferredSize(
			new Dimension(
				total_width - total_width / 4 - total_width / 4,
				pMiddle.getPreferredSize().height));
		pRight.setPreferredSize(
			new Dimension(
				total_width / 4,
				pRight.getPreferredSize().height));
	}

	/**
	 * Builds a new sub-filter from type and the current cbNames item rather than reusing one from
	 * itemSelected. It then turns each side's selected name into a column code and an optional
	 * attribute identifier and hands both, with relation code 2, to the parent filter. It returns
	 * null when no type, no buildable filter or either column is missing, so call it only after
	 * showDialog returned true.
	 */
	public FilterSearchConstraint getResult() {
		// Get the sub-filter
		Filter filter = (type != null) ? getFilter(type) : null;

		// -1 marks "no column chosen" and is tested before the constraint is built.
		short column1 = -1;
		short column2 = -1;
		String attid1 = null;
		String attid2 = null;

		if (columns1 != null) {
			Object o = null;
			if (list1.getSelectedValue() != null) {
				o = columns1.get(list1.getSelectedValue());
				// Short values come from the static constants that getEnumConstants read; a value
				// of any other type matches none of these branches and leaves the column at -1, so
				// getResult returns null.
				if (o instanceof Short) {
					column1 = ((Short) o).shortValue();
				} else if (o instanceof ATColumnDefinition) {
					// Definition items use a fixed column code, and the item's name goes into the
					// attribute identifier. ATColumnDefinition uses 7, DataCollectionItem 17,
					// UDADefinitionItem 1 and STADefinitionItem 6.
					column1 = 7;
					attid1 = ((ATColumnDefinition) o).getName();
				} else if (o instanceof DataCollectionItem) {
					column1 = 17;
					attid1 = ((DataCollectionItem) o).getName();
				} else if (o instanceof UDADefinitionItem) {
					column1 = 1;
					attid1 = ((UDADefinitionItem) o).getName();
				} else if (o instanceof STADefinitionItem) {
					column1 = 6;
					attid1 = ((STADefinitionItem) o).getName();
				}
			}
		}

		if (columns2 != null) {
			Object o = null;
			if (list2.getSelectedValue() != null) {
				o = columns2.get(list2.getSelectedValue());
				// Same decoding as for the left side, applied to the right list and columns2.
				if (o instanceof Short) {
					column2 = ((Short) o).shortValue();
				} else if (o instanceof ATColumnDefinition) {
					column2 = 7;
					attid2 = ((ATColumnDefinition) o).getName();
				} else if (o instanceof DataCollectionItem) {
					column2 = 17;
					attid2 = ((DataCollectionItem) o).getName();
				} else if (o instanceof UDADefinitionItem) {
					column2 = 1;
					attid2 = ((UDADefinitionItem) o).getName();
				} else if (o instanceof STADefinitionItem) {
					column2 = 6;
					attid2 = ((STADefinitionItem) o).getName();
				}
			}
		}

		// For example, a left selection of KEY gives a Short code, but with no selection in list2,
		// column2 stays -1 and null is returned with no change to the parent filter.
		if ((filter == null) || (column1 == -1) || (column2 == -1)) {
			return null;
		}

		if (filter != null) {
			// The sub-filter is set to distinct rows only before the parent filter takes it.
			filter.setDistinctOnly(true);
			// The local variable filter shadows the field, so this.filter names the parent filter
			// that receives the constraint, and filter is the new sub-filter.
			return this.filter.addSearchForSubFilter(
					attid1,
					column1,
					(short) 2,
					attid2,
					column2,
					filter);
		}

		return null;
	}
	
	/**
	 * Scans the parent filter's constraints on column1 and reports a match when one has the given
	 * relation and either attid1 is null or its attribute identifier equals attid1. A null list
	 * from getSearchBy counts as no match.
	 */
	private boolean isAlreadyAdded(Filter filter, Filter sub_filter, short column1, String attid1, short relation){
		List tqs = filter.getSearchBy(column1);
	
		if (tqs != null) {		
			for (int i = 0; i<tqs.size(); i++) {
				FilterSearchConstraint tes = (FilterSearchConstraint)tqs.get(i);
				
				if (attid1 == null || attid1.equals(tes.getAttributeIdentifier())) {
					if (tes.getRelation() == relation) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * For a modal dialog, show() blocks until the dialog is hidden, so rc already reflects how it
	 * was closed when this returns.
	 */
	public boolean showDialog() {
		show();

		return rc;
	}

	/**
	 * rc is stored before hiding because hiding releases the blocked showDialog call, which reads
	 * it right away.
	 */
	private void close(boolean rc) {
		this.rc = rc;
		DlgSubFilterType_windowClosing();
	}

	/**
	 * Hides the dialog without touching rc; the window close button reaches this directly, so
	 * closing that way leaves rc as it was.
	 */
	private void DlgSubFilterType_windowClosing() {
		setVisible(false);
	}

	/**
	 * Building a filter here checks that the chosen type and cbNames name give a usable
	 * sub-filter. If anything is missing, it beeps and leaves the dialog open.
	 */
	private void btnOK_actionPerformed() {
		if ((list1.getSelectedValue() == null)
			|| (list2.getSelectedValue() == null)
			|| (getFilter(type) == null)) {
			Toolkit.getDefaultToolkit().beep();

			return;
		}

		close(true);
	}

	/**
	 * Runs once per settled selection in lTypes. It first sets up cbNames for the four filter
	 * classes that need a definition name, then builds a filter and reloads the right column list.
	 * If the filter cannot be built, columns2 and list2 keep the previous type's columns.
	 */
	private void itemSelected(Object o) {
		type = (o != null) ? (Class) MAP.get(o) : null;

		if (type == DCInstanceFilter.class) {
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			// A DefaultComboBoxModel built from a non-empty array selects its first element, so
			// getFilter below already has a name to pass.
			cbNames.setModel(
				new DefaultComboBoxModel(
					getAllNames(DataCollectionSet.class)));
		} else if (type == ATRowFilter.class) {
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(
				new DefaultComboBoxModel(getAllNames(ATDefinition.class)));
		} else if (type == TestInstanceFilter.class) {
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(
				new DefaultComboBoxModel(
					Utility.add(new String[]{null}, getAllNames(TestDefinition.class))
				)
			);
		} else if (type == STAInstanceFilter.class) {
			label1.setEnabled(true);
			cbNames.setEnabled(true);
			cbNames.setModel(
				new DefaultComboBoxModel(
					getAllNames(FlexibleStateModel.class)));
		} else {
			// Other types take no name, so the combo is cleared and disabled and getFilter ignores
			// it.
			label1.setEnabled(false);
			cbNames.setEnabled(false);
			cbNames.setModel(new DefaultComboBoxModel());
		}


		// Built with whatever name cbNames holds now, which sets the definition-based columns that
		// getColumns adds for DCInstance, ATRow and STAInstance.
		Filter filter = getFilter(type);
		if (filter == null) {
			return;
		}

		// Get columns for sub type
		columns2 = getColumns(filter);
		list2.setListData(toSortedStringArray(columns2.keys()));

		String default_column = getDefaultColumn(filter);
		if (default_column != null) {
			list2.setSelectedValue(default_column, true);
		}
	}

	/**
	 * Reacts to a new name in cbNames. For DCInstance, ATRow and STAInstance filters the extra
	 * columns depend on the named definition, so the right list must be rebuilt for the new name.
	 */
	private void tableSelected(Object o) {
		Filter filter = getFilter(type);
		if (filter == null) {
			return;
		}

		// Get columns for sub type
		columns2 = getColumns(filter);
		list2.setListData(toSortedStringArray(columns2.keys()));

		String default_column = getDefaultColumn(filter);
		if (default_column != null) {
			list2.setSelectedValue(default_column, true);
		}
	}

	/**
	 * Reads the name attribute of every object of one of four definition classes; any other class,
	 * or a failure before names is set, yields an empty array. A failure in the FlexibleStateModel
	 * branch after names is read can leave some names without an STA definition in the result.
	 */
	private String[] getAllNames(Class clazz) {
		Filter filter =
			FilterSupport.createFilter(clazz, getServer());

		List names = null;
		Object o = null;
		try {
			if (clazz == DataCollectionSet.class) {
				names = getServer().getObjectManager(clazz).getObjectAttributes(new String[]{"DCS.dcs_name"}, filter);
			} else if (clazz == ATDefinition.class) {
				names = getServer().getObjectManager(clazz).getObjectAttributes(new String[]{"APP_TABLE.at_name"}, filter);
			} else if (clazz == TestDefinition.class) {
				names = getServer().getObjectManager(clazz).getObjectAttributes(new String[]{"TEST_DEFINITION.test_definition_name"}, filter);
			} else if (clazz == FlexibleStateModel.class) {
				// The names come from an attribute query, and a second query loads the full
				// objects so each model's STA definition can be checked.
				names = ServerImpl.getDefaultServer().getObjectManager(clazz).getObjectAttributes(new String[]{"FSM.fsm_name"}, filter);
				// Keep only state models that have an STA definition
				Vector fsms = ServerImpl.getDefaultServer().getObjectManager(clazz).getObjectsFromDB(filter);
				for (int i = 0; i < fsms.size(); i++) {
					if (((FlexibleStateModel)fsms.get(i)).getSTADefinition() == null) {
						// List.remove(Object) removes only the first equal name, so duplicate
						// names count once per model without an STA definition.
						names.remove(((FlexibleStateModel)fsms.get(i)).getName());
					}
				}
			}
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getAllNames(" + clazz.getName() + ")");
		}
		return (names != null) ? (String[]) Utility.toArray(String.class,
				names) : new String[] {  };
	}

	/**
	 * Starts from the filter class's public static fields minus EXCLUDE_COLUMNS. For the three
	 * definition-based filters it adds the named definition's items, drops NAME for four object
	 * types and then adds UDA items. Items are stored under their names, so an item named like a
	 * constant, e.g. KEY, replaces the Short constant. Because UDA items are added after the NAME
	 * removal, a UDA item called NAME stays.
	 */
	private Hashtable getColumns(Filter filter) {
		Hashtable result;

		if (filter == null) {
			return new Hashtable();
		}

		Class clazz = filter.getClass();
		long type = filter.getObjectType();
		// A fresh table per call, so removing entries never affects other filters.
		result = getEnumConstants(clazz);

		// Remove irrelevant columns
		for (int n = 0; n < EXCLUDE_COLUMNS.length; n++) {
			result.remove(EXCLUDE_COLUMNS[n]);
		}

		// Add data collection items, table columns and STA items
		if (clazz == DCInstanceFilter.class) {
			try {
				// The definition is looked up by the filter's object identifier; a null result
				// adds no items, and a failed lookup is logged and leaves only the constant
				// columns.
				DataCollectionSet dcs =
					(DataCollectionSet) getServer().getDcsManager()
						.getObject(filter.getObjectIdentifier());
				if (dcs != null) {
					for (
						ListIterator iterator =
							dcs.getDataCollectionItems().listIterator();
							iterator.hasNext();
							) {
						DataCollectionItem item =
							(DataCollectionItem) iterator.next();
						result.put(item.getName(), item);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(
					e,
					this,
					"getColumns("
					+ clazz
					+ ", "
					+ filter.getObjectIdentifier()
					+ ")");
			}
		} else if (clazz == ATRowFilter.class) {
			try {
				ATDefinition atdef =
					(ATDefinition) getServer().getATDefinitionManager()
						.getObject(filter.getObjectIdentifier());
				if (atdef != null) {
					for (
						ListIterator iterator =
							atdef.getATColumnDefinitions().listIterator();
							iterator.hasNext();
							) {
						ATColumnDefinition col =
							(ATColumnDefinition) iterator.next();
						result.put(col.getName(), col);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(
					e,
					this,
					"getColumns("
					+ clazz
					+ ", "
					+ filter.getObjectIdentifier()
					+ ")");
			}
		} else if (clazz == STAInstanceFilter.class) {
			try {
				// If the state model lookup returns null, calling getSTADefinition on it throws;
				// the catch below logs that and no STA columns are added.
				STADefinition stadef =
					((FlexibleStateModel) getServer()
							.getFlexibleStateModelManager()
							.getObject(filter
							.getObjectIdentifier()))
					.getSTADefinition();
				if (stadef != null) {
					for (
						ListIterator iterator =
							stadef.getSTADefinitionItems().listIterator();
							iterator.hasNext();
							) {
						STADefinitionItem item =
							(STADefinitionItem) iterator.next();
						result.put(item.getName(), item);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(
					e,
					this,
					"getColumns("
					+ clazz
					+ ", "
					+ filter.getObjectIdentifier()
					+ ")");
			}
		}

		// No NAME column for these object types
		if ((type == 2)
				|| (type == 21)
				|| (type == 109)
				|| (type == 47))
		{
			result.remove("NAME");
		}

		// Add UDA items
		if (hasUDA(type)) {
			try {
				// UDA definitions are fetched by object type, not by name, so every filter of the
				// same type gets the same UDA columns.
				UDADefinition udadef =
					(UDADefinition) getServer().getUDAManager().getObject(type);
				if (udadef != null) {
					for (
						ListIterator iterator = udadef.getItems().listIterator();
							iterator.hasNext();
							) {
						UDADefinitionItem item =
							(UDADefinitionItem) iterator.next();
						result.put(item.getName(), item);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(
					e,
					this,
					"getColumns(" + clazz + ", " + type + ")");
			}
		}
		return result;
	}
	
	/**
	 * Loads every FlexibleStateModel and counts those with an STA definition; for any other class,
	 * or when loading fails, it returns 0.
	 */
	private long getFSMHasSTACount(Class clazz) {
		Filter filter =
			FilterSupport.createFilter(clazz, ServerImpl.getDefaultServer());

		List names = null;
		Object o = null;
		try {
			if (clazz == FlexibleStateModel.class) {
				Vector fsms = ServerImpl.getDefaultServer().getObjectManager(clazz).getObjectsFromDB(filter);
				names = new ArrayList(fsms.size());
				for (int i = 0; i < fsms.size(); i++) {
					if (((FlexibleStateModel)fsms.get(i)).getSTADefinition() != null) {
						names.add(((FlexibleStateModel)fsms.get(i)).getName());
					}
				}
			}
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getFSMHasSTACount(" + clazz.getName() + ")");
		}
		return (names != null) ? names.size() : 0;
	}

	/**
	 * Counts every object of the class with a filter that has no constraints added; a failure is
	 * logged and reported as 0, so the constructor treats it like an empty table.
	 */
	private long getCount(Class clazz) {
		long count = 0;
		try {
			count =
				getServer().getObjectManager(clazz).getCount(
					FilterSupport.createFilter(clazz, getServer()));
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getCount(" + clazz.getName() + ")");
		}
		return count;
	}

	/**
	 * Returns null for a filter class not in DEFAULTCOLUMN; the filter itself must not be null.
	 */
	private String getDefaultColumn(Filter filter) {
		return (String) DEFAULTCOLUMN.get(filter.getClass());
	}

	// Maps every public static field name of the class to its value
	private Hashtable getEnumConstants(Class clazz) {
		// Class.getFields also returns inherited public fields. field.get(null) works only for
		// static fields, and Hashtable rejects null values, so the first instance field or null
		// constant throws, stops the loop and leaves the fields read so far.
		Hashtable fields = new Hashtable();

		try {
			Field[] temp = clazz.getFields();
			for (int n = 0; n < temp.length; n++) {
				Field field = temp[n];
				Object value = field.get(null);
				fields.put(field.getName(), value);
			}
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getEnumConstants(" + clazz.getName() + ")");
		}
		return fields;
	}

	/**
	 * Creates a filter for the chosen class by reflection. The four definition-based filters take
	 * the cbNames item and the server, BomItemFilter is switched to build-time mode, and all other
	 * classes take only the server. A failure is logged and gives null.
	 */
	private Filter getFilter(Class clazz) {
		try {
			if (clazz == DCInstanceFilter.class
					|| clazz == ATRowFilter.class
					|| clazz == TestInstanceFilter.class
					|| clazz == STAInstanceFilter.class) {
				return (Filter) clazz.getConstructor(new Class[] { String.class, Server.class })
					.newInstance(new Object[] { cbNames.getSelectedItem(), getServer() });
			} else if (clazz == BomItemFilter.class) {
				BomItemFilter filter =
					(BomItemFilter) clazz.getConstructor(new Class[] { Server.class })
						.newInstance(new Object[] { getServer() });
				// Only BomItemFilter gets this call, so its column defaults and sub-filter
				// searches use the build-time form.
				filter.setBuildtime();
				return filter;
			} else if (clazz == null) {
				// The comparisons above are safe with a null class, so a null type reaches this
				// branch and returns null before any reflection.
				return null;
			}
			return (Filter) clazz.getConstructor(new Class[] { Server.class })
				.newInstance(new Object[] { getServer() });
		} catch (Exception e) {
			EventLog.dispatchException(
				e,
				this,
				"getFilter(" + clazz.getName() + ")");
		}
		return null;
	}

	/**
	 * Every server call in the dialog goes through the process-wide default server.
	 */
	private ServerImpl getServer() {
		return ServerImpl.getDefaultServer();
	}

	/**
	 * Linear scan of the valid UDA definition types; each short is widened to long for the
	 * comparison.
	 */
	private boolean hasUDA(long type) {
		short[] utypes = DataObjectUtility.getValidNamedUDADefinitionTypes();
		for (int n = 0; n < utypes.length; n++) {
			if (utypes[n] == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns the list into a String array and sorts it, which is what gives all three lists their
	 * alphabetical order.
	 */
	private String[] toSortedStringArray(List list) {
		return (String[]) Utility.sort(
			(String[]) Utility.toArray(String.class, list));
	}

	/**
	 * Accepts Hashtable.keys() results by first converting them to a List.
	 */
	private String[] toSortedStringArray(Enumeration list) {
		return toSortedStringArray(Utility.toList(list));
	}

	private void initForm() {
		// With VERTICAL_WRAP and a visible row count of 0, JList fits as many rows as the
		// available height allows and wraps the rest into further columns.
		lTypes.setLayoutOrientation(JList.VERTICAL_WRAP);
		lTypes.setVisibleRowCount(0);
		lTypes.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		lTypes.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events during a drag are skipped, so columns are reloaded once
						// per final selection.
						if (!e.getValueIsAdjusting()) {
							itemSelected(lTypes.getSelectedValue());
						}
					}
				});

		label1.setText("Table:");
		label1.setEnabled(false);

		cbNames.setEnabled(false);
		// Fires when the combo selection changes, letting the right column list follow the chosen
		// definition.
		cbNames.addActionListener(
			new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					tableSelected(cbNames.getSelectedItem());
				}
			});

		JPanel pNames = new JPanel();
		pNames.setLayout(new BoxLayout(pNames, BoxLayout.X_AXIS));
		pNames.add(label1);
		pNames.add(Box.createRigidArea(new Dimension(8, 0)));
		pNames.add(cbNames);

		list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		list2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		pMiddle.setLayout(new BorderLayout(0, 11));
		pMiddle.add(new JScrollPane(lTypes), BorderLayout.CENTER);
		pMiddle.add(pNames, BorderLayout.SOUTH);
		// A zero preferred size keeps the middle panel out of the width sum in the constructor,
		// which then gives it the remainder.
		pMiddle.setPreferredSize(new Dimension(0, 0));

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.X_AXIS));
		pCenter.add(pLeft);
		pCenter.add(Box.createRigidArea(new Dimension(11, 0)));
		pCenter.add(pMiddle);
		pCenter.add(Box.createRigidArea(new Dimension(11, 0)));
		pCenter.add(pRight);

		JPanel pSouth = new JPanel();
		pSouth.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pSouth.add(btnOK);
		pSouth.add(btnCancel);

		JPanel pMain = new JPanel();
		pMain.setLayout(new BorderLayout(11, 11));
		pMain.add(pCenter, BorderLayout.CENTER);
		pMain.add(pSouth, BorderLayout.SOUTH);
		pMain.setBorder(UIConstants.dialogBorder);

		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnOK_actionPerformed();
				}
			});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(false);
				}
			});

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(pMain, BorderLayout.CENTER);
		// Enter presses OK, so the same selection checks apply to the keyboard.
		this.getRootPane().setDefaultButton(btnOK);
		this.setTitle("SubFilter Type");
		this.setVisible(false);
		// The dialog opens at this fixed size, and BoxLayout shares its width among the three
		// panes based on their preferred widths.
		this.setSize(640, 395);

		// The window close button hides the dialog but leaves rc unchanged, so showDialog returns
		// false unless OK already set it.
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					DlgSubFilterType_windowClosing();
				}
			});
	}

	/**
	 * Closes like Cancel, returning false from showDialog.
	 */
	protected void closeDialog() {
		close(false);
	}
}
