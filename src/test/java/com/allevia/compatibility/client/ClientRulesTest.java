package com.allevia.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.manager.PartManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DDCSInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DXRefResult;
import com.allevia.plantops.common.dataobjects.DXRefResults;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DUnit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the core client on the host stand-in: the answer to a refused log-on, filter operators,
 * sort order and row limits, the client cache, the checks a save makes before calling the host, and
 * the lot checks the lot and its manager make before any host call.
 */
public class ClientRulesTest {

	private static final String ADMIN = System.getProperty("plantops.admin.user", "admin");
	private static final String ADMIN_PASSWORD = System.getProperty("plantops.admin.password", "admin");

	private ServerImpl server;

	@Before
	public void logOn() throws Exception {
		String host = System.getProperty("plantops.host", "localhost");
		server = new ServerImpl(new ServerInfo(host, host));
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(ADMIN, ADMIN_PASSWORD));
		assertTrue(server.isLoggedIn());
	}

	@After
	public void logOff() {
		server.logout();
		ServerImpl.clear();
	}

	private Part savedPart(String number, String description) {
		Part part = server.getPartManager().createPart(number, "A");
		part.setDescription(description);
		Response saved = part.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertTrue(part.getKey() > 0);
		return part;
	}

	private static String numbers(List parts) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < parts.size(); i++)
			s.append(i == 0 ? "" : ",").append(((Part) parts.get(i)).getPartNumber());
		return s.toString();
	}

	private static Error onlyError(Response response) {
		assertTrue(response.isError());
		assertEquals(1, response.getErrors().length);
		return response.getErrors()[0];
	}

	/**
	 * A wrong password ends the session that was open and is answered with the client's security
	 * error (0023) carrying the host's message; the right one logs on again.
	 */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			server.login(ADMIN, ADMIN_PASSWORD + "-wrong");
			fail("a wrong password must be refused");
		} catch (AlleviaException refused) {
			Error error = onlyError(refused.getResponse());
			assertEquals("0023", error.getMessageId());
			assertTrue(error.getArguments()[0], error.getArguments()[0].indexOf(ADMIN) >= 0);
		}
		assertFalse(server.isLoggedIn());
		assertNull(server.getLoggedUser());
		assertNull(server.getUserTicket());

		User user = server.login(ADMIN, ADMIN_PASSWORD);
		assertTrue(server.isLoggedIn());
		assertEquals(ADMIN, user.getName());
	}

	/**
	 * Operators other than equality, the or-ing of two constraints with the same operator on one
	 * attribute (and the and-ing of different ones), sort order (a later sort on the same
	 * attribute replaces the earlier one), the row limit and the count.
	 */
	@Test
	public void partFilterOperatorsSortRowsAndCount() throws Exception {
		String p = "F" + System.nanoTime();
		savedPart(p + "-B", "beta red");
		savedPart(p + "-A", "alpha red");
		savedPart(p + "-C", "gamma blue");
		savedPart("X" + p + "-D", "delta red");

		assertEquals(p + "-C," + p + "-B," + p + "-A",
				numbers(new PartFilter(server).forPartNameStartingWith(p).orderByPartName(false).exec()));
		assertEquals(3, new PartFilter(server).forPartNameStartingWith(p).getCount());
		assertEquals(4, new PartFilter(server).forPartNameContaining(p).getCount());

		PartFilter resorted = new PartFilter(server).forPartNameStartingWith(p).orderByPartName(false)
				.orderByPartName(true);
		assertEquals(1, resorted.getOrderBy().size());
		assertEquals(p + "-A," + p + "-B," + p + "-C", numbers(resorted.exec()));

		PartFilter limited = new PartFilter(server).forPartNameStartingWith(p).orderByPartName(true);
		limited.setMaxRows(2);
		assertEquals(p + "-A," + p + "-B", numbers(limited.exec()));

		// the same operator twice on one attribute: either value
		assertEquals(p + "-A," + p + "-C", numbers(new PartFilter(server).forPartNameEqualTo(p + "-A")
				.forPartNameEqualTo(p + "-C").orderByPartName(true).exec()));
		// different operators: both must hold
		assertEquals(p + "-B", numbers(new PartFilter(server).forPartNameStartingWith(p)
				.forPartNameContaining("-B").exec()));
		assertEquals(p + "-B," + p + "-A", numbers(new PartFilter(server).forPartNameStartingWith(p)
				.forDescriptionContaining("red").orderByDescription(false).exec()));
	}

	/**
	 * The client keeps one instance per key: an unsaved object is found by its temporary key only
	 * in the cache, a saved one comes back as the same instance by key, name and filter, a re-read
	 * from the host updates that instance in place, and only unloading or clearing the cache
	 * gives a new instance.
	 */
	@Test
	public void cacheKeepsOneInstancePerKey() throws Exception {
		PartManager parts = server.getPartManager();
		String number = "C-" + System.nanoTime();
		Part part = parts.createPart(number, "A");
		part.setDescription("stored");
		long temporaryKey = part.getKey();
		assertTrue(temporaryKey < 0);
		assertSame(part, parts.getObject(temporaryKey));

		assertTrue(part.save().isOk());
		long key = part.getKey();
		assertTrue(key > 0);
		assertNull(parts.getObject(temporaryKey));
		assertSame(part, parts.getObject(key));
		assertSame(part, parts.getPart(number, "A"));
		assertSame(part, new PartFilter(server).forPartNameEqualTo(number).exec().get(0));

		part.setDescription("edited, not saved");
		assertSame(part, parts.getObjectFromDB(ManagerSupport.concatName(number, "A")));
		assertEquals("stored", part.getDescription());

		assertTrue(parts.unloadObject(part));
		assertFalse(parts.unloadObject(part));
		Part reread = (Part) parts.getObject(key);
		assertNotSame(part, reread);
		assertSame(reread, parts.getObject(key));
		assertSame(reread, server.getSiteCache().getPartCache().getFromCache(new Long(key)));

		server.getSiteCache().clearAllCaches();
		assertNull(server.getSiteCache().getPartCache().getFromCache(new Long(key)));
		Part again = (Part) parts.getObject(key);
		assertNotSame(reread, again);
		assertEquals(number, again.getPartNumber());
	}

	/** A contact address set on an account is the account's address and is kept by the save. */
	@Test
	public void contactAddressSetOnAnAccountIsSaved() throws Exception {
		Account account = server.getAccountManager().createAccount("AC-" + System.nanoTime());
		ContactAddress address = new ContactAddress(account);
		address.setCity("Lyon");
		account.setContactAddress(1, address);
		assertSame(address, account.getContactAddress(1));
		Response saved = account.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());

		server.getSiteCache().clearAllCaches();
		Account read = (Account) server.getAccountManager().getObject(account.getKey());
		assertNotSame(account, read);
		assertEquals("Lyon", read.getContactAddress(1).getCity());
	}

	/**
	 * A persistent object gives the object its bytes now hold: after new bytes are set, the object
	 * read before is not given again.
	 */
	@Test
	public void persistentObjectGivesItsCurrentBytes() throws Exception {
		DsPersistentObject stored = ManagerSupport.createDsPersistentObject(null, server);
		stored.setObjectName("PO-" + System.nanoTime());
		assertTrue(stored.setObject("first").isOk());
		Response saved = stored.saveLocal();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertEquals("first", stored.getObject());

		stored.setByteArray(Converter.toByteArray("second"));
		assertEquals("second", stored.getObject());
	}

	/**
	 * The name check a save makes before calling the host: a blank name is refused (9104), a name
	 * longer than 64 characters is refused (0432 naming the object and the limit) and 64 is
	 * accepted; a new object is deleted only from the cache, and an unsaved one can't be refreshed
	 * from the host.
	 */
	@Test
	public void saveAndDeleteChecks() throws Exception {
		PartManager parts = server.getPartManager();
		String stem = "N" + System.nanoTime();

		Part blank = parts.createPart("   ", "");
		Error blankName = onlyError(blank.save());
		assertEquals("9104", blankName.getMessageId());
		assertSame(blank, blankName.getErrorObject());
		assertTrue(blank.isNew());

		// the check counts the object's name (number and, as the part builds it, revision)
		Part longPart = parts.createPart("", "A");
		int overhead = longPart.getName().length();
		longPart.setPartNumber(padded(stem, 65 - overhead));
		assertEquals(65, longPart.getName().length());
		Error error = onlyError(longPart.save());
		assertEquals("0432", error.getMessageId());
		assertEquals(longPart.getName(), error.getArguments()[0]);
		assertEquals("64", error.getArguments()[1]);
		assertSame(longPart, error.getErrorObject());
		assertTrue(longPart.isNew());
		assertTrue(longPart.getKey() < 0);
		assertEquals(0, new PartFilter(server).forPartNameStartingWith(stem).getCount());

		Part fits = parts.createPart(padded(stem, 64 - overhead), "A");
		assertEquals(64, fits.getName().length());
		Response saved = fits.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertEquals(1, new PartFilter(server).forPartNameStartingWith(stem).getCount());

		try {
			parts.refresh(longPart);
			fail("an unsaved object can't be refreshed");
		} catch (IllegalArgumentException expected) {
			assertEquals("Object needs to be persisted before refresh", expected.getMessage());
		}

		long temporaryKey = longPart.getKey();
		assertSame(longPart, parts.getObject(temporaryKey));
		assertTrue(longPart.delete(null, "never saved").isOk());
		assertNull(parts.getObject(temporaryKey));

		long key = fits.getKey();
		assertTrue(fits.delete(null, "remove").isOk());
		assertEquals(0, new PartFilter(server).forPartNameStartingWith(stem).getCount());
		server.getSiteCache().clearAllCaches();
		assertNull(parts.getObject(key));
	}

	/** A historical equipment refuses a delete (0320 "ODS"), and the equipment stays on the host. */
	@Test
	public void historicalEquipmentRefusesDelete() throws Exception {
		String name = "EQ-" + System.nanoTime();
		Equipment equipment = server.getEquipmentManager().createEquipment(name);
		Response saved = equipment.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());

		ManagerSupport.getData(equipment).setObjectSource((short) 3);
		assertTrue(equipment.isHistorical());
		Error ods = onlyError(equipment.delete(null, "history"));
		assertEquals("0320", ods.getMessageId());
		assertEquals(1, new EquipmentFilter(server).forNameEqualWith(name).getCount());
	}

	private static String padded(String stem, int length) {
		StringBuilder b = new StringBuilder(stem);
		while (b.length() < length)
			b.append('x');
		return b.toString();
	}

	/**
	 * Lot checks made before the host is called: a historical lot refuses a save (0320 "ODS") and
	 * a BOM change (0152); a missing queue is refused (0127); a flow lot can't be moved to RIP,
	 * opened or scrapped (0234 naming the step, the lot type and the lot); the lot type can be set
	 * only before the first save, and a saved bulk lot is not held to the flow rule.
	 */
	@Test
	public void lotChecksBeforeTheHost() throws Exception {
		String number = "LR-" + System.nanoTime();
		savedPart(number, "lot rules");

		Lot historical = server.getLotManager().createLot("H-" + number);
		historical.setPartNumber(number);
		ManagerSupport.getData(historical).setObjectSource((short) 3);
		assertTrue(historical.isHistorical());
		Error ods = onlyError(historical.save());
		assertEquals("0320", ods.getMessageId());
		assertEquals("ODS", ods.getArguments()[0]);
		assertSame(historical, ods.getErrorObject());
		assertEquals("0152", onlyError(historical.changeBom("BOM", "reason")).getMessageId());
		assertEquals(0, server.getLotManager().getCount(new LotFilter(server).forLotNameEqualTo("H-" + number)));

		Lot flow = server.getLotManager().createLot("F-" + number);
		flow.setPartNumber(number);
		flow.setLotType(Lot.FLOW);
		assertTrue(flow.isFlow());
		String[] steps = { "LotChangeToRIP", "LotOpen", "LotScrap" };
		Response[] answers = { flow.changeToRIP(), flow.open("open"), flow.scrap("cause") };
		for (int i = 0; i < answers.length; i++) {
			Error e = onlyError(answers[i]);
			assertEquals(steps[i], "0234", e.getMessageId());
			assertEquals(steps[i], e.getArguments()[0]);
			assertEquals("Flow", e.getArguments()[1]);
			assertEquals("F-" + number, e.getArguments()[2]);
		}

		Lot bulk = server.getLotManager().createLot("B-" + number);
		bulk.setPartNumber(number);
		bulk.setBulk();
		assertTrue(bulk.save().isOk());
		List byFilter = new LotFilter(server).forLotNameEqualTo("B-" + number).exec();
		assertEquals(1, byFilter.size());
		assertEquals(bulk.getKey(), ((Lot) byFilter.get(0)).getKey());
		bulk.setUnserialized();
		assertTrue(bulk.isBulk());
		assertFalse(bulk.isUnserialized());
		Error noQueue = onlyError(bulk.addToQueue(null));
		assertEquals("0127", noQueue.getMessageId());
		assertEquals("Queue", noQueue.getArguments()[0]);
		Response rip = bulk.changeToRIP();
		assertTrue(rip.getFirstErrorMessage(), rip.isOk());
	}

	/**
	 * Lots sorted by part number come back in part number order, whatever order they were made in.
	 */
	@Test
	public void lotsSortByPartNumber() throws Exception {
		String stem = "LS-" + System.nanoTime();
		String[] numbers = { stem + "-B", stem + "-C", stem + "-A" };
		for (int i = 0; i < numbers.length; i++) {
			savedPart(numbers[i], "lot sort");
			Lot lot = server.getLotManager().createLot(stem + "-" + i);
			lot.setPartNumber(numbers[i]);
			lot.setBulk();
			assertTrue(lot.save().isOk());
		}
		List up = new LotFilter(server).forLotNameStartingWith(stem).orderByPartNumber(true).exec();
		List down = new LotFilter(server).forLotNameStartingWith(stem).orderByPartNumber(false).exec();
		assertEquals(3, up.size());
		assertEquals(3, down.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(stem + "-" + (char) ('A' + i), ((Lot) up.get(i)).getPartNumber());
			assertEquals(stem + "-" + (char) ('C' - i), ((Lot) down.get(i)).getPartNumber());
		}
	}

	/**
	 * A lot that is not a flow lot has no partial lots: the closed, finished and shipped lists are
	 * empty.
	 */
	@Test
	public void plainLotHasNoPartialLots() throws Exception {
		String number = "LP-" + System.nanoTime();
		savedPart(number, "no partials");
		Lot bulk = server.getLotManager().createLot("B-" + number);
		bulk.setPartNumber(number);
		bulk.setBulk();
		assertTrue(bulk.save().isOk());
		assertEquals(0, bulk.getClosedPartialLots().size());
		assertEquals(0, bulk.getFinishedPartialLots().size());
		assertEquals(0, bulk.getShippedPartialLots().size());
	}

	/**
	 * Emptying a reference list that has not been loaded since the part was read clears it: the
	 * stored work instruction is gone after the save.
	 */
	@Test
	public void emptiedWorkInstructionListIsSaved() throws Exception {
		WorkInstruction wi = server.getWorkInstructionManager().createWorkInstruction("WI-" + System.nanoTime());
		wi.setLink(true);
		wi.setFilePath("http://localhost/wi.html");
		assertTrue(wi.save().isOk());
		Part part = savedPart("WP-" + System.nanoTime(), "work instructions");
		part.addWorkInstruction(wi);
		assertTrue(part.save().isOk());

		part.refresh();
		part.setWorkInstructions(new Vector());
		assertTrue(part.save().isOk());
		part.refresh();
		assertEquals(0, part.getWorkInstructions().size());
	}

	/**
	 * The work calendar's duration from a Friday 9:00 to the next Monday 10:00 counts the rest of
	 * Friday (8 hours less 90 minutes of breaks) and Monday 8:00 to 10:00; the weekend adds nothing.
	 */
	@Test
	public void workCalendarDurationOverAWeekend() {
		WorkCalendar calendar = new WorkCalendar();
		Time friday = new Time(2026, 12, 11, 9, 0, 0);
		Time monday = new Time(2026, 12, 14, 10, 0, 0);
		assertEquals(5, friday.getDayOfWeek());
		assertEquals(23400 + 7200, calendar.duration("route", "step", friday, monday));
	}

	/**
	 * A data collection instance set up for a saved route's step names that route by key and name,
	 * the step and its operation.
	 */
	@Test
	public void routeStepDataCollectionNamesItsRoute() throws Exception {
		String name = "RS-" + System.nanoTime();
		Operation operation = server.getOperationManager().createOperation("OP-" + name);
		assertTrue(operation.save().isOk());
		Route route = server.getRouteManager().createRoute(name);
		Step step = route.addStep(operation);
		Response saved = route.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertTrue(route.getKey() > 0);
		assertTrue(step.getKey() != route.getKey());

		DCInstance dc = new DCInstance(new DDCSInstance(), server);
		step.setupDCInstance(dc);
		assertEquals(route.getKey(), dc.getRouteKey());
		assertEquals(name, dc.getRouteName());
		assertEquals(step.getName(), dc.getRouteStepName());
		assertEquals("OP-" + name, dc.getOperationName());
	}

	/** A historical unit of a lot finds that lot by the lot's name in the history of its site. */
	@Test
	public void historicalUnitFindsItsLot() throws Exception {
		String number = "HU-" + System.nanoTime();
		savedPart(number, "historical unit lot");
		Lot lot = server.getLotManager().createLot("L-" + number);
		lot.setPartNumber(number);
		lot.setBulk();
		assertTrue(lot.save().isOk());
		Response made = server.getUnitManager().createStandAloneUnits(null, null, 1, number, "A",
				"L-" + number, null, null, 1, null, null);
		assertTrue(made.getFirstErrorMessage(), made.isOk());
		Unit unit = (Unit) ((List) made.getResult()).get(0);
		Unit historical = server.getUnitManager().getHdbUnit(unit.getKey(), unit.getSiteNumber());
		ManagerSupport.getData(historical).setObjectSource((short) 3);
		ManagerSupport.getData(historical).setLotName("L-" + number);
		assertTrue(historical.isHistorical());
		Lot found = historical.getLot();
		assertNotNull(found);
		assertEquals(lot.getKey(), found.getKey());
		assertEquals(lot.getKey(), historical.getLotKey());
	}

	/**
	 * A cross reference to a user defined attribute definition loads, on its own, the definition
	 * of the type its name gives, as the list of referenced objects does.
	 */
	@Test
	public void udaCrossReferenceLoadsTheNamedTypeDefinition() throws Exception {
		short lotType = DataTypeMapper.getObjectTypeByClassName("Lot");
		DUDADefinition data = new DUDADefinition();
		data.setKey(lotType);
		UDADefinition definition = ManagerSupport.createUDADefinition(data, server);
		server.getSiteCache().getUDADefinitionCache().addToCache(new Long(lotType), definition);

		DXRefResult entry = new DXRefResult();
		entry.setObjectType((short) 46);
		entry.setObjectKey(900000L + lotType);
		entry.setObjectName("Lot");
		DXRefResults found = new DXRefResults();
		found.setResults(new DXRefResult[] { entry });
		XRefResults results = ManagerSupport.createXRefResults(found, server);
		assertSame(definition, results.getObjects().get(0));
		assertSame(definition, results.getResults()[0].getObject());
	}

	/**
	 * A new UDA definition holds no database columns: reading, writing and checking a column index
	 * answer null or false instead of failing.
	 */
	@Test
	public void udaDefinitionWithoutColumns() {
		UDADefinition definition = new UDADefinition(server);
		assertFalse(definition.isValidIndex(0));
		definition.setValue("value", 0);
		assertNull(definition.getValue(0));
		assertNull(definition.getString(0));
	}

	/** A box's localized transaction state comes from the state's entry in the transaction pack. */
	@Test
	public void boxLocalizedTrxStateUsesTheStateMessage() {
		DsMessages trx = server.getMessagesManager().createMessages("PlantOperationsTrxMessage");
		trx.setTestLocale(java.util.Locale.US);
		trx.setMessage("TRX_STATE_NORMAL", java.util.Locale.US, "Normal state");
		trx.setMessage("TRX_STATUS_CREATED", java.util.Locale.US, "Created status");
		Box box = server.getBoxManager().createBox("BX-" + System.nanoTime());
		assertEquals("Normal", box.getTrxState());
		assertEquals("Normal state", box.getLocalizedTrxState());
	}

	/** A carrier name filter for "not equal to" leaves out the carrier of that name. */
	@Test
	public void carrierNameNotEqualTo() throws Exception {
		String stem = "CN-" + System.nanoTime();
		assertTrue(server.getCarrierManager().createCarrier(stem + "-A").save().isOk());
		assertTrue(server.getCarrierManager().createCarrier(stem + "-B").save().isOk());
		List found = new CarrierFilter(server).forCarrierNameStartingWith(stem)
				.forCarrierNameNotEqualTo(stem + "-A").exec();
		assertEquals(1, found.size());
		assertEquals(stem + "-B", ((Carrier) found.get(0)).getCarrierName());
	}

	/** A locale variant reports its own class type, not that of a locale. */
	@Test
	public void localeVariantClassType() {
		assertEquals("LocaleVariant", server.getLocaleManager().createLocaleVariant().getClassType());
	}

	/** An exact production line location search compares for equality, not for a prefix. */
	@Test
	public void productionLineLocationEqualTo() {
		ProductionLineFilter filter = new ProductionLineFilter(server).forLocationEqualTo("Hall 1");
		com.allevia.plantops.common.dataobjects.DFilterSearchConstraint[] constraints = FilterSupport
				.getData(filter).getSearchConstraints();
		assertEquals(1, constraints.length);
		assertEquals(20, constraints[0].getAttribute());
		assertEquals(com.allevia.plantops.common.constants.filtering.IFilterComparisonOperators.EQUAL_TO,
				constraints[0].getComparisonOperator());
	}

	/** Data set on a label variable is the data the variable then gives back. */
	@Test
	public void labelVariableTakesTheDataSetOnIt() {
		LabelDataDefinition definition = server.getLabelDataDefinitionManager()
				.createLabelDataDefinition("LD-" + System.nanoTime());
		LabelVariable variable = definition.createNewLabelVariable("V1");
		DLabelVariable data = new DLabelVariable();
		ManagerSupport.setData(variable, data);
		assertSame(data, ManagerSupport.getData(variable));
	}

	/**
	 * An order or order step whose delete the host refuses answers with the error and tells no
	 * listener of a delete; a delete that goes through is told.
	 */
	@Test
	public void refusedRemoveIsNotReportedAsDeleted() throws Exception {
		final AlleviaException refused = ErrorHandling.createAlleviaException(this, new Exception("refused"));
		Order order = new Order(server) {
			protected void remove_(Time date, String userMsg, AccessPrivilege access) throws AlleviaException {
				throw refused;
			}
		};
		OrderStep step = new OrderStep(new DOrderStep(), server) {
			protected void remove_(Time time, String description, AccessPrivilege access) throws AlleviaException {
				throw refused;
			}
		};
		final int[] deleted = new int[1];
		KeyedStatusListener counter = new KeyedStatusListener() {
			public void objectSaved(KeyedStatusEvent event) {
			}

			public void objectRefreshed(KeyedStatusEvent event) {
			}

			public void objectDeleted(KeyedStatusEvent event) {
				deleted[0]++;
			}
		};
		Box box = new Box(server) {
			protected void delete_(Time time, String comment, AccessPrivilege access) throws AlleviaException {
				throw refused;
			}
		};
		ProcessOrder processOrder = new ProcessOrder(server) {
			protected void remove_(Time time, String comment, AccessPrivilege access) throws AlleviaException {
				throw refused;
			}
		};
		order.addKeyedStatusListener(counter);
		step.addKeyedStatusListener(counter);
		box.addKeyedStatusListener(counter);
		processOrder.addKeyedStatusListener(counter);
		assertTrue(order.remove(null, "refused").isError());
		assertTrue(step.remove().isError());
		assertTrue(box.delete(null, "refused").isError());
		assertTrue(processOrder.remove().isError());
		assertEquals(0, deleted[0]);

		Order saved = server.getOrderManager().createOrder("O-" + System.nanoTime());
		assertTrue(saved.save().isOk());
		saved.addKeyedStatusListener(counter);
		assertTrue(saved.remove(null, "done").isOk());
		assertEquals(1, deleted[0]);
	}

	/** A column's data type change reaches listeners with the old and the new type. */
	@Test
	public void columnTypeChangeGivesOldAndNewType() {
		ATDefinition table = server.getATDefinitionManager().create("AT" + System.nanoTime());
		ATColumnDefinition column = table.addATColumnDefinitionData(IDataTypes.TYPE_STRING);
		final List events = new Vector();
		column.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if ("columnType".equals(event.getPropertyName()))
					events.add(event);
			}
		});
		column.setDataType(IDataTypes.TYPE_LONG);
		assertEquals(1, events.size());
		assertEquals(Short.valueOf(IDataTypes.TYPE_STRING), ((PropertyChangeEvent) events.get(0)).getOldValue());
		assertEquals(Short.valueOf(IDataTypes.TYPE_LONG), ((PropertyChangeEvent) events.get(0)).getNewValue());
		assertEquals(IDataTypes.TYPE_LONG, column.getDataType());
	}

	/** The AT definition's bean descriptor names the customizer with its References tab. */
	@Test
	public void atDefinitionBeanNamesItsCustomizer() throws Exception {
		Class type = new ATDefinitionBeanInfo().getBeanDescriptor().getCustomizerClass();
		assertEquals(ATDefinitionCustomizer.class, type);
		AbstractCustomizer customizer = (AbstractCustomizer) type.newInstance();
		customizer.setObject(server.getATDefinitionManager().create("AT" + System.nanoTime()));
		assertTrue(customizer.tabPane.indexOfTab("References") >= 0);
	}

	/** A recipe copy put into the enabled cache hands over its data, not a share in it. */
	@Test
	public void cachedRecipeDoesNotShareTheSavedCopysData() {
		server.getSiteCache().getProcessStepControlRecipeCache().setCacheEnabled(true);
		DControlRecipe data = new DControlRecipe();
		data.setKey(770000L + System.nanoTime() % 1000);
		data.setObjectType((short) 191);
		data.setDescription("saved");
		Keyed cached = server.getProcessStepControlRecipeManager()
				.addObjectToCache(ManagerSupport.createProcessStepControlRecipe(data, server));
		ProcessStepControlRecipe copy = ManagerSupport.createProcessStepControlRecipe(
				(DControlRecipe) cached.getDataTransferObject(), server);
		assertSame(cached, server.getProcessStepControlRecipeManager().addObjectToCache(copy));
		copy.setDescription("unsaved");
		assertEquals("saved", ((ProcessStepControlRecipe) cached).getDescription());
		server.getSiteCache().getProcessStepControlRecipeCache().setCacheEnabled(false);
	}

	/** A unit whose save fails with an unexpected exception answers with an error, still changed. */
	@Test
	public void unitSaveFailureIsAnError() throws Exception {
		ServerImpl failing = new ServerImpl(new ServerInfo("localhost", "localhost")) {
			public synchronized com.allevia.compatibility.manager.UnitManager getUnitManager() {
				return new com.allevia.compatibility.manager.UnitManager(this) {
					protected long saveToDB(Keyed unit, java.util.Calendar time, String note, AccessPrivilege access) {
						throw new IllegalStateException("down");
					}
				};
			}
		};
		DUnit data = new DUnit();
		data.setSerialNumber("SN-" + System.nanoTime());
		data.setPartNumber("P");
		Unit unit = ManagerSupport.createUnit(data, failing);
		assertTrue(unit.save().isError());
		assertTrue(unit.save((AccessPrivilege) null).isError());
		assertTrue(unit.isNew());
	}

}
