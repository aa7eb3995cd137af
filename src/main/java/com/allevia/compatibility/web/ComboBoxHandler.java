/*
 * Renders a ComboBox as an HTML select whose option values are item indexes, and maps the
 * submitted value back to a selected index. When nothing is selected, render inserts a blank first
 * option and shifts every item's value up by one. update recomputes the same shift from the combo
 * box's current selection, so the mapping holds only if the selection is unchanged between render
 * and update. A change submits only for an enabled box with a selectedIndexChanged handler.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;

public class ComboBoxHandler extends ControlHandler {
    /**
     * Adds nothing beyond the inherited properties; it only narrows the parameter types.
     */
    public void applyProperties(ComboBox comboBox, Select select,
            StyleAttribute styleAttribute) {
        super.applyProperties(comboBox, select, styleAttribute);
    }

    @Override
    public ScriptArgument[] createEventArguments(CComponent component,
            String event, String[] args) {
        return null;
    }

    @Override
    public ElementAttributes render(CComponent component,
            boolean isSubmitMethodGet, boolean prettyPrintOutput) {
        ComboBox comboBox = (ComboBox) component;
        String controlName = createName(comboBox);
        Select select = new Select();
        select.setPrettyPrint(prettyPrintOutput);
        select.setNeedClosingTag(true);
        select.setName(controlName);
        select.setID(controlName);
        select.setDisabled(!isEnabled(comboBox));
        select.setTabindex(computeTabIndex(comboBox));

        StyleAttribute styleAttribute = new StyleAttribute();
        applyProperties(comboBox, select, styleAttribute);

        if (styleAttribute.hasStyles()) {
            select.setStyle(styleAttribute.getValue());
        }

        int selectedIndex = comboBox.getSelectedIndex();
        // An empty leading option is added when nothing is selected.
        int offset = 0;

        // Three items with no selection give the values 0 (blank and selected), 1, 2 and 3.
        if (selectedIndex < 0) {
            Option option = new Option();
            option.setPrettyPrint(prettyPrintOutput);
            option.setNeedClosingTag(true);
            option.setValue(0);
            option.addElement("");
            option.setSelected(true);
            select.addElement(option);
            offset = 1;
        }

        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItem(i);
            Option option = new Option();
            option.setPrettyPrint(prettyPrintOutput);
            option.setNeedClosingTag(true);
            option.setValue(i + offset);
            option.addElement((item != null) ? item.toString() : "");

            // When selectedIndex is negative, no item matches, so the blank option stays the only
            // selected one.
            if (selectedIndex == i) {
                option.setSelected(true);
            }

            select.addElement(option);
        }

        if (hasEvent(comboBox, "selectedIndexChanged") 
                && isEnabled(comboBox)) {
            select.setOnChange(
                "submitTrigger('" 
                + controlName
                + "', '" 
                + "selectedIndexChanged"
                + "');"
            );
        } 

        return select;
    }

    @Override
    public void update(CComponent component,
            MultipartParameterParser parameterParser, boolean isSubmitMethodGet) {
        component.beginUpdating();

        ComboBox comboBox = (ComboBox) component;

        // A disabled select is not submitted, so its selection is left unchanged.
        if (isEnabled(comboBox)) {
            int selectedIndex = comboBox.getSelectedIndex();
            int offset = 0;

            if (selectedIndex < 0) {
                offset = 1;
            }

            String controlName = createName(comboBox);
            // Continuing the example with offset 1: a submitted "2" gives 2 − 1 = 1, the second
            // item, and the blank option's "0" gives −1, no selection. A missing or non-numeric
            // value parses to −1 before the offset is subtracted.
            comboBox.setSelectedIndex(parse(parameterParser.getStringParameter(
                        controlName, "-1")) - offset);

            if (getSelectedId() != null && controlName.equals(getSelectedId()) && comboBox.canFocus()) {
                comboBox.select();
            }
        }

        component.endUpdating();
    }
}
