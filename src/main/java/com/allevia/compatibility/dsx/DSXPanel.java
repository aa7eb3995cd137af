/*
 * Displays the objects of an export in a read-only Swing tree. The export's objects go through
 * toArrayOfArrayOfObjects, which nests them into one array per type, with AT rows nested one level
 * deeper by definition, all sorted case-insensitively. That nested array becomes the user object
 * of the root TreeNodeAdapter, which expands arrays into child nodes only when asked.
 * TreeCellRenderer turns each array into a labelled folder and each keyed object into its display
 * name. The definition-name map is filled while grouping and read later by both the sorter and the
 * renderer.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.buildtime.ClassUtility;
import com.allevia.compatibility.buildtime.IconFactory;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 *
 * This class shows the contents of a dsx export as a tree
 *
 */
class DSXPanel extends JPanel {
	JTree tree = new JTree();

	/**
	 * Maps an AT definition key to its name. It is filled from the ATDefinition objects during
	 * grouping and used to sort and label the per-definition AT row folders.
	 */
	Hashtable<Long, String> mapATDefinition = new Hashtable<Long, String>();

	/**
	 * Builds the form before showing, so the tree already has its renderer and scroll pane when
	 * the model is set.
	 */
	DSXPanel(DSExport value) {
		this();

		show(value);
	}

	/**
	 * Construct the panel
	 */
	DSXPanel() {
		initForm();
	}

	/**
	 * Groups the objects by type, groups AT rows by their definition and
	 * sorts everything by display name.
	 */
	private Object[] toArrayOfArrayOfObjects(Object[] value) {
		// Holds one list per type, in order of first appearance. Each list is later replaced by an
		// array, and the whole list is sorted at the end. A null input leaves it empty, which
		// gives an empty array.
		List groups = new Vector();
		if (value != null) {
			Hashtable group = new Hashtable();
			for (int i = 0; i < value.length; i++) {
				Class type = ImportUtility.getType(value[i]);
				List temp = (List) group.get(type);
				if (temp == null) {
					temp = new Vector();
					group.put(type, temp);
					groups.add(temp);
				}

				temp.add(value[i]);
			}
			// Definitions are read before the rows are regrouped, so mapATDefinition already has
			// the names needed to sort the row arrays below.
			List definitions = (List) group.get(ATDefinition.class);
			if (definitions != null) {
				for (int i = 0; i < definitions.size(); i++) {
					DATDefinition temp = (DATDefinition) definitions.get(i);
					mapATDefinition.put(new Long(temp.getKey()), temp.getName());
				}
			}
			List rows = (List) group.get(ATRow.class);
			if (rows != null) {
				// The type hashtable is reused, now keyed by definition key. The ATRow list itself
				// stays in groups and is refilled below with one DATRow array per definition.
				group.clear();
				for (int i = 0; i < rows.size(); i++) {
					DATRow row = (DATRow) rows.get(i);
					Long key = new Long(row.getAtDefinitionKey());
					List temp = (List) group.get(key);
					if (temp == null) {
						temp = new Vector();
						group.put(key, temp);
					}

					temp.add(row);
				}

				// Clearing in place keeps this list's position in groups. For example, rows A (key
				// 5) and b, c (key 7) with definitions 5 Pumps and 7 Valves end as arrays [A] and
				// [b, c], which the later group sort orders Pumps then Valves.
				rows.clear();

				for (Enumeration enumeration = group.elements(); enumeration
						.hasMoreElements();) {
					List temp = (List) enumeration.nextElement();
					Collections.sort(temp, new Comparator() {
						private String toString(Object object) {
							if (object instanceof DATRow) {
								DATRow temp = (DATRow) object;
								return temp.getName();
							}
							return "";
						}

						public int compare(Object o1, Object o2) {
							return String.CASE_INSENSITIVE_ORDER.compare(
									toString(o1), toString(o2));
						}
					});

					// Each per-definition list was created on its first row, so get(0) exists and
					// its class gives the array element type.
					rows.add(Utility.toArray(((DATRow) temp.get(0)).getClass(),
							temp));
				}
			}
		}

		// A list is created only when an element is added to it, so every list is non-empty and
		// temp.get(0) supplies the element class for the typed array.
		for (int i = 0; i < groups.size(); i++) {
			List temp = (List) groups.get(i);
			Collections.sort(temp, new Comparator() {
				private String toString(Object object) {
					// Row arrays sort by their definition's name, falling back to an empty string
					// when the name is unknown; keyed objects sort by display name.
					if (object instanceof DATRow[]) {
						DATRow[] temp = (DATRow[]) object;
						if (temp.length > 0) {
							String name = mapATDefinition.get(new Long(
									temp[0].getAtDefinitionKey()));
							if (name != null)
								return name;
						}
					} else if (object instanceof DKeyed) {
						return ImportUtility.getDisplayName((DKeyed) object);
					}
					return "";
				}

				public int compare(Object o1, Object o2) {
					return String.CASE_INSENSITIVE_ORDER.compare(toString(o1),
							toString(o2));
				}

			});

			groups.set(i, Utility.toArray(temp.get(0).getClass(), temp));
		}

		// Sorts the per-type arrays by their collection label. Up to two array levels are
		// unwrapped to reach a keyed object, which the AT row group needs because it is an array
		// of row arrays.
		Collections.sort(groups, new Comparator() {
			private String toString(Object object) {
				if (object instanceof Object[]
						&& ((Object[]) object).length > 0)
					object = ((Object[]) object)[0];
				if (object instanceof Object[]
						&& ((Object[]) object).length > 0)
					object = ((Object[]) object)[0];

				if (object instanceof DKeyed) {
					return ClassUtility.getCollectionString(ImportUtility
							.getType(object));
				}
				return String.valueOf(object);
			}

			public int compare(Object o1, Object o2) {
				return String.CASE_INSENSITIVE_ORDER.compare(toString(o1),
						toString(o2));
			}

		});

		return groups.toArray();
	}

