package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATHandler;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.BoxHistoryFilter;
import com.allevia.compatibility.client.BoxQueueHistoryFilter;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.client.Crew;
import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.pnutsfunctions.account.clearAccountCache;
import com.allevia.compatibility.pnutsfunctions.account.createAccount;
import com.allevia.compatibility.pnutsfunctions.account.createAccountFilter;
import com.allevia.compatibility.pnutsfunctions.activity.clearActivityCache;
import com.allevia.compatibility.pnutsfunctions.activityset.clearActivitySetCache;
import com.allevia.compatibility.pnutsfunctions.activityset.createActivitySet;
import com.allevia.compatibility.pnutsfunctions.activityset.createActivitySetFilter;
import com.allevia.compatibility.pnutsfunctions.at.clearATDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.at.clearATRowCache;
import com.allevia.compatibility.pnutsfunctions.at.clearAllATRowCache;
import com.allevia.compatibility.pnutsfunctions.at.createATDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.at.createATHandler;
import com.allevia.compatibility.pnutsfunctions.at.createATRowFilter;
import com.allevia.compatibility.pnutsfunctions.bom.clearBomCache;
import com.allevia.compatibility.pnutsfunctions.bom.createBOM;
import com.allevia.compatibility.pnutsfunctions.bom.createBomFilter;
import com.allevia.compatibility.pnutsfunctions.bom.createBomItem;
import com.allevia.compatibility.pnutsfunctions.bom.createBomItemFilter;
import com.allevia.compatibility.pnutsfunctions.box.clearBoxCache;
import com.allevia.compatibility.pnutsfunctions.box.createBox;
import com.allevia.compatibility.pnutsfunctions.box.createBoxFilter;
import com.allevia.compatibility.pnutsfunctions.box.createBoxHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.box.createBoxQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.carrier.clearCarrierCache;
import com.allevia.compatibility.pnutsfunctions.carrier.createCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.createCarrierFilter;
import com.allevia.compatibility.pnutsfunctions.carrierclass.clearCarrierClassCache;
import com.allevia.compatibility.pnutsfunctions.carrierclass.createCarrierClass;
import com.allevia.compatibility.pnutsfunctions.carrierclass.createCarrierClassFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.clearControlRecipeCache;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.clearProcessStepControlRecipeCache;
import com.allevia.compatibility.pnutsfunctions.datacollection.clearDCSDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDataCollectionSetFilter;
import com.allevia.compatibility.pnutsfunctions.equipment.clearEquipmentCache;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.clearEquipmentClassCache;
import com.allevia.compatibility.pnutsfunctions.filter.clearFilterCache;
import com.allevia.compatibility.pnutsfunctions.gui.buildChartFromGrid;
import com.allevia.compatibility.pnutsfunctions.gui.checkAndDisplayResponse;
import com.allevia.compatibility.pnutsfunctions.gui.checkBox;
import com.allevia.compatibility.pnutsfunctions.gui.closeDialog;
import com.allevia.compatibility.pnutsfunctions.gui.closeForm;
import com.allevia.compatibility.pnutsfunctions.gui.createChart;
import com.allevia.compatibility.pnutsfunctions.gui.createColor;
import com.allevia.compatibility.pnutsfunctions.hierarchy.clearHierarchyCache;
import com.allevia.compatibility.pnutsfunctions.image.clearImageCache;
import com.allevia.compatibility.pnutsfunctions.list.clearListCache;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchReadFunction;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchWriteFunction;
import com.allevia.compatibility.pnutsfunctions.livedata.assignLiveDataDataChangeFunction;
import com.allevia.compatibility.pnutsfunctions.location.clearLocationCache;
import com.allevia.compatibility.pnutsfunctions.lot.adjustLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.clearLotCache;
import com.allevia.compatibility.pnutsfunctions.operation.clearOperationCache;
import com.allevia.compatibility.pnutsfunctions.orderstep.clearOrderStepCache;
import com.allevia.compatibility.pnutsfunctions.orderstep.clearProcessStepCache;
import com.allevia.compatibility.pnutsfunctions.part.clearPartCache;
import com.allevia.compatibility.pnutsfunctions.partclass.clearPartClassCache;
import com.allevia.compatibility.pnutsfunctions.productionline.clearProductionLineCache;
import com.allevia.compatibility.pnutsfunctions.productionqueue.clearProductionQueueCache;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.clearResourceConditionCache;
import com.allevia.compatibility.pnutsfunctions.resourceroute.clearResourceRouteCache;
import com.allevia.compatibility.pnutsfunctions.route.clearRouteCache;
import com.allevia.compatibility.pnutsfunctions.station.clearStationCache;
import com.allevia.compatibility.pnutsfunctions.test.clearTestDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.unit.adjustUnitDialog;
import com.allevia.compatibility.pnutsfunctions.unit.clearUnitCache;
import com.allevia.compatibility.pnutsfunctions.user.changeUser;
import com.allevia.compatibility.pnutsfunctions.user.clearLoggedOnUserSignature;
import com.allevia.compatibility.pnutsfunctions.user.clearUserCache;
import com.allevia.compatibility.pnutsfunctions.user.confirmUserPassword;
import com.allevia.compatibility.pnutsfunctions.user.createCrew;
import com.allevia.compatibility.pnutsfunctions.utility.beep;
import com.allevia.compatibility.pnutsfunctions.utility.byteArrayToObject;
import com.allevia.compatibility.pnutsfunctions.utility.changeLocale;
import com.allevia.compatibility.pnutsfunctions.utility.clearFormCache;
import com.allevia.compatibility.pnutsfunctions.utility.clearOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.clearSubroutineCache;
import com.allevia.compatibility.pnutsfunctions.utility.computeAverage;
import com.allevia.compatibility.pnutsfunctions.utility.computeMaximum;
import com.allevia.compatibility.pnutsfunctions.utility.computeMedian;
import com.allevia.compatibility.pnutsfunctions.utility.computeMinimum;
import com.allevia.compatibility.pnutsfunctions.utility.computeSum;
import com.allevia.compatibility.pnutsfunctions.utility.copyFile;
import com.allevia.compatibility.pnutsfunctions.utility.createAppLogEntry;
import com.allevia.compatibility.pnutsfunctions.utility.createArray;
import com.allevia.compatibility.pnutsfunctions.workcenter.clearWorkCenterCache;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.clearWorkCenterClassCache;
import com.allevia.compatibility.pnutsfunctions.workflow.clearWorkFlowCache;
import com.allevia.compatibility.pnutsfunctions.workorder.adjustWorkOrderDialog;
import com.allevia.compatibility.pnutsfunctions.workorder.clearWorkOrderCache;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.Color;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.talvaria.livedata.LiveDataGroup;
import java.awt.Font;
import java.util.Locale;
import java.util.Vector;
import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DefectRepairEntryFilter;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.EquipmentFilter;
import com.allevia.compatibility.client.EquipmentHistoryFilter;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionLineFilter;
import com.allevia.compatibility.client.ProductionLineHistoryFilter;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.client.RuntimeDCS;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.TestInstanceSet;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDCInstanceFilter;
import com.allevia.compatibility.pnutsfunctions.datacollection.createStandAloneDCS;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipment;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipmentFilter;
import com.allevia.compatibility.pnutsfunctions.equipment.createEquipmentHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.createEquipmentClass;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.createEquipmentClassFilter;
import com.allevia.compatibility.pnutsfunctions.gui.createGridColumnDefinitionArray;
import com.allevia.compatibility.pnutsfunctions.hierarchy.createHierarchy;
import com.allevia.compatibility.pnutsfunctions.hierarchy.createHierarchyFilter;
import com.allevia.compatibility.pnutsfunctions.image.createImageFilter;
import com.allevia.compatibility.pnutsfunctions.list.createDsList;
import com.allevia.compatibility.pnutsfunctions.list.createListFilter;
import com.allevia.compatibility.pnutsfunctions.location.createLocation;
import com.allevia.compatibility.pnutsfunctions.location.createLocationFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLot;
import com.allevia.compatibility.pnutsfunctions.lot.createLotBomFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.createLotFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createLotQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneLotDialog;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.createMeasuredValue;
import com.allevia.compatibility.pnutsfunctions.messages.createMessageFromID;
import com.allevia.compatibility.pnutsfunctions.messages.createMessagesFilter;
import com.allevia.compatibility.pnutsfunctions.operation.createOperation;
import com.allevia.compatibility.pnutsfunctions.operation.createOperationFilter;
import com.allevia.compatibility.pnutsfunctions.parameter.createParameterFilter;
import com.allevia.compatibility.pnutsfunctions.part.createPart;
import com.allevia.compatibility.pnutsfunctions.part.createPartFilter;
import com.allevia.compatibility.pnutsfunctions.partclass.createPartClass;
import com.allevia.compatibility.pnutsfunctions.partclass.createPartClassFilter;
import com.allevia.compatibility.pnutsfunctions.persistentobject.createPersistentObject;
import com.allevia.compatibility.pnutsfunctions.persistentobject.createPersistentObjectFilter;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLineFilter;
import com.allevia.compatibility.pnutsfunctions.productionline.createProductionLineHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.productionqueue.createProductionQueueFilter;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.createResourceConditionFilter;
import com.allevia.compatibility.pnutsfunctions.resourceroute.createResourceRouteFilter;
import com.allevia.compatibility.pnutsfunctions.route.createRoute;
import com.allevia.compatibility.pnutsfunctions.route.createRouteFilter;
import com.allevia.compatibility.pnutsfunctions.station.createStation;
import com.allevia.compatibility.pnutsfunctions.station.createStationFilter;
import com.allevia.compatibility.pnutsfunctions.test.createDefectRepairEntryFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestDefinition;
import com.allevia.compatibility.pnutsfunctions.test.createTestDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestInstanceFilter;
import com.allevia.compatibility.pnutsfunctions.test.createTestInstanceSet;
import com.allevia.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.allevia.compatibility.pnutsfunctions.unit.createStandAloneUnitDialog;
import com.allevia.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.allevia.compatibility.pnutsfunctions.utility.createGlobalFunctions;
import com.allevia.compatibility.pnutsfunctions.utility.createMessage;
import com.allevia.compatibility.pnutsfunctions.utility.createResponseObject;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCAttribute;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCGroup;
import com.allevia.compatibility.pnutsfunctions.utility.createSPCMoving;
import com.allevia.compatibility.pnutsfunctions.utility.createTemporaryFile;
import com.allevia.compatibility.pnutsfunctions.utility.createTime;
import com.allevia.compatibility.pnutsfunctions.utility.createTimeOfDay;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workorder.createOrderItem;
import com.allevia.compatibility.spc.SPCAttribute;
import com.allevia.compatibility.spc.SPCGroup;
import com.allevia.compatibility.spc.SPCMoving;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.grid.ColumnDefinition;
import java.io.File;
import java.math.BigDecimal;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.client.UnitHoldReservationFilter;
import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.pnutsfunctions.account.getAccountByName;
import com.allevia.compatibility.pnutsfunctions.account.getAllAccounts;
import com.allevia.compatibility.pnutsfunctions.activity.getActivityByKey;
import com.allevia.compatibility.pnutsfunctions.activity.getActivityByName;
import com.allevia.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.allevia.compatibility.pnutsfunctions.activityset.getAllActivitySets;
import com.allevia.compatibility.pnutsfunctions.at.getAllATDefinitions;
import com.allevia.compatibility.pnutsfunctions.box.getAllBoxNames;
import com.allevia.compatibility.pnutsfunctions.box.getAllBoxes;
import com.allevia.compatibility.pnutsfunctions.carrier.getAllCarrierNames;
import com.allevia.compatibility.pnutsfunctions.carrier.getAllCarriers;
import com.allevia.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.allevia.compatibility.pnutsfunctions.checklist.editChecklistDialog;
import com.allevia.compatibility.pnutsfunctions.datacollection.dcInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.datacollection.getAllDataCollectionSets;
import com.allevia.compatibility.pnutsfunctions.equipment.getAllEquipment;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.allevia.compatibility.pnutsfunctions.gui.cursorAutoMode;
import com.allevia.compatibility.pnutsfunctions.gui.cursorDefault;
import com.allevia.compatibility.pnutsfunctions.gui.cursorWait;
import com.allevia.compatibility.pnutsfunctions.gui.datePicker;
import com.allevia.compatibility.pnutsfunctions.gui.deleteFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.dialogError;
import com.allevia.compatibility.pnutsfunctions.gui.dialogErrorFromId;
import com.allevia.compatibility.pnutsfunctions.gui.dialogOk;
import com.allevia.compatibility.pnutsfunctions.gui.dialogOkCancel;
import com.allevia.compatibility.pnutsfunctions.gui.dialogYesNo;
import com.allevia.compatibility.pnutsfunctions.gui.dialogYesNoCancel;
import com.allevia.compatibility.pnutsfunctions.gui.dropDown;
import com.allevia.compatibility.pnutsfunctions.gui.dropDownList;
import com.allevia.compatibility.pnutsfunctions.gui.edit;
import com.allevia.compatibility.pnutsfunctions.gui.getActiveDsForm;
import com.allevia.compatibility.pnutsfunctions.gui.getAllFormNames;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getAllHierarchies;
import com.allevia.compatibility.pnutsfunctions.list.deleteList;
import com.allevia.compatibility.pnutsfunctions.list.getAllLists;
import com.allevia.compatibility.pnutsfunctions.location.getAllLocationNames;
import com.allevia.compatibility.pnutsfunctions.part.deletePart;
import com.allevia.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.allevia.compatibility.pnutsfunctions.persistentobject.deleteLocalPersistentObject;
import com.allevia.compatibility.pnutsfunctions.test.editTestInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitBomFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitHoldReservationFilter;
import com.allevia.compatibility.pnutsfunctions.unit.createUnitQueueHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.user.createUser;
import com.allevia.compatibility.pnutsfunctions.user.createUserFilter;
import com.allevia.compatibility.pnutsfunctions.usersequence.createUserSequence;
import com.allevia.compatibility.pnutsfunctions.usersequence.createUserSequenceFilter;
import com.allevia.compatibility.pnutsfunctions.utility.deleteFile;
import com.allevia.compatibility.pnutsfunctions.utility.deleteProperty;
import com.allevia.compatibility.pnutsfunctions.utility.disableRuntimeObjectCaching;
import com.allevia.compatibility.pnutsfunctions.utility.enableRuntimeObjectCaching;
import com.allevia.compatibility.pnutsfunctions.utility.exec;
import com.allevia.compatibility.pnutsfunctions.utility.executeStatements;
import com.allevia.compatibility.pnutsfunctions.utility.filterItems;
import com.allevia.compatibility.pnutsfunctions.utility.filterItemsByTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatBigDecimal;
import com.allevia.compatibility.pnutsfunctions.utility.formatDouble;
import com.allevia.compatibility.pnutsfunctions.utility.formatLongDate;
import com.allevia.compatibility.pnutsfunctions.utility.formatLongTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatNumber;
import com.allevia.compatibility.pnutsfunctions.utility.formatShortDate;
import com.allevia.compatibility.pnutsfunctions.utility.formatShortTime;
import com.allevia.compatibility.pnutsfunctions.utility.formatText;
import com.allevia.compatibility.pnutsfunctions.utility.formatTime;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenterFilter;
import com.allevia.compatibility.pnutsfunctions.workcenter.createWorkCenterHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClass;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClassFilter;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.deleteWorkCenterClass;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlowFilter;
import com.allevia.compatibility.pnutsfunctions.workflow.createWorkFlowHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workinstruction.createWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workinstruction.createWorkInstructionFilter;
import com.allevia.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workinstruction.displayDocument;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrderDialog;
import com.allevia.compatibility.pnutsfunctions.workorder.createWorkOrderFilter;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.pnutsfunctions.at.getATDefinition;
import com.allevia.compatibility.pnutsfunctions.at.getATRowRevisions;
import com.allevia.compatibility.pnutsfunctions.bom.getBom;
import com.allevia.compatibility.pnutsfunctions.bom.getBomItem;
import com.allevia.compatibility.pnutsfunctions.bom.getConsumptionVector;
import com.allevia.compatibility.pnutsfunctions.box.getBoxByKey;
import com.allevia.compatibility.pnutsfunctions.box.getBoxByName;
import com.allevia.compatibility.pnutsfunctions.box.getCurrentBox;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredBoxQueueHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxColumn;
import com.allevia.compatibility.pnutsfunctions.carrier.getCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.getCarrierByKey;
import com.allevia.compatibility.pnutsfunctions.carrier.getCurrentCarrier;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getCarrierClassByKey;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getCarrierClassByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getDistinctFilteredCarrierClassColumn;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDCInstanceRevisions;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDataCollectionSet;
import com.allevia.compatibility.pnutsfunctions.datacollection.getDistinctFilteredDCInstanceColumn;
import com.allevia.compatibility.pnutsfunctions.equipment.getCurrentEquipment;
import com.allevia.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentColumn;
import com.allevia.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentHistoryColumn;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getDistinctFilteredEquipmentClassColumn;
import com.allevia.compatibility.pnutsfunctions.gui.getButton;
import com.allevia.compatibility.pnutsfunctions.gui.getChart;
import com.allevia.compatibility.pnutsfunctions.gui.getCheckBox;
import com.allevia.compatibility.pnutsfunctions.gui.getColor;
import com.allevia.compatibility.pnutsfunctions.gui.getComboBox;
import com.allevia.compatibility.pnutsfunctions.gui.getCursorAutoMode;
import com.allevia.compatibility.pnutsfunctions.gui.getDateTimePicker;
import com.allevia.compatibility.pnutsfunctions.gui.getSmartEdit;
import com.allevia.compatibility.pnutsfunctions.location.getAllLocations;
import com.allevia.compatibility.pnutsfunctions.lot.getAllLotNames;
import com.allevia.compatibility.pnutsfunctions.lot.getAllLots;
import com.allevia.compatibility.pnutsfunctions.lot.getClosedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.lot.getCurrentLot;
import com.allevia.compatibility.pnutsfunctions.operation.getAllOperations;
import com.allevia.compatibility.pnutsfunctions.operation.getCurrentOperationName;
import com.allevia.compatibility.pnutsfunctions.productionline.getAllProductionLines;
import com.allevia.compatibility.pnutsfunctions.productionline.getCurrentProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getAllProductionQueues;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getCurrentProductionQueue;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getAllResourceRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getAllRouteNames;
import com.allevia.compatibility.pnutsfunctions.route.getAllRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getCurrentRoute;
import com.allevia.compatibility.pnutsfunctions.route.getCurrentRouteStepName;
import com.allevia.compatibility.pnutsfunctions.station.getAllStations;
import com.allevia.compatibility.pnutsfunctions.test.getAllTestDefinitions;
import com.allevia.compatibility.pnutsfunctions.unit.getAllUnitSerialNumbers;
import com.allevia.compatibility.pnutsfunctions.unit.getAllUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getCurrentUnit;
import com.allevia.compatibility.pnutsfunctions.user.getAllUsers;
import com.allevia.compatibility.pnutsfunctions.user.getCurrentCrew;
import com.allevia.compatibility.pnutsfunctions.user.getCurrentUser;
import com.allevia.compatibility.pnutsfunctions.utility.getAllSubroutineNames;
import com.allevia.compatibility.pnutsfunctions.utility.getApplicationLoggingFolder;
import com.allevia.compatibility.pnutsfunctions.utility.getApplicationServerDomain;
import com.allevia.compatibility.pnutsfunctions.utility.getArrayDataFromActive;
import com.allevia.compatibility.pnutsfunctions.utility.getArrayDataFromHistorical;
import com.allevia.compatibility.pnutsfunctions.utility.getCategories;
import com.allevia.compatibility.pnutsfunctions.utility.getCurrentLocaleName;
import com.allevia.compatibility.pnutsfunctions.utility.getDBInfo;
import com.allevia.compatibility.pnutsfunctions.utility.getDBTime;
import com.allevia.compatibility.pnutsfunctions.utility.getDatabaseName;
import com.allevia.compatibility.pnutsfunctions.utility.getDeAnzaForm;
import com.allevia.compatibility.pnutsfunctions.utility.getDefaultPrinter;
import com.allevia.compatibility.pnutsfunctions.workcenter.getAllWorkCenters;
import com.allevia.compatibility.pnutsfunctions.workcenter.getCurrentWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workflow.getAllWorkFlowNames;
import com.allevia.compatibility.pnutsfunctions.workflow.getAllWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workflow.getCurrentWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workorder.getAllWorkOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.workorder.getAllWorkOrders;
import com.allevia.compatibility.pnutsfunctions.workorder.getCurrentWorkOrder;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.talvaria.smartedit.SmartEdit;
import org.apache.xml.serialize.Printer;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.NamedFilter;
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
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredHistoricalATRowCount;
import com.allevia.compatibility.pnutsfunctions.at.getFilteredHistoricalATRows;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxes;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstanceCount;
import com.allevia.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstances;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistory;
import com.allevia.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistoryCount;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchies;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchyCount;
import com.allevia.compatibility.pnutsfunctions.image.getFilteredImageCount;
import com.allevia.compatibility.pnutsfunctions.image.getFilteredImages;
import com.allevia.compatibility.pnutsfunctions.list.getFilteredListCount;
import com.allevia.compatibility.pnutsfunctions.list.getFilteredLists;
import com.allevia.compatibility.pnutsfunctions.location.getFilteredLocationCount;
import com.allevia.compatibility.pnutsfunctions.location.getFilteredLocations;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredHistoricalLots;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotHistoryCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.lot.getFilteredLots;
import com.allevia.compatibility.pnutsfunctions.messages.getFilteredMessages;
import com.allevia.compatibility.pnutsfunctions.messages.getFilteredMessagesCount;
import com.allevia.compatibility.pnutsfunctions.operation.getFilteredOperationCount;
import com.allevia.compatibility.pnutsfunctions.operation.getFilteredOperations;
import com.allevia.compatibility.pnutsfunctions.parameter.getFilteredParameterCount;
import com.allevia.compatibility.pnutsfunctions.parameter.getFilteredParameters;
import com.allevia.compatibility.pnutsfunctions.part.getFilteredPartCount;
import com.allevia.compatibility.pnutsfunctions.part.getFilteredParts;
import com.allevia.compatibility.pnutsfunctions.partclass.getFilteredPartClassCount;
import com.allevia.compatibility.pnutsfunctions.partclass.getFilteredPartClasses;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineCount;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistory;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistoryCount;
import com.allevia.compatibility.pnutsfunctions.productionline.getFilteredProductionLines;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueueCount;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueues;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditionCount;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditions;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRouteCount;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getFilteredRouteCount;
import com.allevia.compatibility.pnutsfunctions.route.getFilteredRoutes;
import com.allevia.compatibility.pnutsfunctions.station.getFilteredStationCount;
import com.allevia.compatibility.pnutsfunctions.station.getFilteredStations;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstanceCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstances;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestDefinitions;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestInstanceCount;
import com.allevia.compatibility.pnutsfunctions.test.getFilteredTestInstances;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnits;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrderCount;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrders;
import com.allevia.compatibility.pnutsfunctions.at.getHistoricalATRowRevisions;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxByKey;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxByName;
import com.allevia.compatibility.pnutsfunctions.box.getHistoricalBoxesByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByKey;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByName;
import com.allevia.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassesByName;
import com.allevia.compatibility.pnutsfunctions.datacollection.getHistoricalDCInstanceRevisions;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByKey;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByName;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassesByName;
import com.allevia.compatibility.pnutsfunctions.gui.getForm;
import com.allevia.compatibility.pnutsfunctions.gui.getFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.getGrid;
import com.allevia.compatibility.pnutsfunctions.gui.getGroupBox;
import com.allevia.compatibility.pnutsfunctions.gui.getHtmlControl;
import com.allevia.compatibility.pnutsfunctions.gui.getLabel;
import com.allevia.compatibility.pnutsfunctions.gui.getListBox;
import com.allevia.compatibility.pnutsfunctions.gui.getListSelectionDialog;
import com.allevia.compatibility.pnutsfunctions.hierarchy.getHierarchy;
import com.allevia.compatibility.pnutsfunctions.image.getImage;
import com.allevia.compatibility.pnutsfunctions.list.getList;
import com.allevia.compatibility.pnutsfunctions.lot.getFinishedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.lot.getHistoricalLotByKey;
import com.allevia.compatibility.pnutsfunctions.lot.getHistoricalLotByName;
import com.allevia.compatibility.pnutsfunctions.lot.getIncompleteLots;
import com.allevia.compatibility.pnutsfunctions.messages.getFirstLocalizedErrorMessage;
import com.allevia.compatibility.pnutsfunctions.part.getHistoricalPart;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByKey;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByName;
import com.allevia.compatibility.pnutsfunctions.partclass.getHistoricalPartClassesByName;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistoryCount;
import com.allevia.compatibility.pnutsfunctions.unit.getFilteredUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitByKey;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitBySerialNumber;
import com.allevia.compatibility.pnutsfunctions.unit.getHistoricalUnitWithLatestLifecycle;
import com.allevia.compatibility.pnutsfunctions.user.getFilteredUserCount;
import com.allevia.compatibility.pnutsfunctions.user.getFilteredUsers;
import com.allevia.compatibility.pnutsfunctions.usersequence.getFilteredUserSequenceCount;
import com.allevia.compatibility.pnutsfunctions.usersequence.getFilteredUserSequences;
import com.allevia.compatibility.pnutsfunctions.utility.getLastResponse;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterCount;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistory;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistoryCount;
import com.allevia.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenters;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClassCount;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClasses;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByKey;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByName;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassesByName;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowCount;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistory;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistoryCount;
import com.allevia.compatibility.pnutsfunctions.workflow.getFilteredWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructionCount;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructions;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredWorkOrderCount;
import com.allevia.compatibility.pnutsfunctions.workorder.getFilteredWorkOrders;
import com.allevia.compatibility.pnutsfunctions.workorder.getHistoricalWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.getIncompleteOrderItems;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.HTMLControl;
import com.allevia.compatibility.ui.ListBox;
import javax.swing.ImageIcon;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.SPParameter;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.pnutsfunctions.batch.getLoadedBatches;
import com.allevia.compatibility.pnutsfunctions.bom.getTemplateBomByBomName;
import com.allevia.compatibility.pnutsfunctions.bom.getTemplateBomByPartNumber;
import com.allevia.compatibility.pnutsfunctions.box.getLoadedBoxNames;
import com.allevia.compatibility.pnutsfunctions.box.getLoadedBoxes;
import com.allevia.compatibility.pnutsfunctions.carrier.getLoadedCarrierNames;
import com.allevia.compatibility.pnutsfunctions.carrier.getLoadedCarriers;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getLoadedControlRecipes;
import com.allevia.compatibility.pnutsfunctions.gui.getPictureBox;
import com.allevia.compatibility.pnutsfunctions.gui.getPlantScheduler;
import com.allevia.compatibility.pnutsfunctions.gui.getRadioButton;
import com.allevia.compatibility.pnutsfunctions.gui.getResourceRouteEditor;
import com.allevia.compatibility.pnutsfunctions.gui.getRouteEditor;
import com.allevia.compatibility.pnutsfunctions.gui.getSerialPort;
import com.allevia.compatibility.pnutsfunctions.gui.getSocketControl;
import com.allevia.compatibility.pnutsfunctions.gui.getTextEntryDialog;
import com.allevia.compatibility.pnutsfunctions.gui.getTextEntryTwoDialog;
import com.allevia.compatibility.pnutsfunctions.location.getLoadedLocationNames;
import com.allevia.compatibility.pnutsfunctions.location.getLoadedLocations;
import com.allevia.compatibility.pnutsfunctions.location.getLocation;
import com.allevia.compatibility.pnutsfunctions.lot.getLoadedLotNames;
import com.allevia.compatibility.pnutsfunctions.lot.getLoadedLots;
import com.allevia.compatibility.pnutsfunctions.lot.getLotByKey;
import com.allevia.compatibility.pnutsfunctions.lot.getLotByName;
import com.allevia.compatibility.pnutsfunctions.lot.getLotsByNameAtQueue;
import com.allevia.compatibility.pnutsfunctions.lot.getLotsByNameAtStep;
import com.allevia.compatibility.pnutsfunctions.lot.getShippedLotsByNameOnRoute;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getMasterRecipeByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getMeasuredValueFormat;
import com.allevia.compatibility.pnutsfunctions.messages.getLocalizedErrorMessageByCode;
import com.allevia.compatibility.pnutsfunctions.messages.getMessage;
import com.allevia.compatibility.pnutsfunctions.messages.getMessages;
import com.allevia.compatibility.pnutsfunctions.operation.getLoadedOperations;
import com.allevia.compatibility.pnutsfunctions.operation.getOperation;
import com.allevia.compatibility.pnutsfunctions.orderstep.getLoadedOrderSteps;
import com.allevia.compatibility.pnutsfunctions.part.getPart;
import com.allevia.compatibility.pnutsfunctions.part.getPartByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.partclass.getPartClassByKey;
import com.allevia.compatibility.pnutsfunctions.partclass.getPartClassByName;
import com.allevia.compatibility.pnutsfunctions.persistentobject.getLocalFilteredPersistentObjectVector;
import com.allevia.compatibility.pnutsfunctions.productionline.getProductionLineByKey;
import com.allevia.compatibility.pnutsfunctions.productionline.getProductionLineByName;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getProductionQueueByKey;
import com.allevia.compatibility.pnutsfunctions.productionqueue.getProductionQueueByName;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.getResourceCondition;
import com.allevia.compatibility.pnutsfunctions.resourceroute.getResourceRoute;
import com.allevia.compatibility.pnutsfunctions.route.getLoadedRouteNames;
import com.allevia.compatibility.pnutsfunctions.route.getLoadedRoutes;
import com.allevia.compatibility.pnutsfunctions.route.getRoute;
import com.allevia.compatibility.pnutsfunctions.route.getRouteByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.route.getRouteStepName;
import com.allevia.compatibility.pnutsfunctions.station.getStation;
import com.allevia.compatibility.pnutsfunctions.sublot.getLoadedSublots;
import com.allevia.compatibility.pnutsfunctions.test.getTestDefinition;
import com.allevia.compatibility.pnutsfunctions.unit.getLoadedUnitSerialNumbers;
import com.allevia.compatibility.pnutsfunctions.unit.getLoadedUnits;
import com.allevia.compatibility.pnutsfunctions.user.getLoadedUsers;
import com.allevia.compatibility.pnutsfunctions.user.getMinimumPasswordLength;
import com.allevia.compatibility.pnutsfunctions.utility.getOdbcConnection;
import com.allevia.compatibility.pnutsfunctions.utility.getOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.getPropertiesObject;
import com.allevia.compatibility.pnutsfunctions.utility.getProperty;
import com.allevia.compatibility.pnutsfunctions.utility.getSchemaVersion;
import com.allevia.compatibility.pnutsfunctions.utility.getServerName;
import com.allevia.compatibility.pnutsfunctions.utility.getSiteId;
import com.allevia.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromActive;
import com.allevia.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromHistorical;
import com.allevia.compatibility.pnutsfunctions.utility.getSubroutine;
import com.allevia.compatibility.pnutsfunctions.workflow.getLoadedWorkFlows;
import com.allevia.compatibility.pnutsfunctions.workorder.getLoadedWorkOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.workorder.getLoadedWorkOrders;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.compatibility.ui.SerialPort;
import com.allevia.compatibility.ui.SocketControl;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;
import com.allevia.compatibility.ui.controls.RouteEditor;
import com.allevia.compatibility.ui.plantscheduler.PlantScheduler;
import java.sql.Connection;
import java.util.Properties;
import com.allevia.compatibility.pnutsfunctions.at.getTopFilteredATRows;
import com.allevia.compatibility.pnutsfunctions.at.getTopFilteredHistoricalATRows;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredBoxes;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxQueueHistory;
import com.allevia.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxes;
import com.allevia.compatibility.pnutsfunctions.datacollection.getTopFilteredDCInstances;
import com.allevia.compatibility.pnutsfunctions.datacollection.getTopFilteredHistoricalDCInstances;
import com.allevia.compatibility.pnutsfunctions.equipment.getTopFilteredEquipmentHistory;
import com.allevia.compatibility.pnutsfunctions.gui.getTaskPane;
import com.allevia.compatibility.pnutsfunctions.gui.getTimer;
import com.allevia.compatibility.pnutsfunctions.gui.getTreeView;
import com.allevia.compatibility.pnutsfunctions.gui.openFileDialog;
import com.allevia.compatibility.pnutsfunctions.gui.openFileDialogEx;
import com.allevia.compatibility.pnutsfunctions.gui.printChart;
import com.allevia.compatibility.pnutsfunctions.gui.printForm;
import com.allevia.compatibility.pnutsfunctions.gui.printFormLabel;
import com.allevia.compatibility.pnutsfunctions.gui.printGrid;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLotHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLotQueueHistory;
import com.allevia.compatibility.pnutsfunctions.lot.getTopFilteredLots;
import com.allevia.compatibility.pnutsfunctions.lot.getWhereLotConsumed;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasure;
import com.allevia.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasures;
import com.allevia.compatibility.pnutsfunctions.productionline.getTopFilteredProductionLineHistory;
import com.allevia.compatibility.pnutsfunctions.test.getTopFilteredTestInstances;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnitQueueHistory;
import com.allevia.compatibility.pnutsfunctions.unit.getTopFilteredUnits;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitAndStartAtOperation;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitAndStartAtRouteStep;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitByKey;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitBySNandPN;
import com.allevia.compatibility.pnutsfunctions.unit.getUnitBySerialNumber;
import com.allevia.compatibility.pnutsfunctions.user.getUser;
import com.allevia.compatibility.pnutsfunctions.user.logoff;
import com.allevia.compatibility.pnutsfunctions.user.logon;
import com.allevia.compatibility.pnutsfunctions.usersequence.getUserSequenceByKey;
import com.allevia.compatibility.pnutsfunctions.usersequence.getUserSequenceByName;
import com.allevia.compatibility.pnutsfunctions.utility.getVersion;
import com.allevia.compatibility.pnutsfunctions.utility.groupItems;
import com.allevia.compatibility.pnutsfunctions.utility.hashtable;
import com.allevia.compatibility.pnutsfunctions.utility.importSubroutine;
import com.allevia.compatibility.pnutsfunctions.utility.isValidSubroutine;
import com.allevia.compatibility.pnutsfunctions.utility.launchAssociatedProgram;
import com.allevia.compatibility.pnutsfunctions.utility.launchInternetExplorer;
import com.allevia.compatibility.pnutsfunctions.utility.logErrorMessage;
import com.allevia.compatibility.pnutsfunctions.utility.logInfoMessage;
import com.allevia.compatibility.pnutsfunctions.utility.objectToByteArray;
import com.allevia.compatibility.pnutsfunctions.utility.parseString;
import com.allevia.compatibility.pnutsfunctions.utility.pause;
import com.allevia.compatibility.pnutsfunctions.workcenter.getTopFilteredWorkCenterHistory;
import com.allevia.compatibility.pnutsfunctions.workcenter.getWorkCenterByKey;
import com.allevia.compatibility.pnutsfunctions.workcenter.getWorkCenterByName;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByKey;
import com.allevia.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByName;
import com.allevia.compatibility.pnutsfunctions.workflow.getTopFilteredWorkFlowHistory;
import com.allevia.compatibility.pnutsfunctions.workflow.getWorkFlowByKey;
import com.allevia.compatibility.pnutsfunctions.workflow.getWorkFlowByName;
import com.allevia.compatibility.pnutsfunctions.workinstruction.getWorkInstruction;
import com.allevia.compatibility.pnutsfunctions.workorder.getWorkOrder;
import com.allevia.compatibility.pnutsfunctions.workorder.getWorkOrderByKey;
import com.allevia.compatibility.ui.Timer;
import com.allevia.compatibility.ui.TreeView;
import com.talvaria.compatibility.ui.taskpane.TaskPaneControl;
import java.util.Hashtable;
import com.allevia.compatibility.client.BoxHistory;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.UnitHistory;
import com.allevia.compatibility.pnutsfunctions.box.returnBoxHistory;
import com.allevia.compatibility.pnutsfunctions.box.setCurrentBox;
import com.allevia.compatibility.pnutsfunctions.carrier.setCurrentCarrier;
import com.allevia.compatibility.pnutsfunctions.carrier.showCarrierDetailsDialog;
import com.allevia.compatibility.pnutsfunctions.equipment.setCurrentEquipment;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarColor;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarIndeterminate;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarMaximum;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarMinimum;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarValue;
import com.allevia.compatibility.pnutsfunctions.gui.progressBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.runControlScript;
import com.allevia.compatibility.pnutsfunctions.gui.runGuiFunction;
import com.allevia.compatibility.pnutsfunctions.gui.saveFileDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectColorDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectDateDialog;
import com.allevia.compatibility.pnutsfunctions.gui.selectTimeDialog;
import com.allevia.compatibility.pnutsfunctions.gui.setFormProperty;
import com.allevia.compatibility.pnutsfunctions.gui.setFormTitle;
import com.allevia.compatibility.pnutsfunctions.gui.setMenuBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.setMenuItemEnabled;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarBorderStyle;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarField;
import com.allevia.compatibility.pnutsfunctions.gui.setStatusBarVisible;
import com.allevia.compatibility.pnutsfunctions.gui.showAsDialog;
import com.allevia.compatibility.pnutsfunctions.gui.showAsForm;
import com.allevia.compatibility.pnutsfunctions.gui.timePicker;
import com.allevia.compatibility.pnutsfunctions.gui.userScript;
import com.allevia.compatibility.pnutsfunctions.lot.receiveBulkLot;
import com.allevia.compatibility.pnutsfunctions.lot.receiveLot;
import com.allevia.compatibility.pnutsfunctions.lot.setCurrentLot;
import com.allevia.compatibility.pnutsfunctions.operation.setCurrentOperationName;
import com.allevia.compatibility.pnutsfunctions.processorder.setCurrentProcessOrder;
import com.allevia.compatibility.pnutsfunctions.productionline.setCurrentProductionLine;
import com.allevia.compatibility.pnutsfunctions.productionqueue.setCurrentProductionQueue;
import com.allevia.compatibility.pnutsfunctions.route.routeStepAndOperationToOperation;
import com.allevia.compatibility.pnutsfunctions.route.routeStepAndOperationToRouteStep;
import com.allevia.compatibility.pnutsfunctions.route.setCurrentRoute;
import com.allevia.compatibility.pnutsfunctions.route.setCurrentRouteStepName;
import com.allevia.compatibility.pnutsfunctions.unit.receiveUnit;
import com.allevia.compatibility.pnutsfunctions.unit.returnUnitHistory;
import com.allevia.compatibility.pnutsfunctions.unit.setCurrentUnit;
import com.allevia.compatibility.pnutsfunctions.user.validateLoggedOnUserSignature;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.allevia.compatibility.pnutsfunctions.utility.readBytesFromFile;
import com.allevia.compatibility.pnutsfunctions.utility.readTextFile;
import com.allevia.compatibility.pnutsfunctions.utility.renameFile;
import com.allevia.compatibility.pnutsfunctions.utility.runFunctionThread;
import com.allevia.compatibility.pnutsfunctions.utility.sendEmail;
import com.allevia.compatibility.pnutsfunctions.utility.setEmailFromAddress;
import com.allevia.compatibility.pnutsfunctions.utility.setOverrideSemanticPropertyAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.utility.setProperty;
import com.allevia.compatibility.pnutsfunctions.utility.sortVector;
import com.allevia.compatibility.pnutsfunctions.utility.stringBuffer;
import com.allevia.compatibility.pnutsfunctions.utility.stringToBigDecimal;
import com.allevia.compatibility.pnutsfunctions.utility.stringToBoolean;
import com.allevia.compatibility.pnutsfunctions.utility.stringToDouble;
import com.allevia.compatibility.pnutsfunctions.utility.stringToInt;
import com.allevia.compatibility.pnutsfunctions.utility.stringToTime;
import com.allevia.compatibility.pnutsfunctions.utility.subroutine;
import com.allevia.compatibility.pnutsfunctions.utility.toDBString;
import com.allevia.compatibility.pnutsfunctions.utility.vector;
import com.allevia.compatibility.pnutsfunctions.utility.vectorIntersect;
import com.allevia.compatibility.pnutsfunctions.workcenter.setCurrentWorkCenter;
import com.allevia.compatibility.pnutsfunctions.workflow.setCurrentWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workorder.setCurrentWorkOrder;
import com.allevia.compatibility.utility.DsFileReader;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDataDefinitionFilter;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelDesignFilter;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.LabelVariableFilter;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.clearAccessPrivilegeCache;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getDistinctFilteredAccessPrivilegeColumn;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivilegeCount;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivileges;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByKey;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByName;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegesByName;
import com.allevia.compatibility.pnutsfunctions.application.clearApplicationCache;
import com.allevia.compatibility.pnutsfunctions.application.createApplication;
import com.allevia.compatibility.pnutsfunctions.application.createApplicationFilter;
import com.allevia.compatibility.pnutsfunctions.application.createApplicationItem;
import com.allevia.compatibility.pnutsfunctions.application.createConfigurationProperty;
import com.allevia.compatibility.pnutsfunctions.application.getApplication;
import com.allevia.compatibility.pnutsfunctions.application.getFilteredApplicationCount;
import com.allevia.compatibility.pnutsfunctions.application.getFilteredApplications;
import com.allevia.compatibility.pnutsfunctions.checklist.viewChecklistDialog;
import com.allevia.compatibility.pnutsfunctions.gui.beginSignature;
import com.allevia.compatibility.pnutsfunctions.gui.showAsSignatureDialog;
import com.allevia.compatibility.pnutsfunctions.gui.showAsSignatureForm;
import com.allevia.compatibility.pnutsfunctions.gui.showSignatureDialog;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.clearLabelDataDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinition;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getAllLabelDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getLabelDataDefinition;
import com.allevia.compatibility.pnutsfunctions.labeldesign.clearLabelDesignCache;
import com.allevia.compatibility.pnutsfunctions.labeldesign.createLabelDesign;
import com.allevia.compatibility.pnutsfunctions.labeldesign.createLabelDesignFilter;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getAllLabelDesigns;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesignCount;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesigns;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getLabelDesign;
import com.allevia.compatibility.pnutsfunctions.labelvariable.createLabelVariable;
import com.allevia.compatibility.pnutsfunctions.labelvariable.createLabelVariableFilter;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getAllLabelVariables;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariableCount;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariables;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getLabelVariable;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getLabelVariables;
import com.allevia.compatibility.pnutsfunctions.test.viewTestInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.usergroup.clearUserGroupCache;
import com.allevia.compatibility.pnutsfunctions.usergroup.createUserGroup;
import com.allevia.compatibility.pnutsfunctions.usergroup.getDistinctFilteredUserGroupColumn;
import com.allevia.compatibility.pnutsfunctions.usergroup.getFilteredUserGroupCount;
import com.allevia.compatibility.pnutsfunctions.usergroup.getFilteredUserGroups;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByKey;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByName;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupsByName;
import com.allevia.compatibility.pnutsfunctions.usertransaction.getUserTransaction;
import com.allevia.compatibility.pnutsfunctions.utility.vectorUnion;
import com.allevia.compatibility.pnutsfunctions.utility.writeBytesToFile;
import com.allevia.compatibility.pnutsfunctions.utility.writeTextFile;
import com.allevia.compatibility.utility.DsFileWriter;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.ControlRecipeFilter;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.MasterRecipeFilter;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.OrderStepFilter;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.compatibility.client.ProcessStepControlRecipeFilter;
import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDataDefinitionFilter;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.client.ReportFilter;
import com.allevia.compatibility.client.SourceSublotInfo;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.SublotFilter;
import com.allevia.compatibility.client.TransferSublotInfo;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilegeFilter;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.deleteAccessPrivilege;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByKey;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByName;
import com.allevia.compatibility.pnutsfunctions.batch.createCreationSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.createSourceSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.createTransferSublotInfo;
import com.allevia.compatibility.pnutsfunctions.batch.getBatchByKey;
import com.allevia.compatibility.pnutsfunctions.batch.getBatchByName;
import com.allevia.compatibility.pnutsfunctions.batch.getDistinctFilteredBatchColumn;
import com.allevia.compatibility.pnutsfunctions.batch.getFilteredBatchCount;
import com.allevia.compatibility.pnutsfunctions.batch.getFilteredBatches;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchByKey;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchByName;
import com.allevia.compatibility.pnutsfunctions.batch.getHistoricalBatchesByName;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.createControlRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.createProcessStepControlRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByKey;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByName;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getFilteredControlRecipes;
import com.allevia.compatibility.pnutsfunctions.controlrecipe.getFilteredProcessStepControlRecipes;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.clearMasterRecipeCache;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.createMasterRecipe;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.createMasterRecipeFilter;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipeCount;
import com.allevia.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipes;
import com.allevia.compatibility.pnutsfunctions.orderstep.createOrderStepFilter;
import com.allevia.compatibility.pnutsfunctions.orderstep.createProcessStepFilter;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredOrderStepCount;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredOrderSteps;
import com.allevia.compatibility.pnutsfunctions.orderstep.getFilteredProcessSteps;
import com.allevia.compatibility.pnutsfunctions.orderstep.getOrderStepByKey;
import com.allevia.compatibility.pnutsfunctions.orderstep.getOrderStepByName;
import com.allevia.compatibility.pnutsfunctions.processbom.clearProcessBomCache;
import com.allevia.compatibility.pnutsfunctions.processbom.createProcessBillOfMaterials;
import com.allevia.compatibility.pnutsfunctions.processbom.createProcessBomFilter;
import com.allevia.compatibility.pnutsfunctions.processbom.getFilteredProcessBomCount;
import com.allevia.compatibility.pnutsfunctions.processorder.createProcessOrder;
import com.allevia.compatibility.pnutsfunctions.processorder.createProcessOrderFilter;
import com.allevia.compatibility.pnutsfunctions.processorder.getAllProcessOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.processorder.getLoadedProcessOrderNumbers;
import com.allevia.compatibility.pnutsfunctions.processorder.getLoadedProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getProcessOrderByKey;
import com.allevia.compatibility.pnutsfunctions.processorder.getProcessOrderByName;
import com.allevia.compatibility.pnutsfunctions.processorderitem.createProcessOrderItemFilter;
import com.allevia.compatibility.pnutsfunctions.report.clearReportCache;
import com.allevia.compatibility.pnutsfunctions.report.clearReportDataDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.report.clearReportDesignCache;
import com.allevia.compatibility.pnutsfunctions.report.createReport;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataDefinition;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.report.createReportDataSet;
import com.allevia.compatibility.pnutsfunctions.report.createReportDesign;
import com.allevia.compatibility.pnutsfunctions.report.createReportDesignFilter;
import com.allevia.compatibility.pnutsfunctions.report.createReportFilter;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReportDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReportDesigns;
import com.allevia.compatibility.pnutsfunctions.report.getFilteredReports;
import com.allevia.compatibility.pnutsfunctions.report.getReportByKey;
import com.allevia.compatibility.pnutsfunctions.report.getReportDataDefinition;
import com.allevia.compatibility.pnutsfunctions.report.getReportDesign;
import com.allevia.compatibility.pnutsfunctions.report.getReportToolManager;
import com.allevia.compatibility.pnutsfunctions.sublot.clearSublotCache;
import com.allevia.compatibility.pnutsfunctions.sublot.createSublotFilter;
import com.allevia.compatibility.pnutsfunctions.sublot.getFilteredSublotCount;
import com.allevia.compatibility.pnutsfunctions.sublot.getFilteredSublots;
import com.allevia.compatibility.pnutsfunctions.sublot.getSublotByKey;
import com.allevia.compatibility.pnutsfunctions.sublot.getSublotByName;
import com.allevia.compatibility.pnutsfunctions.usergroup.createUserGroupFilter;
import com.allevia.compatibility.pnutsfunctions.usergroup.deleteUserGroup;
import com.allevia.compatibility.pnutsfunctions.usergroup.getUserGroupByKey;
import com.allevia.compatibility.pnutsfunctions.usergroup.getUserGroupByName;
import com.talvaria.operationalreporting.ReportDataSet;
import com.talvaria.operationalreporting.ReportToolManager;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryClassFilter;
import com.allevia.compatibility.client.FSMConfigurationFilter;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertyFilter;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.SemanticPropertySetFilter;
import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.pnutsfunctions.batch.clearBatchCache;
import com.allevia.compatibility.pnutsfunctions.batch.createBatch;
import com.allevia.compatibility.pnutsfunctions.batch.createBatchFilter;
import com.allevia.compatibility.pnutsfunctions.datadictionary.clearDataDictionaryClassCache;
import com.allevia.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClass;
import com.allevia.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClassFilter;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionary;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionaryClass;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionaryNameSpace;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getExtendedBeanInfo;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getFilteredDataDictionaryClasses;
import com.allevia.compatibility.pnutsfunctions.datadictionary.setDataDictionaryNameSpace;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.clearFlexibleStateModelCache;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModel;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModelFilter;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.getFilteredFlexibleStateModels;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.getFlexibleStateModelByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.clearFSMConfigurationCache;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.createFSMConfigurationFilter;
import com.allevia.compatibility.pnutsfunctions.label.clearLabelCache;
import com.allevia.compatibility.pnutsfunctions.label.clearLabelHistoryCache;
import com.allevia.compatibility.pnutsfunctions.label.createLabel;
import com.allevia.compatibility.pnutsfunctions.label.createLabelFilter;
import com.allevia.compatibility.pnutsfunctions.label.createLabelHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.label.getAllLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getAllLabels;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelCount;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelHistoryCount;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabels;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByGUID;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByKey;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByName;
import com.allevia.compatibility.pnutsfunctions.label.getLabelHistoryByKey;
import com.allevia.compatibility.pnutsfunctions.label.getLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getLabelsByLabelDesign;
import com.allevia.compatibility.pnutsfunctions.label.getLabelsByObject;
import com.allevia.compatibility.pnutsfunctions.processbom.getFilteredProcessBoms;
import com.allevia.compatibility.pnutsfunctions.processbom.getProcessBom;
import com.allevia.compatibility.pnutsfunctions.processbom.getProcessBomByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.processorder.clearProcessOrderCache;
import com.allevia.compatibility.pnutsfunctions.processorder.getAllProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getCurrentProcessOrder;
import com.allevia.compatibility.pnutsfunctions.processorder.getDistinctFilteredHistoricalProcessOrderColumn;
import com.allevia.compatibility.pnutsfunctions.processorder.getDistinctFilteredProcessOrderColumn;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrderCount;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredProcessOrderCount;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItemCount;
import com.allevia.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItems;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.clearSemanticPropertyCache;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.createSemanticProperty;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.createSemanticPropertyFilter;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.getFilteredSemanticProperty;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.getSemanticPropertyByName;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.clearSemanticPropertySetCache;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySet;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySetFilter;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySetByName;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySets;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.createVPVersionConfigFilter;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getActivitySetIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getMasterRecipeIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getPartIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getProcessBOMIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getRouteIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getVPControlConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getVPHZRConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.saveVPEnforcementRuleConfig;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.ActivitySetTaskFilter;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.AreaFilter;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EditorTaskFilter;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.FormTaskFilter;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTagSetDefinitionFilter;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LDTemplateFilter;
import com.allevia.compatibility.client.NamedFilterFilter;
import com.allevia.compatibility.client.ObjectStateHistoryFilter;
import com.allevia.compatibility.client.OrderStepInputFilter;
import com.allevia.compatibility.client.OrderStepOutputFilter;
import com.allevia.compatibility.client.RuntimeActivitySetFilter;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.SiteFilter;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TaskGroupFilter;
import com.allevia.compatibility.pnutsfunctions.activityset.createRuntimeActivitySetFilter;
import com.allevia.compatibility.pnutsfunctions.activityset.getAllRuntimeActivitySets;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySetCount;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySets;
import com.allevia.compatibility.pnutsfunctions.activitysettask.clearActivitySetTaskCache;
import com.allevia.compatibility.pnutsfunctions.activitysettask.createActivitySetTask;
import com.allevia.compatibility.pnutsfunctions.activitysettask.createActivitySetTaskFilter;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getActivitySetTaskByName;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTaskCount;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTasks;
import com.allevia.compatibility.pnutsfunctions.area.clearAreaCache;
import com.allevia.compatibility.pnutsfunctions.area.createArea;
import com.allevia.compatibility.pnutsfunctions.area.createAreaFilter;
import com.allevia.compatibility.pnutsfunctions.area.getAreaByKey;
import com.allevia.compatibility.pnutsfunctions.area.getAreaByName;
import com.allevia.compatibility.pnutsfunctions.area.getFilteredAreaCount;
import com.allevia.compatibility.pnutsfunctions.area.getFilteredAreas;
import com.allevia.compatibility.pnutsfunctions.at.createATDefinition;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDCSDefinition;
import com.allevia.compatibility.pnutsfunctions.editortask.clearEditorTaskCache;
import com.allevia.compatibility.pnutsfunctions.editortask.createEditorTask;
import com.allevia.compatibility.pnutsfunctions.editortask.createEditorTaskFilter;
import com.allevia.compatibility.pnutsfunctions.editortask.getEditorTaskByName;
import com.allevia.compatibility.pnutsfunctions.editortask.getFilteredEditorTaskCount;
import com.allevia.compatibility.pnutsfunctions.editortask.getFilteredEditorTasks;
import com.allevia.compatibility.pnutsfunctions.filter.createNamedFilterFilter;
import com.allevia.compatibility.pnutsfunctions.formtask.clearFormTaskCache;
import com.allevia.compatibility.pnutsfunctions.formtask.createFormTask;
import com.allevia.compatibility.pnutsfunctions.formtask.createFormTaskFilter;
import com.allevia.compatibility.pnutsfunctions.formtask.getFilteredFormTaskCount;
import com.allevia.compatibility.pnutsfunctions.formtask.getFilteredFormTasks;
import com.allevia.compatibility.pnutsfunctions.formtask.getFormTaskByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.getFSMConfigurationByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.getFilteredFSMConfigurations;
import com.allevia.compatibility.pnutsfunctions.image.createImage;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.clearLiveDataTagSetDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinition;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitions;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByKey;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByName;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.clearLiveDataTemplateCache;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplate;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplateFilter;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplateCount;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplates;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByKey;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByName;
import com.allevia.compatibility.pnutsfunctions.library.getLibraryByKey;
import com.allevia.compatibility.pnutsfunctions.library.getLibraryByName;
import com.allevia.compatibility.pnutsfunctions.objectstatehistory.createObjectStateHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.objectstatehistory.getFilteredObjectStateHistories;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.createOrderStepInputFilter;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputCount;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputs;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.createOrderStepOutputFilter;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputCount;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputs;
import com.allevia.compatibility.pnutsfunctions.productionqueue.createProductionQueue;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.createResourceCondition;
import com.allevia.compatibility.pnutsfunctions.resourceroute.createResourceRoute;
import com.allevia.compatibility.pnutsfunctions.site.clearSiteCache;
import com.allevia.compatibility.pnutsfunctions.site.createSite;
import com.allevia.compatibility.pnutsfunctions.site.createSiteFilter;
import com.allevia.compatibility.pnutsfunctions.site.getFilteredSiteCount;
import com.allevia.compatibility.pnutsfunctions.site.getFilteredSites;
import com.allevia.compatibility.pnutsfunctions.site.getSiteByKey;
import com.allevia.compatibility.pnutsfunctions.site.getSiteByName;
import com.allevia.compatibility.pnutsfunctions.taskgroup.clearTaskGroupCache;
import com.allevia.compatibility.pnutsfunctions.taskgroup.createTaskGroup;
import com.allevia.compatibility.pnutsfunctions.taskgroup.createTaskGroupFilter;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroupCount;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroups;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getTaskGroupByName;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getFilteredVPVersionConfig;




