/*
 * Builds client wrapper objects around raw data objects from the dataobjects package, and reads or
 * replaces the data inside those wrappers. Each create method picks a constructor from its data
 * argument. Most build an empty wrapper when the data is null and otherwise wrap the given data,
 * some return null instead, and a few pass the data on without checking it. Each getData overload
 * casts the wrapper's inner data to the matching data type, and each setData overload replaces
 * that data. Java chooses among the overloads at compile time from the argument's static type, so
 * a wrapper held through a base type reaches the base-type overload. The class keeps no state, and
 * every method acts only on its arguments.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.manager.Saveable;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAbstractBom;
import com.allevia.plantops.common.dataobjects.DAbstractBomItem;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetTask;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBatch;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DCrewUser;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSInstance;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDefectRepairEntry;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DECODelta;
import com.allevia.plantops.common.dataobjects.DEditorTask;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DFormTask;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DGlobalPropertyConfig;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DHoldReservation;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabel;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelHistory;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DOutputLotInfo;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartQuantityOnHand;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DPersistentObject;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessOrder;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReport;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySet;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySetStep;
import com.allevia.plantops.common.dataobjects.DSPOutput;
import com.allevia.plantops.common.dataobjects.DSPParameter;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DSourceSublotInfo;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTestInstance;
import com.allevia.plantops.common.dataobjects.DTestResult;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.dataobjects.DTrackedObjectQueueHistory;
import com.allevia.plantops.common.dataobjects.DTrackedObjectStepHistory;
import com.allevia.plantops.common.dataobjects.DTransferSublotInfo;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DTransitionReturnData;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DUserSequence;
import com.allevia.plantops.common.dataobjects.DUserSequenceValue;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.DVersionedObject;
import com.allevia.plantops.common.dataobjects.DVersionedRelationShipNode;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;
import com.allevia.plantops.common.dataobjects.DViolationDetail;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkFlow;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkOrder;
import com.allevia.plantops.common.dataobjects.DWorkOrderItem;
import com.allevia.plantops.common.dataobjects.DXRefResults;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Declares no fields and no instance methods, so no call depends on an instance or on earlier
 * calls; every member is a static helper keyed by its argument types.
 */
public class ManagerSupport
{

	//	Keyed

        public static DKeyed getData(Keyed keyedObject)
		{	
			// Base overload: a wrapper whose static type is Keyed ends up here, even if a more
			// specific getData exists for its runtime class, and its inner data is cast to DKeyed.
			return (DKeyed)keyedObject.getInnerData();	
		}
		/**
		 * Stores any DKeyed into any Keyed wrapper; the data is checked here only against DKeyed,
		 * not against the wrapper's own data type.
		 */
		public static void setData(Keyed keyedObject, DKeyed keyedData)
		{	
			keyedObject.setInnerData(keyedData);
		}
		/**
		 * Only delegates to the wrapper's markUnchanged, so callers holding a Keyed can reset its
		 * change flag through this class.
		 */
		public static void markUnchanged(Keyed obj)
		{	
			obj.markUnchanged();
		}


	//AccessPrivilege

		public static AccessPrivilege createAccessPrivilege(DAccessPrivilege data, Server server)
		{
			// A null data argument yields a new wrapper built from the server alone, and any other
			// value is wrapped as given; most create methods below repeat this null-means-new
			// rule.
			if (data == null) {
				return new AccessPrivilege(server);
			} else {
				return new AccessPrivilege(data, server);
			}
		}
		public static DAccessPrivilege getData(AccessPrivilege accessPrivilege)
		{	
			// The cast throws ClassCastException if the wrapper holds some other data type, and a
			// null wrapper throws NullPointerException before the cast.
			return (DAccessPrivilege)accessPrivilege.getInnerData();	
		}
		public static void setData(AccessPrivilege accessPrivilege, DAccessPrivilege accessPrivilegeData)
		{	
			accessPrivilege.setInnerData(accessPrivilegeData);
		}


	// PerformerESigDefinition

		public static PerformerESigDefinition createPerformerESignature(DPerformerESigDefinition data, Server server)
		{
			// Null gives a new performer definition tied to the server; non-null data is wrapped
			// with that server.
			if (data == null) {
				return new PerformerESigDefinition(server);
			} else {
				return new PerformerESigDefinition(data, server);
			}
		}

		/**
		 * Verifier counterpart of the performer factory above, with the same null handling and the
		 * same server argument.
		 */
		public static VerifierESigDefinition createVerifierESignature(DVerifierESigDefinition data, Server server)
		{
			if (data == null) {
				return new VerifierESigDefinition(server);
			} else {
				return new VerifierESigDefinition(data, server);
			}
		}

		/**
		 * Performer and verifier wrappers each have their own getData overload, so the static type
		 * of the argument decides which cast runs.
		 */
		public static DPerformerESigDefinition getData(PerformerESigDefinition performerESignature)
		{	
			return (DPerformerESigDefinition)performerESignature.getInnerData();	
		}
		public static DVerifierESigDefinition getData(VerifierESigDefinition verifierESignature)
		{	
			return (DVerifierESigDefinition)verifierESignature.getInnerData();	
		}


	// Account

		public static Account createAccount(DAccount data, Server server)
		{
			// Null data builds an empty account on the server, while existing account data is
			// wrapped unchanged.
			if (data == null) {
				return new Account(server);
			} else {
				return new Account(data, server);
			}
		}
		public static DAccount getData(Account account)
		{	
			// Casts the account's inner data to DAccount; a null account throws
			// NullPointerException.
			return (DAccount)account.getInnerData();	
		}
		public static void setData(Account account, DAccount accountData)
		{	
			account.setInnerData(accountData);
		}

		// Label

        public static void setData(Label label, DLabel labelData)
		{	
			// Label and LabelHistory get their setters here; their factories, createLabel and
			// createLabelHistory, sit next to createLabelDataDefinition.
			label.setInnerData(labelData);
		}
        public static void setData(LabelHistory labelHistory, DLabelHistory labelHistoryData)
		{	
			labelHistory.setInnerData(labelHistoryData);
		}


		// Application

		public static Application createApplication(DApplication data, Server server)
		{
			// Same null rule: an empty application on the server, or a wrapper around the given
			// application data.
			if (data == null) {
				return new Application(server);
			} else {
				return new Application(data, server);
			}
		}

		/**
		 * Has no data-taking variant, so every call builds a fresh item from the server alone.
		 */
		public static ApplicationItem createApplicationItem(Server server)
		{
			return new ApplicationItem(server);
		}

		/**
		 * Like createApplicationItem, every call yields a new property built only from the server.
		 */
		public static ConfigurationProperty createConfigurationProperty(Server server)
		{
			return new ConfigurationProperty(server);
		}

		public static DApplication getData(Application application)
		{	
			return (DApplication)application.getInnerData();	
		}
		public static void setData(Application application, DApplication applicationData)
		{	
			application.setInnerData(applicationData);
		}


	// Area

		public static Area createArea(DArea data, Server server)
		{
			// Null data builds an empty area on the server; otherwise the area data is wrapped.
			if (data == null) {
				return new Area(server);
			} else {
				return new Area(data, server);
			}
		}

		public static DArea getData(Area area)
		{	
			return (DArea)area.getInnerData();	
		}
		public static void setData(Area area, DArea areaData)
		{	
			area.setInnerData(areaData);
		}


	// AddOn

		public static AddOn createAddOn(DAddOn data, Server server)
		{
			// Null data builds an empty add-on on the server; otherwise the add-on data is
			// wrapped.
			if (data == null) {
				return new AddOn(server);
			} else {
				return new AddOn(data, server);
			}
		}

		public static DAddOn getData(AddOn addOn)
		{	
			return (DAddOn)addOn.getInnerData();	
		}
		public static void setData(AddOn addOn, DAddOn addOnData)
		{	
			addOn.setInnerData(addOnData);
		}


	// Activity Set

		public static ActivitySet createActivitySet(DActivitySet data, Server server)
		{
			// Definition-side activity set: null gives an empty set, otherwise the data is
			// wrapped.
			if (data == null) {
				return new ActivitySet(server);
			} else {
				return new ActivitySet(data, server);
			}
		}

		public static DActivitySet getData(ActivitySet activitySet)
		{	
			return (DActivitySet)activitySet.getInnerData();	
		}
		public static void setData(ActivitySet activitySet, DActivitySet activitySetData)
		{	
			activitySet.setInnerData(activitySetData);
		}


	// RuntimeActivitySet

		public static RuntimeActivitySet createRuntimeActivitySet(DRuntimeActivitySet data, Server server)
		{
			// No null check: a null data argument reaches the constructor as is, unlike the
			// definition-side factory above.
			return new RuntimeActivitySet(data, server);
		}

		/**
		 * Builds a runtime set from a definition activity set instead of from raw data; no server
		 * argument is taken.
		 */
		public static RuntimeActivitySet createRuntimeActivitySet(ActivitySet definitionActivitySet)
		{
			return new RuntimeActivitySet(definitionActivitySet);
		}

		public static DRuntimeActivitySet getData(RuntimeActivitySet runtimeActivitySet)
		{	
			// Casts to the runtime data type, so a runtime set holding definition data would fail
			// the cast.
			return (DRuntimeActivitySet)runtimeActivitySet.getInnerData();	
		}
		public static void setData(RuntimeActivitySet runtimeActivitySet, DRuntimeActivitySet runtimeActivitySetData)
		{	
			runtimeActivitySet.setInnerData(runtimeActivitySetData);
		}


	// ATDefinition

		public static ATDefinition createATDefinition(DATDefinition data, Server server)
		{
			// Null data gives an empty definition on the server; otherwise the given definition
			// data is wrapped.
			if (data == null) {
				return new ATDefinition(server);
			} else {
				return new ATDefinition(data, server);
			}
		}

		public static DATDefinition getData(ATDefinition atDefinition)
		{	
			return (DATDefinition)atDefinition.getInnerData();	
		}

		public static void setData(ATDefinition atDefinition, DATDefinition atDefinitionData)
		{	
			atDefinition.setInnerData(atDefinitionData);
		}

	// ATHandler

		public static ATHandler createATHandler(ATDefinition atDefinition)
		{
			// A null definition returns null instead of a handler, so callers must check the
			// result before using it.
			if (atDefinition == null) return null;
			return new ATHandler(atDefinition);
		}

	// ATRow

		public static ATRow createATRow(DATRow data, ATDefinition atDefinition)
		{
			// Null data returns null before the definition is read, so a null definition is
			// harmless here; with non-null data, a null definition throws NullPointerException.
			// Dependent definitions also return null; createDepenentATRow is the factory in this
			// class that builds a DependentATRow, and it requires a ParentATRow.
			if (data == null || atDefinition.isDependent()) {
				return null;
			}
			else if (atDefinition.isParent()) {
				// Both row kinds take their server from the definition rather than from a separate
				// argument.
				return new ParentATRow(data, atDefinition.getServer());
			} else {
				return new ATRow(data, atDefinition.getServer());
			}
		}

