package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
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
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBatch;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DConnection;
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
import com.allevia.plantops.common.dataobjects.DFSMRelationshipSelection;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DFormTask;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DGlobalPropertyConfig;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DHoldReservation;
import com.allevia.plantops.common.dataobjects.DInventoryBatch;
import com.allevia.plantops.common.dataobjects.DInventoryContainerHistory;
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
import com.allevia.plantops.common.dataobjects.DLogItem;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DOutputLotInfo;
import com.allevia.plantops.common.dataobjects.DPallet;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartQuantityOnHand;
import com.allevia.plantops.common.dataobjects.DPath;
import com.allevia.plantops.common.dataobjects.DPathSegment;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DPersistentObject;
import com.allevia.plantops.common.dataobjects.DPort;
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
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DSourceSublotInfo;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DStateProxy;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DSublotQuantityHistory;
import com.allevia.plantops.common.dataobjects.DSublotStorageHistory;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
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
import com.allevia.plantops.common.dataobjects.DUoMConversion;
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
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.DXRefResults;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Static bridge between client wrapper objects and the plain data objects they hold. Each create
 * method builds a wrapper from a data object, or an empty wrapper bound to the server when the
 * data is null. Each getData method casts getInnerData() to the matching data type. Each setData
 * method swaps the data object a wrapper holds.
 */
public class ManagerSupport
{

	/**
	 * The cast assumes the object's inner data is a DKeyed. A different inner type fails here with
	 * ClassCastException.
	 */
	public static DKeyed getData(Keyed object)
	{
		return (DKeyed)object.getInnerData();
	}

	public static void setData(Keyed object, DKeyed data)
	{
		object.setInnerData(data);
	}

	public static void markUnchanged(Keyed object)
	{
		object.markUnchanged();
	}

	/**
	 * The object is marked unchanged before fireSaved, so listeners reacting to the save already
	 * see a clean object.
	 */
	public static void markUnchangedAndFireSaved(Keyed object)
	{
		object.markUnchanged();
		object.fireSaved();
	}

	/**
	 * Data-or-empty factory. A null data object gives a fresh wrapper that holds only the server.
	 * Most create methods below follow this rule unless their own comment says otherwise.
	 */
	public static AccessPrivilege createAccessPrivilege(DAccessPrivilege data, Server server)
	{
		if(data == null)
		{
			return new AccessPrivilege(server);
		}
		return new AccessPrivilege(data,server);
	}

	public static DAccessPrivilege getData(AccessPrivilege object)
	{
		return (DAccessPrivilege)object.getInnerData();
	}

	public static void setData(AccessPrivilege object, DAccessPrivilege data)
	{
		object.setInnerData(data);
	}

	public static PerformerESigDefinition createPerformerESignature(DPerformerESigDefinition data, Server server)
	{
		if(data == null)
		{
			return new PerformerESigDefinition(server);
		}
		return new PerformerESigDefinition(data, server);
	}

	public static VerifierESigDefinition createVerifierESignature(DVerifierESigDefinition data, Server server)
	{
		if(data == null)
		{
			return new VerifierESigDefinition(server);
		}
		return new VerifierESigDefinition(data,server);
	}

	public static DPerformerESigDefinition getData(PerformerESigDefinition object)
	{
		return (DPerformerESigDefinition)object.getInnerData();
	}

	public static DVerifierESigDefinition getData(VerifierESigDefinition object)
	{
		return (DVerifierESigDefinition)object.getInnerData();
	}

	public static Account createAccount(DAccount data, Server server)
	{
		if(data == null)
		{
			return new Account(server);
		}
		return new Account(data, server);
	}

	public static DAccount getData(Account object)
	{
		return (DAccount)object.getInnerData();
	}

	public static void setData(Account object, DAccount data)
	{
		object.setInnerData(data);
	}
	
	public static void setData(Label object, DLabel data)
	{
		object.setInnerData(data);
	}
	
	public static void setData(LabelHistory object, DLabelHistory data)
	{
		object.setInnerData(data);
	}
	
	public static Application createApplication(DApplication data, Server server)
	{
		if(data == null)
		{
			return new Application(server);
		}
		return new Application(data, server);
	}
	
	public static ApplicationItem createApplicationItem(Server server)
	{
		return new ApplicationItem(server);
	}
	
	public static ConfigurationProperty createConfigurationProperty(Server server)
	{
		return new ConfigurationProperty(server);
	}
	
	public static DApplication getData(Application object)
	{
		return (DApplication)object.getInnerData();
	}

	public static void setData(Application object, DApplication data)
	{
		object.setInnerData(data);
	}
	
	public static Area createArea(DArea data, Server server)
	{
		if(data == null)
		{
			return new Area(server);
		}
		return new Area(data, server);
	}
	
	public static DArea getData(Area object)
	{
		return (DArea)object.getInnerData();
	}

	public static void setData(Area object, DArea data)
	{
		object.setInnerData(data);
	}
	
	public static AddOn createAddOn(DAddOn data, Server server)
	{
		if(data == null)
		{
			return new AddOn(server);
		}
		return new AddOn(data, server);
	}
	
	public static DAddOn getData(AddOn object)
	{
		return (DAddOn)object.getInnerData();
	}

	public static void setData(AddOn object, DAddOn data)
	{
		object.setInnerData(data);
	}
	
	public static ActivitySet createActivitySet(DActivitySet data, Server server)
	{
		if(data == null)
		{
			return new ActivitySet(server);
		}
		return new ActivitySet(data, server);
	}
	
	public static DActivitySet getData(ActivitySet object)
	{
		return (DActivitySet)object.getInnerData();
	}

	public static void setData(ActivitySet object, DActivitySet data)
	{
		object.setInnerData(data);
	}
	
	/**
	 * No null check is made here, so the data object goes to the constructor as given.
	 */
	public static RuntimeActivitySet createRuntimeActivitySet(DRuntimeActivitySet data, Server server)
	{
		return new RuntimeActivitySet(data, server);
	}
	
	public static RuntimeActivitySet createRuntimeActivitySet(ActivitySet data)
	{
		return new RuntimeActivitySet(data);
	}

	public static DRuntimeActivitySet getData(RuntimeActivitySet object)
	{
		return (DRuntimeActivitySet)object.getInnerData();
	}

	public static void setData(RuntimeActivitySet object, DRuntimeActivitySet data)
	{
		object.setInnerData(data);
	}
	
	public static ATDefinition createATDefinition(DATDefinition data, Server server)
	{
		if(data == null)
		{
			return new ATDefinition(server);
		}
		return new ATDefinition(data, server);
	}
	
	public static DATDefinition getData(ATDefinition object)
	{
		return (DATDefinition)object.getInnerData();
	}

	public static void setData(ATDefinition object, DATDefinition data)
	{
		object.setInnerData(data);
	}
	
	/**
	 * Returns null when there is no definition, so callers must check before using the handler.
	 */
	public static ATHandler createATHandler(ATDefinition dataEntry)
	{
		if(dataEntry == null)
			return null;
		return new ATHandler(dataEntry);
	}
	
	/**
	 * A dependent definition never gets a stand-alone row from this method; use
	 * createDepenentATRow with a parent row. A null row also yields null. A parent definition
	 * gives a ParentATRow, and any other type gives a plain ATRow. Only row is null-checked, so
	 * def must be non-null.
	 */
	public static ATRow createATRow(DATRow row, ATDefinition def)
	{
		if((row == null) || (def.isDependent()))
		{
			return null;
		}
		
		if(def.isParent() == true)
		{
			return new ParentATRow(row, def.getServer());
		}		
		return new ATRow(row, def.getServer());
	}
	
	// type 1 is a dependent table, type 2 a parent table
	public static ATRow createATRow(DATDefinition def, Server server)
	{
		// Type 1 (dependent) yields null here for the same reason as above: dependent rows are
		// built only through createDepenentATRow.
		if((def == null) || (def.getType() == 1))
		{
			return null;
		}
		
		if(def.getType() == 2)
		{
			return new ParentATRow(def, server);
		}
		return new ATRow(def, server);
	}
	
	/**
	 * Same type rules as the DATDefinition overload: 1 gives null, 2 gives ParentATRow, anything
	 * else gives ATRow.
	 */
	public static ATRow createATRow(ATDefinition def, Server server)
	{
		if((def == null) || (def.getType() == 1))
		{
			return null;
		}
		
		if(def.getType() == 2)
		{
			return new ParentATRow(getData(def), server);
		}
		return new ATRow(getData(def), server);
	}
	
	/**
	 * Both the definition and the parent row are required. The result is null unless the
	 * definition is type 1 (dependent).
	 */
	public static DependentATRow createDepenentATRow(DATDefinition def, ParentATRow parent)
	{
		if((def == null)||(parent == null))
		{
			return null;
		}
		
		if(def.getType() == 1)
		{
			return new DependentATRow(def, parent);
		}
		return null;
	}
	
	/**
	 * Same rules as the DATDefinition overload: null arguments or a type other than 1 give null.
	 */
	public static DependentATRow createDepenentATRow(ATDefinition def, ParentATRow parent)
	{
		if((def == null)||(parent == null))
		{
			return null;
		}
		
		if(def.getType() == 1)
		{
			return new DependentATRow(getData(def), parent);
		}
		return null;
	}
	
	public static DATRow getData(ATRowBase object)
	{
		return (DATRow)object.getInnerData();
	}

	public static void setData(ATRowBase object, DATRow data)
	{
		object.setInnerData(data);
	}
		
	public static Batch createBatch(DBatch data, Server server)
	{
		if(data == null)
		{
			return new Batch(server);
		}
		return new Batch(data, server);
	}

	public static DBatch getData(Batch object)
	{
		return (DBatch)object.getInnerData();
	}

	public static void setData(Batch object, DBatch data)
	{
		object.setInnerData(data);
	}

	/**
	 * The markUnchanged flag lets a caller load server data without the object counting as
	 * modified. When it is false, the object's dirty state is left as the swap makes it.
	 */
	public static void setData(Batch object, DBatch data, boolean markUnchanged)
	{
		object.setInnerData(data);
		if(markUnchanged)
			object.markUnchanged();
	}
		
	public static InventoryBatch createInventoryBatch(DInventoryBatch data, Server server)
	{
		if(data == null)
		{
			return new InventoryBatch(server);
		}
		return new InventoryBatch(data, server);
	}

	public static DInventoryBatch getData(InventoryBatch object)
	{
		return (DInventoryBatch)object.getInnerData();
	}

	public static void setData(InventoryBatch object, DInventoryBatch data)
	{
		object.setInnerData(data);
	}

	/**
	 * Same load-without-dirtying option as the Batch overload.
	 */
	public static void setData(InventoryBatch object, DInventoryBatch data, boolean markUnchanged)
	{
		object.setInnerData(data);
		if(markUnchanged)
			object.markUnchanged();
	}

	//Begin Bom
	public static BillOfMaterials createBom(DAbstractBom data, Server server)
	{
		if(data == null)
		{
			return new BillOfMaterials(server);
		}
		return new BillOfMaterials(data, server);
		
	}

	public static DAbstractBom getData(BillOfMaterials object)
	{
		return (DAbstractBom)object.getInnerData();
	}

	public static void setData(BillOfMaterials object, DAbstractBom data)
	{
		object.setInnerData(data);
	}
	
	public static BomItem createBomItem(Server server)
	{
		return new BomItem(server);
	}
	
