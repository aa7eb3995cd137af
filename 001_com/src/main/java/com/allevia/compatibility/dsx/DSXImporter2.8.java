package com.allevia.compatibility.dsx;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DGraphInfo;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DPropagationDefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.utility.DataConverter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DSXImporter2
{
    private ServerImpl server;
    private ObjectMap objectMap;
    private ImportOverWriteCallback overWriteCallback;
    private ImportSkipDeleteConnectionsCallback skipDeleteConnectionsCallback;
    private ArrayList<IDConnectable> skippedList = new ArrayList<IDConnectable>();

    // intermediate objects always return 1
    // for other objects, if overWriteCallback exists, refer to the result
    // otherwise return 2
    private short overwrite(DKeyed newObj, DKeyed oldObj)
    {
        // Intermediate objects always return 1. Other objects use overWriteCallback's answer when
        // a callback is set, and 2 otherwise.
        if (objectMap.isIntermediate(newObj))
        {
            return 1;
        }

        if (overWriteCallback != null)
        {
            return overWriteCallback.overWrite(newObj);
        }

        return 2;
    }
    private DKeyed[] merge(DSTADefinitionIndex[] objs,
                                                                                      DSTADefinitionIndex[] originalObjs,
                                                                                      long stADefinitionKey,
                                                                                      boolean withKeys)
    {
        if (objs != null)
        {
            // The loops walk backwards so that Utility.remove(i) does not shift the elements that
            // are still to be visited.
            for (int i = objs.length - 1; i >= 0; i--)
            {
                // Incoming entries flagged 3 are dropped. The rest have their key reset to -1, are
                // re-parented to stADefinitionKey, and get flag 0, which makes them new rows until
                // a match below gives them a key back.
                if (objs[i].getModificationFlag() != 3)
                {
                    objs[i].setKey(-1L);
                    objs[i].setSTADefinitionKey(stADefinitionKey);
                    objs[i].setModificationFlag((short) 0);
                }
                else
                {
                    objs = (DSTADefinitionIndex[])Utility.remove(objs, i);
                }
            }

            // An empty array is turned into null, so the null checks at the end choose which array
            // is returned.
            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            // With keys, a matching original donates its key to the incoming entry, which is
            // flagged 2, and the original is dropped. An unmatched original is flagged 3. Without
            // keys, every original is flagged 3, so all incoming entries are inserted as new.
            if (withKeys)
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    DKeyed obj = find(originalObjs[i], objs);

                    if (obj != null)
                    {
                        obj.setKey(originalObjs[i].getKey());
                        obj.setModificationFlag((short) 2);
                        originalObjs = (DSTADefinitionIndex[])Utility.remove(originalObjs, i);
                    }
                    else
                    {
                        originalObjs[i].setModificationFlag((short) 3);
                    }
                }
            }
            else
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        // The result puts the remaining originals (mostly flagged 3) first and the incoming
        // entries after them. Either array can be null.
        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DKeyed[])Utility.add(originalObjs, objs);
    }
    private DKeyed[] merge(DSTADefinitionItem[] objs,
                                                                                      DSTADefinitionItem[] originalObjs,
                                                                                      long stADefinitionKey,
                                                                                      boolean withKeys)
    {
        if (objs != null)
        {
            for (int i = objs.length - 1; i >= 0; i--)
            {
                if (objs[i].getModificationFlag() != 3)
                {
                    objs[i].setKey(-1L);
                    objs[i].setSTADefinitionKey(stADefinitionKey);
                    objs[i].setModificationFlag((short) 0);
                }
                else
                {
                    objs = (DSTADefinitionItem[])Utility.remove(objs, i);
                }
            }

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            if (withKeys)
            {
                // Unlike the index merge, an unmatched original item is left in the result with
                // its current flag, not flagged 3.
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    DKeyed obj = find(originalObjs[i], objs);

                    if (obj != null)
                    {
                        obj.setKey(originalObjs[i].getKey());
                        obj.setModificationFlag((short) 2);
                        setValueforArray(obj, objs);
                        originalObjs = (DSTADefinitionItem[])Utility.remove(originalObjs, i);
                    }
                }
            }
            else
            {
                for (int i = originalObjs.length - 1; i >= 0; i--)
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DKeyed[])Utility.add(originalObjs, objs);
    }

    private DState[] merge(DState[] objs, DState[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DState[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DState obj = (DState)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);

                    // The override values of a matched state are merged without keys. The old
                    // overrides are flagged 3 and the incoming ones are inserted fresh.
                    obj.setOverrideValues((DSemanticPropertyOverride[])merge(obj.getOverrideValues(),
                            originalObjs[i].getOverrideValues(), false, null));

                    originalObjs = (DState[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DState[])Utility.add(originalObjs, objs);
    }

    private DTransitionInstance[] merge(DTransitionInstance[] objs,
                                                                                                      DTransitionInstance[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DTransitionInstance[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DTransitionInstance obj = (DTransitionInstance)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);

                    // Overrides and propagation definitions are both re-merged without keys for
                    // each matched transition.
                    obj.setOverrideValues((DSemanticPropertyOverride[])merge(obj.getOverrideValues(),
                            originalObjs[i].getOverrideValues(), false, null));

                    obj.setPropagationDefinitions((DPropagationDefinition[])merge(
                      obj.getPropagationDefinitions(), originalObjs[i].getPropagationDefinitions(), false, null));

                    originalObjs = (DTransitionInstance[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DTransitionInstance[])Utility.add(originalObjs, objs);
    }

    private DUDADefinitionItem[] merge(DUDADefinitionItem[] objs,
                                                  DUDADefinitionItem[] originalObjs,
                                                  int intermediateCount)
            throws Exception
    {
        ArrayList list = new ArrayList();

        // The first intermediateCount entries of originalObjs are copied unchanged. This requires
        // originalObjs to be non-null whenever intermediateCount is above zero.
        for (int j = 0; j < intermediateCount; j++)
        {
            list.add(originalObjs[j]);
        }

        if (originalObjs != null)
        {
            for (int i = intermediateCount; i < originalObjs.length; i++)
            {
                DUDADefinitionItem originalObj = originalObjs[i];
                DUDADefinitionItem obj = find(originalObj, objs, intermediateCount);

                if (obj == null)
                {
                    list.add(originalObj);
                }
                else
                {
                    // A UDA matched by name must keep its data type, or the import fails. For type
                    // 4 the larger text length wins; for example, 40 in the database against 20
                    // imported gives 40.
                    if (originalObj.getType() != obj.getType())
                    {
                        throw new Exception("A UDA with the same name (" + originalObj.getName()
                                            + ") but different data type already exists in the database.");
                    }

                    if (originalObj.getType() == 4)
                    {
                        obj.setTextLength(Math.max(originalObj.getTextLength(), obj.getTextLength()));
                    }

                    list.add(obj);
                }
            }
        }

        if (objs != null)
        {
            for (int i = intermediateCount; i < objs.length; i++)
            {
                // Imported items that were not already matched are appended after the original
                // ones, so the database order comes first.
                if (!list.contains(objs[i]))
                {
                    list.add(objs[i]);
                }
            }
        }

        return (DUDADefinitionItem[])list.toArray(new DUDADefinitionItem[list.size()]);
    }

    private DWorkDay[] merge(DWorkDay[] objs,
                                                                                      DWorkDay[] originalObjs)
            throws Exception
    {
        if (objs != null)
        {
            objs = (DWorkDay[]) removeDeleted(objs);
            markNew(objs);

            if (objs.length == 0)
            {
                objs = null;
            }
        }

        if (originalObjs != null)
        {
            for (int i = originalObjs.length - 1; i >= 0; i--)
            {
                DWorkDay obj = (DWorkDay)find(originalObjs[i], objs);

                if (obj != null)
                {
                    obj.setKey(originalObjs[i].getKey());
                    obj.setModificationFlag((short) 2);
                    // Work events of a matched work day are merged with keys, so events that still
                    // exist keep their database keys.
                    obj.setWorkEvents((DWorkEvent[])merge(obj.getWorkEvents(), originalObjs[i].getWorkEvents(), true, null));
                    originalObjs = (DWorkDay[])Utility.remove(originalObjs, i);
                }
                else
                {
                    originalObjs[i].setModificationFlag((short) 3);
                }
            }

            if (originalObjs.length == 0)
            {
                originalObjs = null;
            }
        }

        if (originalObjs == null)
        {
            return objs;
        }

        if (objs == null)
        {
            return originalObjs;
        }

        return (DWorkDay[])Utility.add(originalObjs, objs);
    }

    private List<Long> getNeedDeleteConnections(long[] OldentityKeys, long[] newEntityKeys, DConnection[] originalObjs, short type)
            throws Exception
    {
        List<Long> needDeleteConns = new ArrayList<Long>();
        List<Long> portList = null;

        // Both key arrays must be non-null. If either is null, no connections are marked, even
        // when every old child has gone.
        if (OldentityKeys != null && newEntityKeys != null)
        {
            List<Long> keyList = DataConverter.arrayToList(newEntityKeys);

            for (int i = 0; i < OldentityKeys.length; i++)
            {
                // An old child is only acted on when its key is absent from the new key list.
                // Children that are kept never cause a connection to be deleted.
                if (!keyList.contains(OldentityKeys[i]))
                {
                    //if an old entity no longer exists in the new entity, mark the connections using its ports for deletion.
                    IDConnectable oldObj = (IDConnectable)DSXUtilities.getObjectFromDB(server, OldentityKeys[i],type);
                    portList = new ArrayList<Long>();
                    DPort[] oldports = oldObj.getPorts();

                    for (DPort port : oldports)
                    {
                        portList.add(port.getKey());
                    }

                    for (DConnection con : originalObjs)
                    {
                        DConnectionDirection[] directions = con.getDirections();

                        if (directions != null)
                        {
                            for (int j = 0; j < directions.length; j++)
                            {
                                long sourcePortkey = directions[j].getSourcePortKey();
                                long desPortkey = directions[j].getDestinationPortKey();

                                // One matching source or destination port is enough to mark the
                                // connection, so each connection key is added at most once per
                                // removed child.
                                if (portList.contains(sourcePortkey) || portList.contains(desPortkey))
                                {
                                    needDeleteConns.add(con.getKey());
                                    //just need search for one port match
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return needDeleteConns;
    }

    private void deleteOldConnections(IDConnectable objs, IDConnectable originalObjs) throws Exception{
        List<Long> needDeleteConns = new ArrayList<Long>();
        DConnection[] originalConnections = null;

        // If either side has a null or empty connection array, nothing is marked for deletion.
        if(originalObjs.getConnections() == null || objs.getConnections() == null)
        {
            return;
        }
        if(originalObjs.getConnections().length == 0 || objs.getConnections().length == 0){
            return;
        }
        originalConnections = originalObjs.getConnections();
        // Each branch checks the child key lists that matter for that container type. The short
        // codes passed as the type are handed to getObjectFromDB to load the old child object.
        if (originalObjs instanceof DStorageZone) {
            needDeleteConns = getNeedDeleteConnections(((DStorageZone)originalObjs).getCarrierKeys(), ((DStorageZone)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DStorageZone)originalObjs).getStorageUnitKeys(), ((DStorageZone)objs).getStorageUnitKeys(), originalConnections, (short) 208));
        }else if(originalObjs instanceof DProductionLine) {
            needDeleteConns = getNeedDeleteConnections(((DProductionLine)originalObjs).getCarrierKeys(), ((DProductionLine)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DProductionLine)originalObjs).getStorageUnitKeys(), ((DProductionLine)objs).getStorageUnitKeys(), originalConnections, (short) 208));
            needDeleteConns.addAll(getNeedDeleteConnections(((DProductionLine)originalObjs).getWorkCenterKeys(), ((DProductionLine)objs).getWorkCenterKeys(), originalConnections, (short) 51));
        }else if(originalObjs instanceof DWorkCenter) {
            needDeleteConns = getNeedDeleteConnections(((DWorkCenter)originalObjs).getCarrierKeys(), ((DWorkCenter)objs).getCarrierKeys(), originalConnections, (short) 5);
            needDeleteConns.addAll(getNeedDeleteConnections(((DWorkCenter)originalObjs).getStorageUnitKeys(), ((DWorkCenter)objs).getStorageUnitKeys(), originalConnections, (short) 208));
            needDeleteConns.addAll(getNeedDeleteConnections(((DWorkCenter)originalObjs).getEquipmentKeys(), ((DWorkCenter)objs).getEquipmentKeys(), originalConnections, (short) 12));
        }else if(originalObjs instanceof DArea) {
            needDeleteConns = getNeedDeleteConnections(((DArea)originalObjs).getProductionLineKeys(), ((DArea)objs).getProductionLineKeys(), originalConnections, (short) 23);
            needDeleteConns.addAll(getNeedDeleteConnections(((DArea)originalObjs).getStorageZoneKeys(), ((DArea)objs).getStorageZoneKeys(), originalConnections, (short) 211));
        }else if(originalObjs instanceof DSite) {
            needDeleteConns = getNeedDeleteConnections(((DSite)originalObjs).getAreaKeys(), ((DSite)objs).getAreaKeys(), originalConnections, (short) 171);
        }
        // A connection key can appear more than once when several removed children share it.
        // Setting flag 3 again is harmless.
        if(needDeleteConns.size() > 0){
            long[] connections = new long[needDeleteConns.size()];

            for(int i=0; i< needDeleteConns.size(); i++){
                connections[i] = needDeleteConns.get(i);
            }

            detectNamedPathBeReference(connections, originalObjs);
            for(int i=0; i<connections.length; i++){
                for (DConnection con : originalConnections)
                {
                    if(con.getKey() == connections[i]){
                        con.setModificationFlag((short) 3);
                    }
                }
            }
        }
    }

    private void detectNamedPathBeReference(long[] connections, IDConnectable objs) throws Exception
    {
        DNamedPath[] namedPath = DSXUtilities.getNamedPathByConnectionKeys(server, connections);

        // An exception is thrown only when at least one NamedPath references a connection that is
        // due for deletion. With none, nothing happens and deletion goes ahead.
        if(namedPath != null && namedPath.length > 0){
            String msg = "The import of a parent connectable object will be skipped because" +
                    " it contains one or more NamedPath references. \r\n" +
                    "Click [OK] to continue, or click [Cancel] to cancel the import process. \r\n" +
                    "The NamedPath references are listed below:" + "\r\n";

            for(int i=0; i<namedPath.length; i++){
                if (i == 0)
                {
                    msg = msg + "'" + namedPath[i].getName() + "'";
                }
                else
                {
                    msg = msg + ", " + "'" + namedPath[i].getName() + "'";
                }
            }

            // If the callback declines, the whole import is cancelled. Otherwise only this parent
            // object is reported as skipped, through ImportSkippedException. skippedList is
            // cleared first, so it holds just this one object.
            if (!skipDeleteConnectionsCallback.SkipDeletion(msg))
            {
                throw new ImportCancelledException();
            }

            skippedList.clear();
            skippedList.add(objs);
            throw new ImportSkippedException(skippedList);
        }
    }

    private void merge(IDConnectable objs, IDConnectable originalObjs) throws Exception
    {
        // setConnection modification flag.
        deleteOldConnections(objs,originalObjs);

        // Connections are merged with keys. A connection found in the import takes the original
        // key and flag 2, and an original connection that is not found gets flag 3.
        objs.setConnections((DConnection[])merge(objs.getConnections(), originalObjs.getConnections(), true, originalObjs));

        Hashtable hashMap = new Hashtable();

        // The port merge fills hashMap with key mappings. The direction and graph-info remapping
        // below depends on that mapping.
        objs.setPorts((DPort[])merge(objs.getPorts(), originalObjs.getPorts(), hashMap, originalObjs));

        DConnection[] connections = objs.getConnections();
        DConnection[] originalConnections = ((IDConnectable)objectMap.getOriginalObject((DKeyed)originalObjs, getType(originalObjs))).getConnections();

        if (connections != null)
        {
            for (int i = 0; i < connections.length; i++)
            {
                DConnectionDirection[] directions = connections[i].getDirections();
                // originalConnections comes from objectMap's stored original object, not from
                // originalObjs. originalObjs already had its connections changed by the merge
                // above, so its directions are no longer the original ones.
                DConnection orignialConnection = (DConnection)find(connections[i], originalConnections);

                if (directions != null && orignialConnection != null)
                {
                    DConnectionDirection[] originalDirections = orignialConnection.getDirections();

                    // The new and original directions are paired by index j. This assumes the
                    // original connection has at least as many directions as the imported one;
                    // otherwise originalDirections[j] fails.
                    for (int j = 0; j < directions.length; j++)
                    {
                        long objectkey = ((DKeyed)originalObjs).getKey();
                        long[] ports = new long[1];
                        DPort[] portobject = null;

                        // Each port key is looked up twice in hashMap: the first lookup gives an
                        // intermediate value, and only the second yields a Number. If either
                        // lookup misses, the key stays null and the direction keeps its current
                        // source port.
                        Object orignalPortKey = hashMap.get(originalDirections[j].getSourcePortKey());
                        orignalPortKey = orignalPortKey != null ? hashMap.get(orignalPortKey) : null;

                        if((orignalPortKey instanceof Number) && (orignalPortKey != null))
                        {
                            ports[0] = originalDirections[j].getSourcePortKey();
                            portobject = getObjectRetrieval2Proxy().getPortsByKeys(ports);

                            // If the port is found in the database, the remap only happens when
                            // that port is owned by this object. If no port is found at all, the
                            // remap happens without any owner check.
                            if (portobject != null && portobject.length > 0)
                            {
                                //to check whether the port object exists in the original object or not
                                if (portobject[0].getOwnerKey() == objectkey)
                                {
                                    directions[j].setSourcePortKey(((Number)orignalPortKey).longValue());
                                }
                            }
                            else
                            {
                                directions[j].setSourcePortKey(((Number)orignalPortKey).longValue());
                            }
                        }

                        Object destinationPortKey = hashMap.get(originalDirections[j].getDestinationPortKey());
                        destinationPortKey = destinationPortKey != null ? hashMap.get(destinationPortKey) : null;

                        if((destinationPortKey instanceof Number) && (destinationPortKey != null))
                        {
                           ports[0] = originalDirections[j].getDestinationPortKey();
                           portobject = getObjectRetrieval2Proxy().getPortsByKeys(ports);

                           if (portobject != null && portobject.length > 0)
                           {
                               if (portobject[0].getOwnerKey() == objectkey)
                               {
                                   directions[j].setDestinationPortKey(((Number)destinationPortKey).longValue());
                               }
                           }
                           else
                           {
                               directions[j].setDestinationPortKey(((Number)destinationPortKey).longValue());
                           }
                        }
                    }
                }
            }
        }

        DGraphInfo[] graphInfos = objs.getGraphInfos();

        if (graphInfos != null)
        {
            for (int i = 0; i < graphInfos.length; i++)
            {
                if (graphInfos[i].getObjectType() == 214)
                {
                    // Graph infos of object type 214 point at a port. They go through the same
                    // two-step hashMap lookup, so their key follows the remapped port.
                    Object portKey = hashMap.get(graphInfos[i].getObjectKey());
                    portKey = portKey != null ? hashMap.get(portKey) : null;

                    if (portKey instanceof Number)
                    {
                        graphInfos[i].setObjectKey(((Number)portKey).longValue());
                    }
                }
            }
        }
    }

}
