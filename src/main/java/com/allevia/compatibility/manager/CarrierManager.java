/*
 * Maps carrier operations onto server proxies and keeps the locally cached Carrier objects in step
 * with what the server sends back. Lookups go through the object-retrieval proxy, and createObject
 * turns each returned record into a Carrier. Saves and deletes go through the object-storage
 * proxy. Each state-changing carrier action sends the carrier key to a server proxy, receives the
 * carrier's updated record, and installs it with ManagerSupport.setData; most actions then refresh
 * the carrier's contents or the other object involved. The shared state is the site carrier cache
 * handed to the superclass, which some lookups also fill. Action methods throw AlleviaException,
 * while the transfer methods report failures inside a Response.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DLiteLot;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Supplies ObjectManager with the carrier-specific conversions and server calls it needs for
 * caching and lookup, and adds revision history access through IAuditManager.
 */
public class CarrierManager extends ObjectManager implements IAuditManager {

	/**
	 * Binds this manager to the site's carrier cache. getCarriersByCarrierClassKey writes to the
	 * same cache directly, so both paths share one set of cached objects.
	 */
	public CarrierManager(ServerImpl server) {
		super(server, server.getSiteCache().getCarrierCache());
	}

	@Override
	protected Keyed createObject(Object object) {
		// Turns a server record into a Carrier. A DCarrier gives a new normal carrier built around
		// that record. Null gives null, so a lookup that found nothing stays empty. Any other type
		// is rejected with an IllegalArgumentException naming its class, which the retrieval
		// methods catch, log and convert to AlleviaException.
		if (object instanceof DCarrier) {
			return ManagerSupport.createNormalCarrier((DCarrier) object, getServer());
		}
		if (object != null) {
			throw new IllegalArgumentException(object.getClass().getName());
		}
		else {
			return null;
		}
	}

	@Override
	protected void updateObject(Keyed object, Keyed other) {
		// Replaces the state of an existing Carrier with the data of another, so callers already
		// holding the first instance see the new values. If either argument is not a Carrier,
		// nothing changes and no error is raised.
		if ((object instanceof Carrier) && (other instanceof Carrier)) {
			DCarrier data = ManagerSupport.getData((Carrier) other);
			ManagerSupport.setData((Carrier) object, data);
		}
	}

	// -------------------------------------------------------------------------
	// IAuditManager related functions
	// -------------------------------------------------------------------------

	@Override
	public long getAuditRevisionCount(long key) throws AlleviaException {
		// Counts stored revisions for the key, using the same type code that xref passes and that
		// retrieveObjectsFromDB demands of a filter.
		return getObjectRevisionCount(key, (short) 5);
	}

	@Override
	public List getAuditRevisions(long key, int maxCount)
		throws AlleviaException {
		try {
			// Fetches up to maxCount stored revisions and builds Carrier objects from them through
			// createObject. The first revision marked active is then swapped for the live object
			// from getObject, so the audit view shows the current state and not a second copy. For
			// example, with revisions [inactive, active, active], only index 1 is replaced. If no
			// revision is active, the list is returned exactly as built. Any failure, including
			// one raised by getObject, becomes an AlleviaException.
			List ret =
				createObjects(
					getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getCarrierRevisions(
						key,
						(short) 1,
						maxCount,
						null));
			// replace the first active revision with the current object
			for (int i = 0; i < ret.size(); i++) {
				Keyed x = (Keyed) ret.get(i);
				if (!x.isActive()) {
					continue;
				}
				// Returning straight after the swap limits replacement to the first active entry;
				// later active entries stay as the stored revisions.
				ret.set(i, getObject(key));
				return ret;
			}
			return ret;
		}
		catch (Exception error) {
			throw toAlleviaException(error);
		}
	}

	public XRefResults xref(Keyed object) throws AlleviaException {
		// Asks for the objects that refer to this carrier, by its key and the carrier type code.
		// The object must be non-null, since its key is read before any call.
		return getCrossReferences(object.getKey(), (short) 5);
	}