	/**
	 * Builds an item owned by a category object rather than bound directly to a server.
	 */
	public static BomItem createBomItem(Categorical owner)
	{
		return new BomItem(owner);
	}

	/**
	 * When data is null, an empty item is created under the given owner.
	 */
	public static BomItem createBomItem(DAbstractBomItem data, Categorical owner)
	{
		if(data == null)
		{
			return new BomItem(owner);
		}
		return new BomItem(data, owner);
	}
		
	/**
	 * No null check is made on this overload, unlike the owner-based one.
	 */
	public static BomItem createBomItem(DAbstractBomItem data, Server server)
	{
		return new BomItem(data, server);
	}

	public static DAbstractBomItem getData(BomItem object)
	{
		return (DAbstractBomItem)object.getInnerData();
	}

	public static void setData(BomItem object, DAbstractBomItem data)
	{
		object.setInnerData(data);
	}
	
	public static void setConsumedParts(BomItem bi,Vector parts)
	{
		bi.setConsumedParts(parts);
	}
	
    public static Box createBox(DBox data,Server s)
    {
        if(data == null)
        {
            return new Box(s);
        }
        return new Box(data,s);
    }
	
	public static DBox getData(Box object)
	{
		return (DBox)object.getInnerData();
	}

	public static void setData(Box object, DBox data)
	{
		object.setInnerData(data);
	}
		
	public static Carrier createNormalCarrier(DCarrier data, Server server)
	{
		if(data == null)
		{
			return new Carrier(server);
		}
		return new Carrier(data, server);
	}

	public static DCarrier getData(Carrier object)
	{
		return (DCarrier)object.getInnerData();
	}

	public static void setData(Carrier object, DCarrier data)
	{
		object.setInnerData(data);
	}

	public static CarrierClass createCarrierClass(DCarrierClass data, Server server)
	{
		if(data == null)
		{
			return new CarrierClass(server);
		}
		return new CarrierClass(data, server);
	}

	public static DCarrierClass getData(CarrierClass object)
	{
		return (DCarrierClass)object.getInnerData();
	}

	public static void setData(CarrierClass object, DCarrierClass data)
	{
		object.setInnerData(data);
	}

	public static ConsumedPart createConsumedPart(DConsumedPart data, BomItem owner)
	{
		if(data == null) 
		{
			return new ConsumedPart(owner);
		}
		return new ConsumedPart(data, owner);
	}

	public static DConsumedPart getData(ConsumedPart object)
	{
		return (DConsumedPart)object.getInnerData();
	}

	public static void setData(ConsumedPart object, DConsumedPart data)
	{
		object.setInnerData(data);
	}
	
	/**
	 * Unlike most factories here, null data gives null rather than an empty control recipe, so
	 * callers must handle a null result.
	 */
	public static ControlRecipe createControlRecipe(DControlRecipe data, Server server)
	{
		if(data == null)
		{
			return null;
		}
		return new ControlRecipe(data, server);
	}

	public static DControlRecipe getData(ControlRecipe object)
	{
		return (DControlRecipe)object.getInnerData();
	}

	public static void setData(ControlRecipe object, DControlRecipe data)
	{
		object.setInnerData(data);
	}
	
	/**
	 * Null data gives null. The second constructor argument is passed as null.
	 */
	public static ProcessStepControlRecipe createProcessStepControlRecipe(DControlRecipe data, Server server)
	{
		if(data == null)
		{
			return null;
		}
		return new ProcessStepControlRecipe(data, null, server);
	}

	public static DControlRecipe getData(ProcessStepControlRecipe object)
	{
		return (DControlRecipe)object.getInnerData();
	}

	public static void setData(ProcessStepControlRecipe object, DControlRecipe data )
	{
		object.setInnerData(data);
	}


	/**
	 * This wrapper holds an array of crew-user records, not a single data object.
	 */
	public static DCrewUser[] getData(Crew object)
	{
		return (DCrewUser[])object.getInnerData();
	}

	//Begin DataCollectionSet

	public static DataCollectionSet createDCS(DDCSDefinition data, Server server)
	{
		if(data == null)
		{
			return new DataCollectionSet(server);
		}
		return new DataCollectionSet(data, server);
	}

	public static DDCSDefinition getData(DataCollectionSet object)
	{
		return (DDCSDefinition)object.getInnerData();
	}

	public static void setData(DataCollectionSet object, DDCSDefinition data)
	{
		object.setInnerData(data);
	}

	/**
	 * Null data gives null for both instance overloads, so an instance is never built empty.
	 */
	public static DCInstance createDCInstance(DDCSInstance data, Server server)
	{
		if(data == null)
		{
			return null;
		}
		return new DCInstance(data, server);
	}

	public static DCInstance createDCInstance(DDCSDefinition data, Server server)
	{
		if(data == null)
		{
			return null;
		}
		return new DCInstance(data, server);
	}

	public static DDCSInstance getData(DCInstance object)
	{
		return (DDCSInstance)object.getInnerData();
	}

	public static void setData(DCInstance object, DDCSInstance data)
	{
		object.setInnerData(data);
	}

	//Begin DsImage

	public static DsImage createDsImage(DGeneric data, Server server)
	{
		if(data == null)
		{
			return new DsImage(server);
		}
		return new DsImage(data, server);
	}

	public static DGeneric getData(DsImage object)
	{
		return (DGeneric)object.getInnerData();
	}

	public static void setData(DsImage object, DGeneric data)
	{
		object.setInnerData(data);
	}

	//End DsImage

	//Begin History

	public static BoxHistory createBoxHistory(DTrackedObjectStepHistory data, Server server)
	{
		return new BoxHistory(data, server);
	}

	public static BoxQueueHistory createBoxQueueHistory(DTrackedObjectQueueHistory data, Server server)
	{
		return new BoxQueueHistory(data, server);
	}

	public static LotHistory createLotHistory(DTrackedObjectStepHistory data, Server server )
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

	public static DTrackedObjectStepHistory getData(TrackedObjectHistory object)
	{
		return (DTrackedObjectStepHistory)object.getInnerData();
	}

	public static DTrackedObjectQueueHistory getData(QueueHistory object)
	{
		return (DTrackedObjectQueueHistory)object.getInnerData();
	}

	public static void setData(TrackedObjectHistory object, DTrackedObjectStepHistory data)
	{
		object.setInnerData(data);
	}

	public static void setData(QueueHistory object, DTrackedObjectQueueHistory data)
	{
		object.setInnerData(data);
	}
	//End History

	//Begin DsList

	public static DsList createDsList(DList data, Server server)
	{
		if(data == null)
		{
			return new DsList(server);
		}
		return new DsList(data, server);
	}

	public static DList getData(DsList object)
	{
		return (DList)object.getInnerData();
	}

	public static void setData(DsList object, DList data)
	{
		object.setInnerData(data);
	}

	//End DsList

	//Begin DsMessages

	public static DsMessages createDsMessages(DMessagePack data, Server server)
	{
		if(data == null)
		{
			return new DsMessages(server);
		}
		return new DsMessages(data, server);
	}

	public static DMessagePack getData(DsMessages object)
	{
		return (DMessagePack)object.getInnerData();
	}

	public static void setData(DsMessages object, DMessagePack data)
	{
		object.setInnerData(data);
	}

	//End DsMessages

	//Begin DsPersistentObject

	public static DsPersistentObject createDsPersistentObject(DPersistentObject data, Server server)
	{
		if(data == null)
		{
			return new DsPersistentObject(server);
		}
		return new DsPersistentObject(data, server);
	}

	public static DPersistentObject getData(DsPersistentObject object)
	{
		return (DPersistentObject)object.getInnerData();
	}

	public static void setData(DsPersistentObject object, DPersistentObject data)
	{
		object.setInnerData(data);
	}

	//End DsPersistentObject

	//Begin ECO Delta

	public static ECODelta createEcoDelta(DECODelta data,Server server)
	{
		if(data == null)
			data = new DECODelta();

		return new ECODelta(data,server);

	}

	public static DECODelta getData(ECODelta object)
	{
		return (DECODelta)object.getInnerData();
	}

	public static void setData(ECODelta object, DECODelta data)
	{
		object.setInnerData(data);
	}

	//End ECO Delta
	
	//Begin Site
	public static Site createSite(DSite data, Server server)
	{
		if(data == null)
		{
			return new Site(server);
		}
		return new Site(data, server);
	}

	public static DSite getData(Site object)
	{
		return (DSite)object.getInnerData();
	}

	public static void setData(Site object, DSite data)
	{
		object.setInnerData(data);
	}
	//End Site

    //Begin Equipment

	public static Equipment createEquipment(DEquipment data, Server server)
    {
        if(data == null)
		{
			return new Equipment(server);
		}
		return new Equipment(data, server);
    }

	public static EquipmentHistory createEquipmentHistory(DResourceObjectHistory data, Server server)
	{
		return new EquipmentHistory(data, server);
	}

    public static DEquipment getData(Equipment object)
    {
		return (DEquipment)object.getInnerData();
	}

    public static void setData(Equipment object, DEquipment data)
    {
		object.setInnerData(data);
	}

	public static EquipmentClass createEquipmentClass(DEquipmentClass data, Server server)
	{
		if(data == null)
		{
			return new EquipmentClass(server);
		}
		return new EquipmentClass(data, server);
	}

	public static DEquipmentClass getData(EquipmentClass object)
	{
		return (DEquipmentClass)object.getInnerData();
	}

	public static void setData(EquipmentClass object, DEquipmentClass data)
	{
		object.setInnerData(data);
	}

    //End Equipment

	//Begin Filter

	// key types 13, 87 and 16 get dedicated filter classes
	public static Filter createFilter(short keyType, Server server)
	{
		if(keyType == 13)
		{
			return new FormFilter(server);
		}
		if(keyType == 87)
		{
			return new EventSheetHolderFilter(server);
		}
		if(keyType == 16)
		{
			return new SubroutineFilter(server);
		}
		return new Filter(keyType, server);
	}

	/**
	 * A null filter gives null instead of throwing. This is the only getData here that accepts
	 * null.
	 */
	public static DFilter getData(Filter object)
	{
		if(object == null)
		{
			return null;
		}
		return (DFilter)object.getInnerData();
	}

	public static void setData(Filter object, DFilter data)
	{
		object.setInnerData(data);
	}

	public static void addSearchSiteIdBy(Filter object, short keyType, Object value)
	{
		object.addSearchSiteIdBy(keyType, value);
	}

	//End Filter

	//Begin Form

	public static EventSheetHolder createEventSheetHolder(DForm data, Server server)
	{
		if(data == null)
		{
			return new EventSheetHolder(server);
		}
		return new EventSheetHolder(data, server);
	}

	public static DForm getData(EventSheetHolder object)
	{
		return (DForm)object.getInnerData();
	}

	public static void setData(EventSheetHolder object, DForm data)
	{
		object.setInnerData(data);
	}

	public static void setSaveable(EventSheetHolder object, Saveable data)
	{
		object.setSaveable(data);
	}

	public static void fireScriptChanged(EventSheetHolder object)
	{
		object.fireScriptChanged();
	}

	public static void firePropertyChanged(EventSheetHolder object)
	{
		object.firePropertyChanged();
	}