	/**
	 * Shows the objects of the export in the tree
	 */
	private void show(DSExport value) {
		// Group and sort the objects before building the tree.
		Object[] newData = toArrayOfArrayOfObjects(value.getObjects());
		// The root node wraps the whole nested array; its children are created only when the tree
		// asks for them.
		tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(newData)));
		// initForm hides the tree until a first model is set.
		if (!tree.isVisible())
			tree.setVisible(true);
	}

	/**
	 * Sets up the tree and the layout
	 */
	private void initForm() {
		// Setup the look of the tree.
		tree.setRowHeight(21);
		// The root has no meaningful label, so it is hidden and the type folders appear as
		// top-level nodes with expand handles.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new TreeCellRenderer());

		// Prevent the tree from being visible until there is
		// something to show.
		tree.setVisible(false);

		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * This class represents the cell renderer used to draw a tree cell
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer {

		/**
		 * Construct the cell
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// Values arrive as TreeNodeAdapter nodes, so the array or keyed object they wrap is
			// taken out before the label is chosen.
			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter) value).getUserObject();

			Icon icon = null;
			if (value instanceof DATRow[]) {
				DATRow[] atRows = (DATRow[]) value;
				Class type = ImportUtility.getType(atRows[0]);
				// Labels a definition folder as its name and row count, e.g. Pumps [3]; a key
				// missing from the map shows as null.
				value = mapATDefinition.get(new Long(atRows[0]
						.getAtDefinitionKey()))
						+ " [" + atRows.length + "]";
				icon = IconFactory.getFolderImage(type);
			} else if (value instanceof Object[]) {
				Object[] folder = (Object[]) value;
				// The AT row group holds arrays of rows rather than keyed objects, so its type is
				// given directly instead of asking ImportUtility.
				Class type = folder[0] instanceof DATRow[] ? ATRow.class
						: ImportUtility.getType(folder[0]);
				value = ClassUtility.getCollectionString(type) + " ["
						+ folder.length + "]";
				icon = IconFactory.getFolderImage(type);
			} else if (value instanceof DKeyed) {
				Class type = ImportUtility.getType(value);
				value = ImportUtility.getDisplayName((DKeyed) value);
				icon = IconFactory.getDefaultImage(type);
			}

			Component component = super.getTreeCellRendererComponent(tree,
					value, selected, expanded, leaf, row, hasFocus);
			// The icon is set after super because the default renderer assigns its own leaf or
			// folder icon during that call.
			if (icon != null)
				setIcon(icon);
			return component;
		}

	}

	/**
	 * Tree node that creates its children lazily from an array user object
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode {

		TreeNodeAdapter(Object userObject) {
			super(userObject);
		}

		private void init(Object userObject) {
			// Runs once per node, since children stays non-null afterwards. Array user objects get
			// one child per element; anything else gets an empty vector, which makes it a leaf.
			if (children == null) {
				if (userObject instanceof Object[]) {
					Object[] array = (Object[]) userObject;
					children = new Vector(array.length);
					for (int i = 0; i < array.length; i++) {
						TreeNodeAdapter child = new TreeNodeAdapter(array[i]);
						child.setParent(this);
						children.addElement(child);
					}
				} else {
					children = new Vector();
				}
			}
		}

		/**
		 * getChildCount and getChildAt are how the tree model reaches the children, so both build
		 * them before delegating.
		 */
		public int getChildCount() {
			if (children == null)
				init(getUserObject());
			return super.getChildCount();
		}

		public TreeNode getChildAt(int index) {
			if (children == null)
				init(getUserObject());
			return super.getChildAt(index);
		}

	}

}
