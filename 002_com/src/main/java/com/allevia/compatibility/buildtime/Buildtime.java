package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.diff.EventSheetSelection;
import com.allevia.compatibility.diff.FormsSelection;
import com.allevia.compatibility.diff.SubroutinesSelection;
import com.allevia.compatibility.dsx.DSXExporter;
import com.allevia.compatibility.dsx.ImportTask;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JPanel;

/**
 * The designer's main panel: the object trees (active objects, configuration, FSM configurations,
 * versioning) on the left, the editors of the opened objects as internal frames on the right. A
 * double click on a tree node opens the editor of its object. It is the first component of the designer frame's
 * content pane, which the editors look for to reach the trees.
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

	/** The designer's menu bar: export, import and exit; comparing forms, subroutines, event sheets. */
	public JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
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
			public void actionPerformed(ActionEvent e) { System.exit(0); }
		});
		file.add(export);
		file.add(imp);
		file.addSeparator();
		file.add(exit);
		bar.add(file);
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
	 * Opens the editor of the object of a double clicked node; collections only expand.
	 */
	public void onEditEvent(EditEvent event)
	{
		if (event.getType() != EditEvent.OPEN || !(event.getSource() instanceof IObjectNode))
			return;
		if (event.getSource() instanceof IObjectCollection)
			return;
		openEditor((IObjectNode)event.getSource());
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
			if (editor instanceof JInternalFrame)
			{
				JInternalFrame frame = (JInternalFrame)editor;
				if (frame.getParent() != rightPane)
					show(frame);
				else
					select(frame);
			}
			else if (editor != null)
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
	 * Shows a component (a report viewer, a configuration panel) in its own frame on the right.
	 */
	public void setEditor(Component editor)
	{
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
	 */
	public void inputESignature(AccessPrivilege privilege)
	{
		if (privilege == null || privilege.getPerformedBySignature() == null)
			return;
		DlgESignature dlg = new DlgESignature(this, privilege, objectFactory, ESignatureDefinition.ESIGDIALOG_CUD);
		try
		{
			dlg.showDialog();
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
			current.inputESignature(privilege);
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
			JOptionPane.showMessageDialog(this, "The objects were exported to " + path + ".", "Export Objects",
					JOptionPane.INFORMATION_MESSAGE);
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

	private void doImport()
	{
		DlgImport dlg = new DlgImport(this);
		if (!dlg.showDialog())
			return;
		Object[] result = dlg.getResult();
		new ImportTask(this, objectFactory, (DKeyed[])result[0], (DKeyed[])result[1], (String)result[2], true).execute();
	}
}
