/*
 * Carries a change in a container's children to listeners. The source is the container, the id is
 * COMPONENT_ADDED or COMPONENT_REMOVED, and the component is the child that was added or removed.
 * The constructor only accepts a CContainer, so getContainer can cast the source back safely.
 */
package com.allevia.compatibility.ui.event;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;

import java.util.EventObject;

/**
 * A component was added to (id 800) or removed from (id 801) a container.
 */
public class CContainerEvent extends EventObject
{
	public static final int COMPONENT_ADDED = 800;
	public static final int COMPONENT_REMOVED = 801;

	private int id;
	private CComponent component;

	public CContainerEvent(CContainer source, int id, CComponent component)
	{
		super(source);
		this.id = id;
		this.component = component;
	}

	public int getID()
	{
		return id;
	}

	public CComponent getComponent()
	{
		return component;
	}

	public CContainer getContainer()
	{
		return (CContainer) getSource();
	}
}
