package com.allevia.compatibility.dsx;

import com.allevia.common.util.SimpleUtils;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.utility.DataObjectUtility;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Class for Importing DataObjects.
 */

public class DSXImporter2
{
    
    private ServerImpl server;
    
    private ObjectMap objectMap;
    
    private DTimestamp nullTrxTime = new DTimestamp();
    
    private ArrayList<String> modifiedPortlist = new ArrayList<String>();
    
    /**
     * Merges label variables: original items not flagged 3 are kept and reset by markNew, incoming
     * items matched in original hand their key over, and unmatched incoming items are flagged 3.
     * The result lists the remaining incoming items first, then the original ones.
     */
    private DLabelVariable[] merge(DLabelVariable[] original,
            DLabelVariable[] incoming)
    {
        if (original != null)
        {
            // Deleted entries are dropped before matching, so an incoming item can never pair with
            // one of them.
            original = (DLabelVariable[])removeDeleted(original);
            markNew(original);
            // An emptied array becomes null so the null checks below pick the single-source
            // return.
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            // The loop walks backwards because Utility.remove shifts later elements down; going
            // forward would skip the element after each removal.
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DLabelVariable match = (DLabelVariable)find(incoming[i],
                        original);
                if (match != null)
                {
                    // The matched original takes over the incoming key, and the incoming copy is
                    // removed so only one object per key is returned.
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DLabelVariable[])Utility.remove(incoming, i);
                }
                else
                {
                    incoming[i].setModificationFlag((short)3);
                }
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DLabelVariable[])Utility.add(incoming, original);
    }
    
    /**
     * Flags every db pack whose locale has the same country, language and variant as the incoming
     * locale, so the import's pack replaces it and no locale is listed twice.
     */
    private void deleteMatchingDBLocalePacks(DLocalePack[] dbPacks,
            DLocale incomingLocale)
        throws Exception
    {
        // A null incoming locale matches nothing, so nothing is flagged.
        if (dbPacks == null || incomingLocale == null)
            return;
        for (DLocalePack pack : dbPacks)
        {
            // delete matching db locale
            DLocale dbLocale = this.objectMap.getLocaleItem(pack
                .getLocaleKey());
            if (dbLocale != null
                && DataObjectUtility.equals(dbLocale.getLocaleCountryCode(),
                    incomingLocale.getLocaleCountryCode())
                && DataObjectUtility.equals(dbLocale.getLocaleLanguageCode(),
                    incomingLocale.getLocaleLanguageCode())
                && DataObjectUtility.equals(dbLocale.getLocaleVariant(),
                    incomingLocale.getLocaleVariant()))
            {
                // only delete user defined locale pack items.
                // if the pack is system defined, ignore it and
                // it is safe to overwrite the text in.
                if (!pack.isSystemDefined())
                {
                    // delete the pack; it will be overwritten by the import.
                    pack.setModificationFlag((short)3);
                }
            }
        }
    }
    
    /**
     * Merges incoming locale packs into one single array. Any matching db
     * locale packs will be deleted here. We do not want duplicate locale
     * entries.
     * 
     * @param dbMessagePack
     * @param incomingMessagePack
     * @throws Exception
     */
    private void mergeLocalePacks(DMessagePack dbMessagePack,
            DMessagePack incomingMessagePack)
        throws Exception
    {
        DLocalePack[] dbLocalePacks = dbMessagePack.getLocalePacks();
        DLocalePack[] incomingLocalePacks = incomingMessagePack
            .getLocalePacks();
        if (incomingLocalePacks == null)
            return;
        // Refreshed first so the getLocaleItem lookups below and in deleteMatchingDBLocalePacks
        // see current locales.
        updateLocaleItemsMap();
        Vector vLocales = new Vector();
        for (DLocalePack pack : incomingLocalePacks)
        {
            // check if there is an existing locale
            DLocale incomingLocale = (DLocale)objectMap.getObject(pack
                .getLocaleKey(), (short)88);
            if (incomingLocale == null)
                incomingLocale = this.objectMap.getLocaleItem(pack
                    .getLocaleKey());
            deleteMatchingDBLocalePacks(dbLocalePacks, incomingLocale);
            // all data was sanctioned as inserts
            pack.setModificationFlag((short)0);
            vLocales.add(pack);
        }
        // Db packs are appended after the incoming ones, including any just flagged 3, so those
        // flags are still carried on the saved message pack.
        if (dbLocalePacks != null)
        {
            for (DLocalePack pack : dbLocalePacks)
            {
                vLocales.add(pack);
            }
        }
        incomingMessagePack.setLocalePacks((DLocalePack[])SimpleUtils
            .listToArray(vLocales, DLocalePack.class));
        // The merged pack list is set on the incoming message pack, not the db one.
        incomingMessagePack.setModificationFlag((short)2);
    }
    
    /**
     * With clear set, the incoming ids replace everything and original is ignored. Otherwise ids
     * are matched by message id: a matched original gets flag 1, an unmatched original gets flag
     * 0, an original flagged 3 is dropped, and only unmatched incoming ids stay, with flag 3.
     */
    private DMessageID[] merge(DMessageID[] original, DMessageID[] incoming,
            boolean clear)
    {
        if (clear)
            return incoming;
        // 11 is the default Hashtable capacity, used when there is no incoming array.
        Hashtable incomingIDs = new Hashtable(incoming != null
                ? incoming.length : 11);
        if (incoming != null)
        {
            for (int i = 0; i < incoming.length; i++)
            {
                incoming[i].setModificationFlag((short)3);
                // Keyed by message id, so among duplicate incoming ids only the last one is kept.
                incomingIDs.put(incoming[i].getMessageId(), incoming[i]);
            }
        }
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // Removing the id marks it as consumed, so only unmatched incoming ids are
                    // left for listToSave.
                    boolean update = (incomingIDs.remove(original[i]
                        .getMessageId()) != null);
                    if (update)
                        original[i].setModificationFlag((short)1);
                    else
                        original[i].setModificationFlag((short)0);
                }
                else
                    original = (DMessageID[])Utility.remove(original, i);
            }
        }
        List listToSave = new ArrayList();
        if (!incomingIDs.isEmpty())
        {
            Enumeration e = incomingIDs.elements();
            while (e.hasMoreElements())
                listToSave.add(e.nextElement());
        }
        if (original != null)
            listToSave.addAll(Arrays.asList(original));
        // If the list is empty, toArray returns the supplied one-element array, whose only slot is
        // null, instead of an empty array.
        return (DMessageID[])listToSave.toArray(new DMessageID[1]);
    }
    
    /**
     * Same matching as the label-variable merge, plus a fix-up of successor keys, because matching
     * rewrites the keys of the original elements.
     */
    private DMFC[] merge(DMFC[] original, DMFC[] incoming)
    {
        Hashtable succ = new Hashtable();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // The map stores each original element under its real key before that key is
                    // overwritten, so successor keys that still hold old keys can be resolved
                    // afterwards.
                    succ.put(new Long(original[i].getKey()), original[i]);
                    // Dummy keys are distinct negatives: index 0 gets -1, index 2 gets -3. Any
                    // element left unmatched keeps its dummy key.
                    original[i].setKey(-i - 1); // put a dummy key for it
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DMFC[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DMFC[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        // This runs after matching, so successor.getKey() is the key taken from the incoming
        // element, or the dummy key if none matched. A successor key not found in the map is left
        // as it is.
        if (original != null)
        {
            // patch up the successor key of the original elements
            for (int i = original.length - 1; i >= 0; i--)
            {
                DMFC successor = (DMFC)succ.get(new Long(original[i]
                    .getSuccessorKey()));
                if (successor != null)
                    original[i].setSuccessorKey(successor.getKey());
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DMFC[])Utility.add(incoming, original);
    }
    
    /**
     * Same logic as the DMFC merge, applied to template MFCs.
     */
    private DTemplateMFC[] merge(DTemplateMFC[] original,
            DTemplateMFC[] incoming)
    {
        Hashtable succ = new Hashtable();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    succ.put(new Long(original[i].getKey()), original[i]);
                    original[i].setKey(-i - 1); // put a dummy key for it
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DTemplateMFC[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DTemplateMFC[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (original != null)
        {
            // patch up the successor key of the original elements
            for (int i = original.length - 1; i >= 0; i--)
            {
                DTemplateMFC successor = (DTemplateMFC)succ.get(new Long(
                    original[i].getSuccessorKey()));
                if (successor != null)
                    original[i].setSuccessorKey(successor.getKey());
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DTemplateMFC[])Utility.add(incoming, original);
    }
    
    /**
     * Merges ports. portKeyNames receives both old key to name and name to new key entries in the
     * same table. Connections of unmatched incoming ports are deleted right away through the
     * server. modifiedPortlist is rebuilt on every call and holds only this call's results.
     */
    private DPort[] merge(DPort[] original, DPort[] incoming,
            Hashtable portKeyNames, IDConnectable dconn) throws Exception
    {
        // Dummy keys count up from Long.MIN_VALUE, so they are distinct and very unlikely to
        // collide with a real key. The old port connections can still be resolved through them by
        // name.
        long key = Long.MIN_VALUE;
        modifiedPortlist.clear();
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // This entry must be written before setKey, while getKey still returns the
                    // stored key.
                    portKeyNames.put(original[i].getKey(), original[i].getName());
                    original[i].setKey(key++); // put a dummy key for it and can
                    // use it for old port connection
                    portKeyNames.put(original[i].getName(), original[i].getKey());
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DPort[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            ArrayList al = new ArrayList();
            Vector vc = new Vector();
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DKeyed match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    // Overwrites the name entry so it points to the adopted key instead of the
                    // dummy key.
                    portKeyNames.put(match.getName(), match.getKey());
                    match.setModificationFlag((short)2);
                    // Connections owned by other objects point at this port by key, so their first
                    // direction is repointed to the adopted key.
                    updateConnectionDirectionPortKey(true, Utility
                        .toVector(((DPort)match).getInComingConnections()),
                        (DPort)match);
                    updateConnectionDirectionPortKey(false, Utility
                        .toVector(((DPort)match).getOutGoingConnections()),
                        (DPort)match);
                    incoming = (DPort[])Utility.remove(incoming, i);
                }
                else
                {
                    incoming[i].setModificationFlag((short)3);
                    // delete old port connections
                    Vector<DConnection> vIC = Utility
                        .toVector(incoming[i].getInComingConnections());
                    Vector<DConnection> vOC = Utility
                        .toVector(incoming[i].getOutGoingConnections());
                    vc.addAll(vIC);
                    vc.addAll(vOC);
                    // The keys are collected only for the named-path check; deletion itself goes
                    // through the connection objects in vc.
                    al.addAll(getDeleteConnectionKeys(vIC, vOC));
                }
            }
            if (incoming.length == 0)
                incoming = null;
            if (al.size() > 0)
            {
                long[] connKeys = new long[al.size()];
                for (int i = 0; i < al.size(); i++)
                {
                    connKeys[i] = ((Long)al.get(i)).longValue();
                }
                // check whether the connections to delete are referenced by named paths
                detectNamedPathBeReference(connKeys, dconn);
                // port delete (cascade) -> when port get deleted then the connections also have to delete
                DSXUtilities.deleteConnections(server, nullTrxTime, vc);
            }
        }
        // collect the names of original ports without a matching incoming port
        if (original != null)
        {
            for (DPort port : original)
            {
                // Flag 0 here means no incoming port matched this port, since a match sets flag 2.
                if (port.getModificationFlag() == 0)
                {
                    modifiedPortlist.add(port.getName());
                }
            }
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DPort[])Utility.add(incoming, original);
    }
    
    /**
     * Returns Collection of deleted connection keys
     * 
     * @param IC
     *            in coming connection
     * @param OC
     *            out going connection
     * @return the keys of the given connections
     */
    private ArrayList<Long> getDeleteConnectionKeys(Vector<DConnection> IC,
            Vector<DConnection> OC) throws Exception
    {
        ArrayList<Long> connkeys = new ArrayList<Long>();
        if (IC != null && IC.size() != 0)
        {
            for (int i = 0; i < IC.size(); i++)
            {
                connkeys.add(Long.valueOf(IC.get(i).getKey()));
            }
        }
        if (OC != null && OC.size() != 0)
        {
            for (int i = 0; i < OC.size(); i++)
            {
                connkeys.add(Long.valueOf(OC.get(i).getKey()));
            }
        }
        return connkeys;
    }
    
    /**
     * For each connection owned by a different object than the port's owner, finds the owner's
     * connection with the same name and sets its first direction's destination key (when DestIC is
     * true) or source key to the port's current key. The updated owner is then put back into the
     * object map.
     */
    private void updateConnectionDirectionPortKey(boolean DestIC,
            Vector<DConnection> conns, DPort port)
    {
        if (conns == null || conns.size() == 0)
            return;
        for (DConnection conn : conns)
        {
            // Connections owned by the port's own owner are skipped.
            if (conn.getOwnerKey() != port.getOwnerKey())
            {
                IDConnectable ownerobj = (IDConnectable)objectMap.getObject(conn
                    .getOwnerKey(), conn.getOwnerType());
                DConnection[] ownerConns = ownerobj.getConnections();
                for (int j = 0; j < ownerConns.length; j++)
                {
                    if (ownerConns[j].getName().equals(conn.getName()))
                    {
                        if (DestIC)
                            ownerConns[j].getDirections()[0]
                                .setDestinationPortKey(port.getKey());
                        else
                            ownerConns[j].getDirections()[0]
                                .setSourcePortKey(port.getKey());
                    }
                }
                objectMap.put((DKeyed)ownerobj);
            }
        }
    }
    
    /**
     * Merges parameters and their specifications. Kept originals and their specifications all get
     * key -1, so these keys are not unique and only a match gives them a real key.
     */
    private DParameter[] merge(DParameter[] original, DParameter[] incoming)
    {
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    original[i].setKey(-1);
                    original[i].setModificationFlag((short)0);
                    DSpecification spec = original[i].getSpecifiction();
                    if (spec != null)
                    {
                        if (spec.getModificationFlag() != 3)
                        {
                            spec.setKey(-1);
                            spec.setModificationFlag((short)0);
                        }
                        else
                        {
                            // A specification flagged 3 is detached rather than kept on the
                            // surviving parameter.
                            original[i].setSpecifiction(null);
                        }
                    }
                }
                else
                    original = (DParameter[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DParameter match = find(incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    // The specification is merged in its own step because it carries a key of its
                    // own.
                    DSpecification spec = merge(match.getSpecifiction(),
                        incoming[i].getSpecifiction());
                    match.setSpecifiction(spec);
                    incoming = (DParameter[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DParameter[])Utility.add(incoming, original);
    }
    
    /**
     * With no incoming specification, original is returned as it stands. With no original, the
     * incoming one is returned flagged 3. Otherwise original takes the incoming key and gets flag
     * 2.
     */
    private DSpecification merge(DSpecification original,
            DSpecification incoming)
    {
        if (incoming == null)
            return original;
        if (original == null)
        {
            incoming.setModificationFlag((short)3);
            return incoming;
        }
        original.setKey(incoming.getKey());
        original.setModificationFlag((short)2);
        return original;
    }
    
    /**
     * Like the label-variable merge, but matched items also merge their alternate parts (the clear
     * argument is true, with null as the fourth argument) and their alternate part groups.
     */
    private DProcessBomItem[] merge(DProcessBomItem[] original,
            DProcessBomItem[] incoming)
        throws Exception
    {
        if (original != null)
        {
            original = (DProcessBomItem[])removeDeleted(original);
            markNew(original);
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DProcessBomItem match = (DProcessBomItem)find(incoming[i],
                        original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    match
                        .setAlternateParts((DAlternatePart[])merge(match
                            .getAlternateParts(), incoming[i]
                            .getAlternateParts(), true, null));
                    match
                        .setAlternatePartGroups((DAlternatePartGroup[])merge(
                            match.getAlternatePartGroups(), incoming[i]
                                .getAlternatePartGroups()));
                    incoming = (DProcessBomItem[])Utility.remove(incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DProcessBomItem[])Utility.add(incoming, original);
    }
    
    private DReportDataDefinitionVariable[] merge(
            DReportDataDefinitionVariable[] original,
            DReportDataDefinitionVariable[] incoming)
    {
        if (original != null)
        {
            original = (DReportDataDefinitionVariable[])removeDeleted(original);
            markNew(original);
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            for (int i = incoming.length - 1; i >= 0; i--)
            {
                DReportDataDefinitionVariable match = (DReportDataDefinitionVariable)find(
                    incoming[i], original);
                if (match != null)
                {
                    match.setKey(incoming[i].getKey());
                    match.setModificationFlag((short)2);
                    incoming = (DReportDataDefinitionVariable[])Utility.remove(
                        incoming, i);
                }
                else
                    incoming[i].setModificationFlag((short)3);
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        return (DReportDataDefinitionVariable[])Utility.add(incoming, original);
        
    }
    
    /**
     * With bKey set, resource steps are matched and the match takes both the step key and the key.
     * Without it, no matching happens and every incoming step is flagged 3. Originals always get
     * -1 for both keys until matched.
     */
    private DKeyed[] merge(DResourceStep[] original, DResourceStep[] incoming,
            boolean bKey)
    {
        if (original != null)
        {
            for (int i = original.length - 1; i >= 0; i--)
            {
                if (original[i].getModificationFlag() != 3)
                {
                    // change a dummy key
                    original[i].setResourceStepKey(-1L);
                    original[i].setKey(-1);
                    original[i].setModificationFlag((short)0);
                }
                else
                    original = (DResourceStep[])Utility.remove(original, i);
            }
            if (original.length == 0)
                original = null;
        }
        if (incoming != null)
        {
            if (bKey)
            {
                for (int i = incoming.length - 1; i >= 0; i--)
                {
                    DResourceStep match = (DResourceStep)find(incoming[i],
                            original);
                    if (match != null)
                    {
                        match.setResourceStepKey(incoming[i]
                            .getResourceStepKey());
                        match.setKey(incoming[i].getKey());
                        match.setModificationFlag((short)2);
                        incoming = (DResourceStep[])Utility.remove(incoming, i);
                    }
                    else
                        incoming[i].setModificationFlag((short)3);
                }
            }
            else
            // delete all old ones
            {
                for (int i = incoming.length - 1; i >= 0; i--)
                {
                    incoming[i].setModificationFlag((short)3);
                }
            }
            if (incoming.length == 0)
                incoming = null;
        }
        if (incoming == null)
            return original;
        if (original == null)
            return incoming;
        // Returned as DKeyed[] rather than DResourceStep[], so callers must cast the elements.
        return (DKeyed[])Utility.add(incoming, original);
    }
    
}