	public static DeAnzaForm createDeAnzaForm(DForm data, Server server)
	{
		if(data == null)
		{	
			return new DeAnzaForm(server);
		}
		return new DeAnzaForm(data, server);
	}

	public static DForm getData(DeAnzaForm object)
	{
		return (DForm)object.getInnerData();
	}

	public static void setData(DeAnzaForm object, DForm data)
	{
		object.setInnerData(data);
	}

	public static void setSaveable(DeAnzaForm object, Saveable data)
	{
		object.setSaveable(data);
	}

	public static void fireScriptChanged(DeAnzaForm object)
	{
		object.fireScriptChanged();
	}

	public static void firePropertyChanged(DeAnzaForm object)
	{
		object.firePropertyChanged();
	}

	//End Form

	//Begin Hierarchy

	public static Hierarchy createHierarchy(DHierarchy data, Server server)
	{
		if(data == null)
		{
			return new Hierarchy(server);
		}
		return new Hierarchy(data, server);
	}

	public static DHierarchy getData(Hierarchy object)
	{
		return (DHierarchy)object.getInnerData();
	}

	public static void setData(Hierarchy object, DHierarchy data)
	{
		object.setInnerData(data);
	}

	//End Hierarchy

	//Begin Hold Reservation

	public static HoldReservation createHoldReservation(DHoldReservation data, Server server)
	{
		if(data == null)
		{
			return new HoldReservation(server);
		}
		return new HoldReservation(data, server);
	}

	public static DHoldReservation getData(HoldReservation object)
	{
		return (DHoldReservation)object.getInnerData();
	}

	public static void setData(HoldReservation object, DHoldReservation data)
	{
		object.setInnerData(data);
	}

	//End Hold Reservation

	//Inventory Container History
	public static InventoryContainerHistory createInventoryContainerHistory(DInventoryContainerHistory data, Server server )
	{
		if(data == null)
		{
			return new InventoryContainerHistory(server);
		}
		return new InventoryContainerHistory(data, server);
	}

	public static DInventoryContainerHistory getData(InventoryContainerHistory object)
	{
		return (DInventoryContainerHistory)object.getInnerData();
	}

	public static void setData(InventoryContainerHistory object, DInventoryContainerHistory data)
	{
		object.setInnerData(data);
	}

	//END Inventory Container History 

	//Begin Label Data Definition

	public static LabelDataDefinition createLabelDataDefinition(DLabelDataDefinition data, Server server)
	{
		if(data == null)
		{
			return new LabelDataDefinition(server);
		}
		return new LabelDataDefinition(data, server);
	}
	
	public static Label createLabel(DLabel data, Server server)
	{
		if(data == null)
		{
			return new Label(server);
		}
		return new Label(data, server);
	}
	
	public static LabelHistory createLabelHistory(DLabelHistory data, Server server)
	{
		if( data == null )
		{
			return new LabelHistory( server );
		}
		return new LabelHistory( data, server );
	}

	public static DLabelDataDefinition getData(LabelDataDefinition object)
	{
		return (DLabelDataDefinition)object.getInnerData();
	}

	public static void setData(LabelDataDefinition object, DLabelDataDefinition data)
	{
		object.setInnerData(data);
	}

	//End Label Data Definition

	//Begin Label Variable

	public static LabelVariable createLabelVariable(DLabelVariable data, ServerImpl server)
	{
		if(data == null)
		{
			return null;
		}
		
		long labelDDKey = data.getLabelDataDefinitionKey();
		LabelDataDefinition ldd = null;
		try
		{
			ldd = (LabelDataDefinition)server.getLabelDataDefinitionManager().getObject(labelDDKey);
		}
		catch (AlleviaException e)
		{
			return null;
		}
		
		if(ldd == null)
		{
			return null;
		}
		return new LabelVariable(data, ldd);
	}

	public static DLabelVariable getData(LabelVariable object)
	{
		return (DLabelVariable)object.getInnerData();
	}

	public static void setData(LabelVariable object, DLabelVariable data)
	{
		object.setInnerData(data);
	}

	//End Label Variable

	//Begin Library

	public static Subroutine createSubroutine(DLibrary data, Server server)
	{
		if(data == null)
		{
			return new Subroutine(server);
		}
		return new Subroutine(data, server);
	}

	public static DLibrary getData(Subroutine object)
	{
		return (DLibrary)object.getInnerData();
	}

	public static void setData(Subroutine object, DLibrary data)
	{
		object.setInnerData(data);
	}

	//End Library

	//Begin Label Design

	public static LabelDesign createLabelDesign(DLabelDesign data, Server server)
	{
		if(data == null)
		{
			return new LabelDesign(server);
		}
		return new LabelDesign(data, server);
	}

	public static DLabelDesign getData(LabelDesign object)
	{
		return (DLabelDesign)object.getInnerData();
	}

	public static void setData(LabelDesign object, DLabelDesign data)
	{
		object.setInnerData(data);
	}
	
	public static void fireLabelDesignChanged(LabelDesign ld)
	{
		ld.fireLabelDesignChanged();
	}

	//End Label Design

	//Begin Location

	public static Location createLocation(DLocation data, Server server)
	{
		if(data == null)
		{
			return new Location(server);
		}
		return new Location(data, server);
	}

	public static DLocation getData(Location object)
	{
		return (DLocation)object.getInnerData();
	}

	public static void setData(Location object, DLocation data)
	{
		object.setInnerData(data);
	}

	//End Location

	//Begin Locale

	public static Locale createLocale(DLocale data, Server server)
	{
		if(data == null)
		{
			return new Locale(server);
		}
		return new Locale(data, server);
	}

	public static DLocale getData(Locale object)
	{
		return (DLocale)object.getInnerData();
	}

	public static void setData(Locale object, DLocale data)
	{
		object.setInnerData(data);
	}

	//End Locale

	//Begin LocaleVariant

	public static LocaleVariant createLocaleVariant(DLocaleVariant data, Server server)
	{
		if(data == null)
		{
			return new LocaleVariant(server);
		}
		return new LocaleVariant(data,server);
	}

	public static DLocaleVariant getData(LocaleVariant object)
	{
			return (DLocaleVariant)object.getInnerData();
	}

	public static void setData(LocaleVariant object, DLocaleVariant data)
	{
		object.setInnerData(data);
	}

	//End LocaleVariant

	//Begin Lot
	public static Lot createLot(DTrackable data, Server server)
	{
		if(data == null)
		{
			return new Lot(server);
		}
		else {
			return new Lot(data, server);
		}
	}

	/**
	 * Copies only the order number from the order onto the lot.
	 */
	public static void setupNewLot(Lot lot, Order order)
	{
		lot.setOrderNumber(order.getOrderNumber());
	}

	public static DTrackable getData(Lot object)
	{
		return (DTrackable)object.getInnerData();
	}

	public static void setData(Lot object, DTrackable data)
	{
		object.setInnerData(data);
	}

	//End Lot

	//Begin Template Recipe

	public static TemplateRecipe createTemplateRecipe(DTemplateRecipe data, Server server)
	{
		if(data == null)
		{
			return new TemplateRecipe(server);
		}
		return new TemplateRecipe(data,server);
	}

	public static DTemplateRecipe getData(TemplateRecipe object)
	{
		return (DTemplateRecipe)object.getInnerData();
	}

	public static void setData(TemplateRecipe object, DTemplateRecipe data)
	{
		object.setInnerData(data);
	}

	//End Template Recipe

	//Begin Master Recipe

	public static MasterRecipe createMasterRecipe(DMasterRecipe data, Server server)
	{
		// Null data uses the three-argument constructor with two null arguments instead of a
		// server-only one.
		if(data == null)
		{
			return new MasterRecipe(null, null, server);
		}
		return new MasterRecipe(data, server);
	}

	public static DMasterRecipe getData(MasterRecipe object)
	{
		return (DMasterRecipe)object.getInnerData();
	}

	public static void setData(MasterRecipe object, DMasterRecipe data)
	{
		object.setInnerData(data);
	}

	//End Master Recipe

	//Begin MeasuredValue

	public static MeasuredValue createMeasuredValue(DMeasuredValue data, Server server) throws Exception
	{
		// Null data gives null. The constructor may throw, hence the throws clause.
		if(data == null)
		{
			return null;
		}
		return new MeasuredValue(data, server);
	}

	//End MeasuredValue

	//Begin NamedFilter

	public static NamedFilter createNamedFilter(DNamedFilter data, Server server)
	{
		if(data == null)
		{
			return new NamedFilter(server);
		}
		return new NamedFilter(data, server);
	}

	public static DNamedFilter getData(NamedFilter object)
	{
		return (DNamedFilter)object.getInnerData();
	}

	public static void setData(NamedFilter object, DNamedFilter data)
	{
		object.setInnerData(data);
	}

	//End NamedFilter

	//Begin Order Step

	public static OrderStep createOrderStep(DOrderStep data, Server server)
	{
		// Null data gives null, not an empty step. createProcessStep below follows the same rule.
		if(data == null)
		{
			return null;
		}

		return (new OrderStep(data, server));
	}

	public static DOrderStep getData(OrderStep object)
	{
		return (DOrderStep)object.getInnerData();
	}

	public static void setData(OrderStep object, DOrderStep data)
	{
		object.setInnerData(data);
	}
	
	public static ProcessStep createProcessStep(DOrderStep data, Server server)
	{
		if(data == null)
		{
			return null;
		}

		return (new ProcessStep(data, server));
	}

	public static DOrderStep getData(ProcessStep object)
	{
		return (DOrderStep)object.getInnerData();
	}
	
	public static void setData(ProcessStep object, DOrderStep data)
	{
		object.setInnerData(data);
	}
	
	public static DProducedSublotInfo getData(ProcessStepProducedSublotInfo object)
	{
		return (DProducedSublotInfo)object.getInnerData();
	}
	
	public static void setData(ProcessStepProducedSublotInfo psp, DProducedSublotInfo data)
	{
		psp.setInnerData(data);
	}
		
	//End Order Step

	//Begin Parameter
	
	public static Parameter createParameter(DParameter data, Server server)
	{
		if(data == null)
		{
			return new Parameter(server);
		}
		return new Parameter(data, server);
	}
	
	public static DParameter getData(Parameter object)
	{
		return (DParameter)object.getInnerData();
	}
	
	public static void setData(Parameter object, DParameter data)
	{
		object.setInnerData(data);
	}
	
	//End Parameter

	//Begin SourceSublotInfo
	
	public static SourceSublotInfo createSourceSublotInfo(DSourceSublotInfo data, Server server)
	{
		if(data == null)
		{
			return new SourceSublotInfo(server);
		}
		return new SourceSublotInfo(data, server);
	}
	
	public static DSourceSublotInfo getData(SourceSublotInfo object)
	{
		return (DSourceSublotInfo)object.getInnerData();
	}
	
	public static void setData(SourceSublotInfo object, DSourceSublotInfo data)
	{
		object.setInnerData(data);
	}
	
	//End SourceSublotInfo

	//Begin Part

	public static Part createPart(DPart data, Server server)
	{
		if(data == null) 
		{
			return new Part(server);
		}
		return new Part(data, server);
	}

	public static DPart getData(Part object)
	{
		return (DPart)object.getInnerData();
	}

	public static void setData(Part object, DPart data)
	{
		object.setInnerData(data);
	}

	public static PartClass createPartClass(DPartClass data, Server server)
	{
		if(data == null)
		{
			return new PartClass(server);
		}
		return new PartClass(data, server);
	}

