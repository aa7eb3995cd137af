/*
 * Moves plant-model objects between DSX export files, the server and Swing dialogs through static
 * methods only. readObjectsFromFile unpacks the first zip entry of a file into a DSExport and
 * drops repeated AT rows and AT definitions; the show overloads display such an export, or a table
 * of imported rows, in a resizable option dialog. The getObjectFromDB overloads find the server
 * copy of an object by name, revision, symbol or key, and for connectable types attach ports and
 * connections fetched with owner-type codes that must agree across the overloads and the two
 * private filter builders. removeReferencedObjects2 clears keys, references and object-typed
 * values of data objects in place, while getNecessityReferencedObjects and appendLinks walk client
 * objects to gather the related objects that go along with them.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlternateBomItem;
import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.ILinkObject;
import com.allevia.compatibility.client.IStatefulObject;
import com.allevia.compatibility.client.IUpdateDeleteAccessControlled;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.MFC;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionItem;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.TemplateMFC;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.WorkEvent;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.core.xmlpersistence.XMLPersistence;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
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
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.exceptions.AlleviaProxyException;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Holds no state; every member is static, and the server-facing methods take a ServerImpl whose
 * proxy factory supplies the retrieval and storage proxies for each call.
 */
public class DSXUtilities {

    /**
     * Reads a DSX file, a zip archive whose first entry holds the export as XML; further entries
     * are never read. Returns the export after duplicate removal, throws "Corrupt dsx file" when
     * the archive has no entries, and lets I/O or parsing exceptions from ZipFile or
     * XMLPersistence propagate to the caller.
     */
    public static DSExport readObjectsFromFile(File argFile) throws Exception {

        // ZipFile throws if argFile is missing or not a valid zip, so callers such as show see
        // that failure as an exception rather than as a null result.
        ZipFile zf = new ZipFile(argFile);

        InputStream is = null;
        // Raw Enumeration over the archive entries; only its first element is taken, so entry
        // order inside the zip decides which document is parsed.
        Enumeration e = zf.entries();
        DSExport export = null;

        if (e.hasMoreElements()) {

            ZipEntry ze = (ZipEntry) e.nextElement();

            is = new BufferedInputStream(zf.getInputStream(ze));

            // XMLPersistence rebuilds the DSExport object graph from the buffered entry stream;
            // the cast assumes the root element maps to DSExport.
            export = (DSExport) XMLPersistence.readObject(DSExport.class, is);

            // Both the entry stream and the archive are closed before the duplicate pass, which
            // works only on the in-memory export and needs no further file access.
            is.close();

            zf.close();

            try {
                // exclude duplicate AT rows and AT definitions
                DKeyed[] objs = export.getObjects();
                // An export with a null object array skips the pass entirely and is returned as
                // read.
                if (objs != null) {
                    Vector v = new Vector(objs.length);
                    // Two separate tables, so an AT row and an AT definition with the same key do
                    // not collide; each table maps a boxed key to the first object seen with that
                    // key.
                    Hashtable atRowHt = new Hashtable();
                    Hashtable atDefHt = new Hashtable();
                    for (int i = 0; i < objs.length; i++) {
                        DKeyed obj = objs[i];
                        if (obj instanceof DATRow) {
                            // First occurrence wins: a later AT row whose key is already present
                            // is skipped by continue and never reaches the vector. For objects
                            // [row key 5, definition key 7, row key 5, part key 5] the vector ends
                            // as [row 5, definition 7, part 5], because only DATRow and
                            // DATDefinition are checked.
                            Long key = new Long(obj.getKey());
                            if (atRowHt.containsKey(key)) {
                                continue;
                            }
                            atRowHt.put(key, obj);
                        } else if (obj instanceof DATDefinition) {
                            Long key = new Long(obj.getKey());
                            if (atDefHt.containsKey(key)) {
                                continue;
                            }
                            atDefHt.put(key, obj);
                        }
                        // Objects of every other type are kept unconditionally, repeats included,
                        // and the original order is preserved.
                        v.add(obj);
                    }
                    // The array is replaced only when something was dropped; in the example above
                    // 3 differs from 4, so setObjects receives the three-element array, while a
                    // file without repeats keeps its original array instance.
                    if (v.size() != objs.length) {
                        DKeyed[] realObjs = (DKeyed[]) Utility.toArray(DKeyed.class, v);
                        export.setObjects(realObjs);
                    }
                }
            } catch (Throwable _t) {
                // Any failure in this pass is logged and swallowed and the export is still
                // returned; since setObjects is the last step of the pass, a failure leaves the
                // export's array as it was read.
                EventLog.logException(_t, DSXUtilities.class, "readObjectsFromFile(" + argFile + ")");
            }

            return export;
        } else {
            // An archive with no entries yields this generic Exception and no export.
            throw new Exception("Corrupt dsx file");
        }
    }

