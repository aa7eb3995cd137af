/*
 * Keeps a static, lazily built list of KnownClass entries that pair script-visible classes with
 * short variable-name stems, and resolves bare type names to fully qualified ones. The four tables
 * ui, clientInfo, eventManager and javaInfo are flattened into knownClasses in that order by
 * setupKnownClasses. getKnownClasses, getKnownType and getPrefix each construct a throwaway
 * instance to trigger that build whenever knownClasses is null. setKnownClasses can replace the
 * list, or clear it so that the defaults are rebuilt on the next lookup. getAbsoluteType tries a
 * name as given, then behind each prefix in imports, and caches each name it resolves in
 * absoluteTypes.
 */
package com.allevia.compatibility.scripteditor.memberhelp;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class acts as a repository for information about popular script classes.
 * It has a built in list of classes that commonly appear in scripts so that
 * a base set of member functions can be browsed.<p>
 * 
 * It provides:<ul>
 * <li><code>getKnownClasses()</code>  returns an array of KnownClass.
 * <li><code>getKnownType()</code> determines if the specified name is already
 * associated with a type.
 * <li><code>setKnownClasses()</code> takes a list of known classes
 * and sets its known class table automatically.
 * <li><code>getPrefix()</code>get the prefix for this class
 * </ul>
 *
 * @see KnownClass
 */
public class KnownClassHelper {

	/**
	 * Package prefixes that getAbsoluteType tries in array order, after the bare name has failed.
	 * Each ends in a dot, so plain concatenation forms a qualified name, and the first prefix
	 * whose result loads wins. For example, "String" is found as "java.lang.String" on the first
	 * entry, so later prefixes are never tried for it. Moving an entry earlier can therefore
	 * change which class a simple name resolves to when two packages share that name.
	 */
	private static final String imports[] = 
	new String[]{
		"java.lang.",
		"java.util.",
		"java.math.",
		"com.allevia.compatibility.client.",
		"com.allevia.compatibility.spc.",
		"com.allevia.compatibility.utility.",
		"com.allevia.compatibility.ui.",
		"com.allevia.compatibility.ui.chart.",
		"com.allevia.compatibility.ui.controls.",
		"com.allevia.compatibility.ui.grid.",
		"com.allevia.compatibility.ui.livedata.",
		"com.talvaria.compatibility.ui.scales.",
		"com.talvaria.compatibility.ui.taskpane.",
		"com.talvaria.smartedit."
	};