	// -------------------------------------------------------------------------
	// ObjectManager related functions
	// -------------------------------------------------------------------------

	@Override
	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			// Reads one carrier by key. A null record from the proxy comes back as null through
			// createObject. Errors are logged with the key before being wrapped, so the log shows
			// which lookup failed.
			return createObject(
				getServer().getProxyFactory().getObjectRetrievalProxy().getCarrierByKey(key, null));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(error);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			// Same as the key lookup but by name; the name appears in the log entry on failure.
			return createObject(
				getServer().getProxyFactory().getObjectRetrievalProxy().getCarrierByName(name, null));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(error);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		// A null or empty name list returns an empty Vector at once, with no server round trip.
		// Otherwise the names become a search criterion on a CarrierFilter, and the filter-based
		// overload runs the query, including its type check.
		if ((names != null) && !names.isEmpty()) {
			Filter filter = new CarrierFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, names);
			return retrieveObjectsFromDB(filter);
		}
		else {
			return new Vector();
		}
	}

	@Override
	public long saveToDB(
		Keyed object,
		Calendar effectiveTime,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Stores the carrier's record and returns the key the server assigned. The object must
			// be a Carrier; the cast sits inside the try, so any other type surfaces as an
			// AlleviaException after logging.
			DCarrier x = ManagerSupport.getData((Carrier) object);
			long key =
				getServer().getProxyFactory().getObjectStorageProxy().saveCarrier(
					x,
					toTimestamp(effectiveTime),
					notes,
					getCurrentTrxInfo(access));
			// The returned key is written back into the same record only when it differs. A
			// carrier made by createCarrier holds a key from getNextNewKey, and after its first
			// save that key is replaced by the stored one, so later updates, deletes and lookups
			// use it. For an update, the keys match and the record is left alone.
			if (x.getKey() != key) {
				x.setKey(key);
			}
			// When the record's modification flag reads zero after the save, the object is marked
			// unchanged and refreshed. Any other value leaves its change state as it was.
			if (x.getModificationFlag() == 0) {
				ManagerSupport.markUnchanged(object);
				((Carrier) object).refresh();
			}
			return key;
		}
		catch (Exception error) {
			EventLog.logException(error, this, "saveToDB(" + object.getName() + ")");
			throw toAlleviaException(error, object);
		}
	}

	@Override
	protected void deleteFromDB(
		Keyed object,
		Calendar effectiveTime,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Removes the carrier on the server by key, passing the effective time, notes and
			// transaction info. This method does not touch the local cache.
			getServer().getProxyFactory().getObjectStorageProxy().removeCarrier(
				object.getKey(),
				toTimestamp(effectiveTime),
				notes,
				getCurrentTrxInfo(access));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "deleteFromDB(" + object.getKey() + ")");
			throw toAlleviaException(error, object);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			// A filter for another object type is rejected. Because the throw is inside the try,
			// it is logged and returned as an AlleviaException, just like a server failure. A null
			// filter skips the check and is passed on as it is. Results are built into Carriers
			// here but are not added to the cache.
			if ((filter != null) && (filter.getObjectType() != 5)) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			return createObjects(
				getServer().getProxyFactory().getObjectRetrievalProxy().getCarriers(
					FilterSupport.getData(filter),
					null));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(error, filter);
		}
	}

	// -------------------------------------------------------------------------
	// CarrierManager related functions
	// -------------------------------------------------------------------------

	public void addCarrierToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Carrier child,
		Location location,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Nests child inside carrier. The server returns the parent's updated record, which
			// replaces carrier's data. A null location is sent as a null name instead of failing
			// locally. If the proxy call throws, neither setData nor the refresh runs, so both
			// objects keep their previous local state.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addCarrierToCarrier(
						carrier.getKey(),
						child.getKey(),
						(location == null) ? null : location.getName(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			// The child is refreshed as well, because the server changed its containment and the
			// parent's record alone does not update it.
			child.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "addCarrierToCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void addBoxToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Box box,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Same pattern as addCarrierToCarrier: the carrier takes the returned record, and the
			// box is then refreshed so its cached state matches the server.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addBoxToCarrier(
						carrier.getKey(),
						box.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			box.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "addBoxToCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void addLotToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Lot lot,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// The lot is sent as a DLiteLot built by Converter, not as a bare key, and the lot is
			// refreshed afterwards to pick up the server-side changes.
			DLiteLot hack = Converter.toDLiteLot(lot);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addLotToCarrier2(
						carrier.getKey(),
						hack,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			lot.refresh();
		}
		catch (Exception error) {
			// The log label uses the proxy method name addLotToCarrier2, not this method's name;
			// search the log for that label.
			EventLog.logException(error, this, "addLotToCarrier2(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void addLotQuantityToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Lot lot,
		BigDecimal quantity,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Like addLotToCarrier, but for a quantity of the lot. The quantity is passed through
			// as given, so a null reaches the proxy unchanged, whereas transferLotQuantity
			// substitutes a value.
			DLiteLot hack = Converter.toDLiteLot(lot);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addLotQuantityToCarrier(
						carrier.getKey(),
						hack,
						quantity,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			lot.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "addLotQuantityToCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void addSublotsToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Sublot[] array,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		// A null or empty array is a no-op: no server call, no exception, and the carrier is
		// untouched.
		if ((array != null) && (array.length != 0)) {
			try {
				ManagerSupport.setData(
					carrier,
					getServer()
						.getProxyFactory()
						.getCarrierHandlingProxy()
						.addSublotsToCarrier(
							carrier.getKey(),
							Converter.getKeys(array),
							toTimestamp(time),
							notes,
							(short) 2,
							getCurrentTrxInfo(access)));
				// Sublots are refreshed only after the carrier update succeeds. If refreshing one
				// of them fails, the earlier ones stay refreshed and the failure is reported as an
				// AlleviaException.
				for (int i = 0; i < array.length; i++) {
					array[i].refresh();
				}
			}
			catch (Exception error) {
				EventLog.logException(error, this, "addSublotsToCarrier(" + carrier.getKey() + ")");
				throw toAlleviaException(error, carrier);
			}
		}
	}

	public void addToQueue(
		Time time,
		User user,
		Carrier carrier,
		Queue queue,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Queues are identified by name, not by key. Afterwards the carrier's contents are
			// refreshed, while the add-to-carrier methods refresh the added object instead.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addToQueue(
						carrier.getKey(),
						queue.getName(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "addToQueue(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void addUnitToCarrier(
		Time time,
		User user,
		Carrier carrier,
		Unit unit,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Same shape as addBoxToCarrier, with the unit identified by key and refreshed after
			// the carrier's record is replaced.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.addUnitToCarrier(
						carrier.getKey(),
						unit.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			unit.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "addUnitToCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void changeLocation(
		Time time,
		User user,
		Carrier carrier,
		Location location,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// A null location is sent as a null name. refreshContents runs after setData so that
			// objects held in the carrier are reloaded once its record has been replaced.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.changeLocation(
						carrier.getKey(),
						(location == null) ? null : location.getName(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "changeLocation(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void changeProductionLine(
		Time time,
		User user,
		Carrier carrier,
		String productionLine,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// The production line is passed as a plain string, with no lookup or check on this
			// side.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.changeProductionLine(
						carrier.getKey(),
						productionLine,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "changeProductionLine(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void changeRoute(
		Time time,
		User user,
		Carrier carrier,
		String routeName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Takes the route by name. ignoreWarnings is sent unchanged here, while the
			// route-step, startRoute and completeRoute calls send its negation, so the proxy
			// receives opposite values for the same flag across these calls. Keep each call's
			// polarity as written.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.changeRoute(
						carrier.getKey(),
						routeName,
						ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "changeRoute(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void changeRoute(
			Time time,
			User user,
			Carrier carrier,
			Route route,
			String notes,
			boolean ignoreWarnings,
			AccessPrivilege access)
			throws AlleviaException {
			try {
				// Overload that identifies the route by its route key through
				// changeRouteWithRouteKey. The route must be non-null, unlike in startRoute, which
				// tolerates a null route. The flag is sent unchanged, as in the name-based
				// overload.
				ManagerSupport.setData(
					carrier,
					getServer()
						.getProxyFactory()
						.getCarrierHandlingProxy()
						.changeRouteWithRouteKey(
							carrier.getKey(),
							route.getRouteKey(),
							ignoreWarnings,
							toTimestamp(time),
							notes,
							(short) 2,
							getCurrentTrxInfo(access)));
				carrier.refreshContents();
			}
			catch (Exception error) {
				EventLog.logException(error, this, "changeRoute(" + carrier.getKey() + ")");
				throw toAlleviaException(error, carrier);
			}
	}
	
	public void completeAtOperation(
		Time time,
		User user,
		Carrier carrier,
		String operation,
		String routeName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Goes through the compatibility proxy instead of the carrier-handling proxy and
			// passes ignoreWarnings unchanged. It does not refresh the carrier's contents
			// afterwards, so contained objects keep their cached state until something else
			// refreshes them.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCompatibilityProxy()
					.completeAtOperationForCarrier(
						carrier.getKey(),
						operation,
						routeName,
						ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "completeAtOperation(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void completeAtRouteStep(
		Time time,
		User user,
		Carrier carrier,
		String routeName,
		String stepName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Sends the negation of ignoreWarnings: a caller passing true puts false in the
			// request. Contents are refreshed once the returned record is installed.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.completeAtRouteStep(
					carrier.getKey(),
						routeName,
						stepName,
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "completeAtRouteStep(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void completeAtStepAtWorkCenter(
		Time time,
		User user,
		Carrier carrier,
		String routeName,
		String routeStepName,
		Vector units,
		String stepName,
		String workCenterName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			long[] unitKeys = null;
			// The units Vector is reduced to an array of their keys before the call. The unit
			// objects themselves are not refreshed here, only the carrier's contents; the step
			// name, work center and route names go as strings.
			unitKeys = Converter.keyedVectorToLongArray(units);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.completeAtStepAtWorkCenter(
						carrier.getKey(),
						routeName,
						routeStepName,
						unitKeys,
						stepName,
						workCenterName,
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "completeAtStepAtWorkCenter(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void completeRoute(
		Time time,
		User user,
		Carrier carrier,
		String routeName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Negates the flag as completeAtRouteStep does and refreshes contents afterwards.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.completeRoute(
						carrier.getKey(),
						routeName,
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "completeRoute(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public Carrier createCarrier(String name) {
		// Makes a carrier that exists only locally. It is built with null data, then gets a
		// provisional key from getNextNewKey and the given name. The key is assigned before the
		// carrier is cached. Nothing reaches the server until saveToDB, which swaps in the
		// server's key.
		Carrier carrier = ManagerSupport.createNormalCarrier(null, getServer());
		ManagerSupport.getData(carrier).setKey(getNextNewKey());
		carrier.setCarrierName(name);
		addObjectToCache(carrier);
		return carrier;
	}

	public Vector getCarriersAtLocation(long key, boolean includeChild) throws AlleviaException {
		try {
			// Passes includeChild straight to the server query. Every returned carrier goes
			// through addObjectsToCache, and the result is cast back to Vector for the caller.
			return (Vector) addObjectsToCache(
				createObjects(
					getServer().getProxyFactory().getObjectRetrievalProxy().getCarriersAtLocation(
						key,
						includeChild,
						null)));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "getCarriersAtLocation(" + key + ")");
			throw toAlleviaException(error);
		}
	}

	public Vector getCarriersByCarrierClassKey(long key) throws AlleviaException {
		try {
			Vector result =
				createObjects(
					getServer().getProxyFactory().getObjectRetrievalProxy().getCarriersByCarrierClassKey(
						key,
						null));
			// Each fetched carrier is added to the shared cache only when its key is absent. An
			// already cached carrier stays in place, yet the returned Vector still holds the
			// freshly created instance, so for a cached key the caller can receive a different
			// object from the one in the cache.
			for (int i = 0; i < result.size(); i++) {
				Carrier carrier = (Carrier) result.get(i);
				// The cache is keyed by boxed Long keys, so the primitive key is wrapped for both
				// the lookup and the insert.
				Long carrierKey = new Long(carrier.getKey());
				Object fromCache =
					getServer().getSiteCache().getCarrierCache().getFromCache(carrierKey);

				if (fromCache == null) {
					getServer().getSiteCache().getCarrierCache().addToCache(
						carrierKey,
						carrier);
				}
			}
			return result;
		}
		catch (Exception error) {
			EventLog.logException(error, this, "getCarriersByCarrierClassKey(" + key + ")");
			throw toAlleviaException(error);
		}
	}

	public void hold(
		Time time,
		User user,
		Carrier carrier,
		String reason,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// hold, pause, quarantine and release share one shape: the key and reason go to the
			// handling proxy, the returned record goes into the carrier, and then the contents are
			// refreshed.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.hold(
						carrier.getKey(),
						reason,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "hold(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void pause(
		Time time,
		User user,
		Carrier carrier,
		String reason,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Same shape as hold, using the handling proxy's pause call.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.pause(
						carrier.getKey(),
						reason,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "pause(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void quarantine(
		Time time,
		User user,
		Carrier carrier,
		String reason,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Same shape as hold, using the handling proxy's quarantine call.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.quarantine(
						carrier.getKey(),
						reason,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "quarantine(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void release(
		Time time,
		User user,
		Carrier carrier,
		String reason,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Same shape as hold, using the handling proxy's release call.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.release(
						carrier.getKey(),
						reason,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "release(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeAll(Time time, User user, Carrier carrier, String notes, AccessPrivilege access)
		throws AlleviaException {
		try {
			// Only the carrier's own record is replaced; neither its contents nor the removed
			// objects are refreshed afterwards.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeAll(
						carrier.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeAll(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeCarrierFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Carrier child,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Mirrors addCarrierToCarrier: the child is refreshed after the parent's record is
			// replaced, so both sides reflect the removal.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeCarrierFromCarrier(
						carrier.getKey(),
						child.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			child.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeCarrierFromCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeBoxFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Box box,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Mirrors addBoxToCarrier, with the box refreshed afterwards.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeBoxFromCarrier(
						carrier.getKey(),
						box.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			box.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeBoxFromCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeLotFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Lot lot,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// The lot goes as a Converter-built DLiteLot, as in addLotToCarrier, and the log label
			// again names the proxy method removeLotFromCarrier2.
			DLiteLot hack = Converter.toDLiteLot(lot);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeLotFromCarrier2(
						carrier.getKey(),
						hack,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			lot.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeLotFromCarrier2(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeLotQuantityFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Lot lot,
		BigDecimal quantity,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// The quantity is passed as given, with no null substitution; the lot is refreshed
			// after the carrier update.
			DLiteLot hack = Converter.toDLiteLot(lot);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeLotQuantityFromCarrier(
						carrier.getKey(),
						hack,
						quantity,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			lot.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeLotQuantityFromCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void removeSublotsFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Sublot[] array,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		// A null or empty array makes no server call and raises no error, the same as in
		// addSublotsToCarrier.
		if ((array != null) && (array.length != 0)) {
			try {
				ManagerSupport.setData(
					carrier,
					getServer()
						.getProxyFactory()
						.getCarrierHandlingProxy()
						.removeSublotsFromCarrier(
							carrier.getKey(),
							Converter.getKeys(array),
							toTimestamp(time),
							notes,
							(short) 2,
							getCurrentTrxInfo(access)));
				for (int i = 0; i < array.length; i++) {
					array[i].refresh();
				}
			}
			catch (Exception error) {
				EventLog.logException(error, this, "removeSublotsFromCarrier(" + carrier.getKey() + ")");
				throw toAlleviaException(error, carrier);
			}
		}
	}

	public void removeUnitFromCarrier(
		Time time,
		User user,
		Carrier carrier,
		Unit unit,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Mirrors addUnitToCarrier, with the unit refreshed after the carrier's record is
			// replaced.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.removeUnitFromCarrier(
						carrier.getKey(),
						unit.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			unit.refresh();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "removeUnitFromCarrier(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void restart(
		Time time,
		User user,
		Carrier carrier,
		String notes,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Takes no reason or route; the returned record replaces the carrier's data before the
			// contents are refreshed.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.restart(
						carrier.getKey(),
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "restart(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void startAtOperation(
		Time time,
		User user,
		Carrier carrier,
		String operation,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Uses the compatibility proxy, sends ignoreWarnings unchanged and skips the contents
			// refresh, the same as completeAtOperation.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCompatibilityProxy()
					.startAtOperationForCarrier(
						carrier.getKey(),
						operation,
						ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
		}
		catch (Exception error) {
			EventLog.logException(error, this, "startAtOperation(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void startAtRouteStep(
		Time time,
		User user,
		Carrier carrier,
		String routeStepName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Negates ignoreWarnings, as the other route-step calls do, then refreshes contents.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.startAtRouteStep(
						carrier.getKey(),
						routeStepName,
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "startAtRouteStep(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void startAtStepAtWorkCenter(
		Time time,
		User user,
		Carrier carrier,
		String stepName,
		String workCenterName,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// Like startAtRouteStep, but names a step and a work center; the flag is negated.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.startAtStepAtWorkCenter(
						carrier.getKey(),
						stepName,
						workCenterName,
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "startAtStepAtWorkCenter(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public void startRoute(
		Time time,
		User user,
		Carrier carrier,
		Route route,
		String notes,
		boolean ignoreWarnings,
		AccessPrivilege access)
		throws AlleviaException {
		try {
			// A null route is sent as a null name. The flag is negated like the route-step calls,
			// unlike changeRoute, which passes it unchanged.
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.startRoute(
						carrier.getKey(),
						(route == null) ? null : route.getName(),
						!ignoreWarnings,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			carrier.refreshContents();
		}
		catch (Exception error) {
			EventLog.logException(error, this, "startRoute(" + carrier.getKey() + ")");
			throw toAlleviaException(error, carrier);
		}
	}

	public Response transferLots(
		Time time,
		User user,
		Carrier carrier,
		Vector lots,
		String notes,
		AccessPrivilege access) {
		// The transfer methods report failures through the returned Response instead of throwing
		// AlleviaException. Each exception is logged and converted by toResponse. On success, the
		// result Vector holds the carrier at index 0 and the caller's lots Vector at index 1.
		Response retval = new Response();
		try {
			DLiteLot[] hack = Converter.toDLiteLotArray(lots);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.transferLots2(
						carrier.getKey(),
						hack,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			// Every element must be a Lot. Any other element causes a ClassCastException, which
			// ends up in the Response as an error even though the server transfer has already
			// completed.
			for (Iterator iterator = lots.iterator(); iterator.hasNext();) {
				((Lot) iterator.next()).refresh();
			}
			Vector result = new Vector();
			result.add(carrier);
			result.add(lots);
			retval.setResult(result);
		}
		catch (Exception error) {
			EventLog.logException(error, this, "transferLots(" + carrier.getKey() + ")");
			retval = toResponse(error, carrier);
		}
		return retval;
	}

	public Response transferLotQuantity(
		Time time,
		User user,
		Carrier carrier,
		Lot lot,
		BigDecimal quantity,
		String notes,
		AccessPrivilege access) {
		Response retval = new Response();
		try {
			// A null quantity is replaced with -1.0 before the call, so the proxy always receives
			// a value. For example, a call with quantity null sends -1.0.
			if (quantity == null) {
				quantity = DataConverter.toDecimal("-1.0");
			}
			DLiteLot hack = Converter.toDLiteLot(lot);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.transferLotQuantity(
						carrier.getKey(),
						hack,
						quantity,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			lot.refresh();
			// On success the result is [carrier, lot], with the lot already refreshed.
			Vector result = new Vector();
			result.add(carrier);
			result.add(lot);
			retval.setResult(result);
		}
		catch (Exception error) {
			EventLog.logException(error, this, "transferLotQuantity(" + carrier.getKey() + ")");
			retval = toResponse(error, carrier);
		}
		return retval;
	}

	public Response transferSublots(
		Time time,
		User user,
		Carrier carrier,
		Sublot[] array,
		String notes,
		AccessPrivilege access) {
		Response retval = new Response();
		// A null or empty array returns a Response with no result set and makes no server call.
		if ((array != null) && (array.length != 0)) {
			try {
				ManagerSupport.setData(
					carrier,
					getServer()
						.getProxyFactory()
						.getCarrierHandlingProxy()
						.transferSublots(
							carrier.getKey(),
							Converter.getKeys(array),
							toTimestamp(time),
							notes,
							(short) 2,
							getCurrentTrxInfo(access)));
				// The result here is flat: the carrier first, then each sublot in array order,
				// e.g. [carrier, s0, s1] for two sublots. transferLots and transferUnits instead
				// nest their whole collection at index 1.
				Vector result = new Vector();
				result.add(carrier);
				for (int i = 0; i < array.length; i++) {
					array[i].refresh();
					result.add(array[i]);
				}
				retval.setResult(result);
			}
			catch (Exception error) {
				EventLog.logException(error, this, "transferSublots(" + carrier.getKey() + ")");
				retval = toResponse(error, carrier);
			}
		}
		return retval;
	}

	public Response transferUnits(
		Time time,
		User user,
		Carrier carrier,
		Vector units,
		String notes,
		AccessPrivilege access) {
		Response retval = new Response();
		try {
			long[] unitKeys = null;
			// The units are reduced to their keys for the request. Each element is then refreshed
			// as a Unit, and the result is [carrier, units].
			unitKeys = Converter.keyedVectorToLongArray(units);
			ManagerSupport.setData(
				carrier,
				getServer()
					.getProxyFactory()
					.getCarrierHandlingProxy()
					.transferUnits(
						carrier.getKey(),
						unitKeys,
						toTimestamp(time),
						notes,
						(short) 2,
						getCurrentTrxInfo(access)));
			for (Iterator iterator = units.iterator(); iterator.hasNext();) {
				((Unit) iterator.next()).refresh();
			}
			Vector result = new Vector();
			result.add(carrier);
			result.add(units);
			retval.setResult(result);
		}
		catch (Exception error) {
			EventLog.logException(error, this, "transferUnits(" + carrier.getKey() + ")");
			retval = toResponse(error, carrier);
		}
		return retval;
	}

	public boolean unloadObject(Carrier carrier) {
		// Drops the carrier from the cache and reports whether it had been cached; false means
		// nothing was removed. The stored server copy is not touched.
		return getAndRemoveObjectFromCache(carrier) != null;
	}

    /**
     * Takes the data of a Carrier the host sent back (as the container of an inventory batch).
     */
    public Keyed refreshCarrier(DCarrier data) {
        // All work is done by the inherited refreshFromData, whose returned object is passed back
        // unchanged.
        return refreshFromData(data);
    }
}
