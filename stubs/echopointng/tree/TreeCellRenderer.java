// Stand-in for EchoPointNG (not served by any registry): renders one node of an echopointng.Tree,
// either as a component or as a label.
package echopointng.tree;

import echopointng.Tree;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.Label;

public interface TreeCellRenderer {
	Component getTreeCellRendererComponent(Tree tree, Object value, boolean selected, boolean expanded, boolean leaf);

	Label getTreeCellRendererText(Tree tree, Object value, boolean selected, boolean expanded, boolean leaf);
}
