/*
 * Saves a subroutine, exports it to a DSX file, deletes it from the server, then imports the file
 * and reads the subroutine back from the database to check its script, notes and author. Each test
 * gets a new temporary file, removed after the test.
 */
package com.allevia.compatibility.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.SubroutineManager;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The designer's DSX job: objects exported to a DSX file, deleted on the host and imported back
 * come back as they were exported.
 */
public class DSXExportImportTest {
	private ServerImpl server;
	private File file;

	@Before
	public void logon() throws Exception {
		server = new ServerImpl();
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin")));
		file = File.createTempFile("designer", ".dsx");
	}

	@After
	public void cleanUp() {
		file.delete();
	}

	@Test
	public void exportedSubroutineImportsBackEqual() throws Exception {
		SubroutineManager manager = server.getSubroutineManager();
		Subroutine sub = manager.createSubroutine("dsxRoundTrip");
		sub.setSubroutine("function greet(name) { \"Hello \" + name }");
		sub.setNotes("exported by the designer");
		sub.setAuthor("designer");
		sub.Save(null, null);

		DSXExporter.exportObjects(Collections.singletonList(sub), file.getPath(), "round trip");

		// gone from the host after the export
		sub.Delete(null, null);
		// The caches are emptied so the next lookup reflects the database rather than the object
		// the client already holds.
		server.getSiteCache().clearAllCaches();
		// Confirming the delete first means the later lookup can succeed only through the import.
		assertNull(manager.getObjectFromDB("dsxRoundTrip"));

		DSXImporter.importObjects(file.getPath());

		// Cleared again so the object read back is the one the import wrote, not one cached
		// before.
		server.getSiteCache().clearAllCaches();
		Subroutine back = (Subroutine) manager.getObjectFromDB("dsxRoundTrip");
		assertNotNull(back);
		assertEquals("function greet(name) { \"Hello \" + name }", back.getSubroutine());
		assertEquals("exported by the designer", back.getNotes());
		assertEquals("designer", back.getAuthor());
	}
}
