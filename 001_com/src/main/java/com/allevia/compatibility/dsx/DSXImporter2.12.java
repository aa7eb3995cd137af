package com.allevia.compatibility.dsx;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAbstractResource;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import java.util.ArrayList;

public class DSXImporter2
{
	private ServerImpl server;
	private ObjectMap objectMap;
	private ImportExceptionHandlerCallback exceptionHandlerCallback;
	private ImportESignatureCallback esignatureCallback;
	private ImportLogCallback logCallback;
	/**
	 * A single empty timestamp is passed as the transaction time to every save and state change.
	 */
	private DTimestamp nullTrxTime = new DTimestamp();
	/**
	 * Holds the names of ports whose connections must be updated with the saved port keys after
	 * the save.
	 */
	private ArrayList<String> modifiedPortlist=new ArrayList<String>();
	
	/**
	 * Prepares one imported object for saving and saves it. When the flag is 2, child collections
	 * are merged with currentObjectFromDB. Site numbers, work instruction keys and special fields
	 * are normalized, e-signatures are collected, and FSM states are restored after the save. The
	 * return value is the saved key, the database key for a version configuration, or -1 when the
	 * object is skipped or is a system defined semantic property. On a server error that is not
	 * passed to the callback, an Exception naming the object is thrown, except for code 8163.
	 */
	private long saveObjectToDB(DKeyed ObjectToBeImport, DKeyed currentObjectFromDB, long oldKey) throws Exception 
	{
		//When the object is modified (flag 2), flag its associated collections as changed
		//so that they are written again on save.
		if (ObjectToBeImport.getModificationFlag() == 2) {
			if(ObjectToBeImport instanceof IHasWorkInstructions)
				((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionKeysChanged(true);

			if (ObjectToBeImport instanceof DAccessPrivilege)
				((DAccessPrivilege)ObjectToBeImport).setPerformerOrVerifierKeysChanged(true);
			else if (ObjectToBeImport instanceof DApplication)
				((DApplication)ObjectToBeImport).setItemsChanged(true);
			else if (ObjectToBeImport instanceof DBom)
				((DBom)ObjectToBeImport).setBomItemsChanged(true);
			else if (ObjectToBeImport instanceof DCarrierClass)
				((DCarrierClass)ObjectToBeImport).setCarrierClassCarriersChanged(true);
			else if (ObjectToBeImport instanceof DChecklistDefinition)
				((DChecklistDefinition)ObjectToBeImport).setChecklistItemsChanged(true);
			else if (ObjectToBeImport instanceof DDCSDefinition)
				((DDCSDefinition)ObjectToBeImport).setDefinitionItemsChanged(true);
			else if (ObjectToBeImport instanceof DEquipmentClass)
				((DEquipmentClass)ObjectToBeImport).setEquipmentClassEquipmentChanged(true);
			else if (ObjectToBeImport instanceof DList)
				((DList)ObjectToBeImport).setListItemsChanged(true);
			else if (ObjectToBeImport instanceof DPartClass)
				((DPartClass)ObjectToBeImport).setPartClassPartsChanged(true);
			else if (ObjectToBeImport instanceof DProcessBom)
				((DProcessBom)ObjectToBeImport).setBomItemsChanged(true);
			else if (ObjectToBeImport instanceof DResourceCondition)
				((DResourceCondition)ObjectToBeImport).setDcsKeysChanged(true);
			else if (ObjectToBeImport instanceof DRouteOperation)
				((DRouteOperation)ObjectToBeImport).setDcsKeysChanged(true);
			else if (ObjectToBeImport instanceof DStorageUnitClass)
				((DStorageUnitClass)ObjectToBeImport).setStorageUnitClassStorageUnitsChanged(true);
			else if (ObjectToBeImport instanceof DUser)
				((DUser)ObjectToBeImport).setUserGroupUsersChanged(true);
			else if (ObjectToBeImport instanceof DFlexibleStateModel) {
				((DFlexibleStateModel)ObjectToBeImport).setSemanticPropertySetKeysChanged(true);
				DState states[] = ((DFlexibleStateModel)ObjectToBeImport).getStates();
				for (int j=0;states!=null&&j<states.length;j++) {
					states[j].setSemanticPropertyKeysChanged(true);
				}
				// Transition instances are flagged as well, so their semantic property keys are
				// written again.
				DTransitionInstance dtis[] = ((DFlexibleStateModel)ObjectToBeImport).getTransitionInstances();
				for (int j=0;dtis!=null&&j<dtis.length;j++) {
					dtis[j].setSemanticPropertyKeysChanged(true);
				}
				// The STA definition's item and index collections are flagged only when the model
				// has one.
				DSTADefinition dstaDefinition = ((DFlexibleStateModel)ObjectToBeImport).getSTADefinition();
				if (dstaDefinition != null) {
					dstaDefinition.setSTADefinitionItemsChanged(true);
					dstaDefinition.setSTADefinitionIndexesChanged(true);
				}
			} else if (ObjectToBeImport instanceof DSemanticPropertySet) {
				((DSemanticPropertySet) ObjectToBeImport).setSemanticPropertyKeysChanged(true);
			} else if (ObjectToBeImport instanceof DFSMConfiguration) {
				((DFSMConfiguration) ObjectToBeImport).setFSMConfigurationItemsChanged(true);
			} else if (ObjectToBeImport instanceof DTaskGroup) {
				((DTaskGroup) ObjectToBeImport).setTaskGroupTaskRelationshipsChanged(true);
			} else if (ObjectToBeImport instanceof DWorkCenterClass) {
				((DWorkCenterClass) ObjectToBeImport).setWorkCenterClassWorkCentersChanged(true);
			}
		}

		//Clear out the old instructions before adding the ones from the file.
		if(ObjectToBeImport instanceof IHasWorkInstructions) {
			((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionKeysChanged(true);
			//The work instruction list key is issued by the system, so it is cleared on import
			((IHasWorkInstructions)ObjectToBeImport).setWorkInstructionListKey(-1);
		}
		//Imported objects take the site number of the current database.
		ObjectToBeImport.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		if ( ObjectToBeImport instanceof DATRow )
		{
			DATRow[] dATRowList = ((DATRow)ObjectToBeImport).getDependentATRows();
			for (int i=0; dATRowList!=null && i<dATRowList.length; i++)
			{
				dATRowList[i].setSiteNumber(((DATRow)ObjectToBeImport).getSiteNumber());
			}
		}
		//SiteNumber propagation for the dependent AT definitions.
		else if ( ObjectToBeImport instanceof DATDefinition )
		{
			DATDefinition[] dATDefinitionList = ((DATDefinition)ObjectToBeImport).getDependentATDefinitions();
			for (int i=0; dATDefinitionList!=null && i<dATDefinitionList.length; i++)
			{
				dATDefinitionList[i].setSiteNumber(((DATDefinition)ObjectToBeImport).getSiteNumber());
			}
		}
		//SiteNumber propagation for the DUoMConversion. In particular for the DUnitOfMeasure SiteNumber Property.
		else if ( ObjectToBeImport instanceof DUoMConversion )
		{
			// Both unit of measure ends of a conversion take the conversion's site number, and
			// either end may be null.
			DUnitOfMeasure sourceUoM = ((DUoMConversion)ObjectToBeImport).getSourceDUnitOfMeasure();
			DUnitOfMeasure targetUoM = ((DUoMConversion)ObjectToBeImport).getTargetDUnitOfMeasure();

			if (sourceUoM != null )
				sourceUoM.setSiteNumber(ObjectToBeImport.getSiteNumber());
			if (targetUoM != null )
				targetUoM.setSiteNumber(ObjectToBeImport.getSiteNumber());
		}

		checkAllUDAInstances(ObjectToBeImport, currentObjectFromDB);

		// The IDConnectable step runs before the per-type merges. A merge that raises
		// ImportSkippedException logs each skipped object with code 3 and returns -1 without
		// saving.
		if(ObjectToBeImport instanceof IDConnectable)
		{
			try
			{
				IDConnectable objToSave = (IDConnectable) ObjectToBeImport;
				// Ports and connections are merged only for modified objects, but their graph info
				// is always marked as changed and their site numbers are always reset.
				if (ObjectToBeImport.getModificationFlag() == 2)
					merge( objToSave, (IDConnectable)currentObjectFromDB );

				objToSave.setGraphInfosChanged(true);

				//Ports and connections take the site number of the object
				DPort[]  listPorts = objToSave.getPorts();
				if (listPorts != null )
				{
					for ( int p = 0; p < listPorts.length; p++ )
					{
						listPorts[p].setSiteNumber(ObjectToBeImport.getSiteNumber());
					}
				}
				//set connection siteNumber
				DConnection[] listConn=objToSave.getConnections();
				if (listConn != null )
				{
					for ( int p = 0; p < listConn.length; p++ )
					{
						listConn[p].setSiteNumber(ObjectToBeImport.getSiteNumber());
					}
				}

			}
			catch (ImportSkippedException ex)
			{

				//if object couldn't be merged, need to report to callback
				for (DKeyed skippedObjectKeyed : (ArrayList<DKeyed>) ex.getSkippedList())
				{
					if (logCallback != null)
					{
						logCallback.log( skippedObjectKeyed, (short) 3);
					}
				}
				return -1;
			}
		}

		if (ObjectToBeImport instanceof DApplication)
		{
			DApplication objToSave = (DApplication) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// Both the items and the log items of an application are merged against the
				// database copy.
				objToSave.setDApplicationItems(merge( ((DApplication)ObjectToBeImport).getDApplicationItems(), ((DApplication)currentObjectFromDB).getDApplicationItems()));
				objToSave.setDApplicationLogItems(merge( ((DApplication)ObjectToBeImport).getDApplicationLogItems(), ((DApplication)currentObjectFromDB).getDApplicationLogItems()));
			}
		}
		else if (ObjectToBeImport instanceof DActivitySet)
		{
			DActivitySet dActivitySet = (DActivitySet) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dActivitySet.setLinks((DActivitySetLink[])merge( dActivitySet.getLinks(), ((DActivitySet)currentObjectFromDB).getLinks(), true, null));
				DActivitySetStep[] steps = (DActivitySetStep[])merge( dActivitySet.getSteps(), ((DActivitySet)currentObjectFromDB).getSteps(),false,null);
				// The blobs of the steps that are kept get their keys reset so they are saved as new blobs
				for ( int i = (steps.length-1); i >= 0; i-- )
				{
					//Skip the deleted steps
					if (steps[i].getModificationFlag() != 3)
					{
						if ( steps[i].getActivityBlob() != null )
						{
							steps[i].getActivityBlob().setKey(-1);
							steps[i].getActivityBlob().setModificationFlag((short) 0);
						}
						if ( steps[i].getInputMappingBlob() != null )
						{
							steps[i].getInputMappingBlob().setKey(-1);
							steps[i].getInputMappingBlob().setModificationFlag((short) 0);
						}
						if ( steps[i].getOutputMappingBlob() != null )
						{
							steps[i].getOutputMappingBlob().setKey(-1);
							steps[i].getOutputMappingBlob().setModificationFlag((short) 0);
						}
					}
				}
				dActivitySet.setSteps(steps);
				dActivitySet.setTransitions((DActivitySetTransition[])merge( dActivitySet.getTransitions(), ((DActivitySet)currentObjectFromDB).getTransitions(),true, null));
				dActivitySet.setVariables((DActivitySetVariable[])merge( dActivitySet.getVariables(), ((DActivitySet)currentObjectFromDB).getVariables(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DATRow)
		{
			DATRow dATRow = (DATRow) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dATRow.setDependentATRows((DATRow[])merge(dATRow.getDependentATRows(), ((DATRow)currentObjectFromDB).getDependentATRows(),true, null));
			}
			// Dependent rows are checked whenever any exist, whether or not a merge took place.
			if (((DATRow)ObjectToBeImport).getDependentATRows()!=null) {
				checkAllDepentATRow((DKeyed)ObjectToBeImport);
			}
		}
		else if (ObjectToBeImport instanceof DATDefinition)
		{
			DATDefinition dATDefinition = (DATDefinition) ObjectToBeImport;
			// This asks the server whether the AT definition already has row data. The answer is
			// passed to the column merge, which may change how columns can be merged. It is
			// unboxed without a null check.
			Boolean isATContainRow = getObjectRetrievalProxy().hasATRowData(dATDefinition.getName(), null);
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// Dependent AT definitions are merged under the key of the imported definition, so
				// new children point to this parent.
				dATDefinition.setAtColumnDefinitions((DATColumnDefinition[])merge(dATDefinition.getAtColumnDefinitions(), ((DATDefinition)currentObjectFromDB).getAtColumnDefinitions(),true, isATContainRow.booleanValue()));
				dATDefinition.setAtIndexDefinitions((DATIndexDefinition[])merge(dATDefinition.getAtIndexDefinitions(), ((DATDefinition)currentObjectFromDB).getAtIndexDefinitions(), true, null));
				DATDefinition[] array = merge(dATDefinition.getDependentATDefinitions(), ((DATDefinition)currentObjectFromDB).getDependentATDefinitions(),ObjectToBeImport.getKey(),true);
				for (int index = 0; array != null && index < array.length; index++)
				{
					//The value of autoNameCreation and dataManagementType of created AT definition should be the same as the ones of its parent
					array[index].setAutoNameCreation(dATDefinition.isAutoNameCreation());
					array[index].setDataManagementType(dATDefinition.getDataManagementType());
				}
				dATDefinition.setDependentATDefinitions(array);

				//A type 3 definition with dependent definitions becomes type 2
				if (dATDefinition.getType() == 3 &&
				dATDefinition.getDependentATDefinitions() != null)
				{
					dATDefinition.setType((short) 2);
				}
			}
			// Static data always ends with data management type 1. This runs after the dependent
			// definitions copy the parent's type, so the children keep the value from before this
			// override.
			if ( ((DATDefinition)ObjectToBeImport).isStaticData() )	{
				//Static data is imported with data management type 1
				((DATDefinition)ObjectToBeImport).setDataManagementType((short) 1);
			}

			((DATDefinition)ObjectToBeImport).setAtIndexDefinitionsChanged(true);
			((DATDefinition)ObjectToBeImport).setAtColumnDefinitionsChanged(true);
			((DATDefinition)ObjectToBeImport).setDependentATDefinitionsChanged(true);
			if (((DATDefinition)ObjectToBeImport).getDependentATDefinitions()!=null) {
				checkAllDepentATDefinition((DKeyed)ObjectToBeImport);
			}
		}

		else if (ObjectToBeImport instanceof DFSMConfiguration)
		{
			DFSMConfiguration dFSMConfiguration = (DFSMConfiguration) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dFSMConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])merge( dFSMConfiguration.getFSMConfigurationItems(),((DFSMConfiguration)currentObjectFromDB).getFSMConfigurationItems(),true));
			}
			((DFSMConfiguration)ObjectToBeImport).setFSMConfigurationItemsChanged(true);

		}
		else if (ObjectToBeImport instanceof DBom)
		{
			DBom dBom = (DBom) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dBom.setBomItems(merge( dBom.getBomItems(), ((DBom)currentObjectFromDB).getBomItems()));
			}
		}
		else if (ObjectToBeImport instanceof DCarrierClass)
		{
			DCarrierClass dCarrierClass = (DCarrierClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dCarrierClass.setCarrierClassCarriers((DCarrierClassCarrier[]) merge( dCarrierClass.getCarrierClassCarriers(), ((DCarrierClass)currentObjectFromDB).getCarrierClassCarriers(),true));
			}
		}
		else if (ObjectToBeImport instanceof DChecklistDefinition)
		{
			DChecklistDefinition dChecklistDefinition = (DChecklistDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dChecklistDefinition.setChecklistItems((DChecklistDefinitionItem[]) merge( dChecklistDefinition.getChecklistItems(), ((DChecklistDefinition)currentObjectFromDB).getChecklistItems(),false,null) );
			}
		}
		else if (ObjectToBeImport instanceof DDataDictionary)
		{
			DDataDictionary dDataDictionary = (DDataDictionary) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dDataDictionary.setClasses((DDataDictionaryClass[])merge(dDataDictionary.getClasses(), ((DDataDictionary)currentObjectFromDB).getClasses(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DDataDictionaryClass)
		{
			DDataDictionaryClass dDataDictionaryClass = (DDataDictionaryClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				DDataDictionaryElement[] objectFile = dDataDictionaryClass.getDataDictionaryElements();
				DDataDictionaryElement[] objectDB   = ((DDataDictionaryClass)currentObjectFromDB).getDataDictionaryElements();
				Boolean newEntry = new Boolean(false);
				objectFile = merge(objectFile, objectDB);
				dDataDictionaryClass.setDataDictionaryElements(objectFile);
				dDataDictionaryClass.setElementsChanged(true);

			}
		}
		else if (ObjectToBeImport instanceof DDCSDefinition)
		{
			DDCSDefinition dDCSDefinition = (DDCSDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dDCSDefinition.setDefinitionItems((DDCSDefinitionItem[])merge(dDCSDefinition.getDefinitionItems(), ((DDCSDefinition)currentObjectFromDB).getDefinitionItems(),true, null) );
			}
		}
		else if (ObjectToBeImport instanceof DEquipmentClass)
		{
			DEquipmentClass dEquipmentClass = (DEquipmentClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dEquipmentClass.setEquipmentClassEquipment((DEquipmentClassEquipment[]) merge( dEquipmentClass.getEquipmentClassEquipment(), ((DEquipmentClass)currentObjectFromDB).getEquipmentClassEquipment(),true));
			}
		}
		else if (ObjectToBeImport instanceof DLabelDataDefinition)
		{
			DLabelDataDefinition dLabelDataDefinition =(DLabelDataDefinition) ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 )
			{
				dLabelDataDefinition.setDLabelVariables(merge(               	dLabelDataDefinition.getDLabelVariables(), 	((DLabelDataDefinition)currentObjectFromDB).getDLabelVariables()));
			}
		}
		else if (ObjectToBeImport instanceof DLocation)
		{
			DLocation dLocation=(DLocation)ObjectToBeImport;
			// The parent link is always cleared here. Only the child key list is rebuilt from the
			// import.
			dLocation.setParentLocationKey(-1);
			if (dLocation.getChildLocationKeys() != null)
			{
				//Keep only the child keys whose original locations are in the import
				long[]  listNewChildLocationKey =  dLocation.getChildLocationKeys ();
				// The original location is looked up by its old key under object type 18, the same
				// type used for the children below. If it is absent, the next line throws a
				// NullPointerException.
				DLocation oldDLocation = (DLocation)objectMap.getOriginalObject(oldKey, (short) 18);
				long[]  listOldChildLocationKey =  oldDLocation.getChildLocationKeys ();
				ArrayList retList = new ArrayList ();

				// Old and new child key lists are walked by the same index, so entry v of the new
				// keys is kept only when the original location behind entry v of the old keys is
				// part of the import. Both lists must be the same length and in the same order.
				// For example, old {10, 11, 12} and new {20, 21, 22} with only 10 and 12 imported
				// leaves {20, 22}.
				for ( int v = 0; v < listOldChildLocationKey.length; v++ )
				{
					Long childLocKey = new Long (listOldChildLocationKey[v]);
					//add this key to the return list
					if (objectMap.getOriginalObject( listOldChildLocationKey[v], (short) 18) != null )
					{
						retList.add(new Long(listNewChildLocationKey[v]));
					}
				}
				long[] listNew = new long[retList.size()];
				for ( int k = 0; k < listNew.length; k++ )
				{
					listNew[k] = ((Long)retList.get(k)).longValue();
				}

				dLocation.setChildLocationKeys(listNew);
			}
		}
		else if (ObjectToBeImport instanceof DMasterRecipe)
		{
			DMasterRecipe dMasterRecipe = (DMasterRecipe) ObjectToBeImport;
			// MFCs without a type or reference type get one derived from their steps.
			DMFC[] mfcList = dMasterRecipe.getMfc();
			if (mfcList != null)
			{
				for(int i = 0; i < mfcList.length; i++)
				{
					long inStep=mfcList[i].getInStepKey();
					long outStep=mfcList[i].getOutStepKey();
					short refType=mfcList[i].getReferenceType();
					long pbi=mfcList[i].getProcessBomItemKey();
					short type= mfcList[i].getType();
					// A type of 0 is derived from the step keys. A process BOM item with only an
					// in step gives 1, only an out step gives 3, and both steps give 2. Any other
					// combination also gives 2 and is written to the event log.
					if (type == 0) {
						if (pbi>0 && inStep>0 &&outStep<=0) {
							mfcList[i].setType((short) 1);
						}else if (inStep<=0 &&outStep>0) {
							mfcList[i].setType((short) 3);
						}else if (inStep>0 &&outStep>0){
							mfcList[i].setType((short) 2);
						}else {
							//arbitrarily set to transfer MFC
							mfcList[i].setType((short) 2);
							EventLog.writeError(mfcList[i].getName()+" MFC type arbitrarily set to TRANSFER_MFC ");
						}
					}
					// The reference type is read again because the type may have just been set.
					// Type 1 gets reference type 110, and every other type gets 21.
					refType=mfcList[i].getReferenceType();
					if (refType == 0) {
						if (mfcList[i].getType() == 1 )
							mfcList[i].setReferenceType((short) 110);
						else
							mfcList[i].setReferenceType((short) 21);
					}
				}
			}

			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dMasterRecipe.setMfc(merge(         dMasterRecipe.getMfc(),             ((DMasterRecipe)currentObjectFromDB).getMfc()));
				dMasterRecipe.setStepCapacities((DStepCapacity[])merge(dMasterRecipe.getStepCapacities(), ((DMasterRecipe)currentObjectFromDB).getStepCapacities(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DPart)
		{
			DPart dPart = (DPart) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dPart.setAlternateParts( (DAlternatePart[]) merge( dPart.getAlternateParts(), ((DPart)currentObjectFromDB).getAlternateParts(),true, null));
				dPart.setAlternatePartGroups((DAlternatePartGroup[]) merge( dPart.getAlternatePartGroups(), ((DPart)currentObjectFromDB).getAlternatePartGroups()));
			}
		}

		else if (ObjectToBeImport instanceof DPartClass)
		{
			DPartClass dPartClass = (DPartClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dPartClass.setPartClassParts( (DPartClassPart[])merge( dPartClass.getPartClassParts(), ((DPartClass)currentObjectFromDB).getPartClassParts(),true));
			}
		}
		else if (ObjectToBeImport instanceof DProcessBom)
		{
			DProcessBom dProcessBom = (DProcessBom) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dProcessBom.setBomItems(merge(         dProcessBom.getBomItems(),    ((DProcessBom)currentObjectFromDB).getBomItems()));
			}
		}
		else if (ObjectToBeImport instanceof DReportDataDefinition)
		{
			DReportDataDefinition dReportDataDefinition =(DReportDataDefinition)ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 )
			{
				DReportDataDefinitionVariable[] objectFile =dReportDataDefinition.getDReportDataDefinitionVariables();
				DReportDataDefinitionVariable[] objectDB   =((DReportDataDefinition)currentObjectFromDB).getDReportDataDefinitionVariables();
				Boolean newEntry = new Boolean(false);
				objectFile = merge(objectFile, objectDB);
				dReportDataDefinition.setDReportDataDefinitionVariables(objectFile);
				dReportDataDefinition.setVariablesChanged(true);
			}
		}
		else if( ObjectToBeImport instanceof DReportDesign)
		{
			DReportDesign dReportDesign =(DReportDesign)ObjectToBeImport;
			if ( ObjectToBeImport.getModificationFlag() == 2 ) {
			}
		}
		else if (ObjectToBeImport instanceof DResourceRoute)
		{
			DResourceRoute dResourceRoute = (DResourceRoute) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dResourceRoute.setResourceSteps(    (DResourceStep[])merge(dResourceRoute.getResourceSteps(),    ((DResourceRoute)currentObjectFromDB).getResourceSteps(),true));
				dResourceRoute.setResourceArcs(     (DResourceArc[])merge( dResourceRoute.getResourceArcs(),     ((DResourceRoute)currentObjectFromDB).getResourceArcs(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DRoute)
		{
			DRoute dRoute = (DRoute) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				DRoute dRouteFromDB = (DRoute)currentObjectFromDB;
				dRoute.setRouteSteps( (DRouteStep[])merge(          dRoute.getRouteSteps(),    dRouteFromDB.getRouteSteps(),true, null));
				dRoute.setRouteQueues((DRouteQueue[])merge(             dRoute.getRouteQueues(),    dRouteFromDB.getRouteQueues(),true, null));
				dRoute.setRouteArcs((DRouteArc[])merge(             dRoute.getRouteArcs(),    dRouteFromDB.getRouteArcs(),true, null));
			}
		}
		else if (ObjectToBeImport instanceof DTemplateRecipe)
		{
			DTemplateRecipe dTemplateRecipe = (DTemplateRecipe) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTemplateRecipe.setTemplateMfc(merge(         dTemplateRecipe.getTemplateMfc(),             ((DTemplateRecipe)currentObjectFromDB).getTemplateMfc()));
				dTemplateRecipe.setStepCapacities( (DStepCapacity[])merge(dTemplateRecipe.getStepCapacities(), ((DTemplateRecipe)currentObjectFromDB).getStepCapacities(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DUser)
		{
			DUser dUser = (DUser) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dUser.setUserGroupUsers( (DUserGroupUser[])merge( dUser.getUserGroupUsers(), ((DUser)currentObjectFromDB).getUserGroupUsers(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DFlexibleStateModel) {
			DFlexibleStateModel dfsm = (DFlexibleStateModel)ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2) {
				dfsm.setStates((DState[])merge(dfsm.getStates(), ((DFlexibleStateModel)currentObjectFromDB).getStates()));
				dfsm.setTransitions((DTransition[])merge(dfsm.getTransitions(), ((DFlexibleStateModel)currentObjectFromDB).getTransitions(), true, null));
				dfsm.setTransitionInstances((DTransitionInstance[])merge(dfsm.getTransitionInstances(), ((DFlexibleStateModel)currentObjectFromDB).getTransitionInstances()));
				DSTADefinition dstaDefinition = dfsm.getSTADefinition();
				if (dstaDefinition != null) {
					DSTADefinition dstaDefinitionDBObj = ((DFlexibleStateModel)currentObjectFromDB).getSTADefinition();
					if (dstaDefinitionDBObj != null) {
						// The database key and instance table name are reused, so the existing STA
						// definition is updated instead of a second one being created.
						dstaDefinition.setKey(dstaDefinitionDBObj.getKey());
						dstaDefinition.setSTAInstanceTableName(dstaDefinitionDBObj.getSTAInstanceTableName());
						// The STA items and indexes are merged under the key of the database STA
						// definition. The definition itself already took that key two lines above,
						// so the items and their parent agree.
						dstaDefinition.setSTADefinitionItems((DSTADefinitionItem[])merge(dstaDefinition.getSTADefinitionItems(), dstaDefinitionDBObj.getSTADefinitionItems(), dstaDefinitionDBObj.getKey(), true));
						dstaDefinition.setSTADefinitionIndexes((DSTADefinitionIndex[])merge(dstaDefinition.getSTADefinitionIndexes(), dstaDefinitionDBObj.getSTADefinitionIndexes(), dstaDefinitionDBObj.getKey(), true));
						dstaDefinition.setModificationFlag((short) 2);
					} else {
						// With no STA definition in the database, flag 0 makes the imported one be
						// saved as a new object.
						dstaDefinition.setModificationFlag((short) 0);
					}
					// The FSM key is set after the merge because dfsm keeps its own key when it is
					// updated.
					dstaDefinition.setFSMKey(dfsm.getKey());
					dfsm.setSTADefinition(dstaDefinition);
				}
			}
			//Negative semantic property keys are made positive
			DState states[] = dfsm.getStates();
			if (states != null) {
				for ( int i = 0; i < states.length; i++ ) {
					DState tmpState = (DState)states[i];
					long [] semanticPropertyKeys = tmpState.getSemanticPropertyKeys();
					for (int j = 0; semanticPropertyKeys != null && j < semanticPropertyKeys.length; j++) {
						if (semanticPropertyKeys[j] < 0) {
							semanticPropertyKeys[j] *= -1;
						}
					}
					DSemanticPropertyOverride [] overrideValues = tmpState.getOverrideValues();
					for (int j = 0; overrideValues != null && j < overrideValues.length; j++) {
						if (overrideValues[j].getSemanticPropertyKey() < 0) {
							overrideValues[j].setSemanticPropertyKey(overrideValues[j].getSemanticPropertyKey() * -1);
						}
					}
				}
			}
			// The same sign rule applies to the keys and override values of transition instances.
			DTransitionInstance dtis[] = dfsm.getTransitionInstances();
			if (dtis != null) {
				for ( int i = 0; i < dtis.length; i++ ) {
					DTransitionInstance tmpDTransitionInstance = (DTransitionInstance)dtis[i];
					long [] semanticPropertyKeys = tmpDTransitionInstance.getSemanticPropertyKeys();
					for (int j = 0; semanticPropertyKeys != null && j < semanticPropertyKeys.length; j++) {
						if (semanticPropertyKeys[j] < 0) {
							semanticPropertyKeys[j] *= -1;
						}
					}
					DSemanticPropertyOverride [] overrideValues = tmpDTransitionInstance.getOverrideValues();
					for (int j = 0; overrideValues != null && j < overrideValues.length; j++) {
						if (overrideValues[j].getSemanticPropertyKey() < 0) {
							overrideValues[j].setSemanticPropertyKey(overrideValues[j].getSemanticPropertyKey() * -1);
						}
					}
				}
			}

		}

		else if (ObjectToBeImport instanceof DFSMConfiguration)
		{
			DFSMConfiguration dFSMConfiguration = (DFSMConfiguration) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dFSMConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])merge( dFSMConfiguration.getFSMConfigurationItems(),((DFSMConfiguration)currentObjectFromDB).getFSMConfigurationItems(),true, null));
			}
		}

		else if (ObjectToBeImport instanceof DUDADefinition) {

			DUDADefinition dUDADefinition = (DUDADefinition) ObjectToBeImport;
			DUDADefinition dbDUDADefinition = (DUDADefinition)currentObjectFromDB;

			//Items after the predefined ones of the database definition are merged
			int startIndex = dbDUDADefinition.getPredefinedStringItemCount() + dbDUDADefinition.getPredefinedDateItemCount();


			dUDADefinition.setItems(
					merge( dUDADefinition.getItems(), dbDUDADefinition.getItems(), startIndex)
					);
		}

		else if (ObjectToBeImport instanceof DWorkCenterClass)
		{
			DWorkCenterClass dWorkCenterClass = (DWorkCenterClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dWorkCenterClass.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[])merge( dWorkCenterClass.getWorkCenterClassWorkCenters()
						, ((DWorkCenterClass)currentObjectFromDB).getWorkCenterClassWorkCenters()
						, true));
			}
		}
		else if (ObjectToBeImport instanceof DAccessPrivilege)
		{
			DAccessPrivilege dAccessPrivilege = (DAccessPrivilege) ObjectToBeImport;
			DAccessPrivilege dAccessPrivilegeFromDB = (DAccessPrivilege)currentObjectFromDB;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				// The performer and verifier e-signature definitions are merged one by one and
				// cast back to their own types.
				dAccessPrivilege.setPerformedBy((DPerformerESigDefinition)merge(dAccessPrivilege.getPerformedBy(), dAccessPrivilegeFromDB.getPerformedBy()));
				dAccessPrivilege.setVerifiedBy((DVerifierESigDefinition)merge(dAccessPrivilege.getVerifiedBy(), dAccessPrivilegeFromDB.getVerifiedBy()));
			}
		}
		else if (ObjectToBeImport instanceof DWorkSchedule)
		{
			DWorkSchedule dWorkSchedule = (DWorkSchedule) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dWorkSchedule.setWorkDays(merge(         dWorkSchedule.getWorkDays(),    ((DWorkSchedule)currentObjectFromDB).getWorkDays()));
				dWorkSchedule.setExceptionDays( (DExceptionDay[])merge( dWorkSchedule.getExceptionDays(), ((DWorkSchedule)currentObjectFromDB).getExceptionDays()));
			}
		}

		else if (ObjectToBeImport instanceof DTask)
		{
			DTask dTask = (DTask) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTask.setTaskItems((DTaskItem[])merge(dTask.getTaskItems(), ((DTask)currentObjectFromDB).getTaskItems(), true, null));
				dTask.setDisplayItems((DDisplayItem[])merge(dTask.getDisplayItems(), ((DTask)currentObjectFromDB).getDisplayItems(), true, null));
				// The task and display items are marked as changed only after the merge. The
				// change flag set at the top of the method does not cover DTask.
				dTask.setTaskItemChanged(true);
				dTask.setDisplayItemsChanged(true);
			}
		}