	public static DPartClass getData(PartClass object)
	{
		return (DPartClass)object.getInnerData();
	}

	public static void setData(PartClass object, DPartClass data)
	{
		object.setInnerData(data);
	}
	
	/**
	 * Null data gives null. The server argument is not used, because this type is built from its
	 * data alone.
	 */
	public static PartQuantityOnHand createPartQuantityOnHand(DPartQuantityOnHand data, Server server)
	{
		if(data != null)//NOTE: This type doesn't take a Server as a constructor parameter
		{
			return new PartQuantityOnHand(data);
		}
		else 
		{
			return null;
		}
	}
	
	public static DPartQuantityOnHand getData(PartQuantityOnHand object)
	{
		return (DPartQuantityOnHand)object.getInnerData();
	}
	
	//End Part
	
	//Begin ProcessBillOfMaterials
	
	public static ProcessBillOfMaterials createProcessBom(DProcessBom data, Server server)
	{
		// The (Part) cast on null picks the constructor taking a Part, so an empty BOM is created
		// with no part.
		if(data == null)
		{
			return new ProcessBillOfMaterials((Part)null, server);
		}
		return new ProcessBillOfMaterials(data, server);
	}
	
	public static DProcessBom getData(ProcessBillOfMaterials object)
	{
		return (DProcessBom)object.getInnerData();
	}
	
	public static void setData(ProcessBillOfMaterials object, DProcessBom data)
	{
		object.setInnerData(data);
	}
	
	//End ProcessBillOfMaterials
	
	//Begin ProductionLine
	
	public static ProductionLine createProductionLine(DProductionLine data, Server server)
	{
		if(data == null)
		{
			return new ProductionLine(server);
		}
		return new ProductionLine(data, server);
	}

	public static ProductionLineHistory createProductionLineHistory(DResourceObjectHistory data, Server server)
	{
		return new ProductionLineHistory(data, server);
	}

	public static DProductionLine getData(ProductionLine object)
	{
		return (DProductionLine)object.getInnerData();
	}

	public static void setData(ProductionLine object, DProductionLine data)
	{
		object.setInnerData(data);
	}	
	
	//End ProductionLine

	//Begin Production Queue

	public static ProductionQueue createProductionQueue(DProductionQueue data, Server server)
	{
		if(data == null)
		{
			return new ProductionQueue(server);
		}
		return new ProductionQueue(data, server);
	}

	public static DProductionQueue getData(ProductionQueue object)
	{
		return (DProductionQueue)object.getInnerData();
	}

	public static void setData(ProductionQueue object, DProductionQueue data)
	{
		object.setInnerData(data);
}

	//End Production Queue

	//Begin Report Data Definition
	public static DReportDataDefinition getData(ReportDataDefinition object)
	{
		return (DReportDataDefinition)object.getInnerData();
	}

	public static void setData(ReportDataDefinition object, DReportDataDefinition data)
	{
		object.setInnerData(data);
	}

	public static void firePropertyChanged(ReportDataDefinition object)
	{
		object.firePropertyChanged();
	}

	public static ReportDataDefinition createReportDataDefinition(DReportDataDefinition data, Server server)
	{
		if(data == null)
		{
			return new ReportDataDefinition(server);
		}
		return new ReportDataDefinition(data, server);
	}
	//End Report Data Definition

//Begin Report Design

	public static ReportDesign createReportDesign(DReportDesign data, Server server)
	{
		if(data == null)
		{
			return new ReportDesign(server);
		}
		return new ReportDesign(data, server);
	}

	public static DReportDesign getData(ReportDesign object)
	{
		return (DReportDesign)object.getInnerData();
	}

	public static void setData(ReportDesign object, DReportDesign data)
	{
		object.setInnerData(data);
	}

//End Report Design

//Begin Report

	public static Report createReport(DReport data, Server server)
	{
		if(data == null)
		{
			return new Report(server);
		}
		return new Report(data, server);
	}

	/**
	 * Builds a report from a design instead of from report data.
	 */
	public static Report createReport(ReportDesign rdes, Server server)
	{
		return new Report(rdes, server);
	}

	public static DReport getData(Report object)
	{
		return (DReport)object.getInnerData();
	}

	public static void setData(Report object, DReport data)
	{
		object.setInnerData(data);
	}

//End Report

	//Begin Resource Condition

	public static ResourceCondition createResourceCondition(DResourceCondition data, Server server)
	{
		if(data == null)
		{
			return new ResourceCondition(server);
		}
		return new ResourceCondition(data, server);
	}

	public static DResourceCondition getData(ResourceCondition object)
	{
		return (DResourceCondition)object.getInnerData();
	}

	public static void setData(ResourceCondition object, DResourceCondition data)
	{
		object.setInnerData(data);
	}

	//End Resource Condition

	//Begin Resource Route

	public static ResourceRoute createResourceRoute(DResourceRoute data, Server server)
	{
		if(data == null)
		{
			return new ResourceRoute(server);
		}
		return new ResourceRoute(data, server);
	}

	public static DResourceRoute getData(ResourceRoute object)
	{
		return (DResourceRoute)object.getInnerData();
	}

	public static void setData(ResourceRoute object, DResourceRoute data)
	{
		object.setInnerData(data);
	}

	//End Resource Route

	//Begin Route

	public static Route createRoute(DRoute data, Server server)
	{
		if(data == null)
		{
			return new Route(server);
		}
		return new Route(data, server);
	}

	public static DRoute getData(Route object)
	{
			return (DRoute)object.getInnerData();
	}

	public static void setData(Route object, DRoute data)
	{
		object.setInnerData(data);
	}

	//End Route

	//Begin Routing Step

	public static Operation createOperation(DRouteOperation data, Server server)
	{
		if(data == null)
		{
			return new Operation(server);
		}
		return new Operation(data, server);
	}

	public static DRouteOperation getData(Operation object)
	{
		return (DRouteOperation)object.getInnerData();
	}

	public static void setData(Operation object, DRouteOperation data)
	{
		object.setInnerData(data);
	}

	//End Routing Step
	
	//Begin OutputLotInfo
	
	public static OutputLotInfo createOutputLotInfo(DOutputLotInfo data)
	{
		// No server is involved; a null data object gives an empty info object.
		if(data == null)
		{
			return new OutputLotInfo();
		}
		return new OutputLotInfo(data);
	}
	
	//Begin ProducedSublotInfo
	
	public static ProducedSublotInfo createProducedSublotInfo(DProducedSublotInfo data, Server server)
	{
		if(data == null)
		{
			return new ProducedSublotInfo(server);
		}
		return new ProducedSublotInfo(data, server);
	}
	
	//End ProducedSublotInfo
	
	public static DOutputLotInfo getData(OutputLotInfo oli)
	{
		return (DOutputLotInfo)oli.getInnerData();
	}

	public static void setData(OutputLotInfo oli, DOutputLotInfo data)
	{
		oli.setInnerData(data);
	}		

//End OutputLotInfo

	//Begin ChecklistDefinition

	public static ChecklistDefinition createChecklistDefinition(DChecklistDefinition data, Server server)
	{
		if(data == null)
		{
			return new ChecklistDefinition(server);
		}
		return new ChecklistDefinition(data, server);
	}

	public static DChecklistDefinition getData(ChecklistDefinition object)
	{
		return (DChecklistDefinition)object.getInnerData();
	}

	public static void setData(ChecklistDefinition object, DChecklistDefinition data)
	{
		object.setInnerData(data);
	}

	//End ChecklistDefinition

	//Begin Checklist

	public static Checklist createChecklistInstance(DChecklistInstance data, Server server)
	{
		// No null check is made; data goes straight to the constructor.
		return new Checklist(data, server);
	}

	public static DChecklistInstance getData(Checklist object)
	{
		return (DChecklistInstance)object.getInnerData();
	}

	public static void setData(Checklist object, DChecklistInstance data)
	{
		object.setInnerData(data);
	}

	//End Checklist

	//Begin RuntimeDCS

	public static RuntimeDCS createRuntimeDCS(DataCollectionSet dcs, Keyed base)
	{
		return new RuntimeDCS(dcs, base);
	}

	//End RuntimeDCS

	//Begin SPOutput
	public static SPOutput createSPOutput(DSPOutput data)
	{
		return new SPOutput(data);
	}
	//End SPOutput

	//Begin SPParameter
	public static DSPParameter getData(SPParameter object)
	{
		return (DSPParameter)object.getInnerData();
	}
	//End SPParameter

	//Begin Station

	public static Station createStation(DStation data, Server server)
	{
		if(data == null)
		{
			return new Station(server);
		}
		return new Station(data, server);
	}
	//End Station

	//Begin STADefinition
	public static DSTADefinition getData(STADefinition object)
	{
		return (DSTADefinition)object.getInnerData();
	}
	public static void setData(STADefinition object, DSTADefinition data)
	{
		object.setInnerData(data);
	}
	//End STADefinition

	//Begin STAInstance
	public static DSTAInstance getData(STAInstance object)
	{
		return (DSTAInstance)object.getInnerData();
	}
	public static void setData(STAInstance object, DSTAInstance data)
	{
		object.setInnerData(data);
	}
	public static void setDefinition(STADefinition d, STAInstance i)
	{
		i.setSTADefinition(d);
	}
	//End STAInstance

	public static DStation getData(Station object)
	{
		return (DStation)object.getInnerData();
	}

	public static void setData(Station object, DStation data)
	{
		object.setInnerData(data);
	}

	//Begin Sublot

	public static Sublot createSublot(DSublot data, Server server)
	{
		if(data == null)
		{
			return new Sublot(server);
		}
		return new Sublot(data, server);
	}
	
	//Begin SublotRevision

	public static SublotRevision createSublotRevision(DSublot data, Server server, Time start, Time end)
	{
		if(data == null)
		{
			return new SublotRevision(server, start, end);
		}
		return new SublotRevision(data, server, start, end);
	}
	
	//End SublotRevision

	//Begin SublotQuantityHistory

	public static SublotQuantityHistory createSublotQuantityHistory(DSublotQuantityHistory data, Server server)
	{
		if(data == null)
		{
			return new SublotQuantityHistory(server);
		}
		return new SublotQuantityHistory(data, server);
	}
	
	//End SublotQuantityHistory

	public static DSublot getData(Sublot object)
	{
		return (DSublot)object.getInnerData();
	}

	public static void setData(Sublot object, DSublot data)
	{
		object.setInnerData(data);
	}

	public static void setData(Sublot object, DSublot data, boolean markUnchanged)
	{
		object.setInnerData(data);
		if(markUnchanged)
			object.markUnchanged();
	}
	
	//End Sublot
	
	//Begin Sublot Storage History
	
	public static SublotStorageHistory createSublotStorageHistory(DSublotStorageHistory data, Server server)
	{
		if(data == null)
		{
			return new SublotStorageHistory(server);
		}
		return new SublotStorageHistory(data, server);
	}

	public static DSublotStorageHistory getData(SublotStorageHistory object)
	{
		return (DSublotStorageHistory)object.getInnerData();
	}
	
	public static void setData(SublotStorageHistory object, DSublotStorageHistory data)
	{
		object.setInnerData(data);
	}
	
	//End Sublot Storage History

	//Begin TestDefinition

