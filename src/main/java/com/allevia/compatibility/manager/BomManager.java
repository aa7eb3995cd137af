/*
 * Manages bills of materials on the server, keeping loaded ones in the site's BOM cache and
 * reaching storage through the server's proxy factory. Lookups check the cached BOMs first, then
 * load through a BomFilter. Nested BOM items, alternates, consumption plans and production plans
 * are found by loading the single BOM that contains them. Saving sends the whole DBom tree at
 * once, then copies the returned keys back into that tree by position. The protected methods
 * convert between DBom data objects and BillOfMaterials wrappers, and any proxy failure is logged
 * and rethrown as an AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlternateBomItem;
import com.allevia.compatibility.client.AlternateBomItemFilter;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.ConsumptionPlanFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.ProductionPlanFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DAbstractProductionPlan;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeySetItem;
import com.allevia.plantops.common.dataobjects.DKeySetItemArray;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DRuntimeConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DRuntimeProductionPlan;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class BomManager extends ObjectManager implements IAuditManager
{
    public BomManager(ServerImpl server)
    {
        // The base class is given this site's BOM cache, so every cache call inherited by this
        // manager works on BOMs only.
        super(server, server.getSiteCache().getBomCache());
    }

    protected Keyed createObject(Object obj)
    {
        // A null input yields a null result, so a retrieval that finds nothing returns null
        // instead of failing. Any other non-DBom type is rejected with its class name.
        if (obj instanceof DBom)
            return ManagerSupport.createBom((DBom)obj, getServer());
        else if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        else
            return null;
    }

    protected void updateObject(Keyed oldObject, Keyed newObject)
    {
        // The new object's data is moved into the old wrapper, so references already held to the
        // old object see the new values. If either argument is not a BillOfMaterials, nothing
        // happens.
        if (oldObject instanceof BillOfMaterials && newObject instanceof BillOfMaterials)
        {
            DBom newData = (DBom)ManagerSupport.getData((BillOfMaterials)newObject);
            ManagerSupport.setData((BillOfMaterials)oldObject, newData);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
        {
            // The proxy result goes through createObject, so when no BOM matches the key the
            // method returns null.
            return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getBOMByKey(key, null));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
            // The name is split into two parts, with the first used as the BOM name and the second
            // as the revision. If splitName returns fewer than two parts, the index error is
            // caught below and converted like any other failure.
            String[] parts = ManagerSupport.splitName(name);
            // This goes through getBillOfMaterials, which can answer from the cache before going
            // to the database.
            return getBillOfMaterials(parts[0], parts[1]);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }


    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without any proxy call.
        if (keys != null && !keys.isEmpty())
        {
            Filter f = new BomFilter(getServer());
            // The keys are added as a search on attribute code 2 with operator code 2. The filter
            // overload then does the actual load.
            f.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(f);
        }
        else
            return new Vector();
    }

    private void setKeys(DKeyed[] data, DKeySetItem[] ksItems)
    {
        // Keys are matched to data objects by position only: data[i] receives ksItems[i]'s key. If
        // the lengths differ, or either array is null, no key is changed.
        if (data != null && ksItems != null && data.length == ksItems.length)
        {
            for (int i = 0; i < ksItems.length; i++)
                data[i].setKey(ksItems[i].getObjectKey());
        }
    }
    
    // Assigns the saved keys to the BOM items and to their alternates, consumption plans and production plans.
    private void setKeys(DBomItem[] data, DKeySetItem[] ksItems)
    {
        DKeySetItemArray[] ar;
        // This uses the same positional length check as the plain overload. Each item gets its own
        // key before its nested arrays are handled.
        if (data != null && ksItems != null && data.length == ksItems.length)
        {
            for (int i = 0; i < ksItems.length; i++)
            {
                ar = ksItems[i].getKeySetItemArrays();
                data[i].setKey(ksItems[i].getObjectKey());
                if (ar != null)
                {
                    for (int j = 0; j < ar.length; j++)
                    {
                        // Each nested key array is routed by its object type code. Codes other
                        // than 72, 75 and 78 are ignored, so the keys for those children stay
                        // unchanged.
                        switch (ar[j].getObjectType())
                        {
                            case 72 :
                                setKeys(data[i].getAlternateBomItems(),ar[j].getKeySetItems() );
                                break;
                            case 75 :
                                setKeys(data[i].getConsumptionPlans(),ar[j].getKeySetItems() );
                                break;
                            case 78 :
                                setKeys(data[i].getProductionPlans(),ar[j].getKeySetItems() );
                                break;
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Unlike getBillOfMaterials, this never scans the cache first. It always queries with a
     * one-row limit and returns the first match, or null when there is none.
     */
    private BillOfMaterials getBomFromDB(String bomName, String revision) throws AlleviaException
    {
        BomFilter f = new BomFilter(getServer());
        f.setMaxRows(1);
        f.forBomNameEqualTo(bomName);
        f.forBomRevisionEqualTo(revision);
        
        try
        {
            Vector v = getObjectsFromDB(f);
            return (v != null && v.size() > 0) ? (BillOfMaterials)v.get(0) : null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getBomFromDB(" + bomName + "," + revision + ")");
            throw toAlleviaException(e, f);
        }
    }

    public long saveToDB(Keyed object, Calendar cal, String userName, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            DBom dataObj = (DBom)ManagerSupport.getData((BillOfMaterials)object);
            DKeySet ks = getServer().getProxyFactory().getObjectStorageProxy().saveBOM(dataObj, toTimestamp(cal), userName, getCurrentTrxInfo(accessPrivilege));
            // Keys are copied back only when the proxy returns a key set with a positive key.
            // Otherwise the data keeps its current key, for example the one from getNextNewKey,
            // and that key is returned.
            if (ks != null && ks.getObjectKey() > 0)
            {   
                DKeySetItemArray[] ar = ks.getKeySetItemArrays();
        
                dataObj.setKey(ks.getObjectKey());
                if (ar != null)
                {
                    for (int i = 0; i < ar.length; i++)
                    {
                        // Only arrays with type code 3 carry BOM item keys. They are passed to the
                        // item overload, which in turn sets the keys of the items' children.
                        switch (ar[i].getObjectType())
                        {
                            case 3 :
                                setKeys(dataObj.getBomItems(),ar[i].getKeySetItems() );
                                break;
                        }
                    }
                }
            }
            return dataObj.getKey();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toAlleviaException(e, object);
        }
    }

    protected void deleteFromDB(Keyed object, Calendar cal, String userName, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            // Only the object's key is sent. The timestamp, user and transaction info are built
            // the same way as in saveToDB.
            getServer().getProxyFactory()
                       .getObjectStorageProxy()
                       .removeBOM(object.getKey(), toTimestamp(cal), userName, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e, object);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // A null filter is accepted and passed through. A filter of any type other than 2
            // throws an IllegalArgumentException, which the catch below also logs and wraps.
            if (filter == null || filter.getObjectType() == 2)
                return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getBOMs(FilterSupport.getData(filter), null));
            else
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public BillOfMaterials createBillOfMaterials(String bomName, String bomRevision)
    {
        // The BOM is created from null data and given a key from getNextNewKey before it is
        // cached, so the cache entry already has a key. Nothing is written to the database until
        // it is saved.
        BillOfMaterials bom = ManagerSupport.createBom(null, getServer());
        bom.setBomName(bomName);
        bom.setBomRevision(bomRevision);
        ManagerSupport.getData(bom).setKey(getNextNewKey());
        addObjectToCache(bom);
        return bom;
    }
    
    public BillOfMaterials getBillOfMaterials(long key) throws AlleviaException
    {
        return (BillOfMaterials)getObject(key);
    }

    public BillOfMaterials getBillOfMaterials(String bomName, String bomRevision) throws AlleviaException
    {
        // This is a linear scan of every cached BOM, matching both name and revision with the
        // inherited equals helper.
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
        {
            BillOfMaterials bom = (BillOfMaterials)i.next();
            if (equals(bomName, bom.getBomName()) && equals(bomRevision, bom.getBomRevision()))
                return bom;
        }

        BomFilter f = new BomFilter(getServer());
        // The query is limited to one row, so at most one BOM comes back, and only its first
        // element is used.
        f.setMaxRows(1);
        f.forBomNameEqualTo(bomName);
        f.forBomRevisionEqualTo(bomRevision);

        try
        {
            List objectsFromDB = getObjects(f);
            return (objectsFromDB != null && objectsFromDB.size() > 0) ? (BillOfMaterials)objectsFromDB.get(0) : null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getBillOfMaterials(" + bomName + "," + bomRevision + ")");
            throw toAlleviaException(e, f);
        }
    }

    
    public BomItem getBomItem(long key) throws AlleviaException
    {
        // Each cached BOM is asked for the item directly. The first BOM that holds the key wins.
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
        {
            BomItem bi = ((BillOfMaterials)i.next()).getBomItem(key);
            if (bi != null)
                return bi;
        }

        // This builds a nested filter. The inner filter matches the item key, and the outer BOM
        // filter selects BOMs containing such an item through attribute code 12.
        BomItemFilter biFilter = new BomItemFilter(getServer());
        biFilter.addSearchBy((short) 2, (short) 1, key);
        BomFilter f = new BomFilter(getServer());
        f.addSearchBy((short) 2, (short) 2, (short) 12, biFilter);

        try
        {
            List objects = getObjects(f);
            // Exactly one BOM must come back. If zero or several match, the result is null instead
            // of a guess.
            if (objects != null && objects.size() == 1)
            {
                BillOfMaterials bom = (BillOfMaterials)objects.get(0);
                return bom != null ? bom.getBomItem(key) : null;
            }
            else
                return null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getBomItem(" + key + ")");
            throw toAlleviaException(e, f);
        }
    }
    
    
    public AlternateBomItem getAlternateBomItem(long key) throws AlleviaException
    {
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
        {
            BillOfMaterials bom = (BillOfMaterials)i.next();
            // Alternates sit one level below BOM items, so each item of each cached BOM is
            // searched.
            for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
            {
                AlternateBomItem abi = ((BomItem)j.next()).getAlternateBomItem(key);
                if (abi != null)
                    return abi;
            }
        }

        AlternateBomItemFilter abiFilter = new AlternateBomItemFilter(getServer());
        abiFilter.addSearchBy((short) 2, (short) 1, key);
        BomFilter f = new BomFilter(getServer());
        // This search uses the same nesting as getBomItem, but with attribute code 6 linking the
        // BOM filter to the alternate item filter.
        f.addSearchBy((short) 2, (short) 2, (short) 6, abiFilter);

        try
        {
            List objects = getObjects(f);
            // The single-BOM rule from getBomItem applies here too. Inside that BOM, every item is
            // searched again, because the filter does not say which item owns the alternate.
            if (objects != null && objects.size() == 1)
            {
                BillOfMaterials bom = (BillOfMaterials)objects.get(0);
                if (bom != null)
                {
                    for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
                    {
                        AlternateBomItem abi = ((BomItem)j.next()).getAlternateBomItem(key);
                        if (abi != null)
                            return abi;
                    }
                }
                return null;
            }
            else
                return null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getAlternateBomItem(" + key + ")");
            throw toAlleviaException(e, f);
        }
    }


    public ConsumptionPlan getConsumptionPlan(long key) throws AlleviaException
    {
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
        {
            BillOfMaterials bom = (BillOfMaterials)i.next();
            for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
            {
                ConsumptionPlan cp = ((BomItem)j.next()).getConsumptionPlan(key);
                if (cp != null)
                    return cp;
            }
        }

        ConsumptionPlanFilter cpFilter = new ConsumptionPlanFilter(getServer());
        cpFilter.addSearchBy((short) 2, (short) 1, key);
        BomFilter f = new BomFilter(getServer());
        // The consumption plan filter is nested under attribute code 6, just as the alternate item
        // filter is.
        f.addSearchBy((short) 2, (short) 2, (short) 6, cpFilter);

        try
        {
            List objects = getObjects(f);
            // The loaded BOM is searched item by item. Null is returned when no item holds the
            // plan or when the match count is not exactly one.
            if (objects != null && objects.size() == 1)
            {
                BillOfMaterials bom = (BillOfMaterials)objects.get(0);
                if (bom != null)
                {
                    for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
                    {
                        ConsumptionPlan cp = ((BomItem)j.next()).getConsumptionPlan(key);
                        if (cp != null)
                            return cp;
                    }
                }
                return null;
            }
            else
                return null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getConsumptionPlan(" + key + ")");
            throw toAlleviaException(e, f);
        }
    }


    public DAbstractConsumptionPlan[] getConsumptionPlans(long key, int scale) throws AlleviaException {
    	// This bypasses the cache and the BomFilter classes. It builds a raw DFilter with one
    	// constraint whose value is the key written as a string.
    	DRuntimeConsumptionPlan[] cpArray=null;
        try
        {
            DFilterSearchConstraint cnst = new DFilterSearchConstraint();
            cnst.setAttribute((short) 5);
            cnst.setComparisonOperator((short) 1);
            cnst.setValues(new String[] { Long.toString(key) });
            
            
            DFilter filter = new DFilter();
            filter.setObjectSource((short) 1);
            filter.setObjectType((short) 76);
            filter.setSearchConstraints(new DFilterSearchConstraint[] { cnst });
            
            // The runtime array is returned under the abstract element type, which Java's array
            // covariance allows.
            cpArray = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getBomItemConsumptionPlans(filter,
							null);
            if (cpArray != null) {
            	// Each plan's decimal values are scaled in place to the caller's scale. A null
            	// result from the proxy is returned as null.
            	for (int cntPlans=0; cpArray != null && cntPlans < cpArray.length; cntPlans++) {
            		DataObjectUtility.scaleRuntimeConsumptionPlanDecimalValues(cpArray[cntPlans],scale);
            	}
            }
        }
        catch (Exception e)
        {
            // Unlike the cached lookups, failures here are converted but not written to the event
            // log.
            throw toAlleviaException(e);
        }
        
        return cpArray;
    }

    
    public ProductionPlan getProductionPlan(long key) throws AlleviaException
    {
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext();)
        {
            BillOfMaterials bom = (BillOfMaterials)i.next();
            for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
            {
                ProductionPlan pp = ((BomItem)j.next()).getProductionPlan(key);
                if (pp != null)
                    return pp;
            }
        }

        ProductionPlanFilter ppFilter = new ProductionPlanFilter(getServer());
        ppFilter.addSearchBy((short) 2, (short) 1, key);
        BomFilter f = new BomFilter(getServer());
        // The production plan filter is nested under attribute code 6, in the same way as for
        // consumption plans.
        f.addSearchBy((short) 2, (short) 2, (short) 6, ppFilter);

        try
        {
            List objects = getObjects(f);
            // As with consumption plans, exactly one BOM must match, and its items are searched in
            // order for the plan key.
            if (objects != null && objects.size() == 1)
            {
                BillOfMaterials bom = (BillOfMaterials)objects.get(0);
                if (bom != null)
                {
                    for (ListIterator j = bom.getBomItems().listIterator(); j.hasNext();)
                    {
                        ProductionPlan pp = ((BomItem)j.next()).getProductionPlan(key);
                        if (pp != null)
                            return pp;
                    }
                }
                return null;
            }
            else
                return null;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getProductionPlan(" + key + ")");
            throw toAlleviaException(e, f);
        }
    }


    public DAbstractProductionPlan[] getProductionPlans(long key, int scale) throws AlleviaException {
    	// This builds the same single-constraint raw filter as getConsumptionPlans, but with
    	// object type 79 and the production plan retrieval call.
    	DRuntimeProductionPlan[] ppArray=null;
        try
        {
            DFilterSearchConstraint cnst = new DFilterSearchConstraint();
            cnst.setAttribute((short) 5);
            cnst.setComparisonOperator((short) 1);
            cnst.setValues(new String[] { Long.toString(key) });
            
            
            DFilter filter = new DFilter();
            filter.setObjectSource((short) 1);
            filter.setObjectType((short) 79);
            filter.setSearchConstraints(new DFilterSearchConstraint[] { cnst });
            
            ppArray = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getBomItemProductionPlans(filter,
							null);
            if (ppArray != null) {
            	// Every returned plan is scaled in place before the array is returned. The loop
            	// also stops safely if the array is null.
            	for (int cntPlans=0; ppArray != null && cntPlans < ppArray.length; cntPlans++) {
            		DataObjectUtility.scaleRuntimeProductionPlanDecimalValues(ppArray[cntPlans],scale);
            	}
            }
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
        
        return ppArray;

    }

    public Class getType()
    {
        return BillOfMaterials.class;
    }

    public boolean unloadObject(BillOfMaterials object)
    {
        // The object is removed from the cache only, with no database call. The method returns
        // false if the object was not cached.
        return getAndRemoveObjectFromCache(object) != null;
    }

    public long getAuditRevisionCount(long objectKey) throws AlleviaException
    {
        return getObjectRevisionCount(objectKey, (short) 2);
    }

    public List getAuditRevisions(long objectKey, int maxRevisions) throws AlleviaException
    {
        try
        {
            // The revisions are wrapped with createObject, using code 1 and the caller's maximum
            // revision count.
            List revisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getBOMRevisions(objectKey, (short) 1, maxRevisions, null));
            for (int i = 0; i < revisions.size(); i++)
            {
                // The first active revision is replaced by the live object from getObject, so
                // callers get the shared instance rather than a separate copy. Any later entries
                // are left unchanged.
                if (((Keyed)revisions.get(i)).isActive())
                {
                    revisions.set(i, getObject(objectKey));
                    return revisions;
                }
            }
            return revisions;
        }
        catch (Exception e)
        {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(Keyed object) throws AlleviaException
    {
        // Cross references are looked up by the object's key under type code 2, the same code used
        // for BOM filters and revision counts.
        return getCrossReferences(object.getKey(), (short) 2);
    }
}
