/*
 * Writes selected objects into a zipped DSX file. Both public export methods follow the same path.
 * First checkIfExportable rejects unsupported types. The list is then widened with related
 * objects, and blob cells of AT rows and their dependent rows are filled through
 * setDataCellBlobData. Each object is converted to its DKeyed data, a DSExportMetaData header is
 * filled from version and database info, and writeObjectsToFile stores header and objects as one
 * XML entry. The two methods differ in how they gather related objects and in whether they touch
 * the logged user's GetDetails property.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowBase;
import com.allevia.compatibility.client.AbstractClient;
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
import com.allevia.compatibility.client.NamedPath;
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
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.compatibility.manager.ATDefinitionManager;
import com.allevia.compatibility.manager.ATManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.VersionInformation;
import com.allevia.core.xmlpersistence.XMLPersistence;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.utility.DataConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Support for exporting objects to a DSX file */
public class DSXExporter {
  //The objectArray must just hold top level objects
  //Dependencies to other objects will be exported too
  public static void exportObjects(List objectArray, String fileName, String description)
    throws Exception {
    // The check runs before any server state is touched, so an empty list or an unsupported type
    // throws without ever changing the logged user's GetDetails property.
    checkIfExportable(objectArray);

    // GetDetails is set to FALSE on the logged user for the length of the export and cleared to
    // null afterwards, also when an exception is thrown in between.
    User user = ServerImpl.getDefaultServer().getLoggedUser();
    if (user != null)
      user.setTransientProperty("GetDetails", Boolean.FALSE);
    try {

    // From here on the export works on this returned list rather than on objectArray, and every
    // later index refers to it, so the array below has one slot per returned object.
    List objectArrayWithDependencies = ClientUtility.getAllReferences(objectArray);

    DKeyed[] objectsToExportArray = new DKeyed[objectArrayWithDependencies.size()];

    ATDefinitionManager atdManager = ServerImpl.getDefaultServer().getATDefinitionManager();

    //before converting: resolve dependent ATRows and blobs
    for (int i = 0; i < objectArrayWithDependencies.size(); i++) {
      // Only AT rows carry blob cells; for them the DATRow is fetched first so blob contents can
      // be filled in before the conversion at the end of this iteration.
      if (objectArrayWithDependencies.get(i) instanceof ATRowBase) {
        ATRowBase keyed = (ATRowBase) objectArrayWithDependencies.get(i);
        ATDefinition atDef = keyed.getATDefinition();
        DATRow datRow = ManagerSupport.getData(keyed);
        setDataCellBlobData(datRow.getDataCells(), atDef);

        //Get dependent ATRows
        DATRow[] depDATRows = datRow.getDependentATRows();

        if (null != depDATRows) {
          for (int ii = 0; ii < depDATRows.length; ii++) {
            DATRow row = depDATRows[ii];
            // A dependent row may belong to another AT definition than its parent, so its
            // definition is looked up by the row's own key; if the lookup gives null,
            // setDataCellBlobData skips the row.
            ATDefinition dependentATD = (ATDefinition) atdManager.getObject(row.
                getAtDefinitionKey());
            setDataCellBlobData(row.getDataCells(), dependentATD);
          }
        }
      }

      // Slot i always matches element i of the list, so the written file keeps the list's order.
      objectsToExportArray[i] = ManagerSupport.getData(
          (Keyed) objectArrayWithDependencies.get(i));
    }

    DSExportMetaData dsexportHeader = new DSExportMetaData();
    dsexportHeader.setDescription(description);
    // The time is stored as the Date.toString text of the current moment in the default time zone,
    // not as a parsed value.
    dsexportHeader.setDateTime(Calendar.getInstance().getTime().toString());
    dsexportHeader.setBuild(VersionInformation.BUILD);
    dsexportHeader.setRelease(VersionInformation.VERSION);

    DBInfo dbInfoData = ServerImpl.getDefaultServer().
        getDBInfo();
    dsexportHeader.setDbDatabaseURL(dbInfoData.getActiveDBDatabaseName());
    dsexportHeader.setDbSchemaMajorVersion(String.valueOf(dbInfoData.
        getActiveDBSchemaMajorVersion()));
    String minor = "";
    // The minor schema version is zero-padded to two digits: 5 becomes "05", while 12 stays "12".
    if (dbInfoData.getActiveDBSchemaMinorVersion() < 10) {
      minor = "0";
    }
    minor += String.valueOf(dbInfoData.getActiveDBSchemaMinorVersion());
    dsexportHeader.setDbSchemaMinorVersion(minor);

    // The extension check ignores case and surrounding blanks, so "plant.DSX" is kept as given
    // while "plant" becomes "plant.dsx"; the name itself is never trimmed.
    if (!fileName.trim().toUpperCase().endsWith(".DSX")) {
      fileName = fileName + ".dsx";
    }

    writeObjectsToFile(objectsToExportArray, dsexportHeader, new File(fileName));
    } finally {
      if (user != null)
        user.setTransientProperty("GetDetails", null);
    }
  }