	public static TestDefinition createTestDefinition(DTestDefinition data, Server server)
	{
		if(data == null)
		{
			return new TestDefinition(server);
		}
		return new TestDefinition(data, server);
	}

	public static DTestDefinition getData(TestDefinition object)
	{
		return (DTestDefinition)object.getInnerData();
	}

	public static void setData(TestDefinition object, DTestDefinition data)
	{
		object.setInnerData(data);
	}

	//End TestDefinition

	//Begin TestInstance

	public static TestInstance createTestInstance(DTestInstance data, Server server, TestDefinition def)
	{
		return new TestInstance(data, server, def);
	}

	public static TestInstanceSet createTestInstanceSet(TestDefinition def)
	{
		return new TestInstanceSet(def);
	}

	public static DTestInstance getData(TestInstance object)
	{
		return (DTestInstance)object.getInnerData();
	}

	public static void setData(TestInstance object, DTestInstance data)
	{
		object.setInnerData(data);
	}

	//End TestInstance

	//Begin TransferSublotInfo
	
	public static DTransferSublotInfo getData(TransferSublotInfo object)
	{
		// No cast is needed, because getInnerData on this type already returns the data type.
		return object.getInnerData();
	}
	
	public static TransferSublotInfo createTransferSublotInfo(DTransferSublotInfo data, Server server)
	{
		if(data == null)
		{
			return new TransferSublotInfo(server);
		}
		return new TransferSublotInfo(data, server);
	}
	
	//End TransferSublotInfo
	
	//Begin CreationSublotInfo
	
	public static DCreationSublotInfo getData(CreationSublotInfo object)
	{
		return (DCreationSublotInfo)object.getInnerData();
	}
	
	public static CreationSublotInfo createCreationSublotInfo(DCreationSublotInfo data, Server server)
	{
		if(data == null)
		{
			return new CreationSublotInfo(server);
		}
		return new CreationSublotInfo(data, server);
	}
	
	//End CreationSublotInfo

	//Begin UDA Definition
	
	public static UDADefinition createUDADefinition(DUDADefinition data, Server server)
	{
		if(data == null)
		{
			return new UDADefinition(server);
		}
		return new UDADefinition(data, server);
	}

	public static DUDADefinition getData(UDADefinition object)
	{
		return (DUDADefinition)object.getInnerData();
	}

	public static void setData(UDADefinition object, DUDADefinition data)
	{
		object.setInnerData(data);
	}

	//End UDA Definition

	//Begin Unit

	public static Unit createUnit(DUnit data, Server server)
	{
		if(data == null)
		{
			return new Unit(server);
		}
		return new Unit(data, server);
	}

	public static DUnit getData(Unit object)
	{
		return (DUnit)object.getInnerData();
	}

	public static void setData(Unit object, DUnit data)
	{
		object.setInnerData(data);
	}

	//End Unit

	//Begin User

	public static User createUser(DUser data, Server server)
	{
		if(data == null)
		{
			return new User(server);
		}
		return new User(data, server);
	}

	public static DUser getData(User object)
	{
		return (DUser)object.getInnerData();
	}

	public static void setData(User object, DUser data)
	{
		object.setInnerData(data);
	}

	//End User

	//Begin UserGroup

	public static UserGroup createUserGroup(DUserGroup data, Server server)
	{
		if(data == null)
		{
			return new UserGroup(server);
		}
		return new UserGroup(data, server);
	}

	public static DUserGroup getData(UserGroup object)
	{
		return (DUserGroup)object.getInnerData();
	}

	public static void setData(UserGroup object, DUserGroup data)
	{
		object.setInnerData(data);
	}

	//End UserGroup

	//Begin UserGroupUser

	public static UserGroupUser createUserGroupUser(DUserGroupUser data, Server server)
	{
		if(data == null)
		{
			return new UserGroupUser(server);
		}
		return new UserGroupUser(data, server);
	}

	public static DUserGroupUser getData(UserGroupUser object)
	{
		return (DUserGroupUser)object.getInnerData();
	}

	public static void setData(UserGroupUser object, DUserGroupUser data)
	{
		object.setInnerData(data);
	}

	//End UserGroupUser

	//Begin UserSequence

	public static UserSequence createUserSequence(DUserSequence data, Server server)
	{
		if(data == null)
		{
			return new UserSequence(server);
		}
		return new UserSequence(data, server);
	}

	public static DUserSequence getData(UserSequence object)
	{
		return (DUserSequence)object.getInnerData();
	}

	public static void setData(UserSequence object, DUserSequence data)
	{
		object.setInnerData(data);
	}

	//End UserSequence

	//Begin UserSequence Value

	public static UserSequenceValue createUserSequenceValue(DUserSequenceValue data, Server server)
	{
		if(data == null)
		{
			return new UserSequenceValue(server);
		}
		return new UserSequenceValue(data, server);
	}

	public static DUserSequenceValue getData(UserSequenceValue object)
	{
		return (DUserSequenceValue)object.getInnerData();
	}

	public static void setData(UserSequenceValue object, DUserSequenceValue data)
	{
		object.setInnerData(data);
	}

	//End UserSequence Value

	//Begin WorkCenter

	public static WorkCenter createWorkCenter(DWorkCenter data, Server server)
	{
		if(data == null)
		{
			return new WorkCenter(server);
		}
		return new WorkCenter(data, server);
	}

	public static WorkCenterHistory createWorkCenterHistory(DResourceObjectHistory data, Server server)
	{
		return new WorkCenterHistory(data, server);
	}
	
	public static DWorkCenter getData(WorkCenter object)
	{
		return (DWorkCenter)object.getInnerData();
	}

	public static void setData(WorkCenter object, DWorkCenter data)
	{
		object.setInnerData(data);
	}

	//End WorkCenter

	//Begin WorkFlow

	public static WorkFlow createWorkFlow(DWorkFlow data, Server server)
	{
		if(data == null)
		{
			return new WorkFlow(server);
		}
		return new WorkFlow(data, server);
	}

	public static WorkFlowHistory createWorkFlowHistory(DResourceObjectHistory data, Server server)
	{
		return new WorkFlowHistory(data, server);
	}
	
	public static DWorkFlow getData(WorkFlow object)
	{
		return (DWorkFlow)object.getInnerData();
	}

	public static void setData(WorkFlow object, DWorkFlow data)
	{
		object.setInnerData(data);
	}

	public static void setupNewWorkFlow(WorkFlow newWF, String name)
	{
		newWF.setResourceRouteName(name);
	}

	//End WorkFlow

	//Begin DefectRepairEntry
	
	public static DefectRepairEntry createDefectRepairEntry(DDefectRepairEntry data, Categorical sublot)
	{
		// Null data gives null. The owning category is passed in, not a server. createTestResult
		// follows the same rule.
		if(data == null)
		{
			return null;
		}
		return new DefectRepairEntry(data, sublot);
	}	
	
	//End DefectRepairEntry
	
	//Begin TestResult
	
	public static TestResult createTestResult(DTestResult data, Categorical sublot)
	{
		if(data == null)
		{
			return null;
		}
		return new TestResult(data, sublot);
	}
	
	//End TestResult
	
	//Begin WorkInstruction

	public static WorkInstruction createWorkInstruction(DWorkInstruction data, Server server)
	{
		if(data == null)
		{
			return new WorkInstruction(server);
		}
		return new WorkInstruction(data, server);
	}

	public static DWorkInstruction getData(WorkInstruction object)
	{
		return (DWorkInstruction)object.getInnerData();
	}

	public static void setData(WorkInstruction object, DWorkInstruction data)
	{
		object.setInnerData(data);
	}

	//End WorkInstruction
	
	//Begin XRefResults
	
	public static XRefResults createXRefResults(DXRefResults data, Server server)
	{
		return new XRefResults(data, server);
	}
	
	//End XRefResults

	//Begin Order

	public static Order createOrder(DWorkOrder data, Server server)
	{
		if(data == null)
		{
			return new Order(server);
		}
		return new Order(data, server);
	}

	public static DWorkOrder getData(Order object)
	{
		return (DWorkOrder)object.getInnerData();
	}

	public static void setData(Order object, DWorkOrder data)
	{
		object.setInnerData(data);
	}

	//End Order

	//Begin OrderItem

	public static OrderItem createOrderItem(DWorkOrderItem data, Server server)
	{
		// Null data gives null here. Use the server-only overload for an empty order item.
		if(data == null)
		{
			return null;
		}
		return new OrderItem(data, server);
	}
	
	public static OrderItem createOrderItem(Server server)
	{
		return new OrderItem(server);
	}
	
	public static void setData(OrderItem object, DWorkOrderItem data)
	{
		object.setInnerData(data);
	}
	
	//End OrderItem

	//Begin ProcessOrder

	public static ProcessOrder createProcessOrder(DProcessOrder data, Server server)
	{
		if(data == null)
		{
			return new ProcessOrder(server);
		}
		return new ProcessOrder(data, server);
	}

	public static DProcessOrder getData(ProcessOrder object)
	{
		return (DProcessOrder)object.getInnerData();
	}

	public static void setData(ProcessOrder object, DProcessOrder data)
	{
		object.setInnerData(data);
	}

	//End ProcessOrder

	//Begin ProcessOrderItem

	public static void setData(ProcessOrderItem object, DProcessOrderItem data)
	{
		object.setInnerData(data);
	}
	
	//End ProcessOrderItem

	//Begin UnitOfMeasure

	public static UnitOfMeasure createUnitOfMeasure(DUnitOfMeasure data, Server server)
	{
		if(data == null)
		{
			return new UnitOfMeasure(server);
		}
		return new UnitOfMeasure(data, server);
	}

	public static UoMConversion createUoMConversion(DUoMConversion data, Server server)
	{
		// The constructor's third argument is always false from this factory.
		return new UoMConversion(data, server, false);
	}

	public static DUnitOfMeasure getData(UnitOfMeasure object)
	{
		return (DUnitOfMeasure)object.getInnerData();
	}

	public static DUoMConversion getData(UoMConversion object)
	{
		return (DUoMConversion)object.getInnerData();
	}

	public static void setData(UoMConversion object,  DUoMConversion data)
	{
		object.setInnerData(data);
	}

	public static void setData(UnitOfMeasure object, DUnitOfMeasure data)
	{
		object.setInnerData(data);
	}

	//End UnitOfMeasure

	//==========Utility Methods===================================

	public static String concatName(String context, String name)
	{
		return AbstractClient.Utility.concat(context, name);
	}

	public static String[] splitName(String name)
	{
		return AbstractClient.Utility.splitName(name);
	}

	public static String addTab(String label)
	{
		return AbstractClient.Utility.addTab(label);
	}
	/**
	 * The unit of measure may be null, a String name, or a UnitOfMeasure. Null is routed to the
	 * UnitOfMeasure constructor by cast. Any other type throws IllegalArgumentException.
	 */
	public static MeasuredValue createMeasuredValue(BigDecimal data, Object uom, int precision, Server server) throws Exception
	{
		if(uom == null)
		{
			return new MeasuredValue(data, (UnitOfMeasure)uom, precision, server);
		}
		else if(uom instanceof String)
		{
			return new MeasuredValue(data, (String)uom, precision, server);
		}
		else if(uom instanceof UnitOfMeasure)
		{
			return new MeasuredValue(data, (UnitOfMeasure)uom, precision, server);
		}
		else
		{
			throw new IllegalArgumentException("Invalid UnitOfMeasure");
		}
	}

