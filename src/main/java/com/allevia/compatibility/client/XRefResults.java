package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UDAManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DXRefResult;
import com.allevia.plantops.common.dataobjects.DXRefResults;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Class that represents a set of XRef results.
 */
public class XRefResults {

	/**
	 * The constructor casts the supplied Server to ServerImpl, so any other Server implementation
	 * fails here with ClassCastException.
	 */
	private ServerImpl server;
	private DXRefResults dXRefResults;
	private XRefResultListSupport listSupport;

	protected XRefResults(DXRefResults dXRefResults, Server server) {
		this.server = (ServerImpl)server;
		this.dXRefResults = dXRefResults;
		// A null result set is accepted; every count then reads 0 and the lists come back empty.
		this.listSupport = new XRefResultListSupport(dXRefResults != null? dXRefResults.getResults() : null);
	}

	/** Returns the objects. */
	public List getObjects() {
		return listSupport.getObjects();
	}

	/** Returns the number of ATRows. */
	public int getAtRowCount() {
		return dXRefResults != null ? dXRefResults.getAtRowCount() : 0;
	}

	/** Returns the number of Boxes. */
	public int getBoxCount() {
		return dXRefResults != null ? dXRefResults.getBoxCount() : 0;
	}

	/** Returns the number of Lots. */
	public int getLotCount() {
		return dXRefResults != null ? dXRefResults.getLotCount() : 0;
	}
	
	/** Returns the number of Units. */
	public int getUnitCount() {
		return dXRefResults != null ? dXRefResults.getUnitCount() : 0;
	}

	/** Returns the number of TBoms. */
	public int getTBomCount() {
		return dXRefResults != null ? dXRefResults.getTbomCount() : 0;
	}

	/** Returns the number of STA instances. */
	public int getSTAInstanceCount() {
		return dXRefResults != null ? dXRefResults.getSTAInstanceCount() : 0;
	}

	/** Returns the number of Sublots. */
	public int getSublotCount() {
		return dXRefResults != null ? dXRefResults.getSublotCount() : 0;
	}

	/** Returns the number of ControlRecipes. */
	public int getControlRecipeCount() {
		return dXRefResults != null ? dXRefResults.getControlRecipeCount() : 0;
	}

	/** Returns the number of order steps. */
	public int getOrderStepCount() {
		return dXRefResults != null ? dXRefResults.getOrderStepCount() : 0;
	}

	/** Returns the XRef results in detail. */
	public XRefResult[] getResults() {
		return listSupport.getResults();
	}

	/**
	 * Returns <code>true</code> if the specified object type is in the XRef list.
	 * 
	 * @param type the class of the object that is to be tested for XRef existence.
	 * @return <code>true</code> if the specified object type is in the XRef list.
	 */
	protected boolean hasReferences(Class type) {
		// Types with a dedicated count are answered from that count; all others need the loaded
		// object list, which loads every referenced object on first use.
		if (type == ATRow.class)
			return getAtRowCount() != 0;
		if (type == Box.class)
			return getBoxCount() != 0;
		if (type == Lot.class)
			return getLotCount() != 0;
		if (type == Unit.class)
			return getUnitCount() != 0;
		// Matching uses the exact runtime class, so a subclass of the type does not count as a
		// reference.
		ListIterator iter = getObjects().listIterator();
		while (iter.hasNext())
			if (type == iter.next().getClass())
				return true;
		return false;
	}

	public boolean hasReferences() {
		// TBom counts are not part of this check; the detail entries are counted without loading
		// any objects.
		if (dXRefResults != null)
			return dXRefResults.getAtRowCount() != 0
				|| dXRefResults.getBoxCount() != 0
				|| dXRefResults.getLotCount() != 0
				|| dXRefResults.getUnitCount() != 0
				|| dXRefResults.getSTAInstanceCount() != 0
				|| dXRefResults.getSublotCount() != 0
				|| dXRefResults.getControlRecipeCount() != 0
				|| dXRefResults.getOrderStepCount() != 0
				|| listSupport.getCount() != 0;

		return false;
	}

	class XRefResultListSupport {

		private DXRefResult[] data;
		transient List objects;

		XRefResultListSupport(DXRefResult[] data) {
			this.data = data;
		}
	
		XRefResult[] getResults() {
			// An empty array is returned rather than null when there is no data.
			XRefResult results[] = new XRefResult[0];
			if (data != null) {
				results = new XRefResult[data.length];
				for (int ii = 0; ii < data.length; ii++)
					results[ii] = new XRefResult(data[ii], server);
			}
			return results;
		}
	
		int getCount() {
			return data != null ? data.length : 0;
		}

		List getObjects() {
			// The list is built once and cached; later calls return the same Vector without
			// reloading.
			if (objects == null) {
				objects = new Vector();
				if (data != null) {
					for (int ii = 0; ii < data.length; ii++) {
						try {
							ObjectManager objectManager = server.getObjectManager(data[ii].getObjectType());
							long objectKey = data[ii].getObjectKey();
							// UDA entries are looked up by the type derived from the object name
							if (objectManager instanceof UDAManager)
								objectKey = DataTypeMapper.getObjectTypeByClassName(data[ii].getObjectName());
							Keyed object = objectManager.getObject(objectKey);
							// Objects that load as null are skipped and equal objects are added
							// only once, so the list can be shorter than the result count.
							if (object != null && !objects.contains(object))
								objects.add(object);
						}
						catch (Exception e) {
							// One failing entry is logged by type name when known, otherwise by
							// numeric type, and the rest still load.
							Class type = ClassUtility.toClass(data[ii].getObjectType());
							EventLog.logException(e, this, "getObjects(" + (type != null ? Utility.stripClassName(type.getName()) : data[ii].getObjectType()) + ", " + data[ii].getObjectKey() + ")");
						}
					}
				}
			}
			return objects;
		}

	}

}
