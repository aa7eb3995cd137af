/*
 * Renders ApplicationLogItemTree nodes. The text label gets a large bold italic Courier New font
 * for Application values and a plain Arial font otherwise. The component is the node's check box
 * when it holds one, otherwise null.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.client.Application;

import echopointng.Tree;
import echopointng.tree.DefaultTreeCellRenderer;

import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;

public class ApplicationLogItemTreeCellRenderer extends
		DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public ApplicationLogItemTreeCellRenderer() {
		super();
	}

	@Override
	public Label getTreeCellRendererText(Tree tree, Object value,
			boolean selected, boolean expanded, boolean leaf) {
		Label label = super.getTreeCellRendererText(tree, value, selected,
				expanded, leaf);
		Label rendered = null;
		// A null label from the superclass gives a null result.
		if (label != null) {
			Font font = null;
			// 20-unit bold italic Courier New for Application values; every other value gets
			// 14-unit plain Arial.
			if (value instanceof Application) {
				font = new Font(Font.COURIER_NEW, Font.ITALIC | Font.BOLD,
						new Extent(20));

			} else {
				font = new Font(Font.ARIAL, Font.PLAIN, new Extent(14));
			}
			label.setFont(font);
			rendered = label;
		}
		return rendered;
	}

	public Component getTreeCellRendererComponent(Tree tree, Object value,
			boolean selected, boolean expanded, boolean leaf) {
		// Only ApplicationLogItemTree nodes whose user object is a CheckBox yield a component.
		if (value instanceof ApplicationLogItemTree) {
			ApplicationLogItemTree node = (ApplicationLogItemTree) value;
			// retrieve the check box
			Object obj = node.getUserObject();
			if (obj instanceof CheckBox) {
				return (CheckBox) obj;
			}

		}
		return null;
	}
}
