package com.allevia.compatibility.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.swing.UIConstants;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The desktop runtime jobs (Runtime, RuntimeEx): connect to the host, log on, show forms, open and
 * close them from the menu, launch a form in a new runtime, end when the main window closes. The
 * surefire JVM is headless (pom argLine), so each runtime runs in its own JVM on the Xvfb display.
 */
public class RuntimeTest {
	private static final String ADMIN = System.getProperty("plantops.admin.user", "admin");
	private static final String PASSWORD = System.getProperty("plantops.admin.password", "admin");
	private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	private static final List FLAGS = Arrays.asList("--add-opens", "java.logging/java.util.logging=ALL-UNNAMED",
			"--add-opens", "java.base/java.net=ALL-UNNAMED", "--add-opens",
			"java.desktop/com.sun.swing.internal.plaf.basic.resources=ALL-UNNAMED", "-Djava.awt.headless=false");

	@Test
	public void namedFormIsShownWithItsActivateScript() throws Exception {
		String output = run(Child.class, 60);
		assertTrue(output, output.contains("form=RuntimeTestForm\n"));
		assertTrue(output, output.contains("label=activated by " + ADMIN + "\n"));
		assertTrue(output, output.contains("inWindow=true\n"));
	}

	/** In mobile mode: open a form from the open dialog's list, close it; the other menu dialogs; closing ends. */
	@Test
	public void menuOpensAndClosesFormsAndClosingTheWindowEndsTheRuntime() throws Exception {
		String output = run(MenuChild.class, 90);
		assertTrue(output, output.contains("formFactor=M\n"));
		assertTrue(output, output.contains("opened=MenuTestForm label=activated by " + ADMIN + "\n"));
		assertTrue(output, output.contains("openEnabled=false\n"));
		assertTrue(output, output.contains("afterClose=null\n"));
		assertTrue(output, output.contains("dialogs=DlgMobileLocale DlgMobileOptions DlgMobileAbout\n"));
	}

	/** A user in no group finds Open, Close and Options greyed after log-on. */
	@Test
	public void userInNoGroupFindsOpenCloseAndOptionsGreyed() throws Exception {
		String output = run(NoGroupChild.class, 60);
		assertTrue(output, output.contains("open=false close=false options=false\n"));
	}

	/** A form script launches a form in a new runtime, which logs on with the same user and password. */
	@Test
	public void formLaunchedInANewRuntimeIsShownForTheSameUser() throws Exception {
		String output = run(LaunchChild.class, 150, "-Dplantops.admin.password=Launch-" + PASSWORD);
		assertTrue(output, output.contains("launched form=LaunchedForm label=activated by " + ADMIN + "\n"));
	}

	/** The swing texts of the locale are copied from the java.desktop bundle (JDK 17 found none). */
	@Test
	public void localeSwitchReadsTheSwingBundleOfTheLocale() {
		try {
			UIConstants.switchLocale(Locale.GERMAN);
			assertEquals("Abbrechen", UIManager.get("OptionPane.cancelButton.textAndMnemonic"));
		} finally {
			UIConstants.switchLocale(Locale.US);
		}
	}

	/** A date-time text without AM/PM marker is read in 24-hour form: 12:30 is noon, not midnight. */
	@Test
	public void timeTextAtNoonIsReadAsNoon() {
		assertEquals(12, new Time("01/31/2020 12:30:00").getCalendar().get(Calendar.HOUR_OF_DAY));
		assertEquals(12, new Time("January 31, 2020 12:30:00").getCalendar().get(Calendar.HOUR_OF_DAY));
	}

