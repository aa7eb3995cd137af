/*
 * Renders a FlatCheckBox as a named checkbox input, with its text, inside a no-break element in a
 * div, and reads the checked state back on submit. The input's name and id are both the
 * page-unique name from createName, so update finds its value under that key. A click on the input
 * or a double-click on the div submits only when the box is enabled and has a handler for that
 * event.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

public class CheckboxHandler extends ControlHandler {
  
    public void applyProperties(
        FlatCheckBox fcb, 
        ElementAttributes ea, 
        StyleAttribute sa)
    {
        super.applyProperties(fcb,ea,sa);
        // Disabled text uses the background color darkened with Color.darker, the same rule as
        // buttons.
        if(!isEnabled(fcb))
            sa.addElement("color", color2RGB(fcb.getBackColor().darker()));
    }
    
    @Override
    public ScriptArgument[] createEventArguments(
        CComponent control,
        String event, 
        String[] allArguments) 
    {
        return null;
    }

    @Override
    public ElementAttributes render(
        CComponent component, 
        boolean isSubmitMethodGet,
        boolean prettyPrintOutput)
    {
        FlatCheckBox flatCheckBox = (FlatCheckBox)component;
        String controlName = createName(flatCheckBox);
        Input ip = new Input("checkbox");
        ip.setID(controlName);
        ip.setName(controlName);
        ip.setPrettyPrint(prettyPrintOutput);
        ip.setNeedClosingTag(true);
        // The checked attribute is written only when the box is checked; an unchecked box simply
        // omits it.
        if(flatCheckBox.getChecked()) ip.setChecked(true);
        ip.setDisabled(!isEnabled(flatCheckBox));
        ip.setTabindex(computeTabIndex(flatCheckBox));

        if(hasEvent(flatCheckBox, "click") && isEnabled(flatCheckBox)){
            ip.setOnClick(
                "submitTrigger('"
                + controlName
                + "', '" 
                + "click"
                + "');"
            );
        }
       

        NOBR nobr = new NOBR();
        nobr.setPrettyPrint(prettyPrintOutput);
        nobr.setNeedClosingTag(true);
        nobr.addElement(ip);
        nobr.addElement(getText(flatCheckBox));

        Div div = new Div();
        div.setPrettyPrint(prettyPrintOutput);
        div.setNeedClosingTag(true);
        div.addElement(nobr);

        StyleAttribute attribute = new StyleAttribute();
        applyProperties(flatCheckBox, div, attribute);
        // Overflow is clipped after the inherited properties, so text longer than the control's
        // box is cut off rather than spilling out.
        attribute.addElement("overflow", "hidden");

        if(attribute.hasStyles()) 
            div.setStyle(attribute.getValue());

        if (hasEvent(
                flatCheckBox, 
                "doubleClick") 
                && isEnabled(flatCheckBox))
        {
            div.setOnDblClick(
                "submitTrigger('" 
                + controlName
                + "', '" 
                + "doubleClick" 
                + "');"
            );
        }

        return div;
    }

    @Override
    public void update (
        CComponent component,
        MultipartParameterParser parameterParser,
        boolean isSubmitMethodGet)
    {
        // beginUpdating and endUpdating bracket the state change, and endUpdating runs whether or
        // not the box is enabled.
        component.beginUpdating();
        FlatCheckBox flatCheckBox = (FlatCheckBox)component;

        // Browsers submit neither disabled inputs nor unchecked checkboxes. For that reason the
        // state is read only when the box is enabled, and an enabled box missing from the request
        // becomes unchecked through the false default.
        if(isEnabled(flatCheckBox)){
            String controlName = createName(flatCheckBox);
            flatCheckBox.setChecked(parameterParser.getBooleanParameter(controlName, false)); 
            
            if(getSelectedId() != null 
                && controlName.equals(getSelectedId()) 
                && flatCheckBox.canFocus())
                {
                flatCheckBox.select();
            }
        }
        component.endUpdating();
    }
}
