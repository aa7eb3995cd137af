/*
 * Swing panel for browsing a live data area, with a toolbar, a lazily filled tree of browser nodes
 * on the left and the items of the selected node in a list on the right. The browse button asks
 * for an area path, gets or adds that server through the wrapper shared by every instance, and
 * rebuilds the tree from the root. Selecting a tree node fills the list with short and full item
 * names. Selecting a list item enables a select button according to the tab state set by
 * controlButtonOnTabChange. The select buttons post a synthetic double-click on the selected row,
 * so outside mouse listeners act on it and read the action code from the list.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.LDTagDefinition;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.compatibility.ui.livedata.DlgAddServer;
import com.talvaria.livedata.FTLDBrowser;
import com.talvaria.livedata.FTLDPath;
import com.talvaria.livedata.FTSecurityContext;
import com.talvaria.livedata.ItemProperty;
import com.talvaria.livedata.LiveDataServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LDBrowserView
    extends JPanel
    implements ActionListener, TreeSelectionListener, ComponentListener 
{
    /**
     * Static, so every view shares one wrapper along with its credentials and areas; the
     * constructor's startLiveData call starts it only once, because the wrapper keeps a started
     * flag.
     */
    private static LDServerWrapper ldServerWrapper = new LDServerWrapper();
    private JButton credentialBt, browseBt, selectPathBt, selectTypeBt;
    private JTree liveDataTree;
    private LiveDataJList itemJList;
    
    /**
     * Tab state from controlButtonOnTabChange: 1 lets a list selection enable the path button, 0
     * lets it enable the type button, and the initial -1 enables neither.
     */
    private int buttonControl = -1;
    private JScrollPane itemJListScrollPane;

    private JPopupMenu listPopupMenu;
	
    public static final int SELECT_PATH_ACTION = 0;
    public static final int SELECT_TYPE_ACTION = 1;

    public LDBrowserView(boolean showSelectButtons) {
        super(new BorderLayout());
		
        // The list overrides its insets to give its items 5 pixels of padding on the top and left.
        itemJList = new LiveDataJList() {
            public Insets getInsets() {
                return new Insets(5, 5, 0, 0);
            }
        };
		
        liveDataTree = new JTree();
        // The root starts with a display string only and no browser, so it reports zero children
        // until an area is browsed.
        liveDataTree.setModel(new DefaultTreeModel(new LiveDataTreeNode("LiveData")));
        liveDataTree.setShowsRootHandles(true);
        liveDataTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        liveDataTree.addTreeSelectionListener(this);

        // Runs before any browsing so the shared connection is active; later views reuse the
        // wrapper that is already started.
        ldServerWrapper.startLiveData();
        buildView(showSelectButtons);
        listPopupMenu = new JPopupMenu();
    }
	
    private void buildView(boolean showSelectButtons) {
        credentialBt = new ToolBarButton("Icons/user.gif");
        credentialBt.addActionListener(this);
        credentialBt.setToolTipText("Live Data user name and password");

        browseBt = new ToolBarButton("images/queue.gif");
        browseBt.addActionListener(this);
        browseBt.setToolTipText("Browse Live Data");
		 
        selectPathBt = new ToolBarButton("images/btnItem.gif");
        selectPathBt.setEnabled(false);
        selectPathBt.addActionListener(this);
        selectPathBt.setToolTipText("Set LD Item tag path to selected target.");
		
        selectTypeBt = new ToolBarButton("images/btnOutput.gif");
        selectTypeBt.setEnabled(false);
        selectTypeBt.addActionListener(this);
        selectTypeBt.setToolTipText("Set LD Item data type to selected target.");
			
        JToolBar toolBar = new JToolBar();
        toolBar.add(credentialBt);
        toolBar.addSeparator();
        toolBar.add(browseBt);
        // Without showSelectButtons the select buttons are still built and wired but never placed,
        // so they stay disabled and out of reach.
        if (showSelectButtons) {
        	toolBar.addSeparator(); 
        	toolBar.add(selectPathBt);
        	toolBar.addSeparator();
        	toolBar.add(selectTypeBt);
        }
		
        itemJListScrollPane = new JScrollPane(itemJList);
        // When the scroll pane is resized, componentResized recomputes the list's preferred size.
        itemJListScrollPane.addComponentListener(this);
		
        JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setDividerLocation(200);
        mainSplitPane.setLeftComponent(new JScrollPane(liveDataTree));
        mainSplitPane.setRightComponent(itemJListScrollPane);
        mainSplitPane.setOneTouchExpandable(false);
		
        JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.add(mainSplitPane, BorderLayout.CENTER);

        add(toolBar, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * The insets provided will be used to determine how much space 
     * is withheld from the JPanel when drawing the component.
     * @return a Insets object which is the container for the padding insets
     */    
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
	
    public LDServerWrapper getLiveDataWrapper() { return ldServerWrapper; }
	
    public void addItemJListSelectionListener(ListSelectionListener listener) {
        itemJList.addListSelectionListener(listener);
    }
	
    public void removeItemJListSelectionListener(ListSelectionListener listener) {
        itemJList.removeListSelectionListener(listener);
    }
	
    public void addItemJListMouseListener(MouseListener listener) {
        itemJList.addMouseListener(listener);
    }
    
    public void remItemJListMouseListener(MouseListener listener) {
        itemJList.removeMouseListener(listener);
    }
	
    /**
     * Detaches every mouse listener whose class name starts with the fixed package prefix, but
     * never the list's own adapter; listeners from other packages stay attached.
     */
    public void remItemJListMouseListener() {
        MouseListener listener[] = itemJList.getMouseListeners();
        if (listener != null) {
            for (int i = 0; i < listener.length; i++) {
                if (!(listener[i] instanceof LiveDataJListMouseAdapter) 
                    && listener[i].getClass().getName().startsWith("com.talvaria.ia.foundation.editor"))
                {
                    remItemJListMouseListener(listener[i]);
                }
            }
        }
    } 
    public void showItemJListMouseListener() {
        MouseListener listener[] = itemJList.getMouseListeners();
        if (listener != null) {
            for (int i = 0; i < listener.length; i++) {
                System.out.println(listener[i].getClass().getName());
            }
        }
    } 
	
    /**
     * Stores the new state, then calls the list's selection handler with null so that both select
     * buttons are re-evaluated for the current selection.
     */
    public void controlButtonOnTabChange(int buttonControl) {
        this.buttonControl = buttonControl;
        itemJList.valueChanged(null);
    }
	
    public void setUserNameAndPwd(String userName, char[] password) {
        ldServerWrapper.setUserNameAndPassword(userName, new String(password));
    }
	
    public String[] getUserNameAndPwd() {
        return ldServerWrapper.getUserNameAndPwd();
    }
	
    /**
     * Resolving the root path with the current security context throws if the credentials are
     * rejected; the result is discarded, so success means only that no exception occurred.
     */
    public void testLiveDataCredential() throws Exception {
        FTSecurityContext securityContext = ldServerWrapper.getFTSecurityContext();
        FTLDPath.getFromPath(securityContext, "RNA://");
    }

    /**
     * Returns the path chosen in the dialog, or null when the dialog is cancelled; exceptions from
     * building the context or the dialog pass to the caller.
     */
    public String browsingForArea() throws Exception {
        String areaPath = null;
        FTSecurityContext securityContext =  ldServerWrapper.getFTSecurityContext();
        DlgAddServer dlg = new DlgAddServer(this, "RNA://", securityContext);
        if (dlg.showDialog()) {
            areaPath = dlg.getResult();
        }
        dlg.dispose();
        return areaPath;
    }
	
    /**
     * Invoked by browseBt.
     */
    private void browseBtClicked() {
        String liveDataAreaPath = null;
        try {
            liveDataAreaPath = browsingForArea();
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = ex.getMessage();
            if (message == null) {
                String exName = ex.getClass().getName();
                message = "Error connecting to LiveData " + exName + ".\r\n"
                    + "You may not have valid credential.";
            }
            JOptionPane.showMessageDialog(this, message, 
                "Browse LiveData Area", JOptionPane.ERROR_MESSAGE);
        }
		
        LiveDataTreeNode root = (LiveDataTreeNode) liveDataTree.getModel().getRoot();
        // Choosing the area already shown does nothing, because the root's display string is the
        // server path set below.
        if (liveDataAreaPath == null || liveDataAreaPath.equals(root.toString())) {
            return;
        }
		
        try {
            LiveDataServer server = ldServerWrapper.addLiveDataArea(liveDataAreaPath);
            FTLDBrowser browser = server.getFTLDBrowser();
            // The root keeps the server for later property lookups in getItemProperty, and holds
            // the browser as its user object, which populateNode and the tree selection handler
            // read.
            root.ldServer = server;
            root.setUserObject(browser);
            root.setDisplayedString(server.getPath());

            // Filling the root, reloading the model and clearing the old item list are queued on
            // the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    root.populateNode();
                    ((DefaultTreeModel)liveDataTree.getModel()).reload(root);
                    liveDataTree.repaint();
                    itemJList.setListData(new Vector());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            String str = ex.getClass().getName() + " browsing area " + liveDataAreaPath;
            JOptionPane.showMessageDialog(this, str, "Browse FT LiveData Area", JOptionPane.ERROR_MESSAGE);
        }
    }
	
    private void liveDataButtonClicked() {
        // Nothing happens unless a row is selected.
        int index = itemJList.getSelectedIndex();
        if (index >= 0) {
            Point location = itemJList.indexToLocation(index);
            // A click count of 2 makes this look like a double-click at the row's top-left corner,
            // so listeners added through addItemJListMouseListener handle it; the list's own
            // adapter ignores double-clicks.
            MouseEvent evt = new MouseEvent(itemJList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 1, 
                location.x, location.y, 2, false);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
            System.out.println(getClass().getName() + " post a MouseEvent (" + itemJList.actionCode + ")");
        }
    }
	
    public void actionPerformed(ActionEvent e) {        
        Object source = e.getSource();
		
        if (source.equals(browseBt)) {
            browseBtClicked();
        } else if (source.equals(selectPathBt)) {
            // The action code is set before the event is posted, because listeners read it only
            // when the queued event is dispatched.
            itemJList.setActionCode(SELECT_PATH_ACTION);                    	
            liveDataButtonClicked();
        } else if (source.equals(selectTypeBt)) {
            itemJList.setActionCode(SELECT_TYPE_ACTION);
            liveDataButtonClicked();
        } else if (source.equals(credentialBt)) {
            LDUserNamePwdDialog dlg = new LDUserNamePwdDialog(this);
            dlg.setVisible(true);
        }
    }
	
    /**
     * Returns the selected node's user object: an FTLDBrowser for browsed nodes, and null for the
     * root before browsing or when nothing is selected.
     */
    private Object getSelectedLiveDataTreeNode() {
        TreePath path = liveDataTree.getSelectionPath();
        if (path == null) {
        	return null;
        }
        DefaultMutableTreeNode node = 
                (DefaultMutableTreeNode) path.getLastPathComponent();
        return node.getUserObject();
    }
	
    public void valueChanged(TreeSelectionEvent e) {
        Object object = getSelectedLiveDataTreeNode();
        // Only nodes that hold a browser refresh the list; selecting the empty root leaves the
        // current list as it is.
        if (object != null && object instanceof FTLDBrowser) {
            try {
                Vector datas = new Vector();
                FTLDBrowser browser = (FTLDBrowser) object;
                Iterator iter = browser.getItemIterator();
                while (iter.hasNext()) {
                    // Each entry keeps the short name for display and the browser's full name,
                    // which getSelectedLDItemID returns.
                    String itemName = iter.next().toString();
                    String fullName = browser.getFullName(itemName);
                    datas.add(new LiveDataItemObject(itemName, fullName));
                }
                itemJList.setListData(datas);
                // A fresh list has no selection, so the path button is turned off until the user
                // picks an item.
                selectPathBt.setEnabled(false);
                resizeItemJList();
            } catch (Exception ex) {
                EventLog.dispatchException(ex, this, "valueChanged()");
            }
        }
    }
	
    public String getSelectedLDItemDisplayName() {
        String result = null;
        Object object = itemJList.getSelectedValue();
        if (object != null && object instanceof LiveDataItemObject) {
            result = object.toString();
        }
        return result;
    }
	
    public String getSelectedLDItemID() {
        String result = null;
        Object object = itemJList.getSelectedValue();
        if (object != null && object instanceof LiveDataItemObject) {
            result = ((LiveDataItemObject)object).getFullName();
        }
        return result;
    }

    /**
     * Any failure, including an area that was never browsed or a missing property that leaves prop
     * null, is printed and gives null; a non-numeric value also gives null.
     */
    public String getSelectedLDItemDataType(String fullName) {
        String result = null;
        if (fullName != null) {
            try {
                // property id 1 holds the item's data type
                ItemProperty prop = getItemProperty(fullName, 1);
                Object value = prop.getValue();
                if (value instanceof Number) {
                    int type = ((Number)value).intValue();
                    result = LDTagDefinition.ftldTypeToJavaType(type);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
	
    /**
     * Reads the tag's properties from the server stored on the root when an area was browsed;
     * before browsing that server is null and this throws. Returns the first property with the
     * given id, or null when there are none or none match.
     */
    private ItemProperty getItemProperty(String tag, int propertyId) throws Exception {
        LiveDataTreeNode root = (LiveDataTreeNode) liveDataTree.getModel().getRoot();
        ItemProperty[] items = root.ldServer.getFTLDServer().getItemProperties(tag);
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].getId() == propertyId) {
                return items[i];
            }
        }
        return null;
    }
	
    private void resizeItemJList() {
        try {
            // Each row gets 30 pixels, so 12 items ask for a height of 360 pixels; the width is
            // the scroll pane's width plus 100 pixels.
            int height = itemJList.getModel().getSize() * 30;
            itemJList.setPreferredSize(new Dimension(itemJListScrollPane.getWidth()+100, height));
        } catch (Exception e) {
            // On any failure the panel's own height is used instead.
            itemJList.setPreferredSize(new Dimension(itemJListScrollPane.getWidth()+100, getHeight()));
        }
    }
	
    public void componentResized(ComponentEvent e) {
        if (e.getSource().equals(itemJListScrollPane)) {
            resizeItemJList();
        }
    }

    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}	
	
    /**
     * Tree node that loads its children from the browser in its user object the first time the
     * tree asks for its child count.
     */
    class LiveDataTreeNode extends DefaultMutableTreeNode {
        private LiveDataServer ldServer;
        private String displayedString;
        private boolean populated = false;
        /**
         * Kept apart from the superclass count so getChildCount can trigger loading before it
         * answers.
         */
        private int childCount; // override getChildCount()
		
        LiveDataTreeNode(String displayedString) {
            super(null, true);
            this.displayedString = displayedString;
        }
		
        LiveDataTreeNode(String displayedString, FTLDBrowser browser) {
            super(browser, true);
            this.displayedString = displayedString;
        }
				
        public void setDisplayedString(String displayedString) {
            this.displayedString = displayedString;
        }

        public String toString() {
            return this.displayedString;
        }
		
        public int getChildCount() {
            // The first query loads the children; later calls return the cached count even if
            // loading failed, because populated is set either way.
            if (!populated) {
                populateNode();
            }
            return childCount;
        }
		
        public void populateNode() {
            // The count restarts at zero on each run, and children are inserted at index
            // childCount in iterator order; a node without a browser keeps zero children.
            childCount = 0;
            try {
                if (getUserObject() == null) {
                    return;
                }
                FTLDBrowser browser = (FTLDBrowser) getUserObject();
                Iterator iter = browser.getChildrenIterator();
                while (iter.hasNext()) {
                    String name = (String)iter.next();
                    LiveDataTreeNode node = new LiveDataTreeNode(name, browser.getChild(name));
                    insert(node, childCount);
                    childCount++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            populated = true;
        }
    }

    class LiveDataItemObject {
        private String displayedName;
        private String fullName;
		
        LiveDataItemObject(String displayedName, String fullName) {
            this.displayedName = displayedName;
            this.fullName = fullName;
        }
		
        public String toString() {
            return displayedName;
        }
		
        public String getFullName() {
            return fullName;
        }
    }

    class LiveDataJListMouseAdapter extends MouseAdapter {
        private LiveDataJListMouseAdapter() {}

        public void mouseClicked(MouseEvent evt) {
            if (evt.getSource().equals(itemJList)) {
                // Only single right-clicks on the list pass this check; the synthetic
                // double-clicks from the select buttons are skipped here.
                if (evt.getClickCount() != 2 // avoid double-click event
                    && SwingUtilities.isRightMouseButton(evt)) {
                    int row = itemJList.getSelectedIndex() ;
                    if (row >= 0) {
                    }
                }
            }
        }
    }

    /**
     * List that reacts to its own selection changes to enable the select buttons, and carries the
     * action code that outside mouse listeners read.
     */
    class LiveDataJList extends JList implements ListSelectionListener {
        private int actionCode;
		
        LiveDataJList() {
            getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            addMouseListener(new LiveDataJListMouseAdapter());
            addListSelectionListener(this);
        }
		
        private void setActionCode(int code) {
            actionCode = code;
        }
		
        public int getActionCode() {
            return actionCode;
        }
		
        /**
         * Ignores the event, which is null when called from controlButtonOnTabChange. With a row
         * selected, state 1 enables only the path button and state 0 only the type button.
         */
        public void valueChanged(ListSelectionEvent evt) {
            int selectedIndex = itemJList.getSelectedIndex();
            selectPathBt.setEnabled(selectedIndex >= 0 && buttonControl == 1);
            selectTypeBt.setEnabled(selectedIndex >= 0 && buttonControl == 0);
        }	
    }
}