		else if (ObjectToBeImport instanceof DTaskGroup)
		{
			DTaskGroup dTaskGroup = (DTaskGroup) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dTaskGroup.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[])merge(dTaskGroup.getTaskGroupTaskRelationships(),	((DTaskGroup)currentObjectFromDB).getTaskGroupTaskRelationships(), false, null));
			}
		}

		else if (ObjectToBeImport instanceof DLDTagSetDefinition)
		{
			DLDTagSetDefinition dLDTagSetDefinition = (DLDTagSetDefinition) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				//Merge tagDefinitions first
				DLDTagDefinition[] newTagDefinitions = (DLDTagDefinition[])merge(dLDTagSetDefinition.getTagDefinitions(), ((DLDTagSetDefinition)currentObjectFromDB).getTagDefinitions(),
						true, null);
				dLDTagSetDefinition.setTagDefinitions(newTagDefinitions);


				//Then tagSets, but also have to match and merge tageSet's ldTags
				DLDTagSet[] newTagSets;
				DLDTagSet[] fileTagSetsTmp = dLDTagSetDefinition.getTagSets();
				DLDTagSet[] dbTagSets = ((DLDTagSetDefinition)currentObjectFromDB).getTagSets();
				ArrayList tmpTagSets = new ArrayList();

				if (fileTagSetsTmp != null)
				{
					// File tag sets are walked from the end, because a matched set is removed from
					// the array at index j. Removing an element only shifts the entries after j,
					// which have already been visited.
					for(int j = fileTagSetsTmp.length - 1; j >= 0; j--)
					{
						DLDTagSet fileTagSet = fileTagSetsTmp[j];
						DLDTagSet dbTagSet = null;
						if (dbTagSets != null)
						{
							for (int i=0; i < dbTagSets.length; i++ )
							{
								//First find tagset in dbTagSets that matches fileTagset
								DLDTagSet tmpDBTagSet = dbTagSets[i];
								// Tag sets are matched by name. Only the first database tag set
								// with an equal name is merged, and getName must not be null on
								// either side.
								if (tmpDBTagSet.getName().equals(fileTagSet.getName()))
								{
									//merge the ldTags of the two tagSets
									dbTagSet = tmpDBTagSet;
									fileTagSet.setLdTags((DLDTag[])merge(fileTagSet.getLdTags(),  dbTagSet.getLdTags(), true, null));
									//Remove this merged tagset from the fileTagSetsTmp
									fileTagSetsTmp = (DLDTagSet[])(Utility.remove(fileTagSetsTmp, j));
									//Matching tagsets are collected in reverse order of the file
									tmpTagSets.add(fileTagSet);
									break;
								}
							}
						}
					}

					//Add the fileTagSets that has no matching in dbTagSets
					if (fileTagSetsTmp.length > 0)
					{
						for (int k = 0; k < fileTagSetsTmp.length; k++)
						{
							DLDTagSet tmpfileTagSet = fileTagSetsTmp[k];
							// Unmatched tag sets are merged against null, so their tags go through
							// the same merge handling as new tags.
							tmpfileTagSet.setLdTags((DLDTag[])merge(tmpfileTagSet.getLdTags(),  null, true, null));
							tmpTagSets.add(tmpfileTagSet);
						}
					}
				}
				// The final merge takes the matched and unmatched file tag sets against the
				// database tag sets, so their order in the result follows what merge produces, not
				// the file order.
				newTagSets = (DLDTagSet[]) merge((DLDTagSet[]) tmpTagSets.toArray(new DLDTagSet[0]), dbTagSets, true, null);
				dLDTagSetDefinition.setTagSets(newTagSets);
			}
		}

		else if (ObjectToBeImport instanceof DSemanticProperty)
		{
			DSemanticProperty dSemanticProperty = (DSemanticProperty) ObjectToBeImport;
			// A system defined semantic property is never saved, and -1 tells the caller nothing
			// was imported.
			if (dSemanticProperty.isSystemDefined())
			{
				return -1;
			}
		}

		else if (ObjectToBeImport instanceof DStorageUnitClass)
		{
			DStorageUnitClass dStorageUnitClass = (DStorageUnitClass) ObjectToBeImport;
			if (ObjectToBeImport.getModificationFlag() == 2)
			{
				dStorageUnitClass.setStorageUnitClassStorageUnits((DStorageUnitClassStorageUnit[])merge( dStorageUnitClass.getStorageUnitClassStorageUnits(), ((DStorageUnitClass)currentObjectFromDB).getStorageUnitClassStorageUnits(),true));
			}
		}

		else if (ObjectToBeImport instanceof DUnitOfMeasure || ObjectToBeImport instanceof DTransitionInstance)
		{
			//Nothing to merge for these types
		}

		// Parameters are checked for every type after all merges, so they see the merged
		// collections.
		checkAllParameters( (DKeyed)ObjectToBeImport );

		//if we import either DApplication or DApplicationItem must ensure to save ConfigurationValue and ConfigurationProperty information as well as application item level definitions
		if (ObjectToBeImport instanceof DApplication)
			checkAllConfigurationProperty((DKeyed)ObjectToBeImport, true);
		else if (ObjectToBeImport instanceof DApplicationItem)
			checkAllConfigurationProperty((DKeyed)ObjectToBeImport, false);
		if (isReadOnly(ObjectToBeImport))
		{
		}
		long newkey=-1;
		try

		{

			// E-signature input is requested before saving only when the create or update
			// privilege has a performer or verifier signature. The same privilege supplies the
			// transaction info for every call below.
			AccessPrivilege tmpAP = getCreateOrUpdatePrivilege(ObjectToBeImport);
			//If its ESignature enabled, first collect the E-Signature information from the user
			if(tmpAP != null && (tmpAP.getPerformedBySignature() != null || tmpAP.getVerifiedBySignature() != null))
			{
				esignatureCallback.inputESignature(tmpAP);
			}

			// A version configuration goes through its own import and returns the existing
			// database key. The object is never saved, so currentObjectFromDB must not be null.
			if (ObjectToBeImport instanceof DVPVersionConfiguration)
			{
				importDVPConfig((DVPVersionConfiguration) ObjectToBeImport, (DVPVersionConfiguration) currentObjectFromDB, getCurrentTrxInfo(tmpAP));
				return currentObjectFromDB.getKey();
			}
			newkey = save(ObjectToBeImport, nullTrxTime, Utility.stripClassName(this.getClass().getName()), getCurrentTrxInfo(tmpAP));

			// Call back after save: 1 for an inserted object, 2 for an updated one
			if(logCallback != null)
			{
				// The flag is read after the save. A flag of 0 is logged as an insert (1), and
				// anything else as an update (2).
				logCallback.log( ObjectToBeImport, (ObjectToBeImport.getModificationFlag()==0)? (short) 1 : (short) 2);
			}

			// States are reapplied after the save because the new key is needed. The FSM and state
			// keys from the file are mapped to the new FSM key and to the state name from the
			// import map.
			if (ObjectToBeImport instanceof IStateful)
			{
				short objectType = DataTypeMapper.getObjectTypeByDObject(ObjectToBeImport);
				//Update state of the new object
				DObjectState[] objectStates=((IStateful)ObjectToBeImport).getCurrentStates();

				for (int i=0;objectStates!=null&&i<objectStates.length;i++) {
					String relationshipName=objectStates[i].getFSMRelationshipName();
					long oldFSMKey=objectStates[i].getFSMKey();
					long oldStatekey=objectStates[i].getStateKey();
					String stateName=objectMap.getStateNameFromFSM(oldFSMKey,oldStatekey);
					long newFSMKey=objectMap.getNewFSMKey(oldFSMKey);
					//If the FSM relationship is the reserved versioning relationship, the object
					//is added to the versioning FSM and put in the imported state.
					if (( ObjectToBeImport instanceof IVPVersion) && VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME.equals(relationshipName) ){
						//add the new object to the (new) versioning FSM.
						getFlexibleStateModelProxy().addToVersioningFSM(((IVPVersion) ObjectToBeImport).getRevision(),
								((IVPVersion) ObjectToBeImport).getExtendedRevision(), ((IVPVersion) ObjectToBeImport).getEffectivityStart(),
								((IVPVersion) ObjectToBeImport).getEffectivityEnd(), newkey, objectType, newFSMKey,
								nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(tmpAP));
						//and then change to the right state
						DStateReturnData ret = getFlexibleStateModelProxy().changeVersioningState(newkey,
								objectType, stateName, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(tmpAP));
						//set the current state of this object
						((IStateful) ObjectToBeImport).setCurrentStates(ret.getCurrentStates());
					}
					else {
						getFlexibleStateModelProxy().changeFSM(newkey, objectType, relationshipName, newFSMKey, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(tmpAP));
						//and then change to the right state
						DStateReturnData ret =getFlexibleStateModelProxy().changeState(newkey, objectType, relationshipName, stateName, nullTrxTime, Utility.stripClassName(this.getClass().getName()), (short) 1, getCurrentTrxInfo(tmpAP));
						//set the current state of this object
						((IStateful) ObjectToBeImport).setCurrentStates(ret.getCurrentStates());
					}
				}

				//Ports take the keys saved in the database, then the connections of the modified ports are updated.
				if (( ObjectToBeImport instanceof IDConnectable) && (modifiedPortlist.size()>0)) {
					short typeServerConstant=getType(ObjectToBeImport);
					// The saved object is read back by its new key because the database assigns
					// the port keys during the save.
					DPort[] currentPortList=((IDConnectable)DSXUtilities.getObjectFromDB(server,newkey,typeServerConstant)).getPorts();
					DPort[] currentTempPortList=((IDConnectable) ObjectToBeImport).getPorts();
					for (int i=0;i<currentPortList.length;i++) {
						for (DPort newPort:currentTempPortList) {
							if (currentPortList[i].getName().equals(newPort.getName())) {
								newPort.setKey(currentPortList[i].getKey());
							}
						}
					}
					for (int i=0;i<modifiedPortlist.size();i++) {
						for (DPort port:currentTempPortList) {
							if (port.getName().equals(modifiedPortlist.get(i))) {
								updateConnectionDirectionPortKey(true,Utility.toVector(port.getInComingConnections()),port);
								updateConnectionDirectionPortKey(false,Utility.toVector(port.getOutGoingConnections()),port);
							}
						}
					}
				}
			} else if (ObjectToBeImport instanceof DATDefinition) {
				//An AT definition checked out in the database is checked in again
				if (currentObjectFromDB!=null&&(((DATDefinition)currentObjectFromDB).getAccessControlInfo()!=null&&((DATDefinition)currentObjectFromDB).getAccessControlInfo().getCheckoutUserKey()>0)) {
					getAccessControlProxy().checkinATDefinition(newkey, nullTrxTime, getCurrentTrxInfo(tmpAP));
				}
			}

		}catch(AlleviaServerException dse) {
			String failedObjType =  this.getDisplayType(ObjectToBeImport);
			String failedObjName =  this.getDisplayName(ObjectToBeImport);
			String errMessage = dse.getLocalizedMessage();
			String errCode = dse.getDError().getMessageId();
			//Errors 8014, 8015, 8017 and 8018 are left to the exception handler callback
			if (!("8014".equals(errCode) ||
					"8015".equals(errCode) ||
					"8017".equals(errCode)  ||
					"8018".equals(errCode)))
			{
				// For error 0102 on a resource, the first reference UDA whose value text appears
				// in the server message is reported. Its value is turned into a key with
				// Long.parseLong, so it must be numeric. If the referenced object cannot be found,
				// the name "unknown" is used.
				if ("0102".equals(errCode) && ObjectToBeImport instanceof DAbstractResource)
				{
					//Circular reference: find the reference UDA whose value appears in the error message
					String failedUDAName = null;
					String failedUDAValue ="unknown";
					DUDAInstanceItem[] values =  ((DAbstractResource)ObjectToBeImport).getUserDefinedAttributes().getDataItems();
					for (int i= 0; i < values.length; i++) {
						failedUDAName = values[i].getName();
						String udaValue = values[i].getValue();
						short udaObjectType = values[i].getObjectType();
						if (udaObjectType > 0 && errMessage.indexOf(udaValue) != -1) {
							DKeyed referencedObject = objectMap.getObject(Long.parseLong(udaValue),udaObjectType);
							if (referencedObject != null)
							{
								failedUDAValue = referencedObject.getName();
							}
							break;
						}
					}

					String errorMessage = failedObjType + " '" + failedObjName + "' cannot be imported.  " +
							 "There is a circular reference for the named UDA '" + failedUDAName + "'" +
							 " with value '" + failedUDAValue + "'.  " + "This circular reference must be removed before exporting the objects.  " +
							 "You can check all references to '" + failedUDAValue + "' using the Process Designer cross reference tool.";
					throw new Exception (errorMessage,dse);

				}
				//Error 8163 does not stop the import
				if (!"8163".equals(errCode)) {
					throw new Exception (failedObjType + " '" + failedObjName + "' cannot be imported.  " + dse.getMessage(),dse);
				}
			}
			else
			{
				if (!exceptionHandlerCallback.handleException( ObjectToBeImport, dse))
					throw new ImportCancelledException();
			}
		}
		return newkey;
	}
}
