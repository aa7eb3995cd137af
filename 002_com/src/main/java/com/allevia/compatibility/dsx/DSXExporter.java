/*
 * Writes a chosen set of objects, plus every object they reference, to a zip-compressed DSX file.
 * exportObjects first rejects an empty selection or any type outside the checkIfExportable list.
 * It then expands the selection with ClientUtility.getAllReferences and turns each node into its
 * data object. Next it fills a DSExportMetaData with the description, time, build, release and
 * database schema details, and hands everything to writeObjectsToFile. That method stores a
 * DSExport holder as the single XML entry of the zip.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.ObjectState;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.VersionInformation;
import com.allevia.core.xmlpersistence.XMLPersistence;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Provides methods to export Objects to a DSX file.
 * 
 */
public class DSXExporter {

	/**
     * Export the Objects in the List, together with all objects they reference,
     * to a DSX file in the specified location.
     * Objects that are not supported for export by the DSX Export/Import
     * process throw an exception. 
     * 
     * @param objects The Objects to export
     * @param exportFileName location and name of the export DSX file
     * @param exportDescription description stored in the export meta data
     * @throws Exception If there is a problem during export
	 */
	public static void exportObjects(List objects, String exportFileName, String exportDescription) throws Exception {

		//first check if all objects are exportable
		checkIfExportable(objects);
		

		//build a List of all objects REFERENCED by the objects we are exporting
		List nodes = ClientUtility.getAllReferences(objects);
		

        //Collect the data objects
		DKeyed[] keyedData = new DKeyed[nodes.size()];
		// Each node from getAllReferences is cast to Keyed, so the array holds one data object per
		// referenced node, in the same order.
		int i=0;
		for (i = 0; i < nodes.size(); i++) {
			keyedData[i] = ManagerSupport.getData((Keyed) nodes.get(i));
		}
		
		DSExportMetaData meta = new DSExportMetaData();
		meta.setDescription(exportDescription);
		// The timestamp is Date.toString in the default time zone, a display string rather than a
		// value meant to be parsed.
		meta.setDateTime(Calendar.getInstance().getTime().toString());
		// Build and release come from the VersionInformation constants of the running code.
		meta.setBuild(VersionInformation.BUILD);
		meta.setRelease(VersionInformation.VERSION);
		
		
		// Schema details come from the default server's DBInfo, not from the objects, so the
		// metadata describes whichever database is active at export time.
		DBInfo dbinfo = ServerImpl.getDefaultServer().getDBInfo();
		meta.setDbDatabaseURL(dbinfo.getActiveDBDatabaseName());
		meta.setDbSchemaMajorVersion(String.valueOf(dbinfo.getActiveDBSchemaMajorVersion()));
		String s = "";
		// The minor schema version is zero-padded to two digits: major 5 with minor 3 becomes
		// Schema 5.03 in toProperties, while minor 12 stays 12.
		if (dbinfo.getActiveDBSchemaMinorVersion() < 10){
			s="0";
		}
		meta.setDbSchemaMinorVersion(s+String.valueOf(dbinfo.getActiveDBSchemaMinorVersion()));
		
		// Trimming and upper-casing apply only to the comparison: 'plant.DSX' is kept as it is,
		// 'plant' becomes 'plant.dsx', and the stored name itself is never trimmed.
		if (!exportFileName.trim().toUpperCase().endsWith(".DSX")){
			exportFileName = exportFileName+".dsx";
		}
		
		// The output file is first opened in writeObjectsToFile, so a failure before that point
		// leaves any existing file of this name untouched.
		File export = new File(exportFileName);
	
		//write the data
		writeObjectsToFile(keyedData,meta, export);
	}

