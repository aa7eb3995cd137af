/*
 * Item with rectangular bounds, a point hit test and an associated object.
 */
package com.allevia.compatibility.controls;

import java.awt.Rectangle;

public interface IGraphComponent
{
	public Rectangle getBounds();
	public boolean contains(int x,int y);
	public Object getObject();
}
