// Stand-in for EchoPointNG (not served by any registry): the default node renderer, a label with
// the node's text (its user object's toString).
package echopointng.tree;

import echopointng.Tree;

import javax.swing.tree.DefaultMutableTreeNode;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.Label;

public class DefaultTreeCellRenderer implements TreeCellRenderer, java.io.Serializable {
	public DefaultTreeCellRenderer() {
	}

	public Component getTreeCellRendererComponent(Tree tree, Object value, boolean selected, boolean expanded, boolean leaf) {
		return null;
	}

	public Label getTreeCellRendererText(Tree tree, Object value, boolean selected, boolean expanded, boolean leaf) {
		Object shown = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		return new Label(shown == null ? "" : String.valueOf(shown));
	}
}
