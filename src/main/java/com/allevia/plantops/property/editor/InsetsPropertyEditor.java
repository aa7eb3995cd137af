/*
 * Edits an Insets value as four fields, in the order top, left, bottom, right, which the labels,
 * toNumbers and fromNumbers share.
 */
package com.allevia.plantops.property.editor;

import java.awt.Insets;

/**
 * Editor for an Insets property: top, left, bottom and right.
 */
public class InsetsPropertyEditor extends FieldsPropertyEditor
{
    public InsetsPropertyEditor()
    {
        super(new String[] {"Top", "Left", "Bottom", "Right"});
    }

    protected int[] toNumbers(Object value)
    {
        Insets i = (Insets) value;
        return new int[] {i.top, i.left, i.bottom, i.right};
    }

    protected Object fromNumbers(int[] n)
    {
        // The numbers arrive in label order, which matches Insets' own constructor order.
        return new Insets(n[0], n[1], n[2], n[3]);
    }
}
