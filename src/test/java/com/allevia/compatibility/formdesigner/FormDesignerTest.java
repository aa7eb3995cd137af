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
	private ServerImpl server;
	private CompatibilityEditor designer;
	private EditorPanel panel;

	@Before
	public void logon() throws Exception {
		server = new ServerImpl();
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin")));
		// The designer is built and used only on the event dispatch thread, as Swing expects.
		onEdt(new Runnable() {
			public void run() {
				designer = new CompatibilityEditor();
				// The first EditorPanel in the designer's component tree.
				panel = (EditorPanel) find(designer, EditorPanel.class);
			}
		});
	}

	@Test
	public void newFormSavedClosedAndReopened() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Form", "jobForm"));
				FormEditor editor = panel.getFormEditor("jobForm");
				Toolbox toolbox = (Toolbox) find(editor, Toolbox.class);
				// Adding order fixes the control indexes 0 to 2 that are checked after reopening.
				Class[] controls = { FlatLabel.class, Edit.class, FlatButton.class };
				for (int i = 0; i < controls.length; i++) {
					toolbox.selectItem(new ToolboxItem(controls[i]));
					// The form is selected again before each add so all three controls land on the
					// form itself, giving the count of 3 checked later.
					editor.setSelectedItem(editor.getForm(), false, false);
					command(editor.getFormActionManager().getAction("Add to design"), "add-command");
				}
				// Index 2 is the button, the last control added.
				CComponent button = editor.getForm().getControl(2);
				assertTrue(editor.setItemAndScript(button.getName(), "click"));
				editor.getScriptEditor(true).insertText("message(\"pressed\")", false);
				command(designer.getActionManager().getAction("Save"), "save-command");
				command(designer.getActionManager().getAction("Close"), "close-command");
				// Closing must remove the form's tab.
				assertEquals(0, panel.getFormTabs().size());
			}
		});
		// Cached forms are dropped so the form below is read from the host as saved.
		server.getSiteCache().getFormCache().clear();
		final DeAnzaForm stored = (DeAnzaForm) server.getFormManager().getObject("jobForm");
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(stored);
				Form form = panel.getFormEditor("jobForm").getForm();
				assertEquals(3, form.getControlCount());
				assertTrue(form.getControl(0) instanceof FlatLabel);
				assertTrue(form.getControl(1) instanceof Edit);
				assertTrue(form.getControl(2) instanceof FlatButton);
				// The click script must be stored with the button, not lost on save.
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
				try {
					// the designer's Open loads the forms again into the cached ones
					server.getFormManager().getObjects(new FormFilter(server));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				command(designer.getActionManager().getAction("Close"), "close-command");
				// The form is the instance the editor held; reloading the forms and closing must
				// leave it unchanged.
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
				command(editor.getFormActionManager().getAction("Paste"), "paste-command");
				assertEquals(2, form.getControlCount());
				// A pasted copy must not take the name of the control it was copied from.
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
	public void newEventSheetWithTimerEventSavedAndReopened() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(EditorPanel.createObject("Event Sheet", "jobSheet"));
				EventSheetEditor editor = panel.getEventSheetEditor("jobSheet");
				editor.doAddTimerEvent();
				// After adding, the selection is a container whose first child is the new timer
				// event; the script goes into that event.
				editor.setSelectedItem(((EventContainer) editor.getSelectedItem()).getChildAt(0));
				editor.getScriptEditor().insertText("message(\"tick\")", false);
				command(designer.getActionManager().getAction("Save"), "save-command");
				command(designer.getActionManager().getAction("Close"), "close-command");
			}
		});
		// Cached sheets are dropped so the sheet below is read from the host.
		server.getSiteCache().getEventSheetCache().clear();
		final EventSheetHolder stored = (EventSheetHolder) server.getEventSheetManager().getObject("jobSheet");
		onEdt(new Runnable() {
			public void run() {
				panel.setCurrentObject(stored);
				EventDefinition timer = timer(panel.getEventSheetEditor("jobSheet").getEventSheet());
				assertNotNull(timer);
				assertEquals("message(\"tick\")", timer.getScript());
			}
		});
	}

	/**
	 * Depth-first; returns the first timer event found, or null.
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
		// An action that is disabled would also be disabled on the tool bar, so the test fails
		// with the command name.
		assertTrue(command, action.isEnabled());
		action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Depth-first; returns the first component of the type, or null.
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

	private static void onEdt(Runnable r) throws Exception {
		// invokeAndWait wraps failures thrown on the event thread, so an assertion failing there
		// still fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void smartEditLabelMovedFromNorthToSouthWithABorderShowsANewLabelText() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SmartEdit smartEdit = new SmartEdit();
				smartEdit.setBorderStyle(1);
				smartEdit.setComponentsLocation("North");
				// The border style is set before the label moves from North to South, and the text
				// set afterwards must still reach the titled border.
				smartEdit.setComponentsLocation("South");
				smartEdit.setLabelText("Lot number");
				assertEquals("Lot number", ((TitledBorder) smartEdit.getJComponent().getBorder()).getTitle());
			}
		});
	}
}
