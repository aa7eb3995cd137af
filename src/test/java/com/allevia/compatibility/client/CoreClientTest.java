package com.allevia.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UserManager;
import com.allevia.manager.Cacheable;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;
import com.talvaria.activity.Activity;
import com.talvaria.activityset.ActivitySetUtility;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The core client on the host stand-in: log on (and validate a user for a privilege), create and
 * find a part, create a lot of it and read it back, the way the event server and the script
 * functions do it.
 */
public class CoreClientTest {

	private ServerImpl server;

	@Before
	public void logOn() throws Exception {
		String host = System.getProperty("plantops.host", "localhost");
		server = new ServerImpl(new ServerInfo(host, host));
		ServerImpl.setDefaultServer(server);
		User user = server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"));
		assertTrue(server.isLoggedIn());
		assertNotNull(user);
		assertEquals(System.getProperty("plantops.admin.user", "admin"), user.getName());
	}

	@After
	public void logOff() {
		server.logout();
		ServerImpl.clear();
	}

	@Test
	public void partAndLot() throws Exception {
		String number = "P-" + System.nanoTime();
		Part part = server.getPartManager().createPart(number, "A");
		Response saved = part.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertTrue(part.getKey() > 0);

		Part byName = server.getPartManager().getPart(number, "A");
		assertNotNull(byName);
		assertEquals(part.getKey(), byName.getKey());

		List found = new PartFilter(server).forPartNameEqualTo(number).exec();
		assertEquals(1, found.size());
		assertEquals(part.getKey(), ((Part) found.get(0)).getKey());

		Lot lot = server.getLotManager().createLot("L-" + number);
		lot.setPartNumber(number);
		Response lotSaved = lot.save();
		assertTrue(lotSaved.getFirstErrorMessage(), lotSaved.isOk());
		long key = lot.getKey();
		assertTrue(key > 0);

		// Forget what the client holds so the lot comes from the host again.
		server.getSiteCache().clearAllCaches();
		Lot read = (Lot) server.getLotManager().getObject(key);
		assertNotNull(read);
		assertFalse(read == lot);
		assertEquals("L-" + number, read.getName());
		assertEquals(number, read.getPartNumber());
	}

	/**
	 * An order item given another part looks that part up again: by a new part number and
	 * revision, and by the number and revision of a part it is given, also once the item is read
	 * back from its data.
	 */
	@Test
	public void orderItemFollowsItsPartNumberAndRevision() throws Exception {
		String number = "P-" + System.nanoTime();
		Part first = server.getPartManager().createPart(number, "A");
		assertTrue(first.save().isOk());
		Part second = server.getPartManager().createPart(number + "-2", "B");
		assertTrue(second.save().isOk());

		ProcessOrderItem item = ManagerSupport.createProcessOrderItem(null, server);
		item.setPartNumber(number);
		item.setPartRevision("A");
		assertEquals(first.getKey(), item.getPart().getKey());

		item.setPartNumber(number + "-2");
		item.setPartRevision("B");
		assertEquals(second.getKey(), item.getPart().getKey());

		item.setPartNumber(number);
		item.setPartRevision("A");
		item.setPart(second);
		ProcessOrderItem read = ManagerSupport.createProcessOrderItem((DProcessOrderItem) item.getInnerData(), server);
		assertNotNull(read.getPart());
		assertEquals(second.getKey(), read.getPart().getKey());
	}

	/**
	 * A new user, in no group, saved a second time with the password unchanged still logs on; the
	 * validation that asks for the privilege UserAuthentication (the server console's log-on)
	 * refuses that user and passes the administrator.
	 */
	@Test
	public void resavedUserLogsOnButNoGroupUserLacksUserAuthentication() throws Exception {
		String name = "u" + System.nanoTime();
		User user = server.getUserManager().createUser(name);
		user.setPassword("secret");
		assertTrue(user.save().isOk());
		user.setDescription("saved again");
		assertTrue(user.save().isOk());

		UserManager users = server.getUserManager();
		assertNotNull(users.validateUser(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin"), users.getAuthenticationPrivilege()));
		try {
			users.validateUser(name, "secret", users.getAuthenticationPrivilege());
			fail("a user in no group must be refused");
		} catch (AlleviaException refused) {
		}

		server.logout();
		assertEquals(name, server.login(name, "secret").getName());
	}

	/** A saved message pack is offered, with its key, in an activity set's messagePack choices. */
	@Test
	public void savedMessagePackIsAnActivitySetChoice() throws Exception {
		DsMessages pack = server.getMessagesManager().createMessages("MP-" + System.nanoTime());
		assertTrue(pack.save(null, null).isOk());
		PropertyDescriptor[] pds = new ActivitySetBeanInfo().getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equals("messagePackKey")) {
				List choices = Arrays.asList((Object[]) pds[i].getValue("enumerationValues"));
				int at = choices.indexOf(pack.getName());
				assertTrue(choices.toString(), at > 0);
				assertEquals(new Long(pack.getKey()), choices.get(at + 1));
				return;
			}
		}
		fail("no messagePackKey property");
	}

