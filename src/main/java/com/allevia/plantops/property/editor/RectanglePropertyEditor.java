/*
 * Edits a Rectangle value as four fields, in the order x, y, width, height, which the labels,
 * toNumbers and fromNumbers share.
 */
package com.allevia.plantops.property.editor;

import java.awt.Rectangle;

/**
 * Editor for a Rectangle property: x, y, width and height.
 */
public class RectanglePropertyEditor extends FieldsPropertyEditor
{
    public RectanglePropertyEditor()
    {
        super(new String[] {"X", "Y", "Width", "Height"});
    }

    protected int[] toNumbers(Object value)
    {
        Rectangle r = (Rectangle) value;
        return new int[] {r.x, r.y, r.width, r.height};
    }

    protected Object fromNumbers(int[] n)
    {
        // The numbers arrive in label order, which matches Rectangle's constructor order (x, y,
        // width, height).
        return new Rectangle(n[0], n[1], n[2], n[3]);
    }
}
