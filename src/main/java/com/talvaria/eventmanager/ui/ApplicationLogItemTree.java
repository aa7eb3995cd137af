/*
 * A tree node for an echopointng tree of applications, application items and application log
 * items, in which log items appear as check boxes. init builds the subtree recursively. Before
 * creating each log-item node, it gives the item a full path made from its parent's path, or the
 * parent's name, and the child's name. Log-item nodes hold a CheckBox as user object and keep the
 * log item in mAppLogItem, and init uses that field to expand their children. toString shows the
 * check box text for such nodes.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.ApplicationLogItem;

import echopointng.Tree;
import echopointng.tree.DefaultMutableTreeNode;

import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

public class ApplicationLogItemTree extends
		DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the check box constructor; it stays null for application and application item
	 * nodes.
	 */
	ApplicationLogItem mAppLogItem = null;

	static final String STYLE_CHECKBOX = "ViewApplicationLogScreen.CheckBox";

	public ApplicationLogItemTree(ApplicationLogItem appLogItem, CheckBox cb) {
		super(cb);
		mAppLogItem = appLogItem;
	}

	public ApplicationLogItemTree(Application app) {
		super(app);
	}

	public ApplicationLogItemTree(ApplicationItem appItem) {
		super(appItem);
	}

	/**
	 * Initialize the tree with ApplicationLogItems associated with this
	 * Application
	 */
	public void init() {
		// Only the presence of children is checked, so a node with no sub-items is scanned again
		// on each call and adds nothing.
		if (children().hasMoreElements() == true) {
			// Tree is already initialized
			return;
		}

		Object userObject = getUserObject();
		if (userObject instanceof Application) {
			Application app = (Application) userObject;
			Object[] applicationLogitems = app.getApplicationLogItems();
			for (Object item : applicationLogitems) {
				if (item instanceof ApplicationLogItem) {
					ApplicationLogItem appLogItem = (ApplicationLogItem) item;
					// For an application "Plant" and a log item "Temp", the full path is "Plant",
					// then ApplicationLogItem.DELIMITER, then "Temp".
					appLogItem.setFullPath(getFullPath(app.getName(), appLogItem));
					ApplicationLogItemTree n = createALINode(appLogItem);
					add(n);
					n.init();
				}
			}

			// Application items become plain nodes, not check boxes, and are expanded recursively
			// the same way.
			Object[] applicationItems = app.getApplicationItems().toArray();
			for (Object item : applicationItems) {
				if (item instanceof ApplicationItem) {
					ApplicationLogItemTree n = new ApplicationLogItemTree(
							(ApplicationItem) item);
					add(n);
					n.init();
				}
			}
		} else if (userObject instanceof ApplicationLogItem) {
			// The parent path falls back to the item's name when it has no full path yet.
			ApplicationLogItem appLogItem = (ApplicationLogItem) userObject;
			Object[] appLogitems = appLogItem.getApplicationLogItems();
			for (Object item : appLogitems) {
				if (item instanceof ApplicationLogItem) {
					ApplicationLogItem childAppLogItem = (ApplicationLogItem) item;
					childAppLogItem.setFullPath( getFullPath ( (appLogItem.getFullPath() != null ? appLogItem.getFullPath() : appLogItem.getName()), childAppLogItem));
					ApplicationLogItemTree n = createALINode(childAppLogItem);
					add(n);
					n.init();
				}
			}
		} else if (userObject instanceof ApplicationItem) {
			// Same as the Application branch, except the parent path is the item's full path or,
			// failing that, its name.
			ApplicationItem appItem = (ApplicationItem) userObject;

			Object[] applicationLogitems = appItem.getApplicationLogItems();
			for (Object item : applicationLogitems) {
				if (item instanceof ApplicationLogItem) {
					ApplicationLogItem appLogItem = (ApplicationLogItem) item;
					appLogItem.setFullPath( getFullPath ( (appItem.getFullPath() != null ? appItem.getFullPath() : appItem.getName()), appLogItem));
					ApplicationLogItemTree n = createALINode(appLogItem);
					add(n);
					n.init();
				}
			}

			Object[] applicationItems = appItem.getApplicationItems().toArray();
			for (Object item : applicationItems) {
				if (item instanceof ApplicationItem) {
					ApplicationLogItemTree n = new ApplicationLogItemTree(
							(ApplicationItem) item);
					add(n);
					n.init();
				}
			}
		} else if (userObject instanceof CheckBox && mAppLogItem != null) {
			// node created by createALINode: children come from its log item
			Object[] appLogitems = mAppLogItem.getApplicationLogItems();
			for (Object item : appLogitems) {
				if (item instanceof ApplicationLogItem) {
					ApplicationLogItem appLogItem = (ApplicationLogItem) item;
					// The child path is built from the log item kept in mAppLogItem, because this
					// node's user object is the check box.
					appLogItem.setFullPath( getFullPath ( (mAppLogItem.getFullPath() != null ? mAppLogItem.getFullPath() : mAppLogItem.getName()), appLogItem));
					ApplicationLogItemTree n = createALINode(appLogItem);
					add(n);
					n.init();
				}
			}
		}
	}
	
	/**
	 * Besides returning the joined path, this also stores it on the child.
	 */
	private String getFullPath(String parentItemName, ApplicationLogItem childItem) {
		String fullPath = parentItemName + ApplicationLogItem.DELIMITER + childItem.getName();
		childItem.setFullPath(fullPath);
		return fullPath;
	}

	@Override
	public String toString() {
		// Check box nodes show their text, which is the log item name, instead of the check box's
		// default string.
		Object obj = this.getUserObject();
		if (obj instanceof CheckBox) {
			CheckBox c = (CheckBox) obj;
			return c.getText();
		}
		return super.toString();
	}

	/**
	 * Creates a tree node holding a check box for the given log item, so the
	 * tree supports multi-select.
	 * 
	 * @param appLogItem
	 *            the log item shown by the node
	 * @return the new node
	 */
	public ApplicationLogItemTree createALINode(ApplicationLogItem appLogItem) {
		CheckBox logItem = new CheckBox();
		logItem.setText(appLogItem.getName());
		logItem.setStyleName(STYLE_CHECKBOX);
		// Re-fires on the enclosing Tree with command "checkboxselected", but only when the check
		// box's direct parent is a Tree; otherwise the click raises nothing.
		logItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fire an action event for a multi-select tree
				// Each tree cell/item has a checkbox
				Object obj = e.getSource();
				if (obj instanceof CheckBox) {
					CheckBox cb = (CheckBox) obj;
					Component parent = cb.getParent();
					if (parent instanceof Tree) {
						Tree tree = (Tree) parent;
						tree.fireActionPerformed(new ActionEvent(parent,
								"checkboxselected"));
					}
				}
			}
		});

		// init sets the full path before calling this, so nodes built by init get the path as
		// tooltip.
		if (appLogItem.getFullPath() != null) {
			logItem.setToolTipText(appLogItem.getFullPath());
		}
		ApplicationLogItemTree logItemTree = new ApplicationLogItemTree(
				appLogItem, logItem);
		return logItemTree;
	}
}
