/*
 * Drives the form designer as a user would and checks what survives a save and a reopen. Before
 * each test it logs on as the administrator and builds the designer on the Swing event thread,
 * keeping the EditorPanel found inside it. Most tests run wholly inside onEdt: they open a new
 * object in the panel, fire tool bar actions through command, save and close, clear a client
 * cache, read the object back through its manager and open it again. The cron and conversion tests
 * need a real dialog, so each starts a non-headless JVM running a nested class with a main method.
 * That job logs on itself, answers the dialog from a daemon thread that polls the open windows,
 * and prints one line that the test looks for in the captured output.
 */
package com.allevia.compatibility.formdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.formdesigner.toolbox.Toolbox;
import com.allevia.compatibility.formdesigner.toolbox.ToolboxItem;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.talvaria.smartedit.SmartEdit;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Test;

/**
 * The form designer's jobs: a new form and a new event sheet, made in the designer's editors,
 * saved through the client, closed and opened again with their controls, events and scripts.
 */
public class FormDesignerTest {
	/**
	 * Made new for each test and set as the default server, so code that asks for the default
	 * server gets this logged-on one.
	 */
	private ServerImpl server;
	/**
	 * Built on the event thread in logon; panel is the first EditorPanel in its component tree,
	 * and every test opens its objects through panel.
	 */
	private CompatibilityEditor designer;
	private EditorPanel panel;

	@Before
	public void logon() throws Exception {
		server = new ServerImpl();
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin")));
		// invokeAndWait returns only after run has finished, so designer and panel are assigned
		// before the test method reads them.
		onEdt(new Runnable() {
			public void run() {
				designer = new CompatibilityEditor();
				panel = (EditorPanel) find(designer, EditorPanel.class);
			}
		});
	}

