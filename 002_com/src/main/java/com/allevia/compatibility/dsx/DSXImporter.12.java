package com.allevia.compatibility.dsx;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import java.util.ArrayList;
import java.util.Hashtable;

public class DSXImporter {
    private ServerImpl server;

    /**
     * Dest is cleaned and marked before matching, so a match overrides that state with flag 2 and
     * the source key.
     */
    private DReportDataDefinitionVariable[] merge(DReportDataDefinitionVariable[] dest, DReportDataDefinitionVariable[] source) {
        if (dest != null) {
            dest = (DReportDataDefinitionVariable[]) (DReportDataDefinitionVariable[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DReportDataDefinitionVariable dReportDataDefinitionVariable = (DReportDataDefinitionVariable) find(source[i], dest);
                if (dReportDataDefinitionVariable != null) {
                    dReportDataDefinitionVariable.setKey(source[i].getKey());
                    dReportDataDefinitionVariable.setModificationFlag((short) 2);
                    source = (DReportDataDefinitionVariable[]) (DReportDataDefinitionVariable[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DReportDataDefinitionVariable[]) (DReportDataDefinitionVariable[]) Utility.add(source, dest);
    }

    /**
     * A matched BOM item also merges its alternate parts, carrying keys over, and its alternate
     * part groups.
     */
    private DProcessBomItem[] merge(DProcessBomItem[] dest, DProcessBomItem[] source) {
        if (dest != null) {
            dest = (DProcessBomItem[]) (DProcessBomItem[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DProcessBomItem dProcessBomItem = (DProcessBomItem) find(source[i], dest);
                if (dProcessBomItem != null) {
                    dProcessBomItem.setKey(source[i].getKey());
                    dProcessBomItem.setModificationFlag((short) 2);
                    dProcessBomItem.setAlternateParts((DAlternatePart[]) (DAlternatePart[]) merge(dProcessBomItem.getAlternateParts(), source[i].getAlternateParts(), true));
                    dProcessBomItem.setAlternatePartGroups(merge(dProcessBomItem.getAlternatePartGroups(), source[i].getAlternatePartGroups()));
                    source = (DProcessBomItem[]) (DProcessBomItem[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DProcessBomItem[]) (DProcessBomItem[]) Utility.add(source, dest);
    }

    /**
     * The resource step key and the plain key are both reset on kept dest entries, and both are
     * copied from a matching source entry.
     */
    private DKeyed[] merge(DResourceStep[] dest, DResourceStep[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setResourceStepKey(-1L);
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DResourceStep[]) (DResourceStep[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            // When keys are not carried over, no matching happens: every source entry is flagged 3
            // and returned together with the reset dest entries.
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DResourceStep dResourceStep = (DResourceStep) find(source[i], dest);
                    if (dResourceStep != null) {
                        dResourceStep.setResourceStepKey(source[i].getResourceStepKey());
                        dResourceStep.setKey(source[i].getKey());
                        dResourceStep.setModificationFlag((short) 2);
                        source = (DResourceStep[]) (DResourceStep[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * Entries in dest not flagged 3 are reset to key -1 and flag 0 and re-parented to siteKey.
     * Entries flagged 3 are dropped. When a source entry matches, its key is carried over and its
     * columns and indexes are merged recursively. Source entries with no match keep their flag
     * unchanged here, unlike in most other overloads.
     */
    private DATDefinition[] merge(DATDefinition[] dest, DATDefinition[] source, long siteKey, boolean updateSourceWithKey) throws Exception {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setParentKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DATDefinition[]) (DATDefinition[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DATDefinition dATDefinition = (DATDefinition) find(source[i], dest);
                    if (dATDefinition != null) {
                        // Row data presence is looked up before merging columns because it is
                        // passed on as importAtDef, which decides whether nullability is taken
                        // from the source column.
                        Boolean hasATRowData = server.getProxyFactory().getObjectRetrievalProxy().hasATRowData(dATDefinition.getName(), null);
                        dATDefinition.setKey(source[i].getKey());
                        dATDefinition.setModificationFlag((short) 2);
                        dATDefinition.setAtColumnDefinitions((DATColumnDefinition[]) (DATColumnDefinition[]) merge(dATDefinition.getAtColumnDefinitions(), source[i].getAtColumnDefinitions(), true, hasATRowData.booleanValue()));
                        dATDefinition.setAtIndexDefinitions((DATIndexDefinition[]) (DATIndexDefinition[]) merge(dATDefinition.getAtIndexDefinitions(), source[i].getAtIndexDefinitions(), true));
                        // A matched source entry is removed so it is not returned a second time
                        // alongside its dest twin.
                        source = (DATDefinition[]) (DATDefinition[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DATDefinition[]) (DATDefinition[]) Utility.add(source, dest);
    }

    /**
     * Same pattern as the other overloads, but the STA definition key is set to siteKey. Unmatched
     * source entries keep their flag when keys are being carried over.
     */
    private DKeyed[] merge(DSTADefinitionItem[] dest, DSTADefinitionItem[] source, long siteKey, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setSTADefinitionKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DSTADefinitionItem[]) (DSTADefinitionItem[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        // The updated item is handed back into dest after its key and flag change.
                        setValueforArray(dKeyed, dest);
                        source = (DSTADefinitionItem[]) (DSTADefinitionItem[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) (DKeyed[]) Utility.add(source, dest);
    }

    private DKeyed[] merge(DSTADefinitionIndex[] dest, DSTADefinitionIndex[] source, long siteKey, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setSTADefinitionKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DSTADefinitionIndex[]) (DSTADefinitionIndex[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        source = (DSTADefinitionIndex[]) (DSTADefinitionIndex[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) (DKeyed[]) Utility.add(source, dest);
    }

    private DKeyed[] merge(DATColumnDefinition[] dest, DATColumnDefinition[] source, boolean updateSourceWithKey, boolean importAtDef) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DATColumnDefinition[]) (DATColumnDefinition[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DATColumnDefinition dATColumnDefinition = find(source[i], dest, importAtDef);
                    if (dATColumnDefinition != null) {
                        dATColumnDefinition.setKey(source[i].getKey());
                        dATColumnDefinition.setModificationFlag((short) 2);
                        // The widened column is written back into dest after its key and flag
                        // change.
                        setValueforArray(dATColumnDefinition, dest);
                        source = (DATColumnDefinition[]) (DATColumnDefinition[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * Matches a column by name only. A data type mismatch on a same-named column throws instead of
     * merging. The stored text length only ever grows: an incoming 50 against a stored 30 becomes
     * 50, while an incoming 20 leaves 50 untouched. Nullability is copied over only when
     * importAtDef is true.
     */
    private DATColumnDefinition find(DATColumnDefinition dest, DATColumnDefinition[] before, boolean importAtDef) {
        if (before != null && before.length > 0)
            for (int i = 0; i < before.length; i++) {
                DATColumnDefinition dATColumnDefinition = before[i];
                if (dest.getName().equals(dATColumnDefinition.getName())) {
                    if (dest.getDataType() != dATColumnDefinition.getDataType())
                        throw new RuntimeException("Error object type : " + dest.getDataType());
                    if (dest.getTextLength() > dATColumnDefinition.getTextLength())
                        dATColumnDefinition.setTextLength(dest.getTextLength());
                    if (importAtDef)
                        dATColumnDefinition.setNullable(dest.isNullable());
                    return dATColumnDefinition;
                }
            }
        return null;
    }

    /**
     * Generic form of the merge. Surviving dest entries lose their keys (-1) and get flag 0. A
     * source entry that matches takes over its key into the dest entry, which is flagged 2, and
     * the source entry itself is removed. Unmatched source entries are flagged 3.
     */
    private DKeyed[] merge(DKeyed[] dest, DKeyed[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DKeyed[]) (DKeyed[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                // Walking backwards keeps the remaining indices valid after Utility.remove shrinks
                // source.
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        source = (DKeyed[]) (DKeyed[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            // An empty array is turned into null so the null checks below can return the other
            // array directly.
            if (source != null && source.length == 0)
                source = null;
        }
        // If either side is empty only the other is returned. Otherwise both are combined into a
        // single array.
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * MFC entries point at each other through successor keys, so the old keys must be remembered
     * before they are replaced. Otherwise the links between kept entries would be lost.
     */
    private DMFC[] merge(DMFC[] dest, DMFC[] source) {
        // old key -> MFC, used afterwards to remap successor keys to the temporary keys
        Hashtable<Long, DMFC> hashtable = new Hashtable<>();
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    hashtable.put(new Long(dest[i].getKey()), dest[i]);
                    // Each kept entry gets a distinct negative placeholder key derived from its
                    // position: index 0 becomes -1 and index 2 becomes -3. Successor links can
                    // then be told apart before real keys exist.
                    dest[i].setKey((-i - 1));
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                // Removing at index i only shifts higher indices, which this reverse loop has
                // already visited.
                dest = (DMFC[]) (DMFC[]) Utility.remove(dest, i);
            }
            if (dest != null && dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DKeyed dKeyed = find(source[i], dest);
                if (dKeyed != null) {
                    dKeyed.setKey(source[i].getKey());
                    dKeyed.setModificationFlag((short) 2);
                    source = (DMFC[]) (DMFC[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        // This runs after the source loop on purpose. By now matched entries carry the source key,
        // so successors are rewritten to whatever key their target ended up with, either a
        // placeholder or a source key. Successor keys not found among the old keys are left
        // unchanged.
        if (dest != null)
            for (int i = dest.length - 1; i >= 0; i--) {
                DMFC dMFC = hashtable.get(new Long(dest[i].getSuccessorKey()));
                if (dMFC != null)
                    dest[i].setSuccessorKey(dMFC.getKey());
            }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DMFC[]) (DMFC[]) Utility.add(source, dest);
    }

    /**
     * Source entries are always flagged 3 whatever updateSourceWithKey is, and no matching against
     * dest is done.
     */
    private DAbstractClassItem[] merge(DAbstractClassItem[] dest, DAbstractClassItem[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DAbstractClassItem[]) (DAbstractClassItem[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
                if (source != null && source.length == 0)
                    source = null;
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
                if (source != null && source.length == 0)
                    source = null;
            }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DAbstractClassItem[]) (DAbstractClassItem[]) Utility.add(source, dest);
    }

    /**
     * The search starts at importUDAStartIndex, so earlier entries in before are never matched. A
     * null before or a null source yields null.
     */
    private DUDADefinitionItem find(DUDADefinitionItem source, DUDADefinitionItem[] before, int importUDAStartIndex) {
        if (before != null && source != null)
            for (int i = importUDAStartIndex; i < before.length; i++) {
                if (source.getName().equals(before[i].getName()))
                    return before[i];
            }
        return null;
    }

    /**
     * The first importUDAStartIndex source items are taken unchecked, so a positive start index
     * requires source to be non-null and at least that long. From the start index on, each source
     * item is matched by name against dest. A match must have the same type, or the whole merge
     * fails. Existing dest items not already picked up are appended at the end.
     */
    private DUDADefinitionItem[] merge(DUDADefinitionItem[] dest, DUDADefinitionItem[] source, int importUDAStartIndex) throws Exception {
        ArrayList<DUDADefinitionItem> result = new ArrayList<>();
        int i;
        // These leading items are copied as they are, without any lookup in dest.
        for (i = 0; i < importUDAStartIndex; i++)
            result.add(source[i]);
        if (source != null)
            for (i = importUDAStartIndex; i < source.length; i++) {
                DUDADefinitionItem dUDADefinitionItem1 = source[i];
                DUDADefinitionItem dUDADefinitionItem2 = find(dUDADefinitionItem1, dest, importUDAStartIndex);
                if (dUDADefinitionItem2 == null) {
                    result.add(dUDADefinitionItem1);
                    continue;
                }
                if (dUDADefinitionItem1.getType() != dUDADefinitionItem2.getType())
                    throw new Exception("A UDA with the same name (" + dUDADefinitionItem1.getName() + ") but different data type already exists in the database.");
                // For type 4 the larger text length wins: 20 against 40 keeps 40.
                if (dUDADefinitionItem1.getType() == 4)
                    dUDADefinitionItem2.setTextLength(Math.max(dUDADefinitionItem1.getTextLength(), dUDADefinitionItem2.getTextLength()));
                // The dest item, not the source item, goes into the result, which is why the later
                // contains check skips it.
                result.add(dUDADefinitionItem2);
            }
        if (dest != null)
            for (i = importUDAStartIndex; i < dest.length; i++) {
                // Existing items are compared by contains, so an item already added through a name
                // match is not added twice.
                if (!result.contains(dest[i]))
                    result.add(dest[i]);
            }
        return result.<DUDADefinitionItem>toArray(
                new DUDADefinitionItem[result
                        .size()]);
    }

    /**
     * A matched work day also merges its work events, carrying keys over.
     */
    private DWorkDay[] merge(DWorkDay[] dest, DWorkDay[] source) {
        if (dest != null) {
            dest = (DWorkDay[]) (DWorkDay[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DWorkDay dWorkDay = (DWorkDay) find(source[i], dest);
                if (dWorkDay != null) {
                    dWorkDay.setKey(source[i].getKey());
                    dWorkDay.setModificationFlag((short) 2);
                    dWorkDay.setWorkEvents((DWorkEvent[]) (DWorkEvent[]) merge(dWorkDay.getWorkEvents(), source[i].getWorkEvents(), true));
                    source = (DWorkDay[]) (DWorkDay[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DWorkDay[]) (DWorkDay[]) Utility.add(source, dest);
    }

    private DTrxInfo getCurrentTrxInfo() {
        return this.server.getTrxInfo().getCurrentTrxInfo();
    }
}