	// This is a table that tells us which classes to add to this table automatically.
	private static final Object clientInfo[][] =
	new Object[][]
	{
		{com.allevia.compatibility.client.Account.class, "account"},
		{com.allevia.compatibility.client.AccountFilter.class, "fltrAccount"},
		{com.allevia.compatibility.client.AccessPrivilege.class, "accessPrivilege"},
		{com.allevia.compatibility.client.ActivitySet.class, "setActivity"},
		{com.allevia.compatibility.client.ActivitySetFilter.class, "fltrActivity"},
		{com.allevia.compatibility.client.ActivitySetLink.class, "asLink"},
		{com.allevia.compatibility.client.ActivitySetStep.class, "asStep"},
		{com.allevia.compatibility.client.ActivitySetTransition.class, "asTrans"},
		{com.allevia.compatibility.client.ActivitySetVariable.class, "asVar"},
		{com.allevia.compatibility.client.AddOn.class, "activity"},
		{com.allevia.compatibility.client.AlternateBomItem.class, "altBomItem"},
		{com.allevia.compatibility.client.AlternatePart.class, "altPart"},
        {com.allevia.compatibility.client.AlternatePartGroup.class, "altPartGroup"},
		{com.allevia.compatibility.client.Application.class, "application"},
		{com.allevia.compatibility.client.ApplicationFilter.class, "fltrApplication"},
		{com.allevia.compatibility.client.ApplicationItem.class, "appItem"},
		{com.allevia.compatibility.client.Arc.class, "arc"},
		{com.allevia.compatibility.client.Area.class, "area"},
		{com.allevia.compatibility.client.ATDefinition.class, "atDef"},
		{com.allevia.compatibility.client.ATColumnDefinition.class, "atColumn"},
		{com.allevia.compatibility.client.ATRow.class, "atRow"},
        {com.allevia.compatibility.client.DependentATRow.class, "dependentATRow"},
		{com.allevia.compatibility.client.ParentATRow.class, "parentATRow"},
		{com.allevia.compatibility.client.Batch.class, "batch"},
		{com.allevia.compatibility.client.BatchFilter.class, "fltrBatch"},
		{com.allevia.compatibility.client.BillOfMaterials.class, "bom"},
		{com.allevia.compatibility.client.BomFilter.class, "fltrBom"},
		{com.allevia.compatibility.client.BomItem.class, "itemBom"},
		{com.allevia.compatibility.client.BomItemFilter.class, "fltrItemBom"},
		{com.allevia.compatibility.client.Box.class, "box"},
		{com.allevia.compatibility.client.BoxFilter.class, "fltrBox"},
		{com.allevia.compatibility.client.BoxHistory.class, "histBox"},
		{com.allevia.compatibility.client.BoxHistoryFilter.class, "fltrHistBox"},
		{com.allevia.compatibility.client.BoxQueueHistory.class, "histQueueBox"},
		{com.allevia.compatibility.client.BoxQueueHistoryFilter.class, "fltrHistQueueBox"},
		{com.allevia.compatibility.client.Carrier.class, "carrier"},
		{com.allevia.compatibility.client.CarrierClass.class, "clsCarrier"},
		{com.allevia.compatibility.client.CarrierClassFilter.class, "fltrClsCarrier"},
		{com.allevia.compatibility.client.CarrierFilter.class, "fltrCarrier"},
		{com.allevia.compatibility.client.Checklist.class, "checklist"},
		{com.allevia.compatibility.client.ChecklistInstanceFilter.class, "fltrChecklist"},
		{com.allevia.compatibility.client.ChecklistItem.class, "chklistItm"},
        {com.allevia.compatibility.client.ConsumedPart.class, "consumedPart"},
        {com.allevia.compatibility.client.ConsumedPartFilter.class, "fltrConsumedPart"},
        {com.allevia.compatibility.client.ConsumptionPlan.class, "consumptionPlan"},
        {com.allevia.compatibility.client.ContactAddress.class, "contactAddress"},
        {com.allevia.compatibility.client.ControlRecipe.class, "controlRecipe"},
        {com.allevia.compatibility.client.ControlRecipeFilter.class, "fltrControlRecipe"},
        {com.allevia.compatibility.client.CreationSublotInfo.class, "creationSublotInfo"},
		{com.allevia.compatibility.client.Crew.class, "crew"},
		{com.allevia.compatibility.client.DataDictionaryClass.class, "dataDictClass"},
		{com.allevia.compatibility.client.DataDictionaryClassFilter.class, "fltrDataDictClass"},
		{com.allevia.compatibility.client.DataDictionaryElement.class, "dataDictElem"},
		{com.allevia.compatibility.client.DataCollectionItem.class, "itemDcs"},
		{com.allevia.compatibility.client.DataCollectionSet.class, "dcs"},
		{com.allevia.compatibility.client.DataCollectionSetFilter.class, "fltrDcs"},
		{com.allevia.compatibility.client.DBInfo.class, "dbInfo"},
		{com.allevia.compatibility.client.DCInstance.class, "dci"},
		{com.allevia.compatibility.client.DCInstanceFilter.class, "fltrDci"},
		{com.allevia.compatibility.client.DefectRepairEntry.class, "dre"}, 
		{com.allevia.compatibility.client.DefectRepairEntryFilter.class, "filterDre"},
		{com.allevia.compatibility.client.DsImage.class, "dsImage"},
		{com.allevia.compatibility.client.DsList.class, "dsList"},
		{com.allevia.compatibility.client.DsListFilter.class, "fltrDsList"},
		{com.allevia.compatibility.client.DsMessages.class, "dsMsgs"},
		{com.allevia.compatibility.client.DsPersistentObject.class, "dspo"},
		{com.allevia.compatibility.client.DsPersistentObjectFilter.class, "fltrDspo"},
		{com.allevia.compatibility.client.ECODelta.class, "ecoDelta"},
		{com.allevia.compatibility.client.EmbeddedStep.class, "embeddedStep"},
		{com.allevia.compatibility.client.Equipment.class, "equipment"},
		{com.allevia.compatibility.client.EquipmentClass.class, "clsEquipment"},
		{com.allevia.compatibility.client.EquipmentClassFilter.class, "fltrClsEquipment"},
		{com.allevia.compatibility.client.EquipmentFilter.class, "fltrEquipment"},
		{com.allevia.compatibility.client.Error.class, "error"},
		{com.allevia.compatibility.client.Hierarchy.class, "hierarchy"},
		{com.allevia.compatibility.client.HierarchyFilter.class, "fltrHierarchy"},
		{com.allevia.compatibility.client.HierarchyNode.class, "nodeHierarchy"},		
		{com.allevia.compatibility.client.HoldReservation.class, "holdReservation"},
		{com.allevia.compatibility.client.Label.class, "dsLabel"},
		{com.allevia.compatibility.client.LabelFilter.class, "fltrLabel"},
		{com.allevia.compatibility.client.LabelDesign.class, "dsLabelDesign"},
		{com.allevia.compatibility.client.LabelDesignFilter.class, "fltrLabelDesign"},
		{com.allevia.compatibility.client.LabelDataDefinition.class, "dsLabelDataDefinition"},
		{com.allevia.compatibility.client.LabelDataDefinitionFilter.class, "fltrLabelDataDefinition"},
		{com.allevia.compatibility.client.LabelHistory.class, "dsLabelHistory"},
		{com.allevia.compatibility.client.LabelHistoryFilter.class, "fltrLabelHistory"},
		{com.allevia.compatibility.client.LabelVariable.class, "dsLabelVariable"},
		{com.allevia.compatibility.client.LabelVariableFilter.class, "fltrLabelVariable"},
		{com.allevia.compatibility.client.LibraryHolder.class, "lib"},
		{com.allevia.compatibility.client.LDTemplate.class, "ldTemplate"},
		{com.allevia.compatibility.client.LDTemplateFilter.class, "fltrLDTemplate"},
		{com.allevia.compatibility.client.LDTagSetDefinition.class, "ldTagSetDefinition"},
		{com.allevia.compatibility.client.LDTagSetDefinitionFilter.class, "fltrLDTagSetDefinition"},
		{com.allevia.compatibility.client.Location.class, "location"},
		{com.allevia.compatibility.client.LocationFilter.class, "fltrLocation"},
		{com.allevia.compatibility.client.Lot.class, "lot"},
		{com.allevia.compatibility.client.LotFilter.class, "fltrLot"},
		{com.allevia.compatibility.client.LotHistory.class, "histLot"},
		{com.allevia.compatibility.client.LotHistoryFilter.class, "fltrHistLot"},
		{com.allevia.compatibility.client.LotQueueHistory.class, "histQueueLot"},
		{com.allevia.compatibility.client.LotQueueHistoryFilter.class, "fltrHistQueueLot"},
		{com.allevia.compatibility.client.MasterRecipe.class, "masterRecipe"},
		{com.allevia.compatibility.client.MasterRecipeFilter.class, "fltrMasterRecipe"},
		{com.allevia.compatibility.client.MeasuredValue.class, "mv"},
		{com.allevia.compatibility.client.MFC.class, "mfc"},
		{com.allevia.compatibility.client.Operation.class, "operation"},
		{com.allevia.compatibility.client.OperationFilter.class, "fltrOperation"},
		{com.allevia.compatibility.client.Order.class, "order"},
		{com.allevia.compatibility.client.OrderFilter.class, "fltrOrder"},
		{com.allevia.compatibility.client.OrderItem.class, "itemOrder"},
		{com.allevia.compatibility.client.OrderItemFilter.class, "fltrItemOrder"},
		{com.allevia.compatibility.client.OrderStep.class, "stpOrder"},
		{com.allevia.compatibility.client.OrderStepFilter.class, "fltrOstep"},
		{com.allevia.compatibility.client.OrderStepInput.class, "stpInputOrder"},
		{com.allevia.compatibility.client.OrderStepInputFilter.class, "fltrOstepInput"},
		{com.allevia.compatibility.client.OrderStepOutput.class, "stpOutputOrder"},
		{com.allevia.compatibility.client.OrderStepOutputFilter.class, "fltrOstepOutput"},
        {com.allevia.compatibility.client.OutputLotInfo.class, "outputLotInfo"},                
		{com.allevia.compatibility.client.Parameter.class, "parameter"},
		{com.allevia.compatibility.client.ParameterFilter.class, "fltrParameter"},
		{com.allevia.compatibility.client.Part.class, "part"},
		{com.allevia.compatibility.client.PartClass.class, "clsPart"},
		{com.allevia.compatibility.client.PartFilter.class, "fltrPart"},
		{com.allevia.compatibility.client.PartClassFilter.class, "fltrClsPart"},
		{com.allevia.compatibility.client.PartQuantityOnHand.class, "prtQuantityOnHand"},
		{com.allevia.compatibility.client.ProcessBillOfMaterials.class, "processBom"},
		{com.allevia.compatibility.client.ProcessBomFilter.class, "fltrProcessBom"},
		{com.allevia.compatibility.client.ProcessBomItem.class, "itemProcessBom"},
		{com.allevia.compatibility.client.ProcessBomItemFilter.class, "fltrItemProcessBom"},
		{com.allevia.compatibility.client.ProcessOrder.class, "processOrder"},
		{com.allevia.compatibility.client.ProcessOrderFilter.class, "fltrProcessOrder"},
		{com.allevia.compatibility.client.ProcessOrderItem.class, "itemProcessOrder"},
		{com.allevia.compatibility.client.ProcessOrderItemFilter.class, "fltrItemProcessOrder"},
        {com.allevia.compatibility.client.ProducedSublotInfo.class, "producedSublotInfo"},
		{com.allevia.compatibility.client.ProductionLine.class, "productionLine"},
		{com.allevia.compatibility.client.ProductionLineFilter.class, "fltrProductionLine"},
		{com.allevia.compatibility.client.ProductionQueue.class, "productionQueue"},
		{com.allevia.compatibility.client.ProductionQueueFilter.class, "fltrProductionQueue"},
		{com.allevia.compatibility.client.ProductionPlan.class, "productionPlan"},
		{com.allevia.compatibility.client.Queue.class, "queue"},
		{com.allevia.compatibility.client.QueueHistory.class, "histQueue"},
		{com.allevia.compatibility.client.ReportDataDefinition.class, "reportDataDefinition"},
		{com.allevia.compatibility.client.ReportDataDefinitionVariable.class, "reportDataDefinitionVariable"},
		{com.allevia.compatibility.client.ReportDataDefinitionFilter.class, "fltrReportDataDefinition"},
		{com.allevia.compatibility.client.Report.class, "rpt"},
		{com.allevia.compatibility.client.ReportFilter.class, "fltrRpt"},
		{com.talvaria.operationalreporting.ReportDataSet.class, "reportDataSet"},
		{com.talvaria.operationalreporting.ReprintDefaultRenderer.class, "reprintDefaultRenderer"},
		{com.allevia.compatibility.client.ReportDesign.class, "reportDesign"},
		{com.allevia.compatibility.client.ReportDesignFilter.class, "fltrReportDesign"},
		{com.allevia.compatibility.client.ResourceArc.class, "resourceArc"},
		{com.allevia.compatibility.client.ResourceCondition.class, "resourceCondition"},
		{com.allevia.compatibility.client.ResourceConditionFilter.class, "fltrResourceCondition"},
		{com.allevia.compatibility.client.ResourceRoute.class, "resourceRoute"},
		{com.allevia.compatibility.client.ResourceRouteFilter.class, "fltrResourceRoute"},
		{com.allevia.compatibility.client.ResourceStep.class, "resourceStep"},
		{com.allevia.compatibility.client.Response.class, "response"},
		{com.allevia.compatibility.client.Route.class, "route"},
		{com.allevia.compatibility.client.RouteFilter.class, "fltrRoute"},
		{com.allevia.compatibility.client.RouteQueueFilter.class, "fltrQueue"},
		{com.allevia.compatibility.client.RouteStepFilter.class, "fltrStep"},
		{com.allevia.compatibility.client.RuntimeActivitySet.class, "rasSet"},
		{com.allevia.compatibility.client.RuntimeActivitySetStep.class, "rasStep"},
		{com.allevia.compatibility.client.RuntimeActivitySetFilter.class, "fltrRASSet"},
		{com.allevia.compatibility.client.RuntimeActivitySetStepFilter.class, "fltrRASStep"},
		{com.allevia.compatibility.client.Site.class, "site"},
		{com.allevia.compatibility.client.Specification.class, "specification"},
        {com.allevia.compatibility.client.SourceSublotInfo.class, "sourceSublotInfo"},
		{com.allevia.compatibility.client.Sublot.class, "sublot"},
		{com.allevia.compatibility.client.STADefinition.class, "staDefinition"},
		{com.allevia.compatibility.client.STAInstance.class, "staInstance"},
		{com.allevia.compatibility.client.STAInstanceFilter.class, "fltrSTAInstance"},
		{com.allevia.compatibility.client.Station.class, "station"},
		{com.allevia.compatibility.client.StationFilter.class, "fltrStation"},
		{com.allevia.compatibility.client.Step.class, "step"},
		{com.allevia.compatibility.client.StepCapacity.class, "capacityStep"},
		{com.allevia.compatibility.client.SublotRelation.class, "Relationsublot"},
		{com.allevia.compatibility.client.TestDefinition.class, "testDef"},
		{com.allevia.compatibility.client.TestDefinitionFilter.class, "fltrTestDef"},
		{com.allevia.compatibility.client.TestInstance.class, "testInst"},
		{com.allevia.compatibility.client.TestInstanceFilter.class, "fltrTestInst"},
		{com.allevia.compatibility.client.TestResult.class, "testResult"},
		{com.allevia.compatibility.client.TestResultFilter.class, "fltrTestResult"},
        {com.allevia.compatibility.client.TransferSublotInfo.class, "transferSublotInfo"},
		{com.allevia.compatibility.client.Unit.class, "unit"},
		{com.allevia.compatibility.client.UnitBomFilter.class, "fltrUntBom"},
		{com.allevia.compatibility.client.UnitFilter.class, "fltrUnit"},
		{com.allevia.compatibility.client.UnitHistory.class, "histUnit"},
		{com.allevia.compatibility.client.UnitHistoryFilter.class, "fltrHistUnit"},
		{com.allevia.compatibility.client.UnitHoldReservationFilter.class, "fltrHoldReservationUnit"},
		{com.allevia.compatibility.client.UnitQueueHistory.class, "histQueueUnit"},
		{com.allevia.compatibility.client.UnitQueueHistoryFilter.class, "fltrHistQueueUnit"},
		{com.allevia.compatibility.client.User.class, "user"},
		{com.allevia.compatibility.client.UserGroup.class, "userGroup"},
		{com.allevia.compatibility.client.UserFilter.class, "fltrUser"},
		{com.allevia.compatibility.client.UserSequence.class, "sequenceUser"},
		{com.allevia.compatibility.client.UserSequenceFilter.class, "fltrSequenceUser"},
		{com.allevia.compatibility.client.UserSequenceValue.class, "valueUserSequence"},
		{com.allevia.compatibility.client.WorkCenter.class, "workCenter"},
		{com.allevia.compatibility.client.WorkCenterFilter.class, "fltrWorkCenter"},
		{com.allevia.compatibility.client.WorkCenterHistory.class, "histWorkCenter"},
		{com.allevia.compatibility.client.WorkCenterHistoryFilter.class, "fltrHistWorkCenter"},
		{com.allevia.compatibility.client.WorkCenterClass.class, "clsWorkCenter"},
		{com.allevia.compatibility.client.WorkCenterClassFilter.class, "fltrClsWorkCenter"},
		{com.allevia.compatibility.client.WorkFlow.class, "workFlow"},
		{com.allevia.compatibility.client.WorkFlowFilter.class, "fltrWorkFlow"},
		{com.allevia.compatibility.client.WorkFlowHistory.class, "histWorkFlow"},
		{com.allevia.compatibility.client.WorkFlowHistoryFilter.class, "fltrHistWorkFlor"},
		{com.allevia.compatibility.client.WorkInstruction.class, "workIns"},
		{com.allevia.compatibility.client.WorkInstructionFilter.class, "fltrWorkIns"},
		{com.allevia.compatibility.spc.SPCAttribute.class, "spcAtt"},
		{com.allevia.compatibility.spc.SPCGroup.class, "spcGrp"},
		{com.allevia.compatibility.spc.SPCMoving.class, "spcMov"},
		{com.allevia.compatibility.utility.DsFileReader.class, "dsfrdr"},
		{com.allevia.compatibility.utility.DsFileWriter.class, "dsfwrtr"},
		{com.allevia.compatibility.utility.TimeFormatter.class, "timefmtr"},
		{com.talvaria.datadictionary.ExtendedBeanInfo.class, "extBeanInfo"},
		{com.talvaria.datadictionary.ExtendedPropertyDescriptor.class, "extPropDesc"},
		{com.talvaria.datadictionary.ExtendedBeanDescriptor.class, "extBeanDesc"},
		{com.talvaria.activityset.TransitionUtility.class, "transitionUtil"}
	};

