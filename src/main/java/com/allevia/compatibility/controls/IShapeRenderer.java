/*
 * Adds to graph rendering an outline that shape components draw at a pending move offset.
 */
package com.allevia.compatibility.controls;

import java.awt.Graphics2D;

public interface IShapeRenderer extends IGraphRenderer
{
    // paint move indicator
    public void paintBorder(Graphics2D g, IShapeComponent component, int deltaX, int deltaY);
}
