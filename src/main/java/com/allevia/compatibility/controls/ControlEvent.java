package com.allevia.compatibility.controls;

import java.util.EventObject;

/**
 * Control event
 */
public class ControlEvent extends EventObject
{
  // Event types
  public static final int CONNECT = 1;

  // Local data
  private int     m_type;
  private Object  m_data;

  /**
   * Construct event
   */
  public ControlEvent( Object source, int type, Object data )
  {
    super( source );
    m_type = type;
    m_data = data;
  }

  /**
   * Return event type
   */
  public int getType()
  {
    return m_type;
  }

  /**
   * Return event data
   */
  public Object getData()
  {
    return m_data;
  }
}