	/**
	 * Each row is {Class, stem}. setupType takes element 0 as the class and every later element as
	 * a name, so a row could carry more than one stem. These rows are added first, so getKnownType
	 * and getPrefix reach them before any row from the other tables. The two LiveDataBrowser rows
	 * name different classes and get different stems, because getPrefix matches on the Class
	 * object, not on the simple name.
	 */
	private static final Object ui[][] = 
		new Object[][]
		{
			{com.allevia.compatibility.ui.FlatCheckBox.class, "checkbox"},
			{com.allevia.compatibility.ui.Card.class, "card"},
			{com.allevia.compatibility.ui.ComboBox.class, "combobox"},
			{com.allevia.compatibility.ui.controls.ReportViewerControl.class, "controlReportViewer"},
			{com.allevia.compatibility.ui.DateTimePicker.class, "dateTimePicker"},
			{com.allevia.compatibility.ui.Deck.class, "deck"},
			{com.allevia.compatibility.ui.Edit.class, "edit"},
			{com.allevia.compatibility.ui.EmbeddedForm.class, "embeddedForm"},
			{com.allevia.compatibility.ui.FlatButton.class, "button"},
			{com.allevia.compatibility.ui.FlatLabel.class, "label"},
			{com.allevia.compatibility.ui.FlatRadioButton.class, "radioButton"},
			{com.allevia.compatibility.ui.Form.class, "form"},
			{com.allevia.compatibility.ui.GroupBox.class, "groupbox"},
			{com.allevia.compatibility.ui.HTMLControl.class, "htmlControl"},			
			{com.allevia.compatibility.ui.ListBox.class, "listbox"},
			{com.allevia.compatibility.ui.MaskEdit.class, "maskedit"},
			{com.allevia.compatibility.ui.MessageGroupControl.class, "messageGroup"},
			{com.allevia.compatibility.ui.JMSMessageControl.class, "jmsMessageControl"},
			{com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced.class, "objectBinderEnhanced"},	
			{com.allevia.compatibility.ui.ObjectBinder.class ,"objectBinder"},
			{com.allevia.compatibility.ui.Panel.class, "panel"},
			{com.allevia.compatibility.ui.PictureBox.class, "picturebox"},
			{com.allevia.compatibility.ui.ProgressBar.class, "progressbar"},
			{com.talvaria.compatibility.ui.propertypane.PropertyPaneControl.class, "propertyPane"},
			{com.talvaria.compatibility.ui.scales.ScalesControl.class, "scalesControl"},
			{com.talvaria.scales.ui.ScalesEvent.class, "ScalesEvent"},
			{com.talvaria.smartedit.SmartEdit.class, "smartEdit"},
			{com.allevia.compatibility.ui.SerialPort.class, "serialPort"},
			{com.allevia.compatibility.ui.SocketControl.class, "socketControl"},
			{com.allevia.compatibility.ui.TabControl.class, "tabcontrol"},
			{com.allevia.compatibility.ui.TabPage.class, "tabpage"},
			{com.talvaria.compatibility.ui.taskpane.TaskPaneControl.class, "taskPaneControl"},
			{com.allevia.compatibility.ui.Time.class, "tme"},
			{com.allevia.compatibility.ui.Timer.class, "timer"},
			{com.allevia.compatibility.ui.TreeView.class, "treeview"},				
			{com.allevia.compatibility.ui.TreeNode.class, "treenode"},				
			{com.allevia.compatibility.ui.Wafermap.class, "wafermap"},								
			{com.allevia.compatibility.ui.chart.DsChart.class, "chart"},				
			{com.allevia.compatibility.ui.chart.DsDataset.class, "dsDataSet"},				
			{com.allevia.compatibility.ui.chart.DsAxis.class, "dsAxis"},				
			{com.allevia.compatibility.ui.controls.ActivitySetViewer.class, "controlActivitySet"},
			{com.allevia.compatibility.ui.ActivityControl.class, "activityControl"},
			{com.allevia.compatibility.ui.ActivityProxy.class, "activityProxy"},
			{com.allevia.compatibility.ui.ActivitySetContainerControl.class, "activitySetContainerControl"},
			{com.allevia.compatibility.ui.controls.EditorControl.class, "controlEditor"},
			{com.allevia.compatibility.ui.controls.ResourceRouteEditor.class, "controlResource"},
			{com.allevia.compatibility.ui.controls.RouteEditor.class, "controlRoute"},
			{com.allevia.compatibility.ui.grid.DsGrid.class, "grid" },
			{com.allevia.compatibility.ui.grid.Cell.class, "cell" },
			{com.allevia.compatibility.ui.grid.CellEvent.class, "CellEvent" },
			{com.allevia.compatibility.ui.grid.Column.class, "column" },
			{com.allevia.compatibility.ui.grid.ColumnDefinition.class,"definitionColumn" },
			{com.allevia.compatibility.ui.grid.GridEvent.class, "GridEvent" },
			{com.allevia.compatibility.ui.grid.Row.class, "row" },
			{com.allevia.compatibility.ui.grid.RowEvent.class, "RowEvent" },
			{com.allevia.compatibility.ui.livedata.LiveDataBrowser.class, "browserLiveData"},
			{com.allevia.compatibility.ui.livedata.LiveDataControl.class, "liveDataControl"},	
			{com.talvaria.livedata.GroupCancelEvent.class, "GroupCancelEvent"},
			{com.talvaria.livedata.GroupDataEvent.class, "GroupDataEvent"},
			{com.talvaria.livedata.GroupWriteEvent.class, "GroupWriteEvent"},
			{com.talvaria.livedata.ItemData.class, "itemData"},			
			{com.talvaria.livedata.LiveDataBrowser.class, "liveDataBrowser"},	
			{com.talvaria.livedata.LiveDataServer.class, "liveDataServer"},
			{com.talvaria.livedata.LiveDataGroup.class, "liveDataGroup"},
			{com.talvaria.livedata.LiveDataItem.class, "liveDataItem"},
			{com.talvaria.livedata.ServerShutdownEvent.class, "ServerShutdownEvent"}
		};

