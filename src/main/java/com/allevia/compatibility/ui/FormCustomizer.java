package com.allevia.compatibility.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Customizer of a form in the designer: the tab order of its controls, which the user changes by
 * moving a control up or down the list.
 */
public class FormCustomizer extends JPanel implements Customizer
{
	private Form form;
	private DefaultListModel model = new DefaultListModel();
	private JList list = new JList(model);
	private JButton up = new JButton("Up");
	private JButton down = new JButton("Down");

	public FormCustomizer()
	{
		super(new BorderLayout(4, 4));
		add(new JLabel("Tab order"), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(2, 1, 4, 4));
		buttons.add(up);
		buttons.add(down);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);
		up.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(-1);
			}
		});
		down.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(1);
			}
		});
	}

	public void setObject(Object object)
	{
		// Anything other than a Form, including null, leaves the list empty and makes the buttons
		// do nothing.
		form = object instanceof Form ? (Form) object : null;
		reload();
	}

	/** The controls of the form with a tab stop, in tab order. */
	private void reload()
	{
		model.clear();
		if (form == null)
			return;
		List controls = new ArrayList();
		for (Iterator i = form.getAllControls().iterator(); i.hasNext();)
		{
			Object o = i.next();
			// The form is skipped even when it is itself a CControl, so only its controls are
			// listed.
			if (o instanceof CControl && o != form)
				controls.add(o);
		}
		Collections.sort(controls, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				// Ascending tab index. Collections.sort is stable, so controls with equal indexes
				// keep the order getAllControls gave them.
				return ((CControl) a).getTabIndex() - ((CControl) b).getTabIndex();
			}
		});
		for (Iterator i = controls.iterator(); i.hasNext();)
			model.addElement(i.next());
	}

	/** Swaps the tab index of the selected control with its neighbour in the given direction. */
	private void move(int direction)
	{
		int i = list.getSelectedIndex();
		int j = i + direction;
		// No selection gives -1. Moving the first row up or the last row down is ignored.
		if (i < 0 || j < 0 || j >= model.size())
			return;
		CControl a = (CControl) model.get(i);
		CControl b = (CControl) model.get(j);
		int ta = a.getTabIndex();
		int tb = b.getTabIndex();
		a.setTabIndex(tb);
		b.setTabIndex(ta);
		// A null old value makes the event always fire, even though the form object is unchanged.
		firePropertyChange("tabOrder", null, form);
		// Re-sorting by the swapped indexes puts the moved control at row j, so selecting j keeps
		// it selected.
		reload();
		list.setSelectedIndex(j);
	}
}