	@Test
	public void newFormSavedClosedAndReopened() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The new, unsaved form is made current under the name "jobForm", and its editor
				// is then looked up by that same name.
				panel.setCurrentObject(EditorPanel.createObject("Form", "jobForm"));
				FormEditor editor = panel.getFormEditor("jobForm");
				Toolbox toolbox = (Toolbox) find(editor, Toolbox.class);
				Class[] controls = { FlatLabel.class, Edit.class, FlatButton.class };
				// Each pass selects a toolbox item and the form and then fires the add action, so
				// the form ends up with FlatLabel, Edit and FlatButton at indexes 0, 1 and 2, the
				// order checked after reopening.
				for (int i = 0; i < controls.length; i++) {
					toolbox.selectItem(new ToolboxItem(controls[i]));
					editor.setSelectedItem(editor.getForm(), false, false);
					command(editor.getFormActionManager().getAction("Add to design"), "add-command");
				}
				CComponent button = editor.getForm().getControl(2);
				// The click script is attached to the button, index 2, and is read back after
				// reopening with retrieve("click").
				assertTrue(editor.setItemAndScript(button.getName(), "click"));
				editor.getScriptEditor(true).insertText("message(\"pressed\")", false);
				command(designer.getActionManager().getAction("Save"), "save-command");
				command(designer.getActionManager().getAction("Close"), "close-command");
				// No form tabs left means Close really closed the editor, so the reopen below
				// builds a new one.
				assertEquals(0, panel.getFormTabs().size());
			}
		});
		// Without clearing, getObject could hand back the instance the designer edited, and the
		// test would not show what was stored.
		server.getSiteCache().getFormCache().clear();
		// Read between the two event-thread blocks and kept final so the second Runnable can use
		// it.
		final DeAnzaForm stored = (DeAnzaForm) server.getFormManager().getObject("jobForm");
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(stored);
				Form form = panel.getFormEditor("jobForm").getForm();
				assertEquals(3, form.getControlCount());
				assertTrue(form.getControl(0) instanceof FlatLabel);
				assertTrue(form.getControl(1) instanceof Edit);
				assertTrue(form.getControl(2) instanceof FlatButton);
				assertEquals("message(\"pressed\")", (form.getControl(2)).retrieve("click"));
			}
		});
	}

	@Test
	public void savedFormReloadedAndClosedIsNotChanged() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Form", "keptForm"));
				command(designer.getActionManager().getAction("Save"), "save-command");
				DeAnzaForm form = panel.getFormEditor("keptForm").getDeAnzaForm();
				// Runnable.run cannot throw a checked exception; the wrapped exception is rethrown
				// by invokeAndWait as an InvocationTargetException, which fails the test.
				try {
					// the designer's Open loads the forms again into the cached ones
					server.getFormManager().getObjects(new FormFilter(server));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				command(designer.getActionManager().getAction("Close"), "close-command");
				// The reference taken before the reload must still read as unchanged after Close.
				assertFalse(form.isChanged());
			}
		});
	}

	@Test
	public void pastedControlGetsANameOfItsOwn() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Form", "pasteForm"));
				FormEditor editor = panel.getFormEditor("pasteForm");
				Toolbox toolbox = (Toolbox) find(editor, Toolbox.class);
				toolbox.selectItem(new ToolboxItem(FlatButton.class));
				editor.setSelectedItem(editor.getForm(), false, false);
				command(editor.getFormActionManager().getAction("Add to design"), "add-command");
				Form form = editor.getForm();
				CComponent button = form.getControl(0);
				editor.setSelectedItem(button, false, false);
				command(editor.getFormActionManager().getAction("Copy"), "copy-command");
				// Copy and then Paste of the one button gives a second control at index 1, whose
				// name must differ from the original's.
				command(editor.getFormActionManager().getAction("Paste"), "paste-command");
				assertEquals(2, form.getControlCount());
				assertFalse(form.getControl(0).getName().equals(form.getControl(1).getName()));
				// a cut control pasted again keeps its name, which is free once more
				String name = form.getControl(1).getName();
				editor.setSelectedItem(form.getControl(1), false, false);
				command(editor.getFormActionManager().getAction("Cut"), "cut-command");
				command(editor.getFormActionManager().getAction("Paste"), "paste-command");
				assertEquals(2, form.getControlCount());
				assertEquals(name, form.getControl(1).getName());
			}
		});
	}

	@Test
	public void controlCtrlClickedIntoTheSelectionAndDraggedMovesTheWholeSelection() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Form", "dragForm"));
				FormEditor editor = panel.getFormEditor("dragForm");
				Toolbox toolbox = (Toolbox) find(editor, Toolbox.class);
				for (int i = 0; i < 2; i++) {
					toolbox.selectItem(new ToolboxItem(FlatButton.class));
					editor.setSelectedItem(editor.getForm(), false, false);
					command(editor.getFormActionManager().getAction("Add to design"), "add-command");
				}
				Form form = editor.getForm();
				// Two buttons are placed at (20,20) and (20,100); only the first is selected
				// before the mouse events.
				com.allevia.compatibility.ui.CControl first = (com.allevia.compatibility.ui.CControl) form.getControl(0);
				com.allevia.compatibility.ui.CControl second = (com.allevia.compatibility.ui.CControl) form.getControl(1);
				first.setLocation(20, 20);
				second.setLocation(20, 100);
				editor.setSelectedItem(first, false, false);
				// The mouse events go to the design panel's first child, which receives presses
				// over the controls.
				Component overlay = ((Container) find(editor, DesignPanel.class)).getComponent(0);
				int x = 25, y = 105, ctrl = java.awt.event.InputEvent.CTRL_DOWN_MASK;
				// Press with Ctrl held at (25,105), inside the second button, then drag and
				// release at (55,115), a move of 30 right and 10 down. Both buttons must move by
				// that amount: the second from (20,100) to (50,110) and the first from (20,20) to
				// (50,30).
				overlay.dispatchEvent(new java.awt.event.MouseEvent(overlay, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, ctrl, x, y, 1, false, 1));
				overlay.dispatchEvent(new java.awt.event.MouseEvent(overlay, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0, ctrl, x + 30, y + 10, 0, false, 1));
				overlay.dispatchEvent(new java.awt.event.MouseEvent(overlay, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, ctrl, x + 30, y + 10, 1, false, 1));
				assertEquals(new java.awt.Point(50, 110), second.getBounds().getLocation());
				assertEquals(new java.awt.Point(50, 30), first.getBounds().getLocation());
			}
		});
	}

	@Test
	public void newEventSheetWithTimerEventSavedAndReopened() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Event Sheet", "jobSheet"));
				EventSheetEditor editor = panel.getEventSheetEditor("jobSheet");
				// After the timer event is added, the selection is an EventContainer; its first
				// child is selected so the script text goes into that event.
				editor.doAddTimerEvent();
				editor.setSelectedItem(((EventContainer) editor.getSelectedItem()).getChildAt(0));
				editor.getScriptEditor().insertText("message(\"tick\")", false);
				command(designer.getActionManager().getAction("Save"), "save-command");
				command(designer.getActionManager().getAction("Close"), "close-command");
			}
		});
		// Clearing the sheet cache makes getObject load the sheet again instead of returning the
		// edited instance.
		server.getSiteCache().getEventSheetCache().clear();
		final EventSheetHolder stored = (EventSheetHolder) server.getEventSheetManager().getObject("jobSheet");
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(stored);
				// The timer is found by a search of the tree rather than by a fixed path, so the
				// check does not depend on where the sheet nests it.
				EventDefinition timer = timer(panel.getEventSheetEditor("jobSheet").getEventSheet());
				assertNotNull(timer);
				assertEquals("message(\"tick\")", timer.getScript());
			}
		});
	}

	/**
	 * Depth-first search: returns node itself if it is a timer event, else the first timer found
	 * among its children in order; leaves that are not containers and trees without a timer give
	 * null.
	 */
	private static TimerEventDefinition timer(Object node) {
		if (node instanceof TimerEventDefinition)
			return (TimerEventDefinition) node;
		if (node instanceof EventContainer) {
			EventContainer c = (EventContainer) node;
			for (int i = 0; i < c.getChildCount(); i++) {
				TimerEventDefinition t = timer(c.getChildAt(i));
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Fires a tool bar action as a click does. */
	private static void command(javax.swing.Action action, String command) {
		// A disabled action fails the test under its command name instead of being fired to no
		// effect.
		assertTrue(command, action.isEnabled());
		action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Pre-order search of c's children (c itself is not tested): each child is checked before its
	 * own subtree and before the next sibling, so the first match in that order wins. The result
	 * is null when nothing matches, and callers cast it without checking.
	 */
	private static Component find(Container c, Class type) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * invokeAndWait throws an Error if called on the event thread itself, so this is used only
	 * from the JUnit thread; exceptions thrown in r, assertion failures included, come back
	 * wrapped and fail the test.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void smartEditLabelMovedFromNorthToSouthWithABorderShowsANewLabelText() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SmartEdit smartEdit = new SmartEdit();
				// Border style 1 is set before the label moves from North to South; the label text
				// is set only after the move and must appear as the title of a TitledBorder.
				smartEdit.setBorderStyle(1);
				smartEdit.setComponentsLocation("North");
				smartEdit.setComponentsLocation("South");
				smartEdit.setLabelText("Lot number");
				assertEquals("Lot number", ((TitledBorder) smartEdit.getJComponent().getBorder()).getTitle());
			}
		});
	}

	/**
	 * A cron property opened in its builder dialog and closed with OK keeps a seconds part that is a
	 * step ("0/15"). The surefire JVM is headless (pom argLine), so the dialog runs in a JVM of its
	 * own on the Xvfb display.
	 */
	@Test
	public void cronExpressionWithASecondsStepKeptThroughTheBuilderDialog() throws Exception {
		// The child uses the java executable of the running JVM, the same class path and the same
		// plantops.store.file value, and gets the user and password as its two arguments.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + java.io.File.separator + "bin"
				+ java.io.File.separator + "java", "--add-opens", "java.logging/java.util.logging=ALL-UNNAMED",
				"--add-opens", "java.base/java.net=ALL-UNNAMED", "--add-opens",
				"java.desktop/com.sun.swing.internal.plaf.basic.resources=ALL-UNNAMED", "-Djava.awt.headless=false",
				"-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-cp", System.getProperty("java.class.path"), CronDialogJob.class.getName(),
				System.getProperty("plantops.admin.user", "admin"), System.getProperty("plantops.admin.password", "admin"));
		// Standard error is merged into standard output and both go to a temporary file that is
		// read after the child ends.
		pb.redirectErrorStream(true);
		java.io.File log = java.io.File.createTempFile("cron", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		// a dialog nobody answers blocks the job: that counts as a failure
		boolean ended = process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly();
		// The child's whole log is the assertion message, so a failure shows what the job printed;
		// the value must come back exactly as set.
		String output = new String(java.nio.file.Files.readAllBytes(log.toPath()));
		assertTrue(output, ended);
		assertTrue(output, output.contains("value=0/15 30 8 ? * MON-FRI"));
	}

	/** Opens a cron property's builder dialog with its "..." button and closes it with OK. */
	public static class CronDialogJob {
		/**
		 * The editor gets "0/15 30 8 ? * MON-FRI" before the dialog opens, and the printed value
		 * must match it.
		 */
		public static void main(String[] args) throws Exception {
			ServerImpl server = new ServerImpl();
			ServerImpl.setDefaultServer(server);
			server.login(args[0], args[1]);
			final com.allevia.plantops.property.editor.CronPropertyEditor editor =
					new com.allevia.plantops.property.editor.CronPropertyEditor();
			editor.setValue("0/15 30 8 ? * MON-FRI");
			Thread answer = new Thread() {
				public void run() {
					// Polls up to 200 times at 100 ms, about 20 seconds, for a showing window
					// whose class is DlgCron, then queues a click on its default button on the
					// event thread.
					for (int i = 0; i < 200; i++) {
						java.awt.Window[] windows = java.awt.Window.getWindows();
						for (int w = 0; w < windows.length; w++) {
							if (windows[w].isShowing() && windows[w].getClass().getSimpleName().equals("DlgCron")) {
								final javax.swing.JDialog dialog = (javax.swing.JDialog) windows[w];
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										dialog.getRootPane().getDefaultButton().doClick();
									}
								});
								return;
							}
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			// As a daemon thread it does not keep the JVM alive if no dialog ever appears.
			answer.setDaemon(true);
			answer.start();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					((javax.swing.JButton) find((Container) editor.getCustomEditor(), javax.swing.JButton.class)).doClick();
				}
			});
			// Printed only after the "..." button's click, the first JButton in the custom editor,
			// has returned; System.exit then ends the process although AWT threads are still
			// running.
			System.out.println("value=" + editor.getValue());
			System.exit(0);
		}
	}

	/**
	 * A number in a smart edit given another locale (the message pack's test locale) keeps its value,
	 * and what is then typed is read in that locale: "1,25" in German is 1.25.
	 */
	@Test
	public void smartEditNumberTypedInItsLocaleIsReadInThatLocale() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SmartEdit smartEdit = new SmartEdit();
				smartEdit.setValue(new java.math.BigDecimal("2.5"));
				// The value 2.5 set before the locale change must not change; afterwards "1,25"
				// typed into the first text field reads as 1.25, with the comma as the German
				// decimal separator.
				smartEdit.propagateLocale(java.util.Locale.GERMANY);
				assertEquals(new java.math.BigDecimal("2.5"), smartEdit.getValue());
				((javax.swing.JTextField) find(smartEdit.getJComponent(), javax.swing.JTextField.class)).setText("1,25");
				assertEquals(new java.math.BigDecimal("1.25"), smartEdit.getValue());
			}
		});
	}

	/**
	 * A unit conversion opened with its "..." button keeps its value when a factor that does not parse
	 * is typed and OK is pressed, in each conversion editor. The dialog runs in a JVM of its own.
	 */
	@Test
	public void conversionKeptWhenAFactorThatDoesNotParseIsConfirmed() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.logging/java.util.logging=ALL-UNNAMED", "-Djava.awt.headless=false",
				"-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-cp", System.getProperty("java.class.path"), ConversionDialogJob.class.getName(),
				System.getProperty("plantops.admin.user", "admin"), System.getProperty("plantops.admin.password", "admin"));
		pb.redirectErrorStream(true);
		java.io.File log = java.io.File.createTempFile("conversion", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		// A timeout only kills the child; the test then fails because the kept line is missing
		// from the log.
		boolean ended = process.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly();
		String output = new String(java.nio.file.Files.readAllBytes(log.toPath()));
		assertTrue(output, output.contains("kept=[true, true, true]"));
	}

	/** In each conversion editor's dialog, types "abc" as the factor of a 1 kg = 2 kg conversion and presses OK. */
	public static class ConversionDialogJob {
		public static void main(String[] args) throws Exception {
			ServerImpl server = new ServerImpl();
			ServerImpl.setDefaultServer(server);
			server.login(args[0], args[1]);
			com.allevia.compatibility.client.UnitOfMeasure kg = server.getUnitOfMeasureManager().createUnitOfMeasure("kg");
			// A 1 kg = 1 kg conversion with factor one; each editor is given this same object.
			Object conversion = new com.allevia.compatibility.client.UoMConversion(kg, kg, java.math.BigDecimal.ONE, null, server);
			java.beans.PropertyEditor[] editors = { new com.allevia.plantops.property.editor.UoMConversionPropertyEditor(),
					new com.allevia.plantops.property.editor.UoMConversionPropertyEditor2(),
					new com.allevia.plantops.property.editor.UoMConversionPropertyEditor3() };
			Thread answer = new Thread() {
				public void run() {
					// Runs until the JVM exits: each time a showing window titled "UoMConversion"
					// appears, it sets the first text field to "abc" and presses the default
					// button, waiting on the event thread for both.
					while (true) {
						java.awt.Window[] windows = java.awt.Window.getWindows();
						for (int w = 0; w < windows.length; w++) {
							final java.awt.Window dialog = windows[w];
							if (dialog.isShowing() && "UoMConversion".equals(((java.awt.Dialog) dialog).getTitle())) {
								try {
									SwingUtilities.invokeAndWait(new Runnable() {
										public void run() {
											((javax.swing.JTextField) find(dialog, javax.swing.JTextField.class)).setText("abc");
											((javax.swing.JDialog) dialog).getRootPane().getDefaultButton().doClick();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			answer.setDaemon(true);
			answer.start();
			java.util.List kept = new java.util.ArrayList();
			for (int i = 0; i < editors.length; i++) {
				final java.beans.PropertyEditor editor = editors[i];
				editor.setValue(conversion);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						((javax.swing.JButton) find((Container) editor.getCustomEditor(), javax.swing.JButton.class)).doClick();
					}
				});
				// Compares by identity: true only if the editor's value is still the very object
				// it was given, so the three results should be [true, true, true].
				kept.add(Boolean.valueOf(editor.getValue() == conversion));
			}
			System.out.println("kept=" + kept);
			System.exit(0);
		}
	}
}
