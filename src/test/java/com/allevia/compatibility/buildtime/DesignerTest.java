package com.allevia.compatibility.buildtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.compatibility.dsx.DSXExporter;
import com.allevia.compatibility.formdesigner.VariableModel;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.core.ExceptionEvent;
import com.allevia.core.IExceptionEventListener;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IStorageUnitMobilityTypes;
import com.allevia.plantops.property.editor.IntegerPropertyEditor;
import com.allevia.plantops.property.editor.NumberPropertyEditor;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsFunction;

/**
 * The designer's jobs from its window's menus (create, save, save as, delete through the actions and
 * dialogs the menus use) and the rules they rest on. The surefire JVM is headless (pom argLine), so
 * the jobs run in a JVM of their own on the Xvfb display.
 */
public class DesignerTest {
	private static final String ADMIN = System.getProperty("plantops.admin.user", "admin");
	private static final String PASSWORD = System.getProperty("plantops.admin.password", "admin");

	@Test
	public void designerJobs() throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "--add-opens", "java.logging/java.util.logging=ALL-UNNAMED",
				"--add-opens", "java.base/java.net=ALL-UNNAMED", "-Djava.awt.headless=false",
				"-Dplantops.store.file=" + System.getProperty("plantops.store.file"),
				"-Dplantops.admin.user=" + ADMIN, "-Dplantops.admin.password=" + PASSWORD,
				"-cp", System.getProperty("java.class.path"), Jobs.class.getName());
		pb.redirectErrorStream(true);
		File log = File.createTempFile("designer", ".log");
		log.deleteOnExit();
		pb.redirectOutput(log);
		Process process = pb.start();
		// a dialog nobody answers blocks the designer: that counts as a failure
		boolean ended = process.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly();
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue(output, ended && process.exitValue() == 0);
	}

	/** The jobs, run by JUnit in the child JVM. */
	public static class Jobs {
		private ObjectFactory factory;
		private Buildtime designer;

		public static void main(String[] args) {
			Result result = JUnitCore.runClasses(Jobs.class);
			for (Failure failure : result.getFailures())
				System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
			System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
		}

		@Before
		public void logon() throws Exception {
			factory = new ObjectFactory(null);
			assertNotNull(factory.login(ADMIN, PASSWORD));
			designer = (Buildtime) Designer.show(factory).getContentPane().getComponent(0);
		}

		/** New part (number, revision) from the tree, description, Save, Save As revision B, Delete. */
		@Test
		public void newPartSavedAsAnotherRevisionAndDeleted() throws Exception {
			select(Part.class);
			answer(DlgSaveAs.class, new Answer() {
				public void on(Window w) {
					((DlgSaveAs) w).edName.setText("DJ-1");
					((DlgSaveAs) w).edRevision.setText("A");
					((DlgSaveAs) w).btnOK.doClick();
				}
			});
			designer.aNew.actionPerformed(null);
			Part part = (Part) factory.getByName(Part.class, new String[] { "DJ-1", "A" });
			assertTrue(part.isNew());
			part.setDescription("made by the designer");
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { part })));

			Keyed revB = designer.duplicate(part, new String[] { "DJ-1", "B" });
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { revB })));
			assertEquals("made by the designer", ((Part) stored(Part.class, "DJ-1", "B")).getDescription());

			answer(DlgConfirm.class, yes);
			assertEquals(1, designer.doDelete(Arrays.asList(new Object[] { part })).size());
			assertNull(stored(Part.class, "DJ-1", "A"));
			assertNotNull(stored(Part.class, "DJ-1", "B"));
		}

		/** Delete asks first: No keeps the object, Yes to All deletes the rest without asking again. */
		@Test
		public void deleteAsksFirst() throws Exception {
			Keyed one = saved("DJ-2"), two = saved("DJ-3");
			List both = Arrays.asList(new Object[] { one, two });

			answer(DlgConfirm.class, no, 2);
			assertTrue(designer.doDelete(both).isEmpty());
			assertNotNull(stored(Part.class, "DJ-2", "A"));

			answer(DlgConfirm.class, new Answer() {
				public void on(Window w) { ((DlgConfirm) w).btnYesAll.doClick(); }
			});
			assertEquals(2, designer.doDelete(both).size());
			assertNull(stored(Part.class, "DJ-3", "A"));
		}

		/** Only new and changed objects are offered for saving, and only the ticked ones are saved. */
		@Test
		public void onlyChangedObjectsAreSaved() throws Exception {
			Keyed unchanged = saved("DJ-4"), changed = saved("DJ-5");
			((Part) changed).setDescription("changed");
			Keyed fresh = designer.create(Part.class, new String[] { "DJ-6", "A" });

			List offered = designer.getChangedObjects();
			assertTrue(offered.contains(changed) && offered.contains(fresh));
			assertFalse(offered.contains(unchanged));
			// the logged-on user, read from the host, is neither new nor changed
			Keyed admin = factory.getUserManager().getCurrentUser();
			assertFalse(admin.isNew() || offered.contains(admin));

			answer(DlgSaveObjects.class, new Answer() {
				public void on(Window w) {
					// untick the new part (rows in the order offered)
					DlgSaveObjects dlg = (DlgSaveObjects) w;
					for (int row = 0; row < dlg.table.getRowCount(); row++)
						if (dlg.table.getValueAt(row, 1).toString().startsWith("DJ-6"))
							dlg.table.setValueAt(Boolean.FALSE, row, 0);
					dlg.btnYes.doClick();
				}
			});
			assertTrue(designer.saveChanged());
			assertEquals("changed", ((Part) stored(Part.class, "DJ-5", "A")).getDescription());
			assertNull(stored(Part.class, "DJ-6", "A"));
			assertTrue(fresh.isNew());
		}

		/**
		 * Revisions: New asks for a revision only for the types named by name and revision; Show
		 * Versions is offered for forms (level 1 revisioning), not for parts, and names who saved each version and when.
		 */
		@Test
		public void revisionHandling() throws Exception {
			final boolean[] asked = new boolean[2];
			select(Route.class);
			answer(DlgSaveAs.class, new Answer() {
				public void on(Window w) {
					asked[0] = ((DlgSaveAs) w).edRevision.isVisible();
					((DlgSaveAs) w).btnCancel.doClick();
				}
			});
			designer.aNew.actionPerformed(null);
			select(Part.class);
			answer(DlgSaveAs.class, new Answer() {
				public void on(Window w) {
					asked[1] = ((DlgSaveAs) w).edRevision.isVisible();
					((DlgSaveAs) w).btnCancel.doClick();
				}
			});
			designer.aNew.actionPerformed(null);
			assertFalse(asked[0]);
			assertTrue(asked[1]);

			designer.show(saved("DJ-7"));
			designer.updateActions();
			assertFalse(designer.aVersions.isEnabled());
			DeAnzaForm form = (DeAnzaForm) designer.create(DeAnzaForm.class, new String[] { "djForm" });
			designer.saveObjects(Arrays.asList(new Object[] { form }));
			designer.show(form);
			designer.updateActions();
			assertTrue(designer.aVersions.isEnabled());
			// each version's row names who saved it and when
			DlgShowVersions versions = new DlgShowVersions(designer, form);
			assertEquals(ADMIN, String.valueOf(versions.table.getValueAt(0, 1)));
			assertNotNull(versions.table.getValueAt(0, 2));
			versions.dispose();
		}

		/** File › Export writes a form to a DSX file; File › Import reads it into a store that lacks it and lists it. */
		@Test
		public void exportedFormImportsIntoAStoreThatLacksIt() throws Exception {
			DeAnzaForm form = (DeAnzaForm) designer.create(DeAnzaForm.class, new String[] { "djDsx" });
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { form })));
			final File file = File.createTempFile("designer", ".dsx");
			file.deleteOnExit();
			// what File › Export does with the objects ticked in DlgExport
			DSXExporter.exportObjects(Arrays.asList(new Object[] { form }), file.getPath(), "dsx job");
			answer(DlgConfirm.class, yes);
			assertEquals(1, designer.doDelete(Arrays.asList(new Object[] { form })).size());
			factory.getSiteCache().clearAllCaches();
			assertNull(factory.getObjectManager(DeAnzaForm.class).getObjectFromDB("djDsx"));

			answer(DlgImport.class, new Answer() {
				public void on(Window w) {
					DlgImport dlg = (DlgImport) w;
					dlg.edPath.setText(file.getPath());
					dlg.edPath.postActionEvent();
					dlg.tleft.setSelectionRow(0);
					dlg.btnSelectAll.doClick();
					dlg.btnOK.doClick();
				}
			});
			designer.doImport();
			// the import summary lists what was imported
			String listed = null;
			for (int i = 0; i < 400 && listed == null; i++) {
				Thread.sleep(50);
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++) {
					if (windows[w] instanceof JDialog && windows[w].isShowing()
							&& "Import Summary".equals(((JDialog) windows[w]).getTitle())) {
						JTable table = (JTable) find(windows[w], JTable.class);
						listed = table.getValueAt(0, 1) + " " + table.getValueAt(0, 2);
						windows[w].dispose();
					}
				}
			}
			assertEquals("djDsx added", listed);
			factory.getSiteCache().clearAllCaches();
			assertNotNull(factory.getObjectManager(DeAnzaForm.class).getObjectFromDB("djDsx"));
		}

		private static Component find(Component component, Class type) {
			if (type.isInstance(component))
				return component;
			if (component instanceof Container) {
				Component[] children = ((Container) component).getComponents();
				for (int i = 0; i < children.length; i++) {
					Component found = find(children[i], type);
					if (found != null)
						return found;
				}
			}
			return null;
		}

		/** The object types the designer saves with their edited fields, and lists through their own filters, each opening its editor. */
		@Test
		public void typesListAndOpenTheirEditors() throws Exception {
			Class[][] types = { { Shift.class, ObjectEditor.class }, { StorageUnit.class, ConnectableEditor.class },
					{ StorageZone.class, ConnectableEditor.class },
					{ StorageUnitClass.class, StorageUnitClassEditor.class },
					{ WorkSchedule.class, WorkScheduleEditor.class } };
			for (int i = 0; i < types.length; i++) {
				Keyed object = designer.create(types[i][0], new String[] { "dj" + i });
				((Categorical) object).setDescription("edited " + i);
				EditFrame editor = (EditFrame) ((IObjectNode) NodeFactory.getObjectNode(object)).getEditor();
				assertEquals(types[i][1], editor.editorPane.getSelectedComponent().getClass());
				// a pick in the property sheet's list is kept by the first save, before the cell loses focus
				PropertySheetTable sheet = (PropertySheetTable) find(editor, PropertySheetTable.class);
				for (int row = 0; object instanceof StorageUnit && row < sheet.getRowCount(); row++)
					if ("mobilityType".equals(((PropertySheetTableModel.Item) sheet.getValueAt(row, 0)).getName())
							&& sheet.editCellAt(row, 1))
						((JComboBox) find(sheet.getEditorComponent(), JComboBox.class)).setSelectedIndex(1);
				assertTrue(designer.saveObjects(Arrays.asList(new Object[] { object })));
				assertFalse(designer.getChangedObjects().contains(object));
				factory.getSiteCache().clearAllCaches();
				Keyed stored = factory.getObjectManager(types[i][0]).getObjectFromDB("dj" + i);
				assertEquals("edited " + i, ((Categorical) stored).getDescription());
				if (stored instanceof StorageUnit)
					assertEquals(IStorageUnitMobilityTypes.MOBILITY_MOVABLE, ((StorageUnit) stored).getMobilityType());
				List listed = ((FilteredCollection) factory.getCollection(object)).getFilter().exec();
				boolean found = false;
				for (int j = 0; j < listed.size(); j++)
					found |= ((Keyed) listed.get(j)).getKey() == object.getKey();
				assertTrue(types[i][0].getName(), found);
			}
			// a new image has no picture yet: its editor opens empty, for its Open to fill
			Keyed image = designer.create(DsImage.class, new String[] { "djImage" });
			EditFrame editor = (EditFrame) ((IObjectNode) NodeFactory.getObjectNode(image)).getEditor();
			assertEquals(ImageEditor.class, editor.editorPane.getSelectedComponent().getClass());
		}

		/** A decimal cell of a property table keeps its value when edited in a locale with comma decimals. */
		@Test
		public void decimalCellKeepsItsValueInACommaDecimalLocale() throws Exception {
			Locale locale = Locale.getDefault();
			Locale.setDefault(Locale.GERMANY);
			try {
				DefaultTableModel model = new DefaultTableModel(new Object[][] { { Double.valueOf(1.5) } }, new Object[] { "value" }) {
					public Class getColumnClass(int column) { return Double.TYPE; }
				};
				JTable table = new PropertyTable(model);
				assertTrue(table.editCellAt(0, 0));
				assertTrue(table.getCellEditor().stopCellEditing());
				assertEquals(Double.valueOf(1.5), model.getValueAt(0, 0));
			} finally {
				Locale.setDefault(locale);
			}
		}

		/** A number editor gives back the number it shows, also with comma decimals and above a thousand. */
		@Test
		public void numberEditorGivesBackItsValueInACommaDecimalLocale() throws Exception {
			Locale locale = Locale.getDefault();
			Locale.setDefault(Locale.GERMANY);
			try {
				NumberPropertyEditor decimal = new NumberPropertyEditor();
				decimal.setType(Double.class);
				decimal.setValue(Double.valueOf(1234.5));
				assertEquals(Double.valueOf(1234.5), decimal.getValue());
				IntegerPropertyEditor whole = new IntegerPropertyEditor();
				whole.setValue(Integer.valueOf(2500));
				assertEquals(Integer.valueOf(2500), whole.getValue());
			} finally {
				Locale.setDefault(locale);
			}
		}

		/**
		 * New on Master Recipes (made by name, with no route), Activity Sets (with their start and end steps) and
		 * Work Instructions (with no file yet): each opens its editor with no fault logged and saves.
		 */
		@Test
		public void newObjectsOpenTheirEditorsAndSave() throws Exception {
			final List faults = new ArrayList();
			IExceptionEventListener listener = new IExceptionEventListener() {
				public void onExceptionEvent(ExceptionEvent event) { faults.add(event); }
			};
			EventLog.addEventListener(listener);
			Class[][] types = { { MasterRecipe.class, MasterRecipeEditor.class },
					{ ActivitySet.class, ActivitySetEditor.class }, { WorkInstruction.class, WorkInstructionEditor.class } };
			for (int i = 0; i < types.length; i++) {
				final String name = "djNew" + i;
				select(types[i][0]);
				answer(DlgSaveAs.class, new Answer() {
					public void on(Window w) {
						((DlgSaveAs) w).edName.setText(name);
						((DlgSaveAs) w).btnOK.doClick();
					}
				});
				designer.aNew.actionPerformed(null);
				Keyed object = factory.getByName(types[i][0], new String[] { name });
				EditFrame editor = (EditFrame) ((IObjectNode) NodeFactory.getObjectNode(object)).getEditor();
				assertEquals(types[i][1], editor.editorPane.getSelectedComponent().getClass());
				if (object instanceof WorkInstruction) {
					File document = File.createTempFile("djWI", ".txt");
					document.deleteOnExit();
					((WorkInstruction) object).setFilePath(document.getPath());
				}
				assertTrue(designer.saveObjects(Arrays.asList(new Object[] { object })));
				factory.getSiteCache().clearAllCaches();
				assertNotNull(factory.getObjectManager(types[i][0]).getObjectFromDB(name));
			}
			EventLog.removeEventListener(listener);
			assertEquals(String.valueOf(faults), 0, faults.size());
		}

		/** Access Privilege on a type: the create privilege chosen is there when the dialog opens again. */
		@Test
		public void typeAccessPrivilegeIsKept() throws Exception {
			DlgAccessPrivilege dlg = new DlgAccessPrivilege(null, false, factory, Location.class, null);
			dlg.cbCreate.setSelectedItem("Designer");
			dlg.btnOK.doClick();
			dlg.dispose();
			dlg = new DlgAccessPrivilege(null, false, factory, Location.class, null);
			assertEquals("Designer", dlg.cbCreate.getSelectedItem());
			dlg.dispose();
		}

		/** Configuration: opening a saved message pack cell and leaving it commits that pack, not another one. */
		@Test
		public void messagePackCellKeepsItsPack() throws Exception {
			Keyed first = designer.create(DsMessages.class, new String[] { "djPackA" });
			Keyed second = designer.create(DsMessages.class, new String[] { "djPackB" });
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { first, second })));
			ConfigurationTable table = new ConfigurationTable();
			table.messagesCellEditor.getTableCellEditorComponent(table, "djPackB", false, 0, 0);
			assertEquals("djPackB", table.messagesCellEditor.getCellEditorValue());
		}

		/** Filter on Parts once they were listed: the node lists only the match and the unsaved new part, which Save All still offers. */
		@Test
		public void narrowingFilterListsOnlyTheMatch() throws Exception {
			saved("DJ-8");
			Keyed other = saved("DJ-9");
			Keyed fresh = designer.create(Part.class, new String[] { "DJ-10", "A" });
			select(Part.class);
			final FilteredCollection parts = (FilteredCollection) designer.getSelectedNode();
			assertTrue(((List) parts.getObject()).contains(other));
			answer(DlgFilterEditor.class, new Answer() {
				public void on(Window w) {
					((PartFilter) parts.getFilter()).forPartNameEqualTo("DJ-8");
					((DlgFilterEditor) w).btnOK.doClick();
				}
			});
			designer.aFilter.actionPerformed(null);
			List listed = new ArrayList((List) parts.getObject());
			assertTrue(listed.remove(fresh));
			assertEquals(1, listed.size());
			assertEquals("DJ-8", ((Part) listed.get(0)).getPartNumber());
			assertTrue(designer.getChangedObjects().contains(fresh));
		}

		/** Edit View: a date constraint edited once shows its date when edited again, so committing keeps it. */
		@Test
		public void viewDateKeptWhenEditedAgain() throws Exception {
			Calendar date = Calendar.getInstance();
			date.clear();
			date.set(2024, Calendar.MARCH, 15);
			DlgViewEditor dlg = new DlgViewEditor(designer, designer.view.dup(), null);
			TableCellEditor editor = ((DlgViewEditor.ViewTable) dlg.tConstraints).getCalendarEditor();
			editor.getTableCellEditorComponent(dlg.tConstraints, date, false, 0, 2);
			Calendar committed = (Calendar) editor.getCellEditorValue();
			dlg.dispose();
			assertNotNull(committed);
			assertEquals(date.getTime(), committed.getTime());
		}

		private Keyed saved(String number) throws Exception {
			Keyed part = designer.create(Part.class, new String[] { number, "A" });
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { part })));
			return part;
		}

		/** The object as the host stores it, read past the client's cache; null when it is not there. */
		private Keyed stored(Class type, String name, String revision) throws Exception {
			factory.getSiteCache().clearAllCaches();
			ObjectManager manager = factory.getObjectManager(type);
			return manager.getObjectFromDB(ManagerSupport.concatName(name, revision));
		}

		/** Selects the collection of the type in the object tree, as a click on it does. */
		private void select(Class type) {
			IObjectCollection[] collections = factory.getActiveView().getCollections();
			for (int i = 0; i < collections.length; i++) {
				if (collections[i].getType() == type) {
					TreePath path = ((ObjectTreeModel) designer.tView.getModel()).find(collections[i]);
					designer.tView.setSelectionPath(path);
				}
			}
		}

		interface Answer {
			void on(Window dialog);
		}

		private final Answer yes = new Answer() {
			public void on(Window w) { ((DlgConfirm) w).btnYes.doClick(); }
		};
		private final Answer no = new Answer() {
			public void on(Window w) { ((DlgConfirm) w).btnNo.doClick(); }
		};

		private static void answer(Class type, Answer answer) {
			answer(type, answer, 1);
		}

		/** Answers the next showing dialogs of the type, as the user would, once each is up. */
		private static void answer(final Class type, final Answer answer, final int count) {
			Thread thread = new Thread() {
				public void run() {
					try {
						int answered = 0;
						for (int i = 0; i < 400 && answered < count; i++) {
							Thread.sleep(50);
							Window[] windows = Window.getWindows();
							for (int w = 0; w < windows.length; w++) {
								final Window dialog = windows[w];
								if (type.isInstance(dialog) && dialog.isShowing()) {
									SwingUtilities.invokeAndWait(new Runnable() {
										public void run() { answer.on(dialog); }
									});
									answered++;
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		}

		/**
		 * A required signature that is not given stops the work it is asked for: Integer Revision
		 * Enforcement's Save saves nothing, and Delete deletes nothing.
		 */
		@Test
		public void nothingDoneWithoutTheRequiredSignature() throws Exception {
			AccessPrivilege privilege = factory.getAccessPrivilegeManager()
					.getAccessPrivilegeFromDB("VersioningPlatformDesigner");
			privilege.setPerformedBySignature(new PerformerESigDefinition(factory));
			factory.save(privilege, null);
			Answer notSigned = new Answer() {
				public void on(Window w) { ((DlgESignature) w).close(false); }
			};
			VPIntRevisionConfig config = new VPIntRevisionConfig(true, new boolean[0]);
			int partRow = Arrays.asList(VersioningPlatformTab.VERSIONED_CLASSES).indexOf(Part.class);
			((JTable) find(config, JTable.class)).setValueAt("On", partRow, 1);
			answer(DlgESignature.class, notSigned);
			((JButton) find(config, ToolBarButton.class)).doClick();
			List stored = factory.getGlobalPropertyConfigManager()
					.getGlobalProperties(new String[] { "VERSIONING_PART_ENFORCE_INTEGER" });
			assertTrue(stored.isEmpty() || !Boolean.TRUE.equals(((GlobalPropertyConfig) stored.get(0)).getValue()));
			assertEquals("Off", VersioningPlatformTab.getIntegerEnforcementForClass(Part.class));

			Keyed location = designer.create(Location.class, new String[] { "djSigned" });
			assertTrue(designer.saveObjects(Arrays.asList(new Object[] { location })));
			DlgAccessPrivilege dlg = new DlgAccessPrivilege(null, false, factory, Location.class, null);
			dlg.cbDelete.setSelectedItem("VersioningPlatformDesigner");
			dlg.btnOK.doClick();
			dlg.dispose();
			answer(DlgConfirm.class, yes);
			answer(DlgESignature.class, notSigned);
			assertTrue(designer.doDelete(Arrays.asList(new Object[] { location })).isEmpty());
			factory.getSiteCache().clearAllCaches();
			assertNotNull(factory.getObjectManager(Location.class).getObjectFromDB("djSigned"));
		}

		/** Export opened on its own lists the data dictionaries' classes, not the dictionaries. */
		@Test
		public void exportListsDataDictionaryClasses() throws Exception {
			DlgExport dlg = new DlgExport(designer, factory);
			TreeModel model = dlg.tleft.getModel();
			List types = new ArrayList();
			for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
				types.add(((DlgExport.ObjectCollectionAdapter) ((DefaultTreeNode) model.getChild(model.getRoot(), i))
						.getUserObject()).collection.getType());
			dlg.dispose();
			assertTrue(types.contains(DataDictionaryClass.class));
			assertFalse(types.contains(DataDictionary.class));
		}

		/** A listed node told of another client event about its object shows the rows it loads again. */
		@Test
		public void treeShowsTheRowsLoadedAgainAfterAClientEvent() throws Exception {
			saved("DJ-11");
			select(Part.class);
			TreePath path = designer.tView.getSelectionPath();
			designer.tView.expandPath(path);
			ObjectTreeNode node = (ObjectTreeNode) path.getLastPathComponent();
			assertTrue(node.getChildCount() > 0);
			node.dispatch(new ClientObjectEvent(node.getUserObject(), 0, null));
			TreePath row = designer.tView.getPathForRow(designer.tView.getRowForPath(path) + 1);
			assertTrue(row.getLastPathComponent() == node.getChildAt(0));
		}
	}

	/** The debugger's variable view moved to another paused script shows that script's variables. */
	@Test
	public void variableViewShowsTheContextItIsMovedTo() throws Exception {
		final VariableModel[] model = new VariableModel[1];
		final Object[] shown = new Object[1];
		Context context = new Context(new pnuts.lang.Package());
		context.getCurrentPackage().set("pause", new PnutsFunction("pause") {
			protected Object exec(Object[] args, Context paused) {
				if (model[0] == null) {
					model[0] = new VariableModel(paused, false);
					model[0].getChildCount(model[0].getRoot());
				} else {
					model[0].setRoot(paused);
					shown[0] = model[0].getValueAt(model[0].getChild(model[0].getRoot(), 0), 0);
				}
				return null;
			}
		}, context);
		Pnuts.eval("function first() { a = 1; pause() }\nfunction second() { b = 2; pause() }\nfirst()\nsecond()",
				context);
		assertEquals("b", shown[0]);
	}

	// Semantic property editor: a measured value loaded into it

	/** A measured-value property opened in its editor keeps its value when the measured type is clicked again. */
	@Test
	public void measuredPropertyKeepsItsValueInItsEditor() throws Exception {
		com.allevia.compatibility.manager.ServerImpl server = new com.allevia.compatibility.manager.ServerImpl();
		com.allevia.compatibility.manager.ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(ADMIN, PASSWORD));
		server.getUnitOfMeasureManager().createUnitOfMeasure("kg");
		com.allevia.compatibility.client.SemanticProperty property =
				server.getSemanticPropertyManager().createSemanticProperty("djMeasured");
		property.setValue(new com.allevia.compatibility.client.MeasuredValueFormat(server).parse("2.50 kg"));
		SemanticPropertyEditor editor = new SemanticPropertyEditor();
		editor.setObject(property);
		List buttons = new ArrayList(Arrays.asList(editor.getComponents()));
		for (int i = 0; i < buttons.size(); i++) {
			Component c = (Component) buttons.get(i);
			if (c instanceof Container)
				buttons.addAll(Arrays.asList(((Container) c).getComponents()));
			if (c instanceof javax.swing.JRadioButton && ((javax.swing.JRadioButton) c).getText()
					.equals(SemanticPropertyEditor.DATA_TYPES[SemanticPropertyEditor.MEASUREDVALUE_INDEX]))
				((javax.swing.JRadioButton) c).doClick();
		}
		assertEquals("2.50 kg", String.valueOf(property.getValue()));
	}

	// Buildtime editors: filter value cell, message IDs without a pack, masthead boxes, object overrides.

	private static com.allevia.compatibility.manager.ServerImpl server() throws Exception {
		com.allevia.compatibility.manager.ServerImpl server = new com.allevia.compatibility.manager.ServerImpl();
		com.allevia.compatibility.manager.ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(ADMIN, PASSWORD));
		return server;
	}

	/** A filter value cell on a column that names no object type keeps its value, not an object of another column. */
	@Test
	public void plainObjectColumnKeepsItsValue() {
		FilterControl control = new FilterControl();
		control.mapColumn = new java.util.Hashtable();
		control.mapColumn.put("PLAIN", Short.valueOf((short) 1));
		javax.swing.DefaultCellEditor editor = control.new ObjectCellEditor();
		((JComboBox) editor.getComponent()).setModel(new javax.swing.DefaultComboBoxModel(new Object[] { "other" }));
		editor.getTableCellEditorComponent(new JTable(new Object[][] { { "PLAIN", "", "7" } }, new Object[] { "c", "r", "v" }), "7", false, 0, 2);
		assertEquals("7", editor.getCellEditorValue());
	}

	/** A task with no message pack takes the blank message IDs. */
	@Test
	public void blankMessageIdsWithoutAPack() {
		FoundationBasicConfigPanel panel = new FoundationBasicConfigPanel((TaskGroupEditor) null);
		panel.setTaskShortDescMsgID(null);
		panel.setTaskTooltipMsgID(null);
	}

	/** An activity set task loaded into its editor shows its masthead boxes. */
	@Test
	public void mastheadBoxesShowTheLoadedTask() throws Exception {
		com.allevia.compatibility.client.ActivitySetTask task = server().getActivitySetTaskManager().createActivitySetTask("djMasthead");
		task.getDisplayItem((short) 21).setSourceName("order");
		task.getDisplayItem((short) 21).setSourceAttribute("id");
		ActivitySetTaskEditor editor = new ActivitySetTaskEditor();
		editor.setObject(task);
		java.lang.reflect.Field box = ActivitySetTaskEditor.class.getDeclaredField("tfOne");
		box.setAccessible(true);
		assertEquals("order.id", ((javax.swing.JTextField) box.get(editor)).getText());
	}

	/** The override of an object property with no default gets an editor (in a JVM of its own, which has a display). */
	@Test
	public void objectOverrideWithNoDefaultIsEditable() throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.logging/java.util.logging=ALL-UNNAMED", "-Djava.awt.headless=false", "-Dplantops.store.file="
				+ System.getProperty("plantops.store.file"), "-cp", System.getProperty("java.class.path"),
				OverrideJob.class.getName()).inheritIO().start();
		assertEquals(0, process.waitFor());
	}

	public static class OverrideJob {
		public static void main(String[] args) throws Exception {
			com.allevia.compatibility.client.SemanticProperty property = server().getSemanticPropertyManager().createSemanticProperty("djObject");
			property.setDataType((short) 8);
			property.setObjectType(com.allevia.compatibility.client.ClassUtility.toObjectType(Part.class));
			java.lang.reflect.Constructor table = Class.forName(FlexibleStateModelEditor_v2.class.getName() + "$SemanticPropertyOverrideTable")
					.getDeclaredConstructor(FlexibleStateModelEditor_v2.class, DefaultTableModel.class);
			table.setAccessible(true);
			JTable overrides = (JTable) table.newInstance(new FlexibleStateModelEditor_v2(new EditFrame()),
					new DefaultTableModel(new Object[][] { { property, "", "", null } }, new Object[] { "p", "t", "d", "o" }));
			System.exit(overrides.getCellEditor(0, 3) != null ? 0 : 1);
		}
	}
}
