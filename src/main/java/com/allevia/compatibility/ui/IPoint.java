package com.allevia.compatibility.ui;

import java.io.Serializable;

/**
 * An integer pair: a cell position (row, column) in a grid or a point (x, y).
 */
public class IPoint implements Serializable
{
	public int x;
	public int y;

	public IPoint()
	{
	}

	public IPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public boolean equals(Object o)
	{
		return (o instanceof IPoint) && ((IPoint) o).x == x && ((IPoint) o).y == y;
	}

	public int hashCode()
	{
		// Equal points give equal hashes, e.g. (1, 2) gives 33. The fields are public and mutable,
		// so changing a point held as a hash key loses it.
		return x * 31 + y;
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