	//Begin Runtime Activity Set Step
	
	public static DRuntimeActivitySetStep getData(RuntimeActivitySetStep object)
	{
		return (DRuntimeActivitySetStep)object.getInnerData();
	}
	
	public static RuntimeActivitySetStep createRuntimeActivitySetStep(RuntimeActivitySet ras, DRuntimeActivitySetStep data, 
			Server server, RuntimeActivitySet parent)
	{
		return new RuntimeActivitySetStep(ras, data, server, parent);
	}
	
	//End Runtime Activity Set Step

	//Begin Data Dictionary Class

	public static DataDictionaryClass createDataDictionaryClass(DDataDictionaryClass data, Server server)
	{
		if(data == null)
		{
			return new DataDictionaryClass(server);
		}
		return new DataDictionaryClass(data, server);
	}

	public static DDataDictionaryClass getData(DataDictionaryClass object)
	{
		return (DDataDictionaryClass)object.getInnerData();
	}

	public static void setData(DataDictionaryClass object, DDataDictionaryClass data)
	{
		object.setInnerData(data);
	}

	public static void firePropertyChanged(DataDictionaryClass object)
	{
		object.firePropertyChanged();
	}

	//End Data Dictionary Class
	
	//Begin Data Dictionary

	public static DataDictionary createDataDictionary(DDataDictionary data, Server server)
	{
		if(data == null)
		{
			return new DataDictionary(server);
		}
		return new DataDictionary(data, server);
	}

	public static DDataDictionary getData(DataDictionary object)
	{
		return (DDataDictionary)object.getInnerData();
	}

	public static void setData(DataDictionary object, DDataDictionary data)
	{
		object.setInnerData(data);
	}

	//End Data Dictionary
	
	//Begin Flexible State model - SemanticProperty

	public static DSemanticProperty getData(SemanticProperty object)
	{
		return (DSemanticProperty)object.getInnerData();
	}

	public static void setData(SemanticProperty object, DSemanticProperty data)
	{
		object.setInnerData(data);
	}
	//End SemanticProperty

	//Begin Flexible State model - SemanticPropertySet
	
	public static DSemanticPropertySet getData(SemanticPropertySet object)
	{
		return (DSemanticPropertySet)object.getInnerData();
	}
	
	public static void setData(SemanticPropertySet object, DSemanticPropertySet data)
	{
		object.setInnerData(data);
		
	}
	//End SemanticPropertySet

	//Begin Flexible State model - FlexibleStateModel
	
	public static DFlexibleStateModel getData(FlexibleStateModel object)
	{
		return (DFlexibleStateModel)object.getInnerData();
	}

	public static void setData(FlexibleStateModel object, DFlexibleStateModel data)
	{
		object.setInnerData(data);
	}
	//End FlexibleStateModel

	//Begin Flexible State model - FSMConfiguration

	public static DFSMConfiguration getData(FSMConfiguration object)
	{
		return (DFSMConfiguration)object.getInnerData();
	}

	public static void setData(FSMConfiguration object, DFSMConfiguration data)
	{
		object.setInnerData(data);
	}

	//End FSMConfiguration

	//Begin Flexible State model - FSMRelationshipSelection

	public static DFSMRelationshipSelection getData(FSMRelationshipSelection object)
	{
		return (DFSMRelationshipSelection)object.getInnerData();
	}

	public static void setData(FSMRelationshipSelection object, DFSMRelationshipSelection data)
	{
		object.setInnerData(data);
	}
	
	//End FSMRelationshipSelection

	//Begin Flexible State model - ObjectState
	
	public static DObjectState getData(ObjectState object)
	{
		return (DObjectState)object.getInnerData();
	}
	
	public static void setData(ObjectState object, DObjectState data)
	{
		object.setInnerData(data);
	}
	
	//End ObjectState
	
	//Begin Flexible State model - ObjectStateHistory
	
	public static DObjectStateHistory getData(ObjectStateHistory object)
	{
		return (DObjectStateHistory)object.getInnerData();
	}
	
	public static void setData(ObjectStateHistory object, DObjectStateHistory data)
	{
		object.setInnerData(data);
	}
	
	//end ObjectStateHistory

	//Begin Flexible State Model - FSM Configuration

	public static FSMConfiguration createFSMConfiguration(DFSMConfiguration data, Server server)
	{
		if(data == null)
		{
			return new FSMConfiguration(server);
		}
		return new FSMConfiguration(data, server);
	}
	
	//End Flexible State Model - FSM Configuration

	//Begin Flexible State Model - FSM Configuration Item

	public static FSMConfigurationItem createFSMConfigurationItem(DFSMConfigurationItem data, Categorical category)
	{
		if(data == null)
		{
			return new FSMConfigurationItem(category);
		}
		return new FSMConfigurationItem(data, category);
	}

	
	//End Flexible State Model - FSM Configuration Item

	//Begin Flexible State Model - FSM Relationship Selection

	public static FSMRelationshipSelection createFSMRelationshipSelection(DFSMRelationshipSelection data, Server server)
	{
		if(data == null)
		{
			return new FSMRelationshipSelection(server);
		}
		return new FSMRelationshipSelection(data, server);
	}

	//End Flexible State Model - FSM Relationship Selection

	//Begin Flexible State Model - Flexible State Model
	
	public static FlexibleStateModel createFlexibleStateModel(DFlexibleStateModel data, Server server)
	{
		if(data == null)
		{
			return new FlexibleStateModel(server);
		}
		return new FlexibleStateModel(data, server);
	}

	//End Flexible State Model - FlexibleStateModel

	//Begin Flexible State Model - Semantic Property

	public static SemanticProperty createSemanticProperty(DSemanticProperty data, Server server)
	{
		if(data == null)
		{
			return new SemanticProperty(server);
		}
		return new SemanticProperty(data,server);
	}

	//End Flexible State Model - SemanticProperty

	//Begin Flexible State Model - SemanticPropertySet

	public static SemanticPropertySet createSemanticPropertySet(DSemanticPropertySet data, Server server)
	{
		if(data == null)
		{
			return new SemanticPropertySet(server);
		}
		return new SemanticPropertySet(data, server);
	}

	//End Flexible State Model - SemanticPropertySet

	//Begin Flexible State Model - STADefinition
	
	public static STADefinition createSTADefinition(DSTADefinition data, FlexibleStateModel fsm)
	{
		if(data == null)
		{
			return new STADefinition(fsm);
		}
		return new STADefinition(fsm, data);
	}

	//End Flexible State Model - STADefinition

	//Begin Flexible State Model - STAInstance
	
	public static STAInstance createSTAInstance(DSTAInstance data, STADefinition def)
	{
		// A null data object gives an empty instance tied to the definition. Otherwise the
		// instance is built from the data and the definition's server, and the definition itself
		// is not passed on.
		if(data == null)
		{
			return new STAInstance(def);
		}
		return createSTAInstance(data, def.getServer());
	}
		
	public static STAInstance createSTAInstance(DSTAInstance data, Server server)
	{
		return new STAInstance(data, server);
	}
	
	//End Flexible State Model - STAInstance
	
	//Begin Flexible State Model - State
	
	public static State createState(DState data, Categorical category)
	{
		if(data == null)
		{
			return new State(category);
		}
		return new State(data, category);
	}
	
	//End Flexible State Model - State
	
	//Begin Flexible State Model - Transition
	
	public static Transition createTransition(DTransition data, Categorical category)
	{
		if(data==null)
		{
			return new Transition(category);
		}
		return new Transition(data,category);
	}
	
	//End Flexible State Model - Transition
	
	//Begin Flexible State Model - TransitionInstance
	
	public static TransitionInstance createTransitionInstance(DTransitionInstance data, Categorical category)
	{
		if(data==null)
		{
			return new TransitionInstance(category);
		}
		return new TransitionInstance(data,category);
	}
	
	//End Flexible State Model - TransitionInstance
	
	//Begin Flexible State Model - Object State
	
	public static ObjectState createObjectState(DObjectState data, Server server)
	{
		if(data == null)
		{
			return new ObjectState(server);
		}
		return new ObjectState(data,server);
	}
	//End Flexible State Model - Object State
	
	//Begin Flexible State Model - Object State History

	public static ObjectStateHistory createObjectStateHistory(DObjectStateHistory data, Server server)
	{
		if(data == null)
		{
			return new ObjectStateHistory(server);
		}
		return new ObjectStateHistory(data, server);
	}

	//End Flexible State Model - Object State History

	//Begin LibraryHolder

	public static LibraryHolder createLibraryHolder(DAddOn addOn, Server server)
	{
		if(addOn == null)
		{
			return new LibraryHolder(server);
		}
		return new LibraryHolder(addOn, server);
	}

	/**
	 * Returns the holder itself. getData on the same type casts its inner data to DAddOn.
	 */
	public static LibraryHolder getLibraryHolder(LibraryHolder object)
	{
		return object;
	}

	public static void setLibraryHolder(LibraryHolder holder, DAddOn addON)
	{
		holder.setInnerData(addON);
	}

	public static DAddOn getData(LibraryHolder object)
	{
		return (DAddOn)object.getInnerData();
	}

	public static void setData(LibraryHolder object, DAddOn data)
	{
		object.setInnerData(data);
	}
	
	//End LibraryHolder

	//Begin VersionedObject	
	public static VersionHierarchyRoot createVersionHierarchyRoot(DVersionedObject data, Server server)
	{
		// Data-or-empty rule written as a conditional expression; the versioning factories below
		// follow it.
		return (data == null) ? new VersionHierarchyRoot(server) : new VersionHierarchyRoot(data, server);
	}
	
	public static VersionedObject createVersionedObject(DVersionedObject data, Server server)
	{
		return (data == null) ? new VersionedObject(server) : new VersionedObject(data, server);
	}
	
	public static VersionedRelationShipNode createVersionedRelationShipNode(DVersionedRelationShipNode data, Server server)
	{
		return (data == null) ? new VersionedRelationShipNode(server) : new VersionedRelationShipNode(data, server);
	}
	
	public static VersioningViolation createVersioningViolation(DVersioningViolation data, Server server)
	{
		return (data == null) ? new VersioningViolation(server) : new VersioningViolation(data, server);
	}
	
	public static ViolationDetail createViolationDetail(DViolationDetail data, Server server)
	{
		return (data == null) ? new ViolationDetail(server) : new ViolationDetail(data, server);
	}
	
	
	public static ProposalResult createProposalResult(DDataObject data, Server server)
	{
		return (data == null) ? new ProposalResult(server) : new ProposalResult(data, server);
	}	
	
	public static VersioningStateChangeRequest createVersioningStateChangeRequest(DStateChangeRequest data, Server server)
	{
		return (data == null) ? new VersioningStateChangeRequest(server) : new VersioningStateChangeRequest(data, server);
	}

	//End VersionedObject

	//Begin VPVersionConfiguration
	
	public static DVPVersionConfiguration getData(VPVersionConfiguration object)
	{
			return (DVPVersionConfiguration)object.getInnerData();
	}
	
	public static void setData(VPVersionConfiguration object, DVPVersionConfiguration data)
	{
		object.setInnerData(data);
	}
	
	public static VPVersionConfiguration createVPVersionConfiguration(DVPVersionConfiguration data, Server server)
	{
		if (data == null)
		{
			return new VPVersionConfiguration(server); 
		}
		else
		{
			return new VPVersionConfiguration(data, server);
		}
	}
	//End VPVersionConfiguration
		