		// definition type 1 is a dependent table, type 2 a parent table
		public static ATRow createATRow(DATDefinition atDefinition, Server server)
		{
			// Example: type 1 returns null, type 2 builds a ParentATRow, and any other value, such
			// as 0 or 3, builds a plain ATRow from the definition and server.
			if (atDefinition == null || atDefinition.getType() == 1) {
				return null;
			}
			else if (atDefinition.getType() == 2) {
				return new ParentATRow(atDefinition, server);
			} else {
				return new ATRow(atDefinition, server);
			}
		}

		/**
		 * Yields a row only when both arguments are non-null and the definition has type 1.
		 * Example: type 1 with a parent row builds a DependentATRow from that parent, while type 2
		 * or any other type gives null.
		 */
		public static DependentATRow createDepenentATRow(DATDefinition atDefinition, ParentATRow parent)
		{
			if (atDefinition == null || parent == null) {
				return null;
			}
			else if (atDefinition.getType() == 1) {
				return new DependentATRow(atDefinition, parent);
			} else {
				return null;
			}
		}

		public static DATRow getData(ATRowBase atRow)
		{	
			// Accepts the base row type, so every row wrapper whose static type extends ATRowBase
			// reads its data through this single overload and gets a DATRow.
			return (DATRow)atRow.getInnerData();	
		}
		public static void setData(ATRowBase atRow, DATRow atRowData)
		{	
			atRow.setInnerData(atRowData);
		}

	// Batch

		public static Batch createBatch(DBatch data, Server server)
		{
			// Null data builds an empty batch on the server; otherwise the batch data is wrapped.
			if (data == null) {
				return new Batch(server);
			} else {
				return new Batch(data, server);
			}
		}

		public static DBatch getData(Batch batch)
		{	
			return (DBatch)batch.getInnerData();	
		}
		public static void setData(Batch batch, DBatch batchData)
		{	
			batch.setInnerData(batchData);
		}

	// BillOfMaterials

		public static BillOfMaterials createBom(DAbstractBom data, Server server)
		{
			// Accepts the abstract bom data type, so any DAbstractBom subtype can be wrapped in a
			// BillOfMaterials.
			if (data == null) {
				return new BillOfMaterials(server);
			} else {
				return new BillOfMaterials(data, server);
			}
		}

		public static DAbstractBom getData(BillOfMaterials bom)
		{	
			return (DAbstractBom)bom.getInnerData();	
		}
		public static void setData(BillOfMaterials bom, DAbstractBom bomData)
		{	
			bom.setInnerData(bomData);
		}

	// BomItem

		public static BomItem createBomItem(Server server) 
		{
			// Empty bom item from a server alone, with no parent given.
			return new BomItem(server);
		}
		public static BomItem createBomItem(Categorical parent)
		{
			// Empty bom item built from a Categorical parent instead of from a server.
			return new BomItem(parent);
		}
		public static BomItem createBomItem(DAbstractBomItem bomItemData,Categorical parent)
		{
			// Null data falls back to the parent-only constructor; non-null data is wrapped with
			// the same parent.
			if (bomItemData == null) 
			{
				return new BomItem(parent);
			} 
			else 
			{
				return new BomItem(bomItemData, parent);
			}
		}


		public static BomItem createBomItem(DAbstractBomItem data, Server server)
		{
			// No null check, unlike the parent-based overload: null data reaches the constructor
			// unchanged.
			return new BomItem(data, server);
		}

		public static DAbstractBomItem getData(BomItem bomItem)
		{	
			return (DAbstractBomItem)bomItem.getInnerData();	
		}
		public static void setData(BomItem bomItem, DAbstractBomItem bomItemData)
		{	
			bomItem.setInnerData(bomItemData);
		}

		public static void setConsumedParts(BomItem bomItem, Vector components)
		{	
			// Passes the raw Vector straight to the item; element types are not checked here, so
			// the vector's contents are up to the caller.
			bomItem.setConsumedParts(components);
		}

	// Box

		public static Box createBox(DBox data, Server server)
		{
			// Null data builds an empty box on the server; otherwise the box data is wrapped.
			if (data == null) {
				return new Box(server);
			} else {
				return new Box(data, server);
			}
		}

		public static DBox getData(Box box)
		{	
			return (DBox)box.getInnerData();	
		}
		public static void setData(Box box, DBox boxData)
		{	
			box.setInnerData(boxData);
		}

	// Carrier

		public static Carrier createNormalCarrier(DCarrier data, Server server)
		{
			// Builds a plain Carrier in both cases: an empty one for null data, a wrapped one
			// otherwise.
			if (data == null) {
				return new Carrier(server);
			} else {
				return new Carrier(data, server);
			}
		}

		public static DCarrier getData(Carrier carrier)
		{	
			return (DCarrier)carrier.getInnerData();	
		}
		public static void setData(Carrier carrier, DCarrier carrierData)
		{	
			carrier.setInnerData(carrierData);
		}

	// CarrierClass

