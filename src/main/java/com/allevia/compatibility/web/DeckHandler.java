/*
 * Renders a deck container as a div that holds only its current card, and passes submitted form
 * data only to that card's handler. Both paths look up the card's handler through HandlerManager,
 * passing this handler along with the card.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Card;
import com.allevia.compatibility.ui.Deck;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class DeckHandler extends ContainerHandler {

  @Override
  public ScriptArgument[] createEventArguments(CComponent component, String eventType, String[] extramData) {
    return null;
  }

  @Override
  public ElementAttributes render(CComponent component, boolean isIE, boolean isPret) {
    Deck deck = (Deck) component;
    Div div = new Div();
    String name = createName(component);
    div.setPrettyPrint(isPret);
    div.setNeedClosingTag(true);
    div.setID(name);

    StyleAttribute css = new StyleAttribute();
    applyProperties(deck, div, css);
    //apply styles if any were found
    if (css.hasStyles()) {
      div.setStyle(css.getValue());
    }

    Card card = deck.getCurrentCard();
    // Other cards are not emitted at all. The current card is skipped when shouldRender rejects it
    // or when its handler is missing or non-visual.
    if (shouldRender(card)) {
      ComponentHandler compHandler = HandlerManager.getComponentHandler(card, isIE, this);
      if (compHandler != null && !(compHandler instanceof NonVisualHandler)) {
        div.addElement(compHandler.render(card, isIE, isPret));
      }
    }
    return div;
  }

  @Override
  public void update(CComponent component, MultipartParameterParser parameterParser, boolean isIE) {
    // Only the current card is updated, and a null card or missing handler leaves everything
    // unchanged. Unlike render, this path does not check shouldRender or exclude non-visual
    // handlers.
    Deck deck = (Deck) component;
    Card card = deck.getCurrentCard();
    if (card != null) {
      ComponentHandler compHandler = HandlerManager.getComponentHandler(card, isIE, this);
      if (compHandler != null) {
        compHandler.update(card, parameterParser, isIE);
      }
    }
  }
}