    /**
     * Event sheet containers and event classes, in the same {Class, stem} row shape. They are
     * appended after the client rows and before the Java library rows.
     */
    private static final Object eventManager[][] = new Object[][] {
        {com.talvaria.eventmanager.sheet.EventSheet.class, "EventSheet"},
        {com.talvaria.eventmanager.sheet.CalendarEventContainer.class, "esCalendar"},
        {com.talvaria.eventmanager.sheet.LiveDataEventContainer.class, "esLiveData"},
        {com.talvaria.eventmanager.sheet.MessageGroupEventContainer.class, "esMessageGroup"},
        {com.talvaria.eventmanager.sheet.JMSMessageEventContainer.class, "esJmsMessage"},
        {com.talvaria.eventmanager.sheet.SerialEventContainer.class, "esSerial"}, 
        {com.talvaria.eventmanager.sheet.SocketEventContainer.class, "esSocket"},
        {com.talvaria.eventmanager.sheet.TimerEventContainer.class, "esTimer"},
        {com.talvaria.eventmanager.sheet.WebServiceEventContainer.class, "esWebService"},
        {com.talvaria.eventmanager.sheet.ActivityEventContainer.class, "esActivity"},
        {com.talvaria.eventmanager.sheet.ActivitySetEventContainer.class, "esActivitySet"},
        {com.talvaria.messaging.MessageGroupEvent.class, "msgGroupEvent"},
        {com.talvaria.jms.JmsMessageEvent.class, "jmsMessageEvent"}
    };

