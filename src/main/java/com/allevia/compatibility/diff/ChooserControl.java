/*
 * Lets the user pick two items, one in each of two trees, from either live objects held by the
 * manager or objects read from chosen files. Both trees share one tree model whose hidden root
 * holds an "Active" node first and then one node per added file. Nodes fill in lazily: the first
 * time a tree asks a node for its children, init() calls the subclass hooks getObjects(),
 * getRevisions() or read() and stores the sorted result. The File button adds file nodes and the
 * Database button clears the Active node so it reloads. getLeft() and getRight() turn the current
 * selection into an object or a list of objects, resolving any name strings through the manager.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.dsx.DSXFileChooser;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.UIUtilities;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>ChooserControl</code> class.
 */
abstract class ChooserControl extends javax.swing.JPanel
    {
    /**
     * Shared date format used to label audit revisions with their audit date.
     */
    static DateFormat FORMATTER = java.text.DateFormat.getDateInstance();

    ObjectManager manager;
    Filter filter;
    RootNodeAdapter root = new RootNodeAdapter();
    /**
     * One model serves both trees, so an added file or a reloaded Active node shows up in both at
     * once.
     */
    javax.swing.tree.DefaultTreeModel model = new javax.swing.tree.DefaultTreeModel(root);
    javax.swing.JTree left = new javax.swing.JTree();
    javax.swing.JTree right = new javax.swing.JTree();
    javax.swing.JButton btnFile = new javax.swing.JButton();
    javax.swing.JButton btnDatabase = new javax.swing.JButton();

    /**
     * Seeds the Active node with the manager's cached objects so its first expansion need not call
     * getObjects(); setChildren only takes effect while that node has no children yet.
     */
    ChooserControl(ObjectManager manager, Filter filter)
        {
        // this() builds the form before the fields are set; the root's first child is always the
        // Active node, so the cast below holds.
        this();
        this.manager = manager;
        this.filter = filter;
        if (manager.getCachedObjects().size() != 0)
            ( (ChooserControl.ActiveTreeNodeAdapter) root.getChildAt(0)).setChildren(manager.getCachedObjects());
        }

    protected ChooserControl()
        {
        this.initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{this.btnFile, this.btnDatabase});
        }

    /**
     * Returns the value behind the tree's single selected node, or null when nothing is selected.
     */
    protected Object getObject(javax.swing.JTree tree)
        {
        Object result = null;
        Object object = tree.getLastSelectedPathComponent();

        // The Active and file node checks come before the general DefaultMutableTreeNode branch,
        // since both are subclasses of it; for them the result is a list of their children's
        // values, and asking for the child count loads those children if needed.
        if (object instanceof ChooserControl.ActiveTreeNodeAdapter)
            {
            int      count  = ((DefaultMutableTreeNode) object).getChildCount();
            List result2 = new Vector(count);

            for (int i=0; i<count; i++)
                result2.add(((DefaultMutableTreeNode) ((DefaultMutableTreeNode) object).getChildAt(i)).getUserObject());
            result = result2;
            }
        else if (object instanceof DsxTreeNodeAdapter)
            {
            int      count  = ((DefaultMutableTreeNode) object).getChildCount();
            List result2 = new Vector(count);

            for (int i=0; i<count; i++)
                result2.add(((DefaultMutableTreeNode) ((DefaultMutableTreeNode) object).getChildAt(i)).getUserObject());
            result = result2;
            }
        else if (object instanceof DefaultMutableTreeNode)
            {
            result = ((DefaultMutableTreeNode) object).getUserObject();
            }

        // A name returned as a string is swapped for the manager's object; if the lookup throws,
        // the error is logged and the string is returned as is.
        if (result instanceof String)
            {
            try
                {
                result = manager.getObject((String) result);
                }
            catch (Exception exception)
                {
                EventLog.dispatchException(exception, this, "getObject(" + result + ")");
                }
            }
        else if (result instanceof List)
            {
            List result2 = (List) result;
            // Each string in the list is replaced in place at the same index; entries that fail to
            // resolve stay as strings.
            for (int i=0; i<result2.size(); i++)
                {
                Object object2 = result2.get(i);
                if (object2 instanceof String)
                    {
                    try
                        {
                        result2.set(i, manager.getObject((String) object2));
                        }
                    catch (Exception exception)
                        {
                        EventLog.dispatchException(exception, this, "getObject(" + object2 + ")");
                        }
                    }
                }
            }
        return result;
        }

    protected Object getLeft()
        {
        return getObject(this.left);
        }

    protected Object getRight()
        {
        return getObject(this.right);
        }

    protected abstract List getObjects();
    protected abstract List getRevisions(Object object);

    protected abstract List read(File file);

    /**
     * Adds every file chosen in a multi-select open dialog under the root; cancelling adds
     * nothing.
     */
    private void doFile()
        {
        DSXFileChooser dialog = new DSXFileChooser();

        dialog.setMultiSelectionEnabled(true);
        if (dialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            this.root.add(dialog.getSelectedFiles());
        }

    /**
     * Clears the Active node's children and notifies the model, so the next expansion calls
     * getObjects() again.
     */
    private void doDatabase()
        {
        ( (ChooserControl.ActiveTreeNodeAdapter) this.root.getChildAt(0)).reset();
        }

    private void initForm()
        {
        this.left.setModel(this.model);
        this.left.setRootVisible(false);
        this.left.setShowsRootHandles(true);
        // Single selection makes getLastSelectedPathComponent the one chosen node.
        this.left.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        this.right.setModel(this.model);
        this.right.setRootVisible(false);
        this.right.setShowsRootHandles(true);
        this.right.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        this.btnFile.setText("File...");
        this.btnFile.addActionListener(
            new java.awt.event.ActionListener()
            {
            public void actionPerformed(java.awt.event.ActionEvent event)
                {
                ChooserControl.this.doFile();
                }
            });

        this.btnDatabase.setText("Database");
        this.btnDatabase.addActionListener(
            new java.awt.event.ActionListener()
            {
            public void actionPerformed(java.awt.event.ActionEvent event)
                {
                ChooserControl.this.doDatabase();
                }
            });

        // Buttons are stacked vertically with an 8-pixel gap and placed between the two trees,
        // which sit in scroll panes separated from the buttons by 11-pixel gaps.
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        panel.add(this.btnFile);
        panel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 8)));
        panel.add(this.btnDatabase);

        this.setPreferredSize(new java.awt.Dimension(485, 300));
        this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
        this.add(new javax.swing.JScrollPane(this.left));
        this.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(11, 0)));
        this.add(panel);
        this.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(11, 0)));
        this.add(new javax.swing.JScrollPane(this.right));
        }

    /**
     * Tree node whose children are built on first request by init(); createNode decides the node
     * type used for each child.
     */
    abstract class TreeNodeAdapter extends DefaultMutableTreeNode
        {
        protected abstract void init();

        TreeNodeAdapter(Object object)
            {
            super(object);
            }

        protected DefaultMutableTreeNode createNode(Object object)
            {
            return new DefaultMutableTreeNode(object);
            }

        protected void setChildren(List list)
            {
            // Only the first call fills the children; later calls do nothing until reset() clears
            // them. The input goes through Utility.sort and each element is wrapped by createNode.
            if (this.children == null)
                {
                com.allevia.core.utility.Utility.sort(list);
                this.children = new Vector(list.size());
                for (ListIterator p = list.listIterator(); p.hasNext();)
                    this.children.addElement(createNode(p.next()));
                }
            }

        /**
         * Always reports a branch so the tree shows an expand handle before any children have been
         * loaded.
         */
        public boolean isLeaf()
            {
            return false;
            }

        public int getChildCount()
            {
            // Lazy load point: the tree's first query for the count or a child triggers init().
            if (this.children == null)
                init();
            return super.getChildCount();
            }

        public javax.swing.tree.TreeNode getChildAt(int index)
            {
            if (this.children == null)
                init();
            return super.getChildAt(index);
            }

        public String toString()
            {
            return this.getUserObject().toString();
            }
        }

    class ActiveTreeNodeAdapter extends TreeNodeAdapter
        {
        ActiveTreeNodeAdapter()
            {
            super("Active");
            }

        /**
         * Setting children back to null makes the next child query reload; nodeStructureChanged
         * tells both trees to drop what they showed.
         */
        protected void reset()
            {
            this.children = null;
            ChooserControl.this.model.nodeStructureChanged(this);
            }

        protected void init()
            {
            this.setChildren(ChooserControl.this.getObjects());
            }

        /**
         * Each active object becomes a node that loads its revisions when expanded.
         */
        protected DefaultMutableTreeNode createNode(Object object)
            {
            return new ActiveObjectNodeAdapter(object);
            }
        }

    class DsxTreeNodeAdapter extends TreeNodeAdapter
        {
        DsxTreeNodeAdapter(File file)
            {
            super(file);
            }

        protected void init()
            {
            // The user object is the file given to the constructor, handed to the subclass read().
            this.setChildren(ChooserControl.this.read((File) getUserObject()));
            }
        }

    class ActiveObjectNodeAdapter extends TreeNodeAdapter
        {
        ActiveObjectNodeAdapter(Object object)
            {
            super(object);
            }

        protected void init()
            {
            this.setChildren(ChooserControl.this.getRevisions(this.getUserObject()));
            }

        protected DefaultMutableTreeNode createNode(Object object)
            {
            return new RevisionObjectNodeAdapter(object);
            }
        }

    /**
     * Leaf node for one revision; it keeps DefaultMutableTreeNode's own child handling, so
     * getObject returns its single value rather than a list.
     */
    class RevisionObjectNodeAdapter extends DefaultMutableTreeNode
        {
        RevisionObjectNodeAdapter(Object object)
            {
            super(object);
            }

        public String toString()
            {
            String appendix = "";
            Object userObject = this.getUserObject();

            // Audit entries get a bracketed date suffix, or "[N/A]" when the audit time has no
            // calendar; a null value yields a null label.
            if ((userObject instanceof Categorical) && ((Categorical) userObject).isAudit())
                {
                Calendar calendar = ((Categorical) userObject).getAuditTime().getCalendar();
                appendix = " [" + ( (calendar != null) ? FORMATTER.format(calendar.getTime()) : "N/A") + "]";
                }
            return (userObject != null) ? (userObject.toString() + appendix) : null;
            }
        }

    class RootNodeAdapter extends DefaultMutableTreeNode
        {
        /**
         * Files already added, used to skip duplicates by File equality.
         */
        List dsxFiles = new Vector();

        RootNodeAdapter()
            {
            super("Root");
            // The Active node is always child 0, which the casts elsewhere rely on.
            this.children = new Vector(1);
            this.children.add(new ActiveTreeNodeAdapter());
            }

        void add(File[] files)
            {
            // A null array is ignored; index marks where new children start so only they are
            // reported.
            if (files != null)
                {
                int index = this.children.size();
                for (int i=0; i<files.length; i++)
                    if (!this.dsxFiles.contains(files[i]))
                        {
                        this.dsxFiles.add(files[i]);
                        this.children.addElement(new DsxTreeNodeAdapter(files[i]));
                        }
                if (this.children.size() > index)
                    {
                    // Indices cover just the appended nodes; e.g. with Active plus one file (size
                    // 2) and two new files added, size becomes 4 and indices are {2, 3}.
                    int[] indices = new int[this.children.size() - index];
                    for (int i=0; i<indices.length; i++)
                        indices[i] = i + index;
                    ChooserControl.this.model.nodesWereInserted(this, indices);
                    }
                }
            }
        }
    }
