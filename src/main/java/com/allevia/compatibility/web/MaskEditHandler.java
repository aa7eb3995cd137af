/*
 * Renders a MaskEdit as a div holding a visible text input plus a hidden input named ID + ":hdn",
 * and reads the posted text back. makeTokens splits the mask into one-character tokens: the
 * characters #, *, ?, A, H, L and U mark input positions, and a preceding quote makes the next
 * character literal. getText spreads raw text over those tokens, filling empty positions with the
 * placeholder, while getHiddenText strips literals and placeholders back out. The visible input
 * gets a browser-side filter key handler built from the mask, the placeholder and the valid and
 * invalid character lists. update copies the posted visible text into the control between
 * beginUpdating and endUpdating.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.MaskEdit;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;

public class MaskEditHandler extends ControlHandler {
    @Override
    public void update(CComponent control, MultipartParameterParser request, boolean externalRequest) {
        control.beginUpdating();
        MaskEdit edit = (MaskEdit) control;
        // Browsers do not submit disabled inputs, so a disabled edit keeps its current text.
        if (isEnabled(edit)) {
            String ID = createName(edit);
            setText(request.getStringParameter(ID + ":hdn", ""), edit.getMask(), edit.getPlaceholderCharacter());
            // The default "" applies when the visible field is missing or empty, so the text is
            // then cleared.
            edit.setText(request.getStringParameter(ID, ""));
            if (getSelectedId() != null && ID.equals(getSelectedId()) && edit.canFocus()) {
                edit.select();
            }
        }
        control.endUpdating();
    }

    /**
     * Example: for mask "##-##" with placeholder "_", the text "123" becomes "12-3_". Each mask
     * position takes the next text character, and the placeholder fills the positions left over.
     */
    private String setText(String text, String mask, String placeholder) {
        StringBuffer buffer = new StringBuffer();
        ArrayList list = makeTokens(mask);
        for (int i = 0; i < list.size(); i++) {
            String token = (String) list.get(i);
            if (isMaskChar(token)) {
                if (text.length() != 0) {
                    buffer.append(text.charAt(0));
                    text = text.substring(1);
                } else {
                    buffer.append(placeholder);
                }
            } else if (token.length() == 1) {
                buffer.append(token);
            } else {
                // A quoted token such as "'#" contributes only its second character, the literal
                // "#".
                buffer.append(token.substring(1, 2));
            }
        }
        return buffer.toString();
    }

    /**
     * Example: mask "'##" gives ["'#", "#"]. A quote before a non-mask character becomes a
     * separate "'" token, so "a'-" gives ["a", "'", "-"], and a trailing quote produces no token.
     */
    private ArrayList makeTokens(String mask) {
        ArrayList list = new ArrayList();
        if (mask != null) {
            // set after a quote so that the next character is taken literally
            boolean flag = false;
            for (int i = 0; i < mask.length(); i++) {
                char c = mask.charAt(i);
                switch (c) {
                    case '#':
                    case '*':
                    case '?':
                    case 'A':
                    case 'H':
                    case 'L':
                    case 'U':
                        store(c, flag, list);
                        flag = false;
                        break;
                    case '\'':
                        flag = true;
                        break;
                    default:
                        if (flag) {
                            list.add("'");
                            flag = false;
                        }
                        list.add(String.valueOf(c));
                        break;
                }
            }
        }
        return list;
    }

    /**
     * A quoted mask character is stored as a two-character token, which isMaskChar then rejects as
     * an input position.
     */
    private void store(char c, boolean quote, ArrayList list) {
        if (quote) {
            list.add("'" + String.valueOf(c));
        } else {
            list.add(String.valueOf(c));
        }
    }

    /**
     * Only single-character tokens can be input positions, so quoted tokens always count as
     * literals.
     */
    private boolean isMaskChar(String token) {
        if (token.length() > 1) {
            return false;
        }
        switch (token.charAt(0)) {
            case '#':
            case '*':
            case '?':
            case 'A':
            case 'H':
            case 'L':
            case 'U':
                return true;
            default:
                return false;
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added before a quote is
     * not doubled again; a'b becomes a\'b.
     */
    private String escapeScript(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public ElementAttributes render(CComponent control, boolean standalone, boolean design) {
        MaskEdit edit = (MaskEdit) control;
        String ID = createName(edit);
        Div divEl = new Div();
        divEl.setPrettyPrint(design);
        divEl.setNeedClosingTag(true);
        StyleAttribute divAttributes = new StyleAttribute();
        applyProperties(edit, divEl, divAttributes);
        if (divAttributes.hasStyles()) {
            divEl.setStyle(divAttributes.getValue());
        }
        String maskPlaceHolder = edit.getPlaceholderCharacter();
        String validCharacters = edit.getValidCharacters();
        String validChars = "";
        // Null or blank character lists are passed to the filter script as empty strings.
        if (validCharacters != null && (validCharacters == null || validCharacters.trim().length() != 0)) {
            validChars = validCharacters;
        }
        String invalidCharacters = edit.getInvalidCharacters();
        String invalidChars = "";
        if (invalidCharacters != null && (invalidCharacters == null || invalidCharacters.trim().length() != 0)) {
            invalidChars = invalidCharacters;
        }
        Input input = new Input("text");
        input.setPrettyPrint(design);
        input.setNeedClosingTag(true);
        input.setID(ID);
        input.setName(ID);
        input.setTabindex(computeTabIndex(edit));
        // Text whose length differs from the formatted mask length is assumed to be unmasked and
        // is spread across the mask.
        input.setValue(getText(edit.getText(), edit.getMask(), edit.getPlaceholderCharacter()));
        input.setDisabled(!isEnabled(edit));
        // Without a mask the key filter would refuse every key, so typing is left to the browser.
        if (isEnabled(edit) && edit.getMask() != null && edit.getMask().length() != 0) {
            // Mask, placeholder and character lists are embedded in single-quoted script
            // arguments; the mask is escaped for its quoted string.
            input.setOnKeyDown("return filter(event.keyCode, this, '" + escapeScript(edit.getMask()) + "', '" + maskPlaceHolder + "', '" + validChars + "', '" + invalidChars + "');");
            if (hasEvent(edit, "valueChanged")) {
            }
        }
        StyleAttribute ss = new StyleAttribute();
        Rectangle b = edit.getBounds();
        int top = 0;
        int left = 0;
        // The input fills the div minus one border pixel plus the inset on each side; a width of
        // 100 with inset 1 gives 100 - 2*(1+1) = 96.
        int width = b.width - (2 * (1 + getInset(edit)));
        int height = b.height - (2 * (1 + getInset(edit)));
        // The input sits absolutely at the top-left of the div with no border of its own, because
        // the div draws the border.
        ss.addElement("position", "absolute");
        ss.addElement("top", String.valueOf(top) + "px");
        ss.addElement("left", String.valueOf(left) + "px");
        ss.addElement("width", String.valueOf(width) + "px");
        ss.addElement("height", String.valueOf(height) + "px");
        ss.addElement("border-style", "none");
        Color c = edit.getForeColor();
        if (control != null) {
            ss.addElement("color", color2RGB(c));
        }
        Color backColor = edit.getBackColor();
        if (control != null) {
            ss.addElement("background-color", color2RGB(backColor));
        }
        setFontStyles(getFont(edit), ss);
        input.setStyle(ss.getValue());
        divEl.addElement(input);
        // The hidden field carries the text with its literals and placeholders removed, under the
        // ":hdn" name that update reads back.
        Input hidden = new Input("hidden");
        String hiddenID = ID + ":hdn";
        hidden.setID(hiddenID);
        hidden.setName(hiddenID);
        hidden.setPrettyPrint(design);
        hidden.setNeedClosingTag(true);
        hidden.setValue(getHiddenText(edit.getText(), edit.getMask(), edit.getPlaceholderCharacter()));
        divEl.addElement(hidden);
        return divEl;
    }

    /**
     * Example: with mask "##-##" (five tokens), "1234" has length 4 and is spread to "12-34",
     * while "12-34" already has length 5 and is returned as is.
     */
    private String getText(String text, String mask, String placeholder) {
        if (mask == null || mask.length() == 0) {
            return text;
        }
        // Null text counts as length 0. Text is returned unchanged only when its length equals
        // the formatted mask length (one character per token).
        ArrayList list = makeTokens(mask);
        if ((text != null ? text.length() : 0) != list.size()) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                String token = (String) list.get(i);
                if (isMaskChar(token)) {
                    if (text.length() != 0) {
                        buffer.append(text.charAt(0));
                        text = text.substring(1);
                    } else {
                        buffer.append(placeholder);
                    }
                } else if (token.length() == 1) {
                    buffer.append(token);
                } else {
                    buffer.append(token.substring(1, 2));
                }
            }
            return buffer.toString();
        }
        return text;
    }

    /**
     * Example: for mask "##-##" with placeholder "_", the text "12-3_" gives "123". The '-'
     * matches the last character of its token and the '_' is the placeholder, so both are dropped.
     */
    private String getHiddenText(String text, String mask, String placeholder) {
        StringBuffer buffer = new StringBuffer("");
        // The placeholder must hold at least one character even when the mask is null, because it
        // is read before the mask check.
        char c = placeholder.charAt(0);
        if (mask == null) {
            return text;
        }
        // One text character per token; a quoted token shows its literal character.
        ArrayList list = makeTokens(mask);
        // Only the first min(text length, token count) characters are compared; text beyond the
        // mask is dropped.
        int minLength = 0;
        if (text.length() > list.size()) {
            minLength = list.size();
        } else {
            minLength = text.length();
        }
        for (int i = 0; i < minLength; i++) {
            String token = (String) list.get(i);
            if (text.charAt(i) != token.charAt(token.length() - 1) && text.charAt(i) != c) {
                buffer.append(text.charAt(i));
            }
        }
        return buffer.toString();
    }

    /**
     * Border styles 1 to 3 give an inset of 1; style 0 and any other value use the base inset.
     */
    @Override
    protected int getInset(CComponent control) {
        if (control instanceof MaskEdit) {
            MaskEdit edit = (MaskEdit) control;
            switch (edit.getBorderStyle()) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                    return 1;
                default:
                    return super.getInset(control);
            }
        }
        return super.getInset(control);
    }

    /**
     * The border is drawn on the surrounding div, which is why render gives the inner input
     * border-style none.
     */
    public void applyProperties(MaskEdit control, Div div, StyleAttribute divAttributes) {
        super.applyProperties(control, div, divAttributes);
        setBorderStyle(control.getBorderStyle(), divAttributes);
    }

    /**
     * Mask edit events carry no script arguments.
     */
    @Override
    public ScriptArgument[] createEventArguments(CComponent control, String eventName, String[] parameters) {
        return null;
    }
}