    /**
     * Common JDK types, plus one script thread class. They are appended last, so any earlier row
     * that getKnownType accepts for the same name is found first. Stems such as "boolean" and
     * "integer" mirror the simple type names in lower case.
     */
    private static final Object javaInfo[][] = new Object[][] {
        {java.math.BigDecimal.class, "bigdecimal"},
        {java.awt.Color.class, "color"},
        {java.awt.Font.class, "font"},        
        {java.lang.Boolean.class, "boolean"},
        {java.lang.Character.class, "character"},
        {java.lang.Integer.class, "integer"},
        {java.lang.Double.class, "double"},
        {java.lang.Float.class, "float"},
        {java.lang.Long.class, "long"},
        {java.lang.String.class, "string"},
        {java.lang.StringBuffer.class, "strBuffer"},
        {java.util.Hashtable.class, "hashtable"},
        {java.util.Vector.class, "vector"},
        {java.lang.Thread.class, "thread"},
        {com.allevia.compatibility.pnuts.FunctionThread.class,"funcThread"},
        {java.util.ArrayList.class, "arrayList"}
    };    

    // Cache of type names already resolved to their fully qualified names.
	private static Hashtable absoluteTypes = new Hashtable();
	/**
	 * Holds KnownClass entries in table order. Null is the sentinel that triggers a rebuild from
	 * the tables on the next lookup, and a non-null list, even an empty one, is used as is.
	 */
	private static ArrayList knownClasses = null;
	/**
	 * Loader that findClass passes to Class.forName, so type probing sees the same classpath that
	 * loaded this helper.
	 */
	private static ClassLoader classLoader;

