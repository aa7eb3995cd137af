package com.allevia.compatibility.ui;

/**
 * One card of a deck: a panel of which the deck shows one at a time.
 */
public class Card extends Panel
{
	public Card()
	{
		// An empty border gives zero insets, so contents reach the card's edges.
		getJComponent().setBorder(javax.swing.BorderFactory.createEmptyBorder());
	}

	public String getBaseName()
	{
		return "card";
	}
}
