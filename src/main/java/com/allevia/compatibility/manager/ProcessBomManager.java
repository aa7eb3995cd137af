/*
 * Loads, saves, deletes and looks up process bills of materials for the ObjectManager base class.
 * DProcessBom data objects from the retrieval proxy become ProcessBillOfMaterials objects through
 * createObject, and the base-class cache methods hold them. Lookups by extended revision or
 * effectivity time scan the cached objects first and fall back to a one-row filtered server query.
 * Saving sends the data object to the storage proxy, writes the returned object key and
 * first-level item keys back into it, and refreshes the object when it was new or still has nested
 * objects without a positive key. Failures are mostly logged to EventLog and rethrown through
 * toAlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.ProcessBomItemFilter;
import com.allevia.compatibility.client.VersionHierarchyRoot;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLongArray;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ProcessBomManager extends ObjectManager implements IAuditManager
{
	public ProcessBomManager(ServerImpl server) {
		super(server, server.getSiteCache().getProcessBomCache());
	}

	/**
	 * Null input returns null, so a lookup that finds nothing yields null rather than an object;
	 * any type other than DProcessBom throws with the offending class name.
	 */
	protected Keyed createObject(Object obj) {
		Keyed proc = null;
		if (obj instanceof DProcessBom) {
			proc = ManagerSupport.createProcessBom((DProcessBom)obj, getServer());
		} else if (obj != null) {
			throw new IllegalArgumentException( obj.getClass().getName());
		}
		return proc;
	}

	/**
	 * Copies obj2's data object into obj1 so the existing instance takes the newer state; if
	 * either argument is not a ProcessBillOfMaterials, nothing happens and no error is raised.
	 */
	protected void updateObject(Keyed obj1, Keyed obj2){
		if (obj1 instanceof ProcessBillOfMaterials && obj2 instanceof ProcessBillOfMaterials) {
			DProcessBom procData = ManagerSupport.getData((ProcessBillOfMaterials)obj2);
			ManagerSupport.setData((ProcessBillOfMaterials)obj1, procData);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessBomByKey(key, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
			throw toAlleviaException(e);
		}
	}
	
	/**
	 * A name whose revision part is empty loads the current BOM for the whole name; otherwise name
	 * and revision go through the filter-based overload. The IllegalArgumentException for an empty
	 * name is raised inside the try, so it is logged and converted like a server failure.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			DProcessBom result = null;
			if (name == null || name.length() == 0) {
				throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
			}
			
			String[] nameParts = ManagerSupport.splitName(name);
			
			if (nameParts[1].length() == 0) { // no revision given
				return  createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getCurrentProcessBom(name, null));
			} else {
				return  retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB("+name+")");
			throw toAlleviaException(e);
		}
	}
	
	/**
	 * Asks for at most one row matching both name and revision, and returns null when nothing
	 * matches instead of throwing.
	 */
	protected ProcessBillOfMaterials retrieveObjectFromDB(String bomName, String bomRevision) throws AlleviaException {
		ProcessBomFilter bomFilter = new ProcessBomFilter(getServer());
		bomFilter.setMaxRows(1);
		bomFilter.forBomNameEqualTo(bomName);
		bomFilter.forBomRevisionEqualTo(bomRevision);
		try {
			List procBoms = getObjects(bomFilter);
			if (procBoms != null && procBoms.size() > 0) {
				return (ProcessBillOfMaterials)procBoms.get(0);
			} else {
				return null;
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBOM("+bomName+","+bomRevision+")");
			throw toAlleviaException(ex, bomFilter);
		}
	}
	
	/**
	 * A null or empty list returns an empty Vector without a server call; otherwise all names go
	 * into one filter, so the type check and error handling of the filter overload apply.
	 */
	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		Vector result = null;
		if (names == null || names.isEmpty()) {
			result = new Vector();
		} else {
			ProcessBomFilter filter = new ProcessBomFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, names);
			result = retrieveObjectsFromDB(filter);
		}
		return result;
	}

	/**
	 * Assigns keys by position, so dobjs[i] gets keys[i]. If either array is null or the lengths
	 * differ, no key is set at all; for example 3 items and 2 keys leave all three items
	 * unchanged.
	 */
	private void setKeys(DKeyed[] dobjs, long[] keys){
		if(dobjs!=null && keys!=null){
			if(dobjs.length!=keys.length) return;
			for(int i=0;i<keys.length;i++){
				dobjs[i].setKey(keys[i]);
			}
		}
	}
	/**
	 * Returns true as soon as any alternate part, alternate part group, or part inside a group has
	 * a key of zero or less. saveToDB only assigns keys to first-level BOM items, so these nested
	 * objects keep such keys until the object is refreshed.
	 */
	private boolean needRefresh(DProcessBom dobj){
		DProcessBomItem[] items = dobj.getBomItems();
		if(items==null) return false;
		for(int i=0;i<items.length;i++){
			DAlternatePart[] aps = items[i].getAlternateParts();
			if(aps!=null){
				for(int j=0;j<aps.length;j++){
					long key = aps[j].getKey();
					if(key<=0){
						return true;
					}
				}
			}
			DAlternatePartGroup[] apgs = items[i].getAlternatePartGroups();
			if(apgs!=null){
				for(int j=0;j<apgs.length;j++){
					long key = apgs[j].getKey();
					if(key<=0){
						return true;
					}
					DAlternatePart[] subaps = apgs[j].getAlternateParts();
					if(subaps!=null){
						for(int k=0;k<subaps.length;k++){
							long skey = subaps[k].getKey();
							if(skey<=0){
								return true;
							}									
						}
					}
				}
			}
		}
		return false;		
	}
	
	/**
	 * The new-object test is made before the save because the key is overwritten with the server's
	 * key afterwards.
	 */
	public long saveToDB(Keyed obj, Calendar effTime, String changeNote, AccessPrivilege privilege) throws AlleviaException {
		try {
			boolean toRefresh = false;
			if(obj!=null && obj.getKey()<=0){
				toRefresh = true;
			}
			DProcessBom bomData = ManagerSupport.getData((ProcessBillOfMaterials)obj);
			DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy(
				).saveProcessBom(bomData, this.toTimestamp(effTime), changeNote, getCurrentTrxInfo(privilege));
			// Only a positive object key is written back. Index 0 of the item key arrays holds the
			// first-level item keys, which setKeys applies to the BOM items in order.
			if(keySet!=null && keySet.getObjectKey()>0){
				bomData.setKey(keySet.getObjectKey());
				DLongArray[] longAllItems = keySet.getItemKeys();
				long[] levelItems = null;
				// When the item key arrays are null, empty or start with null, levelItems stays
				// null and setKeys does nothing.
				if(longAllItems!=null && longAllItems.length!=0 && longAllItems[0]!=null) {
					 levelItems = keySet.getItemKeys()[0].getLongArray();
				}
				setKeys(bomData.getBomItems(),levelItems);
			}			
			// The key returned is the server's key when one was written back above, otherwise the
			// key the data object already had.
			if(toRefresh || needRefresh(bomData)){
				refresh(obj);
			}
			return bomData.getKey();
		} catch (Exception ex) {
			// obj is dereferenced here, so a null obj ends in a NullPointerException rather than a
			// AlleviaException.
			EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
			throw toAlleviaException(ex, obj);
		}
	}

	/**
	 * Only the object's key is sent for removal, with the effective time converted by toTimestamp
	 * and transaction info built from the privilege.
	 */
	protected void deleteFromDB(Keyed obj, Calendar effTime, String changeNote, AccessPrivilege privilege) throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy(
				).removeProcessBom(obj.getKey(), this.toTimestamp(effTime), changeNote, getCurrentTrxInfo(privilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toAlleviaException(ex, obj);
		}
	}	

	/**
	 * Filters for any object type other than 109 are rejected before a server call; a null filter
	 * passes this check and goes to FilterSupport.getData unchanged.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			if (filter != null && filter.getObjectType() != 109) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			return createObjects(
				getServer().getProxyFactory().getObjectRetrieval2Proxy(
					).getProcessBoms(FilterSupport.getData(filter), null));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(ex, filter);
		}
	}	

	/**
	 * The new BOM gets a key from getNextNewKey and enters the cache at once, so later lookups
	 * find it before it is saved.
	 */
	public ProcessBillOfMaterials createProcessBOM(String name, String revision) {
		ProcessBillOfMaterials process = ManagerSupport.createProcessBom(null, getServer());
		process.setBomName(name);
		process.setBomRevision(revision);
		ManagerSupport.getData(process).setKey(getNextNewKey());
		addObjectToCache(process);
		return process;
	}

	/**
	 * Always queries the server, skipping the cache, and does not add the result to the cache
	 * here; a null reply gives null.
	 */
	public ProcessBillOfMaterials getCurrentProcessBOM(String bomName) throws AlleviaException {
		ProcessBillOfMaterials process = null;
		try {
			process = (ProcessBillOfMaterials)createObject(
				getServer().getProxyFactory().getObjectRetrieval2Proxy(
				).getCurrentProcessBom(bomName, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "getProcessBOM("+bomName+")");
			throw toAlleviaException(e);
		}
		return process;
	}

	/**
	 * Joins name and revision into the single-name form that retrieveObjectFromDB(String) splits
	 * again, and passes the getObject result through addObjectToCache before returning it.
	 */
	public ProcessBillOfMaterials getProcessBOM(String bomName, String revision) throws AlleviaException {
		return (ProcessBillOfMaterials) addObjectToCache(getObject(ManagerSupport.concatName(bomName, revision)));
	}

	/**
	 * Cached BOMs are searched first. On a miss, a nested filter asks the server for BOMs holding
	 * an item with this key; the item is then taken from that BOM.
	 */
	public ProcessBomItem getProcessBomItem(long key) throws AlleviaException{

		ListIterator iter = getCachedObjects().listIterator();
		while(iter.hasNext()){
			ProcessBillOfMaterials pb = (ProcessBillOfMaterials) iter.next();
			ProcessBomItem pbi = pb.getBomItem(key);
			if(pbi!=null){
				return pbi;
			}
		}

		ProcessBomItemFilter pitf = new ProcessBomItemFilter(getServer());
		pitf.addSearchBy((short) 2, (short) 1, key);
		ProcessBomFilter pbf = new ProcessBomFilter(getServer());
		pbf.addSearchBy((short) 2, (short) 2, (short) 12, pitf);

		try{

			List results = this.getObjects(pbf);
			// Exactly one matching BOM is required: zero results or two BOMs sharing the key both
			// give null.
			if(results==null || results.size()!=1){
				return null;
			}
			ProcessBillOfMaterials pb = (ProcessBillOfMaterials) results.get(0);
			if(pb!=null){
				return pb.getBomItem(key);
			}

		}catch (Exception e) {
			EventLog.logException(e, this, "getProcessBomItem("+key+")");
			throw toAlleviaException(e, pbf);
		}

		return null;

	}

	public Class getType() {
		return ProcessBillOfMaterials.class;
	}

	/**
	 * Returns true only when the BOM was in the cache and has been removed from it.
	 */
	public boolean unloadObject(ProcessBillOfMaterials bom) {
		return getAndRemoveObjectFromCache(bom) != null;
	}

	public long getAuditRevisionCount(long key) throws AlleviaException{
		return getObjectRevisionCount(key, (short) 109);
	}

	/**
	 * The first active revision in the list is replaced by the object from getObject(key), so
	 * callers get the managed instance for it while the other revisions stay freshly built copies.
	 * Failures here are converted but not logged.
	 */
	public List getAuditRevisions(long key, int direction) throws AlleviaException {
		try{
			List result = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy(
				).getProcessBomRevisions(key,(short)1,direction,null)); 
			for(int i=0; i<result.size(); i++){
				if(((Keyed)result.get(i)).isActive()) {
					result.set(i, this.getObject(key));
					break;
				}
			}
			return result;
		}catch(Exception e){
			throw toAlleviaException(e);
		}
	}

	/**
	 * Uses the same object type code, 109, that retrieveObjectsFromDB(Filter) requires.
	 */
	public XRefResults xref(Keyed obj) throws AlleviaException {
		return getCrossReferences(obj.getKey(), (short)109);
	}
	
	/**
	 * Both arguments must be given. If neither cache nor server has a match, null is returned.
	 */
	public ProcessBillOfMaterials getProcessBomWithVPVersion(String bomName, String aVPVersion) throws AlleviaException {
		
		ProcessBillOfMaterials procBom = null;
		
		if (bomName == null || bomName.length() == 0) {
			throw new IllegalArgumentException(" name cannot be null or empty.");
		}
		
		if (aVPVersion == null) {
			throw new IllegalArgumentException("First level of VPVersion can not be null");
		}
		
		
		// check cache
		ListIterator iter = getCachedObjects().listIterator();
		while (iter.hasNext()) {
			ProcessBillOfMaterials cachedProcessBom = (ProcessBillOfMaterials)iter.next();
			// The cache is checked before the server. A cached BOM whose extended revision is
			// null does not match.
			if (equals(bomName,cachedProcessBom.getBomName()) && aVPVersion.equals(cachedProcessBom.getExtendedRevision())) {
					return cachedProcessBom;
			}	
	    }
		
		// build filter for rpc call
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(bomName);
		filter.forExtendedRevisionEqual(aVPVersion);
		
		
		try {
			List procBoms = getObjects(filter);
			if (procBoms != null && procBoms.size() > 0) {
				procBom = (ProcessBillOfMaterials)procBoms.get(0);
			}
				
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBOMWithVPVersion("+bomName+","+aVPVersion+")");
			throw toAlleviaException(ex, filter);
		}
		return procBom;
	}

	/**
	 * The cache test is inclusive at both ends: a cached BOM valid from 8:00 to 17:00 matches an
	 * effectivity of exactly 8:00 or 17:00. The server filter instead needs the start strictly
	 * before the time and the end at or after it.
	 */
	public ProcessBillOfMaterials getProcessBomByValidityTime(String bomName, Time effectivity ) throws AlleviaException {
		
		ProcessBillOfMaterials procBom = null;
		
		if (bomName == null || bomName.length() == 0) {
			throw new IllegalArgumentException("name cannot be null or empty.");
		}
		
		if (effectivity == null) {
			throw new IllegalArgumentException("time cannot be null or empty.");
		}
		
		
		// check cache
		ListIterator iter = getCachedObjects().listIterator();
		while (iter.hasNext()) {
			ProcessBillOfMaterials cachedProcessBom = (ProcessBillOfMaterials)iter.next();
			if (equals(bomName,cachedProcessBom.getBomName()) &&
					effectivity.getCalendar().getTimeInMillis() >= cachedProcessBom.getEffectivityStart().getCalendar().getTimeInMillis() &&
					effectivity.getCalendar().getTimeInMillis() <= cachedProcessBom.getEffectivityEnd().getCalendar().getTimeInMillis() ) {
					return cachedProcessBom;
			}
			
		}
		
		// build filter for rpc call
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(bomName);
		filter.forEffectivityStartTimeOfDayLessThan(effectivity);
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(effectivity);
		
		
		
		try {
			List procBoms = getObjects(filter);
			if (procBoms != null && procBoms.size() > 0) {
				procBom = (ProcessBillOfMaterials)procBoms.get(0);
			}
				
		} catch (Exception ex) {
			// effectivity is known to be non-null here, so toString in the log message cannot fail
			// on it.
			EventLog.logException(ex, this, "getProcessBomValidityTime("+bomName+","+effectivity.toString()+")");
			throw toAlleviaException(ex, filter);
		}
		return procBom;
	}
	
	public VersionHierarchyRoot getVPHierarchy(long ltProcessBomObjectKey, short vphid)	throws AlleviaException {
		return super.getVPHierarchy(ltProcessBomObjectKey, vphid);
	}
}
