package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

public class DSXImporter {

	private ObjectMap objectMap;

	/**
	 * Looks up the object in the database that matches the given keyed object,
	 * choosing the query by the object's type. Returns null when none is found.
	 */
	private DKeyed getObjectFromDB(DKeyed obj) throws Exception
	{
		DKeyed ret = null;

		if(obj instanceof DApplication)
		{
			ret = getObjectRetrieval2Proxy().getApplicationByName(obj.getName(), null);
		}
		else if(obj instanceof DAccessPrivilege)
		{
			ret = getObjectRetrieval2Proxy().getAccessPrivilegeByName(obj.getName(), null);
		}
		else if(obj instanceof DAccount)
		{
			ret = getObjectRetrievalProxy().getAccountByName(obj.getName(), null);
		}
		else if(obj instanceof DActivitySet)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)3);
			obj1.setComparisonOperator((short)1);
			obj1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short) 11);
			obj2.setComparisonOperator((short) 1);
			// An object with no revision is searched for under the literal revision
			// "NOT_VERSIONED", so unversioned objects match only stored objects carrying that
			// marker, not ones with a null revision.
			if (((IVPVersion) obj).getRevision() == null) {
				obj2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				obj2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)123);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			// When several activity sets match, only the first element returned is used; the order
			// is whatever the retrieval call gives.
			DActivitySet[] objarray = getObjectRetrieval2Proxy().getActivitySets(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DATDefinition)
		{
			ret = getObjectRetrievalProxy().getATDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DATRow)
		{
			DATRow obj1 = (DATRow)obj;

			// The row's definition is found only among definitions already saved in this import,
			// keyed by the row's definition key; if that definition has not been saved yet, no
			// query runs and the row is reported as not found.
			DATDefinition objat = (DATDefinition)objectMap.getSavedObjectsByKeyTable((short)60).get(obj1.getAtDefinitionKey());
			if(objat != null)
			{
				DFilter f = new DFilter();

				DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
				obj2.setAttribute((short)3);
				obj2.setComparisonOperator((short)1);
				obj2.setValues(new String[]{obj.getName()});

				// Rows are queried within the table of their saved definition, so rows with equal
				// names under different definitions never match each other.
				f.setObjectIdentifier(objat.getName());
				// The object type of the filter follows the definition's type rather than a fixed
				// value, unlike the other filtered lookups here.
				f.setObjectType(ATRowTypeHelper.getATRowObjectType(objat.getType()));
				f.setObjectSource((short)1);
				f.setSearchConstraints(new DFilterSearchConstraint[]{obj2});

				DATRow[] objarray = getObjectRetrievalProxy().getATRows(f, false, null);
				if(objarray != null && objarray.length > 0)
				{
					ret = objarray[0];
				}
			}
		}
		else if(obj instanceof DAddOn)
		{
			ret = getObjectRetrieval2Proxy().getAddOnByName(obj.getName(), null);
		}
		else if(obj instanceof DBom)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)9);
			obj1.setComparisonOperator((short)1);
			// BOMs are matched on BOM name plus revision rather than on the generic name, so each
			// revision is a separate object.
			obj1.setValues(new String[]{((DBom)obj).getBomName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)10);
			obj2.setComparisonOperator((short)1);
			// Unlike the versioned lookups above, a null BOM revision is passed through as is,
			// with no "NOT_VERSIONED" substitution.
			obj2.setValues(new String[]{((DBom)obj).getRevision()});

			f.setObjectType((short)2);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DBom[] objarray = getObjectRetrievalProxy().getBOMs(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DCarrier)
		{
			ret = getObjectRetrievalProxy().getCarrierByName(obj.getName(), null);
		}
		else if(obj instanceof DCarrierClass)
		{
			ret = getObjectRetrieval2Proxy().getCarrierClassByName(obj.getName(), null);
		}
		else if(obj instanceof DChecklistDefinition)
		{
			ret = getObjectRetrievalProxy().getChecklistDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DForm)
		{
			// Forms are matched by name and type together, so two forms sharing a name but
			// differing in type are distinct.
			ret = getObjectRetrievalProxy().getFormByName(obj.getName(), ((DForm)obj).getType(), null);
		}
		else if(obj instanceof DDataDictionary)
		{
			DFilter f = new DFilter();

			// Search on namespace
			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)11);
			obj1.setComparisonOperator((short)1);
			obj1.setValues(new String[]{obj.getName()});

			f.setObjectType((short) 141);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1});

			DDataDictionaryClass[] objarray = getObjectRetrieval2Proxy().getDataDictionaryClasses(f, null);
			// A data dictionary has no single stored record here; it counts as found as soon as at
			// least one class exists in its namespace, and an empty result leaves it null.
			if(objarray != null && objarray.length > 0)
			{
				String nameSpace = obj.getName();
				DDataDictionary dd = new DDataDictionary();
				dd.setName(nameSpace);
				// The key is derived from the namespace text, so the same namespace always yields
				// the same key. For example "Aa" hashes to 65*31+97 = 2112. Math.abs of
				// Integer.MIN_VALUE stays negative, so a key can still be negative for that one
				// hash.
				dd.setKey(Math.abs(nameSpace.hashCode()));
				// Every class found in the namespace is attached, not just the first, so the
				// rebuilt dictionary reflects all stored classes.
				dd.setClasses(objarray);
				// The synthesized dictionary is flagged with modification flag 1 before being
				// returned, because it was built in memory rather than read as one record.
				dd.setModificationFlag((short)1);
				ret = dd;
			}
		}
		else if(obj instanceof DDataDictionaryClass)
		{
			DFilter f = new DFilter();

			// Search on namespace
			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)11);
			obj1.setComparisonOperator((short)1);
			// A class is matched by namespace and class name together, so equal class names in
			// different namespaces stay distinct.
			obj1.setValues(new String[]{((DDataDictionaryClass) obj).getNameSpace()});

			// Search on class name
			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)3);
			obj2.setComparisonOperator((short)1);
			obj2.setValues(new String[]{obj.getName()});

			f.setObjectType((short) 141);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DDataDictionaryClass[] objarray = getObjectRetrieval2Proxy().getDataDictionaryClasses(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DDCSDefinition)
		{
			ret = getObjectRetrievalProxy().getDCSDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DEquipment)
		{
			ret = getObjectRetrievalProxy().getEquipmentByName(obj.getName(), null);
		}
		else if(obj instanceof DEquipmentClass)
		{
			ret = getObjectRetrieval2Proxy().getEquipmentClassByName(obj.getName(), null);
		}
		else if(obj instanceof DHierarchy)
		{
			ret = getObjectRetrievalProxy().getHierarchyByName(obj.getName(), null);
		}
		else if(obj instanceof DGeneric)
		{
			ret = getObjectRetrievalProxy().getGenericByName(obj.getName(), null);
		}
		// Labels
		else if(obj instanceof DLabelDataDefinition)
		{
			ret = getObjectRetrieval2Proxy().getLabelDataDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DLabelDesign)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)9);
			obj1.setComparisonOperator((short)1);
			// Label designs are matched on design name plus design revision.
			obj1.setValues(new String[]{((DLabelDesign) obj).getLabelDesignName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)10);
			obj2.setComparisonOperator((short)1);
			obj2.setValues(new String[]{((DLabelDesign) obj).getLabelDesignRevision()});

			f.setObjectType((short)101);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DLabelDesign[] objarray = getObjectRetrieval2Proxy().getLabelDesigns(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DLibrary)
		{
			// Libraries, like forms, are matched by name and type together.
			ret = getObjectRetrievalProxy().getLibraryByName(obj.getName(), ((DLibrary)obj).getType(), null);
		}
		else if(obj instanceof DList)
		{
			ret = getObjectRetrievalProxy().getListByName(obj.getName(), null);
		}
		else if(obj instanceof DLocale)
		{
			ret = getObjectRetrievalProxy().getLocaleByName(obj.getName(), null);
		}
		else if(obj instanceof DLocation)
		{
			ret = getObjectRetrievalProxy().getLocationByName(obj.getName(), null);
		}
		else if(obj instanceof DMessagePack)
		{
			ret = getObjectRetrievalProxy().getMessagePackByName(obj.getName(), null);
		}
		else if(obj instanceof DNamedFilter)
		{
			ret = getObjectRetrievalProxy().getNamedFilterByName(obj.getName(), null);
		}
		else if(obj instanceof DMasterRecipe)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)3);
			obj1.setComparisonOperator((short)1);
			obj1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short) 12);
			obj2.setComparisonOperator((short) 1);
			// Master recipes use the same null-revision rule as activity sets: a missing revision
			// becomes "NOT_VERSIONED".
			if (((IVPVersion) obj).getRevision() == null) {
				obj2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				obj2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)107);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DMasterRecipe[] objarray = getObjectRetrieval2Proxy().getMasterRecipes(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DPart)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)9);
			obj1.setComparisonOperator((short)1);
			// Parts are matched on part number plus part revision, not on the generic name.
			obj1.setValues(new String[]{((DPart)obj).getPartNumber()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)10);
			obj2.setComparisonOperator((short)1);
			obj2.setValues(new String[]{((DPart)obj).getPartRevision()});

			f.setObjectType((short)21);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DPart[] objarray = getObjectRetrievalProxy().getParts(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DProcessBom)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)9);
			obj1.setComparisonOperator((short)1);
			// Process BOMs are matched on BOM name plus revision, with a null revision passed
			// through unchanged.
			obj1.setValues(new String[]{((DProcessBom)obj).getBomName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)10);
			obj2.setComparisonOperator((short)1);
			obj2.setValues(new String[]{((DProcessBom)obj).getRevision()});

			f.setObjectType((short)109);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DProcessBom[] objarray = getObjectRetrieval2Proxy().getProcessBoms(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DPartClass)
		{
			ret = getObjectRetrieval2Proxy().getPartClassByName(obj.getName(), null);
		}
		else if(obj instanceof DProductionLine)
		{
			ret = getObjectRetrievalProxy().getProductionLineByName(obj.getName(), null);
		}
		else if(obj instanceof DProductionQueue)
		{
			ret = getObjectRetrievalProxy().getProductionQueueByName(obj.getName(), null);
		}
		else if(obj instanceof DResourceCondition)
		{
			ret = getObjectRetrievalProxy().getResourceConditionByName(obj.getName(), null);
		}
		else if(obj instanceof DResourceRoute)
		{
			ret = getObjectRetrievalProxy().getResourceRouteByName(obj.getName(), null);
		}
		else if(obj instanceof DRoute)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)3);
			obj1.setComparisonOperator((short)1);
			obj1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short) 12);
			obj2.setComparisonOperator((short) 1);
			// Routes follow the same null-revision rule as master recipes.
			if (((IVPVersion) obj).getRevision() == null) {
				obj2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				obj2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)30);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DRoute[] objarray = getObjectRetrievalProxy().getRoutes(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DRouteOperation)
		{
			ret = getObjectRetrievalProxy().getRouteOperationByName(obj.getName(), null);
		}
		else if(obj instanceof DStation)
		{
			ret = getObjectRetrievalProxy().getStationByName(obj.getName(), null);
		}
		else if(obj instanceof DTestDefinition)
		{
			ret = getObjectRetrievalProxy().getTestDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DUDADefinition)
		{
			// UDA definitions are looked up by key rather than by name, and the key is narrowed to
			// a short, so only its low 16 bits reach the query.
			DUDADefinition[] objarray = 
				getObjectRetrievalProxy().getUDADefinitions(new short[]{(short)obj.getKey()}, null);	
			if(objarray != null && objarray.length > 0)
			{
				ret = objarray[0];
			}	
		}
		// Reports!
		else if(obj instanceof DReportDataDefinition)
		{
			DReportDataDefinition rptObj = (DReportDataDefinition) obj;

			DFilter f = new DFilter();

			DFilterSearchConstraint s1 = new DFilterSearchConstraint();
			s1.setAttribute((short)9);
			s1.setComparisonOperator((short)1);
			// Report data definitions are matched on their own name and revision fields.
			s1.setValues(new String[]{rptObj.getReportDataDefinitionName()});

			DFilterSearchConstraint s2 = new DFilterSearchConstraint();
			s2.setAttribute((short)10);
			s2.setComparisonOperator((short)1);
			s2.setValues(new String[]{rptObj.getReportDataDefinitionRevision()});

			f.setObjectType((short)115);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{s1, s2});

			DReportDataDefinition[] objarray = getObjectRetrieval2Proxy().getReportDataDefinitions(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DReportDesign)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint obj1 = new DFilterSearchConstraint();
			obj1.setAttribute((short)9);
			obj1.setComparisonOperator((short)1);
			// Report designs are matched on design name plus design revision.
			obj1.setValues(new String[]{((DReportDesign) obj).getReportDesignName()});

			DFilterSearchConstraint obj2 = new DFilterSearchConstraint();
			obj2.setAttribute((short)10);
			obj2.setComparisonOperator((short)1);
			obj2.setValues(new String[]{((DReportDesign) obj).getReportDesignRevision()});

			f.setObjectType((short)117);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{obj1, obj2});

			DReportDesign[] objarray = getObjectRetrieval2Proxy().getReportDesigns(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DUser)
		{
			ret = getObjectRetrievalProxy().getUserByName(obj.getName(), null);
		}
		else if(obj instanceof DUserGroup)
		{
			ret = getObjectRetrieval2Proxy().getUserGroupByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkCenter)
		{
			ret = getObjectRetrievalProxy().getWorkCenterByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkCenterClass)
		{
			ret = getObjectRetrieval2Proxy().getWorkCenterClassByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkInstruction)
		{
			ret = getObjectRetrievalProxy().getWorkInstructionByName(obj.getName(), null);
		}
		// FSM stuff
		else if(obj instanceof DFlexibleStateModel)
		{
			ret = getObjectRetrieval2Proxy().getFlexibleStateModelByName(obj.getName(), null);
		}
		else if(obj instanceof DSemanticPropertySet)
		{
			ret = getObjectRetrieval2Proxy().getSemanticPropertySetByName(obj.getName(), null);
		}
		else if(obj instanceof DSemanticProperty)
		{
			ret = getObjectRetrieval2Proxy().getSemanticPropertyByName(obj.getName(), null);
		}
		else if(obj instanceof DFSMConfiguration)
		{
			ret = getObjectRetrieval2Proxy().getFSMConfigurationByName(obj.getName(), null);
		}
		else if(obj instanceof DVPVersionConfiguration)
		{
			ret = getObjectRetrieval2Proxy().getVPVersionConfigurationByName(obj.getName(), null);
		}
		else if(obj instanceof DUnitOfMeasure)
		{
			DUnitOfMeasure uom = (DUnitOfMeasure) obj;
			// Units of measure are matched by symbol, not by name.
			ret = getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(uom.getSymbol(), null);
		}
		else if(obj instanceof DTaskGroup)
		{
			ret = getObjectRetrieval2Proxy().getTaskGroupByName(obj.getName(), null);
		}
		else if(obj instanceof DTask)
		{
			ret = getObjectRetrieval2Proxy().getTaskByName(obj.getName(), null);
		}
		else if(obj instanceof DLDTemplate)
		{
			ret = getObjectRetrieval2Proxy().getLDTemplateByName(obj.getName(), null);
		}
		else if(obj instanceof DLDTagSetDefinition)
		{
			ret = getObjectRetrieval2Proxy().getLDTagSetDefinitionByName(obj.getName(), null);
		}
		// Area
		else if(obj instanceof DArea)
		{
			ret = getObjectRetrieval2Proxy().getAreaByName(obj.getName(), null);
		}
		// Site
		else if(obj instanceof DSite)
		{
			ret = getObjectRetrieval2Proxy().getSiteByName(obj.getName(), null);
		}
		//Shift
		else if(obj instanceof DShift)
		{
			ret = getObjectRetrieval2Proxy().getShiftByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkSchedule)
		{
			ret = getObjectRetrieval2Proxy().getWorkScheduleByName(obj.getName(), null);
		}
		else
		{
			// Unknown types fail loudly instead of returning null, so they are never treated as
			// "not found" and imported as new objects.
			throw new RuntimeException("Unsupported object type : " + obj.getClass().getName());
		}

		return ret;
	}

}
