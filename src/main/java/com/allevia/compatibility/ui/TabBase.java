/*
 * Wraps a Swing JTabbedPane as a container that accepts only TabPage children. add inserts each
 * page's tab and the container-list entry at the same clamped index, so list order matches tab
 * order. getTabs and getSelectedTab rely on that match. The pane reports every change event to
 * stateChanged, which calls the subclass's selectedIndexChanged. Alignment maps to a Swing tab
 * placement, while the enabled flag is combined with the parent's state as in the other
 * containers.
 */
package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A container of tab pages shown in a tabbed pane: only tab pages may be added; one page is
 * selected at a time.
 */
public abstract class TabBase extends CContainer implements ChangeListener
{
	/**
	 * Protected so that subclasses can reach the Swing pane directly.
	 */
	protected JTabbedPane jtabbedpane;
	private boolean enabled = true;
	private int alignment = TabAlignment.TOP;
	/**
	 * Only stored and reported; nothing here applies it to the Swing pane.
	 */
	private int sizeMode = 0;

	public TabBase()
	{
		jtabbedpane = new JTabbedPane();
		// Registered once here, so selections made through setSelectedIndex also reach
		// selectedIndexChanged.
		jtabbedpane.addChangeListener(this);
		setPreferredSize(new java.awt.Dimension(200, 150));
	}

	public Object getNativeComponent()
	{
		return jtabbedpane;
	}

	public void add(CComponent component)
	{
		add(component, -1);
	}

	public void add(CComponent component, int index)
	{
		// A wrong type is rejected before the Swing pane or list changes.
		if (!(component instanceof TabPage))
			throw new IllegalArgumentException("A tab control holds only TabPages");
		TabPage page = (TabPage) component;
		// An out-of-range index appends: with 3 tabs, both -1 and 7 become 3.
		if (index < 0 || index > jtabbedpane.getTabCount())
			index = jtabbedpane.getTabCount();
		jtabbedpane.insertTab(page.getTabText(), null, page.getJComponent(), page.getToolTipText(), index);
		// The same index as the tab keeps list order equal to tab order.
		addInternal(component, index);
		setChildEnabled(component, enabled);
	}

	/** Called by a page when its caption changes. */
	void pageTextChanged(TabPage page)
	{
		// A page that is not in this pane gives -1 and changes no title.
		int i = jtabbedpane.indexOfComponent(page.getJComponent());
		if (i >= 0)
			jtabbedpane.setTitleAt(i, page.getTabText());
	}

	public TabPage[] getTabs()
	{
		// Pages are kept in the same order as their tabs.
		TabPage[] tabs = new TabPage[m_components.size()];
		// This relies on the list order that add keeps in step with the tabs.
		m_components.toArray(tabs);
		return tabs;
	}

	public int getTabCount()
	{
		return jtabbedpane.getTabCount();
	}

	public int getSelectedIndex()
	{
		return jtabbedpane.getSelectedIndex();
	}

	public void setSelectedIndex(int index)
	{
		int old = getSelectedIndex();
		// -1 clears the selection, while any other out-of-range or unchanged index is ignored. The
		// event still fires with the actual index: with 3 tabs and tab 1 selected,
		// setSelectedIndex(5) reports 1 to 1.
		if (index >= -1 && index < jtabbedpane.getTabCount() && index != old)
			jtabbedpane.setSelectedIndex(index);
		firePropertyChange("selectedIndex", old, getSelectedIndex());
	}

	public TabPage getSelectedTab()
	{
		int i = getSelectedIndex();
		// The same index works for the array because the list order mirrors the tabs.
		return i < 0 ? null : getTabs()[i];
	}

	public void setSelectedTab(TabPage page)
	{
		// A page that is not in this pane yields -1, which clears the selection.
		setSelectedIndex(jtabbedpane.indexOfComponent(page.getJComponent()));
	}

	public void stateChanged(ChangeEvent e)
	{
		// Every change event from the Swing pane is treated as a selection change.
		selectedIndexChanged();
	}

	/** The selected tab changed, by the user or by a script. */
	protected abstract void selectedIndexChanged();

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int alignment)
	{
		// Checking first leaves the stored value and placement untouched on bad input.
		TabAlignment.checkValid(alignment);
		int old = this.alignment;
		this.alignment = alignment;
		// TOP needs no case, since it is the starting placement.
		int placement = JTabbedPane.TOP;
		switch (alignment)
		{
		case TabAlignment.BOTTOM: placement = JTabbedPane.BOTTOM; break;
		case TabAlignment.LEFT:   placement = JTabbedPane.LEFT; break;
		case TabAlignment.RIGHT:  placement = JTabbedPane.RIGHT; break;
		}
		jtabbedpane.setTabPlacement(placement);
		firePropertyChange("alignment", old, alignment);
	}

	/** Multi-line tabs wrap into rows; otherwise one row that scrolls. */
	public boolean getMultiline()
	{
		// Read back from the Swing layout policy rather than stored here.
		return jtabbedpane.getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT;
	}

	public void setMultiline(boolean multiline)
	{
		boolean old = getMultiline();
		jtabbedpane.setTabLayoutPolicy(multiline ? JTabbedPane.WRAP_TAB_LAYOUT : JTabbedPane.SCROLL_TAB_LAYOUT);
		firePropertyChange("multiline", old, multiline);
	}

	public int getSizeMode()
	{
		return sizeMode;
	}

	public void setSizeMode(int sizeMode)
	{
		// No range check: any int is stored and reported.
		int old = this.sizeMode;
		this.sizeMode = sizeMode;
		firePropertyChange("sizeMode", old, sizeMode);
	}

	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jtabbedpane.hasFocus(); }
	protected String getText_()               { return null; }
	protected void setText_(String text)      { }
	protected boolean focus_()                { jtabbedpane.requestFocus(); return jtabbedpane.hasFocus(); }
	protected void repaint_()                 { jtabbedpane.repaint(); }
	protected void select_()                  { jtabbedpane.requestFocus(); }
	protected void setBackColor_(Color c)     { jtabbedpane.setBackground(c); }
	protected void setFont_(Font font)        { jtabbedpane.setFont(font); }
	protected void setForeColor_(Color c)     { jtabbedpane.setForeground(c); }
	protected void setToolTipText_(String s)  { jtabbedpane.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jtabbedpane.setVisible(v); }
	protected void enable()                   { jtabbedpane.setEnabled(true); }
	protected void disable()                  { jtabbedpane.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		// Swing is enabled only when both this flag and the parent are; the children get the flag
		// itself.
		jtabbedpane.setEnabled(flag && isParentEnabled());
		setChildrenEnabled(flag);
	}

	protected void start_(boolean isWebApplication)
	{
		setWeb(isWebApplication);
	}

	protected void stop_()
	{
	}
}