	/**
	 * Writes the objects and the meta data as a single XML entry into a
	 * zip-compressed file.
	 */
	private static void writeObjectsToFile(DKeyed[] keyedData, DSExportMetaData meta, File export) throws Exception {
		

		//create the holder object
		DSExport ds = new DSExport();
		// The array and the metadata go into one DSExport holder, so a single XML document carries
		// both.
		ds.setObjects(keyedData);
		ds.setMetaData(meta);

		
		// FileOutputStream creates or overwrites the file; the only zip entry is named after the
		// file plus '.xml', e.g. plant.dsx.xml.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(export));
		out.putNextEntry(new ZipEntry(export.getName()+".xml"));

		//write to file
		XMLPersistence.writeObject((Object)ds, out);
			
		// close writes the zip directory and releases the file; without it the archive is
		// incomplete.
		out.closeEntry();
		out.close();		
	}

	/**
	 * Throws exception if at least one of the objects is not exportable
	 * @param objects
	 */
	private static void checkIfExportable(List objects) {
		// A null or empty list is rejected with an IllegalArgumentException before any reference
		// lookup.
		if (objects == null || objects.size() == 0){
			throw new IllegalArgumentException("No Object is selected");
		}
		
		//Determine if exportable
		for (int i = 0; i < objects.size(); i++) {
			// The loop stops at the first element whose type is not listed, so nothing is exported
			// if any element of the selection is unsupported. A null element also fails, with a
			// NullPointerException from getClass below.
			Object o = objects.get(i);
			
			// Membership uses instanceof, so subclasses of the listed types also pass; the empty
			// branch simply accepts the element.
			if (o instanceof AccessPrivilege
				|| o instanceof Account
				|| o instanceof ActivitySet
				|| o instanceof AddOn
				|| o instanceof ATDefinition
				|| o instanceof Application
				|| o instanceof Area
				|| o instanceof ATRow
				|| o instanceof BillOfMaterials
				|| o instanceof Carrier
				|| o instanceof CarrierClass
				|| o instanceof ChecklistDefinition
				|| o instanceof DataDictionary
				|| o instanceof DataDictionaryClass
				|| o instanceof DataCollectionSet
				|| o instanceof DeAnzaForm
				|| o instanceof DsImage
				|| o instanceof DsList
				|| o instanceof DsMessages
				|| o instanceof Site
				|| o instanceof Equipment
				|| o instanceof EquipmentClass
				|| o instanceof EventSheetHolder
				|| o instanceof Hierarchy
				|| o instanceof LabelDesign
				|| o instanceof LabelDataDefinition
				|| o instanceof LabelVariable
				|| o instanceof LibraryHolder
				|| o instanceof Locale
				|| o instanceof Location
				|| o instanceof MasterRecipe
				|| o instanceof NamedFilter
				|| o instanceof Part
				|| o instanceof PartClass
				|| o instanceof ProcessBillOfMaterials
				|| o instanceof ProductionLine
				|| o instanceof ProductionQueue
				|| o instanceof ReportDataDefinition
				|| o instanceof ReportDesign
				|| o instanceof ResourceCondition
				|| o instanceof ResourceRoute
				|| o instanceof Route
				|| o instanceof Operation
				|| o instanceof Station
				|| o instanceof Subroutine
				|| o instanceof TestDefinition
				|| o instanceof UDADefinition
				|| o instanceof User
				|| o instanceof UserGroup
				|| o instanceof WorkCenter
				|| o instanceof WorkCenterClass
				|| o instanceof WorkInstruction
				|| o instanceof FlexibleStateModel
				|| o instanceof SemanticProperty
				|| o instanceof SemanticPropertySet
				|| o instanceof FSMConfiguration
				|| o instanceof ObjectState
				|| o instanceof VPVersionConfiguration
				|| o instanceof TaskGroup
				|| o instanceof Task
				|| o instanceof LDTemplate
				|| o instanceof LDTagSetDefinition
				){ //MUST BE EXPORTABLE
			} else {
				// The message names the runtime class, e.g. java.lang.String for a plain string in
				// the list.
				throw new IllegalArgumentException("Cannot export object of type " + o.getClass().getName());
			}
		}
	}

}
