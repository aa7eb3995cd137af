package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.diff.EventSheetSelection;
import com.allevia.compatibility.diff.FormsSelection;
import com.allevia.compatibility.diff.SubroutinesSelection;
import com.allevia.compatibility.dsx.DSXExporter;
import com.allevia.compatibility.dsx.DSXUtilities;
import com.allevia.compatibility.dsx.ImportTask;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreePath;

/**
 * The designer's main panel: the object trees (active objects, configuration, FSM configurations,
 * versioning) on the left, the editors of the opened objects as internal frames on the right. A
 * double click on a tree node opens the editor of its object; the trees' pop-up menu and the Object
 * menu create, save, copy, delete and version the selected objects. It is the first component of
 * the designer frame's content pane, which the editors look for to reach the trees.
 */
public class Buildtime extends JPanel implements IEditEventListener
{
	private static Buildtime current;

	private ObjectFactory objectFactory;

	ObjectTreeView tView = new ObjectTreeView();
	ObjectTreeView tConfiguration = new ObjectTreeView();
	ObjectTreeView tFSMConfiguration = new ObjectTreeView();
	ObjectTreeView tVersionPlatform = new ObjectTreeView();
	JDesktopPane rightPane = new JDesktopPane();
	JTabbedPane leftPane = new JTabbedPane();

	/** Types whose objects are named by a name and a revision (ObjectFactory.create and getByName). */
	static final List NAME_AND_REVISION = Arrays.asList(new Class[] { BillOfMaterials.class, LabelDesign.class,
			Part.class, ProcessBillOfMaterials.class, ReportDataDefinition.class, ReportDesign.class });

	/** The tree the pop-up menu and the Object menu act on: the one last clicked. */
	ObjectTreeView currentTree = tView;
	JPopupMenu popup = new JPopupMenu();

	/** The view of the object tree: which types show which of their objects. */
	ViewFilter view = new ViewFilter("View");

	Action aNew = new AbstractAction("New...") {
		public void actionPerformed(ActionEvent e) { doNew(); }
	};
	Action aOpen = new AbstractAction("Open") {
		public void actionPerformed(ActionEvent e) { if (getSelectedNode() != null) openEditor(getSelectedNode()); }
	};
	Action aSave = new AbstractAction("Save") {
		public void actionPerformed(ActionEvent e) { saveObjects(getSelectedObjects()); }
	};
	Action aSaveAs = new AbstractAction("Save As...") {
		public void actionPerformed(ActionEvent e) { doSaveAs(); }
	};
	Action aDuplicate = new AbstractAction("Duplicate...") {
		public void actionPerformed(ActionEvent e) { doDuplicate(); }
	};
	Action aDelete = new AbstractAction("Delete") {
		public void actionPerformed(ActionEvent e) { doDelete(getSelectedObjects()); }
	};
	Action aRestore = new AbstractAction("Restore") {
		public void actionPerformed(ActionEvent e) { restore(getSelectedObjects()); }
	};
	Action aVersions = new AbstractAction("Show Versions...") {
		public void actionPerformed(ActionEvent e) { new DlgShowVersions(Buildtime.this, getSelectedObject()).showDialog(); }
	};
	Action aXRef = new AbstractAction("Cross References") {
		public void actionPerformed(ActionEvent e) { doXRef(); }
	};
	Action aPrivilege = new AbstractAction("Access Privilege...") {
		public void actionPerformed(ActionEvent e) { doAccessPrivilege(); }
	};
	Action aFilter = new AbstractAction("Filter...") {
		public void actionPerformed(ActionEvent e) { doFilter(); }
	};
	Action[] objectActions = { aNew, aOpen, null, aSave, aSaveAs, aDuplicate, aRestore, aDelete, null, aVersions,
			aXRef, aPrivilege, aFilter };