	static {
		// Set once when the class initializes, before any static method can call findClass.
		classLoader = KnownClassHelper.class.getClassLoader();
	}


	/**
	 * Instances hold no state and are only created internally as a way to run the build. Its
	 * result lives in the static knownClasses field, not in the object.
	 */
	private KnownClassHelper() {
		// Does nothing if a list is already present, so constructing an instance never discards
		// entries installed by setKnownClasses.
		setupKnownClasses();
	}
	

	/**
	 * Returns a new array on each call, so callers can reorder or overwrite it without touching
	 * the shared list. The KnownClass elements themselves are the same objects that the list
	 * holds.
	 */
	public static KnownClass[] getKnownClasses() {
		KnownClass list[] = null;

		// Lazy build: the first call pays for flattening all four tables, and later calls reuse
		// the list.
		if (knownClasses == null) {
			new KnownClassHelper();
		}
		// Falls back to an empty array rather than null, so callers can loop over the result
		// without a null check.
		if (knownClasses == null) {
			list = new KnownClass[0];
		}
		else {
			// The array is sized to the list, so toArray fills this array in place instead of
			// allocating another one.
			list = new KnownClass[knownClasses.size()];
			knownClasses.toArray(list);
		}
		return list;
	}


	/**
	 * Replaces the whole list and does not merge with it. Passing null clears it, so the next
	 * getter rebuilds the built-in defaults.
	 */
	public static void setKnownClasses(KnownClass classes[]) {
		// Null is stored as the rebuild sentinel rather than as an empty list, which would
		// suppress the defaults.
		if (classes == null) {
			knownClasses = null;
		}
		else {
			// The elements are copied into a fresh list, so later writes to the caller's array do
			// not alter the known classes.
			knownClasses = new ArrayList();
			for(int i = 0; i < classes.length; i ++) {
				knownClasses.add(classes[i]);
			}
		}
	}


