// Stand-in for EchoPointNG (not served by any registry): the tree node of echopointng.Tree; the
// JDK's Swing DefaultMutableTreeNode does the work.
package echopointng.tree;

public class DefaultMutableTreeNode extends javax.swing.tree.DefaultMutableTreeNode {
	public DefaultMutableTreeNode() {
		super();
	}

	public DefaultMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public DefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}
}