	/** Runs the main class in its own JVM with its own store; its output, after it ended with status 0. */
	private static String run(Class main, int seconds, String... props) throws Exception {
		File store = File.createTempFile("runtime", ".ser");
		store.delete();
		store.deleteOnExit();
		List command = new ArrayList();
		command.add(JAVA);
		command.addAll(FLAGS);
		command.add("-Dplantops.store.file=" + store);
		command.addAll(Arrays.asList(props));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName()));
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.redirectErrorStream(true);
		File log = File.createTempFile("runtime", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		// a script error opens a modal message box, which blocks the runtime: that counts as a failure
		boolean ended = process.waitFor(seconds, TimeUnit.SECONDS);
		if (!ended) {
			for (Iterator i = process.descendants().iterator(); i.hasNext();)
				((ProcessHandle) i.next()).destroyForcibly();
			process.destroyForcibly().waitFor();
		}
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue("runtime blocked or did not end: " + output, ended);
		assertEquals(output, 0, process.exitValue());
		return output;
	}

	/** Stores a form as the designer does, with a label its activate script sets. */
	static void storeForm(String name, String activateScript) throws Exception {
		ServerImpl designer = new ServerImpl();
		ServerImpl.setDefaultServer(designer);
		assertNotNull(designer.login(ADMIN, PASSWORD));
		Form form = new Form();
		form.setName(name);
		FlatLabel label = new FlatLabel();
		label.setName("lblStatus");
		label.setText("stored");
		form.add(label);
		form.put(Form.ACTIVATE, "lblStatus.setText(\"activated by \" + getCurrentUser().getName())\n" + activateScript);
		DeAnzaForm stored = designer.getFormManager().createForm(name);
		stored.setForm(form.toByteArray());
		Response saved = stored.save(null, "RuntimeTest");
		assertTrue(String.valueOf(saved), saved.isOk());
		designer.logout();
	}

	static String label(Form form) {
		return ((FlatLabel) form.findNamedControl("lblStatus")).getText();
	}

	static void waitForEvents() throws Exception {
		Runnable none = new Runnable() {
			public void run() {
			}
		};
		SwingUtilities.invokeAndWait(none);
		SwingUtilities.invokeAndWait(none);
	}

	/** Runs the item's action later (its dialog is modal). */
	static void click(final JMenuItem item) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/** Clicks the menu item (its dialog is modal) and answers the dialog of that type it opens. */
	static Window clickFor(JMenuItem item, Class type) throws Exception {
		click(item);
		for (int i = 0; i < 400; i++) {
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (type.isInstance(windows[w]) && windows[w].isShowing())
					return windows[w];
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String hide(final Window dialog) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setVisible(false);
			}
		});
		return dialog.getClass().getSimpleName();
	}

	/** Stores the form as the designer does, then runs the steps of RuntimeEx.main without its exits. */
	public static class Child {
		public static void main(String[] args) throws Exception {
			storeForm("RuntimeTestForm", "");
			RuntimeEx runtime = new RuntimeEx();
			int status = 1;
			try {
				assertTrue(runtime.start());
				assertTrue(runtime.environment.logon(ADMIN, PASSWORD, false));
				runtime.showForm("RuntimeTestForm");
				waitForEvents();
				Form shown = runtime.environment.getCurrentForm();
				System.out.println("form=" + shown.getName());
				System.out.println("label=" + label(shown));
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

	/** Runtime -mobile after log-on: the user works the menu, then closes the main window. */
	public static class MenuChild {
		public static void main(String[] args) throws Exception {
			storeForm("MenuTestForm", "setMenuItemEnabled([\"File\", \"Open\"], false)");
			final Runtime runtime = new Runtime();
			runtime.mode = "M";
			assertTrue(runtime.start());
			System.out.println("formFactor=" + runtime.environment.getFormFactor());
			assertTrue(runtime.logon(ADMIN, PASSWORD));

			final DlgOpen open = (DlgOpen) clickFor(runtime.openItem, DlgOpen.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					open.tabbedPane.setSelectedIndex(1);
					open.cbAdd.setSelected(false); // no favorites file under the user's home
					open.lAllObjects.setSelectedValue("MenuTestForm", false);
					open.btnOpen.doClick();
				}
			});
			waitForEvents();
			Form shown = runtime.environment.getCurrentForm();
			System.out.println("opened=" + shown.getName() + " label=" + label(shown));
			System.out.println("openEnabled=" + runtime.openItem.isEnabled());

			click(runtime.closeItem);
			waitForEvents();
			System.out.println("afterClose=" + runtime.environment.getCurrentForm());

			System.out.println("dialogs=" + hide(clickFor(runtime.localeItem, DlgMobileLocale.class)) + " "
					+ hide(clickFor(runtime.optionsItem, DlgMobileOptions.class)) + " "
					+ hide(clickFor(runtime.aboutItem, DlgMobileAbout.class)));
			System.out.flush();
			// the program must end by itself, with status 0
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					runtime.frame.dispatchEvent(new WindowEvent(runtime.frame, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
	}

	/** Stores a user in no group as the designer does, then logs on as that user in Runtime. */
	public static class NoGroupChild {
		public static void main(String[] args) throws Exception {
			ServerImpl designer = new ServerImpl();
			ServerImpl.setDefaultServer(designer);
			assertNotNull(designer.login(ADMIN, PASSWORD));
			User user = designer.getUserManager().createUser("nogroup");
			user.setPassword("nogroup");
			assertTrue(user.save().isOk());
			designer.logout();

			Runtime runtime = new Runtime();
			assertTrue(runtime.start());
			assertTrue(runtime.logon("nogroup", "nogroup"));
			System.out.println("open=" + runtime.openItem.isEnabled() + " close=" + runtime.closeItem.isEnabled()
					+ " options=" + runtime.optionsItem.isEnabled());
			System.out.flush();
			runtime.exit(0);
		}
	}

	/**
	 * Runtime, logged on as the user, shows a form whose activate script launches another form in a
	 * new runtime (AppRuntimeEx.runAppForm, with the launch command of the host's webstart.properties).
	 */
	public static class LaunchChild {
		public static void main(String[] args) throws Exception {
			storeForm("LauncherForm", "import(\"com.allevia.compatibility.runtime.*\")\n"
					+ "AppRuntimeEx::runAppForm(\"LaunchedForm\")");
			File host = Files.createTempDirectory("apphost").toFile();
			host.deleteOnExit();
			File props = new File(host, "webstart.properties");
			props.deleteOnExit();
			FileWriter w = new FileWriter(props);
			// the new runtime comes up through Launched, as its store may be its own
			w.write("SO_LAUNCH_CMD=" + JAVA + " " + String.join(" ", FLAGS) + " -Dplantops.store.file="
					+ System.getProperty("plantops.store.file") + ".launched -Dplantops.admin.password=" + PASSWORD
					+ " -cp " + System.getProperty("java.class.path") + " " + Launched.class.getName()
					+ " com.allevia.compatibility.runtime.Runtime \n");
			w.close();
			System.setProperty("AppHostURL", host.toURI().toString());

			Runtime runtime = new Runtime();
			assertTrue(runtime.start());
			assertTrue(runtime.logon(ADMIN, PASSWORD));
			runtime.showForm("LauncherForm");
			waitForEvents();
			new File(System.getProperty("plantops.store.file") + ".launched").deleteOnExit();
			Object[] children = ProcessHandle.current().children().toArray();
			for (int i = 0; i < children.length; i++) {
				ProcessHandle launched = (ProcessHandle) children[i];
				try {
					launched.onExit().get(90, TimeUnit.SECONDS);
				} finally {
					launched.destroyForcibly();
				}
			}
			Thread.sleep(500); // the launched runtime's last lines
			System.out.flush();
			runtime.exit(0);
		}
	}

	/** Stores the launched form in the new runtime's store, then runs RuntimeEx.main with the launch arguments. */
	public static class Launched {
		public static void main(String[] args) throws Exception {
			storeForm("LaunchedForm", "");
			System.out.println("launched args=" + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
			RuntimeEx.main(Arrays.copyOfRange(args, 1, args.length));
			waitForEvents();
			Form shown = ((com.allevia.compatibility.pnuts.FormEnvironment) PCContext.getEnvironment()).getCurrentForm();
			System.out.println("launched form=" + shown.getName() + " label=" + label(shown));
			System.out.flush();
			System.exit(0);
		}
	}

	/** The launch settings could not be read once (file not there yet): the next launch reads them. */
	@Test
	public void launchSettingsAreReadAgainAfterAFailedRead() throws Exception {
		File host = Files.createTempDirectory("apphost").toFile();
		host.deleteOnExit();
		File props = new File(host, "webstart.properties");
		props.deleteOnExit();
		String url = host.toURI().toString() + "/webstart.properties";
		try {
			AppRuntimeEx.getProperties(url, "SO_LAUNCH_CMD");
			org.junit.Assert.fail("read a missing webstart.properties");
		} catch (com.allevia.plantops.common.exceptions.AlleviaException expected) {
		}
		FileWriter w = new FileWriter(props);
		w.write("SO_LAUNCH_CMD=java com.allevia.compatibility.runtime.Runtime -normal\n");
		w.close();
		assertEquals("java com.allevia.compatibility.runtime.Runtime -normal",
				AppRuntimeEx.getProperties(url, "SO_LAUNCH_CMD"));
	}

	/** The new runtime is started with the user and the form on its command line, not the password. */
	@Test
	public void launchedRuntimeIsNotGivenThePasswordOnItsCommandLine() throws Exception {
		String output = run(LaunchChild.class, 150, "-Dplantops.admin.password=Launch-" + PASSWORD);
		assertTrue(output, output.contains("launched args=" + ADMIN + " LaunchedForm\n"));
		assertTrue(output, output.contains("launched form=LaunchedForm label=activated by " + ADMIN + "\n"));
	}

	/** A form's serial port sends text written asynchronously as the text itself, as a synchronous write does. */
	@Test
	public void serialPortAsyncStringWriteSendsThePlainText() throws Exception {
		File device = new File("target/rt-serial.txt");
		device.delete();
		device.createNewFile();
		System.setProperty("javax.comm.ports", "RTCOM=" + device.getPath());
		com.allevia.compatibility.ui.SerialPort port = new com.allevia.compatibility.ui.SerialPort();
		try {
			port.setPort("RTCOM");
			port.setEnabled(true);
			java.lang.reflect.Method start = com.allevia.compatibility.ui.SerialPort.class.getDeclaredMethod("start_", boolean.class);
			start.setAccessible(true);
			start.invoke(port, false);
			port.writeAsyncString("LOT-1");
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
			assertEquals("LOT-1", new String(Files.readAllBytes(device.toPath())));
		} finally {
			port.closeCommPort();
			System.clearProperty("javax.comm.ports");
		}
	}
}