	/**
	 * Guarded by the null check, so repeated construction cannot append duplicate entries.
	 */
	private void setupKnownClasses() {
		if (knownClasses == null) {

			// The list is assigned before it is filled. The setupType calls then append to the
			// same object that the static field already refers to.
			knownClasses = new ArrayList();
			// The order of these calls fixes the search order: ui, then client, then event
			// manager, then JDK rows. Changing it changes which entry wins in getKnownType and
			// getPrefix.
			setupType(knownClasses, ui);			
			setupType(knownClasses, clientInfo);
            setupType(knownClasses, eventManager);
            setupType(knownClasses, javaInfo);
		}
	}

	/**
	 * Appends one KnownClass per name per row, in row order. For the row {Account.class,
	 * "account"}, j runs once and adds KnownClass(Account.class, KnownName("account", 1)).
	 */
	private void setupType(ArrayList typeList, Object types[][]) {
        for (int i = 0; i < types.length; i++) {
            Object subTypes[] = types[i];
			// A row whose first element is not a Class throws ClassCastException here, and that
			// aborts the build partway through.
			Class cls = (Class) subTypes[0];

            // Starts at 1 because index 0 is the class. A row holding only a class yields no
            // entries at all.
            for (int j = 1; j < subTypes.length; j++) {
				// Every name is built with 1 as the KnownName's second argument, which is the
				// value that getPrefix compares getPosition against.
				typeList.add(new KnownClass(cls, new KnownName((String) subTypes[j], 1)));
			}
		}
	}


	/**
	 * Search the classpath to find out if the specified class is valid or not.
	 * If it is, then create a Class object that represents it.
	 */ 
	protected static Class findClass(String name) throws ClassNotFoundException {
		// Passing false means Class.forName loads the class without running its static
		// initializers, so probing a name does not execute that class's code.
		return findClass(name, false, classLoader);
	}


	/**
	 * Overload that lets the initialize flag and the loader be chosen. The public path always uses
	 * false and this class's own loader.
	 */
	private static Class findClass(String name, boolean runInitializer, ClassLoader loader) throws ClassNotFoundException {

		// Class.forName either returns a Class or throws. A name that is absent surfaces as
		// ClassNotFoundException, not as null.
		Class firstClass = Class.forName(name, runInitializer, loader);
		return firstClass;
	}
	