	//Begin VPVersionConfigItem
	
	public static VPVersionConfigItem createVPVersionConfigItem(DVPVersionConfigItem data, Categorical category)
	{
		if (data == null)
		{
			return new VPVersionConfigItem(category);
		}
		else
		{
			return new VPVersionConfigItem(data, category);
		}
	}
	
	//End VPVersionConfigItem

	//Begin GlobalPropertyConfig
	
	public static GlobalPropertyConfig createGlobalPropertyConfig(DGlobalPropertyConfig data, Server server)
	{
		if(data == null)
		{
			return new GlobalPropertyConfig(server);
		}
		return new GlobalPropertyConfig(data, server);
	}
	
	public static DGlobalPropertyConfig getData(GlobalPropertyConfig gpc)
	{
		return (DGlobalPropertyConfig)gpc.getInnerData();
	}
	
	public static void setData(GlobalPropertyConfig instance, DGlobalPropertyConfig data)
	{
		instance.setInnerData(data);
	}
	
	//End GlobalPropertyConfig

	//Begin State Change Event
	public static StateChangeEvent createStateChangeEvent(short instanceKeyType, Keyed obj, ObjectState objState, Server server, STAInstance staInstance)
	{
		return new StateChangeEvent(instanceKeyType, obj, objState, server, staInstance);
	}
	//End State Change Event

	//Begin StateChangeResponse
	public static StateChangeResponse createStateChangeResponse(DStateChangeResponse data, Server server)
	{
		return new StateChangeResponse(data, server);
	}
	//End StateChangeResponse

	//Begin TransitionReturnData
	public static TransitionReturnData createTransitionReturnData(DTransitionReturnData data, Server server)
	{
		if(data == null)
		{
			return new TransitionReturnData(server);
		}
		return new TransitionReturnData(data, server);
	}
	//End TransitionReturnData
    
	//Begin ProcessOrderItem

	public static ProcessOrderItem createProcessOrderItem(DProcessOrderItem data, Server server)
	{
		if(data == null)
		{
			return new ProcessOrderItem(server);
		}

		return new ProcessOrderItem(data, server);
	}
    
	//End ProcessOrderItem
    
	//Begin OrderStepInput

	public static OrderStepInput createOrderStepInput(DOrderStepInput data, Server server)
	{
		if(data == null)
		{
			return new OrderStepInput(server);
		}

		return new OrderStepInput(data, server);
	}
    
	//End OrderStepInput
    
	//Begin OrderStepOutput

	public static OrderStepOutput createOrderStepOutput(DOrderStepOutput data, Server server)
	{
		if(data == null)
		{
			return new OrderStepOutput(server);
		}

		return new OrderStepOutput(data, server);
	}
	
	//Begin Taskgroup

	public static DTaskGroup getData(TaskGroup object)
	{
		return (DTaskGroup)object.getInnerData();
	}
	
    public static DTask getData(Task object)
    {
		return (DTask)object.getInnerData();
    }
    
    public static void setData(Task instance, DTask data)
    {
		instance.setInnerData(data);
    }

    public static void setData(TaskGroup instance, DTaskGroup data)
    {
		instance.setInnerData(data);
    }
    
	//end Taskgroup

	//Begin TaskItem
	public static TaskItem createTaskItem(DTaskItem data, Categorical taskgroup )
    {
        if(data == null)
		{
			return new TaskItem(taskgroup);
		}

		return new TaskItem(data, taskgroup);
    }
	//end TaskItem


	//Begin DisplayItem
    public static DDisplayItem getData(DisplayItem object)
    {
		return (DDisplayItem)object.getInnerData();
    }
    
    public static void setData(DisplayItem instance, DDisplayItem data)
    {
		instance.setInnerData(data);
    }
    public static DisplayItem createDisplayItem(DDisplayItem data, Categorical formtask )
    {
        if(data == null)
		{
			return new DisplayItem(formtask);
		}

		return new DisplayItem(data, formtask);
    }
	//end DisplayItem
	//Begin ActivitySetTask
	public static ActivitySetTask createActivitySetTask(DActivitySetTask data, Server server )
    {
        if(data == null)
		{
			return new ActivitySetTask(server);
		}

		return new ActivitySetTask(data, server);
    }

	//end ActivitySetTask


	//Begin EditorTask
	public static EditorTask createEditorTask(DEditorTask data, Server server )
    {
        if(data == null)
		{
			return new EditorTask(server);
		}

		return new EditorTask(data, server);
    }

	//end EditorTask

	//Begin FormTask
	public static FormTask createFormTask(DFormTask data, Server server )
    {
        if(data == null)
		{
			return new FormTask(server);
		}

		return new FormTask(data, server);
    }

	//end FormTask


	//Begin TaskGroupTaskRleationship
	public static TaskGroupTaskRelationship createTaskGroupTaskRelationship(DTaskGroupTaskRelationship data, Categorical taskgroup )
    {
        if(data == null)
		{
			return new TaskGroupTaskRelationship(taskgroup);
		}

		return new TaskGroupTaskRelationship(data, taskgroup);
    }

	//end TaskGroupTaskRleationship



	//Begin TaskGroup
	public static TaskGroup createTaskGroup(DTaskGroup data, Server server )
    {
        if(data == null)
		{
			return new TaskGroup(server);
		}

		return new TaskGroup(data, server);
    }

	//end TaskGroup

    //Begin WorkCenterClass
	public static WorkCenterClass createWorkCenterClass(DWorkCenterClass data, Server server)
	{
		if(data == null)
		{
			return new WorkCenterClass(server);
		}
		return new WorkCenterClass(data, server);
	}

	public static DWorkCenterClass getData(WorkCenterClass object)
	{
		return (DWorkCenterClass)object.getInnerData();
	}

	public static void setData(WorkCenterClass object, DWorkCenterClass data)
	{
		object.setInnerData(data);
	}
    //end WorkCenterClass

	//Begin LD Template
	public static LDTemplate createLDTemplate ( DLDTemplate data, Server server )
	{
		if ( data == null )
		{
			return new LDTemplate( server );
		}
		return new LDTemplate( data, server );
	}
	
	public static DLDTemplate getData( LDTemplate obj )
	{
		return (DLDTemplate)obj.getInnerData();
	}
	
	public static void setData( LDTemplate obj, DLDTemplate data )
	{
		obj.setInnerData( data );
	}

	//End LD Template

	//Begin LDTagSetDefinition
	public static LDTagSetDefinition createLDTagSetDefinition ( DLDTagSetDefinition data, Server server )
	{
		if ( data == null )
		{
			return new LDTagSetDefinition( server );
		}
		return new LDTagSetDefinition( data, server );
	}
	
	public static DLDTagSetDefinition getData( LDTagSetDefinition obj )
	{
		return (DLDTagSetDefinition)obj.getInnerData();
	}
	
	public static void setData( LDTagSetDefinition obj, DLDTagSetDefinition data )
	{
		obj.setInnerData( data );
	}
	//End LDTagSetDefinition
	
	//Begin LDTagDefinition	
	public static LDTagDefinition createLDTagDefinition ( DLDTagDefinition data, Categorical parent )
	{
		if ( data == null )
		{
			return new LDTagDefinition( parent );
		}
		return new LDTagDefinition( data, parent );
	}
	//End LDTagDefinition

	//Begin LDTagSet
	public static LDTagSet createLDTagSet ( DLDTagSet data, Categorical parent )
	{
		if ( data == null )
		{
			return new LDTagSet( parent );
		}
		return new LDTagSet( data, parent );
	}
	//End LDTagSet

	//Begin LDTag
	public static LDTag createLDTag ( DLDTag data, DLDTagDefinition tdef, Categorical parent )
	{
		// An empty tag is given the supplied tag definition right after construction. This relies
		// on the new tag already holding a DLDTag. When data is present, tdef is not used.
		if ( data == null )
		{
			LDTag result = new LDTag( parent );			
			((DLDTag)result.getInnerData()).setTagDefinition( tdef );

			return result;
		}
		else
		{
			return new LDTag( data, parent );
		}
	}
	//End LDTag
	
    public static ProcessStepProducedSublotInfo createProcessStepProducedSublotInfo(DProducedSublotInfo data, Server server)
    {
        return createProcessStepProducedSublotInfo(null, data, server);
    }

    public static ProcessStepProducedSublotInfo createProcessStepProducedSublotInfo(OrderStepOutput owner, DProducedSublotInfo data, Server server)
    {
        if(data == null)
		{
			return new ProcessStepProducedSublotInfo(owner, server);
		}

		return new ProcessStepProducedSublotInfo(owner, data, server);
    }

	//Begin Shift
	public static Shift createShift ( DShift data, Server server )
	{
		if ( data == null )
		{
			return new Shift( server );
		}
		return new Shift( data, server );
	}
	
	public static DShift getData( Shift obj )
	{
		return (DShift)obj.getInnerData();
	}
	
	public static void setData( Shift obj, DShift data )
	{
		obj.setInnerData( data );
	}
	//End Shift

	//Begin WorkSchedule
	public static WorkSchedule createWorkSchedule ( DWorkSchedule data, Server server )
	{
		if ( data == null )
		{
			return new WorkSchedule( server );
		}
		return new WorkSchedule( data, server );
	}
	
	public static DWorkSchedule getData( WorkSchedule obj )
	{
		return (DWorkSchedule)obj.getInnerData();
	}
	
	public static void setData( WorkSchedule obj, DWorkSchedule data )
	{
		obj.setInnerData( data );
	}
	//End WorkSchedule

	//Begin Path
	public static Path createPath ( DPath data, Server server )
	{
		if ( data == null )
		{
			return new Path( server );
		}
		return new Path( data, server );
	}
	
	public static DPath getData( Path obj )
	{
		return (DPath)obj.getInnerData();
	}
	
	public static void setData( Path obj, DPath data )
	{
		obj.setInnerData( data );
	}
	//End Path

	//Begin Connection
	public static Connection createConnection ( DConnection data, Server server ) throws AlleviaException
	{
		// An empty connection is built with two null arguments plus the server. The constructors
		// may throw AlleviaException.
		if ( data == null )
		{
			return new Connection( null, null, server );
		}
		return new Connection( data, server );
	}
	
	/**
	 * Same as above, but the connection is attached to a parent instead of a server.
	 */
	public static Connection createConnection ( DConnection data, IConnectable parent ) throws AlleviaException
	{
		if ( data == null )
		{
			return new Connection( null, null, parent );
		}
		return new Connection( data, parent );
	}
	
	public static DConnection getData( Connection obj )
	{
		return (DConnection)obj.getInnerData();
	}
	
	public static void setData( Connection obj, DConnection data )
	{
		obj.setInnerData( data );
	}
	//End Connection
	
	//Begin PlannedConsumption
	public static PlannedConsumption createPlannedConsumption(ProcessStep step, DOrderStepInput input, Server server)
	{
		// With a step, consumption is tied to that step and the server argument is not used.
		// Without a step, it is bound to the server. The same rule holds for production and
		// consumed-sublot info below.
		if(step == null)
		{
			return new PlannedConsumption(input, server);
		}
		else
		{
			return new PlannedConsumption(input, step);
		}
	}
	//End PlannedConsumption
	