		public static CarrierClass createCarrierClass(DCarrierClass data, Server server)
		{
			// Null data builds an empty carrier class on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new CarrierClass(server);
			} else {
				return new CarrierClass(data, server);
			}
		}

		public static DCarrierClass getData(CarrierClass carrierClass)
		{	
			return (DCarrierClass)carrierClass.getInnerData();	
		}
		public static void setData(CarrierClass carrierClass, DCarrierClass carrierClassData)
		{	
			carrierClass.setInnerData(carrierClassData);
		}

	// ConsumedPart

		public static ConsumedPart createConsumedPart(DConsumedPart data, BomItem bomItem)
		{
			// Consumed parts are built against their BomItem rather than a server, with the usual
			// choice between an empty part and a wrapped one.
			if (data == null) {
				return new ConsumedPart(bomItem);
			} else {
				return new ConsumedPart(data, bomItem);
			}
		}

		public static DConsumedPart getData(ConsumedPart consumedPart)
		{	
			return (DConsumedPart)consumedPart.getInnerData();	
		}
		public static void setData(ConsumedPart consumedPart, DConsumedPart consumedPartData)
		{	
			consumedPart.setInnerData(consumedPartData);
		}


	//ControlRecipe

		public static ControlRecipe createControlRecipe(DControlRecipe data, Server server)
		{
			// Null data returns null rather than an empty recipe, so this factory only wraps
			// existing control recipe data.
			if (data == null) {
				return null;
			} else {
				return new ControlRecipe(data, server);
			}
		}

		public static DControlRecipe getData(ControlRecipe controlRecipe)
		{	
			return (DControlRecipe)controlRecipe.getInnerData();	
		}

		public static void setData(ControlRecipe controlRecipe, DControlRecipe controlRecipeData)
		{	
			controlRecipe.setInnerData(controlRecipeData);
		}

	//ProcessStepControlRecipe

		public static ProcessStepControlRecipe createProcessStepControlRecipe(DControlRecipe data, Server server)
		{
			// Same null-returns-null rule; step recipes wrap the same DControlRecipe data type as
			// ControlRecipe.
			if (data == null) {
				return null;
			} else {
				return new ProcessStepControlRecipe(data, server);
			}
		}

		public static DControlRecipe getData(ProcessStepControlRecipe processStepControlRecipe)
		{	
			// Both this overload and the ControlRecipe one cast to DControlRecipe; the argument's
			// static type decides which one runs.
			return (DControlRecipe)processStepControlRecipe.getInnerData();	
		}

		public static void setData(ProcessStepControlRecipe processStepControlRecipe, DControlRecipe controlRecipeData)
		{	
			processStepControlRecipe.setInnerData(controlRecipeData);
		}

	//Crew

		public static DCrewUser[] getData(Crew crew)
		{	
			// The inner data is cast to an array of DCrewUser, not to a single data object; a
			// non-array inner value makes the cast throw ClassCastException.
			return (DCrewUser[])crew.getInnerData();	
		}	


	//DataCollectionSet

		public static DataCollectionSet createDCS(DDCSDefinition data, Server server)
		{
			// Null data builds an empty data collection set on the server; otherwise the
			// definition data is wrapped.
			if (data == null) {
				return new DataCollectionSet(server);
			} else {
				return new DataCollectionSet(data, server);
			}
		}
		public static DDCSDefinition getData(DataCollectionSet dcs)
		{	
			return (DDCSDefinition)dcs.getInnerData();	
		}
		public static void setData(DataCollectionSet dcs, DDCSDefinition dcsData)
		{	
			dcs.setInnerData(dcsData);
		}

	//DCInstance 

	public static DCInstance createDCInstance(DDCSInstance data, Server server)
	{
		// Null instance data returns null; there is no path here that builds an empty instance.
		if (data == null) return null;
		return new DCInstance(data, server);
	}
	public static DCInstance createDCInstance(DDCSDefinition definition, Server server)
	{
		// Builds an instance from its definition instead of from stored instance data; a null
		// definition likewise returns null.
		if (definition == null) return null;
		return new DCInstance(definition, server);
	}

		public static DDCSInstance getData(DCInstance dcsInst)
		{	
			return (DDCSInstance)dcsInst.getInnerData();	
		}
		public static void setData(DCInstance dcsInst, DDCSInstance dcsInstData)
		{	
			dcsInst.setInnerData(dcsInstData);
		}

	// DsImage

		public static DsImage createDsImage(DGeneric data, Server server)
		{
			// Images wrap the generic data type DGeneric, so any DGeneric passed in is accepted
			// here.
			if (data == null) {
				return new DsImage(server);
			} else {
				return new DsImage(data, server);
			}
		}

		public static DGeneric getData(DsImage dsImage)
		{	
			return (DGeneric)dsImage.getInnerData();	
		}
		public static void setData(DsImage dsImage, DGeneric dsImageData)
		{	
			dsImage.setInnerData(dsImageData);
		}


	// TrackedObjectHistory

		public static BoxHistory createBoxHistory(DTrackedObjectStepHistory data, Server server)
		{
			// The history factories do no null check; each pairs step-history or queue-history
			// data with its box, lot or unit wrapper.
			return new BoxHistory(data, server);
		}
		public static BoxQueueHistory createBoxQueueHistory(DTrackedObjectQueueHistory data, Server server)
		{
			return new BoxQueueHistory(data, server);
		}
		public static LotHistory createLotHistory(DTrackedObjectStepHistory data, Server server)
		{
			return new LotHistory(data, server);
		}
		public static LotQueueHistory createLotQueueHistory(DTrackedObjectQueueHistory data, Server server)
		{
			return new LotQueueHistory(data, server);
		}
		public static UnitHistory createUnitHistory(DTrackedObjectStepHistory data, Server server)
		{
			return new UnitHistory(data, server);
		}
		public static UnitQueueHistory createUnitQueueHistory(DTrackedObjectQueueHistory data, Server server)
		{
			return new UnitQueueHistory(data, server);
		}

		/**
		 * Step-history getter; a wrapper whose static type is QueueHistory reaches the queue
		 * overload below instead.
		 */
		public static DTrackedObjectStepHistory getData(TrackedObjectHistory trackedObjectHistory)
		{	
			return (DTrackedObjectStepHistory)trackedObjectHistory.getInnerData();	
		}

		public static DTrackedObjectQueueHistory getData(QueueHistory queueHistory)
		{	
			return (DTrackedObjectQueueHistory)queueHistory.getInnerData();	
		}

		public static void setData(TrackedObjectHistory trackedObjectHistory, DTrackedObjectStepHistory trackedObjectHistoryData)
		{	
			trackedObjectHistory.setInnerData(trackedObjectHistoryData);
		}

		public static void setData(QueueHistory queueHistory, DTrackedObjectQueueHistory trackedObjectQueueHistoryData)
		{	
			queueHistory.setInnerData(trackedObjectQueueHistoryData);
		}


	// DsList

		public static DsList createDsList(DList data, Server server)
		{
			// Null data builds an empty list on the server; otherwise the list data is wrapped.
			if (data == null) {
				return new DsList(server);
			} else {
				return new DsList(data, server);
			}
		}

		public static DList getData(DsList dsList)
		{	
			return (DList)dsList.getInnerData();	
		}
		public static void setData(DsList dsList, DList dsListData)
		{	
			dsList.setInnerData(dsListData);
		}


	// DsMessages

		public static DsMessages createDsMessages(DMessagePack data, Server server)
		{
			// Message wrappers hold a DMessagePack; null gives an empty wrapper on the server.
			if (data == null) {
				return new DsMessages(server);
			} else {
				return new DsMessages(data, server);
			}
		}

		public static DMessagePack getData(DsMessages dsMessages)
		{	
			return (DMessagePack)dsMessages.getInnerData();	
		}
		public static void setData(DsMessages dsMessages, DMessagePack dsMessagesData)
		{	
			dsMessages.setInnerData(dsMessagesData);
		}

	// DsPersistentObject

		public static DsPersistentObject createDsPersistentObject(DPersistentObject data, Server server)
		{
			// Null data builds an empty persistent object on the server; otherwise the data is
			// wrapped.
			if (data == null) {
				return new DsPersistentObject(server);
			} else {
				return new DsPersistentObject(data, server);
			}
		}

		public static DPersistentObject getData(DsPersistentObject dsPersistentObject)
		{	
			return (DPersistentObject)dsPersistentObject.getInnerData();	
		}
		public static void setData(DsPersistentObject dsPersistentObject, DPersistentObject dsPersistentObjectData)
		{	
			dsPersistentObject.setInnerData(dsPersistentObjectData);
		}


	// ECO Delta

		public static ECODelta createEcoDelta(DECODelta data, Server server)
		{
			// The constructor never receives null: missing delta data is replaced by a freshly
			// constructed DECODelta, so the wrapper always starts with a data object.
			return new ECODelta(data == null ? new DECODelta(): data, server);
		}

		public static DECODelta getData(ECODelta ecoDelta)
		{	
			return (DECODelta)ecoDelta.getInnerData();	
		}
		public static void setData(ECODelta ecoDelta, DECODelta ecoDeltaData)
		{	
			ecoDelta.setInnerData(ecoDeltaData);
		}

	// Site

		public static Site createSite(DSite data, Server server)
		{
			// Null data builds an empty site on the server; otherwise the site data is wrapped.
			if (data == null) {
				return new Site(server);
			} else {
				return new Site(data, server);
			}
		}

		public static DSite getData(Site site)
		{	
			return (DSite)site.getInnerData();	
		}

		public static void setData(Site site, DSite siteData)
		{	
			site.setInnerData(siteData);
		}


	// Equipment

		public static Equipment createEquipment(DEquipment data, Server server)
		{
			// Null data builds empty equipment on the server; otherwise the equipment data is
			// wrapped.
			if (data == null) {
				return new Equipment(server);
			} else {
				return new Equipment(data, server);
			}
		}

		public static EquipmentHistory createEquipmentHistory(DResourceObjectHistory data, Server server)
		{
			// Equipment history always wraps the given resource history data; null is not checked.
			return new EquipmentHistory(data, server);
		}

		public static DEquipment getData(Equipment equipment)
		{	
			return (DEquipment)equipment.getInnerData();	
		}
		public static void setData(Equipment equipment, DEquipment equipmentData)
		{	
			equipment.setInnerData(equipmentData);
		}


	// EquipmentClass

		public static EquipmentClass createEquipmentClass(DEquipmentClass data, Server server)
		{
			// Null data builds an empty equipment class on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new EquipmentClass(server);
			} else {
				return new EquipmentClass(data, server);
			}
		}

		public static DEquipmentClass getData(EquipmentClass equipmentClass)
		{
			return (DEquipmentClass)equipmentClass.getInnerData();	
		}
		public static void setData(EquipmentClass equipmentClass, DEquipmentClass equipmentClassData)
		{
			equipmentClass.setInnerData(equipmentClassData);
		}

	// Filter

		// type 13 filters forms, 87 event sheet holders, 16 libraries
		public static Filter createFilter(short type, Server server)
		{
			// Any type other than the three listed falls through to a plain Filter that receives
			// the type value, e.g. 5 gives new Filter(5, server); the three special filters are
			// built without the type argument.
			if (type == 13)
			{
				return new FormFilter(server);
			}
            else if (type == 87)
            {
				return new EventSheetHolderFilter(server);
			}
            else if (type == 16)
            {
				return new SubroutineFilter(server);
			}
            else
            {
				return new Filter(type, server);
			}
		}

		public static DFilter getData(Filter filter)
		{
			// The one getData overload here that tolerates a null wrapper: it returns null instead
			// of throwing NullPointerException.
			if (filter != null)
				return (DFilter)filter.getInnerData();	
			else
				return null;
		}
		public static void setData(Filter filter, DFilter filterData)
		{	
			filter.setInnerData(filterData);
		}
		public static void addSearchSiteIdBy(Filter filter, short key, Object value)
		{	
			// Forwards a key and an untyped value to the filter; nothing about the pair is checked
			// here.
			filter.addSearchSiteIdBy(key, value);
		}


	// EventSheetHolder

		public static EventSheetHolder createEventSheetHolder(DForm data, Server server)
		{
			// Event sheet holders reuse the form data type DForm; null gives an empty holder on
			// the server.
			if (data == null) {
				return new EventSheetHolder(server);
			} else {
				return new EventSheetHolder(data, server);
			}
		}

		public static DForm getData(EventSheetHolder eventSheetHolder)
		{	
			return (DForm)eventSheetHolder.getInnerData();	
		}

		public static void setData(EventSheetHolder eventSheetHolder, DForm eventSheetHolderData)
		{	
			eventSheetHolder.setInnerData(eventSheetHolderData);
		}

		public static void setSaveable(EventSheetHolder eventSheetHolder, Saveable saveable)
		{	
			// Forwards the Saveable from the manager package to the holder unchanged.
			eventSheetHolder.setSaveable(saveable);
		}

		public static void fireScriptChanged(EventSheetHolder eventSheetHolder)
		{	
			// This and the next method only trigger the holder's own script and property change
			// firing for callers outside it.
			eventSheetHolder.fireScriptChanged();
		}

		public static void firePropertyChanged(EventSheetHolder eventSheetHolder)
		{	
			eventSheetHolder.firePropertyChanged();
		}


	// DeAnzaForm
        
		public static DeAnzaForm createDeAnzaForm(DForm data, Server server)
		{
			// Shares the DForm data type with EventSheetHolder; the argument's static type fixes
			// which getData and setData run.
			if (data == null) {
				return new DeAnzaForm(server);
			} else {
				return new DeAnzaForm(data, server);
			}
		}

		public static DForm getData(DeAnzaForm deAnzaForm)
		{	
			return (DForm)deAnzaForm.getInnerData();	
		}

		public static void setData(DeAnzaForm deAnzaForm, DForm deAnzaFormData)
		{	
			deAnzaForm.setInnerData(deAnzaFormData);
		}

		public static void setSaveable(DeAnzaForm deAnzaForm, Saveable saveable)
		{	
			// Same forwarding trio as for EventSheetHolder: saveable, script change and property
			// change.
			deAnzaForm.setSaveable(saveable);
		}

		public static void fireScriptChanged(DeAnzaForm deAnzaForm)
		{	
			deAnzaForm.fireScriptChanged();
		}

		public static void firePropertyChanged(DeAnzaForm deAnzaForm)
		{	
			deAnzaForm.firePropertyChanged();
		}


	// Hierarchy

		public static Hierarchy createHierarchy(DHierarchy data, Server server)
		{
			// Null data builds an empty hierarchy on the server; otherwise the data is wrapped.
			if (data == null) {
				return new Hierarchy(server);
			} else {
				return new Hierarchy(data, server);
			}
		}

		public static DHierarchy getData(Hierarchy hierarchy)
		{	
			return (DHierarchy)hierarchy.getInnerData();	
		}
		public static void setData(Hierarchy hierarchy, DHierarchy hierarchyData)
		{	
			hierarchy.setInnerData(hierarchyData);
		}

	// HoldReservation

		public static HoldReservation createHoldReservation(DHoldReservation data, Server server)
		{
			// Null data builds an empty hold reservation on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new HoldReservation(server);
			} else {
				return new HoldReservation(data, server);
			}
		}

		public static DHoldReservation getData(HoldReservation holdReservation)
		{	
			return (DHoldReservation)holdReservation.getInnerData();	
		}
		public static void setData(HoldReservation holdReservation, DHoldReservation holdReservationData)
		{	
			holdReservation.setInnerData(holdReservationData);
		}

	// LabelDataDefinition

		public static LabelDataDefinition createLabelDataDefinition(DLabelDataDefinition data, Server server)
		{
			// Null data builds an empty label data definition; otherwise the definition data is
			// wrapped.
			if (data == null) {
				return new LabelDataDefinition(server);
			} else {
				return new LabelDataDefinition(data, server);
			}
		}

		public static Label createLabel(DLabel data, Server server)
		{
			// Label and label history factories follow the same null-means-new rule with a server.
			if (data == null) {
				return new Label(server);
			} else {
				return new Label(data, server);
			}
		}

		public static LabelHistory createLabelHistory(DLabelHistory data, Server server)
		{
			if (data == null) {
				return new LabelHistory(server);
			} else {
				return new LabelHistory(data, server);
			}
		}

		public static DLabelDataDefinition getData(LabelDataDefinition labelDataDefinition)
		{	
			return (DLabelDataDefinition)labelDataDefinition.getInnerData();	
		}
		public static void setData(LabelDataDefinition labelDataDefinition, DLabelDataDefinition labelDataDefinitionData)
		{	
			labelDataDefinition.setInnerData(labelDataDefinitionData);
		}

	// LabelVariable 
      public static LabelVariable createLabelVariable(DLabelVariable data, ServerImpl theServer)
	  {
         // Null data returns null; there is no path that builds an empty label variable.
         if(data == null) return null;
         // The variable's data carries the key of its label data definition, which must be
         // resolved to a wrapper before the variable can be built.
         long labelDataDefinitionKey = data.getLabelDataDefinitionKey();
         LabelDataDefinition labelDataDef = null;
         
         try
         {
            // The lookup goes through getLabelDataDefinitionManager on the ServerImpl argument;
            // the returned object is cast, and an object of another class would throw
            // ClassCastException, which the catch below does not handle.
            labelDataDef = (LabelDataDefinition)theServer.getLabelDataDefinitionManager().getObject(labelDataDefinitionKey);
         }
         catch(AlleviaException e)
         {
            // do nothing
         }
         // A failed lookup and a missing definition both end up here as null, so a caller cannot
         // tell either from null input.
         if(labelDataDef == null) return null;
         return new LabelVariable(data, labelDataDef);
      }
      public static DLabelVariable getData(LabelVariable labelVar)
	  {	
         return (DLabelVariable)labelVar.getInnerData();	
      }
      public static void setData(LabelVariable labelVar, DLabelVariable labelVariableData)
	  {	
         labelVar.setInnerData(labelVariableData);
      }

	// Library / Subroutine

      public static Subroutine createSubroutine(DLibrary data, Server server)
      {
			// Library data is wrapped as a Subroutine; null gives an empty subroutine on the
			// server.
			if (data == null) {
				return new Subroutine(server);
			} else {
				return new Subroutine(data, server);
			}
      }

      public static DLibrary getData(Subroutine sub)
      {
			return (DLibrary)sub.getInnerData();
      }

		public static void setData(Subroutine sub, DLibrary subData)
		{	
			sub.setInnerData(subData);
		}


	// LabelDesign

		public static LabelDesign createLabelDesign(DLabelDesign data, Server server)
		{
			// Null data builds an empty label design on the server; otherwise the design data is
			// wrapped.
			if (data == null) {
				return new LabelDesign(server);
			} else {
				return new LabelDesign(data, server);
			}
		}

		public static DLabelDesign getData(LabelDesign labelDesign)
		{	
			return (DLabelDesign)labelDesign.getInnerData();	
		}
		public static void setData(LabelDesign labelDesign, DLabelDesign labelDesignData)
		{	
			labelDesign.setInnerData(labelDesignData);
		}

		public static void fireLabelDesignChanged(LabelDesign labelDesign)
		{	
			// Only triggers the design's change firing for callers outside the design.
			labelDesign.fireLabelDesignChanged();
		}

	// Location

		public static Location createLocation(DLocation data, Server server)
		{
			// Null data builds an empty location on the server; otherwise the location data is
			// wrapped.
			if (data == null) {
				return new Location(server);
			} else {
				return new Location(data, server);
			}
		}

		public static DLocation getData(Location location)
		{	
			return (DLocation)location.getInnerData();	
		}
		public static void setData(Location location, DLocation locationData)
		{	
			location.setInnerData(locationData);
		}

    // Locale

		public static Locale createLocale(DLocale data, Server server)
		{
			// Locale here is the client package's own class, since java.util.Locale is not
			// imported; null gives an empty one.
			if (data == null) {
				return new Locale(server);
			} else {
				return new Locale(data, server);
			}
		}

		public static DLocale getData(Locale locale)
		{	
			return (DLocale)locale.getInnerData();	
		}
		public static void setData(Locale locale, DLocale localeData)
		{	
			locale.setInnerData(localeData);
		}

    // LocaleVariant

		public static LocaleVariant createLocaleVariant(DLocaleVariant data, Server server)
		{
			// Null data builds an empty locale variant on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new LocaleVariant(server);
			} else {
				return new LocaleVariant(data, server);
			}
		}

		public static DLocaleVariant getData(LocaleVariant localeVariant)
		{	
			return (DLocaleVariant)localeVariant.getInnerData();	
		}
		public static void setData(LocaleVariant localeVariant, DLocaleVariant localeVariantData)
		{	
			localeVariant.setInnerData(localeVariantData);
		}

	// Lot

		public static Lot createLot(DTrackable data, Server server)
		{
			// Lots wrap the general DTrackable data type rather than a lot-specific one.
			if (data == null) {
				return new Lot(server);
			} else {
				return new Lot(data, server);
			}
		}

		public static void setupNewLot(Lot lot, Order order)
		{
			// Copies only the order number from the order onto the lot; no other order fields are
			// touched, and a null order throws NullPointerException.
			lot.setOrderNumber(order.getOrderNumber());
		}
		
		public static DTrackable getData(Lot lot)
		{	
			// Casts to DTrackable, the same type createLot accepted.
			return (DTrackable)lot.getInnerData();	
		}
		public static void setData(Lot lot, DTrackable lotData)
		{	
			lot.setInnerData(lotData);
		}

	// MasterRecipe 
		public static MasterRecipe createMasterRecipe(DMasterRecipe masterRecipeData, Server server)
		{
			if (masterRecipeData == null) {
				// An empty master recipe uses a three-argument constructor with two null arguments
				// rather than a server-only constructor.
				return new MasterRecipe(null, null, server);
			} else {
				return new MasterRecipe(masterRecipeData, server);
			}
		}

		public static DMasterRecipe getData(MasterRecipe masterRecipe)
		{
			return (DMasterRecipe)masterRecipe.getInnerData();	

		}

		public static void setData(MasterRecipe masterRecipe, DMasterRecipe masterRecipeData)
		{
			masterRecipe.setInnerData(masterRecipeData);

		}

	// MeasuredValue

		public static MeasuredValue createMeasuredValue(DMeasuredValue data, Server server)
			throws Exception
		{
			// Null data returns null; otherwise the constructor runs, and any checked exception it
			// raises propagates through the throws clause.
			if (data == null) {
				return null;
			} else {
				return new MeasuredValue(data, server);
			}
		}

	// NamedFilter

		public static NamedFilter createNamedFilter(DNamedFilter data, Server server)
		{
			// Null data builds an empty named filter on the server; otherwise its data is wrapped.
			if (data == null) {
				return new NamedFilter(server);
			} else {
				return new NamedFilter(data, server);
			}
		}

		public static DNamedFilter getData(NamedFilter namedFilter)
		{	
			return (DNamedFilter)namedFilter.getInnerData();	
		}
		public static void setData(NamedFilter namedFilter, DNamedFilter namedFilterData)
		{	
			namedFilter.setInnerData(namedFilterData);
		}

	// OrderStep

		public static OrderStep createOrderStep(DOrderStep data, Server server)
		{
			// Null data returns null, so order steps are only wrapped around existing data here.
			if (data == null) {
				return null;
			} else {
				return new OrderStep(data, server);
			}
		}

		public static DOrderStep getData(OrderStep orderStepData)
		{
			return (DOrderStep)orderStepData.getInnerData();
		}

		public static void setData(OrderStep orderStep, DOrderStep orderStepData)
		{
			orderStep.setInnerData(orderStepData);
		}


	// ProcessStep

		public static ProcessStep createProcessStep(DOrderStep data, Server server)
		{
			// ProcessStep shares the DOrderStep data type with OrderStep and keeps the same
			// null-returns-null rule.
			if (data == null) {
				return null;
			} else {
				return new ProcessStep(data, server);
			}
		}


		public static DOrderStep getData(ProcessStep processStep)
		{	
			return (DOrderStep)processStep.getInnerData();	
		}
		public static void setData(ProcessStep processStep, DOrderStep processStepData)
		{	
			processStep.setInnerData(processStepData);
		}

	// Parameter

		public static Parameter createParameter(DParameter data, Server server)
		{
			// Null data builds an empty parameter on the server; otherwise the parameter data is
			// wrapped.
			if (data == null) {
				return new Parameter(server);
			} else {
				return new Parameter(data, server);
			}
		}

		public static DParameter getData(Parameter parameter)
		{	
			return (DParameter)parameter.getInnerData();	
		}
		public static void setData(Parameter parameter, DParameter parameterData)
		{	
			parameter.setInnerData(parameterData);
		}

	// SourceSublotInfo

		public static SourceSublotInfo createSourceSublotInfo(DSourceSublotInfo data, Server server) 
		{
			// Null data builds empty source sublot info on the server; otherwise the data is
			// wrapped.
			if(data == null) {
				return new SourceSublotInfo(server);
			} else {
				return new SourceSublotInfo(data, server);
			}
		}

		public static DSourceSublotInfo getData(SourceSublotInfo sourceSublotInfo) 
		{
			return (DSourceSublotInfo)sourceSublotInfo.getInnerData();
		}

		public static void setData(SourceSublotInfo sourceSublotInfo, DSourceSublotInfo sourceSublotData) 
		{
			sourceSublotInfo.setInnerData(sourceSublotData);
		}


	// Part

		public static Part createPart(DPart data, Server server)
		{
			// Null data builds an empty part on the server; otherwise the part data is wrapped.
			if (data == null) {
				return new Part(server);
			} else {
				return new Part(data, server);
			}
		}

		public static DPart getData(Part part)
		{	
			return (DPart)part.getInnerData();	
		}
		public static void setData(Part part, DPart partData)
		{	
			part.setInnerData(partData);
		}

	// PartClass

		public static PartClass createPartClass(DPartClass data, Server server)
		{
			// Null data builds an empty part class on the server; otherwise its data is wrapped.
			if (data == null) {
				return new PartClass(server);
			} else {
				return new PartClass(data, server);
			}
		}

		public static DPartClass getData(PartClass partClass)
		{	
			return (DPartClass)partClass.getInnerData();	
		}

		public static void setData(PartClass partClass, DPartClass partClassData)
		{	
			partClass.setInnerData(partClassData);
		}

	// PartQuantityOnHand

		public static PartQuantityOnHand createPartQuantityOnHand(DPartQuantityOnHand data, Server server)
		{
			// Null data returns null rather than an empty quantity record; otherwise the wrapper
			// is built from the data alone.
			if (data == null) {
				return null;
			} else {
				return new PartQuantityOnHand(data);
			}
		}

		public static DPartQuantityOnHand getData(PartQuantityOnHand partQuantityOnHand)
		{	
			return (DPartQuantityOnHand)partQuantityOnHand.getInnerData();	
		}

	// ProcessBom 

		public static ProcessBillOfMaterials createProcessBom(DProcessBom data, Server server)
		{
			if (data == null) {
				// The null is cast to Part so that the compiler selects the constructor overload
				// taking a Part; an uncast null could match more than one overload.
				return new ProcessBillOfMaterials((Part)null, server);
			} else {
				return new ProcessBillOfMaterials(data, server);
			}
		}

		public static DProcessBom getData(ProcessBillOfMaterials processBillOfMaterials)
		{	
			return (DProcessBom)processBillOfMaterials.getInnerData();	
		}
		public static void setData(ProcessBillOfMaterials processBillOfMaterials, DProcessBom processBomData)
		{	
			processBillOfMaterials.setInnerData(processBomData);
		}


	// ProductionLine

		public static ProductionLine createProductionLine(DProductionLine data, Server server)
		{
			// Null data builds an empty production line on the server; otherwise the line data is
			// wrapped.
			if (data == null) {
				return new ProductionLine(server);
			} else {
				return new ProductionLine(data, server);
			}
		}

		public static ProductionLineHistory createProductionLineHistory(DResourceObjectHistory data, Server server)
		{
			// Line history always wraps the given resource history data without a null check.
			return new ProductionLineHistory(data, server);
		}

		public static DProductionLine getData(ProductionLine line)
		{	
			return (DProductionLine)line.getInnerData();	
		}
		public static void setData(ProductionLine line, DProductionLine lineData)
		{	
			line.setInnerData(lineData);
		}


	// ProductionQueue

		public static ProductionQueue createProductionQueue(DProductionQueue data, Server server)
		{
			// Null data builds an empty production queue on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ProductionQueue(server);
			} else {
				return new ProductionQueue(data, server);
			}
		}

		public static DProductionQueue getData(ProductionQueue queue)
		{	
			return (DProductionQueue)queue.getInnerData();	
		}
		public static void setData(ProductionQueue queue, DProductionQueue queueData)
		{	
			queue.setInnerData(queueData);
		}


	// ReportDataDefinition

		public static ReportDataDefinition createReportDataDefinition(DReportDataDefinition data, Server server)
		{
			// Null data builds an empty report data definition on the server; otherwise its data
			// is wrapped.
			if (data == null) {
				return new ReportDataDefinition(server);
			} else {
				return new ReportDataDefinition(data, server);
			}
		}

		public static DReportDataDefinition getData(ReportDataDefinition reportDataDefinition)
		{	
			return (DReportDataDefinition)reportDataDefinition.getInnerData();	
		}

		public static void setData(ReportDataDefinition reportDataDefinition, DReportDataDefinition reportDataDefinitionData)
		{	
			reportDataDefinition.setInnerData(reportDataDefinitionData);
		}

		public static void firePropertyChanged(ReportDataDefinition reportDataDefinition)
		{	
			// Only triggers the definition's property change firing for callers outside it.
			reportDataDefinition.firePropertyChanged();
		}

	// Report Design

		public static ReportDesign createReportDesign(DReportDesign data, Server server)
		{
			// Null data builds an empty report design on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ReportDesign(server);
			} else {
				return new ReportDesign(data, server);
			}
		}

		public static DReportDesign getData(ReportDesign reportDesign)
		{	
			return (DReportDesign)reportDesign.getInnerData();	
		}
		public static void setData(ReportDesign reportDesign, DReportDesign reportDesignData)
		{	
			reportDesign.setInnerData(reportDesignData);
		}

	// Report
  
		public static Report createReport(DReport data, Server server)
		{
			// Null data builds an empty report; otherwise the stored report data is wrapped.
			if (data == null) {
				return new Report(server);
			} else {
				return new Report(data, server);
			}
		}

		public static Report createReport(ReportDesign rd, Server server)
		{
			// Builds a report from a design instead of from data; the design argument is not
			// null-checked here.
			return new Report(rd, server);
		}

		public static DReport getData(Report report)
		{	
			return (DReport)report.getInnerData();	
		}
		public static void setData(Report report, DReport reportData)
		{	
			report.setInnerData(reportData);
		}

	// ResourceCondition

		public static ResourceCondition createResourceCondition(DResourceCondition data, Server server)
		{
			// Null data builds an empty resource condition on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ResourceCondition(server);
			} else {
				return new ResourceCondition(data, server);
			}
		}

		public static DResourceCondition getData(ResourceCondition resourceCondition)
		{	
			return (DResourceCondition)resourceCondition.getInnerData();	
		}
		public static void setData(ResourceCondition resourceCondition, DResourceCondition resourceConditionData)
		{	
			resourceCondition.setInnerData(resourceConditionData);
		}

	// ResourceRoute

		public static ResourceRoute createResourceRoute(DResourceRoute data, Server server)
		{
			// Null data builds an empty resource route on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ResourceRoute(server);
			} else {
				return new ResourceRoute(data, server);
			}
		}

		public static DResourceRoute getData(ResourceRoute resourceRoute)
		{	
			return (DResourceRoute)resourceRoute.getInnerData();	
		}
		public static void setData(ResourceRoute resourceRoute, DResourceRoute resourceRouteData)
		{	
			resourceRoute.setInnerData(resourceRouteData);
		}

	// Route

		public static Route createRoute(DRoute data, Server server)
		{
			// Null data builds an empty route on the server; otherwise the route data is wrapped.
			if (data == null) {
				return new Route(server);
			} else {
				return new Route(data, server);
			}
		}

		public static DRoute getData(Route route)
		{	
			return (DRoute)route.getInnerData();	
		}
		public static void setData(Route route, DRoute routeData)
		{	
			route.setInnerData(routeData);
		}

	// Operation

		public static Operation createOperation(DRouteOperation data, Server server)
		{
			// Operations wrap DRouteOperation data; null gives an empty operation on the server.
			if (data == null) {
				return new Operation(server);
			} else {
				return new Operation(data, server);
			}
		}

		public static DRouteOperation getData(Operation routeOperation)
		{	
			return (DRouteOperation)routeOperation.getInnerData();	
		}
		public static void setData(Operation routeOperation, DRouteOperation routeOperationData)
		{	
			routeOperation.setInnerData(routeOperationData);
		}

	// OutputLotInfo

		public static OutputLotInfo createOutputLotInfo(DOutputLotInfo data)
		{
			// No server is involved: output lot info is either built empty or built from the data
			// alone.
			if (data == null) {
				return new OutputLotInfo();
			} else {
				return new OutputLotInfo(data);
			}
		}

	// ProducedSublotInfo

		public static ProducedSublotInfo createProducedSublotInfo(DProducedSublotInfo data, Server server)
		{
			// Null data builds empty produced sublot info on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ProducedSublotInfo(server);
			} else {
				return new ProducedSublotInfo(data, server);
			}
		}

		public static DOutputLotInfo getData(OutputLotInfo outputLotInfo)
		{	
			// Casts to DOutputLotInfo; the sublot info factory above has no getter here.
			return (DOutputLotInfo)outputLotInfo.getInnerData();	
		}
		public static void setData(OutputLotInfo outputLotInfo, DOutputLotInfo outputLotInfoData)
		{	
			outputLotInfo.setInnerData(outputLotInfoData);
		}


	// ChecklistDefinition

		public static ChecklistDefinition createChecklistDefinition(DChecklistDefinition data, Server server)
		{
			// Null data builds an empty checklist definition; otherwise its data is wrapped.
			if (data == null) {
				return new ChecklistDefinition(server);
			} else {
				return new ChecklistDefinition(data, server);
			}
		}

		public static DChecklistDefinition getData(ChecklistDefinition checklistDefinition)
		{	
			return (DChecklistDefinition)checklistDefinition.getInnerData();	
		}
		public static void setData(ChecklistDefinition checklistDefinition, DChecklistDefinition checklistDefinitionData)
		{	
			checklistDefinition.setInnerData(checklistDefinitionData);
		}

	// ChecklistInstance

		public static Checklist createChecklistInstance(DChecklistInstance data, Server server)
		{
			// Checklist instances are always wrapped, even when the data is null; this method has
			// no empty-checklist branch.
			return new Checklist(data, server);
		}

		public static DChecklistInstance getData(Checklist checklist)
		{	
			return (DChecklistInstance)checklist.getInnerData();	
		}
		public static void setData(Checklist checklist, DChecklistInstance checklistData)
		{	
			checklist.setInnerData(checklistData);
		}

    // RuntimeDCS

		public static RuntimeDCS createRuntimeDCS(DataCollectionSet definition, Keyed keyedInterface)
		{
			// Pairs a data collection set definition with a Keyed object; neither argument is
			// checked for null.
			return new RuntimeDCS(definition, keyedInterface);
		}
        
    //SPOutput

        public static SPOutput createSPOutput(DSPOutput data)
		{
			// Always wraps the given output data; no server is passed.
			return new SPOutput(data);
		}

    // SPParameter

        public static DSPParameter getData(SPParameter spParameter)
		{	
			// Casts the parameter's inner data to DSPParameter; there is no factory for
			// SPParameter here.
			return (DSPParameter)spParameter.getInnerData();	
		}

    // Station
    
        public static Station createStation(DStation data, Server server)
		{
            // Null data builds an empty station on the server; otherwise the station data is
            // wrapped.
            if (data == null) 
            {
				return new Station(server);
            } 
            else 
            {
				return new Station(data, server);
			}
		}

    // STADefinition
    
        public static DSTADefinition getData(STADefinition data)
        {
            // Casts to DSTADefinition; the parameter named data is the wrapper, not the data
            // object.
            return (DSTADefinition)data.getInnerData();
        }

		public static void setData(STADefinition stad, DSTADefinition data)
		{
			stad.setInnerData(data);
		}

    // STAInstance
    
        public static DSTAInstance getData(STAInstance data)
        {
            // Same naming as above: data is the STAInstance wrapper, and the result is its
            // DSTAInstance.
            return (DSTAInstance)data.getInnerData();
        }
        
		public static void setData(STAInstance sta, DSTAInstance data)
		{
			sta.setInnerData(data);
		}

		public static void setDefinition(STADefinition def, STAInstance sta)
		{
			// The definition comes first and the instance second, the reverse of the create
			// methods; only the instance is changed.
			sta.setSTADefinition(def);
		}


	// Station

		public static DStation getData(Station station)
		{
			// Station getter, kept apart from its factory; it casts to DStation.
			return (DStation)station.getInnerData();	
		}

		public static void setData(Station station, DStation stationData)
		{
			station.setInnerData(stationData);
		}

	// Sublot

		public static Sublot createSublot(DSublot data, Server server)
		{
            // Null data builds an empty sublot on the server; otherwise the sublot data is
            // wrapped.
            if (data == null) 
            {
				return new Sublot(server);
            } 
            else 
            {
				return new Sublot(data, server);
			}
		}

		public static DSublot getData(Sublot sublot)
		{
			return (DSublot)sublot.getInnerData();
		}

		public static void setData(Sublot sublot, DSublot sublotData)
		{
			sublot.setInnerData(sublotData);
		}

	// Instance/Definition Factory methods for Tests

		public static TestDefinition createTestDefinition(DTestDefinition data, Server server)
		{
			// Null data builds an empty test definition on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new TestDefinition(server);
			} else {
				return new TestDefinition(data, server);
			}
		}

		public static DTestDefinition getData(TestDefinition testDefinition)
		{	
			return (DTestDefinition)testDefinition.getInnerData();	
		}
		public static void setData(TestDefinition testDefinition, DTestDefinition testDefinitionData)
		{	
			testDefinition.setInnerData(testDefinitionData);
		}

		public static TestInstance createTestInstance(DTestInstance data, Server server, TestDefinition testDefn)
		{
			// Needs the definition as well as the data and server, and none of the three is
			// null-checked.
			return new TestInstance(data, server, testDefn);
		}
		public static TestInstanceSet createTestInstanceSet(TestDefinition def)
		{
			// Builds an instance set from a definition only, without a server.
			return new TestInstanceSet(def);
		}

		public static DTestInstance getData(TestInstance testInstance)
		{	
			return (DTestInstance)testInstance.getInnerData();	
		}
		public static void setData(TestInstance testInstance, DTestInstance testInstanceData)
		{	
			testInstance.setInnerData(testInstanceData);
		}
		public static DTransferSublotInfo getData(TransferSublotInfo trInfo)
		{
			return (DTransferSublotInfo)trInfo.getInnerData();
		}
		public static TransferSublotInfo createTransferSublotInfo(DTransferSublotInfo data, Server server)
		{
			// Null data builds empty transfer info on the server; otherwise the data is wrapped.
			if (data == null) return new TransferSublotInfo(server);
			else return new TransferSublotInfo(data,server);
		}
		public static DCreationSublotInfo getData(CreationSublotInfo csInfo)
		{
			return (DCreationSublotInfo)csInfo.getInnerData();
		}
		public static CreationSublotInfo createCreationSublotInfo(DCreationSublotInfo data, Server server)

		{
			// Null data builds empty creation info on the server; otherwise the data is wrapped.
			if (data == null) return new CreationSublotInfo(server);
			else return new CreationSublotInfo(data, server);
		}
	// UDADefinition
	
		public static UDADefinition createUDADefinition(DUDADefinition data, Server server)
		{
			// Null data builds an empty attribute definition on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new UDADefinition(server);
			} else {
				return new UDADefinition(data, server);
			}
		}

		public static DUDADefinition getData(UDADefinition udaDefinition)
		{	
			return (DUDADefinition)udaDefinition.getInnerData();	
		}
		public static void setData(UDADefinition udaDefinition, DUDADefinition udaDefinitionData)
		{	
			udaDefinition.setInnerData(udaDefinitionData);
		}

	//Unit
		public static Unit createUnit(DUnit data, Server server)
		{
			// Null data builds an empty unit on the server; otherwise the unit data is wrapped.
			if (data == null) {
				return new Unit(server);
			} else {
				return new Unit(data, server);
			}
		}
		public static DUnit getData(Unit unit)
		{	
			return (DUnit)unit.getInnerData();	
		}

		public static void setData(Unit unit, DUnit unitData)
		{	
			unit.setInnerData(unitData);
		}



	// User
		public static User createUser(DUser data, Server server)
		{
			// Null data builds an empty user on the server; otherwise the user data is wrapped.
			if (data == null) {
				return new User(server);
			} else {
				return new User(data, server);
			}
		}
		public static DUser getData(User user)
		{	
			return (DUser)user.getInnerData();	
		}

		public static void setData(User user, DUser userData)
		{	
			user.setInnerData(userData);
		}



	// UserGroup
		public static UserGroup createUserGroup(DUserGroup data, Server server)
		{
			// Null data builds an empty user group on the server; otherwise the group data is
			// wrapped.
			if (data == null) {
				return new UserGroup(server);
			} else {
				return new UserGroup(data, server);
			}
		}
		public static DUserGroup getData(UserGroup userGroup)
		{	
			return (DUserGroup)userGroup.getInnerData();	
		}
		public static void setData(UserGroup userGroup, DUserGroup userGroupData)
		{	
			userGroup.setInnerData(userGroupData);
		}


	// UserGroupUser
		public static UserGroupUser createUserGroupUser(DUserGroupUser data, Server server)
		{
			// Null data builds an empty group membership record; otherwise its data is wrapped.
			if (data == null) {
				return new UserGroupUser(server);
			} else {
				return new UserGroupUser(data, server);
			}
		}
		public static DUserGroupUser getData(UserGroupUser userGroupUser)
		{	
			return (DUserGroupUser)userGroupUser.getInnerData();	
		}
		public static void setData(UserGroupUser userGroupUser, DUserGroupUser userGroupUserData)
		{	
			userGroupUser.setInnerData(userGroupUserData);
		}


	// UserSequence
		public static UserSequence createUserSequence(DUserSequence data, Server server)
		{
			// Null data builds an empty user sequence on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new UserSequence(server);
			} else {
				return new UserSequence(data, server);
			}
		}
		public static DUserSequence getData(UserSequence userSequence)
		{	
			return (DUserSequence)userSequence.getInnerData();	
		}
		public static void setData(UserSequence userSequence, DUserSequence userSequenceData)
		{	
			userSequence.setInnerData(userSequenceData);
		}


	// UserSequenceValue
		public static UserSequenceValue createUserSequenceValue(DUserSequenceValue data, Server server)
		{
			// Null data builds an empty sequence value; otherwise the value data is wrapped.
			if (data == null) {
				return new UserSequenceValue(server);
			} else {
				return new UserSequenceValue(data, server);
			}
		}
		public static DUserSequenceValue getData(UserSequenceValue userSequenceValue)
		{	
			return (DUserSequenceValue)userSequenceValue.getInnerData();	
		}
		public static void setData(UserSequenceValue userSequenceValue, DUserSequenceValue userSequenceValueData)
		{	
			userSequenceValue.setInnerData(userSequenceValueData);
		}


	// WorkCenter

		public static WorkCenter createWorkCenter(DWorkCenter data, Server server)
		{
			// Null data builds an empty work center on the server; otherwise its data is wrapped.
			if (data == null) {
				return new WorkCenter(server);
			} else {
				return new WorkCenter(data, server);
			}
		}
		public static WorkCenterHistory createWorkCenterHistory(DResourceObjectHistory data, Server server)
		{
			// Work center history always wraps the given resource history data.
			return new WorkCenterHistory(data, server);
		}

		public static DWorkCenter getData(WorkCenter workCenter)
		{	
			return (DWorkCenter)workCenter.getInnerData();	
		}
		public static void setData(WorkCenter workCenter, DWorkCenter workcenterData)
		{	
			workCenter.setInnerData(workcenterData);
		}

	// WorkFlow  

		public static WorkFlow createWorkFlow(DWorkFlow data, Server server)
		{
			// Null data builds an empty workflow on the server; otherwise its data is wrapped.
			if (data == null) {
				return new WorkFlow(server);
			} else {
				return new WorkFlow(data, server);
			}
		}
		public static WorkFlowHistory createWorkFlowHistory(DResourceObjectHistory data, Server server)
		{
			// Workflow history always wraps the given resource history data, with no null check.
			return new WorkFlowHistory(data, server);
		}

		public static DWorkFlow getData(WorkFlow workFlow)
		{	
			return (DWorkFlow)workFlow.getInnerData();	
		}

		public static void setData(WorkFlow workFlow, DWorkFlow workFlowData)
		{	
			workFlow.setInnerData(workFlowData);
		}

		public static void setupNewWorkFlow(WorkFlow workFlow, String name)
		{
			// Stores the given name as the workflow's resource route name; nothing else is set
			// here, and a null name is passed through.
			workFlow.setResourceRouteName(name);
		}

	// DefectRepairEntry

		public static DefectRepairEntry createDefectRepairEntry(DDefectRepairEntry data, Categorical state)
		{
			// The test is inverted compared with most factories: non-null data is wrapped against
			// a Categorical state, and null returns null.
			if (data != null) {
				return new DefectRepairEntry(data, state);
			} else {
				return null;
			}
		}


	// TestResult

		public static TestResult createTestResult(DTestResult data, Categorical parent)
		{
            // Same inverted form: results are built against a Categorical parent, and null data
            // returns null.
            if (data != null)
            {
				return new TestResult(data, parent);
            }
            else
            {
				return null;
			}
		}


	// WorkInstruction

		public static WorkInstruction createWorkInstruction(DWorkInstruction data, Server server)
		{
			// Null data builds an empty work instruction on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new WorkInstruction(server);
			} else {
				return new WorkInstruction(data, server);
			}
		}

		public static DWorkInstruction getData(WorkInstruction workIns)
		{	
			return (DWorkInstruction)workIns.getInnerData();	
		}

		public static void setData(WorkInstruction workIns, DWorkInstruction workInsData)
		{	
			workIns.setInnerData(workInsData);
		}

    // XRefResults
        public static XRefResults createXRefResults(DXRefResults data, Server server)
		{
			// Always wraps the given cross-reference data; no null check.
			return new XRefResults(data, server);
		}

	// Order

		public static Order createOrder(DWorkOrder data, Server server)
		{
			// Orders wrap DWorkOrder data; null gives an empty order on the server.
			if (data == null) {
				return new Order(server);
			} else {
				return new Order(data, server);
			}
		}

		public static DWorkOrder getData(Order order)
		{	
			return (DWorkOrder)order.getInnerData();	
		}
		public static void setData(Order order, DWorkOrder orderData)
		{	
			order.setInnerData(orderData);
		}

	// OrderItem

		public static OrderItem createOrderItem(DWorkOrderItem data, Server server)
		{
			// Null data returns null, so the server-only overload below is the factory here that
			// gives an empty item.
			if (data == null) {
				return null;
			} else {
				return new OrderItem(data, server);
			}
		}

        public static OrderItem createOrderItem(Server server)
		{
			return new OrderItem(server);
		}

		public static void setData(OrderItem orderItem, DWorkOrderItem orderItemData)
		{
			orderItem.setInnerData(orderItemData);
		}

	// ProcessOrder

		public static ProcessOrder createProcessOrder(DProcessOrder data, Server server)
		{
			// Null data builds an empty process order on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new ProcessOrder(server);
			} else {
				return new ProcessOrder(data, server);
			}
		}
		public static DProcessOrder getData(ProcessOrder processOrder)
		{	
			return (DProcessOrder)processOrder.getInnerData();	
		}
		public static void setData(ProcessOrder processOrder, DProcessOrder processOrderData)
		{	
			processOrder.setInnerData(processOrderData);
		}

		public static void setData(ProcessOrderItem processOrderItem, DProcessOrderItem processOrderItemData)
		{	
			// Setter for process order items; their factory is createProcessOrderItem further
			// down.
			processOrderItem.setInnerData(processOrderItemData);
		}


	// UnitOfMeasure

		public static UnitOfMeasure createUnitOfMeasure(DUnitOfMeasure data, Server server)
		{
			// Null data returns null; this method never builds an empty unit of measure.
			if( data != null )
				return new UnitOfMeasure(data, server);
			return null;
		}
		public static DUnitOfMeasure getData(UnitOfMeasure uom)
		{	
			return (DUnitOfMeasure)uom.getInnerData();	
		}
		public static void setData(UnitOfMeasure uom, DUnitOfMeasure uomData)
		{	
			uom.setInnerData(uomData);
		}

	// general methods

		public static String concatName(String dot, String name)
		{
			// Delegates to AbstractClient.Utility, passing the argument named dot first and the
			// name second.
			return AbstractClient.Utility.concat(dot, name);
		}
		
		public static String[] splitName(String name)
		{
			// Delegates splitting to AbstractClient.Utility and returns its array unchanged.
			return AbstractClient.Utility.splitName(name);
		}


	// MeasuredValue	
		public static MeasuredValue createMeasuredValue(BigDecimal value, Object unit, int place, Server server)
			throws Exception
		{
			// A null unit is cast to UnitOfMeasure so that the UnitOfMeasure constructor overload
			// is chosen. Example: the unit "kg" takes the String overload, a UnitOfMeasure object
			// takes its own overload, and an Integer reaches the exception below.
			if(unit==null)
				return new MeasuredValue(value, (UnitOfMeasure)unit, place, server);
			else if(unit instanceof String )
				return new MeasuredValue(value, (String)unit, place, server);
			else if(unit instanceof UnitOfMeasure)
				return new MeasuredValue(value, (UnitOfMeasure)unit, place, server);
			// Reached by any unit of another class; value and place are not checked in this
			// method.
			throw new IllegalArgumentException("Invalid UnitOfMeasure");
		}

    public static DRuntimeActivitySetStep getData(RuntimeActivitySetStep runtimeActivitySetStep)
	{
        // Casts the step's inner data to DRuntimeActivitySetStep.
        return (DRuntimeActivitySetStep)runtimeActivitySetStep.getInnerData();
    }

	public static RuntimeActivitySetStep 
	createRuntimeActivitySetStep(RuntimeActivitySet parentSet,
		DRuntimeActivitySetStep data, Server server,
		RuntimeActivitySet definitionActivitySet)
	{
        // Each step receives its parent runtime set, its data, the server and the definition set;
        // none of these is checked for null.
        return new RuntimeActivitySetStep(parentSet, data, server,
			definitionActivitySet);
	}

    //DataDictionaryClass

   	public static 	DataDictionaryClass createDataDictionaryClass(DDataDictionaryClass data, Server server)
	 {
			 // Null data builds an empty data dictionary class; otherwise its data is wrapped.
			 if (data == null) {
				 return new DataDictionaryClass(server);
			 } else {
				 return new DataDictionaryClass(data, server);
			 }
	 }
	  
 	 public static DDataDictionaryClass getData(DataDictionaryClass ddc)
	 {
	  return (DDataDictionaryClass)ddc.getInnerData();
  }
	
	 public static void setData(DataDictionaryClass ddc, DDataDictionaryClass ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
  public static void firePropertyChanged(DataDictionaryClass ddictClass)
	 {
	     // Only triggers the class's property change firing for callers outside it.
	     ddictClass.firePropertyChanged();
  }
	   
    //DataDictionary

	 public static DataDictionary createDataDictionary(DDataDictionary data, Server server)
	 {
	   // Null data builds an empty data dictionary on the server; otherwise its data is wrapped.
	   if (data == null) {
		 return new DataDictionary(server);
	   } else {
		 return new DataDictionary(data, server);
	   }
	 }

	 public static DDataDictionary getData(DataDictionary ddc)
	 {
	   return (DDataDictionary)ddc.getInnerData();
	 }
	
	 public static void setData(DataDictionary ddc, DDataDictionary ddictData)
	 {
	   ddc.setInnerData(ddictData);
	 }


    //SemanticProperty

   	public static 	DSemanticProperty getData(SemanticProperty ddc)
	 {
	  // The getters and setters from here to ObjectStateHistory only cast or store inner data;
	  // their factories follow after them.
	  return (DSemanticProperty)ddc.getInnerData();
  }
	
	 public static void setData(SemanticProperty ddc, DSemanticProperty ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
    //SemanticPropertySet

   	public static 	DSemanticPropertySet getData(SemanticPropertySet ddc)
	 {
	  return (DSemanticPropertySet)ddc.getInnerData();
  }
	
	 public static void setData(SemanticPropertySet ddc, DSemanticPropertySet ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
    //FlexibleStateModel

   	public static 	DFlexibleStateModel getData(FlexibleStateModel ddc)
	 {
	  // Casts to DFlexibleStateModel; createFlexibleStateModel is the matching factory.
	  return (DFlexibleStateModel)ddc.getInnerData();
  }
	
	 public static void setData(FlexibleStateModel ddc, DFlexibleStateModel ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }

   //FSMConfiguration

  	public static 	DFSMConfiguration getData(FSMConfiguration ddc)
	 {
	  // Casts to DFSMConfiguration; createFSMConfiguration is the matching factory.
	  return (DFSMConfiguration)ddc.getInnerData();
  }
	
	 public static void setData(FSMConfiguration ddc, DFSMConfiguration ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
     //ObjectState

   	public static 	DObjectState getData(ObjectState ddc)
	 {
	  // Casts to DObjectState; createObjectState is the matching factory.
	  return (DObjectState)ddc.getInnerData();
  }
	
	 public static void setData(ObjectState ddc, DObjectState ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
     //ObjectStateHistory

   	public static 	DObjectStateHistory getData(ObjectStateHistory ddc)
	 {
	  // Casts to DObjectStateHistory; createObjectStateHistory is the matching factory.
	  return (DObjectStateHistory)ddc.getInnerData();
  }
	
	 public static void setData(ObjectStateHistory ddc, DObjectStateHistory ddictData)
	 {
	  ddc.setInnerData(ddictData);
  }
  
   //FSMConfiguration

 	public static 	FSMConfiguration createFSMConfiguration(DFSMConfiguration data, Server server)
	{
		// Null data builds an empty configuration on the server; otherwise its data is wrapped.
		if (data == null) 
		{
			return new FSMConfiguration(server);
		} 
		else 
		{
			return new FSMConfiguration(data, server);
		}
	}

   //FSMConfigurationItem

 	public static 	FSMConfigurationItem createFSMConfigurationItem(DFSMConfigurationItem data, Categorical parent)
	{
		// Configuration items are built against a Categorical parent rather than a server.
		if (data == null) 
		{
			return new FSMConfigurationItem(parent);
		} 
		else 
		{
			return new FSMConfigurationItem(data, parent);
		}
	}
    
   //FlexibleStateModel

 	public static 	FlexibleStateModel createFlexibleStateModel(DFlexibleStateModel data, Server server)
	{
		// Null data builds an empty state model on the server; otherwise its data is wrapped.
		if (data == null) 
		{
			return new FlexibleStateModel(server);
		} 
		else 
		{
			return new FlexibleStateModel(data, server);
		}
	}

   //SemanticProperty

 	public static 	SemanticProperty createSemanticProperty(DSemanticProperty data, Server server)
	{
		// Null data builds an empty semantic property; otherwise its data is wrapped.
		if (data == null) 
		{
			return new SemanticProperty(server);
		} 
		else 
		{
			return new SemanticProperty(data, server);
		}
	}

   //SemanticPropertySet

 	public static 	SemanticPropertySet createSemanticPropertySet(DSemanticPropertySet data, Server server)
	{
		// Null data builds an empty property set; otherwise its data is wrapped.
		if (data == null) 
		{
			return new SemanticPropertySet(server);
		} 
		else 
		{
			return new SemanticPropertySet(data, server);
		}
	}
    
    // STADefinition

 	public static 	STADefinition createSTADefinition(DSTADefinition data, FlexibleStateModel fsModel) 
	{
		// The flexible state model is passed to both constructors, so a null model reaches either
		// path unchecked.
		if (data == null) //creates a new STADefinition
		{
			return new STADefinition(fsModel);
		}
		else //wraps the existing data in an STADefinition
		{
			return new STADefinition(fsModel, data);
		}
	}
   
   // STAInstance
    
    public static 	STAInstance createSTAInstance(DSTAInstance data, STADefinition staDef)
	{
		if (data == null) //creates a new STAInstance...
		{
			return new STAInstance(staDef);
		}
		else //wraps the existing data using the definition's server
		{
			// Only the definition's server is passed on, to the server overload below, and a null
			// definition with non-null data throws NullPointerException at getServer;
			// setDefinition is the method here that hands an instance its definition.
			return createSTAInstance(data, staDef.getServer());
		}
	}

 	public static 	STAInstance createSTAInstance(DSTAInstance data, Server server)
	{
		// Wraps the data without a null check; this is also the path that non-null data takes from
		// the definition-based overload.
		return new STAInstance(data, server);
	}
    
    public static 	State createState(DState data, Categorical parent)
	{
		// State-model parts built here take a Categorical parent rather than a server.
		if (data == null) 
		{
			return new State(parent);
		} 
		else 
		{
			return new State(data, parent);
		}
	}

    public static 	Transition createTransition(DTransition data, Categorical parent)
	{
		// Null data builds an empty transition under the parent; otherwise its data is wrapped.
		if (data == null) 
		{
			return new Transition(parent);
		} 
		else 
		{
			return new Transition(data, parent);
		}
	}

    public static 	TransitionInstance createTransitionInstance(DTransitionInstance data, Categorical parent)
	{
		// Null data builds an empty transition instance under the parent; otherwise its data is
		// wrapped.
		if (data == null) 
		{
			return new TransitionInstance(parent);
		} 
		else 
		{
			return new TransitionInstance(data, parent);
		}
	}

    public static 	ObjectState createObjectState(DObjectState data, Server server)
	{
		// Null data builds an empty object state on the server; otherwise its data is wrapped.
		if (data == null) 
		{
			return new ObjectState(server);
		} 
		else 
		{
			return new ObjectState(data, server);
		}
	}

    public static 	ObjectStateHistory createObjectStateHistory(DObjectStateHistory data, Server server)
	{
		// Null data builds an empty state history on the server; otherwise its data is wrapped.
		if (data == null) 
		{
			return new ObjectStateHistory(server);
		} 
		else 
		{
			return new ObjectStateHistory(data, server);
		}
	}
    
   //LibraryHolder

 	public static 	LibraryHolder createLibraryHolder(DAddOn data, Server server)
	{
		// Library holders reuse the add-on data type DAddOn, like createAddOn.
		if (data == null) 
		{
			return new LibraryHolder(server);
		} 
		else 
		{
			return new LibraryHolder(data, server);
		}
	}

   public static 	LibraryHolder getLibraryHolder(LibraryHolder lh)
   {
   	// Returns its argument unchanged; no lookup or copy happens.
   	return lh;
   }
 
	 public static 	void setLibraryHolder(LibraryHolder lh, DAddOn data) 
	 {	 
	 	// Same effect as setData(LibraryHolder, DAddOn) below: both store the add-on data.
	 	lh.setInnerData(data);
	 }
  
  	public static 	DAddOn getData(LibraryHolder lh) 
  	{	 
  		// Casts to DAddOn, the type both setters store.
  		return (DAddOn)lh.getInnerData();
  	}
  
  	public static 	void setData(LibraryHolder lh, DAddOn data) 
  	{	 
  		lh.setInnerData(data);
  	}

  		//VersionHierarchyRoot

	public static 	VersionHierarchyRoot createVersionHierarchyRoot(DVersionedObject data, Server server)
		{
			// Ternary form of the usual rule: null data builds a server-only root, and other data
			// is wrapped.
			return (data == null) ? (new VersionHierarchyRoot(server)) : (new VersionHierarchyRoot(data, server)) ;
		}

		//VersionedObject

	public static 	VersionedObject createVersionedObject(DVersionedObject data, Server server)
		{
			// Null data builds an empty versioned object on the server; otherwise its data is
			// wrapped.
			return (data == null) ? (new VersionedObject(server)) : (new VersionedObject(data, server)) ;
		}
		
		//VersionedRelationShipNode

	public static 	VersionedRelationShipNode createVersionedRelationShipNode(DVersionedRelationShipNode data, Server server)
		{
			// Null data builds an empty relationship node on the server; otherwise its data is
			// wrapped.
			return (data == null) ? (new VersionedRelationShipNode(server)) : (new VersionedRelationShipNode(data, server)) ;
		}
		
		//VersioningViolation

	public static 	VersioningViolation createVersioningViolation(DVersioningViolation data, Server server)
		{
			// Null data builds an empty violation on the server; otherwise its data is wrapped.
			return (data == null) ? (new VersioningViolation(server)) : (new VersioningViolation(data, server)) ;
		}		
		
		//ViolationDetail

	public static 	ViolationDetail createViolationDetail(DViolationDetail data, Server server)
		{
			// Null data builds an empty violation detail on the server; otherwise its data is
			// wrapped.
			return (data == null) ? (new ViolationDetail(server)) : (new ViolationDetail(data, server)) ;
		}		

		//ProposalResult

	public static 	ProposalResult createProposalResult(DDataObject data, Server server)
		{
			// Takes the most general DDataObject type, so any data object can be wrapped as a
			// proposal result.
			return (data == null) ? (new ProposalResult(server)) : (new ProposalResult(data, server)) ;
		}		
		
		//VersioningStateChangeRequest

	public static 	VersioningStateChangeRequest createVersioningStateChangeRequest(DStateChangeRequest data, Server server)
		{
			// Versioning requests wrap DStateChangeRequest data; null gives an empty request on
			// the server.
			return (data == null) ? (new VersioningStateChangeRequest(server)) : (new VersioningStateChangeRequest(data, server)) ;
		}		

	// VPVersionConfiguration

 	public static 	DVPVersionConfiguration getData(VPVersionConfiguration vpVersionConfiguration)
	 {
	  // Casts to DVPVersionConfiguration; the matching factory comes after the setter.
	  return (DVPVersionConfiguration)vpVersionConfiguration.getInnerData();
  }

      public static 	void setData(VPVersionConfiguration vpVersionConfiguration, DVPVersionConfiguration vpVersionConfigurationData)
	 {
	   vpVersionConfiguration.setInnerData(vpVersionConfigurationData);
  }

	public static VPVersionConfiguration createVPVersionConfiguration(DVPVersionConfiguration data, Server server)
		{
			// Null data builds an empty version configuration on the server; otherwise its data is
			// wrapped.
			return (data == null) ? (new VPVersionConfiguration(server)) : (new VPVersionConfiguration(data, server)) ;
		}
		
	public static VPVersionConfigItem createVPVersionConfigItem(DVPVersionConfigItem data, Categorical parent)
		{
			// Configuration items are built against a Categorical parent rather than a server.
			return (data == null) ? (new VPVersionConfigItem(parent)) : (new VPVersionConfigItem(data, parent)) ;
		}
		
   //GlobalPropertyConfig

	public static 	GlobalPropertyConfig createGlobalPropertyConfig(DGlobalPropertyConfig data, Server server)
	{
		// Null data builds an empty global property configuration on the server; otherwise its
		// data is wrapped.
		return (data == null) ? (new GlobalPropertyConfig(server)) : (new GlobalPropertyConfig(data,server)) ;
	}

   /**
	* internal method for persistent manager, casts the inner data
	* to DGlobalPropertyConfig.
	*
	* @param gpc the GlobalPropertyConfig object.
	* @return DGlobalPropertyConfig inner data.
	*/
	public static DGlobalPropertyConfig getData(GlobalPropertyConfig gpc)
    {
		return (DGlobalPropertyConfig)gpc.getInnerData();
    }


	/**
	* internal method to set the inner data to the correct type.
	*/
	public static void setData(GlobalPropertyConfig gpc, DGlobalPropertyConfig gpcData) 
    {
    	gpc.setInnerData( gpcData );
    }
	
  //StateChangeResponse

	public static 	StateChangeResponse createStateChangeResponse(DStateChangeResponse data, Server server)
	{
		// Responses always wrap the given data; null is not checked here.
		return new StateChangeResponse(data, server);
	}

 //TransitionReturnData

	public static 	TransitionReturnData createTransitionReturnData(DTransitionReturnData data, Server server)
	{
		// Null data builds empty transition return data on the server; otherwise the data is
		// wrapped.
		return (data == null) ? (new TransitionReturnData(server)) : (new TransitionReturnData(data, server)) ;
	}

 //ProcessOrderItem

	public static 	ProcessOrderItem createProcessOrderItem(DProcessOrderItem data, Server server)
	{
		// Null data builds an empty process order item on the server; otherwise its data is
		// wrapped.
		return (data == null) ? (new ProcessOrderItem(server)) : (new ProcessOrderItem(data, server)) ;
	}

  //OrderStepInput

	public static 	OrderStepInput createOrderStepInput(DOrderStepInput data, Server server)
	{
		// Unlike createOrderStep, null data here gives an empty input object instead of null.
		return (data == null) ? (new OrderStepInput(server)) : (new OrderStepInput(data, server)) ;
	}

  //OrderStepOutput

	public static 	OrderStepOutput createOrderStepOutput(DOrderStepOutput data, Server server)
	{
		// Null data also gives an empty output object here rather than null.
		return (data == null) ? (new OrderStepOutput(server)) : (new OrderStepOutput(data, server)) ;
	}

      public static     DTaskGroup getData(TaskGroup taskGroup)
      {
       // Task group and task getters cast to their own data types; the argument's static type
       // picks the overload.
       return (DTaskGroup)taskGroup.getInnerData();
      }

  public static DTask getData(Task task)
      {
       return (DTask)task.getInnerData();
      }

      public static     void setData(Task task, DTask taskData)
      {
           task.setInnerData(taskData);
      }
      public static     void setData(TaskGroup taskGroup, DTaskGroup taskGroupData)
      {
           taskGroup.setInnerData(taskGroupData);
      }
      public static TaskItem createTaskItem(DTaskItem data, Categorical parent)
 	 {
		 // Task items are built against a Categorical parent; null gives an empty item.
		 if (data == null) {
			 return new TaskItem(parent);
		 } else {
			 return new TaskItem(data, parent);
		 }
	 }

  	public static 	DDisplayItem getData(DisplayItem ddc)
	{
	  // Casts the display item's inner data to DDisplayItem.
	  return (DDisplayItem)ddc.getInnerData();
  	}

	public static 	void setData(DisplayItem ddc, DDisplayItem ddictData)
 	{
	  ddc.setInnerData(ddictData);
  	}
 
   	public static 	DisplayItem createDisplayItem(DDisplayItem data, Categorical parent) {
 			// Null data builds an empty display item under the parent; otherwise its data is
 			// wrapped.
 			if (data == null) {
 				return new DisplayItem(parent);
 			} else {
 				return new DisplayItem(data, parent);
 			}
 	 }

	public static ActivitySetTask createActivitySetTask(DActivitySetTask data, Server server)
 	 {
		 // Null data builds an empty activity set task on the server; otherwise its data is
		 // wrapped.
		 if (data == null) {
			 return new ActivitySetTask(server);
		 } else {
			 return new ActivitySetTask(data, server);
		 }
	 }
	
	 public static EditorTask createEditorTask(DEditorTask data, Server server)
 	 {
		 // Null data builds an empty editor task on the server; otherwise its data is wrapped.
		 if (data == null) {
			 return new EditorTask(server);
		 } else {
			 return new EditorTask(data, server);
		 }
	 }
	 
	 public static FormTask createFormTask(DFormTask data, Server server)
	 {
		 // Null data builds an empty form task on the server; otherwise its data is wrapped.
		 if (data == null) {
			 return new FormTask(server);
		 } else {
			 return new FormTask(data, server);
		 }
	 }
	
	 public static TaskGroupTaskRelationship createTaskGroupTaskRelationship(DTaskGroupTaskRelationship data, Categorical parent)
 	 {
		 // The group-to-task link is built against a Categorical parent rather than a server.
		 if (data == null) {
			 return new TaskGroupTaskRelationship(parent);
		 } else {
			 return new TaskGroupTaskRelationship(data, parent);
		 }
	 }
	 
	 public static TaskGroup createTaskGroup(DTaskGroup data, Server server)
 	 {
		 // Null data builds an empty task group on the server; otherwise its data is wrapped.
		 if (data == null) {
			 return new TaskGroup(server);
		 } else {
			 return new TaskGroup(data, server);
		 }
	 }

	// WorkCenterClass

		public static WorkCenterClass createWorkCenterClass(DWorkCenterClass data, Server server)
		{
			// Null data builds an empty work center class on the server; otherwise its data is
			// wrapped.
			if (data == null) {
				return new WorkCenterClass(server);
			} else {
				return new WorkCenterClass(data, server);
			}
		}

		public static DWorkCenterClass getData(WorkCenterClass workCenterClass)
		{
			return (DWorkCenterClass)workCenterClass.getInnerData();	
		}
		public static void setData(WorkCenterClass workCenterClass, DWorkCenterClass workCenterClassData)
		{
			workCenterClass.setInnerData(workCenterClassData);
		}

//LD Template
	public static LDTemplate createLDTemplate(DLDTemplate template, Server svr)
	{
		// Null template data builds an empty template on the server; otherwise the template data
		// is wrapped.
		if (template == null) return new LDTemplate(svr);
		else return new LDTemplate(template, svr);
	}	
	public static DLDTemplate getData(LDTemplate template)
	{
		return (DLDTemplate)template.getInnerData();
	}
	
	public static void setData(LDTemplate template, DLDTemplate templateData)
	{
		template.setInnerData(templateData);
	}
	
//LD TagSetDefinition
	public static LDTagSetDefinition createLDTagSetDefinition(DLDTagSetDefinition tsd, Server svr)
	{
		// Null data builds an empty tag set definition; otherwise its data is wrapped.
		if (tsd == null) return new LDTagSetDefinition(svr);
		else return new LDTagSetDefinition(tsd, svr);
	}
	public static DLDTagSetDefinition getData(LDTagSetDefinition tsd)
	{
		return (DLDTagSetDefinition)tsd.getInnerData();
	}
	
	public static void setData(LDTagSetDefinition tsd, DLDTagSetDefinition tsdData)
	{
		tsd.setInnerData(tsdData);
	}

//LD TagDef
	public static LDTagDefinition createLDTagDefinition(DLDTagDefinition tagdef, Categorical parent)
	{
		// Tag definitions and tag sets are built against a Categorical parent rather than a
		// server.
		if (tagdef == null) return new LDTagDefinition(parent);
		else return new LDTagDefinition(tagdef, parent);
	}
	public static LDTagSet createLDTagSet(DLDTagSet tagset, Categorical parent)
	{
		if (tagset == null) return new LDTagSet(parent);
		else return new LDTagSet(tagset, parent);
	}
	
	public static LDTag createLDTag(DLDTag tag, DLDTagDefinition tagdef, Categorical parent)
	{
		// A new tag receives the supplied tag definition by casting its fresh inner data to DLDTag
		// and setting the definition on it; when existing tag data is passed, that data is wrapped
		// as it is, so only the new-tag path applies tagdef.
		if (tag == null) 
		{
			LDTag newTag = new LDTag(parent);
			((DLDTag)newTag.getInnerData()).setTagDefinition(tagdef);
			return newTag;
		}
		else return new LDTag(tag, parent);
	}

   public static     ProcessStepProducedSublotInfo createProcessStepProducedSublotInfo(DProducedSublotInfo data, Server server)
      {
             // Same data type as createProducedSublotInfo, but the result is the process-step
             // variant; null data gives an empty one on the server.
             if (data == null) {
                 return new ProcessStepProducedSublotInfo(server);
             } else {
                 return new ProcessStepProducedSublotInfo(data, server);
             }
         }
}