    /**
     * Finds the server copy of an exported AT row by its name within the table described by
     * atDefinition. Returns null when the definition is null or no row matches, otherwise the
     * first row the retrieval proxy returns; if several rows share the name, the proxy's ordering
     * decides which one comes back.
     */
    public static DKeyed getObjectFromDB(ServerImpl server, DATRow atRow,
            DATDefinition atDefinition) throws Exception {
        if (atDefinition == null)
            return null;
        DFilter filter = new DFilter();
        DFilterSearchConstraint constraint = new DFilterSearchConstraint();
        // A single constraint compares attribute 3, under comparison operator 1, with the row's
        // name; the same attribute and operator pair is used against plain names in several
        // branches of the next overload.
        constraint.setAttribute((short) 3);
        constraint.setComparisonOperator((short) 1);
        constraint.setValues(new String[] {atRow.getName()});
        filter.setObjectIdentifier(atDefinition.getName());
        // The object identifier narrows the search to the named definition, and ATRowTypeHelper
        // turns the definition's type into the object type under which its rows are searched.
        filter.setObjectType(ATRowTypeHelper.getATRowObjectType(atDefinition.getType()));
        filter.setObjectSource((short) 1);
        filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint});
        // The false flag and null are passed straight to getATRows; the method adds no caching and
        // issues one server call per lookup.
        DATRow[] atRows = server.getProxyFactory().getObjectRetrievalProxy()
                .getATRows(filter, false, null);
        if (atRows != null && atRows.length > 0) {
            return atRows[0];
        }
        return null;

    }

    /**
     * Finds the server copy of an exported data object by walking an instanceof chain; the first
     * matching branch wins, so a type that passes several tests takes the earliest one. Most types
     * are fetched by name through one of the two retrieval proxies, versioned and numbered types
     * use a DFilter with two constraints, and units, conversions and UDA definitions use symbol or
     * key. Null means no server copy; a type with no branch ends in a RuntimeException naming its
     * class.
     */
    public static DKeyed getObjectFromDB(ServerImpl server,
            DKeyed dkeyed) throws Exception {
        if (dkeyed instanceof DAccessPrivilege) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DAccount) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getAccountByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DActivitySet) {
            // Activity sets are matched on name plus revision: attribute 3 carries the name,
            // attribute 11 the revision, and object type 123 is set on the filter.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 3);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {dkeyed.getName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 11);
            constraint1.setComparisonOperator((short) 1);
            // A null revision is searched as the literal NOT_VERSIONED instead of sending null in
            // the constraint; revision "B" filters on "B", while a null revision filters on
            // "NOT_VERSIONED". Master recipes and routes follow the same rule.
            String rev = ((IVPVersion) dkeyed).getRevision();
            if (rev == null) {
                constraint1.setValues(new String[] {"NOT_VERSIONED"});
            } else
                constraint1.setValues(new String[] {((IVPVersion) dkeyed).getRevision()});
            filter.setObjectType((short) 123);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DActivitySet[] actset = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getActivitySets(filter, null);
            // Null and empty results both mean no match; otherwise the first element is returned
            // and any further matches are ignored.
            if (actset == null || actset.length == 0)
                return null;
            else
                return actset[0];
        } else if (dkeyed instanceof DAddOn) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAddOnByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DApplication) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getApplicationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DArea) {
            // Connectable owners found by name are enriched with ports and connections, costing
            // two further queries plus one client Port per port inside fillInOutConnections.
            DArea darea = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAreaByName(dkeyed.getName(), null);
            if (darea != null) {
                // Areas use owner code 171, the same code the key-based getObjectFromDB maps to
                // getAreaByKey; ports and connections are queried with that code, so each branch's
                // code must match its type in both overloads.
                darea.setPorts(fillInOutConnections(server, darea, (short) 171));
                darea.setConnections(getConnectionsForOwner(server, darea.getKey(),
                        (short) 171));
            }
            return darea;
        } else if (dkeyed instanceof DATDefinition) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getATDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DBom) {
            // BOMs are identified by BOM name in attribute 9 and revision in attribute 10 under
            // object type 2; here the revision is passed as is, with no NOT_VERSIONED
            // substitution.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DBom) dkeyed).getBomName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DBom) dkeyed).getRevision()});
            filter.setObjectType((short) 2);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DBom[] bom = server.getProxyFactory().getObjectRetrievalProxy().getBOMs(filter, null);
            if (bom == null || bom.length == 0)
                return null;
            else
                return bom[0];
        } else if (dkeyed instanceof DCarrier) {
            DCarrier dcarrier = server.getProxyFactory().getObjectRetrievalProxy()
                    .getCarrierByName(dkeyed.getName(), null);
            if (dcarrier != null) {
                dcarrier.setPorts(fillInOutConnections(server, dcarrier, (short) 5));
                dcarrier.setConnections(getConnectionsForOwner(server, dcarrier.getKey(),
                        (short) 5));
            }
            return dcarrier;
        } else if (dkeyed instanceof DCarrierClass) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getCarrierClassByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DChecklistDefinition) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getChecklistDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DDataDictionary) {
            // A data dictionary is not fetched as one object: every class whose attribute 11
            // equals the dictionary name is retrieved, and a dictionary is rebuilt around them.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 11);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {dkeyed.getName()});
            filter.setObjectType((short) 141);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0});
            DDataDictionaryClass ddds[] = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getDataDictionaryClasses(filter, null);
            if (ddds != null && ddds.length > 0) {
                // The rebuilt dictionary exists only in memory, takes the exported name and the
                // fetched classes, and is returned only when at least one class matched.
                DDataDictionary dds = new DDataDictionary();
                dds.setName(dkeyed.getName());
                // The key is derived from the name rather than read from the server, so the same
                // name always yields the same key; for the name "ab", hashCode is 97*31+98 = 3105,
                // giving key 3105.
                dds.setKey(Math.abs(dkeyed.getName().hashCode()));
                dds.setClasses(ddds);
                dds.setModificationFlag((short) 1);
                return dds;
            }
            return null;
        } else if (dkeyed instanceof DDataDictionaryClass) {
            // A single class is matched on both its namespace in attribute 11, the attribute the
            // dictionary branch fills with the dictionary name, and its own name in attribute 3.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 11);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DDataDictionaryClass) dkeyed).getNameSpace()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 3);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DDataDictionaryClass) dkeyed).getName()});
            filter.setObjectType((short) 141);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DDataDictionaryClass ddds[] = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getDataDictionaryClasses(filter, null);
            if (ddds == null || ddds.length == 0)
                return null;
            else
                return ddds[0];
        } else if (dkeyed instanceof DDCSDefinition) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getDCSDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DEquipment) {
            // Equipment uses owner code 12 for its ports and connections, matching case 12 of the
            // key-based overload.
            DEquipment dequipment = server.getProxyFactory()
                    .getObjectRetrievalProxy().getEquipmentByName(dkeyed.getName(), null);
            if (dequipment != null) {
                dequipment.setPorts(fillInOutConnections(server, dequipment,
                        (short) 12));
                dequipment.setConnections(getConnectionsForOwner(server, dequipment.getKey(),
                        (short) 12));
            }
            return dequipment;
        } else if (dkeyed instanceof DEquipmentClass) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getEquipmentClassByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DForm) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getFormByName(dkeyed.getName(), ((DForm) dkeyed).getType(), null);
        } else if (dkeyed instanceof DFlexibleStateModel) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getFlexibleStateModelByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DFSMConfiguration) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getFSMConfigurationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DGeneric) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getGenericByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DHierarchy) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getHierarchyByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLabelDataDefinition) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getLabelDataDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLabelDesign) {
            // Label designs use their own name and revision getters in attributes 9 and 10, with
            // object type 101.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DLabelDesign) dkeyed).getLabelDesignName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DLabelDesign) dkeyed).getLabelDesignRevision()});
            filter.setObjectType((short) 101);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DLabelDesign[] labd = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getLabelDesigns(filter, null);
            if (labd == null || labd.length == 0)
                return null;
            else
                return labd[0];
        } else if (dkeyed instanceof DLDTagSetDefinition) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getLDTagSetDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLDTemplate) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getLDTemplateByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLibrary) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getLibraryByName(dkeyed.getName(), ((DLibrary) dkeyed).getType(), null);
        } else if (dkeyed instanceof DList) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getListByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLocale) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getLocaleByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DLocation) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getLocationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DMasterRecipe) {
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 3);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {dkeyed.getName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 12);
            constraint1.setComparisonOperator((short) 1);
            String rev = ((IVPVersion) dkeyed).getRevision();
            if (rev == null) {
                constraint1.setValues(new String[] {"NOT_VERSIONED"});
            } else
                constraint1.setValues(new String[] {((IVPVersion) dkeyed).getRevision()});
            filter.setObjectType((short) 107);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DMasterRecipe[] mre = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getMasterRecipes(filter, null);
            if (mre == null || mre.length == 0)
                return null;
            else
                return mre[0];
        } else if (dkeyed instanceof DMessagePack) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getMessagePackByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DNamedFilter) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getNamedFilterByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DNamedPath) {
            // Named paths are found through a one-constraint name filter under object type 234
            // instead of a by-name call, returning the first match.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 3);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DNamedPath) dkeyed).getName()});
            filter.setObjectType((short) 234);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0});
            DNamedPath[] nmpath = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getNamedPaths(filter, null);
            if (nmpath == null || nmpath.length == 0)
                return null;
            else
                return nmpath[0];
        } else if (dkeyed instanceof DPart) {
            // Parts are keyed by part number and part revision in attributes 9 and 10, so two
            // parts sharing a number but not a revision are distinct server objects.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DPart) dkeyed).getPartNumber()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DPart) dkeyed).getPartRevision()});
            filter.setObjectType((short) 21);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DPart[] part = server.getProxyFactory().getObjectRetrievalProxy().getParts(filter, null);
            if (part == null || part.length == 0)
                return null;
            else
                return part[0];
        } else if (dkeyed instanceof DPartClass) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getPartClassByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DProcessBom) {
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DProcessBom) dkeyed).getBomName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DProcessBom) dkeyed).getRevision()});
            filter.setObjectType((short) 109);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DProcessBom[] prbom = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getProcessBoms(filter, null);
            if (prbom == null || prbom.length == 0)
                return null;
            else
                return prbom[0];
        } else if (dkeyed instanceof DProductionLine) {
            DProductionLine dproductionline = server.getProxyFactory()
                    .getObjectRetrievalProxy().getProductionLineByName(dkeyed.getName(), null);
            if (dproductionline != null) {
                dproductionline.setPorts(fillInOutConnections(server, dproductionline,
                        (short) 23));
                dproductionline.setConnections(getConnectionsForOwner(server, dproductionline.getKey(),
                        (short) 23));
            }
            return dproductionline;
        } else if (dkeyed instanceof DProductionQueue) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getProductionQueueByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DReportDataDefinition) {
            // Report data definitions and, below, report designs follow the same name-and-revision
            // filter shape, with object types 115 and 117.
            DReportDataDefinition reportdatadef = (DReportDataDefinition) dkeyed;
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {reportdatadef.getReportDataDefinitionName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {reportdatadef.getReportDataDefinitionRevision()});
            filter.setObjectType((short) 115);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DReportDataDefinition[] rpdta = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getReportDataDefinitions(filter, null);
            if (rpdta == null || rpdta.length == 0)
                return null;
            else
                return rpdta[0];
        } else if (dkeyed instanceof DReportDesign) {
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 9);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {((DReportDesign) dkeyed).getReportDesignName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 10);
            constraint1.setComparisonOperator((short) 1);
            constraint1.setValues(new String[] {((DReportDesign) dkeyed)
                    .getReportDesignRevision()});
            filter.setObjectType((short) 117);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DReportDesign[] rpdsg = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getReportDesigns(filter, null);
            if (rpdsg == null || rpdsg.length == 0)
                return null;
            else
                return rpdsg[0];
        } else if (dkeyed instanceof DResourceCondition) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getResourceConditionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DResourceRoute) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getResourceRouteByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DRoute) {
            // Routes carry the revision in attribute 12, as master recipes do, whereas activity
            // sets use 11; these codes are passed to the proxy unchanged and must match what it
            // expects for each object type.
            DFilter filter = new DFilter();
            DFilterSearchConstraint constraint0 = new DFilterSearchConstraint();
            constraint0.setAttribute((short) 3);
            constraint0.setComparisonOperator((short) 1);
            constraint0.setValues(new String[] {dkeyed.getName()});
            DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
            constraint1.setAttribute((short) 12);
            constraint1.setComparisonOperator((short) 1);
            String rev = ((IVPVersion) dkeyed).getRevision();
            if (rev == null) {
                constraint1.setValues(new String[] {"NOT_VERSIONED"});
            } else
                constraint1.setValues(new String[] {((IVPVersion) dkeyed).getRevision()});
            filter.setObjectType((short) 30);
            filter.setObjectSource((short) 1);
            filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint0, constraint1});
            DRoute[] route = server.getProxyFactory().getObjectRetrievalProxy()
                    .getRoutes(filter, null);
            if (route == null || route.length == 0)
                return null;
            else
                return route[0];
        } else if (dkeyed instanceof DRouteOperation) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getRouteOperationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DSemanticProperty) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getSemanticPropertyByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DSemanticPropertySet) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getSemanticPropertySetByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DShift) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getShiftByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DSite) {
            // Sites use owner code 170, matching case 170 of the key-based overload, and get the
            // same port and connection enrichment as areas.
            DSite dsite = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getSiteByName(dkeyed.getName(), null);
            if (dsite != null) {
                dsite.setPorts(fillInOutConnections(server, dsite, (short) 170));
                dsite.setConnections(getConnectionsForOwner(server, dsite.getKey(),
                        (short) 170));
            }
            return dsite;
        } else if (dkeyed instanceof DStation) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getStationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DStorageUnit) {
            DStorageUnit dstorageunit = server.getProxyFactory()
                    .getObjectRetrieval2Proxy().getStorageUnitByName(dkeyed.getName(), null);
            if (dstorageunit != null) {
                dstorageunit.setPorts(fillInOutConnections(server, dstorageunit,
                        (short) 208));
                dstorageunit.setConnections(getConnectionsForOwner(server, dstorageunit.getKey(),
                        (short) 208));
            }
            return dstorageunit;
        } else if (dkeyed instanceof DStorageUnitClass) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getStorageUnitClassByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DStorageZone) {
            DStorageZone dstoragezone = server.getProxyFactory()
                    .getObjectRetrieval2Proxy().getStorageZoneByName(dkeyed.getName(), null);
            if (dstoragezone != null) {
                dstoragezone.setPorts(fillInOutConnections(server, dstoragezone,
                        (short) 211));
                dstoragezone.setConnections(getConnectionsForOwner(server, dstoragezone.getKey(),
                        (short) 211));
            }
            return dstoragezone;
        } else if (dkeyed instanceof DTask) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DTaskGroup) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskGroupByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DTestDefinition) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getTestDefinitionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DUDADefinition) {
            // UDA definitions are looked up by key, not by name; the long key is narrowed to
            // short, so only keys from -32768 to 32767 reach the server unchanged, while 70000 for
            // example becomes 4464.
            DUDADefinition dudadef[] = server.getProxyFactory().getObjectRetrievalProxy()
                    .getUDADefinitions(new short[] {(short) dkeyed.getKey()}, null);

            if (dudadef != null && dudadef.length > 0) {
                return dudadef[0];
            }
            return null;
        } else if (dkeyed instanceof DUnitOfMeasure) {
            // Units of measure are matched by symbol, so two units with the same symbol resolve to
            // the same server object.
            DUnitOfMeasure duomeasure = (DUnitOfMeasure) dkeyed;
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getUnitOfMeasureBySymbol(duomeasure.getSymbol(), null);

        } else if (dkeyed instanceof DUoMConversion) {
            DUoMConversion duomconv = (DUoMConversion) dkeyed;
            // A conversion is looked up only by the symbol of its source unit; the target unit
            // plays no part in the match.
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getUoMConversionBySourceSymbol(duomconv.getSourceDUnitOfMeasure().getSymbol(),
                            null);
        } else if (dkeyed instanceof DUser) {
            // Users are returned as fetched, without the port and connection enrichment given to
            // connectable types.
            DUser duser = server.getProxyFactory().getObjectRetrievalProxy()
                    .getUserByName(dkeyed.getName(), null);
            return duser;
        } else if (dkeyed instanceof DUserGroup) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getUserGroupByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DVPVersionConfiguration) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getVPVersionConfigurationByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DWorkCenter) {
            DWorkCenter dworkcenter = server.getProxyFactory()
                    .getObjectRetrievalProxy().getWorkCenterByName(dkeyed.getName(), null);
            if (dworkcenter != null) {
                dworkcenter.setPorts(fillInOutConnections(server, dworkcenter,
                        (short) 51));
                dworkcenter.setConnections(getConnectionsForOwner(server, dworkcenter.getKey(),
                        (short) 51));
            }
            return dworkcenter;
        } else if (dkeyed instanceof DWorkCenterClass) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getWorkCenterClassByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DWorkInstruction) {
            return server.getProxyFactory().getObjectRetrievalProxy()
                    .getWorkInstructionByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DWorkSchedule) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getWorkScheduleByName(dkeyed.getName(), null);
        } else if (dkeyed instanceof DTemplateRecipe) {
            return server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getTemplateRecipeByName(dkeyed.getName(), null);
        }
        // Types with no branch, including any new DKeyed subclass, end here, so adding a type to
        // the export needs a branch above.
        throw new RuntimeException("Unsupported object type : " + dkeyed.getClass().getName());
    }

    /**
     * Fetches the owner's ports and fills each one's outgoing and incoming connection arrays. The
     * result is a new array of the same length holding the same port objects, in the order the
     * server returned them.
     */
    private static DPort[] fillInOutConnections(ServerImpl server, DKeyed owner, short nType)
            throws Exception {
        // owner.getKey and nType must describe the same object; callers pass the code of their own
        // branch, such as 12 for equipment.
        DPort[] ports = getPortsForOwner(server, owner.getKey(), nType);
        DPort[] inports = new DPort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            // Each data port is wrapped in a client Port through ManagerSupport so its connections
            // can be read, then converted back to DConnection arrays with transformInToDConnection
            // and stored on the data port.
            Port port = ManagerSupport.createPort(ports[i], server);
            ports[i].setOutGoingConnections(port.transformInToDConnection(port
                    .getOutgoingConnections()));
            ports[i].setInComingConnections(port.transformInToDConnection(port
                    .getIncomingConnections()));
            // inports receives the same object references as ports, so the connection arrays set
            // above are visible through either array.
            inports[i] = ports[i];

        }
        return inports;
    }

    /**
     * Removes each given connection from the server, stamping the removal with timestamp; null or
     * empty input does nothing. Each connection is first re-fetched by key and removed only when
     * that fetch returns a non-null array.
     */
    public static void deleteConnections(ServerImpl server, DTimestamp timestamp,
            Vector<DConnection> dconnects) {

        Iterator it;

        // The whole loop sits inside one try, so the first exception of any kind stops processing
        // and leaves later connections in place; the exception is printed, not rethrown, so
        // callers cannot tell partial from full success.
        try {
            if (dconnects != null && dconnects.size() != 0) {
                it = dconnects.iterator();

                while (it.hasNext()) {
                    DConnection dc = (DConnection) it.next();

                    // getConnectionsByKeys takes an array, so a one-element array is built per
                    // connection; n connections cost up to 2n server calls.
                    long[] conKeys = new long[] {dc.getKey()};

                    DConnection[] cons = server.getProxyFactory().getObjectRetrieval2Proxy()
                            .getConnectionsByKeys(conKeys);

                    // Only a null result counts as absent; an empty array still leads to
                    // removeConnection.
                    if (cons != null) {
                        server.getProxyFactory().getObjectStorage2Proxy()
                                .removeConnection(dc.getKey(), timestamp, null, null);
                    }
                }
            }
        }

        catch (AlleviaServerException e) {
            e.printStackTrace();
        }

        catch (AlleviaProxyException e) {
            e.printStackTrace();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a connectable owner by key and type code, then attaches its ports and connections.
     * The codes are those the name-based overload passes for each connectable type, for example 12
     * for equipment and 51 for work centers.
     */
    public static DKeyed getObjectFromDB(ServerImpl server, long ownerKey, short ownerType)
            throws Exception {
        DKeyed dkeyed = null;
        // Only these eight owner codes are accepted; each selects the by-key call of the matching
        // type on the proxy that serves it.
        switch (ownerType) {
            case 171:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getAreaByKey(ownerKey, null);
                break;
            case 5:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrievalProxy()
                        .getCarrierByKey(ownerKey, null);
                break;
            case 12:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrievalProxy()
                        .getEquipmentByKey(ownerKey, null);
                break;
            case 23:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrievalProxy()
                        .getProductionLineByKey(ownerKey, null);
                break;
            case 170:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getSiteByKey(ownerKey, null);
                break;
            case 208:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getStorageUnitByKey(ownerKey, null);
                break;
            case 211:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getStorageZoneByKey(ownerKey, null);
                break;
            case 51:
                dkeyed = (DKeyed) server.getProxyFactory().getObjectRetrievalProxy()
                        .getWorkCenterByKey(ownerKey, null);
                break;
            default:
                // Any other code throws, with the message built by Utility.getEnum over
                // IObjectTypes for that code.
                throw new RuntimeException("Unsupported object type : "
                        + Utility.getEnum(IObjectTypes.class, ownerType));
        }

        // Unlike the name-based overload, ports are attached exactly as getPortsForOwner returns
        // them, without the connection filling of fillInOutConnections; a null fetch result fails
        // the instanceof test and null is returned.
        if (dkeyed instanceof IDConnectable) {
            ((IDConnectable) dkeyed).setPorts(getPortsForOwner(server, ownerKey, ownerType));
            ((IDConnectable) dkeyed).setConnections(getConnectionsForOwner(server, ownerKey,
                    ownerType));
        }
        return dkeyed;
    }

    /**
     * Pass-through to the second retrieval proxy for the named paths matching the given connection
     * keys; nothing is filtered or copied here.
     */
    public static DNamedPath[] getNamedPathByConnectionKeys(ServerImpl server, long[] connectionKeys)
            throws Exception {
        return server.getProxyFactory().getObjectRetrieval2Proxy()
                .getNamedPathByConnectionKeys(connectionKeys);
    }

    /**
     * Builds a two-constraint filter over object type 206 and returns whatever the server returns,
     * which may be null; values are sent as strings, so owner type 12 and key 4500 become "12" and
     * "4500".
     */
    private static DConnection[] getConnectionsForOwner(ServerImpl server, long ownerKey,
            short ownerType) throws Exception {
        // Attribute 10 carries the owner type and attribute 9 the owner key; getPortsForOwner uses
        // the same pair, so a change here must be mirrored there.
        DFilterSearchConstraint objectSourceConstraint = new DFilterSearchConstraint();
        objectSourceConstraint.setAttribute((short) 10);
        objectSourceConstraint.setComparisonOperator((short) 1);
        objectSourceConstraint.setValues(new String[] {String.valueOf(ownerType)});

        DFilterSearchConstraint objectSourceConstraint1 = new DFilterSearchConstraint();
        objectSourceConstraint1.setAttribute((short) 9);
        objectSourceConstraint1.setComparisonOperator((short) 1);
        objectSourceConstraint1.setValues(new String[] {String.valueOf(ownerKey)});

        DFilter connectionsFilter = new DFilter();
        // Object type 206 is set for the connection search, while getPortsForOwner uses 214 with
        // otherwise identical constraints.
        connectionsFilter.setObjectType((short) 206);
        connectionsFilter.setObjectSource((short) 1);
        connectionsFilter.setSearchConstraints(new DFilterSearchConstraint[] {
                objectSourceConstraint, objectSourceConstraint1});

        DConnection[] connections = server.getProxyFactory().getObjectRetrieval2Proxy()
                .getConnections(connectionsFilter, null);

        return connections;
    }

    /**
     * Same filter as getConnectionsForOwner but over object type 214, returning the owner's ports;
     * fillInOutConnections fills their connection arrays afterwards when called.
     */
    private static DPort[] getPortsForOwner(ServerImpl server, long ownerKey, short ownerType)
            throws Exception {
        DFilterSearchConstraint objectSourceConstraint = new DFilterSearchConstraint();
        objectSourceConstraint.setAttribute((short) 10);
        objectSourceConstraint.setComparisonOperator((short) 1);
        objectSourceConstraint.setValues(new String[] {String.valueOf(ownerType)});

        DFilterSearchConstraint objectSourceConstraint1 = new DFilterSearchConstraint();
        objectSourceConstraint1.setAttribute((short) 9);
        objectSourceConstraint1.setComparisonOperator((short) 1);
        objectSourceConstraint1.setValues(new String[] {String.valueOf(ownerKey)});

        DFilter portsFilter = new DFilter();
        portsFilter.setObjectType((short) 214);
        portsFilter.setObjectSource((short) 1);
        portsFilter.setSearchConstraints(new DFilterSearchConstraint[] {objectSourceConstraint,
                objectSourceConstraint1});

        DPort[] ports = server.getProxyFactory().getObjectRetrieval2Proxy().getPorts(portsFilter,
                null);

        return ports;
    }

    /**
     * Returns the key of the user group with the given name; the lookup result is dereferenced
     * directly, so the group must exist for a key to come back.
     */
    public static long getUserGroupKeyFromDBByName(ServerImpl server, String name) throws Exception {
        DUserGroup usergroup = server.getProxyFactory().getObjectRetrieval2Proxy()
                .getUserGroupByName(name, null);
        return usergroup.getKey();

    }

    /**
     * Opens a modal dialog listing the objects exported to argFile. The file is read back with
     * readObjectsFromFile, so the list reflects the file's contents after the same duplicate
     * removal. Every failure, a missing or corrupt file included, is logged through EventLog and
     * never reaches the caller.
     */
    public static void show(Component parentComponent, String title, final File argFile) {
        try {
            DSExport export = readObjectsFromFile(argFile);

            // DSXPanel receives the whole export; its preferred size of 518 by 237 pixels sets the
            // dialog's starting size, since JOptionPane lays out around the preferred sizes of its
            // message components.
            final DSXPanel panel = new DSXPanel(export);
            panel.setPreferredSize(new Dimension(518, 237));
            // JOptionPane creates its dialog non-resizable, so the panel waits until it is added
            // to a component tree and then makes its enclosing JDialog resizable.
            panel.addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorAdded(AncestorEvent paramAncestorEvent) {
                    // The runnable is posted with invokeLater so it runs after the current
                    // ancestor event finishes; getAncestorOfClass returns null when the panel is
                    // not inside a JDialog, and nothing changes then.
                    Runnable _r = new Runnable() {
                        @Override
                        public void run() {
                            JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(
                                    JDialog.class, panel);
                            if (ancestor != null) {
                                ancestor.setResizable(true);
                            }
                        }
                    };
                    SwingUtilities.invokeLater(_r);
                }

                @Override
                public void ancestorMoved(AncestorEvent paramAncestorEvent) {}

                @Override
                public void ancestorRemoved(AncestorEvent paramAncestorEvent) {}
            });

            // The message array shows a line naming the absolute path above the panel;
            // DEFAULT_OPTION with null options gives a single OK button, and the call blocks until
            // the dialog closes.
            JOptionPane.showOptionDialog(parentComponent, new Object[] {"The following objects have been exported to "
                    + argFile.getAbsolutePath(), panel}, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, null, null);
        }

        catch (Throwable t) {
            // The Throwable catch also covers Swing errors raised while showing the dialog;
            // argFile must be non-null for this log message to be built.
            EventLog.logException(t, DSXUtilities.class, "show(" + argFile.getAbsolutePath() + ")");
        }

    }

    /**
     * Shows imported objects as a sortable table in the same kind of resizable dialog; rows and
     * columnNames go to SortableTable as given, so each row should hold one value per column name.
     */
    public static void show(Component parentComponent, String title, Object rows[][],
            String columnNames[]) {
        try {
            // The table sits in a scroll pane so long lists scroll within the 518 by 237 starting
            // size, and the listener is attached to the pane because the pane is what JOptionPane
            // places in the dialog.
            final JScrollPane pane = new JScrollPane(new SortableTable(rows, columnNames));
            pane.setPreferredSize(new Dimension(518, 237));
            pane.addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorAdded(AncestorEvent paramAncestorEvent) {
                    Runnable _r = new Runnable() {
                        @Override
                        public void run() {
                            JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(
                                    JDialog.class, pane);
                            if (ancestor != null) {
                                ancestor.setResizable(true);
                            }
                        }
                    };
                    SwingUtilities.invokeLater(_r);
                }

                @Override
                public void ancestorMoved(AncestorEvent paramAncestorEvent) {}

                @Override
                public void ancestorRemoved(AncestorEvent paramAncestorEvent) {}
            });

            // Unlike the export dialog, the message names no file, and a failure is logged with
            // the generic "show(...)" context.
            JOptionPane.showOptionDialog(parentComponent, new Object[] {
                    "The following objects have been imported", pane}, title,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
        }

        catch (Throwable t) {
            EventLog.logException(t, DSXUtilities.class, "show(...)");
        }

    }

    /**
     * Trims the user-defined attributes of one object and clears the values of its object-typed
     * parameters, changing the object in place and returning nothing.
     */
    @SuppressWarnings("unchecked")
    private static void removeParameterUDAObject(DKeyed object) {
        // Only IExtendable objects have user-defined attributes; for others this part is skipped
        // and only parameters are processed.
        if (object instanceof IExtendable) {
            if (((IExtendable) object).getUserDefinedAttributes() != null) {
                DUDAInstanceItem[] items = ((IExtendable) object).getUserDefinedAttributes()
                        .getDataItems();
                List list = new ArrayList();
                if (items != null) {
                    for (int i = 0; i < items.length; i++) {
                        String name = items[i].getName();
                        // Only items whose name starts with "#uda" are kept in the rebuilt array
                        // and every other item is dropped; items named "#uda1", "color" and
                        // "#uda2" become ["#uda1", "#uda2"], in the original order.
                        if (name.startsWith("#uda")) {
                            list.add(items[i]);
                        }
                    }

                    // A null item array is left as it is rather than turned into an empty array,
                    // because the rebuild happens inside the items != null check.
                    DUDAInstanceItem[] newItems = new DUDAInstanceItem[list.size()];
                    newItems = (DUDAInstanceItem[]) list.toArray(newItems);
                    ((IExtendable) object).getUserDefinedAttributes().setDataItems(newItems);
                }
            }
        }

        // getParameters is declared on DKeyed, so every object reaches this step; object-typed
        // parameters lose their values while values of other data types stay.
        DParameter[] paras = object.getParameters();
        if (paras != null) {
            for (int i = 0; i < paras.length; i++) {
                if (paras[i].getDataType() == IDataTypes.TYPE_OBJECT) {
                    paras[i].setValue(null);
                }
            }

        }
    }

    /**
     * Clears, in place, the keys, key arrays, references and object-typed values of an object and
     * recurses into embedded children through the array overload. Null input returns at once. The
     * common steps run first for every object; then one branch of an instanceof chain applies, and
     * the first matching branch wins.
     */
    private static void removeReferencedObjects2(DKeyed object) {
        if (object == null)
            return;

        // UDA trimming and parameter clearing come first, so they also apply to types whose branch
        // below is empty or absent.
        removeParameterUDAObject(object);

        // These interface-based resets run before the type branch, whatever the concrete type is.
        if (object instanceof IHasWorkInstructions)
            ((IHasWorkInstructions) object).setWorkInstructionKeys(null);

        // Connectable objects lose their connections and graph information, while their ports are
        // not touched here.
        if (object instanceof IDConnectable) {
            ((IDConnectable) object).setConnections(null);
            ((IDConnectable) object).setGraphInfos(null);
        }
        // Current states are dropped for every stateful object regardless of type.
        if (object instanceof IStateful) {
            ((IStateful) object).setCurrentStates(null);
        }

        // Branches with no body, such as DUserGroup, DAccount and DChecklistDefinition, still end
        // the chain, so no later branch can apply to those types.
        if (object instanceof DUser) {
            ((DUser) object).setInitialFormKey(0);
        } else if (object instanceof DEquipment) {
            ((DEquipment) object).setEquipmentKeys(null);
            ((DEquipment) object).setWorkScheduleKey(0);
            ((DEquipment) object).setLocationKey(0);
            ((DEquipment) object).setResourceRouteName(null);
            ((DEquipment) object).setWorkInstructionKeys(null);
        } else if (object instanceof DUserGroup) {

        } else if (object instanceof DAccessPrivilege) {
            ((DAccessPrivilege) object).setVerifierKeys(null);
        } else if (object instanceof DActivitySet) {
            DActivitySetStep[] ases = ((DActivitySet) object).getSteps();
            // The replacement array always has two slots, start first and end second; a missing
            // start or end leaves its slot null, and when several steps share a type the last one
            // wins. Steps of types [1, 3, 2] become [type 1 step, type 2 step].
            DActivitySetStep[] start_end = new DActivitySetStep[2];
            if (ases != null) {
                // keep only the start (type 1) and end (type 2) steps
                for (int i = 0; i < ases.length; i++) {
                    if (ases[i].getType() == 1) {
                        // Kept steps are cleaned with removeParameterUDAObject; discarded steps
                        // are not, since they leave the array.
                        removeParameterUDAObject(ases[i]);
                        start_end[0] = ases[i];
                    } else if (ases[i].getType() == 2) {
                        removeParameterUDAObject(ases[i]);
                        start_end[1] = ases[i];
                    }
                }
                ((DActivitySet) object).setSteps(start_end);
            }
            ((DActivitySet) object).setLinks(null);
            ((DActivitySet) object).setVariables(null);
            ((DActivitySet) object).setTransitions(null);
            ((DActivitySet) object).setMessagePackKey(0);
            ((DActivitySet) object).setTagSetDefinitionKey(0);
            ((DActivitySet) object).setRwTagSetDefinitionKey(0);
        } else if (object instanceof DAccount) {
        } else if (object instanceof DTask) {
            ((DTask) object).setMessagePackKey(0);
            ((DTask) object).setLargeImageKey(0);
            ((DTask) object).setSmallImageKey(0);
            ((DTask) object).setTaskPermittedPrivilegeKey(0);
            // Each task item is cleared in place: filter, form, activity set, both image keys and
            // all three access privilege keys go to 0, and each display item's image key goes to 0
            // below.
            DTaskItem[] dtasks = ((DTask) object).getTaskItems();
            if (dtasks != null) {
                for (int i = 0; i < dtasks.length; i++) {
                    dtasks[i].setFilterKey(0);
                    dtasks[i].setFormKey(0);
                    dtasks[i].setActivitySetKey(0);
                    dtasks[i].setSmallImageKey(0);
                    dtasks[i].setLargeImageKey(0);
                    dtasks[i].setAccessPrivilege1Key(0);
                    dtasks[i].setAccessPrivilege2Key(0);
                    dtasks[i].setAccessPrivilege3Key(0);
                }
            }
            DDisplayItem[] ddit = ((DTask) object).getDisplayItems();
            if (ddit != null) {
                for (int i = 0; i < ddit.length; i++) {
                    ddit[i].setImageKey(0);
                }
            }
        } else if (object instanceof DApplication) {
            ((DApplication) object).setDConfigurationProperties(null);
            ((DApplication) object).setDApplicationItems(null);
        } else if (object instanceof DArea) {
            ((DArea) object).setAreaKeys(null);
            ((DArea) object).setLocationKey(0);
            ((DArea) object).setProductionLineKeys(null);
            ((DArea) object).setStorageZoneKeys(null);
            ((DArea) object).setWorkScheduleKey(0);
        } else if (object instanceof DATDefinition) {
            // Object-typed AT columns are handled by removeATColumn for the definition and for
            // each dependent definition; the index definitions are dropped afterwards.
            removeATColumn(((DATDefinition) object).getAtColumnDefinitions());
            DATDefinition[] datdefs = ((DATDefinition) object).getDependentATDefinitions();
            if (datdefs != null) {
                for (int i = 0; i < datdefs.length; i++) {
                    removeATColumn(datdefs[i].getAtColumnDefinitions());
                }
            }
            ((DATDefinition) object).setAtIndexDefinitions(null);

        } else if (object instanceof DATRow) {
            // Row cells are cleared only where the column allows null, so the row's definition is
            // looked up by its AT definition key before the cells are examined.
            DATCell[] cells = ((DATRow) object).getDataCells();
            ATDefinition def = null;
            try {
                // The lookup goes through ServerImpl.getDefaultServer, since this method receives
                // no server; an AlleviaException is printed and def stays null.
                Keyed keyed = ServerImpl.getDefaultServer().getATDefinitionManager()
                        .getObject(((DATRow) object).getAtDefinitionKey());
                if (keyed instanceof ATDefinition) {
                    def = (ATDefinition) keyed;
                }

            } catch (AlleviaException e) {
                e.printStackTrace();
            }

            if (cells != null) {
                for (int i = 0; i < cells.length; i++) {
                    // Only object-typed cells are candidates; such a cell is set to null only when
                    // the column definition with the cell's name reports isNullable, and all other
                    // cells keep their values.
                    if (cells[i].getDataType() == IDataTypes.TYPE_OBJECT) {
                        if ((def.getATColumnDefinition(cells[i].getName())).isNullable())
                            cells[i].setValue(null);
                    }
                }
            }

            // Dependent rows go through the array overload, which cleans each one with this same
            // method.
            removeReferencedObjects2(((DATRow) object).getDependentATRows());

        } else if (object instanceof DBom) {
            ((DBom) object).setWorkInstructionKeys(null);
            ((DBom) object).setBomItems(null);
        } else if (object instanceof DCarrierClass) {
            ((DCarrierClass) object).setCarrierClassCarriers(null);
        } else if (object instanceof DChecklistDefinition) {

        } else if (object instanceof DDataDictionary) {
            // For a rebuilt data dictionary, each class loses its message pack key and has its
            // UDAs and parameters trimmed, and so does each of its elements.
            DDataDictionaryClass[] ddc = ((DDataDictionary) object).getClasses();
            if (ddc != null) {
                for (int i = 0; i < ddc.length; i++) {
                    ddc[i].setMessagePackKey(0);
                    removeParameterUDAObject(ddc[i]);
                    DDataDictionaryElement[] dde = ddc[i].getDataDictionaryElements();
                    for (int j = 0; j < dde.length; j++) {
                        removeParameterUDAObject(dde[j]);
                    }
                }
            }
        } else if (object instanceof DDataDictionaryClass) {
            ((DDataDictionaryClass) object).setMessagePackKey(0);
            DDataDictionaryElement[] dde = ((DDataDictionaryClass) object)
                    .getDataDictionaryElements();
            if (dde != null) {
                for (int i = 0; i < dde.length; i++) {
                    removeParameterUDAObject(dde[i]);
                }
            }
        } else if (object instanceof DDCSDefinition) {
            ((DDCSDefinition) object).setWorkInstructionKeys(null);
        } else if (object instanceof DEquipmentClass) {
            ((DEquipmentClass) object).setEquipmentClassEquipment(null);
        } else if (object instanceof DForm) {
            // Forms end the chain here and keep every field apart from what the common steps above
            // cleared.
            DForm form = (DForm) object;
        } else if (object instanceof DLabelDataDefinition) {
            removeReferencedObjects2(((DLabelDataDefinition) object).getDLabelVariables());
        } else if (object instanceof DLabelVariable) {
            ((DLabelVariable) object).setLocaleKey(0);
        } else if (object instanceof DLabelDesign) {
            ((DLabelDesign) object).setLocaleKey(0);
        } else if (object instanceof DList) {
            DList dlst = (DList) object;
            // Only lists of type 8 lose their items; other lists keep them.
            if (dlst.getType() == 8) {
                dlst.setListItems(null);
            }

        } else if (object instanceof DLocation) {
            ((DLocation) object).setChildLocationKeys(null);
        } else if (object instanceof DPart) {
            // Parts drop their work instructions, alternates, account keys, BOM key and BOM name
            // and revision, so no BOM reference of any form remains on the part.
            DPart dpart = (DPart) object;
            dpart.setWorkInstructionKeys(null);
            dpart.setAlternatePartGroups(null);

            dpart.setAlternateParts(null);
            dpart.setBillAccountKey(0);
            dpart.setBomKey(0);
            dpart.setBuildAccountKey(0);
            dpart.setShipAccountKey(0);
            dpart.setCarrierClassKey(0);
            dpart.setUserAccountKeys(null);
            dpart.setBomName(null);
            dpart.setBomRevision(null);
        } else if (object instanceof DPartClass) {
            ((DPartClass) object).setPartClassParts(null);
        } else if (object instanceof DMasterRecipe) {
            // A master recipe clears none of its own fields; its MFC passes through this method
            // again and, when it is a DMFC, loses its carrier class key.
            removeReferencedObjects2(((DMasterRecipe) object).getMfc());
        } else if (object instanceof DMFC) {
            ((DMFC) object).setCarrierClassKey(0);
        } else if (object instanceof DProcessBom) {
            removeReferencedObjects2(((DProcessBom) object).getBomItems());
        } else if (object instanceof DProcessBomItem) {
            // Process BOM items reach this branch when a process BOM's items are cleaned; their
            // alternate parts and groups are cleaned recursively by whichever branch each matches.
            DProcessBomItem apbi = (DProcessBomItem) object;
            removeReferencedObjects2(apbi.getAlternateParts());
            removeReferencedObjects2(apbi.getAlternatePartGroups());
        } else if (object instanceof DProductionLine) {
            DProductionLine dpdl = (DProductionLine) object;
            dpdl.setCarrierKeys(null);
            dpdl.setLocationKey(0);
            dpdl.setProductionQueueKeys(null);
            dpdl.setStorageUnitKeys(null);
            dpdl.setWorkCenterKeys(null);
            dpdl.setWorkScheduleKey(0);
            dpdl.setResourceRouteName(null);
        } else if (object instanceof DProductionPlan) {
            ((DProductionPlan) object).setRouteStepKey(0);
        } else if (object instanceof DProductionQueue) {
            ((DProductionQueue) object).setLocationKey(0);
        } else if (object instanceof DReportDataDefinition) {
            ((DReportDataDefinition) object).setMessagePackKey(0);
        } else if (object instanceof DReportDesign) {
            DReportDesign ddreport = (DReportDesign) object;
            ddreport.setReportDataDefKey(0);
            ddreport.setLocaleKey(0);
        } else if (object instanceof DResourceCondition) {
            DResourceCondition dresource = (DResourceCondition) object;
            dresource.setInitialFormKey(0);
            dresource.setDcsKeys(null);
            dresource.setImageKey(0);
        } else if (object instanceof DResourceRoute) {
            DResourceRoute dres_route = (DResourceRoute) object;
            dres_route.setInitialFormKey(0);
            dres_route.setResourceSteps(null);
            dres_route.setResourceArcs(null);
        } else if (object instanceof DRoute) {
            DRoute dr = (DRoute) object;
            dr.setInitialFormKey(0);
            dr.setProductionLineKeys(null);
            // Route children go through the array overload, so each step, queue and arc is matched
            // against the chain on its own; those that are DRouteStep or DRouteQueue lose their
            // key arrays there.
            removeReferencedObjects2(dr.getRouteSteps());
            removeReferencedObjects2(dr.getRouteQueues());
            removeReferencedObjects2(dr.getRouteArcs());
        } else if (object instanceof DRouteOperation) {
            DRouteOperation dro = (DRouteOperation) object;
            dro.setChecklistKey(0);
            dro.setInitialFormKey(0);
            dro.setDcsKeys(null);
            dro.setImageKey(0);
        } else if (object instanceof DRouteQueue) {
            ((DRouteQueue) object).setProductionQueueKeys(null);
        } else if (object instanceof DRouteStep) {
            DRouteStep rs = (DRouteStep) object;
            rs.setChecklistKey(0);
            rs.setInitialFormKey(0);
            rs.setWorkCenterKeys(null);
            rs.setDcsKeys(null);
            rs.setEmbeddedRouteKeys(null);
        } else if (object instanceof DSemanticProperty) {
            DSemanticProperty dsp = (DSemanticProperty) object;
            // A semantic property keeps its default value unless the property is object-typed.
            if (dsp.getDataType() == IDataTypes.TYPE_OBJECT) {
                dsp.setDefaultDataValue(null);
            }
        } else if (object instanceof DSemanticPropertyOverride) {
            // Overrides lose both the property key and the override value, whatever their data
            // type.
            DSemanticPropertyOverride dspo = (DSemanticPropertyOverride) object;
            dspo.setSemanticPropertyKey(0);
            dspo.setOverrideDataValue(null);
        } else if (object instanceof DSite) {
            DSite ds = (DSite) object;
            ds.setLocationKey(0);
            ds.setAreaKeys(null);
            ds.setWorkScheduleKey(0);
        } else if (object instanceof DState) {
            // A state clears its name message id and cleans its override values through the array
            // overload.
            DState dst = (DState) object;
            dst.setNameMessageId(null);
            removeReferencedObjects2(dst.getOverrideValues());
        } else if (object instanceof DStation) {
            DStation ds = (DStation) object;
            ds.setInitialFormKey(0);
            ds.setLocationKey(0);
            ds.setWorkCenterKey(0);
        } else if (object instanceof DStorageZone) {
            DStorageZone dsz = (DStorageZone) object;
            dsz.setCarrierKeys(null);
            dsz.setLocationKey(0);
            dsz.setStorageUnitKeys(null);
        } else if (object instanceof DStorageUnitClass) {
            ((DStorageUnitClass) object).setStorageUnitClassStorageUnits(null);
        } else if (object instanceof DTask) {
            DTask dt = (DTask) object;
            dt.setMessagePackKey(0);
            dt.setLargeImageKey(0);
            dt.setSmallImageKey(0);
            dt.setTaskPermittedPrivilegeKey(0);
            removeReferencedObjects2(dt.getTaskItems());
            removeReferencedObjects2(dt.getDisplayItems());
        } else if (object instanceof DTaskGroup) {
            DTaskGroup dtg = (DTaskGroup) object;
            dtg.setMessagePackKey(0);
            dtg.setLargeImageKey(0);
            dtg.setSmallImageKey(0);
            dtg.setTaskGroupTaskRelationships(null);
        } else if (object instanceof DTaskItem) {
            DTaskItem tdt = (DTaskItem) object;
            tdt.setFilterKey(0);
            tdt.setFormKey(0);
            tdt.setActivitySetKey(0);
            tdt.setSmallImageKey(0);
            tdt.setLargeImageKey(0);
            tdt.setAccessPrivilege1Key(0);
            tdt.setAccessPrivilege2Key(0);
            tdt.setAccessPrivilege3Key(0);
        } else if (object instanceof DTemplateRecipe) {
            // A template recipe clears none of its own fields; its template MFC is cleaned
            // instead, losing carrier class and part class keys when it is a DTemplateMFC.
            removeReferencedObjects2(((DTemplateRecipe) object).getTemplateMfc());
        } else if (object instanceof DTemplateMFC) {
            DTemplateMFC dmfc = (DTemplateMFC) object;
            dmfc.setCarrierClassKey(0);
            dmfc.setPartClassKey(0);
        } else if (object instanceof DTestDefinition) {
            DTestDefinition des = (DTestDefinition) object;
            des.setTestResultCodeListKey(0);
            des.setDefectCodeListKey(0);
            des.setRepairCodeListKey(0);
        } else if (object instanceof DTransitionInstance) {
            // Transition instances are cleaned through the current state, next state, transition
            // and override values they hold, each handled by whichever branch its type matches.
            DTransitionInstance dti = (DTransitionInstance) object;
            removeReferencedObjects2(dti.getCurrentState());
            removeReferencedObjects2(dti.getNextState());
            removeReferencedObjects2(dti.getCurrentTransition());
            removeReferencedObjects2(dti.getOverrideValues());
        } else if (object instanceof DWorkCenter) {
            DWorkCenter dc = (DWorkCenter) object;
            dc.setCarrierKeys(null);
            dc.setEquipmentKeys(null);
            dc.setLocationKey(0);
            dc.setStorageUnitKeys(null);
            dc.setWorkScheduleKey(0);
            dc.setResourceRouteName(null);
        } else if (object instanceof DWorkCenterClass) {
            ((DWorkCenterClass) object).setWorkCenterClassWorkCenters(null);
        } else if (object instanceof DWorkDay) {
            removeReferencedObjects2(((DWorkDay) object).getWorkEvents());
        } else if (object instanceof DWorkEvent) {
            DWorkEvent dwe = (DWorkEvent) object;
            // The key arrays are replaced by zero-filled arrays of the same length rather than by
            // null, so the number of entries is kept; keys {11, 12, 13} become {0, 0, 0}.
            long[] propKeysNull = new long[dwe.getSemanticPropertyKeys().length];
            long[] propKeysForShiftNull = new long[dwe.getSemanticPropertyKeysForShifts().length];

            dwe.setSemanticPropertyKeys(propKeysNull);
            dwe.setSemanticPropertyKeysForShifts(propKeysForShiftNull);

        } else if (object instanceof DWorkSchedule) {
            // Work schedules clean their work days and exception days through the array overload
            // and then drop their shift keys.
            DWorkSchedule dws = (DWorkSchedule) object;
            removeReferencedObjects2(dws.getWorkDays());
            removeReferencedObjects2(dws.getExceptionDays());
            dws.setShiftKeys(null);
        } else if (object instanceof DUDADefinition) {
            // The loop condition checks udadit for null, so a definition without items is left
            // alone.
            DUDADefinitionItem[] udadit = ((DUDADefinition) object).getItems();
            for (int i = 0; udadit != null && i < udadit.length; i++) {
                // For items of type 8 the default is cleared in list or single form according to
                // isListSupport, and a non-zero referred object id is reset to 0 when the item's
                // object type is any AT row type.
                if (udadit[i].getType() == 8) {
                    if (udadit[i].isListSupport())
                        udadit[i].setDefaultListValue(null);
                    else
                        udadit[i].setDefaultValue(null);
                    if (ATRowTypeHelper.isAnyATRowObjectType(udadit[i].getObjectType())
                            && udadit[i].getReferredObjectId() != 0)
                        udadit[i].setReferredObjectId(0);
                }
            }
        } else if (object instanceof DFSMConfiguration) {
            // Each configuration item loses its FSM key; the loop tolerates a null item array.
            DFSMConfiguration dfsmc = (DFSMConfiguration) object;
            DFSMConfigurationItem[] fcis = dfsmc.getFSMConfigurationItems();
            for (int i = 0; fcis != null && i < fcis.length; i++) {
                fcis[i].setFSMKey(0);
            }
        } else if (object instanceof DFlexibleStateModel) {
            // A flexible state model clears its message pack key and cleans its default state,
            // every state together with its override values, every transition and every transition
            // instance.
            DFlexibleStateModel dfsm = (DFlexibleStateModel) object;
            dfsm.setMessagePackKey(0);
            removeReferencedObjects2(dfsm.getDefaultState());
            DState[] dstates = dfsm.getStates();
            for (int i = 0; null != dstates && i < dstates.length; i++) {
                removeReferencedObjects2(dstates[i]);
                removeReferencedObjects2(dstates[i].getOverrideValues());
            }

            DTransition[] dtransits = dfsm.getTransitions();
            for (int i = 0; null != dtransits && i < dtransits.length; i++) {
                removeReferencedObjects2(dtransits[i]);
            }

            DTransitionInstance[] transinstances = dfsm.getTransitionInstances();
            for (int i = 0; null != transinstances && i < transinstances.length; i++) {
                removeReferencedObjects2(transinstances[i]);
            }

        } else if (object instanceof DTransition) {
            ((DTransition) object).setNameMessageId(null);
        } else if (object instanceof DMessagePack) {
            ((DMessagePack) object).setLocalePacks(null);
        }

    }

    /**
     * Adjusts AT column definitions in place: object columns referencing any AT row type get
     * modification flag 3, and columns of data type 10 or 13 lose their default value, while all
     * other columns stay untouched. Because of the test order an object-typed column never reaches
     * the data-type checks.
     */
    private static void removeATColumn(DATColumnDefinition[] cols) {
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].getDataType() == IDataTypes.TYPE_OBJECT
                    && ATRowTypeHelper.isAnyATRowObjectType(cols[i].getReferencedType())) {
                cols[i].setModificationFlag((short) 3);
            } else if (cols[i].getDataType() == 10) {
                cols[i].setDefaultValue(null);
            } else if (cols[i].getDataType() == 13) {
                cols[i].setDefaultValue(null);
            }
        }
    }

    /**
     * Array form of the cleanup; a null array does nothing, and each element, null elements
     * included, goes to the single-object form, which returns at once on null.
     */
    public static void removeReferencedObjects2(DKeyed[] allObjects) {
        if (allObjects != null) {
            for (int i = 0; i < allObjects.length; i++) {
                removeReferencedObjects2(allObjects[i]);
            }
        }
    }

    /**
     * Extends allObjects in place with related client objects and then removes duplicates. Only
     * ILinkObject entries contribute: users, access privileges, BOMs, master recipes, template
     * recipes and process BOMs add a filtered set of their links, and any stateful entry adds its
     * current states; other links of other types are not added.
     */
    static void getNecessityReferencedObjects(List allObjects) throws Exception {
        List nAllObjects = new Vector();
        // New objects collect in nAllObjects and are appended only after the loop, because adding
        // to allObjects while this ListIterator walks it would break the iteration.
        ListIterator iter = allObjects.listIterator();
        List linkedObjs = null;
        List removedObjs = null;
        List tmpObjs = null;

        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof ILinkObject) {
                // getParameters is called on parameter-supporting Keyed objects before their links
                // are gathered; its return value is not used.
                if (obj instanceof Keyed && ((Keyed) obj).isParameterSupported())
                    ((Keyed) obj).getParameters();

                // Fresh lists per object: linkedObjs gets the direct links, removedObjs the links
                // of rejected objects, and tmpObjs the current states.
                linkedObjs = new Vector();
                removedObjs = new Vector();
                tmpObjs = new Vector();
                ((ILinkObject) obj).getLinkedObject(linkedObjs);
                Iterator iterator;

                // Current states are flattened through appendLinks, which also brings in whatever
                // those states link to.
                if (obj instanceof IStatefulObject) {
                    IStatefulObject oso = (IStatefulObject) obj;
                    appendLinks(tmpObjs, oso.getCurrentStates());
                    nAllObjects.addAll(tmpObjs);
                }
                // Users keep only user groups and FSM configuration, state model and semantic
                // property objects; each rejected link is removed through the iterator, and if it
                // is itself an ILinkObject its own links are gathered into removedObjs.
                if (obj instanceof User) {
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        if (!(ll instanceof UserGroup) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    // The second removal also drops kept-type objects that a rejected link pointed
                    // to: if a rejected form F is an ILinkObject linking to group G, G is removed
                    // even though groups are otherwise kept.
                    linkedObjs.removeAll(removedObjs);
                    nAllObjects.addAll(linkedObjs);
                } else if (obj instanceof AccessPrivilege) {
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        if (!(ll instanceof UserGroup) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    linkedObjs.removeAll(removedObjs);
                    // Access privileges apply the same filter and then also drop their verifier
                    // groups, so those groups are not added although user groups are otherwise
                    // kept.
                    linkedObjs.removeAll(((AccessPrivilege) obj).getVerifierGroups());
                    nAllObjects.addAll(linkedObjs);
                } else if (obj instanceof BillOfMaterials) {
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        // BOMs keep parts plus the FSM and semantic property types; everything
                        // else is removed together with its own links.
                        if (!(ll instanceof Part) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    linkedObjs.removeAll(removedObjs);
                    nAllObjects.addAll(linkedObjs);
                } else if (obj instanceof MasterRecipe) {
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        // Master recipes keep routes, operations and MFCs; template recipes below
                        // keep template MFCs instead of MFCs, and process BOMs keep parts, each
                        // alongside the same FSM and semantic property types.
                        if (!(ll instanceof Route) && !(ll instanceof Operation)
                                && !(ll instanceof MFC) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    linkedObjs.removeAll(removedObjs);
                    nAllObjects.addAll(linkedObjs);
                } else if (obj instanceof TemplateRecipe) {
                    ((ILinkObject) obj).getLinkedObject(linkedObjs);
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        if (!(ll instanceof Route) && !(ll instanceof Operation)
                                && !(ll instanceof TemplateMFC) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    linkedObjs.removeAll(removedObjs);
                    nAllObjects.addAll(linkedObjs);
                } else if (obj instanceof ProcessBillOfMaterials) {
                    ((ILinkObject) obj).getLinkedObject(linkedObjs);
                    iterator = linkedObjs.iterator();
                    while (iterator.hasNext()) {
                        Object ll = iterator.next();
                        if (!(ll instanceof Part) && !(ll instanceof FSMConfiguration)
                                && !(ll instanceof FlexibleStateModel)
                                && !(ll instanceof SemanticPropertySet)
                                && !(ll instanceof SemanticProperty)) {
                            iterator.remove();
                            if (ll instanceof ILinkObject) {
                                ((ILinkObject) ll).getLinkedObject(removedObjs);
                            }
                        }
                    }
                    linkedObjs.removeAll(removedObjs);
                    nAllObjects.addAll(linkedObjs);
                }
            }
        }
        // Gathered links are appended after the original objects, so the originals keep their
        // positions at the front.
        allObjects.addAll(nAllObjects);

        // Duplicates are removed by a linear contains check that keeps each object's first
        // position, so [A, B, A, C] becomes [A, B, C]; cost is quadratic in list size, and
        // equality follows each object's equals.
        List tAllObjs = new Vector();
        for (int i = 0; i < allObjects.size(); i++) {
            Object tobj = allObjects.get(i);
            if (!tAllObjs.contains(tobj))
                tAllObjs.add(tobj);
        }
        // allObjects is cleared and refilled rather than replaced, so the caller's own list
        // instance carries the result.
        allObjects.clear();
        allObjects.addAll(tAllObjs);

    }

    /**
     * Recursively flattens obj into objs, adding client objects and what they link to. Lists and
     * arrays are walked element by element, AbstractClient objects are added and followed, a
     * MeasuredValue contributes its unit of measure, and any other value, null included, adds
     * nothing.
     */
    protected static void appendLinks(List objs, Object obj) {
        if (obj instanceof List) {
            List list = (List) obj;
            ListIterator listIterator = list.listIterator();
            while (listIterator.hasNext()) {
                obj = listIterator.next();
                appendLinks(objs, obj);
            }
        } else if (obj instanceof Object[]) {
            Object[] arrays = (Object[]) obj;
            for (int i = 0; i < arrays.length; i++)
                appendLinks(objs, arrays[i]);
        } else if (obj instanceof AbstractClient) {
            // Objects already in objs are skipped entirely, which stops cycles such as owner to
            // port to owner once the owner has been added.
            if (!objs.contains(obj)) {
                // Excluded objects are not added but are still followed below, so their links can
                // enter the list; an ATDefinition is added only when not dependent, and an ATRow
                // only when its definition's data management type is 2.
                if (!(obj instanceof Dependent)
                        && !(obj instanceof AlternateBomItem) && !(obj instanceof AlternatePart)
                        && !(obj instanceof AlternatePartGroup) && !(obj instanceof Connection)
                        && !(obj instanceof ConsumptionPlan) && !(obj instanceof Port)
                        && !(obj instanceof ProductionPlan) && !(obj instanceof ApplicationItem)
                        && !(obj instanceof ConfigurationProperty) && !(obj instanceof WorkEvent)
                        && (!(obj instanceof ATDefinition) || !((ATDefinition) obj).isDependent())
                        && (!(obj instanceof ATRow) || ((ATRow) obj).getATDefinition()
                                .getDataManagementType() == 2)
                        && ((!(obj instanceof UoMConversion)))) {
                    objs.add(obj);
                }

                // For a state model, STA definition items of object type 64 or 168 with a non-null
                // object definition add their linked objects to objs through the item's own
                // getLinkedObject.
                if (obj instanceof FlexibleStateModel) {
                    FlexibleStateModel temp_fsm = (FlexibleStateModel) obj;
                    STADefinition stadef = temp_fsm.getSTADefinition();

                    if (stadef != null) {
                        List listt = stadef.getSTADefinitionItems();
                        for (int k = 0; k < listt.size(); k++) {
                            STADefinitionItem temp_item = (STADefinitionItem) listt.get(k);
                            if (temp_item.getObjectType() == 64
                                    || temp_item.getObjectType() == 168) {
                                ATDefinition objDef = temp_item.getObjectDefinition();

                                if (objDef != null && objDef instanceof ILinkObject)
                                    temp_item.getLinkedObject(objs);
                            }
                        }
                    }
                }

                // After getLinkedObject appends to objs, every DsMessages and Locale entry in the
                // whole list is removed, not only those just added.
                if (obj instanceof ILinkObject) {
                    ((ILinkObject) obj).getLinkedObject(objs);
                    ListIterator tempIter = objs.listIterator();
                    while (tempIter.hasNext()) {
                        Object linked = tempIter.next();
                        if (linked instanceof DsMessages)
                            tempIter.remove();
                        else if (linked instanceof Locale)
                            tempIter.remove();
                    }

                }

                // Update and delete privileges go through appendLinks, so each privilege is added
                // once and its own links collected.
                if (obj instanceof Keyed && obj instanceof IUpdateDeleteAccessControlled) {
                    appendLinks(objs, ((IUpdateDeleteAccessControlled) obj).getUpdatePrivilege());
                    appendLinks(objs, ((IUpdateDeleteAccessControlled) obj).getDeletePrivilege());
                }
                // Connectable objects bring in their ports and connections; a port or connection
                // reached directly brings in its owner instead, and the else chain keeps a
                // connectable object off the Port and Connection paths.
                if (obj instanceof IConnectable) {
                    appendLinks(objs, ((IConnectable) obj).getPorts());
                    appendLinks(objs, ((IConnectable) obj).getConnections());
                } else if (obj instanceof Port) {
                    appendLinks(objs, ((Port) obj).getOwner());
                } else if (obj instanceof Connection) {
                    appendLinks(objs, ((Connection) obj).getOwner());
                }
            }
        } else if (obj instanceof MeasuredValue) {
            // A measured value is not added itself; only its unit of measure goes through
            // appendLinks.
            appendLinks(objs, (UnitOfMeasure) ((MeasuredValue) obj).getUnitOfMeasure());
        }
    }
}