	public Buildtime(ObjectFactory objectFactory)
	{
		super(new BorderLayout());
		this.objectFactory = objectFactory;
		current = this;

		tView.setModel(objectFactory.getActiveView().createTreeModel());
		tConfiguration.setModel(objectFactory.getConfigurationView().createTreeModel());
		tFSMConfiguration.setModel(objectFactory.getFSMView().createTreeModel());
		tVersionPlatform.setModel(objectFactory.getVPVersionConfigurationView().createTreeModel());
		ObjectTreeView[] trees = { tView, tConfiguration, tFSMConfiguration, tVersionPlatform };
		for (int i = 0; i < trees.length; i++)
		{
			trees[i].setRootVisible(false);
			trees[i].setShowsRootHandles(true);
			trees[i].addEventListener(this);
			trees[i].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) { showPopup(e); }
				public void mouseReleased(MouseEvent e) { showPopup(e); }
			});
		}
		for (int i = 0; i < objectActions.length; i++)
		{
			if (objectActions[i] == null)
				popup.addSeparator();
			else
				popup.add(objectActions[i]);
		}

		leftPane.addTab("Objects", new JScrollPane(tView));
		leftPane.addTab("Configuration", new JScrollPane(tConfiguration));
		leftPane.addTab("FSM Configuration", new JScrollPane(tFSMConfiguration));
		// the versioning tab shows its tree with the versioning options
		leftPane.addTab("Versioning", new VersioningPlatformTab(this, tVersionPlatform));

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
		split.setDividerLocation(300);
		add(split, BorderLayout.CENTER);
	}

	public ObjectFactory getObjectFactory()
	{
		return objectFactory;
	}

	/**
	 * The designer's menu bar: saving, export, import, clearing the cache and exit; the selected
	 * objects' actions; the view; comparing forms, subroutines, event sheets.
	 */
	public JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem saveAll = new JMenuItem("Save All...");
		saveAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { saveChanged(); }
		});
		JMenuItem clearCache = new JMenuItem("Clear Cache...");
		clearCache.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doClearCache(); }
		});
		JMenuItem export = new JMenuItem("Export...");
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doExport(); }
		});
		JMenuItem imp = new JMenuItem("Import...");
		imp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doImport(); }
		});
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { exit(); }
		});
		file.add(saveAll);
		file.addSeparator();
		file.add(export);
		file.add(imp);
		file.addSeparator();
		file.add(clearCache);
		file.addSeparator();
		file.add(exit);
		bar.add(file);
		final JMenu object = new JMenu("Object");
		for (int i = 0; i < objectActions.length; i++)
		{
			if (objectActions[i] == null)
				object.addSeparator();
			else
				object.add(objectActions[i]);
		}
		object.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) { updateActions(); }
			public void menuDeselected(MenuEvent e) { }
			public void menuCanceled(MenuEvent e) { }
		});
		bar.add(object);
		JMenu view = new JMenu("View");
		JMenuItem editView = new JMenuItem("Edit View...");
		editView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doEditView(); }
		});
		view.add(editView);
		bar.add(view);
		JMenu compare = new JMenu("Compare");
		JMenuItem forms = new JMenuItem("Forms...");
		forms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { FormsSelection.showFormSelectionDialog(Buildtime.this); }
		});
		JMenuItem subroutines = new JMenuItem("Subroutines...");
		subroutines.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { SubroutinesSelection.showSubroutineSelectionDialog(Buildtime.this); }
		});
		JMenuItem eventSheets = new JMenuItem("Event Sheets...");
		eventSheets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { EventSheetSelection.showEventSheetSelectionDialog(Buildtime.this); }
		});
		compare.add(forms);
		compare.add(subroutines);
		compare.add(eventSheets);
		bar.add(compare);
		return bar;
	}

	/**
	 * The trees' and editors' edit events: open the editor of a double clicked node or of an object
	 * an editor names (collections only expand), save or restore an object, close an object's
	 * editor (asking to save it when it was changed).
	 */
	public void onEditEvent(EditEvent event)
	{
		Object source = event.getSource();
		switch (event.getType())
		{
		case EditEvent.OPEN:
			if (!(source instanceof IObjectNode))
				source = NodeFactory.getObjectNode(source);
			if (source instanceof IObjectNode && !(source instanceof IObjectCollection))
				openEditor((IObjectNode)source);
			break;
		case EditEvent.SAVE:
			if (source instanceof Keyed)
				saveObjects(Arrays.asList(new Object[] { source }));
			break;
		case EditEvent.RESTORE:
			if (source instanceof Keyed)
				restore(Arrays.asList(new Object[] { source }));
			break;
		case EditEvent.CLOSE:
			closeEditor(source);
			break;
		}
	}

	/**
	 * Shows the node's editor: the node gives its editor frame (one per object class, reused while
	 * it is open) with the object loaded, which is added to the right pane the first time.
	 */
	public void openEditor(IObjectNode node)
	{
		setBusy(true);
		try
		{
			Component editor = node.getEditor();
			if (editor instanceof IEditEvent)
			{
				((IEditEvent)editor).removeEventListener(this);
				((IEditEvent)editor).addEventListener(this);
			}
			if (editor != null)
			{
				setEditor(editor);
			}
		}
		finally
		{
			setBusy(false);
		}
	}

	/**
	 * Shows a component (a report viewer, a configuration panel) in its own frame on the right; an
	 * editor that is itself a frame is added to the right pane the first time, then brought forward.
	 */
	public void setEditor(Component editor)
	{
		if (editor instanceof JInternalFrame)
		{
			JInternalFrame frame = (JInternalFrame)editor;
			if (frame.getParent() != rightPane)
				show(frame);
			else
				select(frame);
			return;
		}
		JInternalFrame[] frames = rightPane.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i].getContentPane().getComponentCount() > 0
					&& frames[i].getContentPane().getComponent(0) == editor)
			{
				select(frames[i]);
				return;
			}
		}
		JInternalFrame frame = new JInternalFrame(editor.getName() != null ? editor.getName() : "", true, true, true, true);
		frame.getContentPane().add(editor, BorderLayout.CENTER);
		show(frame);
	}

	private void show(JInternalFrame frame)
	{
		if (frame.getWidth() == 0 || frame.getHeight() == 0)
			frame.setSize(Math.max(600, rightPane.getWidth() - 20), Math.max(400, rightPane.getHeight() - 20));
		rightPane.add(frame);
		frame.setVisible(true);
		select(frame);
	}

	private void select(JInternalFrame frame)
	{
		try
		{
			frame.setIcon(false);
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
		frame.toFront();
	}

	public void setBusy(boolean busy)
	{
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/**
	 * Asks for the electronic signature the privilege requires, if any.
	 * @return false when a required signature was not given
	 */
	public boolean inputESignature(AccessPrivilege privilege)
	{
		if (privilege == null || privilege.getPerformedBySignature() == null)
			return true;
		DlgESignature dlg = new DlgESignature(this, privilege, objectFactory, ESignatureDefinition.ESIGDIALOG_CUD);
		try
		{
			return dlg.showDialog().isOk();
		}
		finally
		{
			dlg.dispose();
		}
	}

	/**
	 * Saves an object with the create/update privilege of its class, asking for the signature
	 * that privilege requires.
	 */
	public static void save(Keyed object) throws Exception
	{
		AccessPrivilege privilege = object.getCreateOrUpdatePrivilegeWithCUDSupport();
		if (current != null)
		{
			if (!current.inputESignature(privilege))
				throw new IllegalStateException("The electronic signature was not given");
			current.getObjectFactory().save(object, privilege);
		}
		else if (object.getServerImpl() instanceof ObjectFactory)
		{
			((ObjectFactory)object.getServerImpl()).save(object, privilege);
		}
		else
		{
			throw new IllegalStateException("The designer is not running");
		}
	}

	/** The selected node of the current tree, null when none is selected. */
	IObjectNode getSelectedNode()
	{
		Object node = currentTree.getLastSelectedPathComponent();
		if (node instanceof ObjectTreeNode)
			node = ((ObjectTreeNode)node).getUserObject();
		return node instanceof IObjectNode ? (IObjectNode)node : null;
	}

	/** The object of the selected node; null when a collection or nothing is selected. */
	Keyed getSelectedObject()
	{
		IObjectNode node = getSelectedNode();
		return node != null && !(node instanceof IObjectCollection) && node.getObject() instanceof Keyed
				? (Keyed)node.getObject() : null;
	}

	/** The objects of every selected node of the current tree. */
	List getSelectedObjects()
	{
		List objects = new ArrayList();
		TreePath[] paths = currentTree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			Object node = paths[i].getLastPathComponent();
			if (node instanceof ObjectTreeNode)
				node = ((ObjectTreeNode)node).getUserObject();
			if (node instanceof IObjectNode && !(node instanceof IObjectCollection)
					&& ((IObjectNode)node).getObject() instanceof Keyed)
				objects.add(((IObjectNode)node).getObject());
		}
		return objects;
	}

	private void showPopup(MouseEvent e)
	{
		currentTree = (ObjectTreeView)e.getSource();
		if (!e.isPopupTrigger())
			return;
		TreePath path = currentTree.getPathForLocation(e.getX(), e.getY());
		if (path != null && !currentTree.isPathSelected(path))
			currentTree.setSelectionPath(path);
		updateActions();
		popup.show(currentTree, e.getX(), e.getY());
	}

	/** Enables the object actions that apply to the selected node. */
	void updateActions()
	{
		IObjectNode node = getSelectedNode();
		Keyed object = getSelectedObject();
		Class type = node != null ? node.getType() : null;
		boolean known = type != null && Arrays.asList(ObjectFactory.ACTIVE_TOP_LEVEL_CLASSES).contains(type);
		aNew.setEnabled(known);
		aOpen.setEnabled(node != null);
		aSave.setEnabled(object != null && (object.isNew() || object.isChanged()));
		aSaveAs.setEnabled(known && object != null && !object.isNew());
		aDuplicate.setEnabled(known && object != null);
		aRestore.setEnabled(object != null && object.isChanged() && !object.isNew());
		aDelete.setEnabled(known && object != null);
		aVersions.setEnabled(object != null && !object.isNew()
				&& (ClassUtility.isRevisioningLevel1(type) || object instanceof LibraryHolder));
		aXRef.setEnabled(object != null && !object.isNew());
		aPrivilege.setEnabled(known);
		aFilter.setEnabled(node instanceof FilteredCollection && ((FilteredCollection)node).getFilter() != null);
	}

	/** Asks for the name (and revision) of a new object of the selected type, creates and opens it. */
	private void doNew()
	{
		newObject(getSelectedNode().getType());
	}

	/** Asks for the name (and revision) of a new object of the type, creates and opens it. */
	public void newObject(Class type)
	{
		DlgSaveAs dlg = new DlgSaveAs(this, null);
		dlg.setTitle("New " + ClassUtility.getDisplayName(type));
		dlg.label1.setText("New");
		dlg.label3.setText(ClassUtility.getDisplayName(type));
		if (NAME_AND_REVISION.contains(type))
		{
			dlg.edName.setSize(dlg.edRevision.getSize().width, dlg.edName.getSize().height);
			dlg.edRevision.setVisible(true);
		}
		if (!dlg.showDialog())
			return;
		// a new named filter asks which objects it filters
		Filter filter = null;
		if (type == NamedFilter.class)
		{
			DlgFilterType dlgType = new DlgFilterType(this);
			if (!dlgType.showDialog() || (filter = dlgType.getResult()) == null)
				return;
		}
		Keyed object = create(type, dlg.getResult());
		if (object == null)
			return;
		if (filter != null)
			((NamedFilter)object).setFilter(filter);
		show(object);
	}

	/** Creates a new object through the object factory and adds it to its collection. */
	Keyed create(Class type, String[] args)
	{
		try
		{
			return objectFactory.create(type, args);
		}
		catch (Exception e)
		{
			error("New " + ClassUtility.getDisplayName(type), e);
			return null;
		}
	}

	/** Selects an object in the object tree and opens its editor. */
	void show(Keyed object)
	{
		IObjectNode node = (IObjectNode)NodeFactory.getObjectNode(object);
		TreePath path = ((ObjectTreeModel)tView.getModel()).find(objectFactory.getCollection(object));
		if (path != null)
			tView.expandPath(path);
		tView.setSelection(node);
		openEditor(node);
	}

	/** Saves the selected object under another name (or revision) as a new object. */
	private void doSaveAs()
	{
		saveAs(getSelectedObject());
	}

	/** Saves the object under another name (or revision) as a new object. */
	public void saveAs(Keyed object)
	{
		DlgSaveAs dlg = new DlgSaveAs(this, object);
		if (!dlg.showDialog())
			return;
		Keyed copy = duplicate(object, dlg.getResult());
		if (copy != null)
			saveObjects(Arrays.asList(new Object[] { copy }));
	}

	/** Copies the selected object to a new, not yet saved object of another name (or revision). */
	private void doDuplicate()
	{
		Keyed object = getSelectedObject();
		DlgSaveAs dlg = new DlgSaveAs(this, object);
		dlg.setTitle("Duplicate " + ClassUtility.getDisplayName(object.getClass()));
		if (dlg.showDialog())
			duplicate(object, dlg.getResult());
	}

	/** A new copy of the object, named by args, opened in its editor. */
	Keyed duplicate(Keyed object, String[] args)
	{
		try
		{
			Keyed copy = objectFactory.dup(object, args);
			show(copy);
			return copy;
		}
		catch (Exception e)
		{
			error("Duplicate " + object, e);
			return null;
		}
	}

	/**
	 * Saves the objects, each with the privilege its class requires; stops at the first that fails.
	 * @return true when all were saved
	 */
	boolean saveObjects(List objects)
	{
		setBusy(true);
		try
		{
			for (int i = 0; i < objects.size(); i++)
			{
				try
				{
					save((Keyed)objects.get(i));
				}
				catch (Exception e)
				{
					error("Save " + objects.get(i), e);
					return false;
				}
			}
			return true;
		}
		finally
		{
			setBusy(false);
		}
	}

	/** The new and changed objects of every type of the object tree. */
	List getChangedObjects()
	{
		List changed = new ArrayList();
		for (int i = 0; i < ObjectFactory.ACTIVE_VIEW_CLASSES.length; i++)
			changed.addAll(objectFactory.getModifiedObjects(ObjectFactory.ACTIVE_VIEW_CLASSES[i]));
		return changed;
	}

	/**
	 * Offers the changed objects for saving and saves those the user keeps ticked.
	 * @return false when the user cancels or a save fails
	 */
	boolean saveChanged(List changed)
	{
		if (changed.isEmpty())
			return true;
		DlgSaveObjects dlg = new DlgSaveObjects(this, changed);
		int rc = dlg.showDialog();
		if (rc == JOptionPane.CANCEL_OPTION)
			return false;
		return rc == JOptionPane.NO_OPTION || saveObjects(dlg.getResult());
	}

	boolean saveChanged()
	{
		return saveChanged(getChangedObjects());
	}

	/** Ends the designer once the changed objects are saved or given up. */
	void exit()
	{
		if (saveChanged())
		{
			try
			{
				objectFactory.saveFilters();
			}
			finally
			{
				System.exit(0);
			}
		}
	}

	/** Closes the editor of an object, offering to save it first when it was changed. */
	private void closeEditor(Object object)
	{
		if (object instanceof Keyed && (((Keyed)object).isChanged() || ((Keyed)object).isNew()))
		{
			if (!saveChanged(new ArrayList(Arrays.asList(new Object[] { object }))))
				return;
		}
		JInternalFrame[] frames = rightPane.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] instanceof EditFrame && object instanceof Keyed)
				((EditFrame)frames[i]).close((Keyed)object);
		}
	}

	/** Reads the objects back from the host, dropping their changes. */
	void restore(List objects)
	{
		for (int i = 0; i < objects.size(); i++)
		{
			try
			{
				objectFactory.refresh((Keyed)objects.get(i));
			}
			catch (Exception e)
			{
				error("Restore " + objects.get(i), e);
			}
		}
	}

	/**
	 * Deletes the objects the user confirms, one confirmation each unless Yes to All is chosen.
	 * @return the objects deleted
	 */
	List doDelete(List objects)
	{
		List deleted = new ArrayList();
		boolean all = false;
		for (int i = 0; i < objects.size(); i++)
		{
			Keyed object = (Keyed)objects.get(i);
			if (!all)
			{
				DlgConfirm dlg = new DlgConfirm(this, "Delete the " + ClassUtility.getDisplayName(object.getClass())
						+ " " + object + "?", "Delete");
				int rc = dlg.showDialog();
				if (rc == DialogResult.CANCEL)
					break;
				if (rc == DialogResult.NO)
					continue;
				all = rc == DialogResult.YESALL;
			}
			try
			{
				AccessPrivilege privilege = object.getDeletePrivilegeWithCUDSupport();
				if (!inputESignature(privilege))
					break;
				objectFactory.delete(object, privilege);
				deleted.add(object);
			}
			catch (Exception e)
			{
				error("Delete " + object, e);
				break;
			}
		}
		return deleted;
	}

	/** Shows the objects that refer to the selected object. */
	private void doXRef()
	{
		Keyed object = getSelectedObject();
		try
		{
			XRefResults results = objectFactory.xref(object);
			if (results == null)
				return;
			XRefView view = new XRefView(results);
			view.setName("Cross References - " + object);
			view.addEventListener(this);
			setEditor(view);
		}
		catch (Exception e)
		{
			error("Cross References " + object, e);
		}
	}

	/** The access privileges of the selected object, or of its type when a collection is selected. */
	private void doAccessPrivilege()
	{
		Keyed object = getSelectedObject();
		Class type = getSelectedNode().getType();
		DlgAccessPrivilege dlg = new DlgAccessPrivilege((Frame)SwingUtilities.getAncestorOfClass(Frame.class, this),
				object != null, objectFactory, type, object);
		dlg.showDialog();
	}

	/** Edits the filter of the selected collection and lists its objects again. */
	private void doFilter()
	{
		FilteredCollection collection = (FilteredCollection)getSelectedNode();
		DlgFilterEditor dlg = new DlgFilterEditor(this, collection.getFilter());
		if (!dlg.showDialog())
			return;
		// an object collection lists its type's cached objects: the cache keeps only the unsaved ones
		// before the filter fetches its objects into it
		if (collection instanceof ObjectCollection)
		{
			List unsaved = objectFactory.getModifiedObjects(collection.getType());
			objectFactory.clearCache(collection.getType());
			objectFactory.getObjectManager(collection.getType()).addObjectsToCache(unsaved);
		}
		collection.refresh();
	}

	/** Clears the cache of the chosen types and lists their objects again. */
	private void doClearCache()
	{
		DlgClearCache dlg = new DlgClearCache(this);
		if (!dlg.showDialog())
			return;
		Class[] types = dlg.getResult();
		objectFactory.clearCache(types);
		List chosen = Arrays.asList(types);
		IObjectCollection[] collections = objectFactory.getActiveView().getCollections();
		for (int i = 0; i < collections.length; i++)
		{
			if (chosen.contains(collections[i].getType()) && collections[i] instanceof FilteredCollection)
				((FilteredCollection)collections[i]).refresh();
		}
	}

	private void doEditView()
	{
		ViewFilter edited = view.dup();
		DlgViewEditor dlg = new DlgViewEditor(this, edited, new DlgViewEditor.Callback() {
			public boolean isValidName(ViewFilter filter) { return filter.getName().trim().length() > 0; }
		});
		if (!dlg.showDialog())
			return;
		view = edited;
		IObjectCollection[] collections = objectFactory.getActiveView().getCollections();
		for (int i = 0; i < collections.length; i++)
		{
			if (collections[i] instanceof ObjectCollection)
				((ObjectCollection)collections[i]).setView(view);
		}
	}

	private void error(String title, Exception e)
	{
		EventLog.logException(e, this, title);
		JOptionPane.showMessageDialog(this, title + " failed: " + e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
	}

	private void doExport()
	{
		DlgExport dlg = new DlgExport(this, objectFactory, objectFactory.getExportCollections());
		if (!dlg.showDialog())
			return;
		Object[] result = dlg.getResult();
		String path = (String)result[0];
		if (!path.trim().toUpperCase().endsWith(".DSX"))
			path += ".dsx";
		setBusy(true);
		try
		{
			DSXExporter.exportObjects((List)result[2], path, (String)result[1]);
			DSXUtilities.show(this, "Export Objects", new File(path));
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Export failed: " + e.getMessage(), "Export Objects",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			setBusy(false);
		}
	}

	void doImport()
	{
		DlgImport dlg = new DlgImport(this);
		if (!dlg.showDialog())
			return;
		Object[] result = dlg.getResult();
		ImportTask task = new ImportTask(this, objectFactory, (DKeyed[])result[0], (DKeyed[])result[1], (String)result[2], true);
		// once imported, the listed collections list their objects again, with their counts read anew
		task.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e)
			{
				if (!"done".equals(e.getPropertyName()))
					return;
				objectFactory.clearCount();
				IObjectCollection[] collections = objectFactory.getActiveView().getCollections();
				for (int i = 0; i < collections.length; i++)
				{
					if (collections[i] instanceof FilteredCollection && ((FilteredCollection)collections[i]).isLoaded())
						((FilteredCollection)collections[i]).refresh();
				}
			}
		});
		task.execute();
	}
}