	/**
	 *
	 * @param typeName is the name of the class that you want to find
	 */
	protected static Class getKnownType(String typeName) {
		// Linear scan in list order. The first entry whose isValid accepts typeName wins, and the
		// method returns null when no entry does.
		KnownClass kls = null;

		// Same lazy build as in getKnownClasses. The created instance is discarded, because the
		// build writes the static field.
		if (knownClasses == null) {
			KnownClassHelper create = new KnownClassHelper();
		}

		Class value = null;
		// The cost grows with the list size on every call, since typeName lookups are not cached
		// the way absolute types are.
		for (int i = 0; i < knownClasses.size(); i++) {
			kls = (KnownClass) knownClasses.get(i);
			// Matching is delegated entirely to KnownClass.isValid, so what counts as a match for
			// typeName is decided there.
			if (kls.isValid(typeName)) {
				value = kls.getKnownClass();
				break;
			}
		}
		// Null means that no entry accepted the name.
		return value;
	}
	

	/**
	 * This method gets the full type of the class for the current type listed.
	 * This is better than just appending this to the first import.  This will
	 * also make a general guess as to what class the user might be referring
	 * to here.
	 */
	protected static String getAbsoluteType(String type) {
		// Returns early because a Hashtable get with a null key throws NullPointerException. Null
		// is therefore never cached.
		if (type == null)
			return null;

		// Only successful resolutions are stored. A name that never resolves is probed against the
		// classpath again on every call.
		Object fullValue = absoluteTypes.get(type);
		if (fullValue != null) {
			return (String) fullValue;
		}

		// A name that already loads as given, such as "java.util.Vector", maps to itself and skips
		// the prefix loop.
		if (canFind(type)) {
			absoluteTypes.put(type, type);
			return type;
		}

		// For example, "Vector" first fails as given and fails as "java.lang.Vector". It then
		// loads as "java.util.Vector", and the cache records "Vector" mapped to
		// "java.util.Vector".
		for (int i = 0; i < imports.length; i++) {
			// Works only because every prefix already ends in a dot.
			String newType = imports[i] + type;
			if (canFind(newType)) {
				// The cache key is the original short name, so the next call with that name
				// returns straight from absoluteTypes.
				absoluteTypes.put(type, newType);
				return newType;
			}
		}

		// we did not find the absolute type, so return it unchanged
		return type;
	}
	

	/**
	 * Turns a load attempt into a yes or no answer, so getAbsoluteType can try many candidate
	 * names without handling exceptions itself.
	 */
	private static boolean canFind(String newType) {
		boolean found = false;

		// Any failure to load counts as not found. This includes ClassNotFoundException and Errors
		// such as NoClassDefFoundError from a class whose dependencies cannot be loaded.
		try {
			if (findClass(newType) != null) {
				found = true;
			}
		}
		catch (Exception ex) {
			// Resets explicitly to false, although found is still false at this point because the
			// assignment to true follows a successful load.
			found = false;
		}
		catch (Error err) {
			// Catching Error as well means that linkage failures while loading a candidate do not
			// end the search. The caller simply moves on to the next prefix.
			found = false;
		}
		// True exactly when findClass returned without throwing, because Class.forName does not
		// return null.
		return found;
	}


	/**
	 * This method gets the prefix for this particular object.  Therefore, if I have a
	 * List, it is not very likely that you are typing List.  One is going to type
	 * lst or list or deck.  This method will get the last partial, non-dot delimited token
	 * for this particular object.  This is the ones like lst, list and deck.
	 */
	public static String getPrefix(Class cls) {
		// Returns null if cls has no entry or the first matching entry has no names. Callers must
		// treat null as meaning that no prefix is known.
		KnownClass kls = null;
		KnownName names[] = null;
		String result = null;
		
		// if we do not have loaded the known classes, then load them.
		if (knownClasses == null) {
			// Same lazy build trigger as in the other lookups.
			KnownClassHelper create = new KnownClassHelper();
		}
		// Entries are searched in list order, so table order decides which entry is found first
		// for a class.
		for (int i = 0; i < knownClasses.size(); i++) {
			kls = (KnownClass) knownClasses.get(i);
			// Compares Class objects by identity. A subclass, or the same class loaded by another
			// loader, does not match.
			if (kls.getKnownClass() == cls) {
				names = kls.getKnownNames();
				// Guards against a missing or empty name array before any name is read.
				if ((names != null) && (names.length > 0)) {
					for (int z = 0; z < names.length; z++) {
						// A name whose position is 1 is returned at once. Otherwise the first name
						// seen is kept as a fallback until the loop ends.
						if (names[z].getPosition() == 1) {
							result = names[z].getName();
							break;
						}
						// at this point, we really want to cache the first value we find
						// in case we do not find anything that matches our last to first bet.
						if (result == null) {
							// Records only the first name visited, because later iterations see
							// result as non-null.
							result = names[z].getName();
						}
					}
				}
				// Stops after the first entry for cls, so names in any later entry for the same
				// class are never considered.
				break;
			}
		}
		// Null when no entry matched cls, or when the matching entry had no names.
		return result;
	}
}