  //The objectArray must just hold top level objects
  //Dependencies will not be resolved
  public static void exportObjectsNoReference(List objectArray, String fileName,
      String description)
      throws Exception {
    // Validation covers only the caller's top level objects, before CMD components and referenced
    // objects are added to the list.
    checkIfExportable(objectArray);

    //Get components of CMDs (data management type 2)
    Vector v=new Vector();
    // Components are collected in a separate Vector and appended after the loop, because adding to
    // objectArray while the for-each iterates over it would throw ConcurrentModificationException
    // for lists such as ArrayList.
    for (Object o : objectArray) {
      if (o instanceof ATRow) {
        if (((ATRow)o).getATDefinition().getDataManagementType() == 2) {
          AbstractClient.appendATRowLinksForCMD(v, (ATRow)o);
        }
      }
    }
    // The caller's own list grows by these components, so after the call it holds more than was
    // passed in.
    objectArray.addAll(v);

    DSXUtilities.getNecessityReferencedObjects(objectArray);

    // The array is sized only after getNecessityReferencedObjects returns, so every element left
    // in the list at that point gets a slot.
    DKeyed[] objectsToExportArray = new DKeyed[objectArray.size()];

    ATDefinitionManager atdManager = ServerImpl.getDefaultServer().getATDefinitionManager();

    //before converting: resolve dependent ATRows and blobs
    for (int i = 0; i < objectArray.size(); i++) {
      if (objectArray.get(i) instanceof ATRowBase) {
        ATRowBase keyed = (ATRowBase) objectArray.get(i);
        ATDefinition atDef = keyed.getATDefinition();
        DATRow datRow = ManagerSupport.getData(keyed);
        setDataCellBlobData(datRow.getDataCells(), atDef);

        //Get dependent ATRows
        DATRow[] depDATRows = datRow.getDependentATRows();
        if (null != depDATRows) {
          for (int ii = 0; ii < depDATRows.length; ii++) {
            DATRow row = depDATRows[ii];
            ATDefinition dependentATD = (ATDefinition) atdManager.getObject(row.
                getAtDefinitionKey());
            setDataCellBlobData(row.getDataCells(), dependentATD);
          }
        }
      }

      objectsToExportArray[i] = ManagerSupport.getData((Keyed) objectArray.get(i));
    }

    DSExportMetaData dsexportHeader = new DSExportMetaData();
    dsexportHeader.setDescription(description);
    dsexportHeader.setDateTime(Calendar.getInstance().getTime().toString());
    dsexportHeader.setBuild(VersionInformation.BUILD);
    dsexportHeader.setRelease(VersionInformation.VERSION);

    DBInfo dbInfoData = ServerImpl.getDefaultServer().
        getDBInfo();
    dsexportHeader.setDbDatabaseURL(dbInfoData.getActiveDBDatabaseName());
    dsexportHeader.setDbSchemaMajorVersion(String.valueOf(dbInfoData.
        getActiveDBSchemaMajorVersion()));
    String minor = "";
    if (dbInfoData.getActiveDBSchemaMinorVersion() < 10) {
      minor = "0";
    }
    minor += String.valueOf(dbInfoData.getActiveDBSchemaMinorVersion());
    dsexportHeader.setDbSchemaMinorVersion(minor);

    if (!fileName.trim().toUpperCase().endsWith(".DSX")) {
      fileName = fileName + ".dsx";
    }

    // This works on the converted DKeyed objects rather than on the client objects, so it must
    // stay after the conversion loop, which is the only place the array is filled.
    DSXUtilities.removeReferencedObjects2(objectsToExportArray);

    writeObjectsToFile(objectsToExportArray, dsexportHeader, new File(fileName));
  }

