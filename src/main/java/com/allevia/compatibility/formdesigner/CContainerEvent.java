/*
 * Carries a Swing container event for CComponent wrappers. The superclass receives each wrapper's
 * JComponent, or null, while the wrappers themselves are kept and returned by getDSource and
 * getDChild.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.ui.CComponent;

import java.awt.event.ContainerEvent;

public class CContainerEvent extends ContainerEvent
{
  private CComponent m_source;
  private CComponent m_child;

  public CContainerEvent(CComponent source, int id, CComponent child)
  {
    super(source != null ? source.getJComponent() : null, id, (child != null ? child.getJComponent() : null));
    m_source = source;
    m_child = child;
  }

  public CComponent getDSource()
  {
    return(m_source);
  }

  public CComponent getDChild()
  {
    return(m_child);
  }
}