/**
 * This class implements the Pnuts functions by calling the matching
 * function classes with the script context.
 *
 */
public class FunctionsImpl implements Functions {
	/**
	 * Holds the script context that every wrapper below passes along. It stays null only if the
	 * constructor was given null, in which case null is passed to each function.
	 */
	private Context context = null;
    /**
     * The context given here is passed to every function call this object makes. It is never
     * replaced afterwards, so all calls share the same script context for as long as this instance
     * lives.
     */
    public FunctionsImpl(Context c){
    	context = c;
    }
    
	/**
	 * Each wrapper builds a new function object on every call rather than keeping one. No state is
	 * carried between calls through that object, and it becomes garbage once the call returns.
	 */
	public CheckBox checkBox() {
		checkBox func = new checkBox();
		// The cast assumes the function returns a CheckBox or null. Any other return type throws
		// ClassCastException here rather than inside the script function.
		return (CheckBox)func.call(new Object[]{},context);
	}
	/**
	 * Each dialog wrapper passes its single object, which may be null, and casts the result to
	 * Response.
	 */
	public Response adjustLotDialog(Lot aLot) {
		adjustLotDialog func = new adjustLotDialog();
		return (Response)func.call(new Object[]{aLot},context);
	}
	/**
	 * The result is returned exactly as the function produced it.
	 */
	public Object byteArrayToObject(byte[] bytes) {
		byteArrayToObject func = new byteArrayToObject();
		return func.call(new Object[]{bytes},context);
	}
	public Response adjustUnitDialog(Unit aUnit) {
		adjustUnitDialog func = new adjustUnitDialog();
		return (Response)func.call(new Object[]{aUnit},context);
	}
	public Response adjustWorkOrderDialog(Order aOrder) {
		adjustWorkOrderDialog func = new adjustWorkOrderDialog();
		return (Response)func.call(new Object[]{aOrder},context);
	}
	/**
	 * The script function is passed through as given, and the group is the first array element.
	 * Swapping the two would pass them to the wrong positions in the function's argument list.
	 */
	public void assignLiveDataAsynchReadFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataAsynchReadFunction func = new assignLiveDataAsynchReadFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void assignLiveDataAsynchWriteFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataAsynchWriteFunction func = new assignLiveDataAsynchWriteFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void assignLiveDataDataChangeFunction(LiveDataGroup group,PnutsFunction Function) {
		assignLiveDataDataChangeFunction func = new assignLiveDataDataChangeFunction();
		func.call(new Object[]{group,Function},context);
	}
	public void beep() {
		beep func = new beep();
		func.call(new Object[]{},context);
	}
	public void buildChartFromGrid(DsChart chart,DsGrid grid,int initialRowMapping,int numberOfPoints,int firstSeriesColumn,int seriesColumn,int numberOfSeries,boolean startDateOfPoints) {
		buildChartFromGrid func = new buildChartFromGrid();
		// The eight values must stay in this exact order, because the function reads them by
		// position. Each int and the boolean are boxed, since the call takes only an Object array.
		func.call(new Object[]{chart,grid,new Integer(initialRowMapping),new Integer(numberOfPoints),new Integer(firstSeriesColumn),new Integer(seriesColumn),new Integer(numberOfSeries),new Boolean(startDateOfPoints)},context);
	}
	/**
	 * The raw result is handed to toBoolean, so the boolean returned depends on how that helper
	 * treats the value, including null or a non-Boolean result.
	 */
	public boolean changeLocale(Locale aLocale) {
		changeLocale func = new changeLocale();
		Object obj = func.call(new Object[]{aLocale},context);
		return toBoolean(obj);
	}
	/**
	 * The user name and password are passed in that order, as plain strings, to the changeUser
	 * function.
	 */
	public boolean changeUser(String aUserName,String aPassword) {
		changeUser func = new changeUser();
		Object obj = func.call(new Object[]{aUserName,aPassword},context);
		return toBoolean(obj);
	}
	/**
	 * The three checkAndDisplayResponse overloads share one function class and differ only in
	 * argument count (one, two or three). The function has to tell them apart by the number and
	 * position of its arguments.
	 */
	public void checkAndDisplayResponse(Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{rsp},context);
	}
	/**
	 * The title comes first, then the font, then the response; the response is always last in
	 * every overload.
	 */
	public void checkAndDisplayResponse(java.lang.String title,java.awt.Font font,Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{title, font,rsp},context);
	}
	public void checkAndDisplayResponse(String message,Response rsp) {
		checkAndDisplayResponse func = new checkAndDisplayResponse();
		func.call(new Object[]{message,rsp},context);
	}
	/**
	 * The clear-cache wrappers pass an empty argument array and ignore any return value.
	 */
	public void clearAccountCache() {
		clearAccountCache func = new clearAccountCache();
		func.call(new Object[]{},context);
	}
	public void clearActivityCache() {
		clearActivityCache func = new clearActivityCache();
		func.call(new Object[]{},context);
	}
	public void clearActivitySetCache() {
		clearActivitySetCache func = new clearActivitySetCache();
		func.call(new Object[]{},context);
	}
	public void clearAllATRowCache() {
		clearAllATRowCache func = new clearAllATRowCache();
		func.call(new Object[]{},context);
	}
	public void clearATDefinitionCache() {
		clearATDefinitionCache func = new clearATDefinitionCache();
		func.call(new Object[]{},context);
	}
	/**
	 * Only this cache wrapper takes an argument. The definition is passed on as given, and null is
	 * not checked here.
	 */
	public void clearATRowCache(ATDefinition atDefinition) {
		clearATRowCache func = new clearATRowCache();
		func.call(new Object[]{atDefinition},context);
	}
	public void clearBomCache() {
		clearBomCache func = new clearBomCache();
		func.call(new Object[]{},context);
	}
	public void clearBoxCache() {
		clearBoxCache func = new clearBoxCache();
		func.call(new Object[]{},context);
	}
	public void clearCarrierCache() {
		clearCarrierCache func = new clearCarrierCache();
		func.call(new Object[]{},context);
	}
	public void clearCarrierClassCache() {
		clearCarrierClassCache func = new clearCarrierClassCache();
		func.call(new Object[]{},context);
	}
	public void clearControlRecipeCache() {
		clearControlRecipeCache func = new clearControlRecipeCache();
		func.call(new Object[]{},context);
	}
	public void clearProcessStepControlRecipeCache() {
		clearProcessStepControlRecipeCache func = new clearProcessStepControlRecipeCache();
		func.call(new Object[]{},context);
	}
	public void clearDCSDefinitionCache() {
		clearDCSDefinitionCache func = new clearDCSDefinitionCache();
		func.call(new Object[]{},context);
	}
	public void clearEquipmentCache() {
		clearEquipmentCache func = new clearEquipmentCache();
		func.call(new Object[]{},context);
	}
	public void clearEquipmentClassCache() {
		clearEquipmentClassCache func = new clearEquipmentClassCache();
		func.call(new Object[]{},context);
	}
	public void clearFilterCache() {
		clearFilterCache func = new clearFilterCache();
		func.call(new Object[]{},context);
	}
	public void clearFormCache() {
		clearFormCache func = new clearFormCache();
		func.call(new Object[]{},context);
	}
	public void clearHierarchyCache() {
		clearHierarchyCache func = new clearHierarchyCache();
		func.call(new Object[]{},context);
	}
	public void clearImageCache() {
		clearImageCache func = new clearImageCache();
		func.call(new Object[]{},context);
	}
	public void clearListCache() {
		clearListCache func = new clearListCache();
		func.call(new Object[]{},context);
	}
	public void clearLocationCache() {
		clearLocationCache func = new clearLocationCache();
		func.call(new Object[]{},context);
	}
	public void clearLoggedOnUserSignature() {
		clearLoggedOnUserSignature func = new clearLoggedOnUserSignature();
		func.call(new Object[]{},context);
	}
	public void clearLotCache() {
		clearLotCache func = new clearLotCache();
		func.call(new Object[]{},context);
	}
	public void clearOperationCache() {
		clearOperationCache func = new clearOperationCache();
		func.call(new Object[]{},context);
	}
	public void clearOrderStepCache() {
		clearOrderStepCache func = new clearOrderStepCache();
		func.call(new Object[]{},context);
	}
	public void clearProcessStepCache() {
		clearProcessStepCache func = new clearProcessStepCache();
		func.call(new Object[]{},context);
	}
	public void clearOverrideSemanticPropertyAccessPrivilege() {
		clearOverrideSemanticPropertyAccessPrivilege func = new clearOverrideSemanticPropertyAccessPrivilege();
		func.call(new Object[]{},context);
	}
	public void clearPartCache() {
		clearPartCache func = new clearPartCache();
		func.call(new Object[]{},context);
	}
	public void clearPartClassCache() {
		clearPartClassCache func = new clearPartClassCache();
		func.call(new Object[]{},context);
	}
	public void clearProductionLineCache() {
		clearProductionLineCache func = new clearProductionLineCache();
		func.call(new Object[]{},context);
	}
	public void clearProductionQueueCache() {
		clearProductionQueueCache func = new clearProductionQueueCache();
		func.call(new Object[]{},context);
	}
	public void clearResourceConditionCache() {
		clearResourceConditionCache func = new clearResourceConditionCache();
		func.call(new Object[]{},context);
	}
	public void clearResourceRouteCache() {
		clearResourceRouteCache func = new clearResourceRouteCache();
		func.call(new Object[]{},context);
	}
	public void clearRouteCache() {
		clearRouteCache func = new clearRouteCache();
		func.call(new Object[]{},context);
	}
	public void clearStationCache() {
		clearStationCache func = new clearStationCache();
		func.call(new Object[]{},context);
	}
	public void clearSubroutineCache() {
		clearSubroutineCache func = new clearSubroutineCache();
		func.call(new Object[]{},context);
	}
	public void clearTestDefinitionCache() {
		clearTestDefinitionCache func = new clearTestDefinitionCache();
		func.call(new Object[]{},context);
	}
	public void clearUnitCache() {
		clearUnitCache func = new clearUnitCache();
		func.call(new Object[]{},context);
	}
	public void clearUserCache() {
		clearUserCache func = new clearUserCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkCenterCache() {
		clearWorkCenterCache func = new clearWorkCenterCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkCenterClassCache() {
		clearWorkCenterClassCache func = new clearWorkCenterClassCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkFlowCache() {
		clearWorkFlowCache func = new clearWorkFlowCache();
		func.call(new Object[]{},context);
	}
	public void clearWorkOrderCache() {
		clearWorkOrderCache func = new clearWorkOrderCache();
		func.call(new Object[]{},context);
	}
	/**
	 * The int is boxed to an Integer before the call, because the argument array holds only
	 * objects.
	 */
	public void closeDialog(int dialogResponse) {
		closeDialog func = new closeDialog();
		func.call(new Object[]{new Integer(dialogResponse)},context);
	}
	public void closeForm() {
		closeForm func = new closeForm();
		func.call(new Object[]{},context);
	}
	public double computeAverage(Vector list,String columnPath) {
		computeAverage func = new computeAverage();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMaximum(Vector list,String columnPath) {
		computeMaximum func = new computeMaximum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMedian(Vector list,String columnPath) {
		computeMedian func = new computeMedian();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeMinimum(Vector list,String columnPath) {
		computeMinimum func = new computeMinimum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	public double computeSum(Vector list,String columnPath) {
		computeSum func = new computeSum();
		Object obj = func.call(new Object[]{list,columnPath},context);
		return toDouble(obj);
	}
	/**
	 * This overload passes one argument, while the overload below passes none. The same function
	 * class handles both, and the count of arguments is what separates them.
	 */
	public boolean confirmUserPassword(AccessPrivilege accessPrivilege) {
		confirmUserPassword func = new confirmUserPassword();
		Object obj = func.call(new Object[]{accessPrivilege},context);
		return toBoolean(obj);
	}
	public boolean confirmUserPassword() {
		confirmUserPassword func = new confirmUserPassword();
		Object obj = func.call(new Object[]{},context);
		return toBoolean(obj);
	}
	/**
	 * The source path comes first and the target path second; reversing them would swap the copy
	 * direction.
	 */
	public boolean copyFile(String inFile,String outFile) {
		copyFile func = new copyFile();
		Object obj = func.call(new Object[]{inFile,outFile},context);
		return toBoolean(obj);
	}
	public Account createAccount() {
		createAccount func = new createAccount();
		return (Account)func.call(new Object[]{},context);
	}
	public AccountFilter createAccountFilter() {
		createAccountFilter func = new createAccountFilter();
		return (AccountFilter)func.call(new Object[]{},context);
	}
	
	/**
	 * The name is the only argument passed to the createActivitySet function.
	 */
	public ActivitySet createActivitySet(String name) {
		createActivitySet func = new createActivitySet();
		return (ActivitySet)func.call(new Object[]{name},context);
	}


	public ActivitySetFilter createActivitySetFilter() {
		createActivitySetFilter func = new createActivitySetFilter();
		return (ActivitySetFilter)func.call(new Object[]{},context);
	}
	
	/**
	 * The entry type is passed first and the data second.
	 */
	public void createAppLogEntry(String entryType,String data) {
		createAppLogEntry func = new createAppLogEntry();
		func.call(new Object[]{entryType,data},context);
	}


	/**
	 * The length is boxed to an Integer. The cast expects an Object array back; if the function
	 * returns any other array type, the cast fails.
	 */
	public Object[] createArray(int length) {
		createArray func = new createArray();
		return (Object[])func.call(new Object[]{new Integer(length)},context);
	}
	
	public ATDefinitionFilter createATDefinitionFilter() {
		createATDefinitionFilter func = new createATDefinitionFilter();
		return (ATDefinitionFilter)func.call(new Object[]{},context);
	}

	/**
	 * The definition name is passed as the function's only argument. Whatever the function returns
	 * for an unknown name is cast to ATHandler without any check.
	 */
	public ATHandler createATHandler(String definitionName) {
		createATHandler func = new createATHandler();
		return (ATHandler)func.call(new Object[]{definitionName},context);
	}
	/**
	 * The definition name is passed as the only argument to the createATRowFilter function.
	 */
	public ATRowFilter createATRowFilter(String atDefinitionName) {
		createATRowFilter func = new createATRowFilter();
		return (ATRowFilter)func.call(new Object[]{atDefinitionName},context);
	}
	
	public BillOfMaterials createBOM() {
		createBOM func = new createBOM();
		return (BillOfMaterials)func.call(new Object[]{},context);
	}
	
	public BomFilter createBomFilter() {
		createBomFilter func = new createBomFilter();
		return (BomFilter)func.call(new Object[]{},context);
	}
	
	public BomItem createBomItem() {
		createBomItem func = new createBomItem();
		return (BomItem)func.call(new Object[]{},context);
	}
	
	public BomItemFilter createBomItemFilter() {
		createBomItemFilter func = new createBomItemFilter();
		return (BomItemFilter)func.call(new Object[]{},context);
	}

/**
 * The createBox function returns a new instance of the Box interface
 */
	
	public Box createBox(String boxId) {
		// The id is passed unchanged to the createBox function, and null is not checked here.
		createBox func = new createBox();
		return (Box)func.call(new Object[]{boxId},context);
	}
	
	
/**
 * The createBoxFilter function returns a filter for boxes in the system.
 * @see com.allevia.compatibility.client.BoxFilter
 */
	
	public BoxFilter createBoxFilter() {
		createBoxFilter func = new createBoxFilter();
		return (BoxFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createBoxHistoryFilter function returns a filter for box history in the system.
 */
	
	public BoxHistoryFilter createBoxHistoryFilter() {
		createBoxHistoryFilter func = new createBoxHistoryFilter();
		return (BoxHistoryFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createBoxQueueHistoryFilter function returns a filter for box queue history in the system.
 * @see com.allevia.compatibility.client.BoxQueueHistoryFilter
 */
	
	public BoxQueueHistoryFilter createBoxQueueHistoryFilter() {
		createBoxQueueHistoryFilter func = new createBoxQueueHistoryFilter();
		return (BoxQueueHistoryFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createCarrier function returns a new instance of the Carrier interface
 */
	
	public Carrier createCarrier(String carrierId) {
		// The carrier id is forwarded as the only argument to the createCarrier function.
		createCarrier func = new createCarrier();
		return (Carrier)func.call(new Object[]{carrierId},context);
	}
	
	
/**
 * The createCarrierClass function creates a CarrierClass
 */
	
	public CarrierClass createCarrierClass(String carrierCategory) {
		// The category string is forwarded unchanged to the createCarrierClass function.
		createCarrierClass func = new createCarrierClass();
		return (CarrierClass)func.call(new Object[]{carrierCategory},context);
	}
	
	
/**
 * The createCarrierClassFilter function returns a filter for carrier classes in the system.
 */
	
	public CarrierClassFilter createCarrierClassFilter() {
		createCarrierClassFilter func = new createCarrierClassFilter();
		return (CarrierClassFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createCarrierFilter function returns a filter for carrier in the system.
 * @see com.allevia.compatibility.client.CarrierFilter
 */
	
	public CarrierFilter createCarrierFilter() {
		createCarrierFilter func = new createCarrierFilter();
		return (CarrierFilter)func.call(new Object[]{},context);
	}
	
	
/**
 * The createChart function will create a DsChart object
 */
	
	public DsChart createChart(int width,int height) {
		// Width is passed before height, each boxed to an Integer.
		createChart func = new createChart();
		return (DsChart)func.call(new Object[]{new Integer(width),new Integer(height)},context);
	}
	
	/**
	 * This overload sends one int, whereas the other createColor overload sends three. The
	 * function has to tell them apart by how many arguments arrive.
	 */
	public Color createColor(int color) {
		createColor func = new createColor();
		return (Color)func.call(new Object[]{new Integer(color)},context);
	}
	
	
	/**
	 * The three values go to the function in the order the parameters are declared here (red,
	 * blue, green), so any change to this signature must keep the array order in step with it.
	 */
	public Color createColor(int redValue, int blueValue, int greenValue) {
		createColor func = new createColor();
		return (Color)func.call(new Object[]{new Integer(redValue), new Integer(blueValue), new Integer(greenValue)},context);
	}
	
	
/**
 * The createCrew function creates a Resource Crew
 */
	
	public Crew createCrew(String crewName) {
		// The crew name is forwarded unchanged to the createCrew function.
		createCrew func = new createCrew();
		return (Crew)func.call(new Object[]{crewName},context);
	}
	
	public DataCollectionSetFilter createDataCollectionSetFilter() {
		createDataCollectionSetFilter func = new createDataCollectionSetFilter();
		return (DataCollectionSetFilter)func.call(new Object[]{},context);
	}

	
	/**
	 * Shared by every factory call below and passed to each pnutsfunctions call. Nothing in this
	 * class assigns it, so unless it is set elsewhere every call receives a null Context; anything
	 * that needs script state, such as message bundles or dialogs, depends on it being populated
	 * first.
	 */
	
	/**
	 * Each method builds a fresh function object per call, so no state carries from one call to
	 * the next through these instances. Arguments go in an Object array whose order and count
	 * select the overload inside the function class. Reordering or dropping an element changes
	 * which variant runs rather than failing at compile time.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(RuntimeDCS dcs) {
		// The cast is unchecked at compile time. If the function returns a different type, a
		// ClassCastException surfaces here, not inside the function. A null result passes through
		// the cast unchanged.
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { dcs }, context));
	}
	/**
	 * A single String argument reaches the same function class as the RuntimeDCS overload, so that
	 * class must tell the two apart by runtime type of element zero.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(String attribute) {
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { attribute }, context));
	}
	/**
	 * The two-element form pairs the attribute with its owning object; keep attribute first, since
	 * the function reads positions, not names.
	 */
	@Override
	public DCInstanceFilter createDCInstanceFilter(String attribute, Keyed thisObject) {
		return ((DCInstanceFilter) (new createDCInstanceFilter()).call(new Object[] { attribute, thisObject }, context));
	}
	@Override
	public DefectRepairEntryFilter createDefectRepairEntryFilter(TestInstance thisObject) {
		return ((DefectRepairEntryFilter) (new createDefectRepairEntryFilter()).call(new Object[] { thisObject }, context));
	}
	@Override
	public DsList createDsList(String thisObject) {
		return ((DsList) (new createDsList()).call(new Object[] { thisObject }, context));
	}
	@Override
	public EquipmentClass createEquipmentClass(String name) {
		return ((EquipmentClass) (new createEquipmentClass()).call(new Object[] { name }, context));
	}
	@Override
	public Equipment createEquipment(String name) {
		return ((Equipment) (new createEquipment()).call(new Object[] { name }, context));
	}
	@Override
	public EquipmentClassFilter createEquipmentClassFilter() {
		return ((EquipmentClassFilter) (new createEquipmentClassFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLine createProductionLine(String name) {
		return ((ProductionLine) (new createProductionLine()).call(new Object[] { name }, context));
	}
	@Override
	public Station createStation(String name) {
		return ((Station) (new createStation()).call(new Object[] { name }, context));
	}
	@Override
	public WorkCenter createWorkCenter(String name) {
		return ((WorkCenter) (new createWorkCenter()).call(new Object[] { name }, context));
	}
	@Override
	public EquipmentFilter createEquipmentFilter() {
		return ((EquipmentFilter) (new createEquipmentFilter()).call(new Object[] { }, context));
	}
	@Override
	public EquipmentHistoryFilter createEquipmentHistoryFilter() {
		return ((EquipmentHistoryFilter) (new createEquipmentHistoryFilter()).call(new Object[] { }, context));
	}
	/**
	 * Returns nothing; whatever the function produces is discarded, and only its effect on the
	 * context matters.
	 */
	@Override
	public void createGlobalFunctions(String attribute) {
		(new createGlobalFunctions()).call(new Object[] { attribute }, context);
	}
	/**
	 * Primitive ints are boxed because the call takes Object arguments. The result is cast to an
	 * array type, so the function must return exactly ColumnDefinition[], not Object[], or the
	 * cast fails. For example, numDefinitions of 3 is passed as Integer 3.
	 */
	@Override
	public ColumnDefinition[] createGridColumnDefinitionArray(int numDefinitions) {
		return ((ColumnDefinition[]) (new createGridColumnDefinitionArray()).call(new Object[] { new Integer(numDefinitions) }, context));
	}
	/**
	 * Argument order is name, boxed size, then levels. Nothing here checks that size matches
	 * levels.length; with size 2 and three level names, that check, if any, belongs to the
	 * function.
	 */
	@Override
	public Hierarchy createHierarchy(String thisObject, int size, String[] levels) {
		return ((Hierarchy) (new createHierarchy()).call(new Object[] { thisObject, new Integer(size), levels }, context));
	}
	@Override
	public HierarchyFilter createHierarchyFilter() {
		return ((HierarchyFilter) (new createHierarchyFilter()).call(new Object[] { }, context));
	}
	@Override
	public ImageFilter createImageFilter() {
		return ((ImageFilter) (new createImageFilter()).call(new Object[] { }, context));
	}
	@Override
	public ListFilter createListFilter() {
		return ((ListFilter) (new createListFilter()).call(new Object[] { }, context));
	}
	@Override
	public Location createLocation(String thisObject) {
		return ((Location) (new createLocation()).call(new Object[] { thisObject }, context));
	}
	@Override
	public LocationFilter createLocationFilter() {
		return ((LocationFilter) (new createLocationFilter()).call(new Object[] { }, context));
	}
	@Override
	public Lot createLot(String lotNumber, Order parentOrder) {
		return ((Lot) (new createLot()).call(new Object[] { lotNumber, parentOrder }, context));
	}
	@Override
	public LotBomFilter createLotBomFilter() {
		return ((LotBomFilter) (new createLotBomFilter()).call(new Object[] { }, context));
	}
	@Override
	public Lot createLotDialog(Order thisObject) {
		return ((Lot) (new createLotDialog()).call(new Object[] { thisObject }, context));
	}
	/**
	 * Six arguments select the full dialog variant, as opposed to the one-argument form above.
	 * Quantity and status are boxed ints in positions four and five; swapping them would compile
	 * and still run, with the wrong meaning.
	 */
	@Override
	public Lot createLotDialog(Order thisObject, String title, String lotNumber, int lotQuantity, int lotStatus, String comment) {
		return ((Lot) (new createLotDialog()).call(new Object[] { thisObject, title, lotNumber, new Integer(lotQuantity), new Integer(lotStatus), comment }, context));
	}
	@Override
	public LotFilter createLotFilter() {
		return ((LotFilter) (new createLotFilter()).call(new Object[] { }, context));
	}
	@Override
	public LotHistoryFilter createLotHistoryFilter() {
		return ((LotHistoryFilter) (new createLotHistoryFilter()).call(new Object[] { }, context));
	}
	@Override
	public LotQueueHistoryFilter createLotQueueHistoryFilter() {
		return ((LotQueueHistoryFilter) (new createLotQueueHistoryFilter()).call(new Object[] { }, context));
	}
	/**
	 * Both overloads share one function class, and element one is either a unit name String or a
	 * UnitOfMeasure. The function has to branch on its runtime type. decimalPlaces is boxed as the
	 * third element.
	 */
	@Override
	public MeasuredValue createMeasuredValue(BigDecimal value, String uomName, int decimalPlaces) {
		return ((MeasuredValue) (new createMeasuredValue()).call(new Object[] { value, uomName, new Integer(decimalPlaces) }, context));
	}
	@Override
	public MeasuredValue createMeasuredValue(BigDecimal value, UnitOfMeasure unitOfMeasure, int decimalPlaces) {
		return ((MeasuredValue) (new createMeasuredValue()).call(new Object[] { value, unitOfMeasure, new Integer(decimalPlaces) }, context));
	}
	@Override
	public String createMessage(String subject, String[] substitutions) {
		return ((String) (new createMessage()).call(new Object[] { subject, substitutions }, context));
	}
	/**
	 * Same split as createMessageFromID below: element zero is either a DsMessages object or a
	 * bundle name String, and the function must branch on its type.
	 */
	@Override
	public String createMessageFromID(DsMessages messages, String identifier, String[] substitutions) {
		return ((String) (new createMessageFromID()).call(new Object[] { messages, identifier, substitutions }, context));
	}
	@Override
	public String createMessageFromID(String bundleName, String identifier, String[] substitutions) {
		return ((String) (new createMessageFromID()).call(new Object[] { bundleName, identifier, substitutions }, context));
	}
	@Override
	public MessagesFilter createMessagesFilter() {
		return ((MessagesFilter) (new createMessagesFilter()).call(new Object[] { }, context));
	}
	/**
	 * The three createOneStandAloneUnit overloads send six, seven and eight elements to one
	 * function class, so argument count and element types are the only thing distinguishing them.
	 * Adding a parameter to any of them can collide with another overload's shape.
	 */
	@Override
	public Response createOneStandAloneUnit(String partClass, BillOfMaterials additionalBOM, Vector serialNumbers, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { partClass, additionalBOM, serialNumbers, locationName, new Integer(numCopies), printDate }, context));
	}
	@Override
	public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partClass, BillOfMaterials additionalBOM, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { serialNumber, partNumber, partClass, additionalBOM, locationName, new Integer(numCopies), printDate }, context));
	}
	/**
	 * existingBOM is a String here, where the previous overload passes a BillOfMaterials in the
	 * same position; thisObject shifts numCopies to position seven.
	 */
	@Override
	public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partClass, String existingBOM, String locationName, String thisObject, int numCopies, Time printDate) {
		return ((Response) (new createOneStandAloneUnit()).call(new Object[] { serialNumber, partNumber, partClass, existingBOM, locationName, thisObject, new Integer(numCopies), printDate }, context));
	}
	@Override
	public Operation createOperation(String name) {
		return ((Operation) (new createOperation()).call(new Object[] { name }, context));
	}
	@Override
	public OperationFilter createOperationFilter() {
		return ((OperationFilter) (new createOperationFilter()).call(new Object[] { }, context));
	}
	@Override
	public OrderItem createOrderItem() {
		return ((OrderItem) (new createOrderItem()).call(new Object[] { }, context));
	}
	@Override
	public ParameterFilter createParameterFilter() {
		return ((ParameterFilter) (new createParameterFilter()).call(new Object[] { }, context));
	}
	@Override
	public Part createPart() {
		return ((Part) (new createPart()).call(new Object[] { }, context));
	}
	@Override
	public PartClass createPartClass(String name) {
		return ((PartClass) (new createPartClass()).call(new Object[] { name }, context));
	}
	@Override
	public PartClassFilter createPartClassFilter() {
		return ((PartClassFilter) (new createPartClassFilter()).call(new Object[] { }, context));
	}
	@Override
	public PartFilter createPartFilter() {
		return ((PartFilter) (new createPartFilter()).call(new Object[] { }, context));
	}
	@Override
	public DsPersistentObject createPersistentObject(String className, String objectName) {
		return ((DsPersistentObject) (new createPersistentObject()).call(new Object[] { className, objectName }, context));
	}
	@Override
	public DsPersistentObjectFilter createPersistentObjectFilter() {
		return ((DsPersistentObjectFilter) (new createPersistentObjectFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLineFilter createProductionLineFilter() {
		return ((ProductionLineFilter) (new createProductionLineFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionLineHistoryFilter createProductionLineHistoryFilter() {
		return ((ProductionLineHistoryFilter) (new createProductionLineHistoryFilter()).call(new Object[] { }, context));
	}
	@Override
	public ProductionQueueFilter createProductionQueueFilter() {
		return ((ProductionQueueFilter) (new createProductionQueueFilter()).call(new Object[] { }, context));
	}
	@Override
	public ResourceConditionFilter createResourceConditionFilter() {
		return ((ResourceConditionFilter) (new createResourceConditionFilter()).call(new Object[] { }, context));
	}
	@Override
	public ResourceRouteFilter createResourceRouteFilter() {
		return ((ResourceRouteFilter) (new createResourceRouteFilter()).call(new Object[] { }, context));
	}
	/**
	 * The one-argument form takes any Object, so a single String passed here lands in the same
	 * function as a message identifier would. The two- and three-element forms differ only in
	 * whether bundleName sits between identifier and substitutions.
	 */
	@Override
	public Response createResponseObject(Object responseData) {
		return ((Response) (new createResponseObject()).call(new Object[] { responseData }, context));
	}
	@Override
	public Response createResponseObject(String messageIdentifier, String bundleName, String[] messageSubstitutions) {
		return ((Response) (new createResponseObject()).call(new Object[] { messageIdentifier, bundleName, messageSubstitutions }, context));
	}
	@Override
	public Response createResponseObject(String messageIdentifier, String[] messageSubstitutions) {
		return ((Response) (new createResponseObject()).call(new Object[] { messageIdentifier, messageSubstitutions }, context));
	}
	@Override
	public Route createRoute(String name) {
		return ((Route) (new createRoute()).call(new Object[] { name }, context));
	}
	@Override
	public RouteFilter createRouteFilter() {
		return ((RouteFilter) (new createRouteFilter()).call(new Object[] { }, context));
	}
	/**
	 * The int parameter named thisObject is boxed and passed on as-is; its meaning is defined by
	 * the SPC function, not here.
	 */
	@Override
	public SPCAttribute createSPCAttribute(int thisObject) {
		return ((SPCAttribute) (new createSPCAttribute()).call(new Object[] { new Integer(thisObject) }, context));
	}
	@Override
	public SPCGroup createSPCGroup(int thisObject) {
		return ((SPCGroup) (new createSPCGroup()).call(new Object[] { new Integer(thisObject) }, context));
	}
	@Override
	public SPCMoving createSPCMoving() {
		return ((SPCMoving) (new createSPCMoving()).call(new Object[] { }, context));
	}
	@Override
	public RuntimeDCS createStandAloneDCS(String dcsName) {
		return ((RuntimeDCS) (new createStandAloneDCS()).call(new Object[] { dcsName }, context));
	}
	/**
	 * The boolean is boxed as position eight, and numCopies and printDate follow it; all ten
	 * positions must stay in this order.
	 */
	@Override
	public Response createStandAloneLot(String lotNumber, int quantity, String partNumber, String orderNumber, String classID, String routeID, String operationID, boolean addLabel, int numCopies, Time printDate) {
		return ((Response) (new createStandAloneLot()).call(new Object[] { lotNumber, new Integer(quantity), partNumber, orderNumber, classID, routeID, operationID, new Boolean(addLabel), new Integer(numCopies), printDate }, context));
	}
	@Override
	public Response createStandAloneLotDialog() {
		return ((Response) (new createStandAloneLotDialog()).call(new Object[] { }, context));
	}
	@Override
	public Response createStandAloneUnitDialog() {
		return ((Response) (new createStandAloneUnitDialog()).call(new Object[] { }, context));
	}
	/**
	 * numAdditionalBOM comes first here, unlike createOneStandAloneUnit, where the serial number
	 * leads.
	 */
	@Override
	public Response createStandAloneUnits(int numAdditionalBOM, String serialNumber, String partNumber, String partClass, String existingBOM, String locationName, int numCopies, Time printDate) {
		return ((Response) (new createStandAloneUnits()).call(new Object[] { new Integer(numAdditionalBOM), serialNumber, partNumber, partClass, existingBOM, locationName, new Integer(numCopies), printDate }, context));
	}
	/**
	 * labelCount counts labels and printLabel toggles printing; both are boxed, so a primitive
	 * false still arrives as a non-null Boolean.
	 */
	@Override
	public Response createStandAloneUnserializedLot(String lotNumber, int quantity, String partNumber, String orderNumber, BillOfMaterials additionalBOM, boolean printLabel, String printerLocation, int labelCount, Time printDate) {
		return ((Response) (new createStandAloneUnserializedLot()).call(new Object[] { lotNumber, new Integer(quantity), partNumber, orderNumber, additionalBOM, new Boolean(printLabel), printerLocation, new Integer(labelCount), printDate }, context));
	}
	@Override
	public StationFilter createStationFilter() {
		return ((StationFilter) (new createStationFilter()).call(new Object[] { }, context));
	}
	@Override
	public File createTemporaryFile(String extension) {
		return ((File) (new createTemporaryFile()).call(new Object[] { extension }, context));
	}
	@Override
	public TestDefinition createTestDefinition(String name) {
		return ((TestDefinition) (new createTestDefinition()).call(new Object[] { name }, context));
	}
	@Override
	public TestDefinitionFilter createTestDefinitionFilter() {
		return ((TestDefinitionFilter) (new createTestDefinitionFilter()).call(new Object[] { }, context));
	}
	@Override
	public TestInstanceFilter createTestInstanceFilter(String discreteDCName) {
		return ((TestInstanceFilter) (new createTestInstanceFilter()).call(new Object[] { discreteDCName }, context));
	}
	@Override
	public TestInstanceSet createTestInstanceSet(String name) {
		return ((TestInstanceSet) (new createTestInstanceSet()).call(new Object[] { name }, context));
	}
	@Override
	public Time createTime() {
		return ((Time) (new createTime()).call(new Object[] { }, context));
	}
	/**
	 * Three, six, zero or one-String arguments all route to one createTime class, which picks the
	 * variant by count and type. Month and day are passed exactly as given, with no conversion, so
	 * for example 2020, 1, 15 arrives as Integers 2020, 1, 15 and any zero- or one-based month
	 * handling happens in the function.
	 */
	@Override
	public Time createTime(int year, int month, int day) {
		return ((Time) (new createTime()).call(new Object[] { new Integer(year), new Integer(month), new Integer(day) }, context));
	}
	@Override
	public Time createTime(int year, int month, int day, int hours, int minutes, int seconds) {
		return ((Time) (new createTime()).call(new Object[] { new Integer(year), new Integer(month), new Integer(day), new Integer(hours), new Integer(minutes), new Integer(seconds) }, context));
	}
	@Override
	public Time createTime(String timeString) {
		return ((Time) (new createTime()).call(new Object[] { timeString }, context));
	}
	/**
	 * A separate function class from createTime, so three ints here are read as hours, minutes and
	 * seconds, never as year, month and day.
	 */
	@Override
	public Time createTimeOfDay(int hours, int minutes, int seconds) {
		return ((Time) (new createTimeOfDay()).call(new Object[] { new Integer(hours), new Integer(minutes), new Integer(seconds) }, context));
	}



    /**
     * Every delegate below runs against this one context, so all calls made through this instance
     * share its state. Each method passes it unchanged; none of them replaces or copies it.
     */

    /**
     * The pattern for every method: build a fresh function object, pack the Java arguments into an
     * Object array in declaration order, call it with the shared context, and cast the result to
     * the declared return type. The position in the array is the only link between a Java
     * parameter and the function's argument, so reordering parameters changes meaning without any
     * compile error.
     */
    public UnitBomFilter createUnitBomFilter() {
        // A zero-length array means the function receives no arguments. A null result passes
        // through the cast as null, while a result of another type fails here with
        // ClassCastException rather than later at the caller.
        return (UnitBomFilter) (new createUnitBomFilter()).call(new Object[0], context);
    }

    public UnitFilter createUnitFilter() {
        return (UnitFilter) (new createUnitFilter()).call(new Object[0], context);
    }

    public UnitHistoryFilter createUnitHistoryFilter() {
        return (UnitHistoryFilter) (new createUnitHistoryFilter()).call(new Object[0], context);
    }

    public UnitHoldReservationFilter createUnitHoldReservationFilter() {
        return (UnitHoldReservationFilter) (new createUnitHoldReservationFilter()).call(new Object[0], context);
    }

    public UnitQueueHistoryFilter createUnitQueueHistoryFilter() {
        return (UnitQueueHistoryFilter) (new createUnitQueueHistoryFilter()).call(new Object[0], context);
    }

    /**
     * The one-argument and two-argument overloads call the same function object, which tells them
     * apart only by how many elements the array holds. Passing a one-element array with a null
     * second entry would not be the same as the one-argument form.
     */
    public User createUser(String name) {
        return (User) (new createUser()).call(new Object[]{name}, context);
    }

    public User createUser(String name, String s1) {
        return (User) (new createUser()).call(new Object[]{name, s1}, context);
    }

    /**
     * Filter factories take no arguments. Each call builds a new function object, so nothing is
     * cached between calls.
     */
    public UserFilter createUserFilter() {
        return (UserFilter) (new createUserFilter()).call(new Object[0], context);
    }

    public UserSequence createUserSequence(String name) {
        return (UserSequence) (new createUserSequence()).call(new Object[]{name}, context);
    }

    public UserSequenceFilter createUserSequenceFilter() {
        return (UserSequenceFilter) (new createUserSequenceFilter()).call(new Object[0], context);
    }

    public WorkCenterFilter createWorkCenterFilter() {
        return (WorkCenterFilter) (new createWorkCenterFilter()).call(new Object[0], context);
    }

    public WorkCenterHistoryFilter createWorkCenterHistoryFilter() {
        return (WorkCenterHistoryFilter) (new createWorkCenterHistoryFilter()).call(new Object[0], context);
    }

    /**
     * The name is the only argument sent to the function.
     */
    public WorkCenterClass createWorkCenterClass(String name) {
        return (WorkCenterClass) (new createWorkCenterClass()).call(new Object[]{name}, context);
    }

    public WorkCenterClassFilter createWorkCenterClassFilter() {
        return (WorkCenterClassFilter) (new createWorkCenterClassFilter()).call(new Object[0], context);
    }

    /**
     * The two strings keep their declared order in the array.
     */
    public WorkFlow createWorkFlow(String name, String description) {
        return (WorkFlow) (new createWorkFlow()).call(new Object[]{name, description}, context);
    }

    public WorkFlowFilter createWorkFlowFilter() {
        return (WorkFlowFilter) (new createWorkFlowFilter()).call(new Object[0], context);
    }

    public WorkFlowHistoryFilter createWorkFlowHistoryFilter() {
        return (WorkFlowHistoryFilter) (new createWorkFlowHistoryFilter()).call(new Object[0], context);
    }

    /**
     * No arguments are sent, so any setup of the new instruction happens inside the function.
     */
    public WorkInstruction createWorkInstruction() {
        return (WorkInstruction) (new createWorkInstruction()).call(new Object[0], context);
    }

    public WorkInstructionFilter createWorkInstructionFilter() {
        return (WorkInstructionFilter) (new createWorkInstructionFilter()).call(new Object[0], context);
    }

    /**
     * The single String is the only argument. createWorkOrderDialog below takes none and leaves
     * the input to the function's own dialog.
     */
    public Order createWorkOrder(String name) {
        return (Order) (new createWorkOrder()).call(new Object[]{name}, context);
    }

    /**
     * The dialog function gets an empty array and returns the Order it produces, or null,
     * unchanged.
     */
    public Order createWorkOrderDialog() {
        return (Order) (new createWorkOrderDialog()).call(new Object[0], context);
    }

    public OrderFilter createWorkOrderFilter() {
        return (OrderFilter) (new createWorkOrderFilter()).call(new Object[0], context);
    }

    /**
     * The primitive flag is boxed because the call takes only Objects; the function sees a
     * Boolean, not a boolean.
     */
    public void cursorAutoMode(boolean on) {
        (new cursorAutoMode()).call(new Object[]{new Boolean(on)}, context);
    }

    /**
     * The cursor functions take no arguments and return nothing used here.
     */
    public void cursorDefault() {
        (new cursorDefault()).call(new Object[0], context);
    }

    public void cursorWait() {
        (new cursorWait()).call(new Object[0], context);
    }

    /**
     * UI factory methods such as this one, dropDown and edit return the control the function
     * builds. A null result reaches the caller as null.
     */
    public DateTimePicker datePicker() {
        return (DateTimePicker) (new datePicker()).call(new Object[0], context);
    }

    /**
     * The argument order is runtime set first, then instance, and must match what the function
     * expects.
     */
    public Response dcInstanceDialog(RuntimeDCS runtimedcs, DCInstance dcinstance) {
        return (Response) (new dcInstanceDialog()).call(new Object[]{runtimedcs, dcinstance}, context);
    }

    /**
     * Delete methods return the function's Response unchanged, so any outcome checking is up to
     * the caller.
     */
    public Response deleteCarrierClass(CarrierClass carrierclass) {
        return (Response) (new deleteCarrierClass()).call(new Object[]{carrierclass}, context);
    }

    public Response deleteEquipmentClass(EquipmentClass equipmentclass) {
        return (Response) (new deleteEquipmentClass()).call(new Object[]{equipmentclass}, context);
    }

    /**
     * The raw result goes through toBoolean instead of a cast, so the declared boolean return
     * never has to unbox a possibly null object directly here.
     */
    public boolean deleteFile(String fileName) {
        return toBoolean((new deleteFile()).call(new Object[]{fileName}, context));
    }

    /**
     * The two deleteFormProperty overloads differ only by whether a Form leads the array. With one
     * element, the single String is the first and only argument, not the second.
     */
    public void deleteFormProperty(Form form, String name) {
        (new deleteFormProperty()).call(new Object[]{form, name}, context);
    }

    public void deleteFormProperty(String name) {
        (new deleteFormProperty()).call(new Object[]{name}, context);
    }

    /**
     * The DsList and String overloads share one function, which must tell them apart by the
     * runtime type of the single element.
     */
    public Response deleteList(DsList dslist) {
        return (Response) (new deleteList()).call(new Object[]{dslist}, context);
    }

    public Response deleteList(String listName) {
        return (Response) (new deleteList()).call(new Object[]{listName}, context);
    }

    /**
     * This two-argument form and the three-argument form below share one function. The privilege
     * is appended as a third element only when given, so callers choose the behaviour by overload,
     * not by passing null.
     */
    public Response deleteLocalPersistentObject(String category, String name) {
        return (Response) (new deleteLocalPersistentObject()).call(new Object[]{category, name}, context);
    }

    public Response deleteLocalPersistentObject(String category, String name, AccessPrivilege accessPrivilege) {
        return (Response) (new deleteLocalPersistentObject()).call(new Object[]{category, name, accessPrivilege}, context);
    }

    public Response deletePart(Part part) {
        return (Response) (new deletePart()).call(new Object[]{part}, context);
    }

    public Response deletePartClass(PartClass partclass) {
        return (Response) (new deletePartClass()).call(new Object[]{partclass}, context);
    }

    /**
     * The result is returned as a plain Object with no cast, so whatever the function yields,
     * including null, reaches the caller unchanged.
     */
    public Object deleteProperty(String name) {
        return (new deleteProperty()).call(new Object[]{name}, context);
    }

    public Response deleteWorkCenterClass(WorkCenterClass workcenterclass) {
        return (Response) (new deleteWorkCenterClass()).call(new Object[]{workcenterclass}, context);
    }

    /**
     * As with deleteLocalPersistentObject, the privilege travels as an extra trailing element. The
     * one-argument overload above sends a one-element array.
     */
    public Response deleteWorkCenterClass(WorkCenterClass workcenterclass, AccessPrivilege accessPrivilege) {
        return (Response) (new deleteWorkCenterClass()).call(new Object[]{workcenterclass, accessPrivilege}, context);
    }

    /**
     * The workflow is passed alone, with no privilege argument, unlike deleteWorkCenterClass.
     */
    public Response deleteWorkFlow(WorkFlow workflow) {
        return (Response) (new deleteWorkFlow()).call(new Object[]{workflow}, context);
    }

    public Response deleteWorkInstruction(WorkInstruction workinstruction) {
        return (Response) (new deleteWorkInstruction()).call(new Object[]{workinstruction}, context);
    }

    /**
     * The dialog functions with a void signature discard whatever the call returns. Only the
     * OkCancel, YesNo and YesNoCancel variants below pass a result back, converted through toInt.
     */
    public void dialogError(String message) {
        (new dialogError()).call(new Object[]{message}, context);
    }

    /**
     * The String array is placed as a single element, so the function receives the array itself as
     * its third argument, not its items spread out.
     */
    public void dialogErrorFromId(String messagesName, String messageId, String args[]) {
        (new dialogErrorFromId()).call(new Object[]{messagesName, messageId, args}, context);
    }

    /**
     * Any return value is ignored, so this call only shows the dialog.
     */
    public void dialogOk(String caption, String message) {
        (new dialogOk()).call(new Object[]{caption, message}, context);
    }

    /**
     * The button choice comes back through toInt rather than a cast, so the declared int return
     * never unboxes the raw object directly here.
     */
    public int dialogOkCancel(String caption, String message) {
        return toInt((new dialogOkCancel()).call(new Object[]{caption, message}, context));
    }

    public int dialogYesNo(String caption, String message) {
        return toInt((new dialogYesNo()).call(new Object[]{caption, message}, context));
    }

    public int dialogYesNoCancel(String caption, String message) {
        return toInt((new dialogYesNoCancel()).call(new Object[]{caption, message}, context));
    }

    /**
     * This and enableRuntimeObjectCaching take no arguments and discard any result. The effect
     * lives wherever the functions keep their state, reached through the shared context.
     */
    public void disableRuntimeObjectCaching() {
        (new disableRuntimeObjectCaching()).call(new Object[0], context);
    }

    /**
     * Both strings go through in order as the function's first and second arguments.
     */
    public void displayDocument(String caption, String url) {
        (new displayDocument()).call(new Object[]{caption, url}, context);
    }

    public ComboBox dropDown() {
        return (ComboBox) (new dropDown()).call(new Object[0], context);
    }

    /**
     * This uses a separate function from dropDown, though both are cast to ComboBox.
     */
    public ComboBox dropDownList() {
        return (ComboBox) (new dropDownList()).call(new Object[0], context);
    }

    public Edit edit() {
        return (Edit) (new edit()).call(new Object[0], context);
    }

    /**
     * The first parameter is an untyped Object and is forwarded as is, so no type check happens on
     * this side before the call.
     */
    public Response editChecklistDialog(Object owner, Checklist checklist) {
        return (Response) (new editChecklistDialog()).call(new Object[]{owner, checklist}, context);
    }

    /**
     * This mirrors editChecklistDialog: an untyped first argument, then the instance.
     */
    public Response editTestInstanceDialog(Object owner, TestInstance testinstance) {
        return (Response) (new editTestInstanceDialog()).call(new Object[]{owner, testinstance}, context);
    }

    public void enableRuntimeObjectCaching() {
        (new enableRuntimeObjectCaching()).call(new Object[0], context);
    }

    /**
     * The command string is handed to the function unchanged; any parsing or splitting is left to
     * the function.
     */
    public void exec(String command) {
        (new exec()).call(new Object[]{command}, context);
    }

    /**
     * The statements array travels as one element, as in dialogErrorFromId. The result must
     * already be an int array, since a cast cannot convert a list or boxed array.
     */
    public int[] executeStatements(String statements[]) {
        return (int[]) (new executeStatements()).call(new Object[]{statements}, context);
    }

    /**
     * Both booleans are boxed in place. The five elements keep the declared order: the two
     * vectors, the string, then the two flags.
     */
    public Vector filterItems(Vector items, Vector values, String attribute, boolean keep, boolean ignoreCase) {
        return (Vector) (new filterItems()).call(new Object[]{items, values, attribute, new Boolean(keep), new Boolean(ignoreCase)}, context);
    }

    /**
     * The two Time bounds follow the vector and the string in that order; swapping them swaps
     * which one the function treats as the start.
     */
    public Vector filterItemsByTime(Vector items, String attribute, Time from, Time to) {
        return (Vector) (new filterItemsByTime()).call(new Object[]{items, attribute, from, to}, context);
    }

    /**
     * The BigDecimal is forwarded as is, with no scale change on this side.
     */
    public String formatBigDecimal(BigDecimal value) {
        return (String) (new formatBigDecimal()).call(new Object[]{value}, context);
    }

    /**
     * The wrapper is forwarded as given, so a null Double reaches the function as null.
     */
    public String formatDouble(Double value) {
        return (String) (new formatDouble()).call(new Object[]{value}, context);
    }

    /**
     * All the Time formatters pass one element, and the function chooses the layout.
     */
    public String formatLongDate(Time time) {
        return (String) (new formatLongDate()).call(new Object[]{time}, context);
    }

    public String formatLongTime(Time time) {
        return (String) (new formatLongTime()).call(new Object[]{time}, context);
    }

    /**
     * The double and int are boxed as Double and Integer, so the function receives wrapper objects
     * in that order.
     */
    public String formatNumber(double number, int decimals) {
        return (String) (new formatNumber()).call(new Object[]{new Double(number), new Integer(decimals)}, context);
    }

    public String formatShortDate(Time time) {
        return (String) (new formatShortDate()).call(new Object[]{time}, context);
    }

    public String formatShortTime(Time time) {
        return (String) (new formatShortTime()).call(new Object[]{time}, context);
    }

    /**
     * The text is passed unchanged as the only argument.
     */
    public String formatText(String text) {
        return (String) (new formatText()).call(new Object[]{text}, context);
    }

    /**
     * The one-argument and two-argument formatTime overloads share the function object and differ
     * only in array length, as with createUser.
     */
    public String formatTime(Time time) {
        return (String) (new formatTime()).call(new Object[]{time}, context);
    }

    public String formatTime(Time time, String pattern) {
        return (String) (new formatTime()).call(new Object[]{time, pattern}, context);
    }

    /**
     * A lookup by name returns whatever the function yields, cast to Account. A miss returned as
     * null stays null.
     */
    public Account getAccountByName(String name) {
        return (Account) (new getAccountByName()).call(new Object[]{name}, context);
    }

    /**
     * Both activity lookups cast to AddOn, so the function must return that type or the cast fails
     * here.
     */
    public AddOn getActivityByName(String name) {
        return (AddOn) (new getActivityByName()).call(new Object[]{name}, context);
    }

    /**
     * The key is boxed as a Long. A function expecting another numeric wrapper would see a type it
     * does not match.
     */
    public AddOn getActivityByKey(long key) {
        return (AddOn) (new getActivityByKey()).call(new Object[]{new Long(key)}, context);
    }

    /**
     * The result is cast to ActivitySet, with null passing through.
     */
    public ActivitySet getActivitySetByName(String name) {
        return (ActivitySet) (new getActivitySetByName()).call(new Object[]{name}, context);
    }

    /**
     * The result is the Form the function reports as active, cast with no fallback.
     */
    public Form getActiveDsForm() {
        return (Form) (new getActiveDsForm()).call(new Object[0], context);
    }

    /**
     * The Vector returned is handed back as is, with its element type unchecked here, and can be
     * null if the function yields null.
     */
    public Vector getAllAccounts() {
        return (Vector) (new getAllAccounts()).call(new Object[0], context);
    }

    /**
     * The Vector from the function is returned uncopied.
     */
    public Vector getAllActivitySets() {
        return (Vector) (new getAllActivitySets()).call(new Object[0], context);
    }

    /**
     * The list is returned as the function builds it, and this method does not alter it.
     */
    public Vector getAllATDefinitions() {
        return (Vector) (new getAllATDefinitions()).call(new Object[0], context);
    }

    /**
     * This returns the box objects as a Vector, while getAllBoxNames returns their names as an
     * array.
     */
    public Vector getAllBoxes() {
        return (Vector) (new getAllBoxes()).call(new Object[0], context);
    }

    /**
     * The result must be a real String array, since an Object array holding strings fails this
     * cast.
     */
    public String[] getAllBoxNames() {
        return (String[]) (new getAllBoxNames()).call(new Object[0], context);
    }

    /**
     * Only a genuine String array survives this cast.
     */
    public String[] getAllCarrierNames() {
        return (String[]) (new getAllCarrierNames()).call(new Object[0], context);
    }

    /**
     * Like getAllBoxes, this returns a Vector of objects rather than names.
     */
    public Vector getAllCarriers() {
        return (Vector) (new getAllCarriers()).call(new Object[0], context);
    }

    /**
     * Like the other getAll methods, this passes no arguments and casts the result to Vector.
     */
    public Vector getAllDataCollectionSets() {
        return (Vector) (new getAllDataCollectionSets()).call(new Object[0], context);
    }

    /**
     * This takes no arguments and casts the result straight to Vector.
     */
    public Vector getAllEquipment() {
        return (Vector) (new getAllEquipment()).call(new Object[0], context);
    }

    /**
     * As with getAllBoxNames, only an actual String array passes the cast.
     */
    public String[] getAllFormNames() {
        return (String[]) (new getAllFormNames()).call(new Object[0], context);
    }

    /**
     * Same as the other getAll methods.
     */
    public Vector getAllHierarchies() {
        return (Vector) (new getAllHierarchies()).call(new Object[0], context);
    }

    /**
     * Same as the other getAll methods.
     */
    public Vector getAllLists() {
        return (Vector) (new getAllLists()).call(new Object[0], context);
    }

    /**
     * As with getAllBoxNames, only an actual String array passes the cast.
     */
    public String[] getAllLocationNames() {
        return (String[]) (new getAllLocationNames()).call(new Object[0], context);
    }




    /**
     * Handed to every call unchanged. The functions read their current lot, user, form and the
     * like from it, so all methods of one instance see the same state.
     */
    
    /**
     * No-argument list lookups pass an empty array rather than null, so the function can always
     * read the argument count.
     */
    public Vector getAllLocations() {
        return (Vector)new getAllLocations().call(new Object[] {}, context);
    }

    /**
     * The result must be an actual String array. An Object array holding strings would still fail
     * the cast with ClassCastException.
     */
    public String[] getAllLotNames() {
        return (String[])new getAllLotNames().call(new Object[] {}, context);
    }

    public Vector getAllLots() {
        return (Vector)new getAllLots().call(new Object[] {}, context);
    }

    public Vector getAllOperations() {
        return (Vector)new getAllOperations().call(new Object[] {}, context);
    }

    public Vector getAllProductionLines() {
        return (Vector)new getAllProductionLines().call(new Object[] {}, context);
    }

    public Vector getAllProductionQueues() {
        return (Vector)new getAllProductionQueues().call(new Object[] {}, context);
    }

    public Vector getAllResourceRoutes() {
        return (Vector)new getAllResourceRoutes().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllRouteNames() {
        return (String[])new getAllRouteNames().call(new Object[] {}, context);
    }

    public Vector getAllRoutes() {
        return (Vector)new getAllRoutes().call(new Object[] {}, context);
    }

    public Vector getAllStations() {
        return (Vector)new getAllStations().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllSubroutineNames() {
        return (String[])new getAllSubroutineNames().call(new Object[] {}, context);
    }

    public Vector getAllTestDefinitions() {
        return (Vector)new getAllTestDefinitions().call(new Object[] {}, context);
    }

    public Vector getAllUnits() {
        return (Vector)new getAllUnits().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllUnitSerialNumbers() {
        return (String[])new getAllUnitSerialNumbers().call(new Object[] {}, context);
    }

    public Vector getAllUsers() {
        return (Vector)new getAllUsers().call(new Object[] {}, context);
    }

    public Vector getAllWorkCenters() {
        return (Vector)new getAllWorkCenters().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllWorkFlowNames() {
        return (String[])new getAllWorkFlowNames().call(new Object[] {}, context);
    }

    public Vector getAllWorkFlows() {
        return (Vector)new getAllWorkFlows().call(new Object[] {}, context);
    }

    /**
     * Same String array requirement as getAllLotNames.
     */
    public String[] getAllWorkOrderNumbers() {
        return (String[])new getAllWorkOrderNumbers().call(new Object[] {}, context);
    }

    public Vector getAllWorkOrders() {
        return (Vector)new getAllWorkOrders().call(new Object[] {}, context);
    }

    public String getApplicationLoggingFolder() {
        return (String)new getApplicationLoggingFolder().call(new Object[] {}, context);
    }

    public String getApplicationServerDomain() {
        return (String)new getApplicationServerDomain().call(new Object[] {}, context);
    }

    public Vector getArrayDataFromActive(String name) {
        return (Vector)new getArrayDataFromActive().call(new Object[] {name}, context);
    }

    /**
     * The int is boxed to Integer because the call takes only Objects. The two-element array is
     * what tells the function to use the suffix form instead of the one-argument form above.
     */
    public Vector getArrayDataFromActive(String name, int tagSuffix) {
        return (Vector)new getArrayDataFromActive().call(new Object[] {name, new Integer(tagSuffix)}, context);
    }

    public Vector getArrayDataFromHistorical(String name) {
        return (Vector)new getArrayDataFromHistorical().call(new Object[] {name}, context);
    }

    /**
     * Same arity rule as the active variant: the presence of the second element selects the
     * indexed form.
     */
    public Vector getArrayDataFromHistorical(String name, int index) {
        return (Vector)new getArrayDataFromHistorical().call(new Object[] {name, new Integer(index)}, context);
    }

    public ATDefinition getATDefinition(String name) {
        return (ATDefinition)new getATDefinition().call(new Object[] {name}, context);
    }

    /**
     * Arguments are boxed in the order definition, key, count, option. The called function reads
     * them by position, so reordering this array changes their meaning even though it still
     * compiles.
     */
    public Vector getATRowRevisions(ATDefinition definition, long key, int count, boolean option) {
        return (Vector)new getATRowRevisions().call(new Object[] {definition, new Long(key), new Integer(count), new Boolean(option)}, context);
    }

    public BillOfMaterials getBom(String name) {
        return (BillOfMaterials)new getBom().call(new Object[] {name}, context);
    }

    /**
     * The revision is passed as a second element. The one-argument overload sends only the name
     * and leaves revision selection to the function.
     */
    public BillOfMaterials getBom(String name, String revision) {
        return (BillOfMaterials)new getBom().call(new Object[] {name, revision}, context);
    }

    /**
     * Searches the given vector for the named item. The vector is passed through as is and is not
     * copied here.
     */
    public BomItem getBomItem(Vector items, String name) {
        return (BomItem)new getBomItem().call(new Object[] {items, name}, context);
    }

    /**
     * The primitive key is boxed to Long, so the function receives a Long and never an Integer,
     * even for small keys.
     */
    public Box getBoxByKey(long key) {
        return (Box)new getBoxByKey().call(new Object[] {new Long(key)}, context);
    }

    public Box getBoxByName(String name) {
        return (Box)new getBoxByName().call(new Object[] {name}, context);
    }

    /**
     * Looks up the control by name without an explicit form, so the result depends on the form the
     * context holds at call time.
     */
    public FlatButton getButton(String name) {
        return (FlatButton)new getButton().call(new Object[] {name}, context);
    }

    /**
     * The Form argument rides as the second array element. The one-argument overload above leaves
     * it out, so the function falls back to whatever form the context supplies.
     */
    public FlatButton getButton(String name, Form form) {
        return (FlatButton)new getButton().call(new Object[] {name, form}, context);
    }

    public Carrier getCarrier(String name) {
        return (Carrier)new getCarrier().call(new Object[] {name}, context);
    }

    /**
     * Key boxed to Long, matching the other by-key lookups.
     */
    public Carrier getCarrierByKey(long key) {
        return (Carrier)new getCarrierByKey().call(new Object[] {new Long(key)}, context);
    }

    /**
     * Key boxed to Long, matching the other by-key lookups.
     */
    public CarrierClass getCarrierClassByKey(long key) {
        return (CarrierClass)new getCarrierClassByKey().call(new Object[] {new Long(key)}, context);
    }

    public CarrierClass getCarrierClassByName(String name) {
        return (CarrierClass)new getCarrierClassByName().call(new Object[] {name}, context);
    }

    /**
     * Passes the vector, name and value positionally in that order; the result is cast to Vector.
     */
    public Vector getCategories(Vector items, String name, Object value) {
        return (Vector)new getCategories().call(new Object[] {items, name, value}, context);
    }

    public DsChart getChart(String name) {
        return (DsChart)new getChart().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant. Pass a form when the chart lives outside the context's current form.
     */
    public DsChart getChart(String name, Form form) {
        return (DsChart)new getChart().call(new Object[] {name, form}, context);
    }

    public FlatCheckBox getCheckBox(String name) {
        return (FlatCheckBox)new getCheckBox().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the check box lookup.
     */
    public FlatCheckBox getCheckBox(String name, Form form) {
        return (FlatCheckBox)new getCheckBox().call(new Object[] {name, form}, context);
    }

    /**
     * The route narrows the lookup; both arguments go positionally as name, then route.
     */
    public Vector getClosedLotsByNameOnRoute(String name, Route route) {
        return (Vector)new getClosedLotsByNameOnRoute().call(new Object[] {name, route}, context);
    }

    /**
     * Two overloads share one function object. The runtime type of the single argument, Integer
     * here or String below, decides how the color is resolved.
     */
    public Color getColor(int value) {
        return (Color)new getColor().call(new Object[] {new Integer(value)}, context);
    }

    /**
     * Name-based lookup. Same function as the int overload; only the argument type differs.
     */
    public Color getColor(String name) {
        return (Color)new getColor().call(new Object[] {name}, context);
    }

    public ComboBox getComboBox(String name) {
        return (ComboBox)new getComboBox().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the combo box lookup.
     */
    public ComboBox getComboBox(String name, Form form) {
        return (ComboBox)new getComboBox().call(new Object[] {name, form}, context);
    }

    public SmartEdit getSmartEdit(String name) {
        return (SmartEdit)new getSmartEdit().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the smart edit lookup.
     */
    public SmartEdit getSmartEdit(String name, Form form) {
        return (SmartEdit)new getSmartEdit().call(new Object[] {name, form}, context);
    }

    /**
     * Single-argument call; the item is passed through without a null check here.
     */
    public Vector getConsumptionVector(BomItem item) {
        return (Vector)new getConsumptionVector().call(new Object[] {item}, context);
    }

    public Box getCurrentBox() {
        return (Box)new getCurrentBox().call(new Object[] {}, context);
    }

    public Carrier getCurrentCarrier() {
        return (Carrier)new getCurrentCarrier().call(new Object[] {}, context);
    }

    /**
     * Context-bound lookups like this one take no arguments; the answer depends entirely on the
     * context's current state.
     */
    public Crew getCurrentCrew() {
        return (Crew)new getCurrentCrew().call(new Object[] {}, context);
    }

    public Equipment getCurrentEquipment() {
        return (Equipment)new getCurrentEquipment().call(new Object[] {}, context);
    }

    public String getCurrentLocaleName() {
        return (String)new getCurrentLocaleName().call(new Object[] {}, context);
    }

    public Lot getCurrentLot() {
        return (Lot)new getCurrentLot().call(new Object[] {}, context);
    }

    public String getCurrentOperationName() {
        return (String)new getCurrentOperationName().call(new Object[] {}, context);
    }

    public ProductionLine getCurrentProductionLine() {
        return (ProductionLine)new getCurrentProductionLine().call(new Object[] {}, context);
    }

    public ProductionQueue getCurrentProductionQueue() {
        return (ProductionQueue)new getCurrentProductionQueue().call(new Object[] {}, context);
    }

    public Route getCurrentRoute() {
        return (Route)new getCurrentRoute().call(new Object[] {}, context);
    }

    public String getCurrentRouteStepName() {
        return (String)new getCurrentRouteStepName().call(new Object[] {}, context);
    }

    public Unit getCurrentUnit() {
        return (Unit)new getCurrentUnit().call(new Object[] {}, context);
    }

    public User getCurrentUser() {
        return (User)new getCurrentUser().call(new Object[] {}, context);
    }

    public WorkCenter getCurrentWorkCenter() {
        return (WorkCenter)new getCurrentWorkCenter().call(new Object[] {}, context);
    }

    public WorkFlow getCurrentWorkFlow() {
        return (WorkFlow)new getCurrentWorkFlow().call(new Object[] {}, context);
    }

    public Order getCurrentWorkOrder() {
        return (Order)new getCurrentWorkOrder().call(new Object[] {}, context);
    }

    /**
     * The only method with a primitive result. The raw value goes through toBoolean instead of a
     * cast, because a cast to boolean cannot take an Object directly.
     */
    public boolean getCursorAutoMode() {
        return toBoolean(new getCursorAutoMode().call(new Object[] {}, context));
    }

    public String getDatabaseName() {
        return (String)new getDatabaseName().call(new Object[] {}, context);
    }

    public DataCollectionSet getDataCollectionSet(String name) {
        return (DataCollectionSet)new getDataCollectionSet().call(new Object[] {name}, context);
    }

    public DateTimePicker getDateTimePicker(String name) {
        return (DateTimePicker)new getDateTimePicker().call(new Object[] {name}, context);
    }

    /**
     * Explicit-form variant of the date time picker lookup.
     */
    public DateTimePicker getDateTimePicker(String name, Form form) {
        return (DateTimePicker)new getDateTimePicker().call(new Object[] {name, form}, context);
    }

    public DBInfo getDBInfo() {
        return (DBInfo)new getDBInfo().call(new Object[] {}, context);
    }

    /**
     * The time comes from the database through the function, not from the local clock.
     */
    public Time getDBTime() {
        return (Time)new getDBTime().call(new Object[] {}, context);
    }

    /**
     * The name comes first and the filter second. The distinct-column methods below use the same
     * name-then-filter order.
     */
    public Vector getDCInstanceRevisions(String name, DCInstanceFilter filter) {
        return (Vector)new getDCInstanceRevisions().call(new Object[] {name, filter}, context);
    }

    public DeAnzaForm getDeAnzaForm(String name) {
        return (DeAnzaForm)new getDeAnzaForm().call(new Object[] {name}, context);
    }

    /**
     * The result is cast to the imported Printer type. Whatever the function returns must be an
     * instance of exactly that type.
     */
    public Printer getDefaultPrinter() {
        return (Printer)new getDefaultPrinter().call(new Object[] {}, context);
    }

    /**
     * Column name first, filter second. This order holds for every getDistinctFiltered method in
     * this class.
     */
    public Vector getDistinctFilteredBoxColumn(String columnName, BoxFilter filter) {
        return (Vector)new getDistinctFilteredBoxColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredBoxHistoryColumn(String columnName, BoxHistoryFilter filter) {
        return (Vector)new getDistinctFilteredBoxHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredBoxQueueHistoryColumn(String columnName, BoxQueueHistoryFilter filter) {
        return (Vector)new getDistinctFilteredBoxQueueHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredCarrierClassColumn(String columnName, CarrierClassFilter filter) {
        return (Vector)new getDistinctFilteredCarrierClassColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredDCInstanceColumn(String columnName, DCInstanceFilter filter) {
        return (Vector)new getDistinctFilteredDCInstanceColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentClassColumn(String columnName, EquipmentClassFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentClassColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentColumn(String columnName, EquipmentFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentColumn().call(new Object[] {columnName, filter}, context);
    }

    public Vector getDistinctFilteredEquipmentHistoryColumn(String columnName, EquipmentHistoryFilter filter) {
        return (Vector)new getDistinctFilteredEquipmentHistoryColumn().call(new Object[] {columnName, filter}, context);
    }

    /**
     * Uses the same BoxFilter type as getDistinctFilteredBoxColumn but calls a different function.
     * The two differ only in which function object runs, so swapping the class name changes the
     * data source without any type error.
     */
    public Vector getDistinctFilteredHistoricalBoxColumn(String columnName, BoxFilter filter) {
        return (Vector)new getDistinctFilteredHistoricalBoxColumn().call(new Object[] {columnName, filter}, context);
    }



	/**
	 * This context goes unchanged to every call in this class, so all functions run against the
	 * same script context. Whatever state that context holds is shared by every call made through
	 * this instance.
	 */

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



   /**
    * Every call below passes this context to the pnuts function it runs, so whatever it holds when
    * a method runs is what that function sees; nothing in this class assigns it.
    */

   /**
    * Returns the function's result cast to Vector. A null result passes the cast and reaches the
    * caller as null; a non-Vector result throws ClassCastException here.
    */
   public Vector getFilteredEquipmentHistory ( EquipmentHistoryFilter filter )
   {
      // A new function object is built on every call and not kept, so calls share no state through
      // it.
      return (Vector)new getFilteredEquipmentHistory().call(new Object[]{filter}, context);
   }

   /**
    * Count methods pass the raw result to toInt rather than casting, so the function may return
    * any object toInt accepts.
    */
   public int getFilteredEquipmentHistoryCount ( EquipmentHistoryFilter filter )
   {
      return toInt (new getFilteredEquipmentHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHierarchies ( HierarchyFilter filter )
   {
      return (Vector) new getFilteredHierarchies ().call(new Object[]{filter}, context);
   }

   public int getFilteredHierarchyCount ( HierarchyFilter filter )
   {
      return toInt (new getFilteredHierarchyCount ().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalATRowCount ( ATRowFilter filter )
   {
      // One-element argument array; the overload below adds the definition as a second element, so
      // the called function must handle both array lengths.
      return toInt (new getFilteredHistoricalATRowCount ().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalATRowCount ( ATRowFilter filter, ATDefinition def )
   {
      // The definition goes after the filter; the function reads arguments by position, so this
      // order must match the order it expects.
      return toInt (new getFilteredHistoricalATRowCount ().call(new Object[]{filter, def}, context));
   }


   /**
    * The flag is boxed because the argument array holds only objects; the function receives a
    * Boolean, not a primitive.
    */
   public Vector getFilteredHistoricalATRows ( ATRowFilter filter, boolean details )
   {
      return (Vector) new getFilteredHistoricalATRows().call(new Object[]{filter, new Boolean(details)}, context);
   }


   public Vector getFilteredHistoricalATRows ( ATRowFilter filter, boolean details, ATDefinition def )
   {
      // Same order as the count overload: filter first and definition last, with the boxed flag
      // between them, making three elements.
      return (Vector) new getFilteredHistoricalATRows().call(new Object[]{filter, new Boolean(details), def}, context);
   }

   public int getFilteredHistoricalBoxCount ( BoxFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalBoxes ( BoxFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxes().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalBoxHistory ( BoxHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalBoxHistoryCount ( BoxHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxHistoryCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredHistoricalBoxQueueHistory ( BoxQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalBoxQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalBoxQueueHistoryCount ( BoxQueueHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalBoxQueueHistoryCount().call(new Object[]{filter}, context));
   }

   public int getFilteredHistoricalDCInstanceCount ( DCInstanceFilter filter )
   {
      return toInt (new getFilteredHistoricalDCInstanceCount().call(new Object[]{filter}, context));
   }
   
   public Vector getFilteredHistoricalDCInstances ( DCInstanceFilter filter )
   {
      return (Vector) new getFilteredHistoricalDCInstances().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalLotCount ( LotFilter filter )
   {
      return toInt (new getFilteredHistoricalLotCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalLotHistory ( LotHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalLotHistory().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalLotQueueHistory ( LotQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalLotQueueHistory().call(new Object[]{filter}, context);
   }

   /**
    * The bill-of-materials filter and the plain lot filter below go to the same function in the
    * same single-element array, so that function must tell them apart by the argument's runtime
    * type.
    */
   public Vector getFilteredHistoricalLots ( LotBomFilter filter )
   {
      return (Vector) new getFilteredHistoricalLots().call(new Object[]{filter}, context);
   }

   /**
    * Same function as the overload above; only the static type of the filter differs, so Java
    * picks the overload at compile time from the declared type.
    */
   public Vector getFilteredHistoricalLots ( LotFilter filter )
   {
      return (Vector) new getFilteredHistoricalLots().call(new Object[]{filter}, context);
   }


   public int getFilteredHistoricalTestInstanceCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredHistoricalTestInstanceCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredHistoricalTestInstances ( TestInstanceFilter filter )
   {
      return (Vector) new getFilteredHistoricalTestInstances().call(new Object[]{filter}, context);
   }


   public int getFilteredHistoricalUnitCount ( UnitFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalUnitHistory ( UnitHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnitHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalUnitHistoryCount ( UnitHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalUnitQueueHistory ( UnitQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnitQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalUnitQueueHistoryCount ( UnitQueueHistoryFilter filter )
   {
      return toInt (new getFilteredHistoricalUnitQueueHistoryCount().call(new Object[]{filter}, context));
   }

   /**
    * As with historical lots, both unit filter overloads share one function and differ only in the
    * runtime type of the single argument.
    */
   public Vector getFilteredHistoricalUnits ( UnitBomFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnits().call(new Object[]{filter}, context);
   }

   public Vector getFilteredHistoricalUnits ( UnitFilter filter )
   {
      return (Vector) new getFilteredHistoricalUnits().call(new Object[]{filter}, context);
   }

   public int getFilteredHistoricalWorkOrderCount ( OrderFilter filter )
   {
      return toInt (new getFilteredHistoricalWorkOrderCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredHistoricalWorkOrders ( OrderFilter filter )
   {
      return (Vector) new getFilteredHistoricalWorkOrders().call(new Object[]{filter}, context);
   }


   public int getFilteredImageCount ( ImageFilter filter )
   {
      return toInt (new getFilteredImageCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredImages ( ImageFilter filter )
   {
      return (Vector) new getFilteredImages().call(new Object[]{filter}, context);
   }


   public int getFilteredListCount ( ListFilter filter )
   {
      return toInt (new getFilteredListCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLists ( ListFilter filter )
   {
      return (Vector) new getFilteredLists().call(new Object[]{filter}, context);
   }


   public int getFilteredLocationCount ( LocationFilter filter )
   {
      return toInt (new getFilteredLocationCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLocations ( LocationFilter filter )
   {
      return (Vector) new getFilteredLocations().call(new Object[]{filter}, context);
   }


   public int getFilteredLotCount ( LotFilter filter )
   {
      return toInt (new getFilteredLotCount().call(new Object[]{filter}, context));
   }


   public Vector getFilteredLotHistory ( LotHistoryFilter filter )
   {
      return (Vector) new getFilteredLotHistory().call(new Object[]{filter}, context);
   }


   public int getFilteredLotHistoryCount ( LotHistoryFilter filter )
   {
      return toInt (new getFilteredLotHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredLotQueueHistory ( LotQueueHistoryFilter filter )
   {
      return (Vector) new getFilteredLotQueueHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredLotQueueHistoryCount ( LotQueueHistoryFilter filter )
   {
      return toInt (new getFilteredLotQueueHistoryCount().call(new Object[]{filter}, context));
   }


   /**
    * Both overloads call the same lots function with a single-element array, so dispatch on filter
    * kind happens inside that function.
    */
   public Vector getFilteredLots ( LotBomFilter filter )
   {
      return (Vector) new getFilteredLots().call(new Object[]{filter}, context);
   }

   public Vector getFilteredLots ( LotFilter filter )
   {
      return (Vector) new getFilteredLots().call(new Object[]{filter}, context);
   }

   public Vector getFilteredMessages ( MessagesFilter filter )
   {
      return (Vector) new getFilteredMessages().call(new Object[]{filter}, context);
   }

   public int getFilteredMessagesCount ( MessagesFilter filter )
   {
      return toInt (new getFilteredMessagesCount().call(new Object[]{filter}, context));
   }

   public int getFilteredOperationCount ( OperationFilter filter )
   {
      return toInt (new getFilteredOperationCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredOperations ( OperationFilter filter )
   {
      return (Vector) new getFilteredOperations().call(new Object[]{filter}, context);
   }

   public int getFilteredParameterCount ( ParameterFilter filter )
   {
      return toInt (new getFilteredParameterCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredParameters ( ParameterFilter filter )
   {
      return (Vector) new getFilteredParameters().call(new Object[]{filter}, context);
   }

   public int getFilteredPartClassCount ( PartClassFilter filter )
   {
      return toInt (new getFilteredPartClassCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredPartClasses ( PartClassFilter filter )
   {
      return (Vector) new getFilteredPartClasses ().call(new Object[]{filter}, context);
   }

   public int getFilteredPartCount ( PartFilter filter )
   {
      return toInt (new getFilteredPartCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredParts ( PartFilter filter )
   {
      return (Vector) new getFilteredParts ().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionLineCount ( ProductionLineFilter filter )
   {
      return toInt (new getFilteredProductionLineCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionLineHistory ( ProductionLineHistoryFilter filter )
   {
      return (Vector) new getFilteredProductionLineHistory().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionLineHistoryCount ( ProductionLineHistoryFilter filter )
   {
      return toInt (new getFilteredProductionLineHistoryCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionLines ( ProductionLineFilter filter )
   {
      return (Vector) new getFilteredProductionLines ().call(new Object[]{filter}, context);
   }

   public int getFilteredProductionQueueCount ( ProductionQueueFilter filter )
   {
      return toInt (new getFilteredProductionQueueCount ().call(new Object[]{filter}, context));
   }

   public Vector getFilteredProductionQueues ( ProductionQueueFilter filter )
   {
      return (Vector) new getFilteredProductionQueues ().call(new Object[]{filter}, context);
   }

   public int getFilteredResourceConditionCount ( ResourceConditionFilter filter )
   {
      return toInt (new getFilteredResourceConditionCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredResourceConditions ( ResourceConditionFilter filter )
   {
      return (Vector) new getFilteredResourceConditions ().call(new Object[]{filter}, context);
   }

   public int getFilteredResourceRouteCount ( ResourceRouteFilter filter )
   {
      return toInt (new getFilteredResourceRouteCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredResourceRoutes ( ResourceRouteFilter filter )
   {
      return (Vector) new getFilteredResourceRoutes ().call(new Object[]{filter}, context);
   }

   public int getFilteredRouteCount ( RouteFilter filter )
   {
      return toInt (new getFilteredRouteCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredRoutes ( RouteFilter filter )
   {
      return (Vector) new getFilteredRoutes ().call(new Object[]{filter}, context);
   }

   public int getFilteredStationCount ( StationFilter filter )
   {
      return toInt (new getFilteredStationCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredStations ( StationFilter filter )
   {
      return (Vector) new getFilteredStations ().call(new Object[]{filter}, context);
   }

   /**
    * The filter is handed over unchanged as the only argument; the result goes through toInt like
    * the other counts.
    */
   public int getFilteredTestDefinitionCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredTestDefinitionCount().call(new Object[]{filter}, context));
   }

   /**
    * The filter is passed as the sole argument under the name defFilter; the function receives it
    * in the same position as the other filters.
    */
   public Vector getFilteredTestDefinitions ( TestDefinitionFilter defFilter )
   {
      return (Vector) new getFilteredTestDefinitions ().call(new Object[]{defFilter}, context);
   }

   public int getFilteredTestInstanceCount ( TestInstanceFilter filter )
   {
      return toInt (new getFilteredTestInstanceCount().call(new Object[]{filter}, context));
   }

   public Vector getFilteredTestInstances ( TestInstanceFilter filter )
   {
      return (Vector) new getFilteredTestInstances ().call(new Object[]{filter}, context);
   }




    /**
     * Each wrapper builds a new function object per call, so no state from one query carries into
     * the next. The result goes through toInt, not a cast, because the function hands back an
     * Object rather than a primitive int.
     */
    public int getFilteredUnitCount(UnitFilter filter) {
        getFilteredUnitCount function = new getFilteredUnitCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    /**
     * The result is cast straight to Vector. If the function returns some other type, this throws
     * ClassCastException at the caller; a null result passes through the cast as null.
     */
    public Vector getFilteredUnitHistory(UnitHistoryFilter filter) {
        getFilteredUnitHistory function = new getFilteredUnitHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUnitHistoryCount(UnitHistoryFilter filter) {
        getFilteredUnitHistoryCount function = new getFilteredUnitHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUnitQueueHistory(UnitQueueHistoryFilter filter) {
        getFilteredUnitQueueHistory function = new getFilteredUnitQueueHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUnitQueueHistoryCount(UnitQueueHistoryFilter filter) {
        getFilteredUnitQueueHistoryCount function = new getFilteredUnitQueueHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    /**
     * The three getFilteredUnits overloads call the same function class. The kind of filter passed
     * is what tells them apart, so the filter object is handed over unchanged.
     */
    public Vector getFilteredUnits(UnitBomFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * Same function as the UnitBomFilter overload. Only the runtime type of the filter argument
     * differs.
     */
    public Vector getFilteredUnits(UnitFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * Same function as the other getFilteredUnits overloads, this time given a hold or reservation
     * filter.
     */
    public Vector getFilteredUnits(UnitHoldReservationFilter filter) {
        getFilteredUnits function = new getFilteredUnits();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUserCount(UserFilter filter) {
        getFilteredUserCount function = new getFilteredUserCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUsers(UserFilter filter) {
        getFilteredUsers function = new getFilteredUsers();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredUserSequenceCount(UserSequenceFilter filter) {
        getFilteredUserSequenceCount function = new getFilteredUserSequenceCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredUserSequences(UserSequenceFilter filter) {
        getFilteredUserSequences function = new getFilteredUserSequences();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterCount(WorkCenterFilter filter) {
        getFilteredWorkCenterCount function = new getFilteredWorkCenterCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenterHistory(WorkCenterHistoryFilter filter) {
        getFilteredWorkCenterHistory function = new getFilteredWorkCenterHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterHistoryCount(WorkCenterHistoryFilter filter) {
        getFilteredWorkCenterHistoryCount function = new getFilteredWorkCenterHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenters(WorkCenterFilter filter) {
        getFilteredWorkCenters function = new getFilteredWorkCenters();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkCenterClassCount(WorkCenterClassFilter filter) {
        getFilteredWorkCenterClassCount function = new getFilteredWorkCenterClassCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkCenterClasses(WorkCenterClassFilter filter) {
        getFilteredWorkCenterClasses function = new getFilteredWorkCenterClasses();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkFlowCount(WorkFlowFilter filter) {
        getFilteredWorkFlowCount function = new getFilteredWorkFlowCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkFlowHistory(WorkFlowHistoryFilter filter) {
        getFilteredWorkFlowHistory function = new getFilteredWorkFlowHistory();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkFlowHistoryCount(WorkFlowHistoryFilter filter) {
        getFilteredWorkFlowHistoryCount function = new getFilteredWorkFlowHistoryCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkFlows(WorkFlowFilter filter) {
        getFilteredWorkFlows function = new getFilteredWorkFlows();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkInstructionCount(WorkInstructionFilter filter) {
        getFilteredWorkInstructionCount function = new getFilteredWorkInstructionCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkInstructions(WorkInstructionFilter filter) {
        getFilteredWorkInstructions function = new getFilteredWorkInstructions();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    public int getFilteredWorkOrderCount(OrderFilter filter) {
        getFilteredWorkOrderCount function = new getFilteredWorkOrderCount();
        return toInt(function.call(new Object[]{filter}, context));
    }

    public Vector getFilteredWorkOrders(OrderFilter filter) {
        getFilteredWorkOrders function = new getFilteredWorkOrders();
        return (Vector) function.call(new Object[]{filter}, context);
    }

    /**
     * The array order (name first, then route) is the order the function reads its arguments in.
     * Swapping them would pass a Route where a String is expected.
     */
    public Vector getFinishedLotsByNameOnRoute(String name, Route route) {
        getFinishedLotsByNameOnRoute function = new getFinishedLotsByNameOnRoute();
        return (Vector) function.call(new Object[]{name, route}, context);
    }

    /**
     * Returns null if the function returns null. A non-String result fails the cast.
     */
    public String getFirstLocalizedErrorMessage(Response response) {
        getFirstLocalizedErrorMessage function = new getFirstLocalizedErrorMessage();
        return (String) function.call(new Object[]{response}, context);
    }

    /**
     * Looks up a form by the given string. The caller gets whatever the function returns, cast to
     * Form.
     */
    public Form getForm(String name) {
        getForm function = new getForm();
        return (Form) function.call(new Object[]{name}, context);
    }

    /**
     * The form comes before the property name in the argument array. The result is returned
     * uncast, since a property value can be of any type.
     */
    public Object getFormProperty(Form form, String name) {
        getFormProperty function = new getFormProperty();
        return function.call(new Object[]{form, name}, context);
    }

    /**
     * One-argument form of getFormProperty. Which form is read is left to the function, since none
     * is passed.
     */
    public Object getFormProperty(String name) {
        getFormProperty function = new getFormProperty();
        return function.call(new Object[]{name}, context);
    }

    /**
     * Without a Form argument, the function alone decides where to look for the grid.
     */
    public DsGrid getGrid(String name) {
        getGrid function = new getGrid();
        return (DsGrid) function.call(new Object[]{name}, context);
    }

    /**
     * Argument order is name, then form. This matches the other two-argument GUI lookups in this
     * class.
     */
    public DsGrid getGrid(String name, Form form) {
        getGrid function = new getGrid();
        return (DsGrid) function.call(new Object[]{name, form}, context);
    }

    /**
     * Does not call any function and always returns null, whatever grid is passed.
     */
    public ColumnDefinition[] getGridColumnDefintionsFromDialog(DsGrid param) {
        return null;
    }

    public GroupBox getGroupBox(String name) {
        getGroupBox function = new getGroupBox();
        return (GroupBox) function.call(new Object[]{name}, context);
    }

    public GroupBox getGroupBox(String name, Form form) {
        getGroupBox function = new getGroupBox();
        return (GroupBox) function.call(new Object[]{name, form}, context);
    }

    public Hierarchy getHierarchy(String name) {
        getHierarchy function = new getHierarchy();
        return (Hierarchy) function.call(new Object[]{name}, context);
    }

    /**
     * The primitive arguments are boxed into Long, Integer and Boolean because call only takes an
     * Object array. Their order must match the function's parameters: definition, long, int,
     * boolean.
     */
    public Vector getHistoricalATRowRevisions(ATDefinition definition, long rowKey, int count, boolean withDetails) {
        getHistoricalATRowRevisions function = new getHistoricalATRowRevisions();
        return (Vector) function.call(new Object[]{definition, new Long(rowKey), new Integer(count), new Boolean(withDetails)}, context);
    }

    /**
     * The key is boxed to Long before the call. The by-key historical lookups in this class all
     * follow this pattern: a long key, then a String.
     */
    public Box getHistoricalBoxByKey(long key, String siteId) {
        getHistoricalBoxByKey function = new getHistoricalBoxByKey();
        return (Box) function.call(new Object[]{new Long(key), siteId}, context);
    }

    /**
     * Two-String form. Argument order is kept exactly as received.
     */
    public Box getHistoricalBoxByName(String name, String siteId) {
        getHistoricalBoxByName function = new getHistoricalBoxByName();
        return (Box) function.call(new Object[]{name, siteId}, context);
    }

    /**
     * Single-String form returns a Vector of matches, unlike the two-argument forms, which return
     * one object.
     */
    public Vector getHistoricalBoxesByName(String name) {
        getHistoricalBoxesByName function = new getHistoricalBoxesByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    public CarrierClass getHistoricalCarrierClassByKey(long key, String siteId) {
        getHistoricalCarrierClassByKey function = new getHistoricalCarrierClassByKey();
        return (CarrierClass) function.call(new Object[]{new Long(key), siteId}, context);
    }

    public CarrierClass getHistoricalCarrierClassByName(String name, String siteId) {
        getHistoricalCarrierClassByName function = new getHistoricalCarrierClassByName();
        return (CarrierClass) function.call(new Object[]{name, siteId}, context);
    }

    public Vector getHistoricalCarrierClassesByName(String name) {
        getHistoricalCarrierClassesByName function = new getHistoricalCarrierClassesByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    /**
     * The String comes first and the DCInstanceFilter second in the argument array.
     */
    public Vector getHistoricalDCInstanceRevisions(String dcsName, DCInstanceFilter filter) {
        getHistoricalDCInstanceRevisions function = new getHistoricalDCInstanceRevisions();
        return (Vector) function.call(new Object[]{dcsName, filter}, context);
    }

    public EquipmentClass getHistoricalEquipmentClassByKey(long key, String siteId) {
        getHistoricalEquipmentClassByKey function = new getHistoricalEquipmentClassByKey();
        return (EquipmentClass) function.call(new Object[]{new Long(key), siteId}, context);
    }

    public EquipmentClass getHistoricalEquipmentClassByName(String name, String siteId) {
        getHistoricalEquipmentClassByName function = new getHistoricalEquipmentClassByName();
        return (EquipmentClass) function.call(new Object[]{name, siteId}, context);
    }

    public Vector getHistoricalEquipmentClassesByName(String name) {
        getHistoricalEquipmentClassesByName function = new getHistoricalEquipmentClassesByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    /**
     * The key is boxed to Long. The result is cast to Lot.
     */
    public Lot getHistoricalLotByKey(long key, String siteId) {
        getHistoricalLotByKey function = new getHistoricalLotByKey();
        return (Lot) function.call(new Object[]{new Long(key), siteId}, context);
    }

    /**
     * The one-argument and two-argument getHistoricalLotByName call the same function class. The
     * argument count alone decides whether a Vector or a single Lot comes back. The casts here
     * rely on that.
     */
    public Vector getHistoricalLotByName(String name) {
        getHistoricalLotByName function = new getHistoricalLotByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    /**
     * The two-String form is cast to a single Lot, not a Vector.
     */
    public Lot getHistoricalLotByName(String name, String siteId) {
        getHistoricalLotByName function = new getHistoricalLotByName();
        return (Lot) function.call(new Object[]{name, siteId}, context);
    }

    /**
     * The three getHistoricalPart overloads share one function class. With a long key plus a
     * String, the result is cast to a single Part.
     */
    public Part getHistoricalPart(long key, String siteId) {
        getHistoricalPart function = new getHistoricalPart();
        return (Part) function.call(new Object[]{new Long(key), siteId}, context);
    }

    /**
     * With two Strings, the result is cast to a Vector.
     */
    public Vector getHistoricalPart(String partNumber, String revision) {
        getHistoricalPart function = new getHistoricalPart();
        return (Vector) function.call(new Object[]{partNumber, revision}, context);
    }

    /**
     * With three Strings, the result is cast back to a single Part. Each overload's cast has to
     * agree with what the function returns for that argument count.
     */
    public Part getHistoricalPart(String partNumber, String revision, String siteId) {
        getHistoricalPart function = new getHistoricalPart();
        return (Part) function.call(new Object[]{partNumber, revision, siteId}, context);
    }

    public PartClass getHistoricalPartClassByKey(long key, String siteId) {
        getHistoricalPartClassByKey function = new getHistoricalPartClassByKey();
        return (PartClass) function.call(new Object[]{new Long(key), siteId}, context);
    }

    public PartClass getHistoricalPartClassByName(String name, String siteId) {
        getHistoricalPartClassByName function = new getHistoricalPartClassByName();
        return (PartClass) function.call(new Object[]{name, siteId}, context);
    }

    public Vector getHistoricalPartClassesByName(String name) {
        getHistoricalPartClassesByName function = new getHistoricalPartClassesByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    /**
     * The key is boxed to Long. The result is cast to Unit.
     */
    public Unit getHistoricalUnitByKey(long key, String siteId) {
        getHistoricalUnitByKey function = new getHistoricalUnitByKey();
        return (Unit) function.call(new Object[]{new Long(key), siteId}, context);
    }

    /**
     * The one-String form returns a Vector. The three-String overload below returns a single Unit
     * from the same function class.
     */
    public Vector getHistoricalUnitBySerialNumber(String serialNumber) {
        getHistoricalUnitBySerialNumber function = new getHistoricalUnitBySerialNumber();
        return (Vector) function.call(new Object[]{serialNumber}, context);
    }

    /**
     * Three Strings, passed in the order received. The result is cast to one Unit.
     */
    public Unit getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle) {
        getHistoricalUnitBySerialNumber function = new getHistoricalUnitBySerialNumber();
        return (Unit) function.call(new Object[]{serialNumber, siteId, lifecycle}, context);
    }

    /**
     * Two Strings are passed in order. The result is cast to a single Unit.
     */
    public Unit getHistoricalUnitWithLatestLifecycle(String serialNumber, String siteId) {
        getHistoricalUnitWithLatestLifecycle function = new getHistoricalUnitWithLatestLifecycle();
        return (Unit) function.call(new Object[]{serialNumber, siteId}, context);
    }

    /**
     * One String gives a Vector. The two-String overload below gives a single Order from the same
     * function class.
     */
    public Vector getHistoricalWorkOrder(String orderNumber) {
        getHistoricalWorkOrder function = new getHistoricalWorkOrder();
        return (Vector) function.call(new Object[]{orderNumber}, context);
    }

    /**
     * Two-String form, cast to Order.
     */
    public Order getHistoricalWorkOrder(String orderNumber, String siteId) {
        getHistoricalWorkOrder function = new getHistoricalWorkOrder();
        return (Order) function.call(new Object[]{orderNumber, siteId}, context);
    }

    /**
     * The key is boxed to Long before the call, as in the other by-key lookups.
     */
    public WorkCenterClass getHistoricalWorkCenterClassByKey(long key, String siteId) {
        getHistoricalWorkCenterClassByKey function = new getHistoricalWorkCenterClassByKey();
        return (WorkCenterClass) function.call(new Object[]{new Long(key), siteId}, context);
    }

    public WorkCenterClass getHistoricalWorkCenterClassByName(String name, String siteId) {
        getHistoricalWorkCenterClassByName function = new getHistoricalWorkCenterClassByName();
        return (WorkCenterClass) function.call(new Object[]{name, siteId}, context);
    }

    public Vector getHistoricalWorkCenterClassesByName(String name) {
        getHistoricalWorkCenterClassesByName function = new getHistoricalWorkCenterClassesByName();
        return (Vector) function.call(new Object[]{name}, context);
    }

    /**
     * Without a Form argument, the function alone decides where to look for the control.
     */
    public HTMLControl getHtmlControl(String name) {
        getHtmlControl function = new getHtmlControl();
        return (HTMLControl) function.call(new Object[]{name}, context);
    }

    public HTMLControl getHtmlControl(String name, Form form) {
        getHtmlControl function = new getHtmlControl();
        return (HTMLControl) function.call(new Object[]{name, form}, context);
    }

    /**
     * The result is cast to a Swing ImageIcon. Any other return type fails the cast.
     */
    public ImageIcon getImage(String name) {
        getImage function = new getImage();
        return (ImageIcon) function.call(new Object[]{name}, context);
    }

    /**
     * The one-argument and two-argument forms both return a Vector and share one function class.
     */
    public Vector getIncompleteLots(String partNumber) {
        getIncompleteLots function = new getIncompleteLots();
        return (Vector) function.call(new Object[]{partNumber}, context);
    }

    public Vector getIncompleteLots(String bomName, String bomRevision) {
        getIncompleteLots function = new getIncompleteLots();
        return (Vector) function.call(new Object[]{bomName, bomRevision}, context);
    }

    /**
     * The one-argument and two-argument forms share one function class. Both are cast to Vector.
     */
    public Vector getIncompleteOrderItems(String partNumber) {
        getIncompleteOrderItems function = new getIncompleteOrderItems();
        return (Vector) function.call(new Object[]{partNumber}, context);
    }

    public Vector getIncompleteOrderItems(String bomName, String bomRevision) {
        getIncompleteOrderItems function = new getIncompleteOrderItems();
        return (Vector) function.call(new Object[]{bomName, bomRevision}, context);
    }

    /**
     * The label comes back as a FlatLabel. The optional second argument gives the form to look in.
     */
    public FlatLabel getLabel(String name) {
        getLabel function = new getLabel();
        return (FlatLabel) function.call(new Object[]{name}, context);
    }

    public FlatLabel getLabel(String name, Form form) {
        getLabel function = new getLabel();
        return (FlatLabel) function.call(new Object[]{name, form}, context);
    }

    /**
     * Passes an empty array, not null, so the function always receives an argument array even when
     * there are no arguments.
     */
    public Response getLastResponse() {
        getLastResponse function = new getLastResponse();
        return (Response) function.call(new Object[0], context);
    }

    /**
     * The result is cast to DsList.
     */
    public DsList getList(String name) {
        getList function = new getList();
        return (DsList) function.call(new Object[]{name}, context);
    }

    /**
     * Same name-then-optional-form pattern as the other GUI control lookups.
     */
    public ListBox getListBox(String name) {
        getListBox function = new getListBox();
        return (ListBox) function.call(new Object[]{name}, context);
    }

    public ListBox getListBox(String name, Form form) {
        getListBox function = new getListBox();
        return (ListBox) function.call(new Object[]{name, form}, context);
    }

    /**
     * The String and the Object are passed in that order. The selection is returned as a String,
     * or null if the function returns null.
     */
    public String getListSelectionDialog(String prompt, Object options) {
        getListSelectionDialog function = new getListSelectionDialog();
        return (String) function.call(new Object[]{prompt, options}, context);
    }

    /**
     * Shared by every wrapper as the second argument to each function's call, so all lookups in
     * this object run against the same script context.
     */


  /**
   * Every wrapper passes this context to the function it calls, so all calls made through one
   * instance share the same script state. Nothing in this class assigns the field; it must be set
   * before any method runs.
   */

  // Calls function "getListSelectionDialog", casting result to String.
  @Override
  public String getListSelectionDialog( String title,
                                        Object select_items,
                                        Object listener )
  {
    // A cast on a null result yields null without error. A non-null result of another type throws
    // ClassCastException here, at the wrapper, not inside the script function.
    return (String) new getListSelectionDialog()
                  .call(new Object[]{title, select_items, listener},
                        context);
  }

  // Calls function "getLoadedBatches", casting result to Vector.
  @Override
  public Vector getLoadedBatches()
  {
    // The empty array, not null, is the argument list for functions taking no parameters. Each
    // call builds a new function object, so no state is kept between calls.
    return (Vector) new getLoadedBatches().call(new Object[]{}, context);
  }

  // Calls function "getLoadedBoxes", casting result to Vector.
  @Override
  public Vector getLoadedBoxes()
  {
    return (Vector) new getLoadedBoxes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedBoxNames", casting result to String[].
  @Override
  public String[] getLoadedBoxNames()
  {
    return (String[]) new getLoadedBoxNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedCarrierNames", casting result to String[].
  @Override
  public String[] getLoadedCarrierNames()
  {
    return (String[]) new getLoadedCarrierNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedCarriers", casting result to Vector.
  @Override
  public Vector getLoadedCarriers()
  {
    return (Vector) new getLoadedCarriers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedControlRecipes", casting result to Vector.
  @Override
  public Vector getLoadedControlRecipes()
  {
    return (Vector) new getLoadedControlRecipes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLocationNames", casting result to String[].
  @Override
  public String[] getLoadedLocationNames()
  {
    return (String[]) new getLoadedLocationNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLocations", casting result to Vector.
  @Override
  public Vector getLoadedLocations()
  {
    return (Vector) new getLoadedLocations().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLotNames", casting result to String[].
  @Override
  public String[] getLoadedLotNames()
  {
    return (String[]) new getLoadedLotNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedLots", casting result to Vector.
  @Override
  public Vector getLoadedLots()
  {
    return (Vector) new getLoadedLots().call(new Object[]{}, context);
  }

  // Calls function "getLoadedOperations", casting result to Vector.
  @Override
  public Vector getLoadedOperations()
  {
    return (Vector) new getLoadedOperations().call(new Object[]{}, context);
  }

  // Calls function "getLoadedOrderSteps", casting result to Vector.
  @Override
  public Vector getLoadedOrderSteps()
  {
    return (Vector) new getLoadedOrderSteps().call(new Object[]{}, context);
  }

  // Calls function "getLoadedRouteNames", casting result to String[].
  @Override
  public String[] getLoadedRouteNames()
  {
    return (String[]) new getLoadedRouteNames().call(new Object[]{}, context);
  }

  // Calls function "getLoadedRoutes", casting result to Vector.
  @Override
  public Vector getLoadedRoutes()
  {
    return (Vector) new getLoadedRoutes().call(new Object[]{}, context);
  }

  // Calls function "getLoadedSublots", casting result to Vector.
  @Override
  public Vector getLoadedSublots()
  {
    return (Vector) new getLoadedSublots().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkFlows", casting result to Vector.
  @Override
  public Vector getLoadedWorkFlows()
  {
    return (Vector) new getLoadedWorkFlows().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUnits", casting result to Vector.
  @Override
  public Vector getLoadedUnits()
  {
    return (Vector) new getLoadedUnits().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUnitSerialNumbers", casting result to String[].
  @Override
  public String[] getLoadedUnitSerialNumbers()
  {
    return (String[]) new getLoadedUnitSerialNumbers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedUsers", casting result to Vector.
  @Override
  public Vector getLoadedUsers()
  {
    return (Vector) new getLoadedUsers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkOrderNumbers", casting result to String[].
  @Override
  public String[] getLoadedWorkOrderNumbers()
  {
    return (String[]) new getLoadedWorkOrderNumbers().call(new Object[]{}, context);
  }

  // Calls function "getLoadedWorkOrders", casting result to Vector.
  @Override
  public Vector getLoadedWorkOrders()
  {
    return (Vector) new getLoadedWorkOrders().call(new Object[]{}, context);
  }

  // Calls function "getLocalFilteredPersistentObjectVector", casting result
  // to Response.
  @Override
  public Response getLocalFilteredPersistentObjectVector(
    DsPersistentObjectFilter filter )
  {
    // The filter goes through as the only entry. The result is cast to Response rather than
    // Vector, despite the function's name.
    return (Response) new getLocalFilteredPersistentObjectVector()
                  .call(new Object[]{filter}, context);
  }

  // Calls function "getLocalizedErrorMessageByCode", casting result to String.
  @Override
  public String getLocalizedErrorMessageByCode( String code )
  {
    return (String) new getLocalizedErrorMessageByCode()
                  .call(new Object[]{code}, context);
  }

  // Calls function "getLocation", casting result to Location.
  @Override
  public Location getLocation( String location_name )
  {
    return (Location) new getLocation().call(new Object[]{location_name}, context);
  }

  // Calls function "getLotByKey", casting result to Lot.
  @Override
  public Lot getLotByKey( long key )
  {
    // The primitive key is boxed into a Long because the argument list is an Object array. The
    // function receives a Long, never a raw long.
    return (Lot) new getLotByKey().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getLotByName", casting result to Lot.
  @Override
  public Lot getLotByName( String lot_name )
  {
    return (Lot) new getLotByName().call(new Object[]{lot_name}, context);
  }

  // Calls function "getLotsByNameAtQueue", casting result to Vector.
  @Override
  public Vector getLotsByNameAtQueue( String lot_name,
                                      Route route,
                                      Queue queue,
                                      ProductionLine pline,
                                      ProductionQueue line_queue )
  {
    // Five entries in fixed order. Any of them may be null here, because no argument is checked
    // before the call.
    return (Vector) new getLotsByNameAtQueue()
                  .call(new Object[]{lot_name, route, queue,
                                     pline, line_queue}, context);
  }

  // Calls function "getLotsByNameAtStep", casting result to Vector.
  @Override
  public Vector getLotsByNameAtStep( String lot_name,
                                     Route route,
                                     Step step,
                                     ProductionLine pline,
                                     WorkCenter work_center )
  {
    // Same shape as getLotsByNameAtQueue, with a Step and WorkCenter in place of the Queue and
    // ProductionQueue. The order must match what the function expects.
    return (Vector) new getLotsByNameAtStep()
                  .call(new Object[]{lot_name, route, step,
                                     pline, work_center}, context);
  }

  // Calls function "getMeasuredValueFormat", casting result to
  // MeasuredValueFormat.
  @Override
  public MeasuredValueFormat getMeasuredValueFormat()
  {
    // An empty argument list picks the function's no-locale form. The overload below passes the
    // locale as the only entry.
    return (MeasuredValueFormat) new getMeasuredValueFormat()
                  .call(new Object[]{}, context);
  }

  // Calls function "getMeasuredValueFormat" with a locale, casting result to
  // MeasuredValueFormat.
  @Override
  public MeasuredValueFormat getMeasuredValueFormat( Locale locale )
  {
    // The Locale goes through as given. If it is null, the function still sees a one-element
    // array, not the no-argument form.
    return (MeasuredValueFormat) new getMeasuredValueFormat()
                  .call(new Object[]{locale}, context);
  }

  // Calls function "getMessage", casting result to String.
  @Override
  public String getMessage( String key, String modifier )
  {
    return (String) new getMessage().call(new Object[]{key, modifier}, context);
  }

  // Calls function "getMessages", casting result to DsMessages.
  @Override
  public DsMessages getMessages( String modifier )
  {
    return (DsMessages) new getMessages().call(new Object[]{modifier}, context);
  }

  // Calls function "getMinimumPasswordLength", converting result to int.
  @Override
  public int getMinimumPasswordLength()
  {
    // toInt turns the untyped result into a primitive int. Unlike the reference-returning methods,
    // which can pass a null result through, this one needs a value it can convert.
    return toInt(new getMinimumPasswordLength().call(new Object[]{}, context));
  }

  // Calls function "getOdbcConnection" with connection properties, casting
  // result to Connection.
  @Override
  public Connection getOdbcConnection( String url, Properties properties )
  {
    // The Properties object is passed by reference; the function sees any changes the caller makes
    // to it before the call returns.
    return (Connection) new getOdbcConnection()
                  .call(new Object[]{url, properties}, context);
  }

  // Calls function "getOdbcConnection" with user and password, casting
  // result to Connection.
  @Override
  public Connection getOdbcConnection( String url, String user, String password )
  {
    // Three String entries in fixed order: url, user, password. They are not checked here, so a
    // swapped user and password still compile.
    return (Connection) new getOdbcConnection()
                  .call(new Object[]{url, user, password}, context);
  }

  // Calls function "getOperation", casting result to Operation.
  @Override
  public Operation getOperation( String operation_name )
  {
    return (Operation) new getOperation().call(new Object[]{operation_name}, context);
  }

  // Calls function "getOverrideSemanticPropertyAccessPrivilege", casting
  // result to AccessPrivilege.
  @Override
  public AccessPrivilege getOverrideSemanticPropertyAccessPrivilege()
  {
    return (AccessPrivilege) new getOverrideSemanticPropertyAccessPrivilege()
                  .call(new Object[]{}, context);
  }

  // Calls function "getPart" with a key, casting result to Part.
  @Override
  public Part getPart( long key )
  {
    // This overload and the String ones call the same function class. The function can tell them
    // apart only by argument count and runtime type: a Long key here, a String part number below.
    return (Part) new getPart().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getPartByExtendedRevision", casting result to Part.
  @Override
  public Part getPartByExtendedRevision( String part_number, String revision )
  {
    // Same argument shape as getPart(String, String) but a different function class. Keep the two
    // separate when editing.
    return (Part) new getPartByExtendedRevision()
                  .call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getPart" with a part number, casting result to Part.
  @Override
  public Part getPart( String part_number )
  {
    // One String argument here, where the overload below passes two. Changing the order or count
    // of entries changes which form of the function runs.
    return (Part) new getPart().call(new Object[]{part_number}, context);
  }

  // Calls function "getRouteByExtendedRevision", casting result to Route.
  @Override
  public Route getRouteByExtendedRevision( String route_name, String revision )
  {
    return (Route) new getRouteByExtendedRevision()
                  .call(new Object[]{route_name, revision}, context);
  }

  // Calls function "getMasterRecipeByExtendedRevision", casting result to
  // MasterRecipe.
  @Override
  public MasterRecipe getMasterRecipeByExtendedRevision( String recipe_name,
                                                         String revision )
  {
    return (MasterRecipe) new getMasterRecipeByExtendedRevision()
                  .call(new Object[]{recipe_name, revision}, context);
  }

  // Calls function "getPart" with a part number and revision, casting result
  // to Part.
  @Override
  public Part getPart( String part_number, String revision )
  {
    // Part number comes first and revision second. Swapping them still compiles, since both are
    // Strings, but looks up a different part.
    return (Part) new getPart().call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getRoute" with a route name and revision, casting result
  // to Route.
  @Override
  public Route getRoute( String route_name, String revision )
  {
    return (Route) new getRoute().call(new Object[]{route_name, revision}, context);
  }

  // Calls function "getMasterRecipe" with a recipe name and revision, casting
  // result to MasterRecipe.
  @Override
  public MasterRecipe getMasterRecipe( String recipe_name, String revision )
  {
    return (MasterRecipe) new getMasterRecipe()
                  .call(new Object[]{recipe_name, revision}, context);
  }

  // Calls function "getPartClassByKey", casting result to PartClass.
  @Override
  public PartClass getPartClassByKey( long key )
  {
    // Boxed like the other key lookups. A key lookup and a name lookup use separate function
    // classes, so no count-based dispatch is involved.
    return (PartClass) new getPartClassByKey().call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getPartClassByName", casting result to PartClass.
  @Override
  public PartClass getPartClassByName( String name )
  {
    return (PartClass) new getPartClassByName().call(new Object[]{name}, context);
  }

  // Calls function "getPictureBox", casting result to PictureBox.
  @Override
  public PictureBox getPictureBox( String name )
  {
    // A one-argument call leaves the form unspecified; the two-argument overload below adds the
    // form as the second entry.
    return (PictureBox) new getPictureBox().call(new Object[]{name}, context);
  }

  // Calls function "getPictureBox" on a form, casting result to PictureBox.
  @Override
  public PictureBox getPictureBox( String name, Form form )
  {
    // The form is the second entry. A null form still produces a two-element array, which differs
    // from calling the one-argument overload.
    return (PictureBox) new getPictureBox().call(new Object[]{name, form}, context);
  }

  // Calls function "getPlantScheduler", casting result to PlantScheduler.
  @Override
  public PlantScheduler getPlantScheduler( String name )
  {
    return (PlantScheduler) new getPlantScheduler().call(new Object[]{name}, context);
  }

  // Calls function "getPlantScheduler" on a form, casting result to
  // PlantScheduler.
  @Override
  public PlantScheduler getPlantScheduler( String name, Form form )
  {
    return (PlantScheduler) new getPlantScheduler()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getProductionLineByKey", casting result to
  // ProductionLine.
  @Override
  public ProductionLine getProductionLineByKey( long key )
  {
    // The key is boxed to Long for the Object array.
    return (ProductionLine) new getProductionLineByKey()
                  .call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getProductionLineByName", casting result to
  // ProductionLine.
  @Override
  public ProductionLine getProductionLineByName( String name )
  {
    return (ProductionLine) new getProductionLineByName()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getProductionQueueByKey", casting result to
  // ProductionQueue.
  @Override
  public ProductionQueue getProductionQueueByKey( long key )
  {
    // The key is boxed to Long for the Object array.
    return (ProductionQueue) new getProductionQueueByKey()
                  .call(new Object[]{new Long(key)}, context);
  }

  // Calls function "getProductionQueueByName", casting result to
  // ProductionQueue.
  @Override
  public ProductionQueue getProductionQueueByName( String name )
  {
    return (ProductionQueue) new getProductionQueueByName()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getPropertiesObject", casting result to Properties.
  @Override
  public Properties getPropertiesObject()
  {
    return (Properties) new getPropertiesObject().call(new Object[]{}, context);
  }

  // Calls function "getProperty", returning its result unchanged.
  @Override
  public Object getProperty( String name )
  {
    // No cast is applied, so the caller gets whatever type the function returned, null included.
    // Callers must check the type before using it.
    return new getProperty().call(new Object[]{name}, context);
  }

  // Calls function "getRadioButton", casting result to FlatRadioButton.
  @Override
  public FlatRadioButton getRadioButton( String name )
  {
    return (FlatRadioButton) new getRadioButton().call(new Object[]{name}, context);
  }

  // Calls function "getRadioButton" on a form, casting result to
  // FlatRadioButton.
  @Override
  public FlatRadioButton getRadioButton( String name, Form form )
  {
    return (FlatRadioButton) new getRadioButton()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getResourceCondition", casting result to
  // ResourceCondition.
  @Override
  public ResourceCondition getResourceCondition( String name )
  {
    return (ResourceCondition) new getResourceCondition()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getResourceRoute", casting result to ResourceRoute.
  @Override
  public ResourceRoute getResourceRoute( String name )
  {
    return (ResourceRoute) new getResourceRoute().call(new Object[]{name}, context);
  }

  // Calls function "getResourceRouteEditor", casting result to
  // ResourceRouteEditor.
  @Override
  public ResourceRouteEditor getResourceRouteEditor( String name )
  {
    return (ResourceRouteEditor) new getResourceRouteEditor()
                  .call(new Object[]{name}, context);
  }

  // Calls function "getResourceRouteEditor" on a form, casting result to
  // ResourceRouteEditor.
  @Override
  public ResourceRouteEditor getResourceRouteEditor( String name, Form form )
  {
    return (ResourceRouteEditor) new getResourceRouteEditor()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getRoute" with a route name, casting result to Route.
  @Override
  public Route getRoute( String route_name )
  {
    return (Route) new getRoute().call(new Object[]{route_name}, context);
  }

  // Calls function "getRouteEditor", casting result to RouteEditor.
  @Override
  public RouteEditor getRouteEditor( String name )
  {
    return (RouteEditor) new getRouteEditor().call(new Object[]{name}, context);
  }

  // Calls function "getRouteEditor" on a form, casting result to RouteEditor.
  @Override
  public RouteEditor getRouteEditor( String name, Form form )
  {
    return (RouteEditor) new getRouteEditor().call(new Object[]{name, form}, context);
  }

  // Calls function "getRouteStepName", casting result to Step.
  @Override
  public Step getRouteStepName( String route_name, String step_name )
  {
    // The result is cast to Step even though the method name ends in "Name". Change this cast and
    // the interface return type together.
    return (Step) new getRouteStepName()
                  .call(new Object[]{route_name, step_name}, context);
  }

  // Calls function "getSchemaVersion", casting result to String.
  @Override
  public String getSchemaVersion()
  {
    return (String) new getSchemaVersion().call(new Object[]{}, context);
  }

  // Calls function "getSerialPort", casting result to SerialPort.
  @Override
  public SerialPort getSerialPort( String name )
  {
    return (SerialPort) new getSerialPort().call(new Object[]{name}, context);
  }

  // Calls function "getSerialPort" on a form, casting result to SerialPort.
  @Override
  public SerialPort getSerialPort( String name, Form form )
  {
    return (SerialPort) new getSerialPort().call(new Object[]{name, form}, context);
  }

  // Calls function "getServerName", casting result to String.
  @Override
  public String getServerName()
  {
    return (String) new getServerName().call(new Object[]{}, context);
  }

  // Calls function "getShippedLotsByNameOnRoute", casting result to Vector.
  @Override
  public Vector getShippedLotsByNameOnRoute( String lot_name, Route route )
  {
    return (Vector) new getShippedLotsByNameOnRoute()
                  .call(new Object[]{lot_name, route}, context);
  }

  // Calls function "getSiteId", casting result to String.
  @Override
  public String getSiteId()
  {
    return (String) new getSiteId().call(new Object[]{}, context);
  }

  // Calls function "getSocketControl", casting result to SocketControl.
  @Override
  public SocketControl getSocketControl( String name )
  {
    return (SocketControl) new getSocketControl().call(new Object[]{name}, context);
  }

  // Calls function "getSocketControl" on a form, casting result to
  // SocketControl.
  @Override
  public SocketControl getSocketControl( String name, Form form )
  {
    return (SocketControl) new getSocketControl()
                  .call(new Object[]{name, form}, context);
  }

  // Calls function "getStation", casting result to Station.
  @Override
  public Station getStation()
  {
    // With no arguments the station is not named here; the overload below passes the name as the
    // only entry.
    return (Station) new getStation().call(new Object[]{}, context);
  }

  // Calls function "getStation" with a station name, casting result to
  // Station.
  @Override
  public Station getStation( String station_name )
  {
    return (Station) new getStation().call(new Object[]{station_name}, context);
  }

  // Calls function "getStoredProcArrayDataFromActive", casting result to
  // Response.
  @Override
  public Response getStoredProcArrayDataFromActive( String proc_name,
                                                    SPParameter[] parameters,
                                                    SPParameter parameter )
  {
    // The array and the single parameter are passed as separate entries. The array is not unpacked
    // into the argument list.
    return (Response) new getStoredProcArrayDataFromActive()
                  .call(new Object[]{proc_name, parameters, parameter}, context);
  }

  // Calls function "getStoredProcArrayDataFromHistorical", casting result to
  // Response.
  @Override
  public Response getStoredProcArrayDataFromHistorical( String proc_name,
                                                        SPParameter[] parameters,
                                                        SPParameter parameter )
  {
    // Same argument layout as getStoredProcArrayDataFromActive; only the function class differs.
    return (Response) new getStoredProcArrayDataFromHistorical()
                  .call(new Object[]{proc_name, parameters, parameter}, context);
  }

  // Calls function "getSubroutine", casting result to Subroutine.
  @Override
  public Subroutine getSubroutine( String name )
  {
    return (Subroutine) new getSubroutine().call(new Object[]{name}, context);
  }

  // Calls function "getTemplateBomByBomName", casting result to Response.
  @Override
  public Response getTemplateBomByBomName( String bom_name, String revision )
  {
    // The BOM name comes first and the revision second; both are Strings, so a swap still
    // compiles.
    return (Response) new getTemplateBomByBomName()
                  .call(new Object[]{bom_name, revision}, context);
  }

  // Calls function "getTemplateBomByPartNumber", casting result to Response.
  @Override
  public Response getTemplateBomByPartNumber( String part_number )
  {
    // One argument here; the overload below adds the revision as a second entry to the same
    // function class.
    return (Response) new getTemplateBomByPartNumber()
                  .call(new Object[]{part_number}, context);
  }

  // Calls function "getTemplateBomByPartNumber" with a revision, casting
  // result to Response.
  @Override
  public Response getTemplateBomByPartNumber( String part_number, String revision )
  {
    return (Response) new getTemplateBomByPartNumber()
                  .call(new Object[]{part_number, revision}, context);
  }

  // Calls function "getTestDefinition", casting result to TestDefinition.
  @Override
  public TestDefinition getTestDefinition( String name )
  {
    return (TestDefinition) new getTestDefinition().call(new Object[]{name}, context);
  }

  // Calls function "getTextEntryDialog", casting result to String.
  @Override
  public String getTextEntryDialog( String prompt )
  {
    // A one-element array selects the prompt-only form; the overload below adds the text as a
    // second entry.
    return (String) new getTextEntryDialog().call(new Object[]{prompt}, context);
  }

  // Calls function "getTextEntryDialog" with a second argument, casting
  // result to String.
  @Override
  public String getTextEntryDialog( String prompt, String text )
  {
    return (String) new getTextEntryDialog().call(new Object[]{prompt, text}, context);
  }

  // Calls function "getTextEntryTwoDialog", casting result to String[].
  @Override
  public String[] getTextEntryTwoDialog( String label1, String label2 )
  {
    // Two labels select the short form. The four-argument overload appends the two texts after the
    // labels, in that order.
    return (String[]) new getTextEntryTwoDialog()
                  .call(new Object[]{label1, label2}, context);
  }

  // Calls function "getTextEntryTwoDialog" with four arguments, casting
  // result to String[].
  @Override
  public String[] getTextEntryTwoDialog( String label1, String label2,
                                         String text1, String text2 )
  {
    // Labels come first, then texts. Mixing up the order puts a text where a label is expected,
    // with no compile error.
    return (String[]) new getTextEntryTwoDialog()
                  .call(new Object[]{label1, label2, text1, text2}, context);
  }



    /**
     * Passed unchanged to every call. It is never assigned in this class, so unless something
     * outside sets it, every call receives null and each function must cope with running without a
     * context.
     */

    @Override
    public Timer getTimer(String name) {
        return (Timer) new getTimer().call(new Object[]{name}, context);
    }

    @Override
    public Timer getTimer(String name, Form form) {
        return (Timer) new getTimer().call(new Object[]{name, form}, context);
    }

    @Override
    public Vector getTopFilteredATRows(int maxRows, ATRowFilter filter, boolean withDetails) {
        // Primitives are boxed because call takes only Object values; the flag travels as a
        // Boolean in the third slot. A maxRows value is passed through unchecked, so zero or
        // negative limits reach the function exactly as given.
        return (Vector) new getTopFilteredATRows().call(new Object[]{new Integer(maxRows), filter, new Boolean(withDetails)}, context);
    }

    @Override
    public Vector getTopFilteredATRows(int maxRows, ATRowFilter filter, boolean withDetails, ATDefinition atDefinition) {
        // Same function as the three-argument form; the extra definition is appended as a fourth
        // element, and the function tells the overloads apart by array length, not by a separate
        // entry point.
        return (Vector) new getTopFilteredATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(withDetails), atDefinition}, context);
    }

    @Override
    public Vector getTopFilteredBoxes(int maxRows, BoxFilter filter) {
        // The returned Object is cast to Vector, so a function result of any other non-null type
        // fails here with ClassCastException, while a null result passes through as null.
        return (Vector) new getTopFilteredBoxes().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredBoxHistory(int maxRows, BoxHistoryFilter filter) {
        return (Vector) new getTopFilteredBoxHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredBoxQueueHistory(int maxRows, BoxQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredBoxQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredDCInstances(int maxRows, DCInstanceFilter filter) {
        return (Vector) new getTopFilteredDCInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredEquipmentHistory(int maxRows, EquipmentHistoryFilter filter) {
        return (Vector) new getTopFilteredEquipmentHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalATRows(int maxRows, ATRowFilter filter, boolean withDetails) {
        // The historical variant keeps the same slot layout as the live query, so callers can
        // switch between them without reordering arguments.
        return (Vector) new getTopFilteredHistoricalATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(withDetails)}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalATRows(int maxRows, ATRowFilter filter, boolean withDetails, ATDefinition atDefinition) {
        return (Vector) new getTopFilteredHistoricalATRows()
                .call(new Object[]{new Integer(maxRows), filter, new Boolean(withDetails), atDefinition}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxes(int maxRows, BoxFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxes().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxHistory(int maxRows, BoxHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalBoxQueueHistory(int maxRows, BoxQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalBoxQueueHistory()
                .call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalDCInstances(int maxRows, DCInstanceFilter filter) {
        return (Vector) new getTopFilteredHistoricalDCInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnitHistory(int maxRows, UnitHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnitHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnitQueueHistory(int maxRows, UnitQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnitQueueHistory()
                .call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredHistoricalUnits(int maxRows, UnitFilter filter) {
        return (Vector) new getTopFilteredHistoricalUnits().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLotHistory(int maxRows, LotHistoryFilter filter) {
        return (Vector) new getTopFilteredLotHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLotQueueHistory(int maxRows, LotQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredLotQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredLots(int maxRows, LotFilter filter) {
        return (Vector) new getTopFilteredLots().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredProductionLineHistory(int maxRows, ProductionLineHistoryFilter filter) {
        return (Vector) new getTopFilteredProductionLineHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredTestInstances(int maxRows, TestInstanceFilter filter) {
        return (Vector) new getTopFilteredTestInstances().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnitHistory(int maxRows, UnitHistoryFilter filter) {
        return (Vector) new getTopFilteredUnitHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnitQueueHistory(int maxRows, UnitQueueHistoryFilter filter) {
        return (Vector) new getTopFilteredUnitQueueHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredUnits(int maxRows, UnitFilter filter) {
        return (Vector) new getTopFilteredUnits().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredWorkCenterHistory(int maxRows, WorkCenterHistoryFilter filter) {
        return (Vector) new getTopFilteredWorkCenterHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public Vector getTopFilteredWorkFlowHistory(int maxRows, WorkFlowHistoryFilter filter) {
        return (Vector) new getTopFilteredWorkFlowHistory().call(new Object[]{new Integer(maxRows), filter}, context);
    }

    @Override
    public TreeView getTreeView(String name) {
        // The single-argument overload sends a one-element array; omitting the form is expressed
        // by array length, not by passing a null form, so the two overloads are not
        // interchangeable.
        return (TreeView) new getTreeView().call(new Object[]{name}, context);
    }

    @Override
    public TreeView getTreeView(String name, Form form) {
        return (TreeView) new getTreeView().call(new Object[]{name, form}, context);
    }

    @Override
    public TaskPaneControl getTaskPane(String name) {
        return (TaskPaneControl) new getTaskPane().call(new Object[]{name}, context);
    }

    @Override
    public TaskPaneControl getTaskPane(String name, Form form) {
        return (TaskPaneControl) new getTaskPane().call(new Object[]{name, form}, context);
    }

    @Override
    public Response getUnitAndStartAtOperation(String serialNum, String partNum, String operation, boolean flag) {
        // The boolean is boxed into the fourth slot after the three strings; swapping serialNum
        // and partNum still compiles because both are String, so argument order is the only guard.
        return (Response) new getUnitAndStartAtOperation().call(new Object[]{serialNum, partNum, operation, new Boolean(flag)}, context);
    }

    @Override
    public Response getUnitAndStartAtRouteStep(String serialNum, String partNum, String routeStep, boolean flag) {
        return (Response) new getUnitAndStartAtRouteStep().call(new Object[]{serialNum, partNum, routeStep, new Boolean(flag)}, context);
    }

    @Override
    public Unit getUnitByKey(long key) {
        // Keys are boxed as Long; a function reading this slot must expect Long, and passing an
        // Integer-boxed value instead would change the runtime type it sees.
        return (Unit) new getUnitByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Unit getUnitBySerialNumber(String serialNum) {
        return (Unit) new getUnitBySerialNumber().call(new Object[]{serialNum}, context);
    }

    @Override
    public Unit getUnitBySNandPN(String serialNum, String partNum) {
        return (Unit) new getUnitBySNandPN().call(new Object[]{serialNum, partNum}, context);
    }

    @Override
    public UnitOfMeasure getUnitOfMeasure(String name) {
        return (UnitOfMeasure) new getUnitOfMeasure().call(new Object[]{name}, context);
    }

    @Override
    public UnitOfMeasure[] getUnitOfMeasures() {
        // An empty array, not null, is passed for functions with no arguments, so the function
        // always receives a usable argument list.
        return (UnitOfMeasure[]) new getUnitOfMeasures().call(new Object[0], context);
    }

    @Override
    public User getUser(String name) {
        return (User) new getUser().call(new Object[]{name}, context);
    }

    @Override
    public UserSequence getUserSequenceByKey(long key) {
        return (UserSequence) new getUserSequenceByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public UserSequence getUserSequenceByName(String name) {
        return (UserSequence) new getUserSequenceByName().call(new Object[]{name}, context);
    }

    @Override
    public String getVersion() {
        return (String) new getVersion().call(new Object[0], context);
    }

    @Override
    public Vector getWhereLotConsumed(Lot lot, boolean historical) {
        return (Vector) new getWhereLotConsumed().call(new Object[]{lot, new Boolean(historical)}, context);
    }

    @Override
    public WorkCenter getWorkCenterByKey(long key) {
        return (WorkCenter) new getWorkCenterByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkCenter getWorkCenterByName(String name) {
        return (WorkCenter) new getWorkCenterByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkCenterClass getWorkCenterClassByKey(long key) {
        return (WorkCenterClass) new getWorkCenterClassByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkCenterClass getWorkCenterClassByName(String name) {
        return (WorkCenterClass) new getWorkCenterClassByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkFlow getWorkFlowByKey(long key) {
        return (WorkFlow) new getWorkFlowByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public WorkFlow getWorkFlowByName(String name) {
        return (WorkFlow) new getWorkFlowByName().call(new Object[]{name}, context);
    }

    @Override
    public WorkInstruction getWorkInstruction(String name) {
        return (WorkInstruction) new getWorkInstruction().call(new Object[]{name}, context);
    }

    @Override
    public Order getWorkOrder(String name) {
        return (Order) new getWorkOrder().call(new Object[]{name}, context);
    }

    @Override
    public Order getWorkOrderByKey(long key) {
        return (Order) new getWorkOrderByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Vector groupItems(Vector vectorSet1, Vector vectorSet2, String property, Object newItem) {
        return (Vector) new groupItems().call(new Object[]{vectorSet1, vectorSet2, property, newItem}, context);
    }

    @Override
    public Hashtable hashtable() {
        return (Hashtable) new hashtable().call(new Object[0], context);
    }

    @Override
    public void importSubroutine(String routineName) {
        // Result of call is discarded for void methods; any value the function returns is dropped,
        // and only thrown exceptions reach the caller.
        new importSubroutine().call(new Object[]{routineName}, context);
    }

    @Override
    public boolean isValidSubroutine(String routineName) {
        // toBoolean is applied to the raw result instead of a direct cast, so the conversion of
        // whatever the function returns, including null, is decided by that helper and not by a
        // cast that would throw.
        return toBoolean(new isValidSubroutine().call(new Object[]{routineName}, context));
    }

    @Override
    public void launchAssociatedProgram(String path) {
        new launchAssociatedProgram().call(new Object[]{path}, context);
    }

    @Override
    public void launchInternetExplorer(String url, boolean toolbar, boolean statusbar, boolean display) {
        // The three flags follow the url in the order toolbar, statusbar, display; being all
        // boolean, a misordered call compiles and only changes behaviour.
        new launchInternetExplorer().call(new Object[]{url, new Boolean(toolbar), new Boolean(statusbar), new Boolean(display)}, context);
    }

    @Override
    public void logErrorMessage(String message) {
        new logErrorMessage().call(new Object[]{message}, context);
    }

    @Override
    public void logInfoMessage(String message) {
        new logInfoMessage().call(new Object[]{message}, context);
    }

    @Override
    public void logoff() {
        new logoff().call(new Object[0], context);
    }

    @Override
    public boolean logon(String username, String password) {
        // The two-argument logon sends a two-element array; the three-argument form appends the
        // flag, and the function distinguishes them by length.
        return toBoolean(new logon().call(new Object[]{username, password}, context));
    }

    @Override
    public boolean logon(String username, String password, boolean flag) {
        return toBoolean(new logon().call(new Object[]{username, password, new Boolean(flag)}, context));
    }

    @Override
    public byte[] objectToByteArray(Object argument) {
        // The cast to byte[] requires the function to return exactly a byte array; a null result
        // is returned as null.
        return (byte[]) new objectToByteArray().call(new Object[]{argument}, context);
    }

    @Override
    public String openFileDialog() {
        return (String) new openFileDialog().call(new Object[0], context);
    }

    @Override
    public Object[] openFileDialogEx() {
        return (Object[]) new openFileDialogEx().call(new Object[0], context);
    }

    @Override
    public Vector parseString(String stringToParse, String token) {
        return (Vector) new parseString().call(new Object[]{stringToParse, token}, context);
    }

    @Override
    public void pause(long msecs) {
        // The delay is boxed as Long and passed on without checking, so zero or negative values
        // reach the function as given.
        new pause().call(new Object[]{new Long(msecs)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview) {
        new printChart().call(new Object[]{chart, new Boolean(preview)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview, String title, boolean landscape) {
        // Title and landscape are appended after the preview flag, keeping the first two slots
        // identical to the shorter overload.
        new printChart().call(new Object[]{chart, new Boolean(preview), title, new Boolean(landscape)}, context);
    }

    @Override
    public void printChart(DsChart chart, boolean preview, String title, boolean landscape, double left, double right, double top, double bottom) {
        // Margins follow in the order left, right, top, bottom, each boxed as Double in slots five
        // to eight; since all four are double, a misordered call compiles and prints with swapped
        // margins.
        new printChart()
                .call(new Object[]{chart, new Boolean(preview), title, new Boolean(landscape), new Double(left), new Double(right),
                new Double(top), new Double(bottom)}, context);
    }

    @Override
    public void printForm(boolean preview) {
        // Only the preview flag is passed; no form is supplied, so which form prints is decided by
        // the function and context.
        new printForm().call(new Object[]{new Boolean(preview)}, context);
    }

    @Override
    public void printFormLabel(Form form, boolean preview, double vR, double vL, int leftSpace, int rightSpace) {
        // Slots are form, preview, vR, vL, leftSpace, rightSpace; the two doubles come before the
        // two ints, and both pairs keep their parameter order, so swapping either pair compiles
        // unnoticed.
        new printFormLabel()
                .call(new Object[]{form, new Boolean(preview), new Double(vR), new Double(vL), new Integer(leftSpace), new Integer(rightSpace)},
                context);
    }

    @Override
    public void printGrid(DsGrid grid, boolean preview, String title, boolean landscape, double margin) {
        // The single margin is boxed as Double in the last slot, after title and landscape,
        // matching the leading order of the printChart overloads.
        new printGrid().call(new Object[]{grid, new Boolean(preview), title, new Boolean(landscape), new Double(margin)}, context);
    }


    /**
     * Every delegate call receives this context as its second argument, so all calls made through
     * one instance share it.
     */

    /**
     * Converts a pnuts result to a primitive boolean. Only a Boolean passes its value through;
     * null, a String such as "true", or any other type yields false, so a failed or missing result
     * reads the same as a genuine false.
     */
    private boolean toBoolean(Object obj)
    {
        boolean b = false;
        if (obj instanceof Boolean) b = ((Boolean)obj).booleanValue();
        return b;
    }

    private long toLong(Object obj)
    {
        long l = 0;
        if (obj instanceof Number) l = ((Number)obj).longValue();
        return l;
    }

    /**
     * Any Number is widened with doubleValue; a BigDecimal larger than a double can hold becomes
     * infinity. A non-number or null yields 0.0, the same as a real zero.
     */
    private double toDouble(Object obj)
    {
        double d = 0;
        if (obj instanceof Number) d = ((Number)obj).doubleValue();
        return d;
    }

    /**
     * Any Number is narrowed with intValue, so a Double 3.9 becomes 3 and -3.9 becomes -3, and a
     * Long 4294967297 keeps only its low 32 bits and becomes 1. A non-number or null yields 0, so
     * callers cannot tell "no result" from a real zero.
     */
    private int toInt(Object obj)
    {
        int i = 0;
        if (obj instanceof Number) i = ((Number)obj).intValue();
        return i;
    }

    /**
     * The result passes through toInt, so an unparseable string that makes the function return
     * null or a non-number comes back as 0, not as an exception from this method.
     */
    public int stringToInt(String text) {
        return toInt(new stringToInt().call(new Object[] {text}, context));
    }

    /**
     * A null or non-number result reads as 0, the same as a real minimum of 0.
     */
    public int progressBarMinimum() {
        return toInt(new progressBarMinimum().call(new Object[0], context));
    }

    /**
     * The int is boxed because call takes an Object array. The setter and getter for the same
     * property go through the same function class, told apart only by argument count.
     */
    public void progressBarMinimum(int value) {
        new progressBarMinimum().call(new Object[] {new Integer(value)}, context);
    }

    /**
     * A null or non-number result reads as 0.
     */
    public int progressBarMaximum() {
        return toInt(new progressBarMaximum().call(new Object[0], context));
    }

    public void progressBarMaximum(int value) {
        new progressBarMaximum().call(new Object[] {new Integer(value)}, context);
    }

    /**
     * A null or non-number result reads as 0.
     */
    public int progressBarValue() {
        return toInt(new progressBarValue().call(new Object[0], context));
    }

    public void progressBarValue(int value) {
        new progressBarValue().call(new Object[] {new Integer(value)}, context);
    }

    /**
     * The result is cast without a check, so anything but a Color or null throws
     * ClassCastException here.
     */
    public Color progressBarColor() {
        return (Color)new progressBarColor().call(new Object[0], context);
    }

    public void progressBarColor(Color c) {
        new progressBarColor().call(new Object[] {c}, context);
    }

    /**
     * A null or non-Boolean result reads as not visible.
     */
    public boolean progressBarVisible() {
        return toBoolean(new progressBarVisible().call(new Object[0], context));
    }

    public void progressBarVisible(boolean b) {
        new progressBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * A null or non-Boolean result reads as determinate.
     */
    public boolean progressBarIndeterminate() {
        return toBoolean(new progressBarIndeterminate().call(new Object[0], context));
    }

    public void progressBarIndeterminate(boolean b) {
        new progressBarIndeterminate().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * Both arguments are handed over in order; the cast throws ClassCastException if the result is
     * not a BoxHistory.
     */
    public BoxHistory returnBoxHistory(java.util.Vector history, String type) {
        return (BoxHistory)new returnBoxHistory().call(new Object[] {history, type}, context);
    }

    /**
     * Both arguments are handed over in order; the cast throws ClassCastException if the result is
     * not a UnitHistory.
     */
    public UnitHistory returnUnitHistory(java.util.Vector history, String type) {
        return (UnitHistory)new returnUnitHistory().call(new Object[] {history, type}, context);
    }

    /**
     * The function class tells the overloads apart by the number and order of the array elements,
     * so this order must match what receiveLot expects: name, count, part, flag, route, carrier.
     */
    public Response receiveLot(java.lang.String lotNumber, int quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Route route, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveLot().call(new Object[] {lotNumber, new Integer(quantity), part, new Boolean(b), route, carrier}, context);
    }

    /**
     * This four-element form has no name or route; the leading element is the boxed count, not a
     * String.
     */
    public Response receiveLot(int quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveLot().call(new Object[] {new Integer(quantity), part, new Boolean(b), carrier}, context);
    }

    /**
     * Eight-element form; the Time and trailing String come after the carrier and must stay in
     * that position.
     */
    public Response receiveBulkLot(java.lang.String lotNumber, java.math.BigDecimal quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Route route, com.allevia.compatibility.client.Carrier carrier, com.allevia.compatibility.ui.Time time, java.lang.String comment) {
        return (Response)new receiveBulkLot().call(new Object[] {lotNumber, quantity, part, new Boolean(b), route, carrier, time, comment}, context);
    }

    public Response receiveBulkLot(java.lang.String lotNumber, java.math.BigDecimal quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Route route, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveBulkLot().call(new Object[] {lotNumber, quantity, part, new Boolean(b), route, carrier}, context);
    }

    /**
     * This form drops the leading name and the route but keeps the Time and trailing String at the
     * end, giving six elements.
     */
    public Response receiveBulkLot(java.math.BigDecimal quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Carrier carrier, com.allevia.compatibility.ui.Time time, java.lang.String comment) {
        return (Response)new receiveBulkLot().call(new Object[] {quantity, part, new Boolean(b), carrier, time, comment}, context);
    }

    public Response receiveBulkLot(java.math.BigDecimal quantity, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveBulkLot().call(new Object[] {quantity, part, new Boolean(b), carrier}, context);
    }

    /**
     * Five-element form with a route; the four-element overload below differs only by leaving the
     * route out.
     */
    public Response receiveUnit(java.lang.String serialNumber, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Route route, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveUnit().call(new Object[] {serialNumber, part, new Boolean(b), route, carrier}, context);
    }

    public Response receiveUnit(java.lang.String serialNumber, com.allevia.compatibility.client.Part part, boolean b, com.allevia.compatibility.client.Carrier carrier) {
        return (Response)new receiveUnit().call(new Object[] {serialNumber, part, new Boolean(b), carrier}, context);
    }

    public String saveFileDialog() {
        return (String)new saveFileDialog().call(new Object[0], context);
    }

    /**
     * The key is boxed as an Integer, and the result is cast to Response without a check.
     */
    public Response removeUserSequenceByKey(int key) {
        return (Response)new removeUserSequenceByKey().call(new Object[] {new Integer(key)}, context);
    }

    public Response removeUserSequenceByName(String name) {
        return (Response)new removeUserSequenceByName().call(new Object[] {name}, context);
    }

    /**
     * Three-string form. The five- and six-element overloads add a Time, a String and then an
     * AccessPrivilege, always appended after the first three strings.
     */
    public Response validateLoggedOnUserSignature(java.lang.String userName, java.lang.String password, java.lang.String reason) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {userName, password, reason}, context);
    }

    public Response validateLoggedOnUserSignature(java.lang.String userName, java.lang.String password,java.lang.String reason, com.allevia.compatibility.ui.Time time, java.lang.String comment) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {userName, password,reason, time, comment}, context);
    }

    public Response validateLoggedOnUserSignature(java.lang.String userName, java.lang.String password,java.lang.String reason, com.allevia.compatibility.ui.Time time, java.lang.String comment, AccessPrivilege ap) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[] {userName, password,reason, time, comment, ap}, context);
    }

    public void setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege ap) {
        new setOverrideSemanticPropertyAccessPrivilege().call(new Object[] {ap}, context);
    }

    public void setStatusBarField(int field, String text) {
        new setStatusBarField().call(new Object[] {new Integer(field), text}, context);
    }

    public String routeStepAndOperationToRouteStep(String routeStepAndOperation) {
        return (String)new routeStepAndOperationToRouteStep().call(new Object[] {routeStepAndOperation}, context);
    }

    public String routeStepAndOperationToOperation(String routeStepAndOperation) {
        return (String)new routeStepAndOperationToOperation().call(new Object[] {routeStepAndOperation}, context);
    }

    /**
     * A Form and a String are both passed as the single element, so the function class has to
     * check the runtime type to tell them apart.
     */
    public void showAsForm(Form form) {
        new showAsForm().call(new Object[] {form}, context);
    }

    public void showAsForm(String name) {
        new showAsForm().call(new Object[] {name}, context);
    }

    /**
     * The raw result is returned uncast, so callers must check its type themselves.
     */
    public Object showAsDialog(String name) {
        return new showAsDialog().call(new Object[] {name}, context);
    }

    public Object showAsDialog(Form form) {
        return new showAsDialog().call(new Object[] {form}, context);
    }

    public void setCurrentWorkCenter(WorkCenter wc) {
        new setCurrentWorkCenter().call(new Object[] {wc}, context);
    }

    public void setCurrentCarrier(Carrier c) {
        new setCurrentCarrier().call(new Object[] {c}, context);
    }

    /**
     * Anything other than a Boolean result, including null for unrecognised text, comes back as
     * false.
     */
    public boolean stringToBoolean(String text) {
        return toBoolean(new stringToBoolean().call(new Object[] {text}, context));
    }

    public void setCurrentUnit(Unit u) {
        new setCurrentUnit().call(new Object[] {u}, context);
    }

    public void setCurrentBox(Box b) {
        new setCurrentBox().call(new Object[] {b}, context);
    }

    /**
     * The result is cast to Vector without a check; a non-Vector result throws ClassCastException.
     */
    public Vector vectorIntersect(java.util.Vector v1, java.util.Vector v2) {
        return (Vector)new vectorIntersect().call(new Object[] {v1, v2}, context);
    }

    /**
     * The boolean is boxed and passed third, after the vector and the string.
     */
    public Vector sortVector(java.util.Vector items, java.lang.String attribute, boolean ascending) {
        return (Vector)new sortVector().call(new Object[] {items, attribute, new Boolean(ascending)}, context);
    }

    public StringBuffer stringBuffer() {
        return (StringBuffer)new stringBuffer().call(new Object[0], context);
    }

    public boolean setFilterConstraints(Filter filter) {
        return false;
    }

    /**
     * Seven-element form; the boolean is boxed and the Vector comes last. The three-string
     * overload below sends only the first three values.
     */
    public Response sendEmail(String to, String cc, String bcc, String subject, String body, boolean html, java.util.Vector attachments) {
        return (Response)new sendEmail().call(new Object[] {to, cc, bcc, subject, body, new Boolean(html), attachments}, context);
    }

    public Response sendEmail(String to, String subject, String body) {
        return (Response)new sendEmail().call(new Object[] {to, subject, body}, context);
    }

    public void setEmailFromAddress(String address) {
        new setEmailFromAddress().call(new Object[] {address}, context);
    }

    public void showCarrierDetailsDialog(Carrier c) {
        new showCarrierDetailsDialog().call(new Object[] {c}, context);
    }

    public void setFormProperty(Form form, String name, java.lang.Object value) {
        new setFormProperty().call(new Object[] {form, name, value}, context);
    }

    public void setFormProperty(String name, Object value) {
        new setFormProperty().call(new Object[] {name, value}, context);
    }

    public void setCurrentEquipment(Equipment e) {
        new setCurrentEquipment().call(new Object[] {e}, context);
    }

    public void setCurrentLot(Lot lot) {
        new setCurrentLot().call(new Object[] {lot}, context);
    }

    public void setCurrentProductionLine(ProductionLine pl) {
        new setCurrentProductionLine().call(new Object[] {pl}, context);
    }

    public void setCurrentProductionQueue(ProductionQueue pq) {
        new setCurrentProductionQueue().call(new Object[] {pq}, context);
    }

    public void setCurrentWorkFlow(WorkFlow wf) {
        new setCurrentWorkFlow().call(new Object[] {wf}, context);
    }

    public void setProperty(String name, Object value) {
        new setProperty().call(new Object[] {name, value}, context);
    }

    public double stringToDouble(String text) {
        return toDouble(new stringToDouble().call(new Object[] {text}, context));
    }

    /**
     * Unlike the primitive converters, this returns whatever the function gives, so a null result
     * stays null.
     */
    public BigDecimal stringToBigDecimal(String text) {
        return (BigDecimal)new stringToBigDecimal().call(new Object[] {text}, context);
    }

    /**
     * The two strings are passed in the order given; the result is cast to Time.
     */
    public Time stringToTime(String text, String pattern) {
        return (Time)new stringToTime().call(new Object[] {text, pattern}, context);
    }

    public void setCurrentOperationName(String text) {
        new setCurrentOperationName().call(new Object[] {text}, context);
    }

    public void setCurrentRouteStepName(String text) {
        new setCurrentRouteStepName().call(new Object[] {text}, context);
    }

    public void setCurrentRoute(Route r) {
        new setCurrentRoute().call(new Object[] {r}, context);
    }

    public void setCurrentProcessOrder(ProcessOrder po) {
        new setCurrentProcessOrder().call(new Object[] {po}, context);
    }

    public void setCurrentWorkOrder(Order order) {
        new setCurrentWorkOrder().call(new Object[] {order}, context);
    }


    public void setStatusBarBorderStyle(int style) {
        new setStatusBarBorderStyle().call(new Object[] {new Integer(style)}, context);
    }

    public void setStatusBarVisible(boolean b) {
        new setStatusBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * With no argument the array is empty; the overload below passes the Time as its only element.
     */
    public com.allevia.compatibility.ui.Time selectTimeDialog() {
        return (Time)new selectTimeDialog().call(new Object[0], context);
    }

    public com.allevia.compatibility.ui.Time selectTimeDialog(Time t) {
        return (Time)new selectTimeDialog().call(new Object[] {t}, context);
    }

    /**
     * With no argument the array is empty; the overload below passes the Time as its only element.
     */
    public com.allevia.compatibility.ui.Time selectDateDialog() {
        return (Time)new selectDateDialog().call(new Object[0], context);
    }

    public com.allevia.compatibility.ui.Time selectDateDialog(Time t) {
        return (Time)new selectDateDialog().call(new Object[] {t}, context);
    }

    public com.allevia.compatibility.ui.Color selectColorDialog(Color c) {
        return (Color)new selectColorDialog().call(new Object[] {c}, context);
    }

    public String toDBString(java.lang.Object value) {
        return (String)new toDBString().call(new Object[] {value}, context);
    }

    public void setMenuBarVisible(boolean b) {
        new setMenuBarVisible().call(new Object[] {new Boolean(b)}, context);
    }

    /**
     * The String array is passed as one element, not spread out, so the function receives two
     * arguments: the array and the boxed boolean.
     */
    public void setMenuItemEnabled(java.lang.String[] menuPath, boolean enabled) {
        new setMenuItemEnabled().call(new Object[] {menuPath, new Boolean(enabled)}, context);
    }

    /**
     * A null or non-Boolean result is reported as false, the same as a rename that did not happen.
     */
    public boolean renameFile(String from, String to) {
        return toBoolean(new renameFile().call(new Object[] {from, to}, context));
    }

    public void setFormTitle(String text) {
        new setFormTitle().call(new Object[] {text}, context);
    }

    /**
     * With no argument an empty array is sent; the overload below sends the path as its only
     * element.
     */
    public byte[] readBytesFromFile() {
        return (byte[])new readBytesFromFile().call(new Object[0], context);
    }

    public byte[] readBytesFromFile(String fileName) {
        return (byte[])new readBytesFromFile().call(new Object[] {fileName}, context);
    }

    /**
     * With no argument an empty array is sent; the overload below sends the path as its only
     * element.
     */
    public DsFileReader readTextFile() {
        return (DsFileReader)new readTextFile().call(new Object[0], context);
    }

    public DsFileReader readTextFile(String fileName) {
        return (DsFileReader)new readTextFile().call(new Object[] {fileName}, context);
    }

    /**
     * The argument array is nested as a single element, so the function sees exactly two arguments
     * however many values objArr holds.
     */
    public FunctionThread runFunctionThread(pnuts.lang.PnutsFunction func, java.lang.Object[] args) {
        return (FunctionThread) new runFunctionThread().call(new Object[] {func, args}, context);
    }

    public FunctionThread runFunctionThread(pnuts.lang.PnutsFunction func) {
        return (FunctionThread) new runFunctionThread().call(new Object[] {func}, context);
    }

    public void runGuiFunction(pnuts.lang.PnutsFunction func) {
        new runGuiFunction().call(new Object[] {func}, context);
    }

    /**
     * As with runFunctionThread, the Object array is nested as one element, not spread out.
     */
    public void runGuiFunction(pnuts.lang.PnutsFunction func, java.lang.Object[] args) {
        new runGuiFunction().call(new Object[] {func, args}, context);
    }

    /**
     * The script and name are passed in that order and the result comes back as a plain Object.
     */
    public java.lang.Object runControlScript(String script, String name) {
        return new runControlScript().call(new Object[] {script, name}, context);
    }

    public java.util.Vector vector() {
        return (Vector)new vector().call(new Object[0], context);
    }

    public DateTimePicker timePicker() {
        return (DateTimePicker)new timePicker().call(new Object[0], context);
    }

    /**
     * The subroutine overloads forward only the arguments given, so the function sees between one
     * and five elements, always led by the name string.
     */
    public java.lang.Object subroutine(java.lang.String name, java.lang.Object arg1, Object arg2, java.lang.Object arg3, Object arg4) {
        return new subroutine().call(new Object[] {name, arg1, arg2, arg3, arg4}, context);
    }

    public java.lang.Object subroutine(java.lang.String name, java.lang.Object arg1, Object arg2, java.lang.Object arg3) {
        return new subroutine().call(new Object[] {name, arg1, arg2, arg3}, context);
    }

    public java.lang.Object subroutine(java.lang.String name, java.lang.Object arg1, Object arg2) {
        return new subroutine().call(new Object[] {name, arg1, arg2}, context);
    }

    public java.lang.Object subroutine(java.lang.String name, java.lang.Object arg1) {
        return new subroutine().call(new Object[] {name, arg1}, context);
    }

    public java.lang.Object subroutine(String name) {
        return new subroutine().call(new Object[] {name}, context);
    }

    /**
     * The name string comes first, followed by the optional single argument.
     */
    public java.lang.Object userScript(java.lang.String name, java.lang.Object arg) {
        return new userScript().call(new Object[] {name, arg}, context);
    }

    public java.lang.Object userScript(String name) {
        return new userScript().call(new Object[] {name}, context);
    }



    /**
     * This Pnuts context is handed unchanged to every function call in this class. Every wrapper
     * shares whatever state it holds.
     */

    /**
     * Both vectors go to the function object in the order given. The returned Object is cast to
     * Vector.
     */
    public Vector vectorUnion(Vector first ,Vector second){
				return ((Vector)(new vectorUnion().call(new Object[] {first,second},context)));
			}

    public void viewChecklistDialog(Object parent ,Checklist checklist){
				new viewChecklistDialog().call(new Object[] {parent,checklist},context);
			}

    public void viewTestInstanceDialog(TestInstance instance ){
				new viewTestInstanceDialog().call(new Object[] {instance},context);
			}

    /**
     * Only the bytes are passed, with no file name. The two overloads differ only in array length,
     * one element versus two.
     */
    public void writeBytesToFile(byte [] bytes ){
				new writeBytesToFile().call(new Object[] {bytes},context);
			}

    public void writeBytesToFile(byte [] bytes ,String fileName ){
				new writeBytesToFile().call(new Object[] {bytes,fileName},context);
			}

    /**
     * An empty argument array is passed, so the function object gets zero arguments. Its own
     * handling of the missing file name applies.
     */
    public DsFileWriter writeTextFile(){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {},context)));
			}

    public DsFileWriter writeTextFile(String fileName ){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {fileName},context)));
			}

    /**
     * The flag is boxed to Boolean because the call array carries only objects. The one-argument
     * and no-argument overloads omit it, so the function object sees a shorter array for those
     * calls.
     */
    public DsFileWriter writeTextFile(String fileName ,boolean flag ){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {fileName,new Boolean(flag)},context)));
			}

    /**
     * The result is cast to Response, so the function object must return one, or null.
     */
    public Response showSignatureDialog(AccessPrivilege privilege ){
				return ((Response)(new showSignatureDialog().call(new Object[] {privilege},context)));
			}

    public void showAsSignatureForm(Form form ,AccessPrivilege privilege ){
				new showAsSignatureForm().call(new Object[] {form,privilege},context);
			}

    /**
     * The result is cast to Response, with null passing through.
     */
    public Response showAsSignatureDialog(String name ,AccessPrivilege privilege ){
				return (Response)new showAsSignatureDialog().call(new Object[] {name,privilege},context);
			}

    /**
     * This overload takes a Form instead of a name. Both overloads send two elements, so the
     * function object has to tell them apart by the type of slot 0.
     */
    public Response showAsSignatureDialog(Form form ,AccessPrivilege privilege ){
				return (Response)new showAsSignatureDialog().call(new Object[] {form,privilege},context);
			}

    /**
     * No arguments are sent, and any returned value is discarded.
     */
    public void beginSignature(){
				new beginSignature().call(new Object[] {},context);
			}

    /**
     * The clear*Cache wrappers pass no arguments and ignore any result. Their effect comes only
     * from the function object acting through the shared context.
     */
    public void clearAccessPrivilegeCache(){
				new clearAccessPrivilegeCache().call(new Object[] {},context);
			}

    public void clearApplicationCache(){
				new clearApplicationCache().call(new Object[] {},context);
			}

    public void clearLabelDesignCache(){
				new clearLabelDesignCache().call(new Object[] {},context);
			}

    public void clearLabelDataDefinitionCache(){
				new clearLabelDataDefinitionCache().call(new Object[] {},context);
			}

    public void clearUserGroupCache(){
				new clearUserGroupCache().call(new Object[] {},context);
			}

    public ApplicationItem createApplicationItem(){
				return ((ApplicationItem)(new createApplicationItem().call(new Object[] {},context)));
			}

    public ConfigurationProperty createConfigurationProperty(){
				return ((ConfigurationProperty)(new createConfigurationProperty().call(new Object[] {},context)));
			}

    public ApplicationFilter createApplicationFilter(){
				return ((ApplicationFilter)(new createApplicationFilter().call(new Object[] {},context)));
			}

    public Application createApplication(){
				return ((Application)(new createApplication().call(new Object[] {},context)));
			}

    public LabelVariable createLabelVariable(String name ,LabelDataDefinition definition ){
				return ((LabelVariable)(new createLabelVariable().call(new Object[] {name,definition},context)));
			}

    public LabelVariableFilter createLabelVariableFilter(){
				return ((LabelVariableFilter)(new createLabelVariableFilter().call(new Object[] {},context)));
			}

    public LabelDesign createLabelDesign(String name ,String detail ){
				return ((LabelDesign)(new createLabelDesign().call(new Object[] {name,detail},context)));
			}

    public LabelDesignFilter createLabelDesignFilter(){
				return ((LabelDesignFilter)(new createLabelDesignFilter().call(new Object[] {},context)));
			}

    public LabelDataDefinition createLabelDataDefinition(String name ){
				return ((LabelDataDefinition)(new createLabelDataDefinition().call(new Object[] {name},context)));
			}

    public LabelDataDefinitionFilter createLabelDataDefinitionFilter(){
				return ((LabelDataDefinitionFilter)(new createLabelDataDefinitionFilter().call(new Object[] {},context)));
			}

    /**
     * Argument order in the array must match the positional order the function object reads. The
     * int is boxed to Integer in slot 6, after the six strings, and the time and privilege follow
     * it.
     */
    public Response createOneStandAloneUnit(String first ,String second ,String third ,String fourth ,String fifth ,String sixth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,second,third,fourth,fifth,sixth,new Integer(number),time,privilege},context)));
			}

    /**
     * This overload puts a bill of materials and a Vector of items in slots 1 and 2. The function
     * object must tell this call apart from the other createOneStandAloneUnit overloads by the
     * types it finds in those slots.
     */
    public Response createOneStandAloneUnit(String first ,BillOfMaterials materials ,Vector items ,String second ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,materials,items,second,new Integer(number),time,privilege},context)));
			}

    /**
     * The bill of materials sits in slot 3 here, after three strings. That differs from the
     * previous overload, which also passes eight arguments, so the slot types are what separate
     * the two calls.
     */
    public Response createOneStandAloneUnit(String first ,String second ,String third ,BillOfMaterials materials ,String fourth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,second,third,materials,fourth,new Integer(number),time,privilege},context)));
			}

    /**
     * The first int is boxed into slot 1 and the flag into slot 7. The second int goes into slot
     * 8, right before time and privilege, for eleven arguments in all.
     */
    public Response createStandAloneLot(String first ,int count ,String second ,String third ,String fourth ,String fifth ,String sixth ,boolean flag ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneLot().call(new Object[] {first,new Integer(count),second,third,fourth,fifth,sixth,new Boolean(flag),new Integer(number),time,privilege},context)));
			}

    /**
     * Ten arguments. The bill of materials goes into slot 4 and the boolean flag into slot 5,
     * between the third string and the fourth.
     */
    public Response createStandAloneUnserializedLot(String first ,int count ,String second ,String third ,BillOfMaterials materials ,boolean flag ,String fourth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneUnserializedLot().call(new Object[] {first,new Integer(count),second,third,materials,new Boolean(flag),fourth,new Integer(number),time,privilege},context)));
			}

    /**
     * Here the count leads the array in slot 0, unlike the lot creators, where it comes second.
     */
    public Response createStandAloneUnits(int count ,String first ,String second ,String third ,String fourth ,String fifth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneUnits().call(new Object[] {new Integer(count),first,second,third,fourth,fifth,new Integer(number),time,privilege},context)));
			}

    /**
     * No arguments are sent. The result is expected to be a Response.
     */
    public Response getUserTransaction(){
				return ((Response)(new getUserTransaction().call(new Object[] {},context)));
			}

    public Response deleteCarrierClass(CarrierClass carrierClass ,AccessPrivilege privilege ){
				return ((Response)(new deleteCarrierClass().call(new Object[] {carrierClass,privilege},context)));
			}

    public Response deleteEquipmentClass(EquipmentClass equipmentClass ,AccessPrivilege privilege ){
				return ((Response)(new deleteEquipmentClass().call(new Object[] {equipmentClass,privilege},context)));
			}

    public Response deleteLabelDesign(LabelDesign design ){
				return null;
			}

    /**
     * Both deleteList overloads send two elements, so the function object must check whether slot
     * 0 holds a DsList or a list name String.
     */
    public Response deleteList(DsList list ,AccessPrivilege privilege ){
				return ((Response)(new deleteList().call(new Object[] {list,privilege},context)));
			}

    public Response deleteList(String listName ,AccessPrivilege privilege ){
				return ((Response)(new deleteList().call(new Object[] {listName,privilege},context)));
			}

    public Response deletePart(Part part ,AccessPrivilege privilege ){
				return ((Response)(new deletePart().call(new Object[] {part,privilege},context)));
			}

    /**
     * Unlike most methods here, this one calls the application's own delete instead of a Pnuts
     * function object. The first two arguments are always passed as null, and the privilege slot
     * is null too, so the delete runs with no access privilege attached.
     */
    public Response deleteApplication(Application application ){
				return application.delete(null, null, null);
			}

    /**
     * Same direct delete as the one-argument overload, but the caller's privilege is forwarded in
     * the third position. The first two arguments stay null here as well.
     */
    public Response deleteApplication(Application application ,AccessPrivilege privilege ){
				return application.delete(null, null, privilege);
			}

    public Response deletePartClass(PartClass partClass ,AccessPrivilege privilege ){
				return ((Response)(new deletePartClass().call(new Object[] {partClass,privilege},context)));
			}

    public Response deleteWorkFlow(WorkFlow workFlow ,AccessPrivilege privilege ){
				return ((Response)(new deleteWorkFlow().call(new Object[] {workFlow,privilege},context)));
			}

    public Response deleteWorkInstruction(WorkInstruction instruction ,AccessPrivilege privilege ){
				return ((Response)(new deleteWorkInstruction().call(new Object[] {instruction,privilege},context)));
			}

    public Application getApplication(String name ){
				return ((Application)(new getApplication().call(new Object[] {name},context)));
			}

    public Vector getAllLabelDataDefinitions(){
				return ((Vector)(new getAllLabelDataDefinitions().call(new Object[] {},context)));
			}

    public Vector getAllLabelDesigns(){
				return ((Vector)(new getAllLabelDesigns().call(new Object[] {},context)));
			}

    public Vector getAllLabelVariables(){
				return ((Vector)(new getAllLabelVariables().call(new Object[] {},context)));
			}

    /**
     * The column name goes first and the filter second. The distinct values come back as a Vector.
     */
    public Vector getDistinctFilteredAccessPrivilegeColumn(String column ,AccessPrivilegeFilter filter ){
				return ((Vector)(new getDistinctFilteredAccessPrivilegeColumn().call(new Object[] {column,filter},context)));
			}

    public Vector getDistinctFilteredUserGroupColumn(String column ,UserGroupFilter filter ){
				return ((Vector)(new getDistinctFilteredUserGroupColumn().call(new Object[] {column,filter},context)));
			}

    /**
     * The call result is an Object, so it goes through toInt before it is returned as an int.
     */
    public int getFilteredAccessPrivilegeCount(AccessPrivilegeFilter filter ){
				return toInt((new getFilteredAccessPrivilegeCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredAccessPrivileges(AccessPrivilegeFilter filter ){
				return ((Vector)(new getFilteredAccessPrivileges().call(new Object[] {filter},context)));
			}

    public int getFilteredApplicationCount(ApplicationFilter filter ){
				return toInt((new getFilteredApplicationCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredApplications(ApplicationFilter filter ){
				return ((Vector)(new getFilteredApplications().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelVariables(LabelVariableFilter filter ){
				return ((Vector)(new getFilteredLabelVariables().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelVariableCount(LabelVariableFilter filter ){
				return toInt((new getFilteredLabelVariableCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelDataDefinitions(LabelDataDefinitionFilter filter ){
				return ((Vector)(new getFilteredLabelDataDefinitions().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelDataDefinitionCount(LabelDataDefinitionFilter filter ){
				return toInt((new getFilteredLabelDataDefinitionCount().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelDesignCount(LabelDesignFilter filter ){
				return toInt((new getFilteredLabelDesignCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelDesigns(LabelDesignFilter filter ){
				return ((Vector)(new getFilteredLabelDesigns().call(new Object[] {filter},context)));
			}

    public int getFilteredUserGroupCount(UserGroupFilter filter ){
				return toInt((new getFilteredUserGroupCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredUserGroups(UserGroupFilter filter ){
				return ((Vector)(new getFilteredUserGroups().call(new Object[] {filter},context)));
			}

    /**
     * The long key is boxed to Long so it can travel in the Object array. The function object
     * receives it in slot 0, ahead of the revision string.
     */
    public AccessPrivilege getHistoricalAccessPrivilegeByKey(long key ,String revision ){
				return ((AccessPrivilege)(new getHistoricalAccessPrivilegeByKey().call(new Object[] {new Long(key),revision},context)));
			}

    public AccessPrivilege getHistoricalAccessPrivilegeByName(String name ,String revision ){
				return ((AccessPrivilege)(new getHistoricalAccessPrivilegeByName().call(new Object[] {name,revision},context)));
			}

    public Vector getHistoricalAccessPrivilegesByName(String name ){
				return ((Vector)(new getHistoricalAccessPrivilegesByName().call(new Object[] {name},context)));
			}

    public UserGroup getHistoricalUserGroupByKey(long key ,String revision ){
				return ((UserGroup)(new getHistoricalUserGroupByKey().call(new Object[] {new Long(key),revision},context)));
			}

    public Vector getHistoricalUserGroupsByName(String name ){
				return ((Vector)(new getHistoricalUserGroupsByName().call(new Object[] {name},context)));
			}

    public UserGroup getHistoricalUserGroupByName(String name ,String revision ){
				return ((UserGroup)(new getHistoricalUserGroupByName().call(new Object[] {name,revision},context)));
			}

    /**
     * Both getLabelDataDefinition overloads send one element, either a String name or a boxed Long
     * key, so the function object tells them apart by type.
     */
    public LabelDataDefinition getLabelDataDefinition(String name ){
				return ((LabelDataDefinition)(new getLabelDataDefinition().call(new Object[] {name},context)));
			}

    public LabelDataDefinition getLabelDataDefinition(long key ){
				return ((LabelDataDefinition)(new getLabelDataDefinition().call(new Object[] {new Long(key)},context)));
			}

    /**
     * A single boxed Long here, against two strings in the name-based overload below.
     */
    public LabelDesign getLabelDesign(long key ){
				return ((LabelDesign)(new getLabelDesign().call(new Object[] {new Long(key)},context)));
			}

    public LabelDesign getLabelDesign(String name ,String detail ){
				return ((LabelDesign)(new getLabelDesign().call(new Object[] {name,detail},context)));
			}

    public LabelVariable getLabelVariable(long key ){
				return ((LabelVariable)(new getLabelVariable().call(new Object[] {new Long(key)},context)));
			}

    /**
     * The definition is the only argument. The variables come back as a Vector.
     */
    public Vector getLabelVariables(LabelDataDefinition definition ){
				return ((Vector)(new getLabelVariables().call(new Object[] {definition},context)));
			}

    /**
     * The key is boxed as an Integer because this method takes an int. The other key lookups in
     * this class take a long and box to Long, so the two kinds of key must not be mixed when calls
     * are edited.
     */
    public Response removeUserSequenceByKey(int key ,AccessPrivilege privilege ){
				return ((Response)(new removeUserSequenceByKey().call(new Object[] {new Integer(key),privilege},context)));
			}

    public Response removeUserSequenceByName(String name ,AccessPrivilege privilege ){
				return ((Response)(new removeUserSequenceByName().call(new Object[] {name,privilege},context)));
			}

    /**
     * The name is the only argument, and the result is cast to UserGroup.
     */
    public UserGroup createUserGroup(String name ){
				return ((UserGroup)(new createUserGroup().call(new Object[] {name},context)));
			}


    /**
     * Passed unchanged to every call, so all functions invoked through one instance run against
     * the same scripting context.
     */

    public UserGroupFilter createUserGroupFilter() {
        // An empty array selects the no-argument form of the function; the argument count is how
        // the function tells its forms apart.
        return (UserGroupFilter) new createUserGroupFilter().call(new Object[0], context);
    }

    public Response deleteUserGroup(UserGroup userGroup) {
        // One-element form; the two-argument overload below passes the access privilege as a
        // second element.
        return (Response) new deleteUserGroup().call(new Object[] {userGroup}, context);
    }

    public Response deleteUserGroup(UserGroup userGroup, AccessPrivilege accessPrivilege) {
        // Same function as the single-argument overload; only the array length differs, so the
        // element order must stay user group first, privilege second.
        return (Response) new deleteUserGroup().call(new Object[] {userGroup, accessPrivilege}, context);
    }

    public UserGroup getUserGroupByKey(long userGroupKey) {
        // The primitive key is boxed into a Long because the call takes only objects. Wrapping it
        // in Integer or passing a String would reach the function as a different type.
        return (UserGroup) new getUserGroupByKey().call(new Object[] {new Long(userGroupKey)}, context);
    }

    public UserGroup getUserGroupByName(String userGroupName) {
        return (UserGroup) new getUserGroupByName().call(new Object[] {userGroupName}, context);
    }

    public AccessPrivilege createAccessPrivilege(String privilegeName) {
        return (AccessPrivilege) new createAccessPrivilege().call(new Object[] {privilegeName}, context);
    }

    public AccessPrivilegeFilter createAccessPrivilegeFilter() {
        return (AccessPrivilegeFilter) new createAccessPrivilegeFilter().call(new Object[0], context);
    }

    public Response deleteAccessPrivilege(AccessPrivilege accessPrivilege) {
        return (Response) new deleteAccessPrivilege().call(new Object[] {accessPrivilege}, context);
    }

    public AccessPrivilege getAccessPrivilegeByKey(long accessPrivilegeKey) {
        return (AccessPrivilege) new getAccessPrivilegeByKey().call(new Object[] {new Long(accessPrivilegeKey)}, context);
    }

    public AccessPrivilege getAccessPrivilegeByName(String accessPrivilegeName) {
        return (AccessPrivilege) new getAccessPrivilegeByName().call(new Object[] {accessPrivilegeName}, context);
    }

    public void clearReportDataDefinitionCache() {
        // The function's return value is discarded; clearing the cache is only for its effect.
        new clearReportDataDefinitionCache().call(new Object[0], context);
    }

    public ReportDataDefinition createReportDataDefinition(String name, String description) {
        return (ReportDataDefinition) new createReportDataDefinition().call(new Object[] {name, description}, context);
    }

    public ReportDataDefinition getReportDataDefinition(String name, String description) {
        // Takes the same name and description pair as the create method above, so both must be
        // passed in this order.
        return (ReportDataDefinition) new getReportDataDefinition().call(new Object[] {name, description}, context);
    }

    public ReportDataDefinitionFilter createReportDataDefinitionFilter() {
        return (ReportDataDefinitionFilter) new createReportDataDefinitionFilter().call(new Object[0], context);
    }

    public Vector getFilteredReportDataDefinitions(ReportDataDefinitionFilter filter) {
        // The filter is passed as the only element; an empty result still comes back as a Vector
        // if the function returns one, and a null return passes through the cast as null.
        return (Vector) new getFilteredReportDataDefinitions().call(new Object[] {filter}, context);
    }

    public void clearReportDesignCache() {
        new clearReportDesignCache().call(new Object[0], context);
    }

    public ReportDesign createReportDesign(String name, String description) {
        return (ReportDesign) new createReportDesign().call(new Object[] {name, description}, context);
    }

    public ReportDesign getReportDesign(String name, String description) {
        return (ReportDesign) new getReportDesign().call(new Object[] {name, description}, context);
    }

    public ReportDesignFilter createReportDesignFilter() {
        return (ReportDesignFilter) new createReportDesignFilter().call(new Object[0], context);
    }

    public Vector getFilteredReportDesigns(ReportDesignFilter filter) {
        return (Vector) new getFilteredReportDesigns().call(new Object[] {filter}, context);
    }

    public void clearReportCache() {
        new clearReportCache().call(new Object[0], context);
    }

    public Report createReport(String name, String description) {
        return (Report) new createReport().call(new Object[] {name, description}, context);
    }

    public Report getReportByKey(long reportKey) {
        // Key boxed to Long, as in the other by-key lookups.
        return (Report) new getReportByKey().call(new Object[] {new Long(reportKey)}, context);
    }

    public ReportFilter createReportFilter() {
        return (ReportFilter) new createReportFilter().call(new Object[0], context);
    }

    public Vector getFilteredReports(ReportFilter filter) {
        return (Vector) new getFilteredReports().call(new Object[] {filter}, context);
    }

    public ReportDataSet createReportDataSet() {
        return (ReportDataSet) new createReportDataSet().call(new Object[0], context);
    }

    public ReportToolManager getReportToolManager() {
        return (ReportToolManager) new getReportToolManager().call(new Object[0], context);
    }

    public String[] getLoadedProcessOrderNumbers() {
        // The function must return a String array; a list or Vector of names would fail at this
        // cast.
        return (String[]) new getLoadedProcessOrderNumbers().call(new Object[0], context);
    }

    public Vector getLoadedProcessOrders() {
        return (Vector) new getLoadedProcessOrders().call(new Object[0], context);
    }

    public ProcessOrder getProcessOrderByName(String orderNumber) {
        return (ProcessOrder) new getProcessOrderByName().call(new Object[] {orderNumber}, context);
    }

    public ProcessOrder getProcessOrderByKey(long processOrderKey) {
        // Key boxed to Long before the call; the name lookup above passes the order number as a
        // plain String.
        return (ProcessOrder) new getProcessOrderByKey().call(new Object[] {new Long(processOrderKey)}, context);
    }

    public ProcessOrder createProcessOrder(String orderNumber) {
        return (ProcessOrder) new createProcessOrder().call(new Object[] {orderNumber}, context);
    }

    public ProcessOrderFilter createProcessOrderFilter() {
        return (ProcessOrderFilter) new createProcessOrderFilter().call(new Object[0], context);
    }

    public ProcessOrderItemFilter createProcessOrderItemFilter() {
        return (ProcessOrderItemFilter) new createProcessOrderItemFilter().call(new Object[0], context);
    }

    public String[] getAllProcessOrderNumbers() {
        return (String[]) new getAllProcessOrderNumbers().call(new Object[0], context);
    }

    public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue measuredValue) {
        // Sublot-object form. The overload below identifies the sublot by batch and sublot name
        // instead, and the function chooses the form by argument count, two here and three there.
        return (TransferSublotInfo) new createTransferSublotInfo().call(new Object[] {sublot, measuredValue}, context);
    }

    public TransferSublotInfo createTransferSublotInfo(String batchName, String sublotName, MeasuredValue measuredValue) {
        // Element order is batch name, sublot name, measured value; swapping the two names still
        // runs but looks up a different sublot.
        return (TransferSublotInfo) new createTransferSublotInfo().call(new Object[] {batchName, sublotName, measuredValue}, context);
    }

    public CreationSublotInfo createCreationSublotInfo(String name, MeasuredValue measuredValue) {
        return (CreationSublotInfo) new createCreationSublotInfo().call(new Object[] {name, measuredValue}, context);
    }

    public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue measuredValue) {
        // Three-argument form by batch and sublot name; the Sublot overload below passes two
        // elements.
        return (SourceSublotInfo) new createSourceSublotInfo().call(new Object[] {batchName, sublotName, measuredValue}, context);
    }

    public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue measuredValue) {
        return (SourceSublotInfo) new createSourceSublotInfo().call(new Object[] {sublot, measuredValue}, context);
    }

    public Batch getBatchByKey(long batchKey) {
        return (Batch) new getBatchByKey().call(new Object[] {new Long(batchKey)}, context);
    }

    public Batch getBatchByName(String batchName) {
        return (Batch) new getBatchByName().call(new Object[] {batchName}, context);
    }

    public Vector getDistinctFilteredBatchColumn(String columnName, BatchFilter filter) {
        return (Vector) new getDistinctFilteredBatchColumn().call(new Object[] {columnName, filter}, context);
    }

    public int getFilteredBatchCount(BatchFilter filter) {
        // The count comes back as an Object and is converted by toInt rather than cast, so a
        // numeric result of any boxed type is accepted.
        return toInt(new getFilteredBatchCount().call(new Object[] {filter}, context));
    }

    public Vector getFilteredBatches(BatchFilter filter) {
        return (Vector) new getFilteredBatches().call(new Object[] {filter}, context);
    }

    public Batch getHistoricalBatchByKey(long batchKey, String staleDate) {
        // Key boxed to Long and followed by the stale date string; this order must match the
        // function's parameters.
        return (Batch) new getHistoricalBatchByKey().call(new Object[] {new Long(batchKey), staleDate}, context);
    }

    public Vector getHistoricalBatchesByName(String batchName) {
        return (Vector) new getHistoricalBatchesByName().call(new Object[] {batchName}, context);
    }

    public Vector getHistoricalBatchByName(String batchName, String staleDate) {
        // Returns a Vector even though the name is singular, because the function's result is cast
        // to Vector.
        return (Vector) new getHistoricalBatchByName().call(new Object[] {batchName, staleDate}, context);
    }

    public void clearSublotCache() {
        new clearSublotCache().call(new Object[0], context);
    }

    public SublotFilter createSublotFilter() {
        return (SublotFilter) new createSublotFilter().call(new Object[0], context);
    }

    public Sublot getSublotByKey(long keyValue) {
        return (Sublot) new getSublotByKey().call(new Object[] {new Long(keyValue)}, context);
    }

    public Sublot getSublotByName(String batchName, String sublotName) {
        // A sublot is identified by its batch name plus its own name, in that order.
        return (Sublot) new getSublotByName().call(new Object[] {batchName, sublotName}, context);
    }

    public Vector getFilteredSublots(SublotFilter filter) {
        return (Vector) new getFilteredSublots().call(new Object[] {filter}, context);
    }

    public int getFilteredSublotCount(SublotFilter filter) {
        // Converted through toInt like the other count methods that return int.
        return toInt(new getFilteredSublotCount().call(new Object[] {filter}, context));
    }

    public ControlRecipe getControlRecipeByKey(long key) {
        // Key boxed to Long before the call.
        return (ControlRecipe) new getControlRecipeByKey().call(new Object[] {new Long(key)}, context);
    }

    public ControlRecipe getControlRecipeByName(String name) {
        return (ControlRecipe) new getControlRecipeByName().call(new Object[] {name}, context);
    }

    public ControlRecipeFilter createControlRecipeFilter() {
        return (ControlRecipeFilter) new createControlRecipeFilter().call(new Object[0], context);
    }

    public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter() {
        return (ProcessStepControlRecipeFilter) new createProcessStepControlRecipeFilter().call(new Object[0], context);
    }

    public Vector getFilteredControlRecipes(ControlRecipeFilter filter) {
        return (Vector) new getFilteredControlRecipes().call(new Object[] {filter}, context);
    }

    public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter) {
        return (Vector) new getFilteredProcessStepControlRecipes().call(new Object[] {filter}, context);
    }

    public OrderStep getOrderStepByKey(long key) {
        return (OrderStep) new getOrderStepByKey().call(new Object[] {new Long(key)}, context);
    }

    public OrderStep getOrderStepByName(String name) {
        return (OrderStep) new getOrderStepByName().call(new Object[] {name}, context);
    }

    public OrderStepFilter createOrderStepFilter() {
        return (OrderStepFilter) new createOrderStepFilter().call(new Object[0], context);
    }

    public ProcessStepFilter createProcessStepFilter() {
        return (ProcessStepFilter) new createProcessStepFilter().call(new Object[0], context);
    }

    public Vector getFilteredProcessSteps(ProcessStepFilter filter) {
        return (Vector) new getFilteredProcessSteps().call(new Object[] {filter}, context);
    }

    public Vector getFilteredOrderSteps(OrderStepFilter filter) {
        return (Vector) new getFilteredOrderSteps().call(new Object[] {filter}, context);
    }

    public int getFilteredOrderStepCount(OrderStepFilter filter) {
        // Converted through toInt, matching the int return type of this count.
        return toInt(new getFilteredOrderStepCount().call(new Object[] {filter}, context));
    }

    public void clearMasterRecipeCache() {
        new clearMasterRecipeCache().call(new Object[0], context);
    }

    public MasterRecipeFilter createMasterRecipeFilter() {
        return (MasterRecipeFilter) new createMasterRecipeFilter().call(new Object[0], context);
    }

    public MasterRecipe createMasterRecipe(ProcessBillOfMaterials pbom, Route r) {
        // Bill of materials first, route second, as the function expects.
        return (MasterRecipe) new createMasterRecipe().call(new Object[] {pbom, r}, context);
    }

    public long getFilteredMasterRecipeCount(MasterRecipeFilter filter) {
        // This count is declared long and goes through toLong, unlike the batch, sublot and order
        // step counts, which go through toInt.
        return toLong(new getFilteredMasterRecipeCount().call(new Object[] {filter}, context));
    }

    public Vector getFilteredMasterRecipes(MasterRecipeFilter filter) {
        return (Vector) new getFilteredMasterRecipes().call(new Object[] {filter}, context);
    }

    public MasterRecipe getMasterRecipe(String name) {
        return (MasterRecipe) new getMasterRecipe().call(new Object[] {name}, context);
    }

    public void clearProcessBomCache() {
        new clearProcessBomCache().call(new Object[0], context);
    }

    public ProcessBomFilter createProcessBomFilter() {
        return (ProcessBomFilter) new createProcessBomFilter().call(new Object[0], context);
    }

    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part) {
        // Single-argument form. The overload below adds region and bom register, and the function
        // tells the two apart by array length.
        return (ProcessBillOfMaterials) new createProcessBillOfMaterials().call(new Object[] {part}, context);
    }

    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part, String region, String bomRegister) {
        // Element order is part, region, bom register.
        return (ProcessBillOfMaterials) new createProcessBillOfMaterials().call(
          new Object[] {part, region, bomRegister}, context);
    }

    public long getFilteredProcessBomCount(ProcessBomFilter filter) {
        // Converted through toLong to match the long return type, as for the master recipe count.
        return toLong(new getFilteredProcessBomCount().call(new Object[] {filter}, context));
    }



  /**
   * Passed unchanged to every call. It is never assigned in this class, so each call sees whatever
   * value this field holds.
   */

  @Override
  public Vector getFilteredProcessBoms(ProcessBomFilter procBomFilter) {
    return (Vector) new getFilteredProcessBoms().call(new Object[] {procBomFilter}, context);
  }

  @Override
  public ProcessBillOfMaterials getProcessBom(String procBomName, String procBomVersion) {
    return (ProcessBillOfMaterials) new getProcessBom().call(
        new Object[] {procBomName, procBomVersion}, context);
  }

  @Override
  public ProcessBillOfMaterials getProcessBomByExtendedRevision(String procBomName, String extRev) {
    return (ProcessBillOfMaterials) new getProcessBomByExtendedRevision().call(
        new Object[] {procBomName, extRev}, context);
  }

  @Override
  public ProcessOrder getCurrentProcessOrder() {
    return (ProcessOrder) new getCurrentProcessOrder().call(new Object[] {}, context);
  }

  @Override
  public Vector getDistinctFilteredHistoricalProcessOrderColumn(String column, OrderFilter filter) {
    return (Vector) new getDistinctFilteredHistoricalProcessOrderColumn().call(new Object[] {column,
        filter}, context);
  }

  @Override
  public Vector getDistinctFilteredProcessOrderColumn(String column, OrderFilter filter) {
    return (Vector) new getDistinctFilteredProcessOrderColumn().call(new Object[] {column, filter},
        context);
  }

  @Override
  public int getFilteredHistoricalProcessOrderCount(ProcessOrderFilter filter) {
    // The function result is typed as Object, so toInt turns it into a primitive count.
    return toInt(new getFilteredHistoricalProcessOrderCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredHistoricalProcessOrders(ProcessOrderFilter filter) {
    // A result of a type other than Vector fails the cast with ClassCastException. Null is
    // returned as is.
    Vector processOrders = (Vector) new getFilteredHistoricalProcessOrders().call(
        new Object[] {filter}, context);
    return processOrders;
  }

  @Override
  public int getFilteredProcessOrderCount(ProcessOrderFilter filter) {
    return toInt(new getFilteredProcessOrderCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredProcessOrders(ProcessOrderFilter filter) {
    return (Vector) new getFilteredProcessOrders().call(new Object[] {filter}, context);
  }

  @Override
  public int getFilteredProcessOrderItemCount(ProcessOrderItemFilter filter) {
    return toInt(new getFilteredProcessOrderItemCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredProcessOrderItems(ProcessOrderItemFilter filter) {
    return (Vector) new getFilteredProcessOrderItems().call(new Object[] {filter}, context);
  }

  @Override
  public Vector getAllProcessOrders() {
    return (Vector) new getAllProcessOrders().call(new Object[] {}, context);
  }

  @Override
  public Batch createBatch(String name, Part part, Time time) {
    return (Batch) new createBatch().call(new Object[] {name, part, time}, context);
  }

  @Override
  public void clearBatchCache() {
    new clearBatchCache().call(new Object[] {}, context);
  }

  @Override
  public BatchFilter createBatchFilter() {
    return (BatchFilter) new createBatchFilter().call(new Object[] {}, context);
  }

  @Override
  public void clearProcessOrderCache() {
    new clearProcessOrderCache().call(new Object[] {}, context);
  }

  @Override
  public void clearLabelCache() {
    new clearLabelCache().call(new Object[] {}, context);
  }

  @Override
  public Label createLabel(String labelName, String eclBody, byte[] label) {
    return (Label) new createLabel().call(new Object[] {labelName, eclBody, label}, context);
  }

  @Override
  public LabelFilter createLabelFilter() {
    return (LabelFilter) new createLabelFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getAllLabels() {
    return (Vector) new getAllLabels().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLabelCount(LabelFilter filter) {
    return toInt(new getFilteredLabelCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredLabels(LabelFilter filter) {
    return (Vector) new getFilteredLabels().call(new Object[] {filter}, context);
  }

  @Override
  public Label getLabelByGUID(String guid) {
    return (Label) new getLabelByGUID().call(new Object[] {guid}, context);
  }

  @Override
  public Label getLabelByName(String labelName) {
    return (Label) new getLabelByName().call(new Object[] {labelName}, context);
  }

  public Vector getLabelHistoryObjects() {
    return (Vector) new getLabelHistoryObjects().call(new Object[] {}, context);
  }

  @Override
  public Vector getLabelsByObject(Keyed object) {
    return (Vector) new getLabelsByObject().call(new Object[] {object}, context);
  }

  @Override
  public void clearLabelHistoryCache() {
    new clearLabelHistoryCache().call(new Object[] {}, context);
  }

  @Override
  public LabelHistoryFilter createLabelHistoryFilter() {
    return (LabelHistoryFilter) new createLabelHistoryFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getAllLabelHistoryObjects() {
    return (Vector) new getAllLabelHistoryObjects().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLabelHistoryCount(LabelHistoryFilter filter) {
    // Unlike the other count methods, this one casts to Integer before toInt. A result of any
    // other type fails here with ClassCastException, and a null result reaches toInt as null.
    return toInt((Integer) new getFilteredLabelHistoryCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredLabelHistoryObjects(LabelHistoryFilter filter) {
    // Variable name does not describe the contents. This holds label history objects.
    Vector processOrders = (Vector) new getFilteredLabelHistoryObjects().call(
        new Object[] {filter}, context);
    return processOrders;
  }

  @Override
  public Label getLabelByKey(long key) {
    // The long is boxed to Long because the argument array holds only objects. The function then
    // receives a Long, not an Integer.
    return (Label) new getLabelByKey().call(new Object[] {new Long(key)}, context);
  }

  @Override
  public Vector getLabelsByLabelDesign(LabelDesign labelDescriptor) {
    return (Vector) new getLabelsByLabelDesign().call(new Object[] {labelDescriptor}, context);
  }

  @Override
  public LabelHistory getLabelHistoryByKey(long key) {
    // Boxed to Long for the same reason as getLabelByKey.
    return (LabelHistory) new getLabelHistoryByKey().call(new Object[] {new Long(key)}, context);
  }

  @Override
  public Vector getLabelHistoryObjects(Label labelObject) {
    // Same function as the zero-argument form. Passing a Label instead of an empty array selects
    // the per-label lookup.
    return (Vector) new getLabelHistoryObjects().call(new Object[] {labelObject}, context);
  }

  @Override
  public void clearDataDictionaryClassCache() {
    new clearDataDictionaryClassCache().call(new Object[] {}, context);
  }

  @Override
  public DataDictionaryClass createDataDictionaryClass(String name) {
    return (DataDictionaryClass) new createDataDictionaryClass().call(new Object[] {name}, context);
  }

  /**
   * Shares one function with the String overload. The function tells the two apart by whether the
   * argument is a Class or a String.
   */
  @Override
  public DataDictionaryClass createDataDictionaryClass(Class beanClass) {
    return (DataDictionaryClass) new createDataDictionaryClass().call(new Object[] {beanClass},
        context);
  }

  @Override
  public DataDictionary getDataDictionary() {
    return (DataDictionary) new getDataDictionary().call(new Object[] {}, context);
  }

  /**
   * Same function as the no-argument form. The locale is passed as a String here, while
   * getExtendedBeanInfo passes a java.util.Locale.
   */
  @Override
  public DataDictionary getDataDictionary(String locale) {
    return (DataDictionary) new getDataDictionary().call(new Object[] {locale}, context);
  }

  @Override
  public DataDictionaryClass getDataDictionaryClass(String id) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(new Object[] {id}, context);
  }

  @Override
  public DataDictionaryClass getDataDictionaryClass(Class beanClass) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(new Object[] {beanClass},
        context);
  }

  /**
   * Three getDataDictionaryClass overloads share one function and differ only in the runtime type
   * of the single argument: String id, Class, or Long key. The function must tell these apart by
   * type, so the long has to stay boxed as Long.
   */
  @Override
  public DataDictionaryClass getDataDictionaryClass(long classKey) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(
        new Object[] {new Long(classKey)}, context);
  }

  @Override
  public DataDictionaryClassFilter createDataDictionaryClassFilter() {
    return (DataDictionaryClassFilter) new createDataDictionaryClassFilter().call(new Object[] {},
        context);
  }

  @Override
  public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter filter) {
    return (Vector) new getFilteredDataDictionaryClasses().call(new Object[] {filter}, context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(String className) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {className}, context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {beanClass}, context);
  }

  /**
   * Four getExtendedBeanInfo overloads call one function. It is selected by argument count (one or
   * two) and by whether the first argument is a String class name or a Class. Argument order must
   * stay name-or-class first, then locale.
   */
  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(String className, Locale locale) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {className, locale},
        context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale locale) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {beanClass, locale},
        context);
  }

  @Override
  public void setDataDictionaryNameSpace(String nameSpace) {
    new setDataDictionaryNameSpace().call(new Object[] {nameSpace}, context);
  }

  @Override
  public String getDataDictionaryNameSpace() {
    return (String) new getDataDictionaryNameSpace().call(new Object[] {}, context);
  }



  @Override
  public SemanticProperty createSemanticProperty(String name) {
    return (SemanticProperty) new createSemanticProperty().call(new Object[] {name}, context);
  }

  @Override
  public void clearSemanticPropertyCache() {
    new clearSemanticPropertyCache().call(new Object[] {}, context);
  }

  @Override
  public SemanticPropertyFilter createSemanticPropertyFilter() {
    return (SemanticPropertyFilter) new createSemanticPropertyFilter().call(new Object[] {},
        context);
  }

  @Override
  public SemanticProperty getSemanticPropertyByName(String name) {
    return (SemanticProperty) new getSemanticPropertyByName().call(new Object[] {name}, context);
  }

  @Override
  public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter) {
    return (Vector) new getFilteredSemanticProperty().call(new Object[] {filter}, context);
  }



  @Override
  public SemanticPropertySet createSemanticPropertySet(String name) {
    return (SemanticPropertySet) new createSemanticPropertySet().call(new Object[] {name}, context);
  }

  @Override
  public void clearSemanticPropertySetCache() {
    new clearSemanticPropertySetCache().call(new Object[] {}, context);
  }

  @Override
  public SemanticPropertySetFilter createSemanticPropertySetFilter() {
    return (SemanticPropertySetFilter) new createSemanticPropertySetFilter().call(new Object[] {},
        context);
  }

  @Override
  public SemanticPropertySet getSemanticPropertySetByName(String name) {
    return (SemanticPropertySet) new getSemanticPropertySetByName().call(new Object[] {name},
        context);
  }

  @Override
  public Vector getSemanticPropertySets() {
    return (Vector) new getSemanticPropertySets().call(new Object[] {}, context);
  }

  @Override
  public FlexibleStateModel createFlexibleStateModel(String name) {
    return (FlexibleStateModel) new createFlexibleStateModel().call(new Object[] {name}, context);
  }

  @Override
  public void clearFlexibleStateModelCache() {
    new clearFlexibleStateModelCache().call(new Object[] {}, context);
  }

  @Override
  public FlexibleStateModelFilter createFlexibleStateModelFilter() {
    return (FlexibleStateModelFilter) new createFlexibleStateModelFilter().call(new Object[] {},
        context);
  }

  @Override
  public FlexibleStateModel getFlexibleStateModelByName(String name) {
    return (FlexibleStateModel) new getFlexibleStateModelByName().call(new Object[] {name},
        context);
  }

  @Override
  public Vector getFilteredFlexibleStateModels(FlexibleStateModelFilter filter) {
    return (Vector) new getFilteredFlexibleStateModels().call(new Object[] {filter}, context);
  }

  @Override
  public void clearFSMConfigurationCache() {
    new clearFSMConfigurationCache().call(new Object[] {}, context);
  }

  @Override
  public FSMConfigurationFilter createFSMConfigurationFilter() {
    return (FSMConfigurationFilter) new createFSMConfigurationFilter().call(new Object[] {},
        context);
  }

  @Override
  public VPVersionConfigFilter createVPVersionConfigFilter() {
    return (VPVersionConfigFilter) new createVPVersionConfigFilter().call(new Object[] {}, context);
  }

  @Override
  public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege access) {
    new saveVPEnforcementRuleConfig().call(new Object[] {config, access}, context);
  }

  @Override
  public GlobalPropertyConfig getVPControlConfig() {
    return (GlobalPropertyConfig) new getVPControlConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getActivitySetIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getActivitySetIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getMasterRecipeIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getPartIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getPartIntEnforcementConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getProcessBOMIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getProcessBOMIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getRouteIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getRouteIntEnforcementConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getVPHZRConfig() {
    return (GlobalPropertyConfig) new getVPHZRConfig().call(new Object[] {}, context);
  }



	/**
	 * Passed to every call, so every method here runs against whatever context this instance
	 * holds. Its lifecycle is managed outside the methods shown.
	 */

	public FSMConfiguration getFSMConfigurationByName(String name) {
		// A fresh function object is created on every call, so no state is carried between
		// invocations. The cast accepts a null result, but any other type fails with
		// ClassCastException.
		return (FSMConfiguration)new getFSMConfigurationByName().call(new Object[] { name }, context);
	}

	public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter) {
		return (Vector)new getFilteredVPVersionConfig().call(new Object[] { }, context);
	}

	public Vector getFilteredFSMConfigurations(FSMConfigurationFilter filter) {
		// Wraps the filter as the only element of the argument array, so a null filter still
		// reaches the function as a single null argument.
		return (Vector)new getFilteredFSMConfigurations().call(new Object[] { filter }, context);
	}

	public RuntimeActivitySetFilter createRuntimeActivitySetFilter() {
		// An empty argument array means the function gets no parameters. Filters are built here
		// and then passed to the matching getFiltered method.
		return (RuntimeActivitySetFilter)new createRuntimeActivitySetFilter().call(new Object[] { }, context);
	}

	public Vector getFilteredRuntimeActivitySets(RuntimeActivitySetFilter filter) {
		// The result is cast to Vector without checking its element types. Callers cast each
		// element themselves.
		return (Vector)new getFilteredRuntimeActivitySets().call(new Object[] { filter }, context);
	}

	public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter filter) {
		return (Vector)new getFilteredObjectStateHistories().call(new Object[] { filter }, context);
	}

	public ObjectStateHistoryFilter createObjectStateHistoryFilter() {
		return (ObjectStateHistoryFilter)new createObjectStateHistoryFilter().call(new Object[] { }, context);
	}

	public Vector getAllRuntimeActivitySets() {
		return (Vector)new getAllRuntimeActivitySets().call(new Object[] { }, context);
	}

	public int getFilteredRuntimeActivitySetCount(RuntimeActivitySetFilter filter) {
		// The raw result from call() goes through toInt instead of a direct cast, so whatever
		// boxed form the count function returns is converted in one place.
		return toInt(new getFilteredRuntimeActivitySetCount().call(new Object[] { filter }, context));
	}

	public ActivitySet getActivitySetByName(String name, String siteName) {
		// Order matters: name comes first and siteName second, because the function reads its
		// arguments by position.
		return (ActivitySet)new getActivitySetByName().call(new Object[] { name, siteName }, context);
	}

	public OrderStepInputFilter createOrderStepInputFilter() {
		return (OrderStepInputFilter)new createOrderStepInputFilter().call(new Object[] { }, context);
	}

	public int getFilteredOrderStepInputCount(OrderStepInputFilter filter) {
		// Same count pattern as the other getFiltered*Count methods, converted through toInt.
		return toInt(new getFilteredOrderStepInputCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter) {
		return (Vector)new getFilteredOrderStepInputs().call(new Object[] { filter }, context);
	}

	public OrderStepOutputFilter createOrderStepOutputFilter() {
		return (OrderStepOutputFilter)new createOrderStepOutputFilter().call(new Object[] { }, context);
	}

	public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter) {
		return toInt(new getFilteredOrderStepOutputCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter) {
		return (Vector)new getFilteredOrderStepOutputs().call(new Object[] { filter }, context);
	}

	public ATDefinition createATDefinition(String name) {
		// The create* methods below each pass only the name. Any further setup of the returned
		// object is left to the caller.
		return (ATDefinition)new createATDefinition().call(new Object[] { name }, context);
	}

	public DataCollectionSet createDCSDefinition(String name) {
		return (DataCollectionSet)new createDCSDefinition().call(new Object[] { name }, context);
	}

	public DsImage createImage(String name) {
		return (DsImage)new createImage().call(new Object[] { name }, context);
	}

	public ResourceCondition createResourceCondition(String name) {
		return (ResourceCondition)new createResourceCondition().call(new Object[] { name }, context);
	}

	public ResourceRoute createResourceRoute(String name) {
		return (ResourceRoute)new createResourceRoute().call(new Object[] { name }, context);
	}

	public ProductionQueue createProductionQueue(String name) {
		return (ProductionQueue)new createProductionQueue().call(new Object[] { name }, context);
	}

	public NamedFilterFilter createNamedFilterFilter() {
		// Takes no arguments, like the other create*Filter methods.
		return (NamedFilterFilter)new createNamedFilterFilter().call(new Object[] { }, context);
	}

        /**
         * The clear*Cache methods ignore the return value of call() and only invoke the function
         * for its effect.
         */
        public void clearFormTaskCache() {
                   new clearFormTaskCache().call(new Object[] { }, context);
        }

        public FormTask createFormTask(String name) {
                return (FormTask)new createFormTask().call(new Object[] { name }, context);
        }

        public FormTaskFilter createFormTaskFilter() {
                return (FormTaskFilter)new createFormTaskFilter().call(new Object[] { }, context);
        }

        public int getFilteredFormTaskCount(FormTaskFilter filter) {
                return toInt(new getFilteredFormTaskCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredFormTasks(FormTaskFilter filter) {
                return (Vector)new getFilteredFormTasks().call(new Object[] { filter }, context);
        }

        /**
         * Lookups by name return whatever the function yields. The cast lets a null result through
         * unchanged.
         */
        public FormTask getFormTaskByName(String name) {
                return (FormTask)new getFormTaskByName().call(new Object[] { name }, context);
        }

        public void clearTaskGroupCache() {
                   new clearTaskGroupCache().call(new Object[] { }, context);
        }

        public TaskGroup createTaskGroup(String name) {
                return (TaskGroup)new createTaskGroup().call(new Object[] { name }, context);
        }

        public TaskGroupFilter createTaskGroupFilter() {
                return (TaskGroupFilter)new createTaskGroupFilter().call(new Object[] { }, context);
        }

        public int getFilteredTaskGroupCount(TaskGroupFilter filter) {
                return toInt(new getFilteredTaskGroupCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredTaskGroups(TaskGroupFilter filter) {
                return (Vector)new getFilteredTaskGroups().call(new Object[] { filter }, context);
        }

        public TaskGroup getTaskGroupByName(String name) {
                return (TaskGroup)new getTaskGroupByName().call(new Object[] { name }, context);
        }

        public void clearActivitySetTaskCache() {
                   new clearActivitySetTaskCache().call(new Object[] { }, context);
        }

        public ActivitySetTask createActivitySetTask(String name) {
                return (ActivitySetTask)new createActivitySetTask().call(new Object[] { name }, context);
        }

        public ActivitySetTaskFilter createActivitySetTaskFilter() {
                return (ActivitySetTaskFilter)new createActivitySetTaskFilter().call(new Object[] { }, context);
        }

        public int getFilteredActivitySetTaskCount(ActivitySetTaskFilter filter) {
                return toInt(new getFilteredActivitySetTaskCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredActivitySetTasks(ActivitySetTaskFilter filter) {
                return (Vector)new getFilteredActivitySetTasks().call(new Object[] { filter }, context);
        }

        public ActivitySetTask getActivitySetTaskByName(String name) {
                return (ActivitySetTask)new getActivitySetTaskByName().call(new Object[] { name }, context);
        }

	public void clearEditorTaskCache() {
		new clearEditorTaskCache().call(new Object[] { }, context);
	}

	public EditorTask createEditorTask(String name) {
		return (EditorTask)new createEditorTask().call(new Object[] { name }, context);
	}

	public EditorTaskFilter createEditorTaskFilter() {
		return (EditorTaskFilter)new createEditorTaskFilter().call(new Object[] { }, context);
	}

	public int getFilteredEditorTaskCount(EditorTaskFilter filter) {
		return toInt(new getFilteredEditorTaskCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredEditorTasks(EditorTaskFilter filter) {
		return (Vector)new getFilteredEditorTasks().call(new Object[] { filter }, context);
	}

	public EditorTask getEditorTaskByName(String name) {
		return (EditorTask)new getEditorTaskByName().call(new Object[] { name }, context);
	}

        /**
         * The library functions return AddOn objects, so both lookups are cast to AddOn.
         */
        public AddOn getLibraryByName(String name) {
                return (AddOn)new getLibraryByName().call(new Object[] { name }, context);
        }

       public AddOn getLibraryByKey(long key) {
                // The primitive long is autoboxed to Long when placed in the Object array. The
                // function therefore receives a Long, not a long.
                return (AddOn)new getLibraryByKey().call(new Object[] { key }, context);
        }

	/**
	 * Clears only the tag set definition cache. The live data template cache has its own method
	 * below.
	 */
	public void clearLiveDataTagSetDefinitionCache() {
                   new clearLiveDataTagSetDefinitionCache().call(new Object[] { }, context);
        }
               public void clearLiveDataTemplateCache() {
                   new clearLiveDataTemplateCache().call(new Object[] { }, context);
        }
      public LDTagSetDefinition createLiveDataTagSetDefinition(String name)
       {
                return (LDTagSetDefinition)new createLiveDataTagSetDefinition().call(new Object[] { name }, context);
       }

  public LDTagSetDefinitionFilter createLiveDataTagSetDefinitionFilter()
       {
                return (LDTagSetDefinitionFilter)new createLiveDataTagSetDefinitionFilter().call(new Object[] { }, context);
       }
    public LDTemplate createLiveDataTemplate(String name)
{
	return (LDTemplate)new createLiveDataTemplate().call(new Object[] { name }, context);
}  
     public  LDTemplateFilter createLiveDataTemplateFilter()
{
	return (LDTemplateFilter)new createLiveDataTemplateFilter().call(new Object[] { }, context);
}

    /**
     * Count through toInt, matching the other filtered count methods.
     */
    public int getFilteredLiveDataTagSetDefinitionCount(LDTagSetDefinitionFilter filter)
{
	return toInt( new getFilteredLiveDataTagSetDefinitionCount().call(new Object[] { filter }, context));
}
   
    public Vector getFilteredLiveDataTagSetDefinitions(LDTagSetDefinitionFilter filter)
    {
	return (Vector)new getFilteredLiveDataTagSetDefinitions().call(new Object[] { filter }, context);
}

     
     public int getFilteredLiveDataTemplateCount(LDTemplateFilter filter)
{
	return toInt( new getFilteredLiveDataTemplateCount().call(new Object[] { filter }, context));
}

public Vector getFilteredLiveDataTemplates(LDTemplateFilter filter)
{

	return (Vector)new getFilteredLiveDataTemplates().call(new Object[] { filter }, context);
}


         public LDTagSetDefinition getLiveDataTagSetDefinitionByName(String name)
{
	return (LDTagSetDefinition)new getLiveDataTagSetDefinitionByName().call(new Object[] { name }, context);
}
      public LDTemplate getLiveDataTemplateByName(String name)
{
	return (LDTemplate)new getLiveDataTemplateByName().call(new Object[] { name }, context);
}
      public LDTagSetDefinition getLiveDataTagSetDefinitionByKey(long key)
{
	// Key lookups box the long into a Long, as in getLibraryByKey.
	return (LDTagSetDefinition)new getLiveDataTagSetDefinitionByKey().call(new Object[] { key }, context);
}

      public LDTemplate getLiveDataTemplateByKey(long key)
{
	return (LDTemplate)new getLiveDataTemplateByKey().call(new Object[] { key }, context);
}
 /**
  * Area and site methods follow the same create, filter, count, list and lookup pattern as the
  * task methods above.
  */
 public void clearAreaCache() {
                   new clearAreaCache().call(new Object[] { }, context);
        }
 public Area createArea(String name) {
                return (Area)new createArea().call(new Object[] { name }, context);
        }
    public AreaFilter createAreaFilter() {
                return (AreaFilter)new createAreaFilter().call(new Object[] { }, context);
        }
   public Area getAreaByKey(long key) {
                // The long key is boxed to Long. A failed lookup passes through the cast unchanged
                // when it is null.
                return (Area)new getAreaByKey().call(new Object[] { key }, context);
        }
   public Area getAreaByName(String name) {
                return (Area)new getAreaByName().call(new Object[] { name }, context);
        }
   public int getFilteredAreaCount(AreaFilter filter) {
                // Count result is converted through toInt.
                return toInt( new getFilteredAreaCount().call(new Object[] { filter }, context));
        }
 public Vector getFilteredAreas(AreaFilter filter) {
                return (Vector)new getFilteredAreas().call(new Object[] { filter }, context);
        }
      public void clearSiteCache() {
                   new clearSiteCache().call(new Object[] { }, context);
        }
 public Site createSite(String name) {
                return (Site)new createSite().call(new Object[] { name }, context);
        }
    public SiteFilter createSiteFilter() {
                return (SiteFilter)new createSiteFilter().call(new Object[] { }, context);
        }
   public Site getSiteByKey(long key) {
                // The key is boxed to Long before the call. The result is cast to Site.
                return (Site)new getSiteByKey().call(new Object[] { key }, context);
        }
   public Site getSiteByName(String name) {
                return (Site)new getSiteByName().call(new Object[] { name }, context);
        }
   public int getFilteredSiteCount(SiteFilter filter) {
                // Count result is converted through toInt.
                return toInt( new getFilteredSiteCount().call(new Object[] { filter }, context));
        }
 public Vector getFilteredSites(SiteFilter filter) {
                return (Vector)new getFilteredSites().call(new Object[] { filter }, context);
        }


}
