/*
 * Builds a read-only HTML view of a task pane: an outer div named after the component, inside it
 * one div per group holding a bold title and, for expanded groups, a bullet list of item texts;
 * the control's style properties go onto the outer div.
 */
package com.talvaria.ui.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.web.ControlHandler;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.allevia.compatibility.web.StyleAttribute;
import com.talvaria.compatibility.ui.taskpane.TaskPaneControl;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.UL;

import com.l2fprod.common.swing.JTaskPaneGroup;

/**
 * Renders a task pane control in the web client: one block per group with its title, and the
 * texts of the group's items as a list under each expanded group. Read only.
 */
public class TaskPaneControlHandler extends ControlHandler
{
	/**
	 * The view sends no events, so it builds no arguments.
	 */
	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] allArguments)
	{
		return null;
	}

	public ElementAttributes render(CComponent component, boolean isSubmitMethodGet, boolean prettyPrintOutput)
	{
		TaskPaneControl control = (TaskPaneControl) component;
		Div div = new Div();
		div.setPrettyPrint(prettyPrintOutput);
		div.setNeedClosingTag(true);
		div.setID(createName(component));

		Component[] groups = control.getJTaskPane().getComponents();
		for (int i = 0; i < groups.length; i++)
		{
			// Only task pane groups are rendered; any other child of the pane is skipped.
			if (!(groups[i] instanceof JTaskPaneGroup))
				continue;
			JTaskPaneGroup group = (JTaskPaneGroup) groups[i];
			Div g = new Div();
			g.setNeedClosingTag(true);
			g.addElement(new Div(ScalesControlHandler.escape(String.valueOf(group.getTitle()))).setStyle("font-weight:bold"));
			// A collapsed group shows its title only.
			if (group.isExpanded())
			{
				UL list = new UL();
				Component[] items = group.getContentPane().getComponents();
				for (int j = 0; j < items.length; j++)
				{
					// Text is taken only from buttons and labels; other items, and items with null
					// text, add no list entry, so an expanded group can yield an empty list.
					String text = items[j] instanceof AbstractButton ? ((AbstractButton) items[j]).getText()
							: items[j] instanceof JLabel ? ((JLabel) items[j]).getText() : null;
					if (text != null)
						list.addElement(new LI(ScalesControlHandler.escape(text)));
				}
				g.addElement(list);
			}
			div.addElement(g);
		}

		// The style attribute is set only when applyProperties produced a style.
		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);
		if (style.hasStyles())
			div.setStyle(style.getValue());
		return div;
	}

	public void update(CComponent component, MultipartParameterParser paramParser, boolean isSubmitMethodGet)
	{
		// nothing is read back
	}
}
