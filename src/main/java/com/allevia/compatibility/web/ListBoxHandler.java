/*
 * Maps a ListBox to an HTML select and back. render writes one option per item, using the item
 * index as the option value; it marks the selected indices and sets multiple for selection modes 2
 * and 3. update parses the posted values for the same name and applies them according to the
 * selection mode, between beginUpdating and endUpdating. The name from createName links both
 * directions, because it serves as the element id, the form field name and the trigger id.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ListBox;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;

public class ListBoxHandler extends ControlHandler {
    /**
     * Disabled list boxes are skipped entirely, and selection mode 0 never reads a selection from
     * the request.
     */
    @Override
    public void update(CComponent control, MultipartParameterParser request, boolean externalRequest) {
        control.beginUpdating();
        ListBox select = (ListBox) control;
        if (isEnabled(select)) {
            String ID = createName(select);
            if (select.getSelectionMode() != 0) {
                if (select.getSelectionMode() == 1) {
                    // In single mode a missing or empty parameter yields "-1", the same index used
                    // below to clear the selection.
                    select.setSelectedIndex(parse(request.getStringParameter(ID, "-1")));
                } else if (select.getSelectionMode() == 2) {
                    // In mode 2 only the span of the posted indices is kept. Example: posted 2, 5
                    // and 3 give start 2 and fin 5, so setSelectedRange(2, 5) also selects 4.
                    // start begins at the item count and fin at 0 so that the first value narrows
                    // both.
                    String[] value = request.getStringParameters(ID, new String[0]);
                    select.setSelectedIndex(-1);
                    if (value.length > 0) {
                        int start = select.getItemCount();
                        int fin = 0;
                        for (int i = 0; i < value.length; i++) {
                            int index = parse(value[i]);
                            start = Math.min(start, index);
                            fin = Math.max(fin, index);
                        }
                        select.setSelectedRange(start, fin);
                    }
                } else {
                    // In the remaining modes the selection is cleared, and then each posted index
                    // is selected on its own, so gaps are preserved.
                    String[] value2 = request.getStringParameters(ID, new String[0]);
                    select.setSelectedIndex(-1);
                    for (int i2 = 0; i2 < value2.length; i2++) {
                        select.setSelected(parse(value2[i2]), true);
                    }
                }
            }
            // Focus returns to this list only when it is the control recorded as selected and it
            // can take focus.
            if (getSelectedId() != null && ID.equals(getSelectedId()) && select.canFocus()) {
                select.select();
            }
        }
        control.endUpdating();
    }

    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * A linear scan over the selected indices; a null array means nothing is selected.
     */
    private boolean isSelected(int[] selection, int index) {
        if (selection != null) {
            for (int i = 0; i < selection.length; i++) {
                if (selection[i] == index) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public ElementAttributes render(CComponent control, boolean standalone, boolean design) {
        ListBox listbox = (ListBox) control;
        String ID = createName(listbox);
        // The second argument sets the visible row count to the item count.
        Select select = new Select(ID, listbox.getItemCount());
        select.setPrettyPrint(design);
        select.setNeedClosingTag(true);
        select.setDisabled(!isEnabled(listbox));
        select.setID(ID);
        select.setName(ID);
        select.setTabindex(computeTabIndex(listbox));
        StyleAttribute ss = new StyleAttribute();
        applyProperties(listbox, select, ss);
        if (ss.hasStyles()) {
            select.setStyle(ss.getValue());
        }
        // Modes 2 and 3 allow several selections. A list with zero or one item is also rendered as
        // multiple, which makes the browser show a box instead of a drop-down.
        if (listbox.getSelectionMode() == 2 || listbox.getSelectionMode() == 3) {
            select.setMultiple(true);
        } else if (listbox.getItemCount() < 2) {
            select.setMultiple(true);
        }
        int[] selectedIndices = listbox.getSelectedIndices();
        for (int i = 0; i < listbox.getItemCount(); i++) {
            Object item = listbox.getItem(i);
            Option option = new Option();
            option.setPrettyPrint(design);
            option.setNeedClosingTag(true);
            // The option value is the item index, which update parses back, so item order must not
            // change between render and post.
            option.setValue(i);
            if (item != null) {
                // A null item still produces an empty option, which keeps option positions aligned
                // with item indices.
                option.addElement(escapeHtml(item.toString()));
            }
            if (isSelected(selectedIndices, i)) {
                option.setSelected(true);
            }
            select.addElement(option);
        }
        if (hasEvent(listbox, "doubleClick") && isEnabled(listbox)) {
            select.setOnDblClick("submitTrigger('" + ID + "', '" + "doubleClick" + "');");
        }
        if (hasEvent(listbox, "selectedIndexChanged") && isEnabled(listbox)) {
            select.setOnChange("submitTrigger('" + ID + "', '" + "selectedIndexChanged" + "');");
        }
        return select;
    }

    /**
     * Every control uses the base inset, including ListBox.
     */
    @Override
    protected int getInset(CComponent control) {
        if (control instanceof ListBox) {
        }
        return super.getInset(control);
    }

    /**
     * Border style and overflow:auto are added after the shared properties, so long lists scroll
     * inside their bounds.
     */
    public void applyProperties(ListBox control, Select select, StyleAttribute divAttributes) {
        super.applyProperties(control, select, divAttributes);
        setBorderStyle(control.getBorderStyle(), divAttributes);
        divAttributes.addElement("overflow", "auto");
    }

    /**
     * List box events carry no script arguments.
     */
    @Override
    public ScriptArgument[] createEventArguments(CComponent control, String eventName, String[] parameters) {
        return null;
    }
}
