/*
 * Paints one graph component with a caller-supplied state onto a Graphics2D.
 */
package com.allevia.compatibility.controls;

import java.awt.Graphics2D;

public interface IGraphRenderer
{
    public void paint(Graphics2D g, IGraphComponent component, Object state);
}
