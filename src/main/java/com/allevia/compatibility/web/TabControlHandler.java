package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.compatibility.ui.TabPage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Span;

public class TabControlHandler extends ContainerHandler {

	/** Applies tab control properties to specified html control. */
	public void applyProperties(TabControl component, Div div, StyleAttribute style) {
		super.applyProperties(component, div, style);
	}

	/** Creates script arguments for tab control events. */
	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}

	/** Renders tab control into html control. */
	public ElementAttributes render(CComponent component, boolean callOnServer, boolean prettyPrint) {
		TabControl control = (TabControl) component;
		String controlName = createName(control);

		Color saveBackColor;
		Color onShowTarget;

		// Moves background color of top parent into tab control.
		saveBackColor = control.getTopParent().getBackColor();
		onShowTarget = control.getBackColor();
		control.setBackColor(saveBackColor);
		
		// Creates html control for tab control and initializes basic control properties.
		Div div = new Div();
		div.setPrettyPrint(prettyPrint);
		div.setNeedClosingTag(true);
		div.setID(controlName);

		// Applies tab control properties to html control.
		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);
		if (style.hasStyles())
			div.setStyle(style.getValue());

		// Creates hidden type input field for tracking of the currently selected tab.
		String selectedFieldName = controlName + ":selected";
		// The hidden field carries the selected index back on submit, where update reads it under
		// the same name.
		Input selectedField = new Input("hidden");
		selectedField.setID(selectedFieldName);
		selectedField.setName(selectedFieldName);
		selectedField.setPrettyPrint(prettyPrint);
		selectedField.setNeedClosingTag(true);
		selectedField.setValue(String.valueOf(control.getSelectedIndex()));

		div.addElement(selectedField);
		
		TabPage[] tabs = control.getTabs();
		ArrayList btnList = new ArrayList();
		ArrayList tabList = new ArrayList();

		String showTarget = color2RGB(onShowTarget);
		Div btnDiv;
		Span span;

		int selIdx;

		if (tabs.length > 0) {
			// Tab button positions are copied from the Swing tab pane's layout so the html buttons
			// sit where the Swing tabs would.
			JTabbedPane tabsPane = (JTabbedPane) control.getJComponent();
			TabbedPaneUI ui = tabsPane.getUI();

			Rectangle r;
			selIdx = control.getSelectedIndex();

			// Creates div controls for tab buttons and tabs pages.
			for (int n = 0; n < tabs.length; n++) {
				
				// Creates div controls for tab button.			
				btnDiv = new Div();
				btnDiv.setPrettyPrint(prettyPrint);
				btnDiv.setNeedClosingTag(true);
				btnDiv.setClass("lbrdr");
				btnDiv.setID(controlName + ":btn:" + n);
				span = new Span();
				span.setPrettyPrint(prettyPrint);
				span.setNeedClosingTag(true);
				span.setClass("tbtext");
				span.addElement(getText(tabs[n]));
				btnDiv.addElement(span);

				r = ui.getTabBounds(tabsPane, n);
					
				// Applies attributes to tab button and sets onclick event handler.
				setButtonStyle(btnDiv, r, control.getForeColor(), onShowTarget, getFont(control), 
					(selIdx == n), control.getAlignment());
					
				// Only an enabled control with a selectedIndexChanged handler submits on tab
				// click; otherwise the page is switched in the browser only.
				if (hasEvent(control, "selectedIndexChanged") && isEnabled(control))
					btnDiv.setOnClick("showTabPageAndSubmit('" + controlName + "', '" + n + "', '" + showTarget + "', '" + "selectedIndexChanged" + "');");
				else
					btnDiv.setOnClick("showTabPage('" + controlName + "', '" + n + "', '" + showTarget + "');");
				
				btnList.add(btnDiv);
				
				// Each page is rendered by its own handler, which must return a Div for this cast
				// to hold.
				Div tabDiv = (Div) HandlerManager.getComponentHandler(tabs[n], callOnServer, this).render(tabs[n], callOnServer, prettyPrint);
					
				// Overwrites the id set by the page handler with controlName:index, which the
				// showTabPage scripts use alongside controlName:btn:index.
				tabDiv.setID(createName(control) + ":" + n);

				tabList.add(tabDiv);
			}
		}

		// Adds tab buttons and tabs pages to tab control div.
		for (int n = 0; n < btnList.size(); n++) {
			div.addElement((Div) btnList.get(n));
		}

		for (int n = 0; n < tabList.size(); n++) {
			div.addElement((Div) tabList.get(n));
		}

		// Restores the background color swapped in at the start; an exception before here would
		// leave the parent's color on the control.
		control.setBackColor(onShowTarget);
		
		return div;
	}

	private void setButtonStyle(Div div, Rectangle r, Color foreColor, Color backColor, Font f, boolean isActive, int align) {
		StyleAttribute attr = new StyleAttribute();

		attr.addElement("position", "absolute");
		attr.addElement("top", String.valueOf(r.y) + "px");
		attr.addElement("left", String.valueOf(r.x) + "px");
		attr.addElement("width", String.valueOf(r.width) + "px");
		attr.addElement("height", String.valueOf(r.height) + "px");
		attr.addElement("color", color2RGB(foreColor));
		attr.addElement("background-color", ((isActive) ? "lightgrey" : color2RGB(backColor)));

		setFontStyles(f, attr);

		div.setStyle(attr.getValue());
	}

	/** Updates contents of tab control from the updated html control. */
	public void update(CComponent component, MultipartParameterParser input, boolean callOnServer) {
		// Every path reaches endUpdating, including a disabled control, which gets no updates.
		component.beginUpdating();

		TabControl control = (TabControl) component;
		if (isEnabled(control)) {

			// Recursively update tab pages and their contents.
			String controlName = createName(control);

			String selectedFieldName = controlName + ":selected";
			TabPage[] tabs = control.getTabs();
			for (int n = 0; n < tabs.length; n++) {
				// Pages are updated before the selected index is set.
				HandlerManager.getComponentHandler(tabs[n], callOnServer, this).update(tabs[n], input, callOnServer);
			}
			
			// A missing field yields -1, which is passed on as the selected index.
			int selectedIndex = parse(input.getStringParameter(selectedFieldName, "-1"));
				
			// Sets the selected index of tab control.
			control.setSelectedIndex(selectedIndex);
		}

		component.endUpdating();
	}
}
