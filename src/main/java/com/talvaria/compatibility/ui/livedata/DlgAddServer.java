/*
 * Modal dialog that lets the user pick a live data server path from a tree. The public constructor
 * resolves a starting FTLDPath, either a given path or the root, and wraps it in a
 * TreeNodeAdapter. Each node fetches its children from getSubKeys only when the tree first asks
 * for them. showDialog blocks until OK, Cancel or a window close. getResult then returns the
 * selected node's path if that node has live data, otherwise null.
 */
package com.talvaria.compatibility.ui.livedata;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.FTLDPath;
import com.talvaria.livedata.FTSecurityContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog to select a live data server path from a tree.
 */
public class DlgAddServer extends JBaseDialog
{
	/**
	 * The wait cursor is shown on parent while the starting path is resolved and is restored in
	 * finally, even on failure. Any exception is rethrown wrapped in a plain Exception.
	 */
	public DlgAddServer(Component parent, String sServerPath, FTSecurityContext ftSecurityContext) throws Exception
	{
		this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent), true);
		try
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A null sServerPath starts the tree from the root; otherwise the tree is rooted at
			// the given path.
			FTLDPath root = (sServerPath != null) ? FTLDPath.getFromPath(ftSecurityContext, sServerPath) : FTLDPath.getRoot(ftSecurityContext);
			tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(root)));
		}
		catch (Exception e)
		{
			throw new Exception (e);
		}
		finally
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private DlgAddServer(Frame parent, boolean modal)
	{
		super(parent, modal);

		initForm();
	
		// make all buttons the same width
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});

		setLocationRelativeTo(parent);
	}

	public String getResult() throws FTException
	{
		// Null when nothing is selected. Single selection mode means this is the only selected
		// node.
		Object objectSelected = tree.getLastSelectedPathComponent();
		Object object = (objectSelected instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)objectSelected).getUserObject() : null;
		// A selected node whose path has no live data also gives null.
		return (object instanceof FTLDPath && ((FTLDPath)object).hasLiveData()) ? ((FTLDPath)object).getPath() : null;	
	}
	
	public boolean showDialog()
	{
		show();
		return rc;
	}
	
	/**
	 * No validation here. rc is set before hiding so that showDialog sees it.
	 */
	private void close(boolean rc)
	{
		this.rc = rc;
		_windowClosing();
	}
	
	/**
	 * Hides without changing rc, so a close from the window frame returns the last rc, which is
	 * false on a first showing.
	 */
	private void _windowClosing()
	{
		setVisible(false);
	}

	private void initForm()
	{
		// buttonOK
		{
			btnOK.setText(UIConstants.okButtonText);
			btnOK.setMnemonic(UIConstants.okButtonMnemonic);
			btnOK.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(true);
				}
			});		
		}
		
		// buttonCancel
		{
			btnCancel.setText(UIConstants.cancelButtonText);
			btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
			btnCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(false);
				}
			});
		}
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Root handles let the root be collapsed and expanded like any other node.
		tree.setShowsRootHandles(true);
		
		JPanel panelButtons = new JPanel();
		{
			panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));
			panelButtons.add(btnOK);
			panelButtons.add(Box.createRigidArea(new Dimension(0, 8)));
			panelButtons.add(btnCancel);
		}
		
		JPanel panelMain = new JPanel();
		{
			panelMain.setLayout(new BorderLayout(11, 0));
			panelMain.add(new JScrollPane(tree), BorderLayout.CENTER);
			panelMain.add(panelButtons, BorderLayout.EAST);
			panelMain.setBorder(UIConstants.dialogBorder);
		}
		
		// main dialog
		{
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(panelMain, BorderLayout.CENTER);
			getRootPane().setDefaultButton(btnOK);
			setTitle("Select Server");
			setVisible(false);
			setSize(485, 300);
			addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing (WindowEvent e)
				{
					_windowClosing();
				}
			});
		}
	}
	
	protected void closeDialog()
	{
		close(false);
	}
	
	boolean rc = false;

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTree tree = new JTree();

	/**
	 * Tree node that loads the sub keys of its path lazily on first access.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode
	{
		TreeNodeAdapter(Object object)
		{
			super(object);
		}
		/**
		 * Loads the children only once. children is set to an empty Vector before loading, so a
		 * failure partway keeps the nodes added so far and is not retried. Errors from getSubKeys
		 * are swallowed.
		 */
		private void init()
		{
			if (children == null)
			{
				children = new Vector();
				
				FTLDPath ldPath = (FTLDPath)super.getUserObject();

				// setCursor is the enclosing dialog's method here, so the wait cursor shows on the
				// dialog while sub keys load.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					for (Iterator i = ldPath.getSubKeys(); i.hasNext();)
					{
						Object object = i.next();
						add(new TreeNodeAdapter(object));
					}
				}
				catch (Throwable e)
				{
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			
		}
		/**
		 * DefaultMutableTreeNode.isLeaf goes through getChildCount, so just deciding whether a
		 * node gets an expand handle loads its sub keys.
		 */
		public int getChildCount()
		{
			if (children == null)
				init();
			return super.getChildCount();
		}
		/**
		 * Loads the children first, so the index refers to the loaded list.
		 */
		public TreeNode getChildAt(int index)
		{
			if (children == null)
				init();
			return super.getChildAt(index);
		}

		/**
		 * Shows only the last path segment. For example, "a/b/c" gives pos 4 and the text "c".
		 * Text without a slash (pos 0) or ending in "/" (pos equal to the length) falls back to
		 * the full text of the user object.
		 */
		public String toString()
		{
			Object object = super.getUserObject();
			if (object instanceof FTLDPath)
			{
				// present only the piece after the last "/".
				String S = object.toString();
				if (S != null)
				{
					int pos = S.lastIndexOf("/") + 1;
					if (0 < pos && pos < S.length())
						return S.substring(pos);
				}
			}
			return super.toString();
		}
	}
}
