/*
 * Renders cards through the inherited panel handling and builds no script arguments for their
 * events.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;

public class CardHandler extends PanelHandler {
    @Override
    public ScriptArgument[] createEventArguments(CComponent control, String event, String[] allArguments) {
        return null;
    }
}
