package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.compatibility.ui.TabPage;

import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class TabPageHandler extends PanelHandler {

	/** Applies tab page properties to specified html control. */
	public void applyProperties(TabPage component, Div div, StyleAttribute style) {
		super.applyProperties(component, div, style);
	}

	/** Renders tab page into html control. */
	public ElementAttributes render(CComponent component, boolean callOnServer, boolean prettyPrint) {
		TabPage control = (TabPage) component;

		// Creates html control and control name.
		Div div = new Div();
		String name = createName(component);

		// Initializes basic html control properties.
		div.setPrettyPrint(prettyPrint);
		div.setNeedClosingTag(true);
		div.setID(name);
		// The lbrdr class is shared with the tab buttons in TabControlHandler.
		div.setClass("lbrdr");

		// Applies tab page properties to html control; hides it unless it is the selected tab.
		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);

		// The cast assumes a tab page's parent is always a TabControl; any other parent type
		// throws here.
		TabControl parent = (TabControl) control.getParent();
		// Only the selected tab is shown initially; a page with no parent or no selected tab is
		// hidden too, and the browser script shows the others on click.
		if ((parent == null) || (parent.getSelectedTab() == null) || (!parent.getSelectedTab().equals(control))) {
			style.addElement("display", "none");
		}

		if (style.hasStyles())
			div.setStyle(style.getValue());

		// Recursively renders children controls.
		ArrayList childs = renderChildren(control, callOnServer, prettyPrint);
		for (int n = 0 ; n < childs.size(); n++)
			div.addElement((Element) childs.get(n));

		return div;
	}

	/** Updates the contents of tab page with updated contents of the specifed html control. */
	public void update(CComponent component, MultipartParameterParser input, boolean callOnServer) {
		// Only children are updated; the page's own state and the selected tab are handled by the
		// tab control's update.
		updateChildren((TabPage) component, input, callOnServer);
	}
}
