package com.allevia.compatibility.dsx;

import com.allevia.compatibility.buildtime.ClassUtility;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaProxyException;
import com.allevia.plantops.common.services.AccessControl;
import com.allevia.plantops.common.services.FlexibleStateModel;
import com.allevia.plantops.common.services.ObjectRetrieval;
import com.allevia.plantops.common.services.ObjectRetrieval2;
import com.allevia.plantops.common.services.ObjectStorage;
import com.allevia.plantops.common.services.ObjectStorage2;
import com.allevia.plantops.common.utility.DataObjectCopier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class DSXImporter2 {
    private ServerImpl server;
    private ObjectMap objectMap;

    /**
     * Finds the counterpart of the given object among the candidates, matching on the
     * fields that identify an object of that type.
     */
    private DKeyed find(DKeyed object, DKeyed[] candidates) {
        if (object instanceof DRouteArc) {
            DRouteArc arc = (DRouteArc) object;
            String fromNodeName = arc.getFromNodeName();
            String toNodeName = arc.getToNodeName();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DRouteArc candidate = (DRouteArc) candidates[i];
                    // Arcs match only when both endpoint types, both endpoint names and the arc
                    // name all agree; the casts assume every candidate is of the same class as the
                    // object.
                    if (arc.getFromNodeType() == candidate.getFromNodeType() && fromNodeName.equals(candidate.getFromNodeName())
                            && arc.getToNodeType() == candidate.getToNodeType() && toNodeName.equals(candidate.getToNodeName())
                            && arc.getName().equals(candidate.getName())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DResourceArc) {
            DResourceArc arc = (DResourceArc) object;
            String fromStepName = arc.getFromStepName();
            String toStepName = arc.getToStepName();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DResourceArc candidate = (DResourceArc) candidates[i];
                    // Resource arcs are identified by their from and to step names only, so two
                    // arcs between the same steps are treated as one.
                    if (fromStepName.equals(candidate.getFromStepName()) && toStepName.equals(candidate.getToStepName())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DStepCapacity) {
            DStepCapacity capacity = (DStepCapacity) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DStepCapacity candidate = (DStepCapacity) candidates[i];
                    // Step capacities are identified by step key alone.
                    if (capacity.getStepKey() == candidate.getStepKey()) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DFSMConfigurationItem) {
            DFSMConfigurationItem item = (DFSMConfigurationItem) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DFSMConfigurationItem candidate = (DFSMConfigurationItem) candidates[i];
                    // Configuration items must agree on relationship name, relationship type and
                    // FSM key.
                    if (item.getFSMRelationshipName().equals(candidate.getFSMRelationshipName())
                            && item.getFSMRelationshipType() == candidate.getFSMRelationshipType()
                            && item.getFSMKey() == candidate.getFSMKey()) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        if (object instanceof DSTADefinitionItem) {
            DSTADefinitionItem item = (DSTADefinitionItem) object;
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DSTADefinitionItem candidate = (DSTADefinitionItem) candidates[i];
                    if (item.getName().equals(candidate.getName())) {
                        // A same-named item with a different data type is an error, not a
                        // non-match, so the import stops instead of adding a second item under
                        // that name.
                        if (item.getDataType() != candidate.getDataType()) {
                            throw new RuntimeException("Error data type for item " + item.getName() + ": "
                                    + item.getDataType());
                        }
                        // For data type 8 the object type must agree as well, and the text length
                        // is left alone.
                        if (item.getDataType() == 8 && candidate.getDataType() == 8) {
                            if (item.getObjectType() != candidate.getObjectType()) {
                                throw new RuntimeException("Error object type for item " + item.getName() + ": "
                                        + item.getObjectType());
                            }
                            return candidate;
                        }
                        // the existing item is widened to the imported text length
                        if (item.getTextLength() > candidate.getTextLength()) {
                            candidate.setTextLength(item.getTextLength());
                        }
                        return candidate;
                    }
                }
            }
            return null;
        }
        if (object instanceof DActivitySetLink) {
            DActivitySetLink link = (DActivitySetLink) object;
            String fromGuid = link.getFromGuid();
            String toGuid = link.getToGuid();
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DActivitySetLink candidate = (DActivitySetLink) candidates[i];
                    // Links are identified by the pair of GUIDs at their two ends.
                    if (fromGuid.equals(candidate.getFromGuid()) && toGuid.equals(candidate.getToGuid())) {
                        return candidates[i];
                    }
                }
            }
            return null;
        }
        // A null candidate array makes this branch fall through to the name lookup at the end,
        // which also returns null for it.
        if (object instanceof DRouteStep) {
            if (candidates != null) {
                for (int i = 0; i < candidates.length; i++) {
                    DRouteStep step = (DRouteStep) candidates[i];
                    // The first candidate with the same name decides the result: a step whose type
                    // differs yields null, and later candidates with that name are not tried.
                    if (step.getName().equals(object.getName())) {
                        if (step.getType() == ((DRouteStep) object).getType()) {
                            return step;
                        }
                        return null;
                    }
                }
            }
        } else if (object instanceof DPort && object != null) {
            // A port is matched by name first; only when no candidate shares its name is it
            // matched through its connections, incoming before outgoing.
            DKeyed byName = find(object.getName(), candidates);
            if (byName != null) {
                return byName;
            }
            Vector incomingConnections = Utility.toVector(((DPort) object).getInComingConnections());
            Vector outgoingConnections = Utility.toVector(((DPort) object).getOutGoingConnections());
            DKeyed byIncoming = findPort(incomingConnections, candidates, true);
            if (byIncoming != null) {
                return byIncoming;
            }
            return findPort(outgoingConnections, candidates, false);
        }
        // Any other non-null type matches on name alone, and the first candidate with an equal
        // name wins; a null object yields null.
        return object != null ? find(object.getName(), candidates) : null;
    }

    /**
     * Finds a port among the candidates that has a matching connection whose owner exists in the database.
     */
    private DKeyed findPort(Vector<DConnection> connections, DKeyed[] candidates, boolean incoming) {
        // Nothing matches when either the connection list or the candidate list is empty or null.
        if (connections != null && connections.size() != 0 && candidates != null && candidates.length != 0) {
            for (int i = 0; i < connections.size(); i++) {
                for (int j = 0; j < candidates.length; j++) {
                    Vector candidateConnections;
                    if (incoming) {
                        candidateConnections = Utility.toVector(((DPort) candidates[j]).getInComingConnections());
                    } else {
                        candidateConnections = Utility.toVector(((DPort) candidates[j]).getOutGoingConnections());
                    }
                    if (candidateConnections != null && candidateConnections.size() != 0) {
                        for (int k = 0; k < candidateConnections.size(); k++) {
                            DConnection candidateConnection = (DConnection) candidateConnections.get(k);
                            // A connection matches on owner type and name; the match counts only
                            // if the candidate connection's owner, mapped back to its original
                            // object, still exists in the database.
                            if (connections.get(i).getOwnerType() == candidateConnection.getOwnerType()
                                    && connections.get(i).getName().equals(candidateConnection.getName())) {
                                try {
                                    if (getObjectFromDB(objectMap.getOriginalObject(candidateConnection
                                            .getOwnerKey(), candidateConnection.getOwnerType())) == null) {
                                        // An owner missing from the database skips just this
                                        // connection, so later connections of the same candidate
                                        // can still match.
                                        continue;
                                    }
                                    return candidates[j];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private DParameter find(DParameter parameter, DParameter[] parameters) {
        if (parameters != null) {
            for (int i = 0; i < parameters.length; i++) {
                // Parameters must agree on name, data type and route step keys; for data type 8
                // the object type must agree too.
                if (parameter.getName().equals(parameters[i].getName())
                        && parameter.getDataType() == parameters[i].getDataType()
                        && equals(parameter.getRouteStepKeys(), parameters[i].getRouteStepKeys())) {
                    if (parameter.getDataType() != 8) {
                        return parameters[i];
                    }
                    if (parameter.getObjectType() == parameters[i].getObjectType()) {
                        return parameters[i];
                    }
                }
            }
        }
        return null;
    }

    private DUDADefinitionItem find(DUDADefinitionItem item, DUDADefinitionItem[] items, int startIndex) {
        if (items != null && item != null) {
            // The search starts at startIndex, so a caller can skip items that are already
            // matched; a startIndex beyond the array returns null.
            for (int i = startIndex; i < items.length; i++) {
                if (item.getName().equals(items[i].getName())) {
                    return items[i];
                }
            }
        }
        return null;
    }

    private DKeyed find(String name, DKeyed[] candidates) {
        if (candidates != null && name != null) {
            for (int i = 0; i < candidates.length; i++) {
                // The first candidate with an equal name wins; a null name or null array returns
                // null.
                if (name.equals(candidates[i].getName())) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    private AccessControl getAccessControlProxy() throws Exception {
        return server.getProxyFactory().getAccessControlProxy();
    }

    private AccessPrivilege getCreateOrUpdatePrivilege(DKeyed object) throws Exception {
        AccessPrivilege privilege = null;
        // Designer objects use a fixed privilege looked up by name; other access-controlled
        // objects take theirs from the object or from their type.
        if (object instanceof DUDADefinition) {
            privilege = ManagerSupport.createAccessPrivilege(getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("PDUDADesigner", null), server);
        } else if (object instanceof DFSMConfiguration) {
            privilege = ManagerSupport.createAccessPrivilege(getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("FSMConfigurationDesigner", null), server);
        } else if (object instanceof DVPVersionConfiguration) {
            privilege = ManagerSupport.createAccessPrivilege(server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName("VersioningPlatformDesigner", null), server);
        } else if (object instanceof IUDAccessControlled) {
            long privilegeKey = -1L;
            // Flag 0 takes the type's create privilege; flag 2 takes the object's update
            // privilege, and any other flag leaves the key at -1.
            if (object.getModificationFlag() == 0) {
                DCUDSupport cudSupport = server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getCUDSupportByType(getType(object), null);
                if (cudSupport != null) {
                    privilegeKey = cudSupport.getCreatePrivilegeKey();
                } else {
                    privilegeKey = -1L;
                }
            } else if (object.getModificationFlag() == 2) {
                // Negative update keys collapse to -1, so both 0 and -1 fall back to the type's
                // update privilege below.
                privilegeKey = ((IUDAccessControlled) object).getUpdatePrivilegeKey() < 0L ? -1L
                        : ((IUDAccessControlled) object).getUpdatePrivilegeKey();
                // fall back to the type's update privilege when the object has none
                if (privilegeKey < 1L) {
                    DCUDSupport cudSupport = server.getProxyFactory().getObjectRetrieval2Proxy()
                            .getCUDSupportByType(getType(object), null);
                    if (cudSupport != null) {
                        privilegeKey = cudSupport.getUpdatePrivilegeKey();
                    } else {
                        privilegeKey = -1L;
                    }
                }
            }
            // A key that resolves to no privilege leaves the result null, and the caller then
            // records -1 as the privilege key.
            DAccessPrivilege accessPrivilege = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(privilegeKey, null);
            AccessPrivilege keyedPrivilege;
            if (accessPrivilege != null) {
                keyedPrivilege = ManagerSupport.createAccessPrivilege(accessPrivilege, server);
            } else {
                keyedPrivilege = null;
            }
            if (null != keyedPrivilege) {
                privilege = keyedPrivilege;
            }
        }
        return privilege;
    }

    private DTrxInfo getCurrentTrxInfo() {
        return server.getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * Copies the current transaction info, moving its tickets to the copy, and sets the given privilege.
     */
    private DTrxInfo getCurrentTrxInfo(AccessPrivilege privilege) throws Exception {
        // The tickets are copied into the new info and cleared on the current one, so each ticket
        // is held by only the returned info afterwards.
        DTrxInfo currentTrxInfo = server.getTrxInfo().getCurrentTrxInfo();
        DTrxInfo info = new DTrxInfo();
        DataObjectCopier.copy(currentTrxInfo, info);
        if (currentTrxInfo.getSignatureUserTicket() != null) {
            DUserTicket ticket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(), ticket);
            info.setSignatureUserTicket(ticket);
            currentTrxInfo.setSignatureUserTicket(null);
        }
        if (currentTrxInfo.getApprovingUserTicket() != null) {
            DUserTicket ticket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(), ticket);
            info.setApprovingUserTicket(ticket);
            currentTrxInfo.setApprovingUserTicket(null);
        }
        if (currentTrxInfo.getCrewTicket() != null) {
            DCrewTicket ticket = new DCrewTicket();
            DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), ticket);
            info.setCrewTicket(ticket);
            currentTrxInfo.setCrewTicket(null);
        }
        // A null privilege is recorded as key -1.
        info.setAccessPrivilegeKey(privilege == null ? -1L : privilege.getKey());
        return info;
    }

    /**
     * Looks up the AT definition that has the row's AT definition as a dependent and returns that dependent.
     */
    private DATDefinition getDependentATDefinition(DATRow row) throws Exception {
        // The filter selects an AT definition whose dependent definitions include the row's
        // definition key, and at most one result is fetched.
        DFilterSearchConstraint keyConstraint = new DFilterSearchConstraint();
        keyConstraint.setAttribute((short) 2);
        keyConstraint.setComparisonOperator((short) 1);
        keyConstraint.setValues(new String[]{Long.toString(row.getAtDefinitionKey())});
        DSubFilter subFilter = new DSubFilter();
        subFilter.setAttribute((short) 11);
        subFilter.setObjectType((short) 60);
        subFilter.setObjectSource((short) 1);
        subFilter.setSearchConstraints(new DFilterSearchConstraint[]{keyConstraint});
        DFilterSearchConstraint subFilterConstraint = new DFilterSearchConstraint();
        subFilterConstraint.setAttribute((short) 2);
        subFilterConstraint.setComparisonOperator((short) 2);
        subFilterConstraint.setSubFilter(subFilter);
        DFilter filter = new DFilter();
        filter.setObjectType((short) 60);
        filter.setObjectSource((short) 1);
        filter.setSearchConstraints(new DFilterSearchConstraint[]{subFilterConstraint});
        filter.setMaxResultCount(1);
        DATDefinition[] atDefinitions = server.getProxyFactory().getObjectRetrievalProxy()
                .getATDefinitions(filter, null);
        if (atDefinitions != null) {
            for (int i = 0; i < atDefinitions.length; i++) {
                DATDefinition[] dependentATDefinitions = atDefinitions[i].getDependentATDefinitions();
                if (dependentATDefinitions != null) {
                    for (int j = 0; j < dependentATDefinitions.length; j++) {
                        // Only the dependent whose key equals the row's definition key is
                        // returned, not the owning definition itself.
                        if (dependentATDefinitions[j].getKey() == row.getAtDefinitionKey()) {
                            return dependentATDefinitions[j];
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getDisplayName(DKeyed object) {
        return ImportUtility.getDisplayName(object);
    }

    private String getDisplayType(DKeyed object) {
        Class type = ImportUtility.getType(object);
        // AT rows are shown under their definition's name; if the definition cannot be found or
        // loaded, the generic type name is used.
        if (type == ATRow.class) {
            long atDefinitionKey = ((DATRow) object).getAtDefinitionKey();
            try {
                Keyed definition = server.getATDefinitionManager().getObject(atDefinitionKey);
                if (definition != null) {
                    return definition.getName() + " <AT Row>";
                }
            } catch (Throwable e) {
                // A failed lookup is logged and the generic display name is used instead.
                EventLog.logException(e, this, "getDisplayType(" + atDefinitionKey + ")");
            }
        }
        return ClassUtility.getDisplayName(type);
    }

    public FlexibleStateModel getFlexibleStateModelProxy() throws AlleviaProxyException {
        return server.getProxyFactory().getFlexibleStateModelProxy();
    }

    private DKeyed getObjectFromDB(DKeyed object) throws Exception {
        // An AT row needs its definition, taken from the definitions already saved during this
        // import, to be fetched; a row found in the database is registered in the object map under
        // that definition's name.
        if (object instanceof DATRow) {
            DATDefinition definition = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60)
                    .get(((DATRow) object).getAtDefinitionKey());
            DATRow objectFromDB = (DATRow) DSXUtilities.getObjectFromDB(server, (DATRow) object, definition);
            if (objectFromDB != null) {
                objectMap.add(objectFromDB, definition.getName());
            }
            return objectFromDB;
        }
        return DSXUtilities.getObjectFromDB(server, object);
    }

    private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
        return server.getProxyFactory().getObjectRetrieval2Proxy();
    }

    private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
        return server.getProxyFactory().getObjectRetrievalProxy();
    }

    private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
        return server.getProxyFactory().getObjectStorage2Proxy();
    }

    private ObjectStorage getObjectStorageProxy() throws Exception {
        return server.getProxyFactory().getObjectStorageProxy();
    }

    /**
     * Maps a child object type to the type of the object that owns it; other types map to themselves.
     */
    private short getParentReferringObjectType(short objectType) {
        // Child types return the type of the object that owns them, for example 29 returns 28 and
        // 124 through 127 return 123.
        switch (objectType) {
            case 3:
            case 72:
            case 75:
            case 78:
                return 2;
            case 29:
                return 28;
            case 34:
                return 30;
            case 108:
                return 107;
            case 110:
                return 109;
            case 124:
            case 125:
            case 126:
            case 127:
                return 123;
            case 220:
                return 221;
            default:
                return objectType;
        }
    }

    private short getType(Object object) {
        // Tasks report their own task type instead of the general type mapping.
        if (object instanceof DTask) {
            return ((DTask) object).getTaskType();
        }
        return ObjectReferenceMappings.objectToObjectType(object);
    }

    /**
     * Replaces the items of the existing configuration with the imported ones and saves it.
     */
    private void importDVPConfig(DVPVersionConfiguration imported, DVPVersionConfiguration existing,
            DTrxInfo info) throws Exception {
        // Description and category are overwritten only when the existing value is non-null and
        // differs; an existing null is kept as it is.
        if (existing.getDescription() != null
                && !existing.getDescription().equals(imported.getDescription())) {
            existing.setDescription(imported.getDescription());
        }
        if (existing.getCategory() != null && !existing.getCategory().equals(imported.getCategory())) {
            existing.setCategory(imported.getCategory());
        }
        ArrayList<DVPVersionConfigItem> items = new ArrayList<>();
        DVPVersionConfigItem[] existingItems = existing.getVPVersionConfigurationItems();
        if (existingItems != null) {
            for (int i = 0; i < existingItems.length; i++) {
                // All existing items are marked with flag 3 and all imported items with flag 0, so
                // the saved set is replaced wholesale instead of merged.
                existingItems[i].setModificationFlag((short) 3);
                items.add(existingItems[i]);
            }
        }
        DVPVersionConfigItem[] importedItems = imported.getVPVersionConfigurationItems();
        if (importedItems != null) {
            for (int i = 0; i < importedItems.length; i++) {
                importedItems[i].setModificationFlag((short) 0);
                // Imported items are re-pointed at the existing configuration's key before being
                // attached.
                importedItems[i].setVPVersionConfigurationKey(existing.getKey());
                items.add(importedItems[i]);
            }
        }
        // With no items on either side, the item list is not marked as changed.
        if (items.size() > 0) {
            existing.setVPVersionConfigurationItemsChanged(true);
            existing.setVPVersionConfigurationItems(items.toArray(new DVPVersionConfigItem[0]));
        }
        getObjectStorage2Proxy()
                .saveVPVersionConfiguration(existing, toTimestamp(Calendar.getInstance()), null, info);
    }

    private void importLibraries() throws Exception {
        // Libraries, object type 147, are imported one at a time in the order the object map
        // returns them.
        Object[] libraries = objectMap.getObjectsByType((short) 147);
        for (int i = 0; i < libraries.length; i++) {
            importObject((DAddOn) libraries[i]);
        }
    }
}
