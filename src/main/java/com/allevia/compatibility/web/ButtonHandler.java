/*
 * Renders a FlatButton as an HTML div that wraps a button input and optional text, and reselects
 * the button after a submit. render builds the div and the inner input, then styles the div
 * through applyProperties and setButtonBorder. The inner input's id is the div id plus ":btn", and
 * the style 2 rollover script uses that id to recolor the input. The enabled state decides the
 * grayed image, the darkened text color, the mouse scripts and whether clicks submit. update reads
 * no request values.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

public class ButtonHandler extends ControlHandler {
    /**
     * When the button is disabled, its text color is the background color darkened with
     * Color.darker, which scales each channel by 0.7 and truncates. A #c0c0c0 background (192 per
     * channel, 192 × 0.7 = 134.4, so 134) gives #868686 text.
     */
    public void applyProperties(FlatButton flatButton, Div div,
            StyleAttribute styleAttribute) {
        super.applyProperties(flatButton, div, styleAttribute);

        if (!isEnabled(flatButton)) {
            styleAttribute.addElement("color",
                color2RGB(flatButton.getBackColor().darker()));
        }
    }

    @Override
    public ScriptArgument[] createEventArguments(CComponent component,
            String event, String[] args) {
        // Button events build no script arguments, so callers get null rather than an empty array.
        return null;
    }

    @Override
    protected int getInset(CComponent component) {
        // Styles 0 and 1, which setButtonBorder draws with the flat and stand classes, report an
        // inset of 1. Every other style, and any component that is not a FlatButton, uses the
        // inherited inset.
        if (component instanceof FlatButton) {
            switch (((FlatButton) component).getStyle()) {
                case 0:
                case 1:
                    return 1;
                default:
                    break;
            }
        }

        return super.getInset(component);
    }

    @Override
    public ElementAttributes render(CComponent component,
            boolean isSubmitMethodGet, boolean prettyPrintOutput) {
        FlatButton flatButton = (FlatButton) component;
        String controlName = createName(flatButton);
        // The ":btn" suffix keeps the inner input's id distinct from the div's id, and
        // setButtonBorder's getElementById calls look up this exact string.
        String btnID = controlName + ":btn";
        Div div = new Div();
        div.setPrettyPrint(prettyPrintOutput);
        div.setNeedClosingTag(true);
        div.setID(controlName);

        Input btn = new Input("button");
        btn.setPrettyPrint(prettyPrintOutput);
        btn.setNeedClosingTag(true);
        // Disabled is set on the input itself, so the browser blocks the control even apart from
        // the div's mouse scripts, which are also withheld when the button is disabled.
        btn.setDisabled(!isEnabled(flatButton));
        btn.setClass("super");
        btn.setID(btnID);
        btn.setTabindex(computeTabIndex(flatButton));

        StyleAttribute styleAttribute = new StyleAttribute();
        setPosition(flatButton, styleAttribute);
        styleAttribute.addElement("top", String
                .valueOf(getOffset(flatButton))
                + "px");
        styleAttribute.addElement("left", String
                .valueOf(getOffset(flatButton))
                + "px");
        styleAttribute.addElement("background-color",
            color2RGB(flatButton.getBackColor()));

        ImageIcon buttonImage = (ImageIcon) flatButton.getImage();

        if (buttonImage != null) {
            Image image = buttonImage.getImage();
            // A disabled button shows a copy grayed by GrayFilter, and getImageURL receives that
            // copy rather than the original image.
            Image newImage = (isEnabled(flatButton)) ? image : GrayFilter
            .createDisabledImage(image);
            String imageURL = getImageURL(flatButton, newImage);
            setFlatBaseImageAlignment(flatButton, styleAttribute);
            styleAttribute.addElement("background-image", imageURL);
        }

        btn.setStyle(styleAttribute.getValue());
        div.addElement(btn);

        String text = getText(flatButton);
        boolean hasText = text != null && text.length() > 0;

        if (hasText) {
            NOBR nobr = new NOBR();
            nobr.addElement(text);
            nobr.setPrettyPrint(prettyPrintOutput);
            nobr.setNeedClosingTag(true);
            StyleAttribute nobrAttribute = new StyleAttribute();
            nobrAttribute.addElement("overflow", "hidden");
            setFlatBaseTextAlignment(flatButton, nobrAttribute);

            if (nobrAttribute.hasStyles()) {
                nobr.setStyle(nobrAttribute.getValue());
            }

            div.addElement(nobr);
        }

        StyleAttribute divStyleAttribute = new StyleAttribute();
        // The div gets its own StyleAttribute, separate from the input's. applyProperties runs
        // first, so the border-color from setButtonBorder is appended after the common properties.
        applyProperties(flatButton, div, divStyleAttribute);
        setButtonBorder(flatButton, div, btnID, divStyleAttribute);

        if (divStyleAttribute.hasStyles()) {
            div.setStyle(divStyleAttribute.getValue());
        }

        // With neither an image nor text the div would hold only the input, so a non-breaking
        // space is added as content.
        if (buttonImage == null && !hasText) {
            div.addElement("&nbsp;");
        }

        // The same submitTrigger call goes on both the div and the inner input. Nothing is
        // attached when the button is disabled or when hasEvent finds no click handler.
        if (hasEvent(flatButton, "click") && isEnabled(flatButton)) {
            div.setOnClick(
                    "submitTrigger('" 
                    + controlName
                    + "', '" 
                    + "click"
                    + "');"
                );
            btn.setOnClick(
                    "submitTrigger('" 
                    + controlName
                    + "', '" 
                    + "click"
                    + "');"
                );
        }

        return div;
    }

    /**
     * Picks a CSS class for the div from the button style and, only when the button is enabled,
     * adds mouse scripts that swap classes to look raised or pressed. Styles other than 0, 1 and 2
     * leave the div with no class and no scripts.
     */
    protected void setButtonBorder(FlatButton flatButton, Div div,
            String btnID, StyleAttribute styleAttribute) {
        switch (flatButton.getStyle()) {
            case 0: {
                    div.setClass("flat");

                    if (isEnabled(flatButton)) {
                        // Style 0 sits flat, raises on hover, presses on mouse down, raises again
                        // on mouse up and drops back to flat when the pointer leaves.
                        String mouseOverJScript = "this.className='raise';";
                        String mouseOutJScript = "this.className='flat';";
                        String mouseDownJScript = "this.className='press';";
                        String mouseUpJScript = "this.className='raise';";
                        div.setOnMouseOver(mouseOverJScript);
                        div.setOnMouseOut(mouseOutJScript);
                        div.setOnMouseDown(mouseDownJScript);
                        div.setOnMouseUp(mouseUpJScript);
                    }

                    break;
                }
            case 1: {
                    div.setClass("stand");

                    if (isEnabled(flatButton)) {
                        // Style 1 has no hover effect; only pressing and releasing swap its class.
                        String mouseDownJScript = "this.className='press';";
                        String mouseUpJScript = "this.className='stand';";
                        div.setOnMouseDown(mouseDownJScript);
                        div.setOnMouseUp(mouseUpJScript);
                    }

                    break;
                }
            case 2: {
                    div.setClass("super");
                    String backColor = color2RGB(flatButton.getBackColor());
                    String rolloverColor = color2RGB(flatButton.getRolloverColor());
                    styleAttribute.addElement("border-color", backColor);

                    if (isEnabled(flatButton)) {
                        // Rollover recolors both the div and the inner input found by btnID,
                        // because render gave the input its own background-color. Mouse out
                        // restores both to the back color and resets the class.
                        String mouseOverJScript = "this.style.backgroundColor='" + rolloverColor + "';";
                        mouseOverJScript += "document.getElementById('" + btnID + "').style.backgroundColor='" + rolloverColor + "';";
                        String mouseOutJScript = "this.className='super';this.style.backgroundColor='" + backColor + "';";
                        mouseOutJScript += "document.getElementById('" + btnID + "').style.backgroundColor='" + backColor + "';";
                        String mouseDownJScript = "this.className='press';";
                        String mouseUpJScript = "this.className='super';";
                        div.setOnMouseOver(mouseOverJScript);
                        div.setOnMouseOut(mouseOutJScript);
                        div.setOnMouseDown(mouseDownJScript);
                        div.setOnMouseUp(mouseUpJScript);
                    }

                    break;
                }
            default:
                break;
        }
    }

    /**
     * Reads no request parameters. The button is reselected only when its page-unique name equals
     * the selected id and it can take focus.
     */
    @Override
    public void update(CComponent component,
            MultipartParameterParser parameterParser, boolean isSubmitMethodGet) {
        FlatButton flatButton = (FlatButton) component;
        String controlName = createName(flatButton);

        if (getSelectedId() != null && controlName.equals(getSelectedId()) && flatButton.canFocus()) {
            flatButton.select();
        }
    }
}