  /**
   * Fills blob contents into the cells in place. A null cell array or a null definition makes it a
   * no-op, and cells whose blob is already set are not fetched again.
   */
  private static void setDataCellBlobData(DATCell[] dataCells, ATDefinition atDefinition) throws
      Exception {
    if (null != dataCells && null != atDefinition) {
      // The AT manager depends on the definition, so rows of different definitions read blobs
      // through different managers; the site id comes from the server's database info.
      ATManager atManager = ServerImpl.getDefaultServer().getATManager(atDefinition);
      String siteId = ServerImpl.getDefaultServer().getDBInfo().getSiteId();

      for (int i = 0; i < dataCells.length; i++) {
        DATCell cell = dataCells[i];
        // data type 7 holds a blob key; load the blob if it is not loaded yet
        if (cell.getDataType() == 7 && cell.getValue() != null) {
          if (null == cell.getBlobData()) {
            // The cell value is converted to a long key, and that key is passed with the site id
            // to load the blob.
            cell.setBlobData(atManager.getDataBlob(DataConverter.toLong(cell.getValue()), siteId));
          }
        }
      }
    }
  }

  /**
   * Wraps the header and objects in one DSExport and serialises it as XML into the single entry of
   * a zip archive; FileOutputStream replaces any existing file at f.
   */
  private static void writeObjectsToFile(DKeyed[] objects, DSExportMetaData metaData, File f) throws
      Exception {
    DSExport dsExport = new DSExport();
    dsExport.setObjects(objects);
    dsExport.setMetaData(metaData);
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
    // The entry is named after the file plus .xml, so plant.dsx holds an entry named
    // plant.dsx.xml.
    ZipEntry entry = new ZipEntry(f.getName() + ".xml");
    out.putNextEntry(entry);
    XMLPersistence.writeObject(dsExport, out);
    // The entry is closed before the stream, so the zip directory is written after the complete
    // entry.
    out.closeEntry();
    out.close();
  }


  /**
   * Accepts only the client types listed below; because instanceof is used, subclasses of those
   * types pass as well.
   */
  private static void checkIfExportable(List list) {
    if (null == list || list.size() == 0) {
      throw new IllegalArgumentException("No Object is selected");
    }

    for (int i = 0; i < list.size(); i++) {
      Object o = list.get(i);

      if (!((o instanceof AccessPrivilege) || (o instanceof Account)
            || (o instanceof ActivitySet) || (o instanceof AddOn)
            || (o instanceof ATDefinition) || (o instanceof Application)
            || (o instanceof Area) || (o instanceof ATRow)
            || (o instanceof BillOfMaterials) || (o instanceof Carrier)
            || (o instanceof CarrierClass) || (o instanceof ChecklistDefinition)
            || (o instanceof DataDictionary) || (o instanceof DataDictionaryClass)
            || (o instanceof DataCollectionSet) || (o instanceof DeAnzaForm)
            || (o instanceof DsImage) || (o instanceof DsList) || (o instanceof DsMessages)
            || (o instanceof Equipment) || (o instanceof EquipmentClass)
            || (o instanceof EventSheetHolder) || (o instanceof Hierarchy)
            || (o instanceof LabelDesign) || (o instanceof LabelDataDefinition)
            || (o instanceof LabelVariable) || (o instanceof LibraryHolder)
            || (o instanceof Locale) || (o instanceof Location)
            || (o instanceof MasterRecipe) || (o instanceof TemplateRecipe)
            || (o instanceof NamedFilter) || (o instanceof Part) || (o instanceof PartClass)
            || (o instanceof ProcessBillOfMaterials) || (o instanceof ProductionLine)
            || (o instanceof ProductionQueue) || (o instanceof ReportDataDefinition)
            || (o instanceof ReportDesign) || (o instanceof ResourceCondition)
            || (o instanceof ResourceRoute) || (o instanceof Route) || (o instanceof Operation)
            || (o instanceof Shift) || (o instanceof Site) || (o instanceof Station)
            || (o instanceof StorageUnit) || (o instanceof StorageUnitClass)
            || (o instanceof StorageZone) || (o instanceof Subroutine)
            || (o instanceof TestDefinition) || (o instanceof UDADefinition)
            || (o instanceof User) || (o instanceof UserGroup) || (o instanceof UnitOfMeasure)
            || (o instanceof WorkCenter) || (o instanceof WorkCenterClass)
            || (o instanceof WorkInstruction) || (o instanceof WorkSchedule)
            || (o instanceof FlexibleStateModel) || (o instanceof SemanticProperty) ||
            (o instanceof SemanticPropertySet) ||
            (o instanceof FSMConfiguration) || (o instanceof ObjectState)
            || (o instanceof VPVersionConfiguration) || (o instanceof TaskGroup)
            || (o instanceof Task) || (o instanceof LDTemplate) || (o instanceof LDTagSetDefinition)
            || (o instanceof NamedPath))) {
        // The first unsupported element stops the check and names its class; a null element has no
        // class, so getClass throws NullPointerException instead.
        throw new IllegalArgumentException("Cannot export object of type " + o.getClass().getName());
      }
    }
  }
}
