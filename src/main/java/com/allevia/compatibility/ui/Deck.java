/*
 * Shows one Card at a time in a Swing panel laid out by a CardLayout. Each card is registered with
 * the layout under a key built from its identity, and the same key shows it again, so layout and
 * control list match by object, not by name. currentCard tracks the visible card. Adding the first
 * card shows it, and removing the visible card falls back to the first remaining one. The deck's
 * enabled setting is passed on to its cards.
 */
package com.allevia.compatibility.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * A stack of cards of which one is shown at a time.
 */
public class Deck extends CContainer
{
	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged" };

	private JPanel jpanel;
	private CardLayout cardLayout;
	private boolean enabled = true;
	private Card currentCard;

	public Deck()
	{
		cardLayout = new CardLayout();
		jpanel = new JPanel(cardLayout);
		setPreferredSize(new java.awt.Dimension(200, 150));
	}

	public String getBaseName()
	{
		return "deck";
	}

	public String[] getEvents()
	{
		return events;
	}

	public Object getNativeComponent()
	{
		return jpanel;
	}

	/**
	 * The key depends only on the object, so renaming a card, or giving two cards the same name,
	 * leaves the layout keys unchanged.
	 */
	private static String key(CComponent card)
	{
		return String.valueOf(System.identityHashCode(card));
	}

	public void add(CComponent component)
	{
		add(component, -1);
	}

	public void add(CComponent component, int index)
	{
		if (!(component instanceof Card))
			throw new IllegalArgumentException("A deck holds only Cards");
		// An out-of-range index, such as the -1 from add(component), appends at the end.
		if (index < 0 || index > jpanel.getComponentCount())
			index = jpanel.getComponentCount();
		jpanel.add(component.getJComponent(), key(component), index);
		// The Swing panel and the deck's own control list get the card at the same index, so their
		// orders match.
		addInternal(component, index);
		// A card added to a disabled deck takes on the deck's disabled setting.
		setChildEnabled(component, enabled);
		// Only the first card is shown automatically; later cards stay hidden until displayCard
		// picks them.
		if (currentCard == null)
			displayCard((Card) component);
	}

	public void remove(CComponent comp)
	{
		super.remove(comp);
		// Removing the visible card shows index 0 if any card remains; otherwise currentCard stays
		// null.
		if (comp == currentCard)
		{
			currentCard = null;
			if (getControlCount() > 0)
				displayCard(0);
		}
	}

	public Card getCurrentCard()
	{
		return currentCard;
	}

	public int getCurrentIndex()
	{
		return currentCard == null ? -1 : getControlIndex(currentCard);
	}

	public void displayCard(int index)
	{
		if (index >= 0 && index < getControlCount())
			displayCard((Card) getControl(index));
	}

	public void displayCard(Card card)
	{
		Card old = currentCard;
		currentCard = card;
		cardLayout.show(jpanel, key(card));
		// The event fires after the layout has switched, carrying the previous and the new card.
		firePropertyChange("currentCard", old, card);
	}

	public void displayCard(String name)
	{
		// Every card whose name matches is shown in turn, so with duplicate names the last match
		// stays visible; a null name shows nothing.
		for (int i = 0; i < getControlCount(); i++)
			if (name != null && name.equals(getControl(i).getName()))
				displayCard(i);
	}

	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jpanel.hasFocus(); }
	/**
	 * A deck has no text of its own: getText_ gives null and setText_ ignores its argument.
	 */
	protected String getText_()               { return null; }
	protected void setText_(String text)      { }
	protected boolean focus_()                { jpanel.requestFocus(); return jpanel.hasFocus(); }
	protected void repaint_()                 { jpanel.repaint(); }
	protected void select_()                  { jpanel.requestFocus(); }
	protected void setBackColor_(Color c)     { jpanel.setBackground(c); }
	protected void setFont_(Font font)        { jpanel.setFont(font); }
	protected void setForeColor_(Color c)     { jpanel.setForeground(c); }
	protected void setToolTipText_(String s)  { jpanel.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jpanel.setVisible(v); }
	protected void enable()                   { jpanel.setEnabled(true); }
	protected void disable()                  { jpanel.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		// enabled keeps the deck's own setting, which getEnabled_ reports, while the panel is
		// enabled only if the parent is enabled too.
		jpanel.setEnabled(flag && isParentEnabled());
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