	@Test
	public void emptyPartNumberIsRefused() throws Exception {
		try {
			server.getPartManager().getPart("", "A");
			fail("an empty part number must be refused");
		} catch (IllegalArgumentException expected) {
			assertEquals("PartNumber cannot be null or empty.", expected.getMessage());
		}
	}

	/** A saved add-on's activity class loads from the add-on's jar (not on the class path). */
	@Test
	public void savedAddOnClassLoadsFromItsJar() throws Exception {
		String name = "AddOn" + System.nanoTime();
		File dir = new File("target/addon-test/" + name);
		File src = new File(dir, "addon/" + name + ".java");
		src.getParentFile().mkdirs();
		FileWriter w = new FileWriter(src);
		w.write("package addon; public abstract class " + name + " extends " + Activity.class.getName() + " {}");
		w.close();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), src.getPath()));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes);
		jar.putNextEntry(new ZipEntry("addon/" + name + ".class"));
		jar.write(Files.readAllBytes(new File(dir, "addon/" + name + ".class").toPath()));
		jar.close();

		AddOn addOn = server.getAddOnManager().createAddOn(name);
		addOn.setJarBytes(bytes.toByteArray());
		addOn.setClassName("addon." + name);
		Response saved = addOn.save(null, null);
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		assertTrue(Activity.class.isAssignableFrom(ActivitySetUtility.getActivityClass("addon." + name)));
	}

	/** Of two units of a site, the history lookup by key finds the one asked for. */
	@Test
	public void historyUnitIsFoundByItsKey() throws Exception {
		String number = "P-" + System.nanoTime();
		assertTrue(server.getPartManager().createPart(number, "A").save().isOk());
		Response made = server.getUnitManager().createStandAloneUnits(null, null, 2, number, "A",
				"L-" + number, null, null, 1, null, null);
		assertTrue(made.getFirstErrorMessage(), made.isOk());
		List units = (List) made.getResult();
		assertEquals(2, units.size());
		Unit second = (Unit) units.get(1);
		Unit found = server.getUnitManager().getHdbUnit(second.getKey(), second.getSiteNumber());
		assertNotNull(found);
		assertEquals(second.getKey(), found.getKey());
	}

	/** Lowering a cache's maximum size drops the eldest named entries and their names. */
	@Test
	public void lowerMaximumSizeDropsEldestNamedEntries() {
		ClientCache cache = new ClientCache();
		for (int i = 1; i <= 3; i++) {
			final long key = i;
			cache.addToCache(new Long(key), new Cacheable() {
				public long getKey() {
					return key;
				}

				public String getName() {
					return "N" + key;
				}
			});
		}
		cache.setMaximumSize(1);
		assertEquals(1, cache.size());
		assertNotNull(cache.getFromCache(new Long(3)));
		assertEquals(null, cache.getFromCache("N1"));
	}
	/** A measured-value column's type reads its default as a measured value. */
	@Test
	public void measuredValueColumnDefaultIsAMeasuredValue() throws Exception {
		ATDefinition table = server.getATDefinitionManager().create("AT" + System.nanoTime());
		ATColumnDefinition column = table.addATColumnDefinitionData(IDataTypes.TYPE_MEASUREDVALUE);
		column.setDefaultValue("12.5");
		Object value = ((ATColumnDefinition.TypeMeasuredValue) column.getColumnType()).getDefaultValue();
		assertTrue(String.valueOf(value), value instanceof MeasuredValue);
		assertEquals(new BigDecimal("12.5"), ((MeasuredValue) value).getValue());
	}
	/** A historical process order refuses a remove (0320) and tells no listener it was deleted. */
	@Test
	public void historicalProcessOrderRefusesRemove() throws Exception {
		ProcessOrder order = server.getProcessOrderManager().createOrder("PO-" + System.nanoTime());
		Response saved = order.save();
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		ManagerSupport.getData(order).setObjectSource((short) 3);
		final int[] deleted = new int[1];
		order.addKeyedStatusListener(new KeyedStatusListener() {
			public void objectSaved(KeyedStatusEvent event) {
			}

			public void objectRefreshed(KeyedStatusEvent event) {
			}

			public void objectDeleted(KeyedStatusEvent event) {
				deleted[0]++;
			}
		});
		Response removed = order.remove();
		assertTrue(removed.isError());
		assertEquals("0320", removed.getErrors()[0].getMessageId());
		assertEquals(0, deleted[0]);
	}
}
