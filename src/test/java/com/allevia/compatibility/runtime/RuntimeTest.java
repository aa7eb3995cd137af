package com.allevia.compatibility.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop runtime job (RuntimeEx): connect to the host, log on with the given user and show the
 * named form, running the form's activate script as the logged-on user. The surefire JVM is headless
 * (pom argLine), so the runtime runs in its own JVM on the Xvfb display, as RuntimeEx would.
 */
public class RuntimeTest {
	private static final String ADMIN = System.getProperty("plantops.admin.user", "admin");
	private static final String PASSWORD = System.getProperty("plantops.admin.password", "admin");

	@Test
	public void namedFormIsShownWithItsActivateScript() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "--add-opens", "java.logging/java.util.logging=ALL-UNNAMED",
				"--add-opens", "java.base/java.net=ALL-UNNAMED", "-Djava.awt.headless=false",
				"-Dplantops.admin.user=" + ADMIN, "-Dplantops.admin.password=" + PASSWORD,
				"-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-cp", System.getProperty("java.class.path"), Child.class.getName());
		pb.redirectErrorStream(true);
		File log = File.createTempFile("runtime", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		// a script error opens a modal message box, which blocks the runtime: that counts as a failure
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly().waitFor();
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue("runtime blocked or did not end: " + output, ended);
		assertEquals(output, 0, process.exitValue());
		assertTrue(output, output.contains("form=RuntimeTestForm\n"));
		assertTrue(output, output.contains("label=activated by " + ADMIN + "\n"));
		assertTrue(output, output.contains("inWindow=true\n"));
	}

	/** Stores the form as the designer does, then runs the steps of RuntimeEx.main without its exits. */
	public static class Child {
		public static void main(String[] args) throws Exception {
			ServerImpl designer = new ServerImpl();
			ServerImpl.setDefaultServer(designer);
			assertNotNull(designer.login(ADMIN, PASSWORD));
			Form form = new Form();
			form.setName("RuntimeTestForm");
			FlatLabel label = new FlatLabel();
			label.setName("lblStatus");
			label.setText("stored");
			form.add(label);
			form.put(Form.ACTIVATE, "lblStatus.setText(\"activated by \" + getCurrentUser().getName())");
			DeAnzaForm stored = designer.getFormManager().createForm("RuntimeTestForm");
			stored.setForm(form.toByteArray());
			Response saved = stored.save(null, "RuntimeTest");
			assertTrue(String.valueOf(saved), saved.isOk());

			RuntimeEx runtime = new RuntimeEx();
			int status = 1;
			try {
				assertTrue(runtime.start());
				assertTrue(runtime.environment.logon(ADMIN, PASSWORD, false));
				runtime.showForm("RuntimeTestForm");
				SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
				Form shown = runtime.environment.getCurrentForm();
				System.out.println("form=" + shown.getName());
				System.out.println("label=" + ((FlatLabel) shown.findNamedControl("lblStatus")).getText());
				System.out.println("inWindow=" + SwingUtilities.isDescendingFrom(shown.getJComponent(), runtime.frame));
				status = 0;
			} finally {
				System.out.flush();
				if (runtime.frame != null)
					runtime.frame.dispose();
				runtime.exit(status);
			}
		}
	}
}
