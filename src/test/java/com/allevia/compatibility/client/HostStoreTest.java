package com.allevia.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The host store as the programs meet in it: what one program saves, a program started later on the
 * same store file finds (and the first finds what the later one saved), and the rules of a new site's
 * store as the client uses it: the seeded administrator's privileges, users and groups, parts by number,
 * filter attribute codes, the key sets and counts the client reads, and the texts of the errors.
 */
public class HostStoreTest {

	private static final String ADMIN = System.getProperty("plantops.admin.user", "admin");
	private static final String ADMIN_PASSWORD = System.getProperty("plantops.admin.password", "admin");

	private ServerImpl server;

	@Before
	public void logOn() throws Exception {
		server = new ServerImpl();
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(ADMIN, ADMIN_PASSWORD));
	}

	@After
	public void logOff() {
		server.logout();
		ServerImpl.clear();
	}

	/** A part saved here is found by number in a second program on the same store file, and its part here. */
	@Test
	public void secondProgramSharesTheStore() throws Exception {
		String number = "S-" + System.nanoTime();
		Part part = server.getPartManager().createPart(number, "B");
		assertTrue(part.save().isOk());

		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-Djava.awt.headless=true",
				"-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-Dplantops.admin.user=" + ADMIN, "-Dplantops.admin.password=" + ADMIN_PASSWORD,
				"-cp", System.getProperty("java.class.path"), SecondProgram.class.getName(), number);
		pb.redirectErrorStream(true);
		File log = File.createTempFile("second", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String output = new String(Files.readAllBytes(log.toPath()));
		assertEquals(output, 0, process.exitValue());
		assertTrue(output, output.contains("found=" + part.getKey() + "\n"));

		Part second = server.getPartManager().getPart(number + "-2", "");
		assertNotNull(second);
		assertEquals("A", second.getPartRevision());
	}

	/** The second program: finds the part by number (current revision), and stores one of its own. */
	public static class SecondProgram {
		public static void main(String[] args) throws Exception {
			ServerImpl server = new ServerImpl();
			ServerImpl.setDefaultServer(server);
			server.login(ADMIN, ADMIN_PASSWORD);
			System.out.println("found=" + server.getPartManager().getCurrentPart(args[0]).getKey());
			Part own = server.getPartManager().createPart(args[0] + "-2", "A");
			System.out.println("saved=" + own.save().isOk());
			System.exit(0);
		}
	}

	/**
	 * A new site: admin holds every privilege the programs check by name through the administrators'
	 * group, the host checks passwords itself (Change Password) and names its database; objects read from
	 * the host are not new (the designer's counts add the new ones).
	 */
	@Test
	public void newSiteAdministrator() throws Exception {
		User admin = server.getUserManager().getCurrentUser();
		String[] checked = { "OpenCloseForm", "RuntimeOptions", "ProcessDesigner", "ProcessModeler",
				"ProductionCentreAdmin", "SupervisorPrivilege", "OperatorPrivilege", "GuestPrivilege" };
		for (int i = 0; i < checked.length; i++)
			assertTrue(checked[i], admin.hasPrivilege(checked[i]));
		assertFalse(admin.hasPrivilege("NoSuchPrivilege"));
		assertEquals(User.PRIVILEGE.length - 1, admin.getPrivilege());
		assertTrue(server.getDBInfo().isSecurityProviderIsAllevia());
		assertNotNull(server.getDBInfo().getActiveDBDatabaseName());
		assertFalse(admin.isNew());
		assertEquals(new UserFilter(server).exec().size(), new UserFilter(server).getCount());
		// the object types the designer's tree counts that had no client class
		assertEquals(0, new TaskFilter(server).getCount());
		assertEquals(0, new VPVersionConfigFilter(server).getCount());
		assertEquals(new ShiftFilter(server).exec().size(), new ShiftFilter(server).getCount());
		assertTrue(new UDADefinitionFilter(server).getCount() > 0);
	}

	/**
	 * A user saved a second time with the password unchanged still logs on (and a wrong password is
	 * refused with its text); a user added to a group from the group's side lists the group.
	 */
	@Test
	public void usersAndGroups() throws Exception {
		String name = "u" + System.nanoTime();
		User user = server.getUserManager().createUser(name);
		user.setPassword("secret");
		assertTrue(user.save().isOk());
		user.setDescription("saved again");
		assertTrue(user.save().isOk());

		UserGroup group = server.getUserGroupManager().createUserGroup("g" + name);
		group.addUser(user);
		Response saved = group.save(null, "members");
		assertTrue(saved.getFirstErrorMessage(), saved.isOk());
		server.getSiteCache().clearAllCaches();
		User reread = (User) server.getUserManager().getObject(user.getKey());
		assertEquals(1, reread.getUserGroups().size());
		assertEquals(group.getKey(), ((UserGroup) reread.getUserGroups().get(0)).getKey());

		server.logout();
		assertEquals(name, server.login(name, "secret").getName());
		try {
			server.login(name, "wrong");
			fail("a wrong password must be refused");
		} catch (AlleviaException refused) {
			assertTrue(refused.getResponse().getFirstErrorMessage(),
					refused.getResponse().getFirstErrorMessage().startsWith("Access denied: "));
		}
	}

	/**
	 * Host answers the client reads: the current part of a number that has a revision, the filter
	 * attribute codes of the unit, box and AT definition look-ups, the key sets of an access privilege
	 * and a route save, and the text of an error the client raises by id.
	 */
	@Test
	public void hostAnswers() throws Exception {
		String number = "R-" + System.nanoTime();
		Part part = server.getPartManager().createPart(number, "C");
		assertTrue(part.save().isOk());
		server.getSiteCache().clearAllCaches();
		assertEquals(part.getKey(), server.getPartManager().getPart(number, "").getKey());

		Response unitMade = server.getUnitManager().createOneStandAloneUnit(new Time(),
				server.getUserManager().getCurrentUser(), "SN" + number, number, "C", null, null, null, 0, null, null);
		assertTrue(unitMade.getFirstErrorMessage(), unitMade.isOk());
		UnitFilter units = new UnitFilter(server).forSerialNumberEqualTo("SN" + number);
		units.addSearchBy((short) 53, (short) 1, 0);
		List found = units.orderByCreationTime(false).exec();
		assertEquals(1, found.size());
		assertEquals("SN" + number, ((Unit) found.get(0)).getSerialNumber());
		assertEquals(0, new BoxFilter(server).forContainerBoxKeyEqualTo(part.getKey()).exec().size());
		Filter atDefinitions = new ATDefinitionFilter(server);
		atDefinitions.addSearchBy((short) 9, (short) 3, 1);
		atDefinitions.addSearchBy((short) 10, (short) 1, 2);
		assertEquals(0, atDefinitions.exec().size());

		AccessPrivilege privilege = server.getAccessPrivilegeManager().createAccessPrivilege("P" + number);
		Response privilegeSaved = privilege.save(null, "new");
		assertTrue(privilegeSaved.getFirstErrorMessage(), privilegeSaved.isOk());
		assertTrue(privilege.getKey() > 0);
		Route route = server.getRouteManager().createRoute("Route" + number);
		Response routeSaved = route.save();
		assertTrue(routeSaved.getFirstErrorMessage(), routeSaved.isOk());
		assertTrue(route.getKey() > 0);

		Part blank = server.getPartManager().createPart("   ", "");
		assertEquals("The name must not be blank.", blank.save().getFirstErrorMessage());
	}
}