	//Begin PlannedProduction
	public static PlannedProduction createPlannedProduction(ProcessStep step, DOrderStepOutput output, Server server)
	{
		if(step == null)
		{
			return new PlannedProduction(output, server);
		}
		else
		{
			return new PlannedProduction(output, step);
		}
	}
	//End PlannedProduction
	
	//Begin ProcessStepConsumedSublotInfo
	public static ProcessStepConsumedSublotInfo createProcessStepConsumedSublotInfo(ProcessStep step, DOrderStepInput input, Server server)
	{
		if(step == null)
		{
			return new ProcessStepConsumedSublotInfo(input, server);
		}
		else
		{
			return new ProcessStepConsumedSublotInfo(input, step);
		}
	}
	
	public static DOrderStepInput getData(ProcessStepConsumedSublotInfo object)
	{
		return (DOrderStepInput)object.getInnerData();
	}
	//End ProcessStepConsumedSublotInfo
		
	//Begin Pallet
	public static Pallet createPallet(DPallet data, Server server)
	{
		if(data == null)
		{
			return new Pallet(server);
		}
		return new Pallet(data, server);
	}
	
	public static DPallet getData(Pallet object)
	{
		return (DPallet)object.getInnerData();
	}
	
	public static void setData(Pallet object, DPallet data)
	{
		object.setInnerData(data);
	}
	//End Pallet
	
	//Begin Port
	public static Port createPort ( DPort data, Server server )
	{
		if ( data == null )
		{
			return new Port( server );
		}
		return new Port( data, server );
	}
	
	public static Port createPort ( DPort data, IConnectable parent )
	{
		if ( data == null )
		{
			return new Port( parent );
		}
		return new Port( data, parent );
	}
	
	public static DPort getData( Port obj )
	{
		return (DPort)obj.getInnerData();
	}
	
	public static void setData( Port obj, DPort data )
	{
		obj.setInnerData( data );
	}
	//End Port
	
	//Begin StorageUnit
	public static StorageUnit createStorageUnit ( DStorageUnit data, Server server )
	{
		if ( data == null )
		{
			return new StorageUnit( server );
		}
		return new StorageUnit( data, server );
	}
	
	public static DStorageUnit getData( StorageUnit obj )
	{
		return (DStorageUnit)obj.getInnerData();
	}
	
	public static void setData( StorageUnit obj, DStorageUnit data )
	{
		obj.setInnerData( data );
	}
	//End StorageUnit

	//Begin StorageUnitClass
	public static StorageUnitClass createStorageUnitClass ( DStorageUnitClass data, Server server )
	{
		if ( data == null )
		{
			return new StorageUnitClass( server );
		}
		return new StorageUnitClass( data, server );
	}
	
	public static DStorageUnitClass getData( StorageUnitClass obj )
	{
		return (DStorageUnitClass)obj.getInnerData();
	}
	
	public static void setData( StorageUnitClass obj, DStorageUnitClass data )
	{
		obj.setInnerData( data );
	}
	//End StorageUnitClass

	//Begin StorageZone
	public static StorageZone createStorageZone ( DStorageZone data, Server server )
	{
		if ( data == null )
		{
			return new StorageZone( server );
		}
		return new StorageZone( data, server );
	}
	
	public static DStorageZone getData( StorageZone obj )
	{
		return (DStorageZone)obj.getInnerData();
	}
	
	public static void setData( StorageZone obj, DStorageZone data )
	{
		obj.setInnerData( data );
	}
	//End StorageZone

	//Begin LogItem
	public static LogItem createLogItem ( DLogItem data, Server server )
	{
		if ( data == null )
		{
			return new LogItem( server );
		}
		return new LogItem( data, server );
	}
	//ENd LogItem

	//Begin Application LogItem
	public static ApplicationLogItem createApplicationLogItem ( DApplicationLogItem data, Server server )
	{
		if ( data == null )
		{
			return new ApplicationLogItem( server );
		}
		return new ApplicationLogItem( data, server );
	}
	//End Application LogItem

	//Begin StateProxy
	public static StateProxy createStateProxy ( DStateProxy data, Server server )
	{
		if ( data == null )
		{
			return new StateProxy( server );
		}
		return new StateProxy( data, server );
	}
	
	public static void setData( StateProxy obj, DStateProxy data )
	{
		obj.setInnerData( data );
	}
	
	public static DStateProxy getData( StateProxy obj )
	{
		return (DStateProxy)obj.getInnerData();
	}
	//End StateProxy
	
	//Begin NamedPath
	
	public static DNamedPath getDNamedPath ( NamedPath obj )
	{
		return (DNamedPath)obj.getInnerData();
	}
	
	/**
	 * Requires the concrete ServerImpl, not just Server. The declared return type is Keyed.
	 */
	public static Keyed createNamedPath( DNamedPath data, ServerImpl server )
	{
		if ( data == null )
		{
			return new NamedPath( server );
		}
		return new NamedPath( data, server );
	}
	//End NamedPath
	
	
	// copies the inner data of the second object into the first, by key type
	public static void setInnerData(Keyed keyed, Keyed dependent, short keyType)
	{
		switch(keyType)
		{
		case 5: //Carrier
			setData((Carrier)keyed, (DCarrier)((Carrier)dependent).getInnerData());
			break;
		case 12: //Equipment
			setData((Equipment)keyed, (DEquipment)((Equipment)dependent).getInnerData());
			break;
		case 18: //Location
			setData((Location)keyed, (DLocation)((Location)dependent).getInnerData());
			break;
		case 21: //Part
			setData((Part)keyed, (DPart)((Part)dependent).getInnerData());
			break;
		case 23: //ProductionLine
			setData((ProductionLine)keyed, (DProductionLine)((ProductionLine)dependent).getInnerData());
			break;
		case 24: //ProductionQueue
			setData((ProductionQueue)keyed, (DProductionQueue)((ProductionQueue)dependent).getInnerData());
			break;
		case 30: //Route
			setData((Route)keyed, (DRoute)((Route)dependent).getInnerData());
			break;
		case 32: //Operation
			setData((Operation)keyed, (DRouteOperation)((Operation)dependent).getInnerData());
			break;
		case 48: //User
			setData((User)keyed, (DUser)((User)dependent).getInnerData());
			break;
		case 49: //UserGroup
			setData((UserGroup)keyed, (DUserGroup)((UserGroup)dependent).getInnerData());
			break;
		case 51: //WorkCenter
			setData((WorkCenter)keyed, (DWorkCenter)((WorkCenter)dependent).getInnerData());
			break;
		case 53: //WorkInstruction
			setData((WorkInstruction)keyed, (DWorkInstruction)((WorkInstruction)dependent).getInnerData());
			break;
		case 67: //CarrierClass
			setData((CarrierClass)keyed, (DCarrierClass)((CarrierClass)dependent).getInnerData());
			break;
		case 68: //EquipmentClass
			setData((EquipmentClass)keyed, (DEquipmentClass)((EquipmentClass)dependent).getInnerData());
			break;
		case 101: //LabelDesign
			setData((LabelDesign)keyed, (DLabelDesign)((LabelDesign)dependent).getInnerData());
			break;
		case 105: //Batch
			setData((Batch)keyed, (DBatch)((Batch)dependent).getInnerData());
			break;
		case 106: //Sublot
			setData((Sublot)keyed, (DSublot)((Sublot)dependent).getInnerData());
			break;
		case 107: //MasterRecipe
			setData((MasterRecipe)keyed, (DMasterRecipe)((MasterRecipe)dependent).getInnerData());
			break;
		case 109: //ProcessBom
			setData((ProcessBillOfMaterials)keyed, (DProcessBom)((ProcessBillOfMaterials)dependent).getInnerData());
			break;
		case 111: //ProcessOrder
			setData((ProcessOrder)keyed, (DProcessOrder)((ProcessOrder)dependent).getInnerData());
			break;
		case 112: //ProcessOrderItem
			setData((ProcessOrderItem)keyed, (DProcessOrderItem)((ProcessOrderItem)dependent).getInnerData());
			break;
		case 113: //ControlRecipe
			// Each instanceof test is checked on its own, so an object matching both types has the
			// data set twice. Here the dependent is read through Keyed without a cast to a
			// specific class.
			if(keyed instanceof ProcessStepControlRecipe)
			{
				setData((ProcessStepControlRecipe)keyed, (DControlRecipe)dependent.getInnerData());
			}
			if(keyed instanceof ControlRecipe)
			{
				setData((ControlRecipe)keyed, (DControlRecipe)dependent.getInnerData());
			}
			break;
		case 114: //OrderStep
			setData((OrderStep)keyed, (DOrderStep)((OrderStep)dependent).getInnerData());
			break;
		case 117: //ReportDesign
			setData((ReportDesign)keyed, (DReportDesign)((ReportDesign)dependent).getInnerData());
			break;
		case 119: //OrderStepInput
			setData((OrderStepInput)keyed, (DOrderStepInput)((OrderStepInput)dependent).getInnerData());
			break;
		case 120: //OrderStepOutput
			setData((OrderStepOutput)keyed, (DOrderStepOutput)((OrderStepOutput)dependent).getInnerData());
			break;
		case 123: //ActivitySet
			setData((ActivitySet)keyed, (DActivitySet)((ActivitySet)dependent).getInnerData());
			break;
		case 166: //WorkCenterClass
			setData((WorkCenterClass)keyed, (DWorkCenterClass)((WorkCenterClass)dependent).getInnerData());
			break;
		case 170: //Site
			setData((Site)keyed, (DSite)((Site)dependent).getInnerData());
			break;
		case 171: //Area
			setData((Area)keyed, (DArea)((Area)dependent).getInnerData());
			break;
		case 198: //Shift
			setData((Shift)keyed, (DShift)((Shift)dependent).getInnerData());
			break;
		case 206: // Connection
			setData( (Connection) keyed, (DConnection) ((Connection)dependent).getInnerData());
			break;
		case 207: // Pallet
			setData( (Pallet) keyed, (DPallet) ((Pallet)dependent).getInnerData());
			break;
		case 208: // StorageUnit
			setData( (StorageUnit) keyed, (DStorageUnit) ((StorageUnit)dependent).getInnerData());
			break;
		case 209: // StorageUnitClass
			setData( (StorageUnitClass) keyed, (DStorageUnitClass) ((StorageUnitClass)dependent).getInnerData());
			break;
		case 211: // StorageZone
			setData( (StorageZone) keyed, (DStorageZone) ((StorageZone)dependent).getInnerData());
			break;
		case 214: // Port
			setData( (Port) keyed, (DPort) ((Port)dependent).getInnerData());
			break;
		case 221: //TemplateRecipe
			setData((TemplateRecipe)keyed, (DTemplateRecipe)((TemplateRecipe)dependent).getInnerData());
			break;
		case 231: //StateProxy
			setData( (StateProxy) keyed, (DStateProxy) ((StateProxy)dependent).getInnerData());
			break;
		case 233: //InventoryBatch
			setData((InventoryBatch)keyed, (DInventoryBatch)((InventoryBatch)dependent).getInnerData());
			break;
		case 234: //NamedPath
			setData((NamedPath)keyed, (DNamedPath)((NamedPath)dependent).getInnerData() );
			break;
		}
	}

	//Begin PathSegment
	
	public static DPathSegment getDPathSegment ( PathSegment obj )
	{
		return (DPathSegment)obj.getInnerData();
	}
	//End PathSegment
	
}
